/*
 * Base for one editing step: begin stores the stack and tool factory and calls the subclass's
 * doBegin, and filters the subclass makes reach the top ActionGroup through notifyFilterChanged.
 * end calls doEnd, then waits through a null-filter task on the stack's queue until earlier filter
 * work has finished before running onEnd. getPhotoView and notifyFilterChanged need begin to have
 * run.
 */
package com.dortefen.api.editor.actions;

import android.view.View;

import com.dortefen.api.editor.OnActionDoneCallback;
import com.dortefen.api.editor.PhotoView;
import com.dortefen.api.editor.actiongroup.ActionGroupStack;
import com.dortefen.camera.editor.filters.Filter;

/**
 * 一步编辑操作: begin 时执行 doBegin, 产生的滤镜交给栈顶的 ActionGroup
 */
public abstract class EffectAction {
    public interface Listener {
        void onClick();

        void onDone();
    }

    protected boolean mShowToolBar = true;
    public String mFilterName;
    protected EffectToolFactory factory;
    private ActionGroupStack mStack;
    private Listener mListener;
    private OnActionDoneCallback mFilterChangedCallback;

    /**
     * Clicks on view go straight to listener.onClick; the listener is also kept for notifyDone.
     */
    public void setListener(View view, final Listener listener) {
        mListener = listener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setFilterChangedCallback(OnActionDoneCallback callback) {
        mFilterChangedCallback = callback;
    }

    public boolean isShowToolBar() {
        return mShowToolBar;
    }

    public void begin(ActionGroupStack stack, EffectToolFactory factory) {
        mStack = stack;
        this.factory = factory;
        doBegin();
    }

    /** 结束本操作, 之前交出的滤镜处理完后执行 onEnd */
    public void end(final Runnable onEnd) {
        doEnd();
        // Never begun: nothing is queued, so onEnd runs at once.
        if (mStack == null) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        // A null filter changes nothing; the callback runs after every task queued before it.
        mStack.notifyFilterChanged(null, false, new OnActionDoneCallback() {
            @Override
            public void onDone() {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }

    protected PhotoView getPhotoView() {
        return mStack.getPhotoView();
    }

    protected void notifyDone() {
        if (mListener != null) {
            mListener.onDone();
        }
    }

    /** render: 是否立即重新处理并显示; done 标记这是本次操作的最终结果 */
    protected void notifyFilterChanged(Filter filter, boolean render, boolean done) {
        // Every call shares the one callback set by setFilterChangedCallback.
        mStack.notifyFilterChanged(filter, render, mFilterChangedCallback);
    }

    protected abstract void doBegin();

    protected abstract void doEnd();
}
