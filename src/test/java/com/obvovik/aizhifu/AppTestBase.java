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

    /** Destroys what a test started: ActIndex's tab fragments are static and must be let go. */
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
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "api/user/login")
                .post(new okhttp3.FormBody.Builder().add("userName", phone).add("pwd", "123456").build())
                .build()).execute()) {
            RequestInfo info = JsonHelper.parseObject(response.body().string(), RequestInfo.class);
            UserInfo user = JsonHelper.parseObject(info.data, UserInfo.class);
            xySetting.Instance().setUser(user);
            return user;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a form to the stub server's api/ as the holder of the token (may be null); the reply's text. */
    public static String apiPost(String path, String token, String... form) {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(server.url() + "api/" + path).post(body.build())
                .header("cid", "test-device");
        if (token != null) request.header("token", token);
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int registered;

    /** Registers a new phone through the stub's picture code, SMS code and user/reg2 (with the push code, if any) and stores the user as ActReg does. */
    public static UserInfo registerUser(String pushCode) {
        String phone = String.format("1660000%04d", ++registered);
        try (okhttp3.Response ignored = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "check_code/app?cid=test-device").build()).execute()) {
            apiPost("send_msg/app", null, "phone", phone, "checkCode", server.picCode("test-device"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        RequestInfo info = JsonHelper.parseObject(apiPost("user/reg2", null, "userName", phone,
                "msgCode", server.smsCode(phone), "pwd", "123456", "pushCode", pushCode == null ? "" : pushCode), RequestInfo.class);
        UserInfo user = JsonHelper.parseObject(info.data, UserInfo.class);
        xySetting.Instance().setUser(user);
        return user;
    }

    /** Pauses and resumes an activity that start() started, as leaving and coming back would. */
    protected void pauseResume(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) controller.pause().resume();
        }
    }

    /** Drags a pull-to-refresh list down past its threshold and lets go, as a finger would. */
    public static void pullDown(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {10, 40, 600, 600};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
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
