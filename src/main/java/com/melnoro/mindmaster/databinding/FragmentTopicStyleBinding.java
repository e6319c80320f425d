/*
 * Gives typed, final access to every child view of the fragment_topic_style layout that this
 * screen needs. inflate turns the layout into a view tree without attaching it, adds it to the
 * parent only when asked, and then hands the root to bind. bind looks up each required child by id
 * in a fixed order and stops at the first id it cannot find, throwing a NullPointerException that
 * names that id. When every lookup succeeds, bind casts the root to RecyclerScrollView and passes
 * the root and all children to the private constructor. The constructor stores each one exactly
 * once.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RecyclerScrollView;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;

/**
 * Instances exist only through bind or inflate, because the constructor is private, so every field
 * of an instance refers to a view that was found. Each field keeps a strong reference into one
 * inflated tree. Keeping the binding therefore keeps that whole tree alive, and the binding should
 * not outlive the views it wraps.
 */
public final class FragmentTopicStyleBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it as RecyclerScrollView rather than
     * plain View. Callers get the custom type without a cast. bind casts the root to this type
     * only after every child lookup has succeeded.
     */
    @NonNull
    private final RecyclerScrollView rootView;

    /**
     * This field starts the CardView references, which run through cardviewShapeStrokeBg. Each one
     * is filled by bind from the id whose snake_case name matches the field, for example
     * card_layout for this one. The view in the layout must be a CardView or a subclass, because
     * the lookup's generic return is assigned to a CardView local.
     */
    @NonNull
    public final CardView cardLayout;

    @NonNull
    public final CardView cardSeekbarBg;

    @NonNull
    public final CardView cardSeekbarBgHorizontal;

    @NonNull
    public final CardView cardSeekbarBgVertical;

    @NonNull
    public final CardView cardSpaceHorizontal;

    @NonNull
    public final CardView cardSpaceVertical;

    @NonNull
    public final CardView cardTopicWidth;

    @NonNull
    public final CardView cardviewShapeFill;

    /**
     * The Bg variants are separate views from cardviewShapeFill and cardviewShapeStroke and have
     * their own ids. Changing one of these fields does not touch its sibling.
     */
    @NonNull
    public final CardView cardviewShapeFillBg;

    @NonNull
    public final CardView cardviewShapeStroke;

    @NonNull
    public final CardView cardviewShapeStrokeBg;

    /**
     * This field starts the ConstraintLayout references, which run through
     * constraintTopicWidthStatus. They follow the same one-id-per-field rule as the CardView
     * group. Because the fields are public and final, fragment code can read them directly but
     * cannot swap in another view after binding.
     */
    @NonNull
    public final ConstraintLayout constraintFill;

    @NonNull
    public final ConstraintLayout constraintImgPosition;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ConstraintLayout constraintLayoutStatus;

    @NonNull
    public final ConstraintLayout constraintLineWidth;

    @NonNull
    public final ConstraintLayout constraintResetSpace;

    @NonNull
    public final ConstraintLayout constraintShape;

    @NonNull
    public final ConstraintLayout constraintSpaceHorizontal;

    @NonNull
    public final ConstraintLayout constraintSpaceHorizontalStatus;

    @NonNull
    public final ConstraintLayout constraintSpaceVertical;

    @NonNull
    public final ConstraintLayout constraintSpaceVerticalStatus;

    @NonNull
    public final ConstraintLayout constraintStroke;

    @NonNull
    public final ConstraintLayout constraintTextStyle;

    @NonNull
    public final ConstraintLayout constraintTopicWidth;

    @NonNull
    public final ConstraintLayout constraintTopicWidthStatus;

    /**
     * This field starts the AppCompatImageView references. Every iv field that follows is declared
     * with this type except ivLineWidth. Each one must be an AppCompatImageView or a subclass in
     * the layout, or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final AppCompatImageView ivAddSpaceHorizontal;

    @NonNull
    public final AppCompatImageView ivAddSpaceVertical;

    @NonNull
    public final AppCompatImageView ivAddTopicWidth;

    @NonNull
    public final AppCompatImageView ivEnterLineWidth;

    @NonNull
    public final AppCompatImageView ivEnterShape;

    @NonNull
    public final AppCompatImageView ivEnterShapeFill;

    @NonNull
    public final AppCompatImageView ivEnterShapeLayout;

    @NonNull
    public final AppCompatImageView ivEnterShapeStroke;

    @NonNull
    public final AppCompatImageView ivImgBottom;

    @NonNull
    public final AppCompatImageView ivImgLeft;

    @NonNull
    public final AppCompatImageView ivImgRight;

    @NonNull
    public final AppCompatImageView ivImgSink;

    @NonNull
    public final AppCompatImageView ivImgTop;

    /**
     * Declared as plain View, unlike the other iv fields. bind accepts any view class for the id
     * iv_line_width, and callers get only View methods unless they cast.
     */
    @NonNull
    public final View ivLineWidth;

    @NonNull
    public final AppCompatImageView ivResetSpace;

    @NonNull
    public final AppCompatImageView ivShape;

    @NonNull
    public final AppCompatImageView ivSubSpaceHorizontal;

    @NonNull
    public final AppCompatImageView ivSubSpaceVertical;

    @NonNull
    public final AppCompatImageView ivSubTopicWidth;

    @NonNull
    public final AppCompatImageView ivTextStyleAbove;

    @NonNull
    public final AppCompatImageView ivTextStyleBelow;

    @NonNull
    public final AppCompatImageView ivTextStyleNormal;

    @NonNull
    public final AppCompatImageView ivTextStyleOn;

    /**
     * This field starts the LinearLayout references, which run from linearImgBottom through
     * llTopicAliginWidth. Their ids use both the linear_ and the ll_ prefixes, so a search for the
     * id of one of these fields has to use the exact name shown in bind.
     */
    @NonNull
    public final LinearLayout linearImgBottom;

    @NonNull
    public final LinearLayout linearImgLeft;

    @NonNull
    public final LinearLayout linearImgRight;

    @NonNull
    public final LinearLayout linearImgSink;

    @NonNull
    public final LinearLayout linearImgTop;

    @NonNull
    public final LinearLayout llLineWidth;

    @NonNull
    public final LinearLayout llShape;

    @NonNull
    public final LinearLayout llTextStyleList;

    /**
     * The spelling mirrors the id ll_topic_aligin_width looked up in bind. Renaming this field
     * alone leaves the lookup unchanged, but the constructor parameter and the local variable in
     * bind must be renamed with it.
     */
    @NonNull
    public final LinearLayout llTopicAliginWidth;

    /**
     * Nothing in this class sets an adapter or a layout manager on this RecyclerView. Whatever
     * fills it has to do so after binding.
     */
    @NonNull
    public final RecyclerView recyclerLayoutItem;

    /**
     * These SeekBar fields carry no listeners or ranges from this class. Any progress handling is
     * attached by the code that uses the binding, after bind returns.
     */
    @NonNull
    public final SeekBar seekbarSpaceHorizontal;

    @NonNull
    public final SeekBar seekbarSpaceVertical;

    @NonNull
    public final SeekBar seekbarTopicWidth;

    /**
     * Looked up with the project's own SlideSwitchPro type. The view in the layout must be that
     * class or a subclass of it.
     */
    @NonNull
    public final SlideSwitchPro switchAlignWidth;

    /**
     * This field starts the TextView references, which run through tvTopicAliginWidth. Since each
     * field is typed as TextView, a layout change that swaps one of these for another TextView
     * subclass still binds. A change to a non-TextView class throws a ClassCastException in bind.
     */
    @NonNull
    public final TextView tvImgBottom;

    @NonNull
    public final TextView tvImgLeft;

    @NonNull
    public final TextView tvImgRight;

    @NonNull
    public final TextView tvImgSink;

    @NonNull
    public final TextView tvImgTop;

    @NonNull
    public final TextView tvInputSpaceHorizontal;

    @NonNull
    public final TextView tvInputSpaceVertical;

    @NonNull
    public final TextView tvInputTopicWidth;

    @NonNull
    public final TextView tvResetFormat;

    @NonNull
    public final TextView tvResetSpace;

    @NonNull
    public final TextView tvShapeLayoutText;

    @NonNull
    public final TextView tvTextStyle;

    @NonNull
    public final TextView tvTitleFill;

    @NonNull
    public final TextView tvTitleLayout;

    @NonNull
    public final TextView tvTitleLineWidth;

    @NonNull
    public final TextView tvTitlePic;

    @NonNull
    public final TextView tvTitleShape;

    @NonNull
    public final TextView tvTitleSpaceHorizontal;

    @NonNull
    public final TextView tvTitleSpaceVertical;

    @NonNull
    public final TextView tvTitleStroke;

    @NonNull
    public final TextView tvTitleTopicWidth;

    @NonNull
    public final TextView tvTopicAliginWidth;

    /**
     * The plain View fields from here to viewTopicWidth accept any view class. Only View methods
     * are available on them without a cast.
     */
    @NonNull
    public final View viewLine1;

    @NonNull
    public final View viewLine2;

    @NonNull
    public final View viewLine4;

    @NonNull
    public final View viewLine5;

    @NonNull
    public final View viewLineHorizontal;

    @NonNull
    public final View viewLineLayout;

    @NonNull
    public final View viewLineTextStyle;

    @NonNull
    public final View viewLineWidth;

    @NonNull
    public final View viewTopicWidth;

    /**
     * Only bind calls this, and only after it has checked every argument for null, so the NonNull
     * annotations hold for every instance. Many parameters share a type, such as the CardView and
     * TextView runs. Arguments are matched by position, so swapping two same-typed arguments in
     * the call in bind would still compile but would silently wire the wrong views to the fields.
     */
    private FragmentTopicStyleBinding(@NonNull RecyclerScrollView rootView, @NonNull CardView cardLayout,
            @NonNull CardView cardSeekbarBg, @NonNull CardView cardSeekbarBgHorizontal,
            @NonNull CardView cardSeekbarBgVertical, @NonNull CardView cardSpaceHorizontal,
            @NonNull CardView cardSpaceVertical, @NonNull CardView cardTopicWidth,
            @NonNull CardView cardviewShapeFill, @NonNull CardView cardviewShapeFillBg,
            @NonNull CardView cardviewShapeStroke, @NonNull CardView cardviewShapeStrokeBg,
            @NonNull ConstraintLayout constraintFill, @NonNull ConstraintLayout constraintImgPosition,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ConstraintLayout constraintLayoutStatus,
            @NonNull ConstraintLayout constraintLineWidth,
            @NonNull ConstraintLayout constraintResetSpace, @NonNull ConstraintLayout constraintShape,
            @NonNull ConstraintLayout constraintSpaceHorizontal,
            @NonNull ConstraintLayout constraintSpaceHorizontalStatus,
            @NonNull ConstraintLayout constraintSpaceVertical,
            @NonNull ConstraintLayout constraintSpaceVerticalStatus,
            @NonNull ConstraintLayout constraintStroke, @NonNull ConstraintLayout constraintTextStyle,
            @NonNull ConstraintLayout constraintTopicWidth,
            @NonNull ConstraintLayout constraintTopicWidthStatus,
            @NonNull AppCompatImageView ivAddSpaceHorizontal,
            @NonNull AppCompatImageView ivAddSpaceVertical,
            @NonNull AppCompatImageView ivAddTopicWidth,
            @NonNull AppCompatImageView ivEnterLineWidth, @NonNull AppCompatImageView ivEnterShape,
            @NonNull AppCompatImageView ivEnterShapeFill,
            @NonNull AppCompatImageView ivEnterShapeLayout,
            @NonNull AppCompatImageView ivEnterShapeStroke,
            @NonNull AppCompatImageView ivImgBottom, @NonNull AppCompatImageView ivImgLeft,
            @NonNull AppCompatImageView ivImgRight, @NonNull AppCompatImageView ivImgSink,
            @NonNull AppCompatImageView ivImgTop, @NonNull View ivLineWidth,
            @NonNull AppCompatImageView ivResetSpace, @NonNull AppCompatImageView ivShape,
            @NonNull AppCompatImageView ivSubSpaceHorizontal,
            @NonNull AppCompatImageView ivSubSpaceVertical,
            @NonNull AppCompatImageView ivSubTopicWidth,
            @NonNull AppCompatImageView ivTextStyleAbove,
            @NonNull AppCompatImageView ivTextStyleBelow,
            @NonNull AppCompatImageView ivTextStyleNormal,
            @NonNull AppCompatImageView ivTextStyleOn, @NonNull LinearLayout linearImgBottom,
            @NonNull LinearLayout linearImgLeft, @NonNull LinearLayout linearImgRight,
            @NonNull LinearLayout linearImgSink, @NonNull LinearLayout linearImgTop,
            @NonNull LinearLayout llLineWidth, @NonNull LinearLayout llShape,
            @NonNull LinearLayout llTextStyleList, @NonNull LinearLayout llTopicAliginWidth,
            @NonNull RecyclerView recyclerLayoutItem, @NonNull SeekBar seekbarSpaceHorizontal,
            @NonNull SeekBar seekbarSpaceVertical, @NonNull SeekBar seekbarTopicWidth,
            @NonNull SlideSwitchPro switchAlignWidth, @NonNull TextView tvImgBottom,
            @NonNull TextView tvImgLeft, @NonNull TextView tvImgRight, @NonNull TextView tvImgSink,
            @NonNull TextView tvImgTop, @NonNull TextView tvInputSpaceHorizontal,
            @NonNull TextView tvInputSpaceVertical, @NonNull TextView tvInputTopicWidth,
            @NonNull TextView tvResetFormat, @NonNull TextView tvResetSpace,
            @NonNull TextView tvShapeLayoutText, @NonNull TextView tvTextStyle,
            @NonNull TextView tvTitleFill, @NonNull TextView tvTitleLayout,
            @NonNull TextView tvTitleLineWidth, @NonNull TextView tvTitlePic,
            @NonNull TextView tvTitleShape, @NonNull TextView tvTitleSpaceHorizontal,
            @NonNull TextView tvTitleSpaceVertical, @NonNull TextView tvTitleStroke,
            @NonNull TextView tvTitleTopicWidth, @NonNull TextView tvTopicAliginWidth,
            @NonNull View viewLine1, @NonNull View viewLine2, @NonNull View viewLine4,
            @NonNull View viewLine5, @NonNull View viewLineHorizontal, @NonNull View viewLineLayout,
            @NonNull View viewLineTextStyle, @NonNull View viewLineWidth,
            @NonNull View viewTopicWidth) {
        // The stored root is the same object bind cast to RecyclerScrollView. getRoot later
        // returns exactly this instance.
        this.rootView = rootView;
        // Every following line copies one parameter into the field of the same name. Each field is
        // final, so this constructor is the only place it is ever set.
        this.cardLayout = cardLayout;
        this.cardSeekbarBg = cardSeekbarBg;
        this.cardSeekbarBgHorizontal = cardSeekbarBgHorizontal;
        this.cardSeekbarBgVertical = cardSeekbarBgVertical;
        this.cardSpaceHorizontal = cardSpaceHorizontal;
        this.cardSpaceVertical = cardSpaceVertical;
        this.cardTopicWidth = cardTopicWidth;
        this.cardviewShapeFill = cardviewShapeFill;
        this.cardviewShapeFillBg = cardviewShapeFillBg;
        this.cardviewShapeStroke = cardviewShapeStroke;
        this.cardviewShapeStrokeBg = cardviewShapeStrokeBg;
        this.constraintFill = constraintFill;
        this.constraintImgPosition = constraintImgPosition;
        this.constraintLayout = constraintLayout;
        this.constraintLayoutStatus = constraintLayoutStatus;
        this.constraintLineWidth = constraintLineWidth;
        this.constraintResetSpace = constraintResetSpace;
        this.constraintShape = constraintShape;
        this.constraintSpaceHorizontal = constraintSpaceHorizontal;
        this.constraintSpaceHorizontalStatus = constraintSpaceHorizontalStatus;
        this.constraintSpaceVertical = constraintSpaceVertical;
        this.constraintSpaceVerticalStatus = constraintSpaceVerticalStatus;
        this.constraintStroke = constraintStroke;
        this.constraintTextStyle = constraintTextStyle;
        this.constraintTopicWidth = constraintTopicWidth;
        this.constraintTopicWidthStatus = constraintTopicWidthStatus;
        this.ivAddSpaceHorizontal = ivAddSpaceHorizontal;
        this.ivAddSpaceVertical = ivAddSpaceVertical;
        this.ivAddTopicWidth = ivAddTopicWidth;
        this.ivEnterLineWidth = ivEnterLineWidth;
        this.ivEnterShape = ivEnterShape;
        this.ivEnterShapeFill = ivEnterShapeFill;
        this.ivEnterShapeLayout = ivEnterShapeLayout;
        this.ivEnterShapeStroke = ivEnterShapeStroke;
        this.ivImgBottom = ivImgBottom;
        this.ivImgLeft = ivImgLeft;
        this.ivImgRight = ivImgRight;
        this.ivImgSink = ivImgSink;
        this.ivImgTop = ivImgTop;
        this.ivLineWidth = ivLineWidth;
        this.ivResetSpace = ivResetSpace;
        this.ivShape = ivShape;
        this.ivSubSpaceHorizontal = ivSubSpaceHorizontal;
        this.ivSubSpaceVertical = ivSubSpaceVertical;
        this.ivSubTopicWidth = ivSubTopicWidth;
        this.ivTextStyleAbove = ivTextStyleAbove;
        this.ivTextStyleBelow = ivTextStyleBelow;
        this.ivTextStyleNormal = ivTextStyleNormal;
        this.ivTextStyleOn = ivTextStyleOn;
        this.linearImgBottom = linearImgBottom;
        this.linearImgLeft = linearImgLeft;
        this.linearImgRight = linearImgRight;
        this.linearImgSink = linearImgSink;
        this.linearImgTop = linearImgTop;
        this.llLineWidth = llLineWidth;
        this.llShape = llShape;
        this.llTextStyleList = llTextStyleList;
        this.llTopicAliginWidth = llTopicAliginWidth;
        this.recyclerLayoutItem = recyclerLayoutItem;
        this.seekbarSpaceHorizontal = seekbarSpaceHorizontal;
        this.seekbarSpaceVertical = seekbarSpaceVertical;
        this.seekbarTopicWidth = seekbarTopicWidth;
        this.switchAlignWidth = switchAlignWidth;
        this.tvImgBottom = tvImgBottom;
        this.tvImgLeft = tvImgLeft;
        this.tvImgRight = tvImgRight;
        this.tvImgSink = tvImgSink;
        this.tvImgTop = tvImgTop;
        this.tvInputSpaceHorizontal = tvInputSpaceHorizontal;
        this.tvInputSpaceVertical = tvInputSpaceVertical;
        this.tvInputTopicWidth = tvInputTopicWidth;
        this.tvResetFormat = tvResetFormat;
        this.tvResetSpace = tvResetSpace;
        this.tvShapeLayoutText = tvShapeLayoutText;
        this.tvTextStyle = tvTextStyle;
        this.tvTitleFill = tvTitleFill;
        this.tvTitleLayout = tvTitleLayout;
        this.tvTitleLineWidth = tvTitleLineWidth;
        this.tvTitlePic = tvTitlePic;
        this.tvTitleShape = tvTitleShape;
        this.tvTitleSpaceHorizontal = tvTitleSpaceHorizontal;
        this.tvTitleSpaceVertical = tvTitleSpaceVertical;
        this.tvTitleStroke = tvTitleStroke;
        this.tvTitleTopicWidth = tvTitleTopicWidth;
        this.tvTopicAliginWidth = tvTopicAliginWidth;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
        this.viewLine4 = viewLine4;
        this.viewLine5 = viewLine5;
        this.viewLineHorizontal = viewLineHorizontal;
        this.viewLineLayout = viewLineLayout;
        this.viewLineTextStyle = viewLineTextStyle;
        this.viewLineWidth = viewLineWidth;
        this.viewTopicWidth = viewTopicWidth;
    }

    /**
     * The return type narrows ViewBinding's View to RecyclerScrollView. This is a covariant
     * override, so code that holds this class directly needs no cast.
     */
    @Override
    @NonNull
    public RecyclerScrollView getRoot() {
        return rootView;
    }

    /**
     * The parent may be null only when attachToParent is false, because attaching calls addView on
     * the parent. With a null parent and true, the call fails with a NullPointerException before
     * any view is bound.
     */
    @NonNull
    public static FragmentTopicStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root. When the parent is not null,
        // the inflater still uses it to build layout params for the root, so sizing attributes on
        // the root take effect even though the root is not yet a child.
        View root = inflater.inflate(R.layout.fragment_topic_style, parent, false);
        // Attaching is done by hand only when requested. The view tree is built the same way
        // either way, and only its placement differs.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView. If a required child is missing, the exception is
        // thrown while the root is already attached to the parent, and no binding is returned.
        return bind(root);
    }

    /**
     * Also usable on a view tree inflated elsewhere, as long as it contains every required id and
     * its root is a RecyclerScrollView. A root of any other class passes all the child lookups and
     * then fails with a ClassCastException at the constructor call.
     */
    @NonNull
    public static FragmentTopicStyleBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id whose
        // lookup failed. The error message below reads it.
        int id;
        // Any break missingId jumps past the return statement to the error code after the block.
        // Reaching the end of the block normally means every lookup succeeded. The label and the
        // String local of the same name later in the method do not clash, because Java keeps
        // labels and variables in separate namespaces.
        missingId: {
            // The lookup order matches the field order, and the first absent id ends the search.
            // For example, if card_layout is found but card_seekbar_bg is absent, id still holds
            // the value for card_seekbar_bg when the break runs, the message names that id, and
            // the ids after it are never checked.
            id = R.id.card_layout;
            // findChildViewById is generic, so the view class comes from the declared type of the
            // local variable. A view found under this id but of another class fails with a
            // ClassCastException here, not with the missing-id error.
            CardView cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                // Breaking here skips every later lookup and the constructor call, so no binding
                // with a null field can be built.
                break missingId;
            }

            id = R.id.card_seekbar_bg;
            CardView cardSeekbarBg = ViewBindings.findChildViewById(rootView, id);
            if (cardSeekbarBg == null) {
                break missingId;
            }

            id = R.id.card_seekbar_bg_horizontal;
            CardView cardSeekbarBgHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (cardSeekbarBgHorizontal == null) {
                break missingId;
            }

            id = R.id.card_seekbar_bg_vertical;
            CardView cardSeekbarBgVertical = ViewBindings.findChildViewById(rootView, id);
            if (cardSeekbarBgVertical == null) {
                break missingId;
            }

            id = R.id.card_space_horizontal;
            CardView cardSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (cardSpaceHorizontal == null) {
                break missingId;
            }

            id = R.id.card_space_vertical;
            CardView cardSpaceVertical = ViewBindings.findChildViewById(rootView, id);
            if (cardSpaceVertical == null) {
                break missingId;
            }

            id = R.id.card_topic_width;
            CardView cardTopicWidth = ViewBindings.findChildViewById(rootView, id);
            if (cardTopicWidth == null) {
                break missingId;
            }

            id = R.id.cardview_shape_fill;
            CardView cardviewShapeFill = ViewBindings.findChildViewById(rootView, id);
            if (cardviewShapeFill == null) {
                break missingId;
            }

            id = R.id.cardview_shape_fill_bg;
            CardView cardviewShapeFillBg = ViewBindings.findChildViewById(rootView, id);
            if (cardviewShapeFillBg == null) {
                break missingId;
            }

            id = R.id.cardview_shape_stroke;
            CardView cardviewShapeStroke = ViewBindings.findChildViewById(rootView, id);
            if (cardviewShapeStroke == null) {
                break missingId;
            }

            id = R.id.cardview_shape_stroke_bg;
            CardView cardviewShapeStrokeBg = ViewBindings.findChildViewById(rootView, id);
            if (cardviewShapeStrokeBg == null) {
                break missingId;
            }

            id = R.id.constraint_fill;
            // This starts the ConstraintLayout lookups. Each one must resolve to that class or a
            // subclass for the assignment to succeed.
            ConstraintLayout constraintFill = ViewBindings.findChildViewById(rootView, id);
            if (constraintFill == null) {
                break missingId;
            }

            id = R.id.constraint_img_position;
            ConstraintLayout constraintImgPosition = ViewBindings.findChildViewById(rootView, id);
            if (constraintImgPosition == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.constraint_layout_status;
            ConstraintLayout constraintLayoutStatus = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutStatus == null) {
                break missingId;
            }

            id = R.id.constraint_line_width;
            ConstraintLayout constraintLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (constraintLineWidth == null) {
                break missingId;
            }

            id = R.id.constraint_reset_space;
            ConstraintLayout constraintResetSpace = ViewBindings.findChildViewById(rootView, id);
            if (constraintResetSpace == null) {
                break missingId;
            }

            id = R.id.constraint_shape;
            ConstraintLayout constraintShape = ViewBindings.findChildViewById(rootView, id);
            if (constraintShape == null) {
                break missingId;
            }

            id = R.id.constraint_space_horizontal;
            ConstraintLayout constraintSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (constraintSpaceHorizontal == null) {
                break missingId;
            }

            id = R.id.constraint_space_horizontal_status;
            ConstraintLayout constraintSpaceHorizontalStatus = ViewBindings.findChildViewById(rootView, id);
            if (constraintSpaceHorizontalStatus == null) {
                break missingId;
            }

            id = R.id.constraint_space_vertical;
            ConstraintLayout constraintSpaceVertical = ViewBindings.findChildViewById(rootView, id);
            if (constraintSpaceVertical == null) {
                break missingId;
            }

            id = R.id.constraint_space_vertical_status;
            ConstraintLayout constraintSpaceVerticalStatus = ViewBindings.findChildViewById(rootView, id);
            if (constraintSpaceVerticalStatus == null) {
                break missingId;
            }

            id = R.id.constraint_stroke;
            ConstraintLayout constraintStroke = ViewBindings.findChildViewById(rootView, id);
            if (constraintStroke == null) {
                break missingId;
            }

            id = R.id.constraint_text_style;
            ConstraintLayout constraintTextStyle = ViewBindings.findChildViewById(rootView, id);
            if (constraintTextStyle == null) {
                break missingId;
            }

            id = R.id.constraint_topic_width;
            ConstraintLayout constraintTopicWidth = ViewBindings.findChildViewById(rootView, id);
            if (constraintTopicWidth == null) {
                break missingId;
            }

            id = R.id.constraint_topic_width_status;
            ConstraintLayout constraintTopicWidthStatus = ViewBindings.findChildViewById(rootView, id);
            if (constraintTopicWidthStatus == null) {
                break missingId;
            }

            id = R.id.iv_add_space_horizontal;
            // This starts the AppCompatImageView lookups. A plain ImageView under one of these ids
            // would pass the null check and then fail the cast, because AppCompatImageView is a
            // subclass of ImageView and not the other way round.
            AppCompatImageView ivAddSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (ivAddSpaceHorizontal == null) {
                break missingId;
            }

            id = R.id.iv_add_space_vertical;
            AppCompatImageView ivAddSpaceVertical = ViewBindings.findChildViewById(rootView, id);
            if (ivAddSpaceVertical == null) {
                break missingId;
            }

            id = R.id.iv_add_topic_width;
            AppCompatImageView ivAddTopicWidth = ViewBindings.findChildViewById(rootView, id);
            if (ivAddTopicWidth == null) {
                break missingId;
            }

            id = R.id.iv_enter_line_width;
            AppCompatImageView ivEnterLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (ivEnterLineWidth == null) {
                break missingId;
            }

            id = R.id.iv_enter_shape;
            AppCompatImageView ivEnterShape = ViewBindings.findChildViewById(rootView, id);
            if (ivEnterShape == null) {
                break missingId;
            }

            id = R.id.iv_enter_shape_fill;
            AppCompatImageView ivEnterShapeFill = ViewBindings.findChildViewById(rootView, id);
            if (ivEnterShapeFill == null) {
                break missingId;
            }

            id = R.id.iv_enter_shape_layout;
            AppCompatImageView ivEnterShapeLayout = ViewBindings.findChildViewById(rootView, id);
            if (ivEnterShapeLayout == null) {
                break missingId;
            }

            id = R.id.iv_enter_shape_stroke;
            AppCompatImageView ivEnterShapeStroke = ViewBindings.findChildViewById(rootView, id);
            if (ivEnterShapeStroke == null) {
                break missingId;
            }

            id = R.id.iv_img_bottom;
            AppCompatImageView ivImgBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivImgBottom == null) {
                break missingId;
            }

            id = R.id.iv_img_left;
            AppCompatImageView ivImgLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivImgLeft == null) {
                break missingId;
            }

            id = R.id.iv_img_right;
            AppCompatImageView ivImgRight = ViewBindings.findChildViewById(rootView, id);
            if (ivImgRight == null) {
                break missingId;
            }

            id = R.id.iv_img_sink;
            AppCompatImageView ivImgSink = ViewBindings.findChildViewById(rootView, id);
            if (ivImgSink == null) {
                break missingId;
            }

            id = R.id.iv_img_top;
            AppCompatImageView ivImgTop = ViewBindings.findChildViewById(rootView, id);
            if (ivImgTop == null) {
                break missingId;
            }

            id = R.id.iv_line_width;
            // Because this local is a plain View, this lookup is the only one among the iv ids
            // that accepts any view class. It can fail only by being absent.
            View ivLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (ivLineWidth == null) {
                break missingId;
            }

            id = R.id.iv_reset_space;
            AppCompatImageView ivResetSpace = ViewBindings.findChildViewById(rootView, id);
            if (ivResetSpace == null) {
                break missingId;
            }

            id = R.id.iv_shape;
            AppCompatImageView ivShape = ViewBindings.findChildViewById(rootView, id);
            if (ivShape == null) {
                break missingId;
            }

            id = R.id.iv_sub_space_horizontal;
            AppCompatImageView ivSubSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (ivSubSpaceHorizontal == null) {
                break missingId;
            }

            id = R.id.iv_sub_space_vertical;
            AppCompatImageView ivSubSpaceVertical = ViewBindings.findChildViewById(rootView, id);
            if (ivSubSpaceVertical == null) {
                break missingId;
            }

            id = R.id.iv_sub_topic_width;
            AppCompatImageView ivSubTopicWidth = ViewBindings.findChildViewById(rootView, id);
            if (ivSubTopicWidth == null) {
                break missingId;
            }

            id = R.id.iv_text_style_above;
            AppCompatImageView ivTextStyleAbove = ViewBindings.findChildViewById(rootView, id);
            if (ivTextStyleAbove == null) {
                break missingId;
            }

            id = R.id.iv_text_style_below;
            AppCompatImageView ivTextStyleBelow = ViewBindings.findChildViewById(rootView, id);
            if (ivTextStyleBelow == null) {
                break missingId;
            }

            id = R.id.iv_text_style_normal;
            AppCompatImageView ivTextStyleNormal = ViewBindings.findChildViewById(rootView, id);
            if (ivTextStyleNormal == null) {
                break missingId;
            }

            id = R.id.iv_text_style_on;
            AppCompatImageView ivTextStyleOn = ViewBindings.findChildViewById(rootView, id);
            if (ivTextStyleOn == null) {
                break missingId;
            }

            id = R.id.linear_img_bottom;
            // The LinearLayout lookups follow. Ids with the linear_ prefix and ids with the ll_
            // prefix are checked in the same single pass.
            LinearLayout linearImgBottom = ViewBindings.findChildViewById(rootView, id);
            if (linearImgBottom == null) {
                break missingId;
            }

            id = R.id.linear_img_left;
            LinearLayout linearImgLeft = ViewBindings.findChildViewById(rootView, id);
            if (linearImgLeft == null) {
                break missingId;
            }

            id = R.id.linear_img_right;
            LinearLayout linearImgRight = ViewBindings.findChildViewById(rootView, id);
            if (linearImgRight == null) {
                break missingId;
            }

            id = R.id.linear_img_sink;
            LinearLayout linearImgSink = ViewBindings.findChildViewById(rootView, id);
            if (linearImgSink == null) {
                break missingId;
            }

            id = R.id.linear_img_top;
            LinearLayout linearImgTop = ViewBindings.findChildViewById(rootView, id);
            if (linearImgTop == null) {
                break missingId;
            }

            id = R.id.ll_line_width;
            LinearLayout llLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (llLineWidth == null) {
                break missingId;
            }

            id = R.id.ll_shape;
            LinearLayout llShape = ViewBindings.findChildViewById(rootView, id);
            if (llShape == null) {
                break missingId;
            }

            id = R.id.ll_text_style_list;
            LinearLayout llTextStyleList = ViewBindings.findChildViewById(rootView, id);
            if (llTextStyleList == null) {
                break missingId;
            }

            id = R.id.ll_topic_aligin_width;
            LinearLayout llTopicAliginWidth = ViewBindings.findChildViewById(rootView, id);
            if (llTopicAliginWidth == null) {
                break missingId;
            }

            id = R.id.recycler_layout_item;
            // A RecyclerView must exist under this id. No adapter or layout manager is checked,
            // only that the view is present and of this class.
            RecyclerView recyclerLayoutItem = ViewBindings.findChildViewById(rootView, id);
            if (recyclerLayoutItem == null) {
                break missingId;
            }

            id = R.id.seekbar_space_horizontal;
            // The SeekBar lookups follow. Each must be a SeekBar or a subclass of it.
            SeekBar seekbarSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (seekbarSpaceHorizontal == null) {
                break missingId;
            }

            id = R.id.seekbar_space_vertical;
            SeekBar seekbarSpaceVertical = ViewBindings.findChildViewById(rootView, id);
            if (seekbarSpaceVertical == null) {
                break missingId;
            }

            id = R.id.seekbar_topic_width;
            SeekBar seekbarTopicWidth = ViewBindings.findChildViewById(rootView, id);
            if (seekbarTopicWidth == null) {
                break missingId;
            }

            id = R.id.switch_align_width;
            // The view under this id must be a SlideSwitchPro or a subclass. A standard switch
            // widget here would fail the cast even though the id is present.
            SlideSwitchPro switchAlignWidth = ViewBindings.findChildViewById(rootView, id);
            if (switchAlignWidth == null) {
                break missingId;
            }

            id = R.id.tv_img_bottom;
            // This starts the TextView lookups. Any TextView subclass under these ids satisfies
            // the assignment.
            TextView tvImgBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvImgBottom == null) {
                break missingId;
            }

            id = R.id.tv_img_left;
            TextView tvImgLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvImgLeft == null) {
                break missingId;
            }

            id = R.id.tv_img_right;
            TextView tvImgRight = ViewBindings.findChildViewById(rootView, id);
            if (tvImgRight == null) {
                break missingId;
            }

            id = R.id.tv_img_sink;
            TextView tvImgSink = ViewBindings.findChildViewById(rootView, id);
            if (tvImgSink == null) {
                break missingId;
            }

            id = R.id.tv_img_top;
            TextView tvImgTop = ViewBindings.findChildViewById(rootView, id);
            if (tvImgTop == null) {
                break missingId;
            }

            id = R.id.tv_input_space_horizontal;
            TextView tvInputSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (tvInputSpaceHorizontal == null) {
                break missingId;
            }

            id = R.id.tv_input_space_vertical;
            TextView tvInputSpaceVertical = ViewBindings.findChildViewById(rootView, id);
            if (tvInputSpaceVertical == null) {
                break missingId;
            }

            id = R.id.tv_input_topic_width;
            TextView tvInputTopicWidth = ViewBindings.findChildViewById(rootView, id);
            if (tvInputTopicWidth == null) {
                break missingId;
            }

            id = R.id.tv_reset_format;
            TextView tvResetFormat = ViewBindings.findChildViewById(rootView, id);
            if (tvResetFormat == null) {
                break missingId;
            }

            id = R.id.tv_reset_space;
            TextView tvResetSpace = ViewBindings.findChildViewById(rootView, id);
            if (tvResetSpace == null) {
                break missingId;
            }

            id = R.id.tv_shape_layout_text;
            TextView tvShapeLayoutText = ViewBindings.findChildViewById(rootView, id);
            if (tvShapeLayoutText == null) {
                break missingId;
            }

            id = R.id.tv_text_style;
            TextView tvTextStyle = ViewBindings.findChildViewById(rootView, id);
            if (tvTextStyle == null) {
                break missingId;
            }

            id = R.id.tv_title_fill;
            TextView tvTitleFill = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleFill == null) {
                break missingId;
            }

            id = R.id.tv_title_layout;
            TextView tvTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleLayout == null) {
                break missingId;
            }

            id = R.id.tv_title_line_width;
            TextView tvTitleLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleLineWidth == null) {
                break missingId;
            }

            id = R.id.tv_title_pic;
            TextView tvTitlePic = ViewBindings.findChildViewById(rootView, id);
            if (tvTitlePic == null) {
                break missingId;
            }

            id = R.id.tv_title_shape;
            TextView tvTitleShape = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleShape == null) {
                break missingId;
            }

            id = R.id.tv_title_space_horizontal;
            TextView tvTitleSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSpaceHorizontal == null) {
                break missingId;
            }

            id = R.id.tv_title_space_vertical;
            TextView tvTitleSpaceVertical = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSpaceVertical == null) {
                break missingId;
            }

            id = R.id.tv_title_stroke;
            TextView tvTitleStroke = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleStroke == null) {
                break missingId;
            }

            id = R.id.tv_title_topic_width;
            TextView tvTitleTopicWidth = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleTopicWidth == null) {
                break missingId;
            }

            id = R.id.tv_topic_aligin_width;
            TextView tvTopicAliginWidth = ViewBindings.findChildViewById(rootView, id);
            if (tvTopicAliginWidth == null) {
                break missingId;
            }

            id = R.id.view_line1;
            // The plain View lookups from here to the end accept any view class and fail only when
            // the id is absent.
            View viewLine1 = ViewBindings.findChildViewById(rootView, id);
            if (viewLine1 == null) {
                break missingId;
            }

            id = R.id.view_line2;
            View viewLine2 = ViewBindings.findChildViewById(rootView, id);
            if (viewLine2 == null) {
                break missingId;
            }

            id = R.id.view_line4;
            View viewLine4 = ViewBindings.findChildViewById(rootView, id);
            if (viewLine4 == null) {
                break missingId;
            }

            id = R.id.view_line5;
            View viewLine5 = ViewBindings.findChildViewById(rootView, id);
            if (viewLine5 == null) {
                break missingId;
            }

            id = R.id.view_line_horizontal;
            View viewLineHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (viewLineHorizontal == null) {
                break missingId;
            }

            id = R.id.view_line_layout;
            View viewLineLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewLineLayout == null) {
                break missingId;
            }

            id = R.id.view_line_text_style;
            View viewLineTextStyle = ViewBindings.findChildViewById(rootView, id);
            if (viewLineTextStyle == null) {
                break missingId;
            }

            id = R.id.view_line_width;
            View viewLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (viewLineWidth == null) {
                break missingId;
            }

            id = R.id.view_topic_width;
            // This is the last required lookup. Once it succeeds, the code falls through to the
            // constructor call, and the error path below cannot be reached.
            View viewTopicWidth = ViewBindings.findChildViewById(rootView, id);
            if (viewTopicWidth == null) {
                break missingId;
            }

            // The cast runs only here, after every child has been found, so a root of the wrong
            // class is reported by a ClassCastException rather than by a missing-id message. The
            // arguments must stay in the constructor's parameter order.
            return new FragmentTopicStyleBinding((RecyclerScrollView) rootView, cardLayout,
                    cardSeekbarBg, cardSeekbarBgHorizontal, cardSeekbarBgVertical,
                    cardSpaceHorizontal, cardSpaceVertical, cardTopicWidth, cardviewShapeFill,
                    cardviewShapeFillBg, cardviewShapeStroke, cardviewShapeStrokeBg,
                    constraintFill, constraintImgPosition, constraintLayout, constraintLayoutStatus,
                    constraintLineWidth, constraintResetSpace, constraintShape,
                    constraintSpaceHorizontal, constraintSpaceHorizontalStatus,
                    constraintSpaceVertical, constraintSpaceVerticalStatus, constraintStroke,
                    constraintTextStyle, constraintTopicWidth, constraintTopicWidthStatus,
                    ivAddSpaceHorizontal, ivAddSpaceVertical, ivAddTopicWidth, ivEnterLineWidth,
                    ivEnterShape, ivEnterShapeFill, ivEnterShapeLayout, ivEnterShapeStroke,
                    ivImgBottom, ivImgLeft, ivImgRight, ivImgSink, ivImgTop, ivLineWidth,
                    ivResetSpace, ivShape, ivSubSpaceHorizontal, ivSubSpaceVertical, ivSubTopicWidth,
                    ivTextStyleAbove, ivTextStyleBelow, ivTextStyleNormal, ivTextStyleOn,
                    linearImgBottom, linearImgLeft, linearImgRight, linearImgSink, linearImgTop,
                    llLineWidth, llShape, llTextStyleList, llTopicAliginWidth, recyclerLayoutItem,
                    seekbarSpaceHorizontal, seekbarSpaceVertical, seekbarTopicWidth,
                    switchAlignWidth, tvImgBottom, tvImgLeft, tvImgRight, tvImgSink, tvImgTop,
                    tvInputSpaceHorizontal, tvInputSpaceVertical, tvInputTopicWidth, tvResetFormat,
                    tvResetSpace, tvShapeLayoutText, tvTextStyle, tvTitleFill, tvTitleLayout,
                    tvTitleLineWidth, tvTitlePic, tvTitleShape, tvTitleSpaceHorizontal,
                    tvTitleSpaceVertical, tvTitleStroke, tvTitleTopicWidth, tvTopicAliginWidth,
                    viewLine1, viewLine2, viewLine4, viewLine5, viewLineHorizontal, viewLineLayout,
                    viewLineTextStyle, viewLineWidth, viewTopicWidth);
        }
        // Reached only through a break, with id holding the id that was not found. getResourceName
        // gives the full resource name of that id, which makes the message easier to trace than
        // the bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException whose message is the fixed prefix followed by that
        // resource name. Only the first missing id is ever reported, even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
