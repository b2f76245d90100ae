/*
 * Drives the home activity and its four tabs. It checks which fragment sits in the holder and
 * which tab is highlighted, the login gate on the me tab, and the back button. It also covers tab
 * switches sent through the app's notification center, recreation, and the upgrade check, download
 * and install. Upgrade cases raise the test server's latest version and set it back to 1 in
 * finally blocks, so later tests again find the app up to date. The app ends itself after starting
 * an install, so those cases install a security manager that turns System.exit into an exception.
 */
package com.obvovik.aizhifu.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvovik.aizhifu.App;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.user.ActLogin;
import com.obvovik.aizhifu.view.DialogFactory;
import com.obvovik.aizhifu.view.DialogFileDown;
import com.obvovik.aizhifu.view.DialogProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

@SuppressWarnings("removal") // System.setSecurityManager, see blockExit
public class ActIndexTest extends AppTestBase {

    /**
     * Runs pending main-looper work first, so fragment changes made by a click or a notification
     * are applied before the holder is read.
     */
    private static Fragment shown(ActIndex act) {
        shadowOf(Looper.getMainLooper()).idle();
        return act.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * A selected tab has black text and an icon created from its selected drawable.
     */
    private static void assertSelected(ActIndex act, int tv, int iv, int selectedIcon) {
        assertEquals(act.getColor(R.color.font_black), ((TextView) act.findViewById(tv)).getCurrentTextColor());
        assertEquals(selectedIcon, shadowOf(((ImageView) act.findViewById(iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tabsSwitchAndMeNeedsLogin() {
        ActIndex act = start(ActIndex.class);
        assertTrue(shown(act) instanceof FmIndex);
        assertSelected(act, R.id.tv_index, R.id.iv_index, R.drawable.img_menu_index_s);

        act.findViewById(R.id.view_buy).performClick();
        assertTrue(shown(act) instanceof FmMall);
        assertSelected(act, R.id.tv_buy, R.id.iv_buy, R.drawable.img_menu_mall_s);
        // The tab left behind turns grey.
        assertEquals(act.getColor(R.color.grey_3), ((TextView) act.findViewById(R.id.tv_index)).getCurrentTextColor());
        act.findViewById(R.id.view_help).performClick();
        assertTrue(shown(act) instanceof FmHelp);

        // not logged in: the login screen opens and the help tab stays
        act.findViewById(R.id.view_personal).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(ActLogin.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(act) instanceof FmHelp);

        // Logging in through the API is enough: the same activity now lets the me tab open.
        login("13800138000");
        act.findViewById(R.id.view_personal).performClick();
        assertTrue(shown(act) instanceof FmUser);
        assertSelected(act, R.id.tv_personal, R.id.iv_personal, R.drawable.img_menu_user_s);
    }

    @Test
    public void backReturnsToTabZeroThenTwiceWithinTwoSecondsGoesHome() throws InterruptedException {
        ActIndex act = start(ActIndex.class);
        act.findViewById(R.id.view_help).performClick();
        assertTrue(shown(act) instanceof FmHelp);
        // From any other tab, back returns to tab 0 without a toast and without leaving.
        act.onBackPressed();
        assertTrue(shown(act) instanceof FmIndex);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The first back on tab 0 only shows the press-again hint.
        act.onBackPressed();
        assertEquals("再按一次回到桌面", ShadowToast.getTextOfLatestToast());
        // more than 2 s later the hint shows again instead of leaving (the app reads the real clock)
        Thread.sleep(2100);
        ShadowToast.reset();
        act.onBackPressed();
        assertEquals("再按一次回到桌面", ShadowToast.getTextOfLatestToast());
        // No home intent yet: a second press more than 2 s after the first counts as a new first
        // press.
        assertNull(shadowOf(act).getNextStartedActivity());
        // Pressed again at once, back starts the home screen and the activity is not finished.
        act.onBackPressed();
        Intent home = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(act.isFinishing());
    }

    @Test
    public void notificationsSwitchTabsOneSecondLater() {
        ActIndex act = start(ActIndex.class);
        App.app.getNotificationCenter().sendNotification("n_index_change", 2);
        // Switching waits one second. At 900 ms the index tab still shows, and after 100 ms more
        // the tab sent as 2, help, does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(shown(act) instanceof FmIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shown(act) instanceof FmHelp);
        assertSelected(act, R.id.tv_help, R.id.iv_help, R.drawable.img_menu_help_s);

        // A payment-success notification brings back the index tab after the same delay.
        App.app.getNotificationCenter().sendNotification("n_pay_success", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(act) instanceof FmIndex);
    }

    @Test
    public void removedActivityHearsNeitherNotification() {
        ActIndex act = start(ActIndex.class);
        act.findViewById(R.id.view_help).performClick();
        // Removing the activity as observer without a name stops both notifications from reaching
        // it.
        App.app.getNotificationCenter().removeObserver(act);
        App.app.getNotificationCenter().sendNotification("n_index_change", 1);
        App.app.getNotificationCenter().sendNotification("n_pay_success", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(act) instanceof FmHelp);
    }

    /** Hears n_index_change once, then leaves. */
    public static class OneShot {
        public int calls;

        public void once(Object tag) {
            calls++;
            App.app.getNotificationCenter().removeObserver(this, "n_index_change");
        }
    }

    @Test
    public void observersLeavingDuringASendDoNotStopIt() {
        ActIndex act = start(ActIndex.class);
        OneShot a = new OneShot(), b = new OneShot();
        // Observers are registered with the notification name and the name of the method to call.
        App.app.getNotificationCenter().addObserver(a, "n_index_change", "once");
        App.app.getNotificationCenter().addObserver(b, "n_index_change", "once");
        // Sent twice: each observer leaves during the first send, so each is called once. The
        // activity keeps listening, still switches, and ends on help.
        App.app.getNotificationCenter().sendNotification("n_index_change", 2);
        App.app.getNotificationCenter().sendNotification("n_index_change", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(act) instanceof FmHelp);
        assertEquals(1, a.calls);
        assertEquals(1, b.calls);
    }

    @Test
    public void recreatedHomeHoldsOnlyItsOwnTab() {
        // Built with its own controller so it can be recreated, and it is destroyed in finally
        // even when an assertion fails.
        ActivityController<ActIndex> controller = Robolectric.buildActivity(ActIndex.class).setup();
        try {
            Fragment before = shown(controller.get());
            ActIndex again = controller.recreate().get();
            Fragment after = shown(again);
            assertTrue(after instanceof FmIndex);
            // After recreation the holder has a new index fragment tied to the new activity, and
            // it is the only fragment present.
            assertNotSame(before, after);
            assertSame(again, after.getActivity());
            assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static DialogFactory upgradeDialog() {
        // Waits until the latest dialog is a DialogFactory on screen, which is the form the
        // upgrade prompt takes.
        waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogFactory
                && ShadowDialog.getLatestDialog().isShowing());
        return (DialogFactory) ShadowDialog.getLatestDialog();
    }

    @Test
    public void upgradeChecksCompareServerVersionWithApp() {
        // the seed's latest is code 1 as the app: the start check stays silent, the me tab's check says so
        login("13800138000");
        ActIndex act = start(ActIndex.class);
        act.findViewById(R.id.view_personal).performClick();
        shown(act);
        act.findViewById(R.id.view_upgrade).performClick();
        // The manual check shows a progress dialog while asking, then closes it and toasts that
        // the app is up to date.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogProgress);
        waitFor("up to date", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A newer version than the app's makes the check on start open the prompt.
        server.setLatestVersion(2, "2.0");
        try {
            ActIndex next = start(ActIndex.class);
            DialogFactory dialog = upgradeDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本 2.0\n1. 修复已知问题"));
            // The left button closes the prompt, and calling checkUpgrade opens it again.
            dialog.findViewById(R.id.tv_left).performClick();
            assertFalse(dialog.isShowing());
            next.checkUpgrade();
            assertTrue(upgradeDialog().isShowing());
        } finally {
            server.setLatestVersion(1, "1.0");
        }
    }

    /** UpdateHelper ends the app with System.exit(0) after starting the install: refused in tests. */
    private static SecurityManager blockExit() {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        return old;
    }

    @Test
    public void upgradeAsksForInstallPermissionThenDownloadsAndInstalls() {
        server.setLatestVersion(2, "2.0");
        SecurityManager old = blockExit();
        try {
            ActIndex act = start(ActIndex.class);
            // Installs from unknown sources are not allowed at first, so the right button sends
            // the user to the settings screen.
            shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(false);
            upgradeDialog().findViewById(R.id.tv_right).performClick();
            assertEquals("请允许安装未知应用后再升级", ShadowToast.getTextOfLatestToast());
            // the settings screen opens at once; coming back allowed, the dialog shows again
            Intent settings = shadowOf(act).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(true);
            // Coming back from settings with the permission now granted reopens the prompt.
            shadowOf(act).receiveResult(settings, Activity.RESULT_OK, null);
            upgradeDialog().findViewById(R.id.tv_right).performClick();

            DialogFileDown down = (DialogFileDown) ShadowDialog.getLatestDialog();
            assertTrue(down.isShowing());
            assertEquals("2.0", ((TextView) down.findViewById(R.id.tv_version)).getText().toString());
            assertEquals("1. 修复已知问题\n2. 优化使用体验", ((TextView) down.findViewById(R.id.tv_content)).getText().toString());
            // the install opens, then the app exits: stopped here so the test JVM lives on
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> waitFor("exit", () -> false)).getMessage());
            assertEquals("正在安装新版本", ShadowToast.getTextOfLatestToast());
            // The file is 200 × 1024 bytes, shown as 200.00K, with the bar full and the dialog
            // closed.
            assertEquals("200.00K", ((TextView) down.findViewById(R.id.tv_size)).getText().toString());
            assertEquals(100, ((ProgressBar) down.findViewById(R.id.progressbar)).getProgress());
            assertFalse(down.isShowing());
            File apk = new File(act.getCacheDir(), "whale.apk");
            assertEquals(200 * 1024, apk.length());
            Intent install = shadowOf(act).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent points at the cached file through the app's file provider.
            assertEquals("content://com.obvovik.aizhifu.fileprovider/cache/whale.apk", install.getData().toString());
        } finally {
            try {
                // Pending looper work may still reach the blocked exit, so it is run here before
                // the old manager is restored.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException ignored) {
                // a download still running when an assertion failed
            }
            System.setSecurityManager(old);
            server.setLatestVersion(1, "1.0");
        }
    }

    @Test
    public void failedDownloadShowsErrorDialog() {
        // "?" cuts the address before ".apk": the server answers 404
        server.setLatestVersion(2, "2.0?");
        SecurityManager old = blockExit();
        try {
            ActIndex act = start(ActIndex.class);
            shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(true);
            upgradeDialog().findViewById(R.id.tv_right).performClick();
            // The failed download is reported in a dialog with the download-failed message.
            waitFor("error dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("升级出现错误，下载失败"));
        } finally {
            System.setSecurityManager(old);
            server.setLatestVersion(1, "1.0");
        }
    }
}
