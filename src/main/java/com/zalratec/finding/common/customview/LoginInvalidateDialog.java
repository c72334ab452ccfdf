/*
 * Configures the shared confirm/cancel dialog for an invalid login: a token-expired message, a
 * quit button, a re-login button, and no cancelling with the back key.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.view.View;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.net.NetErrorCodes;

/**
 * 确定取消对话框
 */
public class LoginInvalidateDialog extends CommonDialog {

    public LoginInvalidateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContent(App.getAppContext().getString(R.string.account_error_logintoken_invalid));
        setBtnCancelText(App.getAppContext().getString(R.string.btn_quit_app));
        setBtnSureText(App.getAppContext().getString(R.string.btn_re_login));
        setCancelable(false);
    }

    public void setText(int errorCode) {
        // Only the user-forbidden code changes anything: it swaps in the forbidden message and
        // removes the re-login button from the layout with GONE, while any other code keeps the
        // defaults.
        if(errorCode == NetErrorCodes.USER_FORBIDDEN) {
            setContent(App.getAppContext().getString(R.string.account_error_forbidden));
            setBtnSureVisible(View.GONE);
        }
    }
}
