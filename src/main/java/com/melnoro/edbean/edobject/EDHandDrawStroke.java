/*
 * Holds one freehand stroke shape: its ordered points, a hex color string, a line width and a draw
 * type. copyFrom takes a deep copy of these from another stroke. onSchemaLoaded fills them from
 * the graffiti record of a loaded object, and writeChildrenToObject writes them into a new
 * graffiti record. Each of the three calls the base class first, so shape-level state is handled
 * before the stroke fields.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.PointF;

import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.HandDrawType;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.kiwi.KWGraffiti;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.Point;

import java.util.Vector;

public class EDHandDrawStroke extends EDShape {
    /**
     * Points are copied one by one into new PointF objects on copy and load, so this stroke never
     * shares mutable points with its source.
     */
    Vector<PointF> mPoints = new Vector<>();
    /**
     * Default is black; on load and save it is converted to and from the kiwi color form through
     * ColorUtil.
     */
    String mColor = "#000000";
    float mWidth = 1;
    HandDrawType mHandDrawType = HandDrawType.HDT_AnyLine;

    PainterPath mCachedPath;

    public EDHandDrawStroke(Context context) {
        super(context);

        type = ID_Schema4.ID4_HandDrawStroke;
    }

    @Override
    public EDHandDrawStroke asHandDrawStroke() {
        return this;
    }

    @Override
    public void copyFrom(EDObject other, int copyStyleFlag) {
        super.copyFrom(other, copyStyleFlag);

        // When other yields null here, only the base-class state is copied and the stroke fields
        // keep their values.
        EDHandDrawStroke src = other.asHandDrawStroke();
        if (src != null) {
            // Clearing first makes the copy replace the points rather than append to them.
            mPoints.clear();
            for (PointF pt : src.mPoints)
                mPoints.add(new PointF(pt.x, pt.y));

            mColor = src.mColor;
            mWidth = src.mWidth;
            mHandDrawType = src.mHandDrawType;
        }
    }

    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject src, int nFlags, ID_Schema4 schema) {
        super.onSchemaLoaded(doc, src, nFlags, schema);

        KWGraffiti graffiti = src.getGraffiti();
        // A record without graffiti leaves every stroke field as it was.
        if (graffiti == null)
            return;

        // Each field is read only when the record carries it, so a partial record overwrites just
        // those fields.
        if (graffiti.getGraffitiColor() != null)
            mColor = ColorUtil.kiwiColorToHex(graffiti.getGraffitiColor());

        if (graffiti._getGraffitiType() != null)
            mHandDrawType = HandDrawType.getHandDrayType(graffiti.getGraffitiType());

        if (graffiti._getGraffitiWidth() != null)
            mWidth = graffiti.getGraffitiWidth();

        // Points are replaced only when a list is present, so an empty list clears them.
        if (graffiti.getGraffitiPoints() != null) {
            mPoints.clear();
            for (Point pt : graffiti.getGraffitiPoints()) {
                mPoints.add(new PointF(pt.getX(), pt.getY()));
            }
        }
    }

    @Override
    public void writeChildrenToObject(EDDocument doc, KWObject dst, int flag) {
        super.writeChildrenToObject(doc, dst, flag);

        // A graffiti record is always attached, even for a stroke without points.
        KWGraffiti graffiti = new KWGraffiti();
        dst.setGraffiti(graffiti);

        graffiti.setGraffitiColor(ColorUtil.parseKiwiColor(mColor));
        // The type is stored as its enum ordinal, so the order of HandDrawType constants fixes the
        // saved numbers.
        graffiti.setGraffitiType(mHandDrawType.ordinal());
        graffiti.setGraffitiWidth(mWidth);

        // With no points the points field stays unset rather than being written as an empty array.
        if (!mPoints.isEmpty()) {
            Point[] points = new Point[mPoints.size()];
            for (int i = 0, n = mPoints.size(); i < n; ++i) {
                points[i] = new Point();
                points[i].setX(mPoints.get(i).x);
                points[i].setY(mPoints.get(i).y);
            }
            graffiti.setGraffitiPoints(points);
        }
    }

}
