/*
 * Imports a picked local file, or a Mubu outline, into a cloud folder as a new map record.
 * importLocalFile resolves the uri to a path, gates large files, and repairs names whose suffix is
 * followed by extra text. It then routes by suffix: convertible formats open the conversion
 * dialog, MindMaster and XMind files go to importInBackground, and anything else is rejected with
 * a toast. Background imports build a record with a unique display name, and recordAndNotifyImport
 * stores a download record and posts the record on the bus. Cloud type 2 uses the Dropbox stores
 * throughout.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.ednet.retrofit.model.cloudfile.MubuOriginData;
import com.melnoro.mindmaster.biz.cloudfile.mubu.MubuFileImporter;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.ConvertMindFragment;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImportLocalFileProcessor {

    /**
     * Thin alias of buildImportVOFromPath, used for XMind imports.
     */
    public static CloudMapFileVO createMapFileFromPath(String srcPath, int parentFileId, int cloudType) {
        return buildImportVOFromPath(srcPath, parentFileId, cloudType);
    }

    public static void importLocalFile(EDBaseActivity edBaseActivity, Uri uri, int selectFileId, int cloudType) {
        if (uri == null) {
            return;
        }
        // The last argument is true when the uri does not belong to this app's file provider.
        String path = FileManage.getPathFromUri(edBaseActivity, uri, !uri.toString().contains(FileManage.getProviderAuthority()));

        if (StringUtils.isBlank(path)) {
            return;
        }
        File tmpFile = new File(path);

        // Above 10 MB (10,485,760 bytes), the import continues only if the check for feature 80
        // passes; otherwise it stops here.
        if (FileManage.getFileSize(tmpFile) > 10 * 1024 * 1024) {

            boolean checkShare = SubscriptionUtils.checkFeatureOrShowUpgrade(80,edBaseActivity.getSupportFragmentManager());
            if (!checkShare) {
                return;
            }

        }

        // A path that contains the MindMaster or XMind suffix but doesn't end with it is renamed
        // so the name ends at its first dot plus that suffix. For example, /d/map followed by the
        // suffix and " (1)" becomes /d/map followed by the suffix. If the rename fails, the path
        // stays unsupported and is rejected below.
        if (!(path.endsWith(SupportFileType.MindMaster.suffix())
                || path.endsWith(SupportFileType.Xmind.suffix())
                || path.endsWith(SupportFileType.MindManager.suffix())
                || path.endsWith(SupportFileType.Freemind.suffix()))) {

            boolean xmindOp = path.contains(SupportFileType.Xmind.suffix());

            boolean emmxOp = path.contains(SupportFileType.MindMaster.suffix());
            if (xmindOp || emmxOp) {
                int index = path.lastIndexOf(File.separator);
                int index1 = path.indexOf(".", index);
                // Both the separator and the dot must be found; the dot search starts at the last
                // separator, so the cut happens inside the file name.
                if (index != -1 && index1 != -1 && index < index1) {
                    String sp0 = path.substring(0, index + 1);
                    String sp1 = path.substring(index + 1, index1);
                    File file = new File(path);
                    // When both suffixes appear in the path, the MindMaster suffix wins.
                    String newPath = sp0 + sp1 + (emmxOp ? SupportFileType.MindMaster.suffix() : SupportFileType.Xmind.suffix());
                    if (file.renameTo(new File(newPath))) {
                        path = newPath;
                    }
                }
            }
        }

        // These formats are converted, not imported directly. The file is copied, leaving the
        // original in place, first to a name with illegal characters replaced and then to one with
        // spaces replaced; the later steps use the copy.
        if (path.endsWith(SupportFileType.MindManager.suffix()) ||
                path.endsWith(SupportFileType.Freemind.suffix()) ||
                path.endsWith(SupportFileType.Docx.suffix()) ||
                path.endsWith(SupportFileType.Txt.suffix())
        ) {
            File file = new File(path);
            if (StringUtils.containsIllegalFileChars(file.getName())) {
                String name = StringUtils.replaceIllegalFileChars(file.getName());

                FileManage.copyFile(path, file.getParent() + "/" + name);


                path = file.getParent() + "/" + name;
                file = new File(path);
            }

            if (StringUtils.hasSpaceChar(file.getName())) {
                String name = StringUtils.replaceSpaceChar(file.getName());

                FileManage.copyFile(path, file.getParent() + "/" + name);

                path = file.getParent() + "/" + name;
            }

            // Stops here when the size-limit dialog was shown.
            if (checkFileSizeLimit(edBaseActivity, path)) {
                return;
            }

            ConvertMindFragment convertMindFragment = new ConvertMindFragment(cloudType);
            convertMindFragment.setParseFilePath(path);
            convertMindFragment.setParentId(selectFileId);
            convertMindFragment.show(edBaseActivity.getSupportFragmentManager(), "convertMindFragment");

        } else if (path.endsWith(SupportFileType.MindMaster.suffix()) ||
                path.endsWith(SupportFileType.Xmind.suffix())
        ) {
            importInBackground(edBaseActivity, path, true, selectFileId, cloudType);
        } else {
            // Rejected files under the temp directory are deleted so they are not left behind.
            if (path.contains(FileManage.getTempDir())) {
                FileManage.deleteFile(path);
            }
            postToastMessage(R.string.tip_import_not_support);
        }
    }

    public static void recordAndNotifyImport(CloudMapFileVO mapFileVO) {
        // The record gets a total size of 0 and a modify flag of 1.
        DownloadRecord downloadRecord = DownloadRecord.builder()
                .withFileId(mapFileVO.fileId)
                .withFileTotalSize(0)
                .withFileLocalPath(mapFileVO.getFileLocalPath())
                .withModifyFlag(1L)
                .build();

        // Cloud type 2 selects the Dropbox record store and bus key; every other value uses the
        // default ones.
        if (mapFileVO.getCloudType() == 2) {
            Injection.getDropboxDownloadRecord().insert(downloadRecord);
            LiveDataBus.get().with("bus_key_file_import_map_dropbox", CloudMapFileVO.class).post(mapFileVO);
        } else {
            Injection.getDownloadRecord().insert(downloadRecord);
            LiveDataBus.get().with("bus_key_file_import_map", CloudMapFileVO.class).post(mapFileVO);
        }
    }

    /**
     * Returns false when no Mubu data can be read from the path. A true result only means the
     * document creation was queued, not that it succeeded.
     */
    public static boolean importMubuFile(String path, int parentId, int cloudType) {
        MubuOriginData mubuData = MubuFileImporter.getOriginData(path);
        if (mubuData == null) {
            return false;
        }

        ThreadPoolManager.submit(() -> createMubuDoc(mubuData, parentId, cloudType, path));

        return true;
    }

    public static void createMubuDoc(MubuOriginData mubuData, int parentId, int cloudType, String path) {
        String name = CloudMapFileHelper.toSafeFileName(mubuData.name);
        // A name that fails validation is passed on as the empty string.
        if (!CloudMapFileHelper.validateFileName(name, true).first)
            name = "";
        CloudMapFileVO fileVO = CreateDoc.getInstance().createMapFile(parentId, name, "", cloudType);
        // When no record is created, nothing is stored or posted.
        if (fileVO != null) {
            fileVO.setOpenType(CloudMapFileVO.OpenType_Mubu);
            fileVO.setImportFilePath(path);
            ImportLocalFileProcessor.recordAndNotifyImport(fileVO);
        }
    }

    /**
     * Shows a dialog and returns true when the file is too big for the stored subscription status:
     * the limit is 30 MB for status 1 and 10 MB for status 0. For example, a 12 MB file is blocked
     * at status 0 and allowed at status 1. Any other status value is never blocked.
     */
    public static boolean checkFileSizeLimit(EDBaseActivity edBaseActivity, String path) {
        File file = new File(path);
        long fileSize = FileManage.getFileSize(file);

        int status = (int) SharedPreferenceUtil.getDefaultPreference(edBaseActivity, "subscription", 0);
        if ((status == 1 && fileSize >= 30 * 1024 * 1024) ||
                (status == 0 && fileSize >= 10 * 1024 * 1024)) {
            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(0);
            tipDetermineFragment.setTitleText(edBaseActivity.getString(status == 1 ? R.string.tip_import_file_limit_member : R.string.tip_import_file_limit_normal));
            tipDetermineFragment.setDetermineText(edBaseActivity.getString(R.string.confirm));
            tipDetermineFragment.show(edBaseActivity.getSupportFragmentManager(), "tipDetermineFragment");
            return true;
        }
        return false;
    }

    public static void importInBackground(Context context, String localFilePath, boolean isImport, int selectFileId, int cloudType) {
        if (TextUtils.isEmpty(localFilePath)) {
            return;
        }

        File file = new File(localFilePath);
        if (!file.exists()) {
            return;
        }

        // The flag is posted before the work starts, so it does not report whether the background
        // import succeeded.
        postToastFlag(true);

        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // A path ending with neither localized suffix does nothing.
                if (localFilePath.endsWith(AppConfig.getLocalizedString(R.string.emmx))) {
                    CloudMapFileVO fileVO = buildImportVOFromFile(localFilePath, selectFileId, cloudType);
                    if (fileVO == null) {
                        return;
                    }
                    fileVO.setOpenType(isImport ? CloudMapFileVO.OpenType_Import : CloudMapFileVO.OpenType_Create);
                    recordAndNotifyImport(fileVO);
                } else if (localFilePath.endsWith(AppConfig.getLocalizedString(R.string.xmind))) {
                    File file = new File(localFilePath);
                    String name = StringUtils.replaceIllegalFileChars(file.getName());

                    // XMind files are copied into the temp directory under a name with illegal
                    // characters replaced, unless the path already equals that target.
                    String newFilePath = FileManage.getTempDir() + name;
                    if (!localFilePath.equals(newFilePath)) {
                        FileManage.copyFile(localFilePath, newFilePath);
                    }

                    CloudMapFileVO fileVO = createMapFileFromPath(newFilePath, selectFileId, cloudType);
                    if (fileVO != null) {
                        fileVO.setOpenType(CloudMapFileVO.OpenType_XMind);
                        recordAndNotifyImport(fileVO);
                    }
                }
            }
        });
    }

    /**
     * Builds the record for a MindMaster import. The display name comes from the file name with
     * illegal characters and spaces replaced, cut at its first dot and made unique among the
     * folder's children.
     */
    public static CloudMapFileVO buildImportVOFromFile(String localFilePath, int selectFileId, int cloudType) {
        File file = new File(localFilePath);
        CloudMapFileVO mapFileVO = CreateDoc.getInstance().createNamedMapFile(selectFileId, localFilePath, cloudType);
        if (mapFileVO == null) {
            return null;
        }

        List<MapFile> mapFileList;
        String fileName = file.getName();

        if (StringUtils.containsIllegalFileChars(fileName)) {
            String name = StringUtils.replaceIllegalFileChars(file.getName());
            fileName = name;
        }

        if (StringUtils.hasSpaceChar(fileName)) {
            fileName = StringUtils.replaceSpaceChar(fileName);
        }

        if (cloudType == 2) {
            mapFileList = Injection.getDropboxFileData().queryByParent(LoginConst.getInstance().getUserId(), selectFileId);
        } else {
            mapFileList = Injection.getFileData().queryByParent(LoginConst.getInstance().getUserId(), selectFileId);
        }

        List<String> tmpNameList = new ArrayList<>();
        for (int index = 0; index < mapFileList.size(); ++index) {
            tmpNameList.add(mapFileList.get(index).getFileDisplayName());
        }
        // Cutting at the first dot drops everything after it; e.g. a.b.c gives a.
        int index = fileName.indexOf(".");
        if (index >= 0) {
            fileName = fileName.substring(0, index);
        }
        String tFileName = fileName;
        int count = 1;
        // Appends (1), (2) and so on until the name is unused: with plan and plan(1) taken, plan
        // becomes plan(2).
        while (tmpNameList.contains(tFileName)) {
            tFileName = fileName + "(" + count + ")";
            count += 1;
        }
        mapFileVO.setFileDisplayName(tFileName);

        String path = MapFileUtil.getFileParentPath(mapFileVO) + tFileName + SupportFileType.MindMaster.suffix();
        // For Dropbox, a leading separator is added when it is missing.
        if (cloudType == 2 && !path.startsWith(File.separator)) {
            path = File.separator + path;
        }
        mapFileVO.setFileCloudPath(path);
        return mapFileVO;
    }

    public static CloudMapFileVO buildImportVOFromPath(String importFilePath, int parentId, int cloudType) {
        // Uses the same naming as buildImportVOFromFile, but does not replace illegal characters
        // or spaces, and keeps the source path in importFilePath.
        CloudMapFileVO fileVO = CreateDoc.getInstance().createNamedMapFile(parentId, null, cloudType);
        if (fileVO == null) {
            return null;
        }

        fileVO.importFilePath = importFilePath;

        List<MapFile> mapFileList;
        if (cloudType == 2) {
            mapFileList = Injection.getDropboxFileData().queryByParent(LoginConst.getInstance().getUserId(), parentId);
        } else {
            mapFileList = Injection.getFileData().queryByParent(LoginConst.getInstance().getUserId(), parentId);
        }

        List<String> tmpNameList = new ArrayList<>();
        for (int index = 0; index < mapFileList.size(); ++index) {
            tmpNameList.add(mapFileList.get(index).getFileDisplayName());
        }

        String fileName = new File(importFilePath).getName();
        int index = fileName.indexOf(".");
        if (index >= 0) {
            fileName = fileName.substring(0, index);
        }
        String tFileName = fileName;

        int count = 1;
        while (tmpNameList.contains(tFileName)) {
            tFileName = fileName + "(" + count + ")";
            count += 1;
        }
        fileVO.setFileDisplayName(tFileName);

        String path = MapFileUtil.getFileParentPath(fileVO) + tFileName + SupportFileType.MindMaster.suffix();
        if (cloudType == 2 && !path.startsWith(File.separator)) {
            path = File.separator + path;
        }

        fileVO.setFileCloudPath(path);
        return fileVO;
    }

    /**
     * Uses the same bus key as postToastMessage, with a Boolean here and a string resource id
     * there.
     */
    public static void postToastFlag(boolean successImport) {
        LiveDataBus.get().with("bus_key_file_show_toast", Boolean.class).post(successImport);
    }

    public static void postToastMessage(int errMessage) {
        LiveDataBus.get().with("bus_key_file_show_toast", Integer.class).post(errMessage);
    }

}
