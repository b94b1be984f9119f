// Stand-in for the app's back-end server (not available): computes every answer from data.json and from what earlier calls stored.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final Charset LATIN1 = StandardCharsets.ISO_8859_1;
    private static final String ALL = "全部";
    private static final int SEGMENT_SECONDS = 10;
    private static final int SUGGESTION_PAGE_SIZE = 6;
    private static final String[] VIDEO_FIELDS = {"movieId", "name", "img", "score", "movieTypeName", "album", "status", "topicId", "desc"};
    private static final Object NOT_FOUND = new Object();
    private static final Pattern MEDIA = Pattern.compile("^/(video|live|vod)/([^/.]+)(?:/(\\d+))?(?:\\.m3u8|/(\\d+)\\.ts)$");
    private static final Pattern DOUBAN = Pattern.compile("^/api/v2/movie/([^/]+)/interests$");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final JSONObject data;
    private final Map<Integer, JSONObject> videos = new LinkedHashMap<>();
    private final Map<String, JSONArray> vodsByName = new HashMap<>();
    private final Map<String, JSONObject> vodsByHash = new HashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> usersBySource = new HashMap<>();
    private final Map<String, List<Integer>> favorites = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, JSONObject> feeds = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int commentCount;
    private String loggedIn;

    private BackendServer(int port) throws IOException {
        data = JSON.parseObject(new String(BackendServer.class.getResourceAsStream("data.json").readAllBytes(), UTF8), Feature.OrderedField);
        for (Object v : data.getJSONArray("videos")) {
            videos.put(((JSONObject) v).getInteger("movieId"), (JSONObject) v);
        }
        for (Object vod : data.getJSONArray("vods")) {
            vodsByName.put(((JSONObject) vod).getString("name"), ((JSONObject) vod).getJSONArray("resources"));
            for (Object r : ((JSONObject) vod).getJSONArray("resources")) {
                vodsByHash.put(((JSONObject) r).getString("hash"), (JSONObject) r);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** For tests: the calls received so far, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** For tests: the version code of the release in the data's "update". */
    public synchronized void setUpdateVcode(int vcode) {
        data.getJSONObject("update").put("vcode", vcode);
    }

    /** For tests: adds a video (fields as in data.json's "videos") to the catalogue. */
    public synchronized void addVideo(JSONObject video) {
        videos.put(video.getInteger("movieId"), video);
    }

    /** For tests: adds an entry (fields as in data.json) to one of its lists, e.g. "topics" or "doulists". */
    public synchronized void add(String list, JSONObject entry) {
        data.getJSONArray(list).add(entry);
    }

    /** A failed call: status and message of the envelope (sent with HTTP 200, so that the app reads them). */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Reply {
        final int code;
        final String type;
        final byte[] bytes;

        Reply(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            reply = answer(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes(),
                    host != null ? host : "127.0.0.1:" + getPort());
        } catch (Exception e) {
            reply = json(500, obj("status", 500, "message", "服务器错误: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("X-Reqid", uuid());
        exchange.sendResponseHeaders(reply.code, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.bytes);
        out.close();
    }

    private synchronized Reply answer(String method, String path, String query, String contentType, byte[] body, String host) throws Exception {
        requests.add(method + " " + path + (query == null ? "" : "?" + URLDecoder.decode(query, UTF8)));
        Map<String, String> p = params(query);
        if ("POST".equals(method) && contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            p.putAll(params(new String(body, UTF8)));
        }
        try {
            if ("POST".equals(method) && (path.equals("/") || path.equals("/upload"))) {
                return upload(contentType, body);
            }
            Matcher media = MEDIA.matcher(path);
            Matcher douban = DOUBAN.matcher(path);
            if ("GET".equals(method) && media.matches()) {
                try {
                    return media(media.group(1), media.group(2), media.group(3), media.group(4), p, host);
                } catch (RuntimeException e) {
                    return json(404, obj("status", 404, "message", "视频不存在"));
                }
            } else if ("GET".equals(method) && path.startsWith("/files/") && files.containsKey(URLDecoder.decode(path.substring(7), UTF8))) {
                byte[] file = files.get(URLDecoder.decode(path.substring(7), UTF8));
                boolean png = file.length > 1 && file[0] == (byte) 0x89 && file[1] == 'P';
                boolean jpg = file.length > 1 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8;
                return new Reply(200, png ? "image/png" : jpg ? "image/jpeg" : "application/octet-stream", file);
            } else if ("GET".equals(method) && douban.matches()) {
                return json(200, interests(URLDecoder.decode(douban.group(1), UTF8), p));
            }
            Object result = route(method + " " + path, p, host);
            return result == NOT_FOUND ? json(404, obj("status", 404, "message", "接口不存在")) : json(200, obj("status", 200, "message", "", "body", result));
        } catch (Fail f) {
            return json(200, obj("status", f.status, "message", f.getMessage()));
        } catch (RuntimeException e) {
            return json(200, obj("status", 400, "message", "参数错误"));
        }
    }

    private Object route(String call, Map<String, String> p, String host) {
        switch (call) {
            case "GET /api/index":
                return obj("doubanList", page(doulists(), 1, 3), "doubanTopicList", topics(3),
                        "suggestions", page(videoList(data.getJSONArray("suggestions")), 1, SUGGESTION_PAGE_SIZE));
            case "GET /api/more_doubantopic_list":
                return page(topics(Integer.MAX_VALUE), p);
            case "GET /api/more_douban_topic_items":
                return page(videoList(find("topics", "id", p.get("id"), "专题不存在").getJSONArray("items")), p);
            case "GET /api/more_doulist":
                return page(doulists(), p);
            case "GET /api/doulist_info":
                return pick(find("doulists", "id", p.get("id"), "片单不存在"), "id", "title", "desc", "followers_count", "merged_cover_url");
            case "GET /api/doulist_items":
                List<Object> items = new ArrayList<>();
                for (Object o : find("doulists", "id", p.get("id"), "片单不存在").getJSONArray("items")) {
                    JSONObject v = video(((JSONObject) o).getString("movieId"));
                    items.add(obj("movieId", v.get("movieId"), "name", v.get("name"), "img", v.get("img"), "score", v.get("score"),
                            "movieDesc", v.get("desc"), "comment", ((JSONObject) o).get("comment"), "album", v.get("album"), "topicId", v.get("topicId")));
                }
                return page(items, p);
            case "GET /api/suggestion":
                return page(videoList(data.getJSONArray("suggestions")), intParam(p, "page", 1), SUGGESTION_PAGE_SIZE);
            case "GET /api/videos":
                return search(p.get("keywords"), false);
            case "GET /api/videosfilter":
                List<JSONObject> ofType = ofType(p.get("type"));
                if (ofType.isEmpty()) {
                    throw new Fail(404, "未知的影片类型");
                }
                List<String> years = distinct(ofType, "year");
                Collections.sort(years.subList(1, years.size()), Collections.reverseOrder());
                return obj("types", distinct(ofType, "genre"), "areas", distinct(ofType, "area"), "years", years);
            case "POST /api/videos":
                return filtered(p);
            case "GET /api/video":
                JSONObject v = video(p.get("videoId"));
                List<Object> episodes = new ArrayList<>();
                for (int n = 1; n <= v.getIntValue("episodes"); n++) {
                    int vid = v.getIntValue("movieId") * 100 + n;
                    episodes.add(obj("vid", vid, "aid", v.get("movieId"), "videoName", v.getBooleanValue("album") ? v.getString("name") + " 第" + n + "集" : v.get("name"),
                            "playerUrl", "http://" + host + "/video/" + vid + ".m3u8"));
                }
                return detail(v, episodes);
            case "GET /api/vodsearch":
                return search(p.get("key"), true);
            case "GET /api/vodresources":
                List<Object> resources = new ArrayList<>();
                for (Object o : vods(p.get("videoName"))) {
                    JSONObject r = pick((JSONObject) o, "title", "fileSize", "downloadCount", "hot", "createTime", "hash");
                    r.put("playerUrl", vodUrl(host, r.getString("hash")));
                    resources.add(r);
                }
                return resources;
            case "GET /api/vodvideomagnetinfo":
                List<Object> magnets = new ArrayList<>();
                JSONArray names = get(vodsByHash, p.get("hash"), "资源不存在").getJSONArray("files");
                for (int i = 0; i < names.size(); i++) {
                    magnets.add(obj("name", names.get(i), "index", i));
                }
                return magnets;
            case "GET /api/tvlives":
                List<Object> channels = new ArrayList<>();
                for (Object o : data.getJSONArray("tvlives")) {
                    JSONObject c = pick((JSONObject) o, "id", "name");
                    c.put("playUrl", "http://" + host + "/live/" + c.get("id") + ".m3u8");
                    channels.add(c);
                }
                return channels;
            case "GET /api/tvepgs":
                return find("tvlives", "id", p.get("videoId"), "频道不存在").getJSONArray("epgs");
            case "POST /api/feedback":
                Map<String, String> feedback = new LinkedHashMap<>();
                for (String key : new String[]{"aid", "vid", "md5", "type", "info"}) {
                    feedback.put(key, p.get(key));
                }
                feedbacks.add(feedback);
                return feedbacks.size();
            case "GET /btmovie/CheckForUpdate":
                // APPUpdateManager compares the vcode with its own
                return pick(data.getJSONObject("update"), "vcode", "downloadurl", "updateInfo", "force");
            case "POST /user/login":
                return login(p);
            case "GET /user/bindPushClientId":
                JSONObject user = user(p.get("userId"));
                user.put("pushClientId", p.get("cliendId"));
                return user;
            case "POST /user/videofavorite":
                List<Integer> list = favorites.get(user(p.get("userId")).getString("userid"));
                for (Object id : JSON.parseArray(p.get("movies"))) {
                    Integer movieId = Integer.valueOf(id.toString());
                    if (videos.containsKey(movieId)) {
                        list.remove(movieId);
                        if (Boolean.parseBoolean(p.get("favorite"))) {
                            list.add(movieId);
                        }
                    }
                }
                return list.size();
            case "GET /user/videofavorites":
                List<Object> favs = new ArrayList<>();
                for (Integer id : favorites.get(user(p.get("userId")).getString("userid"))) {
                    v = videos.get(id);
                    favs.add(0, obj("videoId", String.valueOf(id), "name", v.get("name"), "url", v.get("img"), "type", v.get("movieTypeName"),
                            "topicId", v.get("topicId"), "isAlbum", v.get("album")));
                }
                return page(favs, p);
            case "GET /user/playVideoAdSuccess":
                return addScore(user(p.get("userId")), 10);
            case "GET /user/playSuccess":
                return addScore(user(p.get("userId")), 1);
            case "GET /community/feedtopics":
                return data.getJSONArray("feedtopics");
            case "GET /community/utoken":
                // the form the Qiniu SDK parses: <access key>:<sign>:<url-safe base64 of the JSON policy with scope and deadline>
                String policy = obj("scope", "movieheaven", "deadline", System.currentTimeMillis() / 1000 + 3600).toJSONString();
                // The middle part is a random id, not the url-safe base64 HMAC-SHA1 signature of
                // the encoded policy that a real Qiniu upload token carries, so only this stub's
                // own upload handler accepts the token.
                String token = "movieheaven:" + uuid() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(UTF8));
                tokens.add(token);
                return token;
            case "POST /community/addfeed":
                return addFeed(p);
            case "GET /community/feeds":
                return feeds(p);
            case "GET /community/feedDetail":
                return feedOut(get(feeds, p.get("feedId"), "动态不存在"), p.get("userId"));
            case "POST /community/likefeed":
                String userId = user(p.get("userId")).getString("userid");
                String feedId = get(feeds, p.get("feedId"), "动态不存在").getString("feedid");
                if (Boolean.parseBoolean(p.get("like"))) {
                    likes.get(feedId).add(userId);
                } else {
                    likes.get(feedId).remove(userId);
                }
                return obj("feedid", feedId, "feedlikecount", likes.get(feedId).size(), "isLiked", likes.get(feedId).contains(userId));
            case "GET /community/feedcomments":
                List<Object> out = new ArrayList<>();
                for (JSONObject c : comments.get(get(feeds, p.get("feedId"), "动态不存在").getString("feedid"))) {
                    out.add(0, commentOut(c));
                }
                return page(out, p);
            case "POST /community/commentfeed":
                return comment(p);
            default:
                return NOT_FOUND;
        }
    }

    // ---- catalogue

    private JSONObject video(String id) {
        return get(videos, Integer.valueOf(id), "影片不存在");
    }

    private List<Object> videoList(JSONArray ids) {
        List<Object> list = new ArrayList<>();
        for (Object id : ids) {
            list.add(pick(video(id.toString()), VIDEO_FIELDS));
        }
        return list;
    }

    private List<Object> topics(int subjects) {
        List<Object> list = new ArrayList<>();
        for (Object o : data.getJSONArray("topics")) {
            JSONArray items = ((JSONObject) o).getJSONArray("items");
            list.add(obj("id", ((JSONObject) o).get("id"), "name", ((JSONObject) o).get("name"),
                    "subjects", videoList(new JSONArray(items.subList(0, Math.min(subjects, items.size()))))));
        }
        return list;
    }

    private List<Object> doulists() {
        List<Object> list = new ArrayList<>();
        for (Object o : data.getJSONArray("doulists")) {
            list.add(pick((JSONObject) o, "id", "title", "desc", "followers_count", "merged_cover_url"));
        }
        return list;
    }

    private JSONObject find(String table, String key, String value, String missing) {
        for (Object o : data.getJSONArray(table)) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(value)) {
                return (JSONObject) o;
            }
        }
        throw new Fail(404, missing);
    }

    /** Catalogue videos whose name holds every whitespace-separated word; with vod, only those the cloud lists ("vods", resources or not). */
    private List<Object> search(String keywords, boolean vod) {
        List<Object> list = new ArrayList<>();
        next:
        for (JSONObject v : keywords == null || keywords.trim().isEmpty() ? new ArrayList<JSONObject>() : videos.values()) {
            for (String word : keywords.trim().split("\\s+")) {
                if (!v.getString("name").contains(word)) {
                    continue next;
                }
            }
            if (!vod || vodsByName.containsKey(v.getString("name"))) {
                list.add(pick(v, VIDEO_FIELDS));
            }
        }
        return list;
    }

    private List<JSONObject> ofType(String type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : videos.values()) {
            if (v.getString("type").equals(type)) {
                list.add(v);
            }
        }
        return list;
    }

    private static List<String> distinct(List<JSONObject> list, String field) {
        List<String> values = new ArrayList<>(Arrays.asList(ALL));
        for (JSONObject v : list) {
            if (!values.contains(v.getString(field))) {
                values.add(v.getString(field));
            }
        }
        return values;
    }

    /** type exact; year, country (area) and genre exact unless 全部 or empty; sorted descending by the sortby field; paged. */
    private List<Object> filtered(Map<String, String> p) {
        // sortby sent by FilterView: time (最新), review (最热, the hot field), score (好评)
        final String field = "review".equals(p.get("sortby")) ? "hot" : p.get("sortby");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : ofType(p.get("type"))) {
            if (accepts(p.get("year"), v.getString("year")) && accepts(p.get("country"), v.getString("area")) && accepts(p.get("genre"), v.getString("genre"))) {
                list.add(v);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return field.equals("time") ? b.getString(field).compareTo(a.getString(field)) : Double.compare(b.getDoubleValue(field), a.getDoubleValue(field));
            }
        });
        List<Object> out = new ArrayList<>();
        for (JSONObject v : list) {
            out.add(pick(v, VIDEO_FIELDS));
        }
        return page(out, p);
    }

    private static boolean accepts(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(ALL) || wanted.equals(value);
    }

    /** isFavorite: whether the user last logged in (the one client) has favourited it; the call carries no user. */
    private JSONObject detail(JSONObject v, List<Object> episodes) {
        JSONObject d = pick(v, "movieId", "album", "img", "desc", "topicId");
        d.put("isFavorite", loggedIn != null && favorites.get(loggedIn).contains(v.getInteger("movieId")));
        d.put("videos", episodes);
        return d;
    }

    private JSONArray vods(String name) {
        return vodsByName.containsKey(name) ? vodsByName.get(name) : new JSONArray();
    }

    private static String vodUrl(String host, String hash) {
        return "http://" + host + "/vod/" + hash + ".m3u8?hash=" + hash;
    }

    /** Douban's comment API: start is 1-based. */
    private JSONObject interests(String topicId, Map<String, String> p) {
        JSONArray all = data.getJSONObject("comments").containsKey(topicId) ? data.getJSONObject("comments").getJSONArray(topicId) : new JSONArray();
        int start = Math.max(intParam(p, "start", 1), 1);
        List<Object> list = new ArrayList<>();
        for (int i = start - 1; i < Math.min(all.size(), start - 1 + intParam(p, "count", 20)); i++) {
            JSONObject c = all.getJSONObject(i);
            list.add(obj("create_time", c.get("create_time"), "comment", c.get("comment"),
                    "user", obj("name", c.get("name"), "avatar", c.get("avatar")), "rating", obj("value", c.get("rating"))));
        }
        return obj("interests", list);
    }

    /**
     * /video/<vid>.m3u8, /live/<id>.m3u8 (live: the 3 latest segments, no ENDLIST), /vod/<hash>.m3u8?index=i, and their
     * segments .../<n>.ts (vod: /vod/<hash>/<i>/<n>.ts): 188-byte TS-like packets, a count and pattern given by the path.
     */
    private Reply media(String kind, String id, String sub, String segment, Map<String, String> p, String host) {
        int count = -1;
        String base = "/" + kind + "/" + id;
        if (kind.equals("video") && sub == null) {
            int vid = Integer.parseInt(id);
            JSONObject v = videos.get(vid / 100);
            count = vid % 100 >= 1 && vid % 100 <= v.getIntValue("episodes") ? v.getIntValue("segments") : 0;
        } else if (kind.equals("live") && sub == null) {
            find("tvlives", "id", id, "频道不存在");
        } else if (kind.equals("vod")) {
            int index = sub != null ? Integer.parseInt(sub) : intParam(p, "index", 0);
            JSONObject r = get(vodsByHash, id, "资源不存在");
            count = index < r.getJSONArray("files").size() ? r.getIntValue("segments") : 0;
            base += "/" + index;
        } else {
            count = 0;
        }
        int n = segment != null ? Integer.parseInt(segment) : 0;
        if (count == 0 || count > 0 && n >= count) {
            throw new Fail(404, "视频不存在");
        }
        if (segment != null) {
            int seed = (base + "/" + n).hashCode();
            byte[] bytes = new byte[188 * (11 + Math.abs(seed % 11))];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = i % 188 == 0 ? 0x47 : (byte) ((seed >>> (i % 4 * 8)) + i / 188);
            }
            return new Reply(200, "video/mp2t", bytes);
        }
        int first = count < 0 ? (int) (System.currentTimeMillis() / 1000 / SEGMENT_SECONDS % 1000000) : 0;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (int i = first; i < (count < 0 ? first + 3 : count); i++) {
            m3u8.append("#EXTINF:").append(i == count - 1 ? 4 + Math.abs(base.hashCode() % 6) : SEGMENT_SECONDS)
                    .append(",\nhttp://").append(host).append(base).append('/').append(i).append(".ts\n");
        }
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.append(count < 0 ? "" : "#EXT-X-ENDLIST\n").toString().getBytes(UTF8));
    }

    // ---- users

    /** The same (usersource, usersourceid) gives the same user; vip when the data lists "usersource:usersourceid". */
    private JSONObject login(Map<String, String> p) {
        if (isEmpty(p.get("usersource")) || isEmpty(p.get("usersourceid"))) {
            throw new Fail(400, "登录信息不完整");
        }
        String source = p.get("usersource") + ":" + p.get("usersourceid");
        JSONObject user = usersBySource.get(source);
        if (user == null) {
            user = obj("userid", "u" + (users.size() + 1), "accesstoken", uuid(), "username", "", "userimg", "", "userscore", 0,
                    "vip", data.getJSONArray("vipSources").contains(source), "pushClientId", "");
            users.put(user.getString("userid"), user);
            usersBySource.put(source, user);
            favorites.put(user.getString("userid"), new ArrayList<Integer>());
        }
        for (String key : new String[]{"username", "userimg"}) {
            if (!isEmpty(p.get(key))) {
                user.put(key, p.get(key));
            }
        }
        loggedIn = user.getString("userid");
        return user;
    }

    private JSONObject user(String id) {
        return get(users, id, "用户不存在, 请重新登录");
    }

    /** A user as others see it: no token, no push id. */
    private JSONObject publicUser(String id) {
        return users.containsKey(id) ? pick(users.get(id), "userid", "username", "userimg", "userscore", "vip") : null;
    }

    private static JSONObject addScore(JSONObject user, int points) {
        user.put("userscore", user.getIntValue("userscore") + points);
        return user;
    }

    // ---- community

    /** feedimages: the "$"-joined image JSON objects (origin, 360, 750) that FileUploadManager makes. */
    private JSONObject addFeed(Map<String, String> p) {
        JSONObject user = user(p.get("userId"));
        String content = p.get("feedcontent") == null ? "" : p.get("feedcontent").trim();
        List<Object> images = new ArrayList<>();
        for (String image : isEmpty(p.get("feedimages")) ? new String[0] : p.get("feedimages").split("\\$")) {
            images.add(JSON.parseObject(image, Feature.OrderedField));
        }
        if (content.isEmpty() && images.isEmpty()) {
            throw new Fail(400, "内容不能为空");
        }
        find("feedtopics", "topicid", p.get("feedTopic"), "话题不存在");
        JSONObject feed = obj("feedid", "f" + (feeds.size() + 1), "userid", user.get("userid"), "topicid", p.get("feedTopic"), "feedcontent", content,
                "images", images, "feedtop", false, "feedtype", 1, "feedcreatetime", now());
        feeds.put(feed.getString("feedid"), feed);
        likes.put(feed.getString("feedid"), new HashSet<String>());
        comments.put(feed.getString("feedid"), new ArrayList<JSONObject>());
        return feedOut(feed, user.getString("userid"));
    }

    /** type (when > 0) and topicId (when given) filter; newest first, or by likes + comments for sort=hot; isLiked for userId. */
    private List<Object> feeds(Map<String, String> p) {
        String sort = p.containsKey("sort") ? p.get("sort") : "time";
        int type = intParam(p, "type", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject feed : feeds.values()) {
            if ((type <= 0 || feed.getIntValue("feedtype") == type) && (isEmpty(p.get("topicId")) || p.get("topicId").equals(feed.getString("topicid")))) {
                list.add(0, feedOut(feed, p.get("userId")));
            }
        }
        if (sort.equals("hot")) {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue("feedlikecount") + b.getIntValue("feedcommentcount") - a.getIntValue("feedlikecount") - a.getIntValue("feedcommentcount");
                }
            });
        }
        return page(new ArrayList<Object>(list), p);
    }

    private JSONObject feedOut(JSONObject feed, String viewer) {
        String id = feed.getString("feedid");
        JSONObject out = pick(feed, "feedid", "feedcontent", "images", "feedtop", "feedtype", "feedcreatetime");
        out.put("userInfo", publicUser(feed.getString("userid")));
        out.put("feedlikecount", likes.get(id).size());
        out.put("isLiked", likes.get(id).contains(viewer));
        out.put("feedcommentcount", comments.get(id).size());
        return out;
    }

    private JSONObject comment(Map<String, String> p) {
        JSONObject user = user(p.get("userId"));
        JSONObject feed = get(feeds, p.get("feedId"), "动态不存在");
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "评论内容不能为空");
        }
        String replyUserId = isEmpty(p.get("replyUserId")) ? "" : user(p.get("replyUserId")).getString("userid");
        JSONObject c = obj("commentfeedid", feed.get("feedid"), "commetdid", "c" + (++commentCount), "createtime", now(),
                "commentReplyUserid", replyUserId, "commentuserid", user.get("userid"),
                "commentReplyCommentid", p.get("replyCommentId") == null ? "" : p.get("replyCommentId"), "content", content);
        comments.get(feed.getString("feedid")).add(c);
        return commentOut(c);
    }

    private JSONObject commentOut(JSONObject c) {
        JSONObject out = pick(c, "commentfeedid", "commetdid", "createtime", "commentReplyUserid", "commentuserid", "commentReplyCommentid", "content");
        out.put("userInfo", publicUser(c.getString("commentuserid")));
        out.put("replyUserInfo", publicUser(c.getString("commentReplyUserid")));
        return out;
    }

    // ---- Qiniu form upload: multipart token, key (optional), file; answers {key, hash} or 401 {error: bad token}

    private Reply upload(String contentType, byte[] body) throws Exception {
        Map<String, String> parts = new HashMap<>();
        String text = new String(body, LATIN1);
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        String delimiter = b < 0 ? null : "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (int pos = b < 0 ? -1 : text.indexOf(delimiter); pos >= 0 && !text.startsWith("--", pos + delimiter.length()); ) {
            int next = text.indexOf(delimiter, pos + delimiter.length());
            int headEnd = text.indexOf("\r\n\r\n", pos);
            if (next < 0 || headEnd < 0) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(text.substring(pos, headEnd));
            if (name.find()) {
                parts.put(name.group(1), text.substring(headEnd + 4, next - 2));
            }
            pos = next;
        }
        // A token counts as valid only if this server issued it, however old it is. Qiniu also
        // rejects a token once its policy deadline has passed, and this stub never compares the
        // deadline with the current time.
        if (!parts.containsKey("token") || !tokens.contains(parts.get("token"))) {
            return json(401, obj("error", "bad token"));
        } else if (!parts.containsKey("file")) {
            return json(400, obj("error", "file is empty"));
        }
        byte[] file = parts.get("file").getBytes(LATIN1);
        // The etag is always computed as for a file in one block, whatever its size. For a file
        // over 4 MB, Qiniu's etag instead uses the prefix 0x96 and the SHA-1 of the concatenated
        // SHA-1s of its 4 MB blocks.
        byte[] etag = new byte[21];
        etag[0] = 0x16; // Qiniu's etag of a file in one block: 0x16 + SHA-1, url-safe base64
        System.arraycopy(MessageDigest.getInstance("SHA-1").digest(file), 0, etag, 1, 20);
        String hash = Base64.getUrlEncoder().encodeToString(etag);
        String key = parts.containsKey("key") ? new String(parts.get("key").getBytes(LATIN1), UTF8) : hash;
        files.put(key, file);
        return json(200, obj("key", key, "hash", hash));
    }

    // ---- helpers

    private static <K, V> V get(Map<K, V> map, K key, String missing) {
        if (!map.containsKey(key)) {
            throw new Fail(404, missing);
        }
        return map.get(key);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject pick(JSONObject source, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String key : keys) {
            o.put(key, source.get(key));
        }
        return o;
    }

    private static List<Object> page(List<Object> list, Map<String, String> p) {
        return page(list, intParam(p, "page", 1), intParam(p, "pageSize", 20));
    }

    /** page is 1-based; past the end gives an empty list. */
    private static List<Object> page(List<Object> list, int page, int pageSize) {
        int from = Math.max(page - 1, 0) * pageSize;
        return from >= list.size() ? new ArrayList<Object>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private static int intParam(Map<String, String> p, String key, int defaultValue) {
        return isEmpty(p.get(key)) ? defaultValue : Integer.parseInt(p.get(key).trim());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        for (String pair : isEmpty(raw) ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF8));
        }
        return p;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Reply json(int code, Object o) {
        return new Reply(code, "application/json; charset=utf-8", JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF8));
    }
}
