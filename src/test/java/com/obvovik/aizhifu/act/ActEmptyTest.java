/*
 * Starts ActEmpty and checks that its layout holds iv_bg, that it stays open and that it starts no
 * other activity.
 */
package com.obvovik.aizhifu.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;

import org.junit.Test;

public class ActEmptyTest extends AppTestBase {

    @Test
    public void showsLoadingLayoutAndStays() {
        // start runs create through resume before the checks.
        ActEmpty empty = start(ActEmpty.class);
        assertNotNull(empty.findViewById(R.id.iv_bg));
        assertFalse(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
