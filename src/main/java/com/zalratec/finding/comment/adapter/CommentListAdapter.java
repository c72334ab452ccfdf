/*
 * Backs a list in which each row shows one evaluation entry as a main comment plus at most one
 * reply. getView inflates a row or reuses one, caching its two child views in a ViewHolder stored
 * as the row's tag. bindItem then sorts the entry's comment list with OrderCommentComparator,
 * passes element 0 to the comment view and element 1 to the reply view. The list given to the
 * constructor is stored as is, so later changes to it appear on the next redraw.
 */
package com.zalratec.finding.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.finding.R;
import com.zalratec.finding.comment.view.EvaluateItemCommentView;
import com.zalratec.finding.comment.view.EvaluateItemReplyView;
import com.zalratec.finding.net.bean.EvaluationItemNetBean;
import com.zalratec.finding.net.bean.EvaluationListItemNetBean;
import com.zalratec.finding.order.fragment.OrderCommentComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	
	private List<EvaluationListItemNetBean> items;

	private Context context;

	public CommentListAdapter(Context context, List<EvaluationListItemNetBean> data) {
		this.context = context;
		this.items = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
 		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluation_list_item_view, null);
			holder.commentView = (EvaluateItemCommentView)convertView.findViewById(R.id.v_evaluate_comment);
			holder.replyView = (EvaluateItemReplyView)convertView.findViewById(R.id.v_evaluate_reply_item1);

			// The holder is kept as the row's tag so that recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		}
 		holder = (ViewHolder)convertView.getTag();
		EvaluationListItemNetBean bean = items.get(position);
 		bindItem(holder, bean);
		return convertView;
	}

 	private void bindItem(ViewHolder holder, EvaluationListItemNetBean bean) {
		if (holder != null && bean != null) {
			ArrayList<EvaluationItemNetBean> commentListBean = bean.getCommentVOList();
			if(commentListBean != null && !commentListBean.isEmpty()) {
				int commentCount;
				OrderCommentComparator comp = new OrderCommentComparator();
				// The sort works in place, so it reorders the bean's own list; after sorting,
				// entries past the second are not shown.
				Collections.sort(commentListBean, comp);

				// 第一条作为评论显示，第二条作为回复显示
				holder.commentView.bind(commentListBean.get(0), 0);
				commentCount = commentListBean.size();
				if(commentCount > 1) {
					holder.replyView.bind(commentListBean.get(1), 0);
				} else {
					// A hidden reply view is made visible again by its own bind when a recycled
					// row later has a second entry.
					holder.replyView.setVisibility(View.GONE);
				}
			} else {
				// With no comments both children are hidden; their bind calls set them back to
				// VISIBLE when the row is reused for an entry that has data.
				holder.commentView.setVisibility(View.GONE);
				holder.replyView.setVisibility(View.GONE);
			}
		}
	}

	class ViewHolder {
		private EvaluateItemCommentView commentView;

		private EvaluateItemReplyView replyView;

	}

	/**
	 * The comment and reply views call this with the tapped picture's position and the URL list
	 * built from their current media.
	 */
	public interface OnPicItemClickListener {

		void onPicSelected(int position, List<String> data);
	}
}
