package com.melnoro.edbean.edobject.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.format.EDImageFormat;
import com.melnoro.edbean.format.EDListFormat;
import com.melnoro.edbean.kiwi.KWText;
import com.melnoro.edbean.kiwi.KWTextFormat;
import com.melnoro.edbean.kiwi.PPBlock;
import com.melnoro.edbean.kiwi.TPBlock;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextBlock implements Cloneable {

    /**
     * Bounds for clampLineHeight. They are static and writable, so a change here applies to the
     * clamping in every TextBlock from then on.
     */
    public static int MaxLineHeight = 3;
    public static int MinLineHeight = 1;
    // 零宽空格，用作列表符号的占位字符
    public static char placeholder = '\u200B';

    /**
     * Held weakly so the block does not keep its Context alive; getContext returns null once the
     * Context is collected, and release clears and drops the reference.
     */
    private WeakReference<Context> context;

    int sPos;
    int ePos;

    int charFmtIX;
    int blockFmtIX;
    int listFmtIX;

    /**
     * Character formats keyed by their index. A run names its entry through its indent value; a
     * missing key falls back to textFormat's default character in getCharacter and the build
     * methods, which lets loadFromKiwi delete entries carrying the default's index.
     */
    private SparseArray<EDCharacter> characters;
    /**
     * Paragraph formats keyed by index; an EDPP names its entry through paraSpacing, and
     * getParagraph falls back to the default paragraph.
     */
    private SparseArray<EDParagraph> paragraphs;
    /**
     * List formats keyed by ix; an EDPP names its entry through lineSpacing, and the build methods
     * treat a paragraph as a list item only when its lineSpacing is above 0 and present here.
     */
    private SparseArray<EDBullet> bullets;
    /**
     * Image data keyed by index; a run flagged isMx names its entry through its mx value and takes
     * exactly one character in the built text.
     */
    private SparseArray<EDImageData> images;
    /**
     * Holds the default character and paragraph that missing character or paragraph keys fall back
     * to, and the mask whose bits the resolve methods raise when edited text departs from those
     * defaults.
     */
    private EDTextFormat textFormat;

    /// <summary>
    /// pp 集合
    /// </summary>
    private Vector<EDPP> edpps;

    /// <summary>
    /// 文本块关联外链
    /// </summary>
    TextLink textLink;
    /// <summary>
    /// 行高
    /// </summary>
    private float lineHeight;
    /// <summary>
    /// 字间距
    /// </summary>
    private float letterSpacing;

    public Context getContext() {
        return context.get();
    }

    /**
     * A new block has no paragraphs and empty tables, format indices of -1, and line height and
     * letter spacing of 1, the values saveToKiwi leaves out of its output.
     */
    public TextBlock(Context context) {
        this.context = new WeakReference<>(context);
        this.sPos = 0;
        this.ePos = 0;

        this.charFmtIX = -1;
        this.blockFmtIX = -1;
        this.listFmtIX = -1;

        this.characters = new SparseArray<>();
        this.paragraphs = new SparseArray<>();
        this.bullets = new SparseArray<>();
        this.images = new SparseArray<>();
        this.textFormat = new EDTextFormat();
        this.edpps = new Vector<>();

        this.textLink = new TextLink();

        lineHeight = 1;
        letterSpacing = 1;
    }

    public SparseArray<EDCharacter> getCharacters() {
        return this.characters;
    }

    /**
     * Replaces the table reference itself, so later changes through either reference affect this
     * block; the raw parameter type means the element type is not checked at compile time.
     */
    public void setCharacters(SparseArray characters) {
        this.characters = characters;
    }

    public SparseArray<EDParagraph> getParagraphs() {
        return this.paragraphs;
    }

    public void setParagraphs(SparseArray paragraphs) {
        this.paragraphs = paragraphs;
    }

    public SparseArray<EDBullet> getBullets() {
        return this.bullets;
    }

    public SparseArray<EDImageData> getImages() {
        return this.images;
    }

    public void setImages(SparseArray images) {
        this.images = images;
    }

    public EDTextFormat getTextFormat() {
        return this.textFormat;
    }

    public void setTextFormat(EDTextFormat textFormat) {
        this.textFormat = textFormat;
    }

    public void setEdpps(Vector edpps) {
        this.edpps = edpps;
    }

    /**
     * Returns the live paragraph list held by the block; setPlainText and the build methods read
     * and change it through this getter.
     */
    public Vector<EDPP> getParagraphList() {
        return this.edpps;
    }


    public TextLink getTextLink() {
        return textLink;
    }


    /**
     * The line height field is kept between MinLineHeight and MaxLineHeight by setLineHeight and
     * loadFromKiwi, while parseFromXml stores the parsed attribute as it is.
     */
    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = clampLineHeight(lineHeight);
    }

    /**
     * Clamps into the range MinLineHeight to MaxLineHeight: with bounds 1 and 3, 0.5 gives 1, 4.2
     * gives 3 and 1.5 stays 1.5.
     */
    public final float clampLineHeight(float lineHeight) {
        return Math.min(Math.max(lineHeight, MinLineHeight), MaxLineHeight);
    }


    public float getLetterSpacing() {
        return this.letterSpacing;
    }


    /**
     * Stores the value as given; only loadFromKiwi passes letter spacing through
     * clampLetterSpacing.
     */
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    /**
     * Raises anything under 1 to 1 and has no upper bound: 0.8 gives 1 and 2.5 stays 2.5.
     */
    public final float clampLetterSpacing(float letterSpacing) {
        return Math.max(letterSpacing, 1);
    }

    /**
     * Reads a block with the reader on the block's start tag: first that tag's attributes, then
     * every child event up to the end tag of the same name. The tables and paragraph list are
     * cleared before children are read, while textFormat changes only through the mask attribute
     * and Color children. s scales image Width and Height; flag bit 0x80000 makes image indices
     * and relationship ids be chosen afresh so they do not clash with what doc already holds.
     * Parser and IO errors are printed and swallowed, leaving whatever was read so far.
     */
    public void parseFromXml(XmlPullParser reader, float s, int flag, EDDocument doc) {
        try {
            // A TextFormatMask that is not an integer throws NumberFormatException, which the
            // catch at the end does not cover.
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                if ("TextFormatMask".equals(reader.getAttributeName(i))) {
                    textFormat.mMask = Integer.parseInt(reader.getAttributeValue(i));
                } else if ("LineHeight".equals(reader.getAttributeName(i))) {
                    lineHeight = StringUtils.parseFloatSafe(reader.getAttributeValue(i));
                }
            }
            // The element name is kept so the loop below can stop at its matching end tag; the
            // first end tag carrying this name ends the walk.
            String m_key = reader.getName();
            // Clears the four tables and the paragraph list but not textFormat, lineHeight or the
            // mask just read.
            clearAll();

            // Maps each IX found in the XML to the index the image was stored under when flag bit
            // 0x80000 renumbers images, so image runs can be retargeted after the loop.
            SparseIntArray imgIndex = new SparseIntArray();

            while (reader.getEventType() != XmlPullParser.END_TAG || !reader.getName().equals(m_key)) {
                if (reader.getEventType() == XmlPullParser.START_TAG && reader.getName() != null) {
                    EDImageData img;
                    switch (reader.getName()) {
                        case "Text":
                            // A Text element empties the paragraph list, so the pp elements after
                            // it make up the paragraphs.
                            edpps.clear();
                            break;
                        case "pp":
                            // Each pp element becomes a new EDPP appended at the end; the EDPP
                            // reads its own content from the reader.
                            addNewParagraph().parseXml(reader);
                            break;
                        case "Character":
                            EDCharacter character = new EDCharacter();
                            character.parseAttributes(reader);

                            // A later Character with the same index replaces the earlier one,
                            // since put overwrites.
                            characters.put(character.getIndex(), character);
                            break;
                        case "Paragraph":
                            EDParagraph p = new EDParagraph();
                            p.readAttributes(reader);
                            paragraphs.put(p.getIndex(), p);
                            break;
                        case "List":
                            EDBullet listFormat = new EDBullet();
                            listFormat.parseAttributes(reader);

                            // Bullets are keyed by their ix, the value EDPP.lineSpacing refers to.
                            bullets.put(listFormat.getIx(), listFormat);

                            break;
                        case "Image":
                            img = new EDImageData();
                            int c = reader.getAttributeCount();
                            for (int i = 0; i < c; i++) {
                                switch (reader.getAttributeName(i)) {
                                    case "Width":
                                        // Width and Height are multiplied by s, so Width 100 with
                                        // s 2 is stored as 200; Size is stored unscaled.
                                        img.width = StringUtils.parseFloatSafe(reader.getAttributeValue(i)) * s;
                                        break;
                                    case "Height":
                                        img.height = StringUtils.parseFloatSafe(reader.getAttributeValue(i)) * s;
                                        break;
                                    case "IX":
                                        // With flag bit 0x80000 and a document, the image takes
                                        // the first key at or above its IX that doc's image format
                                        // map lacks, and that key is taken in the map at once:
                                        // with keys 3 and 4 used, IX 3 becomes 5. Without the flag
                                        // the IX is used as it is.
                                        int index = Integer.parseInt(reader.getAttributeValue(i));
                                        int index2 = index;
                                        if ((flag & 0x80000) != 0) {
                                            if (doc != null) {
                                                SparseArray imgs = doc.getFormatManager().getImageFormatMap();
                                                while (imgs.indexOfKey(index2) > -1) {
                                                    index2++;
                                                }

                                                img.setIndex(index2);
                                                imgs.put(index2, new EDImageFormat(img));
                                            }

                                            // The mapping is recorded even without a document, in
                                            // which case it maps the IX to itself.
                                            imgIndex.put(index, index2);
                                        } else {
                                            img.setIndex(index);
                                        }
                                        break;
                                    case "Size":
                                        img.size = StringUtils.parseFloatSafe(reader.getAttributeValue(i));
                                        break;
                                    case "Family":
                                        img.family = reader.getAttributeValue(i);
                                        break;
                                    case "Name":
                                        img.name = reader.getAttributeValue(i);
                                        break;
                                    case "ResPath":
                                        // A resource path inside the temp folder, as writeXml
                                        // produces when flag bit 0x20000 is set, is copied into
                                        // doc's media folder under a new random name that keeps
                                        // the extension; paths outside it are left alone and
                                        // img.path is not set here.
                                        String rPath = reader.getAttributeValue(i);
                                        if (doc != null && isInsideFolder(rPath, FileManage.getTempPath())) {
                                            String ext = rPath.substring(rPath.lastIndexOf("."));
                                            String imgPath = doc.getMediaPath() + StringUtils.generateUuidNoDash() + ext;
                                            FileManage.copyFile(rPath, imgPath);
                                            if ((flag & 0x80000) != 0) {
                                                // With the flag, the id is rId followed by the first
                                                // number from 1 up that is free in both the format
                                                // manager's relate map and the document's rels map:
                                                // with 1 used in the first and rId2 in the second,
                                                // rId3 is chosen. Both maps then get the new media
                                                // path.
                                                String id = "rId" + 1;
                                                SparseArray sMap = doc.getFormatManager().getRelateMap();
                                                Map map = doc.getRelsMap();

                                                int index3 = 1;

                                                while (sMap.indexOfKey(index3) > -1 || map.containsKey(id)) {
                                                    index3++;
                                                    id = "rId" + index3;
                                                }

                                                img.name = id;
                                                sMap.put(index3, imgPath);
                                                map.put(id, imgPath);
                                            } else {
                                                // Without the flag the document assigns the
                                                // relationship number and the name becomes rId plus
                                                // that number.
                                                img.name = "rId" + doc.addRelation(imgPath, 1);
                                            }

                                            img.path = imgPath;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Once all attributes are read, the name is resolved to a file through
                            // doc. If the file's pixel size is smaller than the scaled size in
                            // either dimension, both dimensions take the pixel size: 200 by 100
                            // against a 150 by 300 file becomes 150 by 300.
                            if (doc != null) {
                                String rPath = doc.resolveRelTarget(img.name);
                                if (!TextUtils.isEmpty(rPath)) {
                                    int[] size = new int[2];
                                    BitmapUtil.readImageSize(rPath, size);
                                    if (size[0] < img.width || size[1] < img.height) {
                                        img.width = size[0];
                                        img.height = size[1];
                                    }

                                    if (!rPath.equals(img.path)) {
                                        img.path = rPath;
                                    }
                                }
                            }

                            images.put(img.ix, img);
                            break;
                        case "Color":
                            int cnt = reader.getAttributeCount();
                            for (int i = 0; i < cnt; i++) {
                                if ("V".equals(reader.getAttributeName(i))) {
                                    // For each attribute named V, the default text colour reads
                                    // itself from the current element.
                                    textFormat.getColor().readFromXml(reader, reader.getName());
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                reader.next();
            }

            if ((flag & 0x80000) != 0) {
                // 将图片片段的索引映射到重新生成的索引
                for (int i = 0; i < edpps.size(); i++) {
                    for (int j = 0; j < edpps.get(i).getTextRuns().size(); j++) {
                        EDPP.EDTP text = edpps.get(i).getTextRuns().get(j);

                        // Only runs flagged isMx are looked up; indexOfKey with valueAt keeps a
                        // missing key from reading as 0, which SparseIntArray.get would return.
                        int index = text.isMx() ? imgIndex.indexOfKey(text.getMxValue()) : -1;
                        if (index > -1) {
                            text.setMxValue(imgIndex.valueAt(index));
                        }
                    }
                }
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so dot-dot segments and links are resolved before the test, and
     * appends a separator to the folder so that /tmp/ab/x counts as inside /tmp/ab but /tmp/abc/x
     * does not. An empty path, a null folder or an IOException during canonicalisation gives
     * false.
     */
    private static boolean isInsideFolder(String path, String folder) {
        if (TextUtils.isEmpty(path) || folder == null) {
            return false;
        }
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fills this block from a KWText: the text's format, if any, goes into textFormat first so its
     * defaults are known, then each PPBlock becomes an EDPP and each fragment an EDTP. Indices
     * missing from the Kiwi data fall back to the default character or paragraph, and the format
     * each index names is fetched through textFormat and added to the tables. The tables and list
     * are appended to rather than cleared, so anything already in the block stays.
     */
    public void loadFromKiwi(EDDocument document, KWText text) {
        if (text.getFmt() != null) {
            textFormat.loadFromKw(document, text.getFmt());
        }
        // Without paragraphs only the format is loaded; line height and letter spacing are then
        // left unchanged too.
        if (text.getParagraphs() == null) {
            return;
        }
        int defaultCharIndex = textFormat.getDefaultChar().getIndex();
        int defaultParaIndex = textFormat.getDefaultParagraph().getIndex();
        for (PPBlock block : text.getParagraphs()) {
            EDPP pp = new EDPP();
            edpps.add(pp);
            // A paragraph's Kiwi para index goes into paraSpacing and its char index into
            // leftIndent; these EDPP fields hold format keys here, and saveToKiwi reads them the
            // same way.
            pp.setParaSpacing(block._getParaIdx() != null ? (int) block.getParaIdx() : defaultParaIndex);
            this.paragraphs.append(pp.getParaSpacing(), textFormat.getParagraphFormat(document, pp.getParaSpacing()));
            pp.setLeftIndent(block._getCharIdx() != null ? (int) block.getCharIdx() : defaultCharIndex);
            this.characters.append(pp.getLeftIndent(), textFormat.getCharacterFormat(document, pp.getLeftIndent()));
            // Only paragraphs with a list index get a lineSpacing and a bullet; the bullet is
            // cloned so later changes to this table's entry do not reach the object getBullet
            // returned.
            if (block._getListIdx() != null) {
                pp.setLineSpacing((int) block.getListIdx());
                bullets.append(pp.getLineSpacing(), textFormat.getBullet(document, pp.getLineSpacing()).clone());
            }
            if (block.getFragments() != null) {
                for (TPBlock fragment : block.getFragments()) {
                    EDPP.EDTP run = pp.new EDTP();
                    pp.getTextRuns().add(run);
                    // A fragment with an image index becomes an image run and carries no character
                    // key.
                    if (fragment._getImageIdx() != null) {
                        run.setMxValue((int) fragment.getImageIdx());
                        run.setMx(true);
                        images.append(run.getMxValue(), textFormat.getImageData(document, run.getMxValue()));
                    } else {
                        run.setIndent(fragment._getCharIdx() != null ? (int) fragment.getCharIdx() : defaultCharIndex);
                        this.characters.append(run.getIndent(), textFormat.getCharacterFormat(document, run.getIndent()));
                        // Kiwi keeps whitespace-only text as a count: empty content with
                        // spaceCount 3 becomes three spaces, and empty content without a count
                        // leaves the run's text unset.
                        if (TextUtils.isEmpty(fragment.getContent())) {
                            if (fragment._getSpaceCount() != null) {
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < fragment.getSpaceCount(); i++) {
                                    sb.append(" ");
                                }
                                run.setText(sb.toString());
                            }
                        } else {
                            run.setText(fragment.getContent());
                        }
                    }
                }
            }
        }
        // Entries whose index equals the default's are removed so runs using them fall back to
        // textFormat's default character; the loop runs backwards so deletions do not disturb
        // positions still to visit.
        for (int i = this.characters.size() - 1; i >= 0; i--) {
            if (this.characters.valueAt(i).getIndex() == textFormat.getDefaultChar().getIndex()) {
                this.characters.delete(this.characters.keyAt(i));
            }
        }
        for (int i = this.paragraphs.size() - 1; i >= 0; i--) {
            if (this.paragraphs.valueAt(i).getIndex() == textFormat.getDefaultParagraph().getIndex()) {
                this.paragraphs.delete(this.paragraphs.keyAt(i));
            }
        }
        // Line height and letter spacing are taken, clamped, only when the KWText has them.
        if (text._getLineHeight() != null) {
            lineHeight = clampLineHeight(text.getLineHeight());
        }
        if (text._getLetterSpacing() != null) {
            letterSpacing = clampLetterSpacing(text.getLetterSpacing());
        }
    }

    /**
     * Writes this block into a KWText using document-wide format indices. The default character
     * and paragraph are registered first; for a non-empty block every table entry is registered,
     * old-to-new indices are collected in maps, paragraphs and runs are rewritten in place to the
     * new indices, and table entries nothing uses are deleted. The block itself is changed by this
     * call, so afterwards its references match what was written.
     */
    public void saveToKiwi(EDDocument document, KWText text) {
        KWTextFormat format = new KWTextFormat();
        this.textFormat.writeToKw(document, format);
        text.setFmt(format);
        int defaultCharIndex = EDTextFormat.registerCharacter(document, this.textFormat.getDefaultChar(), null);
        EDTextFormat textFormat = this.textFormat;
        int defaultParaIndex = textFormat.registerParagraphFormat(document, textFormat.getDefaultParagraph(), null);
        // An empty block, with no image run and no non-empty text, writes only the default indices
        // on the format and no paragraphs; its tables are not pruned.
        if (isEmpty()) {
            format.setCharIdx(defaultCharIndex);
            format.setParaIdx(defaultParaIndex);
        } else {
            SparseIntArray paraMap = new SparseIntArray();
            SparseIntArray charMap = new SparseIntArray();
            SparseIntArray imageMap = new SparseIntArray();
            SparseIntArray listMap = new SparseIntArray();
            SparseIntArray usedChars = new SparseIntArray();
            SparseIntArray usedParas = new SparseIntArray();
            SparseIntArray usedImages = new SparseIntArray();
            SparseIntArray usedLists = new SparseIntArray();
            // Each map also maps a registered index to itself, so a block already saved once,
            // whose references hold registered indices, maps them unchanged.
            paraMap.append(this.textFormat.getDefaultParagraph().getIndex(), defaultParaIndex);
            paraMap.append(defaultParaIndex, defaultParaIndex);
            for (int i = 0; i < this.paragraphs.size(); i++) {
                EDParagraph paragraph = this.paragraphs.valueAt(i);
                int paraIndex = this.textFormat.registerParagraphFormat(document, paragraph, null);
                paraMap.append(paragraph.getIndex(), paraIndex);
                paraMap.append(paraIndex, paraIndex);
                // When registration gives another index, a clone is stored under the new key and
                // the old entry stays until the pruning at the end. With a paragraph at key 2
                // registered as 7, paraMap holds 2 to 7 and 7 to 7, an EDPP with paraSpacing 2 is
                // rewritten to 7, and key 2 is then deleted as unused.
                if (paraIndex != paragraph.getIndex()) {
                    EDParagraph copy = paragraph.clone();
                    copy.setIndex(paraIndex);
                    this.paragraphs.append(paraIndex, copy);
                }
            }
            charMap.append(this.textFormat.getDefaultChar().getIndex(), defaultCharIndex);
            charMap.append(defaultCharIndex, defaultCharIndex);
            for (int i = 0; i < this.characters.size(); i++) {
                EDCharacter character = this.characters.valueAt(i);
                int charIndex = EDTextFormat.registerCharacter(document, character, null);
                charMap.append(character.getIndex(), charIndex);
                charMap.append(charIndex, charIndex);
                if (charIndex != character.getIndex()) {
                    EDCharacter copy = character.clone();
                    copy.setIndex(charIndex);
                    this.characters.append(charIndex, copy);
                }
            }
            // Images follow the same pattern: map the old index to the registered one and clone
            // under the new key when they differ.
            for (int i = 0; i < this.images.size(); i++) {
                EDImageData data = this.images.valueAt(i);
                int imageIndex = this.textFormat.registerImageFormat(document, data, null);
                imageMap.append(data.ix, imageIndex);
                imageMap.append(imageIndex, imageIndex);
                if (imageIndex != data.getIndex()) {
                    EDImageData copy = data.clone();
                    copy.setIndex(imageIndex);
                    this.images.append(imageIndex, copy);
                }
            }
            // Bullets whose index changes are removed from the table during the backward pass and
            // collected here, then put back after it; putting a new key during the pass could
            // shift the positions still to be visited.
            SparseArray pendingBullets = new SparseArray<>();
            for (int i = this.bullets.size() - 1; i >= 0; i--) {
                EDBullet bullet = this.bullets.valueAt(i);
                int listIndex = this.textFormat.registerBulletFormat(document, bullet, null);
                if (listIndex != bullet.getIx()) {
                    EDBullet copy = bullet.clone();
                    copy.setIx(listIndex);
                    pendingBullets.append(listIndex, copy);
                    this.bullets.removeAt(i);
                }
                // listMap is built from the original bullet's ix; only the clone carries the new
                // one.
                listMap.append(bullet.getIx(), listIndex);
                listMap.append(listIndex, listIndex);
            }
            for (int i = 0; i < pendingBullets.size(); i++) {
                this.bullets.put(pendingBullets.keyAt(i), (EDBullet) pendingBullets.valueAt(i));
            }
            pendingBullets.clear();
            int size = edpps.size();
            PPBlock[] blocks = new PPBlock[size];
            for (int i = 0; i < size; i++) {
                blocks[i] = new PPBlock();
                EDPP pp = edpps.get(i);
                int paraIndex;
                // A paragraph key with no mapping falls back to the default paragraph, and the
                // EDPP is rewritten to the index actually written.
                if (paraMap.indexOfKey(pp.getParaSpacing()) >= 0) {
                    paraIndex = paraMap.get(pp.getParaSpacing());
                } else {
                    paraIndex = defaultParaIndex;
                }
                blocks[i].setParaIdx(paraIndex);
                pp.setParaSpacing(paraIndex);
                usedParas.put(paraIndex, 1);
                int charIndex;
                if (charMap.indexOfKey(pp.getLeftIndent()) >= 0) {
                    charIndex = charMap.get(pp.getLeftIndent());
                } else {
                    charIndex = defaultCharIndex;
                }
                blocks[i].setCharIdx(charIndex);
                pp.setLeftIndent(charIndex);
                usedChars.put(charIndex, 1);
                // listMap has no default entry, so only paragraphs whose lineSpacing names a
                // registered bullet get a list index; the others keep their lineSpacing unchanged.
                if (listMap.indexOfKey(pp.getLineSpacing()) >= 0) {
                    int listIndex = listMap.get(pp.getLineSpacing());
                    blocks[i].setListIdx(listIndex);
                    pp.setLineSpacing(listIndex);
                    usedLists.put(listIndex, 1);
                }
                int runCount = pp.getTextRuns().size();
                TPBlock[] fragments = new TPBlock[runCount];
                // A paragraph without runs is written with one empty fragment carrying its
                // character index; the run loop below then does nothing.
                if (runCount == 0) {
                    fragments = new TPBlock[1];
                    fragments[0] = new TPBlock();
                    fragments[0].setCharIdx(pp.getLeftIndent());
                    fragments[0].setContent("");
                }
                for (int j = 0; j < runCount; j++) {
                    fragments[j] = new TPBlock();
                    EDPP.EDTP run = pp.getTextRuns().get(j);
                    // An image run is written as an image only if its mx value was mapped;
                    // otherwise it falls to the text branch.
                    if (imageMap.indexOfKey(run.getMxValue()) >= 0 && run.isMx()) {
                        int imageIndex = imageMap.get(run.getMxValue());
                        fragments[j].setImageIdx(imageIndex);
                        run.setMxValue(imageIndex);
                        usedImages.put(imageIndex, 1);
                    } else {
                        String content = run.getTextValue();
                        // A run whose character key has no mapping is written with its content but
                        // no character index.
                        if (charMap.indexOfKey(run.getIndent()) < 0 && charMap.size() != 0) {
                            if (!TextUtils.isEmpty(content)) {
                                fragments[j].setContent(content);
                            }
                        } else {
                            int runCharIndex;
                            if (charMap.size() == 0) {
                                runCharIndex = defaultCharIndex;
                            } else {
                                runCharIndex = charMap.get(run.getIndent());
                            }
                            fragments[j].setCharIdx(runCharIndex);
                            run.setIndent(runCharIndex);
                            usedChars.put(runCharIndex, 1);
                            if (!TextUtils.isEmpty(content)) {
                                // Whitespace-only content also gets a space count equal to its
                                // length, so three spaces give 3; loadFromKiwi rebuilds spaces
                                // from the count only when the content is empty.
                                if (TextUtils.isEmpty(content.trim())) {
                                    fragments[j].setSpaceCount(content.length());
                                }
                                fragments[j].setContent(content);
                            }
                        }
                    }
                }
                blocks[i].setFragments(fragments);
            }
            text.setParagraphs(blocks);
            // 移除未被引用的格式
            for (int i = this.characters.size() - 1; i >= 0; i--) {
                if (usedChars.indexOfKey(this.characters.keyAt(i)) < 0) {
                    this.characters.delete(this.characters.keyAt(i));
                }
            }
            for (int i = this.paragraphs.size() - 1; i >= 0; i--) {
                if (usedParas.indexOfKey(this.paragraphs.keyAt(i)) < 0) {
                    this.paragraphs.delete(this.paragraphs.keyAt(i));
                }
            }
            for (int i = this.images.size() - 1; i >= 0; i--) {
                if (usedImages.indexOfKey(this.images.keyAt(i)) < 0) {
                    this.images.delete(this.images.keyAt(i));
                }
            }
            for (int i = this.bullets.size() - 1; i >= 0; i--) {
                if (usedLists.indexOfKey(this.bullets.keyAt(i)) < 0) {
                    this.bullets.delete(this.bullets.keyAt(i));
                }
            }
        }
        // Values of 1 or less are left out; loadFromKiwi then keeps the reading block's current
        // value, 1 for a new block.
        float lineHeight = this.lineHeight;
        if (lineHeight > 1.0F) {
            text.setLineHeight(lineHeight);
        }
        float letterSpacing = this.letterSpacing;
        if (letterSpacing > 1.0F) {
            text.setLetterSpacing(letterSpacing);
        }
    }

    /**
     * Appends a TextBlock node under parent and writes formats renumbered for the XML: characters
     * and paragraphs that differ from the defaults get consecutive numbers from 1 in key order,
     * images from 0, and bullets from 1. The old-to-new maps are then handed to writeTextXml so
     * each EDPP writes the new numbers.
     */
    public void writeXml(EDDocument document, XmlNode parent, int flag) {
        XmlNode blockNode = XmlNode.createNode("TextBlock");
        parent.addChild(blockNode);
        blockNode.attrMap.put("TextFormatMask", String.valueOf(textFormat.getMask()));
        textFormat.writeXml(blockNode);
        SparseIntArray paraMap = new SparseIntArray();
        SparseIntArray charMap = new SparseIntArray();
        SparseIntArray imageMap = new SparseIntArray();
        SparseIntArray listMap = new SparseIntArray();
        int listIndex = 1;
        int charIndex = 1;
        for (int i = 0; i < characters.size(); i++) {
            // A character with the default's appearance gets no number, so charMap has no entry
            // for its index. With entries at keys 5, 8 and 9 where 8 matches the default, 5
            // becomes 1 and 9 becomes 2.
            if (!characters.valueAt(i).isSameAppearance(textFormat.getDefaultChar())) {
                charMap.append(characters.valueAt(i).getIndex(), charIndex);
                characters.valueAt(i).toXmlNode(blockNode, charIndex);
                charIndex++;
            }
        }
        int paraIndex = 1;
        for (int i = 0; i < paragraphs.size(); i++) {
            // Paragraphs whose format equals the default paragraph are skipped the same way.
            if (!paragraphs.valueAt(i).equalsFormat(textFormat.getDefaultParagraph())) {
                paraMap.append(paragraphs.valueAt(i).getIndex(), paraIndex);
                paragraphs.valueAt(i).appendToXml(blockNode, paraIndex);
                paraIndex++;
            }
        }
        // Images get numbers from 0 in key order; a null entry is skipped without using a number.
        if (images.size() > 0) {
            int imageIndex = 0;
            for (int i = 0; i < images.size(); i++) {
                int key = images.keyAt(i);
                EDImageData data = images.get(key);
                if (data != null) {
                    XmlNode imageNode = XmlNode.createNode("Image");
                    blockNode.addChild(imageNode);
                    imageMap.put(data.getIndex(), imageIndex);
                    int nextIndex = imageIndex + 1;
                    imageNode.setAttribute("IX", String.valueOf(imageIndex));
                    imageNode.setAttribute("Width", String.valueOf(data.width));
                    imageNode.setAttribute("Height", String.valueOf(data.height));
                    imageNode.setAttribute("Family", data.family);
                    imageNode.setAttribute("Size", String.valueOf(data.size));
                    // The path comes from the image data, but an entry in the document's rels map
                    // under the image's name takes precedence.
                    String path = data.resolvePath(document);
                    if (document.getRelsMap().containsKey(data.name)) {
                        path = document.getRelsMap().get(data.name);
                    }
                    // With flag bit 0x20000 clear, the image goes into the document package. It
                    // gets a new relationship id, a copy in the media folder unless a file of that
                    // name is already there, and a Relationship node targeting ../media/<name>.
                    // The Name attribute takes the id, and the counter advances, only when the
                    // source file exists.
                    if ((flag & 0x20000) <= 0) {
                        String relId = "rId" + document.getResID();
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                imageNode.setAttribute("Name", relId);
                                String target = document.getMediaPath() + file.getName();
                                if (!new File(target).exists()) {
                                    FileManage.copyFile(path, target);
                                }
                                document.addMediaName(file.getName());
                                if (document.getRelsNode() != null) {
                                    XmlNode relNode = XmlNode.createNode("Relationship");
                                    document.getRelsNode().addChild(relNode);
                                    relNode.setAttribute("Id", relId);
                                    relNode.setAttribute("Target", "../media/" + file.getName());
                                }
                                document.nextResId();
                            }
                        }
                    } else {
                        // With flag bit 0x20000 set, the file is copied to the temp folder under a
                        // random name keeping its extension, and only that path is written;
                        // parseFromXml copies such temp paths back into a document's media folder.
                        String ext = path.substring(path.lastIndexOf("."));
                        String fileName = StringUtils.generateUuidNoDash() + ext;
                        String target = FileManage.getTempPath() + fileName;
                        FileManage.copyFile(path, target);
                        imageNode.setAttribute("ResPath", target);
                    }
                    imageIndex = nextIndex;
                }
            }
        }
        if (bullets.size() > 0) {
            for (int i = 0; i < bullets.size(); i++) {
                EDBullet bullet = bullets.valueAt(i);
                if (bullet != null) {
                    // The bullet object itself takes the new number, so after this call its ix no
                    // longer matches the key it sits under in the bullets table.
                    listMap.append(bullet.getIx(), listIndex);
                    bullet.setIx(listIndex);
                    bullet.writeXml(blockNode);
                    listIndex++;
                }
            }
        }
        // Written even at the default of 1, unlike saveToKiwi, which leaves 1 out.
        blockNode.setAttribute("LineHeight", String.valueOf(lineHeight));
        writeTextXml(blockNode, paraMap, charMap, imageMap, listMap);
    }

    /**
     * Writes nothing when isEmpty holds, so a block without text or images has no Text element and
     * parseFromXml reads it back with no paragraphs.
     */
    public void writeTextXml(XmlNode node, SparseIntArray paraMap, SparseIntArray charMap, SparseIntArray imageMap,
            SparseIntArray listMap) {
        if (isEmpty()) {
            return;
        }
        XmlNode textNode = XmlNode.createNode("Text");
        node.addChild(textNode);
        for (EDPP pp : edpps) {
            pp.toXmlNode(textNode, paraMap, charMap, imageMap, listMap);
        }
    }

    /**
     * Falls back to the default character when the key is absent, for example after loadFromKiwi
     * deleted the entry that carried the default's index.
     */
    public EDCharacter getCharacter(int index) {
        return this.characters.get(index, this.textFormat.getDefaultChar());
    }

    /**
     * Same fallback for paragraph formats.
     */
    public EDParagraph getParagraph(int index) {
        return this.paragraphs.get(index, this.textFormat.getDefaultParagraph());
    }


    /// <summary>
    /// 添加段落
    /// </summary>
    public EDPP addNewParagraph() {
        // Appends to the end of the paragraph list and returns the new EDPP for the caller to
        // fill; parseFromXml and both setSpannable paths build paragraphs this way, in order.
        EDPP nPP = new EDPP();
        this.edpps.add(nPP);
        return nPP;
    }

    /**
     * Makes this block a copy of source: the four tables and paragraph list are emptied and
     * refilled with clones, null values skipped, and textFormat copies from the source's format in
     * place. This block's context and textLink are kept.
     */
    public void copyFrom(TextBlock source) {
        this.sPos = source.sPos;
        this.ePos = source.ePos;

        this.charFmtIX = source.charFmtIX;
        this.blockFmtIX = source.blockFmtIX;
        this.listFmtIX = source.listFmtIX;

        this.characters.clear();
        this.paragraphs.clear();
        this.bullets.clear();
        this.images.clear();

        for (int i = 0; i < source.characters.size(); i++) {
            if (source.characters.valueAt(i) != null) {
                this.characters.append(source.characters.keyAt(i), source.characters.valueAt(i).clone());
            }
        }

        for (int i = 0; i < source.paragraphs.size(); i++) {
            if (source.paragraphs.valueAt(i) != null) {
                this.paragraphs.append(source.paragraphs.keyAt(i), source.paragraphs.valueAt(i).clone());
            }
        }

        for (int i = 0; i < source.bullets.size(); i++) {
            if (source.bullets.valueAt(i) != null) {
                this.bullets.append(source.bullets.keyAt(i), source.bullets.valueAt(i).clone());
            }
        }

        for (int i = 0; i < source.images.size(); i++) {
            if (source.images.valueAt(i) != null) {
                this.images.append(source.images.keyAt(i), source.images.valueAt(i).clone());
            }
        }

        this.edpps.clear();

        for (EDPP pp : source.edpps) {
            this.edpps.add(pp.clone());
        }

        this.textFormat.copyFrom(source.textFormat);
        this.lineHeight = source.lineHeight;
        this.letterSpacing = source.letterSpacing;

    }

    /**
     * Builds a new block on the same Context with every table value, every paragraph and
     * textFormat cloned. The new block gets its own TextLink from the constructor rather than this
     * block's.
     */
    @Override
    public TextBlock clone() {
        TextBlock block = new TextBlock(getContext());
        block.sPos = sPos;
        block.ePos = ePos;
        block.charFmtIX = charFmtIX;
        block.blockFmtIX = blockFmtIX;
        block.listFmtIX = listFmtIX;
        for (int i = 0; i < characters.size(); i++) {
            block.characters.append(characters.keyAt(i), characters.valueAt(i).clone());
        }
        for (int i = 0; i < paragraphs.size(); i++) {
            block.paragraphs.append(paragraphs.keyAt(i), paragraphs.valueAt(i).clone());
        }
        for (int i = 0; i < bullets.size(); i++) {
            block.bullets.append(bullets.keyAt(i), bullets.valueAt(i).clone());
        }
        for (int i = 0; i < images.size(); i++) {
            block.images.append(images.keyAt(i), images.valueAt(i).clone());
        }
        for (EDPP pp : edpps) {
            block.edpps.add(pp.clone());
        }
        block.textFormat = textFormat.clone();
        block.lineHeight = lineHeight;
        block.letterSpacing = letterSpacing;
        return block;
    }

    /**
     * Joins each paragraph's getText with newlines and none after the last: paragraphs "a", "" and
     * "b" give "a\n\nb".
     */
    public SpannableStringBuilder buildPlainText() {
        SpannableStringBuilder spText = new SpannableStringBuilder();

        for (int i = 0; i < getParagraphList().size(); i++) {
            spText.append(getParagraphList().get(i).getText());
            if (i != getParagraphList().size() - 1)
                spText.append("\n");
        }

        return spText;
    }

    /**
     * Concatenates run text with no separator between paragraphs, skipping null or empty run text:
     * paragraphs "a" and "b" give "ab".
     */
    public String getPlainText() {
        StringBuilder sb = new StringBuilder();
        for (EDPP pp : edpps) {
            for (EDPP.EDTP textPiece : pp.getTextRuns()) {
                if (!TextUtils.isEmpty(textPiece.getTextValue())) {
                    sb.append(textPiece.getTextValue());
                }
            }
        }

        return sb.toString();
    }

    /**
     * Counts run text characters, plus one per paragraph break when asked: runs "ab" and "c" in
     * two paragraphs give 3, or 4 with breaks.
     */
    public int getTextLength(boolean withBreaks) {
        int length = 0;
        for (EDPP pp : edpps) {
            for (EDPP.EDTP textPiece : pp.getTextRuns()) {
                if (!TextUtils.isEmpty(textPiece.getTextValue())) {
                    length += textPiece.getTextValue().length();
                }
            }
        }
        return withBreaks && edpps.size() > 1 ? length + (edpps.size() - 1) : length;
    }

    /**
     * Puts a newline in place of a paragraph with no runs or a single empty run, and adds no
     * separator after paragraphs with text: paragraphs "a", empty and "b" give "a\nb".
     */
    public String getTextString() {
        StringBuilder sb = new StringBuilder();

        for (EDPP pp : edpps) {
            if (pp.getTextRuns().size() == 0 || (pp.getTextRuns().size() == 1
                    && pp.getTextRuns().get(0).getTextValue().length() == 0)) {
                sb.append("\n");
            } else {
                for (EDPP.EDTP textPiece : pp.getTextRuns()) {
                    if (!TextUtils.isEmpty(textPiece.getTextValue())) {
                        sb.append(textPiece.getTextValue());
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the text with one single-run paragraph per line and clears character, paragraph and
     * bullet formats so runs fall back to the defaults; images and textFormat are left as they
     * are.
     */
    public void setPlainText(String text) {
        String value = text == null ? "" : text;
        getParagraphList().clear();
        // Splits at every single carriage return or newline, so a CRLF yields an extra empty
        // paragraph: "a\r\nb" gives "a", "" and "b". Without a limit, split drops trailing empty
        // strings, so "a\n\n" gives one paragraph, while empty or null text gives one empty
        // paragraph.
        for (String line : value.split("[\\r\\n]")) {
            EDPP pp = new EDPP();
            pp.addTextRun().setText(line);
            getParagraphList().add(pp);
        }
        getCharacters().clear();
        getParagraphs().clear();
        getBullets().clear();
    }

    /**
     * 重置格式
     */
    public void resetFormatting() {

        // Paragraph leftIndent and run indents are set to 0 so they refer to key 0; paraSpacing,
        // lineSpacing and the image table are not touched.
        this.textFormat.reset();
        this.characters.clear();
        this.paragraphs.clear();
        this.bullets.clear();

        for (EDPP para : edpps) {
            para.setLeftIndent(0);

            for (EDPP.EDTP tPiece : para.getTextRuns()) {
                tPiece.setIndent(0);
            }
        }
    }

    /**
     * 清空当前文本块的所有信息
     */
    public void clearAll() {
        // textFormat, line height, letter spacing and textLink are kept.
        this.characters.clear();
        this.paragraphs.clear();
        this.bullets.clear();
        this.images.clear();
        this.edpps.clear();
    }

    /**
     * Rebuilds runs and formats from an edited Spannable, one paragraph per line. The mask on
     * format is reset to 0, while the resolve methods raise bits on this block's textFormat.
     * Existing paragraph formats are kept and renumbered 0, 1, 2 in key order, and the line at
     * position n takes format n when there is one, else the default: with two entries and three
     * lines, the third line uses the default. doc must be non-null whenever a bullet span is
     * present.
     */
    public void setSpannableWithFormat(Spannable spannable, String mediaPath, EDTextFormat format, float s, EDDocument doc, String textColor) {
        if (spannable == null) {
            return;
        }


        // The media folder is created first because image spans are saved into it as new files.
        if (!TextUtils.isEmpty(mediaPath)) {
            File file = new File(mediaPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }


        format.setMask(0);
        // Paragraph formats are not cleared here; they are renumbered below instead.
        this.characters.clear();
        this.images.clear();
        this.bullets.clear();
        this.edpps.clear();
        String sText = spannable.toString();
        // Only the string copy is normalised and the Spannable keeps its CRLF. The -1 limit keeps
        // trailing empty lines, so "a\n" gives "a" and an empty last paragraph.
        sText = sText.replace("\r\n", "\n");

        String[] paraStrings = sText.split("[\\r\\n]", -1);

        int prevLength = 0;

        SparseIntArray paraIndexMap = new SparseIntArray();
        if (this.paragraphs.size() > 0) {
            int index = 0;
            // The entry's key in the table stays as it was while its own index becomes its
            // position; paraIndexMap then maps each position to itself.
            for (int i = 0; i < this.paragraphs.size(); i++) {
                this.paragraphs.valueAt(i).setIndex(index);

                paraIndexMap.put(this.paragraphs.valueAt(i).getIndex(), index);
                index++;
            }
        }

        for (int pNo = 0; pNo < paraStrings.length; pNo++) {
            // value is where this line ends in the original Spannable. Because the Spannable may
            // still hold CRLF, the step after the line skips two characters after a carriage
            // return: for "ab\r\ncd" the lines are "ab" and "cd", the first ends at 2 and the next
            // starts at 4 and ends at 6.
            int value = prevLength + paraStrings[pNo].length();

            SpannableString paraSpan = new SpannableString(spannable.subSequence(prevLength, value));
            EDPP pp = addNewParagraph();
            int index = 0;
            if (this.textFormat.getDefaultParagraph() != null) {
                index = this.textFormat.getDefaultParagraph().getIndex();
            }
            if (paraIndexMap.indexOfKey(pNo) > -1) {
                index = paraIndexMap.get(pNo);
            }

            pp.setParaSpacing(index);
            pp.setLeftIndent(0);
            pp.setLineSpacing(0);
            EDBulletSpan bSpan = null;
            // Only the first bullet span touching this line is used; it becomes both an EDBullet
            // in this block and an EDListFormat in doc's list format map under the same ix.
            EDBulletSpan[] chi1 = spannable.getSpans(prevLength, value, EDBulletSpan.class);
            if (chi1.length > 0) {
                bSpan = chi1[0];
            }
            if (bSpan != null) {
                EDBullet lFormat = new EDBullet();
                lFormat.setBullet(bSpan.getBullet());
                lFormat.setIndent(bSpan.getIndent());
                lFormat.setIx(bSpan.getIx());

                bullets.put(bSpan.getIx(), lFormat);
                pp.setLineSpacing(bSpan.getIx());
                EDListFormat listFormat = new EDListFormat();
                listFormat.setIndent(bSpan.getIndent());
                listFormat.setBullet(bSpan.getBullet());
                listFormat.setIx(bSpan.getIx());

                doc.getFormatManager().getListFormatMap().put(bSpan.getIx(), listFormat);
            }

            appendFromSpannable(paraSpan, pp, format, mediaPath, s, doc, textColor);
            // 跳过换行符，"\r\n" 占两个字符
            prevLength = spannable.length() > value && spannable.charAt(value) == '\r' ? value + 2 : value + 1;
            // While no character format has been registered in this call, the paragraph is
            // switched to format's default paragraph; the count is cumulative, so once any line
            // creates a character entry, later paragraphs keep the index chosen above.
            if (this.characters.size() <= 0) {
                pp.setParaSpacing(format.getDefaultParagraph().getIndex());
            }
        }
    }


    /// <summary>
    /// 追加字段
    /// </summary>
    public final void appendFromSpannable(SpannableString span, EDPP pp, EDTextFormat fmt, String mediaPath, float s, EDDocument doc, String textColor) {
        // Turns one line into runs. An empty line gets a single run that takes the character key
        // of the last run of the nearest earlier paragraph with runs, falling back to the default:
        // if the previous line ended with a run on key 12, the empty line's run is on key 12 too.
        if (span.length() == 0) {

            EDPP.EDTP noItem = pp.addTextRun();
            noItem.setIndent(textFormat.getDefaultChar().getIndex());

            if (edpps.size() > 1) {
                int index = edpps.size() - 2;
                while (index >= 0) {
                    final EDPP prv = edpps.get(index);
                    if (prv.getTextRuns().size() > 0) {
                        noItem.setIndent(prv.getTextRuns().get(prv.getTextRuns().size() - 1).getIndent());
                        break;
                    }

                    index--;
                }
            }
            noItem.setText(span.toString());
            return;
        }

        int pos = 0;

        // The line is cut at every CharacterStyle span boundary and each piece becomes a run:
        // "abcd" with bold on 1 to 3 gives "a", "bc" and "d".
        while (pos < span.length()) {
            int next = span.nextSpanTransition(pos, span.length(), CharacterStyle.class);
            EDPP.EDTP item = pp.addTextRun();

            item.setIndent(textFormat.getDefaultChar().getIndex());
            // subSequence of a SpannableString returns a SpannableString carrying the spans in
            // range, which the cast relies on.
            SpannableString sub = (SpannableString) span.subSequence(pos, next);
            item.setText(sub.toString());

            // A piece that is exactly one space carrying a ResizableImageSpan is treated as an
            // image. extractImageSpans writes its bitmap to a new file, and when that file exists
            // the document hands out a media id that becomes the run's mx value, the image's
            // index, and its name as rId plus the id.
            if ((" ".equals(sub.toString()) && sub.getSpans(0, 1, ResizableImageSpan.class).length > 0)) {
                int index2 = images.indexOfKey(item.getMxValue());

                EDImageData image = index2 >= 0 ? images.valueAt(index2) : new EDImageData();

                boolean hasImg = extractImageSpans(image, sub, 0, 1, mediaPath);

                item.setMx(hasImg);
                if (hasImg && !TextUtils.isEmpty(image.path) && doc != null) {
                    File file = new File(image.syncPath(doc));

                    if (file.exists()) {
                        int imgid = doc.addMediaResource(file.getName());

                        item.setMxValue(imgid);

                        image.setIndex(imgid);
                        image.name = "rId" + imgid;
                        this.images.put(imgid, image);
                    }
                }

            }

            // Text runs start from a copy of the default character and each resolve step overrides
            // one property from the spans in range. A superscript or subscript span sets the font
            // size itself, so resolveFontSize runs only when there is none.
            if (!item.isMX) {
                EDCharacter character = new EDCharacter();
                character.copyFrom(textFormat.getDefaultChar());

                resolveForegroundColor(character, fmt, span, pos, next, textColor);
                resolveBackgroundColor(character, fmt, span, pos, next);
                resolveItalicStyle(character, fmt, span, pos, next);
                resolveUnderlineStyle(character, fmt, span, pos, next);
                resolveStrikeStyle(character, fmt, span, pos, next);

                if (!resolveScriptStyles(character, fmt, span, pos, next)) {
                    resolveFontSize(character, fmt, span, pos, next, s);
                }

                // registerCharacter either reuses a matching entry, adds a new one, or leaves the
                // run on the default key set above.
                registerCharacter(character, item);
            }

            pos = next;
        }
    }

    /**
     * Same as appendFromSpannable with three differences: an empty line's run stays on the default
     * key, placeholder characters are dropped from run text, and the font size is the integer size
     * plus the span's font size instead of a scaled pixel size.
     */
    public final void appendFromSpannableNoPlaceholder(SpannableString span, EDPP pp, EDTextFormat fmt, String mediaPath, int size, EDDocument doc, String textColor) {
        if (span.length() == 0) {
            EDPP.EDTP noItem = pp.addTextRun();
            noItem.setIndent(textFormat.getDefaultChar().getIndex());
            noItem.setText(span.toString());
            return;
        }

        int pos = 0;

        while (pos < span.length()) {
            int next = span.nextSpanTransition(pos, span.length(), CharacterStyle.class);
            EDPP.EDTP item = pp.addTextRun();

            item.setIndent(textFormat.getDefaultChar().getIndex());
            SpannableString sub = (SpannableString) span.subSequence(pos, next);
            // Dropping placeholders makes a run's text shorter than its piece of the span, while
            // pos and next still count them.
            item.setText(sub.toString().replaceAll(String.valueOf(placeholder), ""));

            if ((" ".equals(sub.toString()) && sub.getSpans(0, 1, ResizableImageSpan.class).length > 0)) {
                int index2 = images.indexOfKey(item.getMxValue());

                EDImageData image = index2 >= 0 ? images.valueAt(index2) : new EDImageData();

                boolean hasImg = extractImageSpans(image, sub, 0, 1, mediaPath);

                item.setMx(hasImg);
                if (hasImg && !TextUtils.isEmpty(image.path) && doc != null) {
                    File file = new File(image.syncPath(doc));

                    if (file.exists()) {
                        int imgid = doc.addMediaResource(file.getName());

                        item.setMxValue(imgid);

                        image.setIndex(imgid);
                        image.name = "rId" + imgid;
                        this.images.put(imgid, image);
                    }
                }
            }

            if (!item.isMX) {
                EDCharacter character = new EDCharacter();
                character.copyFrom(textFormat.getDefaultChar());

                resolveForegroundColor(character, fmt, span, pos, next, textColor);
                resolveBackgroundColor(character, fmt, span, pos, next);
                resolveItalicStyle(character, fmt, span, pos, next);
                resolveUnderlineStyle(character, fmt, span, pos, next);
                resolveStrikeStyle(character, fmt, span, pos, next);

                if (!resolveScriptStyles(character, fmt, span, pos, next)) {
                    resolveFontSizeOffset(character, fmt, span, pos, next, size);
                }

                registerCharacter(character, item);
            }

            pos = next;
        }
    }

    /**
     * 查找相同外观的字符格式；没有时注册为新的字符格式
     */
    public final boolean registerCharacter(EDCharacter character, EDPP.EDTP run) {
        // Returns true only when a new entry was added. With an empty table, a character different
        // from the default is added; with a non-empty one, a character matching the default
        // returns false at once, one matching an entry takes that entry's key, and anything else
        // is added. In the false cases without a match the run keeps the key the caller set.
        boolean added;
        if (characters.size() > 0) {
            if (character.isSameAppearance(textFormat.getDefaultChar())) {
                return false;
            }
            added = true;
            for (int i = 0; i < characters.size(); i++) {
                EDCharacter existing = characters.valueAt(i);
                if (character.isSameAppearance(existing)) {
                    character.setIndex(existing.getIndex());
                    run.setIndent(existing.getIndex());
                    added = false;
                    break;
                }
            }
        } else {
            added = !character.isSameAppearance(textFormat.getDefaultChar());
        }
        if (added) {
            // New keys come from EDCharacter.CharOriginID, a static counter shared by every block
            // and advanced after use: with the counter at 40, the entry goes under 40 and the
            // counter becomes 41.
            run.setIndent(EDCharacter.CharOriginID);
            character.setIndex(EDCharacter.CharOriginID);
            characters.put(EDCharacter.CharOriginID, character);
            EDCharacter.CharOriginID++;
        }
        return added;
    }

    /**
     * Saves the bitmap of each BitmapDrawable image span to a new random .jpeg file in mediaPath
     * at quality 100 and records the span's bounds as the size; with several spans the last one
     * written wins. Returns true whenever any image span is present, even if none had a bitmap, so
     * a run can be marked as an image without a path, which the callers then do not register.
     */
    public final boolean extractImageSpans(EDImageData data, Spannable spannable, int start, int end, String mediaPath) {
        ResizableImageSpan[] spans = spannable.getSpans(start, end, ResizableImageSpan.class);
        for (ResizableImageSpan span : spans) {
            Drawable drawable = span.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    data.width = span.getBounds().width();
                    data.height = span.getBounds().height();
                    data.path = mediaPath + StringUtils.generateUuidNoDash() + ".jpeg";
                    BitmapUtil.saveBitmapToFile(bitmap, data.path, 100);
                }
            }
        }
        return spans.length > 0;
    }

    /**
     * Same reconstruction as setSpannableWithFormat with two differences: CRLF is not normalised,
     * and runs come from appendFromSpannableNoPlaceholder with size as a font size offset. Because
     * each carriage return and newline splits on its own, "ab\r\ncd" becomes "ab", an empty line
     * and "cd", and stepping one past each line still lines up, with ranges 0 to 2, 3 to 3 and 4
     * to 6.
     */
    public void setSpannableTextWithFormat(SpannableString span, String mediaPath, EDTextFormat fmt, int size, EDDocument doc, String textColor) {
        if (span == null) {
            return;
        }

        if (!TextUtils.isEmpty(mediaPath)) {
            File file = new File(mediaPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        fmt.setMask(0);
        this.characters.clear();
        this.images.clear();
        this.bullets.clear();
        this.edpps.clear();
        String sText = span.toString();

        String[] paraStrings = sText.split("[\\r\\n]", -1);

        int prevLength = 0;

        SparseIntArray paraIndexMap = new SparseIntArray();
        if (this.paragraphs.size() > 0) {
            int index = 0;
            for (int i = 0; i < this.paragraphs.size(); i++) {
                this.paragraphs.valueAt(i).setIndex(index);

                paraIndexMap.put(this.paragraphs.valueAt(i).getIndex(), index);
                index++;
            }
        }

        for (int pNo = 0; pNo < paraStrings.length; pNo++) {
            int value = prevLength + paraStrings[pNo].length();

            SpannableString paraSpan = new SpannableString(span.subSequence(prevLength, value));
            EDPP pp = addNewParagraph();
            int index = 0;
            if (this.textFormat.getDefaultParagraph() != null) {
                index = this.textFormat.getDefaultParagraph().getIndex();
            }
            if (paraIndexMap.indexOfKey(pNo) > -1) {
                index = paraIndexMap.get(pNo);
            }

            pp.setParaSpacing(index);
            pp.setLeftIndent(0);
            pp.setLineSpacing(0);

            EDBulletSpan bSpan = null;
            EDBulletSpan[] chi1 = span.getSpans(prevLength, value, EDBulletSpan.class);
            if (chi1.length > 0) {
                bSpan = chi1[0];
            }

            if (bSpan != null) {
                EDBullet l = new EDBullet();
                l.setBullet(bSpan.getBullet());
                l.setIndent(bSpan.getIndent());
                l.setIx(bSpan.getIx());

                bullets.put(bSpan.getIx(), l);
                int ix = bSpan.getIx();
                pp.setLineSpacing(ix);
                EDListFormat listFormat = new EDListFormat();
                listFormat.setIndent(bSpan.getIndent());
                listFormat.setBullet(bSpan.getBullet());
                listFormat.setIx(bSpan.getIx());

                // The list format is shared with the document under the span's ix, so doc must be
                // non-null when a bullet span is present.
                doc.getFormatManager().getListFormatMap().put(bSpan.getIx(), listFormat);
            }

            appendFromSpannableNoPlaceholder(paraSpan, pp, fmt, mediaPath, size, doc, textColor);
            prevLength = value + 1;
            if (this.characters.size() <= 0) {
                pp.setParaSpacing(fmt.getDefaultParagraph().getIndex());
            }
        }
    }

    /**
     * Empties every table and the paragraph list, drops context, textFormat and textLink, then
     * resets line height and letter spacing to 1. Afterwards getTextFormat returns null, and
     * setSpannableText substitutes a fresh EDTextFormat in that case.
     */
    public void release() {

        if (characters != null) {
            characters.clear();
        }

        if (paragraphs != null) {
            paragraphs.clear();
        }

        if (bullets != null) {
            bullets.clear();
        }

        if (images != null) {
            images.clear();
        }

        if (edpps != null) {
            for (EDPP c : edpps) {
                c.clearTextRuns();
            }

            edpps.clear();
        }

        if (context != null) {
            context.clear();
            context = null;
        }

        textFormat = null;

        if (textLink != null) {
            textLink.clearLinks();
            textLink = null;
        }

        this.lineHeight = 1;
        this.letterSpacing = 1;
    }

    /// <summary>
    /// 载入部分格式
    /// </summary>
    public void setSpannableText(SpannableString span, String mediaPath, int index, EDDocument doc, String textColor) {
        // Uses this block's format, or a fresh EDTextFormat when release has dropped it, and
        // passes index on as the font size offset of setSpannableTextWithFormat.
        EDTextFormat fmt = textFormat;
        if (fmt == null) {
            fmt = new EDTextFormat();
        }

        setSpannableTextWithFormat(span, mediaPath, fmt, index, doc, textColor);
    }

    /**
     * Takes the last BackgroundColorSpan in range, or the default character's background when
     * there is none. A six-character hex is prefixed with 00 and a result without # gets one, so
     * 112233 becomes #00112233. Mask bit 2048 is set when span presence disagrees with style bit
     * 0x10 of the default and the colour differs from the default's, ignoring case.
     */
    public final void resolveBackgroundColor(EDCharacter item, EDTextFormat fmt, Spannable span, int pos, int next) {
        BackgroundColorSpan[] spans = span.getSpans(pos, next, BackgroundColorSpan.class);
        String hexColor = fmt.getDefaultChar().getBkColor();

        String bkColor;
        if (spans.length > 0) {
            bkColor = ColorUtil.toHexArgb(spans[spans.length - 1].getBackgroundColor());

            if (!bkColor.equals("0") && bkColor.length() == 6) {
                bkColor = "00" + bkColor;
            }

            if (!bkColor.contains("#")) {
                bkColor = "#" + bkColor;
            }
        } else {
            bkColor = hexColor;
        }

        boolean isBkColor = (fmt.getDefaultChar().getStyle() & 0x10) > 0;
        boolean flag = (isBkColor && spans.length <= 0) || (!isBkColor && spans.length > 0);

        if (flag && !bkColor.equalsIgnoreCase(hexColor)) {
            textFormat.addMask(2048);
        }

        item.setBkColor(bkColor);
    }

    /**
     * Colours are brought to six hex digits: shorter ones are padded with zeros, longer ones
     * trimmed from the left. "1A2B" becomes "#001A2B" and "FF112233" becomes "#112233". A span
     * equal to textColor counts as the default colour, and no span gives textColor. Text without
     * a span and without textColor (typed text: the edit view colours it, no span) keeps the
     * default colour, so it is not marked as the text's own colour (mask 1024).
     */
    public final void resolveForegroundColor(EDCharacter item, EDTextFormat fmt, Spannable span, int pos, int next, String textColor) {
        // Trace with textColor #303030 and a default colour of #FF0000: a span of #303030 becomes
        // #FF0000 and sets no mask; a span of #00FF00 sets mask 1024 and is stored; no span gives
        // #303030, which sets mask 1024 and is then stored as an empty string.
        ForegroundColorSpan[] spans = span.getSpans(pos, next, ForegroundColorSpan.class);
        String fColor = fmt.getDefaultChar().getForeColor();

        String strColor;
        if (!TextUtils.isEmpty(fColor)) {
            while (fColor.length() < 6) {
                fColor = "0" + fColor;
            }

            while (fColor.length() >= 7) {
                fColor = fColor.substring(1);
            }

            if (!fColor.contains("#")) {
                fColor = "#" + fColor;
            }

        }
        if (spans.length > 0) {
            strColor = ColorUtil.toHexRgbOrBlack(spans[spans.length - 1].getForegroundColor());
            while (strColor.length() < 6) {
                strColor = "0" + strColor;
            }

            while (strColor.length() >= 7) {
                strColor = strColor.substring(1);
            }

            if (!strColor.contains("#")) {
                strColor = "#" + strColor;
            }

            if (!TextUtils.isEmpty(textColor)) {
                if (textColor.equalsIgnoreCase(strColor)) {
                    strColor = fColor;
                }
            }

        } else {
            strColor = textColor;
        }

        if (strColor != null && !fColor.equalsIgnoreCase(strColor)) {
            textFormat.addMask(1024);
        }

        // This match is case-sensitive, unlike the comparisons above; an empty colour makes
        // getCharacterColor and buildStyledTextWithColor fall back to the default character's
        // colour.
        if (Objects.equals(strColor, textColor)) {
            strColor = "";
        }

        item.setForeColor(strColor);
    }

    /**
     * The last EDAbsoluteSizeSpan in range gives its font size when positive, else its pixel size
     * divided by s: a size of 24 with s 2 gives 12. Without a span the copied default size stays.
     * Mask bit 16 is set when the result differs from the default's size.
     */
    public final void resolveFontSize(EDCharacter item, EDTextFormat fmt, Spannable span, int pos, int next, float s) {
        EDAbsoluteSizeSpan[] spans = span.getSpans(pos, next, EDAbsoluteSizeSpan.class);
        float size = item.getFontSize();
        if (spans.length > 0) {
            size = spans[spans.length - 1].getFontSize() > 0 ? spans[spans.length - 1].getFontSize()
                    : spans[spans.length - 1].getSize() / s;

            if (!StringUtils.floatEquals(size, fmt.getDefaultChar().getFontSize())) {
                textFormat.addMask(16);
            }
        }

        item.setFontSize(size);
    }

    /**
     * Adds the integer size to the last span's font size: size 2 and a span of 10 give 12. Mask
     * bit 16 is set only when the result is more than 0.001 above the default's size, so a smaller
     * size leaves it clear.
     */
    public final void resolveFontSizeOffset(EDCharacter item, EDTextFormat fmt, Spannable span, int pos, int next, int size) {
        EDAbsoluteSizeSpan[] spans = span.getSpans(pos, next, EDAbsoluteSizeSpan.class);
        float sizes = item.getFontSize();
        if (spans.length > 0) {
            sizes = size + spans[spans.length - 1].getFontSize();

            if (sizes - fmt.getDefaultChar().getFontSize() > 0.001F) {
                textFormat.addMask(16);
            }
        }

        item.setFontSize(sizes);
    }

    /**
     * 创建一个 带预提格式信息的 文本对象，用于做编辑帧
     *
     * @param str
     * @param s
     * @return
     */
    public SpannableStringBuilder buildSpannableWithFormat(String str, float s) {
        // Wraps str in spans for each set property of the default character, flagged end-inclusive
        // so text typed at the end takes the same format; the size span uses s as a scale.
        EDCharacter character = textFormat.getDefaultChar();
        SpannableStringBuilder span = new SpannableStringBuilder(str);
        applyAbsoluteSizeEnd(span, character.getFontSize(), 0, str.length(), s, false);
        applyForegroundColorNameEnd(span, character.getForeColor(), 0, str.length());
        if (character.hasBkColor()) {
            applyBackgroundEnd(span, character.getBkColor(), 0, str.length());
        }

        if (character.isBold()) {
            applyBoldEnd(span, 0, str.length());
        }

        if (character.isItalic()) {
            applyItalicEnd(span, 0, str.length());
        }

        if (character.isStrikeOut()) {
            applyStrikeEnd(span, 0, str.length());
        }

        if (character.isUnderline()) {
            applyUnderlineEnd(span, 0, str.length());
        }

        if (character.hasPos()) {
            applyScriptSpanEnd(span, 0, str.length(), character, s);
        }

        return span;
    }

    public SpannableStringBuilder buildPlainSpannable(String str, float s) {
        // Like buildSpannableWithFormat, but s is added to the default size with a scale of 1, so
        // 12 with s 2 gives 14, and the script span uses the display scale from UnitUtil.
        EDCharacter character = textFormat.getDefaultChar();
        SpannableStringBuilder span = new SpannableStringBuilder(str);
        applyFontSizeEnd(span, character.getFontSize() + s, 0, str.length(), 1f, false);
        applyForegroundColorNameEnd(span, character.getForeColor(), 0, str.length());
        if (character.hasBkColor()) {
            applyBackgroundEnd(span, character.getBkColor(), 0, str.length());
        }

        if (character.isBold()) {
            applyBoldEnd(span, 0, str.length());
        }

        if (character.isItalic()) {
            applyItalicEnd(span, 0, str.length());
        }

        if (character.isStrikeOut()) {
            applyStrikeEnd(span, 0, str.length());
        }

        if (character.isUnderline()) {
            applyUnderlineEnd(span, 0, str.length());
        }

        if (character.hasPos()) {
            applyScriptSpanEnd(span, 0, str.length(), character, UnitUtil.getDpiScale());
        }

        return span;
    }


    /**
     * Builds display or editing spans in two passes over the same runs: the first appends text,
     * one space per image run and a newline between paragraphs, and the second walks the runs
     * again with running offsets and sets spans, so both passes must count characters the same
     * way. With forEdit the spans are end-inclusive so typing extends them; without it they are
     * exclusive and a super- or subscript size is multiplied by ScriptSpanValue.TextSizeRatio.
     */
    public SpannableStringBuilder buildStyledText(EDDocument doc, float s, boolean forEdit) {
        SpannableStringBuilder spText = new SpannableStringBuilder();

        SparseArray<EDCharacter> characters = getCharacters();
        getParagraphs();

        int index = 0;
        while (index < getParagraphList().size()) {
            EDPP pp = getParagraphList().get(index);
            for (EDPP.EDTP run : pp.getTextRuns()) {
                if (run.isMx()) {
                    spText.append(" ");
                    continue;
                }

                spText.append(run.getTextValue());
            }

            if (index != getParagraphList().size() - 1) {
                spText.append("\n");
            }

            index++;
        }

        int sPos = 0;

        for (int i = 0; i < getParagraphList().size(); i++) {
            EDPP pp = getParagraphList().get(i);
            int ePos = sPos;
            for (EDPP.EDTP run : pp.getTextRuns()) {
                if (run.isMx()) {
                    // An image run takes one character; a missing image entry leaves that space
                    // unstyled but still counted.
                    EDImageData image = images.get(run.getMxValue());
                    if (image != null) {
                        applyImageSpan(spText, BitmapUtil.decodeFileScaled(image.resolvePath(doc), (int) image.getClampedHeight(), (int) image.getDisplayHeight()), image.resolvePath(doc), ePos,
                                ePos + 1, (int) image.getClampedHeight(), (int) image.getDisplayHeight());
                    }
                    ePos++;
                    continue;
                }

                String str = run.getTextValue();
                int len = str.length();
                // An empty run in an empty paragraph after the first has no character of its own,
                // so with forEdit its spans go on the preceding newline, inclusive at both ends,
                // and typing on the blank line picks up the format. For "ab" then an empty
                // paragraph the text is "ab\n" and the spans cover 2 to 3.
                if (i > 0 && len == 0 && pp.getText().length() == 0) {
                    str = "\n";
                }
                ePos += len;
                // A run whose key is not in the table uses the default character.
                EDCharacter character = characters.indexOfKey(run.getIndent()) >= 0 ? characters.get(run.getIndent())
                        : null;
                if (character == null) {
                    character = this.textFormat.getDefaultChar();
                }

                if (forEdit) {
                    if ("\n".equals(str)) {
                        applyAbsoluteSizeStart(spText, character.getFontSize(), ePos - 1, ePos, s, character.hasPos());
                    } else {
                        applyAbsoluteSizeEnd(spText, character.getFontSize(), ePos - len, ePos, s, character.hasPos());
                    }
                } else {
                    applyAbsoluteSizeExclusive(spText, character.getFontSize() * (character.hasPos() ? ScriptSpanValue.TextSizeRatio : 1), s, ePos - len, ePos, character.hasPos());
                }

                if (character.isBold()) {
                    if (forEdit) {
                        if ("\n".equals(str)) {
                            applyBoldStart(spText, ePos - 1, ePos);
                        } else {
                            applyBoldEnd(spText, ePos - len, ePos);
                        }
                    } else {
                        applyBoldExclusive(spText, ePos - len, ePos);
                    }

                }

                if (character.isItalic()) {
                    if (forEdit) {
                        if ("\n".equals(str)) {
                            applyItalicStart(spText, ePos - 1, ePos);
                        } else {
                            applyItalicEnd(spText, ePos - len, ePos);
                        }
                    } else {
                        applyItalicExclusive(spText, ePos - len, ePos);
                    }

                }

                if (character.isStrikeOut()) {
                    if (forEdit) {
                        if ("\n".equals(str)) {
                            applyStrikeStart(spText, ePos - 1, ePos);
                        } else {
                            applyStrikeEnd(spText, ePos - len, ePos);
                        }
                    } else {
                        applyStrikeExclusive(spText, ePos - len, ePos);
                    }
                }

                if (character.isUnderline()) {
                    if (forEdit) {
                        if ("\n".equals(str)) {
                            applyUnderlineStart(spText, ePos - 1, ePos);
                        } else {
                            applyUnderlineEnd(spText, ePos - len, ePos);
                        }
                    } else {
                        applyUnderlineExclusive(spText, ePos - len, ePos);
                    }
                }

                int foreColor = getCharacterColor(character);
                if (forEdit) {
                    if ("\n".equals(str)) {
                        applyForegroundColorStart(spText, foreColor, ePos - 1, ePos);
                    } else {
                        applyForegroundColorEnd(spText, foreColor, ePos - len, ePos);
                    }
                } else {
                    applyForegroundColor(spText, foreColor, ePos - len, ePos);
                }
                if (character.hasBkColor()) {
                    if (forEdit) {
                        if ("\n".equals(str)) {
                            applyBackgroundStart(spText, character.getBkColor(), ePos - 1, ePos);
                        } else {
                            applyBackgroundEnd(spText, character.getBkColor(), ePos - len, ePos);
                        }
                    } else {
                        applyBackgroundExclusive(spText, character.getBkColor(), ePos - len, ePos);

                    }
                }
                if (character.hasPos()) {
                    if (forEdit) {
                        if ("\n".equals(str)) {
                            applyScriptSpanStart(spText, ePos - 1, ePos, character, s);
                        } else {
                            applyScriptSpanEnd(spText, ePos - len, ePos, character, s);
                        }
                    } else {
                        applyScriptSpanExclusive(spText, ePos - len, ePos, character, s);
                    }
                }

            }

            // A list paragraph gets a placeholder inserted at its start, and the bullet span
            // covers it through the paragraph end; ePos grows by one to count it, and the next
            // paragraph starts from that shifted offset.
            if (pp.getLineSpacing() > 0 && bullets.indexOfKey(pp.getLineSpacing()) >= 0) {
                EDBullet listFormat = bullets.get(pp.getLineSpacing());
                if (listFormat != null) {
                    EDCharacter character = this.textFormat.getDefaultChar();
                    this.textFormat.getDefaultParagraph();

                    spText.insert(sPos, String.valueOf(placeholder));
                    ePos = ePos + 1;
                    applyBulletSpan(spText, listFormat, sPos, ePos, character.getForeColor(), character.getFontSize() * s, character.isBold(), character.isItalic(), s);

                }
            }

            // Steps over the newline between paragraphs; there is none after the last.
            if (i != getParagraphList().size() - 1) {
                ePos += 1;
            }
            sPos = ePos;
        }

        // Bullet numbers and labels are assigned once every placeholder is in place.
        if (bullets.size() > 0) {
            applyBulletSpans(spText);
        }

        return spText;
    }

    /**
     * Builds editing spans with the display scale from UnitUtil instead of a caller's scale, and
     * colours from each character's own colour string. A paragraph for which hasOnlyEmptyText
     * holds contributes a single newline in place of its runs and separator; other paragraphs are
     * followed by a newline unless last.
     */
    public SpannableStringBuilder buildEditableText(EDDocument doc) {
        SpannableStringBuilder spText = new SpannableStringBuilder();

        SparseArray<EDCharacter> characters = getCharacters();
        getParagraphs();

        for (int i = 0; i < getParagraphList().size(); i++) {
            EDPP pp = getParagraphList().get(i);
            if (pp.hasOnlyEmptyText()) {
                spText.append("\n");
            } else {
                for (EDPP.EDTP run : pp.getTextRuns()) {
                    if (run.isMx()) {
                        spText.append(" ");
                        continue;
                    }

                    spText.append(run.getTextValue());
                }

                if (i != getParagraphList().size() - 1) {
                    spText.append("\n");
                }
            }
        }

        int sPos = 0;

        for (int i = 0; i < getParagraphList().size(); i++) {
            EDPP pp = getParagraphList().get(i);
            int ePos = sPos;
            for (EDPP.EDTP run : pp.getTextRuns()) {
                if (run.isMx()) {
                    EDImageData image = images.get(run.getMxValue());
                    if (image != null) {
                        applyImageSpan(spText, BitmapUtil.decodeFileScaled(image.resolvePath(doc), (int) image.getClampedHeight(), (int) image.getDisplayHeight()), image.resolvePath(doc), ePos,
                                ePos + 1, (int) image.getClampedHeight(), (int) image.getDisplayHeight());
                    }
                    ePos++;
                    continue;
                }

                int len = run.getTextValue().length();
                EDCharacter character = characters.indexOfKey(run.getIndent()) >= 0 ? characters.get(run.getIndent())
                        : null;
                if (character == null) {
                    character = this.textFormat.getDefaultChar();
                }

                int end = ePos + len;
                // All spans here are end-inclusive so text typed after a run takes its format.
                applyFontSizeEnd(spText, character.getFontSize(), ePos, end, UnitUtil.getDpiScale(), character.hasPos());
                if (character.isBold()) {
                    applyBoldEnd(spText, ePos, end);
                }
                if (character.isItalic()) {
                    applyItalicEnd(spText, ePos, end);
                }
                if (character.isStrikeOut()) {
                    applyStrikeEnd(spText, ePos, end);
                }
                if (character.isUnderline()) {
                    applyUnderlineEnd(spText, ePos, end);
                }
                applyForegroundColorNameEnd(spText, character.getForeColor(), ePos, end);
                if (character.hasBkColor()) {
                    applyBackgroundEnd(spText, character.getBkColor(), ePos, end);
                }
                if (character.hasPos()) {
                    applyScriptSpanEnd(spText, ePos, end, character, UnitUtil.getDpiScale());
                }
                ePos = end;
            }

            if (pp.getLineSpacing() > 0 && bullets.indexOfKey(pp.getLineSpacing()) >= 0) {
                EDBullet listFormat = bullets.get(pp.getLineSpacing());
                if (listFormat != null) {
                    EDCharacter character = this.textFormat.getDefaultChar();

                    spText.insert(sPos, String.valueOf(placeholder));
                    ePos = ePos + 1;
                    applyBulletSpan(spText, listFormat, sPos, ePos, character.getForeColor(), character.getFontSize(), character.isBold(), character.isItalic(), UnitUtil.getDpiScale());
                }
            }

            if (i != getParagraphList().size() - 1) {
                ePos += 1;
            }
            sPos = ePos;
        }

        if (bullets.size() > 0) {
            applyBulletSpans(spText);
        }

        return spText;
    }

    /**
     * Builds spans for scaled display: image runs get a blank ALPHA_8 bitmap of the image's size
     * instead of a decoded file, and styling goes through EDTextUtil, which also sets a typeface
     * from the character's font family. A paragraph for which hasOnlyEmptyText holds contributes
     * no text, only the newline separator.
     */
    public SpannableStringBuilder buildScaledStyledText(float s) {
        SpannableStringBuilder spText = new SpannableStringBuilder();

        SparseArray<EDCharacter> characters = getCharacters();
        getParagraphs();

        for (int i = 0; i < getParagraphList().size(); i++) {
            EDPP pp = getParagraphList().get(i);
            if (!pp.hasOnlyEmptyText()) {
                for (EDPP.EDTP run : pp.getTextRuns()) {
                    if (run.isMx()) {
                        spText.append(" ");
                        continue;
                    }

                    spText.append(run.getTextValue());
                }
            }

            if (i != getParagraphList().size() - 1) {
                spText.append("\n");
            }

        }

        int sPos = 0;

        for (int i = 0; i < getParagraphList().size(); i++) {
            EDPP pp = getParagraphList().get(i);
            int ePos = sPos;
            for (EDPP.EDTP run : pp.getTextRuns()) {
                if (run.isMx()) {
                    EDImageData image = images.get(run.getMxValue());
                    if (image != null) {
                        applyImageSpan(spText, Bitmap.createBitmap((int) image.getClampedHeight(), (int) image.getDisplayHeight(), Bitmap.Config.ALPHA_8), "", ePos,
                                ePos + 1, (int) image.getClampedHeight(), (int) image.getDisplayHeight());
                    }
                    ePos++;
                    continue;
                }
                int end = ePos + run.getTextValue().length();

                EDCharacter character = characters.indexOfKey(run.getIndent()) >= 0 ? characters.get(run.getIndent())
                        : null;
                if (character == null) {
                    character = this.textFormat.getDefaultChar();
                }

                // 超出文本长度的片段不设置样式
                if ((end > spText.length() ? spText.length() : end) > ePos) {
                    // The test compares the run's end, cut to the text length, with its start:
                    // with text of length 10 a run from 10 to 12 is skipped, and ePos is not
                    // advanced for a skipped run.
                    EDTextUtil.applyAbsoluteSizeRange(spText, character.getFontSize(), ePos, end, s, character.hasPos());

                    // Bold and italic together go through one combined call rather than two.
                    if (character.isItalic() && character.isBold()) {
                        EDTextUtil.applyBoldItalicRange(spText, ePos, end);
                    } else if (character.isBold()) {
                        EDTextUtil.applyBoldRange(spText, ePos, end);
                    } else if (character.isItalic()) {
                        EDTextUtil.applyItalicRange(spText, ePos, end);
                    }

                    if (character.isStrikeOut()) {
                        EDTextUtil.applyStrikethroughRange(spText, ePos, end);
                    }

                    if (character.isUnderline()) {
                        EDTextUtil.applyUnderlineRange(spText, ePos, end);
                    }

                    EDTextUtil.applyForegroundColorRange(spText, ColorUtil.parseColorString(character.getForeColor()), ePos, end);
                    if (character.hasBkColor()) {
                        EDTextUtil.applyBackgroundColorRange(spText, ColorUtil.parseColorString(character.getBkColor()), ePos, end);
                    }
                    EDTextUtil.applyTypefaceRange(character.getFontFamily(), spText, ePos, end);
                    if (character.hasPos()) {
                        EDTextUtil.applyScriptRange(spText, ePos, end, character.isSuperscript(), character, s);
                    }
                    ePos = end;
                }

            }

            if (pp.getLineSpacing() > 0 && bullets.indexOfKey(pp.getLineSpacing()) >= 0) {
                EDBullet listFormat = bullets.get(pp.getLineSpacing());
                if (listFormat != null) {
                    EDCharacter character = this.textFormat.getDefaultChar();
                    this.textFormat.getDefaultParagraph();

                    spText.insert(sPos, String.valueOf(placeholder));
                    ePos = ePos + 1;
                    applyBulletSpan(spText, listFormat, sPos, ePos, character.getForeColor(), character.getFontSize() * s, character.isBold(), character.isItalic(), s);

                }
            }

            if (i != getParagraphList().size() - 1) {
                ePos += 1;
            }
            sPos = ePos;
        }

        if (bullets.size() > 0) {
            applyBulletSpans(spText);
        }

        return spText;
    }

    /**
     * Builds spans with size as an integer offset added to each font size and truncated, so 10.5
     * with size 2 gives 12, drawn at scale 1 while script spans use the display scale. With
     * forEdit the spans are inclusive at both ends, so text typed on either side takes the format.
     * Colour falls back from the character's own to textColor and then #303030, without consulting
     * the default character's colour.
     */
    public SpannableStringBuilder buildStyledTextDefault(EDDocument doc, int size, boolean forEdit, String textColor) {
        SpannableStringBuilder spText = new SpannableStringBuilder();

        SparseArray<EDCharacter> characters = getCharacters();
        getParagraphs();

        int index = 0;
        while (index < getParagraphList().size()) {
            EDPP pp = getParagraphList().get(index);
            for (EDPP.EDTP run : pp.getTextRuns()) {
                if (run.isMx()) {
                    spText.append(" ");
                    continue;
                }

                spText.append(run.getTextValue());
            }

            if (index != getParagraphList().size() - 1) {
                spText.append("\n");
            }

            index++;
        }

        int sPos = 0;

        for (int i = 0; i < getParagraphList().size(); i++) {
            EDPP pp = getParagraphList().get(i);
            int ePos = sPos;
            EDCharacter character = null;
            float absSize = 0;
            for (EDPP.EDTP run : pp.getTextRuns()) {
                if (run.isMx()) {
                    EDImageData image = images.get(run.getMxValue());
                    if (image != null) {
                        applyImageSpan(spText, BitmapUtil.decodeFileScaled(image.resolvePath(doc), (int) image.getClampedHeight(), (int) image.getDisplayHeight()), image.resolvePath(doc), ePos,
                                ePos + 1, (int) image.getClampedHeight(), (int) image.getDisplayHeight());
                    }
                    ePos++;
                    continue;
                }
                int len = run.getTextValue().length();


                ePos += len;
                EDCharacter tempChar = characters.indexOfKey(run.getIndent()) >= 0 ? characters.get(run.getIndent())
                        : null;
                if (tempChar == null) {
                    tempChar = this.textFormat.getDefaultChar();
                }

                absSize = Math.max(tempChar.getFontSize(), absSize);

                // character ends up as a clone of the last text run's format, whose bold and
                // italic the bullet then uses.
                character = tempChar.clone();

                if (forEdit) {
                    applyFontSizeStart(spText, (int) (tempChar.getFontSize() + size), ePos - len, ePos, 1, tempChar.hasPos());
                } else {
                    applyFontSizeExclusive(spText, (int) (tempChar.getFontSize() + size), ePos - len, ePos, 1, tempChar.hasPos());
                }

                if (tempChar.isBold()) {
                    if (forEdit) {
                        applyBoldStart(spText, ePos - len, ePos);
                    } else {
                        applyBoldExclusive(spText, ePos - len, ePos);
                    }

                }

                if (tempChar.isItalic()) {
                    if (forEdit) {
                        applyItalicStart(spText, ePos - len, ePos);
                    } else {
                        applyItalicExclusive(spText, ePos - len, ePos);
                    }

                }

                if (tempChar.isStrikeOut()) {
                    if (forEdit) {
                        applyStrikeStart(spText, ePos - len, ePos);
                    } else {
                        applyStrikeExclusive(spText, ePos - len, ePos);
                    }
                }

                if (tempChar.isUnderline()) {
                    if (forEdit) {
                        applyUnderlineStart(spText, ePos - len, ePos);
                    } else {
                        applyUnderlineExclusive(spText, ePos - len, ePos);
                    }
                }

                String foreColor = tempChar.getForeColor();
                if (TextUtils.isEmpty(foreColor)) {
                    if (!TextUtils.isEmpty(textColor)) {
                        foreColor = textColor;
                    } else {
                        foreColor = "#303030";
                    }
                }
                if (forEdit) {
                    applyForegroundColorNameStart(spText, foreColor, ePos - len, ePos);
                } else {
                    applyForegroundColorName(spText, foreColor, ePos - len, ePos);
                }
                if (tempChar.hasBkColor()) {
                    if (forEdit) {
                        applyBackgroundStart(spText, tempChar.getBkColor(), ePos - len, ePos);
                    } else {
                        applyBackgroundExclusive(spText, tempChar.getBkColor(), ePos - len, ePos);
                    }
                }
                if (tempChar.hasPos()) {

                    if (forEdit) {
                        applyScriptSpanStart(spText, ePos - len, ePos, tempChar, UnitUtil.getDpiScale());
                    } else {
                        applyScriptSpanExclusive(spText, ePos - len, ePos, tempChar, UnitUtil.getDpiScale());
                    }
                }

            }

            if (pp.getLineSpacing() > 0 && bullets.indexOfKey(pp.getLineSpacing()) >= 0) {
                EDBullet listFormat = bullets.get(pp.getLineSpacing());
                if (listFormat != null) {
                    if (character == null) {
                        character = this.textFormat.getDefaultChar().clone();
                    }

                    spText.insert(sPos, String.valueOf(placeholder));
                    EDCharacter defaultChar = this.textFormat.getDefaultChar();

                    ePos = ePos + 1;
                    // The bullet takes textColor and the default size plus the offset.
                    applyBulletSpan(spText, listFormat, sPos, ePos, textColor, defaultChar.getFontSize() + size, character.isBold(), character.isItalic(), UnitUtil.getDpiScale());
                }
            }

            if (i != getParagraphList().size() - 1) {
                ePos += 1;
            }
            sPos = ePos;
        }

        if (bullets.size() > 0) {
            applyBulletSpans(spText);
        }

        return spText;
    }

    /**
     * Like buildStyledText, but the size offset is added to each font size before scaling by s,
     * and a blank colour falls back to the default character's colour, then textColor, then
     * #303030. findAndReplaceFormatted calls it with offset 0, scale 1 and no text colour.
     */
    public SpannableStringBuilder buildStyledTextWithColor(EDDocument doc, int size, boolean forEdit, float s, String textColor) {
        SpannableStringBuilder spText = new SpannableStringBuilder();

        SparseArray<EDCharacter> characters = getCharacters();
        getParagraphs();

        int index = 0;
        while (index < getParagraphList().size()) {
            EDPP pp = getParagraphList().get(index);
            for (EDPP.EDTP run : pp.getTextRuns()) {
                if (run.isMx()) {
                    spText.append(" ");
                    continue;
                }

                spText.append(run.getTextValue());
            }

            if (index != getParagraphList().size() - 1) {
                spText.append("\n");
            }

            index++;
        }

        int sPos = 0;

        for (int i = 0; i < getParagraphList().size(); i++) {
            EDPP pp = getParagraphList().get(i);
            int ePos = sPos;
            for (EDPP.EDTP run : pp.getTextRuns()) {
                if (run.isMx()) {
                    EDImageData image = images.get(run.getMxValue());
                    if (image != null) {
                        applyImageSpan(spText, BitmapUtil.decodeFileScaled(image.resolvePath(doc), (int) image.getClampedHeight(), (int) image.getDisplayHeight()), image.resolvePath(doc), ePos,
                                ePos + 1, (int) image.getClampedHeight(), (int) image.getDisplayHeight());
                    }
                    ePos++;
                    continue;
                }
                int len = run.getTextValue().length();

                ePos += len;
                EDCharacter character = characters.indexOfKey(run.getIndent()) >= 0 ? characters.get(run.getIndent())
                        : null;
                if (character == null) {
                    character = this.textFormat.getDefaultChar();
                }

                if (forEdit) {
                    applyFontSizeEnd(spText, character.getFontSize() + size, ePos - len, ePos, s, character.hasPos());
                } else {
                    applyFontSizeExclusive(spText, character.getFontSize() + size, ePos - len, ePos, s, character.hasPos());
                }

                if (character.isBold()) {
                    if (forEdit) {
                        applyBoldEnd(spText, ePos - len, ePos);
                    } else {
                        applyBoldExclusive(spText, ePos - len, ePos);
                    }

                }

                if (character.isItalic()) {
                    if (forEdit) {
                        applyItalicEnd(spText, ePos - len, ePos);
                    } else {
                        applyItalicExclusive(spText, ePos - len, ePos);
                    }

                }

                if (character.isStrikeOut()) {
                    if (forEdit) {
                        applyStrikeEnd(spText, ePos - len, ePos);
                    } else {
                        applyStrikeExclusive(spText, ePos - len, ePos);
                    }
                }

                if (character.isUnderline()) {
                    if (forEdit) {
                        applyUnderlineEnd(spText, ePos - len, ePos);
                    } else {
                        applyUnderlineExclusive(spText, ePos - len, ePos);
                    }
                }

                String foreColor = character.getForeColor();
                if (StringUtils.isBlank(foreColor)) {
                    foreColor = this.textFormat.getDefaultChar().getForeColor();
                    if (StringUtils.isBlank(foreColor)) {
                        if (StringUtils.isBlank(textColor)) {
                            foreColor = "#303030";
                        } else {
                            foreColor = textColor;
                        }
                    }
                }
                if (forEdit) {
                    applyForegroundColorNameEnd(spText, foreColor, ePos - len, ePos);
                } else {
                    applyForegroundColorName(spText, foreColor, ePos - len, ePos);
                }
                if (character.hasBkColor()) {
                    if (forEdit) {
                        applyBackgroundEnd(spText, character.getBkColor(), ePos - len, ePos);
                    } else {
                        applyBackgroundExclusive(spText, character.getBkColor(), ePos - len, ePos);
                    }
                }

                if (character.hasPos()) {

                    if (forEdit) {
                        applyScriptSpanEnd(spText, ePos - len, ePos, character, s);
                    } else {
                        applyScriptSpanExclusive(spText, ePos - len, ePos, character, s);
                    }
                }

            }

            if (pp.getLineSpacing() > 0 && bullets.indexOfKey(pp.getLineSpacing()) >= 0) {
                EDBullet listFormat = bullets.get(pp.getLineSpacing());
                if (listFormat != null) {
                    EDCharacter character = this.textFormat.getDefaultChar();

                    spText.insert(sPos, String.valueOf(placeholder));
                    // A scale of exactly 1 is replaced by the display scale, for the bullet only.
                    float scale = StringUtils.floatEquals(s, 1.0F) ? UnitUtil.getDpiScale() : s;
                    ePos = ePos + 1;
                    applyBulletSpan(spText, listFormat, sPos, ePos, textColor, character.getFontSize() + size, character.isBold(), character.isItalic(), scale);

                }
            }

            if (i != getParagraphList().size() - 1) {
                ePos += 1;
            }
            sPos = ePos;
        }

        if (bullets.size() > 0) {
            applyBulletSpans(spText);
        }

        return spText;
    }

    /**
     * A blank colour takes the default character's colour before parsing.
     */
    public int getCharacterColor(EDCharacter character) {
        String color = character.getForeColor();

        if (StringUtils.isBlank(color)) {
            color = this.textFormat.getDefaultChar().getForeColor();
        }

        return ColorUtil.parseColorString(color);
    }

    /**
     * True when the mask has any bit or when some run refers to a character entry whose index
     * differs from the default's: a run on key 4 with an entry of index 4, while the default is 0,
     * counts. A run on a key missing from the table does not count.
     */
    public boolean hasCustomFormat() {
        if (this.textFormat.getMask() != 0) {
            return true;
        }

        for (EDPP pp : edpps) {
            for (EDPP.EDTP textPiece : pp.getTextRuns()) {
                for (int i = 0; i < characters.size(); i++) {
                    if (characters.valueAt(i).getIndex() == textPiece.getIndent()) {
                        if (characters.valueAt(i).getIndex() != textFormat.getDefaultChar().getIndex()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Counts underline spans that are not part of input composition; mask bit 256 is set when the
     * result disagrees with style bit 4 of the default.
     */
    public final void resolveUnderlineStyle(EDCharacter item, EDTextFormat fmt, Spannable span, int pos, int next) {
        UnderlineSpan[] chi = span.getSpans(pos, next, UnderlineSpan.class);
        int underlineCnt = 0;
        for (UnderlineSpan spanEntry : chi) {
            // 输入法组字时的下划线不计入
            if ((span.getSpanFlags(spanEntry) & Spanned.SPAN_COMPOSING) == 0) {
                underlineCnt++;
            }
        }

        boolean underline = underlineCnt > 0;

        boolean isUnderline = (fmt.getDefaultChar().getStyle() & 4) > 0;

        if ((isUnderline && !underline) || (!isUnderline && underline)) {
            textFormat.addMask(256);
        }

        item.setUnderline(underline);
    }

    /**
     * The image takes one character and is exclusive at both ends, so text typed beside it is not
     * drawn inside the image span.
     */
    public void applyImageSpan(SpannableStringBuilder sp, Bitmap drawable, String source, int start, int end, final int width, final int height) {
        sp.setSpan(new ResizableImageSpan(getContext(), drawable, source, width, height), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * The span helpers differ only in flags: Exclusive uses SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * typed at either edge is not styled; End uses SPAN_EXCLUSIVE_INCLUSIVE, so text typed at the
     * end is; Start uses SPAN_INCLUSIVE_INCLUSIVE, so text typed at either edge is.
     */
    public void applyBoldExclusive(SpannableStringBuilder sp, int start, int end) {
        sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void applyBoldEnd(SpannableStringBuilder sp, int start, int end) {
        sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    public void applyBoldStart(SpannableStringBuilder sp, int start, int end) {
        sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    }

    public void applyItalicExclusive(SpannableStringBuilder sp, int start, int end) {
        sp.setSpan(new StyleSpan(Typeface.ITALIC), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void applyItalicEnd(SpannableStringBuilder sp, int start, int end) {
        sp.setSpan(new StyleSpan(Typeface.ITALIC), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    public void applyItalicStart(SpannableStringBuilder sp, int start, int end) {
        sp.setSpan(new StyleSpan(Typeface.ITALIC), start, end, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    }

    public void applyForegroundColor(SpannableStringBuilder sp, int color, int start, int end) {
        sp.setSpan(new ForegroundColorSpan(color), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void applyForegroundColorEnd(SpannableStringBuilder sp, int color, int start, int end) {
        sp.setSpan(new ForegroundColorSpan(color), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    public void applyForegroundColorStart(SpannableStringBuilder sp, int color, int start, int end) {
        sp.setSpan(new ForegroundColorSpan(color), start, end, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    }

    /**
     * The Name variants parse a colour string through ColorUtil; the others take a ready colour
     * int.
     */
    public void applyForegroundColorName(SpannableStringBuilder span, String color, int index, int next) {
        span.setSpan(new ForegroundColorSpan(ColorUtil.parseColorString(color)), index, next, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void applyForegroundColorNameEnd(SpannableStringBuilder span, String color, int index, int next) {
        span.setSpan(new ForegroundColorSpan(ColorUtil.parseColorString(color)), index, next, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    public void applyForegroundColorNameStart(SpannableStringBuilder span, String color, int index, int next) {
        span.setSpan(new ForegroundColorSpan(ColorUtil.parseColorString(color)), index, next, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    }

    /**
     * An empty colour sets no span at all.
     */
    public void applyBackgroundEnd(SpannableStringBuilder span, String color, int sPos, int ePos) {
        if (!TextUtils.isEmpty(color)) {
            span.setSpan(new BackgroundColorSpan(ColorUtil.parseColorString(color)), sPos, ePos, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        }

    }

    public void applyBackgroundExclusive(SpannableStringBuilder span, String color, int sPos, int ePos) {
        if (!TextUtils.isEmpty(color)) {
            span.setSpan(new BackgroundColorSpan(ColorUtil.parseColorString(color)), sPos, ePos, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    public void applyBackgroundStart(SpannableStringBuilder span, String color, int sPos, int index) {
        if (!TextUtils.isEmpty(color)) {
            span.setSpan(new BackgroundColorSpan(ColorUtil.parseColorString(color)), sPos, index, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        }

    }

    public void applyFontSizeEnd(SpannableStringBuilder span, float fontSize, int index, int next, float s, boolean hasPos) {
        span.setSpan(new EDAbsoluteSizeSpan(fontSize, s, hasPos), index, next, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    public void applyFontSizeExclusive(SpannableStringBuilder span, float fontSize, int index, int next, float s, boolean hasPos) {
        span.setSpan(new EDAbsoluteSizeSpan(fontSize, s, hasPos), index, next, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void applyFontSizeStart(SpannableStringBuilder span, float fontSize, int index, int next, float s, boolean hasPos) {
        span.setSpan(new EDAbsoluteSizeSpan(fontSize, s, hasPos), index, next, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    }

    public void applyAbsoluteSizeEnd(SpannableStringBuilder span, float fontSize, int index, int next, float s, boolean hasPos) {
        span.setSpan(new EDAbsoluteSizeSpan(fontSize, s, hasPos), index, next, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    /**
     * Takes the scale before the range, unlike the other size helpers.
     */
    public void applyAbsoluteSizeExclusive(SpannableStringBuilder span, float fontSize, float s, int index, int next, boolean hasPos) {
        span.setSpan(new EDAbsoluteSizeSpan(fontSize, s, hasPos), index, next, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void applyAbsoluteSizeStart(SpannableStringBuilder span, float fontSize, int i, int next, float s, boolean hasPos) {
        span.setSpan(new EDAbsoluteSizeSpan(fontSize, s, hasPos), i, next, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    }

    public void applyUnderlineEnd(SpannableStringBuilder span, int i, int next) {
        span.setSpan(new UnderlineSpan(), i, next, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    public void applyUnderlineExclusive(SpannableStringBuilder span, int i, int next) {
        span.setSpan(new UnderlineSpan(), i, next, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void applyUnderlineStart(SpannableStringBuilder span, int i, int next) {
        span.setSpan(new UnderlineSpan(), i, next, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    }

    public void applyStrikeExclusive(SpannableStringBuilder span, int i, int next) {
        span.setSpan(new StrikethroughSpan(), i, next, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void applyStrikeEnd(SpannableStringBuilder span, int i, int next) {
        span.setSpan(new StrikethroughSpan(), i, next, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    public void applyStrikeStart(SpannableStringBuilder span, int i, int next) {
        span.setSpan(new StrikethroughSpan(), i, next, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    }

    /**
     * A superscript or subscript span is chosen from the character, with a ScriptSpanValue built
     * from it and the scale.
     */
    public void applyScriptSpanStart(SpannableStringBuilder span, int i, int next, EDCharacter character, float s) {
        CustomScriptSpan scriptSpan;
        if (character.isSuperscript()) {
            scriptSpan = new CustomSuperscriptSpan(new ScriptSpanValue(character, s));
        } else {
            scriptSpan = new CustomSubscriptSpan(new ScriptSpanValue(character, s));
        }
        span.setSpan(scriptSpan, i, next, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    }

    public void applyScriptSpanEnd(SpannableStringBuilder span, int i, int next, EDCharacter character, float s) {
        CustomScriptSpan scriptSpan;
        if (character.isSuperscript()) {
            scriptSpan = new CustomSuperscriptSpan(new ScriptSpanValue(character, s));

        } else {
            scriptSpan = new CustomSubscriptSpan(new ScriptSpanValue(character, s));
        }
        span.setSpan(scriptSpan, i, next, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    public void applyScriptSpanExclusive(SpannableStringBuilder builder, int start, int end, EDCharacter tChar, float s) {
        CustomScriptSpan scriptSpan;
        if (tChar.isSuperscript()) {
            scriptSpan = new CustomSuperscriptSpan(new ScriptSpanValue(tChar, s));

        } else {
            scriptSpan = new CustomSubscriptSpan(new ScriptSpanValue(tChar, s));
        }
        builder.setSpan(scriptSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Labels the bullet of a given type for the item at zero-based position p. Types 1 to 3 are
     * symbols that ignore p, 4 to 6 decimal numbers, 7 to 12 Roman numerals from NumberUtil with
     * its flag true for 7 to 9 and false for 10 to 12, and 13 to 18 letters; any other type gives
     * an empty label. For type 4, p 0 gives "1." and p 9 gives "10.".
     */
    public static String getBulletLabel(int type, int p) {
        String label = "";
        switch (type) {
            case 1:
                label = "●";
                break;
            case 2:
                label = "○";
                break;
            case 3:
                label = "■";
                break;
            case 4:
                label = (p + 1) + ".";
                break;
            case 5:
                label = (p + 1) + ")";
                break;
            case 6:
                label = "(" + (p + 1) + ")";
                break;
            case 7:
                label = NumberUtil.toRomanNumeral((p + 1), true)
                        + ".";
                break;
            case 8:
                label = NumberUtil.toRomanNumeral((p + 1), true)
                        + ")";
                break;
            case 9:
                label = "("
                        + NumberUtil.toRomanNumeral((p + 1), true) + ")";
                break;
            case 10:
                label = NumberUtil.toRomanNumeral(
                        (p + 1), false)
                        + ".";
                break;
            case 11:
                label = NumberUtil.toRomanNumeral(
                        (p + 1), false)
                        + ")";
                break;
            case 12:
                label = "("
                        + NumberUtil.toRomanNumeral((p + 1), false)
                        + ")";
                break;
            case 13:
                // Letters count from A (65) for types 13 to 15 and from a (97) for 16 to 18, the
                // first letter from p / 26 and the second from p % 26: p 0 gives A, p 25 gives Z,
                // p 26 gives AA and p 27 gives AB.
                int k13 = p / 26;
                char cTop13 = (char) (65 + p % 26);
                label = k13 > 0 ? StringUtils.formatEnglish("%c%c%s",
                        Character.valueOf((char) (65 + (k13 - 1))),
                        Character.valueOf(cTop13),
                        ".") : StringUtils.formatEnglish("%c%s",
                        Character.valueOf(cTop13),
                        ".");
                break;
            case 14:
                int k14 = p / 26;
                char cTop14 = (char) (65 + p % 26);
                label = k14 > 0 ? StringUtils.formatEnglish("%c%c%s",
                        Character.valueOf((char) (65 + (k14 - 1))),
                        Character.valueOf(cTop14),
                        ")") : StringUtils.formatEnglish("%c%s",
                        Character.valueOf(cTop14),
                        ")");
                break;
            case 15:
                int k15 = p / 26;
                char cTop15 = (char) (65 + p % 26);
                label = k15 > 0 ? StringUtils.formatEnglish("%s%c%c%s",
                        "(",
                        Character.valueOf((char) (65 + (k15 - 1))),
                        Character.valueOf(cTop15),
                        ")") : StringUtils.formatEnglish("%s%c%s",
                        "(",
                        Character.valueOf(cTop15),
                        ")");
                break;
            case 16:
                int k16 = p / 26;
                char cTop16 = (char) (97 + p % 26);
                label = k16 > 0 ? StringUtils.formatEnglish("%c%c%s",
                        Character.valueOf((char) (97 + (k16 - 1))),
                        Character.valueOf(cTop16),
                        ".") : StringUtils.formatEnglish("%c%s",
                        Character.valueOf(cTop16),
                        ".");
                break;
            case 17:
                int k17 = p / 26;
                char cTop17 = (char) (97 + p % 26);
                label = k17 > 0 ? StringUtils.formatEnglish("%c%c%s",
                        Character.valueOf((char) (97 + (k17 - 1))),
                        Character.valueOf(cTop17),
                        ")") : StringUtils.formatEnglish("%c%s",
                        Character.valueOf(cTop17),
                        ")");
                break;
            case 18:
                int k18 = p / 26;
                char cTop18 = (char) (97 + p % 26);
                label = k18 > 0 ? StringUtils.formatEnglish("%s%c%c%s",
                        "(",
                        Character.valueOf((char) (97 + (k18 - 1))),
                        Character.valueOf(cTop18),
                        ")") : StringUtils.formatEnglish("%s%c%s",
                        "(",
                        Character.valueOf(cTop18),
                        ")");
                break;
            default:
                label = "";
                break;
        }

        return label;
    }


    /**
     * 获取各段落的列表索引
     *
     * @return
     */
    public List getBulletIds() {
        // One entry per paragraph, in order, holding its lineSpacing, the bullet key; paragraphs
        // built from a Spannable without a bullet hold 0.
        List list = new ArrayList<>();
        for (int i = 0; i < edpps.size(); i++) {
            list.add(Integer.valueOf(edpps.get(i).getLineSpacing()));
        }

        return list;
    }

    /**
     * Per the default's style, bit 1 is italic and bit 2 is bold. A span's bold and italic add to the
     * item's current style, which appendFromSpannable copied from the default, so a span can add a
     * style but not clear one. Without any StyleSpan both are cleared, and mask bits 64 and 128
     * are set if the default had them.
     */
    public final void resolveItalicStyle(EDCharacter item, EDTextFormat fmt, Spannable span, int index, int next) {
        StyleSpan[] spans = span.getSpans(index, next, StyleSpan.class);
        boolean italic = (fmt.getDefaultChar().getStyle() & 1) > 0;
        boolean bold = (fmt.getDefaultChar().getStyle() & 2) > 0;

        // With no StyleSpan, mask bits are set from the default's style alone, since there is no
        // span to compare.
        if (spans.length == 0) {

            if (italic) {
                textFormat.addMask(64);
            }

            if (bold) {
                textFormat.addMask(128);
            }

            item.setItalic(false);
            item.setBold(false);
            return;
        }


        for (StyleSpan entry : spans) {
            item.setBold(item.isBold() || (entry.getStyle() & Typeface.BOLD) != 0);
            item.setItalic(item.isItalic() || (entry.getStyle() & Typeface.ITALIC) != 0);

            // Once a bit is set it is not tested again; a difference found after any span sets it.
            if (!textFormat.isAnyMaskSet(64) && italic != item.isItalic()) {
                textFormat.addMask(64);
            }

            if (!textFormat.isAnyMaskSet(128) && bold != item.isBold()) {
                textFormat.addMask(128);
            }


        }
    }

    /**
     * Strike-through is on when any span is in range; mask bit 512 is set when that disagrees with
     * style bit 8 of the default.
     */
    public final void resolveStrikeStyle(EDCharacter item, EDTextFormat fmt, Spannable span, int pos, int next) {
        StrikethroughSpan[] spans = span.getSpans(pos, next, StrikethroughSpan.class);
        boolean strike = (fmt.getDefaultChar().getStyle() & 8) > 0;

        boolean flag = strike && spans.length == 0;
        if (!strike && spans.length > 0) {
            flag = true;
        }

        if (flag) {
            textFormat.addMask(512);
        }

        item.setStrikeOut(spans.length > 0);
    }


    /**
     * 复制图片到媒体目录并加入到图片集合
     *
     * @param sPath
     * @param path
     * @param prefix
     * @param document
     */
    public void insertImage(String sPath, String path, String prefix, EDDocument document) {
        // Copies the file at sPath into folder path under a random name with the same extension
        // and, when the copy exists and document is given, registers it as media: the media id
        // becomes the image index and, after prefix, its name, and the file's pixel size becomes
        // its size. A missing source returns at once; without a document the file is still copied
        // but nothing is added.
        EDImageData image = new EDImageData();

        File sFile = new File(sPath);
        if (!sFile.exists()) {
            return;
        }

        String s = sPath.substring(sPath.lastIndexOf('.'));
        s = path + StringUtils.generateUuidNoDash() + s;

        FileManage.copyFile(sPath, s);
        File tFile = new File(s);
        if (tFile.exists() && document != null) {
            int id = document.addMediaResource(tFile.getName());
            image.setIndex(id);

            int[] pix = new int[2];
            BitmapUtil.readImageSize(s, pix);

            image.path = s;
            image.width = pix[0];
            image.height = pix[1];
            image.name = prefix + id;

            this.images.append(image.ix, image);
        }


    }


    /**
     * 清理未被使用的字符格式，并重新整理默认索引
     */
    public void compactIndices(int format) {
        // Drops character entries no run refers to, keeping index 0, then settles what index 0
        // means. With format 0x80000 and more than one entry left, the key-0 entry moves to a key
        // one past the largest and the references to 0 follow it; otherwise an index-0 entry
        // becomes the default character, and an index-0 paragraph the default paragraph.
        List indexList = new ArrayList<>();
        for (EDPP pp : edpps) {
            for (EDPP.EDTP run : pp.getTextRuns()) {
                indexList.add(String.valueOf(run.getIndent()));
            }
        }


        // 将所有未使用的字符去除
        for (int ci = this.characters.size() - 1; ci >= 0; ci--) {
            if (!indexList.contains(String.valueOf(this.characters.valueAt(ci).getIndex()))
                    && this.characters.valueAt(ci).getIndex() != 0) {
                this.characters.removeAt(ci);
            }
        }

        // Example: keys 0, 3 and 5 give maxCharIndex 5; a key-0 entry with index 0 is cloned into
        // the default character and moved to key 6, and every run on 0, plus the leftIndent of 0
        // in any paragraph holding such a run, becomes 6.
        if (format == 0x80000 && this.characters.size() > 1) {
            int maxCharIndex = this.characters.keyAt((this.characters.size() - 1));

            int maxParaIndex = this.paragraphs.size() > 0 ? this.paragraphs.keyAt((this.paragraphs.size() - 1)) : 0;
            if (this.characters.keyAt(0) == 0) {
                EDCharacter fC = this.characters.valueAt(0);
                if (fC.getIndex() == 0) {
                    textFormat.setDefaultChar(fC.clone());
                    this.characters.removeAt(0);
                    fC.setIndex(maxCharIndex + 1);

                    this.characters.put(maxCharIndex + 1, fC);

                } else {
                    // An entry at key 0 whose own index is not 0 is moved to the key matching its
                    // index.
                    this.characters.removeAt(0);
                    this.characters.put(fC.getIndex(), fC);
                }
            }

            for (EDPP pp : edpps) {
                for (EDPP.EDTP run : pp.getTextRuns()) {
                    if (run.getIndent() == 0) {
                        if (pp.getLeftIndent() == 0) {
                            pp.setLeftIndent(maxCharIndex + 1);
                        }

                        run.setIndent(maxCharIndex + 1);
                    }
                }
            }


            // A paragraph entry with index 0 moves to one past the largest paragraph key when an
            // EDPP uses paraSpacing 0, and EDPPs with paraSpacing 0 are pointed at the new key.
            for (int i = 0; i < this.paragraphs.size(); i++) {
                EDParagraph p = this.paragraphs.valueAt(i);
                for (EDPP pp : edpps) {

                    if (p.getIndex() == 0 && pp.getParaSpacing() == 0) {

                        p.setIndex(maxParaIndex + 1);

                        this.paragraphs.removeAt(i);
                        this.paragraphs.put(maxParaIndex + 1, p);
                    }
                    if (p.getIndex() == maxParaIndex + 1 && pp.getParaSpacing() == 0) {
                        pp.setParaSpacing(maxParaIndex + 1);
                    }
                }
            }
            return;
        }


        // Without that format, an index-0 character replaces the default only while the default
        // still has the style of a freshly made EDCharacter, and only the first such entry is
        // taken.
        for (int k = 0; k < this.characters.size(); k++) {

            EDCharacter fC = this.characters.valueAt(k);

            // 使用默认的格式
            if (fC.getIndex() == 0 && textFormat.getDefaultChar().isSameStyle(new EDCharacter())) {
                textFormat.setDefaultChar(fC.clone());
                this.characters.removeAt(k);

                break;
            }
        }


        // The first paragraph with index 0 becomes the default paragraph and ends the call.
        for (int i = 0; i < this.paragraphs.size(); i++) {

            EDParagraph p = this.paragraphs.valueAt(i);
            if (p.getIndex() == 0) {
                // 使用默认的格式
                textFormat.setDefaultParagraph(p.clone());
                this.paragraphs.removeAt(i);
                return;
            }

        }
    }

    /**
     * 子字符串替换
     *
     * @param search  匹配字符
     * @param replace 内容字符
     * @return 是否成功替换
     */
    public boolean findAndReplacePlain(EDDocument doc, String search, String replace, boolean isUpCase, boolean oneStyle, boolean intoIc, String textColor) {
        // Renders the block to editing spans, replaces text inside the builder so spans around
        // each match stay in place, then parses the result back through setSpannableText. Returns
        // false for an empty search, a search equal to the replacement, empty text, or no match.
        if (TextUtils.isEmpty(search) || search.equals(replace)) {
            return false;
        }

        SpannableStringBuilder ncontent = buildStyledTextDefault(doc, 0, true, textColor);

        String content = ncontent.toString();
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        boolean success = false;
        int l;
        if (!oneStyle) {
            int len;
            if (isUpCase) {
                l = content.indexOf(search, 0);
                len = l;
                while (len >= 0) {
                    // The next search starts after the inserted text, so a replacement containing
                    // the search is not matched again: replacing a by aa in aXa gives aaXaa after
                    // two matches.
                    ncontent.replace(len, search.length() + len, replace);
                    l = len + replace.length();
                    String cmpStr = ncontent.toString();
                    len = cmpStr.indexOf(search, l);
                    success = true;
                    if (intoIc) {
                        break;
                    }
                }
            } else {
                // The case-insensitive search lowercases both sides and uses positions found in
                // the lowercased text.
                l = content.toLowerCase().indexOf(search.toLowerCase(), 0);
                len = l;
                while (len >= 0) {
                    ncontent.replace(len, search.length() + len, replace);
                    l = len + replace.length();
                    String cmpStr = ncontent.toString();
                    len = cmpStr.toLowerCase().indexOf(search.toLowerCase(), l);
                    success = true;
                    if (intoIc) {
                        break;
                    }
                }

            }

        } else {
            // With oneStyle and case sensitivity, text containing the search anywhere is replaced
            // as a whole; without case sensitivity, only text equal to the search is.
            if (isUpCase) {
                if (content.contains(search)) {
                    ncontent = ncontent.replace(0, ncontent.length(), replace);
                    success = true;
                }
            } else if (content.equalsIgnoreCase(search)) {
                ncontent = ncontent.replace(0, ncontent.length(), replace);
                success = true;
            }

        }

        if (success) {
            // doc supplies the media folder and must not be null here.
            setSpannableText(new SpannableString(ncontent), doc.getMediaPath(), 0, doc, textColor);
        }

        return success;
    }

    /**
     * @param doc
     * @param searchText
     * @param replaceText
     * @param caseSensitive
     * @param matchEntire
     * @param onlyOne
     * @param textLet
     * @return 是否成功替换
     */
    public boolean findAndReplaceFormatted(EDDocument doc, String searchText, String replaceText, boolean caseSensitive, boolean matchEntire, boolean onlyOne, EDTextFormat textLet) {
        // Same search and replacement as findAndReplacePlain, but rendered through
        // buildStyledTextWithColor with offset 0, scale 1 and no text colour, and parsed back
        // through setSpannableTextWithFormat with textLet as the format and no text colour.
        if (TextUtils.isEmpty(searchText) || searchText.equals(replaceText)) {
            return false;
        }

        SpannableStringBuilder ncontent = buildStyledTextWithColor(doc, 0, true, 1, null);

        String content = ncontent.toString();
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        boolean success = false;
        int l;
        if (!matchEntire) {
            int len;
            if (caseSensitive) {
                l = content.indexOf(searchText, 0);
                len = l;
                while (len >= 0) {
                    ncontent.replace(len, searchText.length() + len, replaceText);
                    l = len + replaceText.length();
                    String cmpStr = ncontent.toString();
                    len = cmpStr.indexOf(searchText, l);
                    success = true;
                    if (onlyOne) {
                        break;
                    }
                }
            } else {
                l = content.toLowerCase().indexOf(searchText.toLowerCase(), 0);
                len = l;
                while (len >= 0) {
                    ncontent.replace(len, searchText.length() + len, replaceText);
                    l = len + replaceText.length();
                    String cmpStr = ncontent.toString();
                    len = cmpStr.toLowerCase().indexOf(searchText.toLowerCase(), l);
                    success = true;
                    if (onlyOne) {
                        break;
                    }
                }

            }

        } else {
            if (caseSensitive) {
                if (content.contains(searchText)) {
                    ncontent = ncontent.replace(0, ncontent.length(), replaceText);
                    success = true;
                }
            } else if (content.equalsIgnoreCase(searchText)) {
                ncontent = ncontent.replace(0, ncontent.length(), replaceText);
                success = true;
            }

        }

        if (success) {
            setSpannableTextWithFormat(new SpannableString(ncontent), doc.getMediaPath(), textLet, 0, doc, null);
        }

        return success;
    }


    /**
     * Sets one bullet span from start to end carrying colour, size, bold, italic and scale for
     * drawing. When EDNote.exchangeBullet is set, types collapse and indent is forced to 1: a type
     * below 1 gives 0, 1 to 3 give 1, and 4 or more give 4, so type 7 becomes 4.
     */
    public final void applyBulletSpan(SpannableStringBuilder sp, EDBullet listFormat, int start, int end, String color, float fontSize, boolean bold, boolean italic, float s) {
        EDBulletSpan subClass = new EDBulletSpan();
        int bullet = listFormat.bullet;

        subClass.setBullet(EDNote.exchangeBullet ? bullet < 4 ? bullet >= 1 ? 1 : 0 : 4 : listFormat.bullet);
        subClass.setIx(listFormat.ix);
        subClass.setIndent(EDNote.exchangeBullet ? 1 : listFormat.indent);
        subClass.setEnvFore(color);
        subClass.setTextSize(fontSize);
        subClass.setBold(bold);
        subClass.setItalic(italic);
        subClass.setScale(s);
        sp.setSpan(subClass, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 配平列表 索引和数字序号
     *
     * @param sp
     */
    public final void applyBulletSpans(SpannableStringBuilder sp) {
        // Numbers the list paragraphs after fixBulletPlaceholders has matched placeholders to
        // spans, and each line keeps only its first bullet span. A line whose ix was seen before
        // continues that list's count when type and indent match and the type is above 3;
        // otherwise, symbol types included, it takes a fresh id and restarts at 0. A line with an
        // unseen ix starts at 0, taking a fresh id if that ix was already handed out.
        fixBulletPlaceholders(sp);
        String[] strs = (sp.toString()).split("\n", -1);
        SparseIntArray idSet = new SparseIntArray();
        SparseArray bulletSet = new SparseArray<>();
        Map formatNos = new HashMap<>();
        Integer zero = 0;
        int sPos = 0;
        for (int index = 0; index < strs.length && sPos < sp.length(); index++) {
            int length = strs[index].length();
            // Three lines with ix 5 and type 4 get numbers 0, 1 and 2, labelled "1.", "2." and
            // "3."; a line without a bullet between them does not reset the count, since counts
            // are kept per list format rather than per run of adjacent lines.
            EDBulletSpan[] spans = sp.getSpans(sPos, sPos + length, EDBulletSpan.class);
            if (spans.length == 0) {
                sPos += (length + 1);
            } else {
                if (spans.length > 1) {
                    for (int i = 1; i < spans.length; i++) {
                        sp.removeSpan(spans[i]);
                    }
                }
                int bullet = spans[0].getBullet();
                int ix = spans[0].getIx();
                int num;
                if (bulletSet.indexOfKey(ix) > -1) {
                    // 索引被使用
                    EDBullet lFormat = (EDBullet) bulletSet.get(ix);
                    boolean flag = (lFormat.getBullet() == spans[0].getBullet() &&
                            lFormat.getIndent() == spans[0].getIndent()) && (lFormat.getBullet() > 3);

                    if (flag) {
                        Integer x;
                        if (formatNos.containsKey(lFormat) && (x = (Integer) formatNos.get(lFormat)) != null) {
                            num = x + 1;
                        } else {
                            num = 0;
                        }
                        formatNos.put(lFormat, num);
                    } else {
                        // 格式不同，则新建索引
                        int newIx = nextFreeBulletId();
                        EDBullet newLt = createBullet(spans[0], newIx);

                        bulletSet.put(newIx, newLt);
                        formatNos.put(newLt, zero);
                        idSet.put(newIx, newIx);
                        num = 0;
                    }

                } else {
                    // 索引未使用
                    if (idSet.indexOfKey(ix) > -1) {
                        ix = nextFreeBulletId();
                    }

                    EDBullet newLt = createBullet(spans[0], ix);

                    bulletSet.put(ix, newLt);
                    formatNos.put(newLt, zero);
                    idSet.put(ix, ix);
                    num = 0;
                }

                spans[0].setTextStr(getBulletLabel(bullet, num));
                spans[0].setNumber(num);
                sPos += (length + 1);
            }
        }
    }

    public final EDBullet createBullet(EDBulletSpan span, int ix) {
        EDBullet bullet = new EDBullet();
        bullet.setBullet(span.getBullet());
        bullet.setIndent(span.getIndent());
        bullet.setIx(ix);
        return bullet;
    }

    /**
     * 按列表符号补齐或移除每行的占位字符
     *
     * @param sp
     */
    public final void fixBulletPlaceholders(SpannableStringBuilder sp) {
        // Walks the lines from last to first so that deleting or inserting in one line does not
        // move the lines still to visit. A line holding placeholders but no bullet span loses them
        // all; a line with a bullet span but no placeholder gets one at its start.
        String[] strs = (sp.toString()).split("\n", -1);
        int prev = sp.length();
        int index = strs.length - 1;
        while (true) {
            if (index < 0) {
                break;
            }

            // prev is where the current line ends: for "x\nyz" with a bullet on "yz", the last
            // line spans 2 to 4 and gets a placeholder at 2, and prev becomes 1 for the first
            // line.
            int sPos = prev - strs[index].length();
            EDBulletSpan[] spans = sp.getSpans(sPos, prev, EDBulletSpan.class);
            if (strs[index].indexOf(placeholder) > -1) {
                if (spans.length == 0) {
                    // 移除占位空白字符
                    SpannableStringBuilder tmp1 = new SpannableStringBuilder(strs[index]);
                    // Placeholders are removed from last to first so earlier offsets stay valid,
                    // with tmp1 tracking the line as it shrinks.
                    int x = tmp1.toString().lastIndexOf(placeholder);
                    while (x > -1) {
                        int sOff = sPos + x;
                        sp.delete(sOff, sOff + 1);
                        tmp1.delete(x, x + 1);
                        x = tmp1.toString().lastIndexOf(placeholder);
                    }
                }
            } else {
                if (spans.length > 0) {
                    sp.insert(sPos, String.valueOf(placeholder));
                }
            }

            prev = prev - strs[index].length() - 1;
            index -= 1;
        }
    }

    /**
     * Starts at the active document's format map id and steps up to the first id its list format
     * map lacks: from 3 with 3 and 4 taken it returns 5. The id is not added to the map here, and
     * without an active document the result is 1.
     */
    public final int nextFreeBulletId() {
        EDDocument doc = DocManager.getActiveDocument();
        int ix;
        if (doc != null) {
            ix = doc.getFormatManager().getFmtMapID();
            SparseArray listFormats = doc.getFormatManager().getListFormatMap();
            while (listFormats.indexOfKey(ix) > -1) {
                ix++;
            }
        } else {
            ix = 1;
        }

        return ix;
    }


    /**
     * Returns whether any superscript or subscript span is in range. With none, the position is
     * set to 0 and mask bit 65536 is raised if the default's position is above 0. Superscripts set
     * position 1 and subscripts are applied after them, so with both present the run ends at 2;
     * each span's text size becomes the font size, raising mask bit 16 when it differs from the
     * default's.
     */
    public final boolean resolveScriptStyles(EDCharacter item, EDTextFormat fmt, Spannable span, int pos, int next) {
        CustomSuperscriptSpan[] superScriptSpans = span.getSpans(pos, next, CustomSuperscriptSpan.class);
        CustomSubscriptSpan[] subScriptSpans = span.getSpans(pos, next, CustomSubscriptSpan.class);
        int _Pos = fmt.getDefaultChar().getPos();
        boolean _effectPos = superScriptSpans.length > 0 || subScriptSpans.length > 0;
        if (!_effectPos) {
            if (_Pos > 0) {
                textFormat.addMask(65536);
            }

            item.setPos(0);
        } else {
            for (CustomScriptSpan entry : superScriptSpans) {
                item.setPos(1);

                float size = entry.getScriptSpanValue().getTextSize();
                if (!StringUtils.floatEquals(size, fmt.getDefaultChar().getFontSize())) {
                    textFormat.addMask(16);
                }

                item.setFontSize(size);

                if (!textFormat.isAnyMaskSet(65536) && _Pos != item.getPos()) {
                    textFormat.addMask(65536);
                }


            }

            for (CustomScriptSpan entry : subScriptSpans) {
                item.setPos(2);

                float size = entry.getScriptSpanValue().getTextSize();
                if (!StringUtils.floatEquals(size, fmt.getDefaultChar().getFontSize())) {
                    textFormat.addMask(16);
                }

                item.setFontSize(size);

                if (!textFormat.isAnyMaskSet(65536) && _Pos != item.getPos()) {
                    textFormat.addMask(65536);
                }

            }
        }

        return _effectPos;
    }

    /**
     * 是否没有任何文本或图片
     *
     * @return 为空返回true
     */
    public boolean isEmpty() {
        // True when no run is an image and every run's text is empty or null, which includes a
        // block with no paragraphs.
        for (EDPP pp : edpps) {
            for (EDPP.EDTP tp : pp.getTextRuns()) {
                if (tp.isMx() || !TextUtils.isEmpty(tp.getTextValue())) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Sets the paint from the default character: size, a sans-serif typeface of bold italic, bold,
     * italic or normal, strike-through, underline and, when not empty, the colour.
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
     */
    public Paint applyToPaint(EDPaint.EPaint paint) {
        EDTextFormat textFormat = this.textFormat;
        paint.setAntiAlias(true);
        paint.setTextSize(textFormat.getDefaultChar().getFontSize());

        int type = Typeface.BOLD;
        if (textFormat.getDefaultChar().isItalic() && textFormat.getDefaultChar().isBold()) {
            type = Typeface.BOLD_ITALIC;
        } else if (!textFormat.getDefaultChar().isBold()) {
            type = textFormat.getDefaultChar().isItalic() ? Typeface.ITALIC : Typeface.NORMAL;
        }
        Typeface tf = Typeface.create(Typeface.SANS_SERIF, type);
        paint.setTypeface(tf);

        paint.setStrikeThruText(textFormat.getDefaultChar().isStrikeOut());
        paint.setUnderlineText(textFormat.getDefaultChar().isUnderline());
        if ((!TextUtils.isEmpty(textFormat.getDefaultChar().getForeColor()))) {
            paint.setColor(Color.parseColor(textFormat.getDefaultChar().getForeColor()));
        }
        return paint;
    }


    /**
     * The default character's size, not that of any run.
     */
    public float getFontSize() {
        return this.textFormat.getDefaultChar().getFontSize();
    }


}
