/*
 * Decides whether two Path shapes overlap. It first rejects pairs whose bounding rectangles don't
 * intersect, and only then computes their exact intersection, which costs more.
 */
package com.melnoro.util;

import android.graphics.Path;
import android.graphics.RectF;

public class PathUtil {

    /**
     * 判断两个 Path 是否相交
     */
    public static boolean pathsIntersect(Path path1, Path path2) {
        // 第一步：快速判断（计算边界矩形）
        RectF bounds1 = new RectF();
        path1.computeBounds(bounds1, true);
        RectF bounds2 = new RectF();
        path2.computeBounds(bounds2, true);
        if (!RectF.intersects(bounds1, bounds2)) {
            return false; // 边界矩形不相交 → Path 一定不相交
        }

        // 第二步：计算交集路径，交集非空才算相交
        Path intersectPath = new Path();
        // op stores the intersection of path1 and path2 in intersectPath and leaves both inputs
        // unchanged. An empty result means the shapes share only bounding-box space.
        intersectPath.op(path1, path2, Path.Op.INTERSECT);
        return !intersectPath.isEmpty();
    }
}
