// Stand-in for the Baidu map SDK's MapView (map tiles can't be had): a plain layout that draws the
// markers' pictures at their positions, holds the shown info window's view above its position,
// pans the map on a drag and hands a tap on a marker to the marker click listener. It reports the
// map loaded once it first has a size.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final int touchSlop;
    private boolean loaded;
    private boolean dragging;
    private float downX, downY, lastX, lastY;

    public MapView(Context context) {
        this(context, new BaiduMapOptions());
    }

    /**
     * The options are ignored: no scale or zoom controls are drawn, whatever the options ask. The
     * SDK's MapView shows or hides those controls according to these switches.
     */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    // 不画瓦片, 无需暂停或恢复
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only drops the overlays and the info window, whereas the SDK's onDestroy also frees the map
     * itself.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (map.mapLoadedCallback != null) {
                        map.mapLoadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null) {
            View v = window.view;
            Point p = map.getProjection().toScreenLocation(window.position);
            int l = p.x - v.getMeasuredWidth() / 2;
            int t = p.y + window.yOffset - v.getMeasuredHeight();
            v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
        }
    }

    private List<Marker> markersByZIndex() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.zIndex - b.zIndex;
            }
        });
        return markers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : markersByZIndex()) {
            Point p = map.getProjection().toScreenLocation(marker.position);
            canvas.drawBitmap(marker.icon.bitmap, p.x - marker.icon.bitmap.getWidth() / 2, p.y - marker.icon.bitmap.getHeight(), null);
        }
    }

    private Marker markerAt(float x, float y) {
        List<Marker> markers = markersByZIndex();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point p = map.getProjection().toScreenLocation(marker.position);
            int w = marker.icon.bitmap.getWidth();
            int h = marker.icon.bitmap.getHeight();
            if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Only one-finger drags and taps are handled here. The pinch and double-tap gestures that
        // zoom the SDK's map do nothing.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.notifyStatus(0);
                }
                if (dragging) {
                    // 拖动: 手指下的地点跟着手指走
                    Point centre = new Point(getWidth() / 2 - Math.round(x - lastX), getHeight() / 2 - Math.round(y - lastY));
                    map.moveTo(map.getProjection().fromScreenLocation(centre), 0);
                    map.notifyStatus(1);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.notifyStatus(2);
                } else {
                    Marker marker = markerAt(x, y);
                    if (marker != null && map.markerClickListener != null) {
                        map.markerClickListener.onMarkerClick(marker);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
