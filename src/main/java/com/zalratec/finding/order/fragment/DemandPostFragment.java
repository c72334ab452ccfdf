/*
 * Collects the first step of a demand: a title of at most 15 characters, a body of 10 to 1000
 * characters and a list of picked pictures, then hands them to the hosting DemandDetailActivity as
 * a DemandSubmitParams. initView wires the live counters, the avatar and the media grid. Grid
 * taps, item removals and gallery results come back as EventMessage events into onEventMainThread,
 * which edits mediaList and refreshes the adapter. Grid taps cast the host to DemandDetailActivity
 * without a check, while submitDemand checks the host type first. openGallery and addMediaPath are
 * public entry points the host can call to add pictures.
 */
package com.zalratec.finding.order.fragment;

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
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.KeyboardUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.multiMedias.MediaGridAdapter;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.multiMedias.view.NoScrollGridView;
import com.zalratec.finding.net.wrapper.DemandSubmitParams;
import com.zalratec.finding.order.DemandDetailActivity;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.zalratec.finding.photomodule.MediaPicSelection;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:提需求界面
 */
public class DemandPostFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_right_btn)
    private TextView rightButton;

    @ViewInject(R.id.tv_title)
    private TextView titleView;
	
	@ViewInject(R.id.ll_right_btn)
	private View rightButtonLayout;
	
	@ViewInject(R.id.civ_user_portrait)
	private FrescoImageView avatarView;
	
	@ViewInject(R.id.title_comment)
	private EditText titleEdit;
	
	@ViewInject(R.id.title_edit_count)
	private TextView titleCountView;
	
	@ViewInject(R.id.et_comment)
	private EditText contentEdit;
	
	@ViewInject(R.id.tv_edit_count)
	private TextView contentCountView;

    @ViewInject(R.id.gv_multiview)
	private NoScrollGridView mediaGridView;

	private MediaGridAdapter mediaAdapter;

	/**
	 * Shared by the grid adapter, the gallery pre-selection and the submission; every change is
	 * followed by mediaAdapter.setItems so the grid stays in step with it.
	 */
	private ArrayList<BaseMediaBean> mediaList ;
    @Override
    protected int getLayoutId() {
		
        return R.layout.demand_post_fragment;
    }

    @Override
    protected int getMaxLength(){
        return 50;
    }

    /**
     * Sets the inherited resumed flag before delegating, so it is already true while the
     * superclass's onResume runs.
     */
    public void onResume(){
        resumed = true;
        super.onResume();
    }

    /**
     * The arguments bundle carries no values; all state is built in initView.
     */
    public static DemandPostFragment newInstance(Context context) {
        DemandPostFragment f = new DemandPostFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(inflater, container, savedInstanceState);
        initView();
    }

    private void initView() {
        backView.setOnClickListener(this);
		rightButtonLayout.setOnClickListener(this);
        titleView.setText(App.getAppContext().getString(R.string.post_demand_title));
        rightButton.setText(App.getAppContext().getString(R.string.post_demand_btn_next_step));
		// The LengthFilter caps typed and pasted input at 15, so the counter never passes 15/15;
		// the watcher rewrites it after every change, e.g. typing "abc" shows "3/15". setFilters
		// replaces any filters declared in the layout.
		titleCountView.setText("0/15");
		titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		titleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();

				titleCountView.setText(length + "/15");
			}
		});
		// Same scheme for the body with a 1000 cap; the count includes spaces and line breaks.
		contentCountView.setText("0/1000");
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				contentCountView.setText(length + "/1000");

			}
		});
		String userHead = MediaUrlUtils.buildImageUrl(PersonalPrefs.getInstance().getHead(), 3 , 1);
		FrescoImageLoader.getInstance().loadAvatar(getActivity(), userHead, avatarView);

        // The list starts empty and the adapter gets this same list instance, along with 9, the
        // same number startGallery later passes to GalleryActivity.createIntent.
        mediaList = new ArrayList<BaseMediaBean>();
		mediaAdapter = new MediaGridAdapter(getActivity(), mediaList, true, 9);
		mediaGridView.setAdapter(mediaAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both buttons hide the soft keyboard before leaving or advancing, so it is not left open
        // after the screen changes.
        switch (v.getId()) {
            case R.id.tv_back:
				KeyboardUtil.hideKeyboard(getActivity());
                closePage();
                break;
			case R.id.ll_right_btn:
				KeyboardUtil.hideKeyboard(getActivity());
				submitDemand();
				break;
            default:
                break;
        }
    }
    
    @Override
    public void onEventMainThread(EventMessage action) {
    	// Events are delivered on the main thread, so mediaList and the adapter are touched
    	// directly. Each handled case casts action.data to the bean type it expects; unhandled
    	// types go to the superclass.
    	switch (action.getType()) {
			case EVENT_GRIDVIEW_ITEM:
				KeyboardUtil.hideKeyboard(getActivity());
				BaseMediaBean mediaBean = (BaseMediaBean)action.data;
				// Only a type 0 item asks the host to show its action dialog; other item types are
				// ignored here. The cast requires the host to be DemandDetailActivity.
				if(mediaBean.getType()==0){
					DemandDetailActivity dActivity = (DemandDetailActivity)getActivity();
					dActivity.showActionDialog();
				}
				break;
			case EVENT_GRIDVIEW_ITEM_CLOSE:
				KeyboardUtil.hideKeyboard(getActivity());
				MediaPicBean pic = (MediaPicBean)action.data;
				// List.remove(Object) drops the first element equal to pic and leaves the list
				// unchanged if none matches.
				mediaList.remove(pic);
				mediaAdapter.setItems(mediaList);
				break;
    		case EVENT_SELECTED_AVATAR:
    			MediaPicSelection mediaPicSelection = (MediaPicSelection) action.data;
    			// Only selections tagged 6 are taken, which is the value startGallery passes to
    			// GalleryActivity.createIntent; other selections are ignored.
    			if (mediaPicSelection.getType() == 6) {
    				List<MediaPicBean> beans = mediaPicSelection.getBeans();
    				setMediaList(beans);
    			}
    			break;
    		default:
    			super.onEventMainThread(action);
    			break;
    	}
    }

	/**
	 * Passes the current type 1 pictures so the gallery receives the existing selection.
	 */
	public void openGallery(){
		startGallery(getActivity(), getSelectedPics());
	}

	public void startGallery(Context context, ArrayList<MediaPicBean> path){
		Intent intent = GalleryActivity.createIntent(context , 9 , 6, path);
		context.startActivity(intent);
	}

	/**
	 * Keeps only type 1 entries, casting each to MediaPicBean, in list order; e.g. [type 0, type
	 * 1, type 1] yields the two type 1 beans, and an empty list yields an empty one.
	 */
	private ArrayList<MediaPicBean> getSelectedPics() {
		ArrayList<MediaPicBean> picBeans = new ArrayList<>();
		int size = mediaList.size();
		for ( int i=0 ; i<size ; i++ ) {
			BaseMediaBean baseBean = mediaList.get(i);
			if(baseBean.getType() == 1){
				MediaPicBean pic = (MediaPicBean) baseBean ;
				picBeans.add(pic);
			}
		}

		return picBeans;
	}

	/**
	 * Replaces the whole list with the gallery's selection rather than merging, so any entry not
	 * in the returned selection is dropped.
	 */
	private void setMediaList(List<MediaPicBean> beans) {
		mediaList.clear();
		mediaList.addAll(beans);
		mediaAdapter.setItems(mediaList);
	}

	/**
	 * Checks run in order: blank title, blank body, body under 10 characters, body over 1000; the
	 * first failure shows a toast and stops. The length counts raw characters including spaces, so
	 * 9 fails and 10 passes.
	 */
	private void submitDemand(){
		String title = titleEdit.getText().toString();
		if (StringUtil.isBlank(title)) {
			ToastUtil.showLong(App.getAppContext().getString(R.string.demand_title_empty));
			return;
		}
		String content = contentEdit.getText().toString();
		if(StringUtil.isBlank(content)){
			ToastUtil.showLong(App.getAppContext().getString(R.string.demand_content_empty));
			return;
		}
		int length = content.length();
        if(length < 10){
            ToastUtil.showLong(R.string.demand_content_too_short);
            return;
        }
        if(length > 1000){
            ToastUtil.showLong(R.string.demand_content_too_long);
            return;
        }

		DemandSubmitParams reqParams = new DemandSubmitParams();
        reqParams.setTitle(title);
        reqParams.setContent(content);
		// An empty list leaves the params' media unset instead of setting an empty list.
		if(mediaList.size() > 0){
			reqParams.setMediaList(mediaList);
		}
        final FragmentActivity act = getActivity();
        // Unlike the grid-tap handler, this checks the host type, so in any other activity the
        // submit does nothing after validation passes.
        if(act instanceof DemandDetailActivity){
			DemandDetailActivity dealDetailAct = (DemandDetailActivity)act;
            dealDetailAct.showPostStepTwo(getActivity(), reqParams);
        }
	}

	/**
	 * Appends one picture bean built from the path and refreshes the grid.
	 */
	public void addMediaPath(String path){
		BaseMediaBean bean = new MediaPicBean(path);
		mediaList.add(bean);
		mediaAdapter.setItems(mediaList);
	}
}
