package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stub server's endpoints for each user's cities and home:
 * city/list?user_id= → {status, list:[{id, area_code}]}; city/add {token, area_code} → {status, id};
 * city/delete {token, id} → {status, desc}; user/home/save {token, home_name, home_lnglat, home_areacode,
 * home_address, home_id?} → {status, id}. A token the server does not know gives status 101.
 */
final class PlaceRoutes {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(100);
    private static final Map<Integer, List<JsonObject>> CITIES = new ConcurrentHashMap<>();
    private static final Map<Integer, JsonObject> HOMES = new ConcurrentHashMap<>();

    private PlaceRoutes() {
    }

    static void register(StubServer server) {
        server.route("/city/list", request -> {
            Accounts.User user = server.accounts.byId(Integer.parseInt(request.param("user_id")));
            if (user == null) return StubServer.status(101, "unknown user");
            JsonObject reply = StubServer.status(0, "");
            reply.add("list", cities(user.id));
            return reply;
        });
        server.route("/city/add", request -> {
            Accounts.User user = server.accounts.byToken(request.param("token"));
            if (user == null) return StubServer.status(101, "token expired");
            String code = request.param("area_code");
            if (code == null || !code.matches("\\d{6}")) return StubServer.status(1, "bad area_code");
            List<JsonObject> list = CITIES.computeIfAbsent(user.id, id -> new CopyOnWriteArrayList<>());
            for (JsonObject city : list) {
                if (city.get("area_code").getAsString().equals(code)) return StubServer.status(105, "city already followed");
            }
            JsonObject city = new JsonObject();
            city.addProperty("id", NEXT_ID.incrementAndGet());
            city.addProperty("area_code", code);
            list.add(city);
            JsonObject reply = StubServer.status(0, "");
            reply.addProperty("id", city.get("id").getAsInt());
            return reply;
        });
        server.route("/city/delete", request -> {
            Accounts.User user = server.accounts.byToken(request.param("token"));
            if (user == null) return StubServer.status(101, "token expired");
            List<JsonObject> list = CITIES.get(user.id);
            String id = request.param("id");
            if (list != null) {
                for (JsonObject city : list) {
                    if (city.get("id").getAsString().equals(id)) {
                        list.remove(city);
                        return StubServer.status(0, "deleted");
                    }
                }
            }
            return StubServer.status(1, "no such city");
        });
        server.route("/user/home/save", request -> {
            Accounts.User user = server.accounts.byToken(request.param("token"));
            if (user == null) return StubServer.status(101, "token expired");
            JsonObject home = new JsonObject();
            String id = request.param("home_id");
            home.addProperty("id", id != null && id.matches("\\d+") && Integer.parseInt(id) > 0
                    ? Integer.parseInt(id) : NEXT_ID.incrementAndGet());
            for (String key : new String[]{"home_name", "home_lnglat", "home_areacode", "home_address"}) {
                home.addProperty(key, request.param(key));
            }
            HOMES.put(user.id, home);
            JsonObject reply = StubServer.status(0, "");
            reply.addProperty("id", home.get("id").getAsInt());
            return reply;
        });
    }

    /** The user's cities, [{id, area_code}], as the login reply's data.user_area.list also gives them. */
    static JsonArray cities(int userId) {
        JsonArray array = new JsonArray();
        for (JsonObject city : CITIES.getOrDefault(userId, new CopyOnWriteArrayList<>())) array.add(city);
        return array;
    }

    /** The user's home as the login reply's data.home gives it: [] or [{id, home_name, ...}]. */
    static JsonArray homes(int userId) {
        JsonArray array = new JsonArray();
        if (HOMES.containsKey(userId)) array.add(HOMES.get(userId));
        return array;
    }
}
