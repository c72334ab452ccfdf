/*
 * Static navigation helpers; each one builds an Intent from the target activity's factory method
 * and starts it from the Context it is given. Demand detail chooses between the demand view and
 * the order view from the user's role and bid state. Empty plan ids are replaced with "0".
 */
package com.zalratec.finding.home.logic;

import android.content.Context;
import android.content.Intent;

import com.zalratec.finding.comment.CommentDealActivity;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.market.DealDetailActivity;
import com.zalratec.finding.market.ResultListActivity;
import com.zalratec.finding.market.SearchActivity;
import com.zalratec.finding.personal.bean.DealSellerSkillBean;

public class HomePageHelper {


	/**
	 * 跳到本地服务类别列表页
	 * 
	 * @param mContext
	 * @param title
	 * @param secondCateId
	 *            二级分类ID
	 * @param secondCate
	 *            二级分类
	 */
	public static void goToSkillListPage(Context mContext, String title,
			int secondCateId, String secondCate) {
		// This method and goToNearBySkillListPage differ only in the final argument: 0 here, 1
		// there.
		mContext.startActivity(ResultListActivity.newIntent(mContext, title,
				secondCateId, secondCate, 0));
	}

	/**
	 * 跳到附近服务类别列表页
	 * 
	 * @param mContext
	 * @param title
	 * @param secondCateId
	 *            二级分类ID
	 * @param secondCate
	 *            二级分类
	 */
	public static void goToNearBySkillListPage(Context mContext, String title,
			int secondCateId, String secondCate) {
		mContext.startActivity(ResultListActivity.newIntent(mContext, title,
				secondCateId, secondCate,
				1));
	}

	
	public static void goToAddDemandPage(Context context) {
		context.startActivity(DealDetailActivity.newDemandIntent(context));
	}
	

	/**
	 * 提交订单页
	 * 
	 * @param context
	 * @param bean
	 */
	public static void goToSubmitDealPage(Context context,
			DealSellerSkillBean bean) {
		context.startActivity(DealDetailActivity.newDealIntent(context, bean));
	}
	
	public static void goToDealDetailPage(Context context, String orderId,
			String planId) {
		String curPlanId = planId;
		// An empty planId is replaced with "0", so the detail intent always gets a non-empty plan
		// id.
		if (StringUtil.isEmpty(planId)) {
			curPlanId = "0";
		}
		context.startActivity(DealDetailActivity.newDetailIntent(context,
				orderId, curPlanId));

	}

	/**
	 * 悬赏单详情页面
	 * @param context
	 * @param orderId
	 * @param role 登录用户角色
	 * @param bidState 投标状态
	 * @param planId
	 */
	public static void goToDemandDetailPage(Context context, String orderId, int role, int bidState, String planId) {
		// Only a role other than 1 with bidState 0 opens the demand view; for example, role 2 with
		// bidState 0 goes there, while role 1, or any nonzero bidState, goes to the order detail
		// page.
		if (1 != role && bidState == 0) {
			context.startActivity(DealDetailActivity.newDemandDetailIntent(context, orderId));
		} else {
			goToDealDetailPage(context, orderId, planId);
		}
	}

	public static void goToSearchPage(Context context) {
		context.startActivity(SearchActivity.newIntent(context));
	}


	public static void goToEvaluateAdverse(Context context, String customOrderId, String customOrderSellerId,
			String adverseHeadUrl, String adverseNick) {
		// onNewIntent takes the head URL first, then the two order ids, then the nickname, which
		// is not the order of this method's own parameters.
		Intent intent = CommentDealActivity.onNewIntent(context, adverseHeadUrl, customOrderId, customOrderSellerId, adverseNick);
		context.startActivity(intent);
	}
	
}
