/*
 * Checks that DataLog.init opens an existing log file in append mode. A line left from an earlier
 * run must stay at the start, and a new logInfo entry must be added after it.
 */
package data_api;

import android.app.Application;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeLog() {
        // Closes the static writer after each test, so the temp file is not held open and the next
        // init starts fresh.
        DataLog.closeWriter();
    }

    @Test
    public void logOpenedOnANewStartKeepsTheEntriesOfTheLastRun() throws Exception {
        File log = new File(tmp.getRoot(), "sdk.log");
        String lastRun = "[2024-01-31 09:00:00] [INFO] - back thread start ...\n";
        // Stands in for the log left by an earlier run, in the same line format that DataLog
        // writes.
        Files.write(log.toPath(), lastRun.getBytes(StandardCharsets.UTF_8));

        // DataApi.initData opens the log this way on each start of the app.
        assertTrue(DataLog.init(log.getPath()) == 0);
        DataLog.logInfo("did: 1234");

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Fails if init truncated the file instead of appending to it.
        assertTrue(text, text.startsWith(lastRun));
        // Only the level and message part is compared, because the timestamp before it changes
        // from run to run.
        assertTrue(text, text.contains("[INFO] - did: 1234\n"));
    }
}
