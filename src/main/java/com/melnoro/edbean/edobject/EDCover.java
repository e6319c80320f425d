/*
 * Models one cover over the index range startIndex to endIndex, with its color, line style,
 * covered or shown status and the screen rectangles it is drawn in. readFromCover and writeToCover
 * copy the stored fields from and to a KWCover, while addDrawPath and addDrawPaths fill drawPaths.
 * getBounds and containsPoint then read those rectangles, and getDisplayColor derives the paint
 * color from color and status.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.kiwi.KWCover;
import com.melnoro.util.StringUtils;

import java.util.List;
import java.util.Vector;

public class EDCover implements Cloneable {
    public static final int TYPE_COVER_ITEM = 1;
    public static final int TYPE_COVER_TEXT = 0x2;

    public static final int LINE_STYLE_NONE = 0;
    public static final int LINE_STYLE_STRAIGHT = 1;

    public static final int STATUS_SHOW = 1;
    public static final int STATUS_COVER = 0;

    private int id = -1;
    private int status = STATUS_COVER; // 0 是未展开 1 是展开
    private int parentId = -1;
    private int type = 0; // 1是cover覆盖到的，2是被覆盖的文本
    private int startIndex = -1;
    private int endIndex = -1;
    private String color = "";
    private int lineStyle = 0; // 0是不画，1是直线
    private int outlinePosition = -1;

    public static final int defaultColor = -3279391;
    public static final int defaultShowColor = -1496451615;

    private List<RectF> drawPaths = new Vector<>();

    /**
     * New covers start with the color and line style currently selected in the CoverManager
     * singleton; readFromCover or the setters may replace them later.
     */
    public EDCover() {
        color = CoverManager.getInstance().getSelectedColor();
        lineStyle = CoverManager.getInstance().getCoverLineStyle();
    }

    public long createTime = System.currentTimeMillis();

    /**
     * Any status other than STATUS_COVER, not only STATUS_SHOW, flips to STATUS_COVER.
     */
    public void toggleStatus() {
        if (this.status == STATUS_COVER) {
            this.status = STATUS_SHOW;
        }else {
            this.status = STATUS_COVER;
        }
    }

    /**
     * When drawPaths is null a new list is made and clean has no effect, since that list is
     * already empty; otherwise clean drops the old rectangles before adding.
     */
    public void addDrawPath(RectF path, boolean clean) {
        if (this.drawPaths == null) {
            this.drawPaths = new Vector<>();
        }else if (clean) {
            this.drawPaths.clear();
        }

        this.drawPaths.add(path);
    }

    public void addDrawPaths(List pathArr, boolean clean) {
        if (this.drawPaths == null) {
            this.drawPaths = new Vector<>();
        }else if (clean) {
            this.drawPaths.clear();
        }

        this.drawPaths.addAll(pathArr);
    }

    @Override
    public EDCover clone() {
        EDCover cover = new EDCover();
        cover.setId(this.id);
        cover.setColor(this.color);
        cover.setStatus(this.status);
        cover.setParentId(this.parentId);
        cover.setType(this.type);
        cover.setStartIndex(this.startIndex);
        cover.setEndIndex(this.endIndex);
        cover.setLineStyle(this.lineStyle);
        return cover;
    }

    // 展开状态下颜色带透明度
    public int getDisplayColor() {
        // A blank color falls back to the two built-in constants; any status other than
        // STATUS_COVER counts as shown.
        if (StringUtils.isBlank(color)) {
            if (this.status == STATUS_COVER) {
                return defaultColor;
            }else {
                return defaultShowColor;
            }
        }else {
            if (this.status == STATUS_COVER) {
                return ColorUtil.parseColorString(color);
            }
            else {
                // Shown covers get the parsed color with alpha 0xA6 through ColorUtil.withAlpha.
                return ColorUtil.withAlpha(ColorUtil.parseColorString(color), 0xA6);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect this cover.
     */
    public List getDrawPaths() {
        return drawPaths;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public RectF getBounds() {
        if (drawPaths == null) {
            return new RectF();
        }

        // RectF.union ignores empty rectangles and replaces an empty target, so (0,0,10,10) and
        // (5,5,20,15) give (0,0,20,15); with no paths the result stays (0,0,0,0).
        RectF boundRect = new RectF();
        for (RectF rect : drawPaths) {
            boundRect.union(rect);
        }

        return boundRect;
    }

    public int getOutlinePosition() {
        return outlinePosition;
    }

    public int getParentId() {
        return parentId;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getType() {
        return type;
    }

    public boolean containsPoint(PointF point) {
        if (drawPaths == null) {
            return false;
        }

        // RectF.contains includes the left and top edges but not the right and bottom, so a point
        // with x = 10 misses (0,0,10,10).
        for (RectF rect : drawPaths) {
            if (rect.contains(point.x, point.y)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only fields present (non-null) in the KWCover overwrite this cover; absent ones keep their
     * current values, and outlinePosition and drawPaths are not read.
     */
    public void readFromCover(EDDocument doc, KWCover cover) {
        if (cover._getId() != null) {
            this.id = cover._getId().intValue();
        }

        if (cover.getColor() != null) {
            this.color = ColorUtil.kiwiColorToHex(cover.getColor());
        }

        if (cover._getParentId() != null) {
            this.parentId = cover._getParentId().intValue();
        }

        if (cover._getStatus() != null) {
            this.status = cover._getStatus();
        }

        if (cover._getType() != null) {
            this.type = cover._getType();
        }

        if (cover._getStartIndex() != null) {
            this.startIndex = cover._getStartIndex();
        }

        if (cover._getEndIndex() != null) {
            this.endIndex = cover._getEndIndex();
        }

        if (cover._getLineStyle() != null) {
            this.lineStyle = cover._getLineStyle();
        }
    }

    public void clearDrawPaths() {
        if (drawPaths != null) {
            drawPaths.clear();
        }
    }

    // 写入到 KWCover
    public void writeToCover(EDDocument doc, KWCover cover, int para2) {
        cover.setId(this.id);
        cover.setStatus(this.status);
        cover.setParentId(this.parentId);
        cover.setType(this.type);

        // An empty color is not written, leaving the KWCover's existing color as it was; every
        // other field is always written.
        if (!TextUtils.isEmpty(this.color)) {
            cover.setColor(ColorUtil.parseKiwiColor(color));
        }

        cover.setStartIndex(this.startIndex);
        cover.setEndIndex(this.endIndex);
        cover.setLineStyle(this.lineStyle);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setOutlinePosition(int outlinePosition) {
        this.outlinePosition = outlinePosition;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
