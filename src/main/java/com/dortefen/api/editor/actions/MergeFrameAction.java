/*
 * Applies the preset merge-frame filter as soon as it begins and finishes at once; doEnd does
 * nothing.
 */
package com.dortefen.api.editor.actions;

import com.dortefen.camera.editor.filters.MergeFrameFilter;

public class MergeFrameAction extends EffectAction {

	public MergeFrameFilter filter;

	@Override
	public void doBegin() {
		notifyFilterChanged(filter, true, true);
		notifyDone();
	}

	@Override
	public void doEnd() {
	}
}
