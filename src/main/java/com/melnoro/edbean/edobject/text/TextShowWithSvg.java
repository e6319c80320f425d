/*
 * Converts shape text between the document's text model and an HTML editing surface shown in a
 * view. On the way in, loadHtmlContent cleans up an editor HTML string, parses it as XML, and
 * treats each top-level element as a paragraph; parseNode walks it recursively, and applyStyle and
 * parseColor turn inline CSS into EDCharacter fields. registerCharacter and addImageNode hand out
 * indices into sparse tables, which then replace the text block's own tables. On the way out,
 * beginTextEdit builds a nested div tree from the block's paragraphs and runs, pushes it into the
 * view and records the edited shape in public static fields; resetEditState and refresh later show
 * or hide nodes by those ids. The formatting commands go to the view's shape edit controller when
 * one exists, and otherwise run a JavaScript function in the view.
 */
package com.melnoro.edbean.edobject.text;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class TextShowWithSvg {
    /**
     * Padding in pixels around the editable div. beginTextEdit stretches the padding node this far
     * past each side of the root and offsets the editable div by the same amount minus 2, so with
     * 40 the div gets left and top of 38px.
     */
    public static final int editPaddingY = 40;
    public static final int editPaddingX = 40;
    /**
     * Id of the contenteditable div that beginTextEdit creates.
     */
    public static final String editNodeId = "edit_text_node";
    /**
     * Id of the outer edit container: beginTextEdit shows it and resetEditState hides it.
     */
    private static final String editRootId = "edit_text_root";
    /**
     * Id of the div inside the editable node that holds one div per paragraph; its XML is what
     * beginTextEdit sends to the view.
     */
    private static final String editContentNodeId = "edit_content_text_node";
    /**
     * Page color saved by beginTextEdit, used as the edit background when the shape's fill has no
     * first color.
     */
    public static String mPageColor;
    /**
     * Color that setForeColor sends when the caller passes a blank color; beginTextEdit overwrites
     * it with the default character's rgba color.
     */
    public static String eForeColor = "rbga(48,48,48,1)";
    /**
     * Fallback for setBackgroundColor when the color is blank; beginTextEdit overwrites it with
     * the default character's background rgba.
     */
    public static String eBgColor = "rgba(0,0,0,0)";
    /**
     * Id of the shape whose text is open for editing, set by beginTextEdit from the text's parent.
     */
    public static int preEditShapeId;
    public static PointF insertFloatTopicPos;
    public static boolean isInputText;
    /**
     * Text size truncated to int when an edit starts, e.g. a width of 120.7 becomes 120.
     */
    public static int editWidth;
    public static int editHeight;
    /**
     * Id of the shape's own text node, hidden while editing. It is empty when no edit is open, and
     * then refresh does nothing.
     */
    public static String preEditShapeTextNodeId = "";
    public static float rangeToScreenX;
    public static float rangeToScreenY;
    public static boolean hasChangeEdit;
    public static String eMedia = "";
    /**
     * Text bounds in page coordinates for the current edit. beginTextEdit overwrites this one
     * shared instance in place.
     */
    public final static RectF edtTextRect = new RectF();

    /**
     * Rebuilds edText's paragraph, character and image tables from editor HTML. It returns without
     * touching the block when there is no root element or no active document, or when shapeId is
     * not an item with a shape on the active page. Parser and I/O errors are printed and also
     * leave the block unchanged.
     */
    public static void loadHtmlContent(int shapeId, EDText edText, String htmlText) {
        int[] indentAndImage;

        // Reset for every load, whether or not parsing succeeds.
        hasChangeEdit = false;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the platform parser does not support this feature
        }
        try {
            String htmlName = new String(htmlText.getBytes(StandardCharsets.UTF_8));
            // A plain XML parser rejects the undeclared nbsp entity and an unclosed br tag, so
            // both are rewritten before parsing; for example "a<br>b" becomes "a<br/>b".
            htmlName = htmlName.replaceAll("&nbsp;", " ");
            htmlName = htmlName.replaceAll("<br>", "<br/>");
            htmlName = htmlName.replaceAll("&#65279;", "");
            // Text that comes before the first tag is moved inside the last span open tag, so that
            // it can end up in a parsed text node.
            htmlName = normalizeSpanText(htmlName);

            DocumentBuilder builder = factory.newDocumentBuilder();
            // The whole string must be one well-formed XML element, because its document element
            // is treated as the container of the paragraphs.
            Document document = builder.parse(new ByteArrayInputStream(htmlName.getBytes()));
            // Size and style are read once from the block's default character and applied to every
            // paragraph's base character below.
            float size = edText.getTextBlock().getTextFormat().getDefaultChar().getFontSize();
            int style = edText.getTextBlock().getTextFormat().getDefaultChar().getStyle();
            Node root = document.getDocumentElement();
            EDDocument edDocument = DocManager.getActiveDocument();
            if (root == null || edDocument == null) {
                return;
            }
            EDPage page = edDocument.getDocAider().getActivePage();
            // The shape is looked up on the active page, not taken from edText, and is used only
            // to pick the theme text style.
            EDObject object = page.getItem(shapeId);
            if (object == null || object.asShape() == null) {
                return;
            }
            EDShape shape = object.asShape();

            // The new tables are filled first and installed into the block only after every
            // top-level child has been processed.
            SparseArray<EDParagraph> paragraphSparseArray = new SparseArray<>();
            SparseArray<EDCharacter> characterSparseArray = new SparseArray<>();
            SparseArray<EDImageData> imageSparseArray = new SparseArray<>();
            Vector<EDPP> edpps = new Vector<>();
            // Slot 0 is the next character index to hand out, starting at 1. Slot 1 receives the
            // resource index of the last image added.
            indentAndImage = new int[]{1, 1};

            NodeList childNodes = root.getChildNodes();
            if (childNodes == null) {
                return;
            }
            // Next paragraph index to assign, starting at 1 and counting separately from the
            // character indices.
            int deffCount = 1;

            for (int i = 0; i < childNodes.getLength(); i++) {
                // The cast requires each direct child of the root to be an element.
                Element node = (Element) childNodes.item(i);
                if (node == null) {
                    continue;
                }
                EDPP edpp = new EDPP();
                // Added before parseNode runs, so that its lastElement() lookup targets this
                // paragraph.
                edpps.add(edpp);
                EDParagraph paragraph = new EDParagraph();

                // Only text-align is read from the paragraph element. Values are not trimmed, so
                // "text-align:center" gives AlignCenter, while "text-align: center" carries "
                // center" and falls through to AlignLeft.
                String style1 = node.getAttribute("style");
                if (!isBlankText(style1)) {
                    String[] styles = style1.split("[;]");
                    for (String s : styles) {
                        String[] pair = s.split("[:]");
                        // Pieces without a colon, such as the empty piece after a trailing
                        // semicolon, are skipped.
                        if (pair.length <= 1) {
                            continue;
                        }
                        String key = pair[0];
                        String value = pair[1];
                        if ("text-align".equals(key)) {
                            if ("center".equals(value)) {
                                paragraph.setTextAlign(EDParagraph.AlignCenter);
                            } else if ("right".equals(value)) {
                                paragraph.setTextAlign(EDParagraph.AlignRight);
                            } else if ("justify".equals(value)) {
                                paragraph.setTextAlign(EDParagraph.AlignJustify);
                            } else {
                                paragraph.setTextAlign(EDParagraph.AlignLeft);
                            }
                        }
                    }
                }

                // The default paragraph's index is reused, and the paragraph is not stored in the
                // table.
                if (edText.getTextBlock().getTextFormat().getDefaultParagraph().equalsFormat(paragraph)) { //段落跟默认的完全相同
                    edpp.setParaSpacing(edText.getTextBlock().getTextFormat().getDefaultParagraph().getIndex());
                } else if (paragraphSparseArray.size() == 0) {
                    paragraph.setIndex(deffCount++);
                    edpp.setParaSpacing(paragraph.getIndex());
                    paragraphSparseArray.put(paragraph.getIndex(), paragraph);
                } else {
                    // Stored paragraphs are scanned in order. A format match sets its index; when
                    // the last entry is reached and does not match, the paragraph is stored under
                    // the next deffCount value.
                    for (int j = 0; j < paragraphSparseArray.size(); j++) {
                        if (paragraphSparseArray.valueAt(j).equalsFormat(paragraph)) {
                            edpp.setParaSpacing(paragraphSparseArray.valueAt(j).getIndex());
                        } else if (j == paragraphSparseArray.size() - 1) {
                            paragraph.setIndex(deffCount++);
                            edpp.setParaSpacing(paragraph.getIndex());
                            paragraphSparseArray.put(paragraph.getIndex(), paragraph);
                        }
                    }
                }

                // A per-paragraph clone, so that runs can be styled without changing the format's
                // own default character.
                EDCharacter defaultChar = edText.getTextFormat().getDefaultChar().clone();
                defaultChar.setFontSize(size);
                defaultChar.setStyle(style);

                // A fresh format is filled with the page theme's text style for this shape's type,
                // level depth and rainbow level index. parseNode compares parsed styles against
                // its default character to decide which mask bits to add.
                EDTextFormat edTextFormat = new EDTextFormat();
                page.getTheme().applyTextStyle(edDocument.getThemeManager(), edTextFormat, shape.getType(),
                        shape.getLevelDepth(), shape.getLevelIndex(page.getTheme().getRainbow()), true);
                parseNode(edText.getTextBlock(), edpps, characterSparseArray, imageSparseArray, indentAndImage, node, defaultChar, edTextFormat);
            }

            // These calls replace the block's previous tables and paragraph list as a whole.
            edText.getTextBlock().setParagraphs(paragraphSparseArray);
            edText.getTextBlock().setCharacters(characterSparseArray);
            edText.getTextBlock().setImages(imageSparseArray);
            edText.getTextBlock().setEdpps(edpps);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param indentAndImage 长度为2的数值，0 = indent 1 = imageIndex
     */
    public static void registerCharacter(TextBlock block, SparseArray<EDCharacter> characterSparseArray, int[] indentAndImage, EDCharacter defaultChar, EDPP.EDTP edtp) {
        // Gives the run a character index. A character that looks the same as the block's default
        // reuses the default's index without being stored; the first other character takes slot 0
        // of indentAndImage, and slot 0 then advances, e.g. from 1 to 2.
        if (block.getTextFormat().getDefaultChar().isSameAppearance(defaultChar)) {
            edtp.setIndent(block.getTextFormat().getDefaultChar().getIndex());
        } else if (characterSparseArray.size() == 0) {
            // The post-increment keeps slot 0 at the next free index, which the following
            // registration uses.
            defaultChar.setIndex(indentAndImage[0]++);
            edtp.setIndent(defaultChar.getIndex());
            characterSparseArray.put(defaultChar.getIndex(), defaultChar);
        } else {
            // As with paragraphs: a stored entry with the same appearance lends its index, and
            // reaching the last entry without a match there stores this character under a new
            // index.
            for (int j = 0; j < characterSparseArray.size(); j++) {
                if (characterSparseArray.valueAt(j).isSameAppearance(defaultChar)) {
                    edtp.setIndent(characterSparseArray.valueAt(j).getIndex());
                } else if (j == characterSparseArray.size() - 1) {
                    defaultChar.setIndex(indentAndImage[0]++);
                    edtp.setIndent(defaultChar.getIndex());
                    characterSparseArray.put(defaultChar.getIndex(), defaultChar);
                }
            }
        }
    }


    /**
     * @param characterStyle 当前节点应当使用的样式
     */
    public static void parseNode(TextBlock block, Vector<EDPP> edpps, SparseArray<EDCharacter> characters,
                                 SparseArray<EDImageData> imageSparseArray, int[] indentAndImage,
                                 Node node, EDCharacter characterStyle, EDTextFormat textFormat) {
        if (node == null) {
            return;
        }
        // Runs go to the last paragraph in the list. With an empty list they go to a new EDPP that
        // this call does not add to the list.
        EDPP parentPP;
        if (edpps.size() > 0) {
            parentPP = edpps.lastElement();
        } else {
            parentPP = new EDPP();
        }
        // The clone keeps style changes inside this node and its children; siblings start again
        // from the caller's style.
        EDCharacter clonedCharacter = characterStyle.clone();

        String nodeName = node.getNodeName();
        // This is the block's own format, so every addMask call below marks the block format
        // directly.
        EDTextFormat tempTextFormat = block.getTextFormat();

        switch (nodeName) {
            // A br adds no run. New paragraphs come from separate top-level elements or from
            // newlines inside text.
            case "br":
                return;
            // An image adds one image run, and any children of the img are not visited.
            case "img":
                addImageNode(node, parentPP, imageSparseArray, indentAndImage);
                return;
            // A span only contributes its inline style.
            case "span":
                applyStyle(tempTextFormat, node, clonedCharacter, textFormat);
                break;
            case "i":
                applyStyle(tempTextFormat, node, clonedCharacter, textFormat);
                clonedCharacter.setBold(true);
                if (!textFormat.getDefaultChar().isBold()) {
                    tempTextFormat.addMask(128);
                }
                break;
            case "b":
                applyStyle(tempTextFormat, node, clonedCharacter, textFormat);
                clonedCharacter.setItalic(true);
                if (!textFormat.getDefaultChar().isItalic()) {
                    tempTextFormat.addMask(64);
                }
                break;
            case "u":
                applyStyle(tempTextFormat, node, clonedCharacter, textFormat);
                clonedCharacter.setUnderline(true);
                if (!textFormat.getDefaultChar().isUnderline()) {
                    tempTextFormat.addMask(256);
                }
                break;
            case "strike":
                applyStyle(tempTextFormat, node, clonedCharacter, textFormat);
                clonedCharacter.setStrikeOut(true);
                if (!textFormat.getDefaultChar().isStrikeOut()) {
                    tempTextFormat.addMask(512);
                }
                break;
            case "font":
                applyStyle(tempTextFormat, node, clonedCharacter, textFormat);
                // The color attribute goes through parseColor with key "color": a value containing
                // '#' passes through with spaces removed, and an rgb(...) value is converted by
                // ColorUtil.
                String color = ((Element) node).getAttribute("color");
                color = parseColor("color", color);
                if (!isBlankText(color)) {
                    clonedCharacter.setForeColor(color);
                    // The mask bit is added only when the string differs from the theme format's
                    // default foreground. The comparison is exact, so "#FF0000" and "#ff0000"
                    // count as different.
                    if (!TextUtils.isEmpty(clonedCharacter.getForeColor()) && !textFormat.getDefaultChar().getForeColor().equals(color)) {
                        tempTextFormat.addMask(1024);
                    }
                }
                break;
        }

        if (node instanceof Text) {
            String text = ((Text) node).getWholeText();
            if (!isBlankText(text)) {
                EDPP.EDTP edtp = parentPP.addTextRun();
                edtp.setText(text);
                registerCharacter(block, characters, indentAndImage, clonedCharacter, edtp);
            }
        }
        NodeList childNodes = node.getChildNodes();
        if (childNodes == null) {
            return;
        }

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            if (childNode instanceof Text) {
                String text = ((Text) childNode).getWholeText();
                // Blank text, meaning empty or a lone U+200B character, adds no run.
                if (!isBlankText(text)) {
                    if (text.contains("\n")) {
                        // The limit of -1 keeps trailing empty pieces, so "a\nb\n" gives "a", "b"
                        // and "". That makes three runs: "a" stays in the current paragraph, and
                        // each newline opens a copy of the current paragraph that later runs and
                        // later children go into.
                        String[] texts = text.split("\n", -1);
                        for (int j = 0; j < texts.length; j++) {
                            String text1 = texts[j];
                            EDPP.EDTP edtp = parentPP.addTextRun();
                            edtp.setText(text1);
                            registerCharacter(block, characters, indentAndImage, clonedCharacter, edtp);
                            if (j < texts.length - 1) {
                                EDPP edpp = new EDPP();
                                // The new paragraph copies settings from the current one and is
                                // appended to the list, so a recursive call's lastElement() also
                                // finds it.
                                edpp.copyFrom(parentPP, false);
                                edpps.add(edpp);
                                parentPP = edpp;
                            }
                        }

                    } else {
                        EDPP.EDTP edtp = parentPP.addTextRun();
                        edtp.setText(text);
                        registerCharacter(block, characters, indentAndImage, clonedCharacter, edtp);
                    }
                }
            } else if (childNode instanceof EntityReference) {
                // Only an nbsp entity reference becomes a run, holding a single space; other
                // entity references add nothing.
                if ("nbsp".equals(((EntityReference) childNode).getNodeName())) {
                    EDPP.EDTP edtp = parentPP.addTextRun();
                    edtp.setText(" ");
                    registerCharacter(block, characters, indentAndImage, clonedCharacter, edtp);
                }
            } else {
                // Each child gets its own copy of this node's style, so a nested tag inherits it
                // but cannot change what later siblings see.
                EDCharacter childCharacter = clonedCharacter.clone();
                parseNode(block, edpps, characters, imageSparseArray, indentAndImage, childNode, childCharacter, textFormat);
            }
        }
    }

    /**
     * Reads the node's style attribute into characterStyle, which is changed in place and
     * returned, and adds mask bits to tempTextFormat for properties that differ from textFormat's
     * default character. A node with no attribute map gets back a new blank EDCharacter and leaves
     * characterStyle unchanged.
     */
    public static EDCharacter applyStyle(EDTextFormat tempTextFormat, Node node, EDCharacter characterStyle, EDTextFormat textFormat) {
        NamedNodeMap attributes = node.getAttributes();
        if (attributes == null) {
            return new EDCharacter();
        }
        Node style = attributes.getNamedItem("style");
        EDCharacter character = characterStyle != null ? characterStyle : new EDCharacter();
        if (style == null) {
            return character;
        }
        String nodeValue = style.getNodeValue();
        if (isBlankText(nodeValue)) {
            return character;
        }
        // Spaces are removed before splitting, so "font-size: 14px; color: red" yields the pairs
        // font-size/14px and color/red.
        String[] styles = nodeValue.replaceAll(" ", "").split("[;]");
        if (styles.length <= 0) {
            return character;
        }
        EDCharacter defaultChar = textFormat.getDefaultChar();
        for (String s : styles) {
            String[] pair = s.split("[:]");
            if (pair.length <= 1) {
                continue;
            }
            String key = pair[0];
            String value = pair[1];
            float floatValue;
            switch (key) {
                case "font-family":
                    if (!isBlankText(value)) {
                        character.setFontFamily(value);
                    }
                    break;
                case "background-color":
                case "background":
                case "color":
                    // For the background keys, an rgba value with alpha 0 comes back as "", and
                    // nothing is applied.
                    String value1 = parseColor(key, value);
                    if (!isBlankText(value1)) {
                        if ("color".equals(key)) {
                            String forColor = defaultChar.getForeColor();
                            // Nine-character values lose the two hex digits after '#' on both
                            // sides before the comparison, e.g. "#FF112233" becomes "#112233".
                            // Those digits therefore never count as a difference, and the stored
                            // color has seven characters.
                            if (forColor.length() == 9) {
                                forColor = "#" + forColor.substring(3);
                            }
                            if (value1.length() == 9) {
                                value1 = "#" + value1.substring(3);
                            }
                            if (!forColor.equals(value1)) {
                                tempTextFormat.addMask(1024);
                            }

                            character.setForeColor(value1);
                        } else {
                            String forColor = defaultChar.getBkColor();
                            // Background works the other way round: "#112233" becomes "#FF112233",
                            // so both sides are compared, and the value is stored, in
                            // nine-character form.
                            if (forColor.length() == 7) {
                                forColor = "#FF" + forColor.substring(1);
                            }
                            if (value1.length() == 7) {
                                value1 = "#FF" + value1.substring(1);
                            }
                            // An empty default background never adds the mask bit.
                            if (!TextUtils.isEmpty(forColor) && !forColor.equals(value1)) {
                                tempTextFormat.addMask(2048);
                            }
                            character.setBkColor(value1);
                        }
                    }
                    break;
                case "text-decoration":
                case "text-decoration-line":
                    if (!isBlankText(value)) {
                        // Spaces were already removed, so "underline line-through" arrives as
                        // "underlineline-through", and both checks match it.
                        if (value.contains("underline")) {
                            if (!defaultChar.isUnderline()) {
                                tempTextFormat.addMask(256);
                            }
                            character.setUnderline(true);
                        }
                    }
                    if (!isBlankText(value)) {
                        if (value.contains("line-through")) {
                            if (!defaultChar.isStrikeOut()) {
                                tempTextFormat.addMask(512);
                            }
                            character.setStrikeOut(true);
                        }
                    }
                    break;
                case "font-style":
                    if ("italic".equals(value)) {
                        if (!defaultChar.isBold()) {
                            tempTextFormat.addMask(128);
                        }
                        character.setBold(true);
                    }
                    break;
                case "font-weight":
                    if ("bold".equals(value) || StringUtils.parseIntSafe(value) >= 700) {
                        if (!defaultChar.isItalic()) {
                            tempTextFormat.addMask(64);
                        }
                        character.setItalic(true);
                    } else if ("normal".equals(value)) {
                        character.setItalic(false);
                    }
                    break;
                case "font-size":
                    // The px suffix is stripped, so "14px" parses to 14.0. A result that is not
                    // above zero is ignored.
                    floatValue = StringUtils.parseFloatSafe(value.replace("px", ""));
                    if (floatValue > 0) {
                        if (defaultChar.getFontSize() != floatValue) {
                            tempTextFormat.addMask(16);
                        }
                        character.setFontSize(floatValue);
                    }
                    break;
            }
        }

        return character;
    }

    /**
     * Returns a color string or "". A value containing '#' is returned with spaces removed; an rgb
     * or rgba function is converted through Color.rgb and ColorUtil; anything else, such as a
     * color name, or a key other than the three CSS keys, gives "".
     */
    public static String parseColor(String key, String value) {
        if (isBlankText(value)) {
            return "";
        }
        value = value.replaceAll(" ", "");
        if (value.contains("#")) {
            return value;
        }
        int start = value.indexOf("(");
        int last = value.lastIndexOf(")");
        // start > 0 requires a name before the parenthesis. For "rgba(10,20,30,0.5)", start is 4,
        // the inner text splits into four parts, and a is "0.5".
        if (start < last && start > 0) {
            String rgbValue = value.substring(start + 1, last);
            if (isBlankText(rgbValue)) {
                return "";
            }
            String[] rgbArray = rgbValue.split("[,]");
            if (rgbArray.length < 3) {
                return "";
            }
            String r = rgbArray[0];
            String g = rgbArray[1];
            String b = rgbArray[2];
            String a = "1";
            if (rgbArray.length == 4) {
                a = rgbArray[3];
            }

            // Alpha is not part of the result, because Color.rgb packs the three components as an
            // opaque color.
            int color = Color.rgb(StringUtils.parseIntSafe(r), StringUtils.parseIntSafe(g), StringUtils.parseIntSafe(b));
            if ("color".equals(key)) {
                return ColorUtil.toHexRgbOrWhite(color);
            } else if (("background".equals(key) || "background-color".equals(key)) && StringUtils.parseFloatSafe(a) != 0) {
                return ColorUtil.toHexRgbOrWhite(color);
            }
        }
        return "";
    }

    /**
     * Always adds an image run marked mx. The run gets an mx value and a table entry only when
     * there is an active document and src names an existing local file.
     */
    public static void addImageNode(Node node, EDPP parentPP, SparseArray<EDImageData> imageSparseArray, int[] indentAndImage) {
        EDPP.EDTP edtp = parentPP.addTextRun();
        EDImageData data = new EDImageData();
        Element element = (Element) node;
        data.width = StringUtils.parseFloatSafe(element.getAttribute("width"));
        data.height = StringUtils.parseFloatSafe(element.getAttribute("height"));
        data.path = element.getAttribute("src");
        edtp.setMx(true);
        EDDocument document = DocManager.getActiveDocument();
        if (document != null) {
            File file = new File(data.path);
            if (file.exists()) {
                // The returned resource index is used as the run's mx value, as the image key and
                // in the name, e.g. 3 gives "rId3".
                int value = document.addMediaResource(file.getName());
                edtp.setMxValue(value);
                data.ix = value;
                data.name = "rId" + value;
                imageSparseArray.put(value, data);
                // The latest image index replaces any earlier one in slot 1.
                indentAndImage[1] = value;
            }
        }
    }

    /**
     * Like the other formatting commands, this uses the view's shape edit controller when one
     * exists; otherwise it runs a page script with a callback that discards the result.
     */
    public static void applyBold(IEDView v) {
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().redo();
        }else{
            v.evaluateJavascript("javascript:boldText()", new NoOpValueCallback());
        }
    }

    public static void applyUnderline(IEDView v) {
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().deleteSelection();
        }else{
            v.evaluateJavascript("javascript:underlineText()", new NoOpValueCallback());
        }
    }

    public static void applyItalic(IEDView v) {
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().pasteText();
        }else{
            v.evaluateJavascript("javascript:italicText()", new NoOpValueCallback());
        }
    }

    public static void applyStrikeOut(IEDView v) {
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().commitEdit();
        }else{
            v.evaluateJavascript("javascript:strikeThroughText()", new NoOpValueCallback());
        }
    }

    public static void applySubScript(IEDView v) {
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().stopEditing();
        }else{
            v.evaluateJavascript("javascript:subScriptText()", new NoOpValueCallback());
        }
    }

    public static void applySuperScript(IEDView v) {
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().confirmEdit();
        }else{
            v.evaluateJavascript("javascript:superScriptText()", new NoOpValueCallback());
        }
    }

    /**
     * alpha reaches only the controller branch; the script branch sends the color alone, escaped
     * into a single-quoted argument.
     */
    public static void setForeColor(IEDView v, String color, int alpha) {
        if (isBlankText(color)) {
            color = eForeColor;
        }
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().setEditMode(alpha);
        }else{
            v.evaluateJavascript("javascript:foreColorText('" + escapeJsString(color) + "')", new NoOpValueCallback());
        }
    }

    public static void setBackgroundColor(IEDView v, String color, int alpha) {
        if (isBlankText(color)) {
            color = eBgColor;
        }
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().setTextStyle(alpha);
        }else{
            v.evaluateJavascript("javascript:bgColorText('" + escapeJsString(color) + "')", new NoOpValueCallback());
        }
    }

    public static void increaseTextSize(IEDView view) {
        changeTextSize(view, 1);
    }

    public static void decreaseTextSize(IEDView view) {
        changeTextSize(view, -1);
    }

    public static void changeTextSize(IEDView view, int value) {
        if(view.getEDShapeEditController()!=null){
            view.getEDShapeEditController().setCursorIndex(value);
        }else{
            // The step goes to the script as a quoted string, e.g. addTextSize('-1').
            view.evaluateJavascript("javascript:addTextSize('" + value + "')", new NoOpValueCallback());
        }
    }

    public static void revertFormat(IEDView v) {
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().reset();
        }else{
            v.evaluateJavascript("javascript:revertFormat()", new NoOpValueCallback());
        }
    }

    public static void saveEditContent(IEDView v) {
        if (v.getEDShapeEditController() != null) {
            if (v.getPageListener() != null) {
                // the host's page listener saves the text as finishEditing does: the edit ends, then the host hears it
                v.getEDShapeEditController().applyStyledText(false, null);
                v.getPageListener().onEditFinished();
            } else {
                // Without a page listener the text is applied the same way, but nothing is
                // notified.
                v.getEDShapeEditController().applyStyledText(false,null);
            }
        } else {
            v.evaluateJavascript("javascript:saveEditText()", new NoOpValueCallback());
        }
    }

    public static void selectAllContent(IEDView v) {
        // Runs the script even when a controller is present.
        v.evaluateJavascript("javascript:selectAllEditContent()", new NoOpValueCallback());
    }

    public static void inputText(IEDView v, CharSequence text, boolean clearEmpty) {
        if(v.getEDShapeEditController()!=null){
            v.getEDShapeEditController().insertText(text);
        }else{
            // clearEmpty is formatted without quotes, so the script gets a boolean literal; text
            // "it's" with true becomes inputText('it\'s', true).
            v.evaluateJavascript(String.format("javascript:inputText('%s', %s)", escapeJsString(text), clearEmpty), new NoOpValueCallback());
        }
    }

    /**
     * Escapes the characters that would end or break a single- or double-quoted JavaScript string.
     * U+2028 and U+2029 are escaped because older JavaScript treats them as line terminators
     * inside string literals. For example a'b plus a newline becomes a\'b\n, and null gives "".
     */
    private static String escapeJsString(CharSequence value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void cancelBlur(IEDView v) {
        v.evaluateJavascript("javascript:cancelBlur()", new NoOpValueCallback());
    }

    public static String stripHtmlTags(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        int offset = 0;
        Pattern pattern = Pattern.compile("<.*?>");
        Matcher matcher = pattern.matcher(html);
        StringBuilder webView = new StringBuilder(html);
        // Match positions refer to the original string, so offset subtracts what has already been
        // deleted. For "<b>hi</b>", deleting 0..3 sets offset to 3, and the match 5..9 then
        // deletes 2..6, leaving "hi".
        while (matcher.find()) {
            webView.delete(matcher.start() - offset, matcher.end() - offset);
            offset += matcher.end() - matcher.start();
        }
        return webView.toString();
    }

    /**
     * Opens an edit for item: it hides the shape's own text, shows the edit root, builds root,
     * padding, editable and content divs with one div per paragraph, stores the session in the
     * static fields, sends the content to the view and marks the view as editing. pageColor is
     * stored even when item is null.
     */
    public static void beginTextEdit(IEDView v, EDItem item, String pageColor) {
        mPageColor = pageColor;
        if (item == null) {
            return;
        }
        EDText text = item.getOrCreateText();
        if (text == null) {
            return;
        }
        SvgNode.hideNode2(v, text.getTextAllAreaId());
        SvgNode.showNode2(v, editRootId);

        // For a vertical fish layout the shape's text background is hidden as well.
        if (item.asMMShape() != null && EDConst.isVerticalFishLayout(item.asMMShape().getLayoutMode())) {
            SvgNode.hideTextBackground2(v, String.valueOf(item.getId()));
        }

        preEditShapeId = text.parent.getId();
        preEditShapeTextNodeId = text.getTextAllAreaId();
        eForeColor = text.getTextBlock().getTextFormat().getDefaultChar().getForeColorRgba();
        eBgColor = text.getTextBlock().getTextFormat().getDefaultChar().getBkColorRgba();

        editWidth = (int) text.getWidth();
        editHeight = (int) text.getHeight();

        SvgNode editRoot = SvgNode.createContainerNode("div");
        editRoot.putIdAttr("id", editRootId);
        StringBuilder styleBuilder = new StringBuilder();

        SvgNode paddingNode = SvgNode.createContainerNode("div");
        editRoot.appendChild(paddingNode);
        paddingNode.putIdAttr("id", "paddingNode");
        StringBuilder styleBuilderPadding = new StringBuilder();

        SvgNode editNode = SvgNode.createContainerNode("div");
        editNode.putIdAttr("id", editNodeId);
        editNode.putAttr("contenteditable", "true");
        paddingNode.appendChild(editNode);

        StringBuilder styleBuilderEdit = new StringBuilder();

        // pre-wrap keeps the spaces and newlines in the runs visible while editing.
        styleBuilderEdit.append("white-space:pre-wrap; outline:none; display:block; word-break:break-word; border-radius:2px; padding:2px;");

        styleBuilderEdit.append("max-width:");
        styleBuilderEdit.append(text.getEffectiveWrapWidth());
        styleBuilderEdit.append("px;");

        styleBuilderEdit.append("min-width:");
        // A float is appended, so a width of 100 gives "min-width:104.0px;".
        styleBuilderEdit.append(text.getWidth() + 4f);
        styleBuilderEdit.append("px;");

        styleBuilderEdit.append("max-height:");
        styleBuilderEdit.append(500);
        styleBuilderEdit.append("px;");

        styleBuilderEdit.append("min-height:");
        styleBuilderEdit.append(text.getHeight());
        styleBuilderEdit.append("px;");

        EDCharacter defaultChar = text.getTextBlock().getTextFormat().getDefaultChar();
        styleBuilderEdit.append("font-family:");
        styleBuilderEdit.append(defaultChar.getFontFamily());
        styleBuilderEdit.append(";");
        boolean italic = defaultChar.isItalic();
        boolean bold = defaultChar.isBold();
        if (italic && bold) {
            styleBuilderEdit.append("font-style:italic;");
            styleBuilderEdit.append("font-weight:bold;");
        } else if (bold) {
            styleBuilderEdit.append("font-style:italic;");
        } else if (italic) {
            styleBuilderEdit.append("font-weight:bold;");
        } else {
            styleBuilderEdit.append("font-weight:normal;");
        }


        styleBuilderEdit.append("left:");
        styleBuilderEdit.append(0 + editPaddingX - 2);
        styleBuilderEdit.append("px;");
        styleBuilderEdit.append("top:");
        styleBuilderEdit.append(0 + editPaddingY - 2);
        styleBuilderEdit.append("px;");

        styleBuilderEdit.append("font-size:");
        styleBuilderEdit.append(text.getTextBlock().getTextFormat().getDefaultChar().getFontSize());
        styleBuilderEdit.append("px;");

        styleBuilderEdit.append("color:");
        styleBuilderEdit.append(text.getTextBlock().getTextFormat().getDefaultChar().getForeColorRgba());
        styleBuilderEdit.append(";");

        // A background is set only when the parent has a fill. Its first color is used, or the
        // page color when there is none, and white when that is empty.
        if (text.getParent() != null && text.getParent().getFill() != null) {
            String fillColor;
            if (text.getParent().getFill().getFirstColor() != null) {
                fillColor = text.getParent().getFill().getFirstColor().toShortHex();
            } else {
                fillColor = mPageColor;
            }

            if (TextUtils.isEmpty(fillColor)) {
                fillColor = "rgb(255,255,255)";
            }

            styleBuilderEdit.append("background-color:");
            styleBuilderEdit.append(fillColor);
            styleBuilderEdit.append(";");
        }


        SvgNode traceNode = SvgNode.createContainerNode("div");
        editNode.appendChild(traceNode);
        traceNode.putIdAttr("id", editContentNodeId);

        PointF origin = text.getTopLeft();
        // For example, origin (10,20) with size 100x30 gives the rectangle (10,20,110,50).
        edtTextRect.set(origin.x, origin.y, origin.x + text.getWidth(), origin.y + text.getHeight());

        styleBuilder.append("left:");
        // The root sits 2px left of the text's origin, at the same top.
        styleBuilder.append(origin.x - 2);
        styleBuilder.append("px;");
        styleBuilder.append("top:");
        styleBuilder.append(origin.y);
        styleBuilder.append("px;");
        styleBuilderEdit.append("position:absolute;");
        editNode.putAttr("style", styleBuilderEdit.toString());
        // Negative offsets make the padding node reach editPaddingX or editPaddingY beyond every
        // side of the root; the editable div's left and top, set to the padding minus 2, move it
        // back inside.
        styleBuilderPadding.append("position:absolute;");
        styleBuilderPadding.append("left:-");
        styleBuilderPadding.append(editPaddingX);
        styleBuilderPadding.append("px;");
        styleBuilderPadding.append("top:-");
        styleBuilderPadding.append(editPaddingY);
        styleBuilderPadding.append("px;");
        styleBuilderPadding.append("right:-");
        styleBuilderPadding.append(editPaddingX);
        styleBuilderPadding.append("px;");
        styleBuilderPadding.append("bottom:-");
        styleBuilderPadding.append(editPaddingY);
        styleBuilderPadding.append("px;");
        paddingNode.putAttr("style", styleBuilderPadding.toString());

        // Equal min and max widths fix the root to the text's wrap width.
        styleBuilder.append("max-width:");
        styleBuilder.append(text.getEffectiveWrapWidth());
        styleBuilder.append("px;");
        styleBuilder.append("min-width:");
        styleBuilder.append(text.getEffectiveWrapWidth());
        styleBuilder.append("px;");
        styleBuilder.append("position:absolute;");
        editRoot.putAttr("style", styleBuilder.toString());

        boolean noText = false;
        String plainText = text.getTextBlock().getPlainText();

        // Empty content still gets one paragraph div containing a br, styled from the paragraph
        // stored under key 0.
        if (isBlankText(plainText) || "&#65279;".equals(plainText)) {
            SvgNode div = SvgNode.createContainerNode("div");
            traceNode.appendChild(div);
            // Shared counters give each div, span and image the next value as its id.
            div.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_DivId++));
            div.putAttr("style", ShowWithSvg.paragraphAlignStyle(text.textBlock.getParagraphs().get(0)));
            SvgNode br = SvgNode.createContainerNode("br");
            div.appendChild(br);
        } else {
            for (EDPP edpp : text.textBlock.getParagraphList()) {
                EDParagraph paragraph = null;
                // A paraSpacing key missing from the table falls back to the format's default
                // paragraph. This covers paragraphs that loadHtmlContent matched to the default,
                // which it never stores.
                if (text.textBlock.getParagraphs().indexOfKey(edpp.getParaSpacing()) >= 0) {
                    paragraph = text.textBlock.getParagraphs().get(edpp.getParaSpacing()).clone();
                }
                if (paragraph == null) {
                    paragraph = text.getTextFormat().getDefaultParagraph();
                }

                SvgNode div = SvgNode.createContainerNode("div");
                traceNode.appendChild(div);
                div.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_DivId++));
                String s = ShowWithSvg.paragraphAlignStyle(paragraph);
                div.putAttr("style", s);
                // A paragraph with no runs, or with blank text, renders as a div holding a br,
                // which keeps the empty line.
                if (edpp.getTextRuns().size() > 0 && !isBlankText(edpp.getText())) {
                    for (EDPP.EDTP edtp : edpp.getTextRuns()) {
                        EDCharacter character = null;
                        // As with paragraphs, an indent missing from the character table falls
                        // back to the default character.
                        if (text.textBlock.getCharacters().indexOfKey(edtp.getIndent()) >= 0) {
                            character = text.textBlock.getCharacters().get(edtp.getIndent()).clone();
                        }
                        if (character == null) {
                            character = text.getTextFormat().getDefaultChar();
                        }
                        if (edtp.isMx()) {
                            EDImageData data = null;
                            // An image run whose mx value has no table entry renders nothing.
                            if (text.textBlock.getImages().indexOfKey(edtp.getMxValue()) >= 0) {
                                data = text.textBlock.getImages().get(edtp.getMxValue());
                            }

                            if (data != null) {
                                SvgNode svgNode1 = SvgNode.createNode2("img");

                                if (text.parent.isTempTransparent()) {
                                    svgNode1.putAttr("opacity", "0.3");
                                }

                                // The id is the image counter with START_TEXT_IMAGE appended after
                                // it.
                                svgNode1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++) + ShowWithSvg.START_TEXT_IMAGE);
                                svgNode1.putAttr("width", String.valueOf(data.width));
                                svgNode1.putAttr("height", String.valueOf(data.height));
                                svgNode1.putAttr("src", data.resolvePath(item.getHostPage().getDocument2()));
                                div.appendChild(svgNode1);
                            }
                        } else {
                            SvgNode span = SvgNode.createNode2("span");
                            span.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_SpanId++));
                            div.appendChild(span);
                            span.setText(edtp.getTextValue());
                            // The style attribute is set only when buildCssStyle produces
                            // something.
                            String style = ShowWithSvg.buildCssStyle(character);
                            if (!style.isEmpty()) {
                                span.putAttr("style", style);
                            }
                        }
                    }
                } else {
                    div.appendChild(SvgNode.createContainerNode("br"));
                }
            }
        }

        // control is true when the block's plain text equals the item's type name.
        boolean control = !TextUtils.isEmpty(text.getTextBlock().getPlainText()) && text.getTextBlock().getPlainText().equals(item.getTypeName());
        control = control || noText;

        // Only the content div's XML is sent, together with the shape id and the control flag.
        String updateEditHtmlContent = traceNode.toXmlString();
        editRoot.updateEditInnerHtml2(v, control, text.parent.getId(), updateEditHtmlContent);
        v.setEditStates(true);
    }

    public static void toggleEditMode(IEDView v, PointF pointF) {
        if (v.getEDShapeEditController() != null) {
            v.getEDShapeEditController().copyText();
            if (v.getPageListener() != null) {
                v.getPageListener().onEditFinished();
                EDItem selectedItem = v.getDocAider().getActiveItem();
                if (selectedItem != null) {
                    v.getDocAider().updateSelectTool();
                    if (selectedItem.asMMShape() != null && selectedItem.getOrCreateText().getTextLink().hasLinks()) {
                        int parentSize = selectedItem.getOrCreateText().getTextLink().getFromLinkList().size();
                        int childSize = selectedItem.getOrCreateText().getTextLink().getToLinkList().size();
                        // The mode is 1 when there are from-links, otherwise 2 when there are
                        // to-links, otherwise 0; for example, 0 from-links and 3 to-links give 2.
                        v.getPageListener().onPointerMoved(parentSize > 0 ? 1 : childSize > 0 ? 2 : 0, pointF);
                    } else {
                        v.getPageListener().scrollToPoint(pointF);
                    }
                }
            }
        } else {
            v.evaluateJavascript("javascript:changeEdit()", new NoOpValueCallback());
        }
    }

    public static void resetEditState(IEDView v) {
        // The stored id must be used before it is cleared; clearing it also stops refresh from
        // hiding the shape's text.
        SvgNode.showNode2(v, preEditShapeTextNodeId);
        SvgNode.hideNode2(v, editRootId);
        preEditShapeTextNodeId = "";
    }

    /**
     * A redraw shows the edited shape's own text again; while an edit is open it is hidden again.
     */
    public static void refresh(IEDView v) {
        if (!TextUtils.isEmpty(preEditShapeTextNodeId)) {
            SvgNode.hideNode2(v, preEditShapeTextNodeId);
        }
    }

    public static void setEditText(IEDView v, String text, boolean clearEmpty) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SvgNode.insertText2(v, text, clearEmpty);
    }

    /**
     * Text that is only spaces is not blank; only null, empty, or a single U+200B character
     * counts.
     */
    public static boolean isBlankText(String text) {
        return TextUtils.isEmpty(text) || "\u200B".equals(text);
    }

    /**
     * Text before the first tag is moved to just after the end of the last span open tag that has
     * attributes. For "ab<p><span style='x'>c</span></p>", "ab" is inserted after that tag and
     * then cut from the front, giving "<p><span style='x'>abc</span></p>". Input without such a
     * span is returned unchanged.
     */
    public static String normalizeSpanText(String input) {
        if (input.charAt(0) == '<') {
            return input;
        }
        Pattern p = Pattern.compile("<.*?>");
        Matcher m = p.matcher(input);
        if (m.find()) {
            StringBuilder sb = new StringBuilder(input);
            String start = sb.substring(0, m.start());

            Pattern p1 = Pattern.compile("<span .*?>");
            Matcher m1 = p1.matcher(input);
            int lastEnd = -1;
            while (m1.find()) {
                lastEnd = m1.end();
            }
            if (lastEnd > -1) {
                sb.insert(lastEnd, start);
                sb.delete(0, start.length());
                input = sb.toString();
            }
        }
        return input;
    }
}
