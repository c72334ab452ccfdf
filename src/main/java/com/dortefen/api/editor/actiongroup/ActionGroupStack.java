/*
 * Keeps the source photo plus parallel stacks mGroups and mPhotos, where each photo is its group's
 * result applied to the photo below it, and matching redo stacks filled by undo. Every operation
 * except the queries and onResume runs as a task on PhotoView.queue, so they happen in call order
 * on the main thread and callbacks fire after earlier work. Groups pushed before any source have
 * no photos; setPhotoSource renders them in order, after which both stacks stay the same size.
 * Each change reports undo and redo availability through StackListener.
 */
package com.dortefen.api.editor.actiongroup;

import android.graphics.Bitmap;

import com.dortefen.api.editor.OnActionDoneCallback;
import com.dortefen.api.editor.Photo;
import com.dortefen.api.editor.PhotoView;
import com.dortefen.camera.editor.OnDoneBitmapCallback;
import com.dortefen.camera.editor.filters.Filter;

import java.util.Stack;

/**
 * 编辑的撤销单位栈: 每个 ActionGroup 连同它处理后的图一起入栈, 栈顶的图就是当前效果。
 * 所有操作都经 PhotoView.queue 按顺序执行
 */
public class ActionGroupStack {
    public interface StackListener {
        void onStackChanged(boolean canUndo, boolean canRedo, boolean isUseOriginal);
    }

    private final PhotoView mPhotoView;
    private final StackListener mListener;
    private final Stack<ActionGroup> mGroups = new Stack<>();
    private final Stack<Photo> mPhotos = new Stack<>();
    private final Stack<ActionGroup> mRedoGroups = new Stack<>();
    private final Stack<Photo> mRedoPhotos = new Stack<>();
    /**
     * Copy of the unedited image; null until setPhotoSource runs.
     */
    private Photo mSource;

    public ActionGroupStack(PhotoView photoView, StackListener listener) {
        mPhotoView = photoView;
        mListener = listener;
    }

    private Photo current() {
        // With no groups the source itself is current.
        return mPhotos.isEmpty() ? mSource : mPhotos.peek();
    }

    // 栈顶组的输入: 其下一层的结果
    private Photo topInput() {
        // With photos [A, B, C], the top group's input is B; with one photo it is the source.
        return mPhotos.size() > 1 ? mPhotos.get(mPhotos.size() - 2) : mSource;
    }

    private void notifyStack() {
        // True for an empty stack; otherwise only if every group can make the original filter.
        boolean useOriginal = true;
        for (ActionGroup group : mGroups) {
            useOriginal &= group.canMakeOriginalFilter();
        }
        if (mListener != null) {
            mListener.onStackChanged(!mGroups.isEmpty(), !mRedoGroups.isEmpty(), useOriginal);
        }
    }

    private static void done(OnActionDoneCallback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    public void setPhotoSource(final Bitmap bitmap, final OnActionDoneCallback callback, final String filterName) {
        mPhotoView.queue(new Runnable() {
            @Override
            public void run() {
                // 第一次打开前入栈的组 (如从相机带来的滤镜) 留下, 在图上依次处理
                if (mSource != null) {
                    // A second source discards the groups made for the earlier image.
                    mGroups.clear();
                }
                mSource = Photo.create(bitmap);
                mPhotos.clear();
                mRedoGroups.clear();
                mRedoPhotos.clear();
                for (ActionGroup group : mGroups) {
                    Photo out = Photo.create(1, 1);
                    // Each group reads a copy of the previous group's result, so push order is
                    // processing order.
                    group.processAction(Photo.create(current()), out);
                    mPhotos.push(out);
                }
                mPhotoView.setPhoto(current(), true);
                notifyStack();
                done(callback);
            }
        });
    }

    public void pushActionGroup(final ActionGroup group) {
        mPhotoView.queue(new Runnable() {
            @Override
            public void run() {
                // 还没有图时只记下组, 由 setPhotoSource 处理
                if (mSource != null) {
                    // The new group's slot starts as a copy of the current picture, so the view is
                    // unchanged until notifyFilterChanged renders it.
                    mPhotos.push(Photo.create(current()));
                }
                mGroups.push(group);
                // A new edit ends the redo history.
                mRedoGroups.clear();
                mRedoPhotos.clear();
                notifyStack();
            }
        });
    }

    public PhotoView getPhotoView() {
        return mPhotoView;
    }

    /** 把 filter 交给栈顶组; render 为 true 时重新处理并显示。filter 为 null 时只等前面的工作做完 */
    public void notifyFilterChanged(final Filter filter, final boolean render, final OnActionDoneCallback callback) {
        mPhotoView.queue(new Runnable() {
            @Override
            public void run() {
                // With a null filter the task changes nothing and only lets the callback run after
                // earlier queued work.
                if (filter != null && !mGroups.isEmpty()) {
                    ActionGroup group = mGroups.peek();
                    group.addFilter(filter);
                    if (render && mSource != null) {
                        Photo out = Photo.create(1, 1);
                        // Re-rendering from the photo below keeps the group from being applied
                        // twice; the old top photo is then replaced.
                        group.processAction(Photo.create(topInput()), out);
                        mPhotos.pop();
                        mPhotos.push(out);
                        mPhotoView.setPhoto(out, true);
                    }
                }
                done(callback);
            }
        });
    }

    /** 撤销栈顶组; keepForRedo 为 false 时 (放弃当前效果) 不能再重做 */
    public void undo(final OnActionDoneCallback callback, final boolean keepForRedo) {
        mPhotoView.queue(new Runnable() {
            @Override
            public void run() {
                if (!mGroups.isEmpty()) {
                    ActionGroup group = mGroups.pop();
                    Photo photo = mPhotos.pop();
                    // Without keepForRedo the popped group and photo are dropped.
                    if (keepForRedo) {
                        mRedoGroups.push(group);
                        mRedoPhotos.push(photo);
                    }
                    mPhotoView.setPhoto(current(), true);
                }
                notifyStack();
                done(callback);
            }
        });
    }

    public void redo(final OnActionDoneCallback callback) {
        mPhotoView.queue(new Runnable() {
            @Override
            public void run() {
                if (!mRedoGroups.isEmpty()) {
                    mGroups.push(mRedoGroups.pop());
                    mPhotos.push(mRedoPhotos.pop());
                    mPhotoView.setPhoto(current(), true);
                }
                notifyStack();
                done(callback);
            }
        });
    }

    public void saveBitmap(final OnDoneBitmapCallback callback) {
        mPhotoView.queue(new Runnable() {
            @Override
            public void run() {
                Photo photo = current();
                // The callback gets a copy, or null before any source is set.
                callback.onDone(photo == null ? null : photo.save());
            }
        });
    }

    /** 按住时显示原图 */
    public void switchToOriginal(boolean notInGroup, int effectId) {
        mPhotoView.queue(new Runnable() {
            @Override
            public void run() {
                if (mSource != null) {
                    // false keeps the display rotation, flip and scale while the source is shown;
                    // switchBack restores the current photo the same way.
                    mPhotoView.setPhoto(mSource, false);
                }
            }
        });
    }

    public void switchBack(int effectId) {
        mPhotoView.queue(new Runnable() {
            @Override
            public void run() {
                if (current() != null) {
                    mPhotoView.setPhoto(current(), false);
                }
            }
        });
    }

    public boolean isPhotoChange() {
        // True as soon as any group reports that it changes the photo.
        for (ActionGroup group : mGroups) {
            if (group.isChangePhoto()) {
                return true;
            }
        }
        return false;
    }

    public boolean onPause() {
        return true;
    }

    public void onResume() {
        // Runs immediately rather than through queue.
        if (current() != null) {
            mPhotoView.setPhoto(current(), false);
        }
    }

    /** 效果结束: 去掉预览时的旋转/翻转动画, 显示处理后的图 */
    public void startPhotoViewAnimation() {
        mPhotoView.queue(new Runnable() {
            @Override
            public void run() {
                if (current() != null) {
                    // true also resets rotation, flip and scale on the view.
                    mPhotoView.setPhoto(current(), true);
                }
            }
        });
    }
}
