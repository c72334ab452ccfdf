/*
 * Shows the signed-in user's liked users as a paged pull-to-refresh list and lets a long press
 * cancel a like. Pulling down reloads from page 1 and pulling up appends the next page. The
 * activity and ILikeListAdapter share one list: loadLikedUsers fills it and the adapter draws it.
 * A successful unlike posts EVENT_LIKE_CHANGED on the EventBus, and onEventMainThread answers it
 * by reloading page 1.
 */
package com.zalratec.finding.personal.ilike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewUtils;
import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.MyLikedListNetBean;
import com.zalratec.finding.net.bean.MyLikedMainBean;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ILikeListActivity extends BaseActivity implements ILikeListAdapter.ItemLongClickListener {

    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.pull_refresh_list)
    PullToRefreshListView pullRefreshList;

    ILikeListAdapter adapter;

    /**
     * Same instance given to the adapter, so it is only cleared or appended in place and then
     * announced with notifyDataSetChanged; replacing it would leave the adapter drawing the old
     * list.
     */
    List<MyLikedListNetBean> likedList;

    MyLikedMainBean mainBean;

    /**
     * One-based number of the page last requested; loadLikedUsers moves it before each request and
     * steps it back when the request fails.
     */
    private int page = 1;

    private int pageSize = AppConstants.defaultPageSize;

    private CommonDialog cancelDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupRequestHelper();
        // Creates likedList and the adapter, so it must run before loadLikedUsers, which clears
        // and fills that list.
        initViews();
        loadLikedUsers(true);
    }



    /**
     * Network calls in this activity go through this helper, which carries the activity as
     * context, request tag and callback.
     */
    private void setupRequestHelper() {
        requestHelper = new RequestConfig();
        requestHelper.setContext(this);
        requestHelper.setTag(this);
        requestHelper.setCallback(this);
    }

    private void initViews() {
        titleView.setText(App.getAppContext().getString(R.string.ilike_tv_tittle));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PullToRefreshListViewUtils.initListView(pullRefreshList);
        // Starts with both pull directions on; after each page loads, onResult narrows it to
        // pull-down only when the server reports no more data.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        likedList = new ArrayList<>();
        adapter = new ILikeListAdapter(this, likedList, this);
        pullRefreshList.setAdapter(adapter);

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadLikedUsers(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadLikedUsers(false);
            }
        });
    }

    /**
     * With isRefresh true it drops all rows and starts again at page 1; otherwise it asks for page
     * + 1 and the new rows are appended to the existing ones.
     */
    private void loadLikedUsers(boolean isRefresh) {
        if (isRefresh) {
            // Clearing and notifying before the request empties the screen at once, so stale rows
            // are never mixed with the fresh first page.
            likedList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
        } else {
            page++;
        }

        ServerApi.loadLikedUsers(requestHelper, page, pageSize, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {
                // Both callbacks end the refresh indicator first, so the pull gesture never stays
                // stuck in its loading state.
                pullRefreshList.onRefreshComplete();
                if (errorCode == NetCode.CODE_TOKEN_EXPIRED) {
                    showNetErrorPage();
                } else {
                    showPageError("");
                }
                // Undoes the step taken before the request: a failed pull-up from page 2 to 3
                // returns to 2, so the next pull-up asks for 3 again. After a failed refresh page
                // is 0, and the next pull-up raises it back to 1.
                page--;
            }

            @Override
            public void onResult(Object o) {
                pullRefreshList.onRefreshComplete();
                // A null result only shows a toast; the rows and the pull mode stay as they were.
                if (o == null) {
                    ToastUtil.showLong(App.getAppContext().getString(R.string.nomore_datas));
                } else {
                    mainBean = (MyLikedMainBean) o;
                    // A null or empty page shows the empty-state message; a page with rows appends
                    // them and shows the normal content.
                    if (mainBean.getUserLikeList() != null && mainBean.getUserLikeList().size() > 0) {
                        likedList.addAll(mainBean.getUserLikeList());
                        showPageCorrect();
                    } else {
                        showPageEmpty(getString(R.string.you_no_liked_seller_to_find));
                    }
                    adapter.notifyDataSetChanged();

                    if (mainBean.hasMoreData()) {
                        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_like_list;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ILikeListActivity.class);
    }

    /**
     * Dismisses any dialog still on screen before building a new one, so only one confirm dialog
     * exists at a time.
     */
    private void showCancelLikeDialog(final String orderId) {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        cancelDialog = new CommonDialog(this);
        cancelDialog.setContent(App.getAppContext().getString(R.string.ilike_is_cancel_like));
        cancelDialog.setCancelText(App.getAppContext().getString(R.string.no));
        cancelDialog.setOkText(App.getAppContext().getString(R.string.yes));
        cancelDialog.setListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The row is not removed here. Success posts EVENT_LIKE_CHANGED, and this activity
                // handles that event by reloading from page 1. Failure only shows a toast.
                ServerApi.unlikeUser(requestHelper, orderId, new EventListener() {
                    @Override
                    public void onStatus(String err, int errorCode) {
                        ToastUtil.showShort(getString(R.string.cancel_like_failed));
                    }

                    @Override
                    public void onResult(Object o) {
                        ToastUtil.showShort(getString(R.string.cancel_like_success));
                        //notify UI
                        EventBus.getDefault().post(new EventMessage(EventType.EVENT_LIKE_CHANGED));
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        cancelDialog.show();
    }

    @Override
    public void onItemLongClick(int position, String orderId) {
        // Rows whose user id is blank get no dialog, so unlikeUser is never called without an id.
        if (!StringUtil.isBlank(orderId)) {
            showCancelLikeDialog(orderId);
        }
    }

    @Override
    public void execute() {
        super.execute();
        // Shows the loading page, then reloads from the first page.
        showPageLoading();
        loadLikedUsers(true);
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            // Any other screen that posts this event also makes this list reload from page 1.
            case  EVENT_LIKE_CHANGED:
                loadLikedUsers(true);
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }
}
