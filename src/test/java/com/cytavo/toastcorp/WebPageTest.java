package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.ApiServer;
import backend.FileApi;
import backend.Users;

import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.TWebViewActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.utils.NetworkUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** The Find tab's web page and its bridge, and the in-app web page it opens. */
public class WebPageTest extends Harness {

    /**
     * Kept as the controller, not only the activity, so a test can recreate the main screen while
     * it records.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    /**
     * Set by openWebPage so a test can run the web screen through pause, stop and destroy.
     */
    private ActivityController<TWebViewActivity> pageScreen;
    private WebView webView;
    /**
     * The logged-in user whose webToken the cookie assertions expect.
     */
    private Users.User user;

    @After
    public void clearAudio() {
        // ShadowAudioRecord's source provider is static, so a fake microphone installed by one
        // test would otherwise still feed the next.
        ShadowAudioRecord.clearSource();
    }

    /** Opens the Find tab and waits until its page is loaded. */
    private void openFind() {
        user = loggedIn(true);
        mainScreen = start(launch(), MainActivity.class);
        main = mainScreen.get();
        main.findViewById(R.id.radio_find).performClick();
        // The Find fragment's web view may not exist right after the click, so the lookup is
        // repeated inside the wait. The wait ends only once the Find page URL itself has been
        // loaded, not merely once the view exists.
        waitFor(() -> (webView = (WebView) main.findViewById(R.id.wv_find)) != null
                && ApiUrls.FIND_PAGE_URL.equals(shadowOf(webView).getLastLoadedUrl()));
    }

    /** What the page's script does: window.Android.runAndroidMethod(url). */
    private static void callBridge(WebView view, String url) throws Exception {
        // The object the app registered for the page's scripts under the name "Android".
        Object bridge = shadowOf(view).getJavascriptInterface("Android");
        Method method = bridge.getClass().getMethod("runAndroidMethod", String.class);
        // Lets invoke run even when the bridge's class is not public.
        method.setAccessible(true);
        method.invoke(bridge, url);
    }

    /** The JSON the app last handed to AppBridge.callback, or null. */
    private static JSONObject lastCallback(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        String prefix = "javascript:AppBridge.callback(";
        // The last URL is still a page address until the app answers, so null means no callback
        // has happened yet.
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        // For "javascript:AppBridge.callback({\"callbackId\":\"5\"})" this drops the prefix and
        // the final ")", leaving {"callbackId":"5"}. It works only when the argument is one JSON
        // object with nothing after it.
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }

    /** A picture in the phone's storage, as the album hands it back. */
    private File picture() throws Exception {
        // A real 64×48 JPEG in the cache directory, so the upload sends actual image bytes.
        File picked = new File(app().getCacheDir(), "picked.jpg");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picked);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return picked;
    }

    @Test
    public void findPageGetsTokenCookie() throws Exception {
        openFind();
        assertNotNull(user.webToken);
        // The token must be set as a cookie on the Find page's URL before the page loads, so the
        // site can read it.
        String cookie = CookieManager.getInstance().getCookie(ApiUrls.FIND_PAGE_URL);
        assertTrue(cookie, cookie.contains("WEB_TOKEN=" + user.webToken));
    }

    @Test
    public void failedTokenShowsErrorAndRefreshLoadsPage() throws Exception {
        AtomicBoolean fail = new AtomicBoolean(true);
        // getAndSet makes only the first token request fail with code 100. Every later one
        // succeeds with "t2", which lets the refresh button recover.
        server.route(ApiUrls.WEB_TOKEN_URL, call -> {
            if (fail.getAndSet(false)) {
                return ApiServer.error(100, "busy");
            }
            Map<String, Object> reply = ApiServer.ok();
            reply.put("webToken", "t2");
            return reply;
        });
        loggedIn(true);
        main = open(launch(), MainActivity.class);
        main.findViewById(R.id.radio_find).performClick();
        idleFor(1);
        // The Find fragment is found by its "find" tag, and its own views are searched so the
        // right error layout is used.
        View find = main.getSupportFragmentManager().findFragmentByTag("find").getView();
        View error = find.findViewById(R.id.errerLayout);
        webView = (WebView) find.findViewById(R.id.wv_find);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // While the token is missing, the error layout replaces the web view rather than both
        // showing.
        assertEquals(View.GONE, webView.getVisibility());

        find.findViewById(R.id.refresh_btn).performClick();
        // A refresh asks for the token again; this time it succeeds and the page loads.
        waitFor(() -> ApiUrls.FIND_PAGE_URL.equals(shadowOf(webView).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void bridgeAnswersConnectionTypeAndShareAndOpensLetterScreen() throws Exception {
        openFind();
        callBridge(webView, "app://bridge/connectionType?callbackId=5");
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
        JSONObject reply = lastCallback(webView);
        assertEquals("5", reply.getString("callbackId"));
        // The reply must match what NetworkUtils reports for this test's network state.
        assertEquals(NetworkUtils.getNetworkType(app()), reply.getString("type"));

        callBridge(webView, "app://bridge/share?title=T&text=X&share_url=http%3A%2F%2Fwebapp.example%2Fa&callbackId=6");
        // The last URL already starts with "javascript:" from callback 5, so the wait looks for
        // callback 6 itself.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().contains("\"callbackId\":\"6\""));
        assertEquals("1", lastCallback(webView).getString("result"));

        // params is URL-encoded JSON. The privateLetter module turns receiveUid and specialType
        // into the chat screen's receive_uid and special_type extras.
        callBridge(webView, "app://bridge/app?module=privateLetter&params="
                + URLEncoder.encode("{\"receiveUid\":12,\"specialType\":1}", "UTF-8"));
        Intent chat = started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(12, chat.getIntExtra("receive_uid", 0));
        assertEquals(1, chat.getIntExtra("special_type", 0));
        assertEquals("FRIEND_WEBVIEW", chat.getStringExtra("whichActivity"));
    }

    /** Opens, from the Find page's pushPage route, a page of another site in the in-app web screen. */
    private TWebViewActivity openWebPage() throws Exception {
        openFind();
        // The url and title are percent-encoded. The title decodes to the text that the next test
        // expects in tvTitle.
        callBridge(webView, "app://bridge/pushPage?url=http%3A%2F%2Fsite.example%2Fevent%2F1.html&title=%E6%B4%BB%E5%8A%A8");
        pageScreen = start(started(main), TWebViewActivity.class);
        TWebViewActivity page = pageScreen.get();
        WebView pageView = (WebView) page.findViewById(R.id.webView);
        // The new screen loads the other site's page itself, not the Find page.
        waitFor(() -> "http://site.example/event/1.html".equals(shadowOf(pageView).getLastLoadedUrl()));
        return page;
    }

    @Test
    public void pushPageOpensWebPageWithTokenCookieWhosePhotoRouteUploads() throws Exception {
        TWebViewActivity page = openWebPage();
        assertEquals("活动", text(page, R.id.tvTitle));
        String cookie = CookieManager.getInstance().getCookie("http://site.example/event/1.html");
        assertTrue(cookie, cookie.contains("WEB_TOKEN=" + user.webToken));

        WebView pageView = (WebView) page.findViewById(R.id.webView);
        // a followed link stays in the screen on the page's own site; another site's opens in the browser
        WebViewClient client = shadowOf(pageView).getWebViewClient();
        // A link on the same host is loaded into the same web view.
        client.shouldOverrideUrlLoading(pageView, "http://site.example/event/2.html");
        assertEquals("http://site.example/event/2.html", shadowOf(pageView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(pageView, "http://other.example/a.html");
        // A link to another host leaves the web view on the page it was showing.
        assertEquals("http://site.example/event/2.html", shadowOf(pageView).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/a.html", browser.getDataString());

        // With source=library, no choice popup is shown and the album is opened at once. Its
        // result goes to the web screen, not to the main screen.
        callBridge(pageView, "app://bridge/photo?source=library&destination=url&callbackId=4");
        idleFor(1);
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitFor(() -> shadowOf(pageView).getLastLoadedUrl().startsWith("javascript:"));

        JSONObject reply = lastCallback(pageView);
        assertEquals("4", reply.getString("callbackId"));
        // The callback's result is the uploaded file's URL, and the fake server must hold that
        // file.
        assertNotNull(server.area(FileApi.class).file(reply.getString("result")));

        // a page it opens in turn gets its own token, and this one stays where the user left it
        client.shouldOverrideUrlLoading(pageView, "http://site.example/event/2.html");
        // Clears earlier starts so that started(page) returns the intent sent by pushPage.
        shadowOf(page).clearNextStartedActivities();
        callBridge(pageView, "app://bridge/pushPage?url=http%3A%2F%2Fsite.example%2Fevent%2F3.html");
        TWebViewActivity next = open(started(page), TWebViewActivity.class);
        WebView nextView = (WebView) next.findViewById(R.id.webView);
        waitFor(() -> "http://site.example/event/3.html".equals(shadowOf(nextView).getLastLoadedUrl()));
        // Opening the third page in a new screen leaves this one on page 2, where the user last
        // navigated.
        assertEquals("http://site.example/event/2.html", shadowOf(pageView).getLastLoadedUrl());
    }

    @Test
    public void photoRouteUploadsAlbumPictureAndCallsPageBack() throws Exception {
        openFind();
        // Without a source, a popup lets the user choose between camera and album.
        callBridge(webView, "app://bridge/photo?destination=url&callbackId=3");
        idleFor(1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());

        // RESULT_OK with the picture's file Uri is what the album would return to the main screen.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));

        JSONObject reply = lastCallback(webView);
        assertEquals("3", reply.getString("callbackId"));
        String url = reply.getString("result");
        assertTrue(url, url.endsWith(".jpg"));
        assertNotNull(server.area(FileApi.class).file(url));
    }

    @Test
    public void voiceRouteRecordsEncodesMp3AndCallsPageBack() throws Exception {
        // The fake source writes a 440 Hz sine wave at amplitude 8000 for 8000 samples per second.
        // Because sample keeps counting across reads, the wave continues smoothly from one read to
        // the next.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            int sample;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    buffer[offset + i] = (short) (8000 * Math.sin(sample * 2 * Math.PI * 440 / 8000));
                }
                try {
                    // At 8000 samples per second, one millisecond holds 8 samples, so for example
                    // 1600 samples take 200 ms.
                    Thread.sleep(size / 8); // as fast as a microphone at 8 kHz
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, so the recorder's thread can still see that it
                    // was asked to stop.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        openFind();
        // maximumDuration is given in seconds, so the recording is limited to two seconds.
        callBridge(webView, "app://bridge/captureAudio?maximumDuration=2&callbackId=9");
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bottom_status) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView status = (TextView) dialog.findViewById(R.id.bottom_status);
        // the page's limit of two seconds stops the recording; then the user sends it
        waitFor(() -> app().getString(R.string.friends_audio_overtime).equals(status.getText().toString()));
        // Sends the finished recording, which is encoded and uploaded before the page is called
        // back.
        dialog.findViewById(R.id.right_bt).performClick();
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));

        JSONObject reply = lastCallback(webView);
        assertEquals("9", reply.getString("callbackId"));
        String url = reply.getString("result");
        assertTrue(url, url.endsWith(".mp3"));
        // The uploaded MP3 bytes, as the fake server stored them.
        byte[] mp3 = server.area(FileApi.class).file(url);
        assertTrue(mp3.length > 1000); // about two seconds of sound
        assertEquals(0xff, mp3[0] & 0xff); // frame sync: eleven bits set
        assertEquals(0xe0, mp3[1] & 0xe0);
    }

    /** A microphone that counts its reads, at the pace of 8 kHz. */
    private static AtomicInteger countingMicrophone() {
        // The count of reads shows whether any recorder is still using the microphone after its
        // screen is gone.
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                SystemClock.sleep(size / 8);
                return size;
            }
        });
        return reads;
    }

    /** Once the recording's screen is gone, the microphone is read no more. */
    private void assertMicrophoneStopped(AtomicInteger reads) throws InterruptedException {
        idleFor(1);
        // Lets a read already in progress finish before the count is sampled.
        Thread.sleep(100);
        int read = reads.get();
        // No reads may happen in this half second. A recorder that is still running would read
        // again in much less time.
        Thread.sleep(500);
        assertEquals(read, reads.get());
    }

    @Test
    public void recordingEndsWhenTheScreenIsMadeAgain() throws Exception {
        AtomicInteger reads = countingMicrophone();
        openFind();
        callBridge(webView, "app://bridge/captureAudio?callbackId=9");
        // The microphone must actually be read before the screen is recreated, or the test would
        // prove nothing.
        waitFor(() -> reads.get() > 0);
        // the phone is turned while recording: the old page's recorder must not outlive it
        mainScreen.recreate();
        assertMicrophoneStopped(reads);
    }

    @Test
    public void recordingInAWebPageEndsWithThePage() throws Exception {
        AtomicInteger reads = countingMicrophone();
        TWebViewActivity page = openWebPage();
        callBridge((WebView) page.findViewById(R.id.webView), "app://bridge/captureAudio?callbackId=5");
        waitFor(() -> reads.get() > 0);
        // The web screen ends through its full lifecycle, as it does when the user leaves it.
        pageScreen.pause().stop().destroy();
        assertMicrophoneStopped(reads);
    }
}
