/*
 * Checks that FileManage copies a folder tree, including a nested subfolder, byte for byte into a
 * destination that does not exist yet. It then checks that deleting the source removes the whole
 * non-empty folder.
 */
package com.melnoro.util;

import static org.junit.Assert.assertArrayEquals;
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
public class FileManageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderCopiesWithSubfoldersAndDeletesAsAWhole() throws Exception {
        File src = tmp.newFolder("log");
        FileManage.writeBytes(new File(src, "a.log"), "A".getBytes());
        // The crash subfolder does not exist yet, so writeBytes must create the missing parent
        // folders.
        FileManage.writeBytes(new File(src, "crash/b.log"), "B".getBytes());
        // The destination is not created beforehand, so copyFolder has to make it, along with
        // dest/crash.
        File dest = new File(tmp.getRoot(), "pack");

        assertTrue(FileManage.copyFolder(src.getPath(), dest.getPath()));
        assertArrayEquals("A".getBytes(), FileManage.readBytes(new File(dest, "a.log")));
        assertArrayEquals("B".getBytes(), FileManage.readBytes(new File(dest, "crash/b.log")));

        // src still holds files and a subfolder, so deleteFile must remove the contents before the
        // folder itself.
        assertTrue(FileManage.deleteFile(src));
        assertFalse(src.exists());
    }
}
