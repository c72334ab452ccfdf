/*
 * Displays a user's personal home page. The user comes from a DealSellerSkillBean passed in the
 * arguments. initViews validates that bean and wires the views, then loadUserInfo fetches the full
 * profile, and updateUserInfo picks the selected skill and shows or hides the action bars.
 * updateSkillList rebuilds the adapter rows from the current skill and the paged leave-word notes.
 * loadNotes fills those notes, triggered by cover taps, posting a note, reply events and scrolling
 * to the list bottom. The bottom bar offers share, like and chat; chat first asks the server for a
 * channel before opening the chat screen.
 */
package com.zalratec.finding.personal.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.EvaluationListActivity;
import com.zalratec.finding.common.customview.popup.PopupMenu;
import com.zalratec.finding.common.customview.popup.PopupMenuItem;
import com.zalratec.finding.common.customview.dialog.WaitingCallDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.home.adapter.FragmentListAdapter;
import com.zalratec.finding.home.adapter.OnCoverClickListener;
import com.zalratec.finding.home.adapter.OnSkillSelectedListener;
import com.zalratec.finding.home.adapter.PersonalSkillAdapter;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.message.domain.ServiceMessage;
import com.zalratec.finding.message.utils.CmdMessageHelper;
import com.zalratec.finding.message.utils.CMDEnum;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.CheckChannelNetBean;
import com.zalratec.finding.net.bean.NoteItemNetBean;
import com.zalratec.finding.net.bean.NoteNetBean;
import com.zalratec.finding.net.bean.PersonalSkillDetailNetBean;
import com.zalratec.finding.net.bean.PicUrlNetBean;
import com.zalratec.finding.net.bean.UserBriefVONetBean;
import com.zalratec.finding.net.bean.UserFullInfoCommentVONetBean;
import com.zalratec.finding.net.bean.UserFullInfoNetBean;
import com.zalratec.finding.net.wrapper.OrderQueryParams;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.zalratec.finding.personal.home.view.PersonalSkillItemLeaveWordBarView;
import com.zalratec.finding.personal.home.view.PersonalSkillListView;
import com.zalratec.finding.personal.home.view.PersonalUserInfoIndicator;
import com.zalratec.finding.personal.home.view.PersonalUserInfoPage;
import com.zalratec.finding.personal.share.ShareBean;
import com.zalratec.finding.personal.share.ShareDialog;
import com.zalratec.finding.personal.wallet.BankCardRequester;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户个人首页
 */
public class PersonalHomeFragment extends BaseFragment implements View.OnClickListener, OnSkillSelectedListener,  OnCoverClickListener, PersonalSkillItemLeaveWordBarView.LeaveWordPostListener {

    @ViewInject(R.id.lv_skill) private PersonalSkillListView skillList;
    /**
     * Mirror of the loaded profile's skill list. It is cleared and refilled on every
     * updateUserInfo, and onCoverClick indexes into it.
     */
    private ArrayList<PersonalSkillDetailNetBean> skills;
    /** 用户信息 */
    private UserFullInfoNetBean userFullInfo;
    /**
     * Argument bean. Its user id is required (initViews closes the page without it), and its
     * optional skill id chooses the initially selected skill.
     */
    private DealSellerSkillBean sellerSkill;
    private BankCardRequester callRequester;
    /**
     * Skill whose description, pictures and notes are shown. It also feeds note posting, channel
     * requests and sharing; it is null only when the profile has no skills.
     */
    private PersonalSkillDetailNetBean currentSkill;
    /**
     * Position of currentSkill inside skills. The cover row receives it as the selected index, and
     * onCoverClick compares against it to ignore repeat taps.
     */
    private int currentSkillIndex;
    private PersonalSkillAdapter adapter;
    /**
     * Row models handed to the adapter, rebuilt in place by updateSkillList.
     */
    private ArrayList<SkillItemData> items;
    private RequestConfig requestHelper;
    private PopupMenu menu;
    /**
     * Like state of the shown user, taken from the server's brief info and flipped only after a
     * like or unlike request succeeds.
     */
    private boolean liked;

    /**
     * Latest notes page response. While it is null, updateSkillList adds neither the leave-word
     * bar nor note rows.
     */
    private NoteNetBean noteBean;

    @ViewInject(R.id.ll_ilike_bottom) private View likeBar;
    @ViewInject(R.id.ll_share_bottom) private View shareBar;
    WaitingCallDialog loadingDialog;
    @ViewInject(R.id.ll_note) View noteLayout;
    @ViewInject(R.id.et_note) EditText noteInput;
    @ViewInject(R.id.tv_post_note) TextView postNoteButton ;
    /**
     * Last-page flag from the latest notes response. The scroll listener stops paging when it
     * equals 1; it starts at 0, so paging is allowed before any notes have loaded.
     */
    int isLastPage;
    @ViewInject(R.id.tv_ilike_bottom) TextView likeButton;
    @ViewInject(R.id.ll_chat_bottom) View chatBar;
    /**
     * Source value from the arguments, only forwarded as the "c6" field when logging a note post.
     */
    int from;

    /**
     * The whole seller bean is stored under the key "userSkillId". The Integer boxed from `from`
     * is still readable with getInt in initViews.
     */
    public static PersonalHomeFragment newInstance(Context context, DealSellerSkillBean userBean, int from) {
        PersonalHomeFragment fragment = new PersonalHomeFragment();
        Bundle data = new Bundle();
        data.putSerializable("userSkillId", userBean);
        data.putSerializable("from", from);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_home_page;
    }

    /**
     * Adds the user info header to the skill list and reads the arguments. setupViews runs before
     * loadUserInfo because it creates the requestHelper that every request uses.
     */
    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        // addHeaderView with isSelectable false keeps the header from reacting to list item
        // clicks. The header also counts in the list's item count, which the scroll listener
        // relies on.
        View header = inflater.inflate(R.layout.personal_home_userinfo_ticker, null);
        skillList.addHeaderView(header, null, false);
        // Binds the @ViewInject fields whose views live in the inflated header, which is not
        // otherwise part of the fragment's layout.
        ViewUtils.inject(this, header);
        if (null != getArguments()) {
            sellerSkill = (DealSellerSkillBean) getArguments().getSerializable("userSkillId");
            from = getArguments().getInt("from");
        }
        // A missing bean or blank user id closes the page and returns early, so no views are wired
        // and no request is sent.
        if (null == sellerSkill || StringUtil.isBlank(sellerSkill.getUserId())) {
            ToastUtil.showLong(                        "用户Id为空，无法获取其主页信息！");
            closePage();
            return;
        }
        setupViews();
        loadUserInfo();
    }

    @ViewInject(R.id.tv_back) private TextView backButton;
    @ViewInject(R.id.tv_more) private TextView moreButton;
    @ViewInject(R.id.iv_head_lay_bg) private ImageView headerBackground;
    @ViewInject(R.id.vp_uesrinfo) private ViewPager viewPager;
    @ViewInject(R.id.v_userinfo_indicator) private PersonalUserInfoIndicator pageIndicator;
    private List<Fragment> pages;
    private FragmentListAdapter pagerAdapter;
    @ViewInject(R.id.ll_bottom_action_bar) private View bottomBar;
    private boolean scrolling = false;

    /**
     * Wires click handlers and creates the shared request config. Every action bar and the more
     * button start hidden; updateUserInfo reveals them once the profile is known.
     */
    private void setupViews() {
        headerBackground.setImageResource(R.drawable.personal_home_top_bg);

        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_ic_back_selector, 0, 0, 0);
        backButton.setOnClickListener(this);
        shareBar.setOnClickListener(this);
        moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.personal_ic_more_selector, 0);
        moreButton.setOnClickListener(this);
        likeBar.setVisibility(View.GONE);
        likeBar.setOnClickListener(this);
        bottomBar.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        shareBar.setVisibility(View.GONE);
        chatBar.setVisibility(View.GONE);

        chatBar.setOnClickListener(this);

        // One RequestConfig, tagged with this fragment and using it as callback, is passed to
        // every ServerApi call here.
        requestHelper = new RequestConfig();
        requestHelper.setContext(getActivity());
        requestHelper.setTag(this);
        requestHelper.setCallback(this);

        callRequester = new BankCardRequester(getActivity(), requestHelper);
        bindScrollListener();

        // Handles sending a note for the current skill. The button lives in the note layout that
        // onPost opens from the leave-word bar, and that bar is only added when currentSkill is
        // non-null.
        postNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //隐藏键盘
                }
                // The input panel closes and the bottom bar returns before validation, so a
                // rejected note also closes the panel. The typed text stays in noteInput and is
                // only cleared on success.
                noteLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                // Blank text is rejected, and so is text longer than 200 characters: 201
                // characters shows the limit toast and sends nothing.
                if (StringUtil.isBlank(noteInput.getText().toString())) {
                    ToastUtil.showShort("留言不能为空");
                    return;
                } else if (noteInput.getText().toString().length() > 200) {
                    ToastUtil.showShort("留言字数不能超过200字");
                } else {
                    if (!StringUtil.isBlank(noteInput.getText().toString())) {
                        ServerApi.saveNote(requestHelper, currentSkill.getSkillId(), PersonalMultiItemData.NOTE_TYPE_SKILL, noteInput.getText().toString(), new EventListener() {
                            @Override
                            public void onStatus(String errInfo, int errCode) {
                                ToastUtil.showShort("留言失败！");
                            }

                            @Override
                            public void onResult(Object data) {
                                ToastUtil.showShort("留言成功！");
                                // After a successful save the notes reload from page 1, so the new
                                // note appears in a fresh first page instead of being appended.
                                noteInput.setText(null);
                                loadNotes(true);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 显示用户资料
     */
    private void updateUserInfo() {
        // Callbacks can arrive after the fragment has detached; without an activity there is
        // nothing to update.
        if (null == getActivity()) {
            return;
        }

        // Selects the skill whose id matches the argument skill id. For example, with argument id
        // "s2" and skills [s1, s2, s3], currentSkillIndex becomes 1. currentSkill is not cleared
        // first, so on a reload without a match it keeps the earlier selection.
        if (!StringUtil.isBlank(sellerSkill.getSkillId())) {
            String inSkillId = sellerSkill.getSkillId();
            if (null != userFullInfo) {
                ArrayList<PersonalSkillDetailNetBean> skillBeans = userFullInfo.getSkillDetailVOs();
                if (null != skillBeans) {
                    int count = skillBeans.size();
                    for (int i = 0; i < count; i++) {
                        if (inSkillId.equals(skillBeans.get(i).getSkillId())) {
                            currentSkillIndex = i;
                            currentSkill = skillBeans.get(i);
                            break;
                        }
                    }
                }
            }
        }

        // skills is reused across reloads and cleared instead of reallocated.
        if (null == skills) {
            skills = new ArrayList<PersonalSkillDetailNetBean>();
        } else {
            skills.clear();
        }

        if (null != userFullInfo && null != userFullInfo.getSkillDetailVOs()) {
            skills.addAll(userFullInfo.getSkillDetailVOs());
            // With no matching or earlier selection, the first skill is chosen at index 0. If the
            // list is empty, currentSkill stays null and the index is still 0.
            if (null == currentSkill) {
                if (!skills.isEmpty()) {
                    currentSkill = skills.get(0);
                }
                currentSkillIndex = 0;
            }
        }

        // The more menu (refuse and call service) is hidden when the profile belongs to the
        // logged-in user.
        if (PersonalPrefs.getInstance().isCurrentUser(sellerSkill.getUserId())) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }

        // The bottom bar is shown only when the user has at least one skill. This overrides the
        // unconditional show in loadUserInfo's success path.
        if (null != sellerSkill) {
            if (null == skills || skills.isEmpty()) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
        if (null != userFullInfo) {
            setupUserInfoPages(userFullInfo.getUserBriefVO());
        }

        // Sharing needs a skill, so the share bar follows whether the loaded skill list is
        // non-empty.
        if (null != userFullInfo) {
            ArrayList<PersonalSkillDetailNetBean> skillList = userFullInfo.getSkillDetailVOs();
            if (null != skillList && !skillList.isEmpty()) {
                shareBar.setVisibility(View.VISIBLE);
            } else {
                shareBar.setVisibility(View.GONE);
            }
        } else {
            shareBar.setVisibility(View.GONE);
        }

        // liked is false when the brief info is missing or reports not liked.
        liked = null != userFullInfo.getUserBriefVO() && userFullInfo.getUserBriefVO().isLiked();

        // Like and chat are only offered on other users' pages. This method only ever shows them;
        // they stay hidden from setupViews for one's own page.
        if (!PersonalPrefs.getInstance().isCurrentUser(sellerSkill.getUserId())) {
            likeBar.setVisibility(View.VISIBLE);
            chatBar.setVisibility(View.VISIBLE);
        }

        if (liked) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_love_active, 0, 0, 0);
        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_love_normal, 0, 0, 0);
        }

        updateSkillList();
    }

    /**
     * Rebuilds every adapter row from the current state. Row order is: the cover row (always
     * first, holding the whole profile and the selected index), then the description, one row per
     * picture, the leave-word bar and one row per note. For example, a skill with 3 pictures and 2
     * loaded notes gives 1+1+3+1+2 = 8 rows.
     */
    private void updateSkillList() {
        if (null == sellerSkill) {
            return;
        }

        // The adapter is created once and registered with this fragment for description, cover and
        // leave-word bar events; later calls only replace its data.
        if (null == adapter) {
            adapter = new PersonalSkillAdapter(getActivity());
            adapter.setDescListener(this);
            adapter.setCoverClickListener(this);
            adapter.setLeaveWordBarListener(this);
            skillList.setAdapter(adapter);
        }

        if (null == items) {
            items = new ArrayList<SkillItemData>();
        }

        items.clear();

        // The cover row is added even when the user has no skills, so the skill covers and the
        // selection index are always rendered.
        SkillItemData skillCoverData = new SkillItemData(PersonalMultiItemData.LAYOUT_SKILL_COVER, userFullInfo);
        skillCoverData.setSelectedSkillIndex(currentSkillIndex);
        items.add(skillCoverData);

        // The note rows depend on noteBean, which only loadNotes sets. On the first profile load
        // no notes appear until a cover tap, post, reply event or scroll to the bottom triggers
        // loadNotes. When there is no current skill, a single empty-description row carrying the
        // user id is added instead.
        if (null != currentSkill) {
            items.add(new SkillItemData(PersonalMultiItemData.LAYOUT_SKILL_DESC, currentSkill));
            List<PicUrlNetBean> skillPics = currentSkill.getPicList();
            if (null != skillPics) {
                for (PicUrlNetBean pic : skillPics) {
                    items.add(new SkillItemData(PersonalMultiItemData.LAYOUT_SKILL_PIC, pic));
                }
            }
            if (null != noteBean) {
                items.add(new SkillItemData(PersonalMultiItemData.LAYOUT_SKILL_LEAVE_WORDS_BAR, noteBean));

                if (noteList != null && noteList.size() > 0) {
                    for (NoteItemNetBean leaveWordsBean : noteList) {
                        items.add(new SkillItemData(PersonalMultiItemData.LAYOUT_SKILL_LEAVE_WORDS, leaveWordsBean));
                    }
                }

            }
        } else {
            //如果skill数据为空，则显示空数据
            items.add(new SkillItemData(PersonalMultiItemData.LAYOUT_SKILL_EMPTY_DESC, sellerSkill.getUserId()));
        }

        // The row list is passed to the adapter after every rebuild, including rebuilds triggered
        // by note responses.
        adapter.setDatas(items);

        loadLatestComment(View.VISIBLE);
    }

    /**
     * Rebuilds the two header pages, indices 0 and 1, both built from the same brief info, with a
     * matching two-dot indicator reset to the first dot. This runs on every successful profile
     * load, creating a fresh adapter each time.
     */
    private void setupUserInfoPages(UserBriefVONetBean userInfo) {
        pages = new ArrayList<Fragment>();
        pages.add(PersonalUserInfoPage.newInstance(0, userInfo));
        pages.add(PersonalUserInfoPage.newInstance(1, userInfo));

        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        // The indicator count is fixed at 2 to match the two pages added above.
        pageIndicator.setCount(2);
        pageIndicator.setSelectedPosition(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards the indicator against positions beyond its child views before moving the
                // selected dot.
                if (position < pageIndicator.getChildCount()) {
                    pageIndicator.setSelectedPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindScrollListener() {
        skillList.setOnScrollListener(scrollListener);
    }

    private void loadLatestComment(int visiable) {
        if (visiable == View.VISIBLE && null != currentSkill && !isCommentEmpty(currentSkill.getLatestComment())) {
        }
    }

    /**
     * A comment counts as empty when it is null or when either the commenter's id or nick is
     * blank.
     */
    private boolean isCommentEmpty(UserFullInfoCommentVONetBean commentBean) {
        return null == commentBean
                || StringUtil.isBlank(commentBean.getCommentUserId())
                || StringUtil.isBlank(commentBean.getCommentUserNick());
    }

    @Override
    public void onClick(View v) {
        // Dispatches the header and bottom bar buttons. Like and chat first require a completed
        // login, otherwise they open the login screen instead.
        switch (v.getId()) {
            case R.id.tv_back:
                noteLayout.setVisibility(View.GONE);
                //模拟返回键
                Runtime runtime = Runtime.getRuntime();
                try {
                    // An IOException from starting the command is only printed, so logging and the
                    // bottom bar restore below still run.
                    runtime.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AppLogger.logEvent(getActivity(), LogEnum.LOG_PERSONAL_CENTER_BACK);
                // The bottom bar comes back only if the user has skills, matching the rule in
                // updateUserInfo.
                if (null != skills && !skills.isEmpty()) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_more:
                showMoreMenu(v);
                break;
            case R.id.ll_share_bottom:
                // The category id is converted to a string with + "" because the logging fields
                // are strings.
                AppLogger.logEventWithFields(getActivity(), LogEnum.LOG_CLICK_SHARE, sellerSkill.getSkillId(), sellerSkill.getCatId() + "", sellerSkill.getUserId());
                shareSkill();
                break;
            case R.id.ll_ilike_bottom:
                if (PersonalPrefs.getInstance().isLoginComplete()) {
                    AppLogger.logEventWithFields(getActivity(), LogEnum.LOG_ILIKE, sellerSkill.getSkillId(), sellerSkill.getCatId() + "", sellerSkill.getUserId());
                    toggleLike();
                } else {
                    Navigator.openLogin(getActivity());
                }
                break;
            case R.id.ll_chat_bottom:
                if (PersonalPrefs.getInstance().isLoginComplete()) {
                    AppLogger.logEventWithFields(getActivity(), LogEnum.LOG_SKILL_MESSAGE, sellerSkill.getSkillId(), sellerSkill.getCatId() + "", sellerSkill.getUserId());
                    startChat();
                } else {
                    Navigator.openLogin(getActivity());
                }
                break;
        }
    }

    /**
     * Sends unlike when currently liked, otherwise like, for the shown user's id. The state, icon
     * and EVENT_LIKE_CHANGED broadcast change only in the success callback; a failure leaves
     * everything as it was and shows a toast. It reads the brief info without a check, and the
     * like bar is only made visible by updateUserInfo after a profile has loaded.
     */
    private void toggleLike() {
        String iLikedId = userFullInfo.getUserBriefVO().getUserId();
        if (liked) {
            ServerApi.unlikeUser(requestHelper, iLikedId, new EventListener() {
                @Override
                public void onStatus(String errInfo, int i) {
                    Toast.makeText(getActivity(), R.string.cancel_like_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResult(Object o) {
                    // Other screens listening on the default EventBus learn about the change
                    // through EVENT_LIKE_CHANGED.
                    liked = false;
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_love_normal, 0, 0, 0);
                    Toast.makeText(getActivity(), R.string.cancel_like_success, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventMessage(EventType.EVENT_LIKE_CHANGED));
                }
            });
        } else {
            ServerApi.likeUser(requestHelper, iLikedId, new EventListener() {
                @Override
                public void onStatus(String errInfo, int i) {
                    Toast.makeText(getActivity(), R.string.add_like_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResult(Object o) {
                    liked = true;
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_love_active, 0, 0, 0);
                    Toast.makeText(getActivity(), R.string.add_like_success, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventMessage(EventType.EVENT_LIKE_CHANGED));
                }
            });
        }
    }

    /**
     * First stage of opening a chat: it needs the brief info and Navigator.canChatWith. When chat
     * is refused, a blacklist message is shown; otherwise a channel is requested from the server.
     */
    private void startChat() {
        if (null == userFullInfo || null == userFullInfo.getUserBriefVO()) {
            Toast.makeText(getActivity(), "获取用户身份失败", Toast.LENGTH_SHORT).show();
            return;
        }
        UserBriefVONetBean userBriefInfo = userFullInfo.getUserBriefVO();
        if (Navigator.canChatWith(getActivity(), userBriefInfo.getUserId())) {
            requestChannel();

        } else {
            ToastUtil.showLong(App.getInstance().getString(R.string.black_list_forbid_chat));
        }
    }

    /**
     * Final stage of opening a chat. It builds the ChatBean from the seller's brief info plus the
     * currently selected skill and opens the chat screen. A blank channel id or a missing skill
     * stops it with a toast.
     */
    private void startChatWithChannel(String channelId) {
        if (null == userFullInfo || null == currentSkill) {
            ToastUtil.showLong("获取用户服务信息失败");
            return;
        }
        if (StringUtil.isBlank(channelId)) {
            ToastUtil.showLong("获取信道链路失败,无法与Ta进行会话");
            return;
        }
        UserBriefVONetBean userBriefInfo = userFullInfo.getUserBriefVO();
        ChatBean params = new ChatBean();
        params.setChannelId(channelId);
        params.setUserId(userBriefInfo.getUserId());
        params.setUserNick(userBriefInfo.getUserNick());
        params.setUserHead(userBriefInfo.getUserHead());
        params.setSkillId(currentSkill.getSkillId());
        params.setSkillName(currentSkill.getSkillName());
        params.setCatId(currentSkill.getCateId());
        params.setCatName(currentSkill.getCateName());
        Navigator.openChat(getActivity(), params);
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Dismisses and clears the dialog only when it is showing; a dialog that exists but is not
     * showing keeps its reference.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null
                && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private EventListener channelCallback = new EventListener() {
        @Override
        public void onStatus(String errInfo, int i) {
            Toast.makeText(getActivity(), errInfo, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResult(Object o) {
            String code = (String) o;
            switch (code) {
                case "1"://拨打电话失败
                    dismissLoadingDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.call_failed), Toast.LENGTH_SHORT).show();
                    break;
                case "2"://拨打电话无故障
                    dismissLoadingDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.trouble_free), Toast.LENGTH_SHORT).show();
                    break;
                case "0":
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for a chat channel between the logged-in buyer and the shown seller for the
     * current skill. A user with no skills is stopped here with a toast. On success, an optional
     * auto reply is recorded first, and then the chat opens only if a channel id came back.
     */
    private void requestChannel() {

        if (null == userFullInfo) {
            Toast.makeText(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG).show();
            return;
        }
        // The brief info is dereferenced directly here; only the userFullInfo null check precedes
        // it.
        final String userId = userFullInfo.getUserBriefVO().getUserId();
        if (null == userFullInfo.getSkillDetailVOs() || userFullInfo.getSkillDetailVOs().size() == 0) {
            Toast.makeText(getActivity(), "Ta没有服务，无法预约呢", Toast.LENGTH_LONG).show();
            return;
        }

        // Query: source 1, buyer is the logged-in user, seller is the shown user, and the skill is
        // the currently selected one.
        OrderQueryParams channelParams = new OrderQueryParams();
        channelParams.setSource(1);
        channelParams.setBuyerId(PersonalPrefs.getInstance().getUserId());
        channelParams.setSellerId(userId);
        channelParams.setSkillId(currentSkill.getSkillId());
        // An empty server message falls back to the generic missing-channel string instead of an
        // empty toast.
        ServerApi.checkChannel(requestHelper, channelParams, new EventListener() {
            @Override
            public void onStatus(String errInfo, int errCode) {
                hideLoadingView();
                if (StringUtil.isBlank(errInfo)) {
                    ToastUtil.showLong(App.getInstance().getString(R.string.deal_error_channelId_empty));
                } else {
                    ToastUtil.showLong(errInfo);
                }
            }

            @Override
            public void onResult(Object data) {
                hideLoadingView();
                // A response of any other type is ignored silently, and no chat is opened.
                if (data instanceof CheckChannelNetBean) {
                    final CheckChannelNetBean channelNetBean = (CheckChannelNetBean) data;
                    final String channelId = channelNetBean.getChannelId();
                    // A non-blank reply is inserted into the local conversation as if the seller
                    // had sent it, and is also sent to the seller as a command message. This
                    // happens even if the channel id then turns out blank.
                    if (!StringUtil.isBlank(channelNetBean.getReply())) {
                        //为买家添加一条自动回复消息
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Runs on a separate thread so the local chat store write stays
                                // off the UI thread. The conversation is keyed by the seller's
                                // user id.
                                EMConversation conversation = EMChatManager.getInstance().getConversation(userId);
                                EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                TextMessageBody txtBody = new TextMessageBody(channelNetBean.getReply());
                                // The message id is the current time in milliseconds as a string,
                                // so two replies created in the same millisecond would share an
                                // id.
                                message.setMsgId("" + new Date().getTime());
                                // 设置消息body
                                message.addBody(txtBody);
                                // 设置发送人
                                message.setFrom(userId);
                                //设置当前用户的id
                                message.setReceipt(PersonalPrefs.getInstance().getUserId());
                                // Tags the message with the channel id under "cid" so it can be
                                // associated with this channel.
                                message.setAttribute("cid", channelId);
                                conversation.addMessage(message);
                            }
                        }).start();
                        // The command carries the channel id, the server message and the reply,
                        // with store type 1, sent to the seller under CMDEnum.MARKETKEY.
                        ServiceMessage cmdBean = new ServiceMessage(channelId, channelNetBean.getMsg());
                        cmdBean.setReply(channelNetBean.getReply());
                        cmdBean.setStoreType(1);
                        CmdMessageHelper.sendCmd(userId, CMDEnum.MARKETKEY, cmdBean);
                    }
                    // Checked after the auto reply so that a reply still reaches the conversation
                    // even when no chat is opened.
                    if (StringUtil.isBlank(channelId)) {
                        ToastUtil.showLong(App.getInstance().getString(R.string.deal_error_channelId_empty));
                        return;
                    }

                    startChatWithChannel(channelId);
                }

            }
        });
    }


    /**
     * Logs the tap and opens the evaluation list for the shown user and the given skill. The
     * profile must already be loaded.
     */
    private void openEvaluationList(String skillId) {
        AppLogger.logEvent(getActivity(), LogEnum.LOG_CLICK_MORE_EVALUATION);
        startActivity(EvaluationListActivity.createIntent(getActivity(), userFullInfo.getUserBriefVO().getUserId(), skillId));
    }


    /**
     * Fetches the full profile for the argument user, passing the argument skill id or null.
     * Errors hide the list and bottom bar and show either the login-expired view (for an expired
     * token) or the generic error view. Success shows them again and hands the data to
     * updateUserInfo.
     */
    private void loadUserInfo() {
        hideErrorView();
        showLoadingView();
        // sellerSkill was validated in initViews, so the null check here only guards the skill id
        // lookup.
        String skillId = null;
        if (sellerSkill != null)
            skillId = sellerSkill.getSkillId();
        ServerApi.loadUserFullInfo(requestHelper, sellerSkill.getUserId(), skillId, new EventListener() {
            @Override
            public void onStatus(String errInfo, int errCode) {
                // An expired token gets its own view so the user can log in again; any other code
                // shows the generic error view.
                if (errCode == NetCode.CODE_TOKEN_EXPIRED) {
                    showLoginExpiredView();
                } else {
                    showErrorView("");

                }
                // Both the list and the bottom bar are hidden on failure so no actions can run
                // against missing profile data.
                skillList.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                hideLoadingView();
                if (StringUtil.isBlank(errInfo)) {
                    Toast.makeText(getActivity(), App.getInstance().getString(R.string.http_code_response_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), errInfo, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResult(Object data) {
                // The bottom bar is shown here unconditionally and then corrected by
                // updateUserInfo when the user has no skills.
                hideErrorView();
                skillList.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                hideLoadingView();
                // A null response only toasts. userFullInfo and the rows from an earlier load stay
                // as they were.
                if (null == data) {
                    Toast.makeText(getActivity(), App.getInstance().getString(R.string.http_code_response_error), Toast.LENGTH_LONG).show();
                } else {
                    userFullInfo = (UserFullInfoNetBean) data;
                    updateUserInfo();
                }
            }
        });
    }

    /**
     * Next notes page to request, 1-based. It is reset by a refresh and advanced before each
     * request is sent.
     */
    private int notePage = 1;
    /**
     * All notes loaded so far for the current skill, accumulated across pages and cleared on
     * refresh.
     */
    private List<NoteItemNetBean> noteList = new ArrayList<>();

    /**
     * Loads one page of notes for the current skill and rebuilds the rows on both success and
     * failure. A refresh restarts from page 1 with an empty list; otherwise the next page is
     * appended. Nothing happens without a current skill.
     */
    private void loadNotes(boolean isRefresh) {
        if (null != currentSkill) {
            // Clearing happens before the request, so the old notes disappear from the rows at the
            // next rebuild even if the request fails.
            if (isRefresh) {
                notePage = 1;
                noteList.clear();
            }
            // The page is captured and the counter advanced immediately. For example, a refresh
            // requests page 1 and leaves notePage at 2, so the next scroll load asks for page 2.
            int page = notePage;
            notePage++;
            ServerApi.loadNotes(requestHelper, currentSkill.getSkillId(), PersonalMultiItemData.NOTE_TYPE_SKILL, page, new EventListener() {
                @Override
                public void onStatus(String errInfo, int i) {
                    // A failed request rolls the counter back so the same page is retried next
                    // time: page 2 fails, notePage goes from 3 back to 2.
                    notePage--;
                    updateSkillList();
                }

                @Override
                public void onResult(Object o) {
                    // The whole response replaces noteBean, which is used for the leave-word bar
                    // row, while its notes are appended to the accumulated list.
                    noteBean = (NoteNetBean) o;
                    noteList.addAll(noteBean.getNoteList());
                    updateSkillList();
                    // The last-page flag is stored after the rebuild, but before the next scroll
                    // check, which is what stops further paging.
                    isLastPage = noteBean.getIslast();
                }
            });
        }
    }


    /**
     * Pull-to-refresh reloads the whole profile. The note state is kept, and updateUserInfo
     * rebuilds the rows from it.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadUserInfo();
    }

    /**
     * Builds share data for the currently selected skill and opens the share dialog. It quietly
     * does nothing without a named current skill, a loaded profile or the brief info.
     */
    private void shareSkill() {

        if (null == currentSkill || StringUtil.isBlank(currentSkill.getSkillName()) || null == userFullInfo) {
            return;
        }

        UserBriefVONetBean userBriefBean = userFullInfo.getUserBriefVO();
        if (null == userBriefBean) {
            return;
        }

        ShareBean shareBean = new ShareBean();
        // The title wording differs for the logged-in user's own page and another user's page, and
        // only the latter includes the seller's nick.
        if (PersonalPrefs.getInstance().isCurrentUser(sellerSkill.getUserId())) {
            shareBean.setTitle("我在帮帮发布了『" + currentSkill.getSkillName() + "』，快来看看吧~帮我分享~");
        } else {
            shareBean.setTitle("我在帮帮看到『" + userBriefBean.getUserNick() + "的『" + currentSkill.getSkillName() + "』不错哦，大家快来看看吧~");
        }
        // One link, built from the shown user's id and the current skill id, is used both as the
        // title URL and as the share URL.
        String shareLink = AppPrefs.getInstance().buildSkillUrl(sellerSkill.getUserId(), currentSkill.getSkillId());
        shareBean.setTitleUrl(shareLink);
        String selfIntroduce = userBriefBean.getUserIntro();
        // A blank self-introduction falls back to the app's default share text.
        if (StringUtil.isBlank(selfIntroduce)) {
            shareBean.setText(getString(R.string.qrcode_share_content));
        } else {
            shareBean.setText(selfIntroduce);
        }
        shareBean.setImageUrl(currentSkill.getCoverPic());
        shareBean.setUrl(shareLink);
        shareBean.setSite(getString(R.string.app_name));
        shareBean.setSiteUrl(AppPrefs.getInstance().getMDomainBase());

        new ShareDialog(getActivity(), shareBean).show();
    }

    /**
     * Builds the popup once, anchored to the view from the first call, and reuses it afterwards.
     */
    private void showMoreMenu(View dropView) {
        if (null == menu) {
            PopupMenuItem menuItem = new PopupMenuItem(0, App.getInstance().getString(R.string.refuse));
            ArrayList<PopupMenuItem> menuList = new ArrayList<PopupMenuItem>();
            menuList.add(menuItem);
            menu = new PopupMenu(getActivity(), dropView, menuList);
            menu.setOnItemSelectListener(new PopupMenu.OnItemSelectListener() {
                @Override
                public void onItemSelected(int idx) {
                    // Index 0 is the single menu item, and it dials the service phone number from
                    // AppPrefs.
                    switch (idx) {
                        case 0:
                            Navigator.callPhone(getActivity(), (AppPrefs.getInstance().getServicePhone()));
                            break;
                    }
                }
            });
        }
        menu.show();
    }

    /**
     * Leaving the page closes any showing loading dialog.
     */
    @Override
    public void onHide() {
        super.onHide();
        dismissLoadingDialog();
    }

    /**
     * Reloads notes from page 1 when a reply is reported as successful; other event types are
     * ignored.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            case EVENT_REPLY_SUCCESS:
                loadNotes(true);
                break;
            default:
                break;
        }
    }

    /**
     * The description row's callback opens the evaluation list for the tapped skill; a null skill
     * is ignored.
     */
    @Override
    public void onSkillSelected(PersonalSkillDetailNetBean data) {
        if (null != data) {
            String skillId = data.getSkillId();
            openEvaluationList(skillId);
        }
    }

    /**
     * Switches the selected skill when a cover is tapped and reloads that skill's notes from page
     * 1. The rows are rebuilt only when that notes request returns, whether it succeeds or fails.
     */
    @Override
    public void onCoverClick(int position) {
        // Ignores taps with no skills, an out-of-range position or the already selected cover. For
        // example, with 3 skills, position 3 or the current index does nothing.
        if (null == skills || skills.isEmpty() || position >= skills.size() || currentSkillIndex == position)
            return;
        currentSkillIndex = position;
        currentSkill = skills.get(position);
        // Reports the click to the server with no result listener.
        ServerApi.clickSkill(requestHelper, currentSkill.getSkillId(), null);
        loadNotes(true);
    }

    /**
     * Called by the leave-word bar to open note input. It logs the seller's skill, category, user
     * and source, then opens the input panel with focus and the keyboard, replacing the bottom bar
     * until postNoteButton closes it.
     */
    @Override
    public void onPost() {
        // The keys c1, c2, c3 and c6 are the logging field names as they stand.
        Map<String, String> map = new HashMap<>();
        map.put("c1", sellerSkill.getSkillId());
        map.put("c2", sellerSkill.getCatId() + "");
        map.put("c3", sellerSkill.getUserId());
        map.put("c6", from + "");
        AppLogger.logEventWithExtras(getActivity(), LogEnum.LOG_SERVICE_DETAIL_POST_NOTE, map);
        noteInput.setVisibility(View.VISIBLE);
        noteInput.setFocusable(true);
        noteInput.setFocusableInTouchMode(true);
        noteInput.requestFocus();
        toggleKeyboard(true);
        noteLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the soft keyboard. A change is skipped when the window's soft input mode
     * already requests that state or when no view has focus.
     */
    private void toggleKeyboard(boolean isShow) {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the focused view's window token, so nothing is hidden when nothing has
        // focus.
        if (!isShow) {
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getActivity().getCurrentFocus() != null)
                    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } else {
            // Showing targets noteInput with SHOW_FORCED, but it still needs some focused view in
            // the activity.
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                if (getActivity().getCurrentFocus() != null)
                    manager.showSoftInput(noteInput, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Hides the keyboard before the base class tears down, while the activity and its focused view
     * are still reachable.
     */
    @Override
    public void onDestroy() {
        toggleKeyboard(false);
        super.onDestroy();
    }

    /**
     * Triggers note paging when scrolling stops at the end of the list.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                //滑动到底部时加载更多留言
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Loads the next notes page when the last visible position is the final item,
                    // counting the header, and the last page has not been reached. For example,
                    // with a count of 9, last visible position 8 loads.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)
                            && isLastPage != 1) {
                        loadNotes(false);
                    }
                    scrolling = false;

                    skillList.getLastVisiblePosition();
                    skillList.getFirstVisiblePosition();
                    skillList.getCount();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrolling = false;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int first, int visibleCount, int total) {

        }
    };
}
