/*
 * Checks DensityUtil.dp2px against the density of an xhdpi display.
 */
package com.melnoro.util;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DensityUtilTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpConvertsWithTheDisplayDensity() {
        assertEquals(30, DensityUtil.dp2px(RuntimeEnvironment.getApplication(), 15f));
        // At xhdpi the density is 2, so 15 dp gives 30 px, and 1.3 dp gives 2.6, which must come
        // back as 3. That shows the value is rounded, where truncation would give 2.
        assertEquals(3, DensityUtil.dp2px(RuntimeEnvironment.getApplication(), 1.3f));
    }
}
