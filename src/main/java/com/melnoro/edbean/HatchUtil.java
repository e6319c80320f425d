/*
 * Builds the SVG shapes for repeating fill-pattern tiles. Each builder creates a fixed set of
 * rect, path or polygon nodes through SvgNode.createNode2, gives every node the caller's fill
 * colour and fill-opacity, and returns the nodes in creation order. Every node also takes an id
 * from one of three static counters on ShowWithSvg, one counter per element kind, each
 * post-incremented. Each call therefore changes shared state, and the ids a call hands out depend
 * on how many nodes of that kind were built before it. createPattern is the entry point: it picks
 * a builder by pattern number and writes the matching tile width and height into the caller's
 * array. The coordinates in a builder only fit the viewBox size that createPattern pairs with it,
 * so the two must change together.
 */
package com.melnoro.edbean;

import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.SvgNode;

/**
 * Holds only static builders and no fields. The only state read or changed is the three id
 * counters on ShowWithSvg, and every builder call moves at least one of them forward.
 */
public class HatchUtil {

    /**
     * Returns one rect, 1 by 1 at the origin. createPattern uses it for pattern 0 and pattern 1
     * and pairs it with a 32-by-32 viewBox.
     */
    public static SvgNode[] solidFill(String color, String fillOpacity) {
        // The array length must equal the number of nodes stored below; a slot that is never
        // assigned stays null in the returned array.
        SvgNode[] nodes = new SvgNode[1];
        // node 0
        SvgNode node0 = SvgNode.createNode2("rect");
        // The id is the current rect counter value as a string, and the post-increment leaves the
        // next number for the next rect built anywhere. For example, a counter at 5 gives id "5"
        // and leaves 6 behind.
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node0.putAttr("x", "0");
        node0.putAttr("y", "0");
        // Width and height are in the tile's own user units, so their visible size depends on the
        // viewBox that createPattern reports for this pattern.
        node0.putAttr("width", "1");
        node0.putAttr("height", "1");
        // Colour and opacity strings are stored as given, with no parsing or range check, so
        // whatever the caller passes reaches the SVG attribute unchanged.
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        // The single rect goes in slot 0; callers get a one-element array, not the bare node.
        nodes[0] = node0;
        return nodes;
    }

    /**
     * Builds three bars, each 1 unit wide and 22.9 units tall, at x 3.5, 11.49 and 19.49, about 8
     * units apart. The first bar covers x 3.5 to 4.5. createPattern pairs them with a 23.99-wide,
     * 22.9-high viewBox, so each bar runs the full tile height.
     */
    public static SvgNode[] verticalBars(String color, String fillOpacity) {
        // Three slots, one per bar; adding a bar means raising this length as well as assigning
        // the new slot.
        SvgNode[] nodes = new SvgNode[3];
        // node 0
        SvgNode node0 = SvgNode.createNode2("rect");
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // No y attribute is set on these rects, so under SVG rules each starts at y 0 and the 22.9
        // height reaches the bottom of the 22.9-high viewBox.
        node0.putAttr("x", "3.5");
        node0.putAttr("width", "1");
        node0.putAttr("height", "22.9");
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        // node 1
        SvgNode node1 = SvgNode.createNode2("rect");
        node1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // The middle bar sits 7.99 units after the first (3.5 to 11.49), and the third sits 8
        // units after the middle one (11.49 to 19.49).
        node1.putAttr("x", "11.49");
        node1.putAttr("width", "1");
        node1.putAttr("height", "22.9");
        node1.putAttr("fill", color);
        node1.putAttr("fill-opacity", fillOpacity);

        // node 2
        SvgNode node2 = SvgNode.createNode2("rect");
        node2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node2.putAttr("x", "19.49");
        node2.putAttr("width", "1");
        node2.putAttr("height", "22.9");
        node2.putAttr("fill", color);
        node2.putAttr("fill-opacity", fillOpacity);

        // Slots follow creation order, so rect ids rise with the index. If the rect counter starts
        // at 10, the bars get ids 10, 11 and 12.
        nodes[0] = node0;
        nodes[1] = node1;
        nodes[2] = node2;
        return nodes;
    }

    /**
     * Returns one path in a 24-unit square. Its first subpath outlines three horizontal and three
     * vertical bars, each 1 unit thick, at 3.5 to 4.5, 11.5 to 12.5 and 19.5 to 20.5, running from
     * edge to edge. createPattern pairs it with a 23.99 square viewBox.
     */
    public static SvgNode[] crossPath(String color, String fillOpacity) {
        // One slot, because the whole grid is a single compound path.
        SvgNode[] nodes = new SvgNode[1];
        SvgNode node0 = SvgNode.createNode2("path");
        // Tracing the start: from (24,4.5), v-1 reaches (24,3.5) and H20.5 reaches the right bar's
        // edge. V0 climbs to the top, and h-1 crosses the 1-unit bar to 19.5. The four subpaths
        // after the first Z outline the 7-by-7 cells between the bars. For example,
        // M4.5,4.5h7v7h-7Z is the cell from 4.5 to 11.5 on both axes. The next subpath's m0,15 is
        // measured from that cell's start and lands at (4.5,19.5).
        node0.putAttr("d", "M24,4.5v-1H20.5V0h-1V3.5h-7V0h-1V3.5h-7V0h-1V3.5H0v1H3.5v7H0v1H3.5v7H0v1H3.5V24h1V20.5h7V24h1V20.5h7V24h1V20.5H24v-1H20.5v-7H24v-1H20.5v-7ZM4.5,4.5h7v7h-7Zm0,15v-7h7v7Zm15,0h-7v-7h7Zm0-8h-7v-7h7Z");
        // Path ids come from Show_SVG_PathId, a counter separate from the rect and polygon ones.
        // Building a path advances only that counter and leaves rect and polygon numbering
        // untouched.
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        nodes[0] = node0;
        return nodes;
    }

    /**
     * Returns nine polygons that form diagonal bands along lines of constant x + y in a 32-unit
     * tile. Each band is about 1.41 units thick measured along an axis, and bands start every 8
     * units: 7.29, 15.29, 23.3, 31.29, 39.29, 47.27, 55.27 and 63.28. Since 32 is four steps of 8,
     * a band shifted one tile over lands on a band here. For example, the corner piece at 63.28 is
     * the 31.29 band moved 32 units.
     */
    public static SvgNode[] slashPolygons(String color, String fillOpacity) {
        // Nine slots: three bands touching the top edge, three touching the right and bottom
        // edges, two corner slivers and the long band across the middle.
        SvgNode[] nodes = new SvgNode[9];

        // node 0
        SvgNode node0 = SvgNode.createNode2("polygon");
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // The corners (23.3,0), (0,23.31), (0,24.72) and (24.72,0) put the band between x + y =
        // 23.3 and x + y = 24.72. The final point repeats the first to close the outline.
        node0.putAttr("points", "23.3 0 0 23.31 0 24.72 24.72 0 23.3 0");
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        // node 1
        SvgNode node1 = SvgNode.createNode2("polygon");
        node1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // The same band shape 8 units nearer the origin: x + y from 15.29 to 16.7.
        node1.putAttr("points", "15.29 0 0 15.29 0 16.7 16.7 0 15.29 0");
        node1.putAttr("fill", color);
        node1.putAttr("fill-opacity", fillOpacity);

        // node 2
        SvgNode node2 = SvgNode.createNode2("polygon");
        node2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // The band nearest the top-left corner: x + y from 7.29 to 8.71.
        node2.putAttr("points", "7.29 0 0 7.29 0 8.71 8.71 0 7.29 0");
        node2.putAttr("fill", color);
        node2.putAttr("fill-opacity", fillOpacity);

        // node 3
        SvgNode node3 = SvgNode.createNode2("polygon");
        node3.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // A small triangle at the bottom-right corner covering x + y from 63.28 to 63.99. It is
        // the part of the 63.28 band that falls inside the tile.
        node3.putAttr("points", "31.99 32 31.99 31.29 31.28 32 31.99 32");
        node3.putAttr("fill", color);
        node3.putAttr("fill-opacity", fillOpacity);

        // node 4
        SvgNode node4 = SvgNode.createNode2("polygon");
        node4.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // A small triangle at the origin covering x + y from 0.01 to 0.71. It is the top-left end
        // of the band whose other part lies in the neighbouring tile.
        node4.putAttr("points", "0 0.01 0 0.71 0.7 0.01 0 0.01");
        node4.putAttr("fill", color);
        node4.putAttr("fill-opacity", fillOpacity);

        // node 5
        SvgNode node5 = SvgNode.createNode2("polygon");
        node5.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // Edges at x + y = 39.29, from (7.29,32), and x + y = 40.7, from (8.7,32). This band runs
        // from the bottom edge to the right edge.
        node5.putAttr("points", "8.7 32 31.99 8.71 31.99 7.3 7.29 32 8.7 32");
        node5.putAttr("fill", color);
        node5.putAttr("fill-opacity", fillOpacity);

        // node 6
        SvgNode node6 = SvgNode.createNode2("polygon");
        node6.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // Same shape 8 units further out: x + y from 47.27 (15.27 + 32) to 48.69 (16.69 + 32).
        node6.putAttr("points", "16.69 32 31.99 16.7 31.99 15.29 15.27 32 16.69 32");
        node6.putAttr("fill", color);
        node6.putAttr("fill-opacity", fillOpacity);

        // node 7
        SvgNode node7 = SvgNode.createNode2("polygon");
        node7.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // Edges at x + y = 55.27 and 56.68, the last full band before the bottom-right corner
        // sliver.
        node7.putAttr("points", "24.68 32 31.99 24.7 31.99 23.29 23.27 32 24.68 32");
        node7.putAttr("fill", color);
        node7.putAttr("fill-opacity", fillOpacity);

        // node 8
        SvgNode node8 = SvgNode.createNode2("polygon");
        node8.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // The long band through the middle, from x + y = 31.29 to 32.7. It needs six distinct
        // points because it is cut at both the bottom-left corner, at (0,32) and (0.7,32), and the
        // top-right corner, at (31.99,0.71) and (31.99,0).
        node8.putAttr("points", "31.29 0 0 31.29 0 32 0.7 32 31.99 0.71 31.99 0 31.29 0");
        node8.putAttr("fill", color);
        node8.putAttr("fill-opacity", fillOpacity);

        // Only polygon ids were taken here, so the polygon counter rises by nine per call and the
        // rect and path counters do not change.
        nodes[0] = node0;
        nodes[1] = node1;
        nodes[2] = node2;
        nodes[3] = node3;
        nodes[4] = node4;
        nodes[5] = node5;
        nodes[6] = node6;
        nodes[7] = node7;
        nodes[8] = node8;

        return nodes;
    }

    /**
     * Returns the same nine bands as slashPolygons mirrored top to bottom, with each y replaced by
     * 32 minus y, so the bands follow lines of constant x minus y. For example, the point
     * (0,23.31) in slashPolygons becomes (0,8.7) here. createPattern pairs it with the same
     * 31.99-by-32 viewBox.
     */
    public static SvgNode[] backslashPolygons(String color, String fillOpacity) {
        // Nine slots, matching slashPolygons one for one, so the two patterns use the same number
        // of polygon ids.
        SvgNode[] nodes = new SvgNode[9];

        // node 0
        SvgNode node0 = SvgNode.createNode2("polygon");
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // The corners give x minus y = -8.7 at (23.3,32) and (0,8.7), and -7.28 at (0,7.28) and
        // (24.72,32). The band therefore lies between those two values.
        node0.putAttr("points", "23.3 32 0 8.7 0 7.28 24.72 32 23.3 32");
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        // node 1
        SvgNode node1 = SvgNode.createNode2("polygon");
        node1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        node1.putAttr("points", "15.29 32 0 16.71 0 15.3 16.7 32 15.29 32");
        node1.putAttr("fill", color);
        node1.putAttr("fill-opacity", fillOpacity);

        // node 2
        SvgNode node2 = SvgNode.createNode2("polygon");
        node2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        node2.putAttr("points", "7.29 32 0 24.71 0 23.3 8.71 32 7.29 32");
        node2.putAttr("fill", color);
        node2.putAttr("fill-opacity", fillOpacity);

        // node 3
        SvgNode node3 = SvgNode.createNode2("polygon");
        node3.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // A corner triangle at the top-right, covering x minus y from 31.28 to 31.99. It mirrors
        // the bottom-right sliver in slashPolygons.
        node3.putAttr("points", "31.99 0 31.99 0.71 31.28 0 31.99 0");
        node3.putAttr("fill", color);
        node3.putAttr("fill-opacity", fillOpacity);

        // node 4
        SvgNode node4 = SvgNode.createNode2("polygon");
        node4.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // A corner triangle at the bottom-left, covering x minus y from -0.7 to 0. It mirrors the
        // sliver at the origin in slashPolygons.
        node4.putAttr("points", "0 32 0 31.3 0.7 32 0 32");
        node4.putAttr("fill", color);
        node4.putAttr("fill-opacity", fillOpacity);

        // node 5
        SvgNode node5 = SvgNode.createNode2("polygon");
        node5.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // A band from the top edge to the right edge, with x minus y between 7.29 and 8.7. It
        // mirrors the band at x + y 39.29 to 40.7.
        node5.putAttr("points", "8.7 0 31.99 23.29 31.99 24.7 7.29 0 8.7 0");
        node5.putAttr("fill", color);
        node5.putAttr("fill-opacity", fillOpacity);

        // node 6
        SvgNode node6 = SvgNode.createNode2("polygon");
        node6.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        node6.putAttr("points", "16.69 0 31.99 15.3 31.99 16.72 15.27 0 16.69 0");
        node6.putAttr("fill", color);
        node6.putAttr("fill-opacity", fillOpacity);

        // node 7
        SvgNode node7 = SvgNode.createNode2("polygon");
        node7.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        node7.putAttr("points", "24.68 0 31.99 7.3 31.99 8.72 23.27 0 24.68 0");
        node7.putAttr("fill", color);
        node7.putAttr("fill-opacity", fillOpacity);

        // node 8
        SvgNode node8 = SvgNode.createNode2("polygon");
        node8.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // The long band across the main diagonal. x minus y runs from -0.71, at (31.29,32) and
        // (0,0.71), to 0.7, at (0.7,0) and (31.99,31.29), and it is cut at the (0,0) and
        // (31.99,32) corners.
        node8.putAttr("points", "31.29 32 0 0.71 0 0 0.7 0 31.99 31.29 31.99 32 31.29 32");
        node8.putAttr("fill", color);
        node8.putAttr("fill-opacity", fillOpacity);

        // Slots follow creation order, so polygon ids rise with the index, as in slashPolygons.
        nodes[0] = node0;
        nodes[1] = node1;
        nodes[2] = node2;
        nodes[3] = node3;
        nodes[4] = node4;
        nodes[5] = node5;
        nodes[6] = node6;
        nodes[7] = node7;
        nodes[8] = node8;

        return nodes;
    }

    /**
     * Returns one path in a 32-unit square. The first subpath zigzags along all four edges, with
     * points every 4 units, and the rest are small four-point diamonds. createPattern pairs it
     * with a 32 square viewBox, matching the path's 0 to 32 extent.
     */
    public static SvgNode[] diagonalCrossPath(String color, String fillOpacity) {
        // One slot, because the whole lattice is a single compound path.
        SvgNode[] nodes = new SvgNode[1];
        SvgNode node0 = SvgNode.createNode2("path");
        // After the first Z, the current point returns to that subpath's start at (32,8.7). So
        // m-8-8 moves to (24,0.7), and the lines to (27.29,4), (24,7.29) and (20.72,4) outline a
        // diamond centred on (24,4) that reaches about 3.3 units each way. Each later m is
        // measured from the start of the diamond just closed.
        node0.putAttr("d", "M32,8.7h0V7.29L28.71,4,32,.71h0V0h-.71L28,3.29,24.72,0H23.3L20,3.3,16.72,0H15.29L12,3.3,8.7,0H7.29L4,3.29.71,0H0V.7H0L3.3,4,0,7.29H0V8.7H0L3.29,12,0,15.28H0v1.41H0L3.31,20,0,23.29l0,0v1.42H0v0l0,0L3.3,28,0,31.29H0V32H.7L4,28.7,7.3,32H8.72L12,28.7,15.29,32h1.42L20,28.7,23.29,32H24.7L28,28.7,31.29,32H32v-.7L28.7,28,32,24.7V23.31h0v0h0L28.7,20,32,16.7h0V15.29L28.71,12,32,8.71Zm-8-8L27.29,4,24,7.29,20.72,4ZM12,11.3,8.71,8,12,4.71,15.3,8Zm4-2.58L19.29,12,16,15.29,12.72,12ZM11.3,12,8,15.3,4.71,12,8,8.7Zm.71.71L15.3,16,12,19.29,8.72,16ZM11.29,20,8,23.28,4.72,20,8,16.71Zm.71.7L15.29,24,12,27.28,8.72,24Zm.71-.7L16,16.7,19.3,20,16,23.29Zm7.29.7L23.29,24,20,27.28,16.71,24Zm.71-.7L24,16.71,27.28,20,24,23.28ZM20,19.29,16.71,16,20,12.71,23.29,16ZM20.7,12,24,8.7,27.3,12,24,15.3Zm-.7-.7L16.71,8,20,4.71,23.3,8ZM16,.7,19.3,4,16,7.3,12.7,4Zm-8,0L11.29,4,8,7.29,4.71,4ZM.71,8,4,4.71,7.29,8,4,11.29Zm0,8L4,12.7,7.3,16,4,19.29Zm0,8L4,20.71,7.3,24,4,27.28ZM8,31.28,4.72,28,8,24.7,11.3,28Zm8,0L12.72,28,16,24.7,19.29,28Zm8,0L20.7,28,24,24.7,27.29,28ZM31.28,24,28,27.28,24.7,24,28,20.71Zm0-8L28,19.29,24.7,16,28,12.7ZM24.71,8,28,4.71,31.29,8,28,11.29Z");
        // Uses the path counter, like crossPath, squareGridPath and gridLinesPath, so these
        // patterns and createPattern's cases 2, 3, 11 and 14 all draw from the same sequence.
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        nodes[0] = node0;
        return nodes;
    }

    /**
     * Returns one path: a filled 16.18-unit square followed by sixteen 1-by-1 subpaths placed
     * about 4 units apart. The outer square is traced down, right, then up, while each small
     * square is traced left, up, then right, which is the opposite direction. Under SVG's default
     * nonzero fill rule, the small squares therefore come out as unfilled holes in the solid
     * square.
     */
    public static SvgNode[] squareGridPath(String color, String fillOpacity) {
        // One slot: the square and its sixteen small squares are all subpaths of one path element.
        SvgNode[] nodes = new SvgNode[1];
        // node 0
        SvgNode node0 = SvgNode.createNode2("path");
        // Worked placement: M2.52,14.66h-1v-1h1Z outlines x 1.52 to 2.52, y 13.66 to 14.66. The
        // next m0-4.05 starts from (2.52,14.66) and reaches (2.52,10.61), giving y 9.61 to 10.61.
        // Then m0-4 gives y 5.61 to 6.61 and m0-4.05 gives y 1.56 to 2.56. Because the moves are
        // relative, the positions drift slightly from a strict grid. For example, the third column
        // starts at (10.57,14.70).
        node0.putAttr("d", "M0,0V16.18H16.18V0ZM2.52,14.66h-1v-1h1Zm0-4.05h-1v-1h1Zm0-4h-1v-1h1Zm0-4.05h-1v-1h1ZM6.57,14.66h-1v-1h1Zm0-4.05h-1v-1h1Zm0-4h-1v-1h1Zm0-4.05h-1v-1h1Zm4,12.14h-1v-1h1Zm0-4.05h-1v-1h1Zm0-4h-1v-1h1Zm0-4.05h-1v-1h1Zm4.05,12.14h-1v-1h1Zm0-4.05h-1v-1h1Zm0-4h-1v-1h1Zm0-4.05h-1v-1h1Z");
        // The id comes from the path counter; the subpaths inside the d string get no ids of their
        // own.
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        nodes[0] = node0;
        return nodes;
    }

    /**
     * Returns one path in a 16.18-unit square. The first subpath outlines the tile with half-unit
     * notches cut into the left and right edges at y 5.57 to 6.57 and 13.66 to 14.66. Fourteen
     * 1-by-1 subpaths follow. When tiles sit 16.18 units apart side by side, a right-edge notch (x
     * 15.68 to 16.18) and the next tile's left-edge notch (x 0 to 0.5) together span 1 unit.
     */
    public static SvgNode[] gridLinesPath(String color, String fillOpacity) {
        // One slot for the single compound path.
        SvgNode[] nodes = new SvgNode[1];
        // node 0
        SvgNode node0 = SvgNode.createNode2("path");
        // After the first Z, the current point returns to (16.18,5.57), so m-13.66,5 moves to
        // (2.52,10.57). The following h-1v-1h1 then outlines x 1.52 to 2.52, y 9.57 to 10.57. From
        // that square's start, m0-8.09 reaches (2.52,2.48), giving y 1.48 to 2.48. The m2 steps
        // then move 2 units right each time.
        node0.putAttr("d", "M16.18,5.57V0H0V5.57H.5v1H0v7.09H.5v1H0v1.52H16.18V14.66h-.5v-1h.5V6.57h-.5v-1Zm-13.66,5h-1v-1h1Zm0-8.09h-1v-1h1Zm2,12.14h-1v-1h1Zm0-8.09h-1v-1h1Zm2,4h-1v-1h1Zm0-8.09h-1v-1h1Zm2,12.14h-1v-1h1Zm0-8.09h-1v-1h1Zm2,4h-1v-1h1Zm0-8.09h-1v-1h1Zm2,12.14h-1v-1h1Zm0-8.09h-1v-1h1Zm2,4h-1v-1h1Zm0-8.09h-1v-1h1Z");
        // The path id comes from the same counter as crossPath and the other path builders.
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        nodes[0] = node0;
        return nodes;
    }

    /**
     * Returns four 1-by-1 rects and eight polygons on the integer grid of an 8-unit tile. Each
     * polygon outlines a group of whole unit cells. Rects and polygons draw ids from separate
     * counters, so one call advances the rect counter by 4 and the polygon counter by 8. Ids from
     * the two counters interleave with node order: node0 takes a rect id, nodes 1 and 2 take
     * polygon ids, and nodes 3 and 4 take the next two rect ids.
     */
    public static SvgNode[] sparseDots12(String color, String fillOpacity) {
        // Twelve slots hold the mixed rect and polygon nodes; the array type is SvgNode, so the
        // element kind is not visible from the slot.
        SvgNode[] nodes = new SvgNode[12];
        // node 0
        SvgNode node0 = SvgNode.createNode2("rect");
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // A single cell from (2,0) to (3,1).
        node0.putAttr("x", "2");
        node0.putAttr("y", "0");
        node0.putAttr("width", "1");
        node0.putAttr("height", "1");
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        // node 1
        SvgNode node1 = SvgNode.createNode2("polygon");
        node1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // Outlines cells x 0 to 1 for y 0 to 3, plus the cell x 1 to 2, y 1 to 2: three stacked
        // cells with one extra cell on their right side.
        node1.putAttr("points", "2 2 2 1 1 1 1 0 0 0 0 1 0 2 0 3 1 3 1 2 2 2");
        node1.putAttr("fill", color);
        node1.putAttr("fill-opacity", fillOpacity);

        // node 2
        SvgNode node2 = SvgNode.createNode2("polygon");
        node2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // The walk (4,3), (5,3), (5,2), (6,2), (6,1), (5,1), (5,0), (4,0), (4,1), (3,1), (3,2),
        // (4,2) outlines a plus sign of five cells centred on the cell from (4,1) to (5,2).
        node2.putAttr("points", "4 3 5 3 5 2 6 2 6 1 5 1 5 0 4 0 4 1 3 1 3 2 4 2 4 3");
        node2.putAttr("fill", color);
        node2.putAttr("fill-opacity", fillOpacity);

        // node 3
        SvgNode node3 = SvgNode.createNode2("rect");
        node3.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node3.putAttr("x", "6");
        node3.putAttr("y", "0");
        node3.putAttr("width", "1");
        node3.putAttr("height", "1");
        node3.putAttr("fill", color);
        node3.putAttr("fill-opacity", fillOpacity);

        // node 4
        SvgNode node4 = SvgNode.createNode2("rect");
        node4.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // Single cells at (6,0) and (7,1) fill the upper-right corner next to the plus shape from
        // node2.
        node4.putAttr("x", "7");
        node4.putAttr("y", "1");
        node4.putAttr("width", "1");
        node4.putAttr("height", "1");
        node4.putAttr("fill", color);
        node4.putAttr("fill-opacity", fillOpacity);

        // node 5
        SvgNode node5 = SvgNode.createNode2("polygon");
        node5.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // Another five-cell plus, centred on the cell from (6,3) to (7,4).
        node5.putAttr("points", "6 2 6 3 5 3 5 4 6 4 6 5 7 5 7 4 8 4 8 3 7 3 7 2 6 2");
        node5.putAttr("fill", color);
        node5.putAttr("fill-opacity", fillOpacity);

        // node 6
        SvgNode node6 = SvgNode.createNode2("polygon");
        node6.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // A five-cell plus centred on the cell from (2,3) to (3,4).
        node6.putAttr("points", "2 5 3 5 3 4 4 4 4 3 3 3 3 2 2 2 2 3 1 3 1 4 2 4 2 5");
        node6.putAttr("fill", color);
        node6.putAttr("fill-opacity", fillOpacity);

        // node 7
        SvgNode node7 = SvgNode.createNode2("polygon");
        node7.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // Same shape as node1 four rows lower: cells x 0 to 1 for y 4 to 7, plus the cell x 1 to
        // 2, y 5 to 6.
        node7.putAttr("points", "2 6 2 5 1 5 1 4 0 4 0 5 0 6 0 7 1 7 1 6 2 6");
        node7.putAttr("fill", color);
        node7.putAttr("fill-opacity", fillOpacity);

        // node 8
        SvgNode node8 = SvgNode.createNode2("polygon");
        node8.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // Cells along the bottom row from x 1 to 4, plus the cell x 2 to 3, y 6 to 7 above them.
        node8.putAttr("points", "3 6 2 6 2 7 1 7 1 8 2 8 3 8 4 8 4 7 3 7 3 6");
        node8.putAttr("fill", color);
        node8.putAttr("fill-opacity", fillOpacity);

        // node 9
        SvgNode node9 = SvgNode.createNode2("rect");
        node9.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // A single cell from (7,5) to (8,6) on the right edge.
        node9.putAttr("x", "7");
        node9.putAttr("y", "5");
        node9.putAttr("width", "1");
        node9.putAttr("height", "1");
        node9.putAttr("fill", color);
        node9.putAttr("fill-opacity", fillOpacity);

        // node 10
        SvgNode node10 = SvgNode.createNode2("polygon");
        node10.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // A five-cell plus centred on the cell from (4,5) to (5,6).
        node10.putAttr("points", "6 6 6 5 5 5 5 4 4 4 4 5 3 5 3 6 4 6 4 7 5 7 5 6 6 6");
        node10.putAttr("fill", color);
        node10.putAttr("fill-opacity", fillOpacity);

        // node 11
        SvgNode node11 = SvgNode.createNode2("polygon");
        node11.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PolygonId++));
        // Cells along the bottom row from x 5 to 8, plus the cell x 6 to 7, y 6 to 7 above them.
        node11.putAttr("points", "6 7 5 7 5 8 6 8 7 8 8 8 8 7 7 7 7 6 6 6 6 7");
        node11.putAttr("fill", color);
        node11.putAttr("fill-opacity", fillOpacity);

        // Index order matches creation order, so within each kind the ids rise with the index even
        // though rect and polygon slots alternate.
        nodes[0] = node0;
        nodes[1] = node1;
        nodes[2] = node2;
        nodes[3] = node3;
        nodes[4] = node4;
        nodes[5] = node5;
        nodes[6] = node6;
        nodes[7] = node7;
        nodes[8] = node8;
        nodes[9] = node9;
        nodes[10] = node10;
        nodes[11] = node11;

        return nodes;
    }

    /**
     * Returns 32 unit rects in an 8-by-8 tile, one on every cell where x + y is odd: half of the
     * 64 cells, four per row in a checkerboard. Row y 0 holds x 1, 3, 5 and 7 (nodes 0, 1, 2 and
     * 12), and row y 1 holds x 0, 2, 4 and 6 (nodes 5, 3, 4 and 13). One call advances the rect
     * counter by 32.
     */
    public static SvgNode[] denseDots32(String color, String fillOpacity) {
        // Thirty-two slots, one per checkerboard cell.
        SvgNode[] nodes = new SvgNode[32];
        SvgNode node0 = SvgNode.createNode2("rect");
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // Nodes are not created row by row. Nodes 0 to 11 cover x 0 to 5 in rows 0 to 3, nodes 12
        // to 15 cover x 6 and 7 in those rows, nodes 16 to 27 cover x 0 to 5 in rows 4 to 7, and
        // nodes 28 to 31 cover x 6 and 7 there.
        node0.putAttr("x", "1");
        node0.putAttr("y", "0");
        node0.putAttr("width", "1");
        node0.putAttr("height", "1");
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        SvgNode node1 = SvgNode.createNode2("rect");
        node1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node1.putAttr("x", "3");
        node1.putAttr("y", "0");
        node1.putAttr("width", "1");
        node1.putAttr("height", "1");
        node1.putAttr("fill", color);
        node1.putAttr("fill-opacity", fillOpacity);

        SvgNode node2 = SvgNode.createNode2("rect");
        node2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node2.putAttr("x", "5");
        node2.putAttr("y", "0");
        node2.putAttr("width", "1");
        node2.putAttr("height", "1");
        node2.putAttr("fill", color);
        node2.putAttr("fill-opacity", fillOpacity);

        SvgNode node3 = SvgNode.createNode2("rect");
        node3.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node3.putAttr("x", "2");
        node3.putAttr("y", "1");
        node3.putAttr("width", "1");
        node3.putAttr("height", "1");
        node3.putAttr("fill", color);
        node3.putAttr("fill-opacity", fillOpacity);

        SvgNode node4 = SvgNode.createNode2("rect");
        node4.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node4.putAttr("x", "4");
        node4.putAttr("y", "1");
        node4.putAttr("width", "1");
        node4.putAttr("height", "1");
        node4.putAttr("fill", color);
        node4.putAttr("fill-opacity", fillOpacity);

        SvgNode node5 = SvgNode.createNode2("rect");
        node5.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // Row 1 starts at x 0 because 0 + 1 is odd, keeping the checkerboard parity.
        node5.putAttr("x", "0");
        node5.putAttr("y", "1");
        node5.putAttr("width", "1");
        node5.putAttr("height", "1");
        node5.putAttr("fill", color);
        node5.putAttr("fill-opacity", fillOpacity);

        SvgNode node6 = SvgNode.createNode2("rect");
        node6.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node6.putAttr("x", "1");
        node6.putAttr("y", "2");
        node6.putAttr("width", "1");
        node6.putAttr("height", "1");
        node6.putAttr("fill", color);
        node6.putAttr("fill-opacity", fillOpacity);

        SvgNode node7 = SvgNode.createNode2("rect");
        node7.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node7.putAttr("x", "3");
        node7.putAttr("y", "2");
        node7.putAttr("width", "1");
        node7.putAttr("height", "1");
        node7.putAttr("fill", color);
        node7.putAttr("fill-opacity", fillOpacity);

        SvgNode node8 = SvgNode.createNode2("rect");
        node8.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node8.putAttr("x", "5");
        node8.putAttr("y", "2");
        node8.putAttr("width", "1");
        node8.putAttr("height", "1");
        node8.putAttr("fill", color);
        node8.putAttr("fill-opacity", fillOpacity);

        SvgNode node9 = SvgNode.createNode2("rect");
        node9.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node9.putAttr("x", "2");
        node9.putAttr("y", "3");
        node9.putAttr("width", "1");
        node9.putAttr("height", "1");
        node9.putAttr("fill", color);
        node9.putAttr("fill-opacity", fillOpacity);

        SvgNode node10 = SvgNode.createNode2("rect");
        node10.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node10.putAttr("x", "4");
        node10.putAttr("y", "3");
        node10.putAttr("width", "1");
        node10.putAttr("height", "1");
        node10.putAttr("fill", color);
        node10.putAttr("fill-opacity", fillOpacity);

        SvgNode node11 = SvgNode.createNode2("rect");
        node11.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node11.putAttr("x", "0");
        node11.putAttr("y", "3");
        node11.putAttr("width", "1");
        node11.putAttr("height", "1");
        node11.putAttr("fill", color);
        node11.putAttr("fill-opacity", fillOpacity);

        SvgNode node12 = SvgNode.createNode2("rect");
        node12.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // The first of the x 6 and 7 cells for rows 0 to 3: (7,0), then (6,1), (7,2) and (6,3) in
        // the next three nodes.
        node12.putAttr("x", "7");
        node12.putAttr("y", "0");
        node12.putAttr("width", "1");
        node12.putAttr("height", "1");
        node12.putAttr("fill", color);
        node12.putAttr("fill-opacity", fillOpacity);

        SvgNode node13 = SvgNode.createNode2("rect");
        node13.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node13.putAttr("x", "6");
        node13.putAttr("y", "1");
        node13.putAttr("width", "1");
        node13.putAttr("height", "1");
        node13.putAttr("fill", color);
        node13.putAttr("fill-opacity", fillOpacity);

        SvgNode node14 = SvgNode.createNode2("rect");
        node14.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node14.putAttr("x", "7");
        node14.putAttr("y", "2");
        node14.putAttr("width", "1");
        node14.putAttr("height", "1");
        node14.putAttr("fill", color);
        node14.putAttr("fill-opacity", fillOpacity);

        SvgNode node15= SvgNode.createNode2("rect");
        node15.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node15.putAttr("x", "6");
        node15.putAttr("y", "3");
        node15.putAttr("width", "1");
        node15.putAttr("height", "1");
        node15.putAttr("fill", color);
        node15.putAttr("fill-opacity", fillOpacity);

        SvgNode node16= SvgNode.createNode2("rect");
        node16.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // The lower half repeats the upper half's layout four rows down: (1,4) matches node0 at
        // (1,0) shifted by 4.
        node16.putAttr("x", "1");
        node16.putAttr("y", "4");
        node16.putAttr("width", "1");
        node16.putAttr("height", "1");
        node16.putAttr("fill", color);
        node16.putAttr("fill-opacity", fillOpacity);

        SvgNode node17= SvgNode.createNode2("rect");
        node17.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node17.putAttr("x", "3");
        node17.putAttr("y", "4");
        node17.putAttr("width", "1");
        node17.putAttr("height", "1");
        node17.putAttr("fill", color);
        node17.putAttr("fill-opacity", fillOpacity);

        SvgNode node18= SvgNode.createNode2("rect");
        node18.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node18.putAttr("x", "5");
        node18.putAttr("y", "4");
        node18.putAttr("width", "1");
        node18.putAttr("height", "1");
        node18.putAttr("fill", color);
        node18.putAttr("fill-opacity", fillOpacity);

        SvgNode node19= SvgNode.createNode2("rect");
        node19.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node19.putAttr("x", "2");
        node19.putAttr("y", "5");
        node19.putAttr("width", "1");
        node19.putAttr("height", "1");
        node19.putAttr("fill", color);
        node19.putAttr("fill-opacity", fillOpacity);

        SvgNode node20= SvgNode.createNode2("rect");
        node20.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node20.putAttr("x", "4");
        node20.putAttr("y", "5");
        node20.putAttr("width", "1");
        node20.putAttr("height", "1");
        node20.putAttr("fill", color);
        node20.putAttr("fill-opacity", fillOpacity);

        SvgNode node21= SvgNode.createNode2("rect");
        node21.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node21.putAttr("x", "0");
        node21.putAttr("y", "5");
        node21.putAttr("width", "1");
        node21.putAttr("height", "1");
        node21.putAttr("fill", color);
        node21.putAttr("fill-opacity", fillOpacity);

        SvgNode node22= SvgNode.createNode2("rect");
        node22.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node22.putAttr("x", "1");
        node22.putAttr("y", "6");
        node22.putAttr("width", "1");
        node22.putAttr("height", "1");
        node22.putAttr("fill", color);
        node22.putAttr("fill-opacity", fillOpacity);

        SvgNode node23= SvgNode.createNode2("rect");
        node23.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node23.putAttr("x", "3");
        node23.putAttr("y", "6");
        node23.putAttr("width", "1");
        node23.putAttr("height", "1");
        node23.putAttr("fill", color);
        node23.putAttr("fill-opacity", fillOpacity);

        SvgNode node24= SvgNode.createNode2("rect");
        node24.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node24.putAttr("x", "5");
        node24.putAttr("y", "6");
        node24.putAttr("width", "1");
        node24.putAttr("height", "1");
        node24.putAttr("fill", color);
        node24.putAttr("fill-opacity", fillOpacity);

        SvgNode node25= SvgNode.createNode2("rect");
        node25.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node25.putAttr("x", "2");
        node25.putAttr("y", "7");
        node25.putAttr("width", "1");
        node25.putAttr("height", "1");
        node25.putAttr("fill", color);
        node25.putAttr("fill-opacity", fillOpacity);

        SvgNode node26= SvgNode.createNode2("rect");
        node26.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node26.putAttr("x", "4");
        node26.putAttr("y", "7");
        node26.putAttr("width", "1");
        node26.putAttr("height", "1");
        node26.putAttr("fill", color);
        node26.putAttr("fill-opacity", fillOpacity);

        SvgNode node27= SvgNode.createNode2("rect");
        node27.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node27.putAttr("x", "0");
        node27.putAttr("y", "7");
        node27.putAttr("width", "1");
        node27.putAttr("height", "1");
        node27.putAttr("fill", color);
        node27.putAttr("fill-opacity", fillOpacity);

        SvgNode node28= SvgNode.createNode2("rect");
        node28.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // The x 6 and 7 cells for rows 4 to 7 follow the same alternation as nodes 12 to 15:
        // (7,4), (6,5), (7,6) and (6,7).
        node28.putAttr("x", "7");
        node28.putAttr("y", "4");
        node28.putAttr("width", "1");
        node28.putAttr("height", "1");
        node28.putAttr("fill", color);
        node28.putAttr("fill-opacity", fillOpacity);

        SvgNode node29= SvgNode.createNode2("rect");
        node29.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node29.putAttr("x", "6");
        node29.putAttr("y", "5");
        node29.putAttr("width", "1");
        node29.putAttr("height", "1");
        node29.putAttr("fill", color);
        node29.putAttr("fill-opacity", fillOpacity);

        SvgNode node30= SvgNode.createNode2("rect");
        node30.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node30.putAttr("x", "7");
        node30.putAttr("y", "6");
        node30.putAttr("width", "1");
        node30.putAttr("height", "1");
        node30.putAttr("fill", color);
        node30.putAttr("fill-opacity", fillOpacity);

        SvgNode node31= SvgNode.createNode2("rect");
        node31.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node31.putAttr("x", "6");
        node31.putAttr("y", "7");
        node31.putAttr("width", "1");
        node31.putAttr("height", "1");
        node31.putAttr("fill", color);
        node31.putAttr("fill-opacity", fillOpacity);

        // Array index equals creation order, so if the rect counter starts at n, node k gets id n
        // + k.
        nodes[0] = node0;
        nodes[1] = node1;
        nodes[2] = node2;
        nodes[3] = node3;
        nodes[4] = node4;
        nodes[5] = node5;
        nodes[6] = node6;
        nodes[7] = node7;
        nodes[8] = node8;
        nodes[9] = node9;
        nodes[10] = node10;
        nodes[11] = node11;
        nodes[12] = node12;
        nodes[13] = node13;
        nodes[14] = node14;
        nodes[15] = node15;
        nodes[16] = node16;
        nodes[17] = node17;
        nodes[18] = node18;
        nodes[19] = node19;
        nodes[20] = node20;
        nodes[21] = node21;
        nodes[22] = node22;
        nodes[23] = node23;
        nodes[24] = node24;
        nodes[25] = node25;
        nodes[26] = node26;
        nodes[27] = node27;
        nodes[28] = node28;
        nodes[29] = node29;
        nodes[30] = node30;
        nodes[31] = node31;

        return nodes;
    }

    /**
     * Returns 24 unit rects in an 8-unit tile, each with its y raised by 0.01. Rows 0, 2, 4 and 6
     * hold x 0, 2, 4 and 6. Rows 1 and 5 hold x 1 and 5, and rows 3 and 7 hold x 3 and 7. That
     * gives 4 × 4 + 4 × 2 = 24 cells. The rect counter rises by 24 per call.
     */
    public static SvgNode[] scatteredDots24(String color, String fillOpacity) {
        // Twenty-four slots, one per rect.
        SvgNode[] nodes = new SvgNode[24];
        // node 0
        SvgNode node0 = SvgNode.createNode2("rect");
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node0.putAttr("x", "0");
        // The 0.01 offset is shared by every rect, so row r covers y r + 0.01 to r + 1.01. For
        // example, node3 in row 1 covers 1.01 to 2.01.
        node0.putAttr("y", "0.01");
        node0.putAttr("width", "1");
        node0.putAttr("height", "1");
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        // node 1
        SvgNode node1 = SvgNode.createNode2("rect");
        node1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node1.putAttr("x", "2");
        node1.putAttr("y", "0.01");
        node1.putAttr("width", "1");
        node1.putAttr("height", "1");
        node1.putAttr("fill", color);
        node1.putAttr("fill-opacity", fillOpacity);

        // node 2
        SvgNode node2 = SvgNode.createNode2("rect");
        node2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node2.putAttr("x", "4");
        node2.putAttr("y", "0.01");
        node2.putAttr("width", "1");
        node2.putAttr("height", "1");
        node2.putAttr("fill", color);
        node2.putAttr("fill-opacity", fillOpacity);

        // node 3
        SvgNode node3 = SvgNode.createNode2("rect");
        node3.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // In odd rows, the cells sit at x 1 and 5 (rows 1 and 5) or x 3 and 7 (rows 3 and 7),
        // between the even-row columns above and below.
        node3.putAttr("x", "1");
        node3.putAttr("y", "1.01");
        node3.putAttr("width", "1");
        node3.putAttr("height", "1");
        node3.putAttr("fill", color);
        node3.putAttr("fill-opacity", fillOpacity);

        // node 4
        SvgNode node4 = SvgNode.createNode2("rect");
        node4.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node4.putAttr("x", "0");
        node4.putAttr("y", "2.01");
        node4.putAttr("width", "1");
        node4.putAttr("height", "1");
        node4.putAttr("fill", color);
        node4.putAttr("fill-opacity", fillOpacity);

        // node 5
        SvgNode node5 = SvgNode.createNode2("rect");
        node5.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node5.putAttr("x", "2");
        node5.putAttr("y", "2.01");
        node5.putAttr("width", "1");
        node5.putAttr("height", "1");
        node5.putAttr("fill", color);
        node5.putAttr("fill-opacity", fillOpacity);

        // node 6
        SvgNode node6 = SvgNode.createNode2("rect");
        node6.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node6.putAttr("x", "4");
        node6.putAttr("y", "2.01");
        node6.putAttr("width", "1");
        node6.putAttr("height", "1");
        node6.putAttr("fill", color);
        node6.putAttr("fill-opacity", fillOpacity);

        // node 7
        SvgNode node7 = SvgNode.createNode2("rect");
        node7.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node7.putAttr("x", "3");
        node7.putAttr("y", "3.01");
        node7.putAttr("width", "1");
        node7.putAttr("height", "1");
        node7.putAttr("fill", color);
        node7.putAttr("fill-opacity", fillOpacity);

        // node 8
        SvgNode node8 = SvgNode.createNode2("rect");
        node8.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // The second group, nodes 8 to 11, covers the x 5 to 7 part of rows 0 to 3; nodes 12 to 19
        // and 20 to 23 repeat the two groups four rows lower.
        node8.putAttr("x", "6");
        node8.putAttr("y", "0.01");
        node8.putAttr("width", "1");
        node8.putAttr("height", "1");
        node8.putAttr("fill", color);
        node8.putAttr("fill-opacity", fillOpacity);

        // node 9
        SvgNode node9 = SvgNode.createNode2("rect");
        node9.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node9.putAttr("x", "5");
        node9.putAttr("y", "1.01");
        node9.putAttr("width", "1");
        node9.putAttr("height", "1");
        node9.putAttr("fill", color);
        node9.putAttr("fill-opacity", fillOpacity);

        // node 10
        SvgNode node10 = SvgNode.createNode2("rect");
        node10.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node10.putAttr("x", "6");
        node10.putAttr("y", "2.01");
        node10.putAttr("width", "1");
        node10.putAttr("height", "1");
        node10.putAttr("fill", color);
        node10.putAttr("fill-opacity", fillOpacity);

        // node 11
        SvgNode node11 = SvgNode.createNode2("rect");
        node11.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node11.putAttr("x", "7");
        node11.putAttr("y", "3.01");
        node11.putAttr("width", "1");
        node11.putAttr("height", "1");
        node11.putAttr("fill", color);
        node11.putAttr("fill-opacity", fillOpacity);

        // node 12
        SvgNode node12 = SvgNode.createNode2("rect");
        node12.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node12.putAttr("x", "0");
        node12.putAttr("y", "4.01");
        node12.putAttr("width", "1");
        node12.putAttr("height", "1");
        node12.putAttr("fill", color);
        node12.putAttr("fill-opacity", fillOpacity);

        // node 13
        SvgNode node13 = SvgNode.createNode2("rect");
        node13.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node13.putAttr("x", "2");
        node13.putAttr("y", "4.01");
        node13.putAttr("width", "1");
        node13.putAttr("height", "1");
        node13.putAttr("fill", color);
        node13.putAttr("fill-opacity", fillOpacity);

        // node 14
        SvgNode node14 = SvgNode.createNode2("rect");
        node14.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node14.putAttr("x", "4");
        node14.putAttr("y", "4.01");
        node14.putAttr("width", "1");
        node14.putAttr("height", "1");
        node14.putAttr("fill", color);
        node14.putAttr("fill-opacity", fillOpacity);

        // node 15
        SvgNode node15 = SvgNode.createNode2("rect");
        node15.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node15.putAttr("x", "1");
        node15.putAttr("y", "5.01");
        node15.putAttr("width", "1");
        node15.putAttr("height", "1");
        node15.putAttr("fill", color);
        node15.putAttr("fill-opacity", fillOpacity);

        // node 16
        SvgNode node16 = SvgNode.createNode2("rect");
        node16.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node16.putAttr("x", "0");
        node16.putAttr("y", "6.01");
        node16.putAttr("width", "1");
        node16.putAttr("height", "1");
        node16.putAttr("fill", color);
        node16.putAttr("fill-opacity", fillOpacity);

        // node 17
        SvgNode node17 = SvgNode.createNode2("rect");
        node17.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node17.putAttr("x", "2");
        node17.putAttr("y", "6.01");
        node17.putAttr("width", "1");
        node17.putAttr("height", "1");
        node17.putAttr("fill", color);
        node17.putAttr("fill-opacity", fillOpacity);

        // node 18
        SvgNode node18 = SvgNode.createNode2("rect");
        node18.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node18.putAttr("x", "4");
        node18.putAttr("y", "6.01");
        node18.putAttr("width", "1");
        node18.putAttr("height", "1");
        node18.putAttr("fill", color);
        node18.putAttr("fill-opacity", fillOpacity);

        // node 19
        SvgNode node19 = SvgNode.createNode2("rect");
        node19.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node19.putAttr("x", "3");
        node19.putAttr("y", "7.01");
        node19.putAttr("width", "1");
        node19.putAttr("height", "1");
        node19.putAttr("fill", color);
        node19.putAttr("fill-opacity", fillOpacity);

        // node 20
        SvgNode node20 = SvgNode.createNode2("rect");
        node20.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node20.putAttr("x", "6");
        node20.putAttr("y", "4.01");
        node20.putAttr("width", "1");
        node20.putAttr("height", "1");
        node20.putAttr("fill", color);
        node20.putAttr("fill-opacity", fillOpacity);

        // node 21
        SvgNode node21 = SvgNode.createNode2("rect");
        node21.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node21.putAttr("x", "5");
        node21.putAttr("y", "5.01");
        node21.putAttr("width", "1");
        node21.putAttr("height", "1");
        node21.putAttr("fill", color);
        node21.putAttr("fill-opacity", fillOpacity);

        // node 22
        SvgNode node22 = SvgNode.createNode2("rect");
        node22.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node22.putAttr("x", "6");
        node22.putAttr("y", "6.01");
        node22.putAttr("width", "1");
        node22.putAttr("height", "1");
        node22.putAttr("fill", color);
        node22.putAttr("fill-opacity", fillOpacity);

        // node 23
        SvgNode node23 = SvgNode.createNode2("rect");
        node23.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node23.putAttr("x", "7");
        node23.putAttr("y", "7.01");
        node23.putAttr("width", "1");
        node23.putAttr("height", "1");
        node23.putAttr("fill", color);
        node23.putAttr("fill-opacity", fillOpacity);

        // Slots follow creation order, which groups cells by quarter of the tile, not by row.
        nodes[0] = node0;
        nodes[1] = node1;
        nodes[2] = node2;
        nodes[3] = node3;
        nodes[4] = node4;
        nodes[5] = node5;
        nodes[6] = node6;
        nodes[7] = node7;
        nodes[8] = node8;
        nodes[9] = node9;
        nodes[10] = node10;
        nodes[11] = node11;
        nodes[12] = node12;
        nodes[13] = node13;
        nodes[14] = node14;
        nodes[15] = node15;
        nodes[16] = node16;
        nodes[17] = node17;
        nodes[18] = node18;
        nodes[19] = node19;
        nodes[20] = node20;
        nodes[21] = node21;
        nodes[22] = node22;
        nodes[23] = node23;

        return nodes;
    }

    /**
     * Returns 12 unit rects in a tile 12 wide and 7.99 high. Rows y 1 and 5 hold x 1, 5 and 9, and
     * rows y 3 and 7 hold x 3, 7 and 11. Cells sit 4 apart within a row, and each row is shifted 2
     * from the one above, which gives a staggered layout. The rect counter rises by 12 per call.
     */
    public static SvgNode[] checkerDots12(String color, String fillOpacity) {
        // Twelve slots, three cells in each of four rows.
        SvgNode[] nodes = new SvgNode[12];

        // node 0
        SvgNode node0 = SvgNode.createNode2("rect");
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // Creation order mixes rows: nodes 0 to 5 fill rows 1 and 3, and nodes 6 to 11 fill rows 5
        // and 7.
        node0.putAttr("x", "1");
        node0.putAttr("y", "1");
        node0.putAttr("width", "1");
        node0.putAttr("height", "1");
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        // node 1
        SvgNode node1 = SvgNode.createNode2("rect");
        node1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node1.putAttr("x", "3");
        node1.putAttr("y", "3");
        node1.putAttr("width", "1");
        node1.putAttr("height", "1");
        node1.putAttr("fill", color);
        node1.putAttr("fill-opacity", fillOpacity);

        // node 2
        SvgNode node2 = SvgNode.createNode2("rect");
        node2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // The x 11 cell in row 3 sits 4 units after x 7, the last step before the 12-unit tile
        // width.
        node2.putAttr("x", "11");
        node2.putAttr("y", "3");
        node2.putAttr("width", "1");
        node2.putAttr("height", "1");
        node2.putAttr("fill", color);
        node2.putAttr("fill-opacity", fillOpacity);

        // node 3
        SvgNode node3 = SvgNode.createNode2("rect");
        node3.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node3.putAttr("x", "5");
        node3.putAttr("y", "1");
        node3.putAttr("width", "1");
        node3.putAttr("height", "1");
        node3.putAttr("fill", color);
        node3.putAttr("fill-opacity", fillOpacity);

        // node 4
        SvgNode node4 = SvgNode.createNode2("rect");
        node4.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node4.putAttr("x", "9");
        node4.putAttr("y", "1");
        node4.putAttr("width", "1");
        node4.putAttr("height", "1");
        node4.putAttr("fill", color);
        node4.putAttr("fill-opacity", fillOpacity);

        // node 5
        SvgNode node5 = SvgNode.createNode2("rect");
        node5.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node5.putAttr("x", "7");
        node5.putAttr("y", "3");
        node5.putAttr("width", "1");
        node5.putAttr("height", "1");
        node5.putAttr("fill", color);
        node5.putAttr("fill-opacity", fillOpacity);

        // node 6
        SvgNode node6 = SvgNode.createNode2("rect");
        node6.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node6.putAttr("x", "1");
        node6.putAttr("y", "5");
        node6.putAttr("width", "1");
        node6.putAttr("height", "1");
        node6.putAttr("fill", color);
        node6.putAttr("fill-opacity", fillOpacity);

        // node 7
        SvgNode node7 = SvgNode.createNode2("rect");
        node7.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node7.putAttr("x", "3");
        node7.putAttr("y", "7");
        node7.putAttr("width", "1");
        node7.putAttr("height", "1");
        node7.putAttr("fill", color);
        node7.putAttr("fill-opacity", fillOpacity);

        // node 8
        SvgNode node8 = SvgNode.createNode2("rect");
        node8.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node8.putAttr("x", "5");
        node8.putAttr("y", "5");
        node8.putAttr("width", "1");
        node8.putAttr("height", "1");
        node8.putAttr("fill", color);
        node8.putAttr("fill-opacity", fillOpacity);

        // node 9
        SvgNode node9 = SvgNode.createNode2("rect");
        node9.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node9.putAttr("x", "9");
        node9.putAttr("y", "5");
        node9.putAttr("width", "1");
        node9.putAttr("height", "1");
        node9.putAttr("fill", color);
        node9.putAttr("fill-opacity", fillOpacity);

        // node 10
        SvgNode node10 = SvgNode.createNode2("rect");
        node10.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node10.putAttr("x", "7");
        node10.putAttr("y", "7");
        node10.putAttr("width", "1");
        node10.putAttr("height", "1");
        node10.putAttr("fill", color);
        node10.putAttr("fill-opacity", fillOpacity);

        // node 11
        SvgNode node11 = SvgNode.createNode2("rect");
        node11.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node11.putAttr("x", "11");
        node11.putAttr("y", "7");
        node11.putAttr("width", "1");
        node11.putAttr("height", "1");
        node11.putAttr("fill", color);
        node11.putAttr("fill-opacity", fillOpacity);

        // Index equals creation order, so the ids follow the mixed row order listed above, not
        // top-to-bottom order.
        nodes[0] = node0;
        nodes[1] = node1;
        nodes[2] = node2;
        nodes[3] = node3;
        nodes[4] = node4;
        nodes[5] = node5;
        nodes[6] = node6;
        nodes[7] = node7;
        nodes[8] = node8;
        nodes[9] = node9;
        nodes[10] = node10;
        nodes[11] = node11;

        return nodes;
    }

    /**
     * Returns 16 unit rects on a 4-by-4 grid at 1.52, 5.57, 9.61 and 13.66 on each axis, steps of
     * 4.05, 4.04 and 4.05, inside a 16.18-unit tile. Rows are created in the order y 1.52, 5.57,
     * 13.66, and finally 9.61 (nodes 12 to 15). The rect counter rises by 16 per call.
     */
    public static SvgNode[] gridDots16(String color, String fillOpacity) {
        // Sixteen slots, four per grid row.
        SvgNode[] nodes = new SvgNode[16];

        // node 0
        SvgNode node0 = SvgNode.createNode2("rect");
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // The 1.52 margin on each side plus three gaps of about 4.05 and a final 1-unit cell ends
        // at 14.66. That leaves 1.52 to the 16.18 tile edge, so the spacing stays even across tile
        // borders.
        node0.putAttr("x", "1.52");
        node0.putAttr("y", "1.52");
        node0.putAttr("width", "1");
        node0.putAttr("height", "1");
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        // node 1
        SvgNode node1 = SvgNode.createNode2("rect");
        node1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node1.putAttr("x", "5.57");
        node1.putAttr("y", "1.52");
        node1.putAttr("width", "1");
        node1.putAttr("height", "1");
        node1.putAttr("fill", color);
        node1.putAttr("fill-opacity", fillOpacity);

        // node 2
        SvgNode node2 = SvgNode.createNode2("rect");
        node2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node2.putAttr("x", "9.61");
        node2.putAttr("y", "1.52");
        node2.putAttr("width", "1");
        node2.putAttr("height", "1");
        node2.putAttr("fill", color);
        node2.putAttr("fill-opacity", fillOpacity);

        // node 3
        SvgNode node3 = SvgNode.createNode2("rect");
        node3.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node3.putAttr("x", "13.66");
        node3.putAttr("y", "1.52");
        node3.putAttr("width", "1");
        node3.putAttr("height", "1");
        node3.putAttr("fill", color);
        node3.putAttr("fill-opacity", fillOpacity);

        // node 4
        SvgNode node4 = SvgNode.createNode2("rect");
        node4.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node4.putAttr("x", "1.52");
        node4.putAttr("y", "5.57");
        node4.putAttr("width", "1");
        node4.putAttr("height", "1");
        node4.putAttr("fill", color);
        node4.putAttr("fill-opacity", fillOpacity);

        // node 5
        SvgNode node5 = SvgNode.createNode2("rect");
        node5.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node5.putAttr("x", "5.57");
        node5.putAttr("y", "5.57");
        node5.putAttr("width", "1");
        node5.putAttr("height", "1");
        node5.putAttr("fill", color);
        node5.putAttr("fill-opacity", fillOpacity);

        // node 6
        SvgNode node6 = SvgNode.createNode2("rect");
        node6.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node6.putAttr("x", "9.61");
        node6.putAttr("y", "5.57");
        node6.putAttr("width", "1");
        node6.putAttr("height", "1");
        node6.putAttr("fill", color);
        node6.putAttr("fill-opacity", fillOpacity);

        // node 7
        SvgNode node7 = SvgNode.createNode2("rect");
        node7.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node7.putAttr("x", "13.66");
        node7.putAttr("y", "5.57");
        node7.putAttr("width", "1");
        node7.putAttr("height", "1");
        node7.putAttr("fill", color);
        node7.putAttr("fill-opacity", fillOpacity);

        // node 8
        SvgNode node8 = SvgNode.createNode2("rect");
        node8.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node8.putAttr("x", "1.52");
        node8.putAttr("y", "13.66");
        node8.putAttr("width", "1");
        node8.putAttr("height", "1");
        node8.putAttr("fill", color);
        node8.putAttr("fill-opacity", fillOpacity);

        // node 9
        SvgNode node9 = SvgNode.createNode2("rect");
        node9.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node9.putAttr("x", "5.57");
        node9.putAttr("y", "13.66");
        node9.putAttr("width", "1");
        node9.putAttr("height", "1");
        node9.putAttr("fill", color);
        node9.putAttr("fill-opacity", fillOpacity);

        // node 10
        SvgNode node10 = SvgNode.createNode2("rect");
        node10.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node10.putAttr("x", "9.61");
        node10.putAttr("y", "13.66");
        node10.putAttr("width", "1");
        node10.putAttr("height", "1");
        node10.putAttr("fill", color);
        node10.putAttr("fill-opacity", fillOpacity);

        // node 11
        SvgNode node11 = SvgNode.createNode2("rect");
        node11.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node11.putAttr("x", "13.66");
        node11.putAttr("y", "13.66");
        node11.putAttr("width", "1");
        node11.putAttr("height", "1");
        node11.putAttr("fill", color);
        node11.putAttr("fill-opacity", fillOpacity);

        // node 12
        SvgNode node12 = SvgNode.createNode2("rect");
        node12.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        // The y 9.61 row comes last in creation order even though it lies between rows 5.57 and
        // 13.66.
        node12.putAttr("x", "1.52");
        node12.putAttr("y", "9.61");
        node12.putAttr("width", "1");
        node12.putAttr("height", "1");
        node12.putAttr("fill", color);
        node12.putAttr("fill-opacity", fillOpacity);

        // node 13
        SvgNode node13 = SvgNode.createNode2("rect");
        // node13 sets x before its id. The id still comes from the counter at this point, so it is
        // one above node12's id; only the order of the putAttr calls on this node differs.
        node13.putAttr("x", "5.57");
        node13.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node13.putAttr("y", "9.61");
        node13.putAttr("width", "1");
        node13.putAttr("height", "1");
        node13.putAttr("fill", color);
        node13.putAttr("fill-opacity", fillOpacity);

        // node 14
        SvgNode node14 = SvgNode.createNode2("rect");
        node14.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node14.putAttr("x", "9.61");
        node14.putAttr("y", "9.61");
        node14.putAttr("width", "1");
        node14.putAttr("height", "1");
        node14.putAttr("fill", color);
        node14.putAttr("fill-opacity", fillOpacity);

        // node 15
        SvgNode node15 = SvgNode.createNode2("rect");
        node15.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node15.putAttr("x", "13.66");
        node15.putAttr("y", "9.61");
        node15.putAttr("width", "1");
        node15.putAttr("height", "1");
        node15.putAttr("fill", color);
        node15.putAttr("fill-opacity", fillOpacity);

        // Slots follow creation order, so the 9.61 row's ids are the highest of the sixteen.
        nodes[0] = node0;
        nodes[1] = node1;
        nodes[2] = node2;
        nodes[3] = node3;
        nodes[4] = node4;
        nodes[5] = node5;
        nodes[6] = node6;
        nodes[7] = node7;
        nodes[8] = node8;
        nodes[9] = node9;
        nodes[10] = node10;
        nodes[11] = node11;
        nodes[12] = node12;
        nodes[13] = node13;
        nodes[14] = node14;
        nodes[15] = node15;

        return nodes;
    }

    /**
     * Returns the transpose of verticalBars: three rects 22.9 wide and 1 high at x 0 and y 3.5,
     * 11.5 and 19.49. createPattern pairs them with a viewBox 22.86 wide and 23.99 high, which
     * swaps verticalBars' 23.99 by 22.9.
     */
    public static SvgNode[] horizontalBars(String color, String fillOpacity) {
        // Three slots, one per bar.
        SvgNode[] nodes = new SvgNode[3];
        // node 0
        SvgNode node0 = SvgNode.createNode2("rect");
        node0.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node0.putAttr("x", "0");
        // The first bar covers y 3.5 to 4.5; the next two start 8 and 15.99 units below it.
        node0.putAttr("y", "3.5");
        node0.putAttr("width", "22.9");
        node0.putAttr("height", "1");
        node0.putAttr("fill", color);
        node0.putAttr("fill-opacity", fillOpacity);

        // node 1
        SvgNode node1 = SvgNode.createNode2("rect");
        node1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node1.putAttr("x", "0");
        node1.putAttr("y", "11.5");
        node1.putAttr("width", "22.9");
        node1.putAttr("height", "1");
        node1.putAttr("fill", color);
        node1.putAttr("fill-opacity", fillOpacity);

        // node 2
        SvgNode node2 = SvgNode.createNode2("rect");
        node2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
        node2.putAttr("x", "0");
        node2.putAttr("y", "19.49");
        node2.putAttr("width", "22.9");
        node2.putAttr("height", "1");
        node2.putAttr("fill", color);
        node2.putAttr("fill-opacity", fillOpacity);

        // Slots follow creation order, so rect ids rise from the top bar to the bottom one.
        nodes[0] = node0;
        nodes[1] = node1;
        nodes[2] = node2;

        return nodes;
    }

    /*
    0:transparent fill
    1:solid fill
    2:square grid path
    3:grid lines path
    4:sparse dots 12
    5:dense dots 32
    6:scattered dots 24
    7:checker dots 12
    8:grid dots 16
    9:horizontal bars
    10:vertical bars
    11:cross
    12:diagonal slash bars
    13:diagonal backslash bars
    14:diagonal cross path
     */
    public static SvgNode[] createPattern(int pattern, String color, String fillOpacityStr, float[] viewBoxSize) {
        // Runs the chosen builder first and then writes the tile width to viewBoxSize[0] and the
        // height to viewBoxSize[1]. For patterns 0 to 14, the array must be non-null with at least
        // two slots; otherwise the write throws after the builder has already advanced the id
        // counters. For example, pattern 7 returns checkerDots12's nodes and sets viewBoxSize to
        // {12, 7.99}.
        SvgNode[] nodes;
        // Cases match the numbered list above one for one; adding a pattern needs a new case here
        // that sets both viewBox entries.
        switch (pattern){
            case 0:
                // Pattern 0 reuses solidFill but passes "0" as the opacity and ignores
                // fillOpacityStr. The rect is fully transparent yet still uses up a rect id.
                nodes = solidFill(color, "0");
                viewBoxSize[0] = 32;
                viewBoxSize[1] = 32;
                break;
            case 1:
                // Pattern 1 is the same 1-by-1 rect with the caller's opacity in the same 32
                // square viewBox.
                nodes = solidFill(color, fillOpacityStr);
                viewBoxSize[0] = 32;
                viewBoxSize[1] = 32;
                break;
            case 2:
                nodes = squareGridPath(color, fillOpacityStr);
                // Patterns 2, 3 and 8 share the 16.18 square because their shapes are all placed
                // on spacing of about 4.05 inside that square.
                viewBoxSize[0] = 16.18f;
                viewBoxSize[1] = 16.18f;
                break;
            case 3:
                nodes = gridLinesPath(color, fillOpacityStr);
                viewBoxSize[0] = 16.18f;
                viewBoxSize[1] = 16.18f;
                break;
            case 4:
                nodes = sparseDots12(color, fillOpacityStr);
                // Patterns 4, 5 and 6 share an 8-unit square because their rects and polygons sit
                // on the integer cells 0 to 7.
                viewBoxSize[0] = 8;
                viewBoxSize[1] = 8;
                break;
            case 5:
                nodes = denseDots32(color, fillOpacityStr);
                viewBoxSize[0] = 8;
                viewBoxSize[1] = 8;
                break;
            case 6:
                nodes = scatteredDots24(color, fillOpacityStr);
                viewBoxSize[0] = 8;
                viewBoxSize[1] = 8;
                break;
            case 7:
                nodes = checkerDots12(color, fillOpacityStr);
                // The width of 12 matches checkerDots12's 4-unit column spacing repeated three
                // times; the height of 7.99 covers its rows at y 1, 3, 5 and 7.
                viewBoxSize[0] = 12;
                viewBoxSize[1] = 7.99f;
                break;
            case 8:
                nodes = gridDots16(color, fillOpacityStr);
                viewBoxSize[0] = 16.18f;
                viewBoxSize[1] = 16.18f;
                break;
            case 9:
                nodes = horizontalBars(color, fillOpacityStr);
                // Height 23.99 holds the three horizontal bars, spaced about 8 apart; the width is
                // the bars' length.
                viewBoxSize[0] = 22.86f;
                viewBoxSize[1] = 23.99f;
                break;
            case 10:
                nodes = verticalBars(color, fillOpacityStr);
                // The values are swapped relative to pattern 9 because verticalBars is that layout
                // turned on its side.
                viewBoxSize[0] = 23.99f;
                viewBoxSize[1] = 22.9f;
                break;
            case 11:
                nodes = crossPath(color, fillOpacityStr);
                // A square viewBox for crossPath, whose outline spans 0 to 24 on both axes.
                viewBoxSize[0] = 23.99f;
                viewBoxSize[1] = 23.99f;
                break;
            case 12:
                nodes = slashPolygons(color, fillOpacityStr);
                // Patterns 12 and 13 share a 31.99-by-32 viewBox, matching the largest polygon x
                // of 31.99 and the largest y of 32 in both builders.
                viewBoxSize[0] = 31.99f;
                viewBoxSize[1] = 32;
                break;
            case 13:
                nodes = backslashPolygons(color, fillOpacityStr);
                viewBoxSize[0] = 31.99f;
                viewBoxSize[1] = 32;
                break;
            case 14:
                nodes = diagonalCrossPath(color, fillOpacityStr);
                // A 32 square, matching the diagonalCrossPath outline, which runs from 0 to 32 on
                // both axes.
                viewBoxSize[0] = 32;
                viewBoxSize[1] = 32;
                break;
            default:
                // Any other number returns null without calling a builder, so no id counter moves
                // and viewBoxSize keeps whatever the caller had in it; callers must check for
                // null.
                nodes = null;
                break;
        }

        // The returned array is the builder's own array, in the builder's creation order.
        return nodes;
    }
}
