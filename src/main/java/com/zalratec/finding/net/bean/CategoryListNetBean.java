/*
 * Wraps the list of CategoryNetBean items in a category response, with a plain getter and setter.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

public class CategoryListNetBean {
	
	private ArrayList<CategoryNetBean> categorylist;

	public ArrayList<CategoryNetBean> getCategorylist() {
		return categorylist;
	}

	public void setCategorylist(ArrayList<CategoryNetBean> categorylist) {
		this.categorylist = categorylist;
	}
}
