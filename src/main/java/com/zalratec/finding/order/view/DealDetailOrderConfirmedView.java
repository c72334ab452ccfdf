/*
 * Assembles the confirmed-order section from one DealDetailNetBean wrapped in a TypedValue and
 * splits it across child views. The remind text and prepay history come from the service info. The
 * basic info and service info views share one DealDetailHolder built from the base and service
 * info. The pay block receives the pay info, and the contact view receives the base bean. This
 * view shows or hides the prepay and pay blocks together with their dividers, and children are
 * resolved by @ViewInject in onFinishInflate after the two-argument constructor inflates the
 * layout.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.net.bean.OrderDetailPayInfoNetBean;
import com.zalratec.finding.net.bean.OrderDetailServiceInfoNetBean;
import com.zalratec.finding.net.bean.PrePayNoteVO;
import com.zalratec.finding.order.bean.DealDetailHolder;
import com.zalratec.finding.order.bean.TypedValue;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/** 订单详情已确认界面 */
public class DealDetailOrderConfirmedView extends LinearLayout implements
        ItemBindable {
    @ViewInject(R.id.ll_dealRemindView)
    private DealDetailOrderRemindView remindView;
    @ViewInject(R.id.ll_detailServiceInfo)
    private OrderDetailServiceInfoView serviceInfoView;

    @ViewInject(R.id.ll_basicInfo)
    private DealDetailOrderBasicInfoView basicInfoView;

    @ViewInject(R.id.v_divider_top_prpay_history)
    private View prepayDivider;
    @ViewInject(R.id.ll_prepay_history)
    private DealDetailPrepayHistoryView prepayHistoryView;
    @ViewInject(R.id.v_divider_top_payInfo)
    private View payDivider;
    @ViewInject(R.id.ll_order_payInfo)
    DealDetailOrderPayInfoView payInfoView;
    @ViewInject(R.id.ll_adverse_user_contact)
    DealDetailUserContactView contactView;
    private DealDetailHolder dealInfo;

    private Context context;

    public DealDetailOrderConfirmedView(Context context) {
        super(context);
    }

    public DealDetailOrderConfirmedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.deal_detail_order_confirmed_view, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL); // 设置布局为垂直方向
    }

    public DealDetailOrderConfirmedView(Context context, AttributeSet attrs,
            int defStyle) {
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
    public void bind(Object datas, int position) {
        // Any other kind of data, including null, is ignored, and the previous content and
        // visibility stay as they were.
        if (datas != null && datas instanceof TypedValue) {
            TypedValue multiItemData = (TypedValue) datas;
            DealDetailNetBean dealDetail = (DealDetailNetBean) multiItemData
                    .getData();
            if (dealDetail != null) {
                OrderDetailServiceInfoNetBean dealServiceInfo = dealDetail
                        .getOrderDetailServiceInfo();
                if (dealServiceInfo != null) {
                    // DealDetailOrderRemindView hides itself for a null or blank remind string, so
                    // no check is needed here.
                    remindView.bind(dealServiceInfo.getRemindInfo(), 0);
                    ArrayList<PrePayNoteVO> orderPrepayList = dealServiceInfo
                            .getPrePayList();
                    // Example: an empty prepay list hides both the history view and its top
                    // divider, so no stray separator is left behind.
                    if (orderPrepayList != null && !orderPrepayList.isEmpty()) {
                        prepayDivider.setVisibility(View.VISIBLE);
                        prepayHistoryView.setVisibility(VISIBLE);
                        prepayHistoryView.bind(orderPrepayList, 0);
                    } else {
                        prepayDivider.setVisibility(View.GONE);
                        prepayHistoryView.setVisibility(GONE);
                    }
                } else {
                    remindView.setVisibility(GONE);
                }
                // A new holder is built on every bind from the base bean and the possibly null
                // service info, with demand set to false. The same instance is then passed to both
                // views that follow; DealDetailOrderBasicInfoView shows fallback text when the
                // service info is null.
                dealInfo = new DealDetailHolder();
                dealInfo.setBase(dealDetail.getOrderDetailBase());
                dealInfo.setServiceInfo(dealServiceInfo);
                dealInfo.setDemand(false);
                basicInfoView.bind(dealInfo, 0);
                serviceInfoView.bind(dealInfo, 0);
                OrderDetailPayInfoNetBean payInfo = dealDetail
                        .getOrderDetailPayInfo();
                // The pay block and its divider are shown or hidden together.
                if (payInfo != null) {
                    payDivider.setVisibility(View.VISIBLE);
                    payInfoView.setVisibility(VISIBLE);
                    payInfoView.bind(payInfo, 0);
                } else {
                    payDivider.setVisibility(View.GONE);
                    payInfoView.setVisibility(GONE);
                }
                // The contact view receives the base bean directly, not the holder.
                contactView.bind(dealDetail.getOrderDetailBase(), 0);
            } else {
                // A TypedValue without a payload hides this whole section.
                this.setVisibility(GONE);
            }
        }
    }
}
