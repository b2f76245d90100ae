package com.obvovik.aizhifu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not part of the test run): the host's part of starting the app
 * under Robolectric. The stub server is started and the app pointed at it (AppTestBase), the
 * Application from the manifest runs, the launcher activity starts as Android would start it, and
 * each activity it starts follows until ActIndex shows; then the screen's texts are printed and a
 * screenshot is written to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + server.url());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        while (!activity.getClass().getSimpleName().equals("ActIndex")) {
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) throw new AssertionError(activity + " started nothing");
            activity = launch(next);
        }
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:\n" + texts(activity));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("starting " + cls.getSimpleName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
