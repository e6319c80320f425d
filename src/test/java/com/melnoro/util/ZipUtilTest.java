/*
 * Tests ZipUtil's zipFolder and unzipFile on nested folders, on a single file, and on zipping
 * again over an existing archive. Every call runs through onWorker and must return true. The check
 * is on the bytes after unzipping.
 */
package com.melnoro.util;

import android.app.Application;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Makes any missing parent folders first, so nested paths such as res/img can be written
     * directly.
     */
    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The zip helpers refuse the main thread, so they run on a worker as in the app. */
    private static boolean onWorker(java.util.function.BooleanSupplier job) throws InterruptedException {
        // Carries the job's result from the worker thread back to the test thread.
        AtomicBoolean ok = new AtomicBoolean();
        // If the job throws, the worker thread dies with ok still false, and the calling
        // assertTrue fails.
        Thread t = new Thread(() -> ok.set(job.getAsBoolean()));
        t.start();
        // join waits for the worker to finish and makes its write to ok visible here.
        t.join();
        return ok.get();
    }

    @Test
    public void folderZippedThenUnzippedKeepsItsNestedFiles() throws Exception {
        File src = tmp.newFolder("doc");
        write(new File(src, "page.xml"), "<page/>");
        // Two folder levels deep, to check that relative paths inside the archive survive the
        // round trip.
        write(new File(src, "res/img/a.txt"), "image bytes");
        File zip = new File(tmp.getRoot(), "doc.zip");
        File out = new File(tmp.getRoot(), "out");

        assertTrue(onWorker(() -> ZipUtil.zipFolder(src.getPath(), zip.getPath())));
        assertTrue(onWorker(() -> ZipUtil.unzipFile(zip.getPath(), out.getPath())));

        assertArrayEquals("<page/>".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(out, "page.xml").toPath()));
        assertArrayEquals("image bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(out, "res/img/a.txt").toPath()));
    }

    @Test
    public void zippingAgainOverAnOldArchiveLeavesOutFilesDeletedSince() throws Exception {
        File src = tmp.newFolder("doc");
        write(new File(src, "page.xml"), "<page/>");
        write(new File(src, "old.txt"), "removed later");
        File zip = new File(tmp.getRoot(), "doc.zip");
        assertTrue(onWorker(() -> ZipUtil.zipFolder(src.getPath(), zip.getPath())));

        assertTrue(new File(src, "old.txt").delete());
        // Zips again onto the same doc.zip. The new archive has to replace the old one rather than
        // add to it, or old.txt would come back on unzip.
        assertTrue(onWorker(() -> ZipUtil.zipFolder(src.getPath(), zip.getPath())));
        File out = new File(tmp.getRoot(), "out");
        assertTrue(onWorker(() -> ZipUtil.unzipFile(zip.getPath(), out.getPath())));

        assertTrue(new File(out, "page.xml").isFile());
        assertFalse(new File(out, "old.txt").exists());
    }

    @Test
    public void singleFileZipsToAnArchiveHoldingIt() throws Exception {
        File log = new File(tmp.getRoot(), "crash.log");
        write(log, "stack");
        File zip = new File(tmp.getRoot(), "crash.zip");
        File out = new File(tmp.getRoot(), "out");

        // Given a file instead of a folder, zipFolder must still produce an archive, with the file
        // at the top level under its own name.
        assertTrue(onWorker(() -> ZipUtil.zipFolder(log.getPath(), zip.getPath())));
        assertTrue(onWorker(() -> ZipUtil.unzipFile(zip.getPath(), out.getPath())));

        assertArrayEquals("stack".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(out, "crash.log").toPath()));
    }
}
