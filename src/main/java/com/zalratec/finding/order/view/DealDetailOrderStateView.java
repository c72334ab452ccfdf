/*
 * Renders an order's progress as a disabled SeekBar with five stage labels. For any state code
 * outside the handled ones, it shows a closed message with an appeal button instead. bind takes an
 * OrderDetailBaseNetBean, either directly or wrapped in a TypedValue, and reads getOrderState. It
 * maps that state to a progress value in multiples of progressStep and to how many leading labels
 * are selected and coloured blue. Each handled state marks the labels from the first one up to its
 * own stage, so a later stage includes all earlier ones.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.order.bean.TypedValue;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 订单状态信息呈现的界面 */
public class DealDetailOrderStateView extends LinearLayout implements ItemBindable {
    @ViewInject(R.id.seekbar_process)
    private SeekBar progressBar; //状态的进度
    @ViewInject(R.id.ll_state)
    private View stateLayout; //状态布局

    @ViewInject(R.id.tv_deal_state_communicate)
    private TextView communicateText; //待沟通

    @ViewInject(R.id.tv_deal_state_unconfirm)
    private TextView unconfirmText; //待确认

    @ViewInject(R.id.tv_deal_state_unservice)
    private TextView  unserviceText; //待服务

    @ViewInject(R.id.tv_deal_state_unpay)
    private TextView unpayText; //待支付

    @ViewInject(R.id.tv_deal_state_unevaluate)
    private TextView unevaluateText; //待评价

    @ViewInject(R.id.ll_state_other)
    private View otherStateLayout;

    @ViewInject(R.id.tv_state_other)
    private TextView otherStateText;
    @ViewInject(R.id.tv_appeal_btn)
    private TextView appealButton;

    private OrderDetailBaseNetBean orderBase;
    /**
     * Progress added per stage. With 25, four steps reach 100, the SeekBar's default maximum
     * unless the layout sets another.
     */
    private int progressStep = 25;
    private Context context;

    public DealDetailOrderStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.deal_detail_order_state_view, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public DealDetailOrderStateView(Context context, AttributeSet attrs, int defStyle) {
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
        if (data == null) {
            this.setVisibility(GONE);
        } else {
            if (data instanceof OrderDetailBaseNetBean) {
                orderBase = (OrderDetailBaseNetBean) data;
            } else if (data instanceof TypedValue) {
                orderBase = (OrderDetailBaseNetBean) ((TypedValue) data).getData();
            } else {
                this.setVisibility(GONE);
                return;
            }
            if (orderBase == null) {
                this.setVisibility(GONE);
            } else {
                // Disabled so the bar only displays progress and cannot be dragged.
                progressBar.setEnabled(false);
                orderBase.getSource();
                int dealState = orderBase.getOrderState();
                // Every branch below sets the view visible again. The closed-state layout is reset
                // to GONE here, so it appears only in the last branch.
                this.setVisibility(GONE);
                otherStateLayout.setVisibility(GONE);
                // State 11: progress 0, and only the first label is selected.
                if(dealState==11){
                    this.setVisibility(VISIBLE);
                    progressBar.setProgress(0);
                    //待沟通选框
                    communicateText.setSelected(true);
                    communicateText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                }else if (dealState>=21 && dealState<=26) {
                    this.setVisibility(VISIBLE);
                    if(dealState==26){
                        progressBar.setProgress(0);
                    }else{
                        progressBar.setProgress(progressStep);
                    }
                    //待沟通选框
                    communicateText.setSelected(true);
                    communicateText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                } else if (dealState == 3) {
                    this.setVisibility(VISIBLE);
                    progressBar.setProgress(2 * progressStep);
                    //待沟通选框
                    communicateText.setSelected(true);
                    //待确认选框
                    unconfirmText.setSelected(true);
                    communicateText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unconfirmText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                } else if (dealState == 4 || dealState == 41) {
                    this.setVisibility(VISIBLE);
                    progressBar.setProgress(3 * progressStep);
                    //待沟通选框
                    communicateText.setSelected(true);
                    //待确认选框
                    unconfirmText.setSelected(true);
                    //待服务选框
                    unserviceText.setSelected(true);
                    
                    communicateText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unconfirmText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unserviceText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                } else if (dealState == 5) {
                    this.setVisibility(VISIBLE);
                    progressBar.setProgress(4 * progressStep);
                    //待沟通选框
                    communicateText.setSelected(true);
                    //待确认选框
                    unconfirmText.setSelected(true);
                    //待服务选框
                    unserviceText.setSelected(true);
                    //待支付选框
                    unpayText.setSelected(true);
                    
                    communicateText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unconfirmText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unserviceText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unpayText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                } else if (dealState == 6) {
                    this.setVisibility(VISIBLE);
                    progressBar.setProgress(4 * progressStep);
                    //待沟通选框
                    communicateText.setSelected(true);
                    //待确认选框
                    unconfirmText.setSelected(true);
                    //待服务选框
                    unserviceText.setSelected(true);
                    //待支付选框
                    unpayText.setSelected(true);
                    //待评价选框
                    unevaluateText.setSelected(true);
                    
                    communicateText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unconfirmText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unserviceText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unpayText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                    unevaluateText.setTextColor(App.getAppContext().getResources().getColor(R.color.deal_state_process_line_blue));
                } else { // 已关闭
                    // Any other code, for example 0 or 7, replaces the bar and stage labels with
                    // the closed text and attaches the appeal action.
                    this.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    stateLayout.setVisibility(GONE);
                    otherStateLayout.setVisibility(VISIBLE);
                    otherStateText.setText(App.getAppContext().getString(R.string.deal_state_close));
                    appealButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click creates a new OrderActionHelper from the context saved by
                            // the two-argument constructor, with null as the second argument, and
                            // opens its appeal dialog.
                            OrderActionHelper dealPresenter = new OrderActionHelper(context, null);
                            dealPresenter.showAppealDialog();
                        }
                    });
                }
            }
        }
    }
}
