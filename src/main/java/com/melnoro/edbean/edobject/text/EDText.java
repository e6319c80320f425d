package com.melnoro.edbean.edobject.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDGraph.egCurveLocation;
import com.melnoro.edbean.edobject.EDGraph.egPath;
import com.melnoro.edbean.edobject.EDGraph.egPoint;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.kiwi.KWText;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Represents an entire text object.
 */
public class EDText {
    public static int MaxTextSize = 50;
    public static int MinTextSize = 9;
    public static final int ShowWrapSize = 3;
    private static final String PlaceHolderText = "\u4e00";
    private static final String MARK = "\u3000";
    private static final float PaddingWidth = 2.0f;
    private static final float ROW_GAP = 0.8f;
    public static final float Mini_TextWidth = 18.0f, Mini_TextHeight = 14.0f;
    public static final float Mini_CharWidth = 12.0f;

    public static final float ExtZeroWidth = 12.0f;
    public static final float SpacingMult = 1.0f;
    public static final float SpacingAdd = 0.0f;
    public static final float DefaultSpacingMult = 0.852f;
    WeakReference<Context> context;
    EDItem parent;

    public static final int TM_AUTOEXTEND = 1;

    public static final int TM_ABOVE_PATH = 2;
    public static final int TM_ON_PATH = 4;
    public static final int TM_BELOW_PATH = 8;
    /**
     * Value 14: any of the three path modes.
     */
    public static final int TM_ALONG_PATH = (TM_ABOVE_PATH|TM_ON_PATH|TM_BELOW_PATH);
    public static final int TM_NONE = 0;
    /**
     * The low byte holds the text mode and the high byte (TMF_MASK) holds state flags such as
     * dirty and editing.
     */
    public static final int TM_MASK = 0xff;

    public static final int TMF_DIRTY = 0x100;
    public static final int TMF_EDITING = 0x200;
    public static final int TMF_MASK = 0xff00;

    int modeFlag;

    EDPoint pin;
    EDReal width;
    EDReal height;
    TextBlock textBlock;
    float[] editSize;

    String mHtmlText;
    RectF textSizeRect;
    /**文本区域id*/
    String textAllAreaId;

    public float mWrapWidth;

    private boolean isWidthAdjusted;
    public float mWrapSector;

    SparseArray<CharInfo> charInfoArray;
    RectF outline;
    private SparseArray<List<TSpanInformation>> tSpanInfoList;
    /**
     * Position of the last glyph drawn along the path. It is reset to 0,0 at the start of each
     * non-empty draw.
     */
    float[] lastCharXY = new float[2];


    private boolean mHasKiwiWrapWidth = false; //当前wrapwidth是否是kiwi导入文件的wrapwidth
    private float mKiwiWrapWidth = 0; //kiwi导入的wrapwidth

    private float m_bakWrapWidth = 0; //记录wrap宽度
    private boolean m_bakWidthAdjusted = false; //记录当前文本是否调整过宽度

    private float minWrapWidth; //控制最小的文本宽度

    private float unWrapWidth;//不换行的宽度

    private boolean m_isWrapBakFlag = false; //默认false情况

    /**
     * mWrapWidth gets the config value before copyFrom runs. mWrapSector is set afterwards, so it
     * always ends up as the config value whatever t holds.
     */
    public EDText(Context context, EDText t, EDItem parent) {
        init(context, parent);
        mWrapWidth = EDConfig.getInstance().getWrapWidth();
        copyFrom(t);
        mWrapSector = EDConfig.getInstance().getWrapWidth();
    }

    /**
     * Every listed case returns its own value and any other input falls through unchanged, so the
     * result always equals xf.
     */
    public static int normalizeFlag(int xf) {
        switch(xf) {
            case TM_NONE:
                return  TM_NONE;
            case TM_AUTOEXTEND:
                return  TM_AUTOEXTEND;
            case TM_ABOVE_PATH:
                return  TM_ABOVE_PATH;
            case TM_ON_PATH:
                return  TM_ON_PATH;
            case TM_BELOW_PATH:
                return  TM_BELOW_PATH;
            case TM_ALONG_PATH:
                return TM_ALONG_PATH;
            case TMF_DIRTY:
                return  TMF_DIRTY;
            case TMF_EDITING:
                return  TMF_EDITING;
            case TMF_MASK:
                return  TMF_MASK;
            case TM_MASK:
                return  TM_MASK;
        }
        return xf;
    }
    private SparseIntArray rowCount = new SparseIntArray();
    private List<Float> calcRowHeight = new ArrayList<>(1);
    private List<Float> rowHeight;
    public void drawAlongPath(Canvas canvasParent, EDPath rawPath, EDPath labelPath, int transMode) {
        if (parent == null) {
            return;
        }

        // A connector whose position is not adjusted draws nothing, not even the label.
        if (parent.getRelatConnector() != null) {
            //位置不调整，就不处理了。
            if (!parent.getRelatConnector().isPositionAdjusted())
                return;
        }

        if (parent.getPage() == null) {
            return;
        }
        float fRotate = 0.0f;
        boolean bSectorShape = false;
        EDMMShape wfg = parent.getMMShape();
        if(wfg!=null) {
            // For a sector layout fRotate is |startAngle| + sweep/2, the sector's middle
            // direction. Example: start -30, sweep 60 gives 60. The spacing rules below branch on
            // whether it passes 180.
            if( wfg.getLayoutMode() == LayoutMode.OLyt_Sector ) {
                bSectorShape = true;
                fRotate += Math.abs(wfg.getStartAngle());
                fRotate += wfg.getSweepAngle()*0.5f;
            }
        }
        else {
            EDRelatConnector conn = parent.getRelatConnector();
            if ((conn != null) && !conn.isPositionAdjusted()) {
                return;
            }
            else {
                if (rawPath.m_segments.size() > 1) {
                    double degree = Math.atan2((rawPath.m_segments.lastElement().m_pos.y - rawPath.m_segments.firstElement().m_pos.y), (rawPath.m_segments.lastElement().m_pos.x - rawPath.m_segments.firstElement().m_pos.x));
                }
            }
        }

        // Empty text still clears the dirty flag and draws the path label, but skips relayout.
        if (isContentEmpty()) {
            if(testModeFlag(TMF_DIRTY))
                clearModeBits(TMF_DIRTY);
            drawPathLabel(canvasParent, rawPath);
            return;
        }

        lastCharXY[0] = 0;
        lastCharXY[1] = 0;

        //文字有改动时，重新排版文字。
        if (testModeFlag(TMF_DIRTY)) {
            relayout();

            clearModeBits(TMF_DIRTY);
        }

        final boolean parent_bindable = (parent.isBindable());
        float max_height = -1.0f;
        if (parent_bindable) {
            max_height = parent.getMMShape().getMaxTextHeight();
        }

        // Both paths are scaled in place. The outline is divided by the same scale at the end to
        // return to unscaled units.
        final float canvasShrinkScale = UnitUtil.getScale();
        if (canvasShrinkScale != 1.0f) {
            rawPath.scale(canvasShrinkScale, canvasShrinkScale);
            labelPath.scale(canvasShrinkScale, canvasShrinkScale);
        }

        // Bounds start inverted so the first drawn point sets them.
        double minX = GeometryConst.EDDL_MAX;
        double maxX = GeometryConst.EDDL_MIN;
        double minY = GeometryConst.EDDL_MAX;
        double maxY = GeometryConst.EDDL_MIN;

        XPath xrawPath = XPath.obtain();
        rawPath.toXPath(xrawPath);

        egPath engine_temp = xrawPath.getEgPath();
        if (engine_temp != null) {
            //处理分行绘制字符串。
            //处理各个text段落。

            Vector<float[]> vecRowSize = new Vector<>();
            Vector<Integer> vecBi = new Vector<>();
            Vector<String> vecRowText = new Vector<>();

            float fLimit = -1;
            float totalHeight = 0;
            //第一个放不下的段落索引，全部放得下时为 -1
            int curParaLine = -1;
            //1: 居中 2: 右对齐 3: 两端对齐
            int _alignType = 0;
            EDPaint.EPaint _valuePaint = EDPaint.EPaint.obtain();
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                EDPP paraInfo = textBlock.getParagraphList().get(i);

                // fLimit starts at -1 as a "not yet set" mark, so alignment and limit are read
                // from the first paragraph only and then apply to every row. Bits 2 (right) and 8
                // (justify) take precedence over bit 4 (center).
                if (fLimit == -1.0f) {
                    int bt = textBlock.getParagraph(paraInfo.getParagraphIndex()).getAlignment();
                    if ((bt & 4) > 0) {
                        _alignType = 1;
                    }
                   if ((bt & 2) > 0) {
                        _alignType = 2;
                    } else if ((bt & 8) > 0) {
                        _alignType = 3;
                    }

                    if(_alignType == 0 && !bSectorShape) {
                        fLimit = 0;
                    }
                    else {
                        fLimit = engine_temp.getLength();
                    }
                }

                String paraSectList = "";
                //遍历段落中的各个字符。
                float rowWidth = 0;
                int descent = 0;
                int textHeight = 0;
                for (EDPP.EDTP piece : paraInfo.getTextRuns()) {

                    // These paint settings mirror the drawing pass below. If they differ, rowWidth
                    // no longer matches the drawn width and the alignment offsets drift.
                    _valuePaint.reset();
                    _valuePaint.setAntiAlias(true); //抗锯齿

                    EDCharacter ch = textBlock.getCharacter(piece.getIndent());
                    // Runs with hasPos() are sized by TextSizeRatio both here and when drawn.
                    _valuePaint.setTextSize(ch.getFontSize() * canvasShrinkScale * (ch.hasPos()?ScriptSpanValue.TextSizeRatio:1.0f));
                    boolean bItalic = ch.isItalic();
                    boolean bBold = ch.isBold();
                    _valuePaint.setStrikeThruText(ch.isStrikeOut());
                    _valuePaint.setUnderlineText(ch.isUnderline());
                    // Style code: 3 bold italic, 1 italic, 2 bold, 0 regular.
                    int fontStype = bItalic&&bBold?3:(bItalic?1:(bBold?2:0));
                    if(!TextUtils.isEmpty(ch.getFontFamily())) {
                        _valuePaint.setTypeface(Typefaces.createStyled(getContext(), ch.getFontFamily(), fontStype));
                    }
                    _valuePaint.setColor(ColorUtil.parseColorString(ch.getForeColor()));

                    String szValue = piece.getTextValue();

                    float w = _valuePaint.measureText(szValue);
                    rowWidth += w;
                    Paint.FontMetrics fm = _valuePaint.getFontMetrics();
                    textHeight = Math.round(Math.max(( fm.bottom - fm.top), textHeight));
                    descent = Math.round(Math.max(( fm.descent), descent));
                    paraSectList += szValue;

                } //for str

                //超出最大高度的段落不再绘制
                if (totalHeight + textHeight > max_height * canvasShrinkScale) {
                    curParaLine = i;
                    break;
                }
                else {
                    vecRowSize.add(new float[]{rowWidth, textHeight});
                    vecBi.add(descent);
                    vecRowText.add(paraSectList);
                    totalHeight += textHeight;
                }

            }

            // One extra scaled unit is added to the total height. It is included in the stroke
            // width and the row offsets.
            totalHeight += 1.0f * canvasShrinkScale;

            //画背景色
            if (getTextFormat().getDefaultChar().hasBkColor()) {

                EDPaint.EPaint paint_path2 = EDPaint.EPaint.obtain();

                paint_path2.setStrokeWidth(totalHeight);
                paint_path2.setColor(ColorUtil.parseColorString(getTextFormat().getDefaultChar().getBkColor()));
                paint_path2.setStyle(Paint.Style.STROKE);

                PainterPath painterSmallPath = PainterPath.obtain();
                rawPath.toPainterPath(painterSmallPath);


                canvasParent.save();
                canvasParent.drawPath(painterSmallPath, paint_path2);
                canvasParent.restore();
                paint_path2.recycle();
                painterSmallPath.recycle();
            }

            int nCount = 0;
            for (int i = 0; i < textBlock.getParagraphList().size(); i++) {
                if (curParaLine > -1 && curParaLine == i) {
                    break;
                }
                EDPP tp = textBlock.getParagraphList().get(i);
                float adjust = 0;
                // adjust is the baseline offset from the path for row nCount. It is the sum of row
                // heights through this row, shifted by -totalHeight (above), -totalHeight/2 (on)
                // or 0 (below). Example: two 20-high rows, totalHeight 41, above: row 0 gets -21
                // and row 1 gets -1, before the descent is taken off.
                if(isTextMode(TM_ON_PATH)) //在路径上
                {
                    adjust = -0.5f* totalHeight;
                    for(int k=0; k<=nCount; k++) {
                        adjust += vecRowSize.get(k)[1];
                    }
                }
                else if(isTextMode(TM_BELOW_PATH)) //路径下方
                {
                    adjust = 0;
                    for(int k=0; k<=nCount; k++) {
                        adjust += vecRowSize.get(k)[1];
                    }

                }
                else //路径上方
                {
                    adjust = -totalHeight;
                    for(int k=0; k<=nCount; k++) {
                        adjust += vecRowSize.get(k)[1];
                    }
                }

                //基线偏移与行顶偏移
                adjust -= vecBi.get(nCount);
                // addLast is the top of the same row. It is used only to widen the outline bounds.
                float addLast = adjust - vecRowSize.get(nCount)[1];

                //行首偏移，放不下时用 5
                float d = 5.0f;

                if(_alignType == 1  || bSectorShape) {
                    //居中
                    float datum2 = fLimit - vecRowSize.get(nCount)[0];
                    datum2 *= 0.5f;
                    if (!(datum2 < 0)) {
                        d = datum2;
                    }
                }
                else if( _alignType == 2 ) {
                    //右对齐
                   float datum2 = fLimit- vecRowSize.get(nCount)[0];
                    if (!(datum2 < 0)) {
                        d = datum2;
                    }
                }
                else {
                    d = 0;
                }

                String str = vecRowText.get(nCount);
                int sj = 0;
                Vector<Boolean> vecSpace = new Vector<Boolean>();
                int sa = 0;
                float spaceLen = 0;

                // Justify pass: vecSpace holds one flag per character of the row text, and true
                // means an extra gap follows that character. sj counts the true flags. A CJK
                // character, and the character just before it, each get a gap. A non-CJK character
                // that follows whitespace gives the last whitespace a gap. Whitespace itself never
                // starts with one.
                if (_alignType == 3)
                {
                    //计算是否能达到要求,避免两端对齐与其他对齐间的差异。
                    for (int ii = 0; ii < str.length(); ii++)
                    {
                        if (str.charAt(ii) == ' ' || str.charAt(ii) == 0x0a || str.charAt(ii) == '\t')
                        {
                            vecSpace.add(false);
                            sa = 1;
                            continue;
                        }
                        else if ((str.charAt(ii) > 0x4DFF && str.charAt(ii) <= 0xA000) ||
                                (str.charAt(ii) > 0x303F && str.charAt(ii) < 0x3100) ||
                                (str.charAt(ii) > 0x31EF && str.charAt(ii) < 0x3200) ||
                                (str.charAt(ii) > 0xABFF && str.charAt(ii) < 0xD7B0))
                        {
                            //汉字
                            if (vecSpace.size() > 0 && !vecSpace.lastElement())
                            {
                                vecSpace.setElementAt(true, vecSpace.size() - 1);
                                sj++;
                            }
                            vecSpace.add(true);
                            sj++;
                        }
                        else
                        {
                            if (sa != 0 && !vecSpace.lastElement())
                            {
                                vecSpace.setElementAt(true, vecSpace.size() - 1);
                                sj++;
                            }
                            vecSpace.add(false);
                        }
                        sa = 0;
                    }

                    // A gap after the final character is dropped so the justified row ends exactly
                    // at fLimit instead of one gap past it.
                    if (vecSpace.size() > 0 && vecSpace.lastElement())
                    {
                        vecSpace.setElementAt(false, vecSpace.size() - 1);
                        sj--;
                    }

                    // Fallback when the row has no CJK gaps. Every non-whitespace character gets a
                    // gap, the last character of a word gives its gap up, and the last whitespace
                    // before the next word takes one instead.
                    if (sj == 0)
                    {
                        //没有汉字时按空白分隔的单词分配
                        vecSpace.clear();
                        int sk = 0;
                        for (int ii = 0; ii < str.length(); ii++)
                        {
                            if (str.charAt(ii) == ' ' || str.charAt(ii) == 0x0a || str.charAt(ii) == '\t')
                            {
                                if (sk == 0 && vecSpace.size() > 0 && vecSpace.lastElement())
                                {
                                    vecSpace.setElementAt(false, vecSpace.size() - 1);
                                    sj--;
                                }
                                vecSpace.add(false);
                                sk = 1;
                                continue;
                            }
                            else
                            {
                                if (sk != 0 && !vecSpace.lastElement())
                                {
                                    vecSpace.setElementAt(true, vecSpace.size() - 1);
                                    sj++;
                                }
                                vecSpace.add(true);
                                sj++;
                                sk = 0;
                            }
                        }
                        if (vecSpace.size() > 0 && vecSpace.lastElement())
                        {
                            vecSpace.setElementAt(false, vecSpace.size() - 1);
                            sj--;
                        }
                    }

                    // Each gap gets an equal share of the free length. Example: fLimit 200, row
                    // width 170, sj 6 gives 5 per gap. An overfull row gets 0, not a negative
                    // squeeze.
                    if (sj > 0)
                    {
                        spaceLen = fLimit - vecRowSize.get(nCount)[0];
                        spaceLen = spaceLen / sj;
                    }
                    if (spaceLen < 0) spaceLen = 0;

                } //if _alignType = 3

                int sk = 0;
                for (EDPP.EDTP piece : tp.getTextRuns()) {

                    _valuePaint.reset();
                    _valuePaint.setAntiAlias(true); //抗锯齿
                    _valuePaint.setStrokeJoin(Paint.Join.ROUND);

                    EDCharacter ch = textBlock.getCharacter(piece.getIndent());
                    _valuePaint.setTextSize(ch.getFontSize() * canvasShrinkScale * (ch.hasPos()?ScriptSpanValue.TextSizeRatio:1.0f));
                    _valuePaint.setColor(ColorUtil.parseColorString(ch.getForeColor()));
                    boolean bItalic = ch.isItalic();
                    boolean bBold = ch.isBold();
                    _valuePaint.setStrikeThruText(ch.isStrikeOut());
                    _valuePaint.setUnderlineText(ch.isUnderline());
                    int fontStyle = bItalic&&bBold?3:(bItalic?1:(bBold?2:0));
                    // In a sector layout, bold is dropped for shapes whose depth is between 1 and
                    // Sector_HorLevel, both exclusive. Italic is kept.
                    if(wfg!=null && bBold) { //粗体在某些情况下要去掉
                        int n = 0;
                        if(wfg.getLayoutMode() == LayoutMode.OLyt_Sector)
                            n = wfg.countDepth(false);

                        if(n>0 && n< EDConst.Sector_HorLevel)
                            fontStyle = bItalic?1:0;
                    }
                    if(!TextUtils.isEmpty(ch.getFontFamily())) {
                        _valuePaint.setTypeface(Typefaces.createStyled(getContext(), ch.getFontFamily(), fontStyle));
                    }

                    String szValue = piece.getTextValue();

                    //省略时预留的宽度
                    float sll = 0;
                    if( curParaLine >= 4  ) {
                        if(fRotate >180.0f) {
                            if(i <= curParaLine/4)
                            {
                                sll = (0.25f * curParaLine - i + 4) * 10;
                            }
                            else {
                                sll = 0;
                            }

                        }
                        else {
                            if(i >= curParaLine/4*3)
                            {
                                sll = (i - 0.25f * curParaLine * 3 + 4) * 10;
                            }
                            else if(i >= curParaLine/2) {
                                sll = (i - 0.50f * curParaLine + 4) * 10;
                            }
                            else {
                                sll = 0;
                            }
                            if(sll < 0) {
                                sll = 0;
                            }

                        }
                    }
                    else if(fLimit > ch.getFontSize()*2 && fLimit-ch.getFontSize()*2>50 && getTextBlock().getParagraphList().size()>1) {
                        sll = ch.getFontSize()*2;
                    }


                    String szTemp = (String) TextUtils.ellipsize(szValue, _valuePaint, fLimit - sll, TextUtils.TruncateAt.END);

                    // A run cut down to only the ellipsis, or to nothing, ends the paragraph. Its
                    // later runs are skipped as well.
                    if (!szTemp.equals(szValue) && szTemp.length() < 2) { //不能只有省略号
                        break;
                    }

                    for (int i2 = 0; i2 < szTemp.length(); i2++) {
                        float nWidth = _valuePaint.measureText(String.valueOf(szTemp.charAt(i2)));

                        // Each glyph is placed by its midpoint at d + width/2 along the path. When
                        // the location is null the glyph is not drawn, but d still advances.
                        egCurveLocation cl = engine_temp.getLocationAt(d + nWidth * 0.5f); //计算字符中点相对位置.

                        if (cl != null) {
                            //计算中点
                            PointF ptCL = cl.getPoint().toPointF();
                            PointF pt2 = new PointF(ptCL.x, ptCL.y);
                            egPoint exNormal = cl.getNormal();
                            float fe = exNormal.getAngle();
                            // The row offset is applied perpendicular to exNormal, rotated a
                            // quarter turn. The half-width step below runs along exNormal, so the
                            // glyph is drawn from half its width before the midpoint.
                            if (adjust != 0) {

                                ptCL.x -= exNormal.m_y * adjust;
                                ptCL.y += exNormal.m_x * adjust;
                            }
                            if (addLast != 0) {

                                pt2.x -= exNormal.m_y * addLast;
                                pt2.y += exNormal.m_x * addLast;
                            }

                            minX = Math.min(pt2.x, Math.min(minX, ptCL.x));
                            maxX = Math.max(pt2.x, Math.max(maxX, ptCL.x));
                            minY = Math.min(pt2.y, Math.min(minY, ptCL.y));
                            maxY = Math.max(pt2.y, Math.max(maxY, ptCL.y));

                            ptCL.x = (float) (ptCL.x - exNormal.m_x * nWidth * 0.5);
                            ptCL.y = (float) (ptCL.y - exNormal.m_y * nWidth * 0.5);
                            //字符绘制
                            canvasParent.save();

                            //绕中点旋转
                            canvasParent.rotate(fe, ptCL.x, ptCL.y);
                            canvasParent.drawText(String.valueOf(szTemp.charAt(i2)), ptCL.x, ptCL.y, _valuePaint);

                            canvasParent.restore();

                            lastCharXY[0] = ptCL.x;
                            lastCharXY[1] = ptCL.y;
                        }

                        // sk walks the same per-character flags that the justify pass built for
                        // this paragraph. Rows that were not justified have no flags and get no
                        // extra gap.
                        if (sk < vecSpace.size() && vecSpace.get(sk))
                        {
                            d += spaceLen;
                        }

                        // Per-glyph spacing nudges, all scaled by canvasShrinkScale, chosen by
                        // glyph index against quarters of curParaLine and by which side of 180
                        // fRotate lies. Example with fRotate at most 180 and curParaLine 8: glyphs
                        // 0-1 take -4, 2-4 take -1.6, 5-6 take +1, 7 and later take +6.
                        if(curParaLine >= 4) {
                            if(fRotate>180.0f) {
                                if (i2 == 0) {
                                    d += 8*canvasShrinkScale;
                                }
                                else if(i2<curParaLine/4)
                                {
                                    d += 4*canvasShrinkScale;
                                }
                                else if(i2>=curParaLine/4*3)
                                {
                                    d -= 2.8*canvasShrinkScale;
                                }
                                else if(i2<curParaLine/2) //中间部分不处理
                                {
                                    d += 0*canvasShrinkScale;
                                }
                                else if(i2>=curParaLine/2)
                                {
                                    d -= 2*canvasShrinkScale;
                                }

                            }
                            else {

                                if(i2<curParaLine/4)
                                {
                                    d -=  (4*canvasShrinkScale);
                                }
                                else if(i2>curParaLine/4*3)
                                {
                                    d += 6*canvasShrinkScale;
                                }
                                else if(i2<=curParaLine/2)
                                {
                                    d = (float) (d - 1.6 * canvasShrinkScale);
                                }
                                else if(i2>curParaLine/2)
                                {
                                    d += 1* canvasShrinkScale;
                                }


                            }
                        }
                        else if(getTextBlock().getParagraphList().size()>1) {
                            if(fRotate>180.0f)
                            {
                                if(i2<getTextBlock().getParagraphList().size()/2)
                                {
                                    d += 1*canvasShrinkScale;
                                }
                                else if(i2>=getTextBlock().getParagraphList().size()/2)
                                {
                                    d -= 1*canvasShrinkScale;
                                }


                            }
                            else {
                                if(i2<=getTextBlock().getParagraphList().size()/2)
                                {
                                    d = (float) (d - 2 *canvasShrinkScale);
                                }
                                else if(i2>getTextBlock().getParagraphList().size()/2)
                                {
                                        d += 1*canvasShrinkScale;
                                }

                            }
                        }
                        //移动
                        d +=nWidth;

                        sk++;
                    }
                }
                nCount++;
            }

        // The paint is recycled only when it was obtained, inside the egPath branch. xrawPath is
        // recycled on both paths.
        _valuePaint.recycle();
        }

        xrawPath.recycle();

        // The outline covers every drawn baseline and row-top point, in unscaled units, grown by
        // 10 on each side.
        outline.set((float) (minX / canvasShrinkScale), (float) (minY / canvasShrinkScale),
                (float) (maxX / canvasShrinkScale), (float) (maxY / canvasShrinkScale));

        outline.inset(-10, -10);
        // The label is drawn after the text, on the already scaled labelPath.
        drawPathLabel(canvasParent, labelPath);

    }

    /**
     * Modes 1, 2 and 3 add the above, on and below path flags. Any other value leaves the mode
     * flags as they were.
     */
    public void loadFromKiwi(EDDocument doc, KWText kwT) {

        if(kwT._getMode()!=null) {
            int mode = kwT.getMode();
            if (mode == 1) {
                addModeFlag(TM_ABOVE_PATH);
            } else if (mode == 2) {
                addModeFlag(TM_ON_PATH);
            } else if (mode == 3) {
                addModeFlag(TM_BELOW_PATH);
            }
        }

        if(kwT._getIsWidthAdjusted()!=null)
            isWidthAdjusted = kwT._getIsWidthAdjusted();
        // An imported wrap width is also kept in mKiwiWrapWidth, with mHasKiwiWrapWidth marking
        // that one exists.
        if(kwT._getWrapWidth()!=null) {
            mWrapWidth = kwT.getWrapWidth();
            mHasKiwiWrapWidth = true;
            mKiwiWrapWidth = mWrapWidth;
        }

        textBlock.loadFromKiwi(doc, kwT);

        textBlock.compactIndices(0);

        // Relayout runs last, after mode, wrap width and text are all in place.
        relayout();
    }


    /**
     * Holder for one laid-out span. Its fields are package-visible and set only by the
     * constructor.
     */
    public static class TSpanInformation {

        public TSpanInformation(int startCharIndex, float startX, float spanWidth, String text, float fontSize, float descent, int picNum, int ppIndex) {
            this.startCharIndex = startCharIndex;
            this.startX = startX;
            this.spanWidth = spanWidth;
            this.text = text;
            this.fontSize = fontSize;
            this.descent = descent;
            this.picNum = picNum;
            this.ppIndex = ppIndex;

        }

        int startCharIndex;
        float startX;
        float spanWidth;
        String text;
        float fontSize;
        float descent;
        int picNum;
        int ppIndex;
    }
}
