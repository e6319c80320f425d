package com.melnoro.edbean.edobject.text;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.StringUtils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public class  EDText
{
    TextBlock textBlock;

    float[] editSize;

    EDReal height;

    EDReal width;

    EDItem parent;

    EDPoint pin;

    private boolean isWidthAdjusted;// 标识已经重新进行形状大小的自适应

    /**
     * Record of one emitted tspan: its start character index, x, width, text, font size, descent,
     * the number of pictures so far and the paragraph index.
     */
    public static class TSpanInformation
    {
        float startX;
        float spanWidth;
        int startCharIndex;
        String text;
        float fontSize;
        float descent;
        int picNum;
        int ppIndex;

        public TSpanInformation(int startCharIndex,float startX, float spanWidth, String text, float fontSize, float descent, int picNum, int ppIndex) {
            this.startCharIndex = startCharIndex;
            this.startX = startX;
            this.spanWidth = spanWidth;
            this.text = text;
            this.fontSize = fontSize;
            this.descent = descent;
            this.picNum = picNum;
            this.ppIndex = ppIndex;
        }
    }

    /**
     * When clearOldText is true the whole text is replaced through setText. Otherwise characters
     * are appended one at a time to the last run of the last paragraph.
     */
    public void appendText(String text, boolean clearOldText)
    {
        if(clearOldText)
        {
            setText(text);
            return;
        }

        if(TextUtils.isEmpty(text))
        {
            return;
        }

        Vector<EDPP> wList = textBlock.getParagraphList();
        String oldText = textBlock.getTextString();

        for (int i = 0; i < text.length(); ++i)
        {
            EDPP paragraph;
            EDPP.EDTP lastRun;
            String str = text.substring(i,i + 1);
            // A newline always opens a new empty paragraph and is not stored as text.
            if (Objects.equals(str, "\n"))
            {
                paragraph = new EDPP();
                wList.add(paragraph);
                continue;
            }
            if (wList.size() == 0)
            {
                paragraph = new EDPP();
                wList.add(paragraph);
            } else
            {
                // The text is re-read on every character because earlier iterations may have added
                // a newline paragraph. If the text ends in a newline, a fresh paragraph is
                // started.
                oldText = textBlock.getTextString();
                paragraph = wList.get(wList.size() - 1);
                if (oldText.length() > 0 && oldText.charAt(oldText.length() - 1) == '\n')
                {
                    paragraph = new EDPP();
                    wList.add(paragraph);
                }
            }

            Vector<EDPP.EDTP> runs = paragraph.getTextRuns();
            if (runs.size() == 0)
            {
                EDPP.EDTP newRun = paragraph.addTextRun();
                newRun.setText(str);
            } else
            {
                lastRun = runs.get(runs.size() - 1);
                lastRun.setText(lastRun.getTextValue() + str);
            }
        }
    }

    /**
     * Stays null until writeSvg has run with a parent.
     */
    public String getTextAllAreaId()
    {
        return textAllAreaId;
    }

    /**
     * With a parent, the origin is the top-left of the bounding rect. Without one, it is the pin
     * point.
     */
    public PointF getEditPosition()
    {
        PointF rt;

        if(parent != null)
        {
            RectF boundRect = getBoundingRect();
            rt = new PointF(boundRect.left, boundRect.top);
        }else {
            rt = getPinPoint();
        }

        // The edit box is centered inside the text area using a width of at least 12. For example,
        // width 100 with an edit width of 5 gives an x offset of 44. editSize must hold at least
        // two values.
        float min_w = Math.max(editSize[0], 12.0f);
        rt.x = (float) (rt.x + (getWidth() - min_w) * 0.5);
        rt.y = (float) (rt.y + (getHeight() - editSize[1]) * 0.5);

        return rt;
    }

    public void setText(String newText)
    {
        if((newText) == null)
        {
            return;
        }

        // split drops trailing empty strings. A string made only of newlines gives an empty array,
        // so the old paragraphs are kept. An empty string gives one empty entry, which clears
        // every paragraph and adds none.
        String[] textList = newText.split("\n");
        if(textList.length == 0)
        {
            return;
        }
        Vector<EDPP> wList = textBlock.getParagraphList();
        wList.clear();

        for(int i = 0;i < textList.length;++i)
        {
            // Empty pieces from consecutive newlines are skipped, so blank lines are not kept as
            // paragraphs.
            if(TextUtils.isEmpty(textList[i]) || textList[i].equals("\n"))
            {
                continue;
            }

            EDPP paragraph = new EDPP();
            wList.add(paragraph);
            EDPP.EDTP newRun = paragraph.addTextRun();
            newRun.setText(textList[i]);
        }
    }

    public TextBlock getTextBlock()
    {
        return textBlock;
    }

    public void setWrapSector(float mWrapSector) {
        this.mWrapSector = mWrapSector;
    }


    String textAllAreaId;
    private SparseArray<List<TSpanInformation>> tSpanInfoList;
    private List<Float> rowHeight;
    private float unWrapWidth;
    public float mWrapSector;
    /**
     * Does nothing without a parent. Otherwise it builds a group holding the text node and a
     * circle node, and appends that group to svg last, after any image and background nodes.
     */
    public void writeSvg(SvgNode svg, boolean isSvgXml) {
        if (this.parent == null) {
            return;
        }
        textAllAreaId = this.parent.getId() + ShowWithSvg.START_TEXT_ALL;
        SvgNode groupNodeText = SvgNode.createContainerNode("g");
        groupNodeText.updateIndex();
        groupNodeText.putIdAttr("id", textAllAreaId);

        String textSvgID = this.parent.getId() + ShowWithSvg.START_WITH_TEXT;
        SvgNode textNode = SvgNode.createContainerNode("text");
        textNode.putIdAttr("id", textSvgID);
        groupNodeText.appendChild(textNode);

        float[] textDir = new float[1];
        float posY = 0;
        List<SvgNode> tspanNodes = new ArrayList<>();
        List<SvgNode> rects = new ArrayList<>();
        List<SvgNode> images = new ArrayList<>();
        List<TSpanInformation> tspanInfos = new ArrayList<>();

        EDMMShape shape = this.parent.getMMShape();
        int m = 0;
        float textAngle = 0;
        if (shape != null && shape.getLayoutMode() == LayoutMode.OLyt_Sector) {
            m = shape.getSectorLevel(false);
            PointF center = new PointF();
            textAngle = shape.getTextAngle(textDir, false, center);
        }

        // Row heights and tspan info are rebuilt from scratch on every call.
        if (this.rowHeight == null) {
            this.rowHeight = new ArrayList<>();
        } else {
            this.rowHeight.clear();
        }

        if (this.tSpanInfoList == null) {
            this.tSpanInfoList = new SparseArray<>();
        } else {
            this.tSpanInfoList.clear();
        }

        //If it's a translucent shape, the text becomes translucent.
        if (this.parent != null && this.parent.isTranslucent()) {
            groupNodeText.putAttr("opacity", "0.3");
        }

        SvgNode groupNode = SvgNode.createElementNode("circle");
        groupNodeText.appendChild(groupNode);
        float minus2maxY = appendSvgTspan(textNode, groupNode);

        float[] arr = new float[9];
        Matrix mRot = new Matrix();
        if (this.parent != null) {
            PointF textPointPin = null;
            // The pin is the text center here, so half the size is subtracted to get the top-left.
            if (isSvgXml) {
                textPointPin = new PointF(pin.getFloatX()-width.getValue()/2,pin.getFloatY()-height.getValue()/2);
            } else {
                textPointPin = getCenteredPosition();
            }
            EDOpeObject eDOpeObject = this.parent.getOpeObject();
            float calAngle=0;
            if (shape != null
                    && !TextUtils.isEmpty(shape.getTextObject().getContent())
                    && ((m < EDConst.Sector_HorLevel && (textAngle > 180 && textAngle < 360)) || (m >= EDConst.Sector_HorLevel && ((textAngle >= 270 || textAngle <= 90))))) {

                // When the text angle falls in these ranges, the value returned by appendSvgTspan
                // plus 3 becomes an x shift. It is only applied at or above the horizontal sector
                // level.
                calAngle = minus2maxY+3;
            }

            if (m >= EDConst.Sector_HorLevel) {
                // Translate first, then rotate about the text center, so the shift follows the
                // text direction.
                mRot.postTranslate(calAngle,0);
                mRot.postRotate(textDir[0], getWidth() / 2f, getHeight() / 2f);
            }else{
                // Rotations below 0.001 are ignored. Shape rotation is not applied to the text
                // when isSvgXml is true.
                if (eDOpeObject != null && Math.abs(eDOpeObject.getRotation()) > 0.001 && !isSvgXml) {
                    mRot.postRotate(eDOpeObject.getRotation(), getWidth() / 2f, getHeight() / 2f);
                }
            }

            // Callout and summary topics are placed 1 unit lower.
            if (this.parent.getSchemaId() == ID_Schema4.ID4_Callout || this.parent.getSchemaId() == ID_Schema4.ID4_SummaryTopic) {
                mRot.postTranslate(textPointPin.x, textPointPin.y + 1);
            } else {
                mRot.postTranslate(textPointPin.x, textPointPin.y);
            }

            mRot.getValues(arr);
            // Android Matrix values map to SVG matrix(a b c d e f) as scaleX, skewY, skewX,
            // scaleY, transX and transY. That is why the indices run 0, 3, 1, 4, 2, 5.
            textNode.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
        }


        // The circle only gets the transform if appendSvgTspan gave it attributes.
        if (groupNode.getAttrCount() > 0) {
            groupNode.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
        }

        // English format with at most one decimal, for example 12.345 becomes "12.3" and 12.0
        // becomes "12", so the SVG uses a dot separator in every locale.
        DecimalFormat df = StringUtils.newEnglishDecimalFormat("0.#");

        EDPaint.EPaint mTextPaint = EDPaint.EPaint.obtain();
        createPaint(mTextPaint);

        RectF rect = new RectF();
        // Blank paragraphs advance posY by this base line height.
        float maxRowHeight = mTextPaint.getFontMetrics().descent - mTextPaint.getFontMetrics().ascent;//Row height

        float mWrapWidth = getWrapWidth();
        int piecePicIndex = 0;
        int startCharIndex = 0;
        int pIndex = 0;
        for (EDPP paragraph : (Vector<EDPP>) textBlock.getParagraphList()) {
            if (paragraph.hasOnlyBlankText()) {
                posY += maxRowHeight;
                continue;
            }

            Layout.getDesiredWidth(buildParagraphSpannable(paragraph, 1, null), mTextPaint);
            EDParagraph epar = textBlock.getParagraph(paragraph.getParaSpacing());
            float maxRowHeightCalc=0;
            float rowCharWidth = 0;
            float maxAscent = 0;
            for (EDPP.EDTP piece : (Vector<EDPP.EDTP>) paragraph.getTextRuns()) {
                // reset clears every flag, so anti-aliasing has to be turned on again for each
                // run.
                mTextPaint.reset();
                mTextPaint.setAntiAlias(true);
                EDCharacter ch = textBlock.getCharacter(piece.getIndent());
                if (piece.isMx()) {
                    // The picture counter rises even when the image data is missing.
                    piecePicIndex++;
                    EDImageData imgData = textBlock.getImages().indexOfKey(piece.getMxValue()) >= 0 ? (EDImageData) textBlock.getImages().get(piece.getMxValue()) : null;
                    if (imgData != null) {
                        // An image that would pass the wrap width first closes the current row.
                        if (imgData.getClampedHeight() + rowCharWidth > mWrapWidth && unWrapWidth > getWidth()) {
                            //Wrap when offset exceeds 100% width
                            layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, rowCharWidth, maxRowHeightCalc, maxAscent, df);
                            posY = posY + maxRowHeightCalc;
                            rowCharWidth = 0;
                            maxRowHeightCalc = 0;
                        }

                        float[] posVal = new float[9];
                        mRot.getValues(posVal);
                        SvgNode ndImage = SvgNode.createElementNode("image");
                        if (this.parent != null && this.parent.isTranslucent()) {
                            ndImage.putAttr("opacity", "0.3");
                        }
                        ndImage.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++));
                        ndImage.putAttr("x", String.valueOf(rowCharWidth));
                        ndImage.putAttr("y", String.valueOf(posY));
                        ndImage.putAttr("width", String.valueOf(imgData.getClampedHeight()));
                        ndImage.putAttr("height", String.valueOf(imgData.getDisplayHeight()));
                        if (isSvgXml) {
                            Bitmap bitmap = BitmapUtil.loadBitmap(imgData.resolvePath(this.parent.getDocument().getImageDirectory()));
                            if (bitmap != null) {
                                byte[] dd = BitmapUtil.bitmapToPngBytes(bitmap);
                                // Flag 0 is Base64.DEFAULT, which inserts line breaks into the
                                // payload. If the bitmap cannot be loaded, the image has no href.
                                String base64Encoded = "data:image/png;base64," + Base64.encodeToString(dd, 0);
                                ndImage.putIdAttr("xlink:href", base64Encoded);
                                BitmapUtil.recycleBitmap(bitmap);
                            }
                        } else {
                            ndImage.putAttr("xlink:href", imgData.resolvePath(this.parent.getDocument().getImageDirectory()));
                        }

                        ndImage.putAttr("transform", "matrix(" + posVal[0] + " " + posVal[3] + " " + posVal[1] + " " + posVal[4] + " " + posVal[2] + " " + posVal[5] + ")");

                        svg.appendChild(ndImage);
                        images.add(ndImage);

                        // The row advances by the same value used for the width attribute.
                        rowCharWidth = rowCharWidth + imgData.getClampedHeight();
                        maxRowHeightCalc  = Math.max(maxRowHeightCalc, imgData.getDisplayHeight());
                    }
                } else {

                    if (ch.isStrikeThrough()) {
                        mTextPaint.setStrikeThruText(true);
                    }

                    if (ch.isUnderline()) {
                        mTextPaint.setUnderlineText(true);
                    }

                    int textStyle = Typeface.NORMAL;
                    boolean isBold = ch.isBold();
                    boolean isItalic = ch.isItalic();
                    if (isBold && isItalic) {
                        textStyle = Typeface.BOLD_ITALIC;
                    } else {
                        if (isBold) {
                            textStyle = Typeface.BOLD;
                        } else if (isItalic) {
                            textStyle = Typeface.ITALIC;
                        }
                    }

                    Typeface face = Typeface.create(Typeface.SANS_SERIF, textStyle);
                    mTextPaint.setTypeface(face);
                    // Sub- and superscript text is measured at the reduced script size.
                    mTextPaint.setTextSize(ch.getFontSize() * (ch.isScript() ? ScriptSpanValue.TextSizeRatio : 1));
                    Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                    float descent = fm.descent;
                    float charHeight = fm.descent - fm.ascent;
                    float ascent = Math.abs(fm.ascent);

                    maxRowHeightCalc = Math.max(maxRowHeightCalc, charHeight);
                    maxAscent = Math.max(maxAscent, ascent);

                    boolean isHasBk = ch.hasBackground();
                    int writeMode = 0;
                    boolean isOverMarign = false;
                    float nextSpace = 0;
                    float posWidth = 0;
                    String rowText = "";
                    List<Integer> startWords = new ArrayList<>();
                    List<Integer> endWords = new ArrayList<>();
                    piece.findWordBreaks(startWords, endWords);//Word position
                    int wordIndex = -1;
                    int textLength = piece.getTextValue().length();
                    // running x position of the current character
                    float posX = rowCharWidth;
                    for (int j = 0; j < textLength; j++) {
                        String s = piece.getTextValue().substring(j, j + 1);
                        float cw;
                        // wide characters are measured as a CJK ideograph
                        if (StringUtils.isCjkOrFullWidth(s) && s.getBytes().length > 2) {
                            cw = mTextPaint.measureText("一");
                        } else {
                            cw = mTextPaint.measureText(s);
                        }
                        // Once one character is wider than the wrap width, this flag stays set for
                        // the rest of the run.
                        if (!isOverMarign) {
                            //It's still not out of range.
                            isOverMarign = cw > mWrapWidth;
                        }

                        // At the start of a word, nextSpace becomes the width of the whole word,
                        // so the wrap test can move the word down as a unit.
                        if (startWords.contains(j)) {
                            for (int word = startWords.size() - 1; word >= 0; word--) {
                                if (startWords.get(word) == j) {
                                    wordIndex = word;
                                    int endPos = endWords.get(wordIndex);
                                    if (j != endPos && endPos != 0) {
                                        nextSpace = mTextPaint.measureText(piece.getTextValue().substring(j, endPos));
                                    }
                                    break;
                                }
                            }
                        }

                        // A break happens in two cases. The first is when the current character
                        // would pass the wrap width while the unwrapped text is wider than the
                        // shape. The second is when the upcoming word would pass the limit, which
                        // is mWrapWidth once the width has been adjusted and the configured wrap
                        // width otherwise. That second case only applies after adjustment or when
                        // mWrapWidth is at least the configured width.
                        if ((posX + cw > mWrapWidth && unWrapWidth > getWidth())
                                || (posX + nextSpace > (isWidthAdjusted ? mWrapWidth : EDConfig.getInstance().getWrapWidth())
                                && (isWidthAdjusted || mWrapWidth >= EDConfig.getInstance().getWrapWidth()))) {
                            // writeMode 1 means this single character is wider than the wrap
                            // width. It is kept on the current row, which is flushed, and s is
                            // cleared so the next row starts empty. In mode 0 the character moves
                            // to the next row instead.
                            if (isOverMarign || cw > mWrapWidth) {
                                rowText = rowText + s;
                                rowCharWidth = 0;
                                writeMode = 1;
                            } else {
                                writeMode = 0;
                            }

                            // Nothing has gathered for this row yet, so no tspan is written. The
                            // tspans already emitted are laid out as a row and posY moves down by
                            // that row's height.
                            if (TextUtils.isEmpty(rowText) && writeMode == 0) {
                                layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, posX, maxRowHeightCalc, maxAscent, df);
                                posY = posY + maxRowHeightCalc;
                                maxRowHeightCalc = charHeight;
                                posWidth = cw;
                            } else {

                                if (isHasBk) {
                                    rect.set(rowCharWidth, posY, rowCharWidth + posWidth, posY + charHeight);
                                    SvgNode bkRect = SvgNode.createElementNode("rect");
                                    if (this.parent != null && this.parent.isTranslucent()) {
                                        bkRect.putAttr("opacity", "0.3");
                                    }
                                    bkRect.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                                    bkRect.putAttr("x", df.format(rect.left));
                                    bkRect.putAttr("y", df.format(rect.top - (ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                    bkRect.putAttr("width", df.format(rect.width()));
                                    bkRect.putAttr("height", df.format(rect.height()));
                                    bkRect.putAttr("fill", ch.getBackgroundColor());
                                    bkRect.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
                                    bkRect.putAttr("posTransY", df.format(-(ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                    svg.appendChild(bkRect);
                                    rects.add(bkRect);
                                }

                                SvgNode lineNode = SvgNode.createElementNode("tspan");

                                // In mode 0 the new tspan joins the list before layoutRowSvgNodes
                                // runs, so that call positions it. In mode 1 it is added
                                // afterwards, so that call leaves it out.
                                if (writeMode == 0) {
                                    tspanNodes.add(lineNode);
                                }

                                lineNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                                //Add to svg tree
                                textNode.appendChild(lineNode);

                                lineNode.putAttr("x", df.format(rowCharWidth));
                                String style = isSvgXml ? ShowWithSvg.getSvgXmlStyle(ch) : ShowWithSvg.getSvgStyle(ch);
                                if (!TextUtils.isEmpty(style)) {
                                    lineNode.putAttr("style", style);
                                }
                                lineNode.setText(rowText, isSvgXml);

                                tspanInfos.add(new TSpanInformation(startCharIndex,rowCharWidth, posWidth, rowText, ch.getFontSize(), descent, piecePicIndex, pIndex));
                                startCharIndex = startCharIndex + rowText.length();
                                if (writeMode != 0) {
                                    s = "";
                                    posWidth = 0;
                                } else {
                                    posWidth = cw;
                                }

                                // In mode 1 with only one tspan so far, posY becomes that tspan's
                                // y plus the descent of the first tspan.
                                if (writeMode != 0 && tspanNodes.size() == 1) {
                                    float maxY = StringUtils.parseFloatSafe(tspanNodes.get(0).getAttr("y"));
                                    posY = maxY + tspanInfos.get(0).descent;
                                }
                                // y is the baseline: row top plus ascent, raised by the script
                                // size for superscript. posTransY records that raise.
                                lineNode.putAttr("y", df.format(posY + ascent - (ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                lineNode.putAttr("posTransY", String.valueOf(ch.isSuperscript() ? -ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0));

                                layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, posX, maxRowHeightCalc, maxAscent, df);

                                if (writeMode != 0) {
                                    tspanNodes.add(lineNode);
                                }

                                // posWidth is 0 only in mode 1. So posY moves down here only in
                                // mode 0, where the wrapped character opens the next row with its
                                // own height.
                                if (posWidth != 0) {
                                    posY = posY + maxRowHeightCalc;
                                    maxRowHeightCalc = charHeight;
                                }
                            }
                            // The next row starts with the carried character, which is empty in
                            // mode 1, and resets its ascent and x.
                            rowText = s;
                            maxAscent = ascent;
                            posX = 0;
                            rowCharWidth = 0;
                        } else {
                            // Without a break, on the last character the row segment's start x is
                            // the current x minus the width gathered so far. For example, posX 40
                            // with posWidth 25 gives a start of 15.
                            rowCharWidth = j == textLength - 1 ? posX - posWidth : rowCharWidth;
                            posWidth = posWidth + cw;
                            rowText = rowText + s;
                        }

                        // drop the word boundary that was just used
                        if (wordIndex >= 0) {
                            startWords.remove(wordIndex);
                            endWords.remove(wordIndex);
                            wordIndex = -1;
                            nextSpace = 0;
                        }

                        // The last character of a run always emits a tspan for whatever remains of
                        // the row.
                        if (j == textLength - 1) {
                            SvgNode lineNode = SvgNode.createElementNode("tspan");
                            tspanNodes.add(lineNode);
                            lineNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                            //Add to svg tree.
                            textNode.appendChild(lineNode);
                            lineNode.putAttr("x", df.format(rowCharWidth));

                            float maxImgHeight = 0;
                            for (SvgNode img : images) {
                                float imgHeight = StringUtils.parseFloatSafe(img.getAttr("height"));
                                if (imgHeight > maxImgHeight) {
                                    maxImgHeight = imgHeight;
                                }
                            }
                            // The baseline uses the taller of the ascent and the tallest image
                            // less the descent. This covers every image emitted so far in this
                            // call. For example, an image of height 40 with descent 4 and ascent
                            // 12 puts the baseline at posY + 36.
                            float lastCharY = posY + Math.max(maxImgHeight - descent, ascent) - (ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0);
                            lineNode.putAttr("y", df.format(lastCharY));
                            lineNode.putAttr("posTransY", String.valueOf(ch.isSuperscript() ? -ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0));
                            if (isHasBk) {
                                // The background box runs from the ascent above the baseline to
                                // the descent below it.
                                rect.set(rowCharWidth, lastCharY - charHeight + descent, rowCharWidth + posWidth, lastCharY + descent);
                                SvgNode bkRect = SvgNode.createElementNode("rect");
                                if (this.parent != null && this.parent.isTranslucent()) {
                                    bkRect.putAttr("opacity", "0.3");
                                }
                                bkRect.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
                                bkRect.putAttr("x", df.format(rect.left));
                                bkRect.putAttr("y", df.format(rect.top - (ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                bkRect.putAttr("width", df.format(rect.width()));
                                bkRect.putAttr("height", df.format(rect.height()));
                                bkRect.putAttr("fill", ch.getBackgroundColor());
                                bkRect.putAttr("transform", "matrix(" + arr[0] + " " + arr[3] + " " + arr[1] + " " + arr[4] + " " + arr[2] + " " + arr[5] + ")");
                                bkRect.putAttr("posTransY", df.format(-(ch.isSuperscript() ? ch.getFontSize() * ScriptSpanValue.TextSizeRatio : 0)));
                                svg.appendChild(bkRect);
                                rects.add(bkRect);
                            }

                            String style = isSvgXml ? ShowWithSvg.getSvgXmlStyle(ch) : ShowWithSvg.getSvgStyle(ch);
                            if (!TextUtils.isEmpty(style)) {
                                lineNode.putAttr("style", style);
                            }
                            lineNode.setText(rowText, isSvgXml);
                            tspanInfos.add(new TSpanInformation(startCharIndex,rowCharWidth, posWidth, rowText, ch.getFontSize(), descent, piecePicIndex, pIndex));
                            startCharIndex = startCharIndex + rowText.length();
                        }
                        posX = posX + cw;
                    }
                    // The next run continues on the same row at this x.
                    rowCharWidth = posX;
                }
            }

            // With more than one tspan, the row is laid out and posY moves down by its tallest
            // item.
            if (tspanNodes.size() > 1) {
                layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, rowCharWidth, maxRowHeightCalc, maxAscent, df);
                posY = posY + maxRowHeightCalc;
            } else if (tspanNodes.size() == 1) {
                float maxY = StringUtils.parseFloatSafe(tspanNodes.get(0).getAttr("y"));
                float fontDescent = tspanInfos.size() > 0 ? tspanInfos.get(0).descent : 0;
                // A lone short line in the last paragraph, at the top and holding the whole
                // paragraph, is pushed down by half its shortfall from 14. For example, a row
                // height of 10 moves it down by 2.
                if (maxRowHeightCalc < 14.0F && posY == 0.0F && pIndex + 1 == textBlock.getParagraphList().size() &&
                        tspanInfos.get(0).text.equals(paragraph.getText())) {
                    posY += (14.0F - maxRowHeightCalc) * 0.5f;
                }

                layoutRowSvgNodes(tspanInfos, tspanNodes, images, rects, posY, epar, rowCharWidth, maxRowHeightCalc, maxAscent, df);
                // maxY was read before the centering shift, so the next paragraph starts below the
                // first tspan's baseline plus its descent.
                posY = maxY + fontDescent;
            }
            pIndex++;
        }

        // The pooled paint is returned here and must not be used after this point.
        mTextPaint.recycle();

        svg.appendChild(groupNodeText);
    }
}
