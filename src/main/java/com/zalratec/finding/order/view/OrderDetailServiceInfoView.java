/*
 * Shows the service section of a deal detail screen: the buyer's avatar, the title, the price with
 * an optional prepayment line, a read-only description and a horizontal strip of pictures. A list
 * host calls bind with a DealDetailHolder, which is stored and rendered by updateServiceInfo.
 * Picture URLs are wrapped as media beans and handed to initPicList, which rebuilds the
 * RecyclerView's manager, adapter and spacing each time. A tap on a picture turns the stored
 * mediaList and the cell's on-screen bounds into an ImageBrowseParam for the image browser.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomDividerDecoration;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.common.customview.MediaGridAdapter;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.net.bean.OrderDetailServiceInfoNetBean;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.order.bean.DealDetailHolder;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.photomodule.ImageBrowseBean;
import com.zalratec.finding.photomodule.ImageBrowseParam;
import com.zalratec.finding.photomodule.ImageBrowseShareBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情页，服务信息view
 */

public class OrderDetailServiceInfoView extends LinearLayout implements ItemBindable {
    @ViewInject(R.id.civ_user_portrait)
    protected FrescoImageView userPortrait;

    @ViewInject(R.id.tv_title)
    protected TextView titleText;

    @ViewInject(R.id.ll_price)
    protected View priceLayout;

    @ViewInject(R.id.tv_price)
    protected TextView priceText;

    @ViewInject(R.id.tv_pre_pay)
    protected TextView prePayText;

    @ViewInject(R.id.et_comment)
    protected EditText commentEdit;

    @ViewInject(R.id.recycler_view)
    protected RecyclerView picRecyclerView;

    /**
     * Set only by the two-argument constructor; initPicList and the picture click handler read it
     * for resources and navigation.
     */
    private Context context;
    /**
     * The last holder accepted by bind; updateServiceInfo renders from it.
     */
    private DealDetailHolder serviceInfo;

    /**
     * Kept after initPicList so buildBrowseParam can rebuild the browse list when a cell is
     * tapped.
     */
    private List<BaseMediaBean> mediaList;
    private int itemSize;
    private MediaGridAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The spacing decoration currently attached, held so a later initPicList can remove it instead
     * of stacking another.
     */
    private CustomDividerDecoration dividerDecoration;

    public OrderDetailServiceInfoView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view itself and stacks the children vertically; the injected
     * fields are filled later in onFinishInflate.
     */
    public OrderDetailServiceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.deal_detail_serviceinfo_layout, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public OrderDetailServiceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the @ViewInject fields from the inflated children before the edit-mode check, so
        // they are set in layout previews too.
        ViewUtils.inject(this, this);
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    public void bind(Object datas, int position) {
        // Null hides the whole section; data of any other type is ignored and leaves the previous
        // visibility and content as they were.
        if (datas == null) {
            setVisibility(GONE);
        } else if (datas instanceof DealDetailHolder) {
            setVisibility(VISIBLE);
            serviceInfo = (DealDetailHolder)datas;
            updateServiceInfo();
        }
    }

    private void updateServiceInfo() {
        if (serviceInfo != null) {
            final OrderDetailBaseNetBean orderDetailBase = serviceInfo.getBase();
            final OrderDetailServiceInfoNetBean orderDetailServiceInfo = serviceInfo.getServiceInfo();
            // Either part missing returns without touching the views, so whatever was rendered
            // before stays on screen.
            if (orderDetailBase == null || orderDetailServiceInfo == null) {
                return;
            }
            String headUrl = MediaUrlUtils.buildImageUrl(orderDetailBase.getBuyerHead(), 3, 1);
            // The avatar is shown only for demand deals with a non-blank image URL; clicking it
            // opens the skill page for the buyer's id.
            if (StringUtil.isBlank(headUrl) || !serviceInfo.isDemand()) {
                userPortrait.setVisibility(View.GONE);
            } else {
                userPortrait.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DealSellerSkillBean userSkillBean = new DealSellerSkillBean();
                        userSkillBean.setUserId(orderDetailBase.getBuyerId());
                        Navigator.openSellerSkill(getContext(), userSkillBean);
                    }
                });
                FrescoImageLoader.getInstance().loadAvatar(getContext(), headUrl, userPortrait);
            }
            titleText.setText(orderDetailServiceInfo.getTitle());
            // Demand deals show no price block at all.
            if (serviceInfo.isDemand()) {
                priceLayout.setVisibility(View.GONE);
            } else {
                priceLayout.setVisibility(View.VISIBLE);
                String price = orderDetailServiceInfo.getServicePrice();
                // A valid price is shown red and bold as the currency sign followed by the price,
                // and only then can the prepayment line appear.
                if (OrderActionHelper.isValidPrice(price)) {
                    priceText.setTextColor(App.getAppContext().getResources().getColor(R.color.red));
                    String dispServicePrice =  new StringBuilder().append(App.getAppContext().getString(R.string.rmb_sign)).append(
                            price).toString();
                    //加粗
                    SpannableStringBuilder spannable = new SpannableStringBuilder(dispServicePrice);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, dispServicePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceText.setText(spannable);

                    String prePayPrice = orderDetailServiceInfo.getPrePayPrice();
                    if (OrderActionHelper.isValidPrice(prePayPrice)) {
                        prePayText.setVisibility(View.VISIBLE);
                        prePayText.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_normal));
                        // The prepayment amount is put into the resource text by replacing its
                        // "%s" placeholder.
                        String prepayString = App.getAppContext().getString(R.string.deal_prepay_postfix).replace("%s", prePayPrice);
                        SpannableStringBuilder prePaySpannable = new SpannableStringBuilder(prepayString);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(App.getAppContext().getResources().getColor(R.color.red));
                        // The red span runs from the first currency sign up to three characters
                        // before the end; for a 20-character text with the sign at index 5 it
                        // colours indexes 5 to 16. Without a sign the text stays gray.
                        int priceIndex = prepayString.indexOf(App.getAppContext().getString(R.string.rmb_sign));
                        if (priceIndex > -1) {
                            prePaySpannable.setSpan(redSpan, priceIndex, prepayString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        prePayText.setText(prePaySpannable);
                    } else {
                        prePayText.setVisibility(View.GONE);
                    }
                } else {
                    // With no valid price, a gray placeholder replaces the price and the
                    // prepayment line is hidden.
                    priceText.setText(App.getAppContext().getString(R.string.deal_pay_price_wait_input));
                    prePayText.setVisibility(View.GONE);
                    priceText.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_light));
                }
            }
            // Making the field non-focusable and disabled turns it into display-only text.
            commentEdit.setFocusable(false);
            commentEdit.setEnabled(false);
            // A blank description is replaced by the empty-comment text.
            if (StringUtil.isBlank(orderDetailServiceInfo.getContent())) {
                commentEdit.setText(App.getAppContext().getString(R.string.deal_detail_comment_empty));
            } else {
                commentEdit.setText(orderDetailServiceInfo.getContent());
            }

            ArrayList<String> picsList = orderDetailServiceInfo.getPicUrlList();
            // A null or empty URL list hides the strip; otherwise each URL becomes one picture
            // bean in the same order.
            if (picsList == null || picsList.size() == 0) {
                picRecyclerView.setVisibility(View.GONE);
            } else {
                picRecyclerView.setVisibility(View.VISIBLE);
                List<BaseMediaBean> beans = new ArrayList<>();
                for (String pic : picsList) {
                    beans.add(new MediaPicBean(pic));
                }
                initPicList(beans);
            }
        }
    }

    public void initPicList(List<BaseMediaBean> data) {
        // Null data is ignored and leaves the strip's previous setup in place.
        if (data != null) {
            mediaList = data;
            // The same dimension is passed as both cell width and height, so the cells are square.
            itemSize = context.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            picRecyclerView.setLayoutManager(layoutManager);
            adapter = new MediaGridAdapter(context, mediaList, itemSize, itemSize);
            picRecyclerView.setAdapter(adapter);
            picRecyclerView.setHasFixedSize(true);
            picRecyclerView.setHorizontalScrollBarEnabled(false);
            adapter.setOnCellClickListener(new MediaGridAdapter.OnCellClickListener() {

                @Override
                public void onCellClick(View view, int position) {
                    // The cell's global visible bounds are passed on so the browser knows where on
                    // screen the tapped image sits.
                    Rect gl = new Rect();
                    view.getGlobalVisibleRect(gl);
                    // 进入图片浏览页
                    Navigator.openImageBrowser(context, buildBrowseParam(position, gl));
                }
            });
            // A transparent divider with the padding height works as plain spacing between cells.
            int leftDividerColor = context.getResources().getColor(R.color.transparent);
            int leftDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.common_divider_padding);
            CustomDividerDecoration itemDecoration = new CustomDividerDecoration.Builder(context)
                    .setColor(leftDividerColor).setHeight(leftDividerHeight).build();
            // Removing the previous decoration first keeps repeated binds from adding up the
            // spacing.
            if (dividerDecoration != null) {
                picRecyclerView.removeItemDecoration(dividerDecoration);
            }
            dividerDecoration = itemDecoration;
            picRecyclerView.addItemDecoration(itemDecoration);
            requestLayout();
        }
    }

    private ImageBrowseParam buildBrowseParam(int index, Rect rect) {
        // Without a list from initPicList there is nothing to browse and null is returned.
        if (mediaList == null) {
            return null;
        }
        ArrayList<ImageBrowseBean> baseBeans = new ArrayList<>();
        for (BaseMediaBean baseBean : mediaList) {
            // Only beans of type 1 go into the browse list, each sized to the full screen
            // dimensions.
            if (baseBean.getType() == 1) {
                ImageBrowseBean bean = new ImageBrowseBean();
                bean.setUrl(baseBean.getUrl());
                bean.setWidth(AppConstants.screenWidth);
                bean.setHeight(AppConstants.screenHeight);
                baseBeans.add(bean);
            }
        }
        // The tapped cell's size and top-left corner are recorded in the share bean, taken from
        // the rect built in the click handler.
        ImageBrowseShareBean bdInfo = new ImageBrowseShareBean();
        bdInfo.setWidth(rect.width());
        bdInfo.setHeight(rect.height());
        bdInfo.setX(rect.left);
        bdInfo.setY(rect.top);
        ImageBrowseParam beans = new ImageBrowseParam();
        beans.setBrowseBeanList(baseBeans);
        // The index is the adapter position of the tapped cell, unchanged.
        beans.setIndex(index);
        beans.setShareBean(bdInfo);
        beans.setType(3);
        return beans;
    }

}
