/*
 * Holds an arrow-head style as an id plus a size multiplier, and turns it into geometry for the
 * end of a line. appendToPath writes the head's outline into a PainterPath, with the tip at the
 * origin and the body extending towards negative x. computeExtent reports how far the head reaches
 * back along the line, and computeInset returns a separate id-based distance. Both geometry
 * methods scale size by the square root of the display scale when that scale exceeds 1, then
 * multiply by the pen width. When their scaleThreshold flag is set, both overwrite the stored size
 * with 2.5, and that value stays in place for every later call.
 */
package com.melnoro.edbean.edobject;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EDArrowHead implements Cloneable {

    /**
     * Four-digit approximations of the square roots of two and three, used to build 60-degree
     * shapes. They are public and not final, so any assignment to sqrt3 changes every shape and
     * extent computed from it.
     */
    public static float sqrt2 = 1.4142F;
    public static float sqrt3 = 1.7320F;

    /**
     * Preset size values. The default size of 4 equals ArrowSizeMedium, and setArrowAndSize
     * compares the id argument against ArrowSizeCustom (-1).
     */
    public static final int ArrowSizeJumbo = 12;
    public static final int ArrowSizeVerySmall = 2;
    public static final int ArrowSizeSmall = 3;
    public static final int ArrowSizeMedium = 4;
    public static final int ArrowSizeLarge = 6;
    public static final int ArrowSizeExtralarge = 9;
    public static final int ArrowSizeColossal = 14;
    public static final int ArrowSizeCustom = -1;

    /**
     * Carries no elements and has SOURCE retention, so it is discarded at compile time and has no
     * effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ArrowSize {};

    /**
     * Selects the case in every switch below, and 0 means no head. Ids without a case fall to each
     * method's default branch.
     */
    int arrowID;

    /**
     * Multiplier applied to the pen width to get the basic head dimension, which is scaled further
     * by the display scale.
     */
    float size = 4F;


    /**
     * Copies both fields, so the two heads then produce identical geometry; a null argument throws
     * a NullPointerException.
     */
    public void copyFrom(EDArrowHead other) {
        this.arrowID = other.arrowID;
        this.size = other.size;
    }

    /**
     * Restores the same values the field initializers give a new instance: no head and size 4.
     */
    public void reset() {
        this.arrowID = 0;
        this.size = 4F;
    }

    @Override
    public EDArrowHead clone() {
        // Builds a fresh instance and copies the two fields instead of calling super.clone, so no
        // CloneNotSupportedException can arise.
        EDArrowHead clone = new EDArrowHead();
        clone.arrowID = this.arrowID;
        clone.size = this.size;
        return clone;
    }

    public boolean isSameAs(EDArrowHead other) {
        return (arrowID == other.arrowID) && EDConst.isLessThan(size, other.size)
                && EDConst.isLessThan(other.size, size);
    }

    public int getArrowID() {
        return arrowID;
    }

    public float getSize() {
        return size;
    }

    /**
     * Returns how far the head reaches back from the line end, in the same units as appendToPath.
     * That lets a caller shorten the line so its stroke does not poke through the head. Ids 0, 3,
     * 7, 32, 33 and 34, plus any unknown id, use the default branch.
     */
    public float computeExtent(float disScale, float penWidth, boolean scaleThreshold) {
        // This is a side effect on the stored size, not a local override, so later calls to either
        // geometry method also see 2.5.
        if (scaleThreshold) {
            size = 2.5f;
        }
        // Worked example: with size 4, disScale 4 and penWidth 1, factor is 4 * sqrt(4) * 1 = 8.
        // With disScale 0.5 the square root is skipped and factor is 4.
        float factor = (disScale > 1.0F ? (float) (size * Math.sqrt(disScale)) : size) * penWidth;
        // Example: disScale 2 with penWidth 0.5 gives 1.0, which is below the threshold and
        // becomes 0. So default-branch ids then report no extent at all.
        float lineWidth = disScale * penWidth;
        // very thin lines add nothing to the extent
        if (lineWidth < 1.35) {
            lineWidth = 0.0F;
        }

        switch (arrowID) {
            case 1:
                // Id 1 is an open chevron, so only half the stroke width sticks out past the line
                // end.
                return (float) (lineWidth * 0.5);
            case 2:
            case 10:
            case 41:
            case 42:
            case 44:
                return factor + penWidth;
            case 4:
            case 6:
            case 9:
            case 13:
            case 35:
            case 36:
                return factor + factor;
            case 5: {
                // This returns 2 * factor * (sqrt3 - 1), about 1.464 * factor; with factor 4 that
                // is 13.856 - 8 = 5.856.
                float slant = sqrt3 * factor;
                return slant + slant - factor - factor;
            }
            case 8:
                return lineWidth + lineWidth;
            case 11:
                return factor * sqrt3;
            case 12:
                // The multiplier works out to 4 - 2.2516 = 1.7484, so factor 4 gives an extent of
                // about 6.99.
                return factor * (4.0F - sqrt3 * 1.3F);
            case 14: {
                // Id 14 draws its arcs from vertexSize + penWidth, so the pen width joins factor
                // here before the same formula as id 5.
                factor += penWidth;
                float slant = sqrt3 * factor;
                return slant + slant - factor - factor;
            }
            case 15:
                // Id 15 draws two triangles, each sqrt3 * vertexSize long, so the extent is 2 *
                // sqrt3 * factor. This matches the back edge at back2 in appendToPath.
                factor *= sqrt3;
                return factor * 2.0F;
            case 16: {
                float stretched = (float) (factor * 1.3);
                return stretched + stretched;
            }
            case 17: {
                float stretched = (float) (factor * 1.3);
                return stretched + stretched + stretched;
            }
            case 18:
            case 19:
            case 20:
            case 21:
            case 26:
            case 27:
            case 28:
                return factor * 2.0F;
            case 22:
            case 30: {
                // This matches the rear point of ids 22 and 30 in appendToPath, which sits at -2 *
                // sqrt3 * 0.9 * vertexSize.
                float half = sqrt3 * (float) (factor * 0.9);
                return half + half;
            }
            case 23:
            case 24:
            case 25:
            case 39:
            case 40:
                // These ids draw bars or slashes that do not cover the line end, so the line keeps
                // its full length whatever its width.
                return 0.0F;
            case 29:
                return factor * 5.464F + lineWidth * 0.2F;
            case 31: {
                float reduced = (float) (factor * 0.9);
                return reduced + reduced + reduced;
            }
            case 37:
            case 38:
                return factor * 4.0F;
            case 43:
                return factor;
            case 45:
                // Id 45's triangle reaches back to -2 * (vertexSize + penWidth), which is this sum
                // doubled.
                factor += penWidth;
                return factor + factor;
            case 46:
            case 47:
                return factor * (sqrt3 * 2.0F);
            case 48:
                return factor + lineWidth * 0.5F;
            case 49:
                return factor * 2.5F;
            default:
                // Only this branch and ids 1, 8, 29 and 48 depend on the thresholded lineWidth.
                return lineWidth;
        }
    }

    // Builds the head shape with its tip at the origin, extending towards negative x.
    public boolean appendToPath(PainterPath path, float disScale, float penWidth, boolean scaleThreshold) {
        // Same side effect as in computeExtent: the stored size is replaced with 2.5 and kept.
        if (scaleThreshold) {
            size = 2.5f;
        }
        // Same formula as factor in computeExtent. Size 4, disScale 9 and penWidth 2 give 4 * 3 *
        // 2 = 24.
        float vertexSize = (disScale > 1.0F ? (float) (size * Math.sqrt(disScale)) : size) * penWidth;

        switch (arrowID) {
            // No head: nothing is appended and true is returned, like the ids that break out of
            // the switch.
            case 0:
                return true;
            case 1: {
                // Open 90-degree chevron whose arms end at (-wl, -wl) and (-wl, wl). Adding
                // penWidth keeps the head visible beyond the stroke width.
                float wl = vertexSize + penWidth;
                float h = -wl;
                path.moveTo(h, h);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(h, wl);
                break;
            }
            // Same points as id 1 but closed, and it returns false. Pairs such as 6/13, 15/47,
            // 18/19 and 22/30 also build identical outlines and differ only in the returned flag.
            case 2: {
                float wl = vertexSize + penWidth;
                float h = -wl;
                path.moveTo(h, h);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(h, wl);
                path.close();
                return false;
            }
            case 3: {
                // Arm ends at (-2v, -v) and (-2v, v), giving a narrower chevron than id 1.
                float h = -vertexSize;
                float segLen = h - vertexSize;
                path.moveTo(segLen, h);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(segLen, vertexSize);
                break;
            }
            case 4: {
                float h = -vertexSize;
                float segLen = h - vertexSize;
                path.moveTo(segLen, h);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(segLen, vertexSize);
                path.close();
                return false;
            }
            case 5: {
                // The temporary EDPath is obtained, filled, written into path by toPainterPath,
                // and only then recycled. Reordering these last two steps would copy from an
                // object that has already been handed back.
                EDPath arrowPath = EDPath.obtain();
                float h = -vertexSize;
                float segLen = h - vertexSize;
                arrowPath.moveTo(segLen, h);
                arrowPath.lineToPoint(new PointF(0.0F, 0.0F));
                arrowPath.lineTo(segLen, vertexSize);
                arrowPath.addRoundRect(new RectF(-3.0F * vertexSize, h, h, vertexSize), -30.0F, 60.0F);
                arrowPath.closePath();
                arrowPath.toPainterPath(path);
                arrowPath.recycle();
                return false;
            }
            case 6: {
                EDPath arrowPath = EDPath.obtain();
                arrowPath.moveToPoint(new PointF(0.0F, 0.0F));
                float h = -vertexSize;
                arrowPath.lineToPoint(new PointF(-sqrt3 * vertexSize, h));
                float corner = h - vertexSize;
                float extent = vertexSize * 2.0F;
                arrowPath.addRoundRect(new RectF(corner, corner, extent, extent), -150.0F, -60.0F);
                arrowPath.closePath();
                arrowPath.toPainterPath(path);
                arrowPath.recycle();
                return false;
            }
            case 7: {
                EDPath arrowPath = EDPath.obtain();
                float wl = vertexSize + penWidth;
                float diameter = wl + wl;
                arrowPath.moveToPoint(new PointF(0.0F, 0.0F));
                float left = -diameter;
                arrowPath.addRoundRect(new RectF(left, diameter * -2.0F, diameter, 0.0F), 90.0F, 60.0F);
                arrowPath.moveTo(-sqrt3 * 0.5F * diameter - 0.5F, 0.25F * diameter + 1.0F);
                arrowPath.addRoundRect(new RectF(left, 0.0F, diameter, diameter + diameter), -150.0F, 60.0F);
                arrowPath.toPainterPath(path);
                arrowPath.recycle();
                break;
            }
            case 8: {
                path.moveTo(0.0F, 0.0F);
                // Notched head: the outer points sit at x = -2 * sqrt3 * v and the notch at -sqrt3
                // * v. Because the notch lies halfway back, the head's rear is concave.
                float negSqrt3 = -sqrt3;
                float doubled = vertexSize + vertexSize;
                path.lineTo(negSqrt3 * doubled, -vertexSize);
                path.lineTo(-sqrt3 * vertexSize, 0.0F);
                path.lineTo(-sqrt3 * doubled, vertexSize);
                path.close();
                return false;
            }
            case 9: {
                path.moveTo(0.0F, 0.0F);
                // Same triangle as id 4, but this one falls through to return true.
                float h = -vertexSize;
                float segLen = h - vertexSize;
                path.lineTo(segLen, h);
                path.lineTo(segLen, vertexSize);
                path.close();
                break;
            }
            case 10: {
                float wl = vertexSize + penWidth;
                path.moveTo(0.0F, 0.0F);
                float h = -wl;
                path.lineTo(h, h);
                path.lineTo(h, wl);
                path.close();
                break;
            }
            case 11:
                path.moveTo(0.0F, 0.0F);
                path.lineTo(-sqrt3 * vertexSize, -vertexSize);
                path.lineTo(-sqrt3 * vertexSize, vertexSize);
                path.close();
                break;
            case 12: {
                EDPath arrowPath = EDPath.obtain();
                arrowPath.moveToPoint(new PointF(0.0F, 0.0F));
                // Equilateral-angle side at 30 degrees: the edge from the tip reaches (-sqrt3 * v,
                // -v).
                arrowPath.lineToPoint(new PointF(-sqrt3 * vertexSize, -vertexSize));
                arrowPath.addRoundRect(new RectF(-(3.0F * sqrt3) * vertexSize, -sqrt3 * vertexSize,
                        -sqrt3 * vertexSize, sqrt3 * vertexSize), -30.0F, 60.0F);
                arrowPath.closePath();
                arrowPath.toPainterPath(path);
                arrowPath.recycle();
                break;
            }
            case 13: {
                EDPath arrowPath = EDPath.obtain();
                arrowPath.moveToPoint(new PointF(0.0F, 0.0F));
                float h = -vertexSize;
                arrowPath.lineToPoint(new PointF(-sqrt3 * vertexSize, h));
                float corner = h - vertexSize;
                float extent = vertexSize * 2.0F;
                arrowPath.addRoundRect(new RectF(corner, corner, extent, extent), -150.0F, -60.0F);
                arrowPath.closePath();
                arrowPath.toPainterPath(path);
                arrowPath.recycle();
                break;
            }
            case 14: {
                EDPath arrowPath = EDPath.obtain();
                float wl = vertexSize + penWidth;
                float diameter = wl + wl;
                arrowPath.moveToPoint(new PointF(0.0F, 0.0F));
                float left = -diameter;
                arrowPath.addRoundRect(new RectF(left, diameter * -2.0F, diameter, 0.0F), 90.0F, 60.0F);
                arrowPath.addRoundRect(new RectF(-(sqrt3 + 1.0F) * diameter, left, -(sqrt3 - 1.0F) * diameter,
                        diameter), -30.0F, 60.0F);
                arrowPath.addRoundRect(new RectF(left, 0.0F, diameter, diameter + diameter), -150.0F, 60.0F);
                arrowPath.toPainterPath(path);
                arrowPath.recycle();
                break;
            }
            case 15: {
                // Two equal triangles placed tip to base; the second starts at the first one's
                // back edge.
                float length = sqrt3 * vertexSize;
                path.moveTo(0.0F, 0.0F);
                float back = -length;
                float h = -vertexSize;
                path.lineTo(back, h);
                path.lineTo(back, vertexSize);
                path.close();
                path.moveTo(back, 0.0F);
                float back2 = back * 2.0F;
                path.lineTo(back2, h);
                path.lineTo(back2, vertexSize);
                path.close();
                break;
            }
            case 16: {
                // Stretched by 1.3 to a length of 2.6v, with a half height of only 0.65v, giving a
                // slim closed head.
                float stretched = vertexSize * 1.3F;
                path.moveTo(0.0F, 0.0F);
                float h = -stretched;
                float back = h - stretched;
                path.lineTo(back, h * 0.5F);
                path.lineTo(back, stretched * 0.5F);
                path.close();
                return false;
            }
            case 17: {
                // Like id 16 but the back sits at -3.9v; the stretch here is computed in double
                // and cast back to float.
                float stretched = (float) (vertexSize * 1.3);
                path.moveTo(0.0F, 0.0F);
                float h = -stretched;
                float back = h - stretched - stretched;
                path.lineTo(back, h * 0.5F);
                path.lineTo(back, stretched * 0.5F);
                path.close();
                return false;
            }
            case 18:
                // Circle of diameter 2v whose right edge touches the tip at the origin.
                path.addOval(new RectF(vertexSize * -2.0F, -vertexSize, 0.0F, vertexSize), Path.Direction.CW);
                break;
            case 19:
                path.addOval(new RectF(vertexSize * -2.0F, -vertexSize, 0.0F, vertexSize), Path.Direction.CW);
                return false;
            case 20:
                path.addRect(vertexSize * -2.0F, -vertexSize, 0.0F, vertexSize, Path.Direction.CW);
                break;
            case 21: {
                // Uses twice vertexSize as its unit, so this square is 4v on each side, twice the
                // size of id 20's.
                float shortLen = vertexSize + vertexSize;
                path.addRect(shortLen * -2.0F, -shortLen, 0.0F, shortLen, Path.Direction.CW);
                return false;
            }
            case 22: {
                float reduced = (float) (vertexSize * 0.9);
                path.moveTo(0.0F, 0.0F);
                path.lineTo(-sqrt3 * reduced, -reduced);
                path.lineTo(sqrt3 * -2.0F * reduced, 0.0F);
                path.lineTo(-sqrt3 * reduced, reduced);
                path.close();
                break;
            }
            case 23: {
                // Single perpendicular bar at x = -v, height 2v; ids 24 and 25 repeat it at steps
                // of v further back.
                float h = -vertexSize;
                path.moveTo(h, vertexSize);
                path.lineTo(h, h);
                break;
            }
            case 24: {
                float h = -vertexSize;
                path.moveTo(h, vertexSize);
                path.lineTo(h, h);
                float x2 = h - vertexSize;
                path.moveTo(x2, vertexSize);
                path.lineTo(x2, h);
                break;
            }
            case 25: {
                float h = -vertexSize;
                path.moveTo(h, vertexSize);
                path.lineTo(h, h);
                float x2 = h - vertexSize;
                path.moveTo(x2, vertexSize);
                path.lineTo(x2, h);
                float x3 = x2 - vertexSize;
                path.moveTo(x3, vertexSize);
                path.lineTo(x3, h);
                break;
            }
            case 26: {
                float h = -vertexSize;
                // Bar at -3v, one unit behind the circle that spans -2v to 0; ids 27 and 28 add
                // bars at -4v and -5v.
                float x1 = 3.0F * h;
                path.moveTo(x1, vertexSize);
                path.lineTo(x1, h);
                path.addOval(new RectF(vertexSize * -2.0F, h, 0.0F, vertexSize), Path.Direction.CW);
                break;
            }
            case 27: {
                float h = -vertexSize;
                float x1 = 3.0F * h;
                path.moveTo(x1, vertexSize);
                path.lineTo(x1, h);
                float x2 = 4.0F * h;
                path.moveTo(x2, vertexSize);
                path.lineTo(x2, h);
                path.addOval(new RectF(vertexSize * -2.0F, h, 0.0F, vertexSize), Path.Direction.CW);
                break;
            }
            case 28: {
                float h = -vertexSize;
                float x1 = 3.0F * h;
                path.moveTo(x1, vertexSize);
                path.lineTo(x1, h);
                float x2 = 4.0F * h;
                path.moveTo(x2, vertexSize);
                path.lineTo(x2, h);
                float x3 = 5.0F * h;
                path.moveTo(x3, vertexSize);
                path.lineTo(x3, h);
                path.addOval(new RectF(vertexSize * -2.0F, h, 0.0F, vertexSize), Path.Direction.CW);
                break;
            }
            case 29: {
                // Circle at the tip followed by a closed pointed shape that starts at the circle's
                // left edge and extends further back.
                float left = vertexSize * -2.0F;
                float h = -vertexSize;
                path.addOval(new RectF(left, h, 0.0F, vertexSize), Path.Direction.CW);
                path.moveTo(left, 0.0F);
                float back = 3.732F * h * 0.72F - vertexSize;
                path.lineTo(back, h);
                path.lineTo(h * 5.464F * 0.8F - vertexSize, 0.0F);
                path.lineTo(back, vertexSize);
                path.close();
                break;
            }
            case 30: {
                float reduced = (float) (vertexSize * 0.9);
                path.moveTo(0.0F, 0.0F);
                path.lineTo(-sqrt3 * reduced, -reduced);
                path.lineTo(sqrt3 * -2.0F * reduced, 0.0F);
                path.lineTo(-sqrt3 * reduced, reduced);
                path.close();
                return false;
            }
            case 31: {
                float reduced = (float) (vertexSize * 0.9);
                path.moveTo(0.0F, 0.0F);
                // Rhombus whose side points sit at -2 * 0.9v and whose rear point is at -3 * 0.9v.
                float back = reduced * -2.0F;
                path.lineTo(back, -reduced);
                path.lineTo(-3.0F * reduced, 0.0F);
                path.lineTo(back, reduced);
                path.close();
                return false;
            }
            case 32: {
                // Open chevron followed by a perpendicular bar at -3v.
                float back = -sqrt3 * vertexSize;
                float h = -vertexSize;
                path.moveTo(back, h);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(-sqrt3 * vertexSize, vertexSize);
                path.moveTo(3.0F * h, h);
                path.lineTo(-3.0F * vertexSize, vertexSize);
                break;
            }
            case 33: {
                float back = -sqrt3 * vertexSize;
                float h = -vertexSize;
                path.moveTo(back, h);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(back, vertexSize);
                // The second chevron's tip sits at (back, 0), exactly where the first chevron's
                // arms end, so the two chevrons nest.
                float back2 = back + back;
                path.moveTo(back2, h);
                path.lineTo(back, 0.0F);
                path.lineTo(back2, vertexSize);
                break;
            }
            case 34: {
                float back = -sqrt3 * vertexSize;
                float h = -vertexSize;
                path.moveTo(back, h);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(back, vertexSize);
                float back2 = back + back;
                path.moveTo(back2, h);
                path.lineTo(back, 0.0F);
                path.lineTo(back2, vertexSize);
                // Adds a perpendicular bar at -3 * sqrt3 * v, behind the two nested chevrons.
                float back3 = back2 + back;
                path.moveTo(back3, h);
                path.lineTo(back3, vertexSize);
                break;
            }
            case 35: {
                // Three strokes that fan out from (-2v, 0): two to the corners at (0, ±v) and one
                // along the axis to the tip.
                float h = -vertexSize;
                path.moveTo(0.0F, h);
                float back = h - vertexSize;
                path.lineTo(back, 0.0F);
                path.lineTo(0.0F, vertexSize);
                path.moveTo(back, 0.0F);
                path.lineTo(0.0F, 0.0F);
                break;
            }
            case 36: {
                float h = -vertexSize;
                path.moveTo(0.0F, h);
                float back = h - vertexSize;
                path.lineTo(back, 0.0F);
                path.lineTo(0.0F, vertexSize);
                path.moveTo(back, 0.0F);
                path.lineTo(0.0F, 0.0F);
                // Same fan as id 35 plus a bar at -3v.
                float bar = -3.0F * vertexSize;
                path.moveTo(bar, vertexSize);
                path.lineTo(bar, h);
                break;
            }
            case 37: {
                float h = -vertexSize;
                path.moveTo(0.0F, h);
                float back = h - vertexSize;
                path.lineTo(back, 0.0F);
                path.lineTo(0.0F, vertexSize);
                path.moveTo(back, 0.0F);
                path.lineTo(0.0F, 0.0F);
                // Circle spanning -4v to -2v, drawn just behind the fan's meeting point.
                path.addOval(new RectF(-4.0F * vertexSize, h, back, vertexSize), Path.Direction.CW);
                break;
            }
            case 38: {
                float h = -vertexSize;
                // Bar at -v and an axis stroke from -2v to the tip, with a circle from -4v to -2v
                // behind them.
                path.moveTo(h, vertexSize);
                path.lineTo(h, h);
                path.moveTo(h - vertexSize, 0.0F);
                path.lineTo(0.0F, 0.0F);
                path.addOval(new RectF(-4.0F * vertexSize, h, vertexSize * -2.0F, vertexSize), Path.Direction.CW);
                break;
            }
            case 39: {
                // Diagonal slash from (-v, v) to (v, -v) that crosses the line end and reaches
                // into positive x.
                float h = -vertexSize;
                path.moveTo(h, vertexSize);
                path.lineTo(vertexSize, h);
                break;
            }
            case 40: {
                // Slash from (-3v, v) to (-v, -v), lying wholly behind the tip.
                path.moveTo(-3.0F * vertexSize, vertexSize);
                float h = -vertexSize;
                path.lineTo(h, h);
                break;
            }
            case 41: {
                // One-sided head: a single arm on the positive-y side plus an axis stroke back to
                // (-wl, 0).
                float wl = vertexSize + penWidth;
                float h = -wl;
                path.moveTo(h, wl);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(h, 0.0F);
                break;
            }
            case 42: {
                float wl = vertexSize + penWidth;
                float h = -wl;
                path.moveTo(h - wl, wl);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(h, 0.0F);
                break;
            }
            case 43:
                // One-sided arm that reaches back to -2 * sqrt3 * v, with a short axis stroke of
                // length v.
                path.moveTo(sqrt3 * -2.0F * vertexSize, vertexSize);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(-vertexSize, 0.0F);
                break;
            case 44: {
                float wl = vertexSize + penWidth;
                path.moveTo(0.0F, 0.0F);
                float h = -wl;
                path.lineTo(h, wl);
                path.lineTo(h, 0.0F);
                path.close();
                break;
            }
            case 45: {
                float wl = vertexSize + penWidth;
                path.moveTo(0.0F, 0.0F);
                // Filled one-sided triangle, twice as long (2wl) as it is tall (wl).
                float back = -wl - wl;
                path.lineTo(back, wl);
                path.lineTo(back, 0.0F);
                path.close();
                break;
            }
            case 46:
                // Half triangle on the positive-y side, 2 * sqrt3 * v long.
                path.moveTo(0.0F, 0.0F);
                path.lineTo(sqrt3 * -2.0F * vertexSize, vertexSize);
                path.lineTo(sqrt3 * -2.0F * vertexSize, 0.0F);
                path.close();
                break;
            case 47: {
                // Same geometry as id 15, but it returns false.
                float length = sqrt3 * vertexSize;
                path.moveTo(0.0F, 0.0F);
                float back = -length;
                float h = -vertexSize;
                path.lineTo(back, h);
                path.lineTo(back, vertexSize);
                path.close();
                path.moveTo(back, 0.0F);
                float back2 = back * 2.0F;
                path.lineTo(back2, h);
                path.lineTo(back2, vertexSize);
                path.close();
                return false;
            }
            case 48: {
                // Perpendicular bar of height 3v across the tip, plus a chevron whose point sits
                // at -v and whose arms reach back to -3v.
                float barHalf = 1.5F * vertexSize;
                path.moveTo(0.0F, -barHalf);
                path.lineTo(0.0F, barHalf);
                float h = -vertexSize;
                float back = 3.0F * h;
                path.moveTo(back, h);
                path.lineTo(h, 0.0F);
                path.lineTo(back, vertexSize);
                break;
            }
            case 49: {
                // Open chevron that points backwards: the arms start at (0, ±v) and meet at (-2v,
                // 0).
                float h = -vertexSize;
                path.moveTo(0.0F, h);
                path.lineTo(h * 2.0F, 0.0F);
                path.lineTo(0.0F, vertexSize);
                break;
            }
            // Unknown ids append nothing and fall through to return true, just like id 0.
            default:
                break;
        }
        return true;
    }

    /**
     * Zero is the only id treated as "no head"; appendToPath adds nothing for it and computeInset
     * returns 0.
     */
    public boolean isNone() {
        return arrowID == 0;
    }
    
    public void setArrowAndSize(int id, float value) {
        // An id of -1 leaves the current arrowID unchanged, so a caller can update only the size.
        if (id != ArrowSizeCustom) {
            arrowID = id;
        }
        // Negative values leave size unchanged, while zero is accepted and collapses every head to
        // the pen-width-only terms.
        if (value >= 0.0F) {
            size = value;
        }
    }
    
    public void setArrowID(int id) {
        this.arrowID = id;
    }
    
    /**
     * Unlike setArrowAndSize, this stores any value, including a negative one.
     */
    public void setSize(float value) {
        this.size = value;
    }


    /**
     * Computes a distance from size and the injection factor only. It ignores pen width, and it
     * ignores the scaleThreshold override unless that has already replaced size.
     */
    public float computeInset(float injection) {

        float nominalSize;
        // The square-root growth applies only when injection exceeds 1. Size 4 with injection 9
        // gives 12, while injection 0.5 keeps 4.
        if (injection > 1) {
            nominalSize = (float) (size * Math.sqrt(injection));
        } else {
            nominalSize = size;
        }
        // Base result, used by the default branch, is the nominal size plus one.
        float coordinate = nominalSize + 1;

        switch (arrowID) {

            case 0:
                return 0;

            case 1:
            case 2:
            case 10:
            case 41:
            case 42:
            case 44:
            case 45:
                // Example: with nominalSize 12, coordinate is 13 and these ids return 14.
                return coordinate + (float) 1;

            case 14:
            case 48:
                // Unlike most ids, these skip the plus-one offset, so nominalSize 12 gives 18.
                return nominalSize * 1.5F;

            case 15:
            case 34:
                // Nominal size 12 gives about 20.78 for these ids.
                return nominalSize * sqrt3;

            case 16:
            case 17:
                // Nominal size 12 gives 9 for these ids, less than the nominal size itself.
                return nominalSize * 0.75F;

            default:
                return coordinate;
        }
    }
}
