/*
 * Computes the bounds of vertical dividers drawn at the right edge of each RecyclerView child, and
 * the right-side item offsets that make room for them. The divider spans the parent's height
 * inside its padding, shortened by top and bottom insets from sizeProvider, and follows the
 * child's current translation. getDividerSize reads the width from the inherited paint, size or
 * drawable provider. In drawable mode the bound is a rectangle as wide as the divider; in paint
 * mode it is a zero-width line that the stroke is centered on.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class CustomDividerDecoration extends FlexibleDividerDecoration {
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder>{
        /**
         * The constructor copies this into the private sizeProvider and nothing here reassigns it,
         * so the top and bottom insets are always zero.
         */
        private SizeProvider defaultSizeProvider = new SizeProvider() {
            @Override
            public int getTopSize(int i, RecyclerView view) {
                return 0;
            }
            @Override
            public int getBottomSize(int i, RecyclerView view) {
                return 0;
            }
        };
        public CustomDividerDecoration build(){
            // Runs the inherited parameter check before the decoration is built from this builder.
            checkBuilderParams();
            return new CustomDividerDecoration(this);
        }
        public Builder(Context context) {
            super(context);
        }
    }
    public interface SizeProvider {
        int getTopSize(int i, RecyclerView view);
        int getBottomSize(int i, RecyclerView view);
    }
    private SizeProvider sizeProvider;

    protected CustomDividerDecoration(Builder builder) {
        super(builder);
        sizeProvider = builder.defaultSizeProvider;
    }
    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // Translations are added so a divider moves with a child that is being animated; they are
        // truncated to int.
        int transitionX = (int) ViewCompat.getTranslationX(child);
        int transitionY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // Example: parent height 800, padding top 10 and bottom 20, zero insets and translationY 5
        // give top 15 and bottom 785.
        bounds.top = parent.getPaddingTop() + sizeProvider.getTopSize(position, parent) + transitionY;
        bounds.bottom = parent.getHeight() - parent.getPaddingBottom() - sizeProvider.getBottomSize(position, parent) + transitionY;

        int dividerSize = getDividerSize(position, parent);

        if (mDividerType == DividerType.DRAWABLE) { // draw with drawable
            // Example with child right 300, leftMargin 8 and size 4: inside the item the rectangle
            // is 304..308, and outside it is 308..312.
            if (mPositionInsideItem) {
                bounds.right = child.getRight() + params.leftMargin + transitionX;
                bounds.left = bounds.right - dividerSize;
            } else {
                bounds.left = child.getRight() + params.leftMargin + transitionX;
                bounds.right = bounds.left + dividerSize;
            }
        } else { // draw with paint
            // The stroke is centered on this x, so a half-size shift keeps it inside or outside
            // the item; with the numbers above, left is 306 inside or 310 outside.
            if (mPositionInsideItem) {
                bounds.left = child.getRight() + params.leftMargin - dividerSize / 2 + transitionX;
            } else {
                bounds.left = child.getRight() + params.leftMargin + dividerSize / 2 + transitionX;
            }
            bounds.right = bounds.left;
        }
        // Every bound computed is logged at error level under the tag divlog.
        Log.e("divlog","getDividerBound>>params.leftMargin:"+params.leftMargin+";params.rightMargin:"+params.rightMargin+";transitionX:"+transitionX);
        Log.e("divlog","getDividerBound>>position:"+position+";dividerSize:"+dividerSize+";bounds:left:"+bounds.left+";top:"
                + bounds.top+";right:"+bounds.right+";bottom:"+bounds.bottom);
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Inside the item the divider overlaps the child, so no offset is needed; otherwise the
        // right offset equals the divider width.
        if (mPositionInsideItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, getDividerSize(position, parent), 0);
        }
    }
    /**
     * The first non-null of the paint, size and drawable providers sets the size, and at least one must be set or this
     * throws. Stroke width is truncated to int. A drawable's intrinsic width is -1 when it has no
     * intrinsic size.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        int size;
        if (mPaintProvider != null) {
            size = (int) mPaintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (mSizeProvider != null) {
            size = mSizeProvider.dividerSize(position, parent);
        } else if (mDrawableProvider != null) {
            Drawable divider = mDrawableProvider.drawableProvider(position, parent);
            size = divider.getIntrinsicWidth();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return size;
    }

}
