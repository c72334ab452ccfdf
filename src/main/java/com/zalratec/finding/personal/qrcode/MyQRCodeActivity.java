/*
 * Shows the signed-in user's QR code and lets the user save or share it. The code encodes the
 * skill URL base followed by the user id, and the user's avatar is passed to the encoder with it.
 * initViews sets that URL before it starts the avatar fetch, and the fetch callback builds the
 * code and posts it to the image view. Saving and sharing both capture the on-screen middle
 * layout, not the bare code bitmap, into one PNG named after the user id in the temp directory, so
 * the two actions share that file.
 */
package com.zalratec.finding.personal.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.FileUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.message.smile.BitmapMemoryCache;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.share.ShareBean;
import com.zalratec.finding.personal.share.ShareDialog;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class MyQRCodeActivity extends BaseActivity {
    @ViewInject(R.id.tv_back)
    private TextView backButton;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_right_btn)
    private TextView rightButton;

    @ViewInject(R.id.iv_my_qrcode)
    private ImageView qrCodeView;
    @ViewInject(R.id.myqrcode_save_bottom)
    private TextView saveButton;
    @ViewInject(R.id.ll_middle)
    private LinearLayout middleLayout;

    /**
     * Read once when the activity object is built; if it is null, fileName becomes "null.png",
     * since Java string concatenation writes null as that text.
     */
    private String userId = PersonalPrefs.getInstance().getUserId();
    private String fileName = userId + ".png";
    /**
     * Set in initViews before loadAvatarAndDrawQrCode runs, because drawQrCode encodes it and the
     * share button sends it as the link.
     */
    private String qrCodeContent;
    private Bitmap qrCodeBitmap;
    private Bitmap headBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleView.setText(App.getAppContext().getString(R.string.my_qrcode_title));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyQRCodeActivity.this.finish();
            }
        });

        // Sizes the middle layout from the screen height. Both base arguments are the height, so a
        // 60% fraction on a 2000-pixel-tall screen gives 1200 pixels whether the resource is
        // written as a plain or a parent fraction.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        middleLayout.getLayoutParams().height = (int)getApplicationContext().getResources().getFraction(
                R.fraction.skill_select_dialog_height,
                heightPixels,
                heightPixels);

        rightButton.setText(App.getAppContext().getString(R.string.share));
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qrcode_share_bt_selector, 0, 0, 0);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier file is deleted first, so the saved image reflects the layout as it
                // looks now.
                String pic_path = AppConstants.StoragePaths.tempDir + fileName;
                File file = new File(pic_path);
                if (file.exists()) {
                    file.delete();
                }
                saveQrCodeToFile(file);
                // Asks the media scanner to index the new file so it shows up in the device
                // gallery.
                MyQRCodeActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+pic_path)));
                Toast.makeText(MyQRCodeActivity.this.getApplicationContext(), "已将您的二维码保存至本地", Toast.LENGTH_SHORT).show();

            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the save button, this reuses an existing file as is and captures the
                // layout only when no file exists yet.
                String share_pic = AppConstants.StoragePaths.tempDir + fileName;
                File file = new File(share_pic);
                if(!file.exists()) {
                    saveQrCodeToFile(file);
                }
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle(getString(R.string.qrcode_share_tilte));
                shareBean.setUrl(qrCodeContent);
                shareBean.setTitleUrl(qrCodeContent);
                shareBean.setImagePath(share_pic);
                String userIntro =  PersonalPrefs.getInstance().getIntro();
                if (StringUtil.isBlank(userIntro)) {
                    shareBean.setText(getString(R.string.qrcode_share_content));
                } else {
                    shareBean.setText(userIntro);
                }
                // ShareHelper reads this type only in its moments path, and only when it is
                // positive; the other platforms set their own type.
                shareBean.setShareType(Platform.SHARE_IMAGE);
                shareBean.setTitleUrl(qrCodeContent);
                shareBean.setSite(getString(R.string.app_name));
                shareBean.setSiteUrl(AppPrefs.getInstance().getMDomainBase());
                shareBean.setLogEnum(LogEnum.LOG_QRCODE_SHARE_TO_PLATFORM);
                new ShareDialog(MyQRCodeActivity.this, shareBean).show();
            }
        });

        // Built before the avatar fetch starts, because the fetch callback encodes this value.
        qrCodeContent = AppPrefs.getInstance().getSkillUrlBase() + userId;

        loadAvatarAndDrawQrCode();
    }

    private void loadAvatarAndDrawQrCode() {

        String targetHeadUrl = MediaUrlUtils.buildImageUrl(PersonalPrefs.getInstance().getHead(), 15 ,1);

        FrescoImageLoader.getInstance().fetchImage(this, targetHeadUrl, new BaseBitmapDataSubscriber() {
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // On failure the launcher icon stands in for the avatar, so a code is still drawn.
                headBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.launcher);
                drawQrCode(headBitmap);
            }

            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {
                if (bitmap != null) {
                    // A Fresco subscriber's bitmap is only guaranteed during this callback, so the
                    // bitmap made from it by createBitmap is what gets kept and cached under the
                    // request URL.
                    headBitmap = Bitmap.createBitmap(bitmap);
                    BitmapMemoryCache.getInstance().put(targetHeadUrl, headBitmap);
                } else {
                    headBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.launcher);
                }
                drawQrCode(headBitmap);
            }
        });
    }

    /**
     * Copies the middle layout's drawing cache into a new bitmap and writes it to the file,
     * disabling the cache again right after. The layout is saved as it looks at that moment, so a
     * tap before the code is drawn saves the layout without it.
     */
    private void saveQrCodeToFile(File file) {
        middleLayout.setDrawingCacheEnabled(true);
        Bitmap result = Bitmap.createBitmap(middleLayout.getDrawingCache());
        middleLayout.setDrawingCacheEnabled(false);
        FileUtil.saveBitmap(file, result);
    }

    private void drawQrCode(Bitmap bitmap) {
        // A null bitmap draws nothing; both fetch callbacks pass the avatar or the launcher icon.
        if (null != bitmap) {
            try {
                // Rounds the avatar's corners, then encodes qrCodeContent with that rounded image
                // handed to the encoder.
                bitmap = FileUtil.roundedCorners(bitmap, 50, this.getApplicationContext());
                qrCodeBitmap = FileUtil.createQrCode(qrCodeContent, bitmap, BarcodeFormat.QR_CODE);
                // Fresco calls back on its decode thread; the view is set on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qrCodeView.setImageBitmap(qrCodeBitmap);
                    }
                });
            } catch (WriterException e) {
                // If encoding throws, the stack trace is printed and the image view keeps whatever
                // it showed before.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.personnal_qrcode_activity;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MyQRCodeActivity.class);
    }
}
