/*
 * Holds typed references to the views of the fragment_topic_text layout, so callers can reach them
 * without their own findViewById calls. Callers either use inflate, which builds the layout and
 * hands the new root to bind, or call bind directly on a root that is already inflated. bind looks
 * up each required child ID in a fixed order. Only when all thirty-five are found does it pass
 * them, with the root cast to RecyclerScrollView, to the private constructor. The resulting object
 * never changes: every field is final and set once, and getRoot returns the root for whatever
 * displays the layout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RecyclerScrollView;

/**
 * Instances come only from bind or inflate because the constructor is private, so a caller never
 * sees a partly filled binding; the ViewBinding contract it implements asks only for getRoot.
 */
public final class FragmentTopicTextBinding implements ViewBinding {
    /**
     * Six CardView fields open the list. Like every public field here, they are final and non-null
     * once bind succeeds, because bind returns only after each lookup has found a view.
     */
    @NonNull
    public final CardView cardCharacter;
    @NonNull
    public final CardView cardParagraph;
    @NonNull
    public final CardView cardviewShapeTextBack;
    @NonNull
    public final CardView cardviewShapeTextBackBg;
    @NonNull
    public final CardView cardviewShapeTextFore;
    @NonNull
    public final CardView cardviewShapeTextForeBg;
    /**
     * The four ConstraintLayout references are resolved by ID under the root, so each must exist
     * somewhere in the inflated tree below the root, not necessarily as a direct child.
     */
    @NonNull
    public final ConstraintLayout constraintTextBack;
    @NonNull
    public final ConstraintLayout constraintTextFore;
    @NonNull
    public final ConstraintLayout constraintTextLineheight;
    @NonNull
    public final ConstraintLayout constraintTextSize;
    /**
     * Thirteen AppCompatImageView fields follow, three named ivEnter and ten named ivShapeText.
     * All are looked up with the same cast, so a view under one of these IDs that is not an
     * AppCompatImageView or a subclass makes bind throw ClassCastException rather than the
     * missing-view exception.
     */
    @NonNull
    public final AppCompatImageView ivEnterTextBack;
    @NonNull
    public final AppCompatImageView ivEnterTextFore;
    @NonNull
    public final AppCompatImageView ivEnterTextLineHeight;
    @NonNull
    public final AppCompatImageView ivShapeTextAdd;
    @NonNull
    public final AppCompatImageView ivShapeTextAlignCenter;
    @NonNull
    public final AppCompatImageView ivShapeTextAlignJustify;
    @NonNull
    public final AppCompatImageView ivShapeTextAlignLeft;
    @NonNull
    public final AppCompatImageView ivShapeTextAlignRight;
    @NonNull
    public final AppCompatImageView ivShapeTextBold;
    @NonNull
    public final AppCompatImageView ivShapeTextItalic;
    @NonNull
    public final AppCompatImageView ivShapeTextStrikethrough;
    @NonNull
    public final AppCompatImageView ivShapeTextSub;
    @NonNull
    public final AppCompatImageView ivShapeTextUnderline;
    /**
     * The only LinearLayout in the binding; its cast follows the same rule as the others.
     */
    @NonNull
    public final LinearLayout linearTextChar;
    /**
     * This is the inflated root itself, typed as the project's RecyclerScrollView. It is never
     * searched for by ID, only cast in bind, and callers reach it through getRoot.
     */
    @NonNull
    private final RecyclerScrollView rootView;
    /**
     * Seven TextView references. Their order here matches the lookup order in bind, which is
     * alphabetical by field name.
     */
    @NonNull
    public final TextView tvContentTextLineHeight;
    @NonNull
    public final TextView tvResetFormat;
    @NonNull
    public final TextView tvShapeTextSize;
    @NonNull
    public final TextView tvTitleTextBack;
    @NonNull
    public final TextView tvTitleTextFore;
    @NonNull
    public final TextView tvTitleTextLineHeight;
    @NonNull
    public final TextView tvTitleTextSize;
    /**
     * Four plain View references. bind applies no cast to these, so a view of any type under those
     * IDs is accepted.
     */
    @NonNull
    public final View viewLine1;
    @NonNull
    public final View viewLine2;
    @NonNull
    public final View viewLine3;
    @NonNull
    public final View viewLine4;

    /**
     * Copies each argument into its field with no checks, so correctness depends on bind having
     * verified every reference first. Argument order must match the call in bind exactly. Many
     * neighbouring parameters share a type, so swapping two of them would still compile but wire
     * the wrong view to a field.
     */
    private FragmentTopicTextBinding(@NonNull RecyclerScrollView rootView, @NonNull CardView cardCharacter, @NonNull CardView cardParagraph, @NonNull CardView cardviewShapeTextBack, @NonNull CardView cardviewShapeTextBackBg, @NonNull CardView cardviewShapeTextFore, @NonNull CardView cardviewShapeTextForeBg, @NonNull ConstraintLayout constraintTextBack, @NonNull ConstraintLayout constraintTextFore, @NonNull ConstraintLayout constraintTextLineheight, @NonNull ConstraintLayout constraintTextSize, @NonNull AppCompatImageView ivEnterTextBack, @NonNull AppCompatImageView ivEnterTextFore, @NonNull AppCompatImageView ivEnterTextLineHeight, @NonNull AppCompatImageView ivShapeTextAdd, @NonNull AppCompatImageView ivShapeTextAlignCenter, @NonNull AppCompatImageView ivShapeTextAlignJustify, @NonNull AppCompatImageView ivShapeTextAlignLeft, @NonNull AppCompatImageView ivShapeTextAlignRight, @NonNull AppCompatImageView ivShapeTextBold, @NonNull AppCompatImageView ivShapeTextItalic, @NonNull AppCompatImageView ivShapeTextStrikethrough, @NonNull AppCompatImageView ivShapeTextSub, @NonNull AppCompatImageView ivShapeTextUnderline, @NonNull LinearLayout linearTextChar, @NonNull TextView tvContentTextLineHeight, @NonNull TextView tvResetFormat, @NonNull TextView tvShapeTextSize, @NonNull TextView tvTitleTextBack, @NonNull TextView tvTitleTextFore, @NonNull TextView tvTitleTextLineHeight, @NonNull TextView tvTitleTextSize, @NonNull View viewLine1, @NonNull View viewLine2, @NonNull View viewLine3, @NonNull View viewLine4) {
        // rootView is the same object bind received, not the result of a separate lookup.
        this.rootView = rootView;
        this.cardCharacter = cardCharacter;
        this.cardParagraph = cardParagraph;
        this.cardviewShapeTextBack = cardviewShapeTextBack;
        this.cardviewShapeTextBackBg = cardviewShapeTextBackBg;
        this.cardviewShapeTextFore = cardviewShapeTextFore;
        this.cardviewShapeTextForeBg = cardviewShapeTextForeBg;
        this.constraintTextBack = constraintTextBack;
        this.constraintTextFore = constraintTextFore;
        this.constraintTextLineheight = constraintTextLineheight;
        this.constraintTextSize = constraintTextSize;
        this.ivEnterTextBack = ivEnterTextBack;
        this.ivEnterTextFore = ivEnterTextFore;
        this.ivEnterTextLineHeight = ivEnterTextLineHeight;
        this.ivShapeTextAdd = ivShapeTextAdd;
        this.ivShapeTextAlignCenter = ivShapeTextAlignCenter;
        this.ivShapeTextAlignJustify = ivShapeTextAlignJustify;
        this.ivShapeTextAlignLeft = ivShapeTextAlignLeft;
        this.ivShapeTextAlignRight = ivShapeTextAlignRight;
        this.ivShapeTextBold = ivShapeTextBold;
        this.ivShapeTextItalic = ivShapeTextItalic;
        this.ivShapeTextStrikethrough = ivShapeTextStrikethrough;
        this.ivShapeTextSub = ivShapeTextSub;
        this.ivShapeTextUnderline = ivShapeTextUnderline;
        this.linearTextChar = linearTextChar;
        this.tvContentTextLineHeight = tvContentTextLineHeight;
        this.tvResetFormat = tvResetFormat;
        this.tvShapeTextSize = tvShapeTextSize;
        this.tvTitleTextBack = tvTitleTextBack;
        this.tvTitleTextFore = tvTitleTextFore;
        this.tvTitleTextLineHeight = tvTitleTextLineHeight;
        this.tvTitleTextSize = tvTitleTextSize;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
        this.viewLine3 = viewLine3;
        this.viewLine4 = viewLine4;
    }

    /**
     * Resolves every required view under the given root and builds the binding, or throws. The
     * lookups are nested so that each one runs only when all earlier ones succeeded; the first
     * null stops the chain and falls through to the throw after the blocks.
     */
    @NonNull
    public static FragmentTopicTextBinding bind(@NonNull View view) {
        // id is reassigned just before each lookup, so whenever a lookup returns null it still
        // holds the ID that failed, which the error message reports. Starting it at the first ID
        // covers a failure on the very first lookup.
        int id = R.id.card_character;
        // The cast is applied to whatever view carries the ID. A null result passes through the
        // cast unchanged and is caught by the check on the next line.
        CardView cardCharacter = (CardView) ViewBindings.findChildViewById(view, R.id.card_character);
        // No if here has an else branch, so a failure at any depth skips every remaining lookup
        // and control leaves all enclosing blocks to reach the throw.
        if (cardCharacter != null) {
            id = R.id.card_paragraph;
            CardView cardParagraph = (CardView) ViewBindings.findChildViewById(view, R.id.card_paragraph);
            if (cardParagraph != null) {
                id = R.id.cardview_shape_text_back;
                CardView cardviewShapeTextBack = (CardView) ViewBindings.findChildViewById(view, R.id.cardview_shape_text_back);
                if (cardviewShapeTextBack != null) {
                    id = R.id.cardview_shape_text_back_bg;
                    CardView cardviewShapeTextBackBg = (CardView) ViewBindings.findChildViewById(view, R.id.cardview_shape_text_back_bg);
                    if (cardviewShapeTextBackBg != null) {
                        id = R.id.cardview_shape_text_fore;
                        CardView cardviewShapeTextFore = (CardView) ViewBindings.findChildViewById(view, R.id.cardview_shape_text_fore);
                        if (cardviewShapeTextFore != null) {
                            id = R.id.cardview_shape_text_fore_bg;
                            CardView cardviewShapeTextForeBg = (CardView) ViewBindings.findChildViewById(view, R.id.cardview_shape_text_fore_bg);
                            if (cardviewShapeTextForeBg != null) {
                                // The ConstraintLayout lookups come next. findChildViewById
                                // searches the root's descendants, so these containers can sit at
                                // any nesting depth, and views found later may be inside them.
                                id = R.id.constraint_text_back;
                                ConstraintLayout constraintTextBack = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_text_back);
                                if (constraintTextBack != null) {
                                    id = R.id.constraint_text_fore;
                                    ConstraintLayout constraintTextFore = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_text_fore);
                                    if (constraintTextFore != null) {
                                        id = R.id.constraint_text_lineheight;
                                        ConstraintLayout constraintTextLineheight = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_text_lineheight);
                                        if (constraintTextLineheight != null) {
                                            id = R.id.constraint_text_size;
                                            ConstraintLayout constraintTextSize = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint_text_size);
                                            if (constraintTextSize != null) {
                                                // When every view exists, the order of these blocks
                                                // has no effect on the result; it only decides which
                                                // ID is reported when several are absent. For
                                                // example, if both iv_enter_text_back and
                                                // tv_reset_format are missing, the message names
                                                // iv_enter_text_back because it is checked first.
                                                id = R.id.iv_enter_text_back;
                                                AppCompatImageView ivEnterTextBack = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_enter_text_back);
                                                if (ivEnterTextBack != null) {
                                                    id = R.id.iv_enter_text_fore;
                                                    AppCompatImageView ivEnterTextFore = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_enter_text_fore);
                                                    if (ivEnterTextFore != null) {
                                                        id = R.id.iv_enter_text_line_height;
                                                        AppCompatImageView ivEnterTextLineHeight = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_enter_text_line_height);
                                                        if (ivEnterTextLineHeight != null) {
                                                            // The ten ivShapeText lookups run in alphabetical
                                                            // order of their IDs, from add to underline, not in
                                                            // any on-screen order.
                                                            id = R.id.iv_shape_text_add;
                                                            AppCompatImageView ivShapeTextAdd = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_add);
                                                            if (ivShapeTextAdd != null) {
                                                                id = R.id.iv_shape_text_align_center;
                                                                AppCompatImageView ivShapeTextAlignCenter = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_align_center);
                                                                if (ivShapeTextAlignCenter != null) {
                                                                    id = R.id.iv_shape_text_align_justify;
                                                                    AppCompatImageView ivShapeTextAlignJustify = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_align_justify);
                                                                    if (ivShapeTextAlignJustify != null) {
                                                                        id = R.id.iv_shape_text_align_left;
                                                                        AppCompatImageView ivShapeTextAlignLeft = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_align_left);
                                                                        if (ivShapeTextAlignLeft != null) {
                                                                            id = R.id.iv_shape_text_align_right;
                                                                            AppCompatImageView ivShapeTextAlignRight = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_align_right);
                                                                            if (ivShapeTextAlignRight != null) {
                                                                                id = R.id.iv_shape_text_bold;
                                                                                AppCompatImageView ivShapeTextBold = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_bold);
                                                                                if (ivShapeTextBold != null) {
                                                                                    id = R.id.iv_shape_text_italic;
                                                                                    AppCompatImageView ivShapeTextItalic = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_italic);
                                                                                    if (ivShapeTextItalic != null) {
                                                                                        id = R.id.iv_shape_text_strikethrough;
                                                                                        AppCompatImageView ivShapeTextStrikethrough = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_strikethrough);
                                                                                        if (ivShapeTextStrikethrough != null) {
                                                                                            id = R.id.iv_shape_text_sub;
                                                                                            AppCompatImageView ivShapeTextSub = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_sub);
                                                                                            if (ivShapeTextSub != null) {
                                                                                                id = R.id.iv_shape_text_underline;
                                                                                                AppCompatImageView ivShapeTextUnderline = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_shape_text_underline);
                                                                                                if (ivShapeTextUnderline != null) {
                                                                                                    // linear_text_char is the single LinearLayout
                                                                                                    // lookup; a view under this ID of another layout
                                                                                                    // class would fail the cast.
                                                                                                    id = R.id.linear_text_char;
                                                                                                    LinearLayout linearTextChar = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linear_text_char);
                                                                                                    if (linearTextChar != null) {
                                                                                                        // The seven TextView lookups follow. Subclasses of
                                                                                                        // TextView such as EditText or Button would also
                                                                                                        // pass this cast under these IDs.
                                                                                                        id = R.id.tv_content_text_line_height;
                                                                                                        TextView tvContentTextLineHeight = (TextView) ViewBindings.findChildViewById(view, R.id.tv_content_text_line_height);
                                                                                                        if (tvContentTextLineHeight != null) {
                                                                                                            id = R.id.tv_reset_format;
                                                                                                            TextView tvResetFormat = (TextView) ViewBindings.findChildViewById(view, R.id.tv_reset_format);
                                                                                                            if (tvResetFormat != null) {
                                                                                                                id = R.id.tv_shape_text_size;
                                                                                                                TextView tvShapeTextSize = (TextView) ViewBindings.findChildViewById(view, R.id.tv_shape_text_size);
                                                                                                                if (tvShapeTextSize != null) {
                                                                                                                    id = R.id.tv_title_text_back;
                                                                                                                    TextView tvTitleTextBack = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title_text_back);
                                                                                                                    if (tvTitleTextBack != null) {
                                                                                                                        id = R.id.tv_title_text_fore;
                                                                                                                        TextView tvTitleTextFore = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title_text_fore);
                                                                                                                        if (tvTitleTextFore != null) {
                                                                                                                            id = R.id.tv_title_text_line_height;
                                                                                                                            TextView tvTitleTextLineHeight = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title_text_line_height);
                                                                                                                            if (tvTitleTextLineHeight != null) {
                                                                                                                                id = R.id.tv_title_text_size;
                                                                                                                                TextView tvTitleTextSize = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title_text_size);
                                                                                                                                if (tvTitleTextSize != null) {
                                                                                                                                    // These four lookups take no cast because their
                                                                                                                                    // fields are typed as View.
                                                                                                                                    id = R.id.view_line1;
                                                                                                                                    View viewLine1 = ViewBindings.findChildViewById(view, R.id.view_line1);
                                                                                                                                    if (viewLine1 != null) {
                                                                                                                                        id = R.id.view_line2;
                                                                                                                                        View viewLine2 = ViewBindings.findChildViewById(view, R.id.view_line2);
                                                                                                                                        if (viewLine2 != null) {
                                                                                                                                            id = R.id.view_line3;
                                                                                                                                            View viewLine3 = ViewBindings.findChildViewById(view, R.id.view_line3);
                                                                                                                                            if (viewLine3 != null) {
                                                                                                                                                id = R.id.view_line4;
                                                                                                                                                View viewLine4 = ViewBindings.findChildViewById(view, R.id.view_line4);
                                                                                                                                                // The innermost check; only past this point are all
                                                                                                                                                // thirty-five locals known to be non-null.
                                                                                                                                                if (viewLine4 != null) {
                                                                                                                                                    // The root is cast here, after the child checks, so
                                                                                                                                                    // a root that is not a RecyclerScrollView raises
                                                                                                                                                    // ClassCastException only once every child has been
                                                                                                                                                    // found. The arguments follow the constructor's
                                                                                                                                                    // parameter order.
                                                                                                                                                    return new FragmentTopicTextBinding((RecyclerScrollView) view, cardCharacter, cardParagraph, cardviewShapeTextBack, cardviewShapeTextBackBg, cardviewShapeTextFore, cardviewShapeTextForeBg, constraintTextBack, constraintTextFore, constraintTextLineheight, constraintTextSize, ivEnterTextBack, ivEnterTextFore, ivEnterTextLineHeight, ivShapeTextAdd, ivShapeTextAlignCenter, ivShapeTextAlignJustify, ivShapeTextAlignLeft, ivShapeTextAlignRight, ivShapeTextBold, ivShapeTextItalic, ivShapeTextStrikethrough, ivShapeTextSub, ivShapeTextUnderline, linearTextChar, tvContentTextLineHeight, tvResetFormat, tvShapeTextSize, tvTitleTextBack, tvTitleTextFore, tvTitleTextLineHeight, tvTitleTextSize, viewLine1, viewLine2, viewLine3, viewLine4);
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever a lookup came back null. getResourceName turns the numeric id into its
        // full resource name in the form package:id/entry; for example, with card_character found
        // but card_paragraph missing, the message ends in
        // com.melnoro.mindmaster:id/card_paragraph.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the root stored at construction, the same view that was passed to bind or produced
     * by inflate.
     */
    @NonNull
    public RecyclerScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Inflates R.layout.fragment_topic_text and binds the result. viewGroup may be null only when
     * attachToParent is false.
     */
    @NonNull
    public static FragmentTopicTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false makes LayoutInflater return the new root rather than
        // the parent, which is what bind needs. Passing viewGroup still lets the parent generate
        // layout params for the root.
        View inflate = layoutInflater.inflate(R.layout.fragment_topic_text, viewGroup, false);
        // Attaching is done by hand so the returned view is still the layout root; with
        // attachToParent true, the caller must supply a non-null viewGroup.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind checks the freshly inflated tree; its lookups do not depend on whether the root was
        // attached.
        return bind(inflate);
    }
}
