/*
 * Walks the feedback flow from the Me tab. The screen is reached by its title text in the second
 * entry group, a submit with nothing entered is refused with a toast, and a filled-in submit
 * finishes the screen. After that the stored feedback on the server and the cleared draft in
 * AppPrefs are checked.
 */
package com.zalratec.finding.personal.feedback;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Me -> 帮助与反馈: the feedback reaches the server and the draft is dropped. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /**
     * Started once for the class and stopped after it.
     */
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
    public void feedbackIsSent() throws Exception {
        // The returned user id is the one the server's feedback record must carry.
        String id = TestSupport.loginWithProfile(server, "13800000041", "阿芳");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(4).performClick();
        TestSupport.idle();
        TestSupport.clickText(main.findViewById(R.id.entry_group_items2), main.getString(R.string.setting_feedback));
        final FeedBackActivity feedback = TestSupport.follow(main, FeedBackActivity.class);

        // A submit with nothing entered shows the empty-input toast right away, so it is read
        // straight after the click, without waiting.
        feedback.findViewById(R.id.tv_right_btn).performClick();
        assertEquals(feedback.getString(R.string.feedback_input_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("地图打不开");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000041");
        feedback.findViewById(R.id.tv_right_btn).performClick();
        // The screen finishing marks the end of a successful send; only after that is the success
        // toast read.
        TestSupport.waitFor(() -> feedback.isFinishing() ? true : null);
        assertEquals(feedback.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
        // Index 0 assumes this is the only feedback held by the class's server.
        JSONObject sent = server.data().getJSONArray("feedbacks").getJSONObject(0);
        assertEquals(id, sent.getString("userId"));
        assertEquals("地图打不开", sent.getString("feedback"));
        assertEquals("13800000041", sent.getString("contact"));
        // The saved draft is empty after a successful send.
        assertEquals("", AppPrefs.getInstance().getFeedBackContent());
    }
}
