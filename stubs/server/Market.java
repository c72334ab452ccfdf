package server;

// Part of the backend stand-in (see Server): the market. Ads, categories with their sub-categories,
// hot words, and the skills users post (the shared "skills" table): the home list, the list by
// category / keyword / sort with the distance from the position the request gives, paged as asked,
// suggestions, and the click count.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Market {

    static void register(Server s) {
        s.methods.put("system.ad.all", req -> ads(s, req));
        s.methods.put("category.list", req -> categoryList(s, req));
        s.methods.put("system.hotwords", req -> hotWords(s));
        s.methods.put("skills.list.home", req -> skillPage(s, req, openSkills(s, req), byClicks()));
        s.methods.put("skills.list", req -> skillList(s, req));
        s.methods.put("suggest", req -> suggest(s, req));
        s.methods.put("skills.click", req -> click(s, req));
    }

    /** {positionInfos:{home:[banner], home_fixed:[fixed ads]}}, each {picUrl, content, type (1 web page, 2 user)}. */
    static Object ads(Server s, Server.Request req) {
        JSONObject held = s.data().getJSONObject("ads");
        JSONObject positions = new JSONObject(true);
        for (String place : new String[]{"home", "home_fixed"}) {
            JSONArray items = new JSONArray();
            JSONArray list = held == null ? null : held.getJSONArray(place);
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject ad = list.getJSONObject(i).clone();
                ad.put("picUrl", Server.absolute(ad.getString("picUrl"), req.baseUrl));
                if (ad.getIntValue("type") == 1) {
                    ad.put("content", Server.absolute(ad.getString("content"), req.baseUrl));
                }
                items.add(ad);
            }
            positions.put(place, items);
        }
        JSONObject out = Server.ok("ok");
        out.put("positionInfos", positions);
        return out;
    }

    /**
     * A list of {cateId, cateName, logo}: without cateId the home grid (the top categories, then the
     * entry that opens them all, id 0); cateId 0 all top categories; else the sub-categories of that one.
     */
    static Object categoryList(Server s, Server.Request req) {
        String cateId = req.get("cateId");
        JSONArray out = new JSONArray();
        for (Object o : s.data().getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("system") == 3) {
                continue;
            }
            boolean wanted = cateId.isEmpty() || "0".equals(cateId) ? c.getIntValue("pId") == 0 : cateId.equals(c.getString("pId"));
            if (wanted) {
                out.add(category(c.getIntValue("id"), c.getString("name"), Server.absolute(c.getString("logo"), req.baseUrl)));
            }
        }
        if (cateId.isEmpty()) {
            out.add(category(0, "全部", ""));
        }
        return out;
    }

    private static JSONObject category(int id, String name, String logo) {
        JSONObject c = new JSONObject(true);
        c.put("cateId", id);
        c.put("cateName", name);
        c.put("logo", logo);
        return c;
    }

    /** {items:[{word, cateid, hot}]} */
    static Object hotWords(Server s) {
        JSONArray held = s.data().getJSONArray("hotwords");
        JSONObject out = Server.ok("ok");
        out.put("items", held == null ? new JSONArray() : held);
        return out;
    }

    /** skills.list: cateId (the category and those under it; 0 or -1 any), text, sortBy, lon/lat, page. */
    static Object skillList(Server s, Server.Request req) {
        int cateId = (int) Server.toLong(req.get("cateId"));
        String text = req.get("text").trim().toLowerCase();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject skill : openSkills(s, req)) {
            if (cateId > 0 && !under(s, skill.getIntValue("cateId"), cateId)) {
                continue;
            }
            if (!text.isEmpty() && !(skill.getString("skillName") + " " + skill.getString("skillDesc") + " "
                    + Users.cateName(s, skill.getIntValue("cateId"))).toLowerCase().contains(text)) {
                continue;
            }
            found.add(skill);
        }
        Comparator<JSONObject> order = "distance_asc".equals(req.get("sortBy"))
                ? Comparator.comparingDouble(k -> k.getDoubleValue("_distance"))
                : Comparator.comparing((JSONObject k) -> k.getString("createTime"), Comparator.reverseOrder());
        return skillPage(s, req, found, order);
    }

    /** Recommended first: most clicked, then newest. */
    private static Comparator<JSONObject> byClicks() {
        return Comparator.comparingInt((JSONObject k) -> -k.getIntValue("clickCount"))
                .thenComparing((JSONObject k) -> k.getString("createTime"), Comparator.reverseOrder());
    }

    /** The open skills, each a copy with its distance (m) from the request's lat/lon in "_distance". */
    private static List<JSONObject> openSkills(Server s, Server.Request req) {
        double lat = Server.toDouble(req.get("lat"));
        double lon = Server.toDouble(req.get("lon"));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.table("skills")) {
            JSONObject skill = (JSONObject) o;
            if (skill.getIntValue("state") == 1) {
                JSONObject copy = skill.clone();
                copy.put("_distance", distance(lat, lon, Server.toDouble(skill.getString("skillLat")), Server.toDouble(skill.getString("skillLon"))));
                if (copy.getString("createTime") == null) {
                    copy.put("createTime", "");
                }
                out.add(copy);
            }
        }
        return out;
    }

    /** One page of SkillListNetBean: {cursor (1 when more follow), skilllist:[SkillNetBean]}. */
    private static Object skillPage(Server s, Server.Request req, List<JSONObject> skills, Comparator<JSONObject> order) {
        skills.sort(order);
        int page = Math.max(1, (int) Server.toLong(req.get("page")));
        int size = (int) Server.toLong(req.get("pageSize"));
        if (size <= 0) {
            size = 20;
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < skills.size() && i < page * size; i++) {
            list.add(skillBean(s, skills.get(i), req.baseUrl));
        }
        JSONObject out = Server.ok("ok");
        out.put("cursor", page * size < skills.size() ? 1 : 0);
        out.put("skilllist", list);
        return out;
    }

    /** A skill record under the names of SkillNetBean, with its seller's name, picture and sex. */
    private static JSONObject skillBean(Server s, JSONObject skill, String baseUrl) {
        JSONObject user = s.userById(skill.getString("userId"));
        JSONArray pics = new JSONArray();
        JSONArray held = skill.getJSONArray("pics");
        for (int i = 0; held != null && i < held.size(); i++) {
            pics.add(Server.absolute(held.getString(i), baseUrl));
        }
        JSONObject b = new JSONObject(true);
        b.put("skillId", skill.getString("id"));
        b.put("userId", skill.getString("userId"));
        b.put("skillName", nz(skill.getString("skillName")));
        b.put("skillPrice", nz(skill.getString("skillPrice")));
        b.put("price", nz(skill.getString("skillPrice")));
        b.put("cateId", skill.getString("cateId"));
        b.put("cateName", Users.cateName(s, skill.getIntValue("cateId")));
        b.put("userName", user == null ? "" : nz(user.getString("nick")));
        b.put("headUrl", user == null ? "" : Server.absolute(user.getString("head"), baseUrl));
        b.put("sex", user == null ? 0 : user.getIntValue("sex"));
        b.put("offlineCert", user == null ? 0 : user.getIntValue("offlineCert"));
        b.put("likeCount", user == null ? 0 : user.getIntValue("userLikeCount"));
        b.put("picUrl", pics.isEmpty() ? "" : pics.getString(0));
        b.put("pics", pics);
        b.put("imgCount", pics.size());
        b.put("distance", formatDistance(skill.getDoubleValue("_distance")));
        b.put("clickCount", skill.getIntValue("clickCount"));
        b.put("lat", nz(skill.getString("skillLat")));
        b.put("lon", nz(skill.getString("skillLon")));
        return b;
    }

    /** Category names and names of open skills that contain the text: [{lable, dispcateid (0 = a keyword)}]. */
    static Object suggest(Server s, Server.Request req) {
        String text = req.get("text").trim().toLowerCase();
        Map<String, Integer> words = new LinkedHashMap<String, Integer>();
        if (!text.isEmpty()) {
            for (Object o : s.data().getJSONArray("categories")) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("system") != 3 && c.getString("name").toLowerCase().contains(text)) {
                    words.put(c.getString("name"), c.getIntValue("id"));
                }
            }
            for (Object o : s.table("skills")) {
                JSONObject skill = (JSONObject) o;
                String name = nz(skill.getString("skillName"));
                if (skill.getIntValue("state") == 1 && name.toLowerCase().contains(text) && !words.containsKey(name)) {
                    words.put(name, 0);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> w : words.entrySet()) {
            JSONObject bean = new JSONObject(true);
            bean.put("lable", w.getKey());
            bean.put("dispcateid", w.getValue());
            out.add(bean);
            if (out.size() == 10) {
                break;
            }
        }
        return out;
    }

    /** Counts one view of a skill. */
    static Object click(Server s, Server.Request req) {
        JSONObject skill = s.find("skills", "id", req.get("skillId"));
        if (skill == null) {
            return Server.result(1, "服务不存在");
        }
        skill.put("clickCount", skill.getIntValue("clickCount") + 1);
        return Server.ok("ok");
    }

    // ---------------------------------------------------------------- helpers

    /** Whether category id is the category wanted or lies under it. */
    static boolean under(Server s, int id, int wanted) {
        for (int depth = 0; id != 0 && depth < 10; depth++) {
            if (id == wanted) {
                return true;
            }
            JSONObject c = s.find("categories", "id", id);
            id = c == null ? 0 : c.getIntValue("pId");
        }
        return false;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String formatDistance(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", metres / 1000);
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }
}
