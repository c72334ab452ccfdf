package server;

// Part of the backend stand-in (see Server): a user's services ("My services"). Saves a service with
// its uploaded pictures into the shared `skills` table, lists a user's own, opens and closes them,
// and serves the description templates of the data file (skillTemplates). The home, search and
// category lists read the open ones (state 1) from the same table.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


class Skills {

    static void register(Server s) {
        s.methods.put("user.skill.save", req -> save(s, req));
        s.methods.put("user.skill.my", req -> my(s, req));
        s.methods.put("user.skill.status.modify", req -> modifyStatus(s, req));
        s.methods.put("skill.desc.tmpl", req -> templates(s, req));
    }

    private static final String[] FIELDS = {"skillName", "skillPrice", "skillDesc", "skillAddress", "serviceTime",
            "custHomeMode", "specSiteMode", "onlineMode", "skillLat", "skillLon", "skillSerRadius", "mapScale"};

    /** Publishes a new service or saves an own one (id); pictures: imageUrls slots, else the file imageN. */
    static Object save(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        if (req.get("skillName").trim().isEmpty()) {
            return Server.result(1, "请填写服务标题");
        }
        JSONObject skill = s.find("skills", "id", req.get("id"));
        if (skill == null || !user.getString("userid").equals(skill.getString("userId"))) {
            skill = new JSONObject(true);
            skill.put("id", String.valueOf(s.nextId("skills", "id")));
            skill.put("userId", user.getString("userid"));
            skill.put("state", 1);
            skill.put("authState", 1);
            skill.put("clickCount", 0);
            skill.put("createTime", Users.now());
            s.table("skills").add(skill);
        }
        for (String key : FIELDS) {
            skill.put(key, req.get(key));
        }
        skill.put("cateId", category(s, req));
        JSONArray pics = new JSONArray();
        String[] slots = req.get("imageUrls").split(",", -1);
        for (int i = 0; i < slots.length; i++) {
            String pic = slots[i].trim().isEmpty() ? req.get("image" + (i + 1)) : slots[i].trim();
            if (!pic.isEmpty()) {
                pics.add(pic.startsWith(req.baseUrl) ? pic.substring(req.baseUrl.length()) : pic);
            }
        }
        skill.put("pics", pics);
        user.put("skillCount", s.count("skills", "userId", user.getString("userid")));
        return Server.ok("发布成功");
    }

    /** The category sent, else the deepest category whose name the title or description holds, else 其他. */
    private static int category(Server s, Server.Request req) {
        int sent = (int) Server.toLong(req.get("cateId"));
        if (sent > 0) {
            return sent;
        }
        String text = req.get("skillName") + req.get("skillDesc");
        JSONObject best = null;
        for (Object o : s.data().getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("system") == 0 && text.contains(c.getString("name"))
                    && (best == null || c.getIntValue("depth") > best.getIntValue("depth"))) {
                best = c;
            }
        }
        return best != null ? best.getIntValue("id") : 99;
    }

    /** The user's own services as MySkillListItemNetBean: skillState 1 open, 2 closed. */
    static Object my(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONArray list = new JSONArray();
        for (Object o : s.table("skills")) {
            JSONObject k = (JSONObject) o;
            if (!user.getString("userid").equals(k.getString("userId"))) {
                continue;
            }
            JSONObject vo = new JSONObject(true);
            vo.put("skillId", k.getString("id"));
            vo.put("skillName", k.getString("skillName"));
            vo.put("skillPrice", k.getString("skillPrice"));
            vo.put("skillDesc", k.getString("skillDesc"));
            vo.put("cateId", k.getIntValue("cateId"));
            JSONObject cate = s.find("categories", "id", k.getIntValue("cateId"));
            vo.put("cateName", cate != null ? cate.getString("name") : "");
            vo.put("areas", k.getString("skillAddress"));
            vo.put("mapScale", Server.toLong(k.getString("mapScale")));
            vo.put("skillLat", k.getString("skillLat"));
            vo.put("skillLon", k.getString("skillLon"));
            vo.put("skillSerRadius", Server.toLong(k.getString("skillSerRadius")));
            vo.put("skillSerTime", k.getString("serviceTime"));
            vo.put("custHomeMode", Server.toLong(k.getString("custHomeMode")));
            vo.put("specSiteMode", Server.toLong(k.getString("specSiteMode")));
            vo.put("onlineMode", Server.toLong(k.getString("onlineMode")));
            JSONArray pics = Server.urls(k, req.baseUrl);
            vo.put("pics", pics);
            vo.put("coverPic", pics.isEmpty() ? "" : pics.getString(0));
            vo.put("skillAuthState", k.getIntValue("authState"));
            vo.put("skillClickCount", k.getIntValue("clickCount"));
            vo.put("skillOrderCount", s.count("orders", "skillId", k.getString("id")));
            vo.put("skillState", k.getIntValue("state") == 1 ? 1 : 2);
            list.add(vo);
        }
        JSONObject out = Server.ok("ok");
        out.put("myskilllist", list);
        return out;
    }

    /** Opens (skillState 1) or closes (2) an own service. */
    static Object modifyStatus(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject k = s.find("skills", "id", req.get("skillId"));
        if (k == null || !user.getString("userid").equals(k.getString("userId"))) {
            return Server.result(1, "服务不存在");
        }
        k.put("state", "1".equals(req.get("skillState")) ? 1 : 0);
        return Server.ok(k.getIntValue("state") == 1 ? "服务已开启" : "服务已关闭");
    }

    /** The description templates of the data file: {name, url of its page on this server}. */
    static Object templates(Server s, Server.Request req) {
        JSONArray vos = new JSONArray();
        JSONArray held = s.data().getJSONArray("skillTemplates");
        for (int i = 0; held != null && i < held.size(); i++) {
            JSONObject vo = new JSONObject(true);
            vo.put("name", held.getJSONObject(i).getString("name"));
            vo.put("url", Server.absolute(held.getJSONObject(i).getString("url"), req.baseUrl));
            vos.add(vo);
        }
        JSONObject out = Server.ok("ok");
        out.put("vos", vos);
        return out;
    }
}
