/*
 * Plain holder of a first picture path, a name and a count. The fields stay null or 0 until their
 * setters are called, and nothing checks the values given.
 */
package com.zalratec.finding.photomodule;

public class PhotoInfo {

	private String firstPicPath;
	private String name;
	private int count;

	public String getFirstPicPath() {
		return firstPicPath;
	}

	public void setFirstPicPath(String first_pic_path) {
		firstPicPath = first_pic_path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
