/*
 * Checks three things about ACache. ACache.get returns the same instance for two File objects that
 * name one folder. A value stored under a key containing a slash reads back through that instance.
 * After remove, getAsString gives null.
 */
package com.melnoro.util;

import android.app.Application;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void valuePutIsReadBackUntilRemoved() throws Exception {
        File dir = tmp.newFolder("task_cache");
        ACache.get(dir).put("upload/a.emmx", "{\"taskId\":1}");

        // A new File built from the same path must map to the cached instance, so instances are
        // matched by path and not by File identity.
        ACache again = ACache.get(new File(dir.getPath()));
        assertSame(ACache.get(dir), again);
        assertEquals("{\"taskId\":1}", again.getAsString("upload/a.emmx"));

        again.remove("upload/a.emmx");
        assertNull(again.getAsString("upload/a.emmx"));
    }
}
