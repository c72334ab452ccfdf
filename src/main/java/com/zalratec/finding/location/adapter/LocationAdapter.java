/*
 * Backs a list view with LocationInfo records using location_info_item rows. In each row, one text
 * view shows the record's location and the other its city and district joined by a space. The
 * adapter indexes straight into the list given to its constructor. It caches the two text views in
 * a holder on each row's tag, so recycled rows are refilled without new lookups.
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
 * 定位信息数据适配器
 * 
 * 
 */
public class LocationAdapter extends BaseAdapter {

	/** 定位item集合 */
	private List<LocationInfo> locations;
	/** 上下文 */
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param locations
	 *            定位item集合
	 * @param context
	 *            上下文
	 */
	public LocationAdapter(List<LocationInfo> locations, Context context) {
		this.locations = locations;
		this.context = context;
	}

	/**
	 * 获取要显示的条数
	 */
	@Override
	public int getCount() {
		return locations.size();
	}

	/**
	 * 返回对应的数据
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
		// The position doubles as the item id, so ids follow list order rather than the record.
		return position;
	}

	/**
	 * 得到个item
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookup happen only for a fresh row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.location_info_item, null);
			LocationViewHolder holder = new LocationViewHolder();
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_location_address);
			holder.location = (TextView) convertView
					.findViewById(R.id.tv_location_content);
			convertView.setTag(holder);
		}
		LocationViewHolder holder = (LocationViewHolder) convertView.getTag();
		holder.location.setText(locations.get(position).getLocation());
		String address = locations.get(position).getCity();
		String district = locations.get(position).getDistrict();
		// City and district are joined with one space, e.g. "Hangzhou" and "Xihu" give "Hangzhou
		// Xihu".
		address = address + " " + district;
		holder.address.setText(address);
		holder.location.setText(locations.get(position).getLocation());
		return convertView;
	}

	/** 位置视图持有者 */
	class LocationViewHolder {
		/** 城市和区县 */
		TextView address;
		/** 位置信息 */
		TextView location;
	}
}
