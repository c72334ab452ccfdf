/*
 * Shows three order tabs, each backed by its own OrderListFragment child held in
 * R.id.fragment_container. A tab click goes through onClick, which moves the bold text and
 * underline to the clicked button and calls showOrderList with 1, 2 or 3. showOrderList hides the
 * other two children, creates the requested one on first use and shows it, all in one transaction.
 * Children are tagged order_list_1 to order_list_3, and onViewCreated looks them up by those tags
 * so children the FragmentManager restored are reused.
 */
package com.zalratec.finding.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.home.base.BaseHomeFragment;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首页 订单Fragment 类
 */
public class HomeOrderFragment extends BaseHomeFragment implements View.OnClickListener{

    @ViewInject(R.id.status_bar_view)
    View statusBarView;
    @ViewInject(R.id.in_order_tv)
    private Button inOrderTv;
    @ViewInject(R.id.done_order_tv)
    private Button doneOrderTv;
    @ViewInject(R.id.comm_in_order_tv)
    private Button commInOrderTv;

    @ViewInject(R.id.comm_in_order_buttom_line)
    private View commInOrderLine;
    @ViewInject(R.id.in_order_buttom_line)
    private View inOrderLine;
    @ViewInject(R.id.done_order_buttom_line)
    private View doneOrderLine;

    /**
     * Null until the child is found by tag in onViewCreated or created in showOrderList; a
     * non-null value means it has been added to the container.
     */
    private OrderListFragment inOrderFragment;
    private OrderListFragment doneOrderFragment;
    private OrderListFragment commInOrderFragment;
    private FragmentManager childFragmentManager;
    /**
     * The currently highlighted tab and its underline. Both are null until the first click, and
     * onClick resets them before styling the new tab.
     */
    private TextView selectedTab;
    private View selectedLine;
    /**
     * Cleared the first time the page becomes visible so the simulated tab clicks run only once.
     */
    private boolean initialSelectPending = true;
    @Override
    protected int getTypeId() {
        return 21;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The tab event is logged on every change to visible, not just the first.
        if (visible) {
            AppLogger.logEvent(getActivity(), LogEnum.LOG_TAB_DEAL);
        }
        
        if (visible && initialSelectPending) {
            initialSelectPending = false;
            // The flag is already cleared at this point, so if the views are not injected yet, the
            // simulated clicks are skipped and are not tried again later.
            if (inOrderTv != null) {
                // Clicking done (2), then in (1), then comm (3) makes showOrderList create and
                // commit all three list fragments, so each starts its own load. It also leaves the
                // comm tab selected and its list shown.
                doneOrderTv.performClick();
                inOrderTv.performClick();
                commInOrderTv.performClick();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_order_fragment;
    }


    @Override
    protected void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(inflater, container, savedInstanceState);
        // These tags must match the ones used in showOrderList; otherwise restored children would
        // stay in the container and new ones would be added beside them.
        childFragmentManager = getChildFragmentManager();
        inOrderFragment = (OrderListFragment) childFragmentManager.findFragmentByTag("order_list_1");
        doneOrderFragment = (OrderListFragment) childFragmentManager.findFragmentByTag("order_list_2");
        commInOrderFragment = (OrderListFragment) childFragmentManager.findFragmentByTag("order_list_3");
        initViews();
    }

    private void initViews() {
        // With a translucent status bar, the placeholder view is stretched to the status bar
        // height so the tab row sits below it.
        if(DeviceInfo.isStatusBarTranslucent(getActivity())) {
            statusBarView.getLayoutParams().height = DeviceInfo.getStatusBarHeight(getActivity());
        }

        inOrderTv.setOnClickListener(this);
        doneOrderTv.setOnClickListener(this);
        commInOrderTv.setOnClickListener(this);
        commInOrderTv.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        // isPageShowing is only set to true here, and only when the order tab is the current page;
        // it is set before super.onResume() runs.
        if(AppConstants.currentPage == AppConstants.orderTabIndex){
            isPageShowing = true;
        }

        super.onResume();

    }


    @Override
    public void onClick(View v) {
        // The previous tab's selection, bold text and underline are undone before the clicked one
        // is styled, so only one tab looks selected.
        if (selectedTab != null){
            selectedTab.setSelected(false);
            selectedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (selectedLine != null){
            selectedLine.setVisibility(View.INVISIBLE);
        }

        // Button ids map to list numbers: comm to 3, in to 1 and done to 2. An id outside these
        // cases leaves no tab styled, while selectedTab and selectedLine keep their old values.
        switch (v.getId()){
            case R.id.comm_in_order_tv:
                AppLogger.logEvent(getActivity(), LogEnum.LOG_COMM_IN_ORDER);
                commInOrderTv.setSelected(true);
                commInOrderTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                commInOrderLine.setVisibility(View.VISIBLE);
                selectedTab = commInOrderTv;
                selectedLine = commInOrderLine;

                showOrderList(3);
                break;
            case R.id.in_order_tv:
                AppLogger.logEvent(getActivity(), LogEnum.LOG_IN_ORDER);
                inOrderTv.setSelected(true);
                inOrderTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                inOrderLine.setVisibility(View.VISIBLE);
                selectedTab = inOrderTv;
                selectedLine = inOrderLine;

                showOrderList(1);
                break;
            case R.id.done_order_tv:
                AppLogger.logEvent(getActivity(), LogEnum.LOG_DONE_ORDER);
                doneOrderTv.setSelected(true);
                doneOrderTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                doneOrderLine.setVisibility(View.VISIBLE);
                selectedTab = doneOrderTv;
                selectedLine = doneOrderLine;

                showOrderList(2);
                break;
        }
    }
    private void showOrderList(int i){

        // No transaction is started once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        final FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // Any number other than 1 or 2 takes the last branch and shows the comm list.
        if (i == 1){
            if (doneOrderFragment != null){
                transaction.hide(doneOrderFragment);
            }
            if (commInOrderFragment != null){
                transaction.hide(commInOrderFragment);
            }
            // Created lazily. OrderListFragment.onCreate reads the order_type argument to pick
            // which orders to load, and the tag lets onViewCreated find the child again.
            if (null == inOrderFragment) {
                inOrderFragment = new OrderListFragment();
                final Bundle args = new Bundle();
                args.putInt("order_type", 1);
                inOrderFragment.setArguments(args);
                transaction.add(R.id.fragment_container, inOrderFragment, "order_list_1");
            }
            transaction.show(inOrderFragment).commit();
        }
        else if (i == 2){
            if (inOrderFragment != null){
                transaction.hide(inOrderFragment);
            }
            if (commInOrderFragment != null){
                transaction.hide(commInOrderFragment);
            }
            if (null == doneOrderFragment) {
                doneOrderFragment = new OrderListFragment();
                final Bundle args = new Bundle();
                args.putInt("order_type", 2);
                doneOrderFragment.setArguments(args);
                transaction.add(R.id.fragment_container, doneOrderFragment, "order_list_2");
            }
            transaction.show(doneOrderFragment).commit();
        }
        else{
            if (inOrderFragment != null){
                transaction.hide(inOrderFragment);
            }
            if (doneOrderFragment != null){
                transaction.hide(doneOrderFragment);
            }
            if (null == commInOrderFragment) {
                commInOrderFragment = new OrderListFragment();
                final Bundle args = new Bundle();
                args.putInt("order_type", 3);
                commInOrderFragment.setArguments(args);
                transaction.add(R.id.fragment_container, commInOrderFragment, "order_list_3");
            }
            transaction.show(commInOrderFragment).commit();
        }
    }
}
