/*
 * Checks that deleteExpiredFiles, given a fixed current time, removes log files older than thirty
 * days, keeps recent and future-dated ones, and removes a subfolder that the deletion leaves
 * empty.
 */
package com.melnoro.aspect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogPersistenceManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000.
     */
    private static final long THIRTY_DAYS = 30L * 24 * 60 * 60 * 1000;

    @Test
    public void expiredLogsGoRecentAndFutureOnesStayEmptiedFoldersGo() throws Exception {
        long now = 1_700_000_000_000L;
        File dir = tmp.newFolder("logs");
        File old = new File(dir, "2023-01.log");
        File recent = new File(dir, "2023-11.log");
        File future = new File(dir, "2030-01.log");
        File sub = new File(dir, "history");
        File oldInSub = new File(sub, "h.log");
        sub.mkdirs();
        for (File f : new File[]{old, recent, future, oldInSub}) {
            assertTrue(f.createNewFile());
        }
        // These two files are dated one second past the thirty-day limit, so they must be removed.
        // The future date, one day ahead, must not count as expired.
        old.setLastModified(now - THIRTY_DAYS - 1000);
        oldInSub.setLastModified(now - THIRTY_DAYS - 1000);
        recent.setLastModified(now - 1000);
        future.setLastModified(now + 86_400_000L);

        LogPersistenceManager.deleteExpiredFiles(dir, now);

        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(future.exists());
        assertFalse(sub.exists());
    }
}
