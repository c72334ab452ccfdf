/*
 * Drives the 我的二维码 screen end to end against one local test server shared by the class. A
 * logged-in user reaches the screen from the main activity, and the test waits for the code image,
 * then saves it and opens sharing. Three outcomes are checked in order: the avatar bitmap sits in
 * the memory cache under the URL built from the stored head path, the save button writes a
 * non-empty PNG named after the user id and shows its toast, and the right title button brings up
 * a ShareDialog.
 */
package com.zalratec.finding.personal.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalratec.finding.AppConstants;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.message.smile.BitmapMemoryCache;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.share.ShareDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.Server;

/**
 * Me -> 我的二维码: the code drawn around the avatar fetched from the server, saved and shared. Native
 * graphics: Fresco decodes into a reused bitmap (inBitmap), which only Robolectric's native BitmapFactory honours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQRCodeActivityTest {

    /**
     * Set once in startServer and handed back to TestSupport in stopServer, so every test of the
     * class shares its data.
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
    public void qrCodeShowsSavesAndShares() throws Exception {
        // The returned id names the PNG the save button writes further down.
        String id = TestSupport.loginWithProfile(server, "13800000071", "小码");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(4).performClick();
        // Lets the tab switch settle before the entry list is searched for the QR code title.
        TestSupport.idle();
        TestSupport.clickText(main.findViewById(R.id.entry_group_items), main.getString(R.string.my_qrcode_title));
        final MyQRCodeActivity qr = TestSupport.follow(main, MyQRCodeActivity.class);
        // The code image is set only after the avatar fetch completes, so the test polls until the
        // ImageView has a drawable.
        TestSupport.waitFor(() -> ((ImageView) qr.findViewById(R.id.iv_my_qrcode)).getDrawable());
        // drawn around the avatar the server serves, not the launcher icon of a failed fetch
        assertNotNull(BitmapMemoryCache.getInstance().get(MediaUrlUtils.buildImageUrl(PersonalPrefs.getInstance().getHead(), 15, 1)));

        File file = new File(AppConstants.StoragePaths.tempDir + id + ".png");
        // Deleting first makes the length check below prove that this save wrote the file, not an
        // earlier run.
        file.delete();
        qr.findViewById(R.id.myqrcode_save_bottom).performClick();
        assertEquals("已将您的二维码保存至本地", ShadowToast.getTextOfLatestToast());
        assertTrue(file.length() > 0);

        qr.findViewById(R.id.tv_right_btn).performClick();
        // The share dialog appears asynchronously, so the test waits for it instead of checking
        // right after the click.
        assertNotNull(TestSupport.waitFor(() -> TestSupport.shownDialog(ShareDialog.class)));
    }
}
