/*
 * Backs a ListView with a list of SuplyListData, using each item's type field to pick one of two
 * row layouts. The list passed to the constructor is kept as a reference, so its owner can refill
 * it and call notifyDataSetChanged. A row whose root view implements CustomViewInterface binds
 * itself from the item and its position.
 */
package com.zalratec.finding.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.home.data.SuplyListData;

import java.util.List;

public class SuplyListAdapter extends BaseAdapter
{
	protected Context mContext;
	private List<SuplyListData> mInfo;
	private LayoutInflater mInflater;

	public SuplyListAdapter(Context context, List<SuplyListData> datas)
	{
		this.mContext = context;
		if (mContext != null)
		{
			mInflater = LayoutInflater.from(mContext);
		}
		this.mInfo = datas;
	}

	public int getCount()
	{
		return mInfo != null ? mInfo.size() : 0;
	}

	public SuplyListData getItem(int position)
	{
		return mInfo != null ? mInfo.get(position) : null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A recycled row is reused as it is, because ListView passes back only a view of the same
		// type, as set by getItemViewType and getViewTypeCount.
		if (convertView == null)
		{
			int layoutId = 0;
			switch (getItemViewType(position))
			{
			case 0:
				layoutId = R.layout.suply_nearby_layout;
				break;
			case 1:
				layoutId = R.layout.suply_category_layout;
				break;
			}

			// A type other than 0 or 1 leaves layoutId at 0, so nothing is inflated.
			if (layoutId != 0)
			{
				convertView = mInflater.inflate(layoutId, parent, false);
			}
		}

		// Binding is handed to the row's root view, so each layout fills itself in.
		if (convertView instanceof CustomViewInterface)
		{
			((CustomViewInterface) convertView).onInitData(getItem(position),
					position);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position)
	{
		// The result must stay in the range 0 to 1, because getViewTypeCount returns 2.
		return mInfo != null ? mInfo.get(position).type : super
				.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

}
