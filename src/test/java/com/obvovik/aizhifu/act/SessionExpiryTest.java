package com.obvovik.aizhifu.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.fm.ActFm;
import com.obvovik.aizhifu.act.user.ActAccount;
import com.obvovik.aizhifu.act.user.ActLogin;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.xySetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SessionExpiryTest extends AppTestBase {

    private static void storeExpiredUser() {
        UserInfo user = login("13700137001");
        login("13700137001"); // a new login makes the stored token stale
        xySetting.Instance().setUser(user);
    }

    private static void expectLogin(Activity act) {
        waitFor("login screen", () -> {
            Intent next = shadowOf(act).peekNextStartedActivity();
            return next != null && ActLogin.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse(xySetting.Instance().isLogin());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Started activities are recorded for the whole test: drop this screen's later replies
        // and its login starts, so the next screen's wait sees only its own.
        act.finish();
        shadowOf(act).clearNextStartedActivities();
    }

    @Test
    public void status600LogsOutAndOpensLoginOnScreensAndFragments() {
        storeExpiredUser();
        expectLogin(start(ActAccount.class)); // user/card, user/info

        storeExpiredUser();
        DataHolder.Instance().setData(ActFm._key, XyConstant.F_NickName);
        expectLogin(start(ActFm.class)); // FmNickName: user/info
    }
}
