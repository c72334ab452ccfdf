/*
 * First step of posting a demand. It collects a text description and a list of pictures, then
 * passes both to the hosting DealDetailActivity. mMediaList is the one list behind the picture
 * grid. Event handling, gallery results, the camera callback and nextStep all read or change it,
 * and each change is followed by refreshDatas so the grid redraws. Grid taps, picture removal and
 * gallery selections arrive as EventAction objects in onEventMainThread. nextStep checks the text
 * length and wraps the text and pictures in DemandSubmitParams for the next step.
 */
package com.zalratec.finding.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CircleImageView;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.utils.KeyboardUtil;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.market.DealDetailActivity;
import com.zalratec.finding.multiMedias.ImageUrlUtil;
import com.zalratec.finding.multiMedias.MediaAdapter;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.multiMedias.view.NoScrollGridView;
import com.zalratec.finding.net.wrapper.DemandSubmitParams;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.zalratec.finding.photomodule.PhotoBean;
import com.zalratec.finding.photomodule.ViewSinglePhotoActivity;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DemandPostFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getContentView() {
        return R.layout.demand_post_fragment;
    }

    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.ll_right_btn)
    private View ll_right_btn;

    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.et_comment)
    private EditText et_comment;

    @ViewInject(R.id.tv_edit_count)
    private TextView tv_edit_count;

    @ViewInject(R.id.civ_user_portrait)
    private CircleImageView civ_user_portrait;

    @ViewInject(R.id.gv_multiview)
    private NoScrollGridView gv_multiview;

    /**
     * The fragment reads no arguments, so it is given an empty Bundle.
     */
    public static DemandPostFragment newInstance(Context context) {
        DemandPostFragment fragment = new DemandPostFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewFinish(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewFinish(inflater, container, savedInstanceState);
        initView();
    }

    private MediaAdapter mMediaAdapter;

    /**
     * Only MediaPicBean objects are added to this list here, so it holds the pictures picked from
     * the gallery or added through addCameraPath.
     */
    private ArrayList<BaseMediaBean> mMediaList;

    private void initView() {
        tv_back.setOnClickListener(this);
        ll_right_btn.setOnClickListener(this);
        tv_title.setText(App.getAppContext().getString(R.string.post_demand_title));
        tv_right_btn.setText(App.getAppContext().getString(R.string.post_demand_btn_next_step));

        // Caps typed or pasted text at 1000 characters, the same upper bound shown by the counter
        // and checked in nextStep.
        et_comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Shows the live count against the cap, e.g. 25 characters gives "25/1000".
                tv_edit_count.setText(length + "/1000");
            }
        });

        // Builds the portrait URL from the head value saved in personal preferences; the two
        // numeric arguments are passed through to ImageUrlUtil unchanged.
        String userHead = ImageUrlUtil.getImageUrl(PersonalPrefersUtil.ins(getActivity()).getHead(), 3, 1);
        ImageLoader.getInstance().displayImage(userHead, civ_user_portrait, ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS);

        mMediaList = new ArrayList<BaseMediaBean>();
        // The adapter is built with mMediaList itself, and later refreshDatas calls pass that same
        // list back after it has been changed.
        mMediaAdapter = new MediaAdapter(getActivity(), mMediaList, true, 9);
        gv_multiview.setAdapter(mMediaAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                KeyboardUtil.hideSoftInput(getActivity());
                finish();
                break;
            case R.id.ll_right_btn:
                KeyboardUtil.hideSoftInput(getActivity());
                nextStep();
                break;
        }

    }

    /**
     * Dispatches on the event type; each data field is cast to the bean type its event carries.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()) {
            case EVENT_GRIDVIEW_ITEM:
                KeyboardUtil.hideSoftInput(getActivity());
                BaseMediaBean bean = (BaseMediaBean) action.data;
                // A type 0 item opens the host activity's picture view, which assumes the host is
                // a DealDetailActivity; a type 1 item is a picture and opens a full-screen viewer.
                if (bean.getType() == 0) {
                    DealDetailActivity ddActivity = (DealDetailActivity) getActivity();
                    ddActivity.showPicView();
                } else if (bean.getType() == 1) {
                    // indexOf relies on equals to find the tapped bean and returns -1 if it is not
                    // in the list.
                    int index = mMediaList.indexOf(bean);
                    goToViewSinglePhotoActivity(index);
                }
                break;
            case EVENT_GRIDVIEW_ITEM_CLOSE:
                KeyboardUtil.hideSoftInput(getActivity());
                MediaPicBean bean1 = (MediaPicBean) action.data;
                // remove drops only the first element equal to the bean, and does nothing if none
                // matches.
                mMediaList.remove(bean1);
                mMediaAdapter.refreshDatas(mMediaList);
                break;
            case EVENT_SELECTED_AVATAR:
                PhotoBean photoBean = (PhotoBean) action.data;
                // Type 6 is the same value pickGallery passes to GalleryActivity, so only results
                // from this fragment's own gallery request are taken.
                if (photoBean.getType() == 6) {
                    List<MediaPicBean> picBeans = photoBean.getBeans();
                    transferToMediaSource(picBeans);
                }
                break;
        }
    }

    /**
     * Sends the pictures already in the list to the gallery along with the request.
     */
    public void goToPicture() {
        pickGallery(getActivity(), getMeidaPicBeans());
    }

    public void pickGallery(Context context, ArrayList<MediaPicBean> path) {
        Intent intent = GalleryActivity.onNewIntent(context, 9, 6, path);
        context.startActivity(intent);
    }

    /**
     * Filters mMediaList down to type 1 entries, so the result holds only pictures, in their list
     * order.
     */
    private ArrayList<MediaPicBean> getMeidaPicBeans() {
        ArrayList<MediaPicBean> picBeans = new ArrayList<MediaPicBean>();
        int size = mMediaList.size();
        for (int i = 0; i < size; i++) {
            BaseMediaBean bean = mMediaList.get(i);
            if (bean.getType() == 1) {
                MediaPicBean picBean = (MediaPicBean) bean;
                picBeans.add(picBean);
            }
        }
        return picBeans;
    }

    private void transferToMediaSource(List<MediaPicBean> picBeans) {
        // The gallery result is treated as the full selection: the old list is cleared rather than
        // appended to, so earlier entries stay only if they come back in picBeans.
        mMediaList.clear();
        mMediaList.addAll(picBeans);
        mMediaAdapter.refreshDatas(mMediaList);
    }

    private void goToViewSinglePhotoActivity(int index) {
        startActivity(ViewSinglePhotoActivity.newIntent(getActivity(), index, getMeidaPicBeans()));
    }

    private void nextStep() {
        String content = et_comment.getText().toString();
        // Empty text gets its own message before the length checks. For example, 9 characters is
        // rejected as too short, while 10 to 1000 characters goes on to the next step.
        if (StringUtil.isEmpty(content)) {
            ToastUtils.showLong(App.getAppContext().getString(R.string.demand_content_empty));
        } else {
            int length = content.length();
            if (length < 10) {//至少10个字
                ToastUtils.showLong(R.string.demand_content_too_short);
            } else if (length > 1000) {
                ToastUtils.showLong(R.string.demand_content_too_long);
            } else {//到下一步
                DemandSubmitParams reqParams = new DemandSubmitParams();
                reqParams.setContent(content);
                // The media list is set only when there is at least one picture; otherwise the
                // parameter object keeps its own default.
                if (mMediaList.size() > 0) {
                    reqParams.setMediaList(mMediaList);
                }
                FragmentActivity act = getActivity();
                // The request is forwarded only when the host is a DealDetailActivity; with any
                // other host the tap does nothing further.
                if (act instanceof DealDetailActivity) {
                    DealDetailActivity dealDetailAct = (DealDetailActivity) act;
                    dealDetailAct.gotoDemandNextStep(getActivity(), reqParams);
                }
            }
        }
    }

    /**
     * Wraps a photo file path in a MediaPicBean and appends it to the end of the grid's list.
     */
    public void addCameraPath(String path) {
        BaseMediaBean bean = new MediaPicBean(path);
        mMediaList.add(bean);
        mMediaAdapter.refreshDatas(mMediaList);
    }
}
