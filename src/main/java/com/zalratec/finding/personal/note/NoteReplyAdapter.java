/*
 * List adapter for a note's replies. Each row is a ReplyView from note_detail_item, recycled
 * through a ViewHolder stored in the row's tag. setReplies swaps the list and redraws; a null list
 * gives zero rows.
 */
package com.zalratec.finding.personal.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.NoteReplyItemNetBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class NoteReplyAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<NoteReplyItemNetBean> replies;

	public NoteReplyAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return replies != null ? replies.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null when no list has been set.
		return replies != null ? replies.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public void setReplies(List<NoteReplyItemNetBean> replies) {
		this.replies = replies;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows reuse the holder from their tag, which skips inflation and injection.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.note_detail_item,
					parent, false);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getView is only reached for positions below getCount, so replies is non-null here.
		NoteReplyItemNetBean replyBean = replies.get(position);
		viewHolder.replyView.setMaxLines(10);
		viewHolder.replyView.bind(replyBean);
		return convertView;
	}

	static class ViewHolder {
		@ViewInject(R.id.rv)
		ReplyView replyView;
	}

}
