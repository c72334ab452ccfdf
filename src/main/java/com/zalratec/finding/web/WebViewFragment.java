/*
 * A fragment that shows the page named by a WebBean in a WebView with a custom user agent, no HTTP
 * cache and HTML5 storage turned on. setupView configures the view, reads the WebBean from the
 * arguments, sets up the title bar and loads the URL with signed headers. Pages talk back through
 * custom-scheme URLs: cn.bangbang links caught in shouldOverrideUrlLoading and sherlock-bb
 * resources caught in onLoadResource. Both carry JSON that handleJsonData dispatches by action to
 * EventBus, Navigator or a JavaScript callback. The right button either calls a page bridge
 * function to submit a preview or opens a share dialog.
 */
package com.zalratec.finding.web;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.RequestSigner;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.net.bean.ShareInfoNetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.personal.share.ShareBean;
import com.zalratec.finding.personal.share.ShareDialog;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.web.bean.HtmlGetCurrentUserInfo;
import com.zalratec.finding.web.bean.HtmlJsonDataBean;
import com.zalratec.finding.web.bean.HtmlOpenAppBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_right_btn)
    private TextView rightView;
    /**
     * Set in setupView from the fragment arguments. The click and back handlers dereference it
     * without a null check.
     */
    private WebBean webBean;
    /**
     * Filled lazily by getAppCachePath.
     */
    private String appCachePath;

    /**
     * Putting the WebBean in the arguments lets setupView read it back after the framework
     * re-creates the fragment.
     */
    public static Fragment createFragment(Context context, WebBean webBean) {
        Fragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("webbean", webBean);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_view_fragment;
    }

    @Override
    protected void setupView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.setupView(inflater, container, savedInstanceState);
        // The WebView must be configured before loadUrl so that the first request already uses the
        // clients, user agent and cache mode.
        configureWebView();
        webBean = (WebBean) getArguments().getSerializable("webbean");
        updateButtons();
        if (webBean != null) {
            // The headers from RequestSigner go only with this initial load, not with later
            // in-page navigations.
            webView.loadUrl(webBean.getUrl(), RequestSigner.buildHeaders());
        }

    }

    /**
     * The right button is set up only for preview pages, where it shows OK, or when share info is
     * present, where it shows Share. Otherwise it keeps its layout text and has no listener.
     * handleRightClick checks the same two conditions in the same order, so a click always matches
     * the label.
     */
    private void updateButtons() {
        if (webBean != null) {
            titleView.setText(webBean.getTitle());
            int type = webBean.getWebType();
            if (WebType.previewType == type) {
                rightView.setText(getString(R.string.ok));
                rightView.setOnClickListener(this);
            } else if (webBean.getShareInfoNetBean() != null) {
                rightView.setText(getString(R.string.share));
                rightView.setOnClickListener(this);
            }
        }
        backView.setOnClickListener(this);
    }

    private void configureWebView() {
        // Clearing with true also removes disk files. Together with LOAD_NO_CACHE in
        // configureSettings, this makes every page load come from the network.
        webView.clearCache(true);//强制清除缓存
        webView.setFocusable(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.refreshDrawableState();
        webView.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.content_bg_color));//设置背景
        // Resets any previous content and history before the first load, so back navigation starts
        // with this page.
        webView.clearView();
        webView.clearHistory();
        webView.removeAllViews();
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setMapTrackballToArrowKeys(false);

        // UrlWebViewClient intercepts the app's custom URLs, and ProgressChromeClient drives the
        // progress bar and title.
        webView.setWebViewClient(new UrlWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());

        WebSettings ws = webView.getSettings();
        configureSettings(ws);
    }

    private void configureSettings(WebSettings webSettings) {
        if (webSettings != null) {
            // 设置自定义UA
            String userAgent = webSettings.getUserAgentString();
            // When the WebView reports no user agent, the suffix is used alone, leading space
            // included.
            if (StringUtil.isBlank(userAgent)) {
                userAgent = WebUtils.getUserAgentSuffix();
            } else {
                userAgent = userAgent + WebUtils.getUserAgentSuffix();
            }
            webSettings.setUserAgentString(userAgent);
            // 设置是否应该启动内置缩放机制。
            webSettings.setBuiltInZoomControls(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);

            PackageManager pm = getActivity().getPackageManager();

            // On devices with multitouch, pinch zoom is available, so the on-screen zoom buttons
            // are hidden. On API 11–12 they are always shown. Below API 11 this setting is not
            // touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                boolean zoom = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)
                        || pm.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT);
                webSettings.setDisplayZoomControls(!zoom);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webSettings.setDisplayZoomControls(true);
            }
            webSettings.setDefaultFontSize(16);
            webSettings.setDefaultFixedFontSize(13);
            webSettings.setNeedInitialFocus(false);// 当WebView调用requestFocus时为WebView设置节点
            webSettings.setUseWideViewPort(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webSettings.setEnableSmoothTransition(true);
                webSettings.setAllowContentAccess(false);
            }

            // 支持HTML5特色功能
            // HTML5API flag
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // 50 * 1024 * 1024 = 52,428,800 bytes for the HTML5 application cache.
            webSettings.setAppCacheMaxSize(50 * 1024 * 1024);
            webSettings.setAppCachePath(getAppCachePath());
            // Web databases and geolocation data go into app-private directories created by
            // getDir.
            webSettings.setDatabasePath(getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
            webSettings.setGeolocationDatabasePath(getActivity().getDir("geolocation", Context.MODE_PRIVATE)
                    .getPath());

        }
    }

    /**
     * Needs an attached activity. The path is computed once and then reused from the field.
     */
    private String getAppCachePath() {
        if (appCachePath == null) {
            appCachePath = getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath();
        }
        return appCachePath;
    }

    /**
     * The WebView is paused and resumed together with the fragment. The null check covers the time
     * after onDestroy has released it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }


    class ProgressChromeClient extends android.webkit.WebChromeClient {

        /**
         * A page title is shown only when the title bar is still empty, so a title from the
         * WebBean takes precedence.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String viewTitle = titleView.getText().toString();
            if (StringUtil.isBlank(viewTitle)) {
                titleView.setText(title);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // Reaching 100 hides the bar. Any later lower value, as when a new navigation
                // starts, makes it visible again before the progress is set.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // For http and https, super returns false, so the WebView loads the page itself.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                // Any other scheme whose authority is cn.bangbang, ignoring case, is consumed
                // here: returning true keeps the WebView from navigating, even when no JSON is
                // found. Other non-http schemes go to super.
                String action = uri.getAuthority();
                if ("cn.bangbang".equalsIgnoreCase(action)) {
                    String jsonData = WebUtils.extractJsonData(url);
                    if (!StringUtil.isBlank(jsonData)) {
                        handleJsonData(jsonData);
                    }
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // sherlock-bb resource requests clear the history, and their JSON is dispatched. They
            // are never passed to super.
            if ("sherlock-bb".equalsIgnoreCase(scheme)) {
                view.clearHistory();
                String jsonData = WebUtils.extractJsonData(url);
                if (!StringUtil.isBlank(jsonData)) {
                    handleJsonData(jsonData);
                }

            } else {
                super.onLoadResource(view, url);
            }
        }


        /**
         * Any certificate error cancels the load, so the page stays unloaded with no prompt.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            if (handler != null) {
                handler.cancel();
            }

        }
    }


    /**
     * Steps back in the WebView's own history first. When there is none, finish-type pages go
     * through the activity's onBackPressed, which also calls Navigator.handleWebFinish. Other
     * pages call closePage.
     */
    protected void handleBack() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            if (webBean.getWebType() == WebType.finishType) {
                getActivity().onBackPressed();
            } else {
                closePage();
            }
        }
    }

    /**
     * Steps back one entry at a time while the WebView reports it can go back, then calls
     * closePage.
     */
    protected void clearHistoryAndBack() {
        if (this.webView != null && this.webView.canGoBack()) {
            while (this.webView.canGoBack()) {
                this.webView.goBack();
            }
        }
        closePage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                // For finish-type pages, the finish hook runs here before handleBack. If
                // handleBack then reaches the activity's onBackPressed, that method runs the same
                // check again.
                if (webBean.getWebType() == WebType.finishType) {
                    Navigator.handleWebFinish(getActivity());
                }
                handleBack();
            }
            break;
            case R.id.tv_right_btn: {
                handleRightClick();
            }
            break;
            default:
                break;
        }

    }

    private void handleRightClick() {
        int type = webBean.getWebType();
        // Preview pages submit by calling the page's bridge function with 'servicePostModel'. That
        // is the same action name that handleJsonData treats as the finished template.
        if (WebType.previewType == type) {
            AppLogger.logEvent(getActivity(), LogEnum.LOG_SERVICE_POST_PREVIEW_SUBMIT);
            webView.loadUrl("javascript:cn.wb.appbridge.outer.transFormatedMsg('servicePostModel')");
        } else if (webBean.getShareInfoNetBean() != null) {
            openShareDialog();
        }
    }

    /**
     * Logs the share click with the share URL under key "c11" and initialises ShareSDK before
     * building the dialog. The null checks keep the dialog from opening after onDestroy or without
     * share info.
     */
    private void openShareDialog() {
        if (webView != null) {
            ShareInfoNetBean bean = webBean.getShareInfoNetBean();
            if (bean != null) {
                Map<String, String> extra = new HashMap<>();
                extra.put("c11", bean.getShareUrl());
                AppLogger.logEventWithExtras(getActivity(), LogEnum.LOG_CLICK_SHARE_YUNYING, extra);

                ShareSDK.initSDK(getActivity());
                ShareBean shareBean = buildShareContent();
                ShareDialog mShareDialog = new ShareDialog(getActivity(), shareBean);
                mShareDialog.show();
            }
        }
    }

    /**
     * The share URL serves as title URL, link and site URL. The site name is the app name. Returns
     * null when there is no share info, but openShareDialog calls this only after checking for it.
     */
    private ShareBean buildShareContent() {
        ShareBean shareBean = null;
        ShareInfoNetBean bean = webBean.getShareInfoNetBean();
        if (bean != null) {
            shareBean = new ShareBean();
            shareBean.setTitle(bean.getShareTitle());
            shareBean.setTitleUrl(bean.getShareUrl());
            shareBean.setText(bean.getShareDesc());
            shareBean.setImageUrl(bean.getShareIcon());
            shareBean.setUrl(bean.getShareUrl());
            shareBean.setSite(getString(R.string.app_name));
            shareBean.setSiteUrl(bean.getShareUrl());
            shareBean.setLogEnum(LogEnum.LOG_CLICK_SHARE_YUNYING_DETAIL);
        }
        return shareBean;
    }

    /**
     * Parses the payload into HtmlJsonDataBean and branches on its action. Actions not listed here
     * are ignored.
     */
    private void handleJsonData(String jsonData) {
        if (!StringUtil.isBlank(jsonData)) {
            HtmlJsonDataBean result = JsonUtil
                    .parseObject(jsonData, HtmlJsonDataBean.class);
            // The parsed result is posted on EventBus as the template-input-finished event.
            if (result.getAction().equals("servicePostModel")) {
                EventMessage event = new EventMessage(
                        EventType.EVENT_SKILL_TEMPLATE_INPUT_FINISH, result);
                EventBus.getDefault().post(event);
                if (webView != null) {
                    // Moves back by the full size of the history list, then clears it.
                    // clearHistoryAndBack then closes the page, so no web history remains on
                    // return.
                    WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                    if (mWebBackForwardList != null) {
                        int step = mWebBackForwardList.getSize();
                        if (step > 0) {
                            webView.goBackOrForward(-step);
                        }
                    }
                    webView.clearHistory();
                }
                clearHistoryAndBack();
            } else if (result.getAction().equals("openApp")) {
                // The data field is itself a JSON string and is parsed a second time. Only toView
                // 1 opens the seller's skill page, using its userId and skillId. Other toView
                // values are ignored.
                HtmlOpenAppBean data = JsonUtil.parseObject(
                        result.getData(), HtmlOpenAppBean.class);
                if (data != null) {
                    if (1 == data.getToView()) {
                        //根据sellerId和skillId打开技能详情
                        DealSellerSkillBean bean = new DealSellerSkillBean();
                        bean.setUserId(data.getUserId());
                        bean.setSkillId(data.getSkillId());
                        Navigator.openSellerSkill(getActivity(), bean);
                    }
                }
            } else if (result.getAction().equals("getCurrentUserInfo")) {
                // The user's info goes only to a page on the host this screen was opened with.
                if (!isTrustedPage()) {
                    return;
                }
                // data is consulted only when the user is not logged in, for its forceLogin flag.
                HtmlGetCurrentUserInfo data = JsonUtil.parseObject(
                        result.getData(), HtmlGetCurrentUserInfo.class);
                if (PersonalPrefs.getInstance().isLoggedIn()) {
                    if (!StringUtil.isBlank(result.getCallback())) {
                        String currentUserInfo = WebUtils.buildUserInfoJson();
                        // 转义后再拼入JS字符串，防止注入
                        if (currentUserInfo != null) {
                            // Backslashes are doubled before quotes are escaped. The reverse order
                            // would double the backslash added before each quote. Example: a'b
                            // becomes a\'b, and a\b becomes a\\b.
                            currentUserInfo = currentUserInfo.replace("\\", "\\\\").replace("'", "\\'");
                        }
                        // The callback name from the page is placed into the script as it is, and
                        // the user JSON is passed as a single-quoted string.
                        webView.loadUrl("javascript:" + result.getCallback()
                                + "('" + currentUserInfo + "')");
                    }
                } else if (data.isForceLogin()) {
                    Navigator.openLogin(getActivity());
                } else {
                    // A user who is not logged in and not forced to log in gets the callback with
                    // an empty string.
                    if (!StringUtil.isBlank(result.getCallback())) {
                        webView.loadUrl("javascript:" + result.getCallback()
                                + "('')");
                    }
                }
            } else if ("publishServe".equals(result.getAction())) {
                // publishServe and publishRequire only open the corresponding app screens. No data
                // from the payload is used.
                Navigator.openPostService(getActivity(), 5);
            } else if ("publishRequire".equals(result.getAction())) {
                Navigator.openPostDemand(getActivity());
            }

        }
    }

    /**
     * Compares scheme and host of the URL the screen was opened with against the WebView's current
     * URL, ignoring case. Path, query and port are not compared. An https home page and a current
     * https page on the same host with another path give true. The same host over http gives
     * false. Any missing bean, URL or view gives false.
     */
    private boolean isTrustedPage() {
        if (webBean == null || webBean.getUrl() == null || webView == null || webView.getUrl() == null) {
            return false;
        }
        Uri home = Uri.parse(webBean.getUrl());
        Uri page = Uri.parse(webView.getUrl());
        return home.getScheme() != null && home.getScheme().equalsIgnoreCase(page.getScheme())
                && home.getHost() != null && home.getHost().equalsIgnoreCase(page.getHost());
    }

}
