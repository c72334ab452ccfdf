/*
 * Draws a strip of skill covers with one highlighted position. The selected cover is drawn at full
 * size with a red label and a visible selected icon. The others are drawn at 90% size with a
 * translucent white filter and a gray label. setData installs the list, or one blank placeholder
 * when there is none, and resets the selection to 0. setCoverSize supplies the full size and
 * derives the reduced one. setSelectedPosition logs an event and redraws. Until setCoverSize gets
 * positive sizes, covers keep their layout size and get no filter change. Clicks report the bound
 * position to the OnCoverClickListener.
 */
package com.zalratec.finding.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.PersonalSkillDetailNetBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonalSkillCoverAdapter extends BaseAdapter {
	
	private List<PersonalSkillDetailNetBean> skills;
	/**
	 * Full and reduced cover sizes stay 0 until setCoverSize is given positive values.
	 */
	private int coverWidth;
	private int coverHeight;
	private int scaledWidth;
	private int scaledHeight;
	/**
	 * -1 until setData runs, which sets it to 0.
	 */
	private int selectedPosition = -1;
	private Context context;
	private OnCoverClickListener listener;
	@Override
	public Object getItem(int position) {
		return getSkillAt(position);
	}

	public PersonalSkillCoverAdapter(Context context){
		this.context = context;
	};
	
	public void setData(List<PersonalSkillDetailNetBean> dataList) {
		// A null or empty list becomes a one-item list holding a blank bean, so one cover slot is
		// still shown and selected.
		if (null == dataList || dataList.isEmpty()) {
			List<PersonalSkillDetailNetBean> dl = new ArrayList<PersonalSkillDetailNetBean>();
			PersonalSkillDetailNetBean id = new PersonalSkillDetailNetBean();
			dl.add(id);
			skills = new ArrayList<PersonalSkillDetailNetBean>();
			skills.addAll(dl);
			selectedPosition = 0;
		} else {
			// Stored by reference. Neither branch calls notifyDataSetChanged, so the caller must
			// refresh the view.
			skills = dataList;
			selectedPosition = 0;
		}
	}

	/**
	 * 设置cover点击的事件监听
	 * @param listener
     */
	public void setOnCoverClickListener(OnCoverClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 根据点击的position 刷新页面
	 * @param selected
	 */
	public void setSelectedPosition(int selected) {
		// Logs on every call, then redraws so every visible cover recomputes its selected state.
		AppLogger.logEvent(context, LogEnum.LOG_PERSONAL_DETAIL_CHANGE_SKILL);
		selectedPosition = selected;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return skills != null ? skills.size() : 0;
	}
	
	public PersonalSkillDetailNetBean getSkillAt(int position) {
		// Returns null only for a null or empty list; getCount is then 0, so getView does not
		// reach this case.
		if (skills == null || skills.isEmpty()) {
			return null;
		}
		// Wraps the position: with 3 skills, position 4 maps to index 1.
		position = position % skills.size();
		return skills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CoverViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personal_skill_cover_list_item, null);
			viewHolder = new CoverViewHolder();
			viewHolder.image = (FrescoImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.content = convertView.findViewById(R.id.rl_content);
			viewHolder.categoryName = (TextView) convertView.findViewById(R.id.tv_catname);
			viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
			viewHolder.holeCover = convertView.findViewById(R.id.rl_hole_cover);
			// The listener is attached once per inflated view and reads the position from the tag,
			// so it follows recycling.
			viewHolder.holeCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null){
						listener.onCoverClick((Integer) v.getTag());
					}
				}
			});

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (CoverViewHolder) convertView.getTag();
		}
		// Reset on every bind so the click reports the position currently shown.
		viewHolder.holeCover.setTag(position);
		// Compares the raw position, not the wrapped index, with selectedPosition.
		updateCoverState(viewHolder, position == selectedPosition);

		PersonalSkillDetailNetBean dataBean = getSkillAt(position);
		String kImgUrl = dataBean.getCoverPic();
		// No load is issued for a null cover URL.
		if (kImgUrl != null) {
			if (kImgUrl.startsWith("http:") || kImgUrl.startsWith("https:")) {
				kImgUrl = MediaUrlUtils.buildImageUrl(kImgUrl, 12, 2);
			} else {
				kImgUrl = "file://" + kImgUrl;
			}
			FrescoImageLoader.getInstance().loadSkillCover(context, kImgUrl, viewHolder.image);
		}
		String catName = dataBean.getCateName();
		// Falls back to the skill name when the category name is blank. If both are blank, the
		// label block is hidden.
		if (StringUtil.isBlank(catName)) {
			catName = dataBean.getSkillName();
		}

		if (StringUtil.isBlank(catName)) {
			viewHolder.content.setVisibility(View.GONE);
		} else {
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.categoryName.setText(catName);
		}
		return convertView;
	}
	
	public void setCoverSize(int itemWidth, int itemHeight) {
		// Non-positive sizes are ignored and keep the earlier values.
		if (itemWidth <= 0 || itemHeight <= 0) {
			return;
		}
		coverWidth = itemWidth;
		coverHeight = itemHeight;
		// For example, 200 x 300 gives 180 x 270.
		scaledWidth = Math.round(coverWidth * 0.9f);
		scaledHeight = Math.round(coverHeight * 0.9f);
		notifyDataSetChanged();
	}
	
	private void updateCoverState(CoverViewHolder viewHolder, boolean isSelected) {
		if (isSelected) {
			// Size and filter change only once sizes are set, but label color and icon visibility
			// change on every bind.
			if (coverWidth > 0 && coverHeight > 0) {
				viewHolder.image.getLayoutParams().width=coverWidth;
				viewHolder.image.getLayoutParams().height=coverHeight;
				viewHolder.image.clearColorFilter();
			}
			// Colors come from the application context's resources, not from the adapter's
			// Context.
			viewHolder.categoryName.setTextColor(App.getAppContext().getResources().getColor(R.color.red));
			viewHolder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			if (scaledWidth > 0 && scaledHeight > 0) {
				viewHolder.image.getLayoutParams().width=scaledWidth;
				viewHolder.image.getLayoutParams().height=scaledHeight;
				viewHolder.image.setColorFilter(App.getAppContext().getResources().getColor(R.color.white50alpha));
			}
			viewHolder.selectedIcon.setVisibility(View.GONE);
			viewHolder.categoryName.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_normal));
		}
		viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	/**
	 * Holds the views found once at inflation, so rebinding avoids repeated lookups.
	 */
	public class CoverViewHolder {
		public FrescoImageView image;
		private View content;
		private View holeCover;
		private TextView categoryName;
		private ImageView selectedIcon;
	}
}
