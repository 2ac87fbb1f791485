/*
 * Stand-in for the app's servers: its own JSON server, the YouTube Data API v3, and YouTube's pages as
 * the NewPipe extractor stand-in (stubs/org/schabi/newpipe/extractor) reads them. A JDK HttpServer on a
 * free loopback port; every answer is computed from the request and one JSON data object (default
 * stubs/standin/data.json), which register, favourite sync and the API quota change.
 *
 * Routes (q: query parameters):
 *  GET  /<tab>            categories[tab] as {"<path>": {title, path, type, columns}}, in data order
 *  GET  /<path>           rows[path] ("home/nature"; "home/" for /home/; "" for /) as {items: [FeedBean],
 *                         pageInfo}
 *  POST /user             {action "reg"|"login", name, email, password} -> {code 0|1, message}
 *  POST /favourites       {email, items} -> {code, message, result: {items}}: the user's list plus the
 *                         posted entries it lacks (by id), kept for that user
 *  GET  /youtube/v3/search         q (all words in title/description), type (video, playlist; both by
 *                                  default), regionCode (drops videos blocked there), relatedToVideoId
 *                                  (all other videos), maxResults (5, at most 50), pageToken (an offset)
 *  GET  /youtube/v3/videos         id (comma list), part (snippet, statistics, contentDetails with
 *                                  regionRestriction.blocked)
 *  GET  /youtube/v3/playlistItems  playlistId, maxResults, pageToken
 *       Each YouTube call needs key == youtube.apiKey and spends a unit of youtube.quota; else 400
 *       keyInvalid / 403 quotaExceeded as {error: {code, message, errors: [{reason}]}}.
 *  GET  /extractor/stream?url=..watch?v=<id>   StreamInfo: media, subtitles, related (same channel first)
 *  GET  /extractor/comments?url=..watch?v=<id>, /extractor/channel?url=../channel/<id> (with its videos),
 *       /extractor/playlist?url=..list=<id> (all its videos)
 *  GET  /extractor/search?q=&filter=videos,playlists&page=n    pageSize items and the nextPage
 *  GET  /extractor/media/<id>.wav, /extractor/media/<id>.<lang>.vtt   a 1 s silent WAV; a WebVTT cue
 *  /mediation/            the mediation SDK's endpoints (MediationBackend)
 * Unknown paths and ids answer 404.
 *
 * Data:
 *  videos     [{id (11 chars), title, description, channel, duration (s), views, likes, dislikes,
 *               subtitles: [lang], blocked: [region], comments: [{author, text, likes}]}]
 *  channels   [{id, name, subscribers (absent: unknown)}]
 *  playlists  [{id, title, channel, videos: [video id]}]
 *  categories {tab: [{title, path, type (a Common.cellShape* value), columns}]}
 *  rows       {path: {items: [ref], pageInfo: {randomTake, versionCode, resultsPerPage, newMarketUrl,
 *               recAppIds}}}; a ref is a video id, or {video: id, encoded: true}, {playlist: id},
 *               {search: keyword} or {childPath, title}, each with optional allowed/blocked lists.
 *               All but plain videos go out with id and title encoded (URL-safe Base64 of UTF-8).
 *  users      [{email, name, password (MD5 hex), favourites: [FeedBean]}]
 *  youtube    {apiKey, quota} (absent: no key check, no quota)
 *  pageSize   extractor search page size (10)
 *  adUnits    the mediation SDK's section
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StandInServer {
    private static final String JSON = "application/json; charset=utf-8";
    private final HttpServer http;
    private final JsonObject data;

    private StandInServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    public static StandInServer start(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return start(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public static StandInServer start(JsonObject data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StandInServer server = new StandInServer(http, data);
        for (String prefix : new String[] {"/", "/youtube/v3/", "/extractor/"}) {
            http.createContext(prefix, ex -> server.answer(ex, prefix));
        }
        MediationBackend.install(http, data);
        http.start();
        return server;
    }

    /**
     * The base is plain http on the loopback address, at a port the system picked at start,
     * whereas the real services answer over https under their own hosts.
     */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** An answer: thrown by the routes for anything but 200 JSON. */
    private static final class Reply extends RuntimeException {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            super(null, null, false, false);
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Reply(int code, JsonObject body) {
            this(code, JSON, body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Reply notFound(String what) {
        return new Reply(404, obj("code", 404, "message", "Not found: " + what));
    }

    private synchronized void answer(HttpExchange ex, String prefix) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().substring(prefix.length());
            Map<String, String> q = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JsonObject body = "POST".equals(ex.getRequestMethod())
                    ? JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                    : null;
            reply = new Reply(200, prefix.length() == 1 ? app(path, body) : prefix.startsWith("/y") ? youtube(path, q) : extractor(path, q));
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            reply = new Reply(400, obj("code", 400, "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().add("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    // ---- the app's JSON API ----

    private JsonObject app(String path, JsonObject body) {
        if (body != null) {
            return path.equals("user") ? user(body) : sync(body);
        }
        JsonObject categories = section("categories");
        if (categories.has(path)) {
            JsonObject map = new JsonObject();
            categories.getAsJsonArray(path).forEach(c -> map.add(str(c.getAsJsonObject(), "path"), c));
            return map;
        }
        JsonObject row = section("rows").getAsJsonObject(path);
        if (row == null) throw notFound(path);
        JsonArray items = new JsonArray();
        for (JsonElement ref : list(row, "items")) {
            items.add(feedItem(ref.isJsonPrimitive() ? obj("video", ref.getAsString()) : ref.getAsJsonObject()));
        }
        return obj("items", items, "pageInfo", row.has("pageInfo") ? row.get("pageInfo") : new JsonObject());
    }

    private JsonObject feedItem(JsonObject ref) {
        JsonObject item;
        boolean encode = true;
        if (ref.has("video")) {
            JsonObject v = require("videos", str(ref, "video"));
            long likes = num(v, "likes"), votes = likes + num(v, "dislikes");
            item = obj("id", str(v, "id"), "title", str(v, "title"), "imgurl", thumb(str(v, "id")), "description", str(v, "description"),
                    "statisticsNoShow", obj("viewCount", num(v, "views"), "duration", num(v, "duration") / 60.0,
                            "score", votes == 0 ? 0 : likes * 100.0 / votes, "commentCount", list(v, "comments").size()));
            encode = ref.has("encoded") && ref.get("encoded").getAsBoolean();
        } else if (ref.has("playlist")) {
            JsonObject p = require("playlists", str(ref, "playlist"));
            item = obj("id", "", "title", str(p, "title"), "playlistId", str(p, "id"), "imgurl", thumb(firstVideo(p)));
        } else if (ref.has("search")) {
            item = obj("id", "", "title", str(ref, "search"), "search", true);
        } else {
            item = obj("id", "", "title", str(ref, "title"), "childPath", str(ref, "childPath"));
        }
        for (String key : new String[] {"allowed", "blocked"}) {
            if (ref.has(key)) item.add(key, ref.get(key));
        }
        for (String key : encode ? new String[] {"id", "title"} : new String[0]) {
            item.addProperty(key, Base64.getUrlEncoder().encodeToString(str(item, key).getBytes(StandardCharsets.UTF_8)));
        }
        return item;
    }

    private JsonObject user(JsonObject b) {
        JsonObject user = find("users", "email", str(b, "email"));
        if ("reg".equals(str(b, "action"))) {
            if (user != null) return obj("code", 1, "message", "This e-mail is already registered");
            list(data, "users").add(obj("email", str(b, "email"), "name", str(b, "name"), "password", str(b, "password")));
            return obj("code", 0, "message", "Registered");
        }
        boolean ok = user != null && str(user, "password").equals(str(b, "password"));
        return obj("code", ok ? 0 : 1, "message", ok ? "Logged in" : "Wrong e-mail or password");
    }

    private JsonObject sync(JsonObject b) {
        JsonObject user = find("users", "email", str(b, "email"));
        if (user == null) return obj("code", 1, "message", "Please log in first");
        JsonArray favourites = list(user, "favourites");
        Set<String> ids = new HashSet<>();
        favourites.forEach(f -> ids.add(str(f.getAsJsonObject(), "id")));
        for (JsonElement f : list(b, "items")) {
            if (ids.add(str(f.getAsJsonObject(), "id"))) favourites.add(f);
        }
        return obj("code", 0, "message", "Synced", "result", obj("items", favourites));
    }

    // ---- the YouTube Data API v3 ----

    private JsonObject youtube(String path, Map<String, String> q) {
        JsonObject yt = data.getAsJsonObject("youtube");
        if (yt != null && !str(yt, "apiKey").equals(q.get("key"))) throw ytError(400, "API key not valid.", "keyInvalid");
        // Each YouTube call spends exactly one unit, and only after the key and quota checks pass.
        // The real Data API charges by method, with a search costing 100 units, so a quota of 3
        // here allows three searches.
        if (yt != null && num(yt, "quota") <= 0) throw ytError(403, "You have exceeded your quota.", "quotaExceeded");
        if (yt != null) yt.addProperty("quota", num(yt, "quota") - 1);
        List<JsonObject> items = new ArrayList<>();
        if (path.equals("search")) {
            // Channels are never returned here, and type defaults to videos and playlists, whereas
            // the real API's default type also includes channels.
            String type = q.getOrDefault("type", "video,playlist"), related = q.get("relatedToVideoId");
            JsonPrimitive region = new JsonPrimitive(q.getOrDefault("regionCode", ""));
            for (JsonElement e : type.contains("video") ? list(data, "videos") : new JsonArray()) {
                JsonObject v = e.getAsJsonObject();
                // Hits come in data order, videos before playlists, matched by plain word
                // containment with no relevance ranking. With relatedToVideoId, every other video
                // matches and playlists are left out.
                if ((related != null ? !str(v, "id").equals(related) : matches(v, q.get("q"))) && !list(v, "blocked").contains(region)) {
                    items.add(obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#video", "videoId", str(v, "id")), "snippet", snippet(v)));
                }
            }
            for (JsonElement e : type.contains("playlist") && related == null ? list(data, "playlists") : new JsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (matches(p, q.get("q"))) {
                    // A playlist hit borrows its first video's snippet, so its description,
                    // channel and thumbnails are that video's, and only the title is the
                    // playlist's own, unlike the real API.
                    JsonObject snippet = snippet(require("videos", firstVideo(p)));
                    snippet.addProperty("title", str(p, "title"));
                    items.add(obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#playlist", "playlistId", str(p, "id")), "snippet", snippet));
                }
            }
        } else if (path.equals("videos")) {
            String part = q.getOrDefault("part", "");
            for (String id : q.getOrDefault("id", "").split(",")) {
                JsonObject v = find("videos", "id", id);
                if (v == null) continue;
                long s = num(v, "duration");
                // Hours, minutes and seconds always all appear, so 75 s gives PT0H1M15S, where the
                // real API writes PT1M15S.
                JsonObject details = obj("duration", "PT" + s / 3600 + "H" + s % 3600 / 60 + "M" + s % 60 + "S");
                if (list(v, "blocked").size() > 0) details.add("regionRestriction", obj("blocked", v.get("blocked")));
                items.add(obj("kind", "youtube#video", "id", id, "snippet", part.contains("snippet") ? snippet(v) : null,
                        "statistics", part.contains("statistics") ? obj("viewCount", "" + num(v, "views"), "likeCount", "" + num(v, "likes"),
                                "commentCount", "" + list(v, "comments").size()) : null,
                        "contentDetails", part.contains("contentDetails") ? details : null));
            }
        } else if (path.equals("playlistItems")) {
            JsonObject p = find("playlists", "id", q.get("playlistId"));
            if (p == null) throw ytError(404, "The playlist cannot be found.", "playlistNotFound");
            for (JsonElement id : list(p, "videos")) {
                JsonObject snippet = snippet(require("videos", id.getAsString()));
                snippet.addProperty("position", items.size());
                snippet.add("resourceId", obj("kind", "youtube#video", "videoId", id));
                items.add(obj("kind", "youtube#playlistItem", "snippet", snippet));
            }
        } else {
            throw notFound(path);
        }
        // pageToken is a plain offset, and nextPageToken is the next offset as decimal text. For
        // example, 12 hits with maxResults 5 and pageToken 5 give hits 5 to 9 and the token 10.
        // Real tokens are opaque, and a token that is not a number ends here as a 400 from answer.
        int size = Math.min(50, Integer.parseInt(q.getOrDefault("maxResults", path.equals("videos") ? "50" : "5")));
        int from = Integer.parseInt(q.getOrDefault("pageToken", "0"));
        return obj("items", toArray(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))),
                "pageInfo", obj("totalResults", items.size(), "resultsPerPage", size),
                "nextPageToken", from + size < items.size() ? String.valueOf(from + size) : null);
    }

    private static Reply ytError(int code, String message, String reason) {
        JsonArray errors = new JsonArray();
        errors.add(obj("reason", reason));
        return new Reply(code, obj("error", obj("code", code, "message", message, "errors", errors)));
    }

    private JsonObject snippet(JsonObject v) {
        // Both default and high point at the hqdefault image with no size fields, and publishedAt
        // is absent. Real snippets differ: their default thumbnail is a smaller image.
        JsonObject thumb = obj("url", thumb(str(v, "id")));
        return obj("title", str(v, "title"), "description", str(v, "description"), "channelId", str(v, "channel"),
                "channelTitle", channelName(str(v, "channel")), "thumbnails", obj("default", thumb, "high", thumb));
    }

    // ---- the pages the extractor reads ----

    private JsonObject extractor(String path, Map<String, String> q) {
        String url = q.getOrDefault("url", "");
        if (path.startsWith("media/")) {
            String[] name = path.substring(6).split("\\.");
            JsonObject v = require("videos", name[0]);
            if (name[name.length - 1].equals("vtt")) {
                throw new Reply(200, "text/vtt", ("WEBVTT\n\n00:00.000 --> 00:01.000\n" + str(v, "title") + " [" + name[1] + "]\n")
                        .getBytes(StandardCharsets.UTF_8));
            }
            ByteBuffer wav = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
            while (wav.hasRemaining()) wav.put((byte) 128);
            throw new Reply(200, "audio/wav", wav.array());
        }
        JsonArray items = new JsonArray();
        switch (path) {
            case "stream": {
                // Related items hold every other video in the data, same channel first, with no
                // limit or paging, rather than any choice YouTube would make.
                JsonObject v = require("videos", param(url, "v=")), info = streamItem(v);
                String id = str(v, "id"), media = baseUrl() + "/extractor/media/" + id;
                JsonArray subtitles = new JsonArray();
                list(v, "subtitles").forEach(lang -> subtitles.add(
                        obj("url", media + "." + lang.getAsString() + ".vtt", "languageCode", lang, "format", "VTT")));
                for (boolean sameChannel : new boolean[] {true, false}) {
                    for (JsonElement e : list(data, "videos")) {
                        if (e != v && str(e.getAsJsonObject(), "channel").equals(str(v, "channel")) == sameChannel) {
                            items.add(streamItem(e.getAsJsonObject()));
                        }
                    }
                }
                return merge(info, "id", id, "likeCount", num(v, "likes"), "dislikeCount", num(v, "dislikes"),
                        "uploaderAvatarUrl", avatar(str(v, "channel")), "videoStreams", arrayOf(obj("url", media + ".wav")),
                        "subtitles", subtitles, "relatedItems", items);
            }
            case "channel": {
                JsonObject c = require("channels", url.substring(url.indexOf("/channel/") + 9));
                String id = str(c, "id");
                list(data, "videos").forEach(e -> {
                    if (str(e.getAsJsonObject(), "channel").equals(id)) items.add(streamItem(e.getAsJsonObject()));
                });
                return obj("id", id, "url", channelUrl(id), "name", str(c, "name"), "avatarUrl", avatar(id),
                        "bannerUrl", "https://yt3.ggpht.com/banner/" + id,
                        "subscriberCount", c.has("subscribers") ? num(c, "subscribers") : -1, "relatedItems", items);
            }
            case "playlist": {
                JsonObject p = require("playlists", param(url, "list="));
                list(p, "videos").forEach(id -> items.add(streamItem(require("videos", id.getAsString()))));
                return obj("id", str(p, "id"), "url", url, "name", str(p, "title"), "relatedItems", items);
            }
            case "search": {
                List<JsonObject> hits = new ArrayList<>();
                String filter = q.getOrDefault("filter", "videos");
                for (String section : new String[] {"videos", "playlists"}) {
                    for (JsonElement e : filter.contains(section) ? list(data, section) : new JsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        if (matches(o, q.get("q"))) hits.add(section.equals("videos") ? streamItem(o) : playlistItem(o));
                    }
                }
                int size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 10;
                int page = Integer.parseInt(q.getOrDefault("page", "0")), to = Math.min(page * size + size, hits.size());
                return obj("relatedItems", toArray(hits.subList(Math.min(page * size, to), to)),
                        "nextPage", to < hits.size() ? obj("url", "search?q=" + enc(q.get("q")) + "&filter=" + enc(filter) + "&page=" + (page + 1)) : null);
            }
            case "comments": {
                JsonObject v = require("videos", param(url, "v="));
                for (JsonElement e : list(v, "comments")) {
                    JsonObject c = e.getAsJsonObject();
                    items.add(obj("infoType", "COMMENT", "url", url, "name", str(c, "author"), "uploaderName", str(c, "author"),
                            "commentText", str(c, "text"), "likeCount", num(c, "likes"),
                            "uploaderAvatarUrl", "https://yt3.ggpht.com/user/" + enc(str(c, "author")) + "=s48"));
                }
                return obj("id", str(v, "id"), "url", url, "name", str(v, "title"), "relatedItems", items);
            }
            default:
                throw notFound(path);
        }
    }

    private JsonObject streamItem(JsonObject v) {
        return obj("infoType", "STREAM", "url", "https://www.youtube.com/watch?v=" + str(v, "id"), "name", str(v, "title"),
                "thumbnailUrl", thumb(str(v, "id")), "uploaderName", channelName(str(v, "channel")),
                "uploaderUrl", channelUrl(str(v, "channel")), "duration", num(v, "duration"), "viewCount", num(v, "views"));
    }

    private JsonObject playlistItem(JsonObject p) {
        return obj("infoType", "PLAYLIST", "url", "https://www.youtube.com/playlist?list=" + str(p, "id"), "name", str(p, "title"),
                "thumbnailUrl", thumb(firstVideo(p)), "uploaderName", channelName(str(p, "channel")), "streamCount", list(p, "videos").size());
    }

    // ---- helpers ----

    /** The hqdefault thumbnail address: the app reads the video id at its characters 23 to 34. */
    private static String thumb(String videoId) {
        return "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg";
    }

    private static String avatar(String channelId) {
        return "https://yt3.ggpht.com/" + channelId + "=s48";
    }

    private static String channelUrl(String id) {
        return "https://www.youtube.com/channel/" + id;
    }

    private String channelName(String id) {
        JsonObject channel = find("channels", "id", id);
        return channel == null ? null : str(channel, "name");
    }

    private static String firstVideo(JsonObject playlist) {
        return list(playlist, "videos").get(0).getAsString();
    }

    /** A URL parameter's value: param("watch?v=abc&t=1", "v=") is "abc". */
    private static String param(String url, String key) {
        int at = url.indexOf(key);
        return at < 0 ? "" : url.substring(at + key.length()).split("&")[0];
    }

    /** Every word of words is in the item's title or description. */
    private static boolean matches(JsonObject item, String words) {
        String text = (str(item, "title") + " " + str(item, "description")).toLowerCase(Locale.ROOT);
        for (String w : String.valueOf(words == null ? "" : words).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.contains(w)) return false;
        }
        return true;
    }

    private JsonObject section(String name) {
        return data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
    }

    private JsonObject find(String section, String key, String value) {
        for (JsonElement e : list(data, section)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject require(String section, String id) {
        JsonObject found = find(section, "id", id);
        if (found == null) throw notFound(section + " " + id);
        return found;
    }

    /** o's array under key, added when absent. */
    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static JsonArray arrayOf(JsonObject... items) {
        return toArray(List.of(items));
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** A JSON object from key/value pairs (String, Number, Boolean or JsonElement values; null ones left out). */
    private static JsonObject obj(Object... kv) {
        return merge(new JsonObject(), kv);
    }

    private static JsonObject merge(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
