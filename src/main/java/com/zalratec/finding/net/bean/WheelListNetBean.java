/*
 * Holds two lists of WheelItemNetBean entries, home_fixed and home, and keeps them apart without
 * merging.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

public class WheelListNetBean {
	
	/**
	 * Each list is null until set and is returned by reference.
	 */
	private ArrayList<WheelItemNetBean> home_fixed;

	private ArrayList<WheelItemNetBean> home;

	public ArrayList<WheelItemNetBean> getHome_fixed() {
		return home_fixed;
	}

	public void setHome_fixed(ArrayList<WheelItemNetBean> home_fixed) {
		this.home_fixed = home_fixed;
	}

	public ArrayList<WheelItemNetBean> getHome() {
		return home;
	}

	public void setHome(ArrayList<WheelItemNetBean> home) {
		this.home = home;
	}
	
	
}
