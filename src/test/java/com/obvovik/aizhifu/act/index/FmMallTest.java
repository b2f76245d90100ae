/*
 * Tests the mall tab. showMall starts the index screen, switches to the goods list, waits for ten
 * goods and returns the FmMall fragment so tests can call it directly. One test pages to twelve
 * goods and taps the last one to open its detail. The other runs past the last page, pulls up once
 * more, and then feeds the fragment an empty first page.
 */
package com.obvovik.aizhifu.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.obsadex.app.DataHolder;
import com.obsadex.bean.RequestResult;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.mall.ActGoodsDetail;
import com.obvovik.aizhifu.bean.GoodsInfo;
import com.xy.pullrefresh.PullToRefreshListView;

import org.junit.Test;

public class FmMallTest extends AppTestBase {

    private ActIndex act;
    private PullToRefreshListView list;

    private int goods() {
        // Counts only the goods rows, because the list wraps its adapter in a
        // HeaderViewListAdapter with header and footer rows.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    private FmMall showMall() {
        act = start(ActIndex.class);
        click(act.findViewById(R.id.view_buy));
        list = act.findViewById(R.id.refreshListView);
        waitFor("page 1", () -> goods() == 10);
        return (FmMall) act.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    @Test
    public void pagesGoodsAndTapOpensDetail() {
        showMall();
        assertTrue(texts(act).contains("智能POS收款机"));
        pullUp(list);
        waitFor("page 2", () -> goods() == 12);

        ListView lv = list.getRefreshableView();
        // The tap at position 11 stores the goods object under "ActGoodsDetail" before the detail
        // screen starts.
        shadowOf(lv).performItemClick(11);
        assertEquals("商户培训课程", ((GoodsInfo) DataHolder.Instance().getData("ActGoodsDetail")).getTitle());
        startNext(act, ActGoodsDetail.class);
    }

    @Test
    public void pastTheLastPageAndNoGoods() {
        FmMall mall = showMall();
        pullUp(list);
        waitFor("page 2", () -> goods() == 12);
        pullUp(list);
        // After two pages, a further pull-up only shows the end-of-list footer.
        assertTrue(texts(list).contains("没有更多数据了"));

        // a pull-up past the last page: the server's 404 ends paging without a message
        mall.onPullUpToRefresh(list);
        // No view changes when this request ends, so the test waits a fixed second. Afterwards the
        // count is still 12, and content still has one child, which shows no message view was laid
        // over the page.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals(12, goods());
        assertEquals(1, ((ViewGroup) act.findViewById(android.R.id.content)).getChildCount());

        // a first page with no goods shows the empty view
        RequestResult reply = new RequestResult();
        reply.status = 200;
        reply.data = "{\"status\":200,\"data\":{\"content\":[],\"totalElements\":0,\"pageable\":{\"pageNumber\":0}}}";
        // A handmade reply is sent to the fragment as message 10001 with an empty content list,
        // and it replaces the twelve goods with the empty view.
        Message msg = Message.obtain(null, 10001, reply);
        mall.sendMessage(msg);
        waitFor("empty view", () -> texts(list).contains("暂无数据"));
        assertEquals(0, goods());
        assertFalse(texts(list).contains("智能POS收款机"));
    }
}
