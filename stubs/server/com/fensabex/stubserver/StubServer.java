// Stand-in for the app's servers, which can't be had here: one small HTTP server that answers the
// app's API (POST bodies AES-encrypted as Java_AES_Cipher does; plain JSON replies), the job-news
// API (GET) and media. The app reaches it through the JVM's HTTP proxy setting, so requests keep
// their own hosts and paths. State lives in memory, seeded from seed.json.
//
// Alone: java ... com.fensabex.stubserver.StubServer [port] [seed.json]
package com.fensabex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StubServer {

    public static final String SEED = "stubs/server/seed.json";
    static final int LIKED_PAGE = 19;
    static final int WATCH_POINTS = 10;

    final HttpServer server;
    final String seedPath;
    public JSONObject settings;
    public JSONArray users, videos, comments, gifts, languages, games, history, inbox, categories, jobs;
    public final List<JSONObject> pushes = new ArrayList<>();
    // The last parameters each endpoint received, for tests that check what the app sent.
    public final Map<String, JSONObject> lastRequest = new HashMap<>();
    int nextId = 100;

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : SEED);
        System.out.println("Stub server on 127.0.0.1:" + stub.port());
    }

    public StubServer(int port, String seedPath) throws Exception {
        this.seedPath = seedPath;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts the state back to the seed. */
    public synchronized void reset() throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        settings = seed.getJSONObject("settings");
        users = seed.getJSONArray("users");
        videos = seed.getJSONArray("videos");
        comments = seed.getJSONArray("comments");
        gifts = seed.optJSONArray("gifts"); // none: the settings leave out gift_master
        languages = seed.getJSONArray("languages");
        games = seed.getJSONArray("games");
        history = seed.getJSONArray("redeem_history");
        inbox = seed.getJSONArray("inbox");
        categories = seed.getJSONArray("categories");
        jobs = seed.getJSONArray("jobs");
        pushes.clear();
        lastRequest.clear();
    }

    void handle(HttpExchange exchange) throws Exception {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath();
        if (host.startsWith("api.") && "POST".equals(exchange.getRequestMethod())) {
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            JSONObject params = new JSONObject(decrypt(read(exchange.getRequestBody())));
            JSONObject reply;
            synchronized (this) {
                lastRequest.put(endpoint, params);
                reply = api(endpoint, params);
            }
            send(exchange, reply == null ? 404 : 200, "application/json; charset=utf-8", (reply == null ? "{}" : reply.toString()).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".php")) {
            String reply;
            synchronized (this) {
                reply = news(path, uri.getRawQuery());
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".mp4")) {
            // A video's bytes while the video exists.
            String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
            boolean known;
            synchronized (this) {
                known = find(videos, "id", id) != null;
            }
            byte[] body = known ? videoBytes(id) : "no such video".getBytes(StandardCharsets.UTF_8);
            send(exchange, known ? 200 : 404, "video/mp4", body);
        } else if (path.contains("/play/")) {
            send(exchange, 200, "text/html", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", image(path));
        }
    }

    public static byte[] videoBytes(String id) {
        return ("stand-in video " + id + "\n").repeat(256).getBytes(StandardCharsets.UTF_8);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The body is Base64 text of AES/CBC/PKCS5 with the app's key and IV. */
    static String decrypt(byte[] body) throws Exception {
        String key = com.fensabex.chingari.app.SimpleClasses.Variables.app_Key;
        String iv = com.fensabex.chingari.app.SimpleClasses.Variables.app_IV;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES"), new IvParameterSpec(iv.getBytes("ISO-8859-1")));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
    }

    /** A small picture, one colour per path, so each image tells itself apart. */
    static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.9f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- the app's API ----

    JSONObject api(String endpoint, JSONObject p) throws JSONException {
        String fbId = p.optString("fb_id");
        JSONObject user = find(users, "fb_id", fbId);
        switch (endpoint) {
            case "get_language":
                return ok(new JSONObject().put("status", "yes").put("languages", languages));
            case "get_user_setting": {
                JSONObject msg = new JSONObject().put("status", user == null ? "no" : "yes")
                        .put("gift_master", gifts).put("languages", languages.toString());
                if (user != null)
                    msg.put("user_data", userData(user));
                for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    msg.put(key, settings.get(key));
                }
                return ok(msg);
            }
            case "signup": {
                if (fbId.isEmpty())
                    return fail("fb_id is required");
                if (user == null) {
                    user = new JSONObject().put("fb_id", fbId).put("username", "@" + p.optString("first_name").toLowerCase())
                            .put("first_name", p.optString("first_name")).put("last_name", p.optString("last_name"))
                            .put("profile_pic", "http://media.fensabex.example/users/" + fbId + ".png")
                            .put("point", "0").put("gift_point", "0").put("gender", "").put("bio", "")
                            .put("referral_code", "REF" + fbId);
                    users.put(user);
                }
                return ok(new JSONObject().put("status", "yes").put("user_data", userData(user)));
            }
            case "showAllVideos": {
                JSONArray list = new JSONArray();
                for (JSONObject video : newestFirst(videos, "created")) {
                    if (!p.has("video_id") || video.getString("id").equals(p.getString("video_id")))
                        list.put(videoJson(video, fbId));
                }
                return p.has("video_id") && list.length() == 0 ? fail("Video not found") : ok(list);
            }
            case "status_videos":
            case "searchByHashTag":
            case "searchBySound": {
                JSONArray list = new JSONArray();
                for (JSONObject video : newestFirst(videos, "created")) {
                    boolean match = endpoint.equals("status_videos") ? video.optBoolean("status")
                            : endpoint.equals("searchBySound") ? video.getJSONObject("sound").getString("id").equals(p.optString("sound_id"))
                            : (video.getString("description") + " ").toLowerCase().matches("(?s).*#" + java.util.regex.Pattern.quote(p.optString("tag").toLowerCase()) + "\\W.*");
                    if (match)
                        list.put(videoJson(video, fbId));
                }
                return ok(list);
            }
            case "likeDislikeVideo": {
                JSONObject video = find(videos, "id", p.optString("video_id"));
                if (user == null || video == null)
                    return fail("Please login");
                JSONArray likedBy = video.getJSONArray("liked_by");
                int at = indexOf(likedBy, fbId);
                if ("1".equals(p.optString("action")) && at < 0)
                    likedBy.put(fbId);
                if (!"1".equals(p.optString("action")) && at >= 0)
                    likedBy.remove(at);
                return ok("1".equals(p.optString("action")) ? "liked" : "unliked");
            }
            case "updateVideoView": {
                JSONObject video = find(videos, "id", p.optString("id"));
                if (video == null)
                    return fail("Video not found");
                video.put("view", String.valueOf(video.optInt("view") + 1));
                return ok("view counted");
            }
            case "DeleteVideo": {
                JSONObject video = find(videos, "id", p.optString("id"));
                if (video == null || !video.getString("fb_id").equals(fbId))
                    return fail("You can delete only your own videos");
                videos.remove(indexOfObject(videos, video));
                return ok("Video deleted");
            }
            case "showVideoComments":
                return ok(commentsOf(p.optString("video_id")));
            case "postComment": {
                if (user == null || find(videos, "id", p.optString("video_id")) == null)
                    return fail("Please login");
                comments.put(new JSONObject().put("video_id", p.optString("video_id")).put("fb_id", fbId)
                        .put("comments", p.optString("comment")).put("created", now()));
                return ok(commentsOf(p.optString("video_id")));
            }
            case "sendPushNotification":
                pushes.add(p);
                return ok("sent");
            case "send_gift_to_publisher": {
                JSONObject video = find(videos, "id", p.optString("video_id"));
                int amount = p.optInt("gift_point");
                if (user == null || video == null)
                    return refuse("Please login to send a gift");
                if (user.optInt("point") < amount)
                    return refuse("You don't have enough points for this gift");
                JSONObject owner = find(users, "fb_id", video.getString("fb_id"));
                user.put("point", String.valueOf(user.optInt("point") - amount));
                owner.put("gift_point", String.valueOf(owner.optInt("gift_point") + amount));
                return ok(new JSONObject().put("status", "yes").put("response", "Gift sent").put("user_data", userData(user)));
            }
            case "add_watch_points": {
                if (user == null)
                    return refuse("Please login to earn points");
                user.put("point", String.valueOf(user.optInt("point") + WATCH_POINTS));
                return ok(new JSONObject().put("status", "yes").put("response", "You earned " + WATCH_POINTS + " points")
                        .put("user_data", userData(user)));
            }
            case "my_liked_video": {
                JSONArray liked = new JSONArray();
                for (JSONObject video : newestFirst(videos, "created")) {
                    if (indexOf(video.getJSONArray("liked_by"), fbId) >= 0)
                        liked.put(videoJson(video, fbId));
                }
                int start = p.optInt("start_from");
                JSONArray page = new JSONArray();
                for (int i = start; i < liked.length() && i < start + LIKED_PAGE; i++)
                    page.put(liked.get(i));
                if (page.length() == 0)
                    page.put(0);
                JSONObject owner = user == null ? new JSONObject() : userData(user);
                return ok(new JSONArray().put(new JSONObject().put("user_info", owner).put("user_videos", page)));
            }
            case "convert_to_paytm":
            case "convert_Point_to_paytm": {
                String balance = endpoint.equals("convert_to_paytm") ? "gift_point" : "point";
                int amount;
                try {
                    amount = Integer.parseInt(p.optString("point"));
                } catch (NumberFormatException e) {
                    return refuse("Choose an amount to redeem");
                }
                if (user == null)
                    return refuse("Please login to redeem");
                if (user.optInt(balance) < amount)
                    return refuse("You don't have enough balance to redeem " + amount);
                user.put(balance, String.valueOf(user.optInt(balance) - amount));
                history.put(new JSONObject().put("id", String.valueOf(++nextId)).put("fb_id", fbId).put("gift_point", String.valueOf(amount))
                        .put("paytm_no", p.optString("paytm_no")).put("requested_date", now()).put("request_status", "Pending")
                        .put("transaction_id", "").put("type", p.optString("type")));
                return ok(new JSONObject().put("status", "yes").put("response", "Your redeem request is received").put("user_data", userData(user)));
            }
            case "redeem_history":
                return ok(rowsOf(fbId, history, "requested_date"));
            case "getGameList":
                return ok(new JSONObject().put("status", "yes").put("languages", games));
            case "get_dummy_users": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < users.length(); i++)
                    if (users.getJSONObject(i).optBoolean("dummy"))
                        list.put(userData(users.getJSONObject(i)));
                return ok(list);
            }
            case "upload_from_tiktok": {
                if (user == null)
                    return fail("Please choose a user");
                String id = String.valueOf(++nextId);
                videos.put(new JSONObject().put("id", id).put("fb_id", fbId).put("description", "Shared from " + p.optString("videobase64"))
                        .put("sound", new JSONObject().put("id", "").put("sound_name", "").put("thum", ""))
                        .put("liked_by", new JSONArray()).put("view", "0").put("status", false).put("created", now()));
                return ok("Your video is uploaded");
            }
            case "get_inbox":
                return ok(rowsOf(fbId, inbox, "timestamp"));
            default:
                return null;
        }
    }

    static JSONObject ok(Object msg) throws JSONException {
        return new JSONObject().put("code", "200").put("msg", msg);
    }

    static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", "201").put("msg", msg);
    }

    static JSONObject refuse(String response) throws JSONException {
        return new JSONObject().put("code", "201").put("msg", new JSONObject().put("status", "no").put("response", response));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++)
            if (array.getJSONObject(i).optString(key).equals(value))
                return array.getJSONObject(i);
        return null;
    }

    static int indexOf(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++)
            if (array.getString(i).equals(value))
                return i;
        return -1;
    }

    static int indexOfObject(JSONArray array, JSONObject value) throws JSONException {
        for (int i = 0; i < array.length(); i++)
            if (array.get(i) == value)
                return i;
        return -1;
    }

    static List<JSONObject> newestFirst(JSONArray array, String dateKey) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            list.add(array.getJSONObject(i));
        list.sort((a, b) -> b.optString(dateKey).compareTo(a.optString(dateKey)));
        return list;
    }

    /** This user's rows, newest first. */
    static JSONArray rowsOf(String fbId, JSONArray array, String dateKey) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject item : newestFirst(array, dateKey))
            if (item.getString("fb_id").equals(fbId))
                list.put(item);
        return list;
    }

    static JSONObject userData(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"fb_id", "username", "first_name", "last_name", "profile_pic", "point", "gift_point", "gender", "bio", "referral_code"})
            data.put(key, user.optString(key));
        return data;
    }

    JSONObject videoJson(JSONObject video, String viewer) throws JSONException {
        JSONObject owner = find(users, "fb_id", video.getString("fb_id"));
        String id = video.getString("id");
        return new JSONObject().put("id", id).put("fb_id", video.getString("fb_id"))
                .put("user_info", new JSONObject().put("first_name", owner.optString("first_name"))
                        .put("last_name", owner.optString("last_name")).put("profile_pic", owner.optString("profile_pic")))
                .put("sound", video.getJSONObject("sound"))
                .put("count", new JSONObject().put("like_count", String.valueOf(video.getJSONArray("liked_by").length()))
                        .put("video_comment_count", String.valueOf(commentsOf(id).length())).put("view", video.optString("view")))
                .put("liked", indexOf(video.getJSONArray("liked_by"), viewer) >= 0 ? "1" : "0")
                .put("video", "videos/" + id + ".mp4").put("thum", "thumbs/" + id + ".png").put("gif", "gifs/" + id + ".png")
                .put("description", video.getString("description")).put("created", video.getString("created"));
    }

    JSONArray commentsOf(String videoId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject comment : newestFirst(comments, "created")) {
            if (!comment.getString("video_id").equals(videoId))
                continue;
            JSONObject writer = find(users, "fb_id", comment.getString("fb_id"));
            list.put(new JSONObject(comment.toString()).put("user_info", new JSONObject().put("first_name", writer.optString("first_name"))
                    .put("last_name", writer.optString("last_name")).put("profile_pic", writer.optString("profile_pic"))));
        }
        return list;
    }

    // ---- the job-news API ----

    String news(String path, String query) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (query != null)
            for (String pair : query.split("&"))
                q.put(URLDecoder.decode(pair.split("=", 2)[0], "UTF-8"), pair.contains("=") ? URLDecoder.decode(pair.split("=", 2)[1], "UTF-8") : "");
        if (path.endsWith("api.php") && !q.containsKey("nid"))
            return new JSONObject().put("NewsApp", categories).toString();
        JSONArray list = new JSONArray();
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobJson(jobs.getJSONObject(i));
            boolean match = q.containsKey("nid") ? job.getString("nid").equals(q.get("nid"))
                    : !q.containsKey("recent_news") || job.getString("news_date").substring(0, 10).compareTo(q.get("recent_news").trim()) >= 0;
            if (match)
                list.put(job);
        }
        return list.length() == 0 ? "[]" : new JSONObject().put("NewsApp", list).toString();
    }

    /** Jobs are dated relative to today, so the seed stays within the last month; a job may give its own active_to. */
    JSONObject jobJson(JSONObject job) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -job.getInt("days_ago"));
        String posted = format.format(date.getTime());
        date.add(Calendar.DAY_OF_MONTH, job.getInt("active_days"));
        return new JSONObject().put("nid", job.getString("nid")).put("cid", job.getString("cid"))
                .put("news_heading", job.getString("news_heading")).put("news_date", posted)
                .put("category_name", find(categories, "cid", job.getString("cid")).getString("category_name"))
                .put("news_description", job.getString("news_description")).put("news_image", job.getString("news_image"))
                .put("active_from", posted).put("active_to", job.optString("active_to", format.format(date.getTime())));
    }
}
