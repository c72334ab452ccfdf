package com.zalratec.finding.personal.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NotifyTextActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String KEY_CONTENT_TITLE = "textTitle";
    private static final String KEY_CONTENT = "textContent";

    public static Intent createIntent(Context context, String title,
                                      String content) {
        Intent intent = new Intent(context, NotifyTextActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_CONTENT_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        return intent;
    }


    @ViewInject(R.id.tv_back)
    private TextView backButton;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_content)
    private TextView contentView;


    @Override
    public int getLayoutId() {
        return R.layout.notify_text_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();


    }

    //下面获取了Intent中传过来的title和正文，在本文件最上面的函数才生成这个页面，
    //这里相当于把数据回显
    private void showContent() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_CONTENT_TITLE);
        String content = intent.getStringExtra(KEY_CONTENT);
        if (StringUtil.isBlank(title)) {
            titleView.setText(getString(R.string.notify_other_title));
        } else {
            titleView.setText(title);
        }
        backButton.setOnClickListener(this);


        contentView.setText(content);
        if (StringUtil.isBlank(content)) {
            showPageEmpty("");
        } else {
            showPageCorrect();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
