/*
 * Shows the user's deals as five swipeable list pages, with an animated indicator line under the
 * page titles. onCreate builds the indicator, then the fragment list and pager adapter, then the
 * page-change listener, then the presenter, and registers with PhoneReceiver until onDestroy.
 * Events received in onEventMainThread switch pages, open a waiting-call dialog for a deal, update
 * the current page's fragment, or open the comment screen after a payment. Confirming the call
 * dialog checks PageSwitchHelper.isAllowToCall before the presenter places the call, and
 * telCallback closes the dialog on failure. The deal chosen for a call stays in itemNetBean, which
 * leaveMessage and appointment read later.
 */
package com.zalratec.finding.personal.deal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.PageSwitchHelper;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.CommentDealActivity;
import com.zalratec.finding.common.customview.AfterCallDialog;
import com.zalratec.finding.common.customview.WaitingCallDialog;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.utils.IndicatorView;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;
import com.zalratec.finding.home.logic.HomePageHelper;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.bean.DealItemNetBean;
import com.zalratec.finding.pay.PayBean;
import com.zalratec.finding.personal.PhoneReceiver;
import com.zalratec.finding.personal.adapter.MyDealPagerAdapter;
import com.zalratec.finding.personal.bean.DealSellerSkillBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyDealActivity extends BaseFragmentActivity implements View.OnClickListener,
        AfterCallDialog.DialogCommand, PhoneReceiver.BRInteraction{
    /**
     * Created in onCreate after the pages are built, so it is null before that; only used to place
     * calls.
     */
    private MyDealPresenter presenter;
    //判断标题或是地方是否需要重新布局
    private boolean needLayout = true;

    //veiwpager
    @ViewInject(R.id.viewpager_mydeal)
    ViewPager viewpager_mydeal;
    private MyDealPagerAdapter adapter;
    /**
     * Page order here is the pager index: onPageSelected logs by it, and the event handlers look
     * up the visible fragment with getCurrentItem.
     */
    private List<Fragment> fragments;
    //提醒标题滚动指示线
    @ViewInject(R.id.mydeal_layout_indicator)
    View mydeal_layout_indicator;
    private IndicatorView indicatorView;
    // 返回键
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;
    /**
     * Deal from the latest EVENT_DEAL_LIST_TELEPHONE event; leaveMessage and appointment read its
     * target user, nick, head and category.
     */
    private DealItemNetBean itemNetBean;
    /**
     * Set to true in onResume and to false in onPause.
     */
    private boolean showTel;
    private AfterCallDialog afterCallDialog;
    /**
     * Replaced by each new call request and dropped by clearWaitingCallDialog.
     */
    private WaitingCallDialog mWaitingCallDialog;


    public static Intent newIntent(Context context){
        Intent intent = new Intent(context,MyDealActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so that indicatorView exists before configureWidget's scroll
        // listener can call it.
        initView();
        initDatas();
        configureWidget();

        presenter = new MyDealPresenter(MyDealActivity.this);

        // Registers this activity as a BRInteraction listener; releaseMonitor in onDestroy undoes
        // it.
        PhoneReceiver.addToMonitor(this);
    }

    private void showAfterCallDiaolog() {
        // Passes this activity as the DialogCommand listener; a new dialog is built on every call.
        afterCallDialog = new AfterCallDialog(this, R.style.MyDialog, this);
        if(!afterCallDialog.isShowing()) {
            afterCallDialog.show();
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.mydeal_activity;
    }

    private void initView(){
        tv_title.setText(App.getAppContext().getString(R.string.my_deal));
        tv_back.setOnClickListener(this);
        indicatorView = new IndicatorView();
        indicatorView.setRootView(this, mydeal_layout_indicator);
        // Highlights the first title before any page is selected.
        indicatorView.onTitleChange(0);

        //设置指示线的动画初始参数
        mydeal_layout_indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (needLayout) {
                    needLayout = false;
                    int width = indicatorView.getItemWidth();
                    int left_margin = indicatorView.getLeftMargin();
                    indicatorView.setViewLineParams(width, left_margin);
                }
            }
        });

    }

    private void configureWidget(){
        //设置viewpager动画
        viewpager_mydeal.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the line continuously with the swipe; for example, position 1 with offset
                // 0.5 places it halfway between the second and third titles.
                indicatorView.startAnimation(position, positionOffset);

            }

            @Override
            public void onPageSelected(int position) {
                // Cases 0 to 4 match the order of fragments built in initDatas; any other index is
                // logged nothing but still updates the title.
                switch (position) {
                    case 0:
                        LogUtils.saveLog(MyDealActivity.this, LogEnum.LOG_DEMANDLIST_ITEMALL);
                        break;
                    case 1:
                        LogUtils.saveLog(MyDealActivity.this, LogEnum.LOG_DEMANDLIST_ITEMCOMMIT);
                        break;
                    case 2:
                        LogUtils.saveLog(MyDealActivity.this, LogEnum.LOG_DEMANDLIST_ITEMSERVICE);
                        break;
                    case 3:
                        LogUtils.saveLog(MyDealActivity.this, LogEnum.LOG_DEMANDLIST_ITEMEVALUATION);
                        break;
                    case 4:
                        LogUtils.saveLog(MyDealActivity.this, LogEnum.LOG_DEMANDLIST_ITEMEND);
                        break;
                }
                indicatorView.onTitleChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

    }


    private void initDatas() {

        // Five pages in a fixed order: all deals, then the three state-filtered lists, then
        // finished deals.
        fragments = new ArrayList<Fragment>();
        BaseDealFragment f1 = new AllFragment();
        BaseDealFragment f2 = new UnConfirmsFragment();
        BaseDealFragment f3 = new UnServiceFragment();
        BaseDealFragment f4 = new UnCommentFragment();
        BaseDealFragment f5 = new DoneFragment();
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);
        fragments.add(f5);

        adapter = new MyDealPagerAdapter(getSupportFragmentManager(),fragments);
        viewpager_mydeal.setAdapter(adapter);

    }

    public void onEventMainThread(EventAction bean) {
        if(bean != null){
            switch (bean.getType()) {
                case EVENT_MY_DEAL:
                    //切换到指定的订单列表页
                    if (bean.getData() != null) {
                        // Stays -1 when the data is not a number, so the page is left unchanged;
                        // data 2 or "2" both parse to 2 and select the third page.
                        int index = -1;
                        try {
                            index = Integer.parseInt(String.valueOf(bean.getData()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if(viewpager_mydeal != null) {
                            if(index >= 0) {
                                Log.e("shenzhixinUI","index:"+index);

                                viewpager_mydeal.setCurrentItem(index, true);
                            }
                        }
                    }
                    break;
                case EVENT_DEAL_LIST_TELEPHONE:
                    //发起通话页面显示
                    itemNetBean = (DealItemNetBean) bean.data;
                    if(itemNetBean != null) {
                        showWaitingCallDialog(itemNetBean);
                    }
                    break;
                case EVENT_COMMENT_FINISH:
                    // Applies to whichever page is visible at the moment the event arrives, not to
                    // a fixed page.
                    BaseDealFragment baseDealFragment = (BaseDealFragment)fragments.get(viewpager_mydeal.getCurrentItem());
                    baseDealFragment.beanToDone();
                    break;
                case EVENT_PAY_RESULT:
                    //跳转到评论页面
                    PayBean payBean = (PayBean) bean.data;
                    // The comment screen gets the target user's url, name and seller id and the
                    // order id from the payment result.
                    Intent intent = CommentDealActivity.onNewIntent(this,payBean.getTargetUserUrl(),payBean.getOrderId(), payBean.getSellerId()
                            ,payBean.getTargetUserName());
                    startActivity(intent);
                    break;
                //更改订单状态
                case EVENT_CHANGE_DEAL_FINISH:
                    BaseDealFragment baseDealFragments = (BaseDealFragment)fragments.get(viewpager_mydeal.getCurrentItem());
                    baseDealFragments.beanToUnConfirm();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhoneReceiver.releaseMonitor(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTel = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        showTel = false;
    }

    private UICallBack telCallback = new UICallBack() {

        @Override
        public void onLoadingSuccess(Object o) {
            // The success value is a status code string; "0" leaves the waiting dialog open, and
            // codes other than "0", "1" and "2" are ignored.
            String code = (String) o;
            switch (code) {
                case "0":
                    //通话成功
                    break;
                case "1":
                    //通话繁忙
                    Toast.makeText(MyDealActivity.this, getResources().getString(R.string.call_failed), Toast.LENGTH_SHORT).show();
                    clearWaitingCallDialog();
                    break;
                case "2":
                    //网络障碍
                    Toast.makeText(MyDealActivity.this, getResources().getString(R.string.trouble_free), Toast.LENGTH_SHORT).show();
                    clearWaitingCallDialog();
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onLoadingFailure(String err, int errorCode) {
            // Every failure closes the waiting dialog first; an invalid token or a forbidden user
            // gets the login dialog instead of a toast.
            clearWaitingCallDialog();
            if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                showLoginInvalidateDialog(errorCode);
            } else {
                Toast.makeText(MyDealActivity.this,err,Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void showWaitingCallDialog(final DealItemNetBean itemNetBean) {
        // sureAction runs only when the user confirms the call in the waiting dialog.
        mWaitingCallDialog = new WaitingCallDialog(MyDealActivity.this, R.style.CallBackDialog, new WaitingCallDialog.SureAction() {
            @Override
            public void sureAction() {
                // If the target user is not allowed, no request is sent and the dialog closes
                // after a toast.
                boolean isAllow = PageSwitchHelper.isAllowToCall(MyDealActivity.this, itemNetBean.getTargetUserId());
                if(isAllow) {
                    presenter.clickTel(itemNetBean.getTargetUserId(), telCallback);
                } else {
                    Toast.makeText(MyDealActivity.this, getResources().getString(R.string.black_list_has),Toast.LENGTH_SHORT).show();
                    clearWaitingCallDialog();
                }
            }
        });
        mWaitingCallDialog.show();
    }

    private void clearWaitingCallDialog() {
        // Does nothing if no dialog exists; the reference is only cleared when the dialog was
        // still showing.
        if(mWaitingCallDialog == null) {
            return;
        }
        if(mWaitingCallDialog.isShowing()) {
            mWaitingCallDialog.dismiss();
            mWaitingCallDialog = null;
        }
    }

    @Override
    public void sendAction(String action) {
        // The action string is not inspected; any action just closes the waiting dialog.
        clearWaitingCallDialog();
    }

    @Override
    public void leaveMessage() {
        //留言
        ChatBean bean = new ChatBean();
        // Reads itemNetBean, so it depends on an earlier telephone event having stored a deal.
        bean.setUserId(itemNetBean.getTargetUserId());
        bean.setUserNick(itemNetBean.getNick());
        bean.setUserHead(itemNetBean.getHead());
        PageSwitchHelper.gotoChatPage(this, bean);
    }

    @Override
    public void appointment() {
        //预约
        DealSellerSkillBean bean = new DealSellerSkillBean();
        // Opens the submit-deal page for the same target user, with the deal's category as the
        // skill name.
        bean.setUserId(itemNetBean.getTargetUserId());
        bean.setCatName(itemNetBean.getCate());
        HomePageHelper.goToSubmitDealPage(this, bean);
    }
}
