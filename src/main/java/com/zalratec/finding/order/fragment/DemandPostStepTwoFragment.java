/*
 * Second step of posting a demand: collects an optional service time and an address, merges them
 * with the title, body and media carried from step one, and submits through
 * ServerApi.submitDemand. Step-one params arrive as a Bundle under the key "postParams", either
 * through setArgs or, if that was not called, from the fragment arguments read in onViewCreated.
 * The address returns from DetailedAddressActivity via onActivityResult with request code 1, and
 * the time from ServiceTimeDialog; both sit in fields that initView and submitDemand read. On
 * success an EventBus message is posted and a dialog is shown whose dismissal closes the page.
 */
package com.zalratec.finding.order.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.customview.dialog.CommonPicDialog;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.DateUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.location.DetailedAddressActivity;
import com.zalratec.finding.location.bean.LocationInfo;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.wrapper.DemandSubmitParams;
import com.zalratec.finding.order.dialog.ServiceTimeDialog;
import com.zalratec.finding.order.view.DemandEditEntry;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Title:提需求第二步 Fragment
 */
public class DemandPostStepTwoFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_right_btn)
    private TextView rightButton;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.entry_time)
    private DemandEditEntry dateEntry;

    @ViewInject(R.id.ll_address)
    private View addressLayout;
    
    @ViewInject(R.id.tv_address)
	private TextView addressText;
    
    @ViewInject(R.id.et_detail_address)
	private EditText detailAddressEdit;
    
    /**
     * Null until an address is picked; submitDemand fills it with the stored coordinates if it is
     * still null.
     */
    private LocationInfo locationInfo;
    
    /**
     * Null means no specific time; it stays null when the "agree with the other user" option is
     * picked.
     */
    private String serviceDate;

    /**
     * 提需求第一步传递过来的参数
     */
    private Bundle postArgs = null;
    /**
     * Records that setArgs was called so onViewCreated does not overwrite those args with
     * getArguments().
     */
    private boolean argsSet = false;

    @Override
    protected int getLayoutId() {
        return R.layout.demand_post_step_two_fragment;
    }

    public static DemandPostStepTwoFragment newInstance(Context context , DemandSubmitParams reqParams) {
        DemandPostStepTwoFragment f = new DemandPostStepTwoFragment();
        Bundle args = new Bundle();
        args.putSerializable("postParams" , reqParams);
        f.setArguments(args);
        return f;
    }

    /**
     * Builds the same "postParams" bundle newInstance uses, for callers that hand it to an
     * existing instance through setArgs.
     */
    public static Bundle createArguments(DemandSubmitParams reqParams){
        Bundle args = new Bundle();
        args.putSerializable("postParams" , reqParams);
        return args;
    }
    
    /**
     * Only stores the bundle; submitDemand reads it at submit time, so this may be called before
     * or after the view exists.
     */
    public void setArgs(Bundle datas){
        argsSet = true;
        postArgs = datas;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setOnClickListener, even with null, makes the root clickable, so taps on empty areas are
        // consumed instead of reaching views behind this fragment.
        rootView = inflater.inflate(getLayoutId(), container, false);
        rootView.setOnClickListener(null);
        // ViewUtils.inject fills the @ViewInject fields; it must run before onViewCreated because
        // initView dereferences them.
        ViewUtils.inject(this, rootView);
        onViewCreated(inflater, container, savedInstanceState);
        return rootView;
    }
    
    @Override
    protected void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(inflater, container, savedInstanceState);

        // If there are no arguments and setArgs was never called, postArgs stays null and
        // submitDemand shows the go-back toast.
        Bundle bundle = getArguments();
        if(!argsSet){
            setArgs(bundle);
        }

        initView();
    }

    private void initView() {
        backView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setText(getString(R.string.post_demand_step_second_title));
        rightButton.setText(getString(R.string.demand_post_done));

        detailAddressEdit.clearFocus();

        dateEntry.setIconResource(R.drawable.icon_time)
                .setTitle(App.getAppContext().getString(R.string.time_colon))
                .setEntryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog receives the current serviceDate along with the listener that
                        // stores the pick.
                        ServiceTimeDialog dlg = new ServiceTimeDialog(getActivity(), serviceDate, new ServiceTimeDialog.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String time) {
                                // The "agree with the other user" text clears serviceDate so no
                                // time is sent, yet that text is still shown as the subtitle
                                // because updateDateText gets the raw string.
                                if (getActivity().getResources().getString(R.string.deal_agree_with_oppo_user).equals(time)) {
                                    serviceDate = null;
                                } else {
                                    serviceDate = time;
                                }
                                updateDateText(time);
                            }
                        });
                        dlg.show();
                    }
                });
        // Runs on each view creation; serviceDate and locationInfo live in fields, so a recreated
        // view shows earlier choices, and null values show the hints.
        updateDateText(serviceDate);
        updateAddressView();

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match the case in onActivityResult.
                startActivityForResult(DetailedAddressActivity.newIntent(getActivity(), null), 1);
            }
        });
    }
    
    private void updateDateText(String serDate){
    	// Blank means no time chosen: show the hint with the light title colour; otherwise show
    	// the chosen text in dark.
    	if (StringUtil.isBlank(serDate)) {
			dateEntry.setSubTitle(App.getAppContext().getString(R.string.demand_time_input_hint))
					.setTitleColor(R.color.gray_light);
		} else {
			dateEntry.setSubTitle(serDate).setTitleColor(R.color.gray_dark);
		}
    }
    
    /**
     * With a location, a non-blank location text is shown dark, otherwise the hint in light; a
     * non-blank detail fills the edit box, otherwise the box is only made visible, keeping any
     * typed text. With no location only the hint is shown.
     */
    private void updateAddressView() {
		if (locationInfo != null) {
			if (!StringUtil.isBlank(locationInfo.getLocation())) {
				addressText.setText(locationInfo.getLocation());
				addressText.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_dark));
			} else {
				addressText.setText(App.getAppContext().getString(R.string.demand_address_input_hint));
				addressText.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_light));
			}
			if (!StringUtil.isBlank(locationInfo.getAddressDatail())) {
				detailAddressEdit.setText(locationInfo.getAddressDatail());
			} else {
				detailAddressEdit.setVisibility(View.VISIBLE);
			}
		} else {
			// 选择地址
			addressText.setText(App.getAppContext().getString(R.string.demand_address_input_hint));
			addressText.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_light));
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                goBack();
                break;
            case R.id.tv_right_btn:
                submitDemand();
                break;
            default:
                break;
        }
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, keeping any earlier locationInfo. The Intent is read
		// without a null check, so an OK result must carry one.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			// A missing "demand_bean" extra sets locationInfo to null, erasing an earlier pick;
			// the view is refreshed only for a non-null result.
			locationInfo = (LocationInfo) data.getSerializableExtra("demand_bean");
			if (locationInfo != null) {
				updateAddressView();
			}
			break;
		}
	}

    /**
     * Checks run in order: step-one args present, then the date in the future if one is set; only
     * then is the location defaulted, loading shown and the request sent.
     */
    private void submitDemand(){
        if(postArgs == null){
            ToastUtil.showLong(App.getAppContext().getString(R.string.demand_error_goback_previous_step));
            return;
        } else {
            DemandSubmitParams stepOneParams = (DemandSubmitParams)postArgs.getSerializable("postParams");
            if(stepOneParams == null){
                ToastUtil.showLong(App.getAppContext().getString(R.string.demand_error_goback_previous_step));
                return;
            }
            // A blank date skips the check, so submitting without a time is allowed; a set date
            // must pass DateUtil.isFuture.
            if(!StringUtil.isBlank(serviceDate) && !DateUtil.isFuture(serviceDate)){
                ToastUtil.showLong(App.getAppContext().getString(R.string.demand_time_too_old));
                return;
            }
            
            //无返回默认定位地址
            if (locationInfo == null) {
				// Falls back to the stored coordinates with empty location strings; Double.valueOf
				// throws on null or non-numeric text. The default stays in locationInfo, so later
				// attempts reuse it while the address row still shows the hint.
				locationInfo = new LocationInfo("", "", Double.valueOf(AppPrefs.getInstance().getLon()), Double.valueOf(AppPrefs.getInstance().getLat()));
			}
            
            showLoading();
            // A fresh params object is built rather than changing the step-one one, copying title,
            // body and media from it.
            DemandSubmitParams reqParams = new DemandSubmitParams();
            reqParams.setTitle(stepOneParams.getTitle());
            reqParams.setContent(stepOneParams.getContent());

            reqParams.setServiceDate(serviceDate);//设置服务期望时间
            String detailAddress = detailAddressEdit.getText().toString();
            if(locationInfo != null){
            	reqParams.setAddress(locationInfo.getLocation());
            	reqParams.setLat(locationInfo.getLatitude());
            	reqParams.setLon(locationInfo.getLongitude());
            }

            // The detail text is sent as typed, even when empty.
            reqParams.setAddressDetail(detailAddress);
            reqParams.setMediaList(stepOneParams.getMediaList());

            // Every callback hides the loading shown above.
            ServerApi.submitDemand(getActivity(), reqParams, new ActionListener() {
                @Override
                public void onCancel() {
                	hideLoading();
                }

                @Override
                public void onStatus(String statusDesc, int resultStatus) {
                	hideLoading();
                    // A blank server description falls back to the generic failure text.
                    if(StringUtil.isBlank(statusDesc)){
                        ToastUtil.showLong(App.getAppContext().getString(R.string.demand_submit_failed));
                    } else {
                        ToastUtil.showLong(statusDesc);
                    }
                }

                @Override
                public void onResult(Object result) {
                	hideLoading();

                    // Posted before the dialog is shown, so listeners learn of the new demand
                    // whichever button is used.
                    EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEMAND_POST_FINISH));
                    final CommonPicDialog dialog = new CommonPicDialog(getActivity());
                    // Any dismissal, including the one in onConfirm, closes the page.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            closePage();
                        }
                    });
                    dialog.setButtonMode(0);
                    dialog.setImageRes(R.drawable.create_demand_finish);
                    dialog.setCancelText(getString(R.string.contact_call_center));
                    dialog.setOkText(getString(R.string.contact_ok));
                    dialog.setListener(new CommonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }

                        // The cancel-side button dials the stored service phone and does not
                        // dismiss the dialog.
                        @Override
                        public void onCancel() {
                            String phone = AppPrefs.getInstance().getServicePhone();
                            Navigator.callPhone(getActivity(), phone);
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * If a fragment tagged "demandPostNextStepFragment" is in the manager, pops the top back-stack
     * entry; otherwise the whole page is closed.
     */
    public void goBack(){
        FragmentManager f = getActivity().getSupportFragmentManager();
        Fragment fragment = f.findFragmentByTag("demandPostNextStepFragment");
        if (fragment != null) {
        	getActivity().getSupportFragmentManager().popBackStack();
        } else {
            closePage();
        }
    }
}
