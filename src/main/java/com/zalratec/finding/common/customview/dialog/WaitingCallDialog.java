/*
 * Full-screen waiting dialog with a looping image animation. A cancel button dismisses it, and a
 * call button hides the reminder area and calls SureActionListener.onSure. All views are built in
 * onCreate, and the window is sized to the screen dimensions stored in AppConstants, with outside
 * touches ignored.
 */
package com.zalratec.finding.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;

public class WaitingCallDialog extends Dialog {
    private SureActionListener sureAction;
    private Context context;
    private LinearLayout remindLayout;

    public WaitingCallDialog(Context context, int theme, SureActionListener sureAction) {
        super(context, theme);
        this.context = context;
        this.sureAction = sureAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = LayoutInflater.from(context).inflate(R.layout.waiting_call_dialog, null);
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the call button does nothing. With one, the dialog stays open
                // after onSure.
                if (sureAction != null) {
                    // remindLayout is assigned further down in onCreate, before any click can
                    // reach this handler.
                    remindLayout.setVisibility(View.INVISIBLE);
                    sureAction.onSure();

                }
            }
        });
        setContentView(view);
        remindLayout = (LinearLayout) findViewById(R.id.ll_remind_call);
        ImageView waitCallImage = (ImageView) findViewById(R.id.wait_call_iv);
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) waitCallImage.getDrawable();
        animationDrawable.start();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = AppConstants.screenHeight;
        params.width = AppConstants.screenWidth;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

    }

    /**
     * sure action.
     */
    public interface SureActionListener {
        void onSure();
    }


}
