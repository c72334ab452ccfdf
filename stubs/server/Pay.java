package server;

// Part of the backend stand-in (see Server): paying an order (see Orders). The wallet balance is the
// payer's `accountBalance` in `users`; each balance payment, and the seller's income once an order is
// paid, is a change in the wallet (Wallet.change). Coupons are Wallet's `coupons` table {id, userId,
// amount, state (1 unused, 2 used, 3 expired), orderId, limitCateId, limitCateName, ...}. A balance
// payment takes the amount less the chosen coupon and moves the order on; a WeChat payment only opens a pay record (`orderPays`) that stays
// unpaid, since no WeChat payment can be made here: checkPayResultWX answers paid (and moves the order on)
// only for a record a test marked paid (state 1).

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.UUID;

class Pay {

    static void register(Server s) {
        s.methods.put("payPage", req -> payPage(s, req));
        s.methods.put("payOrder", req -> pay(s, req, false));
        s.methods.put("prePayOrder", req -> pay(s, req, true));
        s.methods.put("checkPayResultWX", req -> checkPayResultWX(s, req));
        s.methods.put("cardListPay", req -> cardListPay(s, req));
    }

    static BigDecimal dec(Object v) {
        return new BigDecimal(Orders.money(v));
    }

    /** The user's unused coupons, oldest first; for an order, those whose terms it meets (its price reaches minPrice; limitCateId 0, or its category or one above it). */
    static JSONArray usable(Server s, String userId, JSONObject o) {
        JSONArray list = new JSONArray();
        for (Object x : s.table("coupons")) {
            JSONObject c = (JSONObject) x;
            if (userId.equals(c.getString("userId")) && c.getIntValue("state") == 1 && (o == null
                    || dec(o.get("servicePrice")).compareTo(dec(c.get("minPrice"))) >= 0 && (c.getIntValue("limitCateId") == 0
                    || Market.under(s, o.getIntValue("cateId"), c.getIntValue("limitCateId"))))) {
                list.add(c);
            }
        }
        return list;
    }

    /** What the buyer owes on the order: price, paid before, coupons, balance and the best coupon. */
    static Object payPage(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = s.find("orders", "id", req.get("orderId"));
        if (o == null || !Orders.isBuyer(user, o)) {
            return Server.result(1, "订单不存在");
        }
        JSONObject out = Server.ok("ok");
        out.put("orderPrice", Orders.money(o.get("servicePrice")));
        out.put("prePayPrice", Orders.money(o.get("prePayPrice")));
        out.put("cardPrice", Orders.money(o.get("cardPrice")));
        out.put("remainPrice", Orders.remain(o));
        out.put("balance", Orders.money(user.getString("accountBalance")));
        out.put("canCard", 1);
        JSONObject best = null;
        JSONArray coupons = usable(s, user.getString("userid"), o);
        for (Object x : coupons) {
            JSONObject c = (JSONObject) x;
            if (best == null || dec(c.get("amount")).compareTo(dec(best.get("amount"))) > 0) {
                best = c;
            }
        }
        out.put("cardUseState", best == null ? 1 : 4);
        if (best != null) {
            JSONObject card = new JSONObject(true);
            card.put("cardId", best.getString("id"));
            card.put("cardCount", String.valueOf(coupons.size()));
            card.put("cardDesc", "");
            BigDecimal cardPay = dec(best.get("amount")).min(dec(Orders.remain(o)));
            card.put("cardPayPrice", cardPay.toPlainString());
            out.put("accountCard", card);
            // what is left once the chosen coupon is taken off, as the page shows it
            out.put("remainPrice", dec(Orders.remain(o)).subtract(cardPay).toPlainString());
        }
        return out;
    }

    /**
     * payOrder: the rest of an order to pay (4, 41), which goes to be rated (5); prePayOrder: a part of the
     * price while in service (3), which stays there. payType 1 WeChat, 2 balance; on an order whose rest is
     * paid offline (payType 3) or needs no payment (5), payOrder only confirms.
     */
    static Object pay(Server s, Server.Request req, boolean prePay) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject o = Orders.mine(s, user, req.get("channelId"));
        if (o == null) {
            return Server.result(1, "订单状态异常");
        }
        if (!Orders.isBuyer(user, o)) {
            return Server.result(11, "不能预约自己的服务");
        }
        int state = o.getIntValue("state");
        if (prePay ? state != 3 : state != 4 && state != 41) {
            return Server.result(1, "订单状态异常");
        }
        int payType = (int) Server.toLong(req.get("payType"));
        if (!prePay && payType != 1 && payType != 2) {
            if (o.getIntValue("payType") != 3 && o.getIntValue("payType") != 5) {
                return Server.result(1, "订单状态异常");
            }
            paid(s, o, "线下支付", BigDecimal.ZERO);
            return Server.ok("支付成功");
        }
        BigDecimal remain = dec(Orders.remain(o));
        JSONObject coupon = null;
        if (!req.get("cardId").isEmpty()) {
            coupon = s.find("coupons", "id", req.get("cardId"));
            if (coupon == null || !usable(s, user.getString("userid"), o).contains(coupon)) {
                return Server.result(1, "红包不可用");
            }
        }
        BigDecimal cardPay = coupon == null ? BigDecimal.ZERO : dec(coupon.get("amount")).min(remain);
        BigDecimal amount = prePay ? dec(req.get("price")) : remain.subtract(cardPay);
        if (prePay && amount.compareTo(new BigDecimal("0.01")) < 0) {
            return Server.result(12, "支付金额不能为空");
        }
        if (prePay && amount.add(cardPay).compareTo(remain) > 0) {
            return Server.result(1, "输入金额大于应支付金额");
        }
        if (payType == 1) {
            JSONObject p = new JSONObject(true);
            p.put("id", String.valueOf(s.nextId("orderPays", "id")));
            p.put("orderId", o.getString("id"));
            p.put("userId", user.getString("userid"));
            p.put("amount", amount.toPlainString());
            p.put("cardId", req.get("cardId"));
            p.put("prePay", prePay);
            p.put("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
            p.put("state", 0);
            s.table("orderPays").add(p);
            JSONObject wx = new JSONObject(true);
            // The app id, merchant id and sign are left empty in this stub, whereas a real WeChat
            // app-pay answer carries them filled in, with the sign computed over the other fields;
            // WeChat does not open a payment from empty values.
            wx.put("appid", "");
            wx.put("partnerid", "");
            wx.put("prepayid", p.getString("prepayId"));
            wx.put("packageWX", "Sign=WXPay");
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", "");
            wx.put("orderPayId", p.getString("id"));
            JSONObject out = Server.ok("请在微信中完成支付");
            out.put("payOrderWXResult", wx);
            return out;
        }
        BigDecimal balance = dec(user.getString("accountBalance"));
        if (balance.compareTo(amount) < 0) {
            return Server.result(13, "余额不足");
        }
        Wallet.change(s, user, amount.negate(), (prePay ? "订单预付：" : "订单付款：") + o.getString("cateName"), o.getString("sellerId"));
        return apply(s, o, coupon, cardPay, amount, prePay, "余额");
    }

    /** A payment made: the coupon is used, the amount counts as pre-paid (3) or pays the order (to 5). */
    static JSONObject apply(Server s, JSONObject o, JSONObject coupon, BigDecimal cardPay, BigDecimal amount, boolean prePay, String how) {
        if (coupon != null) {
            coupon.put("state", 2);
            coupon.put("orderId", o.getString("id"));
            // Me's coupon count (userBriefInfo's cardCount) is of the unused ones
            s.userById(coupon.getString("userId")).put("cardCount", usable(s, coupon.getString("userId"), null).size());
        }
        o.put("cardPrice", dec(o.get("cardPrice")).add(cardPay).toPlainString());
        if (prePay) {
            o.put("prePayPrice", dec(o.get("prePayPrice")).add(amount).toPlainString());
            JSONObject note = new JSONObject(true);
            note.put("payDate", Orders.now());
            note.put("payInfo", how + "预付¥" + amount.toPlainString());
            o.getJSONArray("prePayList").add(note);
            o.put("updateTime", Orders.now());
            return Server.ok("预付款支付成功");
        }
        paid(s, o, how + "支付", amount);
        return Server.ok("支付成功");
    }

    static void paid(Server s, JSONObject o, String how, BigDecimal amount) {
        o.put("payInfo", how);
        o.put("payTime", Orders.now());
        Orders.moveTo(o, 5);
        income(s, o, amount);
    }

    /**
     * An order paid (to rate, 5): what the buyer paid online (pre-payments, coupons and this payment; the
     * pay page: the whole sum goes to the seller once paid) is the seller's income, a change in their wallet.
     */
    static void income(Server s, JSONObject o, BigDecimal amount) {
        BigDecimal sum = dec(o.get("prePayPrice")).add(dec(o.get("cardPrice"))).add(amount);
        JSONObject seller = s.userById(o.getString("sellerId"));
        if (sum.signum() > 0 && seller != null) {
            Wallet.change(s, seller, sum, "订单收入：" + o.getString("cateName"), o.getString("buyerId"));
        }
    }

    /** code 0 only when the WeChat pay record is paid; 22 (not yet) otherwise. */
    static Object checkPayResultWX(Server s, Server.Request req) throws Server.ServerError {
        s.user(req);
        JSONObject p = s.find("orderPays", "id", req.get("orderPayId"));
        if (p != null && p.getIntValue("state") == 1) {
            if (!p.getBooleanValue("applied")) {
                p.put("applied", true);
                JSONObject o = s.find("orders", "id", p.getString("orderId"));
                JSONObject coupon = p.getString("cardId").isEmpty() ? null : s.find("coupons", "id", p.getString("cardId"));
                BigDecimal cardPay = coupon == null ? BigDecimal.ZERO : dec(coupon.get("amount")).min(dec(Orders.remain(o)));
                apply(s, o, coupon, cardPay, dec(p.get("amount")), p.getBooleanValue("prePay"), "微信");
            }
            return Server.ok("支付成功");
        }
        return Server.result(22, "尚未完成支付");
    }

    /** The user's unused coupons that the order can take, after lastCardId, 10 a page; remindCard 2 = no more. */
    static Object cardListPay(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        long after = Server.toLong(req.get("lastCardId"));
        JSONArray list = new JSONArray();
        int left = 0;
        for (Object x : usable(s, user.getString("userid"), s.find("orders", "id", req.get("orderId")))) {
            JSONObject c = (JSONObject) x;
            if (Server.toLong(c.getString("id")) <= after) {
                continue;
            }
            if (list.size() == 10) {
                left++;
                continue;
            }
            list.add(Wallet.coupon(c));
        }
        JSONObject out = Server.ok("ok");
        out.put("accountCardList", list);
        out.put("remindCard", left > 0 ? 1 : 2);
        out.put("lastCardId", list.isEmpty() ? req.get("lastCardId") : list.getJSONObject(list.size() - 1).getString("cardId"));
        return out;
    }
}
