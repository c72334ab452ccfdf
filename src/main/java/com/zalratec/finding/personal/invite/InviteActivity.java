/*
 * Builds the invite screen. On creation it rewrites the launcher icon into a temporary PNG and
 * builds a ShareBean whose image is that file and whose links are the stored domain base. It then
 * hands the bean to the SharePlatformView, which presents the sharing targets. The back label
 * finishes the activity.
 */
package com.zalratec.finding.personal.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.FileUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.personal.share.ShareBean;
import com.zalratec.finding.personal.share.SharePlatformView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/***
 * 邀请
 */
public class InviteActivity extends BaseActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.shareBar)
    private SharePlatformView shareBar;

    private ShareBean shareBean;

    //分享图片路径
    String imagePath = AppConstants.StoragePaths.tempDir + "invite_bangbang.png";

    /**
     * Callers start the screen through this intent; it carries no extras.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, InviteActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order is required: initShareData creates shareBean, and initViews passes
        // it to shareBar.bind. Reversing the two calls would bind null.
        initShareData();
        initViews();
    }

    private void initShareData() {
        saveLauncherIcon();
        shareBean = this.buildShareBean();
    }

    /**
     * Reads backView, titleView and shareBar, so the injected views must already be in place when
     * it runs.
     */
    private void initViews() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(App.getAppContext().getString(R.string.invite_title));

        shareBar.bind(shareBean, 0);
    }

    /**
     * The same domain base from AppPrefs fills url, titleUrl and siteUrl. The image path points at
     * the file written by saveLauncherIcon, which is why initShareData calls that method first.
     */
    private ShareBean buildShareBean() {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(getString(R.string.invite_to_platform_title));
        shareBean.setUrl(AppPrefs.getInstance().getMDomainBase());
        shareBean.setTitleUrl(AppPrefs.getInstance().getMDomainBase());
        shareBean.setImagePath(imagePath);
        shareBean.setText(getString(R.string.invite_to_platform_content));
        shareBean.setSite(getString(R.string.app_name));
        shareBean.setSiteUrl(AppPrefs.getInstance().getMDomainBase());
        shareBean.setLogEnum(LogEnum.LOG_INVITE_SHARE_TO_PLATFORM);
        return shareBean;

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    /**
     * 处理分享图片
     */
    private void saveLauncherIcon() {

        // Any existing file at imagePath is deleted, and the launcher drawable is converted to a
        // bitmap and written to the same path. Each creation of the screen therefore refreshes the
        // image the share uses rather than adding a new file.
        File iconFile = new File(imagePath);
        if (iconFile.exists()) {
            iconFile.delete();
        }
        FileUtil.saveBitmap(iconFile, FileUtil
                .drawableToBitmap(ContextCompat.getDrawable(this, R.mipmap.launcher)));

    }
}
