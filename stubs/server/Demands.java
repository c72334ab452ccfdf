package server;

// Part of the backend stand-in (see Server): demands. Posting (with the uploaded photos kept and served
// back), the nearby list (by position, category, sort, "my skills", paged), detail, modify, delete, a
// seller's bid (planBid), the poster's own list and the service phone (call.service.num).
// Tables: demands (demandSubmit's parameters + id, userId, state, isvalid, cateId, pics, createTime),
// bids {id, demandId, userId, channelId, createTime}; reads users, skills and the categories.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Demands {

    /** A published demand (the detail's orderState); a seller who has bid sees it as 26. */
    static final int PUBLISHED = 25;
    static final int BID = 26;
    /** The radius of the nearby list, km. */
    static final double NEARBY_KM = 50;

    static void register(Server s) {
        s.methods.put("demandSubmit", req -> submit(s, req));
        s.methods.put("demandList", req -> list(s, req));
        s.methods.put("demandDetail", req -> detail(s, req));
        s.methods.put("demandModify", req -> modify(s, req));
        s.methods.put("demandDelete", req -> delete(s, req));
        s.methods.put("planBid", req -> planBid(s, req));
        s.methods.put("demandListMy", req -> listMy(s, req));
        s.methods.put("call.service.num", req -> Server.ok(s.data().getString("customServeTel")));
    }

    static Object submit(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        if (req.get("title").trim().isEmpty() && req.get("content").trim().isEmpty()) {
            return Server.result(1, "需求内容不能为空");
        }
        JSONObject d = new JSONObject(true);
        d.put("id", String.valueOf(s.nextId("demands", "id")));
        d.put("userId", user.getString("userid"));
        d.put("state", PUBLISHED);
        d.put("isvalid", 1);
        d.put("createTime", Users.now());
        d.put("pics", new JSONArray());
        apply(s, d, req);
        s.table("demands").add(d);
        return Server.ok("发布成功");
    }

    /** Takes demandSubmit's / demandModify's fields and pictures into the record; its category follows the text. */
    private static void apply(Server s, JSONObject d, Server.Request req) {
        for (String key : new String[]{"title", "content", "address", "addressDetail", "serviceDate", "lon", "lat"}) {
            if (req.params.containsKey(key)) {
                d.put(key, req.get(key));
            }
        }
        d.put("pics", pics(req));
        d.put("cateId", classify(s, d.getString("title") + " " + d.getString("content")));
    }

    /** The whole picture list a form sends: new files as imageN, kept ones as imageUrlN (our own URLs). */
    static JSONArray pics(Server.Request req) {
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= 9; i++) {
            String pic = req.get("image" + i).isEmpty() ? req.get("imageUrl" + i) : req.get("image" + i);
            if (!pic.isEmpty()) {
                pics.add(pic.replaceFirst("^https?://[^/]+/", ""));
            }
        }
        return pics;
    }

    /** The deepest category whose name the text holds, else 0. */
    private static int classify(Server s, String text) {
        int best = 0;
        int depth = 0;
        for (Object o : s.data().getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("system") != 3 && text.contains(c.getString("name")) && c.getIntValue("depth") > depth) {
                best = c.getIntValue("id");
                depth = c.getIntValue("depth");
            }
        }
        return best;
    }

    /** The categories of the user's open skills. */
    private static List<Integer> skillCategories(Server s, String userId) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object o : s.table("skills")) {
            JSONObject k = (JSONObject) o;
            if (userId.equals(k.getString("userId")) && k.getIntValue("state") == 1) {
                ids.add(k.getIntValue("cateId"));
            }
        }
        return ids;
    }

    /** A demand matches a skill when one's category lies under the other's; a demand of no category matches any. */
    private static boolean matches(Server s, JSONObject d, List<Integer> skillCates) {
        int cate = d.getIntValue("cateId");
        for (int k : skillCates) {
            if (cate == 0 || Market.under(s, cate, k) || Market.under(s, k, cate)) {
                return true;
            }
        }
        return false;
    }

    static Object list(Server s, Server.Request req) throws Server.ServerError {
        final double lon = Server.toDouble(req.get("lon"));
        final double lat = Server.toDouble(req.get("lat"));
        int cateId = req.get("cateId").isEmpty() ? -1 : (int) Server.toLong(req.get("cateId"));
        int mySkill = (int) Server.toLong(req.get("myskill"));
        String sort = req.get("sort").isEmpty() ? "demandsort_asc" : req.get("sort");
        int page = Math.max(1, (int) Server.toLong(req.get("page")));
        int pageSize = req.get("pageSize").isEmpty() ? 20 : Math.max(1, (int) Server.toLong(req.get("pageSize")));

        JSONObject out = Server.ok("ok");
        List<Integer> skillCates = null;
        if (mySkill == 1) {
            skillCates = skillCategories(s, s.user(req).getString("userid"));
            if (skillCates.isEmpty()) {
                out = Server.result(1, "你还没有发布技能，发布技能后可查看相关需求");
            }
        }
        final List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : s.table("demands")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("isvalid") == 3 || d.getIntValue("state") != PUBLISHED
                    || (cateId > 0 && !Market.under(s, d.getIntValue("cateId"), cateId))
                    || (skillCates != null && !matches(s, d, skillCates))
                    || (!req.get("lon").isEmpty() && distance(lon, lat, d) > NEARBY_KM)) {
                continue;
            }
            found.add(d);
        }
        Comparator<JSONObject> newest = (a, b) -> Long.compare(Server.toLong(b.getString("id")), Server.toLong(a.getString("id")));
        if ("distance_asc".equals(sort)) {
            found.sort(Comparator.comparingDouble((JSONObject d) -> distance(lon, lat, d)).thenComparing(newest));
        } else if ("createdate_desc".equals(sort)) {
            found.sort(newest);
        } else {
            // default: the demands fewest have bid on first, newest first among them
            found.sort(Comparator.comparingInt((JSONObject d) -> bids(s, d.getString("id")).size()).thenComparing(newest));
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            items.add(listItem(s, found.get(i), lon, lat, req.baseUrl));
        }
        out.put("demandlist", items);
        out.put("remindDemand", page * pageSize < found.size() ? 1 : 0);
        out.put("myskill", mySkill);
        out.put("sort", sort);
        out.put("cateId", cateId);
        return out;
    }

    private static JSONObject listItem(Server s, JSONObject d, double lon, double lat, String baseUrl) {
        JSONObject buyer = s.userById(d.getString("userId"));
        JSONObject item = new JSONObject(true);
        item.put("orderId", d.getString("id"));
        item.put("title", d.getString("title"));
        item.put("content", d.getString("content"));
        JSONObject cate = s.find("categories", "id", d.getIntValue("cateId"));
        item.put("cateName", cate == null ? "" : cate.getString("name"));
        item.put("buyerId", d.getString("userId"));
        item.put("buyNick", buyer == null ? "" : buyer.getString("nick"));
        item.put("buyHeadUrl", buyer == null ? "" : Server.absolute(buyer.getString("head"), baseUrl));
        item.put("bidSellerCount", bids(s, d.getString("id")).size());
        item.put("serviceDate", d.getString("serviceDate") == null ? "" : d.getString("serviceDate"));
        item.put("createDate", d.getString("createTime"));
        double km = distance(lon, lat, d);
        item.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
        JSONArray pics = d.getJSONArray("pics");
        item.put("picURL", pics.isEmpty() ? "" : Server.absolute(pics.getString(0), baseUrl));
        item.put("latitude", Server.toDouble(d.getString("lat")));
        item.put("longitude", Server.toDouble(d.getString("lon")));
        return item;
    }

    static Object detail(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject d = s.find("demands", "id", req.get("orderId"));
        if (d == null) {
            return Server.result(1, "需求不存在");
        }
        String me = user.getString("userid");
        JSONObject buyer = s.userById(d.getString("userId"));
        List<JSONObject> bids = bids(s, d.getString("id"));
        JSONObject mine = null;
        JSONArray bidList = new JSONArray();
        for (JSONObject b : bids) {
            JSONObject seller = s.userById(b.getString("userId"));
            JSONObject item = new JSONObject(true);
            item.put("channelId", b.getString("channelId"));
            item.put("sellerId", b.getString("userId"));
            item.put("sellerNick", seller == null ? "" : seller.getString("nick"));
            item.put("sellerHeadUrl", seller == null ? "" : Server.absolute(seller.getString("head"), req.baseUrl));
            bidList.add(item);
            if (me.equals(b.getString("userId"))) {
                mine = b;
            }
        }
        boolean poster = me.equals(d.getString("userId"));
        // once a bid is chosen (Orders: planBidConfirm) the poster sees that order, each bidder their own
        JSONObject order = mine == null ? null : s.find("orders", "channelId", mine.getString("channelId"));
        for (Object x : poster ? s.table("orders") : new JSONArray()) {
            JSONObject o = (JSONObject) x;
            order = d.getString("id").equals(o.getString("demandId")) && o.getIntValue("state") != BID && o.getIntValue("state") != 72 ? o : order;
        }
        JSONObject base = new JSONObject(true);
        base.put("orderId", d.getString("id"));
        base.put("buyerId", d.getString("userId"));
        base.put("buyerNick", buyer == null ? "" : buyer.getString("nick"));
        base.put("buyerHead", buyer == null ? "" : Server.absolute(buyer.getString("head"), req.baseUrl));
        base.put("bidCount", bids.size());
        JSONObject cate = s.find("categories", "id", d.getIntValue("cateId"));
        base.put("cateName", cate == null ? "" : cate.getString("name"));
        base.put("loginRole", poster ? 1 : 2);
        base.put("orderState", order != null ? order.getIntValue("state") : !poster && mine != null && d.getIntValue("state") == PUBLISHED ? BID : d.getIntValue("state"));
        base.put("channelId", order != null ? order.getString("channelId") : mine == null ? "" : mine.getString("channelId"));
        base.put("source", 0);
        base.put("auditState", 1);
        base.put("isSkillMatch", !poster && matches(s, d, skillCategories(s, me)) ? 1 : 0);

        JSONObject info = new JSONObject(true);
        info.put("title", d.getString("title"));
        info.put("content", d.getString("content"));
        info.put("serviceDate", d.getString("serviceDate") == null ? "" : d.getString("serviceDate"));
        info.put("address", d.getString("address") == null ? "" : d.getString("address"));
        info.put("addressDetail", d.getString("addressDetail") == null ? "" : d.getString("addressDetail"));
        info.put("longitude", Server.toDouble(d.getString("lon")));
        info.put("latitude", Server.toDouble(d.getString("lat")));
        info.put("picUrlList", Server.urls(d, req.baseUrl));
        info.put("isvalid", d.getIntValue("isvalid"));
        info.put("isShowAddressDetail", 1);

        JSONObject out = Server.ok("ok");
        out.put("orderDetailBase", base);
        out.put("orderDetailServiceInfo", info);
        out.put("orderDetailBidInfoList", bidList);
        return out;
    }

    /** The poster's own demand, or a business failure saying why not. */
    private static Object own(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject d = s.find("demands", "id", req.get("orderId"));
        if (d == null || d.getIntValue("isvalid") == 3) {
            return Server.result(1, "需求不存在");
        }
        if (!user.getString("userid").equals(d.getString("userId"))) {
            return Server.result(1, "只能操作自己的需求");
        }
        return d;
    }

    static Object modify(Server s, Server.Request req) throws Server.ServerError {
        Object d = own(s, req);
        if (((JSONObject) d).containsKey("code")) {
            return d;
        }
        apply(s, (JSONObject) d, req);
        return Server.ok("修改成功");
    }

    static Object delete(Server s, Server.Request req) throws Server.ServerError {
        Object d = own(s, req);
        if (((JSONObject) d).containsKey("code")) {
            return d;
        }
        ((JSONObject) d).put("isvalid", 3);
        return Server.ok("删除成功");
    }

    static Object planBid(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        String me = user.getString("userid");
        JSONObject d = s.find("demands", "id", req.get("orderId"));
        if (d == null || d.getIntValue("isvalid") == 3) {
            return Server.result(1, "需求不存在");
        }
        if (me.equals(d.getString("userId"))) {
            return Server.result(1, "不能抢自己的需求");
        }
        JSONObject bid = null;
        for (JSONObject b : bids(s, d.getString("id"))) {
            if (me.equals(b.getString("userId"))) {
                bid = b;
            }
        }
        if (bid == null) {
            if (d.getIntValue("state") != PUBLISHED) {
                return Server.result(1, "该需求已不能抢单");
            }
            if (!matches(s, d, skillCategories(s, me))) {
                return Server.result(34, "你没有与该需求相符的技能");
            }
            bid = new JSONObject(true);
            String id = String.valueOf(s.nextId("bids", "id"));
            bid.put("id", id);
            bid.put("demandId", d.getString("id"));
            bid.put("userId", me);
            bid.put("channelId", id);
            bid.put("lon", req.get("lon"));
            bid.put("lat", req.get("lat"));
            bid.put("createTime", Users.now());
            s.table("bids").add(bid);
        }
        // msg goes to the buyer with the channel; reply is what the buyer's app answers automatically
        JSONObject out = Server.ok(user.getString("nick") + "抢了你的需求：" + d.getString("title"));
        out.put("channelId", bid.getString("channelId"));
        out.put("reply", "已收到你的抢单，稍后联系你");
        return out;
    }

    static Object listMy(Server s, Server.Request req) throws Server.ServerError {
        String me = s.user(req).getString("userid");
        int page = Math.max(1, (int) Server.toLong(req.get("pageNum")));
        int pageSize = 10;
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : s.table("demands")) {
            JSONObject d = (JSONObject) o;
            if (me.equals(d.getString("userId")) && d.getIntValue("isvalid") != 3) {
                mine.add(0, d);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) {
            JSONObject d = mine.get(i);
            JSONObject item = new JSONObject(true);
            item.put("orderId", d.getString("id"));
            item.put("title", d.getString("title"));
            item.put("address", d.getString("address") == null ? "" : d.getString("address"));
            item.put("serviceDate", d.getString("serviceDate") == null ? "" : d.getString("serviceDate"));
            item.put("bidCount", String.valueOf(bids(s, d.getString("id")).size()));
            item.put("auditStateStr", d.getIntValue("state") == PUBLISHED ? "已发布" : "已结束");
            items.add(item);
        }
        JSONObject out = new JSONObject(true);
        out.put("code", "0");
        out.put("msg", "ok");
        out.put("pageNum", String.valueOf(page));
        out.put("demandMyVOList", items);
        out.put("remindDemand", page * pageSize < mine.size() ? 1 : 0);
        return out;
    }

    private static List<JSONObject> bids(Server s, String demandId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.table("bids")) {
            if (demandId.equals(((JSONObject) o).getString("demandId"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** km between the position and the demand's. */
    private static double distance(double lon, double lat, JSONObject d) {
        return Market.distance(lat, lon, Server.toDouble(d.getString("lat")), Server.toDouble(d.getString("lon"))) / 1000;
    }
}
