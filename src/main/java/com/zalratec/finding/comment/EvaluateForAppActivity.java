/*
 * Offers two choices, rating the app or sending feedback, and hands each to Navigator. The back
 * text closes the screen.
 */
package com.zalratec.finding.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class EvaluateForAppActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_back)
    private TextView backTextView;
    @ViewInject(R.id.tv_title)
    private TextView titleTextView;
    @ViewInject(R.id.ll_feedback)
    private LinearLayout feedbackLayout;
    @ViewInject(R.id.ll_rate)
    private LinearLayout rateLayout;

    @Override
    public int getLayoutId() {
        return R.layout.evaluate_for_app_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected views are used only after super.onCreate has run.
        super.onCreate(savedInstanceState);
        backTextView.setOnClickListener(this);
        titleTextView.setText(getString(R.string.evaluate_title));
        feedbackLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. Rate and feedback call Navigator without finishing this activity, and
     * only back calls finish().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rate:
                Navigator.openRateApp(this);
                break;
            case R.id.ll_feedback:
                Navigator.openFeedback(this);
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
