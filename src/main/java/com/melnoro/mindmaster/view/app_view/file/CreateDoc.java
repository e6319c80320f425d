/*
 * Loads map templates from an XML gallery asset and creates new map file entries in either the
 * default file store or the Dropbox store (endType 2). A static initializer parses templates on a
 * pool thread into a shared list. getTemplate locks that same list and parses on the calling
 * thread if the list is still empty, so whichever fills it first wins. createMapFile finds the
 * parent folder, picks a name that does not clash with sibling map files, and builds the local and
 * cloud paths. It then optionally copies a source file, inserts the record, re-reads it by cloud
 * path and adds a download record. The single instance also supplies nine fixed layout choices as
 * BlockTemplate items.
 */
package com.melnoro.mindmaster.view.app_view.file;

import android.content.Context;
import android.util.Xml;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.BlockTemplate;
import com.melnoro.edbean.data.Template;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CreateDoc {

    /**
     * Both the static loader and getTemplate lock on this list itself before filling it.
     */
    private static final List<Template> templates = new ArrayList<>();

    static {
        // Runs once, when the class is first initialized, so parsing happens off the caller's
        // thread. If getApplication gives null, parseTemplates returns an empty list, and the list
        // stays empty until getTemplate parses.
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                List loaded = loadTemplates(AppConfig.getApplication());
                synchronized (templates) {
                    // Adds only while the list is still empty, so a list that getTemplate already
                    // filled on another thread is not doubled.
                    if (templates.isEmpty()) templates.addAll(loaded);
                }
            }
        });
    }


    private String fileName;
    private final List<BlockTemplate> items = new ArrayList<>();
    private FileListPresenter fileListPresenter = new FileListPresenter(false);

    public static List loadTemplates(Context context) {
        return parseTemplates(context);
    }

    /**
     * Returns the live shared list, not a copy, so it may still be empty while the background
     * parse runs.
     */
    public static List getTemplates() {
        return templates;
    }


    /**
     * The instance is created lazily through the holder class: the JVM initializes InnerCreateDoc,
     * and so builds the instance, only on the first call.
     */
    public static CreateDoc getInstance() {
        return InnerCreateDoc.getInstance();
    }


    /**
     * Example: for username u this is "u/Personal/", the prefix for cloud paths of default-store
     * files created without a parent.
     */
    public static String getPersonalPath() {
        return AppConfig.getInstance().getUsername() + "/Personal/";
    }

    /**
     * Reads the gallery asset named by a localized string and returns one Template per Template
     * start tag, in document order. A null context gives an empty list.
     */
    public static List parseTemplates(Context context) {
        if (context == null) return new ArrayList();

        List temps = new ArrayList();

        try (InputStream inputStream = context.getAssets().open(AppConfig.getLocalizedString(R.string.galleryinfo_path))) {

            XmlPullParser parser = Xml.newPullParser();

            parser.setInput(inputStream, AppConfig.getLocalizedString(R.string.utf_8));

            Template mt = null;

            // Walks every parser event until the closing Gallery tag. Only start tags are
            // inspected, and parser.next() at the bottom advances one event per pass.
            while (parser.getEventType() != XmlPullParser.END_TAG ||
                    !"Gallery".equals(parser.getName())) {

                if (XmlPullParser.START_TAG == parser.getEventType()) {

                    if ("Template".equals(parser.getName())) {
                        int attrCount = parser.getAttributeCount();

                        // A fresh Template is made for each tag. Attributes not matched below are
                        // ignored and leave its fields at their defaults.
                        mt = new Template();

                        for (int i = 0; i < attrCount; i++) {

                            if ("NameU".equals(parser.getAttributeName(i))) {
                                mt.nameU = parser.getAttributeValue(i);
                            } else if ("Name".equals(parser.getAttributeName(i))) {
                                mt.name = parser.getAttributeValue(i);
                            } else if ("Layout".equals(parser.getAttributeName(i))) {
                                mt.layId = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                            } else if ("Theme".equals(parser.getAttributeName(i))) {
                                mt.themeId = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                            } else if (AppConfig.getLocalizedString(R.string.DarkTheme_Str).equals(parser.getAttributeName(i))) {
                                mt.darkThemeId = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                            } else if ("Icon".equals(parser.getAttributeName(i))) {
                                mt.icon = parser.getAttributeValue(i);
                                // An icon value that starts with a dot has the dot replaced by the
                                // library images prefix. For example, ".a.png" becomes that prefix
                                // plus "a.png"; other values stay as given.
                                if (mt.icon != null && mt.icon.indexOf(".") == 0) {
                                    String suffixStr = mt.icon.substring(1);
                                    mt.icon = AppConfig.getLocalizedString(R.string.library_images) + suffixStr;
                                }
                            } else if ("Description".equals(parser.getAttributeName(i))) {
                                mt.description = parser.getAttributeValue(i);
                            } else if ("Outline".equals(parser.getAttributeName(i))) {
                                // The mere presence of Outline marks the template, whatever its
                                // value.
                                mt.setOutline(1);
                            }
                        }


                        temps.add(mt);

                    }
                }

                parser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            // On a parse or read error, the templates collected so far are still returned.
            e.printStackTrace();
        }

        return temps;
    }


    /**
     * 建立新图
     *
     * @param folderId 父文件夹
     * @param endType  文件端类型，2 为 Dropbox
     */
    public CloudMapFileVO createMapFileInFolder(int folderId, int endType) {
        // Reaches createMapFile with an empty name, so the localized default name is chosen, and
        // with a null source path.
        return createNamedMapFile(folderId, null, endType);
    }

    /**
     * 以某个名字创建图
     *
     * @param fileParentId 父文件夹Id
     * @param fileName     文件名
     * @param endType      文件端类型，2 为 Dropbox
     */
    public CloudMapFileVO createNamedMapFile(int fileParentId, String fileName, int endType) {
        return createMapFile(fileParentId, "", fileName, endType);
    }

    /**
     * 创建新图，可从某个图源文件复制内容
     *
     * @param fileParentId 父文件夹Id
     * @param fileName     文件名
     * @param filePath     来源图，为空时不复制
     * @param endType      文件端类型，2 为 Dropbox
     * @return 新建的文件，失败时为 null
     */
    public CloudMapFileVO createMapFile(int fileParentId, String fileName, String filePath, int endType) {

        MapFile sqlFileParent = null;

        // endType 2 routes every lookup, insert and record below to the Dropbox stores; any other
        // value uses the default stores.
        if (endType == 2) {
            sqlFileParent = Injection.getDropboxFileData().getFileById(fileParentId);
        } else {
            sqlFileParent = Injection.getFileData().getFileById(fileParentId);
        }
        // A missing parent collapses to folder id 0, and the cloud path below is then built in its
        // no-parent form.
        fileParentId = sqlFileParent == null ? 0 : sqlFileParent.getFileId();
        //在某一文件夹下，避免同名
        List<MapFile> childs;
        if (endType == 2) {
            childs = Injection.getDropboxFileData().queryByParent(LoginConst.getInstance().getUserId(), fileParentId);
        } else {
            childs = Injection.getFileData().queryByParent(LoginConst.getInstance().getUserId(), fileParentId);
        }
        List<String> namesList = new ArrayList<>();
        // isMapFile() is true for map files: only their names go into the clash check, so folders
        // never cause a suffix.
        if (childs != null) {
            for (MapFile name : childs) {
                if (name.isMapFile()) {
                    namesList.add(name.getFileDisplayName());
                }

            }
        }

        // A blank name falls back to the localized untitled string before the clash check.
        if (StringUtils.isBlank(fileName))
            fileName = AppConfig.getLocalizedString(R.string.tip_unname);
        int suffix = 1;
        String uiName = fileName;

        // Appends (1), (2) and so on to the base name until the result is unused. For example,
        // with siblings "Plan" and "Plan(1)" the result is "Plan(2)". Matching is exact string
        // equality.
        while (namesList.contains(uiName)) {
            uiName = fileName + "(" + suffix + ")";
            suffix++;
        }


        String osCloudFilePath = FileManage.getRootPath();
        String kCloudFilePath = "";
        // Dropbox paths put a separator between the parent's cloud path and the name, while
        // default-store paths append the name directly. With no parent, Dropbox starts from the
        // root separator and the default store uses the user's Personal prefix.
        if (sqlFileParent != null) {
            if (endType == 2) {
                kCloudFilePath = sqlFileParent.getFileCloudPath() + File.separator + uiName + SupportFileType.MindMaster.suffix();
            } else {
                kCloudFilePath = sqlFileParent.getFileCloudPath() + uiName + SupportFileType.MindMaster.suffix();
            }
        } else {
            if (endType == 2) {
                kCloudFilePath = File.separator + uiName + SupportFileType.MindMaster.suffix();
            } else {
                kCloudFilePath = CreateDoc.getPersonalPath() + uiName + SupportFileType.MindMaster.suffix();
            }
        }


        // Returns null without touching any store when the storage root or the chosen name is
        // blank.
        if (StringUtils.isBlank(osCloudFilePath)
                || StringUtils.isBlank(uiName)) return null;

        // The local path that is stored comes from buildMindMasterFilePath, and a given source
        // file is copied there first.
        osCloudFilePath = FileDataConverters.buildMindMasterFilePath(endType);
        if (!StringUtils.isBlank(filePath))
            FileManage.copyFile(filePath, osCloudFilePath);


        CloudMapFileVO tempFile = CloudMapFileVO.builder()
                .withParentId(fileParentId)
                .withUserId(LoginConst.getInstance().getUserId()) //项目所属者
                .withFileDisplayName(uiName) //名字
                .withFileLocalPath(osCloudFilePath)    //文件位置
                .withFileCloudPath(kCloudFilePath)
                .withModifyTime(System.currentTimeMillis())    //时间
                .withCloudType(endType)
                .build();


        // The built object is inserted, then re-read by its cloud path, so the returned object
        // carries the stored fileId that the download record needs.
        if (endType == 2) {
            Injection.getDropboxFileData().insertFile(tempFile);
            tempFile = FileDataConverters.toCloudMapFileVO(Injection.getDropboxFileData().getFileByPath(kCloudFilePath));
        } else {
            Injection.getFileData().insertFile(tempFile);
            tempFile = FileDataConverters.toCloudMapFileVO(Injection.getFileData().getFileByPath(kCloudFilePath));
        }

        //已经下载-->>记录
        DownloadRecord re = DownloadRecord.builder()
                .withFileId(tempFile.fileId)
                .withDownloadState(0)
                .withFileLocalPath(osCloudFilePath)
                .withModifyFlag(1L)
                .build();

        if (endType == 2) {
            Injection.getDropboxDownloadRecord().insert(re);
        } else {
            Injection.getDownloadRecord().insert(re);
        }


        return tempFile;
    }

    /**
     * Once the list is filled, an out-of-range index returns the first template. While the list is
     * empty, it is parsed on this thread and indexed the same way; null if nothing was parsed.
     */
    public Template getTemplate(int index) {
        // Uses the same list and lock as the static loader, so the fallback parse in the else
        // branch and the background task cannot both fill it.
        List<Template> templates = getTemplates();

        synchronized (templates) {
            if (templates.size() > 0) {
                if (index < 0 || index >= templates.size()) {
                    return templates.get(0);
                }
                return templates.get(index);
            } else {
                templates.addAll(parseTemplates(AppConfig.getApplication()));
                if (templates.isEmpty()) return null;
                return templates.get(index < 0 || index >= templates.size() ? 0 : index);
            }
        }
    }

    /**
     * Clears and refills the instance's own list with the same nine layout entries the constructor
     * builds, re-reading each localized label. The returned list is that shared field, which is
     * replaced again on the next call.
     */
    public List getBlockTemplates() {

        items.clear();

        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_right_map_svg, AppConfig.getLocalizedString(R.string.right_map)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_radial_map_svg, AppConfig.getLocalizedString(R.string.radial_map)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_tree_map_svg, AppConfig.getLocalizedString(R.string.tree_map)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_org_map_svg, AppConfig.getLocalizedString(R.string.org_map)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_right_fishbone_svg, AppConfig.getLocalizedString(R.string.right_fishbone)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_line_horizontal_svg, AppConfig.getLocalizedString(R.string.line_horizontal)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_line_turn_svg, AppConfig.getLocalizedString(R.string.line_turn)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_line_vertical_svg, AppConfig.getLocalizedString(R.string.line_vertical)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_layout_outline_svg, AppConfig.getLocalizedString(R.string.tip_outline)));

        return items;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * Private, so instances come only from getInstance. It fills items once with the nine layout
     * choices.
     */
    private CreateDoc() {
        items.clear();
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_right_map_svg, AppConfig.getLocalizedString(R.string.right_map)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_radial_map_svg, AppConfig.getLocalizedString(R.string.radial_map)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_tree_map_svg, AppConfig.getLocalizedString(R.string.tree_map)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_org_map_svg, AppConfig.getLocalizedString(R.string.org_map)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_right_fishbone_svg, AppConfig.getLocalizedString(R.string.right_fishbone)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_line_horizontal_svg, AppConfig.getLocalizedString(R.string.line_horizontal)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_line_turn_svg, AppConfig.getLocalizedString(R.string.line_turn)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_line_vertical_svg, AppConfig.getLocalizedString(R.string.line_vertical)));
        items.add(new BlockTemplate(com.melnoro.mindmaster.R.drawable.vector_layout_layout_outline_svg, AppConfig.getLocalizedString(R.string.tip_outline)));
    }

    public static class InnerCreateDoc {
        private final static CreateDoc createDoc = new CreateDoc();
        public static CreateDoc getInstance() {
            return createDoc;
        }

        private InnerCreateDoc() {}
    }

}
