/*
 * ApiServer: a STAND-IN for the app's PHP JSON API server, for tests and local runs. It is NOT the
 * real server and shares no code with it; it only answers the same URLs with the same JSON keys.
 *
 * What it serves (all on 127.0.0.1):
 *   /full_status/<Name>.php      the app's API endpoints (Url.php, AppVideoList.php, ViewCount.php,
 *                                api_user_register.php, uservideo_upload_api.php, ...), answered
 *                                from in-memory data, GET or POST, JSON or form or multipart body;
 *   /full_status/media/<file>    placeholder thumbnails, avatars and videos (class path resources
 *                                next to this class, under media/);
 *   /full_status/uploads/<file>  videos uploaded through uservideo_upload_api.php (temp dir);
 *   /store/apps/details?id=...   a store page holding settings.store_version where the app's
 *                                Jsoup selector looks for "Current Version".
 * Anything else answers 404. The data starts from seed.json (next to this class) and lives in the
 * public fields below, which tests may read and change directly (do it while no request runs, or
 * inside synchronized (server) {...}: every request is handled while holding the server's lock).
 *
 * Start it:
 *   from code:   ApiServer s = ApiServer.start(0);  ... s.url() ...  s.stop();
 *   standalone:  java -cp <test-classes>:<gson.jar> stubs.api.ApiServer [port]   (default 8080)
 *                prints the base URL and serves until killed.
 * Only the JDK's com.sun.net.httpserver and Gson are used; the code keeps to Java 8 APIs.
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** Real videos per page of every paged list (the ad slot comes on top of these). */
    public static final int PAGE_SIZE = 6;
    /** Index of the ad slot (video_id "ads") in a page holding at least AD_MIN_VIDEOS videos. */
    public static final int AD_INDEX = 3;
    public static final int AD_MIN_VIDEOS = 4;

    /**
     * Url.php, Banner.php and store page values: redirect (Boolean), redirect_url, title, msg,
     * cancel_btn (Boolean), store_version, is_banner (Boolean), banner_title, banner_image (media
     * file name or absolute URL).
     */
    public final Map<String, Object> settings = new LinkedHashMap<>();
    /** user_id, user_name, user_email, user_image (media file name or URL), user_status, device_id, firebase_id. */
    public final List<Map<String, String>> users = new ArrayList<>();
    /** category_id, category_name, category_image (media file name). */
    public final List<Map<String, String>> categories = new ArrayList<>();
    /** language_id, language_name. */
    public final List<Map<String, String>> languages = new ArrayList<>();
    /**
     * video_id, title, language_id, category_id, user_id, is_fullsrceen, status_approve, is_banner
     * ("1" = in AppBannerList), video_file ("x.mp4" = media file, "uploads/x.mp4" = uploaded file,
     * or an absolute URL), thumb_file. View counts live in viewCounts, not here.
     */
    public final List<Map<String, String>> videos = new ArrayList<>();
    /** One entry per follow: user_id = the followed user, follower_id = the one who follows. */
    public final List<Map<String, String>> follows = new ArrayList<>();
    /** api_video_report.php: video_id, report, email. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** api_upload_report.php: name, email, report. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** api_upload_block_user_report.php: cur_id, cur_name, cur_email, name, email, report. */
    public final List<Map<String, String>> contactMessages = new ArrayList<>();
    /** video_id -> number of views (seeded, then +1 per ViewCount.php). */
    public final Map<String, Integer> viewCounts = new LinkedHashMap<>();
    /** Where uploaded videos are stored (a fresh temp dir, emptied by stop()). */
    public final Path uploadDir;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(int port) throws IOException {
        uploadDir = Files.createTempDirectory("statuslike-api-uploads");
        loadSeed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads the seed and starts serving. */
    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", no trailing slash; the app's base URL is url() + "/full_status/". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = uploadDir.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        uploadDir.toFile().delete();
    }

    public static void main(String[] args) throws Exception {
        final ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in API server: " + server.url() + "/full_status/  (store page: "
                + server.url() + "/store/apps/details?id=com.lorbevio.statuslike&hl=en)");
        Thread.currentThread().join();
    }

    // ---- helpers for tests -------------------------------------------------------------------

    public synchronized Map<String, String> video(String videoId) {
        return find(videos, "video_id", videoId);
    }

    public synchronized Map<String, String> user(String userId) {
        return find(users, "user_id", userId);
    }

    public synchronized Map<String, String> userByEmail(String email) {
        for (Map<String, String> u : users) if (u.get("user_email").equalsIgnoreCase(email)) return u;
        return null;
    }

    public synchronized boolean isFollowing(String followerId, String userId) {
        return followIndex(followerId, userId) >= 0;
    }

    public synchronized int views(String videoId) {
        Integer n = viewCounts.get(videoId);
        return n == null ? 0 : n;
    }

    /** The bytes stored for an uploaded video (null when that video was not uploaded). */
    public synchronized byte[] uploadedBytes(String videoId) {
        Map<String, String> v = video(videoId);
        if (v == null || !v.get("video_file").startsWith("uploads/")) return null;
        try {
            return Files.readAllBytes(uploadDir.resolve(v.get("video_file").substring(8)));
        } catch (IOException e) {
            return null;
        }
    }

    /** Absolute URL on this server for a media file name ("uploads/..." = uploaded file); URLs pass as they are. */
    public String mediaUrl(String file) {
        if (file == null || file.isEmpty()) return "";
        if (file.startsWith("http://") || file.startsWith("https://")) return file;
        return url() + "/full_status/" + (file.startsWith("uploads/") ? file : "media/" + file);
    }

    // ---- seed -------------------------------------------------------------------------------

    private void loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not found next to stubs.api.ApiServer on the class path");
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("settings").entrySet()) {
            JsonPrimitive p = e.getValue().getAsJsonPrimitive();
            settings.put(e.getKey(), p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString());
        }
        users.addAll(rows(seed, "users"));
        categories.addAll(rows(seed, "categories"));
        languages.addAll(rows(seed, "languages"));
        follows.addAll(rows(seed, "follows"));
        for (Map<String, String> v : rows(seed, "videos")) {
            String views = v.remove("views");
            viewCounts.put(v.get("video_id"), views == null ? 0 : Integer.parseInt(views));
            videos.add(v);
        }
    }

    private static List<Map<String, String>> rows(JsonObject seed, String key) {
        List<Map<String, String>> out = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(key);
        if (array == null) return out;
        for (JsonElement row : array) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : row.getAsJsonObject().entrySet()) m.put(e.getKey(), e.getValue().getAsString());
            out.add(m);
        }
        return out;
    }

    // ---- HTTP plumbing ------------------------------------------------------------------------

    /** A parsed request: text fields (query, JSON, form or multipart) and multipart file parts. */
    private static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String contentRange;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) {
        try {
            Reply reply;
            try {
                byte[] body = readAll(ex.getRequestBody());
                synchronized (this) {
                    reply = route(ex, body);
                }
            } catch (Exception e) {
                reply = new Reply(500, "application/json; charset=utf-8",
                        gson.toJson(result(0, "server error: " + e)).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.contentRange != null) ex.getResponseHeaders().set("Content-Range", reply.contentRange);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
            if (!head) ex.getResponseBody().write(reply.body);
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/store/apps/details")) return storePage();
        if (path.startsWith("/full_status/media/")) {
            String name = path.substring("/full_status/media/".length());
            if (name.contains("/") || name.contains("..")) return notFound();
            InputStream in = ApiServer.class.getResourceAsStream("media/" + name);
            return in == null ? notFound() : file(name, readAll(in), ex);
        }
        if (path.startsWith("/full_status/uploads/")) {
            String name = path.substring("/full_status/uploads/".length());
            Path f = uploadDir.resolve(name);
            if (name.contains("/") || name.contains("..") || !Files.isRegularFile(f)) return notFound();
            return file(name, Files.readAllBytes(f), ex);
        }
        if (!path.startsWith("/full_status/") || !path.endsWith(".php")) return notFound();
        String name = path.substring("/full_status/".length(), path.length() - 4);
        Req r = parse(ex, body);
        switch (name.toLowerCase(Locale.ROOT)) {
            case "url": return json(urlInfo());
            case "languagelist":
            case "languagelistspinner": return json(listResult("language_list", languages));
            case "categorylist":
            case "categorylistspinner": return json(listResult("category_list", categoryItems()));
            case "banner": return json(banner());
            case "appvideolist":
            case "apptrendingvideo":
            case "apppopularlist":
            case "appsearchlist":
            case "appbannerlist":
            case "getcategoryvideo": return json(videoList(name.toLowerCase(Locale.ROOT), r));
            case "userprofiledata": return json(listResult("user_profile_data", profileByEmail(r)));
            case "otheruserprofiledata": return json(listResult("user_profile_data", otherProfile(r)));
            case "userprofilevideolist": return json(listResult("user_profile_data", userVideos(r.get("user_id"), true)));
            case "otheruserprofilevideolist": return json(listResult("user_profile_data", userVideos(r.get("user_id"), false)));
            case "userfollowerslist": return json(listResult("user_profile_data", followList(r.get("user_id"), true)));
            case "userfollowinglist": return json(listResult("user_profile_data", followList(r.get("user_id"), false)));
            case "viewcount": return json(viewCount(r));
            case "api_user_register": return json(register(r));
            case "api_user_follow_unfollow": return json(followToggle(r));
            case "api_video_report": return json(store(r, reports, "Report submitted", "video_id", "report", "email"));
            case "api_upload_report": return json(store(r, feedback, "Thank you for your feedback", "name", "email", "report"));
            case "api_upload_block_user_report": return json(store(r, contactMessages, "Your message was sent to the admin",
                    "cur_id", "cur_name", "cur_email", "name", "email", "report"));
            case "api_user_profile_update": return json(profileUpdate(r));
            case "uservideo_upload_api": return json(upload(r));
            default: return notFound();
        }
    }

    private Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
    }

    /** A media file, honouring a single "Range: bytes=a-b" header as video players send it. */
    private static Reply file(String name, byte[] data, HttpExchange ex) {
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || data.length == 0 || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            return new Reply(200, type, data);
        }
        int from, to;
        if (m.group(1).isEmpty()) { // suffix range: the last N bytes
            from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
            to = data.length - 1;
        } else {
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
        }
        if (from >= data.length || from > to) {
            Reply bad = new Reply(416, type, new byte[0]);
            bad.contentRange = "bytes */" + data.length;
            return bad;
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        Reply reply = new Reply(206, type, part);
        reply.contentRange = "bytes " + from + "-" + to + "/" + data.length;
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Query string, then the body: multipart by Content-Type, else JSON when it is a JSON object, else a form. */
    private static Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length == 0) return r;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
            return r;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        // A JSON object body is read as JSON whatever the declared type (clients such as
        // HttpURLConnection label any body as form data); anything else is read as a form.
        if (!text.trim().startsWith("{") || !parseJson(text, r)) parseForm(text, r);
        return r;
    }

    private static boolean parseJson(String text, Req r) {
        try {
            JsonElement root = JsonParser.parseString(text);
            if (!root.isJsonObject()) return false;
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static void parseForm(String text, Req r) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                r.p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // skip a malformed pair
            }
        }
    }

    /** Minimal multipart/form-data: parts with a filename (or a non-text type) are files, the rest text fields. */
    private static void parseMultipart(byte[] body, String contentType, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1); // 1:1 bytes <-> chars
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            boolean isFile = file.find();
            if (isFile || (type.find() && !type.group(1).toLowerCase(Locale.ROOT).startsWith("text/"))) {
                r.files.put(name.group(1), bytes);
                r.fileNames.put(name.group(1), isFile ? file.group(1) : "");
            } else {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- data helpers -------------------------------------------------------------------------

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) if (m.get(key) != null && m.get(key).equals(value)) return m;
        return null;
    }

    private static String field(Map<String, String> m, String key) {
        String v = m == null ? null : m.get(key);
        return v == null ? "" : v;
    }

    private int followIndex(String followerId, String userId) {
        for (int i = 0; i < follows.size(); i++) {
            Map<String, String> f = follows.get(i);
            if (field(f, "follower_id").equals(followerId) && field(f, "user_id").equals(userId)) return i;
        }
        return -1;
    }

    private int nextId(List<Map<String, String>> list, String key) {
        int max = 0;
        for (Map<String, String> m : list) {
            try {
                max = Math.max(max, Integer.parseInt(field(m, key)));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not take part
            }
        }
        return max + 1;
    }

    private static int intValue(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean bool(Object o) {
        return o instanceof Boolean ? (Boolean) o : "true".equalsIgnoreCase(String.valueOf(o)) || "1".equals(String.valueOf(o));
    }

    private static Map<String, Object> result(int success, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> listResult(String key, Object list) {
        Map<String, Object> m = result(1, "ok");
        m.put(key, list);
        return m;
    }

    // ---- endpoints: settings, languages, categories, banner -----------------------------------

    private Map<String, Object> urlInfo() {
        Map<String, Object> m = result(1, "ok");
        m.put("main_url", url() + "/full_status/");
        m.put("redirect", bool(settings.get("redirect")));
        m.put("redirect_url", String.valueOf(settings.getOrDefault("redirect_url", "")));
        m.put("title", String.valueOf(settings.getOrDefault("title", "")));
        m.put("msg", String.valueOf(settings.getOrDefault("msg", "")));
        m.put("cancel_btn", bool(settings.get("cancel_btn")));
        return m;
    }

    private List<Map<String, String>> categoryItems() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : categories) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("category_id", field(c, "category_id"));
            m.put("category_name", field(c, "category_name"));
            m.put("category_image", mediaUrl(c.get("category_image")));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> banner() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_banner", bool(settings.get("is_banner"))); // a JSON boolean
        data.put("title", String.valueOf(settings.getOrDefault("banner_title", "")));
        data.put("image", mediaUrl(String.valueOf(settings.getOrDefault("banner_image", ""))));
        Map<String, Object> m = result(1, "ok");
        m.put("data", data);
        return m;
    }

    private Reply storePage() {
        String version = String.valueOf(settings.getOrDefault("store_version", ""))
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        StringBuilder rows = new StringBuilder();
        String[][] info = {{"Updated", "1 January 2024"}, {"Size", "12M"}, {"Installs", "1,000+"}, {"Current Version", version}};
        for (String[] row : info) {
            rows.append("<div class=\"hAyfc\"><span class=\"BgcNfc\">").append(row[0]).append("</span>")
                    .append("<span class=\"htlgb\"><div class=\"IQ1z0d\"><span class=\"htlgb\">").append(row[1])
                    .append("</span></div></span></div>\n");
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Status app - store stand-in</title></head>\n"
                + "<body><h1>Status videos</h1><h2>Additional Information</h2>\n<div class=\"IxB2fe\">\n" + rows
                + "</div></body></html>\n";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- endpoints: videos --------------------------------------------------------------------

    private Map<String, String> videoItem(Map<String, String> v) {
        Map<String, String> user = find(users, "user_id", v.get("user_id"));
        Map<String, String> m = new LinkedHashMap<>();
        m.put("video_id", field(v, "video_id"));
        m.put("video_url", mediaUrl(v.get("video_file")));
        m.put("video_thumnail", mediaUrl(v.get("thumb_file")));
        m.put("title", field(v, "title"));
        m.put("language_name", field(find(languages, "language_id", v.get("language_id")), "language_name"));
        // A pending video ("0") goes out without status_approve, as ProfileVideosAdapter reads it.
        m.put("status_approve", "0".equals(v.get("status_approve")) ? null : field(v, "status_approve"));
        m.put("user_id", field(v, "user_id"));
        m.put("user_name", field(user, "user_name"));
        m.put("user_image", user == null ? "" : mediaUrl(user.get("user_image")));
        return m;
    }

    private static Map<String, String> adItem() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[]{"video_id", "video_url", "video_thumnail", "title", "language_name",
                "status_approve", "user_id", "user_name", "user_image"}) m.put(k, "");
        m.put("video_id", "ads");
        m.put("video_url", "ads");
        return m;
    }

    private static final Comparator<Map<String, String>> LATEST_FIRST =
            (a, b) -> Integer.compare(intValue(field(b, "video_id"), 0), intValue(field(a, "video_id"), 0));

    /**
     * The six public lists: approved videos filtered by whichever of language_id (comma list),
     * is_fullsrceen, category_id and search_string are sent (AppBannerList: is_banner "1" only),
     * ordered (trending/popular: views desc; else shuffled by seed when sent, else latest first),
     * then one page of PAGE_SIZE videos plus the ad slot.
     */
    private Map<String, Object> videoList(String endpoint, Req r) {
        Set<String> langs = new LinkedHashSet<>();
        for (String id : r.get("language_id").split(",")) if (!id.trim().isEmpty()) langs.add(id.trim());
        String full = r.get("is_fullsrceen"), category = r.get("category_id");
        String search = r.get("search_string").toLowerCase(Locale.ROOT);
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> v : videos) {
            if (!"1".equals(v.get("status_approve"))) continue;
            if (!langs.isEmpty() && !langs.contains(v.get("language_id"))) continue;
            if (!full.isEmpty() && !full.equals(v.get("is_fullsrceen"))) continue;
            if (!category.isEmpty() && !category.equals(v.get("category_id"))) continue;
            if (!search.isEmpty() && !field(v, "title").toLowerCase(Locale.ROOT).contains(search)) continue;
            if (endpoint.equals("appbannerlist") && !"1".equals(v.get("is_banner"))) continue;
            list.add(v);
        }
        list.sort(LATEST_FIRST);
        if (endpoint.equals("apptrendingvideo") || endpoint.equals("apppopularlist")) {
            list.sort((a, b) -> Integer.compare(views(b.get("video_id")), views(a.get("video_id"))));
        } else if (!r.get("seed").isEmpty()) {
            Collections.shuffle(list, new Random(intValue(r.get("seed"), 0)));
        }
        int page = Math.max(1, intValue(r.get("page_number"), 1));
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) out.add(videoItem(list.get(i)));
        if (out.size() >= AD_MIN_VIDEOS) out.add(AD_INDEX, adItem());
        return listResult("status_video_list", out);
    }

    /** A user's videos, latest first; own profile (withPending) also lists the pending ones. */
    private List<Map<String, String>> userVideos(String userId, boolean withPending) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> v : videos) {
            if (field(v, "user_id").equals(userId) && (withPending || "1".equals(v.get("status_approve")))) list.add(v);
        }
        list.sort(LATEST_FIRST);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> v : list) out.add(videoItem(v));
        return out;
    }

    private Map<String, Object> viewCount(Req r) {
        String id = r.get("video_id");
        if (id.isEmpty()) return result(0, "video_id is required");
        if (find(videos, "video_id", id) == null) return result(0, "no such video");
        viewCounts.put(id, views(id) + 1);
        Map<String, Object> m = result(1, "view counted");
        m.put("total_views", viewCounts.get(id));
        return m;
    }

    // ---- endpoints: users and follows ---------------------------------------------------------

    /** UserItem of user u as seen by viewerId; all values are strings. */
    private Map<String, String> userItem(Map<String, String> u, String viewerId) {
        String id = field(u, "user_id");
        int total = 0, followers = 0, following = 0;
        for (Map<String, String> v : videos) if (id.equals(v.get("user_id")) && "1".equals(v.get("status_approve"))) total++;
        for (Map<String, String> f : follows) {
            if (id.equals(f.get("user_id"))) followers++;
            if (id.equals(f.get("follower_id"))) following++;
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("user_id", id);
        m.put("user_name", field(u, "user_name"));
        m.put("user_email", field(u, "user_email"));
        m.put("user_image", mediaUrl(u.get("user_image")));
        m.put("user_total_video", String.valueOf(total));
        m.put("user_total_followers", String.valueOf(followers));
        m.put("user_total_following", String.valueOf(following));
        m.put("is_following", followIndex(viewerId, id) >= 0 ? "Unfollow" : "Follow");
        m.put("user_status", field(u, "user_status"));
        return m;
    }

    private List<Map<String, String>> profileByEmail(Req r) {
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, String> u = r.get("email").isEmpty() ? null : userByEmail(r.get("email"));
        if (u != null) out.add(userItem(u, u.get("user_id")));
        return out;
    }

    private List<Map<String, String>> otherProfile(Req r) {
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, String> u = find(users, "user_id", r.get("user_id"));
        if (u != null) out.add(userItem(u, r.get("other_user")));
        return out;
    }

    /**
     * Followers of userId (followers = true) or the users userId follows; is_following as seen by userId,
     * user_status "false" for a blocked user ("0") and "true" otherwise, as FollowersAdapter reads it.
     */
    private List<Map<String, String>> followList(String userId, boolean followers) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> f : follows) {
            String match = followers ? f.get("user_id") : f.get("follower_id");
            Map<String, String> other = find(users, "user_id", followers ? f.get("follower_id") : f.get("user_id"));
            if (userId.equals(match) && other != null) {
                Map<String, String> item = userItem(other, userId);
                item.put("user_status", "0".equals(other.get("user_status")) ? "false" : "true");
                out.add(item);
            }
        }
        return out;
    }

    private Map<String, Object> register(Req r) {
        String email = r.get("email");
        if (email.isEmpty()) return result(0, "email is required");
        Map<String, String> u = userByEmail(email);
        boolean created = u == null;
        if (created) {
            u = new LinkedHashMap<>();
            u.put("user_id", String.valueOf(nextId(users, "user_id")));
            u.put("user_name", r.get("name").isEmpty() ? email : r.get("name"));
            u.put("user_email", email);
            u.put("user_image", r.get("photo").isEmpty() ? "avatar_default.png" : r.get("photo"));
            u.put("user_status", "1");
            u.put("device_id", r.get("device_id"));
            u.put("firebase_id", r.get("firebase_id"));
            users.add(u);
        } else {
            for (String[] k : new String[][]{{"name", "user_name"}, {"photo", "user_image"}, {"device_id", "device_id"}, {"firebase_id", "firebase_id"}}) {
                if (!r.get(k[0]).isEmpty()) u.put(k[1], r.get(k[0]));
            }
        }
        Map<String, Object> m = result(1, created ? "user registered" : "user updated");
        m.put("user_id", u.get("user_id"));
        m.put("user_status", field(u, "user_status"));
        return m;
    }

    private Map<String, Object> followToggle(Req r) {
        String userId = r.get("user_id"), followerId = r.get("follower_id");
        if (userId.isEmpty() || followerId.isEmpty()) return result(0, "user_id and follower_id are required");
        if (userId.equals(followerId)) return result(0, "you cannot follow yourself");
        if (find(users, "user_id", userId) == null || find(users, "user_id", followerId) == null) return result(0, "no such user");
        int i = followIndex(followerId, userId);
        if (i >= 0) {
            follows.remove(i);
        } else {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("user_id", userId);
            f.put("follower_id", followerId);
            follows.add(f);
        }
        Map<String, Object> m = result(1, i >= 0 ? "unfollowed" : "followed");
        m.put("following", i < 0);
        m.put("is_following", i < 0 ? "Unfollow" : "Follow");
        m.put("user_total_followers", userItem(find(users, "user_id", userId), followerId).get("user_total_followers"));
        return m;
    }

    /** Stores the given fields of a form post into list; "report" (and for reports "video_id") is required. */
    private Map<String, Object> store(Req r, List<Map<String, String>> list, String message, String... keys) {
        if (list == reports && r.get("video_id").isEmpty()) return result(0, "video_id is required");
        if (r.get("report").isEmpty()) return result(0, "report is required");
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.get(k));
        list.add(m);
        return result(1, message);
    }

    private Map<String, Object> profileUpdate(Req r) {
        if (r.get("user_id").isEmpty() || r.get("name").isEmpty()) return result(0, "user_id and name are required");
        Map<String, String> u = find(users, "user_id", r.get("user_id"));
        if (u == null) return result(0, "no such user");
        u.put("user_name", r.get("name"));
        Map<String, Object> m = result(1, "profile updated");
        m.put("user_name", u.get("user_name"));
        return m;
    }

    /** Form post (video = base64 bytes, video_name = file name) or multipart (file part "video"). */
    private Map<String, Object> upload(Req r) throws IOException {
        String userId = r.get("user_id"), title = r.get("title");
        byte[] data = r.files.get("video");
        if (data == null && !r.get("video").isEmpty()) {
            try {
                data = Base64.getMimeDecoder().decode(r.get("video").replace(' ', '+')); // MIME: skips line breaks
            } catch (IllegalArgumentException e) {
                return result(0, "video is not valid base64");
            }
        }
        if (userId.isEmpty() || title.isEmpty() || data == null || data.length == 0) {
            return result(0, "user_id, title and video are required");
        }
        if (find(users, "user_id", userId) == null) return result(0, "no such user");
        String original = !r.get("video_name").isEmpty() ? r.get("video_name") : r.fileNames.getOrDefault("video", "");
        original = original.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (original.isEmpty() || original.startsWith(".")) original = "video.mp4";
        String id = String.valueOf(nextId(videos, "video_id"));
        String stored = "upload_" + id + "_" + original;
        Files.write(uploadDir.resolve(stored), data);
        Map<String, String> v = new LinkedHashMap<>();
        v.put("video_id", id);
        v.put("title", title);
        v.put("language_id", r.get("language_id"));
        v.put("category_id", r.get("category_id"));
        v.put("user_id", userId);
        v.put("is_fullsrceen", r.get("is_fullsrceen").equals("1") ? "1" : "0");
        v.put("status_approve", "0");
        v.put("is_banner", "0");
        v.put("video_file", "uploads/" + stored);
        v.put("thumb_file", "thumb_blue.png");
        videos.add(v);
        viewCounts.put(id, 0);
        Map<String, Object> m = result(1, "video uploaded, waiting for approval");
        m.put("video_id", id);
        m.put("video_url", mediaUrl(v.get("video_file")));
        return m;
    }
}
