/*
 * Presents the release notes, version name and release time of an AppVersionNetBean with confirm
 * and cancel buttons, and in forced mode hides cancel so that only confirm remains. Callers set
 * the bean, the force flag and an ok listener before show(). onCreate builds the views on the
 * first show, and show() then fills them from the bean. Each button runs its listener, if one is
 * set, and then dismisses the dialog.
 */
package com.zalratec.finding.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.net.bean.AppVersionNetBean;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Button okButton;
    private Button cancelButton;
    private EditText contentEdit;
    private View versionLayout;
    private TextView versionNameView;
    private View timeLayout;
    private TextView releaseTimeView;

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private AppVersionNetBean versionBean;
    /**
     * Boxed flag that show() unboxes, so it has to be set before show() is called.
     */
    private Boolean forceUpdate;
    private Context context;

    public UpdateDialog(Context context) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
    }

    public void setVersionBean(AppVersionNetBean versionBean) {
        this.versionBean = versionBean;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        initViews();
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Content width is the common_dialog_width fraction of the screen width, the same sizing
        // the download dialog uses.
        int width = (int) context.getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        okButton = (Button) view.findViewById(R.id.btn_ok);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        contentEdit = (EditText) view.findViewById(R.id.ev_content);
        versionLayout = view.findViewById(R.id.ll_version);
        versionNameView = (TextView) view.findViewById(R.id.tv_version_name);
        timeLayout = view.findViewById(R.id.ll_time);
        releaseTimeView = (TextView) view.findViewById(R.id.tv_release_time);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The listener runs before dismiss, so a confirm listener can open the next dialog
                // while this one closes.
                if (okListener != null) {
                    okListener.onClick(v);
                }
                this.dismiss();
                break;
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Views are changed only after super.show(), because onCreate, which looks them up, runs
        // during the first show.
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
            // With cancel gone, confirm gets a single-button background. The non-forced branch
            // leaves the background as inflated.
            okButton.setBackgroundResource(R.drawable.dialog_red_single_btn_selector);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // With no bean, the text views keep their layout defaults and only the button state
        // changes.
        if (versionBean != null) {
            String content = versionBean.getChangeLog();
            if (!StringUtil.isBlank(content)) {
                // Turns literal backslash-n pairs in the change log into real line breaks, so the
                // text Fix A\nFix B shows on two lines.
                String temp = versionBean.getChangeLog().replace("\\n", "\n");
                contentEdit.setText(temp);
            }
            String versionName = versionBean.getVersion();
            // A blank field hides its whole row rather than showing an empty label. Release time
            // below is handled the same way.
            if (StringUtil.isBlank(versionName)) {
                versionLayout.setVisibility(View.GONE);
            } else {
                versionLayout.setVisibility(View.VISIBLE);
                versionNameView.setText(versionName);
            }
            String releaseTime = versionBean.getReleaseTime();
            if (StringUtil.isBlank(releaseTime)) {
                timeLayout.setVisibility(View.GONE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                releaseTimeView.setText(releaseTime);
            }
        }
    }

}
