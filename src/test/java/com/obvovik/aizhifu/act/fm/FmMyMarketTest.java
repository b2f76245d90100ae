/*
 * Checks the team screen that ActFm shows under the "MyMarket" key. It shows the referrer's
 * nickname, phone and head picture, then the team members with their levels. A pull-down reloads
 * the team count. A user with no referrer sees a matching message.
 */
package com.obvovik.aizhifu.act.fm;

import static org.junit.Assert.assertTrue;


import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.xySetting;

import org.junit.Test;

public class FmMyMarketTest extends AppTestBase {

    private ActFm openMarket() {
        DataHolder.Instance().setData(ActFm._key, "MyMarket");
        return start(ActFm.class);
    }

    @Test
    public void showsReferrerAndTeamAndReloadsTheTeam() {
        UserInfo me = login("13800138000");
        ActFm act = openMarket();
        waitFor("referrer and team", () -> texts(act).contains("钻石会员"));
        String shown = texts(act);
        assertTrue(shown, shown.contains("昵称：推荐人老王\n电话：13900139000\n"));
        assertTrue(shown.contains("小张\n13700137001\n钻石会员\n小赵\n13700137002\n普通用户\n"));
        assertTrue(glideRequest(act.findViewById(R.id.iv_head)).contains("img/head_referrer.png"));
        // Pulls the number out of the team heading so the reload can expect exactly one more.
        String count = shown.replaceAll("(?s).*我的团队（(\\d+)人）.*", "$1");

        newUser("LI2024"); // a new member of my team
        // newUser leaves the new member stored, so the referring user is put back before the
        // reload.
        xySetting.Instance().setUser(me);
        pullDown(act.findViewById(R.id.refreshListView));
        waitFor("team reloaded", () -> texts(act).contains("我的团队（" + (Integer.parseInt(count) + 1) + "人）"));
    }

    @Test
    public void noReferrerIsShownAsSuch() {
        login("13900139000"); // referrer 404
        ActFm act = openMarket();
        waitFor("no referrer", () -> texts(act).contains("暂无推荐人信息\n我的团队（"));
        // This user's team includes the phone of the user used in the first test.
        assertTrue(texts(act).contains("\n13800138000\n"));
    }
}
