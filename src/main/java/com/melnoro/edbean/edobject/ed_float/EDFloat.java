/*
 * Builds, places, draws and exports the small floating buttons that sit around mind-map topics on
 * one page: status badges for links, attachments, notes, comments, audio, quotes and super notes,
 * plus collapse toggles, add-topic, drill, summary and reset-layout buttons. rebuildButtons walks
 * the page's children, and addButtonsForItem computes each button box in page coordinates and
 * appends it to mStaticFloatBtns, which drawing, hit testing and SVG export then read by index.
 * findHoverId or findMenuOrButtonHover encodes a hit as mHoverID, which showHoverPopup and
 * drawStaticFloats read back, so a hit test must run before those two. The toggle size fields and
 * the m_dzNums zoom table are shared state that one method writes and others read.
 */
package com.melnoro.edbean.edobject.ed_float;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDBranchFormat;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutAny;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.SaveToSvg;
import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.attach.EDAttachment;
import com.melnoro.edbean.edobject.attach.EDCommentInfo;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.layout.TreeLayoutManager;
import com.melnoro.edbean.edobject.slide.EDSlidePage;
import com.melnoro.edbean.edobject.slide.EDSlideShow;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.edobject.theme.EDThemeEffect;
import com.melnoro.edbean.edobject.theme.EDThemeManager;
import com.melnoro.edbean.edobject.theme.EDThemeRainbow;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One instance serves one EDPage. It owns the static button list, the open note tips and single
 * reusable popup objects for menus, notes, comments and task info, and it keeps hover, dock and
 * drop-target state between input events. The static members hold the button type codes, default
 * sizes, SVG symbol writers and lazily loaded bitmaps that every page shares.
 */
public class EDFloat {
    /**
     * Button type codes stored in EDFloatButton.type. They run without gaps from 0 to 18, and
     * clampButtonType accepts only that range, so a new type placed after FBT_Quote must also move
     * the upper bound there, or it will be read as FBT_Comment.
     */
    public static final int FBT_Comment = 0;
    public static final int FBT_TaskInfo = 1;
    public static final int FBT_Hyperlink = 2;
    public static final int FBT_Attachment = 3;
    public static final int FBT_Note = 4;
    public static final int FBT_Summary = 5;
    public static final int FBT_SlidePage = 6;
    public static final int FBT_StopToggle = 7;
    public static final int FBT_Toggle = 8;
    public static final int FBT_StopDrill = 9;
    public static final int FBT_Drill = 10;
    public static final int FBT_SubTopic = 11;
    public static final int FBT_Todo = 12;
    public static final int FBT_ClearStyle = 13;
    public static final int FBT_AudioNote = 14;
    public static final int FBT_ResetLayoutAny = 15;
    public static final int FBT_SuperNote = 16;
    public static final int FBT_SameLevelTopic = 17;
    public static final int FBT_Quote = 18;

    /**
     * Side, in page units, of square buttons such as toggles, drill and reset buttons.
     * addButtonsForItem starts the toggle size from this value and widens it by 4 for each digit
     * of the child count beyond two.
     */
    public static final float sFbBtnSize = 16.0f;
    /**
     * Fixed dock rectangles at the origin, 80 by 14 and 60 by 12; dockRectF below starts with the
     * same size as the default one.
     */
    public static final RectF Dock_DefaultRectF = new RectF(0, 0, 80, 14);
    public static final RectF Dock_SmallRectF = new RectF(0, 0, 60, 12);

    /**
     * Bitmaps decoded from drawable resources on first use and then kept for the life of the
     * process, shared by all instances. Each stays null until its getter runs.
     */
    public static Bitmap addSubTopicBmp = null;
    public static Bitmap clearStyleBmp = null;

    /**
     * Decodes the reset-layout drawable with the application context on the first call and returns
     * the same Bitmap on every later call; drawResetLayoutButton draws it scaled into the button
     * box.
     */
    public static Bitmap getClearStyleBitmap() {
        if (clearStyleBmp == null) {
            clearStyleBmp = BitmapUtil.drawableResToBitmap(ApplicationHolder.getContext(), R.drawable.ic_ic24_reset_layout_any);
        }
        return clearStyleBmp;
    }

    /**
     * Appends one SVG symbol, with id name and a 20 by 20 view box, to parent: a white disk of
     * radius 10 centred at (10,10) behind a fixed glyph path. Other SVG nodes draw it through a
     * use element that points at the id, so name must be unique within the document;
     * writeFloatIcons calls this once with "attachment".
     */
    public static void writeAttachmentSymbol(SvgNode parent, String name) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        symbol.putAttr("viewBox", "0 0 20 20");
        parent.appendChild(symbol);
        symbol.putIdAttr("id", name);
        {
            final SvgNode _g1 = SvgNode.createNode2("g");
            symbol.appendChild(_g1);
            {
                {
                    // The white disk fills the whole view box so the dark glyph stays readable
                    // over any topic fill; it is appended first so the glyph paints over it.
                    final SvgNode _g1_1 = SvgNode.createNode2("circle");
                    _g1.appendChild(_g1_1);
                    _g1_1.putAttr("stroke", "#FFFFFF");
                    _g1_1.putAttr("fill", "#FFFFFF");
                    _g1_1.putAttr("stroke-width", "0.5");
                    _g1_1.putAttr("cx", String.valueOf(10));
                    _g1_1.putAttr("cy", String.valueOf(10));
                    _g1_1.putAttr("r", String.valueOf(10));
                }

                {
                    final SvgNode _g1_2 = SvgNode.createNode2("path");
                    _g1.appendChild(_g1_2);
                    _g1_2.putIdAttr("d", "M13.742 4.47452C14.8449 5.42631 14.9696 7.08332 14.0158 8.18849L9.20059 13.7681C8.62889 14.4306 7.63324 14.5065 6.97013 13.9342C6.30688 13.3618 6.23154 12.3716 6.80816 11.7035L11.6208 6.12679C11.8108 5.90669 12.1436 5.88169 12.3638 6.07145C12.584 6.26149 12.6086 6.59504 12.4185 6.81522L7.60588 12.3919C7.41008 12.6188 7.43423 12.9442 7.65792 13.1373C7.87963 13.3286 8.21037 13.3027 8.40287 13.0797L13.2181 7.50006C13.7913 6.83582 13.7166 5.84442 13.0535 5.27225C12.8969 5.13616 12.7149 5.03162 12.518 4.96613C12.321 4.90068 12.1128 4.87547 11.9059 4.89066C11.6989 4.90588 11.4967 4.96129 11.3114 5.05486C11.1261 5.14846 10.9615 5.27841 10.8264 5.43603L6.00798 11.0194C5.05829 12.12 5.1806 13.7817 6.28169 14.732C7.38101 15.6807 9.04555 15.559 9.99439 14.4596L13.4372 10.4703C13.6273 10.2503 13.9602 10.2263 14.1803 10.4163C14.4003 10.6063 14.4247 10.9386 14.2349 11.1587L10.7921 15.1481C9.46301 16.688 7.13277 16.8583 5.59326 15.5297C4.05185 14.1994 3.88043 11.872 5.21025 10.3309L10.0299 4.74612C10.9817 3.64484 12.6373 3.52138 13.742 4.47452Z");
                    _g1_2.putAttr("fill", "#333333");
                }

            }

        }
    }

    /**
     * Builds the symbol the same way as writeAttachmentSymbol: a 20 by 20 view box, a white
     * backing disk, then one filled glyph path.
     */
    public static void writeAudioNoteSymbol(SvgNode parent, String name) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        symbol.putAttr("viewBox", "0 0 20 20");
        parent.appendChild(symbol);
        symbol.putIdAttr("id", name);
        {
            final SvgNode _g1 = SvgNode.createNode2("g");
            symbol.appendChild(_g1);
            {
                {
                    final SvgNode _g1_1 = SvgNode.createNode2("circle");
                    _g1.appendChild(_g1_1);
                    _g1_1.putAttr("stroke", "#FFFFFF");
                    _g1_1.putAttr("fill", "#FFFFFF");
                    _g1_1.putAttr("stroke-width", "0.5");
                    _g1_1.putAttr("cx", String.valueOf(10));
                    _g1_1.putAttr("cy", String.valueOf(10));
                    _g1_1.putAttr("r", String.valueOf(10));
                }

                {
                    final SvgNode _g1_2 = SvgNode.createNode2("path");
                    _g1.appendChild(_g1_2);
                    _g1_2.putIdAttr("d", "M14.5 9.16699C14.7761 9.16701 15 9.39086 15 9.66699L14.9932 9.92383C14.8678 12.399 12.9425 14.399 10.5 14.6416V15.667H12C12.2761 15.667 12.5 15.8909 12.5 16.167C12.4998 16.443 12.276 16.667 12 16.667H8C7.72397 16.667 7.50018 16.443 7.5 16.167C7.5 15.8909 7.72386 15.667 8 15.667H9.5V14.6406C7.05744 14.3981 5.13225 12.3991 5.00684 9.92383L5 9.66699C5 9.39085 5.22386 9.16699 5.5 9.16699C5.77612 9.16701 6 9.39086 6 9.66699L6.00488 9.87207C6.11179 11.9858 7.85975 13.667 10 13.667C12.1399 13.6669 13.8877 11.9863 13.9951 9.87305L14 9.66699C14 9.39085 14.2239 9.16699 14.5 9.16699ZM10 4C11.6568 4.00002 13 5.34316 13 7V9.66699L12.9961 9.82129C12.9156 11.4063 11.605 12.667 10 12.667L9.8457 12.6631C8.31176 12.5854 7.08178 11.3552 7.00391 9.82129L7 9.66699V7C7 5.34315 8.34315 4 10 4ZM10 5C8.89543 5 8 5.89543 8 7V9.66699C8.00018 10.7714 8.89554 11.667 10 11.667C11.1044 11.667 11.9998 10.7714 12 9.66699V7C12 5.89544 11.1046 5.00002 10 5Z");
                    _g1_2.putAttr("fill", "#424242");
                }

            }

        }
    }

    /**
     * Builds the comment symbol. Unlike its siblings, it wraps the disk and glyph in a group
     * clipped to a 20 by 20 rectangle defined in a defs child. The clip id is the fixed string
     * "clip-comment" and does not depend on name, so writing this symbol twice into one document
     * gives two elements with that id.
     */
    public static void writeCommentSymbol(SvgNode parent, String name) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        symbol.putAttr("viewBox", "0 0 20 20");
        parent.appendChild(symbol);
        symbol.putIdAttr("id", name);
        {
            final SvgNode _g1 = SvgNode.createNode2("g");
            symbol.appendChild(_g1);
            {
                {
                    final SvgNode _g1_1 = SvgNode.createNode2("defs");
                    _g1.appendChild(_g1_1);
                    {
                        final SvgNode _g1_2 = SvgNode.createNode2("clipPath");
                        _g1_1.appendChild(_g1_2);
                        _g1_2.putIdAttr("id", "clip-comment");
                        {
                            final SvgNode _g1_3 = SvgNode.createNode2("rect");
                            _g1_2.appendChild(_g1_3);
                            _g1_3.putAttr("width", "20");
                            _g1_3.putAttr("height", "20");
                            _g1_3.putAttr("fill", "#FFFFFF");
                        }

                    }

                }

                {
                    // The clip is referenced by url, so this string must match the id given to the
                    // clipPath node built above.
                    final SvgNode _g1_1 = SvgNode.createNode2("g");
                    _g1.appendChild(_g1_1);
                    _g1_1.putAttr("clip-path", "url(#clip-comment)");
                    {
                        final SvgNode _g1_2 = SvgNode.createNode2("circle");
                        _g1_1.appendChild(_g1_2);
                        _g1_2.putAttr("stroke", "#FFFFFF");
                        _g1_2.putAttr("fill", "#FFFFFF");
                        _g1_2.putAttr("stroke-width", "0.5");
                        _g1_2.putAttr("cx", String.valueOf(10));
                        _g1_2.putAttr("cy", String.valueOf(10));
                        _g1_2.putAttr("r", String.valueOf(10));
                    }

                    {
                        final SvgNode _g1_2 = SvgNode.createNode2("path");
                        _g1_1.appendChild(_g1_2);
                        _g1_2.putIdAttr("d", "M13.9078 5C14.511 5.00025 14.9996 5.48951 14.9996 6.09277V13.9072C14.9996 14.5105 14.511 14.9997 13.9078 15H11.2106C11.1777 15.0001 11.1471 15.0175 11.1305 15.0459L10.5211 16.0908C10.2138 16.6176 9.45241 16.6176 9.14514 16.0908L8.53577 15.0459C8.51916 15.0175 8.48859 15 8.45569 15H5.7594C5.156 15 4.66663 14.5106 4.66663 13.9072V6.09277C4.66663 5.48936 5.156 5.00002 5.7594 5H13.9078ZM5.7594 6C5.70828 6.00002 5.66663 6.04165 5.66663 6.09277V13.9072C5.66663 13.9584 5.70828 14 5.7594 14H8.45569C8.84428 14 9.20422 14.2063 9.40002 14.542L9.83264 15.2842L10.2672 14.542C10.463 14.2065 10.8221 14.0001 11.2106 14H13.9078C13.9588 13.9997 13.9996 13.9582 13.9996 13.9072V6.09277C13.9996 6.04179 13.9588 6.00025 13.9078 6H5.7594ZM12.2965 10.2031C12.5726 10.2032 12.7965 10.427 12.7965 10.7031C12.7965 10.9792 12.5726 11.203 12.2965 11.2031H7.37073C7.09459 11.2031 6.87073 10.9793 6.87073 10.7031C6.87073 10.427 7.09459 10.2031 7.37073 10.2031H12.2965ZM12.2965 7.83301C12.5725 7.83308 12.7963 8.05706 12.7965 8.33301C12.7965 8.6091 12.5726 8.83293 12.2965 8.83301H7.37073C7.09459 8.83301 6.87073 8.60915 6.87073 8.33301C6.8709 8.05702 7.09469 7.83301 7.37073 7.83301H12.2965Z");
                        _g1_2.putAttr("fill", "#424242");
                    }

                }

            }

        }
    }

    /**
     * Builds the hyperlink symbol: a white disk of radius 10 in a 20 by 20 view box with one glyph
     * path over it.
     */
    public static void writeHyperlinkSymbol(SvgNode parent, String name) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        symbol.putAttr("viewBox", "0 0 20 20");
        parent.appendChild(symbol);
        symbol.putIdAttr("id", name);
        {
            final SvgNode _g1 = SvgNode.createNode2("g");
            symbol.appendChild(_g1);
            {
                {
                    final SvgNode _g1_1 = SvgNode.createNode2("circle");
                    _g1.appendChild(_g1_1);
                    _g1_1.putAttr("stroke", "#FFFFFF");
                    _g1_1.putAttr("fill", "#FFFFFF");
                    _g1_1.putAttr("stroke-width", "0.5");
                    _g1_1.putAttr("cx", String.valueOf(10));
                    _g1_1.putAttr("cy", String.valueOf(10));
                    _g1_1.putAttr("r", String.valueOf(10));
                }

                {
                    final SvgNode _g1_2 = SvgNode.createNode2("path");
                    _g1.appendChild(_g1_2);
                    _g1_2.putIdAttr("d", "M11.0374 9.11079C12.247 9.98963 12.5157 11.6829 11.6371 12.8926L10.2061 14.8622C9.29279 16.1189 7.53312 16.3977 6.2762 15.4846C5.01927 14.5714 4.7407 12.8117 5.65377 11.5547L7.02221 9.67123C7.17967 9.4545 7.48342 9.40639 7.70015 9.56385C7.91668 9.72136 7.96414 10.0246 7.80673 10.2412L6.4383 12.1247C5.84015 12.9482 6.02329 14.101 6.84677 14.6993C7.67023 15.2975 8.8224 15.1149 9.42076 14.2916L10.8518 12.322C11.4155 11.5458 11.2435 10.4592 10.4674 9.89532L9.91121 9.49122L9.83795 9.42591C9.68571 9.25953 9.66578 9.00371 9.80327 8.81407C9.96073 8.59734 10.2645 8.54923 10.4812 8.70669L11.0374 9.11079ZM14.1453 4.65372C15.4021 5.567 15.6809 7.32665 14.7677 8.58359L13.3993 10.4671C13.2418 10.6835 12.938 10.7317 12.7213 10.5745C12.5049 10.417 12.4576 10.1137 12.6148 9.89709L13.9832 8.0136C14.5814 7.19011 14.3981 6.03739 13.5747 5.43904C12.7512 4.8408 11.5991 5.02328 11.0007 5.84672L9.56973 7.81632C9.00624 8.59255 9.178 9.67914 9.95408 10.243L10.5103 10.6471L10.5835 10.7124C10.7357 10.8788 10.7558 11.1347 10.6182 11.3242C10.4608 11.5407 10.1569 11.5889 9.94029 11.4316L9.38409 11.0275C8.17456 10.1487 7.906 8.45544 8.78442 7.24576L10.2154 5.27615C11.1287 4.01926 12.8883 3.74056 14.1453 4.65372Z");
                    _g1_2.putAttr("fill", "#424242");
                }

            }

        }
    }

    /**
     * Builds the note symbol in layers drawn in this order: white disk, a mask with the fixed id
     * "mask-note" holding the glyph outline, the filled glyph, a second path painted through that
     * mask, and three small rounded squares in a row near the lower right. As with the comment
     * symbol, the mask id does not depend on name.
     */
    public static void writeNoteSymbol(SvgNode parent, String name) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        symbol.putAttr("viewBox", "0 0 20 20");
        parent.appendChild(symbol);
        symbol.putIdAttr("id", name);
        {
            final SvgNode _g1 = SvgNode.createNode2("g");
            symbol.appendChild(_g1);
            {
                {
                    final SvgNode _g1_1 = SvgNode.createNode2("circle");
                    _g1.appendChild(_g1_1);
                    _g1_1.putAttr("stroke", "#FFFFFF");
                    _g1_1.putAttr("fill", "#FFFFFF");
                    _g1_1.putAttr("stroke-width", "0.5");
                    _g1_1.putAttr("cx", String.valueOf(10));
                    _g1_1.putAttr("cy", String.valueOf(10));
                    _g1_1.putAttr("r", String.valueOf(10));
                }

                {
                    // Inside a mask, painted areas let the masked layer show. This mask holds the
                    // same outline as the glyph, so the masked path below paints only within that
                    // outline.
                    final SvgNode _g1_1 = SvgNode.createNode2("mask");
                    _g1.appendChild(_g1_1);
                    _g1_1.putIdAttr("id", "mask-note");
                    {
                        final SvgNode _g1_2 = SvgNode.createNode2("path");
                        _g1_1.appendChild(_g1_2);
                        _g1_2.putIdAttr("d", "M11.5516 4.40536C11.7465 4.21223 12.0608 4.21219 12.2557 4.40536L14.7645 6.89559C14.8588 6.98937 14.9119 7.11707 14.912 7.25008C14.9119 7.38327 14.859 7.5117 14.7645 7.60555L8.56724 13.7569C8.49601 13.8275 8.40507 13.8753 8.30649 13.8936L5.22251 14.464C5.0605 14.4938 4.89354 14.4419 4.7772 14.3253C4.66101 14.2085 4.61005 14.0419 4.64048 13.88L5.21567 10.8194C5.23443 10.7199 5.28348 10.628 5.35532 10.5567L11.5516 4.40536ZM6.16977 11.1563L5.75767 13.3468L7.97153 12.9376L11.8446 9.09286L10.0497 7.30379L6.16977 11.1563ZM10.7567 6.6036L12.5506 8.39266L13.703 7.25008L11.9041 5.46493L10.7567 6.6036Z");
                    }

                }

                {
                    final SvgNode _g1_2 = SvgNode.createNode2("path");
                    _g1.appendChild(_g1_2);
                    _g1_2.putIdAttr("d", "M11.5516 4.40536C11.7465 4.21223 12.0608 4.21219 12.2557 4.40536L14.7645 6.89559C14.8588 6.98937 14.9119 7.11707 14.912 7.25008C14.9119 7.38327 14.859 7.5117 14.7645 7.60555L8.56724 13.7569C8.49601 13.8275 8.40507 13.8753 8.30649 13.8936L5.22251 14.464C5.0605 14.4938 4.89354 14.4419 4.7772 14.3253C4.66101 14.2085 4.61005 14.0419 4.64048 13.88L5.21567 10.8194C5.23443 10.7199 5.28348 10.628 5.35532 10.5567L11.5516 4.40536ZM6.16977 11.1563L5.75767 13.3468L7.97153 12.9376L11.8446 9.09286L10.0497 7.30379L6.16977 11.1563ZM10.7567 6.6036L12.5506 8.39266L13.703 7.25008L11.9041 5.46493L10.7567 6.6036Z");
                    _g1_2.putAttr("fill", "#424242");
                }

                {
                    final SvgNode _g1_3 = SvgNode.createNode2("path");
                    _g1.appendChild(_g1_3);
                    _g1_3.putIdAttr("d", "M11.5516 4.40536L11.1377 3.98768L11.1373 3.98807L11.5516 4.40536ZM12.2557 4.40536L12.6699 3.98804L12.6697 3.98776L12.2557 4.40536ZM14.7645 6.89559L15.1791 6.47862L15.1787 6.47827L14.7645 6.89559ZM14.912 7.25008L15.5 7.25016V7.24977L14.912 7.25008ZM14.7645 7.60555L15.1787 8.02287L15.1788 8.02278L14.7645 7.60555ZM8.56724 13.7569L8.98104 14.1747L8.98147 14.1742L8.56724 13.7569ZM8.30649 13.8936L8.41342 14.4718L8.41382 14.4718L8.30649 13.8936ZM5.22251 14.464L5.32914 15.0422L5.32943 15.0421L5.22251 14.464ZM4.7772 14.3253L4.36044 14.7401L4.36087 14.7405L4.7772 14.3253ZM4.64048 13.88L5.21835 13.9886L5.21836 13.9886L4.64048 13.88ZM5.21567 10.8194L4.63785 10.7105L4.63779 10.7108L5.21567 10.8194ZM5.35532 10.5567L5.76956 10.974L5.76958 10.974L5.35532 10.5567ZM6.16977 11.1563L5.75547 10.7391L5.62572 10.8679L5.59191 11.0476L6.16977 11.1563ZM5.75767 13.3468L5.1798 13.238L5.02124 14.0808L5.86453 13.925L5.75767 13.3468ZM7.97153 12.9376L8.0784 13.5158L8.25693 13.4828L8.38578 13.3549L7.97153 12.9376ZM11.8446 9.09286L12.2588 9.51016L12.6783 9.09371L12.2597 8.6764L11.8446 9.09286ZM10.0497 7.30379L10.4648 6.88734L10.0504 6.47438L9.63535 6.88655L10.0497 7.30379ZM10.7567 6.6036L10.3425 6.18623L9.92296 6.60256L10.3415 7.01994L10.7567 6.6036ZM12.5506 8.39266L12.1354 8.80901L12.5494 9.22189L12.9646 8.81021L12.5506 8.39266ZM13.703 7.25008L14.117 7.66763L14.5379 7.25027L14.1172 6.83272L13.703 7.25008ZM11.9041 5.46493L12.3183 5.04757L11.9042 4.63654L11.49 5.04755L11.9041 5.46493ZM11.5516 4.40536L11.9655 4.82303C11.9313 4.85693 11.8762 4.85707 11.8418 4.82296L12.2557 4.40536L12.6697 3.98776C12.2455 3.56731 11.5617 3.56754 11.1377 3.98768L11.5516 4.40536ZM12.2557 4.40536L11.8415 4.82268L14.3503 7.31291L14.7645 6.89559L15.1787 6.47827L12.6699 3.98804L12.2557 4.40536ZM14.7645 6.89559L14.3499 7.31256C14.3331 7.29588 14.324 7.27356 14.324 7.2504L14.912 7.25008L15.5 7.24977C15.4998 6.96058 15.3845 6.68287 15.1791 6.47862L14.7645 6.89559ZM14.912 7.25008L14.324 7.25C14.324 7.22817 14.3324 7.20597 14.3502 7.18833L14.7645 7.60555L15.1788 8.02278C15.3856 7.81744 15.4999 7.53838 15.5 7.25016L14.912 7.25008ZM14.7645 7.60555L14.3503 7.18823L8.15301 13.3396L8.56724 13.7569L8.98147 14.1742L15.1787 8.02287L14.7645 7.60555ZM8.56724 13.7569L8.15343 13.3392C8.16526 13.3275 8.18083 13.3189 8.19916 13.3155L8.30649 13.8936L8.41382 14.4718C8.62931 14.4318 8.82676 14.3275 8.98104 14.1747L8.56724 13.7569ZM8.30649 13.8936L8.19957 13.3154L5.11558 13.8858L5.22251 14.464L5.32943 15.0421L8.41342 14.4718L8.30649 13.8936ZM5.22251 14.464L5.11587 13.8857C5.14401 13.8805 5.17278 13.8892 5.19353 13.9101L4.7772 14.3253L4.36087 14.7405C4.61431 14.9946 4.97699 15.1071 5.32914 15.0422L5.22251 14.464ZM4.7772 14.3253L5.19395 13.9105C5.21506 13.9317 5.22354 13.961 5.21835 13.9886L4.64048 13.88L4.0626 13.7713C3.99655 14.1227 4.10696 14.4854 4.36044 14.7401L4.7772 14.3253ZM4.64048 13.88L5.21836 13.9886L5.79355 10.928L5.21567 10.8194L4.63779 10.7108L4.0626 13.7714L4.64048 13.88ZM5.21567 10.8194L5.79349 10.9284C5.78999 10.9469 5.78143 10.9623 5.76956 10.974L5.35532 10.5567L4.94108 10.1394C4.78552 10.2938 4.67886 10.493 4.63785 10.7105L5.21567 10.8194ZM5.35532 10.5567L5.76958 10.974L11.9659 4.82264L11.5516 4.40536L11.1373 3.98807L4.94106 10.1394L5.35532 10.5567ZM6.16977 11.1563L5.59191 11.0476L5.1798 13.238L5.75767 13.3468L6.33553 13.4555L6.74764 11.2651L6.16977 11.1563ZM5.75767 13.3468L5.86453 13.925L8.0784 13.5158L7.97153 12.9376L7.86467 12.3594L5.6508 12.7686L5.75767 13.3468ZM7.97153 12.9376L8.38578 13.3549L12.2588 9.51016L11.8446 9.09286L11.4303 8.67556L7.55728 12.5203L7.97153 12.9376ZM11.8446 9.09286L12.2597 8.6764L10.4648 6.88734L10.0497 7.30379L9.63456 7.72025L11.4295 9.50931L11.8446 9.09286ZM10.0497 7.30379L9.63535 6.88655L5.75547 10.7391L6.16977 11.1563L6.58408 11.5736L10.464 7.72104L10.0497 7.30379ZM10.7567 6.6036L10.3415 7.01994L12.1354 8.80901L12.5506 8.39266L12.9658 7.97632L11.1719 6.18726L10.7567 6.6036ZM12.5506 8.39266L12.9646 8.81021L14.117 7.66763L13.703 7.25008L13.289 6.83254L12.1366 7.97512L12.5506 8.39266ZM13.703 7.25008L14.1172 6.83272L12.3183 5.04757L11.9041 5.46493L11.49 5.88229L13.2888 7.66744L13.703 7.25008ZM11.9041 5.46493L11.49 5.04755L10.3425 6.18623L10.7567 6.6036L11.1709 7.02097L12.3183 5.8823L11.9041 5.46493Z");
                    _g1_3.putAttr("fill", "#424242");
                    _g1_3.putAttr("mask", "url(#mask-note)");
                }

                {
                    // Three squares of about 1.33 units with rounded corners, at x 9.87, 12.22 and
                    // 14.42 and all at y 14.42. They are appended last, so they sit above the
                    // glyph.
                    final SvgNode _g1_4 = SvgNode.createNode2("rect");
                    _g1.appendChild(_g1_4);
                    _g1_4.putAttr("fill", "#424242");
                    _g1_4.putAttr("x", "9.86523");
                    _g1_4.putAttr("y", "14.4238");
                    _g1_4.putAttr("width", "1.333333");
                    _g1_4.putAttr("height", "1.33333");
                    _g1_4.putAttr("rx", "0.587999");
                }

                {
                    final SvgNode _g1_5 = SvgNode.createNode2("rect");
                    _g1.appendChild(_g1_5);
                    _g1_5.putAttr("fill", "#424242");
                    _g1_5.putAttr("x", "12.2173");
                    _g1_5.putAttr("y", "14.4238");
                    _g1_5.putAttr("width", "1.333333");
                    _g1_5.putAttr("height", "1.33333");
                    _g1_5.putAttr("rx", "0.587999");
                }

                {
                    final SvgNode _g1_6 = SvgNode.createNode2("rect");
                    _g1.appendChild(_g1_6);
                    _g1_6.putAttr("fill", "#424242");
                    _g1_6.putAttr("x", "14.4238");
                    _g1_6.putAttr("y", "14.4238");
                    _g1_6.putAttr("width", "1.333333");
                    _g1_6.putAttr("height", "1.33333");
                    _g1_6.putAttr("rx", "0.587999");
                }

            }

        }
    }

    /**
     * Builds the super-note symbol: a white disk of radius 10 in a 20 by 20 view box and one dark
     * glyph path.
     */
    public static void writeSuperNoteSymbol(SvgNode parent, String name) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        symbol.putAttr("viewBox", "0 0 20 20");
        parent.appendChild(symbol);
        symbol.putIdAttr("id", name);
        {
            final SvgNode _g1 = SvgNode.createNode2("g");
            symbol.appendChild(_g1);
            {
                {
                    final SvgNode _g1_1 = SvgNode.createNode2("circle");
                    _g1.appendChild(_g1_1);
                    _g1_1.putAttr("stroke", "#FFFFFF");
                    _g1_1.putAttr("fill", "#FFFFFF");
                    _g1_1.putAttr("stroke-width", "0.5");
                    _g1_1.putAttr("cx", String.valueOf(10));
                    _g1_1.putAttr("cy", String.valueOf(10));
                    _g1_1.putAttr("r", String.valueOf(10));
                }

                {
                    final SvgNode _g1_1 = SvgNode.createNode2("path");
                    _g1.appendChild(_g1_1);
                    _g1_1.putIdAttr("d", "M12.0254 4.13184C12.3682 4.16696 12.6895 4.32373 12.9287 4.57617L14.6035 6.34473C14.8581 6.61347 15.0009 6.96966 15.001 7.33984V14.5527L14.9932 14.7002C14.924 15.3814 14.3823 15.923 13.7012 15.9922L13.5527 16H6.44727L6.2998 15.9922C5.61844 15.9232 5.077 15.3815 5.00781 14.7002L5 14.5527V5.57129C5.00026 4.77219 5.64812 4.12408 6.44727 4.12402H11.8779L12.0254 4.13184ZM6.44727 4.99219C6.12773 4.99224 5.86843 5.2518 5.86816 5.57129V14.5527C5.86843 14.8722 6.12773 15.1308 6.44727 15.1309H13.5527C13.8723 15.1309 14.1316 14.8723 14.1318 14.5527V7.33984C14.1317 7.19185 14.0754 7.04885 13.9736 6.94141L12.2979 5.17285C12.1886 5.0578 12.0366 4.99222 11.8779 4.99219H6.44727ZM11.6787 8.46289C11.7492 8.29478 11.9414 8.21796 12.1084 8.29102L12.7227 8.56055C12.8897 8.63385 12.968 8.82982 12.8975 8.99805L11.1338 13.2061C11.1086 13.2662 11.0658 13.317 11.0117 13.3525L10.2637 13.8438C10.1855 13.8951 10.0801 13.8492 10.0625 13.7559L9.89453 12.8623C9.88245 12.7978 9.88986 12.731 9.91504 12.6709L11.6787 8.46289ZM8.90625 9.125C9.16515 9.125 9.375 9.33485 9.375 9.59375C9.37483 9.8525 9.16504 10.0625 8.90625 10.0625H7.34375C7.085 10.0625 6.87517 9.85247 6.875 9.59375C6.875 9.33488 7.08489 9.12505 7.34375 9.125H8.90625ZM10.1562 6.625C10.4151 6.625 10.625 6.83485 10.625 7.09375C10.6248 7.35244 10.415 7.5625 10.1562 7.5625H7.34375C7.08504 7.56245 6.87524 7.35241 6.875 7.09375C6.875 6.83488 7.08489 6.62505 7.34375 6.625H10.1562Z");
                    _g1_1.putAttr("fill", "#333333");
                }

            }

        }
    }

    /**
     * Builds the task-info symbol from rectangles and one polygon. It sets no view box, so its
     * shapes are laid out in the user units of the element that uses it, spanning about 16 by 16
     * units from the origin.
     */
    public static void writeTaskInfoSymbol(SvgNode parent, String name) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        parent.appendChild(symbol);
        symbol.putIdAttr("id", name);
        {
            final SvgNode _g1 = SvgNode.createNode2("g");
            symbol.appendChild(_g1);
            {
                {
                    // White rectangles are appended before the green ones, so in SVG paint order
                    // the green parts end up on top.
                    final SvgNode _g1_1 = SvgNode.createNode2("rect");
                    _g1.appendChild(_g1_1);
                    _g1_1.putAttr("stroke", "#FFFFFF");
                    _g1_1.putAttr("fill", "#FFFFFF");
                    _g1_1.putAttr("x", "4");
                    _g1_1.putAttr("y", "1");
                    _g1_1.putAttr("width", "2");
                    _g1_1.putAttr("height", "4");
                    _g1_1.putAttr("rx", "0.5");
                }

                {
                    final SvgNode _g1_2 = SvgNode.createNode2("rect");
                    _g1.appendChild(_g1_2);
                    _g1_2.putAttr("stroke", "#FFFFFF");
                    _g1_2.putAttr("fill", "#FFFFFF");
                    _g1_2.putAttr("x", "10");
                    _g1_2.putAttr("y", "1");
                    _g1_2.putAttr("width", "2");
                    _g1_2.putAttr("height", "4");
                    _g1_2.putAttr("rx", "0.5");
                }

                final SvgNode _g1_3 = SvgNode.createNode2("rect");
                {
                    _g1.appendChild(_g1_3);
                    _g1_3.putAttr("stroke", "#FFFFFF");
                    _g1_3.putAttr("fill", "#FFFFFF");
                    _g1_3.putAttr("x", "1");
                    _g1_3.putAttr("y", "5");
                    _g1_3.putAttr("width", "14");
                    _g1_3.putAttr("height", "10");
                    _g1_3.putAttr("rx", "1");
                }

                {
                    final SvgNode _g1_4 = SvgNode.createNode2("rect");
                    _g1.appendChild(_g1_4);
                    _g1_4.putAttr("stroke", "#009C6C");
                    _g1_4.putAttr("fill", "#009C6C");
                    _g1_4.putAttr("x", "1");
                    _g1_4.putAttr("y", "2");
                    _g1_4.putAttr("width", "14");
                    _g1_4.putAttr("height", "2");
                    _g1_4.putAttr("rx", "0.5");
                }

                {
                    final SvgNode _g1_5 = SvgNode.createNode2("rect");
                    _g1.appendChild(_g1_5);
                    _g1_5.putAttr("fill", "#009C6C");
                    _g1_5.putAttr("x", "1");
                    _g1_5.putAttr("y", "2");
                    _g1_5.putAttr("width", "14");
                    _g1_5.putAttr("height", "2");
                    _g1_5.putAttr("rx", "0.5");
                }

                {
                    final SvgNode _g1_6 = SvgNode.createNode2("rect");
                    _g1.appendChild(_g1_6);
                    _g1_3.putAttr("stroke", "#009C6C");
                    _g1_6.putAttr("fill", "#FFFFFF");
                    _g1_6.putAttr("x", "1.5");
                    _g1_6.putAttr("y", "5.5");
                    _g1_6.putAttr("width", "13");
                    _g1_6.putAttr("height", "9");
                    _g1_6.putAttr("rx", "1");
                }

                final SvgNode _g1_7 = SvgNode.createNode2("rect");
                {
                    _g1.appendChild(_g1_7);
                    _g1_7.putAttr("stroke", "#009C6C");
                    _g1_7.putAttr("fill", "#009C6C");
                    _g1_7.putAttr("x", "4.5");
                    _g1_7.putAttr("y", "1.5");
                    _g1_7.putAttr("width", "1");
                    _g1_7.putAttr("height", "3");
                    _g1_7.putAttr("rx", "0.5");
                }

                {
                    final SvgNode _g1_8 = SvgNode.createNode2("rect");
                    _g1.appendChild(_g1_8);
                    _g1_7.putAttr("stroke", "#009C6C");
                    _g1_8.putAttr("fill", "#009C6C");
                    _g1_8.putAttr("stroke-width", "2");
                    _g1_8.putAttr("x", "11");
                    _g1_8.putAttr("y", "2");
                    _g1_8.putAttr("width", "1");
                    _g1_8.putAttr("height", "2");
                    _g1_8.putAttr("rx", "0.5");
                }

                {
                    // The polygon is filled green and appended last, so it paints over the white
                    // body rectangle.
                    final SvgNode _g1_9 = SvgNode.createNode2("polygon");
                    _g1.appendChild(_g1_9);
                    _g1_9.putAttr("fill", "#009C6C");
                    _g1_9.putAttr("points", "3 11.9959669 3 8 13 8 13 11.9959669 12.0040372 12 11 9.99798343 5 9.99798343 3.99848497 11.9974804");
                }

            }

        }
    }

    /**
     * Builds a round toggle symbol in a 30 by 30 view box. When isExpanded is true it draws a
     * green disk with a pale green ring and a white tick; otherwise it draws a light grey disk, a
     * grey ring and the same white tick. Both branches use the same disk and tick paths and differ
     * only in colours.
     */
    public static void writeToggleSymbol(SvgNode parent, String name, boolean isExpanded) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        parent.appendChild(symbol);
        symbol.putIdAttr("id", name);
        symbol.putIdAttr("viewBox", "0 0 30 30");
        {
            final SvgNode _g1 = SvgNode.createNode2("g");
            symbol.appendChild(_g1);
            {
                if (isExpanded) {
                    {
                        final SvgNode _g1_1 = SvgNode.createNode2("path");
                        _g1.appendChild(_g1_1);
                        _g1_1.putIdAttr("d", "M 15,0 C 18.9782,0 22.7936,1.58035 25.6066,4.3934 C 28.4196,7.20644 30,11.0218 30,15 C 30,18.9782 28.4196,22.7936 25.6066,25.6066 C 22.7936,28.4196 18.9782,30 15,30 C 11.0218,30 7.20644,28.4196 4.3934,25.6066 C 1.58035,22.7936 0,18.9782 0,15 C 0,11.0218 1.58035,7.20644 4.3934,4.3934 C 7.20644,1.58035 11.0218,0 15,0 Z");
                        _g1_1.putAttr("fill", "#00AF54");
                    }

                    {
                        final SvgNode _g1_2 = SvgNode.createNode2("path");
                        _g1.appendChild(_g1_2);
                        // The ring is a circle of radius 14, stroked 2 units wide and left
                        // unfilled, so it sits on the edge of the disk of radius 15 drawn before
                        // it.
                        _g1_2.putIdAttr("d", "M 5.10051,5.1005 C 7.72601,2.475 11.287,1 15,1 C 18.713,1 22.274,2.475 24.8995,5.1005 C 27.525,7.72601 29,11.287 29,15 C 29,18.713 27.525,22.274 24.8995,24.8995 C 22.274,27.525 18.713,29 15,29 C 11.287,29 7.72601,27.525 5.1005,24.8995 C 2.475,22.274 1,18.713 1,15 C 1,11.287 2.475,7.72601 5.10051,5.1005 Z");
                        _g1_2.putAttr("stroke", "#80d7a9");
                        _g1_2.putAttr("stroke-width", "2");
                        _g1_2.putAttr("fill", "none");
                    }

                    {
                        final SvgNode _g1_3 = SvgNode.createNode2("path");
                        _g1.appendChild(_g1_3);
                        _g1_3.putIdAttr("d", "M 8.70711,14.1924 C 8.31658,14.5829 8.31658,15.2161 8.70711,15.6066 L 12.9497,19.8492 C 13.3403,20.2397 13.9734,20.2397 14.364,19.8492 L 22.8492,11.3639 C 23.2398,10.9734 23.2398,10.3403 22.8492,9.94973 C 22.4587,9.5592 21.8256,9.5592 21.435,9.94973 L 13.6569,17.7279 L 10.1213,14.1924 C 9.7308,13.8018 9.09763,13.8018 8.70711,14.1924 Z");
                        _g1_3.putAttr("fill", "#FFFFFF");
                    }

                } else {
                    {
                        final SvgNode _g1_1 = SvgNode.createNode2("path");
                        _g1.appendChild(_g1_1);
                        _g1_1.putIdAttr("d", "M 15,0 C 18.9782,0 22.7936,1.58035 25.6066,4.3934 C 28.4196,7.20644 30,11.0218 30,15 C 30,18.9782 28.4196,22.7936 25.6066,25.6066 C 22.7936,28.4196 18.9782,30 15,30 C 11.0218,30 7.20644,28.4196 4.3934,25.6066 C 1.58035,22.7936 0,18.9782 0,15 C 0,11.0218 1.58035,7.20644 4.3934,4.3934 C 7.20644,1.58035 11.0218,0 15,0 Z");
                        _g1_1.putAttr("fill", "#e5e5e5");
                    }

                    {
                        final SvgNode _g1_2 = SvgNode.createNode2("path");
                        _g1.appendChild(_g1_2);
                        _g1_2.putIdAttr("d", "M 5.10051,5.1005 C 7.72601,2.475 11.287,1 15,1 C 18.713,1 22.274,2.475 24.8995,5.1005 C 27.525,7.72601 29,11.287 29,15 C 29,18.713 27.525,22.274 24.8995,24.8995 C 22.274,27.525 18.713,29 15 29,C 11.287 29,7.72601 27.525,5.1005 24.8995,C 2.475,22.274 1,18.713 1,15 C 1,11.287 2.475,7.72601 5.10051,5.1005 Z");
                        _g1_2.putAttr("stroke", "#d9d9d9");
                        _g1_2.putAttr("stroke-width", "2");
                        _g1_2.putAttr("fill", "none");
                    }

                    {
                        final SvgNode _g1_3 = SvgNode.createNode2("path");
                        _g1.appendChild(_g1_3);
                        _g1_3.putIdAttr("d", "M 8.70711,14.1924 C 8.31658,14.5829 8.31658,15.2161 8.70711,15.6066 L 12.9497,19.8492 C 13.3403,20.2397 13.9734,20.2397 14.364,19.8492 L 22.8492,11.3639 C 23.2398,10.9734 23.2398,10.3403 22.8492,9.94973 C 22.4587,9.5592 21.8256,9.5592 21.435,9.94973 L 13.6569,17.7279 L 10.1213,14.1924 C 9.7308,13.8018 9.09763,13.8018 8.70711,14.1924 Z");
                        _g1_3.putAttr("fill", "#FFFFFF");
                    }

                }
            }

        }
    }

    /**
     * Draws path on the canvas in the first colour of paintObj, and only when the paint is a solid
     * colour; any other paint type draws nothing. When path is null, a rectangle path is built
     * from rect, after rect has been mapped through matrix in place, so the caller's rect changes.
     * The path is given in page units and converted to pixels by page.transformPath before
     * drawing. opacity is only compared with zero and does not set alpha.
     */
    public static void strokeOrFillPath(Canvas paint, EDPage page, EDPaint paintObj, RectF rect, EDPath path, Matrix matrix, int clipRule, boolean update, boolean r, float opacity) {
        if (paintObj.getPaintType() == PaintType.PT_SolidColor) {
            if (matrix != null && rect != null) {
                matrix.mapRect(rect);
            }
            if (path == null) {
                path = new EDPath();
                if (rect != null) {
                    path.addRect(rect);
                }
            }
            EDColor color = paintObj.getFirstColor();
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(color.getRefColor());
            if (update) {
                if (opacity != 0.0f) {
                    p.setStyle(Paint.Style.FILL);
                    p.setStrokeWidth(0.0f);
                } else {
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(UnitUtil.getDpiScale() * 1.1f);
                }
            } else {
                p.setStyle(Paint.Style.FILL);
                p.setStrokeWidth(0.0f);
            }
            // The transformed path and the pixel path are pooled objects, recycled right after
            // drawing. The caller's path is not recycled here and stays owned by the caller.
            EDPath mTpath = page.transformPath(path);
            PainterPath pathInPixel = PainterPath.obtain();
            mTpath.toPainterPath(pathInPixel);
            paint.drawPath(pathInPixel, p);
            pathInPixel.recycle();
            mTpath.recycle();
        }
    }

    /**
     * Returns a new rectangle in pixels and leaves the argument unchanged. At a scale near 1 only
     * the top-left corner is rounded and the fractional size is kept, so (10.4, 5.6, 26.4, 21.6)
     * becomes (10, 6, 26, 22). Otherwise left and top are scaled and rounded, and right and bottom
     * come from those rounded values plus the scaled size. The same rect at scale 2 gives left 21,
     * top 11, right round(21 + 32) = 53 and bottom 43.
     */
    public static RectF scaleRectToPixels(RectF rectF, float scale) {
        RectF rectPx;
        rectPx = new RectF(rectF);
        if (EDConst.isNearlyEqual(scale, 1.0F)) {
            rectPx.offsetTo((float) Math.round(rectPx.left), (float) Math.round(rectPx.top));
        } else {
            float dWidth = rectPx.width();
            float dHeight = rectPx.height();
            rectPx.left = (float) Math.round(rectPx.left * scale);
            rectPx.top = (float) Math.round(rectPx.top * scale);
            rectPx.right = (float) Math.round(rectPx.left + dWidth * scale);
            rectPx.bottom = (float) Math.round(rectPx.top + dHeight * scale);
        }
        return rectPx;
    }

    /**
     * Loads the add-topic drawable once and caches it; drawSubTopicButton and
     * drawSameLevelTopicButton both draw this same bitmap.
     */
    public static Bitmap getAddSubTopicBitmap() {
        if (addSubTopicBmp == null) {
            addSubTopicBmp = BitmapUtil.drawableResToBitmap(ApplicationHolder.getContext(), R.drawable.ic_ic24_add_sub_topic);
        }
        return addSubTopicBmp;
    }

    /**
     * Works out the line weight and colour for a shape's branch and returns them as a Pair of
     * (Float weight, Integer colour). The arguments are the fallback and come back unchanged when
     * the shape has no host page. An explicit branch-format colour (style flag 32) or width (style
     * flag 16) on a mind-map shape wins. Values still unset come from the page theme when it has
     * both an effect theme and a colour theme; without an effect theme they come from the parent's
     * line format for shapes with children, or else from the shape's own line format.
     */
    public static Pair resolveBranchStyle(EDShape shape, float lineWeight, int lineColor) {
        EDPage pg = shape.getHostPage();
        if (pg == null) {
            return new Pair<>(lineWeight, lineColor);
        }
        EDBranchFormat branchFmt = null;
        boolean hasCustomWeight = false;
        boolean hasCustomColor = false;
        if (shape.asMMShape() != null) {
            branchFmt = shape.getBranchFormat();
            if (branchFmt.hasStyleFlag(32)) {
                lineColor = branchFmt.getColor().getColorValue();
                hasCustomColor = true;
            }
            if (branchFmt.hasStyleFlag(16)) {
                lineWeight = branchFmt.getWidth();
                hasCustomWeight = true;
            }
        }
        // The theme lookup runs only when at least one of the two values was not set explicitly;
        // with both set, the explicit values are returned at once.
        EDThemeManager mgr = pg.getDocument2().getThemeManager();
        if (!hasCustomWeight || !hasCustomColor) {
            EDThemeEffect effect = pg.getTheme().getEffectTheme(mgr);
            if (effect != null) {
                EDThemeColor themeC = pg.getTheme().getColorTheme(mgr);
                if (themeC != null) {
                    // Theme line formats are kept per level for three depths, so every depth above
                    // 2 uses the last entry: depth 0 uses index 0 and depth 5 uses index 2. The
                    // chosen format is an element of the effect's own array. Its mask is cleared
                    // and colours are applied to it in place, so every call rewrites that shared
                    // format.
                    int q = Math.min(2, shape.getLevelDepth());
                    EDShapeFormat sf = effect.mLineFmts[q];
                    sf.setFmtMask(0);
                    int lvlIndex = -1;
                    // lvlIndex stays -1 unless the theme has a rainbow; then the shape's index
                    // within that rainbow is used when the colours are applied.
                    if (pg.getTheme().hasRainbow()) {
                        lvlIndex = shape.getLevelIndex(pg.getTheme().getRainbow());
                    }
                    EDThemeRainbow rainbow = effect.mThemeRainbow;
                    if (rainbow != null) {
                        themeC.applyRainbowColors(sf, rainbow, lvlIndex, false);
                    } else {
                        themeC.applyShapeColors(sf, lvlIndex, false);
                    }
                    if (!hasCustomWeight) {
                        lineWeight = sf.getLine().getStrokeWidth();
                    }
                    if (!hasCustomColor) {
                        lineColor = sf.getLine().getStroke().getColor(0).getColorValue();
                    }
                }
            } else if (shape.getSubShapeCount() > 0) {
                // For a shape with children and no effect theme, both weight and colour come from
                // the parent's line format when the parent is an OpeObject; otherwise the current
                // values are kept.
                EDOpeObject parentOpe = shape.getParent() == null ? null : shape.getParent().asOpeObject();
                if (parentOpe != null) {
                    lineWeight = parentOpe.getLineFormat().getStrokeWidth();
                    lineColor = parentOpe.getLineFormat().getStroke().getColor(0).getColorValue();
                }
            } else {
                if (!hasCustomWeight) {
                    lineWeight = shape.getLineFormat().getStrokeWidth();
                }
                if (!hasCustomColor) {
                    lineColor = shape.getLineFormat().getStroke().getColor(0).getColorValue();
                }
            }
        }
        return new Pair<>(lineWeight, lineColor);
    }

    /**
     * Maps any value outside 0 to 18 onto FBT_Comment, so -1 and 19 both give 0. Drawing and SVG
     * export pass types through here, so an unknown type is handled like a comment button.
     */
    public static int clampButtonType(int type) {
        if (type < FBT_Comment || type > FBT_Quote) {
            return FBT_Comment;
        }
        return type;
    }

    /**
     * Source-only marker annotation with no elements; it is dropped at compile time and has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FloatButtonType {
    }

    /**
     * Gap in page units between a topic outline and its toggle (m_fbItv) and between two
     * neighbouring badges (m_fbItvHalf). addButtonsForItem moves along the badge row by
     * m_fbHypSize plus m_fbItvHalf, which is 16 units per badge.
     */
    private final float m_fbItv = 4.0f;
    private final float m_fbItvHalf = 2.0f;
    /**
     * Extra vertical distances used only by computeButtonPosition: m_fbTreeDist for tree layouts
     * and m_fbDownDist for top and bottom layouts.
     */
    private float m_fbTreeDist = 2.0f;
    private float m_fbDownDist = 3.0f;
    private float m_fbClearWidth = sFbBtnSize;
    private float m_fbClearWidthHalf = 12.0f;
    /**
     * Current toggle size and its halves. addButtonsForItem resets them to 16 and grows them for
     * each item it processes. After a rebuild they hold the size for the last item, and
     * drawStaticFloats, computeButtonPosition and getToggleSize read that value.
     */
    private float m_fbTogWidth = 16.0f;
    private float m_fbTogHeight = sFbBtnSize;
    private float m_fbTogWidthHalf = sFbBtnSize / 2;
    private float m_fbTogHeightHalf = sFbBtnSize / 2;
    /**
     * Badge icons are m_fbHypSize (14) units square. m_fbHypHalf (8) is the value
     * addBoundaryButton uses for its gaps and for centring the summary button.
     */
    private final float m_fbHypSize = 8 * 1.75f;
    private final float m_fbDrillSize = 8 * 1.75f;
    private final float m_fbHypHalf = 8.0f;
    private final float m_fbDrillHalf = 7 * 1.0f;
    private final float m_fbFlate = 26.0f;

    /**
     * Page this layer belongs to; release sets it to null. Only findHoverId, computeButtonPosition
     * and drawNoteTips check it for null, so the other methods need a page that is still attached.
     */
    private EDPage mPage;
    private EDItem mDragItem;
    /**
     * Buttons rebuilt from the page model. A button's index is part of its hover id
     * (EDConst.eHover_stButton + index), so any insertion or removal between a hit test and
     * showHoverPopup changes which button an id points at. removeButtonsFor and drawFloats
     * synchronize on this Vector.
     */
    private final Vector<EDFloatButton> mStaticFloatBtns = new Vector<>();
    /**
     * Buttons addressed through hover ids EDConst.eHover_dyButton + index; refreshButtons and
     * release empty it.
     */
    private final List<EDFloatButton> mDynFloatBtns = new ArrayList<>();
    /**
     * Notes shown open on the page, one per shape whose note is locked. Hover ids 30000, 40000 and
     * 50000 plus the tip's index select the body, corner and handle of that tip.
     */
    public final List<EDFloatNote> mStaticNoteTips = new ArrayList<>();
    /**
     * Single popup objects reused for every hover. showHoverPopup resets all of them and then
     * fills only the one that matches the hovered button type.
     */
    private final EDFloatMenu mSFloatMenus = new EDFloatMenu();
    private final EDFloatTip mSFloatTip = new EDFloatTip();
    private final EDFloatNote mSFloatNote = new EDFloatNote(null);
    private final EDFloatComment mSFloatComment = new EDFloatComment();
    private final EDFloatTaskInfo mSFloatTaskInfo = new EDFloatTaskInfo();
    private final RectF imgRectF = new RectF();
    private final RectF dockRectF = new RectF(0, 0, 80, 14);
    @Nullable
    private EDMMShape mCurNoteShape;
    @Nullable
    private EDMMShape imgTarget;
    @Nullable
    private EDMMShape dockTarget;
    private int refDockID;

    /**
     * Pixel offsets for the stop-drill arrow: entry i holds round(i times the device zoom X
     * scale). drawFloats refills it before each draw; at a scale of 1.5, entry 7 is round(10.5) =
     * 11 and entry 12 is 18. writeStopDrillSymbol overwrites it with i, so it holds zoomed values
     * again only after the next drawFloats.
     */
    private final int[] m_dzNums = new int[25];
    /**
     * -1 means nothing is hovered. Values 1 to 3 mean the hovered float note, 30000-based values
     * mean note tips, and EDConst.eHover_dyButton or eHover_stButton plus an index mean a button.
     */
    private int mHoverID = -1;

    private LayoutMode dockLayout = LayoutMode.OLyt_Map;

    /**
     * The page supplies the document, zoom and shapes that every later call reads; it stays until
     * release.
     */
    public EDFloat(@NonNull EDPage page) {
        mPage = page;
    }

    public EDFloatMenu getFloatMenus() {
        return mSFloatMenus;
    }

    public EDFloatNote getFloatNote() {
        return mSFloatNote;
    }

    /**
     * Returns the live list. Removing entries shifts the 30000-based hover ids of the tips after
     * them.
     */
    public List<EDFloatNote> getStaticNoteTips() {
        return mStaticNoteTips;
    }

    /**
     * Horizontal gap from a topic's outline to its floating control in map and bracket layouts,
     * derived from the branch connector style and the page's adjusted horizontal spacing. TimeLeft
     * gives a fixed 16 and every other layout gives 0. A null shape, or a shape without a page,
     * also gives 0.
     */
    public float getMenuOffset(EDMMShape curShape) {
        EDPage hostPage = curShape != null ? curShape.getPage() : null;
        float offset = 0.0f;
        if (hostPage == null) {
            return 0.0f;
        }
        LayoutMode layout = curShape.getLayout2();
        if (EDConst.isMapLayout(layout) || EDConst.isBracketLayout(layout)) {
            int curveType = curShape.getBranchFormat().getConnStyle();
            float hSp = EDConst.adjustHorizontalSpacing(hostPage.mHSpacing);
            // With spacing 20: style 1 gives max(20 * 0.38 + 1, 11) = 11; style 3 gives 10; style
            // 8 first scales the spacing to 26 and then falls through to give 13. Styles 2, 7 and
            // 10 leave 0.
            switch (curveType) {
                case 1:
                case 9:
                    offset = Math.max((hSp * 0.38f) + 1.0f, 11.0f);
                    break;
                case 2:
                case 7:
                case 10:
                    break;
                case 8:
                    hSp = hSp * 1.3f;
                    // 继续按弧线计算
                case 3:
                case 4:
                    offset = 0.5f * hSp;
                    break;
                default:
                    offset = Math.max((hSp * 0.38f) + 2.0f, 11.0f);
                    break;
            }
            // Left maps push the control further out and other layouts pull it back, each with a
            // floor. An offset of 11 becomes max(18, 16) = 18 on a left map and max(4, 2) = 4
            // otherwise; an offset of 0 becomes 16 or 2.
            offset = (layout == LayoutMode.OLyt_LeftMap) ? Math.max(offset + 7.0f, 16.0f) : Math.max(offset - 7.0f, 2.0f);
        } else if (layout == LayoutMode.OLyt_TimeLeft) {
            offset = 16.0f;
        }
        return offset;
    }

    /**
     * Returns the live Vector, not a copy; a caller that adds or removes entries shifts the hover
     * ids of later buttons.
     */
    public Vector getStaticFloatBtns() {
        return mStaticFloatBtns;
    }

    /**
     * Draws only the active item's toggle, through drawPlusButton, and stops after the first one
     * drawn. Toggles of tree-table shapes are skipped and the search goes on. Nothing is drawn
     * when the page has no document or no document aider.
     */
    public void drawFirstSubTopicButton(Canvas canvas) {
        if (mPage.getDocument() == null || mPage.getDocument().getDocAider() == null) return;
        for (int i = 0; i < mStaticFloatBtns.size(); i++) {
            EDFloatButton btn = mStaticFloatBtns.get(i);
            if (btn.type == FBT_Toggle && btn.getShape() == mPage.getDocument().getDocAider().getActiveItem()) {
                EDMMShape shape = btn.getShape().asMMShape();
                if (shape != null && EDConst.isTreeTableLayout(shape.getLayout2())) {
                    continue;
                }
                drawPlusButton(canvas, btn);
                return;
            }
        }
    }

    /**
     * SVG counterpart of drawFirstSubTopicButton. For the first toggle of the active item, it
     * appends a group translated to the button's top-left minus 1, holding a use that points at
     * "#minus". The minus symbol's circle starts at (1,1), so the -1 shift puts the circle on the
     * button box. Group and use ids come from the global ShowWithSvg counters, which this
     * increments.
     */
    public void writeSubTopicUse(SvgNode root) {
        if (mPage.getDocument() == null || mPage.getDocument().getDocAider() == null) return;
        for (int i = 0; i < mStaticFloatBtns.size(); i++) {
            EDFloatButton btn = mStaticFloatBtns.get(i);
            int type = btn.type;
            if (type == FBT_Toggle && btn.getShape() == mPage.getDocument().getDocAider().getActiveItem()) {
                PointF pos = new PointF(btn.getBox().left, btn.getBox().top);
                final SvgNode _g = SvgNode.createNode2("g");
                _g.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
                _g.putAttr("transform", StringUtils.formatEnglish("translate(%f,%f)", pos.x - 1.0f, pos.y - 1.0f));
                root.appendChild(_g);
                {
                    final SvgNode _g1 = SvgNode.createNode2("use");
                    _g1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_UseId++));
                    if (type == FBT_Toggle) {
                        _g1.putAttr("xlink:href", "#minus");
                    }
                    _g.appendChild(_g1);
                }
                return;
            }
        }
    }

    /**
     * 获取hover的id
     */
    public int findHoverId(PointF ptDs) {
        // Checks layers from top to bottom and returns the first hit: open menu rows, then note
        // tips, then the hover note, then dynamic buttons, then static buttons. The field is reset
        // first, so a miss in every layer leaves -1.
        mHoverID = -1;
        if (mPage == null) return -1;
        if (mSFloatMenus.getIndexes().size() > 0) {
            mHoverID = mSFloatMenus.indexAt(ptDs);
            if (mHoverID != -1) {
                return mHoverID;
            }
        }
        // Tips are scanned from the last one added, so the newest of two overlapping tips wins. A
        // point inside the 2-unit margin that misses the body, corner and handle does not stop the
        // search; older tips and the layers below are still tried.
        for (int m = mStaticNoteTips.size() - 1; m >= 0; m--) {
            boolean first = false;
            if (mStaticNoteTips.get(m).hitTestMargin(ptDs, 2.0f)) {
                if (mStaticNoteTips.get(m).hitTestBody(ptDs)) {
                    mHoverID = 30000 + m;
                    first = true;
                } else if (mStaticNoteTips.get(m).hitTestCorner(ptDs)) {
                    mHoverID = 40000 + m;
                    first = true;
                } else if (mStaticNoteTips.get(m).hitTestHandle(ptDs)) {
                    mHoverID = 50000 + m;
                    first = true;
                }
            }
            if (first) {
                return mHoverID;
            }
        }
        // For the hover note, a point inside the note gives 2, one on its body gives 3, and
        // anywhere else within the 2-unit margin gives 1. Any of these ends the search.
        if (!mSFloatNote.isShapeEmpty() && mSFloatNote.hitTestMargin(ptDs, 2.0f)) {
            if (mSFloatNote.contains(ptDs)) {
                mHoverID = 2;
            } else if (mSFloatNote.hitTestBody(ptDs)) {
                mHoverID = 3;
            } else {
                mHoverID = 1;
            }
            return mHoverID;
        }
        // Dynamic buttons are tested with a plain box-contains check, from the first to the last.
        for (int i = 0; i < mDynFloatBtns.size(); i++) {
            EDFloatButton flatBtn = mDynFloatBtns.get(i);
            if (flatBtn.getBox().contains(ptDs.x, ptDs.y)) {
                mHoverID = EDConst.eHover_dyButton + i;
                RectF box = new RectF(flatBtn.getBox());
                box.left -= 10;
                box.right += 10;
                box.bottom += 20;
                return mHoverID;
            }
        }
        // Static buttons are scanned from the end. Where boxes overlap, the button added later,
        // which is also drawn later, takes the hover.
        for (int s = mStaticFloatBtns.size() - 1; s >= 0; s--) {
            if (mStaticFloatBtns.get(s).hitTest(ptDs)) {
                mHoverID = EDConst.eHover_stButton + s;
                return mHoverID;
            }
        }
        return mHoverID;
    }

    /**
     * Removes the last static button and the last note tip whose shape is modelObject, at most one
     * of each per call. Both loops run under the lock on mStaticFloatBtns, which drawFloats also
     * takes, so a draw never sees a half-finished removal.
     */
    public final void removeButtonsFor(EDShape modelObject) {
        synchronized (mStaticFloatBtns) {
            for (int i = mStaticFloatBtns.size() - 1; i >= 0; --i) {
                if (mStaticFloatBtns.get(i) == null) continue;
                if (mStaticFloatBtns.get(i).getShape() == modelObject) {
                    RectF dirtyRect = new RectF(mStaticFloatBtns.get(i).getBox());
                    dirtyRect.right = dirtyRect.left + dirtyRect.width();
                    dirtyRect.bottom = dirtyRect.top + dirtyRect.height();
                    mStaticFloatBtns.remove(i);
                    break;
                }
            }
            for (int i = mStaticNoteTips.size() - 1; i >= 0; --i) {
                if (mStaticNoteTips.get(i).getShape() == modelObject) {
                    RectF dirtyRect = new RectF(mStaticNoteTips.get(i).getBox());
                    dirtyRect.right = dirtyRect.left + dirtyRect.width();
                    dirtyRect.bottom = dirtyRect.top + dirtyRect.height();
                    mStaticNoteTips.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 绘制按钮
     */
    public void drawStaticButtons(Canvas paint) {
        // Draws only the active item's buttons: a toggle as the round minus button, and a
        // sub-topic or same-level button as the add-topic bitmap. Other types, and every button of
        // a tree-table shape, draw nothing in this pass. Button types go through clampButtonType
        // first.
        if (mPage.getDocument() == null) return;
        for (EDFloatButton btn : mStaticFloatBtns) {
            EDMMShape shape = btn.getShape().asMMShape();
            if (shape != null && EDConst.isTreeTableLayout(shape.getLayout2())) {
                continue;
            }
            int type = clampButtonType(btn.type);
            if (type == FBT_Toggle && btn.getShape() == mPage.getDocument().getDocAider().getActiveItem()) {
                drawPlusButton(paint, btn);
            } else if (type == FBT_SubTopic && btn.getShape() == mPage.getDocument().getDocAider().getActiveItem()) {
                drawSubTopicButton(paint, btn);
            } else if (type == FBT_SameLevelTopic && btn.getShape() == mPage.getDocument().getDocAider().getActiveItem()) {
                drawSameLevelTopicButton(paint, btn);
            }
        }
        // A second pass, so the reset-layout button is painted after, and therefore over, the
        // buttons above; only the first match is drawn.
        for (EDFloatButton btn : mStaticFloatBtns) {
            if (btn.type == FBT_ResetLayoutAny && btn.getShape() == mPage.getDocument().getDocAider().getActiveItem()) {  // 仅针对选中的绘制
                drawResetLayoutButton(paint, btn);
                break;
            }
        }
    }

    /**
     * 设置当前hover的note shape
     *
     * @param shape 设置当前hover形状
     */
    public void setCurNoteShape(EDMMShape shape) {
        mCurNoteShape = shape;
    }

    public void setDockLayout(LayoutMode type) {
        dockLayout = type;
    }

    /**
     * Copies the values of rect, so later changes to the argument do not move the dock rectangle;
     * getDockRect returns this held instance.
     */
    public void setDockRect(RectF rect) {
        dockRectF.set(rect);
    }

    public void setDockTarget(EDMMShape shape) {
        dockTarget = shape;
    }

    public void setHoverId(int id) {
        mHoverID = id;
    }

    public void setImgTarget(EDMMShape shape) {
        imgTarget = shape;
    }

    /**
     * Scales the button box from page units to pixels with the page's zoom rate and stretches the
     * whole cached bitmap over it, so the icon fills the box whatever the bitmap's own size.
     */
    public final void drawResetLayoutButton(Canvas paint, EDFloatButton btn) {
        RectF rectF = new RectF();
        rectF.set(scaleRectToPixels(btn.getBox(), mPage.getDzRate()));
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap bitmap = getClearStyleBitmap();
        paint.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rectF, p);
    }

    public void setRefDockId(int refDockId) {
        refDockID = refDockId;
    }

    /**
     * Draws the same add-topic bitmap as drawSubTopicButton, scaled into this button's pixel box.
     */
    public final void drawSameLevelTopicButton(Canvas paint, EDFloatButton btn) {
        RectF rectF = new RectF();
        rectF.set(scaleRectToPixels(btn.getBox(), mPage.getDzRate()));
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap bitmap = getAddSubTopicBitmap();
        paint.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rectF, p);
    }

    /**
     * Copies the state of floatNote into the held note instead of keeping the argument, so the
     * caller's object stays separate.
     */
    public void setFloatNote(EDFloatNote floatNote) {
        mSFloatNote.copyFrom(floatNote);
    }

    public final void drawSubTopicButton(Canvas paint, EDFloatButton btn) {
        RectF rectF = new RectF();
        rectF.set(scaleRectToPixels(btn.getBox(), mPage.getDzRate()));
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap bitmap = getAddSubTopicBitmap();
        paint.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rectF, p);
    }

    /**
     * Writes a symbol with id "plus-<page index>-<object id>", the same id that writeToggleIcons
     * and writeToggleIconsWithOffset reference for a collapsed topic. It is a circle in the branch
     * line colour with the child count written in 9-pixel text at its centre, built in
     * symbol-local units with the box starting at (1,1).
     */
    public final void writePlusSymbol(SvgNode parentNode, EDFloatButton btn) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        symbol.putIdAttr("id", "plus-" + mPage.getDocument().getPageList().indexOf(mPage) + "-" + btn.getShape().getObjectId());
        parentNode.appendChild(symbol);
        EDPaint paint = new EDPaint();
        String numTxt = String.valueOf(btn.getShape().getSubShapeCount());
        int len = numTxt.length();
        float boxWidth = 16.0f, boxHeight = 16.0f;
        // The box grows with the number of digits. Up to two digits it spans to 16 by 16. Three
        // digits make it 20 by 20. Four digits make it 24 wide and still 20 high, because the
        // height grows only while it is still 16.
        while (len > 2) {
            boxWidth += 4.0f;
            if (boxHeight <= 16.0f) {
                boxHeight = boxHeight + 4.0f;
            }
            len--;
        }
        EDMMShape pLyoutShape = btn.getShape().asMMShape();
        // The colour comes from the mind-map line colour when the shape is one, or else from the
        // first stroke colour of the shape's own line. It is cloned, so setting it on the paint
        // cannot change the shape.
        EDColor bTxColor = pLyoutShape != null ? pLyoutShape.getLineColor().clone() : btn.getShape().getFormat().getLine().getStroke().getFirstColor().clone();
        paint.setSolidColor(bTxColor);
        RectF box = new RectF(1.0f, 1.0f, 1.0f * boxWidth, 1.0f * boxHeight);
        EDPath path = EDPath.obtain();
        path.addEllipse(box);
        final SvgNode _g = SvgNode.createNode2("g");
        _g.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
        symbol.appendChild(_g);
        {
            SvgNode node = ShowWithSvg.createPaintNode(paint, box, path, null,
                    0, true, true, 0,
                    false, 0);
            _g.appendChild(node);
            final SvgNode _text = SvgNode.createContainerNode("text");
            _text.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TextId++));
            _g.appendChild(_text);
            EDPaint.EPaint paintP = EDPaint.EPaint.obtain();
            paintP.setAntiAlias(true);
            paintP.setTextSize(9);
            Paint.FontMetrics fmetric = paintP.getFontMetrics();
            float textW = paintP.measureText(numTxt);
            paintP.recycle();
            {
                final SvgNode _tspan = SvgNode.createNode2("tspan");
                _tspan.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                _text.appendChild(_tspan);
                // The text is centred horizontally on its measured width; the baseline sits at the
                // vertical centre plus the font's bottom metric plus 1 unit.
                _tspan.putAttr("x", String.valueOf(box.centerX() - textW / 2));
                _tspan.putAttr("y", String.valueOf(box.centerY() + fmetric.bottom + 1));
                int bTxtColor = bTxColor.getColorValue();
                // Only the RGB channels are written and alpha is fixed at 1, so a translucent line
                // colour still gives opaque text.
                _tspan.putAttr("style", "fill:rgba(" + Color.red(bTxtColor) + ", " + Color.green(bTxtColor) + ", " + Color.blue(bTxtColor) + ", 1);font-size:9px;");
                _tspan.setText(numTxt);
            }

        }
        path.recycle();
    }

    /**
     * Detaches the layer from its page and empties every list, popup and target. mPage is null
     * afterwards, so only methods that check it may be called on a released layer.
     */
    public void release() {
        mPage = null;
        mDragItem = null;
        mStaticFloatBtns.clear();
        mDynFloatBtns.clear();
        mStaticNoteTips.clear();
        mSFloatMenus.reset();
        mSFloatTip.reset();
        mSFloatNote.resetBox();
        mSFloatComment.reset();
        mSFloatTaskInfo.reset();
        mCurNoteShape = null;
        imgTarget = null;
        dockTarget = null;
    }

    public void clearMenus() {
        mSFloatMenus.reset();
    }

    /**
     * Returns the toggle size computed by the last addButtonsForItem call: 16 by 16 when that item
     * had fewer than 100 children.
     */
    public SizeF getToggleSize() {
        return new SizeF(m_fbTogWidth, m_fbTogHeight);
    }

    /**
     * Clears hover state, menu rows and dynamic buttons; static buttons are cleared only when
     * updateStatic is true. Note tips are not touched here.
     */
    public void refreshButtons(boolean updateStatic) {
        mHoverID = -1;
        clearMenus();
        mDynFloatBtns.clear();
        if (updateStatic) {
            clearStaticButtons();
        }
    }

    /**
     * Draws the round toggle with three calls on one path. First the circle is stroked in the
     * branch line colour, then it is filled white. Then a horizontal bar from 3 to 12 units
     * across, 8 units down, is added to the same path and the path is stroked again, so the ring
     * is repainted with the bar on top of the white fill. scale is fixed at 1, so the box is 16
     * units square at the button's top-left in page units, and strokeOrFillPath converts it to
     * pixels.
     */
    public final void drawPlusButton(Canvas paintCanvas, EDFloatButton btn) {
        if (mPage.getDocument() == null) return;
        float scale = 1.0f;
        PointF topLeft = new PointF((btn.getBox().left - 1.0f) * scale, (btn.getBox().top - 1.0f) * scale);
        RectF rect = new RectF(topLeft.x + 1.0f, topLeft.y + 1.0f, topLeft.x + 1.0f + 16.0f, topLeft.y + 1.0f + 16.0f);
        EDPath path = EDPath.obtain();
        path.addEllipse(rect);
        EDMMShape pLyoutShape = btn.getShape().asMMShape();
        EDColor bTxColor = pLyoutShape != null ? pLyoutShape.getLineColor().clone() : btn.getShape().getFormat().getLine().getStroke().getFirstColor().clone();
        int bTxtColor = bTxColor.getColorValue();
        EDPaint paint = new EDPaint();
        paint.setSolidColor(new EDColor(bTxtColor));
        strokeOrFillPath(paintCanvas, mPage, paint, rect,
                path, null, 0, true, true, 0);
        paint = new EDPaint();
        paint.setSolidColor(new EDColor(Color.WHITE));
        strokeOrFillPath(paintCanvas, mPage, paint, rect,
                path, null, 0, false, true, 0);
        paint = new EDPaint();
        paint.setSolidColor(new EDColor(bTxtColor));
        path.moveTo(rect.left + 3, rect.top + 8);
        path.addSegment(rect.left + 3, rect.top + 8,
                rect.left + 13 - 1, rect.top + 8);
        strokeOrFillPath(paintCanvas, mPage, paint, rect,
                path, null, 0, true, true, 0);
        path.recycle();
    }

    /**
     * Empties only the button list; note tips and popups stay as they are.
     */
    public void clearStaticButtons() {
        mStaticFloatBtns.clear();
    }

    /**
     * Writes the "minus" symbol used by writeSubTopicUse and by the hidden toggles of
     * writeToggleIconsWithOffset. Its id is fixed, so one copy serves every topic, and its colours
     * come from the selection colour constant, not from any shape. The circle spans (1,1) to
     * (15.6,15.6) and the bar runs from x 4 to 12.6 at y 8.8.
     */
    public final void writeMinusSymbol(SvgNode parentNode, EDFloatButton btn) {
        if (mPage.getDocument() == null) return;
        final SvgNode symbol = SvgNode.createNode2("symbol");
        symbol.putIdAttr("id", "minus");
        parentNode.appendChild(symbol);
        RectF rect = new RectF(1.0f, 1.0f, 15.6f, 15.6f);
        EDPath path = EDPath.obtain();
        path.addEllipse(rect);
        final SvgNode _g = SvgNode.createNode2("g");
        _g.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
        symbol.appendChild(_g);
        {
            EDPaint paint = new EDPaint();
            paint.setSolidColor(new EDColor(ColorUtil.sSelectMMRefShape));
            SvgNode node = ShowWithSvg.createPaintNode(paint, rect, path, null,
                    0, true, true, 0,
                    false, 0);
            _g.appendChild(node);
            paint = new EDPaint();
            paint.setSolidColor(new EDColor(Color.WHITE));
            node = ShowWithSvg.createPaintNode(paint, rect, path, null,
                    0, false, true, 0,
                    false, 0);
            _g.appendChild(node);
            paint = new EDPaint();
            paint.setSolidColor(new EDColor(ColorUtil.sSelectMMRefShape));
            path.moveTo(rect.left + 3.0f, rect.top + 7.8f);
            path.addSegment(rect.left + 3.0f, rect.top + 7.8f,
                    rect.left + 12.6f - 1.0f, rect.top + 7.8f);
            node = ShowWithSvg.createPaintNode(paint, rect, path, null,
                    0, true, true, 0,
                    false, 0);
            _g.appendChild(node);
        }
        path.recycle();
    }

    /**
     * Rebuilds the m_dzNums table from the X scale of the device zoom matrix before drawing, so
     * the stop-drill arrow matches the current zoom. rects holds the dirty areas in pixels and is
     * passed on to the note tips. Drawing holds the same lock as removeButtonsFor.
     */
    public void drawFloats(Canvas paintCanvas, List rects) {
        float[] m = new float[9];
        mPage.getDeviceZoomMatrix().getValues(m);
        for (int i = 0; i < m_dzNums.length; i++) {
            m_dzNums[i] = Math.round(i * m[Matrix.MSCALE_X]);
        }
        synchronized (mStaticFloatBtns) {
            drawStaticFloats(paintCanvas, rects);
        }
    }

    /**
     * Defines the "minus" symbol only when the active item has a toggle button, and at most once,
     * so the use written by writeSubTopicUse has a target.
     */
    public void writeMinusSymbolUse(SvgNode root) {
        if (mPage.getDocument() == null) return;
        for (EDFloatButton btn : mStaticFloatBtns) {
            if (clampButtonType(btn.type) == FBT_Toggle && btn.getShape() == mPage.getDocument().getDocAider().getActiveItem()) {
                writeMinusSymbol(root, btn);
                break;
            }
        }
    }

    public final void drawStaticFloats(Canvas paint, List rects) {
        // Page zoom rate used to turn stored button boxes from page units into pixels.
        final float pageScale = mPage.getDzRate();
        RectF outlineRect;
        RectF dstRect = new RectF();
        boolean usePageScale;
        EDShape shape;
        int leftHypCount = 0;
        // 绘制所有静态图标
        for (int i = 0; i < mStaticFloatBtns.size(); i++) {
            // Types are clamped first, so an unknown type behaves as FBT_Comment here and draws
            // nothing.
            int btnType = clampButtonType(mStaticFloatBtns.get(i).type);
            shape = mStaticFloatBtns.get(i).getShape();
            if (shape != null) {
                outlineRect = new RectF(shape.getOutlineRect(true));
                dstRect.set(mStaticFloatBtns.get(i).getBox());
                EDMMShape mmShape = shape.asMMShape();
                // While a topic is dragged, its toggle, sub-topic and same-level buttons follow
                // its current outline, and the new box is stored back in the button. Take a
                // right-side topic whose outline ends at x 200 with centre y 100 and a 16-unit
                // toggle: the toggle goes to (204, 92) and the sub-topic button 5 units further
                // out, to (209, 92). Buttons whose shape has no outline are skipped for this
                // frame.
                if (mmShape != null && mmShape.isDragged()
                        && (btnType == FBT_Toggle || btnType == FBT_SubTopic || btnType == FBT_SameLevelTopic)) {
                    RectF wrapRect = mmShape.getOutlineRect(true);
                    if (wrapRect == null) {
                        continue;
                    }
                    PointF leftTop = new PointF();
                    if (btnType == FBT_Toggle || btnType == FBT_SubTopic) {
                        if (EDLayoutAny.isRightSide(mmShape)) {
                            leftTop.x = wrapRect.right + m_fbItv;
                            if (btnType == FBT_SubTopic) {
                                leftTop.x += 5;
                            }
                        } else {
                            leftTop.x = wrapRect.left - m_fbTogWidth - m_fbItv;
                            if (btnType == FBT_SubTopic) {
                                leftTop.x -= 5;
                            }
                        }
                        leftTop.y = wrapRect.centerY() - m_fbTogHeightHalf;
                    } else {
                        // The same-level button goes below the dragged outline, centred, 4 + 5
                        // units under its bottom edge.
                        leftTop.x = wrapRect.centerX() - m_fbTogWidthHalf;
                        leftTop.y = wrapRect.bottom + m_fbItv + 5;
                    }
                    mStaticFloatBtns.get(i).setBox(leftTop.x, leftTop.y, leftTop.x + m_fbTogWidth, leftTop.y + m_fbTogHeight);
                    dstRect.set(mStaticFloatBtns.get(i).getBox());
                }
                // Each button is drawn between save and restore, so the matrix added for fish
                // layouts affects only that button.
                paint.save();
                boolean toggleOrSummary = btnType == FBT_StopToggle || btnType == FBT_Toggle || btnType == FBT_SubTopic || btnType == FBT_Summary;
                // Fish badges are placed in the topic's local frame along its top edge, counting
                // from the right, and the canvas gets the shape's local matrix plus the device
                // zoom. For a 100-unit-wide topic, its second badge at an index other than 0 goes
                // to x = 100 - (2 + 14) * 2 = 68 and y = -14.
                if (!toggleOrSummary && mmShape != null && EDConst.isFishLayout(mmShape.getLayout2())) {
                    // 鱼骨布局下按主题局部坐标绘制
                    if (i != 0 && (mStaticFloatBtns.get(i - 1).getShape() != shape)) {
                        // The count starts again at 1 whenever this button's shape differs from
                        // the previous button's shape.
                        leftHypCount = 0;
                    }
                    leftHypCount++;
                    Matrix mt = new Matrix();
                    shape.computeLocalMatrix(mt);
                    if (!mPage.getDeviceZoomMatrix().isIdentity()) {
                        mt.postConcat(mPage.getDeviceZoomMatrix());
                    }
                    paint.concat(mt);
                    float itvHalf = i == 0 ? -m_fbItvHalf : m_fbItvHalf;
                    float xPos = outlineRect.width() - (itvHalf + m_fbHypSize) * leftHypCount;
                    float yPos = -m_fbHypSize;
                    dstRect.offsetTo(xPos, yPos);
                    usePageScale = true;
                } else {
                    usePageScale = false;
                    dstRect.set(scaleRectToPixels(mStaticFloatBtns.get(i).getBox(), pageScale));
                }
                // Only the stop-drill button is painted in this method; boxes for the other types
                // are computed, but nothing is drawn for them.
                if (btnType == FBT_StopDrill) {
                    // Diagonal four-stop gradient from white to pale green across the box, in the
                    // same colours as the stop-drill SVG symbol.
                    LinearGradient mShader = new LinearGradient(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom, new int[]
                            {
                                    Color.argb(0xFF, 0xFF, 0xFF, 0xFF),
                                    Color.argb(0xFF, 0xF0, 0xF5, 0xF0),
                                    Color.argb(0xFF, 0xE1, 0xEB, 0xE1),
                                    Color.argb(0xFF, 0xC8, 0xD7, 0xC8)
                            }, new float[]{0, 0.25f, 0.75f, 1.0f}, Shader.TileMode.REPEAT);
                    Paint backPaint = new Paint();
                    backPaint.setAntiAlias(true);
                    backPaint.setShader(mShader);
                    paint.drawRect(dstRect, backPaint);
                    backPaint.reset();
                    // A faint green tint is added only while this button is the hovered one; the
                    // grey-green tint below is always drawn.
                    backPaint.setColor(Color.argb(20, 0, 255, 40));
                    if (mHoverID == (EDConst.eHover_stButton + i)) {
                        paint.drawRect(dstRect, backPaint);
                    }
                    backPaint.setColor(Color.argb(20, 160, 186, 160));
                    paint.drawRect(dstRect, backPaint);
                    EDPath path = new EDPath();
                    // In the fish branch the canvas already scales by the page zoom while m_dzNums
                    // holds zoomed pixel offsets, so the offsets are divided by the page scale
                    // there; otherwise they are used as they are.
                    float scale = 1.0f;
                    if (usePageScale) {
                        scale = pageScale;
                    }
                    // At a zoom of 1, the eight points are (2,7), (7,2), (12,7), (9,7), (9,12),
                    // (5,12), (5,7) and back to (2,7), measured from the box's top-left. Together
                    // they form an upward arrow with a stem, filled dark green.
                    PointF[] pts = new PointF[8];
                    pts[0] = new PointF(dstRect.left + m_dzNums[2] / scale, dstRect.top + m_dzNums[7] / scale);
                    pts[1] = new PointF(dstRect.left + m_dzNums[7] / scale, dstRect.top + m_dzNums[2] / scale);
                    pts[2] = new PointF(dstRect.left + m_dzNums[12] / scale, dstRect.top + m_dzNums[7] / scale);
                    pts[3] = new PointF(dstRect.left + m_dzNums[9] / scale, dstRect.top + m_dzNums[7] / scale);
                    pts[4] = new PointF(dstRect.left + m_dzNums[9] / scale, dstRect.top + m_dzNums[12] / scale);
                    pts[5] = new PointF(dstRect.left + m_dzNums[5] / scale, dstRect.top + m_dzNums[12] / scale);
                    pts[6] = new PointF(dstRect.left + m_dzNums[5] / scale, dstRect.top + m_dzNums[7] / scale);
                    pts[7] = new PointF(dstRect.left + m_dzNums[2] / scale, dstRect.top + m_dzNums[7] / scale);
                    path.addPoints(pts, 8);
                    path.closePath();
                    PainterPath path2D = PainterPath.obtain();
                    path.toPainterPath(path2D);
                    backPaint.setColor(Color.argb(0xFF, 70, 160, 0));
                    paint.drawPath(path2D, backPaint);
                    path2D.recycle();
                }
                paint.restore();
            }
        }
        // Note tips are drawn after all the buttons, so they paint over them.
        drawNoteTips(paint, rects);
    }

    /**
     * Writes a use for each collapsed-topic badge and each stop-drill button into a group with id
     * "toggle_icon". The group is created if missing and emptied if present, so a second call
     * replaces its contents. An empty shapes vector is first filled with all page shapes; this
     * changes the caller's vector and also lets every button through the filter below. With a
     * non-empty vector, only buttons whose shape is in it and not hidden are written.
     */
    public void writeToggleIcons(SvgNode root, int format, Vector shapes) {
        boolean bUseParam = !shapes.isEmpty();
        if (!bUseParam) {  // 收集所有shape
            mPage.collectShapes(shapes);
        }
        {
            SvgNode _g_toggle_icon = root.findById("toggle_icon");
            if (_g_toggle_icon == null) {
                _g_toggle_icon = SvgNode.createContainerNode("g");
                root.appendChild(_g_toggle_icon);
            } else {
                _g_toggle_icon.reset();
            }
            _g_toggle_icon.putIdAttr("id", "toggle_icon");

            for (int i = 0; i < mStaticFloatBtns.size(); i++) {
                EDFloatButton btn = mStaticFloatBtns.get(i);
                int type = btn.type;
                if (type == FBT_StopToggle || type == FBT_StopDrill) {
                    if (bUseParam) {
                        boolean find = false;
                        for (int j = 0; j < shapes.size(); j++) {
                            EDShape ite = (EDMMShape) shapes.get(j);
                            if (ite == null || ite.isHiddenFlag(false)) continue;
                            if (btn.getShape() == ite) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) continue;
                    }
                    // Translated by the button's top-left minus 1, because the referenced symbols
                    // draw from (1,1).
                    PointF pos = new PointF(btn.getBox().left, btn.getBox().top);
                    final SvgNode _g = SvgNode.createNode2("g");
                    _g.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
                    _g.putAttr("transform", StringUtils.formatEnglish("translate(%f,%f)", pos.x - 1.0f, pos.y - 1.0f));
                    _g_toggle_icon.appendChild(_g);
                    {
                        final SvgNode _g1 = SvgNode.createNode2("use");
                        _g1.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_UseId++));
                        if (type == FBT_StopToggle) {
                            // The plus id carries the page index and object id, matching the
                            // symbol that writePlusSymbol wrote for the same button.
                            _g1.putAttr("xlink:href", "#plus-" + mPage.getDocument().getPageList().indexOf(mPage) + "-" + btn.getShape().getObjectId());
                        } else if (type == FBT_StopDrill) {
                            _g1.putAttr("xlink:href", "#stopdrill");
                        }
                        _g.appendChild(_g1);
                    }
                }
            }
        }
    }

    /**
     * Draws the note of each open tip whose pixel box meets a dirty rectangle, unless the shape
     * sits under a collapsed topic or is hidden in the view. With no page the scale is 0, and
     * every tip box shrinks to a point at the origin. Any exception ends the loop for this frame
     * and is printed instead of reaching the caller.
     */
    public void drawNoteTips(Canvas paint, List rects) {
        try {
            final EDPage pg = mPage;
            float scaleFactor = 0.0f;
            if (pg != null) {
                scaleFactor = pg.getDzRate();
            }
            RectF dstRect = new RectF();
            for (int i = 0; i < mStaticNoteTips.size(); i++) {
                dstRect.set(scaleRectToPixels(mStaticNoteTips.get(i).getBox(), scaleFactor));
                for (RectF nr : (List<RectF>) rects) {
                    if (dstRect.intersect(nr)) {
                        EDMMShape floatShape = mStaticNoteTips.get(i).getShape();
                        if (floatShape != null) {
                            if (!floatShape.hasToggler() && !floatShape.isHiddenInView()) {
                                floatShape.getNote().drawNote(paint, floatShape, scaleFactor);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exports the same collapsed and stop-drill uses as writeToggleIcons, but appends them
     * straight to root and shifts their positions into export coordinates. It then adds hidden
     * plus or minus uses beside hidden topics that have children, each tagged with the topic's
     * object id in ed:togtopicid. An empty objs vector is first filled with all page shapes.
     */
    public void writeToggleIconsWithOffset(SvgNode root, int m, Vector objs) {
        boolean bUseParam = !objs.isEmpty();
        if (!bUseParam) {  // 收集所有shape
            mPage.collectShapes(objs);
        }
        PointF offset = new PointF();
        // When bit 0x800 of m is set and config export flag 131072 is on, the origin is the union
        // of the outlines of the active item's selectable items; otherwise it is the page outline.
        // In the first case, the method returns without writing anything if there is no document
        // aider or no active item.
        if ((m & 0x800) > 0 && EDDocument.getConfig().isExportFlag(131072)) {
            RectF pageRect = new RectF();
            DocAider docRLhs = mPage.getDocument().getDocAider();
            if (docRLhs == null) return;
            EDItem pItem = docRLhs.getActiveItem();
            if (pItem == null) {
                return;
            }
            Vector selectObjs = new Vector(), allObjs = new Vector();
            pItem.collectSelectableItems(allObjs, true, false);
            if (pItem.asMultiSel() != null) {
                selectObjs.addAll(pItem.asMultiSel().getTopLevelShapes(false));
            } else {
                selectObjs.add(pItem.asMMShape());
            }
            for (int i = 0; i < allObjs.size(); i++) {
                if (((EDShape) allObjs.get(i)).isHiddenFlag(false)) continue;
                RectF rect = ((EDShape) allObjs.get(i)).getOutlineCopy(15);
                if (!rect.isEmpty()) {
                    pageRect.union(rect);
                }
            }
            // Offsetting by minus the top-left moves that origin to (0,0), and the page margin is
            // added next. A page outline starting at (-120, -40) with a margin of 20 gives an
            // offset of (140, 60), so a button at (-100, -30) is written with translate(39, 29)
            // after the 1-unit shift.
            offset.set(-pageRect.left, -pageRect.top);
        } else {
            RectF pageRect = mPage.getOutlineCopy(15);
            offset.set(-pageRect.left, -pageRect.top);
        }
        offset.x += SaveToSvg.Page_Margin;
        offset.y += SaveToSvg.Page_Margin;
        for (int i = 0; i < mStaticFloatBtns.size(); i++) {
            EDFloatButton btn = mStaticFloatBtns.get(i);
            int type = btn.type;
            if (type == FBT_StopToggle || type == FBT_StopDrill) {
                if (bUseParam) {
                    boolean find = false;
                    for (int j = 0; j < objs.size(); j++) {
                        EDShape shape = (EDMMShape) objs.get(j);
                        if (shape == null || shape.isHiddenFlag(false)) continue;
                        if (btn.getShape() == shape) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) continue;
                }
                PointF pos = new PointF(btn.getBox().left, btn.getBox().top);
                pos.x += offset.x;
                pos.y += offset.y;

                final SvgNode _g = SvgNode.createNode2("g");
                _g.putIdAttr("ed:togtopicid", String.valueOf(btn.getShape().getObjectId()));
                _g.putIdAttr("transform", StringUtils.formatEnglish("translate(%f,%f)", pos.x - 1.0f, pos.y - 1.0f));
                root.appendChild(_g);
                {
                    final SvgNode _g1 = SvgNode.createNode2("use");
                    if (type == FBT_StopToggle) {
                        _g1.putAttr("xlink:href", "#plus-" + mPage.getDocument().getPageList().indexOf(mPage) + "-" + btn.getShape().getObjectId());
                    } else if (type == FBT_StopDrill) {
                        _g1.putAttr("xlink:href", "#stopdrill");
                    }
                    _g.appendChild(_g1);
                }
            }
        }
        // Second pass over the shapes: a topic that is hidden, has children and is not under a
        // collapsed topic gets an invisible toggle. Nothing is written for it when none of its
        // child ids resolves to a shape on this page.
        for (int i = 0; i < objs.size(); i++) {
            EDMMShape shape = (EDMMShape) objs.get(i);
            if (shape != null && shape.isHiddenFlag(false) && !shape.hasToggler()) {
                int count = shape.getSubShapeCount();
                if (count == 0) continue;
                List shapeIds = shape.getSubShapeIdVector();
                int j = 0;
                while (j < count && mPage.getShapeById((Integer) shapeIds.get(j)) == null) {
                    j++;
                }
                if (j == count) continue;
                PointF pos = new PointF();
                LayoutMode layout = shape.getLayout2();
                // The position depends on the layout: above or below the topic centre by half its
                // height plus 2, or beside it by half its width plus 2 and 5 units above centre.
                // For a map topic centred at (300, 100) and 80 wide, that is (342, 95). Other
                // layouts leave (0,0) before the offset.
                switch (layout) {
                    case OLyt_Top: {
                        pos.x = shape.getCenterPoint().getX();
                        pos.y = shape.getCenterPoint().getY() - shape.getRawHeight() * 0.5f - 2.0f;
                    }
                    break;
                    case OLyt_Bottom:
                    case OLyt_Tree:
                    case OLyt_LeftTree:
                    case OLyt_RightTree: {
                        pos.x = shape.getCenterPoint().getX();
                        pos.y = shape.getCenterPoint().getY() + shape.getRawHeight() * 0.5f + 2.0f;
                    }
                    break;
                    case OLyt_LeftMap:
                    case OLyt_BracketLeft: {
                        pos.x = shape.getCenterPoint().getX() - shape.getWidth2() * 0.5f - 2.0f;
                        pos.y = shape.getCenterPoint().getY() - 5.0f;
                    }
                    break;
                    case OLyt_Map:
                    case OLyt_RightMap:
                    case OLyt_BracketRight: {
                        pos.x = shape.getCenterPoint().getX() + shape.getWidth2() * 0.5f + 2.0f;
                        pos.y = shape.getCenterPoint().getY() - 5.0f;
                    }
                    break;
                    default:
                        break;
                }
                pos.x += offset.x;
                pos.y += offset.y;
                final SvgNode _g = SvgNode.createNode2("g");
                _g.putIdAttr("ed:togtopicid", String.valueOf(shape.getObjectId()));
                _g.putIdAttr("transform", StringUtils.formatEnglish("translate(%f,%f)", pos.x - 1.0f, pos.y - 1.0f));
                // Written with display:none, and pointing at the shared "plus" or "minus" symbol
                // rather than the per-shape plus id, depending on whether the topic is collapsed.
                _g.putIdAttr("style", "display:none");
                root.appendChild(_g);
                {
                    final SvgNode _g1 = SvgNode.createNode2("use");
                    _g1.putIdAttr("xlink:href", "#" + (shape.isToggler() ? "plus" : "minus"));
                    _g.appendChild(_g1);
                }
            }
        }
    }

    public void markSelectedButtons(Canvas paint, Vector selects) {
        mPage.getDzRate();
        new RectF();
        for (int i = 0; i < mStaticFloatBtns.size(); i++) {
            int btnType = mStaticFloatBtns.get(i).type;
            selects.contains(mStaticFloatBtns.get(i).getShape());
        }
    }

    /**
     * Rebuilds the popup for the hovered button. All popups are reset first, so a hover id outside
     * the button range leaves none shown. Ids below EDConst.eHover_dyButton plus the dynamic count
     * pick a dynamic button; any higher id in range is read as a static index, id -
     * eHover_stButton. Each branch anchors its popup at the button, sizes it from text measured at
     * 11 pixels, then moves it to fit.
     */
    public void showHoverPopup(PointF ptDs, PointF hfRef) {
        mSFloatMenus.reset();
        mSFloatTip.reset();
        mSFloatNote.resetBox();
        mSFloatComment.reset();
        mSFloatTaskInfo.reset();
        if (mHoverID < EDConst.eHover_dyButton || mHoverID >= mStaticFloatBtns.size() + EDConst.eHover_stButton) {
            return;
        }
        EDFloatButton flatBtn;
        if (mHoverID < EDConst.eHover_dyButton + mDynFloatBtns.size()) {
            flatBtn = mDynFloatBtns.get(mHoverID - EDConst.eHover_dyButton);
        } else {
            flatBtn = mStaticFloatBtns.get(mHoverID - EDConst.eHover_stButton);
        }
        if (flatBtn.getShape() == null) {
            return;
        }
        TextPaint p = new TextPaint();
        p.setTextSize(11.0f);
        Paint.FontMetrics m = p.getFontMetrics();
        RectF bound = new RectF();
        RectF dRect = new RectF();
        final float dpi = UnitUtil.getDpiScale();
        float width;
        float maxTextW;
        if (flatBtn.type == FBT_SuperNote) {
            // Each menu box is given a width of 24 and a height of zero, then shifted by the
            // button's left and by its top plus 14, both rounded. It grows by one row per entry.
            mSFloatMenus.box.right = mSFloatMenus.box.left + 24.0f;
            mSFloatMenus.box.bottom = mSFloatMenus.box.top;
            mSFloatMenus.box.offset(Math.round(flatBtn.getBox().left), Math.round(flatBtn.getBox().top + m_fbHypSize));
            mSFloatMenus.shape = flatBtn.getShape();
            mSFloatMenus.mType = FBT_SuperNote;
            EDMMShape mmShape = flatBtn.getShape().asMMShape();
            if (mmShape != null) {
                width = 24.0f;
                // Only one row is added here, however many super notes exist. The width is the
                // note name plus 8 of padding plus 24 for the icon, and never less than 24.
                if (mmShape.hasSuperNotes()) {
                    mSFloatMenus.indexes.add(Integer.valueOf(0));
                    mSFloatMenus.box.bottom = mSFloatMenus.box.top + (mSFloatMenus.box.height() + 22.0f);
                    bound.set(0, 0, p.measureText(mmShape.getSuperNote().getNoteName()), (int) (m.bottom - m.top));
                    if (bound.width() > 0) {
                        width = Math.max(24.0f, bound.width() + 8.0f + 24.0f);
                    }
                }
                mSFloatMenus.box.right = mSFloatMenus.box.left + width;
                dRect.set(mSFloatMenus.box);
                // Positioning steps shared by every branch: if the box's right edge passes
                // hfRef.x, the box moves so that edge lands on hfRef.x, and the same is done for
                // the bottom and hfRef.y. Then, if the pointer lies right of or below the box's
                // left or top, that edge moves to the pointer. A box from x 500 and 120 wide with
                // hfRef.x 600 moves to 480, and a pointer at x 490 then moves it to 490.
                if (hfRef.x < dRect.left + dRect.width()) {
                    mSFloatMenus.box.offsetTo(hfRef.x - dRect.width(), mSFloatMenus.box.top);
                }
                if (hfRef.y < dRect.top + dRect.height()) {
                    mSFloatMenus.box.offsetTo(mSFloatMenus.box.left, hfRef.y - dRect.height());
                }
                dRect.set(mSFloatMenus.box);
                if (ptDs.x > dRect.left) {
                    mSFloatMenus.box.offsetTo(ptDs.x, mSFloatMenus.box.top);
                }
                if (ptDs.y > dRect.top) {
                    mSFloatMenus.box.offsetTo(mSFloatMenus.box.left, ptDs.y);
                }
            }
        } else if (flatBtn.type == FBT_Attachment) {  // 附件图标悬浮，弹出附件列表
            mSFloatMenus.box.right = mSFloatMenus.box.left + 24.0f;
            mSFloatMenus.box.bottom = mSFloatMenus.box.top;
            mSFloatMenus.box.offset(Math.round(flatBtn.getBox().left), Math.round(flatBtn.getBox().top + m_fbHypSize));
            mSFloatMenus.shape = flatBtn.getShape();
            mSFloatMenus.mType = FBT_Attachment;
            EDMMShape mmShape = flatBtn.getShape().asMMShape();
            if (mmShape != null) {
                width = 24.0f;
                maxTextW = 24.0f;
                // One 22-unit row per non-null attachment, storing the attachment index. The width
                // becomes the widest name plus 32: names 50 and then 80 wide give box widths of 82
                // and then 112.
                for (int i = 0; i < mmShape.getAttachmentSheets().getAttachmentCount(); i++) {
                    EDAttachment att = (EDAttachment) mmShape.getAttachmentSheets().getAttachments().get(i);
                    if (att != null) {
                        mSFloatMenus.indexes.add(Integer.valueOf(i));
                        mSFloatMenus.box.bottom = mSFloatMenus.box.top + (mSFloatMenus.box.height() + 22.0f);
                        bound.set(0, 0, p.measureText(att.getName()), (int) (m.bottom - m.top));
                        if (bound.width() > maxTextW - 24.0f) {
                            maxTextW = bound.width() + 8.0f;
                            width = Math.max(width, maxTextW + 24.0f);
                        }
                    }
                }
                mSFloatMenus.box.right = mSFloatMenus.box.left + width;
                dRect.set(mSFloatMenus.box);
                if (hfRef.x < dRect.left + dRect.width()) {
                    mSFloatMenus.box.offsetTo(hfRef.x - dRect.width(), mSFloatMenus.box.top);
                }
                if (hfRef.y < dRect.top + dRect.height()) {
                    mSFloatMenus.box.offsetTo(mSFloatMenus.box.left, hfRef.y - dRect.height());
                }
                dRect.set(mSFloatMenus.box);
                if (ptDs.x > dRect.left) {
                    mSFloatMenus.box.offsetTo(ptDs.x, mSFloatMenus.box.top);
                }
                if (ptDs.y > dRect.top) {
                    mSFloatMenus.box.offsetTo(mSFloatMenus.box.left, ptDs.y);
                }
            }
        } else if (flatBtn.type == FBT_Hyperlink) {  // 超链接图标悬浮，弹出超链接列表
            mSFloatMenus.box.right = mSFloatMenus.box.left + 24.0f;
            mSFloatMenus.box.bottom = mSFloatMenus.box.top;
            mSFloatMenus.box.offset(Math.round(flatBtn.getBox().left), Math.round(flatBtn.getBox().top + m_fbHypSize));
            mSFloatMenus.shape = flatBtn.getShape();
            mSFloatMenus.mType = FBT_Hyperlink;
            EDMMShape mmShape = flatBtn.getShape().asMMShape();
            if (mmShape != null) {
                width = 24.0f;
                maxTextW = 24.0f;
                for (int i = 0; i < mmShape.getHyperlinkSheets().getLinkCount(); i++) {
                    EDHyperlink hLink = mmShape.getHyperlinkSheets().getLinks().get(i);
                    if (hLink != null) {
                        mSFloatMenus.indexes.add(Integer.valueOf(i));
                        // Hyperlink rows are 38 units high, 22 plus 16, because each shows the
                        // description in bold with the address beneath it.
                        mSFloatMenus.box.bottom = mSFloatMenus.box.top + (mSFloatMenus.box.height() + 22.0f + 16.0f);
                        // The sub-address is appended to the address with every "?" turned into
                        // "-", and the result is cut with an ellipsis at 370 pixels. The wider of
                        // the two lines sets the row width.
                        String strLink = hLink.getAddress();
                        if (!TextUtils.isEmpty(hLink.getSubAddress())) {
                            strLink = strLink + " " + hLink.getSubAddress().replace("?", "-");
                        }
                        String text = hLink.getDescription();
                        // Bold is switched on only to measure the description and switched off
                        // again before the address is measured, so the paint stays in the normal
                        // style afterwards.
                        p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        Paint.FontMetrics boldMetrics = p.getFontMetrics();
                        bound.set(0, 0, p.measureText(text), boldMetrics.bottom - boldMetrics.top);
                        p.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        strLink = (String) TextUtils.ellipsize(strLink, p, 370, TextUtils.TruncateAt.END);
                        RectF dRect1 = new RectF(0, 0, p.measureText(strLink), boldMetrics.bottom - boldMetrics.top);
                        if (dRect1.width() > bound.width()) {
                            bound.right = bound.left + dRect1.width();
                        }
                        // The width ends up as the widest row text plus 26, and never less than
                        // 24.
                        if (bound.width() > maxTextW - 18.0f) {
                            maxTextW = bound.width() + 8.0f;
                            width = Math.max(width, 18.0f + maxTextW);
                        }
                    }
                }
                mSFloatMenus.box.right = mSFloatMenus.box.left + width;
                dRect.set(mSFloatMenus.box);
                if (hfRef.x < dRect.left + dRect.width()) {
                    mSFloatMenus.box.offsetTo(hfRef.x - dRect.width(), mSFloatMenus.box.top);
                }
                if (hfRef.y < dRect.top + dRect.height()) {
                    mSFloatMenus.box.offsetTo(mSFloatMenus.box.left, hfRef.y - dRect.height());
                }
                dRect.set(mSFloatMenus.box);
                if (ptDs.x > dRect.left) {
                    mSFloatMenus.box.offsetTo(ptDs.x, mSFloatMenus.box.top);
                }
                if (ptDs.y > dRect.top) {
                    mSFloatMenus.box.offsetTo(mSFloatMenus.box.left, ptDs.y);
                }
            }
        } else if (flatBtn.type == FBT_Note) {  // 备注图标悬浮，弹出备注气泡
            // This offset is only a starting value: for a mind-map shape, the note box is then
            // replaced by the note's own bounds placed at the shape's top-left plus the note's
            // position.
            mSFloatNote.getBox().offset(Math.round(flatBtn.getBox().left), Math.round(flatBtn.getBox().top + m_fbHypSize));
            mSFloatMenus.mType = FBT_Note;
            EDMMShape mmShape = flatBtn.getShape().asMMShape();
            if (mmShape != null) {
                mSFloatNote.setShape(mmShape);
                RectF box = mmShape.getNote().getBoundsRect(1.0f);
                box.offset(mmShape.getNote().getShapeLeftTop().x + mmShape.getNote().getPos().x,
                        mmShape.getNote().getShapeLeftTop().y + mmShape.getNote().getPos().y);
                mSFloatNote.setBox(box);
            }
        } else if (flatBtn.type == FBT_Comment) {  // 批注图标悬浮，弹出批注气泡
            mSFloatComment.box.offset(Math.round(flatBtn.getBox().left), Math.round(flatBtn.getBox().top + m_fbHypSize));
            mSFloatMenus.mType = FBT_Comment;
            EDMMShape mmShape = flatBtn.getShape().asMMShape();
            if (mmShape != null) {
                mSFloatComment.mShape = mmShape;
                mSFloatComment.mCount = mmShape.getCommentSheets().getCommentCount();
                // The width is the comment sheet's width plus one badge size (14).
                mSFloatComment.box.right = mSFloatComment.box.left + mmShape.getCommentSheets().getCommentWidth() + m_fbHypSize;

                boolean isSorlling = false;
                // Heights are summed in DPI-independent units from the newest comment backwards,
                // until the next one would go past EDConst.Comment_MaxHeight. With a maximum of
                // 100 and heights 30, 40 and 50 read from the end, 30 + 40 = 70 fits but adding 50
                // would give 120, so scrolling is set and the height becomes 70 + 16 = 86.
                int i = mmShape.getCommentSheets().getCommentCount() - 1;
                float totalH = 0;
                for (; i >= 0; i--) {
                    if (((EDCommentInfo) mmShape.getCommentSheets().getComments().get(i)).getHeight() / dpi + totalH > EDConst.Comment_MaxHeight) {
                        isSorlling = true;
                        break;
                    }
                    totalH += ((EDCommentInfo) mmShape.getCommentSheets().getComments().get(i)).getHeight() / dpi;
                }

                // When the newest comment alone is taller than the maximum, the height is set to
                // the maximum itself, and then 16 is added for scrolling.
                if (isSorlling && i == (mmShape.getCommentSheets().getCommentCount() - 1)) {  // 都超出最大高度，显示最大高度
                    totalH = EDConst.Comment_MaxHeight;
                }
                if (isSorlling) {
                    totalH += 16;
                }
                mSFloatComment.box.bottom = (mSFloatComment.box.top + totalH);

                dRect.set(mSFloatComment.box);
                if (hfRef.x < dRect.left + dRect.width()) {
                    mSFloatComment.box.offsetTo(hfRef.x - dRect.width(), mSFloatComment.box.top);
                }
                if (hfRef.y < dRect.top + dRect.height()) {
                    mSFloatComment.box.offsetTo(mSFloatComment.box.left, hfRef.y - dRect.height());
                }
                dRect.set(mSFloatComment.box);
                if (ptDs.x > dRect.left) {
                    mSFloatComment.box.offsetTo(ptDs.x, mSFloatComment.box.top);
                }
                if (ptDs.y > dRect.top) {
                    mSFloatComment.box.offsetTo(mSFloatComment.box.left, ptDs.y);
                }
            }
        } else if (flatBtn.type == FBT_TaskInfo) {  // 任务信息图标悬浮，弹出任务信息气泡
            // The task-info box is shifted by the button's top-left without the 14-unit drop the
            // menus use. It takes its width from the task info's measured value and its height
            // from SaveToSvg.Label_Height.
            mSFloatTaskInfo.box.offset(Math.round(flatBtn.getBox().left), Math.round(flatBtn.getBox().top));
            mSFloatMenus.mType = FBT_TaskInfo;
            EDMMShape mmShape = flatBtn.getShape().asMMShape();
            if (mmShape != null) {
                float wLeft = mmShape.getTaskInfo().measureDateHeight(mPage, true);
                mSFloatTaskInfo.mInfoStr = mmShape.getTaskInfo().dateStr2;
                mSFloatTaskInfo.box.right = mSFloatTaskInfo.box.left + wLeft;
                mSFloatTaskInfo.box.bottom = mSFloatTaskInfo.box.top + SaveToSvg.Label_Height;

                dRect.set(mSFloatTaskInfo.box);
                if (hfRef.x < dRect.left + dRect.width()) {
                    mSFloatTaskInfo.box.offsetTo(hfRef.x - dRect.width(), mSFloatTaskInfo.box.top);
                }
                if (hfRef.y < dRect.top + dRect.height()) {
                    mSFloatTaskInfo.box.offsetTo(mSFloatTaskInfo.box.left, hfRef.y - dRect.height());
                }
                dRect.set(mSFloatTaskInfo.box);
                if (ptDs.x > dRect.left) {
                    mSFloatTaskInfo.box.offsetTo(ptDs.x, mSFloatTaskInfo.box.top);
                }
                if (ptDs.y > dRect.top) {
                    mSFloatTaskInfo.box.offsetTo(mSFloatTaskInfo.box.left, ptDs.y);
                }
            }
        } else if (flatBtn.type == FBT_SlidePage) {
            mSFloatMenus.box.right = mSFloatMenus.box.left + 24.0f;
            mSFloatMenus.box.bottom = mSFloatMenus.box.top;
            mSFloatMenus.box.offset(Math.round(flatBtn.getBox().left), Math.round(flatBtn.getBox().top + m_fbHypSize));
            mSFloatMenus.shape = flatBtn.getShape();
            EDMMShape mmShape = flatBtn.getShape().asMMShape();
            // Box and shape are already set at this point, so for a shape that is not a mind-map
            // shape the menu keeps a 24-unit box with no rows and no change of type.
            if (mmShape == null) return;
            mSFloatMenus.mType = FBT_SlidePage;
            width = 24.0f;
            maxTextW = 24.0f;
            // One row per slide show that holds a page for this topic, labelled with the show name
            // and the 1-based page number. The width is that text plus 32, and never less than 24.
            for (int i = 0; i < mmShape.getSlideIDs().size(); i++) {
                EDSlideShow ss = mmShape.getSlideShow(mmShape.getSlideId(i));
                if (ss != null) {
                    EDSlidePage pag = ss.getPageById(mmShape.getObjectId());
                    if (pag != null) {
                        mSFloatMenus.indexes.add(Integer.valueOf(i));
                        mSFloatMenus.box.bottom = mSFloatMenus.box.top + (mSFloatMenus.box.height() + 22.0f);
                        String strLink = ss.getName() + ": ";
                        bound.set(0, 0, p.measureText(strLink + "Page" + (ss.indexOfPage(pag) + 1)), m.bottom - m.top);
                        if (bound.width() > maxTextW - 24.0f) {
                            maxTextW = bound.width() + 20.0f;
                            width = Math.max(width, 12.0f + maxTextW);
                        }
                    }
                }
            }
            mSFloatMenus.box.right = mSFloatMenus.box.left + width;
            dRect.set(mSFloatMenus.box);
            if (hfRef.x < dRect.left + dRect.width()) {
                mSFloatMenus.box.offsetTo(hfRef.x - dRect.width(), mSFloatMenus.box.top);
            }
            if (hfRef.y < dRect.top + dRect.height()) {
                mSFloatMenus.box.offsetTo(mSFloatMenus.box.left, hfRef.y - dRect.height());
            }
            if (ptDs.x > mSFloatMenus.box.left) {
                mSFloatMenus.box.offsetTo(ptDs.x, mSFloatMenus.box.top);
            }
            if (ptDs.y > mSFloatMenus.box.top) {
                mSFloatMenus.box.offsetTo(mSFloatMenus.box.left, ptDs.y);
            }
        }
    }

    /**
     * Writes the fixed-id "stopdrill" symbol: a gradient square in the same four colours as the
     * canvas version, with the green arrow drawn over it. It refills m_dzNums with the unscaled
     * values 0 to 24 so the arrow is laid out at scale 1; the table keeps those values until
     * drawFloats runs again.
     */
    public final void writeStopDrillSymbol(SvgNode parentNode) {
        final SvgNode symbol = SvgNode.createNode2("symbol");
        symbol.putIdAttr("id", "stopdrill");
        parentNode.appendChild(symbol);
        EDPaint paint = new EDPaint();
        int[] clrStops = new int[]{0, 25, 75, 100};
        int[] clrColors = new int[]{Color.rgb(0xFF, 0xFF, 0xFF), Color.rgb(0xF0, 0xF5, 0xF0), Color.rgb(0xE1, 0xEB, 0xE1), Color.rgb(0xC8, 0xD7, 0xC8)};
        // Stops at 0, 25, 75 and 100 with the colours going from white to pale green, at angle 90.
        paint.setColorsFromArrays(PaintType.PT_Linear, clrStops, clrColors, 4, 90, 0);
        for (int i = 0; i < m_dzNums.length; i++) {
            m_dzNums[i] = i;
        }
        RectF outline = new RectF(1.0f, 1.0f, 10.0f, 10.0f);
        EDPath path = EDPath.obtain();
        PointF[] pts = new PointF[8];
        pts[0] = new PointF(outline.left + m_dzNums[2], outline.top + m_dzNums[7]);
        pts[1] = new PointF(outline.left + m_dzNums[7], outline.top + m_dzNums[2]);
        pts[2] = new PointF(outline.left + m_dzNums[12], outline.top + m_dzNums[7]);
        pts[3] = new PointF(outline.left + m_dzNums[9], outline.top + m_dzNums[7]);
        pts[4] = new PointF(outline.left + m_dzNums[9], outline.top + m_dzNums[12]);
        pts[5] = new PointF(outline.left + m_dzNums[5], outline.top + m_dzNums[12]);
        pts[6] = new PointF(outline.left + m_dzNums[5], outline.top + m_dzNums[7]);
        pts[7] = new PointF(outline.left + m_dzNums[2], outline.top + m_dzNums[7]);
        path.addPoints(pts, 8);
        path.closePath();
        // At scale 1 the arrow spans (3,3) to (13,13) from the outline's (1,1) corner, so its
        // bounds inflated by 2 give the background square from (1,1) to (15,15).
        RectF bbox = new RectF();
        PainterPath path2D = PainterPath.obtain();
        path.toPainterPath(path2D);
        path2D.computeBounds(bbox, false);
        path2D.recycle();
        final SvgNode _g = SvgNode.createNode2("g");
        _g.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));
        symbol.appendChild(_g);
        bbox.inset(-2.0f, -2.0f);
        SvgNode node = ShowWithSvg.createPaintNode(paint, bbox, null, null,
                0, false, true, 0,
                false, 0);
        _g.appendChild(node);
        paint = new EDPaint();
        paint.setSolidColor(new EDColor(70, 160, 0, 0xFF));
        node = ShowWithSvg.createPaintNode(paint, outline, path, null,
                0, false, true, 0,
                false, 0);
        _g.appendChild(node);
        path.recycle();
    }

    /**
     * Rebuilds every button without refreshing the layout size of open notes.
     */
    public void refresh() {
        rebuildButtons(false);
    }

    /**
     * Offsets each tip box and writes it back, which moves the tip whether getBox returns the live
     * box or a copy.
     */
    public void offsetNoteTips(float deltaX, float deltaY) {
        RectF rect;
        for (int i = 0; i < mStaticNoteTips.size(); i++) {
            rect = mStaticNoteTips.get(i).getBox();
            rect.offset(deltaX, deltaY);
            mStaticNoteTips.get(i).getBox().set(rect);
        }
    }

    /**
     * Rebuilds the static buttons for the page's direct children, skipping hidden items and items
     * with flag 256, and then adds the summary button for the active boundary. Note tips are not
     * cleared first: addButtonsForItem removes one old tip per shape through removeButtonsFor
     * before it may add a new one. With incremental true, each open (locked) note also has its
     * layout size updated.
     */
    public void rebuildButtons(boolean incremental) {
        clearStaticButtons();
        for (int k = 0; k < mPage.getChildCount(); k++) {
            EDItem item = mPage.getChild(k).asItem();
            if (item != null && !item.isHiddenFlag(false) && !item.hasFlag(256)) {
                addButtonsForItem(item);
                if (incremental && item.asMMShape() != null && item.asMMShape().getNote().isLocked()) {
                    item.asMMShape().getNote().updateLayoutSize(item.getHostPage().getDocument2());
                }
            }
        }
        addBoundaryButton();
    }

    /**
     * Returns the live box of the first tip for shape, so changes to it move the tip. With no tip
     * it returns a new empty RectF that is not stored anywhere.
     */
    public RectF getNoteTipRect(EDMMShape shape) {
        for (int i = 0; i < mStaticNoteTips.size(); i++) {
            if (mStaticNoteTips.get(i).getShape() == shape) {
                return mStaticNoteTips.get(i).getBox();
            }
        }
        return new RectF();
    }

    /**
     * Adds all the buttons for one item's first shape: a row of badges above its top right, a
     * toggle or add-topic button beside it, same-level, drill and reset buttons where they apply,
     * and an open note tip for a locked note. Existing entries for the shape are removed first,
     * even when the shape then turns out not to be a mind-map shape and gets nothing new.
     * Positions are worked out in the item's local units and mapped to parent coordinates before
     * they are stored.
     */
    public void addButtonsForItem(EDItem item) {
        if (mPage.getDocument() == null || item == null || item.getFirstShape() == null) return;
        removeButtonsFor(item.getFirstShape());
        PointF rightTop = new PointF();
        EDShape pShape = item.getFirstShape();
        EDMMShape mmShape = pShape.asMMShape();
        if (mmShape == null) {
            return;
        }
        // lineType and lineWeight replace the plain offsets when a fish-layout topic is rotated.
        // Left fish uses offsetAngle 1, with weight 4 on the left side and type -3 on the right.
        // Right fish uses offsetAngle 0, with (-2, -3) on the left side and (4, 3) on the right.
        // Other layouts use 0 for both.
        float lineType = 3.0f;
        float lineWeight = -2.0f;
        int offsetAngle;
        if (EDConst.isLeftFishLayout(mmShape.getLayout2())) {
            offsetAngle = 1;
            if (mmShape.isLeftSide(true)) {
                lineWeight = 4.0f;
            } else {
                lineType = -3.0f;
            }
        } else if (EDConst.isRightFishLayout(mmShape.getLayout2())) {
            offsetAngle = 0;
            if (mmShape.isLeftSide(true)) {
                lineType = -2.0f;
                lineWeight = -3.0f;
            } else {
                lineType = 4.0f;
                lineWeight = 3.0f;
            }
        } else {
            offsetAngle = 0;
            lineType = 0.0f;
            lineWeight = 0.0f;
        }

        // hspace is how far in from the right edge the badge row already reaches; each badge added
        // after it moves 16 units further left.
        float hspace;
        // The super-note badge goes to (width - 14, -14) when the topic is unrotated. A rotated
        // topic uses x = width - lineType, minus 14 more for left fish, and y = -lineWeight, minus
        // 14 more for other layouts; a right-side right-fish topic gives y = -3 - 14 = -17.
        if (mmShape.hasSuperNotes()) {  // 超级笔记图标
            if (Math.abs(mmShape.getAngle()) > 0.001) {
                rightTop.set(item.getWidth2() - lineType - (offsetAngle == 1 ? m_fbHypSize : 0), -lineWeight - (offsetAngle == 1 ? 0 : m_fbHypSize));
            } else {
                rightTop.set(item.getWidth2() - m_fbHypSize, -m_fbHypSize);
            }
            item.mapPointToParent(rightTop);
            hspace = m_fbHypSize + m_fbItvHalf;
            {
                EDFloatButton flatBtn = new EDFloatButton(pShape);
                flatBtn.type = FBT_SuperNote;
                flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbHypSize,
                        rightTop.y + m_fbHypSize);
                mStaticFloatBtns.add(flatBtn);
            }
        } else {
            hspace = 0.0f;
        }
        if (mmShape.getHyperlinkSheets().getLinkCount() > 0) {  // 超链接图标
            if (Math.abs(mmShape.getAngle()) > 0.001) {
                rightTop.set(item.getWidth2() - lineType - (offsetAngle == 1 ? m_fbHypSize : 0), -lineWeight - (offsetAngle == 1 ? 0 : m_fbHypSize));
            } else {
                rightTop.set(item.getWidth2() - m_fbHypSize, -m_fbHypSize);
            }
            item.mapPointToParent(rightTop);
            hspace += m_fbHypSize + m_fbItvHalf;
            {
                EDFloatButton flatBtn = new EDFloatButton(pShape);
                flatBtn.type = FBT_Hyperlink;
                flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbHypSize, rightTop.y + m_fbHypSize);
                mStaticFloatBtns.add(flatBtn);
            }
        }
        // From this badge on, x is width - hspace - 14 and y is -14 when unrotated. A
        // 120-unit-wide topic with a hyperlink, an attachment and a note but no super note puts
        // the hyperlink at x 106, the attachment at 120 - 16 - 14 = 90 and the note at 74, all at
        // y -14.
        if (mmShape.getAttachmentSheets().getAttachmentCount() > 0) {  // 附件图标
            if (Math.abs(mmShape.getAngle()) > 0.001) {
                rightTop.set(item.getWidth2() - hspace - lineType - (offsetAngle == 1 ? m_fbHypSize : 0), -lineWeight - (offsetAngle == 1 ? 0 : m_fbHypSize));
            } else {
                rightTop.set(item.getWidth2() - hspace - m_fbHypSize, -m_fbHypSize);
            }
            item.mapPointToParent(rightTop);
            hspace += m_fbHypSize + m_fbItvHalf;
            {
                EDFloatButton flatBtn = new EDFloatButton(pShape);
                flatBtn.type = FBT_Attachment;
                flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbHypSize, rightTop.y + m_fbHypSize);
                mStaticFloatBtns.add(flatBtn);
            }
        }
        if (!mmShape.getNote().isTextEmpty()) {  // 有备注时添加备注图标
            if (Math.abs(mmShape.getAngle()) > 0.001) {
                rightTop.set(item.getWidth2() - hspace - lineType - (offsetAngle == 1 ? m_fbHypSize : 0), -lineWeight - (offsetAngle == 1 ? 0 : m_fbHypSize));
            } else {
                rightTop.set(item.getWidth2() - hspace - m_fbHypSize, -m_fbHypSize);
            }
            item.mapPointToParent(rightTop);
            hspace += m_fbHypSize + m_fbItvHalf;
            {
                EDFloatButton flatBtn = new EDFloatButton(pShape);
                flatBtn.type = FBT_Note;
                flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbHypSize,
                        rightTop.y + m_fbHypSize);
                mStaticFloatBtns.add(flatBtn);
            }
            // A locked note is shown open: its tip box is the note bounds at scale 1, placed at
            // the shape's top-left plus the note's own position.
            if (mmShape.getNote().isLocked()) {  // 显示备注内容时加入noteTip列表
                EDFloatNote noteFloat = new EDFloatNote(mmShape);
                RectF rRect = mmShape.getNote().getBoundsRect(1.0f);
                PointF pt = mmShape.getTopLeft();
                PointF scaleOff = mmShape.getNote().getPos();
                rRect.offset(pt.x + scaleOff.x, pt.y + scaleOff.y);
                noteFloat.getBox().set(rRect);
                mStaticNoteTips.add(noteFloat);
            }
        }
        if (!mmShape.getCommentSheets().isEmpty()) {  // 有批注时添加批注图标
            if (Math.abs(mmShape.getAngle()) > 0.001) {
                rightTop.set(item.getWidth2() - hspace - lineType - (offsetAngle == 1 ? m_fbHypSize : 0), -lineWeight - (offsetAngle == 1 ? 0 : m_fbHypSize));
            } else {
                rightTop.set(item.getWidth2() - hspace - m_fbHypSize, -m_fbHypSize);
            }
            item.mapPointToParent(rightTop);
            hspace += m_fbHypSize + m_fbItvHalf;
            {
                EDFloatButton flatBtn = new EDFloatButton(pShape);
                flatBtn.type = FBT_Comment;
                flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbHypSize,
                        rightTop.y + m_fbHypSize);
                mStaticFloatBtns.add(flatBtn);
            }
        }
        if (mmShape.hasAudioNote()) {  // 有录音时添加录音图标
            if (Math.abs(mmShape.getAngle()) > 0.001) {
                rightTop.set(item.getWidth2() - hspace - lineType - (offsetAngle == 1 ? m_fbHypSize : 0), -lineWeight - (offsetAngle == 1 ? 0 : m_fbHypSize));
            } else {
                rightTop.set(item.getWidth2() - hspace - m_fbHypSize, -m_fbHypSize);
            }
            item.mapPointToParent(rightTop);
            hspace += m_fbHypSize + m_fbItvHalf;
            {
                EDFloatButton flatBtn = new EDFloatButton(pShape);
                flatBtn.type = FBT_AudioNote;
                flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbHypSize,
                        rightTop.y + m_fbHypSize);
                mStaticFloatBtns.add(flatBtn);
            }
        }
        // 当该形状有引用时添加对应icon
        if (mmShape.getQuoteSheets() != null && mmShape.getQuoteSheets().getCount() > 0) {
            // One badge per quote; entries that are null or have no icon position are skipped and
            // take no space.
            for (int m = 0; m < mmShape.getQuoteSheets().getCount(); m++) {
                EDQuoteInfo quoInfo = mmShape.getQuoteSheets().getQuote(m);
                if (quoInfo == null || quoInfo.getIconPos() == null) {
                    continue;
                }
                if (Math.abs(mmShape.getAngle()) > 0.001) {
                    rightTop.set(item.getWidth2() - hspace - lineType - (offsetAngle == 1 ? m_fbHypSize : 0), -lineWeight - (offsetAngle == 1 ? 0 : m_fbHypSize));
                } else {
                    rightTop.set(item.getWidth2() - hspace - m_fbHypSize, -m_fbHypSize);
                }
                item.mapPointToParent(rightTop);
                hspace += m_fbHypSize + m_fbItvHalf;
                {
                    EDFloatButton flatBtn = new EDFloatButton(pShape);
                    flatBtn.type = FBT_Quote;
                    flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbHypSize,
                            rightTop.y + m_fbHypSize);
                    mStaticFloatBtns.add(flatBtn);
                }
            }
        }
        // The toggle size fields are reset to 16 for each item and then sized for this item's
        // child count.
        if (pShape.getSubShapeCount() > 0 || pShape.getSubShapeCount() == 0) {
            String numTxt = String.valueOf(pShape.getSubShapeCount());
            int len = numTxt.length();
            m_fbTogWidth = sFbBtnSize;
            m_fbTogHeight = sFbBtnSize;
            m_fbTogWidthHalf = sFbBtnSize / 2;
            m_fbTogHeightHalf = sFbBtnSize / 2;
            // Each digit past two adds 4 to the width, and to the height while its half is still
            // at most 16: 100 children give 20 by 20, and 1000 give 24 by 24.
            while (len > 2) {
                m_fbTogWidth += 4.0f;
                m_fbTogWidthHalf = m_fbTogWidth / 2;
                if (m_fbTogHeightHalf <= sFbBtnSize) {
                    m_fbTogHeight += 4.0f;
                    m_fbTogHeightHalf = m_fbTogHeight / 2;
                }
                len--;
            }
            if (pShape.asMMShape() != null) {
                pShape.asMMShape().updateFloatToggler();
            }
            LayoutMode layout = mmShape.getLayout2();
            // For line-style topics the toggle is anchored at the bottom of the outline instead of
            // its middle.
            boolean isEnd = false;
            if (item.asMMShape() != null && item.asMMShape().isLineStyle()) {
                isEnd = true;
            }
            // Left-growing layouts put the toggle left of the outline, its right edge 4 units from
            // the outline's left edge and centred vertically. The outline can be wider than the
            // topic, so its left edge is width2 minus the outline width.
            if (layout == LayoutMode.OLyt_LeftMap || layout == LayoutMode.OLyt_TimeLeft || layout == LayoutMode.OLyt_BracketLeft) {
                RectF wrapRect = item.getOutlineRect(true);
                rightTop.set(item.getWidth2() - wrapRect.width(), isEnd ? wrapRect.height() : wrapRect.height() * 0.5f);
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogWidthHalf + m_fbTogWidthHalf + m_fbItv;
                rightTop.y -= m_fbTogHeightHalf;
            } else if (layout == LayoutMode.OLyt_RightMap || layout == LayoutMode.OLyt_Map ||
                    layout == LayoutMode.OLyt_BracketRight || layout == LayoutMode.OLyt_MapACW
                    || layout == LayoutMode.OLyt_TreeTable || layout == LayoutMode.OLyt_TreeTableLeft) {
                // Right-growing layouts put the toggle's left edge 4 units right of the outline.
                // For an outline 100 by 40 on an item whose local origin maps to (0,0), the anchor
                // is (100, 20) and the box starts at (104, 12).
                RectF wrapRect = item.getOutlineRect(true);
                rightTop.set(wrapRect.width(), isEnd ? wrapRect.height() : wrapRect.height() * 0.5f);
                item.mapPointToParent(rightTop);
                rightTop.x += m_fbItv;
                rightTop.y -= m_fbTogHeightHalf;
            } else if (layout == LayoutMode.OLyt_MapDown || layout == LayoutMode.OLyt_TimeRight || layout == LayoutMode.OLyt_TimeRightTurn) {
                RectF wrapRect = item.getOutlineRect(true);
                rightTop.set(wrapRect.width(), wrapRect.height() * 0.5f);
                item.mapPointToParent(rightTop);
                rightTop.x += m_fbItv;
                rightTop.y -= m_fbTogHeightHalf;
            } else if (layout == LayoutMode.OLyt_Top || layout == LayoutMode.OLyt_TreeUp || layout == LayoutMode.OLyt_TimeTop) {
                rightTop = new PointF(item.getWidth2() * 0.5f, 0.0f);
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogWidthHalf;
                rightTop.y -= m_fbTogHeight + m_fbItv;
            } else if (layout == LayoutMode.OLyt_LeftTreeUp) {
                rightTop = new PointF(item.getWidth2() * 0.5f, 0.0f);
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogHeightHalf;
                rightTop.y -= m_fbTogHeightHalf + m_fbItv;
            } else if (layout == LayoutMode.OLyt_RightTreeUp) {
                rightTop = new PointF(item.getWidth2() * 0.5f, 0.0f);
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogHeightHalf;
                rightTop.y -= m_fbTogHeightHalf + m_fbItv;
            } else if (layout == LayoutMode.OLyt_Bottom || layout == LayoutMode.OLyt_TopBottom ||
                    layout == LayoutMode.OLyt_TimeBottom || layout == LayoutMode.OLyt_Tree || layout == LayoutMode.OLyt_TreeTableTop) {
                // Downward layouts put it below the topic's outline, centred, with a 4-unit gap.
                RectF hRectLt = pShape.getOutlineRect(true);
                rightTop.set(item.getWidth2() * 0.5f, hRectLt.height());
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogWidthHalf;
                rightTop.y += m_fbItv;
            } else if (layout == LayoutMode.OLyt_LeftTree) {
                RectF hRectLt = pShape.getOutlineRect(true);
                rightTop.set(item.getWidth2() * 0.5f, hRectLt.height());
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogHeightHalf;
                rightTop.y -= m_fbItv;
            } else if (layout == LayoutMode.OLyt_RightTree) {
                RectF hRectLt = pShape.getOutlineRect(true);
                rightTop.set(item.getWidth2() * 0.5f, hRectLt.height());
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogHeightHalf;
                rightTop.y -= m_fbItv;
            } else if (layout == LayoutMode.OLyt_TimeTreeUp) {
                // Time-tree layouts anchor at a fixed level offset from the left rather than at
                // the centre; shape styles 28 to 30 clamp that offset to half the topic width.
                // Style 5 puts the toggle 8 units lower than the other styles do.
                float mLevelLeftOffset = (mmShape.getType() == ID_Schema4.ID4_MainTopic ? EDConst.TimeTree_Offset : EDConst.TimeTree_SubOffset);
                int mSubLayout = mmShape.getBranchFormat().getShapeStyle();
                if (mSubLayout == 28 || mSubLayout == 29 || mSubLayout == 30) {
                    mLevelLeftOffset = Math.min(mLevelLeftOffset, mmShape.getWidth2() * 0.5f);
                }
                rightTop.set(mLevelLeftOffset, 0.0f);
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogWidthHalf;
                if (mSubLayout == 5) {
                    rightTop.y -= m_fbTogHeight - m_fbItv;
                } else {
                    rightTop.y -= m_fbTogHeight + m_fbItv;
                }
            } else if (layout == LayoutMode.OLyt_TimeTreeDown) {
                // Downward time trees anchor at the bottom centre of the container when there is
                // one, and otherwise at the level offset on the item's bottom edge.
                if (pShape.getContainerShape() != null) {
                    RectF tWrapRect = pShape.getContainerShape().getOutlineRect(true);
                    rightTop.set(tWrapRect.width() * 0.5f, tWrapRect.height());
                } else {
                    float mLevelLeftOffset = (mmShape.getType() == ID_Schema4.ID4_MainTopic ? EDConst.TimeTree_Offset : EDConst.TimeTree_SubOffset);
                    int mSubLayout = mmShape.getBranchFormat().getShapeStyle();
                    if (mSubLayout == 28 || mSubLayout == 29 || mSubLayout == 30) {
                        mLevelLeftOffset = Math.min(mLevelLeftOffset, mmShape.getWidth2() * 0.5f);
                    }
                    rightTop.set(mLevelLeftOffset, item.getBounds().height());
                }
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogWidth + m_fbItv;
                rightTop.y -= m_fbItv;
            } else if (layout == LayoutMode.OLyt_Bubble) {
                // A non-root bubble puts its toggle on the far side from its parent, along the
                // line between their centres, at half the bubble width plus half the toggle. A
                // centre offset of (30, 40) is 50 long; with a width of 80 the radius is 48, the
                // ratio is 98 / 50 = 1.96, and the shift is (28.8, 38.4), 48 units along that
                // line. Equal centres give a ratio of 1 and no shift.
                rightTop = new PointF(mmShape.getWidth2(), mmShape.getRawHeight() * 0.5f);
                EDOpeObject ope = mmShape.asOpeObject();
                if (ope != null && !mmShape.isMainIdea()) {
                    PointF oCenter = new PointF(mmShape.getCenterPoint().getX() - ope.getCenterPoint().getX(),
                            mmShape.getCenterPoint().getY() - ope.getCenterPoint().getY());
                    float r = mmShape.getWidth2() * 0.5f + m_fbTogWidthHalf;
                    float dis = (float) Math.sqrt(oCenter.x * oCenter.x + oCenter.y * oCenter.y);
                    float ratio = dis == 0 ? 1.0f : ((r + dis) / dis);
                    PointF desP = new PointF(oCenter.x * ratio, oCenter.y * ratio);
                    rightTop.set(desP.x - oCenter.x, desP.y - oCenter.y);
                    mmShape.mapPointToParent(rightTop);
                    rightTop.x = (float) (rightTop.x + (mmShape.getWidth2() * 0.5 - m_fbTogWidthHalf));
                    rightTop.y = (float) (rightTop.y + (mmShape.getWidth2() * 0.5 - m_fbTogHeightHalf));
                } else {
                    // The root bubble anchors at its top edge, 24 units left of centre with a
                    // 16-unit toggle. A non-root bubble without an OpeObject keeps the
                    // right-middle point. Both then move 2 units right and half the toggle up.
                    if (mmShape.isMainIdea()) {
                        rightTop.set(mmShape.getWidth2() * 0.5f - m_fbTogWidth * 1.5f, 0.0f);
                    }
                    mmShape.mapPointToParent(rightTop);
                    rightTop.x = (float) (rightTop.x + m_fbItv * 0.5);
                    rightTop.y -= m_fbTogHeightHalf;
                }
            } else if (layout == LayoutMode.OLyt_Sector) {
                // Sector and circle layouts compute a position only for collapsed topics or the
                // active item; otherwise rightTop keeps whatever value it already had.
                if (mmShape.isToggler() || mmShape == mPage.getDocument().getDocAider().getActiveItem()) {
                    if (mmShape.getLevel() == 0) {
                        if (!mmShape.isMainIdea() && (!mmShape.isFloating() && mmShape.getSuperID() == 0 || mmShape.getSubShapeCount() <= 0)) {
                            rightTop = new PointF(item.getWidth2() * 0.5f, 0.0f);
                        } else {
                            rightTop = new PointF(item.getWidth2() * 0.5f - m_fbTogWidthHalf * 2.0f, m_fbTogHeightHalf * 0.3f);
                        }
                    } else {
                        rightTop = mmShape.getSectorPointAt(0.5f, 1.0f - 8.0f / (mmShape.getMaxRadius() - mmShape.getMinRadius()));
                        rightTop.x = (float) (rightTop.x + mmShape.getWidth2() * 0.5);
                        rightTop.y = (float) (rightTop.y + mmShape.getRawHeight() * 0.5);
                    }
                    item.mapPointToParent(rightTop);
                    rightTop.x -= m_fbTogWidthHalf;
                    rightTop.y -= m_fbTogHeightHalf;
                }
            } else if (layout == LayoutMode.OLyt_Circle) {
                if (mmShape.isToggler() || mmShape == mPage.getDocument().getDocAider().getActiveItem()) {
                    if (!mmShape.isMainIdea() && (!mmShape.isFloating() && mmShape.getSuperID() == 0 || mmShape.getSubShapeCount() <= 0)) {
                        rightTop = new PointF(item.getWidth2() * 0.5f, 0.0f);
                    } else {
                        rightTop = new PointF(item.getWidth2() * 0.5f - m_fbTogWidthHalf * 2.0f, m_fbTogHeightHalf * 0.3f);
                    }
                    item.mapPointToParent(rightTop);
                    rightTop.x -= m_fbTogWidthHalf;
                    rightTop.y -= m_fbTogHeightHalf;
                }
            } else if (EDConst.isLeftFishLayout(layout)) {
                // In fish layouts, rotated topics place the toggle above or below the spine end
                // depending on their side of the fish, and unrotated ones place it beside the
                // topic on the outer side.
                if (Math.abs(mmShape.getAngle()) > 0.001) {
                    if (mmShape.isLeftSide(true)) {
                        rightTop.set((float) Math.min(0.0, mmShape.getWidth2() - mmShape.getExtraWidth() + 2.0f),
                                mmShape.getRawHeight() * 0.5f);
                        mmShape.mapPointToParent(rightTop);
                        rightTop.x -= m_fbTogWidthHalf + m_fbItvHalf;
                        rightTop.y -= m_fbTogHeight + m_fbItv;
                    } else {
                        rightTop.set(Math.max(mmShape.getWidth2(), mmShape.getExtraWidth()), mmShape.getRawHeight() * 0.5f);
                        mmShape.mapPointToParent(rightTop);
                        rightTop.x -= m_fbTogWidthHalf + m_fbItvHalf;
                        rightTop.y += m_fbItv;
                    }
                } else {
                    rightTop.set((float) Math.min(0.0, mmShape.getWidth2() - mmShape.getExtraWidth() + 2.0f),
                            mmShape.getRawHeight() * 0.5f);
                    mmShape.mapPointToParent(rightTop);
                    rightTop.x -= m_fbTogWidthHalf + m_fbTogWidthHalf + m_fbItv;
                    rightTop.y -= m_fbTogHeightHalf;
                }
            } else if (EDConst.isRightFishLayout(layout)) {
                if (Math.abs(mmShape.getAngle()) > 0.001) {
                    if (mmShape.isLeftSide(true)) {
                        rightTop.set((float) Math.min(0.0, mmShape.getWidth2() - mmShape.getExtraWidth() + 2.0f),
                                mmShape.getRawHeight() * 0.5f);
                        mmShape.mapPointToParent(rightTop);
                        rightTop.x -= m_fbItvHalf + m_fbItv;
                        rightTop.y += m_fbItv;
                    } else {
                        rightTop.set(Math.max(mmShape.getWidth2(), mmShape.getExtraWidth()), mmShape.getRawHeight() * 0.5f);
                        mmShape.mapPointToParent(rightTop);
                        rightTop.x -= m_fbItvHalf + m_fbItv;
                        rightTop.y -= m_fbTogHeight + m_fbItv;
                    }
                } else {
                    rightTop.set(Math.max(mmShape.getWidth2(), mmShape.getExtraWidth()), mmShape.getRawHeight() * 0.5f);
                    mmShape.mapPointToParent(rightTop);
                    rightTop.x += m_fbItv;
                    rightTop.y -= m_fbTogHeightHalf;
                }
            } else if (mmShape.getType() == ID_Schema4.ID4_Callout) {
                // A callout takes its side from the shape it comes from, or from the mind-map
                // ancestor of that shape's boundary, and defaults to the right.
                EDObject fatherObj = null;
                if (mmShape.asCallout() != null) {
                    fatherObj = mmShape.asCallout().getFromShape();
                }
                boolean withRightSide = true;
                if (fatherObj != null && fatherObj.asMMShape() != null) {
                    withRightSide = EDLayoutAny.isRightSide(fatherObj.asMMShape());
                } else if (fatherObj != null && fatherObj.getBoundary() != null) {
                    withRightSide = EDLayoutAny.isRightSide(fatherObj.getBoundary().findAncestorMMShape(false));
                }
                RectF wrapRect = item.getOutlineRect(true);
                if (withRightSide) {
                    rightTop.set(wrapRect.width(), wrapRect.height() * 0.5f);
                    item.mapPointToParent(rightTop);
                    rightTop.x += m_fbItv;
                } else {
                    rightTop.set(item.getWidth2() - wrapRect.width(), item.getRawHeight() * 0.5f);
                    item.mapPointToParent(rightTop);
                    rightTop.x -= m_fbTogWidthHalf + m_fbTogWidthHalf + m_fbItv;
                }
                rightTop.y -= m_fbTogHeightHalf;
            } else if (EDLayoutAny.isRightSide(mmShape)) {
                RectF wrapRect = item.getOutlineRect(true);
                rightTop.set(wrapRect.width(), wrapRect.height() * 0.5f);
                item.mapPointToParent(rightTop);
                rightTop.x += m_fbItv;
                rightTop.y -= m_fbTogHeightHalf;
            } else {
                RectF wrapRect = item.getOutlineRect(true);
                rightTop.set(item.getWidth2() - wrapRect.width(), item.getRawHeight() * 0.5f);
                item.mapPointToParent(rightTop);
                rightTop.x -= m_fbTogWidthHalf + m_fbTogWidthHalf + m_fbItv;
                rightTop.y -= m_fbTogHeightHalf;
            }
            // No toggle is added for topics with toggling turned off, topics under a collapsed
            // ancestor, or tree-table layouts. A topic with children gets a stop-toggle when
            // collapsed and a toggle when expanded. A leaf gets an add-topic button instead, and
            // only when it is the selected object outside TTS mode.
            if (!mmShape.isToggleDisabled() && !mmShape.hasToggler() && !EDConst.isTreeTableLayout(mmShape.getLayout2())) {
                boolean isMapLike = layout == LayoutMode.OLyt_Map || layout == LayoutMode.OLyt_MapACW || layout == LayoutMode.OLyt_MapDown || layout == LayoutMode.OLyt_RightMap ||
                        layout == LayoutMode.OLyt_LeftMap || layout == LayoutMode.OLyt_BracketRight || layout == LayoutMode.OLyt_BracketLeft;
                if (pShape.getSubShapeCount() > 0) {
                    EDFloatButton flatBtn = new EDFloatButton(pShape);
                    if (mmShape.isToggler()) {
                        flatBtn.type = FBT_StopToggle;
                    } else {
                        flatBtn.type = FBT_Toggle;
                    }
                    flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbTogWidth, rightTop.y + m_fbTogHeight);
                    mStaticFloatBtns.add(flatBtn);
                } else if (!EditModeConst.isTTSMode() && mPage.getSelectTool().getActiveObj() == pShape) {  // 选中形状的添加子主题按钮
                    EDFloatButton flatBtn = new EDFloatButton(pShape);
                    flatBtn.type = FBT_SubTopic;
                    float mLeft = rightTop.x;
                    float mTop = rightTop.y;
                    // In map-like layouts the add-topic button moves 5 more units away from the
                    // topic, to the right or the left according to its side.
                    if (isMapLike) {
                        if (EDLayoutAny.isRightSide(mmShape)) {
                            mLeft += 5;
                        } else {
                            mLeft -= 5;
                        }
                    }
                    flatBtn.setBox(mLeft, mTop, mLeft + m_fbTogWidth, mTop + m_fbTogHeight);
                    mStaticFloatBtns.add(flatBtn);
                }
                // The same-level button is added only for a selected, non-root topic in a map-like
                // layout. It goes under the outline's centre, 4 + 5 units below its bottom.
                if (!EditModeConst.isTTSMode() && mPage.getSelectTool().getActiveObj() == pShape && isMapLike
                        && mmShape.getSuperID() != 0) {
                    EDFloatButton flatBtn = new EDFloatButton(pShape);
                    flatBtn.type = FBT_SameLevelTopic;
                    RectF oRect = mmShape.getOutlineRect(true);
                    PointF topLeft = new PointF(oRect.width() * 0.5f - m_fbTogWidthHalf, oRect.height() + m_fbItv);
                    item.mapPointToParent(topLeft);
                    topLeft.y += 5;
                    flatBtn.setBox(topLeft.x, topLeft.y, topLeft.x + m_fbTogWidth, topLeft.y + m_fbTogHeight);
                    mStaticFloatBtns.add(flatBtn);
                }
            }
        }
        // Drill buttons are added only for non-root or floating topics. A main idea gets a
        // stop-drill button 16 units square at its top-right corner, or near the top centre in
        // radial layouts. Sector and circle topics get a drill button only while they are active.
        if (mmShape.getSuperID() != 0 || mmShape.isFloating()) {
            if (mmShape.isMainIdea()) {  // 圆心
                float mLineW = 16.0f;
                if (EDConst.isRadialLayout(mmShape.getLayout2())) {
                    if (mmShape.isBubble() && mmShape.getSubShapeCount() > 0) {
                        rightTop = new PointF(item.getWidth2() * 0.5f - 2.88f, -(8.0f * 0.96f));
                    } else {
                        rightTop = new PointF(item.getWidth2() * 0.5f - 8.0f, -(8.0f * 0.96f));
                    }
                } else if (Math.abs(mmShape.getAngle()) > 0.01) {
                    rightTop = new PointF(item.getWidth2() - lineType - (offsetAngle != 0 ? mLineW : 0), -lineWeight - (offsetAngle == 0 ? mLineW : 0));
                } else {
                    rightTop = new PointF(item.getWidth2() - mLineW, -mLineW);
                }
                item.mapPointToParent(rightTop);
                {
                    EDFloatButton flatBtn = new EDFloatButton(pShape);
                    flatBtn.type = FBT_StopDrill;
                    flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + mLineW,
                            rightTop.y + mLineW);
                    mStaticFloatBtns.add(flatBtn);
                }
            } else if (mmShape.getLayout2() == LayoutMode.OLyt_Sector) {
                // Returning here also skips the reset-layout button below for inactive sector
                // topics.
                if (mPage.getDocument() == null || mmShape != mPage.getDocument().getDocAider().getActiveItem()) {
                    return;
                }
                if (mmShape.isFloating()) {
                    if (mmShape.getSubShapeCount() > 0) {
                        rightTop = new PointF(item.getWidth2() * 0.5f - 2.88f, -(8.0f * 0.96f));
                    } else {
                        rightTop = new PointF(item.getWidth2() * 0.5f - 8.0f, -(8.0f * 0.96f));
                    }
                } else {
                    rightTop = mmShape.getSectorPointAt(0.5f, 8.0f / (mmShape.getMaxRadius() - mmShape.getMinRadius()));
                    rightTop.x = (float) (rightTop.x + (mmShape.getWidth2() * 0.5 - 8.0));
                    rightTop.y = (float) (rightTop.y + (mmShape.getRawHeight() * 0.5 - 8.0));
                }
                item.mapPointToParent(rightTop);
                {
                    EDFloatButton flatBtn = new EDFloatButton(pShape);
                    flatBtn.type = FBT_Drill;
                    flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + sFbBtnSize,
                            rightTop.y + sFbBtnSize);
                    mStaticFloatBtns.add(flatBtn);
                }
            } else if (mmShape.getLayout2() == LayoutMode.OLyt_Circle) {
                if (mPage.getDocument() == null || mmShape != mPage.getDocument().getDocAider().getActiveItem()) {
                    return;
                }
                // In a circle layout, a topic that is not floating and has no super id, or that
                // has no children, anchors 8 units left of centre; any other topic anchors 2.88
                // units left of centre.
                if (mmShape.getSuperID() == 0 && !mmShape.isFloating() || mmShape.getSubShapeCount() <= 0) {
                    rightTop = new PointF(item.getWidth2() * 0.5f - 8.0f, -(8.0f * 0.96f));
                } else {
                    rightTop = new PointF(item.getWidth2() * 0.5f - 2.88f, -(8.0f * 0.96f));
                }
                item.mapPointToParent(rightTop);
                {
                    EDFloatButton flatBtn = new EDFloatButton(pShape);
                    flatBtn.type = FBT_Drill;
                    flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + sFbBtnSize,
                            rightTop.y + sFbBtnSize);
                    mStaticFloatBtns.add(flatBtn);
                }
            }
        }
        // The reset-layout button appears only on the selected, dragged topic outside TTS mode. It
        // sits outside the topic's top-right corner and uses the current toggle size.
        if (pShape.asMMShape() != null && pShape.asMMShape().isDragged()
                && !EditModeConst.isTTSMode() && mPage.getSelectTool().getActiveObj() == pShape) {  // 重置样式按钮，只在选择状态的时候显示
            rightTop = new PointF(item.getWidth2(), -sFbBtnSize);
            item.mapPointToParent(rightTop);
            {
                EDFloatButton flatBtn = new EDFloatButton(pShape);
                flatBtn.type = FBT_ResetLayoutAny;
                flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbTogWidth,
                        rightTop.y + m_fbTogHeight);
                mStaticFloatBtns.add(flatBtn);
            }
        }
    }

    /**
     * Makes sure a group with id "float_icon" exists and is empty, removes it again when there are
     * no static buttons, and then writes the symbol definitions the buttons need. Each collapsed
     * topic gets its own plus symbol; every other symbol type is written once, and only when at
     * least one button of that type exists. Unknown types are counted as comments after
     * clampButtonType.
     */
    public void writeFloatIcons(SvgNode root) {
        int count = mStaticFloatBtns.size();
        SvgNode _g_float_icon = root.findById("float_icon");
        if (_g_float_icon == null) {
            _g_float_icon = SvgNode.createContainerNode("g");
            root.appendChild(_g_float_icon);
        } else {
            _g_float_icon.reset();
        }
        _g_float_icon.putIdAttr("id", "float_icon");
        if (count <= 0) {
            root.removeChild(_g_float_icon);
        }
        int cntNote = 0;
        int cntTaskInfo = 0;
        int cntComment = 0;
        int cntHyperlink = 0;
        int cntAttachment = 0;
        int cntStopDrill = 0;
        int cntAudioNote = 0;
        int cntSuperNote = 0;

        for (int i = 0; i < count; i++) {
            int btnType = clampButtonType(mStaticFloatBtns.get(i).type);
            switch (btnType) {
                case FBT_Comment: ++cntComment; break;
                case FBT_TaskInfo: ++cntTaskInfo; break;
                case FBT_Hyperlink: ++cntHyperlink; break;
                case FBT_Attachment: ++cntAttachment; break;
                case FBT_Note: ++cntNote; break;
                case FBT_StopToggle: writePlusSymbol(root, mStaticFloatBtns.get(i)); break;
                case FBT_StopDrill: ++cntStopDrill; break;
                case FBT_AudioNote: ++cntAudioNote; break;
                case FBT_SuperNote: ++cntSuperNote; break;
                default: break;
            }
        }
        // An error while writing symbols is printed. It stops the symbols not yet written but does
        // not reach the caller.
        try {
            if (cntStopDrill > 0) {
                writeStopDrillSymbol(root);
            }
            if (cntNote > 0) {
                writeNoteSymbol(root, "note");
            }
            if (cntHyperlink > 0) {
                writeHyperlinkSymbol(root, "hyperlink");
            }
            if (cntTaskInfo > 0) {
                writeTaskInfoSymbol(root, "taskinfo");
            }
            if (cntComment > 0) {
                writeCommentSymbol(root, "comment");
            }
            if (cntAttachment > 0) {
                writeAttachmentSymbol(root, "attachment");
            }
            if (cntAudioNote > 0) {
                writeAudioNoteSymbol(root, "audionote");
            }
            if (cntSuperNote > 0) {
                writeSuperNoteSymbol(root, "supernote");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the summary button for the active item when that item is a boundary with no collapsed
     * children. The side comes from the layout of the mind-map ancestor above the boundary's own
     * ancestor, or from the main idea. In plain map and tree layouts it also depends on whether
     * the boundary's centre lies left of that topic's centre.
     */
    public final void addBoundaryButton() {
        if (mPage.getDocument() == null || mPage.getDocument().getDocAider() == null) return;
        EDItem host = mPage.getDocument().getDocAider().getActiveItem();
        if (!(host != null && host.getBoundary() != null)) {
            return;
        }
        PointF rightTop;
        EDBoundary boundary = host.getBoundary();
        if (boundary == null) {
            return;
        }
        if (boundary.getSubShapeCount() > 0) {  // 有折叠时不加按钮
            return;
        }
        EDShape fatherObj = boundary.findAncestorMMShape(false);
        if (fatherObj == null) {
            return;
        }
        EDMMShape fatherMMShape = fatherObj.findAncestorMMShape(true);
        if (fatherMMShape == null) {
            fatherMMShape = host.getPage().findMainIdea(false);
        }
        if (fatherMMShape == null) {
            return;
        }
        rightTop = new PointF();
        float ext = 1.0f;
        // The boundary's shape style minus 200 sets an extra gap: 5 for 7 and 8, 2 for 5, 6, 9 and
        // 10, and 1 otherwise.
        int lineType = boundary.getBranchFormat().getShapeStyle() - 200;
        if (lineType == 7 || lineType == 8) {
            ext = 5.0f;
        } else if (lineType == 5 || lineType == 6 || lineType == 9 || lineType == 10) {
            ext = 2.0f;
        }
        LayoutMode layout = fatherMMShape.getLayout2();
        boolean boundaryOnLeft = boundary.getCenterPoint().getX() < fatherMMShape.getCenterPoint().getX();
        if (layout == LayoutMode.OLyt_LeftMap || (layout == LayoutMode.OLyt_Map && boundaryOnLeft) || layout == LayoutMode.OLyt_LeftTree
                || (layout == LayoutMode.OLyt_Tree && boundaryOnLeft) || layout == LayoutMode.OLyt_BracketLeft) {
            // On the left side, the button's left edge sits 20 + ext units left of the host's left
            // edge and its top 8 above the middle; with ext 1 that is 21 units.
            rightTop = new PointF(0.0f, host.getRawHeight() * 0.5f);
            host.mapPointToParent(rightTop);
            rightTop.x = rightTop.x - (m_fbHypHalf + m_fbHypHalf + m_fbItv + ext);
            rightTop.y -= m_fbHypHalf;
        } else if (layout == LayoutMode.OLyt_RightMap || (layout == LayoutMode.OLyt_Map && !boundaryOnLeft) || layout == LayoutMode.OLyt_RightTree
                || (layout == LayoutMode.OLyt_Tree && !boundaryOnLeft) || layout == LayoutMode.OLyt_BracketRight) {
            rightTop = new PointF(host.getWidth2(), host.getRawHeight() * 0.5f);
            host.mapPointToParent(rightTop);
            rightTop.x += m_fbItv + ext;
            rightTop.y -= m_fbHypHalf;
        } else if (layout == LayoutMode.OLyt_Top) {
            rightTop = new PointF(host.getWidth2() * 0.5f, 0.0f);
            host.mapPointToParent(rightTop);
            rightTop.x -= m_fbHypHalf;
            rightTop.y -= m_fbHypHalf + m_fbHypHalf + m_fbItv + ext;
        } else if (layout == LayoutMode.OLyt_Bottom) {
            rightTop = new PointF(host.getWidth2() * 0.5f, host.getRawHeight());
            host.mapPointToParent(rightTop);
            rightTop.x -= m_fbHypHalf;
            rightTop.y += m_fbItv + ext;
        }
        {
            EDFloatButton flatBtn = new EDFloatButton(boundary);
            flatBtn.type = FBT_Summary;
            flatBtn.setBox(rightTop.x, rightTop.y, rightTop.x + m_fbHypSize,
                    rightTop.y + m_fbHypSize);
            mStaticFloatBtns.add(flatBtn);
        }
    }

    /**
     * Sets the box of every tip for shape, not only the first one, unlike getNoteTipRect.
     */
    public void setNoteTipRect(EDMMShape shape, RectF rect) {
        int i;
        for (i = 0; i < mStaticNoteTips.size(); i++) {
            if (mStaticNoteTips.get(i).getShape() == shape) {
                mStaticNoteTips.get(i).getBox().set(rect);
            }
        }
    }

    public LayoutMode getDockLayout() {
        return dockLayout;
    }

    /**
     * Returns the top-left, in parent coordinates, where a control for shape goes in its layout.
     * It is computed separately from the boxes of addButtonsForItem and changes no button. Map and
     * bracket layouts use getMenuOffset as the gap. A null shape or a detached layer gives (0,0),
     * and so do sector and circle topics that are neither collapsed nor active.
     */
    public PointF computeButtonPosition(EDMMShape shape) {
        if (shape == null || mPage == null) {
            return new PointF();
        }
        PointF pt;
        LayoutMode layout = shape.getLayout2();
        pt = new PointF();
        // fbLy is how far the control is raised from the anchor. For a line-style topic it is half
        // the toggle minus half the topic height, so the control centres on the bottom line: with
        // a height of 30, fbLy = 8 - 15 = -7, and the control's top is 7 below the middle. A
        // bracket with exactly one child adds the half height back.
        float fbLy = m_fbTogHeightHalf;
        if (shape.isLineStyle()) {
            fbLy = m_fbTogHeightHalf - shape.getRawHeight() * 0.5f;
        }
        if (shape.isLineStyle() && EDConst.isBracketLayout(layout)) {
            Vector childVec = new Vector();
            shape.collectSubShapes(childVec, false);
            if (childVec.size() == 1) {
                fbLy += shape.getRawHeight() * 0.5f;
            }
        }

        // Left maps put the control's left edge at the outline's left edge minus the menu offset.
        // Left brackets also subtract the toggle width, so there the control's right edge lands at
        // the offset.
        if (layout == LayoutMode.OLyt_LeftMap) {
            float lyleft = getMenuOffset(shape);
            RectF bound = shape.getOutlineRect(true);
            pt.set(shape.getWidth2() - bound.width(), shape.getRawHeight() * 0.5f);
            shape.mapPointToParent(pt);
            pt.set(pt.x - lyleft, pt.y - fbLy);
        } else if (layout == LayoutMode.OLyt_BracketLeft) {
            float bklift = getMenuOffset(shape);
            RectF bound = shape.getOutlineRect(true);
            pt.set(shape.getWidth2() - bound.width(), shape.getRawHeight() * 0.5f);
            shape.mapPointToParent(pt);
            pt.set(pt.x - bklift, pt.y - fbLy);
            pt.x -= m_fbTogWidth;
        } else if (layout == LayoutMode.OLyt_BracketRight) {
            float bkright = getMenuOffset(shape);
            RectF bound = shape.getOutlineRect(true);
            pt.set(bound.width(), shape.getRawHeight() * 0.5f);
            shape.mapPointToParent(pt);
            pt.set(pt.x + bkright, pt.y - fbLy);
        } else if (layout == LayoutMode.OLyt_TimeLeft) {
            float lyleft = getMenuOffset(shape);
            pt.set(0, shape.getRawHeight() * 0.5f);
            shape.mapPointToParent(pt);
            pt.set(pt.x - lyleft, pt.y - fbLy);
        } else if (layout == LayoutMode.OLyt_RightMap || layout == LayoutMode.OLyt_Map || layout == LayoutMode.OLyt_MapACW
                || layout == LayoutMode.OLyt_MapDown || layout == LayoutMode.OLyt_TimeRight || layout == LayoutMode.OLyt_TimeRightTurn
                || layout == LayoutMode.OLyt_TreeTable || layout == LayoutMode.OLyt_TreeTableLeft) {
            // Right-growing layouts anchor at the outline's right edge plus the menu offset: an
            // outline width of 100 mapping to x 100, with a right-map offset of 4, gives x 104.
            float ryright = getMenuOffset(shape);
            RectF bound = shape.getOutlineRect(true);
            pt.set(bound.width(), shape.getRawHeight() * 0.5f);
            shape.mapPointToParent(pt);
            pt.set(pt.x + ryright, pt.y - fbLy);
        } else if (layout == LayoutMode.OLyt_Top || layout == LayoutMode.OLyt_TimeTop) {  // 顶部
            // Top layouts put the control above the top centre, with a gap of m_fbDownDist plus 1.
            pt.set(shape.getWidth2() * 0.5f, 0.0f);
            shape.mapPointToParent(pt);
            pt.set(pt.x - m_fbTogHeightHalf, pt.y - m_fbTogHeight - m_fbDownDist - 1);
        } else if (layout == LayoutMode.OLyt_TreeUp || layout == LayoutMode.OLyt_LeftTreeUp || layout == LayoutMode.OLyt_RightTreeUp) {  // 树上按钮
            // Tree layouts take the anchor x from TreeLayoutManager.computeTranslateX, given the
            // centre and width of the shape.
            boolean isRight = layout == LayoutMode.OLyt_RightTree || layout == LayoutMode.OLyt_RightTreeUp;
            float localX = TreeLayoutManager.computeTranslateX(shape.getWidth2() * 0.5f, shape.getWidth2(), isRight);
            pt = new PointF(localX, 0.0f);
            shape.mapPointToParent(pt);
            pt.set(pt.x - m_fbTogHeightHalf,
                    pt.y - m_fbTogHeight + m_fbTreeDist);
        } else if (layout == LayoutMode.OLyt_Bottom || layout == LayoutMode.OLyt_TopBottom ||
                layout == LayoutMode.OLyt_TimeBottom || layout == LayoutMode.OLyt_TreeTableTop) {  // 底部
            // Bottom layouts anchor below the shape's height plus its extra height, with a gap of
            // m_fbDownDist.
            pt.set(shape.getWidth2() * 0.5f, shape.getRawHeight() + shape.getExtraHeight());
            shape.mapPointToParent(pt);
            pt.set(pt.x - m_fbTogHeightHalf, pt.y + m_fbDownDist);
        } else if (layout == LayoutMode.OLyt_Tree || layout == LayoutMode.OLyt_LeftTree || layout == LayoutMode.OLyt_RightTree) {  // 树下按钮
            boolean isRight = layout == LayoutMode.OLyt_RightTree || layout == LayoutMode.OLyt_RightTreeUp;
            float localX = TreeLayoutManager.computeTranslateX(shape.getWidth2() * 0.5f, shape.getWidth2(), isRight);
            pt = new PointF(localX, shape.getRawHeight() + shape.getExtraHeight());
            shape.mapPointToParent(pt);
            pt.set(pt.x - m_fbTogHeightHalf,
                    pt.y - m_fbTreeDist);
        } else if (layout == LayoutMode.OLyt_TimeTreeUp) {
            float mLevelLeftOffset = (shape.getType() == ID_Schema4.ID4_MainTopic ? EDConst.TimeTree_Offset : EDConst.TimeTree_SubOffset);
            int subLayout = shape.getShapeStyle();
            if (subLayout == 28 || subLayout == 29 || subLayout == 30) {
                mLevelLeftOffset = Math.min(mLevelLeftOffset, shape.getWidth2() * 0.5f);
            }
            pt = new PointF(mLevelLeftOffset, 0.0f);
            shape.mapPointToParent(pt);
            pt.set(pt.x - m_fbTogHeightHalf,
                    pt.y - m_fbTogHeight + m_fbTreeDist);
        } else if (layout == LayoutMode.OLyt_TimeTreeDown) {
            float mLevelLeftOffset = (shape.getType() == ID_Schema4.ID4_MainTopic ? EDConst.TimeTree_Offset : EDConst.TimeTree_SubOffset);
            int subLayout = shape.getShapeStyle();
            if (subLayout == 28 || subLayout == 29 || subLayout == 30) {
                mLevelLeftOffset = Math.min(mLevelLeftOffset, shape.getWidth2() * 0.5f);
            }
            pt = new PointF(mLevelLeftOffset, (shape.getRawHeight() + shape.getExtraHeight()));
            shape.mapPointToParent(pt);
            pt.set(pt.x - m_fbTogHeightHalf,
                    pt.y - m_fbTreeDist);
        } else if (layout == LayoutMode.OLyt_Bubble) {
            // The bubble layout uses the same outward push along the line from the parent's centre
            // as addButtonsForItem, here with half the toggle height in the radius.
            pt.set(shape.getWidth2(), shape.getRawHeight() * 0.5f);
            EDOpeObject ope = shape.asOpeObject();
            if (ope != null && !shape.isMainIdea()) {
                PointF oCenter = shape.getCenterPoint().minus(ope.getCenterPoint()).toPointF();
                float r = shape.getWidth2() * 0.5f + m_fbTogHeightHalf;
                float dis = (float) Math.sqrt(Math.pow(oCenter.x, 2) + Math.pow(oCenter.y, 2));
                float ratio = dis == 0 ? 1.0f : ((r + dis) / dis);
                PointF desP = new PointF(oCenter.x * ratio, oCenter.y * ratio);
                pt = new PointF(desP.x - oCenter.x, desP.y - oCenter.y);
                shape.mapPointToParent(pt);
                pt.set(pt.x + shape.getWidth2() * 0.5f - m_fbTogHeightHalf,
                        pt.y + shape.getWidth2() * 0.5f - m_fbTogHeightHalf);
            } else {
                if (shape.isMainIdea()) {
                    pt = new PointF(shape.getWidth2() * 0.5f - m_fbTogHeight * 1.5f, 0.0f);
                }
                shape.mapPointToParent(pt);
                pt.set(pt.x + m_fbItv * 0.5f, pt.y - m_fbTogHeightHalf);
            }
        } else if (layout == LayoutMode.OLyt_Sector) {
            // Sector and circle positions are computed only for collapsed topics or the active
            // item.
            EDItem host = mPage.getDocument().getDocAider().getActiveItem();
            if (shape.isToggler() || shape == host) {
                if (shape.getLevel() == 0) {  // 是中心
                    if (!shape.isMainIdea() && (!shape.isFloating() && shape.getSuperID() == 0 || shape.getSubShapeCount() <= 0)) {
                        pt = new PointF(shape.getWidth2() * 0.5f, 0.0f);
                    } else {
                        pt = new PointF(shape.getWidth2() * 0.5f - 2 * m_fbTogHeightHalf, m_fbTogHeightHalf * 0.3f);
                    }
                } else {
                    pt = shape.getSectorPointAt(0.5f, 1f);
                    pt.set(pt.x + shape.getWidth2() * 0.5f, pt.y + shape.getRawHeight() * 0.5f);
                }
                shape.mapPointToParent(pt);
                pt.set(pt.x - m_fbTogHeightHalf,
                        pt.y - m_fbTogHeightHalf);
            }
        } else if (layout == LayoutMode.OLyt_Circle) {
            EDItem host = mPage.getDocument().getDocAider().getActiveItem();
            if (shape.isToggler() || shape == host) {
                if (!shape.isMainIdea() && (!shape.isFloating() && shape.getSuperID() == 0 || shape.getSubShapeCount() <= 0)) {
                    pt = new PointF(shape.getWidth2() * 0.5f, 0.0f);
                } else {
                    pt = new PointF(shape.getWidth2() * 0.5f - 2 * m_fbTogHeightHalf, m_fbTogHeightHalf * 0.3f);
                }
                shape.mapPointToParent(pt);
                pt.set(pt.x - m_fbTogHeightHalf, pt.y - m_fbTogHeightHalf);
            }
        } else if (EDConst.isLeftFishLayout(layout)) {
            // Fish layouts use small fixed offsets from the spine end: rotated topics go above or
            // below it according to their side, and unrotated ones go beside it on the outer side.
            if (Math.abs(shape.getAngle()) > 0.01) {
                if (shape.isLeftSide(true)) {
                    pt = new PointF(Math.min(0.0f, shape.getWidth2() - shape.getExtraWidth()), shape.getRawHeight() * 0.5f);
                    shape.mapPointToParent(pt);
                    pt.x -= m_fbTogHeight - 2;
                    pt.y -= m_fbTogHeight + 4;
                } else {
                    pt = new PointF(Math.max(shape.getWidth2(), shape.getExtraWidth()), shape.getRawHeight() * 0.5f);
                    shape.mapPointToParent(pt);
                    pt.x -= m_fbTogHeight - 2;
                    pt.y += 3;
                }
            } else {
                pt = new PointF(-Math.max(0.0f, shape.getExtraWidth() - shape.getWidth2()), shape.getRawHeight() * 0.5f);
                shape.mapPointToParent(pt);
                pt.x -= m_fbTogHeight + m_fbItv;
                pt.y -= m_fbTogHeightHalf;
            }
        } else if (EDConst.isRightFishLayout(layout)) {
            if (Math.abs(shape.getAngle()) > 0.01) {
                if (shape.isLeftSide(true)) {
                    pt = new PointF(Math.min(0.0f, shape.getWidth2() - shape.getExtraWidth()), shape.getRawHeight() * 0.5f);
                    shape.mapPointToParent(pt);
                    pt.x -= 1;
                    pt.y += 3;
                } else {
                    pt = new PointF(Math.max(shape.getWidth2(), shape.getExtraWidth()), shape.getRawHeight() * 0.5f);
                    shape.mapPointToParent(pt);
                    pt.x -= 1;
                    pt.y -= m_fbTogHeight + 3;
                }
            } else {
                pt = new PointF(Math.max(shape.getWidth2(), shape.getExtraWidth()), shape.getRawHeight() * 0.5f);
                shape.mapPointToParent(pt);
                pt.x += m_fbTogHeightHalf;
                pt.y -= m_fbTogHeightHalf;
            }
        } else if (shape.getType() == ID_Schema4.ID4_Callout) {
            // Callouts choose their side the same way as in addButtonsForItem: from the shape they
            // come from, or from that shape's boundary ancestor, defaulting to the right.
            EDObject fatherObj = null;
            boolean withRightSide = true;
            if (shape.asCallout() != null) {
                fatherObj = shape.asCallout().getFromShape();
            }
            if (fatherObj != null && fatherObj.asMMShape() != null) {
                withRightSide = EDLayoutAny.isRightSide(fatherObj.asMMShape());
            } else if (fatherObj != null && fatherObj.getBoundary() != null) {
                withRightSide = EDLayoutAny.isRightSide(fatherObj.getBoundary().findAncestorMMShape(false));
            }
            if (withRightSide) {
                RectF wrapRect = shape.getOutlineRect(true);
                pt = new PointF(wrapRect.width(), shape.getRawHeight() * 0.5f);
                shape.mapPointToParent(pt);
                pt.x = pt.x + m_fbItv;
                pt.y -= m_fbTogHeightHalf;
            } else {
                RectF wrapRect = shape.getOutlineRect(true);
                pt = new PointF(shape.getWidth2() - wrapRect.width(), shape.getRawHeight() * 0.5f);
                shape.mapPointToParent(pt);
                pt.x -= (m_fbTogHeightHalf + m_fbTogHeightHalf + m_fbItv);
                pt.y -= m_fbTogHeightHalf;
            }
        } else if (EDLayoutAny.isRightSide(shape)) {
            RectF wrapRect = shape.getOutlineRect(true);
            pt = new PointF(wrapRect.width(), shape.getRawHeight() * 0.5f);
            shape.mapPointToParent(pt);
            pt.x = pt.x + m_fbItv;
            pt.y -= m_fbTogHeightHalf;
        } else {
            RectF wrapRect = shape.getOutlineRect(true);
            pt = new PointF(shape.getWidth2() - wrapRect.width(), shape.getRawHeight() * 0.5f);
            shape.mapPointToParent(pt);
            pt.x -= (m_fbTogHeightHalf + m_fbTogHeightHalf + m_fbItv);
            pt.y -= m_fbTogHeightHalf;
        }
        return pt;
    }

    public RectF getDockRect() {
        return dockRectF;
    }

    public EDMMShape getDockTarget() {
        return dockTarget;
    }

    public List getDynFloatBtns() {
        return mDynFloatBtns;
    }

    /**
     * Hover test without the note layers: menu rows first, then dynamic buttons from the end, then
     * static buttons from the end, each checked through hitTest. Returns -1 when nothing is hit.
     */
    public int findMenuOrButtonHover(PointF ptDs) {
        mHoverID = -1;
        int i;
        if (mSFloatMenus.indexes.size() > 0) {
            mHoverID = mSFloatMenus.indexAt(ptDs);
            if (mHoverID != -1)
                return mHoverID;
        }
        for (i = mDynFloatBtns.size() - 1; i >= 0; i--) {
            if (mDynFloatBtns.get(i).hitTest(ptDs)) {
                mHoverID = EDConst.eHover_dyButton + i;
                return mHoverID;
            }
        }
        for (i = mStaticFloatBtns.size() - 1; i >= 0; i--) {
            if (mStaticFloatBtns.get(i).hitTest(ptDs)) {
                mHoverID = EDConst.eHover_stButton + i;
                return mHoverID;
            }
        }
        return mHoverID;
    }

    public int getHoverId() {
        return mHoverID;
    }

    public RectF getImgRect() {
        return imgRectF;
    }

    public EDMMShape getImgTarget() {
        return imgTarget;
    }

    public int getRefDockId() {
        return refDockID;
    }

    /**
     * Shown state of the floating buttons and notes, and whether the page shows its float layer.
     */
    private boolean mVisible = true;
    /**
     * Input state stored by the setters below; clear and clearAnchor reset parts of it.
     */
    private boolean mFloating;
    private final PointF mLastPoint = new PointF();
    private final PointF mAnchorView = new PointF();
    private final PointF mAnchorDoc = new PointF();

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setFloat(boolean floating) {
        mFloating = floating;
    }

    public void setDragItem(EDItem item) {
        mDragItem = item;
    }

    /**
     * Copies the point, so the caller may reuse its own object.
     */
    public void setLastPoint(PointF pt) {
        mLastPoint.set(pt);
    }

    /**
     * Keeps the view point that shows the document point (the page centre after a page switch).
     */
    public void setAnchorPoints(PointF viewPt, PointF docPt) {
        mAnchorView.set(viewPt);
        mAnchorDoc.set(docPt);
    }

    /**
     * Resets both anchors to the origin.
     */
    public void clearAnchor() {
        mAnchorView.set(0, 0);
        mAnchorDoc.set(0, 0);
    }

    /**
     * Drops the drop and dock targets, read before by getImgTarget.
     */
    public void clear() {
        imgTarget = null;
        dockTarget = null;
        mDragItem = null;
    }

    /**
     * Empties buttons, menus, notes and targets; unlike release, the page stays attached.
     */
    public void reset() {
        // Clears buttons, hover state, menu rows, note tips, the hovered note shape and the drag,
        // drop and dock targets, in that order. The tip, note, comment and task-info popups keep
        // their boxes.
        refreshButtons(true);
        mStaticNoteTips.clear();
        mCurNoteShape = null;
        clear();
    }

    /**
     * Empties the hover note's box and detaches its shape, so the hover note no longer refers to
     * any topic.
     */
    public void clearNoteState() {
        mSFloatNote.resetBox();
        mSFloatNote.setShape(null);
    }

    /**
     * Removes the tip through List.remove, which matches with equals. The tips after it move down
     * one index, which changes their hover ids.
     */
    public void removeNote(EDFloatNote note) {
        mStaticNoteTips.remove(note);
    }

    /**
     * Returns the shared tip object that showHoverPopup resets on every hover.
     */
    public EDFloatTip getHitInfo() {
        return mSFloatTip;
    }

    /**
     * This float layer keeps no edit or scale frame, so these draw nothing and leave the svg
     * group as it is.
     */
    public void drawEditFrame(Canvas canvas) {
    }

    public void drawScaleFrame(Canvas canvas) {
    }

    public void appendEditFrameSvg(SvgNode group) {
    }

    public void appendScaleFrameSvg(SvgNode group) {
    }

}
