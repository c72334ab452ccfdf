/*
 * Shows a list of SearchAssociativeWordsNetBean items, one per row, using each item's getLable()
 * text in the tv_content view of search_word_item. The list passed in is kept by reference, so the
 * owner changes it and then notifies the adapter.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.SearchAssociativeWordsNetBean;

import java.util.List;

/**
 * 搜索联想词列表, 每行显示一个词
 */
public class AssociativeWordsAdapter extends BaseAdapter {
	/**
	 * The caller's list, not a copy, drives the count, the items and every row's text.
	 */
	private List<SearchAssociativeWordsNetBean> words;
	private Context context;

	public AssociativeWordsAdapter(Context context, List<SearchAssociativeWordsNetBean> words){
		this.words = words;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Follows the list's current size, so rows appear or disappear after the owner edits the
		// list and calls notifyDataSetChanged.
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflating against the parent without attaching gives the row the parent's layout
			// params. Recycled rows skip this step.
			convertView = LayoutInflater.from(context).inflate(R.layout.search_word_item, parent, false);
		}
		// The lookup runs on every bind, since recycled rows carry no cached holder.
		TextView word = (TextView) convertView.findViewById(R.id.tv_content);
		word.setText(words.get(position).getLable());
		return convertView;
	}
}
