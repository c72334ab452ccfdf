/*
 * Centred dialog holding one tappable menu entry whose label can be replaced through setContent.
 * onCreate sizes the window and inflates the layout at a fraction of the screen width. Tapping the
 * entry calls the ConfirmListener's onConfirm, if one is set, and then dismisses. Tapping anywhere
 * else on the root view only dismisses.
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

public class SingleMenuDialog extends Dialog {

    private Context context;
    private String content;
    private TextView contentText;
    private CommonDialog.ConfirmListener confirmListener;
    private View contentLayout;

    public SingleMenuDialog(Context context) {
        super(context,R.style.DialogWithOutAnim);
        this.context = context;
    }

    /**
     * Stored only; the text is applied on the next show().
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setListener(CommonDialog.ConfirmListener listener){
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setupWindow();
        initView();
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    protected void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        final View root_view = inflater.inflate(getLayoutId(), null);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int dialogWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, width, width);
        setContentView(root_view, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = findViewById(R.id.ll_content);
        contentText = (TextView) findViewById(R.id.tv_content);


        // Taps that fall outside the entry land on the root view and close the dialog without
        // notifying the listener.
        root_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // The entry handles its own click, so the root handler does not also fire; the dialog is
        // dismissed whether or not a listener is set.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }

                dismiss();
            }
        });


    }


    private int getLayoutId(){
        return R.layout.dialog_single_menu;
    }

    @Override
    public void show() {
        // Dialog runs onCreate during the first show, so contentText exists only after
        // super.show() returns; setting the text earlier would find it null.
        super.show();

        // Blank content, including the literal "null", keeps whatever text the view already shows
        // from the layout or from an earlier show.
        if (!StringUtil.isBlank(content)) {
            contentText.setText(content);
        }

    }


}
