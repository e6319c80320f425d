/*
 * Holds one mind-map document in memory (its pages, Gantt and view properties, media relations,
 * themes, formats and mark sheet) and moves that state to and from a cache folder.
 * loadDocumentFiles reads the page relations file, the document file and the theme file, then the
 * formats, then the pages: binary kiwi files from mmpage first, with XML files from page as the
 * fallback. It finally binds each page to a theme from the theme manager. saveContentToCache runs
 * the reverse, staging kiwi pages, document.xml, theme.xml and the rels folder in temporary files
 * or folders and moving each into place. saveDocument and saveDocumentCopy then zip that folder,
 * encrypting a copy first when the map file is protected, and the export methods render pages or
 * one shape's subtree to PNG, SVG or PDF. relsMap, the format manager, the theme manager,
 * mediaNameList and relsNode are shared by reference with clones, so resource ids and paths stay
 * the same across both documents.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;

import androidx.annotation.IntDef;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mark.EDMarkSheet;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeManager;
import com.melnoro.edbean.format.FormatManager;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.edbean.save.CloudFileSaveManager;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.EDWebView;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileLogUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.OpenSSlUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.annotation.KiwiSchema;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

@KiwiSchema
public class EDDocument {

    /**
     * Written as the Version attribute of the Document node on every save. It is not final, and
     * modified_version and createdVersion copy it in their field initializers, so a new value only
     * reaches documents constructed after the change.
     */
    public static String CURRENT_APP_VERSION = "7.9.1";

    /**
     * Written as DocVersion on every save. isCurrentDocVersion compares the DocVersion read back
     * from a loaded file against this value.
     */
    public final static String DOC_VERSION = "12.9";

    /**
     * Bit flags for the SVG writer, meant to be OR-ed together, since the IntDef below is declared
     * with flag = true. Every value except SVG_None is a distinct power of two, so, for example,
     * SVG_Grid | SVG_PageBorder gives 0x300, while SVG_None is zero and sets nothing.
     * exportSvgPages passes SVG_Grid on its own.
     */
    @SvgOptions
    public final static int SVG_None = 0;
    public final static int SVG_Elem = 1;
    public final static int SVG_NoG = 2;
    public final static int SVG_NoShadow = 4;
    public final static int SVG_ShFill = 0x10;
    public final static int SVG_ShInner = 0x20;
    public final static int SVG_ShGroup = 0x40;
    public final static int SVG_Single = 0x80;
    public final static int SVG_Grid = 0x100;
    public final static int SVG_PageBorder = 0x200;
    public final static int SVG_connectorNotInShape = 0x400;
    public final static int SVG_ExpSvg = 0x800;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {SVG_None, SVG_Elem, SVG_NoG, SVG_NoShadow, SVG_ShFill,
            SVG_ShInner, SVG_ShGroup, SVG_Single, SVG_Grid, SVG_PageBorder, SVG_connectorNotInShape, SVG_ExpSvg})
    public @interface SvgOptions {
    }

    /**
     * 基于Canvas的渲染引擎
     */
    public static final int RENDER_ENGINE_TYPE_CANVAS = 0;

    /**
     * 基于Svg的渲染引擎
     */
    public static final int RENDER_ENGINE_TYPE_SVG = 1;

    /**
     * Source-only IntDef, so lint can check the engine argument of createRenderViewForEngine. It
     * leaves no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {RENDER_ENGINE_TYPE_CANVAS, RENDER_ENGINE_TYPE_SVG})
    public @interface RenderEngineType {
    }

    /**
     * Saved as the ModifyPlatform property. When a file is loaded, parseProperties ignores that
     * tag, so this constant is write-only.
     */
    private static final String modifyPlatform = "android";
    /**
     * Static, so createRenderView picks the same engine for every document. As an int field it
     * starts at 0, which is RENDER_ENGINE_TYPE_CANVAS.
     */
    private static int renderEngineType;

    private EDMemoryFormatConfig memoryFormatConfig;
    private EDIdeaSheet mIdeaSheet;
    /**
     * Set to System.nanoTime() by markModified(true) and handed to CloudFileSaveManager; clone
     * copies it. It is volatile so a stamp written on one thread is seen by a thread that reads it
     * later.
     */
    private volatile long modifiedTime;
    private int autoLayout;
    /**
     * Seven entries, one per day. resetToDefaults sets the first five true and the last two false,
     * getWorkDayString turns them into "1;1;1;1;1;0;0", and parseGanttOption reads that string
     * back one entry per index.
     */
    private final boolean[] workDay = new boolean[7];
    private int majorTick;
    private int minorTick;
    private int startDate;
    private int finishDate;
    private int startTime;
    private int finishTime;
    private int unitWidth;
    private int changeMinor;
    /**
     * Filled from the Pages property split on ';'. The page parsers use it to put loaded pages
     * back in saved order by matching each name against a page file's base name.
     */
    private String[] pageNames;
    private CloudMapFileVO mapFile;
    /**
     * Overwritten by the Version attribute when a document is parsed. Otherwise it keeps the app
     * version from when this object was built.
     */
    private String modified_version = CURRENT_APP_VERSION;
    public String docVersion = "";
    private String docGuid = "";
    /**
     * Read from the ActiveIndex property on load and used there to restore the scroll position of
     * that page. writeDocumentXml recomputes it from DocAider's active page, and
     * writeKiwiPagesToCache uses it to pick the page whose layouts are registered.
     */
    private int activeIndex;
    private String platform = "android";
    private String createdVersion = modified_version;
    private String createDate = "";
    private String creator = "";
    private String modifiedDate = "";
    private String modifier = "";
    /**
     * Reset to 1 by resetToDefaults and by saveContentToCache. nextResId hands out the current
     * value and then increments it.
     */
    private int resID;
    /**
     * Starts at 100 after resetToDefaults. nextId hands out ids from here and skips any id already
     * used by an object on any page.
     */
    private int currentMaxID;
    /**
     * Only ever raised, by updateMaxPageId, to one past the highest page id seen.
     */
    private int currentMaxPageID;
    private int mTimelineWidth = 1000; /* 思维导图时间轴的宽度 */
    private final List<EDPage> pageList = new ArrayList<>();
    private EDAigc mAigc;
    /**
     * Parsed from ScrollRate as x:y pairs. Only the first entry is used on load, to scroll the
     * active page.
     */
    private List<PointF> scrollRates = new ArrayList<>(1);
    /**
     * "1" or "2". setDocViewMode maps index 1 to "2", and isOutlineMode and getViewModeName treat
     * "2" as outline mode and any other value as mind-map mode.
     */
    private String docViewMode = "1";
    private String kanbanFreeFile = "0";
    /**
     * Held weakly so the document does not keep an Activity or other context alive. getContext
     * returns whatever the reference still holds, so it can return null after the context is
     * collected.
     */
    private final WeakReference<Context> context;
    private DocAider docAider;
    private final EDThemeManager themeManager;
    /**
     * Maps an "rId<n>" key to an absolute file path. parseRelationships, addMediaResource and
     * addRelation fill it, setMediaPath rewrites its folder prefixes, and it is shared by
     * reference with clones.
     */
    private final Map<String, String> relsMap;
    private final Map<String, String> resourceGroupName;
    private boolean memoryActionFlag;
    /**
     * Names of media files the current content refers to. saveContentToCache clears it at the
     * start, and the save methods then delete every file in the media folder whose name is not
     * listed.
     */
    private final List<String> mediaNameList;
    private String mediaPath = "";
    private int mIsCalloutLayout;
    /**
     * Set from the Dpi property and passed to recalcTextAndExtend for each loaded page. It stays 0
     * when the file has no Dpi tag.
     */
    private float dpiRate;
    private EDMarkSheet markSheet;
    private EDWatermark watermark;
    private EDOutlineRightPanelConfig outlineRightPanelConfig;
    private final FormatManager formatManager;
    private final ShapeGenerator shapeGenerator = new ShapeGenerator();
    public String kiwiErrorMessage = "";
    private final FileOpeManager fileOpeManager = new FileOpeManager();
    /**
     * Any tag the Document, Properties and GanttOption parsers do not recognise is stored in one
     * of these three lists. writeDocumentXml appends the stored nodes again so unknown content
     * survives a load and save round trip. Each parser clears its own list first so a second parse
     * does not duplicate entries.
     */
    private List<XmlNode> unparsedNodes = new ArrayList<>();
    private List<XmlNode> unparsedPropNodes = new ArrayList<>();
    private List<XmlNode> unparsedGanttNodes = new ArrayList<>();
    private XmlNode relsNode;
    /**
     * Filled by registerLayout only while canInsert is true, which writeKiwiPagesToCache allows
     * only while the active page is being written. hasMultipleLayouts therefore reports on the
     * active page of the last save.
     */
    private final Map<LayoutMode, LayoutMode> layoutMap = new ConcurrentHashMap<>();
    private boolean isFullfreeLayout = false;
    private boolean canInsert = false;
    /**
     * Null in clones, because the copy constructor never creates one. Callers of getActionManager
     * on a clone get null.
     */
    private final ActionManager actionManager;


    /**
     * getDocAider runs first, before the context, managers and maps are assigned, so anything
     * DocAider reads from this document during its construction sees those fields unset.
     * resetToDefaults runs last and fills in the Gantt, id and map-file defaults.
     */
    private EDDocument(Context context) {
        modifiedTime = 0;
        //初始化DocAider
        getDocAider();
        this.actionManager = new ActionManager(this, 1);
        this.context = new WeakReference<>(context);
        formatManager = new FormatManager();
        themeManager = new EDThemeManager(context);
        markSheet = new EDMarkSheet();
        markSheet.loadMarkGroups(context);
        relsMap = new HashMap<>();
        resourceGroupName = new HashMap<>();
        mediaNameList = new ArrayList<>();
        resetToDefaults();
    }

    /**
     * Used only by clone. It shares the format manager, theme manager, mark sheet, relsMap,
     * resourceGroupName, mediaNameList and relsNode with the source by reference, so changes
     * through either document reach both. It creates no action manager, and its DocAider is built
     * lazily by getDocAider.
     */
    private EDDocument(Context context, EDDocument docSrc) {
        modifiedTime = 0;
        this.actionManager = null;
        this.docAider = null;

        this.context = new WeakReference<>(context);
        formatManager = docSrc.getFormatManager();
        themeManager = docSrc.themeManager == null ? new EDThemeManager(context) : docSrc.themeManager;
        markSheet = docSrc.markSheet == null ? new EDMarkSheet() : docSrc.markSheet;
        if (docSrc.markSheet == null) {
            markSheet.loadMarkGroups(context);
        }
        this.relsMap = docSrc.relsMap;
        this.resourceGroupName = docSrc.resourceGroupName;
        this.mediaNameList = docSrc.mediaNameList;
        this.relsNode = docSrc.relsNode;
        resetToDefaults();
    }

    public static EDConfig getConfig() {
        return EDConfig.getInstance();
    }

    /**
     * Counts the children of the active document's active page whose asMMShape is non-null. It
     * returns 0 when there is no active document; any exception is printed and the count reached
     * so far is returned.
     */
    public static int countValidObjects(){
        int count = 0;
        try {
            EDDocument doc = DocManager.getActiveDocument();
            if(doc == null){
                return 0;
            }
            EDPage page = doc.getDocAider().getActivePage();
            List<EDObject> children = new ArrayList<>(page.getChildren());
            for (int i = 0; i < children.size(); i++) {
                EDObject child = page.getChild(i);
                if (child != null && child.asMMShape() != null) {
                    count++;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 创建一个新的EDDocument对象
     *
     * @param context 应用上下文
     * @return EDDocument实例
     */
    public static EDDocument createDocument(Context context) {
        return new EDDocument(context);
    }

    /**
     * 创建渲染视图（使用当前的渲染引擎）
     *
     * @param context 应用上下文
     * @return IEDView实例
     */
    public static IEDView createRenderView(Context context) {
        // Uses the static renderEngineType, so every caller gets the engine chosen for the
        // process, not one chosen per document.
        return createRenderViewForEngine(context, renderEngineType);
    }

    /**
     * 创建指定引擎的渲染视图
     *
     * @param context    应用上下文
     * @param engineType 引擎类型
     * @return IEDView实例
     */
    public static IEDView createRenderViewForEngine(Context context, @RenderEngineType int engineType) {
        // Only the SVG constant selects the web view; any other value, including an unknown one,
        // falls through to the canvas view.
        if (RENDER_ENGINE_TYPE_SVG == engineType) {
            return new EDWebView(context);
        }
        return new EDCanvasView(context);
    }

    public List getMediaNameList() {
        return mediaNameList;
    }

    /**
     * The extension is matched case-insensitively: JPEG or JPG write a JPEG, and PNG writes a PNG,
     * where Android ignores the quality value because the format is lossless. Any other extension
     * leaves an empty file. Failures are printed, not rethrown, so the caller cannot tell a failed
     * write from a good one.
     */
    public void saveBitmapToFile(String path, Bitmap bitmap, String extName, int quality) {
        try {
            File file = new File(path);
            if (!FileOpeManager.tryCreateFile(file)) return;
            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath());

            if ("JPEG".equalsIgnoreCase(extName) || "JPG".equalsIgnoreCase(extName)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            } else if ("PNG".equalsIgnoreCase(extName)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
            }

            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getMediaPath() {
        return mediaPath;
    }


    /**
     * The SaveToSvg id counters are static, so they are set back to 1 here to make ids restart for
     * each export. path is joined to the name by plain concatenation, so it must end with a
     * separator. Page 0 goes to fileName.svg and page i to fileName + i + ".svg", so with "main"
     * three pages give main.svg, main1.svg and main2.svg. Each page is written to a name ending in
     * "_.svg", copied to the final name and the first file deleted. It returns null if the folder
     * cannot be made or an exception occurs; a page whose files cannot be created is left out of
     * the list.
     */
    public List exportSvgPages(String path, String fileName) {
        File svgCacheFiles = new File(path);
        if (!FileOpeManager.tryCreateDirectory(svgCacheFiles)) return null;
        try {
            SaveToSvg.SVG_ShapeId = 1;
            SaveToSvg.SVG_Filter = 1;
            SaveToSvg.SVG_PathId = 1;
            SaveToSvg.SVG_StyleId = 1;
            SaveToSvg.SVG_LinearId = 1;
            SaveToSvg.SVG_RadialId = 1;
            SaveToSvg.SVG_PatternId = 1;
            SaveToSvg.SVG_ImageId = 1;
            SaveToSvg.SVG_ClipId = 1;
            SaveToSvg.SVG_FilterId = 1;
            List paths = new ArrayList();
            for (int i = 0; i < pageList.size(); i++) {
                String outPath = path + fileName + (i == 0 ? "" : i) + "_" + ".svg";
                String outPath1 = path + fileName + (i == 0 ? "" : i) + ".svg";
                FileManage.deleteFile(new File(outPath));
                FileManage.deleteFile(new File(outPath1));
                File svgFile = new File(outPath);
                File svgFile1 = new File(outPath1);

                if (FileOpeManager.tryCreateFile(svgFile) && FileOpeManager.tryCreateFile(svgFile1)) {
                    FileOutputStream fos = new FileOutputStream(svgFile);
                    SaveToSvg saveSvg = new SaveToSvg();
                    saveSvg.writePageToStream(pageList.get(i), fos, SVG_Grid);
                    FileManage.copyFile(outPath, outPath1);
                    FileManage.deleteFile(svgFile);
                    paths.add(outPath1);
                }
            }
            return paths;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Raises currentMaxPageID past every id in the list and never lowers it. Example: with current
     * 5 and page ids 3 and 7, id 3 changes nothing and id 7 sets it to 8, which is returned.
     */
    public int updateMaxPageId(List pList) {
        for (int i = 0; i < pList.size(); i++) {
            if (currentMaxPageID <= ((EDPage) pList.get(i)).getId()) {
                currentMaxPageID = ((EDPage) pList.get(i)).getId() + 1;
            }
        }
        return currentMaxPageID;
    }

    public void setActiveIndex(int index) {
        this.activeIndex = index;
    }

    /**
     * Scans the pages in list order and returns the first match, so when two pages hold the same
     * object id the earlier page wins.
     */
    public EDObject findObjectById(int objectId) {
        for (int i = 0; i < pageList.size(); i++) {
            EDObject o = pageList.get(i).getObjectById(objectId);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    /**
     * Disabling drops the EDAigc object, so writeDocumentXml writes no Aigc node afterwards.
     * Enabling creates the object only if it is missing and sets its label. Both paths mark the
     * document modified.
     */
    public void setAigcEnabled(boolean isOpen) {
        if (!isOpen) {
            mAigc = null;
        } else {
            if (mAigc == null) {
                mAigc = new EDAigc();
            }
            mAigc.setLabel(isOpen);
        }
        markModified(true);
    }

    public String getOutlineRightPanelText() {
        if (outlineRightPanelConfig != null) {
            return outlineRightPanelConfig.getSolidBkColor();
        }
        return "";
    }

    public void setDocVersion(String version) {
        this.docVersion = version;

    }

    /**
     * Returns the current counter and advances it, skipping any id that an object on some page
     * already uses. Example: counter 100, id 100 taken and 101 free: id is set to 100 and the
     * counter to 101, 100 is found, id becomes 101 and the counter 102, 101 is free and is
     * returned. Each probe searches all pages.
     */
    public int nextId() {
        int id = currentMaxID;
        currentMaxID++;
        while (findObjectById(id) != null) {
            id = currentMaxID;
            currentMaxID++;
        }
        return id;
    }

    /**
     * Only index 1 selects outline mode ("2"); every other index, including negatives, selects
     * "1".
     */
    public void setDocViewMode(int index) {
        if (index == 1) {
            docViewMode = "2";
        } else {
            docViewMode = "1";
        }
    }

    public int getResID() {
        return resID;
    }

    public void setMapFile(CloudMapFileVO mapFile) {
        // Stores mapFile.clone(), not the caller's object, so the caller's later edits to its own
        // object are not stored. A null argument throws NullPointerException.
        this.mapFile = mapFile.clone();
    }

    public Map<String, String> getRelsMap() {
        return relsMap;
    }

    public void setMediaPath(String mediaPath) {
        // Only a non-empty path that differs from the current one triggers the rewrite. Every
        // value in the format relate map and in relsMap is moved to the new folder by keeping the
        // text after its last '/'. Example: "/old/media/a.png" with the new path "/new/media/"
        // becomes "/new/media/a.png". The new path is joined by concatenation, so it should end
        // with a separator. An empty path is still stored, just without the rewrite.
        if (!TextUtils.isEmpty(mediaPath) && !mediaPath.equals(this.mediaPath)) {
            for (int i = 0; i < formatManager.getRelateMap().size(); i++) {
                String value = formatManager.getRelateMap().valueAt(i);
                int key = formatManager.getRelateMap().keyAt(i);
                value = mediaPath + value.substring(value.lastIndexOf('/') + 1);
                formatManager.getRelateMap().put(key, value);
            }

            for (Map.Entry<String, String> entry : relsMap.entrySet()) {
                String value = entry.getValue();
                entry.setValue(mediaPath + value.substring(value.lastIndexOf('/') + 1));
            }
        }

        this.mediaPath = mediaPath;

    }

    public XmlNode getRelsNode() {
        return relsNode;
    }

    public void setMemoryActionFlag(boolean flag) {
        this.memoryActionFlag = flag;
    }

    /**
     * The format manager's relate map, keyed by the number after "rId" (so "rId12" looks up 12),
     * is searched first. relsMap, keyed by the full "rId" string, is the fallback. A blank id or a
     * miss in both gives "", never null.
     */
    public String resolveRelTarget(String rId) {
        if (TextUtils.isEmpty(rId)) return "";
        int id_int = StringUtils.parseIntSafe(rId.replace("rId", ""));
        String target = formatManager.getRelateMap().get(id_int);
        if (!TextUtils.isEmpty(target)) {
            return target;
        }

        target = relsMap.get(rId);
        return !TextUtils.isEmpty(target) ? target : "";
    }

    /**
     * Creates the memory-format config on first use. The colour is also pushed to the CoverManager
     * singleton so the cover UI and the next save agree.
     */
    public void setMemoryFormatCover(String colorValue) {
        if (memoryFormatConfig == null) {
            memoryFormatConfig = new EDMemoryFormatConfig();
        }
        memoryFormatConfig.setCoverColor(colorValue);
        CoverManager.getInstance().setDocSelectedColor(colorValue);
        markModified(true);
    }

    /**
     * If the folder part of path, up to and including its last '/', already equals the media path,
     * path is returned unchanged. Otherwise the file name is moved under the media path, so
     * "/a/b/c.png" with media path "/m/" gives "/m/c.png". A blank input gives "".
     */
    public String resolveMediaPath(String path) {

        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf('/');

        String prefix = path.substring(0, index + 1);
        if (prefix.equals(getMediaPath())) {
            return path;
        }
        path = getMediaPath() + path.substring(index + 1);
        return path;
    }

    /**
     * Same pattern as setMemoryFormatCover: the config is created on first use and the line style
     * is mirrored to CoverManager, then the document is marked modified.
     */
    public void setMemoryFormatIndex(int index) {
        if (memoryFormatConfig == null) {
            memoryFormatConfig = new EDMemoryFormatConfig();
        }
        memoryFormatConfig.setCoverLineStyle(index);
        CoverManager.getInstance().setDocCoverLineStyle(index);
        markModified(true);
    }

    public Map<String, String> getResourceGroupName() {
        return resourceGroupName;
    }

    /**
     * With inc true the stamp becomes System.nanoTime(); with false the old stamp is passed on
     * unchanged. If CloudFileSaveManager rejects the update, doc event 8 is posted and the map
     * file's id (0 when inc is false) and cloud type are stored in default preferences. Only inc
     * true notifies DocAider of a state change.
     */
    public void markModified(boolean inc) {
        modifiedTime = inc ? System.nanoTime() : modifiedTime;
        boolean success = CloudFileSaveManager.getInstance().updateModified(inc, modifiedTime);
        if (!success) {
            getDocAider().postDocEvent(8);
            SharedPreferenceUtil.putDefaultPreference(getContext(), "show_error_file_next_id", inc ? EDDocument.this.getMapFile().getFileId() : 0);
            SharedPreferenceUtil.putDefaultPreference(getContext(), "show_error_file_cloud_type", EDDocument.this.getMapFile().getCloudType());
        }
        if (inc) {
            getDocAider().notifyStateChanged();
        }
    }

    public EDThemeManager getThemeManager() {
        return themeManager;
    }

    /**
     * Creates the outline panel config on first use, stores the value as its solid background
     * colour, then marks the document modified.
     */
    public void setOutlineRightPanelValue(String value) {
        if (outlineRightPanelConfig == null) {
            outlineRightPanelConfig = new EDOutlineRightPanelConfig();
        }
        outlineRightPanelConfig.setSolidBkColor(value);
        markModified(true);
    }

    public void setWatermark(EDWatermark watermark) {
        this.watermark = watermark;
    }

    public EDWatermark getWatermark() {
        return watermark;
    }

    /**
     * 导出配置缩略图
     */
    public List exportThumbnailsAndConfig() {
        // Works on DocManager's active document, which may differ from this object, but takes
        // resource strings from this object's context. For each page it writes a 300-pixel-wide
        // PNG: thumb.png for the first page and thumb2.png, thumb3.png and so on after it. Each
        // entry in config.json records the thumb name and page title, plus an svg name taken from
        // exportSvgPages in list order. It returns every written path, or an empty list when there
        // is no active document or the folder cannot be made.
        List paths = new ArrayList();
        EDDocument document = DocManager.getActiveDocument();
        if (document != null && document.getMapFile() != null) {
            String appPath = MapFileUtil.getCacheFilePath(document.getMapFile()) + File.separator;
            File rootFile = new File(appPath);
            if (!rootFile.exists()) {
                if (!rootFile.mkdirs()) {
                    return paths;
                }
            }

            JSONArray objectArray = new JSONArray();
            for (int pageI = 0; pageI < document.getPageList().size(); pageI++) {
                JSONObject objectItem = new JSONObject();
                objectArray.add(objectItem);

                EDPage page = document.getPageList().get(pageI);

                String pngName = "thumb" + (pageI == 0 ? "" : pageI + 1) + ".png";
                objectItem.put("thumb", pngName);
                objectItem.put("title", page.getName());

                int pngWidth = 300;
                //bitmap缩略图片的长宽比;
                int rawWidth = Math.round(page.getWidth2());
                int rawHeight = Math.round(page.getRawHeight());
                if (rawWidth == 0) rawWidth = pngWidth;
                if (rawHeight == 0) rawHeight = pngWidth;
                int pngHeight = pngWidth * rawHeight / rawWidth;
                //bitmap导出缩略图；
                Bitmap pageBitmap = page.exportBitmapSimple(-1, pngWidth, pngHeight, 65616, 40, false);
                if (pageBitmap != null) {
                    String pgPath = appPath + pngName;
                    document.saveBitmapToFile(pgPath, pageBitmap, getContext().getString(R.string.PNG), 100);
                    paths.add(pgPath);
                    BitmapUtil.recycleBitmap(pageBitmap);
                }
            }

            List svgPaths = document.exportSvgPages(appPath, getContext().getString(R.string.main_str));
            if (svgPaths != null) {
                paths.addAll(svgPaths);
                for (int svgI = 0; svgI < svgPaths.size(); svgI++) {
                    String svgPath = (String) svgPaths.get(svgI);
                    int index = svgPath.lastIndexOf(File.separator);
                    objectArray.getJSONObject(svgI).put("svg", svgPath.substring(index + 1));
                }
            }

            // A failed write of config.json is only printed; its path is still added to the
            // returned list.
            String configPath = appPath + "config.json";
            try {
                FileManage.writeBytes(new File(configPath), objectArray.toString().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
            paths.add(configPath);
        }
        return paths;
    }

    public final String getWorkDayString() {
        // Builds "1;" or "0;" per day and then deletes the final ';', so the defaults give
        // "1;1;1;1;1;0;0". This is the form parseGanttOption splits on ';'.
        StringBuilder workdayString = new StringBuilder();
        for (boolean aWorkDay : workDay) {
            workdayString.append(aWorkDay ? "1;" : "0;");
        }
        workdayString.deleteCharAt(workdayString.lastIndexOf(";"));
        return workdayString.toString();
    }

    public int getTimelineWidth() {
        return mTimelineWidth;
    }

    public boolean[] getWorkDay() {
        return workDay;
    }

    public boolean isCurrentDocVersion() {
        // Because isVersionAtLeast returns true when docVersion is blank, a file with no
        // DocVersion attribute counts as current.
        return isVersionAtLeast(DOC_VERSION, false);
    }

    public EDWatermark getWatermarkObject() {
        return watermark;
    }


    /**
     * Runs at the end of both constructors. It resets Gantt values, dates, creator, resID to 1 and
     * currentMaxID to 100, reads the timeline width and callout setting from EDConfig, and
     * installs a freshly built empty map file. It leaves pages, relations, media path and view
     * mode alone.
     */
    public final void resetToDefaults() {
        autoLayout = 1;
        workDay[0] = true;
        workDay[1] = true;
        workDay[2] = true;
        workDay[3] = true;
        workDay[4] = true;
        workDay[5] = false;
        workDay[6] = false;

        majorTick = 3;
        minorTick = 0;
        startDate = 0;
        finishDate = 0;
        startTime = 28800;
        finishTime = 57600;
        unitWidth = 100;
        changeMinor = 0;
        createDate = "";
        modifiedDate = "";
        creator = "";
        modifier = "";
        resID = 1;
        mTimelineWidth = EDConfig.getInstance().getTimelineWidth();
        mIsCalloutLayout = EDConfig.getInstance().isAppCalloutLayout() ? 1 : 0;
        currentMaxID = 100;
        mapFile = CloudMapFileVO.builder().build();
        scrollRates = new ArrayList<>(1);
    }

    /**
     * Shares the document's monitor with the other save methods, so two saves on one document
     * cannot interleave. A non-empty extPath replaces filePath as the folder to zip and is passed
     * to checkPath afterwards. Encrypted files go to encryptAndZipDocument, which works from the
     * map file's own cache folder and ignores filePath. Otherwise the folder is zipped to folder +
     * zip suffix, verified, and copied over the map file's local path. The result is false when
     * there is no page content or the zip step fails.
     */
    public final synchronized boolean zipMindFile(MapFile mapFile, String filePath, String extPath) throws IOException {
        LogUtils.logInfo("CopyFile", "zipMindFile start");
        boolean hasExtPath = false;
        if (!TextUtils.isEmpty(extPath)) {
            filePath = extPath;
            hasExtPath = true;
        }

        //if encryptPassword exists, need to deal
        if (MapFileUtil.hasPageContent(mapFile)) {
            if (MapFileUtil.isEncrypted(mapFile)) {
                return encryptAndZipDocument(mapFile);
            } else {
                String maxZipFile = filePath + getContext().getString(R.string.zip);
                boolean ret = fileOpeManager.zipAndVerify(filePath, maxZipFile);
                if (hasExtPath) {
                    fileOpeManager.checkPath(filePath);
                }

                if (ret) {
                    File latestFile = new File(maxZipFile);
                    fileOpeManager.moveFile(latestFile, latestFile);
                    fileOpeManager.checkPath(mapFile.getFileLocalPath());
                    fileOpeManager.copyFileRecordingError(maxZipFile, mapFile.getFileLocalPath());
                    fileOpeManager.checkPath(maxZipFile);
                    LogUtils.logInfo("CopyFile", "zipMindFile success");
                    return true;
                } else {
                    FileLogUtil.logWriteFileContent(mapFile.getFileDisplayName() + " 压缩失败，zipPath=" + maxZipFile);
                }

            }
        } else {
            LogUtils.logInfo("CopyFile", "zipMindFile fail : mindFile cache is not exist");
            fileOpeManager.addErrorMessage("mindFile cache is not exist");
        }

        return false;
    }

    /**
     * An index outside 0 to size - 1 appends, so -1 or size both add at the end. retain is called
     * once for each added page; a null page is ignored.
     */
    public final void addPage(EDPage page, int index) {
        if (page != null) {
            if (index >= 0 && index < pageList.size()) {
                pageList.add(index, page);
            } else {
                pageList.add(page);
            }
            page.retain();
        }
    }

    public boolean isAutoLayout() {
        return autoLayout != 0;
    }

    public boolean isCalloutLayout() {
        return 1 == mIsCalloutLayout;
    }

    public boolean isFullfreeLayout() {
        return isFullfreeLayout;
    }

    /**
     * A blank docVersion always counts as at least any version. Otherwise StringUtils compares the
     * two, with exclusive passed through unchanged.
     */
    public boolean isVersionAtLeast(String fileVersion, boolean exclusive) {
        if (TextUtils.isEmpty(docVersion)) {
            return true;
        }
        return StringUtils.isVersionNewerThan(docVersion, fileVersion, exclusive);
    }

    /**
     * Non-exclusive negation of isVersionAtLeast, so a blank docVersion is never reported as
     * before any version.
     */
    public boolean isVersionBefore(String fileVersion) {
        return !isVersionAtLeast(fileVersion, false);
    }

    /**
     * True when the last kiwi write of the active page registered two or more distinct layout
     * modes.
     */
    public boolean hasMultipleLayouts() {
        return layoutMap.size() > 1;
    }

    public void incrementMaxId() {
        currentMaxID++;
    }

    public boolean isCloudSaveRunning() {
        return CloudFileSaveManager.getInstance().isModified();
    }


    public void addMediaName(String name) {
        // Keeps the list free of duplicates, so a media file used twice is listed once.
        if (!mediaNameList.contains(name)) {
            mediaNameList.add(name);
        }
    }

    public boolean isOutlineMode() {
        return Objects.equals(docViewMode, "2");
    }

    public int nextResId() {
        // Post-increment: with resID at 1 this returns 1 and leaves 2.
        return resID++;
    }

    public boolean isCloudFileLocked() {
        return CloudFileSaveManager.getInstance().isFileLocked();
    }

    public void clearDocument() {
        // Releases the action manager, disposes every page, then empties the list. If a dispose
        // throws, later pages are not disposed and the list is not cleared; the error is only
        // logged.
        LogUtils.logInfo("CopyFile", "EDDocument clear");
        try {

            if (actionManager != null) {
                actionManager.release();
            }

            for (EDPage page : pageList) {
                page.dispose();
            }
            pageList.clear();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("CopyFile", "EDDocument clear exception " + e.getMessage());
        }
    }

    public boolean openDocument(CloudMapFileVO mapFileVO, boolean unzipFile) {
        // Plain open: pageCreateId, width and height are all 0, as used for the scroll offset and
        // recalcTextAndExtend in the page parsers.
        return loadDocumentFiles(mapFileVO, unzipFile, 0, 0, 0);
    }

    public ClipbdManager getClipboardManager() {
        DocAider docAider1 = getDocAider();
        return docAider1.getClipbdManager();
    }

    public boolean loadDocumentFiles(CloudMapFileVO fileVO, boolean decrypt/*解压*/, int pageCreateId, int width, int height) {
        // setMapFile runs first because parseRelationships builds absolute paths from the stored
        // map file. Pages are appended to pageList without clearing it, so the caller is expected
        // to start from an empty document. Any exception escaping the steps below makes the method
        // return false.
        setMapFile(fileVO);
        resourceGroupName.clear();

        try {
            if (decrypt) {
                MapFileUtil.decryptMapFile(fileVO);
            }
            String basePath = MapFileUtil.getFileBasePath(fileVO);

            // 解析页面关系
            File pageRelsFile = new File(basePath + File.separator + "rels" + File.separator + this.getContext().getString(R.string.pagerelsFile));
            if (pageRelsFile.exists()) {
                try (FileInputStream inputStream = new FileInputStream(pageRelsFile)) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, this.getContext().getString(R.string.utf_8));
                    parseRelationships(parser);
                } catch (Exception e) {
                    LogUtils.logDebug("EDDocument", "解析page_rels.xml失败: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            // 解析文档
            File docFile = new File(basePath + File.separator + this.getContext().getString(R.string.documentFile));
            if (docFile.exists()) {
                try (FileInputStream inputStream = new FileInputStream(docFile)) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, this.getContext().getString(R.string.utf_8));
                    parseDocumentNode(parser, basePath);
                } catch (Exception e) {
                    LogUtils.logDebug("EDDocument", "解析document.xml失败: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            // 解析主题
            File themeFile = new File(basePath + File.separator + this.getContext().getString(R.string.themeFile));
            if (themeFile.exists()) {
                try (FileInputStream inputStream = new FileInputStream(themeFile)) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, this.getContext().getString(R.string.utf_8));
                    themeManager.parseThemes(parser);
                } catch (Exception e) {
                    LogUtils.logDebug("EDDocument", "解析theme.xml失败: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            //进行format加载
            boolean loadResult = formatManager.loadFormats(EDDocument.this, basePath, basePath + "/rels" + "/page_formats.xml");

            List pages = new ArrayList();
            String pathM = basePath + "/mm.bkiwi";
            File pageFile = new File(basePath + File.separator + "mmpage" + File.separator);
            File pageFileXml = new File(basePath + File.separator + "page" + File.separator);

            int status = 0;
            int xmlStatus = 0;
            File[] array = pageFile.listFiles();
            File[] arrayXml = pageFileXml.listFiles();
            boolean kiwiParseSuccess = false;
            boolean kiwiLoaded = false;
            boolean xmlParseSuccess = false;

            // status ends as 1 only when the folder lists at least one entry and every entry
            // exists. The first missing entry sets it to 0 and stops the loop. The XML folder is
            // checked the same way, but only when this check failed.
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    File file = array[i];
                    if (file != null && file.exists()) {
                        status = 1;
                    } else {
                        status = 0;
                    }

                    if (status == 0) {
                        break;
                    }
                }
            }

            if (status == 0 && arrayXml != null) {
                for (int i = 0; i < arrayXml.length; i++) {
                    File file = arrayXml[i];
                    if (file != null && file.exists()) {
                        xmlStatus = 1;
                    } else {
                        xmlStatus = 0;
                    }

                    if (xmlStatus == 0) {
                        break;
                    }
                }
            }

            // Reports which page format is on disk before any page is parsed: kiwi present, XML
            // present, or neither.
            LiveDataBus.get().with("bus_key_doc_file_exit_result").post(status == 1 ? "bus_key_doc_result_kiwi_success" : (xmlStatus == 1 ? "bus_key_doc_result_xml_success" : "bus_key_doc_result_xml_fail"));

            // Kiwi pages are tried only when the formats loaded and the mmpage folder exists. A
            // kiwi error message is posted once and then cleared so the next load starts clean.
            if (loadResult && pageFile.exists() && pageFile.isDirectory()) {
                LogUtils.logInfo("DOKIT", "------ kiwi parse start");
                long nanoTimeStart = System.nanoTime();
                kiwiParseSuccess = parseKiwiPages(pageFile, pathM, pages, pageCreateId, width, height);
                long elapsedTime = System.nanoTime() - nanoTimeStart;
                LogUtils.logInfo("DOKIT", String.format("------ kiwi parse end, 耗时： %.1fms", elapsedTime / 1e6));
                if (!kiwiParseSuccess && !TextUtils.isEmpty(this.kiwiErrorMessage)) {
                    LiveDataBus.get().with("bus_key_doc_kiwi_error").post("parseKiwi-" + this.kiwiErrorMessage);
                    this.kiwiErrorMessage = "";
                }
                kiwiLoaded = kiwiParseSuccess;
            }

            // 加载页面
            if (!kiwiParseSuccess && pageFileXml.exists() && pageFileXml.isDirectory()) {
                xmlParseSuccess = parseXmlPages(pageFileXml, pages, pageCreateId, width, height);
                kiwiParseSuccess = xmlParseSuccess;
            }

            // Second report, naming the format that was actually parsed. kiwiLoaded keeps the kiwi
            // result apart from the overwritten flag.
            LiveDataBus.get().with("bus_key_doc_parse_result").post(kiwiLoaded ? "bus_key_doc_result_kiwi_success" : (xmlParseSuccess ? "bus_key_doc_result_xml_success" : "bus_key_doc_result_xml_fail"));

            if (kiwiParseSuccess) {
                pageList.addAll(pages);
                SparseIntArray customThemeMap = new SparseIntArray();
                List<Integer> defaultThemeIndices = new ArrayList<>();

                // Each page's theme id as read from the file is looked up. A match is copied into
                // the page's theme. An unmatched id from 1 to 33 is queued for import, and any
                // other unmatched id keeps the theme as parsed. The page at activeIndex is also
                // scrolled to the first saved scroll rate.
                for (int i = 0; i < pageList.size(); i++) {
                    EDPage page = pageList.get(i);
                    int themeIdFromFile = page.getTheme().getThemeId();

                    // 通过themeId查找主题
                    EDTheme theme = themeManager.findTheme(themeIdFromFile);

                    if (theme != null) {
                        // 通过themeId找到了主题，直接使用
                        page.getTheme().copyFrom(theme);
                    } else {
                        // 记录旧主题，稍后导入并设置
                        if (themeIdFromFile >= 1 && themeIdFromFile <= 33) {
                            customThemeMap.put(themeIdFromFile, 1);
                            defaultThemeIndices.add(i);
                        }
                    }

                    if (activeIndex == i && scrollRates.size() > 0) {
                        page.scrollToPoint(scrollRates.get(0), false);
                    }
                }

                // All queued ids are imported in one call, and each queued page then tries its id
                // again. If that still misses, theme 88 is used; if 88 is missing too, the page
                // keeps its parsed theme.
                if (customThemeMap.size() > 0) {
                    EDThemeManager.importOldThemes(customThemeMap);
                }

                for (int k = 0; k < defaultThemeIndices.size(); k++) {
                    int idx = defaultThemeIndices.get(k);
                    EDPage page = pageList.get(idx);
                    int originalThemeId = page.getTheme().getThemeId();

                    // 先尝试通过themeId再次查找（导入后可能能找到）
                    EDTheme theme = themeManager.findTheme(originalThemeId);

                    // 如果还找不到，使用id为88的主题
                    if (theme == null) {
                        theme = themeManager.findTheme(88);
                    }

                    if (theme != null) {
                        page.getTheme().copyFrom(theme);
                    }
                }
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public EDDocument clone() {
        EDDocument document = new EDDocument(ApplicationHolder.getApplicationContext(), this);


        document.mapFile = this.mapFile;
        System.arraycopy(this.workDay, 0, document.workDay, 0, workDay.length);
        document.majorTick = majorTick;
        document.minorTick = minorTick;
        document.startDate = startDate;
        document.finishDate = finishDate;
        document.startTime = startTime;
        document.finishTime = finishTime;
        document.unitWidth = unitWidth;
        document.changeMinor = changeMinor;
        document.pageNames = pageNames;
        document.docViewMode = docViewMode;
        document.kanbanFreeFile = kanbanFreeFile;

        document.docGuid = docGuid;
        document.creator = creator;
        document.createDate = createDate;
        document.modifiedDate = modifiedDate;
        document.autoLayout = autoLayout;
        document.mTimelineWidth = mTimelineWidth;
        document.mIsCalloutLayout = mIsCalloutLayout;
        document.platform = platform;
        document.createdVersion = createdVersion;
        document.watermark = watermark;
        document.outlineRightPanelConfig = outlineRightPanelConfig;
        document.memoryFormatConfig = memoryFormatConfig;
        document.mAigc = mAigc;
        document.mIdeaSheet = mIdeaSheet;
        document.mediaPath = mediaPath;
        document.unparsedNodes = unparsedNodes;
        document.unparsedPropNodes = unparsedPropNodes;
        document.unparsedGanttNodes = unparsedGanttNodes;
        document.modifiedTime = modifiedTime;

        // Pages are collected into a SparseArray keyed by id, so the clone holds them in ascending
        // id order rather than list order. Of two pages with the same id only the later one is
        // kept.
        SparseArray<EDPage> pageMap = new SparseArray<EDPage>(pageList.size());
        for (EDObject object : pageList) {
            if (object != null) {
                pageMap.put(object.getId(), (EDPage) object);
            }
        }

        for (int i = 0; i < pageMap.size(); i++) {
            EDPage orgPage = pageMap.valueAt(i);
            // Each cloned page keeps its source page's id and is registered before being added.
            // activeIndex in both documents is set to the source list position of the page
            // DocAider shows as active.
            EDPage p = orgPage.clonePage(document, 35);
            p.assignId(orgPage.id);
            p.refreshPageRegistration(true);
            document.addPage(p, i);

            if (getDocAider().getActivePage() == orgPage) {
                this.activeIndex = document.activeIndex = getPageList().indexOf(orgPage);
            }


        }

        // 清理克隆过程中使用的静态变量
        EDPage.s_clonePage = null;

        return document;
    }

    /**
     * All or nothing: the first file whose kiwi data cannot be read or loaded clears pages and
     * returns false. Each new page is made DocAider's active page before loading, so objects built
     * during loading see it as active. A folder that lists no files returns true without adding
     * pages.
     */
    public final boolean parseKiwiPages(File pageFile, String pathM, List pages, int type, int width, int height) {
        int screenW = DeviceInfoUtils.getScreenWidth(getContext());
        int screenH = DeviceInfoUtils.getScreenHeight(getContext());
        KWObject kwObject;
        File[] array = pageFile.listFiles();
        List fileNames = new ArrayList();
        if (array != null && array.length > 0) {
            long startTime;
            long endTime;
            Map pageIdForRepeatMap = new HashMap();
            for (File file : array) {
                if (file != null && file.exists()) {
                    fileNames.add(file.getName());
                    EDPage page = DocManager.createPage(this, null);
                    getDocAider().setActivePage(page, 0);
                    kwObject = EDDocumentKiwi.parseFromKiwi(file.getAbsolutePath(), pathM);
                    //计算 loadEDObject 进行耗时;
                    startTime = System.nanoTime();
                    boolean loadObjectResult = kwObject != null && page.loadFromObject(this, kwObject, 0);
                    if (!loadObjectResult) {
                        pages.clear();
                        fileNames.clear();
                        return false;
                    }
                    endTime = System.nanoTime();
                    double consumeTime = (endTime - startTime) / 1000000.0;
                    LogUtils.logInfo("loadPage", String.format("------ page.build end, 耗时： %.1fms", consumeTime));


                    //计算 reCalcTextAndExtendPage 耗时
                    startTime = endTime;
                    page.recalcTextAndExtend(dpiRate, screenW, screenH, type);
                    endTime = System.nanoTime();
                    consumeTime = (endTime - startTime) / 1000000.0;
                    LogUtils.logInfo("loadPage", String.format("------ page.reCalcTextAndExtendPage end, 耗时： %.1fms", consumeTime));
                    page.getFloat().setFloat(true);
                    // Sets the page's scroll offset from the DPI scale, minus half the screen size
                    // in each axis, and the requested width and height.
                    page.updateScrollOffset(UnitUtil.getDpiScale(), -screenW * 0.5f, -screenH * 0.5f, width, height);

                    // A page whose id repeats an earlier one gets a fresh id above every id loaded
                    // so far. Example: two pages both with id 1 and currentMaxPageID 0: the second
                    // is renumbered 2.
                    if (pageIdForRepeatMap.get(page.getId()) != null) {
                        page.setId(updateMaxPageId(pages));
                    }
                    pages.add(page);
                    pageIdForRepeatMap.put(page.getId(), page);
                }
            }
            if (pages.isEmpty()) {
                return false;
            }
            // Moves pages into saved order. For each name in pageNames, the page whose file base
            // name matches is moved to the end of pages, and its name is dropped from fileNames so
            // the two lists stay aligned. Example: files [page1.bin, page.bin] with names [page,
            // page1]: "page" moves index 1 and gives [page1, page]; "page1" then moves index 0 and
            // gives [page, page1]. Unmatched pages stay in front.
            if (pageNames != null) {
                for (String name : pageNames) {
                    for (int j = 0; j < fileNames.size(); j++) {
                        int indexSeperate3 = ((String) (fileNames.get(j))).lastIndexOf(".");
                        if (((String) fileNames.get(j)).substring(0, indexSeperate3).equals(name)) {
                            pages.add((EDPage) pages.get(j));
                            pages.remove(j);

                            fileNames.remove(j);
                            break;
                        }
                    }
                }
            }
        }
        return true;
    }

    public Context getContext() {
        // Can return null once the weakly held context has been collected.
        return context.get();
    }


    /**
     * Unlike the kiwi path, a file that fails to open or parse is skipped and logged, and false is
     * returned only when no page parsed at all. Duplicate page ids are not renumbered, and
     * DocAider's active page is not switched during parsing. The reordering below works as in
     * parseKiwiPages, except that names without a dot after their first character are skipped.
     */
    public final boolean parseXmlPages(File pageFile, List pages, int type, int width, int height) {
        int screenW = DeviceInfoUtils.getScreenWidth(getContext());
        int screenH = DeviceInfoUtils.getScreenHeight(getContext());

        File[] pageFiles = pageFile.listFiles();

        List fileNames = new ArrayList();

        if (pageFiles != null && pageFiles.length > 0) {
            for (File file : pageFiles) {
                if (file != null && file.exists()) {
                    String pageName = file.getName();
                    if (pageName == null || pageName.isEmpty()) {
                        LogUtils.logDebug("EDDocument", "文件名为空，跳过解析");
                        continue;
                    }

                    // The name is recorded only for a page that parsed, so fileNames lines up with
                    // pages. The j < pages.size() check at the move keeps j within pages.

                    try (FileInputStream inputStream = new FileInputStream(file)) {
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(inputStream, this.getContext().getString(R.string.utf_8));
                        EDPage edPage = DocManager.createPage(this, null);

                        if (edPage.parseXml(parser, 0)) {
                            edPage.recalcTextAndExtend(dpiRate, screenW, screenH, type);
                            edPage.getFloat().setFloat(true);
                            edPage.updateScrollOffset(UnitUtil.getDpiScale(), -screenW * 0.5f, -screenH * 0.5f, width, height);
                            pages.add(edPage);
                            fileNames.add(pageName);
                        }
                    } catch (Exception e) {
                        LogUtils.logDebug("EDDocument", "解析页面XML失败: " + pageName + ", " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            if (pages.size() == 0) {
                return false;
            }

            if (pageNames != null) {
                for (String name : pageNames) {
                    if (name == null || name.isEmpty()) continue;

                    for (int j = 0; j < fileNames.size(); j++) {
                        String fileName = (String) fileNames.get(j);
                        if (fileName == null || fileName.isEmpty()) continue;

                        int indexSeparate = fileName.lastIndexOf(".");
                        if (indexSeparate > 0 && indexSeparate < fileName.length()) {
                            String fileBaseName = fileName.substring(0, indexSeparate);

                            if (fileBaseName.equals(name)) {
                                if (j < pages.size()) {
                                    pages.add(pages.get(j));
                                    pages.remove(j);
                                    fileNames.remove(j);
                                    break;
                                } else {
                                    LogUtils.logDebug("EDDocument", "页面索引越界: j=" + j + ", pageList.size()=" + pages.size());
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }


    /**
     * Calls checkAccess on subCache/page and returns true whatever that call does.
     */
    public final synchronized boolean clearPageCache(String subCache) {
        File pageCacheFile = new File(subCache + "/page");
        fileOpeManager.checkAccess(pageCacheFile);
        return true;
    }

    public EDMarkSheet getMarkSheet() {
        return markSheet;
    }

    public Uri exportPdfShapes(String path, boolean needSelected) {
        // With needSelected only the page DocAider shows as active is exported, otherwise every
        // page. outlineArray keeps one slot per page, empty for skipped pages, so it can be
        // indexed by page position.
        if (pageList.size() <= 0) return null;
        ArrayList indexPageArray = new ArrayList();
        if (needSelected) {
            for (int i = 0; i < pageList.size(); i++) {
                if (getDocAider().getActivePage() == pageList.get(i)) {
                    indexPageArray.add(i);
                }
            }
        } else {
            for (int i = 0; i < pageList.size(); i++) {
                indexPageArray.add(i);
            }
        }

        List outlineArray = new ArrayList();
        int maxWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < pageList.size(); i++) {
            RectF pdfShapeOutLine = new RectF();
            outlineArray.add(pdfShapeOutLine);
            if (!indexPageArray.contains(i)) continue;
            // Every PDF page gets the same size: the widest outline width and the tallest outline
            // height among exported pages. totalHeight is a maximum, not a sum.
            pdfShapeOutLine.set(pageList.get(i).getOutlineCopy(79));
            maxWidth = (int) Math.max(pdfShapeOutLine.width(), maxWidth);
            totalHeight = (int) Math.max(pdfShapeOutLine.height(), totalHeight);
        }
        PdfDocument pdf = new PdfDocument();
        float scrollY = 0;
        for (int i = 0; i < pageList.size(); i++) {
            if (indexPageArray.contains(i)) {
                //截屏前 先确保缓存被清除;
                pageList.get(i).clearPaintCache(true);
                RectF pdfShapeOutLine = (RectF) outlineArray.get(i);
                // The drawn box is the outline plus a 90-unit margin on each side, scaled
                // uniformly to fit the shared page size and centred along the axis with slack.
                // Example: shared size 1000 x 800, outline 500 x 700: the box is 680 x 880, scaleX
                // is 1.47 and scaleY is 0.909, so the scale is 0.909 and the box is centred
                // horizontally.
                int pageWidth = (int) (pdfShapeOutLine.width() + 180);
                int pageHeight = (int) (pdfShapeOutLine.height() + 180);
                PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(maxWidth, totalHeight, indexPageArray.size()).create());
                Canvas canvas = page.getCanvas();
                scrollY += totalHeight;
                float scaleX = maxWidth * 1f / pageWidth;
                float scaleY = totalHeight * 1f / pageHeight;
                float scale = Math.min(scaleX, scaleY);
                canvas.save();
                canvas.scale(scale, scale);
                if (scaleX < scaleY) {
                    canvas.translate(0, (totalHeight - pageHeight * scale) * 0.5f * (1 / scale));
                } else {
                    canvas.translate((maxWidth - pageWidth * scale) * 0.5f * (1 / scale), 0);
                }
                int ox = Math.round(pdfShapeOutLine.left * 1f);
                int oy = Math.round(pdfShapeOutLine.top * 1f);
                // Shifts the outline's top-left to (90, 90) inside the box. drawPage receives the
                // same origin minus the margin, and the flag it gets is whether the subscription
                // preference is 0.
                canvas.translate(-ox + 90f, -oy + 90f);
                int proVersion = (int) SharedPreferenceUtil.getDefaultPreference(getContext(), "subscription", 0);
                RectF rt = new RectF(0, 0, pageWidth, pageHeight);
                pageList.get(i).drawPage(canvas, 80, proVersion == 0, ox - 90f, oy - 90f, rt);
                canvas.restore();
                canvas.translate(0, -scrollY);
                pdf.finishPage(page);
                pageList.get(i).clearPaintCache(true);
            }
        }

        Uri uri = null;
        try {
            // From Android Q on, the PDF is written through the content resolver to the URI for
            // the file, and a shared URI built from the file name without extension is returned.
            // Earlier versions write the path directly. An exception is printed and the URI
            // reached so far, possibly null, is returned; the PdfDocument is always closed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String name = path.substring(path.lastIndexOf(File.separator) + 1, path.lastIndexOf("."));
                uri = FileManage.getFileUri(getContext(), new File(path));
                try (OutputStream os = getContext().getContentResolver().openOutputStream(uri)) {
                    if (os != null) {
                        pdf.writeTo(os);
                        os.flush();
                    }
                }
                uri = FileManage.getSharedFileUri(getContext(), path, name);
            } else {
                try (FileOutputStream fos = new FileOutputStream(path)) {
                    pdf.writeTo(fos);
                }
                uri = FileManage.getFileUri(getContext(), new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pdf.close();
        }
        return uri;
    }

    /**
     * Each PDF page is as tall as its own outline box (outline + 180), and all pages share the
     * widest box width. Pages are not scaled; narrower ones are centred horizontally. Example: box
     * widths 400 and 600 give a page width of 600, with the first page shifted right by 100.
     */
    public Uri exportPdfPages(String path, boolean needSelected) {
        if (pageList.size() <= 0) return null;
        ArrayList indexPageArray = new ArrayList();
        if (needSelected) {
            for (int i = 0; i < pageList.size(); i++) {
                if (getDocAider().getActivePage() == pageList.get(i)) {
                    indexPageArray.add(i);
                }
            }
        } else {
            for (int i = 0; i < pageList.size(); i++) {
                indexPageArray.add(i);
            }
        }


        List outlineArray = new ArrayList();
        int width = 0;
        for (int i = 0; i < pageList.size(); i++) {
            RectF pdfShapeOutLine = new RectF();
            outlineArray.add(pdfShapeOutLine);
            if (!indexPageArray.contains(i)) continue;
            pdfShapeOutLine.set(pageList.get(i).getOutlineCopy(79));
            width = Math.max((int) (pdfShapeOutLine.width() + 180), width);
        }
        PdfDocument pdf = new PdfDocument();
        float scrollY = 0;
        for (int i = 0; i < pageList.size(); i++) {
            if (indexPageArray.contains(i)) {
                //截屏前 先确保缓存被清除;
                pageList.get(i).clearPaintCache(true);
                RectF pdfShapeOutLine = (RectF) outlineArray.get(i);
                int pageWidth = (int) (pdfShapeOutLine.width() + 180);
                int pageHeight = (int) (pdfShapeOutLine.height() + 180);
                PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(width, pageHeight, indexPageArray.size()).create());
                Canvas canvas = page.getCanvas();
                scrollY += pageHeight;
                canvas.save();
                canvas.translate((width - pageWidth) * 0.5f, 0);
                int ox = Math.round(pdfShapeOutLine.left * 1f);
                int oy = Math.round(pdfShapeOutLine.top * 1f);
                canvas.translate(-ox + 90f, -oy + 90f);
                int proVersion = (int) SharedPreferenceUtil.getDefaultPreference(getContext(), "subscription", 0);
                RectF rt = new RectF(0, 0, pageWidth, pageHeight);
                pageList.get(i).drawPage(canvas, 80, proVersion == 0, ox - 90f, oy - 90f, rt);
                canvas.restore();
                canvas.translate(0, -scrollY);
                pdf.finishPage(page);
                pageList.get(i).clearPaintCache(true);
            }
        }
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String name = path.substring(path.lastIndexOf(File.separator) + 1, path.lastIndexOf("."));
                uri = FileManage.getFileUri(getContext(), new File(path));
                try (OutputStream os = getContext().getContentResolver().openOutputStream(uri)) {
                    if (os != null) {
                        pdf.writeTo(os);
                        os.flush();
                    }
                }
                uri = FileManage.getSharedFileUri(getContext(), path, name);
            } else {
                try (FileOutputStream fos = new FileOutputStream(path)) {
                    pdf.writeTo(fos);
                }
                uri = FileManage.getFileUri(getContext(), new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pdf.close();
        }

        return uri;
    }

    public List<EDPage> getPageList() {
        return pageList;
    }

    /** Pictures on every page of the document, including those inside topics. */
    public int getPictureCount() {
        int count = 0;
        for (EDPage page : pageList) {
            for (Object obj : page.collectDescendants(new Vector(), true)) {
                if (((EDObject) obj).asImage() != null) count++;
            }
        }
        return count;
    }

    /**
     * Draws one shape and the shapes collectRelated adds to the list onto a single PDF page the
     * size of their combined outline plus a 90-unit margin on each side. hashMap maps object ids,
     * including those of collected boundaries, to objects, and the host page's drawPage overload
     * receives it along with the canvas.
     */
    public Uri exportShapePdf(String path, EDMMShape shape) {
        Vector shapeList = new Vector();
        shapeList.add(shape);
        shape.collectRelated(shapeList, true, 3, true);
        RectF pdfShapeOutLine = new RectF();
        Map hashMap = new HashMap();
        Vector boundaries = new Vector();
        for (EDMMShape subShape : (Vector<EDMMShape>) shapeList) {
            pdfShapeOutLine.union(subShape.getOutlineCopy(79));
            hashMap.put(subShape.getObjectId(), subShape);
            shape.collectBoundaries(boundaries);
        }

        Iterator it = boundaries.iterator();

        while (it.hasNext()) {
            EDBoundary s = (EDBoundary) it.next();
            hashMap.put(s.getId(), s);
        }

        int pdfWidth = (int) pdfShapeOutLine.width();
        int pdfHeight = (int) pdfShapeOutLine.height();
        int pageWidth = (int) (pdfShapeOutLine.width() + 180);
        int pageHeight = (int) (pdfShapeOutLine.height() + 180);

        PdfDocument pdf = new PdfDocument();
        PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create());
        Canvas canvas = page.getCanvas();
        float scrollY = pdfHeight;
        float scale = Math.min(1f, 1f);
        canvas.save();
        canvas.scale(scale, scale);
        canvas.translate((pdfWidth - pageWidth * scale) * 0.5f * (1 / scale), 0);
        int ox = Math.round(pdfShapeOutLine.left * 1f);
        int oy = Math.round(pdfShapeOutLine.top * 1f);
        canvas.translate(-ox + 90f, -oy + 90f);
        int proVersion = (int) SharedPreferenceUtil.getDefaultPreference(getContext(), "subscription", 0);
        RectF rt = new RectF(0, 0, pageWidth, pageHeight);
        shape.getHostPage().clearPaintCache(true);
        shape.getHostPage().drawPage(hashMap, canvas, 80, proVersion == 0, ox - 90f, oy - 90f, rt);
        canvas.restore();
        canvas.translate(0, -scrollY);
        pdf.finishPage(page);
        shape.getHostPage().clearPaintCache(true);
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String name = path.substring(path.lastIndexOf(File.separator) + 1, path.lastIndexOf("."));
                uri = FileManage.getFileUri(getContext(), new File(path));
                try (OutputStream outputStream = getContext().getContentResolver().openOutputStream(uri)) {
                    if (outputStream != null) {
                        pdf.writeTo(outputStream);
                        outputStream.flush();
                    }
                }
                uri = FileManage.getSharedFileUri(getContext(), path, name);
            } else {
                try (FileOutputStream fos = new FileOutputStream(path)) {
                    pdf.writeTo(fos);
                }
                uri = FileManage.getFileUri(getContext(), new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pdf.close();
        }
        return uri;
    }

    /**
     * Entered with the parser on the Properties start tag and runs until the matching end tag. For
     * known tags the V attribute is read, and if it repeats the last value wins. A parser error is
     * printed and stops parsing, keeping the values read so far.
     */
    public final void parseProperties(XmlPullParser parser) {
        try {
            unparsedPropNodes.clear();
            while (!((parser.getEventType() == XmlPullParser.END_TAG) && ("Properties".equals(parser.getName())))) {
                if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName() != null)) {
                    switch (parser.getName()) {
                        case "DocViewMode":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    docViewMode = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "KanbanFreeFile":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    kanbanFreeFile = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "AutoLayout":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    autoLayout = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "TimelineWidth":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    String value = parser.getAttributeValue(i);
                                    // Anything after the first '.' is cut off before parsing, so
                                    // "1200.7" becomes 1200.
                                    int index_dot = value.indexOf(".");
                                    if (index_dot >= 0) {
                                        value = value.substring(0, index_dot);
                                    }
                                    mTimelineWidth = StringUtils.parseIntSafe(value);
                                }
                            }
                            break;
                        case "CalloutLayout":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mIsCalloutLayout = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "Dpi":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    dpiRate = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "Platform":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    platform = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "CreatedDate":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    createDate = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "Creator":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    creator = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "ModifiedDate":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    modifiedDate = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "Modifier":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    modifier = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "Pages":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    pageNames = parser.getAttributeValue(i).split("[;]");
                                }
                            }
                            break;
                        case "ScrollRate":
                            // Scroll rates are read only when the doc_remind_doc_location document
                            // setting is above 0, the same test writeDocumentXml uses before
                            // writing them. Each ';'-separated entry becomes a point; an entry
                            // that does not split into exactly two parts on ':' stays at 0.5, 0.5.
                            if ((int) SharedPreferenceUtil.getDocumentConfig(EDDocument.this.getContext(), "doc_remind_doc_location", 0) > 0) {
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    if ("V".equals(parser.getAttributeName(i))) {
                                        String value = parser.getAttributeValue(i);
                                        String[] pointArray = value.split(";");
                                        scrollRates.clear();
                                        for (int j = 0; j < pointArray.length; j++) {
                                            String[] xy = pointArray[j].split(":");
                                            PointF rt = new PointF(0.5f, 0.5f);
                                            scrollRates.add(rt);
                                            if (xy != null && xy.length == 2) {
                                                rt.x = StringUtils.parseFloatSafe(xy[0]);
                                                rt.y = StringUtils.parseFloatSafe(xy[1]);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "ActiveIndex":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    activeIndex = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "CreatedVersion":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    createdVersion = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        // ScreenWidth, ScreenHeight and ModifyPlatform are written on save but
                        // deliberately dropped here, so they are not collected as unparsed nodes
                        // and duplicated on the next save.
                        case "ScreenWidth":
                            break;
                        case "ScreenHeight":
                            break;
                        case "Properties":
                            break;
                        case "ModifyPlatform":
                            break;
                        case "Aigc": {
                            mAigc = new EDAigc();
                            mAigc.parseXml(parser);
                        }
                        break;
                        // Unknown tags are captured by XmlNode.parseFrom and written back in
                        // writeDocumentXml.
                        default:
                            XmlNode node = XmlNode.createNode(parser.getName());
                            node.parseFrom(parser);
                            unparsedPropNodes.add(node);
                            break;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With isOutPng only DocAider's active page is exported. Returns null when there is no active
     * page, otherwise the list of saved URIs. The subscription preference is read once and its
     * zero test is passed to exportBitmap.
     */
    public ArrayList exportPictures(String path, int type, boolean isOutPng, boolean exportSvg) {
        ArrayList uris = new ArrayList();
        EDPage page = getDocAider().getActivePage();
        if (page == null) return null;
        int proVersion = (int) SharedPreferenceUtil.getDefaultPreference(getContext(), "subscription", 0);
        try {
            for (int i = 0; i < pageList.size(); i++) {
                if (isOutPng && getDocAider().getActivePage() != pageList.get(i)) {
                    continue;
                }
                RectF sold = pageList.get(i).getOutlineCopy(15);
                int sw = Math.round(sold.width());
                int sh = Math.round(sold.height());
                if (sw == 0) {
                    sw = 10;
                }
                if (sh == 0) {
                    sh = 10;
                }
                int w, h;
                // Output size grows with the outline in steps. Both sides under 2000 are
                // multiplied by 4, under 5000 by 3, under 8000 by 2 and under 10000 by 1.5. If
                // either side reaches 14000, the result is capped near 16000 (a 14000 width cap
                // when there are several pages). Otherwise the factor is 1.2 with several pages or
                // 1.1 with one. Example: 1500 x 900 gives 6000 x 3600.
                if (sw < 2000 && sh < 2000) {
                    w = sw * 4;
                    h = sh * 4;
                } else if (sw < 5000 && sh < 5000) {
                    w = sw * 3;
                    h = sh * 3;
                } else if (sw < 8000 && sh < 8000) {
                    w = sw * 2;
                    h = sh * 2;
                } else if (sw < 10000 && sh < 10000) {
                    w = (int) (sw * 1.5);
                    h = (int) (sh * 1.5);
                } else if (sw >= 14000 || sh >= 14000) {
                    if (pageList.size() > 1) {
                        if (sw > 14000) {
                            w = 14000;
                            h = sh * w / sw;
                        } else {
                            h = 16000;
                            w = sw * h / sh;
                        }
                    } else {
                        if (sw >= sh) {
                            w = 16000;
                            h = sh * w / sw;
                        } else {
                            h = 16000;
                            w = sw * h / sh;
                        }
                    }
                } else {
                    if (pageList.size() > 1) {
                        w = (int) (sw * 1.2);
                        h = (int) (sh * 1.2);
                    } else {
                        w = (int) (sw * 1.1);
                        h = (int) (sh * 1.1);
                    }
                }
                LogUtils.logInfo("Kotter", "exportPicture, resolutionType: " + type);

                // Resolution type 0 scales the size by 0.86 and type 1 by 0.92; other values keep
                // it. Example: 6000 x 3600 with type 0 becomes 5160 x 3096.
                if (type == 0) {
                    w = (int) (w * 0.86);
                    h = (int) (h * 0.86);
                } else if (type == 1) {
                    w = (int) (w * 0.92);
                    h = (int) (h * 0.92);
                }

                Bitmap pageBitmap = pageList.get(i).exportBitmap(-1, w, h, 65616, 100, exportSvg, proVersion == 0);
                if (pageBitmap != null) {
                    Uri uri;
                    // From Android Q on, the bitmap goes to the gallery under the page name.
                    // Earlier versions save path/pageName.png and return that file's URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String name = path.substring(path.lastIndexOf(File.separator));
                        uri = FileManage.saveBitmapToGallery(getContext(), name, pageList.get(i).getName(), pageBitmap, 100);
                    } else {
                        String name = path + "/" + pageList.get(i).getName() + getContext().getString(R.string.png);
                        saveBitmapToFile(name, pageBitmap, "PNG", 100);
                        uri = FileManage.getFileUri(getContext(), new File(name));
                    }
                    uris.add(uri);
                    BitmapUtil.recycleBitmap(pageBitmap);
                }
            }

            // On Android Q and later the folder named by path is removed after export. File.delete
            // only removes a directory that is empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File folder = new File(path);
                folder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logWarning(e.getMessage());
        } catch (Throwable ignored) {
        }
        return uris;
    }

    /**
     * Entered with the parser anywhere before the Document end tag and runs until that tag.
     * Document attributes fill modified_version, docVersion and docGuid. Each sub-section is
     * handed to its own parser, and watermark, outline panel, memory format and idea sheet objects
     * are replaced whenever their tag appears. subCache is passed to the mark sheet parser.
     */
    public final void parseDocumentNode(XmlPullParser parser, String subCache) {
        try {
            unparsedNodes.clear();
            while (!((parser.getEventType() == XmlPullParser.END_TAG) && ("Document".equals(parser.getName())))) {
                if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName() != null)) {
                    switch (parser.getName()) {
                        case "Document":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("Version".equals(parser.getAttributeName(i))) {
                                    modified_version = parser.getAttributeValue(i);
                                }
                                if ("DocVersion".equals(parser.getAttributeName(i))) {
                                    docVersion = parser.getAttributeValue(i);
                                }
                                if ("DocGuid".equals(parser.getAttributeName(i))) {
                                    docGuid = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "Properties":
                            parseProperties(parser);
                            break;
                        case "GanttOption":
                            parseGanttOption(parser);
                            break;
                        case "MarkSheet":
                            markSheet.parseMarkSheet(parser, subCache, this);
                            break;
                        case "Watermark":
                            watermark = new EDWatermark(EDDocument.this);
                            watermark.parseAttributes(parser);
                            break;
                        case "OutlineBkSetting":
                            outlineRightPanelConfig = new EDOutlineRightPanelConfig();
                            outlineRightPanelConfig.readAttributes(parser);
                            break;
                        case "MemoryFormat":
                            memoryFormatConfig = new EDMemoryFormatConfig();
                            memoryFormatConfig.parseXml(parser);
                            break;
                        case "IdeaSheet":
                            mIdeaSheet = new EDIdeaSheet();
                            mIdeaSheet.parseXml(parser);
                            break;
                        default:
                            XmlNode node = XmlNode.createNode(parser.getName());
                            node.parseFrom(parser);
                            unparsedNodes.add(node);
                            break;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the shape, the shapes collectRelated adds and their boundaries through the host
     * page's exportBitmapWithMap. Size steps match exportPictures for a single page: up to 14000
     * it uses 1.1, and from 14000 the longer side is capped at 16000. Example: 12000 x 3000 falls
     * to the 1.1 step and gives 13200 x 3300. Returns null when there is no active page or nothing
     * was saved.
     */
    public Uri exportShapePicture(String path, EDMMShape shape, int resoultionType) {
        EDPage page = getDocAider().getActivePage();
        Uri uri = null;
        if (page == null) return null;
        int proVersion = (int) SharedPreferenceUtil.getDefaultPreference(getContext(), "subscription", 0);
        try {
            EDOpeObject opeObject = shape.getHostPage();

            Vector shapeList = new Vector();
            shapeList.add(shape);
            shape.collectRelated(shapeList, true, 3, true);
            RectF pdfShapeOutLine = new RectF();
            Map hashMap = new HashMap();
            Vector boundaries = new Vector();

            for (EDMMShape subShape : (Vector<EDMMShape>) shapeList) {
                pdfShapeOutLine.union(subShape.getOutlineCopy(15));
                hashMap.put(subShape.getObjectId(), subShape);
                shape.collectBoundaries(boundaries);
            }

            Iterator itState2 = boundaries.iterator();

            while (itState2.hasNext()) {
                EDBoundary s = (EDBoundary) itState2.next();
                hashMap.put(s.getId(), s);
            }

            int diffCount = Math.round(pdfShapeOutLine.width());
            int diffPoint = Math.round(pdfShapeOutLine.height());
            if (diffCount == 0) {
                diffCount = 10;
            }
            if (diffPoint == 0) {
                diffPoint = 10;
            }
            int w, h;
            if (diffCount < 2000 && diffPoint < 2000) {
                w = diffCount * 4;
                h = diffPoint * 4;
            } else if (diffCount < 5000 && diffPoint < 5000) {
                w = diffCount * 3;
                h = diffPoint * 3;
            } else if (diffCount < 8000 && diffPoint < 8000) {
                w = diffCount * 2;
                h = diffPoint * 2;
            } else if (diffCount < 10000 && diffPoint < 10000) {
                w = (int) (diffCount * 1.5);
                h = (int) (diffPoint * 1.5);
            } else if (diffCount >= 14000 || diffPoint >= 14000) {
                if (diffCount >= diffPoint) {
                    w = 16000;
                    h = diffPoint * w / diffCount;
                } else {
                    h = 16000;
                    w = diffCount * h / diffPoint;
                }
            } else {
                w = (int) (diffCount * 1.1);
                h = (int) (diffPoint * 1.1);
            }
            LogUtils.logInfo("Kotter", "exportPicture, resolutionType: " + resoultionType);

            if (resoultionType == 0) {
                w = (int) (w * 0.86);
                h = (int) (h * 0.86);
            } else if (resoultionType == 1) {
                w = (int) (w * 0.92);
                h = (int) (h * 0.92);
            }
            Bitmap pageBitmap = opeObject.exportBitmapWithMap(hashMap, pdfShapeOutLine, -1, w, h, 65616, 100, false, proVersion == 0);
            if (pageBitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String name = path.substring(path.lastIndexOf(File.separator));
                    uri = FileManage.saveBitmapToGallery(getContext(), name, opeObject.getName(), pageBitmap, 100);
                } else {
                    String name = path + "/" + opeObject.getName() + getContext().getString(R.string.png);
                    saveBitmapToFile(name, pageBitmap, "PNG", 100);
                    uri = FileManage.getFileUri(getContext(), new File(name));
                }
                BitmapUtil.recycleBitmap(pageBitmap);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File folder = new File(path);
                folder.delete();
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logWarning(e.getMessage());
        } catch (Throwable ignored) {
        }

        return uri;
    }

    /**
     * Same pattern as parseProperties, ending at the GanttOption end tag. StartTime, FinishTime
     * and UnitWidth drop any decimal part before parsing, so "100.0" gives 100.
     */
    public final void parseGanttOption(XmlPullParser parser) {
        try {
            unparsedGanttNodes.clear();
            while (!((parser.getEventType() == XmlPullParser.END_TAG) && ("GanttOption".equals(parser.getName())))) {
                if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName() != null)) {
                    switch (parser.getName()) {
                        case "GanttOption":
                            break;
                        case "WorkDay":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    // Entry j of the ';'-separated value sets workDay[j] to
                                    // whether it equals "1". A value with fewer than seven entries
                                    // leaves the remaining days as they were.
                                    String[] workDayArray = parser.getAttributeValue(i).split(";");
                                    for (int j = 0; j < workDayArray.length; j++) {
                                        workDay[j] = workDayArray[j].equals("1");
                                    }
                                }
                            }
                            break;
                        case "MajorTick":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    majorTick = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "MinorTick":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    minorTick = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "StartDate":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    startDate = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "FinishDate":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    finishDate = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "StartTime":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    String value = parser.getAttributeValue(i);
                                    int index_decimal_point = value.indexOf(".");
                                    if (index_decimal_point >= 0) {
                                        value = value.substring(0, index_decimal_point);
                                    }
                                    startTime = StringUtils.parseIntSafe(value);
                                }
                            }
                            break;
                        case "FinishTime":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    String value = parser.getAttributeValue(i);
                                    int index_decimal_point = value.indexOf(".");
                                    if (index_decimal_point >= 0) {
                                        value = value.substring(0, index_decimal_point);
                                    }
                                    finishTime = StringUtils.parseIntSafe(value);
                                }
                            }
                            break;
                        case "UnitWidth":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    String value = parser.getAttributeValue(i);
                                    int index_decimal_point = value.indexOf(".");
                                    if (index_decimal_point >= 0) {
                                        value = value.substring(0, index_decimal_point);
                                    }
                                    unitWidth = StringUtils.parseIntSafe(value);
                                }
                            }
                            break;
                        case "ChangeMinor":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    String value = parser.getAttributeValue(i);
                                    // Accepts TRUE or FALSE in any case as 1 or 0; anything else
                                    // is parsed as a number with any decimal part removed.
                                    if ("TRUE".equalsIgnoreCase(value) || "FALSE".equalsIgnoreCase(value)) {
                                        changeMinor = "TRUE".equalsIgnoreCase(value) ? 1 : 0;
                                    } else {
                                        int index_decimal_point = value.indexOf(".");
                                        if (index_decimal_point >= 0) {
                                            value = value.substring(0, index_decimal_point);
                                        }
                                        changeMinor = StringUtils.parseIntSafe(value);
                                    }
                                }
                            }
                            break;
                        default:
                            XmlNode node = XmlNode.createNode(parser.getName());
                            node.parseFrom(parser);
                            unparsedGanttNodes.add(node);
                            break;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a clone of the map file, then has DocAider add the main idea to its active page.
     * getDocAider is called first so the docAider field is non-null when it is read.
     */
    public void updateMapFile(CloudMapFileVO cloudMapFileVO) {
        setMapFile(cloudMapFileVO);
        getDocAider().addMainIdea(docAider.getActivePage(), true);
    }

    /**
     * Relative targets are resolved against the stored map file's cache folder, so setMapFile must
     * run before this. Tag and attribute names come from string resources. The loop stops at the
     * Relationships end tag or at END_DOCUMENT.
     */
    public final void parseRelationships(XmlPullParser parser) {
        String mapCache = MapFileUtil.getFileBasePath(mapFile);
        try {
            while (!((parser.getEventType() == XmlPullParser.END_TAG) && (EDDocument.this.getContext().getString(R.string.Relationships_str).equals(parser.getName())))) {
                if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName() != null)) {
                    switch (parser.getName()) {
                        case "Relationship":
                            String keyStr = "";
                            String valueStr = "";
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (EDDocument.this.getContext().getString(R.string.Id_str).equals(parser.getAttributeName(i))) {
                                    keyStr = parser.getAttributeValue(i);
                                }
                                if (EDDocument.this.getContext().getString(R.string.Target_str).equals(parser.getAttributeName(i))) {
                                    valueStr = parser.getAttributeValue(i);
                                }
                            }
                            // A relationship is kept only when both Id and Target are non-empty.
                            // The target is cut to start at its first separator and prefixed with
                            // the cache path, so "media/a.png" becomes cachePath + "/a.png" under
                            // its Id.
                            if (!TextUtils.isEmpty(keyStr) && !TextUtils.isEmpty(valueStr)) {
                                valueStr = valueStr.substring(valueStr.indexOf(File.separator));
                                relsMap.put(keyStr, mapCache + valueStr);
                            }
                            break;
                    }
                } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    return;
                }
                parser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    /**
     * Ignored unless the active page is being written, and ignored for null. Key and value are the
     * same mode, so the map works as a set.
     */
    public void registerLayout(LayoutMode layoutMode) {
        if (!canInsert || layoutMode == null) return;
        layoutMap.put(layoutMode, layoutMode);
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    /**
     * A blank cache path means an earlier step failed, so the user sees a toast and the zip is
     * skipped. Success needs both a good zip and no error recorded by the file manager during this
     * save, since its errors are cleared at the start.
     */
    synchronized public boolean saveDocument(MapFile mapFile, boolean needClearUnusedMediaFiles) throws IOException {
        LogUtils.logInfo("CopyFile", "save start");
        fileOpeManager.clearErrors();
        String zipFilePath = saveContentToCache(mapFile);
        if (TextUtils.isEmpty(zipFilePath)) {
            ToastUtils.showShortToast(R.string.tip_save_file_failed);
            return false;
        }
        //保存之前，先清理无用的媒体文件
        if (needClearUnusedMediaFiles) {
            File mediaRootFile = new File(mediaPath);
            if (mediaRootFile.exists()) {
                File[] mediaFileArray = mediaRootFile.listFiles();
                if (mediaFileArray != null) {
                    for (File mediaFile : mediaFileArray) {
                        if (mediaFile != null) {
                            if (!mediaNameList.contains(mediaFile.getName())) {
                                FileManage.deleteFile(mediaFile);
                            }
                        }
                    }
                }
            }
            mediaNameList.clear();
        }
        LogUtils.logInfo("CopyFile", "save start zipMindFile");
        return zipMindFile(mapFile, zipFilePath, "") && !fileOpeManager.hasErrors();
    }

    public EDAigc getAigc() {
        return mAigc;
    }

    /**
     * With needSaveMemoryFolder false, the whole cache folder is copied to a fresh temp folder
     * named by the current time in milliseconds. Unused media is removed from that copy, which is
     * then zipped, leaving the cache's media untouched. With true, cleanup runs on the cache's own
     * media folder, and the cache path is passed as extPath.
     */
    synchronized public boolean saveDocumentCopy(MapFile mapFile, boolean needSaveMemoryFolder) throws IOException {
        LogUtils.logInfo("CopyFile", "save2 start");
        fileOpeManager.clearErrors();
        String zipFilePath = saveContentToCache(mapFile);
        if (TextUtils.isEmpty(zipFilePath)) {
            ToastUtils.showShortToast(R.string.tip_save_file_failed);
            return false;
        }

        String extPath = zipFilePath;
        String destination = mediaPath;
        if (!needSaveMemoryFolder) {
            extPath = FileManage.getTempPath() + System.currentTimeMillis();
            File extFile = new File(extPath);
            fileOpeManager.checkAccess(extFile);
            fileOpeManager.makeDirectory(extFile);
            fileOpeManager.copyFileRecordingError(zipFilePath, extPath);
            destination = extPath + "/media/";
        }

        //保存之前，先清理无用的媒体文件
        File mediaRootFile = new File(destination);
        if (mediaRootFile.exists()) {
            File[] mediaFileArray = mediaRootFile.listFiles();
            if (mediaFileArray != null) {
                for (File mediaFile : mediaFileArray) {
                    if (mediaFile != null) {
                        if (!mediaNameList.contains(mediaFile.getName())) {
                            FileManage.deleteFile(mediaFile);
                        }
                    }
                }
            }
        }
        mediaNameList.clear();
        LogUtils.logInfo("CopyFile", "save2 start zipMindFile");
        return zipMindFile(mapFile, zipFilePath, extPath) && !fileOpeManager.hasErrors();
    }

    public int getCurrentMaxID() {
        return currentMaxID;
    }

    /**
     * 保存文档配置到document.xml
     *
     * @param fileDir 缓存目录
     * @return 是否成功
     * @throws IOException
     */
    public final boolean writeDocumentXml(String fileDir) throws IOException {

        if (TextUtils.isEmpty(createDate)) {
            createDate = StringUtils.currentDateTime();
        }

        if (TextUtils.isEmpty(creator)) {
            creator = (String) SharedPreferenceUtil.getDefaultPreference(getContext(), "nick_name", "");
        }
        modifier = (String) SharedPreferenceUtil.getDefaultPreference(getContext(), "nick_name", "");
        modifiedDate = StringUtils.currentDateTime();
        File subCache = new File(fileDir);
        if (!fileOpeManager.makeDirectory(subCache)) return false;

        File docCacheFile = new File(subCache.getAbsolutePath() + "/" + "document_cache" + ".xml");
        if (!fileOpeManager.createFileRecording(docCacheFile)) {
            return false;
        }
        // 创建根节点
        XmlNode node = XmlNode.createNode("Document");
        node.setStringAttribute("DocGuid", docGuid);
        node.setStringAttribute("Version", CURRENT_APP_VERSION);
        node.setStringAttribute("DocVersion", DOC_VERSION);

        //创建思维导图属性节点
        XmlNode props = XmlNode.createNode("Properties");
        node.addChild(props);

        XmlNode propertyNode = XmlNode.createNode("AutoLayout");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(autoLayout));

        propertyNode = XmlNode.createNode("TimelineWidth");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(mTimelineWidth));

        propertyNode = XmlNode.createNode("CalloutLayout");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(mIsCalloutLayout));

        propertyNode = XmlNode.createNode("Dpi");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(UnitUtil.getDpiScale()));

        propertyNode = XmlNode.createNode("Platform");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", platform);

        propertyNode = XmlNode.createNode("CreatedDate");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", createDate);

        propertyNode = XmlNode.createNode("Creator");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", creator);

        propertyNode = XmlNode.createNode("ModifiedDate");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", modifiedDate);

        propertyNode = XmlNode.createNode("Modifier");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", modifier);

        propertyNode = XmlNode.createNode("ScreenWidth");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(DeviceInfoUtils.getScreenWidth(getContext())));

        propertyNode = XmlNode.createNode("ScreenHeight");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(DeviceInfoUtils.getScreenHeight(getContext())));

        propertyNode = XmlNode.createNode("ModifyPlatform");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", modifyPlatform);

        // Pages is written as "page;page1;page2" for three pages, the same base names
        // writeKiwiPagesToCache gives the kiwi files, which lets the page parsers match them on
        // load.
        StringBuilder pageString = new StringBuilder("page");
        // activeIndex is recomputed from DocAider's active page. saveContentToCache calls
        // writeKiwiPagesToCache before this method, so that kiwi pass uses the value from the
        // previous load or save.
        activeIndex = 0;

        // With several pages, the scroll point is taken from the active page; otherwise 0.5:0.5
        // is written.
        String scrollRate = "0.5:0.5";
        // Page 0 is checked on its own because the loop starts at 1. With several pages and none
        // active, 0.5:0.5 is written; a single page always writes its own scroll point.
        if (pageList.size() > 1) {
            if (getDocAider().getActivePage() == pageList.get(0)) {
                scrollRate = pageList.get(0).getScrollPoint().x + ":" + pageList.get(0).getScrollPoint().y;
            }
            for (int i = 1; i < pageList.size(); i++) {

                if (getDocAider().getActivePage() == pageList.get(i)) {
                    activeIndex = i;
                    scrollRate = pageList.get(i).getScrollPoint().x + ":" + pageList.get(i).getScrollPoint().y;
                }
                pageString.append(";");
                pageString.append("page");
                pageString.append(i);
            }
        } else if (pageList.size() == 1) {
            scrollRate = (pageList.get(0)).getScrollPoint().x + ":" + pageList.get(0).getScrollPoint().y;
        }
        propertyNode = XmlNode.createNode("Pages");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", pageString.toString());

        if ((int) SharedPreferenceUtil.getDocumentConfig(EDDocument.this.getContext(), "doc_remind_doc_location", 0) > 0) {
            propertyNode = XmlNode.createNode("ScrollRate");
            props.addChild(propertyNode);
            propertyNode.setStringAttribute("V", scrollRate);
        }

        propertyNode = XmlNode.createNode("ActiveIndex");
        props.addChild(propertyNode);

        propertyNode.setStringAttribute("V", String.valueOf(activeIndex));

        propertyNode = XmlNode.createNode("CreatedVersion");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", createdVersion);

        propertyNode = XmlNode.createNode("DocViewMode");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", docViewMode);

        propertyNode = XmlNode.createNode("KanbanFreeFile");
        props.addChild(propertyNode);
        propertyNode.setStringAttribute("V", kanbanFreeFile);

        // Properties the parser did not recognise are appended after the known ones, so they are
        // preserved on the next save.
        for (XmlNode unparsedPropNode : unparsedPropNodes) {
            props.addChild(unparsedPropNode);
        }

        // 创建子节点
        XmlNode gantt = XmlNode.createNode("GanttOption");
        node.addChild(gantt);
        propertyNode = XmlNode.createNode("WorkDay");
        gantt.addChild(propertyNode);
        propertyNode.setStringAttribute("V", getWorkDayString());

        propertyNode = XmlNode.createNode("MajorTick");
        gantt.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(majorTick));

        propertyNode = XmlNode.createNode("MinorTick");
        gantt.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(minorTick));

        propertyNode = XmlNode.createNode("StartDate");
        gantt.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(startDate));

        propertyNode = XmlNode.createNode("FinishDate");
        gantt.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(finishDate));

        propertyNode = XmlNode.createNode("StartTime");
        gantt.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(startTime));

        propertyNode = XmlNode.createNode("FinishTime");
        gantt.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(finishTime));

        propertyNode = XmlNode.createNode("UnitWidth");
        gantt.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(unitWidth));

        propertyNode = XmlNode.createNode("ChangeMinor");
        gantt.addChild(propertyNode);
        propertyNode.setStringAttribute("V", String.valueOf(changeMinor));

        for (XmlNode unparsedGanttNode : unparsedGanttNodes) {
            gantt.addChild(unparsedGanttNode);
        }

        if (watermark != null) {
            watermark.writeXml(node);
        }

        if (outlineRightPanelConfig != null) {
            outlineRightPanelConfig.writeXml(node);
        }

        //根据标志位和CoverManager里的内容，主动给memoryFormatConfig赋值;
        if (memoryActionFlag && memoryFormatConfig == null) {
            memoryFormatConfig = new EDMemoryFormatConfig();
            memoryFormatConfig.setCoverLineStyle(CoverManager.getInstance().getCoverLineStyle());
            memoryFormatConfig.setCoverColor(CoverManager.getInstance().getSelectedColor());
        }

        if (memoryFormatConfig != null) {
            memoryFormatConfig.writeXml(node);
        }

        if (mAigc != null) {
            mAigc.writeToXml(props);
        }

        // The mark sheet is written only when it has groups, and the idea sheet only when its
        // group count is above zero.
        if (markSheet != null && markSheet.getMarkGroups().size() > 0) {
            markSheet.saveMarkSheet(this, node, mediaPath);
        }

        if (mIdeaSheet != null && mIdeaSheet.getGroupCount() > 0) {
            mIdeaSheet.writeXml(node);
        }

        for (XmlNode unparsedNode : unparsedNodes) {
            node.addChild(unparsedNode);
        }
        node.writeToFile(docCacheFile);

        File docFile = new File(subCache.getAbsolutePath() + "/" + "document" + ".xml");
        fileOpeManager.checkAccess(docFile);
        fileOpeManager.moveFile(docCacheFile, docFile);

        return true;
    }

    public DocAider getDocAider() {
        // Created on first use; the main constructor calls this first, and clones get theirs only
        // when something asks for it.
        if (docAider == null) {
            docAider = new DocAider(this);
        }
        return docAider;
    }

    /**
     * Works on a temp copy of the cache folder, so the cache itself stays unencrypted. The
     * password is padded with 'x' to at least 16 characters, so "abc" becomes "abc" followed by 13
     * 'x', and longer passwords are used unchanged. The encrypted zip is renamed to the emmx
     * suffix and copied over the map file's local path.
     */
    public final boolean encryptAndZipDocument(MapFile mapFile) throws IOException {
        //密码不足16位时用x补齐
        StringBuilder encryptPassword = new StringBuilder(MapFileUtil.readPassword(mapFile));
        while (encryptPassword.length() < 16) {
            encryptPassword.append("x");
        }

        String extPath = FileManage.getEncryptTempPath() + System.currentTimeMillis();
        String subCache = MapFileUtil.getFileBasePath(mapFile);
        fileOpeManager.copyFileRecordingError(subCache, extPath);
        String filePath = subCache + "/encryptedPassword/encryptedPassword";
        File password = new File(extPath + "/" + "encryptedPassword");
        // The copied encryptedPassword folder, if present, is deleted and the single password file
        // from the source cache is copied into a folder at that path.
        if (password.exists() && password.isDirectory()) {
            FileManage.deleteDirectory(password);
            File destFolder = new File(password.getPath());
            FileManage.copyFileToDirectory(filePath, destFolder.getPath());
        }
        File pageFolder = new File(extPath + File.separator + "page");

        // Each page and mmpage file is encrypted whole. A null or empty result leaves that file as
        // plain data.
        File[] pageLiist = pageFolder.listFiles();
        if (pageLiist != null) {
            for (File page : pageLiist) {
                byte[] oldFomat = FileManage.readBytes(page);
                byte[] encryptMedia = OpenSSlUtil.aesEncrypt(encryptPassword.toString(), oldFomat);
                if (encryptMedia != null && encryptMedia.length > 0) {
                    fileOpeManager.checkAccess(page);
                    FileManage.writeBytes(page, encryptMedia);
                }
            }
        }

        File mmpageFolder = new File(extPath + File.separator + "mmpage");
        File[] mmpageLiist = mmpageFolder.listFiles();
        if (mmpageLiist != null) {
            for (File page : mmpageLiist) {
                byte[] oldFomat = FileManage.readBytes(page);
                byte[] encryptMedia = OpenSSlUtil.aesEncrypt(encryptPassword.toString(), oldFomat);
                if (encryptMedia != null && encryptMedia.length > 0) {
                    fileOpeManager.checkAccess(page);
                    FileManage.writeBytes(page, encryptMedia);
                }
            }
        }

        File mediaFile = new File(extPath + File.separator + "media");
        File[] mediaFileList = mediaFile.listFiles();
        //媒体文件超过800字节时只加密前800字节
        if (mediaFileList != null) {
            for (File media : mediaFileList) {
                byte[] oldFomat = FileManage.readBytes(media);
                byte[] encryptMedia;
                // A media file longer than 800 bytes is passed whole to aesEncryptRange with the
                // range 0 to 800; shorter files are encrypted whole. Any non-null result replaces
                // the file.
                if (oldFomat.length > 800) {
                    encryptMedia = OpenSSlUtil.aesEncryptRange(encryptPassword.toString(), oldFomat, 0, 800);
                } else {
                    encryptMedia = OpenSSlUtil.aesEncrypt(encryptPassword.toString(), oldFomat);
                }
                if (encryptMedia != null) {
                    FileManage.writeBytes(media, encryptMedia);
                }
            }
        }

        String maxZipFile = extPath + getContext().getString(R.string.zip);
        boolean ret = fileOpeManager.zipAndVerify(extPath, maxZipFile);
        if (ret) {
            File latestFile = new File(maxZipFile);
            String mxmxFile = extPath + getContext().getString(R.string.emmx);
            File mxmxFileObj = new File(mxmxFile);
            fileOpeManager.moveFile(latestFile, mxmxFileObj);
            String targetFile = mapFile.getFileLocalPath();
            fileOpeManager.copyFileRecordingError(mxmxFile, targetFile);
            return true;
        } else {
            return false;
        }
    }

    public String getViewModeName() {
        if (Objects.equals(docViewMode, "2")) {
            return "大纲模式";
        }
        return "思维导图";
    }

    /**
     * Writes every part of the document into the map file's cache folder and returns that folder,
     * or "" after the first fatal failure. The order matters. relsNode is replaced with an empty
     * node, and resID and mediaNameList are reset, so writing the pages rebuilds them. The media
     * path is set, which rewrites stored relation paths, before anything refers to media. Pages
     * are written before formats because saveFormats writes relsNode.
     */
    public final synchronized String saveContentToCache(MapFile mapFile) throws IOException {
        LogUtils.logInfo("CopyFile", "saveMindFileContent start");
        if (mapFile == null) {
            fileOpeManager.addErrorMessage("mindFile is null");
            return "";
        }

        mediaNameList.clear();
        resID = 1;
        relsNode = XmlNode.createNode(this.getContext().getString(R.string.Relationships_str));
        CloudFileSaveManager.getInstance().setSavePage(false);
        String baseCachePath = MapFileUtil.getFileBasePath(mapFile);
        // A missing cache folder is only recorded as an error. makeDirectory below may still
        // create the media folder, and the recorded error makes saveDocument return false.
        if (!new File(baseCachePath).exists()) {
            fileOpeManager.recordError("cache folder is not exist");
        }
        setMediaPath(baseCachePath + File.separator + "media" + File.separator);

        File mediaDir = new File(mediaPath);
        if (!fileOpeManager.makeDirectory(mediaDir)) {
            LiveDataBus.get().with("bus_key_exception").post(new Exception("创建缓存目录失败"));
            return "";
        }

        if (!writeKiwiPagesToCache(baseCachePath)) {
            LiveDataBus.get().with("bus_key_exception").post(new Exception("脑图内容kiwi保存失败"));
            return "";
        }

        clearPageCache(baseCachePath);

        if (!writeDocumentXml(baseCachePath)) {
            LiveDataBus.get().with("bus_key_exception").post(new Exception("文档配置保存失败"));
            return "";
        }

        // A theme failure is reported on the bus but does not stop the save, unlike the other
        // steps.
        if (!saveThemes(baseCachePath)) {
            LiveDataBus.get().with("bus_key_exception").post(new Exception("文档自定义样式保存失败"));
        }

        if (!saveFormats(baseCachePath)) {
            LiveDataBus.get().with("bus_key_exception").post(new Exception("文档Format保存失败"));
            return "";
        }

        // The kiwi schema file is copied from app assets into each saved folder, because
        // loadDocumentFiles reads pages with the schema file from the same folder.
        if (!FileManage.copyAssetFile(getContext(), "config" + File.separator + "mm.bkiwi", baseCachePath + "/mm.bkiwi")) {
            LiveDataBus.get().with("bus_key_exception").post(new Exception("文档mm.bkiwi保存失败"));
            return "";
        }
        LogUtils.logInfo("CopyFile", "saveMindFileContent end");
        return baseCachePath;

    }

    /**
     * Rewrites the kiwi pages and the rels folder only, without document.xml or themes. When
     * either the cache or the rels folder was missing and relsNode already has children, it is
     * replaced with an empty node before the pages are written.
     */
    synchronized public boolean saveRelations(MapFile mapFile) throws IOException {
        fileOpeManager.clearErrors();
        if (mapFile == null) {
            fileOpeManager.addErrorMessage("mindFile is null");
            return false;
        }

        CloudFileSaveManager.getInstance().setSavePage(false);

        String mediaCachePath = MapFileUtil.getFileBasePath(mapFile);
        boolean mediaFolderValid = new File(mediaCachePath).exists();
        if (!mediaFolderValid) {
            fileOpeManager.recordError("cache folder is not exist");
        }
        setMediaPath(mediaCachePath + File.separator + "media" + File.separator);

        File mediaDir = new File(mediaPath);
        if (!fileOpeManager.makeDirectory(mediaDir)) {
            return false;
        }

        String relsCachePath = mediaCachePath + File.separator + "rels";
        File relsDir = new File(relsCachePath);
        boolean relsFolderValid = relsDir.exists();
        if (!relsFolderValid) {
            fileOpeManager.recordError("rels folder is not exist");
        }

        if ((!mediaFolderValid || !relsFolderValid) && !relsNode.isLeaf()) {
            relsNode = XmlNode.createNode(this.getContext().getString(R.string.Relationships_str));
        }

        boolean writeSuccess = writeKiwiPagesToCache(mediaCachePath);
        if (!fileOpeManager.makeDirectory(relsDir)) {
            return false;
        }

        // With both folders present, only page_formats.xml is replaced, through a temp file moved
        // over it, and page_rels.xml is not rewritten. Otherwise saveFormats writes the whole rels
        // folder.
        if (mediaFolderValid && relsFolderValid) {
            File formatFile = new File(relsCachePath + File.separator + "page_formats.xml");
            if (formatFile.exists()) {
                File tempFn = new File(relsCachePath + File.separator + "temp_page_formats.xml");
                fileOpeManager.checkAccess(tempFn);
                if (fileOpeManager.createFileRecording(tempFn)) {
                    formatManager.saveFormats(tempFn);
                    fileOpeManager.checkAccess(formatFile);
                    writeSuccess = writeSuccess && fileOpeManager.moveFile(tempFn, formatFile);
                } else {
                    fileOpeManager.recordError("temp format file create fail");
                }
            } else {
                if (!fileOpeManager.createFileRecording(formatFile)) {
                    return false;
                }
                formatManager.saveFormats(formatFile);
            }
        } else {
            writeSuccess = writeSuccess && saveFormats(mediaCachePath);
        }

        return writeSuccess;
    }

    /**
     * Pages are written to mmpage_cache and the folder is moved over mmpage only after all
     * succeed, so a failure leaves the old mmpage in place. Any failure returns false at once, and
     * a kiwi error message is posted once and cleared. layoutMap is cleared first so it reflects
     * only this write.
     */
    public final synchronized boolean writeKiwiPagesToCache(String subCache) throws IOException {
        layoutMap.clear();
        canInsert = false;
        File mmPageCacheFile = new File(subCache + File.separator + "mmpage_cache");
        if (!fileOpeManager.makeDirectory(mmPageCacheFile)) {
            return false;
        }

        // 保存页面到kiwi文件
        for (int i = 0; i < pageList.size(); i++) {
            // Page 0 is written as page.bin and page i as page<i>.bin, matching the names in the
            // Pages property.
            String fileName = "page" + (i == 0 ? "" : i) + ".bin";
            File pageFile = new File(mmPageCacheFile.getAbsolutePath() + "/" + fileName);
            if (fileOpeManager.createFileRecording(pageFile)) {
                KWObject object = new KWObject();
                EDPage edPage = pageList.get(i);
                boolean isFullfreeLayoutPage = edPage.isFullfreeLayoutPage();
                // canInsert is true only while the page at activeIndex writes its children, so
                // only that page's layouts reach registerLayout. isFullfreeLayout is set from the
                // same page.
                if (activeIndex == i) {
                    canInsert = true;
                    isFullfreeLayout = isFullfreeLayoutPage;

                }
                edPage.writeChildrenToObject(EDDocument.this, object, 0);
                canInsert = false;
                boolean saveResult = EDDocumentKiwi.saveToKiwi(object, pageFile.getAbsolutePath());
                if (saveResult) {
                    LogUtils.logVerbose("------ save kiwi success");
                } else {
                    LogUtils.logVerbose("------ save kiwi fail");
                    fileOpeManager.addErrorMessage("save kiwi fail: " + kiwiErrorMessage);
                    if (!TextUtils.isEmpty(kiwiErrorMessage)) {
                        LiveDataBus.get().with("bus_key_doc_kiwi_error").post("saveKiwi-" + kiwiErrorMessage);
                    }
                    kiwiErrorMessage = "";
                    return false;
                }
            } else {
                return false;
            }
        }
        File mmpagex = new File(subCache + File.separator + "mmpage");
        fileOpeManager.checkAccess(mmpagex);
        fileOpeManager.moveFile(mmPageCacheFile, mmpagex);
        return true;
    }

    public FileOpeManager getFileOpeManager() {
        return fileOpeManager;
    }

    /**
     * mediaPath here is a name relative to the media folder; the parameter shadows the field, so
     * this.mediaPath is the folder. The id comes from the format manager's relation for the full
     * path, and relsMap gets "rId" + id for the same path. nextResId is called only to advance
     * resID, and its result is not used.
     */
    public int addMediaResource(String mediaPath) {
        int resourceId = formatManager.findOrAddRelation(this.mediaPath + mediaPath);
        if (!mediaNameList.contains(mediaPath)) {
            mediaNameList.add(mediaPath);
        }
        relsMap.put("rId" + resourceId, this.mediaPath + mediaPath);
        nextResId();
        return resourceId;
    }

    public FormatManager getFormatManager() {
        return formatManager;
    }

    /**
     * Probes upward from fmtID until the rId key is free. Example: with rId5 and rId6 taken, fmtID
     * 5 gives 7. Callers must use the returned id, since it can differ from the one they passed.
     */
    public int addRelation(String hyperlink, int fmtID) {
        String rId = "rId" + fmtID;
        // 检查 relsMap 中是否已包含 rId，如果存在冲突，则找到一个新的唯一 rId
        while (relsMap.containsKey(rId)) {
            fmtID++;
            rId = "rId" + fmtID;
        }
        // 添加新的 rId 和 hyperlink 到 relsMap
        relsMap.put(rId, hyperlink);
        // 返回最终的 fmtID
        return fmtID;
    }

    public CloudMapFileVO getMapFile() {
        return mapFile;
    }

    /**
     * page_rels.xml is written from relsNode and page_formats.xml from the format manager into
     * rels_cache, and the folder is then moved to rels. A page_rels.xml that cannot be created is
     * skipped, but a format file that cannot be created makes the method return false and leaves
     * rels as it was.
     */
    public final boolean saveFormats(String subCache) throws IOException {
        String pageBackupFolder = subCache + "/rels_cache/";
        File folder = new File(pageBackupFolder);
        if (!fileOpeManager.makeDirectory(folder)) return false;
        File pageFile = new File(pageBackupFolder + "page_rels.xml");
        if (fileOpeManager.createFileRecording(pageFile)) {
            relsNode.writeToFile(pageFile);
        }
        File formatFile = new File(pageBackupFolder + "page_formats.xml");

        if (fileOpeManager.createFileRecording(formatFile)) {
            formatManager.saveFormats(formatFile);
            File realPath = new File(subCache + "/rels");
            fileOpeManager.checkAccess(realPath);
            fileOpeManager.moveFile(folder, realPath);
            return true;
        }
        return false;
    }

    public EDMarkSheet getMarkSheetObject() {
        return markSheet;
    }

    public final boolean saveThemes(String subCache) throws IOException {
        // 确保目录存在
        File folder = new File(subCache);
        if (!fileOpeManager.makeDirectory(folder)) return false;

        // 创建临时XML文件
        File tempXmlFile = new File(subCache + "/theme_cache.xml");
        if (!fileOpeManager.createFileRecording(tempXmlFile)) {
            return false;
        }

        // 1. 创建 Theme Node Tree
        FileOutputStream os = new FileOutputStream(tempXmlFile);
        XmlSerializer xs = Xml.newSerializer();
        xs.setOutput(os, "utf-8");
        xs.startDocument("utf-8", null);

        XmlNode themes = XmlNode.createNode("Themes");

        // 2. 收集所有页面的主题并序列化
        List themeIds = new ArrayList();
        // Each distinct theme id is written once, from the first page that uses it, so pages
        // sharing a theme share one entry in theme.xml.
        for (int i = 0; i < pageList.size(); i++) {
            if (!themeIds.contains(pageList.get(i).getTheme().getThemeId())) {
                themeIds.add(pageList.get(i).getTheme().getThemeId());
                // 将整个主题对象写入XML
                EDTheme pageTheme = pageList.get(i).getTheme();
                pageTheme.writeToXml(themeManager, themes);
            }
        }

        xs.endDocument();
        xs.flush();
        os.close();

        // 3. 写入临时文件
        themes.writeToFile(tempXmlFile);

        // 4. 复制到最终位置
        File finalXmlFile = new File(folder.getAbsolutePath() + "/" + "theme" + ".xml");
        fileOpeManager.checkAccess(finalXmlFile);
        fileOpeManager.moveFile(tempXmlFile, finalXmlFile);
        return true;
    }



    public ShapeGenerator getShapeGenerator() {
        return shapeGenerator;
    }

    /** True while this is the document the app shows (DocManager's active one). */
    public boolean isActive() {
        return DocManager.getActiveDocument() == this;
    }

    /** True once every page of the document has been loaded. */
    public boolean isLoaded() {
        for (EDPage page : pageList) {
            if (!page.isLoaded()) return false;
        }
        return true;
    }

    /** Folder for short-lived files, ending with a separator. */
    public String getTempPath() {
        return getContext().getCacheDir().getPath() + java.io.File.separator;
    }

    /** The font table the document's text is set with. */
    public com.melnoro.edbean.FontManager getFontManager() {
        return com.melnoro.edbean.FontManager.getInstance();
    }
}
