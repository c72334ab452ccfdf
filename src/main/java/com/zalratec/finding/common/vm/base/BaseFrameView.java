/*
 * Base FrameLayout for the app's custom views. Each one gets a ViewParam that callers can swap, an
 * optional parent BaseFrameView link, and a setContentView helper that inflates a layout directly
 * into this frame.
 */
package com.zalratec.finding.common.vm.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalratec.finding.common.vm.ViewParam;

public class BaseFrameView extends FrameLayout {

    public boolean enabled = true;// 是否有效
    private boolean attached = false;// 是否已挂载
    private BaseFrameView parentView;
    protected ViewParam viewParam;
    protected LayoutInflater inflater;

    @SuppressLint("NewApi")
    public BaseFrameView(Context context) {
        super(context);
        if (viewParam == null) {
            viewParam = new ViewParam();
        }
        // A clickable view consumes touch events, so taps do not fall through to the views
        // underneath.
        setClickable(true);
    }

    public ViewParam getViewParam() {
        return viewParam;
    }

    public void setViewParam(ViewParam viewParam) {
        this.viewParam = viewParam;
    }

    /**
     * The inflater is created on first use; attachToRoot true adds the inflated layout's views as
     * children of this frame.
     */
    protected void setContentView(int layoutId) {
        if (null == inflater) {
            inflater = LayoutInflater.from(getContext());
        }
        inflater.inflate(layoutId, this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setParentView(BaseFrameView parentView) {
        this.parentView = parentView;
    }

    public BaseFrameView getParentView() {
        return parentView;
    }

}
