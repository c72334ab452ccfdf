/*
 * Drives the deal rating flow end to end against an in-process test server. A buyer opens the
 * rating page from an order waiting for rating and attaches a gallery photo through the event bus.
 * They then submit stars and text, and the test follows that comment into the seller's evaluation
 * list, its detail, the finished order and the seller's home page. Both tests share one static
 * server, started once per class. orderWaitingForRating empties its "comments" array and forces
 * the order's state, so every check on comments counts from zero. The second test shows that a
 * submission without stars never reaches the server.
 */
package com.zalratec.finding.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.EvaluationListItemNetBean;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.order.DealDetailActivityTest;
import com.zalratec.finding.personal.PeronalHomeActivity;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.photomodule.MediaPicSelection;
import com.zalratec.finding.thirdBean.EventType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class CommentDealActivityTest {

    /**
     * Shared by both tests and kept between them, so anything one test writes into server.data()
     * is still there for the next unless a helper resets it.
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

    /** The buyer's and the seller's order, which the server holds as waiting for rating; the buyer is logged in. */
    private static String orderWaitingForRating() throws Exception {
        // Emptying the comments first is what lets the later waits and counts work: the wait for
        // "the first comment" and the size check of 1 after the duplicate attempt both assume
        // nothing older is there.
        server.data().put("comments", new JSONArray());
        String channelId = DealDetailActivityTest.openChannel(server);
        // Writes the state straight into the server's JSON for this order, so the detail opens
        // with the deal_wait_evaluate title that openRating checks for.
        DealDetailActivityTest.order(server, channelId).put("state", 5);
        return channelId;
    }

    /** The deal detail's "rate" button opens the comment page. */
    private static CommentDealActivity openRating(String channelId) throws Exception {
        // openDetail is given the title the screen must show; in that state ll_accept is the
        // button that leads to the rating page, which follow() then returns.
        DealDetailActivity deal = DealDetailActivityTest.openDetail(channelId, R.string.deal_wait_evaluate);
        deal.findViewById(R.id.ll_accept).performClick();
        return TestSupport.follow(deal, CommentDealActivity.class);
    }

    /**
     * Sets the bar and the text directly and taps submit; the submit answers asynchronously, so
     * callers wait on the server or a toast afterwards. Passing 0 stars leaves the bar unrated.
     */
    private static void rate(CommentDealActivity page, int stars, String text) {
        ((RatingBar) page.findViewById(R.id.rb_comment)).setRating(stars);
        ((EditText) page.findViewById(R.id.et_comment_rating)).setText(text);
        page.findViewById(R.id.btn_comment_deal_submit).performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void ratedCommentWithPhotoShowsInTheSellersEvaluationsAndItsDetail() throws Exception {
        String channelId = orderWaitingForRating();
        JSONObject order = DealDetailActivityTest.order(server, channelId);
        CommentDealActivity page = openRating(channelId);
        // the gallery hands the chosen picture back as it does for every picker
        File photo = TestSupport.jpeg("rated.jpg");
        MediaPicSelection selection = new MediaPicSelection();
        selection.setType(1);
        selection.setBeans(new ArrayList<MediaPicBean>(java.util.Collections.singletonList(new MediaPicBean(photo.getAbsolutePath()))));
        // Posting on the default EventBus is how the page receives the chosen picture here; idle()
        // lets it be handled before the submit reads the attached pictures.
        EventBus.getDefault().post(new EventMessage(EventType.EVENT_SELECTED_AVATAR, selection));
        TestSupport.idle();
        rate(page, 4, "师傅很准时，活干得很好");
        // The callable returns null while the server has no comment yet, and waitFor keeps polling
        // until it returns a value.
        final JSONArray comments = TestSupport.waitFor(new Callable<JSONArray>() {
            @Override
            public JSONArray call() {
                JSONArray c = server.data().getJSONArray("comments");
                return c != null && !c.isEmpty() ? c : null;
            }
        });
        // Four stars set on the bar are expected to be stored by the server as level 8.
        assertEquals(8, comments.getJSONObject(0).getIntValue("level"));
        // One side's rating leaves the order where it was; only after the seller also rates is
        // state 6 awaited, further down.
        assertEquals(5, order.getIntValue("state"));

        // the seller's home page opens his evaluations
        final EvaluationListActivity list = Robolectric.buildActivity(EvaluationListActivity.class,
                EvaluationListActivity.createIntent(RuntimeEnvironment.getApplication(), order.getString("sellerId"), null)).setup().get();
        // The evaluation list is a pull-to-refresh wrapper, so rows are read through its inner
        // ListView; the loop skips adapter items that are not EvaluationListItemNetBean.
        final ListView listView = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.evaluation_list_view)).getRefreshableView();
        EvaluationListItemNetBean item = TestSupport.waitFor(new Callable<EvaluationListItemNetBean>() {
            @Override
            public EvaluationListItemNetBean call() {
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    if (listView.getAdapter().getItem(i) instanceof EvaluationListItemNetBean) {
                        return (EvaluationListItemNetBean) listView.getAdapter().getItem(i);
                    }
                }
                return null;
            }
        });
        TestSupport.printScreen(list);
        assertEquals("师傅很准时，活干得很好", item.getCommentVOList().get(0).getComContent());
        String pic = item.getCommentVOList().get(0).getComPicUrlList().get(0);
        // Opening the stored URL checks that the server serves the uploaded picture: read()
        // returns -1 on an empty body, so a value of 0 or more means at least one byte came back.
        try (InputStream in = new URL(pic).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // Built from the list item itself instead of a tap, so the detail shows exactly what the
        // list received.
        EvaluationDetailActivity detail = Robolectric.buildActivity(EvaluationDetailActivity.class,
                EvaluationDetailActivity.createIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
        TestSupport.printScreen(detail);
        assertTrue(TestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("师傅很准时，活干得很好"));

        // the buyer can't rate the same order twice
        rate(openRating(channelId), 5, "");
        // Uses a fresh rating page on the same channel; the second submit must end in the
        // already-submitted toast.
        TestSupport.waitForToast(RuntimeEnvironment.getApplication().getString(R.string.comment_submit_failure_submitted));
        // Still one comment, so the refused submit stored nothing.
        assertEquals(1, server.data().getJSONArray("comments").size());

        // the seller rates too: the order is finished, with both comments on its detail
        TestSupport.login(server, DealDetailActivityTest.SELLER);
        rate(openRating(channelId), 5, "");
        TestSupport.waitFor(DealDetailActivityTest.stateIs(server, channelId, 6));
        DealDetailActivity finished = DealDetailActivityTest.openDetail(channelId, R.string.deal_over_finish);
        assertTrue(TestSupport.visibleTexts(finished.getWindow().getDecorView()).contains("师傅很准时，活干得很好"));

        // on the seller's page, the order's service (skill 1, made his) counts the buyer's rating only,
        // and its evaluations hold that one, with the seller's own as its reply
        server.data().getJSONArray("skills").getJSONObject(0).put("userId", order.getString("sellerId"));
        PeronalHomeActivity home = Robolectric.buildActivity(PeronalHomeActivity.class, PeronalHomeActivity.newIntent(
                RuntimeEnvironment.getApplication(), new DealSellerSkillBean(order.getString("sellerId")))).setup().get();
        // The count view exists before the data arrives, so the wait is on the service name being
        // shown; the lambda returns null until then.
        TextView count = TestSupport.waitFor(() -> TestSupport.findText(home.getWindow().getDecorView(), "日常保洁") == null
                ? null : (TextView) home.findViewById(R.id.tv_evaluate_count));
        // Two comments exist on the order, yet the count is "1": only the buyer's rating is
        // counted.
        assertEquals("1", count.getText().toString());
        home.findViewById(R.id.ll_evaluate).performClick();
        EvaluationListActivity skillList = TestSupport.follow(home, EvaluationListActivity.class);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) skillList.findViewById(R.id.evaluation_list_view)).getRefreshableView();
        // Returns null while the list is empty, so waitFor keeps polling until the first row has
        // loaded.
        EvaluationListItemNetBean only = TestSupport.waitFor(() -> rows.getAdapter().getCount() > 0 ? (EvaluationListItemNetBean) rows.getAdapter().getItem(0) : null);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("师傅很准时，活干得很好", only.getCommentVOList().get(0).getComContent());
        // One row holding two comment entries is how the reply is checked: the seller's comment is
        // nested in the buyer's row instead of forming a row of its own.
        assertEquals(2, only.getCommentVOList().size());
    }

    @Test
    public void commentWithoutStarsIsRefused() throws Exception {
        String channelId = orderWaitingForRating();
        CommentDealActivity page = openRating(channelId);
        // Zero stars with some text: the refusal must come from the missing stars alone.
        rate(page, 0, "没有选星级的一条评价内容");
        TestSupport.idle();
        assertEquals("请您选择星级后提交,谢谢", ShadowToast.getTextOfLatestToast());
        // Still empty only because orderWaitingForRating cleared the array; nothing was sent.
        assertTrue(server.data().getJSONArray("comments").isEmpty());
    }
}
