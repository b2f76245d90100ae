/*
 * Tests FmWebView added to an empty host activity. It loads an article from the test server on top
 * of the fragment's start page, checks the progress bar and the back arrow, goes back, and expects
 * an .apk address to be handed off with ACTION_VIEW instead of being loaded in the view.
 */
package com.obvovik.aizhifu.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.ActEmpty;

import org.junit.Test;

public class FmWebViewTest extends AppTestBase {

    @Test
    public void loadsStartPageShowsProgressAndGoesBack() {
        ActEmpty host = start(ActEmpty.class);
        FmWebView fm = new FmWebView();
        // commitNow attaches the fragment at once, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fm).commitNow();
        View progress = fm.getView().findViewById(R.id.progressBar);
        View arrow = fm.getView().findViewById(R.id.iv_bar_left);
        // the start page (an outside address, not reached here) is in the history
        fm.mWebView.loadUrl(server.url() + "news/1.html");
        assertTrue(fm.mWebView.canGoBack());
        waitFor("page loaded", () -> progress.getVisibility() == View.GONE);
        // shown at 10 while loading, hidden at 100
        assertEquals(10, ((ProgressBar) progress).getProgress());
        assertEquals(View.VISIBLE, arrow.getVisibility());

        // Stepping back from the article to the start page leaves no further history.
        fm.back();
        assertFalse(fm.mWebView.canGoBack());

        fm.mWebView.loadUrl(server.url() + "files/a.apk?v=2");
        Intent apk = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        // The .apk address adds no history entry, because it went to another activity.
        assertFalse(fm.mWebView.canGoBack());
    }
}
