/*
 * Opens the commission list under the "CommissionList" key. It checks the header total and, for
 * each row, the label with its grade in brackets, the time and the amount.
 */
package com.obvovik.aizhifu.act.fm;

import static org.junit.Assert.assertTrue;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.xySetting;

import org.junit.Test;

public class FmCommissionListTest extends AppTestBase {

    @Test
    public void showsStoredTotalAndGradeTitles() {
        UserInfo user = login("13800138000");
        // 12345 shows as ¥123.45, so the stored commission is read in cents.
        user.setCommission(12345); // the total comes from the stored user, not from the list
        xySetting.Instance().setUser(user);
        DataHolder.Instance().setData(ActFm._key, "CommissionList");
        ActFm act = start(ActFm.class);
        waitFor("commissions", () -> texts(act).contains("(间推奖)"));
        String shown = texts(act);
        assertTrue(shown, shown.contains("佣金明细\n总计赚取佣金    ¥123.45\n"));
        assertTrue(shown.contains("支付代理佣金(直推奖)\n2024-05-20 14:12\n¥199.80\n支付代理佣金(间推奖)\n2024-05-18 11:05\n¥99.90\n"));
    }
}
