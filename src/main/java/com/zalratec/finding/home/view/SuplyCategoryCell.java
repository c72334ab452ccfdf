/*
 * A tappable category tile showing a category name and picture, filled by onInitData, that opens
 * that category's skill list when clicked. onFinishInflate binds the child views and registers the
 * cell as its own click listener, so it has to run before onInitData or setImageWH touch those
 * views. The parent layout sizes the picture with setImageWH and passes the cell's index, which is
 * logged as the category order on each click.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.home.logic.HomePageHelper;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.multiMedias.ImageUrlUtil;
import com.zalratec.finding.net.bean.MarketCategoryItemNetBean;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/***
 * 分类cell
 * 
 */
public class SuplyCategoryCell extends RelativeLayout implements View.OnClickListener, CustomViewInterface {
    private Context mContext;
    private ImageView iv_img;
    private TextView tv_title;
    private MarketCategoryItemNetBean mData;
    private int position;

    public SuplyCategoryCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_title = (TextView) findViewById(R.id.tv_title);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogUtils.setEvent(LogEnum.LOG_CLICK_CATEGORY);
        LogUtils.setCateOrder(position);
        // Reads the bean saved by the last accepted onInitData; the first argument is passed as an
        // empty string.
        HomePageHelper.goToSkillListPage(mContext, "", mData.getCateId(), mData.getCateName());
    }

    @Override
    public void onInitData(Object data, int position) {
        // Stored before the type check, so the logged order follows the latest index even when the
        // data is ignored.
        this.position = position;
        // Anything other than a MarketCategoryItemNetBean leaves the title, the image and the
        // saved bean unchanged.
        if (data == null || !(data instanceof MarketCategoryItemNetBean)) {
            return;
        }
        mData = (MarketCategoryItemNetBean) data;
        tv_title.setText(mData.getCateName());
        String catUrl = ImageUrlUtil.getImageUrl(mData.getPicUrl(), 6, 2);
        ImageLoader.getInstance().displayImage(catUrl, iv_img, ImageLoaderOptionsUtil.CATEGORY_IMG_OPTIONS);
    }

    public void setImageWH(int w, int h) {
        this.iv_img.getLayoutParams().width = w;
        this.iv_img.getLayoutParams().height = h;
        // The title gets the same width as the image so the text column lines up with the picture
        // above it.
        tv_title.setWidth(w);
        requestLayout();
    }

    public void setLeftMargin(int margin) {
        // The cast holds only once the cell has margin-capable layout params from a parent such as
        // LinearLayout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.leftMargin = margin;
        requestLayout();
    }
}
