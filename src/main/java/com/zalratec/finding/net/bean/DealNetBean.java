/*
 * Wraps one DealVONetBean under the reservationList key. toString nests that bean's own toString
 * output, including its item list.
 */
package com.zalratec.finding.net.bean;

public class DealNetBean {
	
	private DealVONetBean reservationList;

	public DealVONetBean getReservationList() {
		return reservationList;
	}

	public void setReservationList(DealVONetBean reservationList) {
		this.reservationList = reservationList;
	}

	@Override
	public String toString() {
		return "DealNetBean{" +
				"reservationList=" + reservationList +
				'}';
	}
}
