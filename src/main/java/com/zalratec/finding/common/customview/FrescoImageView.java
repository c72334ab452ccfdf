package com.zalratec.finding.common.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Adds nothing to SimpleDraweeView; each constructor passes its arguments straight to the matching
 * super constructor.
 */
public class FrescoImageView extends SimpleDraweeView {
    public FrescoImageView(Context paramContext) {
        super(paramContext);
    }

    public FrescoImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public FrescoImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }
}
