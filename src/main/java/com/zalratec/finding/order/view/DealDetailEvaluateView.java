/*
 * Shows the comment left on an order as a list item. bind receives a TypedValue wrapping an
 * OrderDetailCommentListNetBean, copies its fields into an EvaluationItemNetBean and hands that to
 * the embedded EvaluateItemCommentView. The two-argument constructor, which Android's
 * LayoutInflater calls for views declared in XML, inflates the layout. onFinishInflate then
 * resolves the annotated fields that bind uses. On every non-null bind the title text view is
 * hidden, and the top layout and comment view are shown.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.comment.view.EvaluateItemCommentView;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.net.bean.EvaluationItemNetBean;
import com.zalratec.finding.net.bean.OrderDetailCommentListNetBean;
import com.zalratec.finding.order.bean.TypedValue;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DealDetailEvaluateView extends LinearLayout implements ItemBindable {
    @ViewInject(R.id.v_evaluate_comment)
    protected EvaluateItemCommentView commentView; //对买家的评价
    @ViewInject(R.id.tv_top_bar_title)
    protected TextView titleView; //订单评价标题
    @ViewInject(R.id.ll_top_title)
    protected View topTitleLayout;

    private OrderDetailCommentListNetBean commentBean;
    private Context context;

    public DealDetailEvaluateView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DealDetailEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.deal_detail_evaluation_view, this, true);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the constructor has attached the child layout, so the @ViewInject ids can be
        // resolved here.
        ViewUtils.inject(this, this);
        if (isInEditMode()) {
            
        }
    }

    @Override
    public void bind(Object data, int position) {
        if (data != null) {
            titleView.setVisibility(GONE);
            if (data instanceof TypedValue) {
                TypedValue multiItemData = (TypedValue) data;
                // The payload is cast directly, so a TypedValue that holds any other bean type
                // throws ClassCastException at this line.
                commentBean = (OrderDetailCommentListNetBean) multiItemData.getData();
                EvaluationItemNetBean evaluateBean = toEvaluationItem(commentBean);
                topTitleLayout.setVisibility(VISIBLE);
                commentView.setVisibility(VISIBLE);
                // The converted bean is bound as the first and only item of the comment view.
                commentView.bind(evaluateBean, 0);
            }
        }
    }

    // 数据转化
    private EvaluationItemNetBean toEvaluationItem(OrderDetailCommentListNetBean commentBean) {
        // Returns null for a null input. Otherwise it returns a new bean with each comment field
        // copied under its EvaluationItemNetBean name; for example, comment content goes to
        // comContent and the picture list goes to comPicUrlList.
        EvaluationItemNetBean evaluateBean=null;
        if(commentBean == null){
        }else{
            evaluateBean = new EvaluationItemNetBean();
            evaluateBean.setComContent(commentBean.getCommentContent());
            evaluateBean.setCommentDate(commentBean.getCommentDate());
            evaluateBean.setCommentHeadUrl(commentBean.getCommentHeadUrl());
            evaluateBean.setAddress(commentBean.getCommentAddress());
            evaluateBean.setCommentLevel(commentBean.getCommentLevel());
            // The comment type is fixed at 1 for every item built here rather than read from the
            // source bean.
            evaluateBean.setCommentType(1);
            evaluateBean.setComPicUrlList(commentBean.getCommentPicUrlList());
            evaluateBean.setCommentUserId(commentBean.getCommentUserId());
            evaluateBean.setCommentUserNick(commentBean.getCommentUserNick());
            evaluateBean.setCommentUserType(commentBean.getCommentUserType());
        }
        return evaluateBean;
    }
}
