/*
 * Turns a ShareBean into ShareSDK share parameters and sends them to one of four platforms chosen
 * by number in shareByType. Each platform method builds its own parameters. All but the Weibo one
 * append a query string to the bean's URL whose shareType value matches the platform's number.
 * Every platform gets an action listener with empty bodies, so the outcome of a share is not
 * reported back to callers, and only the Weibo path first checks that its client app is installed.
 */
package com.zalratec.finding.personal.share;

import android.content.pm.PackageManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalratec.finding.App;
import com.zalratec.finding.common.util.ToastUtil;

import java.util.HashMap;

public class ShareHelper {

    /**
     * Asks the package manager for the package's application info: a NameNotFoundException means
     * not installed, and a normal return means installed. The GET_UNINSTALLED_PACKAGES flag also
     * counts packages that were removed but kept their data.
     */
    public static boolean isAppInstalled(String packageName) {
        PackageManager mPackageManager = App.getAppContext().getPackageManager();
        boolean installed = false;
        try {
            mPackageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * @param shareType 1 微信, 2 朋友圈, 3 微博, 4 QQ空间
     */
    public static void shareByType(ShareBean shareBean, int shareType) {
        //初始化SDK
        ShareSDK.initSDK(App.getAppContext());

        // The SDK is initialised on every call before the dispatch; any number outside 1 to 4
        // falls to default and shares nothing.
        switch(shareType) {
            case 1:
                shareWechat(shareBean);
                break;
            case 2:
                shareWechatMoments(shareBean);
                break;
            case 3:
                shareWeibo(shareBean);
                break;
            case 4:
                shareQzone(shareBean);
                break;
            default:
                break;
        }
    }

    public static void shareWeibo(ShareBean shareBean) {
        if (isAppInstalled("com.sina.weibo")) {
            // 新浪分享
            Platform.ShareParams sp = new Platform.ShareParams();

            // Weibo gets a fixed hashtag prefix before the bean's text and no link; a null text is
            // appended as the word null.
            sp.setText("#来帮帮发服务，共享技能兼职赚钱#" +shareBean.getText());
            sp.setImageUrl(shareBean.getImageUrl());
            sp.setImagePath(shareBean.getImagePath());

            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            weibo.share(sp);
        } else {
            // Without the client, a short toast asks the user to install it and nothing is shared.
            ToastUtil.showShort("请安装微博客户端");
        }
    }

    public static void shareQzone(ShareBean shareBean) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(shareBean.getTitle());
        // The same URL plus the platform-4 parameters serves as both the title link and the site
        // link.
        sp.setTitleUrl(appendParam(shareBean.getUrl(), "shareType=4&bb_source=android&commentSize=20"));
        sp.setText(shareBean.getText());
        sp.setImageUrl(shareBean.getImageUrl());
        sp.setImagePath(shareBean.getImagePath());
        sp.setSite(shareBean.getSite());
        sp.setSiteUrl(appendParam(shareBean.getUrl(), "shareType=4&bb_source=android&commentSize=20"));
        // Always a webpage share here, whatever the bean's shareType.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        qzone.share(sp);
    }

    public static void shareWechat(ShareBean shareBean) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(shareBean.getTitle());
        sp.setText(shareBean.getText());
        sp.setImageUrl(shareBean.getImageUrl());
        sp.setImagePath(shareBean.getImagePath());
        // Adds shareType=1 to the link; as in the QZone path, the type is fixed to webpage.
        sp.setUrl(appendParam(shareBean.getUrl(), "shareType=1&bb_source=android&commentSize=20"));
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform pf = ShareSDK.getPlatform(Wechat.NAME);
        pf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        pf.share(sp);
    }

    public static void shareWechatMoments(ShareBean shareBean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareBean.getTitle());
        sp.setText(shareBean.getText());
        sp.setImageUrl(shareBean.getImageUrl());
        sp.setImagePath(shareBean.getImagePath());
        sp.setUrl(appendParam(shareBean.getUrl(), "shareType=2&bb_source=android&commentSize=20"));
        // Only this path honours the bean's shareType: a positive type set by the caller is used,
        // otherwise it is a webpage share.
        if (shareBean.getShareType() > 0) {
            sp.setShareType(shareBean.getShareType());
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);
        pf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        pf.share(sp);
    }


    /**
     * Joins a query fragment onto a URL, adding & when a ? is already present and ? otherwise. For
     * example, base/42 with a=1 becomes base/42?a=1, and base/42?x=9 becomes base/42?x=9&a=1. A
     * null URL throws NullPointerException at contains.
     */
    private static String appendParam(String originalUrl, String param) {
        String url = null;
        if (originalUrl.contains("?")) {
            url = originalUrl + "&" +param;
        } else {
            url = originalUrl + "?" +param;
        }
        return url;
    }
}
