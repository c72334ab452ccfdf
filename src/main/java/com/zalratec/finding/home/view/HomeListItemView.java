/*
 * A list item view that inflates home_list_item_view into itself as a vertical LinearLayout and,
 * once inflation finishes, lets xUtils fill any injected fields from that content.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.lidroid.xutils.ViewUtils;

public class HomeListItemView extends LinearLayout implements ItemBindable {
    private Context context;

    public HomeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true puts the inflated children directly under this view,
        // which is where the injection in onFinishInflate looks for them.
        LayoutInflater.from(context).inflate(R.layout.home_list_item_view, this, true);

        this.context = context;

        setOrientation(VERTICAL);

    }


    public HomeListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the constructor has inflated the children, so ViewUtils.inject(this,
        // this) resolves @ViewInject ids within this view's own hierarchy.
        ViewUtils.inject(this, this);
        // reserve for initialize views when running in LayoutDesigner
        if (this.isInEditMode()) {

        }

    }

    @Override
    public void bind(Object model, int position) {

    }
}
