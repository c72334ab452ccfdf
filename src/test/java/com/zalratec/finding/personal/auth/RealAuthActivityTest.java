/*
 * Drives the real-name verification screen from the Me tab. openAuth logs a fresh user in and
 * follows the tap on the verification entry, and submit fills in the name and ID number and
 * presses the title bar's right button. The first test checks that a number refused on the device
 * never reaches the server. The second submits the same valid number from two users in turn and
 * reads each outcome from PersonalPrefs.
 */
package com.zalratec.finding.personal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.EditText;

import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.common.customview.dialog.MessageDialog;
import com.zalratec.finding.personal.PersonalPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Me -> the real-name state -> 实名认证: the ID number checked by Validator, then by the server. */
@RunWith(RobolectricTestRunner.class)
public class RealAuthActivityTest {

    /**
     * Shared by both tests, so auths stored by one remain for the other.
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

    /**
     * Each call logs a different user in, so a second call within the same test switches the
     * session to the new user.
     */
    private static RealAuthActivity openAuth(String phone, String nick) throws Exception {
        TestSupport.loginWithProfile(server, phone, nick);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(4).performClick();
        TestSupport.idle();
        main.findViewById(R.id.tv_real_name_auth).performClick();
        return TestSupport.follow(main, RealAuthActivity.class);
    }

    private static void submit(RealAuthActivity auth, String name, String id) {
        ((EditText) auth.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) auth.findViewById(R.id.et_card_num)).setText(id);
        auth.findViewById(R.id.ll_right_btn).performClick();
    }

    @Test
    public void idNumberValidatorRejectsIsRefusedWithTheScreensMessage() throws Exception {
        RealAuthActivity auth = openAuth("13800000051", "阿伟");
        // The auths collection is compared as text before and after; String.valueOf gives "null"
        // both times if the collection doesn't exist yet, so the check still holds then.
        String before = String.valueOf(server.data().getJSONArray("auths"));
        submit(auth, "王伟", "01234567890123456X");
        TestSupport.idle();
        assertEquals(auth.getString(R.string.user_auth_error_id_invalid), ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, so the user can correct the number.
        assertFalse(auth.isFinishing());
        assertEquals(before, String.valueOf(server.data().getJSONArray("auths")));
    }

    @Test
    public void validIdIsAuthedAndAnIdAuthedByAnotherGoesToTheExceptionPanel() throws Exception {
        final RealAuthActivity auth = openAuth("13800000052", "阿杰");
        submit(auth, "李杰", "11010119900307123X");
        // The success message dialog has to be dismissed before the screen finishes.
        TestSupport.waitFor(() -> TestSupport.shownDialog(MessageDialog.class)).dismiss();
        TestSupport.waitFor(() -> auth.isFinishing() ? true : null);
        // The stored auth state expected after success is 4; once the same number is sent by a
        // second user it becomes 5, and that screen shows the exception panel instead.
        assertEquals(4, PersonalPrefs.getInstance().getAuth());

        final RealAuthActivity other = openAuth("13800000053", "阿辉");
        submit(other, "赵辉", "11010119900307123X");
        TestSupport.waitFor(() -> other.findViewById(R.id.tv_exception_kf));
        assertEquals(5, PersonalPrefs.getInstance().getAuth());
    }
}
