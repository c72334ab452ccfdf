/*
 * Presents a photo editor: initViews wires the photo view, touch wrapper, ActionGroupStack,
 * effects manager and a started OriginalPhotoProcess, so it must run before any other method.
 * openPhoto loads a preview bitmap from a Uri or JPEG bytes and hands it to the stack. The Uri
 * path also queues a one-time load of the full photo into the original process. Undo and redo
 * replay on the stack and, while the original photo is in use, queue a matching command on the
 * original process before dismissing the progress dialog. Touch down and up on the wrapper toggle
 * between the original and the edited image.
 */
package com.dortefen.api.editor;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import com.dortefen.api.editor.actiongroup.ActionGroupStack;
import com.dortefen.common.Exif;
import com.dortefen.camera.PhoneProperty;
import com.dortefen.camera.Setting;
import com.dortefen.camera.editor.LoadScreennailTask;
import com.dortefen.camera.editor.OnDoneBitmapCallback;
import com.dortefen.common.BitmapUtils;

public class WBEditorPresenter implements IWBEditorPresenter {

    OriginalPhotoProcess mOriginalProcess;

    PhotoView mPhotoView;

    IWBEditorView mWBEditorView;

    ActionGroupStack groupStack;

    PhotoViewWrapper mWrapper;

    EffectsComponentManager mEffectsComponentManager;

    /**
     * Updated from the stack listener's isUseOriginal flag on every stack change; undo and redo
     * read it to decide whether the original process must replay the step.
     */
    boolean mIsUseOriginal = true;

    /**
     * 加载原始图片完毕标志
     */
    boolean mLoadOriginalPhoto = false;

    /**
     * When true, undo and redo skip the original process. initViews resets it from device and
     * settings. JPEG input sets it. A failed original load ORs it to true, so it stays set until
     * the next initViews.
     */
    boolean mNotUseOriginalPic = false;

    /**
     * Set only once a bitmap has reached the stack through setPhotoSource; onPause clears it.
     */
    boolean mOpenPhoto = false;

    /**
     * Filter passed to setPhotoSource for the photo being opened, then cleared in that call's
     * onDone so a later open doesn't reuse it.
     */
    String mSelfPhotoFilter;

    public WBEditorPresenter(IWBEditorView view){
        mWBEditorView = view;
    }

    @Override
    public boolean initViews() {
        mLoadOriginalPhoto = false;
        // The original path is turned off when the device doesn't enable the original filter, or
        // when the save-size setting equals 1. The setting value is cast to Integer, so a null or
        // non-Integer value would throw here.
        mNotUseOriginalPic = !PhoneProperty.instance().isEnableOriginalFilter()
                || (Integer) Setting.instance().getSettings(Setting.SETTING_PHOTO_FILTER_SAVE_SIZE) == 1;
        mPhotoView = mWBEditorView.getPhotoView();
        mWrapper = mWBEditorView.getPhotoViewWrapper();
        mPhotoView.setCallback(mPhotoViewCallback);
        mWrapper.setCallBack(mOnTouchCallBack);

        // The stack must exist before the effects manager, which takes it as a constructor
        // argument.
        groupStack = new ActionGroupStack(mPhotoView, mActionStackListener);
        mEffectsComponentManager = new EffectsComponentManager(mWBEditorView,mPhotoView,mWBEditorView.getEffectToolPannel(),groupStack);
        mOriginalProcess = new OriginalPhotoProcess(mWBEditorView.getPhotoView(), mWBEditorView.getActivity().getApplicationContext());
        mOriginalProcess.start();
        return true;
    }

    @Override
    public void setEffectsCallback(IEffectsCallback callback){
        mEffectsComponentManager.setCallback(callback);
    }

    @Override
    public void saveEffectedBitmap(OnDoneBitmapCallback callback){
        groupStack.saveBitmap(callback);
    }

    @Override
    public void addOrginalProcessCommand(int cmdType, Uri uri, OriginalPhotoProcess.Callback callback){
        mOriginalProcess.addCommand(mOriginalProcess.createNewCmd(cmdType,uri,callback,null,false));
    }

    @Override
    public boolean onPause() {
        // photo view stop render
        mPhotoView.mRenderEnabled = false;
        mOpenPhoto = false;
        // Rendering stays off after onResume until a photo finishes opening and sets
        // mRenderEnabled again.
        return groupStack.onPause();
    }

    @Override
    public boolean onResume() {
        groupStack.onResume();
        return true;
    }

    @Override
    public boolean isPhotoOpened() {
        return mOpenPhoto;
    }


    @Override
    public boolean isInGroup() {
        return mEffectsComponentManager.isInGroup();
    }

    @Override
    public boolean isPhotoChange() {
        return groupStack.isPhotoChange();
    }

    @Override
    public ActionGroupStack getActionGroupStack() {
        return groupStack;
    }

    @Override
    public void confrimCurrentEffect() {
        mEffectsComponentManager.confrimCurrentEffect(mOriginalProcess);
    }

    @Override
    public void discardCurrentEffect() {
        mEffectsComponentManager.discardCurrentEffect();
    }

    private PhotoView.Callback mPhotoViewCallback = new PhotoView.Callback() {

        @Override
        public void onPhotoViewChange(RectF bounds) {
            mWrapper.setPhotoViewBounds(bounds);
        }
    };

    private ActionGroupStack.StackListener mActionStackListener = new ActionGroupStack.StackListener() {

        @Override
        public void onStackChanged(boolean canUndo, boolean canRedo, boolean isUseOriginal) {
            mIsUseOriginal = isUseOriginal;
            mWBEditorView.setRedoButtonEnabled(canRedo);
            mWBEditorView.setUndoButtonEnabled(canUndo);
            mWBEditorView.setSaveButtonEnabled(canUndo);
        }
    };

    @Override
    public void undo(){
        groupStack.undo(new OnActionDoneCallback() {
            
            @Override
            public void onDone() {
                // Command type 3 runs the undo on the original photo as well, and the dialog
                // closes only when that command reports back; otherwise the dialog closes as soon
                // as the stack finishes.
                if (mIsUseOriginal && !mNotUseOriginalPic) {
                    mOriginalProcess.addCommand(mOriginalProcess.createNewCmd(
                            3, null, new OriginalPhotoProcess.Callback() {

                                @Override
                                public void onDone(Object result) {
                                    dismissProgressDialog();
                                    
                                }
                            }, null, false));
                }else {
                    dismissProgressDialog();
                }
            }
        },true);
    }

    @Override
    public void redo(){
        groupStack.redo(new OnActionDoneCallback() {
            public void onDone() {
                // Mirrors undo with command type 4, so the original photo follows the redone step.
                if (mIsUseOriginal && !mNotUseOriginalPic) {
                    mOriginalProcess.addCommand(mOriginalProcess.createNewCmd(
                            4, null, new OriginalPhotoProcess.Callback() {

                                public void onDone(Object ret) {
                                    dismissProgressDialog();
                                }

                            }, null, false));
                }else {
                    dismissProgressDialog();
                }
            }
        });
    }

    public void createProgressDialog(){
        if (mWBEditorView != null){
            mWBEditorView.createProgressDialog();
        }
    }

    public void dismissProgressDialog(){
        if (mWBEditorView != null){
            mWBEditorView.dismissProgressDialog();
        }
    }

    /**
     * Clears the original path because raw JPEG bytes have no Uri for the original process to
     * load.
     */
    private void openJpegData(final byte[] bs,String photoFilter) {
        mSelfPhotoFilter = photoFilter;
        createProgressDialog();
        mNotUseOriginalPic = true;
        // openPhoto with jpeg bytes
        new Thread(new Runnable() {
            public void run() {
                // Orientation is read from the EXIF data in the bytes, so makeFitBitmap can rotate
                // while it decodes off the calling thread.
                int orientation = Exif.getOrientation(bs);
                final Bitmap bitmap = BitmapUtils.makeFitBitmap(bs, orientation,
                        PhoneProperty.instance().isUseSmallPicture());
                // On a decode failure the dialog is dismissed through mPhotoView.post, because
                // this code runs on the worker thread.
                if (bitmap == null) {
                    mPhotoView.post(new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                        }
                    });
                    return;
                }

                // setPhotoSource is run through mPhotoView.queue rather than directly on the
                // worker thread.
                mPhotoView.queue(new Runnable() {
                    public void run() {
                        groupStack.setPhotoSource(bitmap, new OnActionDoneCallback() {
                            public void onDone() {
                                mOpenPhoto = true;
                                dismissProgressDialog();
                                mWBEditorView.onPhotoOpened();
                                mPhotoView.startAlphaAnim(0.0f, 1.0f, 500, null);
                                mPhotoView.mRenderEnabled = true;
                                mPhotoView.requestRender();
                                mSelfPhotoFilter = null;
                                // Unlike the Uri path, this enables save at once, because no
                                // undoable action exists yet to enable it through the stack
                                // listener.
                                mWBEditorView.setSaveButtonEnabled(true);

                            }
                        }, mSelfPhotoFilter);
                    }
                });
            }
        }).start();

    }

    private void openHandleUri(final Uri uri) {
        createProgressDialog();
        LoadScreennailTask.Callback callback = new LoadScreennailTask.Callback() {

            @Override
            public void onComplete(Bitmap bitmap) {
                // A null thumbnail only disables save and closes the dialog, leaving the editor
                // open with no photo loaded.
                if (bitmap == null) {
                    mWBEditorView.setSaveButtonEnabled(false);
                    // 加载失败不关闭编辑器
                    dismissProgressDialog();
                } else {
                    groupStack.setPhotoSource(bitmap, new OnActionDoneCallback() {

                        @Override
                        public void onDone() {
                            mOpenPhoto = true;
                            dismissProgressDialog();
                            mWBEditorView.onPhotoOpened();
                            mPhotoView.startAlphaAnim(0.0f, 1.0f, 500, null);
                            mPhotoView.mRenderEnabled = true;
                            mPhotoView.requestRender();
                            mSelfPhotoFilter = null;
                        }
                    }, mSelfPhotoFilter);
                }
            }
        };

        LoadScreennailTask loadScreennailTask = new LoadScreennailTask(mWBEditorView.getActivity(), callback);
        loadScreennailTask.execute(uri);
        // load the original photo in the background process, only once
        if (!mLoadOriginalPhoto) {
            OriginalPhotoProcess.ProcessCmd oriCmd = mOriginalProcess.createNewCmd(1, uri,
                    new OriginalPhotoProcess.Callback() {

                        @Override
                        public void onDone(Object result) {
                            // A null result counts as failure. For example, if the result is
                            // false, loadOk is false and mNotUseOriginalPic becomes true for the
                            // rest of the session.
                            boolean loadOk = result != null ? (Boolean)result:false;
                            mLoadOriginalPhoto = true;
                            mNotUseOriginalPic |= !loadOk;
                        }
                    }, null, false);
            mOriginalProcess.addCommand(oriCmd);
        }
    }

    @Override
    public void openPhoto(Uri uri, byte[] bs,String photoFilter) {
        // A Uri wins over bytes when both are given; if both are null, nothing happens and no
        // dialog is shown.
        if (uri != null) {
            mSelfPhotoFilter = photoFilter;
            openHandleUri(uri);
        } else if (bs != null) {
            mNotUseOriginalPic = true;
            openJpegData(bs, photoFilter);
        }
    }

    @Override
    public void addEffectComponent(int id,IEffects effects){
        mEffectsComponentManager.addEffectComponent(id,effects);
    }

    @Override
    public void removeEffectComponent(int id) {
        mEffectsComponentManager.removeEffectComponent(id);
    }

    @Override
    public void switchEffectMenu(int menuId, int detailId){
        mEffectsComponentManager.switchToMenuDetail(menuId,detailId);
    }

    @Override
    public void setMenuEnable(boolean enable){
        mEffectsComponentManager.setMenuEnable(enable);
    }

    private PhotoViewWrapper.OnTouchCallBack mOnTouchCallBack = new PhotoViewWrapper.OnTouchCallBack() {

        @Override
        public void onDown() {
            // The first argument is true only outside an effect group, so the stack can choose how
            // far back to show; the current effect id lets switchBack restore the same state.
            groupStack.switchToOriginal(!mEffectsComponentManager.isInGroup(), mEffectsComponentManager.getEffectId());
            // Menus stay disabled while the finger is down, so effects can't change between
            // switchToOriginal and switchBack.
            setMenuEnable(false);
        }

        @Override
        public void onUp() {
            groupStack.switchBack(mEffectsComponentManager.getEffectId());
            setMenuEnable(true);
        }
    };
}
