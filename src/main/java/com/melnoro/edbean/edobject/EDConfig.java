/*
 * Holds the editor's application-wide settings in one shared instance, built once by initInstance
 * either from a Settings XML file or from three values kept in shared preferences. Both
 * constructors call initDefaults first, so every field has a value before any loader runs, and a
 * loader overwrites only the settings it actually finds. On/off options are packed as bits in an
 * app-flags int that setAppFlag and isAppFlag manage, and export options form a second bit set
 * read through isExportFlag. The apply-theme, timeline-width and wrap-width setters write both the
 * field and shared preferences, and the preference-based constructor reads those same keys back on
 * the next start. Topic margins that were never set fall back to a per-topic-kind table in
 * getDefaultMargin when fillMargins is asked for them.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Xml;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Callers read settings through getInstance after initInstance has run; the instance is never
 * replaced once created, so setters change the live configuration seen by every caller.
 */
public class EDConfig {
    /**
     * Bit masks for mAppFlags. Each one is a distinct power of two from 0x1 to 0x200, so masks can
     * be ORed together, tested with isAppFlag, and set or cleared one at a time with setAppFlag.
     */
    public static final int AppPreview = 0x1;              //预览
    public static final int AppAntiAlias = 0x2;            //边缘平滑
    public static final int AppCheckUpdate = 0x4;          //是否检查更新
    public static final int AppRecovery = 0x8;             //是否开启断点恢复
    public static final int AppClipWHRatio = 0x10;
    public static final int AppCompressImg = 0x20;         //是否压缩图片
    public static final int AppAskCompressImg = 0x40;      //是否询问压缩图片
    public static final int AppLockConnector = 0x80;       //缺省锁连线
    public static final int AppUseDefaultFont = 0x100;     //启用缺省字体
    public static final int AppCalloutLayout = 0x200;

    /**
     * Bit masks for mExportFlags, tested with isExportFlag. The values run up to 0x20000 and then
     * continue at 0x100000, 0x200000, 0x400000 and 0x800000, so bits 0x40000 and 0x80000 have no
     * named constant in this class.
     */
    public static final int ExpThumbnail = 0x1;            //导出解决方案是否包含缩略图
    public static final int ExpDecThumbnail = 0x2;         //导出解决方案时 是否描述缩略图
    public static final int ExpSummary = 0x4;              //导出概要
    public static final int ExpFloating = 0x8;
    public static final int ExpTag = 0x10;
    public static final int ExpMark = 0x20;                //导出标记
    public static final int ExpImage = 0x40;               //导出图片
    public static final int ExpNote = 0x80;
    public static final int ExpComment = 0x100;
    public static final int ExpHyplink = 0x200;            //导出超链接
    public static final int ExpAttachment = 0x400;         //导出附件
    public static final int ExpRelation = 0x800;           //导出关联
    public static final int ExpBkgnd = 0x1000;             //导出背景
    public static final int ExpToggle = 0x2000;            //导出折叠
    public static final int ExpTitle = 0x4000;              //导出标题
    public static final int ExpEmbedImage = 0x8000;
    public static final int ExpWholePage = 0x10000;          //导出整页
    public static final int ExpBranchs = 0x20000;            //导出分支
    public static final int ExpImageBkgnd = 0x100000;
    public static final int ExpOfficeBkgnd = 0x400000;
    public static final int ExpOfficeAsGroup = 0x800000;
    public static final int ExpImageToggle = 0x200000;     //图片是否折叠

    /**
     * Plain choice values for the apply-theme setting, not bits, so they are compared and never
     * ORed. initDefaults and loadPreferences both default mApplyTheme to 2, which is eAT_Ask.
     */
    public static final int eAT_Cover = 0x0;               //覆盖
    public static final int eAT_Keep = 0x1;                //保持
    public static final int eAT_Ask = 0x2;                 //询问

    /**
     * The single shared instance. It is null until initInstance runs, and getInstance returns it
     * unchanged, so a caller that reads before initialization gets null.
     */
    static EDConfig mConfig;

    /**
     * setWrapWidth accepts a width only in the closed range MinTextWrapWidth to MaxTextWrapWidth,
     * so 50 and 1500 are themselves allowed. TextWrapWidth is the starting wrap width in
     * initDefaults and the fallback in loadPreferences. All three are mutable statics, so changing
     * one alters every later check and default.
     */
    public static int MaxTextWrapWidth = 1500;
    public static int TextWrapWidth = 500;
    public static int MinTextWrapWidth = 50;

    public static int MIN_TIMELINE = 300;
    public static int MAX_TIMELINE = 10000;

    private int mMdFlags;
    /**
     * Stored as double because the XML loader parses these values with Double.parseDouble;
     * getMouseSensitive and getHideCptsMinSize narrow them to float on the way out.
     */
    private double mMouseSensitive;
    private double mMinValidDist;
    private double mMinValidSize;
    private double mHideCptsMinSize;
    private int mSndAutoSaveElapse;
    private int mUndoLevel;
    /**
     * Language code set by the Language element: en 0, cn 1, de 2, jp 3, fr 4, es 5, ru 6, and 0
     * for any other attribute name.
     */
    private int mLangID;
    private int mRecentTemplateNum;
    private int mRecentFileNum;
    private int mDefThemeID = 1;
    private float mPickCptDist;
    private float mPickLineDist;
    /**
     * Thresholds fixed by field initializers. getPickCptDist and getPickLineDist return these two
     * fields rather than mPickCptDist and mPickLineDist, which initDefaults sets, and neither
     * loader writes any of the four.
     */
    private float pickCptDist = 6f;
    private float pickLineDist = 6f;
    private float hideCptsMinSize = 20f;
    private float mouseSensitive = 1.5f;
    private int mExpSize;
    private int mExpZoom;
    private double mExpShapes;
    private int mExpSolution;
    private int mExpSolutionX;
    private int mExpSolutionY;
    /**
     * Export unit code chosen by the ExpUnit element: 0 by default, 1 for mm, 2 for cm, 3 for in.
     */
    private int mExpUnit;
    private int mHSpacing;
    private int mVSpacing;
    private int mTimelineWidth;
    private int mWrapWidth;
    private int mOfficeExpZoom;
    private int mWordExpZoom;
    private int mXlsExpZoom;
    private int mApplyTheme;
    private int mApplyNotePaste;
    private int mApplyTextPaste;
    /**
     * Bit set of the Exp* masks, replaced as a whole by the ExportFlay element and queried with
     * isExportFlag.
     */
    private int mExportFlags;
    /**
     * Bit set of the App* masks; individual bits change only through setAppFlag, and isAppFlag and
     * isAppCalloutLayout read it.
     */
    private int mAppFlags;
    private String mDefaultFont="Arial";
    private String mTrfont ="Calibri";
    /**
     * Seven on/off entries filled by initDefaults with the first five true and the last two false.
     * The XML loader stores the WorkDay text in mWorkDay instead and leaves this array as
     * initDefaults made it.
     */
    private boolean[] mWorkday;
    private int mMajorUnit;
    private int mMinorUnit;
    private int mStartTime;
    private int mFinishTime;
    private int mStartDate;
    private int mFinishDate;
    private String mDateFmt;//MM/dd/yyyy
    private String mTimeFmt;//hh:mm:ss
    private String mCurrencyUnit;
    private String mWorkDay;
    /**
     * Window rectangle from the WindowPos element: left and top come from X and Y, while right and
     * bottom are stored as left plus Width and top plus Height, not as the raw sizes.
     */
    private Rect mWindowPos;
    /**
     * Four-entry margin arrays in left, top, right, bottom order, as the XML loader fills them. An
     * entry below EDConst.Mini_Margin counts as unset, and fillMargins replaces it with the
     * default for that side.
     */
    private float[] mMgMainIdea;
    private float[] mMgMainTopic;
    private float[] mMgSubOne;
    private float[] mMgSubOther;
    private float[] mMgCallout;
    private float[] mMgSummary;
    private int mOpenLibIdx;
    private int mFillMode;
    private int mLastCrashTime;
    private int mUiThemeIndex;
    private int mOrgLayoutMode = 0;
    private boolean mWaterMarkTop;


    /**
     * Preference-based construction: defaults first, then the three persisted values for timeline
     * width, apply theme and wrap width override them.
     */
    public EDConfig(Context ctx) {
        initDefaults();
        loadPreferences(ctx);
    }

    /**
     * File-based construction: defaults first, then the XML overrides. Shared preferences are not
     * read on this path, so values saved by setTimelineWidth, setApplyTheme or setWrapWidth are
     * not restored when a file path is given.
     */
    public EDConfig(Context ctx, String filepath) {
        initDefaults();
        loadFromFile(filepath);
    }

    /**
     * Returns the shared instance without creating it, so it yields null until initInstance has
     * been called.
     */
    public static EDConfig getInstance() {
        return mConfig;
    }

    /**
     * Builds the shared instance only on the first call; later calls leave the existing instance
     * in place, even when they pass a different path.
     */
    public static void initInstance(Context ctx, String filepath) {
        if (mConfig == null) {
            // TextUtils.isEmpty treats both null and "" as empty, so either selects the
            // preferences constructor; any other path selects the XML constructor.
            if (TextUtils.isEmpty(filepath))
                mConfig = new EDConfig(ctx);
            else {
                mConfig = new EDConfig(ctx, filepath);
            }
        }
    }

    /**
     * Updates the field and persists the value under doc_apply_theme_cover, the key
     * loadPreferences reads, so the choice survives a restart on the preferences path.
     */
    public void setApplyTheme(Context ctx, @eApplyTheme int applyTheme) {
        this.mApplyTheme = applyTheme;
        SharedPreferenceUtil.putDocumentConfig(ctx, "doc_apply_theme_cover", applyTheme);

    }

    /**
     * Updates the field and persists the value under doc_timeline_return, the key loadPreferences
     * reads with a default of 1000.
     */
    public void setTimelineWidth(Context context ,int timelineWidth) {
        this.mTimelineWidth = timelineWidth;
        SharedPreferenceUtil.putDocumentConfig(context, "doc_timeline_return", timelineWidth);
    }

    /**
     * Updates only the field. Nothing is written to preferences, so after a restart the value
     * comes back only if the XML file has a WaterMarkTop element; otherwise initDefaults sets it
     * to false.
     */
    public void setWaterMarkTop(boolean waterMarkTop) {
        this.mWaterMarkTop = waterMarkTop;
    }

    /**
     * Range-checked setter. Out of range, it shows a toast naming the violated bound and returns
     * false, leaving the field and the stored preference unchanged. Example: 40 fails the minimum
     * of 50, 1600 fails the maximum of 1500, and 500 is stored, persisted under
     * doc_topic_wrap_width and returns true.
     */
    public boolean setWrapWidth(int wrapWidth) {
        if (wrapWidth < MinTextWrapWidth) {
            ToastUtils.showShortToast(ApplicationHolder.getString(R.string.tip_topic_wrap_width_min_value,MinTextWrapWidth));
            return false;
        } else if (wrapWidth > MaxTextWrapWidth) {
            ToastUtils.showShortToast(ApplicationHolder.getString(R.string.tip_topic_wrap_width_max_value,MaxTextWrapWidth));
            return false;
        }
        this.mWrapWidth = wrapWidth;
        // The preference is written only after both range checks pass, so an invalid width is
        // never persisted and cannot come back through loadPreferences.
        SharedPreferenceUtil.putDocumentConfig(ApplicationHolder.getContext(), "doc_topic_wrap_width", wrapWidth);
        return true;
    }

    /**
     * Default-margin table. layoutMode selects the topic kind, in the row order fillMargins uses:
     * 0 MainIdea, 1 MainTopic and Floating, 2 SubTopic, 3 Callout, 4 SummaryTopic. sidePos follows
     * the margin-array order, so 0 and 2 are left and right and 1 and 3 are top and bottom.
     * Example: (1, 2) gives 16 and (1, 3) gives 7. An unknown layoutMode or a sidePos outside 0 to
     * 3 falls through every branch and returns 0.
     */
    public float getDefaultMargin(int layoutMode,
                                  int sidePos) {
        float margin = 0;
        switch (layoutMode) {
            case 0:
                if (sidePos == 0 || sidePos == 2)
                    margin = 18;
                else if (sidePos == 1 || sidePos == 3)
                    margin = 14;
                break;

            case 1:
                if (sidePos == 0 || sidePos == 2)
                    margin = 16;
                else if (sidePos == 1 || sidePos == 3)
                    margin = 7;
                break;

            case 2:
                if (sidePos == 0 || sidePos == 2)
                    margin = 7;
                else if (sidePos == 1 || sidePos == 3)
                    margin = 2;
                break;

            case 3:
                if (sidePos == 0 || sidePos == 2)
                    margin = 12;
                else if (sidePos == 1 || sidePos == 3)
                    margin = 7;
                break;

            // Summary topics use the same value, 4, on every side; the two branches differ only in
            // which sides they match.
            case 4:
                if (sidePos == 0 || sidePos == 2) {
                    margin = 4;
                } else if (sidePos == 1 || sidePos == 3) {
                    margin = 4;
                }
                break;
        }
        return margin;
    }

    /**
     * Source-retention marker placed on the apply-theme parameter. It is dropped at compile time
     * and does not limit the ints accepted at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface eApplyTheme {
    }

    /**
     * Source-retention marker placed on app-flag parameters; it has no members and performs no
     * run-time check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppFlagType {
    }

    public int getApplyTheme() {
        return mApplyTheme;
    }

    /**
     * Reads the compress-picture preference fresh on every call, with 1 when nothing is stored.
     * The value is kept only in preferences, separately from the AppCompressImg bit in mAppFlags.
     */
    public int getCompressPicture(Context context){
        return  (int) SharedPreferenceUtil.getDocumentConfig(context, "doc_compress_picture",1);
    }

    /**
     * Writes straight to preferences under the key getCompressPicture reads; no field is updated.
     */
    public void setCompressPicture(Context context,int picture){
        SharedPreferenceUtil.putDocumentConfig(context, "doc_compress_picture",picture);
    }

    /**
     * Returns the double value, narrowed to float, that initDefaults sets to 20 and the
     * HideCptsMinSize element can override.
     */
    public float getHideCptsMinSize() {
        return (float) mHideCptsMinSize;
    }

    public int getDefThemeID() {
        return mDefThemeID;
    }

    public int getUndoLevel() {
        return mUndoLevel;
    }

    /**
     * Narrows the double set by initDefaults (1.5) or by the MouseSensitive element to float.
     */
    public float getMouseSensitive() {
        return (float) mMouseSensitive;
    }

    public int getOrgLayoutMode() {
        return mOrgLayoutMode;
    }

    public float getPickCptDist() {
        return pickCptDist;
    }

    public float getPickLineDist() {
        return pickLineDist;
    }

    public int getTimelineWidth() {
        return mTimelineWidth;
    }

    public int getWrapWidth() {
        return mWrapWidth;
    }

    public int getHSpacing() {
        return mHSpacing;
    }

    public int getVSpacing() {
        return mVSpacing;
    }

    /**
     * Returns true when any bit of the mask is set. With the default 0x2ff,
     * isAppFlag(AppUseDefaultFont) is false because 0x100 is clear, while isAppFlag(AppPreview |
     * AppUseDefaultFont) is true because 0x1 is set.
     */
    public boolean isAppFlag(@AppFlagType int flag) {
        return (mAppFlags & flag) != 0;
    }

    public boolean isAppCalloutLayout() {
        return (mAppFlags & AppCalloutLayout) != 0;
    }

    //未设置的边距取缺省值；四边都未设置时返回true
    public boolean fillMargins(float[] margins, ID_Schema4 schema) {
        // margins must have room for at least four entries and is written in left, top, right,
        // bottom order. Each stored side at or above EDConst.Mini_Margin is copied; every other
        // side takes getDefaultMargin for the schema's row. Example: for MainTopic with only the
        // left side set, margins becomes {left, 7, 16, 7} and the method returns false because one
        // side was set.
        if (schema == ID_Schema4.ID4_MainIdea) {
            margins[0] = mMgMainIdea[0] >= EDConst.Mini_Margin ? mMgMainIdea[0] : getDefaultMargin(0, 0);
            margins[1] = mMgMainIdea[1] >= EDConst.Mini_Margin ? mMgMainIdea[1] : getDefaultMargin(0, 1);
            margins[2] = mMgMainIdea[2] >= EDConst.Mini_Margin ? mMgMainIdea[2] : getDefaultMargin(0, 2);
            margins[3] = mMgMainIdea[3] >= EDConst.Mini_Margin ? mMgMainIdea[3] : getDefaultMargin(0, 3);
            return mMgMainIdea[0] < EDConst.Mini_Margin && mMgMainIdea[1] < EDConst.Mini_Margin &&
                    mMgMainIdea[2] < EDConst.Mini_Margin && mMgMainIdea[3] < EDConst.Mini_Margin;
        } else if (schema == ID_Schema4.ID4_MainTopic || schema == ID_Schema4.ID4_Floating) {
            margins[0] = mMgMainTopic[0] >= EDConst.Mini_Margin ? mMgMainTopic[0] : getDefaultMargin(1, 0);
            margins[1] = mMgMainTopic[1] >= EDConst.Mini_Margin ? mMgMainTopic[1] : getDefaultMargin(1, 1);
            margins[2] = mMgMainTopic[2] >= EDConst.Mini_Margin ? mMgMainTopic[2] : getDefaultMargin(1, 2);
            margins[3] = mMgMainTopic[3] >= EDConst.Mini_Margin ? mMgMainTopic[3] : getDefaultMargin(1, 3);
            return mMgMainTopic[0] < EDConst.Mini_Margin && mMgMainTopic[1] < EDConst.Mini_Margin &&
                    mMgMainTopic[2] < EDConst.Mini_Margin && mMgMainTopic[3] < EDConst.Mini_Margin;
        } else if (schema == ID_Schema4.ID4_SubTopic) {
            margins[0] = mMgSubOther[0] >= EDConst.Mini_Margin ? mMgSubOther[0] : getDefaultMargin(2, 0);
            margins[1] = mMgSubOther[1] >= EDConst.Mini_Margin ? mMgSubOther[1] : getDefaultMargin(2, 1);
            margins[2] = mMgSubOther[2] >= EDConst.Mini_Margin ? mMgSubOther[2] : getDefaultMargin(2, 2);
            margins[3] = mMgSubOther[3] >= EDConst.Mini_Margin ? mMgSubOther[3] : getDefaultMargin(2, 3);
            return mMgSubOther[0] < EDConst.Mini_Margin && mMgSubOther[1] < EDConst.Mini_Margin &&
                    mMgSubOther[2] < EDConst.Mini_Margin && mMgSubOther[3] < EDConst.Mini_Margin;
        } else if (schema == ID_Schema4.ID4_Callout) {
            margins[0] = mMgCallout[0] >= EDConst.Mini_Margin ? mMgCallout[0] : getDefaultMargin(3, 0);
            margins[1] = mMgCallout[1] >= EDConst.Mini_Margin ? mMgCallout[1] : getDefaultMargin(3, 1);
            margins[2] = mMgCallout[2] >= EDConst.Mini_Margin ? mMgCallout[2] : getDefaultMargin(3, 2);
            margins[3] = mMgCallout[3] >= EDConst.Mini_Margin ? mMgCallout[3] : getDefaultMargin(3, 3);
            return mMgCallout[0] < EDConst.Mini_Margin && mMgCallout[1] < EDConst.Mini_Margin &&
                    mMgCallout[2] < EDConst.Mini_Margin && mMgCallout[3] < EDConst.Mini_Margin;
        } else if (schema == ID_Schema4.ID4_SummaryTopic) {
            margins[0] = mMgSummary[0] >= EDConst.Mini_Margin ? mMgSummary[0] : getDefaultMargin(4, 0);
            margins[1] = mMgSummary[1] >= EDConst.Mini_Margin ? mMgSummary[1] : getDefaultMargin(4, 1);
            margins[2] = mMgSummary[2] >= EDConst.Mini_Margin ? mMgSummary[2] : getDefaultMargin(4, 2);
            margins[3] = mMgSummary[3] >= EDConst.Mini_Margin ? mMgSummary[3] : getDefaultMargin(4, 3);
            return mMgSummary[0] < EDConst.Mini_Margin && mMgSummary[1] < EDConst.Mini_Margin &&
                    mMgSummary[2] < EDConst.Mini_Margin && mMgSummary[3] < EDConst.Mini_Margin;
        }
        // Any other schema, null included, leaves margins untouched and returns false, so a caller
        // cannot tell this case from a fully set margin block by the return value alone.
        return false;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExpFlag {
    }

    /**
     * Returns true when any bit of the mask is set in mExportFlags. With the default 0x91ffff,
     * ExpBranchs (0x20000) is false and ExpWholePage (0x10000) is true.
     */
    public boolean isExportFlag(@ExpFlag int flag) {
        return (mExportFlags & flag) != 0;
    }

    public boolean isWaterMarkTop() {
        return mWaterMarkTop;
    }

    /**
     * Overrides defaults from a Settings XML file. Each recognized element writes one field or
     * flag, and an element that does not appear leaves the value initDefaults gave. When an
     * element repeats, the last occurrence wins.
     */
    public void loadFromFile(String filePath) {
        // try-with-resources closes the stream on every exit, including the early break at the
        // Settings end tag and any thrown exception.
        try (FileInputStream iset = new FileInputStream(filePath)) {

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(iset, "UTF-8");
            // The loop tests the current event before advancing, so it starts at START_DOCUMENT
            // and ends either at the Settings end tag or at END_DOCUMENT when no such tag is
            // found.
            do {
                // Stopping at the Settings end tag means any elements after it in the file are
                // never read.
                if (parser.getEventType() == XmlPullParser.END_TAG) {
                    if ("Settings".equals(parser.getName())) {
                        break;
                    }
                }

                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    // In a do-while, continue jumps to the condition, which still calls
                    // parser.next(), so skipping a nameless tag cannot stall the loop.
                    if (parser.getName() == null)
                        continue;
                    // Element names are matched exactly and case-sensitively; an unrecognized
                    // element is ignored, and so are its attributes.
                    switch (parser.getName()) {
                        case "MouseSensitive":
                            // Only the V attribute is read and other attributes are ignored. A
                            // value that is not a number makes Double.parseDouble or
                            // Integer.parseInt throw NumberFormatException, which the catch below
                            // does not handle, so it leaves loadFromFile and aborts the load with
                            // the fields read so far already set.
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mMouseSensitive = Double.parseDouble(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "MinValidDist":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mMinValidDist = Double.parseDouble(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "MinValidSize":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mMinValidSize = Double.parseDouble(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "HideCptsMinSize":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mHideCptsMinSize = Double.parseDouble(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "AutoSaveElapse":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mSndAutoSaveElapse = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "UndoLevel":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mUndoLevel = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "RecentTemplates":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mRecentTemplateNum = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "RecentFileNum":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mRecentFileNum = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "DefaultTheme":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mDefThemeID = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "ExpSize":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mExpSize = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "ExpZoom":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mExpZoom = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "ExpShapes":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mExpShapes = Double.parseDouble(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "ExpSolution":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mExpSolution = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "ExpSolutionX":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mExpSolutionX = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "ExpSolutionY":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mExpSolutionY = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        // The unit is chosen by the attribute's name, not its value: an attribute
                        // named mm gives 1, cm gives 2, in gives 3, and any other name resets to
                        // 0. With several attributes, the last one decides.
                        case "ExpUnit":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "mm":
                                        mExpUnit = 1;
                                        break;

                                    case "cm":
                                        mExpUnit = 2;
                                        break;

                                    case "in":
                                        mExpUnit = 3;
                                        break;

                                    default:
                                        mExpUnit = 0;
                                        break;
                                }
                            }
                            break;

                        case "HSpacing":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mHSpacing = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "VSpacing":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mVSpacing = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "TimelineWidth":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mTimelineWidth = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        // The element is named WarpWidth. Its value goes straight into mWrapWidth
                        // without the range check and toast that setWrapWidth applies, and it is
                        // not persisted.
                        case "WarpWidth":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mWrapWidth = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "ApplyTheme":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mApplyTheme = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        // The element is named ExportFlay. V replaces the whole export mask and is
                        // parsed as a decimal integer: "65535" gives 0xffff, and a hex string such
                        // as "0x91ffff" throws NumberFormatException.
                        case "ExportFlay":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mExportFlags = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        // On/off elements count only the exact string TRUE as on, so "true" or "1"
                        // turns the bit off. When V is missing the local stays false, so the bit
                        // is cleared rather than left at its default.
                        case "Preview":
                            boolean bpreview = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        bpreview = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }

                            // setAppFlag touches only this one bit, so the other App* bits keep
                            // their defaults or earlier values.
                            setAppFlag(EDConfig.AppPreview, bpreview);
                            break;

                        case "AntiAlias":
                            boolean bantilias = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        bantilias = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }

                            setAppFlag(EDConfig.AppAntiAlias, bantilias);
                            break;

                        case "CheckUpdate":
                            boolean bcheck = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        bcheck = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }

                            setAppFlag(EDConfig.AppCheckUpdate, bcheck);
                            break;

                        case "Recovery":
                            boolean brecovery = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        brecovery = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }

                            setAppFlag(EDConfig.AppRecovery, brecovery);
                            break;

                        case "ClipArtWHRatio":
                            boolean bclipart = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        bclipart = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }
                            setAppFlag(EDConfig.AppClipWHRatio, bclipart);
                            break;

                        case "CompressImage":
                            boolean bcompress = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        bcompress = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }

                            setAppFlag(EDConfig.AppCompressImg, bcompress);
                            break;

                        case "AskCompressImage":
                            boolean bask = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        bask = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }
                            setAppFlag(EDConfig.AppAskCompressImg, bask);
                            break;

                        case "LockConnector":
                            boolean block = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        block = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }
                            setAppFlag(EDConfig.AppLockConnector, block);
                            break;

                        case "UseDefaultFont":
                            boolean buseuse = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        buseuse = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }
                            setAppFlag(EDConfig.AppUseDefaultFont, buseuse);
                            break;

                        case "DefaultFont":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mDefaultFont = parser.getAttributeValue(i);
                                        break;
                                }
                            }
                            break;

                        // As with ExpUnit, the attribute name selects the language; an unknown
                        // name resets the code to 0, and the last attribute decides.
                        case "Language":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "en":
                                        mLangID = 0;
                                        break;

                                    case "cn":
                                        mLangID = 1;
                                        break;

                                    case "fr":
                                        mLangID = 4;
                                        break;

                                    case "de":
                                        mLangID = 2;
                                        break;

                                    case "jp":
                                        mLangID = 3;
                                        break;

                                    case "es":
                                        mLangID = 5;
                                        break;

                                    case "ru":
                                        mLangID = 6;
                                        break;

                                    default:
                                        mLangID = 0;
                                        break;
                                }
                            }
                            // The code is also copied to the static EDVersion.sLangID, even when
                            // the element has no attributes and mLangID keeps its previous value.
                            EDVersion.sLangID = mLangID;
                            break;

                        case "CalloutLayout":
                            boolean bcall = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        bcall = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }
                            setAppFlag(EDConfig.AppCalloutLayout, bcall);
                            break;

                        // Stored as raw text in mWorkDay; the mWorkday boolean array is not
                        // updated from it.
                        case "WorkDay":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mWorkDay = parser.getAttributeValue(i);
                                        break;
                                }
                            }
                            break;

                        case "MajorTick":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mMajorUnit = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "MinorTick":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mMinorUnit = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "StartDate":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mStartDate = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "FinishDate":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mFinishDate = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "StartTime":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mStartTime = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "FinishTime":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mFinishTime = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "DateFormat":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mDateFmt = parser.getAttributeValue(i);
                                        break;
                                }
                            }
                            break;

                        case "TimeFormat":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mTimeFmt = parser.getAttributeValue(i);
                                        break;
                                }
                            }
                            break;

                        case "CurrencyUnit":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mCurrencyUnit = parser.getAttributeValue(i);
                                        break;
                                }
                            }
                            break;

                        // Each part is optional, and an empty string leaves that part unchanged.
                        // Negative numbers are raised to 0 before storing.
                        case "WindowPos":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "X":
                                        String rx = parser.getAttributeValue(i);
                                        if (!rx.isEmpty()) {
                                            int vleft = Math.max(0, Integer.parseInt(rx));
                                            mWindowPos.left = vleft;
                                        }
                                        break;

                                    case "Y":
                                        String ry = parser.getAttributeValue(i);
                                        if (!ry.isEmpty()) {
                                            int vtop = Math.max(0, Integer.parseInt(ry));
                                            mWindowPos.top = vtop;
                                        }
                                        break;

                                    case "Width":
                                        String rw = parser.getAttributeValue(i);
                                        if (!rw.isEmpty()) {
                                            int vright = Math.max(0, Integer.parseInt(rw));
                                            // right is computed from left as it stands when Width
                                            // is read, so attribute order matters. With X="10"
                                            // Width="200" the result is left 10, right 210; with
                                            // Width before X, right is 200 and left then becomes
                                            // 10.
                                            mWindowPos.right = mWindowPos.left + vright;
                                        }
                                        break;

                                    case "Height":
                                        String rh = parser.getAttributeValue(i);
                                        if (!rh.isEmpty()) {
                                            int vbot = Math.max(0, Integer.parseInt(rh));
                                            // bottom likewise uses the current top, so Height must
                                            // come after Y to be measured from it.
                                            mWindowPos.bottom = mWindowPos.top + vbot;
                                        }
                                        break;
                                }
                            }
                            break;

                        // Margin elements use LeftMargin, TopMargin, RightMargin and BottomMargin
                        // for entries 0 to 3. Values below -1 are raised to -1, and empty values
                        // leave the entry as it was.
                        case "MainIdea":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "LeftMargin":
                                        String rx = parser.getAttributeValue(i);
                                        if (!rx.isEmpty()) {
                                            int vleft = Math.max(-1, Integer.parseInt(rx));
                                            mMgMainIdea[0] = (float) vleft;
                                        }
                                        break;

                                    case "TopMargin":
                                        String ry = parser.getAttributeValue(i);
                                        if (!ry.isEmpty()) {
                                            int vtop = Math.max(-1, Integer.parseInt(ry));
                                            mMgMainIdea[1] = (float) vtop;
                                        }
                                        break;

                                    case "RightMargin":
                                        String rw = parser.getAttributeValue(i);
                                        if (!rw.isEmpty()) {
                                            int vright = Math.max(-1, Integer.parseInt(rw));
                                            mMgMainIdea[2] = (float) vright;
                                        }
                                        break;

                                    case "BottomMargin":
                                        String rh = parser.getAttributeValue(i);
                                        if (!rh.isEmpty()) {
                                            int vbot = Math.max(-1, Integer.parseInt(rh));
                                            mMgMainIdea[3] = (float) vbot;
                                        }
                                        break;
                                }
                            }
                            break;

                        case "MainTopic":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "LeftMargin":
                                        String rx = parser.getAttributeValue(i);
                                        if (!rx.isEmpty()) {
                                            int vleft = Math.max(-1, Integer.parseInt(rx));
                                            mMgMainTopic[0] = (float) vleft;
                                        }
                                        break;

                                    case "TopMargin":
                                        String ry = parser.getAttributeValue(i);
                                        if (!ry.isEmpty()) {
                                            int vtop = Math.max(-1, Integer.parseInt(ry));
                                            mMgMainTopic[1] = (float) vtop;
                                        }
                                        break;

                                    case "RightMargin":
                                        String rw = parser.getAttributeValue(i);
                                        if (!rw.isEmpty()) {
                                            int vright = Math.max(-1, Integer.parseInt(rw));
                                            mMgMainTopic[2] = (float) vright;
                                        }
                                        break;

                                    case "BottomMargin":
                                        String rh = parser.getAttributeValue(i);
                                        if (!rh.isEmpty()) {
                                            int vbot = Math.max(-1, Integer.parseInt(rh));
                                            mMgMainTopic[3] = (float) vbot;
                                        }
                                        break;
                                }
                            }
                            break;

                        // SubOneLevel fills mMgSubOne, which fillMargins does not read; SubTopic
                        // below fills mMgSubOther, the array it uses for sub-topics.
                        case "SubOneLevel":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "LeftMargin":
                                        String rx = parser.getAttributeValue(i);
                                        if (!rx.isEmpty()) {
                                            int vleft = Math.max(-1, Integer.parseInt(rx));
                                            mMgSubOne[0] = (float) vleft;
                                        }
                                        break;

                                    case "TopMargin":
                                        String ry = parser.getAttributeValue(i);
                                        if (!ry.isEmpty()) {
                                            int vtop = Math.max(-1, Integer.parseInt(ry));
                                            mMgSubOne[1] = (float) vtop;
                                        }
                                        break;

                                    case "RightMargin":
                                        String rw = parser.getAttributeValue(i);
                                        if (!rw.isEmpty()) {
                                            int vright = Math.max(-1, Integer.parseInt(rw));
                                            mMgSubOne[2] = (float) vright;
                                        }
                                        break;

                                    case "BottomMargin":
                                        String rh = parser.getAttributeValue(i);
                                        if (!rh.isEmpty()) {
                                            int vbot = Math.max(-1, Integer.parseInt(rh));
                                            mMgSubOne[3] = (float) vbot;
                                        }
                                        break;
                                }
                            }
                            break;

                        case "SubTopic":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "LeftMargin":
                                        String rx = parser.getAttributeValue(i);
                                        if (!rx.isEmpty()) {
                                            int vleft = Math.max(-1, Integer.parseInt(rx));
                                            mMgSubOther[0] = (float) vleft;
                                        }
                                        break;

                                    case "TopMargin":
                                        String ry = parser.getAttributeValue(i);
                                        if (!ry.isEmpty()) {
                                            int vtop = Math.max(-1, Integer.parseInt(ry));
                                            mMgSubOther[1] = (float) vtop;
                                        }
                                        break;

                                    case "RightMargin":
                                        String rw = parser.getAttributeValue(i);
                                        if (!rw.isEmpty()) {
                                            int vright = Math.max(-1, Integer.parseInt(rw));
                                            mMgSubOther[2] = (float) vright;
                                        }
                                        break;

                                    case "BottomMargin":
                                        String rh = parser.getAttributeValue(i);
                                        if (!rh.isEmpty()) {
                                            int vbot = Math.max(-1, Integer.parseInt(rh));
                                            mMgSubOther[3] = (float) vbot;
                                        }
                                        break;
                                }
                            }
                            break;

                        case "Callout":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "LeftMargin":
                                        String rx = parser.getAttributeValue(i);
                                        if (!rx.isEmpty()) {
                                            int vleft = Math.max(-1, Integer.parseInt(rx));
                                            mMgCallout[0] = (float) vleft;
                                        }
                                        break;

                                    case "TopMargin":
                                        String ry = parser.getAttributeValue(i);
                                        if (!ry.isEmpty()) {
                                            int vtop = Math.max(-1, Integer.parseInt(ry));
                                            mMgCallout[1] = (float) vtop;
                                        }
                                        break;

                                    case "RightMargin":
                                        String rw = parser.getAttributeValue(i);
                                        if (!rw.isEmpty()) {
                                            int vright = Math.max(-1, Integer.parseInt(rw));
                                            mMgCallout[2] = (float) vright;
                                        }
                                        break;

                                    case "BottomMargin":
                                        String rh = parser.getAttributeValue(i);
                                        if (!rh.isEmpty()) {
                                            int vbot = Math.max(-1, Integer.parseInt(rh));
                                            mMgCallout[3] = (float) vbot;
                                        }
                                        break;
                                }
                            }
                            break;

                        case "SummaryTopic":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "LeftMargin":
                                        String rx = parser.getAttributeValue(i);
                                        if (!rx.isEmpty()) {
                                            int vleft = Math.max(-1, Integer.parseInt(rx));
                                            mMgSummary[0] = (float) vleft;
                                        }
                                        break;

                                    case "TopMargin":
                                        String ry = parser.getAttributeValue(i);
                                        if (!ry.isEmpty()) {
                                            int vtop = Math.max(-1, Integer.parseInt(ry));
                                            mMgSummary[1] = (float) vtop;
                                        }
                                        break;

                                    case "RightMargin":
                                        String rw = parser.getAttributeValue(i);
                                        if (!rw.isEmpty()) {
                                            int vright = Math.max(-1, Integer.parseInt(rw));
                                            mMgSummary[2] = (float) vright;
                                        }
                                        break;

                                    case "BottomMargin":
                                        String rh = parser.getAttributeValue(i);
                                        if (!rh.isEmpty()) {
                                            int vbot = Math.max(-1, Integer.parseInt(rh));
                                            mMgSummary[3] = (float) vbot;
                                        }
                                        break;
                                }
                            }
                            break;

                        case "OpenLibIdx":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mOpenLibIdx = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "FillMode":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mFillMode = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "LastCrashTime":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mLastCrashTime = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        case "UiThemeIndex":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mUiThemeIndex = Integer.parseInt(parser.getAttributeValue(i));
                                        break;
                                }
                            }
                            break;

                        // Cleared before the attributes are scanned, so a WaterMarkTop element
                        // without V turns the watermark flag off rather than keeping its earlier
                        // value.
                        case "WaterMarkTop":
                            mWaterMarkTop = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "V":
                                        mWaterMarkTop = parser.getAttributeValue(i).equals("TRUE");
                                        break;
                                }
                            }
                            break;
                    }
                }
            } while (parser.next() != XmlPullParser.END_DOCUMENT);

        } catch (IOException | XmlPullParserException e) {
            // Only IO and XML errors are caught. They are printed and the method returns, keeping
            // every value read before the error and defaults for the rest.
            e.printStackTrace();
        }
    }

    /**
     * Reads the three persisted values, using the same fallbacks as initDefaults (1000, 2 and
     * TextWrapWidth), so a first start with empty preferences yields the default configuration.
     * The wrap width is not range-checked on the way in.
     */
    public void loadPreferences(Context context) {
        mTimelineWidth = (int) SharedPreferenceUtil.getDocumentConfig(context, "doc_timeline_return", 1000);
        mApplyTheme = (int) SharedPreferenceUtil.getDocumentConfig(context, "doc_apply_theme_cover", 2);
        mWrapWidth = (int) SharedPreferenceUtil.getDocumentConfig(context, "doc_topic_wrap_width", TextWrapWidth);
    }


    /**
     * Sets every setting to its built-in value. Both constructors call it before loading, so the
     * loaders only need to override what they find. Being final, it cannot be overridden while
     * constructors rely on it.
     */
    public final void initDefaults() {
        mMdFlags = 0;
        mMouseSensitive = 1.5;
        mMinValidDist = 5.0;
        mMinValidSize = 10.0;
        mHideCptsMinSize = 20.0;
        mSndAutoSaveElapse = 600;
        mUndoLevel = 40;
        mRecentTemplateNum = 20;
        mRecentFileNum = 50;
        mDefThemeID = 1;
        mPickCptDist = 6.0f;
        mPickLineDist = 6.0f;
        mExpSize = 0;
        mExpZoom = 2;
        mExpShapes = 0.0;
        mExpSolution = 0;
        mExpSolutionX = 96;
        mExpSolutionY = 96;
        mExpUnit = 0;
        mHSpacing = 30;
        mVSpacing = 30;
        mTimelineWidth = 1000;
        mWrapWidth = TextWrapWidth;
        mOfficeExpZoom = 76;
        mWordExpZoom = 60;
        mXlsExpZoom = 100;
        mApplyTheme = 2;
        // 0x91ffff sets every export mask from 0x1 to 0x10000 together with 0x100000 ExpImageBkgnd
        // and 0x800000 ExpOfficeAsGroup, leaving ExpBranchs, ExpImageToggle and ExpOfficeBkgnd
        // clear.
        mExportFlags = 0x91ffff;
        // 0x2ff sets AppPreview through AppLockConnector (0x1 to 0x80) and AppCalloutLayout
        // (0x200), leaving only AppUseDefaultFont (0x100) clear.
        mAppFlags = 0x2ff;
        mDefaultFont = "Arial";
        mTrfont = "Calibri";
        mDateFmt = "MM/dd/yyyy";
        mTimeFmt = "hh:mm:ss";
        // A fresh array on every call, so state from any earlier call is discarded.
        mWorkday = new boolean[7];
        mWorkday[0] = true;
        mWorkday[1] = true;
        mWorkday[2] = true;
        mWorkday[3] = true;
        mWorkday[4] = true;
        mWorkday[5] = false;
        mWorkday[6] = false;
        mMajorUnit = 3;
        mMinorUnit = 0;
        mStartTime = 28800;
        mFinishTime = 57600;
        mStartDate = 0;
        mFinishDate = 0;
        mOpenLibIdx = 0;
        mCurrencyUnit = "USD";
        mFillMode = 0;
        // A fresh empty Rect that the WindowPos element edits in place.
        mWindowPos = new Rect(0, 0, 0, 0);
        mMgMainIdea = new float[4];
        // One below EDConst.Mini_Margin puts every side under the threshold, so fillMargins uses
        // the defaults and returns true until a file supplies real margins.
        mMgMainIdea[0] = EDConst.Mini_Margin - 1;
        mMgMainIdea[1] = EDConst.Mini_Margin - 1;
        mMgMainIdea[2] = EDConst.Mini_Margin - 1;
        mMgMainIdea[3] = EDConst.Mini_Margin - 1;
        mMgMainTopic = new float[4];
        mMgMainTopic[0] = EDConst.Mini_Margin - 1;
        mMgMainTopic[1] = EDConst.Mini_Margin - 1;
        mMgMainTopic[2] = EDConst.Mini_Margin - 1;
        mMgMainTopic[3] = EDConst.Mini_Margin - 1;
        mMgSubOne = new float[4];
        mMgSubOne[0] = EDConst.Mini_Margin - 1;
        mMgSubOne[1] = EDConst.Mini_Margin - 1;
        mMgSubOne[2] = EDConst.Mini_Margin - 1;
        mMgSubOne[3] = EDConst.Mini_Margin - 1;
        mMgSubOther = new float[4];
        mMgSubOther[0] = EDConst.Mini_Margin - 1;
        mMgSubOther[1] = EDConst.Mini_Margin - 1;
        mMgSubOther[2] = EDConst.Mini_Margin - 1;
        mMgSubOther[3] = EDConst.Mini_Margin - 1;
        mMgCallout = new float[4];
        mMgCallout[0] = EDConst.Mini_Margin - 1;
        mMgCallout[1] = EDConst.Mini_Margin - 1;
        mMgCallout[2] = EDConst.Mini_Margin - 1;
        mMgCallout[3] = EDConst.Mini_Margin - 1;
        mMgSummary = new float[4];
        mMgSummary[0] = EDConst.Mini_Margin - 1;
        mMgSummary[1] = EDConst.Mini_Margin - 1;
        mMgSummary[2] = EDConst.Mini_Margin - 1;
        mMgSummary[3] = EDConst.Mini_Margin - 1;
        mLastCrashTime = 0;
        mUiThemeIndex = 0;
        mOrgLayoutMode = 0;
        mWaterMarkTop = false;
    }

    /**
     * Sets the mask's bits when enable is true and clears them otherwise, leaving all other bits
     * alone. Example: from 0x2ff, disabling AppPreview gives 0x2fe, and enabling AppUseDefaultFont
     * gives 0x3ff.
     */
    public void setAppFlag(@AppFlagType int flag, boolean enable) {
        mAppFlags = enable ? (mAppFlags | flag) : (mAppFlags & (~flag));
    }


}
