/*
 * Stands in for the two servers the app talks to, which can't be had: the app API server
 * (Constant.API_BASE_URL, "<base>/v1/...", reply {code,msg,params,rows}) and the school server
 * (Constant.SCHOOL_BASE_URL, "/ecampus/app/*.action", reply {code,msg,data} with data holding JSON
 * text, plus the attachment download servlet and the work-plan detail page). Two JDK HttpServers
 * on 127.0.0.1 share one in-memory store, seeded from stubs/server-data.json (the system property
 * selberix.server.data names another file). Requests do the real work on the store; nothing is
 * canned. The app server pages by "page" (1-based, 10 a page) and answers a page past the end with
 * the failure msg "暂无数据！"; the school server pages by "start" offset + "limit" and answers an
 * empty page with an empty list.
 */
package stubserver;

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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ReplacementServer {

    private static final String API_PREFIX = "/zshw";
    private static final String NO_MORE = "暂无数据！";
    private static final int PAGE_SIZE = 10;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer api;
    private HttpServer school;
    private ExecutorService pool;
    private JsonObject db;

    /** A reply: HTTP status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private ReplacementServer() {
    }

    /** Starts both servers on 127.0.0.1 (port 0 = any free port) and loads the seed data. */
    public static synchronized ReplacementServer start(int apiPort, int schoolPort) throws IOException {
        final ReplacementServer s = new ReplacementServer();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        s.api = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        s.school = HttpServer.create(new InetSocketAddress("127.0.0.1", schoolPort), 0);
        s.api.createContext("/", ex -> s.serve(ex, false));
        s.school.createContext("/", ex -> s.serve(ex, true));
        s.api.setExecutor(s.pool);
        s.school.setExecutor(s.pool);
        s.reset();
        s.api.start();
        s.school.start();
        return s;
    }

    /** "http://127.0.0.1:port/zshw"; the app appends "/v1/...". */
    public String apiBaseUrl() {
        return "http://127.0.0.1:" + api.getAddress().getPort() + API_PREFIX;
    }

    /** "http://127.0.0.1:port"; the app appends "/ecampus/...". */
    public String schoolBaseUrl() {
        return "http://127.0.0.1:" + school.getAddress().getPort();
    }

    /** Reloads the seed data; everything sent since (uploads included) is dropped. */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8);
            text = text.replace("{api}", apiBaseUrl()).replace("{school}", schoolBaseUrl());
            db = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed data not readable", e);
        }
    }

    public void stop() {
        api.stop(0);
        school.stop(0);
        pool.shutdownNow();
    }

    /** The live store (not a copy): one JSON array per table, plus "update" and "seq". */
    public synchronized JsonObject state() {
        return db;
    }

    /** The live rows of one table of the store, e.g. "mailboxes", "shares", "files". */
    public synchronized List<JsonObject> table(String name) {
        return rows(name);
    }

    private static File seedFile() {
        String named = System.getProperty("selberix.server.data");
        if (named != null) {
            return new File(named);
        }
        List<File> roots = new ArrayList<>();
        roots.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            roots.add(new File(ReplacementServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: only the working directory is searched
        }
        for (File root : roots) {
            for (File d = root; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server-data.json");
                if (f.isFile()) {
                    return f;
                }
            }
        }
        throw new IllegalStateException("stubs/server-data.json not found");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void serve(HttpExchange ex, boolean schoolSide) {
        Reply r;
        try {
            StubRequest q = StubRequest.read(ex);
            synchronized (this) {
                r = schoolSide ? school(q) : api(q);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(r.body);
                out.close();
            }
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=UTF-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** App envelope: all four keys, params an object, rows an array. */
    private Reply app(int code, String msg, JsonElement params, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("params", params == null ? new JsonObject() : params);
        o.add("rows", rows == null ? new JsonArray() : rows);
        return json(o);
    }

    private Reply ok(String msg) {
        return app(1, msg, null, null);
    }

    private Reply fail(String msg) {
        return app(0, msg, null, null);
    }

    private Reply params(JsonElement p) {
        return app(1, "成功", p, null);
    }

    private Reply rowsReply(List<JsonObject> list) {
        return list.isEmpty() ? fail(NO_MORE) : app(1, "成功", null, array(list));
    }

    /** One app page (page is 1-based); past the end the client gets "暂无数据！". */
    private Reply page(List<JsonObject> all, StubRequest q) {
        int from = (Math.max(1, q.num("page", 1)) - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return fail(NO_MORE);
        }
        return rowsReply(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** School envelope; data is the JSON text of the result. */
    private Reply data(String msg, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        o.addProperty("data", d == null ? "" : gson.toJson(d));
        return json(o);
    }

    private Reply done(String msg) {
        return data(msg, null);
    }

    private Reply refuse(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.addProperty("data", "");
        return json(o);
    }

    /** One school page: start offset, limit rows; an empty page is an empty list. */
    private static List<JsonObject> slice(List<JsonObject> all, StubRequest q) {
        int start = Math.max(0, q.num("start", 0));
        int limit = q.num("limit", PAGE_SIZE);
        if (limit <= 0) {
            limit = PAGE_SIZE;
        }
        if (start >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(start, Math.min(all.size(), start + limit));
    }

    private static JsonObject items(List<JsonObject> page, int total) {
        JsonObject o = new JsonObject();
        o.add("items", array(page));
        o.addProperty("total", total);
        return o;
    }

    // ------------------------------------------------------------------ store helpers

    private List<JsonObject> rows(String table) {
        List<JsonObject> r = new ArrayList<>();
        JsonArray a = db.getAsJsonArray(table);
        if (a == null) {
            a = new JsonArray();
            db.add(table, a);
        }
        for (JsonElement e : a) {
            r.add(e.getAsJsonObject());
        }
        return r;
    }

    private void insert(String table, JsonObject row) {
        rows(table);
        db.getAsJsonArray(table).add(row);
    }

    private boolean delete(String table, JsonObject row) {
        rows(table);
        return db.getAsJsonArray(table).remove(row);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject o : rows(table)) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : rows(table)) {
            if (str(o, key).equals(value)) {
                r.add(o);
            }
        }
        return r;
    }

    private int nextId() {
        int id = db.get("seq").getAsInt() + 1;
        db.addProperty("seq", id);
        return id;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    private static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            o.add(k, e == null ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    /** Newest first by a "yyyy-MM-dd HH:mm:ss" field; ties keep the later-inserted row first. */
    private static List<JsonObject> newestFirst(List<JsonObject> list, final String key) {
        List<JsonObject> r = new ArrayList<>(list);
        Collections.reverse(r);
        Collections.sort(r, (a, b) -> str(b, key).compareTo(str(a, key)));
        return r;
    }

    private static List<String> csv(String text) {
        List<String> r = new ArrayList<>();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                r.add(s.trim());
            }
        }
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's 16-character MD5: characters 8..24 of the lowercase hex digest. */
    static String md5x16(String text) {
        return md5Hex(text).substring(8, 24);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JsonObject userByUid(String uid) {
        return find("users", "userid", uid);
    }

    private JsonObject userByNo(String userno) {
        if (userno.isEmpty()) {
            return null;
        }
        JsonObject u = find("users", "userno", userno);
        return u != null ? u : find("users", "mobile", userno);
    }

    private static boolean granted(JsonObject user, String code) {
        return has(arr(user, "grants"), code);
    }

    private JsonObject userModel(JsonObject u) {
        JsonObject o = pick(u, "userid", "username");
        JsonObject dept = new JsonObject();
        dept.addProperty("deptname", str(find("depts", "deptId", str(u, "deptId")), "deptName"));
        o.add("dept", dept);
        return o;
    }

    private static JsonObject member(JsonObject u) {
        return pick(u, "userid", "username", "mobile");
    }

    /** Stores an uploaded or generated file and returns its row (id, name, contentType, data). */
    private JsonObject storeFile(String table, String name, String type, byte[] data) {
        JsonObject f = new JsonObject();
        f.addProperty("id", nextId());
        f.addProperty("name", name);
        f.addProperty("contentType", type);
        f.addProperty("data", Base64.getEncoder().encodeToString(data));
        insert(table, f);
        return f;
    }

    /** File bytes of a row: "data" is base64, seed rows may hold plain "text" instead. */
    private static byte[] bytesOf(JsonObject f) {
        if (f.has("data")) {
            return Base64.getDecoder().decode(str(f, "data"));
        }
        return str(f, "text").getBytes(StandardCharsets.UTF_8);
    }

    private static Reply download(JsonObject f, String name) {
        if (f == null) {
            return notFound();
        }
        String type = str(f, "contentType");
        if (type.isEmpty()) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return new Reply(200, type == null ? "application/octet-stream" : type, bytesOf(f));
    }

    private String fileUrl(JsonObject f) {
        try {
            return apiBaseUrl() + "/v1/common/file/" + str(f, "id") + "/"
                    + URLEncoder.encode(str(f, "name"), "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ app API server (/zshw/v1)

    private Reply api(StubRequest q) {
        if (!q.path.startsWith(API_PREFIX + "/")) {
            return notFound();
        }
        String path = q.path.substring(API_PREFIX.length());
        if (path.startsWith("/v1/common/file/")) {
            String rest = path.substring("/v1/common/file/".length());
            int slash = rest.indexOf('/');
            return download(find("files", "id", slash < 0 ? rest : rest.substring(0, slash)), rest);
        }
        if (path.startsWith("/v1/common/image/")) {
            return png(path.substring("/v1/common/image/".length()));
        }
        if (path.startsWith("/v1/user/avatar/") || path.equals("/v1/user/avatar")) {
            String uid = path.startsWith("/v1/user/avatar/") ? path.substring("/v1/user/avatar/".length()) : q.get("uid");
            JsonObject u = userByUid(uid);
            JsonObject f = u == null ? null : find("files", "id", str(u, "avatarFileId"));
            return f != null ? download(f, str(f, "name")) : png("avatar" + uid);
        }
        if (path.startsWith("/v1/page/article/")) {
            JsonObject a = find("articles", "articelid", path.substring("/v1/page/article/".length()));
            return a == null ? notFound() : html(str(a, "title"), "<p>" + esc(str(a, "datetime")) + "</p><div>"
                    + esc(str(a, "content")) + "</div>");
        }
        if (path.startsWith("/v1/page/news/")) {
            JsonObject n = find("news", "id", path.substring("/v1/page/news/".length()));
            return n == null ? notFound() : html(str(n, "title"), "<p>" + esc(str(n, "datetime")) + "</p><div>"
                    + esc(str(n, "content")) + "</div>");
        }
        if (path.equals("/v1/user/login")) {
            return login(q);
        }
        if (path.equals("/v1/common/fileupload")) {
            return fileUpload(q);
        }
        if (path.equals("/v1/contacts/getUserInfoByUid")) {
            JsonObject u = userByUid(q.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("uid", str(u, "userid"));
            info.addProperty("username", str(u, "username"));
            return rowsReply(Collections.singletonList(info));
        }
        JsonObject me = userByUid(q.get("uid"));
        if (me == null) {
            return fail("用户不存在");
        }
        switch (path) {
            case "/v1/feature/getarticlelists":
                return page(articles(false), q);
            case "/v1/feature/hotarticlelists":
                return page(articles(true), q);
            case "/v1/feature/getarticlecomment":
                return page(comments("articleComments", "articleid", q.get("articleid")), q);
            case "/v1/feature/likearticle":
                return like(find("articles", "articelid", q.get("articleid")), me, "文章不存在");
            case "/v1/feature/commentarticle":
                return comment("articleComments", "articleid", find("articles", "articelid", q.get("articleid")), me, q, "文章不存在");
            case "/v1/find/getsharelists":
                return page(shares(null), q);
            case "/v1/find/getusershare":
                return page(shares(str(me, "userid")), q);
            case "/v1/find/getsharecountrank":
                return rank(false);
            case "/v1/find/getlikecountrank":
                return rank(true);
            case "/v1/find/addshare":
                return addShare(me, q);
            case "/v1/find/getsharecomment":
                return page(comments("shareComments", "shareid", q.get("shareid")), q);
            case "/v1/find/likeshare":
                return like(find("shares", "id", q.get("shareid")), me, "分享不存在");
            case "/v1/find/commentshare":
                return comment("shareComments", "shareid", find("shares", "id", q.get("shareid")), me, q, "分享不存在");
            case "/v1/find/deleteshare":
                return deleteShare(me, q);
            case "/v1/user/bindingphone":
                return bindPhone(me, q);
            case "/v1/user/bindinguser":
                return bindUser(me, q);
            case "/v1/common/feedback":
                return feedback(me, q);
            case "/v1/school/mastermail":
                return page(masterMails(), q);
            case "/v1/school/sendmail":
                return masterMail(me, q);
            case "/v1/school/columnlist":
                return columns();
            case "/v1/school/articlelists":
                return news(q);
            case "/v1/monitor/getMonitorDeviceLists":
                return devices(q);
            case "/v1/classroomlive/getlivelist":
                return page(courses(rows("courses")), q);
            case "/v1/classroomlive/getcomment":
                return page(comments("courseComments", "cid", q.get("cid")), q);
            case "/v1/classroomlive/postcomment":
                return comment("courseComments", "cid", find("courses", "id", q.get("cid")), me, q, "课程不存在");
            case "/v1/classroomlive/getcoursenote":
                return courseNote(me, q);
            case "/v1/classroomlive/addnote":
                return addNote(me, q);
            case "/v1/classroomlive/deletenote":
                return deleteNote(me, q);
            case "/v1/classroomlive/getUserCourse":
                return page(userCourses(me), q);
            case "/v1/classroomlive/recordusercourse":
                return recordCourse(me, q);
            case "/v1/common/update":
                return update(q);
            case "/v1/user/uploadavatar":
                return uploadAvatar(me, q);
            default:
                return notFound();
        }
    }

    private Reply login(StubRequest q) {
        String name = q.get("username");
        JsonObject u = userByNo(name);
        if (u == null || !md5x16(str(u, "password")).equals(q.get("password"))) {
            return fail("用户名或密码错误");
        }
        return params(userModel(u));
    }

    private Reply fileUpload(StubRequest q) {
        List<StubRequest.Part> parts = q.files("file");
        if (parts.isEmpty()) {
            return fail("请选择要上传的文件");
        }
        StubRequest.Part p = parts.get(0);
        JsonObject f = storeFile("files", p.filename, p.contentType, p.data);
        JsonObject out = new JsonObject();
        out.addProperty("url", fileUrl(f));
        return params(out);
    }

    private Reply uploadAvatar(JsonObject me, StubRequest q) {
        List<StubRequest.Part> parts = q.files("file");
        if (parts.isEmpty()) {
            return fail("请选择要上传的文件");
        }
        StubRequest.Part p = parts.get(0);
        JsonObject f = storeFile("files", p.filename, p.contentType, p.data);
        me.addProperty("avatarFileId", str(f, "id"));
        JsonObject out = new JsonObject();
        out.addProperty("url", apiBaseUrl() + "/v1/user/avatar/" + str(me, "userid"));
        return params(out);
    }

    private List<JsonObject> articles(boolean hotOnly) {
        List<JsonObject> r = new ArrayList<>();
        int no = 1;
        for (JsonObject a : newestFirst(rows("articles"), "datetime")) {
            if (hotOnly && !(a.has("hot") && a.get("hot").getAsBoolean())) {
                continue;
            }
            JsonObject o = pick(a, "articelid", "title", "content", "datetime");
            o.addProperty("imageurl", apiBaseUrl() + "/v1/common/image/article" + str(a, "articelid"));
            o.addProperty("detailurl", apiBaseUrl() + "/v1/page/article/" + str(a, "articelid"));
            o.addProperty("likecount", arr(a, "likes").size());
            o.addProperty("commentcount", where("articleComments", "articleid", str(a, "articelid")).size());
            o.addProperty("no", String.valueOf(no++));
            r.add(o);
        }
        return r;
    }

    /** Comments of one article, share or course, newest first, numbered from 1. */
    private List<JsonObject> comments(String table, String key, String id) {
        List<JsonObject> r = new ArrayList<>();
        int no = 1;
        for (JsonObject c : newestFirst(where(table, key, id), "datetime")) {
            JsonObject o = pick(c, "uid", "username", "datetime", "content");
            o.addProperty("no", no++);
            r.add(o);
        }
        return r;
    }

    private Reply like(JsonObject target, JsonObject me, String missing) {
        if (target == null) {
            return fail(missing);
        }
        JsonArray likes = arr(target, "likes");
        if (has(likes, str(me, "userid"))) {
            return fail("您已经点过赞了");
        }
        likes.add(str(me, "userid"));
        return ok("点赞成功");
    }

    private Reply comment(String table, String key, JsonObject target, JsonObject me, StubRequest q, String missing) {
        if (target == null) {
            return fail(missing);
        }
        if (q.get("content").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        JsonObject c = authored(me, q);
        c.addProperty(key, q.get(key));
        insert(table, c);
        return ok("评论成功");
    }

    /** A new row written by the user now: id, uid, username, the request's content, datetime. */
    private JsonObject authored(JsonObject me, StubRequest q) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(nextId()));
        row.addProperty("uid", str(me, "userid"));
        row.addProperty("username", str(me, "username"));
        row.addProperty("content", q.get("content"));
        row.addProperty("datetime", now());
        return row;
    }

    private List<JsonObject> shares(String uid) {
        List<JsonObject> r = new ArrayList<>();
        int no = 1;
        for (JsonObject s : newestFirst(rows("shares"), "datetime")) {
            if (uid != null && !uid.equals(str(s, "uid"))) {
                continue;
            }
            JsonObject o = pick(s, "id", "uid", "username", "datetime", "content", "images", "files");
            o.addProperty("likecount", String.valueOf(arr(s, "likes").size()));
            o.addProperty("commentcount", String.valueOf(where("shareComments", "shareid", str(s, "id")).size()));
            o.addProperty("no", no++);
            r.add(o);
        }
        return r;
    }

    private Reply addShare(JsonObject me, StubRequest q) {
        if (q.get("content").trim().isEmpty()) {
            return fail("请输入分享内容");
        }
        JsonObject s = authored(me, q);
        s.add("images", jsonList(q.get("images"), "url"));
        s.add("files", jsonList(q.get("files"), "url", "filename", "filesize"));
        s.add("likes", new JsonArray());
        insert("shares", s);
        return ok("分享成功");
    }

    /** A JSON array text sent by the app, keeping only the given keys of each object. */
    private static JsonArray jsonList(String text, String... keys) {
        JsonArray r = new JsonArray();
        try {
            JsonElement e = JsonParser.parseString(text.isEmpty() ? "[]" : text);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (x.isJsonObject()) {
                        r.add(pick(x.getAsJsonObject(), keys));
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: nothing attached
        }
        return r;
    }

    private Reply deleteShare(JsonObject me, StubRequest q) {
        JsonObject s = find("shares", "id", q.get("shareid"));
        if (s == null) {
            return fail("分享不存在");
        }
        if (!str(s, "uid").equals(str(me, "userid"))) {
            return fail("只能删除自己的分享");
        }
        delete("shares", s);
        for (JsonObject c : where("shareComments", "shareid", str(s, "id"))) {
            delete("shareComments", c);
        }
        return ok("删除成功");
    }

    /** Share-count (likes=false) or like-count ranking of the users who have shared. */
    private Reply rank(boolean likes) {
        Map<String, Integer> total = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject s : rows("shares")) {
            String uid = str(s, "uid");
            int add = likes ? arr(s, "likes").size() : 1;
            total.put(uid, (total.containsKey(uid) ? total.get(uid) : 0) + add);
            names.put(uid, str(s, "username"));
        }
        List<Map.Entry<String, Integer>> order = new ArrayList<>(total.entrySet());
        Collections.sort(order, (a, b) -> b.getValue() - a.getValue());
        List<JsonObject> r = new ArrayList<>();
        int rank = 1;
        for (Map.Entry<String, Integer> e : order) {
            JsonObject o = new JsonObject();
            o.addProperty("rank", rank++);
            o.addProperty("uid", e.getKey());
            o.addProperty("username", names.get(e.getKey()));
            if (likes) {
                o.addProperty("total", e.getValue());
            } else {
                o.addProperty("total", String.valueOf(e.getValue()));
            }
            r.add(o);
        }
        return rowsReply(r);
    }

    private Reply bindPhone(JsonObject me, StubRequest q) {
        if (!md5x16(str(me, "password")).equals(q.get("password"))) {
            return fail("登录密码错误");
        }
        String phone = q.get("phone").trim();
        if (!phone.matches("(0|86|17951)?1\\d{10}")) {
            return fail("电话格式不对");
        }
        JsonObject other = find("users", "mobile", phone);
        if (other != null && other != me) {
            return fail("该手机号已被其他账号绑定");
        }
        me.addProperty("mobile", phone);
        return ok("绑定成功");
    }

    private Reply bindUser(JsonObject me, StubRequest q) {
        if (!md5x16(str(me, "password")).equals(q.get("password"))) {
            return fail("登录密码错误");
        }
        JsonObject other = userByNo(q.get("busername"));
        if (other == null || !md5x16(str(other, "password")).equals(q.get("bpassword"))) {
            return fail("绑定账号或密码错误");
        }
        if (other == me) {
            return fail("不能绑定自己的账号");
        }
        JsonArray bound = arr(me, "bound");
        if (!has(bound, str(other, "userid"))) {
            bound.add(str(other, "userid"));
        }
        return ok("绑定成功");
    }

    private Reply feedback(JsonObject me, StubRequest q) {
        if (q.get("content").trim().isEmpty()) {
            return fail("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", str(me, "userid"));
        f.addProperty("name", str(me, "username"));
        f.addProperty("content", q.get("content"));
        f.addProperty("version", q.get("version"));
        f.addProperty("datetime", now());
        insert("feedback", f);
        return ok("提交成功");
    }

    private List<JsonObject> masterMails() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject m : newestFirst(rows("masterMails"), "datetime")) {
            r.add(pick(m, "username", "datetime", "content", "reply"));
        }
        return r;
    }

    private Reply masterMail(JsonObject me, StubRequest q) {
        if (q.get("content").trim().isEmpty()) {
            return fail("请输入邮件内容");
        }
        JsonObject m = authored(me, q);
        m.addProperty("reply", "");
        insert("masterMails", m);
        return ok("发送成功");
    }

    private Reply columns() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : rows("columns")) {
            r.add(pick(c, "columnid", "columnname", "no", "ishome", "type"));
        }
        Collections.sort(r, (a, b) -> a.get("no").getAsInt() - b.get("no").getAsInt());
        return rowsReply(r);
    }

    private Reply news(StubRequest q) {
        if (find("columns", "columnid", q.get("columnid")) == null) {
            return fail("栏目不存在");
        }
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject n : newestFirst(where("news", "columnid", q.get("columnid")), "datetime")) {
            JsonObject o = pick(n, "title", "datetime");
            o.addProperty("iconurl", apiBaseUrl() + "/v1/common/image/news" + str(n, "id"));
            o.addProperty("detailurl", apiBaseUrl() + "/v1/page/news/" + str(n, "id"));
            r.add(o);
        }
        return page(r, q);
    }

    private Reply devices(StubRequest q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject d : where("devices", "type", q.get("type"))) {
            JsonObject o = pick(d, "name", "server", "port", "username", "password", "devicetype");
            if (d.has("deviceModels")) {
                // A device whose channels are known here sends them; the others get theirs at login.
                o.add("deviceModels", d.get("deviceModels").deepCopy());
            }
            r.add(o);
        }
        return rowsReply(r);
    }

    private List<JsonObject> courses(List<JsonObject> list) {
        List<JsonObject> r = new ArrayList<>();
        int no = 1;
        for (JsonObject c : list) {
            JsonObject o = pick(c, "id", "url", "status", "coursename", "teachername", "classroom", "starttime", "endtime");
            o.addProperty("no", no++);
            r.add(o);
        }
        return r;
    }

    private List<JsonObject> userCourses(JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject uc : newestFirst(where("userCourses", "uid", str(me, "userid")), "time")) {
            JsonObject c = find("courses", "id", str(uc, "cid"));
            if (c != null) {
                list.add(c);
            }
        }
        return courses(list);
    }

    private Reply recordCourse(JsonObject me, StubRequest q) {
        if (find("courses", "id", q.get("cid")) == null) {
            return fail("课程不存在");
        }
        for (JsonObject uc : where("userCourses", "uid", str(me, "userid"))) {
            if (str(uc, "cid").equals(q.get("cid"))) {
                uc.addProperty("time", now());
                return ok("记录成功");
            }
        }
        JsonObject uc = new JsonObject();
        uc.addProperty("uid", str(me, "userid"));
        uc.addProperty("cid", q.get("cid"));
        uc.addProperty("time", now());
        insert("userCourses", uc);
        return ok("记录成功");
    }

    private List<JsonObject> notesOf(JsonObject me, String cid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject n : where("notes", "uid", str(me, "userid"))) {
            if (str(n, "cid").equals(cid)) {
                r.add(n);
            }
        }
        return newestFirst(r, "time");
    }

    private Reply courseNote(JsonObject me, StubRequest q) {
        List<JsonObject> notes = notesOf(me, q.get("cid"));
        return notes.isEmpty() ? fail(NO_MORE) : params(pick(notes.get(0), "id", "content", "time"));
    }

    private Reply addNote(JsonObject me, StubRequest q) {
        if (find("courses", "id", q.get("cid")) == null) {
            return fail("课程不存在");
        }
        if (q.get("content").trim().isEmpty()) {
            return fail("笔记内容不能为空");
        }
        JsonObject n;
        if (q.get("nid").isEmpty()) {
            n = new JsonObject();
            n.addProperty("id", String.valueOf(nextId()));
            n.addProperty("uid", str(me, "userid"));
            n.addProperty("cid", q.get("cid"));
            insert("notes", n);
        } else {
            n = find("notes", "id", q.get("nid"));
            if (n == null || !str(n, "uid").equals(str(me, "userid"))) {
                return fail("笔记不存在");
            }
        }
        n.addProperty("content", q.get("content"));
        n.addProperty("time", now());
        return ok("保存成功");
    }

    private Reply deleteNote(JsonObject me, StubRequest q) {
        JsonObject n = find("notes", "id", q.get("nid"));
        if (n == null || !str(n, "uid").equals(str(me, "userid"))) {
            return fail("笔记不存在");
        }
        delete("notes", n);
        return ok("删除成功");
    }

    private Reply update(StubRequest q) {
        JsonObject u = db.getAsJsonObject("update");
        if (q.num("versioncode", 0) >= u.get("versionCode").getAsInt()) {
            return fail("已是最新版本");
        }
        return params(pick(u, "version", "url", "desc", "size"));
    }

    /** A solid-colour 8x8 PNG whose colour follows the key. */
    private static Reply png(String key) {
        int h = key.hashCode();
        byte[] px = {(byte) (64 + (h & 0x7f)), (byte) (64 + ((h >> 8) & 0x7f)), (byte) (64 + ((h >> 16) & 0x7f))};
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < 8; y++) {
                z.write(0);
                for (int x = 0; x < 8; x++) {
                    z.write(px);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new Reply(200, "image/png", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    // ------------------------------------------------------------------ school server (/ecampus)

    private Reply school(StubRequest q) {
        if (q.path.equals("/ecampus/servlet/DownloadAttachmentServlet")) {
            JsonObject a = find("attachments", "id", q.get("id"));
            return download(a, a == null ? "" : str(a, "oldFileName"));
        }
        if (q.path.equals("/ecampus/workPlan/getWorkPlanDetail.action")) {
            JsonObject p = find("workPlans", "workPlanId", q.get("workPlanId"));
            return p == null ? notFound() : html(str(p, "title"), "<p>" + esc(str(p, "schoolCalendar") + " "
                    + str(p, "semester")) + "</p><p>" + esc(str(p, "publishUnit") + " " + str(p, "creatorName")
                    + " " + str(p, "publishDate")) + "</p><div>" + esc(str(p, "content")) + "</div>");
        }
        if (!q.path.startsWith("/ecampus/app/") || !q.path.endsWith(".action")) {
            return notFound();
        }
        String action = q.path.substring("/ecampus/app/".length(), q.path.length() - ".action".length());
        // sendMail names the caller "sender"; every other call names it "userno".
        JsonObject me = userByNo(q.get("userno").isEmpty() ? q.get("sender") : q.get("userno"));
        if (action.equals("login")) {
            if (me == null || !(str(me, "password").equals(q.get("userpwd"))
                    || md5x16(str(me, "password")).equals(q.get("userpwd")))) {
                return refuse("用户名或密码错误");
            }
            return data("登录成功", userModel(me));
        }
        if (me == null) {
            return refuse("用户不存在");
        }
        String uid = str(me, "userid");
        switch (action) {
            case "logout":
                return done("退出成功");
            case "changePwd":
                if (q.get("userpwd").trim().isEmpty()) {
                    return refuse("新密码不能为空");
                }
                if (q.get("userpwd").equals(str(me, "password"))) {
                    return refuse("新密码不能与原密码相同");
                }
                me.addProperty("password", q.get("userpwd"));
                return done("修改密码成功");
            case "getDeptList":
            case "getUserListAndDept":
            case "getMailDeptAndUserList":
                return data("成功", depts());
            case "getGroupList":
            case "getUserListAndGroup":
            case "getMailGroupAndUserList":
                return data("成功", groups());
            case "getUserList":
            case "getDeptMailList":
                return data("成功", members(where("users", "deptId", q.get("deptid"))));
            case "getUserListByGroup":
            case "getGroupMailList":
                return data("成功", groupMembers(q.get("groupid")));
            case "getClassAndStudentTreeData":
                return data("成功", classes(null));
            case "getClassAndStudentTreeDataAuth":
                return data("成功", classes(me));
            case "getSMSTreeData":
            case "getStudentTreeData":
                return data("成功", tree(q.get("nodeid")));
            case "getStudentByClass":
                JsonObject c = find("classes", "classId", q.get("classId"));
                return c == null ? refuse("班级不存在") : data("成功", arr(c, "students"));
            case "getModelList":
                return data("成功", authorities(me));
            case "ifSendMail":
                return me.has("groupMail") && me.get("groupMail").getAsBoolean()
                        ? done("有群发邮件权限") : refuse("没有群发邮件权限");
            case "listReceiveMail":
                return data("成功", mailBox(uid, "inbox", q));
            case "listSendMail":
                return data("成功", mailBox(uid, "sent", q));
            case "listTempMail":
                return data("成功", mailBox(uid, "draft", q));
            case "listDeletedMail":
                return data("成功", mailBox(uid, "trash", q));
            case "sendMail":
                return sendMail(me, q);
            case "deleteMail":
                return deleteMail(uid, q);
            case "getMailDetail":
                return mailDetail(uid, q);
            case "editNotice":
                return editNotice(me, q);
            case "listNotice":
                return listNotices(uid, q);
            case "getNoticeDetail":
                return noticeDetail(uid, q);
            case "listReceiveSMS":
                return data("成功", receivedSms(uid, q));
            case "listSendSMS":
                return data("成功", array(slice(newestFirst(where("sms", "senderId", uid), "createDate"), q)));
            case "sendOfficeSMS":
                return sendSms(me, q, false);
            case "sendHomeSMS":
                return sendSms(me, q, true);
            case "listWorkPlan":
                List<JsonObject> plans = workPlans();
                return data("成功", items(slice(plans, q), plans.size()));
            case "listSuspenseWork":
                return data("成功", suspenseWorks(uid, q));
            case "addSuspenseWork":
                return saveSuspenseWork(uid, null, q);
            case "modifySuspenseWork":
                JsonObject w = find("suspenseWorks", "workid", q.get("workid"));
                return w == null || !str(w, "owner").equals(uid) ? refuse("待办事项不存在") : saveSuspenseWork(uid, w, q);
            case "deleteSuspenseWork":
                JsonObject d = find("suspenseWorks", "workid", q.get("workid"));
                if (d == null || !str(d, "owner").equals(uid)) {
                    return refuse("待办事项不存在");
                }
                delete("suspenseWorks", d);
                return done("删除成功");
            case "listProcess":
                List<JsonObject> ps = new ArrayList<>();
                for (JsonObject p : rows("processes")) {
                    ps.add(pick(p, "processid", "processname", "createdate"));
                }
                return data("成功", array(ps));
            case "listForm":
                List<JsonObject> fs = new ArrayList<>();
                for (JsonObject f : rows("forms")) {
                    fs.add(pick(f, "formid", "formname", "createdate"));
                }
                return data("成功", array(fs));
            case "fillProcessForm":
                JsonObject form = find("forms", "formid", q.get("formid"));
                return form == null ? refuse("表单不存在") : data("成功", arr(form, "fields"));
            case "saveProcessForm":
                return saveProcessForm(me, q);
            case "handleFirstTask":
                return handleFirstTask(me, q);
            case "getTaskList":
                return data("成功", array(slice(taskList(uid), q)));
            case "listMyTask":
                return data("成功", array(slice(myApplications(uid), q)));
            case "viewProcessInstance":
                return viewInstance(q);
            case "viewNextTask":
                return viewNextTask(q);
            case "handleTask":
                return handleTask(me, q);
            case "rejectTask":
                return rejectTask(me, q);
            default:
                return notFound();
        }
    }

    private static JsonArray members(List<JsonObject> users) {
        JsonArray a = new JsonArray();
        for (JsonObject u : users) {
            a.add(member(u));
        }
        return a;
    }

    private JsonArray depts() {
        JsonArray r = new JsonArray();
        for (JsonObject d : rows("depts")) {
            JsonObject o = pick(d, "deptId", "deptName");
            o.add("list", members(where("users", "deptId", str(d, "deptId"))));
            r.add(o);
        }
        return r;
    }

    private JsonArray groupMembers(String groupId) {
        List<JsonObject> users = new ArrayList<>();
        JsonObject g = find("groups", "groupId", groupId);
        if (g != null) {
            for (JsonElement id : arr(g, "members")) {
                JsonObject u = userByUid(id.getAsString());
                if (u != null) {
                    users.add(u);
                }
            }
        }
        return members(users);
    }

    private JsonArray groups() {
        JsonArray r = new JsonArray();
        for (JsonObject g : rows("groups")) {
            JsonObject o = pick(g, "groupId", "groupName");
            o.add("list", groupMembers(str(g, "groupId")));
            r.add(o);
        }
        return r;
    }

    /** Classes with their students: all of them, or those "me" may text (head teacher, or grant 12000). */
    private JsonArray classes(JsonObject me) {
        JsonArray r = new JsonArray();
        for (JsonObject c : rows("classes")) {
            if (me == null || granted(me, "12000") || str(c, "headTeacher").equals(str(me, "userid"))) {
                JsonObject o = pick(c, "classId", "className");
                o.add("list", arr(c, "students").deepCopy());
                r.add(o);
            }
        }
        return r;
    }

    /** Grade / class tree: nodeid "00" gives the grades, a grade id gives its classes. */
    private JsonArray tree(String nodeid) {
        JsonArray r = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject c : rows("classes")) {
            JsonObject o = new JsonObject();
            if (nodeid.equals("00") && !seen.contains(str(c, "gradeId"))) {
                seen.add(str(c, "gradeId"));
                o.addProperty("id", str(c, "gradeId"));
                o.addProperty("name", str(c, "gradeName"));
                r.add(o);
            } else if (str(c, "gradeId").equals(nodeid)) {
                o.addProperty("id", str(c, "classId"));
                o.addProperty("name", str(c, "className"));
                r.add(o);
            }
        }
        return r;
    }

    private JsonArray authorities(JsonObject me) {
        JsonArray r = new JsonArray();
        for (JsonObject a : rows("authorities")) {
            if (granted(me, str(a, "modelId"))) {
                r.add(a.deepCopy());
            }
        }
        return r;
    }

    // mail: "mails" hold the letters, "mailboxes" one row per owner and box (inbox/sent/draft/trash)

    private JsonArray mailBox(String uid, String box, StubRequest q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : where("mailboxes", "owner", uid)) {
            JsonObject m = find("mails", "mailId", str(b, "mailId"));
            if (m != null && str(b, "box").equals(box)) {
                JsonObject o = pick(m, "senderName", "subject", "sendTime");
                o.addProperty("boxId", str(b, "boxId"));
                o.addProperty("sendId", str(m, "senderId"));
                o.addProperty("read", b.has("read") && b.get("read").getAsBoolean());
                list.add(o);
            }
        }
        return array(slice(newestFirst(list, "sendTime"), q));
    }

    private JsonObject newBox(String owner, String mailId, String box, boolean read) {
        JsonObject b = new JsonObject();
        b.addProperty("boxId", String.valueOf(nextId()));
        b.addProperty("mailId", mailId);
        b.addProperty("owner", owner);
        b.addProperty("box", box);
        b.addProperty("read", read);
        insert("mailboxes", b);
        return b;
    }

    private JsonObject storeAttachment(StubRequest.Part p) {
        JsonObject a = new JsonObject();
        int id = nextId();
        a.addProperty("id", id);
        a.addProperty("oldFileName", p.filename);
        a.addProperty("newFileName", id + "_" + p.filename);
        a.addProperty("contentType", p.contentType);
        a.addProperty("data", Base64.getEncoder().encodeToString(p.data));
        insert("attachments", a);
        return a;
    }

    private Reply sendMail(JsonObject me, StubRequest q) {
        boolean draft = q.get("action").equals("10");
        List<String> to = csv(q.get("receiver"));
        if (to.isEmpty() && !draft) {
            return refuse("请选择收件人");
        }
        for (String id : to) {
            if (userByUid(id) == null) {
                return refuse("收件人不存在：" + id);
            }
        }
        if (to.size() > 1 && !(me.has("groupMail") && me.get("groupMail").getAsBoolean())) {
            return refuse("没有群发邮件权限");
        }
        if (q.get("subject").trim().isEmpty()) {
            return refuse("请输入主题");
        }
        JsonArray attachIds = new JsonArray();
        for (String id : csv(q.get("transmitAtta"))) {
            if (find("attachments", "id", id) == null) {
                return refuse("附件不存在：" + id);
            }
            attachIds.add(Integer.parseInt(id));
        }
        for (StubRequest.Part p : q.files("attachment")) {
            attachIds.add(storeAttachment(p).get("id").getAsInt());
        }
        JsonObject m = new JsonObject();
        String mailId = String.valueOf(nextId());
        m.addProperty("mailId", mailId);
        m.addProperty("senderId", str(me, "userid"));
        m.addProperty("senderName", str(me, "username"));
        m.add("receiverIds", new Gson().toJsonTree(to));
        m.addProperty("receiverName", q.get("receiverName"));
        m.addProperty("subject", q.get("subject"));
        m.addProperty("content", q.get("content"));
        m.addProperty("sendTime", now());
        m.add("attachIds", attachIds);
        insert("mails", m);
        if (draft) {
            newBox(str(me, "userid"), mailId, "draft", true);
            return done("已保存到草稿箱");
        }
        newBox(str(me, "userid"), mailId, "sent", true);
        for (String id : to) {
            newBox(id, mailId, "inbox", false);
        }
        return done("发送成功");
    }

    private Reply deleteMail(String uid, StubRequest q) {
        JsonObject b = find("mailboxes", "boxId", q.get("boxId"));
        if (b == null || !str(b, "owner").equals(uid)) {
            return refuse("邮件不存在");
        }
        if (q.get("action").equals("11")) {
            b.addProperty("box", "trash");
            return done("已移到垃圾箱");
        }
        if (q.get("action").equals("12")) {
            delete("mailboxes", b);
            return done("已彻底删除");
        }
        return refuse("未知操作");
    }

    private Reply mailDetail(String uid, StubRequest q) {
        JsonObject b = find("mailboxes", "boxId", q.get("boxId"));
        JsonObject m = b == null ? null : find("mails", "mailId", str(b, "mailId"));
        if (m == null || !str(b, "owner").equals(uid)) {
            return refuse("邮件不存在");
        }
        b.addProperty("read", true);
        JsonObject o = pick(m, "subject", "content", "senderName", "sendTime", "receiverName");
        o.addProperty("boxId", str(b, "boxId"));
        JsonObject sender = new JsonObject();
        sender.addProperty("userid", str(m, "senderId"));
        o.add("sender", sender);
        JsonArray atts = new JsonArray();
        for (JsonElement id : arr(m, "attachIds")) {
            JsonObject a = find("attachments", "id", id.getAsString());
            if (a != null) {
                atts.add(pick(a, "id", "oldFileName", "newFileName"));
            }
        }
        o.add("attachments", atts);
        return data("成功", o);
    }

    // notices

    private Reply editNotice(JsonObject me, StubRequest q) {
        if (!granted(me, "11730")) {
            return refuse("您没有发布通知的权限");
        }
        if (q.get("title").trim().isEmpty()) {
            return refuse("请输入通知标题");
        }
        if (q.get("content").trim().isEmpty()) {
            return refuse("请输入通知内容");
        }
        JsonArray attachIds = new JsonArray();
        for (StubRequest.Part p : q.files("upload")) {
            attachIds.add(storeAttachment(p).get("id").getAsInt());
        }
        JsonObject n = new JsonObject();
        n.addProperty("noticeId", nextId());
        n.addProperty("title", q.get("title"));
        n.addProperty("content", q.get("content"));
        n.addProperty("publishDate", now());
        n.addProperty("editorId", str(me, "userid"));
        n.addProperty("editorName", str(me, "username"));
        n.addProperty("publishUnit", q.get("publishUnit"));
        n.addProperty("typeName", "通知公告");
        n.addProperty("titleStyle", q.get("titleStyle"));
        n.add("readerIds", new Gson().toJsonTree(csv(q.get("readerIds"))));
        n.addProperty("readerNames", q.get("readerNames"));
        n.add("attachIds", attachIds);
        insert("notices", n);
        return done("通知发布成功");
    }

    private List<JsonObject> noticesFor(String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject n : newestFirst(rows("notices"), "publishDate")) {
            if (str(n, "editorId").equals(uid) || has(arr(n, "readerIds"), uid)) {
                r.add(n);
            }
        }
        return r;
    }

    private Reply listNotices(String uid, StubRequest q) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : noticesFor(uid)) {
            all.add(pick(n, "noticeId", "title", "publishDate", "editorName", "editorId", "publishUnit", "typeName", "titleStyle"));
        }
        return data("成功", items(slice(all, q), all.size()));
    }

    private Reply noticeDetail(String uid, StubRequest q) {
        JsonObject n = null;
        for (JsonObject x : noticesFor(uid)) {
            if (str(x, "noticeId").equals(q.get("noticeid"))) {
                n = x;
            }
        }
        if (n == null) {
            return refuse("通知不存在");
        }
        JsonObject o = pick(n, "noticeId", "title", "content", "publishDate", "editorName", "publishUnit");
        JsonArray atts = new JsonArray();
        for (JsonElement id : arr(n, "attachIds")) {
            JsonObject a = find("attachments", "id", id.getAsString());
            if (a != null) {
                JsonObject x = new JsonObject();
                x.add("attachId", a.get("id"));
                x.add("attachName", a.get("oldFileName"));
                atts.add(x);
            }
        }
        o.add("attachmentsList", atts);
        return data("成功", o);
    }

    // SMS: office SMS go to staff userids, home SMS to student numbers

    private JsonArray receivedSms(String uid, StubRequest q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : where("sms", "toUser", uid)) {
            JsonObject o = pick(s, "content", "createDate");
            o.addProperty("username", str(s, "senderName"));
            // the app builds the avatar address from a uid (ImageLoader.loadAvatar)
            o.addProperty("avatarurl", str(s, "senderId"));
            list.add(o);
        }
        return array(slice(newestFirst(list, "createDate"), q));
    }

    private Reply sendSms(JsonObject me, StubRequest q, boolean home) {
        if (!granted(me, home ? "12000" : "11774")) {
            return refuse(home ? "您没有发送班级短信的权限" : "您没有发送办公短信的权限");
        }
        List<String> to = csv(q.get(home ? "stunos" : "userids"));
        if (to.isEmpty()) {
            return refuse("至少要有一个收件人");
        }
        if (q.get("content").trim().isEmpty()) {
            return refuse("短信内容不能为空");
        }
        for (String id : to) {
            boolean known = false;
            if (home) {
                for (JsonElement c : classes(me)) {
                    for (JsonElement s : c.getAsJsonObject().getAsJsonArray("list")) {
                        known |= str(s.getAsJsonObject(), "studentId").equals(id);
                    }
                }
            } else {
                known = userByUid(id) != null;
            }
            if (!known) {
                return refuse("收件人不存在：" + id);
            }
        }
        String time = now();
        for (String id : to) {
            JsonObject s = new JsonObject();
            s.addProperty("id", String.valueOf(nextId()));
            s.addProperty("senderId", str(me, "userid"));
            s.addProperty("senderName", str(me, "username"));
            s.addProperty(home ? "toStudent" : "toUser", id);
            s.addProperty("content", q.get("content"));
            s.addProperty("createDate", time);
            insert("sms", s);
        }
        return done("短信发送成功，共" + to.size() + "人");
    }

    private List<JsonObject> workPlans() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : newestFirst(rows("workPlans"), "publishDate")) {
            JsonObject o = pick(p, "workPlanId", "title", "schoolCalendar", "semester", "publishUnit", "creatorName", "publishDate");
            o.addProperty("status", 1);
            r.add(o);
        }
        return r;
    }

    // suspense works (memorandum)

    private JsonArray suspenseWorks(String uid, StubRequest q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : newestFirst(where("suspenseWorks", "owner", uid), "createtime")) {
            list.add(pick(w, "workid", "worktype", "workname", "workdesc", "linkurl", "createtime", "deadline", "priority", "status"));
        }
        return array(slice(list, q));
    }

    /** "2016-5-3" or "2016-05-03 00:00:00" becomes "2016-05-03 00:00:00"; null when not a date. */
    private static String deadline(String text) {
        String[] dt = text.trim().split(" ");
        String[] ymd = dt[0].split("-");
        try {
            if (ymd.length == 3) {
                String time = dt.length > 1 ? dt[1] : "00:00:00";
                return String.format("%04d-%02d-%02d %s", Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]),
                        Integer.parseInt(ymd[2]), time);
            }
        } catch (NumberFormatException ignored) {
            // falls through
        }
        return null;
    }

    private Reply saveSuspenseWork(String uid, JsonObject w, StubRequest q) {
        if (q.get("workname").trim().isEmpty()) {
            return refuse("请输入待办名称");
        }
        int priority = q.num("priority", 0);
        if (priority < 1 || priority > 3) {
            return refuse("请选择紧急程度");
        }
        if (!q.get("status").matches("[YNC]")) {
            return refuse("请选择状态");
        }
        String deadline = deadline(q.get("deadline"));
        if (deadline == null) {
            return refuse("截止日期格式不对");
        }
        boolean add = w == null;
        if (add) {
            w = new JsonObject();
            w.addProperty("workid", nextId());
            w.addProperty("owner", uid);
            w.addProperty("worktype", "0");
            w.addProperty("createtime", now());
            insert("suspenseWorks", w);
        } else if (!q.get("worktype").isEmpty()) {
            w.addProperty("worktype", q.get("worktype"));
        }
        w.addProperty("workname", q.get("workname"));
        w.addProperty("workdesc", q.get("workdesc"));
        w.addProperty("linkurl", q.get("linkurl"));
        w.addProperty("deadline", deadline);
        w.addProperty("priority", priority);
        w.addProperty("status", q.get("status"));
        return done(add ? "添加成功" : "修改成功");
    }

    // workflow: "processes" (steps), "forms" (fields), "instances" (one application each, with its
    // history) and "tasks" (one per step handler, status N pending / Y handled)

    private Reply raw(String code, String msg, JsonObject extra) {
        JsonObject o = extra == null ? new JsonObject() : extra;
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return json(o);
    }

    private static JsonObject history(String title, JsonObject user, String note) {
        JsonObject h = new JsonObject();
        h.addProperty("title", title);
        h.addProperty("changeDate", now());
        h.addProperty("username", str(user, "username"));
        h.addProperty("note", note);
        return h;
    }

    private static final List<String> FORM_KEYS = java.util.Arrays.asList(
            "userno", "formid", "processid", "flowname", "app_key", "timestamp", "sign", "header");

    private Reply saveProcessForm(JsonObject me, StubRequest q) {
        JsonObject p = find("processes", "processid", q.get("processid"));
        if (p == null) {
            return raw("0", "流程不存在", null);
        }
        JsonObject form = find("forms", "formid", q.get("formid"));
        if (form == null) {
            return raw("0", "表单不存在", null);
        }
        JsonObject values = new JsonObject();
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            if (!FORM_KEYS.contains(e.getKey())) {
                values.addProperty(e.getKey(), e.getValue());
            }
        }
        JsonObject inst = new JsonObject();
        String id = String.valueOf(nextId());
        inst.addProperty("procInstId", id);
        inst.addProperty("workid", String.valueOf(nextId()));
        inst.addProperty("processid", str(p, "processid"));
        inst.addProperty("formid", str(form, "formid"));
        inst.addProperty("flowname", q.get("flowname").isEmpty() ? str(p, "processname") : q.get("flowname"));
        inst.addProperty("startby", str(me, "userid"));
        inst.addProperty("startName", str(me, "username"));
        inst.addProperty("createdate", now());
        inst.addProperty("status", "N");
        inst.add("values", values);
        JsonArray attachIds = new JsonArray();
        for (StubRequest.Part part : q.files) {
            attachIds.add(storeAttachment(part).get("id").getAsInt());
        }
        inst.add("attachIds", attachIds);
        JsonArray hist = new JsonArray();
        hist.add(history("提交申请", me, str(inst, "flowname")));
        inst.add("history", hist);
        insert("instances", inst);
        JsonObject out = new JsonObject();
        out.addProperty("processInstanceId", id);
        out.addProperty("submitid", str(inst, "workid"));
        out.addProperty("formid", str(form, "formid"));
        out.addProperty("processid", str(p, "processid"));
        out.addProperty("flowname", str(inst, "flowname"));
        return raw("1", "保存成功", out);
    }

    private JsonObject newTask(JsonObject inst, int step, String handler) {
        JsonObject t = new JsonObject();
        t.addProperty("taskid", String.valueOf(nextId()));
        t.addProperty("transInstId", String.valueOf(nextId()));
        t.addProperty("procInstId", str(inst, "procInstId"));
        t.addProperty("step", step);
        t.addProperty("handler", handler);
        t.addProperty("status", "N");
        t.addProperty("createdate", now());
        insert("tasks", t);
        return t;
    }

    private JsonArray steps(JsonObject inst) {
        return arr(find("processes", "processid", str(inst, "processid")), "steps");
    }

    private Reply handleFirstTask(JsonObject me, StubRequest q) {
        JsonObject inst = find("instances", "procInstId", q.get("processInstanceId"));
        if (inst == null || !str(inst, "startby").equals(str(me, "userid"))) {
            return refuse("申请不存在");
        }
        if (!where("tasks", "procInstId", str(inst, "procInstId")).isEmpty()) {
            return refuse("该申请已提交");
        }
        if (userByUid(q.get("userid")) == null) {
            return refuse("请选择办理人");
        }
        newTask(inst, 0, q.get("userid"));
        return done("提交成功");
    }

    private JsonObject flowRow(JsonObject inst, JsonObject task, String status, String createdate) {
        JsonObject o = pick(inst, "procInstId", "startName", "processid", "workid", "startby");
        o.addProperty("createdate", createdate);
        o.addProperty("processname", str(inst, "flowname"));
        o.addProperty("status", status);
        o.addProperty("taskid", task == null ? "0" : str(task, "taskid"));
        o.addProperty("transInstId", task == null ? "0" : str(task, "transInstId"));
        return o;
    }

    /** The tasks handed to a user: pending ones (status N) and those already handled (Y). */
    private List<JsonObject> taskList(String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject t : where("tasks", "handler", uid)) {
            JsonObject inst = find("instances", "procInstId", str(t, "procInstId"));
            if (inst != null) {
                r.add(flowRow(inst, t, str(t, "status"), str(t, "createdate")));
            }
        }
        return newestFirst(r, "createdate");
    }

    /** A user's own applications: status Y once finished (approved or rejected). */
    private List<JsonObject> myApplications(String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject inst : where("instances", "startby", uid)) {
            r.add(flowRow(inst, pendingTask(inst), str(inst, "status"), str(inst, "createdate")));
        }
        return newestFirst(r, "createdate");
    }

    private JsonObject pendingTask(JsonObject inst) {
        for (JsonObject t : where("tasks", "procInstId", str(inst, "procInstId"))) {
            if (str(t, "status").equals("N")) {
                return t;
            }
        }
        return null;
    }

    private Reply viewInstance(StubRequest q) {
        JsonObject inst = find("instances", "procInstId", q.get("procInstId"));
        if (inst == null) {
            return refuse("申请不存在");
        }
        JsonArray rowsOut = new JsonArray();
        JsonObject values = inst.getAsJsonObject("values");
        for (JsonElement e : arr(find("forms", "formid", str(inst, "formid")), "fields")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "type").equals("file")) {
                continue;
            }
            JsonArray row = new JsonArray();
            row.add(str(f, "fieldid"));
            row.add(str(f, "name"));
            row.add(str(values, str(f, "fieldid")));
            rowsOut.add(row);
        }
        for (JsonElement id : arr(inst, "attachIds")) {
            JsonObject a = find("attachments", "id", id.getAsString());
            if (a != null) {
                JsonArray row = new JsonArray();
                row.add("attach" + str(a, "id"));
                row.add("附件");
                row.add("<a href=\"#\" attachid=\"" + str(a, "id") + "\">" + esc(str(a, "oldFileName")) + "</a>");
                rowsOut.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.add("formDataString", rowsOut);
        o.addProperty("formName", str(find("forms", "formid", str(inst, "formid")), "formname"));
        o.add("viewList", arr(inst, "history").deepCopy());
        return data("成功", o);
    }

    private Reply viewNextTask(StubRequest q) {
        JsonObject t = find("tasks", "taskid", q.get("taskid"));
        JsonObject inst = find("instances", "procInstId", t == null ? q.get("procInstId") : str(t, "procInstId"));
        if (inst == null) {
            return raw("0", "申请不存在", null);
        }
        if (t == null) {
            t = pendingTask(inst);
        }
        JsonArray steps = steps(inst);
        JsonObject out = new JsonObject();
        if (t == null) {
            out.addProperty("isLastTransition", "Y");
            out.addProperty("taskname", str(inst, "flowname"));
        } else {
            int step = t.get("step").getAsInt();
            out.addProperty("isLastTransition", step >= steps.size() - 1 ? "Y" : "N");
            out.addProperty("taskname", steps.get(Math.min(step, steps.size() - 1)).getAsString());
        }
        return raw("1", "成功", out);
    }

    /** The caller's pending task named by the request, or a refusal message. */
    private Object ownPendingTask(JsonObject me, StubRequest q) {
        JsonObject t = find("tasks", "taskid", q.get("taskid"));
        if (t == null || !str(t, "handler").equals(str(me, "userid"))) {
            return "任务不存在";
        }
        if (!str(t, "status").equals("N")) {
            return "该任务已处理";
        }
        return t;
    }

    private Reply handleTask(JsonObject me, StubRequest q) {
        Object found = ownPendingTask(me, q);
        if (found instanceof String) {
            return refuse((String) found);
        }
        JsonObject t = (JsonObject) found;
        JsonObject inst = find("instances", "procInstId", str(t, "procInstId"));
        JsonArray steps = steps(inst);
        int step = t.get("step").getAsInt();
        boolean last = step >= steps.size() - 1;
        if (!last && userByUid(q.get("userid")) == null) {
            return refuse("请选择下一步办理人");
        }
        t.addProperty("status", "Y");
        arr(inst, "history").add(history(steps.get(Math.min(step, steps.size() - 1)).getAsString() + "（同意）", me, q.get("note")));
        if (last) {
            inst.addProperty("status", "Y");
            inst.addProperty("result", "通过");
        } else {
            newTask(inst, step + 1, q.get("userid"));
        }
        return done("审批成功");
    }

    private Reply rejectTask(JsonObject me, StubRequest q) {
        Object found = ownPendingTask(me, q);
        if (found instanceof String) {
            return refuse((String) found);
        }
        JsonObject t = (JsonObject) found;
        JsonObject inst = find("instances", "procInstId", str(t, "procInstId"));
        JsonArray steps = steps(inst);
        int step = Math.min(t.get("step").getAsInt(), steps.size() - 1);
        t.addProperty("status", "Y");
        inst.addProperty("status", "Y");
        inst.addProperty("result", "驳回");
        arr(inst, "history").add(history(steps.get(step).getAsString() + "（驳回）", me, q.get("note")));
        return done("驳回成功");
    }
}
