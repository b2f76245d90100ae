package com.obvovik.aizhifu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import com.obsadex.common.JsonHelper;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: one stub server for the whole run, the app pointed at it through the
 * aizhifu.server property, and a loop that runs the paused main looper until a screen shows what
 * a test waits for (OkHttp and Glide answer on their own threads).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void startServer() {
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = StubServer.start();
                System.setProperty("aizhifu.server", server.url());
            }
        }
        FakeAndroidKeyStore.install();
        xySetting.Instance().logout();
    }

    private final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    /** Starts an activity as Android would (create, start, resume, visible); @After destroys it. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    /** Starts the activity that the given one asked for last, if it is of the given class. */
    protected <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError(from + " did not start " + cls.getSimpleName() + ": " + next);
        return start(cls, next);
    }

    /** Destroys what a test started. */
    @After
    public void destroyActivities() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app itself
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and runs the main looper (ButterKnife ignores a second click in the same frame). */
    public static void click(View view) {
        if (!view.performClick()) throw new AssertionError("nothing handles a click on " + view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the image view shows the stub's picture code for this device and returns the code. */
    public static String picCode(android.widget.ImageView view) {
        String cid = new com.obsadex.common.DeviceUuidFactory().getDeviceId();
        waitFor("picture code", () -> glideRequest(view).contains("check_code/app?cid=" + cid)
                && ((com.bumptech.glide.request.Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
        return server.picCode(cid);
    }

    /** The text of the bar that showMsg (SnackbarHelper) shows now, or null. */
    public static String snackbar(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return content.getChildCount() > 1 && last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the stub server's user/login and stores the user as ActLogin does. */
    public static UserInfo login(String phone) {
        return store(api("user/login", "userName", phone, "pwd", "123456"));
    }

    private static UserInfo store(RequestInfo info) {
        UserInfo user = JsonHelper.parseObject(info.data, UserInfo.class);
        xySetting.Instance().setUser(user);
        return user;
    }

    /**
     * Registers a new user (random phone, password 123456) through the stub's picture code, SMS
     * code and user/reg2, and stores it as ActReg does: for tests that change a user's data.
     */
    public static UserInfo newUser(String... pushCode) {
        return register("136" + String.format("%08d", new java.util.Random().nextInt(100000000)), pushCode);
    }

    /** Registers the phone, with a referrer's push code if one is given. */
    public static UserInfo register(String phone, String... pushCode) {
        call("api/check_code/app");
        call("api/send_msg/app", "phone", phone, "checkCode", server.picCode("test"));
        return store(api("user/reg2", "nickName", "新用户", "userName", phone, "pwd", "123456",
                "msgCode", server.smsCode(phone), "pushCode", pushCode.length > 0 ? pushCode[0] : ""));
    }

    /** Posts to the stub server's API as the stored user (token header); the form is given as name, value, ... */
    public static RequestInfo api(String act, String... form) {
        return JsonHelper.parseObject(call("api/" + act, form), RequestInfo.class);
    }

    private static String call(String path, String... form) {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + path).header("cid", "test").header("token", xySetting.Instance().getToken())
                .post(body.build()).build()).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a dialog (its tv_content) or a toast shows, and returns its text. */
    public static String waitForMessage() {
        String[] seen = new String[1];
        waitFor("a dialog or toast", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) seen[0] = ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
            else seen[0] = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            return seen[0] != null;
        });
        return seen[0];
    }

    /** Drags a pull-to-refresh list down past its refresh height and lets go, as a finger would. */
    public static void pullDown(com.xy.pullrefresh.PullToRefreshBase<?> view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 640; y += 40) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, 640, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls a pull-to-refresh list to its last row: reaching the end loads more. */
    public static void pullUp(com.xy.pullrefresh.PullToRefreshListView view) {
        android.widget.ListView list = view.getRefreshableView();
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1); // the footer is not selectable
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pauses and resumes an activity that start() started, as leaving and coming back would. */
    protected void pauseResume(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) controller.pause().resume();
        }
    }

    /** The request Glide keeps on an image view (its text names the loaded address), or "null". */
    public static String glideRequest(android.widget.ImageView view) {
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    /** Every text that a view tree shows, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
