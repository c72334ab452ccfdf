/*
 * Lets a user post a new deal for a channel, or modify an existing one, on a single form. The
 * static factories put either a DealPostInvokeBean (dealType 1) or a detail bean or channel id
 * (dealType 3) into the arguments. initView copies these into pendingArgs unless setPendingArgs
 * ran first, then loadArguments reads them, may fetch the detail from the server, and fills the
 * form through fillDealDetail. bindListeners then wires the back button, date dialog, address
 * picker, counters, price filter and picture grid. The right button sends the form through
 * submitPost or submitModify, and both post EventBus messages on success.
 */
package com.zalratec.finding.order.fragment;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.DateUtil;
import com.zalratec.finding.common.util.KeyboardUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.location.DetailedAddressActivity;
import com.zalratec.finding.location.bean.LocationInfo;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.MediaGridAdapter;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.multiMedias.view.NoScrollGridView;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.net.bean.DealModifyNetBean;
import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.net.bean.OrderDetailServiceInfoNetBean;
import com.zalratec.finding.net.wrapper.DemandPostParams;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.order.bean.DealPostInvokeBean;
import com.zalratec.finding.order.bean.DealSendMsgBean;
import com.zalratec.finding.order.dialog.ServiceTimeDialog;
import com.zalratec.finding.order.view.DemandEditEntry;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.zalratec.finding.photomodule.MediaPicSelection;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单提交与修改
 */
public class DealPostFragment extends BaseFragment implements View.OnClickListener {

	public static DealPostFragment newPostInstance(
		final Context context,
		final DealPostInvokeBean postParams) {
		// A null postParams gives a null fragment, so callers must check the result before adding
		// it.
		if (postParams == null) {
			return null;
		}
		final DealPostFragment fragment = new DealPostFragment();
		final Bundle args = new Bundle();
		args.putSerializable("dealPostParams", postParams);
		// dealType 1 selects new-post mode, so loadArguments uses the post titles and onClick
		// routes the right button to submitPost.
		args.putInt("dealType", 1);
		fragment.setArguments(args);
		return fragment;
	}

	public static DealPostFragment newDetailInstance(
		final Context context,
		final DealDetailNetBean dealDetailBean) {
		// The detail bean is stored whole, so loadArguments can fill the form without a network
		// request.
		final DealPostFragment fragment = new DealPostFragment();
		final Bundle args = new Bundle();
		args.putSerializable("dealDetailBean", dealDetailBean);
		args.putInt("dealType", 3);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 商机 编辑界面
	 */
	public static DealPostFragment newChannelInstance(
		final Context context,
		final String channelId,
		final int role) {
		// Only the channel id and role are stored, so dealDetail stays null and loadArguments
		// fetches the order detail from the server for this non-blank channel id.
		final DealPostFragment fragment = new DealPostFragment();
		final Bundle args = new Bundle();
		args.putString("channelId", channelId);
		args.putInt("dealType", 3);
		args.putInt("role", role);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds the same arguments as newDetailInstance without creating a fragment, for use with
	 * setPendingArgs on an existing instance.
	 */
	public static Bundle buildDetailArgs(final DealDetailNetBean dealDetailBean) {
		final Bundle args = new Bundle();
		args.putSerializable("dealDetailBean", dealDetailBean);
		args.putInt("dealType", 3);
		return args;
	}

	/**
	 * Created in initView before loadArguments, because loadDealDetail passes it to
	 * ServerApi.loadOrderDetail.
	 */
	private RequestConfig requestController;
	@ViewInject(R.id.tv_back)
	private TextView backText;
	@ViewInject(R.id.tv_right_btn)
	private TextView rightButtonText;
	@ViewInject(R.id.tv_title)
	private TextView titleText;
	@ViewInject(R.id.ll_right_btn)
	private View rightButton;

	@ViewInject(R.id.ll_entry_price)
	private View priceLayout;
	@ViewInject(R.id.et_price)
	private EditText priceEdit;

	@ViewInject(R.id.entry_time)
	private DemandEditEntry timeEntry;
	@ViewInject(R.id.ll_address_root)
	private View addressRoot;
	@ViewInject(R.id.ll_address)
	private View addressLayout;
	@ViewInject(R.id.tv_address)
	private TextView addressText;
	@ViewInject(R.id.iv_address_right_icon)
	private ImageView addressIcon;
	@ViewInject(R.id.et_detail_address)
	private EditText detailAddressEdit;

	@ViewInject(R.id.title_comment)
	private EditText titleEdit;
	@ViewInject(R.id.title_edit_count)
	private TextView titleCountText;
	@ViewInject(R.id.et_comment)
	private EditText commentEdit;
	@ViewInject(R.id.tv_edit_count)
	private TextView commentCountText;
	@ViewInject(R.id.ll_content)
	private View contentLayout;

	@ViewInject(R.id.gv_multiview)
	private NoScrollGridView mediaGridView;

	/**
	 * Pictures shown in the grid; the adapter is constructed with this list, and every change is
	 * followed by setItems so the grid redraws.
	 */
	private ArrayList<BaseMediaBean> mediaList;
	private MediaGridAdapter mediaAdapter;
	private String channelId;
	private String dealTitle;
	/**
	 * Null when no date was chosen or when the dialog returned the "agree with the other user"
	 * option; it is sent as-is in both submits.
	 */
	private String serviceDate;
	private DealDetailNetBean dealDetail;
	/**
	 * 1 means a new post and 3 means a modification; loadArguments falls back to 1 when the
	 * argument is missing.
	 */
	private int dealType = 1;
	private DealPostInvokeBean postParams;
	/**
	 * The bundle that loadArguments actually reads; argsSet stops initView from replacing a bundle
	 * that was supplied through setPendingArgs.
	 */
	private Bundle pendingArgs = null;
	private boolean argsSet = false;
	/**
	 * Role 2 must enter a valid price before submitting, and role 1 on a new post has the price,
	 * time and address sections hidden.
	 */
	private int loginRole;
	/**
	 * Stays null until it is filled from the detail or the address picker; submitPost builds a
	 * default one if it is still null.
	 */
	private LocationInfo location;

	@Override
	protected int getLayoutId() {
		return R.layout.deal_post_fragment;

	}

	@Override
	protected int getPageType() {

		return 25;
	}

	@Override
	public void onResume() {
		isResumed = true;
		super.onResume();
	}

	/**
	 * Takes effect only when called before initView; with a null bundle loadArguments skips all
	 * reads and the fields keep their defaults.
	 */
	public void setPendingArgs(final Bundle datas) {
		argsSet = true;
		pendingArgs = datas;
	}

	@Override
	protected void initView(
		final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedInstanceState) {
		super.initView(inflater, container, savedInstanceState);
		final Bundle bundle = getArguments();
		if (!argsSet) {
			setPendingArgs(bundle);
		}
		// The request setup must come before loadArguments, because loadArguments may start a
		// request through loadDealDetail.
		requestController = new RequestConfig();
		requestController.setContext(getActivity());
		requestController.setTag((Object) this);
		requestController.setCallback(this);
		loadArguments();
		// Runs after loadArguments, so any mediaList built by fillDealDetail already exists when
		// the adapter is created here.
		bindListeners();
	}

	private void loadArguments() {
		// Values are read from the bundle first; a non-null postParams then overrides the channel
		// id, role and title.
		if (pendingArgs != null) {
			channelId = pendingArgs.getString("channelId");
			loginRole = pendingArgs.getInt("role");
			dealTitle = pendingArgs.getString("dealTitle");
			dealType = pendingArgs.getInt("dealType", 1);
			dealDetail = (DealDetailNetBean) pendingArgs
					.getSerializable("dealDetailBean");
			postParams = (DealPostInvokeBean) pendingArgs
					.getSerializable("dealPostParams");
			if (postParams != null) {
				channelId = postParams.getChannelId();
				loginRole = postParams.getLoginRole();
				dealTitle = postParams.getCatName();
			}

			// The fetch is asynchronous: fillDealDetail below runs at once with dealDetail still
			// null, so the form shows only the title until the response fills it again.
			if (dealType == 3 && dealDetail == null && !StringUtil.isBlank(channelId)) {
				// 请求返回后再根据 dealDetail 调用 fillDealDetail
				loadDealDetail(channelId);
			}
			fillDealDetail();
		}
		if (dealType == 3) {
			titleText.setText(App.getAppContext().getString(R.string.deal_detail_modify_title));
			rightButtonText.setText(App.getAppContext().getString(R.string.deal_bid_submit));
		} else {
			titleText.setText(App.getAppContext().getString(R.string.name_post_deal_title));
			rightButtonText.setText(App.getAppContext().getString(R.string.deal_post));
		}
		// 新建订单且角色为1时隐藏价格、服务时间和地址
		if (dealType == 1 && loginRole == 1) {
			priceLayout.setVisibility(View.GONE);
			timeEntry.setVisibility(View.GONE);
			addressRoot.setVisibility(View.GONE);
		} else {// 显示价格
			priceLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With a detail, the base info overrides channelId and loginRole, and the service info
	 * supplies the date, address, content, pictures, title and price. Without one, only dealTitle
	 * is shown. Both paths refresh the date and address views.
	 */
	private void fillDealDetail() {
		if (dealDetail != null) {
			final OrderDetailBaseNetBean orderDetailBase = dealDetail
					.getOrderDetailBase();
			if (orderDetailBase != null) {
				channelId = orderDetailBase.getChannelId();
				loginRole = orderDetailBase.getLoginRole();
			}
			final OrderDetailServiceInfoNetBean orderDetailServiceInfo = dealDetail
					.getOrderDetailServiceInfo();
			if (orderDetailServiceInfo != null) {
				serviceDate = orderDetailServiceInfo.getServiceDate();
				// A new LocationInfo replaces any address picked earlier, since this can run again
				// when the server response arrives.
				location = (new LocationInfo());
				location.setLocation(orderDetailServiceInfo.getAddress());
				location.setAddressDatail(orderDetailServiceInfo.getAddressDetail());
				location.setLongitude(orderDetailServiceInfo.getLongitude());
				location.setLatitude(orderDetailServiceInfo.getLatitude());

				final String content = orderDetailServiceInfo.getContent();
				if (!StringUtil.isBlank(content)) {
					commentEdit.setText(content);
					commentEdit.setSelection(content.length());
					// Shows, for example, "12/1000" for a 12-character content, matching the
					// 1000-character filter set in bindListeners.
					commentCountText.setText(content.length() + "/1000");
				} else {
					commentCountText.setText("0/1000");
				}
				final ArrayList<String> picList = orderDetailServiceInfo.getPicUrlList();
				if (picList != null) {
					// On the first call from initView the adapter does not exist yet, and
					// bindListeners picks up this list; on the later network call the existing
					// adapter is updated here.
					mediaList = new ArrayList<BaseMediaBean>();
					for (final String pic : picList) {
						mediaList.add(new MediaPicBean(pic));
					}
					if (mediaAdapter != null) {
						mediaAdapter.setItems(mediaList);
					}
				}

			}
			if (orderDetailServiceInfo != null) {
				titleEdit.setText(orderDetailServiceInfo.getTitle());
				final String price = orderDetailServiceInfo.getServicePrice();
				// When OrderActionHelper rejects the price, the field stays empty and shows a hint
				// asking for input.
				if (OrderActionHelper.isValidPrice(price)) {
					priceEdit.setText(price);
					priceEdit.setSelection(price.length());
				} else {
					final String tip = App.getAppContext().getString(
							R.string.deal_pay_price_wait_input);
					priceEdit.setHint(tip);
				}
			}
			if (orderDetailBase != null) {
				// Price editing is enabled only when the detail's base info reports role 2; a
				// missing base info also disables it.
				if (2 == orderDetailBase.getLoginRole()) {
					priceEdit.setEnabled(true);
				} else {
					priceEdit.setEnabled(false);
				}
			} else {
				priceEdit.setEnabled(false);
			}
		} else if (!StringUtil.isBlank(dealTitle)) {
			titleEdit.setText(dealTitle);
		}
		updateServiceDate(serviceDate);
		updateAddressView();
	}

	private void updateServiceDate(final String serDate) {
		// A blank date shows the input hint in light gray, and a set date is shown in dark gray.
		if (StringUtil.isBlank(serDate)) {
			timeEntry.setSubTitle(
				App.getAppContext().getString(R.string.demand_time_input_hint))
					.setTitleColor(R.color.gray_light);
		} else {
			timeEntry.setSubTitle(serDate).setTitleColor(R.color.gray_dark);
		}
	}

	private void updateAddressView() {
		// The address line shows the hint in light gray when there is no location or its text is
		// blank; the detail field is filled when detail text exists and otherwise made visible.
		if (location != null) {
			if (!StringUtil.isBlank(location.getLocation())) {
				addressText.setText(location.getLocation());
				addressText.setTextColor(App.getAppContext().getResources()
						.getColor(R.color.gray_dark));
			} else {
				addressText
						.setText(App.getAppContext().getString(R.string.demand_address_input_hint));
				addressText.setTextColor(App.getAppContext().getResources()
						.getColor(R.color.gray_light));
			}
			if (!StringUtil.isBlank(location.getAddressDatail())) {
				detailAddressEdit.setText(location.getAddressDatail());
			} else {
				detailAddressEdit.setVisibility(View.VISIBLE);
			}
		} else {
			addressText
					.setText(App.getAppContext().getString(R.string.demand_address_input_hint));
			addressText.setTextColor(App.getAppContext().getResources()
					.getColor(R.color.gray_light));
		}
	}

	/**
	 * On a status error the form is refilled with whatever dealDetail holds, so the page stays
	 * open; a null result closes the page after a toast.
	 */
	private void loadDealDetail(final String channelId) {
		showLoading();
		ServerApi.loadOrderDetail(requestController, channelId,
				new EventListener() {
					@Override
					public void onStatus(final String desc, final int errorCode) {
						hideLoading();
						if (StringUtil.isBlank(desc)) {
							ToastUtil.showLong(App.getAppContext().getString(
									R.string.deal_get_data_failure));

						} else {
							ToastUtil.showLong(desc);

						}
						fillDealDetail();
					}

					@Override
					public void onResult(final Object netData) {
						hideLoading();
						dealDetail = (DealDetailNetBean) netData;
						if (dealDetail != null) {
							fillDealDetail();
						} else {
							ToastUtil.showLong("获取订单信息失败");
							finishPage();

						}
					}
				});

	}

	private void bindListeners() {

		backText.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Focus is cleared at start, and the touch listener gives focus back on touch. It returns
		// false so the EditText still handles the touch itself.
		detailAddressEdit.clearFocus();
		detailAddressEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				detailAddressEdit.requestFocus();
				return false;
			}
		});

		titleCountText.setVisibility(View.GONE);
		titleEdit.setEnabled(false);

		timeEntry.setIconResource(R.drawable.icon_time).setTitle(App.getAppContext().getString(R.string.time_colon));
		timeEntry.setRightIconVisibility(View.VISIBLE);
		timeEntry.setEntryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				KeyboardUtil.hideKeyboard(getActivity());
				final ServiceTimeDialog dialog = new ServiceTimeDialog(
						getActivity(), serviceDate,
						new ServiceTimeDialog.OnDateSelectedListener() {
							@Override
							public void onDateSelected(final String date) {
								// The dialog can return the localized "agree with other user"
								// text; it is stored as null so no date is sent, while the label
								// still shows that text.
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
		addressIcon.setVisibility(View.VISIBLE);
		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				KeyboardUtil.hideKeyboard(getActivity());
				final Intent intent = DetailedAddressActivity.newIntent(getActivity(),
						location);
				// Request code 1 is the case handled in onActivityResult, which stores the
				// returned LocationInfo.
				startActivityForResult(intent, 1);
			}
		});

		// Caps the content at 1000 characters, the same limit checked in checkContentLength and
		// shown by the counter.
		commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				1000) });
		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				final int editCount = s.length();
				commentCountText.setText(editCount + "/1000");
			}
		});
		commentCountText.setText("0/1000");

		priceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				// 最多保留两位小数
				if (s.toString().contains(".")) {
					// Cuts input to two decimals: for "12.345" the dot is at index 2 and 6 − 1 − 2
					// = 3 > 2, so the text becomes "12.34". Each setText re-runs this watcher on
					// the corrected text, which then passes.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						CharSequence seq = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						priceEdit.setText(seq);
						priceEdit.setSelection(seq.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the dot at position 2.
				if (s.toString().trim().substring(0).equals(".")) {
					CharSequence seq = "0" + s;
					priceEdit.setText(seq);
					priceEdit.setSelection(2);
				}

				// A leading zero not followed by a dot is cut back to "0": "05" becomes "0", while
				// "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						CharSequence seq = s.subSequence(0, 1);
						priceEdit.setText(seq);
						priceEdit.setSelection(1);
					}
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});

		if (mediaList == null) {
			mediaList = new ArrayList<BaseMediaBean>();
		}

		// mediaList may already hold pictures from the detail; 9 matches the limit that
		// startGallery passes to the gallery.
		mediaAdapter = new MediaGridAdapter(getActivity(), mediaList, true, 9);
		mediaGridView.setAdapter(mediaAdapter);
		// Only new posts open the keyboard on the comment field; the 500 ms delay lets the layout
		// settle first.
		if (dealType == 1) {
			contentLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					KeyboardUtil.showKeyboard(commentEdit);
				}
			}, 500);
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			KeyboardUtil.hideKeyboard(getActivity());
			closeFragment();
			break;
		case R.id.ll_right_btn:
			KeyboardUtil.hideKeyboard(getActivity());
			// dealType 3 modifies the existing order, and any other value posts a new one.
			if (dealType == 3) {
				AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDLIST_MODIFY);
				submitModify();
			} else {
				submitPost();
				AppLogger.logEvent(getActivity(), LogEnum.LOG_IM_POST_DEAL_DETAIL);
			}
			break;
		}
	}

	// 主线程收到消息
	@Override
	public void onEventMainThread(final EventMessage action) {
		switch (action.getType()) {
		case EVENT_GRIDVIEW_ITEM:
			KeyboardUtil.hideKeyboard(getActivity());
			final BaseMediaBean bean = (BaseMediaBean) action.data;
			// Only items of type 0 react, and only when the host activity is DealDetailActivity,
			// which shows its own action dialog.
			if (bean.getType() == 0) {
				// 如果所在activity 是 DealDetailActivity
				if (getActivity() instanceof DealDetailActivity) {
					final DealDetailActivity activity = (DealDetailActivity) getActivity();
					activity.showActionDialog();
				}
			}
			break;
		case EVENT_GRIDVIEW_ITEM_CLOSE:
			KeyboardUtil.hideKeyboard(getActivity());
			final MediaPicBean bean2 = (MediaPicBean) action.data;
			// Removes the picture by object equality from the shared list, then redraws the grid.
			mediaList.remove(bean2);
			mediaAdapter.setItems(mediaList);
			break;
		case EVENT_SELECTED_AVATAR:
			final MediaPicSelection photoBean = (MediaPicSelection) action.data;
			if (photoBean != null
					&& photoBean.getType() == 7) {
				final List<MediaPicBean> picBeans = photoBean.getBeans();
				replaceMediaList(picBeans);
			}
			break;
		default:
			super.onEventMainThread(action);
			break;
		}
	}

	@Override
	public void onActivityResult(
		final int requestCode,
		final int resultCode,
		final Intent data) {
		// resultOk comes from the base class. data is read without a null check, and a missing
		// "demand_bean" extra sets location to null without refreshing the view.
		if (resultCode == resultOk) {
			switch (requestCode) {
				case 1:
					location = (LocationInfo) data.getSerializableExtra("demand_bean");
					if (location != null) {
						updateAddressView();
					}
					break;
			}
		}

	}

	// 启动图库页面
	public void startGallery(final Context context, final ArrayList<MediaPicBean> path) {
		// Opens the gallery with a limit of 9 and type 7, passing the current pictures along; the
		// selection returns through EVENT_SELECTED_AVATAR.
		Intent intent = GalleryActivity.createIntent(context, 9, 7, path);
		context.startActivity(intent);
	}

	// 收集列表中的图片
	private ArrayList<MediaPicBean> collectPicBeans() {
		final ArrayList<MediaPicBean> picBeans = new ArrayList<MediaPicBean>();
        for (int i = 0, size = mediaList.size(); i < size; i++) {
			final BaseMediaBean bean = mediaList.get(i);
			// Only entries of type 1 are cast to MediaPicBean; other entries in the grid are
			// skipped.
			if (bean.getType() == 1) {
				final MediaPicBean picBean = (MediaPicBean) bean;
				picBeans.add(picBean);
			}
		}
		return picBeans;
	}

	/**
	 * 替换图片列表
	 */
	private void replaceMediaList(final List<MediaPicBean> picBeans) {
		// The list is refilled in place, so mediaList and the list held by the adapter stay the
		// same object.
		mediaList.clear();
		mediaList.addAll(picBeans);
		mediaAdapter.setItems(mediaList);
	}

	/**
	 * Checks run in order and stop at the first failure: a set date must be in the future, the
	 * content must be at most 1000 characters, and role 2 must have a valid price. After that the
	 * request is built and sent.
	 */
	private void submitPost() {
		if (!StringUtil.isBlank(serviceDate)
				&& !DateUtil.isFuture(serviceDate)) {
			ToastUtil.showLong(App.getAppContext().getString(R.string.demand_time_too_old));
			return;
		}
		final String content = commentEdit.getText().toString();
		final boolean contentValid = checkContentLength(content);
		if (contentValid == false) {
			return;
		}
		final String price = priceEdit.getText().toString();
		if (loginRole == 2) {
			if (!OrderActionHelper.isValidPrice(price)) {
				ToastUtil
						.showLong(App.getAppContext().getString(R.string.deal_pay_price_not_zero));
				return;
			}
		}
		if (location == null) {
			// Without a picked address, the last coordinates stored in AppPrefs are sent with
			// empty address text.
			location = new LocationInfo("", "", Double.valueOf(AppPrefs
					.getInstance().getLon()).doubleValue(), Double.valueOf(AppPrefs
					.getInstance().getLat()).doubleValue());
		}
		final String detailAddress = detailAddressEdit.getText().toString();
		DemandPostParams reqParams = new DemandPostParams();
		reqParams.setChannelId(channelId);
		reqParams.setPrice(price);
		reqParams.setContent(content);
		reqParams.setServiceDate(serviceDate);
		reqParams.setAddress(location.getLocation());
		reqParams.setAddressDetail(detailAddress);
		reqParams.setLat(location.getLatitude());
		reqParams.setLon(location.getLongitude());
		// The picture limit equals the current count, for example 3 pictures give 3, and 0 when
		// there are none.
		if (mediaList.size() > 0) {
			reqParams.setMediaList(mediaList);
			reqParams.setPicMaxCount(mediaList.size());
		} else {
			reqParams.setPicMaxCount(0);
		}
		showLoading();
		ServerApi.submitOrder(getActivity(), false, reqParams, new ActionListener() {
			@Override
			public void onCancel() {
				hideLoading();
			}

			@Override
			public void onStatus(final String desc, final int errorCode) {
				hideLoading();
				if (StringUtil.isBlank(desc)) {
					Toast.makeText(getActivity(), App.getAppContext()
							.getString(R.string.deal_submit_failed), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onResult(final Object netData) {
				hideLoading();
				if (netData != null) {
					final DataBaseNetBean resp = (DataBaseNetBean) netData;
					// The order chat message is sent only when the fragment came from
					// newPostInstance. The success toast, event and page close happen even when
					// netData is null.
					if (postParams != null) {
						final DealSendMsgBean bean = new DealSendMsgBean();
						bean.setChannelId(postParams.getChannelId());
						bean.setOppUserId(postParams.getOppUserId());
						OrderActionHelper.sendMakeOrderMsg(bean, resp);
					}
				}
				Toast.makeText(
					getActivity(),
					App.getAppContext().getString(R.string.deal_submit_sucess),
					Toast.LENGTH_LONG).show();
				EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_POST_DEAL_SUCCESS));
				finishPage();
			}
		});
	}

	/**
	 * 打开图库选择器
	 */
	public void openGalleryWithSelection() {
		startGallery(getActivity(), collectPicBeans());
	}

	public void addPicUrl(final String url) {
		final BaseMediaBean bean = new MediaPicBean(url);
		mediaList.add(bean);
		mediaAdapter.setItems(mediaList);
	}

	private void submitModify() {
		// Modification needs the loaded detail; without it, a failure toast is shown and nothing
		// is sent.
		if (dealDetail == null) {
			ToastUtil.showLong(App.getAppContext().getString(R.string.deal_get_data_failure));
			return;
		}
		final OrderDetailServiceInfoNetBean orderDetailServiceInfo = dealDetail.getOrderDetailServiceInfo();
		// Falls back to the address stored in the detail when none was picked or filled.
		if (location == null && orderDetailServiceInfo != null) {
			location = new LocationInfo(orderDetailServiceInfo.getAddress(),
					orderDetailServiceInfo.getAddressDetail(),
					orderDetailServiceInfo.getLongitude(),
					orderDetailServiceInfo.getLatitude());
		}
		if (!StringUtil.isBlank(serviceDate)
				&& !DateUtil.isFuture(serviceDate)) {
			ToastUtil.showLong(App.getAppContext().getString(R.string.demand_time_too_old));
			return;
		}
		final String content = commentEdit.getText().toString();
		final boolean contentValid = checkContentLength(content);
		if (contentValid == false) {
			return;
		}
			DemandPostParams reqParams = new DemandPostParams();
			// Blank content is left out of the request instead of being sent empty.
			if (!StringUtil.isBlank(content)) {
				reqParams.setContent(content);
			}
			reqParams.setServiceDate(serviceDate);
			Log.i("DealPost", "mSerDate " + serviceDate);
			final String detailAddress = detailAddressEdit.getText().toString();
			if (location != null) {
				reqParams.setAddress(location.getLocation());
				reqParams.setLat(location.getLatitude());
				reqParams.setLon(location.getLongitude());
			}
			reqParams.setAddressDetail(detailAddress);

			final String price = priceEdit.getText().toString();
			// The price check runs after part of the request is built; a failure returns before
			// anything is sent.
			if (loginRole == 2) {
				if (!OrderActionHelper.isValidPrice(price)) {
					ToastUtil
							.showLong(App.getAppContext().getString(R.string.deal_pay_price_not_zero));
					return;
				}
			}

			reqParams.setPrice(price);
			int maxCount = 0;
			// Unlike submitPost, the picture limit is 9 whenever the list exists, regardless of
			// how many pictures it holds.
			if (mediaList != null) {
				maxCount = 9;
			}
			if (mediaList.size() > 0) {
				reqParams.setMediaList(mediaList);
			}
			reqParams.setPicMaxCount(maxCount);
			reqParams.setChannelId(channelId);
			showLoading();
			ServerApi.submitOrder(getActivity(), true, reqParams,
					new ActionListener() {

						@Override
						public void onCancel() {
							hideLoading();
						}

						@Override
						public void onStatus(final String desc,
								final int errorCode) {
							hideLoading();
							showOperateError(desc);
						}

						@Override
						public void onResult(final Object netData) {
							hideLoading();
							if (netData != null) {
								final DealModifyNetBean resp = (DealModifyNetBean) netData;
								final OrderDetailBaseNetBean orderDetailBase =
								dealDetail.getOrderDetailBase();
								if (orderDetailBase != null) {
									// This local role from the base info shadows the field: role 1
									// messages the seller, and any other role messages the buyer.
									final int loginRole = orderDetailBase.getLoginRole();
									final DealSendMsgBean bean = new DealSendMsgBean();
									bean.setChannelId(orderDetailBase.getChannelId());
									if (loginRole == 1) {
										bean.setOppUserId(orderDetailBase.getSellerId());// 卖方
									} else {
										bean.setOppUserId(orderDetailBase.getBuyerId());
									}
									OrderActionHelper.sendModifyOrderMsg(bean, resp);
								}
							}
							// Runs whether or not netData was null, so the page closes after any
							// successful result.
							onModifySuccess();
						}
					});
	}

	private void showOperateError(final String desc) {
		// Shows the error on the UI thread only while the fragment is attached, and hides the
		// loading view again.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideLoading();
					if (StringUtil.isBlank(desc)) {
						ToastUtil.showLong(App.getAppContext().getString(
								R.string.deal_operate_error));
					} else {
						ToastUtil.showLong(desc);
					}
				}
			});
		}
	}

	private void onModifySuccess() {
		// Skips everything once detached. Otherwise it posts EVENT_DEAL_MODIFY_SUCCESS only for a
		// non-blank order id, then closes the fragment.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				ToastUtil.showLong(App.getAppContext().getString(
						R.string.deal_operate_success));
				final OrderDetailBaseNetBean dealBaseBean = dealDetail.getOrderDetailBase();
				if (dealBaseBean != null) {
					final String orderId = dealBaseBean.getOrderId();
					if (!StringUtil.isBlank(orderId)) {
						final EventMessage action = new EventMessage(
								EventType.EVENT_DEAL_MODIFY_SUCCESS, orderId);
						EventBus.getDefault().post(action);
					}
				}
				closeFragment();
			}
		});

	}

	/**
	 * 本地做长度限制
	 */
	public boolean checkContentLength(final String content) {
		// Blank content passes; more than 1000 characters shows a toast and returns false.
		Boolean result = true;
		if (StringUtil.isBlank(content)) {
			// 空内容允许提交
		} else {
			if (content.length() > 1000) {
				ToastUtil.showLong(R.string.deal_content_too_long);
				result = false;
			}
		}
		return result;
	}

	public void closeFragment() {
		// The lookup is by the "dealPostFragment" tag; if nothing is found or the back stack
		// cannot be popped, the page is finished instead.
		final Fragment fmt = getActivity().getSupportFragmentManager().findFragmentByTag(
				"dealPostFragment");
		if (fmt != null) {
			final boolean rlt = getActivity().getSupportFragmentManager().popBackStackImmediate();
			if (rlt == false) {
				finishPage();
			}
		} else {
			finishPage();
		}
	}
}
