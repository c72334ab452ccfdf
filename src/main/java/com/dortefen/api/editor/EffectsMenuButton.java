/*
 * Layout for an effect menu button whose child views share its pressed state.
 */
package com.dortefen.api.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EffectsMenuButton extends LinearLayout {

	public EffectsMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Focus alone also counts as pressed for the children.
        dispatchSetPressed(isPressed() || isFocused());
    }

}
