/*
 * Base for popups anchored to a view. It holds the context, an inflater and the anchor, plus a
 * PopupWindow that subclasses must create before show is called. The showing flag is set when the
 * popup is shown and cleared in onDismiss.
 */
package com.zalratec.finding.common.customview.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalratec.finding.R;

public class BasePopup implements PopupWindow.OnDismissListener {
    protected Context context;
    protected LayoutInflater inflater;
    protected PopupWindow popupWindow;
    protected ViewGroup contentView;
    protected View anchorView;

    protected boolean showing = false;

    public BasePopup(Context context,View dropView){
        this.context = context;
        this.anchorView= dropView;
        this.inflater = LayoutInflater.from(this.context);
    }



    public boolean show() {
        // Registering this object as the dismiss listener is what clears showing when the popup
        // closes.
        popupWindow.setOnDismissListener(this);

        if(anchorView!=null){
            showing = true;
            // The drop-down is offset by the anchor's right edge horizontally and by its top plus
            // pop_top_distance vertically; the method returns true whether or not an anchor
            // exists.
            popupWindow.showAsDropDown(anchorView,anchorView.getRight(),anchorView.getTop()+
                    context.getResources().getDimensionPixelSize(R.dimen.pop_top_distance));
        }
        return true;
    }
    @Override
    public void onDismiss() {
        showing = false;
    }
}
