/*
 * Loads and looks up preset themes together with their color, effect, text and shape sets. Five
 * static collections hold the preset sets for the whole process; initThemes fills them once from
 * asset XML, and the testing constructor replaces them from files. Each instance owns five custom
 * collections of its own. Lookups by id search the custom and preset sets in an order that depends
 * on the method. parseTheme and parseThemes read themes from a supplied XML document: component
 * sets found there go into the static collections, and the themes go into the instance's custom
 * themes.
 */
package com.melnoro.edbean.edobject.theme;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.Xml;

import androidx.annotation.VisibleForTesting;

import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EDThemeManager {
    /**
     * Asset paths for the preset files. They are public and non-final, so a change takes effect on
     * the next loadPresetThemes call.
     */
    public static String presetThemesPath = "config/PresetThemes.xml";
    public static String themeEffectsPath = "config/PresetThemeEffects.xml";
    public static String themeShapePath = "config/PresetThemeShape.xml";
    public static String shapeStylePath = "config/ThemeShapeStyle.xml";
    public static String fishBonePath = "config/ThemeFishBone.xml";
    public static String themeSummaryPath = "config/ThemeSummary.xml";
    public static String themeTextPath = "config/PresetThemeTexts.xml";
    public static String themeTextCnPath = "config/PresetThemeTexts_cn.xml";
    public static String themeColorPath = "config/PresetThemeColors.xml";
    /**
     * Shared preset sets, created and filled by initThemes or replaced by the testing constructor.
     * Every instance reads and writes the same ones.
     */
    private static EDThemes mThemes;
    private static EDThemeColors mClrThemes;
    private static EDThemeEffects mEffThemes;
    private static EDThemeTexts mTextThemes;
    private static EDThemeShapes mShpThemes;

    Context context;
    /**
     * Makes sure the static preset sets exist and are loaded before creating this instance's empty
     * custom sets, so lookups that fall back to the presets can find them.
     */
    public EDThemeManager(Context context) {
        this.context = context;
        EDThemeManager.initThemes(context);
        mCustomThemes = new EDThemes(context);
        mCustomEffThemes = new EDThemeEffects(context);
        mCustomShpThemes = new EDThemeShapes(context);
        mCustomClrThemes = new EDThemeColors();
        mCustomTextThemes = new EDThemeTexts();
    }

    private EDThemes mCustomThemes;
    private EDThemeEffects mCustomEffThemes;
    private EDThemeShapes mCustomShpThemes;
    private EDThemeColors mCustomClrThemes;
    private EDThemeTexts mCustomTextThemes;

    /**
     * Reads the older preset files from assets into the existing static sets, so initThemes must
     * have run first. Effects, texts and themes go through filtered readers that receive IDs,
     * while shapes are parsed in full. An exception in any step skips the remaining files.
     */
    public static void importOldThemes(SparseIntArray IDs) {
        InputStream inputStream = null;
        try {
            XmlPullParserFactory factory = null;
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            inputStream = ApplicationHolder.getApplication().getAssets().open("config/oldTheme/PresetThemeEffects.xml");
            parser.setInput(inputStream, "UTF-8");
            mEffThemes.parseEffectsFiltered(parser, IDs);
            closeQuietly(inputStream);

            inputStream = ApplicationHolder.getApplication().getAssets().open("config/oldTheme/PresetThemeShape.xml");
            XmlPullParser parser2 = factory.newPullParser();
            parser2.setInput(inputStream, "UTF-8");
            parser = parser2;
            mShpThemes.parseThemeShapes(parser);
            closeQuietly(inputStream);

            // The Chinese text file is chosen only when the device language equals "zh"; any other
            // language gets the default text file.
            if (DeviceInfoUtils.getLanguage(ApplicationHolder.getApplication()).equals("zh")) {
                inputStream = ApplicationHolder.getApplication().getAssets().open("config/oldTheme/PresetThemeTexts_cn.xml");
            } else {
                inputStream = ApplicationHolder.getApplication().getAssets().open("config/oldTheme/PresetThemeTexts.xml");
            }
            parser = android.util.Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mTextThemes.readFiltered(parser, IDs);
            closeQuietly(inputStream);

            inputStream = ApplicationHolder.getApplication().getAssets().open("config/oldTheme/PresetThemes.xml");
            parser = android.util.Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mThemes.readFiltered(parser, IDs);

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the themes stream, which the try block leaves open, or whichever stream was
            // open when an exception ended the try block.
            closeQuietly(inputStream);
        }
    }

    /**
     * Ignores null and swallows close errors, so cleanup in a finally block does not replace the
     * exception already being handled.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static EDThemeColors getSystemColorThemes() {
        return mClrThemes;
    }

    public static EDThemeEffects getSystemEffectThemes() {
        return mEffThemes;
    }

    public static EDThemeShapes getSystemShapeThemes() {
        return mShpThemes;
    }

    public static EDThemeTexts getSystemTextThemes() {
        return mTextThemes;
    }

    /**
     * Loads the presets only when no theme set exists yet or the existing one is empty, so
     * repeated calls after a successful load do nothing. If a load yields no themes, the next call
     * starts over with fresh, empty sets and loads again.
     */
    public static void initThemes(Context context) {
        if (mThemes == null || mThemes.isEmpty()) {
            mThemes = new EDThemes(context);
            mClrThemes = new EDThemeColors();
            mEffThemes = new EDThemeEffects(context);
            mTextThemes = new EDThemeTexts();
            mShpThemes = new EDThemeShapes(context);

            loadPresetThemes();
        }
    }

    /**
     * Fills the static sets from assets in a fixed order: effects, then colors, then shapes with
     * their styles, fish bones and summaries, then language-dependent texts, and last the theme
     * list. Each step opens its own stream and parser. An exception stops the sequence, so the
     * sets after the failing step stay as they were.
     */
    public static void loadPresetThemes() {
        InputStream inputStream = null;
        try {
            XmlPullParser parser = null;

            inputStream = ApplicationHolder.getApplication().getAssets().open(themeEffectsPath);
            parser = android.util.Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mEffThemes.parseEffects(parser);
            closeQuietly(inputStream);

            inputStream = ApplicationHolder.getApplication().getAssets().open(themeColorPath);
            parser = android.util.Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mClrThemes.parseThemeColors(parser);
            closeQuietly(inputStream);

            inputStream = ApplicationHolder.getApplication().getAssets().open(themeShapePath);
            parser = android.util.Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mShpThemes.parseThemeShapes(parser);
            closeQuietly(inputStream);
            mShpThemes.loadShapeStylesFromAsset(shapeStylePath);
            mShpThemes.loadFishBonesFromAsset(fishBonePath);
            mShpThemes.loadSummariesFromAsset(themeSummaryPath);

            if (DeviceInfoUtils.getLanguage(ApplicationHolder.getApplication()).equals("zh")) {
                inputStream = ApplicationHolder.getApplication().getAssets().open(themeTextCnPath);
            } else {
                inputStream = ApplicationHolder.getApplication().getAssets().open(themeTextPath);
            }

            parser = android.util.Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mTextThemes.readFromXml(parser);
            closeQuietly(inputStream);

            inputStream = ApplicationHolder.getApplication().getAssets().open(presetThemesPath);
            parser = android.util.Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mThemes.readFromXml(parser);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Builds one theme from the element where the parser stands, which must be a Theme start tag
     * because its attributes are read first. The result starts as a clone of theme 88, or of a new
     * EDTheme when no theme 88 exists, so any component element the XML lacks keeps that default's
     * id. An error ends parsing early and returns what was read so far.
     */
    public final EDTheme parseTheme(XmlPullParser parser) {

        //获取默认的defaultTheme
        EDTheme defaultTheme = findTheme(88);
        EDTheme theme = defaultTheme;
        if (theme == null) {
            theme = new EDTheme(ApplicationHolder.getApplication());
        }
        // Works on the clone rather than on the stored default theme.
        theme = theme.clone();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if ("ID".equals(parser.getAttributeName(i))) {
                theme.mId = StringUtils
                        .parseIntSafe(parser.getAttributeValue(i));
                // IDs 201 to 203 become 25 to 27 (201 - 400 + 224 = 25), and IDs 301 to 303 become
                // 28 to 30 (301 - 546 + 273 = 28); other values are kept. The first mapping's
                // results fall outside 301 to 303, so the second check cannot rewrite them.
                if (theme.mId >= 201 && theme.mId <= 203) {
                    theme.mId = theme.mId - 400 + 224;
                }
                if (theme.mId >= 301 && theme.mId <= 303) {
                    theme.mId = theme.mId - 546 + 273;
                }
            } else if ("Effect".equals(parser.getAttributeName(i))) {
                theme.mEffect = StringUtils
                        .parseIntSafe(parser.getAttributeValue(i));
            } else if ("Name".equals(parser.getAttributeName(i))) {
                theme.mName = parser.getAttributeValue(i);
            } else if ("Rainbow".equals(parser.getAttributeName(i))) {
                theme.mRainbow = EDTheme.normalizeRainbow(StringUtils
                        .parseIntSafe(parser.getAttributeValue(i)));
            }
        }

        try {
            int next = parser.next();
            // The loop exits only on a Theme end tag, so the parser must be inside a Theme element
            // when this starts. The loop tests the event returned by next().
            while (true) {
                if ("Theme".equals(parser.getName())
                        && XmlPullParser.END_TAG == next) {
                    break;
                }

                if (XmlPullParser.START_TAG == next && !TextUtils.isEmpty(parser.getName())) {
                    String s = parser.getName();
                    // Child element names are first mapped to a case number. Unrecognized elements
                    // keep -1 and are stepped over by the next() at the loop end.
                    int cmpN = -1;
                    switch (s) {
                        case "ThemeColor":
                            cmpN = 0;
                            break;
                        case "ThemeEffect":
                            cmpN = 1;
                            break;
                        case "ThemeText":
                            cmpN = 2;
                            break;
                        case "ThemeShape":
                            cmpN = 3;
                            break;
                    }
                    switch (cmpN) {
                        // A color set is added to the shared presets only when findColorTheme
                        // finds no set with its id in the custom or preset colors. Either way, the
                        // theme points at the parsed id.
                        case 0: {
                            EDThemeColor themeColor = new EDThemeColor();
                            themeColor.parseThemeColor(parser);
                            theme.mClrThemeID = themeColor.mId;
                            EDThemeColor temp = findColorTheme(theme.mClrThemeID);
                            if (temp == null) {
                                mClrThemes.mThemeColors.add(themeColor);
                            }
                            break;
                        }
                        // An unknown effect set that has formats is added to the presets as it is.
                        // Otherwise, if its id is at or above CustomThemeID_Max and it is either
                        // unknown or not equivalent to the stored set, addEffect stores it and may
                        // return a new id, which replaces the parsed one; a zero return keeps the
                        // parsed id. In the remaining cases the theme keeps the parsed id.
                        case 1: {
                            EDThemeEffect themeEff = new EDThemeEffect(context);
                            themeEff.parse(parser);
                            theme.mEffThemeID = themeEff.mId;
                            EDThemeEffect temp = findEffectTheme(theme.mEffThemeID);
                            if (temp == null && themeEff.hasFormats()) {
                                mEffThemes.mThemeEffects.add(themeEff);
                            } else if (theme.mEffThemeID >= EDThemeEffects.CustomThemeID_Max
                                    && (temp == null || !themeEff.isEquivalent(temp))) {
                                int id = mEffThemes.addEffect(themeEff, true);
                                if (id != 0) {
                                    themeEff.setId(id);
                                }
                                theme.mEffThemeID = themeEff.mId;
                            }
                            break;
                        }
                        // Texts follow the same rule as effects, using matchesFormats as the
                        // equality test and the same CustomThemeID_Max bound.
                        case 2: {
                            EDThemeText themeText = new EDThemeText();
                            themeText.parseXml(parser);

                            theme.mTextThemeID = themeText.mId;
                            EDThemeText temp = findTextTheme(theme.mTextThemeID);

                            if (temp == null && themeText.hasFormats()) {
                                mTextThemes.mThemeTexts.add(themeText);
                            } else if (theme.mTextThemeID >= EDThemeEffects.CustomThemeID_Max
                                    && (temp == null || !themeText.matchesFormats(temp))) {
                                int id = mTextThemes.addText(themeText, true);
                                if (id != 0) {
                                    themeText.setId(id);
                                }
                                theme.mTextThemeID = themeText.mId;
                            }
                            break;
                        }
                        // A shape set whose id is unknown is added to the presets with no formats
                        // check. A known shape set with an id at or above CustomThemeID_Max is
                        // stored again through addShape only when its style differs, and it takes
                        // any nonzero id that call returns.
                        case 3: {
                            EDThemeShape themeShape = new EDThemeShape();
                            themeShape.parseThemeShape(parser);

                            theme.mShpThemeID = themeShape.mId;
                            EDThemeShape temp = findShapeTheme(theme.mShpThemeID);
                            if (temp == null) {
                                mShpThemes.mThemeShps.add(themeShape);
                            } else if (theme.mShpThemeID >= EDThemeEffects.CustomThemeID_Max) {
                                if (!themeShape.sameStyleAs(temp)) {
                                    int id = mShpThemes.addShape(themeShape, true);
                                    if (id != 0) {
                                        themeShape.setId(id);
                                    }
                                    theme.mShpThemeID = themeShape.mId;
                                }
                            }
                            break;
                        }
                    }
                }

                next = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return theme;
    }

    /**
     * Reads every Theme element from the parser's current position to the end of the document.
     * Returns the id of the last Theme element parsed, whether or not it was stored, or 0 when
     * there was none or an error occurred.
     */
    public int parseThemes(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();
            EDTheme theme = null;
            EDTheme defaultTheme = findTheme(88);
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "Theme".equals(parser.getName())) {
                    theme = parseTheme(parser);

                    EDThemeEffect effect = theme.getEffectTheme(this);
                    // A theme whose effect set is missing or has no formats is dropped. The
                    // exception is a theme whose id is above 9999 while theme 88 exists: it
                    // borrows that default's effect set instead. The continue must advance the
                    // parser itself, because it skips the next() at the loop end.
                    if (effect == null || !effect.hasFormats()) {
                        if (theme.getThemeId() > 9999 && defaultTheme != null) {
                            theme.setEffThemeID(defaultTheme.mEffThemeID);
                        } else {
                            eventType = parser.next();
                            continue;
                        }
                    }

                    // Missing text and shape sets fall back to the default theme's sets when the
                    // default exists. Without a default, the theme keeps the unresolved id.
                    if (theme.getTextTheme(this) == null && defaultTheme != null) {
                        theme.setTextThemeID(defaultTheme.mTextThemeID);
                    }

                    if (theme.getShapeTheme(this) == null && defaultTheme != null) {
                        theme.setShpThemeID(defaultTheme.mShpThemeID);
                    }
                    // indexOfTheme may return a position in either the custom list or the preset
                    // list, so the custom entry at that position is checked again by id. Only a
                    // match there is replaced in place; otherwise the theme is added as a new
                    // custom theme, taking any nonzero id addTheme returns. Example: a theme found
                    // only among the presets at index 3 is compared with custom entry 3, and is
                    // added unless that entry has the same id.
                    int index = indexOfTheme(theme);
                    if (index == -1) {
                        int id = mCustomThemes.addTheme(theme);
                        if (id != 0) {
                            theme.setId(id);
                        }
                    } else {
                        EDTheme m = mCustomThemes.getThemeAt(index);
                        if (m == null || m.getThemeId() != theme.getThemeId()) {
                            int id = mCustomThemes.addTheme(theme);
                            if (id != 0) {
                                theme.setId(id);
                            }
                        } else {
                            mCustomThemes.setThemeAt(index, theme);
                        }
                    }
                }
                eventType = parser.next();
            }

            if (theme != null) {
                return theme.mId;
            } else {
                return 0;
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * For ids above CustomThemeID_Max, the custom set is searched first and the presets are the
     * fallback; all other ids go straight to the presets. The text, color and effect lookups below
     * follow the same rule. An id equal to CustomThemeID_Max is looked up only in the presets,
     * although parseTheme treats that id as custom.
     */
    public EDThemeShape findShapeTheme(int id) {
        EDThemeShape theme = null;
        if (id > EDThemeEffects.CustomThemeID_Max) {
            theme = mCustomShpThemes.findShapeById(id);
            if (theme != null) {
                return theme;
            }
        }
        theme = mShpThemes.findShapeById(id);
        return theme;
    }

    public EDThemeText findTextTheme(int id) {
        EDThemeText theme = null;
        if (id > EDThemeEffects.CustomThemeID_Max) {
            theme = mCustomTextThemes.findById(id);
            if (theme != null) {
                return theme;
            }
        }

        theme = mTextThemes.findById(id);
        return theme;
    }

    /**
     * Themes are looked up in the custom list first for any id, then in the presets, so a custom
     * theme hides a preset with the same id.
     */
    public EDTheme findTheme(int id) {
        EDTheme theme = null;
        theme = mCustomThemes.findById(id);
        if (theme == null) {
            theme = mThemes.findById(id);
        }
        return theme;
    }

    public EDThemeColor findColorTheme(int id) {
        EDThemeColor theme = null;
        if (id > EDThemeEffects.CustomThemeID_Max) {
            theme = mCustomClrThemes.findById(id);
            if (theme != null) {
                return theme;
            }
        }
        theme = mClrThemes.findById(id);
        return theme;
    }

    /**
     * Resolves the color set of the presets' current theme, searching only the preset color sets.
     * A color id held only in the custom sets yields null.
     */
    public EDThemeColor getCurrentColorTheme() {
        EDTheme theme = getCurrentTheme();
        if (theme == null) {
            return null;
        }
        return mClrThemes.findById(theme.getClrThemeID());
    }

    public EDTheme getCurrentTheme() {
        return mThemes.getCurrentTheme();
    }

    public EDThemeEffect findEffectTheme(int id) {
        EDThemeEffect theme = null;
        if (id > EDThemeEffects.CustomThemeID_Max) {
            theme = mCustomEffThemes.getEffectById(id);
            if (theme != null) {
                return theme;
            }
        }
        theme = mEffThemes.getEffectById(id);
        return theme;
    }

    public EDThemeColors getCustomColorThemes() {
        return mCustomClrThemes;
    }

    public EDThemeEffects getCustomEffectThemes() {
        return mCustomEffThemes;
    }

    public EDThemeShapes getCustomShapeThemes() {
        return mCustomShpThemes;
    }

    public EDThemeTexts getCustomTextThemes() {
        return mCustomTextThemes;
    }

    public EDThemes getCustomThemes() {
        return mCustomThemes;
    }

    /**
     * Unlike findShapeTheme, this checks the presets first for every id and falls back to the
     * custom set, so a preset wins when both hold the id. The text, color and effect getters below
     * work the same way.
     */
    public EDThemeShape getShapeTheme(int id) {
        EDThemeShape theme = getSystemShapeThemes().findShapeById(id);
        if (theme == null) {
            theme = getCustomShapeThemes().findShapeById(id);
        }
        return theme;
    }

    public EDThemeText getTextTheme(int id) {
        EDThemeText theme = getSystemTextThemes().findById(id);
        if (theme == null) {
            theme = getCustomTextThemes().findById(id);
        }
        return theme;
    }

    public EDThemeColor getColorTheme(int id) {
        EDThemeColor theme = getSystemColorThemes().findById(id);
        if (theme == null) {
            theme = getCustomColorThemes().findById(id);
        }
        return theme;
    }

    public EDThemeEffect getEffectTheme(int id) {
        EDThemeEffect theme = getSystemEffectThemes().getEffectById(
                id);
        if (theme == null) {
            theme = getCustomEffectThemes().getEffectById(id);
        }
        return theme;
    }

    /**
     * These return the shared preset sets, the same objects the static getters return.
     */
    public EDThemeColors getColorThemes() {
        return mClrThemes;
    }

    public EDThemeEffects getEffectThemes() {
        return mEffThemes;
    }

    public EDThemeShapes getShapeThemes() {
        return mShpThemes;
    }

    public EDThemeTexts getTextThemes() {
        return mTextThemes;
    }

    public EDThemes getThemes() {
        return mThemes;
    }

    /**
     * Returns the first position whose theme id matches, searching the custom list before the
     * preset list. The number alone does not say which list it belongs to, and -1 means neither
     * list holds the id.
     */
    public int indexOfTheme(EDTheme theme) {
        int index = 0;
        int size = mCustomThemes.size();
        for (int i = 0; i < size; i++) {
            EDTheme m = mCustomThemes.getThemeAt(i);
            if (m != null && m.getThemeId() == theme.getThemeId()) {
                return i;
            }
        }
        size = mThemes.size();
        for (index = 0; index < size; index++) {
            EDTheme m = mThemes.getThemeAt(index);
            if (m != null && m.getThemeId() == theme.getThemeId()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Runs the same sequence as loadPresetThemes, but reads from file paths into the shared preset
     * sets. The text file is always aThemeTextPath, with no language choice. A failing step stops
     * the rest.
     */
    public void loadThemes(String aThemeEffectsPath,
                           String aThemeColorPath, String aThemeShapePath,
                           String aShapeStylePath, String aFishBonePath,
                           String aThemeSummaryPath,
                           String aThemeTextPath, String aThemeTextCnPath,
                           String aThemesPath) {
        InputStream inputStream = null;
        try {
            XmlPullParser parser = null;

            inputStream = new FileInputStream(aThemeEffectsPath);
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mEffThemes.parseEffects(parser);
            closeQuietly(inputStream);

            inputStream = new FileInputStream(aThemeColorPath);
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mClrThemes.parseThemeColors(parser);
            closeQuietly(inputStream);

            inputStream = new FileInputStream(aThemeShapePath);
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mShpThemes.parseThemeShapes(parser);
            closeQuietly(inputStream);
            mShpThemes.loadShapeStylesFromFile(aShapeStylePath);
            mShpThemes.loadFishBonesFromFile(aFishBonePath);
            mShpThemes.loadSummariesFromFile(aThemeSummaryPath);

            inputStream = new FileInputStream(aThemeTextPath);
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mTextThemes.readFromXml(parser);
            closeQuietly(inputStream);

            inputStream = new FileInputStream(aThemesPath);
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            mThemes.readFromXml(parser);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Replaces the shared preset sets outright with new ones loaded from the given files, instead
     * of going through initThemes. Other instances then see these sets too.
     */
    @VisibleForTesting
    public EDThemeManager(Context context,
                          String aThemeEffectsPath,
                          String aThemeColorPath,
                          String aThemeShapePath,
                          String aShapeStylePath, String aFishBonePath,
                          String aThemeSummaryPath,
                          String aThemeTextPath, String aThemeTextCnPath,
                          String aThemesPath) {

        this.context = context;
        mThemes = new EDThemes(context);
        mClrThemes = new EDThemeColors();
        mEffThemes = new EDThemeEffects(context);
        mTextThemes = new EDThemeTexts();
        mShpThemes = new EDThemeShapes(context);

        mCustomThemes = new EDThemes(context);
        mCustomEffThemes = new EDThemeEffects(context);
        mCustomShpThemes = new EDThemeShapes(context);
        mCustomClrThemes = new EDThemeColors();
        mCustomTextThemes = new EDThemeTexts();

        loadThemes(aThemeEffectsPath,
                aThemeColorPath, aThemeShapePath,
                aShapeStylePath, aFishBonePath,
                aThemeSummaryPath,
                aThemeTextPath, aThemeTextCnPath,
                aThemesPath);
    }
}
