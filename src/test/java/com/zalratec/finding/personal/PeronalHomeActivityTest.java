/*
 * Drives a user's home page end to end against an in-process test server. Each test logs a user in
 * through TestSupport, seeds or reads the server's JSON collections through server.data(), opens
 * the page and acts on its views, then checks both what the screen shows and what the server
 * stored. The per-test setup always rebuilds the skills collection with one open service owned by
 * the seller, so every page opened for sellerId is waited on until that service's name appears.
 * The server is started and stopped once for the whole class, so collections other than skills
 * carry over between tests unless a test replaces them, as the paging test does for notes and
 * replies.
 */
package com.zalratec.finding.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.message.activity.ChatActivity;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.personal.ilike.ILikeListActivity;
import com.zalratec.finding.personal.note.NoteDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import org.robolectric.annotation.Config;

import server.Server;

/** A user's home page: like the user, leave a note on the shown service, the note's detail with a reply; one's own page with no service offers to add one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PeronalHomeActivityTest {

    /**
     * One server shared by every test in the class, started before the first test and stopped
     * after the last.
     */
    private static Server server;
    /**
     * The seller's user id as returned by the login helper; it is reset before each test and used
     * both as the owner of the seeded service and as the page to open.
     */
    private String sellerId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    @Before
    public void sellerWithAService() throws Exception {
        // The seller is logged in first so that the service can carry his id; tests that then log
        // another user in change the current session but keep this id.
        sellerId = TestSupport.loginWithProfile(server, "13800000011", "老王");
        // the seller's open service, as the services screens keep it
        JSONObject skill = new JSONObject();
        skill.put("id", "1");
        skill.put("userId", sellerId);
        skill.put("cateId", 11);
        skill.put("skillName", "日常保洁");
        skill.put("skillPrice", "50");
        skill.put("skillDesc", "两小时起");
        skill.put("pics", new JSONArray());
        skill.put("state", 1);
        skill.put("clickCount", 0);
        // Replacing the collection instead of appending to it leaves exactly one service, at index
        // 0, in every test, which the click-count, clone and chat checks rely on.
        server.data().put("skills", new JSONArray());
        server.data().getJSONArray("skills").add(skill);
    }

    /**
     * Builds the page through its own intent factory with a bean that carries only the user id,
     * runs it to resumed, and blocks until the seeded service's name is on screen, so the page's
     * data has loaded before the caller touches any view.
     */
    private PeronalHomeActivity openHome(String userId) throws Exception {
        final PeronalHomeActivity home = Robolectric.buildActivity(PeronalHomeActivity.class,
                PeronalHomeActivity.newIntent(RuntimeEnvironment.getApplication(), new DealSellerSkillBean(userId))).setup().get();
        TestSupport.waitFor(() -> TestSupport.findText(home.getWindow().getDecorView(), "日常保洁"));
        TestSupport.printScreen(home);
        return home;
    }

    /** The user swipes the page up: the list scrolls and settles, which loads the notes. */
    private static void swipeUp(ListView list) {
        // Every event shares the one down time t, as a single gesture must; only the event times
        // move forward.
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        // The gesture starts on the middle of the last visible row, so the list must already be
        // laid out and non-empty, or getChildAt returns null.
        View last = list.getChildAt(list.getChildCount() - 1);
        int y = (last.getTop() + last.getBottom()) / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 3 px each lift the finger 30 px over 100 ms, for example from y=400 to
        // y=370; the up event ends at that same point 400 ms later, so the gesture ends as a slow
        // drag and the list settles.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 3, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 30, 0));
    }

    @Test
    public void likedUserIsFoundInTheLikesList() throws Exception {
        TestSupport.loginWithProfile(server, "13800000012", "小张");
        // The clone copies every field of the first service, so the second one differs only in id
        // and name and has the same owner, state 1 and no clicks.
        JSONObject second = server.data().getJSONArray("skills").getJSONObject(0).clone();
        second.put("id", "2");
        second.put("skillName", "管道疏通");
        server.data().getJSONArray("skills").add(second);
        PeronalHomeActivity home = openHome(sellerId);
        // a tap on the second service's cover counts a click on it
        ViewGroup covers = (ViewGroup) home.findViewById(R.id.hlv_skill_cover);
        // Child 1 of the cover list is the second cover, which belongs to the service with id 2.
        covers.getChildAt(1).findViewById(R.id.rl_hole_cover).performClick();
        // Returns null until the count reaches 1, so waitFor keeps polling; the first service's
        // count staying at 0 shows that the click went only to the tapped cover.
        TestSupport.waitFor(() -> second.getIntValue("clickCount") == 1 ? true : null);
        assertEquals(0, server.data().getJSONArray("skills").getJSONObject(0).getIntValue("clickCount"));
        // share: the share sheet with the platforms
        home.findViewById(R.id.ll_share_bottom).performClick();
        // Waits for the share dialog to be shown, then taps its WeChat entry; the idle call lets
        // the work that tap posted finish before the like button is pressed.
        TestSupport.waitFor(() -> TestSupport.shownDialog(com.zalratec.finding.personal.share.ShareDialog.class)).findViewById(R.id.ll_share_wechat).performClick();
        TestSupport.idle();
        home.findViewById(R.id.ll_ilike_bottom).performClick();
        // The like counts as done once the success toast appears, and its text is read from the
        // app's string resources.
        TestSupport.waitForToast(home.getString(R.string.add_like_success));

        // Me: "我赞过的" opens the likes list, which shows the seller
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(4).performClick();
        TestSupport.idle();
        TestSupport.clickText(main.findViewById(R.id.entry_brief_group_items), main.getString(R.string.iliked_people));
        final ILikeListActivity likes = TestSupport.follow(main, ILikeListActivity.class);
        View row = TestSupport.waitFor(() -> TestSupport.findText(likes.getWindow().getDecorView(), "老王"));
        TestSupport.printScreen(likes);
        assertNotNull(TestSupport.findText(likes.getWindow().getDecorView(), "保洁"));

        // long press: unlike
        while (!row.isLongClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The sure button of the common dialog confirms the unlike; the seller's nick leaving the
        // list and an empty likes collection both show that it took effect.
        TestSupport.waitFor(() -> TestSupport.shownDialog(com.zalratec.finding.common.customview.dialog.CommonDialog.class)).findViewById(R.id.tv_sure).performClick();
        TestSupport.waitFor(() -> TestSupport.findText(likes.getWindow().getDecorView(), "老王") == null ? true : null);
        assertEquals(0, server.data().getJSONArray("likes").size());
    }

    @Test
    public void noteShowsOnTheHomePageAndInItsDetailWithAReply() throws Exception {
        TestSupport.loginWithProfile(server, "13800000013", "小赵");
        final PeronalHomeActivity home = openHome(sellerId);
        final View root = home.getWindow().getDecorView();
        // The notes load only after the list has been scrolled, so the test waits for the post
        // button to exist before tapping it.
        swipeUp((ListView) home.findViewById(R.id.lv_skill));
        TestSupport.waitFor(() -> home.findViewById(R.id.tv_leaveword_post));
        home.findViewById(R.id.tv_leaveword_post).performClick();
        ((EditText) home.findViewById(R.id.et_note)).setText("周末有空吗");
        // Posts the text typed into the note box; the note showing on the page means the server
        // accepted it and the list reloaded.
        home.findViewById(R.id.tv_post_note).performClick();
        TestSupport.waitFor(() -> TestSupport.findText(root, "周末有空吗"));
        TestSupport.printScreen(home);

        // the seller sees it on his page and answers it in the note's detail
        TestSupport.login(server, "13800000011");
        // The same page again, now opened by its owner, because the session belongs to the seller.
        final PeronalHomeActivity own = openHome(sellerId);
        swipeUp((ListView) own.findViewById(R.id.lv_skill));
        // Tapping the note's text opens its detail, and follow returns the activity that was
        // started.
        TestSupport.waitFor(() -> TestSupport.findText(own.getWindow().getDecorView(), "周末有空吗")).performClick();
        final NoteDetailActivity detail = TestSupport.follow(own, NoteDetailActivity.class);
        // the note has loaded when its text shows
        TestSupport.waitFor(() -> TestSupport.findText(detail.getWindow().getDecorView(), "周末有空吗"));
        ((EditText) detail.findViewById(R.id.et_note)).setText("有空");
        detail.findViewById(R.id.tv_post_note).performClick();
        TestSupport.waitFor(() -> TestSupport.findText(detail.getWindow().getDecorView(), "有空"));
        TestSupport.printScreen(detail);
        // the home page reloads its notes: the reply shows under the note
        TestSupport.waitFor(() -> TestSupport.findText(own.getWindow().getDecorView(), "有空"));
        // The reply stored on the server names a receiver: its toUserId is not empty.
        assertTrue(server.data().getJSONArray("noteReplies").getJSONObject(0).getString("toUserId").length() > 0);
    }

    @Test
    public void notesComeTenAPageAndTheNextPageLoadsAtTheEnd() throws Exception {
        String writer = TestSupport.loginWithProfile(server, "13800000014", "小钱");
        JSONArray notes = new JSONArray();
        // Twelve notes on the seeded service (goalId 1), numbered 1 to 12 in both id and content
        // so their order can be checked.
        for (int i = 1; i <= 12; i++) {
            JSONObject note = new JSONObject();
            note.put("id", String.valueOf(i));
            note.put("goalId", "1");
            note.put("type", 2);
            note.put("userId", writer);
            note.put("content", "留言" + i);
            note.put("createTime", "2026-01-01 10:00");
            notes.add(note);
        }
        // Both collections are replaced so that notes and replies left behind by other tests in
        // the class can't change the counts.
        server.data().put("notes", notes);
        server.data().put("noteReplies", new JSONArray());
        final PeronalHomeActivity home = openHome(sellerId);
        final View root = home.getWindow().getDecorView();
        final ListView list = (ListView) home.findViewById(R.id.lv_skill);
        swipeUp(list);
        // The section header shows the total of 12 even though only the first page has loaded.
        TestSupport.waitFor(() -> TestSupport.findText(root, "留言区(12)"));
        // newest first: 12 .. 3 on the first page
        assertEquals(3 + 1 + 10, list.getAdapter().getCount());
        // Selecting the last row scrolls the list to its end, so the next swipe starts at the
        // bottom and asks for page two.
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.idle();
        swipeUp(list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 + 1 + 12 ? true : null);
        // Scrolling to the end again brings the last and oldest note, 留言1, into view.
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.waitFor(() -> TestSupport.findText(root, "留言1"));
    }

    @Test
    public void chatButtonOpensTheChatWithTheUserOverTheShownService() throws Exception {
        // The buyer id is kept so the talk's parties can be checked.
        String buyerId = TestSupport.loginWithProfile(server, "13800000015", "小孙");
        PeronalHomeActivity home = openHome(sellerId);
        home.findViewById(R.id.ll_chat_bottom).performClick();
        final ChatActivity chat = TestSupport.follow(home, ChatActivity.class);
        // the talk checkChannel opened between the two over the service
        JSONArray orders = server.data().getJSONArray("orders");
        // The newest entry in orders is the talk this chat opened.
        JSONObject talk = orders.getJSONObject(orders.size() - 1);
        // Buyer, seller, service id and state are compared as one list, so a failure shows all
        // four at once; the state is expected to be 11.
        assertEquals(Arrays.asList(buyerId, sellerId, "1", 11), Arrays.asList(talk.getString("buyerId"),
                talk.getString("sellerId"), talk.getString("skillId"), talk.getIntValue("state")));
        // The chat screen must show both the seller's nick and the 沟通中 state.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(chat.getWindow().getDecorView()).containsAll(Arrays.asList("老王", "沟通中")) ? true : null);
    }

    @Test
    public void aTapOnTheNoteBeforeItHasLoadedDoesNothing() throws Exception {
        // Only created, never started or resumed, so the note's data has not loaded when its
        // content is tapped; the intent asks for note "1" with 0 as the second argument.
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                NoteDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "1", 0)).create().get();
        EditText reply = (EditText) detail.findViewById(R.id.et_note);
        CharSequence hint = reply.getHint();
        detail.findViewById(R.id.leaveword_content).performClick();
        // The hint is unchanged, which shows the tap had no effect on the reply box.
        assertEquals(hint, reply.getHint());
    }

    @Test
    public void theHomePageOfAUserTheServerDoesNotKnowStaysOpen() throws Exception {
        // Built directly rather than through openHome, because no service name will ever show for
        // this id.
        PeronalHomeActivity home = Robolectric.buildActivity(PeronalHomeActivity.class,
                PeronalHomeActivity.newIntent(RuntimeEnvironment.getApplication(), new DealSellerSkillBean("99999"))).setup().get();
        // the server's answer: no such user
        Thread.sleep(500);
        // The fixed sleep gives the server's answer time to arrive; idle then runs the main-looper
        // work it posted, and only after that is the page checked for still being open.
        TestSupport.idle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void likeWithoutLoginOpensLogin() throws Exception {
        // Logging out first means the like is pressed without a session.
        com.zalratec.finding.Navigator.logout(RuntimeEnvironment.getApplication());
        PeronalHomeActivity home = openHome(sellerId);
        home.findViewById(R.id.ll_ilike_bottom).performClick();
        TestSupport.waitForStarted(home, com.zalratec.finding.personal.login.LoginActivity.class);
        // The likes collection may never have been created in this class's server data, so null
        // counts as zero likes.
        assertEquals(0, server.data().getJSONArray("likes") == null ? 0 : server.data().getJSONArray("likes").size());
    }

    @Test
    public void ownPageWithNoServiceOffersToAddOne() throws Exception {
        // A fresh user whose own page has no service, because the per-test service belongs to the
        // seller.
        TestSupport.loginWithProfile(server, "13800000017", "小周");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(com.zalratec.finding.AppConstants.personalTabIndex).performClick();
        // Tapping the header on the personal tab opens the user's own home page.
        main.findViewById(R.id.ll_personal_center_header).performClick();
        PeronalHomeActivity home = TestSupport.follow(main, PeronalHomeActivity.class);
        // Waits until the add-service view both exists and is shown on screen, not merely present
        // in the layout.
        View add = TestSupport.waitFor(() -> {
            View v = home.findViewById(R.id.ll_add_skill);
            return v != null && v.isShown() ? v : null;
        });
        // On one's own empty page the no-service text stays gone, and the add entry takes its
        // place.
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_skill).getVisibility());
        add.performClick();
        android.content.Intent post = TestSupport.waitForStarted(home, com.zalratec.finding.personal.skills.ServicePostActivity.class);
        // The post screen is expected to be started with a from extra of 4.
        assertEquals(4, post.getIntExtra("from", 0));
    }
}
