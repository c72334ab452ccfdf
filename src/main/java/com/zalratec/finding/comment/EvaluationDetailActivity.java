/*
 * Shows one evaluation in detail by reusing the evaluation list layout and CommentListAdapter with
 * a list of at most one item. The item comes as a serialized extra written by createIntent. The
 * right-hand title buttons are hidden and pull-to-refresh is turned off, so the screen only
 * displays the item and goes back.
 */
package com.zalratec.finding.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.adapter.CommentListAdapter;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.bean.EvaluationListItemNetBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class EvaluationDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLogTag() {
        return 43;
    }

    @ViewInject(R.id.tv_back)
    private TextView backTextView;
    @ViewInject(R.id.tv_title)
    private TextView titleTextView;
    @ViewInject(R.id.tv_right_btn)
    private TextView rightTextView;
    @ViewInject(R.id.iv_right_btn)
    private ImageView rightImageView;
    @ViewInject(R.id.evaluation_list_view)
    private PullToRefreshListView listView;
    private ArrayList<EvaluationListItemNetBean> beanList;
    private CommentListAdapter adapter;
    private EvaluationListItemNetBean bean;

    /**
     * The "bean" key must match the one read in onCreate.
     */
    public static Intent createIntent(Context context, EvaluationListItemNetBean bean) {
        Intent i = new Intent();
        i.putExtra("bean", bean);
        i.setClass(context, EvaluationDetailActivity.class);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves beanList empty, so the list shows no rows rather than failing.
        bean = (EvaluationListItemNetBean) getIntent().getSerializableExtra("bean");
        backTextView.setOnClickListener(this);
        titleTextView.setText(getString(R.string.evaluate_detail_title));
        // GONE drops the text button from the layout, while INVISIBLE hides the image button but
        // keeps its space.
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.INVISIBLE);
        beanList = new ArrayList<EvaluationListItemNetBean>();
        if (bean != null) {
            beanList.add(bean);
        }
        // DISABLED turns off the pull gestures, since the list never loads more items.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new CommentListAdapter(this, beanList);
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.evaluation_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Closing only finishes this activity and returns no result.
     */
    private void goBack() {
        finish();
    }

}
