/*
 * Horizontal row of effect buttons, each inflated from a layout and tagged with its effect id. A
 * click deselects every other button, selects the clicked one, then tells the listener with
 * checked=true and that id. mPressed is true only while that synchronous sequence runs, and
 * getPressed reports it. setButtonEnable enables or disables all buttons at once.
 */
package com.dortefen.api.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.wbsdkwrapper.R;

/**
 * 编辑器底部的效果菜单, 每个按钮对应一个效果 id
 */
public class EffectsMenu extends LinearLayout {
    public interface OnToggleListener {
        boolean onToggle(boolean checked, int id);
    }

    private OnToggleListener mListener;
    private boolean mPressed;

    public EffectsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        mListener = listener;
    }

    /**
     * id becomes the button's tag and is what the listener receives; iconId and nameId are
     * resource ids. The button is inflated without attaching so it can be added below with its own
     * weight.
     */
    public void addEffectMenuButton(final int id, int iconId, int nameId) {
        View button = LayoutInflater.from(getContext()).inflate(R.layout.wb_photoeditor_effects_menu_button, this, false);
        ((ImageView) button.findViewById(R.id.photo_edit_menu_icon)).setImageResource(iconId);
        ((TextView) button.findViewById(R.id.photo_edit_menu_text)).setText(nameId);
        button.setTag(id);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before deselecting and calling the listener so code reached from onToggle
                // sees getPressed() return true; cleared once the listener returns.
                mPressed = true;
                setButtonDisable(id);
                v.setSelected(true);
                if (mListener != null) {
                    mListener.onToggle(true, id);
                }
                mPressed = false;
            }
        });
        // Width 0 with weight 1 gives every button an equal share of the row.
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** 取消除 id 以外按钮的选中; 0 取消全部 */
    public void setButtonDisable(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tags are boxed Integers set in addEffectMenuButton, so equals matches only the
            // button with this id; 0 deselects all as long as no button was added with id 0.
            if (!Integer.valueOf(id).equals(child.getTag())) {
                child.setSelected(false);
            }
        }
    }

    public void setButtonEnable(boolean enable) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enable);
        }
    }

    /** 正在处理按钮点击 */
    public boolean getPressed() {
        return mPressed;
    }
}
