/*
 * Binds the dialog_latex_phone layout, a ConstraintLayout root with twenty-seven required
 * descendant views, to typed final fields. inflate builds the tree and hands it to bind, which
 * looks up each child by id in field order. bind stops at the first absent view by throwing a
 * NullPointerException naming it. constraintRoot is not looked up but is the root itself, so it
 * and getRoot refer to the same object. Custom views, a SlidingTabLayout and a ViewPager2 all go
 * through the same generic lookup, so each declared type must match the layout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.custom_view.subscaleview.SubsamplingScaleImageView;
import com.melnoro.mathjax.ShowFormulaView;
import com.melnoro.mindmaster.R;
import com.flyco.tablayout.SlidingTabLayout;

public final class DialogLatexPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as ConstraintLayout, so the view with id card_edit must be that class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout cardEdit;

  @NonNull
  public final CardView cardPreview;

  /**
   * Typed LinearLayout, unlike the other constraint-prefixed fields, so the layout view under this
   * id must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout constraintLatexRoot;

  @NonNull
  public final ConstraintLayout constraintLatexTitle;

  /**
   * Same object as the root returned by getRoot. bind assigns it without an id lookup.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ConstraintLayout constraintTemplate;

  @NonNull
  public final ConstraintLayout constraintTextColor;

  @NonNull
  public final EditText etLatex;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCurrentColor;

  @NonNull
  public final AppCompatImageView ivEnterLineBreak;

  /**
   * Of a custom class. bind checks only that a view with this id exists and casts to it, without
   * configuring it.
   */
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

  /**
   * Stored independently of viewpagerLatex. Nothing in this binding links the tab strip to the
   * pager.
   */
  @NonNull
  public final SlidingTabLayout tabLatex;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvHintLatex;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final ShowFormulaView viewFormulaSave;

  @NonNull
  public final View viewRoot;

  @NonNull
  public final ViewPager2 viewpagerLatex;

  /**
   * Twenty-nine parameters map one-to-one onto the fields in declaration order. bind passes the
   * root twice, once as rootView and once as constraintRoot.
   */
  private DialogLatexPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardEdit, @NonNull CardView cardPreview,
      @NonNull LinearLayout constraintLatexRoot, @NonNull ConstraintLayout constraintLatexTitle,
      @NonNull ConstraintLayout constraintRoot, @NonNull ConstraintLayout constraintTemplate,
      @NonNull ConstraintLayout constraintTextColor, @NonNull EditText etLatex,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCurrentColor,
      @NonNull AppCompatImageView ivEnterLineBreak,
      @NonNull SubsamplingScaleImageView ivFormulaShow, @NonNull AppCompatImageView ivRedo,
      @NonNull AppCompatImageView ivSelectAlbum, @NonNull AppCompatImageView ivTakePhoto,
      @NonNull AppCompatImageView ivTextColor, @NonNull AppCompatImageView ivUndo,
      @NonNull LinearLayout llEnterLineBreak, @NonNull LinearLayout llSelectAlbum,
      @NonNull LinearLayout llTakePhoto, @NonNull SlidingTabLayout tabLatex,
      @NonNull TextView tvFinish, @NonNull TextView tvHintLatex, @NonNull TextView tvTitle,
      @NonNull View viewBackground, @NonNull ShowFormulaView viewFormulaSave,
      @NonNull View viewRoot, @NonNull ViewPager2 viewpagerLatex) {
    this.rootView = rootView;
    this.cardEdit = cardEdit;
    this.cardPreview = cardPreview;
    this.constraintLatexRoot = constraintLatexRoot;
    this.constraintLatexTitle = constraintLatexTitle;
    this.constraintRoot = constraintRoot;
    this.constraintTemplate = constraintTemplate;
    this.constraintTextColor = constraintTextColor;
    this.etLatex = etLatex;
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
    this.tabLatex = tabLatex;
    this.tvFinish = tvFinish;
    this.tvHintLatex = tvHintLatex;
    this.tvTitle = tvTitle;
    this.viewBackground = viewBackground;
    this.viewFormulaSave = viewFormulaSave;
    this.viewRoot = viewRoot;
    this.viewpagerLatex = viewpagerLatex;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLatexPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only provides layout parameters, then adds the root
    // itself when attachToParent is true. parent must be non-null in that case because addView is
    // called on it.
    View root = inflater.inflate(R.layout.dialog_latex_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called directly on a tree that inflate did not create. It only requires a
   * ConstraintLayout root holding every required id.
   */
  @NonNull
  public static DialogLatexPhoneBinding bind(@NonNull View rootView) {
    // Any missing required child view leaves the block and reports its id.
    int id;
    // Labeled block: every failed lookup breaks to the shared error path below, with id already
    // set to the id being sought.
    missingId: {
      id = R.id.card_edit;
      // The generic lookup searches the root's descendants and casts the result to the variable's
      // type at this assignment.
      ConstraintLayout cardEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardEdit == null) {
        break missingId;
      }

      id = R.id.card_preview;
      CardView cardPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreview == null) {
        break missingId;
      }

      id = R.id.constraint_latex_root;
      LinearLayout constraintLatexRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintLatexRoot == null) {
        break missingId;
      }

      id = R.id.constraint_latex_title;
      ConstraintLayout constraintLatexTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintLatexTitle == null) {
        break missingId;
      }

      // Not a lookup: the root is cast, so a non-ConstraintLayout root throws ClassCastException
      // here, after the first four children passed. id still holds R.id.constraint_latex_title but
      // is not reported, because no break occurs.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.constraint_template;
      ConstraintLayout constraintTemplate = ViewBindings.findChildViewById(rootView, id);
      if (constraintTemplate == null) {
        break missingId;
      }

      id = R.id.constraint_text_color;
      ConstraintLayout constraintTextColor = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextColor == null) {
        break missingId;
      }

      // This and every later view are fetched only if all earlier lookups succeeded, so an earlier
      // absence hides any later ones.
      id = R.id.et_latex;
      EditText etLatex = ViewBindings.findChildViewById(rootView, id);
      if (etLatex == null) {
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

      id = R.id.tab_latex;
      SlidingTabLayout tabLatex = ViewBindings.findChildViewById(rootView, id);
      if (tabLatex == null) {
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

      // viewBackground and viewRoot are plain View, so any view class under these ids passes the
      // cast.
      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_formula_save;
      ShowFormulaView viewFormulaSave = ViewBindings.findChildViewById(rootView, id);
      if (viewFormulaSave == null) {
        break missingId;
      }

      // Looked up among the root's children and their descendants only, so the root's own id could
      // not satisfy this check.
      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      id = R.id.viewpager_latex;
      ViewPager2 viewpagerLatex = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerLatex == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed, so every field of the new binding is
      // non-null.
      return new DialogLatexPhoneBinding((ConstraintLayout) rootView, cardEdit, cardPreview,
          constraintLatexRoot, constraintLatexTitle, constraintRoot, constraintTemplate,
          constraintTextColor, etLatex, ivBack, ivCurrentColor, ivEnterLineBreak, ivFormulaShow,
          ivRedo, ivSelectAlbum, ivTakePhoto, ivTextColor, ivUndo, llEnterLineBreak, llSelectAlbum,
          llTakePhoto, tabLatex, tvFinish, tvHintLatex, tvTitle, viewBackground, viewFormulaSave,
          viewRoot, viewpagerLatex);
    }
    // Only the first absent view is named. If both iv_redo and iv_undo are missing, id stops at
    // R.id.iv_redo because it is checked earlier, and getResourceName expands it to the
    // package:type/entry form in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of inflate and bind are not forced to handle
    // it. The layout and this binding must stay in sync.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
