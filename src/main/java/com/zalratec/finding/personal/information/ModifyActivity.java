/*
 * Screen that edits either the nickname or the self-introduction, chosen by the modify_type extra,
 * and hands the new text back over EventBus rather than through an activity result. createIntent
 * packs the type and the current value. initViews, run from onCreate, shows one of the two input
 * rows, pre-fills it or shows a hint, caps its length and keeps a live character counter. The back
 * control's listener compares the text with the value it started with, posts EVENT_UPDATE_NICK or
 * EVENT_UPDATE_RESUME through postEdit and closes the screen.
 */
package com.zalratec.finding.personal.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.KeyboardUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class ModifyActivity extends BaseActivity {
    @ViewInject(R.id.et_modify_nickname) private EditText etNickname;
    @ViewInject(R.id.tv_back) private TextView tvBack;
    @ViewInject(R.id.et_modify_resume) private EditText etResume;
    @ViewInject(R.id.rl_modify_nick) private RelativeLayout rlNick;
    @ViewInject(R.id.rl_modify_resume) private RelativeLayout rlResume;
    @ViewInject(R.id.tv_modify_resume_count) private TextView tvResumeCount;
    @ViewInject(R.id.tv_modify_nick_count) private TextView tvNickCount;

    /**
     * Values passed in at launch; the click listener compares against them to detect an unchanged
     * edit.
     */
    private String oldNick;
    private String oldResume;
    /**
     * Set once in initViews from the modify_type extra and read by the click listener to pick
     * which field to check.
     */
    private edit_type editType;

    @Override
    public int getLayoutId() {
        return R.layout.modify_info_activity;
    }

    public enum edit_type {
        NICK,
        RESUME
    }

    /**
     * modifyType 0 opens nickname editing and any other value opens the introduction (see
     * initViews). info pre-fills the field.
     */
    public static Intent createIntent(Context context, int modifyType, String info) {
        Bundle bundle = new Bundle();
        bundle.putInt("modify_type", modifyType);
        bundle.putString("modify_info", info);

        Intent intent = new Intent(context, ModifyActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Wires the back control first, then configures only the row that matches the requested edit
     * type.
     */
    private void initViews() {
        tvBack.setOnClickListener(clickListener);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Without extras the screen shows a toast and closes, and editType stays unset.
        if(bundle == null) {
            ToastUtil.showLong("请指定要修改的内容！");
            finish();
        } else {
            // Bundle.getInt returns 0 for a missing key, so extras without modify_type open
            // nickname editing, and any non-zero value opens the introduction.
            editType = bundle.getInt("modify_type") == 0 ? edit_type.NICK : edit_type.RESUME;
            switch (editType) {
                case NICK:
                    rlNick.setVisibility(View.VISIBLE);
                    rlResume.setVisibility(View.GONE);
                    oldNick = bundle.getString("modify_info");
                    // A blank incoming value leaves the field empty and shows the hint string
                    // instead.
                    if(!StringUtil.isBlank(oldNick)) {
                        etNickname.setText(oldNick);
                    } else {
                        etNickname.setHint(getResources().getString(R.string.nickname_hint));
                    }
                    // LengthFilter drops input past 8 characters, so the nickname never exceeds
                    // the "/8" limit shown in the counter.
                    InputFilter[] inputFilters = {new InputFilter.LengthFilter(8)};
                    etNickname.setFilters(inputFilters);
                    etNickname.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            int length = s.length();
                            // Five characters, for example, display as "5/8".
                            tvNickCount.setText(length + "" + "/8");
                        }
                    });
                    break;
                case RESUME:
                    rlResume.setVisibility(View.VISIBLE);
                    rlNick.setVisibility(View.GONE);
                    oldResume = bundle.getString("modify_info");
                    if(!StringUtil.isBlank(oldResume)) {
                        etResume.setText(oldResume);
                    } else {
                        etResume.setHint(getResources().getString(R.string.resume_hint));
                    }
                    // The introduction is capped at 280 characters in the same way, with a counter
                    // such as "120/280".
                    InputFilter[] resumeFilters = {new InputFilter.LengthFilter(280)};
                    etResume.setFilters(resumeFilters);
                    etResume.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            int length = s.length();
                            tvResumeCount.setText(length + "" + "/280");
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Attached to the back control, so leaving the screen and saving are the same action. Every
     * path except a blank nickname hides the keyboard and finishes.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String newNick;
            String newResume;
            switch (editType) {
                case NICK:
                    newNick = etNickname.getText().toString();
                    // A blank nickname returns early, so the screen stays open for correction and
                    // nothing is posted.
                    if(StringUtil.isBlank(newNick)) {
                        ToastUtil.showShort("昵称不能为空");
                        return;
                    } else if(newNick.equals(oldNick)) {
                        ToastUtil.showShort("昵称未修改");
                    } else {
                        postEdit(newNick, editType);
                    }
                    break;
                case RESUME:
                    newResume = etResume.getText().toString();
                    // Any introduction text that differs from oldResume, empty text included, is
                    // posted.
                    if(newResume.equals(oldResume)) {
                        ToastUtil.showShort("自我介绍未修改");
                    } else {
                        postEdit(newResume, editType);
                    }
                    break;
            }

            // The keyboard is hidden before finish() so it does not linger over the previous
            // screen.
            KeyboardUtil.hideKeyboard(ModifyActivity.this);
            finish();
        }
    };

    /**
     * Wraps the new text in an EventMessage whose type matches the edit. PersonalInfoActivity
     * receives both types in onEventMainThread.
     */
    private void postEdit(String newInfo, edit_type type) {
        EventMessage action;
        switch (type) {
            case NICK:
                action = new EventMessage(EventType.EVENT_UPDATE_NICK, newInfo);
                EventBus.getDefault().post(action);
                break;
            case RESUME:
                action = new EventMessage(EventType.EVENT_UPDATE_RESUME, newInfo);
                EventBus.getDefault().post(action);
                break;
        }
    }
}
