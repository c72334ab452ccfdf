/*
 * Publishes a preset optimize filter when begun and, unlike the one-step actions, does not mark
 * itself done. setParams fills a layout's effect button image and label text from resource ids.
 */
package com.dortefen.api.editor.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.camera.R;
import com.dortefen.camera.editor.filters.OptimizeFilter;

public class OptimizeAction extends EffectAction {

	public OptimizeFilter filter;

	public void setParams(View layout, int resId, int titleResId) {

		ImageView btn = (ImageView) layout.findViewById(R.id.effect_button);
		btn.setImageResource(resId);

		TextView label = (TextView) layout.findViewById(R.id.effect_label);
		label.setText(titleResId);
	}

	@Override
	public void doBegin() {
		notifyFilterChanged(filter, true, true);
	}

	@Override
	public void doEnd() {
	}
}
