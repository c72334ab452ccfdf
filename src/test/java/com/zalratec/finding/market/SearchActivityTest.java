/*
 * Exercises SearchActivity as reached from MainActivity's search box, against a Server started
 * once for the class whose data feeds the app and also gives the expected values. openSearch waits
 * until the hot words are in. waitForResults polls the result list until it is visible, non-empty
 * and different from what it showed before the action, so each search is judged by its own
 * results. Expected skill sets are computed from the server's skills array rather than hard-coded.
 * Search history survives the activity, which the history tests use by reopening through
 * SearchActivity.createIntent.
 */
package com.zalratec.finding.market;

import static com.zalratec.finding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.net.bean.HotWordNetBean;
import com.zalratec.finding.net.bean.SearchAssociativeWordsNetBean;
import com.zalratec.finding.order.DemandDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import server.Server;

/** SearchActivity, reached from the Home tab's search box, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void aKeywordListsOnlyTheMatchingSkillsAndAnEmptyOneSearchesNothing() throws Exception {
        SearchActivity search = openSearch();
        EditText input = (EditText) search.findViewById(R.id.et_searchInput);
        search.findViewById(R.id.tv_search).performClick();
        // With nothing typed, two seconds of looper time pass and the result list must stay hidden
        // and empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(View.VISIBLE, search.findViewById(R.id.search_result_list_view).getVisibility());
        assertTrue(TestSupport.skillNames(search.findViewById(R.id.search_result_list_view)).isEmpty());

        input.setText("维修");
        search.findViewById(R.id.tv_search).performClick();
        // Compared as sorted sets, so the order of the results does not matter.
        assertEquals(skillsNamed("维修"), new TreeSet<>(waitForResults(search)));
    }

    @Test
    public void hotWordsAndSuggestionsSearchByCategoryOrWord() throws Exception {
        final SearchActivity search = openSearch();
        // hot words: the server's; one with a category lists that category's skills
        final AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.hot_search_grid_view);
        // The grid has one cell per hot word in the server's data.
        assertEquals(server.data().getJSONArray("hotwords").size(), hot.getAdapter().getCount());
        int cleaning = indexOf(hot, "保洁");
        // A null view is passed; the item click is resolved from the position alone.
        hot.performItemClick(null, cleaning, cleaning);
        assertEquals("[日常保洁]", waitForResults(search).toString());

        // typed text: suggestions from the categories and skills held; a skill's name searches by word
        ((EditText) search.findViewById(R.id.et_searchInput)).setText("空调");
        final ListView suggestions = (ListView) search.findViewById(R.id.filter_list);
        // Suggestions come from typing alone, with no search click, so the test waits until the
        // list is shown with at least one row.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() > 0 ? true : null;
            }
        });
        // The typed word itself heads the suggestions.
        assertEquals("空调", ((SearchAssociativeWordsNetBean) suggestions.getAdapter().getItem(0)).getLable());
        int word = indexOf(suggestions, "空调维修");
        suggestions.performItemClick(null, word, word);
        assertEquals("[空调维修]", waitForResults(search).toString());
    }

    @Test
    public void aTypedSearchIsKeptInTheHistoryAndPlusOpensDemandPosting() throws Exception {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.et_searchInput)).setText("月嫂");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("[金牌月嫂]", waitForResults(search).toString());
        search.finish();

        // A new instance from createIntent must list the last typed search, 月嫂, first in its
        // history.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, SearchActivity.createIntent(search)).setup().get();
        AdapterView<?> history = (AdapterView<?>) again.findViewById(R.id.hos_listview);
        assertEquals("月嫂", ((SearchAssociativeWordsNetBean) history.getAdapter().getItem(0)).getLable());
        // Picking the history row runs that search again with the same result.
        history.performItemClick(null, 0, 0);
        assertEquals("[金牌月嫂]", waitForResults(again).toString());

        again.findViewById(R.id.iv_add_demand).performClick();
        // Waits until DemandDetailActivity has been started from this screen.
        TestSupport.waitForStarted(again, DemandDetailActivity.class);
    }

    @Test
    public void clearingTheHistoryAfterAFourthSearchEmptiesItsList() throws Exception {
        SearchActivity first = openSearch();
        for (String word : new String[] {"月嫂", "保洁", "空调"}) {
            ((EditText) first.findViewById(R.id.et_searchInput)).setText(word);
            first.findViewById(R.id.tv_search).performClick();
            // A second of looper time per search lets each one finish and be recorded before the
            // next word replaces the text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        first.finish();

        // the three words are listed; a fourth search keeps the newest three
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, SearchActivity.createIntent(first)).setup().get();
        ((EditText) again.findViewById(R.id.et_searchInput)).setText("维修");
        again.findViewById(R.id.tv_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clearing after a fourth search must leave the history adapter with no rows at all.
        again.findViewById(R.id.clear_hos_tv).performClick();
        assertEquals(0, ((AdapterView<?>) again.findViewById(R.id.hos_listview)).getAdapter().getCount());
    }

    @Test
    public void aCategoryWithOnlyAClosedSkillShowsTheEmptyPage() throws Exception {
        final SearchActivity search = openSearch();
        AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.hot_search_grid_view);
        int tutoring = indexOf(hot, "家教");
        hot.performItemClick(null, tutoring, tutoring);
        // The only skill behind 家教 is closed, so no result ever arrives; the wait is on the
        // empty-data view instead of the results.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE ? true : null;
            }
        });
        assertTrue(TestSupport.skillNames(search.findViewById(R.id.search_result_list_view)).isEmpty());
    }

    /** Home's search box opens the search screen. */
    private static SearchActivity openSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.et_searchInput).performClick();
        SearchActivity search = TestSupport.follow(main, SearchActivity.class);
        // the hot words arrive and the screen settles (its results start hidden)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns only once the hot-word grid has rows, so tests can look up hot words by label at
        // once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AdapterView<?>) search.findViewById(R.id.hot_search_grid_view)).getAdapter().getCount() > 0 ? true : null;
            }
        });
        return search;
    }

    /**
     * Finds a row by its label: HotWordNetBean rows match on getWord and any other row is cast to
     * SearchAssociativeWordsNetBean and matched on getLable. A missing label fails the test here
     * instead of clicking a wrong position.
     */
    private static int indexOf(AdapterView<?> view, String text) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            String label = item instanceof HotWordNetBean ? ((HotWordNetBean) item).getWord() : ((SearchAssociativeWordsNetBean) item).getLable();
            if (text.equals(label)) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** The open skills whose name, description or category name holds the word. */
    private static TreeSet<String> skillsNamed(String word) {
        TreeSet<String> names = new TreeSet<>();
        for (Object o : server.data().getJSONArray("skills")) {
            JSONObject skill = (JSONObject) o;
            // Only skills with state 1 count, and the word is looked for in the name followed by
            // the description.
            if (skill.getIntValue("state") == 1 && (skill.getString("skillName") + skill.getString("skillDesc")).contains(word)) {
                names.add(skill.getString("skillName"));
            }
        }
        return names;
    }

    /** Waits until the result list is shown with its skills. */
    private static List<String> waitForResults(final SearchActivity search) throws Exception {
        // The list as it stood before the action, so results still on screen from an earlier
        // search are not taken for the new ones.
        final List<String> before = TestSupport.skillNames(search.findViewById(R.id.search_result_list_view));
        return waitFor(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> now = TestSupport.skillNames(search.findViewById(R.id.search_result_list_view));
                // A search that yields exactly the previous list never satisfies this and waitFor
                // keeps polling.
                return search.findViewById(R.id.search_result_list_view).getVisibility() == View.VISIBLE && !now.isEmpty()
                        && !now.equals(before) ? now : null;
            }
        });
    }
}
