/*
 * Holds final, typed references to a ConstraintLayout root and 33 views, including image views,
 * plain View dividers, RectanglePalette views, a ColorPickerView and text labels. The private
 * constructor copies each argument into the field of the same name, so the fields are fixed once
 * an instance exists. getRoot returns the root, as the ViewBinding interface requires. Because the
 * constructor is private, only code within this class can create an instance, and it must supply
 * every view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ColorPickerView;
import com.melnoro.mindmaster.view.custom_view.RectanglePalette;

public final class FragmentShapeTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed RectanglePalette, the same class as rectanglePalette1 through rectanglePalette7, so it
     * offers the same methods.
     */
    @NonNull
    public final RectanglePalette circlePaletteShapeTextBackground;

    @NonNull
    public final RectanglePalette circlePaletteShapeTextColor;

    /**
     * ivBackToBackgroundColor through ivTextUnderline are the nine AppCompatImageView fields.
     */
    @NonNull
    public final AppCompatImageView ivBackToBackgroundColor;

    @NonNull
    public final AppCompatImageView ivShapeBackgroundArrow;

    @NonNull
    public final AppCompatImageView ivShapeColorArrow;

    @NonNull
    public final AppCompatImageView ivShapeTextAdd;

    @NonNull
    public final AppCompatImageView ivShapeTextSub;

    @NonNull
    public final AppCompatImageView ivTextBold;

    @NonNull
    public final AppCompatImageView ivTextItalics;

    @NonNull
    public final AppCompatImageView ivTextStrikethrough;

    @NonNull
    public final AppCompatImageView ivTextUnderline;

    /**
     * ivViewLine1 through ivViewLine5 are declared as plain View, so only View methods are
     * available on them without a cast.
     */
    @NonNull
    public final View ivViewLine1;

    @NonNull
    public final View ivViewLine2;

    @NonNull
    public final View ivViewLine3;

    @NonNull
    public final View ivViewLine4;

    @NonNull
    public final View ivViewLine5;

    @NonNull
    public final LinearLayout llMoreColor;

    /**
     * Declared as a ConstraintLayout; code that adds children to it or reads their layout params
     * must use the ConstraintLayout types.
     */
    @NonNull
    public final ConstraintLayout llRectanglePalette;

    /**
     * The only ColorPickerView field; the palette fields around it are all RectanglePalette.
     */
    @NonNull
    public final ColorPickerView pickerBackgroundColor;

    /**
     * rectanglePalette1 to rectanglePalette7 are separate fields rather than an array, so code
     * that treats them alike must name each one.
     */
    @NonNull
    public final RectanglePalette rectanglePalette1;

    @NonNull
    public final RectanglePalette rectanglePalette2;

    @NonNull
    public final RectanglePalette rectanglePalette3;

    @NonNull
    public final RectanglePalette rectanglePalette4;

    @NonNull
    public final RectanglePalette rectanglePalette5;

    @NonNull
    public final RectanglePalette rectanglePalette6;

    @NonNull
    public final RectanglePalette rectanglePalette7;

    /**
     * tvColorNone through tvStyle are the seven TextView fields.
     */
    @NonNull
    public final TextView tvColorNone;

    @NonNull
    public final TextView tvShapeText;

    @NonNull
    public final TextView tvShapeTextBackground;

    @NonNull
    public final TextView tvShapeTextColor;

    @NonNull
    public final TextView tvShapeTextDefault;

    @NonNull
    public final TextView tvShapeTextFont;

    @NonNull
    public final TextView tvStyle;

    /**
     * Fields and constructor parameters follow the same alphabetical order, so a new view must be
     * inserted at the matching position in both.
     */
    private FragmentShapeTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull RectanglePalette circlePaletteShapeTextBackground,
            @NonNull RectanglePalette circlePaletteShapeTextColor,
            @NonNull AppCompatImageView ivBackToBackgroundColor,
            @NonNull AppCompatImageView ivShapeBackgroundArrow,
            @NonNull AppCompatImageView ivShapeColorArrow,
            @NonNull AppCompatImageView ivShapeTextAdd,
            @NonNull AppCompatImageView ivShapeTextSub,
            @NonNull AppCompatImageView ivTextBold,
            @NonNull AppCompatImageView ivTextItalics,
            @NonNull AppCompatImageView ivTextStrikethrough,
            @NonNull AppCompatImageView ivTextUnderline, @NonNull View ivViewLine1,
            @NonNull View ivViewLine2, @NonNull View ivViewLine3, @NonNull View ivViewLine4,
            @NonNull View ivViewLine5, @NonNull LinearLayout llMoreColor,
            @NonNull ConstraintLayout llRectanglePalette,
            @NonNull ColorPickerView pickerBackgroundColor,
            @NonNull RectanglePalette rectanglePalette1, @NonNull RectanglePalette rectanglePalette2,
            @NonNull RectanglePalette rectanglePalette3, @NonNull RectanglePalette rectanglePalette4,
            @NonNull RectanglePalette rectanglePalette5, @NonNull RectanglePalette rectanglePalette6,
            @NonNull RectanglePalette rectanglePalette7, @NonNull TextView tvColorNone,
            @NonNull TextView tvShapeText, @NonNull TextView tvShapeTextBackground,
            @NonNull TextView tvShapeTextColor, @NonNull TextView tvShapeTextDefault,
            @NonNull TextView tvShapeTextFont, @NonNull TextView tvStyle) {
        // No argument is checked: @NonNull only informs tools and lint, so a null passed here
        // would be stored in the field as is.
        this.rootView = rootView;
        this.circlePaletteShapeTextBackground = circlePaletteShapeTextBackground;
        this.circlePaletteShapeTextColor = circlePaletteShapeTextColor;
        this.ivBackToBackgroundColor = ivBackToBackgroundColor;
        this.ivShapeBackgroundArrow = ivShapeBackgroundArrow;
        this.ivShapeColorArrow = ivShapeColorArrow;
        this.ivShapeTextAdd = ivShapeTextAdd;
        this.ivShapeTextSub = ivShapeTextSub;
        this.ivTextBold = ivTextBold;
        this.ivTextItalics = ivTextItalics;
        this.ivTextStrikethrough = ivTextStrikethrough;
        this.ivTextUnderline = ivTextUnderline;
        this.ivViewLine1 = ivViewLine1;
        this.ivViewLine2 = ivViewLine2;
        this.ivViewLine3 = ivViewLine3;
        this.ivViewLine4 = ivViewLine4;
        this.ivViewLine5 = ivViewLine5;
        this.llMoreColor = llMoreColor;
        this.llRectanglePalette = llRectanglePalette;
        this.pickerBackgroundColor = pickerBackgroundColor;
        this.rectanglePalette1 = rectanglePalette1;
        this.rectanglePalette2 = rectanglePalette2;
        this.rectanglePalette3 = rectanglePalette3;
        this.rectanglePalette4 = rectanglePalette4;
        this.rectanglePalette5 = rectanglePalette5;
        this.rectanglePalette6 = rectanglePalette6;
        this.rectanglePalette7 = rectanglePalette7;
        this.tvColorNone = tvColorNone;
        this.tvShapeText = tvShapeText;
        this.tvShapeTextBackground = tvShapeTextBackground;
        this.tvShapeTextColor = tvShapeTextColor;
        this.tvShapeTextDefault = tvShapeTextDefault;
        this.tvShapeTextFont = tvShapeTextFont;
        this.tvStyle = tvStyle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object given as the constructor's first argument.
        return rootView;
    }

}
