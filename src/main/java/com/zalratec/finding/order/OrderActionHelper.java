/*
 * Carries out order actions for a conversation or order screen: choosing a bid, confirming a
 * price, finishing service, changing the pay type, and opening the invoice, comment and appeal
 * flows. Server actions share one pattern: show the shared loading dialog, call ServerApi with the
 * stored RequestConfig, hide the dialog in onStatus (failure toast) or onResult, then on success
 * toast, post an EventBus event and send a command message to the other party. The static send
 * helpers build a ServiceMessage keyed by the channel id and addressed to the opposite user.
 * Dialog fields hold one instance per kind so a repeated tap does not stack a second one.
 */
package com.zalratec.finding.order;

import android.content.Context;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.bean.CommentBean;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.customview.dialog.ImageDialog;
import com.zalratec.finding.common.customview.dialog.LoadingDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.message.domain.ServiceMessage;
import com.zalratec.finding.message.utils.CMDEnum;
import com.zalratec.finding.message.utils.CmdMessageHelper;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.DealModifyNetBean;
import com.zalratec.finding.order.bean.DealPayDoneMsgBean;
import com.zalratec.finding.order.bean.DealPostInvokeBean;
import com.zalratec.finding.order.bean.DealSendMsgBean;
import com.zalratec.finding.order.bean.DealServiceDoneMsgBean;
import com.zalratec.finding.order.dialog.PayDoneDialog;
import com.zalratec.finding.order.dialog.ServiceDoneDialog;
import com.zalratec.finding.thirdBean.EventType;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 订单操作帮助类
 */
public class OrderActionHelper {
    /**
     * Used to build every dialog and to open screens through Navigator.
     */
    private Context context;
    /**
     * Request config shared by all server calls made by the instance methods.
     */
    private RequestConfig reqParams;
    /**
     * Created on first use by showLoading and reused for every later request.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept so that a second request while the pay dialog is showing is ignored.
     */
    private PayDoneDialog payDialog;
    /**
     * Kept so that a second request while the service-done dialog is showing is ignored.
     */
    private ServiceDoneDialog serviceDoneDialog;
    /**
     * Replaced on each showAppealDialog call.
     */
    private CommonDialog appealDialog;

    public OrderActionHelper(Context context, RequestConfig httpReqParams) {
        this.context = context;
        this.reqParams = httpReqParams;
    }

    /**
     * Unlike the other calls, this uses the config passed in rather than the stored one.
     */
    public void requestChannel(RequestConfig httpReqParams, String destUid, String channelId, EventListener listener) {
        ServerApi.callUser(httpReqParams, destUid, channelId, listener);
    }

    /**
     * 选定投标
     */
    public void selectBid(final DealSendMsgBean sendBean) {
        // Without a channel id nothing happens, not even the loading dialog.
        if (sendBean != null && !StringUtil.isBlank(sendBean.getChannelId())) {
            showLoading();
            ServerApi.confirmPlanBid(reqParams, sendBean.getChannelId(), new EventListener() {
                @Override
                public void onStatus(String errCode, int eventCode) {
                    hideLoading();
                    // A blank error text falls back to the generic failure message.
                    if (StringUtil.isBlank(errCode)) {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                    } else {
                        ToastUtil.showLong(errCode);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    hideLoading();
                    ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_success));
                    EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_SELECT_BID_SUCCESS));
                    // The success toast and event fire for any response; the make-order command is
                    // sent only when the response is a DataBaseNetBean.
                    if (obj instanceof DataBaseNetBean) {
                        DataBaseNetBean respBean = (DataBaseNetBean) obj;
                        sendMakeOrderMsg(sendBean, respBean);
                    }
                }
            });
        }
    }

    // 状态为11或21~26时不可修改
    public static boolean canModifyOrder(int orderStatus) {
        // Worked cases: 11 gives false, 21 to 26 give false, while 10, 20, 27 and 0 give true.
        return !((orderStatus == 11) || ((orderStatus >= 21) && (orderStatus <= 26)));
    }

    public void openChannel(String channelId) {
        if (!StringUtil.isBlank(channelId)) {
            Navigator.openOrderDetail(context, channelId);
        }
    }

    /**
     * 保存价格并确认订单，需先判断价格有效性
     */
    public void submitPrice(final DealSendMsgBean sendBean, String price) {
        if (sendBean != null && !StringUtil.isBlank(sendBean.getChannelId())) {
            // An invalid price never reaches the server: the user is told and sent to the price
            // input screen for the same channel.
            if (!isValidPrice(price)) {
                ToastUtil.showLong(App.getAppContext().getString(R.string.deal_pay_price_empty));
                // 输入报价
                Navigator.openPriceInput(context, sendBean.getChannelId());
            } else {
                showLoading();
                ServerApi.confirmOrder(reqParams, sendBean.getChannelId(), price, new EventListener() {
                    @Override
                    public void onStatus(String errCode, int eventCode) {
                        hideLoading();
                        if (StringUtil.isBlank(errCode)) {
                            ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                        } else {
                            ToastUtil.showLong(errCode);
                        }
                    }

                    @Override
                    public void onResult(final Object obj) {
                        hideLoading();
                        // Order on success: the confirm dialog, then the event carrying the raw
                        // response, then the make-order command to the other party.
                        showConfirmDialog();
                        EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_SELLER_CONFIRM, obj));
                        DataBaseNetBean respBean = (DataBaseNetBean) obj;
                        sendMakeOrderMsg(sendBean, respBean);
                    }
                });
            }
        }
    }

    // 显示订单确定提示
    public void showConfirmDialog() {
        // A fresh dialog on each call; both buttons only dismiss it.
        final ImageDialog dialog = new ImageDialog(context);
        dialog.setPositiveText(context.getString(R.string.i_know));
        dialog.setImage(R.drawable.confirm_order);
        dialog.showNegativeButton();
        dialog.setListener(new ImageDialog.ImageDialogListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Nothing is sent when either bean is null; the message text is the server's msg from the
     * response.
     */
    public static void sendMakeOrderMsg(DealSendMsgBean sendBean, DataBaseNetBean respBean) {
        if (sendBean != null) {
            if (respBean != null) {
                String toUserId = sendBean.getOppUserId();
                ServiceMessage cmdbean = new ServiceMessage();
                cmdbean.setConversationId(sendBean.getChannelId());
                cmdbean.setMessage(respBean.getMsg());
                CmdMessageHelper.sendCmd(toUserId, CMDEnum.MAKEORDER, cmdbean);
            }
        }
    }

    // 发送支付信息
    public static void sendPayMsg(DealSendMsgBean sendBean, DataBaseNetBean respBean) {
        // Same shape as sendMakeOrderMsg but sends the PAY command.
        if (sendBean != null) {
            if (respBean != null) {
                String toUserId = sendBean.getOppUserId();
                ServiceMessage cmdbean = new ServiceMessage();
                cmdbean.setConversationId(sendBean.getChannelId());
                cmdbean.setMessage(respBean.getMsg());
                CmdMessageHelper.sendCmd(toUserId, CMDEnum.PAY, cmdbean);
            }
        }
    }

    public static void sendModifyOrderMsg(DealSendMsgBean sendBean, DealModifyNetBean respBean) {
        if (sendBean != null) {
            if (respBean != null) {
                String toUserId = sendBean.getOppUserId();
                ServiceMessage cmdbean = new ServiceMessage();
                cmdbean.setConversationId(sendBean.getChannelId());

                // The command is sent only when modify info is present, carrying its title, date,
                // address, price and content.
                if (respBean.getOrderModifyInfo() != null) {
                    cmdbean.setMessage(respBean.getOrderModifyInfo().getTitle());
                    cmdbean.setServiceData(respBean.getOrderModifyInfo().getServiceDate());
                    cmdbean.setServiceAddress(respBean.getOrderModifyInfo().getAddress());
                    cmdbean.setServicePrice(respBean.getOrderModifyInfo().getServicePrice());
                    cmdbean.setServiceRemark(respBean.getOrderModifyInfo().getContent());
                    CmdMessageHelper.sendCmd(toUserId, CMDEnum.MODIFYORDER, cmdbean);
                }
            }
        }
    }

    /**
     * If the dialog is already up it is dismissed and shown again, so overlapping requests share
     * one dialog and the first reply to call hideLoading closes it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }


    private void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 有效性：不为空且不小于0.01
     */
    public static boolean isValidPrice(String price) {
        // Worked cases: "80/次" checks "80", formatted "80.00", valid; "0.004" formats to "0.00",
        // below 0.01, invalid; "-3" invalid; "abc" throws while parsing and is invalid; "/5" keeps
        // the slash because the index is 0, so parsing fails and it is invalid.
        boolean isValid = true;
        if (StringUtil.isBlank(price)) {
            isValid = false;
        } else {
            try {
                // A skill price carries its unit after a slash ("80/次"); only the amount is checked.
                String amount = price;
                int unitStart = amount.indexOf('/');
                if (unitStart > 0) {
                    amount = amount.substring(0, unitStart);
                }
                // Locale.US fixes the decimal separator to a dot so Float.valueOf can parse the
                // formatted text, which is the amount rounded to two places.
                String strPrc = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(amount));
                Float fPrc = Float.valueOf(strPrc);
                int compareResult = Float.compare(fPrc, 0.01f);
                if (compareResult < 0) {
                    isValid = false;
                } else {
                    isValid = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Opens the invoice screen only when the bean has a channel id.
     */
    public void postInvoke(final DealPostInvokeBean postParams) {
        if (postParams != null && !StringUtil.isBlank(postParams.getChannelId())) {
            Navigator.openInvoke(context, postParams);
        }
    }


    public void showServiceDoneDialog(final DealServiceDoneMsgBean reqBean) {
        if (reqBean != null && !StringUtil.isBlank(reqBean.getChannelId())) {

            // A new dialog is built only when none is showing; its pay type choice drives
            // requestServiceFinish.
            if ((serviceDoneDialog == null) || (!serviceDoneDialog.isShowing())) {
                serviceDoneDialog = new ServiceDoneDialog(context, reqBean);
                serviceDoneDialog.setListener(new ServiceDoneDialog.OnPayTypeSelectedListener() {
                    @Override
                    public void onPayTypeSelected(int payType) {
                        requestServiceFinish(reqBean, payType);
                    }
                });
                serviceDoneDialog.show();
            }
        }
    }

    /**
     * The service-done bean is accepted here as a DealSendMsgBean, so its channel id and opposite
     * user are reused.
     */
    private void requestServiceFinish(final DealSendMsgBean reqBean, int payType) {
        if (reqBean != null) {
            showLoading();
            ServerApi.finishOrderService(reqParams, reqBean.getChannelId(), payType, new EventListener() {
                @Override
                public void onStatus(String errCode, int eventCode) {
                    hideLoading();
                    if (StringUtil.isBlank(errCode)) {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                    } else {
                        ToastUtil.showLong(errCode);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    hideLoading();
                    // A null response counts as failure and shows the generic error.
                    if (obj != null) {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_success));
                        if (obj instanceof DataBaseNetBean) {
                            DataBaseNetBean respBean = (DataBaseNetBean) obj;
                            // Finishing service notifies the other party with the same MAKEORDER
                            // command used for bids.
                            sendMakeOrderMsg(reqBean, respBean);
                        }
                        // Any exception thrown while posting is printed and goes no further than
                        // this callback.
                        try {
                            EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_SERVICE_FINISH));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                    }
                }
            });
        }
    }

    public void showPayDoneDialog(final DealPayDoneMsgBean reqBean) {
        if (reqBean != null && !StringUtil.isBlank(reqBean.getChannelId())) {

            // The pay dialog takes ServiceDoneDialog's listener type, and its choice drives
            // requestPay.
            if ((payDialog == null) || (!payDialog.isShowing())) {
                payDialog = new PayDoneDialog(context, reqBean);
                payDialog.setListener(new ServiceDoneDialog.OnPayTypeSelectedListener() {
                    @Override
                    public void onPayTypeSelected(int payType) {
                        requestPay(reqBean, payType);
                    }
                });
                payDialog.show();
            }
        }
    }

    private void requestPay(final DealSendMsgBean reqBean, int payType) {


        if (reqBean != null) {
            showLoading();
            ServerApi.changePayType(reqParams, reqBean.getChannelId(), payType, new EventListener() {
                @Override
                public void onStatus(String errCode, int eventCode) {
                    hideLoading();
                    if (StringUtil.isBlank(errCode)) {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                    } else {
                        ToastUtil.showLong(errCode);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    hideLoading();
                    if (obj != null) {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_success));
                        if (obj instanceof DataBaseNetBean) {
                            DataBaseNetBean respBean = (DataBaseNetBean) obj;
                            // A successful pay-type change sends the PAY command with the server's
                            // message.
                            sendPayMsg(reqBean, respBean);
                        }
                        try {
                            // The event carries 0 as its payload.
                            EventBus.getDefault().post(new EventMessage(EventType.EVENT_PAY_RESULT, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                    }
                }
            });
        }
    }


    /**
     * Opens the comment screen only when the bean is non-null and its channel id passes
     * isValidChannel.
     */
    public void openComment(CommentBean commentBean) {
        if (commentBean != null) {
            if (isValidChannel(commentBean.getChannelId())) {
                Navigator.openComment(context, commentBean);
            }
        }
    }

    /**
     * Blank and "0" are rejected; "12" is accepted.
     */
    public static boolean isValidChannel(String chId) {
        boolean isValid = true;
        if (StringUtil.isBlank(chId)) {
            isValid = false;
        } else if ("0".equals(chId)) {
            isValid = false;
        }

        return isValid;
    }

    public void showAppealDialog() {
        // Any appeal dialog still on screen is dismissed, so only the newest one shows.
        if (appealDialog != null && appealDialog.isShowing()) {
            appealDialog.dismiss();
        }
        appealDialog = new CommonDialog(context);
        appealDialog.setContent(App.getAppContext().getString(R.string.deal_appeal_confirm));
        appealDialog.setCancelText(App.getAppContext().getString(R.string.think_more));
        appealDialog.setOkText(App.getAppContext().getString(R.string.deal_appeal_call_phone));
        appealDialog.setListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The phone number is read from preferences at click time; cancelling does
                // nothing.
                String servicePhone = AppPrefs.getInstance().getServicePhone();
                Navigator.callPhone(context, servicePhone);
            }

            @Override
            public void onCancel() {
            }
        });
        appealDialog.show();
    }
}
