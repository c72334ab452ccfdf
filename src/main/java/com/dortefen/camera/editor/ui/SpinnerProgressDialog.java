/*
 * Shows a modal dialog that holds only an indeterminate ProgressBar drawn by
 * AnimatedRotateDrawable. It can be created only through the static show, which makes it
 * non-cancelable, shows it and returns it so the caller can dismiss it when the work ends.
 */
package com.dortefen.camera.editor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dortefen.camera.R;

public class SpinnerProgressDialog extends Dialog {
    public static SpinnerProgressDialog show(Context ctx) {
        SpinnerProgressDialog result = new SpinnerProgressDialog(ctx);
        // Stops the back key from closing the dialog.
        result.setCancelable(false);
        result.show();
        return result;
    }

    private SpinnerProgressDialog(Context ctx) {
        super(ctx, R.style.SpinnerProgressDialog);
        // Use the customized animated rotating drawable as the visual
        ProgressBar pb = new ProgressBar(ctx);
        pb.setIndeterminateDrawable(new AnimatedRotateDrawable(ctx));
        addContentView(pb, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returning true means every touch is consumed here and none reaches the default Dialog
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume all touches
        return true;
    }

}
