package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The stub server's endpoints for alerts and warning settings: the alerts in force and the alert meanings
 * come from data/stubserver/alerts.json and alert_means.json; the warning (alert push) settings are kept per
 * user in memory, as each user stored them (a user id of "-1" or none stands for the device's client id).
 */
final class AlertRoutes {

    /** One user's (or device's) settings: the global push switch and one entry per area. */
    static final class Settings {
        int alarmPushStatus = 1;
        final JsonArray list = new JsonArray();
    }

    private static final Map<String, Settings> SETTINGS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private AlertRoutes() {
    }

    static void register(StubServer server) {
        final JsonArray alerts = JsonParser.parseString(StubServer.data("alerts.json")).getAsJsonArray();
        final JsonArray means = JsonParser.parseString(StubServer.data("alert_means.json")).getAsJsonArray();

        // The alerts in force, all of them or those of one area code (?area=440106; a city code takes its districts).
        server.route("/alert/active", request -> {
            String area = request.param("area");
            JsonArray out = new JsonArray();
            for (JsonElement alert : alerts) {
                String codes = alert.getAsJsonObject().get("areaCode").getAsString();
                if (area == null || area.isEmpty() || matchesArea(codes, area)) {
                    JsonObject copy = alert.getAsJsonObject().deepCopy();
                    copy.addProperty("icon", "http://" + request.headers.get("host") + "/" + copy.get("icon").getAsString());
                    out.add(copy);
                }
            }
            return out;
        });

        // An alert's icon: a square in the colour of its severity digit (1 red .. 5 white).
        server.route("/alert/icon/", request -> {
            int severity = request.rest("/alert/icon/").charAt(0) - '0';
            int[] colours = {0xE53935, 0xFB8C00, 0xFDD835, 0x1E88E5, 0xFAFAFA};
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) image.setRGB(x, y, colours[Math.max(0, Math.min(4, severity - 1))]);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });

        // The meaning of and guidance for one alert code (severity digit + category).
        server.route("/alert/mean", request -> {
            String code = request.param("code");
            for (JsonElement mean : means) {
                if (mean.getAsJsonObject().get("alertCode").getAsString().equals(code)) return mean;
            }
            throw new IllegalArgumentException("no alert meaning for " + code);
        });

        server.route("/warning/query", request -> {
            Settings settings = settings(request.param("user_id"), request.param("client_id"));
            JsonObject reply = StubServer.status(0, "");
            synchronized (settings) {
                reply.addProperty("alarm_push_status", settings.alarmPushStatus);
                reply.add("list", settings.list.deepCopy());
            }
            return reply;
        });

        // Adds one entry per area, or replaces the stored entry of that area (keeping its id and switch).
        server.route("/warning/add", request -> {
            JsonArray warnings = JsonParser.parseString(request.body).getAsJsonArray();
            for (JsonElement element : warnings) {
                JsonObject warning = element.getAsJsonObject();
                Settings settings = settings(request.param("user_id"), string(warning, "client_id"));
                String areaCode = string(warning, "area_code");
                if (areaCode == null || !areaCode.matches("\\d{6}")) return StubServer.status(1, "地区代码错误");
                synchronized (settings) {
                    JsonObject entry = find(settings, areaCode);
                    if (entry == null) {
                        entry = new JsonObject();
                        entry.addProperty("id", NEXT_ID.getAndIncrement());
                        entry.addProperty("status", 1);
                        entry.addProperty("area_code", areaCode);
                        settings.list.add(entry);
                    }
                    entry.addProperty("area_name", string(warning, "area_name"));
                    JsonArray weather = new JsonArray();
                    if (warning.has("weather") && warning.get("weather").isJsonArray()) {
                        for (JsonElement w : warning.getAsJsonArray("weather")) {
                            JsonObject item = new JsonObject();
                            item.addProperty("weather_type", string(w.getAsJsonObject(), "weather_type"));
                            item.addProperty("weather_level", Integer.parseInt(string(w.getAsJsonObject(), "weather_level")));
                            weather.add(item);
                        }
                    }
                    entry.add("weather", weather);
                }
            }
            return StubServer.status(0, "保存成功");
        });

        server.route("/warning/push-status", request -> {
            Settings settings = settings(request.param("user_id"), request.param("client_id"));
            synchronized (settings) {
                settings.alarmPushStatus = Integer.parseInt(request.param("status"));
            }
            return StubServer.status(0, "设置成功");
        });

        server.route("/warning/update", request -> {
            int id = Integer.parseInt(request.param("id"));
            for (Settings settings : SETTINGS.values()) {
                synchronized (settings) {
                    for (JsonElement entry : settings.list) {
                        if (entry.getAsJsonObject().get("id").getAsInt() == id) {
                            entry.getAsJsonObject().addProperty("status", Integer.parseInt(request.param("status")));
                            return StubServer.status(0, "更新成功");
                        }
                    }
                }
            }
            return StubServer.status(1, "没有这条预警设置");
        });

        server.route("/warning/delete", request -> {
            int id = Integer.parseInt(request.param("id"));
            for (Settings settings : SETTINGS.values()) {
                synchronized (settings) {
                    for (int i = 0; i < settings.list.size(); i++) {
                        if (settings.list.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                            settings.list.remove(i);
                            return StubServer.status(0, "删除成功");
                        }
                    }
                }
            }
            return StubServer.status(1, "没有这条预警设置");
        });
    }

    /** True when one of the alert's comma-separated codes is the area, or lies in the city the area code names. */
    static boolean matchesArea(String codes, String area) {
        for (String code : codes.split(",")) {
            code = code.trim();
            if (code.equals(area)) return true;
            if (area.endsWith("00") && code.startsWith(area.substring(0, 4))) return true;
            if (code.endsWith("00") && area.startsWith(code.substring(0, 4))) return true;
        }
        return false;
    }

    private static Settings settings(String userId, String clientId) {
        String key = userId == null || userId.isEmpty() || "-1".equals(userId) ? "client:" + clientId : "user:" + userId;
        return SETTINGS.computeIfAbsent(key, k -> new Settings());
    }

    private static JsonObject find(Settings settings, String areaCode) {
        for (JsonElement entry : settings.list) {
            if (entry.getAsJsonObject().get("area_code").getAsString().equals(areaCode)) return entry.getAsJsonObject();
        }
        return null;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
