/*
 * When begun, wraps the descriptor in a MicroFilter, publishes it, finishes in one step, then
 * records one use of the descriptor; no toolbar is shown.
 */
package com.dortefen.api.editor.actions;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.FilterManager;
import com.dortefen.camera.editor.filters.MicroFilter;

public class MicroAction extends EffectAction {

	public BaseFilterDes filter_tool;

	public MicroAction() {
		mShowToolBar = false;
	}

	@Override
	public void doBegin() {
		notifyFilterChanged(new MicroFilter(filter_tool), true, true);
		notifyDone();
		FilterManager.addUseCount(filter_tool);
	}

	@Override
	protected void doEnd() {
	}

}
