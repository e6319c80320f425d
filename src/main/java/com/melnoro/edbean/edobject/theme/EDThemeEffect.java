/*
 * Holds one theme's formats: per-rank shape formats for normal, circle, bubble and sector layouts,
 * shape formats for other element kinds and connectors, eight text foreground and background
 * colours, a background mode and colour, and optional rainbow data. parse fills these from an
 * XmlPullParser positioned on a ThemeEffect element. It hands each child element to a sub-parser
 * that advances the same parser up to its own end tag and sets parseFailed on a parser or IO
 * error. writeToXml emits the same element order back. The apply methods copy the parsed values
 * into a document element's shape or text format, skipping properties whose mask bits are set. The
 * static onlyColor flag, shared by all instances, narrows what applyShapeFormat and
 * applyTextFormat change.
 */
package com.melnoro.edbean.edobject.theme;

import android.content.Context;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 单个主题的数据
 */
public class EDThemeEffect {
    /**
     * applyBackground maps a mode above this base to an asset and texture number, for example 103
     * to "background/3.png" and texture 3. A mode of exactly 100 matches none of its branches.
     */
    public static final int TextureBase = 100;  //背景纹理索引的基数，bgMode 大于该值时表示纹理
    /**
     * Static, so setting it changes applyShapeFormat and applyTextFormat for every theme instance
     * at once.
     */
    public static boolean onlyColor = false;   //应用图形主题时，是只改变颜色（保留其它格式），不改变其它格式

    /**
     * TextNum is the length of both text colour arrays. applyTextFormat maps element kinds and
     * ranks onto slots 0 to 7.
     */
    public final static int TextNum = 8, DefaultRow = 3, DefaultClrCol = 4;
    /**
     * EffTopicNum sizes the per-layout arrays, and deeper ranks reuse slot 3. EffLineNum sizes
     * mLineFmts, and EffOtherNum sizes mOtherFmts. EffTextNum caps the rank used to pick a text
     * colour slot.
     */
    public final static int EffTopicNum = 4, EffLineNum = 4, EffTextNum = 4, EffOtherNum = 5;

    Context context;    //上下文

    int mId;
    String mName;

    /**
     * These arrays start with null entries and only the parse methods fill them. applyShapeFormat,
     * isEquivalent and writeToXml dereference their slots, so they expect a fully parsed theme.
     */
    public EDShapeFormat[] mNormalFmts = new EDShapeFormat[EffTopicNum];
    public EDShapeFormat[] mCircleFmts = new EDShapeFormat[EffTopicNum];
    public EDShapeFormat[] mBubbleFmts = new EDShapeFormat[EffTopicNum];
    public EDShapeFormat[] mSectorFmts = new EDShapeFormat[EffTopicNum];
    /**
     * Slot order as read by applyShapeFormat: 0 floating, 1 callout, 2 summary topic, 3 boundary,
     * 4 summary.
     */
    public EDShapeFormat[] mOtherFmts = new EDShapeFormat[EffOtherNum];
    /**
     * Slots 0 to 2 serve main-map connectors by rank, and slot 3 serves relation connectors.
     */
    public EDShapeFormat[] mLineFmts = new EDShapeFormat[EffLineNum];

    public EDColor bgColor;
    public int bgMode;  //0-None; 1-Color; 100+-TextureN
    /**
     * Slot use in applyTextFormat: 0 main idea, 1 main topic, 2 sub topic, 3 deeper ranks, 4
     * floating, 5 callout, 6 summary topic, 7 relation connector.
     */
    public EDColor[] textColors;
    public EDColor[] textBackColors;

    /**
     * Null means the theme has no rainbow section. isEquivalent treats two nulls as equal, and
     * writeToXml writes a RainbowEffect node only when this is set.
     */
    public EDThemeRainbow mThemeRainbow;    //彩虹主题

    /**
     * Cleared at the start of parse and returned inverted, so a failure in any sub-parser makes
     * parse report false.
     */
    private boolean parseFailed;    // set when a sub-parser meets a parser or IO error

    public EDThemeEffect(Context context){
        this.context = context;

        // The shape format arrays are not filled here, only the colours.
        bgColor = new EDColor(0);

        textColors = new EDColor[TextNum];
        textBackColors = new EDColor[TextNum];
        for(int i=0; i<TextNum; i++){
            textColors[i] = new EDColor();
            textBackColors[i] = new EDColor(0);
        }

        mThemeRainbow = null;
    }

    //应用背景
    public boolean applyBackground(EDDocument doc, EDShapeFormat sedf, boolean reset, String imageFolderPath){
        //未要求重置且已设置了填充时，不覆盖已有背景
        if (!reset && sedf.hasFormatFlag(1) && !sedf.getFill().isNone()){
            // Leaves sedf untouched and reports false when no reset is asked and format flag 1 is
            // set with a fill that is not none.
            return false;
        }

        // A reset clears the whole format mask before the theme background is written.
        if(reset)
            sedf.setFmtMask(0);

        if (bgMode == 0) {
            sedf.getFill().clearToNone();
        } else if (bgMode == 1) {
            sedf.getFill().setSolidColor(this.bgColor);
        } else if (bgMode > EDThemeEffect.TextureBase) {
            // Only creates the folder. The texture file itself is copied into the document's temp
            // path below.
            File file = new File(imageFolderPath);
            if (!file.exists()){
                file.mkdirs();
            }
            String picPath = "background/" + (bgMode - EDThemeEffect.TextureBase) + ".png";
            // A fresh UUID name gives each application its own copy of the texture file in the
            // temp folder.
            String p = doc.getTempPath() + StringUtils.generateUuidNoDash() + ".png";

            BitmapUtil.copyAssetToFile(doc.getContext(), picPath, p);

            // The fill refers to the copied file through setResFileName, together with the texture
            // number, and not to the asset path.
            sedf.getFill().setAssets(false);
            sedf.getFill().setTextureId(doc,bgMode - EDThemeEffect.TextureBase);
            sedf.getFill().setPaintType(PaintType.PT_Texture);
            sedf.getFill().setResFileName(p);
        }

        // Runs for every mode that reaches here, including modes 0 and 1.
        sedf.getFill().setAlpha(0);

        return true;
    }

    //应用形状格式
    public boolean applyShapeFormat(EDShapeFormat sedf, ID_Schema4 iID, LayoutMode iLT, int iRank, boolean reset){
        int n;
        // Starts as a default format, so an element id that no branch below matches, or a
        // connector whose rank is 0 or less, applies default values.
        EDShapeFormat sedf0 = new EDShapeFormat(context);

        // The test uses enum ordinals, so every constant declared between ID4_MainIdea and
        // ID4_SubTopic takes the topic formats.
        if(iID.ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && iID.ordinal() <= ID_Schema4.ID4_SubTopic.ordinal()){
            // Ranks above 3 reuse slot 3, for example rank 6 gives slot 3. A negative rank is not
            // clamped.
            n = (iRank > EffTopicNum-1) ? (EffTopicNum-1) : iRank;

            // Radial layouts other than circle, bubble and sector match no inner branch and keep
            // the default sedf0.
            if(EDConst.isRadialLayout(iLT)){
                if(iLT == LayoutMode.OLyt_Circle)
                    sedf0 = mCircleFmts[n];
                else if(iLT == LayoutMode.OLyt_Bubble)
                    sedf0 = mBubbleFmts[n];
                else if(iLT == LayoutMode.OLyt_Sector)
                    sedf0 = mSectorFmts[n];
            } else
                sedf0 = mNormalFmts[n];

        } else if(iID == ID_Schema4.ID4_MMConnector){
            // Connector ranks are shifted down by one and capped at 2. Rank 1 uses mLineFmts[0],
            // rank 5 uses mLineFmts[2], and rank 0 gives -1 and skips the copy.
            n = iRank - 1;
            n = (n > EffLineNum-2) ? (EffLineNum-2) : n;
            if(n > -1)
                sedf0.copyFrom(mLineFmts[n]);
        } else if(iID == ID_Schema4.ID4_RelatConnector){
            // Relation connectors always take the last line slot, which no connector rank reaches.
            sedf0 = mLineFmts[EffLineNum-1].clone();
        } else if(iID == ID_Schema4.ID4_Floating){
            // Here sedf0 is the theme's own object, not a copy.
            sedf0 = mOtherFmts[0];
        } else if(iID == ID_Schema4.ID4_Callout){
            sedf0 = mOtherFmts[1];
        } else if(iID == ID_Schema4.ID4_SummaryTopic){
            sedf0 = mOtherFmts[2];
        } else if(iID == ID_Schema4.ID4_Boundary){
            sedf0 = mOtherFmts[3];
        } else if(iID == ID_Schema4.ID4_Summary){
            sedf0 = mOtherFmts[4];
        }

        if(EDThemeEffect.onlyColor){
            // In colour-only mode a reset clears just the bits in 24593 rather than the whole
            // mask.
            if(reset)
                sedf.clearMask(24593);
            // The copy calls below receive the quick mask and leave alone the properties whose
            // bits are set in it.
            int f = sedf.getQuickMask();
            sedf.getFill().copyFromUnlessFlags2010(sedf0.getFill(), f);
            sedf.getLine().getStroke().copyFromUnlessFlags4001(sedf0.getLine().getStroke(), f);
            // In colour-only mode only the shadow colour is taken, and only when format flag 2 is
            // clear.
            if(!sedf.hasFormatFlag(2)){
                // 阴影颜色都应该应用过去
                sedf.getShadow().setColor(sedf0.getShadow().getColor());
            }
        }else{
            // In full mode a reset clears the whole mask, so every theme property is copied below.
            if(reset)
                sedf.setFmtMask(0);
            int f = sedf.getQuickMask();
            sedf.getFill().copyFromUnlessFlags2010(sedf0.getFill(), f);
            // The head style is copied only when bit value 4 of the quick mask is clear.
            if((f & 4) == 0)
                sedf.getHdStyle().copyFrom(sedf0.getHdStyle());
            sedf.getLine().getStroke().copyFromUnlessFlags4001(sedf0.getLine().getStroke(), f);
            sedf.getLine().copyFromMasked(sedf0.getLine(), f);
            // Cloned, so sedf gets its own shadow object instead of sharing the theme's.
            if(!sedf.hasFormatFlag(2))
                sedf.setShadow(sedf0.getShadow().clone());
        }

        return true;
    }

    //应用文本格式
    public boolean applyTextFormat(EDTextFormat etf, ID_Schema4 iID, int iRank, boolean iForce){
        // Fixed element kinds get fixed slots whatever rank is passed. For example, a callout
        // always uses slot 5.
        if(iID == ID_Schema4.ID4_Floating){
            iRank = 4;
        } else if(iID == ID_Schema4.ID4_Callout){
            iRank = 5;
        } else if(iID == ID_Schema4.ID4_SummaryTopic){
            iRank = 6;
        } else if(iID == ID_Schema4.ID4_RelatConnector){
            iRank = 7;
        } else if(iID == ID_Schema4.ID4_MainIdea){
            iRank = 0;
        } else if(iID == ID_Schema4.ID4_MainTopic){
            iRank = 1;
        } else{
            // Ranks above 3 go to slot 3 even for sub topics. A sub topic at rank 5 uses slot 3,
            // while one at rank 1 uses slot 2. Other kinds keep their rank as the slot, so that
            // rank must lie between 0 and 3.
            if(iRank > EDThemeEffect.EffTextNum-1)
                iRank = EDThemeEffect.EffTextNum-1;
            else if(iID == ID_Schema4.ID4_SubTopic)
                iRank = 2;
            else if(iID == ID_Schema4.ID4_MainTopic)
                iRank = 1;
        }
        if(iForce){
            // Forcing clears the mask bits in 76800 and resets the default character and paragraph
            // formats, so the colours below are applied over defaults.
            etf.clearMask(76800);
            etf.getDefaultChar().resetToDefaults();
            etf.getDefaultParagraph().reset();
        }
        // The background colour is set only in full mode, only while mask bit 2048 is clear, and
        // only when the slot's colour has a non-zero alpha.
        if(!onlyColor){
            if(!etf.hasMask(2048)){
                if(textBackColors[iRank] != null && textBackColors[iRank].getAlpha() != 0){
                    etf.getDefaultChar().setBkColor(textBackColors[iRank].toString());
                }
            }
        }
        // Unless mask bit 1024 is set, the colour goes both to the text format as a cloned EDColor
        // and to the default character format as a string.
        if(!etf.hasMask(1024)){
            etf.setColor(textColors[iRank].clone());
            etf.getDefaultChar().setForeColor(textColors[iRank].toString());
        }

        return true;
    }

    public int getId(){
        return mId;
    }

    /**
     * True when slot 0 of at least one of the six shape format arrays has been set by parsing.
     */
    public boolean hasFormats() {
        return mNormalFmts[0] != null || mCircleFmts[0] != null ||
                mBubbleFmts[0] != null || mSectorFmts[0] != null ||
                mOtherFmts[0] != null || mLineFmts[0] != null;
    }

    /**
     * Compares only fill and line for every shape slot, plus the text colours through matchesTheme
     * and the background mode. Id, name and background colour are not compared. Every slot of this
     * theme's arrays must be filled.
     */
    public boolean isEquivalent(EDThemeEffect AnotherEffect) {
        for(int i=0; i<EffTopicNum; i++)
            if(!mNormalFmts[i].isFillAndLineSame(AnotherEffect.mNormalFmts[i]))
                return false;
        for(int i=0; i<EffTopicNum; i++)
            if(!mCircleFmts[i].isFillAndLineSame(AnotherEffect.mCircleFmts[i]))
                return false;
        for(int i=0; i<EffTopicNum; i++)
            if(!mBubbleFmts[i].isFillAndLineSame(AnotherEffect.mBubbleFmts[i]))
                return false;
        for(int i=0; i<EffTopicNum; i++)
            if(!mSectorFmts[i].isFillAndLineSame(AnotherEffect.mSectorFmts[i]))
                return false;

        for(int i=0; i<EffOtherNum; i++)
            if(!mOtherFmts[i].isFillAndLineSame(AnotherEffect.mOtherFmts[i]))
                return false;
        for(int i=0; i<EffLineNum; i++)
            if(!mLineFmts[i].isFillAndLineSame(AnotherEffect.mLineFmts[i]))
                return false;

        for(int i=0; i<TextNum; i++)
            if(!textColors[i].matchesTheme(AnotherEffect.textColors[i]) ||
                    !textBackColors[i].matchesTheme(AnotherEffect.textBackColors[i]))
                return false;

        if(bgMode != AnotherEffect.bgMode)
            return false;

        // When both rainbows are set, their comparison decides the result. When exactly one is
        // null, the references differ and the result is false. When both are null, the check falls
        // through to true.
        if(mThemeRainbow != null && AnotherEffect.mThemeRainbow != null){
            return mThemeRainbow.isSameAs(AnotherEffect.mThemeRainbow);
        }else if (mThemeRainbow != AnotherEffect.mThemeRainbow){
            return false;
        }

        return true;
    }

    public boolean parse(XmlPullParser xmlParser) {
        // Reset so that an earlier failed parse does not leak into this result.
        parseFailed = false;
        try {
            int nTxtClr = 0;
            // Each sub-parser stops on its own end tag, and the next() at the bottom moves past
            // it. The loop therefore ends only at the ThemeEffect end tag.
            while (!("ThemeEffect".equals(xmlParser.getName()) && XmlPullParser.END_TAG == xmlParser.getEventType())) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType()) {
                    if (xmlParser.getName().equals("ThemeEffect")) {
                        // 获取属性个数
                        int size = xmlParser.getAttributeCount();
                        // XmlPullParser returns -1 from getAttributeCount when not on a start tag,
                        // so the count is clamped to zero.
                        if (size < 0) {
                            size = 0;
                        }
                        for (int i = 0; i < size; i++) {
                            String name = xmlParser.getAttributeName(i);
                            String value = xmlParser.getAttributeValue(i);

                            if (name != null && value != null) {
                                try {
                                    // A non-numeric ID is logged and leaves mId unchanged, which
                                    // is 0 on a fresh instance.
                                    if ("ID".equals(name))
                                        this.mId = Integer.parseInt(value);
                                    else if ("Name".equals(name))
                                        this.mName = value;
                                    // ID和Name之外的属性跳过
                                } catch (NumberFormatException e) {
                                    LogUtils.logDebug("EDThemeEffect", "解析属性失败: " + name + "=" + value);
                                    // 单个属性解析失败不影响其他属性
                                }
                            }
                        }
                    } else if (xmlParser.getName().equals("MapEffect"))
                        parseMapEffect(xmlParser);
                    else if (xmlParser.getName().equals("CircleEffect"))
                        parseCircleEffect(xmlParser);
                    else if (xmlParser.getName().equals("BubbleEffect"))
                        parseBubbleEffect(xmlParser);
                    else if (xmlParser.getName().equals("SectorEffect"))
                        parseSectorEffect(xmlParser);
                    else if (xmlParser.getName().equals("TextColors")) {
                        // A TextColors start tag discards any colours read earlier and refills
                        // both arrays with fresh defaults before the TextColor children arrive.
                        this.textColors = new EDColor[EDThemeEffect.TextNum];
                        this.textBackColors = new EDColor[EDThemeEffect.TextNum];
                        for (int i = 0; i < EDThemeEffect.TextNum; i++) {
                            this.textColors[i] = new EDColor();
                            this.textBackColors[i] = new EDColor(0);
                        }
                    } else if (xmlParser.getName().equals("TextColor")) {
                        // TextColor elements fill slots in document order. The ninth and later
                        // ones are counted but not read, so their children are just stepped over.
                        if (nTxtClr < EDThemeEffect.TextNum) {
                            parseTextColor(xmlParser, nTxtClr);
                        }
                        nTxtClr++;
                    } else if (xmlParser.getName().equals("Background"))
                        parseBackground(xmlParser);
                    else if (xmlParser.getName().equals("RainbowEffect")) {
                        // Each RainbowEffect element creates a new rainbow, so a later one
                        // replaces an earlier one.
                        mThemeRainbow = new EDThemeRainbow(context);
                        mThemeRainbow.parseRainbowEffect(xmlParser);
                    }
                }

                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // A parser or IO error at this level returns false directly. Sub-parser errors are
            // reported through parseFailed.
            return false;
        }

        return !parseFailed;
    }

    // 从XML流解析背景信息：模式、颜色
    public final void parseBackground(XmlPullParser xmlParser) {
        try {
            // The Mode attribute is read only when the parser sits on the Background start tag. A
            // non-numeric value is logged and keeps the previous mode.
            if ("Background".equals(xmlParser.getName())) {
                int size = xmlParser.getAttributeCount();
                if (size < 0) {
                    size = 0;
                }
                for (int i = 0; i < size; i++) {
                    String name = xmlParser.getAttributeName(i);
                    String value = xmlParser.getAttributeValue(i);
                    if ("Mode".equals(name) && value != null) {
                        try {
                            this.bgMode = Integer.parseInt(value);
                        } catch (NumberFormatException e) {
                            LogUtils.logDebug("EDThemeEffect", "解析bgMode失败: " + value);
                        }
                    }
                }
            }
            while (!("Background".equals(xmlParser.getName()) && XmlPullParser.END_TAG == xmlParser.getEventType())) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType() && "Color".equals(xmlParser.getName())) {
                    // Reads into the existing bgColor object rather than a new one.
                    this.bgColor.readFromXml(xmlParser, "Color");
                }

                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            parseFailed = true;
        }
    }

    // 从XML流解析爆炸效果存储的形状格式信息，解析的结果存入各个成员变量
    public final void parseBubbleEffect(XmlPullParser xmlParser) {
        try {
            int rank = 0; //元素从0开始
            while (!("BubbleEffect".equals(xmlParser.getName()) && XmlPullParser.END_TAG == xmlParser.getEventType())) {
                // Each ShapeFormat start tag takes the next rank. Ranks past 3 are counted but not
                // stored.
                if (XmlPullParser.START_TAG == xmlParser.getEventType() && xmlParser.getName().equals("ShapeFormat")) {
                    int size = xmlParser.getAttributeCount();
                    if (size < 0) {
                        size = 0;
                    }
                    String inherit = null;
                    for (int i = 0; i < size; i++) {
                        String name = xmlParser.getAttributeName(i); //属性名
                        if ("Inherit".equals(name)) {
                            inherit = xmlParser.getAttributeValue(i); //属性值
                        }
                    }
                    if (rank < EffTopicNum) {
                        mBubbleFmts[rank] = new EDShapeFormat(context);
                        // Inherit="1" copies the normal format of the same rank instead of reading
                        // XML, so MapEffect must be parsed before this section.
                        if  ("1".equals(inherit)){
                            mBubbleFmts[rank].copyFrom(mNormalFmts[rank]);
                        } else {
                            mBubbleFmts[rank].readFromXml(xmlParser);
                        }
                    }
                    rank += 1;
                }

                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            parseFailed = true;
        }
    }

    // 从XML流解析放射效果存储的形状格式信息，解析的结果存入各个成员变量
    public final void parseCircleEffect(XmlPullParser xmlParser) {
        try {
            int rank = 0; //元素从0开始
            while (!("CircleEffect".equals(xmlParser.getName()) && XmlPullParser.END_TAG == xmlParser.getEventType())) {
                // Same rank and inherit handling as parseBubbleEffect, storing into mCircleFmts.
                if (XmlPullParser.START_TAG == xmlParser.getEventType() && xmlParser.getName().equals("ShapeFormat")) {
                    int size = xmlParser.getAttributeCount();
                    if (size < 0) {
                        size = 0;
                    }
                    String inherit = null;
                    for (int i = 0; i < size; i++) {
                        String name = xmlParser.getAttributeName(i); //属性名
                        if ("Inherit".equals(name)) {
                            inherit = xmlParser.getAttributeValue(i); //属性值
                        }
                    }
                    if (rank < EffTopicNum) {
                        mCircleFmts[rank] = new EDShapeFormat(context);
                        if  ("1".equals(inherit)){
                            mCircleFmts[rank].copyFrom(mNormalFmts[rank]);
                        } else {
                            mCircleFmts[rank].readFromXml(xmlParser);
                        }
                    }
                    rank += 1;
                }

                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            parseFailed = true;
        }
    }

    // 从XML流解析思维导图效果存储的形状格式信息，解析的结果存入各个成员变量
    public final void parseMapEffect(XmlPullParser xmlParser) {
        try {
            int rank = 0;
            while (!("MapEffect".equals(xmlParser.getName()) && XmlPullParser.END_TAG == xmlParser.getEventType())) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType() &&
                        xmlParser.getName().equals("ShapeFormat")) {
                    // ShapeFormat elements map by position, in the same order writeToXml uses.
                    // Positions 0 to 3 go to mNormalFmts, 4 to 8 to mOtherFmts, and 9 to 12 to
                    // mLineFmts. For example, position 10 fills mLineFmts[1]. Any further ones are
                    // ignored.
                    if (rank < EffTopicNum) {
                        mNormalFmts[rank] = new EDShapeFormat(context);
                        mNormalFmts[rank].readFromXml(xmlParser);
                    } else {
                        int n = rank - EffTopicNum;
                        if (n < EffOtherNum) {
                            mOtherFmts[n] = new EDShapeFormat(context);
                            mOtherFmts[n].readFromXml(xmlParser);
                        } else {
                            n -= EffOtherNum;
                            if (n < EffLineNum) {
                                mLineFmts[n] = new EDShapeFormat(context);
                                mLineFmts[n].readFromXml(xmlParser);
                            }
                        }
                    }

                    rank += 1;
                }

                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            parseFailed = true;
        }
    }

    // 从XML流解析扇形效果存储的形状格式信息，解析的结果存入各个成员变量
    public final void parseSectorEffect(XmlPullParser xmlParser) {
        try {
            int rank = 0; //元素从0开始
            while (!("SectorEffect".equals(xmlParser.getName()) && XmlPullParser.END_TAG == xmlParser.getEventType())) {
                // Same rank and inherit handling as parseBubbleEffect, storing into mSectorFmts.
                if (XmlPullParser.START_TAG == xmlParser.getEventType() && xmlParser.getName().equals("ShapeFormat")) {
                    int size = xmlParser.getAttributeCount();
                    if (size < 0) {
                        size = 0;
                    }
                    String inherit = null;
                    for (int i = 0; i < size; i++) {
                        String name = xmlParser.getAttributeName(i); //属性名
                        if ("Inherit".equals(name)) {
                            inherit = xmlParser.getAttributeValue(i); //属性值
                        }
                    }
                    if (rank < EffTopicNum) {
                        mSectorFmts[rank] = new EDShapeFormat(context);
                        if  ("1".equals(inherit)){
                            mSectorFmts[rank].copyFrom(mNormalFmts[rank]);
                        } else {
                            mSectorFmts[rank].readFromXml(xmlParser);
                        }
                    }
                    rank += 1;
                }

                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            parseFailed = true;
        }
    }

    // 从XML流解析单种配色方案的颜色和背面颜色信息
    public void parseTextColor(XmlPullParser xmlParser, int nClrIndex) {
        try {
            // The caller keeps nClrIndex below TextNum. A BackColor child that is missing leaves
            // the slot's existing back colour in place.
            while (!("TextColor".equals(xmlParser.getName()) && XmlPullParser.END_TAG == xmlParser.getEventType())) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType()) {
                    if (xmlParser.getName().equals("Color")) {
                        textColors[nClrIndex] = new EDColor();
                        textColors[nClrIndex].readFromXml(xmlParser, "Color");
                    } else if (xmlParser.getName().equals("BackColor")) {
                        textBackColors[nClrIndex] = new EDColor();
                        textBackColors[nClrIndex].readFromXml(xmlParser, "BackColor");
                    }
                }
                xmlParser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            parseFailed = true;
        }
    }


    // 将主题保存为xml
    public void writeToXml(XmlNode nodeRoot, boolean SavePrivate) {
        // 保存主题格式
        XmlNode nodeThemeFormat = XmlNode.createNode("ThemeEffect");
        // The node is attached to the root first and then filled in.
        nodeRoot.addChild(nodeThemeFormat);

        // 写入主题ID
        nodeThemeFormat.setStringAttribute("ID", String.valueOf(this.mId));
        // 写入主题名字
        if(!TextUtils.isEmpty(mName)){
            nodeThemeFormat.setStringAttribute("Name", this.mName);
        }
        // 保存思维导图格式
        XmlNode nodeMapEffect = XmlNode.createNode("MapEffect");
        nodeThemeFormat.addChild(nodeMapEffect);
        // Writes all thirteen map, other and line slots in the order parseMapEffect reads them
        // back, so every slot must be set.
        for(int i=0; i<EffTopicNum; i++)
            mNormalFmts[i].writeToXml(nodeMapEffect, context);
        for(int i=0; i<EffOtherNum; i++)
            mOtherFmts[i].writeToXml(nodeMapEffect, context);
        for(int i=0; i<EffLineNum; i++)
            mLineFmts[i].writeToXml(nodeMapEffect, context);
        // 保存放射格式
        XmlNode nodeCircleEffect = XmlNode.createNode("CircleEffect");
        nodeThemeFormat.addChild(nodeCircleEffect);
        for(int i=0; i<EffTopicNum; i++){
            // A slot is written in full only when SavePrivate is false and its fill or line
            // differs from the normal format of the same rank. Otherwise an empty ShapeFormat with
            // Inherit="1" is written, which parsing turns into a full copy of the normal format.
            if(!SavePrivate && mCircleFmts[i].isFillAndLineSame(mNormalFmts[i]) == false)
                mCircleFmts[i].writeToXml(nodeCircleEffect, context);
            else{
                XmlNode nodeShapeFormat = XmlNode.createNode("ShapeFormat");
                nodeShapeFormat.setStringAttribute("Inherit", "1");
                nodeCircleEffect.addChild(nodeShapeFormat);
            }
        }
        // 保存爆炸格式
        XmlNode nodeBubbleEffect = XmlNode.createNode("BubbleEffect");
        nodeThemeFormat.addChild(nodeBubbleEffect);
        for(int i=0; i<EffTopicNum; i++){
            if(!SavePrivate && mBubbleFmts[i].isFillAndLineSame(mNormalFmts[i]) == false)
                mBubbleFmts[i].writeToXml(nodeBubbleEffect, context);
            else{
                XmlNode nodeShapeFormat = XmlNode.createNode("ShapeFormat");
                nodeShapeFormat.setStringAttribute("Inherit", "1");
                nodeBubbleEffect.addChild(nodeShapeFormat);
            }
        }
        // 保存扇形格式
        XmlNode nodeSectorEffect = XmlNode.createNode("SectorEffect");
        nodeThemeFormat.addChild(nodeSectorEffect);
        for(int i=0; i<EffTopicNum; i++){
            if(!SavePrivate && mSectorFmts[i].isFillAndLineSame(mNormalFmts[i]) == false)
                mSectorFmts[i].writeToXml(nodeSectorEffect, context);
            else{
                XmlNode nodeShapeFormat = XmlNode.createNode("ShapeFormat");
                nodeShapeFormat.setStringAttribute("Inherit", "1");
                nodeSectorEffect.addChild(nodeShapeFormat);
            }
        }

        //保存文本颜色
        XmlNode nodeTextColors = XmlNode.createNode("TextColors");
        nodeThemeFormat.addChild(nodeTextColors);
        for(int i=0; i<TextNum; i++){
            XmlNode nodeTextColor = XmlNode.createNode("TextColor");
            nodeTextColors.addChild(nodeTextColor);
            textColors[i].writeToXml(nodeTextColor, "");

            // The back colour is written only when its alpha is non-zero. On reading, a TextColor
            // with no BackColor keeps its default back colour.
            if(textBackColors[i] != null && textBackColors[i].getAlpha() != 0){
                textBackColors[i].writeToXml(nodeTextColor, "BackColor");
            }
        }

        //保存背景
        XmlNode nodeBackground = XmlNode.createNode("Background");
        nodeThemeFormat.addChild(nodeBackground);
        nodeBackground.setStringAttribute("Mode", String.valueOf(this.bgMode));
        // The colour is saved only in mode 1, so a colour held under another mode is not written.
        if(this.bgMode == 1 && this.bgColor != null) {
            this.bgColor.writeToXml(nodeBackground,"Color");
        }

        if(mThemeRainbow != null){
            XmlNode xnRainbowEffect = XmlNode.createNode("RainbowEffect");
            nodeThemeFormat.addChild(xnRainbowEffect);
            // The rainbow node is already attached to the theme node. Both nodes are passed to
            // writeRainbowEffect.
            mThemeRainbow.writeRainbowEffect(nodeThemeFormat,xnRainbowEffect);
        }
    }

    public void setId(int _id){
        this.mId = _id;
    }
}
