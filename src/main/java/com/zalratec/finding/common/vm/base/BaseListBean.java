package com.zalratec.finding.common.vm.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One list row model: it picks its display type, builds its view and rebinds recycled views.
 */
public abstract class BaseListBean  {
	
	/**
	 * 获取列表项显示的类型
	 * 
	 * @return
	 */
	public abstract String getDisplayType();

	/**
	 * 初始化显示View
	 * 
	 * @param convertView
	 * @param layoutInflater
	 * @param parent
	 * @param context 
	 * @return
	 */
	public abstract View initView(View convertView,
                                  LayoutInflater layoutInflater, ViewGroup parent, Context context, BaseListAdapter baseListAdapter);

	/**
	 * 填充数据
	 */
	public abstract void fillDatas();

	/**
	 * 转化显示view
	 * 
	 * @param convertView
	 */
	public abstract void converseView(View convertView, Context context, BaseListAdapter mBaseListAdapter);
	

}
