// Stand-in for the app's own helper inside the PullToRefresh library package (not part of the
// upstream library): gives a pull-to-refresh view its Chinese labels.
package com.handmark.pulltorefresh.library;

public class PullToRefreshListViewUtils {

    public static void initListView(PullToRefreshBase<?> refreshView) {
        refreshView.startLabels = new String[]{"下拉刷新", "松开刷新", "正在刷新..."};
        refreshView.endLabels = new String[]{"上拉加载更多", "松开加载", "正在加载..."};
    }
}
