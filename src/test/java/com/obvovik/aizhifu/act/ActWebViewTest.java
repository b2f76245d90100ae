/*
 * Drives the web-view screen from a blank starting activity against the local test server. The
 * screen takes the page's own title unless a title is passed in. With no address it ends itself
 * with an error toast. Links whose path ends in .apk are handed to the system as a view intent and
 * are not loaded in place.
 */
package com.obvovik.aizhifu.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActWebViewTest extends AppTestBase {

    /**
     * Starts the web screen through its static starter from another activity, as app code does,
     * then brings up the activity that starter asked for. Either argument may be null.
     */
    private ActWebView open(String title, String url) {
        ActEmpty from = start(ActEmpty.class);
        ActWebView.startAct(from, title, url);
        return startNext(from, ActWebView.class);
    }

    private static String title(ActWebView web) {
        return ((TextView) web.findViewById(R.id.tv_bar_title)).getText().toString();
    }

    /**
     * The progress bar reaching GONE is taken as the sign that loading has ended and the title
     * shown is final.
     */
    private static void waitLoaded(ActWebView web) {
        waitFor("page loaded", () -> web.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void showsPageWithItsTitleAndHidesProgress() {
        ActWebView web = open(null, server.url() + "news/1.html");
        waitLoaded(web);
        assertEquals("如何注册成为会员", title(web));
    }

    @Test
    public void givenTitleStaysAndNoAddressCloses() {
        // A title passed in wins over the one in the page.
        ActWebView web = open("文章详情", server.url() + "news/2.html");
        waitLoaded(web);
        assertEquals("文章详情", title(web));

        // With neither title nor address the screen shows the generic error toast and finishes
        // itself without loading anything.
        ActWebView none = open(null, null);
        assertEquals("程序出错了，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void apkLinksGoToTheSystemInsteadOfLoading() {
        ActWebView web = open(null, server.url() + "news/1.html");
        waitLoaded(web);
        WebView view = web.findViewById(R.id.tbsWebView);
        // Each .apk address, with and without a query string, must produce a view intent carrying
        // that exact address. The canGoBack check after the loop shows neither one entered the web
        // view's history.
        for (String apk : new String[]{server.url() + "files/a.apk", server.url() + "files/a.apk?v=2"}) {
            view.loadUrl(apk);
            Intent intent = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(apk, intent.getDataString());
        }
        assertFalse(view.canGoBack());
        // only the part before the query is tested: this one is a page
        view.loadUrl(server.url() + "news/a.apk.html?v=1");
        // Only a real page load is expected here: no intent is started, and the history now has an
        // entry to go back to.
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(view.canGoBack());
    }
}
