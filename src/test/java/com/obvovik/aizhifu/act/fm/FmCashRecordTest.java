/*
 * Checks the withdrawal-record list that ActFm shows under the "CashRecord" key. Each row has
 * bank, masked card, status, time and amount, and each status has its own colour. A pull-down
 * reloads the list. A user with no records sees an empty view, and records arrive in pages of
 * twenty until an end-of-list text appears. Rows are counted on the pull-to-refresh view's inner
 * ListView, with header and footer views taken off.
 */
package com.obvovik.aizhifu.act.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.UserInfo;
import com.xy.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class FmCashRecordTest extends AppTestBase {

    private ActFm openRecords() {
        DataHolder.Instance().setData(ActFm._key, "CashRecord");
        return start(ActFm.class);
    }

    private static ListView list(ActFm act) {
        return ((PullToRefreshListView) act.findViewById(R.id.refreshListView)).getRefreshableView();
    }

    private static int rows(ActFm act) {
        ListView list = list(act);
        // getCount includes header and footer views. Taking both off leaves data rows only, so an
        // empty list gives 0 even with a footer shown.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The colour of the first shown status with that text. */
    private static int colour(View root, String status) {
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text. The first match
        // is read. If no view shows the text, get(0) throws.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, status, View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getCurrentTextColor();
    }

    @Test
    @Config(qualifiers = "h2000dp") // every row in sight, whatever other tests withdrew
    public void showsRecordsWithStatusesAndReloadsOnPullDown() {
        login("13800138000");
        ActFm act = openRecords();
        waitFor("records", () -> texts(act).contains("已完成"));
        // Row count before the new application, so the reload can be checked for exactly one more
        // row.
        int before = rows(act);
        String shown = texts(act);
        assertTrue(shown, shown.contains("中国工商银行\n6222****0123\n提取中\n2024-05-21 10:00\n¥50.00\n"));
        assertTrue(shown.contains("提取失败\n2024-05-15 09:20\n¥30.00\n"));
        assertEquals(act.getColor(R.color.font_black), colour(act.getWindow().getDecorView(), "提取中"));
        assertEquals(act.getColor(R.color.grey_3), colour(act.getWindow().getDecorView(), "提取失败"));
        assertEquals(act.getColor(R.color.blue_1), colour(act.getWindow().getDecorView(), "已完成"));

        // The application is made straight through the API. The screen shows it only after the
        // pull-down reload, with the status and red colour of a record still under review.
        api("user/withdraw/apply", "moneyApply", "1.23");
        pullDown(act.findViewById(R.id.refreshListView));
        waitFor("new record on top", () -> rows(act) == before + 1);
        assertTrue(texts(act).contains("审核中\n"));
        assertEquals(act.getColor(R.color.red_1), colour(act.getWindow().getDecorView(), "审核中"));
    }

    @Test
    public void emptyViewThenPagesOfTwenty() {
        login("13900139000"); // no withdrawals yet
        ActFm act = openRecords();
        waitFor("empty view", () -> texts(act).contains("暂无数据"));
        assertEquals(0, rows(act));

        // A bank card is saved first so that the applications below can be accepted.
        api("user/card_save", "userName", "王", "account", "6222000011112222",
                "bankName", "中国银行", "bankBranchName", "北京分行");
        // 21 records, one more than a page. The first load shows 20, and the 21st comes only when
        // the list is scrolled to its end.
        for (int i = 0; i < 21; i++) api("user/withdraw/apply", "moneyApply", "1");
        pullDown(act.findViewById(R.id.refreshListView));
        waitFor("first page", () -> rows(act) == 20);
        assertTrue(!texts(act).contains("暂无数据"));
        // Selecting row 19, the last of the first page, makes the list ask for the next page.
        // After that, row 20 is the last record, and reaching it brings up the no-more-data text.
        list(act).setSelection(19);
        waitFor("second page", () -> rows(act) == 21);
        list(act).setSelection(20);
        waitFor("end of list", () -> texts(act).contains("没有更多数据了"));
    }
}
