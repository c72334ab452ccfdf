/*
 * Tests DetailedAddressActivity both on its own and as launched from DemandDetailActivity's post
 * form, against a Server shared by the class. The main test fills the form, follows the
 * started-for-result intent into the address screen and picks the first suggestion. It then passes
 * the result back by hand with receiveResult, posts the demand, and checks both the server's
 * newest demand and a freshly built detail screen. The other tests check that typed text with no
 * picked place is refused, and that a confirmed address is offered in the next instance's history.
 */
package com.zalratec.finding.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.location.bean.LocationInfo;
import com.zalratec.finding.order.DemandDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import server.Server;

/** DetailedAddressActivity from the demand form: the place and the detailed address go back to it. */
@RunWith(RobolectricTestRunner.class)
public class DetailedAddressActivityTest {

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
    public void chosenPlaceAndDetailComeBackToTheDemandFormAndArePosted() throws Exception {
        TestSupport.loginWithProfile(server, "13800000081", "周先生");
        DemandDetailActivity form = Robolectric.buildActivity(DemandDetailActivity.class,
                DemandDetailActivity.newPostIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSupport.idle();
        ((EditText) form.findViewById(R.id.title_comment)).setText("修水管");
        ((EditText) form.findViewById(R.id.et_comment)).setText("厨房水管漏水，需要上门修理");
        // Moves the form to its next step before the address row is clicked; idling lets that step
        // render first.
        form.findViewById(R.id.ll_right_btn).performClick();
        TestSupport.idle();
        form.findViewById(R.id.ll_address).performClick();

        // Robolectric does not launch the started activity, so the test reads the pending intent
        // and builds DetailedAddressActivity from it with the same extras.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(DetailedAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        DetailedAddressActivity address = Robolectric.buildActivity(DetailedAddressActivity.class, started.intent).setup().get();
        ((EditText) address.findViewById(R.id.et_location)).setText("国贸");
        // Idling lets the suggestion list fill from the typed text before its first row is
        // clicked.
        TestSupport.idle();
        LocationActivityTest.click((ListView) address.findViewById(R.id.sugg_list_view), 0);
        ((EditText) address.findViewById(R.id.et_address)).setText("3号楼2单元");
        address.findViewById(R.id.tv_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        Intent result = shadowOf(address).getResultIntent();
        LocationInfo chosen = (LocationInfo) result.getSerializableExtra("demand_bean");
        // The picked latitude is checked here and again in the posted demand, which ties the
        // server record to the chosen suggestion; 1e-6 absorbs floating-point rounding.
        assertEquals(39.9097, chosen.getLatitude(), 1e-6);

        // Hands the result back to the form as the system would on return, using the request
        // intent that was captured.
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, result);
        TestSupport.idle();
        assertEquals("国贸商城", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("3号楼2单元", ((EditText) form.findViewById(R.id.et_detail_address)).getText().toString());

        // the posted demand keeps them, and its detail shows them
        form.getSupportFragmentManager().findFragmentByTag("demandPostNextStepFragment").getView()
                .findViewById(R.id.tv_right_btn).performClick();
        // Yields null while no demand exists, otherwise the last one in the array, taken as the
        // one just posted; waitFor returns that object.
        JSONObject demand = TestSupport.waitFor(() -> server.data().getJSONArray("demands") == null || server.data().getJSONArray("demands").isEmpty() ? null
                : server.data().getJSONArray("demands").getJSONObject(server.data().getJSONArray("demands").size() - 1));
        assertEquals("国贸商城", demand.getString("address"));
        assertEquals("3号楼2单元", demand.getString("addressDetail"));
        // The demand stores lat as a string, so it is parsed before the tolerance comparison.
        assertEquals(39.9097, Double.parseDouble(demand.getString("lat")), 1e-6);
        final DemandDetailActivity detail = Robolectric.buildActivity(DemandDetailActivity.class,
                DemandDetailActivity.newDetailIntent(RuntimeEnvironment.getApplication(), demand.getString("id"))).setup().get();
        // The detail screen loads asynchronously; the wait ends once both the place and the
        // detailed address are among its visible texts.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(detail.getWindow().getDecorView()).containsAll(
                Arrays.asList("国贸商城", "3号楼2单元")) ? true : null);
    }

    @Test
    public void typedTextWithoutAPickedPlaceIsRefused() {
        DetailedAddressActivity address = Robolectric.buildActivity(DetailedAddressActivity.class,
                DetailedAddressActivity.newIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        ((EditText) address.findViewById(R.id.et_location)).setText("不存在的地方");
        TestSupport.idle();
        address.findViewById(R.id.tv_sure).performClick();
        assertEquals("抱歉，您输入的位置无法定位,请重新选择!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refusal must leave the screen open, and the toast text must match exactly.
        assertEquals(false, address.isFinishing());
    }

    @Test
    public void confirmedAddressIsOfferedFromTheHistoryNextTime() {
        ActivityController<DetailedAddressActivity> first = Robolectric.buildActivity(DetailedAddressActivity.class,
                DetailedAddressActivity.newIntent(RuntimeEnvironment.getApplication(), null)).setup();
        ((EditText) first.get().findViewById(R.id.et_location)).setText("王府井");
        TestSupport.idle();
        LocationActivityTest.click((ListView) first.get().findViewById(R.id.sugg_list_view), 0);
        ((EditText) first.get().findViewById(R.id.et_address)).setText("5层");
        first.get().findViewById(R.id.tv_sure).performClick();
        // The first instance is fully destroyed before the next is built, so the history can only
        // come from what the first one stored.
        first.pause().stop().destroy();

        DetailedAddressActivity next = Robolectric.buildActivity(DetailedAddressActivity.class,
                DetailedAddressActivity.newIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        ListView history = next.findViewById(R.id.detailed_address_list_view);
        // Clicking the first history row sets the result directly. The stored location is the
        // suggestion's full name, not the typed search text, and the detail typed earlier comes
        // back with it.
        LocationActivityTest.click(history, 0);
        LocationInfo chosen = (LocationInfo) shadowOf(next).getResultIntent().getSerializableExtra("demand_bean");
        assertEquals("王府井百货大楼", chosen.getLocation());
        assertEquals("5层", chosen.getAddressDatail());
    }
}
