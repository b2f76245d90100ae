/*
 * Tests the splash screen's timing. On a first start, ActIndex opens only after two seconds on the
 * paused main looper's clock, and it opens on its home tab. A start within ten minutes goes
 * straight to ActIndex, and a later one shows the splash again.
 */
package com.obvovik.aizhifu.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.index.ActIndex;
import com.obvovik.aizhifu.act.index.FmIndex;
import com.obvovik.aizhifu.xySetting;

import org.junit.Test;

import java.time.Duration;

public class ActLoadingTest extends AppTestBase {

    @Test
    public void splashLeadsToIndexWithTabZero() {
        ActLoading loading = start(ActLoading.class);
        // first start: the splash shows for 2 s
        assertTrue(shadowOf(loading).getNextStartedActivity() == null);
        // Advances the paused looper's clock by 2 s, so the splash's delayed step runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActIndex index = startNext(loading, ActIndex.class);
        assertTrue(loading.isFinishing());
        waitFor("home tab", () -> index.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FmIndex);
        // The home tab is recognized by tv_index having the font_black color.
        assertEquals(index.getColor(R.color.font_black), ((TextView) index.findViewById(R.id.tv_index)).getCurrentTextColor());
    }

    @Test
    public void secondStartWithinTenMinutesOpensIndexAtOnce() {
        start(ActLoading.class);
        ActLoading again = start(ActLoading.class);
        assertTrue(again.isFinishing());
        startNext(again, ActIndex.class);
        // once more than 10 minutes have passed since the splash showed, it shows again
        xySetting.Instance().getPreference().putLong("key_show_loading", System.currentTimeMillis() - 601000);
        ActLoading later = start(ActLoading.class);
        assertFalse(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
