/*
 * Shows one picture of a skill entry as a full-width list item. bind takes a SkillItemData, reads
 * its PicUrlNetBean, sizes picImage to the screen width less padding on both sides, and sets the
 * aspect ratio from the bean's dimensions. It then loads the picture through FrescoImageLoader.
 * Only the two-argument constructor inflates the layout and sets context, and picImage is wired in
 * onFinishInflate, so bind relies on the view having been built that way.
 */
package com.zalratec.finding.personal.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.PicUrlNetBean;
import com.zalratec.finding.personal.home.SkillItemData;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能说明: 简介：技能中的图片的展示页面
 */
public class PersonalSkillItemPicView extends LinearLayout implements ItemBindable {

    /**
     * Filled by ViewUtils.inject in onFinishInflate; it stays null until then.
     */
    @ViewInject(R.id.iv_pic)
    protected FrescoImageView picImage;
    private PicUrlNetBean picData;
    /**
     * Set only by the two-argument constructor; bind reads screen metrics and dimensions through
     * it.
     */
    private Context context;

    /**
     * Unlike the two-argument constructor, this one neither inflates the layout nor sets context.
     */
    public PersonalSkillItemPicView(Context context) {
        super(context);
    }

    public PersonalSkillItemPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personal_home_skill_pic_layout, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public PersonalSkillItemPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection binds picImage from the layout that the constructor already inflated into this
        // view.
        ViewUtils.inject(this, this);
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    public void bind(Object data, int position) {
        // A null item hides the whole view instead of showing stale content.
        if (data == null) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            // Data of any other type leaves the view visible with whatever it showed before.
            if (data instanceof SkillItemData) {
                SkillItemData skillData = (SkillItemData) data;
                // The cast assumes a picture item's getData() holds a PicUrlNetBean.
                picData = (PicUrlNetBean) skillData.getData();
                if (picData == null) {
                    this.setVisibility(View.GONE);
                } else {
                    int padding = context.getResources().getDimensionPixelOffset(R.dimen.common_divider_padding);
                    // Example: a 1080 px wide screen and a 16 px common_divider_padding give a
                    // 1080 - 32 = 1048 px item width.
                    int itemWidth = context.getResources().getDisplayMetrics().widthPixels - padding * 2;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    picImage.setLayoutParams(params);
                    // The ratio is width over height. If either dimension is missing or zero, the
                    // view falls back to a square 1.0 ratio, which also avoids dividing by zero.
                    if (picData.getH() > 0 && picData.getW() > 0) {
                        picImage.setAspectRatio(picData.getW() / picData.getH());
                    } else {
                        picImage.setAspectRatio(1.0f);
                    }
                    // With a blank getU() the sizing still applies, but no image is requested.
                    if (!StringUtil.isBlank(picData.getU())) {
                        String picUrl;
                        if (!picData.getU().startsWith("http")) {
                            picUrl = "file://" + picData.getU();
                        } else {
                            picUrl = MediaUrlUtils.buildImageUrl(picData.getU(), 13, 4);
                        }
                        FrescoImageLoader.getInstance().loadImage(getContext(), picUrl, picImage);
                    }
                }

            }
        }
    }
}
