/*
 * Exercises the Demand tab end to end under Robolectric against a local `Server`. The tests read
 * its `data()` JSON (`demands`, `bids`, `skills`, `notes`) to check what the app sent, and write
 * to it to set up state such as skills or older notes. The helpers chain into one path: `login`
 * picks the user, `openPost` goes from "+" to the post screen, `submit` fills both steps and waits
 * until the server holds one more demand, `showTab` selects the tab's fragment, `waitForRow`
 * refreshes until a title is listed and on screen, and `openRow` opens its detail. The server
 * lives for the whole class, so earlier tests' demands can appear in later lists. Some tests move
 * `AppConstants`' default position so that only their own demands are near. The tall 1600dp screen
 * qualifier lays out more rows at once.
 */
package com.zalratec.finding.home;

import static com.zalratec.finding.TestSupport.idle;
import static com.zalratec.finding.TestSupport.printScreen;
import static com.zalratec.finding.TestSupport.visibleTexts;
import static com.zalratec.finding.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.common.customview.dialog.CommonPicDialog;
import com.zalratec.finding.common.customview.dialog.PostShortCutDialog;
import com.zalratec.finding.common.customview.dialog.TipDialog;
import com.zalratec.finding.message.activity.ChatActivity;
import com.zalratec.finding.net.bean.DemandListItemNetBean;
import com.zalratec.finding.net.bean.OrderDetailBidInfoListNetBean;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.order.DealDetailActivityTest;
import com.zalratec.finding.order.DemandDetailActivity;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.demand.MyDemandListActivity;
import com.zalratec.finding.photomodule.ImageBrowseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.Server;

/**
 * The Demand tab ("我帮") and the demand screens it leads to: posting through "+" (title, content, a
 * photo, then time and place), the nearby list, the detail, a second user's bid, modify and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DemandFragmentTest {

    /**
     * Shared by all tests: demands, bids and skills left by one test stay in the data the next one
     * sees.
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
    public void postedDemandWithPhotoShowsInTheListAndItsDetailWithThePhotoServed() throws Exception {
        // Each test logs in with its own phone number, so "own demands" and "other users" stay
        // apart across the shared server data.
        login("13800000011", "李女士");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemandDetailActivity post = openPost(main);
        // `submit` returns the path of the photo taken; its file name is later matched against the
        // upload cache.
        File photo = new File(submit(post, "空调坏了", "家里的空调不制冷了，请人上门看看", true));
        JSONObject stored = lastDemand();
        // The server must have stored the category id 211 that the app sent with this post.
        assertEquals(211, stored.getIntValue("cateId"));

        DemandFragment tab = showTab(main);
        waitForRow(tab, "空调坏了");
        printScreen(main);
        // `openRow` returns only once the detail's header is visible, so the texts below come from
        // a loaded screen.
        DemandDetailActivity detail = openRow(main, tab, "空调坏了");
        // the poster sees the demand, modify and delete
        List<String> texts = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("空调坏了", "家里的空调不制冷了，请人上门看看", "修改需求", "删除需求")));

        final RecyclerView pics = detail.findViewById(R.id.recycler_view);
        // One photo was posted, so the picture list holds one item.
        assertEquals(1, pics.getAdapter().getItemCount());
        detail.findViewById(R.id.iv_view).performClick();
        // `waitForStarted` returns the intent that started the image browser, carrying the browse
        // parameters.
        Intent browse = TestSupport.waitForStarted(detail, ImageBrowseActivity.class);
        String url = null;
        // Each extra is read as an `ImageBrowseParam`, and the URL of the first picture in its
        // browse list is taken.
        for (String key : browse.getExtras().keySet()) {
            Serializable param = browse.getSerializableExtra(key);
            url = ((com.zalratec.finding.photomodule.ImageBrowseParam) param).getBrowseBeanList().get(0).getUrl();
        }
        assertTrue(url, url.startsWith(server.getBaseUrl()));
        // the server hands back the very picture the app uploaded (its compressed copy)
        File[] uploaded = new File(post.getCacheDir(), "upload").listFiles((dir, name) -> name.endsWith("_" + photo.getName() + ".jpg"));
        try (InputStream in = new URL(url).openStream()) {
            // Byte-for-byte equal: the URL serves exactly the uploaded file, not merely some
            // picture.
            assertArrayEquals(Files.readAllBytes(uploaded[0].toPath()), in.readAllBytes());
        }
    }

    @Test
    public void postingWithAnEmptyTitleIsRefused() throws Exception {
        login("13800000012", "王先生");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemandDetailActivity post = openPost(main);
        ((EditText) post.findViewById(R.id.et_comment)).setText("家里的空调不制冷了，请人上门看看");
        // The right button moves to step two. With the title left empty it must show the
        // empty-title toast and add no step-two fragment.
        post.findViewById(R.id.ll_right_btn).performClick();
        idle();
        assertEquals(post.getString(R.string.demand_title_empty), ShadowToast.getTextOfLatestToast());
        assertNull(post.getSupportFragmentManager().findFragmentByTag("demandPostNextStepFragment"));
    }

    @Test
    public void theListComesTwentyAtATimeAndPullingUpLoadsTheNext() throws Exception {
        login("13800000023", "卫先生");
        // in a city of its own, so that only these demands are near
        AppConstants.defaultLatitude = 23.1291;
        AppConstants.defaultLongitude = 113.2644;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 21 demands, one more than the 20 the list loads per page.
        for (int i = 1; i <= 21; i++) {
            submit(openPost(main), "需求" + i, "第" + i + "条需求的内容，请附近的人帮忙", false);
        }
        final DemandFragment tab = showTab(main);
        waitForRow(tab, "需求21");
        // The first page holds 20 rows. Newest come first, so of the 21 posted, the first one
        // posted is the one left out.
        assertEquals(20, rowTitles(tab).size());
        assertFalse(rowTitles(tab).contains("需求1"));

        final ListView list = listOf(tab);
        // Each round it scrolls to the last row and pulls up, then checks again, until the 21st
        // row has loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (rowTitles(tab).size() == 21) {
                    return true;
                }
                // Pulling up only loads more when the list is at its end, so the selection is
                // moved there first.
                list.setSelection(list.getCount() - 1);
                pullUp(tab);
                return null;
            }
        });
        // Index 20 is the 21st row: the oldest demand comes last, at the end of the second page.
        assertEquals("需求1", rowTitles(tab).get(20));
    }

    @Test
    public void theTabShownBeforeTheFirstAnswerListsEachDemandOnce() throws Exception {
        login("13800000026", "蒋先生");
        AppConstants.defaultLatitude = 30.5728;
        AppConstants.defaultLongitude = 104.0668;
        submit(openPost(Robolectric.buildActivity(MainActivity.class).setup().get()), "搬家", "周末搬家，需要两个人帮忙搬东西", false);
        // a new start, and the tab opened before the server has answered the first load
        DemandFragment tab;
        // The server object's lock is held while a fresh main screen is built and the tab shown. A
        // request the server handles under that lock cannot be answered until the tab exists.
        synchronized (server) {
            tab = showTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        }
        waitForRow(tab, "搬家");
        // Gives any second answer time to arrive and run; a duplicated load would show the demand
        // twice.
        Thread.sleep(500);
        idle();
        // Exactly one row with the title, not two.
        assertEquals(Arrays.asList("搬家"), rowTitles(tab));
    }

    @Test
    public void aPhotoTakenAfterComingBackFromStepTwoIsAdded() throws Exception {
        login("13800000027", "沈先生");
        DemandDetailActivity post = openPost(Robolectric.buildActivity(MainActivity.class).setup().get());
        ((EditText) post.findViewById(R.id.title_comment)).setText("修水管");
        ((EditText) post.findViewById(R.id.et_comment)).setText("厨房水管漏水了，请师傅上门维修");
        // Goes to step two with valid title and content, so the step-two fragment is added.
        post.findViewById(R.id.ll_right_btn).performClick();
        idle();
        // step two's own back
        post.getSupportFragmentManager().findFragmentByTag("demandPostNextStepFragment").getView()
                .findViewById(R.id.tv_back).performClick();
        // Back on step one, the photo grid must still accept a new photo.
        idle();
        GridView grid = post.findViewById(R.id.gv_multiview);
        // The grid's first cell opens the photo picker.
        grid.getChildAt(0).performClick();
        idle();
        TestSupport.takePhoto(post);
        idle();
        // Two cells: the one new photo and the add cell.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void theTimePickedInStepTwoIsKeptWithTheDemand() throws Exception {
        login("13800000020", "钱先生");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemandDetailActivity post = openPost(main);
        ((EditText) post.findViewById(R.id.title_comment)).setText("修水管");
        ((EditText) post.findViewById(R.id.et_comment)).setText("厨房水管漏水了，请师傅上门维修");
        post.findViewById(R.id.ll_right_btn).performClick();
        idle();
        // The step-two fragment's root view, looked up by tag; its time field and submit button
        // are used below.
        View stepTwo = post.getSupportFragmentManager().findFragmentByTag("demandPostNextStepFragment").getView();
        // the time dialog, its next year and the same hour
        stepTwo.findViewById(R.id.entry_time).performClick();
        idle();
        // The date dialog just opened by the time field.
        Dialog time = ShadowDialog.getLatestDialog();
        time.findViewById(R.id.year_02_tv).performClick();
        time.findViewById(R.id.tv_sure).performClick();
        idle();
        stepTwo.findViewById(R.id.tv_right_btn).performClick();
        // Submitting shows a `CommonPicDialog` once the post succeeds. Any other latest dialog, or
        // one not showing, means not yet.
        Dialog done = waitFor(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest instanceof CommonPicDialog && latest.isShowing() ? latest : null;
            }
        });
        String date = lastDemand().getString("serviceDate");
        // The stored date begins with next year and a dash; for a current year Y the prefix is
        // "Y+1-".
        assertTrue(date, date.startsWith((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) + "-"));
        // Step two also shows the exact date string the server stored.
        assertTrue(visibleTexts(stepTwo).contains(date));
        // the success dialog's other button dials the service line
        shadowOf(post).getNextStartedActivity();
        done.findViewById(R.id.tv_cancel).performClick();
        Intent dial = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is `tel:` followed by the service phone the server hands out.
        assertEquals("tel:" + server.data().getString("customServeTel"), dial.getDataString());
        DemandFragment tab = showTab(main);
        waitForRow(tab, "修水管");
        // The list row shows the same date as the detail.
        assertTrue(visibleTexts(tab.getView()).contains(date));
    }

    @Test
    public void aNotePostedOnADemandShowsInItsDetail() throws Exception {
        login("13800000024", "钱女士");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        submit(openPost(main), "修电脑", "电脑开不了机，请人上门看看", false);
        DemandFragment tab = showTab(main);
        waitForRow(tab, "修电脑");
        // eleven notes left on it before
        JSONArray notes = new JSONArray();
        for (int i = 1; i <= 11; i++) {
            JSONObject note = new JSONObject();
            note.put("id", String.valueOf(i));
            note.put("goalId", lastDemand().getString("id"));
            note.put("type", 1);
            note.put("userId", PersonalPrefs.getInstance().getUserId());
            note.put("content", "留言" + i);
            note.put("createTime", "2026-01-01 10:00");
            notes.add(note);
        }
        // Replaces any notes left by other tests, so the count below is exactly these eleven plus
        // the new one.
        server.data().put("notes", notes);
        final DemandDetailActivity detail = openRow(main, tab, "修电脑");
        // Opens the note input. `tv_post_note` below sends the typed text.
        detail.findViewById(R.id.tv_leaveword_post).performClick();
        ((EditText) detail.findViewById(R.id.et_note)).setText("周六上午可以来吗");
        detail.findViewById(R.id.tv_post_note).performClick();
        final ListView list = detail.findViewById(R.id.lv_demand_detail);
        // Done once the new note's text is visible anywhere on the detail screen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleTexts(detail.getWindow().getDecorView()).contains("周六上午可以来吗") ? true : null;
            }
        });
        // 11 seeded + 1 posted gives the count 12 in the note heading.
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("留言区(12)"));
        // The app's note was appended to the same array as element 11, the twelfth, with the
        // demand's id and type 1.
        JSONObject note = notes.getJSONObject(11);
        assertEquals(lastDemand().getString("id"), note.getString("goalId"));
        assertEquals(1, note.getIntValue("type"));
        // ten a page, newest first: at the end of the list the next page loads the oldest two
        assertEquals(1 + 10, list.getAdapter().getCount());
        // The list must end on its last item before a pull-up asks for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        TestSupport.pullUp(list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 1 + 12: the second page has added the two oldest notes.
                return list.getAdapter().getCount() == 1 + 12 ? true : null;
            }
        });
    }

    @Test
    public void myDemandsListsTheUsersOwnDemandsOnly() throws Exception {
        login("13800000022", "冯先生");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        submit(openPost(main), "别人的需求", "这是另一位用户发布的需求内容", false);
        // A second user logs in and gets a fresh main screen; the first user's demand stays on the
        // server.
        login("13800000021", "陈女士");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        submit(openPost(main), "刷墙", "客厅墙面想重新刷一遍白色乳胶漆", false);

        // Me: "我的需求"
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(4).performClick();
        idle();
        TestSupport.clickText(main.getWindow().getDecorView(), main.getString(R.string.my_demand));
        // `follow` returns the list screen started by the "my demands" entry.
        final MyDemandListActivity mine = TestSupport.follow(main, MyDemandListActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleTexts(mine.getWindow().getDecorView()).contains("刷墙") ? true : null;
            }
        });
        // The other user's demand must not appear, even though it is on the server.
        assertFalse(visibleTexts(mine.getWindow().getDecorView()).contains("别人的需求"));

        // a long press on the row asks, and the confirmed delete takes it off the list
        View item = TestSupport.findText(mine.getWindow().getDecorView(), "刷墙");
        // The title is a text view inside the row; this climbs the parents to the first view that
        // takes a long press.
        while (!item.isLongClickable()) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        // Waits for the confirm dialog, then confirms the delete.
        waitFor(() -> TestSupport.shownDialog(com.zalratec.finding.common.customview.dialog.CommonDialog.class)).findViewById(R.id.tv_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once the server holds `isvalid` 3 for the demand and the row has left the
                // list.
                return lastDemand().getIntValue("isvalid") == 3 && !visibleTexts(mine.getWindow().getDecorView()).contains("刷墙") ? true : null;
            }
        });
    }

    @Test
    public void aSecondUsersBidShowsAmongThePostersBiddersAndTheChosenOneIsAnOrderForBoth() throws Exception {
        login("13800000013", "李女士");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        submit(openPost(main), "冰箱不制冷", "冰箱冷藏室不凉了，需要师傅上门修理", false);
        String demandId = lastDemand().getString("id");

        // a second user with an open skill in the demand's category bids and is taken to the chat
        login("13800000014", "张师傅");
        // The second user's id, to compare with the bid and the bidder shown to the poster.
        String seller = PersonalPrefs.getInstance().getUserId();
        // Gives the second user an open skill in category 21. This is the category the test pairs
        // with this demand, so the bid is allowed.
        addSkill(seller, 21);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemandFragment tab = showTab(main);
        waitForRow(tab, "冰箱不制冷");
        DemandDetailActivity detail = openRow(main, tab, "冰箱不制冷");
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("我要抢单"));
        // The bid button opens a confirm dialog; `tv_sure` confirms it and the app then opens the
        // chat.
        detail.findViewById(R.id.ll_accept).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.waitForStarted(detail, ChatActivity.class);
        // The server recorded one bid by this user on this demand.
        assertEquals(seller, bids().getJSONObject(0).getString("userId"));
        assertEquals(demandId, bids().getJSONObject(0).getString("demandId"));

        // the poster sees the bidder
        login("13800000013", "李女士");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = showTab(main);
        waitForRow(tab, "冰箱不制冷");
        // by default the demands nobody has bid on come first; sorted by newest, this one leads
        final List<String> byDefault = rowTitles(tab);
        // In the default order this demand, now bid on, is the last row.
        assertEquals(byDefault.size() - 1, byDefault.indexOf("冰箱不制冷"));
        // Opens the sort popup; choosing "newest" reloads the list.
        tab.getView().findViewById(R.id.sort_ll).performClick();
        idle();
        tab.getView().findViewById(R.id.newest_sort_tv).performClick();
        final DemandFragment sorted = tab;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reloaded list has the same rows with this demand first; until then the
                // callable returns null.
                return rowTitles(sorted).size() == byDefault.size() && rowTitles(sorted).get(0).equals("冰箱不制冷") ? true : null;
            }
        });
        assertEquals(main.getString(R.string.newest_sort), ((TextView) tab.getView().findViewById(R.id.tv_sort_name)).getText().toString());
        detail = openRow(main, tab, "冰箱不制冷");
        final GridView bidders = detail.findViewById(R.id.gridview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The bidders adapter is null until the detail's bid answer has been handled.
                return bidders.getAdapter() != null && bidders.getAdapter().getCount() == 1 ? true : null;
            }
        });
        assertEquals(seller, ((OrderDetailBidInfoListNetBean) bidders.getAdapter().getItem(0)).getSellerId());
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("已有1人报价"));

        // the poster taps the bidder: their chat, its order bar, the deal's "下单" chooses the bid
        String channelId = bids().getJSONObject(0).getString("channelId");
        bidders.performItemClick(bidders.getChildAt(0), 0, 0);
        final ChatActivity chat = TestSupport.follow(detail, ChatActivity.class);
        // Waits until the chat's order button is on screen and returns it.
        final TextView order = waitFor(() -> chat.findViewById(R.id.chat_order_button).isShown() ? (TextView) chat.findViewById(R.id.chat_order_button) : null);
        assertEquals("下单", order.getText().toString());
        order.performClick();
        final DealDetailActivity deal = TestSupport.follow(chat, DealDetailActivity.class);
        // The deal screen has loaded once its title reads the "communicate" state.
        waitFor(() -> deal.getString(R.string.deal_communicate).equals(((TextView) deal.findViewById(R.id.tv_title)).getText().toString()) ? true : null);
        deal.findViewById(R.id.ll_accept).performClick();
        // The server's order for this channel reaches state 21 once the poster accepts the bid.
        waitFor(() -> DealDetailActivityTest.order(server, channelId).getIntValue("state") == 21 ? true : null);
        assertEquals("冰箱不制冷", DealDetailActivityTest.order(server, channelId).getString("cateName"));
        // the demand is taken: pulled again, the nearby list no longer has it
        pullDown(sorted);
        // Inverted check: null while the demand is still listed, true once it is gone.
        waitFor(() -> rowTitles(sorted).contains("冰箱不制冷") ? null : true);
        // the order goes on for both: to be confirmed
        DealDetailActivityTest.openDetail(channelId, R.string.deal_unconfirm);
        login("13800000014", "张师傅");
        DealDetailActivityTest.openDetail(channelId, R.string.deal_unconfirm);
    }

    @Test
    public void modifyAndDeleteTakeEffectInTheList() throws Exception {
        login("13800000015", "赵先生");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        submit(openPost(main), "搬家帮手", "周末搬家，需要两个人帮忙搬东西", true);
        // A copy of the picture list taken before the change, so the later comparison is not
        // against the same object.
        final Object pics = lastDemand().getJSONArray("pics").clone();
        DemandFragment tab = showTab(main);
        waitForRow(tab, "搬家帮手");

        DemandDetailActivity detail = openRow(main, tab, "搬家帮手");
        // The modify button adds the post fragment, tagged `dealPostFragment`, inside the detail.
        detail.findViewById(R.id.ll_modify).performClick();
        idle();
        final Fragment modify = detail.getSupportFragmentManager().findFragmentByTag("dealPostFragment");
        ((EditText) modify.getView().findViewById(R.id.title_comment)).setText("搬家找人");
        modify.getView().findViewById(R.id.ll_right_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once the server holds the new title.
                return "搬家找人".equals(lastDemand().getString("title")) ? true : null;
            }
        });
        waitForRow(tab, "搬家找人");
        // The list shows the new title only, not both.
        assertFalse(rowTitles(tab).contains("搬家帮手"));
        // the photo the demand had is kept
        assertEquals(pics, lastDemand().getJSONArray("pics"));

        detail = openRow(main, tab, "搬家找人");
        // The delete button asks first; `tv_sure` confirms.
        detail.findViewById(R.id.ll_cancel).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        final DemandFragment list = tab;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once the server marks the demand with `isvalid` 3 and the row has left the
                // list.
                return lastDemand().getIntValue("isvalid") == 3 && !rowTitles(list).contains("搬家找人") ? true : null;
            }
        });
    }

    @Test
    public void categoryAndMySkillsFiltersNarrowTheList() throws Exception {
        login("13800000016", "周先生");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two demands in different categories, so a category filter shows one and hides the other.
        submit(openPost(main), "空调加氟", "空调不够凉了，想请师傅上门加氟", false);
        submit(openPost(main), "钢琴家教", "孩子学钢琴，想找一位乐器老师上门", false);
        final DemandFragment tab = showTab(main);
        waitForRow(tab, "钢琴家教");
        assertTrue(rowTitles(tab).contains("空调加氟"));

        // 维修安装 -> its "all" row: only the repair demand stays, and the header names the category
        tab.getView().findViewById(R.id.category_ll).performClick();
        idle();
        // First level picks the category, second level its "all" row; each `pick` taps and runs
        // the handlers.
        pick(tab, R.id.a_list_view, "维修安装");
        pick(tab, R.id.b_list_view, "全部类目");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowTitles(tab).contains("空调加氟") && !rowTitles(tab).contains("钢琴家教") ? true : null;
            }
        });
        assertEquals("维修安装", ((TextView) tab.getView().findViewById(R.id.tv_cate_name)).getText().toString());

        // "my skills" with no open skill: the server's reason shows with the way to post a skill
        tab.getView().findViewById(R.id.category_ll).performClick();
        idle();
        pick(tab, R.id.a_list_view, "只看我会的");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no open skill, the filter shows the add-skill area and not a list of
                // demands.
                return tab.getView().findViewById(R.id.ll_to_add_skill).getVisibility() == View.VISIBLE ? true : null;
            }
        });
        // The message comes from the server and must mention skills.
        assertTrue(((TextView) tab.getView().findViewById(R.id.tv_no_skill_msg)).getText().toString().contains("技能"));

        // with an open skill in teaching only the lesson demand is listed
        addSkill(PersonalPrefs.getInstance().getUserId(), 3);
        tab.getView().findViewById(R.id.category_ll).performClick();
        idle();
        pick(tab, R.id.a_list_view, "只看我会的");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowTitles(tab).contains("钢琴家教") && !rowTitles(tab).contains("空调加氟") ? true : null;
            }
        });
        // The add-skill area is hidden again, as `INVISIBLE`, once the filter matches a skill.
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.ll_to_add_skill).getVisibility());
    }

    @Test
    public void theBidConfirmationIsAskedAgainWhileNoMoreTipsIsLeftUnticked() throws Exception {
        login("13800000028", "周女士");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        submit(openPost(main), "洗衣机漏水", "洗衣机底部漏水，需要师傅上门看看", false);
        submit(openPost(main), "空调不制冷", "空调开了半天不制冷，需要师傅上门", false);
        login("13800000029", "吴师傅");
        addSkill(PersonalPrefs.getInstance().getUserId(), 21);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemandFragment tab = showTab(main);
        // The confirm dialog must show again on the second demand, because "no more tips" was
        // never ticked on the first.
        for (String title : new String[]{"洗衣机漏水", "空调不制冷"}) {
            waitForRow(tab, title);
            DemandDetailActivity detail = openRow(main, tab, title);
            detail.findViewById(R.id.ll_accept).performClick();
            idle();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // A showing `TipDialog`; the title in the message tells which round failed.
            assertTrue(title, confirm instanceof TipDialog && confirm.isShowing());
            confirm.findViewById(R.id.tv_sure).performClick();
            // Each confirmed bid opens the chat.
            TestSupport.waitForStarted(detail, ChatActivity.class);
        }
    }

    @Test
    public void aUserWithoutAMatchingSkillIsOfferedToPostOneInsteadOfBidding() throws Exception {
        login("13800000017", "吴女士");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A demand in a category that the skill added below does not cover.
        submit(openPost(main), "月嫂预约", "明年三月需要一位有经验的月嫂", false);
        login("13800000018", "郑师傅");
        addSkill(PersonalPrefs.getInstance().getUserId(), 21);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemandFragment tab = showTab(main);
        waitForRow(tab, "月嫂预约");
        DemandDetailActivity detail = openRow(main, tab, "月嫂预约");
        // `bids` is null until the first bid anywhere, so null counts as 0.
        int bidsBefore = bids() == null ? 0 : bids().size();
        detail.findViewById(R.id.ll_accept).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog offers to post a skill in place of bidding.
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(detail.getString(R.string.btn_goto_post_skill)));
        // The number of bids is unchanged.
        assertEquals(bidsBefore, bids() == null ? 0 : bids().size());
    }

    @Test
    public void theMapShowsNearbyDemandsAndAMarkerLeadsToTheDemand() throws Exception {
        login("13800000019", "孙女士");
        // this user is in another city: the demand posted here is the only one near
        AppConstants.defaultLatitude = 31.2304;
        AppConstants.defaultLongitude = 121.4737;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        submit(openPost(main), "找人跑腿", "帮忙去超市买些东西送到家里来", false);
        DemandFragment tab = showTab(main);
        waitForRow(tab, "找人跑腿");
        // The list holds only this demand, since no other was posted near this position.
        assertEquals(Arrays.asList("找人跑腿"), rowTitles(tab));
        // `lastDemand()` is the demand just posted; its position and id drive the map steps.
        showOnMapAndOpen(main, tab, lastDemand());
    }

    @Test
    public void theDistancesOfNearbyDemandsFollowTheDevicePosition() throws Exception {
        // the device is in 杭州, a city of its own here: the demand is posted at its position
        TestSupport.devicePosition(30.2741, 120.1551);
        login("13800000025", "蒋女士");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        submit(openPost(main), "修自行车", "自行车链条掉了，请人帮忙修一下", false);
        // The stored latitude is the device position set above, not the app's default.
        assertEquals("30.2741", lastDemand().getString("lat"));
        // the device has moved 1.1 km by the time the app comes back to the front
        TestSupport.devicePosition(30.2650, 120.1600);
        // Pausing and resuming brings the app back to the front, where it reads the device
        // position again.
        controller.pause().resume();
        idle();
        DemandFragment tab = showTab(main);
        waitForRow(tab, "修自行车");
        // 30.2741→30.2650 is 0.0091° north-south, about 1.01 km, and 120.1551→120.1600 is 0.0049°
        // east-west, about 0.47 km at that latitude. Together that is about 1.11 km, shown as
        // "1.1km".
        assertTrue(visibleTexts(tab.getView()).toString(), visibleTexts(tab.getView()).contains("1.1km"));
    }

    private static void showOnMapAndOpen(MainActivity main, DemandFragment tab, JSONObject demand) throws Exception {

        // The switch replaces the list with a map; the map is the first child of `content_rl`.
        tab.getView().findViewById(R.id.map_grid_switch_iv).performClick();
        final ViewGroup content = tab.getView().findViewById(R.id.content_rl);
        final MapView map = (MapView) content.getChildAt(0);
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.pull_refresh_list).getVisibility());
        // a tap on the demand's marker shows who posted it and what; a tap on that opens the demand
        final LatLng where = new LatLng(demand.getDoubleValue("lat"), demand.getDoubleValue("lon"));
        View info = waitFor(new Callable<View>() {
            @Override
            public View call() {
                // Each round projects the demand's position to screen pixels and taps two pixels
                // above that point. This repeats until an info window with the demand's content
                // appears.
                Point at = map.getMap().getProjection().toScreenLocation(where);
                tap(map, at.x, at.y - 2);
                // The info window, when shown, is added as the map's last child.
                View window = map.getChildCount() > 0 ? map.getChildAt(map.getChildCount() - 1) : null;
                return window != null && visibleTexts(window).contains("帮忙去超市买些东西送到家里来") ? window : null;
            }
        });
        assertTrue(visibleTexts(info).contains("孙女士"));
        info.performClick();
        DemandDetailActivity detail = TestSupport.follow(main, DemandDetailActivity.class);
        // The detail is opened for this demand: its `orderId` extra is the demand's id.
        assertEquals(demand.getString("id"), detail.getIntent().getStringExtra("orderId"));
    }

    // ------------------------------------------------------------------ steps through the app

    /** Pulls the list down and lets go, as a user refreshes it (nothing while a load runs). */
    private static void pullDown(DemandFragment tab) {
        // Does nothing while a load runs or while the list is hidden, for instance behind the map.
        PullToRefreshListView list = tab.getView().findViewById(R.id.pull_refresh_list);
        if (list.isRefreshing() || list.getVisibility() != View.VISIBLE) {
            return;
        }
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 20, then 15 moves from y 40 to 600 in 40 px steps, then up at y 600 700 ms
        // later: a drag long enough to pass the refresh threshold.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** Pulls the list's end up and lets go (nothing while a load runs). */
    private static void pullUp(DemandFragment tab) {
        // Delegates to the shared pull-up helper, on the pull-to-refresh view and not its inner
        // list.
        TestSupport.pullUp((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list));
    }

    private static void tap(View view, float x, float y) {
        // A down and an up at the same point 50 ms apart count as a tap and not a drag.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the row of a category list in the filter popup that bears the name. */
    private static void pick(DemandFragment tab, int listId, String name) {
        // Items are `CategoryDBNetBean`s matched by name. Throws `AssertionError` when no item has
        // the name.
        ListView list = tab.getView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (name.equals(((com.zalratec.finding.net.bean.CategoryDBNetBean) item).getName())) {
                // `getChildAt` counts only laid-out rows, so the adapter position is shifted by
                // the first visible one.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the list");
    }

    /** An open skill of the user's in the category, as the skill screens store it. */
    private static void addSkill(String userId, int cateId) {
        // The `skills` array is made on first use.
        if (server.data().getJSONArray("skills") == null) {
            server.data().put("skills", new JSONArray());
        }
        JSONObject skill = new JSONObject();
        // Ids run 1, 2, 3… from the array size, unique within this server's data.
        skill.put("id", String.valueOf(server.data().getJSONArray("skills").size() + 1));
        skill.put("userId", userId);
        skill.put("cateId", cateId);
        // State 1 is what this helper stores for an open skill.
        skill.put("state", 1);
        server.data().getJSONArray("skills").add(skill);
    }

    /** Logs in as a user whose profile is filled in (the list and the detail are for such users). */
    private static void login(String phone, String nick) throws Exception {
        TestSupport.loginWithProfile(server, phone, nick);
    }

    /** "+" and the shortcut dialog's demand button open the post screen. */
    private static DemandDetailActivity openPost(MainActivity main) throws Exception {
        // "+" opens the shortcut dialog; its demand button starts the post screen, which `follow`
        // returns.
        main.findViewById(R.id.tab_post_icon).performClick();
        idle();
        PostShortCutDialog dialog = (PostShortCutDialog) main.getSupportFragmentManager().findFragmentByTag("PostShortCutDialog");
        dialog.getDialog().findViewById(R.id.iv_post_demand).performClick();
        return TestSupport.follow(main, DemandDetailActivity.class);
    }

    /**
     * Step one (title, content, a photo taken with the camera and edited), step two (no time, the
     * current place), submit; waits until the server holds one more demand and closes the success dialog.
     */
    private static String submit(DemandDetailActivity post, String title, String content, boolean withPhoto) throws Exception {
        ((EditText) post.findViewById(R.id.title_comment)).setText(title);
        ((EditText) post.findViewById(R.id.et_comment)).setText(content);
        // Stays null without a photo, and the caller then gets null back.
        String photo = null;
        if (withPhoto) {
            GridView grid = post.findViewById(R.id.gv_multiview);
            grid.getChildAt(0).performClick();
            idle();
            photo = TestSupport.takePhoto(post);
            idle();
            // The grid's count is 2 after the photo: the photo plus the add cell.
            assertEquals(2, grid.getAdapter().getCount());
        }
        post.findViewById(R.id.ll_right_btn).performClick();
        idle();
        printScreen(post);
        // The demand count before submitting, 0 before any demand exists, so the wait can tell
        // when a new one arrives.
        final int before = server.data().getJSONArray("demands") == null ? 0 : server.data().getJSONArray("demands").size();
        post.getSupportFragmentManager().findFragmentByTag("demandPostNextStepFragment").getView()
                .findViewById(R.id.tv_right_btn).performClick();
        // Waits for both the server's new demand and the showing success dialog, since either can
        // happen first.
        final Dialog done = waitFor(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                JSONArray demands = server.data().getJSONArray("demands");
                Dialog latest = ShadowDialog.getLatestDialog();
                return demands != null && demands.size() > before && latest instanceof CommonPicDialog && latest.isShowing() ? latest : null;
            }
        });
        done.findViewById(R.id.tv_sure).performClick();
        idle();
        // Closing the success dialog finishes the post screen.
        assertTrue(post.isFinishing());
        return photo;
    }

    /** The tab "我帮" of the bar. */
    private static DemandFragment showTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(1).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DemandFragment) {
                return (DemandFragment) f;
            }
        }
        // No `DemandFragment` among the fragments means the tap did not select the tab.
        throw new AssertionError("no DemandFragment");
    }

    private static ListView listOf(DemandFragment tab) {
        // The plain `ListView` inside the pull-to-refresh view; its adapter holds the rows.
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static java.util.List<String> rowTitles(DemandFragment tab) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        ListView list = listOf(tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only demand items are kept, so headers and other adapter items are skipped.
            if (item instanceof DemandListItemNetBean) {
                titles.add(((DemandListItemNetBean) item).getTitle());
            }
        }
        return titles;
    }

    private static void waitForRow(final DemandFragment tab, final String title) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Listed and on screen: done. Listed but off screen: scrolled into view, then
                    // checked again next round.
                    if (rowTitles(tab).contains(title)) {
                        if (visibleTexts(tab.getView()).contains(title)) {
                            return true;
                        }
                        // scrolls the row into view
                        ListView list = listOf(tab);
                        // `setSelection` counts header views, so the header count is added to the
                        // title's index.
                        list.setSelection(list.getHeaderViewsCount() + rowTitles(tab).indexOf(title));
                        return null;
                    }
                    // Pulls down only after a first load has filled the list, so no pull starts
                    // while the first load may still run.
                    if (!rowTitles(tab).isEmpty()) {
                        pullDown(tab);
                    }
                    return null;
                }
            });
        } catch (AssertionError e) {
            // Puts the listed titles and the visible texts into the failure message.
            throw new AssertionError(title + " not in " + rowTitles(tab) + " " + visibleTexts(tab.getView()), e);
        }
    }

    /** Taps the row with the title; the detail opens and loads. */
    private static DemandDetailActivity openRow(MainActivity main, DemandFragment tab, String title) throws Exception {
        // Taps the first row with the title. `follow` then returns the detail it starts.
        ListView list = listOf(tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DemandListItemNetBean && title.equals(((DemandListItemNetBean) item).getTitle())) {
                // Same shift as in `pick`: child views are counted from the first visible row.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                break;
            }
        }
        final DemandDetailActivity detail = TestSupport.follow(main, DemandDetailActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header turns visible once the detail's data has loaded.
                return detail.findViewById(R.id.ll_demand_header).getVisibility() == View.VISIBLE ? true : null;
            }
        });
        printScreen(detail);
        return detail;
    }

    /**
     * The server appends new demands, so the last one is the latest posted; this needs at least
     * one demand on the server.
     */
    private static JSONObject lastDemand() {
        JSONArray demands = server.data().getJSONArray("demands");
        return demands.getJSONObject(demands.size() - 1);
    }

    /**
     * Null until the first bid is stored.
     */
    private static JSONArray bids() {
        return server.data().getJSONArray("bids");
    }
}
