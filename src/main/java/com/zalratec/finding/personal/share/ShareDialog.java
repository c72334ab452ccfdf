/*
 * Shows a bottom-anchored, full-width dialog that hosts a SharePlatformView and hands it the
 * ShareBean given to the constructor. The bean is bound only in onCreate, once the content view
 * exists. From there the platform bar does the sharing, and a tap on the outer layout or on the
 * cancel button dismisses the dialog.
 */
package com.zalratec.finding.personal.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalratec.finding.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    View shareLayout;
    View cancelButton;
    private SharePlatformView shareBar;
    private Context context;
    private ShareBean shareBean;

    public ShareDialog(Context context, ShareBean shareBean) {
        super(context, R.style.ShareDialogTheme);
        this.context = context;
        this.shareBean = shareBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        initViews();
        // Must follow initViews, which finds shareBar. The bar ignores the position argument, and
        // a null bean makes it hide itself.
        shareBar.bind(shareBean, 0);
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        // Bottom gravity, zero decor padding and a MATCH_PARENT width make the sheet span the
        // screen from edge to edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        setContentView(R.layout.share_dialog);
        cancelButton = findViewById(R.id.btn_share_cancel);
        shareLayout = findViewById(R.id.rl_share);
        shareBar = (SharePlatformView) findViewById(R.id.shareBar);
        cancelButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_share:
                this.dismiss();
                break;
            case R.id.btn_share_cancel:
                this.dismiss();
                break;
        }
    }

}
