/*
 * Extends the platform wheel picker with a list-based setter for displayed values and a day-style
 * formatter. It also adds a listener that reports this subclass instead of the platform type. The
 * new listener is bridged by wrapping it in a platform listener that passes this picker along.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 滚轮选择器：在系统NumberPicker上增加列表形式的显示值、日期格式和本类型的值变化回调
 */
public class NumberPicker extends android.widget.NumberPicker {

    /** 两位数字，如 05 */
    public static final Formatter DEFAULT_FORMATTER = new Formatter() {
        @Override
        public String format(int value) {
            // Zero-pads to at least two digits: 5 becomes "05", and 123 stays "123".
            return String.format("%02d", value);
        }
    };

    /** 日期，如 5日 */
    public static final Formatter dayFormatter = new Formatter() {
        @Override
        public String format(int value) {
            return value + "日";
        }
    };

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 作为日期滚轮时按"X日"显示
     */
    public void setIsDay(boolean isDay) {
        // Passing false removes any formatter, so values show as plain integers, and a formatter
        // set earlier, such as DEFAULT_FORMATTER, is dropped too.
        setFormatter(isDay ? dayFormatter : null);
    }

    public void setDisplayedValues(List<String> values) {
        // 先清空，避免新的取值范围与旧的显示值长度不符
        setDisplayedValues((String[]) null);
        // A null list clears the displayed values; otherwise the list is copied into a new array
        // in list order.
        setDisplayedValues(values == null ? null : values.toArray(new String[values.size()]));
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // A null listener clears the platform listener instead of installing a wrapper around
        // null.
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
