package com.obvovik.aizhifu.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.index.ActIndex;
import com.obvovik.aizhifu.act.index.FmIndex;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ActLoadingTest extends AppTestBase {

    @Test
    public void splashLeadsToIndexWithTabZero() {
        ActivityController<ActLoading> loading = Robolectric.buildActivity(ActLoading.class).setup();
        // first start: the splash shows for 2 s
        assertTrue(shadowOf(loading.get()).getNextStartedActivity() == null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(loading.get()).getNextStartedActivity();
        assertEquals(ActIndex.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.get().isFinishing());

        ActIndex index = Robolectric.buildActivity(ActIndex.class, next).setup().get();
        waitFor("home tab", () -> index.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FmIndex);
    }
}
