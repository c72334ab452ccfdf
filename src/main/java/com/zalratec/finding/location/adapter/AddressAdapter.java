/*
 * Feeds a list of LocationInfo records into a list view, one row per record, inflating
 * detailed_address_item and filling its two text views with the record's detailed address and
 * location. The constructor keeps the caller's list by reference, and getCount, getItem and
 * getView all index straight into it. Row views are recycled, with their text views cached in a
 * holder stored on each row's tag.
 */
package com.zalratec.finding.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.location.bean.LocationInfo;

import java.util.List;

/**
 * 明细地址数据适配器
 * 
 */
public class AddressAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 要显示的地址item */
	private List<LocationInfo> locations;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param locations
	 */
	public AddressAdapter(Context context, List<LocationInfo> locations) {
		this.context = context;
		this.locations = locations;
	}

	/**
	 * 得到显示总的条数
	 */
	@Override
	public int getCount() {
		return locations.size();
	}

	/**
	 * 返回对应位置的数据
	 */
	@Override
	public Object getItem(int position) {
		return locations.get(position);
	}

	/**
	 * 返回id
	 */
	@Override
	public long getItemId(int position) {
		// The row position serves as its id, so an item's id changes when the list is reordered.
		return position;
	}

	/**
	 * 返回要显示的视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated, and its text views looked up, only when no recycled view is passed
		// in; the tagged holder lets recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.detailed_address_item, null);
			AddressViewHolder holder = new AddressViewHolder();
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.location = (TextView) convertView
					.findViewById(R.id.tv_location);
			convertView.setTag(holder);
		}
		// Runs for both new and recycled rows, so the texts are always rewritten for the current
		// position, replacing whatever a recycled row last showed.
		AddressViewHolder holder = (AddressViewHolder) convertView.getTag();
		holder.address.setText(locations.get(position).getAddressDatail());
		holder.location.setText(locations.get(position).getLocation());
		return convertView;
	}

	/** 地址视图持有者 */
	class AddressViewHolder {
		/** 地址 */
		TextView address;
		/** 位置信息 */
		TextView location;
	}
}
