/*
 * Keeps the document's formats in one integer-keyed map per kind (colour, fill, line, shadow,
 * character, block, list, image and page), plus a map from ids to media file paths. loadFormats
 * streams a format XML file, passes each recognised element through parseFormatInto to that kind's
 * parseAttributes, and stores the result under its IX. saveFormats writes the maps back out as
 * grouped lists. Entries added at run time by findOrAddColor, findOrAddRelation and
 * addFormatIfAbsent take ids from one static counter, which loading moves above every IX it reads
 * except page IX values.
 */
package com.melnoro.edbean.format;

import android.text.TextUtils;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FormatManager {
    /**
     * Next id to hand out. Because it is static, it is shared by every instance of this class, and
     * each constructor sets it back to 100; shown code after that only raises it.
     */
    private static int fmtMapID;
    private final SparseArray<ColorFormat> colorFormatMap = new SparseArray<>();
    private final SparseArray<FillFormat> fillFormatMap = new SparseArray<>();
    private final SparseArray<LineFormat> lineFormatMap = new SparseArray<>();
    private final SparseArray<ShadowFormat> shadowFormatMap = new SparseArray<>();
    private final SparseArray<EDCharFormat> charFormatMap = new SparseArray<>();
    private final SparseArray<EDBlockFormat> blockFormatMap = new SparseArray<>();
    private final SparseArray<EDListFormat> listFormatMap = new SparseArray<>();
    private final SparseArray<EDImageFormat> imageFormatMap = new SparseArray<>();
    private final SparseArray<EDPageFormat> pageFormatMap = new SparseArray<>();
    /**
     * Relationship ids mapped to media file paths. loadFormats builds each path from the media
     * directory plus a file name, and saveFormats turns it back into a ../media/ name.
     */
    private final SparseArray<String> relateMap = new SparseArray<>();

    public FormatManager() {
        fmtMapID = 100;
    }

    public SparseArray getBlockFormatMap() {
        return this.blockFormatMap;
    }

    public SparseArray getCharFormatMap() {
        return this.charFormatMap;
    }

    public EDColor getColor(int id) {
        return getColorFor(id, false);
    }

    /**
     * Returns a default EDColor when id has no ColorFormat. Otherwise the colour and reference
     * colour are parsed from their stored strings with ColorUtil.parseColor, and either one whose
     * string is empty falls back to the default chosen by transparentDefault. Tint and theme
     * colour id are passed through. Example: a stored colour text with an empty reference text and
     * transparentDefault false gives the parsed colour with the opaque default as its reference
     * colour.
     */
    public EDColor getColorFor(int id, boolean transparentDefault) {
        EDColor color = new EDColor();
        ColorFormat colorFormat = this.colorFormatMap.get(id);
        if (colorFormat == null) {
            return color;
        }
        // Missing colors default to opaque black unless a transparent default is requested
        int colorValue = transparentDefault ? 0 : -16777216;
        int refColorValue = transparentDefault ? 0 : -16777216;
        int themeColorId = colorFormat.getThemeColorId() != 0 ? colorFormat.getThemeColorId() : 0;
        int tint = colorFormat.getTint() != 0 ? colorFormat.getTint() : 0;
        if (!TextUtils.isEmpty(colorFormat.getColor())) {
            colorValue = ColorUtil.parseColor(colorFormat.getColor());
        }
        if (!TextUtils.isEmpty(colorFormat.getRefColor())) {
            refColorValue = ColorUtil.parseColor(colorFormat.getRefColor());
        }
        color.setAll(refColorValue, colorValue, tint, themeColorId);
        return color;
    }

    public SparseArray getFillFormatMap() {
        return this.fillFormatMap;
    }

    public int getFmtMapID() {
        return fmtMapID;
    }

    public SparseArray getImageFormatMap() {
        return this.imageFormatMap;
    }

    public SparseArray getLineFormatMap() {
        return this.lineFormatMap;
    }

    public SparseArray getListFormatMap() {
        return this.listFormatMap;
    }

    public SparseArray getPageFormatMap() {
        return this.pageFormatMap;
    }

    public SparseArray<String> getRelateMap() {
        return this.relateMap;
    }

    public SparseArray getShadowFormatMap() {
        return this.shadowFormatMap;
    }

    /**
     * Returns false without touching the maps when formatXmlPath does not exist. It also returns
     * false after a parse or I/O error, keeping whatever was read before the error in the maps.
     * Returns true on reaching the end of the document. Maps are added to and never cleared, so
     * loading twice merges both files, and a later IX replaces an earlier one of the same kind.
     */
    public boolean loadFormats(EDDocument document, String resPath, String formatXmlPath) {
        File file = new File(formatXmlPath);
        if (!file.exists()) {
            return false;
        }
        String mediaPath = document.getMediaPath();
        // Relationship targets are resolved against the document's media path, or against resPath
        // + "/media/" when the document has none.
        if (TextUtils.isEmpty(mediaPath)) {
            mediaPath = resPath + "/media/";
        }
        // Try-with-resources closes the stream on every exit, including the return true from
        // inside the loop.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(fileInputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (true) {
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    return true;
                }
                // Only start tags with a known element name are handled. Container elements such
                // as Colors or FillFmts, which saveFormats writes, and any other tag fall through
                // to parser.next().
                if (parser.getName() != null && eventType == XmlPullParser.START_TAG) {
                    int formatKind;
                    switch (parser.getName()) {
                        case "Color":
                            formatKind = 0;
                            break;
                        case "Fill":
                            formatKind = 1;
                            break;
                        case "Line":
                            formatKind = 2;
                            break;
                        case "Shadow":
                            formatKind = 3;
                            break;
                        case "Char":
                            formatKind = 4;
                            break;
                        case "Block":
                            formatKind = 5;
                            break;
                        case "List":
                            formatKind = 6;
                            break;
                        case "Image":
                            formatKind = 7;
                            break;
                        case "Page":
                            formatKind = 8;
                            break;
                        case "Relationship":
                            formatKind = 9;
                            break;
                        default:
                            formatKind = -1;
                            break;
                    }
                    switch (formatKind) {
                        case 0:
                            // parseFormatInto may move the parser, since FillFormat reads on to
                            // its own end tag. The next() at the bottom of the loop then steps
                            // past wherever it stopped.
                            parseFormatInto(parser, this.colorFormatMap, new ColorFormat());
                            break;
                        case 1:
                            parseFormatInto(parser, this.fillFormatMap, new FillFormat());
                            break;
                        case 2:
                            parseFormatInto(parser, this.lineFormatMap, new LineFormat());
                            break;
                        case 3:
                            parseFormatInto(parser, this.shadowFormatMap, new ShadowFormat());
                            break;
                        case 4:
                            parseFormatInto(parser, this.charFormatMap, new EDCharFormat());
                            break;
                        case 5:
                            parseFormatInto(parser, this.blockFormatMap, new EDBlockFormat());
                            break;
                        case 6:
                            parseFormatInto(parser, this.listFormatMap, new EDListFormat());
                            break;
                        case 7:
                            parseFormatInto(parser, this.imageFormatMap, new EDImageFormat());
                            break;
                        case 8:
                            parseFormatInto(parser, this.pageFormatMap, new EDPageFormat());
                            break;
                        case 9: {
                            String ix = "";
                            String target = "";
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String attributeName = parser.getAttributeName(i);
                                String attributeValue = parser.getAttributeValue(i);
                                if ("IX".equals(attributeName)) {
                                    ix = attributeValue;
                                } else if ("Target".equals(attributeName)) {
                                    // Only the file name after the last slash is kept. Example:
                                    // Target "../media/pic.png", with resPath "/r" and no document
                                    // media path, becomes "/r/media/pic.png".
                                    int lastIndexOf = attributeValue.lastIndexOf("/");
                                    if (lastIndexOf != -1) {
                                        attributeValue = attributeValue.substring(lastIndexOf + 1);
                                    }
                                    target = mediaPath + attributeValue;
                                }
                            }
                            // A relationship missing either IX or Target is dropped. A repeated IX
                            // replaces the earlier path, because SparseArray.append falls back to
                            // put for keys that are not larger than the last one.
                            if (!TextUtils.isEmpty(ix) && !TextUtils.isEmpty(target)) {
                                this.relateMap.append(StringUtils.parseIntSafe(ix), target);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads one format from the current start tag and files it under the IX that parseAttributes
     * returns. List formats are also given their IX, even when it is -1. An IX of -1 means no IX
     * and keeps the format out of the map. For every kind except page formats the counter moves
     * past the IX: with fmtMapID at 100, IX 150 sets it to 151, while IX 40 leaves it at 100.
     */
    public final void parseFormatInto(XmlPullParser xmlPullParser, SparseArray sparseArray, BaseFormat baseFormat) throws IOException, XmlPullParserException {
        int parseAttributes = baseFormat.parseAttributes(xmlPullParser);
        if (baseFormat instanceof EDListFormat) {
            ((EDListFormat) baseFormat).setIx(parseAttributes);
        }
        if (parseAttributes != -1) {
            sparseArray.append(parseAttributes, baseFormat);
        }
        if (!(baseFormat instanceof EDPageFormat) && fmtMapID <= parseAttributes) {
            fmtMapID = parseAttributes + 1;
        }
    }

    /**
     * Does nothing when file is null or does not already exist. Otherwise it builds a Format root
     * with one list per non-empty map, in the fixed order below, then a Relationships list, and
     * writes the tree with XmlNode.writeToFile. The method is synchronized, so two saveFormats
     * calls on the same manager run one at a time.
     */
    public synchronized void saveFormats(File file) throws IOException {
        if (file != null) {
            if (file.exists()) {
                XmlNode formatNode = XmlNode.createNode("Format");
                writeFormatList(this.colorFormatMap, formatNode, "Colors", "Color");
                writeFormatList(this.fillFormatMap, formatNode, "FillFmts", "Fill");
                writeFormatList(this.lineFormatMap, formatNode, "LineFmts", "Line");
                writeFormatList(this.shadowFormatMap, formatNode, "ShadowFmts", "Shadow");
                writeFormatList(this.charFormatMap, formatNode, "CharFmts", "Char");
                writeFormatList(this.blockFormatMap, formatNode, "BlockFmts", "Block");
                writeFormatList(this.listFormatMap, formatNode, "ListFmts", "List");
                writeFormatList(this.imageFormatMap, formatNode, "Images", "Image");
                writeFormatList(this.pageFormatMap, formatNode, "PageOption", "Page");
                if (this.relateMap.size() != 0) {
                    XmlNode relationshipsNode = XmlNode.createNode("Relationships");
                    for (int i = 0; i < this.relateMap.size(); i++) {
                        XmlNode newNode = XmlNode.newNode();
                        newNode.nodeName = "Relationship";
                        newNode.setStringAttribute("IX", String.valueOf(this.relateMap.keyAt(i)));
                        String target = this.relateMap.valueAt(i);
                        // A non-empty target is turned from a path back into a ../media/ name, the
                        // form that loadFormats reduces to a file name again. An empty target is
                        // written unchanged.
                        if (!TextUtils.isEmpty(target)) {
                            File mediaFile = new File(target);
                            // Relationships whose media file is gone are not written
                            if (!mediaFile.exists()) {
                                continue;
                            }
                            target = "../media/" + mediaFile.getName();
                        }
                        newNode.setStringAttribute("Target", target);
                        relationshipsNode.addChild(newNode);
                    }
                    formatNode.addChild(relationshipsNode);
                }
                formatNode.writeToFile(file);
                return;
            }
        }
    }

    /**
     * Skips the whole list element when the map is empty, and skips any null entry. SparseArray
     * iterates keys in ascending order, so items are written sorted by key, and each key is passed
     * as the item's IX attribute.
     */
    public final void writeFormatList(SparseArray sparseArray, XmlNode xmlNode, String listName, String itemName) {
        if (sparseArray.size() <= 0) {
            return;
        }
        XmlNode listNode = XmlNode.createNode(listName);
        for (int i = 0; i < sparseArray.size(); i++) {
            if (sparseArray.valueAt(i) != null) {
                XmlNode itemNode = XmlNode.createNode(itemName);
                ((BaseFormat) sparseArray.valueAt(i)).writeAttributes(itemNode, sparseArray.keyAt(i));
                listNode.addChild(itemNode);
            }
        }
        xmlNode.addChild(listNode);
    }

    /**
     * Builds a candidate ColorFormat from the colour's index, tint and colour text, adding the
     * reference colour text only when tint is non-zero. It returns the key of the first stored
     * colour for which isSameColor holds. Otherwise it stores the candidate under the counter and
     * advances the counter: with fmtMapID at 151, the colour gets id 151 and the counter becomes
     * 152.
     */
    public int findOrAddColor(EDColor color) {
        int objColorIdx = color.getClrIndex();
        int tint = color.getTint();
        String colorText = ColorUtil.colorToString(color.getColorValue());
        String refColorText = tint != 0 ? ColorUtil.colorToString(color.getRefColor()) : "";
        ColorFormat colorFormat = new ColorFormat(objColorIdx, tint, colorText, refColorText);
        for (int i = 0; i < this.colorFormatMap.size(); i++) {
            if (colorFormat.isSameColor(this.colorFormatMap.valueAt(i))) {
                return this.colorFormatMap.keyAt(i);
            }
        }
        this.colorFormatMap.append(fmtMapID, colorFormat);
        return fmtMapID++;
    }

    /**
     * Finds an existing relationship by exact path string equality and returns its id. Otherwise
     * it stores target under a new id from the counter, so the same file written as a differently
     * spelled path counts as a new relationship.
     */
    public int findOrAddRelation(String target) {
        int index = -1;
        for (int i = 0; i < this.relateMap.size(); i++) {
            if (this.relateMap.valueAt(i).equals(target)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            return this.relateMap.keyAt(index);
        }
        int newId = fmtMapID;
        this.relateMap.append(newId, target);
        fmtMapID++;
        return newId;
    }

    /**
     * Searches the map in key order with matchesFormat and returns the key of the first equal
     * format. In that case the stored format is kept and baseFormat is not added. Only when
     * nothing matches is baseFormat stored under a new id from the shared counter.
     */
    public int addFormatIfAbsent(SparseArray sparseArray, BaseFormat baseFormat) {
        int i = 0;
        int id = -1;
        while (true) {
            if (i >= sparseArray.size()) {
                break;
            } else if (baseFormat.matchesFormat((BaseFormat) sparseArray.valueAt(i))) {
                id = sparseArray.keyAt(i);
                break;
            } else {
                i++;
            }
        }
        if (id == -1) {
            id = fmtMapID;
            sparseArray.append(id, baseFormat);
            fmtMapID++;
        }
        return id;
    }

    /**
     * An id of -1 means deduplicate through addFormatIfAbsent. Any other id stores baseFormat
     * under that key, replacing an entry already there, and leaves the counter unchanged.
     */
    public int putFormat(SparseArray sparseArray, BaseFormat baseFormat, int id) {
        if (id == -1) {
            id = addFormatIfAbsent(sparseArray, baseFormat);
        } else {
            sparseArray.append(id, baseFormat);
        }
        return id;
    }
}
