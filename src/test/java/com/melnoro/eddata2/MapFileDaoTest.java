/*
 * Exercises MapFileDao against in-memory Room databases that are built fresh before each test and
 * closed after it, so no rows carry over between tests. Rows come from one helper that derives the
 * cloud id and name from the path. The tests check the DAO directly and through
 * LocalFileDataSource. The last test repeats the folder-rename check on three database classes
 * that expose the same DAO method.
 */
package com.melnoro.eddata2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.melnoro.eddata2.dao.LocalFileDataSource;
import com.melnoro.eddata2.dao.MapFileDao;
import com.melnoro.eddata2.dao.request.DelFile;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.persistence.DropboxFileDataBase;
import com.melnoro.eddata2.persistence.FileDataBase;
import com.melnoro.eddata2.persistence.GlobalFileDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapFileDaoTest {
    private FileDataBase db;
    private MapFileDao dao;

    @Before
    public void openDatabase() {
        // Room refuses queries on the main thread unless this is set, and these tests call the DAO
        // synchronously on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FileDataBase.class)
                .allowMainThreadQueries()
                .build();
        dao = db.getMapFileDao();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    /**
     * Cloud id and display name derive from the path: "u7/Personal/plan.emmx" gives id
     * "id-u7/Personal/plan.emmx" and name "plan.emmx". A path with no '/' gives lastIndexOf -1, so
     * the whole path becomes the name.
     */
    private static MapFile mapFile(int userId, int parentId, String cloudPath) {
        MapFile file = new MapFile();
        file.userId = userId;
        file.parentId = parentId;
        file.fileCloudPath = cloudPath;
        file.fileCloudId = "id-" + cloudPath;
        file.fileDisplayName = cloudPath.substring(cloudPath.lastIndexOf('/') + 1);
        file.fileType = 1;
        return file;
    }

    @Test
    public void savedRowIsListedMovedAndDeleted() {
        // insertFile returns the generated row id as a long; it is cast to compare with the int
        // fileId field.
        int fileId = (int) dao.insertFile(mapFile(7, 1, "u7/Personal/plan.emmx"));

        List<MapFile> inFolder = dao.listByParent(7, 1);
        assertEquals(1, inFolder.size());
        assertEquals(fileId, inFolder.get(0).fileId);
        assertEquals("u7/Personal/plan.emmx", inFolder.get(0).fileCloudPath);

        MapFile moved = dao.findById(fileId);
        // A move changes both parentId and the cloud path; after it, the old folder's listing must
        // be empty.
        moved.parentId = 2;
        moved.fileCloudPath = "u7/Personal/work/plan.emmx";
        dao.updateFile(moved);
        assertTrue(dao.listByParent(7, 1).isEmpty());
        // blockingGet waits for the observable query's result, giving one snapshot of folder 2.
        List<MapFile> inTarget = dao.observeByParent(7, 2).blockingGet();
        assertEquals(1, inTarget.size());
        assertEquals("u7/Personal/work/plan.emmx", inTarget.get(0).fileCloudPath);

        // DelFile carries only the row id.
        dao.deleteFile(new DelFile(fileId));
        assertNull(dao.findById(fileId));
        assertTrue(dao.listByParent(7, 2).isEmpty());
    }

    @Test
    public void longPathListsAreQueriedInChunksAndAllMatchesReturned() {
        // The three matches sit far apart among 350 paths. A lookup that skipped any stretch of
        // the list would return fewer than three.
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 350; i++) {
            paths.add("u7/Personal/f" + i + ".emmx");
        }
        dao.insertFile(mapFile(7, 1, paths.get(5)));
        dao.insertFile(mapFile(7, 1, paths.get(120)));
        dao.insertFile(mapFile(7, 1, paths.get(340)));

        // queryByIds gets an empty id list and the full path list, and all three inserted rows
        // must come back.
        List<MapFile> found = new LocalFileDataSource(dao).queryByIds(new ArrayList<String>(), paths);

        assertEquals(3, found.size());
    }

    @Test
    public void deletingAWorkClearsItsWorkIdOnTheFile() {
        MapFile published = mapFile(7, 1, "u7/Personal/plan.emmx");
        published.workId = 42;
        int fileId = (int) dao.insertFile(published);

        // After clearWorkId(42), the row that held work id 42 must read 0.
        new LocalFileDataSource(dao).clearWorkId(42);

        assertEquals(0, dao.findById(fileId).workId);
    }

    /** A folder renamed in each database rewrites only the leading folder path of its rows. */
    @Test
    public void renamingAFolderRewritesOnlyTheLeadingPath() throws Exception {
        // getMapFileDao is found by reflection because RoomDatabase itself does not declare it;
        // each of the three classes must pass the same check.
        for (Class<? extends RoomDatabase> type : Arrays.asList(FileDataBase.class, GlobalFileDataBase.class, DropboxFileDataBase.class)) {
            RoomDatabase base = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), type).allowMainThreadQueries().build();
            MapFileDao files = (MapFileDao) type.getMethod("getMapFileDao").invoke(base);
            // The folder prefix appears twice, at the start and deeper in the path. Only the
            // leading occurrence may change, so rewriting every occurrence fails the assertion.
            int nested = (int) files.insertFile(mapFile(7, 2, "u7/Personal/A/x/u7/Personal/A/plan.emmx"));

            files.updatePath("u7/Personal/A/", "u7/Personal/Z/");

            // The database class's simple name is the assertion message, naming which one failed.
            assertEquals(type.getSimpleName(), "u7/Personal/Z/x/u7/Personal/A/plan.emmx", files.findById(nested).fileCloudPath);
            base.close();
        }
    }
}
