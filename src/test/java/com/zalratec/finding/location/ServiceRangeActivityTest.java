package com.zalratec.finding.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** ServiceRangeActivity: the map centres on the kept position; its address and the radius go back. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRangeActivityTest {

    @Test
    public void rangeCentreGetsTheAddressOfTheNearestPlace() {
        ServiceRangeActivity range = Robolectric.buildActivity(ServiceRangeActivity.class,
                ServiceRangeActivity.createIntent(RuntimeEnvironment.getApplication(), new MySkillListItemNetBean())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the kept position (AppPrefs) is 天安门's default, 600 m from 王府井百货大楼
        assertEquals("北京东城区王府井大街255号", ((TextView) range.findViewById(R.id.tv_current_address)).getText().toString());
        range.findViewById(R.id.sure_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(range).getResultCode());
        MySkillListItemNetBean bean = (MySkillListItemNetBean) shadowOf(range).getResultIntent().getSerializableExtra("skill_bean");
        assertEquals("北京东城区王府井大街255号", bean.getAreas());
        assertTrue(bean.getSkillSerRadius() > 0);
    }
}
