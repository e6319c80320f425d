/*
 * Imports an extracted mind-map package into the active document: style definitions first, then
 * every sheet of content.xml, then comments.xml once per sheet, and finally links between topics
 * across sheets. Parsing is recursive descent over one XmlPullParser: each parseX method starts on
 * its element's start tag, consumes events up to its matching end tag and returns, so the caller's
 * loop resumes right after that element. Style lookups share masterStyles, styleTypeMap,
 * defaultStyleMap and styleMap, which loadStyles fills before any sheet is read. Each sheet also
 * fills per-sheet tables (id mapping, summary links, position offsets, boundary titles);
 * parseSheet consumes these and clears them before the next sheet starts.
 */
package com.melnoro.edbean.importer;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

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
import com.melnoro.edbean.edobject.EDPair;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.EDTaskInfo;
import com.melnoro.edbean.edobject.Enum.DurationUnit;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.attach.EDAttachment;
import com.melnoro.edbean.edobject.attach.EDCommentInfo;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDPathSegCurveTo;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.mark.EDMarkData;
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
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds the whole import state as fields, so one instance is driven through importFile once.
 * Several tables (s_mapId, boundList) are static but assigned in the constructor, so creating any
 * new instance replaces them for every instance.
 */
public class XMindImporter extends FileImporter
{
    /**
     * Only allocates empty tables and keeps the path argument; importFile later receives the
     * extracted directory separately, and that directory is what the parsing code reads.
     */
    public XMindImporter(String path)
    {
        m_filePath = path;

        boundList = new ArrayList<Integer>();
        s_mapSumTopicId = new HashMap<String, String>();
        summaryList = new ArrayList<String>();
        s_mapId = new HashMap<String, String>();
        page_obj_map = new HashMap<EDPage, Map<String, String>>();

        masterStyles = new HashMap<String, Map<String, String>>();
        defaultStyleMap = new HashMap<String, StyleBean>();
        styleMap = new HashMap<String, StyleBean>();
        styleTypeMap = new HashMap<String, String>();
        s_mapFloatOffset = new SparseArray<PointF>();
        s_mapCalloutOffset = new SparseArray<PointF>();

        topicHref = new HashMap<String, String>();
        boundaryTitle = new SparseArray<EDCallout>();
    }

    /**
     * Log tag used when content.xml fails to parse.
     */
    private static final String TAG = "XMindImporter";

    /**
     * Active document, set by importFile; its context supplies assets, strings and screen size,
     * and its page list receives one page per sheet.
     */
    private EDDocument document;
    /**
     * Page of the sheet being parsed; parseSheet replaces it per sheet, and every method that
     * creates objects (topics, marks, boundaries, connectors) writes into it, so they are only
     * valid after parseSheet has set it.
     */
    private EDPage page;

    //topicId, objId;
    private static Map<String, String> s_mapId;
    /**
     * Map file of the active document; its base path plus "/media/" is where attachments, inline
     * note images and background images are copied.
     */
    private MapFile mapFile;

    private static final int workDayHour = 8;

    /**
     * Passed down to parseChildren for every topic and cleared at the end of each sheet.
     */
    private static List<Integer> boundList;

    /**
     * Summary topic id from the file mapped to the object id (as a decimal string) of the summary
     * boundary created for it, filled by parseBoundaryRange.
     */
    private Map<String, String> s_mapSumTopicId;//总结Topic和Summary的mapping

    /**
     * File ids of topics created as summary topics; at the end of parseSheet each is looked up in
     * s_mapSumTopicId and moved under its summary boundary.
     */
    private List<String> summaryList;

    /**
     * Tag name of one marker reference inside marker-refs.
     */
    private static final String MarkRef = "marker-ref";
    /**
     * Marker-id prefixes accepted for the symbol mark group; both spellings of the third prefix
     * are stripped, so "c_simbol-heart" and "symbol-heart" both resolve to "heart".
     */
    private static final String MarkSymbol = "symbol-";
    private static final String MarkC_Symbol = "c_symbol_";
    private static final String MarkC_Simbol = "c_simbol-";

    /**
     * Line color used whenever a style gives the literal value "inherited" for a line or border
     * color.
     */
    private static final String DEFAULT_BLACK = "#333333";
    /**
     * Fill used for a main topic whose style has no svg:fill and a border-line-width of 0.
     */
    private static final String DEFAULT_MAINTOPIC_FILL = "#E8E8E8";

    /**
     * Default control-point geometry for relationships in parseControlPoint: the arm is rotated 15
     * degrees from the straight line between the two ends and its length is 0.26 of the distance
     * between their centers.
     */
    private static final int DefRelaAgl = 15;//degree
    private static final float DefRelaRate = 0.26f;//distance / total

    /**
     * Pi as a double, used for the half-turn rotations of the second control point.
     */
    private static final double M_PI = 3.141592653589793D;

    private String m_filePath;

    /**
     * Theme id mapped to a table of style family (such as "centralTopic" or "map") to style id,
     * one table per theme found in master-styles.
     */
    private Map<String, Map<String, String>> masterStyles;//<theme_id, <style_family, style_id>>
    /**
     * Style family to style id for the sheet being parsed; during master-styles parsing it is a
     * scratch table that each theme fills and then copies out, and parseSheet replaces it with the
     * chosen theme's table.
     */
    private Map<String, String> styleTypeMap;//<Styletype, style_id>

    /**
     * Style beans from automatic-styles, keyed by style id; these are the per-family defaults
     * found through styleTypeMap.
     */
    private Map<String, StyleBean> defaultStyleMap;
    /**
     * Style beans from the styles section, keyed by the style-id attributes that topics,
     * relationships, boundaries and note paragraphs carry; findStyleBean merges one of these over
     * the family default.
     */
    private Map<String, StyleBean> styleMap;
    /**
     * Floating topic object id mapped to its svg position, which applyOffsetArray treats as an
     * offset from the screen center.
     */
    private SparseArray<PointF> s_mapFloatOffset;
    /**
     * Callout object id mapped to its svg position, which applyOffsetArray treats as an offset
     * from the center of the topic the callout belongs to.
     */
    private SparseArray<PointF> s_mapCalloutOffset;

    // id,topic id
    private Map<String, String> topicHref;
    /**
     * Page mapped to a copy of that sheet's file-id to object-id table; together with topicHref
     * (source topic id to target topic id from "xmind:#" links) it lets parseContentFile resolve
     * links after all sheets exist, even when the target is on another page.
     */
    private Map<EDPage, Map<String, String>> page_obj_map;

    private static final int commentWidth = 285;

    /**
     * Directory holding the extracted package; every referenced file (images, attachments,
     * background) is resolved under it and must pass isInsideDir before being read.
     */
    private String m_importTmpPath;

    /**
     * Boundary object id mapped to the callout built for its title by applyBoundaryTitle;
     * parseSheet attaches and positions these once all topics are in place.
     */
    private SparseArray<EDCallout> boundaryTitle;

    /**
     * Singly linked node of a branch color; applyMapStyle links the nodes into a ring so colors
     * repeat when there are more branches than colors.
     */
    public class MultiColors
    {
        String color;
        MultiColors next;

        public MultiColors()
        {
        }

        public MultiColors(String color, MultiColors next)
        {
            this.color = color;
            this.next = next;
        }

        public String getColor()
        {
            return this.color;
        }

        public void setColor(String color)
        {
            this.color = color;
        }

        public MultiColors getNext()
        {
            return next;
        }

        public void setNext(MultiColors colors)
        {
            this.next = colors;
        }
    }

    /**
     * Connection color used as a fallback for branches whose parent has no connector: the main
     * idea's line-color, or the last color taken from the multi-color ring.
     */
    private String m_topShapeConnColor = null;
    /**
     * Cursor into the multi-color ring; applyConnectionStyle advances it once per main-idea branch
     * without its own style-id.
     */
    private MultiColors m_multi_colors;
    /**
     * Node from which the ring was built; applyConnectionStyle checks that it is set and has a
     * color before reading the cursor.
     */
    private MultiColors m_multi_colors_head;
    private String m_multi_color;
    /**
     * Page fill color string from the map style; applyTextStyle compares its HSL against 180 to
     * pick dark or white text for topics without a fill.
     */
    private String background_color;
    /**
     * The map style's line-tapered value; only the value "tapered" changes the connectors of
     * main-idea branches.
     */
    private String m_line_tapered;

    /**
     * 加载XMind的样式
     *
     * @param parser
     */
    public final void parseAutomaticStyles(XmlPullParser parser)
    {
        try
        {
            // Reads from the event after the automatic-styles start tag until its matching end
            // tag; unnamed events such as text are skipped, and each style element is handed to
            // parseStyleElement with code 0, which consumes it through its own closing tag.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("automatic-styles") == false
                    || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }

                int level = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "style":
                            level = 0;
                            break;
                    }
                }

                switch (level)
                {
                    case 0:
                        parseStyleElement(parser, 0);
                        break;
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 加载xmind默认样式。
     */
    public final void loadDefaultStyles()
    {
        // Reads the bundled default style sheet from the app assets, used when the package has no
        // styles.xml or that file has neither automatic nor master styles; the stream closes
        // through try-with-resources.
        try (InputStream inputStream = document.getContext().getAssets().open("xmind_import/default_styles.xml"))
        {
            XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
            XmlPullParser parser = fac.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            // Walks the whole asset document; each section method consumes its section, so the
            // top-level loop only sees sibling section tags.
            int type = parser.getEventType();

            while (type != XmlPullParser.END_DOCUMENT)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int level = -1;

                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "automatic-styles":
                            level = 0;
                            break;
                        case "master-styles":
                            level = 1;
                            break;
                        case "styles":
                            level = 2;
                            break;
                    }
                }

                switch (level)
                {
                    case 0:
                        parseAutomaticStyles(parser);
                        break;
                    case 1:
                        parseMasterStyles(parser);
                        break;
                    case 2:
                        parseStylesSection(parser);
                        break;
                }
                type = parser.next();
            }
        } catch (IOException | XmlPullParserException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析XMind topics分离的边界
     *
     * @param parser
     * @param parentShape
     * @param summaryBoundaryIds
     * @param level
     * @param order
     * @param isAntiClockwise
     * @param mainIdeaCallout
     * @param isFloatingboolean
     * @param mainIdeaLayout
     * @param floatTopics
     */
    public final void parseDetachedTopics(XmlPullParser parser, EDMMShape parentShape,
                                          List<Integer> summaryBoundaryIds, int level, int order, boolean isAntiClockwise,
                                          EDMMShape mainIdeaCallout, boolean isFloatingboolean, int mainIdeaLayout,
                                          boolean floatTopics)
    {
        try
        {
            // Each topic under a detached topics element is parsed with no parent and the floating
            // flag set, so it becomes an ID4_Floating shape whose position element records an
            // offset from the screen center.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("topics") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int code = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "topic":
                            code = 0;
                            break;
                    }
                }

                switch (code)
                {
                    case 0:
                        parseTopic(parser, null, -1, false, null, true, 0, false);
                        break;
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析扩展
     *
     * @param parser
     * @param topicShape
     */
    public final int parseExtension(XmlPullParser parser, EDMMShape topicShape)
    {
        // The provider attribute belongs to the start tag, so it must be read before the parser is
        // advanced; it decides in parseContent whether the content is task information or a
        // right-number value.
        String provider = parser.getAttributeValue("", "provider");
        int rightNum = 0;

        try
        {
            // Only the result of the last content element is kept, so an extension with several
            // content children reports the last one's value.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("extension") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }

                int level = -1;

                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "content":
                            level = 0;
                            break;
                    }
                }

                switch (level)
                {
                    case 0:
                        rightNum = parseContent(parser, topicShape, provider);
                        break;
                }

                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }

        return rightNum;
    }

    /**
     * 解析 extensions
     *
     * @param parser
     * @param topicShape
     */
    public final int parseExtensions(XmlPullParser parser, EDMMShape topicShape)
    {
        int rightNum = 0;

        try
        {
            // Each extension overwrites rightNum, so the last extension wins: when a task-info
            // extension follows one holding a right-number, the result is 0 because task content
            // always returns 0.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("extensions") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }

                int level = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "extension":
                            level = 0;
                            break;
                    }
                }

                switch (level)
                {
                    case 0:
                        rightNum = parseExtension(parser, topicShape);
                        break;
                }

                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }

        return rightNum;
    }

    /**
     * 解析 结束日期
     *
     * @param parser
     * @return
     */
    public final long parseEndDate(XmlPullParser parser)
    {
        // Returns milliseconds since the epoch for the date text, or 0 when there is no text or it
        // cannot be parsed.
        long endDate = 0;

        try
        {
            long date = 0;
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("end-date") == false || type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.TEXT:
                        // The pattern is year-month-day and uses the default locale and time zone,
                        // so the value is local midnight of that day; a ParseException is printed
                        // and leaves the previous value in place.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try
                        {
                            date = dateFormat.parse(parser.getText()).getTime();
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        break;
                }
                type = parser.next();
            }
            endDate = date;

        } catch (XmlPullParserException | NumberFormatException | IOException e)
        {
            e.printStackTrace();
        }

        return endDate;
    }

    /**
     * 解析 image
     *
     * @param parser
     * @param topicShape
     */
    public final void parseImage(XmlPullParser parser, EDMMShape topicShape)
    {
        // The image path comes from the xhtml:src attribute; an empty value adds nothing to the
        // topic.
        String name = parser.getAttributeValue("", "xhtml:src");

        if (StringUtils.isEmpty(name))
            return;
        // A "xap:" prefix marks a path inside the package, so it is dropped to leave a path
        // relative to the extracted directory.
        if (name.startsWith("xap:"))
        {
            name = name.substring(4);
        }

        StringBuilder stringBuilder = new StringBuilder(m_importTmpPath);
        stringBuilder.append("/");
        stringBuilder.append(name);

        File file = new File(stringBuilder.toString());

        // The file must exist as a regular file and resolve inside the extracted directory;
        // otherwise no image object is created.
        boolean isFile = file.isFile();
        if (!isFile || !file.exists() || !isInsideDir(m_importTmpPath, stringBuilder.toString()))
            return;

        String ext;
        // The extension after the last dot selects how the image is imported and sized; a name
        // without a dot is treated as png.
        if (name.lastIndexOf('.') > -1)
        {
            ext = name.substring(name.lastIndexOf('.') + 1);
        } else
        {
            ext = "png";
        }
        // The image object is created in the current page before it is sized and attached to the
        // topic.
        EDObject obj = page.createObjectInPage(ID_Schema4.ID4_Image, true);
        EDImage image = obj.asImage();
        image.importImage(stringBuilder.toString(), ext);
        // Explicit svg:width and svg:height win when both are present; they must be numeric, since
        // Float.valueOf raises NumberFormatException otherwise, and a zero or negative value
        // leaves the imported size unchanged.
        String width = parser.getAttributeValue("", "svg:width");
        String height = parser.getAttributeValue("", "svg:height");

        if (StringUtils.isEmpty(width) == false && StringUtils.isEmpty(height) == false)
        {
            float w = Float.valueOf(width);
            float h = Float.valueOf(height);

            if (w > 0 && h > 0)
            {
                image.setSize(new float[]{w, h});
            }
        } else if (ext.equals("svg"))
        {
            // For an svg file without explicit size, the file itself is opened and scanned for its
            // root svg start tag.
            FileInputStream inputStream = null;
            try
            {
                inputStream = new FileInputStream(stringBuilder.toString());
                XmlPullParserFactory xpp = XmlPullParserFactory.newInstance();
                XmlPullParser xp = xpp.newPullParser();
                xp.setInput(inputStream, "UTF-8");

                int t = xp.getEventType();

                // Stops at the first svg start tag; its width and height have "px" removed, so
                // "120px" becomes 120, and a missing value gives a 64 by 64 image.
                while (t != XmlPullParser.END_DOCUMENT)
                {
                    if (xp.getName() != null)
                    {
                        if (xp.getName().equals("svg"))
                        {
                            if (t == XmlPullParser.START_TAG)
                            {
                                width = xp.getAttributeValue("", "width");
                                height = xp.getAttributeValue("", "height");

                                if (StringUtils.isEmpty(width) == false && StringUtils.isEmpty(height) == false)
                                {
                                    width = width.replace("px", "");
                                    height = height.replace("px", "");
                                    float w = Float.valueOf(width);
                                    float h = Float.valueOf(height);
                                    image.setSize(new float[]{w, h});
                                } else
                                {
                                    image.setSize(new float[]{64, 64});
                                }
                                break;
                            }
                        }
                    }
                    t = xp.next();
                }

            } catch (XmlPullParserException | IOException e)
            {
                e.printStackTrace();
            } finally
            {
                // The stream is closed in finally so an XML error does not leave the file open.
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        } else
        {
            // Other bitmaps are sized from their file header, read into a two-element width and
            // height array.
            int[] xy = new int[2];
            BitmapUtil.readImageSize(stringBuilder.toString(), xy);
            image.setSize(new float[]{xy[0], xy[1]});
        }

        //应用对齐方式
        int nFlag = 0;
        // Alignment attribute mapped to a position flag: left gives 1, bottom 2, right 3, and top
        // or any other value 0.
        String align = parser.getAttributeValue("", "align");
        if (StringUtils.isEmpty(align) == false)
        {
            switch (align)
            {
                case "left":
                    nFlag = 1;
                    break;
                case "right":
                    nFlag = 3;
                    break;
                case "bottom":
                    nFlag = 2;
                    break;
                default:
                    nFlag = 0;
                case "top":
                    break;
            }
        }
        // The position flag is set on the topic before the image is added as its child.
        topicShape.setImgPosDefault(nFlag);
        topicShape.addChild(image, true);
        image.updateOutline(false);
        image.setDirty(false);
    }

    /**
     * 解析 label
     *
     * @param parser
     * @param topicShape
     */
    public final void parseLabel(XmlPullParser parser, EDMMShape topicShape)
    {
        // Every text event inside a label becomes one mark on the topic, all in the mark group
        // named "resource".
        try
        {
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("label") == false || type != XmlPullParser.END_TAG)
            {
                if (type == XmlPullParser.TEXT)
                {
                    String m_importMarkGroupName = "resource";
                    // The resource group is created once per document on first use, marked as not
                    // coming from the document, and registered with the document's mark sheet, so
                    // later labels reuse it.
                    EDMarkGroup markGroup = document.getMarkSheet().getMarkGroup(m_importMarkGroupName);
                    if (markGroup == null)
                    {
                        markGroup = new EDMarkGroup(true);
                        markGroup.setFromDoc(false);
                        markGroup.setResource(true);
                        markGroup.setNameDisplay(document.getContext().getString(R.string.tip_mark_resource));
                        markGroup.setMutex(false);
                        markGroup.addReferDocument(document);
                        markGroup.setName(m_importMarkGroupName);
                        document.getMarkSheet().getMarkGroups().add(markGroup);
                    }

                    // The label text is the mark data name; a name already in the group is reused,
                    // otherwise it is created, so the same label on two topics binds to one mark
                    // data entry.
                    String markDataName = parser.getText();

                    EDMark mark = page.createObjectInPage(ID_Schema4.ID4_Mark, true).asMark();

                    if (mark != null)
                    {
                        topicShape.addChild(mark, true);

                        if (markGroup.findMarkByName(markDataName) == null)
                        {
                            markGroup.createMark(markDataName);

                            document.getDocAider().getMarkGroups();
                        }
                        // The mark is bound by group and data name, then applied to the topic
                        // shape.
                        mark.bindMarkData(markGroup.getGroupName(), markDataName);
                        mark.applyToShape(topicShape, false, false);
                    }
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析标签
     *
     * @param parser
     * @param topicShape
     */
    public final void parseLabels(XmlPullParser parser, EDMMShape topicShape)
    {
        try
        {
            // Each label child is handed to parseLabel, which consumes it up to its end tag, so
            // the next event seen here is what follows that label.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("labels") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }

                int level = -1;
                String tag = parser.getName();
                switch (tag)
                {
                    case "label":
                        level = 0;
                        break;
                }
                switch (level)
                {
                    case 0:
                        parseLabel(parser, topicShape);
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 设置 role
     *
     * @param parser
     * @param topicShape
     * @return
     */
    public final String parseStructureClass(XmlPullParser parser, EDMMShape topicShape)
    {
        //获取布局
        String structureClass = parser.getAttributeValue("", "structure-class");
        // No structure-class means the ordinary map layout; null is returned so callers treat the
        // topic as having no explicit layout and skip the direction handling in parseTopic.
        LayoutMode mode = null;

        if (StringUtils.isEmpty(structureClass))
        {
            mode = LayoutMode.OLyt_Map;
            topicShape.setLayoutMode(mode, true);
            return null;
        } else
        {
            // Values not listed below keep the map layout, but the stripped name is still
            // returned.
            mode = LayoutMode.OLyt_Map;

            // The common prefix is stripped so the cases match short names;
            // "org.xmind.ui.logic.right" becomes "logic.right", which is also the string
            // parseTopic and the style methods later compare against.
            structureClass = structureClass.replace("org.xmind.ui.", "");
            switch (structureClass)
            {
                case "org-chart.up":
                    mode = LayoutMode.OLyt_Top;
                    break;
                case "org-chart.down":
                    mode = LayoutMode.OLyt_Bottom;
                    break;
                case "logic.left":
                    mode = LayoutMode.OLyt_LeftMap;
                    break;
                case "logic.right":
                    mode = LayoutMode.OLyt_RightMap;
                    break;
                case "spreadsheet.column":
                case "spreadsheet":
                    mode = LayoutMode.OLyt_Map;
                    break;
                case "timeline.horizontal":
                    mode = LayoutMode.OLyt_TimeRight;
                    break;
                case "timeline.vertical":
                    mode = LayoutMode.OLyt_TimeBottom;
                    break;
                case "tree.right":
                    mode = LayoutMode.OLyt_RightTree;
                    break;
                case "tree.left":
                    mode = LayoutMode.OLyt_LeftTree;
                    break;
                // The head side is mirrored: a right-headed fishbone maps to OLyt_FishLeft and a
                // left-headed one to OLyt_FishRight.
                case "fishbone.rightHeaded":
                    mode = LayoutMode.OLyt_FishLeft;
                    break;
                case "fishbone.leftHeaded":
                    mode = LayoutMode.OLyt_FishRight;
                    break;
                case "map.anticlockwise":
                    mode = LayoutMode.OLyt_MapACW;
                    break;
                case "map":
                    mode = LayoutMode.OLyt_MapDown;
                    break;
                case "map.clockwise":
                    mode = LayoutMode.OLyt_Map;
                    break;
                case "map.unbalanced":
                    mode = LayoutMode.OLyt_Map;
                    break;
            }

            // Fishbone layouts are kept only on the main idea; any other topic falls back to the
            // map layout and returns null so no fishbone handling reaches its children.
            if (topicShape.getType() != ID_Schema4.ID4_MainIdea &&
                    (mode == LayoutMode.OLyt_FishLeft
                            || mode == LayoutMode.OLyt_FishRight))
            {
                mode = LayoutMode.OLyt_Map;
                topicShape.setLayout(mode);
                return null;
            }
            // The page layout follows the last topic with a kept structure-class.
            topicShape.setLayout(mode);
            page.setLayout(mode);
        }
        return structureClass;
    }

    /**
     * 应用 Href
     *
     * @param parser
     * @param topicId
     * @param topicShape
     * @param href       超链接
     * @param title
     */
    public final void applyHref(XmlPullParser parser, String topicId, EDMMShape topicShape, String href, String title)
    {
        // Three kinds of href are handled: package attachments, links to another topic, and
        // external addresses.
        if (href.startsWith("xap:attachments"))//附件
        {
            // "xap:attachments/name" loses its "xap:" prefix, leaving a path relative to the
            // extracted directory; a missing file or one resolving outside that directory adds
            // nothing.
            href = href.substring(4);
            String src = m_importTmpPath + "/" + href;
            File file = new File(src);
            if (file.exists() == false || isInsideDir(m_importTmpPath, src) == false)
                return;
            // The attachment is first registered with its source in the temporary directory, named
            // by the topic title.
            EDAttachment attachment = new EDAttachment();
            attachment.setResFromPath(DocManager.getActiveDocument(), src);
            attachment.setName(title);
            topicShape.getAttachmentSheets().addAttachment(attachment);

            // The file is copied to the document's media folder under the title; only when the
            // destination stays inside that folder and the copy succeeds is the attachment
            // repointed to the copy, otherwise it keeps the temporary path.
            String mediaDir = new StringBuilder(MapFileUtil.getFileBasePath(mapFile)).append("/media/").toString();
            String dest = new StringBuilder(mediaDir).append(title).toString();

            if (isInsideDir(mediaDir, dest) && FileManage.copyFile(src, dest))
            {
                attachment.setResFromPath(DocManager.getActiveDocument(), dest);
            }
        } else if (href.startsWith("xmind:#"))//internal topic id
        {
            // "xmind:#id" names another topic, which may not exist yet or may be on another sheet,
            // so only the pair is stored; parseContentFile turns it into a link after all sheets
            // are imported.
            href = href.substring(7);
            topicHref.put(topicId, href);
        } else
        {
            EDHyperlink hyperlink = new EDHyperlink();
            // A "file:" address is normalised to a local path and stored as link type 2 with the
            // path as description; anything else becomes type 3 with the address unchanged.
            if (href.startsWith("file:"))
            {
                href = href.substring(5);
                if (href.startsWith("//"))
                {
                    href = href.substring(2);
                }
                href = href.replace("//", "/");
                if (href.contains(":/"))
                {
                    href = href.replace("../", "");
                }

                hyperlink.setType(2);
                hyperlink.setDescription(href);
            } else
            {
                hyperlink.setType(3);
            }
            hyperlink.setAddress(href);

            topicShape.getHyperlinkSheets().addLink(hyperlink);
        }
    }

    /**
     * Both paths are made canonical, which resolves "..", "." and symbolic links, and the target
     * must start with the base plus a separator; so a file directly in the base passes, the base
     * itself fails, and "/tmp/x/../y/a" against base "/tmp/x" fails. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String baseDir, String path)
    {
        try
        {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e)
        {
            return false;
        }
    }

    /**
     * 解析 mark Id
     *
     * @param parser
     * @param topicShape
     */
    public final int parseMarkerId(XmlPullParser parser, EDMMShape topicShape)
    {
        // Returns a priority number for priority markers and 0 for every other marker or for one
        // that cannot be mapped; parseTopic stores the result as the task priority.
        int rightNum = 0;
        // The marker-id prefix picks a mark group by its position in the document's mark sheet
        // list and the suffix picks the mark index inside that group.
        String markdata = parser.getAttributeValue("", "marker-id");
        if (StringUtils.isEmpty(markdata))
            return 0;

        EDMarkGroup markGroup = null;
        int id = -1;
        if (markdata.startsWith("priority-"))
        {
            // Priority markers use group 0; "priority-3" gives mark index 2 and a returned value
            // of 3.
            markGroup = document.getMarkSheet().getMarkGroups().get(0);
            id = StringUtils.parseIntSafe(markdata.replace("priority-", "")) - 1;

            {
                rightNum = id + 1;
            }
        } else if (markdata.startsWith("task-"))
        {
            markGroup = document.getMarkSheet().getMarkGroups().get(1);
            String strType = markdata.replace("task-", "");
            // Task markers use group 1 and the suffix's position in this list as mark index, so
            // "task-half" gives index 4 and "task-done" 8; an unknown suffix gives -1.
            List<String> types = Arrays.asList("start", "oct", "quarter", "3oct", "half", "5oct", "3quar", "7oct", "done");
            id = types.indexOf(strType);
        } else if (markdata.startsWith("smiley-"))
        {
            // Smiley, star, flag and symbol markers use groups 2, 5, 4 and 6, each with a fixed
            // suffix-to-index table; unlisted suffixes give -1.
            markGroup = document.getMarkSheet().getMarkGroups().get(2);
            String strType = markdata.replace("smiley-", "");
            switch (strType)
            {
                case "laugh":
                    id = 0;
                    break;
                case "smile":
                    id = 1;
                    break;
                case "angry":
                    id = 4;
                    break;
                case "cry":
                    id = 5;
                    break;
                case "surprise":
                    id = 7;
                    break;
                case "boring":
                    id = 9;
                    break;
                default:
                    id = -1;
                    break;

            }
        } else if (markdata.startsWith("star-"))
        {
            markGroup = document.getMarkSheet().getMarkGroups().get(5);
            String strType = markdata.replace("star-", "");
            switch (strType)
            {
                case "red":
                    id = 0;
                    break;
                case "orange":
                    id = 1;
                    break;
                case "yellow":
                    id = 2;
                    break;
                case "green":
                    id = 3;
                    break;
                case "blue":
                    id = 4;
                    break;
                case "purple":
                    id = 5;
                    break;
                case "gray":
                    id = 6;
                    break;
                default:
                    id = -1;
                    break;

            }
        } else if (markdata.startsWith("flag-"))
        {
            markGroup = document.getMarkSheet().getMarkGroups().get(4);
            String strType = markdata.replace("flag-", "");
            switch (strType)
            {
                case "red":
                    id = 0;
                    break;
                case "orange":
                case "yellow":
                    id = 2;
                    break;
                case "green":
                    id = 3;
                    break;
                case "blue":
                    id = 4;
                    break;
                case "purple":
                    id = 5;
                    break;
                case "gray":
                    id = 6;
                    break;
                default:
                    id = -1;
                    break;

            }
        } else if (markdata.startsWith(MarkSymbol) || markdata.startsWith(MarkC_Symbol) || markdata.startsWith(MarkC_Simbol))
        {
            markGroup = document.getMarkSheet().getMarkGroups().get(6);
            // All three symbol prefixes are removed, so the same suffix table serves each
            // spelling.
            String strType = markdata.replace(MarkSymbol, "").replace(MarkC_Symbol, "").replace(MarkC_Simbol, "");
            switch (strType)
            {
                case "plus":
                    id = 2;
                    break;
                case "minus":
                    id = 3;
                    break;
                case "question":
                    id = 4;
                    break;
                case "attention":
                    id = 5;
                    break;
                case "wrong":
                    id = 13;
                    break;
                case "right":
                    id = 12;
                    break;
                case "pause":
                    id = 7;
                    break;
                case "music":
                    id = 25;
                    break;
                case "contact":
                    id = 24;
                    break;
                case "like":
                    id = 16;
                    break;
                case "dislike":
                    id = 17;
                    break;
                case "bar_chart":
                    id = 18;
                    break;
                case "pie_chart":
                    id = 10;
                    break;
                case "line_graph":
                    id = 19;
                    break;
                case "telephone":
                    id = 32;
                    break;
                case "pen":
                    id = 40;
                    break;
                case "money":
                    id = 42;
                    break;
                case "medals":
                    id = 20;
                    break;
                case "trophy":
                    id = 22;
                    break;
                case "shopping_cart":
                    id = 37;
                    break;
                case "heart":
                    id = 28;
                    break;
                default:
                    id = -1;
                    break;
            }
        } else
        {
            // A marker with an unrecognised prefix adds nothing to the topic.
            return 0;
        }

        // A missing group or an unmapped suffix also adds nothing and returns 0.
        if (markGroup == null || id < 0)
            return 0;

        // The mark object is created in the page and made a child of the topic before it is bound
        // to the mark data at the chosen index and applied to the shape.
        EDObject obj = page.createObjectInPage(ID_Schema4.ID4_Mark, true);
        EDMark mMark = obj.asMark();

        if (mMark == null)
            return 0;

        topicShape.addChild(obj, true);

        mMark.bindMarkData(markGroup.getGroupName(), ((EDMarkData) markGroup.getMarks().get(id)).getName());
        mMark.applyToShape(topicShape, false, false);
        return rightNum;
    }

    /**
     * 解析标记
     *
     * @param parser
     * @param pTopicShape
     */
    public final int parseMarkerRefs(XmlPullParser parser, EDMMShape pTopicShape)
    {
        // Each marker reference is parsed in turn, and only non-zero results replace rightNum, so
        // a topic with a priority marker and a star keeps the priority number whatever their
        // order.
        int rightNum = 0;

        try
        {
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("marker-refs") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                String tag;
                int tagId = -1;

                if (type == XmlPullParser.START_TAG)
                {
                    tag = parser.getName();
                    switch (tag)
                    {
                        case MarkRef:
                            tagId = 0;
                            break;
                    }
                }

                switch (tagId)
                {
                    case 0:
                        int markNum = parseMarkerId(parser, pTopicShape);
                        if (markNum != 0)
                            rightNum = markNum;
                        break;
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
        return rightNum;
    }


    /**
     * 解析样式
     *
     * @param parser
     */
    public final void parseMasterStyles(XmlPullParser parser)
    {
        try
        {
            // Each style element under master-styles goes to parseStyleElement with code 1, which
            // only acts on theme-properties and stores that theme's family-to-id table in
            // masterStyles.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("master-styles") == false ||
                    type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int level = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "style":
                            level = 0;
                            break;
                    }
                }

                switch (level)
                {
                    case 0:
                        parseStyleElement(parser, 1);
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();

        }
    }

    /**
     * 解析html
     *
     * @param parser
     * @return
     */
    public final TextBlock parseHtmlNotes(XmlPullParser parser)
    {
        // Builds a text block for an html note, one paragraph per xhtml:p start tag; other tags at
        // this level are skipped because parseHtmlParagraph consumes the content of each paragraph
        // itself.
        TextBlock block = new TextBlock(document.getContext());

        try
        {
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("html") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int level = -1;
                String tag = parser.getName();
                switch (tag)
                {
                    case "xhtml:p":
                        level = 0;
                        break;
                }

                switch (level)
                {
                    case 0:
                        if (type == XmlPullParser.START_TAG)
                        {
                            parseHtmlParagraph(parser, block);
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
        return block;
    }

    /**
     * 解析 html Link
     *
     * @param parser
     * @param block
     */
    public final void parseHtmlLink(XmlPullParser parser, TextBlock block)
    {
        try
        {
            // Only span elements inside an anchor are kept, added to the block like any other
            // span; the anchor's own attributes are not read.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("xhtml:a") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int levelCode = -1;
                String tag = parser.getName();
                switch (tag)
                {
                    case "xhtml:span":
                        levelCode = 0;
                        break;
                }
                switch (levelCode)
                {
                    case 0:
                        parseHtmlSpan(parser, block);
                        break;
                }

                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析HTML 标签
     *
     * @param parser
     * @param block
     */
    public final void parseHtmlParagraph(XmlPullParser parser, TextBlock block)
    {
        // The paragraph index is the count of paragraphs already in the block, so the first
        // paragraph gets 0 and the next 1.
        EDParagraph paragraph = new EDParagraph();
        paragraph.setIndex(block.getParagraphs().size());
        String styleId = parser.getAttributeValue("", "style-id");
        if (StringUtils.isEmpty(styleId) == false)
        {
            // Alignment comes from the paragraph's style in styleMap: center gives 4, right gives
            // 2, any other value 1; no style leaves the paragraph default.
            StyleBean styleBean = styleMap.get(styleId);

            if (styleBean != null && styleBean.getValue() != null)
            {
                //获取styleBean
                Map<String, String> styleAttributes = styleBean.getValue();
                String align = styleAttributes.get("fo:text-align");
                if (StringUtils.isEmpty(align) == false)
                {
                    switch (align)
                    {
                        case "center":
                            paragraph.setTextAlign(4);
                            break;
                        case "right":
                            paragraph.setTextAlign(2);
                            break;
                        default:
                            paragraph.setTextAlign(1);
                            break;
                    }
                }
            }
        }
        // The paragraph format is stored under its index, and a new run list is appended whose
        // spacing value is that same index, which ties the run list to this paragraph format.
        block.getParagraphs().append(paragraph.getIndex(), paragraph);

        EDPP edpp = new EDPP();
        edpp.setParaSpacing(paragraph.getIndex());
        block.getParagraphList().add(edpp);

        try
        {
            // Starts from the current event, the xhtml:p start tag itself, rather than advancing
            // first; that tag matches no case below, so nothing is added for it.
            int type = parser.getEventType();
            while (parser.getName() == null || parser.getName().equals("xhtml:p") == false ||
                    type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    // Text directly inside the paragraph becomes a plain run without a character
                    // style index.
                    case XmlPullParser.TEXT:
                        EDPP.EDTP piece = edpp.addTextRun();
                        piece.setText(parser.getText());
                        piece.setMx(false);
                        break;
                }
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int codeLevel = -1;
                String tag = parser.getName();
                switch (tag)
                {
                    case "xhtml:span":
                        codeLevel = 0;
                        break;
                    case "xhtml:img":
                        codeLevel = 1;
                        break;
                    case "xhtml:a":
                        codeLevel = 2;
                        break;
                }
                switch (codeLevel)
                {
                    case 0:
                        parseHtmlSpan(parser, block);
                        break;
                    case 1:
                        if (type == XmlPullParser.START_TAG)
                        {
                            // An inline image is inserted only when its path, with any "xap:"
                            // prefix removed, resolves inside the extracted directory.
                            String name = parser.getAttributeValue("", "xhtml:src");
                            if (StringUtils.isEmpty(name))
                                break;
                            if (name.startsWith("xap:"))
                            {
                                name = name.substring(4);
                            }
                            if (!isInsideDir(m_importTmpPath, m_importTmpPath + "/" + name))
                                break;
                            // The image name without its extension is passed to insertImage
                            // together with the source path and the document's media folder.
                            String tmpName = name.substring(0, name.lastIndexOf('.'));
                            block.insertImage(m_importTmpPath + "/" + name,
                                    MapFileUtil.getFileBasePath(mapFile) + "/media/", tmpName, document);
                            // The image is represented in the text by a one-space run flagged with
                            // setMx(true) on the last run list, while text runs are flagged false.
                            EDPP edPP = block.getParagraphList().lastElement();
                            EDPP.EDTP textPiece = edPP.addTextRun();
                            textPiece.setMx(true);
                            textPiece.setText(" ");
                        }
                        break;
                    case 2:
                        if (type == XmlPullParser.START_TAG)
                        {
                            parseHtmlLink(parser, block);
                        }
                        break;

                }

                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析 span
     *
     * @param parser
     * @param block
     */
    public final void parseHtmlSpan(XmlPullParser parser, TextBlock block)
    {
        try
        {
            // Starts from the current event, which is the span start tag, so its style-id is read
            // in the first pass.
            int type = parser.getEventType();
            while (parser.getName() == null || parser.getName().equals("xhtml:span") == false ||
                    type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        // A span whose style-id names no style in styleMap makes this method
                        // return at once without consuming the span, so the caller's loop then
                        // meets the span's text and adds it as unstyled runs.
                        String styleid = parser.getAttributeValue("", "style-id");
                        if (StringUtils.isEmpty(styleid) == false)
                        {
                            StyleBean styleBean = styleMap.get(styleid);
                            if (styleBean == null || styleBean.getValue() == null)
                                return;

                            Map<String, String> styleAttributes = styleBean.getValue();
                            // A character format is appended per styled span; its index is the
                            // count of character formats so far, and text runs point at it through
                            // setIndent.
                            EDCharacter character = new EDCharacter();
                            character.setIndex(block.getCharacters().size());

                            //设置字体
                            String family = styleAttributes.get("fo:font-family");
                            // Missing font family defaults to "Open Sans".
                            if (StringUtils.isEmpty(family))
                            {
                                family = "Open Sans";
                            }
                            character.setFontFamily(family);

                            //设置大小
                            String str = styleAttributes.get("fo:font-size");
                            // Font size has "pt" and "px" removed before parsing, so "14pt"
                            // becomes 14; a missing size, or a NumberFormatException from parsing,
                            // gives 11.
                            float size = 0;
                            if (StringUtils.isEmpty(str) == false)
                            {
                                str = str.replace("pt", "");
                                str = str.replace("px", "");
                                try
                                {
                                    size = StringUtils.parseIntSafe(str);
                                    character.setFontSize(size);
                                } catch (NumberFormatException e)
                                {
                                    character.setFontSize(11);
                                }
                            } else
                            {
                                character.setFontSize(11);
                            }

                            //设置颜色
                            str = styleAttributes.get("fo:color");
                            // Missing text color defaults to #7E8690; the literal "inherited"
                            // becomes #303030.
                            if (StringUtils.isEmpty(str))
                            {
                                str = "#7E8690";
                            }
                            if ("inherited".equals(str))
                            {
                                str = "#303030";
                            }
                            character.setForeColor(str);

                            //设置背景颜色
                            str = styleAttributes.get("fo:background-color");
                            if (StringUtils.isEmpty(str) == false)
                            {
                                character.setBkColor(str);
                            }

                            //设置文字加粗
                            str = styleAttributes.get("fo:font-weight");
                            // Only the exact values "bold" and "normal" change the weight; any
                            // other value keeps the format's default.
                            if (StringUtils.isEmpty(str) == false)
                            {
                                if (str.equals("bold"))
                                {
                                    character.setBold(true);
                                } else if (str.equals("normal"))
                                {
                                    character.setBold(false);
                                }
                            }

                            //斜体
                            str = styleAttributes.get("fo:font-style");
                            if (StringUtils.isEmpty(str) == false && str.equals("italic"))
                                character.setItalic(true);

                            //下划线
                            str = styleAttributes.get("fo:text-decoration");
                            // Decorations are matched by substring here, so "underline
                            // line-through" sets both underline and strike-out.
                            if (StringUtils.isEmpty(str) == false)
                            {
                                if (str.contains("underline"))
                                {
                                    character.setUnderline(true);
                                }
                                if (str.contains("line-through"))
                                {
                                    character.setStrikeOut(true);
                                }
                            }

                            block.getCharacters().append(character.getIndex(), character);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Text containing CRLF is split so that each extra line starts a new run
                        // list; "a\r\nb" puts "a" on the current run list and "b" on a new one.
                        String str = parser.getText();
                        EDPP edpp = null;
                        if (StringUtils.isEmpty(str) == false && str.contains("\r\n"))
                        {
                            String[] lines = str.split("\r\n");
                            for (int i = 0; i < lines.length; ++i)
                            {
                                if (i > 0)
                                {
                                    edpp = new EDPP();
                                    // New run lists created by a line break point at the last
                                    // paragraph format in the block, so they share the enclosing
                                    // paragraph's alignment.
                                    edpp.setParaSpacing(block.getParagraphs().size() - 1);
                                    block.getParagraphList().add(edpp);
                                }
                                EDPP lastElement = block.getParagraphList().lastElement();
                                EDPP.EDTP textPiece = lastElement.addTextRun();
                                textPiece.setText(lines[i]);
                                // Each run is tied to the most recently appended character format,
                                // index = count - 1; text before any styled span gets -1.
                                textPiece.setIndent(block.getCharacters().size() - 1);
                                textPiece.setMx(false);
                            }
                        } else
                        {
                            EDPP lastElement = block.getParagraphList().lastElement();
                            EDPP.EDTP textPiece = lastElement.addTextRun();
                            textPiece.setText(str);
                            textPiece.setIndent(block.getCharacters().size() - 1);
                            textPiece.setMx(false);
                        }
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析note
     *
     * @param parser
     * @param topicShape
     */
    public final void parseNotes(XmlPullParser parser, EDMMShape topicShape)
    {
        // When both an html and a plain version of the note are present, the html one is used.
        TextBlock htmlNotes = null;
        TextBlock simpleNotes = null;
        try
        {
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("notes") == false ||
                    type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int codeLevel = -1;
                String tag = parser.getName();
                switch (tag)
                {
                    case "html":
                        codeLevel = 0;
                        break;
                    case "plain":
                        codeLevel = 1;
                        break;
                }
                if (type == XmlPullParser.START_TAG)
                {
                    switch (codeLevel)
                    {
                        case 0:
                            htmlNotes = parseHtmlNotes(parser);
                            break;
                        case 1:
                            simpleNotes = parsePlainText(parser);
                            break;
                    }
                }

                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
        new StringBuilder().append(parser.getColumnNumber()).append("");
        if (htmlNotes != null)
        {
            topicShape.getNote().setTextBlock(htmlNotes);
        } else if (simpleNotes != null)
        {
            topicShape.getNote().setTextBlock(simpleNotes);
        }
    }

    /**
     * 解析 数字
     *
     * @param parser
     * @param topicShape
     */
    public final void parseNumbering(XmlPullParser parser, EDMMShape topicShape)
    {
        // Numbering format codes: arabic or no attribute gives 1, roman 2, uppercase 4, lowercase
        // 5; "none" leaves the branch unnumbered.
        String str = parser.getAttributeValue("", "number-format");

        int typeCode = 1;


        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("org.xmind.numbering.", "");
            switch (str)
            {
                case "none":
                    return;
                case "arabic":
                    break;
                case "roman":
                    typeCode = 2;
                    break;
                case "uppercase":
                    typeCode = 4;
                    break;
                case "lowercase":
                    typeCode = 5;
                    break;
                default:
                    // Spellings only matching "roman" without regard to case, such as "Roman",
                    // land here and give 3.
                    if (str.equalsIgnoreCase("roman"))
                    {
                        typeCode = 3;
                    }
                    break;
            }
        }

        // Numbering is always applied with the fixed values 200 and 0 after the format code.
        topicShape.getBranchFormat().setNumbering(typeCode, 200, 0);
    }

    /**
     * 解析位置
     *
     * @param parser
     * @param topicShape
     * @param mainIdeaCallout
     * @param mainIdeaLayout
     * @param isFloatingboolean
     */
    public final void parsePosition(XmlPullParser parser, EDMMShape topicShape, EDMMShape mainIdeaCallout,
                                    String mainIdeaLayout, boolean isFloatingboolean)
    {
        // Both svg:x and svg:y must be present and numeric, since Float.valueOf raises an
        // exception otherwise.
        String xStr = parser.getAttributeValue("", "svg:x");
        String yStr = parser.getAttributeValue("", "svg:y");
        float x = Float.valueOf(xStr);
        float y = Float.valueOf(yStr);

        PointF point = new PointF(x, y);
        // A floating topic's position is stored as an offset from the screen center; without a
        // structure-class of its own it also gets a layout by side, x >= 0 giving right map and x
        // < 0 left map.
        if (isFloatingboolean)
        {
            s_mapFloatOffset.append(topicShape.getId(), point);
            if (StringUtils.isEmpty(mainIdeaLayout))
            {
                LayoutMode layout = LayoutMode.OLyt_Auto;
                if (x >= 0)
                {
                    layout = LayoutMode.OLyt_RightMap;
                } else
                {
                    layout = LayoutMode.OLyt_LeftMap;
                }
                topicShape.setLayoutAndSet(layout, LayoutMode.OLyt_Auto);
            }

        } else if (mainIdeaCallout != null)
        {
            // A callout's position is stored as an offset from its owner topic's center; positions
            // of other topics are ignored because the layout places them.
            s_mapCalloutOffset.append(topicShape.getId(), point);//偏置
        }
    }

    /**
     * 解析 point
     *
     * @param parser
     * @return
     */
    public final PointF parsePoint(XmlPullParser parser)
    {
        // Same attribute rules as parsePosition: both coordinates must be present and numeric.
        String xStr = parser.getAttributeValue("", "svg:x");
        String yStr = parser.getAttributeValue("", "svg:y");
        float x = Float.valueOf(xStr);
        float y = Float.valueOf(yStr);
        return new PointF(x, y);
    }

    /**
     * 解析 relation
     *
     * @param parser
     */
    public final void parseRelationship(XmlPullParser parser)
    {
        // Relationships are read after all topics of the sheet, so both end ids can be looked up
        // in the sheet's id table; ends on other sheets or never imported do not resolve.
        String end1Id = parser.getAttributeValue("", "end1");
        String end2Id = parser.getAttributeValue("", "end2");

        if (StringUtils.isEmpty(end1Id) == false && StringUtils.isEmpty(end2Id) == false)
        {
            // The table holds object ids as decimal strings, so they are parsed back to numbers
            // before the shapes are fetched.
            int end1 = StringUtils.parseIntSafe(s_mapId.get(end1Id));
            int end2 = StringUtils.parseIntSafe(s_mapId.get(end2Id));

            EDShape shape1 = page.getShapeById(end1);
            EDShape shape2 = page.getShapeById(end2);

            EDRelatConnector connector = page.createConnector(shape1, true);

            // The connector is only wired up when both ends and the connector exist.
            if (connector == null || shape1 == null || shape2 == null)
                return;
            // The connector records both shape ids and each shape records the connector, as
            // outgoing on the first end and incoming on the second.
            connector.setFromToShapeIds(shape1.getId(), shape2.getId());
            shape1.addRelationToId(connector.getId());
            shape2.addRelationFromId(connector.getId());

            // The end point starts at the second shape's center; the title center is the midpoint
            // of begin and end, e.g. begin (0,0) and end (100,40) give (50,20).
            PointF point = new PointF(shape2.getCenterPoint().getX(), shape2.getCenterPoint().getY());
            connector.setEndPt(point);
            float offsetX = (connector.getBeginPoint().x + connector.getEndPoint().x) * 0.5f;
            float offsetY = (connector.getBeginPoint().y + connector.getEndPoint().y) * 0.5f;

            PointF titlePoint = new PointF(offsetX, offsetY);

            connector.setCenterPoint(titlePoint);

            //贝塞尔曲线
            EDPathSegList segList = (EDPathSegList) connector.getGeometries().get(0);
            // The path is taken as a single curve whose second segment holds both Bezier control
            // points.
            EDPathSegCurveTo curveTo = segList.getSeg(1).asCurveTo();

            // Style is applied before the children are read so that the line format, arrows and
            // shape style exist when the title text is added.
            String styleID = parser.getAttributeValue("", "style-id");
            applyConnectorStyle(styleID, connector);
            connector.setConnStyle(0);

            SparseArray<PointF> points;

            try
            {
                int type = parser.next();

                while (parser.getName() == null || parser.getName().equals("relationship") == false ||
                        type != XmlPullParser.END_TAG)
                {
                    int codes = -1;
                    String tag;
                    if (parser.getName() == null)
                    {
                        type = parser.next();
                        continue;
                    }
                    if (type == XmlPullParser.START_TAG)
                    {
                        tag = parser.getName();
                        switch (tag)
                        {
                            case "control-points":
                                codes = 0;
                                break;
                            case "title":
                                codes = 1;
                                break;
                        }
                        switch (codes)
                        {
                            case 0:
                                // Control points from the file are offsets from their end; an
                                // offset near (0,0) is replaced by a default along the line
                                // between the two centers.
                                points = parseControlPoints(parser, shape1, shape2);
                                PointF ctrPoint1 = points.get(0);
                                PointF ctrPoint2 = points.get(1);

                                if (Math.abs(ctrPoint1.x) < 0.0001 && Math.abs(ctrPoint1.y) < 0.0001)
                                {
                                    // Default first control point: 15% of the center distance,
                                    // pointing from the first shape toward the second; e.g.
                                    // centers (0,0) and (100,0) give (15,0).
                                    float dlta_x = shape2.getCenterPoint().getX() - shape1.getCenterPoint().getX();
                                    float dlta_y = shape2.getCenterPoint().getY() - shape1.getCenterPoint().getY();
                                    double agl = Math.atan2(dlta_y, dlta_x);
                                    double dstanceLeng = Math.sqrt(dlta_x * dlta_x + dlta_y * dlta_y) * 0.15;

                                    // When either end is a boundary the default arm is a fixed
                                    // length of 10 instead of 15% of the distance.
                                    if (shape1.asBoundary() != null || shape2.asBoundary() != null)
                                    {
                                        dstanceLeng = 10;
                                    }

                                    ctrPoint1.x = (float) (Math.cos(agl) * dstanceLeng);
                                    ctrPoint1.y = (float) (dstanceLeng * Math.sin(agl));
                                }

                                if (Math.abs(ctrPoint2.x) < 0.0001 && Math.abs(ctrPoint2.y) < 0.0001)
                                {
                                    float dlta_x = shape2.getCenterPoint().getX() - shape1.getCenterPoint().getX();
                                    float dlta_y = shape2.getCenterPoint().getY() - shape1.getCenterPoint().getY();
                                    double angle = Math.atan2(dlta_y, dlta_x);

                                    double distanceLeng = Math.sqrt(dlta_x * dlta_x + dlta_y * dlta_y) * 0.15;

                                    if (shape1.asBoundary() != null || shape2.asBoundary() != null)
                                    {
                                        distanceLeng = 10;
                                    }

                                    // The second arm points the opposite way: pi is added to
                                    // angles below pi and subtracted at pi, so angle 0 gives (-15,
                                    // about 0) for the same example.
                                    angle = angle < M_PI ? (angle + M_PI) : angle - M_PI;
                                    ctrPoint2.x = (float) (Math.cos(angle) * distanceLeng);
                                    ctrPoint2.y = (float) (distanceLeng * Math.sin(angle));
                                }

                                // Each control point is set before the matching endpoint is
                                // recomputed against its shape, so the endpoint is placed with the
                                // new curve.
                                curveTo.setCtrlPt1(ctrPoint1);
                                connector.updateEndpoint(0, shape1);
                                curveTo.setCtrlPt2(ctrPoint2);
                                connector.updateEndpoint(1, shape2);

                                // The arms are then shifted by the endpoint's offset from the
                                // connector center, turning end-relative offsets into
                                // center-relative ones; e.g. begin (10,0), center (50,0) and arm
                                // (15,0) store (-25,0).
                                PointF ptOffset = new PointF(0, 0);
                                ptOffset.x = connector.getBeginPoint().x - connector.getCenterPoint().getX();
                                ptOffset.y = connector.getBeginPoint().y - connector.getCenterPoint().getY();
                                ctrPoint1.offset(ptOffset.x, ptOffset.y);
                                curveTo.setCtrlPt1(ctrPoint1);

                                ptOffset.x = connector.getEndPoint().x - connector.getCenterPoint().getX();
                                ptOffset.y = connector.getEndPoint().y - connector.getCenterPoint().getY();
                                ctrPoint2.offset(ptOffset.x, ptOffset.y);
                                curveTo.setCtrlPt2(ctrPoint2);

                                break;
                            case 1:
                                // Only the last text of the title element is used, transformed and
                                // styled by applyConnectorTitle.
                                String title = parseTitleText(parser);
                                applyConnectorTitle(styleID, connector, title);
                                break;
                        }
                    }
                    type = parser.next();
                }

            } catch (XmlPullParserException | IOException e)
            {
                e.printStackTrace();
            }
            // The path is rebuilt once after all control points and the title are set.
            connector.updatePath();

        }
    }

    /**
     * 解析 relations
     *
     * @param parser
     */
    public final void parseRelationships(XmlPullParser parser)
    {
        try
        {
            // Each relationship element is handed to parseRelationship, which consumes it up to
            // its end tag.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("relationships") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int levels = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "relationship":
                            levels = 0;
                            break;
                    }
                }
                switch (levels)
                {
                    case 0:
                        parseRelationship(parser);
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 应用Connector的样式
     *
     * @param stlId
     * @param connector
     */
    public final void applyConnectorStyle(String stlId, EDRelatConnector connector)
    {
        // Uses the relationship family default merged with the element's own style; without a
        // default nothing is applied and the connector keeps its initial format.
        StyleBean styleBean = findStyleBean(stlId, connector);

        if (styleBean == null || styleBean.getValue() == null)
            return;
        Map<String, String> styleAttributes = styleBean.getValue();

        //样式：曲线还是线。
        EDShapeFormat format = connector.getFormat();
        // Line pattern maps through linePatternType; no pattern gives dash id 23.
        String pattern = styleAttributes.get("line-pattern");
        int lineStyle = linePatternType(pattern);
        format.getLine().getStrokeDash().setDashID(lineStyle);

        String str = styleAttributes.get("shape-class");

        // Straight and zigzag shape classes set branch shape styles 102 and 103 with dash 2; other
        // classes keep the connector's curved default.
        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("org.xmind.relationshipShape.", "");
            if (str.equals("straight"))
            {
                connector.getBranchFormat().setShapeStyle(102, false);
                connector.getBranchFormat().setDash(2);
            } else if (str.equals("zigzag"))
            {
                connector.getBranchFormat().setShapeStyle(103, false);
                connector.getBranchFormat().setDash(2);
            }
        }

        // Width has "pt"/"px" removed before parsing, so "2pt" gives 2; missing width gives 3.
        str = styleAttributes.get("line-width");
        int lineWidth = 3;
        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("pt", "");
            str = str.replace("px", "");

            lineWidth = StringUtils.parseIntSafe(str);
        }
        format.getLine().setStrokeWidth(lineWidth);

        // Missing line color gives #B62C25; "inherited" gives DEFAULT_BLACK.
        str = styleAttributes.get("line-color");
        if (StringUtils.isEmpty(str))
        {
            str = "#B62C25";
        }
        if ("inherited".equals(str))
        {
            str = DEFAULT_BLACK;
        }

        EDColor color = new EDColor(ColorUtil.parseColor(str));
        format.getLine().getStroke().setSolidColor(color);

        //设置起点箭头
        int arrowShape = 0;
        // No begin-arrow class means no arrow (0); no end-arrow class means the normal arrow (3).
        str = styleAttributes.get("arrow-begin-class");
        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("org.xmind.arrowShape.", "");
            arrowShape = arrowShapeType(str);
        }
        format.getLine().getStrokeStartHead().setArrowID(arrowShape);

        //设置尾点箭头
        arrowShape = 3;//普通
        str = styleAttributes.get("arrow-end-class");
        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("org.xmind.arrowShape.", "");

            arrowShape = arrowShapeType(str);
        }
        format.getLine().getStrokeEndHead().setArrowID(arrowShape);

        // All the format changes are committed to the connector in one call.
        connector.applyFormatChange(format, 100);
    }


    /**
     * 应用Connector的标题
     *
     * @param stlId
     * @param connector
     * @param title
     */
    public final void applyConnectorTitle(String stlId, EDRelatConnector connector, String title)
    {
        // Without a resolvable style the connector gets no title at all, even when title text
        // exists.
        StyleBean styleBean = findStyleBean(stlId, connector);
        if (styleBean == null || styleBean.getValue() == null)
            return;

        Map<String, String> styleAttributes = styleBean.getValue();
        String str = styleAttributes.get("fo:text-transform");
        // uppercase and lowercase transforms change the title text itself before it is stored.
        if (StringUtils.isEmpty(str) == false && StringUtils.isEmpty(title) == false)
        {
            if (str.equals("uppercase"))
            {
                title = title.toUpperCase();
            } else if (str.equals("lowercase"))
            {
                title = title.toLowerCase();
            }
        }

        connector.setConnStyle(0);
        // A null text object ends the method without styling.
        EDText text = connector.createTextWith(title);
        if (text == null)
        {
            return;
        }

        EDTextFormat format = text.getTextFormat();
        format.getDefaultParagraph();
        EDCharacter character = format.getDefaultChar();

        // Forces the title to be shown as changed text.
        connector.setTextChanged(true);//强制显示标题

        //设置字体
        String family = styleAttributes.get("fo:font-family");
        // Font defaults to "Open Sans" and size to 11, with "pt"/"px" removed before parsing a
        // size.
        if (StringUtils.isEmpty(family))
        {
            family = "Open Sans";
        }
        character.setFontFamily(family);

        //设置大小
        str = styleAttributes.get("fo:font-size");
        int size = 11;
        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("pt", "");
            str = str.replace("px", "");
            try
            {
                size = StringUtils.parseIntSafe(str);
            } catch (NumberFormatException e)
            {
                size = 11;
            }
        }
        character.setFontSize(size);

        //设置颜色
        str = styleAttributes.get("fo:color");
        // Missing color is #7E8690 and "inherited" is #303030; the color is set on both the text
        // format and the default character.
        if (StringUtils.isEmpty(str))
        {
            str = "#7E8690";
        }
        if ("inherited".equals(str))
        {
            str = "#303030";
        }

        EDColor color = new EDColor(ColorUtil.parseColor(str));
        format.setColor(color);
        character.setForeColor(str);

        //设置文字加粗
        str = styleAttributes.get("fo:font-weight");
        if (StringUtils.isEmpty(str) == false)
        {
            if (str.equals("bold"))
            {
                character.setBold(true);
            } else if (str.equals("normal"))
            {
                character.setBold(false);
            }
        }

        //斜体
        str = styleAttributes.get("fo:font-style");
        if (StringUtils.isEmpty(str) == false && str.equals("italic"))
            character.setItalic(true);

        //下划线
        str = styleAttributes.get("fo:text-decoration");
        // Decorations must match exactly here, so a combined value such as "underline
        // line-through" sets neither.
        if (StringUtils.isEmpty(str) == false)
        {
            if (str.equals("underline"))
            {
                character.setUnderline(true);
            } else if (str.equals("line-through"))
            {
                character.setStrikeOut(true);
            }
        }

        // The same mask value is used for every text format this class applies.
        int mask = 1048560;
        //格式化Text
        text.applyFormatMask(document, format, mask);
        // Mode flag, relayout of the text and relayout of the connector's text run in that order
        // so the label is measured with its final format.
        text.updateModeFlag(1);
        text.relayout();
        connector.layoutText();
    }

    /**
     * 解析右编号
     *
     * @param parser
     * @return
     */
    public final int parseRightNumber(XmlPullParser parser)
    {
        // Returns the number of branches placed on the right side, read from the last text of
        // right-number; parseTopic treats values below 1 as unset.
        int startingNumber = 0;

        try
        {
            int number = 0;
            int type = parser.next();

            while (parser.getName() == null || parser.getName().equals("right-number") == false || type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.TEXT:
                        String str = parser.getText();
                        number = StringUtils.parseIntSafe(str);
                        break;
                }
                type = parser.next();
            }
            startingNumber = number;

        } catch (XmlPullParserException | NumberFormatException | IOException e)
        {
            e.printStackTrace();
        }

        return startingNumber;
    }

    /**
     * Reads styles.xml before content.xml because every topic looks up styles while it is created;
     * if styles fail, content is not parsed and false is returned.
     */
    @Override
    public boolean importFile(String inTmpPath)
    {
        m_importTmpPath = inTmpPath;

        document = DocManager.getActiveDocument();
        mapFile = document.getMapFile();

        String contentFile = m_importTmpPath + "/content.xml";
        String styleFile = m_importTmpPath + "/styles.xml";

        boolean ret = loadStyles(styleFile);
        return ret && parseContentFile(contentFile);
    }

    /**
     * 解析XMind Topic
     *
     * @param parser
     * @param parentTopic
     * @param parentLevel
     * @param isAntiClockwise
     * @param isFloatingboolean
     * @param order
     * @param mainIdeaCallout
     * @param floatTopics
     */
    public final EDMMShape parseTopic(XmlPullParser parser, EDMMShape parentTopic, int parentLevel,
                                      boolean isAntiClockwise, EDMMShape mainIdeaCallout, boolean isFloatingboolean,
                                      int order, boolean floatTopics)
    {
        // Default size 150 by 100; the width, height and center set below are taken from this
        // rectangle as it stands.
        RectF rect = new RectF(0, 0, 150, 100);

        EDMMShape topicShape = null;
        EDObject object = null;

        // The topic kind is chosen in this order: callout of a given owner, summary topic,
        // floating topic, main idea when there is no parent, main topic under the main idea,
        // subtopic otherwise.
        if (mainIdeaCallout != null)
        {
            object = page.createObjectInPage(ID_Schema4.ID4_Callout, true);
            EDCallout callout = object.asCallout();
            callout.setFromID(mainIdeaCallout.getId());
            mainIdeaCallout.addCallout(callout);
            topicShape = callout;
        } else if (floatTopics)//Summary
        {
            // Summary topics are created without a parent; parseSheet attaches them to their
            // summary boundary later.
            object = page.createObjectInPage(ID_Schema4.ID4_SummaryTopic, true);
            topicShape = object.asMMShape();
        } else
        {
            ID_Schema4 ID4Type;
            if (isFloatingboolean)
            {
                ID4Type = ID_Schema4.ID4_Floating;
            } else
            {
                if (parentTopic == null)
                {
                    ID4Type = ID_Schema4.ID4_MainIdea;
                    // For the main idea the rectangle's left and top are half the screen width and
                    // height, so its width, height and center depend on the screen size.
                    int[] wh = UnitUtil.getScreenSize(document.getContext());
                    rect = new RectF((int) (0.5 * wh[0]), (int) (0.5 * wh[1]), 150, 100);
                } else
                {
                    // A parent that is the main idea gives a main topic; any other parent gives a
                    // subtopic.
                    ID4Type = parentTopic.getType();
                    ID4Type = ID4Type == ID_Schema4.ID4_MainIdea ? ID_Schema4.ID4_MainTopic : ID_Schema4.ID4_SubTopic;
                }
            }
            object = page.createObjectInPage(ID4Type, true);

            topicShape = object.asMMShape();
        }

        // A failed creation returns null and none of the topic's element content is consumed here.
        if (topicShape == null)
            return null;
        topicShape.applyDefaultBounds(false);

        // Only attached children arrive with a parent, so only they are inserted into a parent's
        // sub-shape list, at the order index their caller passes (-1 from parseContents).
        if (parentTopic != null)
        {
            parentTopic.insertSubShape(topicShape, order, true);
        }

        // The file's topic id is mapped to the new object id so relationships, boundaries,
        // comments and links can find the shape; summary topics are also remembered for
        // re-parenting.
        String topicId = parser.getAttributeValue("", "id");

        if (StringUtils.isEmpty(topicId) == false && topicShape.getId() != 0)
        {
            s_mapId.put(topicId, String.valueOf(topicShape.getId()));
            if (floatTopics) summaryList.add(topicId);
        }

        topicShape.setWidth(rect.width());
        topicShape.setHeight(rect.height());
        topicShape.setCenterPoint(new PointF(rect.centerX(), rect.centerY()));

        // 获解析XmindLayout
        String mainIdeaLayout = parseStructureClass(parser, topicShape);

        // 应用topic样式
        String stlId = parser.getAttributeValue("", "style-id");
        // The structure-class is parsed before the style because connector, shape and text choices
        // depend on the layout string.
        String href = parser.getAttributeValue("", "xlink:href");

        // Styles are applied with no title yet; the text is replaced once the title element has
        // been read. The returned connection width is passed to children as their parentLevel and
        // reaches applyConnectionStyle as the parent width.
        int strokeWid = applyTopicStyle(stlId, topicShape, parentLevel, mainIdeaLayout, isAntiClockwise, isFloatingboolean, null, floatTopics);

        // Boundaries and summaries of this topic, keyed by boundary object id, with the range of
        // child indexes they cover; "master" ranges are stored as (-1,-1).
        SparseArray<Point> boundaries = new SparseArray<Point>();
        String title = null;
        int xmMarkId = 0;
        int rightNum = 0;

        try
        {
            // Consumes the topic element; nested topics are parsed recursively through children,
            // so by the end of the loop the whole subtree exists.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("topic") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                if (type == XmlPullParser.START_TAG)
                {

                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "labels":
                            parseLabels(parser, topicShape);
                            break;
                        case "title":
                            title = parseTitleText(parser);
                            break;
                        case "numbering":
                            parseNumbering(parser, topicShape);
                            break;
                        case "marker-refs":
                            xmMarkId = parseMarkerRefs(parser, topicShape);
                            break;
                        case "extensions":
                            rightNum = parseExtensions(parser, topicShape);
                            break;
                        case "children":
                            // Children are parsed in the middle of this loop, so boundaries and
                            // summaries declared after them can refer to child indexes that
                            // already exist.
                            parseChildren(parser, topicShape, boundaries, boundList, strokeWid, mainIdeaLayout, isAntiClockwise);
                            break;
                        case "xhtml:img":
                            parseImage(parser, topicShape);
                            break;
                        case "notes":
                            parseNotes(parser, topicShape);
                            break;
                        case "summaries":
                            // Summaries are parsed as summary boundaries and boundaries as
                            // ordinary ones; both fill the same range table.
                            parseSummaries(parser, boundaries, true);
                            break;
                        case "boundaries":
                            parseBoundaries(parser, boundaries, false);
                            break;
                        case "position":
                            parsePosition(parser, topicShape, mainIdeaCallout, mainIdeaLayout, isFloatingboolean);
                            break;
                    }
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }

        // A missing title gives empty text rather than null.
        topicShape.getOrCreateText().setText(TextUtils.isEmpty(title) ? "" : title);
        // The priority number from a priority marker is stored as task priority; 0 when there is
        // none.
        topicShape.getTaskInfo().setPriority(xmMarkId);

        // The href is applied after the title is known because attachments are named by it.
        if (StringUtils.isEmpty(href) == false)
        {
            applyHref(parser, topicId, topicShape, href, title);
        }

        // A floating topic with exactly one boundary whose range is master (-1,-1) joins that
        // boundary through linkBoundaries.
        if (boundaries.size() == 1 && topicShape.getType() == ID_Schema4.ID4_Floating)
        {
            Point point = boundaries.valueAt(0);
            if (point.x < 0 && point.y < 0)
            {
                List<Integer> topiclist = new ArrayList<Integer>();
                int boundId = boundaries.keyAt(0);
                topiclist.add(boundId);

                linkBoundaries(topicShape, topiclist, boundId, null);
            }
        }

        //连接Boundary和Topic
        List<Integer> childIdList = topicShape.getSubShapeIdVector();

        // For each child index the narrowest range containing it sets the child's boundary id;
        // with A covering (0,2) and B covering (1,1), child 1 gets B and children 0 and 2 get A.
        if (boundaries.size() > 0)
        {
            for (int i = 0; i < childIdList.size(); i++)
            {
                int distance = Integer.MAX_VALUE;
                int id = 0;
                for (int j = 0; j < boundaries.size(); j++)
                {
                    Point range = boundaries.valueAt(j);
                    if (range.y >= i && range.x <= i)
                    {

                        // Width of a range is its last index minus its first; only a strictly
                        // smaller width replaces the current choice, so between equal ranges the
                        // one seen first in the table wins.
                        int temp = range.y - range.x;
                        if (distance > temp)
                        {
                            distance = temp;
                            id = boundaries.keyAt(j);
                        }
                    }
                }
                if (id != 0)
                {
                    EDMMShape childTopic = page.getShapeById(childIdList.get(i));
                    if (childTopic != null) childTopic.setBoundaryID(id);
                }
            }

            // Then every child covered by each range, and all of that child's descendants, is
            // added to that boundary; indexes beyond the child count are skipped.
            for (int i = 0; i < boundaries.size(); i++)
            {
                Point range = boundaries.valueAt(i);

                EDBoundary boundary = page.getBoundaryAt(boundaries.keyAt(i));

                if (boundary == null)
                    continue;

                for (int j = range.x; j <= range.y && j < childIdList.size(); j++)
                {
                    EDMMShape childTopic = page.getShapeById(childIdList.get(j));
                    if (childTopic != null)
                    {
                        addToBoundary(childTopic, boundary);
                    }
                }
            }
        }

        // For an anticlockwise map the child order is reversed in place, so [a, b, c] becomes [c,
        // b, a].
        if (StringUtils.isEmpty(mainIdeaLayout) == false && mainIdeaLayout.equals("map.anticlockwise"))
        {//主题逆时针
            List<Integer> tmpIdList = new ArrayList<Integer>(topicShape.getSubShapeIdVector());
            topicShape.getSubShapeIdVector().clear();
            int size = tmpIdList.size();

            for (int j = size - 1; j >= 0; --j)
            {
                topicShape.getSubShapeIdVector().add(tmpIdList.get(j));
            }
        }

        // Without a right-number the right side takes the larger half: 5 children give 3, 4
        // children give 2.
        if (rightNum < 1)
        {
            int from = childIdList.size() / 2;
            if (childIdList.size() % 2 != 0)
            {
                from += 1;
            }
            rightNum = from;
        }
        // Direction per child is set only when the topic has its own structure-class; 1 and 0 are
        // the two sides.
        if (StringUtils.isEmpty(mainIdeaLayout) == false)
        {
            for (int j = 0; j < childIdList.size(); ++j)
            {
                EDMMShape tmpTopic = page.getShapeById(childIdList.get(j));
                int relativePosition;
                switch (mainIdeaLayout)
                {
                    case "logic.right":
                        relativePosition = 1;
                        break;
                    case "logic.left":
                        relativePosition = 0;
                        break;
                    case "timeline.vertical":
                        // Vertical timelines alternate sides: even indexes get 0, odd get 1.
                        relativePosition = (j % 2 == 0) ? 0 : 1;
                        break;
                    case "map.anticlockwise":
                        // Anticlockwise maps put the first rightNum children on side 0 and the
                        // rest on side 1.
                        relativePosition = (j < rightNum ? 0 : 1);
                        break;
                    case "map.clockwise":
                        // Clockwise maps ignore the right-number and split by the larger half, so
                        // 5 children give indexes 0 to 2 side 0 and 3 to 4 side 1.
                        rightNum = (childIdList.size() % 2) == 1 ? (childIdList.size() / 2 + 1) : childIdList.size() / 2;
                        relativePosition = (j < rightNum ? 0 : 1);
                        break;
                    default:
                        // Any other layout puts the first rightNum children on side 1; with 5
                        // children and no right-number, indexes 0 to 2 get 1 and 3 to 4 get 0.
                        relativePosition = (j < rightNum ? 1 : 0);
                        break;
                }
                tmpTopic.setLayoutDir(relativePosition);
            }
        }

        // The finished topic is placed on the page, its geometry rebuilt and its dirty flag
        // cleared before it is returned to the caller.
        page.placeItemInPage(topicShape);
        topicShape.updateGeometry();
        topicShape.setDirty(false);
        topicShape.refresh();

        return topicShape;
    }

    /**
     * 转换箭头类型
     *
     * @param str
     * @return
     */
    public final int arrowShapeType(String str)
    {
        // Arrow names map to arrow ids; normal or any unknown name gives 3, and "none" gives 0.
        int type = 3;//普通

        if (str.equals("normal"))
        {
            type = 3;
        } else if (str.equals("triangle"))
        {
            type = 4;
        } else if (str.equals("dot"))
        {   //实心圆  Circle
            type = 19;
        } else if (str.equals("square"))
        {//实心方形
            type = 21;
        } else if (str.equals("diamond"))
        {   //钻石
            type = 30;
        } else if (str.equals("spearhead"))
        {
            type = 5;
        } else if (str.equals("none"))
        {
            type = 0;
        }

        return type;
    }

    /**
     * 应用形建样式
     *
     * @param topicStyle
     * @param topicShape
     * @param isFloating
     * @param role
     * @param isAntiClockwise
     */
    public final void applyShapeStyle(Map<String, String> topicStyle, EDMMShape topicShape, boolean isFloating,
                                      String role, boolean isAntiClockwise)
    {
        // Chooses the topic outline, border color, fill and border width; it runs after
        // applyConnectionStyle, which matters for the border color fallback below.
        int lineWidth = 0;//边框线的宽度
        int shape = 0;
        EDMMShape parentShape = topicShape.findAncestorMMShape(false);
        // A topic whose ancestor is drawn as a line style gets shape 6; fishbone layouts get 402.
        if (parentShape != null && parentShape != topicShape && parentShape.isLineStyle())
        {
            shape = 6;
        } else if (StringUtils.isEmpty(role) == false && (role.equals("fishbone.rightHeaded")
                || role.equals("fishbone.leftHeaded")))//对于鱼骨图
        {
            shape = 402;
        } else//非鱼骨图
        {
            // The direction flag is recomputed from the layout string: a floating topic with a
            // ".floating" role is fixed-angle, and any role containing tree, org-chart or logic
            // counts as anticlockwise.
            boolean antiClockwise = isAntiClockwise;
            boolean isFloatFixedAngleType = false;
            if (StringUtils.isEmpty(role) == false)
            {
                if (role.contains(".floating") && topicShape.getType() == ID_Schema4.ID4_Floating)
                {
                    antiClockwise = false;
                    isFloatFixedAngleType = true;
                } else
                {
                    antiClockwise = role.contains("tree") || role.contains("org-chart") || role.contains("logic");
                }
            }
            // An explicit shape-class wins through topicShapeType; otherwise subtopics get 5,
            // fixed-angle floating topics 3, anticlockwise topics 2, and everything else 1.
            String str = topicStyle.get("shape-class");
            if (StringUtils.isEmpty(str) == false)
            {
                str = str.replace("org.xmind.topicShape.", "");
                shape = topicShapeType(str);
            } else if (topicShape.getType() == ID_Schema4.ID4_SubTopic) //子主题
            {
                shape = 5;
            } else if (isFloatFixedAngleType && isFloating)
            {
                shape = 3;
            } else if (antiClockwise)
            {
                shape = 2;
            } else
            {
                shape = 1;
            }

        }

        //应用形状样式
        topicShape.getBranchFormat().setShapeStyle(1000, false);
        // The branch format's shape style is set to 1000 before the shape id is applied to the
        // topic.
        topicShape.setShapeStyle(shape);

        String str = topicStyle.get("border-line-color");
        int nLineColor = 0;
        // Border color: with no border-line-color but a line-color, the line-color is used;
        // otherwise border-line-color, with "inherited" giving DEFAULT_BLACK.
        if (StringUtils.isEmpty(str) != false && StringUtils.isEmpty(topicStyle.get("line-color")) == false)
        {
            str = topicStyle.get("line-color");
            if ("inherited".equals(str))
            {
                str = DEFAULT_BLACK;
            }
            nLineColor = ColorUtil.parseColor(str);
        } else
        {
            str = topicStyle.get("border-line-color");
            if ("inherited".equals(str))
            {
                str = DEFAULT_BLACK;
            }

            if (StringUtils.isEmpty(str) == false && str.equals("none") == false)
            {
                nLineColor = ColorUtil.parseColor(str);
            } else
            {
                //topic line
                int parent_id = topicShape.getToSuperID();
                // With no usable border color, the topic takes the stroke color of the object its
                // ToSuperID points to, which applyConnectionStyle set to this topic's connector,
                // so the border matches the branch line; a topic without one keeps color 0.
                if (parent_id != 0)
                {
                    EDObject obj = page.getShapeById(parent_id);
                    if (obj != null)
                    {
                        EDOpeObject opeObject = obj.asOpeObject();
                        if (opeObject != null)
                        {
                            nLineColor = opeObject.getLineFormat().getStroke().getFirstColor().getColorValue();
                        }
                    }
                }
            }
        }

        EDLineFormat format = topicShape.getLineFormat();
        format.getStroke().setSolidColor(new EDColor(nLineColor));

        topicShape.applyLineFormat(format, 131);

        //应用填充颜色
        EDPaint paint = new EDPaint();
        // Fill: no svg:fill gives no fill for subtopics, #F38590 for floating topics, and a main
        // topic with a border-line-width of "0" gets DEFAULT_MAINTOPIC_FILL; "none" clears the
        // fill.
        if (StringUtils.isEmpty((str = topicStyle.get("svg:fill"))))
        {
            if (topicShape.getType() == ID_Schema4.ID4_MainTopic && StringUtils.isEmpty(topicStyle.get("border-line-width")) == false)
            {
                str = topicStyle.get("border-line-width");
                if (StringUtils.isEmpty(str) == false)
                {
                    str = str.replace("pt", "").replace("px", "");
                    if (str.equals("0"))
                    {
                        //如果是0，就以MainTopic默认填充颜色为准
                        str = DEFAULT_MAINTOPIC_FILL;
                    }
                }
            }

            if (topicShape.getType() == ID_Schema4.ID4_SubTopic)
            {
                topicShape.applyFillChange(paint, 0);
            }

            if (isFloating)
            {
                str = "#F38590";
            }
        } else if (str.contains("none"))
        {
            topicShape.applyFillChange(paint, 0);
        }

        // Any remaining color string becomes a solid fill, with "inherited" giving white.
        if (StringUtils.isEmpty(str) == false && str.contains("none") == false)
        {
            if ("inherited".equals(str))
            {
                str = "#ffffff";
            }

            paint.setSolidColor(new EDColor(ColorUtil.parseColor(str)));
            topicShape.applyFillChange(paint, 501);
        }

        //设置边框宽度
        str = topicStyle.get("border-line-width");
        // Border width from border-line-width after removing "pt"/"px"; without it, subtopics get
        // 1 and other topics 0.
        int nlineWidth = 0;

        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("pt", "");
            str = str.replace("px", "");
            {
                lineWidth = StringUtils.parseIntSafe(str);
            }
        } else if (topicShape.getType() == ID_Schema4.ID4_SubTopic)
        {
            lineWidth = 1;
        } else
        {
            lineWidth = nlineWidth;
        }

        // A width of 0 removes the border stroke entirely before the width is stored.
        if (lineWidth == 0)//根据宽度，去掉线
        {
            format.getStroke().clearToNone();
        }
        format.setStrokeWidth(lineWidth);

        // The same line format is applied with two different change masks and the format mask is
        // then set to 0x0FFF.
        topicShape.applyLineFormat(format, 101);
        topicShape.applyLineFormat(format, 120);
        topicShape.getFormat().setFmtMask(0x0FFF);
    }

    /**
     * 添加自己到Boundary
     *
     * @param mmshape
     * @param boundary
     */
    public final void addToBoundary(EDMMShape mmshape, EDBoundary boundary)
    {

        // Descendants are added first, depth first, and the topic itself last.
        List<Integer> list = mmshape.getSubShapeIdVector();
        for (int i = 0; i < list.size(); i++)
        {
            EDMMShape topic = page.getShapeById(list.get(i));
            addToBoundary(topic, boundary);
        }
        boundary.addShapeId(mmshape);

        // A topic already tied to a boundary keeps that id; otherwise it inherits its parent's
        // boundary id if the parent has one, else takes this boundary's id, so nested topics point
        // at the outermost boundary they were first added through.
        if (mmshape.getBoundaryID() == 0)
        {
            if (mmshape.getParent() != null && mmshape.getParent().asMMShape() != null && mmshape.getParent().asMMShape().getBoundaryID() != 0)
            {
                mmshape.setBoundaryID(mmshape.getParent().asMMShape().getBoundaryID());
            } else
            {
                mmshape.setBoundaryID(boundary.getObjectId());
            }
        }
    }

    /**
     * Builds one page per sheet: applies theme and map style, parses the root topic and the
     * relationships, attaches summaries, comments and boundary titles, lays the page out, and then
     * saves and clears the per-sheet state.
     */
    public final void parseSheet(XmlPullParser parser)
    {
        // The page is created and appended to the document before any object is created, since
        // every creator writes into the current page.
        page = DocManager.createPage(document, null);
        document.getPageList().add(page);

        // A fixed theme id is applied first when the document's theme manager has it, so later
        // style values override it.
        EDTheme theme = document.getThemeManager().findTheme(88);
        if (theme != null)
        {
            page.applyTheme(theme, false);
        }

        //应用page样式
        String mainStyleId = parser.getAttributeValue("", "theme");
        String mapStyleId = parser.getAttributeValue("", "style-id");

        // The sheet's theme attribute picks its family-to-style table; an unknown theme falls back
        // to one of the stored tables, whichever the hash map yields first; with none, the
        // previous table stays.
        if (masterStyles.containsKey(mainStyleId) == true)
        {
            styleTypeMap = masterStyles.get(mainStyleId);
        } else
        {
            Collection<Map<String, String>> col = masterStyles.values();
            List<Map<String, String>> lst = new ArrayList<>(col);
            if (lst.size() > 0)
            {
                styleTypeMap = lst.get(0);
            }
        }
        // The map style sets the page fill, background image, branch color ring and tapered flag
        // before any topic is created, since topics read those fields.
        applyMapStyle(mapStyleId);

        try
        {
            int type = parser.next();

            while ((parser.getName() == null || parser.getName().equals("sheet") == false) || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }

                if (type == XmlPullParser.START_TAG)
                {
                    int level = -1;
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "topic":
                            level = 0;
                            break;
                        case "title":
                            level = 1;
                            break;
                        case "relationships":
                            level = 2;
                            break;
                    }

                    switch (level)
                    {
                        case 0:
                            parseTopic(parser, null, -1, false, null, false, 0, false);
                            break;
                        case 1:
                            parsePageTitle(parser);
                            break;
                        // Before relationships are parsed, offsets are applied and the page is
                        // laid out so that shape centers used for control points are final.
                        case 2:
                            applyOffsets();
                            page.refreshShapes();
                            page.updateLayout();

                            EDLayoutMindmap.relayoutPage(page);
                            parseRelationships(parser);
                            break;
                    }
                }
                type = parser.next();
            }

            // Each summary topic is moved under the summary boundary recorded for it, at index 0,
            // and given the page as parent; topics without a recorded boundary stay as they are.
            for (int i = 0; i < summaryList.size(); i++)
            {
                String id = s_mapSumTopicId.get(summaryList.get(i));
                try
                {
                    String tmpId = s_mapId.get(summaryList.get(i));
                    EDShape topicShape = page.getShapeById(StringUtils.parseIntSafe(tmpId));
                    if (StringUtils.isEmpty(id) == false && topicShape != null)
                    {
                        // Summary ids in the table are boundary object ids stored as strings.
                        EDShape summaryShape = page.getBoundaryAt(StringUtils.parseIntSafe(id));
                        if (summaryShape != null)
                        {
                            topicShape.setSuperID(StringUtils.parseIntSafe(id));
                            summaryShape.insertSubShape(topicShape, 0, true);

                            topicShape.setParent(page);
                        }
                    }
                } catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            //解析comments
            loadComments();

            //应用Boundary
            for (int i = 0; i < boundaryTitle.size(); i++)
            {
                // Boundary title callouts are attached only to boundaries whose shape-id list is
                // empty at this point, then moved to the right edge of the boundary at its
                // vertical center.
                EDBoundary boundary = page.getBoundaryAt(boundaryTitle.keyAt(i));
                if (boundary == null || boundary.getShapeIds().size() != 0)
                    continue;

                EDCallout callout = boundaryTitle.valueAt(i);
                boundary.insertSubShape(callout, -1, false);
                callout.setSuperID(boundaryTitle.keyAt(i));
                callout.setFromID(boundaryTitle.keyAt(i));

                //设置位置
                EDMMShape topicShape = boundary.findTopShape2(false);
                // The callout is laid out against the boundary's top topic first, then moved and
                // laid out against the boundary.
                callout.layoutAgainst(topicShape, true);

                PointF point = new PointF(boundary.getBounds().right, boundary.getBounds().centerY());

                callout.moveTo(point);
                callout.layoutAgainst(boundary, true);

                // When the boundary sits strictly inside the list of boundaries collected from its
                // top topic, the callout also joins the next boundary in that list and takes its
                // id.
                Vector<EDItem> selectedItems = new Vector<>();
                topicShape.collectBoundaries(selectedItems);

                int index = selectedItems.indexOf(boundary);
                if (index > 0 && index < selectedItems.size() - 1)
                {
                    EDBoundary firstBoundary = (EDBoundary) selectedItems.elementAt(index + 1);
                    firstBoundary.addShapeId(callout);
                    callout.setBoundaryID(firstBoundary.getObjectId());

                }
                callout.refresh();
                page.placeItemInPage(callout);
            }

            // Offsets and layout are applied again after callouts were added, and fishbone main
            // ideas force the fishbone page layout before layout is finished.
            applyOffsets();
            page.refreshShapes();
            page.updateLayout();
            EDLayoutMindmap.relayoutPage(page);

            if (page.getMainIdea() != null && page.getMainIdea().isFishbone())
            {
                page.setLayout(LayoutMode.OLyt_FishLeft);
            }
            page.finishLayout();
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }

        // The sheet's id table is copied per page before it is cleared, so cross-sheet links can
        // still be resolved after all sheets.
        page_obj_map.put(page, new HashMap<String, String>(s_mapId));

        //清空数据
        boundList.clear();
        // Per-sheet state is cleared so the next sheet starts empty; the branch color ring and
        // connection color are also reset.
        s_mapSumTopicId.clear();
        summaryList.clear();
        s_mapId.clear();
        s_mapFloatOffset.clear();
        s_mapCalloutOffset.clear();
        boundaryTitle.clear();

        m_topShapeConnColor = "";
        m_multi_colors = null;
        m_multi_colors_head = null;
        m_multi_color = "";
        background_color = "";
        m_line_tapered = "";
    }

    /**
     * 链接 boudanry
     *
     * @param topicShape
     * @param boundaries
     * @param summaryId
     * @param parentTopic
     */
    public final void linkBoundaries(EDMMShape topicShape, List<Integer> boundaries, int summaryId, EDMMShape parentTopic)
    {
        //topic parent
        int target = topicShape.getSuperID();
        // A topic with a parent joins every boundary the parent belongs to and takes the parent's
        // boundary id; without a parent id, the given parentTopic is used the same way.
        if (target > 0)
        {
            EDMMShape topicParent = page.getShapeById(target);
            if (topicParent != null && topicParent.getBoundaryID() > 0)
            {
                Vector<EDItem> selectedItems = new Vector<>();
                topicParent.collectBoundaries(selectedItems);
                for (int i = 0; i < selectedItems.size(); i++)
                {
                    EDBoundary newBoundary = (EDBoundary) selectedItems.get(i);
                    newBoundary.addShapeId(topicShape);
                }
                topicShape.setBoundaryID(topicParent.getBoundaryID());
            }
        } else if (parentTopic != null && parentTopic.getBoundaryID() > 0)
        {
            //通过parent link
            Vector<EDItem> selectedItems = new Vector<>();
            parentTopic.collectBoundaries(selectedItems);
            for (int i = 0; i < selectedItems.size(); i++)
            {
                EDBoundary newBoundary = (EDBoundary) selectedItems.get(i);
                newBoundary.addShapeId(topicShape);
            }
            topicShape.setBoundaryID(parentTopic.getBoundaryID());
        }

        // Then it joins each listed boundary that exists on the page.
        for (int i = 0; i < boundaries.size(); i++)
        {
            int id = boundaries.get(i);
            EDBoundary obj = page.getBoundaryAt(id);
            if (obj == null)
                continue;
            obj.addShapeId(topicShape);
        }

        // A non-zero summaryId overrides the boundary id set above.
        if (summaryId != 0) topicShape.setBoundaryID(summaryId);
    }

    /**
     * 解析 page title
     *
     * @param parser
     */
    public final void parsePageTitle(XmlPullParser parser)
    {
        try
        {
            // The page title becomes the last text event inside the sheet's title element.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("title") == false || type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.TEXT:
                        String str = parser.getText();
                        page.setTitle(str);
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | NumberFormatException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 创建Boundary
     *
     * @param stlId
     * @param isSummary
     * @return
     */
    public final int createBoundary(String stlId, boolean isSummary)
    {
        //创建Boundary
        ID_Schema4 ID4Type;
        // Creates a summary or ordinary boundary on the page and returns its object id, or 0 when
        // no style applies, so callers skip it.
        if (!isSummary)
        {
            ID4Type = ID_Schema4.ID4_Boundary;
        } else
        {
            ID4Type = ID_Schema4.ID4_Summary;
        }
        EDObject obj = page.createObjectInPage(ID4Type, true);
        EDBoundary boundary = obj.asBoundary();
        StyleBean styleBean = findStyleBean(stlId, boundary);
        if (styleBean == null || styleBean.getValue() == null)
            return 0;
        Map<String, String> styleAttributes = styleBean.getValue();
        //设置填充
        float alp = 0.2f;//透明度
        // Default fill is #4583C2 at alpha 0.2, which is 51 of 255.
        EDColor color = new EDColor(ColorUtil.parseColor("#4583C2"));

        String str = styleAttributes.get("svg:fill");//填充色
        if (StringUtils.isEmpty(str) == false && str.contains("none") == false)
        {
            str = "inherited".equals(str) ? "#ffffff" : str;
            color = new EDColor(ColorUtil.parseColor(str));
            // With svg:opacity, the opacity is the alpha when the fill's first HSL component is
            // below 180, otherwise one minus the opacity; an opacity of 0.3 on the second kind
            // gives 0.7, i.e. alpha 178.
            String tap = styleAttributes.get("svg:opacity");//透明度
            if (StringUtils.isEmpty(tap) == false)
            {
                double[] hsl = new double[3];
                ColorUtil.colorToHsl(str, hsl);
                if (hsl[0] < 180)
                    alp = Float.valueOf(tap);
                else
                    alp = 1.0f - Float.valueOf(tap);
            }
        }

        color.setAlpha((int) (255 * alp));

        EDPaint paint = new EDPaint();
        {
            // Summaries never get a fill; ordinary boundaries get the computed solid color.
            if (isSummary)
            {
                paint.clearToNone();
            } else
                paint.setSolidColor(color);
        }

        boundary.applyFillChange(paint, 501);

        //颜色
        color = new EDColor(ColorUtil.parseColor("#4583C2"));

        // Line color defaults to #4583C2, with "inherited" giving DEFAULT_BLACK.
        str = styleAttributes.get("line-color");//颜色
        if ("inherited".equals(str))
            str = DEFAULT_BLACK;
        if (StringUtils.isEmpty(str) == false)
            color = new EDColor(ColorUtil.parseColor(str));

        EDLineFormat format = new EDLineFormat(document.getContext());
        format.getStroke().setSolidColor(color);
        boundary.applyLineFormat(format, 120);

        // Width: summaries default to 2 and take any parsed value; boundaries default to 3 and
        // also replace a non-positive value with 3; both are then raised to at least 1.
        int width = 3;

        if (isSummary)
        {
            str = styleAttributes.get("line-width");
            if (StringUtils.isEmpty(str) == false)
            {
                str = str.replace("pt", "");
                str = str.replace("px", "");

                width = StringUtils.parseIntSafe(str);
            } else
            {
                width = 2;
            }
        } else
        {
            str = styleAttributes.get("line-width");
            if (StringUtils.isEmpty(str) == false)
            {
                str = str.replace("pt", "");
                str = str.replace("px", "");
                int value = StringUtils.parseIntSafe(str);
                width = value > 0 ? value : 3;
            }
        }

        width = Math.max(1, width);
        format.setStrokeWidth(width);
        boundary.applyLineFormat(format, 101);

        //设置样式
        str = styleAttributes.get("line-pattern");
        // Only ordinary boundaries take a dash pattern from line-pattern.
        int lineStyle;
        if (isSummary == false)
        {
            lineStyle = linePatternType(str);
            format.getStrokeDash().setDashID(lineStyle);
        }

        boundary.applyLineFormat(format, 102);

        //形状
        str = styleAttributes.get("shape-class");
        // The shape-class prefix is stripped for the kind of boundary, then mapped by
        // shapeClassType; no match gives 252 for summaries and 201 for boundaries.
        int shape = 0;
        if (StringUtils.isEmpty(str) == false)
        {
            if (isSummary)
            {
                str = str.replace("org.xmind.", "");
                str = str.replace("summaryShape.", "");
            } else
            {
                str = str.replace("org.xmind.", "");
                str = str.replace("boundaryShape.", "");
            }
        }

        shape = shapeClassType(str);

        if (shape == 0)
        {
            if (isSummary)
            {
                shape = 252;
            } else
            {
                shape = 201;
            }
        }

        boundary.getBranchFormat().setShapeStyle(1000, false);//形状路径
        boundary.setShapeStyle(shape);

        boundary.getBranchFormat().setDash(2);

        // The boundary is placed on the page and its object id returned; that id is the key used
        // in the boundaries range table.
        page.placeItemInPage(boundary);
        return boundary.getId();
    }

    /**
     * 解析 start date
     *
     * @param parser
     * @return
     */
    public final long parseStartDate(XmlPullParser parser)
    {
        // Same parsing rules as parseEndDate: year-month-day in the default locale, 0 when missing
        // or unparsable.
        long startDate = 0;
        try
        {
            long date = 0;
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("start-date") == false || type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.TEXT:
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                        try
                        {
                            date = dateFormat.parse(parser.getText()).getTime();
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }

                        break;
                }
                type = parser.next();
            }
            startDate = date;
        } catch (XmlPullParserException | NumberFormatException | IOException e)
        {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * 将给定字符串中每个单词的首字母大写，其余字母小写
     *
     * @param strIn
     * @return
     */
    public final String capitalizeWords(String strIn)
    {
        // 如果当前字符前面是空白字符或标点符号则该字符大写，包括第一个字符；其余字母小写
        StringBuilder stdout = new StringBuilder(strIn);

        // The first letter after whitespace or punctuation, or at the start, is upper-cased and
        // later letters are lower-cased; "hello-WORLD foo" gives "Hello-World Foo".
        boolean bRet = true;
        for (int i = 0; i < stdout.length(); i++)
        {
            char ch0 = stdout.charAt(i);
            if (Character.isWhitespace(ch0) == true || Character.toString(ch0).matches("\\p{Punct}") == true)
            {
                bRet = true;
                continue;
            }

            if (bRet == true)
            {
                if (Character.isLetter(ch0) && Character.isLowerCase(ch0))
                {
                    char sCharPloy = ch0;
                    // Case is changed by shifting the character code by 32, which is the distance
                    // between upper and lower case in ASCII.
                    sCharPloy -= 32;
                    stdout.setCharAt(i, sCharPloy);
                }
            } else if (Character.isLetter(ch0) && Character.isUpperCase(ch0))
            {
                char sCharPloy = ch0;
                sCharPloy += 32;
                stdout.setCharAt(i, sCharPloy);
            }
            bRet = false;
        }
        return stdout.toString();
    }

    /**
     * 解析 style element
     *
     * @param parser
     * @param code   = 0：automatic-styles，写入defaultStyleMap
     *               = 1：master-styles
     *               = 2：styles，写入styleMap
     */
    public final void parseStyleElement(XmlPullParser parser, int code)
    {
        try
        {
            // The style id belongs to the style start tag, so it is read before the parser
            // advances into the property elements.
            String style_id = parser.getAttributeValue("", "id");

            int type = parser.next();
            while (parser.getName() == null || ((parser.getName().equals("style") == false) || (type != XmlPullParser.END_TAG)))
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                if (type == XmlPullParser.START_TAG)
                {
                    int iLevel = -1;
                    String style_tag = parser.getName();
                    switch (style_tag)
                    {
                        case "theme-properties":
                            iLevel = 5;
                            break;
                        case "map-properties":
                            iLevel = 4;
                            break;
                        case "topic-properties":
                            iLevel = 0;
                            break;
                        case "summary-properties":
                            iLevel = 1;
                            break;
                        case "boundary-properties":
                            iLevel = 2;
                            break;
                        case "relationship-properties":
                            iLevel = 3;
                            break;
                        case "text-properties":
                            iLevel = 6;
                            break;
                        case "paragraph-properties":
                            iLevel = 7;
                            break;
                    }
                    // Topic, summary, boundary, relationship and map properties go into
                    // defaultStyleMap from automatic-styles and into styleMap from the styles
                    // section; master styles ignore them. A later property element for the same id
                    // replaces the earlier bean.
                    switch (iLevel)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            if (StringUtils.isEmpty(style_id) == false)
                            {
                                if (code == 0)
                                {
                                    StyleBean styleBean = readStyleBean(parser);
                                    defaultStyleMap.put(style_id, styleBean);
                                } else if (code == 2)
                                {
                                    StyleBean styleBean = readStyleBean(parser);
                                    styleMap.put(style_id, styleBean);
                                }
                            }
                            break;
                        case 5:
                            // Theme properties fill styleTypeMap; for a master style that table is
                            // copied into masterStyles under the style id and then cleared, so
                            // each theme starts from an empty table.
                            parseThemeProperties(parser);
                            if (code == 1)
                            {
                                masterStyles.put(style_id, new HashMap<String, String>(styleTypeMap));
                                styleTypeMap.clear();
                            }
                            break;
                        case 6:
                        case 7:
                            // Text and paragraph properties are kept only from the styles section,
                            // where note paragraphs and spans look them up.
                            if (code == 2)
                            {
                                StyleBean styleBean = readStyleBean(parser);
                                styleMap.put(style_id, styleBean);
                            }
                            break;
                    }
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取默认style
     *
     * @param shape
     * @return
     */
    public final StyleBean getDefaultStyle(EDMMShape shape)
    {
        // Finds the family default for a shape by its type; types not listed here, or families
        // missing from styleTypeMap, give null.
        String sStyleType = null;
        switch (shape.getType())
        {
            case ID4_MainIdea://中心主题
                sStyleType = styleTypeMap.get("centralTopic");
                break;
            case ID4_SubTopic:
                sStyleType = styleTypeMap.get("subTopic");
                break;
            case ID4_MainTopic:
                sStyleType = styleTypeMap.get("mainTopic");
                break;
            case ID4_Callout:
                sStyleType = styleTypeMap.get("calloutTopic");
                break;
            case ID4_Floating:
                sStyleType = styleTypeMap.get("floatingTopic");
                break;
            case ID4_RelatConnector:
                sStyleType = styleTypeMap.get("relationship");
                break;
            case ID4_Boundary:
                sStyleType = styleTypeMap.get("boundary");
                break;
            case ID4_Summary:
                sStyleType = styleTypeMap.get("summary");
                break;
            case ID4_SummaryTopic:
                sStyleType = styleTypeMap.get("summaryTopic");
                break;
        }

        StyleBean styleBean = null;
        if (StringUtils.isEmpty(sStyleType) == false)
        {
            styleBean = defaultStyleMap.get(sStyleType);
        }
        return styleBean;
    }

    /**
     * 读取样式
     *
     * @param parser
     * @return
     */
    public final StyleBean readStyleBean(XmlPullParser parser)
    {
        // The bean reads the current element's attributes as its key/value map.
        StyleBean styleBean = new StyleBean();
        styleBean.readAttributes(parser);
        return styleBean;
    }

    /**
     * XMind 图的线条类型
     *
     * @param pattern
     * @return
     */
    public final int linePatternType(String pattern)
    {
        // Pattern names map to dash ids: solid 1, dot 10, dash-dot 11, dash-dot-dot 12; dash,
        // missing or unknown values give 23.
        if (StringUtils.isEmpty(pattern))
        {
            return 23;//默认
        }
        int lineStyle = 23;
        if (pattern.equals("solid"))
        {
            lineStyle = 1;
        } else if (pattern.equals("dash"))
        {
            lineStyle = 23;
        } else if (pattern.equals("dot"))
        {
            lineStyle = 10;
        } else if (pattern.equals("dash-dot"))
        {
            lineStyle = 11;
        } else if (pattern.equals("dash-dot-dot"))
        {
            lineStyle = 12;
        } else
        {
            lineStyle = 23;
        }
        return lineStyle;
    }

    /**
     * 解析默认Style
     *
     * @param parser
     */
    public final void parseDefaultStyle(XmlPullParser parser)
    {

        try
        {
            // Records which style id a family uses for the current theme; a missing family is
            // skipped.
            String styleFamily = parser.getAttributeValue("", "style-family");
            String styleId = parser.getAttributeValue("", "style-id");
            if (!StringUtils.isEmpty(styleFamily))
            {
                styleTypeMap.put(styleFamily, styleId);
            }
            // Steps one event past the default-style start tag.
            parser.next();
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param sStyleId
     * @param shape
     * @return
     */
    public final StyleBean findStyleBean(String sStyleId, EDShape shape)
    {
        // Resolves a shape's style by taking the family default for its type and overlaying the
        // shape's own style-id entries; without a family default the result is null even when the
        // own style exists.
        String sStyleType = null;

        switch (shape.getType())
        {
            case ID4_MainIdea:
                sStyleType = styleTypeMap.get("centralTopic");
                break;
            case ID4_SubTopic:
                sStyleType = styleTypeMap.get("subTopic");
                break;
            case ID4_MainTopic:
                sStyleType = styleTypeMap.get("mainTopic");
                break;
            case ID4_Callout:
                sStyleType = styleTypeMap.get("calloutTopic");
                break;
            case ID4_Floating:
                sStyleType = styleTypeMap.get("floatingTopic");
                break;
            case ID4_RelatConnector:
                sStyleType = styleTypeMap.get("relationship");
                break;
            case ID4_Boundary:
                sStyleType = styleTypeMap.get("boundary");
                break;
            case ID4_Summary:
                sStyleType = styleTypeMap.get("summary");
                break;
            case ID4_SummaryTopic:
                sStyleType = styleTypeMap.get("summaryTopic");
                break;
        }
        StyleBean styleBean = defaultStyleMap.get(sStyleType);
        if (styleBean != null)
        {
            /*
            悬浮主题或总结主题的默认样式没有line-color时，读取subTopic的line-color属性
             */
            if (shape.getType() == ID_Schema4.ID4_SummaryTopic || shape.getType() == ID_Schema4.ID4_Floating)
            {
                Map<String, String> borderColor = styleBean.getValue();
                String typelocation = styleTypeMap.get("subTopic");

                if (borderColor.get("line-color") == null && typelocation != null)
                {
                    StyleBean styleBean1 = defaultStyleMap.get(typelocation);
                    if (styleBean1 != null)
                    {
                        Map<String, String> borderColor1 = styleBean1.getValue();
                        if (borderColor1.get("line-color") != null)
                        {
                            borderColor.put("line-color", borderColor1.get("line-color"));
                        }
                    }
                }
            }
            // The default is copied so the overlay below does not change the shared default bean.
            styleBean = styleBean.copy();
        }
        if (StringUtils.isEmpty(sStyleId) == false && styleBean != null)
        {
            StyleBean styleBean1 = styleMap.get(sStyleId);
            // The own style's entries replace default entries with the same key.
            styleBean.putAll(styleBean1);
        }
        return styleBean;
    }

    /**
     * 加载样式
     *
     * @param path
     */
    public final boolean loadStyles(String path)
    {
        // An empty path fails at once; a missing file falls back to the bundled default styles and
        // still counts as success.
        if (StringUtils.isEmpty(path))
        {
            return false;
        }
        boolean ret = true;
        File file = new File(path);
        if (!file.exists())
        {
            loadDefaultStyles();
        } else
        {
            // Set when automatic-styles or master-styles is seen; a file holding only a styles
            // section also gets the bundled defaults afterwards.
            boolean hasLoadDefaultStyle = false;
            try (InputStream inputStream = new FileInputStream(file))
            {
                XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
                XmlPullParser parser = fac.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                int type = parser.getEventType();

                while (type != XmlPullParser.END_DOCUMENT)
                {
                    if (parser.getName() != null)
                    {
                        int level = -1;
                        if (type == XmlPullParser.START_TAG)
                        {
                            String tag = parser.getName();
                            switch (tag)
                            {
                                case "automatic-styles":
                                    level = 0;
                                    break;
                                case "master-styles":
                                    level = 1;
                                    break;
                                case "styles":
                                    level = 2;
                                    break;

                            }
                        }

                        switch (level)
                        {
                            case 0:
                                parseAutomaticStyles(parser);
                                hasLoadDefaultStyle = true;
                                break;
                            case 1:
                                parseMasterStyles(parser);
                                hasLoadDefaultStyle = true;
                                break;
                            case 2:
                                parseStylesSection(parser);
                                break;
                        }
                    }
                    type = parser.next();
                }
                if (!hasLoadDefaultStyle)
                {
                    loadDefaultStyles();
                }
            } catch (XmlPullParserException | IOException e)
            {
                // A parse error containing "unterminated entity ref" before any default section
                // was read sets isEncrypt; every parse error makes the method return false.
                String errStr = e.getMessage();
                if (!TextUtils.isEmpty(errStr) && errStr.contains("unterminated entity ref") && hasLoadDefaultStyle == false)
                {
                    isEncrypt = true;
                }
                ret = false;
            }
        }
        return ret;
    }

    /**
     * @param parser
     * @param parentTopic
     * @param boundaries
     * @param childTopicIds
     * @param parentLevel
     * @param layout
     * @param isAntiClockwise
     */
    public final void parseContents(XmlPullParser parser, EDMMShape parentTopic, SparseArray<Point> boundaries,
                                    List<Integer> childTopicIds, int parentLevel, String layout, boolean isAntiClockwise)
    {
        try
        {
            // Attached child topics are created with their parent and order -1, carrying the
            // parent's connection width as parentLevel.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("topics") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }

                int level = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "topic":
                            level = 0;
                            break;
                    }
                }
                switch (level)
                {
                    case 0:

                        parseTopic(parser, parentTopic, parentLevel, isAntiClockwise, null, false, -1, false);
                        break;

                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析样式
     *
     * @param parser
     */
    public final void parseStylesSection(XmlPullParser parser)
    {
        try
        {
            // Every style element in the styles section is parsed with code 2, so its properties
            // land in styleMap.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("styles") == false || type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("style"))
                        {
                            parseStyleElement(parser, 2);
                        }
                        break;
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 应用map样式
     *
     * @param stlId
     */
    public final void applyMapStyle(String stlId)
    {
        // The page style is the map family default from the chosen theme with the sheet's own
        // style-id overlaid; with no map default, nothing is applied.
        String style_type = "map";//从styleTypeMap加载
        EDColor color = null;
        String typeid = styleTypeMap.get(style_type);
        if (StringUtils.isEmpty(typeid))
            return;
        StyleBean styleBean = defaultStyleMap.get(typeid);

        if (styleBean == null)
            return;

        if (StringUtils.isEmpty(stlId) == false)
        {
            StyleBean idStyleBean = styleMap.get(stlId);
            styleBean = styleBean.copy();
            styleBean.putAll(idStyleBean);
        }
        //应用样式
        if (styleBean.getValue() == null)
            return;

        Map<String, String> styleAttributes = styleBean.getValue();

        //设置填充
        String str = styleAttributes.get("svg:fill");
        // A fill sets the page's solid color and is remembered as background_color for text
        // contrast; "inherited" means white.
        if (StringUtils.isEmpty(str) == false && str.contains("none") == false)
        {
            str = "inherited".equals(str) ? "#ffffff" : str;
            color = new EDColor(ColorUtil.parseColor(str));

            //图片的背景色
            background_color = str;

            page.getFill().setSolidColor(new EDColor(ColorUtil.parseColor(str)));
        }

        //设置透明度
        str = styleAttributes.get("svg:opacity");
        // Opacity becomes the page alpha rounded from 255 times its value, so 0.5 gives 128; alp
        // stays -1 when there is none or it cannot be parsed, which the background-image step
        // below checks.
        float alp = -1.0f;
        try
        {
            if (StringUtils.isEmpty(str) == false)
            {
                alp = Float.valueOf(str);
                page.getFill().setAlpha(Math.round(255 * alp));
            }
        } catch (NumberFormatException e)
        {
            alp = -1;
            e.printStackTrace();
        }

        //多分支颜色
        str = styleAttributes.get("multi-line-colors");
        // The space-separated multi-line-colors list is built into a ring. With "#a #b": node 1
        // holds #a, node 2 holds #b, the trailing empty node is dropped by linking node 2 back to
        // node 1, and both head and cursor start on node 1.
        if (StringUtils.isEmpty(str) == false && str.equals("none") == false)
        {
            m_multi_colors = new MultiColors();
            m_multi_colors_head = m_multi_colors;
            String[] colors = str.split(" ");
            MultiColors tmpColors = m_multi_colors_head;

            for (int i = 0; i < colors.length; ++i)
            {
                m_multi_colors.setColor(colors[i]);
                m_multi_colors_head = m_multi_colors;
                m_multi_colors = new MultiColors();
                m_multi_colors_head.setNext(m_multi_colors);
            }
            //首尾相连，循环使用
            m_multi_colors_head.setNext(tmpColors);
            m_multi_colors_head = m_multi_colors_head.getNext();
            m_multi_colors = m_multi_colors_head;
        }

        //tapered
        str = styleAttributes.get("line-tapered");
        // The raw line-tapered value is kept for applyConnectionStyle.
        if (StringUtils.isEmpty(str) == false)
        {
            m_line_tapered = str;
        }

        //获取背景图片：
        str = styleAttributes.get("background");
        // A background of "xap:attachments/..." is copied from the extracted directory to the
        // document's media folder and used as a texture fill; a missing file or one outside that
        // directory stops the method here.
        if (StringUtils.isEmpty(str) == false && str.startsWith("xap:attachments/"))
        {
            String tempPath = str.substring(4);
            String pathSrc = m_importTmpPath + "/" + tempPath;
            File tempFile = new File(pathSrc);
            if (tempFile.exists() == false || isInsideDir(m_importTmpPath, pathSrc) == false)
                return;
            String tempName = tempFile.getName();
            String ext;
            // The copy keeps the original base name and extension; a name without a dot gets a
            // ".png" extension.
            int index = tempName.lastIndexOf('.');
            if (index > -1)
            {
                ext = tempName.substring(index + 1);
                tempName = tempName.substring(0, index);
            } else
            {
                ext = "png";
            }
            StringBuilder stringBuilder = new StringBuilder(MapFileUtil.getFileBasePath(mapFile));
            stringBuilder.append("/media/");
            stringBuilder.append(tempName);
            stringBuilder.append('.');
            stringBuilder.append(ext);
            FileManage.copyFile(pathSrc, stringBuilder.toString());

            page.getFill().setPaintType(PaintType.PT_Texture);
            page.getFill().setResFileName(stringBuilder.toString());

            // With a fill color the texture also keeps that color as background; with an opacity,
            // the alpha is applied together with the texture.
            if (color != null)
            {
                EDPair pair = new EDPair((float) 0.0, color);
                page.getFill().getColors().add(pair);
                page.getFill().setBackgroundWithTexture(true);
            }

            if (alp != -1)
            {
                page.getFill().setAlphaWithTexture(true);
            }
        }
    }

    /**
     * 解析总结boundary
     *
     * @param parser
     * @param boundaries
     * @param isSummary
     */
    public final void parseSummaries(XmlPullParser parser, SparseArray<Point> boundaries, boolean isSummary)
    {
        try
        {
            // Each summary element becomes a range entry through parseBoundaryRange, using the
            // flag passed by the caller (true from parseTopic).
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("summaries") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("summary"))
                        {
                            parseBoundaryRange(parser, boundaries, isSummary);
                        }
                        break;
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析 boundaries
     *
     * @param parser
     * @param boundaries
     * @param isSummary
     */
    public final void parseBoundaries(XmlPullParser parser, SparseArray<Point> boundaries, boolean isSummary)
    {
        try
        {
            // Each boundary element becomes a range entry through parseBoundaryRange, using the
            // flag passed by the caller (false from parseTopic).
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("boundaries") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("boundary"))
                        {
                            parseBoundaryRange(parser, boundaries, isSummary);
                        }
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析 summary topics
     *
     * @param parser
     * @param parentTopic
     * @param parentId
     * @param order
     * @param isAntiClockwise
     * @param mainIdeaCallout
     * @param isFloatingboolean
     * @param mainIdeaLayout
     * @param summaryBoundaryIds
     */
    public final void parseSummaryTopics(XmlPullParser parser, EDMMShape parentTopic, List<Integer> summaryBoundaryIds, int parentId,
                                         int order, boolean isAntiClockwise, EDMMShape mainIdeaCallout,
                                         boolean isFloatingboolean, int mainIdeaLayout, boolean floatTopics)
    {
        try
        {
            // Each topic here is created as a summary topic with no parent; parseSheet later moves
            // it under its summary boundary.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("topics") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int level = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "topic":
                            level = 0;
                            break;
                    }
                }

                switch (level)
                {
                    case 0:
                        parseTopic(parser, null, -1, false, null, false, 0, true);
                        break;
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析 boundary范围
     *
     * @param parser
     * @param boundaries
     * @param isSummary
     */
    public final void parseBoundaryRange(XmlPullParser parser, SparseArray<Point> boundaries, boolean isSummary)
    {
        // The boundary object is created before the range is checked; a 0 id means no style
        // applied and nothing is recorded.
        String style_id = parser.getAttributeValue("", "style-id");
        int boundaryId = createBoundary(style_id, isSummary);

        if (boundaryId == 0)//创建失败，不导入
            return;

        String range = parser.getAttributeValue("", "range");//"(i, j)"
        if (StringUtils.isEmpty(range))
        {
            return;
        }
        Point point = null;
        // A "master" range covers no child index; it is stored as (-1,-1) and its id mapped, and
        // its title is not read.
        if (range.equals("master"))
        {
            String mapId = parser.getAttributeValue("", "id");
            s_mapId.put(mapId, String.valueOf(boundaryId));
            boundaries.put(boundaryId, new Point(-1, -1));
            return;
        } else
        {
            point = new Point();
            // The range "(i,j)" is split on commas and parentheses, giving an empty first part, so
            // "(1,3)" gives x = 1 and y = 3.
            String[] indexCount = range.split(",|\\(|\\)");
            point.x = StringUtils.parseIntSafe(indexCount[1]);
            point.y = StringUtils.parseIntSafe(indexCount[2]);
        }
        String mapId = parser.getAttributeValue("", "id");
        s_mapId.put(mapId, String.valueOf(boundaryId));
        // A summary maps its topic-id to the new boundary and replaces an earlier summary with the
        // same range, which is also removed from the page; summaries never get a title callout
        // here.
        if (isSummary)
        {
            String topicId = parser.getAttributeValue("", "topic-id");
            s_mapSumTopicId.put(topicId, String.valueOf(boundaryId));

            //移除相同范围的旧总结
            for (int i = 0; i < boundaries.size(); i++)
            {
                if (boundaries.valueAt(i).x == point.x && boundaries.valueAt(i).y == point.y)
                {
                    int tmpBoundId = boundaries.keyAt(i);
                    EDBoundary bound = page.getBoundaryAt(tmpBoundId);
                    page.removeObject(bound);//移除旧的总结
                    boundaries.remove(tmpBoundId);
                    break;
                }
            }

            boundaries.put(boundaryId, point);

            return;
        } else
        {
            //同样范围已有boundary则不再添加
            for (int i = 0; i < boundaries.size(); i++)
            {
                if (boundaries.valueAt(i).x == point.x && boundaries.valueAt(i).y == point.y)
                {
                    return;
                }
            }

            boundaries.put(boundaryId, point);
        }

        //title
        try
        {
            // Reads text until the end tag of title or boundary, whichever comes first; each
            // non-empty text builds a title callout, and only the last one per boundary stays in
            // boundaryTitle.
            int type = parser.next();
            while ((parser.getName() != null && parser.getName().equals("title") == false
                    && parser.getName().equals("boundary") == false) || type != XmlPullParser.END_TAG)
            {
                if (type == XmlPullParser.TEXT)
                {
                    String titleStr = parser.getText();
                    if (StringUtils.isEmpty(titleStr) == false)
                    {
                        applyBoundaryTitle(style_id, boundaryId, titleStr);
                    }
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 解析持续时间
     *
     * @param parser
     * @return
     */
    public final long parseDuration(XmlPullParser parser)
    {
        long duration = 0;
        try
        {
            long seconds = 0;
            int type = parser.next();

            while (parser.getName() == null || parser.getName().equals("duration") == false || type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.TEXT:
                        String str = parser.getText();
                        // Duration text like "2d4h" loses "h" and splits on "d": (2 x 24 + 4) x
                        // 3600 = 187200 seconds.
                        str = str.replace("h", "");
                        String[] timeArray = str.split("[d]");

                        int days = 0;
                        int hours = 0;
                        days = StringUtils.parseIntSafe(timeArray[0]);

                        if (timeArray.length > 1)
                        {
                            hours = StringUtils.parseIntSafe(timeArray[1]);
                        }
                        seconds = (days * 24 + hours) * 3600L;
                        break;
                }
                type = parser.next();
            }
            duration = seconds;
        } catch (XmlPullParserException | NumberFormatException | IOException e)
        {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * 应用boundary标题
     *
     * @param stlId
     * @param boundaryId
     * @param title
     */
    public final void applyBoundaryTitle(String stlId, int boundaryId, String title)
    {
        // Builds a callout holding a boundary's title, styled from the boundary's style; without
        // such a style nothing is recorded.
        EDObject obj = page.createObjectInPage(ID_Schema4.ID4_Callout, true);

        EDCallout callout = obj.asCallout();

        EDBoundary boundary = page.getBoundaryAt(boundaryId);
        StyleBean styleBean = null;
        if (boundary != null)
        {
            styleBean = findStyleBean(stlId, boundary);
        }

        if (styleBean == null || styleBean.getValue() == null)
            return;

        Map<String, String> styleAttributes = styleBean.getValue();

        //设置边框色彩
        EDColor color = new EDColor(ColorUtil.parseColor("#77933C"));
        // Border color defaults to #77933C with "inherited" giving DEFAULT_BLACK.
        String str = styleAttributes.get("line-color");//边框色
        if ("inherited".equals(str))
            str = DEFAULT_BLACK;
        if (StringUtils.isEmpty(str) == false)
            color = new EDColor(ColorUtil.parseColor(str));

        EDLineFormat format = callout.getLineFormat();
        format.getStroke().setSolidColor(new EDColor(color));
        callout.applyLineFormat(format, 131);

        EDPaint paint = new EDPaint();

        //设置填充
        str = styleAttributes.get("svg:fill");//填充色
        // No fill means the border color is also the fill; "none" clears the fill; any other value
        // is the fill color.
        if (StringUtils.isEmpty(str) == true)
        {
            paint.setSolidColor(color);
            callout.applyFillChange(paint, 501);
        } else if (str.contains("none"))
        {
            callout.applyFillChange(paint, 0);
        } else
        {
            color = new EDColor(ColorUtil.parseColor(str));

            paint.setSolidColor(color);
            callout.applyFillChange(paint, 501);
        }

        //形状
        callout.getBranchFormat().setShapeStyle(1000, false);
        // Title callouts always use shape 301.
        int shape = 301;
        callout.setShapeStyle(shape);

        //设置线宽
        str = styleAttributes.get("border-line-width");
        // Border width defaults to 3; a width of 0 removes the stroke.
        int lineWidth = 3;
        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("pt", "");
            str = str.replace("px", "");
            lineWidth = StringUtils.parseIntSafe(str);
        }

        if (lineWidth == 0)//根据宽度，去掉线
        {
            format.getStroke().clearToNone();
        }
        format.setStrokeWidth(lineWidth);
        callout.applyLineFormat(format, 101);
        callout.applyLineFormat(format, 120);
        callout.getFormat().setFmtMask(0x0FFF);

        //设置字体属性
        str = styleAttributes.get("fo:text-transform");
        // uppercase, lowercase and capitalize transforms change the title text itself.
        if (StringUtils.isEmpty(title) == false && StringUtils.isEmpty(str) == false)
        {
            if (str.equals("uppercase"))
            {
                title = title.toUpperCase();
            } else if (str.equals("lowercase"))
            {
                title = title.toLowerCase();
            } else if (str.equals("capitalize"))
            {
                title = capitalizeWords(title);
            }
        }
        //设置标题
        EDText text = callout.createTextWith(title);

        // A fresh text format holds the paragraph and character settings; alignment center gives
        // 4, right 2, others 1.
        EDTextFormat format2 = new EDTextFormat();
        EDParagraph paragraph = format2.getDefaultParagraph();
        EDCharacter character = format2.getDefaultChar();

        str = styleAttributes.get("fo:text-align");
        if (StringUtils.isEmpty(str) == false)
        {
            if (str.equals("center"))
            {
                paragraph.setTextAlign(4);
            } else if (str.equals("right"))
            {
                paragraph.setTextAlign(2);
            } else
            {
                paragraph.setTextAlign(1);
            }
        }
        text.updateModeFlag(1);
        text.relayout();

        //设置字体
        str = styleAttributes.get("fo:font-family");
        // Font defaults to "Open Sans" and size to 12.
        String family = null;
        if (StringUtils.isEmpty(str) == false)
        {
            family = str;
        } else
        {
            family = "Open Sans";
        }
        character.setFontFamily(family);

        //设置大小
        str = styleAttributes.get("fo:font-size");
        int size = 12;
        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("pt", "");
            str = str.replace("px", "");
            try
            {
                size = StringUtils.parseIntSafe(str);
            } catch (NumberFormatException e)
            {
                size = 12;
            }
        }
        character.setFontSize(size);

        //设置颜色
        String colorStr;
        // Text color defaults to white, with "inherited" giving #303030.
        if (StringUtils.isEmpty(styleAttributes.get("fo:color")) == false)
        {
            colorStr = styleAttributes.get("fo:color");
            colorStr = "inherited".equals(colorStr) ? "#303030" : colorStr;
        } else
        {
            colorStr = "#FFFFFF";
        }

        color = new EDColor(ColorUtil.parseColor(colorStr));

        format2.setColor(color);
        character.setForeColor(colorStr);

        // Titles are italic unless fo:font-style is "normal"; bold follows fo:font-weight "bold"
        // or "normal".
        character.setItalic(true);
        //设置文字加粗
        if (StringUtils.isEmpty(styleAttributes.get("fo:font-weight")) == false)
        {
            str = styleAttributes.get("fo:font-weight");
            if (str.equals("bold"))
            {
                character.setBold(true);
            } else if (str.equals("normal"))
            {
                character.setBold(false);
            }
        }

        //设置斜体
        if (StringUtils.isEmpty(styleAttributes.get("fo:font-style")) == false)
        {
            str = styleAttributes.get("fo:font-style");
            if (str.equals("normal"))
            {
                character.setItalic(false);
            }
        }

        //设置下划线
        if (StringUtils.isEmpty(styleAttributes.get("fo:text-decoration")) == false)
        {
            str = styleAttributes.get("fo:text-decoration");
            if (str.equals("underline"))
            {
                character.setUnderline(true);
            }
        }
        //删除线
        if (StringUtils.isEmpty(styleAttributes.get("fo:text-decoration")) == false)
        {
            str = styleAttributes.get("fo:text-decoration");
            if (str.equals("line-through"))
            {
                character.setStrikeOut(true);
            }
        }

        // The same mask value as in the other text methods; the callout is stored by boundary id
        // for parseSheet to attach.
        int mask = 1048560;

        text.applyFormatMask(document, format2, mask);
        text.updateModeFlag(1);
        text.relayout();

        boundaryTitle.put(boundaryId, callout);
    }

    /**
     * 解析 进度
     *
     * @param parser
     * @return
     */
    public final int parseProgress(XmlPullParser parser)
    {
        // Returns the last integer text inside progress, or 0.
        int progress = 0;

        try
        {
            int value = 0;
            int type = parser.next();

            while (parser.getName() == null || parser.getName().equals("progress") == false || type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.TEXT:
                        String str = parser.getText();
                        value = StringUtils.parseIntSafe(str);
                        break;
                }
                type = parser.next();
            }
            progress = value;

        } catch (XmlPullParserException | NumberFormatException | IOException e)
        {
            e.printStackTrace();
        }
        return progress;
    }

    /**
     * 解析 callout Topics
     *
     * @param parser
     * @param parentTopic
     * @param parentId
     * @param order
     * @param isAntiClockwise
     * @param mainIdeaCallout
     * @param isFloatingboolean
     * @param mainIdeaLayout
     * @param summaryBoundaryIds
     */
    public final void parseCalloutTopics(XmlPullParser parser, EDMMShape parentTopic, List<Integer> summaryBoundaryIds,
                                         int parentId, int order, boolean isAntiClockwise, EDMMShape mainIdeaCallout,
                                         boolean isFloatingboolean, int mainIdeaLayout, boolean floatTopics)
    {
        try
        {
            // Each topic becomes a callout owned by the topic passed as mainIdeaCallout, whose
            // position records an offset from that owner.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("topics") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int level = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "topic":
                            level = 0;
                            break;
                    }
                }
                switch (level)
                {
                    case 0:
                        parseTopic(parser, null, -1, false, mainIdeaCallout, false, 0, false);
                        break;
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析assigned To
     *
     * @param parser
     * @return
     */
    public final String parseAssignedTo(XmlPullParser parser)
    {
        // Returns the last text inside assigned-to, or null when there is none.
        String assignedTo = null;
        try
        {
            String text = null;
            int type = parser.next();

            while (parser.getName() == null || parser.getName().equals("assigned-to") == false || type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;
                }
                type = parser.next();
            }
            assignedTo = text;

        } catch (XmlPullParserException | NumberFormatException | IOException e)
        {
            e.printStackTrace();
        }
        return assignedTo;
    }

    /**
     * 解析子主题
     *
     * @param parser
     * @param parentTopic
     * @param boundaries
     * @param childTopicIds
     * @param parentLevel
     * @param layout
     * @param isAntiClockwise
     */
    public final void parseChildren(XmlPullParser parser, EDMMShape parentTopic, SparseArray<Point> boundaries,
                                    List<Integer> childTopicIds, int parentLevel, String layout, boolean isAntiClockwise)
    {
        // Children's direction flag comes from this topic's layout when it has one (tree,
        // org-chart or logic mean anticlockwise), otherwise it is inherited.
        boolean childAntiClockwise = StringUtils.isEmpty(layout) ? isAntiClockwise
                : layout.contains("tree") || layout.contains("org-chart") || layout.contains("logic");

        try
        {
            // Each topics group is dispatched by its type attribute through parseTopicsByType.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("children") == false || type != XmlPullParser.END_TAG)
            {
                if (parser.getName() == null)
                {
                    type = parser.next();
                    continue;
                }
                int level = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "topics":
                            level = 0;
                            break;
                    }
                }
                switch (level)
                {
                    case 0:
                        parseTopicsByType(parser, parentTopic, boundaries, childTopicIds, parentLevel, layout, isAntiClockwise, childAntiClockwise);
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 应用文字样式
     *
     * @param styleAttributes
     * @param topicShape
     * @param isFixedAngleTypeTopic
     */
    public final void applyTextStyle(Map<String, String> styleAttributes, EDMMShape topicShape, boolean isFixedAngleTypeTopic, String textStr)
    {
        // Builds the topic text with the style's transform, alignment, font, size, color, weight
        // and decoration; a null shape does nothing.
        if (topicShape == null)
            return;

        // uppercase, lowercase and capitalize change the text itself before it is stored.
        String str = styleAttributes.get("fo:text-transform");
        if ((false == StringUtils.isEmpty(textStr)) && (false == StringUtils.isEmpty(str)))//Uppercase变大写
        {
            if (str.equals("uppercase"))
            {
                textStr = textStr.toUpperCase();
            } else if (str.equals("lowercase"))
            {
                textStr = textStr.toLowerCase();
            } else if (str.equals("capitalize"))
            {
                textStr = capitalizeWords(textStr);
            }
        }

        EDText text = topicShape.createTextWith(textStr);

        // A fresh format is filled and then applied with the mask, so only the settings made here
        // are applied.
        EDTextFormat format = new EDTextFormat();
        EDParagraph paragraph = format.getDefaultParagraph();
        EDCharacter character = format.getDefaultChar();
        str = styleAttributes.get("fo:text-align");
        if (StringUtils.isEmpty(str) == false)
        {
            if (str.equals("center"))
            {
                paragraph.setTextAlign(4);
            } else if (str.equals("right"))
            {
                paragraph.setTextAlign(2);
            } else
            {
                paragraph.setTextAlign(1);
            }
        }
        text.updateModeFlag(1);
        text.relayout();

        //设置字体
        str = styleAttributes.get("fo:font-family");
        // Font defaults to "Open Sans".
        String family = null;
        if (StringUtils.isEmpty(str) == false)
        {
            family = str;
        } else
        {
            family = "Open Sans";
        }
        character.setFontFamily(family);

        //设置大小
        str = styleAttributes.get("fo:font-size");
        // Without a usable size the default depends on type: main idea 18, main topic, floating
        // and callout 13, others 10.
        int size = 13;
        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("pt", "");
            str = str.replace("px", "");
            try
            {
                size = StringUtils.parseIntSafe(str);
            } catch (NumberFormatException e)
            {
                switch (topicShape.getType())
                {
                    case ID4_MainIdea:
                        size = 18;
                        break;
                    case ID4_MainTopic:
                    case ID4_Floating:
                    case ID4_Callout:
                        size = 13;
                        break;
                    default:
                        size = 10;
                        break;
                }
            }
        } else
        {
            switch (topicShape.getType())
            {
                case ID4_MainIdea:
                    size = 18;
                    break;
                case ID4_MainTopic:
                case ID4_Floating:
                case ID4_Callout:
                    size = 13;
                    break;
                default:
                    size = 10;
                    break;
            }
        }
        character.setFontSize(size);

        //设置颜色
        int textColorValue;
        // Text color: fo:color wins, with "inherited" giving #303030; otherwise white for
        // fixed-angle topics.
        String tmpColor;

        if (false == StringUtils.isEmpty(styleAttributes.get("fo:color")))
        {
            tmpColor = styleAttributes.get("fo:color");
            tmpColor = "inherited".equals(tmpColor) ? "#303030" : tmpColor;
        } else
        {
            tmpColor = "#FFFFFF";
            if (false == isFixedAngleTypeTopic)
            {
                // For other topics without fo:color the color follows a contrast rule on the first
                // HSL component: above 180 gives #333333, else white; it is computed from the
                // topic fill, or from the page background when the fill is missing or "none".
                if (false == StringUtils.isEmpty(styleAttributes.get("svg:fill")))//topic有填充色
                {
                    tmpColor = styleAttributes.get("svg:fill");
                    tmpColor = "inherited".equals(tmpColor) ? "#303030" : tmpColor;
                    //有颜色填充
                    if (false == tmpColor.contains("none"))
                    {
                        {
                            double[] dstHSL = new double[3];
                            ColorUtil.colorToHsl(tmpColor, dstHSL);

                            if (dstHSL[0] > 180)
                            {
                                tmpColor = "#333333";
                            } else
                            {
                                tmpColor = "#FFFFFF";
                            }
                        }

                    } else //无填充，与背景色比较
                    {
                        double[] dstHSL = new double[3];

                        ColorUtil.colorToHsl(background_color, dstHSL);
                        if (dstHSL[0] > 180)
                        {
                            tmpColor = "#333333";
                        } else
                        {
                            tmpColor = "#FFFFFF";
                        }
                    }
                } else//没有填充色，与背景色比较
                {
                    double[] dstHSL = new double[3];

                    ColorUtil.colorToHsl(background_color, dstHSL);
                    if (dstHSL[0] > 180)
                    {
                        tmpColor = "#333333";
                    } else
                    {
                        tmpColor = "#FFFFFF";
                    }
                }
            }
        }

        textColorValue = ColorUtil.parseColor(tmpColor);
        format.setColor(new EDColor(textColorValue));
        character.setForeColor(tmpColor);

        //设置主题文字加粗
        if ((isFixedAngleTypeTopic == true || topicShape.getType() == ID_Schema4.ID4_MainIdea))
        {
            // Fixed-angle topics and the main idea are bold unless the weight says "normal".
            character.setBold(true);
        }

        // Weight is compared case-insensitively; only bold and normal change it.
        if (false == StringUtils.isEmpty(styleAttributes.get("fo:font-weight")))
        {
            str = styleAttributes.get("fo:font-weight").toLowerCase();
            if (str.equals("bold"))
            {//粗体
                character.setBold(true);//加粗
            } else if (str.equals("normal"))
            {
                character.setBold(false);
            }
        }

        //斜体
        if (false == StringUtils.isEmpty(styleAttributes.get("fo:font-style")))
        {
            // Italic is set only for the exact value "italic".
            if (styleAttributes.get("fo:font-style").equals("italic"))
            {
                str = styleAttributes.get("fo:font-style").toLowerCase();
                if (str.equals("italic"))
                {
                    character.setItalic(true);
                }
            }
        }

        // Decoration must be exactly underline or line-through after lower-casing; a combined
        // value sets neither.
        if (false == StringUtils.isEmpty(styleAttributes.get("fo:text-decoration")))
        {
            str = styleAttributes.get("fo:text-decoration").toLowerCase();
            if (str.equals("underline"))
            {
                character.setUnderline(true);//下划线
            }
            if (str.equals("line-through"))
            {
                character.setStrikeOut(true);//删除线
            }
        }

        // The same mask value as elsewhere, then mode flag and relayout so the text is measured
        // with its final format.
        text.applyFormatMask(document, format, 1048560);
        text.updateModeFlag(1);
        text.relayout();

    }

    /**
     * 解析文件标注
     *
     * @param parser
     */
    public final void parseComment(XmlPullParser parser)
    {
        // The time attribute must be present and at least three characters long; its last three
        // characters are dropped before it is stored.
        String objectId = parser.getAttributeValue("", "object-id");
        String strtime = parser.getAttributeValue("", "time");
        int len = strtime.length();
        String timeStr = strtime.substring(0, len - 3);
        String authorStr = parser.getAttributeValue("", "author");
        try
        {
            int type = parser.next();

            while (parser.getName() == null || parser.getName().equals("comment") == false || type != XmlPullParser.END_TAG)
            {
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        int code = -1;
                        String tag = parser.getName();
                        switch (tag)
                        {
                            case "content":
                                code = 1;
                                break;
                        }
                        switch (code)
                        {
                            case 1:
                                String content = parseContentText(parser);
                                EDMMShape topicShape = null;
                                // Comments attach only to topics of the current sheet, found
                                // through the sheet's id table.
                                if (!TextUtils.isEmpty(s_mapId.get(objectId)))
                                {
                                    topicShape = page.getShapeById(StringUtils.parseIntSafe(s_mapId.get(objectId)));
                                }
                                if (topicShape != null)
                                {
                                    EDCommentInfo commentInfo;
                                    // Each topic keeps one comment record: a later comment on the
                                    // same topic overwrites the author, text and date of the first
                                    // record.
                                    if (topicShape.getCommentSheets().hasItems())
                                    {
                                        commentInfo = topicShape.getCommentSheets().getFirst();
                                    } else
                                    {
                                        commentInfo = new EDCommentInfo();
                                        topicShape.getCommentSheets().addComment(commentInfo);
                                    }
                                    commentInfo.setName(authorStr);
                                    commentInfo.setText(content);
                                    commentInfo.setDate(timeStr);

                                    topicShape.refresh();

                                }
                                break;
                        }
                        break;
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析主题样式中的默认样式映射
     *
     * @param parser
     */
    public final void parseThemeProperties(XmlPullParser parser)
    {
        try
        {
            int type = parser.next();
            // Each default-style element inside theme-properties adds one family-to-style mapping.
            while (parser.getName() == null || parser.getName().equals("theme-properties") == false || type != XmlPullParser.END_TAG)
            {
                if (type == XmlPullParser.START_TAG && parser.getName().equals("default-style"))
                {
                    parseDefaultStyle(parser);
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析 content 文字
     *
     * @param parser
     * @return
     */
    public final String parseContentText(XmlPullParser parser)
    {
        // Returns the last text event inside content, or null.
        String content = null;
        try
        {
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("content") == false || type != XmlPullParser.END_TAG)
            {
                if (type == XmlPullParser.TEXT)
                {
                    content = parser.getText();
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 解析 title 文字
     *
     * @param parser
     * @return
     */
    public final String parseTitleText(XmlPullParser parser)
    {
        // Returns the last text event inside title, or null when the title is empty.
        String title = null;
        try
        {
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("title") == false || type != XmlPullParser.END_TAG)
            {
                if (type == XmlPullParser.TEXT)
                {
                    title = parser.getText();
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * 加载comments.xml
     */
    public final void loadComments()
    {
        // Reads comments.xml from the extracted directory; a missing file adds nothing.
        String path = m_importTmpPath + "/comments.xml";
        if (StringUtils.isEmpty(path))
        {
            return;
        }
        File file = new File(path);
        if (!file.exists())
        {
            return;
        }
        try (FileInputStream inputStream = new FileInputStream(file))
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT)
            {
                if (parser.getName() != null && type == XmlPullParser.START_TAG && parser.getName().equals("comments"))
                {
                    parseComments(parser);
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 应用topic样式，返回连接线宽度
     *
     * @param stlId
     * @param topicShape
     * @param parentLevel
     * @param layout
     * @param isAntiClockwise
     * @param isFloating
     * @param title
     * @param isSummaryTopic
     * @return
     */
    public final int applyTopicStyle(String stlId, EDMMShape topicShape, int parentLevel, String layout,
                                     boolean isAntiClockwise, boolean isFloating, String title, boolean isSummaryTopic)
    {
        // Order matters: the connection style creates the connector that applyShapeStyle reads for
        // its border color fallback, and the text comes last. Returns -1 without a style,
        // otherwise the line width to pass to children.
        StyleBean styleBean = findStyleBean(stlId, topicShape);
        if (styleBean == null || styleBean.getValue() == null)
            return -1;

        Map<String, String> styleAttributes = styleBean.getValue();
        int lineWidth = applyConnectionStyle(styleBean, stlId, topicShape, parentLevel, 1, layout, isAntiClockwise);
        applyShapeStyle(styleAttributes, topicShape, isFloating, layout, isAntiClockwise);
        applyTextStyle(styleAttributes, topicShape, isFloating, title);
        return lineWidth;
    }

    /**
     * 解析 comments
     *
     * @param parser
     */
    public final void parseComments(XmlPullParser parser)
    {
        try
        {
            // Each comment element is handed to parseComment.
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("comments") == false || type != XmlPullParser.END_TAG)
            {
                if (type == XmlPullParser.START_TAG && parser.getName().equals("comment"))
                {
                    parseComment(parser);
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 根据 topics 的 type 解析子主题
     *
     * @param parser
     * @param parentTopic
     * @param boundaries
     * @param childTopicIds
     * @param parentLevel
     * @param layout
     * @param isAntiClockwise
     * @param childAntiClockwise
     */
    public final void parseTopicsByType(XmlPullParser parser, EDMMShape parentTopic, SparseArray<Point> boundaries,
                                        List<Integer> childTopicIds, int parentLevel, String layout,
                                        boolean isAntiClockwise, boolean childAntiClockwise)
    {
        // The type attribute decides how the group's topics are created; it must be present, since
        // switching on a null string throws a NullPointerException.
        String topicsType = parser.getAttributeValue("", "type");
        List<Integer> detachedIds = new ArrayList<>();
        switch (topicsType)
        {
            case "summary":
                parseSummaryTopics(parser, null, childTopicIds, 0, -1, false, null, false, 0, true);
                break;
            case "attached":
                // Only attached children use the direction flag computed from the parent's layout.
                parseContents(parser, parentTopic, boundaries, childTopicIds, parentLevel, layout, childAntiClockwise);
                break;
            case "callout":
                parseCalloutTopics(parser, null, childTopicIds, 0, -1, false, parentTopic, false, 0, false);
                break;
            case "detached":
                parseDetachedTopics(parser, null, detachedIds, 0, -1, false, null, true, 0, false);
                break;
            default:
                break;
        }
    }

    /**
     * 应用连接线样式，返回连接线宽度
     *
     * @param styleBean
     * @param stlId
     * @param topicShape
     * @param parentWidth
     * @param defaultWidth
     * @param role
     * @param isAntiClockwise
     * @return
     */
    public final int applyConnectionStyle(StyleBean styleBean, String stlId, EDMMShape topicShape, int parentWidth,
                                          int defaultWidth, String role, boolean isAntiClockwise)
    {
        // Role is the topic's own layout string: a floating topic with ".floating" is fixed-angle,
        // a map layout is not anticlockwise, and otherwise only tree or org-chart count as
        // anticlockwise.
        boolean isFloatFixedAngleType = false;
        boolean isMapLayout = false;
        if (StringUtils.isEmpty(role) == false)
        {
            if (role.contains(".floating") && topicShape.getType() == ID_Schema4.ID4_Floating)
            {
                isAntiClockwise = false;
                isFloatFixedAngleType = true;
            } else if (role.contains("map"))
            {
                isAntiClockwise = false;
                isMapLayout = true;
            } else
            {
                isAntiClockwise = role.contains("tree") || role.contains("org-chart");
            }
        }

        Map<String, String> styleAttributes = styleBean.getValue();
        // Connection type from the style's line-class: curve 5, arrowedCurve 9, elbow 3, any other
        // non-straight 4; straight gives 3 for tree.left and tree.right, else 0.
        String str = styleAttributes.get("line-class");
        int lineType;
        if (StringUtils.isEmpty(str) == false)
        {
            str = str.replace("org.xmind.branchConnection.", "");
            if (str.equals("straight") == false)
            {
                if (str.equals("curve"))
                {
                    lineType = 5;
                } else if (str.equals("arrowedCurve"))
                {
                    lineType = 9;
                } else if (str.equals("elbow"))
                {
                    lineType = 3;
                } else
                {
                    lineType = 4;
                }
            } else if (StringUtils.isEmpty(role) == false && (role.equals("tree.right") || role.equals("tree.left")))
            {
                lineType = 3;
            } else
            {
                lineType = 0;
            }
        } else
        {
            // Without a line-class in the merged style, the family default is read again: no
            // default or no class gives 5; roundedElbow gives 4; an unlisted non-straight class
            // gives 3 or 4 by the direction rules, or 5 for fixed-angle floating topics and a main
            // idea in map layout.
            StyleBean defaultBean = getDefaultStyle(topicShape);
            if (defaultBean == null)
            {
                lineType = 5;
            } else
            {
                String defaultClass = defaultBean.getValue().get("line-class");
                if (StringUtils.isEmpty(defaultClass))
                {
                    lineType = 5;
                } else
                {
                    defaultClass = defaultClass.replace("org.xmind.branchConnection.", "");
                    if (defaultClass.equals("straight") == false)
                    {
                        if (defaultClass.equals("curve"))
                        {
                            lineType = 5;
                        } else if (defaultClass.equals("arrowedCurve"))
                        {
                            lineType = 9;
                        } else if (defaultClass.equals("elbow"))
                        {
                            lineType = 3;
                        } else if (defaultClass.equals("roundedElbow"))
                        {
                            lineType = 4;
                        } else if (!isFloatFixedAngleType
                                && (topicShape.getType() != ID_Schema4.ID4_MainIdea || !isMapLayout))
                        {
                            if (isAntiClockwise)
                            {
                                lineType = topicShape.getType() == ID_Schema4.ID4_MainTopic ? 3 : 4;
                            } else
                            {
                                lineType = 4;
                            }
                        } else
                        {
                            lineType = 5;
                        }
                    } else if (StringUtils.isEmpty(role) == false && (role.equals("tree.right") || role.equals("tree.left")))
                    {
                        lineType = 3;
                    } else
                    {
                        lineType = 0;
                    }
                }
            }
        }

        // Dash 1 and the connection type are set on the topic's branch format, with arrow 4 for
        // arrowed curves.
        topicShape.getBranchFormat().setDash(1);
        if (lineType == 9)
        {
            topicShape.getBranchFormat().setArrowId(4);
        }
        topicShape.getBranchFormat().setConnStyle(lineType);

        EDShape parentShape = topicShape.getSuperMMShape();
        // The main idea has no parent connector: it records its line-color as the fallback for
        // branches and returns its own line width, or 1 when absent.
        if (parentShape == null)
        {
            //中心主题，记录连接线颜色
            if (StringUtils.isEmpty(styleAttributes.get("line-color")) == false)
            {
                m_topShapeConnColor = styleAttributes.get("line-color");
            }
            str = styleAttributes.get("line-width");
            return StringUtils.isEmpty(str) == false ? StringUtils.parseIntSafe(str.replace("pt", "").replace("px", "")) : 1;
        }
        // A parent that is not a mind-map shape gets no connector.
        if (parentShape.asMMShape() == null)
            return -1;

        // The connector is created in the page, and the topic's ToSuperID is set to the
        // connector's id while the connector's super id is the topic's parent.
        EDMMConnector connector = page.createObjectInPage(ID_Schema4.ID4_MMConnector, true).asMMConnector();
        if (connector == null)
            return -1;

        topicShape.setToSuperID(connector.getId());
        connector.setSuperID(topicShape.getSuperID());
        // The connector is drawn with the parent's connection type and dash, not the topic's own.
        int parentLineType = parentShape.asMMShape().getBranchFormat().getConnStyle();
        connector.setConnStyle(parentLineType);
        connector.getBranchFormat().setDash(parentShape.getBranchFormat().getDash());

        EDColor color = new EDColor(68, 134, 177);
        // With tapered lines, the main idea's branches get thickness 1 on the main idea's branch
        // format and on connectors, together with format mask 32768.
        if (parentShape.getType() == ID_Schema4.ID4_MainIdea && StringUtils.isEmpty(m_line_tapered) == false
                && m_line_tapered.equals("tapered"))
        {
            EDMMShape parentTopic = topicShape.getSuperMMShape();
            if (parentTopic != null)
            {
                parentTopic.getBranchFormat().setThickness(1.0f);
                EDMMConnector parentConnector = page.getConnectorById(topicShape.getToSuperID());
                if (parentConnector != null)
                {
                    parentConnector.setThickness(1.0f);
                    parentConnector.getFormat().addMask(32768);
                } else
                {
                    Vector items = new Vector<>();
                    parentTopic.collectSubShapes(items, false);
                    for (int i = 0; i < items.size(); i++)
                    {
                        EDMMConnector itemConnector = ((EDShape) items.get(i)).getToSuperConnector();
                        if (itemConnector != null)
                        {
                            itemConnector.setThickness(1.0f);
                            itemConnector.getFormat().addMask(32768);
                        }
                    }
                }
            }
        }

        // The parent's incoming connector, if any, supplies the default width and color.
        EDShape ownerShape = topicShape.getSuperMMShape();
        int ownerConnectorId;
        if (ownerShape != null)
        {
            ownerConnectorId = ownerShape.getToSuperID();
        } else
        {
            ownerConnectorId = 0;
        }

        int lineWidth;
        // Width: a non-negative width from the parent's style wins, else the parent connector's
        // stroke width, else the default; e.g. parent style width 2 gives 2, while -1 with a
        // 3-wide parent connector gives 3.
        if (page.getConnectorById(ownerConnectorId) != null)
        {
            EDOpeObject ownerConnector = page.getConnectorById(ownerConnectorId);
            lineWidth = parentWidth >= 0 ? parentWidth : (int) ownerConnector.getLineFormat().getStrokeWidth();
            color = ownerConnector.getLineFormat().getStroke().getFirstColor();
        } else
        {
            // Without a parent connector the recorded main-idea or last branch color is used.
            lineWidth = parentWidth >= 0 ? parentWidth : defaultWidth;
            if (StringUtils.isEmpty(m_topShapeConnColor) == false)
            {
                color = new EDColor(ColorUtil.parseColor(m_topShapeConnColor));
            }
        }

        // Color priority: the topic's own style-id line-color, then the next ring color for
        // main-idea branches, then the merged style's line-color.
        if (StringUtils.isEmpty(stlId) == false)
        {
            StyleBean idStyleBean = styleMap.get(stlId);
            if (idStyleBean != null && idStyleBean.getValue() != null)
            {
                str = idStyleBean.getValue().get("line-color");
                if ("inherited".equals(str))
                {
                    str = DEFAULT_BLACK;
                }
                if (StringUtils.isEmpty(str) == false)
                {
                    color = new EDColor(ColorUtil.parseColor(str));
                }
            }
        } else if (parentShape.getType() == ID_Schema4.ID4_MainIdea && m_multi_colors_head != null
                && StringUtils.isEmpty(m_multi_colors_head.getColor()) == false)
        {
            //多分支颜色，依次取色
            m_topShapeConnColor = m_multi_colors.getColor();
            // Each branch takes the next ring color; with colors a and b, three branches get a, b,
            // a.
            m_multi_colors = m_multi_colors.getNext();
            color = new EDColor(ColorUtil.parseColor(m_topShapeConnColor));
        } else
        {
            str = styleAttributes.get("line-color");
            if (StringUtils.isEmpty(str) == false)
            {
                str = "inherited".equals(str) ? DEFAULT_BLACK : str;
                color = new EDColor(ColorUtil.parseColor(str));
            }
        }

        EDLineFormat format = connector.getLineFormat();
        // A parent connection type of 9 also puts arrow 4 at the connector's start.
        if (parentLineType == 9)
        {
            format.getStrokeStartHead().setArrowID(4);
            connector.applyLineFormat(format, 109);
        }
        format.getStroke().setSolidColor(color);
        format.setStrokeWidth(lineWidth);
        connector.applyLineFormat(format, 101);
        connector.applyLineFormat(format, 120);
        // The connector is placed, marked ready, its geometry built and its dirty flag cleared.
        page.placeItemInPage(connector);
        connector.setReady(true);
        connector.updateGeometry();
        connector.setDirty(false);

        // The topic's own line width, or -1, becomes the parent width for its children.
        str = styleAttributes.get("line-width");
        return StringUtils.isEmpty(str) == false ? StringUtils.parseIntSafe(str.replace("pt", "").replace("px", "")) : -1;
    }

    /**
     * 解析纯文本
     *
     * @param parser
     * @return
     */
    public final TextBlock parsePlainText(XmlPullParser parser)
    {
        // Each text event becomes its own paragraph run list in the block.
        TextBlock block = new TextBlock(document.getContext());
        try
        {
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("plain") == false || type != XmlPullParser.END_TAG)
            {
                if (type == XmlPullParser.TEXT)
                {
                    String str = parser.getText();
                    EDPP edpp = new EDPP();
                    EDPP.EDTP textPiece = edpp.addTextRun();
                    textPiece.setText(str);
                    textPiece.setMx(false);
                    block.getParagraphList().add(edpp);
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
        return block;
    }

    /**
     * 解析扩展内容
     *
     * @param parser
     * @param topicShape
     * @param provider
     * @return
     */
    public final int parseContent(XmlPullParser parser, EDMMShape topicShape, String provider)
    {
        int rightNum = 0;
        // Task-info content fills a task record; any other provider is only searched for a
        // right-number.
        if (provider.equals("org.xmind.ui.taskInfo"))
        {
            EDTaskInfo taskInfo = new EDTaskInfo();
            try
            {
                int type = parser.next();
                while (parser.getName() == null || parser.getName().equals("content") == false || type != XmlPullParser.END_TAG)
                {
                    if (type == XmlPullParser.START_TAG)
                    {
                        String tag = parser.getName();
                        switch (tag)
                        {
                            case "duration":
                                // Duration is in seconds; under 86400 (one day) it is counted in
                                // hours, otherwise in working days.
                                long duration = parseDuration(parser);
                                taskInfo.setDuration(duration);
                                taskInfo.setDurationUnits(duration < 86400L ? DurationUnit.DU_HOUR : DurationUnit.DU_WORKINGDDAY);
                                break;
                            case "start-date":
                                taskInfo.setDateStart(parseStartDate(parser));
                                break;
                            case "progress":
                                taskInfo.setProgress(parseProgress(parser));
                                break;
                            case "end-date":
                                taskInfo.setDateFinish(parseEndDate(parser));
                                break;
                            case "assigned-to":
                                String assignedTo = parseAssignedTo(parser);
                                if (StringUtils.isEmpty(assignedTo) == false)
                                {
                                    taskInfo.setResources(assignedTo);
                                }
                                break;
                        }
                    }
                    type = parser.next();
                }
            } catch (XmlPullParserException | IOException e)
            {
                e.printStackTrace();
            }
            //日期为毫秒，持续时间为秒
            if (taskInfo.getDateFinish() == 0L)
            {
                // Dates are milliseconds and durations seconds, so a missing finish is start +
                // duration x 1000; e.g. 7200 s adds 7,200,000 ms.
                taskInfo.setDateFinish(taskInfo.getDateStart() + taskInfo.getDuration() * 1000L);
            }
            // A missing duration is derived back from finish minus start in seconds, with the same
            // unit rule.
            if (taskInfo.getDuration() == 0L)
            {
                taskInfo.setDuration((taskInfo.getDateFinish() - taskInfo.getDateStart()) / 1000L);
                taskInfo.setDurationUnits(taskInfo.getDuration() < 86400L ? DurationUnit.DU_HOUR : DurationUnit.DU_WORKINGDDAY);
            }
            // The task record is set on the topic and marked as created.
            topicShape.setTaskInfo(taskInfo);
            topicShape.getTaskInfo().setTaskCreated(true);
        } else
        {
            try
            {
                int type = parser.next();
                while (parser.getName() == null || parser.getName().equals("content") == false || type != XmlPullParser.END_TAG)
                {
                    if (type == XmlPullParser.START_TAG && parser.getName().equals("right-number"))
                    {
                        rightNum = parseRightNumber(parser);
                    }
                    type = parser.next();
                }
            } catch (XmlPullParserException | IOException e)
            {
                e.printStackTrace();
            }
        }
        return rightNum;
    }

    /**
     * 解析形状
     *
     * @param shape
     * @return
     */
    public final int shapeClassType(String shape)
    {
        // Boundary and summary shape names map to shape ids; empty or unlisted names give 0, which
        // createBoundary replaces with its default.
        int shapeKey = 0;
        if (StringUtils.isEmpty(shape))
        {
            return shapeKey;
        }
        if (shape.equals("roundedPolygon"))
        {
            shapeKey = 201;
        } else if (shape.equals("roundedRect"))
        {
            shapeKey = 202;
        } else if (shape.equals("polygon"))
        {
            shapeKey = 203;
        } else if (shape.equals("rect"))
        {
            shapeKey = 204;//矩形
        } else if (shape.equals("scallops"))
        {
            shapeKey = 205;
        } else if (shape.equals("waves"))
        {
            shapeKey = 206;
        } else if (shape.equals("curly"))
        {
            shapeKey = 252;
        } else if (shape.equals("square"))
        {
            shapeKey = 258;
        } else if (shape.equals("angle"))
        {
            shapeKey = 259;
        } else if (shape.equals("round"))
        {
            shapeKey = 260;
        }

        return shapeKey;
    }

    /**
     * Parses every sheet of content.xml, then turns the stored "xmind:#" links into links between
     * shapes; fails when the file is missing or the XML cannot be parsed.
     */
    public final boolean parseContentFile(String contentFile)
    {
        if (TextUtils.isEmpty(contentFile))
        {
            return false;
        }
        File file = new File(contentFile);
        if (!file.exists())
        {
            return false;
        }

        try (FileInputStream fin = new FileInputStream(file))
        {
            XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
            XmlPullParser parser = fac.newPullParser();
            parser.setInput(fin, "UTF-8");
            int type = parser.getEventType();

            while (type != XmlPullParser.END_DOCUMENT)
            {
                // Each sheet start tag is handed to parseSheet, which consumes the whole sheet.
                String tag = parser.getName();
                if (tag != null && type == XmlPullParser.START_TAG)
                {
                    if (tag.equals("sheet"))
                    {
                        parseSheet(parser);
                    }
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e)
        {
            // A parse error containing "unterminated entity ref" before any page was created sets
            // isEncrypt.
            String errStr = e.getMessage();
            if (!TextUtils.isEmpty(errStr) && errStr.contains("unterminated entity ref") && page == null)
            {
                isEncrypt = true;
            }
            LogUtils.logDebug(TAG, "解析XMind XML失败: " + contentFile + ", " + e.getMessage());

            return false;
        }

        List<EDPage> pages = document.getPageList();

        // For each link, every page's id table is searched; the source and target shapes come from
        // the last page holding each id.
        for (Map.Entry<String, String> entry : topicHref.entrySet())
        {
            Map<String, String> tempMap;

            EDObject pageInner = null;
            EDMMShape shape1 = null;
            EDMMShape shape2 = null;
            for (int i = 0; i < pages.size(); ++i)
            {
                if (page_obj_map.containsKey(pages.get(i)))
                {
                    tempMap = page_obj_map.get(pages.get(i));
                    if (tempMap != null)
                    {
                        if (tempMap.containsKey(entry.getKey()))
                        {
                            int number = StringUtils.parseIntSafe(tempMap.get(entry.getKey()));
                            if (pages.get(i).getShapeById(number) != null)
                            {
                                shape1 = pages.get(i).getShapeById(number);
                            }
                        }

                        if (tempMap.containsKey(entry.getValue()))
                        {
                            int number = StringUtils.parseIntSafe(tempMap.get(entry.getValue()));
                            if (pages.get(i).getShapeById(number) != null)
                            {
                                shape2 = pages.get(i).getShapeById(number);
                                pageInner = pages.get(i);
                            }
                        }
                    }
                }
            }

            // Link type 1 stores the target page's object id and the target shape id as
            // "pageId?shapeId", with the target text as description.
            if (shape1 != null && shape2 != null)
            {
                EDHyperlink hyperlink = new EDHyperlink();
                hyperlink.setType(1);
                hyperlink.setAddress(pageInner.getObjectId() + "?" + shape2.getId());
                String str = shape2.getText().getTextBlock().getPlainText();//txt从Text获取
                if (TextUtils.isEmpty(str) == false)
                {
                    hyperlink.setDescription(str);
                }
                shape1.getHyperlinkSheets().addLink(hyperlink);
                shape1.refresh();
            }
        }

        document.getDocAider().requestViewRefresh();
        document.getDocAider().requestViewRefresh();

        return true;

    }

    /**
     * Topic shape names map to shape ids; unlisted names give 1.
     */
    public final int topicShapeType(String s)
    {
        switch (s)
        {
            case "ellipse":
            case "oval":
                return 3;
            case "circle":
                return 4;
            case "line":
            case "underline":
                return 5;
            case "data":
            case "parallelogram":
                return 8;
            case "diamond":
                return 7;
            case "rect":
            case "rectangle":
                return 2;
            case "none":
                return 6;
            default:
                return 1;
        }
    }

    /**
     * 解析控制点
     *
     * @param parser
     * @param list
     * @param source
     * @param dest
     */
    public final void parseControlPoint(XmlPullParser parser, SparseArray<PointF> list, EDShape source, EDShape dest)
    {
        // Computes a default arm first, then replaces it with the position child if one exists;
        // indexes other than "0" and "1" are not stored.
        String index = parser.getAttributeValue("", "index");

        float dlta_x = dest.getCenterPoint().getX() - source.getCenterPoint().getX();
        float dlta_y = dest.getCenterPoint().getY() - source.getCenterPoint().getY();

        // Default arm length is 0.26 of the center distance, rotated 15 degrees from the line
        // between the centers, and for index 1 rotated further by pi.
        float dstanceLeng = (float) Math.sqrt(dlta_x * dlta_x + dlta_y * dlta_y);

        dstanceLeng *= DefRelaRate;

        //弧度
        double agl = Math.atan2(dlta_y, dlta_x);
        double difRdn = Math.toRadians(DefRelaAgl);
        agl += difRdn;

        if (index.equals("1"))//第二个
        {
            agl += M_PI;
        }

        // Example with centers 100 apart along x: length 26, index 0 gives about (25.1, 6.7),
        // index 1 about (-25.1, -6.7).
        double x = dstanceLeng * (Math.cos(agl));
        double y = dstanceLeng * (Math.sin(agl));

        if (index.equals("0"))
        {
            list.put(0, new PointF((float) x, (float) y));//转成点
        } else if (index.equals("1")) //第二个
        {
            list.put(1, new PointF((float) x, (float) y));//转成点
        }

        try
        {
            int type = parser.next();
            while (parser.getName() == null || parser.getName().equals("control-point") == false || type != XmlPullParser.END_TAG)
            {
                if (type == XmlPullParser.START_TAG)
                {
                    int codeLev = -1;
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "position":
                            codeLev = 0;
                            break;
                    }
                    switch (codeLev)
                    {
                        case 0:
                            // A position element overrides the default with its svg coordinates.
                            if (index.equals("0"))
                            {
                                list.put(0, parsePoint(parser));//转成点
                            } else if (index.equals("1"))//第二个
                            {
                                list.put(1, parsePoint(parser));//转成点
                            }
                            break;
                    }
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 移动偏置
     */
    public final void applyOffsets()
    {
        // Floating offsets are applied before callout offsets.
        applyOffsetArray(s_mapFloatOffset);
        applyOffsetArray(s_mapCalloutOffset);
    }

    /**
     * 解析控制点
     *
     * @param parser
     * @param source
     * @param dest
     * @return
     */
    public final SparseArray<PointF> parseControlPoints(XmlPullParser parser, EDShape source, EDShape dest)
    {
        // Collects control points keyed 0 and 1 from the control-point children.
        SparseArray<PointF> list = new SparseArray<>();
        try
        {
            int type = parser.next();

            while (parser.getName() == null || parser.getName().equals("control-points") == false || type != XmlPullParser.END_TAG)
            {
                int code = -1;
                if (type == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    switch (tag)
                    {
                        case "control-point":
                            code = 0;
                            break;
                    }
                    switch (code)
                    {
                        case 0:
                            parseControlPoint(parser, list, source, dest);
                            break;
                    }
                }
                type = parser.next();
            }

        } catch (XmlPullParserException | IOException e)
        {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Offsets are applied by which table was passed: callout offsets are added to the owner
     * topic's center, others to the screen center.
     */
    public final void applyOffsetArray(SparseArray<PointF> arr)
    {
        EDShape shape;
        int id;
        PointF point;
        for (int i = 0; i < arr.size(); ++i)
        {
            id = arr.keyAt(i);
            shape = page.getShapeById(id);
            point = arr.valueAt(i);
            if (shape == null || point == null)
                continue;

            if (arr == s_mapCalloutOffset)
            {
                EDCallout callout = shape.asCallout();
                int parentTopicId = callout.getFromID();
                EDShape parentShape = page.getShapeById(parentTopicId);
                if (parentShape != null)
                {
                    // A callout is moved to its owner's center plus the stored offset, then laid
                    // out against the owner.
                    float topicX = parentShape.getCenterPoint().getX() + point.x;
                    float topicY = parentShape.getCenterPoint().getY() + point.y;
                    callout.moveTo(new PointF(topicX, topicY));
                    callout.layoutAgainst(parentShape, true);
                }
            } else
            {
                int[] wh = UnitUtil.getScreenSize(document.getContext());
                // Floating topics use the screen center; on a 1080 by 1920 screen an offset of
                // (-200, 50) places the topic at (340, 1010).
                float topicX = point.x + wh[0] * 0.5f;
                float topicY = point.y + wh[1] * 0.5f;

                shape.setPosition(new PointF(topicX, topicY));

                if (shape.asMMShape() != null && shape.getType() == ID_Schema4.ID4_Floating)
                {
                    // Floating topics then take their center as position, and each mind-map shape
                    // records its center as its ideal position before geometry is rebuilt.
                    shape.asMMShape().setPosition(new PointF(shape.getCenterPoint().getX(), shape.getCenterPoint().getY()));
                }

                if (shape.asMMShape() != null) shape.asMMShape().setIdealPos(shape.getCenterPoint().toPointF());
                shape.updateGeometry();
                shape.setDirty(false);
            }
        }

    }
}
