package server;

// Stand-in for the app's backend, which can't be had. A small HTTP server on 127.0.0.1 that answers
// the app's requests (<base>/api/{user,deal,system,call,upload}, operation in the "method" parameter)
// with the envelope the app parses: {"status":0,"msg":..,"errCode":..,"result":{"data":..}}.
// Its data lives in memory, seeded from a data file (stubs/server/data.json). See the project README, "The backend stand-in".

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Server {

    public static final String DEFAULT_DATA = "stubs/server/data.json";

    /** One operation: reads the request, returns the payload put under result.data. */
    interface Method {
        Object call(Request req) throws ServerError;
    }

    /** An answer with status 1 and an errCode (session or version problems). */
    static class ServerError extends Exception {
        final String errCode;

        ServerError(String errCode, String msg) {
            super(msg);
            this.errCode = errCode;
        }
    }

    /** The parameters of one request and the address it came in on. */
    static class Request {
        final Map<String, String> params;
        final String baseUrl;

        Request(Map<String, String> params, String baseUrl) {
            this.params = params;
            this.baseUrl = baseUrl;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    private final HttpServer http;
    private final JSONObject data;
    final Map<String, Method> methods = new HashMap<String, Method>();
    /** Pictures the server hosts, by path under p/ (e.g. "splash.jpg"). */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** The folder of the data file (p/, download/). */
    final File home;

    private Server(int port, JSONObject data, File fileDir) throws IOException {
        this.data = data;
        this.home = fileDir.getParentFile();
        File[] held = fileDir.listFiles();
        for (int i = 0; held != null && i < held.length; i++) {
            files.put(held[i].getName(), Files.readAllBytes(held[i].toPath()));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handle);
        http.createContext("/p/", this::serveFile);
        register();
        http.start();
    }

    /** Starts on the given port (0 = any free port) with the default data file. */
    public static Server start(int port) throws IOException {
        return start(port, new File(DEFAULT_DATA));
    }

    public static Server start(int port, File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return new Server(port, JSON.parseObject(text), new File(dataFile.getAbsoluteFile().getParentFile(), "p"));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8080/ : the value for the app's apiDomain preference. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The data the server holds; a test may change it while the server runs. */
    public JSONObject data() {
        return data;
    }

    public void stop() {
        http.stop(0);
    }

    /** usage: server.Server PORT [DATA_FILE] ; prints the base URL once listening. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Server server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("server listening on " + server.getBaseUrl());
    }

    // ---------------------------------------------------------------- operations

    private void register() {
        Accounts.register(this);
        Skills.register(this);
        Wallet.register(this);
        Comments.register(this);
        Market.register(this);
        Places.register(this);
        Demands.register(this);
        Users.register(this);
        Orders.register(this);
        Pay.register(this);
        methods.put("initApp", this::initApp);
        methods.put("loading.pic", this::loadingPic);
        methods.put("getAppVersionOnboot", this::appVersion);
        methods.put("getAppVersion", this::appVersion);
        Pages.register(this);
        Logs.register(this);
    }

    /** Serves the paths under a prefix with a handler of an area's own (web pages, files). */
    void context(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** Domains (the server's own address), categories, parameters, version and splash flag. */
    private Object initApp(Request req) {
        JSONObject domain = new JSONObject(true);
        for (String key : new String[]{"apiDomain", "webDomain", "mDomain", "picDomain", "uploadDomain", "pcWebDomain"}) {
            domain.put(key, req.baseUrl);
        }
        JSONObject params = new JSONObject(true);
        params.put("customServeTel", data.getString("customServeTel"));
        params.put("cateVersion", data.getString("cateVersion"));
        params.put("domainVersion", data.getString("domainVersion"));

        JSONObject picFlag = new JSONObject(true);
        picFlag.put("isNeedUpate", toLong(splash().getString("time")) > toLong(req.get("lastLoadPicTime")) ? 1 : 0);

        JSONObject out = ok("ok");
        out.put("vo", versionInfo(req.get("currentVersion"), req.baseUrl));
        out.put("cateList", data.getJSONArray("categories"));
        out.put("domainVO", domain);
        out.put("appParamVersionVO", params);
        out.put("loadingPicFlagVo", picFlag);
        return out;
    }

    /** The splash pictures and the time they were last changed. */
    private Object loadingPic(Request req) {
        JSONArray vos = new JSONArray();
        JSONArray held = splash().getJSONArray("vos");
        for (int i = 0; held != null && i < held.size(); i++) {
            JSONObject vo = held.getJSONObject(i).clone();
            vo.put("id", i + 1);
            vo.put("picUrl", absolute(vo.getString("picUrl"), req.baseUrl));
            vo.put("jumpUrl", absolute(vo.getString("jumpUrl"), req.baseUrl));
            vos.add(vo);
        }
        JSONObject out = ok("ok");
        out.put("lastLoadPicTime", splash().getString("time"));
        out.put("vos", vos);
        return out;
    }

    /** getAppVersionOnboot / getAppVersion: the client's version is in "version". */
    private Object appVersion(Request req) {
        return versionInfo(req.get("version"), req.baseUrl);
    }

    /** code 0 = a newer version exists (with appVersion); code 1 = up to date. */
    private JSONObject versionInfo(String clientVersion, String baseUrl) {
        JSONObject current = data.getJSONObject("appVersion");
        JSONObject out;
        if (compareVersion(current.getString("version"), clientVersion) > 0) {
            out = ok("发现新版本");
            JSONObject vo = current.clone();
            vo.put("url", absolute(vo.getString("url"), baseUrl));
            out.put("appVersion", vo);
        } else {
            out = result(1, "已是最新版本");
        }
        out.put("authVersion", 0);
        return out;
    }

    private JSONObject splash() {
        JSONObject s = data.getJSONObject("splash");
        return s != null ? s : new JSONObject();
    }

    // ---------------------------------------------------------------- store

    /** A table of records the server keeps (users, skills, demands ...), in data; made on first use. */
    JSONArray table(String name) {
        JSONArray t = data.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            data.put(name, t);
        }
        return t;
    }

    /** The next id of a table: one more than the largest "id" it holds (or its idKey). */
    long nextId(String table, String idKey) {
        long max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, toLong(((JSONObject) o).getString(idKey)));
        }
        return max + 1;
    }

    /** The record of a table whose key holds the value, or null. */
    JSONObject find(String table, String key, Object value) {
        for (Object o : table(table)) {
            JSONObject r = (JSONObject) o;
            if (String.valueOf(value).equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    /** How many records of the table hold the value under the key. */
    int count(String table, String key, Object value) {
        int n = 0;
        for (Object o : table(table)) {
            n += String.valueOf(value).equals(((JSONObject) o).getString(key)) ? 1 : 0;
        }
        return n;
    }

    /** The user that the request's loginTocken names; errCode 101 when it names nobody. */
    JSONObject user(Request req) throws ServerError {
        String token = req.get("loginTocken");
        JSONObject u = token.isEmpty() ? null : find("users", "loginTocken", token);
        if (u == null) {
            throw new ServerError("101", "登录已失效，请重新登录");
        }
        return u;
    }

    /** The user whose id (userid) is given, or null. */
    JSONObject userById(Object id) {
        return find("users", "userid", id);
    }

    /** The SMS code last sent to a phone (as the user reads it in the SMS), or null. */
    public String smsCode(String mobile) {
        synchronized (this) {
            return Accounts.codes(this).getString(mobile);
        }
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject ok(String msg) {
        return result(0, msg);
    }

    /** The business result inside data: code 0 success, else msg tells why. */
    static JSONObject result(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); a blank version is lowest. */
    static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? toLong(x[i]) : 0;
            long q = i < y.length ? toLong(y[i]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    /** A path the server holds (e.g. p/a.jpg) as a URL on this server; full URLs stay. */
    static String absolute(String path, String baseUrl) {
        if (path == null || path.isEmpty() || path.startsWith("http:") || path.startsWith("https:")) {
            return path == null ? "" : path;
        }
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** A record's pics (p/... paths) as URLs. */
    static JSONArray urls(JSONObject record, String baseUrl) {
        JSONArray urls = new JSONArray();
        for (Object p : record.getJSONArray("pics") == null ? new JSONArray() : record.getJSONArray("pics")) {
            urls.add(absolute(String.valueOf(p), baseUrl));
        }
        return urls;
    }

    // ---------------------------------------------------------------- transport

    /** GET p/NAME ; the app asks for NAME_W_W.ext (resized), which is answered with the original. */
    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/p/".length());
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
            if (bytes == null) {
                bytes = files.get(name.replaceFirst("_\\d+_\\d+(\\.\\w+)$", "$1"));
            }
        }
        if (bytes == null) {
            send(ex, 404, "");
            return;
        }
        send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html;charset=UTF-8" : "image/jpeg", bytes);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(ex.getRequestBody());
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String baseUrl = host != null && !host.isEmpty() ? "http://" + host + "/" : getBaseUrl();

            JSONObject envelope = new JSONObject(true);
            String name = params.get("method");
            Method method = name == null ? null : methods.get(name);
            if (method == null) {
                envelope.put("status", 1);
                envelope.put("msg", "不支持的接口: " + name);
                envelope.put("errCode", "");
            } else {
                Object payload;
                synchronized (this) {
                    try {
                        payload = method.call(new Request(params, baseUrl));
                    } catch (ServerError e) {
                        payload = null;
                        envelope.put("status", 1);
                        envelope.put("msg", e.getMessage());
                        envelope.put("errCode", e.errCode);
                    }
                }
                if (payload != null) {
                    envelope.put("status", 0);
                    envelope.put("msg", "ok");
                    envelope.put("errCode", "0");
                    JSONObject result = new JSONObject(true);
                    result.put("data", payload);
                    envelope.put("result", result);
                }
            }
            send(ex, 200, envelope.toJSONString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e));
        }
    }

    /** k=v&k=v ; values are URL-decoded where they are well formed, else taken as they are. */
    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) {
                continue;
            }
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /**
     * multipart/form-data: text parts become parameters; a file part is kept among the pictures the
     * server hosts and its parameter holds the path, p/NAME.
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0 || text.startsWith("--", start)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(text.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] content = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    String file = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                    String stored = "upload" + (files.size() + 1) + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg");
                    synchronized (this) {
                        files.put(stored, content);
                    }
                    into.put(name, "p/" + stored);
                } else {
                    into.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
