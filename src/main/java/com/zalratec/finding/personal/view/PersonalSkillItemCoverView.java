/*
 * Shows a user's skills as a horizontal strip of square thumbnails inside a HorizontalScrollView,
 * with a disabled SeekBar below that marks the selected skill. bindData takes the skill list and
 * selected index from a UserFullInfoNetBean and passes them to refreshViews. refreshViews sizes
 * the strip so that at least three items fit on screen, wires the adapter's tap callback, and
 * after a short delay scrolls to the selection. Only the two-argument constructor inflates the
 * layout and stores the context that refreshViews reads.
 */
package com.zalratec.finding.personal.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.HorizontialListView;
import com.zalratec.finding.common.customview.ItemView;
import com.zalratec.finding.net.bean.SkillDetailNetBean;
import com.zalratec.finding.net.bean.UserFullInfoNetBean;
import com.zalratec.finding.personal.adapter.SkillSelectListener;
import com.zalratec.finding.personal.adapter.SkillAdapter;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 
 * class: PersonalSkillItemCoverView<br>
 * description: 个人中心页面技能封面item<br>
 */
public class PersonalSkillItemCoverView extends LinearLayout implements ItemView {
	// 内容区域
	@ViewInject(R.id.hscrollv_skill_cover)
	private HorizontalScrollView scrollView;
	@ViewInject(R.id.hlv_skill_cover)
	private HorizontialListView skillListView;
	@ViewInject(R.id.seekbar_process)
	private SeekBar progressBar;
	private SkillAdapter skillAdapter;// 内容适配器

	private SkillSelectListener selectListener;
	/**
	 * Skill list from the last bind; refreshViews replaces null with an empty list so its size can
	 * be read.
	 */
	private ArrayList<SkillDetailNetBean> skills;
	private int selectedIndex = 0;
	private Handler handler;
	private Context context;

	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this, this);
		if (isInEditMode()) return;
	}

	public PersonalSkillItemCoverView(Context context) {
		super(context);
	}

	public PersonalSkillItemCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.personal_home_skill_cover_layout, this);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public PersonalSkillItemCoverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPersonalSkillCoverClickListener(SkillSelectListener listener) {
		this.selectListener = listener;
	}

	@Override
	public void bindData(Object data, int position) {
		if (data == null || !(data instanceof PersonalMultiItemData)) return;
		PersonalMultiItemData skillData = (PersonalMultiItemData) data;
		// Payloads that are not a UserFullInfoNetBean are ignored, and the strip keeps what it
		// showed before.
		if (skillData.getData() instanceof UserFullInfoNetBean) {
			UserFullInfoNetBean userFullSkilBean = (UserFullInfoNetBean) skillData.getData();
			skills = userFullSkilBean.getSkillDetailVOs();
			selectedIndex = skillData.getSelectSkillIndex();
			refreshViews();
		}
	}

	private void refreshViews() {

		if (skills == null) {
			skills = new ArrayList<SkillDetailNetBean>();
		}
		// The adapter is built once and reused, so later binds only push new skills and a new
		// index into it.
		if (skillAdapter == null) {
			skillAdapter = new SkillAdapter(context);
			skillListView.setAdapter(skillAdapter);
		}
		skillAdapter.setSkills(skills);
		skillAdapter.setSelectedIndex(selectedIndex);
		// 因为需要在scrollview内部，需要将横向listview设置为子View个数使它等于手机屏幕
		int padding = context.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_padding);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int columnCount = 3;// 显示3个
		// Screen width minus four paddings, split in three: with widthPixels 1080 and padding 20,
		// (1080 - 80) / 3 = 333.
		int tWidth = (dm.widthPixels - padding * (columnCount + 1)) / columnCount;
		final int itemWidth = Math.min(tWidth, App.getInstance().getResources().getDimensionPixelOffset(R.dimen.personal_skill_cover_height));// 取最小保证可以一屏显示至少3个
		// Never below three, so with one or two skills the strip is still as wide as three items.
		final int size = Math.max(columnCount, skills.size());
		// With itemWidth 300, padding 20 and five skills: 300*5 + 20*0.5*5 = 1550 pixels.
		int allWidth = new Long(Math.round(itemWidth * size + padding * 0.5 * size)).intValue();// 多显示半个item
		LayoutParams params = new LayoutParams(allWidth, Math.round(padding * 2f) + itemWidth);
		skillListView.setLayoutParams(params);
		int iv_height = itemWidth;
		skillAdapter.setItemSize(iv_height, iv_height);
		// Replaced on every refresh, so it uses this refresh's size; each tap stores the index,
		// notifies the outer listener, re-highlights and moves the thumb.
		skillAdapter.setSelectListener(new SkillSelectListener() {

			public void onSkillSelected(int position) {
				selectedIndex = position;
				if (selectListener != null) {
					selectListener.onSkillSelected(position);
				}
				skillAdapter.setSelectedIndex(selectedIndex);
				// Puts the thumb at the middle of the selected slot: index 1 of 5 gives round(1.5
				// * 100 / 5) = 30.
				long process = Math.round((selectedIndex + 0.5) * 100 / size);
				progressBar.setProgress(new Long(process).intValue());

			}
		});
		LayoutParams progressParams = new LayoutParams(allWidth, LayoutParams.WRAP_CONTENT);
		progressBar.setLayoutParams(progressParams);
		progressBar.setMax(100);
		// Disabled so the user cannot drag it; it only reflects the selection.
		progressBar.setEnabled(false);
		// Created on the first refresh and tied to the looper of the calling thread.
		if (handler == null) {
			handler = new Handler();
		}
		// Runs 20 ms later, after the layout params set above have been requested; selectedIndex
		// is read when it runs.
		handler.postDelayed(new Runnable() {

			public void run() {
				// Puts the selected item at the left edge: index 2 with itemWidth 300 scrolls to x
				// = 600.
				scrollView.scrollTo(selectedIndex * itemWidth, 0);
				long process = Math.round((selectedIndex + 0.5) * 100 / size);
				progressBar.setProgress(new Long(process).intValue());
			}
		}, 20);

	}

}
