/*
 * Defines a fixed set of event kinds as bare enum constants with no fields or methods, covering
 * deals, payments, demands, skills, push and chat notices, account changes and similar. Code can
 * compare them or switch on them.
 */
package com.zalratec.finding.thirdBean;

public enum EventType {
    EVENT_BASE,//基本类型
    EVENT_MY_DEAL,
    EVENT_COUNT,
    EVENT_SELECTED_AVATAR,//选择上传图片
    EVENT_SINGLE_TO_ORI,
    EVENT_SKILL_LIST_TYPE_MINE,
    EVENT_SKILL_LIST_TYPE_ADD,
    EVENT_SKILL_LIST_TYPE_TOGGLE,//开关切换
    EVENT_GRIDVIEW_ITEM,
    EVENT_GRIDVIEW_ITEM_CLOSE,//关闭ITEM
    EVENT_DEAL_LIST_TELEPHONE,//电话
    EVENT_PAY_RESULT,//支付结果
    EVENT_WX_CODE,
    EVENT_WXPAY_RESULT,//微信支付结果
    EVENT_DEAL_SELECT_BID_SUCCESS,  //服务竞价成功
    EVENT_DEAL_POST_DEAL_SUCCESS, //交易发起成功
    EVENT_DEAL_SELLER_CONFIRM, //交易确认成功
    EVENT_DEAL_SERVICE_FINISH, // 交易订单服务完成
    EVENT_DEAL_EVALUATE_SUCCESS,// 评论成功
    EVENT_DEAL_MODIFY_SUCCESS,
    EVENT_QUIT_APP,
    EVENT_ACCOUNT_CHANGE,
    EVENT_IM,//IM提示
    EVENT_PUSH,//Push提示
    MODIFY_INFOMATION,//个人信息修改
    EVENT_SHOW_BIG_PIC,//放大图片
    EVENT_DEMAND_POST_FINISH, // 需求发布成功
    EVENT_DEMAND_MODIFY_FINISH,//需求修改成功
    EVENT_DEMAND_DELETE,//需求删除
    EVENT_DEMAND_BID_SUCCESS,//需求出价
    EVENT_SUBMIT_SKILL,   // 技能提交
    AUTH_STATE_CHANGED, // 认证状态修改
    EVENT_DEAL_CHAT_FROM_VIEW,
    EVENT_DEAL_CHAT_FROM_VIEW_FRAGMENT,
    EVENT_DEAL_TEL_FROM_VIEW,
    EVENT_DEAL_TEL_FROM_VIEW_FRAGMENT,

    EVENT_DEAL_LOGINTOKEN_INVALID_FROM_VIEW,
    EVENT_DEAL_LOGINTOKEN_INVALID,
    EVENT_RED_POINT,
    EVENT_PUSH_UNREAD_CHANGED,					//账户通知未读变化
    EVENT_PUSH_LEAF_PAGE_UNREAD_CHANGED,		//账户通知详情页未读变化
    EVENT_ORDER_REFRESH, //订单变化
    EVENT_SKILL_TEMPLATE_INPUT_FINISH, //提交模板输入完成
    EVENT_UPDATE_NICK, //更新昵称
    EVENT_SERVICE_POST_SUBMIT, // 发布服务
    EVENT_WEBVIEW_SUBMIT, //提交WebView
    EVENT_UPDATE_RESUME, //更新简历
    EVENT_LIKE_CHANGED,
    EVENT_REPLY_SUCCESS,
    EVENT_BALANCE_CHANGED,
    /**
     * The trailing comma after the last constant is legal Java. Appending new constants at the end
     * keeps existing ordinal() values unchanged, while inserting one earlier shifts every later
     * value.
     */
    EVENT_COUPON_CHANGED,//优惠券变化
}
