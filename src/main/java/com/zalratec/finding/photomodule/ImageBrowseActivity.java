package com.zalratec.finding.photomodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览：从被点的缩略图放大进入，左右翻页，点图缩回原处后关闭
 */
public class ImageBrowseActivity extends BaseViewPhotoActivity implements View.OnClickListener {

    private static final String KEY_PARAM = "image_browse_param";

    private ViewPager viewPager;
    private TextView tv_browse_index;
    private ArrayList<ImageBrowseBean> beans = new ArrayList<>();

    public static Intent createIntent(Context context, ImageBrowseParam param) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putExtra(KEY_PARAM, param);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_browse_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = (ViewGroup) findViewById(R.id.rl_browse_root);
        contentView = findViewById(R.id.rl_browse_content);
        viewPager = (ViewPager) findViewById(R.id.vp_browse);
        tv_browse_index = (TextView) findViewById(R.id.tv_browse_index);

        ImageBrowseParam param = (ImageBrowseParam) getIntent().getSerializableExtra(KEY_PARAM);
        int index = 0;
        if (param != null && param.getBrowseBeanList() != null) {
            beans = param.getBrowseBeanList();
            index = Math.max(0, Math.min(param.getIndex(), beans.size() - 1));
            shareBean = param.getShareBean();
        }
        if (beans.isEmpty()) {
            finish();
            return;
        }
        imageBean = beans.get(index);
        viewPager.setAdapter(new BrowseAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(index);
        showIndex(index);
        if (shareBean != null) {
            // 从缩略图位置放大进入
            showPhotoView();
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void showIndex(int position) {
        tv_browse_index.setText((position + 1) + "/" + beans.size());
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 退出动画结束后 hideContent 关闭页面
        startExitAnimation();
    }

    @Override
    protected void hideContent() {
        super.hideContent();
        finish();
    }

    private class BrowseAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrescoImageView imageView = new FrescoImageView(ImageBrowseActivity.this);
            String url = beans.get(position).getUrl();
            String picUrl = url.startsWith("http") ? MediaUrlUtils.buildImageUrl(url, 14, 5) : "file://" + url;
            FrescoImageLoader.getInstance().loadImage(ImageBrowseActivity.this, picUrl, imageView);
            imageView.setOnClickListener(ImageBrowseActivity.this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
