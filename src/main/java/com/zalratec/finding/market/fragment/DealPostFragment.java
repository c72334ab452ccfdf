/*
 * Drives one form screen for three deal flows: the current user placing a market order with a
 * seller, a seller bidding on an open deal, or a seller modifying an existing deal. The deal type
 * and its data arrive in a Bundle, either the fragment arguments or one given earlier through
 * updateData. onCreateViewFinish runs initData, which fills the seller, date, location and picture
 * state, and then initView, which sets titles and decides which entries are editable for the type.
 * The right button picks postDeal, gotoBid or submitModifyDeal by its displayed text. Each of
 * these validates the input, sends a NetReqManager request and closes or pops the screen on
 * success. The picture list is shared by the grid adapter, the event-bus handlers, the gallery
 * picker and the camera path.
 */
package com.zalratec.finding.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefersUtil;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CircleImageView;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.eventbus.EventbusAgent;
import com.zalratec.finding.common.utils.KeyboardUtil;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.TimeUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.location.DetailedAddressActivity;
import com.zalratec.finding.location.bean.LocationInfo;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.market.DealDetailActivity;
import com.zalratec.finding.market.view.DemandEditEntry;
import com.zalratec.finding.market.view.SelectServiceTimeDialog;
import com.zalratec.finding.market.view.SkillSelectDialog;
import com.zalratec.finding.multiMedias.ImageUrlUtil;
import com.zalratec.finding.multiMedias.MediaAdapter;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.multiMedias.view.NoScrollGridView;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.DealDetailBaseInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailBaseNetBean;
import com.zalratec.finding.net.bean.DealDetailBuyerInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.net.bean.DealDetailSellerInfoNetBean;
import com.zalratec.finding.net.bean.DealRespNetBean;
import com.zalratec.finding.net.wrapper.DealBidParams;
import com.zalratec.finding.net.wrapper.DealSubmitParams;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.personal.bean.DealSellerSkillBean;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.zalratec.finding.photomodule.PhotoBean;
import com.zalratec.finding.photomodule.ViewSinglePhotoActivity;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound through ViewInject. The plain fields below hold the form state that the submit
 * methods read when the right button is pressed.
 */
public class DealPostFragment extends BaseFragment implements View.OnClickListener{
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_right_btn)
	private TextView tv_right_btn;
	@ViewInject(R.id.ll_entry_skill)
	private View ll_entry_skill;
	@ViewInject(R.id.ll_right_btn)
	private View ll_right_btn;
	@ViewInject(R.id.ll_address)
	private View ll_address;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.entry_skill)
	private DemandEditEntry entry_skill;
	@ViewInject(R.id.tv_edit_count)
	private TextView tv_edit_count;
	@ViewInject(R.id.et_comment)
	private EditText et_comment;
	@ViewInject(R.id.et_detail_address)
	private EditText et_detail_address;
	@ViewInject(R.id.gv_multiview)
	private NoScrollGridView gv_multiview;
	@ViewInject(R.id.sl_scrollView)
	private ScrollView sl_scrollView;
	/**
	 * Created lazily by scrollListToBottomWhenSoftPop and used only there.
	 */
	private Handler mHandler;
	@ViewInject(R.id.civ_user_portrait)
	private CircleImageView civ_user_portrait;
	@ViewInject(R.id.tv_user_name)
	private TextView tv_user_name;
	@ViewInject(R.id.iv_address_right_icon)
	private ImageView iv_address_right_icon;
	@ViewInject(R.id.entry_time)
	private DemandEditEntry entry_time;
	@ViewInject(R.id.tv_top_bar_title)
	private TextView tv_top_bar_title;

	/**
	 * Filled from the deal in initData and replaced by the address picker result. When it is still
	 * null at submit time, postDeal or submitModifyDeal builds one.
	 */
	private LocationInfo mLocationInfo;
	/**
	 * Supplies the seller and skill ids for a submit. In bid and modify mode it is rebuilt from
	 * the deal info, and its userId is overwritten.
	 */
	private DealSellerSkillBean mSellerBean;
	private ArrayList<BaseMediaBean> mMediaList;// 选择的多媒体
	/**
	 * Wraps the same list instance as mMediaList. Every change to that list is followed by
	 * refreshDatas so the grid matches it.
	 */
	private MediaAdapter mMediaAdapter;// Adapter
	/**
	 * Service date string sent unchanged in requests. It stays null when no date is set or when
	 * "agree with seller" is chosen.
	 */
	private String mSerDate;

	/**
	 * The three flow types, stored under KEY_DEALTYPE_ID. A bundle without the key falls back to
	 * DEAL_TYPE_ORDER_SELLER.
	 */
	public final static int DEAL_TYPE_ORDER_SELLER = 1;
	public final static int DEAL_TYPE_SELLER_BID = 2;
	public final static int DEAL_TYPE_SELLER_MODIFY = 3;

	/**
	 * Passed to startActivityForResult for DetailedAddressActivity and matched in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_ADDRESS = 1;

	private int mDealType = DEAL_TYPE_ORDER_SELLER;

	/**
	 * 修改订单时的入参
	 */
	private DealDetailNetBean mInParamsDealDetailBean;
	/**
	 * Set by updateData. When isUpdatedData is true, onCreateViewFinish reads this bundle instead
	 * of the fragment arguments.
	 */
	private Bundle mBundleDatas = null;
	private boolean isUpdatedData = false;

	@Override
	protected int getContentView() {
		return R.layout.deal_post_fragment;
	}

	private static final String KEY_SELLER_ID = "sellerBean";
	private static final String KEY_DEALTYPE_ID = "dealType";
	private static final String KEY_DEALDETAIL_ID = "dealDetailBean";

	/**
	 * Market order: carries only the seller skill bean, with no deal detail, so initData keeps
	 * that bean as it is.
	 */
	public static DealPostFragment newInstance(Context context,
			DealSellerSkillBean seller) {
		DealPostFragment fragment = new DealPostFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_SELLER_ID, seller);
		args.putInt(KEY_DEALTYPE_ID, DEAL_TYPE_ORDER_SELLER);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Modify flow: carries the existing deal, from which initData rebuilds the seller bean, date,
	 * location, comment and pictures.
	 */
	public static DealPostFragment newInstanceForDealModify(Context context,
			DealDetailNetBean deal) {
		DealPostFragment fragment = new DealPostFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_DEALDETAIL_ID, deal);
		args.putInt(KEY_DEALTYPE_ID, DEAL_TYPE_SELLER_MODIFY);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Bid flow: carries the open deal; initData takes the skill, date and location from it but not
	 * any seller comment or pictures.
	 */
	public static DealPostFragment newInstanceForBid(Context context,
			DealDetailNetBean deal) {
		DealPostFragment fragment = new DealPostFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_DEALDETAIL_ID, deal);
		args.putInt(KEY_DEALTYPE_ID, DEAL_TYPE_SELLER_BID);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Same contents as newInstanceForDealModify, but as a bare Bundle for passing to updateData on
	 * an existing instance.
	 */
	public static Bundle newBundleForDealModify(
			DealDetailNetBean dealDetailBean) {
		Bundle args = new Bundle();
		args.putSerializable(KEY_DEALDETAIL_ID, dealDetailBean);
		args.putInt(KEY_DEALTYPE_ID, DEAL_TYPE_SELLER_MODIFY);
		return args;
	}

	public static Bundle newBundleForBid(DealDetailNetBean dealDetailBean) {
		Bundle args = new Bundle();
		args.putSerializable(KEY_DEALDETAIL_ID, dealDetailBean);
		args.putInt(KEY_DEALTYPE_ID, DEAL_TYPE_SELLER_BID);
		return args;
	}

	/**
	 * Only stores the bundle. It takes effect only if called before onCreateViewFinish, because
	 * nothing here re-runs initData or initView.
	 */
	public void updateData(Bundle bundle) {
		isUpdatedData = true;
		mBundleDatas = bundle;
	}

	@Override
	protected void onCreateViewFinish(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateViewFinish(inflater, container, savedInstanceState);
		// Arguments are used only when updateData was not called first, so data given through
		// updateData takes priority.
		Bundle b = getArguments();
		// 未通过updateData传入数据时，使用参数中的数据
		if (!isUpdatedData) {
			updateData(b);
		}
		// initData must come first: initView reads mSellerBean, mSerDate, mLocationInfo and
		// mMediaList, which initData sets.
		initData();
		initView();
	}

	private void initData() {
		if (mBundleDatas != null) {
			mSellerBean = (DealSellerSkillBean) mBundleDatas
					.getSerializable(KEY_SELLER_ID);
			mDealType = mBundleDatas.getInt(KEY_DEALTYPE_ID, DEAL_TYPE_ORDER_SELLER);

			mInParamsDealDetailBean = (DealDetailNetBean) mBundleDatas.getSerializable(KEY_DEALDETAIL_ID);
			// With a deal present, the seller bean built here from the deal's category and skill
			// replaces any bean found under KEY_SELLER_ID.
			if (mInParamsDealDetailBean != null) {
				DealDetailBaseInfoNetBean info = mInParamsDealDetailBean.getOrderDetailBaseInfo();
				if (info != null) {
					mSellerBean = new DealSellerSkillBean();
					mSellerBean.setCatId(info.getCateId());
					mSellerBean.setCatName(info.getCateName());
					mSellerBean.setSkillId(info.getSkillId());
					mSellerBean.setSkillName(info.getSkillName());

					// Bid and modify start with the current user as the seller; in modify mode a
					// found seller info overwrites this id further down.
					if (mDealType == DEAL_TYPE_SELLER_BID || mDealType == DEAL_TYPE_SELLER_MODIFY) {
						// 卖家的竞价或则修改 的userId置为当前卖家id												
						mSellerBean.setUserId(PersonalPrefersUtil.ins(getActivity()).getUserId());
					} 
					mSerDate = info.getServiceDateStr();
					mLocationInfo = new LocationInfo();
					mLocationInfo.setLocation(info.getAddress());
					mLocationInfo.setAddressDatail(info.getAddressDetail());
					mLocationInfo.setLongitude(info.getLongitude());
					mLocationInfo.setLatitude(info.getLatitude());
				}
				if (mDealType == DEAL_TYPE_SELLER_MODIFY) {
					DealDetailSellerInfoNetBean sellerInfo = null;

					// Seller Info
					DealDetailBaseNetBean base = mInParamsDealDetailBean.getOrderDetailBase();
					if (base != null) {
						int source = base.getSource();
						// Source 2 takes the first entry of the customization seller list, and
						// source 1 takes the market seller info. Any other source leaves
						// sellerInfo null, so no seller comment or pictures are loaded.
						if (source == 2) {
							ArrayList<DealDetailSellerInfoNetBean> sellerInfoList = mInParamsDealDetailBean.getOrderDetailSellerInfoByCustomization();
							if (sellerInfoList != null && !sellerInfoList.isEmpty()) {
								sellerInfo = sellerInfoList.get(0);
							}
						} else if (source == 1) {
							sellerInfo = mInParamsDealDetailBean.getOrderDetailSellerInfoByMarket();
						} 
					}
					
					if (sellerInfo != null) {
						String sellerContent = sellerInfo.getSellerContent();
						if (!StringUtil.isEmpty(sellerContent)) {
							et_comment.setText(sellerContent);

							et_comment.setSelection(sellerContent.length());
							// Counter shows the loaded length against the 1000 limit, e.g. a
							// 25-character comment shows "25/1000".
							tv_edit_count.setText(sellerContent.length()+"/1000");
						}

						ArrayList<String> urls = sellerInfo.getSellerPicUrlList();
						if (urls != null) {
							// Each stored URL becomes a MediaPicBean. If the URL list is null,
							// mMediaList stays null and initView creates an empty list.
							mMediaList = new ArrayList<BaseMediaBean>();
							for (String url : urls) {
								mMediaList.add(new MediaPicBean(url));
							}
						}
						
						if (mSellerBean != null) {
							mSellerBean.setUserId(sellerInfo.getSellerId());
						}

					}
				} 
			}
		}
	}

	private void initView() {
		// 顶部标题内容
		ll_entry_skill.setVisibility(View.VISIBLE);
		tv_back.setOnClickListener(this);
		ll_right_btn.setOnClickListener(this);
		et_detail_address.clearFocus();
		// Returning false lets the EditText still handle the touch itself, such as cursor
		// placement, after focus is requested.
		et_detail_address.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_detail_address.requestFocus();
				return false;
			}
		});
		// Market orders get the order title, buyer-remark label and "me" as name. Bid and modify
		// show the seller's own nick and a type-specific title and button text.
		if (mDealType != DEAL_TYPE_SELLER_BID
				&& mDealType != DEAL_TYPE_SELLER_MODIFY) {
			tv_title.setText(App.getAppContext().getString(R.string.deal_title));
			tv_top_bar_title.setText(App.getAppContext().getString(R.string.buyer_remark));
			tv_user_name.setText(App.getAppContext().getString(R.string.me));
			tv_right_btn.setText(App.getAppContext().getString(R.string.deal_post));
		} else {
			tv_top_bar_title.setText(App.getAppContext().getString(R.string.my_remark));
			tv_user_name.setText(PersonalPrefersUtil.ins(getActivity()).getUserNick());
			if (mDealType == DEAL_TYPE_SELLER_BID) {
				tv_title.setText(App.getAppContext().getString(R.string.deal_bid_title));
				tv_right_btn.setText(App.getAppContext().getString(R.string.deal_bid_submit));
			} else {
				tv_title.setText(App.getAppContext().getString(R.string.deal_modify_title));
				tv_right_btn.setText(App.getAppContext().getString(R.string.deal_modify_done));
			}
		}
		// 底部内容
		entry_skill.icon(R.drawable.icon_skill).title(
				App.getAppContext().getString(R.string.skill_colon));
		// With no seller bean, the skill entry shows no subtitle and has no click handler.
		if (mSellerBean != null) {
			entry_skill.subTitle(mSellerBean.getCatName());
			// Only a market order lets the skill be changed: the dialog lists skills for the
			// seller's userId, and a pick replaces mSellerBean entirely, ids included.
			if (mDealType == DEAL_TYPE_ORDER_SELLER) { // 市场下单
				entry_skill.setRightIconVisible(View.VISIBLE);
				entry_skill.click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						KeyboardUtil.hideSoftInput(getActivity());
						SkillSelectDialog selectDialog = new SkillSelectDialog(
								getActivity(), mSellerBean.getUserId());

						selectDialog
								.setOnItemClickListener(new SkillSelectDialog.OnItemClickListener() {

									@Override
									public void onItemClick(int position,
											DealSellerSkillBean bean) {
										mSellerBean = bean;
										entry_skill
												.subTitle(mSellerBean.getCatName());
									}

								});

						selectDialog.setSelectedItem(mSellerBean);

						selectDialog.show();
					}

				});
			} else {
				entry_skill.setRightIconVisible(View.GONE);
			}
		}

		entry_time.icon(R.drawable.icon_time).title(
				App.getAppContext().getString(R.string.time_colon));
		// Modify and market order let the date be picked; a bid only shows the deal's date, or the
		// to-fill-in text, with no picker.
		if (mDealType == DEAL_TYPE_SELLER_MODIFY || mDealType == DEAL_TYPE_ORDER_SELLER) {
			if (StringUtil.isEmpty(mSerDate)) {
				entry_time.subTitle(App.getAppContext().getString(R.string.demand_time_input_hint));
			} else {
				entry_time.subTitle(mSerDate);
			}
			entry_time.setRightIconVisible(View.VISIBLE);
			entry_time.click(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyboardUtil.hideSoftInput(getActivity());
					SelectServiceTimeDialog serTimeDialog = new SelectServiceTimeDialog(
							getActivity(), mSerDate,
							new SelectServiceTimeDialog.ResultLinstener() {

								@Override
								public void onReslut(String time) {
									// 选择"与卖家协商"时，服务时间置为null
									if (getActivity().getResources().getString(R.string.deal_agree_with_seller)
											.equals(time)) {
										mSerDate = null;
									} else {
										mSerDate = time;
									}
									entry_time.subTitle(time);
								}
							});
					serTimeDialog.show();
				}
			});
		} else {
			if (StringUtil.isEmpty(mSerDate)) {
				entry_time.subTitle(App.getAppContext().getString(R.string.to_fill_in));
			} else {
				entry_time.subTitle(mSerDate);
			}
			entry_time.setRightIconVisible(View.GONE);
		}

		// Empty address text falls back to the input hint in editable modes and the to-fill-in
		// text in bid mode.
		if (mLocationInfo != null) {
			if (!StringUtil.isEmpty(mLocationInfo.getLocation())) {
				tv_address.setText(mLocationInfo.getLocation());
			} else {
				if (mDealType == DEAL_TYPE_SELLER_MODIFY || mDealType == DEAL_TYPE_ORDER_SELLER) {
					tv_address.setText(App.getAppContext().getString(R.string.demand_address_input_hint));
				} else {
					// 地址
					tv_address.setText(App.getAppContext().getString(R.string.to_fill_in));
				}
			}
			if (!StringUtil.isEmpty(mLocationInfo.getAddressDatail())) {
				et_detail_address.setText(mLocationInfo.getAddressDatail());
			} else {
				// With no stored detail address, the detail field is shown in editable modes and
				// hidden in bid mode. When mLocationInfo is null, its visibility is left as the
				// layout set it.
				if (mDealType == DEAL_TYPE_SELLER_MODIFY
						|| mDealType == DEAL_TYPE_ORDER_SELLER) {
					et_detail_address.setVisibility(View.VISIBLE);
				} else {
					et_detail_address.setVisibility(View.GONE);
				}
			}
		} else {
			if (mDealType == DEAL_TYPE_SELLER_MODIFY || mDealType == DEAL_TYPE_ORDER_SELLER) {
				tv_address.setText(App.getAppContext().getString(R.string.demand_address_input_hint));
			} else {
				// 地址
				tv_address.setText(App.getAppContext().getString(R.string.to_fill_in));
			}
		}

		// Only modify and market order open the address picker; bid mode hides the arrow and sets
		// no click handler.
		if (mDealType == DEAL_TYPE_SELLER_MODIFY || mDealType == DEAL_TYPE_ORDER_SELLER) {
			iv_address_right_icon.setVisibility(View.VISIBLE);
			ll_address.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					KeyboardUtil.hideSoftInput(getActivity());
					startActivityForResult(DetailedAddressActivity.newIntent(
							getActivity(), mLocationInfo),
							REQUEST_CODE_ADDRESS);
				}
			});
		} else {
			iv_address_right_icon.setVisibility(View.GONE);
		}
		// 输入内容
		et_comment
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						1000) });
		et_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				tv_edit_count.setText(len+"/1000");
			}
		});

		// The portrait comes from the current user's stored head value in every mode, including
		// market orders where the label reads "me".
		String headUrl = ImageUrlUtil.getImageUrl(PersonalPrefersUtil.ins(
				getActivity()).getHead(),
				3,
				1);
		ImageLoader.getInstance().displayImage(headUrl, civ_user_portrait,
				ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS);
		if (mMediaList == null) {
			mMediaList = new ArrayList<BaseMediaBean>();
		}
		// The adapter shares mMediaList itself, so later list edits only need refreshDatas. 9 is
		// the same figure pickGallery passes to GalleryActivity.
		mMediaAdapter = new MediaAdapter(getActivity(), mMediaList, true,
				9);
		gv_multiview.setAdapter(mMediaAdapter);

	}

	/**
	 * Posting defers the scroll and focus to a later turn of the main message loop instead of
	 * running them during the current call.
	 */
	private void scrollListToBottomWhenSoftPop() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 上滑到底
				sl_scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				// 输入框获取焦点
				et_comment.requestFocus();
			}

		});
	}

	/**
	 * Back and the right button both hide the keyboard first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			KeyboardUtil.hideSoftInput(getActivity());
			onClickBack();
			break;
		case R.id.ll_right_btn:
			KeyboardUtil.hideSoftInput(getActivity());
			// The action is chosen by comparing the button text with the strings initView set for
			// the type. Modify-done text leads to submitModifyDeal, bid-submit text to gotoBid,
			// and anything else to postDeal.
			if (App.getAppContext().getString(R.string.deal_modify_done)
					.equals(tv_right_btn.getText())) {
				LogUtils.setEvent(LogEnum.LOG_DEMANDLIST_MODIFY);
				submitModifyDeal();
			} else if (App.getAppContext().getString(R.string.deal_bid_submit)
					.equals(tv_right_btn.getText())) {
				gotoBid();
			} else {
				postDeal();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles event-bus actions whose data is a media or photo bean; each case casts action.data
	 * to the type it expects.
	 */
	public void onEventMainThread(EventAction action) {
		switch (action.getType()) {
		case EVENT_GRIDVIEW_ITEM:
			KeyboardUtil.hideSoftInput(getActivity());
			final BaseMediaBean bean = (BaseMediaBean) action.data;
			// A type 0 item asks the host to show its picture view, only when the host is a
			// DealDetailActivity. A type 1 item opens the single-photo viewer.
			if (bean.getType() == 0) {
				if (getActivity() instanceof DealDetailActivity){					
					DealDetailActivity activity = (DealDetailActivity)getActivity();
					activity.showPicView();
				}				
			} else if (bean.getType() == 1) {
				final int index = mMediaList.indexOf(bean);
				goToViewSinglePhotoActivity(index);
			}
			break;
		case EVENT_GRIDVIEW_ITEM_CLOSE:
			KeyboardUtil.hideSoftInput(getActivity());
			MediaPicBean picBean = (MediaPicBean) action.data;
			// Removal relies on the bean's equality, then the adapter is refreshed with the same
			// list.
			mMediaList.remove(picBean);
			mMediaAdapter.refreshDatas(mMediaList);
			break;
		case EVENT_SELECTED_AVATAR:
			PhotoBean photoBean = (PhotoBean) action.data;
			// Only photo results of type 7 are taken, the type pickGallery passes to
			// GalleryActivity. The chosen pictures replace the whole list.
			if (photoBean != null
					&& photoBean.getType() == 7) {
				List<MediaPicBean> picList = photoBean.getBeans();
				transferToMediaSource(picList);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. An OK result without the "demand_bean" extra
		// sets mLocationInfo to null and leaves the address text unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ADDRESS:
				mLocationInfo = (LocationInfo) data
						.getSerializableExtra("demand_bean");
				if (mLocationInfo != null) {
					tv_address.setText(mLocationInfo.getLocation());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Passes the current pictures along with the limit 9 and type 7 when starting the gallery.
	 */
	public void pickGallery(Context context, ArrayList<MediaPicBean> mediaList) {
		Intent intent = GalleryActivity.onNewIntent(context,
				9,
				7, mediaList);
		context.startActivity(intent);
	}

	/**
	 * Keeps only type 1 beans, in list order; other items in mMediaList are dropped from the
	 * result.
	 */
	private ArrayList<MediaPicBean> getMeidaPicBeans() {
		ArrayList<MediaPicBean> picBeanList = new ArrayList<MediaPicBean>();
		int count = mMediaList.size();
		for (int i = 0; i < count; i++) {
			BaseMediaBean baseBean = mMediaList.get(i);
			if (baseBean.getType() == 1) {
				MediaPicBean pic = (MediaPicBean) baseBean;
				picBeanList.add(pic);
			}
		}
		return picBeanList;
	}

	/**
	 * Clearing and refilling, rather than assigning a new list, keeps the instance the adapter
	 * holds.
	 */
	private void transferToMediaSource(List<MediaPicBean> picList) {
		mMediaList.clear();
		mMediaList.addAll(picList);
		mMediaAdapter.refreshDatas(mMediaList);
	}

	private void goToViewSinglePhotoActivity(int index) {
		Intent intent = ViewSinglePhotoActivity.newIntent(getActivity(),
				index, getMeidaPicBeans());
		startActivity(intent);
	}

	/**
	 * Checks run in order: a set date must pass isValidDealTime, content must be non-empty, and
	 * its length must be 10 to 1000. For example, 9 characters shows the too-short toast and sends
	 * nothing.
	 */
	private void postDeal() {
		if (!StringUtil.isEmpty(mSerDate) && !TimeUtil.isValidDealTime(mSerDate)) {
			ToastUtils.showLong(App.getAppContext().getString(R.string.demand_time_too_old));
		} else {
			String content = et_comment.getText().toString();
			if (StringUtil.isEmpty(content)) {
				Toast.makeText(getActivity(),
						App.getAppContext().getString(R.string.demand_content_empty),
						Toast.LENGTH_LONG).show();
			} else {
				// 需求输入内容错误的限制
				int contentLength = content.length();
				if (contentLength < 10) {
					ToastUtils.showLong(R.string.demand_content_too_short);
					return ;
				} else if (contentLength > 1000) {
					ToastUtils.showLong(R.string.demand_content_too_long);
					return;
				}
				// With no picked address, the location uses empty address strings and the
				// longitude and latitude stored in AppPrefersUtil.
				if (mLocationInfo == null) {
					mLocationInfo = new LocationInfo(
							"",
							"",
							Double.valueOf(AppPrefersUtil.ins(getActivity())
									.getLon()).doubleValue(),
							Double.valueOf(AppPrefersUtil.ins(getActivity())
									.getLat()).doubleValue());
				}

				String detailAddress = et_detail_address.getText().toString();

				DealSubmitParams reqParams = new DealSubmitParams();
				reqParams.setSellerId(mSellerBean.getUserId());
				reqParams.setSkillId(mSellerBean.getSkillId());
				// The current user is the buyer, and login role 1 is sent for this flow.
				reqParams.setBuyerId(PersonalPrefersUtil.ins(getActivity())
						.getUserId());
				reqParams.setLoginRole(1);
				reqParams.setContent(content);
				reqParams.setServiceDate(mSerDate);
				reqParams.setAddress(mLocationInfo.getLocation());
				reqParams.setAddressDetail(detailAddress);
				reqParams.setLat(mLocationInfo.getLatitude());
				reqParams.setLon(mLocationInfo.getLongitude());

				// The picture count sent equals the list size, e.g. 3 pictures gives 3, and an
				// empty list sends 0 with no media list.
				if (mMediaList.size() > 0) {
					reqParams.setMediaList(mMediaList);
					reqParams.setPicMaxCount(mMediaList.size());
				} else {
					reqParams.setPicMaxCount(0);
				}
				showLoadingDialog();
				// The boolean is false here and true in submitModifyDeal, the only difference
				// between the two calls.
				NetReqManager.submitDeal(getActivity(), false, reqParams,
						new UICallBack() {

							@Override
							public void onLoadingFailure(String err, int errorCode) {
								// An expired token or forbidden user opens the login dialog. Other
								// errors show the server text, or a default message when it is
								// empty.
								dismissLoadingDialog();
								// 过期或者被禁用
								if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE
										|| errorCode == NetErrorCodes.USER_FORBIDDEN) {
									showLoginInvalidateDialog(errorCode);
								} else {
									// 失败
									if (StringUtil.isEmpty(err)) {
										Toast.makeText(
												getActivity(),
												App.getAppContext().getString(R.string.deal_submit_failed),
												Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(getActivity(), err,
												Toast.LENGTH_SHORT).show();
									}
								}
							}

							@Override
							public void onLoadingSuccess(Object arg1) {
								dismissLoadingDialog();
								// 发送成功，关闭窗口
								Toast.makeText(
										getActivity(),
										App.getAppContext().getString(R.string.deal_submit_sucess),
										Toast.LENGTH_LONG).show();
								// A successful post closes the screen through finish rather than
								// popping the fragment.
								finish();

							}
						});
			}
		}
	}

	/**
	 * Reopens the gallery with only the current type 1 pictures.
	 */
	public void gotoPicture() {
		pickGallery(getActivity(), getMeidaPicBeans());
	}

	/**
	 * Appends a picture from a file path to the shared list and refreshes the grid.
	 */
	public void addCameraPath(String realPath) {
		BaseMediaBean bean = new MediaPicBean(realPath);
		mMediaList.add(bean);
		mMediaAdapter.refreshDatas(mMediaList);
	}

	/**
	 * 订单修改
	 */
	private void submitModifyDeal() {
		// Base
		DealDetailBaseNetBean base = mInParamsDealDetailBean.getOrderDetailBase();
		// Rebuilds the location from the deal's base info when mLocationInfo is null, so the
		// request carries the stored address.
		DealDetailBaseInfoNetBean baseInfo = mInParamsDealDetailBean.getOrderDetailBaseInfo();
		DealDetailBuyerInfoNetBean buyerInfo = mInParamsDealDetailBean.getOrderDetailBuyerInfo();
		
		if (mLocationInfo == null && baseInfo != null) {
			mLocationInfo = new LocationInfo(baseInfo.getAddress(), baseInfo.getAddressDetail(), baseInfo.getLongitude(), baseInfo.getLatitude());
		}
		
		if (!StringUtil.isEmpty(mSerDate) && !TimeUtil.isValidDealTime(mSerDate)) {
			ToastUtils.showLong(App.getAppContext().getString(R.string.demand_time_too_old));
		} else {
			String content = et_comment.getText().toString();
			boolean isContentValid = checkContentValid(content);
			// Uses checkContentValid, which applies the same empty and 10 to 1000 length rules
			// that postDeal checks inline.
			if (isContentValid) {

				DealSubmitParams reqParams = new DealSubmitParams();
				if (!StringUtil.isEmpty(content)) {
					reqParams.setContent(content);
				}
				
				reqParams.setServiceDate(mSerDate);
				Log.i("DealPostFragment", "mSerDate "+ mSerDate);
				String detailAddress = et_detail_address.getText()
						.toString();
				
				if (mLocationInfo != null) {
					reqParams.setAddress(mLocationInfo.getLocation());
					reqParams.setLat(mLocationInfo.getLatitude());
					reqParams.setLon(mLocationInfo.getLongitude());
				}
				reqParams.setAddressDetail(detailAddress);

				// The count sent here is 9 whenever the list exists, while postDeal and gotoBid
				// send the actual list size.
				int picCount = 0;
				if (mMediaList != null) {
					picCount = 9;
				}
				if (mMediaList.size() > 0) {
					reqParams.setMediaList(mMediaList);
				}
				reqParams.setPicMaxCount(picCount);
				// The seller id comes from mSellerBean, but the skill id comes from the original
				// deal info, so the skill cannot change in modify mode. Buyer id, order id and
				// login role come from the deal as well.
				reqParams.setSellerId(mSellerBean.getUserId());
				reqParams.setSkillId(baseInfo.getSkillId());					
				reqParams.setBuyerId(buyerInfo.getBuyerId());
				reqParams.setOrderId(base.getOrderId());
				reqParams.setLoginRole(base.getLoginRole());

				showLoadingDialog();
				NetReqManager.submitDeal(getActivity(), true, reqParams,
						new UICallBack() {

							@Override
							public void onLoadingFailure(String err, int errorCode) {
								dismissLoadingDialog();
								if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE
										|| errorCode == NetErrorCodes.USER_FORBIDDEN) {
									showLoginInvalidateDialog(errorCode);
								} else {
									respModifyDealError(err);
								}
							}

							@Override
							public void onLoadingSuccess(Object arg1) {
								respModifyDealSuccess();
							}
						});
			}
		}
	}

	/**
	 * Runs on the UI thread, and only while the fragment is attached. Unlike a failed bid, a
	 * failed modify closes the screen after the toast.
	 */
	private void respModifyDealError(final String err) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoadingDialog();
					if (StringUtil.isEmpty(err)) {
						ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
					} else {
						ToastUtils.showLong(err);
					}
					finish();
				}

			});
		}
	}

	/**
	 * The success callback does not dismiss the dialog itself; it happens here on the UI thread,
	 * and nothing runs once the fragment is detached.
	 */
	private void respModifyDealSuccess() {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissLoadingDialog();
				ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_success));

				// Post Event
				DealDetailBaseNetBean base = mInParamsDealDetailBean.getOrderDetailBase();
				if (base != null) {
					String orderId = base.getOrderId();
					if (!StringUtil.isEmpty(orderId)) {
						EventAction action = new EventAction(EventType.EVENT_CHANGE_DEAL_FINISH, orderId);
						EventbusAgent.getInstance().post(action);
					}
				}

				onClickBack();
			}

		});
	}

	// 卖家对竞价中的订单进行竞价操作
	private void gotoBid() {
		// An empty order id stops the bid with a toast. Otherwise the content must pass
		// checkContentValid, and the seller id is always the current user.
		DealDetailBaseNetBean base = mInParamsDealDetailBean.getOrderDetailBase();
		if (StringUtil.isEmpty(base.getOrderId())) {
			ToastUtils.showLong("约定Id为空，不能进行投标");
		} else {
			String content = et_comment.getText().toString();
			boolean isContentValid = checkContentValid(content);
			if (isContentValid) {
				DealBidParams reqParams = new DealBidParams();
				reqParams.setOrderId(base.getOrderId());
				reqParams.setSellerId(PersonalPrefersUtil.ins(
						getActivity()).getUserId());
				if (!StringUtil.isEmpty(content)) {
					reqParams.setContent(content);
				}
				// The loading dialog is shown before the request; each callback path dismisses it,
				// either directly or in gotoBidRespError.
				showLoadingDialog();
				int picCount = 0;
				if (mMediaList != null) {
					picCount = mMediaList.size();
					if (mMediaList.size() > 0) {
						reqParams.setMediaList(mMediaList);
					}
				}
				reqParams.setPicMaxCount(picCount);

				NetReqManager.dealPlanBid(getActivity(), reqParams,
						new UICallBack() {

							@Override
							public void onLoadingFailure(String err, int errorCode) {
								gotoBidRespError(err);
							}

							@Override
							public void onLoadingSuccess(Object arg1) {
								dismissLoadingDialog();
								// A null response counts as failure: the error toast shows and the
								// screen stays open. On a real response, EVENT_DEAL_BID_SUCCESS
								// carries the plan id.
								if (arg1 != null) {
									ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_success));

									DealRespNetBean resp = (DealRespNetBean) arg1;
									// Post Event
									EventbusAgent.getInstance().post(new EventAction(EventType.EVENT_DEAL_BID_SUCCESS,
											resp.getPlanId()));

									onClickBack();
								} else {
									ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
								}
							}
						});
			}
		}
	}

	/**
	 * Dismisses the dialog and shows the server message or a default one, but leaves the form open
	 * so the bid can be retried.
	 */
	private void gotoBidRespError(final String err) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoadingDialog();
					if (StringUtil.isEmpty(err)) {
						ToastUtils.showLong(App.getAppContext().getString(R.string.deal_operate_error));
					} else {
						ToastUtils.showLong(err);
					}
				}

			});
		}
	}

	/**
	 * Shows a toast for the first failed rule and returns false. For example, "" fails as empty, 9
	 * characters fails as too short, 10 passes, and 1001 fails as too long. A valid result means
	 * the content is non-empty, so the callers' later isEmpty checks always pass.
	 */
	public boolean checkContentValid(String content) {
		Boolean retValue = true;
		if (StringUtil.isEmpty(content)) {
			Toast.makeText(getActivity(), App.getAppContext().getString(R.string.demand_content_empty), Toast.LENGTH_LONG).show();
			retValue = false;
		} else {
			int len = content.length();
			if (len < 10) {
				ToastUtils.showLong(R.string.demand_content_too_short);
				retValue = false;
			} else if (len > 1000) {
				ToastUtils.showLong(R.string.demand_content_too_long);
				retValue = false;
			}
		}
		return retValue;
	}

	/**
	 * When a fragment tagged "dealPostFragment" is present, the back stack is popped immediately.
	 * If nothing was popped, or no such fragment exists, it falls back to finish.
	 */
	public void onClickBack() {
		Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("dealPostFragment");
		if (fragment != null) {
			boolean ret = getActivity().getSupportFragmentManager().popBackStackImmediate();
			if (!ret) {
				finish();
			}
		} else {
			finish();
		}
	}
}
