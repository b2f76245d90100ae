package com.obvovik.aizhifu.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.index.ActIndex;
import com.obvovik.aizhifu.act.index.FmIndex;

import org.junit.Test;

import java.time.Duration;

public class ActLoadingTest extends AppTestBase {

    @Test
    public void splashLeadsToIndexWithTabZero() {
        ActLoading loading = start(ActLoading.class);
        // first start: the splash shows for 2 s
        assertTrue(shadowOf(loading).getNextStartedActivity() == null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActIndex index = startNext(loading, ActIndex.class);
        assertTrue(loading.isFinishing());
        waitFor("home tab", () -> index.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FmIndex);
        assertEquals(index.getColor(R.color.font_black), ((TextView) index.findViewById(R.id.tv_index)).getCurrentTextColor());
    }
}
