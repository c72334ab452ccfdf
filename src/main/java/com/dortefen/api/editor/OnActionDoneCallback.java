/*
 * Single-method callback invoked when an action has finished.
 */
package com.dortefen.api.editor;

public interface OnActionDoneCallback {
	public void onDone();
}
