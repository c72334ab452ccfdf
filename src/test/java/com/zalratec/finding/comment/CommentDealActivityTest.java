package com.zalratec.finding.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.comment.bean.CommentBean;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.EvaluationListItemNetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.photomodule.MediaPicSelection;
import com.zalratec.finding.thirdBean.EventType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class CommentDealActivityTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    /** The seller and the buyer log in; the server holds their order, which waits for rating. */
    private static CommentBean orderWaitingForRating() throws Exception {
        TestSupport.login(server, "13900000002");
        String seller = PersonalPrefs.getInstance().getUserId();
        TestSupport.login(server, "13900000001");
        JSONObject order = new JSONObject();
        order.put("id", "7");
        order.put("channelId", "7");
        order.put("buyerId", PersonalPrefs.getInstance().getUserId());
        order.put("sellerId", seller);
        order.put("state", 5);
        server.data().put("orders", new JSONArray());
        server.data().put("comments", new JSONArray());
        server.data().getJSONArray("orders").add(order);
        CommentBean bean = new CommentBean();
        bean.setChannelId("7");
        bean.setOrderId("7");
        bean.setCommentRole(1);
        bean.setTargetUserId(seller);
        bean.setTargetUserName("卖家");
        return bean;
    }

    @Test
    public void ratedCommentWithPhotoShowsInTheSellersEvaluationsAndItsDetail() throws Exception {
        CommentBean bean = orderWaitingForRating();
        CommentDealActivity page = Robolectric.buildActivity(CommentDealActivity.class,
                CommentDealActivity.createIntent(RuntimeEnvironment.getApplication(), bean)).setup().get();
        ((RatingBar) page.findViewById(R.id.rb_comment)).setRating(4);
        ((EditText) page.findViewById(R.id.et_comment_rating)).setText("师傅很准时，活干得很好");
        // the gallery hands the chosen picture back as it does for every picker
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rated.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaPicSelection selection = new MediaPicSelection();
        selection.setType(1);
        selection.setBeans(new ArrayList<MediaPicBean>(java.util.Collections.singletonList(new MediaPicBean(photo.getAbsolutePath()))));
        EventBus.getDefault().post(new EventMessage(EventType.EVENT_SELECTED_AVATAR, selection));
        TestSupport.idle();
        page.findViewById(R.id.btn_comment_deal_submit).performClick();
        final JSONArray comments = TestSupport.waitFor(new Callable<JSONArray>() {
            @Override
            public JSONArray call() {
                JSONArray c = server.data().getJSONArray("comments");
                return c != null && !c.isEmpty() ? c : null;
            }
        });
        assertEquals(8, comments.getJSONObject(0).getIntValue("level"));

        // the seller's home page opens his evaluations
        final EvaluationListActivity list = Robolectric.buildActivity(EvaluationListActivity.class,
                EvaluationListActivity.createIntent(RuntimeEnvironment.getApplication(), bean.getTargetUserId(), null)).setup().get();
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
        try (InputStream in = new URL(pic).openStream()) {
            assertTrue(in.read() >= 0);
        }

        EvaluationDetailActivity detail = Robolectric.buildActivity(EvaluationDetailActivity.class,
                EvaluationDetailActivity.createIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
        TestSupport.printScreen(detail);
        assertTrue(TestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("师傅很准时，活干得很好"));

        // the same order can't be rated twice
        CommentDealActivity again = Robolectric.buildActivity(CommentDealActivity.class,
                CommentDealActivity.createIntent(RuntimeEnvironment.getApplication(), bean)).setup().get();
        ((RatingBar) again.findViewById(R.id.rb_comment)).setRating(5);
        again.findViewById(R.id.btn_comment_deal_submit).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RuntimeEnvironment.getApplication().getString(R.string.comment_submit_failure_submitted)
                        .equals(ShadowToast.getTextOfLatestToast()) ? true : null;
            }
        });
        assertEquals(1, server.data().getJSONArray("comments").size());
    }

    @Test
    public void commentWithoutStarsIsRefused() throws Exception {
        CommentBean bean = orderWaitingForRating();
        CommentDealActivity page = Robolectric.buildActivity(CommentDealActivity.class,
                CommentDealActivity.createIntent(RuntimeEnvironment.getApplication(), bean)).setup().get();
        ((EditText) page.findViewById(R.id.et_comment_rating)).setText("没有选星级的一条评价内容");
        page.findViewById(R.id.btn_comment_deal_submit).performClick();
        TestSupport.idle();
        assertEquals("请您选择星级后提交,谢谢", ShadowToast.getTextOfLatestToast());
        assertTrue(server.data().getJSONArray("comments").isEmpty());
    }
}
