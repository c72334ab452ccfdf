/*
 * Lists an order's payment facts as title/value rows under a fixed header. On every non-null call,
 * bind clears the DealOrderInfoEntryGroup and then appends one entry for each non-blank field of
 * an OrderDetailPayInfoNetBean. Each row is created by entryGroup.addEntry(), whose returned entry
 * takes chained setTitle and setSubTitle calls.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.net.bean.OrderDetailPayInfoNetBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 订单支付信息的界面 */
public class DealDetailOrderPayInfoView extends LinearLayout implements
        ItemBindable {
    @ViewInject(R.id.tv_top_bar_title)
    protected TextView titleView;
    @ViewInject(R.id.entry_group_items)
    protected DealOrderInfoEntryGroup entryGroup;

    private OrderDetailPayInfoNetBean payInfo;
    private Context context;

    public DealDetailOrderPayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.deal_detail_pay_info_view, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public DealDetailOrderPayInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewUtils.inject(this, this);
        if (isInEditMode()) {
        }
    }

    @Override
    public void bind(Object data, int position) {
        // Null data leaves the header and any earlier rows untouched.
        if (data != null) {
            titleView.setText(App.getAppContext().getString(R.string.deal_order_info));
            // Clearing first keeps repeated binds from stacking duplicate rows. Data of another
            // type ends with only the header and no rows.
            entryGroup.removeAllViews();
            if (data instanceof OrderDetailPayInfoNetBean) {
                payInfo = (OrderDetailPayInfoNetBean) data;
                if (!StringUtil.isBlank(payInfo.getOrderId())) {
                    // Rows appear in a fixed order: order id, create time, finish time, pay time,
                    // pay state. The label goes in setTitle, the value in setSubTitle, and a
                    // blank value skips its row.
                    entryGroup.addEntry()
                            .setTitle(App.getAppContext().getString(R.string.deal_detail_orderid_colon))
                            .setSubTitle(payInfo.getOrderId());
                }
                if (!StringUtil.isBlank(payInfo.getOrderCreateDate())) {
                    entryGroup.addEntry()
                            .setTitle(App.getAppContext().getString(R.string.deal_detail_create_time_colon))
                            .setSubTitle(payInfo.getOrderCreateDate());
                }
                if (!StringUtil.isBlank(payInfo.getOrderFinishDate())) {
                    entryGroup.addEntry()
                            .setTitle(App.getAppContext().getString(R.string.deal_detail_service_done_time_colon))
                            .setSubTitle(payInfo.getOrderFinishDate());
                }
                if (!StringUtil.isBlank(payInfo.getOrderPayDate())) {
                    entryGroup.addEntry()
                            .setTitle(App.getAppContext().getString(R.string.deal_detail_paid_time_colon))
                            .setSubTitle(payInfo.getOrderPayDate());
                }
                // This is the only row whose label can come from the data: getPayInfoTitle is used
                // when it is not blank, and the deal_detail_pay_state_colon string otherwise.
                if (!StringUtil.isBlank(payInfo.getPayInfo())) {
                    String payTitle = payInfo.getPayInfoTitle();
                    if (StringUtil.isBlank(payTitle)) {
                        payTitle = App.getAppContext().getString(R.string.deal_detail_pay_state_colon);
                    }
                    entryGroup.addEntry().setTitle(payTitle).setSubTitle(payInfo.getPayInfo());
                }
            }
        }
    }
}
