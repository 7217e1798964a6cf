/*
 * Stand-in for the app's website, which can't be had here: a small HTTP server on this machine.
 * It answers getJson.php by filtering data.json, serves mediafiles/* and sidebarimage.jpg from
 * this folder, and keeps each message that the contact form sends in SiteStub.messages.
 * The tests and the start command (StartApp) run it in their own process.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteStub {
    static final Path DIR = Path.of("stubs");
    /** The query of every sendEmail request, in the order they came. */
    public static final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();
    /** The path of every file served, in the order they were asked for. */
    public static final List<String> served = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    /** Serves on the port of websiteUrl (the app's website_url) until the process ends. */
    public static synchronized void start(String websiteUrl) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(websiteUrl).getPort()), 0);
        server.createContext("/", SiteStub::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = null;
        String type = "application/json";
        try {
            if (path.equals("/getJson.php")) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                body = answer(query(uri.getRawQuery()), base).toString().getBytes(StandardCharsets.UTF_8);
            } else if ((path.startsWith("/mediafiles/") || path.equals("/sidebarimage.jpg"))
                    && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
                body = Files.readAllBytes(DIR.resolve(path.substring(1)));
                type = path.endsWith(".jpg") ? "image/jpeg" : "image/png";
                served.add(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    static JSONObject answer(Map<String, String> q, String base) throws Exception {
        JSONObject data = new JSONObject(Files.readString(DIR.resolve("data.json")));
        JSONArray locations = data.getJSONArray("locations");
        JSONObject out = new JSONObject();
        if (q.containsKey("appInit")) {
            for (String key : new String[]{"banners", "pages", "menu", "deals", "aboutus", "footer"}) {
                out.put(key, data.get(key));
            }
        } else if (q.containsKey("loadLocationName")) {
            out.put("locationBanner", data.get("locationBanner"));
            out.put("locationNames", locations);
        } else if (q.containsKey("loadLocations")) {
            out.put("locations", q.containsKey("zipcode") ? where(locations, "zipcode", q.get("zipcode"))
                    : where(locations, "location_name", q.get("locationname")));
        } else if (q.containsKey("loadLocationMap")) {
            JSONArray map = where(locations, "id", q.get("id"));
            for (int i = 0; i < map.length(); i++) {
                map.getJSONObject(i).put("image", base + "mediafiles/" + map.getJSONObject(i).getString("image"));
            }
            out.put("locationMap", map);
        } else if (q.containsKey("menuId")) {
            out.put("menuProducts", where(where(data.getJSONArray("products"), "menu_id", q.get("menuId")),
                    "location_name", q.get("locationName")));
        } else if (q.containsKey("sendEmail")) {
            messages.add(q);
        }
        return out;
    }

    /** The entries of array whose key holds value. */
    static JSONArray where(JSONArray array, String key, String value) throws Exception {
        JSONArray found = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) found.put(array.getJSONObject(i));
        }
        return found;
    }
}
