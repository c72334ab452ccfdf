/*
 * Progress dialog whose cancel, dismiss, hide and show each catch any exception or error from the
 * platform call, print its stack trace and return normally. Callers therefore never see a failure,
 * and the call alone doesn't tell them whether the dialog actually appeared or went away.
 */
package com.zalratec.finding.common.customview;

import android.app.ProgressDialog;
import android.content.Context;

public class SafeProgressDialog extends ProgressDialog {

    private static final String TAG = "SafeProgressDialog";

    public SafeProgressDialog(Context context) {
        super(context);
    }

    public SafeProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void hide() {
        try {
            super.hide();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
