/*
 * Shows one skill's details read-only, from a MySkillListItemBean put into the launching intent
 * under KEY_ITEM_BEAN. onCreate reads that extra and sets the right-hand button label. It then
 * fills the text views, the service-time picker and a three-column picture grid, and scrolls to
 * the top. Back taps go back and right-button taps open ModifySkillDetailsActivity with the same
 * bean. EventAction events either open the full-size photo viewer at the tapped grid picture or
 * close the screen after a skill submission.
 */
package com.zalratec.finding.personal.skills;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.DatePickView;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.multiMedias.MediaAdapter;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.MySkillListItemBean;
import com.zalratec.finding.personal.skills.view.SkillUtils;
import com.zalratec.finding.photomodule.ViewSinglePhotoActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ViewSkillDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_back)
	TextView tv_back;
	@ViewInject(R.id.ll_right_btn)
	View ll_right_btn;
	@ViewInject(R.id.tv_right_btn)
	TextView tv_right_btn;
	@ViewInject(R.id.scrollView)
	ScrollView scrollView;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_category_content_skill_details)
	TextView tv_category_content_skill_details;
	@ViewInject(R.id.tv_title_content_skill_details)
	TextView tv_title_content_skill_details;
	@ViewInject(R.id.dpv_view_skill_details)
	DatePickView dpv_view_skill_details;
	@ViewInject(R.id.tv_skill_details_content)
	TextView tv_skill_details_content;
	@ViewInject(R.id.rl_location)
	RelativeLayout rl_location;
	@ViewInject(R.id.tv_location_address)
	TextView tv_location_address;
	@ViewInject(R.id.tv_location_size)
	TextView tv_location_size;
	@ViewInject(R.id.gridview)
	GridView gridview;
	private MediaAdapter adapter;
	/**
	 * Picture beans backing the grid; also searched for a tapped picture's index and turned into
	 * the photo viewer's list.
	 */
	private ArrayList<BaseMediaBean> beans;
	private MySkillListItemBean itemBean;
	
	private static final String KEY_ITEM_BEAN = "item_bean";

	@Override
	public int getContentViewResId() {
		return R.layout.view_skill_details_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getDatas overwrites this; if the extra is absent the field becomes null and initDatas
		// skips filling the content views.
		itemBean = new MySkillListItemBean();
		beans = new ArrayList<BaseMediaBean>();
		// getDatas must run before initDatas so itemBean is set when the views are filled.
		getDatas();
		initView();
		initDatas();
		// Scrolls to the top after the content is laid in, so the screen opens at its start.
		scrollView.smoothScrollTo(0, 0);
	}

	private void getDatas() {
		itemBean = (MySkillListItemBean) getIntent().getSerializableExtra(KEY_ITEM_BEAN);
	}
	

	/**
	 * Static builder for launching this screen, not the Activity's onNewIntent callback; it
	 * returns null when either argument is null, so callers must check before startActivity.
	 */
	public static Intent onNewIntent(Context context, MySkillListItemBean itemBean) {
		if(context == null || itemBean == null) {
			return null;
		}
		Intent intent = new Intent(context, ViewSkillDetailsActivity.class);
		intent.putExtra(KEY_ITEM_BEAN, itemBean);
		return intent;
	}
	
	private void initDatas() {
		tv_title.setText(R.string.skill_details);
		beans = new ArrayList<BaseMediaBean>();
		beans = new ArrayList<BaseMediaBean>();
		if(itemBean != null) {
			tv_title_content_skill_details.setText(itemBean.getSkillName());
			tv_category_content_skill_details.setText(itemBean.getCateName());
			//设置服务时间
			dpv_view_skill_details.setDataSources(itemBean.getSkillSerTime());
			tv_skill_details_content.setText(itemBean.getSkillDesc());
			tv_location_address.setText(itemBean.getAreas());
			// The service radius is shown in parentheses with a metre unit, for example 500
			// becomes "(500米)".
			tv_location_size.setText("(" + itemBean.getSkillSerRadius() + "米)");
			//添加图片
			List<String> pics = itemBean.getPics();
			if(pics != null) {
				// Each URL becomes a remote MediaPicBean in order, so grid position i matches pics
				// index i.
				for (int i = 0; i < pics.size(); i++) {
					MediaPicBean bean = new MediaPicBean();
					bean.setLocal(false);
					bean.setUrl(pics.get(i));
					beans.add(bean);
				}
			}
		}
		tv_back.setOnClickListener(this);
		ll_right_btn.setOnClickListener(this);
		tv_right_btn.setOnClickListener(this);
		adapter = new MediaAdapter(this, beans);
		int  size = getResources().getDimensionPixelOffset(R.dimen.grid_scroll_bigview_length);
		int padding = getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_padding);
		int numColumns = 3;
		// The grid is sized for nine pictures whatever the picture count: ceil(9 / 3) = 3 rows, so
		// with size 100 and padding 10 it is 330 by 330 pixels.
		double ceil1 = Math.ceil(9 * 1.0f / numColumns);
		int rows = (int)Math.round(ceil1);
		gridview.setNumColumns(numColumns);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((size + padding) * 3, (size + padding) * rows);
		gridview.setLayoutParams(param);
		gridview.setVerticalSpacing(padding);
		gridview.setHorizontalSpacing(padding);
		// Each cell is square, size by size.
		adapter.setItemSize(size, size);
		gridview.setAdapter(adapter);
	}

	private void initView() {
		tv_right_btn.setText(R.string.modify);
		tv_right_btn.setTextColor(getResources().getColor(R.color.red));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			onBackPressed();
			break;
		case R.id.ll_right_btn:
		case R.id.tv_right_btn:
			goToModifySkillDetailActivity();
			break;
		}
	}
	
	public void onEventMainThread(EventAction action) {
		switch(action.getType()) {
		case EVENT_GRIDVIEW_ITEM_VIEW://查看大图
			MediaPicBean bean = (MediaPicBean) action.data;
			// indexOf compares with equals; a bean not found gives -1, which is passed on
			// unchanged.
			int index = beans.indexOf(bean);
			goToViewSinglePhotoActivity(index);
			break;
		case EVENT_SUBMIT_SKILL:
			//提交技能申请成功
			finish();
			break;
		}
	}
	
	private void goToViewSinglePhotoActivity(int index) {
		Intent intent = new Intent(this, ViewSinglePhotoActivity.class);
		intent.putExtra("index", index);
		intent.putParcelableArrayListExtra("view_photos", transferBaseToPic());
		startActivity(intent);
	}
	
	/**
	 * Keeps beans whose getType is 1 and marks each as remote when its URL starts with "http",
	 * local otherwise, changing the beans in place; the index from beans lines up with this list
	 * only when every entry passes the filter.
	 */
	private ArrayList<MediaPicBean> transferBaseToPic() {
		ArrayList<MediaPicBean> baseBeans = new ArrayList<MediaPicBean>();
		for (int i = 0; i < beans.size(); i++) {
			if(beans.get(i).getType() == 1) {
				MediaPicBean bean = (MediaPicBean) beans.get(i);
				if(bean.getUrl().startsWith("http")) {
					bean.setLocal(false);
				} else {
					bean.setLocal(true);
				}
				baseBeans.add(bean);
			}
		}
		return baseBeans;
	}
	
	private void goToModifySkillDetailActivity() {
		// Sets the shared static SkillUtils.listGo flag before opening the edit screen with mode
		// value 2 and this bean.
		SkillUtils.listGo = true;
		Intent intent = ModifySkillDetailsActivity.onNewIntent(this, 2, itemBean);
		startActivity(intent);
	}
}
