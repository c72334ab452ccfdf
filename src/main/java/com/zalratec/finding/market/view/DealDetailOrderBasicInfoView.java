/*
 * Shows an order's category, service time and service address as three DealDetailEntry rows. It is
 * built from XML through the two-argument constructor, which inflates the layout; onFinishInflate
 * then injects the rows. onInitData takes a DealOrderBaseInfoBean and hides the whole block for
 * null or any other type. initBasicInfo fills the rows from the bean's deal base info: empty time
 * or address shows a fill-in placeholder, a modified time or address turns red, and for source 2
 * with an order state other than 16, empty time and address show the agree-with-seller text
 * instead. When the deal base info is null, the category row is hidden and both other rows show
 * that text.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.market.bean.DealOrderBaseInfoBean;
import com.zalratec.finding.net.bean.DealDetailBaseInfoNetBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 订单基本信息
 *
 */
public class DealDetailOrderBasicInfoView extends LinearLayout implements CustomViewInterface{

    private Context mContext;
    private DealOrderBaseInfoBean mOrderInfo;
    
    @ViewInject(R.id.entry_skill)
    private DealDetailEntry entry_skill;
    @ViewInject(R.id.entry_time)
    private DealDetailEntry entry_time;
    @ViewInject(R.id.entry_address)
    private DealDetailEntry entry_address;
    
    public DealDetailOrderBasicInfoView(Context context) {
        super(context);
    }

    public DealDetailOrderBasicInfoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public DealDetailOrderBasicInfoView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Inflating in the constructor puts the entry rows in place before onFinishInflate injects
        // them by id.
        LayoutInflater.from(context).inflate(R.layout.deal_detail_basic_info_view, this);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewUtils.inject(this, this);
        if(isInEditMode()){ return; }
    }
    
    @Override
    public void onInitData(Object datas, int position) {
        // Hiding on null, and on the wrong type below, stops a reused view from showing rows left
        // over from another order.
        if(datas==null){
            setVisibility(View.GONE);
            return;
        }
        if(datas instanceof DealOrderBaseInfoBean){
            mOrderInfo = (DealOrderBaseInfoBean) datas;
            setVisibility(View.VISIBLE);
            // mOrderInfo is stored before initBasicInfo because the source and state check at the
            // end of that method reads it.
            initBasicInfo(mOrderInfo.getDealBaseInfo());
        }else{
            setVisibility(View.GONE);
            return;
        }
    }
    
    /**
     * 技能-服务时间-服务地址
     * @param dealInfo
     */
    private void initBasicInfo(DealDetailBaseInfoNetBean dealInfo){
        if(dealInfo!=null){
            //技能
            if(!StringUtil.isEmpty(dealInfo.getCateName())){
                // The row is set visible again because an earlier call may have hidden it.
                entry_skill.setVisibility(View.VISIBLE);
                entry_skill.icon(R.drawable.icon_skill).title(App.getAppContext().getString(R.string.category_colon))
                        .subTitle(dealInfo.getCateName());
            }else{
                entry_skill.setVisibility(View.GONE);
            }
            //时间
            String timeString = dealInfo.getServiceDateStr();
            // This placeholder may still be replaced by the agree-with-seller text in the source
            // check further down.
            if(StringUtil.isEmpty(timeString)){
                timeString = App.getAppContext().getString(R.string.to_fill_in);
            }
            entry_time.icon(R.drawable.icon_time).title(App.getAppContext().getString(R.string.time_colon))
                        .subTitle(timeString);
            //地址
            String addressString = dealInfo.getAddress();
            if(StringUtil.isEmpty(addressString)){
                addressString = App.getAppContext().getString(R.string.to_fill_in);
            }
            entry_address.icon(R.drawable.icon_location).title(App.getAppContext().getString(R.string.address_colon))
                        .subTitle(addressString);
            //区分是否显示地址备注
            if(dealInfo.isShowAddressDetail()){
                // When no detail is shown, an empty string is passed instead, and subTitle2 hides
                // the second line for blank text, so no earlier detail remains visible.
                entry_address.subTitle2(dealInfo.getAddressDetail());
            }else{
                //先置为空
                entry_address.subTitle2("");
            }
            //区分服务时间 是否有改变
            if(dealInfo.isServiceDateModified()){
                entry_time.subTitleColor(R.color.red);
            }else {
                // The non-modified branch resets the colour to gray, so a reused row loses a red
                // set for an earlier order.
                entry_time.subTitleColor(R.color.gray_light);
            }
            //区分地址是否有改变
            if(dealInfo.isAddressModified()){
                // Both address lines are coloured together so the detail line matches the main
                // one.
                entry_address.subTitleColor(R.color.red).subTitleColor2(R.color.red);
            }else{
                entry_address.subTitleColor(R.color.gray_light).subTitleColor2(R.color.gray_light);
            }

            //来源为2且订单状态不为16时，空的服务时间、服务地址提示与卖家协商
            if(mOrderInfo.getDealBase() != null){
            	// This check runs after the placeholders and colours, so it replaces only the
            	// text. For example, source 2 with state 5 and an empty time shows the
            	// agree-with-seller text in the colour already chosen, while source 2 with state
            	// 16 keeps the fill-in placeholder.
            	int source = mOrderInfo.getDealBase().getSource();
            	int dealState = mOrderInfo.getDealBase().getOrderState();
            	if(source == 2 && dealState != 16){
            		//时间
            		if(StringUtil.isEmpty(dealInfo.getServiceDateStr())){
            			entry_time.subTitle(App.getAppContext().getString(R.string.deal_agree_with_seller));
            		}
                    //地址
                    if(StringUtil.isEmpty(dealInfo.getAddress())){
                        // The second line is cleared so that no address detail appears under the
                        // prompt.
                        entry_address.subTitle(App.getAppContext().getString(R.string.deal_agree_with_seller))
                                .subTitle2("");
                    }
            	}
            }        

        }else{
            // Without base info, this path skips the source and state check and shows the
            // agree-with-seller text for both rows.
            entry_skill.setVisibility(View.GONE);
            entry_time.icon(R.drawable.icon_time).title(App.getAppContext().getString(R.string.time_colon))
                    .subTitle(App.getAppContext().getString(R.string.deal_agree_with_seller));
            entry_address.icon(R.drawable.icon_location).title(App.getAppContext().getString(R.string.address_colon))
                    .subTitle(App.getAppContext().getString(R.string.deal_agree_with_seller));
        }
    }
}
