/*
 * Walks from the main screen's fifth indicator tab to the evaluate_for_us entry and into
 * EvaluateForAppActivity. The test then checks that the rate row fires a market intent for the
 * app's own package and that the feedback row starts FeedBackActivity.
 */
package com.zalratec.finding.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EvaluateForAppActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void meOpensRateTheAppWhichOpensTheMarketAndFeedback() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(4).performClick();
        TestSupport.idle();
        TestSupport.clickText(main.getWindow().getDecorView(), main.getString(R.string.evaluate_for_us));
        EvaluateForAppActivity rate = TestSupport.follow(main, EvaluateForAppActivity.class);
        rate.findViewById(R.id.ll_rate).performClick();
        // getNextStartedActivity hands back the intent the rate row fired without launching it, so
        // its data URI can be compared with the package name.
        Intent market = shadowOf(rate).getNextStartedActivity();
        assertEquals("market://details?id=" + rate.getPackageName(), market.getDataString());
        rate.findViewById(R.id.ll_feedback).performClick();
        TestSupport.waitForStarted(rate, com.zalratec.finding.personal.feedback.FeedBackActivity.class);
    }
}
