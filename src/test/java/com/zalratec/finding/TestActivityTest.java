/*
 * Builds TestActivity and clicks its button, then runs the main looper's due work with idle, so
 * that the latest dialog can be checked to be a LoadingDialog that is actually showing.
 */
package com.zalratec.finding;

import static org.junit.Assert.assertTrue;

import com.zalratec.finding.common.customview.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** TestActivity (nothing opens it): its button shows the loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void buttonShowsLoadingDialog() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.btn_test_show).performClick();
        TestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
