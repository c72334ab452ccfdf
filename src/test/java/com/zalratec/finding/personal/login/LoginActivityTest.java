/*
 * Covers sign-in by phone code. TestSupport.login performs the code exchange and returns the
 * LoginActivity, after which a new user is led to ImproveInformationActivity to set a nick, gender
 * and avatar before reaching MainActivity. One test hands a WeChat answer to its callback activity
 * while the profile screen is open. Another enters a code different from the one the server sent
 * and checks that nothing is stored. The server record, PersonalPrefs and the Me tab are checked
 * together.
 */
package com.zalratec.finding.personal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.information.ImproveInformationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    @Test
    public void logsInFillsTheProfileAndSeesTheNickOnMe() throws Exception {
        LoginActivity login = TestSupport.login(server, "13800000001");
        assertEquals("13800000001", PersonalPrefs.getInstance().getMobile());
        // The last user in the collection is the one this login has just created.
        com.alibaba.fastjson.JSONArray users = server.data().getJSONArray("users");
        final JSONObject user = users.getJSONObject(users.size() - 1);
        assertEquals(user.getString("userid"), PersonalPrefs.getInstance().getUserId());

        // a new user goes on to fill the profile: avatar from the camera, nick, gender
        final ImproveInformationActivity improve = TestSupport.follow(login, ImproveInformationActivity.class);
        ((EditText) improve.findViewById(R.id.et_input_nickname)).setText("小李");
        improve.findViewById(R.id.click_female).performClick();
        // A submit before any avatar is chosen is refused with the void-avatar toast; a nick and a
        // gender alone are not enough.
        improve.findViewById(R.id.btn_login).performClick();
        assertEquals(improve.getString(R.string.void_avatar), ShadowToast.getTextOfLatestToast());
        improve.findViewById(R.id.civ_improve_avatar).performClick();
        TestSupport.takePhoto(improve);
        improve.findViewById(R.id.btn_login).performClick();
        MainActivity main = TestSupport.follow(improve, MainActivity.class);
        assertEquals("小李", user.getString("nick"));
        // Choosing the female option stores sex 2, and isFilled becomes 1 once the profile has
        // been submitted.
        assertEquals(2, user.getIntValue("sex"));
        assertEquals(1, user.getIntValue("isFilled"));
        // the avatar is kept and served back
        String head = PersonalPrefs.getInstance().getHead();
        // The head is an absolute URL under the server's p/ path.
        assertTrue(head, head.startsWith(server.getBaseUrl() + "p/"));
        // Opening the URL and reading one byte shows that the server serves the stored image;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(head).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // tab "我": the nick
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(4).performClick();
        final TextView nick = (TextView) main.findViewById(R.id.tv_user_nick);
        // Returns null until the nick label shows the new nick and is visible, so waitFor keeps
        // polling.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小李".equals(nick.getText().toString()) && nick.isShown() ? true : null;
            }
        });
        TestSupport.printScreen(main);
    }

    @Test
    public void aWeChatSignInCodeAtItsCallbackScreenReachesTheProfileScreenAndIsRefused() throws Exception {
        // A new number creates a new user, who is led straight to the profile screen.
        ImproveInformationActivity improve = TestSupport.follow(TestSupport.login(server, "13800000003"), ImproveInformationActivity.class);
        improve.findViewById(R.id.get_wx_info).performClick();
        // A sign-in answer carrying only a code, handed to the callback activity the way WeChat
        // would deliver it.
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.code = "wx-code-1";
        com.zalratec.finding.wxapi.WXEntryActivity entry = Robolectric.buildActivity(com.zalratec.finding.wxapi.WXEntryActivity.class,
                TestSupport.weChatAnswer(com.zalratec.finding.wxapi.WXEntryActivity.class, resp)).setup().get();
        // The callback screen finishes at once; the failure toast appears while the profile screen
        // stays open.
        assertTrue(entry.isFinishing());
        TestSupport.waitForToast("一键获取微信头像，昵称，性别失败");
        assertFalse(improve.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13800000002");
        login.findViewById(R.id.btn_validate).performClick();
        // Reads the code the server generated for this number, waiting until it exists.
        final String code = TestSupport.waitFor(() -> server.smsCode("13800000002"));
        // Picks a six-digit code that is sure to differ from the real one: 111111 if the real one
        // is 000000, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_validate)).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        // The code-result icon becoming visible marks the arrival of the server's answer.
        TestSupport.waitFor(() -> login.findViewById(R.id.iv_code_result).getVisibility() == View.VISIBLE ? true : null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(PersonalPrefs.getInstance().isLoggedIn());
        // No user record mentions the number; this is checked on the collection's text, and a
        // missing collection counts as none.
        assertFalse(server.data().getJSONArray("users") != null && server.data().getJSONArray("users").toString().contains("13800000002"));
    }
}
