/*
 * Presenter contract for the photo editor. It opens a photo, queues commands for the
 * original-photo worker, and handles undo, redo and save. It forwards effect switching,
 * confirming, discarding, menu enabling and component registration. It also reports whether an
 * effect is being edited or the photo has changed, and exposes the action group stack.
 */
package com.dortefen.api.editor;

import android.net.Uri;

import com.dortefen.api.editor.actiongroup.ActionGroupStack;
import com.dortefen.camera.editor.OnDoneBitmapCallback;

public interface IWBEditorPresenter {

	public abstract boolean onPause();

	public abstract boolean onResume();

	public abstract void addOrginalProcessCommand(final int cmdId, final Uri picUri,
			OriginalPhotoProcess.Callback callback);

	public abstract void undo();

	public abstract void redo();

	public abstract void saveEffectedBitmap(final OnDoneBitmapCallback callback);

	public abstract void switchEffectMenu(final int effId, final int effDetailId);

	public abstract void confrimCurrentEffect();
	
	public abstract void discardCurrentEffect();
	
	public abstract void setMenuEnable(final boolean enabled);

	public abstract void addEffectComponent(final int menuId,
			final IEffects effectComponent);

	public abstract void removeEffectComponent(final int menuId);

	public abstract boolean isInGroup();

	public abstract void setEffectsCallback(final IEffectsCallback callback);

	public abstract boolean initViews();

	public abstract boolean isPhotoChange();

	public abstract boolean isPhotoOpened();

	public abstract void openPhoto(final Uri picUri, final byte[] data,final String path);

	public abstract ActionGroupStack getActionGroupStack();
	
}
