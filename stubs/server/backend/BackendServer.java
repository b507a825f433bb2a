// Stand-in for the app's backend: a small HTTP server (JDK httpserver + Gson) answering the app's requests from State.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's backend stand-in. Requests: path under the base URL, params as one field
 * {@code requestData} (hex of AES/ECB/PKCS5Padding of the params' JSON), header {@code token}.
 * Answers: {@code {"code":200,"message":"...","data":...}}; a refusal has code 500 and a message;
 * an endpoint that needs a user answers HTTP 401 without a known token.
 */
public class BackendServer {

    public static final String SEED = "stubs/server/backend/seed.json";
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final Gson GSON = new Gson();

    /** Everything the server knows; tests read it. */
    public final State state;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new SecureRandom();

    /** Starts on a free port of 127.0.0.1 with the seed file loaded. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    private BackendServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(SEED).toPath(), StandardCharsets.UTF_8)) {
            state = GSON.fromJson(reader, State.class);
        }
        for (Map.Entry<String, String> e : state.images.entrySet()) {
            String[] spec = e.getValue().split("[ x]");
            state.files.put(e.getKey(), png(Integer.parseInt(spec[0].substring(1), 16), Integer.parseInt(spec[1]), Integer.parseInt(spec[2])));
        }
        for (State.User u : state.users) state.joined(u);
        if (state.release != null) state.files.put(state.release.apk, apk(state.release));
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code "sent" to this mobile (any type), or null. */
    public String verCode(String mobile) {
        synchronized (state) {
            return state.lastCodes.get(mobile);
        }
    }

    // ---- protocol ----

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static class Route {
        final boolean needsUser;
        final Handler handler;

        Route(boolean needsUser, Handler handler) {
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    /** A refused request: answered with this code and message. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A successful answer with its message. */
    private static class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    static Refused refuse(String message) {
        return new Refused(500, message);
    }

    static Reply ok(String message, Object data) {
        return new Reply(message, data);
    }

    /** One request: its decrypted params, uploaded files and the user its token names. */
    class Req {
        JsonObject params = new JsonObject();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        State.User user;

        String s(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString().trim();
        }

        /** The param, refused with this message when missing or empty. */
        String required(String key, String message) {
            String v = s(key);
            if (v == null || v.isEmpty()) throw refuse(message);
            return v;
        }

        long l(String key) {
            try {
                return Long.parseLong(s(key));
            } catch (RuntimeException e) {
                return -1;
            }
        }

        int i(String key, int dflt) {
            long v = l(key);
            return v < 0 ? dflt : (int) v;
        }

        /** A page of the list as PageBean: pageNum is 1-based, pageSize 10 by default. */
        <T> Map<String, Object> page(List<T> all, Function<T, Object> view) {
            int size = Math.max(1, i("pageSize", 10)), num = Math.max(1, i("pageNum", 1));
            List<Object> records = new ArrayList<>();
            for (int k = (num - 1) * size; k < Math.min(all.size(), num * size); k++) records.add(view.apply(all.get(k)));
            return State.map("records", records, "total", all.size(), "pageSize", size);
        }

        /** True when searchData is empty or one of the texts contains it. */
        boolean matches(String... texts) {
            String q = s("searchData");
            if (q == null || q.isEmpty()) return true;
            for (String t : texts) if (t != null && t.contains(q)) return true;
            return false;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route != null) {
                api(ex, route);
            } else if (path.startsWith("/csfc/") || path.startsWith("/app/member/")) {
                String html;
                synchronized (state) {
                    html = page(path, ex.getRequestURI().getRawQuery());
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? html("页面不存在", "<p>页面不存在</p>") : html).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] bytes;
                synchronized (state) {
                    bytes = state.files.get(path);
                }
                if (bytes == null) {
                    send(ex, 404, "application/json; charset=utf-8", envelope(404, "接口不存在", null));
                } else {
                    send(ex, 200, contentType(path), bytes);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, Route route) throws Exception {
        Req r = new Req();
        byte[] body = readAll(ex.getRequestBody());
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), fields);
        if (contentType.startsWith("multipart/form-data")) {
            multipart(body, contentType, fields, r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), fields);
        }
        String data = fields.get("requestData");
        if (data != null && !data.isEmpty()) {
            JsonElement json = new JsonParser().parse(decrypt(data));
            if (json.isJsonObject()) r.params = json.getAsJsonObject();
        }
        Reply reply;
        int code = 200;
        synchronized (state) {
            Long userId = state.tokens.get(ex.getRequestHeaders().getFirst("token"));
            r.user = userId == null ? null : state.user(userId);
            if (route.needsUser && r.user == null) {
                send(ex, 401, "application/json; charset=utf-8", envelope(401, "登录已失效，请重新登录", null));
                return;
            }
            try {
                reply = route.handler.handle(r);
            } catch (Refused refused) {
                code = refused.code;
                reply = new Reply(refused.getMessage(), null);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", envelope(code, reply.message, reply.data));
    }

    private static byte[] envelope(int code, String message, Object data) {
        return GSON.toJson(State.map("code", code, "message", message, "data", data)).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> fields) throws IOException {
        if (text == null) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body: plain fields into fields, file parts into r.files / r.fileNames. */
    private static void multipart(byte[] body, String contentType, Map<String, String> fields, Req r) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if (fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) at = headers.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The protocol's decoding of requestData: hex, then AES/ECB/PKCS5Padding with the app's key. */
    static String decrypt(String hex) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---- pages (articles, news, chamber introductions, invitation) ----

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** The HTML of a page path, or null when there is none. */
    private String page(String path, String query) {
        String tail = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/csfc/CsfcAppArticle/index/")) {
            State.Article a = state.articles.get(tail);
            if (a == null) return null;
            StringBuilder rules = new StringBuilder("<ul>");
            for (State.Rule rule : state.contributionRules) rules.append("<li>").append(rule.log).append("：+").append(rule.add).append("</li>");
            return html(a.title, a.body.replace("{contributionRules}", rules.append("</ul>")));
        }
        if (path.startsWith("/csfc/AllianceActivity/details/")) {
            for (State.News n : state.news) {
                if (String.valueOf(n.id).equals(tail)) {
                    State.Chamber c = state.chamber(n.allianceId);
                    return html(n.activityTitle, "<p>" + (c == null ? "" : c.allianceName + " ") + n.createTime + "</p>" + n.activityContent);
                }
            }
            return null;
        }
        if (path.equals("/app/member/introduce") && query != null && query.startsWith("allianceId=")) {
            for (State.Chamber c : state.chambers) {
                if (String.valueOf(c.id).equals(query.substring(11))) return html(c.allianceName, c.allianceIntroduce);
            }
            return null;
        }
        if (path.startsWith("/app/member/invitation/")) {
            for (State.User u : state.users) {
                if (tail.equals(u.referralCode)) {
                    String name = u.xiangyouName == null || u.xiangyouName.isEmpty() ? u.loginName : u.xiangyouName;
                    return html("邀请注册", state.invitationPage.replace("{name}", name).replace("{code}", tail));
                }
            }
        }
        return null;
    }

    // ---- generated files ----

    /** A solid-colour RGB PNG. */
    static byte[] png(int rgb, int width, int height) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typed = new byte[4 + data.length];
        System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, typed, 0, 4);
        System.arraycopy(data, 0, typed, 4, data.length);
        CRC32 crc = new CRC32();
        crc.update(typed);
        int n = data.length;
        long c = crc.getValue();
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(typed);
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** The release's package: a zip holding its notes and some stored bytes, so a download shows progress. */
    static byte[] apk(State.Release release) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("release-notes.txt"));
            zip.write(("version " + release.version + "\n" + release.updateContent.replace("\\n", "\n")).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/payload.bin"));
            zip.write(new byte[256 * 1024]);
        }
        return out.toByteArray();
    }

    // ---- endpoints ----

    private void on(String path, boolean needsUser, Handler handler) {
        routes.put(path, new Route(needsUser, handler));
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (keep.test(t)) out.add(t);
        return out;
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** Checks and uses up the code sent to this mobile for this type. */
    private void useCode(Req r, String mobile, String type) {
        String code = r.required("verCode", "请输入验证码");
        if (!code.equals(state.codes.get(mobile + "|" + type))) throw refuse("验证码错误");
        state.codes.remove(mobile + "|" + type);
    }

    private State.User userParam(Req r, String key) {
        State.User u = state.user(r.l(key));
        if (u == null) throw refuse("该用户不存在");
        return u;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private boolean friendMatches(Req r, State.User u) {
        List<String> texts = new ArrayList<>();
        Collections.addAll(texts, u.xiangyouName, u.loginName, u.ancestorsAddr, u.nowAddr);
        for (State.Binding b : state.bindingsOf(u.id)) texts.add(state.company(b.companyId).companyName);
        return r.matches(texts.toArray(new String[0]));
    }

    private void registerRoutes() {
        // -- member: account, advert, version, industries --
        on("/app/member/getVerCode", false, r -> {
            String mobile = r.required("mobile", "请输入手机号"), type = r.required("type", "缺少验证码类型");
            if (!isMobile(mobile)) throw refuse("手机号格式不正确");
            boolean registered = state.userByLogin(mobile) != null;
            if (type.equals("modifyPassword")) {
                if (!registered) throw refuse("该手机号未注册");
            } else if (type.equals("regist") || type.equals("modifyPhone")) {
                if (registered) throw refuse("该手机号已注册");
            } else {
                throw refuse("验证码类型不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            state.codes.put(mobile + "|" + type, code);
            state.lastCodes.put(mobile, code);
            System.out.println("[backend stand-in] SMS to " + mobile + " (" + type + "): verification code " + code);
            return ok("验证码已发送", null);
        });
        on("/app/member/register", false, r -> {
            String mobile = r.required("loginName", "请输入手机号"), password = r.required("password", "请输入密码");
            if (!isMobile(mobile)) throw refuse("手机号格式不正确");
            if (state.userByLogin(mobile) != null) throw refuse("该手机号已注册");
            State.User referrer = null;
            String referralCode = r.s("referralCode");
            if (referralCode != null && !referralCode.isEmpty()) {
                for (State.User u : state.users) if (referralCode.equalsIgnoreCase(u.referralCode)) referrer = u;
                if (referrer == null) throw refuse("邀请码不存在");
            }
            useCode(r, mobile, "regist");
            State.User u = new State.User();
            u.id = state.nextId();
            u.loginName = u.phonenumber = mobile;
            u.password = password;
            u.referrerUserId = referrer == null ? 0 : referrer.id;
            do {
                u.referralCode = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 6).toUpperCase();
            } while (taken(u.referralCode));
            u.createTime = u.updateTime = State.now();
            state.users.add(u);
            state.joined(u);
            return ok("注册成功", null);
        });
        on("/app/member/login", false, r -> {
            State.User u = state.userByLogin(r.required("loginName", "请输入手机号"));
            if (u == null) throw refuse("该用户不存在");
            if (!u.password.equals(r.s("password"))) throw refuse("密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            state.tokens.put(token, u.id);
            return ok("登录成功", state.login(u, token));
        });
        on("/app/member/forgetPwd", false, r -> {
            String mobile = r.required("loginName", "请输入手机号"), password = r.required("password", "请输入新密码");
            State.User u = state.userByLogin(mobile);
            if (u == null) throw refuse("该用户不存在");
            useCode(r, mobile, "modifyPassword");
            u.password = password;
            return ok("密码重置成功", null);
        });
        on("/app/member/launchAdvert", false, r -> ok("获取成功", state.advert));
        on("/app/member/getVersion", false, r -> {
            State.Release rel = state.release;
            if (rel == null) throw refuse("暂无版本信息");
            return ok("获取成功", State.map("version", rel.version, "updateContent", rel.updateContent,
                    "isMust", rel.isMust, "download", baseUrl() + rel.apk));
        });
        on("/app/member/selectJobIndustry", false, r -> ok("获取成功", state.industries));

        // -- common --
        on("/app/common/callPhoneRecord", true, r -> {
            State.CallRecord c = new State.CallRecord();
            c.contactUserId = r.user.id;
            c.receiveUserId = userParam(r, "receiveUserId").id;
            c.contactNumber = r.s("contactNumber");
            c.infoType = r.s("infoType");
            c.infoId = Math.max(0, r.l("infoId"));
            c.createTime = State.now();
            state.calls.add(c);
            return ok("记录成功", null);
        });
        on("/app/common/getLastMessage", true, r -> {
            List<State.Message> mine = messagesOf(r.user, null);
            return ok("获取成功", mine.isEmpty() ? null : State.message(mine.get(0)));
        });
        on("/app/photo/upload", true, r -> {
            if (r.files.isEmpty()) throw refuse("请选择要上传的图片");
            String field = r.files.containsKey("file") ? "file" : r.files.keySet().iterator().next();
            byte[] bytes = r.files.get(field);
            if (bytes.length == 0) throw refuse("上传的文件为空");
            String name = r.fileNames.get(field), ext = name.lastIndexOf('.') < 0 ? ".jpg" : name.substring(name.lastIndexOf('.')).toLowerCase();
            String objectName = "/upload/" + State.now().substring(0, 10).replace("-", "") + "/" + state.nextId() + ext;
            state.files.put(objectName, bytes);
            return ok("上传成功", State.map("objectName", objectName, "uploadStatus", 0));
        });

        // -- supply and demand --
        for (final boolean supply : new boolean[]{true, false}) {
            final String idKey = supply ? "provisionId" : "consumeId", name = supply ? "Supply" : "Demand";
            final List<State.Item> items = supply ? state.supplies : state.demands;
            on("/app/supplyDemand/get" + name + "List", true, r -> {
                long issuer = r.l("issuerUserId");
                List<State.Item> list = filter(items, i -> (issuer < 0 ? i.upperLower == 1 : i.issuerUserId == issuer) && r.matches(i.title, i.content));
                list.sort(Comparator.comparing((State.Item i) -> i.updateTime).thenComparing(i -> i.id).reversed());
                return ok("获取成功", r.page(list, i -> state.item(i, supply, r.user)));
            });
            on("/app/supplyDemand/get" + name + "InfoDetail", true, r -> {
                State.Item item = item(items, r.l(idKey), null);
                if (item.upperLower != 1 && item.issuerUserId != r.user.id) throw refuse("该信息已下架");
                item.pv++;
                return ok("获取成功", state.item(item, supply, r.user));
            });
            on("/app/supplyDemand/delete" + name + "InfoById", true, r -> {
                items.remove(item(items, r.l(idKey), r.user));
                return ok("删除成功", null);
            });
            on("/app/supplyDemand/setUpperOrLowerBy" + name, true, r -> {
                State.Item item = item(items, r.l(idKey), r.user);
                String value = r.required("upperLower", "缺少上下架状态");
                if (!value.equals("0") && !value.equals("1")) throw refuse("上下架状态不正确");
                item.upperLower = Integer.parseInt(value);
                return ok(item.upperLower == 1 ? "上架成功" : "下架成功", null);
            });
        }
        on("/app/supplyDemand/supplyDemandRelease", true, r -> {
            int type = r.i("type", -1);
            if (type != 0 && type != 1) throw refuse("请选择发布类型");
            String title = r.required("title", "请输入信息标题"), priceText = r.required("price", "请输入价格");
            String content = r.required("content", "请输入介绍内容"), addr = r.required("contactAddr", "请输入所在地址");
            String number = r.s("contactNumber");
            if (number != null && !number.isEmpty() && !isMobile(number)) throw refuse("联系电话格式不正确");
            int price;
            try {
                price = (int) Math.round(Double.parseDouble(priceText));
            } catch (NumberFormatException e) {
                throw refuse("价格格式不正确");
            }
            List<State.Item> items = type == 0 ? state.supplies : state.demands;
            boolean edit = r.s("id") != null && !r.s("id").isEmpty();
            State.Item item = edit ? item(items, r.l("id"), r.user) : new State.Item();
            item.title = title;
            item.content = content;
            item.price = price;
            item.contacts = r.s("contacts");
            item.contactNumber = number;
            item.contactAddr = addr;
            item.pictures = r.s("pictures");
            item.updateTime = State.now();
            if (!edit) {
                item.id = state.nextId();
                item.issuerUserId = r.user.id;
                item.createTime = item.updateTime;
                items.add(item);
                state.award(r.user, "release", null);
            }
            return ok(edit ? "修改成功" : "发布成功", null);
        });

        // -- chambers of commerce --
        on("/app/commerceChamber/getCCNewsList", true, r -> {
            List<State.News> list = filter(state.news, n -> r.matches(n.activityTitle, n.activitySketch));
            list.sort(Comparator.comparing((State.News n) -> n.createTime).thenComparing(n -> n.id).reversed());
            return ok("获取成功", r.page(list, n -> State.map("id", n.id, "pictureUir", n.pictureUir,
                    "activityTitle", n.activityTitle, "activitySketch", n.activitySketch, "createTime", n.createTime)));
        });
        on("/app/commerceChamber/getCCList", true, r -> {
            List<State.Chamber> list = filter(state.chambers, c -> r.matches(c.allianceName, c.allianceIntroduce));
            list.sort(Comparator.comparing(c -> c.id == r.user.stickAllianceId ? 0 : 1));
            return ok("获取成功", r.page(list, c -> state.chamber(c, r.user)));
        });
        on("/app/commerceChamber/getCCAllList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (State.Chamber c : state.chambers) if (r.matches(c.allianceName)) list.add(state.chamber(c, r.user));
            return ok("获取成功", list);
        });
        on("/app/commerceChamber/setCCIsTop", true, r -> {
            State.Chamber c = state.chamber(r.l("allianceId"));
            if (c == null) throw refuse("该商会不存在");
            if ("1".equals(r.s("isTop"))) {
                r.user.stickAllianceId = c.id;
                return ok("置顶成功", null);
            }
            if (r.user.stickAllianceId == c.id) r.user.stickAllianceId = 0;
            return ok("已取消置顶", null);
        });
        on("/app/commerceChamber/getCCOrgStructure", true, r -> {
            long alliance = r.l("allianceId");
            List<State.OrgMember> list = filter(state.orgMembers, o -> o.allianceId == alliance && state.user(o.userId) != null);
            return ok("获取成功", r.page(list, o -> {
                Map<String, Object> f = state.friend(state.user(o.userId), r.user, true);
                f.put("orgAllianceId", o.allianceId);
                f.put("allianceDuty", o.duty);
                return f;
            }));
        });
        on("/app/commerceChamber/getCCConpanyList", true, r -> {
            long alliance = r.l("allianceId");
            List<State.Company> list = filter(state.companies, c -> c.joinAlliance == 1 && c.companyAlliance == alliance
                    && r.matches(c.companyName, c.companyTrade, c.companyAddr));
            list.sort(Comparator.comparing(c -> -c.recommendation));
            return ok("获取成功", r.page(list, c -> state.company(c, r.user, null, true)));
        });

        // -- local friends --
        on("/app/localFriends/getNearbyLocalFriendList", true, r -> {
            State.User me = r.user;
            String lon = r.s("longitude"), lat = r.s("latitude"), city = r.s("selectCity");
            if (lon != null && lat != null && !lon.isEmpty() && !lat.isEmpty()) {
                me.longitude = Double.parseDouble(lon);
                me.latitude = Double.parseDouble(lat);
            }
            boolean collected = "collect".equals(r.s("isCollect"));
            List<State.User> list = filter(state.users, u -> u.id != me.id && (!collected || me.collects.contains(u.id))
                    && (city == null || city.isEmpty() || inCity(u, city)) && friendMatches(r, u));
            if (me.longitude != 0 || me.latitude != 0) {
                list.sort(Comparator.comparing(u -> u.longitude == 0 && u.latitude == 0 ? Double.MAX_VALUE
                        : distance(me.latitude, me.longitude, u.latitude, u.longitude)));
            }
            return ok("获取成功", r.page(list, u -> state.friend(u, me, true)));
        });
        on("/app/localFriends/getLocalFriendDetail", true, r -> ok("获取成功", state.friend(userParam(r, "userId"), r.user, true)));
        on("/app/localFriends/collect", true, r -> {
            State.User u = userParam(r, "collectUserId");
            if (u.id == r.user.id) throw refuse("不能收藏自己");
            if (!r.user.collects.add(u.id)) throw refuse("已收藏该乡友");
            return ok("收藏成功", null);
        });
        on("/app/localFriends/cancelCollect", true, r -> {
            if (!r.user.collects.remove(r.l("collectUserId"))) throw refuse("未收藏该乡友");
            return ok("已取消收藏", null);
        });
        on("/app/localFriends/report", true, r -> {
            State.User u = userParam(r, "reportedUserId");
            if (u.id == r.user.id) throw refuse("不能举报自己");
            State.Report report = new State.Report();
            report.userId = r.user.id;
            report.reportedUserId = u.id;
            report.content = r.required("complaintContent", "请填写举报内容");
            report.createTime = State.now();
            state.reports.add(report);
            State.Message notice = new State.Message();
            notice.id = state.nextId();
            notice.receiveUserId = r.user.id;
            notice.messageType = 1;
            notice.title = "举报受理通知";
            notice.content = "您对乡友“" + (u.xiangyouName == null ? u.loginName : u.xiangyouName) + "”的举报已收到，我们将尽快核实处理。";
            notice.createTime = report.createTime;
            state.messages.add(notice);
            return ok("举报成功，我们会尽快处理", null);
        });
        on("/app/localFriends/submitGuestbookMessage", true, r -> {
            State.User to = userParam(r, "receiveUserId");
            if (to.id == r.user.id) throw refuse("不能给自己留言");
            State.Guestbook g = new State.Guestbook();
            g.id = state.nextId();
            g.createUserId = r.user.id;
            g.receiveUserId = to.id;
            g.content = r.required("leaveWordContent", "请填写留言内容");
            g.createTime = State.now();
            state.guestbooks.add(g);
            return ok("留言成功", null);
        });
        on("/app/localFriends/editLocalFriendBaseInfo", true, r -> {
            State.User u = r.user;
            String name = r.required("xiangyouName", "请填写姓名"), phone = r.s("phonenumber");
            if (phone != null && !phone.isEmpty() && !isMobile(phone)) throw refuse("手机号格式不正确");
            u.xiangyouName = name;
            if (phone != null) u.phonenumber = phone;
            if (r.s("avatar") != null) u.avatar = r.s("avatar");
            if (r.s("ancestorsAddr") != null) u.ancestorsAddr = r.s("ancestorsAddr");
            if (r.s("nowAddr") != null) u.nowAddr = r.s("nowAddr");
            u.updateTime = State.now();
            return ok("保存成功", null);
        });
        on("/app/localFriends/editLocalFriendPersonalStyle", true, r -> {
            r.user.introduce = r.s("introduce");
            r.user.picturesUir = r.s("picturesUir");
            r.user.updateTime = State.now();
            return ok("保存成功", null);
        });
        on("/app/localFriends/getConpanyList", true, r -> {
            State.User of = r.s("localFriendsId") == null ? null : userParam(r, "localFriendsId");
            List<State.Company> list = new ArrayList<>();
            if (of != null) for (State.Binding b : state.bindingsOf(of.id)) list.add(state.company(b.companyId));
            else list.addAll(state.companies);
            list = filter(list, c -> r.matches(c.companyName, c.companyTrade, c.companyAddr, c.unifiedCode));
            return ok("获取成功", r.page(list, c -> state.company(c, r.user, of == null ? r.user : of, true)));
        });
        on("/app/localFriends/getConpanyDetail", true, r -> {
            State.Company c = state.company(r.l("companyId"));
            if (c == null) throw refuse("该企业不存在");
            State.User of = r.s("localFriendId") == null ? r.user : userParam(r, "localFriendId");
            return ok("获取成功", state.company(c, r.user, of, true));
        });
        on("/app/localFriends/addByEnterprisePersonalBindingRelationship", true, r -> {
            State.Company c = state.company(r.l("companyId"));
            if (c == null) throw refuse("该企业不存在");
            if (state.binding(r.user.id, c.id) != null) throw refuse("您已绑定该企业");
            bind(r.user, c, r.required("companyDuty", "请填写职务"));
            return ok("绑定成功", null);
        });
        on("/app/localFriends/deleteByEnterprisePersonalBindingRelationship", true, r -> {
            State.Binding b = state.binding(r.user.id, r.l("companyId"));
            if (b == null) throw refuse("您未绑定该企业");
            state.bindings.remove(b);
            return ok("解绑成功", null);
        });
        on("/app/localFriends/addOrModifyCompanyInfo", true, r -> {
            String name = r.required("companyName", "请填写企业名称"), duty = r.required("companyDutyName", "请填写企业职务");
            boolean edit = r.s("id") != null && !r.s("id").isEmpty();
            State.Company c;
            if (edit) {
                c = state.company(r.l("id"));
                if (c == null) throw refuse("该企业不存在");
                if (state.binding(r.user.id, c.id) == null) throw refuse("您未绑定该企业，不能修改");
            } else {
                String code = r.required("unifiedCode", "请填写企业统一社会信用代码");
                if (code.length() != 18) throw refuse("统一社会信用代码必须18位");
                for (State.Company other : state.companies) {
                    if (code.equalsIgnoreCase(other.unifiedCode)) throw refuse("该企业已存在，请搜索后绑定");
                }
                c = new State.Company();
                c.id = state.nextId();
                c.unifiedCode = code;
                c.longitude = r.user.longitude;
                c.latitude = r.user.latitude;
                c.createTime = State.now();
            }
            int join = "1".equals(r.s("joinAlliance")) ? 1 : 0;
            if (join == 1 && state.chamber(r.l("companyAlliance")) == null) throw refuse("请选择加入商会");
            c.companyName = name;
            c.companyLogo = r.s("companyLogo");
            c.companyTrade = r.s("companyTrade");
            c.companyEmail = r.s("companyEmail");
            c.companyNumber = r.s("companyNumber");
            c.companyUir = r.s("companyUir");
            c.companyAddr = r.s("companyAddr");
            c.companyIntroduce = r.s("companyIntroduce");
            c.companyPictures = r.s("companyPictures");
            c.joinAlliance = join;
            c.companyAlliance = join == 1 ? r.l("companyAlliance") : 0;
            if (edit) {
                state.binding(r.user.id, c.id).duty = duty;
                return ok("修改成功", null);
            }
            state.companies.add(c);
            bind(r.user, c, duty);
            return ok("添加成功", null);
        });

        // -- personal centre --
        on("/app/personalCenter/addFeedBackOfxiangyou", true, r -> {
            State.Feedback f = new State.Feedback();
            f.userId = r.user.id;
            f.content = r.required("feedBackcontent", "请填写反馈内容");
            f.createTime = State.now();
            state.feedbacks.add(f);
            return ok("提交成功，感谢您的反馈", null);
        });
        on("/app/personalCenter/modifyPwd", true, r -> {
            if (!r.user.password.equals(r.s("oldPwd"))) throw refuse("原密码错误");
            r.user.password = r.required("newPwd", "请输入新密码");
            return ok("密码修改成功", null);
        });
        on("/app/personalCenter/modifyMobileNumber", true, r -> {
            String mobile = r.required("newPhone", "请输入新手机号");
            if (!isMobile(mobile)) throw refuse("手机号格式不正确");
            if (state.userByLogin(mobile) != null) throw refuse("该手机号已注册");
            useCode(r, mobile, "modifyPhone");
            if (r.user.phonenumber == null || r.user.phonenumber.equals(r.user.loginName)) r.user.phonenumber = mobile;
            r.user.loginName = mobile;
            return ok("手机号修改成功", null);
        });
        on("/app/personalCenter/getCollectionList", true, r -> {
            List<State.User> list = new ArrayList<>();
            for (Long id : r.user.collects) {
                State.User u = state.user(id);
                if (u != null && friendMatches(r, u)) list.add(0, u);
            }
            return ok("获取成功", r.page(list, u -> state.friend(u, r.user, true)));
        });
        on("/app/personalCenter/getContributionValues", true, r -> {
            List<State.Contribution> list = filter(state.contributions, c -> c.userId == r.user.id);
            Collections.reverse(list);
            return ok("获取成功", r.page(list, c -> State.map("contributionType", c.type,
                    "inviteeUser", state.user(c.inviteeUserId) == null ? null : state.friend(state.user(c.inviteeUserId), r.user, false),
                    "contributionLog", c.log, "createTime", c.createTime, "contributionAdd", c.add)));
        });
        on("/app/personalCenter/getInvitationRecords", true, r -> {
            List<State.Invitation> list = filter(state.invitations, i -> i.userId == r.user.id);
            Collections.reverse(list);
            return ok("获取成功", r.page(list, i -> State.map("userId", i.userId, "inviteeUserId", i.inviteeUserId,
                    "inviteeUser", state.friend(state.user(i.inviteeUserId), r.user, false), "remark", i.remark,
                    "inviteeTime", i.inviteeTime)));
        });
        on("/app/personalCenter/setUserPhoneAuthorization", true, r -> {
            int level = r.i("authValue", -1);
            if (level > 2) throw refuse("授权类型不正确");
            if (level < 0) throw refuse("请选择授权类型");
            r.user.numberVisible = level;
            return ok("设置成功", null);
        });
        on("/app/personalCenter/getAuthUserList", true, r -> {
            List<State.User> list = filter(state.users, u -> u.id != r.user.id && friendMatches(r, u));
            return ok("获取成功", r.page(list, u -> {
                Map<String, Object> f = state.friend(u, r.user, true);
                f.put("numberVisibleOfLocalUser", r.user.visibleTo.getOrDefault(u.id, 1));
                return f;
            }));
        });
        on("/app/personalCenter/setVisibleToFriend", true, r -> {
            State.User u = userParam(r, "visibleUserId");
            String visible = r.required("visible", "缺少可见状态");
            if (!visible.equals("0") && !visible.equals("1")) throw refuse("可见状态不正确");
            r.user.visibleTo.put(u.id, Integer.parseInt(visible));
            return ok(visible.equals("0") ? "已对该乡友公开电话" : "已对该乡友隐藏电话", null);
        });
        on("/app/personalCenter/unReaderGuestbookList", true, r ->
                ok("获取成功", filter(state.guestbooks, g -> g.receiveUserId == r.user.id && g.readerStatus == 0).size()));
        on("/app/personalCenter/getGuestbookList", true, r -> {
            boolean received = r.s("receiveUserId") != null;
            List<State.Guestbook> list = filter(state.guestbooks, g -> (received ? g.receiveUserId : g.createUserId) == r.user.id);
            Collections.reverse(list);
            return ok("获取成功", r.page(list, g -> state.guestbook(g, r.user)));
        });
        on("/app/personalCenter/updateGuestbookStatus", true, r -> {
            for (State.Guestbook g : state.guestbooks) {
                if (g.id == r.l("guestbookId") && g.receiveUserId == r.user.id) {
                    g.readerStatus = 1;
                    return ok("已读", null);
                }
            }
            throw refuse("该留言不存在");
        });
        on("/app/personalCenter/getMessage", true, r -> ok("获取成功", r.page(messagesOf(r.user, r.s("receiveType")), State::message)));
    }

    private boolean taken(String referralCode) {
        for (State.User u : state.users) if (referralCode.equalsIgnoreCase(u.referralCode)) return true;
        return false;
    }

    /** The item with this id; with an owner given, refused unless it is the owner's. */
    private static State.Item item(List<State.Item> items, long id, State.User owner) {
        for (State.Item i : items) {
            if (i.id != id) continue;
            if (owner != null && i.issuerUserId != owner.id) throw refuse("只能操作自己发布的信息");
            return i;
        }
        throw refuse("该信息不存在");
    }

    private void bind(State.User u, State.Company c, String duty) {
        State.Binding b = new State.Binding();
        b.userId = u.id;
        b.companyId = c.id;
        b.duty = duty;
        b.createTime = State.now();
        state.bindings.add(b);
    }

    /** A city from the picker matches the current address with or without its "市". */
    private static boolean inCity(State.User u, String city) {
        String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        return u.nowAddr != null && u.nowAddr.contains(name);
    }

    /** The user's messages (to everyone or to the user), newest first. */
    private List<State.Message> messagesOf(State.User u, String receiveType) {
        List<State.Message> list = filter(state.messages, m -> (m.receiveUserId == 0 || m.receiveUserId == u.id)
                && (receiveType == null || receiveType.equals(String.valueOf(m.receiveType))));
        list.sort(Comparator.comparing((State.Message m) -> m.createTime).thenComparing(m -> m.id).reversed());
        return list;
    }
}
