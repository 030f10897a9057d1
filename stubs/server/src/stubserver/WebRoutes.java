package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stub server's endpoints for the update check (UpdateApi) and the web pages the app opens
 * from its base address (ApiUrls: page/...).
 */
final class WebRoutes {

    private WebRoutes() {
    }

    static void register(StubServer server) {
        // The app's releases, seeded from update.json; the update check answers the newest.
        List<JsonObject> releases = new CopyOnWriteArrayList<>();
        for (JsonElement release : JsonParser.parseString(StubServer.data("update.json")).getAsJsonArray()) {
            releases.add(release.getAsJsonObject());
        }
        // UpdateApi.checkUpdate: the newest release, as {version, must_update, version_desc}.
        server.route("/update/check", request -> {
            JsonObject newest = null;
            for (JsonObject release : releases) {
                if (newest == null || release.get("version").getAsInt() > newest.get("version").getAsInt()) {
                    newest = release;
                }
            }
            if (newest == null) return StubServer.status(1, "暂无版本信息");
            JsonObject reply = new JsonObject();
            reply.addProperty("version", newest.get("version").getAsInt());
            reply.addProperty("must_update", newest.get("must_update").getAsInt());
            reply.addProperty("version_desc", newest.get("version_desc").getAsString());
            return reply;
        });
        // Every page under page/ (about, guide, almanac, weather map, radar, videos...): a plain HTML page
        // that names the page and the values the app put in its address.
        server.route("/page/", request -> page(request.rest("/page/"), request.params));
    }

    private static String page(String name, Map<String, String> params) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(name)).append("</title></head><body><h1>").append(escape(name)).append("</h1>");
        if (!params.isEmpty()) {
            html.append("<dl>");
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                html.append("<dt>").append(escape(e.getKey())).append("</dt><dd>").append(escape(e.getValue())).append("</dd>");
            }
            html.append("</dl>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
