/*
 * Builds DealParams from the stored user id and token and sends the deal-list request, passing the
 * result to the caller's callback. Refresh and load-more send identical requests, and only the
 * cursor ids and the callback differ.
 */
package com.zalratec.finding.personal.deal;

import android.content.Context;

import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.wrapper.DealParams;
import com.zalratec.finding.personal.PersonalPrefersUtil;

public class DealPresenter {
	
	private Context context;
	
	public DealPresenter(Context context) {
		this.context = context;
	}
	
	public void refreshDatas(String state, String lastDealId,
			UICallBack refreshCallBack, String lastPlanId) {
		// The page size is fixed at "20"; user id and token are appended to "" so they are passed
		// as strings.
		NetReqManager.getDealListMethod(context, 
				new DealParams(state, PersonalPrefersUtil.ins(context).getUserId() + "", PersonalPrefersUtil.ins(context).getToken() + "",
						lastDealId, "20", lastPlanId), refreshCallBack);
	}

	public void loadMoreDatas(String state, String lastDealId,
			UICallBack loadMoreDatasCallBack, String lastPlanId) {
		NetReqManager.getDealListMethod(context, 
				new DealParams(state, PersonalPrefersUtil.ins(context).getUserId() + "", PersonalPrefersUtil.ins(context).getToken() + "",
						lastDealId, "20", lastPlanId), loadMoreDatasCallBack);
	}
	
	
}
