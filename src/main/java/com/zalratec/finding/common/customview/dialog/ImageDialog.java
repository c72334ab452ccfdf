/*
 * Shows a centered dialog with an image, a positive text button and a negative view, and forwards
 * clicks to an ImageDialogListener. It builds its window and views in the constructor, so
 * setPositiveText, setImage and showNegativeButton work right after construction, before show().
 * Neither click dismisses the dialog; the listener has to do so.
 */
package com.zalratec.finding.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;

public class ImageDialog extends Dialog {
    TextView positiveButton;
    View negativeButton;
    ImageView imageView;
    private ImageDialogListener listener;

    private Context context;

    public ImageDialog(Context context) {

        super(context, R.style.DialogWithOutAnim);
        this.context = context;

        setWindowLayout();
        initViews();

    }

    private void setWindowLayout() {
        Window dialogWindow = getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_common_img, null);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width times the common_dialog_width fraction; the wrap-content
        // window then sizes itself to it.
        int dlgWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
        setContentView(view, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = (ImageView) findViewById(R.id.img_dialog_img);
        negativeButton = findViewById(R.id.img_dialog_negative);
        positiveButton = (TextView) findViewById(R.id.img_dialog_positive);

        // With no listener set, a click has no effect.
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
    }

    public void setListener(ImageDialogListener listener) {
        this.listener = listener;
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    /**
     * There is no matching method to hide it; its starting visibility comes from the layout.
     */
    public void showNegativeButton() {
        negativeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a drawable resource ID and applies it at once, since the view already exists.
     */
    public void setImage(int source) {
        imageView.setImageResource(source);
    }

    public interface ImageDialogListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
