/*
 * Drives the order list screen against the test server. Each test registers its own phone, places
 * orders through the API, and only then starts ActOrderList, so the first load already sees them.
 * show() sets the shared act and list fields that orders() and row() read. The tests cover paging
 * by pulling up and down, paid and unpaid rows, the pay button's outcomes and the empty view.
 */
package com.obvovik.aizhifu.act.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.ShadowPayTask;
import com.xy.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ActOrderListTest extends AppTestBase {

    /**
     * Set by show() or directly in a test; orders() and row() need it set first.
     */
    private ActOrderList act;
    private PullToRefreshListView list;

    /** A new user with the given number of orders for goods 3 (newest first in the list). */
    private List<String> ordersOf(String phone, int count) {
        register(phone);
        List<String> ids = new ArrayList<>();
        // Inserting at 0 keeps ids in list order, newest first: with count 3 the ids end up as
        // [third, second, first]. The call's data is kept as the order id.
        for (int i = 0; i < count; i++) ids.add(0, api("goods_order/order", "goodsId", "3", "buyNum", "2").data);
        return ids;
    }

    private int orders() {
        // A ListView that has header or footer rows wraps its adapter in a HeaderViewListAdapter,
        // so the inner adapter's count gives order rows only, without those extra rows.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    private void show(int expected) {
        act = start(ActOrderList.class);
        list = act.findViewById(R.id.refreshListView);
        waitFor(expected + " orders", () -> orders() == expected);
    }

    /** The row of the given list position, scrolled into view. */
    private View row(int position) {
        ListView lv = list.getRefreshableView();
        lv.setSelection(position);
        // Row views exist only for visible positions, so the wait is for the scroll to bring the
        // position on screen. Then position minus the first visible gives the child index, e.g.
        // position 5 with first visible 3 is child 2.
        waitFor("row " + position, () -> position >= lv.getFirstVisiblePosition() && position <= lv.getLastVisiblePosition());
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    @Test
    public void pagesOrdersAndPaysAnUnpaidOne() {
        List<String> ids = ordersOf("13600000401", 11);
        // Eleven orders against a first page of ten, so the eleventh shows only after pulling up;
        // the second-newest is paid.
        server.markPaid(ids.get(1));
        show(10);
        // The newest order is unpaid: ¥99.00 × 2 gives the ¥198.00 total, and 去支付 is shown.
        assertTrue(texts(row(0)).contains("未支付\n收款语音播报音箱\n到账实时播报，4G联网\n¥99.00\n×2\n共2件，合计\n¥198.00\n去支付"));
        assertTrue(texts(row(1)).contains("已支付"));
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_pay).getVisibility());

        pullUp(list);
        waitFor("page 2", () -> orders() == 11);
        // Pulling down refreshes only from the top, so the list is scrolled back first; the
        // refresh reloads page one, dropping the count back to 10.
        list.getRefreshableView().setSelection(0);
        waitFor("top", () -> list.getRefreshableView().getFirstVisiblePosition() == 0);
        pullDown(list);
        waitFor("page 1 again", () -> orders() == 10);

        click(row(0).findViewById(R.id.tv_pay));
        // Without the shadow the PayTask stub answers every payment as cancelled (6001), which the
        // screen shows as 支付已取消.
        assertEquals("支付已取消", waitForMessage());
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paidListIsAskedAgainAndAlreadyPaidOrder() {
        ShadowPayTask.reset("9000");
        List<String> ids = ordersOf("13600000402", 2);
        show(2);
        click(row(0).findViewById(R.id.tv_pay));
        assertEquals("支付成功", waitForMessage());
        // The order string sent to the payment SDK carries the order id as out_trade_no. onWorker
        // records that payV2 ran off the main thread.
        assertTrue(ShadowPayTask.orderInfo.contains("out_trade_no=" + ids.get(0) + "&"));
        assertTrue(ShadowPayTask.onWorker);
        // Marked paid before the dialog is closed, so the reload that tv_left triggers finds the
        // order paid.
        server.markPaid(ids.get(0)); // the payment service's notice
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        waitFor("list asked again", () -> texts(row(0)).contains("已支付"));

        // paid elsewhere while the list still shows it unpaid: the server answers -20
        ShadowPayTask.reset("9000");
        server.markPaid(ids.get(1));
        click(row(1).findViewById(R.id.tv_pay));
        assertEquals("该订单已支付", waitForMessage());
        // orderInfo still null after the reset shows PayTask was never reached, because the server
        // refused the order first.
        assertEquals(null, ShadowPayTask.orderInfo);
    }

    @Test
    public void noOrdersShowTheEmptyView() {
        // A registered user with no orders, so the first load comes back empty.
        register("13600000403");
        act = start(ActOrderList.class);
        list = act.findViewById(R.id.refreshListView);
        waitFor("empty view", () -> texts(list).contains("暂无数据"));
    }
}
