/*
 * Converts the content.json of an unpacked mind-map archive into pages of the active document.
 * parseContentFile streams the top-level array and creates one page per sheet, then passes the
 * sheet's root topic to createTopic. createTopic recurses through attached, detached, callout and
 * summary children via addChildren, building shapes, branch connectors, boundaries, images, marks,
 * notes and links. resolveStyle layers theme defaults, level, class and per-topic properties
 * before applyConnector, applyTopicShapeStyle and applyTopicTextStyle read them. Per-sheet state
 * (id map, pending offsets, boundary titles, branch colours) is filled during the recursion, used
 * once the tree exists, then cleared. Links between topics on different sheets are resolved only
 * after every sheet has been read.
 */
package com.melnoro.edbean.importer;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDCallout;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDLineFormat;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMark;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDAttachment;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDPathSegCurveTo;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.text.EDBullet;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDPP;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XMind Zen格式导入
 */
public class XMindZenImporter extends FileImporter {
    private static final String TAG = "XMindZenImporter";
    private String m_filePath;
    /**
     * Folder that holds the unpacked archive, set by importFile. content.json, embedded images and
     * attached resources are all resolved relative to it, and isWithin uses it as the base that
     * every resolved path must stay inside.
     */
    private String m_importTmpPath;
    private MapFile mapFile;
    /**
     * Active document captured in importFile; each sheet's page is appended to its page list, and
     * its context supplies screen size, strings and line formats.
     */
    private EDDocument document;
    /**
     * Page currently being filled. Every helper creates and looks up objects in this page, so
     * helpers only give meaningful results while the sheet loop is running. The catch block also
     * reads it to tell whether any sheet was reached before parsing failed.
     */
    private EDPage page;
    /**
     * Theme JSON from the most recent sheet that carried one. It is not cleared between sheets, so
     * a sheet without a theme reuses the previous one. When it is still null or empty,
     * defaultStyleFor replaces it with the built-in defaultTheme() and keeps that for the rest of
     * the import.
     */
    private JSONObject m_defaultTheme;
    /**
     * Id carried by the built-in theme from defaultTheme(). When the active theme has this id,
     * defaultStyleFor adds fallback fill, text and line colours for properties the theme leaves
     * out.
     */
    private static final String DEFAULT_THEME_ID = "6518e97a4149b5f96691ab3b5d";

    /**
     * Every JSON object that has an "id", keyed by that id, filled by indexObjects. Unlike the s_
     * maps it is never cleared between sheets.
     */
    private Map<String, JSONObject> m_ObjectMap;
    /**
     * Maps a source id from the JSON to the created object's id, stored as a string. It covers
     * topics and boundaries of the current sheet only. connectRelationships reads it to find
     * relationship ends, and a copy is kept per page in page_obj_map before it is cleared.
     */
    private Map<String, String> s_mapId;
    /**
     * Maps the topicId of a summary to the object id of the summary boundary created for it.
     * parseBoundaries fills it before addChildren creates the summary topics, so createTopic can
     * nest each summary topic inside its summary.
     */
    private Map<String, String> s_mapSumTopicId;
    /**
     * Floating topic object id to its stored position, which is an offset from half the screen
     * size. applyOffsetMap applies it after the whole tree exists.
     */
    private SparseArray<PointF> s_mapFloatOffset;
    /**
     * Callout object id to its stored position, which is an offset from the centre of the shape
     * that owns the callout; applied after the tree exists.
     */
    private SparseArray<PointF> s_mapCalloutOffset;
    private static final int DefRelaAgl = 15;   //弧线的弯曲角度为15度
    private static final float DefRelaRate = (float) 0.26;

    /**
     * Branch colour handed down to connectors whose parent has no connector of its own.
     * applyConnector sets it from the root topic's line-color, and each step of the multi-colour
     * cycle overwrites it. It is reset after each sheet.
     */
    private String m_topShapeConnColor;
    /**
     * Cursor into the circular MultiColors list built by applyMapStyle. applyConnector advances it
     * once for every branch that leaves the central topic, so branch colours repeat in order.
     */
    private MultiColors m_multi_colors;
    /**
     * First node of the circular colour list. applyConnector only checks that it exists and has a
     * non-blank colour before cycling through m_multi_colors.
     */
    private MultiColors m_multi_colors_head;
    /**
     * Colour last taken from the multi-colour cycle. Subtopics are created before the next main
     * topic advances the cycle, so they reuse their main topic's colour as border colour in
     * applyTopicShapeStyle.
     */
    private String m_multi_color;
    /**
     * Sheet background colour, kept only when it is not "none". applyTopicTextStyle uses it to
     * choose dark or light text when a topic has no usable fill.
     */
    private String background_color;
    /**
     * Value of the map's line-tapered property. When it equals "tapered", applyConnector adjusts
     * the branches that leave the central topic.
     */
    private String m_line_tapered;

    /**
     * cjk-font-family from the map style. Once set, resolveStyle writes it over fo:font-family for
     * every object, and it is not reset between sheets.
     */
    private String m_font_family;

    /**
     * Root topic JSON of the sheet being read, assigned just before indexing.
     */
    private JSONObject m_rootTopic;
    /**
     * For each finished page, a copy of that page's source-id to object-id map. The cross-page
     * link pass after the sheet loop looks up link ends here.
     */
    private Map<EDPage, Map<String, String>> page_obj_map;
    /**
     * Source topic id to target topic id for internal links, collected by addHyperlink across all
     * sheets and resolved only after the last sheet.
     */
    private Map<String, String> topicHref;


    /**
     * Boundary id to the callout that shows the boundary's title, filled by createBoundary. Once
     * the root topic tree exists, the sheet loop attaches these callouts to boundaries and then
     * clears the map.
     */
    private SparseArray<EDCallout> boundaryTitle;
    /**
     * Half-turn constant; it is compared with atan2 results and added or subtracted to point a
     * control point back the opposite way.
     */
    private static final double M_PI = 3.14159265358979323846;
    /**
     * The three marker prefixes below are all stripped and mapped to the same symbol mark group in
     * addMarkers.
     */
    private static final String MarkSymbol = "symbol-";
    private static final String MarkC_Simbol = "c_simbol-";
    private static final String MarkC_Symbol = "c_symbol_";
    private static final String DEFAULT_MAINTOPIC_FILL = "#E8E8E8";
    private static final String DEFAULT_BLACK = "#333333";
    /**
     * Singly linked colour node. applyMapStyle closes a chain of these into a ring, so following
     * next from any node cycles through the multi-line colours forever.
     */
    public class MultiColors {
        String color;
        MultiColors next;

        public MultiColors() {
        };

        public MultiColors(String color, MultiColors next) {
            this.color = color;
            this.next = next;
        }

        public String getColor() {
            return color;
        }

        public MultiColors getNext() {
            return next;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setNext(MultiColors next) {
            this.next = next;
        }
    }

    /**
     * Allocates the per-import maps only; nothing is read until importFile supplies the folder of
     * the unpacked archive.
     */
    public XMindZenImporter(String filePath) {
        this.m_filePath = filePath;
        m_ObjectMap = new HashMap<>();
        s_mapId = new HashMap<>();
        s_mapSumTopicId = new HashMap<>();
        s_mapFloatOffset = new SparseArray<>();
        s_mapCalloutOffset = new SparseArray<>();
        page_obj_map = new HashMap<>();
        topicHref = new HashMap<>();
        boundaryTitle = new SparseArray<>();
    }

    /**
     * Entry point. tmpPath must be the folder the archive was unpacked into. An active document
     * must exist, because its map file and page list are used throughout. Returns
     * parseContentFile's result for tmpPath/content.json.
     */
    @Override
    public boolean importFile(String tmpPath) {
        m_importTmpPath = tmpPath;
        document = DocManager.getActiveDocument();
        mapFile = document.getMapFile();
        return parseContentFile(m_importTmpPath + "/content.json");

    }


    /**
     * 解析content
     */
    public final boolean parseContentFile(String contentPath) {
        // A blank path or a missing file returns false before any page is created, so the document
        // is left unchanged.
        if (StringUtils.isBlank(contentPath)) {
            return false;
        }
        File mindmapFile = new File(contentPath);
        if (!mindmapFile.exists()) {
            return false;
        }

        // All four readers are closed by try-with-resources even when parsing throws. JSONReader
        // reads the top-level array one element at a time, so only one sheet object is built in
        // memory at a time.
        try (FileInputStream stream = new FileInputStream(mindmapFile);
             InputStreamReader inputStreamReader = new InputStreamReader(stream);
             BufferedReader reader = new BufferedReader(inputStreamReader);
             JSONReader jsonReader = new JSONReader(reader)) {

            // Raw list of boundary ids handed to the root topic as its enclosing boundaries; it is
            // empty for the root and is cleared before and after each sheet.
            List topics = new ArrayList();
            // The file must start with a JSON array; anything else throws JSONException, which the
            // catch below turns into a false result.
            jsonReader.startArray();
            while (jsonReader.hasNext()) {
                Object element = jsonReader.readObject();
                // Array elements that are not objects produce no page.
                if (!(element instanceof JSONObject)) {
                    // 跳过非对象元素
                    continue;
                }
                JSONObject mapObj = (JSONObject) element;
                // The page is created and appended before the rootTopic check, so a sheet without
                // a root topic still yields an empty themed page. That page gets no entry in
                // page_obj_map, so the cross-page pass skips it.
                this.page = DocManager.createPage(document, null);
                document.getPageList().add(page);
                // A sheet theme replaces the remembered one; otherwise the previous sheet's theme
                // stays in effect.
                if (mapObj.containsKey("theme")) {
                    m_defaultTheme = mapObj.getJSONObject("theme");
                }


                //设置默认主题
                EDTheme theme = document.getThemeManager().findTheme(88);
                if (theme != null) {
                    page.applyTheme(theme, false);
                }

                // Skipping here also skips the per-sheet cleanup, which leaves nothing behind
                // because no per-sheet state has been recorded yet.
                if (!mapObj.containsKey("rootTopic")) {
                    continue;
                }

                //读工作表
                if (mapObj.containsKey("title")) {
                    page.setName(mapObj.getString("title"));
                }

                //读取style， 更换背景色
                applyMapStyle(mapObj);

                JSONObject topicObject = mapObj.getJSONObject("rootTopic");
                m_rootTopic = topicObject;
                topicObject.getString("title");
                //索引所有的id和对象
                indexObjects(topicObject, 1);

                // 创建中心主题
                topics.clear();
                // A null parent makes this the main idea. The arguments mean: no side, no
                // boundary, line width -1 (unknown), not a tree, no callout owner, not floating,
                // insertion index 0, not a summary topic.
                createTopic(topicObject, null, topics, 0, 0, -1, false,
                        null, false, 0, false);

                // Boundary title callouts are attached only to boundaries whose shape-id list is
                // still empty once the whole tree has been built. Each such callout becomes a
                // sub-shape of the boundary and takes the boundary as both its super and its from
                // object.
                for (int i = 0; i < boundaryTitle.size(); i++) {
                    EDBoundary boundaryAt = page.getBoundaryAt(boundaryTitle.keyAt(i));
                    if (boundaryAt != null &&
                            boundaryAt.getShapeIds().size() == 0) {
                        EDCallout callout = boundaryTitle.valueAt(i);

                        boundaryAt.insertSubShape(callout, -1, false);
                        callout.setSuperID(boundaryTitle.keyAt(i));
                        callout.setFromID(boundaryTitle.keyAt(i));

                        EDMMShape ownerShape = boundaryAt.findAncestorMMShape(false);
                        // The callout is laid out against the owning topic, then its centre is
                        // moved to the midpoint of the boundary's right edge, then it is laid out
                        // against the boundary itself.
                        callout.layoutAgainst(ownerShape, true);
                        float right = boundaryAt.getOutline().right;
                        float centerY = boundaryAt.getOutline().centerY();
                        callout.moveCenterTo(new PointF(right, centerY));

                        callout.layoutAgainst(boundaryAt, true);
                        Vector vec = new Vector<>();
                        // The owner's boundaries are collected in order. If this boundary is
                        // neither the first nor the last in that list, the callout is also added
                        // to the next boundary in the list and takes that boundary's id.
                        ownerShape.collectBoundaries(vec);
                        int indexOf = vec.indexOf(boundaryAt);
                        if (indexOf > 0 && indexOf < vec.size() - 1) {
                            EDBoundary boundary = (EDBoundary) vec.elementAt(indexOf + 1);
                            boundary.addShapeId(callout);
                            callout.setBoundaryID(boundary.getId());
                        }
                        callout.refreshContentLayout();

                        page.placeItemInPage(callout);
                    }
                }
                // Offsets are applied only now, because floating positions use the screen centre
                // and callout positions use their owner's centre, and both need every shape
                // created and placed.
                applyPendingOffsets();
                page.setModified(false);
                page.refreshShapes();
                // The page is relaid out before relationships are connected, so relationship
                // endpoints and control points are computed from final topic positions.
                EDLayoutMindmap.relayoutPage(page);
                // 建立外部连接线
                if (mapObj.containsKey("relationships") &&
                        (mapObj.get("relationships") instanceof JSONArray)) {
                    connectRelationships(mapObj.getJSONArray("relationships"));
                }
                // A fishbone main idea forces the page-level fishbone layout, whichever fishbone
                // direction its own structure class named.
                if (page.getMainIdea() != null &&
                        page.getMainIdea().isFishbone()) {
                    page.setLayout(LayoutMode.OLyt_FishLeft);
                }
                page.refreshPageBounds();
                // A copy is stored because s_mapId is cleared just below, while cross-page links
                // still need this page's id mapping after every sheet has been read.
                page_obj_map.put(page, new HashMap<>(s_mapId));
                // Resets all per-sheet state so the next sheet starts clean. m_defaultTheme,
                // m_font_family, m_ObjectMap, topicHref and page_obj_map deliberately survive
                // across sheets.
                topics.clear();
                s_mapSumTopicId.clear();
                s_mapId.clear();
                s_mapFloatOffset.clear();
                s_mapCalloutOffset.clear();
                boundaryTitle.clear();
                m_topShapeConnColor = "";
                m_multi_colors = null;
                m_multi_colors_head = null;
                m_multi_color = null;
                background_color = "";
                m_line_tapered = "";
            }
            jsonReader.endArray();

            List pageList = document.getPageList();
            // Resolves each recorded internal link by scanning every page that has an id map. The
            // source and target may sit on different pages, and if an id appears on several pages
            // the last page scanned wins.
            for (Map.Entry<String, String> entry : topicHref.entrySet()) {
                EDMMShape beginTopic = null;
                EDMMShape endTopic = null;
                EDObject endPage = null;
                int index = 0;
                for (int i = 0; i < pageList.size(); i++) {
                    if (!page_obj_map.containsKey(pageList.get(i))) {
                        continue;
                    }
                    Map<String, String> smap = page_obj_map.get(pageList.get(i));
                    if (smap != null) {
                        if (smap.containsKey(entry.getKey())) {
                            // Example: topicHref holds {A→B}, page 1 maps A to "12" and page 2
                            // maps B to "40". beginTopic becomes shape 12 of page 1, endTopic
                            // becomes shape 40 of page 2, and endPage becomes page 2.
                            index = StringUtils.parseIntSafe(smap.get(entry.getKey()));
                            if (((EDPage) pageList.get(i)).getShapeById(index) != null) {
                                beginTopic = ((EDPage) pageList.get(i)).getShapeById(index);
                            }
                        }
                        if (smap.containsKey(entry.getValue())) {
                            index = StringUtils.parseIntSafe(smap.get(entry.getValue()));
                            if (((EDPage) pageList.get(i)).getShapeById(index) != null) {
                                endTopic = ((EDPage) pageList.get(i)).getShapeById(index);
                                endPage = (EDPage) pageList.get(i);
                            }
                        }
                    }
                }
                // The link is added only when both ends are found. Its sub-address is the target
                // page id and the target object id joined by "?", and its description is the
                // target topic's plain text when that text is non-empty.
                if (beginTopic != null && endTopic != null) {
                    EDHyperlink link = new EDHyperlink();
                    link.setType(1);
                    link.setSubAddress(endPage.getId() + "?" + endTopic.getObjectId());
                    String title = endTopic.getOrCreateText().getTextBlock().getPlainText();
                    if (!TextUtils.isEmpty(title)) {
                        link.setDescription(title);
                    }
                    beginTopic.getHyperlinkSheets().addLink(link);
                    beginTopic.refreshContentLayout();
                }
            }
            document.getDocAider().requestViewRefresh();
            document.getDocAider().notifyRedraw();

        } catch (IOException | JSONException exception) {

            String localizedMessage = exception.getMessage();
            // A syntax error while page is still null means the content failed to parse before any
            // sheet was read, so the importer flags the file as possibly encrypted.
            if (!TextUtils.isEmpty(localizedMessage) && localizedMessage.contains("syntax error")) {
                if (page == null) {
                    //有可能加密
                    isEncrypt = true;
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Walks the topic tree depth-first. It records each id in m_ObjectMap and stamps attached and
     * detached children with a "level" key naming their depth. Example: root at level 1 gives main
     * topics "level2" and their children "level3". Summary topics are walked at level 0 without a
     * stamp, so their own children get "level1". Callouts are not visited.
     */
    public final void indexObjects(JSONObject topicObject, int level) {
        if (topicObject == null) {
            return;
        }

        if (topicObject.containsKey("id")) {
            m_ObjectMap.put(topicObject.getString("id"), topicObject);
        }

        if (topicObject.containsKey("children")) {
            JSONObject childrenObject = topicObject.getJSONObject("children");
            if (childrenObject.containsKey("attached") &&
                    (childrenObject.get("attached") instanceof JSONArray)) {
                JSONArray attachedArray = childrenObject.getJSONArray("attached");
                for (int i = 0; i < attachedArray.size(); i++) {
                    JSONObject object = attachedArray.getJSONObject(i);
                    indexObjects(object, level + 1);
                    // The level is stored as a string key such as "level2", because resolveStyle
                    // looks that exact name up in the theme.
                    object.put("level", "level" + (level + 1));
                }
            }

            if (childrenObject.containsKey("summary") &&
                    (childrenObject.get("summary") instanceof JSONArray)) {
                JSONArray summaryArray = childrenObject.getJSONArray("summary");
                for (int i = 0; i < summaryArray.size(); i++) {
                    JSONObject object = summaryArray.getJSONObject(i);
                    indexObjects(object, 0);
                }
            }

            if (childrenObject.containsKey("detached") &&
                    (childrenObject.get("detached") instanceof JSONArray)) {
                JSONArray floatArray = childrenObject.getJSONArray("detached");
                for (int i = 0; i < floatArray.size(); i++) {
                    JSONObject object = floatArray.getJSONObject(i);
                    indexObjects(object, level + 1);
                    object.put("level", "level" + (level + 1));
                }
            }
        }


    }

    /**
     * Merges the sheet's style properties into the theme's map properties in place, with sheet
     * values winning; this changes m_defaultTheme itself. If the theme has no map properties, the
     * sheet style is used on its own. When no theme is loaded at all, nothing here runs and the
     * page keeps its default fill.
     */
    public final void applyMapStyle(JSONObject mapObj) {
        //sheet 的 style 优先使用
        JSONObject style = m_defaultTheme;
        if (style != null && mapObj != null) {
            style = m_defaultTheme.getJSONObject("map");
            if (style != null && !style.isEmpty() && style.containsKey("properties")) {
                JSONObject Jproperties = style.getJSONObject("properties");
                JSONObject mapstyle = mapObj.getJSONObject("style");
                if (mapstyle != null && !mapstyle.isEmpty()) {
                    if (mapstyle.containsKey("properties")) {
                        JSONObject Jsproperties = mapstyle.getJSONObject("properties");
                        for (Map.Entry<String, Object> temp : Jsproperties.entrySet()) {
                            Jproperties.put(temp.getKey(), temp.getValue());
                        }
                    }
                }
            } else {
                style = mapObj.getJSONObject("style");
            }
            // No usable style at all leaves a white page background.
            if (style == null) {
                //背景色空时，默认白色
                page.getFill().setSolidColor(new EDColor(ColorUtil.parseColorString("#FFFFFF")));
                return;
            }
            JSONObject properties = style.getJSONObject("properties");

            String fillColor = properties.getString("svg:fill");
            // A fill containing "none" leaves the page fill unchanged and background_color empty,
            // so text colours fall back to their non-background rules.
            if (!StringUtils.isBlank(fillColor) && !fillColor.contains("none")) {
                background_color = fillColor;
                page.getFill().setSolidColor(new EDColor(ColorUtil.parseColorString(fillColor)));
            }
            if (properties.containsKey("multi-line-colors") &&
                    !StringUtils.isBlank(properties.getString("multi-line-colors")) &&
                    !properties.getString("multi-line-colors").equals("none")) {
                //处理多流程分支颜色
                m_multi_colors_head = m_multi_colors = new MultiColors();
                String[] strs = properties.getString("multi-line-colors").split(" ");
                MultiColors temp = m_multi_colors_head;
                for (int i = 0; i < strs.length; i++) {
                    m_multi_colors.setColor(strs[i]);
                    m_multi_colors_head = m_multi_colors;
                    m_multi_colors = new MultiColors();
                    m_multi_colors_head.setNext(m_multi_colors);
                }
                m_multi_colors_head.setNext(temp);
                m_multi_colors = m_multi_colors_head = m_multi_colors_head.getNext();

            }
            if (properties.containsKey("line-tapered")) {
                m_line_tapered = properties.getString("line-tapered");
            }

            if (properties.containsKey("cjk-font-family")) {
                m_font_family = properties.getString("cjk-font-family");
            }
        }
    }

    /**
     * Creates one topic object and its whole subtree. The type is chosen as follows: a callout
     * when fromShape is given, a summary topic when isSummaryTopic is set, a floating topic when
     * isFloatTopic is set, the main idea when there is no parent, a main topic under the main
     * idea, and a subtopic otherwise. The object id is recorded in s_mapId, the topic is styled,
     * decorated and linked into boundaries, then its children are built. Returns null only when
     * the object cannot be created.
     */
    public final EDMMShape createTopic(JSONObject topicObject,
                                  EDMMShape superShape,
                                  List preSiblings,
                                  int sideLayout,
                                  int boundaryID,
                                  int stlLineWidth,
                                  boolean isTreeStruct,
                                  EDMMShape fromShape,
                                  boolean isFloatTopic,
                                  int childMapIndex,
                                  boolean isSummaryTopic) {
        if (topicObject == null) {
            return null;
        }
        // Default 150 by 100 box at the origin; width, height and centre (75, 50) are copied onto
        // the shape below.
        RectF topicBounds = new RectF(0, 0, 150, 100);
        UnitUtil.init();
        EDMMShape invokerShape;
        if (fromShape != null) {
            // A callout records its owner through both setFromID and the owner's callout list; it
            // has no super shape, so attachBoundaries uses fromShape for it.
            invokerShape = page.createObjectInPage(ID_Schema4.ID4_Callout, true).asCallout();
            EDCallout callout = invokerShape.asCallout();
            callout.setFromID(fromShape.getObjectId());
            fromShape.addCallout(callout);
        } else {
            if (isSummaryTopic) {
                invokerShape = page.createObjectInPage(ID_Schema4.ID4_SummaryTopic, true).asMMShape();
            } else {
                ID_Schema4 type;
                if (isFloatTopic) {
                    type = ID_Schema4.ID4_Floating;
                } else if (superShape == null) {
                    type = ID_Schema4.ID4_MainIdea;
                    int[] ints = UnitUtil.getScreenSize(document.getContext());
                    // For the main idea the box is rebuilt with half the screen width and height
                    // as its left and top, and the same fixed right and bottom values.
                    topicBounds = new RectF(ints[0] * 0.5f, ints[1] * 0.5f, 150, 100);
                } else {
                    // Only direct children of the main idea are main topics; every deeper level is
                    // created as a subtopic.
                    type = superShape.getType() == ID_Schema4.ID4_MainIdea
                                    ? ID_Schema4.ID4_MainTopic
                                    : ID_Schema4.ID4_SubTopic;
                }
                invokerShape = page.createObjectInPage(type, true).asMMShape();
            }
        }
        if (invokerShape == null) {
            return null;
        }
        // 初始化默认尺寸
        invokerShape.refresh();

        if (superShape != null) {
            Vector vector = new Vector();
            superShape.collectSubShapes(vector, false, false);
            // childMapIndex is the insertion position passed to insertSubShape. addChildren passes
            // -1, except after the last right-side child of a plain "map" structure, where it
            // passes that child's object id.
            superShape.insertSubShape(invokerShape, childMapIndex, true);
        }

        String topicId = topicObject.getString("id");
        if (!StringUtils.isBlank(topicId)) {
            // An object id of 0 is not recorded, so relationships and links to such a topic cannot
            // be resolved.
            if (invokerShape.getObjectId() != 0) {
                s_mapId.put(topicId, String.valueOf(invokerShape.getObjectId()));
            }
        }

        String summaryId = s_mapSumTopicId.get(topicId);
        // A summary topic whose id was registered by parseBoundaries is nested at position 0
        // inside its summary boundary, with the boundary as its super and the page as its parent.
        if (isSummaryTopic && !StringUtils.isBlank(summaryId)) {
            int id = StringUtils.parseIntSafe(summaryId);
            EDShape shape = page.getBoundaryAt(id);
            if (shape != null) {
                invokerShape.setSuperID(id);
                invokerShape.setParent(page);
                shape.insertSubShape(invokerShape, 0, true);
            }
        }

        invokerShape.setWidth(topicBounds.width());
        invokerShape.setHeight(topicBounds.height());
        invokerShape.setPosition(new PointF(topicBounds.centerX(), topicBounds.centerY()));

        int rightNum = 0;
        if (topicObject.containsKey("extensions") &&
                (topicObject.get("extensions") instanceof JSONArray)) {
            JSONArray extensionsArray = topicObject.getJSONArray("extensions");
            // An explicit right-number extension overrides the default split of children between
            // right and left.
            rightNum = readRightNumber(extensionsArray);
        }
        // Sets the layout mode and returns the structure class without its package prefix, or null
        // when the topic has none; children receive this value in addChildren.
        String structureClass = applyStructure(topicObject, invokerShape);
        // Side 1 maps to layout direction 1 and side 2 to 0; side 0 keeps whatever direction the
        // layout gives.
        if (sideLayout != 0) {
            invokerShape.setLayoutDir(sideLayout == 1 ? 1 : 0);
        }

        String title = topicObject.getString("title");
        if (title != null) {
            // Only the two-character CRLF pair is removed; a lone newline stays in the title.
            title = title.replace("\r\n", "");
        } else {
            title = "";
        }
        // The returned width is the branch line width this topic's children inherit through
        // addChildren as their stlLineWidth.
        int width = applyTopicStyles(topicObject, invokerShape, stlLineWidth,
                structureClass, isTreeStruct, isFloatTopic, title, isSummaryTopic);
        //处理自由主题位置及偏移
        JSONObject position = topicObject.getJSONObject("position");
        if (position != null && !position.isEmpty()) {
            // Only floating topics and callouts keep their stored position; for other topics the
            // offset is ignored because layout places them.
            applyPosition(position, invokerShape, fromShape, structureClass, isFloatTopic);
        }
        //处理子范围
        attachBoundaries(invokerShape, preSiblings, boundaryID, fromShape);

        if (topicObject.containsKey("image")) {
            addImage(topicObject.getJSONObject("image"), invokerShape);
        }

        if (topicObject.containsKey("markers") &&
                (topicObject.get("markers") instanceof JSONArray)) {
            JSONArray markers = topicObject.getJSONArray("markers");
            if (markers != null && !markers.isEmpty()) {
                addMarkers(markers, invokerShape);
            }
        }

        JSONObject numbering = topicObject.getJSONObject("numbering");
        if (numbering != null && !numbering.isEmpty()) {
            applyNumbering(numbering, invokerShape);
        }
        if (topicObject.containsKey("href")) {
            String href = topicObject.getString("href");
            addHyperlink(href, topicId, invokerShape, title);
        }
        if (topicObject.containsKey("notes")) {
            addNotes(topicObject.getJSONObject("notes"), invokerShape);
        }

        if (topicObject.containsKey("labels") &&
                (topicObject.get("labels") instanceof JSONArray)) {
            addResourceMarks(topicObject.getJSONArray("labels"), invokerShape);
        }

        // Filled by parseBoundaries with boundary object id → Point(first child index, last child
        // index); a boundary that encloses the topic itself is stored as (-1, -1).
        SparseArray childBoundaries = new SparseArray<>();
        if (topicObject.containsKey("boundaries") &&
                (topicObject.get("boundaries") instanceof JSONArray)) {
            // Boundaries are parsed before summaries on purpose: a summary covering the same child
            // range as a boundary removes that boundary in parseBoundaries.
            parseBoundaries(topicObject.getJSONArray("boundaries"), childBoundaries, false);
        }
        if (topicObject.containsKey("summaries") &&
                (topicObject.get("summaries") instanceof JSONArray)) {
            parseBoundaries(topicObject.getJSONArray("summaries"), childBoundaries, true);
        }
        // A floating topic with exactly one boundary that encloses the topic itself adds itself to
        // that boundary and takes its id.
        if (childBoundaries.size() == 1 && invokerShape.getType() == ID_Schema4.ID4_Floating) {
            Point region = (Point) childBoundaries.valueAt(0);
            if (region.x < 0 && region.y < 0) {
                List boundary = new ArrayList();
                int key = childBoundaries.keyAt(0);
                boundary.add(key);
                attachBoundaries(invokerShape, boundary, key, null);
            }
        }


        JSONObject children = topicObject.getJSONObject("children");
        if (children != null && !children.isEmpty()) {
            if (children.containsKey("attached") &&
                    (children.get("attached") instanceof JSONArray)) {
                JSONArray attached = children.getJSONArray("attached");
                // Without a right-number, the right side gets the ceiling of half the children.
                // Example: 5 children → 2 + 1 = 3 on the right; 4 children → 2.
                if (rightNum == 0) {
                    if (attached != null && !attached.isEmpty()) {
                        int i = attached.size();
                        boolean isEven = i % 2 == 0;
                        rightNum = (i / 2) + (isEven ? 0 : 1);
                    }
                }
            }
            addChildren(children, invokerShape, childBoundaries, preSiblings,
                    width, rightNum, structureClass, isTreeStruct);
        }
        // Folding is applied after the children exist so the drill-in has a branch to hide.
        if (topicObject.containsKey("branch")) {
            String branchType = topicObject.getString("branch");
            if (branchType.equals("folded")) {
                EDToggleDrill.drillIntoBranch(invokerShape, false);
            }
        }
        // Placement and matrix, outline and content refresh come last, so bounds include the text,
        // image, marks and children added above.
        page.placeItemInPage(invokerShape);
        invokerShape.updateMatrix();
        invokerShape.updateOutline(false);
        invokerShape.refreshContentLayout();
        return invokerShape;
    }

    /**
     * 将主题加入父主题/气泡所在的范围以及指定的范围
     */
    public final void attachBoundaries(EDMMShape invokerShape, List boundaryIds, int boundaryID, EDMMShape fromShape) {
        // When the topic has a super shape that belongs to a boundary, the topic is added to every
        // boundary that parent collects and inherits the parent's boundary id. When it has no
        // super shape, a callout owner that belongs to a boundary is used in the same way.
        int superId = invokerShape.getSuperID();
        int i = 0;
        if (superId > 0) {
            EDMMShape superShape = page.getShapeById(superId);
            if (superShape != null && superShape.getBoundaryID() > 0) {
                Vector vector = new Vector<>();
                superShape.collectBoundaries(vector);
                for (int j = 0; j < vector.size(); j++) {
                    ((EDBoundary) vector.get(j)).addShapeId(invokerShape);
                }
                invokerShape.setBoundaryID(superShape.getBoundaryID());
            }
        } else if (fromShape != null && fromShape.getBoundaryID() > 0) {
            Vector vector = new Vector<>();
            fromShape.collectBoundaries(vector);
            for (int j = 0; j < vector.size(); j++) {
                ((EDBoundary) vector.get(j)).addShapeId(invokerShape);
            }
            invokerShape.setBoundaryID(fromShape.getBoundaryID());
        }
        // Then the topic joins each boundary listed for its child index; ids with no boundary on
        // the page are ignored.
        for (; i < boundaryIds.size(); i++) {
            int id = (Integer) boundaryIds.get(i);
            EDBoundary boundary = page.getBoundaryAt(id);
            if (boundary != null) {
                boundary.addShapeId(invokerShape);
            }
        }
        // A non-zero explicit id, the narrowest enclosing boundary chosen in addChildren,
        // overrides the inherited one.
        if (boundaryID != 0) {
            invokerShape.setBoundaryID(boundaryID);
        }
    }

    /**
     * Floating topics are moved before callouts, because a callout's position is computed from its
     * owner's current centre.
     */
    public final void applyPendingOffsets() {
        applyOffsetMap(s_mapFloatOffset);
        applyOffsetMap(s_mapCalloutOffset);
    }

    /**
     * The branch is chosen by comparing this map with s_mapCalloutOffset by identity. Entries
     * whose shape is missing from the page are skipped.
     */
    public final void applyOffsetMap(SparseArray offsetMap) {
        for (int i = 0; i < offsetMap.size(); i++) {
            EDShape edShape = page.getShapeAt(offsetMap.keyAt(i));
            PointF pointFValue = (PointF) offsetMap.valueAt(i);
            if (edShape == null || pointFValue == null) {
                continue;
            }

            if (offsetMap == s_mapCalloutOffset) {
                EDCallout callout = edShape.asCallout();
                EDShape OwnerShape = page.getShapeAt(callout.getFromID());
                if (OwnerShape != null) {
                    // A callout goes to its owner's centre plus the stored offset. Example: owner
                    // centre (400, 300) and offset (120, -40) → callout centre (520, 260). It is
                    // then laid out against the owner.
                    float ownerPointX = OwnerShape.getCenterPointRef().getRealX().getValue() + pointFValue.x;
                    float ownerPointY = OwnerShape.getCenterPointRef().getRealY().getValue() + pointFValue.y;
                    callout.moveCenterTo(new PointF(ownerPointX, ownerPointY));
                    callout.layoutAgainst(OwnerShape, true);
                }
            } else {
                // A floating topic's offset is measured from half the screen size, the same point
                // the main idea box starts from. Example: screen 1080 by 1920 and offset (200,
                // -50) → centre (740, 910).
                int[] ints = UnitUtil.getScreenSize(document.getContext());
                float PointX = pointFValue.x + (ints[0] * 0.5f);
                float PointY = pointFValue.y + (ints[1] * 0.5f);
                edShape.moveCenterTo(new PointF(PointX, PointY));
                // The floating topic's ideal position is updated to match its new centre;
                // relationship control points later read ideal positions.
                if (edShape.asMMShape() != null && edShape.getType() == ID_Schema4.ID4_Floating) {
                    edShape.asMMShape().setIdealPos(new PointF(edShape.getCenterPointRef().getRealX().getValue(),
                            edShape.getCenterPointRef().getRealY().getValue()));
                }
                edShape.scaleGeometries(true);
                edShape.updateMatrix();
                edShape.updateOutline(false);
            }
        }
    }

    /**
     * 应用主题样式
     */
    public final int applyTopicStyles(
            JSONObject topicObject,
            EDMMShape invokerShape,
            int stlLineWidth,
            String structureClass,
            boolean isTreeStruct,
            boolean isFloatTopic,
            String Title,
            boolean isSummaryTopic) {
        // Order matters: applyConnector creates the branch connector and advances the multi-colour
        // cycle, and applyTopicShapeStyle then reads that connector's colour and m_multi_color for
        // the border.
        JSONObject styleObject = resolveStyle(topicObject, invokerShape);
        int width = applyConnector(topicObject, styleObject, invokerShape,
                stlLineWidth, 1, structureClass, isTreeStruct);
        applyTopicShapeStyle(styleObject, invokerShape, isFloatTopic, 1,
                structureClass, isTreeStruct);
        applyTopicTextStyle(styleObject, invokerShape, isFloatTopic, Title);
        return width;
    }

    /**
     * 解析样式
     *
     * @param topicObject  主题对象
     * @param invokerShape 主题形状
     */
    public final JSONObject resolveStyle(JSONObject topicObject, EDShape invokerShape) {
        // Builds the effective style in layers, each overwriting earlier keys: cloned type
        // defaults, then the theme entry for the topic's level, then its class entry, then the CJK
        // font, then the topic's own style. Example: level2 fill X and topic style fill Y give Y.
        // Returns null when the object's type has no default entry, and callers then skip styling.
        JSONObject defaultTheme = defaultStyleFor(invokerShape);
        if (defaultTheme == null) {
            return null;
        }
        JSONObject defaultProperties = defaultTheme.getJSONObject("properties");
        if (topicObject != null) {  //主题对象存在时，读级别等信息
            if (m_defaultTheme != null) {
                if (topicObject.containsKey("level")) { //处理级别
                    if (m_defaultTheme.containsKey(topicObject.getString("level"))) {
                        JSONObject level_obj = m_defaultTheme.getJSONObject(topicObject.getString("level"));
                        JSONObject level_obj_Object = level_obj.getJSONObject("properties");
                        if (level_obj_Object != null && !level_obj_Object.isEmpty()) {
                            for (Map.Entry<String, Object> temp : level_obj_Object.entrySet()) {
                                defaultProperties.put(temp.getKey(), temp.getValue());
                            }
                        }
                        // Text colour falls back to #333333 only when neither the defaults nor the
                        // level entry supplied one.
                        if (!defaultProperties.containsKey("fo:color")) {
                            defaultProperties.put("fo:color", "#333333");
                        }
                    }
                }
                if (topicObject.containsKey("class")) { //处理样式等信息
                    String value = topicObject.getString("class");
                    JSONObject Jobj = m_defaultTheme.getJSONObject(value);
                    if (Jobj != null && !Jobj.isEmpty()) {
                        JSONObject Jobj_properties = Jobj.getJSONObject("properties");
                        if (Jobj_properties != null && !Jobj_properties.isEmpty()) {
                            for (Map.Entry<String, Object> temp : Jobj_properties.entrySet()) {
                                defaultProperties.put(temp.getKey(), temp.getValue());
                            }
                            if (!defaultProperties.containsKey("fo:color")) {
                                defaultProperties.put("fo:color", "#333333");
                            }
                        }
                    }
                }
                // The sheet-wide CJK font is applied after level and class, so only a topic's own
                // fo:font-family can override it.
                if (!StringUtils.isBlank(m_font_family)) {
                    defaultProperties.put("fo:font-family", m_font_family);
                }
                if (topicObject.containsKey("style")) { //处理当前对象样式
                    JSONObject styleObject = topicObject.getJSONObject("style");
                    if (styleObject.containsKey("properties")) {
                        JSONObject tempObject = styleObject.getJSONObject("properties");
                        for (Map.Entry<String, Object> temp : tempObject.entrySet()) {
                            defaultProperties.put(temp.getKey(), temp.getValue());
                        }
                    }
                }
            }
        }
        return defaultTheme;
    }


    /**
     * 标记默认样式
     */

    public final JSONObject defaultStyleFor(EDShape invokerShape) {
        // Returns a copy of the theme entry for the object's type. Missing theme entries yield an
        // empty properties object. Types with no case here return null.
        JSONObject defaultObject = null;
        // The built-in theme is loaded into the field itself, so it stays active for all remaining
        // sheets until a sheet supplies its own theme.
        if(m_defaultTheme == null || m_defaultTheme.isEmpty()){
            m_defaultTheme = defaultTheme();
        }
        switch (invokerShape.getType()) {
            case ID4_MainIdea:
                if(m_defaultTheme.getJSONObject("centralTopic") == null){
                    defaultObject = new JSONObject();
                    defaultObject.put("properties",new JSONObject());
                }else {
                    // clone() copies only the outer map, so properties is cloned separately;
                    // otherwise the puts in resolveStyle would write into the theme shared by
                    // every topic.
                    defaultObject = (JSONObject) m_defaultTheme.getJSONObject("centralTopic").clone();
                    defaultObject.put("properties", defaultObject.getJSONObject("properties").clone());
                }
                // The built-in theme defines no central-topic fill or text colour, so fallback
                // values are added here.
                if (m_defaultTheme.containsKey("id") && m_defaultTheme.getString("id").equals(DEFAULT_THEME_ID)) {
                    JSONObject properties = defaultObject.getJSONObject("properties");
                    if (!properties.containsKey("svg:fill")) {
                        properties.put("svg:fill", "#2A7AC2");
                    }
                    if (!properties.containsKey("fo:color")) {
                        properties.put("fo:color", "#FFFFFF");
                    }
                }
                break;

            case ID4_MainTopic: {
                if(m_defaultTheme.getJSONObject("mainTopic") == null){
                    defaultObject = new JSONObject();
                    defaultObject.put("properties",new JSONObject());
                }else {
                    defaultObject = (JSONObject) m_defaultTheme.getJSONObject("mainTopic").clone();
                    defaultObject.put("properties", defaultObject.getJSONObject("properties").clone());
                }
                if (m_defaultTheme.containsKey("id") && m_defaultTheme.getString("id").equals(DEFAULT_THEME_ID)) {
                    JSONObject properties = defaultObject.getJSONObject("properties");
                    if (!properties.containsKey("svg:fill")) {
                        properties.put("svg:fill", DEFAULT_MAINTOPIC_FILL);
                    }
                    if (!properties.containsKey("fo:color")) {
                        properties.put("fo:color", DEFAULT_BLACK);
                    }

                }
                break;
            }

            case ID4_SubTopic: {
                if(m_defaultTheme.getJSONObject("subTopic") == null){
                    defaultObject = new JSONObject();
                    defaultObject.put("properties",new JSONObject());
                }else {
                    defaultObject = (JSONObject) m_defaultTheme.getJSONObject("subTopic").clone();
                    defaultObject.put("properties", defaultObject.getJSONObject("properties").clone());
                }
                break;
            }

            case ID4_Callout: {
                if(m_defaultTheme.getJSONObject("calloutTopic") == null){
                    defaultObject = new JSONObject();
                    defaultObject.put("properties",new JSONObject());
                }else {
                    defaultObject = (JSONObject) m_defaultTheme.getJSONObject("calloutTopic").clone();
                    defaultObject.put("properties", defaultObject.getJSONObject("properties").clone());
                }
                break;
            }

            case ID4_Floating: {
                if(m_defaultTheme.getJSONObject("floatingTopic") == null){
                    defaultObject = new JSONObject();
                    defaultObject.put("properties",new JSONObject());
                }else {
                    defaultObject = (JSONObject) m_defaultTheme.getJSONObject("floatingTopic").clone();
                    defaultObject.put("properties", defaultObject.getJSONObject("properties").clone());
                }
                // A floating topic without its own line colour borrows the subtopic line colour,
                // and it gets DEFAULT_BLACK as fill when none is set.
                JSONObject defaultFP = defaultObject.getJSONObject("properties");
                if (!defaultFP.containsKey("line-color")) {
                    JSONObject subTopicObject = m_defaultTheme.getJSONObject("subTopic");
                    JSONObject styleP = subTopicObject == null ? null : subTopicObject.getJSONObject("properties");
                    if (styleP != null && styleP.containsKey("line-color")) {
                        defaultFP.put("line-color", styleP.getString("line-color"));
                    }
                }

                if (!defaultFP.containsKey("svg:fill")) {
                    defaultFP.put("svg:fill", DEFAULT_BLACK);
                }

                if (m_defaultTheme.containsKey("id") && m_defaultTheme.getString("id").equals(DEFAULT_THEME_ID)) {
                    if (!defaultFP.containsKey("svg:fill")) {
                        defaultFP.put("svg:fill", DEFAULT_BLACK);
                    }
                    if (!defaultFP.containsKey("fo:color")) {
                        defaultFP.put("fo:color", "#FFFFFF");
                    }
                    if (!defaultFP.containsKey("line-color")) {
                        defaultFP.put("line-color", "#333333");
                    }
                }
                break;
            }

            case ID4_RelatConnector: {
                if(m_defaultTheme.getJSONObject("relationship")==null){
                    defaultObject = new JSONObject();
                    defaultObject.put("properties",new JSONObject());
                }else {
                    defaultObject = (JSONObject) m_defaultTheme.getJSONObject("relationship").clone();
                    defaultObject.put("properties", defaultObject.getJSONObject("properties").clone());
                }
                if (m_defaultTheme.containsKey("id") && m_defaultTheme.getString("id").equals(DEFAULT_THEME_ID)) {
                    JSONObject defaultProperties_obj = defaultObject.getJSONObject("properties");
                    if (!defaultProperties_obj.containsKey("line-color")) {
                        defaultProperties_obj.put("line-color", "#2A7AC2");
                    }
                }
                break;
            }

            case ID4_Boundary: {
                if(m_defaultTheme.getJSONObject("boundary") == null){
                    defaultObject = new JSONObject();
                    defaultObject.put("properties",new JSONObject());
                }else {
                    defaultObject = (JSONObject) m_defaultTheme.getJSONObject("boundary").clone();
                    defaultObject.put("properties", defaultObject.getJSONObject("properties").clone());
                }
                if (m_defaultTheme.containsKey("id") && m_defaultTheme.getString("id").equals(DEFAULT_THEME_ID)) {
                    JSONObject defaultProperties_obj = defaultObject.getJSONObject("properties");
                    if (!defaultProperties_obj.containsKey("svg:fill")) {
                        defaultProperties_obj.put("svg:fill", "#D5E9FC");
                    }
                    if (!defaultProperties_obj.containsKey("line-color")) {
                        defaultProperties_obj.put("line-color", "#4583C2");
                    }

                }
                break;
            }


            case ID4_Summary: {
                // A summary uses the theme's summary entry when the key exists, otherwise the
                // boundary entry.
                if(m_defaultTheme.containsKey("summary")){
                    if(m_defaultTheme.getJSONObject("summary") == null){
                        defaultObject = new JSONObject();
                        defaultObject.put("properties",new JSONObject());
                    }else{
                        defaultObject = (JSONObject) m_defaultTheme.getJSONObject("summary").clone();
                        defaultObject.put("properties",defaultObject.getJSONObject("properties").clone());
                    }
                }else {
                    if(m_defaultTheme.getJSONObject("boundary") == null){
                        defaultObject = new JSONObject();
                        defaultObject.put("properties",new JSONObject());
                    }else {
                        defaultObject = (JSONObject) m_defaultTheme.getJSONObject("boundary").clone();
                        defaultObject.put("properties", defaultObject.getJSONObject("properties").clone());
                    }
                }
                if (m_defaultTheme.containsKey("id") && m_defaultTheme.getString("id").equals(DEFAULT_THEME_ID)) {
                    JSONObject defaultProperties_obj = defaultObject.getJSONObject("properties");
                    if (!defaultProperties_obj.containsKey("svg:fill")) {
                        defaultProperties_obj.put("svg:fill", "#D5E9FC");
                    }
                    if (!defaultProperties_obj.containsKey("line-color")) {
                        defaultProperties_obj.put("line-color", "#4583C2");
                    }
                }
                break;
            }

            case ID4_SummaryTopic: {
                if(m_defaultTheme.getJSONObject("summaryTopic")==null){
                    defaultObject = new JSONObject();
                    defaultObject.put("properties",new JSONObject());
                }else {
                    defaultObject = (JSONObject) m_defaultTheme.getJSONObject("summaryTopic").clone();
                    defaultObject.put("properties", defaultObject.getJSONObject("properties").clone());
                }
                // A summary topic without its own line colour borrows the subtopic line colour.
                JSONObject defaultProperties_obj = defaultObject.getJSONObject("properties");
                if (!defaultProperties_obj.containsKey("line-color")) {
                    JSONObject subTopicObject = m_defaultTheme.getJSONObject("subTopic");
                    JSONObject styleP = subTopicObject.getJSONObject("properties");
                    if (styleP.containsKey("line-color")) {
                        defaultProperties_obj.put("line-color", styleP.getString("line-color"));
                    }
                }
                if (m_defaultTheme.containsKey("id") && m_defaultTheme.getString("id").equals(DEFAULT_THEME_ID)) {
                    if (!defaultProperties_obj.containsKey("svg:fill")) {
                        defaultProperties_obj.put("svg:fill", "#333333");
                    }
                    if (!defaultProperties_obj.containsKey("fo:color")) {
                        defaultProperties_obj.put("fo:color", "#FFFFFF");
                    }
                    if (!defaultProperties_obj.containsKey("line-color")) {
                        defaultProperties_obj.put("line-color", "#000000");
                    }
                }
                break;
            }
        }
        return defaultObject;
    }

    /**
     * Picks a topic shape, border and fill from the resolved properties, in this order: a
     * text-locked resolved shape, the fishbone central topic, an explicit shape-class, an explicit
     * callout-shape-class, then type-based defaults. Values match toTopicShapeType's table; for
     * example 6 is its value for "none" and 5 its value for "underline". Nothing is applied when
     * the style or its properties are missing.
     */
    public final void applyTopicShapeStyle(JSONObject styleObject,
                                      EDMMShape invokerShape,
                                      boolean isFloatTopic,
                                      int Connector,
                                      String structureClass,
                                      boolean isTreeStruct) {
        int shapeType = 0;
        int lineThickness = 1;
        String shapeClass;
        if (styleObject != null) {
            if (styleObject.containsKey("properties")) {
                JSONObject properties = styleObject.getJSONObject("properties");
                EDMMShape resolvedShape = invokerShape.resolveMMShape(false);
                if (resolvedShape != null && resolvedShape != invokerShape && resolvedShape.isTextLocked()) {
                    shapeType = 6;
                } else if (!StringUtils.isBlank(structureClass) && (
                        structureClass.equals("fishbone.rightHeaded") || structureClass.equals("fishbone.leftHeaded"))
                        && invokerShape.getType() == ID_Schema4.ID4_MainIdea) {
                    //中心主题在鱼骨布局时使用专用形状
                    shapeType = 402;
                } else {

                    boolean isFloat = false;
                    // A non-blank structure class recomputes isTreeStruct, overriding the caller's
                    // value; only a floating topic in a floating structure is treated as
                    // free-floating.
                    if (!StringUtils.isBlank(structureClass)) {
                        if (structureClass.contains(".floating") && invokerShape.getType() == ID_Schema4.ID4_Floating) {
                            isTreeStruct = false;
                            isFloat = true;
                        } else {
                            isTreeStruct = structureClass.contains("tree") ||
                                    structureClass.contains("org-chart") || structureClass.contains("logic");
                        }
                    }

                    shapeClass = properties.getString("shape-class");
                    if (!StringUtils.isBlank(shapeClass)) {  //主题形状
                        // The class package prefix is stripped before mapping, so a value such as
                        // prefix + "ellipse" becomes "ellipse" and maps to 3.
                        shapeClass = shapeClass.replace("org.xmind.topicShape.", "");
                        shapeType = toTopicShapeType(shapeClass);
                    } else if (!StringUtils.isBlank(properties.getString("callout-shape-class"))) { //气泡形状
                        String CalloutShape = properties.getString("callout-shape-class");
                        shapeType = toCalloutShapeType(CalloutShape.replace("org.xmind.calloutTopicShape" +
                                ".balloon.", ""));
                    } else if (invokerShape.getType() == ID_Schema4.ID4_SubTopic) { //子主题默认为下划线
                        shapeType = 5;
                    } else if (isFloat && isFloatTopic) {   //自由主题形状为椭圆
                        shapeType = 3;
                    } else {
                        // Fallback: tree structures get toTopicShapeType's rectangle value 2,
                        // callouts get toCalloutShapeType's default 301, and anything else gets
                        // the rounded-rectangle value 1.
                        shapeType = isTreeStruct ? 2 :
                                        invokerShape.getType() == ID_Schema4.ID4_Callout ?
                                        301
                                        : 1;
                    }
                }


                invokerShape.getBranchFormat().setShapeStyle(1000, false);
                invokerShape.canApplyAreaMask(shapeType);

                //主题线粗
                String line_width_string = properties.getString("border-line-width");
                if (!StringUtils.isBlank(line_width_string)) {
                    line_width_string = line_width_string.replace("pt", "").replace("px", "");
                    lineThickness = StringUtils.parseIntSafe(line_width_string);
                } else if (invokerShape.getType() != ID_Schema4.ID4_SubTopic && (
                        invokerShape.getType() != ID_Schema4.ID4_MainTopic || m_multi_color == null)) {
                    lineThickness = 0;
                }

                int lineColor = 0;
                // Border colour precedence: border-line-color, where "inherited" means
                // DEFAULT_BLACK and blank or "none" means the colour of the topic's branch
                // connector; then line-color; then the current branch colour for main and sub
                // topics; then the connector colour or black when the border is visible; otherwise
                // 0.
                if (properties.containsKey("border-line-color")) { //主题线线条色
                    String LineColor_String = properties.getString("border-line-color");
                    if ("inherited".equals(LineColor_String)) {
                        LineColor_String = DEFAULT_BLACK;
                    }
                    if (!StringUtils.isBlank(LineColor_String) && !LineColor_String.equals("none")) {
                        lineColor = ColorUtil.parseColorString(LineColor_String);
                    } else {
                        if (invokerShape.getToSuperID() == 0) {
                            lineColor = 0;
                        } else {
                            EDObject Object = page.getShapeAt(invokerShape.getToSuperID());
                            if (Object != null) {
                                EDOpeObject opeObject = Object.asConnector();
                                if (opeObject != null) {
                                    EDColor firstColor = opeObject.getLineFormat().getStroke().getFirstColor();
                                    lineColor = firstColor.getColorValue();
                                } else {
                                    lineColor = 0;
                                }
                            } else {
                                lineColor = 0;
                            }
                        }
                    }
                } else if (properties.containsKey("line-color")) {//部分关键主题内容不包含边框线条颜色，但是存在线条颜色属性
                    //以 line-color 作为默认的边框线条颜色
                    String LineColor_String = properties.getString("line-color");
                    if ("inherited".equals(LineColor_String)) {
                        LineColor_String = DEFAULT_BLACK;
                    }
                    lineColor = ColorUtil.parseColorString(LineColor_String);
                } else {
                    //子主题或者主题分支着色
                    if ((invokerShape.getType() == ID_Schema4.ID4_MainTopic || invokerShape.getType() == ID_Schema4.ID4_SubTopic) && m_multi_color != null) {
                        lineColor = ColorUtil.parseColorString(m_multi_color);
                    } else {
                        if (lineThickness > 0) {
                            if (invokerShape.getToSuperID() == 0) {
                                lineColor = ColorUtil.parseColorString(DEFAULT_BLACK);
                            } else {
                                EDOpeObject Object = page.getConnectorById(invokerShape.getToSuperID());
                                if (Object != null) {
                                    EDColor firstColor = Object.getLineFormat().getStroke().getFirstColor();
                                    lineColor = firstColor == null ? ColorUtil.parseColorString(DEFAULT_BLACK) : firstColor.getColorValue();
                                } else {
                                    lineColor = ColorUtil.parseColorString(DEFAULT_BLACK);
                                }
                            }
                        } else {
                            lineColor = 0;
                        }
                    }
                }

                EDLineFormat lineFormat = invokerShape.getLineFormat();
                lineFormat.getStroke().setSolidColor(new EDColor(lineColor));
                // The stroke colour is applied first. The width is applied further down, after
                // lineThickness is final, and may clear the stroke.
                invokerShape.applyLineFormat(lineFormat, 131);

                EDPaint Paint = new EDPaint();
                String fillString = properties.getString("svg:fill");
                // With no fill property: a main topic whose border width is exactly "0" gets the
                // default main-topic fill, a subtopic's fill is cleared, and a floating topic gets
                // a fixed fill colour.
                if (StringUtils.isBlank(fillString)) {
                    if (invokerShape.getType() == ID_Schema4.ID4_MainTopic && properties.containsKey("border-line-width")) {
                        String border_width_string = properties.getString("border-line-width");
                        if (!StringUtils.isBlank(border_width_string)) {
                            border_width_string = border_width_string.replace("pt", "").replace("px", "");
                            if (border_width_string.equals("0")) {
                                fillString = DEFAULT_MAINTOPIC_FILL;
                            }
                        }
                    }
                    if (invokerShape.getType() == ID_Schema4.ID4_SubTopic) {
                        invokerShape.applyFillChange(Paint, 0);
                    }
                    if (isFloatTopic) {
                        fillString = "#F38590";
                    }
                } else if (fillString.contains("none")) {
                    invokerShape.applyFillChange(Paint, 0);
                }

                if (!StringUtils.isBlank(fillString) && !fillString.contains("none")) {
                    // "inherited" has no parent fill available at import time, so it becomes
                    // white.
                    if ("inherited".equals(fillString)) {
                        fillString = "#ffffff";
                    }
                    int colorValue = ColorUtil.parseColorString(fillString);
                    Paint.setSolidColor(new EDColor(colorValue));
                    invokerShape.applyFillChange(Paint, 501);
                }
                // A zero border clears the stroke before the width is applied, so no outline is
                // drawn at all.
                if (lineThickness == 0) {
                    lineFormat.getStroke().clearToNone();
                }

                lineFormat.setStrokeWidth(lineThickness);
                invokerShape.applyLineFormat(lineFormat, 101);

                invokerShape.applyLineFormat(lineFormat, 120);
                invokerShape.getFormat().setFmtMask(4095);
            }
        }
    }

    /**
     * Creates the topic's text from the title and formats it from the resolved properties; nothing
     * is created when the style or its properties are missing.
     */
    public final void applyTopicTextStyle(JSONObject styleObject, EDMMShape invokerShape,
                                     boolean isFloatTopic, String Title) {
        if (styleObject != null) {
            if (styleObject.containsKey("properties")) {
                JSONObject properties = styleObject.getJSONObject("properties");
                String title = Title;
                // The transform is applied to the title string itself before the text object is
                // created, so the stored text is already upper, lower or word-capitalised.
                if (properties.containsKey("fo:text-transform")) {
                    if (!StringUtils.isBlank(title)) {
                        String font_textTransform = properties.getString("fo:text-transform");
                        if (font_textTransform.equals("uppercase")) {
                            title = title.toUpperCase();
                        } else if (font_textTransform.equals("lowercase")) {
                            title = title.toLowerCase();
                        } else if (font_textTransform.equals("capitalize")) {
                            title = capitalizeWords(title);
                        }
                    }
                }
                EDText edText = invokerShape.createTextWith(title);
                EDTextFormat textFormat = new EDTextFormat();
                EDParagraph textP = textFormat.getDefaultParagraph();
                EDCharacter textChar = textFormat.getDefaultChar();
                //对齐方式
                if (properties.containsKey("fo:text-align")) {
                    String align = properties.getString("fo:text-align");
                    // Alignment values: "center" → 4, "right" → 2, anything else, including
                    // "left", → 1.
                    if (align.equals("center")) {
                        textP.setTextAlign(4);
                    } else if (align.equals("right")) {
                        textP.setTextAlign(2);
                    } else {
                        textP.setTextAlign(1);
                    }
                }
                edText.updateModeFlag(1);
                edText.relayout();
                //图层字体
                if (properties.containsKey("fo:font-family")) {
                    String family = properties.getString("fo:font-family");
                    if (!StringUtils.isBlank(family)) {
                        textChar.setFontFamily(family);
                    } else {
                        textChar.setFontFamily("Open Sans");
                    }
                } else {
                    textChar.setFontFamily("Open Sans");
                }
                // Font size precedence: the property with pt or px stripped ("14px" → 14),
                // otherwise 18 for the main idea, 13 for main topics, callouts and floating
                // topics, and 10 for the rest. The built-in theme sets 12px for floating and
                // summary topics, which overrides those fallbacks.
                int fontSize = 10;
                //字号
                String font_size = properties.getString("fo:font-size");
                if (!StringUtils.isBlank(font_size)) {
                    font_size = font_size.replace("pt", "").replace("px", "");
                    try {
                        fontSize = StringUtils.parseIntSafe(font_size);
                    } catch (NumberFormatException exception) {
                        switch (invokerShape.getType()) {
                            case ID4_SubTopic:
                                fontSize = 10;
                                break;
                            case ID4_Floating:
                            case ID4_Callout:
                            case ID4_MainTopic:
                                fontSize = 13;
                                break;
                            case ID4_MainIdea:
                                fontSize = 18;
                                break;
                            default:
                                fontSize = 10;
                                break;
                        }
                    }
                } else {    // 默认字号
                    switch (invokerShape.getType()) {
                        case ID4_SubTopic:
                            fontSize = 10;
                            break;
                        case ID4_Floating:
                        case ID4_Callout:
                        case ID4_MainTopic:
                            fontSize = 13;
                            break;
                        case ID4_MainIdea:
                            fontSize = 18;
                            break;
                        default:
                            fontSize = 10;
                            break;
                    }
                }
                textChar.setFontSize(fontSize); //主题字体大小
                //前景颜色
                String foreColor;
                // Text colour precedence: fo:color, where "inherited" means #303030; then contrast
                // against the fill; then contrast against the page background; then white for the
                // main idea and #333333 for the rest.
                if (properties.containsKey("fo:color") && !StringUtils.isBlank(properties.getString("fo:color"))) {
                    foreColor = properties.getString("fo:color");
                    if ("inherited".equals(foreColor)) {
                        foreColor = "#303030";
                    }
                } else {
                    if (properties.containsKey("svg:fill") && !StringUtils.isBlank(properties.getString("svg:fill"))) { //字体颜色跟随填充颜色
                        String fill = properties.getString("svg:fill");
                        if (fill.contains("none")) {
                            if (StringUtils.isBlank(background_color)) {
                                foreColor = "#333333";
                            } else {
                                // The first value written by hexToYiq is compared with 180: above
                                // it the colour counts as light and the text becomes #333333;
                                // otherwise the text becomes #FFFFFF.
                                double[] doubles = new double[3];
                                ColorUtil.hexToYiq(background_color, doubles);
                                if (doubles[0] > 180) {
                                    foreColor = "#333333";
                                } else {
                                    foreColor = "#FFFFFF";
                                }
                            }
                        } else {
                            double[] doubles = new double[3];
                            ColorUtil.hexToYiq(fill, doubles);
                            if (doubles[0] > 180) { // 填充颜色太浅，则字体换成深色
                                foreColor = "#333333";
                            } else {
                                foreColor = "#FFFFFF";
                            }
                        }
                    } else if (!properties.containsKey("svg:fill") && !StringUtils.isBlank(background_color)) {//有背景色，字体颜色跟随背景色
                        double[] doubles = new double[3];
                        ColorUtil.hexToYiq(background_color, doubles);
                        if (doubles[0] > 180) {
                            foreColor = "#333333";
                        } else {
                            foreColor = "#FFFFFF";
                        }
                    } else {
                        if (invokerShape.getType() == ID_Schema4.ID4_MainIdea) {
                            foreColor = "#FFFFFF";
                        } else {
                            foreColor = "#333333";
                        }
                    }
                }
                textFormat.setColor(new EDColor(ColorUtil.parseColorString(foreColor)));
                textChar.setForeColor(foreColor);
                // Floating topics and the main idea start bold; a "bold" weight makes any topic
                // bold.
                if (isFloatTopic || invokerShape.getType() == ID_Schema4.ID4_MainIdea) {
                    textChar.setBold(true);
                }
                if (!StringUtils.isBlank(properties.getString("fo:font-weight"))) {
                    //字体加粗
                    if (properties.getString("fo:font-weight").toLowerCase().equals("bold")) {
                        textChar.setBold(true);
                    }
                } else {
                    if (!StringUtils.isBlank(properties.getString("fo:font-weight"))) {//正常
                        if (properties.getString("fo:font-weight").toLowerCase().equals("normal")) {
                            textChar.setBold(false);
                        }
                    }
                }
                // Italic, underline and strike-through are only ever switched on here, never off;
                // underline and strike-through can both come from one decoration string.
                if (!StringUtils.isBlank(properties.getString("fo:font-style"))) {
                    if (properties.getString("fo:font-style").toLowerCase().equals("italic")) { //斜体
                        textChar.setItalic(true);
                    }
                }
                if (!StringUtils.isBlank(properties.getString("fo:text-decoration"))) {
                    if (properties.getString("fo:text-decoration").toLowerCase().contains("underline")) { //下划線
                        textChar.setUnderline(true);
                    }
                    if (properties.getString("fo:text-decoration").toLowerCase().contains("line-through")) {    //删除线
                        textChar.setStrikeOut(true);
                    }
                }
                edText.applyFormatMask(document, textFormat, 1048560);
                edText.updateModeFlag(1);
                edText.relayout();
            }
        }
    }

    /**
     * Creates every child group of a topic in a fixed order: attached subtopics, then detached
     * floating topics, then callouts, then summary topics. Summary topics come last because their
     * summaries were registered in s_mapSumTopicId by parseBoundaries before this call. right is
     * the number of attached children placed on the first side; Boundaries maps boundary ids to
     * child-index ranges.
     */
    public final void addChildren(JSONObject childrenObject,
                             EDMMShape invokerShape,
                             SparseArray Boundaries,
                             List preSiblings,
                             int stlLineWidth,
                             int right,
                             String structClass,
                             boolean isTreeStruct) {


        if (!StringUtils.isBlank(structClass)) {
            isTreeStruct = structClass.contains("tree") ||
                    structClass.contains("org-chart") || structClass.contains("logic");
        }
        List summaryTopics = new ArrayList();

        if (childrenObject.containsKey("attached") &&
                (childrenObject.get("attached") instanceof JSONArray)) {//脑图主题
            JSONArray attached = childrenObject.getJSONArray("attached");
            int num = attached.size();
            // Without an explicit count, the first side takes the ceiling of half the children: 5
            // → 3, 4 → 2.
            if (right < 1) {
                right = num / 2;
                if (num % 2 == 1) {
                    ++right;
                }
            }

            // Only the plain "map" structure tracks its last right-side child, at index right - 1;
            // from then on that child's object id is passed as the insertion position for the
            // remaining children.
            int lastRightIndex = -1;
            if(!StringUtils.isBlank(structClass) && structClass.equals("map")){
                lastRightIndex = right -1;
            }
            int preSiblingId = -1;
            for (int i = 0; i < num; i++) {  //创建次主题
                // Each child starts from the parent's boundary list, then gains every boundary
                // whose range covers its index.
                List subSiblings = new ArrayList(preSiblings);

                int bdrId = 0;
                int jMin = Integer.MAX_VALUE;
                Point bdr = null;
                for (int j = 0; j < Boundaries.size(); j++) {
                    bdr = (Point) Boundaries.valueAt(j);
                    // Ranges are inclusive. The narrowest covering range supplies the child's own
                    // boundary id. Example: A(0,3) and B(1,2) both cover child 2, so both ids are
                    // added and B wins with width 1 against 3. Master ranges (-1,-1) never cover
                    // an index.
                    if (bdr.x <= i && i <= bdr.y) {
                        subSiblings.add(Boundaries.keyAt(j));
                        int diff = bdr.y - bdr.x;
                        if (jMin > diff) {
                            bdrId = Boundaries.keyAt(j);
                            jMin = diff;
                        }
                    }
                }
                int childMapIndex = 0;
                if (!StringUtils.isBlank(structClass)) {
                    // Clockwise: the first ceil(n/2) children get side 2 and the rest side 1.
                    // Example: n = 5 gives mid 3, so children 0–2 → 2 and 3–4 → 1.
                    if (structClass.equals("map.clockwise")) { // 顺时针
                        int mid = num;
                        if (num % 2 == 1) {
                            mid = 1 + (num / 2);
                        } else {
                            mid = num / 2;
                        }
                        childMapIndex = 2;
                        if (i >= mid) {
                            childMapIndex = 1;
                        }
                    } else if (structClass.equals("timeline.vertical")) { // 时间线垂直
                        // Vertical timeline alternates sides: even indexes get 1 and odd indexes
                        // get 2.
                        childMapIndex = (i % 2 != 1) ? 1 : 2;
                    } else if (structClass.equals("map.anticlockwise")) { // 逆时针

                        childMapIndex = i >= right ? 1 : 2;
                    } else {
                        // Default split for any other named structure: indexes below right get
                        // side 1 and the rest side 2. A blank structure class leaves side 0, so no
                        // direction is set.
                        childMapIndex = i < right ? 1 : 2;
                    }
                }
                //创建次主题
                EDMMShape tmp = createTopic(attached.getJSONObject(i),
                        invokerShape,
                        subSiblings,
                        childMapIndex,
                        bdrId,
                        stlLineWidth,
                        isTreeStruct,
                        null,
                        false,
                        preSiblingId,
                        false);
                // The check needs lastRightIndex above 0, so with a single right-side child no
                // insertion anchor is recorded.
                if(lastRightIndex >0 && lastRightIndex == i && tmp != null){
                    preSiblingId = tmp.getObjectId();
                }
            }
        }

        if (childrenObject.containsKey("detached") &&
                (childrenObject.get("detached") instanceof JSONArray)) {  //自由主题
            JSONArray detached = childrenObject.getJSONArray("detached");
            int num = detached.size();
            for (int i = 0; i < num; i++) { //自由主题
                // Floating topics have no parent; the empty summaryTopics list is passed so they
                // start with no enclosing boundaries.
                createTopic(detached.getJSONObject(i),
                        null, summaryTopics,
                        0, 0, -1, false,
                        null, true, 0, false);
            }
        }

        if (childrenObject.containsKey("callout") &&
                (childrenObject.get("callout") instanceof JSONArray)) { //气泡
            JSONArray Callout = childrenObject.getJSONArray("callout");
            int num = Callout.size();
            for (int i = 0; i < num; i++) {
                // Callouts receive the parent as fromShape and the parent's boundary list, so they
                // join the same boundaries as their owner.
                createTopic(Callout.getJSONObject(i),
                        null,
                        preSiblings,
                        0,
                        0,
                        -1,
                        false,
                        invokerShape,
                        false, 0, false);
            }
        }

        if (childrenObject.containsKey("summary") &&
                (childrenObject.get("summary") instanceof JSONArray)) { //总结

            JSONArray summary = childrenObject.getJSONArray("summary");
            int num = summary.size();
            for (int i = 0; i < num; i++) {
                createTopic(summary.getJSONObject(i),
                        null,
                        preSiblings,
                        0,
                        0,
                        -1,
                        false,
                        null,
                        false,
                        0, true);
            }
        }
    }

    /**
     * Sets the topic's branch connector style and, for any topic with a parent, creates the
     * connector that joins it to that parent. Returns the line width that children should inherit,
     * or -1 when either input is null or no connector could be made. For the root it creates
     * nothing: it records the branch colour and returns its line width.
     */
    public final int applyConnector(JSONObject topicObject,
                               JSONObject styleObject,
                               EDMMShape invokerShape,
                               int stlLineWidth,
                               int preLineStyle,
                               String structClass,
                               boolean isTreeStruct) {
        if (topicObject != null && styleObject != null) {
            int connectorStyle = 5;
            boolean isFloat = false;
            boolean isMindMap = false;
            // A named structure recomputes isTreeStruct: floating structures on floating topics,
            // and any map structure, count as non-tree; otherwise only tree and org-chart do.
            if (!StringUtils.isBlank(structClass)) {
                if (structClass.contains(".floating") && invokerShape.getType() == ID_Schema4.ID4_Floating) {
                    isTreeStruct = false;
                    isFloat = true;
                } else if (structClass.contains("map")) {
                    isTreeStruct = false;
                    isMindMap = true;
                } else {
                    isTreeStruct = structClass.contains("tree") ||
                            structClass.contains("org-chart");
                }
            }
            JSONObject properties = styleObject.getJSONObject("properties");
            // Connector styles from line-class: roundedElbow 4, elbow 3, straight 0 (3 in left and
            // right trees, where the line bends), curve 5, fold 7, bight and roundedfold 2. An
            // unknown class keeps the starting value 5.
            if (properties.containsKey("line-class") &&  //处理连接线样式
                    !StringUtils.isBlank(properties.getString("line-class"))) {
                String lineClass = properties.getString("line-class");
                lineClass = lineClass.replace("org.xmind.branchConnection.", "");
                if (lineClass.equals("roundedElbow")) {
                    connectorStyle = 4;
                } else if (lineClass.equals("elbow")) { //elbow直角
                    connectorStyle = 3;
                } else if (lineClass.equals("straight")) {  //直线
                    if (StringUtils.isBlank(structClass) || !(structClass.equals("tree.right") ||
                            structClass.equals("tree.left"))) {
                        connectorStyle = 0;
                    } else {
                        //树形图有转折点的线
                        connectorStyle = 3;
                    }
                } else if (lineClass.equals("curve")) {  //弧线
                    connectorStyle = 5;
                } else if (lineClass.equals("fold")) {  //fold折线
                    connectorStyle = 7;
                } else if (lineClass.equals("bight") || lineClass.equals("roundedfold")) {  //bight/roundedfold圆角连接线
                    connectorStyle = 2;
                }
            } else {
                // When the merged style has no line-class, properties is switched to the plain
                // type defaults, so the colour and width reads further down come from those
                // defaults rather than the merged style.
                JSONObject defaultObject = defaultStyleFor(invokerShape);
                if (defaultObject != null) {
                    properties = defaultObject.getJSONObject("properties");
                }
                if (properties.containsKey("line-class") && !StringUtils.isBlank(properties.getString("line-class"))) {
                    String lineClass = properties.getString("line-class");
                    lineClass = lineClass.replace("org.xmind.branchConnection.", "");
                    if (lineClass.equals("roundedElbow")) {
                        connectorStyle = 4;
                    } else if (lineClass.equals("elbow")) { //elbow直角
                        connectorStyle = 3;
                    } else if (lineClass.equals("straight")) {  //直线
                        if (StringUtils.isBlank(structClass) || !(structClass.equals("tree.right") ||
                                structClass.equals("tree.left"))) {
                            connectorStyle = 0;
                        } else {
                            //树形图有转折点的线
                            connectorStyle = 3;
                        }
                    } else if (lineClass.equals("curve")) {  //弧线
                        connectorStyle = 5;
                    } else if (lineClass.equals("fold")) {  //fold折线
                        connectorStyle = 7;
                    } else if (lineClass.equals("bight") || lineClass.equals("roundedfold")) {  //bight/roundedfold圆角连接线
                        connectorStyle = 2;
                    } else {
                        // Fallback with no recognised class: floating topics and the main idea of
                        // a map get 5, main topics in trees get 3, and everything else gets 4.
                        // Defaults without any line-class give 5.
                        if (isFloat) { // 自由主题
                            connectorStyle = 5;
                        } else {
                            if (invokerShape.getType() == ID_Schema4.ID4_MainIdea && isMindMap) {
                                connectorStyle = 5;
                            } else {
                                if (isTreeStruct) {
                                    switch (invokerShape.getType()) {
                                        case ID4_MainTopic:
                                            connectorStyle = 3;
                                            break;
                                        default:
                                            connectorStyle = 4;
                                            break;
                                    }
                                } else {
                                    connectorStyle = 4;
                                }
                            }
                        }
                    }
                } else {
                    connectorStyle = 5;
                }
            }

            invokerShape.getBranchFormat().setDash(1);
            if (connectorStyle == 9) {
                invokerShape.getBranchFormat().setArrowId(4);
            }
            invokerShape.getBranchFormat().setConnStyle(connectorStyle);

            EDShape superShape = invokerShape.getSuperShape();
            // The root has no connector of its own; its line-color becomes m_topShapeConnColor
            // (DEFAULT_BLACK if absent), and its line-width, with pt or px stripped, becomes the
            // returned width (1 if absent or blank).
            if (superShape == null) { // 当没有父节点时，对应修改为 中心节点的样式
                if (properties.containsKey("line-color")) {
                    m_topShapeConnColor = properties.getString("line-color");
                } else {
                    m_topShapeConnColor = DEFAULT_BLACK;
                }
                if (properties.containsKey("line-width")) {

                    String line_width_string = properties.getString("line-width").replace("pt", "").replace("px", "");
                    if (!StringUtils.isBlank(line_width_string)) {
                        try{
                            stlLineWidth = StringUtils.parseIntSafe(line_width_string);
                        }catch (NumberFormatException exception){
                            stlLineWidth = 1;
                            exception.printStackTrace();
                        }
                    } else {
                        stlLineWidth = 1;
                    }
                }else {
                    stlLineWidth = 1;
                }
                return stlLineWidth;
            }else{
                if (superShape.asMMShape() == null) {
                    return -1;
                }
            }
            EDMMConnector edMMConnector = page.createObjectInPage(ID_Schema4.ID4_MMConnector, true).asMMConnector();
            if (edMMConnector == null) {
                return -1;
            }
            // Links the topic to its new connector through the to-super id; the connector copies
            // the parent's super id, connector style and dash.
            invokerShape.setToSuperID(edMMConnector.getObjectId());
            edMMConnector.setSuperID(invokerShape.getSuperID());
            int superConnStyle = superShape.asMMShape().getBranchFormat().getConnStyle();
            edMMConnector.setConnStyle(superConnStyle);
            edMMConnector.getBranchFormat().setDash(superShape.getBranchFormat().getDash());

            EDColor edColor = new EDColor(0x44, 0x86, 0xB1);
            // With tapered lines, a branch leaving the central topic sets the parent's branch
            // thickness to 1 and gives the matching connector (or, if it is not found, every
            // connector covering the parent) thickness 1 and an extra format mask.
            if (superShape.getType() == ID_Schema4.ID4_MainIdea && !StringUtils.isBlank(m_line_tapered) && m_line_tapered.equals("tapered")) {  // 处理出水口的粗细
                EDMMShape shape = invokerShape.getSuperMMShape();
                if (shape != null) {
                    float mThickness = 1.0f;
                    shape.getBranchFormat().setThickness(mThickness);
                    shape.layoutBranches(false);
                    EDMMConnector conn = page.getConnectorById(invokerShape.getToSuperID());
                    if (conn != null) {
                        conn.setThickness(mThickness);
                        conn.getFormat().addMask(32768);
                    } else {
                        Vector vector = new Vector();
                        shape.onCoversChanged(vector, false);
                        for (int i = 0; i < vector.size(); i++) {
                            ((EDItem) vector.get(i)).notifyBoundsChanged(false);
                            EDMMConnector mmConnector = ((EDItem) vector.get(i)).asMMConnector();
                            if (mmConnector != null) {
                                mmConnector.setThickness(mThickness);
                                mmConnector.getFormat().addMask(32768);
                            }
                        }
                    }
                    invokerShape.layoutBranches(false);
                }
            }

            EDShape ShareShape = invokerShape.getSuperShape();
            if (ShareShape == null) {
                return -1;
            }
            int TopConnectorId = ShareShape.getToSuperID();
            int lineWeight;
            // When the parent has its own connector (any parent below the root), width and colour
            // are inherited from it. Otherwise the width is stlLineWidth when it is not negative,
            // else preLineStyle, and the colour is the recorded root branch colour.
            if (page.getConnectorById(TopConnectorId) != null) {
                EDOpeObject topConnector = page.getConnectorById(TopConnectorId);
                lineWeight = (int) topConnector.getLineFormat().getStrokeWidth();
                edColor = topConnector.getLineFormat().getStroke().getFirstColor();

            } else {
                if (stlLineWidth >= 0) {
                    lineWeight = stlLineWidth;
                } else {
                    lineWeight = preLineStyle;
                }
                if (!StringUtils.isBlank(m_topShapeConnColor)) {
                    edColor = new EDColor(ColorUtil.parseColorString(m_topShapeConnColor));
                }

            }
            JSONObject stl = topicObject.getJSONObject("style");
            // Colour overrides, highest first: the topic's own style line-color; then the next
            // multi-line colour for branches of the central topic; then line-color from
            // properties. "inherited" always means DEFAULT_BLACK.
            boolean lineColor = false;
            if (stl != null && !stl.isEmpty()) {
                JSONObject properties1 = stl.getJSONObject("properties");
                if (properties1 != null && !properties1.isEmpty()) {
                    if (!StringUtils.isBlank(properties1.getString("line-color"))) {
                        String LineColor_String = properties1.getString("line-color");
                        if ("inherited".equals(LineColor_String)) {
                            LineColor_String = DEFAULT_BLACK;
                        }
                        edColor = new EDColor(ColorUtil.parseColorString(LineColor_String));
                        lineColor = true;
                    }
                }
            }
            if (!lineColor) {
                // Each main topic takes the next colour in the ring, and m_multi_color keeps it
                // for its subtree. Example: with ring c1, c2 and three main topics, the branches
                // get c1, c2, c1.
                if (superShape.getType() == ID_Schema4.ID4_MainIdea && m_multi_colors_head != null && !StringUtils.isBlank(m_multi_colors_head.getColor())) {   //分支着色
                    m_topShapeConnColor = m_multi_colors.getColor();
                    m_multi_color = m_multi_colors.getColor();
                    m_multi_colors = m_multi_colors.getNext();
                    edColor = new EDColor(ColorUtil.parseColorString(m_topShapeConnColor));
                } else if (properties.containsKey("line-color")) { //属性线条颜色
                    String value = properties.getString("line-color");
                    if (!StringUtils.isBlank(value)) {
                        if ("inherited".equals(value)) {
                            value = DEFAULT_BLACK;
                        }
                        edColor = new EDColor(ColorUtil.parseColorString(value));
                    }
                }
            }
            EDLineFormat edLineFormat = edMMConnector.getLineFormat();
            if (superConnStyle == 9) {
                edLineFormat.getStrokeEndHead().setArrowID(4);
                edMMConnector.applyLineFormat(edLineFormat, 109);
            }
            edLineFormat.getStroke().setSolidColor(edColor);
            edLineFormat.setStrokeWidth(lineWeight);
            edMMConnector.applyLineFormat(edLineFormat, 101);

            edMMConnector.applyLineFormat(edLineFormat, 120);
            page.placeItemInPage(edMMConnector);
            edMMConnector.scaleGeometries(true);
            edMMConnector.updateMatrix();
            edMMConnector.updateOutline(false);

            // The returned width comes from line-width when present, with pt or px stripped, even
            // though the connector itself was drawn with the inherited width.
            String line_width_string = properties.getString("line-width");
            if (!StringUtils.isBlank(line_width_string)) {
                line_width_string = line_width_string.replace("pt", "").replace("px", "");
                try {
                    lineWeight = StringUtils.parseIntSafe(line_width_string);
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                }
            }
            return lineWeight;
        } else {
            return -1;
        }
    }

    /**
     * Stores a saved x/y position for later placement; does nothing unless x or y is present.
     * Topics that are neither floating nor callouts ignore it.
     */
    public final void applyPosition(JSONObject validPos,
                               EDMMShape invokerShape,
                               EDMMShape fromShape,
                               String structureClass,
                               boolean isFloatTopic) {
        if (!(validPos.containsKey("x") || validPos.containsKey("y"))) {
            return;
        }
        float OffsetPosX = validPos.getFloat("x");  //处理自由主题位置及偏移
        float OffsetPosY = validPos.getFloat("y");
        PointF pointF = new PointF(OffsetPosX, OffsetPosY);
        if (isFloatTopic) {
            s_mapFloatOffset.put(invokerShape.getObjectId(), pointF);
            if (StringUtils.isBlank(structureClass)) {
                // A floating topic without its own structure is laid out to the right when x is
                // zero or positive and to the left when x is negative.
                invokerShape.setLayoutAndSet(OffsetPosX >= 0 ? LayoutMode.OLyt_RightMap : LayoutMode.OLyt_LeftMap,
                        LayoutMode.OLyt_Auto);
            }
        } else {
            if (fromShape != null) {
                s_mapCalloutOffset.put(invokerShape.getObjectId(), pointF);
            }
        }
    }

    /**
     * 建立主题之间的关系连线
     */
    public final void connectRelationships(JSONArray relationships) {
        // Builds one curved connector per relationship whose two end ids were mapped on this page;
        // ends on other sheets or missing ids are skipped. Control points are worked out relative
        // to the connector's endpoints first and converted to coordinates relative to the
        // connector centre at the end.
        if (relationships.isEmpty()) {
            return;
        }
        for (int i = 0; i < relationships.size(); i++) {
            JSONObject relationship = relationships.getJSONObject(i);
            String end1Id = relationship.getString("end1Id");
            String end2Id = relationship.getString("end2Id");
            if (StringUtils.isBlank(end1Id) || StringUtils.isBlank(end2Id)) {
                continue;
            }
            // A missing id gives the result of parseIntSafe for null, and getShapeAt then finds no
            // shape, so the relationship is skipped below.
            int beginId = StringUtils.parseIntSafe(s_mapId.get(end1Id));
            int endId = StringUtils.parseIntSafe(s_mapId.get(end2Id));
            EDShape beginShape = page.getShapeAt(beginId);
            EDShape endShape = page.getShapeAt(endId);
            EDRelatConnector connector = page.createConnector(beginShape, true);
            if (connector == null || beginShape == null || endShape == null) {
                continue;
            }
            connector.setFromToShapeIds(beginShape.getObjectId(), endShape.getObjectId());
            beginShape.addRelationToId(connector.getObjectId());
            endShape.addRelationFromId(connector.getObjectId());
            connector.setEndPt(new PointF(endShape.getCenterPointRef().getRealX().getValue(),
                    endShape.getCenterPointRef().getRealY().getValue()));
            float midX = (connector.getBeginPoint().x + connector.getEndPoint().x) * 0.5F;
            float midY = (connector.getBeginPoint().y + connector.getEndPoint().y) * 0.5F;
            // The connector is centred on the midpoint of its begin and end points. Example: (100,
            // 0) and (400, 200) → (250, 100).
            connector.setPosition(new PointF(midX, midY));
            // The control points go into the curve segment at index 1 of the first path geometry.
            EDPathSegCurveTo curveTo = ((EDPathSegList) connector.getGeometries().get(0)).getSeg(1).asCurveTo();
            JSONObject controlPoints = relationship.getJSONObject("controlPoints");
            PointF control1 = new PointF();
            PointF control2 = new PointF();
            if (controlPoints != null && !controlPoints.isEmpty()) {
                // Control points are read from the keys "0" and "1"; a missing key gives null and
                // falls through to the shape-position fallback.
                JSONArray points = new JSONArray();
                points.add(controlPoints.getJSONObject("0"));
                points.add(controlPoints.getJSONObject("1"));
                float offsetX = 0.0F;
                float offsetY = 0.0F;
                for (int j = 0; j < points.size(); j++) {
                    JSONObject point = points.getJSONObject(j);
                    if (point != null && !point.containsKey("position")) {
                        // Explicit x and y are used as the offset directly. Otherwise the offset
                        // length is amount (default 0.33) times the distance between the shape
                        // centres, minus the distance from the shape centre to its connection
                        // point, turned 15 degrees off the begin-to-end direction.
                        if (point.containsKey("x") && point.containsKey("y")) {
                            offsetX = point.getFloat("x");
                            offsetY = point.getFloat("y");
                        } else {
                            // 按比例长度，沿连线方向偏转 DefRelaAgl 度计算控制点
                            float amount = point.containsKey("amount")
                                    ? point.getFloat("amount").floatValue() : 0.33F;
                            float dx = endShape.getCenterPointRef().getRealX().getValue()
                                    - beginShape.getCenterPointRef().getRealX().getValue();
                            float dy = endShape.getCenterPointRef().getRealY().getValue()
                                    - beginShape.getCenterPointRef().getRealY().getValue();
                            float length = amount * (float) Math.sqrt(dy * dy + dx * dx);
                            double anchorDistance;
                            if (j == 0) {
                                PointF anchor = connector.computeConnectionPoint(j, beginShape);
                                float ax = anchor.x - beginShape.getCenterPointRef().getRealX().getValue();
                                float ay = anchor.y - beginShape.getCenterPointRef().getRealY().getValue();
                                anchorDistance = Math.sqrt(ax * ax + ay * ay);
                            } else {
                                PointF anchor = connector.computeConnectionPoint(j, endShape);
                                float ax = anchor.x - endShape.getCenterPointRef().getRealX().getValue();
                                float ay = anchor.y - endShape.getCenterPointRef().getRealY().getValue();
                                anchorDistance = Math.sqrt(ax * ax + ay * ay);
                            }
                            // Worked example: centres (0,0) and (300,400) are 500 apart; 0.33 ×
                            // 500 = 165, minus an anchor distance of 50 gives 115; the angle is
                            // 53.13° + 15° = 68.13°, so the offset is about (42.8, 106.7).
                            float distance = length - (float) anchorDistance;
                            double angle = Math.atan2(dy, dx) + Math.toRadians(15.0);
                            // The second control point sits at the end shape, so its angle is
                            // turned half a circle to point back toward the begin shape.
                            if (j == 1) {
                                if (angle < M_PI) {
                                    angle += M_PI;
                                } else {
                                    angle += -M_PI;
                                }
                            }
                            double scale = distance;
                            offsetX = (float) (Math.cos(angle) * scale);
                            offsetY = (float) (scale * Math.sin(angle));
                        }
                    } else if (point != null && point.containsKey("position")) {
                        JSONObject position = point.getJSONObject("position");
                        if (position != null) {
                            offsetX = position.getFloat("x");
                            offsetY = position.getFloat("y");
                        }
                    } else if (beginShape.isMMShape()) {
                        offsetX = beginShape.asMMShape().getIdealPos().x;
                        offsetY = beginShape.asMMShape().getIdealPos().y;
                    } else {
                        offsetX = beginShape.getCenterPointRef().getX();
                        offsetY = beginShape.getCenterPointRef().getY();
                    }
                    if (j == 0) {
                        control1.x = offsetX;
                        control1.y = offsetY;
                        curveTo.setCtrlPt1(control1);
                        connector.updateEndpoint(0, beginShape);
                    } else if (j == 1) {
                        control2.x = offsetX;
                        control2.y = offsetY;
                        curveTo.setCtrlPt2(control2);
                        connector.updateEndpoint(1, endShape);
                    }
                }
                // A control point left at (0,0) gets 15% of the centre distance along the
                // begin-to-end direction (the second one reversed). A boundary at either end uses
                // a fixed 10 instead. Example: distance 500 → 75.
                if (Math.abs(control1.x) < 0.0001 && Math.abs(control1.y) < 0.0001) {
                    float dx = endShape.getCenterPointRef().getRealX().getValue()
                            - beginShape.getCenterPointRef().getRealX().getValue();
                    float dy = endShape.getCenterPointRef().getRealY().getValue()
                            - beginShape.getCenterPointRef().getRealY().getValue();
                    double angle = Math.atan2(dy, dx);
                    double distance = Math.sqrt(dy * dy + dx * dx) * 0.15;
                    if (beginShape.asBoundary() != null || endShape.asBoundary() != null) {
                        distance = 10.0;
                    }
                    control1.x = (float) (Math.cos(angle) * distance);
                    control1.y = (float) (distance * Math.sin(angle));
                }
                if (Math.abs(control2.x) < 0.0001 && Math.abs(control2.y) < 0.0001) {
                    float dx = endShape.getCenterPointRef().getRealX().getValue()
                            - beginShape.getCenterPointRef().getRealX().getValue();
                    float dy = endShape.getCenterPointRef().getRealY().getValue()
                            - beginShape.getCenterPointRef().getRealY().getValue();
                    double angle = Math.atan2(dy, dx);
                    double distance = Math.sqrt(dy * dy + dx * dx) * 0.15;
                    if (beginShape.asBoundary() != null || endShape.asBoundary() != null) {
                        distance = 10.0;
                    }
                    double reverseAngle;
                    if (angle < M_PI) {
                        reverseAngle = angle + M_PI;
                    } else {
                        reverseAngle = angle + -M_PI;
                    }
                    control2.x = (float) (Math.cos(reverseAngle) * distance);
                    control2.y = (float) (distance * Math.sin(reverseAngle));
                }
            } else {
                // Without control points both ends must be mind-map shapes; their ideal positions
                // become the control points. Any other pair is skipped.
                if (!beginShape.isMMShape() || !endShape.isMMShape()) {
                    continue;
                }
                control1.x = beginShape.asMMShape().getIdealPos().x;
                control1.y = beginShape.asMMShape().getIdealPos().y;
                curveTo.setCtrlPt1(control1);
                connector.updateEndpoint(0, beginShape);
                control2.x = endShape.asMMShape().getIdealPos().x;
                control2.y = endShape.asMMShape().getIdealPos().y;
                curveTo.setCtrlPt2(control2);
                connector.updateEndpoint(1, endShape);
            }
            // The final control points are applied and both endpoints recomputed once more,
            // whichever branch produced them.
            curveTo.setCtrlPt1(control1);
            connector.updateEndpoint(0, beginShape);
            curveTo.setCtrlPt2(control2);
            connector.updateEndpoint(1, endShape);
            // 控制点换算为相对连线中心的坐标
            PointF offset = new PointF(0.0F, 0.0F);
            // Each control point is shifted by its endpoint's offset from the connector centre.
            // Example: begin point (100, 0), centre (250, 0) and control (40, 30) → (-110, 30).
            offset.x = connector.getBeginPoint().x - connector.getCenterPointRef().getRealX().getValue();
            offset.y = connector.getBeginPoint().y - connector.getCenterPointRef().getRealY().getValue();
            control1.offset(offset.x, offset.y);
            curveTo.setCtrlPt1(control1);
            offset.x = connector.getEndPoint().x - connector.getCenterPointRef().getRealX().getValue();
            offset.y = connector.getEndPoint().y - connector.getCenterPointRef().getRealY().getValue();
            control2.offset(offset.x, offset.y);
            curveTo.setCtrlPt2(control2);
            applyRelationStyle(relationship, connector, relationship.getString("title"));
            // Styling runs before the connector style is fixed at 0 and the path rebuilt, so the
            // path uses the final line format and text.
            connector.setConnStyle(0);
            connector.updatePath();
        }
    }

    /**
     * 应用关系连线样式及文字
     */
    public final void applyRelationStyle(JSONObject relationship, EDRelatConnector connector, String title) {
        // Styles a relationship connector from its resolved properties. Defaults: dash from
        // toLinePattern, width 3, line colour #B62C25, no start arrow, end arrow 3, font "Open
        // Sans" at 11, text colour #7E8690. Stops early when the type has no style, or after the
        // line format when no text object can be created.
        if (relationship != null && connector != null) {
            JSONObject styleObject = resolveStyle(relationship, connector);
            if (styleObject == null) {
                return;
            }
            JSONObject properties = styleObject.getJSONObject("properties");
            EDShapeFormat shapeFormat = connector.getFormat();
            int pattern = toLinePattern(properties.getString("line-pattern"));
            shapeFormat.getLine().getStrokeDash().setDashID(pattern);
            String shapeClass = properties.getString("shape-class");
            if (!StringUtils.isBlank(shapeClass)) {
                String relationShape = shapeClass.replace("org.xmind.relationshipShape.", "");
                // Only "straight" and "zigzag"/"angled" change the shape style; any other shape
                // class keeps the connector's default.
                if (relationShape.equals("straight")) {
                    connector.getBranchFormat().setShapeStyle(102, false);
                    connector.getBranchFormat().setDash(2);
                } else if (relationShape.equals("zigzag") || relationShape.equals("angled")) {
                    connector.getBranchFormat().setShapeStyle(103, false);
                    connector.getBranchFormat().setDash(2);
                }
            }
            String lineWidthString = properties.getString("line-width");
            int lineWidth = !StringUtils.isBlank(lineWidthString)
                    ? StringUtils.parseIntSafe(lineWidthString.replace("pt", "").replace("px", "")) : 3;
            shapeFormat.getLine().setStrokeWidth(lineWidth);
            String lineColorString = properties.getString("line-color");
            String lineColor = StringUtils.isBlank(lineColorString) ? "#B62C25" : lineColorString;
            EDColor color = new EDColor(ColorUtil.parseColorString(lineColor));
            shapeFormat.getLine().getStroke().setSolidColor(color);
            String arrowBegin = properties.getString("arrow-begin-class");
            int beginArrow = !StringUtils.isBlank(arrowBegin)
                    ? toArrowType(arrowBegin.replace("org.xmind.arrowShape.", "")) : 0;
            shapeFormat.getLine().getStrokeStartHead().setArrowID(beginArrow);
            String arrowEnd = properties.getString("arrow-end-class");
            int endArrow = !StringUtils.isBlank(arrowEnd)
                    ? toArrowType(arrowEnd.replace("org.xmind.arrowShape.", "")) : 3;
            shapeFormat.getLine().getStrokeEndHead().setArrowID(endArrow);
            connector.applyFormatChange(shapeFormat, 100);
            if (properties.containsKey("fo:text-transform") && !StringUtils.isBlank(title)) {
                if (properties.getString("fo:text-transform").equals("uppercase")) {
                    title = title.toUpperCase();
                } else if (properties.getString("fo:text-transform").equals("lowercase")) {
                    title = title.toLowerCase();
                } else if (properties.getString("fo:text-transform").equals("capitalize")) {
                    title = capitalizeWords(title);
                }
            }
            connector.setConnStyle(0);
            EDText edText = connector.createTextWith(title);
            if (edText == null) {
                return;
            }
            EDTextFormat textFormat = edText.getTextFormat();
            textFormat.getDefaultParagraph();
            EDCharacter textChar = textFormat.getDefaultChar();
            connector.setTextChanged(true);
            String family = properties.getString("fo:font-family");
            textChar.setFontFamily(StringUtils.isBlank(family) ? "Open Sans" : family);
            String fontSize = properties.getString("fo:font-size");
            if (!StringUtils.isBlank(fontSize)) {
                String size = fontSize.replace("pt", "").replace("px", "");
                try {
                    textChar.setFontSize(StringUtils.parseIntSafe(size));
                } catch (NumberFormatException e) {
                    textChar.setFontSize(11.0F);
                }
            } else {
                textChar.setFontSize(11.0F);
            }
            String foreColor = properties.getString("fo:color");
            if (StringUtils.isBlank(foreColor)) {
                foreColor = "#7E8690";
            }
            if ("inherited".equals(foreColor)) {
                foreColor = "#303030";
            }
            textFormat.setColor(new EDColor(ColorUtil.parseColorString(foreColor)));
            textChar.setForeColor(foreColor);
            String fontWeight = properties.getString("fo:font-weight");
            if (!StringUtils.isBlank(fontWeight)) {
                // Unlike topic text, weight, style and decoration must match exactly here, so
                // "underline line-through" sets neither flag.
                if (fontWeight.equals("bold")) {
                    textChar.setBold(true);
                } else if (fontWeight.equals("normal")) {
                    textChar.setBold(false);
                }
            }
            String fontStyle = properties.getString("fo:font-style");
            if (!StringUtils.isBlank(fontStyle) && fontStyle.equals("italic")) {
                textChar.setItalic(true);
            }
            String decoration = properties.getString("fo:text-decoration");
            if (!StringUtils.isBlank(decoration)) {
                if (decoration.equals("underline")) {
                    textChar.setUnderline(true);
                } else if (decoration.equals("line-through")) {
                    textChar.setStrikeOut(true);
                }
            }
            edText.applyFormatMask(document, textFormat, 1048560);
            edText.updateModeFlag(1);
            edText.relayout();
            connector.layoutText();
        }
    }

    /**
     * Maps the structure class to a layout mode and returns it without its package prefix, or null
     * when the key is missing or null. Unbalanced, plain, clockwise and spreadsheet structures,
     * and any unknown value, all keep the map layout.
     */
    public final String applyStructure(JSONObject validShape, EDMMShape invokerShape) {
        if ((!validShape.containsKey("structureClass")) ||
                validShape.getString("structureClass") == null) {
            invokerShape.setLayoutMode(LayoutMode.OLyt_Map, true);
        } else {
            LayoutMode layoutMode = LayoutMode.OLyt_Map;
            String value = validShape.getString("structureClass");
            if (value != null) {
                value = value.replace("org.xmind.ui.", "");
            }else{
                value = "";
            }
            if (value.equals("map.unbalanced")) {//森林
            } else if (value.equals("map")) {//脑图主题
            } else if (value.equals("map.clockwise")) { // 顺时针
            } else if (value.equals("map.anticlockwise")) { // 逆时针
                layoutMode = LayoutMode.OLyt_MapACW;
            } else if (value.equals("logic.right")) { // 逻辑右
                layoutMode = LayoutMode.OLyt_RightMap;
            } else if (value.equals("logic.left")) { // 逻辑左
                layoutMode = LayoutMode.OLyt_LeftMap;
            } else if (value.equals("org-chart.up")) { // 逆向组织结构图
                layoutMode = LayoutMode.OLyt_Top;
            } else if (value.equals("org-chart.down")) { // 组织结构图
                layoutMode = LayoutMode.OLyt_Bottom;
            } else if (value.equals("tree.right")) { // 右侧树形图
                layoutMode = LayoutMode.OLyt_RightTree;
            } else if (value.equals("tree.left")) { // 左侧树形图
                layoutMode = LayoutMode.OLyt_LeftTree;
            } else if (value.equals("timeline.horizontal")) { // 水平时间线
                layoutMode = LayoutMode.OLyt_TimeRight;
            } else if (value.equals("timeline.vertical")) { // 垂直时间线
                layoutMode = LayoutMode.OLyt_TimeBottom;
            } else if (value.equals("spreadsheet") || value.equals("spreadsheet.column")) { //表格
            } else if (value.equals("fishbone.rightHeaded")) { //右左鱼骨
                layoutMode = LayoutMode.OLyt_FishLeft;
            } else if (value.equals("fishbone.leftHeaded")) {  //左右鱼骨
                layoutMode = LayoutMode.OLyt_FishRight;
            }
            // A main topic under a fishbone structure takes its parent's layout rather than its
            // own, so all first-level branches share one fishbone direction.
            if (invokerShape.getType() == ID_Schema4.ID4_MainTopic &&
                    (layoutMode == LayoutMode.OLyt_FishLeft || layoutMode == LayoutMode.OLyt_FishRight)) {
                //所有一级主题直接强制同一种布局
                EDMMShape superShape = invokerShape.getSuperMMShape();   //父节点
                if (superShape != null) {
                    invokerShape.setLayoutMode(superShape.getLayout2(), true);
                }
            } else {
                invokerShape.setLayoutMode(layoutMode, true);
            }
            return value;
        }
        return null;
    }

    /**
     * Makes sure the document has one "resource" mark group, created and registered on first use,
     * then adds one mark object per label to the topic. A label the group does not know yet is
     * created in it first.
     */
    public final void addResourceMarks(JSONArray labels, EDMMShape invokerShape) {
        EDMarkGroup group = document.getMarkSheet().getMarkGroup("resource");
        if (group == null) {
            group = new EDMarkGroup(true);
            group.setMutex(false);
            group.setResource(true);
            group.setNameDisplay(document.getContext().getString(R.string.tip_mark_resource));
            group.setFromDoc(true);
            group.addReferDocument(document);
            group.setName("resource");
            document.getMarkSheet().getMarkGroups().add(group);
        }

        for (int idx = 0; idx < labels.size(); idx++) {
            String label = labels.getString(idx);
            EDMark edObject = page.createObjectInPage(ID_Schema4.ID4_Mark, true).asMark();
            if (edObject != null) {
                invokerShape.addChild(edObject, true);
                if (group.findMarkByName(label) == null) {
                    group.createMarkNamed(label);
                    document.getDocAider().getMarkGroups();
                }
                edObject.bindMarkData(group.getGroupName(), label);
                edObject.applyToShape(invokerShape, false, false);
            }
        }
    }

    /**
     * 创建范围或概要，返回其对象ID
     */
    public final int createBoundary(JSONObject boundaryObject, boolean isSummary) {
        // Creates a boundary, or a summary when isSummary is set, styles its line, fill and shape,
        // and turns a non-blank title into a callout stored in boundaryTitle. Returns the object
        // id, or 0 when no style resolves.
        EDBoundary boundary = page.createObjectInPage(isSummary ? ID_Schema4.ID4_Summary : ID_Schema4.ID4_Boundary,
                true).asBoundary();
        JSONObject styleObject = resolveStyle(boundaryObject, boundary);
        if (styleObject == null) {
            return 0;
        }
        JSONObject properties = styleObject.getJSONObject("properties");
        if (properties == null) {
            return 0;
        }
        // Missing line colour falls back to #2A7AC2; the same colour later fills the title
        // callout.
        String lineColorString = properties.getString("line-color");
        EDColor lineColor;
        if (!StringUtils.isBlank(lineColorString)) {
            lineColor = new EDColor(ColorUtil.parseColorString(lineColorString));
        } else {
            lineColor = new EDColor(ColorUtil.parseColorString("#2A7AC2"));
        }
        EDLineFormat lineFormat = new EDLineFormat(document.getContext());
        lineFormat.getStroke().setSolidColor(lineColor);
        boundary.applyLineFormat(lineFormat, 120);
        String fillString = properties.getString("svg:fill");
        boolean fillBlank = StringUtils.isBlank(fillString);
        int lineThickness = 3;
        float opacity = 0.8F;
        EDColor fillColor;
        if (!fillBlank && !fillString.equals("none")) {
            fillColor = new EDColor(ColorUtil.parseColorString(fillString));
            // Default fill alpha is 0.8. With svg:opacity, a dark fill (first hexToYiq value below
            // 180) uses the opacity as given and a light fill uses 1 - opacity. Example: opacity
            // 0.3 gives alpha 76 on a dark fill and 178 on a light fill.
            if (properties.containsKey("svg:opacity")) {
                double[] doubles = new double[3];
                ColorUtil.hexToYiq(fillString, doubles);
                opacity = doubles[0] < 180.0 ? properties.getFloat("svg:opacity").floatValue()
                        : 1.0F - properties.getFloat("svg:opacity").floatValue();
            }
        } else {
            fillColor = new EDColor(ColorUtil.parseColorString("#4583C2"));
        }
        fillColor.setAlpha((int) (opacity * 255.0F));
        EDPaint paint = new EDPaint();
        // Summaries are never filled, and neither is a boundary whose fill is "none"; a blank fill
        // uses the default colour.
        if (!isSummary && (StringUtils.isBlank(fillString) || !fillString.equals("none"))) {
            paint.setSolidColor(fillColor);
        } else {
            paint.clearToNone();
        }
        boundary.applyFillChange(paint, 501);
        // Summary lines are at least 1 wide and default to 2. Boundaries default to 3 and accept
        // only positive widths.
        if (isSummary) {
            String lineWidthString = properties.getString("line-width");
            lineThickness = Math.max(1, !StringUtils.isBlank(lineWidthString)
                    ? StringUtils.parseIntSafe(lineWidthString.replace("pt", "").replace("px", "")) : 2);
        } else {
            String lineWidthString = properties.getString("line-width");
            if (!StringUtils.isBlank(lineWidthString)) {
                int width = StringUtils.parseIntSafe(lineWidthString.replace("pt", "").replace("px", ""));
                if (width > 0) {
                    lineThickness = width;
                }
            }
        }
        lineFormat.setStrokeWidth(lineThickness);
        boundary.applyLineFormat(lineFormat, 101);
        String linePattern = properties.getString("line-pattern");
        // Only boundaries get a dash pattern; summary lines keep the dash already in the line
        // format.
        if (!isSummary) {
            int pattern = toLinePattern(linePattern);
            lineFormat.getStrokeDash().setDashID(pattern);
        }
        boundary.applyLineFormat(lineFormat, 102);
        String shapeClass = properties.getString("shape-class");
        // The class prefix is stripped before mapping; unknown or blank shapes give 0, which is
        // replaced by 258 for summaries and 202 for boundaries.
        int shapeType = toBoundaryShapeType(!StringUtils.isBlank(shapeClass)
                ? shapeClass.replace("org.xmind.", "").replace(isSummary ? "summaryShape." : "boundaryShape.", "")
                : shapeClass);
        if (shapeType == 0) {
            if (isSummary) {
                shapeType = 258;
            } else {
                shapeType = 202;
            }
        }
        boundary.getBranchFormat().setShapeStyle(1000, false);
        boundary.canApplyAreaMask(shapeType);
        boundary.getBranchFormat().setDash(2);
        page.placeItemInPage(boundary);
        if (boundaryObject.containsKey("title") && !StringUtils.isBlank(boundaryObject.getString("title"))) {
            //范围标题以气泡显示
            EDCallout callout = page.createObjectInPage(ID_Schema4.ID4_Callout, true).asCallout();
            EDPaint titlePaint = new EDPaint();
            titlePaint.setSolidColor(new EDColor(lineColor));
            callout.applyFillChange(titlePaint, 501);
            callout.getBranchFormat().setShapeStyle(1000, false);
            callout.canApplyAreaMask(301);
            String title = boundaryObject.getString("title");
            if (properties.containsKey("fo:text-transform") && !StringUtils.isBlank(title)) {
                String textTransform = properties.getString("fo:text-transform");
                if (textTransform.equals("uppercase")) {
                    title = title.toUpperCase();
                } else if (textTransform.equals("lowercase")) {
                    title = title.toLowerCase();
                } else if (textTransform.equals("capitalize")) {
                    title = capitalizeWords(title);
                }
            }
            EDText edText = callout.createTextWith(title);
            EDTextFormat textFormat = new EDTextFormat();
            EDParagraph textP = textFormat.getDefaultParagraph();
            EDCharacter textChar = textFormat.getDefaultChar();
            if (properties.containsKey("fo:text-align")) {
                String align = properties.getString("fo:text-align");
                if (align.equals("center")) {
                    textP.setTextAlign(4);
                } else if (align.equals("right")) {
                    textP.setTextAlign(2);
                } else {
                    textP.setTextAlign(1);
                }
            }
            edText.updateModeFlag(1);
            edText.relayout();
            String family = properties.getString("fo:font-family");
            textChar.setFontFamily(StringUtils.isBlank(family) ? "Open Sans" : family);
            String fontSizeString = properties.getString("fo:font-size");
            // Title font size defaults to 12 and follows the same pt/px stripping as topics.
            int fontSize = 12;
            if (!StringUtils.isBlank(fontSizeString)) {
                String size = fontSizeString.replace("pt", "").replace("px", "");
                try {
                    fontSize = StringUtils.parseIntSafe(size);
                } catch (NumberFormatException e) {
                    // 解析失败时保持默认字号
                }
            }
            textChar.setFontSize(fontSize);
            String foreColor;
            if (properties.containsKey("fo:color") && !StringUtils.isBlank(properties.getString("fo:color"))) {
                foreColor = properties.getString("fo:color");
                if ("inherited".equals(foreColor)) {
                    foreColor = "#303030";
                }
            } else {
                foreColor = "#333333";
            }
            textFormat.setColor(new EDColor(ColorUtil.parseColorString(foreColor)));
            textChar.setForeColor(foreColor);
            // Boundary titles are italic unless fo:font-style is exactly "normal".
            textChar.setItalic(true);
            if (!StringUtils.isBlank(properties.getString("fo:font-weight"))
                    && properties.getString("fo:font-weight").equals("bold")) {
                textChar.setBold(true);
            } else if (!StringUtils.isBlank(properties.getString("fo:font-weight"))
                    && properties.getString("fo:font-weight").equals("normal")) {
                textChar.setBold(false);
            }
            if (!StringUtils.isBlank(properties.getString("fo:font-style"))
                    && properties.getString("fo:font-style").equals("normal")) {
                textChar.setItalic(false);
            }
            if (!StringUtils.isBlank(properties.getString("fo:text-decoration"))
                    && properties.getString("fo:text-decoration").contains("underline")) {
                textChar.setUnderline(true);
            }
            if (!StringUtils.isBlank(properties.getString("fo:text-decoration"))
                    && properties.getString("fo:text-decoration").contains("line-through")) {
                textChar.setStrikeOut(true);
            }
            edText.applyFormatMask(document, textFormat, 1048560);
            edText.updateModeFlag(1);
            edText.relayout();
            // Keyed by the boundary's getId, which the sheet loop later passes to
            // page.getBoundaryAt.
            boundaryTitle.put(boundary.getId(), callout);
        }
        return boundary.getObjectId();
    }

    /**
     * 解析范围/概要，记录其覆盖的子主题区间
     */
    public final void parseBoundaries(JSONArray boundaries, SparseArray regions, boolean isSummary) {
        // Creates every boundary or summary in the array and records which child indexes each
        // covers in regions. A blank range leaves the boundary on the page but records nothing
        // about it.
        if (boundaries.isEmpty()) {
            return;
        }
        for (int i = 0; i < boundaries.size(); i++) {
            JSONObject boundaryObject = boundaries.getJSONObject(i);
            int boundaryId = createBoundary(boundaryObject, isSummary);
            String range = boundaryObject.getString("range");
            if (StringUtils.isBlank(range)) {
                continue;
            }
            if (range.equals("master")) {
                String id = boundaryObject.getString("id");
                s_mapId.put(id, String.valueOf(boundaryId));
                // "master" means the boundary encloses the topic itself rather than a range of
                // children, marked by (-1, -1).
                regions.put(boundaryId, new Point(-1, -1));
            } else {
                // The range is split on commas and parentheses: "(1,3)" → ["", "1", "3"], giving
                // the covered child range 1 to 3.
                String[] parts = range.split(",|\\(|\\)");
                Point region = new Point();
                region.x = StringUtils.parseIntSafe(parts[1]);
                region.y = StringUtils.parseIntSafe(parts[2]);
                String id = boundaryObject.getString("id");
                s_mapId.put(id, String.valueOf(boundaryId));
                // A summary registers its topic id for createTopic, and removes from the page any
                // boundary recorded earlier with exactly the same range.
                if (isSummary) {
                    String topicId = boundaryObject.getString("topicId");
                    s_mapSumTopicId.put(topicId, String.valueOf(boundaryId));
                    // 概要与同区间的范围重叠时删除该范围
                    for (int j = 0; j < regions.size(); j++) {
                        if (((Point) regions.valueAt(j)).x == region.x && ((Point) regions.valueAt(j)).y == region.y) {
                            int key = regions.keyAt(j);
                            EDBoundary boundary = page.getBoundaryAt(key);
                            page.removeObject(boundary);
                            regions.remove(key);
                            break;
                        }
                    }
                }
                regions.put(boundaryId, region);
            }
        }
    }

    /**
     * Note sources are tried in order: Delta ops when the "ops" key exists (and nothing else
     * then), otherwise HTML paragraphs, otherwise plain text. Empty or malformed content leaves
     * the note unset.
     */
    public final void addNotes(JSONObject notes, EDMMShape invokerShape) {
        if (notes == null) {
            return;
        }

        TextBlock textBlock = new TextBlock(document.getContext());
        if (!notes.containsKey("ops")) {
            if (notes.containsKey("html")) {
                JSONObject htmlObject = notes.getJSONObject("html");
                if (htmlObject == null || htmlObject.isEmpty()) {
                    return;
                }
                JSONObject contentObject = htmlObject.getJSONObject("content");
                if (contentObject == null || contentObject.isEmpty()) {
                    return;
                }
                addHtmlParagraphs(contentObject, invokerShape, textBlock);
            } else if (notes.containsKey("plain")) {
                JSONObject plainObject = notes.getJSONObject("plain");
                if (plainObject == null || plainObject.isEmpty()) {
                    return;
                }
                String content = plainObject.getString("content");
                if (!StringUtils.isBlank(content)) {
                    // Plain notes become one paragraph with one unformatted run holding the whole
                    // content, newlines included.
                    EDPP edpp = new EDPP();
                    EDPP.EDTP edtp = edpp.addTextRun();
                    edtp.setText(content);
                    edtp.setMx(false);
                    textBlock.getParagraphList().add(edpp);
                    invokerShape.getNote().setTextBlock(textBlock);
                }
            }
        } else {
            if (notes.containsKey("ops") && (notes.get("ops") instanceof JSONObject)) {
                JSONObject opsObject = notes.getJSONObject("ops");
                if (opsObject == null || !opsObject.containsKey("ops")) {
                    return;
                }
                if (!(opsObject.get("ops") instanceof JSONArray)) {
                    return;
                }
                JSONArray opsArray = opsObject.getJSONArray("ops");
                if (opsArray != null && !opsArray.isEmpty()) {
                    addDeltaParagraphs(opsArray, invokerShape, textBlock);
                }
            }
        }
    }

    /**
     * Builds the note from HTML paragraphs and spans. Paragraph index, paragraph list entry and
     * character table are kept in step, starting with paragraph 0 and default character 0. After
     * each source paragraph a fresh paragraph is appended, so the text always ends with an empty
     * one.
     */
    public final void addHtmlParagraphs(JSONObject content, EDMMShape invokerShape, TextBlock textBlock) {
        if (!content.containsKey("paragraphs")) {
            return;
        }
        if (!(content.get("paragraphs") instanceof JSONArray)) {
            return;
        }
        JSONArray paragraphs = content.getJSONArray("paragraphs");
        if (paragraphs == null || paragraphs.isEmpty()) {
            return;
        }
        EDParagraph paragraph = new EDParagraph();
        paragraph.setIndex(textBlock.getParagraphs().size());
        textBlock.getParagraphs().append(paragraph.getIndex(), paragraph);
        EDPP edpp = new EDPP();
        edpp.setParaSpacing(paragraph.getIndex());
        textBlock.getParagraphList().add(edpp);

        EDCharacter character = new EDCharacter();
        character.setIndex(textBlock.getCharacters().size());
        textBlock.getCharacters().append(character.getIndex(), character);

        for (int idx = 0; idx < paragraphs.size(); idx++) {
            JSONObject paragraphObject = paragraphs.getJSONObject(idx);
            if (paragraphObject == null || paragraphObject.isEmpty()) {
                continue;
            }
            if (paragraphObject.containsKey("spans") && (paragraphObject.get("spans") instanceof JSONArray)) {
                JSONArray spans = paragraphObject.getJSONArray("spans");
                for (int j = 0; j < spans.size(); j++) {
                    JSONObject span = spans.getJSONObject(j);
                    if (span == null || !span.containsKey("text")) {
                        continue;
                    }
                    String text = span.getString("text");
                    // Spans are appended as runs to the newest paragraph; each run's indent slot
                    // holds the index of its character format, 0 meaning the default.
                    EDPP lastEdpp = (EDPP) textBlock.getParagraphList().lastElement();
                    EDPP.EDTP textRun = lastEdpp.addTextRun();
                    textRun.setText(text);
                    JSONObject spanStyle = span.getJSONObject("style");
                    if (spanStyle != null && !spanStyle.isEmpty()) {
                        JSONObject spanProps = spanStyle.getJSONObject("properties");
                        if (spanProps != null && !spanProps.isEmpty()) {
                            character = new EDCharacter();
                            character.setIndex(textBlock.getCharacters().size());

                            // Only the presence of a property is checked, so a weight of "normal"
                            // also turns bold on.
                            if (spanProps.containsKey("fo:font-weight")) {
                                character.setBold(true);
                            }
                            if (spanProps.containsKey("fo:font-style")) {
                                character.setItalic(true);
                            }
                            if (spanProps.containsKey("fo:text-decoration")) {
                                character.setUnderline(true);
                            }

                        } else {
                            textRun.setIndent(0);
                        }
                        textBlock.getCharacters().append(character.getIndex(), character);
                        textRun.setIndent(textBlock.getCharacters().size() - 1);
                    } else {
                        textRun.setIndent(0);
                    }

                    textRun.setMx(false);
                }
            }
            paragraph = new EDParagraph();
            paragraph.setIndex(textBlock.getParagraphs().size());
            textBlock.getParagraphs().append(paragraph.getIndex(), paragraph);
            edpp = new EDPP();
            edpp.setParaSpacing(paragraph.getIndex());
            textBlock.getParagraphList().add(edpp);
        }
        invokerShape.getNote().setTextBlock(textBlock);
    }

    /**
     * Builds the note from Delta operations. Text inserts become runs of the current paragraph. A
     * newline or blank insert ends the paragraph, and its list attribute marks the paragraph being
     * closed as a bullet or numbered item. Example: {insert:"a"}, then {insert:"\n",
     * attributes:{list:"bullet"}} gives run "a" in paragraph 0, bullet 1 attached to it, and a new
     * empty paragraph 1.
     */
    public final void addDeltaParagraphs(JSONArray ops, EDMMShape invokerShape, TextBlock textBlock) {
        EDParagraph paragraph = new EDParagraph();
        paragraph.setIndex(textBlock.getParagraphs().size());
        textBlock.getParagraphs().append(paragraph.getIndex(), paragraph);
        EDPP edpp = new EDPP();
        edpp.setParaSpacing(paragraph.getIndex());
        textBlock.getParagraphList().add(edpp);
        EDCharacter character = new EDCharacter();
        character.setIndex(textBlock.getCharacters().size());  //新添加位置
        textBlock.getCharacters().append(character.getIndex(), character);

        for (int idx = 0; ops != null && idx < ops.size(); idx++) {
            JSONObject op = ops.getJSONObject(idx);
            if (op == null) {
                continue;
            }
            String insert = op.getString("insert");
            if (!StringUtils.isBlank(insert) && !insert.equals("\n")) {
                EDPP lastEdpp = (EDPP) textBlock.getParagraphList().lastElement();
                EDPP.EDTP textRun = lastEdpp.addTextRun();
                textRun.setText(insert);
                JSONObject attrObj = op.getJSONObject("attributes");
                if (attrObj == null || attrObj.isEmpty()) {
                    textRun.setIndent(0);
                } else {
                    character = new EDCharacter();
                    character.setIndex(textBlock.getCharacters().size());
                    if (attrObj.containsKey("bold")) {
                        character.setBold(true);
                    }
                    if (attrObj.containsKey("italic")) {
                        character.setItalic(true);
                    }
                    if (attrObj.containsKey("underline")) {
                        character.setUnderline(true);
                    }

                    if (attrObj.containsKey("list")) {
                        String list = attrObj.getString("list");
                        // The bullet table starts with ix 1 and gains a new entry, with ix equal
                        // to the table size plus one, only when the list kind differs from the
                        // newest entry. Runs of the same kind therefore share one bullet.
                        if (textBlock.getBullets().size() == 0) {
                            EDBullet bullet = new EDBullet();
                            bullet.setIx(1);
                            bullet.setIndent(1);
                            if (list.equals("ordered")) {
                                bullet.setBullet(4);
                            } else if (list.equals("bullet")) {
                                bullet.setBullet(1);
                            }
                            textBlock.getBullets().append(bullet.getIx(), bullet);
                        } else {
                            EDBullet bullet = (EDBullet) textBlock.getBullets().valueAt(textBlock.getBullets().size() - 1);
                            if (list.equals("ordered") && bullet.getBullet() != 4) {
                                EDBullet bullet1 = new EDBullet();
                                bullet1.setIx(textBlock.getBullets().size() + 1);
                                bullet1.setIndent(1);
                                bullet1.setBullet(4);
                                textBlock.getBullets().append(bullet1.getIx(), bullet1);
                            } else if (list.equals("bullet") && bullet.getBullet() != 1) {
                                EDBullet bullet1 = new EDBullet();
                                bullet1.setIx(textBlock.getBullets().size() + 1);
                                bullet1.setIndent(1);
                                bullet1.setBullet(1);
                                textBlock.getBullets().append(bullet1.getIx(), bullet1);
                            }
                        }
                        // The paragraph's line-spacing slot receives the ix of the entry stored
                        // under the table size, which is the newest bullet because ix values run 1
                        // to n.
                        edpp.setLineSpacing(((EDBullet) textBlock.getBullets().get(textBlock.getBullets().size())).getIx());
                    }
                    textBlock.getCharacters().append(character.getIndex(), character);
                    textRun.setIndent(textBlock.getCharacters().size() - 1);
                }
                textRun.setMx(false);
            } else {
                JSONObject attrObj = op.getJSONObject("attributes");
                if (attrObj != null && !attrObj.isEmpty()) {
                    if (attrObj.containsKey("list")) {
                        String list = attrObj.getString("list");
                        if (textBlock.getBullets().size() == 0) {
                            EDBullet bullet = new EDBullet();
                            bullet.setIx(1);
                            bullet.setIndent(1);
                            if (list.equals("ordered")) {
                                bullet.setBullet(4);
                            } else if (list.equals("bullet")) {
                                bullet.setBullet(1);
                            }
                            textBlock.getBullets().append(bullet.getIx(), bullet);
                        } else {
                            EDBullet bullet = (EDBullet) textBlock.getBullets().valueAt(textBlock.getBullets().size() - 1);
                            if (list.equals("ordered") && bullet.getBullet() != 4) {
                                EDBullet bullet1 = new EDBullet();
                                bullet1.setIx(textBlock.getBullets().size() + 1);
                                bullet1.setIndent(1);
                                bullet1.setBullet(4);
                                textBlock.getBullets().append(bullet1.getIx(), bullet1);
                            } else if (list.equals("bullet") && bullet.getBullet() != 1) {
                                EDBullet bullet1 = new EDBullet();
                                bullet1.setIx(textBlock.getBullets().size() + 1);
                                bullet1.setIndent(1);
                                bullet1.setBullet(1);
                                textBlock.getBullets().append(bullet1.getIx(), bullet1);
                            }
                        }
                        edpp.setLineSpacing(((EDBullet) textBlock.getBullets().get(textBlock.getBullets().size())).getIx());
                    }
                }

                paragraph = new EDParagraph();
                paragraph.setIndex(textBlock.getParagraphs().size());
                textBlock.getParagraphs().append(paragraph.getIndex(), paragraph);
                edpp = new EDPP();
                edpp.setParaSpacing(paragraph.getIndex());
                textBlock.getParagraphList().add(edpp);
            }
        }
        invokerShape.getNote().setTextBlock(textBlock);
    }

    /**
     * 读取扩展信息中右侧主题的数量
     */
    public final int readRightNumber(JSONArray extension) {
        // Scans the extensions' content arrays for an entry named right-number; the last such
        // entry wins, and 0 means none was found, so callers use the default split.
        int rightCount = 0;
        for (int i = 0; i < extension.size(); i++) {
            JSONObject object = extension.getJSONObject(i);
            if (object.containsKey("content") && object.get("content") instanceof JSONArray) {
                JSONArray content = object.getJSONArray("content");
                for (int j = 0; j < content.size(); j++) {
                    JSONObject contentObject = content.getJSONObject(j);
                    String name = contentObject.getString("name");
                    if (!StringUtils.isBlank(contentObject.getString("content")) &&
                            !StringUtils.isBlank(name)) {
                        if (name.equals("right-number")) {
                            rightCount = StringUtils.parseIntSafe(contentObject.getString("content"));
                        }
                    }
                }
            }
        }
        return rightCount;
    }


    /**
     * Imports a topic image from the unpacked archive. The "xap:" prefix is stripped, and the path
     * must be an existing regular file inside the temp folder, or nothing is added. Size comes
     * from explicit width and height, otherwise from the SVG root attributes, otherwise from the
     * raster file.
     */
    public final void addImage(JSONObject jimage, EDMMShape invokerShape) {
        String src = jimage.getString("src");

        if (StringUtils.isBlank(src)) {
            return;
        }
        if (src.startsWith("xap:")) {
            src = src.substring(4);
        }

        StringBuilder imgPath = new StringBuilder(m_importTmpPath);
        imgPath.append("/");
        imgPath.append(src);

        File tFile = new File(imgPath.toString());
        if (!tFile.exists() || !tFile.isFile() || !isWithin(new File(m_importTmpPath), tFile)) {
            return;
        }

        // The extension after the last dot is passed as the file name; a source without a dot is
        // treated as png.
        String fileName = "png";
        if (src.lastIndexOf('.') > -1) {
            fileName = src.substring(src.lastIndexOf('.') + 1);
        }

        EDImage image = page.createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
        image.importImageKeepName(imgPath.toString(), fileName);

        if (jimage.containsKey("width") && jimage.containsKey("height")) {
            float width = jimage.getFloat("width");
            float height = jimage.getFloat("height");
            // Explicit sizes apply only when both are positive; otherwise the image keeps its
            // imported size.
            if (width > 0 && height > 0) {
                image.setSizeKeepRatio(new float[]{width, height});
            }
        } else {
            if (fileName.equals("svg")) {
                try (FileInputStream stream = new FileInputStream(imgPath.toString())) {

                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(stream, "UTF-8");
                    int event = parser.getEventType();

                    while (event != XmlPullParser.END_DOCUMENT) {
                        // Only the first svg start tag is read; without both width and height (px
                        // stripped) the image gets 64 by 64. Parse errors are printed and the size
                        // left unchanged.
                        if (parser.getName() != null && parser.getName().equals("svg") && event == XmlPullParser.START_TAG) {
                            String width = parser.getAttributeValue("", "width");
                            String height = parser.getAttributeValue("", "height");
                            if (!StringUtils.isBlank(width) && !StringUtils.isBlank(height)) {
                                width = width.replace("px", "");
                                height = height.replace("px", "");
                                image.setSizeKeepRatio(new float[]{Float.parseFloat(width), Float.parseFloat(height)});
                            } else {
                                image.setSizeKeepRatio(new float[]{64, 64});
                            }
                            break;
                        }
                        event = parser.next();
                    }
                } catch (XmlPullParserException | IOException e) {
                    e.printStackTrace();
                }

            } else {
                int[] ints = new int[2];
                BitmapUtil.readImageSize(imgPath.toString(), ints);
                image.setSizeKeepRatio(new float[]{ints[0], ints[1]});
            }

        }
        int position = 0;
        // Image position: top 0, left 1, bottom 2, right 3; a missing or unknown value keeps 0.
        String align = jimage.getString("align");
        if (!StringUtils.isBlank(align)) {
            if (align.equals("top")) {
                position = 0;
            } else if (align.equals("left")) {
                position = 1;
            } else if (align.equals("bottom")) {
                position = 2;
            } else if (align.equals("right")) {
                position = 3;
            }
        }
        invokerShape.setImgPosDefault(position);
        invokerShape.addChild(image, true);
        image.updateMatrix();
        image.updateOutline(false);
    }

    /**
     * Sorts a topic href into one of three kinds: an archive resource becomes an attachment, an
     * internal topic link is queued in topicHref for the cross-page pass, and anything else
     * becomes a file or web hyperlink.
     */
    public final void addHyperlink(String href, String topicId, EDMMShape invokerShape, String title) {
        if (StringUtils.isBlank(href)) {
            return;
        }
        if (href.startsWith("xap:resources")) {
            String imgPath = m_importTmpPath + "/" + href.substring(4);
            File file = new File(imgPath);
            // The resource must exist inside the temp folder. It is then copied into the
            // document's media folder under the topic title, and the attachment is re-pointed at
            // the copy only when the target stays inside that folder and the copy succeeds.
            if (!file.exists() || !isWithin(new File(m_importTmpPath), file)) {
                return;
            }
            EDAttachment attachment = new EDAttachment();
            attachment.setResFromPath(DocManager.getActiveDocument(), imgPath);
            attachment.setName(title);
            invokerShape.getAttachmentSheets().addAttachment(attachment);

            String mediaDir = MapFileUtil.getFileBasePath(mapFile) + "/media";
            StringBuilder sb = new StringBuilder(MapFileUtil.getFileBasePath(mapFile));
            sb.append("/media/").append(title);
            if (isWithin(new File(mediaDir), new File(sb.toString()))
                    && FileManage.copyFile(imgPath, sb.toString())) {
                attachment.setResFromPath(DocManager.getActiveDocument(), sb.toString());
            }

        } else if (href.startsWith("xmind:#")) {
            // The seven-character internal-link prefix is removed, leaving the target topic id.
            href = href.substring(7);
            topicHref.put(topicId, href);

        } else if (!href.startsWith("xmind:#")) {
            EDHyperlink link = new EDHyperlink();
            if (href.startsWith("file:")) {
                href = href.substring(5);
                if (href.startsWith("//")) {
                    href = href.substring(2);
                }
                href = href.replace("//", "/");
                if (href.contains(":/")) {
                    href = href.replace("../", "");
                }
                link.setType(2);
            } else {
                link.setType(3);
            }
            link.setAddress(href);
            invokerShape.getHyperlinkSheets().addLink(link);
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and links before comparing. Requiring the
     * separator after the base rejects both the base itself and siblings such as /tmp/xy for base
     * /tmp/x. Any IOException counts as outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Adds one mark per recognised marker, choosing the mark group by position in the document's
     * mark sheet: 0 priority, 1 task, 2 smiley, 4 flag, 5 star, 6 symbol. Unknown prefixes or
     * names are skipped. Returns the 1-based number of the last priority marker, or 0 when there
     * is none or a mark object cannot be created.
     */
    public final int addMarkers(JSONArray markers, EDMMShape invokerShape) {
        if (markers == null) {
            return 0;
        }
        int return_priority_index = 0;
        for (int idx = 0; idx < markers.size(); idx++) {
            JSONObject markerObject = markers.getJSONObject(idx);
            if (markerObject == null || markerObject.isEmpty()) {
                continue;
            }
            if (StringUtils.isBlank(markerObject.getString("markerId"))) {
                continue;
            }
            String markerId = markerObject.getString("markerId");
            EDMarkGroup group = null;
            int markId = -1;

            if (markerId.startsWith("priority-")) {
                group = (EDMarkGroup) document.getMarkSheet().getMarkGroups().get(0);
                markerId = markerId.replace("priority-", "");
                // Priorities are 1-based in the source: "priority-3" → mark index 2, and 3 is
                // remembered as the return value.
                markId = StringUtils.parseIntSafe(markerId) - 1;
                return_priority_index = markId + 1;
            } else if (markerId.startsWith("task-")) {
                group = (EDMarkGroup) document.getMarkSheet().getMarkGroups().get(1);
                markerId = markerId.replace("task-", "");
                String[] names = new String[]{
                        "start",
                        "oct",
                        "quarter",
                        "3oct",
                        "half",
                        "5oct",
                        "3quar",
                        "7oct",
                        "done"
                };
                List itemList = Arrays.asList(names);
                // Task progress names map by list position, so "half" → 4 and an unknown name →
                // -1, which is skipped.
                markId = itemList.indexOf(markerId);
            } else if (markerId.startsWith("smiley-")) {
                group = (EDMarkGroup) document.getMarkSheet().getMarkGroups().get(2);
                markerId = markerId.replace("smiley-", "");
                if (markerId.equals("laugh")) {
                    markId = 0;
                } else if (markerId.equals("smile")) {
                    markId = 1;
                } else if (markerId.equals("angry")) {
                    markId = 4;
                } else if (markerId.equals("cry")) {
                    markId = 5;
                } else if (markerId.equals("surprise")) {
                    markId = 7;
                } else if (markerId.equals("boring")) {
                    markId = 9;
                }
            } else if (markerId.startsWith("flag-")) {
                group = (EDMarkGroup) document.getMarkSheet().getMarkGroups().get(4);
                markerId = markerId.replace("flag-", "");
                if (markerId.equals("red")) {
                    markId = 0;
                } else if (markerId.equals("orange")) {
                    markId = 2;
                } else if (markerId.equals("yellow")) {
                    markId = 2;
                } else if (markerId.equals("green")) {
                    markId = 3;
                } else if (markerId.equals("blue")) {
                    markId = 4;
                } else if (markerId.equals("purple")) {
                    markId = 5;
                } else if (markerId.equals("gray")) {
                    markId = 6;
                }
            } else if (markerId.startsWith("star-")) {
                group = (EDMarkGroup) document.getMarkSheet().getMarkGroups().get(5);
                markerId = markerId.replace("star-", "");
                if (markerId.equals("red")) {
                    markId = 0;
                } else if (markerId.equals("orange")) {
                    markId = 1;
                } else if (markerId.equals("yellow")) {
                    markId = 2;
                } else if (markerId.equals("green")) {
                    markId = 3;
                } else if (markerId.equals("blue")) {
                    markId = 4;
                } else if (markerId.equals("purple")) {
                    markId = 5;
                } else if (markerId.equals("gray")) {
                    markId = 6;
                }
            } else if (markerId.startsWith(MarkSymbol) || markerId.startsWith(MarkC_Symbol) || markerId.startsWith(MarkC_Simbol)) {
                group = (EDMarkGroup) document.getMarkSheet().getMarkGroups().get(6);
                markerId = markerId.replace(MarkSymbol, "");
                markerId = markerId.replace(MarkC_Symbol, "");
                markerId = markerId.replace(MarkC_Simbol, "");

                if (markerId.equals("plus")) {
                    markId = 2;
                } else if (markerId.equals("minus")) {
                    markId = 3;
                } else if (markerId.equals("question")) {
                    markId = 4;
                } else if (markerId.equals("attention")) {
                    markId = 5;
                } else if (markerId.equals("right")) {
                    markId = 12;
                } else if (markerId.equals("wrong")) {
                    markId = 13;
                } else if (markerId.equals("pause")) {
                    markId = 7;
                } else if (markerId.equals("heart")) {
                    markId = 28;
                } else if (markerId.equals("music")) {
                    markId = 25;
                } else if (markerId.equals("contact")) {
                    markId = 24;
                } else if (markerId.equals("like")) {
                    markId = 16;
                } else if (markerId.equals("dislike")) {
                    markId = 17;
                } else if (markerId.equals("bar_chart")) {
                    markId = 18;
                } else if (markerId.equals("pie_chart")) {
                    markId = 10;
                } else if (markerId.equals("line_graph")) {
                    markId = 19;
                } else if (markerId.equals("telephone")) {
                    markId = 32;
                } else if (markerId.equals("pen")) {
                    markId = 40;
                } else if (markerId.equals("money")) {
                    markId = 42;
                } else if (markerId.equals("medals")) {
                    markId = 20;
                } else if (markerId.equals("trophy")) {
                    markId = 22;
                } else if (markerId.equals("shopping_cart")) {
                    markId = 37;
                }
            } else {
                continue;
            }
            if (group == null) {
                continue;
            }
            if (markId < 0) {
                continue;
            }

            EDObject anObject = page.createObjectInPage(ID_Schema4.ID4_Mark, true);
            EDMark edMark = anObject.asMark();
            if (edMark == null) {
                return 0;
            }
            invokerShape.addChild(anObject, true);
            // The mark is bound by group name and by the name of the mark at markId in that group.
            edMark.bindMarkData(group.getGroupName(), ((EDMarkData) group.getMarks().get(markId)).getName());
            edMark.applyToShape(invokerShape, false, false);
        }
        return return_priority_index;
    }

    /**
     * Sets branch numbering from number-format after stripping its prefix: arabic 1, roman 2,
     * uppercase 4, lowercase 5. "none" applies nothing, and a missing or unknown format uses 1.
     */
    public final void applyNumbering(JSONObject numbering, EDMMShape invokerShape) {
        int mask = 1;
        String numberType = numbering.getString("number-format");
        if (!StringUtils.isBlank(numberType)) {
            numberType = numberType.replace("org.xmind.numbering.", "");
            if (numberType.equals("none")) {
                return;
            } else if (numberType.equals("arabic")) {
                mask = 1;
            } else if (numberType.equals("roman")) {
                mask = 2;
            } else if (numberType.equalsIgnoreCase("roman")) {
                mask = 3;
            } else if (numberType.equals("uppercase")) {
                mask = 4;
            } else if (numberType.equals("lowercase")) {
                mask = 5;
            }
        }
        invokerShape.getBranchFormat().setNumbering(mask, 200, 0);
    }

    /**
     * Built-in fallback theme used when no sheet supplies one; it is parsed anew on every call. It
     * carries DEFAULT_THEME_ID so defaultStyleFor adds colour fallbacks, and it has no map, level
     * or summary entries, so summaries use its boundary entry.
     */
    public final JSONObject defaultTheme(){
        String s = "{\n" +
                "            \"id\": \"6518e97a4149b5f96691ab3b5d\",\n" +
                "            \"importantTopic\": {\n" +
                "                \"type\": \"topic\",\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-weight\": \"bold\",\n" +
                "                    \"fo:color\": \"#333333\",\n" +
                "                    \"svg:fill\": \"#FFFF00\"\n" +
                "                }\n" +
                "            },\n" +
                "            \"minorTopic\": {\n" +
                "                \"type\": \"topic\",\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-weight\": \"bold\",\n" +
                "                    \"fo:color\": \"#333333\",\n" +
                "                    \"svg:fill\": \"#FFCB88\"\n" +
                "                }\n" +
                "            },\n" +
                "            \"expiredTopic\": {\n" +
                "                \"type\": \"topic\",\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-style\": \"italic\",\n" +
                "                    \"fo:text-decoration\": \" line-through\"\n" +
                "                }\n" +
                "            },\n" +
                "            \"centralTopic\": {\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-family\": \"Open Sans\",\n" +
                "                    \"fo:font-weight\": \"normal\"\n" +
                "                },\n" +
                "                \"styleId\": \"5a0ad466f338cd4e379fcbc6ac\",\n" +
                "                \"type\": \"topic\"\n" +
                "            },\n" +
                "            \"boundary\": {\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-family\": \"Open Sans\",\n" +
                "                    \"fo:font-weight\": \"normal\"\n" +
                "                },\n" +
                "                \"styleId\": \"6a197ea81a2b411f469fb810ca\",\n" +
                "                \"type\": \"boundary\"\n" +
                "            },\n" +
                "            \"floatingTopic\": {\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-family\": \"Open Sans\",\n" +
                "                    \"fo:font-weight\": \"normal\",\n" +
                "                    \"fo:font-size\": \"12px\"\n" +
                "                },\n" +
                "                \"styleId\": \"d0ca7d1d8398da5d02d37b829c\",\n" +
                "                \"type\": \"topic\"\n" +
                "            },\n" +
                "            \"subTopic\": {\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-weight\": \"normal\",\n" +
                "                    \"fo:text-align\": \"left\",\n" +
                "                    \"fo:font-family\": \"Open Sans\"\n" +
                "                },\n" +
                "                \"styleId\": \"a4d8a065efcaf0b96c645b7699\",\n" +
                "                \"type\": \"topic\"\n" +
                "            },\n" +
                "            \"mainTopic\": {\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-weight\": \"normal\",\n" +
                "                    \"fo:font-family\": \"Open Sans\"\n" +
                "                },\n" +
                "                \"styleId\": \"83fa7fc7525ad26c9e943af5c7\",\n" +
                "                \"type\": \"topic\"\n" +
                "            },\n" +
                "            \"calloutTopic\": {\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-family\": \"Open Sans\",\n" +
                "                    \"fo:font-weight\": \"normal\"\n" +
                "                },\n" +
                "                \"styleId\": \"8c0919e10e79743716f3c86f2d\",\n" +
                "                \"type\": \"topic\"\n" +
                "            },\n" +
                "            \"summaryTopic\": {\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-family\": \"Open Sans\",\n" +
                "                    \"fo:font-weight\": \"normal\",\n" +
                "                    \"fo:font-size\": \"12px\"\n" +
                "                },\n" +
                "                \"styleId\": \"c788f68038baaa4d4edd199de8\",\n" +
                "                \"type\": \"topic\"\n" +
                "            },\n" +
                "            \"relationship\": {\n" +
                "                \"properties\": {\n" +
                "                    \"fo:font-family\": \"Open Sans\",\n" +
                "                    \"fo:font-weight\": \"normal\"\n" +
                "                },\n" +
                "                \"styleId\": \"28b8e3abe7aa107af82a98d69f\",\n" +
                "                \"type\": \"relationship\"\n" +
                "            }\n" +
                "        }";
        return JSON.parseObject(s);
    }

    /**
     * Unknown arrow names give 3, the same as "normal"; "none" gives 0.
     */
    public final int toArrowType(String arrowShape) {
        int returnType = 3;
        if (arrowShape.equals("normal")) {
            returnType = 3;
        } else if (arrowShape.equals("triangle")) {
            returnType = 4;
        } else if (arrowShape.equals("dot")) {
            returnType = 19;
        } else if (arrowShape.equals("square")) {
            returnType = 21;
        } else if (arrowShape.equals("diamond")) {
            returnType = 30;
        } else if (arrowShape.equals("spearhead")) {
            returnType = 5;
        } else if (arrowShape.equals("none")) {
            returnType = 0;
        } else if (arrowShape.equals("herringbone")) {
            returnType = 33;
        } else if (arrowShape.equals("doublearrow")) {
            returnType = 47;
        } else if (arrowShape.equals("antiTriangle")) {
            returnType = 49;
        } else if (arrowShape.equals("attached")) {
            returnType = 48;
        } else if (arrowShape.equals("hook")) {
            returnType = 45;
        }
        return returnType;
    }

    /**
     * Blank or unknown dash names give 23, the same as "dash".
     */
    public final int toLinePattern(String lineDash) {
        int type = 23;
        if (StringUtils.isBlank(lineDash)) {
            type = 23;
        } else {
            if (lineDash.equals("solid")) {
                type = 1;
            } else if (lineDash.equals("dash")) {
                type = 23;
            } else if (lineDash.equals("dot")) {
                type = 10;
            } else if (lineDash.equals("dash-dot")) {
                type = 11;
            } else if (lineDash.equals("dash-dot-dot")) {
                type = 12;
            }
        }
        return type;
    }


    /**
     * Upper-cases the first letter after whitespace or punctuation and lower-cases every other
     * letter. Example: "hELLO wORLD-x" → "Hello World-X". Case is changed by shifting the
     * character code by 32.
     */
    public final String capitalizeWords(String content) {
        StringBuilder result = new StringBuilder(content);

        boolean capitalizeNext = true;

        for (int i = 0; i < result.length(); i++) {
            char currentChar = result.charAt(i);

            // 空格和标点符号不需要大写或小写化
            if (Character.isWhitespace(currentChar) || Character.toString(currentChar).matches("\\p{Punct}")) {
                capitalizeNext = true;
                continue;
            }

            if (capitalizeNext && Character.isLetter(currentChar) && Character.isLowerCase(currentChar)) {
                currentChar = (char) (currentChar - 32);
                result.setCharAt(i, currentChar);
            } else if (!capitalizeNext && Character.isLetter(currentChar) && Character.isUpperCase(currentChar)) {
                currentChar = (char) (currentChar + 32);
                result.setCharAt(i, currentChar);
            }
            capitalizeNext = false;
        }

        return result.toString();
    }

    /**
     * Unknown shape names give 1, the same as a rounded rectangle.
     */
    public final int toTopicShapeType(String topicShape) {
        int type = 1;
        if (topicShape.equals("rect") || topicShape.equals("rectangle")) {
            type = 2;
        } else if (topicShape.equals("roundedRect") || topicShape.equals("roundedRectangle")) {
            type = 1;
        } else if (topicShape.equals("ellipse") || topicShape.equals("oval")) {
            type = 3; //椭圆
        } else if (topicShape.equals("data") || topicShape.equals("parallelogram")) {
            type = 8;   //平行四边形
        } else if (topicShape.equals("diamond")) {
            type = 7; //菱形
        } else if (topicShape.equals("circle")) {
            type = 4;  //圆
        } else if (topicShape.equals("ellipserect")) {
            type = 11;//椭圆矩形
        } else if (topicShape.equals("hexagon")) {
            type = 9; //六边形
        } else if (topicShape.equals("none")) {
            type = 6;    //无
        } else if (topicShape.equals("line") || topicShape.equals("underline")) {
            type = 5;   //下划线
        }
        return type;
    }

    /**
     * Only "rectangle" and "ellipse" change the callout shape; everything else gives 301.
     */
    public final int toCalloutShapeType(String callout_shape) {
        int calloutType = 301;
        if (callout_shape.equals("rectangle")) {
            calloutType = 302;
        } else if (callout_shape.equals("ellipse")) {
            calloutType = 303;
        } else {
            calloutType = 301;
        }
        return calloutType;
    }


    /**
     * Blank or unknown boundary shapes give 0, which createBoundary replaces with its default for
     * boundaries or summaries.
     */
    public final int toBoundaryShapeType(String boundaryShape) {
        int type=0;
        if (StringUtils.isBlank(boundaryShape))
            return type;
        if (boundaryShape.equals("roundedPolygon"))
            type = 201;
        else if (boundaryShape.equals("roundedRect"))
            type = 202;
        else if (boundaryShape.equals("polygon"))
            type = 203;
        else if (boundaryShape.equals("rect") || boundaryShape.equals("tension") ||
                boundaryShape.equals("focus") || boundaryShape.equals("cross"))
            type = 204;
        else if (boundaryShape.equals("scallops"))
            type = 205;
        else if (boundaryShape.equals("waves"))
            type = 206;
        else if (boundaryShape.equals("curly"))
            type = 252; //左括号
        else if (boundaryShape.equals("square"))
            type = 258;//全包围括号
        else if (boundaryShape.equals("angle"))
            type = 259; //角括号
        else if (boundaryShape.equals("round"))
            type = 260; //圆括号
        else if (boundaryShape.equals("straight"))
            type = 251; //直线
        return type;
    }
}
