/*
 * Checks that a push message about a service marks that service's row in the service list with a
 * red dot until the row is opened. The test writes a skill straight into the shared server data
 * under the logged-in user's id. It then delivers a push of type 302 whose detail names that
 * skill's id, opens the list, waits for the row and checks the dot. Clicking the row must start
 * the service preview, and the dot must then be gone.
 */
package com.zalratec.finding.personal.skills;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.personal.PersonalPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MySkillListActivityTest {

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
    public void pushAboutAServiceMarksItUntilItIsOpened() throws Exception {
        TestSupport.login(server, "13800000016");
        // The true argument makes the object keep its fields in insertion order.
        JSONObject skill = new JSONObject(true);
        skill.put("id", "700");
        skill.put("userId", PersonalPrefs.getInstance().getUserId());
        skill.put("skillName", "钢琴陪练");
        skill.put("skillPrice", "100/小时");
        skill.put("pics", new JSONArray());
        skill.put("state", 1);
        skill.put("authState", 1);
        // Locks on the server while the skills array is created if absent and the skill appended,
        // because the running server reads the same data.
        synchronized (server) {
            if (server.data().getJSONArray("skills") == null) {
                server.data().put("skills", new JSONArray());
            }
            server.data().getJSONArray("skills").add(skill);
        }
        // 302: the service passed review (as the push service hands it over)
        JSONObject data = new JSONObject();
        // The detail 700 is the id of the skill added above, which ties the push to that row.
        data.put("detail", "700");
        data.put("title", "服务审核");
        data.put("message", "你的服务已通过审核");
        TestSupport.deliver(TestSupport.push(1, 302, data));

        MySkillListActivity list = Robolectric.buildActivity(MySkillListActivity.class,
                MySkillListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Holds null until the list has more than one child and the first child shows the skill
        // name; the row found is what the checks below use.
        View row = TestSupport.waitFor(() -> rows.getChildCount() > 1
                && TestSupport.visibleTexts(rows.getChildAt(0)).contains("钢琴陪练") ? rows.getChildAt(0) : null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_dot).getVisibility());
        row.performClick();
        TestSupport.waitForStarted(list, ServicePreviewActivity.class);
        // The first child is looked up again on each poll, because the list may rebind its rows
        // after the preview starts.
        TestSupport.waitFor(() -> rows.getChildAt(0).findViewById(R.id.red_dot).getVisibility() == View.GONE ? true : null);
    }
}
