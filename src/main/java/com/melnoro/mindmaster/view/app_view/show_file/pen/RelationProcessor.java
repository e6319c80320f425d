/*
 * Turns a drawn stroke into a relation line between shapes. TrackProcessor simplifies the track
 * with a looser tolerance, then the smoothed points go to the attached page, which decides whether
 * they connect shapes. onPageAttached must run first: without a page no connection is made, and
 * the stroke color comes from the page's theme.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.graphics.Paint;

import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPair;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.edobject.theme.EDThemeEffect;
import com.melnoro.edbean.edobject.theme.EDThemeManager;

import java.util.List;
import java.util.Vector;

/**
 * 处理关系线的曲线绘制
 */
public class RelationProcessor extends TrackProcessor {
    // 当前正在绘制的Page
    private EDPage page;
    // 最终选择的样式
    private int selectShape = 0;
    // 选择的颜色
    private int selectColor;
    // 选择的箭头内容
    private int selectArrow = 2;
    // 选择的图形文本内容
    private int selectTextPos = 0;
    // 当前主题配色
    private EDThemeColor themeColor;

    @Override
    public void initPaint(Paint paint) {
        // The preview stroke is 6 px wide, in the color chosen by onPageAttached, or 0 if no page
        // has set one.
        paint.setStrokeWidth(6);
        paint.setColor(selectColor);
    }

    /**
     * Shape, arrow and text-position are passed from their fields; selectArrow starts at 2 and the
     * other two at 0.
     */
    @Override
    public boolean isSmoothable(List smoothedPoints) {
        if (page == null) return false;
        // 利用轨迹点连接图形
        return page.connectShapes(smoothedPoints, selectColor, selectShape, selectArrow, selectTextPos);
    }


    @Override
    public void simplifyRange(int start, int end, List points, List outPutSmoothPoints) {
        // 关系线绘制允许出现更多的偏差
        maxDist = 30;
        super.simplifyRange(start, end, points, outPutSmoothPoints);
    }

    @Override
    public void onPageAttached(EDPage page) {
        this.page = page;
        if (page != null && page.getDocument() != null) {
            EDThemeManager themeManager = page.getDocument().getThemeManager();
            EDTheme ed_theme = page.getTheme();
            // Palette of the page's color theme, used below to resolve theme-indexed colors.
            themeColor = themeManager.getColorThemes().findById(page.getTheme().getColorThemeId());
            EDThemeEffect themeEffect = ed_theme.getEffectTheme(themeManager);
            // Line format 3 supplies the relation-line fill. If the page's effect theme lacks it,
            // the effects of the theme with id 88 are tried instead.
            if (themeEffect == null || themeEffect.mLineFmts[3] == null) {
                ed_theme = themeManager.findTheme(88);
                if (ed_theme != null) {
                    themeEffect = ed_theme.getEffectTheme(themeManager);
                }
            }
            if (themeEffect != null && themeEffect.mLineFmts[3] != null) {
                // Each fill color overwrites selectColor, so the last pair wins. A color index of
                // 1..12 picks the first entry of palette row index - 1, so index 3 gives row 2.
                // Any other index, such as 0, uses the pair's literal color value.
                for (EDPair pair : themeEffect.mLineFmts[3].clone().getFill().getColors()) {
                    int key = ((EDColor) pair.getSecond()).getClrIndex() - 1;
                    if (key >= 0 && key < 12) {
                        selectColor = this.themeColor.getColorArrays()[key][0];
                    } else {
                        selectColor = ((EDColor) pair.getSecond()).getColorValue();
                    }
                }
            }
        }
    }
}
