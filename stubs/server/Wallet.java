package server;

// Part of the backend stand-in (see Server): the wallet. Each user's balance (accountBalance in
// `users`), its changes (table `accountChanges`: {id, userId, inOrOut 1 out / 2 in, price, desc,
// oppoUserId, createDate}), bound bank cards (`bankCards`) and coupons (`coupons`: {id, userId,
// amount, state 1 unused / 2 used / 3 expired, limitCateId, limitCateName, minPrice, expireDate}).
// A new user gets the data file's newUserWallet (a starting balance and coupons). Withdrawing and
// binding a card need a passed real-name check (auth 4, the name in the user's `name`).

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

class Wallet {

    static final int AUTH_PASSED = 4;

    static void register(Server s) {
        s.methods.put("accountInfo", req -> changes(s, req, 1, 20));
        s.methods.put("accountChangeList", req -> changes(s, req,
                (int) Math.max(1, Server.toLong(req.get("pageNum"))), (int) Math.max(1, Server.toLong(req.get("pageSize")))));
        s.methods.put("bindNewBank", req -> cards(s, req));
        s.methods.put("bankBindCheck", req -> cards(s, req));
        s.methods.put("bankBind", req -> bind(s, req));
        s.methods.put("bankUnBind", req -> unbind(s, req));
        s.methods.put("withdrawCash", req -> withdraw(s, req));
        s.methods.put("cardListMy", req -> coupons(s, req));
    }

    /** Called when a user is made: the data file's starting balance and coupons. */
    static void welcome(Server s, JSONObject user) {
        JSONObject gift = s.data().getJSONObject("newUserWallet");
        if (gift == null) {
            return;
        }
        user.put("accountBalance", gift.getString("accountBalance"));
        JSONArray coupons = gift.getJSONArray("coupons");
        for (int i = 0; coupons != null && i < coupons.size(); i++) {
            JSONObject c = coupons.getJSONObject(i).clone();
            c.put("id", String.valueOf(s.nextId("coupons", "id")));
            c.put("userId", user.getString("userid"));
            c.put("state", 1);
            s.table("coupons").add(c);
        }
        user.put("cardCount", coupons == null ? 0 : coupons.size());
    }

    /** Records a change of a user's balance and keeps the new balance (amount < 0 takes money out). */
    static void change(Server s, JSONObject user, BigDecimal amount, String desc, String oppoUserId) {
        BigDecimal balance = balance(user).add(amount);
        user.put("accountBalance", balance.setScale(2).toPlainString());
        JSONObject c = new JSONObject(true);
        c.put("id", String.valueOf(s.nextId("accountChanges", "id")));
        c.put("userId", user.getString("userid"));
        c.put("inOrOut", amount.signum() < 0 ? "1" : "2");
        c.put("price", amount.abs().setScale(2).toPlainString());
        c.put("desc", desc);
        c.put("oppoUserId", oppoUserId == null ? "" : oppoUserId);
        c.put("createDate", Orders.now());
        s.table("accountChanges").add(c);
    }

    static BigDecimal balance(JSONObject user) {
        String b = user.getString("accountBalance");
        return b == null || b.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(b.trim());
    }

    /** The balance and one page of the user's changes, newest first; remindChange 2 = no more. */
    static Object changes(Server s, Server.Request req, int page, int size) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONArray mine = new JSONArray();
        for (Object o : s.table("accountChanges")) {
            JSONObject c = (JSONObject) o;
            if (user.getString("userid").equals(c.getString("userId"))) {
                mine.add(0, c);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            JSONObject c = mine.getJSONObject(i).clone();
            JSONObject oppo = s.userById(c.getString("oppoUserId"));
            c.put("oppoUserHeadUrl", oppo == null ? "" : Server.absolute(oppo.getString("head"), req.baseUrl));
            list.add(c);
        }
        JSONObject out = Server.ok("ok");
        out.put("balance", balance(user).setScale(2).toPlainString());
        out.put("changeList", list);
        out.put("remindChange", page * size >= mine.size() ? 2 : 1);
        return out;
    }

    private static boolean authPassed(JSONObject user) {
        return user.getIntValue("auth") == AUTH_PASSED;
    }

    private static String authenName(JSONObject user) {
        return authPassed(user) && user.getString("name") != null ? user.getString("name") : "";
    }

    /** The banks one may bind and the cards bound, with the real name. */
    static Object cards(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONArray bound = new JSONArray();
        for (Object o : s.table("bankCards")) {
            if (user.getString("userid").equals(((JSONObject) o).getString("userId"))) {
                bound.add(vo((JSONObject) o));
            }
        }
        JSONObject out = Server.ok("ok");
        out.put("authenName", authenName(user));
        out.put("isAuthen", authPassed(user) ? "1" : "0");
        out.put("bankInfo", s.data().getJSONArray("banks"));
        out.put("boundBankCount", String.valueOf(bound.size()));
        out.put("boundBankInfo", bound);
        return out;
    }

    private static JSONObject vo(JSONObject card) {
        JSONObject vo = new JSONObject(true);
        vo.put("accountBindId", card.getString("id"));
        vo.put("bankAccountNumber", card.getString("bankAccountNumber"));
        vo.put("bankCode", card.getString("bankCode"));
        vo.put("bankName", card.getString("bankName"));
        return vo;
    }

    static Object bind(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        String number = req.get("bankAccountNumber").trim();
        JSONObject bank = null;
        for (Object o : s.data().getJSONArray("banks")) {
            bank = req.get("bankCode").equals(((JSONObject) o).getString("bankCode")) ? (JSONObject) o : bank;
        }
        if (!authPassed(user) || !authenName(user).equals(req.get("authenName"))) {
            return Server.result(1, "请先完成实名认证");
        }
        if (bank == null) {
            return Server.result(2, "不支持该银行");
        }
        if (!number.matches("\\d{16,19}")) {
            return Server.result(3, "银行卡号不正确");
        }
        for (Object o : s.table("bankCards")) {
            JSONObject c = (JSONObject) o;
            if (user.getString("userid").equals(c.getString("userId")) && number.equals(c.getString("bankAccountNumber"))) {
                return Server.result(4, "该银行卡已绑定");
            }
        }
        JSONObject card = new JSONObject(true);
        card.put("id", String.valueOf(s.nextId("bankCards", "id")));
        card.put("userId", user.getString("userid"));
        card.put("bankAccountNumber", number);
        card.put("bankCode", bank.getString("bankCode"));
        card.put("bankName", bank.getString("bankDispName"));
        s.table("bankCards").add(card);
        JSONObject out = Server.ok("绑定成功");
        out.put("accountBoundBankVO", vo(card));
        return out;
    }

    private static JSONObject ownCard(Server s, JSONObject user, String id) {
        JSONObject card = s.find("bankCards", "id", id);
        return card != null && user.getString("userid").equals(card.getString("userId")) ? card : null;
    }

    static Object unbind(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject card = ownCard(s, user, req.get("accountBindId"));
        if (card == null) {
            return Server.result(1, "银行卡不存在");
        }
        s.table("bankCards").remove(card);
        return Server.ok("已解除绑定");
    }

    /** Takes drawPrice (at most 2 decimals) off the balance to a bound card and records the change. */
    static Object withdraw(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        JSONObject card = ownCard(s, user, req.get("accountBindId"));
        BigDecimal price;
        try {
            price = new BigDecimal(req.get("drawPrice").trim());
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
        }
        if (!authPassed(user)) {
            return Server.result(1, "请先完成实名认证");
        }
        if (card == null) {
            return Server.result(2, "请先选择银行卡");
        }
        if (price.signum() <= 0 || price.scale() > 2) {
            return Server.result(3, "提现金额不正确");
        }
        if (price.compareTo(balance(user)) > 0) {
            return Server.result(4, "提现金额超过账户余额");
        }
        String number = card.getString("bankAccountNumber");
        change(s, user, price.negate(), "提现到" + card.getString("bankName") + "(尾号" + number.substring(number.length() - 4) + ")", null);
        return Server.ok("提现申请已提交");
    }

    /** The user's coupons, a page of 10 by pageNum; remindCard 2 = no more. */
    static Object coupons(Server s, Server.Request req) throws Server.ServerError {
        JSONObject user = s.user(req);
        int page = (int) Math.max(1, Server.toLong(req.get("pageNum")));
        JSONArray mine = new JSONArray();
        for (Object o : s.table("coupons")) {
            if (user.getString("userid").equals(((JSONObject) o).getString("userId"))) {
                mine.add(o);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < mine.size() && i < page * 10; i++) {
            list.add(coupon(mine.getJSONObject(i)));
        }
        JSONObject out = Server.ok("ok");
        out.put("accountCardList", list);
        out.put("remindCard", page * 10 >= mine.size() ? 2 : 1);
        out.put("lastCardId", list.isEmpty() ? "" : list.getJSONObject(list.size() - 1).getString("cardId"));
        return out;
    }

    /** A coupon as CouponNetBean: cardLimit "4" the least order price, "2" the last day. */
    static JSONObject coupon(JSONObject c) {
        JSONObject vo = new JSONObject(true);
        vo.put("cardId", c.getString("id"));
        vo.put("cardPrice", c.getString("amount"));
        vo.put("cardState", c.getIntValue("state"));
        vo.put("limitCateId", c.getIntValue("limitCateId"));
        vo.put("limitCateName", c.getString("limitCateName") == null ? "" : c.getString("limitCateName"));
        JSONObject limit = new JSONObject(true);
        limit.put("4", "满" + c.getString("minPrice") + "元可用");
        limit.put("2", "有效期至" + c.getString("expireDate"));
        vo.put("cardLimit", limit);
        return vo;
    }
}
