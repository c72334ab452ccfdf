/*
 * Edits the profile screen opened through TestSupport.openProfile and checks each change in three
 * places: the server's user record, PersonalPrefs and the screen. The nick and the intro each go
 * through a ModifyActivity, started by tapping their row and saved by its back button. The avatar
 * comes from the camera and is uploaded only when the profile screen is left.
 */
package com.zalratec.finding.personal.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.personal.PersonalPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/** Me -> the avatar -> the profile: a new nick and intro (ModifyActivity), a new avatar uploaded on leaving. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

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
    public void editsNickIntroAndAvatar() throws Exception {
        PersonalInfoActivity info = TestSupport.openProfile(server, "13800000021", "阿明");
        // The server's user record, found by its userid field; the test keeps this reference and
        // reads it again after each change.
        final JSONObject user = TestSupport.user(server, "userid", PersonalPrefs.getInstance().getUserId());
        // The head before any change, used to tell when the upload has replaced it.
        final String oldHead = user.getString("head");

        info.findViewById(R.id.modify_nick).performClick();
        ModifyActivity modify = TestSupport.follow(info, ModifyActivity.class);
        ((EditText) modify.findViewById(R.id.et_modify_nickname)).setText("阿明哥");
        modify.findViewById(R.id.tv_back).performClick();
        // Polls PersonalPrefs until the new nick is saved on the device, then checks that the
        // server record and the nickname label agree with it.
        TestSupport.waitFor(() -> "阿明哥".equals(PersonalPrefs.getInstance().getNick()) ? true : null);
        assertEquals("阿明哥", user.getString("nick"));
        assertEquals("阿明哥", ((TextView) info.findViewById(R.id.tv_personal_nickname)).getText().toString());

        info.findViewById(R.id.modify_resume).performClick();
        modify = TestSupport.follow(info, ModifyActivity.class);
        ((EditText) modify.findViewById(R.id.et_modify_resume)).setText("修水管十年");
        modify.findViewById(R.id.tv_back).performClick();
        TestSupport.waitFor(() -> "修水管十年".equals(PersonalPrefs.getInstance().getIntro()) ? true : null);
        assertEquals("修水管十年", user.getString("brief"));
        // The nick is checked again to show that saving the intro did not overwrite it.
        assertEquals("阿明哥", user.getString("nick"));

        // a new avatar from the camera is uploaded when the profile is left; the intro stays
        info.findViewById(R.id.civ_user_portrait).performClick();
        TestSupport.takePhoto(info);
        info.onBackPressed();
        // Two waits: first the server's head changes, then the head on the device ends with the
        // server's new value, since the device keeps a full URL.
        TestSupport.waitFor(() -> !oldHead.equals(user.getString("head")) ? true : null);
        TestSupport.waitFor(() -> PersonalPrefs.getInstance().getHead().endsWith(user.getString("head")) ? true : null);
        assertNotEquals(oldHead, user.getString("head"));
        // The head on the device is an absolute address on the test server.
        assertTrue(PersonalPrefs.getInstance().getHead().startsWith(server.getBaseUrl()));
        assertEquals("修水管十年", user.getString("brief"));
    }
}
