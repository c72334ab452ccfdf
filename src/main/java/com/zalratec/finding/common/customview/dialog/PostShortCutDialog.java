/*
 * Shows a full-screen, bottom-aligned DialogFragment with two animated post buttons and a close
 * button. onCreateView sizes the window, wires the clicks, plays the show animations and creates
 * the Handler used for a delayed close. Picking a post option logs an event, opens the matching
 * screen and dismisses at once, while the close button plays the hide animations and dismisses
 * after a delay. onDismiss clears that pending delay.
 */
package com.zalratec.finding.common.customview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;

public class PostShortCutDialog extends DialogFragment
        implements View.OnClickListener {

    private View rootView;

    private ImageView serviceButton;
    private ImageView demandButton;
    private ImageView closeButton;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        // STYLE_NO_TITLE removes the dialog's title area; it takes effect because it is set before
        // the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogWithOutAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog() already exists here, as DialogFragment creates its dialog before calling
        // onCreateView.
        setupWindow();
        rootView = inflater.inflate(R.layout.dialog_post_shortcut, container, false);

        serviceButton = (ImageView) rootView.findViewById(R.id.iv_post_service);
        demandButton = (ImageView) rootView.findViewById(R.id.iv_post_demand);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_post_close);

        closeButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        demandButton.setOnClickListener(this);

        // A tap on the background dismisses immediately, without the hide animation.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        showButtons();
        // Created on the main thread, so the delayed dismiss in onClick runs there too. Only
        // onClick posts to it, and that cannot fire before this method returns.
        handler = new Handler();
        return rootView;
    }

    private void showButtons() {
        Animation serAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.post_menu_show);
        // Both post buttons share the same show animation with a mild overshoot (tension 0.5); the
        // close button uses its own animation and no custom interpolator.
        serAnim.setInterpolator(new OvershootInterpolator(.5f));
        serviceButton.startAnimation(serAnim);

        Animation demAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.post_menu_show);
        demAnim.setInterpolator(new OvershootInterpolator(.5f));
        demandButton.startAnimation(demAnim);

        Animation closeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.post_menu_click);
        closeButton.startAnimation(closeAnim);

    }

    private void hideButtons() {
        Animation serAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.post_menu_hide);
        // Mirrors showButtons: AnticipateOvershootInterpolator pulls back slightly before moving
        // out.
        serAnim.setInterpolator(new AnticipateOvershootInterpolator(.5f));
        serviceButton.startAnimation(serAnim);

        Animation demAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.post_menu_hide);
        demAnim.setInterpolator(new AnticipateOvershootInterpolator(.5f));
        demandButton.startAnimation(demAnim);

        Animation closeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.post_menu_click_close);
        closeButton.startAnimation(closeAnim);

    }

    private void setupWindow() {
        Window win = getDialog().getWindow();
        win.getAttributes().width = ViewGroup.LayoutParams.FILL_PARENT;
        win.getAttributes().height = ViewGroup.LayoutParams.FILL_PARENT;
        win.setGravity(Gravity.BOTTOM);
        // A ColorDrawable with no color is transparent, so the theme's window background is not
        // drawn behind the layout.
        win.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_post_service:
                // The event is logged before navigation, and the dialog is dismissed only after
                // the new screen has been requested.
                AppLogger.logEvent(getActivity(), LogEnum.LOG_POST_SERVICE);
                Navigator.openPostService((Context) getActivity(), 1);
                dismiss();
                break;

            case R.id.iv_post_demand:
                AppLogger.logEvent(getActivity(), LogEnum.LOG_POST_DEMAND);
                Navigator.openPostDemand(getActivity());
                dismiss();
                break;

            case R.id.iv_post_close:
                hideButtons();
                // let the hide animation play before closing
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // dismissAllowingStateLoss does not throw if the activity saved its state
                        // during the delay, where dismiss() would.
                        dismissAllowingStateLoss();
                    }
                }, 500);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also reached when the view is destroyed: a pending close must not run on a gone fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDismiss(dialog);
    }
}
