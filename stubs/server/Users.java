package server;

// Part of the backend stand-in (see Server): a user's own data. Profile (improveUserInfo, modifyUserinfo,
// avatar kept and served back), brief and full info of a user (with the user's skills), likes between
// users, feedback, real-name auth records and the push settings.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class Users {

    static void register(Server s) {
        s.methods.put("improveUserInfo", req -> saveProfile(s, req, true));
        s.methods.put("modifyUserinfo", req -> saveProfile(s, req, false));
        s.methods.put("userBriefInfo", req -> userBriefInfo(s, req));
        s.methods.put("userFullInfo", req -> userFullInfo(s, req));
        s.methods.put("like", req -> like(s, req, true));
        s.methods.put("disLike", req -> like(s, req, false));
        s.methods.put("likeUserList", req -> likeUserList(s, req));
        s.methods.put("feedback.save", req -> feedback(s, req));
        s.methods.put("addOrModifyAuth", req -> auth(s, req));
        s.methods.put("setUseVoice", req -> setting(s, req, "remindUseVoice"));
        s.methods.put("setUseShock", req -> setting(s, req, "remindUseShock"));
        s.methods.put("setUseMessage", req -> setting(s, req, "remindUseMessage"));
        s.methods.put("setRefuseCall", req -> setting(s, req, "refuseCall"));
        Notes.register(s);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * improveUserInfo / modifyUserinfo: the fields sent are kept (headUrl is an uploaded p/NAME or a
     * URL); answers the profile (UserInfoNetBean). The first fills the profile.
     */
    static Object saveProfile(Server s, Server.Request req, boolean improve) throws Server.ServerError {
        JSONObject u = s.user(req);
        String nick = req.params.get("userNick");
        if (nick != null) {
            if (nick.trim().isEmpty()) {
                return Server.result(-1, "昵称不能为空");
            }
            u.put("nick", nick.trim());
        }
        // modifyUserinfo always sends userIntro ("" when the edit is of the nick or the avatar):
        // an empty one clears the intro only when it is the field edited
        if (!req.get("userIntro").isEmpty() || (req.params.containsKey("userIntro") && nick == null && req.get("headUrl").isEmpty())) {
            u.put("brief", req.get("userIntro"));
        }
        if (req.params.containsKey("brithday")) {
            u.put("brithday", req.get("brithday"));
        }
        if (req.params.containsKey("gender")) {
            u.put("sex", (int) Server.toLong(req.get("gender")));
        }
        if (!req.get("headUrl").isEmpty()) {
            u.put("head", req.get("headUrl"));
        }
        if (improve) {
            if (u.getString("nick").isEmpty() || u.getString("head").isEmpty()) {
                return Server.result(-1, "请填写头像和昵称");
            }
            u.put("isFilled", 1);
        }
        JSONObject out = Server.ok(improve ? "资料已完善" : "修改成功");
        out.put("userId", u.getString("userid"));
        out.put("userHead", Server.absolute(u.getString("head"), req.baseUrl));
        out.put("userNick", u.getString("nick"));
        out.put("gender", u.getIntValue("sex"));
        out.put("userIntro", u.getString("brief"));
        out.put("brithday", u.getString("brithday"));
        out.put("constellation", u.getString("constellation"));
        out.put("bangbangno", u.getString("bangbangno"));
        out.put("regDays", regDays(u));
        out.put("offlineCert", u.getIntValue("offlineCert"));
        out.put("level", u.getString("level"));
        out.put("auth", u.getIntValue("auth"));
        out.put("skillCount", skills(s, u.getString("userid"), true).size());
        out.put("commentedcount", s.count("comments", "targetUserId", u.getString("userid")));
        out.put("userName", u.getString("name"));
        return out;
    }

    /** Days since the user registered, counting the first day. */
    static String regDays(JSONObject u) {
        try {
            Date made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(u.getString("createTime"));
            return String.valueOf((System.currentTimeMillis() - made.getTime()) / 86400000L + 1);
        } catch (ParseException | NullPointerException e) {
            return "1";
        }
    }

    /** The user the request names by userId (else the caller): UserBriefVONetBean. */
    static Object userBriefInfo(Server s, Server.Request req) throws Server.ServerError {
        JSONObject me = s.user(req);
        JSONObject u = req.get("userId").isEmpty() ? me : s.userById(req.get("userId"));
        if (u == null) {
            return Server.result(1, "用户不存在");
        }
        JSONObject out = Server.ok("ok");
        out.putAll(brief(s, u, me, req.baseUrl));
        return out;
    }

    static JSONObject brief(Server s, JSONObject u, JSONObject viewer, String baseUrl) {
        String id = u.getString("userid");
        JSONObject b = new JSONObject(true);
        b.put("userId", id);
        b.put("userNick", u.getString("nick"));
        b.put("userName", u.getString("name"));
        b.put("userHead", Server.absolute(u.getString("head"), baseUrl));
        b.put("gender", u.getIntValue("sex"));
        b.put("userIntro", u.getString("brief"));
        b.put("brithday", u.getString("brithday"));
        b.put("constellation", u.getString("constellation"));
        b.put("skillCount", skills(s, id, true).size());
        b.put("commentedcount", s.count("comments", "targetUserId", id));
        b.put("level", u.getString("level"));
        b.put("auth", u.getIntValue("auth"));
        b.put("bangbangno", u.getString("bangbangno"));
        b.put("regDays", regDays(u));
        b.put("offlineCert", u.getIntValue("offlineCert"));
        int likes = 0;
        for (Object o : s.table("likes")) {
            likes += id.equals(((JSONObject) o).getString("userId")) ? 1 : 0;
        }
        b.put("userLikeCount", likes);
        b.put("cardCount", u.getIntValue("cardCount"));
        b.put("accountBalance", u.getString("accountBalance"));
        b.put("liked", viewer != null && findLike(s, viewer.getString("userid"), id) != null);
        return b;
    }

    /** A user's skills (the skills table), only the open ones when openOnly. */
    static JSONArray skills(Server s, String userId, boolean openOnly) {
        JSONArray out = new JSONArray();
        for (Object o : s.table("skills")) {
            JSONObject k = (JSONObject) o;
            if (userId.equals(k.getString("userId")) && (!openOnly || k.getIntValue("state") == 1)) {
                out.add(k);
            }
        }
        return out;
    }

    static String cateName(Server s, Object cateId) {
        JSONArray cates = s.data().getJSONArray("categories");
        for (int i = 0; cates != null && i < cates.size(); i++) {
            if (String.valueOf(cateId).equals(cates.getJSONObject(i).getString("id"))) {
                return cates.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    /** A user's page: brief info and skills (the owner sees closed ones too). No login needed. */
    static Object userFullInfo(Server s, Server.Request req) {
        JSONObject u = s.userById(req.get("userId"));
        if (u == null) {
            return Server.result(1, "用户不存在");
        }
        String token = req.get("loginTocken");
        JSONObject viewer = token.isEmpty() ? null : s.find("users", "loginTocken", token);
        boolean own = viewer != null && viewer.getString("userid").equals(u.getString("userid"));
        JSONArray vos = new JSONArray();
        for (Object o : skills(s, u.getString("userid"), !own)) {
            JSONObject k = (JSONObject) o;
            JSONObject vo = new JSONObject(true);
            vo.put("skillId", k.getString("id"));
            vo.put("skillName", k.getString("skillName"));
            vo.put("skillPrice", k.getString("skillPrice"));
            vo.put("price", k.getString("skillPrice"));
            vo.put("skillDesc", k.getString("skillDesc"));
            vo.put("cateId", k.getIntValue("cateId"));
            vo.put("cateName", cateName(s, k.get("cateId")));
            JSONArray pics = new JSONArray();
            JSONArray held = k.getJSONArray("pics");
            for (int i = 0; held != null && i < held.size(); i++) {
                JSONObject pic = new JSONObject(true);
                pic.put("u", Server.absolute(held.getString(i), req.baseUrl));
                pic.put("w", 0);
                pic.put("h", 0);
                pics.add(pic);
            }
            vo.put("coverPic", pics.isEmpty() ? "" : pics.getJSONObject(0).getString("u"));
            vo.put("picList", pics);
            vo.put("commentCount", s.table("comments").stream().filter(c -> Comments.evaluates((JSONObject) c, k.getString("id"))).count());
            vo.put("skillOrderCount", s.count("orders", "skillId", k.getString("id")));
            vo.put("skillClickCount", k.getIntValue("clickCount"));
            vo.put("skillSerTime", k.getString("serviceTime") == null ? "" : k.getString("serviceTime"));
            vo.put("skillState", k.getIntValue("state"));
            vos.add(vo);
        }
        JSONObject out = Server.ok("ok");
        out.put("userBriefVO", brief(s, u, viewer, req.baseUrl));
        out.put("skillDetailVOs", vos);
        return out;
    }

    static JSONObject findLike(Server s, String userId, String likeUserId) {
        for (Object o : s.table("likes")) {
            JSONObject l = (JSONObject) o;
            if (userId.equals(l.getString("userId")) && likeUserId.equals(l.getString("likeUserId"))) {
                return l;
            }
        }
        return null;
    }

    /** like / disLike likeUserId: the likes table {id, userId, likeUserId, createTime}. */
    static Object like(Server s, Server.Request req, boolean like) throws Server.ServerError {
        JSONObject me = s.user(req);
        String other = req.get("likeUserId");
        if (s.userById(other) == null) {
            return Server.result(1, "用户不存在");
        }
        JSONObject held = findLike(s, me.getString("userid"), other);
        if (like && held == null) {
            JSONObject l = new JSONObject(true);
            l.put("id", String.valueOf(s.nextId("likes", "id")));
            l.put("userId", me.getString("userid"));
            l.put("likeUserId", other);
            l.put("createTime", now());
            s.table("likes").add(l);
        } else if (!like && held != null) {
            s.table("likes").remove(held);
        }
        return Server.ok(like ? "点赞成功" : "已取消点赞");
    }

    /** The users I liked, newest first, by page: MyLikedMainBean. */
    static Object likeUserList(Server s, Server.Request req) throws Server.ServerError {
        String me = s.user(req).getString("userid");
        int pageNum = (int) Math.max(1, Server.toLong(req.get("pageNum")));
        int pageSize = (int) Math.max(1, Server.toLong(req.get("pageSize")) > 0 ? Server.toLong(req.get("pageSize")) : 10);
        JSONArray mine = new JSONArray();
        JSONArray likes = s.table("likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (me.equals(likes.getJSONObject(i).getString("userId"))) {
                mine.add(likes.getJSONObject(i));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < mine.size() && i < pageNum * pageSize; i++) {
            JSONObject u = s.userById(mine.getJSONObject(i).getString("likeUserId"));
            if (u == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("userId", u.getString("userid"));
            item.put("userName", u.getString("nick"));
            item.put("userHead", Server.absolute(u.getString("head"), req.baseUrl));
            JSONArray cates = new JSONArray();
            for (Object o : skills(s, u.getString("userid"), true)) {
                String name = cateName(s, ((JSONObject) o).get("cateId"));
                if (!name.isEmpty() && !cates.contains(name)) {
                    cates.add(name);
                }
            }
            item.put("skillCateName", cates);
            list.add(item);
        }
        JSONObject out = Server.ok("ok");
        out.put("cursor", pageNum);
        out.put("userLikeList", list);
        return out;
    }

    /** feedback.save: the feedbacks table {id, userId, feedback, contact, createTime}. */
    static Object feedback(Server s, Server.Request req) throws Server.ServerError {
        JSONObject me = s.user(req);
        if (req.get("feedback").trim().isEmpty()) {
            return Server.result(1, "反馈内容不能为空");
        }
        JSONObject f = new JSONObject(true);
        f.put("id", String.valueOf(s.nextId("feedbacks", "id")));
        f.put("userId", me.getString("userid"));
        f.put("feedback", req.get("feedback"));
        f.put("contact", req.get("contact"));
        f.put("createTime", now());
        s.table("feedbacks").add(f);
        return Server.ok("感谢您的反馈");
    }

    /**
     * addOrModifyAuth name, certificateiId: kept in the auths table; the user is authed (4). An ID
     * number already authed by another user is code 2 (the app's exception state).
     */
    static Object auth(Server s, Server.Request req) throws Server.ServerError {
        JSONObject me = s.user(req);
        String name = req.get("name").trim();
        String id = req.get("certificateiId").trim().toUpperCase();
        if (name.isEmpty() || !id.matches("\\d{17}[\\dX]|\\d{15}")) {
            return Server.result(1, "姓名或身份证号有误");
        }
        JSONObject held = s.find("auths", "certificateiId", id);
        if (held != null && !held.getString("userId").equals(me.getString("userid"))) {
            me.put("auth", 5);
            return Server.result(2, "该身份证号已被认证");
        }
        JSONObject a = s.find("auths", "userId", me.getString("userid"));
        if (a == null) {
            a = new JSONObject(true);
            a.put("id", String.valueOf(s.nextId("auths", "id")));
            a.put("userId", me.getString("userid"));
            s.table("auths").add(a);
        }
        a.put("name", name);
        a.put("certificateiId", id);
        a.put("createTime", now());
        me.put("name", name);
        me.put("auth", 4);
        return Server.ok("认证成功");
    }

    /** setUseVoice / setUseShock / setUseMessage / setRefuseCall: val (the app sends 1 on, 2 off) kept on the user. */
    static Object setting(Server s, Server.Request req, String field) throws Server.ServerError {
        JSONObject me = s.user(req);
        String val = req.get("val");
        if (!val.matches("[012]")) {
            return Server.result(1, "参数错误");
        }
        me.put(field, Integer.parseInt(val));
        return Server.ok("设置成功");
    }
}
