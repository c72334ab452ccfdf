/*
 * Shows a server error as a dialog-styled activity: createIntent packs the error bean into the
 * intent, onCreate inflates the shared dialog layout into the root view and reads the bean back,
 * and initViews picks message text and buttons from the bean's code. The button handlers switch on
 * the same code to choose the follow-up, such as logging out, opening login, posting a quit event
 * or going home, and every button path ends by finishing the activity.
 */
package com.zalratec.finding.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class CmdErrorActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_cancel)
    private TextView    cancelButton;
    @ViewInject(R.id.tv_sure)
    private TextView    sureButton;
    @ViewInject(R.id.tv_content)
    private TextView    contentView;
    @ViewInject(R.id.v_divider)
    private View        divider;
    @ViewInject(R.id.ll_root_view)
    private LinearLayout  rootView;

    private DataBaseNetBean errorBean;

    /**
     * NEW_TASK lets a caller start this from a non-activity context, and CLEAR_TOP closes
     * activities above an existing instance; the bean travels under the key that onCreate reads.
     */
    public static Intent createIntent(Context context, DataBaseNetBean errorBean){
        Intent intent=new Intent(context,CmdErrorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("databaseNetBean", errorBean);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmd_error_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=LayoutInflater.from(this).inflate(R.layout.dialog_common, null);
        int w=getResources().getDisplayMetrics().widthPixels;
        // Resolves the width fraction resource against the screen width; a fraction of 80% on a
        // 1080-pixel screen would give 864 pixels.
        w=(int)getResources().getFraction(R.fraction.common_dialog_width, w, w);
        // rootView is used here without being assigned, so it must already be bound when
        // super.onCreate returns.
        rootView.addView(view, new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view fields are pointed at the views inside the inflated dialog, so initViews and
        // the click handlers work on the dialog that was just added.
        cancelButton = (TextView) view
                .findViewById(R.id.tv_cancel);
        sureButton = (TextView) view.findViewById(R.id.tv_sure);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        divider = view.findViewById(R.id.v_divider);
        // The cast needs the extra to be a DataBaseNetBean; a missing extra gives null, and
        // initViews then only sets the listeners, leaving the layout's own texts.
        errorBean=(DataBaseNetBean) getIntent().getSerializableExtra("databaseNetBean");
        initViews();
    }

    private void initViews() {
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        if (errorBean!=null) {
            int tempCode = errorBean.getCode();
            String msg = errorBean.getMsg();
            switch (tempCode) {
                // Token expiry is the only code that keeps both buttons: cancel dismisses and sure
                // offers to log in again. A blank message falls back to a string resource here and
                // in every other case.
                case 101:// TOKEN过期
                    if (StringUtil.isBlank(msg)) {
                        msg = App.getAppContext().getString(R.string.account_error_logintoken_invalid);
                    }
                    contentView.setText(msg);
                    cancelButton.setText(App.getAppContext().getString(R.string.i_know));
                    sureButton.setText(App.getAppContext().getString(R.string.btn_re_login));
                    break;
                case 102:// 帐户锁定
                    if (StringUtil.isBlank(msg)) {
                        msg = App.getAppContext().getString(R.string.account_error_forbidden);
                    }
                    contentView.setText(msg);
                    cancelButton.setText(App.getAppContext().getString(R.string.i_know));
                    // One-button cases hide the sure button and divider and give cancel the
                    // single-button background.
                    cancelButton.setBackgroundResource(R.drawable.dialog_white_single_btn_selector);
                    sureButton.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    break;
                case 400:// 版本太低，必须升级
                    sureButton.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    if (StringUtil.isBlank(msg)) {
                        msg = App.getAppContext().getString(R.string.cmd_error_version_too_low);
                    }
                    contentView.setText(msg);
                    cancelButton.setText(App.getAppContext().getString(R.string.btn_quit_app));
                    cancelButton.setBackgroundResource(R.drawable.dialog_white_single_btn_selector);
                    break;
                default:
                    // Remaining codes differ only in their fallback message; code 402 with a blank
                    // message shows cmd_error_oppo_not_support, and any code outside 401 to 403,
                    // including 2, gets the server-exception text.
                    switch(tempCode){
                        case 401:
                            if(StringUtil.isBlank(msg)){
                                msg=App.getAppContext().getString(R.string.cmd_error_function_not_support);
                            }
                            break;
                        case 402:
                            if(StringUtil.isBlank(msg)){
                                msg=App.getAppContext().getString(R.string.cmd_error_oppo_not_support);
                            }
                            break;
                        case 403:
                            if(StringUtil.isBlank(msg)){
                                msg=App.getAppContext().getString(R.string.cmd_error_version_error);
                            }
                            break;
                        default:
                            if(StringUtil.isBlank(msg)){
                                msg=App.getAppContext().getString(R.string.cmd_error_server_exception);
                            }
                            break;
                    }
                    sureButton.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    contentView.setText(msg);
                    cancelButton.setText(App.getAppContext().getString(R.string.i_know));
                    cancelButton.setBackgroundResource(R.drawable.dialog_white_single_btn_selector);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.tv_cancel:
                onCancelClick();
                break;
            case R.id.tv_sure:
                onSureClick();
                break;
        }
    }

    /**
     * Cancel's follow-up depends on the code: 2 only closes, 101 and 102 log out and go home, 400
     * posts the quit event, and any other code goes home before closing.
     */
    private void onCancelClick(){
        if (errorBean!=null) {
            int tempCode=errorBean.getCode();
            switch (tempCode){
                case 2:
                    finish();
                    break;
                case 101:// TOKEN过期
                case 102:// 账户被锁定
                    Navigator.logout(this);
                    Navigator.toHome(this);
                    finish();
                    break;
                case 400:// 版本太低，必须升级
                    // The quit itself is left to whatever handles EVENT_QUIT_APP on the default
                    // EventBus; this activity only finishes.
                    EventBus.getDefault().post(new EventMessage(EventType.EVENT_QUIT_APP));
                    finish();
                    break;
                default:
                    Navigator.toHome(this);
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Only token expiry gives sure its own action, opening login before closing; unlike the cancel
     * path, this does not call Navigator.logout.
     */
    private void onSureClick(){
        if (errorBean != null) {
            int tempCode = errorBean.getCode();
            switch (tempCode) {
                case 101:// TOKEN过期
                    Navigator.openLogin(this);
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

}
