/*
 * Holds typed references to the views of the profession-option layout, so the screen's code uses
 * fields instead of looking views up by id again and again. The inflate methods build the view
 * tree from the layout resource and hand it to bind, and bind can also be called on a tree that
 * already exists. bind finds each child by id in a fixed order and passes all of them to the
 * private constructor. The root must be a ConstraintLayout. If any id is missing, construction
 * stops with an exception that names that id, so a binding that is returned never holds a null
 * field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Every field is final and set once in the constructor, so an instance stays tied to the one view
 * tree it was built from; binding a fresh tree needs a new instance.
 */
public final class ActivityProfessionOptionBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; the same object is also exposed as
   * constraintCreateContent, because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same instance that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintCreateContent;

  /**
   * 行业
   */
  @NonNull
  public final ConstraintLayout constraintIndustry;

  /**
   * 专业
   */
  @NonNull
  public final ConstraintLayout constraintProfession;

  /**
   * 导航栏
   */
  @NonNull
  public final ConstraintLayout constraintTitile;

  @NonNull
  public final EditText etIndustry;

  @NonNull
  public final EditText etProfession;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout linearIndustry;

  @NonNull
  public final LinearLayout linearProfession;

  @NonNull
  public final RecyclerView recyclerIndustry;

  @NonNull
  public final RecyclerView recyclerProfession;

  @NonNull
  public final RelativeLayout relateIndustry;

  @NonNull
  public final RelativeLayout relateProfession;

  @NonNull
  public final ScrollView scrollIndustry;

  @NonNull
  public final ScrollView scrollProfession;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvNumIndustry;

  @NonNull
  public final TextView tvNumProfession;

  @NonNull
  public final TextView tvStartMindmap;

  @NonNull
  public final TextView tvTitle;

  /**
   * Despite its view prefix this must be a ConstraintLayout in the layout, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout viewBgPortrait;

  @NonNull
  public final View viewIndustrySpace;

  @NonNull
  public final View viewProfessionSpace;

  @NonNull
  public final View viewRoot;

  @NonNull
  public final View viewSelectIndustry;

  @NonNull
  public final View viewSelectProfession;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The parameter order must match the call in bind exactly, because many parameters share a
   * type and a swapped pair would still compile but wire the wrong views.
   */
  private ActivityProfessionOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintCreateContent,
      @NonNull ConstraintLayout constraintIndustry, @NonNull ConstraintLayout constraintProfession,
      @NonNull ConstraintLayout constraintTitile, @NonNull EditText etIndustry,
      @NonNull EditText etProfession, @NonNull AppCompatImageView ivBack,
      @NonNull LinearLayout linearIndustry, @NonNull LinearLayout linearProfession,
      @NonNull RecyclerView recyclerIndustry, @NonNull RecyclerView recyclerProfession,
      @NonNull RelativeLayout relateIndustry, @NonNull RelativeLayout relateProfession,
      @NonNull ScrollView scrollIndustry, @NonNull ScrollView scrollProfession,
      @NonNull TextView tvNextStep, @NonNull TextView tvNumIndustry,
      @NonNull TextView tvNumProfession, @NonNull TextView tvStartMindmap, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout viewBgPortrait, @NonNull View viewIndustrySpace,
      @NonNull View viewProfessionSpace, @NonNull View viewRoot, @NonNull View viewSelectIndustry,
      @NonNull View viewSelectProfession) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintCreateContent = constraintCreateContent;
    this.constraintIndustry = constraintIndustry;
    this.constraintProfession = constraintProfession;
    this.constraintTitile = constraintTitile;
    this.etIndustry = etIndustry;
    this.etProfession = etProfession;
    this.ivBack = ivBack;
    this.linearIndustry = linearIndustry;
    this.linearProfession = linearProfession;
    this.recyclerIndustry = recyclerIndustry;
    this.recyclerProfession = recyclerProfession;
    this.relateIndustry = relateIndustry;
    this.relateProfession = relateProfession;
    this.scrollIndustry = scrollIndustry;
    this.scrollProfession = scrollProfession;
    this.tvNextStep = tvNextStep;
    this.tvNumIndustry = tvNumIndustry;
    this.tvNumProfession = tvNumProfession;
    this.tvStartMindmap = tvStartMindmap;
    this.tvTitle = tvTitle;
    this.viewBgPortrait = viewBgPortrait;
    this.viewIndustrySpace = viewIndustrySpace;
    this.viewProfessionSpace = viewProfessionSpace;
    this.viewRoot = viewRoot;
    this.viewSelectIndustry = viewSelectIndustry;
    this.viewSelectProfession = viewSelectProfession;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, since bind only ever stores a
   * root that passed that cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfessionOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are not turned into params, and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfessionOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root rather
    // than the parent; a non-null parent still lets the inflater give that root layout params
    // suited to the parent.
    View root = inflater.inflate(R.layout.activity_profession_option, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching first does not change the result, because bind searches only below root and never
    // sees the parent's other children.
    return bind(root);
  }

  @NonNull
  public static ActivityProfessionOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: any lookup that returns null breaks to the code after the block and skips the
    // return, so the constructor is reached only when every lookup succeeds.
    missingId: {
      // id is written before each lookup so that, after a break, it still holds the id that
      // failed, which the error path turns into a name.
      id = R.id.constraint_content;
      // findChildViewById searches rootView's children and their subtrees, not rootView itself,
      // and returns null when nothing matches. Its generic return type makes the assignment a
      // cast, so a view of the wrong type throws ClassCastException instead of taking the
      // missing-id path.
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      // A plain cast instead of a lookup; a root that is not a ConstraintLayout throws
      // ClassCastException here and never produces the missing-id message.
      ConstraintLayout constraintCreateContent = (ConstraintLayout) rootView;

      id = R.id.constraint_industry;
      ConstraintLayout constraintIndustry = ViewBindings.findChildViewById(rootView, id);
      if (constraintIndustry == null) {
        break missingId;
      }

      id = R.id.constraint_profession;
      ConstraintLayout constraintProfession = ViewBindings.findChildViewById(rootView, id);
      if (constraintProfession == null) {
        break missingId;
      }

      id = R.id.constraint_titile;
      ConstraintLayout constraintTitile = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitile == null) {
        break missingId;
      }

      id = R.id.et_industry;
      EditText etIndustry = ViewBindings.findChildViewById(rootView, id);
      if (etIndustry == null) {
        break missingId;
      }

      id = R.id.et_profession;
      EditText etProfession = ViewBindings.findChildViewById(rootView, id);
      if (etProfession == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linear_industry;
      LinearLayout linearIndustry = ViewBindings.findChildViewById(rootView, id);
      if (linearIndustry == null) {
        break missingId;
      }

      id = R.id.linear_profession;
      LinearLayout linearProfession = ViewBindings.findChildViewById(rootView, id);
      if (linearProfession == null) {
        break missingId;
      }

      id = R.id.recycler_industry;
      RecyclerView recyclerIndustry = ViewBindings.findChildViewById(rootView, id);
      if (recyclerIndustry == null) {
        break missingId;
      }

      id = R.id.recycler_profession;
      RecyclerView recyclerProfession = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProfession == null) {
        break missingId;
      }

      id = R.id.relate_industry;
      RelativeLayout relateIndustry = ViewBindings.findChildViewById(rootView, id);
      if (relateIndustry == null) {
        break missingId;
      }

      id = R.id.relate_profession;
      RelativeLayout relateProfession = ViewBindings.findChildViewById(rootView, id);
      if (relateProfession == null) {
        break missingId;
      }

      id = R.id.scroll_industry;
      ScrollView scrollIndustry = ViewBindings.findChildViewById(rootView, id);
      if (scrollIndustry == null) {
        break missingId;
      }

      id = R.id.scroll_profession;
      ScrollView scrollProfession = ViewBindings.findChildViewById(rootView, id);
      if (scrollProfession == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      TextView tvNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStep == null) {
        break missingId;
      }

      id = R.id.tv_num_industry;
      TextView tvNumIndustry = ViewBindings.findChildViewById(rootView, id);
      if (tvNumIndustry == null) {
        break missingId;
      }

      id = R.id.tv_num_profession;
      TextView tvNumProfession = ViewBindings.findChildViewById(rootView, id);
      if (tvNumProfession == null) {
        break missingId;
      }

      id = R.id.tv_start_mindmap;
      TextView tvStartMindmap = ViewBindings.findChildViewById(rootView, id);
      if (tvStartMindmap == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg_portrait;
      ConstraintLayout viewBgPortrait = ViewBindings.findChildViewById(rootView, id);
      if (viewBgPortrait == null) {
        break missingId;
      }

      // Typed as plain View, so any widget with this id passes; only null stops construction.
      id = R.id.view_industry_space;
      View viewIndustrySpace = ViewBindings.findChildViewById(rootView, id);
      if (viewIndustrySpace == null) {
        break missingId;
      }

      id = R.id.view_profession_space;
      View viewProfessionSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewProfessionSpace == null) {
        break missingId;
      }

      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      id = R.id.view_select_industry;
      View viewSelectIndustry = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectIndustry == null) {
        break missingId;
      }

      id = R.id.view_select_profession;
      View viewSelectProfession = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectProfession == null) {
        break missingId;
      }

      // Arguments follow the field declaration order; the first argument and
      // constraintCreateContent are the same object.
      return new ActivityProfessionOptionBinding((ConstraintLayout) rootView, constraintContent,
          constraintCreateContent, constraintIndustry, constraintProfession, constraintTitile,
          etIndustry, etProfession, ivBack, linearIndustry, linearProfession, recyclerIndustry,
          recyclerProfession, relateIndustry, relateProfession, scrollIndustry, scrollProfession,
          tvNextStep, tvNumIndustry, tvNumProfession, tvStartMindmap, tvTitle, viewBgPortrait,
          viewIndustrySpace, viewProfessionSpace, viewRoot, viewSelectIndustry,
          viewSelectProfession);
    }
    // Reached only through a break. getResourceName returns the qualified form, so a missing
    // tv_title is reported as com.melnoro.mindmaster:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, because later ids are never checked;
    // fixing one missing view can expose the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
