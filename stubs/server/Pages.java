package server;

// Stand-in for the app's mobile web site (the mDomain pages the app opens in WebViewActivity) and its
// download address: plain HTML pages built from what the server stores, whose links and scripts call
// the app's JS bridge (sherlock-bb://cn.bangbang?{"action":..,"data":..,"callback":..}); and the APK
// files under stubs/server/download/ at <base>download/NAME (the version answer's url).

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

class Pages {

    static void register(final Server s) {
        s.context("/protocol/", ex -> page(ex, s));
        s.context("/qa/", ex -> page(ex, s));
        s.context("/user/skill", ex -> page(ex, s));
        s.context("/skill/template", ex -> page(ex, s));
        s.context("/download/", ex -> download(ex, s.home));
    }

    /** A link that calls the app's bridge with an action, its data (a JSON string) and a JS callback. */
    static String bridge(String action, String data, String callback) {
        JSONObject json = new JSONObject(true);
        json.put("action", action);
        if (data != null) {
            json.put("data", data);
        }
        if (callback != null) {
            json.put("callback", callback);
        }
        try {
            return "sherlock-bb://cn.bangbang?" + URLEncoder.encode(json.toJSONString(), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void page(HttpExchange ex, Server s) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        Server.parseForm(ex.getRequestURI().getRawQuery(), params);
        String body;
        synchronized (s) {
            body = body(path, params, s);
        }
        if (body == null) {
            Server.send(ex, 404, "text/html;charset=UTF-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Server.send(ex, 200, "text/html;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String body(String path, Map<String, String> params, Server s) {
        if ("/protocol/use".equals(path)) {
            return html("用户协议", "<p>使用本应用即表示您同意遵守平台的服务规则。</p>"
                    + "<p>服务由发布者提供，平台负责信息展示与交易担保。</p>");
        }
        if ("/protocol/redpacket".equals(path)) {
            return html("红包协议", "<p>红包可在下单付款时抵扣，每单限用一个，过期作废。</p>");
        }
        if ("/qa/app".equals(path)) {
            // the page greets the user the app hands it (getCurrentUserInfo), and links to posting
            return html("常见问题", "<p id=\"hello\"></p>"
                    + "<h3>如何发布服务？</h3><p><a id=\"publishServe\" href=\"" + bridge("publishServe", null, null) + "\">去发布服务</a></p>"
                    + "<h3>如何发布需求？</h3><p><a id=\"publishRequire\" href=\"" + bridge("publishRequire", null, null) + "\">去发布需求</a></p>"
                    + "<script>function onUserInfo(s){if(s){var u=JSON.parse(s);"
                    + "document.getElementById('hello').innerHTML='您好，'+u.nick;}}"
                    + "location.href='" + bridge("getCurrentUserInfo", "{\"forceLogin\":false}", "onUserInfo")
                    + "';</script>");
        }
        if ("/user/skill".equals(path)) {
            JSONObject user = s.userById(params.get("userId"));
            if (user == null) {
                return null;
            }
            StringBuilder list = new StringBuilder();
            for (Object o : s.table("skills")) {
                JSONObject skill = (JSONObject) o;
                if (user.getString("userid").equals(skill.getString("userId")) && skill.getIntValue("state") == 1) {
                    list.append("<li>").append(escape(skill.getString("skillName"))).append(" ")
                            .append(escape(skill.getString("skillPrice"))).append("</li>");
                }
            }
            JSONObject open = new JSONObject(true);
            open.put("toView", 1);
            open.put("userId", user.getString("userid"));
            open.put("skillId", params.containsKey("skillId") ? params.get("skillId") : "");
            return html(escape(user.getString("nick")) + "的服务", "<ul>" + list + "</ul>"
                    + "<p><a id=\"openApp\" href=\"" + bridge("openApp", open.toJSONString(), null) + "\">在App中查看</a></p>");
        }
        if ("/skill/template".equals(path)) {
            // a preview page: the app's OK button calls transFormatedMsg, which hands the text back
            return html("服务模板", "<p>服务内容：</p><textarea id=\"content\">" + escape(params.get("text")) + "</textarea>"
                    + "<script>var cn={wb:{appbridge:{outer:{transFormatedMsg:function(action){"
                    + "location.href='sherlock-bb://cn.bangbang?'+encodeURIComponent(JSON.stringify("
                    + "{action:action,data:document.getElementById('content').value}));}}}}};</script>");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h2>" + title + "</h2>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** GET download/NAME: a file of stubs/server/download/. */
    private static void download(HttpExchange ex, File home) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/download/".length());
        File file = new File(home, "download/" + name);
        if (name.contains("/") || !file.isFile()) {
            Server.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Server.send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }
}
