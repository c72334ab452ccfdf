/*
 * Second step of posting a demand. It takes the step-one DemandSubmitParams from a Bundle, lets
 * the user choose a service time in a dialog and a location in DetailedAddressActivity, and reads
 * a typed detail address. postDemand builds a fresh DemandSubmitParams from these and submits it
 * through NetReqManager.submitDemand. On success it opens DemandFinishActivity and finishes; on
 * failure it shows either a login dialog or a message. The step-one data comes from updateData
 * when that is called before the view is created, and from getArguments otherwise.
 */
package com.zalratec.finding.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefersUtil;
import com.zalratec.finding.R;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.TimeUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.location.DetailedAddressActivity;
import com.zalratec.finding.location.bean.LocationInfo;
import com.zalratec.finding.market.DemandFinishActivity;
import com.zalratec.finding.market.view.DemandEditEntry;
import com.zalratec.finding.market.view.SelectServiceTimeDialog;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.wrapper.DemandSubmitParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DemandPostStepTwoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by both factory methods and by postDemand, which reads the step-one parameters back
     * under this key.
     */
    private static final String KEY_POST_PARAMS_KEY = "postParams";

    /**
     * Matched in onActivityResult to recognise the address picker's result.
     */
    private static final int REQUEST_CODE_ADDRESS = 1;

    @Override
    protected int getContentView() {
        return R.layout.demand_post_step_two_fragment;
    }

    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.ll_right_btn)
    private View ll_right_btn;

    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.et_detail_address)
    private EditText et_detail_address;

    @ViewInject(R.id.ll_address)
    private View ll_address;

    @ViewInject(R.id.entry_time)
    private DemandEditEntry entry_time;

    /**
     * Stays null until an address is picked. postDemand fills it from the stored coordinates if it
     * is still null.
     */
    private LocationInfo mLocationInfo;

    /**
     * Null means either no time chosen yet or the "agree with seller" option; otherwise it holds
     * the dialog's date string.
     */
    private String mSerDate;

    public static DemandPostStepTwoFragment newInstanceForPost(Context context, DemandSubmitParams reqParams) {
        DemandPostStepTwoFragment fragment = new DemandPostStepTwoFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_POST_PARAMS_KEY, reqParams);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the same argument shape as newInstanceForPost without creating a fragment, in the
     * form updateData expects.
     */
    public static Bundle newBundleForPost(DemandSubmitParams reqParams) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_POST_PARAMS_KEY, reqParams);
        return args;
    }

    private Bundle mBundleDatas = null;

    private boolean isUpdatedData = false;


    /**
     * Setting the flag stops onCreateViewFinish from replacing these data with the fragment
     * arguments.
     */
    public void updateData(Bundle datas) {
        isUpdatedData = true;
        mBundleDatas = datas;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentView(), container, false);
        // Setting even a null click listener makes the root view clickable, so touches on empty
        // areas are consumed here instead of reaching views underneath.
        rootView.setOnClickListener(null);
        // Fills the @ViewInject fields from rootView; this must run before onCreateViewFinish,
        // because initView uses those fields.
        ViewUtils.inject(this, rootView);
        onCreateViewFinish(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void onCreateViewFinish(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewFinish(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are used only when updateData has not already supplied data.
        if (!isUpdatedData) {
            updateData(bundle);
        }
        initView();
    }

    private void initView() {
        tv_back.setOnClickListener(this);
        ll_right_btn.setOnClickListener(this);
        tv_title.setText(getString(R.string.post_demand_title));
        tv_right_btn.setText(getString(R.string.demand_post));

        et_detail_address.clearFocus();

        entry_time.icon(R.drawable.icon_time).title(App.getAppContext().getString(R.string.time_colon)).subTitle(getString(R.string.demand_time_input_hint))
                .click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {  //选择服务时间
                        // The dialog is given the current mSerDate so it can start from the
                        // earlier choice.
                        SelectServiceTimeDialog dialog = new SelectServiceTimeDialog(getActivity(), mSerDate, new SelectServiceTimeDialog.ResultLinstener() {
                            @Override
                            public void onReslut(String serDate) {
                                // The "agree with seller" choice is stored as null, so no service
                                // date is sent, but its label is still shown in the entry.
                                if (getActivity().getResources().getString(R.string.deal_agree_with_seller).equals(serDate)) {// 和卖家协商
                                    mSerDate = null;
                                } else {
                                    mSerDate = serDate;
                                }
                                entry_time.subTitle(serDate);
                            }
                        });
                        dialog.show();
                    }
                });

        tv_address.setText(getString(R.string.demand_address_input_hint));
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 详细地址
                startActivityForResult(DetailedAddressActivity.newIntent(getActivity(), null), REQUEST_CODE_ADDRESS);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onClickBack();
                break;
            case R.id.ll_right_btn:
                postDemand();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so cancelling the picker keeps the earlier location.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:
                    // A missing "demand_bean" extra sets mLocationInfo to null and leaves the
                    // label as it was; submitting then falls back to the stored coordinates.
                    mLocationInfo = (LocationInfo) data.getSerializableExtra("demand_bean");
                    if (mLocationInfo != null) {
                        tv_address.setText(mLocationInfo.getLocation());
                    }
                    break;
            }
        }
    }

    private void postDemand() {
        // A missing bundle and missing step-one parameters both lead to the same message asking
        // the user to go back a step.
        if (mBundleDatas == null) {
            ToastUtils.showLong(App.getAppContext().getString(R.string.demand_error_goback_previous_step));
        } else {
            DemandSubmitParams reqParams1 = (DemandSubmitParams) mBundleDatas.getSerializable(KEY_POST_PARAMS_KEY);
            if (reqParams1 == null) {
                ToastUtils.showLong(App.getAppContext().getString(R.string.demand_error_goback_previous_step));
            } else {
                // The time is checked only when one was chosen. An invalid time returns before the
                // loading dialog is shown, so there is nothing to dismiss.
                if (!StringUtil.isEmpty(mSerDate)) {
                    if (!TimeUtil.isValidDealTime(mSerDate)) {
                        ToastUtils.showLong(App.getAppContext().getString(R.string.demand_time_too_old));
                        return;
                    }
                }
                //未选地址时默认为当前地址
                if (mLocationInfo == null) {
                    // The fallback location has empty name strings and takes its coordinates from
                    // the longitude and latitude saved in app preferences.
                    mLocationInfo = new LocationInfo("", "", Double.valueOf(AppPrefersUtil.ins(getActivity()).getLon()),
                            Double.valueOf(AppPrefersUtil.ins(getActivity()).getLat()));
                }
                showLoadingDialog();
                // A new parameter object is built; only the content and media list are copied from
                // step one, and everything else comes from this screen.
                DemandSubmitParams reqParams = new DemandSubmitParams();
                reqParams.setContent(reqParams1.getContent());
                reqParams.setServiceDate(mSerDate);

                String detailAddress = et_detail_address.getText().toString();

                if (mLocationInfo != null) {
                    reqParams.setAddress(mLocationInfo.getLocation());
                    reqParams.setLat(mLocationInfo.getLatitude());
                    reqParams.setLon(mLocationInfo.getLongitude());
                }
                // The detail address is sent as typed, even when it is empty.
                reqParams.setAddressDetail(detailAddress);

                reqParams.setMediaList(reqParams1.getMediaList());

                NetReqManager.submitDemand(getActivity(), reqParams, new UICallBack() {
                    @Override
                    public void onLoadingFailure(String err, int errorCode) {
                        dismissLoadingDialog();
                        // An invalid login token and a forbidden user both show the login dialog;
                        // any other error shows the server message, or a generic failure text if
                        // that message is empty.
                        if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                            showLoginInvalidateDialog(errorCode);
                        } else {
                            if (StringUtil.isEmpty(err)) {
                                ToastUtils.showLong(App.getAppContext().getString(R.string.demand_submit_failed));
                            } else {
                                ToastUtils.showLong(err);
                            }
                        }
                    }

                    @Override
                    public void onLoadingSuccess(Object o) {
                        dismissLoadingDialog();
                        ToastUtils.showLong(App.getAppContext().getString(R.string.demand_submit_sucess));
                        // Opens the finish screen first, then closes this screen.
                        Intent intent = new Intent(getActivity(), DemandFinishActivity.class);
                        getActivity().startActivity(intent);
                        finish();
                    }
                });
            }
        }

    }

    /**
     * If a fragment tagged demandPostNextStepFragment is in the activity's fragment manager,
     * popping the back stack returns to the previous fragment; otherwise the screen closes.
     */
    public void onClickBack() {
        Fragment newFragment = getActivity().getSupportFragmentManager().findFragmentByTag("demandPostNextStepFragment");
        if (newFragment != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
