package server;

// Part of the backend stand-in (see Server): leave-word notes on a skill (type 2) or a demand (type 1)
// and their replies. Tables notes {id, goalId, type, userId, content, createTime} and noteReplies
// {id, noteId, pid, userId, toUserId, content, createTime}.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Notes {

    static final int PAGE_SIZE = 10;

    static void register(Server s) {
        s.methods.put("user.note.list", req -> list(s, req));
        s.methods.put("user.note.save", req -> save(s, req));
        s.methods.put("user.note.detail", req -> detail(s, req));
        s.methods.put("user.notereply.save", req -> reply(s, req));
    }

    /** The owner of what a note is left on: the skill's or the demand's user, else "". */
    static String ownerOf(Server s, String goalId, int type) {
        JSONObject goal = s.find(type == 1 ? "demands" : "skills", "id", goalId);
        return goal == null || goal.getString("userId") == null ? "" : goal.getString("userId");
    }

    static JSONArray replies(Server s, String noteId) {
        JSONArray out = new JSONArray();
        for (Object o : s.table("noteReplies")) {
            if (noteId.equals(((JSONObject) o).getString("noteId"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A note as NoteItemNetBean; with at most `shown` replies (-1: all) and the count of the rest in "more". */
    static JSONObject item(Server s, JSONObject n, int shown, String baseUrl) {
        JSONObject u = s.userById(n.getString("userId"));
        JSONObject vo = new JSONObject(true);
        vo.put("noteid", n.getString("id"));
        vo.put("goalid", n.getString("goalId"));
        vo.put("notetype", n.getIntValue("type"));
        vo.put("ownerid", ownerOf(s, n.getString("goalId"), n.getIntValue("type")));
        vo.put("userid", n.getString("userId"));
        vo.put("usernick", u == null ? "" : u.getString("nick"));
        vo.put("userhead", u == null ? "" : Server.absolute(u.getString("head"), baseUrl));
        vo.put("content", n.getString("content"));
        vo.put("notetime", n.getString("createTime"));
        vo.put("roleName", "");
        vo.put("showStar", "0");
        JSONArray all = replies(s, n.getString("id"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.size() && (shown < 0 || i < shown); i++) {
            JSONObject r = all.getJSONObject(i);
            JSONObject from = s.userById(r.getString("userId"));
            JSONObject to = s.userById(r.getString("toUserId"));
            JSONObject rv = new JSONObject(true);
            rv.put("replyid", r.getString("id"));
            rv.put("fromuserid", r.getString("userId"));
            rv.put("fromusernick", from == null ? "" : from.getString("nick"));
            rv.put("touserid", r.getString("toUserId"));
            rv.put("tousernick", to == null ? "" : to.getString("nick"));
            rv.put("content", r.getString("content"));
            rv.put("replytime", r.getString("createTime"));
            rv.put("fromRoleName", "");
            rv.put("toRoleName", "");
            rv.put("showStar", "0");
            list.add(rv);
        }
        vo.put("more", String.valueOf(all.size() - list.size()));
        vo.put("replyList", list);
        return vo;
    }

    /** goalid, notetype, pagenum: the notes left on it, newest first (NoteNetBean). */
    static Object list(Server s, Server.Request req) {
        String goalId = req.get("goalid");
        int type = (int) Server.toLong(req.get("notetype"));
        int page = (int) Math.max(1, Server.toLong(req.get("pagenum")));
        JSONArray all = new JSONArray();
        JSONArray notes = s.table("notes");
        for (int i = notes.size() - 1; i >= 0; i--) {
            JSONObject n = notes.getJSONObject(i);
            if (goalId.equals(n.getString("goalId")) && n.getIntValue("type") == type) {
                all.add(n);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            list.add(item(s, all.getJSONObject(i), 2, req.baseUrl));
        }
        JSONObject out = Server.ok("ok");
        out.put("count", all.size());
        out.put("islast", page * PAGE_SIZE >= all.size() ? 1 : 0);
        out.put("noteList", list);
        return out;
    }

    /** goalid, notetype, content: a new note by the caller. */
    static Object save(Server s, Server.Request req) throws Server.ServerError {
        JSONObject me = s.user(req);
        String content = req.get("content").trim();
        int type = (int) Server.toLong(req.get("notetype"));
        if (content.isEmpty()) {
            return Server.result(1, "留言不能为空");
        }
        if (s.find(type == 1 ? "demands" : "skills", "id", req.get("goalid")) == null) {
            return Server.result(1, type == 1 ? "需求不存在" : "服务不存在");
        }
        JSONObject n = new JSONObject(true);
        n.put("id", String.valueOf(s.nextId("notes", "id")));
        n.put("goalId", req.get("goalid"));
        n.put("type", type);
        n.put("userId", me.getString("userid"));
        n.put("content", content);
        n.put("createTime", Users.now().substring(0, 16));
        s.table("notes").add(n);
        return Server.ok("留言成功");
    }

    /** noteid: the note with all its replies. */
    static Object detail(Server s, Server.Request req) {
        JSONObject n = s.find("notes", "id", req.get("noteid"));
        if (n == null) {
            return Server.result(1, "留言不存在");
        }
        JSONObject out = Server.ok("ok");
        out.putAll(item(s, n, -1, req.baseUrl));
        return out;
    }

    /** noteid, pid ("0": to the note's writer, else to that reply's writer), content. */
    static Object reply(Server s, Server.Request req) throws Server.ServerError {
        JSONObject me = s.user(req);
        JSONObject n = s.find("notes", "id", req.get("noteid"));
        String content = req.get("content").trim();
        if (n == null) {
            return Server.result(1, "留言不存在");
        }
        if (content.isEmpty()) {
            return Server.result(1, "回复不能为空");
        }
        String to = n.getString("userId");
        String pid = req.get("pid").isEmpty() ? "0" : req.get("pid");
        if (!pid.equals("0")) {
            JSONObject parent = s.find("noteReplies", "id", pid);
            if (parent == null || !n.getString("id").equals(parent.getString("noteId"))) {
                return Server.result(1, "回复不存在");
            }
            to = parent.getString("userId");
        }
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(s.nextId("noteReplies", "id")));
        r.put("noteId", n.getString("id"));
        r.put("pid", pid);
        r.put("userId", me.getString("userid"));
        r.put("toUserId", to);
        r.put("content", content);
        r.put("createTime", Users.now().substring(0, 16));
        s.table("noteReplies").add(r);
        return Server.ok("回复成功");
    }
}
