/*
 * Binds MyDemandListBean rows to my_demand_list_item views, caching each row's views in a
 * ViewHolder stored in the row's tag. It reads the list object the caller passed in, so the owner
 * changes that list and then calls notifyDataSetChanged. Each row shows the title and the audit
 * state, with a red dot when PushMessageManager reports the detail unread. It also shows a
 * bid-count line, the service date or a placeholder, and the address. A tap opens the demand
 * detail and marks it read, and a long press is passed to OnDemandLongClickListener with the row's
 * order id.
 */
package com.zalratec.finding.personal.demand;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.MyDemandListBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.push.PushMessageManager;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.List;

public class MyDemandListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<MyDemandListBean> demands;
	private OnDemandLongClickListener listener;

	public MyDemandListAdapter(Context context, List<MyDemandListBean> demands, OnDemandLongClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.demands = demands;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return demands != null ? demands.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return demands != null ? demands.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHoler = null;
		// Views are inflated and looked up only when no recycled row is supplied; a recycled row
		// reuses the holder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_demand_list_item, null);
			mHoler = new ViewHolder();
			mHoler.avatar = (FrescoImageView) convertView.findViewById(R.id.iv_user_img);
			mHoler.bidMessage = (TextView) convertView.findViewById(R.id.tv_bid_message);
			mHoler.title = (TextView) convertView.findViewById(R.id.tv_demand_title);
			mHoler.auditState = (TextView) convertView.findViewById(R.id.tv_audit_state);
			mHoler.time = (TextView) convertView.findViewById(R.id.tv_time);
			mHoler.address = (TextView) convertView.findViewById(R.id.tv_demand_address);

			convertView.setTag(mHoler);
		} else {
			mHoler = (ViewHolder) convertView.getTag();
		}

		final MyDemandListBean bean = demands.get(position);
		mHoler.title.setText(bean.getTitle());
		mHoler.auditState.setText(bean.getAuditStateStr());
		// Both branches set the drawable, because a recycled row may still carry the dot from the
		// item it showed before.
		if (PushMessageManager.loadUnreadByDetail(bean.getOrderId(), 303, null)) {
			mHoler.auditState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_dot_new_tag, 0, 0, 0);
		} else {
			mHoler.auditState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// The bid count is compared as the string "0". Otherwise the count replaces "%d" and is
		// colored red. For example, with count "12" and "%d" at index 4, characters 4 to 6 are
		// colored. If the template has no "%d", bidMessage is not set.
		if (StringUtil.isEqual("0", bean.getBidCount())) {
			String state = App.getAppContext().getString(R.string.demand_has_no_bid_to_me);
			mHoler.bidMessage.setText(state);
		} else {
			String temp = App.getAppContext().getString(R.string.demand_detail_state_my_sellers);
			int pos = temp.indexOf("%d");
			if (pos != -1) {
				String count = String.valueOf(bean.getBidCount());
				String text = temp.replace("%d", count);
				SpannableString ss = new SpannableString(text);
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), pos, pos + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHoler.bidMessage.setText(ss);
			}
		}

		String serviceDate = bean.getServiceDate();
		if (StringUtil.isBlank(serviceDate)) {
			mHoler.time.setText(App.getAppContext().getString(R.string.time_unconfirmed));
		} else {
			mHoler.time.setText(serviceDate);
		}
		mHoler.address.setText(bean.getAddress());
		// The avatar is built from the PersonalPrefs head, not from the bean, so every row shows
		// the same picture.
		String avatarUrl = MediaUrlUtils.buildImageUrl(PersonalPrefs.getInstance().getHead(), 3, 1);
		FrescoImageLoader.getInstance().loadAvatar(context, avatarUrl, mHoler.avatar);

		// Listeners are rebuilt on each bind so that they capture this position and bean, not
		// those of the item the view was recycled from. Returning true consumes the long press, so
		// the click handler does not also fire.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onItemLongClick(position, bean.getOrderId());
				}
				return true;
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openDemandDetail(v.getContext(), bean.getOrderId());
				PushMessageManager.markDetailRead(bean.getOrderId());
				// Rebinding after markDetailRead lets the red dot disappear from the tapped row.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		FrescoImageView avatar;
		TextView title;
		TextView bidMessage;
		TextView auditState;
		TextView time;
		TextView address;
	}

	/**
	 * MyDemandListActivity implements this to receive the row position and order id on a long
	 * press.
	 */
	public interface OnDemandLongClickListener {
		void onItemLongClick(int position, String orderId);
	}
}
