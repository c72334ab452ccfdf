package com.zalratec.finding.common.vm.base;

import android.app.Dialog;
import android.content.Context;

/**
 * 全屏、无标题的对话框基类
 */
public class BaseFullScreenDialog extends Dialog {

    public BaseFullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
