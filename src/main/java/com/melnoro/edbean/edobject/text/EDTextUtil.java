/*
 * Static helpers that attach Android character spans (color, bold, italic, underline,
 * strikethrough, size, typeface, script and bullet spans) to a Spannable or Editable, either over
 * the whole text or over a [from, to) range. Many range methods first call a matching split
 * method, which removes every span of that kind touching the range and re-adds only the parts
 * lying outside it. The new span then becomes the only one of its kind inside the range, instead
 * of stacking on older ones. The Expand variants choose the span flag: SPAN_EXCLUSIVE_INCLUSIVE
 * when expand is true, so text typed at the span's end joins it, and SPAN_EXCLUSIVE_EXCLUSIVE
 * otherwise. The helpers keep no state; every call works only on the text it is given.
 */
package com.melnoro.edbean.edobject.text;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.melnoro.edbean.edobject.ColorUtil;

public class EDTextUtil {


    /**
     * Colors the whole current text, with the color string turned into an int by
     * ColorUtil.parseColorString; with exclusive flags, text later inserted at either edge does
     * not take the color.
     */
    public static void applyForegroundColor(Spannable spannable, String color) {
        spannable.setSpan(new ForegroundColorSpan(ColorUtil.parseColorString(color)),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * With expand true the flag is SPAN_EXCLUSIVE_INCLUSIVE, so characters inserted at the end of
     * the text extend the color but characters inserted at position 0 do not.
     */
    public static void applyForegroundColorExpand(Spannable spannable, String color, boolean expand) {
        spannable.setSpan(new ForegroundColorSpan(ColorUtil.parseColorString(color)),
                0,
                spannable.length(),
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Italic over the whole text; no existing StyleSpan is split or removed, so it is layered over
     * any style already present.
     */
    public static void applyItalic(Spannable spannable) {
        spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Adds italic over [from, to) without calling splitStyleSpans, so StyleSpans already covering
     * the range stay and overlap the new one.
     */
    public static void applyItalicRange(Spannable spannable, int from, int to) {
        spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyItalicRangeExpand(Spannable spannable, int from, int to, boolean expand) {
        spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                from,
                to,
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyItalicExpand(Spannable spannable, boolean expand) {
        spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                0,
                spannable.length(),
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * sup true wraps a new ScriptSpanValue in a CustomSuperscriptSpan, false in a
     * CustomSubscriptSpan; each call builds its own value object, so spans never share one.
     */
    public static void applyScriptRange(Spannable spannable, int from, int to,
                                        boolean sup, EDCharacter edCharacter, float curFontSize) {
        spannable.setSpan(sup ? new CustomSuperscriptSpan(
                        new ScriptSpanValue(edCharacter, curFontSize)) :
                        new CustomSubscriptSpan(
                                new ScriptSpanValue(edCharacter, curFontSize)),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Same span choice as applyScriptRange, but spanning 0 to the current length.
     */
    public static void applyScript(Spannable spannable, boolean sup,
                                   EDCharacter edCharacter, float curFontSize) {
        spannable.setSpan(sup ? new CustomSuperscriptSpan(
                        new ScriptSpanValue(edCharacter, curFontSize)) :
                        new CustomSubscriptSpan(
                                new ScriptSpanValue(edCharacter, curFontSize)),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyStrikethrough(Spannable spannable) {
        spannable.setSpan(new StrikethroughSpan(),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Splitting first leaves one strikethrough span over the range: with an existing span [0, 10)
     * and a range [3, 6), the old span becomes [0, 3) and [6, 10) and the new one covers [3, 6).
     */
    public static void applyStrikethroughRange(Spannable spannable, int from, int to) {
        splitStrikethroughSpans(spannable, from, to);
        spannable.setSpan(new StrikethroughSpan(),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyStrikethroughRangeExpand(Spannable spannable, int from, int to, boolean expand) {
        splitStrikethroughSpans(spannable, from, to);
        spannable.setSpan(new StrikethroughSpan(),
                from,
                to,
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyStrikethroughExpand(Spannable spannable, boolean expand) {
        spannable.setSpan(new StrikethroughSpan(),
                0,
                spannable.length(),
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * getSpans is asked for every CharacterStyle overlapping the range and the loop keeps only
     * EDTypefaceSpan instances, removing each whole, not trimmed, so a typeface span reaching
     * outside [from, to) loses its outside part as well; a CustomTypefaceSpan is then set over the
     * range.
     */
    public static void applyTypefaceRange(String name, Spannable spannable, int from, int to) {
        CharacterStyle[] spans = spannable.getSpans(from, to, CharacterStyle.class);
        for (CharacterStyle span : spans) {
            if (span instanceof EDTypefaceSpan) {
                spannable.removeSpan(span);
            }
        }
        spannable.setSpan(new CustomTypefaceSpan(name),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Same removal as applyTypefaceRange, with the expand flag deciding whether text typed at the
     * range's end gets the new typeface.
     */
    public static void applyTypefaceRangeExpand(String name, Spannable spannable, int from, int to, boolean expand) {
        CharacterStyle[] spans = spannable.getSpans(from, to, CharacterStyle.class);
        for (CharacterStyle span : spans) {
            if (span instanceof EDTypefaceSpan) {
                spannable.removeSpan(span);
            }
        }
        spannable.setSpan(new CustomTypefaceSpan(name),
                from,
                to,
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyUnderline(Spannable spannable) {
        spannable.setSpan(new UnderlineSpan(),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Split before setting, so underline spans do not overlap inside [from, to); see
     * applyStrikethroughRange for a traced case.
     */
    public static void applyUnderlineRange(Spannable spannable, int from, int to) {
        splitUnderlineSpans(spannable, from, to);
        spannable.setSpan(new UnderlineSpan(),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyUnderlineRangeExpand(Spannable spannable, int from, int to, boolean expand) {
        splitUnderlineSpans(spannable, from, to);
        spannable.setSpan(new UnderlineSpan(),
                from,
                to,
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }



    public static void applyUnderlineExpand(Spannable spannable, boolean expand) {
        spannable.setSpan(new UnderlineSpan(),
                0,
                spannable.length(),
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Removes the size spans touching [from, to) and re-applies only their parts outside that range.
    public static void splitAbsoluteSizeSpans(Spannable spannable, int from, int to) {
        // Nothing to split when no size span overlaps the range, and the arrays below would be
        // empty.
        EDAbsoluteSizeSpan[] spans = spannable.getSpans(from,to, EDAbsoluteSizeSpan.class);
        if(spans.length == 0){
            return;
        }
        int[][] spanPos = new int[spans.length][2];
        // Each float row holds font size, scale and the script flag coded as 1 or 0, so one array
        // carries all three values needed to rebuild the span.
        float[][] spanValue = new float[spans.length][3];
        // Bounds are read before removeSpan because a span no longer attached reports -1 as its
        // start and end.
        for(int i = 0; i < spans.length; i++){
            spanPos[i][0] = spannable.getSpanStart(spans[i]);
            spanPos[i][1] = spannable.getSpanEnd(spans[i]);
            spanValue[i][0] = spans[i].getFontSize();
            spanValue[i][1] = spans[i].getScale();
            spanValue[i][2] = spans[i].isScript() ? 1.0f : 0.0f;
            spannable.removeSpan(spans[i]);
        }
        // Rebuild pass, e.g. a span [2, 10) with range [4, 7) comes back as [2, 4) and [7, 10); a
        // span [5, 6) lying fully inside fails both checks and is simply dropped.
        for(int i = 0; i < spanPos.length; i++){
            int[] e = spanPos[i];
            float[] f = spanValue[i];
            // Left piece, kept only when the old span began before the range.
            if(from > e[0]){
                spannable.setSpan(new EDAbsoluteSizeSpan(f[0], f[1],
                                f[2] > 0), e[0], from,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Right piece, kept only when the old span ran past the range; the pieces always get
            // SPAN_EXCLUSIVE_EXCLUSIVE, whatever flags the removed span had.
            if(to < e[1]){
                spannable.setSpan(new EDAbsoluteSizeSpan(f[0], f[1],
                                f[2] > 0), to, e[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * Same collect, remove and rebuild steps as splitAbsoluteSizeSpans, with the background color
     * int stored in the third slot of each row so the outside pieces keep their old color.
     */
    public static void splitBackgroundColorSpans(Spannable spannable, int from, int to) {
        BackgroundColorSpan[] spans = spannable.getSpans(from,to, BackgroundColorSpan.class);
        if(spans.length <= 0){
            return;
        }
        int[][] spanPos = new int[spans.length][3];
        for(int i = 0; i < spans.length; i++){
            spanPos[i][0] = spannable.getSpanStart(spans[i]);
            spanPos[i][1] = spannable.getSpanEnd(spans[i]);
            spanPos[i][2] = spans[i].getBackgroundColor();
            spannable.removeSpan(spans[i]);
        }
        for(int[] e : spanPos){
            if(from > e[0]){
                spannable.setSpan(new BackgroundColorSpan(e[2]), e[0], from,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(to < e[1]){
                spannable.setSpan(new BackgroundColorSpan(e[2]), to, e[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Foreground twin of splitBackgroundColorSpans: each removed span's color is kept in slot 2
     * and reused for its left and right remainders.
     */
    public static void splitForegroundColorSpans(Spannable spannable, int from, int to) {
        ForegroundColorSpan[] spans = spannable.getSpans(from,to, ForegroundColorSpan.class);
        if(spans.length <= 0){
            return;
        }
        int[][] spanPos = new int[spans.length][3];
        for(int i = 0; i < spans.length; i++){
            spanPos[i][0] = spannable.getSpanStart(spans[i]);
            spanPos[i][1] = spannable.getSpanEnd(spans[i]);
            spanPos[i][2] = spans[i].getForegroundColor();
            spannable.removeSpan(spans[i]);
        }
        for(int[] e : spanPos){
            if(from > e[0]){
                spannable.setSpan(new ForegroundColorSpan(e[2]), e[0], from,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(to < e[1]){
                spannable.setSpan(new ForegroundColorSpan(e[2]), to, e[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Removes every span of class c across the whole Editable; getSpans matches subclasses too, so
     * subclass instances go as well.
     */
    public static void removeSpansOfType(Editable b, Class c){
        Object[] os = b.getSpans(0, b.length(),c);
        for(Object o : os){
            b.removeSpan(o);
        }
    }

    /**
     * Strikethrough carries no value, so only the two bounds are stored and each remainder gets a
     * fresh StrikethroughSpan.
     */
    public static void splitStrikethroughSpans(Spannable spannable, int from, int to) {
        StrikethroughSpan[] spans = spannable.getSpans(from,to,StrikethroughSpan.class);
        if(spans.length == 0){
            return;
        }
        int[][] spanPos = new int[spans.length][2];
        for(int i = 0; i < spans.length; i++){
            spanPos[i][0] = spannable.getSpanStart(spans[i]);
            spanPos[i][1] = spannable.getSpanEnd(spans[i]);
            spannable.removeSpan(spans[i]);
        }
        for(int[] e : spanPos){
            if(from > e[0]){
                spannable.setSpan(new StrikethroughSpan(), e[0], from,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(to < e[1]){
                spannable.setSpan(new StrikethroughSpan(), to, e[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Every StyleSpan is split whatever its style, so applying bold-italic over a range also
     * clears bold-only or italic-only spans there; the style int in slot 2 restores the parts
     * outside.
     */
    public static void splitStyleSpans(Spannable spannable, int from, int to) {
        StyleSpan[] spans = spannable.getSpans(from,to, StyleSpan.class);
        if(spans.length <= 0){
            return;
        }
        int[][] spanPos = new int[spans.length][3];
        for(int i = 0; i < spans.length; i++){
            spanPos[i][0] = spannable.getSpanStart(spans[i]);
            spanPos[i][1] = spannable.getSpanEnd(spans[i]);
            spanPos[i][2] = spans[i].getStyle();
            spannable.removeSpan(spans[i]);
        }
        for(int[] e : spanPos){
            if(from > e[0]){
                spannable.setSpan(new StyleSpan(e[2]), e[0], from,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(to < e[1]){
                spannable.setSpan(new StyleSpan(e[2]), to, e[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Same pattern as splitStrikethroughSpans, for underline spans.
     */
    public static void splitUnderlineSpans(Spannable spannable, int from, int to) {
        UnderlineSpan[] spans = spannable.getSpans(from,to,UnderlineSpan.class);
        if(spans.length <= 0){
            return;
        }
        int[][] spanPos = new int[spans.length][2];
        for(int i = 0; i < spans.length; i++){
            spanPos[i][0] = spannable.getSpanStart(spans[i]);
            spanPos[i][1] = spannable.getSpanEnd(spans[i]);
            spannable.removeSpan(spans[i]);
        }
        for(int[] e : spanPos){
            if(from > e[0]){
                spannable.setSpan(new UnderlineSpan(), e[0], from,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(to < e[1]){
                spannable.setSpan(new UnderlineSpan(), to, e[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static void applyAbsoluteSize(Spannable spannable, float fontSize,
                                         float scale,  boolean isScript) {
        // Shorthand for the flagged variant with dip false, which gives exclusive flags.
        applyAbsoluteSizeFlagged(spannable, fontSize, scale, isScript, false);
    }

    /**
     * dip true picks SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge of the text grows
     * the size span; false keeps it fixed to the current characters.
     */
    public static void applyAbsoluteSizeFlagged(Spannable spannable, float fontSize,
                                                float scale,  boolean isScript, boolean dip) {
        spannable.setSpan(new EDAbsoluteSizeSpan(fontSize, scale, isScript),
                0,
                spannable.length(),
                dip ? Spannable.SPAN_INCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The split uses the raw from and to, while setSpan clamps them: with length 5 and a range of
     * -2 to 9 the new span covers [0, 5).
     */
    public static void applyAbsoluteSizeRange(Spannable spannable, float fontSize,
                                         int from, int to,
                                         float scale,  boolean isScript) {
        splitAbsoluteSizeSpans(spannable, from, to);
        spannable.setSpan(new EDAbsoluteSizeSpan(fontSize, scale, isScript),
                Math.max(0, from),
                Math.min(spannable.length(), to),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Same as applyAbsoluteSizeRange, with dip choosing inclusive or exclusive flags as in
     * applyAbsoluteSizeFlagged.
     */
    public static void applyAbsoluteSizeRangeFlagged(Spannable spannable, float fontSize,
                                                     int from, int to,
                                                     float scale,  boolean isScript,
                                                     boolean dip) {
        splitAbsoluteSizeSpans(spannable, from, to);
        spannable.setSpan(new EDAbsoluteSizeSpan(fontSize, scale, isScript),
                Math.max(0, from),
                Math.min(spannable.length(), to),
                dip ? Spannable.SPAN_INCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * The color is already an int here, unlike the string-based whole-text helpers; splitting
     * first keeps one background span in the range.
     */
    public static void applyBackgroundColorRange(Spannable spannable, int color, int from, int to) {
        splitBackgroundColorSpans(spannable, from, to);
        spannable.setSpan(new BackgroundColorSpan(color),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyBackgroundColorRangeExpand(Spannable spannable, int color, int from, int to, boolean expand) {
        splitBackgroundColorSpans(spannable, from, to);
        spannable.setSpan(new BackgroundColorSpan(color),
                from,
                to,
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A null or empty color string leaves the text untouched, so ColorUtil.parseColorString is
     * never called with it.
     */
    public static void applyBackgroundColor(Spannable spannable, String color) {
        if(!TextUtils.isEmpty(color)) {
            spannable.setSpan(new BackgroundColorSpan(ColorUtil.parseColorString(color)),
                    0,
                    spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void applyBoldItalic(Spannable spannable) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * splitStyleSpans runs first, so any bold, italic or other StyleSpan inside the range is
     * replaced by this single bold-italic span.
     */
    public static void applyBoldItalicRange(Spannable spannable, int from, int to) {
        splitStyleSpans(spannable, from, to);
        spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyBoldItalicRangeExpand(Spannable spannable, int from, int to, boolean expand) {
        splitStyleSpans(spannable, from, to);
        spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                from,
                to,
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyBoldItalicExpand(Spannable spannable, boolean expand) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                0,
                spannable.length(),
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyBold(Spannable spannable) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Unlike applyBoldItalicRange, no split runs first, so StyleSpans already in the range remain
     * alongside the bold one.
     */
    public static void applyBoldRange(Spannable spannable, int from, int to) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyBoldRangeExpand(Spannable spannable, int from, int to, boolean expand) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                from,
                to,
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyBoldExpand(Spannable spannable, boolean expand) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                0,
                spannable.length(),
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Builds and configures an EDBulletSpan, attaches it over [start, end) with exclusive flags,
     * and returns it so the caller can read or change it later.
     */
    public static EDBulletSpan insertBulletSpan(Editable text,
                                                int type, int depth, int ssi, int start, int end,
                                                float defaultFontSize, String envFore, float scale) {
        EDBulletSpan bulletSpan = new EDBulletSpan();
        bulletSpan.setTextSize(defaultFontSize);
        bulletSpan.setBullet(type);
        bulletSpan.setIndent(depth);
        bulletSpan.setIx(ssi);
        bulletSpan.setEnvFore(envFore);
        bulletSpan.setScale(scale);
        text.setSpan(bulletSpan,start,end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return bulletSpan;
    }

    /**
     * Same steps as insertBulletSpan, but typed to take a SpannableStringBuilder.
     */
    public static EDBulletSpan insertBulletSpanIntoBuilder(SpannableStringBuilder text,
                                                int type, int depth, int ssi, int start, int end,
                                                float defaultFontSize, String envFore, float scale) {
        EDBulletSpan bulletSpan = new EDBulletSpan();
        bulletSpan.setTextSize(defaultFontSize);
        bulletSpan.setBullet(type);
        bulletSpan.setIndent(depth);
        bulletSpan.setIx(ssi);
        bulletSpan.setEnvFore(envFore);
        bulletSpan.setScale(scale);
        text.setSpan(bulletSpan,start,end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return bulletSpan;
    }


    /**
     * Splitting first means a color change on part of a colored run keeps the old color only
     * outside [from, to).
     */
    public static void applyForegroundColorRange(Spannable spannable, int color, int from, int to) {
        splitForegroundColorSpans(spannable, from, to);
        spannable.setSpan(new ForegroundColorSpan(color),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applyForegroundColorRangeExpand(Spannable spannable, int color, int from, int to, boolean expand) {
        splitForegroundColorSpans(spannable, from, to);
        spannable.setSpan(new ForegroundColorSpan(color),
                from,
                to,
                expand ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
}
