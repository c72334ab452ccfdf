/*
 * A clickable avatar cell for one nearby item, showing its portrait, category name and distance,
 * that opens the person's home page on tap. onFinishInflate binds the child views and makes the
 * cell its own click listener; onInitData then fills them and keeps the bean for the click. The
 * owning layout sets size and margin through setItemWX and setLeftMargin after adding the cell,
 * because both edit the layout params a parent assigns.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.common.customview.MarkerImageView;
import com.zalratec.finding.multiMedias.ImageUrlUtil;
import com.zalratec.finding.net.bean.MarketNearbyItemNetBean;
import com.zalratec.finding.personal.PersonalPageHelper;
import com.zalratec.finding.personal.bean.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/***
 * 单一个“附近的人”的cell
 * 
 */
public class SuplyNearbyCell extends LinearLayout implements View.OnClickListener, CustomViewInterface {
    private MarkerImageView iv_portrait;
    private TextView tv_skill;
    private TextView tv_distance;
    private MarketNearbyItemNetBean mData;

    public SuplyNearbyCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_portrait = (MarkerImageView) findViewById(R.id.iv_portrait);
        tv_skill = (TextView) findViewById(R.id.tv_skill);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        setOnClickListener(this);
    }

    public void setItemWX(int width, int height) {
        // Needs a parent: a cell inflated with no root has no layout params to edit until it is
        // added to a ViewGroup.
        ViewGroup.LayoutParams layParams = this.getLayoutParams();
        layParams.width = width;
        layParams.height = height;
        this.setLayoutParams(layParams);
    }

    public void setLeftMargin(int margin) {
        // The cast relies on the parent handing out MarginLayoutParams, which LinearLayout does by
        // default when a child is added.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        params.leftMargin = margin;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // A click before any accepted onInitData does nothing.
        if (mData != null) {
            // Copies the user, skill and category identifiers from the saved item into the bean
            // passed to the personal home page.
            DealSellerSkillBean skillBean = new DealSellerSkillBean();
            skillBean.setUserId(mData.getUserId());
            skillBean.setSkillId(mData.getSkillId());
            skillBean.setCatName(mData.getCateName());
            skillBean.setCatId(mData.getCateId());
            PersonalPageHelper.gotoPersonalHomePage(v.getContext(), skillBean);
        }
    }

    @Override
    public void onInitData(Object data, int position) {
        // Data of another type leaves the previous bean and the shown views as they were.
        if (data == null || !(data instanceof MarketNearbyItemNetBean)) {
            return;
        }
        mData = (MarketNearbyItemNetBean) data;
        tv_skill.setText(mData.getCateName());
        tv_distance.setText(mData.getDistance());
        // 加载图片
        String headUrl = ImageUrlUtil.getImageUrl(mData.getHeadUrl(), 7, 1);
        ImageLoader.getInstance().displayImage(headUrl, iv_portrait, ImageLoaderOptionsUtil.PIC_IMG_OPTIONS);
    }
}
