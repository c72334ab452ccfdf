/*
 * Opens SkillListActivity three ways: from a home category cell, directly through createIntent,
 * and through ALlCategoryActivity. Each time the listed skills are compared with sets computed
 * from the server's data. skillsUnder walks the categories' pId links through parent, so a top
 * category's expected set also holds the open skills of its sub-categories. Picking a skill, in
 * the list or through the map's info window, must start PeronalHomeActivity with a
 * DealSellerSkillBean naming the same user and skill.
 */
package com.zalratec.finding.market;

import static com.zalratec.finding.TestSupport.waitFor;
import static com.zalratec.finding.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.net.bean.CategoryNetBean;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.personal.PeronalHomeActivity;
import com.zalratec.finding.personal.home.DealSellerSkillBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import server.Server;

/** A category's skill list, reached from the Home tab's category grid, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SkillListActivityTest {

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
    public void aCategoryOpensItsSkillsFilteredByASubCategory() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home grid shows the category's text; the click then goes to
        // category_img_iv, a sibling of that text in the same cell.
        View repair = waitFor(new Callable<View>() {
            @Override
            public View call() {
                return findText(main.findViewById(R.id.home_category_gridview), "维修安装");
            }
        });
        ((View) repair.getParent()).findViewById(R.id.category_img_iv).performClick();
        SkillListActivity list = TestSupport.follow(main, SkillListActivity.class);
        // The expected set's size is passed to waitForSkills together with the list, and the names
        // are compared as sorted sets.
        assertEquals(skillsUnder(2), new TreeSet<>(TestSupport.waitForSkills(list.findViewById(R.id.refresh_list_view), skillsUnder(2).size())));

        // the sub-categories of the server's, after "all"
        final AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.skill_list_category_gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((CategoryNetBean) grid.getAdapter().getItem(i)).getCateName());
        }
        assertEquals("[全部, 家电维修, 水电安装]", names.toString());
        // Position 1 is 家电维修, whose id the next check expects to be 21; the click goes to the text
        // view inside a cell the adapter builds.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.category_tv).performClick();
        assertEquals(skillsUnder(21), new TreeSet<>(TestSupport.waitForSkills(list.findViewById(R.id.refresh_list_view), skillsUnder(21).size())));

        // a skill opens its seller's home page
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.refresh_list_view)).getRefreshableView();
        // Skill rows come after the header views, so the first skill sits at the header count, for
        // example position 1 with one header.
        int first = listView.getHeaderViewsCount();
        SkillNetBean skill = (SkillNetBean) listView.getAdapter().getItem(first);
        listView.performItemClick(null, first, first);
        DealSellerSkillBean seller = (DealSellerSkillBean) TestSupport.waitForStarted(list, PeronalHomeActivity.class).getSerializableExtra("userSkillId");
        assertEquals(skill.getUserId(), seller.getUserId());
        assertEquals(skill.getSkillId(), seller.getSkillId());
    }

    @Test
    public void theMapShowsTheSkillsAndItsInfoWindowOpensTheSeller() throws Exception {
        SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class,
                SkillListActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "家政服务", "")).setup().get();
        TestSupport.waitForSkills(list.findViewById(R.id.refresh_list_view), skillsUnder(1).size());
        list.findViewById(R.id.map_grid_switch_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the switch the list is INVISIBLE rather than GONE, and the map is taken as the
        // first child of content_rl.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.refresh_list_view).getVisibility());
        MapView map = (MapView) ((ViewGroup) list.findViewById(R.id.content_rl)).getChildAt(0);

        // The skill at index 1 of the server's skills is the one tapped; its coordinates are
        // turned into a screen point by the map's projection.
        JSONObject skill = server.data().getJSONArray("skills").getJSONObject(1);
        Point at = map.getMap().getProjection().toScreenLocation(new LatLng(skill.getDoubleValue("skillLat"), skill.getDoubleValue("skillLon")));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point, 3 pixels above the projected one and both at
            // time 0, form a tap on that skill's marker.
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y - 3, 0));
        }
        TextView name = findText(map, skill.getString("skillName"));
        assertNotNull("no info window", name);
        ((View) name.getParent()).performClick();
        DealSellerSkillBean seller = (DealSellerSkillBean) TestSupport.waitForStarted(list, PeronalHomeActivity.class).getSerializableExtra("userSkillId");
        // The seller bean's skill id must equal the skill record's id field as a string.
        assertEquals(skill.getString("id"), seller.getSkillId());
    }

    @Test
    public void allCategoriesFromHomeListTheServersAndOpenOnesSkills() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View all = waitFor(new Callable<View>() {
            @Override
            public View call() {
                return findText(main.findViewById(R.id.home_category_gridview), "全部");
            }
        });
        ((View) all.getParent()).findViewById(R.id.category_img_iv).performClick();
        final ALlCategoryActivity categories = TestSupport.follow(main, ALlCategoryActivity.class);
        final AdapterView<?> grid = (AdapterView<?>) categories.findViewById(R.id.category_gridview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > 0 ? true : null;
            }
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((CategoryNetBean) grid.getAdapter().getItem(i)).getCateName());
        }
        // Only top-level categories appear, in this order.
        assertEquals("[家政服务, 维修安装, 教育培训, 生活服务]", names.toString());

        grid.performItemClick(null, 0, 0);
        SkillListActivity list = TestSupport.follow(categories, SkillListActivity.class);
        // Position 0 is 家政服务, so the expected set is that of category 1.
        assertEquals(skillsUnder(1), new TreeSet<>(TestSupport.waitForSkills(list.findViewById(R.id.refresh_list_view), skillsUnder(1).size())));

        // The category screen's search bar opens SearchActivity.
        categories.findViewById(R.id.search_ll).performClick();
        TestSupport.waitForStarted(categories, SearchActivity.class);
    }

    /** The open skills of a category and of the categories under it. */
    private static TreeSet<String> skillsUnder(int cateId) {
        TreeSet<String> names = new TreeSet<>();
        for (Object o : server.data().getJSONArray("skills")) {
            JSONObject skill = (JSONObject) o;
            // Starts at the skill's own category and climbs pId links until 0, so a skill counts
            // for its category and every one above it. A skill whose state is not 1 never enters
            // the loop. For example, if category 21 has pId 2, a skill in 21 counts for
            // skillsUnder(21) and skillsUnder(2).
            for (int c = skill.getIntValue("cateId"); c != 0 && skill.getIntValue("state") == 1; c = parent(c)) {
                if (c == cateId) {
                    names.add(skill.getString("skillName"));
                    break;
                }
            }
        }
        return names;
    }

    /**
     * An id not found in the categories array gives 0, which ends the climb in skillsUnder just as
     * a pId of 0 does.
     */
    private static int parent(int cateId) {
        for (Object o : server.data().getJSONArray("categories")) {
            if (((JSONObject) o).getIntValue("id") == cateId) {
                return ((JSONObject) o).getIntValue("pId");
            }
        }
        return 0;
    }

}
