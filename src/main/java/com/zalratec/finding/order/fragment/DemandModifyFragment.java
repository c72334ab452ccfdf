/*
 * Lets the user edit an existing demand and send the changes to the server. A serialized demand
 * detail is read from a bundle and used to prefill the title, content, pictures, service date and
 * address. The user then edits the fields, and the submit button validates them before sending an
 * asynchronous modify request. Success or failure is handled on the UI thread. The fields
 * mediaList, serviceDate and locationInfo are shared between loading, the pickers, the EventBus
 * handlers and submission, so loadDemandDetail must run before setupViews.
 */
package com.zalratec.finding.order.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.customview.dialog.CommonPicDialog;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.common.util.DateUtil;
import com.zalratec.finding.common.util.KeyboardUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.location.DetailedAddressActivity;
import com.zalratec.finding.location.bean.LocationInfo;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.MediaGridAdapter;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.multiMedias.view.NoScrollGridView;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.DemandDetailNetBean;
import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.net.bean.OrderDetailServiceInfoNetBean;
import com.zalratec.finding.net.wrapper.DemandModifyParams;
import com.zalratec.finding.order.DemandDetailActivity;
import com.zalratec.finding.order.dialog.ServiceTimeDialog;
import com.zalratec.finding.order.view.DemandEditEntry;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.zalratec.finding.photomodule.MediaPicSelection;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ViewInject annotations name the layout ids each view field is bound to. The back and submit
 * buttons share the onClick handler below, which tells them apart by view id.
 */
public class DemandModifyFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    private TextView backText;
    @ViewInject(R.id.tv_right_btn)
    private TextView rightBtnText;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.ll_right_btn)
    private View rightBtnContainer;

    @ViewInject(R.id.civ_user_portrait)
    private FrescoImageView avatarView;
    @ViewInject(R.id.title_comment)
    private EditText titleEdit;
    @ViewInject(R.id.title_edit_count)
    private TextView titleCountText;

    @ViewInject(R.id.et_comment)
    private EditText contentEdit;
    @ViewInject(R.id.tv_edit_count)
    private TextView contentCountText;
    @ViewInject(R.id.gv_multiview)
    private NoScrollGridView mediaGrid;

    @ViewInject(R.id.entry_time)
    private DemandEditEntry timeEntry;

    @ViewInject(R.id.ll_address)
    private View addressContainer;
    @ViewInject(R.id.tv_address)
    private TextView addressText;
    @ViewInject(R.id.et_detail_address)
    private EditText detailAddressEdit;

    /**
     * Backing list for the picture grid. The same instance is handed to MediaGridAdapter, so every
     * change is followed by setItems to redraw the grid. Entries of type 1 are pictures; a type 0
     * entry opens the host's action dialog.
     */
    private ArrayList<BaseMediaBean> mediaList;
    /**
     * Address of the demand. It is prefilled from the service info and replaced by the address
     * picker result. If it is still null at submit time, it is rebuilt from the service info.
     */
    private LocationInfo locationInfo;
    private MediaGridAdapter mediaAdapter;

    private DemandDetailNetBean demandDetailBean;
    /**
     * Submission in onClick only happens when this is 1. Both builders store 1, and
     * loadDemandDetail falls back to 1 when the key is missing.
     */
    private int dealType = 1;
    /**
     * Null or blank means no date was chosen. The entry then shows a hint, and the value is sent
     * to the server as is.
     */
    private String serviceDate;

    /**
     * Lets a host supply the bundle before initView runs. hasSavedArguments stops initView from
     * overwriting it with getArguments().
     */
    private Bundle savedArguments = null;
    private boolean hasSavedArguments = false;

    @Override
    protected int getLayoutId() {
        return R.layout.demand_modify_fragment;
    }

    /**
     * Stores the demand under "dealDetailBean" and the type 1 under "dealType", the two keys
     * loadDemandDetail reads.
     */
    public static DemandModifyFragment newInstance(Context context, DemandDetailNetBean dealDetailBean) {
        DemandModifyFragment fragment = new DemandModifyFragment();
        Bundle args = new Bundle();
        args.putSerializable("dealDetailBean", dealDetailBean);
        args.putInt("dealType", 1);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the same bundle as newInstance without creating a fragment, for hosts that pass it
     * through setSavedArguments.
     */
    public static Bundle buildArguments(DemandDetailNetBean dealDetailBean) {
        Bundle args = new Bundle();
        args.putSerializable("dealDetailBean", dealDetailBean);
        args.putInt("dealType", 1);
        return args;
    }

    /**
     * A bundle set here wins over the fragment arguments. Passing null still marks it as set, so
     * loadDemandDetail then leaves every field at its default.
     */
    public void setSavedArguments(Bundle datas) {
        hasSavedArguments = true;
        savedArguments = datas;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {

        super.initView(inflater, view, savedInstanceState);
        Bundle bundle = this.getArguments();
        if (!hasSavedArguments) {
            this.setSavedArguments(bundle);
        }
        // Loading must come first: setupViews reads mediaList, serviceDate and locationInfo to
        // build the grid, date entry and address row.
        loadDemandDetail();
        setupViews();
    }

    /**
     * Copies the service info into the fields and views. The text watchers are not attached yet,
     * so the counters are set by hand. For example, an 8-character title shows "8/15", and the
     * cursor is moved after the prefilled text.
     */
    private void loadDemandDetail() {
        if (savedArguments != null) {
            dealType = savedArguments.getInt("dealType", 1);
            demandDetailBean = (DemandDetailNetBean) savedArguments.getSerializable("dealDetailBean");
            if (demandDetailBean != null) {
                OrderDetailServiceInfoNetBean orderDetailServiceInfo = demandDetailBean.getOrderDetailServiceInfo();

                if (orderDetailServiceInfo != null) {
                    serviceDate = orderDetailServiceInfo.getServiceDate();

                    locationInfo = new LocationInfo();
                    locationInfo.setLocation(orderDetailServiceInfo.getAddress());
                    locationInfo.setAddressDatail(orderDetailServiceInfo.getAddressDetail());
                    locationInfo.setLongitude(orderDetailServiceInfo.getLongitude());
                    locationInfo.setLatitude(orderDetailServiceInfo.getLatitude());

                    String demandTitle = orderDetailServiceInfo.getTitle();
                    if (!StringUtil.isBlank(demandTitle)) {
                        titleEdit.setText(demandTitle);
                        titleEdit.setSelection(demandTitle.length());
                        titleCountText.setText(demandTitle.length() + "/15");
                    }

                    String content = orderDetailServiceInfo.getContent();
                    if (!StringUtil.isBlank(content)) {
                        contentEdit.setText(content);
                        contentCountText.setText(content.length() + "/1000");
                    }

                    ArrayList<String> picList = orderDetailServiceInfo.getPicUrlList();

                    // A null list leaves mediaList untouched. Otherwise any existing entries are
                    // cleared and each URL is wrapped as a MediaPicBean.
                    if (picList != null) {
                        if (mediaList == null) {
                            mediaList = new ArrayList<BaseMediaBean>();
                        }
                        mediaList.clear();
                        for (String pic : picList) {
                            mediaList.add(new MediaPicBean(pic));
                        }
                    }
                }
            }
        }
    }

    private void setupViews() {
        backText.setOnClickListener(this);

        rightBtnContainer.setOnClickListener(this);

        // The detail field starts unfocused and only takes focus when touched. Returning false
        // from onTouch lets the EditText still handle the touch itself, placing the cursor and
        // raising the keyboard.
        detailAddressEdit.clearFocus();
        detailAddressEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detailAddressEdit.requestFocus();
                return false;
            }
        });

        titleText.setText(App.getAppContext().getString(R.string.demand_modify_title));
        rightBtnText.setText(App.getAppContext().getString(R.string.demand_modify_submit));

        // The filter caps typed or pasted titles at 15 characters, matching the "/15" counter.
        // Content has no filter: 1200 characters show "1200/1000", and the limit is only enforced
        // by checkContent on submit.
        titleEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(15)
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                titleCountText.setText(length + "/15");
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                contentCountText.setText(length + "/1000");
            }
        });

        // Builds the avatar URL from the stored head value of the current user and loads it into
        // the portrait view.
        String userHead = MediaUrlUtils.buildImageUrl(PersonalPrefs.getInstance().getHead(), 3, 1);
        FrescoImageLoader.getInstance().loadAvatar(getActivity(), userHead, avatarView);

        if (mediaList == null) {
            mediaList = new ArrayList<BaseMediaBean>();
        }
        // The adapter works on mediaList itself. The 9 here matches the gallery limit in
        // openGallery and the maxCount sent on submit.
        mediaAdapter = new MediaGridAdapter(getActivity(), mediaList, true, 9);
        mediaGrid.setAdapter(mediaAdapter);


        // Both the entry setup and the dialog callback go through updateServiceDate, so the
        // subtitle and color rules live in one place.
        timeEntry.setIconResource(R.drawable.icon_time).setTitle(App.getAppContext().getString(R.string.time_colon));
        updateServiceDate(serviceDate);
        timeEntry.setRightIconVisibility(View.VISIBLE);
        timeEntry.setEntryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getActivity());
                // The dialog opens at the current serviceDate. Picking the "agree with the other
                // user" option clears serviceDate, but the raw label is still passed to
                // updateServiceDate. The entry therefore shows that label in dark text instead of
                // the hint, while null is what gets submitted.
                ServiceTimeDialog dialog = new ServiceTimeDialog(getActivity(), serviceDate, new ServiceTimeDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        if (getActivity().getResources().getString(R.string.deal_agree_with_oppo_user).equals(date)) {
                            serviceDate = null;
                        } else {
                            serviceDate = date;
                        }
                        updateServiceDate(date);
                    }
                });
                dialog.show();
            }
        });

        refreshAddressView();
        addressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getActivity());
                // Request code 1 is the case handled in onActivityResult. The current locationInfo
                // is passed so the picker can start from it.
                startActivityForResult(DetailedAddressActivity.newIntent(getActivity(), locationInfo), 1);
            }
        });
    }

    /**
     * Blank input shows the hint with a light title color. Any other string, including the agree
     * label, is shown in dark color.
     */
    private void updateServiceDate(String serDate) {
        if (StringUtil.isBlank(serDate)) {
            timeEntry.setSubTitle(App.getAppContext().getString(R.string.demand_time_input_hint)).setTitleColor(R.color.gray_light);
        } else {
            timeEntry.setSubTitle(serDate).setTitleColor(R.color.gray_dark);
        }
    }

    /**
     * With a location, a blank address shows the hint in light gray. The detail text is filled
     * when present; otherwise the detail field is made visible. With no location, only the hint is
     * shown and the detail field is left as it is.
     */
    private void refreshAddressView() {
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
            addressText.setText(App.getAppContext().getString(R.string.demand_address_input_hint));
            addressText.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_light));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                KeyboardUtil.hideKeyboard(getActivity());
                exitPage();
                break;
            case R.id.ll_right_btn:
                KeyboardUtil.hideKeyboard(getActivity());
                if (dealType == 1) {
                    AppLogger.logEvent(getActivity(),LogEnum.LOG_DEMANDLIST_MODIFY);
                    submitModify();
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            case EVENT_GRIDVIEW_ITEM:
                KeyboardUtil.hideKeyboard(getActivity());
                BaseMediaBean bean = (BaseMediaBean) action.data;
                if (bean.getType() == 0) {
                    if (this.getActivity() instanceof DemandDetailActivity) {
                        DemandDetailActivity activity = (DemandDetailActivity) this.getActivity();

                        activity.showActionDialog();
                    }
                }
                break;
            case EVENT_GRIDVIEW_ITEM_CLOSE:
                KeyboardUtil.hideKeyboard(getActivity());
                MediaPicBean bean2 = (MediaPicBean) action.data;
                mediaList.remove(bean2);
                mediaAdapter.setItems(mediaList);
                break;
            case EVENT_SELECTED_AVATAR:
                MediaPicSelection photoBean = (MediaPicSelection) action.data;
                if (photoBean != null && photoBean.getType() == 7) {
                    List<MediaPicBean> picBeans = photoBean.getBeans();
                    replacePics(picBeans);
                }
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }


    /**
     * Only RESULT_OK with request 1 is handled. A null "demand_bean" extra clears locationInfo
     * without refreshing the view, so submitModify then falls back to the original service-info
     * address.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    locationInfo = (LocationInfo) data.getSerializableExtra("demand_bean");
                    if (locationInfo != null) {
                        refreshAddressView();
                    }
                    break;
            }
        }

    }

    /**
     * Starts the gallery with a limit of 9, tag 7 and the current picks preselected. The chosen
     * set returns later as an EVENT_SELECTED_AVATAR message rather than an activity result.
     */
    public void openGallery(Context context, ArrayList<MediaPicBean> path) {
        Intent intent = GalleryActivity.createIntent(context, 9, 7, path);
        context.startActivity(intent);
    }

    /**
     * Collects only type 1 entries, so the non-picture item in the grid is never sent to the
     * gallery.
     */
    private ArrayList<MediaPicBean> getSelectedPics() {
        ArrayList<MediaPicBean> picBeans = new ArrayList<>();
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            BaseMediaBean bean = mediaList.get(i);
            if (bean.getType() == 1) {
                MediaPicBean picBean = (MediaPicBean) bean;
                picBeans.add(picBean);
            }
        }
        return picBeans;
    }

    /**
     * Refills the same list instance instead of assigning a new one, so mediaList and the adapter
     * keep sharing one list.
     */
    private void replacePics(List<MediaPicBean> picBeans) {
        mediaList.clear();
        mediaList.addAll(picBeans);
        mediaAdapter.setItems(mediaList);
    }

    /**
     * Opens the gallery with the pictures currently in the grid already selected.
     */
    public void openPicker() {
        openGallery(this.getActivity(), getSelectedPics());
    }

    /**
     * Appends one picture by URL at the end of the list and redraws the grid.
     */
    public void addPicture(String url) {
        BaseMediaBean bean = new MediaPicBean(url);
        mediaList.add(bean);
        mediaAdapter.setItems(mediaList);
    }

    /**
     * The request is only built after three checks pass. First the title must not be blank, then
     * checkContent must accept the content, then a set service date must lie in the future. Each
     * failing check shows a toast and returns before showLoading.
     */
    private void submitModify() {
        final OrderDetailBaseNetBean orderDetailBase = demandDetailBean.getOrderDetailBase();
        OrderDetailServiceInfoNetBean orderDetailServiceInfo = demandDetailBean.getOrderDetailServiceInfo();

        if (locationInfo == null) {
            if (orderDetailServiceInfo != null) {
                locationInfo = new LocationInfo(orderDetailServiceInfo.getAddress(), orderDetailServiceInfo.getAddressDetail(), orderDetailServiceInfo.getLongitude(), orderDetailServiceInfo.getLatitude());
            }
        }
        String demandTitle = titleEdit.getText().toString();
        if (StringUtil.isBlank(demandTitle)) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.demand_title_empty));
            return;
        }

        String content = contentEdit.getText().toString();

        if (!checkContent(content)) {
            return;
        }
        // A blank date skips the future check, so a demand without a fixed time can still be
        // submitted.
        if (!StringUtil.isBlank(serviceDate)) {
            if (!DateUtil.isFuture(serviceDate)) {
                ToastUtil.showLong(App.getAppContext().getString(R.string.demand_time_too_old));
                return;
            }
        }

        DemandModifyParams reqParams = new DemandModifyParams();
        reqParams.setTitle(demandTitle);
        if (!StringUtil.isBlank(content)) {
            reqParams.setContent(content);
        }
        reqParams.setServiceDate(serviceDate);
        Log.i("jsmith", "mSerDate " + serviceDate);
        // The detail address is read from the edit field, not from locationInfo, so edits typed
        // after picking an address are what get sent, even when empty.
        String detailAddress = detailAddressEdit.getText().toString();
        if (locationInfo != null) {
            reqParams.setAddress(locationInfo.getLocation());
            reqParams.setLat(locationInfo.getLatitude());
            reqParams.setLon(locationInfo.getLongitude());
        }
        reqParams.setAddressDetail(detailAddress);
        int maxCount = 0;
        if (mediaList != null) {
            maxCount = 9;
        }
        if (mediaList.size() > 0) {
            reqParams.setMediaList(mediaList);
        }
        reqParams.setPicMaxCount(maxCount);

        // The order id comes from the base bean of the loaded demand. It tells the server which
        // demand to modify.
        reqParams.setOrderId(orderDetailBase.getOrderId());
        showLoading();

        // onCancel and onStatus dismiss the loading indicator; onStatus then shows the error.
        // onResult leaves dismissal to onModifySuccess. Both follow-ups post to the UI thread
        // themselves.
        ServerApi.modifyDemand(getActivity(), reqParams, new ActionListener() {
            @Override
            public void onCancel() {
                dismissLoading();
            }

            @Override
            public void onStatus(String info, int status) {
                dismissLoading();

                showError(info);
            }

            @Override
            public void onResult(Object mainData) {
                onModifySuccess();
            }
        });
    }

    /**
     * Does nothing once detached. Otherwise, on the UI thread, a blank message falls back to the
     * generic operate-error text, and the fragment is closed after any failure.
     */
    private void showError(final String err) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    if (StringUtil.isBlank(err)) {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
                    } else {
                        ToastUtil.showLong(err);
                    }
                    closeFragment();
                }
            });
        }
    }

    /**
     * Posts EVENT_DEMAND_MODIFY_FINISH with the order id so subscribers can react, but only when
     * the id is not blank. It then shows a confirmation dialog. Any dismissal, including the OK
     * button, closes the fragment and runs exitPage. The cancel button dials the stored service
     * phone and leaves the dialog open.
     */
    private void onModifySuccess() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_success));

                OrderDetailBaseNetBean dealBaseBean = demandDetailBean.getOrderDetailBase();
                if (dealBaseBean != null) {
                    String orderId = dealBaseBean.getOrderId();
                    if (!StringUtil.isBlank(orderId)) {
                        EventMessage action = new EventMessage(EventType.EVENT_DEMAND_MODIFY_FINISH, orderId);
                        EventBus.getDefault().post(action);
                    }
                }
                final CommonPicDialog dialog = new CommonPicDialog(getActivity());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeFragment();
                        exitPage();
                    }
                });
                dialog.setButtonMode(0);
                dialog.setImageRes(R.drawable.modify_sevice_finish);
                dialog.setCancelText(getString(R.string.contact_call_center));
                dialog.setOkText(getString(R.string.contact_ok));
                dialog.setListener(new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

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



    /**
     * Shows a toast for the first rule broken and returns false. For example, 9 characters fail as
     * too short, 10 and 1000 pass, and 1001 fail as too long. Blank content fails before the
     * length is checked.
     */
    public boolean checkContent(String content) {
        boolean ret = true;
        if (StringUtil.isBlank(content)) {
            Toast.makeText(getActivity(), App.getAppContext().getString(R.string.demand_content_empty), Toast.LENGTH_LONG).show();
            ret = false;
        } else {
            int length = content.length();
            if (length < 10) {
                ToastUtil.showLong(R.string.demand_content_too_short);
                ret = false;
            } else if (length > 1000) {
                ToastUtil.showLong(R.string.demand_content_too_long);
                ret = false;
            }
        }
        return ret;
    }

    // Pops the back stack when the post fragment is present; closes this page if nothing was popped.
    public void exitPage() {
        Fragment newFragment = getActivity().getSupportFragmentManager().findFragmentByTag("dealPostFragment");
        if (newFragment != null) {
            boolean flag = getActivity().getSupportFragmentManager().popBackStackImmediate();
            if (!flag) {
                closeFragment();
            }
        } else {
            closeFragment();
        }
    }
}
