/*
 * Fills three DealDetailEntry rows (category, time and address) from a DealDetailHolder that
 * carries an order's base data and service info. bind accepts only a DealDetailHolder, and
 * bindDealInfo then picks the text for each row. When the time or address is blank, or when the
 * base or service info is missing, those rows fall back to the shared deal_agree_with_oppo_user
 * string. The category row is shown only when a category name exists. The address row's second
 * line carries the address detail only when the service info asks for it.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.net.bean.OrderDetailServiceInfoNetBean;
import com.zalratec.finding.order.bean.DealDetailHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 订单基本信息的界面 */
public class DealDetailOrderBasicInfoView extends LinearLayout implements ItemBindable {
    @ViewInject(R.id.entry_skill)
    private DealDetailEntry skillEntry;
    @ViewInject(R.id.entry_time)
    private DealDetailEntry timeEntry;
    @ViewInject(R.id.entry_address)
    private DealDetailEntry addressEntry;
    private DealDetailHolder dealInfo;
    private Context context;

    public DealDetailOrderBasicInfoView(Context context) {
        super(context);
    }

    public DealDetailOrderBasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the three entry rows into this view; the fields that point to them are filled
        // later, in onFinishInflate.
        LayoutInflater.from(context).inflate(
                R.layout.deal_detail_basic_info_view, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public DealDetailOrderBasicInfoView(Context context, AttributeSet attrs,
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
        // Null or unsupported data hides the whole view; a valid bind shows it again.
        if (datas == null) {
            this.setVisibility(GONE);
        } else if (datas instanceof DealDetailHolder) {
            this.setVisibility(VISIBLE);
            dealInfo = (DealDetailHolder) datas;
            bindDealInfo(dealInfo);
        } else {
            this.setVisibility(GONE);
        }
    }

    /** 数据绑定 */
    private void bindDealInfo(DealDetailHolder dealInfo) {
        if (dealInfo != null) {
            OrderDetailBaseNetBean orderDetailBase = dealInfo.getBase();
            OrderDetailServiceInfoNetBean orderDetailServiceInfo = dealInfo.getServiceInfo();
            // Both parts are needed: the category comes from the base bean, while time and address
            // come from the service info. If either part is null, the else branch shows only the
            // fallback time and address text.
            if (orderDetailBase != null && orderDetailServiceInfo != null) {
                // A blank category name hides the row; a present one shows it again.
                if (!StringUtil.isBlank(orderDetailBase.getCateName())) {
                    skillEntry.setVisibility(VISIBLE);
                    skillEntry.setIconResource(R.drawable.ic_face)
                            .setTitle(App.getAppContext().getString(R.string.category_colon))
                            .setSubTitle(orderDetailBase.getCateName());
                } else {
                    skillEntry.setVisibility(GONE);
                }
                // Example: a blank service date renders as the time label followed by the
                // deal_agree_with_oppo_user text rather than an empty value.
                String timeString = orderDetailServiceInfo.getServiceDate();
                if (StringUtil.isBlank(timeString)) {
                    timeString = App.getAppContext().getString(
                            R.string.deal_agree_with_oppo_user);
                }
                timeEntry.setIconResource(R.drawable.icon_time)
                        .setTitle(App.getAppContext().getString(R.string.time_colon))
                        .setSubTitle(timeString);
                String addressString = orderDetailServiceInfo.getAddress();
                if (StringUtil.isBlank(addressString)) {
                    addressString = App.getAppContext().getString(
                            R.string.deal_agree_with_oppo_user);
                }
                addressEntry.setIconResource(R.drawable.icon_location)
                        .setTitle(App.getAppContext().getString(R.string.address_colon))
                        .setSubTitle(addressString);
                // Passing an empty string to setSubTitle2 hides any address detail left over from
                // an earlier bind of this view.
                if (orderDetailServiceInfo.isShowAddressDetail()) {
                    addressEntry.setSubTitle2(orderDetailServiceInfo.getAddressDetail());
                } else {
                    addressEntry.setSubTitle2("");
                }
                // For orders whose base source equals 2, the fallback text is applied again to a
                // blank date or address. When the address is blank, the detail line is also
                // cleared, even if isShowAddressDetail asked for it to be shown.
                if (dealInfo.getBase() != null) {
                    int source = dealInfo.getBase().getSource();
                    dealInfo.getBase().getOrderState();
                    if (source == 2) {
                        //没有选择时间时，显示协商提示
                        if (StringUtil.isBlank(orderDetailServiceInfo.getServiceDate())) {
                            timeEntry.setSubTitle(App.getAppContext().getString(
                                    R.string.deal_agree_with_oppo_user));
                        }
                        //没有选择地点时，显示协商提示
                        if (StringUtil.isBlank(orderDetailServiceInfo.getAddress())) {
                            addressEntry.setSubTitle(
                                    App.getAppContext().getString(R.string.deal_agree_with_oppo_user))
                                    .setSubTitle2("");
                        }
                    }
                }
            } else {
                // The category row is hidden, and time and address get their icons and labels with
                // the fallback text as the value.
                skillEntry.setVisibility(GONE);
                timeEntry.setIconResource(R.drawable.icon_time)
                        .setTitle(App.getAppContext().getString(R.string.time_colon))
                        .setSubTitle(App.getAppContext().getString(
                                R.string.deal_agree_with_oppo_user));
                addressEntry.setIconResource(R.drawable.icon_location)
                        .setTitle(App.getAppContext().getString(R.string.address_colon))
                        .setSubTitle(App.getAppContext().getString(
                                R.string.deal_agree_with_oppo_user));
            }
        } else {
            // Same fallback rows as the branch above, for a null holder.
            skillEntry.setVisibility(GONE);
            timeEntry.setIconResource(R.drawable.icon_time)
                    .setTitle(App.getAppContext().getString(R.string.time_colon))
                    .setSubTitle(App.getAppContext().getString(
                            R.string.deal_agree_with_oppo_user));
            addressEntry.setIconResource(R.drawable.icon_location)
                    .setTitle(App.getAppContext().getString(R.string.address_colon))
                    .setSubTitle(App.getAppContext().getString(
                            R.string.deal_agree_with_oppo_user));
        }
    }
}
