/*
 * BackendStub: a stand-in for the app's backend, which can't be had.
 *
 * A small working replacement: the JDK's HttpsServer on 127.0.0.1:443 answers every
 * https://<any of the six hosts>/index.php/api/users/<name> that the app calls, from the data file
 * stubs/backend/data.json (System property "backendstub.data"), and serves the PNGs in
 * stubs/backend/images as /images/<file>.png. The certificate comes from the PKCS12 keystore named
 * by System property "backendstub.keystore" (password "changeit"). Reply shapes follow the app's
 * readers (src/main/java/com/jalsalix): "status" is a string, "200" on success; "404" and "message"
 * for an empty list; "400", "message" and "errors" {"error_text"} for an unknown id.
 *
 * Robolectric installs Conscrypt as the first security provider in the same JVM, so the TLS server
 * takes its KeyStore, KeyManagerFactory, SSLContext and SecureRandom from the JDK's own providers.
 * Robolectric may load this class once per sandbox: the server is started once per JVM, and every
 * entry point hands the server this copy's data (System properties carry both across sandboxes).
 */
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendStub {

    private static final String API = "/index.php/api/users/";
    private static final String BRIDGE = "backendstub.api";
    // Item kinds: data key, id key, thumb key, generic "Type".
    private static final String[][] KINDS = {
            {"movies", "movie_id", "movie_thumb", "1"}, {"series", "series_id", "series_thumb", "2"},
            {"music", "music_id", "music_thumb", "3"}, {"soon", "soon_id", "coming_soon_thumb", "1"}};
    private static final int MOVIES = 0, SERIES = 1, MUSIC = 2, SOON = 3;

    private static JSONObject data;

    private BackendStub() {
    }

    /** Runs the stand-in on its own (as root, for port 443) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend stand-in: https://127.0.0.1:443" + API + "<name>, data " + dataFile());
        new CountDownLatch(1).await();
    }

    /** Starts the HTTPS server once per JVM. */
    public static synchronized void start() {
        install();
        if (System.getProperty("backendstub.started") != null) return;
        final Throwable[] failure = new Throwable[1];
        // A daemon thread starts the server, so its dispatcher thread is a daemon as well.
        Thread starter = new Thread(() -> {
            try {
                serve();
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "backendstub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw new IllegalStateException("backend stand-in did not start", failure[0]);
        System.setProperty("backendstub.started", "true");
    }

    /** The live data that the server answers from; tests may change it. */
    public static synchronized JSONObject data() {
        install();
        if (data == null) reset();
        return data;
    }

    /** Reloads the data file. */
    public static synchronized void reset() {
        install();
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + dataFile(), e);
        }
    }

    /** When on, every request's connection is closed without a reply. */
    public static void setOffline(boolean offline) {
        install();
        System.setProperty("backendstub.offline", String.valueOf(offline));
    }

    private static void install() {
        BiFunction<String, Map<String, String>, String> api = BackendStub::answer;
        System.getProperties().put(BRIDGE, api);
    }

    private static File dataFile() {
        return new File(System.getProperty("backendstub.data", "stubs/backend/data.json")).getAbsoluteFile();
    }

    private static void serve() throws Exception {
        String keystore = System.getProperty("backendstub.keystore");
        if (keystore == null) throw new IllegalStateException("System property backendstub.keystore is not set");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        // No trust managers: the server asks no client certificate.
        ssl.init(kmf.getKeyManagers(), new TrustManager[0], SecureRandom.getInstance("SHA1PRNG", "SUN"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backendstub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", BackendStub::exchange);
        server.start();
    }

    @SuppressWarnings("unchecked")
    private static void exchange(HttpExchange ex) throws IOException {
        try {
            // Offline: closed below without any reply, so the client sees a dropped connection.
            if (Boolean.getBoolean("backendstub.offline")) return;
            String path = ex.getRequestURI().getPath();
            File image = path.matches("/images/[A-Za-z0-9_-]+\\.png") ? new File(dataFile().getParentFile(), path.substring(1)) : null;
            if (path.startsWith(API)) {
                Map<String, String> params = params(ex.getRequestURI().getRawQuery());
                params.putAll(params(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
                String body = ((BiFunction<String, Map<String, String>, String>) System.getProperties().get(BRIDGE))
                        .apply(path.substring(API.length()), params);
                if (body == null) send(ex, 404, "application/json; charset=utf-8", "{\"status\":\"404\",\"message\":\"Unknown endpoint\"}");
                else send(ex, 200, "application/json; charset=utf-8", body);
            } else if (image != null && image.isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Form or query parameters (application/x-www-form-urlencoded, UTF-8). */
    private static Map<String, String> params(String form) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    // ---- the API ----

    /** The JSON reply to one API call, or null for an unknown name. */
    private static synchronized String answer(String name, Map<String, String> p) {
        try {
            JSONObject reply = reply(name, p);
            return reply == null ? null : reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(name + ": " + e, e);
        }
    }

    private static JSONObject reply(String name, Map<String, String> p) throws JSONException {
        String id = p.get("id");
        switch (name) {
            case "genrelist": return list(where("genres", null, null));
            case "topbanner": return list(banners());
            case "awardwiningmovie": return list(out(where("movies", "award", "1")));
            case "allmovie": return list(out(where("movies", null, null)));
            case "allseries": return list(out(where("series", null, null)));
            case "allmusic": return list(musicAsMovies(where("music", null, null), null));
            case "todaymovies": return list(out(where("movies", "date", p.get("date"))));
            case "todayseries": return list(out(where("series", "date", p.get("date"))));
            case "todayscomingsoon": return list(out(where("soon", null, null)));
            case "popularmovie": return list(out(mostViewed(where("movies", null, null))));
            case "popularseries": return list(out(mostViewed(where("series", null, null))));
            case "HistoryDetails": return list(where("history", "user_id", p.get("user_id")));
            case "Allnotification": return list(where("notifications", null, null));
            case "onetime_plan": return list(where("plans", null, null));
            case "filtergenre": {
                List<JSONObject> items = new ArrayList<>();
                for (int kind : new int[]{MOVIES, SERIES, MUSIC}) {
                    for (JSONObject item : inGenres(KINDS[kind][0], id, null, null)) items.add(generic(kind, item, id));
                }
                return list(items);
            }
            case "comingsoon": {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject item : where("soon", null, null)) items.add(generic(SOON, item, "coming_soon"));
                return list(items);
            }
            case "moviebygenre": return list(out(inGenres("movies", id, "movie_id", p.get("movie_id"))));
            case "musicbygenre": return list(musicAsMovies(inGenres("music", id, "music_id", p.get("music_id")), id));
            case "moviefetch": {
                JSONObject movie = find("movies", "movie_id", id);
                if (movie == null) return notFound("Movie not found");
                JSONObject reply = out(movie);
                for (String quality : new String[]{"url_240p", "url_360p", "url_480p", "url", "url_1080p", "trailer_url"}) {
                    reply.put(quality, movie.optString(quality, ""));
                }
                return ok(reply);
            }
            case "seriesfetch": return fetch("series", "series_id", id, "Series not found");
            case "musicfetch": return fetch("music", "music_id", id, "Music not found");
            case "comingsoonbyid": return fetch("soon", "soon_id", id, "Coming soon item not found");
            case "updateMoviecount": {
                // Music details sends its music (or coming soon) id here as well.
                JSONObject item = find("movies", "movie_id", id);
                if (item == null) item = find("music", "music_id", id);
                if (item == null) item = find("soon", "soon_id", id);
                return addView(item);
            }
            case "updateSeriescount": return addView(find("series", "series_id", id));
            case "updateepisodecount": return addView(episode(id));
            case "subscriptiondetails": {
                List<JSONObject> mine = where("subscriptions", "user_id", p.get("user_id"));
                if (mine.isEmpty()) return message("404", "No Subscription Found");
                return ok(mine.get(mine.size() - 1));
            }
            case "cancelationsubscription": {
                JSONObject subscription = find("subscriptions", "payment_details", id);
                if (subscription == null) return message("404", "No Subscription Found");
                subscription.put("status", "0");
                return message("200", "Subscription cancelled");
            }
            case "Policy": {
                String html = data().getJSONObject("policy").optString(String.valueOf(p.get("settings_id")), null);
                return html == null ? message("404", "No Record Found") : ok(html);
            }
            case "search": {
                String text = String.valueOf(p.get("search")).trim().toLowerCase();
                List<JSONObject> items = new ArrayList<>();
                for (int kind : new int[]{MOVIES, SERIES}) {
                    for (JSONObject item : where(KINDS[kind][0], null, null)) {
                        if (!item.optString("title").toLowerCase().contains(text)) continue;
                        JSONObject found = generic(kind, item, "");
                        items.add(found.put("id", found.getString("media_id")));
                    }
                }
                return list(items);
            }
            default: return null;
        }
    }

    // ---- reply shapes ----

    private static JSONObject ok(Object value) throws JSONException {
        return new JSONObject().put("status", "200").put("data", value);
    }

    private static JSONObject message(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    /** A list as "data", or "404" and a message when it is empty. */
    private static JSONObject list(List<JSONObject> items) throws JSONException {
        if (items.isEmpty()) return message("404", "No Record Found");
        JSONArray array = new JSONArray();
        for (JSONObject item : items) array.put(item);
        return ok(array);
    }

    private static JSONObject notFound(String text) throws JSONException {
        return message("400", text).put("errors", new JSONObject().put("error_text", text));
    }

    private static JSONObject fetch(String kind, String idKey, String id, String error) throws JSONException {
        JSONObject item = find(kind, idKey, id);
        return item == null ? notFound(error) : ok(out(item));
    }

    private static JSONObject addView(JSONObject item) throws JSONException {
        if (item == null) return message("400", "Invalid id");
        item.put("view", String.valueOf(number(item.optString("view", "0")) + 1));
        return message("200", "View count updated");
    }

    // ---- data helpers ----

    /** The items of a data list whose field equals value (all items when field is null). */
    private static List<JSONObject> where(String kind, String field, String value) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = data().optJSONArray(kind);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (field == null || item.optString(field).equals(value)) items.add(item);
        }
        return items;
    }

    private static JSONObject find(String kind, String field, String value) throws JSONException {
        List<JSONObject> items = where(kind, field, value);
        return items.isEmpty() ? null : items.get(0);
    }

    /** Items in any of the genre ids sent as "1, 2", without the one whose idKey is exclude. */
    private static List<JSONObject> inGenres(String kind, String ids, String idKey, String exclude) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : where(kind, null, null)) {
            if (firstGenre(item, ids) != null && (exclude == null || !item.optString(idKey).equals(exclude))) items.add(item);
        }
        return items;
    }

    /** The first of the item's genres that is among ids ("1, 2"), or null. */
    private static String firstGenre(JSONObject item, String ids) throws JSONException {
        List<String> wanted = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) wanted.add(id.trim());
        JSONArray genres = item.optJSONArray("genres");
        for (int i = 0; genres != null && i < genres.length(); i++) {
            if (wanted.contains(genres.getString(i))) return genres.getString(i);
        }
        return null;
    }

    private static JSONObject genre(String id) throws JSONException {
        JSONObject genre = find("genres", "genre_id", id);
        return new JSONObject().put("id", id).put("name", genre == null ? id : genre.optString("genre_name"));
    }

    /** A reply copy of an item: its genre ids become genre_id [{id, name}]. */
    private static JSONObject out(JSONObject item) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        JSONArray ids = copy.optJSONArray("genres");
        JSONArray genres = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) genres.put(genre(ids.getString(i)));
        copy.remove("genres");
        return copy.put("genre_id", genres);
    }

    private static List<JSONObject> out(List<JSONObject> items) throws JSONException {
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject item : items) copies.add(out(item));
        return copies;
    }

    /** Music in movie form (movie_id, movie_thumb, movie_post); with ids, genre_id is the one matched genre. */
    private static List<JSONObject> musicAsMovies(List<JSONObject> music, String ids) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : music) {
            JSONObject movie = out(item).put("movie_id", item.optString("music_id"))
                    .put("movie_thumb", item.optString("music_thumb")).put("movie_post", item.optString("music_post"));
            if (ids != null) movie.put("genre_id", genre(firstGenre(item, ids)));
            items.add(movie);
        }
        return items;
    }

    /** The GenreFragment list form of a movie, series, music or coming soon item. */
    private static JSONObject generic(int kind, JSONObject item, String genreId) throws JSONException {
        return new JSONObject().put("media_id", item.optString(KINDS[kind][1]))
                .put("media_thumb", item.optString(KINDS[kind][2])).put("title", item.optString("title"))
                .put("genre_id", genreId).put("trailer_url", item.optString("trailer_url", item.optString("url")))
                .put("dura", item.optString("Duration", "")).put("description", item.optString("description_short"))
                .put("date", item.optString("date")).put("Type", KINDS[kind][3]).put("rating", item.optString("rating"))
                .put("coming_soon", kind == SOON ? "1" : "0");
    }

    private static List<JSONObject> mostViewed(List<JSONObject> items) {
        JSONObject[] sorted = items.toArray(new JSONObject[0]);
        Arrays.sort(sorted, (a, b) -> Integer.compare(number(b.optString("view")), number(a.optString("view"))));
        return Arrays.asList(sorted);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Slider items: media_id, title, series_post (a movie's movie_post) and type ("1" movie). */
    private static List<JSONObject> banners() throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject banner : where("topbanner", null, null)) {
            boolean movie = banner.optString("type").equals("1");
            JSONObject item = movie ? find("movies", "movie_id", banner.optString("media_id"))
                    : find("series", "series_id", banner.optString("media_id"));
            if (item == null) continue;
            items.add(new JSONObject().put("media_id", banner.optString("media_id")).put("title", item.optString("title"))
                    .put("series_post", item.optString(movie ? "movie_post" : "series_post")).put("type", banner.optString("type")));
        }
        return items;
    }

    private static JSONObject episode(String id) throws JSONException {
        for (JSONObject series : where("series", null, null)) {
            JSONArray seasons = series.optJSONArray("series");
            for (int i = 0; seasons != null && i < seasons.length(); i++) {
                JSONArray episodes = seasons.getJSONObject(i).optJSONArray("episode");
                for (int j = 0; episodes != null && j < episodes.length(); j++) {
                    if (episodes.getJSONObject(j).optString("ep_id").equals(id)) return episodes.getJSONObject(j);
                }
            }
        }
        return null;
    }
}
