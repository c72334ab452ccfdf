/*
 * Gives a display title and a selected flag for each data item.
 */
package com.zalratec.finding.common.vm;

public interface TextSelectListener<T> {
	
	public String getTitle(T data);
	
	public boolean isSelect(T data);

}
