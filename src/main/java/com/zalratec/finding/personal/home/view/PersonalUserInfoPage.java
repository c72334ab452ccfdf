/*
 * Builds one page of the user header pager. newInstance packs a page number and the user bean into
 * the arguments. onCreateView reads them back, inflates page1 for 0 or page2 for 1, and bindPage
 * sends the view to bindUserInfo or bindIntroduce. Page 0 shows the avatar, nick with a gender
 * icon, real-name and certificate states, and the registration line. Tapping the avatar opens the
 * image browser with parameters from buildBrowseParam. Page 1 shows the introduction text.
 */
package com.zalratec.finding.personal.home.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.LoginVONetBean;
import com.zalratec.finding.net.bean.UserBriefVONetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.photomodule.ImageBrowseBean;
import com.zalratec.finding.photomodule.ImageBrowseParam;
import com.zalratec.finding.photomodule.ImageBrowseShareBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 功能说明: 简介：用户信息页面：
 */
public class PersonalUserInfoPage extends Fragment {

    /**
     * This and the following view fields are filled by ViewUtils.inject inside the bind method of
     * the matching page. Page 1 uses only introduceView.
     */
    @ViewInject(R.id.tv_user_nick)
    private TextView nickView;

    @ViewInject(R.id.tv_auth_part_centence)
    private TextView partAuthView;

    @ViewInject(R.id.tv_auth_state)
    private TextView authStateView;

    @ViewInject(R.id.tv_visit_auth_state)
    private TextView visitAuthView;

    @ViewInject(R.id.ev_introduce)
    private EditText introduceView;

    @ViewInject(R.id.iv_user_avatar)
    private FrescoImageView avatarView;

    /**
     * Null when newInstance received no user, in which case both bind methods leave the page
     * untouched.
     */
    private UserBriefVONetBean userInfo;
    private Bundle arguments;
    /**
     * 0 selects the user-info page and 1 the introduction page. Any other value yields Fragment's
     * default view, which is null.
     */
    private int pageType = 0;
    /**
     * The resolved avatar address, kept so the click listener can pass it to buildBrowseParam
     * later.
     */
    private String userHead;

    /**
     * The user bean is stored only when it is non-null, so a missing user simply reads back as
     * null.
     */
    public static PersonalUserInfoPage newInstance(int num, UserBriefVONetBean userInfo) {
        PersonalUserInfoPage fragment = new PersonalUserInfoPage();
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        if (userInfo != null) {
            bundle.putSerializable("userInfo", userInfo);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arguments = getArguments();
        // Assumes the fragment was created through newInstance, since getArguments is used without
        // a null check.
        pageType = arguments.getInt("num");
        userInfo = (UserBriefVONetBean) arguments.getSerializable("userInfo");
        View viewPageView ;
        switch (pageType) {
            case 0:
                viewPageView = inflater.inflate(R.layout.personal_home_userinfo_page1, null);
                break;
            case 1:
                viewPageView = inflater.inflate(R.layout.personal_home_userinfo_page2, null);
                break;
            default:
                viewPageView = super.onCreateView(inflater, container, savedInstanceState);
                break;
        }
        // bindPage skips a null view, which covers the default branch.
        bindPage(viewPageView);
        return viewPageView;
    }

    private void bindPage(View rootView) {
        if (rootView != null) {
            switch (pageType) {
                case 0:
                    bindUserInfo(rootView);
                    break;
                case 1:
                    bindIntroduce(rootView);
                    break;
                default:
                    break;
            }
        }
    }

    private void bindUserInfo(View rootView) {
        if (arguments != null && userInfo != null) {
            // Injection happens only after the null checks, so with no user the view fields stay
            // unbound.
            ViewUtils.inject(this, rootView);
            userHead = userInfo.getUserHead();
            // Falls back to the avatar saved in PersonalPrefs when the bean has none.
            if (StringUtil.isBlank(userHead)) {
                userHead = PersonalPrefs.getInstance().getHead();
            }
            if (!StringUtil.isBlank(userHead)) {
                // The avatar is clickable only when some head address exists.
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Rect gl = new Rect();
                        // The on-screen bounds of the tapped avatar go into the share bean,
                        // telling the browser where the thumbnail sits. Index 0 is used because
                        // the list holds a single image.
                        v.getGlobalVisibleRect(gl);
                        Navigator.openImageBrowser(getActivity(), buildBrowseParam(0, gl));
                    }
                });
            }

            String avatarUrl = MediaUrlUtils.buildImageUrl(userHead, 5, 2);
            FrescoImageLoader.getInstance().loadAvatar(getActivity(), avatarUrl, avatarView);

            nickView.setText(userInfo.getUserNick());
            // When the user is neither, no gender icon is set. The freshly inflated view carries
            // no earlier icon.
            if (userInfo.isGirl()) {
                nickView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_personal_female, 0, 0, 0);
            } else if (userInfo.isBoy()) {
                nickView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_personal_male, 0, 0, 0);
            }

            //是否实名认证
            if (userInfo.getAuth() == LoginVONetBean.USER_AUTH_STATE_FINISH) {
                authStateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.real_name_authed, 0, 0, 0);
                authStateView.setText(App.getAppContext().getString(R.string.user_auth_state_finish));
            } else {
                authStateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.real_name_no_auth, 0, 0, 0);
                authStateView.setText(App.getAppContext().getString(R.string.user_auth_state_not_auth));
            }

            //邦邦证书
            if (userInfo.getOfflineCert() == 1) {
                visitAuthView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bangbang_certificate, 0, 0, 0);
                visitAuthView.setText(App.getAppContext().getString(R.string.visit_auth_state_finish));
            }else {
                visitAuthView.setVisibility(View.GONE);
            }

            // String.replace substitutes every occurrence of the literal placeholders "s1" and
            // "s2" in the template. "s1" becomes the registration days and "s2" the bangbang
            // number.
            String regDaysString =
                    App.getAppContext().getString(R.string.personal_reg_days_prefix).
                            replace("s1", userInfo.getRegDays()).replace("s2", userInfo.getBangbangno());
            partAuthView.setText(regDaysString);
        }
    }

    private void bindIntroduce(View rootView) {
        if (arguments != null && userInfo != null) {
            ViewUtils.inject(this, rootView);
            String userIntroduce = userInfo.getUserIntro();
            if (!StringUtil.isBlank(userIntroduce)) {
                // Surrounding whitespace is trimmed. A blank introduction shows the empty hint
                // instead.
                introduceView.setText(userIntroduce.trim());
            } else {
                introduceView.setText(App.getAppContext().getString(R.string.person_brief_introduce_empty_hint));
            }
        }
    }

    /**
     * 构造查看图片的参数
     *
     * @param curIndex 当前位置
     * @return ImageBrowseParam
     */
    private ImageBrowseParam buildBrowseParam(int curIndex, Rect rect) {
        // Builds a one-image browse request. The image is the avatar sized to the full screen, and
        // the share bean holds the thumbnail's start rectangle. Example: a rect of left 40, top
        // 200, right 240, bottom 400 gives x=40, y=200, width 200 and height 200.
        ArrayList<ImageBrowseBean> baseBeans = new ArrayList<>();
        ImageBrowseBean bean = new ImageBrowseBean();
        bean.setUrl(userHead);
        bean.setWidth(AppConstants.screenWidth);
        bean.setHeight(AppConstants.screenHeight);
        baseBeans.add(bean);
        ImageBrowseShareBean bdInfo = new ImageBrowseShareBean();
        bdInfo.setWidth(rect.width());
        bdInfo.setHeight(rect.height());
        bdInfo.setX(rect.left);
        bdInfo.setY(rect.top);
        ImageBrowseParam beans = new ImageBrowseParam();
        beans.setBrowseBeanList(baseBeans);
        beans.setIndex(curIndex);
        beans.setShareBean(bdInfo);
        beans.setType(0);
        return beans;
    }

}
