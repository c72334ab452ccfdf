/*
 * Binds a list of deal items to rows of the item_deal layout. getView fills the name, time, place
 * and category, plus a state badge and a buyer/seller badge, then changeBottomUIFromBean chooses
 * which bottom buttons show and wires their click handlers. The choice is made from the order
 * state code and the target role. Each action handler first stores the tapped bean and row
 * position in clickBean and click_index, then either starts a NetReqManager request with the
 * shared callback or opens another screen. Once the host learns the request worked, it calls
 * beanToDoneChange or beanToDelete, which use click_index to update or drop that row. Several
 * handlers cast the context to MyDealActivity to show loading, so the adapter must be created with
 * that activity.
 */
package com.zalratec.finding.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.PageSwitchHelper;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.CommentDealActivity;
import com.zalratec.finding.common.customview.CircleImageView;
import com.zalratec.finding.common.customview.CommonDialog;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.eventbus.EventbusAgent;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.home.logic.HomePageHelper;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.multiMedias.ImageUrlUtil;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.DealItemNetBean;
import com.zalratec.finding.net.wrapper.DealActionParams;
import com.zalratec.finding.pay.PayBean;
import com.zalratec.finding.personal.deal.MyDealActivity;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的交易列表适配器
 */

public class MyDealListAdapter extends BaseAdapter {
    /**
     * The caller's list is held as is, not copied. loadMoreSuccess appends to it and beanToDelete
     * removes from it, so the caller sees these changes too.
     */
    private List<DealItemNetBean> beans;
    private Context context;
    private UICallBack callback;
    /**
     * Starts as an empty bean from the constructor. Every row action overwrites it, so after a
     * request returns the host can read the affected item through getDealClickItemBean.
     */
    private DealItemNetBean clickBean;
    /**
     * Kept as a field so that a new confirmation request can dismiss a dialog that is still
     * showing before the reference is replaced.
     */
    private CommonDialog mDealCommonDialog;
    /**
     * Maps an order state code to the drawable used for the state badge. The names map below gives
     * the text for the same code. Both are filled in registerType and read in judgeType.
     */
    private Map<String, Integer> types = new HashMap();
    private Map<String, Integer> names = new HashMap();
    /**
     * Operation codes passed from the button handlers through showCloseConfirmDialog into
     * closeDeal. CANCEL selects dealBidCancel and CLOSE selects dealCancel.
     */
    public static final int CLOSE = 1;
    public static final int CANCEL = 2;
    /**
     * Position of the last row an action was started on. It is -1 until the first action.
     * beanToDoneChange and beanToDelete index beans with it, so it must still match the list when
     * they are called.
     */
    public int click_index = -1;
    private int deal_type = -1;

    /**
     * Returns the bean of the most recent row action, or the empty bean created in the constructor
     * if no action has happened yet.
     */
    public DealItemNetBean getDealClickItemBean() {
        return clickBean;
    }

    /**
     * Never returns null. When beans is null a fresh empty list is returned, but it is not stored,
     * so anything added to it does not reach the adapter.
     */
    public List<DealItemNetBean> getDataSources() {
        return beans == null ? new ArrayList<DealItemNetBean>() : beans;
    }

    /**
     * Appends a further page to the existing list and redraws. this.beans must already be non-null
     * here.
     */
    public void loadMoreSuccess(List<DealItemNetBean> beans) {
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    public MyDealListAdapter(Context context,
                             List<DealItemNetBean> beans, UICallBack callBack) {
        // registerType fills the badge maps before any row can be bound, because judgeType reads
        // them in getView.
        registerType();
        clickBean = new DealItemNetBean();
        this.context = context;
        this.beans = beans;
        this.callback = callBack;
    }

    /**
     * Several codes share one badge. 11, 12, 13 and 14 all show the unconfirmed look; 5, 6, 17 and
     * 18 show cancelled; 4 uses the cancel drawable with the done text. A state code not put here
     * has no entry, which sends judgeType into its catch block.
     */
    private void registerType() {
        types.put("13", R.drawable.tv_unconfirmed);
        types.put("11", R.drawable.tv_unconfirmed);
        types.put("14", R.drawable.tv_unconfirmed);
        types.put("12", R.drawable.tv_unconfirmed);
        names.put("13", R.string.unconfirmed);
        names.put("11", R.string.unconfirmed);
        names.put("14", R.string.unconfirmed);
        names.put("12", R.string.unconfirmed);
        types.put("2", R.drawable.tv_unserviced);
        names.put("2", R.string.unserviced);
        types.put("3", R.drawable.tv_uncomment);
        names.put("3", R.string.uncomment);
        types.put("5", R.drawable.tv_cancel);
        names.put("5", R.string.Has_been_cancelled);
        types.put("6", R.drawable.tv_cancel);
        names.put("6", R.string.Has_been_cancelled);
        types.put("17", R.drawable.tv_cancel);
        names.put("17", R.string.Has_been_cancelled);
        types.put("18", R.drawable.tv_cancel);
        names.put("18", R.string.Has_been_cancelled);
        types.put("4", R.drawable.tv_cancel);
        names.put("4", R.string.done);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no views.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for all of them. Row data is
        // read straight from beans in getView and in the listeners.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and looks up views only for a new row and reuses the holder kept in the view's
        // tag otherwise. Because rows are recycled, every label, badge, button and listener is set
        // again on each bind; otherwise a recycled row would keep the previous item's values.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attach false gives the row the parent's layout params
            // without adding it to the parent; the list view adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deal, parent, false);
            holder.btn_item_deal_right2 = (TextView) convertView.findViewById(R.id.btn_item_deal_right2);
            holder.btn_item_deal_right1 = (TextView) convertView.findViewById(R.id.btn_item_deal_right1);
            holder.civ_item_deal = (CircleImageView) convertView.findViewById(R.id.civ_item_deal);
            holder.rl_item_deal_tel = (RelativeLayout) convertView.findViewById(R.id.rl_item_deal_tel);
            holder.tv_item_deal_category = (TextView) convertView.findViewById(R.id.tv_item_deal_category);
            holder.tv_item_deal_identify = (TextView) convertView.findViewById(R.id.tv_item_deal_identify);
            holder.tv_item_deal_location = (TextView) convertView.findViewById(R.id.tv_item_deal_location);
            holder.tv_item_deal_name = (TextView) convertView.findViewById(R.id.tv_item_deal_name);
            holder.tv_item_deal_time = (TextView) convertView.findViewById(R.id.tv_item_deal_time);
            holder.tv_item_deal_type = (TextView) convertView.findViewById(R.id.tv_item_deal_type);
            holder.ll_bottom_deal = convertView.findViewById(R.id.ll_bottom_deal);
            holder.btn_item_deal_right3 =  (TextView) convertView.findViewById(R.id.btn_item_deal_right3);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 初始化要显示数据
        final DealItemNetBean bean = beans.get(position);
        // The bottom bar is rebuilt first. It resets all visibilities, so nothing from a recycled
        // row's earlier item is left behind.
        changeBottomUIFromBean(bean, holder, position);
        holder.tv_item_deal_name.setText(bean.getNick());
        // When the server sends the bare placeholder "待确认" as the service date, a fuller phrase is
        // shown. Any other value is shown unchanged. The address below is handled the same way.
        if (StringUtil.isEqual(bean.getServDateStr(), "待确认"))
            holder.tv_item_deal_time.setText("服务时间待确认");
        else
            holder.tv_item_deal_time.setText(bean.getServDateStr());

        if (StringUtil.isEqual(bean.getServAddr(), "待确认"))
            holder.tv_item_deal_location.setText("服务地点待确认");
        else
            holder.tv_item_deal_location.setText(bean.getServAddr());

        holder.tv_item_deal_category.setText(bean.getCate());
        judgeType(holder.tv_item_deal_type, bean.getOrderState());
        judgeIdentify(holder.tv_item_deal_identify, bean.getTargetRole());
            // The avatar URL is derived from the bean's head field and then loaded asynchronously
            // into the round image view with the deal portrait display options.
            String userHead = ImageUrlUtil.getImageUrl(bean.getHead(), 3, 1);
            ImageLoader.getInstance().displayImage(userHead, holder.civ_item_deal, ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS);
        // A new listener is set on every bind so that it captures this position's bean. A tap
        // anywhere on the row opens the detail page for that order and plan id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //item详情
                HomePageHelper.goToDealDetailPage(v.getContext(), bean.getOrderId(), bean.getPlanId());
            }
        });
        return convertView;
    }

    private void telePhoneClick(ViewHolder holder, final DealItemNetBean bean) {
        // Logs the phone tap, then posts EVENT_DEAL_LIST_TELEPHONE on the event bus with the row's
        // bean as payload. The adapter does not place the call itself.
        holder.rl_item_deal_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.setEvent(LogEnum.LOG_DEMANDLIST_PHONE);
                EventAction action = new EventAction(EventType.EVENT_DEAL_LIST_TELEPHONE, bean);
                EventbusAgent.getInstance().post(action);
            }
        });
    }

    /**
     * 关闭按钮事件
     * @param op
     * @param bean
     * @param position
     */
    private void showCloseConfirmDialog(final int op, final DealItemNetBean bean, final int position) {
        // Dismisses a confirmation still on screen before building a new one, so an older dialog
        // is not left open without a reference.
        if (null != mDealCommonDialog && mDealCommonDialog.isShowing()) {
            mDealCommonDialog.dismiss();
        }
        
        mDealCommonDialog = new CommonDialog(this.context);
        mDealCommonDialog.setContent(App.getAppContext().getString(R.string.deal_close_deal_comfirm));
        mDealCommonDialog.setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCommonDialogClickSure() {
                // Only the confirm button reaches closeDeal, with the op and row captured when the
                // button was bound. Cancelling just closes the dialog and changes nothing.
                closeDeal(op, bean, position);
            }

            @Override
            public void onCommonDialogClickCancel() {
                
            }
        });

        mDealCommonDialog.show();
    }
    
    /**
     * 关闭交易网络操作
     * @param op
     * @param bean
     * @param position
     */
    private void closeDeal(int op, DealItemNetBean bean, int position) {
        // Both branches record the bean and position, show loading on the host activity and build
        // request params from the order, buyer and seller ids. CANCEL also sends the plan id and
        // calls dealBidCancel. CLOSE logs an event and calls dealCancel. Any other op value does
        // nothing.
        DealActionParams beanParams;
        if (op == CANCEL) {
            clickBean = bean;
            click_index = position;
            ((MyDealActivity) context).startLoading();
            beanParams = new DealActionParams();
            beanParams.setOrderId(bean.getOrderId());
            beanParams.setBuyerId(bean.getBuyerId());
            beanParams.setSellerId(bean.getSellerId());
            beanParams.setPlanId(bean.getPlanId());
            // The login role copies the target role when it is 1 or 2. Every other value becomes
            // 3; for example, target role 0 is sent as login role 3.
            if (bean.getTargetRole() == 1) {
                beanParams.setLoginRole(1);
            } else if (bean.getTargetRole() == 2) {
                beanParams.setLoginRole(2);
            } else {
                beanParams.setLoginRole(3);
            }
            NetReqManager.dealBidCancel(context, beanParams, callback, 0);
        } else if (op == CLOSE) {
            LogUtils.setEvent(LogEnum.LOG_DEMANDLIST_CLOSE);
            clickBean = bean;
            click_index = position;
            ((MyDealActivity) context).startLoading();
            beanParams = new DealActionParams();
            beanParams.setOrderId(bean.getOrderId());
            beanParams.setBuyerId(bean.getBuyerId());
            beanParams.setSellerId(bean.getSellerId());
            if (bean.getTargetRole() == 1) {
                beanParams.setLoginRole(1);
            } else if (bean.getTargetRole() == 2) {
                beanParams.setLoginRole(2);
            } else {
                beanParams.setLoginRole(3);
            }
            NetReqManager.dealCancel(context, beanParams, callback, 0);
        }
    }

    /**
     * Binds a Close button. The tap only opens the confirmation dialog; the request is sent from
     * its confirm button.
     */
    private void beanClose(TextView tv_close, final DealItemNetBean bean,
            final int position) {
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseConfirmDialog(CLOSE, bean, position);
            }
        });

    }

    /**
     * Same as beanClose, but with the CANCEL op, so a confirmed tap calls dealBidCancel and
     * includes the plan id.
     */
    private void beanCancel(TextView tv_close, final DealItemNetBean bean,
            final int position) {
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showCloseConfirmDialog(CANCEL, bean, position);
            }
        });
    }

    private void beanChange(TextView tv_close, final DealItemNetBean bean,
            final int position) {
        // Records the row as the clicked item and opens the same detail page as a plain row tap.
        // No request is sent from here.
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.setEvent(LogEnum.LOG_DEMANDLIST_MODIFY);
                clickBean = bean;
                click_index = position;
                HomePageHelper.goToDealDetailPage(v.getContext(), bean.getOrderId(), bean.getPlanId());
            }
        });
    }

    /**
     * 确认交易
     * @param tv_sure
     * @param bean
     * @param position
     */
    private void beanSure(TextView tv_sure, final DealItemNetBean bean,
            final int position) {
        // Unlike close and cancel, confirming a deal has no dialog. The tap records the row, shows
        // loading and sends dealConfirm at once with the order, buyer, seller and plan ids.
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.setEvent(LogEnum.LOG_DEMANDLIST_COMMIT);
                click_index = position;
                clickBean = bean;
                ((MyDealActivity) context).startLoading();
                DealActionParams beanParams = new DealActionParams();
                beanParams.setOrderId(bean.getOrderId());
                beanParams.setBuyerId(bean.getBuyerId());
                beanParams.setSellerId(bean.getSellerId());
                beanParams.setPlanId(bean.getPlanId());
                NetReqManager.dealConfirm(context, beanParams, callback,
                        2);
            }
        });
    }

    /**
     * 弹出评论界面
     * @param tv_comment
     * @param bean
     * @param position
     */
    private void beanComment(TextView tv_comment, final DealItemNetBean bean,
            final int position) {
        // Records the row, then opens CommentDealActivity with the counterpart's head image, order
        // id, target user id and nickname.
        tv_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.setEvent(LogEnum.LOG_DEMANDLIST_EVALUATION);
                click_index = position;
                clickBean = bean;
                Intent intent = CommentDealActivity.onNewIntent(context,
                        bean.getHead(), bean.getOrderId(), bean.getTargetUserId(), bean.getNick());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 服务完成按钮
     * @param tv_comment
     * @param bean
     * @param position
     */
    private void doneService(TextView tv_comment, final DealItemNetBean bean,
            final int position) {

        // Records the row and opens the pay page with a PayBean built from the order, buyer and
        // seller ids and the counterpart's name and avatar. The adapter sends no request for this
        // button.
        tv_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.setEvent(LogEnum.LOG_DEMANDLIST_COMPLETE);
                click_index = position;
                clickBean = bean;
                PayBean payBean = new PayBean();
                payBean.setOrderId(bean.getOrderId());
                payBean.setBuyerId(bean.getBuyerId());
                payBean.setSellerId(bean.getSellerId());
                payBean.setTargetUserName(bean.getNick());
                payBean.setTargetUserUrl(bean.getHead());
                PageSwitchHelper.gotoPay(v.getContext(), payBean);
            }
        });
    }

    /**
     * 根据bean改变ui
     * 
     * @param bean
     * @param holder
     */
    private void changeBottomUIFromBean(final DealItemNetBean bean,
            ViewHolder holder, int postion) {
        // The buttons shown depend on both the order state and targetRole. For example, state "11"
        // gives role 2 a Close and a Confirm button but gives role 1 only Close. State "12" is the
        // reverse: role 1 gets both buttons and role 2 only Close.
        int targetRole = bean.getTargetRole();
        String orderState = bean.getOrderState();
        Log.e("dealdebug", "posi:" + postion + ",target:" + targetRole
                + ",orderState:" + orderState);
        // Resets the defaults first: phone area visible, bottom bar and all three buttons gone.
        // Each case then turns on only what it needs. A state or role not handled by a case keeps
        // these defaults.
        holder.rl_item_deal_tel.setVisibility(View.VISIBLE);
        holder.ll_bottom_deal.setVisibility(View.GONE);
        holder.btn_item_deal_right1.setVisibility(View.GONE);
        holder.btn_item_deal_right2.setVisibility(View.GONE);
        holder.btn_item_deal_right3.setVisibility(View.GONE);
        switch (orderState) {
            case "13":
                if (targetRole == 1) {
                    holder.ll_bottom_deal.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right2.setVisibility(View.GONE);
                    holder.btn_item_deal_right3.setVisibility(View.GONE);
                    holder.btn_item_deal_right1.setText(R.string.close);
                    // For state "13", role 1 also has the phone area hidden. Role 2 keeps the bar
                    // hidden and only the phone area shows.
                    holder.rl_item_deal_tel.setVisibility(View.GONE);
                    beanClose(holder.btn_item_deal_right1, bean, postion);
                } else if (targetRole == 2) {
                    holder.ll_bottom_deal.setVisibility(View.GONE);
                }
                break;
            case "11":
                if (targetRole == 1) {
                    holder.ll_bottom_deal.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right2.setVisibility(View.GONE);
                    holder.btn_item_deal_right3.setVisibility(View.GONE);
                    holder.btn_item_deal_right1.setText(R.string.close);
                    beanClose(holder.btn_item_deal_right1, bean, postion);
                } else if (targetRole == 2) {
                    holder.ll_bottom_deal.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right2.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right3.setVisibility(View.GONE);
                    holder.btn_item_deal_right1.setText(R.string.close);
                    holder.btn_item_deal_right2.setText(R.string.sure_deal);
                    beanClose(holder.btn_item_deal_right1, bean, postion);
                    beanSure(holder.btn_item_deal_right2, bean, postion);
                }
                break;
            case "14":
                holder.ll_bottom_deal.setVisibility(View.VISIBLE);
                if (targetRole == 1) {
                    // For state "14", role 1 gets Close with the phone area INVISIBLE, so it keeps
                    // its space but is not shown. Role 2 gets Cancel instead of Close, which goes
                    // through the CANCEL path to dealBidCancel.
                    holder.rl_item_deal_tel.setVisibility(View.INVISIBLE);
                    holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right2.setVisibility(View.GONE);
                    holder.btn_item_deal_right3.setVisibility(View.GONE);
                    holder.btn_item_deal_right1.setText(R.string.close);
                    beanClose(holder.btn_item_deal_right1, bean, postion);
                } else if (targetRole == 2) {
                    holder.rl_item_deal_tel.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right2.setVisibility(View.GONE);
                    holder.btn_item_deal_right3.setVisibility(View.GONE);
                    holder.btn_item_deal_right1.setText(R.string.cancel_deal);
                    beanCancel(holder.btn_item_deal_right1, bean, postion);
                }
                break;
            case "12":
                holder.ll_bottom_deal.setVisibility(View.VISIBLE);
                if (targetRole == 2) {
                    holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right2.setVisibility(View.GONE);
                    holder.btn_item_deal_right3.setVisibility(View.GONE);
                    holder.btn_item_deal_right1.setText(R.string.close);
                    beanClose(holder.btn_item_deal_right1, bean, postion);
                } else if (targetRole == 1) {
                    holder.btn_item_deal_right2.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right3.setVisibility(View.GONE);
                    holder.btn_item_deal_right2.setText(R.string.sure_deal);
                    holder.btn_item_deal_right1.setText(R.string.close);
                    beanSure(holder.btn_item_deal_right2, bean, postion);
                    beanClose(holder.btn_item_deal_right1, bean, postion);
                }
                break;
            case "2":
                // For state "2" only the first button is made visible. Role 1 gets Service done,
                // which leads to the pay page; role 2 gets Close.
                holder.ll_bottom_deal.setVisibility(View.VISIBLE);
                if (targetRole == 1) {
                    holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right2.setVisibility(View.GONE);
                    holder.btn_item_deal_right3.setVisibility(View.GONE);
                    holder.btn_item_deal_right1.setText(R.string.service_done);
                    doneService(holder.btn_item_deal_right1, bean, postion);
                } else if (targetRole == 2) {
                    holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                    holder.btn_item_deal_right2.setVisibility(View.GONE);
                    holder.btn_item_deal_right3.setVisibility(View.GONE);
                    holder.btn_item_deal_right2.setText(R.string.change_deal);
                    holder.btn_item_deal_right1.setText(R.string.close);
                    beanClose(holder.btn_item_deal_right1, bean, postion);
                }
                break;
            case "3":
                // State "3" shows a single Comment button whatever the role.
                holder.ll_bottom_deal.setVisibility(View.VISIBLE);
                holder.btn_item_deal_right1.setVisibility(View.VISIBLE);
                holder.btn_item_deal_right2.setVisibility(View.GONE);
                holder.btn_item_deal_right3.setVisibility(View.GONE);
                holder.btn_item_deal_right1.setText(R.string.comment);
                beanComment(holder.btn_item_deal_right1, bean, postion);
                break;
            // States 5, 6, 17 and 18 fall through to one branch that hides the whole bottom bar.
            case "5":
                // 已取消
            case "6":
            case "17":
            case "18":
                holder.ll_bottom_deal.setVisibility(View.GONE);
                break;
            case "4":
                // State "4" shows the bottom bar with every button hidden.
                holder.ll_bottom_deal.setVisibility(View.VISIBLE);
                holder.btn_item_deal_right1.setVisibility(View.GONE);
                holder.btn_item_deal_right2.setVisibility(View.GONE);
                holder.btn_item_deal_right3.setVisibility(View.GONE);
                break;
        }
        // The phone listener is attached for every state, including states where the phone area is
        // hidden.
        telePhoneClick(holder, bean);
    }

    /**
     * Target role 1 shows the seller label and background, and 2 shows the buyer label and
     * background. Any other value only clears the text, leaving whatever background the view
     * already has.
     */
    private void judgeIdentify(TextView tv_item_deal_zt, int type) {
        if (type == 1) {
            tv_item_deal_zt.setText(R.string.seller);
            tv_item_deal_zt.setBackgroundResource(R.drawable.deal_sell);
        } else if (type == 2) {
            tv_item_deal_zt.setText(R.string.buyer);
            tv_item_deal_zt.setBackgroundResource(R.drawable.deal_buy);
        } else {
            // error
            tv_item_deal_zt.setText("");
        }
    }

    /**
     * 判断交易类型
     * 
     * @param tv_item_deal_close2
     * @param orderState
     */
    private void judgeType(TextView tv_item_deal_close2, String orderState) {
        // For a state with no map entry, types.get returns null and unboxing it throws a
        // NullPointerException. The catch turns that into a short toast and leaves the badge as it
        // was. For example, state "7" is not registered, so binding such a row shows the toast.
        try {
            tv_item_deal_close2.setBackgroundResource(types.get(orderState));
            tv_item_deal_close2.setText(names.get(orderState));
        } catch (Exception e) {
            Toast.makeText(this.context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the views looked up once per inflated row. It is stored in the row's tag so recycled
     * rows skip findViewById.
     */
    class ViewHolder {
        View ll_bottom_deal;
        public CircleImageView civ_item_deal;
        public TextView tv_item_deal_name, tv_item_deal_identify,
                tv_item_deal_category, tv_item_deal_time, tv_item_deal_location,
                tv_item_deal_type;
        public TextView btn_item_deal_right1, btn_item_deal_right2, btn_item_deal_right3;
        public RelativeLayout rl_item_deal_tel;
    }

    /**
     * 网络请求成功-刷新ui
     * 
     * @param state
     */
    public void beanToDoneChange(String state) {
        // Writes the new state into the row at click_index and redraws. getView then rebuilds that
        // row's badge and buttons from the new state.
        beans.get(click_index).setOrderState(state);
        notifyDataSetChanged();
    }

    /**
     * 网络请求成功-刷新ui
     */
    public void beanToDelete() {
        // Removes the entry at click_index, which calls the index-based remove because the
        // argument is an int. Later rows shift up by one, so click_index now points at the row
        // that followed.
        beans.remove(click_index);
        notifyDataSetChanged();
    }

}
