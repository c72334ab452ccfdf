/*
 * Runs one payment screen for the PayBean passed in the launching intent. onCreate inflates the
 * pay layout and loads the order's pay page from the server. bindPayPage then shows or hides each
 * bar according to payType, finalPayType, coupon state and remaining price. Pressing pay sends a
 * prepay or pay request built from the bars' current input. handlePayOrder either launches WeChat
 * pay, keeping orderPayId and prepayId for a later server check, or finishes with the result
 * message. A WeChat success event then starts that check, which switches among the pay, check-wait
 * and check-failure layouts, each inflated from its stub on first use. A coupon picked in the
 * picker returns through onActivityResult, which recomputes the prices and rebinds the page.
 */
package com.zalratec.finding.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.WaitingDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.message.domain.ServiceMessage;
import com.zalratec.finding.message.utils.CMDEnum;
import com.zalratec.finding.message.utils.CmdMessageHelper;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.AccountCardNetBean;
import com.zalratec.finding.net.bean.CouponNetBean;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.PayOrderBean;
import com.zalratec.finding.net.bean.PayPageNetBean;
import com.zalratec.finding.net.bean.WeChatPayBean;
import com.zalratec.finding.net.wrapper.CheckPayParams;
import com.zalratec.finding.net.wrapper.PayParams;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.pay.barView.PayContentBarView;
import com.zalratec.finding.pay.barView.PayFinalPriceBarView;
import com.zalratec.finding.pay.barView.PayPreNoteBarView;
import com.zalratec.finding.pay.barView.PayPrePriceInputBarView;
import com.zalratec.finding.pay.barView.PayRedPacketBarView;
import com.zalratec.finding.pay.barView.PayTypeChoiseBarView;
import com.zalratec.finding.personal.coupon.CouponActivity;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * 支付界面
 *
 */
public class PayActivity extends BaseActivity {

    /**
     * Stores the PayBean under the key "payBean", which onCreate reads back with
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, PayBean payBean) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("payBean", payBean);
        return intent;
    }

    /**
     * Taken from the launching intent; when it is null, onCreate only logs and sets up no view or
     * request.
     */
    private PayBean payBean;

    /**
     * Server response for the order, null until loadPayPage succeeds; bindPayPage and
     * updateCardPrice read prices and coupon state from it.
     */
    private PayPageNetBean payPage;

    /**
     * Filled from the WeChat result in handlePayOrder and sent back to the server in
     * checkWxPayResult, so a check only makes sense after a WeChat launch.
     */
    private String orderPayId;

    private String prepayId;

    /**
     * Coupon card from the pay page. Its card id goes into PayParams, and onActivityResult
     * rewrites the id and the card pay price after a coupon choice.
     */
    private AccountCardNetBean accountCard;

    /**
     * Amount still owed, as a decimal string. It starts from the pay page and is recomputed by
     * updateCardPrice after a coupon change. It limits the prepay input and decides whether the
     * price input and pay type bars are shown.
     */
    private String remainPrice;

    /**
     * Each stub is inflated at most once; the show methods check the matching layout field and
     * call the init method only while it is null.
     */
    @ViewInject(R.id.stub_pay_layout)
    ViewStub payLayoutStub;

    @ViewInject(R.id.stub_check_wait_layout)
    ViewStub checkWaitStub;

    @ViewInject(R.id.stub_check_failure_layout)
    ViewStub checkFailureStub;

    /**
     * Root of the inflated pay layout, null until initPayView runs.
     */
    View payLayout;

    @ViewInject(R.id.tv_back)
    View backView;

    @ViewInject(R.id.tv_title)
    TextView titleView;

    /**
     * The bars inside the pay stub are filled by the ViewUtils.inject call in initPayView after
     * the stub is inflated.
     */
    @ViewInject(R.id.bv_pay_content)
    PayContentBarView contentBar;

    @ViewInject(R.id.bv_pay_pre_note)
    PayPreNoteBarView preNoteBar;

    @ViewInject(R.id.bv_pay_red_packet)
    PayRedPacketBarView redPacketBar;

    @ViewInject(R.id.bv_pay_pre_price_input)
    PayPrePriceInputBarView prePriceInputBar;

    @ViewInject(R.id.bv_pay_final_price)
    PayFinalPriceBarView finalPriceBar;

    @ViewInject(R.id.bv_pay_type_choise)
    PayTypeChoiseBarView payTypeBar;

    @ViewInject(R.id.pay)
    Button payButton;

    @ViewInject(R.id.tv_pay_tip)
    TextView payTipView;

    /**
     * Root of the check-wait panel, null until showCheckWait first inflates it.
     */
    View checkWaitLayout;

    /**
     * Also reassigned with findViewById in initCheckWaitView after inflation.
     */
    @ViewInject(R.id.tv_wait_content)
    TextView waitContentView;

    /**
     * Root of the check-failure panel, null until showCheckFailure first inflates it.
     */
    View checkFailureLayout;

    @ViewInject(R.id.tv_content)
    TextView failureContentView;

    @ViewInject(R.id.tv_cancel)
    TextView cancelView;

    @ViewInject(R.id.tv_sure)
    TextView sureView;

    /**
     * Created lazily by showWaitingDialog and reused while it is still showing.
     */
    private WaitingDialog waitingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on the extra having been stored as a PayBean, as createIntent does.
        payBean = (PayBean)getIntent().getSerializableExtra("payBean");
        if(payBean != null){
            // Order matters: loadPayPage needs the request helper, and the bars must be injected
            // by initPayView before the load result calls bindPayPage.
            setupRequestHelper();
            initPayView();
            loadPayPage();


            Log.d("Pay" ,"支付类型(0支付1预付):" + payBean.getPayType());
            Log.d("Pay" ,"支付状态(3线下4线上5无需付款):" + payBean.getFinalPayType());
            Log.d("Pay" ,"cid:" + payBean.getChannelId());
            Log.d("Pay" ,"sellerid:" + payBean.getSellerId());

        }else{
            Log.d("Pay" ,"payBean为null");
        }
    }

    private void setupRequestHelper(){
        // requestHelper is inherited from BaseActivity; the activity serves as its context, tag
        // and callback.
        requestHelper = new RequestConfig();
        requestHelper.setContext(this);
        requestHelper.setTag(this);
        requestHelper.setCallback(this);
    }

    /**
     * 初始化支付界面
     */
    private void initPayView(){
        // A ViewStub can be inflated only once; the only other caller, showPayLayout, calls
        // initPayView just while payLayout is null.
        payLayout = payLayoutStub.inflate();
        ViewUtils.inject(this ,payLayout);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayActivity.this.finish();
            }
        });
        // payType 1 is prepay, and every other value is treated as a confirm-payment screen.
        if(payBean.getPayType() == 1){
            titleView.setText("预付款");
        }else{
            titleView.setText("确认支付");
        }


        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               submitPay();
            }
        });

    }

    private void loadPayPage(){
        showLoading();
        // Any failure status leaves nothing to show, so the screen toasts and closes.
        ServerApi.loadPayPage(requestHelper, payBean.getOrderId(), new EventListener() {
            @Override
            public void onStatus(String s, int i) {
                hideLoading();
                ToastUtil.showLong("支付信息获取失败");
                PayActivity.this.finish();
            }

            @Override
            public void onResult(Object o) {
                hideLoading();
                payPage = (PayPageNetBean) o;
                // A null result only hides the loading indicator and leaves the bars unbound.
                if(payPage != null){
                    accountCard = payPage.getAccountCard();
                    remainPrice = payPage.getRemainPrice();
                    bindPayPage();
                }
            }
        });
    }

    /**
     * 提交支付
     */
    private void submitPay(){
        // Without a channel id the press does nothing, and the button stays enabled.
        if(!StringUtil.isBlank(payBean.getChannelId())){
            //确认支付
            int payMethod = payTypeBar.getPayType();
            // The input price is read in both modes, even when the input bar is hidden.
            String price = prePriceInputBar.getEditPrice();
            PayParams payParams = new PayParams();
            payParams.setChannelId(payBean.getChannelId());
            payParams.setPayType(payMethod);
            payParams.setPrice(price);
            if(accountCard != null){
                payParams.setCardId(accountCard.getCardId());
            }

            // Disabled to block a second submission; the validation returns, both onStatus
            // callbacks and handlePayOrder enable it again.
            payButton.setClickable(false);

            if(payBean.getPayType() == 1){
                //预付款

                if(!StringUtil.isBlank(price)){
                    // Example: remainPrice "100.00" and input "120" give more = -20, so the amount
                    // is rejected; an input equal to remainPrice gives 0 and passes.
                    Double more = Double.parseDouble(remainPrice) - Double.parseDouble(price);
                    if(more < 0){
                        ToastUtil.showShort("输入金额大于应支付金额");
                        payButton.setClickable(true);
                        return;
                    }
                }else{
                    // An empty amount passes only while the input bar is GONE, which bindPayPage
                    // sets when remainPrice is not a valid price.
                    if(prePriceInputBar.getVisibility() != View.GONE){
                        ToastUtil.showShort("请输入预付金额");
                        payButton.setClickable(true);
                        return;
                    }
                }
                showWaitingDialog(App.getAppContext().getString(R.string.pay_order_paying));
                // The prepay result is handled by handlePayOrder, the same as a confirmed payment.
                ServerApi.prePayOrder(requestHelper, payParams, new EventListener() {
                    @Override
                    public void onStatus(String s, int i) {
                        dismissWaitingDialog();
                        // Shows the server's message when there is one, otherwise the generic
                        // failure text.
                        if (StringUtil.isBlank(s)) {
                            ToastUtil.showLong(App.getAppContext().getString(R.string.pay_failure));
                        } else {
                            ToastUtil.showLong(s);
                        }
                        payButton.setClickable(true);
                    }

                    @Override
                    public void onResult(Object o) {
                        handlePayOrder(o);
                    }
                });
            }else{
                //确认支付
                showWaitingDialog(App.getAppContext().getString(R.string.pay_order_paying));
                // Confirm payment sends the same PayParams to payOrder instead of prePayOrder.
                ServerApi.payOrder(requestHelper, payParams, new EventListener() {
                    @Override
                    public void onStatus(String s, int i) {
                        dismissWaitingDialog();
                        if (StringUtil.isBlank(s)) {
                            ToastUtil.showLong(App.getAppContext().getString(R.string.pay_failure));
                        } else {
                            ToastUtil.showLong(s);
                        }
                        payButton.setClickable(true);
                    }

                    @Override
                    public void onResult(Object o) {
                        handlePayOrder(o);
                    }
                });
            }
        }
    }

    /**
     * 绑定界面
     */
    private void bindPayPage(){
        //整合预支付和优惠返现金额
        Double wholePrePrice = Double.parseDouble(PayHelper.normalizePrice(payPage.getPrePayPrice()))
                + Double.parseDouble(PayHelper.normalizePrice(payPage.getCardPrice()));

        //确认明细内容
        contentBar.setContent(payBean.getCateName(), payPage.getOrderPrice(), String.format("%.2f", wholePrePrice));
        //额外注释
        if(payBean.getPreNoteList() != null && payBean.getPreNoteList().size() > 0){
            // The notes bar is shown only when the PayBean carries at least one note.
            preNoteBar.setVisibility(View.VISIBLE);
            preNoteBar.setNotes(payBean.getPreNoteList());
        }else {
            preNoteBar.setVisibility(View.GONE);
        }
        //优惠券
        if(payPage.getCanCard() == 0){
            //不可以用红包
            redPacketBar.setVisibility(View.GONE);

        }else{
            //可以使用红包
            if(payPage.getCardUseState() == 3 || payPage.getCardUseState() == 2){
                // Card use states 2 and 3 hide the coupon bar even when the order allows cards.
                redPacketBar.setVisibility(View.GONE);
            }else{
                // A confirm payment with finalPayType 3 or 5 never offers coupons; the same
                // condition hides the pay type bar further down.
                if(payBean.getPayType() == 0 && (payBean.getFinalPayType() == 3 || payBean.getFinalPayType() == 5)){
                    redPacketBar.setVisibility(View.GONE);
                }else{
                    redPacketBar.setVisibility(View.VISIBLE);
                    if(accountCard != null) {
                        // Shows the card count and card pay price when a card exists, otherwise
                        // blanks with the use state only.
                        redPacketBar.setData("" + accountCard.getCardCount(), accountCard.getCardPayPrice(), payPage.getCardUseState());
                    }else{
                        redPacketBar.setData("","",payPage.getCardUseState());
                    }

                    // The picker is wired only when a card exists, because it needs the current
                    // card id. Its answer returns with request code 1, and the rebind that follows
                    // sets this listener again.
                    if(accountCard != null){
                        redPacketBar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = CouponActivity.createIntent(PayActivity.this, payBean.getOrderId(), accountCard.getCardId());
                                startActivityForResult(intent, 1);
                            }
                         });
                    }
                }
            }
        }
        //预付金额
        if(payBean.getPayType() == 0) {
            // Prepay mode shows the amount input only while remainPrice is a valid price.
            prePriceInputBar.setVisibility(View.GONE);
        }else{
            if(!OrderActionHelper.isValidPrice(remainPrice)){
                prePriceInputBar.setVisibility(View.GONE);
            }else{
                prePriceInputBar.setVisibility(View.VISIBLE);
                prePriceInputBar.initInput();
            }
        }
        //支付方式
        PayTypeEnum payTypeEnum = PayTypeEnum.getEnumByType(payBean.getFinalPayType());
        // Falls back to payType when finalPayType matches no constant. payType 1 maps to PREPAY,
        // while payType 0 matches none, so payTypeEnum can remain null.
        if(payTypeEnum == null){
            payTypeEnum = PayTypeEnum.getEnumByType(payBean.getPayType());
        }
        if(payBean.getPayType() == 0){
            // remainPrice is the default amount, used for online payment and any unmatched type.
            String price = remainPrice;
            if(payBean.getFinalPayType() == 3){
                // Offline payment shows prepay plus coupon amount; for example, prepay 30.00 with
                // card 5.00 shows 35.00. normalizePrice turns invalid parts into 0.00 before
                // parsing.
                price = String.format(Locale.US, "%.2f", wholePrePrice);
            }else if(payBean.getFinalPayType() == 5){
                // No-payment shows the prepay excess. For example, prepay 120.00 on an order of
                // 100.00 shows 20.00, and a prepay not above the order price shows 0.00. An
                // invalid prepay keeps remainPrice.
                if(OrderActionHelper.isValidPrice(payPage.getPrePayPrice())){
                    //无需付款预付大于实际付款
                    Double more = Double.parseDouble(payPage.getPrePayPrice()) - Double.parseDouble(payPage.getOrderPrice());
                    if(more > 0){
                        price = String.format(Locale.US, "%.2f", more);
                    }else{
                        price = "0.00";
                    }
                }
            }
            // Without an enum the bar keeps its earlier text but is still made visible.
            if(payTypeEnum != null) {
                finalPriceBar.setData(payTypeEnum.getFinalText(), price);
            }
            finalPriceBar.setVisibility(View.VISIBLE);
            // For no-payment the bar is hidden again when the computed price fails isValidPrice.
            if(payBean.getFinalPayType() == 5 && !OrderActionHelper.isValidPrice(price)){
                finalPriceBar.setVisibility(View.GONE);
            }

        }else{
            finalPriceBar.setVisibility(View.GONE);
        }
        //支付方式选择栏
        if(payBean.getPayType() == 0 && (payBean.getFinalPayType() == 3 || payBean.getFinalPayType() == 5)){
            // Offline and no-payment confirmations have no method to choose.
            payTypeBar.setVisibility(View.GONE);
        }else{
            if(!OrderActionHelper.isValidPrice(remainPrice)){
                payTypeBar.setVisibility(View.GONE);
            }else{
                payTypeBar.setVisibility(View.VISIBLE);
                // Passes the account balance from the pay page to the pay type bar.
                payTypeBar.setBalance(payPage.getBalance());
            }
        }


        //支付TIP
        if(payTypeEnum != null){
            // When no type matches, the tip text is left unchanged.
            payTipView.setText(payTypeEnum.getTip());
        }
    }


    /**
     * 处理订单支付
     * @param o
     */
    private void handlePayOrder(Object o){
        // Every successful request path reaches here, so the waiting dialog is closed first.
        dismissWaitingDialog();
        PayOrderBean payOrderBean = (PayOrderBean)o;
        Log.e("Pay" ,"payOrderBean.getPayType():" + payOrderBean.getPayType());
        // Only code 0 counts as success. Codes that PayResultEnum does not list give null and fall
        // into the error branch.
        PayResultEnum payEnum = PayResultEnum.getEnumByState(payOrderBean.getCode());
        if(payEnum == PayResultEnum.SUCCESS){
            switch (payOrderBean.getPayType()){
                // Type 1 is WeChat. The ids are kept for checkWxPayResult, and the screen stays
                // open until the payment event arrives.
                case 1:
                    //微信支付情况
                    WeChatPayBean weChatPayBean = payOrderBean.getPayOrderWXResult();
                    if(weChatPayBean != null){
                        orderPayId = weChatPayBean.getOrderPayId();
                        prepayId = weChatPayBean.getPrepayid();
                        PayHelper.startWxPay(this, weChatPayBean);
                    }else{
                        ToastUtil.showShort(payOrderBean.getMsg());
                        finishWithResult(payOrderBean.getMsg());
                    }
                    break;
                // Types 2 and 3, like the default case, toast the server message and finish with
                // it.
                case 2:
                    ToastUtil.showShort(payOrderBean.getMsg());
                    finishWithResult(payOrderBean.getMsg());
                    break;
                case 3:
                    ToastUtil.showShort(payOrderBean.getMsg());
                    finishWithResult(payOrderBean.getMsg());
                    break;
                default:
                    ToastUtil.showShort(payOrderBean.getMsg());
                    //其他情况
                    finishWithResult(payOrderBean.getMsg());
                    break;
            }
        }else{
            //异常
            ToastUtil.showShort(payOrderBean.getMsg());
        }
        // The button is enabled again on every outcome, including after WeChat has been launched.
        payButton.setClickable(true);
    }


    @Override
    public void onEventMainThread(EventMessage action) {
        // Only a WeChat result event is handled here; all other events go to the base class.
        switch (action.getType()){
            case EVENT_WXPAY_RESULT:
                //微信返回支付结果
                int result = (Integer)action.getData();
                // Only ERR_OK triggers a server check; a cancel or error code leaves the pay
                // layout as it is.
                if(result == BaseResp.ErrCode.ERR_OK){
                    checkWxPayResult();
                }
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }

    /**
     * 检查微信支付结果是否成功
     */
    private void checkWxPayResult(){
        // Replaces the pay and failure views with the waiting panel; the refresh button on the
        // failure panel calls this method again.
        showCheckWait();
        CheckPayParams checkParams = new CheckPayParams();
        checkParams.setOrderPayId(orderPayId);
        checkParams.setPrepayId(prepayId);
        // Type 1 matches the WeChat branch in handlePayOrder.
        checkParams.setPayType(1);//微信

        ServerApi.checkWxPayResult(requestHelper, checkParams, new EventListener() {
            @Override
            public void onStatus(String s, int i) {
                // A failed request shows the failure panel with its default text.
                hideCheckWait();
                showCheckFailure(null);
            }

            @Override
            public void onResult(Object o) {
                hideCheckWait();
                DataBaseNetBean bean = (DataBaseNetBean)o;
                if(bean != null){
                    Log.e("服务端微信支付结果" ,  bean.getMsg());
                    if(bean.isSuccess()){
                        //成功
                        ToastUtil.showLong(App.getAppContext().getString(R.string.pay_success));
                        finishWithResult(bean.getMsg());
                    }else{
                        //异常
                        if(22 == bean.getCode()){
                            ToastUtil.showLong(bean.getMsg());
                            showPayLayout();
                        }else{
                            showCheckFailure(bean.getMsg());
                        }
                    }
                }else{
                    showCheckFailure(null);
                }
            }
        });
    }

    /**
     * 支付完结返回
     */
    private void finishWithResult(String resultMsg){
        //通知到达页面修改界面状态
        EventMessage action = new EventMessage(EventType.EVENT_PAY_RESULT ,0);
        // The value 0 in EVENT_PAY_RESULT marks a finished payment; the close button on the
        // failure panel posts 2 instead.
        EventBus.getDefault().post(action);
        //发送消息
        ServiceMessage bean = new  ServiceMessage();
        // The command is addressed to the order's channel conversation.
        bean.setConversationId(payBean.getChannelId());
        // Prepay sends a MAKEORDER command and confirm payment sends PAY, both carrying the result
        // message. Nothing is sent when the seller id is blank.
        if(payBean.getPayType() == 1){
            bean.setMessage(resultMsg);
            if(!StringUtil.isBlank(payBean.getSellerId())){
                CmdMessageHelper.sendCmd(payBean.getSellerId(),  CMDEnum.MAKEORDER, bean);
            }
        }else{
            bean.setMessage(resultMsg);
            if(!StringUtil.isBlank(payBean.getSellerId())){
                CmdMessageHelper.sendCmd(payBean.getSellerId(), CMDEnum.PAY, bean);
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the coupon bar. The result code is not checked, and null data
        // leaves all state unchanged.
        if(requestCode == 1){
            if(data != null){
                CouponNetBean couponNetBean = (CouponNetBean)data.getSerializableExtra("coupon");
                if(couponNetBean != null){
                    Log.d("Pay" ,"couponNetBean.getCardId():" + couponNetBean.getCardId());
                    Log.d("Pay" ,"couponNetBean.getCardPrice():" + couponNetBean.getCardPrice());
                    // accountCard is present here, because the picker is launched only from the
                    // listener attached when a card exists.
                    accountCard.setCardId(couponNetBean.getCardId());
                    updateCardPrice(couponNetBean.getCardPrice());
                    bindPayPage();
                }else{
                    //返回的cardNetBean为空情况是没有选择
                    Log.d("Pay" ,"cardNetBean为null");
                    // No coupon was chosen, so the card id is cleared and the price set to 0.00;
                    // remainPrice then returns to the amount left after prepay.
                    accountCard.setCardId("");
                    updateCardPrice("0.00");
                    bindPayPage();
                }
            }
        }
    }

    private void updateCardPrice(String cardPrice){
        Double more;
        // overplus is the order price less any valid prepay. For example, order 100.00 and prepay
        // 30.00 give 70.
        Double overplus = Double.parseDouble(payPage.getOrderPrice());
        if(OrderActionHelper.isValidPrice(payPage.getPrePayPrice())){
             overplus = Double.parseDouble(payPage.getOrderPrice())  - Double.parseDouble(payPage.getPrePayPrice());
        }
        more = overplus - Double.parseDouble(cardPrice);
        //超过价格情况
        Log.d("Pay" ,"more:" + more);
        // With card 20.00, more is 50, so the card covers 20.00 and remainPrice becomes 50.00.
        // With card 80.00, more is -10, so remainPrice becomes 0.00 and the card is capped at
        // 70.00.
        if(more > 0){
            accountCard.setCardPayPrice(cardPrice);
            remainPrice = String.format(Locale.US, "%.2f", more);
        }else{
            remainPrice = "0.00";
            accountCard.setCardPayPrice(String.format(Locale.US, "%.2f", overplus));
        }
    }

    /**
     * Brings the pay layout back after a check; it is inflated here only if it was never inflated
     * before.
     */
    private void showPayLayout(){
        hideCheckWait();
        hideCheckFailure();
        if(payLayout != null){
            payLayout.setVisibility(View.VISIBLE);
        }else{
            initPayView();
            payLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidePayLayout(){
        if(payLayout != null){
            payLayout.setVisibility(View.GONE);
        }
    }

    protected void initCheckWaitView() {
        checkWaitLayout = checkWaitStub.inflate();
        ViewUtils.inject(this ,checkWaitLayout);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Sizes the panel to the R.fraction.common_dialog_width share of the screen width, with
        // height wrapping its content.
        int dialogWidth = (int) getResources().getFraction(R.fraction.common_dialog_width, width, width);
        checkWaitLayout.getLayoutParams().width = dialogWidth;
        checkWaitLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The text view is looked up again after injection before its wait text is set.
        waitContentView = (TextView) findViewById(R.id.tv_wait_content);
        waitContentView.setText(App.getAppContext().getString(R.string.pay_check_pay_result));
    }

    /**
     * 查看支付微信结果
     */
    private void showCheckWait(){
        // Only one of the three views is visible at a time; the pay and failure views are hidden
        // before the wait panel is shown.
        hidePayLayout();
        hideCheckFailure();
        if(checkWaitLayout != null){
            checkWaitLayout.setVisibility(View.VISIBLE);
        }else{
            initCheckWaitView();
            checkWaitLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideCheckWait(){
        if(checkWaitLayout != null){
            checkWaitLayout.setVisibility(View.GONE);
        }
    }

    protected void initCheckFailureView() {
        checkFailureLayout = checkFailureStub.inflate();
        ViewUtils.inject(this ,checkFailureLayout);
        int width = getResources().getDisplayMetrics().widthPixels;
        int dialogWidth = (int) getResources().getFraction(R.fraction.common_dialog_width, width, width);
        checkFailureLayout.getLayoutParams().width = dialogWidth;
        checkFailureLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        failureContentView = (TextView) findViewById(R.id.tv_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        sureView = (TextView) findViewById(R.id.tv_sure);

        // These texts are set once at inflation; showCheckFailure then overwrites the content text
        // on every call.
        failureContentView.setText(App.getAppContext().getString(R.string.pay_check_result_failure));
        cancelView.setText(App.getAppContext().getString(R.string.pay_check_close));
        sureView.setText(App.getAppContext().getString(R.string.pay_check_refresh_result));

        // Close reports state 2 through EVENT_PAY_RESULT and leaves without a confirmed result.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知到达页面修改界面状态
                EventMessage action = new EventMessage(EventType.EVENT_PAY_RESULT ,2);
                EventBus.getDefault().post(action);
                PayActivity.this.finish();
            }
        });

        // Refresh repeats the server check with the stored orderPayId and prepayId.
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新检查结果
                checkWxPayResult();
            }
        });
    }

    private void showCheckFailure(String failureMsg){
        hideCheckWait();
        if(checkFailureLayout != null){
            checkFailureLayout.setVisibility(View.VISIBLE);
        }else{
            initCheckFailureView();
            checkFailureLayout.setVisibility(View.VISIBLE);
        }
        // A blank message shows the pay_check_pay_result string, which replaces the text set at
        // inflation.
        if(StringUtil.isBlank(failureMsg)){
            failureContentView.setText(App.getAppContext().getString(R.string.pay_check_pay_result));
        }else{
            failureContentView.setText(failureMsg);
        }
    }

    private void hideCheckFailure(){
        if(checkFailureLayout != null){
            checkFailureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Blank content shows nothing. A dialog that is already showing is dismissed and reused with
     * the new message; otherwise a new dialog is created.
     */
    private void showWaitingDialog(String content) {
        if(!StringUtil.isBlank(content)){
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }else{
                waitingDialog = new WaitingDialog(this);
            }
            waitingDialog.setMessage(content);
            waitingDialog.show();
        }
    }

    /**
     * Safe to call when no dialog exists or it is already closed.
     */
    private void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

}
