/*
 * Delivers pushes through TestSupport, then walks from Me's notification entry into NotifyActivity
 * and its categories. Each test logs a different number in and delivers its own pushes. It checks
 * the unread counts in PushUnreadPrefs and the dots before anything is opened, opens a category
 * with openCategory and finds rows with entryRow. entryRow lays the list out at a fixed size first
 * so its rows exist as children. After each tap the counts, the read flag in PushMessageManager
 * and the extras of the started intent are checked.
 */
package com.zalratec.finding.personal.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.push.PushMessageManager;
import com.zalratec.finding.push.PushUnreadPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * Me's notification entry -> NotifyActivity: the categories, a category's stored pushes, a tap opens the push's
 * screen and marks it read (an order push its order, a service push My services, a note its note); 20 a page,
 * the next page at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    /**
     * Shared by every test in the class, started once before them and stopped once after.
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

    /** Me's entry (PersonalCommonEntry) with this title. */
    private static View entryTitled(View view, String title) {
        // Starts from the view showing the title and climbs its parents until it reaches a
        // PersonalCommonEntry; the title must sit inside such an entry, or the climb fails.
        View entry = TestSupport.findText(view, title);
        while (!(entry instanceof com.zalratec.finding.home.view.PersonalCommonEntry)) {
            entry = (View) entry.getParent();
        }
        return entry;
    }

    /** The notification screen's category list: taps the category at the position (0 system, 2 notes). */
    private static void openCategory(NotifyActivity notify, int position) {
        ListView list = ((PullToRefreshListView) notify.findViewById(R.id.list)).getRefreshableView();
        // Header views come before the adapter's rows in the list, so the category index is
        // shifted by their count; with one header, for example, category 2 is at position 3.
        int at = list.getHeaderViewsCount() + position;
        // The row view is built from the adapter instead of being taken from the screen, so the
        // click works before any layout; 0 is passed as the item id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        // Idle lets the category's pushes load before the caller reads the list.
        TestSupport.idle();
    }

    @Test
    public void listsTheOrderPushAndMarksItReadWhenOpened() throws Exception {
        TestSupport.login(server, "13800001402");
        TestSupport.deliver(TestSupport.orderPush("ch2401", "订单已完成"));
        // The order push raises the system category's unread count to 1.
        assertEquals(1, PushUnreadPrefs.getInstance().getUnreadNotifySystemCount());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View entry = entryTitled(main.getWindow().getDecorView(), main.getString(R.string.notify_title));
        // Me's entry shows the unread number while a push is unread.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.unread_push_number).getVisibility());
        entry.performClick();
        NotifyActivity notify = TestSupport.follow(main, NotifyActivity.class);
        openCategory(notify, 0);
        // opening the page clears its count
        assertEquals(0, PushUnreadPrefs.getInstance().getUnreadNotifySystemCount());

        ListView list = ((PullToRefreshListView) notify.findViewById(R.id.list)).getRefreshableView();
        View row = entryRow(notify, "订单已完成");
        // The row's unread mark is visible before the tap.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread).getVisibility());

        row.performClick();
        Intent started = TestSupport.waitForStarted(notify, DealDetailActivity.class);
        assertEquals("ch2401", started.getStringExtra("channelId"));
        // The first item after the headers is the delivered push, and its id is used to check the
        // read flag.
        int id = ((com.zalratec.finding.push.bean.PushSqlBean) list.getItemAtPosition(list.getHeaderViewsCount())).getId();
        assertFalse(PushMessageManager.isPushUnread(id));
        assertEquals(0, PushUnreadPrefs.getInstance().getUnreadPushMessageCount());
        TestSupport.idle();
        // A new layout pass rebinds the rows so the read state is drawn; the row is then taken
        // again from the list's children.
        list.layout(0, 0, 480, 800);
        row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void aServicePushOpensMyServices() throws Exception {
        TestSupport.login(server, "13800001403");
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("detail", "700");
        data.put("message", "你的服务已通过审核");
        // A push of type 1 with code 302 carrying a detail and a message; it raises the skill
        // message count to 1.
        TestSupport.deliver(TestSupport.push(1, 302, data));
        assertEquals(1, PushUnreadPrefs.getInstance().getSkillMessageCount());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        entryTitled(main.getWindow().getDecorView(), main.getString(R.string.notify_title)).performClick();
        NotifyActivity notify = TestSupport.follow(main, NotifyActivity.class);
        openCategory(notify, 0);
        entryRow(notify, "你的服务已通过审核").performClick();
        TestSupport.waitForStarted(notify, com.zalratec.finding.personal.skills.MySkillListActivity.class);
        assertEquals(0, PushUnreadPrefs.getInstance().getSkillMessageCount());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        TestSupport.login(server, "13800001404");
        for (int i = 1; i <= 25; i++) {
            // Every push gets its own channel id; the messages run from 订单1 to 订单25 in the order
            // they were delivered.
            TestSupport.deliver(TestSupport.orderPush("ch25" + i, "订单" + i));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        entryTitled(main.getWindow().getDecorView(), main.getString(R.string.notify_title)).performClick();
        NotifyActivity notify = TestSupport.follow(main, NotifyActivity.class);
        openCategory(notify, 0);
        PullToRefreshListView pull = notify.findViewById(R.id.list);
        ListView list = pull.getRefreshableView();
        // newest first, 20 a page
        assertEquals(20, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("订单25", ((com.zalratec.finding.push.bean.PushSqlBean) list.getItemAtPosition(list.getHeaderViewsCount())).getMessage());

        // scrolled to the end of the list
        list.setSelection(list.getCount() - 1);
        // The wrapper is measured and laid out at 480 by 800 so the pull-up gesture has a size to
        // work on.
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 800);
        TestSupport.pullUp(pull);
        // Waits until all 25 are listed; the last one, at index 24 after the headers, is the
        // oldest.
        TestSupport.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 25 ? true : null);
        assertEquals("订单1", ((com.zalratec.finding.push.bean.PushSqlBean) list.getItemAtPosition(list.getHeaderViewsCount() + 24)).getMessage());
    }

    @Test
    public void aNotePushIsListedUnderNotesAndOpeningItClearsMesDot() throws Exception {
        TestSupport.login(server, "13800001405");
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("noteId", "n7");
        data.put("title", "新留言");
        data.put("message", "明天有空吗");
        data.put("noteTime", "2016-06-01 10:00");
        // A push of type 3 with code 309 carrying a note id, title, message and time; the notes
        // category is checked below, not the system one.
        TestSupport.deliver(TestSupport.push(3, 309, data));
        // The controller is kept so the main screen can be paused and resumed later, which makes
        // Me's entry show its current count.
        org.robolectric.android.controller.ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        View entry = entryTitled(main.getWindow().getDecorView(), main.getString(R.string.notify_title));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.unread_push_number).getVisibility());
        entry.performClick();
        NotifyActivity notify = TestSupport.follow(main, NotifyActivity.class);
        // Before any category is opened, the notes category row shows its unread dot.
        View notes = entryRow(notify, main.getString(R.string.notify_note_title));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.tv_unread).getVisibility());

        openCategory(notify, 2);
        // Opening the notes category clears its unread count at once.
        assertEquals(0, PushUnreadPrefs.getInstance().getUnreadNotifyNoteCount());
        View row = entryRow(notify, "明天有空吗");
        row.performClick();
        // The note detail is started with the push's noteId under the noteid extra.
        assertEquals("n7", TestSupport.waitForStarted(notify, com.zalratec.finding.personal.note.NoteDetailActivity.class).getStringExtra("noteid"));
        // back: the categories again, the notes' dot gone, and Me's too
        notify.findViewById(R.id.tv_back).performClick();
        // Idle lets the category list redraw after going back, before the notes row's dot is read.
        TestSupport.idle();
        assertEquals(View.INVISIBLE, entryRow(notify, main.getString(R.string.notify_note_title)).findViewById(R.id.tv_unread).getVisibility());
        mainController.pause().resume();
        // Once nothing is unread, Me's number is GONE rather than INVISIBLE.
        assertEquals(View.GONE, entry.findViewById(R.id.unread_push_number).getVisibility());
    }

    /** The row (ll_notify_item) of the screen's list showing the text, the list laid out. */
    private static View entryRow(NotifyActivity notify, String text) {
        ListView list = ((PullToRefreshListView) notify.findViewById(R.id.list)).getRefreshableView();
        // Laid out at a fixed 480 by 800 so the rows exist as children and findText can reach
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = TestSupport.findText(list, text);
        // The assertion message lists every visible text, so a missing row shows what the list did
        // hold.
        assertTrue(TestSupport.visibleTexts(list).toString(), row != null);
        // Climbs from the text up to its ll_notify_item row; the text must sit inside such a row,
        // or the climb fails.
        while (row.getId() != R.id.ll_notify_item) {
            row = (View) row.getParent();
        }
        return row;
    }
}
