/*
 * Sets each publish-state constant on a CloudMapFileVO in turn and checks which of its three
 * publish checks answer true, so a changed constant or check fails here.
 */
package com.melnoro.eddata2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnoro.eddata2.entity.CloudMapFileVO;

import org.junit.Test;

public class MapDataBaseConstantsTest {

    /** Each publish state constant is the value a cloud file's publish checks read, and no other. */
    @Test
    public void publishStatesAreTheFilesOwn() {
        CloudMapFileVO file = new CloudMapFileVO();
        file.setPublish(MapDataBaseConstants.File_Publish_Pending);
        assertTrue(file.isPublishPending());
        // Pending must not also read as visible or passed.
        assertFalse(file.isPublishVisible() || file.isPublishPass());
        file.setPublish(MapDataBaseConstants.File_Publish_Visible);
        assertTrue(file.isPublishVisible());
        file.setPublish(MapDataBaseConstants.File_Publish_Pass);
        assertTrue(file.isPublishPass());
        file.setPublish(MapDataBaseConstants.File_Publish_None);
        // The None state answers false to all three checks.
        assertFalse(file.isPublishPending() || file.isPublishVisible() || file.isPublishPass());
    }
}
