/*
 * Tests the "me" tab of the index screen. showMeTab opens the tab and waits for the nickname line.
 * tap clicks a view and reports where the click led: the short class name of the next activity, or
 * for the shared ActFm host the type stored under ActFm._key. The tests check the member's figures
 * and every tap target, reloading on resume, leaving on logout, and a cached user whose token the
 * server turns down.
 */
package com.obvovik.aizhifu.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.fm.ActFm;
import com.obvovik.aizhifu.act.user.ActLogin;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.util.ExchangeHelper;
import com.obvovik.aizhifu.xySetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FmUserTest extends AppTestBase {

    private ActIndex showMeTab(String nick) {
        ActIndex act = start(ActIndex.class);
        act.findViewById(R.id.view_personal).performClick();
        waitFor("me tab", () -> texts(act).contains(nick + "\n"));
        return act;
    }

    /** The screen or ActFm type the tap on the view asked for. */
    private static String tap(ActIndex act, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes one tap per frame
        act.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity started by this tap.
        Intent next = shadowOf(act).getNextStartedActivity();
        String cls = next.getComponent().getShortClassName();
        // Several screens share ActFm, so the intent alone cannot tell them apart. The type that
        // DataHolder holds under ActFm._key is returned instead.
        return cls.endsWith("ActFm") ? (String) DataHolder.Instance().getData(ActFm._key) : cls;
    }

    @Test
    public void showsTheMemberAndRoutesEachTap() {
        UserInfo user = login("13800138000");
        ActIndex act = showMeTab(user.getNickName());
        String shown = texts(act);
        ExchangeHelper cny = ExchangeHelper.Instance();
        // The whole screen text is passed as the failure message, so a mismatch shows what was
        // actually displayed.
        assertTrue(shown, shown.contains("会员等级：" + user.getVipTypeName() + "\n官方服务号：pay_service_cn\n"));
        // Expected amounts come from ExchangeHelper.formatCny, the same formatter the screen's
        // text is compared against, instead of fixed strings.
        assertTrue(shown, shown.contains("¥" + cny.formatCny(user.getCommission()) + "\n可提现\n"
                + cny.formatCny(user.getCommissionDeposit()) + "\n已提现\n" + cny.formatCny(user.getCommissionPaid()) + "\n"));
        assertTrue(shown, shown.contains("1.0-2019102916"));
        assertTrue(glideRequest(act.findViewById(R.id.iv_head)).contains("model=" + user.getHeadImgUrl() + ","));

        assertEquals(".act.user.ActHeadPortrait", tap(act, R.id.iv_head));
        assertEquals("NickName", tap(act, R.id.tv_nick_name));
        assertEquals(".act.user.ActAccount", tap(act, R.id.view_account_set));
        assertEquals(".act.mall.ActOrderList", tap(act, R.id.view_user_order));
        assertEquals("Extension", tap(act, R.id.view_qr_code));
        assertEquals("MyMarket", tap(act, R.id.view_my_market));
        assertEquals("CashRecord", tap(act, R.id.tv_record));
        assertEquals("CashRecord", tap(act, R.id.view_already_cash));
        assertEquals("Cash", tap(act, R.id.view_cash));
        assertEquals("Cash", tap(act, R.id.tv_cash));
        assertEquals("CommissionList", tap(act, R.id.tv_record_bonus));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Recharge opens no screen. It only shows a notice, so it is checked through the screen
        // text instead of tap.
        act.findViewById(R.id.tv_recharge).performClick();
        assertTrue(texts(act).contains("该功能正在建设中，敬请期待"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        act.findViewById(R.id.view_upgrade).performClick();
        // The version check answers with a toast, and the answer arrives later, so it is waited
        // for.
        waitFor("version check", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refreshesOnResumeAndLeavesWhenLoggedOut() {
        UserInfo user = login("13700137002"); // vip type 0: no official number shown
        ActIndex act = showMeTab("小赵");
        assertTrue(texts(act).contains("会员等级：普通用户\n官方服务号：暂无\n"));
        // The cached nickname is changed, and after resume the server's nickname appears again,
        // which shows that resume reloads the user.
        user.setNickName("旧昵称");
        xySetting.Instance().setUser(user);
        pauseResume(act);
        waitFor("user/info again", () -> texts(act).contains("小赵\n"));

        // After logout, resuming the screen puts FmIndex back in the fragment holder.
        xySetting.Instance().logout();
        pauseResume(act);
        waitFor("tab 0", () -> act.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FmIndex);
    }

    @Test
    public void cachedUserShowsFirstWithDashesAndExpiredSessionLogsOut() {
        // A cached user with the token "expired" is shown at once from the cache, with "--" as the
        // level. Loading the user then opens the login screen and logs the user out.
        UserInfo stale = new UserInfo();
        stale.setToken("expired");
        stale.setNickName("缓存用户");
        stale.setVipType(1);
        xySetting.Instance().setUser(stale);
        ActIndex act = start(ActIndex.class);
        act.findViewById(R.id.view_personal).performClick();
        waitFor("login screen", () -> {
            // Each poll removes one intent from the started-activity list, so the wait ends at the
            // first intent that targets ActLogin.
            Intent next = shadowOf(act).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ActLogin.class.getName());
        });
        assertTrue(texts(act).contains("缓存用户\n会员等级：--\n官方服务号：暂无\n"));
        assertTrue(!xySetting.Instance().isLogin());
    }
}
