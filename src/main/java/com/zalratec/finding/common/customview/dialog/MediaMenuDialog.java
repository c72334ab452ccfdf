/*
 * Shows a centered two-choice menu, take a photo or pick from the gallery, with an optional header
 * text. The header text is stored by setContent and applied in show(), after onCreate has built
 * the views during the first super.show(). Choosing an option dismisses the dialog and then calls
 * the MediaMenuListener, while a tap on the root view only dismisses.
 */
package com.zalratec.finding.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;

public class MediaMenuDialog extends Dialog implements View.OnClickListener {

    private View takePhotoButton;
    private View selectGalleryButton;

    private View contentLayout;
    private TextView mainContentText;
    private MediaMenuListener listener;
    private String content;

    private Context context;

    public MediaMenuDialog(Context context) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListener(MediaMenuListener ppViewClickListener) {
        this.listener = ppViewClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root_view = inflater.inflate(getLayoutRes(), null);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // E.g. a fraction of 80% on a 1080-pixel-wide screen gives 864 pixels; the null-parent
        // inflate is why these params are passed explicitly.
        int dlgWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
        setContentView(root_view, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = findViewById(R.id.ll_content);
        mainContentText = (TextView) findViewById(R.id.tv_main_content);

        takePhotoButton = findViewById(R.id.ll_take_photo);
        selectGalleryButton = findViewById(R.id.ll_select_from_gallery);

        takePhotoButton.setOnClickListener(this);
        selectGalleryButton.setOnClickListener(this);

        // Taps on the root that no child handles close the dialog without any callback.
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private int getLayoutRes() {
        return R.layout.dialog_media_menu;
    }

    @Override
    public void onClick(View v) {
        // Each option dismisses first; with no listener it only closes.
        switch (v.getId()) {
            case R.id.ll_take_photo:
                dismiss();

                if (listener != null) {
                    listener.onTakePhoto();
                }
                break;
            case R.id.ll_select_from_gallery:
                dismiss();

                if (listener != null) {
                    listener.onSelectFromGallery();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // A non-blank header is set, but the header layout's visibility is not touched, so once
        // hidden by a blank show() it stays hidden.
        if (!StringUtil.isBlank(content)) {
            mainContentText.setText(content);
        } else {
            // without a header the two buttons take the rounded corners
            contentLayout.setVisibility(View.GONE);
            takePhotoButton.setBackgroundResource(R.drawable.left_circle_cornor_white_selector);
            selectGalleryButton.setBackgroundResource(R.drawable.right_circle_cornor_white_selector);
        }

    }

    public interface MediaMenuListener {

        void onTakePhoto();

        void onSelectFromGallery();
    }

}
