/*
 * All-deals tab: it reports state code "0", so the base class loads every order and, after an
 * order action, updates rows in place instead of removing them.
 */
package com.zalratec.finding.personal.deal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalratec.finding.R;

public class AllFragment extends BaseDealFragment {

	protected int getContentView() {
		return R.layout.layout_basedeal_fragment;
	}

	@Override
	protected String getDealState() {
		return DealStatus.DEAL_CODE_ALL;
	}
	
	@Override
	protected void onCreateViewFinish(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateViewFinish(inflater, container, savedInstanceState);
	}
	
}
