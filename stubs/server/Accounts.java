package server;

// Part of the backend stand-in (see Server): accounts. An SMS code per phone, login by phone + code
// (a new phone makes a new user), the loginTocken that names the user on later requests, logout.
// WeChat sign-in (fetchBindWechatUser) always refuses: it would need WeChat's own service.

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class Accounts {

    private static final SecureRandom random = new SecureRandom();

    static void register(Server s) {
        s.methods.put("getCode", req -> getCode(s, req));
        s.methods.put("checkCode", req -> checkCode(s, req));
        s.methods.put("loginout", req -> loginout(s, req));
        // WeChat sign-in is WeChat's service, which can't be had: its code is never good here (a failed
        // answer, as the app reads the WeChat user straight from a successful one)
        s.methods.put("fetchBindWechatUser", req -> {
            throw new Server.ServerError("", "微信授权失败");
        });
    }

    /** The codes sent, by phone. */
    static JSONObject codes(Server s) {
        JSONObject codes = s.data().getJSONObject("smsCodes");
        if (codes == null) {
            codes = new JSONObject();
            s.data().put("smsCodes", codes);
        }
        return codes;
    }

    /** Sends (keeps) a new code for the phone: {"getCode":{code,msg}}. */
    static Object getCode(Server s, Server.Request req) {
        String mobile = req.get("mobile").trim();
        JSONObject out = new JSONObject(true);
        if (!mobile.matches("1\\d{10}")) {
            out.put("getCode", Server.result(1, "手机号码格式不正确"));
            return out;
        }
        codes(s).put(mobile, String.format("%06d", random.nextInt(1000000)));
        out.put("getCode", Server.ok("验证码已发送"));
        return out;
    }

    /** Logs in with the phone's code: {"checkCode": LoginVO}; a wrong code is -2, no code sent -3. */
    static Object checkCode(Server s, Server.Request req) {
        String mobile = req.get("mobile").trim();
        String sent = codes(s).getString(mobile);
        JSONObject out = new JSONObject(true);
        if (sent == null) {
            out.put("checkCode", Server.result(-3, "请先获取验证码"));
            return out;
        }
        if (!sent.equals(req.get("code").trim())) {
            out.put("checkCode", Server.result(-2, "验证码错误"));
            return out;
        }
        codes(s).remove(mobile);
        JSONObject user = s.find("users", "mobile", mobile);
        if (user == null) {
            user = newUser(s, mobile);
            Wallet.welcome(s, user);
            s.table("users").add(user);
        }
        user.put("loginTocken", UUID.randomUUID().toString().replace("-", ""));
        JSONObject vo = Server.ok("登录成功");
        vo.putAll(user);
        out.put("checkCode", vo);
        return out;
    }

    static Object loginout(Server s, Server.Request req) {
        JSONObject user = s.find("users", "loginTocken", req.get("loginTocken"));
        if (user != null) {
            user.remove("loginTocken");
        }
        return Server.ok("已退出登录");
    }

    /** A user's record, under the names of the app's login answer (LoginVONetBean). */
    static JSONObject newUser(Server s, String mobile) {
        long id = s.nextId("users", "userid");
        JSONObject u = new JSONObject(true);
        u.put("userid", String.valueOf(id));
        u.put("mobile", mobile);
        u.put("nick", "");
        u.put("head", "");
        u.put("name", "");
        u.put("sex", 0);
        u.put("brief", "");
        u.put("brithday", "");
        u.put("constellation", "0");
        u.put("isFilled", 0);
        u.put("auth", 0);
        u.put("level", "1");
        u.put("offlineCert", 0);
        u.put("refuseCall", 0);
        u.put("remindUseMessage", 1);
        u.put("remindUseShock", 1);
        u.put("remindUseVoice", 1);
        u.put("skillCount", 0);
        u.put("userLikeCount", 0);
        u.put("cardCount", 0);
        u.put("accountBalance", "0.00");
        u.put("bangbangno", String.valueOf(100000 + id));
        u.put("regDays", "1");
        u.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return u;
    }
}
