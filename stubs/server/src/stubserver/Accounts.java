package stubserver;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The stub server's users, kept in memory: ids, mobiles and the tokens it issued. */
public class Accounts {

    /** One user; the account routes add what else they keep. */
    public static class User {
        public int id;
        public String mobile;
        public String password;
        public String token;
    }

    private final AtomicInteger nextId = new AtomicInteger(1000);
    public final Map<String, User> byMobile = new ConcurrentHashMap<>();
    public final Map<String, User> byToken = new ConcurrentHashMap<>();

    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public User create(String mobile, String password) {
        User user = new User();
        user.id = nextId.incrementAndGet();
        user.mobile = mobile;
        user.password = password;
        byMobile.put(mobile, user);
        return user;
    }

    /** Issues a new token for the user; the old one stops working. */
    public String issueToken(User user) {
        if (user.token != null) byToken.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user.token;
    }

    /** The user a token belongs to, or null when it is unknown or expired. */
    public User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** Makes a new six-digit code for the mobile and logs it in place of sending an SMS. */
    public String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        StubServer.log("SMS to " + mobile + ": " + code);
        return code;
    }

    /** True when the code is the last one sent to the mobile; a code serves once. */
    public boolean useSmsCode(String mobile, String code) {
        return code != null && smsCodes.remove(mobile, code);
    }

    public User byId(int id) {
        for (User user : byMobile.values()) {
            if (user.id == id) return user;
        }
        return null;
    }
}
