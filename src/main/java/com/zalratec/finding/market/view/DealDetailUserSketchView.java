/*
 * Shows one party of a deal, either buyer or seller, as a card with a portrait, a nickname,
 * read-only remark text and a horizontal strip of remark pictures, plus a contact bar for
 * chatting, phoning or selecting a bid. onInitData is the entry point: it stores the user bean and
 * the order info in mUserInfo and mOrderInfo, fills the card through initBuyerView or
 * initSellerView, then sets the contact bar through refreshContactbarView. The chat, phone and
 * select buttons read those two fields only when tapped, so they act on whatever the last
 * onInitData call supplied. Outcomes leave the view as toasts, EventBus events or page switches,
 * not as return values.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.PageSwitchHelper;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CircleImageView;
import com.zalratec.finding.common.customview.CommonDialog;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.common.customview.GridScrollViewAdapter;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.eventbus.EventbusAgent;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.market.bean.DealMultiItemData;
import com.zalratec.finding.market.bean.DealOrderBaseInfoBean;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.multiMedias.ImageUrlUtil;
import com.zalratec.finding.multiMedias.MediaAdapter;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.DealDetailBaseInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailBaseNetBean;
import com.zalratec.finding.net.bean.DealDetailBuyerInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailSellerInfoNetBean;
import com.zalratec.finding.net.wrapper.DealActionParams;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.zalratec.finding.utils.PicUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 买家信息, 卖家信息View
 *
 */

public class DealDetailUserSketchView extends LinearLayout implements CustomViewInterface {

    @ViewInject(R.id.ll_top_title)
    protected View ll_top_title;
    @ViewInject(R.id.tv_top_bar_title)
    protected TextView tv_top_bar_title;
    @ViewInject(R.id.civ_user_portrait)
    protected CircleImageView civ_user_portrait;
    @ViewInject(R.id.tv_user_name)
    protected TextView tv_user_name;
    @ViewInject(R.id.et_comment)
    protected EditText et_comment;
    @ViewInject(R.id.gridview)
    protected GridView gridview;

    String nickName = "";
    String headUrl = "";

    @ViewInject(R.id.ll_contract_bar)
    protected View ll_contract_bar;
    @ViewInject(R.id.iv_chat)
    private ImageView iv_chat;
    @ViewInject(R.id.iv_phone)
    private ImageView iv_phone;
    @ViewInject(R.id.ll_select)
    private View ll_select;
    @ViewInject(R.id.tv_select)
    private TextView tv_select;

    @ViewInject(R.id.ll_scrollview)
    protected View ll_scrollview;
    private Context mContext;

    /**
     * Holds either a DealDetailBuyerInfoNetBean or a DealDetailSellerInfoNetBean taken from the
     * DealMultiItemData; with any other type the card is left unfilled and makePhoneChatBean
     * returns an empty ChatBean.
     */
    private Object mUserInfo;
    /**
     * Read by refreshContactbarView, isCanChat, gotoSelectBid and makePhoneChatBean; when null,
     * the contact bar is hidden, chat is allowed, bid selection does nothing and the chat bean is
     * null.
     */
    private DealOrderBaseInfoBean mOrderInfo;
    /**
     * Kept so that showCanNotBidDialog can dismiss a dialog that is still showing before it opens
     * a new one.
     */
    private CommonDialog mDealCommonDialog;
    /**
     * Backs the grid adapter, and the item click listener reads it at click time, so a tap opens
     * the pictures from the most recent initGridView call.
     */
    private List<BaseMediaBean> mMediaBeans;

    public DealDetailUserSketchView(Context context) {
        super(context);
    }

    /**
     * Android uses this constructor when the view is declared in XML; it inflates the layout
     * directly into this LinearLayout and sets mContext, which later code uses for resources,
     * preferences and network calls.
     */
    public DealDetailUserSketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.deal_detail_user_sketch_view, this);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public DealDetailUserSketchView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills every @ViewInject field from the inflated children; onInitData and all the helpers
        // dereference those fields, so they depend on this having run.
        ViewUtils.inject(this, this);
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    public void onInitData(Object datas, int index) {
        // Null data hides the whole card, but the stored user and order fields keep their earlier
        // values.
        if (datas == null) {
            setVisibility(View.GONE);
            return;
        }

        // Data of any other type is ignored, and the view keeps its previous content and
        // visibility.
        if (datas instanceof DealMultiItemData) {

            DealMultiItemData multiItemData = (DealMultiItemData) datas;

            mUserInfo = multiItemData.getData();
            mOrderInfo = multiItemData.getOrderBaseInfo();

            // Stays null when mUserInfo is neither a buyer nor a seller bean; String.equals(null)
            // is then false, so the contact bar is set by refreshContactbarView.
            String otherUserId = null;

            // An empty type name hides the whole title row, and a non-empty one becomes the title
            // text; initSellerView later replaces that text for sellers.
            if (StringUtil.isEmpty(multiItemData.getTypeName())) {
                ll_top_title.setVisibility(GONE);
            } else {
                ll_top_title.setVisibility(VISIBLE);
                tv_top_bar_title.setText(multiItemData.getTypeName());
            }

            if (mUserInfo instanceof DealDetailBuyerInfoNetBean) {
                DealDetailBuyerInfoNetBean buyerData = (DealDetailBuyerInfoNetBean) mUserInfo;
                otherUserId = buyerData.getBuyerId();
                initBuyerView(buyerData);
            } else if (mUserInfo instanceof DealDetailSellerInfoNetBean) {
                DealDetailSellerInfoNetBean sellerData = (DealDetailSellerInfoNetBean) mUserInfo;
                otherUserId = sellerData.getSellerId();
                initSellerView(sellerData);
            }


            //显示的是当前登录用户本人时，不显示联系栏
            if (PersonalPrefersUtil.ins(mContext).getUserId()
                    .equals(otherUserId)) {
                ll_contract_bar.setVisibility(View.GONE);
            } else {
                // For the other party this runs after initBuyerView has already shown or hidden
                // the bar, and it overrides that choice only for the deal states it handles.
                refreshContactbarView();
            }
        }
    }

    /**
     * Builds the buyer card: it shows "me" instead of the nickname when the buyer is the logged-in
     * user, and when the remark is empty it shows a placeholder that differs for your own remark
     * and the other party's.
     */
    private void initBuyerView(final DealDetailBuyerInfoNetBean buyer) {

        if (buyer != null) {
            // The raw head URL goes through ImageUrlUtil before it is loaded; makePhoneChatBean
            // later passes on the raw value, not this converted one.
            String headUrl = ImageUrlUtil.getImageUrl(buyer.getBuyerHeadUrl(),
                    3, 1);
            ImageLoader.getInstance().displayImage(headUrl, civ_user_portrait,
                    ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS);

            if (PersonalPrefersUtil.ins(mContext).getUserId()
                    .equals(buyer.getBuyerId())) {
                tv_user_name.setText(App.getAppContext().getString(R.string.me));
            } else {
                tv_user_name.setText(buyer.getBuyerNick());
            }

            // Making the EditText non-focusable and disabled turns it into a read-only label; the
            // seller path only disables it.
            et_comment.setFocusable(false);
            et_comment.setEnabled(false);

            if (StringUtil.isEmpty(buyer.getBuyerContent())) {

                if (PersonalPrefersUtil.ins(mContext).getUserId()
                        .equals(buyer.getBuyerId())) {
                    et_comment.setText(App.getAppContext().getString(
                            R.string.deal_detail_your_comment_empty));
                } else {
                    et_comment.setText(App.getAppContext().getString(
                            R.string.deal_detail_adverse_comment_empty));
                }

            } else {
                et_comment.setText(buyer.getBuyerContent());
            }

            ArrayList<String> picsList = buyer
                    .getBuyerPicUrlList();

            // A null or empty list hides the strip container. Otherwise each URL is wrapped in a
            // MediaPicBean and the strip is built read-only, so four URLs give one row of four
            // columns.
            if (picsList != null && picsList.size() != 0) {

                ll_scrollview.setVisibility(View.VISIBLE);
                List<BaseMediaBean> beans = new ArrayList<>();
                for (String pic : picsList) {
                    beans.add(new MediaPicBean(pic));
                }

                initGridView(beans, false, beans.size());
            } else {
                ll_scrollview.setVisibility(View.GONE);
            }


            // For the logged-in buyer this agrees with the hide in onInitData; for anyone else
            // refreshContactbarView runs afterwards and replaces this value whenever the deal
            // state is one it handles.
            if (PersonalPrefersUtil.ins(mContext).isMySelf(buyer.getBuyerId())) {
                ll_contract_bar.setVisibility(GONE);
            } else {
                ll_contract_bar.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Mirrors initBuyerView for the seller's fields, and also replaces the title text with the
     * fixed seller remark string.
     */
    private void initSellerView(DealDetailSellerInfoNetBean seller) {

        if (seller != null) {
            // Overwrites the title set from getTypeName in onInitData; if that name was empty the
            // row stays hidden, so this text is not seen.
            tv_top_bar_title.setText(App.getAppContext().getString(
                    R.string.seller_remark));
            String headUrl = ImageUrlUtil.getImageUrl(seller.getSellerHeadUrl(),
                    3, 1);
            ImageLoader.getInstance().displayImage(headUrl, civ_user_portrait,
                    ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS);

            tv_user_name.setText(seller.getSellerNick());

            if (PersonalPrefersUtil.ins(mContext).getUserId()
                    .equals(seller.getSellerId())) {
                tv_user_name.setText(App.getAppContext().getString(R.string.me));
            } else {
                tv_user_name.setText(seller.getSellerNick());
            }

            ArrayList<String> picsList = seller.getSellerPicUrlList();

            // An empty remark shows a placeholder, using your-own-remark wording when the seller
            // is the logged-in user and other-party wording otherwise.
            if (StringUtil.isEmpty(seller.getSellerContent())) {

                if (PersonalPrefersUtil.ins(mContext).getUserId()
                        .equals(seller.getSellerId())) {
                    et_comment.setText(App.getAppContext().getString(
                            R.string.deal_detail_your_comment_empty));
                } else {
                    et_comment.setText(App.getAppContext().getString(
                            R.string.deal_detail_adverse_comment_empty));
                }

            } else {
                et_comment.setText(seller.getSellerContent());
            }

            et_comment.setEnabled(false);

            //init image grid
            if (picsList != null && picsList.size() != 0) {

                ll_scrollview.setVisibility(View.VISIBLE);
                List<BaseMediaBean> beans = new ArrayList<>();
                for (String pic : picsList) {
                    beans.add(new MediaPicBean(pic));
                }

                initGridView(beans, false, beans.size());
            } else {
                ll_scrollview.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Selects the shown seller's bid. It does nothing unless the order info and user info are both
     * set and the user is a seller bean, and it sends the order id, the logged-in user's id as
     * buyer and the seller's plan id.
     */
    private void gotoSelectBid() {

        if (mOrderInfo == null) {
            return;
        }

        if (mUserInfo == null) {
            return;
        }

        if (mUserInfo instanceof DealDetailSellerInfoNetBean) {

            DealDetailSellerInfoNetBean seller = (DealDetailSellerInfoNetBean) mUserInfo;
            DealActionParams bean = new DealActionParams();
            bean.setOrderId(mOrderInfo.getDealBase().getOrderId());
            bean.setBuyerId(PersonalPrefersUtil.ins(mContext).getUserId());
            bean.setPlanId(seller.getSellerPlanId());
            // The callback reports the result only through toasts and EventBus events; this view
            // does not refresh itself after a selection.
            NetReqManager.dealSelectBid(mContext, bean, new UICallBack() {

                @Override
                public void onLoadingSuccess(Object o) {

                    // A null payload counts as a failure even on the success path and shows the
                    // generic error toast.
                    if (o != null) {
                        ToastUtils.showLong(App.getAppContext().getString(
                                R.string.deal_operate_success));

                        // Exceptions from register and unregister are caught and printed, so a
                        // failure there does not stop the success event from being posted.
                        try {
                            EventbusAgent.getInstance().register(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        EventbusAgent.getInstance().post(
                                new EventAction(
                                        EventType.EVENT_DEAL_SELECT_BID_SUCCESS_FROM_VIEW));

                        try {
                            EventbusAgent.getInstance().unregister(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        ToastUtils.showLong(App.getAppContext().getString(
                                R.string.deal_operate_error));
                    }
                }

                @Override
                public void onLoadingFailure(String err, int errorCode) {

                    // An invalid login token and a forbidden user both post the same event so the
                    // host page can handle it. Other failures show the server message, or the
                    // generic error text when that message is empty.
                    if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE
                            || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                        EventbusAgent
                                .getInstance()
                                .post(
                                        new EventAction(
                                                EventType.EVENT_DEAL_LOGINTOKEN_INVALID_FROM_VIEW));
                    } else {

                        if (StringUtil.isEmpty(err)) {
                            ToastUtils.showLong(App.getAppContext().getString(
                                    R.string.deal_operate_error));
                        } else {
                            ToastUtils.showLong(err);
                        }
                    }

                }
            });

        }
    }

    /**
     * 这个和{@link GridScrollViewAdapter}相关
     */
    public void initGridView(List<BaseMediaBean> data, boolean isEditable,
                             int maxCount) {
        // Null data leaves the grid and mMediaBeans unchanged.
        if (data == null) {
            return;
        }
        mMediaBeans = data;

        // Both values are pixel offsets, and every size below counts each cell as itemWidth plus
        // padding.
        int itemWidth = mContext.getResources().getDimensionPixelOffset(
                R.dimen.grid_scroll_view_length);// 象素单位
        int padding = mContext.getResources().getDimensionPixelOffset(
                R.dimen.grid_scroll_view_padding);

        // Editable mode uses a fixed grid of three columns sized for nine items: ceil(9 / 3) gives
        // 3 rows, so with itemWidth 80 and padding 10 the grid is 270 by 270 pixels, and the
        // adapter is given 9 as its limit.
        if (isEditable) {

            int columnCount = 3;
            double rCount = Math
                    .ceil(9 / (float) columnCount);
            int rowCount = (int) Math.round(rCount);

            gridview.setNumColumns(columnCount);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    (itemWidth + padding) * columnCount,
                    (itemWidth + padding) * rowCount);
            gridview.setLayoutParams(params);

            MediaAdapter picAdapter = new MediaAdapter(mContext, mMediaBeans,
                    true, 9);
            gridview.setAdapter(picAdapter);

            gridview.setVerticalSpacing(padding);
            gridview.setHorizontalSpacing(padding);

        } else {
            // Read-only mode puts every item in one row with one column each: with 4 items,
            // itemWidth 80 and padding 10, the grid is 360 pixels wide and 90 high, so items never
            // wrap to a second row.
            gridview.setAdapter(new GridScrollViewAdapter(mContext, mMediaBeans));
            // The two true flags tell ImageLoader to pause loading while the grid is scrolled and
            // while it is flung.
            gridview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                    true, true));
            int size = mMediaBeans.size();
            int allWidth = (itemWidth + padding) * size;// 计算gridview的宽度

            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    allWidth, itemWidth + padding);
            gridview.setLayoutParams(params);
            gridview.setColumnWidth(itemWidth);// 设置列表项宽
            gridview.setHorizontalSpacing(padding);// 设置列表项水平间距
            // NO_STRETCH keeps every column exactly itemWidth wide, so the columns fill the
            // computed width exactly.
            gridview.setStretchMode(GridView.NO_STRETCH);
            gridview.setNumColumns(size); // 设置列数量=列表集合数

            // 点击图片，打开图片浏览
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The whole list is converted and opened at the tapped position, so the viewer
                    // starts on the picture that was tapped and can page through the rest.
                    PicUtils.goToViewSingleActivity(getContext(), position, PicUtils.transferBBaseToPic(mMediaBeans));
                }
            });
        }
        // Asks for a new layout pass so the new layout params and column count are measured.
        requestLayout();
    }

    /**
     * Sets the contact bar and the select button from the order's state, source and login role,
     * then attaches the chat, phone and select listeners.
     */
    private void refreshContactbarView() {

        // Without order base info the bar is hidden and the method returns before any click
        // listener is attached.
        if (mOrderInfo == null||mOrderInfo.getDealBase()==null) {
            ll_contract_bar.setVisibility(GONE);
            return;
        }
        // The select button starts hidden on each refresh; only state 14 with source 2 and role 1
        // shows it again.
        ll_select.setVisibility(GONE);
        int dealState = mOrderInfo.getDealBase().getOrderState();
        int source = mOrderInfo.getDealBase().getSource();
        int loginRole = mOrderInfo.getDealBase().getLoginRole();

        // States 11 to 18 are split by source: source 2 handles 12 to 18, and any other source
        // handles only 11 and 12. Unhandled combinations, such as state 15 with source 1, leave
        // the bar as it was.
        if (dealState >= 11 && dealState <= 18) {
            if (source == 2) {
                // With source 2 and state 13, the bar is hidden for login role 1 and shown for
                // every other role.
                if (dealState == 13) {
                    if (loginRole == 1) {
                        ll_contract_bar.setVisibility(View.GONE);
                    } else {
                        ll_contract_bar.setVisibility(VISIBLE);
                    }

                } else if (dealState == 14) {
                    ll_contract_bar.setVisibility(VISIBLE);

                    if (loginRole == 1) {
                        //允许选择竞标
                        ll_select.setVisibility(VISIBLE);
                    }

                } else if (dealState == 15) {
                    ll_contract_bar.setVisibility(VISIBLE);

                } else if (dealState == 16) {
                    ll_contract_bar.setVisibility(View.GONE);

                } else if (dealState == 17) {

                    ll_contract_bar.setVisibility(View.GONE);
                } else if (dealState == 18) {

                    ll_contract_bar.setVisibility(View.GONE);

                } else if (dealState == 12) {

                    ll_contract_bar.setVisibility(View.VISIBLE);
                }
            } else {

                // For state 11 from any source other than 2, both role branches show the bar.
                if (dealState == 11) {
                    if (loginRole == 1) {

                        ll_contract_bar.setVisibility(VISIBLE);

                    } else {
                        ll_contract_bar.setVisibility(VISIBLE);
                    }

                } else if (dealState == 12) {

                    ll_contract_bar.setVisibility(VISIBLE);
                }
            }


        } else if (dealState == 2) {
            // States 2 to 4 show the bar and states 5 and 6 hide it; any state not listed here
            // leaves it unchanged.
            ll_contract_bar.setVisibility(VISIBLE);

        } else if (dealState == 3) {
            ll_contract_bar.setVisibility(VISIBLE);

        } else if (dealState == 4) {
            ll_contract_bar.setVisibility(VISIBLE);

        } else if (dealState == 5) {
            ll_contract_bar.setVisibility(View.GONE);
        } else if (dealState == 6) {
            ll_contract_bar.setVisibility(View.GONE);
        }


        // Listeners are set again on every refresh and replace the earlier ones; they read
        // mOrderInfo and mUserInfo when tapped, not when set.
        iv_chat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                onClickBtnChat();
            }
        });

        iv_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickBtnPhone();
            }
        });

        ll_select.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                gotoSelectBid();

            }
        });

    }


    /**
     * 是否能够竞标，或者聊天
     *
     * @return boolean
     */
    private boolean isCanChat() {

        // Defaults to true, and only a viewer whose role is not 1, on a source-2 order in state
        // 13, is restricted by the base info's isCanBid. Example: role 2, source 2, state 13 and
        // isCanBid false give false, so both chat and phone open the dialog.
        Boolean isCanChat = true;

        // With no order info the check allows chat and phone.
        if (mOrderInfo == null) {
            return true;
        }

        DealDetailBaseInfoNetBean dealDetailBaseInfo = mOrderInfo
                .getDealBaseInfo();

        DealDetailBaseNetBean dealDetailBase = mOrderInfo.getDealBase();
        int loginRole = dealDetailBase.getLoginRole();//当前登录角色
        int dealState = dealDetailBase.getOrderState();
        int source = dealDetailBase.getSource();

        if (loginRole != 1
                && 2 == source
                && dealState == 13) {
            isCanChat = dealDetailBaseInfo.isCanBid();
        }
        return isCanChat;
    }

    /**
     * 点击即时聊天按钮，
     */
    private void onClickBtnChat() {
        // The log event is recorded before the check, so every tap is counted even when chat is
        // refused.
        LogUtils.setEvent(LogEnum.LOG_DEMAND_MESSAGE);

        boolean isCanChat = isCanChat();

        if (isCanChat) {

            gotoChat();
        } else {
            showCanNotBidDialog();
        }
    }

    private void onClickBtnPhone() {

        boolean isCanChat = isCanChat();

        if (isCanChat) {

            // The bean describes the displayed party; it is null when mOrderInfo is null and is
            // posted unchanged in that case.
            gotoPhone(makePhoneChatBean());
        } else {
            showCanNotBidDialog();
        }
    }

    /**
     * 去聊天
     */
    private void gotoChat() {

        ChatBean params = makePhoneChatBean();
        PageSwitchHelper.gotoChatPage(mContext, params);
    }

    /**
     * 根据当前对象,构建一个对方的聊天model
     *
     * @return ChatBean
     */
    private ChatBean makePhoneChatBean() {

        // A null result is passed on as-is to gotoChatPage or to the phone event.
        if (mOrderInfo == null) {
            return null;
        }

        ChatBean params = new ChatBean();
        // Copies the displayed party's id, raw head URL and nickname; if mUserInfo is neither bean
        // type, the bean is returned with no fields set.
        if (mUserInfo instanceof DealDetailBuyerInfoNetBean) {
            DealDetailBuyerInfoNetBean buyerData = (DealDetailBuyerInfoNetBean) mUserInfo;
            params.setUserId(buyerData.getBuyerId());
            params.setUserHead(buyerData.getBuyerHeadUrl());
            params.setUserNick(buyerData.getBuyerNick());

        } else if (mUserInfo instanceof DealDetailSellerInfoNetBean) {

            DealDetailSellerInfoNetBean sellerData = (DealDetailSellerInfoNetBean) mUserInfo;
            params.setUserId(sellerData.getSellerId());
            params.setUserHead(sellerData.getSellerHeadUrl());
            params.setUserNick(sellerData.getSellerNick());

        }

        return params;

    }

    private void gotoPhone(ChatBean params) {

        // Phone handling is left to whatever subscribes to this event type, which receives the
        // other party's ChatBean as its payload.
        EventbusAgent.getInstance().post(
                new EventAction(EventType.EVENT_DEAL_TEL_FROM_VIEW, params));
    }

    private void showCanNotBidDialog() {

        if (mDealCommonDialog != null && mDealCommonDialog.isShowing()) { //先关闭已显示的对话框
            mDealCommonDialog.dismiss();
        }

        // A new dialog is built on each call; confirm opens skill publishing, and cancel only
        // closes it.
        mDealCommonDialog = new CommonDialog(mContext);
        mDealCommonDialog.setContent(App.getAppContext().getString(
                R.string.deal_no_skill_to_bid));
        mDealCommonDialog.setBtnSureText(App.getAppContext().getString(
                R.string.btn_goto_post_skill));
        mDealCommonDialog
                .setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
                    @Override
                    public void onCommonDialogClickSure() {
                        PageSwitchHelper.gotoPublishSkillActivity(mContext);
                    }

                    @Override
                    public void onCommonDialogClickCancel() {
                    }
                });
        mDealCommonDialog.show();
    }

}
