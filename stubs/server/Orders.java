/*
 * Each handler is registered by name in the server's method map, and each one answers a channel or
 * order request by reading and changing rows of the orders, bids, demands, calls and blacklist
 * tables. Most handlers get the caller through s.user and then fetch the row through mine. mine
 * returns null unless the caller is that order's buyer or seller, so a stranger gets the same
 * not-found answer as a missing channel. byChannel adds an order the first time a bid's channel is
 * looked up. For that reason, planBidConfirm looks up every bid channel of the demand before it
 * moves the other 26 orders to 72, so bids that were never opened are closed too.
 */
package server;

// Part of the backend stand-in (see Server): orders and their channels. One record of the `orders` table is
// one channel between a buyer and a seller (channelId = orderId = id), made by checkChannel (source 1, a
// skill) or from a bid (source 2, a demand); each action moves its state along the codes the deal screens
// read (message/utils/ChannelStateEnum, order/fragment/DealDetailFragment): 11 talk, 26 bid to choose,
// 21 to confirm, 3 in service, 4/41 to pay, 5 to rate, 6 done, 71 closed, 72 not chosen.
// Also the masked calls (user.call, user.call.list) and the chat partners' black list.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

class Orders {

    static void register(Server s) {
        s.methods.put("checkChannel", req -> checkChannel(s, req));
        s.methods.put("channelList", req -> channelList(s, req));
        s.methods.put("channelInfo", req -> channelInfo(s, req));
        s.methods.put("channelDelete", req -> channelDelete(s, req));
        s.methods.put("orderDetail", req -> orderDetail(s, req));
        s.methods.put("order", req -> order(s, req, false));
        s.methods.put("orderModify", req -> order(s, req, true));
        s.methods.put("planBidConfirm", req -> planBidConfirm(s, req));
        s.methods.put("orderConfirm", req -> orderConfirm(s, req));
        s.methods.put("orderServiceFinish", req -> orderServiceFinish(s, req));
        s.methods.put("changePayType", req -> changePayType(s, req));
        s.methods.put("demandCancel", req -> demandCancel(s, req));
        s.methods.put("imUpdate", req -> imUpdate(s, req));
        s.methods.put("user.call", req -> call(s, req));
        s.methods.put("user.call.list", req -> callList(s, req));
        s.methods.put("getChatUserList", req -> chatUserList(s, req));
        s.methods.put("putToBlackList", req -> putToBlackList(s, req));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String money(Object v) {
        return new BigDecimal(v == null || String.valueOf(v).trim().isEmpty() ? "0" : String.valueOf(v).trim())
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The order of a channel; a bid's channel (source 2) becomes an order on first use. */
    static JSONObject byChannel(Server s, String channelId) {
        JSONObject o = s.find("orders", "channelId", channelId);
        if (o == null && !channelId.isEmpty()) {
            JSONObject bid = s.find("bids", "channelId", channelId);
            JSONObject demand = bid == null ? null : s.find("demands", "id", bid.getString("demandId"));
            if (demand != null) {
                o = newOrder(s, demand.getString("userId"), bid.getString("userId"), 2, 26);
                o.put("channelId", channelId);
                o.put("demandId", demand.getString("id"));
                o.put("cateName", demand.getString("title"));
                o.put("cateId", demand.getIntValue("cateId"));
                o.put("content", demand.getString("content"));
                o.put("serviceDate", demand.getString("serviceDate"));
                o.put("address", demand.getString("address"));
                o.put("addressDetail", demand.getString("addressDetail"));
                o.put("lat", demand.getDoubleValue("lat"));
                o.put("lon", demand.getDoubleValue("lon"));
                o.put("pics", demand.getJSONArray("pics"));
            }
        }
        return o;
    }

    static JSONObject newOrder(Server s, String buyerId, String sellerId, int source, int state) {
        long id = s.nextId("orders", "id");
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(id));
        o.put("channelId", String.valueOf(id));
        o.put("buyerId", buyerId);
        o.put("sellerId", sellerId);
        o.put("source", source);
        o.put("state", state);
        o.put("cateName", "");
        o.put("content", "");
        o.put("serviceDate", "");
        o.put("address", "");
        o.put("addressDetail", "");
        o.put("servicePrice", "");
        o.put("prePayPrice", "0.00");
        o.put("cardPrice", "0.00");
        o.put("payType", 0);
        o.put("pics", new JSONArray());
        o.put("prePayList", new JSONArray());
        o.put("deletedBy", new JSONArray());
        o.put("createTime", now());
        o.put("updateTime", now());
        s.table("orders").add(o);
        return o;
    }

    /** The order of the request's channel where the user is its buyer or seller; else why not. */
    static JSONObject mine(Server s, JSONObject user, String channelId) {
        JSONObject o = byChannel(s, channelId);
        String me = user.getString("userid");
        return o != null && (me.equals(o.getString("buyerId")) || me.equals(o.getString("sellerId"))) ? o : null;
    }

    static boolean isBuyer(JSONObject user, JSONObject o) {
        return user.getString("userid").equals(o.getString("buyerId"));
    }

    static void moveTo(JSONObject o, int state) {
        o.put("state", state);
        o.put("updateTime", now());
    }

    static String remain(JSONObject o) {
        BigDecimal r = new BigDecimal(money(o.get("servicePrice"))).subtract(new BigDecimal(money(o.get("prePayPrice"))))
                .subtract(new BigDecimal(money(o.get("cardPrice"))));
        return r.signum() < 0 ? "0.00" : r.setScale(2).toPlainString();
    }

    /** A business refusal or success answer. */
    static JSONObject answer(int code, String msg) {
        return Server.result(code, msg);
    }

    // ---------------------------------------------------------------- channels

    /** The channel of a buyer, a seller and a skill (source 1): the open one, else a new one in state 11. */
    static Object checkChannel(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        String buyerId = req.get("buyerId").isEmpty() ? user.getString("userid") : req.get("buyerId");
        String sellerId = req.get("sellerId");
        if (s.userById(sellerId) == null) {
            return answer(1, "对方不存在");
        }
        if (buyerId.equals(sellerId)) {
            return answer(2, "不能预约自己的服务");
        }
        JSONObject o = null;
        for (Object x : s.table("orders")) {
            JSONObject r = (JSONObject) x;
            if (buyerId.equals(r.getString("buyerId")) && sellerId.equals(r.getString("sellerId"))
                    && req.get("skillId").equals(r.getString("skillId")) && r.getIntValue("state") == 11) {
                o = r;
            }
        }
        if (o == null) {
            o = newOrder(s, buyerId, sellerId, 1, 11);
            o.put("skillId", req.get("skillId"));
            JSONObject skill = s.find("skills", "id", req.get("skillId"));
            o.put("cateName", skill == null ? "" : skill.getString("skillName"));
            o.put("cateId", skill == null ? 0 : skill.getIntValue("cateId"));
            // a price posted with its unit ("120/次") keeps the amount; "面议" gives none
            o.put("servicePrice", skill == null || skill.getString("skillPrice") == null ? "" : skill.getString("skillPrice").replaceFirst("[^0-9.].*", ""));
        }
        o.getJSONArray("deletedBy").remove(buyerId);
        JSONObject out = Server.ok("ok");
        out.put("channelId", o.getString("channelId"));
        out.put("reply", "");
        return out;
    }

    static final int[] TALK = {11, 26};
    static final int[] DEALS = {21, 3, 4, 41, 5};
    static final int[] DONE = {6, 71, 72, 73, 74};

    static boolean in(int state, int[] states) {
        for (int x : states) {
            if (x == state) {
                return true;
            }
        }
        return false;
    }

    /** state 1 deals in progress, 2 done, 3 talks; newest first, 10 a page. */
    static Object channelList(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        String me = user.getString("userid");
        int[] states = "1".equals(req.get("state")) ? DEALS : "2".equals(req.get("state")) ? DONE : TALK;
        JSONArray all = new JSONArray();
        for (Object x : s.table("orders")) {
            JSONObject o = (JSONObject) x;
            if ((me.equals(o.getString("buyerId")) || me.equals(o.getString("sellerId")))
                    && in(o.getIntValue("state"), states) && !o.getJSONArray("deletedBy").contains(me)) {
                all.add(0, item(s, o, me, req.baseUrl));
            }
        }
        int page = Math.max(1, (int) Server.toLong(req.get("pageNum")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(all.get(i));
        }
        JSONObject out = Server.ok("ok");
        out.put("channelUnitVOList", list);
        out.put("pageNum", page);
        out.put("remindChannel", all.size() > page * 10 ? 1 : 2);
        return out;
    }

    static JSONObject item(Server s, JSONObject o, String me, String baseUrl) {
        boolean buyer = me.equals(o.getString("buyerId"));
        JSONObject opp = s.userById(buyer ? o.getString("sellerId") : o.getString("buyerId"));
        JSONObject i = new JSONObject(true);
        i.put("channelId", o.getString("channelId"));
        i.put("orderId", o.getString("id"));
        i.put("planId", o.getString("channelId"));
        i.put("orderState", o.getIntValue("state"));
        i.put("orderStateStr", "");
        i.put("cateName", o.getString("cateName"));
        i.put("serviceDate", o.getString("serviceDate"));
        i.put("servicePrice", o.getString("servicePrice"));
        i.put("address", o.getString("address"));
        JSONArray pics = o.getJSONArray("pics");
        i.put("picUrl", pics == null || pics.isEmpty() ? "" : Server.absolute(pics.getString(0), baseUrl));
        i.put("updateDate", o.getString("updateTime"));
        i.put("oppoUserId", opp == null ? "" : opp.getString("userid"));
        i.put("oppoUserNick", opp == null ? "" : opp.getString("nick"));
        i.put("oppoUserHeadUrl", opp == null ? "" : Server.absolute(opp.getString("head"), baseUrl));
        i.put("oppoUserType", buyer ? 2 : 1);
        i.put("unReadCount", 0);
        i.put("newestMessage", "");
        i.put("source", o.getIntValue("source"));
        return i;
    }

    static Object channelInfo(Server s, Server.Request req) throws Server.ServerError {
        JSONObject o = mine(s, s.user(req), req.get("channelId"));
        if (o == null) {
            return answer(1, "会话不存在");
        }
        JSONObject out = Server.ok("ok");
        out.put("channelId", o.getString("channelId"));
        return out;
    }

    /** Takes a talk (11, 26) off the user's list; the other side keeps it. */
    static Object channelDelete(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = mine(s, user, req.get("channelId"));
        if (o == null) {
            return answer(1, "会话不存在");
        }
        if (!in(o.getIntValue("state"), TALK)) {
            return answer(2, "进行中的订单不能删除");
        }
        o.getJSONArray("deletedBy").add(user.getString("userid"));
        return Server.ok("删除成功");
    }

    /** The channel's last message time (the app calls it after each command message). */
    static Object imUpdate(Server s, Server.Request req) throws Server.ServerError {
        JSONObject o = mine(s, s.user(req), req.get("channelId"));
        if (o == null) {
            return answer(1, "会话不存在");
        }
        o.put("updateTime", now());
        return Server.ok("ok");
    }

    // ---------------------------------------------------------------- order detail

    static Object orderDetail(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = mine(s, user, req.get("channelId"));
        if (o == null) {
            return answer(1, "订单不存在");
        }
        String base = req.baseUrl;
        JSONObject buyer = s.userById(o.getString("buyerId"));
        JSONObject seller = s.userById(o.getString("sellerId"));
        int state = o.getIntValue("state");

        JSONObject b = new JSONObject(true);
        b.put("channelId", o.getString("channelId"));
        b.put("orderId", o.getString("id"));
        b.put("buyerId", o.getString("buyerId"));
        b.put("sellerId", o.getString("sellerId"));
        b.put("buyerNick", buyer == null ? "" : buyer.getString("nick"));
        b.put("sellerNick", seller == null ? "" : seller.getString("nick"));
        b.put("buyerHead", buyer == null ? "" : Server.absolute(buyer.getString("head"), base));
        b.put("sellerHead", seller == null ? "" : Server.absolute(seller.getString("head"), base));
        b.put("cateName", o.getString("cateName"));
        b.put("orderState", state);
        b.put("source", o.getIntValue("source"));
        b.put("loginRole", isBuyer(user, o) ? 1 : 2);
        b.put("bidCount", s.count("bids", "demandId", o.getString("demandId")));
        b.put("isSkillMatch", 1);
        b.put("auditState", 0);
        b.put("auditRefuse", "");

        JSONObject i = new JSONObject(true);
        i.put("title", o.getString("cateName"));
        i.put("content", o.getString("content"));
        i.put("address", o.getString("address"));
        i.put("addressDetail", o.getString("addressDetail"));
        i.put("latitude", o.getDoubleValue("lat"));
        i.put("longitude", o.getDoubleValue("lon"));
        i.put("serviceDate", o.getString("serviceDate"));
        i.put("servicePrice", o.getString("servicePrice"));
        i.put("cardPrice", money(o.get("cardPrice")));
        i.put("prePayPrice", money(o.get("prePayPrice")));
        i.put("remainPrice", remain(o));
        i.put("picUrlList", Server.urls(o, base));
        i.put("prePayList", o.getJSONArray("prePayList"));
        // the pre-payment covers the whole price: nothing is left for the buyer to pay
        i.put("hasPrePay", prePaid(o) && new BigDecimal(remain(o)).signum() <= 0 ? 1 : 0);
        i.put("canPrePay", state == 3 && new BigDecimal(remain(o)).signum() > 0 ? 1 : 0);
        i.put("payType", o.getIntValue("payType"));
        i.put("isvalid", 1);
        i.put("remindInfo", "");
        i.put("addressIsModify", 0);
        i.put("contentIsModify", 0);
        i.put("serviceDateIsModify", 0);
        i.put("servicePriceIsModify", 0);
        i.put("isShowAddressDetail", state == 11 || state == 26 ? 0 : 1);

        JSONObject p = new JSONObject(true);
        p.put("orderId", o.getString("id"));
        p.put("orderCreateDate", o.getString("createTime"));
        p.put("orderPayDate", o.getString("payTime") == null ? "" : o.getString("payTime"));
        p.put("orderFinishDate", o.getString("finishTime") == null ? "" : o.getString("finishTime"));
        p.put("payInfo", o.getString("payInfo") == null ? "" : o.getString("payInfo"));
        p.put("payInfoTitle", o.getString("payInfo") == null ? "" : "支付方式");
        p.put("remainTime", "");

        JSONObject out = Server.ok("ok");
        out.put("orderDetailBase", b);
        out.put("orderDetailServiceInfo", i);
        out.put("orderDetailPayInfo", p);
        out.put("orderDetailCommentList", Comments.forOrder(s, o, base));
        return out;
    }

    // ---------------------------------------------------------------- actions

    /** order: the buyer or seller writes the deal in a talk (11): to be confirmed (21). orderModify: in 21 or 3, back to 21. */
    static Object order(Server s, Server.Request req, boolean modify) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = mine(s, user, req.get("channelId"));
        if (o == null) {
            return answer(1, "订单不存在");
        }
        int state = o.getIntValue("state");
        if (modify ? state != 21 && state != 3 : state != 11) {
            return answer(2, modify ? "当前订单状态不能修改" : "当前订单状态不能下单");
        }
        if (!req.get("content").isEmpty() || !modify) {
            o.put("content", req.get("content"));
        }
        o.put("serviceDate", req.get("serviceDate"));
        if (!req.get("address").isEmpty() || !modify) {
            o.put("address", req.get("address"));
            o.put("addressDetail", req.get("addressDetail"));
        }
        o.put("lon", Double.parseDouble(req.get("lon").isEmpty() ? "0" : req.get("lon")));
        o.put("lat", Double.parseDouble(req.get("lat").isEmpty() ? "0" : req.get("lat")));
        if (!req.get("price").isEmpty()) {
            o.put("servicePrice", money(req.get("price")));
        }
        o.put("pics", Demands.pics(req));
        o.put("modifiedBy", user.getString("userid"));
        moveTo(o, 21);
        if (!modify) {
            return Server.ok("我发起了约定，请确认");
        }
        JSONObject out = Server.ok("我修改了约定");
        JSONObject info = new JSONObject(true);
        info.put("title", o.getString("cateName"));
        info.put("serviceDate", o.getString("serviceDate"));
        info.put("address", o.getString("address"));
        info.put("servicePrice", o.getString("servicePrice"));
        info.put("content", o.getString("content"));
        out.put("orderModifyInfo", info);
        return out;
    }

    /** The buyer chooses a bid (26): it goes to be confirmed (21); the demand's other bids close (72). */
    static Object planBidConfirm(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = mine(s, user, req.get("channelId"));
        if (o == null) {
            return answer(1, "订单不存在");
        }
        if (!isBuyer(user, o) || o.getIntValue("state") != 26) {
            return answer(2, "当前订单状态不能选标");
        }
        for (Object x : s.table("bids")) {
            JSONObject bid = (JSONObject) x;
            if (o.getString("demandId").equals(bid.getString("demandId")) && bid.getString("channelId") != null) {
                byChannel(s, bid.getString("channelId"));
            }
        }
        for (Object x : s.table("orders")) {
            JSONObject r = (JSONObject) x;
            if (r != o && o.getString("demandId").equals(r.getString("demandId")) && r.getIntValue("state") == 26) {
                moveTo(r, 72);
            }
        }
        moveTo(o, 21);
        // the demand is taken: off the nearby list, no more bids (Demands)
        s.find("demands", "id", o.getString("demandId")).put("state", 21);
        return Server.ok("我选择了你的投标");
    }

    /** The seller confirms the deal (21) at a price: in service (3). */
    static Object orderConfirm(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = mine(s, user, req.get("channelId"));
        if (o == null) {
            return answer(1, "订单不存在");
        }
        if (isBuyer(user, o) || o.getIntValue("state") != 21) {
            return answer(2, "当前订单状态不能确认");
        }
        if (new BigDecimal(money(req.get("price"))).compareTo(new BigDecimal("0.01")) < 0) {
            return answer(3, "价格不能为0");
        }
        o.put("servicePrice", money(req.get("price")));
        moveTo(o, 3);
        return Server.ok("我确认了约定");
    }

    /** The seller finishes the service (3) and says how the rest is paid (4 online, 3 cash): to pay (4, 41 after a pre-pay), or to rate (5) when nothing is left. */
    static Object orderServiceFinish(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = mine(s, user, req.get("channelId"));
        if (o == null) {
            return answer(1, "订单不存在");
        }
        if (isBuyer(user, o) || o.getIntValue("state") != 3) {
            return answer(2, "当前订单状态不能完成服务");
        }
        boolean prePaid = prePaid(o);
        o.put("finishTime", now());
        if (new BigDecimal(remain(o)).signum() <= 0) {
            o.put("payType", 5);
            moveTo(o, 5);
            Pay.income(s, o, BigDecimal.ZERO);
        } else {
            int payType = (int) Server.toLong(req.get("payType"));
            o.put("payType", payType == 3 ? 3 : 4);
            moveTo(o, prePaid ? 41 : 4);
        }
        return Server.ok("我已完成服务");
    }

    static boolean prePaid(JSONObject o) {
        return new BigDecimal(money(o.get("prePayPrice"))).add(new BigDecimal(money(o.get("cardPrice")))).signum() > 0;
    }

    /** The seller says the buyer paid offline (payType 3) in to-pay (4, 41): to rate (5). */
    static Object changePayType(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = mine(s, user, req.get("channelId"));
        if (o == null) {
            return answer(1, "订单不存在");
        }
        int state = o.getIntValue("state");
        if (isBuyer(user, o) || (state != 4 && state != 41) || !"3".equals(req.get("payType"))) {
            return answer(2, "当前订单状态不能确认收款");
        }
        o.put("payType", 3);
        o.put("payInfo", "线下支付");
        o.put("payTime", now());
        moveTo(o, 5);
        Pay.income(s, o, BigDecimal.ZERO);
        return Server.ok("买家已线下付款");
    }

    /** Cancel with a reason: any state before payment is done (11, 26, 21, 3; the seller also in 4/41) closes (71). */
    static Object demandCancel(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = s.find("orders", "id", req.get("orderId"));
        String me = user.getString("userid");
        if (o == null || !(me.equals(o.getString("buyerId")) || me.equals(o.getString("sellerId")))) {
            return answer(1, "订单不存在");
        }
        int state = o.getIntValue("state");
        boolean allowed = state == 11 || state == 26 || state == 21 || state == 3
                || ((state == 4 || state == 41) && !isBuyer(user, o));
        if (!allowed) {
            return answer(2, "当前订单状态不能取消");
        }
        if (req.get("cancelReason").trim().isEmpty()) {
            return answer(3, "请选择取消原因");
        }
        o.put("cancelReason", req.get("cancelReason"));
        o.put("cancelReasonStr", req.get("cancelReasonStr"));
        o.put("cancelBy", me);
        moveTo(o, 71);
        return Server.ok("我取消了订单");
    }

    // ---------------------------------------------------------------- calls and black list

    /** A masked call to the other side: kept as a call record; code 0 = the call is being put through, 2 = the other side refuses calls. */
    static Object call(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject dest = s.userById(req.get("destUserId"));
        if (dest == null) {
            return answer(1, "呼叫失败");
        }
        if (blocked(s, dest.getString("userid"), user.getString("userid"))) {
            return answer(1, "呼叫失败");
        }
        // refuseCall 1: the user turned 电话提醒 off in the settings; the app shows code 2 as 免打扰中
        if (dest.getIntValue("refuseCall") == 1) {
            return answer(2, "免打扰中");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", String.valueOf(s.nextId("calls", "id")));
        c.put("userId", user.getString("userid"));
        c.put("destUserId", dest.getString("userid"));
        c.put("channelId", req.get("channelId"));
        c.put("startTime", Users.now());
        c.put("duration", "0");
        c.put("recordUrl", "");
        s.table("calls").add(c);
        return Server.ok("正在为您接通");
    }

    /** The calls of a channel the user made or took, newest first. */
    static Object callList(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        String me = user.getString("userid");
        JSONArray all = new JSONArray();
        for (Object x : s.table("calls")) {
            JSONObject c = (JSONObject) x;
            if ((me.equals(c.getString("userId")) || me.equals(c.getString("destUserId")))
                    && (req.get("channelId").isEmpty() || req.get("channelId").equals(c.getString("channelId")))) {
                JSONObject r = new JSONObject(true);
                r.put("duration", c.getString("duration"));
                r.put("recordUrl", c.getString("recordUrl"));
                r.put("startTime", c.getString("startTime"));
                all.add(0, r);
            }
        }
        int page = Math.max(1, (int) Server.toLong(req.get("pageNum")));
        int size = Math.max(1, (int) Server.toLong(req.get("pageSize")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JSONObject out = Server.ok("ok");
        out.put("callInfos", list);
        return out;
    }

    static boolean blocked(Server s, String userId, String otherUserId) {
        for (Object x : s.table("blacklist")) {
            JSONObject b = (JSONObject) x;
            if (userId.equals(b.getString("userId")) && otherUserId.equals(b.getString("otherUserId"))) {
                return true;
            }
        }
        return false;
    }

    /** Each named user with blackState 1 when the caller has put them on the black list. */
    static Object chatUserList(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONArray list = new JSONArray();
        for (String id : req.get("userIds").split(",")) {
            if (s.userById(id.trim()) != null) {
                JSONObject u = new JSONObject(true);
                u.put("userId", id.trim());
                u.put("blackState", blocked(s, user.getString("userid"), id.trim()) ? "1" : "0");
                list.add(u);
            }
        }
        JSONObject out = Server.ok("ok");
        out.put("list", list);
        return out;
    }

    /** toBlack 1 puts the other user on the caller's black list, 0 takes them off. */
    static Object putToBlackList(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        String me = user.getString("userid");
        String other = req.get("otherUserId");
        JSONObject out = new JSONObject(true);
        if (s.userById(other) == null) {
            out.put("success", "0");
            out.put("msg", "用户不存在");
            return out;
        }
        JSONArray table = s.table("blacklist");
        for (int i = table.size() - 1; i >= 0; i--) {
            JSONObject b = table.getJSONObject(i);
            if (me.equals(b.getString("userId")) && other.equals(b.getString("otherUserId"))) {
                table.remove(i);
            }
        }
        if ("1".equals(req.get("toBlack"))) {
            JSONObject b = new JSONObject(true);
            b.put("userId", me);
            b.put("otherUserId", other);
            table.add(b);
        }
        out.put("success", "1");
        out.put("msg", "1".equals(req.get("toBlack")) ? "已加入黑名单" : "已移出黑名单");
        return out;
    }
}
