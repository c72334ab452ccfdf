/*
 * Drives MainActivity under Robolectric against a Server started once for the class, checking that
 * the first page mirrors what server.data() holds. Each test builds a fresh activity, waits
 * through TestSupport until the list fills, then compares what is shown with the server's JSON.
 * openSkillNames gives the expected set of skills. Tests that add skills to the shared JSON remove
 * them in a finally block, because the server and its data outlive each test.
 */
package com.zalratec.finding.home;

import static com.zalratec.finding.TestSupport.printScreen;
import static com.zalratec.finding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.Adapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.net.bean.CategoryNetBean;
import com.zalratec.finding.personal.PeronalHomeActivity;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.web.WebBean;
import com.zalratec.finding.web.WebViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import server.Server;

/** The Home tab (MainActivity's first page) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Shared by every test in the class; its data() JSON is mutable, and the tests both change it
     * and assert against it.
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
    public void showsTheCategoriesAndSkillsTheServerHolds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the list shows as many skills as are open on the server, so the comparison
        // below does not race the asynchronous load.
        List<String> shown = TestSupport.waitForSkills(main.findViewById(R.id.pull_refresh_list), openSkillNames().size());
        printScreen(main);
        // Both sides are TreeSets, so order and repeated names are ignored; only the set of open
        // skill names must match.
        assertEquals(openSkillNames(), new TreeSet<>(shown));

        List<String> categories = new ArrayList<>();
        Adapter grid = ((GridView) main.findViewById(R.id.home_category_gridview)).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            categories.add(((CategoryNetBean) grid.getItem(i)).getCateName());
        }
        // The category names are read from the adapter in order, so this also checks their order,
        // including the fixed last entry.
        assertEquals(java.util.Arrays.asList("家政服务", "维修安装", "教育培训", "生活服务", "全部"), categories);
        // the banner: a dot per ad of the server's
        assertEquals(server.data().getJSONObject("ads").getJSONArray("home").size(),
                ((android.view.ViewGroup) main.findViewById(R.id.ll_viewGroup)).getChildCount());
    }

    @Test
    public void backInTheForegroundItLoadsTheSkillsAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitForSkills(controller.get().findViewById(R.id.pull_refresh_list), openSkillNames().size());

        // Clones the first skill so the new one carries every field the app reads, then gives it a
        // fresh id and name; it joins openSkillNames only if the cloned state is 1.
        JSONObject skill = server.data().getJSONArray("skills").getJSONObject(0).clone();
        skill.put("id", "900");
        skill.put("skillName", "搬家拉货");
        server.data().getJSONArray("skills").add(skill);
        try {
            // The foreground flag is cleared before stopping and set again before restarting, so
            // the activity returns from the background; the test expects the resume to reload the
            // list and show the added skill.
            TestSupport.setAppInForeground(false);
            controller.pause().stop();
            TestSupport.setAppInForeground(true);
            controller.restart().resume();
            List<String> shown = TestSupport.waitForSkills(controller.get().findViewById(R.id.pull_refresh_list), openSkillNames().size());
            assertEquals(openSkillNames(), new TreeSet<>(shown));
        } finally {
            // Runs even if the assertion fails, so later tests see the original skills.
            server.data().getJSONArray("skills").remove(skill);
        }
    }

    @Test
    public void aFixedAdOpensTheSellerItNamesOrItsWebPage() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView ads = (GridView) main.findViewById(R.id.home_ad_gv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns null rather than false while the grid is empty, the same not-ready
                // signal every waitFor call in these tests uses.
                return ads.getAdapter() != null && ads.getAdapter().getCount() > 0 ? true : null;
            }
        });
        JSONArray held = server.data().getJSONObject("ads").getJSONArray("home_fixed");
        for (int i = 0; i < held.size(); i++) {
            // Each cell is built with getView rather than found in the grid, so every fixed ad is
            // clicked even if it is not laid out; index i must follow the server's home_fixed
            // order.
            ads.getAdapter().getView(i, null, ads).findViewById(R.id.ad_img_iv).performClick();
            // A type 2 ad carries a seller's user id in content and must open that seller's page;
            // any other type is a path that the web page gets appended to the server's base URL.
            if (held.getJSONObject(i).getIntValue("type") == 2) {
                Intent seller = TestSupport.waitForStarted(main, PeronalHomeActivity.class);
                assertEquals(held.getJSONObject(i).getString("content"), ((DealSellerSkillBean) seller.getSerializableExtra("userSkillId")).getUserId());
            } else {
                Intent web = TestSupport.waitForStarted(main, WebViewActivity.class);
                assertEquals(server.getBaseUrl() + held.getJSONObject(i).getString("content"), ((WebBean) web.getSerializableExtra("webbean")).getUrl());
            }
        }
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        JSONArray skills = server.data().getJSONArray("skills");
        List<Object> added = new ArrayList<>();
        // Adds twenty clones with ids 1000 to 1019 and a click count of 0. The first wait needs
        // only 20 rows, but the final check needs every open skill, which the test expects only
        // after pulling up.
        for (int i = 0; i < 20; i++) {
            JSONObject skill = skills.getJSONObject(0).clone();
            skill.put("id", String.valueOf(1000 + i));
            skill.put("skillName", "钟点工" + i);
            skill.put("clickCount", 0);
            added.add(skill);
        }
        skills.addAll(added);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitForSkills(main.findViewById(R.id.pull_refresh_list), 20);
            PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_list);
            ListView list = pull.getRefreshableView();
            // Scrolls to the last row and idles the main looper for a second, so the list has
            // reached its end before the pull-up gesture.
            list.setSelection(list.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestSupport.pullUp(pull);
            assertEquals(openSkillNames(), new TreeSet<>(TestSupport.waitForSkills(main.findViewById(R.id.pull_refresh_list), openSkillNames().size())));
        } finally {
            skills.removeAll(added);
        }
    }

    /** The names of the skills the server lists: the open ones. */
    private static TreeSet<String> openSkillNames() {
        // Rebuilt on every call from the live server data, so it includes skills a test has just
        // added; only skills with state 1 count.
        TreeSet<String> names = new TreeSet<>();
        for (Object o : server.data().getJSONArray("skills")) {
            if (((JSONObject) o).getIntValue("state") == 1) {
                names.add(((JSONObject) o).getString("skillName"));
            }
        }
        return names;
    }

}
