/*
 * Shows one posted demand and lets the viewer act on it according to their role and the demand's
 * state. onInitView reads the order id and starts loadDemandDetail. Its success callback stores
 * the response in demandDetail and calls renderDetail, which fills the header, calls
 * updateStateView to set up the bottom action bar, and starts the paged notes list. The click
 * handlers, dialogs and chat launcher all read the shared demandDetail, so each of them does
 * nothing, or fails, until a load has finished. requestManager is built once in onInitView and
 * passed to every ServerApi call, and EventBus messages trigger reloads or close the page.
 */
package com.zalratec.finding.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.customview.dialog.TipDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.location.bean.LocationInfo;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.message.domain.ServiceMessage;
import com.zalratec.finding.message.utils.CMDEnum;
import com.zalratec.finding.message.utils.CmdMessageHelper;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.BidRespNetBean;
import com.zalratec.finding.net.bean.DemandDetailNetBean;
import com.zalratec.finding.net.bean.ModifyDealRespNetBean;
import com.zalratec.finding.net.bean.NoteItemNetBean;
import com.zalratec.finding.net.bean.NoteNetBean;
import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.net.bean.OrderDetailBidInfoListNetBean;
import com.zalratec.finding.net.bean.OrderDetailServiceInfoNetBean;
import com.zalratec.finding.net.wrapper.OrderLocationParams;
import com.zalratec.finding.order.DemandDetailActivity;
import com.zalratec.finding.order.adapter.LeaveWordAdapter;
import com.zalratec.finding.order.bean.DealDetailHolder;
import com.zalratec.finding.order.view.DealDetailOrderUnconfirmView;
import com.zalratec.finding.order.view.DealDetailUserGroupView;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DemandDetailFragment extends BaseFragment implements View.OnClickListener {

    // 提示取消该需求对话框
    private CommonDialog confirmDialog;
    /**
     * Bound in renderDetail to a DealDetailHolder flagged as a demand, which carries both the base
     * order data and the service info.
     */
    @ViewInject(R.id.cv_serviceinfo)
    private DealDetailOrderUnconfirmView serviceInfoView;
    /**
     * 底部操作栏布局
     */
    @ViewInject(R.id.ll_bottom_action_bar)
    private View bottomActionBar;
    /**
     * 取消按钮布局
     */
    @ViewInject(R.id.ll_cancel)
    private View cancelLayout;
    /**
     * 取消文字
     */
    @ViewInject(R.id.tv_cancel)
    private TextView cancelText;
    /**
     * 接单布局
     */
    @ViewInject(R.id.ll_accept)
    private View acceptLayout;
    // 取消与接单的分隔线
    @ViewInject(R.id.v_accept_line)
    private View acceptLine;
    /**
     * 文字
     */
    @ViewInject(R.id.tv_accept)
    private TextView acceptText;
    /**
     * 修改布局
     */
    @ViewInject(R.id.ll_modify)
    private View modifyLayout;
    /**
     * 修改文字
     */
    @ViewInject(R.id.tv_modify)
    private TextView modifyText;
    // 服务单详情网络数据封装Bean
    private DemandDetailNetBean demandDetail;
    // 提示接单窗
    private TipDialog bidDialog;
    /**
     * Hosts the non-selectable detail header inflated in initViews, followed by the notes rows
     * from noteAdapter, so list positions are shifted by one header row.
     */
    @ViewInject(R.id.lv_demand_detail)
    private ListView detailList;
    // 上方分割线
    @ViewInject(R.id.v_top_note_divider)
    View noteTopDivider;
    /**
     * Hidden together with noteBar and noteTopDivider whenever renderDetail decides the state has
     * no notes section.
     */
    @ViewInject(R.id.v_top_note_line)
    View noteTopLine;
    /**
     * Bar holding the notes title and the post-note entry; it stays visible only for states 25 and
     * 26.
     */
    @ViewInject(R.id.ll_note_bar)
    View noteBar;
    /**
     * Tapping it opens the note input panel through showNoteInput.
     */
    @ViewInject(R.id.tv_leaveword_post)
    TextView leaveWordPostText;
    /**
     * Shows the server's total note count as "留言区(n)", not the number of rows loaded so far.
     */
    @ViewInject(R.id.tv_leaveword)
    TextView leaveWordText;
    /**
     * Visible only when the server reports a total count of zero.
     */
    @ViewInject(R.id.tv_no_leaveword)
    TextView noLeaveWordText;
    // 点击留言弹出的布局
    @ViewInject(R.id.ll_note)
    View noteLayout;
    // 点击留言弹出布局的edittext
    @ViewInject(R.id.et_note)
    EditText noteEdit;
    // 点击留言弹出布局的发送按钮
    @ViewInject(R.id.tv_post_note)
    TextView postNoteText;

    /**
     * Is given the same noteItems list instance through setItems after every page, so clearing
     * noteItems empties the adapter's data as well.
     */
    private LeaveWordAdapter noteAdapter;
    /**
     * 标题返回
     */
    @ViewInject(R.id.tv_back)
    private TextView backText;
    /**
     * 右侧按钮布局
     */
    @ViewInject(R.id.ll_right_btn)
    private View rightButtonLayout;
    /**
     * 标题
     */
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    /**
     * 订单详情头文件布局
     */
    @ViewInject(R.id.ll_demand_header)
    private View demandHeader;
    /**
     * 状态文字
     */
    @ViewInject(R.id.tv_state)
    private TextView stateText;
    /** 提示报价人显示布局 */
    @ViewInject(R.id.ll_seller_group)
    private View sellerGroupLayout;
    /**
     * 卖家头像组
     */
    @ViewInject(R.id.gv_sellers)
    private DealDetailUserGroupView sellersView;
    /**
     * Id from the fragment arguments; it is the request key until a detail arrives, and it stays
     * the fallback for reloads and note calls.
     */
    private String orderId;
    /**
     * Created in onInitView only when orderId is non-blank, tagged with this fragment and using it
     * as callback; every ServerApi call in this class passes it.
     */
    private RequestConfig requestManager;
    private String planId = "0";
    /**
     * Accumulates every loaded page of notes; loadNotes clears it only on refresh.
     */
    private List<NoteItemNetBean> noteItems = new ArrayList<>();
    /**
     * Next page number to request. It resets to 1 on refresh and increases only when a page
     * returns rows: a refresh that gets 10 notes leaves it at 2, and a later empty page leaves it
     * at 2 and shows "没有更多留言".
     */
    int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.demand_detail_fragment;
    }

    /**
     * Starting page type 55, the same value updateStateView sets for role 1; other roles are
     * switched to 56 there once the detail loads.
     */
    @Override
    protected int getPageType() {
        return 55;
    }

    /**
     * pageResumed is set before super.onResume so the base class already sees the page as resumed
     * during its own resume handling.
     */
    @Override
    public void onResume() {
        pageResumed=true;
        super.onResume();
    }

    /**
     * Puts only the order id into the arguments bundle; onInitView reads it back.
     */
    public static DemandDetailFragment newInstance(Context context, final String orderId) {
        DemandDetailFragment fragment = new DemandDetailFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * initViews runs before the id check, so the click and scroll wiring is in place even on the
     * early-exit path. With a blank id the page shows a toast and leaves; otherwise the header and
     * action bar stay hidden until renderDetail decides what to show.
     */
    @Override
    protected void onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onInitView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        orderId = args.getString("orderId");
        planId = args.getString("planId");
        initViews();
        if (StringUtil.isBlank(orderId)) {
            ToastUtil.showLong("订单id为空，无法获取订单详情！");
            goBack();
        } else {
            demandHeader.setVisibility(View.GONE);
            bottomActionBar.setVisibility(View.GONE);
            // The request config must exist before loadDemandDetail, because every ServerApi call
            // here takes it.
            requestManager = new RequestConfig();
            requestManager.setContext(getActivity());
            requestManager.setTag(this);
            requestManager.setCallback(this);
            showLoading();
            loadDemandDetail(orderId);
        }
    }

    /**
     * Each back press closes at most one dialog, checking confirmDialog first; only when neither
     * dialog is showing does the page actually go back. For example, with the bid dialog open, the
     * first press closes it and the second leaves.
     */
    @Override
    protected void goBack() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        } else if (bidDialog != null && bidDialog.isShowing()) {
            bidDialog.dismiss();
        } else {
            super.goBack();
        }
    }

    /**
     * Dismisses any open dialog so no dialog window outlives the fragment.
     */
    @Override
    public void onDestroy() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (bidDialog != null && bidDialog.isShowing()) {
            bidDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The cancel, modify and accept listeners are attached in renderDetail, and the back listener
     * in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel: // 删除需求按钮被点击
                showDeleteConfirm();
                break;
            case R.id.ll_modify: // 修改需求按钮被点击
                openModifyDemand();
                break;
            case R.id.ll_accept: // 接单按钮被点击
                handleAcceptAction();
                break;
            case R.id.tv_back:
                // The note panel is closed and the action bar restored before the back key is
                // simulated, so the layout is already correct if the page stays.
                noteLayout.setVisibility(View.GONE);
                bottomActionBar.setVisibility(View.VISIBLE);
                // 模拟返回键
                Runtime runtime = Runtime.getRuntime();
                try {
                    runtime.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理接单按钮被点击
     */
    private void handleAcceptAction() {
        if (demandDetail != null) {
            final OrderDetailBaseNetBean orderDetailBase = demandDetail.getOrderDetailBase();
            if (orderDetailBase != null) {
                int loginRole = orderDetailBase.getLoginRole();
                int dealState = orderDetailBase.getOrderState();
                // 订单已发布，且仅卖家端角色可接单
                if (dealState == 25) {
                    if (loginRole != 1) {
                        AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMAND_MESSAGE);
                        // 是否可以接单
                        if (orderDetailBase.isCanBid()) {
                            // When the preference isBidNoTip returns true the confirm dialog is
                            // shown first; otherwise bidDemand runs straight away.
                            if (AppPrefs.getInstance().isBidNoTip()) {
                                showBidConfirm();
                            } else {
                                bidDemand();
                            }
                        } else {
                            showNoSkillDialog();
                        }
                    }
                } else if (dealState == 4 || dealState == 41) { // 待付款
                    if (loginRole == 1) {
                        // 如果是买家，则打开订单详情页
                        Navigator.openOrderDetail(getActivity(), orderDetailBase.getChannelId());
                    } else {
                        openChat(orderDetailBase.getChannelId(), null);
                    }
                } else if (dealState == 3) { // 服务中
                    if (loginRole == 1) {
                        // 如果是买家，则打开订单详情页
                        Navigator.openOrderDetail(getActivity(), orderDetailBase.getChannelId());
                    } else {
                        openChat(orderDetailBase.getChannelId(), null);
                    }
                } else if (dealState == 5) { // 待评价
                    if (loginRole == 1) {
                        // 如果是买家，则打开订单详情页
                        Navigator.openOrderDetail(getActivity(), orderDetailBase.getChannelId());
                    } else {
                        openChat(orderDetailBase.getChannelId(), null);
                    }
                } else if (dealState == 6) { // 已完成
                    if (loginRole == 1) {
                        // 如果是买家，则打开订单详情页
                        Navigator.openOrderDetail(getActivity(), orderDetailBase.getChannelId());
                    } else {
                        openChat(orderDetailBase.getChannelId(), null);
                    }
                } else if ( //
                        dealState == 71 || // 已撤销
                                dealState == 73) { // "平台撤销"，同“已撤销”
                    if (loginRole == 1) {
                        // 如果是买家，则打开订单详情页
                        Navigator.openOrderDetail(getActivity(), orderDetailBase.getChannelId());
                    } else {
                        openChat(orderDetailBase.getChannelId(), null);
                    }
                } else if (dealState == 74) { // 已退款
                    if (loginRole == 1) {
                        // 如果是买家，则打开订单详情页
                        Navigator.openOrderDetail(getActivity(), orderDetailBase.getChannelId());
                    } else {
                        openChat(orderDetailBase.getChannelId(), null);
                    }
                }

                else if (dealState == 26 || dealState == 21) {
                    // Only role 2 reacts in states 26 and 21; with a blank stored user id nothing
                    // happens at all.
                    if (loginRole == 2) {
                        ArrayList<OrderDetailBidInfoListNetBean> bidSellers = demandDetail.getOrderDetailBidInfoList();
                        String myUserId = PersonalPrefs.getInstance().getUserId();
                        if (!StringUtil.isBlank(myUserId)) {
                            // 判断是否参拍了，若参拍获得ChannelId打开相应的聊天窗口
                            OrderDetailBidInfoListNetBean sellerMe = null;
                            if (bidSellers != null && !bidSellers.isEmpty()) {
                                // The first bid whose seller id matches the logged-in user wins;
                                // if none matches, the order's own channel is used instead.
                                for (OrderDetailBidInfoListNetBean seller : bidSellers) {
                                    if (myUserId.equals(seller.getSellerId())) {
                                        sellerMe = seller;
                                        break;
                                    }
                                }
                            }
                            if (sellerMe != null) {
                                String channelId = sellerMe.getChannelId();
                                openChat(channelId, null);
                            } else {
                                String channelId = orderDetailBase.getChannelId();
                                openChat(channelId, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // The header's views are used both before and after the first load, so their listeners and
        // visibility are set once here.
        backText.setOnClickListener(this);
        rightButtonLayout.setVisibility(View.INVISIBLE);
        titleText.setText(App.getAppContext().getString(R.string.demand_detail_title));
        bottomActionBar.setVisibility(View.GONE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.demand_detail_header, null);
        // Added before setAdapter, which older ListView versions require; passing false for
        // isSelectable keeps the header from reacting like a list row.
        detailList.addHeaderView(view, null, false);
        // Fills the annotated fields whose ids live in the header layout, which exists only after
        // the inflate above.
        ViewUtils.inject(this, view);
        noteAdapter = new LeaveWordAdapter(getActivity());
        detailList.setAdapter(noteAdapter);
        detailList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // 滑到底部时加载更多留言
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // More pages are requested only when more than 3 notes are already
                            // loaded, so a list of 3 or fewer never pages.
                            if (noteItems != null && noteItems.size() > 3)
                                loadNotes(false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        leaveWordPostText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoteInput();
            }
        });

        // Closes the keyboard and the panel and restores the action bar before validating, so even
        // a rejected note closes the panel; the typed text stays in noteEdit.
        postNoteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                noteLayout.setVisibility(View.GONE);
                bottomActionBar.setVisibility(View.VISIBLE);
                if (StringUtil.isBlank(noteEdit.getText().toString())) {
                    ToastUtil.showShort("留言不能为空");
                } else {
                    // length counts UTF-16 chars, so 200 characters pass and 201 are refused.
                    if (noteEdit.getText().toString().length() > 200) {
                        ToastUtil.showShort("留言字数不能超过200字");
                    } else {
                        if (!StringUtil.isBlank(noteEdit.getText().toString())) {
                            ServerApi.saveNote(requestManager, orderId, PersonalMultiItemData.NOTE_TYPE_DEMAND, noteEdit.getText().toString(), new EventListener() {

                                @Override
                                public void onStatus(String err, int errorCode) {
                                    ToastUtil.showShort("留言失败！");
                                    toggleKeyboard(false);
                                }

                                @Override
                                public void onResult(Object obj) {
                                    ToastUtil.showShort("留言成功！");
                                    noteEdit.setText(null);
                                    loadNotes(true);
                                    toggleKeyboard(false);
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * 初始化需求详情视图
     */
    private void renderDetail(DemandDetailNetBean data) {
        cancelLayout.setOnClickListener(this);
        modifyLayout.setOnClickListener(this);
        acceptLayout.setOnClickListener(this);
        acceptLayout.setVisibility(View.GONE);
        modifyLayout.setVisibility(View.GONE);
        demandHeader.setVisibility(View.GONE);
        bottomActionBar.setVisibility(View.GONE);
        if (data != null) {
            final OrderDetailServiceInfoNetBean orderDetailServiceInfo = data
                    .getOrderDetailServiceInfo();
            final OrderDetailBaseNetBean orderDetailBase = data.getOrderDetailBase();
            if (orderDetailBase != null && orderDetailServiceInfo != null) {
                demandHeader.setVisibility(View.VISIBLE);
                int loginRole = orderDetailBase.getLoginRole();
                int dealState = orderDetailBase.getOrderState();
                // 报价的卖家列表
                final ArrayList<OrderDetailBidInfoListNetBean> bidSellers = data
                        .getOrderDetailBidInfoList();
                // 竞拍过来的报名卖家显示布局，卖家端该布局将不会显示
                if (loginRole == 1) {
                    // 如果买家端不存在报名的卖家头像，则不显示
                    if (bidSellers == null || bidSellers.isEmpty()) {
                        sellerGroupLayout.setVisibility(View.GONE);
                    } else {
                        sellerGroupLayout.setVisibility(View.VISIBLE);
                    }
                    sellersView.bind(bidSellers, 0);
                    sellersView
                            .setOnItemClickListener(new DealDetailUserGroupView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(int position) {
                                    // The bounds check guards against a position past the list.
                                    // The chosen seller is passed on so the chat shows that
                                    // seller's id, nick and avatar.
                                    if (bidSellers != null && !bidSellers.isEmpty()
                                            && position < bidSellers.size()) {
                                        OrderDetailBidInfoListNetBean item = bidSellers
                                                .get(position);
                                        openChat(item.getChannelId(), item);
                                    }
                                }
                            });
                } else {
                    sellerGroupLayout.setVisibility(View.GONE);
                }
                // A deleted demand gets a role-specific state text and no actions, and
                // updateStateView is skipped entirely.
                if (orderDetailServiceInfo.isDemandDeleted()) {
                    if (loginRole == 1) {// 买家查看我的需求并且当前需求被买家自己删除
                        stateText.setText(App.getAppContext().getText(
                                R.string.demand_has_deleted_for_me));
                    } else {// 卖家查看订单详情并且当前需求被买家删除
                        stateText.setText(App.getAppContext().getText(
                                R.string.demand_has_deleted_for_oppo));
                    }

                    // 需求已删除，去掉底部按钮
                    bottomActionBar.setVisibility(View.GONE);
                } else {
                    // bidCount decides between the "no bids" and "n bids" texts and, for the
                    // buyer, whether modifying is still offered.
                    int bidCount = orderDetailBase.getBidCount();
                    // 底部操作栏，内部的View控件显示状态由该函数决定
                    updateStateView(orderDetailBase, bidCount);
                }
                DealDetailHolder dealOrderBaseInfoBean = new DealDetailHolder();
                dealOrderBaseInfoBean.setBase(orderDetailBase);
                dealOrderBaseInfoBean.setServiceInfo(orderDetailServiceInfo);
                dealOrderBaseInfoBean.setDemand(true);
                serviceInfoView.bind(dealOrderBaseInfoBean, 0);
                // The state is read from the demandDetail field rather than the data argument; in
                // renderDetail's only caller here they are the same object.
                int demandState=demandDetail.getOrderDetailBase().getOrderState();
                // Only states 25 and 26 load notes. State 21 shares the unconfirmed branch in
                // updateStateView but gets the note bar hidden here.
                if(demandState==25||demandState==26){
                    loadNotes(true);
                }
                else{
                    noteBar.setVisibility(View.GONE);
                    noteTopDivider.setVisibility(View.GONE);
                    noteTopLine.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showLong(App.getAppContext().getString(R.string.demand_detail_get_failure));
                goBack();
            }
        }
    }

    /**
     * A refresh resets the page and empties the list at once, so old notes disappear before the
     * response arrives. Failures are ignored, which leaves the list and pageIndex as they were.
     */
    private void loadNotes(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
            noteItems.clear();
            noteAdapter.notifyDataSetChanged();
        }
        ServerApi.loadNotes(requestManager, orderId, PersonalMultiItemData.NOTE_TYPE_DEMAND, pageIndex, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {

            }

            @Override
            public void onResult(Object o) {
                final NoteNetBean noteBean = (NoteNetBean) o;
                if (noteBean != null) {
                    leaveWordText.setText("留言区(" + noteBean.getCount() + ")");
                    if (noteBean.getCount() > 0) {
                        noLeaveWordText.setVisibility(View.GONE);
                    } else {
                        noLeaveWordText.setVisibility(View.VISIBLE);
                    }
                    // Pages are appended in arrival order, so each page's rows follow the rows
                    // already shown.
                    if (noteBean.getNoteList() != null) {
                        noteItems.addAll(noteBean.getNoteList());
                    }
                    noteAdapter.setItems(noteItems);
                    // Only a non-empty page advances pageIndex; an empty page during load-more
                    // toasts that there are no more notes, while an empty refresh stays silent.
                    if (noteBean.getNoteList() != null && noteBean.getNoteList().size() > 0) {
                        pageIndex++;
                    } else {
                        if (!isRefresh) {
                            ToastUtil.showShort("没有更多留言");
                        }
                    }
                }
            }
        });

    }

    /**
     * 根据需求状态更新底部操作栏视图
     *
     * @param orderDetailBase 和订单状态相关联的数据结构Bean
     * @param bidCount        对该订单有报价的卖家个数
     */
    private void updateStateView(OrderDetailBaseNetBean orderDetailBase, int bidCount) {
        if (orderDetailBase != null) {
            // 来源类型不符时提示详情类型有误
            if (orderDetailBase.getSource() == 1) {
                ToastUtil.showLong("详情类型有误！");
            }
            else {
                // 获取用户角色
                int loginRole = orderDetailBase.getLoginRole();
                // Role 1 gets page type 55 and every other role 56; this replaces the starting
                // value from getPageType.
                if (loginRole == 1) {
                    setPageType(55);
                } else {
                    setPageType(56);
                }
                // 获取订单状态
                int dealState = orderDetailBase.getOrderState();
                // Pending review: the buyer can still modify or delete, and for other roles the
                // bar stays hidden.
                if (dealState == 12) {// 待审核
                    String state = App.getAppContext().getString(
                            R.string.demand_wait_review);
                    stateText.setText(state);
                    if (dealState == 12) {// 买家仍可删除或者修改该需求
                        if (loginRole == 1) {
                            bottomActionBar.setVisibility(View.VISIBLE);
                            modifyLayout.setVisibility(View.VISIBLE);
                            modifyText.setText(App.getAppContext().getString(
                                    R.string.modify_demand));
                            acceptLayout.setVisibility(View.GONE);
                            cancelText.setText(App.getAppContext().getString(
                                    R.string.delete_demand));
                        }
                    } else {
                        bottomActionBar.setVisibility(View.GONE);
                    }
                } else if (dealState == 13) {// 审核未通过时，拼接未通过原因的提示信息
                    String state = App.getAppContext().getString(
                            R.string.demand_not_pass);
                    String refuse = orderDetailBase.getAuditRefuse();
                    if (StringUtil.isBlank(refuse)) {
                        String refusePrefix = App.getAppContext().getString(
                                R.string.demand_not_pass_contact_kf);
                        String phone = AppPrefs.getInstance().getServicePhone();
                        stateText.setText(state + "（" + refusePrefix + phone + "）");
                    } else {
                        stateText.setText(state + "（" + refuse + "）");
                    }
                    if (dealState == 13) {// 若订单被判定为未通过，买家仍旧可删除或者修改该需求
                        if (loginRole == 1) {
                            bottomActionBar.setVisibility(View.VISIBLE);
                            modifyLayout.setVisibility(View.VISIBLE);
                            modifyText.setText(App.getAppContext().getString(
                                    R.string.modify_demand));
                            acceptLayout.setVisibility(View.GONE);
                            cancelText.setText(App.getAppContext().getString(
                                    R.string.delete_demand));
                        }
                    } else {
                        bottomActionBar.setVisibility(View.GONE);
                    }

                } else if ( dealState == 25 ||  dealState == 26
                        || dealState == 21) {// 未确认状态
                    String state;
                    // bidCount is compared as text with "0", which is the same as testing bidCount
                    // == 0.
                    if (StringUtil.isEqual("0", String.valueOf(bidCount))) {
                        if (loginRole == 1) {
                            state = App.getAppContext().getString(
                                    R.string.demand_has_no_bid_to_me);
                        } else {
                            state = App.getAppContext().getString(
                                    R.string.demand_has_no_bid_to_ta);
                        }
                    } else {
                        if (loginRole == 1) {
                            // 买家自己查看我的需求，卖家已报价
                            state = App.getAppContext().getString(
                                    R.string.demand_detail_state_my_sellers);
                        } else {
                            // 卖家查看需求信息，买家被多少卖家报价
                            state = App.getAppContext().getString(
                                    R.string.demand_detail_state_ta_sellers);
                        }
                        // String.replace substitutes only the literal "%d"; for example, a
                        // template containing "%d" with bidCount 3 becomes the same text with "3"
                        // in its place.
                        state = state.replace("%d", String.valueOf(bidCount));
                    }
                    stateText.setText(state);
                    if (loginRole == 1) {
                        bottomActionBar.setVisibility(View.VISIBLE);
                        // A buyer who already has bids can only delete, and the cancel button
                        // takes the single-button background; with no bids, modify is offered too.
                        if (bidCount > 0) {
                            modifyLayout.setVisibility(View.GONE);
                            cancelLayout
                                    .setBackgroundResource(R.drawable.deal_detail_white_single_button_selector);
                        } else {
                            modifyLayout.setVisibility(View.VISIBLE);
                            modifyText.setText(App.getAppContext().getString(
                                    R.string.modify_demand));
                        }
                        acceptLayout.setVisibility(View.GONE);
                        cancelText.setText(App.getAppContext().getString(
                                R.string.delete_demand));
                    } else {
                        // Only state 25 lets a seller bid with the red button; in 21 and 26 the
                        // seller gets the chat button instead.
                        if (dealState == 25) { // 只有处于已发布状态，卖家才可报价
                            bottomActionBar.setVisibility(View.VISIBLE);
                            cancelLayout.setVisibility(View.GONE);
                            modifyLayout.setVisibility(View.GONE);
                            acceptLayout.setVisibility(View.VISIBLE);
                            acceptLine.setVisibility(View.GONE);
                            acceptText.setText(App.getAppContext().getString(
                                    R.string.deal_I_want_to_bid));
                            acceptLayout
                                    .setBackgroundResource(R.drawable.common_rectangle_red_single_button_selector);
                            acceptText.setTextColor(App.getAppContext().getResources()
                                    .getColor(R.color.white));
                        } else {
                            showChatButton(loginRole);
                        }
                    }
                } else if ( dealState == 3) {// 服务中
                    stateText.setText(App.getAppContext().getText(
                            R.string.demand_detail_under_service));
                    bottomActionBar.setVisibility(View.VISIBLE);
                    showChatButton(loginRole);
                } else if  ( dealState == 4 || dealState == 41) {// 待付款
                    stateText.setText(App.getAppContext().getText(
                            R.string.demand_detail_under_pay));
                    bottomActionBar.setVisibility(View.VISIBLE);
                    showChatButton(loginRole);
                } else if ( dealState == 5) {// 待评价
                    stateText.setText(App.getAppContext().getText(
                            R.string.demand_detail_under_evaluate));
                    bottomActionBar.setVisibility(View.VISIBLE);
                    showChatButton(loginRole);
                } else if ( dealState == 6) {// 已完成
                    stateText.setText(App.getAppContext().getText(
                            R.string.demand_detail_over_finish));
                    bottomActionBar.setVisibility(View.VISIBLE);
                    showChatButton(loginRole);
                } else if ( dealState == 71 || dealState == 73) {// 已撤销
                    // 买家/平台撤销时显示功能不区分角色，返回统一文案：已撤销
                    stateText.setText(App.getAppContext().getText(
                            R.string.demand_detail_over_cancel));
                    bottomActionBar.setVisibility(View.VISIBLE);
                    showChatButton(loginRole);
                } else if ( dealState == 74) {// 已退款
                    stateText.setText(App.getAppContext().getText(
                            R.string.demand_detail_over_refund));
                    bottomActionBar.setVisibility(View.VISIBLE);
                    showChatButton(loginRole);
                } else {
                     // State 72 and any unrecognised state show a closing text and hide the bar.
                     if (dealState == 72) {
                        stateText.setText(App.getAppContext().getText(R.string.demand_detail_fail_tobe_chosen));
                        bottomActionBar.setVisibility(View.GONE);
                    }
                    else {
                        stateText.setText(App.getAppContext().getText(R.string.demand_detail_outdate));
                        bottomActionBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 显示订单详情按钮
     *
     * @param loginRole 登录角色
     */
    private void showChatButton(int loginRole) {
        bottomActionBar.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);
        modifyLayout.setVisibility(View.GONE);
        acceptLayout.setVisibility(View.VISIBLE);
        acceptLine.setVisibility(View.GONE);
        if (loginRole == 2) {

            acceptText.setText(App.getAppContext().getString(R.string.deal_had_bid_to_chat));

        } else if (loginRole == 1) {

            acceptText.setText(App.getAppContext().getString(
                    R.string.demand_detail_entry_order_detail));

        } else {
            bottomActionBar.setVisibility(View.GONE);
        }
        acceptLayout.setBackgroundResource(R.drawable.deal_detail_white_single_button_selector);
        acceptText.setTextColor(App.getAppContext().getResources()
                .getColor(R.color.gray_dark));
    }

    /**
     * Both callbacks call hideLoading first. An expired token goes to onTokenExpired instead of
     * the error view.
     */
    private void loadDemandDetail(final String orderId) {
        ServerApi.loadDemandDetail(requestManager, orderId, new EventListener() {

            @Override
            public void onStatus(String err, int errorCode) {
                hideLoading();
                if (errorCode == NetCode.CODE_TOKEN_EXPIRED) {
                    onTokenExpired();
                } else {
                    showErrorView(App.getAppContext().getString(
                            R.string.demand_detail_get_failure));
                }
            }

            @Override
            public void onResult(Object obj) {
                hideLoading();
                // The result is stored before the success check, so a failed reload replaces the
                // detail that the action handlers read.
                demandDetail = (DemandDetailNetBean) obj;
                if (demandDetail != null) {
                    if (demandDetail.isSuccess()) {
                        showContentView();
                        renderDetail(demandDetail);
                    } else {
                        String errMsg = demandDetail.getMsg();
                        // The server message is preferred, and the generic failure text is used
                        // when that message is blank.
                        if (StringUtil.isBlank(errMsg)) {
                            errMsg = App.getAppContext().getString(
                                    R.string.demand_detail_get_failure);
                        }
                        showErrorView(errMsg);
                    }
                } else {
                    showErrorView(App.getAppContext().getString(
                            R.string.demand_detail_get_failure));
                }
            }
        });
    }

    /**
     * 显示删除需求提示框
     */
    private void showDeleteConfirm() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new CommonDialog(getActivity());
        confirmDialog.setContent(App.getAppContext().getString(
                R.string.demand_detail_delete_confirm));
        confirmDialog.setCancelText(App.getAppContext().getString(R.string.think_more));
        confirmDialog.setListener(new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                deleteDemand();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    /**
     * 删除需求
     */
    private void deleteDemand() {
        showLoading();
        final String orderId = demandDetail.getOrderDetailBase().getOrderId();
        ServerApi.deleteDemand(requestManager, orderId, new EventListener() {

            @Override
            public void onStatus(String err, int errorCode) {
                hideLoading();
                if (StringUtil.isBlank(err)) {
                    ToastUtil.showLong(App.getAppContext().getString(
                            R.string.deal_operate_error));
                } else {
                    ToastUtil.showLong(err);
                }
            }

            @Override
            public void onResult(Object obj) {
                hideLoading();
                // A null result counts as failure. On success EVENT_DEMAND_DELETE carries the
                // order id to other listeners before this page closes.
                if (obj != null) {
                    ToastUtil.showLong(App.getAppContext().getString(
                            R.string.deal_operate_success));
                    EventMessage action = new EventMessage(
                            EventType.EVENT_DEMAND_DELETE, orderId);
                    EventBus.getDefault().post(action);
                    goBack();
                } else {
                    ToastUtil.showLong(App.getAppContext().getString(
                            R.string.deal_operate_error));
                }
            }
        });
    }

    /**
     * Selecting a bid and a successful bid both close the page, and EVENT_DEMAND_BID_SUCCESS is
     * also what bidDemand posts after opening the chat. A finished modify reloads the detail and a
     * reply refreshes the notes; any other event goes to the base class.
     */
    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            case EVENT_DEAL_SELECT_BID_SUCCESS: // 选标成功
                goBack();
                break;
            case EVENT_DEMAND_BID_SUCCESS: // 报价成功
                goBack();
                break;
            case EVENT_DEMAND_MODIFY_FINISH: // 修改需求成功
                onModifyFinish();
                break;
            case EVENT_REPLY_SUCCESS:
                loadNotes(true);
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }

    /**
     * Hides the error view before reloading so the result callback can show either content or a
     * fresh error.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        hideErrorView();
        reloadDemand();
    }

    /**
     * 修改需求完成后调用
     */
    private void onModifyFinish() {
        showLoading();
        reloadDemand();
    }

    /**
     * 重新从后台加载详情数据
     */
    private void reloadDemand() {
        if (demandDetail != null && demandDetail.getOrderDetailBase() != null) {
            OrderDetailBaseNetBean dealBaseBean = demandDetail.getOrderDetailBase();
            loadDemandDetail(dealBaseBean.getOrderId());
        } else {
            loadDemandDetail(orderId);
        }
    }

    // 报价弹出框
    private void showBidConfirm() {
        if (bidDialog != null && bidDialog.isShowing()) {
            bidDialog.dismiss();
        }
        bidDialog = new TipDialog(getActivity());
        bidDialog.setListener(new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                bidDemand();
            }

            @Override
            public void onCancel() {

            }
        });
        bidDialog.setTitle(getString(R.string.bid_dialog_title));
        bidDialog.setContent(getString(R.string.bid_dialog_content));
        bidDialog.setOkText(getString(R.string.bid_dialog_sure));
        bidDialog.setCancelText(getString(R.string.bid_dialog_cancle));
        bidDialog.show();
    }

    /**
     * 显示不符合报价条件提示框
     */
    private void showNoSkillDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new CommonDialog(getActivity());
        confirmDialog.setContent(App.getAppContext().getString(
                R.string.deal_no_skill_to_bid));
        confirmDialog.setOkText(App.getAppContext().getString(
                R.string.btn_goto_post_skill));
        confirmDialog.setCancelText(App.getAppContext().getString(R.string.think_more));
        confirmDialog.setListener(new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                Navigator.openAddSkill(getActivity());
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    /**
     * 竞标此买家的需求
     */
    private void bidDemand() {
        if (demandDetail != null) {
            showLoading();
            OrderDetailBaseNetBean orderDetailBase = demandDetail.getOrderDetailBase();
            LocationInfo locationInfo = new LocationInfo("",
                    "",
                    Double.valueOf(AppPrefs.getInstance().getLon()),
                    Double.valueOf(AppPrefs.getInstance().getLat()));
            OrderLocationParams bidParams = new OrderLocationParams();
            bidParams.setOrderId(orderDetailBase.getOrderId());
            bidParams.setLongitude(String.valueOf(locationInfo.getLongitude()));
            bidParams.setLatitude(String.valueOf(locationInfo.getLatitude()));
            ServerApi.planBid(requestManager, bidParams, new EventListener() {

                @Override
                public void onStatus(String err, int errorCode) {
                    hideLoading();
                    // The no-skill error code opens the skill dialog instead of a toast; a blank
                    // message falls back to the channel-empty text.
                    if (errorCode == ModifyDealRespNetBean.BID_ERROR_CODE_NO_SKILL_MATCH) {
                        showNoSkillDialog();
                    } else if (StringUtil.isBlank(err)) {
                        ToastUtil.showLong(App.getAppContext().getString(
                                R.string.deal_error_channelId_empty));
                    } else {
                        ToastUtil.showLong(err);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    hideLoading();
                    // Only a BidRespNetBean result is handled; any other object leaves the page as
                    // it is, with loading already hidden.
                    if (obj instanceof BidRespNetBean) {
                        BidRespNetBean respNetBean = (BidRespNetBean) obj;
                        String channelId = respNetBean.getChannelId();
                        // The command message is sent to the buyer before the channel check, so it
                        // goes out even when channelId is blank.
                        ServiceMessage cmdBean = new ServiceMessage(
                                channelId, respNetBean.getMsg());
                        cmdBean.setReply(respNetBean.getReply());
                        cmdBean.setStoreType(1);
                        CmdMessageHelper.sendCmd(demandDetail.getOrderDetailBase()
                                .getBuyerId(), CMDEnum.CUSTOMKEY, cmdBean);
                        // 若channelId为空，则无法跳转，进行必要的友好提示
                        if (StringUtil.isBlank(channelId)) {
                            ToastUtil.showLong(App.getAppContext().getString(
                                    R.string.deal_error_channelId_empty));
                        } else {
                            openChat(channelId, null);
                        }
                        EventBus.getDefault().post(
                                new EventMessage(EventType.EVENT_DEMAND_BID_SUCCESS));
                    }
                }
            });
        }
    }

    /**
     * 打开聊天界面
     *
     * @param channelId 频道id
     */
    private void openChat(String channelId, OrderDetailBidInfoListNetBean seller) {
        if (demandDetail != null) {
            if (StringUtil.isBlank(channelId)) {
                ToastUtil.showLong(App.getAppContext().getString(
                        R.string.deal_error_channelId_empty));
            } else {
                OrderDetailBaseNetBean orderDetailBase = demandDetail.getOrderDetailBase();
                if (orderDetailBase != null) {
                    int loginRole = orderDetailBase.getLoginRole();
                    ChatBean params = new ChatBean();
                    params.setChannelId(channelId);
                    if (loginRole == 1) {
                        if (seller != null) {
                            params.setUserId(seller.getSellerId());
                            params.setUserNick(seller.getSellerNick());
                            params.setUserHead(seller.getSellerHeadUrl());
                        }
                    } else {
                        params.setUserId(orderDetailBase.getBuyerId());
                        params.setUserNick(orderDetailBase.getBuyerNick());
                        params.setUserHead(orderDetailBase.getBuyerHead());
                    }
                    params.setCatName(orderDetailBase.getCateName());
                    Navigator.openChat(getActivity(), params);
                }
            }
        }
    }

    // 传递当前订单数据，打开需求修改页
    private void openModifyDemand() {
        FragmentActivity act = getActivity();
        if (act instanceof DemandDetailActivity) {
            DemandDetailActivity dealDetailAct = (DemandDetailActivity) act;
            dealDetailAct.refreshDemandPost(getActivity(), demandDetail);
        }
    }

    /**
     * 展示输入面板
     */
    public void showNoteInput() {
        noteEdit.setVisibility(View.VISIBLE);
        noteEdit.setFocusable(true);
        noteEdit.setFocusableInTouchMode(true);
        noteEdit.requestFocus();
        toggleKeyboard(true);
        noteLayout.setVisibility(View.VISIBLE);
        bottomActionBar.setVisibility(View.GONE);
    }

    /**
     * 显示或关闭软键盘
     */
    private void toggleKeyboard(boolean isShow) {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (!isShow) {
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    && getActivity().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    && getActivity().getCurrentFocus() != null)
                manager.showSoftInput(noteEdit, InputMethodManager.SHOW_FORCED);
        }
    }
}
