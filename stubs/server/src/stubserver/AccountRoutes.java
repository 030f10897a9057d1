package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stub server's endpoints for accounts, SMS codes, tokens, user info, children, and the two
 * WeChat sign-in calls (sns/oauth2/access_token, sns/userinfo) that runs point the app's
 * "wechat.server" setting at.
 * <ul>
 * <li>account/sms?purpose=register|reset|bind {mobile} → {status}: 0 sent (code logged), 101 bad
 * number, 104 reset of an unknown mobile, 105 bind of a mobile that has an account.</li>
 * <li>account/register {mobile, password, sms_code} → {status, mobile, user_id}: 105 taken, 100 wrong
 * code, 102 password under 6 characters.</li>
 * <li>account/password/reset {mobile, password, sms_code as Base64} → {status, mobile, user_id}: 105
 * unknown mobile, 100 wrong code.</li>
 * <li>account/login?mobile= {password} → {status, token, user_id, data{children, home, user_area{list}}}:
 * 104 unknown mobile, 100 wrong password. Each login issues a new token.</li>
 * <li>account/wechat/login {WeChat user info} → as login plus mobile; 1 when no account holds the
 * openid. account/wechat/bind-mobile?mobile= {user info, sms_code} → as login (new account);
 * account/wechat/bind?user_id=&amp;mobile= {user info}; account/wechat/unbind?mobile=&amp;token=&amp;user_id=.</li>
 * <li>account/user?mobile=&amp;token= → the UserBean; account/user/update, account/user/avatar
 * {photo: Base64} → {status, photo}; account/messages?mobile= → the states of the user's messages
 * (none are kept here); account/logout?mobile=&amp;token=.</li>
 * <li>user/child/save, user/child/delete, user/child/photo (WeatherRoutes' user/homeschool gives the
 * children through children()).</li>
 * </ul>
 * A token the server does not know (expired, logged out) gives status 101.
 */
final class AccountRoutes {

    /** What the server keeps of a user beyond Accounts.User: the profile, WeChat user, children, photos. */
    static final class Profile {
        String nickname;
        String sex;
        String province;
        String city;
        String email;
        String photo;
        String openid;
        final List<JsonObject> children = new CopyOnWriteArrayList<>();
        final List<String> messages = new CopyOnWriteArrayList<>();
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(500);
    private static final Map<Integer, Profile> PROFILES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> PHOTOS = new ConcurrentHashMap<>();
    /** WeChat's side: access token → openid, and the codes already exchanged. */
    private static final Map<String, String> WX_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> WX_CODES = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static Profile profile(Accounts.User user) {
        return PROFILES.computeIfAbsent(user.id, id -> new Profile());
    }

    static void register(StubServer server) {
        Accounts accounts = server.accounts;

        server.route("/account/sms", request -> {
            String mobile = request.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return StubServer.status(101, "手机号码格式不正确");
            String purpose = request.param("purpose");
            if ("reset".equals(purpose) && !accounts.byMobile.containsKey(mobile)) return StubServer.status(104, "该手机号码未注册");
            if ("bind".equals(purpose) && accounts.byMobile.containsKey(mobile)) return StubServer.status(105, "该手机号码已被注册");
            accounts.sendSmsCode(mobile);
            return StubServer.status(0, "验证码已发送");
        });

        server.route("/account/register", request -> {
            String mobile = request.param("mobile");
            if (accounts.byMobile.containsKey(mobile)) return StubServer.status(105, "该手机号码已被注册");
            if (!accounts.useSmsCode(mobile, request.param("sms_code"))) return StubServer.status(100, "验证码错误");
            String password = request.param("password");
            if (password == null || password.length() < 6) return StubServer.status(102, "密码不能少于6位");
            Accounts.User user = accounts.create(mobile, password);
            return userIdReply(user);
        });

        server.route("/account/password/reset", request -> {
            String mobile = request.param("mobile");
            Accounts.User user = accounts.byMobile.get(mobile);
            if (user == null) return StubServer.status(105, "该手机号码未注册");
            String code = request.param("sms_code");
            String decoded = null;
            try {
                decoded = new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                // not Base64: wrong code below
            }
            if (!accounts.useSmsCode(mobile, decoded)) return StubServer.status(100, "验证码错误");
            user.password = request.param("password");
            return userIdReply(user);
        });

        server.route("/account/login", request -> {
            Accounts.User user = accounts.byMobile.get(request.param("mobile"));
            if (user == null) return StubServer.status(104, "该账号不存在");
            if (user.password == null || !user.password.equals(request.param("password"))) {
                return StubServer.status(100, "密码错误");
            }
            return loginReply(user, accounts.issueToken(user));
        });

        server.route("/account/wechat/login", request -> {
            Accounts.User user = byOpenid(accounts, request.param("openid"));
            if (user == null) return StubServer.status(1, "该微信未绑定手机号码");
            JsonObject reply = loginReply(user, accounts.issueToken(user));
            reply.addProperty("mobile", user.mobile);
            return reply;
        });

        server.route("/account/wechat/bind-mobile", request -> {
            String mobile = request.param("mobile");
            String openid = request.param("openid");
            if (openid == null) return StubServer.status(1, "缺少微信用户");
            if (accounts.byMobile.containsKey(mobile)) return StubServer.status(105, "该手机号码已被注册");
            if (byOpenid(accounts, openid) != null) return StubServer.status(106, "该微信已绑定其他账号");
            if (!accounts.useSmsCode(mobile, request.param("sms_code"))) return StubServer.status(100, "验证码错误");
            Accounts.User user = accounts.create(mobile, null);
            Profile profile = profile(user);
            profile.openid = openid;
            profile.nickname = request.param("nickname");
            profile.photo = request.param("headimgurl");
            return loginReply(user, accounts.issueToken(user));
        });

        server.route("/account/wechat/bind", request -> {
            Accounts.User user = accounts.byMobile.get(request.param("mobile"));
            if (user == null || !String.valueOf(user.id).equals(request.param("user_id"))) return StubServer.status(104, "该账号不存在");
            String openid = request.param("openid");
            if (openid == null) return StubServer.status(1, "缺少微信用户");
            Accounts.User holder = byOpenid(accounts, openid);
            if (holder != null && holder != user) return StubServer.status(106, "该微信已绑定其他账号");
            profile(user).openid = openid;
            return StubServer.status(0, "绑定成功");
        });

        server.route("/account/wechat/unbind", request -> {
            Accounts.User user = accounts.byToken(request.param("token"));
            if (user == null || !String.valueOf(user.id).equals(request.param("user_id"))) return StubServer.status(101, "token已失效");
            profile(user).openid = null;
            return StubServer.status(0, "解除绑定成功");
        });

        server.route("/account/user", request -> {
            Accounts.User user = accounts.byToken(request.param("token"));
            if (user == null || !user.mobile.equals(request.param("mobile"))) return StubServer.status(101, "token已失效");
            return userBean(user);
        });

        server.route("/account/user/update", request -> {
            Accounts.User user = accounts.byToken(request.param("token"));
            if (user == null || !user.mobile.equals(request.param("mobile"))) return StubServer.status(101, "token已失效");
            Profile profile = profile(user);
            profile.nickname = request.param("nickname");
            profile.sex = request.param("sex");
            profile.province = request.param("province");
            profile.city = request.param("city");
            profile.email = request.param("email");
            return userBean(user);
        });

        server.route("/account/user/avatar", request -> {
            Accounts.User user = accounts.byToken(request.param("token"));
            if (user == null || !String.valueOf(user.id).equals(request.param("user_id"))) return StubServer.status(101, "token已失效");
            profile(user).photo = storePhoto(server, "u" + user.id, request.param("photo"));
            JsonObject reply = StubServer.status(0, "上传成功");
            reply.addProperty("photo", profile(user).photo);
            return reply;
        });

        server.route("/account/photo/", request -> PHOTOS.get(request.rest("/account/photo/")));

        server.route("/account/messages", request -> {
            Accounts.User user = accounts.byMobile.get(request.param("mobile"));
            return user == null ? new JsonArray() : StubServer.GSON.toJsonTree(profile(user).messages);
        });

        server.route("/account/logout", request -> {
            Accounts.User user = accounts.byToken(request.param("token"));
            if (user == null || !user.mobile.equals(request.param("mobile"))) return StubServer.status(101, "token已失效");
            accounts.byToken.remove(user.token);
            user.token = null;
            return StubServer.status(0, "已退出");
        });

        server.route("/user/child/save", request -> {
            Accounts.User user = accounts.byToken(request.param("token"));
            if (user == null || !String.valueOf(user.id).equals(request.param("user_id"))) return StubServer.status(101, "token已失效");
            List<JsonObject> children = profile(user).children;
            JsonObject child = find(children, request.param("child_id"));
            if (child == null) {
                child = new JsonObject();
                child.addProperty("id", NEXT_ID.incrementAndGet());
                children.add(child);
            }
            for (String key : new String[]{"child_name", "child_school", "school_lnglat", "school_areacode",
                    "child_sex", "child_address", "child_logo"}) {
                if (request.param(key) != null) child.addProperty(key, request.param(key));
            }
            JsonObject reply = StubServer.status(0, "保存成功");
            reply.addProperty("id", child.get("id").getAsInt());
            return reply;
        });

        server.route("/user/child/delete", request -> {
            Accounts.User user = accounts.byToken(request.param("token"));
            if (user == null || !String.valueOf(user.id).equals(request.param("user_id"))) return StubServer.status(101, "token已失效");
            JsonObject child = find(profile(user).children, request.param("child_id"));
            if (child == null) return StubServer.status(1, "没有这个小孩");
            profile(user).children.remove(child);
            return StubServer.status(0, "删除成功");
        });

        server.route("/user/child/photo", request -> {
            Accounts.User user = accounts.byToken(request.param("token"));
            if (user == null || !String.valueOf(user.id).equals(request.param("user_id"))) return StubServer.status(101, "token已失效");
            String photo = storePhoto(server, "u" + user.id + request.param("slot"), request.param("photo"));
            JsonObject child = find(profile(user).children, request.param("child_id"));
            if (child != null) child.addProperty("child_logo", photo);
            JsonObject reply = StubServer.status(0, "上传成功");
            reply.addProperty("photo", photo);
            return reply;
        });

        // WeChat's sign-in server: a code (from the WeChat app's reply) is exchanged once for an access
        // token of the WeChat user it stands for, the part before its first '.' ("li.1" and "li.2"
        // are two sign-ins of WeChat user "li"); the user info needs that token.
        server.route("/sns/oauth2/access_token", request -> {
            String code = request.param("code");
            // Only the code is read: appid, secret and grant_type are ignored, whereas WeChat's
            // endpoint requires a valid app ID and secret. As with WeChat, a code works once, and
            // a reused code gets errcode 40029.
            if (code == null || WX_CODES.putIfAbsent(code, true) != null) return wxError(40029, "invalid code");
            String token = "wxat" + NEXT_ID.incrementAndGet();
            // WeChat's codes are opaque and an openid cannot be read from one. Here the openid is
            // built from the code's text, so any caller choosing the prefix chooses the user.
            String openid = "openid_" + code.split("\\.")[0];
            WX_TOKENS.put(token, openid);
            JsonObject reply = new JsonObject();
            reply.addProperty("access_token", token);
            reply.addProperty("expires_in", 7200);
            reply.addProperty("openid", openid);
            // WeChat's reply also carries a refresh_token, which this one omits. The 7200-second
            // expiry is only reported: tokens are never removed from WX_TOKENS, so each stays
            // valid for the life of the server.
            reply.addProperty("scope", "snsapi_userinfo");
            return reply;
        });

        server.route("/sns/userinfo", request -> {
            String openid = WX_TOKENS.get(String.valueOf(request.param("access_token")));
            if (openid == null || !openid.equals(request.param("openid"))) return wxError(40001, "invalid credential");
            JsonObject reply = new JsonObject();
            reply.addProperty("openid", openid);
            // WeChat returns the user's own profile. Here every user gets the same sex, province,
            // city and country, an empty headimgurl, and a nickname made from the openid's last
            // four characters.
            reply.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 4));
            reply.addProperty("sex", 1);
            reply.addProperty("province", "广东");
            reply.addProperty("city", "广州");
            reply.addProperty("country", "中国");
            reply.addProperty("headimgurl", "");
            reply.addProperty("unionid", "union_" + openid);
            return reply;
        });
    }

    private static JsonObject wxError(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", code);
        reply.addProperty("errmsg", message);
        return reply;
    }

    private static Accounts.User byOpenid(Accounts accounts, String openid) {
        if (openid == null) return null;
        for (Accounts.User user : accounts.byMobile.values()) {
            if (openid.equals(profile(user).openid)) return user;
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (item.get("id").getAsString().equals(id)) return item;
        }
        return null;
    }

    private static String storePhoto(StubServer server, String name, String base64) {
        String file = name + "-" + NEXT_ID.incrementAndGet() + ".jpg";
        PHOTOS.put(file, Base64.getDecoder().decode(base64));
        return server.baseUrl() + "account/photo/" + file;
    }

    private static JsonObject userIdReply(Accounts.User user) {
        JsonObject reply = StubServer.status(0, "");
        reply.addProperty("mobile", user.mobile);
        reply.addProperty("user_id", String.valueOf(user.id));
        return reply;
    }

    /** The user's children as the login reply's data.children gives them. */
    static JsonArray children(int userId) {
        JsonArray array = new JsonArray();
        Profile profile = PROFILES.get(userId);
        if (profile != null) for (JsonObject child : profile.children) array.add(child);
        return array;
    }

    private static JsonObject homeAndChildren(Accounts.User user) {
        JsonObject data = new JsonObject();
        data.add("children", children(user.id));
        data.add("home", PlaceRoutes.homes(user.id));
        return data;
    }

    private static JsonObject loginReply(Accounts.User user, String token) {
        JsonObject reply = StubServer.status(0, "登录成功");
        reply.addProperty("token", token);
        reply.addProperty("user_id", user.id);
        JsonObject data = homeAndChildren(user);
        JsonObject userArea = new JsonObject();
        userArea.add("list", PlaceRoutes.cities(user.id));
        data.add("user_area", userArea);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject userBean(Accounts.User user) {
        Profile profile = profile(user);
        JsonObject info = new JsonObject();
        info.addProperty("photo", profile.photo);
        info.addProperty("nickname", profile.nickname);
        info.addProperty("sex", profile.sex);
        info.addProperty("province", profile.province);
        info.addProperty("city", profile.city);
        info.addProperty("bindStatus", profile.openid == null ? "1" : "0");
        JsonObject center = new JsonObject();
        center.addProperty("account", user.mobile);
        center.addProperty("email", profile.email);
        center.addProperty("mobile", user.mobile);
        JsonObject reply = StubServer.status(0, "");
        reply.addProperty("mobile", user.mobile);
        reply.addProperty("user_id", String.valueOf(user.id));
        reply.add("user_info", info);
        reply.add("user_center", center);
        return reply;
    }
}
