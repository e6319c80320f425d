/*
 * Static helpers over IEDView. The binding, scrolling, editable, locked and busy methods have
 * empty bodies or return fixed null or false values, so only isSimilarColor computes anything.
 */
package com.melnoro.edbean.view.edview2;

import android.graphics.Color;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.view.edview2.editview.IEDShapeEditController;

public abstract class EDViewHelper {
    public static void bindItem(IEDView iedView, EDItem edItem) {
    }

    public static void scrollViewBy(IEDView view, float dx, float dy) {
    }

    public static void setViewEditable(IEDView view, boolean editable) {
    }

    public static void setViewLocked(IEDView view, boolean isLocked) {
    }

    public static IEDShapeEditController getShapeEditController(IEDView iedView) {
        return null;
    }

    public static void setShapeEditController(IEDView iedView, IEDShapeEditController controller) {
    }

    public static boolean isViewBusy(IEDView view) {
        return false;
    }

    public static boolean isSimilarColor(int transColor1, int transColor2) {
        int rDif = Math.abs(Color.red(transColor1) - Color.red(transColor2));
        int gDif = Math.abs(Color.green(transColor1) - Color.green(transColor2));
        int bDif = Math.abs(Color.blue(transColor1) - Color.blue(transColor2));
        int aDif = Math.abs(Color.alpha(transColor1) - Color.alpha(transColor2));
        // Red, green and blue are checked first, so near-transparent colors still need channels
        // within 8 of each other.
        if (rDif > 8) return false;
        if (gDif > 8) return false;
        if (bDif > 8) return false;
        // An alpha gap over 16 still matches when both alphas are 30 or below. Example: alphas 10
        // and 28 differ by 18 yet return true; alphas 20 and 60 return false.
        if (aDif > 16)
            return Color.alpha(transColor1) <= 30 && Color.alpha(transColor2) <= 30;
        return true;
    }
}
