/*
 * Provides the base decoration that draws one divider per visible list item. Subclasses choose
 * where each divider sits through getDividerBound and how much space the item gets through
 * setItemOffsets. The Builder collects the paint, color, size or drawable providers, and the
 * constructor copies them and fixes one DividerType for the decoration's lifetime. onDraw then
 * asks the subclass for each child's bounds and draws either the drawable or a vertical line along
 * the bounds' left edge.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线的基类：子类给出每项分割线的位置（getDividerBound）和留出的空白（setItemOffsets），
 * 这里按 Builder 设置的画笔、颜色+粗细或 drawable 把它画出来。线条沿区域左边竖直画。
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Chooses which provider onDraw uses. It is set once in the constructor.
     */
    public enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    public interface DividerSizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    protected DividerType mDividerType;
    protected PaintProvider mPaintProvider;
    protected ColorProvider mColorProvider;
    protected DrawableProvider mDrawableProvider;
    protected DividerSizeProvider mSizeProvider;
    protected boolean mPositionInsideItem;
    /**
     * Created only for the COLOR type and reused for every item, with its color and stroke width
     * overwritten before each line.
     */
    private Paint mPaint;

    protected FlexibleDividerDecoration(Builder builder) {
        mPaintProvider = builder.mPaintProvider;
        mColorProvider = builder.mColorProvider;
        mDrawableProvider = builder.mDrawableProvider;
        mSizeProvider = builder.mSizeProvider;
        mPositionInsideItem = builder.mPositionInsideItem;
        // When several providers are set, the paint provider wins over color, and color wins over
        // drawable. The decoration falls back to DRAWABLE only when neither paint nor color is
        // set.
        if (mPaintProvider != null) {
            mDividerType = DividerType.PAINT;
        } else if (mColorProvider != null) {
            mDividerType = DividerType.COLOR;
            mPaint = new Paint();
        } else {
            mDividerType = DividerType.DRAWABLE;
        }
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children with no adapter position get no divider; this happens, for example, to a
            // view that is animating out after removal.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            switch (mDividerType) {
                case DRAWABLE:
                    Drawable drawable = mDrawableProvider.drawableProvider(position, parent);
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                    break;
                case PAINT:
                    // The line runs from (left, top) to (left, bottom), so bounds.right is ignored
                    // and only the bounds' height matters.
                    c.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom, mPaintProvider.dividerPaint(position, parent));
                    break;
                case COLOR:
                    mPaint.setColor(mColorProvider.dividerColor(position, parent));
                    // The stroke width comes from the size provider, so a COLOR decoration needs
                    // setHeight; checkBuilderParams enforces this.
                    mPaint.setStrokeWidth(mSizeProvider.dividerSize(position, parent));
                    c.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom, mPaint);
                    break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position is passed through unchecked, so subclasses may receive
        // RecyclerView.NO_POSITION here.
        setItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
    }

    /**
     * The self-typed parameter T lets subclass builders chain setColor and setHeight and still get
     * their own builder type back.
     */
    public static class Builder<T extends Builder> {
        protected Context mContext;
        private PaintProvider mPaintProvider;
        private ColorProvider mColorProvider;
        private DrawableProvider mDrawableProvider;
        private DividerSizeProvider mSizeProvider;
        private boolean mPositionInsideItem;

        public Builder(Context context) {
            mContext = context;
        }

        /** 分割线颜色，粗细由 setHeight 给出 */
        @SuppressWarnings("unchecked")
        public T setColor(final int color) {
            // Each color or size setter wraps its constant in a provider that returns the same
            // value for every position.
            mColorProvider = new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            };
            return (T) this;
        }

        /** 分割线粗细（像素） */
        @SuppressWarnings("unchecked")
        public T setHeight(final int height) {
            mSizeProvider = new DividerSizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return height;
                }
            };
            return (T) this;
        }

        /** 颜色需要粗细；画笔、颜色、drawable 至少要有一样 */
        protected void checkBuilderParams() {
            // A subclass build step is expected to call this before constructing the decoration,
            // so that a bad configuration fails when it is built rather than while drawing.
            if (mColorProvider != null && mSizeProvider == null) {
                throw new IllegalArgumentException("color needs a height");
            }
            if (mPaintProvider == null && mColorProvider == null && mDrawableProvider == null) {
                throw new IllegalArgumentException("no paint, color or drawable");
            }
        }
    }
}
