/*
 * Saves filter-selection state in a private SharedPreferences file: an ordered list of selected
 * filter names and a last-used position, plus a fixed default group id. The list is stored as a
 * single string joined with "|" and split on the same character when read, so a name that contains
 * "|" comes back as several entries.
 */
package com.dortefen.wbsdkwrapper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 滤镜选择记录
 */
public class FilterRecord {
	private static final String	FILTER_RECORD_PREFERENCE	= "filter_recrod_preference";
	
	/**一级组名 */
	private static final String GROUP_FILTER_LAST = "group_filter_last";
	private static final String GROUP_FILTER_LAST_POSITION = "group_filter_last_position";
	/**最后选中滤镜列表 */
	private static final String FILTER_SELECTED_LIST = "filter_selected_list";
	/**一级默认展开项 */
	private static final int FILTER_GRADE_ONE_DEFAULT_GROUPID = 2;
	
	public static int getDefaultGroupId() {
		return FILTER_GRADE_ONE_DEFAULT_GROUPID;
	}
	
	/** 获取最近选中滤镜列表 */
	public static ArrayList<String> getFilterSelectedList(Context context){
		ArrayList<String> filterSelectedList = new ArrayList<String>();
		SharedPreferences preference = context.getSharedPreferences(FILTER_RECORD_PREFERENCE, Context.MODE_PRIVATE);
		// A missing key or an empty stored string gives an empty list.
		String lastListStr = preference.getString(FILTER_SELECTED_LIST, "");
		if(!lastListStr.equals("")){
			// The bar is escaped because split takes a regex. "a|b" gives [a, b], and trailing
			// empty strings are dropped, so a saved "a|" reads back as just [a].
			String [] list = lastListStr.split("\\|");
			for(int i=0; i<list.length;i++){
				filterSelectedList.add(list[i]);
			}
		}
		return filterSelectedList;
	}
	
	/** 设置最后选中滤镜列表 */
	public static void setFilterSelectedList(Context context, ArrayList<String> filterSelectedList){
		// A null list leaves the stored value untouched; an empty list writes an empty string,
		// which reads back as an empty list.
		if(filterSelectedList != null){
			String lastListStr ="";
			for(int i=0; i<filterSelectedList.size();i++){
				lastListStr+=filterSelectedList.get(i);
				if(i<(filterSelectedList.size()-1)){
					lastListStr+="|";
				}
			}
			SharedPreferences preference = context.getSharedPreferences(FILTER_RECORD_PREFERENCE,Context.MODE_PRIVATE);
			// commit writes synchronously and blocks the calling thread until the file is saved.
			preference.edit().putString(FILTER_SELECTED_LIST, lastListStr).commit();
		}
	}

	/** 获取最后选中滤镜的位置 */
	public static int getLastFilterPosition(Context context){
		SharedPreferences preference = context.getSharedPreferences(FILTER_RECORD_PREFERENCE, Context.MODE_PRIVATE);
		// Returns 0 when no position has been saved yet.
		return  preference.getInt(GROUP_FILTER_LAST_POSITION, 0);
	}

	/** 设置最后选中滤镜的位置 */
	public static void setLastFilterPosition(Context context, int position){
		SharedPreferences preference = context.getSharedPreferences(FILTER_RECORD_PREFERENCE, Context.MODE_PRIVATE);
		preference.edit().putInt(GROUP_FILTER_LAST_POSITION, position).commit();
	}
}
