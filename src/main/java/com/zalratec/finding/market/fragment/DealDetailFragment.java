/*
 * Shows the detail page of one deal and the actions allowed on it. The fragment reads an order id,
 * a plan id and a source from its arguments, fetches the deal through NetReqManager.getDealDetail,
 * and passes the result to initData. initData turns the state code, the source and the login role
 * into a title, a set of bottom-bar buttons with labels, and a list of DealMultiItemData rows for
 * DealMultiItemAdapter. onClick picks an action by comparing the current button label with string
 * resources, so the labels set in initData decide what each tap does. Successful actions, and
 * several event-bus events, call refreshDealDate, which fetches and renders again;
 * mDealDetailNetBean keeps the last good response for all of them.
 */
package com.zalratec.finding.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.PageSwitchHelper;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.AfterCallDialog;
import com.zalratec.finding.common.customview.CommonDialog;
import com.zalratec.finding.common.customview.WaitingCallDialog;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.home.logic.HomePageHelper;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.market.DealDetailActivity;
import com.zalratec.finding.market.adapter.DealMultiItemAdapter;
import com.zalratec.finding.market.bean.DealMultiItemData;
import com.zalratec.finding.market.bean.DealOrderBaseInfoBean;
import com.zalratec.finding.market.bean.DealOrderUserTradeInfoBean;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.DealDetailBaseInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailBaseNetBean;
import com.zalratec.finding.net.bean.DealDetailBuyerInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailCommentNetBean;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.net.bean.DealDetailOtherBidSellersNetBean;
import com.zalratec.finding.net.bean.DealDetailPayInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailSellerInfoNetBean;
import com.zalratec.finding.net.wrapper.DealActionParams;
import com.zalratec.finding.pay.PayBean;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.personal.PhoneReceiver;
import com.zalratec.finding.personal.deal.MyDealPresenter;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 描述:约定详情主页面的fragment 
 **/
public class DealDetailFragment extends BaseFragment implements View.OnClickListener, PhoneReceiver.BRInteraction {

    /**
     * Bundle keys written by the two factory methods and read back in onCreateViewFinish.
     */
    private static final  String KEY_ORDER_ID = "orderId";
    private static final  String KEY_SOURCE_ID = "source";
    private static final  String KEY_PLAN_ID = "planId";
    private static final int REQUEST_CODE_ADDRESS = 1;
    //约定源
    private int mInParamsSource;
    /**
     * Required: when it is empty, onCreateViewFinish shows a toast and closes without sending any
     * request.
     */
    private String mInParamsOrderId;
    /**
     * The "0" is overwritten in onCreateViewFinish by the argument value, which is null for
     * fragments built with newInstance. A successful bid event can replace it later.
     */
    private String mInParamsPlanId = "0";

    //标题部分
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.ll_right_btn)
    private View ll_right_btn;

    //具体的内容显示
    @ViewInject(R.id.list_view)
    private ListView mListView;

    /**
     * initData hides this bar at the start of every render, and each state branch shows it again.
     * The visibility of the child buttons and their texts is never reset, so settings from one
     * render stay in later renders unless a branch sets them again.
     */
    @ViewInject(R.id.ll_bottom_action_bar)
    private View ll_bottom_action_bar;
    @ViewInject(R.id.ll_cancel)
    private View ll_cancel;
    /**
     * Its text chooses the action in onClick: new demand, revoke bid, or close.
     */
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.ll_modify)
    private View ll_modify;
    @ViewInject(R.id.tv_modify)
    private TextView tv_modify;
    @ViewInject(R.id.ll_accept)
    private View ll_accept;
    /**
     * Its text chooses between pay, evaluate, accept, bid and agree-to-modify in onClick.
     */
    @ViewInject(R.id.tv_accept)
    private TextView tv_accept;

    /**
     * Built again for each call attempt and dropped by clearWaitingCallDialog.
     */
    private WaitingCallDialog mWaitingCallDialog;
    /**
     * Replaced by the data of a telephone event before gotoPhone uses it.
     */
    private ChatBean chatBean = new ChatBean();
    private AfterCallDialog afterCallDialog;
    private String photo_path;
    String destUsrId = "";

    /**
     * One slot shared by the close, revoke-bid and cannot-bid dialogs; each of them dismisses the
     * old dialog before it replaces this one.
     */
    private CommonDialog mDealCommonDialog;
    
    @Override
    protected int getContentView() {
        return R.layout.deal_detail_fragment;
    }

    /**
     * Puts the order id, source and plan id into the arguments, which onCreateViewFinish reads
     * once the views exist.
     */
    public static DealDetailFragment newDealDetailInstance(Context context, String orderId, String planId, int source) {

        DealDetailFragment dealDetailFragment = new DealDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putInt(KEY_SOURCE_ID, source);
        bundle.putString(KEY_PLAN_ID, planId);
        dealDetailFragment.setArguments(bundle);
        return dealDetailFragment;
    }

    /**
     * Same as newDealDetailInstance but with no plan id, so the plan id read from the arguments is
     * null.
     */
    public static DealDetailFragment newInstance(Context context, String orderId, int source) {

        DealDetailFragment dealDetailFragment = new DealDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putInt(KEY_SOURCE_ID, source);
        dealDetailFragment.setArguments(bundle);
        return dealDetailFragment;
    }


    /**
     * Last non-null response from getDealDetail, null until the first success. Every action method
     * reads the current order, buyer and seller from it.
     */
    private DealDetailNetBean mDealDetailNetBean;
    private DealMultiItemAdapter mDealMultiItemAdapter;
    /**
     * Row list for the adapter. It is created on the first render and emptied before each render
     * or refresh.
     */
    private ArrayList<DealMultiItemData> mMultiDatas;
    private MyDealPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is used only for the click-to-call request. Registering with PhoneReceiver
        // lets sendAction close the waiting-call dialog; onDestroy removes the registration.
        presenter=new MyDealPresenter(getActivity());
        PhoneReceiver.addToMonitor(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //数据部分在完全初始化view之后进行
    @Override
    protected void onCreateViewFinish(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewFinish(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        mInParamsOrderId = arguments.getString(KEY_ORDER_ID);
        mInParamsPlanId = arguments.getString(KEY_PLAN_ID);
        // A missing source falls back to 1.
        mInParamsSource = arguments.getInt(KEY_SOURCE_ID, 1);
        
        if (StringUtil.isEmpty(mInParamsOrderId)) {
        	ToastUtils.showLong("约定id为空，无法获取约定详情！");
        	finish();
        } else {
        	getDetailData(mInParamsOrderId, mInParamsPlanId, mInParamsSource);
        }
    }

    @Override
    protected void finish() {
        // When a shared dialog is open, this call only closes that dialog and leaves the fragment
        // open. Callers such as initData and goToEvaluate therefore do not close the page while a
        // dialog is showing.
        if (mDealCommonDialog != null && mDealCommonDialog.isShowing()) {
            mDealCommonDialog.dismiss();
        } else {
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Removed before the superclass teardown so the receiver does not call back into a
        // destroyed fragment.
        PhoneReceiver.releaseMonitor(this);
        if (mDealCommonDialog != null && mDealCommonDialog.isShowing()) {
            mDealCommonDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Both buttons are dispatched by their label text rather than by state, so any new label
        // set in initData needs a matching branch here.
        switch (v.getId()) {
            case R.id.ll_cancel:
            	
            	// The new-demand label comes only from state 17. Opening the add-demand page also
            	// closes this one.
            	if (App.getAppContext().getString(R.string.deal_post_new_demand).equals(tv_cancel.getText())) {
            		HomePageHelper.goToAddDemandPage(getActivity());
            		finish();
            	} else if (App.getAppContext().getString(R.string.deal_revocation_bid).equals(tv_cancel.getText())) {
            		showRevocationBidConfirmDialog();
            	} else {
            		showCloseConfirmDialog();
            	}
                break;

            case R.id.ll_modify:

                gotoModifyDeal();
                break;

            case R.id.ll_accept:
            	if (App.getAppContext().getString(R.string.service_done).equals(tv_accept.getText())) {
            		LogUtils.setEvent(LogEnum.LOG_DEMANDDETAIL_COMPLETE);
                    gotoPay();
            	} else if (App.getAppContext().getString(R.string.deal_evaluate).equals(tv_accept.getText())) {
            		LogUtils.setEvent(LogEnum.LOG_DEMANDDETAIL_EVALUATION);
                    goToEvaluate();
                } else if (App.getAppContext().getString(R.string.deal_detail_accept_deal).equals(tv_accept.getText())) {
                	LogUtils.setEvent(LogEnum.LOG_DEMANDDETAIL_COMMIT);
                    goToAgree();
                } else if (App.getAppContext().getString(R.string.deal_I_want_to_bid).equals(tv_accept.getText())) {
                	LogUtils.setEvent(LogEnum.LOG_BID);
                    // The server flag decides whether the bid page opens or the post-a-skill
                    // prompt is shown.
                    DealDetailBaseInfoNetBean dealInfo = mDealDetailNetBean.getOrderDetailBaseInfo();
                    if (dealInfo.isCanBid()) {
                        gotoBid();
                    } else {
                        showCanNotBidDialog();
                    }
                } else if (App.getAppContext().getString(R.string.deal_agree_modify).equals(tv_accept.getText())) {
                    // Agreeing to a modification sends the same confirm request as accepting the
                    // deal.
                    goToAgree();
                }
            	break;
            case R.id.tv_back:
            	finish();
            	break;
            
        }
    }
    
    private void initData(DealDetailNetBean data) {
    	// Listeners are attached on every render, including the empty render after a failed first
    	// fetch.
    	tv_back.setOnClickListener(this);
    	// INVISIBLE rather than GONE, so the right button's space in the title bar is kept.
    	ll_right_btn.setVisibility(View.INVISIBLE);

        ll_cancel.setOnClickListener(this);
        ll_modify.setOnClickListener(this);
        ll_accept.setOnClickListener(this);
        
        clearData();
        ll_bottom_action_bar.setVisibility(View.GONE);
        
    	DealMultiItemData item;
        int dealState;
        // With null data, only the listeners are set and the bar stays hidden; the list adapter is
        // left as it was.
        if (data != null) {
            DealDetailBaseInfoNetBean dealDetailBaseInfoNetBean = data.getOrderDetailBaseInfo();
            DealDetailBaseNetBean dealDetailBaseNetBean = data.getOrderDetailBase();
            
            // A response with no base block is treated as a closed deal: a toast is shown and the
            // page closes.
            if (dealDetailBaseNetBean == null) {
            	ToastUtils.showLong("该约定已经关闭啦!");
            	finish();
            } else {
	            int source = dealDetailBaseNetBean.getSource();
	            // In this code role 1 is the buyer who posted the order and role 2 is the seller.
	            int loginRole = data.getOrderDetailBase().getLoginRole();
	            dealState = dealDetailBaseNetBean.getOrderState();
	            
	            if (mMultiDatas != null) {
	                mMultiDatas.clear();
	            } else {
	            	mMultiDatas = new ArrayList<DealMultiItemData>();
	            }
	
	            DealDetailBuyerInfoNetBean buyer = data.getOrderDetailBuyerInfo();
	            DealDetailPayInfoNetBean payInfo = data.getOrderDetailPayInfo();
	            // Only source 2 with a non-null list takes the first bidder, and a null result is
	            // possible when that list is empty. Any other case, including source 2 with a null
	            // list, uses the market seller.
	            DealDetailSellerInfoNetBean seller = null; 
	            ArrayList<DealDetailSellerInfoNetBean> listSellers = data.getOrderDetailSellerInfoByCustomization();
	            if (source == 2 && listSellers != null) {
	            	if (!listSellers.isEmpty()) {
	            		seller = listSellers.get(0);
	            	}
	            } else { //不区分为集市购买还是非集市购买
	            	seller = data.getOrderDetailSellerInfoByMarket();
	            }
	            
	            // States 11 to 18 are the pending states handled here; every other state goes to
	            // the branch at the else below, which covers 2 to 6.
	            if (dealState >= 11 && dealState <= 18) { //面议
	                tv_title.setText(App.getAppContext().getString(R.string.deal_unconfirm));
	                
	                //可以显示所有的个定制的service竞标者
	            	if (source == 2) {
	            		// State 13 for source 2: the buyer sees only a close-demand button; any
	            		// other role sees a single red bid button.
	            		if (dealState == 13) {
		            		if (loginRole == 1) {
		            			ll_bottom_action_bar.setVisibility(View.VISIBLE);
		            			ll_modify.setVisibility(View.GONE);
		                    	ll_accept.setVisibility(View.GONE);
		            			tv_cancel.setText(App.getAppContext().getString(R.string.close_demand));
		            		} else {
		            			ll_bottom_action_bar.setVisibility(View.VISIBLE);
		            			ll_cancel.setVisibility(View.GONE);
		            			ll_modify.setVisibility(View.GONE);
		            			tv_accept.setText(App.getAppContext().getString(R.string.deal_I_want_to_bid));
		            			ll_accept.setBackgroundResource(R.drawable.deal_detail_red_single_button_selector);
		                    	tv_accept.setTextColor(App.getAppContext().getResources().getColor(R.color.white));
		            		}
		            	} else if (dealState == 14) {
		            		// State 14: the buyer is asked to choose a bidder and may close the
		            		// demand; the seller waits and can revoke its own bid.
		            		if (loginRole == 1) {
		            			tv_title.setText(App.getAppContext().getString(R.string.deal_need_select_bid));
		            			ll_bottom_action_bar.setVisibility(View.VISIBLE);
		            			ll_modify.setVisibility(View.GONE);
		            			ll_accept.setVisibility(View.GONE);
		            			tv_cancel.setText(App.getAppContext().getString(R.string.close_demand));
		            		} else if (loginRole == 2) {
		            			tv_title.setText(App.getAppContext().getString(R.string.deal_wait_select_seller));
		            			ll_bottom_action_bar.setVisibility(View.VISIBLE);
		            			ll_accept.setVisibility(View.GONE);
		            			ll_modify.setVisibility(View.GONE);
		            			
		            			//卖家可以撤销竞标
		            			ll_cancel.setVisibility(View.VISIBLE);
		            			tv_cancel.setText(App.getAppContext().getString(R.string.deal_revocation_bid));
		            		}
		            	} else if (dealState == 15) {
		            		// States 15 and 18 show only a title and no buttons.
		            		tv_title.setText(App.getAppContext().getString(R.string.deal_bid_full));
		            		ll_bottom_action_bar.setVisibility(View.GONE);
		            	} else if (dealState == 16) {
		            		tv_title.setText(App.getAppContext().getString(R.string.deal_wait_review));
		            		ll_bottom_action_bar.setVisibility(View.VISIBLE);
		            		ll_modify.setVisibility(View.GONE);
		        			ll_accept.setVisibility(View.GONE);
		        			tv_cancel.setText(App.getAppContext().getString(R.string.close_demand));
		            	} else if (dealState == 17) {
		            		tv_title.setText(App.getAppContext().getString(R.string.deal_not_pass));
		            		ll_bottom_action_bar.setVisibility(View.VISIBLE);
		            		ll_modify.setVisibility(View.GONE);
		        			ll_accept.setVisibility(View.GONE);
		        			tv_cancel.setText(App.getAppContext().getString(R.string.deal_post_new_demand));
		            	} else if (dealState == 18) {
		            		tv_title.setText(App.getAppContext().getString(R.string.deal_bid_backout));
		            		ll_bottom_action_bar.setVisibility(View.GONE);
		            	} else if (dealState == 12) {
		            		// State 12: the buyer agrees to the change through the accept button,
		            		// and the other party can modify again. The buyer's accept button
		            		// keeps whatever visibility an earlier render gave it.
		            		ll_bottom_action_bar.setVisibility(View.VISIBLE);
		                    tv_cancel.setText(App.getAppContext().getString(R.string.close_deal));
		                    if (loginRole == 1) {
		                        ll_modify.setVisibility(View.GONE);
		                        tv_accept.setText(App.getAppContext().getString(R.string.deal_agree_modify));
		                    } else {
		                        ll_modify.setVisibility(View.VISIBLE);
		                        ll_accept.setVisibility(View.GONE);
		                    }
		            	} 
	            		
		            	//订单状态
		                DealOrderBaseInfoBean orderBaseInfo = new DealOrderBaseInfoBean();
		            	orderBaseInfo.setDealBase(dealDetailBaseNetBean);
		            	orderBaseInfo.setDealBaseInfo(dealDetailBaseInfoNetBean);

	                    //定制 买家信息
	                    if(buyer!=null){
	                        // Placed at index 0; the list was just emptied, so the buyer row comes
	                        // first and the seller rows are added after it.
	                        item=new DealMultiItemData(5,"",buyer);
	                        item.setOrderBaseInfo(orderBaseInfo);
	                        mMultiDatas.add(0,item);
	                    }
		            	//小二的推荐语
	                    if(loginRole == 1){
	                    	//发单者（买家）查看所有竞标的卖家
	                    	if (listSellers != null) {
	                            // The buyer gets one type-0 row for each bidder.
	                            for (DealDetailSellerInfoNetBean listSeller : listSellers) {
	                                item = new DealMultiItemData(0, App.getAppContext().getString(R.string.seller_remark), listSeller);
	                                item.setOrderBaseInfo(orderBaseInfo);
	                                mMultiDatas.add(item);
	                            }
								// Clearing seller stops the single-seller block below from adding
								// the first bidder a second time. For state 13 with role 1, this
								// also means the type-4 row is appended after the bidder rows.
								seller = null;
	                        }
	                    } else {
	                    	// A non-buyer sees the other bidders grouped into one type-1 row,
	                    	// added only when the server sent that list.
	                    	ArrayList<DealDetailOtherBidSellersNetBean> groupSellers = data.getOrderDetailBidInfo();
	                		if (groupSellers != null) { 
	                	    	mMultiDatas.add(new DealMultiItemData(1, App.getAppContext().getString(R.string.seller_remark), groupSellers));   
	                		}
	                    }
	            	} else {	//集市的单品
		            	// Source other than 2: only states 11 and 12 change the bar; state 11
		            	// shows only close to the buyer and the default bar to anyone else.
		            	if (dealState == 11) {
			            	if (loginRole == 1) {
			            		ll_bottom_action_bar.setVisibility(View.VISIBLE);
			                    ll_cancel.setVisibility(View.VISIBLE);
			                    ll_modify.setVisibility(View.GONE);
			                    ll_accept.setVisibility(View.GONE);
			                    tv_cancel.setText(App.getAppContext().getString(R.string.close_deal));
			            	} else {
			            		ll_bottom_action_bar.setVisibility(View.VISIBLE);
			            	}
			            	
			            } else if (dealState == 12){
			            	ll_bottom_action_bar.setVisibility(View.VISIBLE);
			            	ll_cancel.setVisibility(View.VISIBLE);
			            	if (loginRole == 1) {
			            		ll_modify.setVisibility(View.GONE);
			                    tv_accept.setText(App.getAppContext().getString(R.string.deal_agree_modify));
			            	} else {
			            		ll_modify.setVisibility(View.VISIBLE);
			            		ll_accept.setVisibility(View.GONE);
			            	}
			            } 

		            	DealOrderBaseInfoBean orderBaseInfoBean = new DealOrderBaseInfoBean();
		            	orderBaseInfoBean.setDealBase(dealDetailBaseNetBean);
		            	orderBaseInfoBean.setDealBaseInfo(dealDetailBaseInfoNetBean);
		            	// The type-7 row holds only the order base info and is put at the top,
		            	// ahead of the buyer row.
		            	item = new DealMultiItemData(7, "", null);
		            	item.setOrderBaseInfo(orderBaseInfoBean);
		            	mMultiDatas.add(0, item);
		            	
		            	//定制 买家信息
	                    if(buyer!=null){
	                        item=new DealMultiItemData(5,"",buyer);
	                        item.setOrderBaseInfo(orderBaseInfoBean);
	                        mMultiDatas.add(item);
	                    }
	            	}
		            //卖家信息
		            if(seller!=null){
		            	//卖家在状态11时不显示自己的信息
		            	if(!(loginRole==2&&dealState==11)){
		            		// Appended for both sources, except for a seller viewing state 11.
		            		// Each such row gets its own order-info object.
		            		item=new DealMultiItemData(0,App.getAppContext().getString(R.string.seller_remark),seller);
			                DealOrderBaseInfoBean orderBaseInfo = new DealOrderBaseInfoBean();
			            	orderBaseInfo.setDealBase(dealDetailBaseNetBean);
			            	orderBaseInfo.setDealBaseInfo(dealDetailBaseInfoNetBean);
			            	item.setOrderBaseInfo(orderBaseInfo);
			                mMultiDatas.add(item);
		            	}
		            }else{
		            	// With no seller, only a buyer at state 13 gets a type-4 placeholder row.
		            	if(dealState == 13 && loginRole == 1){
		            		mMultiDatas.add(new DealMultiItemData(4, App.getAppContext().getString(R.string.seller_remark), null));
		            	}
		            }
	            } else {
		        	// Final or active states: 2 lets the seller cancel or modify and shows the
		        	// buyer a pay button; 3 lets either side evaluate; 4 to 6 only change the
		        	// title.
		        	if (dealState == 2) {
		        		tv_title.setText(App.getAppContext().getString(R.string.deal_wait_service));
		        		ll_bottom_action_bar.setVisibility(View.VISIBLE);
		        		if (2 == loginRole) {
		        			ll_cancel.setVisibility(View.VISIBLE);
		        			ll_modify.setVisibility(View.VISIBLE);
		        			ll_accept.setVisibility(View.GONE);
		        		} else if (1 == loginRole) {
		        			ll_cancel.setVisibility(View.GONE);
		        			ll_modify.setVisibility(View.GONE);
		        			ll_accept.setVisibility(View.VISIBLE);
		        			tv_accept.setText(App.getAppContext().getString(R.string.service_done));
		        			ll_accept.setBackgroundResource(R.drawable.deal_detail_red_single_button_selector);
		                	tv_accept.setTextColor(App.getAppContext().getResources().getColor(R.color.white));
		        		}
		        	} else if (dealState == 3) {
		        		tv_title.setText(App.getAppContext().getString(R.string.deal_wait_evaluate));
		        		ll_bottom_action_bar.setVisibility(View.VISIBLE);
		        		ll_cancel.setVisibility(View.GONE);
		        		ll_modify.setVisibility(View.GONE);
		        		ll_accept.setVisibility(View.VISIBLE);
		        		tv_accept.setText(App.getAppContext().getString(R.string.deal_evaluate));
		        		ll_accept.setBackgroundResource(R.drawable.deal_detail_red_single_button_selector);
		            	tv_accept.setTextColor(App.getAppContext().getResources().getColor(R.color.white));
		        	} else if (dealState == 4) {
		        		tv_title.setText(App.getAppContext().getString(R.string.deal_over_finish));
		        		ll_bottom_action_bar.setVisibility(View.GONE);
		        	} else if (dealState == 5) {
		        		tv_title.setText(App.getAppContext().getString(R.string.deal_over_close));
		        		ll_bottom_action_bar.setVisibility(View.GONE);
		        	} else if (dealState == 6) {
		        		tv_title.setText(App.getAppContext().getString(R.string.deal_over_fail_tobe_chosen));
		        		ll_bottom_action_bar.setVisibility(View.GONE);
		        	}
		    	            
		            // Row order for these states is order state first, then one trade row with
		            // buyer, seller and payment, then one type-3 row for each comment.
		            DealMultiItemData orderStateInfo = new DealMultiItemData(7, "", null);
		        	DealOrderBaseInfoBean orderBaseInfoBean = new DealOrderBaseInfoBean();
		        	orderBaseInfoBean.setDealBase(dealDetailBaseNetBean);
		        	orderBaseInfoBean.setDealBaseInfo(dealDetailBaseInfoNetBean);
		            orderStateInfo.setOrderBaseInfo(orderBaseInfoBean);
		            mMultiDatas.add(0, orderStateInfo);

		            DealOrderUserTradeInfoBean tradeInfoBean = new DealOrderUserTradeInfoBean();
		            tradeInfoBean.setBuyer(buyer);
		            tradeInfoBean.setSeller(seller);
		            tradeInfoBean.setPayInfo(payInfo);
		            DealMultiItemData tradeItemData = new DealMultiItemData(6, "", tradeInfoBean);
		            tradeItemData.setOrderBaseInfo(orderBaseInfoBean);
		            mMultiDatas.add(tradeItemData);

		            ArrayList<DealDetailCommentNetBean> evaluates = data.getOrderDetailCommentList();
		            if (evaluates != null) {
		                for (DealDetailCommentNetBean comment : evaluates) {
		                	mMultiDatas.add(new DealMultiItemData(3, App.getAppContext().getString(R.string.deal_evaluate_info), comment));
		                }
		            }
	            }
	            
	            // A new adapter is built on every render instead of notifying the old one.
	            mDealMultiItemAdapter = new DealMultiItemAdapter(getActivity(), mMultiDatas);
	            mListView.setAdapter(mDealMultiItemAdapter);
	        }
        }
    }

    /**
     * Shows the loading dialog, which each callback dismisses before it acts.
     */
    private void getDetailData(String orderId, String planId, int source) {
    	showLoadingDialog();
        NetReqManager.getDealDetail(getActivity(), orderId, planId, source, new UICallBack() {
            @Override
            public void onLoadingFailure(String err, int errorCode) {
                dismissLoadingDialog();
                if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                    showLoginInvalidateDialog(errorCode);
                } else {
                    ToastUtils.showLong(err);
                }
                // On failure the page renders again from the cached response, which keeps the last
                // good data visible. On the first load the cache is null, so only an empty page
                // with a hidden bar appears.
                initData(mDealDetailNetBean);
            }

            @Override
            public void onLoadingSuccess(Object o) {
                dismissLoadingDialog();
                mDealDetailNetBean = (DealDetailNetBean) o;
                if (mDealDetailNetBean != null) {
                	initData(mDealDetailNetBean);
                } else {
                	ToastUtils.showLong("获取约定信息失败");
                	finish();
                }
            }
        });
    }

    /**
     * Asking the user to confirm is the only way to reach gotoCloseDeal.
     */
    private void showCloseConfirmDialog() {
    	if(mDealCommonDialog != null && mDealCommonDialog.isShowing()) {
    		mDealCommonDialog.dismiss();
    	}
        mDealCommonDialog = new CommonDialog(getActivity());
        mDealCommonDialog.setContent(App.getAppContext().getString(R.string.deal_close_deal_comfirm));
        mDealCommonDialog.setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCommonDialogClickSure() {
                gotoCloseDeal();
            }

            @Override
            public void onCommonDialogClickCancel() {

            }
        });
        mDealCommonDialog.show();
    }

    /**
     * Sends the cancel request for the cached order with the buyer id and login role; the seller
     * id depends on source and role as shown below.
     */
    private void gotoCloseDeal() {
    	showLoadingDialog();
    	DealDetailBaseNetBean dealBaseBean = mDealDetailNetBean.getOrderDetailBase();
    	DealDetailBuyerInfoNetBean buyerBean = mDealDetailNetBean.getOrderDetailBuyerInfo();
    	int loginRole = dealBaseBean.getLoginRole();
    	int source = dealBaseBean.getSource();
    	DealActionParams params = new DealActionParams();
    	params.setOrderId(dealBaseBean.getOrderId());
    	params.setBuyerId(buyerBean.getBuyerId());
    	
    	// Example: source 2 with role 1 sends seller "0", and source 1 with role 2 sends the
    	// market seller's id. Any other pair sends no seller id at all.
    	if(source == 2 && loginRole == 1) {
    		params.setSellerId("0");
    	} else if(source == 1 && loginRole == 2){
    		DealDetailSellerInfoNetBean sellerBean = mDealDetailNetBean.getOrderDetailSellerInfoByMarket();
    		params.setSellerId(sellerBean.getSellerId());
    	} 
    	params.setLoginRole(dealBaseBean.getLoginRole());
    
    	// Only success refreshes the page; a failure keeps the current render and shows the server
    	// message or a generic error.
    	NetReqManager.dealCancel(getActivity(), params, new UICallBack() {
            @Override
            public void onLoadingFailure(String err, int errorCode) {
            	dismissLoadingDialog();
                if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                    showLoginInvalidateDialog(errorCode);
                } else {
                    if (StringUtil.isEmpty(err)) {
                        ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                    } else {
                        ToastUtils.showLong(err);
                    }
                }
            }

            @Override
            public void onLoadingSuccess(Object o) {
                dismissLoadingDialog();
                if (o != null) {
                    ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_success));
                    refreshDealDate();
                } else {
                    ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                }
            }
        }, 0);
    }

    private void showRevocationBidConfirmDialog() {
    	if(mDealCommonDialog != null && mDealCommonDialog.isShowing()) {
    		mDealCommonDialog.dismiss();
    	}
        mDealCommonDialog = new CommonDialog(getActivity());
        mDealCommonDialog.setContent(App.getAppContext().getString(R.string.deal_close_deal_comfirm));
        mDealCommonDialog.setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCommonDialogClickSure() {
                gotoRevocationBid();
            }

            @Override
            public void onCommonDialogClickCancel() {

            }
        });
        mDealCommonDialog.show();
    }
    
    /**
     * Sends the bid cancellation using the first customization seller's id and plan id, so this
     * needs a non-empty seller list.
     */
    private void gotoRevocationBid() {
    	DealDetailBaseNetBean dealBaseBean = mDealDetailNetBean.getOrderDetailBase();
    	DealDetailBuyerInfoNetBean buyerBean = mDealDetailNetBean.getOrderDetailBuyerInfo();
    	ArrayList<DealDetailSellerInfoNetBean> sellerList = mDealDetailNetBean.getOrderDetailSellerInfoByCustomization();
    	int loginRole = dealBaseBean.getLoginRole();

    	// For source 2 with no bidders, the user is sent to the deal list instead.
    	if (dealBaseBean.getSource() == 2 && (sellerList == null || sellerList.isEmpty())) {
    		ToastUtils.showLong("请到我的约定列表进行操作~");    		
    		return;
    	}
    	
    	// The loading dialog is shown only after the guard, so the early return does not need to
    	// dismiss it.
    	showLoadingDialog();
    	DealActionParams params = new DealActionParams();
    	params.setOrderId(dealBaseBean.getOrderId());
    	params.setSellerId(sellerList.get(0).getSellerId());
    	params.setPlanId(sellerList.get(0).getSellerPlanId());
    	params.setLoginRole(loginRole);
    
    	NetReqManager.dealBidCancel(getActivity(), params, new UICallBack() {
            @Override
            public void onLoadingFailure(String err, int errorCode) {
            	dismissLoadingDialog();
                if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                    showLoginInvalidateDialog(errorCode);
                } else {
                    if (StringUtil.isEmpty(err)) {
                        ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                    } else {
                        ToastUtils.showLong(err);
                    }
                }
            }

            @Override
            public void onLoadingSuccess(Object o) {
                dismissLoadingDialog();
                if (o != null) {
                    ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_success));
                    refreshDealDate();
                } else {
                    ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                }
            }
        });
    }
    
    /**
     * Event-bus handler: bid, selection, comment and change events fetch the deal again; a pay
     * result goes straight to evaluation; a telephone event starts a call.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()) {
        case EVENT_DEAL_SELECT_BID_SUCCESS:
        	refreshDealDate();
            break;
        case EVENT_COMMENT_FINISH:
            if (action.getData() != null) {
                refreshDealDate();
            }
            break;
        case EVENT_PAY_RESULT:
            goToEvaluate();
            break;
        case EVENT_DEAL_TEL_FROM_VIEW_FRAGMENT:
            // The event data must be a ChatBean, because it is cast without a check.
            chatBean = (ChatBean) action.data;
            gotoPhone(chatBean);
            break;
        case EVENT_DEAL_LOGINTOKEN_INVALID:
            showLoginInvalidateDialog(NetErrorCodes.LOGIN_TOKEN_INVALIDATE);
            break;
        case EVENT_DEAL_BID_SUCCESS:
            // A bid event can carry the new plan id. getPlanId falls back to this field when no
            // cached seller matches.
            if (action.getData() != null) {
                mInParamsPlanId = String.valueOf(action.getData());
            }
            refreshDealDate();
            break;
        case EVENT_CHANGE_DEAL_FINISH :
        	refreshDealDate();
            break;
        }
    }

    /**
     * A null seller does nothing. The local destUsrId hides the field of the same name.
     */
    private void gotoPhone(ChatBean seller) {
        if (seller != null) {
            String destUsrId = seller.getUserId();
            if (StringUtil.isEmpty(destUsrId)) {
                ToastUtils.showLong("获取对方用户Id失败");
                return;
            } else {
                showWaitingCallDialog(seller);
            }
        }
    }

    /**
     * Builds the gallery intent from the given list and starts it from the context passed in, not
     * from this fragment.
     */
    public void pickGallery(Context context, ArrayList<MediaPicBean> path) {
        Intent intent = GalleryActivity.onNewIntent(context, 9, 5, path);
        context.startActivity(intent);
    }

    //服务结束，跳转支付页面
    private void gotoPay() {
    	// Does nothing before the first successful fetch.
    	if (mDealDetailNetBean != null) {
    		DealDetailBaseNetBean dealBaseBean = mDealDetailNetBean.getOrderDetailBase();
    		DealDetailBuyerInfoNetBean buyerBean = mDealDetailNetBean.getOrderDetailBuyerInfo();
    		DealDetailSellerInfoNetBean sellerBean;

			// Source 1 pays the market seller; any other source pays the first customization
			// seller, and an empty list stops with an error toast.
			if(dealBaseBean.getSource() == 1) {
				sellerBean = mDealDetailNetBean.getOrderDetailSellerInfoByMarket();
			}else {
				ArrayList<DealDetailSellerInfoNetBean> customSellers = mDealDetailNetBean.getOrderDetailSellerInfoByCustomization();
				if (customSellers == null || customSellers.isEmpty()) {
					ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
					return;
				}
				sellerBean = customSellers.get(0);
			}
			
			PayBean payBean = new PayBean();
			payBean.setOrderId(dealBaseBean.getOrderId());
			payBean.setBuyerId(buyerBean.getBuyerId());
			payBean.setSellerId(sellerBean.getSellerId());
			PageSwitchHelper.gotoPay(getActivity(), payBean);
    	}
    }

    /**
     * Opens the evaluation page for the other party of the deal and then closes this page.
     */
    private void goToEvaluate() {
        String adverseHead = "", adverseUserId = "", adverseNick = "";
        DealDetailBuyerInfoNetBean buyerBean = mDealDetailNetBean.getOrderDetailBuyerInfo();
        DealDetailBaseNetBean dealDetailBaseNetBean = mDealDetailNetBean.getOrderDetailBase();
        
        int source = dealDetailBaseNetBean.getSource();
        int loginRole = dealDetailBaseNetBean.getLoginRole();
        
        // The buyer (role 1) evaluates the seller, chosen the same way as in gotoPay; any other
        // role evaluates the buyer.
        if (loginRole == 1) {
        	DealDetailSellerInfoNetBean sellerBean = null; 
        	if (source == 1) {
        		sellerBean = mDealDetailNetBean.getOrderDetailSellerInfoByMarket();
        	} else {
        		ArrayList<DealDetailSellerInfoNetBean> customSellers = mDealDetailNetBean.getOrderDetailSellerInfoByCustomization();
        		if (customSellers != null && customSellers.size() > 0) {
        			sellerBean = customSellers.get(0);
        		}
        	}
        	
        	if (sellerBean != null) {
        		adverseHead = sellerBean.getSellerHeadUrl();
        		adverseUserId = sellerBean.getSellerId();
                adverseNick = sellerBean.getSellerNick();
        	}
        } else {
        	adverseHead = buyerBean.getBuyerHeadUrl();
            adverseUserId = buyerBean.getBuyerId();
            adverseNick = buyerBean.getBuyerNick();
        }
        
    	// With no counterpart id, only a toast is shown and the page stays open.
    	if (StringUtil.isEmpty(adverseUserId)) {
    		ToastUtils.showLong("对方信息获取失败，无法进行评价！");
        } else {
        	HomePageHelper.goToEvaluateAdverse(getActivity(), dealDetailBaseNetBean.getOrderId(), adverseUserId, adverseHead, adverseNick);
        	finish();
        }
    }

    /**
     * Sends the confirm request used by both accept and agree-to-modify.
     */
    private void goToAgree() {
    	showLoadingDialog();
    	DealDetailBaseNetBean dealBaseBean = mDealDetailNetBean.getOrderDetailBase();
    	DealDetailBuyerInfoNetBean buyerBean = mDealDetailNetBean.getOrderDetailBuyerInfo();
    	int source = dealBaseBean.getSource();
    	DealActionParams params = new DealActionParams();
    	params.setOrderId(dealBaseBean.getOrderId());
    	params.setBuyerId(buyerBean.getBuyerId());
    	// Source 2 takes the plan and seller from the first bidder, and an empty list stops here.
    	// Because the loading dialog is already showing, this exit must dismiss it.
    	if(source == 2) {
    		ArrayList<DealDetailSellerInfoNetBean> sellerList = mDealDetailNetBean.getOrderDetailSellerInfoByCustomization();
    		if (sellerList == null || sellerList.isEmpty()) {
    			dismissLoadingDialog();
    			ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
    			return;
    		}
    		params.setPlanId(sellerList.get(0).getSellerPlanId());
    		params.setSellerId(sellerList.get(0).getSellerId());
    	}else if(source == 1) {
    		DealDetailSellerInfoNetBean sellerBean = mDealDetailNetBean.getOrderDetailSellerInfoByMarket();
    		params.setPlanId(sellerBean.getSellerPlanId());
    		params.setSellerId(sellerBean.getSellerId());
    		
    	}
    	
    	// A source other than 1 or 2 sends only the order id, buyer id and role.
    	params.setLoginRole(dealBaseBean.getLoginRole());
    	
        // The final argument is 2 here and 0 in gotoCloseDeal; its meaning is defined inside
        // NetReqManager.
        NetReqManager.dealConfirm(getActivity(), params, new UICallBack() {
            @Override
            public void onLoadingFailure(String err, int errorCode) {
            	dismissLoadingDialog();
                if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                    showLoginInvalidateDialog(errorCode);
                } else {
                    if (StringUtil.isEmpty(err)) {
                        ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                    } else {
                        ToastUtils.showLong(err);
                    }
                }
            }

            @Override
            public void onLoadingSuccess(Object o) {
            	dismissLoadingDialog();
                if (o != null) {
                    ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_success));
                    refreshDealDate();
                } else {
                    ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                }
            }
        }, 2);
    }

    /**
     * Confirming the dialog first checks PageSwitchHelper.isAllowToCall, then asks the presenter
     * to set up the call.
     */
    private void showWaitingCallDialog(final ChatBean seller) {
        mWaitingCallDialog = new WaitingCallDialog(getActivity(), R.style.CallBackDialog, new WaitingCallDialog.SureAction() {
            @Override
            public void sureAction() {
            	// When the call is not allowed, the dialog closes and the block-list message is
            	// shown.
            	boolean isAllow = PageSwitchHelper.isAllowToCall(getActivity(), seller.getUserId());
            	if (isAllow) {
            		presenter.clickTel(seller.getUserId(), new UICallBack() {
    	                @Override
    	                public void onLoadingFailure(String err, int errorCode) {
    	                	clearWaitingCallDialog();
    	                	if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
    	                        showLoginInvalidateDialog(errorCode);
    	                    } else {
    	                    	Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
    	                    }
    	                }
    	                @Override
    	                public void onLoadingSuccess(Object o) {
    	                	// Code "0" leaves the dialog open until sendAction or a later failure
    	                	// closes it. "1" and "2" show their toasts and close it, and any other
    	                	// code is ignored.
    	                	String code = (String)o;
    	                	switch (code) {
        						case "0":
        							break;
        						case "1":
        							ToastUtils.showLong(R.string.call_failed);
        							clearWaitingCallDialog();
        							break;
        						case "2":
        							ToastUtils.showLong(R.string.trouble_free);
        							clearWaitingCallDialog();
        							break;
    	                	}
    	                	
    	                }
    	            });
            	} else {
            		clearWaitingCallDialog();
            		Toast.makeText(getActivity(), getActivity().getString(R.string.black_list_has), Toast.LENGTH_SHORT).show();
            	}
            }
        });
        
        mWaitingCallDialog.show();
    }
    
    /**
     * The field is set to null only when the dialog was still showing.
     */
    private void clearWaitingCallDialog() {
		if(mWaitingCallDialog != null && mWaitingCallDialog.isShowing()) {
        	mWaitingCallDialog.dismiss();
            mWaitingCallDialog = null;
        }
	}

    /**
     * Empties the rows and fetches again. With a cached response it uses the cached order id, the
     * plan id from getPlanId and a fixed source of 1; without a cache it uses the original
     * arguments.
     */
    private void refreshDealDate() {
    	clearData();
    	if (mDealDetailNetBean != null) {
            DealDetailBaseNetBean dealBaseBean = mDealDetailNetBean.getOrderDetailBase();
            // Example: after the first load with source 2, each refresh requests source 1, and the
            // rendered branches follow the source the server returns.
            getDetailData(dealBaseBean.getOrderId(), getPlanId(), 1);
            
        } else { //没有本地缓存，就重新获取
        	getDetailData(mInParamsOrderId, mInParamsPlanId, mInParamsSource);
        }
    }
    
    //获取当前约定的planId
    private String getPlanId() {
    	// The argument or event plan id is the fallback when no seller is found.
    	String planId = mInParamsPlanId;
    	if (mDealDetailNetBean != null) {
        	DealDetailBaseNetBean dealDetailBaseNetBean = mDealDetailNetBean.getOrderDetailBase();
    		if (dealDetailBaseNetBean.getSource() == 1) {
    			DealDetailSellerInfoNetBean seller = mDealDetailNetBean.getOrderDetailSellerInfoByMarket();
    			if (seller != null) {
    				planId = seller.getSellerPlanId();
    			}
    		} else {
    			// For customization orders, this looks for the bidder whose id equals the
    			// logged-in user's id. Example: if the user is the second of three bidders, that
    			// bidder's plan id is used; if no bidder matches, the fallback stays.
    			ArrayList<DealDetailSellerInfoNetBean> customSellers = mDealDetailNetBean.getOrderDetailSellerInfoByCustomization();
    			if (customSellers != null) {
    				for (DealDetailSellerInfoNetBean item:  customSellers) {
    					if (item.getSellerId().equals(PersonalPrefersUtil.ins(getActivity()).getUserId())) {
    						planId = item.getSellerPlanId();
    						break;
    					}
    				}
    			}
    		}
		}
    	
    	return planId;
    }
    
    /**
     * Empties the shared row list; before the first render the list is null and nothing happens.
     */
    private void clearData() {
    	if(mMultiDatas != null){
            mMultiDatas.clear();
        }
    }
    
    /**
     * Shown when the server says the user cannot bid; confirming opens the publish-skill page.
     */
    private void showCanNotBidDialog() {
    	if(mDealCommonDialog != null && mDealCommonDialog.isShowing()) {
    		mDealCommonDialog.dismiss();
    	}
        mDealCommonDialog = new CommonDialog(getActivity());
        mDealCommonDialog.setContent(App.getAppContext().getString(R.string.deal_no_skill_to_bid));
        mDealCommonDialog.setBtnSureText(App.getAppContext().getString(R.string.btn_goto_post_skill));
        mDealCommonDialog.setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCommonDialogClickSure() {
                PageSwitchHelper.gotoPublishSkillActivity(getActivity());
            }

            @Override
            public void onCommonDialogClickCancel() {

            }
        });
        mDealCommonDialog.show();
    }
    
    /**
     * Bidding and modifying are handed to the host activity, and nothing happens when the host is
     * a different activity.
     */
    private void gotoBid() {
    	FragmentActivity act = getActivity();
    	if (act instanceof DealDetailActivity) {
    		DealDetailActivity dealDetailAct = (DealDetailActivity) act;
    		dealDetailAct.gotoBidDealPage(getActivity(), mDealDetailNetBean);
    	}
    }
    
    private void gotoModifyDeal() {
    	FragmentActivity act = getActivity();
    	if (act instanceof DealDetailActivity) {
    		DealDetailActivity dealDetailAct = (DealDetailActivity) act;
    		dealDetailAct.gotoModifyDealPage(getActivity(), mDealDetailNetBean);
    	}
    
    }
    
	@Override
	public void sendAction(String action) {
		clearWaitingCallDialog();
	}
    
}
