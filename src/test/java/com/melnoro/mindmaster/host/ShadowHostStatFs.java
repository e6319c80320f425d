package com.melnoro.mindmaster.host;

import android.os.StatFs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The device's file-system figures (Robolectric's own StatFs reports 0 bytes for every path it was
 * not told of): a path's size, free and available space are the host disk's that holds it, read
 * from java.io.File, in blocks of ShadowStatFs.BLOCK_SIZE, so the app's free-space check
 * (FileManage.hasEnoughSpace) sees the space there is.
 */
@Implements(StatFs.class)
public class ShadowHostStatFs extends ShadowStatFs {
    private File path;

    @Implementation
    @Override
    public void __constructor__(String path) {
        restat(path);
    }

    @Implementation
    @Override
    public void restat(String path) {
        this.path = new File(path);
    }

    @Implementation
    @Override
    public int getBlockCount() {
        return (int) Math.min(Integer.MAX_VALUE, getBlockCountLong());
    }

    @Implementation
    @Override
    public int getFreeBlocks() {
        return (int) Math.min(Integer.MAX_VALUE, getFreeBlocksLong());
    }

    @Implementation
    @Override
    public int getAvailableBlocks() {
        return (int) Math.min(Integer.MAX_VALUE, getAvailableBlocksLong());
    }

    @Implementation
    @Override
    public long getBlockCountLong() {
        return path.getTotalSpace() / BLOCK_SIZE;
    }

    @Implementation
    @Override
    public long getFreeBlocksLong() {
        return path.getFreeSpace() / BLOCK_SIZE;
    }

    @Implementation
    @Override
    public long getAvailableBlocksLong() {
        return path.getUsableSpace() / BLOCK_SIZE;
    }
}
