/*
 * Shows toasts from a string resource or from text. The public methods use App.getAppContext(),
 * the private ones take a caller's context, and blank text is skipped.
 */
package com.zalratec.finding.common.util;

import android.content.Context;
import android.widget.Toast;

import com.zalratec.finding.App;

public class ToastUtil {

    /**
     * show toast with its parameters
     *
     * @param context context
     * @param resId id
     * @param duration duration
     */
    private static void show(Context context, int resId, int duration) {
        // A null context shows nothing; any failure creating or showing the toast is printed and
        // swallowed.
        if (context != null) {
            try {
                Toast.makeText(context, resId, duration).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * show toast with its parameters
     *
     * @param context context reference
     * @param message Toast message
     * @param duration duration
     */
    private static void show(Context context, String message, int duration) {
        if (context != null && !StringUtil.isBlank(message)) {
            Toast.makeText(context, message, duration).show();
        }
    }

    /**
     * show short format toast.
     *
     * @param resId resource id
     */
    public static void showShort(int resId) {
        // The resource form has no blank check. Any exception is printed and swallowed, so callers
        // get no failure signal.
        try {
            Toast.makeText(App.getAppContext(), resId, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShort(String message) {
        // isBlank also treats the literal "null", in any case, as blank, so that exact text is
        // never shown.
        if (!StringUtil.isBlank(message)) {
            try {
                Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showLong(int resId) {
        try {
            Toast.makeText(App.getAppContext(), resId, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLong(String message) {
        if (!StringUtil.isBlank(message)) {
            try {
                Toast.makeText(App.getAppContext(), message, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
