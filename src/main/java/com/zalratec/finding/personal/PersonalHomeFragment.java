/*
 * Shows a user's home page with their skills, pictures and notes in a single list. On view
 * creation it reads a DealSellerSkillBean from the arguments and requests the user's full detail.
 * refreshUserState then picks the current skill and rebuilds the rows that SkillAdapter displays.
 * Selecting a skill, posting a note, reaching the list bottom or an EVENT_REPLY_SUCCESS bus event
 * loads notes for currentSkill page by page, and each load rebuilds the rows again. The bottom bar
 * drives like/unlike, sharing and chat; chat first asks the server for a channel and then opens
 * the chat screen with it.
 */
package com.zalratec.finding.personal;

import android.app.Activity;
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

import com.zalratec.finding.App;
import com.zalratec.finding.ContactInfo;
import com.zalratec.finding.CallUtils;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.EvaluationListActivity;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.HttpReqParams;
import com.zalratec.finding.common.customview.menu.DropMenu;
import com.zalratec.finding.common.customview.menu.MenuItem;
import com.zalratec.finding.common.customview.dialog.LoadingDialog;
import com.zalratec.finding.common.utils.StringUtils;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.common.vm.ResponseCallback;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.EventLogger;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.message.domain.ChatCmdBean;
import com.zalratec.finding.message.utils.CMDEnum;
import com.zalratec.finding.message.utils.MessageUtils;
import com.zalratec.finding.net.bean.CheckChannelNetBean;
import com.zalratec.finding.net.bean.SkillDetailNetBean;
import com.zalratec.finding.net.bean.UserBriefVONetBean;
import com.zalratec.finding.net.bean.UserFullInfoCommentVONetBean;
import com.zalratec.finding.net.bean.UserFullInfoNetBean;
import com.zalratec.finding.net.HttpCode;
import com.zalratec.finding.net.NetRequests;
import com.zalratec.finding.net.wrapper.ChannelParams;
import com.zalratec.finding.personal.adapter.PageAdapter;
import com.zalratec.finding.personal.adapter.SkillAdapter;
import com.zalratec.finding.personal.adapter.SkillClickListener;
import com.zalratec.finding.personal.adapter.SkillSelectListener;
import com.zalratec.finding.personal.bean.DealSellerSkillBean;
import com.zalratec.finding.personal.bean.LeaveWordsBean;
import com.zalratec.finding.personal.bean.NoteBean;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.zalratec.finding.personal.bean.PicBean;
import com.zalratec.finding.personal.share.ShareBean;
import com.zalratec.finding.personal.share.ShareDialog;
import com.zalratec.finding.personal.view.PersonalSkillItemLeaveWordBarView;
import com.zalratec.finding.personal.view.PersonalSkillListView;
import com.zalratec.finding.personal.view.PersonalUserInfoIndicator;
import com.zalratec.finding.personal.view.PersonalUserInfoPage;
import com.zalratec.finding.personal.wallet.WalletHelper;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click, skill-click, skill-select and leave-word listeners so that the adapter and
 * the item views call straight back into this fragment.
 */
public class PersonalHomeFragment extends BaseFragment implements View.OnClickListener,
        SkillClickListener, SkillSelectListener, PersonalSkillItemLeaveWordBarView.LeaveWordClickListener {

    // 服务详情页数据
    private DealSellerSkillBean sellerSkill;  //传过来的DealSellerSkillBean
    /**
     * Null until the first successful loadUserInfo response; it is replaced on every later
     * success, for example each time onVisible reloads.
     */
    private UserFullInfoNetBean userFullInfo;   // 服务数据
    /**
     * Holds a copy of userFullInfo's skill list that refreshUserState clears and refills;
     * onSkillSelected indexes into this list, so positions refer to it.
     */
    private ArrayList<SkillDetailNetBean> skillBeans;    // 作品列表
    /**
     * refreshUserState only chooses a skill while this is null, so a skill the user selected is
     * kept across reloads from onVisible.
     */
    private SkillDetailNetBean currentSkill; // 当前选择的Skill
    /**
     * Index into skillBeans that matches currentSkill; the list header receives it, and
     * onSkillSelected compares against it to ignore a repeat tap.
     */
    private int currentSkillIndex;      //当前选择的skill的下标
    /**
     * Mirrors the server's isLiked flag. toggleLike reads it to choose between cancel and add, and
     * it is flipped only when that request succeeds.
     */
    private boolean liked;  // 是否已赞

    // 顶部
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_more)
    private TextView moreView;
    @ViewInject(R.id.iv_head_lay_bg)
    private ImageView headBgView;
    @ViewInject(R.id.vp_uesrinfo)
    private ViewPager userInfoPager;
    @ViewInject(R.id.v_userinfo_indicator)
    private PersonalUserInfoIndicator pageIndicator;
    /**
     * Rebuilt together with pageAdapter each time setupUserPages runs.
     */
    private List<Fragment> pageFragments;
    private PageAdapter pageAdapter;

    // 底部
    @ViewInject(R.id.tv_ilike_bottom)
    TextView likeView;
    @ViewInject(R.id.tv_share_bottom)
    TextView shareView;

    @ViewInject(R.id.ll_chat_bottom)
    View chatView;
    @ViewInject(R.id.ll_bottom_action_bar)
    private View bottomBar;

    // 中部
    @ViewInject(R.id.lv_skill)
    private PersonalSkillListView skillList;
    private SkillAdapter skillAdapter;
    /**
     * Rows of the skill list, cleared and rebuilt by refreshItemList. The int passed with each
     * PersonalMultiItemData goes with its data kind: 0 with user info, 1 with a skill, 2 with a
     * picture, 6 with the note page, 5 with a single note and 4 with a bare user id.
     */
    private ArrayList<PersonalMultiItemData> multiItems;

    private DropMenu dropMenu;
    private HttpReqParams requestClient;
    /**
     * True only while the finger drags the list; both idle and fling reset it to false.
     */
    private boolean scrolling = false;

    // 留言
    @ViewInject(R.id.tv_post_note)
    TextView postNoteView;
    @ViewInject(R.id.et_note)
    EditText noteEdit;
    /**
     * The last note page returned by queryNotes. While it is null, refreshItemList adds no note
     * rows.
     */
    private NoteBean noteBean;
    //留言列表数据
    private List<LeaveWordsBean> leaveWords = new ArrayList<>();
    @ViewInject(R.id.ll_note)
    View noteLayout;     //留言区域控件

    LoadingDialog loadingDialog;//loading

    private WalletHelper walletHelper;
    private int lastPosition = 0;
    /**
     * Next note page to request. loadNotes advances it before the request and steps it back on
     * failure.
     */
    private int pageNo = 1;
    /**
     * The isLast flag from the latest note page. While it equals 1, reaching the list bottom stops
     * loading more.
     */
    int isLast;

    //构建Fragment实例
    public static PersonalHomeFragment newInstance(Context context, DealSellerSkillBean object, int from) {
        // The bean is stored under "userSkillId" and the source under "from"; initViews reads both
        // keys back. For example, from = 3 later appears as "3" in the c6 field of the note log.
        PersonalHomeFragment fragment = new PersonalHomeFragment();
        Bundle data = new Bundle();
        data.putSerializable("userSkillId", object);
        data.putSerializable("from", from);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_home_page;
    }

    //初始化View
    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);

        // The header is inflated on its own and injected with ViewUtils.inject so that @ViewInject
        // fields whose views live in it get bound. The false flag makes the header non-selectable.
        View v = inflater.inflate(R.layout.personal_home_userinfo_ticker, null);
        skillList.addHeaderView(v, null, false);
        ViewUtils.inject(this, v);
        //获得传过来的DealSellerSkillBean
        if (getArguments() != null) {
            sellerSkill = (DealSellerSkillBean) getArguments().getSerializable("userSkillId");
            fromSource = getArguments().getInt("from");
        }
        //如果userId没有或者为空
        if (sellerSkill == null || StringUtils.isEmpty(sellerSkill.getUserId())) {
            ToastUtils.showLong("用户Id为空，无法获取其主页信息！");
            finishPage();
        } else {
            setupViews();
            loadUserInfo();
        }
    }

    private void setupViews() {
        // Every action control starts hidden here; refreshUserState shows the ones that apply once
        // the user data arrives.
        headBgView.setImageResource(R.drawable.personal_home_top_bg);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_ic_back_selector, 0, 0, 0);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.personal_ic_more_selector, 0);
        moreView.setOnClickListener(this);
        likeView.setVisibility(View.GONE);
        likeView.setOnClickListener(this);
        bottomBar.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        chatView.setVisibility(View.GONE);
        chatView.setOnClickListener(this);
        // A single request client, tagged with this fragment and listened to by it, serves every
        // request on the page and is shared with WalletHelper.
        requestClient = new HttpReqParams();
        requestClient.setContext(getActivity());
        requestClient.setTag(this);
        requestClient.setListener(this);

        walletHelper = new WalletHelper(getActivity(), requestClient);

        //滚动监听的设置
        bindScrollListener();
        //发布留言的点击
        postNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入发布面板，显示底部工具栏
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard and input panel close before validation, so even rejected text
                // closes the panel and brings the bottom bar back. The text stays in the edit
                // field and is cleared only after a successful post.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                noteLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                //做一些判断
                if (StringUtils.isEmpty(noteEdit.getText().toString())) {
                    ToastUtils.showShort("留言不能为空");
                } else if (noteEdit.getText().toString().length() > 200) {
                    ToastUtils.showShort("留言字数不能超过200字");
                } else if (!StringUtils.isEmpty(noteEdit.getText().toString())) {
                    // Posts with type 2, the same type queryNotes uses, so that the reload after
                    // success shows the new note.
                    NetRequests.postNote(requestClient, currentSkill.getSkillId(), 2, noteEdit.getText().toString(), new ResponseCallback() {
                        @Override
                        public void onFailure(String err, int errorCode) {
                            ToastUtils.showShort("留言失败！");
                        }

                        @Override
                        public void onSuccess(Object data) {
                            ToastUtils.showShort("留言成功！");
                            noteEdit.setText(null);
                            // Passing true resets to page 1 and clears the gathered notes, so the
                            // new note is not appended after stale pages.
                            loadNotes(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * The steps run in order: match the passed skillId first while no skill is chosen, then rebuild the skill list, and
     * fall back to the first skill only if nothing is chosen yet.
     */
    private void refreshUserState() {
        Activity activity = getActivity();
        // A response can arrive after the fragment has left its activity; the early return keeps
        // the views and PersonalManager from being used then.
        if (activity == null) {
            return;
        }

        // 1.找到用户传过来的SkillId
        if (currentSkill == null && !StringUtils.isEmpty(sellerSkill.getSkillId())) {  //如果传过来的skillId不为空
            String inSkillId = sellerSkill.getSkillId();
            if (userFullInfo != null) {     //如果user信息获取到了
                ArrayList<SkillDetailNetBean> skillBeans = userFullInfo.getSkillDetailVOs();
                int count;
                if (skillBeans != null) {
                    count = skillBeans.size();
                    for (int i = 0; i < count; i++) {
                        if (inSkillId.equals(skillBeans.get(i).getSkillId())) {    //获取当前有这个Id的skill
                            currentSkillIndex = i;
                            currentSkill = skillBeans.get(i);
                            break;
                        }
                    }
                }
            }
        }

        // 2.试图获取默认展示的服务,这里就算没有也会从userFullInfo获取skill的
        if (skillBeans == null) {
            skillBeans = new ArrayList<>();
        } else {
            skillBeans.clear();
        }
        if (userFullInfo != null && userFullInfo.getSkillDetailVOs() != null) {
            skillBeans.addAll(userFullInfo.getSkillDetailVOs());
            // The index is reset to 0 even when the list is empty; currentSkill then stays null
            // and refreshItemList shows the no-skill row.
            if (currentSkill == null) {
                if (!skillBeans.isEmpty()) {
                    currentSkill = skillBeans.get(0);
                }
                currentSkillIndex = 0;
            }
        }

        // 3.判断是自己还是别人
        if (PersonalManager.getInstance(getActivity()).isSelf(sellerSkill.getUserId())) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }

        if (sellerSkill != null) {
            // The bottom bar is shown only when the user has at least one skill.
            if (skillBeans == null || skillBeans.isEmpty()) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }

        if (userFullInfo != null) {
            setupUserPages(userFullInfo.getUserBriefVO());
        }

        //分享的隐藏和显示
        if (userFullInfo != null) {
            ArrayList<SkillDetailNetBean> skillVOList = userFullInfo.getSkillDetailVOs();
            if (skillVOList == null || skillVOList.isEmpty()) {
                shareView.setVisibility(View.GONE);
            } else {
                shareView.setVisibility(View.VISIBLE);
            }
        } else {
            shareView.setVisibility(View.GONE);
        }
        //撩一撩的隐藏和显示
        liked = null != userFullInfo.getUserBriefVO() && userFullInfo.getUserBriefVO().isLiked(); //是否已经赞过
        if (!PersonalManager.getInstance(activity).isSelf(sellerSkill.getUserId())) { //如果不是自己则显示点赞和聊天
            likeView.setVisibility(View.VISIBLE);
            chatView.setVisibility(View.VISIBLE);
        }
        if (liked) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_love_active, 0, 0, 0);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_love_normal, 0, 0, 0);
        }
        //刷新主页内容列表
        refreshItemList();
    }

    /**
     * The adapter and its listeners are created once, on first call. The rows are ordered as the
     * user header, then either the skill, its pictures, the note page and each note, or a single
     * no-skill row. Example: a skill with 3 pictures and a page of 2 notes yields 1 + 1 + 3 + 1 +
     * 2 = 8 rows.
     */
    private void refreshItemList() {
        if (sellerSkill != null) {
            if (skillAdapter == null) {
                skillAdapter = new SkillAdapter(getActivity());
                skillAdapter.setSkillClickListener(this);
                skillAdapter.setSkillSelectListener(this);
                skillAdapter.setLeaveWordClickListener(this);
                skillList.setAdapter(skillAdapter);
            }
            if (multiItems == null) {
                multiItems = new ArrayList<>();
            }
            multiItems.clear();
            // 应该显示用户的信息
            PersonalMultiItemData userInfoItem = new PersonalMultiItemData(0, userFullInfo);
            // The header row carries the selected index so the adapter can show which skill is
            // chosen.
            userInfoItem.setSelectSkillIndex(currentSkillIndex);
            multiItems.add(userInfoItem);
            //1.如果有skill

            if (currentSkill != null) {
                multiItems.add(new PersonalMultiItemData(1, currentSkill));
                //主要是里面添加了skill的图片集合
                List<PicBean> picBeans = currentSkill.getPicList();
                if (picBeans != null) {
                    for (PicBean pic : picBeans) {
                        multiItems.add(new PersonalMultiItemData(2, pic));
                    }
                }
                //2.加载完图片后再加载留言
                if (noteBean != null) {
                    multiItems.add(new PersonalMultiItemData(6, noteBean));
                    if (leaveWords != null && leaveWords.size() > 0) {
                        for (LeaveWordsBean leaveWordsBean : leaveWords) {
                            multiItems.add(new PersonalMultiItemData(5, leaveWordsBean));
                        }
                    }
                }
            } else {
                multiItems.add(new PersonalMultiItemData(4, sellerSkill.getUserId()));
            }
            skillAdapter.setData(multiItems);
            handleCommentVisibility(View.VISIBLE);
        }
    }

    private void setupUserPages(UserBriefVONetBean userBriefVO) {
        // Both pages get the same user brief; the int given to newInstance (0 or 1) tells the two
        // pages apart. Because there are always two pages, the indicator count is fixed at 2.
        pageFragments = new ArrayList<Fragment>();
        // 设置Page的Fragment
        pageFragments.add(PersonalUserInfoPage.newInstance(0, userBriefVO));
        pageFragments.add(PersonalUserInfoPage.newInstance(1, userBriefVO));

        // 设置Page Adapter
        pageAdapter = new PageAdapter(getChildFragmentManager(), pageFragments);
        userInfoPager.setAdapter(pageAdapter);
        userInfoPager.setOffscreenPageLimit(1);

        // 如果有多个Fragment
        pageIndicator.setCount(2);
        pageIndicator.setCurrentIndex(0);

        userInfoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator index within its own child views.
                if (position < pageIndicator.getChildCount()) {
                    pageIndicator.setCurrentIndex(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void bindScrollListener() {
        skillList.setOnScrollListener(scrollListener);
    }

    /**
     * When the list comes to rest with its last row visible and isLast is not 1, the next note
     * page is requested. Example: with 20 rows, a last visible position of 19 triggers
     * loadNotes(false). loadNotes does nothing while currentSkill is null.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && isLast != 1) {
                        //加载更多功能的代码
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }

    };

    private void handleCommentVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (currentSkill != null && !isCommentInvalid(currentSkill.getLatestComment())) {
            }
        }
    }

    /**
     * A comment counts as invalid when it is missing or lacks either the commenter's id or their
     * nick.
     */
    private boolean isCommentInvalid(UserFullInfoCommentVONetBean comment) {
        return (comment == null || StringUtils.isEmpty(comment.getCommentUserId())
                || StringUtils.isEmpty(comment.getCommentUserNick()));
    }

    /**
     * Read from the "from" argument and sent as c6 in the note-post log.
     */
    int fromSource;

    @Override
    public void onClick(View v) {
        // Like and chat require login and otherwise open the login page; sharing works without
        // login.
        switch (v.getId()) {
            case R.id.tv_ilike_bottom:
                if (PersonalManager.getInstance(getActivity()).isLogin()) {
                    EventLogger.log(getActivity(), LogEnum.LOG_ILIKE, sellerSkill.getSkillId(), sellerSkill.getCatId() + "", sellerSkill.getUserId());
                    toggleLike();
                } else {
                    CallUtils.goLogin(getActivity());
                }
                break;
            case R.id.tv_share_bottom:
                EventLogger.log(getActivity(), LogEnum.LOG_CLICK_SHARE, sellerSkill.getSkillId(), sellerSkill.getCatId() + "", sellerSkill.getUserId());
                share();
                break;
            case R.id.ll_chat_bottom:
                if (PersonalManager.getInstance(getActivity()).isLogin()) {
                    EventLogger.log(getActivity(), LogEnum.LOG_SKILL_MESSAGE, sellerSkill.getSkillId(), sellerSkill.getCatId() + "", sellerSkill.getUserId());
                    startChat();
                } else {
                    CallUtils.goLogin(getActivity());
                }
                break;
            case R.id.tv_back:
                // Closes the note input panel and brings the bottom bar back when there are
                // skills, reversing onLeaveWordClick.
                noteLayout.setVisibility(View.GONE);
                Runtime runtime = Runtime.getRuntime();
                try {
                    runtime.exec("input keyevent 4");  //4 == KeyEvent.KEYCODE_BACK
                } catch (IOException e) {
                    e.printStackTrace();
                }
                EventLogger.log(getActivity(), LogEnum.LOG_PERSONAL_CENTER_BACK);
                if (skillBeans != null && !skillBeans.isEmpty()) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_more:
                showMoreMenu(v);
                break;
        }
    }

    /**
     * The target id comes from the user brief. The liked flag and icon change only inside the
     * success callbacks, so a failure leaves the previous state. EVENT_LIKE_CHANGED is posted on
     * either success so that subscribers can refresh.
     */
    private void toggleLike() {
        String iLikedId = userFullInfo.getUserBriefVO().getUserId();    //待撩的对象的id
        if (liked) { //如果已经撩过了，那么再点的话就是取消撩
            NetRequests.cancelLike(requestClient, iLikedId, new ResponseCallback() {
                @Override
                public void onFailure(String err, int errorCode) {
                    //取消撩一撩失败的时候显示的Toast
                    Toast.makeText(getActivity(), R.string.cancel_like_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object data) {
                    liked = false;
                    likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_love_normal, 0, 0, 0);
                    //取消撩一撩成功时候显示的Toast
                    Toast.makeText(getActivity(), R.string.cancel_like_success, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventMessage(EventType.EVENT_LIKE_CHANGED));

                }
            });
        } else {
            NetRequests.addLike(requestClient, iLikedId, new ResponseCallback() {
                @Override
                public void onFailure(String err, int errorCode) {
                    Toast.makeText(getActivity(), R.string.add_like_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object data) {
                    liked = true;
                    likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_love_active, 0, 0, 0);
                    Toast.makeText(getActivity(), R.string.add_like_success, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventMessage(EventType.EVENT_LIKE_CHANGED));
                }
            });
        }
    }

    private void startChat() {
        // Chat needs the loaded user brief. CallUtils then decides whether chatting with this user
        // is allowed and, if not, the blacklist message is shown instead.
        if (userFullInfo != null && userFullInfo.getUserBriefVO() != null) {
            UserBriefVONetBean userBrief = userFullInfo.getUserBriefVO();
            if (!CallUtils.isChatAllowed(getActivity(), userBrief.getUserId())) {
                ToastUtils.showLong(App.getInstance().getString(R.string.black_list_forbid_chat));
                return;
            }
            createChannelAndChat();
        } else {
            Toast.makeText(getActivity(), "获取用户身份失败", Toast.LENGTH_SHORT).show();
        }
    }

    //用指定信道打开聊天窗
    private void openChatWithChannel(String channelId) {
        // Both the user and the current skill are needed because the ChatBean ties the chat to the
        // selected skill's id, name and category.
        if (userFullInfo == null || currentSkill == null) {
            ToastUtils.showLong("获取用户服务信息失败");
            return;
        }
        if (StringUtils.isEmpty(channelId)) {
            ToastUtils.showLong("获取信道链路失败,无法与Ta进行会话");
            return;
        }

        UserBriefVONetBean userBriefVO = userFullInfo.getUserBriefVO();
        ChatBean tempUserInfo = new ChatBean();
        tempUserInfo.setChannelId(channelId);
        tempUserInfo.setUserId(userBriefVO.getUserId());
        tempUserInfo.setUserNick(userBriefVO.getUserNick());
        tempUserInfo.setUserHead(userBriefVO.getUserHead());
        tempUserInfo.setSkillId(currentSkill.getSkillId());
        tempUserInfo.setSkillName(currentSkill.getSkillName());
        tempUserInfo.setCatId(currentSkill.getCateId());
        tempUserInfo.setCatName(currentSkill.getCateName());

        CallUtils.openChat(getActivity(), tempUserInfo);
    }

    /**
     * 关闭loading
     */
    public void onDialogDismiss() {
        dismissLoadingDialog();

    }

    private void dismissLoadingDialog() {
        // Only a dialog that is showing is dismissed and dropped; calling this again afterwards
        // does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Requests a type-1 channel with the logged-in user as owner, the shown user as target and the
     * current skill. When the server returns a non-empty reply, a MARKETKEY command with that
     * reply is sent to the target before the chat opens. An empty channel id or an empty failure
     * message both show the deal_error_channelId_empty text.
     */
    private void createChannelAndChat() {
        if (userFullInfo == null) {   //说明当前用户还没请求到
            Toast.makeText(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG).show();
            return;
        }

        //获得当前用户的Id
        final String uid = userFullInfo.getUserBriefVO().getUserId(); //就是根据这个id得到相匹配的channel
        ArrayList<SkillDetailNetBean> skillList = userFullInfo.getSkillDetailVOs();
        // A user without skills cannot be chatted with. When skills exist, refreshUserState has
        // already chosen a currentSkill, which the params below read.
        if (skillList == null || skillList.size() == 0) {
            Toast.makeText(getActivity(), "Ta没有服务，无法预约呢", Toast.LENGTH_LONG).show();
            return;
        }

        ChannelParams params = new ChannelParams();
        params.setType(1);
        params.setOwnerId(PersonalManager.getInstance(getActivity()).getUserId());
        params.setTargetUserId(uid);
        params.setSkillId(currentSkill.getSkillId());

        NetRequests.createChannel(requestClient, params, new ResponseCallback() {
            @Override
            public void onFailure(String err, int errorCode) {
                stopLoading();
                if (StringUtils.isEmpty(err)) {
                    ToastUtils.showLong(App.getInstance().getString(R.string.deal_error_channelId_empty));
                } else {
                    ToastUtils.showLong(err);
                }
            }

            @Override
            public void onSuccess(Object data) {
                stopLoading();
                if (data instanceof CheckChannelNetBean) {
                    //后台返回的信道信息
                    final CheckChannelNetBean bean = (CheckChannelNetBean) data;
                    String channelId = bean.getChannelId();
                    if (!StringUtils.isEmpty(bean.getReply())) {
                        ChatCmdBean cmdBean = new ChatCmdBean(channelId, bean.getMsg());
                        cmdBean.setReply(bean.getReply());
                        cmdBean.setType(1);
                        //发一个专属码的消息
                        MessageUtils.sendCommand(uid, CMDEnum.MARKETKEY, cmdBean);
                    }
                    if (StringUtils.isEmpty(channelId)) {
                        ToastUtils.showLong(App.getInstance().getString(R.string.deal_error_channelId_empty));
                    } else {
                        openChatWithChannel(channelId);
                    }

                }
            }
        });
    }


    // 在详情/评论中打开更多评论
    private void openEvaluationList(String skillId) {
        // Opens the evaluation list for the shown user and the given skill, logging the click
        // first.
        EventLogger.log(getActivity(), LogEnum.LOG_CLICK_MORE_EVALUATION);
        startActivity(EvaluationListActivity
                .createIntent(getActivity(), userFullInfo.getUserBriefVO().getUserId(), skillId));
    }

    /**
     * Runs at setup and again on each onVisible, so the page re-requests its data whenever it
     * becomes visible. The skill id may be null when none was passed. On failure the list and
     * bottom bar are hidden and a network error gets its own view.
     */
    private void loadUserInfo() {
        showLoadingDialog();  //显示loading数据框
        startLoading();
        String skillId = null;
        if (sellerSkill != null) {
            skillId = sellerSkill.getSkillId();
        }
        //请求详细页面的信息
        NetRequests.loadUserDetail(requestClient, sellerSkill.getUserId(), skillId, new ResponseCallback() {

            @Override
            public void onFailure(String err, int errorCode) {
                if (errorCode == HttpCode.NETWORK_ERROR) {
                    showNetworkError();
                } else {
                    showLoadingDialog("");
                }
                skillList.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                stopLoading();  //隐藏刷新框
                if (StringUtils.isEmpty(err)) {
                    Toast.makeText(getActivity(),
                            App.getInstance().getString(R.string.http_code_response_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), err, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(Object data) {
                showLoadingDialog(); //显示刷新框
                skillList.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                stopLoading(); //隐藏刷新框
                if (data == null) {
                    Toast.makeText(getActivity(),
                            App.getInstance().getString(R.string.http_code_response_error), Toast.LENGTH_LONG).show();
                } else {
                    // The response is cast to the detail bean and then drives a full state
                    // refresh, which also rebuilds the list.
                    userFullInfo = (UserFullInfoNetBean) data;
                    //刷新主页的状态内容
                    refreshUserState();
                }
            }
        });
    }

    /**
     * 拉取某个Skill上的留言列表
     *
     * @param isRefresh 是否从第一页重新加载
     */
    private void loadNotes(boolean isRefresh) {
        // Without a current skill no notes are requested and the list is not rebuilt.
        if (currentSkill != null) {
            if (isRefresh) {
                pageNo = 1;
                leaveWords.clear();
            }
            // The page is captured before pageNo advances, so a second trigger arriving before the
            // response asks for the next page. Example: pageNo 1 requests page 1 and becomes 2; a
            // failure sets it back to 1 so that page is retried.
            final int page = pageNo;
            pageNo += 1;
            NetRequests.queryNotes(requestClient, currentSkill.getSkillId(), 2, page, new ResponseCallback() {
                @Override
                public void onFailure(String err, int errorCode) {
                    pageNo -= 1;
                    refreshItemList();
                }

                @Override
                public void onSuccess(Object data) {
                    noteBean = (NoteBean) data;
                    leaveWords.addAll(noteBean.getNoteList());

                    refreshItemList();
                    // isLast is updated from each page, so the next scroll-to-bottom check sees
                    // whether more pages remain.
                    isLast = noteBean.getIslast();
                }
            });
        }
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads the user detail each time the fragment becomes visible.
        loadUserInfo();
    }

    private void share() {
        // Returns without a message when there is no current skill, no skill name or no user data.
        if (currentSkill == null || StringUtils.isEmpty(currentSkill.getSkillName()) || userFullInfo == null) {
            return;
        }
        UserBriefVONetBean userBriefVO = userFullInfo.getUserBriefVO();
        if (userBriefVO == null) {
            return;
        }

        ShareBean shareBean = new ShareBean();
        // The share text differs for one's own skill and someone else's. The link is built from
        // the user id and the current skill id and is used both as the link and as the web url.
        if (PersonalManager.getInstance(getActivity()).isSelf(sellerSkill.getUserId())) {
            shareBean.setText("我在帮帮发布了『" + currentSkill.getSkillName() + "』，快来看看吧~帮我分享~");
        } else {
            shareBean.setText("我在帮帮看到『" + userBriefVO.getUserNick() + "的『" + currentSkill.getSkillName() + "』不错哦，大家快来看看吧~");
        }
        String shareLink = ContactInfo.getInstance(getActivity()).buildShareLink(sellerSkill.getUserId(), currentSkill.getSkillId());
        shareBean.setLink(shareLink);
        String selfIntroduce = userBriefVO.getUserIntro();
        // Falls back to the qrcode_share_content string when the user has no intro.
        if (StringUtils.isEmpty(selfIntroduce)) {
            shareBean.setDescription(getString(R.string.qrcode_share_content));
        } else {
            shareBean.setDescription(selfIntroduce);
        }
        shareBean.setImageUrl(currentSkill.getCoverPic());
        shareBean.setWebUrl(shareLink);
        shareBean.setTitle(getString(R.string.app_name));
        shareBean.setSiteUrl("http://m.site.example");
        new ShareDialog(getActivity(), shareBean, LogEnum.LOG_CLICK_SHARE_DETAIL).show();
    }

    private void showMoreMenu(View anchorView) {
        // The menu is built once and is anchored to the view from the first call. Its single item,
        // at position 0, opens the refuse page with the id from ContactInfo.
        if (dropMenu == null) {
            MenuItem addMenu = new MenuItem(0, App.getInstance().getString(R.string.refuse));
            ArrayList<MenuItem> items = new ArrayList<>();
            items.add(addMenu);
            dropMenu = new DropMenu(getActivity(), anchorView, items);
            dropMenu.setOnItemClickListener(new DropMenu.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            CallUtils.openRefusePage(getActivity(),
                                    ContactInfo.getInstance(getActivity()).getUserId());
                            break;
                    }
                }
            });
        }
        dropMenu.show();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Closes any loading dialog when the fragment is hidden.
        dismissLoadingDialog();
    }

    @Override
    public void onMoreEvaluation(SkillDetailNetBean skill) {
        // A null skill opens nothing.
        if (skill != null) {
            String skillId = skill.getSkillId();
            openEvaluationList(skillId);
        }
    }

    @Override
    public void onSkillSelected(int position) {
        // Ignores an empty list, a position beyond the list, or the already selected index.
        // Example: with 3 skills, position 3 returns at once.
        if (skillBeans == null || skillBeans.isEmpty() || position >= skillBeans.size() || currentSkillIndex == position) {
            return;
        }

        // After switching, a view is recorded and notes reload from page 1. loadNotes rebuilds the
        // list on both success and failure, so the new skill is shown either way.
        currentSkillIndex = position;
        currentSkill = skillBeans.get(position);
        NetRequests.recordSkillView(requestClient, currentSkill.getSkillId(), null);
        loadNotes(true);
    }

    /**
     * Expects a string code: "0" does nothing, while "1" and "2" close the loading dialog and show
     * the call_failed or trouble_free message.
     */
    private ResponseCallback responseCallback = new ResponseCallback() {
        @Override
        public void onFailure(String err, int errorCode) {

            Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Object data) {
            String code = (String) data;
            switch (code) {
                case "0":
                    break;
                case "1":
                    dismissLoadingDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.call_failed), Toast.LENGTH_SHORT).show();
                    break;
                case "2":
                    dismissLoadingDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.trouble_free), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 打开留言输入
     */
    @Override
    public void onLeaveWordClick() {
        //埋点统计
        Map<String, String> postMap = new HashMap<>();
        // Logs the skill id, category, user id and source before opening the input.
        postMap.put("c1", sellerSkill.getSkillId());
        postMap.put("c2", sellerSkill.getCatId() + "");
        postMap.put("c3", sellerSkill.getUserId());
        postMap.put("c6", fromSource + "");
        EventLogger.log(getActivity(), LogEnum.LOG_SERVICE_DETAIL_POST_NOTE, postMap);
        //弹出留言对话框
        noteEdit.setVisibility(View.VISIBLE);
        //控制焦点
        noteEdit.setFocusable(true);
        noteEdit.setFocusableInTouchMode(true);
        noteEdit.requestFocus();
        toggleKeyboard(true);

        noteLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * 控制键盘显示
     *
     * @param show 是否显示
     */
    private void toggleKeyboard(boolean show) {
        // Hides the keyboard only when the window's soft input mode is not HIDDEN and some view
        // has focus. It shows the keyboard, forced onto noteEdit, only when the mode is not
        // VISIBLE and focus exists.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (!show) {
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }
        } else {
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                if (getActivity().getCurrentFocus() != null) {
                    imm.showSoftInput(noteEdit, InputMethodManager.SHOW_FORCED);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden while the activity is still reachable, before super.onDestroy
        // runs.
        toggleKeyboard(false);
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        // Only EVENT_REPLY_SUCCESS is handled here; it reloads the notes from page 1 so a new
        // reply appears.
        switch (action.getType()) {
            case EVENT_REPLY_SUCCESS:
                loadNotes(true);
                break;
        }
    }
}
