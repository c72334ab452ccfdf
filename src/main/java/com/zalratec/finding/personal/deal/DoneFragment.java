/*
 * Tab fragment for done deals (code "4"); all loading and paging comes from the base class.
 */
package com.zalratec.finding.personal.deal;

public class DoneFragment extends BaseDealFragment {

	public DoneFragment() {
		super();
	}

	@Override
	protected String getDealState() {
		return DealStatus.DEAL_CODE_DONE;
	}

}
