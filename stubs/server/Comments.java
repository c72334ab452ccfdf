package server;

// Part of the backend stand-in (see Server): comments and ratings. A comment is kept against its
// order, the user it rates and the order's skill; its photos are the uploads the server hosts.
// addComment rates the other party of an order that waits for rating (state 5), once per party;
// when both have rated the order is finished (state 6). commentList pages a user's or a skill's.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Comments {

    static final int PAGE_SIZE = 10;

    static void register(Server s) {
        s.methods.put("addComment", req -> addComment(s, req));
        s.methods.put("commentList", req -> commentList(s, req));
    }

    /** code 0 done, 1 failed, 3 already rated, 4 order not finished (the codes CommentDealActivity reads). */
    static Object addComment(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        String me = user.getString("userid");
        JSONObject order = s.find("orders", "id", req.get("orderId"));
        if (order == null) {
            order = s.find("orders", "channelId", req.get("channelId"));
        }
        if (order == null || !(me.equals(order.getString("buyerId")) || me.equals(order.getString("sellerId")))) {
            return Server.result(1, "订单不存在");
        }
        for (Object o : s.table("comments")) {
            JSONObject c = (JSONObject) o;
            if (order.getString("id").equals(c.getString("orderId")) && me.equals(c.getString("userId"))) {
                return Server.result(3, "已评价过");
            }
        }
        if (order.getIntValue("state") != 5) {
            return Server.result(4, "订单未完成");
        }
        int level = (int) Server.toLong(req.get("level"));
        if (level < 1 || level > 10) {
            return Server.result(1, "请选择星级");
        }
        boolean buyer = me.equals(order.getString("buyerId"));
        JSONObject c = new JSONObject(true);
        c.put("id", String.valueOf(s.nextId("comments", "id")));
        c.put("orderId", order.getString("id"));
        c.put("skillId", order.getString("skillId") == null ? "" : order.getString("skillId"));
        c.put("userId", me);
        c.put("targetUserId", order.getString(buyer ? "sellerId" : "buyerId"));
        c.put("role", buyer ? 1 : 2);
        c.put("level", level);
        c.put("content", req.get("content"));
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= 9; i++) {
            if (req.params.containsKey("image" + i)) {
                pics.add(req.get("image" + i));
            }
        }
        c.put("pics", pics);
        c.put("lat", Server.toDouble(req.get("lat")));
        c.put("lon", Server.toDouble(req.get("lon")));
        c.put("address", req.get("address"));
        c.put("createTime", Orders.now());
        s.table("comments").add(c);

        int rated = 0;
        for (Object o : s.table("comments")) {
            rated += order.getString("id").equals(((JSONObject) o).getString("orderId")) ? 1 : 0;
        }
        if (rated >= 2) {
            order.put("state", 6);
        }
        JSONObject out = Server.ok("评价成功");
        JSONObject skill = s.find("skills", "id", c.getString("skillId"));
        out.put("skillId", c.getString("skillId"));
        out.put("skillName", skill == null ? "" : skill.getString("skillName"));
        JSONArray skillPics = skill == null ? null : skill.getJSONArray("pics");
        out.put("skillPicUrl", skillPics == null || skillPics.isEmpty() ? "" : Server.absolute(skillPics.getString(0), req.baseUrl));
        return out;
    }

    /** A buyer's rating (role 1) of the skill: a skill's evaluations and their count are these. */
    static boolean evaluates(JSONObject c, String skillId) {
        return skillId.equals(c.getString("skillId")) && c.getIntValue("role") == 1;
    }

    /** The comments on a user (comUserId), or on a skill (skillId: the buyers' ones), newest first, a page at a time. */
    static Object commentList(Server s, Server.Request req) {
        String userId = req.get("comUserId");
        String skillId = req.get("skillId");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : s.table("comments")) {
            JSONObject c = (JSONObject) o;
            if (!skillId.isEmpty() ? evaluates(c, skillId) : userId.equals(c.getString("targetUserId"))) {
                found.add(0, c);
            }
        }
        int page = (int) Math.max(1, Server.toLong(req.get("pageNum")));
        JSONArray units = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JSONObject c = found.get(i);
            JSONArray list = new JSONArray();
            list.add(item(s, c, 1, req.baseUrl));
            // the rated user's own comment on the same order shows as the reply
            for (Object o : s.table("comments")) {
                JSONObject r = (JSONObject) o;
                if (r.getString("orderId").equals(c.getString("orderId")) && r != c) {
                    list.add(item(s, r, 2, req.baseUrl));
                }
            }
            JSONObject unit = new JSONObject(true);
            unit.put("commentVOList", list);
            units.add(unit);
        }
        JSONObject out = Server.ok("ok");
        out.put("commentUnitVOList", units);
        out.put("pageNum", page);
        out.put("remindComment", found.size() > page * PAGE_SIZE ? 1 : 2);
        return out;
    }

    /** One comment under the names of EvaluationItemNetBean. */
    static JSONObject item(Server s, JSONObject c, int type, String baseUrl) {
        JSONObject writer = s.userById(c.getString("userId"));
        JSONObject i = new JSONObject(true);
        i.put("commentId", c.getString("id"));
        i.put("commentType", type);
        i.put("commentUserId", c.getString("userId"));
        i.put("commentUserNick", writer == null ? "" : writer.getString("nick"));
        i.put("commentUserType", c.getIntValue("role"));
        i.put("commentHeadUrl", writer == null ? "" : Server.absolute(writer.getString("head"), baseUrl));
        i.put("commentLevel", String.valueOf(c.getIntValue("level")));
        i.put("commentLevelStr", c.getIntValue("level") / 2 + "星");
        i.put("comContent", c.getString("content"));
        i.put("comPicUrlList", Server.urls(c, baseUrl));
        i.put("commentDate", c.getString("createTime"));
        i.put("address", c.getString("address"));
        i.put("latitude", c.getDoubleValue("lat"));
        i.put("longitude", c.getDoubleValue("lon"));
        return i;
    }

    /** An order's comments under the names of OrderDetailCommentListNetBean, for its detail. */
    static JSONArray forOrder(Server s, JSONObject order, String baseUrl) {
        JSONArray out = new JSONArray();
        for (Object o : s.table("comments")) {
            JSONObject c = (JSONObject) o;
            if (order.getString("id").equals(c.getString("orderId"))) {
                JSONObject writer = s.userById(c.getString("userId"));
                JSONObject i = new JSONObject(true);
                i.put("commentUserId", c.getString("userId"));
                i.put("commentUserType", c.getIntValue("role"));
                i.put("commentUserNick", writer == null ? "" : writer.getString("nick"));
                i.put("commentHeadUrl", writer == null ? "" : Server.absolute(writer.getString("head"), baseUrl));
                i.put("commentLevel", String.valueOf(c.getIntValue("level")));
                i.put("commentContent", c.getString("content"));
                i.put("commentDate", c.getString("createTime"));
                i.put("commentAddress", c.getString("address"));
                i.put("commentPicUrlList", Server.urls(c, baseUrl));
                i.put("commentType", 1);
                out.add(i);
            }
        }
        return out;
    }
}
