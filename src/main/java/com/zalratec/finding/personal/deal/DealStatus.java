/*
 * State codes sent with the deal-list request; each tab fragment returns one of them.
 */
package com.zalratec.finding.personal.deal;

public interface DealStatus {

	String DEAL_CODE_ALL = "0";

	String DEAL_CODE_UNCONFIRM = "1";

	String DEAL_CODE_UNSERVICE = "2";

	String DEAL_CODE_UNCOMMENT = "3";

	String DEAL_CODE_DONE = "4";
}
