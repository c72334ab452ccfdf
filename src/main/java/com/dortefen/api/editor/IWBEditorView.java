/*
 * View contract the editor presenter drives. It supplies the photo views, effect menu and effect
 * containers, and enables the undo, redo, confirm and save buttons. It also sets detail text,
 * shows the progress dialog and is told when a photo has opened.
 */
package com.dortefen.api.editor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IWBEditorView {

	PhotoViewWrapper getPhotoViewWrapper();

	Activity getActivity();

	PhotoView getPhotoView();

	void setDetailTextResId(final int resid);

	void setUndoButtonEnabled(final boolean enabled);

	void setRedoButtonEnabled(final boolean enabled);

	void setConfrimButtonEnabled(final boolean enabled);

	void setSaveButtonEnabled(final boolean enabled);

	void onPhotoOpened();

	FrameLayout getEffectToolPannel();

	EffectsMenu getEffectsMenu();

	ViewGroup getEffectActionContainer();

	void createProgressDialog();

	void dismissProgressDialog();

}
