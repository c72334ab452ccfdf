/*
 * Builds the personal-center tab of the home screen. It shows a header with avatar, nick and
 * number, a row of brief counters, and two lists of entries that each open another screen, most of
 * them sending the user to login first. onCreateContentView calls initEntries, which builds every
 * entry and shows either the login prompt or the brief-info stub. refreshUserInfo fills the header
 * and counters from PersonalPrefs, and loadUserInfo asks the server and calls refreshUserInfo
 * again on return. Bus events reach onEventMainThread and lead to a local refresh, a delayed
 * server reload or new unread badges; cachedHeadUrl is shared by all of these paths.
 */
package com.zalratec.finding.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.home.base.BaseHomeFragment;
import com.zalratec.finding.home.view.PersonalBriefEntry;
import com.zalratec.finding.home.view.PersonalBriefEntryGroup;
import com.zalratec.finding.home.view.PersonalCommonEntry;
import com.zalratec.finding.home.view.PersonalEntryGroup;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.PersonalInfoNetBean;
import com.zalratec.finding.net.bean.UserInfoNetBean;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.personal.information.PersonalInfoHelper;
import com.zalratec.finding.push.PushUnreadPrefs;
import com.zalratec.finding.push.bean.PushSqlBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseHomeFragment implements OnClickListener {

    /**
     * Its height is set to the status bar height in initEntries, only on devices where DeviceInfo
     * reports that padding is needed.
     */
    @ViewInject(R.id.status_bar_view)
    View statusBarView;

    @ViewInject(R.id.iv_user_avatar)
    FrescoImageView avatarView;//头像

    /**
     * Inflated lazily by updateLoginState the first time login is complete; after that
     * briefInfoView holds the inflated view and only its visibility changes.
     */
    @ViewInject(R.id.stub_brief_info)
    ViewStub briefInfoStub;

    @ViewInject(R.id.ll_personal_center_header)
    private View headerView;

    @ViewInject(R.id.tv_user_nick)
    private TextView nickText;//昵称

    @ViewInject(R.id.tv_bangbang_number)
    private TextView bangbangNumberText;//帮帮号

    @ViewInject(R.id.tv_home_page)
    private TextView homePageText;//主页文本

    /**
     * Checked for null before each use in updateLoginState and refreshAuthState.
     */
    @ViewInject(R.id.ll_auth_state)
    private View authStateLayout;

    /**
     * Can stay null until ViewUtils.inject runs on an inflated stub, which is why its users check
     * it first; its click listener opens real-name authentication.
     */
    @ViewInject(R.id.tv_real_name_auth)
    private TextView realNameAuthText;//实名认证

    @ViewInject(R.id.tv_visit_auth_state)
    private TextView visitAuthStateText;

    /**
     * A ViewStub can be inflated only once, so updateLoginState keeps the result in loginNowView
     * and inflates only while that field is null.
     */
    @ViewInject(R.id.stub_login_now)
    private ViewStub loginNowStub;

    /**
     * Null means the matching stub has never been inflated; once set, these views are shown or
     * hidden, never rebuilt.
     */
    private View loginNowView;
    private View briefInfoView;

    /**
     * Filled by the ViewUtils.inject call that runs on the inflated login view, so it is used only
     * after that injection.
     */
    @ViewInject(R.id.tv_login_now)
    private TextView loginNowText;

    @ViewInject(R.id.entry_group_items)
    private PersonalEntryGroup entryGroup;//技能、需求、二维码、通知、邀请、评分

    @ViewInject(R.id.entry_group_items2)
    private PersonalEntryGroup serviceEntryGroup;//客服、反馈、设置


    @ViewInject(R.id.entry_brief_group_items)
    private PersonalBriefEntryGroup briefEntryGroup;//钱包、优惠劵、点赞列表


    /**
     * Entries are created in initEntries. refreshUserInfo and refreshUnreadPush dereference them
     * without null checks.
     */
    private PersonalBriefEntry walletEntry;
    private PersonalBriefEntry couponEntry;
    private PersonalBriefEntry likeEntry;
    private PersonalCommonEntry demandEntry;
    private PersonalCommonEntry skillsEntry;
    private PersonalCommonEntry notifyEntry;
    private PersonalCommonEntry settingEntry;

    /**
     * Head path or URL last shown in the avatar. A blank value makes the next refreshUserInfo
     * reread it from PersonalPrefs. After a MODIFY_INFOMATION event it holds the new head, so the
     * avatar changes before server data arrives.
     */
    private String cachedHeadUrl;
    /**
     * Created in onCreateContentView when the app is ready; otherwise scheduleUserInfoRefresh
     * creates it on first use.
     */
    private Handler handler;

    /**
     * Cleared as soon as loadUserInfo starts a request, so selecting the tab loads from the server
     * at most once. Later loads come from push or change events.
     */
    private boolean needLoadUserInfo = true;

    @Override
    public void onClick(View v) {
        // The header and the home page text share this listener, and both lead to
        // openSellerSkillPage.
        switch (v.getId()) {
            case R.id.ll_personal_center_header:
            case R.id.tv_home_page:
                openSellerSkillPage();
                break;
        }
    }

    /**
     * The bean carries only the current user id, so the seller page opens on the user's own
     * profile; without a complete login the user goes to login instead.
     */
    private void openSellerSkillPage() {
        if (PersonalPrefs.getInstance().isLoginComplete()) {
            DealSellerSkillBean bean = new DealSellerSkillBean();
            bean.setUserId(PersonalPrefs.getInstance().getUserId());
            Navigator.openSellerSkill(getActivity(), bean);
        } else {
            Navigator.openLogin(getActivity());
        }
    }

    @Override
    protected int getPageType() {
        return 31;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_page_personal_center;
    }

    @Override
    public void onVisibilityChanged(boolean fragmentselected) {
        // loaded is set in onCreateContentView, so a selection before the views exist does
        // nothing. Clearing cachedHeadUrl first makes refreshUserInfo read the head from prefs
        // again.
        if (loaded && fragmentselected) {
            cachedHeadUrl = "";
            refreshUserInfo();
            if (needLoadUserInfo) {
                loadUserInfo();
            }
            AppLogger.logEvent(getActivity(), LogEnum.LOG_TAB_PERSONAL);
        }
    }

    @Override
    protected void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContentView(inflater, container, savedInstanceState);
        // initEntries must run before loaded is set, because onVisibilityChanged and
        // refreshUserInfo dereference the entries it creates once loaded is true.
        initEntries();
        loaded = true;
        // When the app is not ready, no request is made here; needLoadUserInfo stays true, so the
        // first tab selection loads instead.
        if (AppConstants.appState == AppConstants.appStateReady) {
            handler = new Handler();
            loadUserInfo();
        }
    }

    private void initEntries() {
        if (DeviceInfo.needsStatusBarPadding(getActivity())) {
            statusBarView.getLayoutParams().height = DeviceInfo.getStatusBarHeight(getActivity());
        }
        // Runs before the listeners are set, so the stub that matches the current login state is
        // already inflated.
        updateLoginState();
        headerView.setOnClickListener(this);
        homePageText.setOnClickListener(this);

        //初始化钱包
        walletEntry = briefEntryGroup.addEntry()
                .setTitle(App.getAppContext().getString(R.string.my_wallet))
                .setUnit(App.getAppContext().getString(R.string.rmb_unit))
                .setLeftIcon(R.drawable.personal_center_icon_wallet)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked on each tap rather than when the entry is built, so
                        // every entry follows the current login state.
                        if (PersonalPrefs.getInstance().isLoginComplete()) {
                            Navigator.openWallet(getActivity());
                        } else {
                            Navigator.openLogin(getActivity());
                        }
                    }
                });
        //优惠券
        couponEntry = briefEntryGroup.addEntry()
                .setTitle(App.getAppContext().getString(R.string.coupon))
                .setUnit(App.getAppContext().getString(R.string.ge_unit))
                .setLeftIcon(R.drawable.personal_conter_icon_coupon)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is logged before the login check, so taps by logged-out users
                        // are counted too; the like entry logs only after login passes.
                        AppLogger.logEvent(getActivity(), LogEnum.LOG_PERSONAL_CENTER_COUPON);
                        if (PersonalPrefs.getInstance().isLoginComplete()) {
                            Navigator.openCoupon(getActivity());
                        } else {
                            Navigator.openLogin(getActivity());
                        }
                    }
                });
        //点赞
        likeEntry = briefEntryGroup.addEntry()
                .setTitle(App.getAppContext().getString(R.string.iliked_people))
                .setUnit(App.getAppContext().getString(R.string.ge_unit))
                .setLeftIcon(R.drawable.personal_center_icon_like)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PersonalPrefs.getInstance().isLoginComplete()) {
                            AppLogger.logEvent(getActivity(), LogEnum.LOG_ENTRY_LIKE_LIST);
                            Navigator.openLikeList(getActivity());
                        } else {
                            Navigator.openLogin(getActivity());
                        }
                    }
                });

        //技能
        skillsEntry = entryGroup.addEntry();
        // Skills, demand and notify are kept in fields because refreshUnreadPush sets their badge
        // counts. The QR code, invite, rating, service and feedback entries are not kept.
        skillsEntry.setTitle(App.getAppContext().getString(R.string.my_skills))
                .setIcon(R.drawable.personal_conter_icon_skills)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PersonalPrefs.getInstance().isLoginComplete()) {
                            Navigator.openSkills(getActivity());
                        } else {
                            Navigator.openLogin(getActivity());
                        }
                    }
                });
        //需求
        demandEntry = entryGroup.addEntry();
        demandEntry.setTitle(App.getAppContext().getString(R.string.my_demand))
                .setIcon(R.drawable.personal_center_icon_demand)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PersonalPrefs.getInstance().isLoginComplete()) {
                            Navigator.openDemands(getActivity());
                        } else {
                            Navigator.openLogin(getActivity());
                        }
                    }
                });
        //我的二维码
        entryGroup.addEntry()
                .setTitle(App.getAppContext().getString(R.string.my_qrcode_title))
                .setIcon(R.drawable.personal_center_icon_qrcode)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PersonalPrefs.getInstance().isLoginComplete()) {
                            Navigator.openQrCode(getActivity());
                        } else {
                            Navigator.openLogin(getActivity());
                        }
                    }
                });

        //通知
        notifyEntry = entryGroup.addEntry();
        notifyEntry.setTitle(App.getAppContext().getString(R.string.notify_title))
                .setIcon(R.drawable.personal_center_icon_notify)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Notifications, invite, rating, service, feedback and settings open
                        // without any login check.
                        Navigator.openNotify(getActivity());
                    }
                });


        //邀请亲友
        entryGroup.addEntry()
                .setTitle(App.getAppContext().getString(R.string.invite_friends))
                .setIcon(R.drawable.personal_conter_icon_invitation)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logEvent(getActivity(), LogEnum.LOG_PERSONAL_CENTER_INVITE);
                        Navigator.openInvite(getActivity());
                    }
                });

        //给我们评分
        entryGroup.addEntry()
                .setTitle(getString(R.string.evaluate_for_us))
                .setIcon(R.drawable.ic_rate_for_us)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the rating screen with an explicit Intent instead of going through
                        // Navigator.
                        startActivity(new android.content.Intent(getActivity(), com.zalratec.finding.comment.EvaluateForAppActivity.class));
                    }
                });
        //客服
        serviceEntryGroup.addEntry()
                .setTitle(App.getAppContext().getString(R.string.contact_kf))
                .setIcon(R.drawable.personal_center_icon_call_kf)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new helper is built on each tap with a null second argument and used
                        // only to show the appeal dialog.
                        OrderActionHelper mDealPresenter= new OrderActionHelper(
                                getActivity(), null);
                        mDealPresenter.showAppealDialog();
                    }
                });
        //帮助反馈
        serviceEntryGroup.addEntry()
                .setTitle(App.getAppContext().getString(R.string.setting_feedback))
                .setIcon(R.drawable.personal_center_icon_feedback)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openFeedback(getActivity());
                    }
                });
        //设置
        settingEntry = serviceEntryGroup.addEntry()
                .setTitle(App.getAppContext().getString(R.string.setting))
                .setIcon(R.drawable.personal_center_icon_settings)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The badge on this entry comes from AppPrefs rather than PushUnreadPrefs;
                        // see refreshUnreadPush.
                        Navigator.openSetting(getActivity());
                    }
                });
        avatarView.setOnClickListener(new OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Logged-in users reach their profile from the
                                              // avatar; others are sent to login.
                                              if (PersonalPrefs.getInstance().isLoginComplete()) {
                                                  Navigator.openUserProfile(getActivity());
                                              } else {
                                                  Navigator.openLogin(getActivity());
                                              }
                                          }
                                      }
        );
        // Badges are set once here, so they show before the first onResume.
        refreshUnreadPush();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes badges and header from local prefs only; no server request is made
        // here. needRefresh is a flag from the base class.
        if (AppConstants.appState == AppConstants.appStateReady) {
            needRefresh = true;
            refreshUnreadPush();
            refreshUserInfo();
        }
    }

    private void refreshUnreadPush() {
        Log.e("PersonalCenterFragment", "refreshUnreadPush()");
        // Counts are read again on every call. The entry fields must already exist, so this may
        // run only after initEntries.
        demandEntry.setUnreadPushNumber(PushUnreadPrefs.getInstance().getDemandMessageCount());
        skillsEntry.setUnreadPushNumber(PushUnreadPrefs.getInstance().getSkillMessageCount());
        notifyEntry.setUnreadPushNumber(PushUnreadPrefs.getInstance().getActivityMessageCount());
        settingEntry.setUnreadPushNumber(AppPrefs.getInstance().getSettingVersionUpdate());
    }

    private void updateLoginState() {
        // There are two levels of login. A user who is logged in but has not completed login sees
        // the unfilled-profile text; a user who is not logged in sees the login-now text.
        if (!PersonalPrefs.getInstance().isLoginComplete()) {
            if (loginNowView == null) {
                // The inject call fills loginNowText from the inflated view, so the listener can
                // only be attached after it.
                loginNowView = loginNowStub.inflate();
                ViewUtils.inject(this, loginNowView);
                loginNowText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openLogin(getActivity());
                    }
                });
            }
            if (PersonalPrefs.getInstance().isLoggedIn()) {
                loginNowText.setText(App.getAppContext().getString(R.string.unfilled_userinfo));
            } else {
                loginNowText.setText(App.getAppContext().getString(R.string.login_right_now));
            }
            loginNowView.setVisibility(View.VISIBLE);
            if (briefInfoView != null) {
                briefInfoView.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the layout space, while the home page text is removed with GONE.
            if (authStateLayout != null) {
                authStateLayout.setVisibility(View.INVISIBLE);
            }
            homePageText.setVisibility(View.GONE);
        } else {
            if (loginNowView != null) {
                loginNowView.setVisibility(View.GONE);
            }
            if (briefInfoView == null) {
                // Inflated only on the first complete login. The inject that follows fills the
                // views inside it before realNameAuthText is checked.
                briefInfoView = briefInfoStub.inflate();
                ViewUtils.inject(this, briefInfoView);
                if (realNameAuthText != null) {
                    realNameAuthText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openRealNameAuth(getActivity());
                        }
                    });
                }
            }
            briefInfoView.setVisibility(View.VISIBLE);
            if (authStateLayout != null) {
                authStateLayout.setVisibility(View.VISIBLE);
            }
            homePageText.setVisibility(View.VISIBLE);
        }
    }

    /**刷新个人资料*/
    private void refreshUserInfo() {
        refreshAuthState();
        if (PersonalPrefs.getInstance().isLoginComplete()) {
            // The cached value is reused unless blank, so a head just picked locally is not
            // replaced by the older value still in prefs.
            if (StringUtil.isBlank(cachedHeadUrl)) {
                cachedHeadUrl = PersonalPrefs.getInstance().getHead();
            }
            String headUrl;

            // 网络地址转换为头像尺寸地址，其余按本地文件处理
            if (cachedHeadUrl.startsWith("http:") || cachedHeadUrl.startsWith("https:")) {
                headUrl = MediaUrlUtils.buildImageUrl(cachedHeadUrl, 5, 2);
            } else {
                headUrl =  "file://" + cachedHeadUrl;
            }
            FrescoImageLoader.getInstance().loadAvatar(getActivity(), headUrl, avatarView);
            nickText.setText(PersonalPrefs.getInstance().getNick());
            // Every literal "%s" in the prefix string is replaced with the number, using
            // String.replace rather than format.
            String bangbangNumber = App.getAppContext().getString(R.string.personal_bangbang_number_prefix).replace("%s", PersonalPrefs.getInstance().getBangbangNumber());
            bangbangNumberText.setText(bangbangNumber);
            // The balance is shown as the string stored in prefs. The card and like counts are
            // numbers and are converted with String.valueOf.
            walletEntry.setValue(PersonalPrefs.getInstance().getAccountBalance());
            couponEntry.setValue(String.valueOf(PersonalPrefs.getInstance().getCardCount()));
            likeEntry.setValue(String.valueOf(PersonalPrefs.getInstance().getUserLikeCount()));
        } else {
            // When login is not complete, an empty Uri clears the avatar and the three counters
            // show "- -" instead of zero.
            avatarView.setImageURI(Uri.parse(""));
            walletEntry.setValue("- -");
            couponEntry.setValue("- -");
            likeEntry.setValue("- -");
        }
    }

    private void refreshAuthState() {
        // updateLoginState runs first so the stubs are inflated and injected before the null
        // checks below.
        updateLoginState();
        if (realNameAuthText != null && visitAuthStateText != null
                && PersonalPrefs.getInstance().isLoginComplete()) {
            PersonalInfoHelper.showAuthState(getActivity(),realNameAuthText);
            // An auth value of 1 shows the visit-auth line with the certificate icon and the
            // finished text. Any other value hides that line.
            int auth = PersonalPrefs.getInstance().getAuth();
            if(auth == 1){
                visitAuthStateText.setVisibility(View.VISIBLE);
                visitAuthStateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_conter_icon_certificate,0,0,0);
                visitAuthStateText.setText(App.getAppContext().getString(R.string.visit_auth_state_finish));
            }else{
                visitAuthStateText.setVisibility(View.GONE);
            }
        }
    }


    private void loadUserInfo() {
        if (PersonalPrefs.getInstance().isLoginComplete()) {
            // The flag is cleared when the request starts, whatever its outcome. Nothing happens
            // when login is not complete.
            needLoadUserInfo = false;
            showLoading();
            RequestConfig httpReqParams = new RequestConfig();
            httpReqParams.setContext(getActivity());
            httpReqParams.setTag(this);
            httpReqParams.setCallback(this);
            ServerApi.loadUserBriefInfo(httpReqParams, PersonalPrefs.getInstance().getUserId(), new EventListener() {
                @Override
                public void onStatus(String msg, int status) {
                    // Both callbacks hide the loading view; only onResult refreshes the screen.
                    hideLoading();
                }

                @Override
                public void onResult(Object detail) {
                    // detail is not read. The screen is rebuilt from PersonalPrefs, with
                    // cachedHeadUrl cleared so the head is reread as well.
                    hideLoading();
                    cachedHeadUrl = "";
                    refreshUserInfo();
                }
            });
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            case EVENT_ACCOUNT_CHANGE:
                cachedHeadUrl = "";
                refreshUserInfo();
                break;
            case MODIFY_INFOMATION:
                // The event data is cast to String; null means no new head, so only a refresh
                // follows.
                String headUrl = (String) event.getData();
                if (headUrl != null) {
                    uploadHeadUrl(headUrl);
                    cachedHeadUrl = headUrl;
                }
                refreshUserInfo();
                break;
            case AUTH_STATE_CHANGED:
                // Only the login and auth views are updated; the counters and the header text are
                // left as they are.
                refreshAuthState();
                break;
            case EVENT_PUSH:
                Object pushObject = event.getData();
                if (pushObject != null && pushObject instanceof PushSqlBean) {
                    PushSqlBean pushBean = (PushSqlBean) pushObject;
                    // Only push type 312 triggers a server reload. Every push, whatever its type,
                    // updates the unread badges.
                    if (pushBean.getPushType() == 312) {
                        loadUserInfo();
                    }
                }
                refreshUnreadPush();
                break;
            case EVENT_PUSH_LEAF_PAGE_UNREAD_CHANGED:
                refreshUnreadPush();
                break;
            case EVENT_PUSH_UNREAD_CHANGED:
                refreshUnreadPush();
                break;
            case EVENT_LIKE_CHANGED:
            case EVENT_BALANCE_CHANGED:
            case EVENT_COUPON_CHANGED:
            case EVENT_PAY_RESULT:
                // These changes reload from the server through a 400 ms delay instead of a direct
                // call.
                scheduleUserInfoRefresh();
                break;
            default:
                super.onEventMainThread(event);
                break;
        }
    }

    private void scheduleUserInfoRefresh() {
        // handler is still null when onCreateContentView ran before the app was ready.
        if (handler == null) {
            handler = new Handler();
        }
        // Earlier posts are not removed, so several events in a row each start their own load.
        // loadUserInfo itself skips the request when login is not complete.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUserInfo();
            }
        }, 400);
    }


    /**
     * Sends only the new head URL to the server. The server's reply decides whether the user info
     * in PersonalPrefs is replaced.
     */
    private void uploadHeadUrl(String headUrl) {
        PersonalInfoNetBean info = new PersonalInfoNetBean();
        info.setHeadUrl(headUrl);
        ServerApi.updatePersonalInfo(App.getAppContext(), info, new ActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onStatus(String msg, int status) {
                // A blank status message falls back to a generic response-error text, so the user
                // always sees a toast.
                if (StringUtil.isBlank(msg)) {
                    Toast.makeText(App.getAppContext(), App.getAppContext().getString(R.string.http_code_response_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResult(Object detail) {
                // The result is cast to UserInfoNetBean. A code of 0 saves the returned info into
                // PersonalPrefs. The server message is shown whatever the code.
                if (detail != null) {
                    UserInfoNetBean netBean = (UserInfoNetBean) detail;
                    int code = netBean.getCode();
                    String msg = netBean.getMsg();
                    if (code == 0) {
                        PersonalPrefs.getInstance().saveUserInfo(netBean);
                    }
                    ToastUtil.showLong(msg);
                }
            }
        });
    }
}
