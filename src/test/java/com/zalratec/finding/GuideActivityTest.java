/*
 * Builds GuideActivity, lets waitFor move the looper clock in 100 ms steps until the MainActivity
 * intent appears, then checks that the guide is finishing.
 */
package com.zalratec.finding;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GuideActivity (nothing opens it): after a second its handler opens MainActivity and closes. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void opensMainAfterASecond() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TestSupport.waitForStarted(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
    }
}
