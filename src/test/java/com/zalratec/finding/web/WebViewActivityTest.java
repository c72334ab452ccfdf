/*
 * Runs a Robolectric test that goes from a tap on the splash ad, through the in-app web page, to
 * the personal home page, all against one local test server started for the whole class. The test
 * points the first splash ad's jumpUrl at the logged-in user's skill page and waits until the
 * splash image takes clicks before tapping it. It then picks up the WebViewActivity that the tap
 * started and checks what its WebView was given. Next it fetches the page itself, pulls the
 * openApp link out of the HTML and passes that link to the page's WebViewClient. The test expects
 * PeronalHomeActivity to start for the same user. The server data edited along the way is reset in
 * finally.
 */
package com.zalratec.finding.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;
import com.zalratec.finding.SplashActivity;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.personal.PeronalHomeActivity;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.home.DealSellerSkillBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Server;

/**
 * The in-app page: opened from the splash ad with the app's headers and user agent; the page's bridge
 * links are handed to the page's WebViewClient as the WebView does when one is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    /** The page as the WebView loads it: the URL with the headers the app gave. */
    private static String fetch(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Entries with a null value are skipped, so only the headers that actually have a value
        // are sent.
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getValue() != null) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        // The whole body is read and decoded as UTF-8, and try-with-resources closes the stream.
        // An error status makes getInputStream throw, which fails the test.
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String link(String html, String id) {
        // Matches only when the id attribute is followed, after exactly one space, by href. For
        // example, id="openApp" href="x" gives x. The id goes into the pattern unescaped, so it
        // must contain no regex metacharacters. If nothing matches, the assertion message is the
        // whole page.
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

    @Test
    public void splashAdPageOpenAppOpensTheUsersHomePage() throws Exception {
        TestSupport.login(server, "13800001701");
        String userId = PersonalPrefs.getInstance().getUserId();
        // The ad, the expected URL and the cn header all come from the user read from
        // PersonalPrefs after the login above. The server's ad data is edited in place, which is
        // why the finally block puts it back.
        JSONObject ad = server.data().getJSONObject("splash").getJSONArray("vos").getJSONObject(0);
        // The jumpUrl is relative: the assertion further down expects the WebView to load it
        // resolved against the server's base URL.
        ad.put("jumpUrl", "user/skill?userId=" + userId);
        JSONObject share = new JSONObject();
        share.put("shareTitle", "帮帮");
        share.put("shareUrl", server.getBaseUrl() + "user/skill?userId=" + userId);
        ad.put("shareInfo", share);
        try {
            // Set before the splash screen is built, so that its ad request goes to the test
            // server.
            AppPrefs.getInstance().setApiDomain(server.getBaseUrl());
            Robolectric.buildActivity(SplashActivity.class).setup();
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The callable gives true once splash_iv has a click listener and null until then, so
            // the click is not made before the listener is in place.
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return splash.findViewById(R.id.splash_iv).hasOnClickListeners() ? true : null;
                }
            });
            splash.findViewById(R.id.splash_iv).performClick();
            // Takes the WebViewActivity that the click started. Everything below inspects that
            // activity.
            WebViewActivity web = TestSupport.follow(splash, WebViewActivity.class);

            WebView webView = (WebView) web.findViewById(R.id.webview);
            ShadowWebView page = shadowOf(webView);
            String url = server.getBaseUrl() + "user/skill?userId=" + userId;
            // The WebView must load the resolved ad URL with extra headers: cc fixed to android,
            // cn set to the logged-in mobile number, and cv a 32-digit lower-case hex string.
            assertEquals(url, page.getLastLoadedUrl());
            assertEquals("android", page.getLastAdditionalHttpHeaders().get("cc"));
            assertEquals(PersonalPrefs.getInstance().getMobile(), page.getLastAdditionalHttpHeaders().get("cn"));
            // the client id Getui handed the app's receiver
            assertTrue(String.valueOf(page.getLastAdditionalHttpHeaders().get("cv")).matches("[0-9a-f]{32}"));
            // The app's marker is appended to the WebView's user agent after a space.
            assertTrue(webView.getSettings().getUserAgentString().endsWith(" BangBang_v1.0"));
            // With shareInfo set on the ad, the right button of the title bar is expected to read
            // the share string.
            assertEquals(web.getString(R.string.share), ((TextView) web.findViewById(R.id.tv_right_btn)).getText().toString());

            // The page is fetched with the same headers the WebView was given, so the server
            // returns the page the app would see.
            String openApp = link(fetch(url, page.getLastAdditionalHttpHeaders()), "openApp");
            // A true result means the client handled the openApp link itself rather than letting
            // the WebView navigate to it.
            assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, openApp));
            Intent home = TestSupport.waitForStarted(web, PeronalHomeActivity.class);
            // The home page receives the user in the userSkillId extra, as a serializable
            // DealSellerSkillBean.
            assertEquals(userId, ((DealSellerSkillBean) home.getSerializableExtra("userSkillId")).getUserId());
        } finally {
            // Resets jumpUrl and removes shareInfo even when an assertion fails, so later tests do
            // not see this ad's edits.
            ad.put("jumpUrl", "");
            ad.remove("shareInfo");
        }
    }
}
