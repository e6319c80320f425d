/*
 * Keeps a list of line, rectangle, ellipse and eraser strokes for an image and paints them into an
 * off-screen ARGB_4444 bitmap, which is then copied onto the caller's canvas. Touch input goes
 * through beginStroke, then addPoint, then endStroke or finishStroke; these append the stroke to
 * the list and empty the redo list, and undo and redo move strokes between the two lists. The same
 * stroke list is converted to and from KWObject, XML and UndoItemData records. setCanvasSize must
 * create the bitmap before anything shows, and the isDirty flag decides whether drawScaled and
 * drawTranslated repaint every stroke before copying the bitmap.
 */
package com.melnoro.edbean.edobject.image_graffiti;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.SpannableString;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.kiwi.KWGraffitiStroke;
import com.melnoro.edbean.kiwi.KWImageGraffiti;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.Point;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 图片涂鸦类，用于编辑和管理图片上的涂鸦
 * 支持添加、删除、撤销／重做线条操作
 */
public class EDGraffiti implements Cloneable {
    /** 日志标签 */
    private static final String TAG = "EDGraffiti";
    
    /** 默认线条宽度 */
    public static final int DEFAULT_STROKE_WIDTH = 2;

    /** 默认颜色 */
    private static final String DEFAULT_COLOR = "#FF0000";
    
    /** 线条列表 */
    private List<EDGraffitiStroke> strokes;
    
    /** 当前正在绘制的线条 */
    private EDGraffitiStroke currentStroke;
    
    /** 撤销栈 */
    private List<EDGraffitiStroke> undoStrokes;

    /** 涂鸦类型 */
    private GraffitiType graffitiType = GraffitiType.PURE_GRAFFITI;

    /** 是否需要重绘 */
    private boolean isDirty = true;

    /** 画布宽度 */
    private float canvasWidth = 0;

    /** 画布高度 */
    private float canvasHeight = 0;

    /** 当前缩放比例 */
    private float currentScale = 1.0f;

    /** 当前颜色 */
    private String currentColor = DEFAULT_COLOR;

    /** 当前线条宽度 */
    private float currentStrokeWidth = DEFAULT_STROKE_WIDTH;

    /** 离屏渲染位图 */
    private Bitmap renderBitmap;

    /** 渲染画布 */
    private Canvas renderCanvas;

    /** 当前画笔 - 用于绘制当前正在编辑的线条 */
    private Paint currentPaint;

    /** 当前绘制类型 */
    private PathType currentPathType = PathType.Line;

    /** 位图缓存 */
    private Map<String, Bitmap> cacheMap;

    /**
     * 构造函数
     */
    public EDGraffiti() {
        // The constructor relies on initialize for the three collections, so every later method
        // can use strokes, undoStrokes and cacheMap without null checks.
        initialize();
    }

    /**
     * 初始化成员变量
     */
    public final void initialize() {
        // Each call replaces all three collections with new empty ones, so calling it again drops
        // the strokes and the redo history. The bitmap, canvas, colour and width are left as they
        // are.
        strokes = new ArrayList<>();
        undoStrokes = new ArrayList<>();
        cacheMap = new HashMap<>();
        graffitiType = GraffitiType.PURE_GRAFFITI;
        isDirty = true;
    }

    /**
     * 从KWObject中读取数据
     */
    public void readFromKWObject(KWObject kiwiObj) {
        // With no graffiti record the method returns before clearing, so the current strokes are
        // kept.
        if (kiwiObj.getImageGraffiti() == null) return;
        
        try {
            // 读取涂鸦类型
            int typeIndex = kiwiObj.getImageGraffiti().getGraffitiType();
            // A stored index outside the enum range keeps the current type instead of failing.
            if (typeIndex >= 0 && typeIndex < GraffitiType.values().length) {
                this.graffitiType = GraffitiType.values()[typeIndex];
            }
            
            // 清除现有线条
            strokes.clear();
            
            // 读取所有涂鸦线条
            for (KWGraffitiStroke kwStroke : kiwiObj.getImageGraffiti().getStrokes()) {
                // Each stored stroke becomes a new EDGraffitiStroke. Its colour goes from the kiwi
                // integer form to a hex string, the reverse of parseKiwiColor in saveToKWObject.
                // The redo list is not touched.
                EDGraffitiStroke stroke = new EDGraffitiStroke();

                stroke.setPathType(PathType.getType(kwStroke.getPathType()));
                stroke.setColor(ColorUtil.kiwiColorToHex(kwStroke.getColor()));
                stroke.setStrokeWidth(kwStroke.getStrokeWidth());

                // 读取线条上的所有点
                for (Point kwPoint : kwStroke.getPoints()) {
                    EDPoint point = new EDPoint();
                    point.setX(kwPoint.getX());
                    point.setY(kwPoint.getY());
                    stroke.getPoints().add(point);
                }
                
                strokes.add(stroke);
            }
        } catch (Exception e) {
            // An exception stops the loop, and strokes read before it stay in the list.
            e.printStackTrace();
        }
    }
    
    /**
     * 保存到KWObject
     */
    public void saveToKWObject(KWObject kiwiObj) {
        // A new KWImageGraffiti is built on every call and replaces whatever graffiti the object
        // held. Only the finished strokes and the type are written; the in-progress stroke and the
        // redo list are not.
        try {
            KWImageGraffiti kwGraffiti = new KWImageGraffiti();
            
            // 设置涂鸦类型
            kwGraffiti.setGraffitiType(graffitiType.index());
            
            // 转换所有线条
            KWGraffitiStroke[] kwStrokes = new KWGraffitiStroke[strokes.size()];
            for (int i = 0; i < strokes.size(); i++) {
                EDGraffitiStroke stroke = strokes.get(i);
                KWGraffitiStroke kwStroke = new KWGraffitiStroke();
                // The enum's index field is written here, the same number PathType.getType maps
                // back in readFromKWObject.
                kwStroke.setPathType(stroke.getPathType().index);
                kwStroke.setColor(ColorUtil.parseKiwiColor(stroke.getColor()));

                kwStroke.setStrokeWidth(stroke.getStrokeWidth());
                
                // 转换所有点
                Point[] kwPoints = new Point[stroke.getPoints().size()];
                for (int j = 0; j < stroke.getPoints().size(); j++) {
                    EDPoint point = (EDPoint) stroke.getPoints().get(j);
                    Point kwPoint = new Point();
                    kwPoint.setX(point.getFloatX());
                    kwPoint.setY(point.getFloatY());
                    kwPoints[j] = kwPoint;
                }
                
                kwStroke.setPoints(kwPoints);
                kwStrokes[i] = kwStroke;
            }
            
            kwGraffiti.setStrokes(kwStrokes);
            // The record is assigned only after every stroke converts, so on an exception kiwiObj
            // keeps its earlier graffiti.
            kiwiObj.setImageGraffiti(kwGraffiti);
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "保存涂鸦失败" + e.getMessage());
        }
    }
    
    /**
     * Walks parser events from the current position until the closing ImageGraffiti tag. The
     * opening tag supplies GraffitiType, and each GraffitiStroke tag is handed to
     * EDGraffitiStroke.parseXml. Unlike readFromKWObject, existing strokes are not cleared, so
     * parsed strokes are appended after them.
     */
    public void readFromXml(XmlPullParser parser) {
        try {
            while (true) {
                if (parser.getEventType() == XmlPullParser.END_TAG && "ImageGraffiti".equals(parser.getName())) {
                    break;
                }
                if (XmlPullParser.START_TAG == parser.getEventType() && parser.getName() != null) {
                    if ("ImageGraffiti".equals(parser.getName())) {

                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            final String attrVal = parser.getAttributeValue(i);
                            String attrName = parser.getAttributeName(i);
                            switch (attrName) {

                                case "GraffitiType":
                                    // parseIntSafe turns the attribute text into an int, and
                                    // GraffitiType.getType maps that int to the type.
                                    this.graffitiType = GraffitiType.getType(StringUtils.parseIntSafe(attrVal));
                                    break;

                            }

                        }

                    } else if ("GraffitiStroke".equals(parser.getName())) {
                        
                        
                        EDGraffitiStroke oStroke = new EDGraffitiStroke();
                        
                        oStroke.parseXml(parser);

                        strokes.add(oStroke);
                    }
                }

                // The loop moves on one event at a time; only the matching end tag or a parser
                // exception ends it.
                parser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes one ImageGraffiti child with the type's index as an attribute, then lets each stroke
     * add its own child in list order. This is the layout readFromXml reads back.
     */
    public void writeToXml(XmlNode oNode) {
        
        XmlNode oImageGraffiti;

        oImageGraffiti = XmlNode.createNode("ImageGraffiti");
        
        oNode.addChild(oImageGraffiti);
        
        oImageGraffiti.setAttribute("GraffitiType", graffitiType.index);

        
        for (EDGraffitiStroke stroke : strokes) {

            stroke.writeXml(oImageGraffiti);
            
        }

    }
    
    /**
     * 开始新的线条
     */
    public void beginStroke(float x, float y) {
        // 创建新线条
        currentStroke = new EDGraffitiStroke();
        // The new stroke copies the tool, colour and width current at touch-down, so setter calls
        // made during the drag do not change it.
        currentStroke.setPathType(currentPathType);
        currentStroke.setColor(currentColor);
        currentStroke.setStrokeWidth(currentStrokeWidth);
        
        // 添加第一个点
        EDPoint point = new EDPoint();
        point.setXY(x, y);
        currentStroke.addPoint(point);

        // The paint is kept for the preview and the final draw. drawStroke still resets its width
        // and colour from the stroke each time.
        currentPaint = createPaint();
    }

    /**
     * Changing the tool resets the width: 10 for the eraser and 2 for the other types. A custom
     * width must therefore be set after the tool.
     */
    public void setCurrentPathType(PathType type) {

        currentPathType = type;

        if (type == PathType.ERASER) {

            setCurrentStrokeWidth(10.0f);
        } else{

            setCurrentStrokeWidth(2.0f);

        }

    }

    public void setCurrentStrokeWidth(float strokeWidth) {

        currentStrokeWidth = strokeWidth;

    }

    /**
     * 添加点到当前线条
     */
    public void addPoint(float x, float y) {
        // A move with no stroke open starts one at that point, so an addPoint without a prior
        // beginStroke still records input.
        if (currentStroke == null) {
            beginStroke(x, y);
            return;
        }
        
        // 添加点到当前线条
        EDPoint point = new EDPoint();
        point.setXY(x, y);
        currentStroke.addPoint(point);

    }
    
    /**
     * 结束当前线条
     */
    public void endStroke(float x, float y) {
        // An end event with no open stroke is ignored, so nothing is stored.
        if (currentStroke == null) {
            return;
        }
        
        // 添加最后一个点
        EDPoint point = new EDPoint();
        point.setXY(x, y);
        // The end point is always appended, so even a tap with no movement gives two points and
        // passes the two-point check in drawStroke.
        currentStroke.addPoint(point);

        // 清空撤销栈（当添加新操作时）
        clearUndoStrokes();

        // 添加完整线条到线条列表
        strokes.add(currentStroke);

        // 绘制当前线条到离屏画布
        drawStroke(renderCanvas, currentPaint, currentStroke, UnitUtil.getDpiScale());

        // Dropping the references closes the stroke. isDirty makes the next drawScaled or
        // drawTranslated repaint the whole list from scratch.
        currentStroke = null;
        currentPaint = null;
        isDirty = true;
    }

    /**
     * Same as endStroke but adds no final point. It is harmless when no stroke is open. A
     * one-point stroke is still stored, but drawStroke skips it.
     */
    public void finishStroke() {
        if (currentStroke != null) {

            // 清空撤销栈（当添加新操作时）
            clearUndoStrokes();

            // 添加完整线条到线条列表
            strokes.add(currentStroke);

            // renderCanvas may be null here; drawStroke then returns without drawing, and the
            // stroke appears after the next refresh.
            drawStroke(renderCanvas, currentPaint, currentStroke, UnitUtil.getDpiScale());

        }

        currentStroke = null;
        currentPaint = null;
        isDirty = true;
    }

    /**
     * 撤销上一步操作
     */
    public void undo() {
        // Undo only applies to finished strokes; an in-progress stroke is not affected.
        if (strokes.isEmpty()) {
            return;
        }
        
        // 将最后一个线条从线条列表移到撤销栈
        EDGraffitiStroke lastStroke = strokes.get(strokes.size() - 1);
        // The last stroke goes on top of undoStrokes, so redo brings strokes back in reverse order
        // of their removal. Example: with A, B, C, two undos leave C, B in the redo list, and redo
        // restores B and then C.
        undoStrokes.add(lastStroke);
        strokes.remove(strokes.size() - 1);
        isDirty = true;
        // The bitmap is repainted at once, if it exists, so the removed stroke disappears without
        // waiting for a dirty check.
        renderStrokes();
    }
    
    /**
     * 重做上一次撤销的操作
     */
    public void redo() {
        // Does nothing once the redo list is empty. That list is also emptied by endStroke,
        // finishStroke and restore-free calls to clearUndoStrokes.
        if (undoStrokes.isEmpty()) {
            return;
        }
        
        // 从撤销栈移回线条列表
        EDGraffitiStroke lastUndoneStroke = undoStrokes.get(undoStrokes.size() - 1);
        strokes.add(lastUndoneStroke);
        undoStrokes.remove(undoStrokes.size() - 1);
        isDirty = true;
        
        // As in undo, the bitmap is repainted right away.
        renderStrokes();
    }

    /**
     * Throws away the in-progress stroke without storing it. Both lists stay as they are.
     */
    public void clearCurrentStroke() {
        currentStroke = null;
        currentPaint = null;
    }

    /**
     * Builds an outline-only paint with round joins and caps from the current colour and width.
     * drawStroke sets the per-stroke values on top of it.
     */
    public Paint createPaint(){

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setDither(true);

        // 设置为线条样式 - 只画边框，不填充
        paint.setStyle(Paint.Style.STROKE);

        // 固定设置线条的连接方式为圆角，线条的终点为圆角
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 设置线宽
        paint.setStrokeWidth(currentStrokeWidth);
        paint.setColor(ColorUtil.parseColorString(currentColor));

        return paint;

    }

    /**
     * 渲染所有线条到离屏画布
     */
    public final void renderStrokes() {
        // Without a bitmap there is nothing to paint into, and isDirty is left untouched.
        if (renderBitmap == null) {

            return;

        }

        // 清空离屏位图
        renderBitmap.eraseColor(Color.TRANSPARENT);

        // A pooled paint is borrowed and returned by recycle at the end, so it must not be kept
        // after this method.
        final EDPaint.EPaint tempPaint = EDPaint.EPaint.obtain();

        // 设置画笔抗锯齿
        tempPaint.setAntiAlias(true);
        tempPaint.setDither(true);
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setStrokeJoin(Paint.Join.ROUND);
        tempPaint.setStrokeCap(Paint.Cap.ROUND);

        renderCanvas.save();

        // 绘制所有已完成的线条
        for (EDGraffitiStroke stroke : strokes) {
            // Widths use DPI scale times currentScale, where drawScaled sets currentScale to one
            // over the view scale. Example: DPI scale 2 and drawScaled(canvas, 2) give 0.5, so a
            // width-3 stroke is drawn 3 × 2 × 0.5 = 3 px wide. The shared paint is safe across
            // strokes because drawStroke resets the transfer mode for each type.
            drawStroke(renderCanvas, tempPaint, stroke, UnitUtil.getDpiScale() * currentScale);
        }

        // The save/restore pair keeps any canvas transform set by the callers around this loop.
        renderCanvas.restore();

        tempPaint.recycle();

    }

    /**
     * 绘制单个线条 - 使用矢量路径绘制，支持高精度缩放
     */
    public final void drawStroke(Canvas canvas, Paint paint, EDGraffitiStroke stroke, float scale) {
        // Returns without drawing when there is no canvas or fewer than two points, so a
        // single-point stroke stays invisible.
        if (canvas == null || stroke.getPoints().size() < 2) return;
        
        try {
            // 确保画笔不为null
            if (paint == null) {
                // With no paint supplied, a new one is built from the current colour. Its width
                // and colour are overwritten just below.
                paint = createPaint();
            }
            
            // 调整线宽随缩放比例变化
            paint.setStrokeWidth(stroke.getStrokeWidth() * scale);
            
            // CLEAR wipes pixels already in the bitmap, so an eraser stroke removes only strokes
            // painted before it in list order; strokes after it draw over the cleared area. The
            // other three branches reset the transfer mode to null so the erase mode does not
            // carry over to a reused paint.
            if (stroke.getPathType() == PathType.ERASER) {
                // 使用橡皮擦模式 - 通过PorterDuffXfermode实现真正的擦除效果
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // 橡皮擦使用透明色
                paint.setColor(Color.TRANSPARENT);
            } else if (stroke.getPathType() == PathType.Line) {

                // 不使用橡皮擦模式
                paint.setXfermode(null);
                // 设置线条颜色
                paint.setColor(ColorUtil.parseColorString(stroke.getColor()));

            } else if (stroke.getPathType() == PathType.RECTANGLE) {

                // 不使用橡皮擦模式
                paint.setXfermode(null);
                // 设置线条颜色
                paint.setColor(ColorUtil.parseColorString(stroke.getColor()));

            } else if (stroke.getPathType() == PathType.ELLIPSE) {

                // 不使用橡皮擦模式
                paint.setXfermode(null);
                // 设置线条颜色
                paint.setColor(ColorUtil.parseColorString(stroke.getColor()));

            }

            // 从缓存池获取路径
            final PainterPath bezierPath = PainterPath.obtain();

            // buildPath resets the pooled path before filling it, so leftovers from its previous
            // use are gone.
            buildPath(stroke, bezierPath);

            // 绘制路径
            canvas.drawPath(bezierPath, paint);

            // The path goes back to the pool only after drawing. An exception before this line
            // skips the recycle.
            bezierPath.recycle();
            
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "渲染笔画失败" + e.getMessage());
        }
    }
    
    /**
     * 获取当前涂鸦类型
     */
    public GraffitiType getGraffitiType() {
        return graffitiType;
    }

    /**
     * 设置涂鸦类型
     */
    public void setGraffitiType(GraffitiType graffitiType) {
        // The type only marks the bitmap for repaint; rendering itself does not read it.
        this.graffitiType = graffitiType;
        // 类型改变时更新离屏的画布内容
        isDirty = true;
    }

    /**
     * 设置画布尺寸
     */
    public void setCanvasSize(float width, float height) {

        // An unchanged size with an existing canvas returns early, keeping the bitmap and its
        // pixels.
        if (StringUtils.floatEquals(this.canvasWidth, width)
                && StringUtils.floatEquals(this.canvasHeight, height)
                && renderCanvas != null) {

            return;

        }

        // A new size marks the graffiti dirty, and the bitmap is rebuilt empty by
        // createRenderBitmap.
        this.canvasWidth = width;
        this.canvasHeight = height;
        isDirty = true;

        // 尺寸改变时重新创建离屏位图
        createRenderBitmap();
    }

    /**
     * 创建/重建离屏位图
     */
    public final void createRenderBitmap() {

        // A zero or negative size creates nothing, leaving any existing bitmap in place.
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }

        try {

            // The old bitmap is recycled before being replaced, so it must not still be drawn
            // elsewhere.
            if (renderBitmap != null) {
                renderBitmap.recycle();
            }

            // The float size is cut to int (100.9 becomes 100). ARGB_4444 keeps 4 bits per
            // channel, so colours are stored at reduced precision.
            renderBitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasHeight, Bitmap.Config.ARGB_4444);
            renderCanvas = new Canvas(renderBitmap);
            renderBitmap.eraseColor(Color.TRANSPARENT);
            // The new bitmap is empty, so the strokes must be painted again by the next refresh.
            isDirty = true;
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "创建渲染位图失败" + e.getMessage());
        }

    }

    /**
     * Lets callers force or cancel a full repaint, for example after offsetPoints or
     * transformPoints, which do not set the flag.
     */
    public void setDirty(boolean b){

        isDirty = b;

    }

    /**
     * 检查线条列表是否为空
     */
    public boolean isStrokesEmpty() {
        return strokes.isEmpty();
    }
    
    /**
     * 检查撤销栈是否为空
     */
    public boolean isUndoStackEmpty() {
        return undoStrokes.isEmpty();
    }

    /**
     * No background size is stored until setCanvasSize gives one.
     */
    public boolean isBackgroundEmpty() {
        return canvasWidth <= 0 || canvasHeight <= 0;
    }

    /**
     * Switches the type to image-with-graffiti and marks the bitmap for repaint.
     */
    public void setImageWithGraffiti(){

        setGraffitiType(GraffitiType.IMAGE_WITH_GRAFFITI);

    }

    /**
     * A null path gets a new one; otherwise the given path is reset, so reused pooled paths start
     * empty. The same object is returned, so callers may ignore the result when they pass their
     * own path.
     */
    public final PainterPath buildPath(EDGraffitiStroke stroke, PainterPath bezierPath) {

        if (bezierPath == null) {

            bezierPath = new PainterPath();

        } else {

            bezierPath.reset();

        }

        final List<EDPoint> points = stroke.getPoints();

        if (points.size() == 0) {

            return bezierPath;

        }

        PathType pathType = stroke.getPathType();

        // Eraser strokes share the polyline shape of Line. Any other type falls to default and
        // yields an empty path.
        switch (pathType) {

            case RECTANGLE:

                addRectPath(bezierPath, points);

                break;

            case ELLIPSE:

                addEllipsePath(bezierPath, points);

                break;

            case ERASER:

            case Line:

                addLinePath(bezierPath, points);

                break;

            default:

                break;

        }

        return bezierPath;

    }

    /**
     * Only the first and last points matter, so the drag's middle points are ignored. min/max
     * normalise any drag direction. Example: start (50,80) and end (10,20) give the rectangle
     * (10,20)-(50,80).
     */
    public final void addRectPath(Path path, List<EDPoint> points) {

        if (points.size() < 2) {

            return;

        }

        EDPoint startPoint = points.get(0);
        EDPoint endPoint = points.get(points.size() - 1);

        path.addRect(Math.min(startPoint.getFloatX(), endPoint.getFloatX()),
                Math.min(startPoint.getFloatY(), endPoint.getFloatY()),
                Math.max(startPoint.getFloatX(), endPoint.getFloatX()),
                Math.max(startPoint.getFloatY(), endPoint.getFloatY()),
                    Path.Direction.CW);

    }

    /**
     * Uses the same normalised box as addRectPath from the first and last points, and adds the
     * oval inscribed in it.
     */
    public final void addEllipsePath(Path path, List<EDPoint> points) {

        if (points.size() < 2) {

            return;

        }

        EDPoint startPoint = points.get(0);
        EDPoint endPoint = points.get(points.size() - 1);

        path.addOval(Math.min(startPoint.getFloatX(), endPoint.getFloatX()),
                Math.min(startPoint.getFloatY(), endPoint.getFloatY()),
                Math.max(startPoint.getFloatX(), endPoint.getFloatX()),
                Math.max(startPoint.getFloatY(), endPoint.getFloatY()),
                Path.Direction.CW);

    }

    /**
     * Connects consecutive points with straight segments; the round join and cap on the paint
     * soften the corners.
     */
    public final void addLinePath(Path path, List<EDPoint> points) {

        if (points.size() < 2) {

            return;

        }

        EDPoint firstPoint = points.get(0);

        path.moveTo(firstPoint.getFloatX(), firstPoint.getFloatY());

        for (int i = 1; i < points.size(); i++) {

            EDPoint point = points.get(i);
            path.lineTo(point.getFloatX(), point.getFloatY());

        }

    }

    /**
     * Reports the selected tool, not the type of any stored stroke.
     */
    public boolean isEraser(){

        return currentPathType == PathType.ERASER;

    }

    /** 
     * 获取画布宽度 
     */ 
    public float getCanvasWidth() { 
        return canvasWidth; 
    } 
     
    /**
     * 获取画布高度 
     */ 
    public float getCanvasHeight() {
        return canvasHeight;
    }

    public String getCurrentColor(){

        return currentColor;

    }

    /** 
     * 设置画笔颜色 
     */ 
    public void setCurrentColor(String color) { 
        // The colour string is parsed by ColorUtil.parseColorString. It only affects strokes begun
        // after this call.
        this.currentColor = color; 
    } 
    
    /**
     * 清空当前页面的所有线条
     */
    public void clearStrokes() {

        // 将当前所有线条移到撤销栈
        if (!strokes.isEmpty()) {

            // Strokes are pushed from last to first, so redo brings them back from first to last.
            // Example: clearing A, B, C leaves C, B, A on the redo list, and successive redos
            // restore A, then B, then C. Undo has nothing to take back after a clear, since the
            // list is empty.
            for (int i = strokes.size() - 1; i >= 0; i--) {

                undoStrokes.add(strokes.get(i));

            }

            strokes.clear();

        }

        // 清空离屏位图
        if (renderBitmap != null) {

            // The bitmap is cleared right away as well as marked dirty, so the change shows even
            // if refreshRender returns early on the empty list.
            renderBitmap.eraseColor(Color.TRANSPARENT);

        }

        isDirty = true;

    }

    public boolean isImageWithGraffiti(){

        return graffitiType == GraffitiType.IMAGE_WITH_GRAFFITI;

    }

    public boolean isPureGraffiti(){

        return graffitiType == GraffitiType.PURE_GRAFFITI;

    }

    /**
     * Moves every stored point in place by the same delta. Strokes in the redo list and the
     * in-progress stroke are not moved, and isDirty is not set, so the moved strokes show only
     * after the next repaint.
     */
    public void offsetPoints(float deltaX, float deltaY) {

        for (int i = 0; i < strokes.size(); i++) {

            EDGraffitiStroke stroke = strokes.get(i);

            List<EDPoint> points = stroke.getPoints();

            for (int j = 0; j < points.size(); j++) {

                EDPoint point = points.get(j);
                point.offset(deltaX, deltaY);

            }

        }

    }

    /**
     * 清空撤销栈
     */
    public void clearUndoStrokes() {
        // Called whenever a new stroke is stored, because strokes that could be redone no longer
        // follow on from the current list.
        undoStrokes.clear();
    }
    
    /**
     * 保存数据到撤销项
     */
    public void saveToUndoData(UndoItemData data) {
        // Writes three parallel lists. Ints: stroke count, type ordinal, then per stroke the
        // path-type index and point count. Floats: width, height, then per stroke the line width
        // and x,y pairs. Strings: one colour per stroke. Example: one 3-point stroke adds 4 ints,
        // 9 floats and 1 string. Note the type is stored by ordinal here but by index() in
        // KWObject and XML.
        if (data == null) {
            return;
        }
        
        // 添加线条数量
        data.mIntData.add(strokes.size());
        
        // 添加涂鸦类型
        data.mIntData.add(graffitiType.ordinal());
        
        // 添加画布尺寸
        data.mFloatData.add(canvasWidth);
        data.mFloatData.add(canvasHeight);
        
        // 添加每条线条的数据
        for (EDGraffitiStroke stroke : strokes) {
            // 添加路径类型
            data.mIntData.add(stroke.getPathType().index);
            
            // 添加颜色
            data.mStringData.add(new SpannableString(stroke.getColor()));
            
            // 添加线宽
            data.mFloatData.add(stroke.getStrokeWidth());
            
            // 添加点数量
            data.mIntData.add(stroke.getPoints().size());
            
            // 添加每个点的坐标
            for (EDPoint point : (List<EDPoint>) stroke.getPoints()) {
                data.mFloatData.add(point.getFloatX());
                data.mFloatData.add(point.getFloatY());
            }
        }
    }
    
    /**
     * 从撤销项恢复数据
     */
    public void restoreFromUndoData(UndoItemData data, int[] iDataIndex, int[] fDataIndex, int[] sDataIndex, int[] efDataIndex) {
        // Reads the lists in the exact order saveToUndoData wrote them. The one-element index
        // arrays act as cursors and are advanced in place, so the caller can go on reading its own
        // data from where this record ends.
        if (data == null) {
            return;
        }
        
        // 读取线条数量
        int strokesCount = data.mIntData.get(iDataIndex[0]++);
        
        // 读取涂鸦类型
        int typeOrdinal = data.mIntData.get(iDataIndex[0]++);
        // An ordinal outside the enum keeps the current type, and reading continues.
        if (typeOrdinal >= 0 && typeOrdinal < GraffitiType.values().length) {
            this.graffitiType = GraffitiType.values()[typeOrdinal];
        }
        
        // 读取画布尺寸
        this.canvasWidth = data.mFloatData.get(fDataIndex[0]++);
        this.canvasHeight = data.mFloatData.get(fDataIndex[0]++);
        
        // 清除现有线条
        strokes.clear();
        
        // 读取每条线条的数据
        for (int i = 0; i < strokesCount; i++) {
            EDGraffitiStroke stroke = new EDGraffitiStroke();
            
            // 读取路径类型
            stroke.setPathType(PathType.getType(data.mIntData.get(iDataIndex[0]++)));
            
            // 读取颜色
            String color = data.mStringData.get(sDataIndex[0]++).toString();
            stroke.setColor(color);
            
            // 读取线宽
            float strokeWidth = data.mFloatData.get(fDataIndex[0]++);
            stroke.setStrokeWidth(strokeWidth);
            
            // 读取点数量
            int pointsCount = data.mIntData.get(iDataIndex[0]++);
            
            // 读取每个点的坐标
            List<EDPoint> points = new ArrayList<>();
            for (int j = 0; j < pointsCount; j++) {
                EDPoint point = new EDPoint();
                float x = data.mFloatData.get(fDataIndex[0]++);
                float y = data.mFloatData.get(fDataIndex[0]++);
                point.setX(x);
                point.setY(y);
                points.add(point);
            }
            // Each stroke gets its own new point objects, so the restored strokes share nothing
            // with the saved record.
            stroke.setPoints(points);
            
            // 添加到线条列表
            strokes.add(stroke);
        }
        
        // 标记需要重绘
        this.isDirty = true;
        // The canvas size is restored, but the existing bitmap is reused; repainting happens only
        // if that bitmap exists.
        renderStrokes();
    }
    
    /**
     * 创建并返回一个新的EDGraffiti对象，线条列表为新建的，点对象与当前对象共享
     * 
     * @return 新的EDGraffiti对象
     */
    public EDGraffiti copy(int i) {
        
        // The copy gets new stroke objects and new point lists, but the same EDPoint objects.
        // Moving points on either graffiti through offsetPoints or transformPoints therefore moves
        // them on both. The redo list, current tool, colour, width and bitmap are not copied; the
        // copy builds its bitmap when setCanvasSize is called, since its canvas is still null.
        EDGraffiti newGraffiti = new EDGraffiti(); 
         
        // 复制所有线条数据 
        for (EDGraffitiStroke stroke : this.strokes) {

            EDGraffitiStroke newStroke = new EDGraffitiStroke();

            newStroke.setPathType(stroke.getPathType());
             
            // 复制颜色和线宽 
            newStroke.setColor(stroke.getColor());
            newStroke.setStrokeWidth(stroke.getStrokeWidth()); 
             
            // 创建新的点列表（点对象共享）
            newStroke.setPoints(new ArrayList<>(stroke.getPoints()));
             
            newGraffiti.strokes.add(newStroke);
        }

        // 复制其他关键属性 
        newGraffiti.graffitiType = this.graffitiType; 
        newGraffiti.canvasWidth = this.canvasWidth; 
        newGraffiti.canvasHeight = this.canvasHeight; 
        newGraffiti.isDirty = true;

        return newGraffiti;

    }

    public void scalePoints(float scaleX, float scaleY) {

        // With both origins at zero each point becomes (x × scaleX, y × scaleY), changing the
        // stored points in place.
        transformPoints(0, 0, 0, 0, scaleX, scaleY);

    }
    
    @Override
    public EDGraffiti clone() {

        // Delegates to copy rather than Object.clone, so the clone shares point objects with this
        // graffiti.
        return copy(0);

    }

    /**
     * 计算涂鸦内容的边界矩形
     *
     * @return 包含所有涂鸦点的最小矩形
     */
    public RectF getBounds() {
        // With no strokes the bounds are an empty rectangle at the origin.
        if (strokes.isEmpty()) {
            return new RectF(0, 0, 0, 0);
        }

        // Starting at the extreme float values lets the first point set all four edges. The box
        // covers point positions only and is not widened by line width.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        for (EDGraffitiStroke stroke : strokes) {
            for (EDPoint point : (List<EDPoint>) stroke.getPoints()) {
                minX = Math.min(minX, point.getFloatX());
                minY = Math.min(minY, point.getFloatY());
                maxX = Math.max(maxX, point.getFloatX());
                maxY = Math.max(maxY, point.getFloatY());
            }
        }

        // Strokes exist but none has a point, so the whole canvas is used instead.
        if (minX == Float.MAX_VALUE) {

            return new RectF(0, 0, canvasWidth, canvasHeight);

        }

        return new RectF(minX, minY, maxX, maxY);
    }

    /**
     * 将涂鸦从一个坐标系转换到另一个坐标系
     *
     * @param srcLeft 原坐标系边界左坐标
     * @param srcTop 原坐标系边界上坐标
     * @param dstLeft 目标坐标系左侧坐标
     * @param dstTop 目标坐标系顶部坐标
     * @param scaleX X轴缩放比例
     * @param scaleY Y轴缩放比例
     */
    public void transformPoints(float srcLeft, float srcTop, float dstLeft, float dstTop, float scaleX, float scaleY) {
        // Each point becomes (p − srcOrigin) × scale + dstOrigin, changed in place. Example:
        // srcLeft 10, scaleX 2, dstLeft 50 map x = 30 to (30 − 10) × 2 + 50 = 90. Only stored
        // strokes are changed, and isDirty is not set.
        for (int i = 0; i < strokes.size(); i++) {
            EDGraffitiStroke stroke = strokes.get(i);
            List<EDPoint> points = stroke.getPoints();
            for (int j = 0; j < points.size(); j++) {
                EDPoint point = points.get(j);
                // 减去原坐标系原点，乘以缩放比例，再加上目标坐标系原点
                float newX = (point.getFloatX() - srcLeft) * scaleX + dstLeft;
                float newY = (point.getFloatY() - srcTop) * scaleY + dstTop;
                point.setXY(newX, newY);
            }
        }
    }

    /**
     * 清理涂鸦资源
     */
    public void release() {

        // Recycles the bitmap and drops the canvas and strokes, but keeps the redo list. A later
        // setCanvasSize rebuilds the bitmap because the canvas is null.
        LogUtils.logInfo(TAG, "清理涂鸦资源");

        if (renderBitmap != null) {

            renderBitmap.recycle();
            renderBitmap = null;

        }

        // 清空画布引用
        renderCanvas = null;
        
        // 清空当前笔画
        currentStroke = null;
        currentPaint = null;
        
        // 清理所有形状列表
        strokes.clear();
        
        // 清理缓存
        cacheMap.clear();

        isDirty = true;

    }

    /**
     * Paints the bitmap onto canvas at the origin, first repainting it if dirty. The in-progress
     * stroke is drawn into the bitmap itself, so endStroke later draws it there once more.
     */
    public void drawScaled(Canvas canvas, float scale) {

        float inverseScale = 1.0f / scale;

        try {

            // Storing the inverse scale makes widths in renderStrokes shrink as the view scale
            // grows. Example: scale 2 gives currentScale 0.5.
            currentScale = inverseScale;

            // renderCanvas must already exist (setCanvasSize first); otherwise the exception is
            // caught and logged and nothing is drawn this frame.
            if (isDirty) {

                renderCanvas.save();

                refreshRender();

                renderCanvas.restore();

            }

            // 先绘制背景涂鸦, 再绘制前景，这样在绘制当前正在编辑的线条时，可以看到它覆盖在所有已完成的线条之上
            // 绘制当前正在编辑的线条
            if (currentStroke != null && currentStroke.getPoints().size() >= 2) {

                // A rectangle or ellipse preview changes its whole shape as the end point moves,
                // so all finished strokes are repainted first to wipe the previous preview. A line
                // only grows, so it is drawn over what is there.
                if (currentStroke.getPathType() == PathType.RECTANGLE || currentStroke.getPathType() == PathType.ELLIPSE) {
                    renderStrokes();
                }

                renderCanvas.save();
                drawStroke(renderCanvas, currentPaint, currentStroke, UnitUtil.getDpiScale() * currentScale);
                renderCanvas.restore();

            }

            // The bitmap is drawn unscaled at (0,0), so the view scale must already be applied to
            // canvas by the caller.
            if (renderBitmap != null) {

                canvas.save();

                // 绘制离屏位图
                canvas.drawBitmap(renderBitmap, 0, 0, null);

                canvas.restore();

            }

        } catch (Exception e) {

            LogUtils.logDebug(TAG, "渲染涂鸦到画布失败" + e.getMessage());

        }

    }

    /**
     * Applies scale to canvas before copying the bitmap, and shifts drawing inside the bitmap by
     * (tx, ty). currentScale is not changed here, so renderStrokes keeps the value last set by
     * drawScaled.
     */
    public void drawTranslated(Canvas canvas, float scale, float tx, float ty) {

        try {

            canvas.save();

            canvas.translate(0, 0);
            canvas.scale(scale, scale);

            if (isDirty) {

                renderCanvas.save();

                // The shift is applied before refreshRender, so every repainted stroke lands
                // offset by (tx, ty) in the bitmap.
                renderCanvas.translate(tx, ty);

                refreshRender();

                renderCanvas.translate(-tx, -ty);

                renderCanvas.restore();

            }

            // 先绘制背景涂鸦, 再绘制前景，这样在绘制当前正在编辑的线条时，可以看到它覆盖在所有已完成的线条之上
            // 绘制当前正在编辑的线条
            if (currentStroke != null && currentStroke.getPoints().size() >= 2) {

                renderCanvas.save();
                renderCanvas.translate(tx, ty);
                // Same preview wipe as in drawScaled, done under the (tx, ty) shift so the repaint
                // lines up with the strokes above.
                if (currentStroke.getPathType() == PathType.RECTANGLE || currentStroke.getPathType() == PathType.ELLIPSE) {
                    renderStrokes();
                }
                // The in-progress stroke uses the DPI scale alone, while the repainted strokes use
                // DPI scale times currentScale.
                drawStroke(renderCanvas, currentPaint, currentStroke, UnitUtil.getDpiScale());
                renderCanvas.translate(-tx, -ty);
                renderCanvas.restore();

            }

            if (renderBitmap != null) {

                canvas.drawBitmap(renderBitmap, 0, 0, null);

            }

            canvas.restore();

        } catch (Exception e) {

            LogUtils.logDebug(TAG, "渲染涂鸦到画布失败" + e.getMessage());

        }

    }

    /**
     * With no strokes it returns before erasing and leaves isDirty set, so the check runs again on
     * each frame.
     */
    public void refreshRender() {

        if (strokes.isEmpty()) {

            return;

        }

        // The bitmap is created lazily if missing. With no positive canvas size it stays null and
        // renderStrokes does nothing.
        if (renderBitmap == null || renderCanvas == null) {

            createRenderBitmap();

        }

        // 清空离屏位图
        if (renderBitmap != null) {

            renderBitmap.eraseColor(Color.TRANSPARENT);

        }

        renderStrokes();

        // Cleared only after a full repaint, so later frames copy the bitmap as it is.
        isDirty = false;

    }

    /**
     * 将涂鸦内容导出为位图，四周留出边距
     */
    public Bitmap exportBitmap() {


        // Sizes a new bitmap to the point bounds plus 100 px, giving 50 px on each side, and fits
        // the strokes into it. Example: bounds (120,40)-(320,140) give a 200×100 box and a 300×200
        // bitmap; scale1 is 1, so points shift by (−70, +10). With no strokes the bitmap is
        // 100×100. The caller owns the returned bitmap.
        RectF bounds = getBounds();
        Rect bitmapSize = new Rect((int) (bounds.left * 1.0f), (int) (bounds.top * 1.0f), (int) (bounds.right * 1.0f), (int) (bounds.bottom * 1.0f));

        bitmapSize.offsetTo(0, 0);

        int bitmapW = bitmapSize.width();
        int bitmapH = bitmapSize.height();

        Bitmap bitmap = Bitmap.createBitmap(bitmapW + 100, bitmapH + 100, Bitmap.Config.ARGB_4444);
        Canvas tempCanvas = new Canvas(bitmap);
        bitmap.eraseColor(Color.TRANSPARENT);

        drawStrokesInRect(tempCanvas, bounds, bitmapSize, UnitUtil.getDpiScale(), 50);

        return bitmap;

    }

    /**
     * Draws into a temporary bitmap of dstRect's size times the DPI scale, then draws it down into
     * dstRect and recycles it. Example: DPI scale 2 and a 100×50 dstRect give a 200×100 bitmap
     * shown at half size, so strokes keep detail.
     */
    public void drawThroughBitmap(Canvas canvas, RectF fromRect, Rect dstRect, float scale, int padding) {

        float dpiScale = UnitUtil.getDpiScale();

        Rect bitmapSize = new Rect((int) (dstRect.left * dpiScale), (int) (dstRect.top * dpiScale), (int) (dstRect.right * dpiScale), (int) (dstRect.bottom * dpiScale));

        bitmapSize.offsetTo(0, 0);

        int bitmapW = bitmapSize.width();
        int bitmapH = bitmapSize.height();

        Bitmap bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_4444);
        Canvas tempCanvas = new Canvas(bitmap);
        bitmap.eraseColor(Color.TRANSPARENT);

        drawStrokesInRect(tempCanvas, fromRect, bitmapSize, scale, padding);

        canvas.drawBitmap(bitmap, bitmapSize, dstRect, null);

        BitmapUtil.recycleBitmap(bitmap);

    }

    /**
     * 将涂鸦点临时变换到目标区域后绘制，绘制完成后再变换回原坐标
     */
    public void drawStrokesInRect(Canvas canvas, RectF fromLes, Rect dstRect, float scale, int padding) {

        // Uses one scale, the smaller of the two axis ratios, so the aspect ratio is kept.
        // Example: a 200×100 source into 300×300 gives 1.5 and 3, so 1.5 is used.
        float left = fromLes.left;
        float top = fromLes.top;

        float scaleW = 1.0f * dstRect.width() / fromLes.width();
        float scaleH = 1.0f * dstRect.height() / Math.round(fromLes.height());

        float scale1 = Math.min(scaleW, scaleH);
        // A zero-width or zero-height source gives NaN or infinity, which falls back to 1.
        if (Float.isNaN(scale1) || Float.isInfinite(scale1)) {
            scale1 = 1.0f;
        }

        // Points are moved only when padding, position or scale differ from the target, avoiding
        // two passes over every point.
        boolean needTransform = padding > 0
                || !StringUtils.floatEquals(left, dstRect.left + padding)
                || !StringUtils.floatEquals(top, dstRect.top + padding)
                || !StringUtils.floatEquals(scale1, 1.0f);

        if (needTransform) {

            // The stored points themselves are moved, so nothing else may read them until the
            // reverse transform below runs.
            transformPoints(left, top, dstRect.left + padding, dstRect.top + padding, scale1 / 1.0f, scale1 / 1.0f);

        }

        EDPaint.EPaint tempPaint = EDPaint.EPaint.obtain();

        tempPaint.setAntiAlias(true);
        tempPaint.setDither(true);
        tempPaint.setStrokeJoin(Paint.Join.ROUND);
        tempPaint.setStrokeCap(Paint.Cap.ROUND);
        tempPaint.setStyle(Paint.Style.STROKE);

        for (EDGraffitiStroke stroke : strokes) {

            // Line widths use the scale argument, not scale1, so fitting a box does not change
            // stroke thickness. drawStroke catches its own exceptions, so the loop always reaches
            // the restore step.
            drawStroke(canvas, tempPaint, stroke, scale);

        }

        tempPaint.recycle();

        if (needTransform) {

            // The inverse mapping with 1 / scale1 puts the points back where they were, up to
            // float rounding.
            transformPoints(dstRect.left + padding, dstRect.top + padding, left, top, 1.0f / scale1, 1.0f / scale1);

        }

    }



}
