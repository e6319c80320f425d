/*
 * Turns cached outline data, stored by id as a JSON string with a name and an image URL prefix,
 * into a mind-map page of the active document. importFile parses the JSON into MubuFileData and
 * adds a new page. It gives that page a theme loaded from an XML asset chosen by the theme name,
 * and sets up the root shape and a layout picked from the structure string. parseTopic then walks
 * the node tree depth-first, building a shape, connector, styled text, hyperlinks, note and done
 * mark for each node, and collects image references keyed by image key. Once the page is laid out,
 * the images are downloaded and attached to the shapes by their recorded ids. Progress and the
 * final result go to a listener that startImport must set before the import runs.
 */
package com.melnoro.mindmaster.biz.cloudfile.mubu;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.util.Xml;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMark;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDPP;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeManager;
import com.melnoro.edbean.importer.FileImporter;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.ednet.retrofit.model.cloudfile.MubuFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.MubuOriginData;
import com.melnoro.mindmaster.biz.multidl.DownloadImageData;
import com.melnoro.mindmaster.biz.multidl.MultiThreadDownloadManager;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

/**
 * Each instance holds the state of one import: the listener, the counters, the theme maps and the
 * collected images. Only the origin-data cache is shared between instances.
 */
public class MubuFileImporter extends FileImporter {

    /**
     * Cache of origin data keyed by origin id, shared by all importers. It is a plain HashMap,
     * entries stay until clearOriginDataCache runs, and importFile only reads it.
     */
    private static final Map<String, MubuOriginData> mubuOriginDataMap = new HashMap<>();

    /**
     * onProgress may be called many times per import; onFinished reaches a given listener at most
     * once, because notifyFinished clears the field after calling it.
     */
    public interface OnImporterListener {
        void onProgress(String message);

        void onFinished(boolean success);
    }

    public static void clearOriginDataCache() {
        mubuOriginDataMap.clear();
    }

    public static MubuOriginData getOriginData(String id) {
        return mubuOriginDataMap.get(id);
    }

    /**
     * A second put with the same id replaces the earlier data.
     */
    public static void cacheOriginData(String originId, MubuOriginData mubuOriginData) {
        mubuOriginDataMap.put(originId, mubuOriginData);
    }

    private MubuOriginData mubuOriginData;
    private EDDocument document;
    private OnImporterListener onImporterListener;
    private String m_mubuTheme;
    /**
     * Raised only in the download success callback and used as the numerator of the image progress
     * message.
     */
    private int imgLoadedCount = 0;
    /**
     * Starts at 1 because the root counts as the first topic; parseTopic increments before
     * reporting, so the first child is reported as number 2.
     */
    private int topicLoadedCount = 1;
    /**
     * Keyed by getImageKey(), so images sharing a key keep only the last entry. The download
     * callback looks entries up by that key to find their target shape.
     */
    private final Map<String, MubuFileData.MubuImageData> mubuImages = new ConcurrentHashMap<>();

    @Override
    public boolean importFile(String fileId) {
        // Without cached data for this id the import fails at once, before the document is
        // touched.
        MubuOriginData originData = getOriginData(fileId);
        this.mubuOriginData = originData;
        if (originData == null) {
            notifyFinished(false);
            return false;
        }

        // Blank JSON or an empty JSON object counts as nothing to import; mubuOriginData is the
        // same object as originData here.
        if (StringUtils.isBlank(originData.json) || "{}".equals(mubuOriginData.json)) {
            notifyFinished(false);
            return false;
        }

        notifyProgress("开始解析文件");

        // Drops images collected by an earlier import on this instance, so only this import's
        // images are downloaded.
        mubuImages.clear();

        // The import writes into the currently active document by adding a page to it; it does not
        // create a new document.
        document = DocManager.getActiveDocument();
        DocAider docAider = document.getDocAider();

        String jsonTxt = mubuOriginData.json;
        // The theme maps below must be filled before any lookup by theme name; the call does
        // nothing after the first import on this instance.
        initThemeMaps();
        MubuFileData mubuFileData = GsonParser.fromJson(jsonTxt, MubuFileData.class);
        if (null == mubuFileData) {
            notifyFinished(false);
            return false;
        }

        List<MubuFileData.MubuNodeData> children = mubuFileData.nodes;
        String structure = mubuFileData.structure;
        // A missing theme name falls back to DEFAULT_THEME, which every theme map has an entry
        // for.
        m_mubuTheme = mubuFileData.theme;
        if (StringUtils.isBlank(m_mubuTheme)) {
            m_mubuTheme = DEFAULT_THEME;
        }

        // The new page is appended to the document's page list before any shapes are created on
        // it.
        EDPage curPage = DocManager.createPage(document, null);

        document.getPageList().add(curPage);
        document.getDocAider().showActivePage(0);

        // Theme entries have the form hash_index. For "fresh" the split gives index "9"; an
        // unknown name, or an entry without an underscore, uses DEFAULT_THEME_IDX "7".
        String themeCfg = m_themeToHash.get(m_mubuTheme);
        String themeHex = "",themeMubuIdx;
        if (themeCfg!=null){
            String[] split = themeCfg.split("_");
            if (split.length > 1){
                themeHex = split[0];
                themeMubuIdx = split[1];
            }
            else{
                themeMubuIdx = DEFAULT_THEME_IDX;
            }
        }
        else {
            themeMubuIdx = DEFAULT_THEME_IDX;
        }

        // Becomes true only when the asset XML parsed and a theme with the computed id was found
        // in the theme manager.
        boolean themeParseCustom = false;
        InputStream open = null;
        try{
            EDThemeManager themeManager = document.getThemeManager();

            // Any failure in this block, including an unknown theme name or a missing asset, is
            // swallowed, and the fallback after the block runs instead.
            String path = m_mubuThemeAssetsFilePath.get(m_mubuTheme);
            XmlPullParser xmlParser = Xml.newPullParser();
            open = AppConfig.getApplication().getAssets().open(path);
            xmlParser.setInput(open, AppConfig.getApplication().getString(R.string.utf_8));
            // Registers the themes defined in the asset with the document's theme manager, so
            // findTheme below can look them up by id.
            themeManager.parseThemes(xmlParser);
            // Mubu themes are registered from MUBU_FIRST_THEME_ID upward, by their index suffix
            int themeId = MUBU_FIRST_THEME_ID+Integer.parseInt(themeMubuIdx);
            EDTheme theme = themeManager.findTheme(themeId);
            if (theme != null){
                curPage.setTheme(theme);
                themeParseCustom = true;
            }
            LogUtils.logInfo("ImportMubuLogger","幕布自定义主题解析成功，theme="+m_mubuTheme);
        }
        catch (Exception ignore){
        }
        finally {
            // The asset stream is closed whether or not parsing succeeded; a close error is
            // ignored.
            if (open != null) {
                try {
                    open.close();
                } catch (Exception ignore) {
                }
            }
        }

        // Fallback: the page keeps its current theme content but that theme takes the id computed
        // from the index, for example MUBU_FIRST_THEME_ID + 7 for the default.
        if (!themeParseCustom){
            curPage.getTheme().setId(MUBU_FIRST_THEME_ID+Integer.parseInt(themeMubuIdx));
        }
        // The main idea must exist before createRootShape, which fetches it through
        // page.getMainIdea().
        docAider.addMainIdea(docAider.getActivePage(), true);
        // Progress for the root topic, reported with the initial count of 1.
        notifyProgress("正在解析第" + topicLoadedCount + "个主题");
        EDMMShape rootShape = createRootShape(curPage);

        // Structure string to layout: "right" and "left" give right and left maps with connector
        // style 4 and width 1; "org" gives a bottom layout with style 4 only; anything else, null
        // included, gives OLyt_MapDown.
        if ("right".equals(structure)) {
            curPage.applyLayout(LayoutMode.OLyt_RightMap, false);
            rootShape.getBranchFormat().setConnStyle(4);
            rootShape.getBranchFormat().setWidth(1);
        } else if ("left".equals(structure)) {
            curPage.applyLayout(LayoutMode.OLyt_LeftMap, false);
            rootShape.getBranchFormat().setConnStyle(4);
            rootShape.getBranchFormat().setWidth(1);
        } else if ("org".equals(structure)) {
            curPage.applyLayout(LayoutMode.OLyt_Bottom, false);
            rootShape.getBranchFormat().setConnStyle(4);
        } else {
            curPage.applyLayout(LayoutMode.OLyt_MapDown, false);
        }
        // The root takes the page layout, and parseTopic reads page.getLayout3() again to style
        // every branch.
        rootShape.setLayout(curPage.getLayout3());
        // parseTopic catches its own errors, so failures here come from the node list itself, such
        // as a null list; they end the import as failed.
        try {
            if (children.size() > 0) {
                for (MubuFileData.MubuNodeData node : children) {
                    parseTopic(curPage, rootShape, node);
                }
            }
        } catch (Exception e) {
            notifyFinished(false);
            return false;
        }
        LogUtils.logInfo("ImportMubuLogger","parseTopic success");
        // Layout runs once after every shape exists and before any image is attached, so
        // downloaded images are placed into shapes that are already positioned.
        EDLayoutMindmap.relayoutPage(curPage);
        curPage.refreshLayout();

        // With no images the import finishes at once; otherwise the finish is reported from the
        // download manager's completion callback.
        if (mubuImages.size() > 0) {
            notifyProgress("正在下载图片资源，当前进度：0/" + mubuImages.size());

            Map<String, DownloadImageData> imgMap = new HashMap<>();

            for (MubuFileData.MubuImageData image : mubuImages.values()) {
                // Relative URIs get the origin prefix, so uri "/i/a.png" becomes prefix +
                // "/i/a.png", while one starting with "http" is used as is. The original size ow
                // and oh and the target width w go with each task.
                imgMap.put(image.getImageKey(), DownloadImageData.newBuilder()
                        .withKey(image.getImageKey())
                        .withUrl(image.uri.startsWith("http") ? image.uri : mubuOriginData.prefix + image.uri)
                        .withWidth(image.ow)
                        .withHeight(image.oh)
                        .withTargetWidth(image.w)
                        .build());
            }

            MultiThreadDownloadManager.create()
                    .setOnDownloadTaskListener(new MultiThreadDownloadManager.OnDownloadTaskListener() {

                        // For each downloaded image: raise the loaded count, find the image by its
                        // key to get the shape id recorded in parseTopic, load the file into that
                        // shape, then report "loaded/total".
                        @Override
                        public void onTaskSuccess(DownloadImageData data) {
                            imgLoadedCount++;
                            MubuFileData.MubuImageData image = (MubuFileData.MubuImageData) getMubuImages(MubuFileImporter.this).get(data.getKey());

                            setShapeImage(image.shapeId, data);
                            LogUtils.logInfo("ImportMubuLogger","DownloadImageData success key="+data.getKey());
                            notifyProgress("正在下载图片资源，当前进度：" + getImgLoadedCount(MubuFileImporter.this) + "/" + getMubuImages(MubuFileImporter.this).size());
                        }

                        @Override
                        public void onAllComplete(Map<String, DownloadImageData> datas) {
                            LogUtils.logInfo("ImportMubuLogger","MultiThreadDownloadManager onComplete" + datas.size());

                            notifyFinished(true);
                        }
                    })
                    .addTasks(imgMap)
                    .start();

        } else {
            notifyFinished(true);
        }
        // True means the page was built and any downloads were started; it can return before the
        // images finish, and the final result comes through onFinished.
        return true;
    }

    /**
     * Clearing the listener after the first call means later finish calls and progress messages
     * are dropped.
     */
    public final void notifyFinished(boolean success) {
        if (onImporterListener != null) {
            onImporterListener.onFinished(success);
            onImporterListener = null;
        }
    }

    /**
     * Progress is dropped when no listener is set, for example when importFile is called directly
     * or after the import has finished.
     */
    public final void notifyProgress(String string) {
        if (onImporterListener != null) {
            onImporterListener.onProgress(string);
        }
    }



    /**
     * Fallback theme name and its index; the index must stay a decimal string, since it is passed
     * to Integer.parseInt.
     */
    private static final String DEFAULT_THEME = "f1";
    private static final String DEFAULT_THEME_HASH = "f38fed3d9a103794982af64635b1b8f7a897bd50";
    private static final String DEFAULT_THEME_IDX = "7";

    /**
     * Every map is keyed by theme name. The text and tag color values are pairs split on "_":
     * buildNodeText uses the first color for main topics and the second for all other shapes.
     */
    private Map<String, String> m_themeToHash = new HashMap<>();
    private Map<String, String> m_themeCenterTextColor = new HashMap<>();
    private Map<String, String> m_mubuTextColor = new HashMap<>();
    private Map<String, String> m_mubuTagColor = new HashMap<>();
    private Map<String, String> m_mubuThemeAssetsFilePath = new HashMap<>();
    /**
     * Base theme id; a theme's index is added to it both when looking up the parsed theme and in
     * the fallback.
     */
    private static final int MUBU_FIRST_THEME_ID = 1332943381;

    /**
     * The guard checks only m_themeToHash, which is correct only because all five maps are filled
     * together in this one method.
     */
    public final void initThemeMaps(){
        if (!m_themeToHash.isEmpty()) return;

        m_themeCenterTextColor.put("colorless","#000000");
        m_themeCenterTextColor.put("printWhite","#ffffff");
        m_themeCenterTextColor.put("printBlack","#ffffff");
        m_themeCenterTextColor.put("default","#ffffff");
        m_themeCenterTextColor.put("classic","#ffffff");
        m_themeCenterTextColor.put("blueprint","#ffffff");
        m_themeCenterTextColor.put("f1","#ffffff");
        m_themeCenterTextColor.put("fresh","#ffffff");
        m_themeCenterTextColor.put("fruit","#ffffff");
        m_themeCenterTextColor.put("nature","#ffffff");
        m_themeCenterTextColor.put("vanilla","#ffffff");
        m_themeCenterTextColor.put("pro","#ffffff");
        m_themeCenterTextColor.put("rose","#ffffff");

        m_themeToHash.put("colorless","2c46c3a5255069630ddd0264ae277294c0c9fdd1_0");
        m_themeToHash.put("printWhite","736f8d3c9114358f606f2f0aa644a701b266cef3_1");
        m_themeToHash.put("printBlack","c7ea4444b4034f2cb89cd8e1ad7b69758b0a3a02_2");
        m_themeToHash.put("default","361d83d3738ac9849d87e12395b0d5c5e9dcbc5a_3");
        m_themeToHash.put("classic","6658d6d48db2a33d3cc1d33c1bed432336a357d9_4");
        m_themeToHash.put("blueprint","cd18ffaa793357daab7b218374286365a06eca77_5");
        m_themeToHash.put("f1",DEFAULT_THEME_HASH+"_"+DEFAULT_THEME_IDX);
        m_themeToHash.put("fresh","8022939d1a6fcb531a0e7a4b929dc727bc313f24_9");
        m_themeToHash.put("fruit","788f188f4c0d744c1658fcab556e35ae92088d27_10");
        m_themeToHash.put("nature","a9ea5aa52be61be02f48a9404f7a51cf5b92b7c4_11");
        m_themeToHash.put("vanilla","dcc7a99c67f190406d27a8df0994925a9412de28_12");
        m_themeToHash.put("pro","fe8f404a93da94ee346b5700e8772fd558c23d9d_6");
        m_themeToHash.put("rose","5a6a5e561a2f4c61ee20aaaa4faf0feca48c2842_13");

        m_mubuTextColor.put("colorless","#1d1d1f_#1d1d1f");
        m_mubuTextColor.put("printWhite","#1d1d1f_#1d1d1f");
        m_mubuTextColor.put("printBlack","#ffffff_#ffffff");
        m_mubuTextColor.put("default","#49494e_#f4f4f5");
        m_mubuTextColor.put("classic","#49494e_#49494e");
        m_mubuTextColor.put("blueprint","#75757d_#75757d");
        m_mubuTextColor.put("f1","#ffffff_#49494e");
        m_mubuTextColor.put("fresh","#63acf2_#49494e");
        m_mubuTextColor.put("fruit","#66666d_#66666d");
        m_mubuTextColor.put("nature","#505739_#6a5f57");
        m_mubuTextColor.put("vanilla","#3b2d18_#67584d");
        m_mubuTextColor.put("pro","#66666d_#66666d");
        m_mubuTextColor.put("rose","#2c2c2f_#2c2c2f");

        m_mubuTagColor.put("colorless","#606062_#606062");
        m_mubuTagColor.put("printWhite","#5d5d5f_#606062");
        m_mubuTagColor.put("printBlack","#c9c9ca_#c0c0c1");
        m_mubuTagColor.put("default","#78787d_#bcbdbf");
        m_mubuTagColor.put("classic","#7f7f83_#787a7f");
        m_mubuTagColor.put("blueprint","#9d9aa0_#9e9ea4");
        m_mubuTagColor.put("f1","#c4c4c2_#757579");
        m_mubuTagColor.put("fresh","#8bc2f5_#7f7f83");
        m_mubuTagColor.put("fruit","#949499_#949499");
        m_mubuTagColor.put("nature","#838970_#948a82");
        m_mubuTagColor.put("vanilla","#756c5d_#938878");
        m_mubuTagColor.put("pro","#949499_#8c8e95");
        m_mubuTagColor.put("rose","#6d6d6d_#696769");

        m_mubuThemeAssetsFilePath.put("colorless","config/mubuTheme/"+"colorless.xml");
        m_mubuThemeAssetsFilePath.put("printWhite","config/mubuTheme/"+"printWhite.xml");
        m_mubuThemeAssetsFilePath.put("printBlack","config/mubuTheme/"+"printBlack.xml");
        m_mubuThemeAssetsFilePath.put("default","config/mubuTheme/"+"default.xml");
        m_mubuThemeAssetsFilePath.put("classic","config/mubuTheme/"+"classic.xml");
        m_mubuThemeAssetsFilePath.put("blueprint","config/mubuTheme/"+"blueprint.xml");
        m_mubuThemeAssetsFilePath.put("f1","config/mubuTheme/"+"f1.xml");
        m_mubuThemeAssetsFilePath.put("fresh","config/mubuTheme/"+"fresh.xml");
        m_mubuThemeAssetsFilePath.put("fruit","config/mubuTheme/"+"fruit.xml");
        m_mubuThemeAssetsFilePath.put("nature","config/mubuTheme/"+"nature.xml");
        m_mubuThemeAssetsFilePath.put("vanilla","config/mubuTheme/"+"vanilla.xml");
        m_mubuThemeAssetsFilePath.put("pro","config/mubuTheme/"+"pro.xml");
        m_mubuThemeAssetsFilePath.put("rose","config/mubuTheme/"+"rose.xml");
    }

    /**
     * Skips images whose download produced no local path. Errors are swallowed, so one bad image
     * does not stop the other callbacks.
     */
    public final void setShapeImage(int shapeId, DownloadImageData imageData) {
        try {
            String localFilePath = imageData.getPath();
            if (!TextUtils.isEmpty(localFilePath)) {
                document.getDocAider().loadImageAtItem(localFilePath, shapeId, 2);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The listener must be set before importFile runs; otherwise the progress and finish calls
     * made during parsing reach no one.
     */
    public void startImport(String originalFileId, OnImporterListener listener) {
        this.onImporterListener = listener;
        importFile(originalFileId);
    }

    /**
     * Static accessors that expose instance state and actions through a plain static call; the
     * download callback above uses getMubuImages and getImgLoadedCount.
     */
    public static int getImgLoadedCount(MubuFileImporter importer) {
        return importer.imgLoadedCount;
    }

    public static int incrementImgLoadedCount(MubuFileImporter importer) {
        return ++importer.imgLoadedCount;
    }

    /**
     * Returns the raw map, so callers cast the values to MubuImageData themselves.
     */
    public static Map getMubuImages(MubuFileImporter importer) {
        return importer.mubuImages;
    }

    public static void applyImageToShape(MubuFileImporter importer, int shapeId, DownloadImageData imageData) {
        importer.setShapeImage(shapeId, imageData);
    }

    public static void reportProgress(MubuFileImporter importer, String message) {
        importer.notifyProgress(message);
    }
    public static void finishImport(MubuFileImporter importer, boolean success) {
        importer.notifyFinished(success);
    }

    /**
     * Notes keep only plain text: Html.fromHtml strips the formatting. Blank input, or HTML that
     * yields blank text, leaves the shape's note unchanged.
     */
    public final void setShapeNote(EDMMShape shape, String htmlText) {
        if (StringUtils.isBlank(htmlText))
            return;

        TextBlock noteTextBlock = new TextBlock(document.getContext());

        String plainText = Html.fromHtml(htmlText).toString();

        if (!StringUtils.isBlank(plainText)) {
            // The note is a single paragraph holding one text run with all of the converted text.
            EDPP paragraph = new EDPP();
            EDPP.EDTP piece = paragraph.addTextRun();
            piece.setText(plainText);
            piece.setMx(false);

            noteTextBlock.getParagraphList().add(paragraph);
            shape.getNote().setTextBlock(noteTextBlock);
        }
    }

    /**
     * Gives the main idea the origin name as its text and applies the page theme. It then sets the
     * default character to the theme's center text color, size 17 and italic, so these override
     * the theme's root text style.
     */
    public final EDMMShape createRootShape(EDPage page) {

        EDMMShape rootShape = page.getMainIdea();
        rootShape.getOrCreateText().getTextBlock().setPlainText(mubuOriginData.name);
        rootShape.invalidate();
        rootShape.getBranchFormat().setConnStyleFlagged(1, false);
        page.applyTheme(page.getTheme(), true);

        String color = m_themeCenterTextColor.get(m_mubuTheme);
        EDCharacter character = new EDCharacter();
        character.setForeColor(color);
        character.setFontSize(17.0F);
        character.setItalic(true);

        EDTextFormat format = new EDTextFormat();
        format.setDefaultChar(character);
        rootShape.applyTextFormat(format, 1048560);
        return rootShape;
    }

    /**
     * Builds the styled text for one node and appends each anchor's text and href pair to links,
     * which the caller turns into hyperlinks. It also writes the font size and text color into the
     * shape's default character.
     */
    public final Spannable buildNodeText(EDMMShape shape, List<Pair<String, String>> links, MubuFileData.MubuNodeData node) {

        SpannableStringBuilder builder = new SpannableStringBuilder();


        SpannableStringBuilder spanText = builder;

        EDTextFormat fmt = shape.getText().getTextBlock().getTextFormat();
        EDCharacter defaultChar = fmt.getDefaultChar();

        // Base size by shape type: 17 for the main idea, 15 for main topics, callouts and floating
        // topics, 13 otherwise.
        int defaultFontSize = 13;
        switch (shape.getType()) {
            case ID4_MainIdea:
                defaultFontSize = 17;
                break;
            case ID4_MainTopic:
            case ID4_Callout:
            case ID4_Floating:
                defaultFontSize = 15;
                break;
        }

        // A heading level replaces the base size with (6 - heading) * 4: level 1 gives 20, level 2
        // gives 16, level 3 gives 12.
        if (node.heading > 0) {
            defaultFontSize = (6 - node.heading) * 4;
            fmt.setMask(shape.getOrCreateText().getTextFormat().getMask() | 0x10);
        }
        defaultChar.setFontSize(defaultFontSize);

        String htmlText = node.text;
        // Blank text returns an empty string, but the font size has already been written into the
        // shape's format.
        if (StringUtils.isBlank(htmlText))
            return new SpannableString("");

        try {
            // The node text can be a fragment with several top-level elements, and XML parsing
            // needs a single root, so it is wrapped in one. Input that is not well-formed XML
            // throws here and goes to the fallback in the catch.
            String inputHtml = "<html>" + htmlText + "</html>";
            InputStream inputStream = new ByteArrayInputStream(inputHtml.getBytes(StandardCharsets.UTF_8));
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = docBuilder.parse(inputStream);

            NodeList link = document.getElementsByTagName("a");
            int linkLength = link.getLength();

            List<String> replaceWords = new ArrayList<>();
            if (linkLength > 0) {

                for (int i = 0; i < linkLength; i++) {

                    try {
                        Node linkNode = link.item(i);
                        if (linkNode == null)
                            continue;
                        NamedNodeMap attributes = linkNode.getAttributes();

                        // An anchor without an href or class attribute throws here; the inner
                        // catch skips only that link.
                        String hrefValue = attributes.getNamedItem("href").getNodeValue();
                        String classValue = attributes.getNamedItem("class").getNodeValue();

                        String hyperlinkText;
                        try {
                            hyperlinkText = linkNode.getTextContent();
                        } catch (Exception ignore) {
                            continue;
                        }
                        try {
                            // Each link is recorded as its text and href pair in links, for
                            // parseTopic to turn into a hyperlink.
                            String replace = "<span class=\"" + classValue + "\">" + hyperlinkText + "</span>";
                            replaceWords.add(replace);
                            links.add(new Pair<>(hyperlinkText, hrefValue));
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignore) {
                    }
                }

            }

            // Only text inside span elements is kept in the styled path; text outside spans is not
            // appended.
            NodeList spans = document.getElementsByTagName("span");

            // Base color comes from the theme's text color pair, for example "nature" gives
            // "#505739" for a main topic and "#6a5f57" otherwise. A node color replaces it unless
            // it is blank or "#333333".
            String currentThemeTextRgba = m_mubuTextColor.containsKey(m_mubuTheme) ? m_mubuTextColor.get(m_mubuTheme) : m_mubuTextColor.get(DEFAULT_THEME);
            String[] split1 = currentThemeTextRgba.split("_");
            String rgba = split1[1];

            if (shape.getType() == ID_Schema4.ID4_MainTopic)
                rgba = split1[0];

            if (!StringUtils.isBlank(node.color) && !node.color.equals("#333333"))
                rgba = node.color;

            // The chosen color also becomes the shape's default text color, not only the color of
            // these spans.
            defaultChar.setForeColor(rgba);

            // Without spans the whole HTML goes through Html.fromHtml and is colored with the base
            // color.
            if (spans.getLength() <= 0) {
                spanText.append(Html.fromHtml(htmlText));
                spanText.setSpan(new ForegroundColorSpan(ColorUtil.parseColorString(rgba)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String bgRgba = "";
                if (!StringUtils.isBlank(bgRgba)) {
                    spanText.setSpan(new BackgroundColorSpan(ColorUtil.parseColorString(bgRgba)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {

                for (int i = 0; i < spans.getLength(); i++) {

                    // Spans are appended one after another, and each span's style covers only the
                    // range its own text occupies.
                    Node item = spans.item(i);
                    Node cls = item.getAttributes().getNamedItem("class");

                    String str = item.getTextContent();
                    if (StringUtils.isBlank(str))
                        continue;


                    int start = spanText.length();
                    spanText.append(str);
                    int end = spanText.length();

                    // canApply is set once a class gives the span its own text color
                    String stringColor = "";
                    boolean canApply = false;
                    boolean italic = false;
                    boolean bold = false;
                    String highlightColor = "";

                    if (cls != null) {
                        String clsValue;
                        if (cls.getNodeValue() == null)
                            clsValue = "";
                        else
                            clsValue = cls.getNodeValue();

                        // Class names are matched by substring, so a class value such as "bold
                        // italic underline" turns on all three styles.
                        if (clsValue.contains("bold")) {
                            bold = true;
                        }
                        if (clsValue.contains("italic")) {
                            italic = true;
                        }

                        // Typeface.BOLD is 1 and ITALIC is 2, so a span with both classes gets a
                        // single StyleSpan of 3, which is bold italic.
                        int mask = 0x0;
                        if (bold)
                            mask |= Typeface.BOLD;
                        if (italic)
                            mask |= Typeface.ITALIC;

                        if (mask > 0)
                            spanText.setSpan(new StyleSpan(mask), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (clsValue.contains("underline")) {
                            spanText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (clsValue.contains("strikethrough")) {
                            spanText.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Only the first matching color class in this chain applies. codespan also
                        // sets a grey background, and a tag takes its color from the theme's tag
                        // color pair, with the same main-topic rule as the text color.
                        if (clsValue.contains("text-color-red")) {
                            stringColor = "#dc2d1e";
                            canApply = true;
                        } else if (clsValue.contains("text-color-yellow")) {
                            stringColor = "#ffaf38";
                            canApply = true;
                        } else if (clsValue.contains("text-color-green")) {
                            stringColor = "#75c940";
                            canApply = true;
                        } else if (clsValue.contains("text-color-blue")) {
                            stringColor = "#3da8f5";
                            canApply = true;
                        } else if (clsValue.contains("text-color-purple")) {
                            stringColor = "#797ec9";
                            canApply = true;
                        } else if (clsValue.contains("codespan")) {
                            stringColor = "#bc4e3a";
                            canApply = true;
                            highlightColor = "#ebebec";
                        } else if (clsValue.contains("tag")) {
                            String tagColor = m_mubuTagColor.containsKey(m_mubuTheme) ? m_mubuTagColor.get(m_mubuTheme) : m_mubuTagColor.get(DEFAULT_THEME);
                            String[] split = tagColor.split("_");
                            stringColor = split[1];
                            if (shape.getType() == ID_Schema4.ID4_MainTopic)
                                stringColor = split[0];
                            canApply = true;
                        }


                        // Checked on its own after the chain, so a yellow highlight replaces the
                        // codespan background on the same span.
                        if (clsValue.contains("highlight-yellow")) {
                            highlightColor = "#ffff00";
                        }
                    }

                    // A span uses its class color when one was set and falls back to the node's
                    // base color otherwise.
                    int curRgba = ColorUtil.parseColorString(canApply ? stringColor : rgba);
                    spanText.setSpan(new ForegroundColorSpan(curRgba), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!StringUtils.isBlank(highlightColor)) {
                        spanText.setSpan(new BackgroundColorSpan(ColorUtil.parseColorString(highlightColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            boolean idx = true;
            // The true flag makes the size count in density-independent pixels; the span covers
            // the whole built text.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(defaultFontSize, idx);
            spanText.setSpan(span, 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            spanText.clear();
            spanText.append(Html.fromHtml(htmlText));
        }
        return spanText;
    }

    /**
     * Depth-first: each node becomes a shape under its parent, and its children are handled right
     * after it. The count is raised and progress reported for every node visited, including nodes
     * that end up skipped.
     */
    public final void parseTopic(EDPage page, EDMMShape parentShape, MubuFileData.MubuNodeData node) {
        try {
            topicLoadedCount++;

            notifyProgress("正在解析第" + topicLoadedCount + "个主题");

            String topicText = node.text;
            LogUtils.logInfo("ImportMubuLogger","parseTopic topicText="+topicText);
            String note = node.note;

            String finishTag = node.id;
            List<MubuFileData.MubuImageData> images = node.images;

            // A node is kept when it has text, an id or images. When it is not kept, its children
            // are not visited either.
            if (!StringUtils.isBlank(topicText) || !StringUtils.isBlank(finishTag) || images.size() > 0) {

                // Direct children of the main idea become main topics; every deeper level becomes
                // a subtopic.
                ID_Schema4 objType = parentShape.getType() == ID_Schema4.ID4_MainIdea ? ID_Schema4.ID4_MainTopic : ID_Schema4.ID4_SubTopic;
                EDMMShape subShape = page.createObject(objType).asMMShape();
                subShape.applyDefaultBounds(true);

                // Org layout gives each branch a right-tree layout with connector style 4; right
                // and left maps get style 4 and width 1 to match the root.
                LayoutMode branchLayout = page.getLayout3();
                if (branchLayout == LayoutMode.OLyt_Bottom) {
                    subShape.setLayoutMode(LayoutMode.OLyt_RightTree, true);
                    subShape.getBranchFormat().setConnStyle(4);
                } else if (branchLayout == LayoutMode.OLyt_RightMap || branchLayout == LayoutMode.OLyt_LeftMap) {
                    subShape.getBranchFormat().setConnStyle(4);
                    subShape.getBranchFormat().setWidth(1);
                }

                // The child is linked to its parent and inserted last (index -1) before being
                // placed on the page.
                subShape.setSuperID(parentShape.getObjectId());
                parentShape.insertSubShape(subShape, -1, true);
                page.placeItemInPage(subShape);

                // The connector's id is stored on the child through setToSuperID, and its super id
                // is the parent. The parent's style is copied only after these links are set.
                EDObject object = page.createObjectInPage(ID_Schema4.ID4_MMConnector, false);
                EDMMConnector connector = object.asMMConnector();

                page.placeItemInPage(connector);
                subShape.setToSuperID(connector.getObjectId());

                connector.setSuperID(parentShape.getObjectId());
                subShape.applyStyleFrom(parentShape, false);

                // Finished nodes get a done-task symbol mark attached as a child of the shape.
                if (node.finish) {
                    EDObject pTagObj = page.createObject(ID_Schema4.ID4_Mark);
                    EDMark mark = pTagObj.asMark();
                    subShape.addChild(pTagObj, true);
                    mark.bindMarkData("symbol", "donetask");
                    mark.applyToShape(subShape, false, false);
                }

                List<Pair<String, String>> links = new ArrayList<>();

                // The shape gets a new text object before buildNodeText runs, so the font size and
                // color it writes land in this text's format.
                EDText text = new EDText(subShape.getText().getContext(), subShape);
                subShape.setText(text);

                Spannable spannable = buildNodeText(subShape, links, node);
                text.getTextBlock().setSpannableText(new SpannableString(spannable),document.getMediaPath(), 0, document, null);
                text.relayout();
                subShape.refreshContentLayout();

                // Each link becomes a hyperlink of type 3, with the link text as its description
                // and the href as both its address and its relative address.
                if (links.size() > 0) {
                    EDHyperlinkSheet sheet = new EDHyperlinkSheet();
                    for (Pair<String, String> linkPair : links) {
                        EDHyperlink link = sheet.addNewLink();
                        link.setType(3);

                        link.setDescription(linkPair.first);

                        link.setAddress(linkPair.second);
                        link.setRelaAddress(linkPair.second);
                        LogUtils.logInfo("ImportMubuLogger","link address="+link.getAddress()+"; desc="+link.getDescription());

                    }
                    subShape.getHyperlinkSheets().copyFrom(sheet);
                }

                setShapeNote(subShape, note);

                // Each image records the new shape's id, which the download callback uses to load
                // the image into this shape.
                if (node.images != null) {
                    for (MubuFileData.MubuImageData imageData : images) {
                        imageData.shapeId = subShape.getObjectId();
                        mubuImages.put(imageData.getImageKey(), imageData);
                    }
                }
                subShape.invalidate();

                // Children are handled only after this shape is fully built and linked, so it can
                // serve as their parent.
                List<MubuFileData.MubuNodeData> children = node.children;
                if (children != null) {
                    if (children.size() > 0) {
                        for (MubuFileData.MubuNodeData sNode : node.children) {
                            parseTopic(page, subShape, sNode);
                        }
                    }
                }
            }
        } catch (Exception ignore) {

        }

    }


}
