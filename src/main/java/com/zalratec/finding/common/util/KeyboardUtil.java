/*
 * Hides or shows the soft keyboard through InputMethodManager.
 */
package com.zalratec.finding.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    public static void hideKeyboard(Activity acitivity) {
        // Hides using the decor view's window token. HIDE_NOT_ALWAYS leaves a keyboard that was
        // opened with SHOW_FORCED on screen.
        InputMethodManager imm = (InputMethodManager) acitivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏输入法
        imm.hideSoftInputFromWindow(acitivity.getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(EditText et) {
        // Focus comes first so the input method has this field as its target.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }
}
