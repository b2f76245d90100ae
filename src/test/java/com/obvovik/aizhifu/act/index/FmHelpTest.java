/*
 * Tests the help tab of the index screen, a paged pull-to-refresh list of news articles served by
 * the test server. showHelp opens the tab, stores the pull-to-refresh view and its inner ListView
 * in the fields, and waits for the first page. news counts only the article rows, and footer reads
 * the text of the last row in the list. One test pages forward, refreshes and opens an article.
 * The other empties the server's article list through reflection to reach the end-of-list and
 * empty cases, then restores it.
 */
package com.obvovik.aizhifu.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.ActWebView;
import com.xy.pullrefresh.PullToRefreshListView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FmHelpTest extends AppTestBase {

    private PullToRefreshListView refresh;
    private ListView list;

    /**
     * Running the main looper after the click lets the tab's views be created before they are
     * looked up. Both fields are reassigned on every call, so calling this again after a tab
     * switch picks up the list that was just created.
     */
    private ActIndex showHelp(ActIndex act) {
        act.findViewById(R.id.view_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        refresh = act.findViewById(R.id.refreshListView);
        list = refresh.getRefreshableView();
        waitFor("first page", () -> news() == 10);
        return act;
    }

    private int news() {
        // The ListView wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter's
        // count leaves out header and footer rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** What the row under the list shows. */
    private String footer() {
        // The last position of the whole list, count minus one, is rendered fresh with no recycled
        // view.
        return texts(list.getAdapter().getView(list.getCount() - 1, null, list));
    }

    private void scrollToTop() {
        // Moves to the first row so the following pull-down starts from the top.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesNewsAndOpensArticle() {
        ActIndex act = showHelp(start(ActIndex.class));
        assertTrue(texts(refresh).contains("如何注册成为会员\n2024-05-29 10:00"));
        pullUp(refresh);
        // Page two adds three rows, so the count goes from 10 to 13, and the footer then shows the
        // no-more-data text.
        waitFor("second page", () -> news() == 13);
        assertEquals("没有更多数据了\n", footer());
        scrollToTop();
        pullDown(refresh);
        waitFor("first page again", () -> news() == 10);

        // The click stores the article address under ActWebView.webUrl before the web screen is
        // started.
        list.performItemClick(null, 1, 0);
        assertEquals(server.url() + "news/2.html", DataHolder.Instance().getData(ActWebView.webUrl));
        ActWebView web = startNext(act, ActWebView.class);
        assertEquals("文章详情", ((TextView) web.findViewById(R.id.tv_bar_title)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void notFoundEndsPagingAndEmptyListShowsEmptyView() throws Exception {
        ActIndex act = showHelp(start(ActIndex.class));
        // away and back: the help tab makes a new list
        act.findViewById(R.id.view_index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        showHelp(act);
        // Reflection reaches the server's private news list. A copy is kept so that the finally
        // block can put every article back for the closing refresh.
        Field field = server.getClass().getDeclaredField("news");
        field.setAccessible(true);
        List<Object> news = (List<Object>) field.get(server);
        List<Object> saved = new ArrayList<>(news);
        // the server's articles are taken away: page 2 answers 404, page 1 an empty list
        synchronized (server) {
            news.clear();
        }
        try {
            pullUp(refresh);
            waitFor("end of list", () -> footer().equals("没有更多数据了\n"));
            // The failed second page leaves the ten loaded rows in place.
            assertEquals(10, news());
            // no message over the page
            assertEquals(1, ((ViewGroup) act.findViewById(android.R.id.content)).getChildCount());
            scrollToTop();
            pullDown(refresh);
            waitFor("empty view", () -> texts(refresh).contains("暂无数据"));
            assertEquals(0, news());
        } finally {
            synchronized (server) {
                news.addAll(saved);
            }
        }
        // Once the articles are restored, a pull-down brings the first page back and hides the
        // empty view.
        pullDown(refresh);
        waitFor("list again", () -> news() == 10);
        assertFalse(texts(refresh).contains("暂无数据"));
    }
}
