/*
 * Checks how MapFileLoader treats two damaged local copies of a signed-in user's new map: one
 * marked as having unsent edits whose files are gone, and one whose archive is plain text rather
 * than a zip. Each test starts its own ApiServer, signs a user in through the shared helper,
 * damages the files on disk, runs startLoad on the app's thread pool and then asserts on the
 * result. Database calls and the load are submitted to ThreadPoolManager's executor, and every
 * Future is awaited with get() so each step has finished before the next one starts.
 */
package com.melnoro.mindmaster.view.app_view.show_file.file_loader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.base.IView;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.util.FileManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MapFileLoaderTest {

    /** A map with unsent edits whose local copy is gone: opening it drops its file record. */
    @Test
    public void mapWhoseLocalCopyIsGoneLosesItsRecord() throws Exception {
        // Port 0 lets the system pick a free port, so tests running in the same process do not
        // collide; the server is stopped on the test's last line.
        ApiServer server = ApiServer.start(0);
        CloudMapFileVO map = newMapOfASignedInUser(server, "13800004301");
        // Marks the file record as modified on the pool thread and waits for it, so the record
        // carries unsent edits before the load starts.
        ThreadPoolManager.getThreadPoolExecutor().submit(() -> Injection.getDownloadRecord().updateModifyFlag(map.getFileId(), true)).get();
        // The unzipped folder and the archive file are both removed, leaving the loader no local
        // copy of any kind.
        FileManage.deletePath(MapFileUtil.getFileBasePath(map));
        new File(map.getFileLocalPath()).delete();

        // get() blocks until startLoad returns on the pool thread; an exception thrown there would
        // come back here wrapped in an ExecutionException and fail the test.
        ThreadPoolManager.getThreadPoolExecutor().submit(() -> MapFileLoader.create().setMapFile(map).startLoad()).get();

        // The lookup also runs on the pool and is awaited, so it reads the record store after the
        // load has finished with it.
        assertNull("the record is dropped", ThreadPoolManager.getThreadPoolExecutor().submit(() -> Injection.getFileData().getFileById(map.getFileId())).get());
        server.stop();
    }

    /** A map whose local archive does not unzip: opening it stops and hides the loading. */
    @Test
    public void archiveThatDoesNotUnzipHidesTheLoading() throws Exception {
        ApiServer server = ApiServer.start(0);
        CloudMapFileVO map = newMapOfASignedInUser(server, "13800004302");
        // With the unzipped folder gone, the loader has to fall back to the archive file written
        // below.
        FileManage.deletePath(MapFileUtil.getFileBasePath(map));
        try (FileOutputStream out = new FileOutputStream(map.getFileLocalPath())) {
            // Overwrites the archive with a few text bytes that have no zip structure.
            out.write("not a zip".getBytes("UTF-8"));
        }
        // An AtomicBoolean because hideLoading may be called on the pool thread while the test
        // thread reads the flag afterwards.
        AtomicBoolean hidden = new AtomicBoolean();
        // Only hideLoading records anything; the other callbacks are accepted and ignored.
        IView view = new IView() {
            public void showMessage(String msg) { }
            public void showMessageRes(int msgRes) { }
            public void showError(String msg) { }
            public void hideLoading() { hidden.set(true); }
            public void showLoading() { }
        };

        ThreadPoolManager.getThreadPoolExecutor().submit(() -> MapFileLoader.create().setMapFile(map).setView(view).startLoad()).get();

        assertTrue("the loading is hidden", hidden.get());
        server.stop();
    }

    /** A user signed in by phone on the API stand-in, with their file list loaded, and a new map of theirs. */
    private static CloudMapFileVO newMapOfASignedInUser(ApiServer server, String phone) throws Exception {
        // The app takes its API base URL from this system property, so it talks to this test's
        // server.
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
        // Mounted external storage and granted storage permissions let the map's local paths be
        // created and written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SignedIn.signIn(server, phone);
        LoginConst.getInstance().applyLoginState(RuntimeEnvironment.getApplication(), 1, 0);
        // Waits, with the clock advancing, until Injection hands out the file-data store, i.e. the
        // file list has been loaded.
        assertNotNull(SignedIn.awaitWithClock(Injection::getFileData));
        return SignedIn.newMap("Trip");
    }
}
