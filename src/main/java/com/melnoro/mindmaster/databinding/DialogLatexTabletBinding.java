/*
 * Holds typed references to the views of the dialog_latex_tablet layout, so callers reach them as
 * fields instead of finding views themselves. inflate builds the view tree from that layout and
 * hands its root to bind. bind looks up each id under the root, stops at the first id it cannot
 * find and throws, and otherwise passes all views to the private constructor. The root
 * ConstraintLayout is kept both as rootView, returned by getRoot, and as constraintLatexRoot.
 * Every field is final and set once in the constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.custom_view.subscaleview.SubsamplingScaleImageView;
import com.melnoro.mathjax.ShowFormulaView;
import com.melnoro.mindmaster.R;

public final class DialogLatexTabletBinding implements ViewBinding {

    /**
     * Private, so callers reach the root through getRoot; when built by bind it is the same object
     * as constraintLatexRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardBackground;

    @NonNull
    public final ConstraintLayout cardEdit;

    @NonNull
    public final CardView cardPreview;

    @NonNull
    public final CardView cardTab;

    /**
     * Not looked up by id: bind casts the root view itself to fill this field, so it refers to the
     * same view as rootView.
     */
    @NonNull
    public final ConstraintLayout constraintLatexRoot;

    @NonNull
    public final ConstraintLayout constraintLatexTitle;

    @NonNull
    public final ConstraintLayout constraintTextColor;

    @NonNull
    public final EditText etLatex;

    /**
     * A Guideline only positions other views inside a ConstraintLayout, yet it is still required
     * here, so removing its id from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guidePanel;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivCurrentColor;

    @NonNull
    public final AppCompatImageView ivEnterLineBreak;

    @NonNull
    public final SubsamplingScaleImageView ivFormulaShow;

    @NonNull
    public final AppCompatImageView ivRedo;

    @NonNull
    public final AppCompatImageView ivSelectAlbum;

    @NonNull
    public final AppCompatImageView ivTakePhoto;

    @NonNull
    public final AppCompatImageView ivTextColor;

    @NonNull
    public final AppCompatImageView ivUndo;

    @NonNull
    public final LinearLayout llEnterLineBreak;

    @NonNull
    public final LinearLayout llSelectAlbum;

    @NonNull
    public final LinearLayout llTakePhoto;

    @NonNull
    public final TextView tvCommonFormula;

    @NonNull
    public final TextView tvCommonSymbol;

    @NonNull
    public final TextView tvFinish;

    @NonNull
    public final TextView tvHintLatex;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ShowFormulaView viewFormulaSave;

    /**
     * A child found by its own id, not the binding's root; getRoot returns rootView, not this
     * view.
     */
    @NonNull
    public final View viewRoot;

    @NonNull
    public final ViewPager2 viewpagerLatex;

    /**
     * Private, so within this class only bind creates instances, after every view has been found;
     * each argument is stored unchanged. There are eight AppCompatImageView and five TextView
     * parameters, so arguments passed in the wrong order would still compile and assign fields to
     * the wrong views.
     */
    private DialogLatexTabletBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardBackground, @NonNull ConstraintLayout cardEdit,
            @NonNull CardView cardPreview, @NonNull CardView cardTab,
            @NonNull ConstraintLayout constraintLatexRoot,
            @NonNull ConstraintLayout constraintLatexTitle,
            @NonNull ConstraintLayout constraintTextColor, @NonNull EditText etLatex,
            @NonNull Guideline guidePanel, @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivCurrentColor,
            @NonNull AppCompatImageView ivEnterLineBreak,
            @NonNull SubsamplingScaleImageView ivFormulaShow, @NonNull AppCompatImageView ivRedo,
            @NonNull AppCompatImageView ivSelectAlbum, @NonNull AppCompatImageView ivTakePhoto,
            @NonNull AppCompatImageView ivTextColor, @NonNull AppCompatImageView ivUndo,
            @NonNull LinearLayout llEnterLineBreak, @NonNull LinearLayout llSelectAlbum,
            @NonNull LinearLayout llTakePhoto, @NonNull TextView tvCommonFormula,
            @NonNull TextView tvCommonSymbol, @NonNull TextView tvFinish,
            @NonNull TextView tvHintLatex, @NonNull TextView tvTitle,
            @NonNull ShowFormulaView viewFormulaSave, @NonNull View viewRoot,
            @NonNull ViewPager2 viewpagerLatex) {
        this.rootView = rootView;
        this.cardBackground = cardBackground;
        this.cardEdit = cardEdit;
        this.cardPreview = cardPreview;
        this.cardTab = cardTab;
        this.constraintLatexRoot = constraintLatexRoot;
        this.constraintLatexTitle = constraintLatexTitle;
        this.constraintTextColor = constraintTextColor;
        this.etLatex = etLatex;
        this.guidePanel = guidePanel;
        this.ivBack = ivBack;
        this.ivCurrentColor = ivCurrentColor;
        this.ivEnterLineBreak = ivEnterLineBreak;
        this.ivFormulaShow = ivFormulaShow;
        this.ivRedo = ivRedo;
        this.ivSelectAlbum = ivSelectAlbum;
        this.ivTakePhoto = ivTakePhoto;
        this.ivTextColor = ivTextColor;
        this.ivUndo = ivUndo;
        this.llEnterLineBreak = llEnterLineBreak;
        this.llSelectAlbum = llSelectAlbum;
        this.llTakePhoto = llTakePhoto;
        this.tvCommonFormula = tvCommonFormula;
        this.tvCommonSymbol = tvCommonSymbol;
        this.tvFinish = tvFinish;
        this.tvHintLatex = tvHintLatex;
        this.tvTitle = tvTitle;
        this.viewFormulaSave = viewFormulaSave;
        this.viewRoot = viewRoot;
        this.viewpagerLatex = viewpagerLatex;
    }

    /**
     * Returns the root stored at construction, with the return type narrowed from View to
     * ConstraintLayout as a covariant override of the ViewBinding method.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because otherwise parent.addView is
     * called on it.
     */
    @NonNull
    public static DialogLatexTabletBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent is passed so the inflater can build layout params for the root, but attachToRoot
        // is false so the call returns the inflated root rather than parent; bind needs that root.
        View root = inflater.inflate(R.layout.dialog_latex_tablet, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps the binding wrapped around the inflated root whether or not
            // it is attached.
            parent.addView(root);
        }
        // Any required id missing from the layout makes this throw before a binding is returned.
        return bind(root);
    }

    /**
     * Also works on a tree inflated elsewhere, as long as its root is a ConstraintLayout and it
     * holds every id below; once the first four lookups succeed, a root of another type makes the
     * cast throw ClassCastException.
     */
    @NonNull
    public static DialogLatexTabletBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a failed lookup leaves the block, it still names
        // the view that was missing.
        int id;
        // Labelled block: each failed lookup breaks out to the single throw below, and only the
        // final return leaves the method normally.
        missingId: {
            id = R.id.card_background;
            // The generic lookup is typed by the variable it is assigned to. The lookup order
            // decides which missing id is reported: if both card_background and card_edit are
            // absent, the error names card_background.
            CardView cardBackground = ViewBindings.findChildViewById(rootView, id);
            if (cardBackground == null) {
                break missingId;
            }

            id = R.id.card_edit;
            ConstraintLayout cardEdit = ViewBindings.findChildViewById(rootView, id);
            if (cardEdit == null) {
                break missingId;
            }

            id = R.id.card_preview;
            CardView cardPreview = ViewBindings.findChildViewById(rootView, id);
            if (cardPreview == null) {
                break missingId;
            }

            id = R.id.card_tab;
            CardView cardTab = ViewBindings.findChildViewById(rootView, id);
            if (cardTab == null) {
                break missingId;
            }

            // The root is not searched for by id; it is cast directly, so this field needs no null
            // check.
            ConstraintLayout constraintLatexRoot = (ConstraintLayout) rootView;

            id = R.id.constraint_latex_title;
            ConstraintLayout constraintLatexTitle = ViewBindings.findChildViewById(rootView, id);
            if (constraintLatexTitle == null) {
                break missingId;
            }

            id = R.id.constraint_text_color;
            ConstraintLayout constraintTextColor = ViewBindings.findChildViewById(rootView, id);
            if (constraintTextColor == null) {
                break missingId;
            }

            id = R.id.et_latex;
            EditText etLatex = ViewBindings.findChildViewById(rootView, id);
            if (etLatex == null) {
                break missingId;
            }

            id = R.id.guide_panel;
            Guideline guidePanel = ViewBindings.findChildViewById(rootView, id);
            if (guidePanel == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_current_color;
            AppCompatImageView ivCurrentColor = ViewBindings.findChildViewById(rootView, id);
            if (ivCurrentColor == null) {
                break missingId;
            }

            id = R.id.iv_enter_line_break;
            AppCompatImageView ivEnterLineBreak = ViewBindings.findChildViewById(rootView, id);
            if (ivEnterLineBreak == null) {
                break missingId;
            }

            id = R.id.iv_formula_show;
            SubsamplingScaleImageView ivFormulaShow = ViewBindings.findChildViewById(rootView, id);
            if (ivFormulaShow == null) {
                break missingId;
            }

            id = R.id.iv_redo;
            AppCompatImageView ivRedo = ViewBindings.findChildViewById(rootView, id);
            if (ivRedo == null) {
                break missingId;
            }

            id = R.id.iv_select_album;
            AppCompatImageView ivSelectAlbum = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectAlbum == null) {
                break missingId;
            }

            id = R.id.iv_take_photo;
            AppCompatImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivTakePhoto == null) {
                break missingId;
            }

            id = R.id.iv_text_color;
            AppCompatImageView ivTextColor = ViewBindings.findChildViewById(rootView, id);
            if (ivTextColor == null) {
                break missingId;
            }

            id = R.id.iv_undo;
            AppCompatImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
            if (ivUndo == null) {
                break missingId;
            }

            id = R.id.ll_enter_line_break;
            LinearLayout llEnterLineBreak = ViewBindings.findChildViewById(rootView, id);
            if (llEnterLineBreak == null) {
                break missingId;
            }

            id = R.id.ll_select_album;
            LinearLayout llSelectAlbum = ViewBindings.findChildViewById(rootView, id);
            if (llSelectAlbum == null) {
                break missingId;
            }

            id = R.id.ll_take_photo;
            LinearLayout llTakePhoto = ViewBindings.findChildViewById(rootView, id);
            if (llTakePhoto == null) {
                break missingId;
            }

            id = R.id.tv_common_formula;
            TextView tvCommonFormula = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonFormula == null) {
                break missingId;
            }

            id = R.id.tv_common_symbol;
            TextView tvCommonSymbol = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonSymbol == null) {
                break missingId;
            }

            id = R.id.tv_finish;
            TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvFinish == null) {
                break missingId;
            }

            id = R.id.tv_hint_latex;
            TextView tvHintLatex = ViewBindings.findChildViewById(rootView, id);
            if (tvHintLatex == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_formula_save;
            ShowFormulaView viewFormulaSave = ViewBindings.findChildViewById(rootView, id);
            if (viewFormulaSave == null) {
                break missingId;
            }

            id = R.id.view_root;
            // Typed as plain View, so any view class under view_root is accepted. The other
            // lookups throw ClassCastException at assignment if their id sits on a view of a
            // different class.
            View viewRoot = ViewBindings.findChildViewById(rootView, id);
            if (viewRoot == null) {
                break missingId;
            }

            id = R.id.viewpager_latex;
            ViewPager2 viewpagerLatex = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerLatex == null) {
                break missingId;
            }

            // Reached only after every lookup above returned non-null; the root is cast again for
            // the rootView parameter, so rootView and constraintLatexRoot hold the same object.
            return new DialogLatexTabletBinding((ConstraintLayout) rootView, cardBackground,
                    cardEdit, cardPreview, cardTab, constraintLatexRoot, constraintLatexTitle,
                    constraintTextColor, etLatex, guidePanel, ivBack, ivCurrentColor,
                    ivEnterLineBreak, ivFormulaShow, ivRedo, ivSelectAlbum, ivTakePhoto,
                    ivTextColor, ivUndo, llEnterLineBreak, llSelectAlbum, llTakePhoto,
                    tvCommonFormula, tvCommonSymbol, tvFinish, tvHintLatex, tvTitle,
                    viewFormulaSave, viewRoot, viewpagerLatex);
        }
        // Runs only after a break. getResourceName turns the numeric id into its package:type/name
        // form, so the message shows a resource name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a layout lacking a required view; the caller gets no partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
