package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The stub server's endpoints for the weather pages (AreaSender, AdPresenter, HomeSchoolLoader), seeded
 * from weather.json (per area code) and ads.json:
 * weather?areacode=&lng=&lat= → a WeatherBean {srt, sst, now_summarys, rows:[...]}, the live time being
 * this hour; a code without its own data gets its city's (first four digits), else its province's (first two),
 * else the first area's;
 * stopclass?areacode= → {status, areacode, tk_code, tk_name, content, publishdate};
 * background?sk_s=&type=&size= → {data:[{url, update_time}]}, the picture served by background/img/;
 * ads → {update_time, ads:[{img_url, click_url}]}, the picture served by ads/img/;
 * area/sync {client_id, user_id, area_codes} → {status}, the codes pushes follow for that device;
 * user/homeschool?user_id=&token= → {status, data:{home, children}} of a signed-in user (101 for a bad token).
 */
final class WeatherRoutes {

    /** The area codes each device follows, as area/sync last sent them. */
    static final Map<String, JsonArray> FOLLOWED = new ConcurrentHashMap<>();

    private WeatherRoutes() {
    }

    static void register(StubServer server) {
        final JsonObject weather = JsonParser.parseString(StubServer.data("weather.json")).getAsJsonObject();
        final String ads = StubServer.data("ads.json");

        server.route("/weather", request -> {
            JsonObject area = find(weather, request.param("areacode"));
            if (area == null) {
                JsonObject reply = StubServer.status(1, "no weather for " + request.param("areacode"));
                reply.add("rows", new JsonArray());
                return reply;
            }
            JsonObject reply = withBase(area, request).getAsJsonObject();
            reply.remove("name");
            JsonObject row = reply.getAsJsonArray("rows").get(0).getAsJsonObject();
            row.addProperty("sk_time", new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(new Date()));
            row.addProperty("f_et", new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + row.get("f_et").getAsString());
            if (request.param("lng") != null && request.param("lat") != null) {
                row.addProperty("sk_lng", Double.parseDouble(request.param("lng")));
                row.addProperty("sk_lat", Double.parseDouble(request.param("lat")));
            }
            return reply;
        });

        server.route("/stopclass", request -> {
            String code = request.param("areacode");
            JsonObject area = find(weather, code);
            if (area == null) return StubServer.status(1, "no stop-class news for " + code);
            JsonObject row = area.getAsJsonArray("rows").get(0).getAsJsonObject();
            JsonObject reply = StubServer.status(0, "");
            reply.addProperty("areacode", code);
            reply.addProperty("tk_code", row.get("tk_code").getAsString());
            reply.addProperty("tk_name", row.get("tk_name").getAsString());
            for (JsonElement alert : row.getAsJsonArray("yjrows")) {
                if (alert.getAsJsonObject().get("category").getAsString().equals("11B44")) {
                    reply.addProperty("content", alert.getAsJsonObject().get("content").getAsString());
                    reply.addProperty("publishdate", alert.getAsJsonObject().get("publishdate").getAsString());
                }
            }
            return reply;
        });

        server.route("/background", request -> {
            String text = request.param("sk_s");
            if (text == null || text.isEmpty()) return StubServer.status(1, "sk_s is required");
            JsonObject picture = new JsonObject();
            picture.addProperty("url", base(request) + "background/img/" + Math.abs(text.hashCode()) + ".png");
            picture.addProperty("update_time", "2026-12-01 00:00:00");
            JsonArray data = new JsonArray();
            data.add(picture);
            JsonObject reply = StubServer.status(0, "");
            reply.add("data", data);
            return reply;
        });
        server.route("/background/img/", request -> picture(request.rest("/background/img/"), 360, 640));

        server.route("/ads", request -> JsonParser.parseString(ads.replace("${base}", base(request))));
        server.route("/ads/img/", request -> picture(request.rest("/ads/img/"), 180, 320));

        server.route("/area/sync", request -> {
            if (request.json == null || !request.json.has("area_codes")) return StubServer.status(1, "area_codes is required");
            String client = request.param("client_id");
            if (client == null || client.isEmpty()) return StubServer.status(1, "client_id is required");
            FOLLOWED.put(client, request.json.getAsJsonArray("area_codes"));
            return StubServer.status(0, "ok");
        });

        server.route("/user/homeschool", request -> {
            Accounts.User user = server.accounts.byToken(request.param("token"));
            if (user == null || !String.valueOf(user.id).equals(request.param("user_id"))) {
                return StubServer.status(101, "token expired");
            }
            JsonObject data = new JsonObject();
            data.add("home", PlaceRoutes.homes(user.id));
            data.add("children", AccountRoutes.children(user.id));
            JsonObject reply = StubServer.status(0, "");
            reply.add("data", data);
            return reply;
        });
    }

    /** The data of the area code, else of its city (first four digits), else of its province (first two), else the first area's. */
    private static JsonObject find(JsonObject weather, String code) {
        if (code == null) return null;
        if (weather.has(code)) return weather.getAsJsonObject(code);
        for (int digits = 4; digits >= 2; digits -= 2) {
            for (Map.Entry<String, JsonElement> e : weather.entrySet()) {
                if (code.length() >= digits && e.getKey().startsWith(code.substring(0, digits))) return e.getValue().getAsJsonObject();
            }
        }
        return weather.entrySet().iterator().next().getValue().getAsJsonObject();
    }

    private static String base(StubServer.Request request) {
        return "http://" + request.headers.get("host") + "/";
    }

    private static JsonElement withBase(JsonObject area, StubServer.Request request) {
        return JsonParser.parseString(area.toString().replace("${base}", base(request)));
    }

    /** A small picture (a sky gradient whose colour follows the name), as PNG bytes. */
    private static byte[] picture(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color top = Color.getHSBColor((Math.abs(name.hashCode()) % 360) / 360f, 0.5f, 0.8f);
        g.setPaint(new GradientPaint(0, 0, top, 0, height, top.darker().darker()));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
