/*
 * Holds four process-wide data sources in static fields and builds them on demand. The main file
 * source and the main download-record source come from GlobalFileDataBase or FileDataBase,
 * depending on the Device global-package check. The two Dropbox sources always come from
 * DropboxFileDataBase. initSources must run before the getters, which otherwise return null, and
 * each create method both assigns its static field and returns it.
 */
package com.melnoro.eddata2;

import android.content.Context;

import com.melnoro.eddata2.dao.LocalFileDataSource;
import com.melnoro.eddata2.dao.LocalRecordSource;
import com.melnoro.eddata2.persistence.DropboxFileDataBase;
import com.melnoro.eddata2.persistence.FileDataBase;
import com.melnoro.eddata2.persistence.GlobalFileDataBase;
import com.melnoro.util.Device;

public class Injection {
    static FileDataSource fileData;
    static FileDataSource dropboxFileData;
    static DownloadRecordSource downloadRecord;
    static DownloadRecordSource dropboxDownloadRecord;

    public static DownloadRecordSource getDownloadRecord() {
        return downloadRecord;
    }

    public static DownloadRecordSource getDropboxDownloadRecord() {
        return dropboxDownloadRecord;
    }

    public static FileDataSource getDropboxFileData() {
        return dropboxFileData;
    }

    public static FileDataSource getFileData() {
        return fileData;
    }

    /**
     * Fills only the fields that are still null, so repeated calls keep the existing instances and
     * later calls rebuild nothing.
     */
    public static void initSources(Context context) {
        if (fileData == null) {
            fileData = createFileData(context);

        }
        if (downloadRecord == null) {
            downloadRecord = createDownloadRecord(context);
        }
        if (dropboxFileData == null) {
            dropboxFileData = createDropboxFileData(context);
        }
        if (dropboxDownloadRecord == null) {
            dropboxDownloadRecord = createDropboxDownloadRecord(context);
        }
    }

    /**
     * Replaces the shared downloadRecord even when one already exists, so calling this after
     * initSources swaps the instance that getDownloadRecord hands out.
     */
    public static DownloadRecordSource createDownloadRecord(Context context) {
        if (Device.getInstance().isGlobalPackage()) {
            GlobalFileDataBase fileDataBase = GlobalFileDataBase.getInstance(context);
            downloadRecord = new LocalRecordSource(fileDataBase.getDownloadRecordDao());
        } else {
            FileDataBase fileDataBase = FileDataBase.getInstance(context);
            downloadRecord = new LocalRecordSource(fileDataBase.getDownloadRecordDao());
        }
        return downloadRecord;

    }

    /**
     * Has no package check: Dropbox records always use DropboxFileDataBase.
     */
    public static DownloadRecordSource createDropboxDownloadRecord(Context context) {
        DropboxFileDataBase fileDataBase = DropboxFileDataBase.getInstance(context);
        dropboxDownloadRecord = new LocalRecordSource(fileDataBase.getDownloadRecordDao());
        return dropboxDownloadRecord;
    }

    public static FileDataSource createDropboxFileData(Context context) {
        DropboxFileDataBase fileDataBase = DropboxFileDataBase.getInstance(context);
        dropboxFileData = new LocalFileDataSource(fileDataBase.getMapFileDao());

        return dropboxFileData;
    }

    /**
     * Uses the same branch as createDownloadRecord: when isGlobalPackage is true the map file DAO
     * comes from GlobalFileDataBase, otherwise from FileDataBase, and the result also overwrites
     * fileData.
     */
    public static FileDataSource createFileData(Context context) {
        if (Device.getInstance().isGlobalPackage()) {
            GlobalFileDataBase fileDataBase = GlobalFileDataBase.getInstance(context);
            fileData = new LocalFileDataSource(fileDataBase.getMapFileDao());
        } else {
            FileDataBase fileDataBase = FileDataBase.getInstance(context);
            fileData = new LocalFileDataSource(fileDataBase.getMapFileDao());
        }
        return fileData;
    }


}
