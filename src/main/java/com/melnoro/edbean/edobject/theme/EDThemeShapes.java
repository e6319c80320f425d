/*
 * Keeps two kinds of shape data: a per-instance list of theme shapes with ids, and three static
 * geometry lists (shape styles, fish bones, summaries). The static lists are shared by every
 * instance and filled from XML in app assets or on disk. Each loader clears its list, then adds
 * one EDThemeGeometry per Geometries element. fillGeometry and fillBounds map a numeric shape code
 * onto one of the static lists. addShape, nextShapeId and findShapeById manage the instance's list
 * and a static id counter, so ids keep rising across instances.
 */
package com.melnoro.edbean.edobject.theme;

import android.content.Context;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDThemeShapes {

    /**
     * Searched by addShape and findShapeById; parseThemeShapes appends to it without the
     * de-duplication that addShape does.
     */
    public Vector<EDThemeShape> mThemeShps;// <ThemeShape>
    /**
     * Static, so a load through any instance replaces the lists every instance reads; they stay
     * empty until a loader runs.
     */
    public static List<EDThemeGeometry> shapeStyles = new ArrayList<EDThemeGeometry>();
    public static List<EDThemeGeometry> fishBones = new ArrayList<>();
    public static List<EDThemeGeometry> summaries = new ArrayList<>();
    Context context;

    /**
     * Returns -1 for null, or the id of an existing shape with the same style, leaving the list
     * unchanged. Otherwise it gives shp a new id from nextShapeId, appends it and returns 0, so
     * callers read the new id from shp. Style matching is a linear scan.
     */
    public int addShape(EDThemeShape shp, boolean localTheme) {
        // 处理异常情况
        if (null == shp) {
            return -1;
        }
        //判断当前的模板是否已经存在
        for (int i = 0; i < mThemeShps.size(); i++) {
            if (mThemeShps.get(i).sameStyleAs(shp)) {
                return mThemeShps.get(i).getId();
            }
        }

        // |-- 为新主题形状分配ID，本地主题ID的偏移量为10000
        shp.setId(nextShapeId(localTheme));
        mThemeShps.add(shp);

        return 0;
    }

    public EDThemeShapes(Context context) {
        this.context = context;
        this.mThemeShps = new Vector<EDThemeShape>();
    }

    /**
     * Clears fishBones first, so a failure partway leaves a partial or empty list; errors are
     * printed, not thrown. The scan ends at the ShapeStyles end tag, the same root name the
     * shape-style loaders use.
     */
    public void loadFishBonesFromAsset(String path) {
        try {
            fishBones.clear();
            try (InputStream inputStream = context.getAssets().open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            // 初始化解析器
            parser.setInput(inputStream, "UTF-8");
            // Each Geometries start tag becomes one geometry. After parseGeometries returns,
            // next() advances, so the event it stopped on is not examined again.
            while (parser.getEventType() != XmlPullParser.END_TAG || !"ShapeStyles".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null && parser.getName().equals("Geometries")) {
                    EDThemeGeometry geometry = new EDThemeGeometry();
                    geometry.parseGeometries(parser);
                    fishBones.add(geometry);
                }
                parser.next();
            }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadFishBonesFromAsset but reads a filesystem path; try-with-resources closes the
     * stream.
     */
    public void loadFishBonesFromFile(String path) {
        try {
            fishBones.clear();
            try (FileInputStream inputStream = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            // 初始化解析器
            parser.setInput(inputStream, "UTF-8");
            while (parser.getEventType() != XmlPullParser.END_TAG || !"ShapeStyles".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null && parser.getName().equals("Geometries")) {
                    EDThemeGeometry geometry = new EDThemeGeometry();
                    geometry.parseGeometries(parser);
                    fishBones.add(geometry);
                }
                parser.next();
            }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills shapeStyles, which fillGeometry and fillBounds index through
     * EDThemeShape.getShapeIndex.
     */
    public void loadShapeStylesFromAsset(String path) {
        try {
            shapeStyles.clear();
            try (InputStream inputStream = context.getAssets().open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            // 初始化解析器
            parser.setInput(inputStream, "UTF-8");
            while (parser.getEventType() != XmlPullParser.END_TAG || !"ShapeStyles".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null && parser.getName().equals("Geometries")) {
                    EDThemeGeometry geometry = new EDThemeGeometry();
                    geometry.parseGeometries(parser);
                    shapeStyles.add(geometry);
                }
                parser.next();
            }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * File-path variant of loadShapeStylesFromAsset with the same clearing and error handling.
     */
    public void loadShapeStylesFromFile(String path) {
        try {
            shapeStyles.clear();
            try (FileInputStream inputStream = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            // 初始化解析器
            parser.setInput(inputStream, "UTF-8");
            while (parser.getEventType() != XmlPullParser.END_TAG || !"ShapeStyles".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null && parser.getName().equals("Geometries")) {
                    EDThemeGeometry geometry = new EDThemeGeometry();
                    geometry.parseGeometries(parser);
                    shapeStyles.add(geometry);
                }
                parser.next();
            }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for summaries, but the scan ends at the Summaries end tag.
     */
    public void loadSummariesFromAsset(String path) {
        try {
            summaries.clear();
            try (InputStream inputStream = context.getAssets().open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            // 初始化解析器
            parser.setInput(inputStream, "UTF-8");
            while (parser.getEventType() != XmlPullParser.END_TAG || !"Summaries".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null && parser.getName().equals("Geometries")) {
                    EDThemeGeometry geometry = new EDThemeGeometry();
                    geometry.parseGeometries(parser);
                    summaries.add(geometry);
                }
                parser.next();
            }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * File-path variant of loadSummariesFromAsset.
     */
    public void loadSummariesFromFile(String path) {
        try {
            summaries.clear();
            try (FileInputStream inputStream = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            // 初始化解析器
            parser.setInput(inputStream, "UTF-8");
            while (parser.getEventType() != XmlPullParser.END_TAG || !"Summaries".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null && parser.getName().equals("Geometries")) {
                    EDThemeGeometry geometry = new EDThemeGeometry();
                    geometry.parseGeometries(parser);
                    summaries.add(geometry);
                }
                parser.next();
            }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans until the ThemeShapes end tag and appends each ThemeShape directly, without addShape,
     * so no id is assigned here and duplicates are kept. A parse error is printed and ends the
     * scan, keeping the shapes read so far.
     */
    public void parseThemeShapes(XmlPullParser parser) {
        try {
            while (parser.getEventType() != XmlPullParser.END_TAG || !"ThemeShapes".equals(parser.getName())) {
                boolean next = true;
                if (XmlPullParser.START_TAG == parser.getEventType() && "ThemeShape".equals(parser.getName())) {
                    EDThemeShape themeShape = new EDThemeShape();
                    themeShape.parseThemeShape(parser);
                    mThemeShps.add(themeShape);
                    // The loop skips next() after parseThemeShape and looks again at the event it
                    // stopped on, so that event is not skipped.
                    next = false;
                }
                if (next) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 251 to 250+summaries.size() take summaries[code-251], and 401 to 400+fishBones.size()
     * take fishBones[code-401]. Any other code goes through EDThemeShape.getShapeIndex into
     * shapeStyles. Example: with 3 summaries, 253 copies summaries[2] while 254 falls to the
     * shapeStyles branch. If no valid index results, geometry is left unchanged.
     */
    public void fillGeometry(int shape, EDThemeGeometry geometry) {
        if (shape > 250 && shape < 251 + summaries.size()) {
            int index = shape - 251;
            if (index >= summaries.size()) {
                index = summaries.size() - 1;
            }
            geometry.copyFrom(summaries.get(index));
        } else if (shape > 400 && shape < 401 + fishBones.size()) {
            int index = shape - 401;
            if (index >= fishBones.size()) {
                index = fishBones.size() - 1;
            }
            geometry.copyFrom(fishBones.get(index));
        } else {
            int index = EDThemeShape.getShapeIndex(shape);
            if (index >= 0 && index < shapeStyles.size()) {
                geometry.copyFrom(shapeStyles.get(index));
            }
        }
    }

    /**
     * Linear search by mId; returns the first match or null.
     */
    public EDThemeShape findShapeById(int shape) {
        for (EDThemeShape themeShape : mThemeShps) {
            if (themeShape.mId == shape) {
                return themeShape;
            }
        }
        return null;
    }

    /**
     * Writes width and height into size[0..1] and left, top, right, bottom into bound[0..3], so
     * size needs at least 2 elements and bound at least 4. Returns the geometry's mMode. Fish-bone
     * codes (401 up) are looked up directly, and every other code, summaries included, goes
     * through getShapeIndex. When nothing matches, it returns 0 and leaves both arrays as they
     * were.
     */
    public int fillBounds(int sh, float[] size, float[] bound) {
        if (sh > 400 && sh < 401 + fishBones.size()) {
            int index = sh - 401;
            if (index >= fishBones.size()) {
                index = fishBones.size() - 1;
            }
            size[0] = fishBones.get(index).getWidth();
            size[1] = fishBones.get(index).getHeight();
            bound[0] = fishBones.get(index).mLeft;
            bound[1] = fishBones.get(index).mTop;
            bound[2] = fishBones.get(index).mRight;
            bound[3] = fishBones.get(index).mBottom;
            return fishBones.get(index).mMode;
        }
        int index = EDThemeShape.getShapeIndex(sh);
        // Shape-style indices must also be below 100, besides fitting the list.
        if (index < 0 || index >= 100 || index >= shapeStyles.size()) {
            return 0;
        }
        size[0] = shapeStyles.get(index).getWidth();
        size[1] = shapeStyles.get(index).getHeight();
        bound[0] = shapeStyles.get(index).mLeft;
        bound[1] = shapeStyles.get(index).mTop;
        bound[2] = shapeStyles.get(index).mRight;
        bound[3] = shapeStyles.get(index).mBottom;
        return shapeStyles.get(index).mMode;
    }

    /**
     * Static, so the counter is shared by all instances, while findShapeById checks only the
     * calling instance's list.
     */
    static int sShpThemeMaxID = 0;

    /**
     * With Max standing for EDThemeEffects.CustomThemeID_Max: from counter 0 a local theme gets
     * 0+Max+1 and a non-local one gets 1. Once the counter is at or above Max, every later id,
     * local or not, is simply the counter plus 1.
     */
    public int nextShapeId(boolean localTheme) {
        int iID = sShpThemeMaxID;
        if (sShpThemeMaxID < EDThemeEffects.CustomThemeID_Max) {
            iID += (localTheme ? EDThemeEffects.CustomThemeID_Max : 0);
        }

        iID += 1;
        sShpThemeMaxID = iID;

        // |-- 需要判断新的ID是否已经存在
        while (null != findShapeById(iID)) {
            iID = sShpThemeMaxID;
            sShpThemeMaxID = iID + 1;
        }

        return iID;
    }
}
