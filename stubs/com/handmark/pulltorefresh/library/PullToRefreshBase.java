// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library), which no
// registry serves: a vertical layout holding a label above and below the refreshable view; pulling
// past the label's height at the top (or bottom) of the content and letting go starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pulling moves the content at once with scrollTo and reset snaps it straight back, where the
 * library animates both with a smooth scroll; the labels are plain text, where the library shows
 * loading layouts with an image and a progress indicator.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    // 标签文字: 下拉/上拉, 松开, 刷新中 (PullToRefreshListViewUtils.initListView 可改)
    String[] startLabels = {"Pull to refresh", "Release to refresh", "Loading..."};
    String[] endLabels = {"Pull to load", "Release to load", "Loading..."};

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int labelHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener2<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;
    private float downY;
    private boolean dragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes of the library such as ptrMode are not read here, unlike the library, so
     * the mode stays PULL_FROM_START until setMode is called.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        labelHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = makeLabel(context);
        footerView = makeLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        // 布局属性也给了内部列表; 可见性只由外层控制
        refreshableView.setVisibility(VISIBLE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
        // 标签在可见区之外, 拉动时滚入
        setPadding(0, -labelHeight, 0, -labelHeight);
    }

    private TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * A refresh starts only from a drag here; there is no setRefreshing to start one from code as
     * in the library.
     */
    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void onRefreshComplete() {
        if (state != State.RESET) {
            setState(State.RESET);
        }
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullEventListener = listener;
    }

    private boolean readyForStart() {
        return mode.canStart() && !refreshableView.canScrollVertically(-1);
    }

    private boolean readyForEnd() {
        return mode.canEnd() && !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && readyForStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    dragging = true;
                } else if (dy < -touchSlop && readyForEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    dragging = true;
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return readyForStart() || readyForEnd();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                // 阻尼: 手指移动两格, 标签移动一格
                int pull = Math.round((ev.getY() - downY) / 2);
                pull = currentMode == Mode.PULL_FROM_START ? Math.max(pull, 0) : Math.min(pull, 0);
                scrollTo(0, -pull);
                State next = Math.abs(pull) >= labelHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (next != state) {
                    setState(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // Releasing past the threshold enters REFRESHING even when no refresh listener is
                // set, whereas the library resets in that case.
                setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                return true;
        }
        return false;
    }

    private void setState(State newState) {
        state = newState;
        boolean start = currentMode == Mode.PULL_FROM_START;
        String[] labels = start ? startLabels : endLabels;
        TextView label = start ? headerView : footerView;
        switch (newState) {
            case RESET:
                scrollTo(0, 0);
                break;
            case PULL_TO_REFRESH:
                label.setText(labels[0]);
                break;
            case RELEASE_TO_REFRESH:
                label.setText(labels[1]);
                break;
            case REFRESHING:
                label.setText(labels[2]);
                scrollTo(0, start ? -labelHeight : labelHeight);
                break;
        }
        if (pullEventListener != null) {
            pullEventListener.onPullEvent(this, newState, currentMode);
        }
        if (newState == State.REFRESHING && refreshListener != null) {
            if (start) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
