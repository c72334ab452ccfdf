/*
 * Shows the user's skills in a list followed by one trailing "add" row, choosing between two row
 * layouts from each bean's getSkillType value. setDataSources replaces the backing list and
 * appends the shared add bean after the skills, so after it runs getCount is the number of skills
 * plus one. getView inflates or reuses a row, fills skill rows from MySkillListItemBean fields and
 * turns taps into EventMessage posts on the default EventBus. The posts are a toggle event after
 * flipping a skill's open/closed state, a "mine" event for a tapped skill row and an "add" event
 * for the trailing row.
 */
package com.zalratec.finding.personal.skills;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.SelectableRoundedImageView;
import com.zalratec.finding.common.event.EventMessage;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.MySkillListItemBean;
import com.zalratec.finding.personal.skills.bean.AddSkillBean;
import com.zalratec.finding.personal.skills.bean.SkillBaseBean;
import com.zalratec.finding.personal.skills.helper.SkillType;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MySkillAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Typed as SkillBaseBean so skill beans and the add bean share getSkillType, which drives view
	 * type selection.
	 */
	private List<SkillBaseBean> beans = new ArrayList<SkillBaseBean>();
	private LayoutInflater mInflater;
	/**
	 * Built once per adapter and appended on every setDataSources call, so the trailing row is the
	 * same object across reloads.
	 */
	private SkillBaseBean addSkillBean;

	public MySkillAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		addSkillBean = new AddSkillBean();
	}
	
	/**
	 * Example: three skills give four rows with the add row last; an empty list gives just the add
	 * row.
	 */
	public void setDataSources(List<MySkillListItemBean> beans) {
		this.beans.clear();
		this.beans.addAll(beans);
		this.beans.add(addSkillBean);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MySkillViewHolder mySkillViewHolder = new MySkillViewHolder();
		if(convertView == null) {
			// Only skill rows (type 1) get a holder stored as the view tag; add rows (type 0) have
			// no views to fill.
			switch(getItemViewType(position)) {
			case 0:
				convertView = mInflater.inflate(getAddSkillLayoutId(), parent,false);
				break;
			case 1:
				convertView = mInflater.inflate(getMySkillLayoutId(), parent, false);
				mySkillViewHolder = new MySkillViewHolder();
				mySkillViewHolder.btn_toggle = (ToggleButton) convertView.findViewById(R.id.btn_toggle);
				mySkillViewHolder.iv_avatar = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_avatar);
				mySkillViewHolder.tv_read_count = (TextView) convertView.findViewById(R.id.tv_read_count);
				mySkillViewHolder.tv_skill_deal_count = (TextView) convertView.findViewById(R.id.tv_skill_deal_count);
				mySkillViewHolder.tv_skill_title = (TextView) convertView.findViewById(R.id.tv_skill_title);
				mySkillViewHolder.tv_skill_state_verify = (TextView) convertView.findViewById(R.id.tv_skill_state_verify);
				convertView.setTag(mySkillViewHolder);
				break;
			}
		} else {
			// ListView hands back a recycled view of the same type, so a type 1 view is known to
			// carry a MySkillViewHolder tag.
			switch(getItemViewType(position)) {
			case 1:
				mySkillViewHolder = (MySkillViewHolder) convertView.getTag();
				break;
			}
		}
		switch(getItemViewType(position)) {
		case 1:
			// The cast relies on every type 1 row being a MySkillListItemBean.
			final MySkillListItemBean bean = (MySkillListItemBean) beans.get(position);
			// Appending "" makes a String, so the CharSequence overload of setText is used rather
			// than the int resource-id one.
			mySkillViewHolder.tv_skill_deal_count.setText(bean.getSkillOrderCount() + "");
			mySkillViewHolder.tv_skill_title.setText(bean.getSkillName());
			mySkillViewHolder.tv_read_count.setText(bean.getSkillComCount() + "");
			// The listener is replaced on every bind so the closure holds the bean now shown in
			// this row, not one from an earlier use of the view.
			mySkillViewHolder.btn_toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the two known states flip, for example CLOSE becomes OPEN; any other
					// value is kept, yet it is still written back and the event still posted.
					int skillState = bean.getSkillState();
					if(skillState == SkillType.MY_SKILL_CLOSE) {
						skillState = SkillType.MY_SKILL_OPEN;
					} else if(skillState == SkillType.MY_SKILL_OPEN) {
						skillState = SkillType.MY_SKILL_CLOSE;
					}
					
					// The bean is changed in place, so the object in beans carries the new state
					// into the next bind.
					bean.setSkillState(skillState);
					EventMessage action = new EventMessage(EventType.EVENT_SKILL_LIST_TYPE_TOGGLE, bean);
					EventBus.getDefault().post(action);
				}
				
			});
			if(bean.getPics() != null && bean.getPics().size() > 0) {
				String imageUrl = MediaUrlUtils.buildImageUrl(bean.getPics().get(0), 3, 1);
				ImageLoader.getInstance().displayImage(imageUrl, mySkillViewHolder.iv_avatar, ImageLoaderOptionsUtil.PIC_IMG_OPTIONS);
			} else {
				// Cancelling any pending load stops an image queued for the view's previous bean
				// from landing here after it is cleared.
				ImageLoader.getInstance().cancelDisplayTask(mySkillViewHolder.iv_avatar);
				mySkillViewHolder.iv_avatar.setImageDrawable(null);
			}
			// The auth state decides between showing the on/off toggle and a status text; an auth
			// state matching none of the three branches leaves visibilities and text untouched.
			if(bean.getSkillAuthState() == SkillType.MY_SKILL_VERIFY_PASS) {
				mySkillViewHolder.btn_toggle.setVisibility(View.VISIBLE);
				mySkillViewHolder.tv_skill_state_verify.setVisibility(View.GONE);
				if(bean.getSkillState() == SkillType.MY_SKILL_OPEN) {
					mySkillViewHolder.btn_toggle.setChecked(true);
				} else {
					if(bean.getSkillState() == SkillType.MY_SKILL_CLOSE) {
						mySkillViewHolder.btn_toggle.setChecked(false);
					}
				}
			} else if(bean.getSkillAuthState() == SkillType.MY_SKILL_VERIFY_REJECT) {
				mySkillViewHolder.btn_toggle.setVisibility(View.GONE);
				mySkillViewHolder.tv_skill_state_verify.setVisibility(View.VISIBLE);
				mySkillViewHolder.tv_skill_state_verify.setText(R.string.skill_verify_reject);
			} else if(bean.getSkillAuthState() == SkillType.MY_SKILL_VERIFYING){
				mySkillViewHolder.btn_toggle.setVisibility(View.GONE);
				mySkillViewHolder.tv_skill_state_verify.setVisibility(View.VISIBLE);
				mySkillViewHolder.tv_skill_state_verify.setText(R.string.skill_verify_ing);
			}
			break;
		}
		// Row taps post a "mine" event with the bean for skill rows and an "add" event with
		// payload 1 for any other row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getItemViewType(position) == 1) {
					MySkillListItemBean bean = (MySkillListItemBean) beans.get(position);
					EventMessage action = new EventMessage(EventType.EVENT_SKILL_LIST_TYPE_MINE, bean);
					EventBus.getDefault().post(action);
				} else {
					EventMessage action = new EventMessage(EventType.EVENT_SKILL_LIST_TYPE_ADD, 1);
					EventBus.getDefault().post(action);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * The bean's type is used directly, so it must be 0 or 1 to stay within getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return beans.get(position).getSkillType();
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	private int getMySkillLayoutId() {
		return R.layout.item_my_skill;
	}
	
	private int getAddSkillLayoutId() {
		return R.layout.item_add_skill;
	}
	
	/**
	 * Caches the skill row's child views on the row tag so a recycled row is refilled without
	 * findViewById.
	 */
	class MySkillViewHolder {
		public SelectableRoundedImageView iv_avatar;
		public TextView tv_skill_deal_count;
		public TextView tv_skill_title;
		public TextView tv_read_count;
		public ToggleButton btn_toggle;
		public TextView tv_skill_state_verify;
	}
	
	class AddSkillViewHolder {

	}
}
