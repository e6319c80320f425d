/*
 * Holds typed references to the views of the fragment_branch_number2 layout, so callers need not
 * look each one up by id. inflate builds the view tree from that layout and hands the root to
 * bind. bind finds all sixteen child views by id, stops at the first one that is absent and
 * throws, and otherwise passes them with the root to the private constructor. Every instance
 * therefore has all of its fields set, and the fields never change afterwards.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentBranchNumber2Binding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot; bind gets it by casting
   * the view it is given, not by an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardClearNumber;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivNumberPositionBottom;

  @NonNull
  public final AppCompatImageView ivNumberPositionMiddle;

  @NonNull
  public final AppCompatImageView ivNumberPositionTop;

  @NonNull
  public final LinearLayout llNumberPosition;

  @NonNull
  public final LinearLayout llNumberPositionBottom;

  @NonNull
  public final LinearLayout llNumberPositionMiddle;

  @NonNull
  public final LinearLayout llNumberPositionTop;

  @NonNull
  public final RecyclerView recyclerNumberLevel;

  @NonNull
  public final RecyclerView recyclerNumberStyle;

  @NonNull
  public final TextView tvClearNumber;

  @NonNull
  public final TextView tvNumberPosition;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a view, so no field
   * is ever null. Several neighbouring parameters share a type, so a swapped argument would still
   * compile; keep this order and the call in bind in step.
   */
  private FragmentBranchNumber2Binding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardClearNumber, @NonNull ConstraintLayout constraintTitle,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivNumberPositionBottom,
      @NonNull AppCompatImageView ivNumberPositionMiddle,
      @NonNull AppCompatImageView ivNumberPositionTop, @NonNull LinearLayout llNumberPosition,
      @NonNull LinearLayout llNumberPositionBottom, @NonNull LinearLayout llNumberPositionMiddle,
      @NonNull LinearLayout llNumberPositionTop, @NonNull RecyclerView recyclerNumberLevel,
      @NonNull RecyclerView recyclerNumberStyle, @NonNull TextView tvClearNumber,
      @NonNull TextView tvNumberPosition, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.cardClearNumber = cardClearNumber;
    this.constraintTitle = constraintTitle;
    this.ivBack = ivBack;
    this.ivNumberPositionBottom = ivNumberPositionBottom;
    this.ivNumberPositionMiddle = ivNumberPositionMiddle;
    this.ivNumberPositionTop = ivNumberPositionTop;
    this.llNumberPosition = llNumberPosition;
    this.llNumberPositionBottom = llNumberPositionBottom;
    this.llNumberPositionMiddle = llNumberPositionMiddle;
    this.llNumberPositionTop = llNumberPositionTop;
    this.recyclerNumberLevel = recyclerNumberLevel;
    this.recyclerNumberStyle = recyclerNumberStyle;
    this.tvClearNumber = tvClearNumber;
    this.tvNumberPosition = tvNumberPosition;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout type, so callers get the concrete
   * root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentBranchNumber2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToRoot false lets the inflater build layout params
    // suited to that parent while leaving the tree detached, so attaching is left to the flag
    // below.
    View root = inflater.inflate(R.layout.fragment_branch_number2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing child still throws after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * The given view must be a ConstraintLayout, or the cast in the constructor call throws
   * ClassCastException, and that cast runs only after all sixteen lookups succeed.
   */
  @NonNull
  public static FragmentBranchNumber2Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Leaving this labelled block by break skips the return and falls through to the error path.
    // Lookups run in a fixed order, so if several views are absent only the first is reported; for
    // example, constraint_title is named before iv_back.
    missingId: {
      // findChildViewById takes its return type from the variable, so a view with this id but of
      // another class fails here with ClassCastException rather than coming back null.
      id = R.id.card_clear_number;
      CardView cardClearNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardClearNumber == null) {
        break missingId;
      }

      id = R.id.constraint_title;
      ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_number_position_bottom;
      AppCompatImageView ivNumberPositionBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberPositionBottom == null) {
        break missingId;
      }

      id = R.id.iv_number_position_middle;
      AppCompatImageView ivNumberPositionMiddle = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberPositionMiddle == null) {
        break missingId;
      }

      id = R.id.iv_number_position_top;
      AppCompatImageView ivNumberPositionTop = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberPositionTop == null) {
        break missingId;
      }

      id = R.id.ll_number_position;
      LinearLayout llNumberPosition = ViewBindings.findChildViewById(rootView, id);
      if (llNumberPosition == null) {
        break missingId;
      }

      id = R.id.ll_number_position_bottom;
      LinearLayout llNumberPositionBottom = ViewBindings.findChildViewById(rootView, id);
      if (llNumberPositionBottom == null) {
        break missingId;
      }

      id = R.id.ll_number_position_middle;
      LinearLayout llNumberPositionMiddle = ViewBindings.findChildViewById(rootView, id);
      if (llNumberPositionMiddle == null) {
        break missingId;
      }

      id = R.id.ll_number_position_top;
      LinearLayout llNumberPositionTop = ViewBindings.findChildViewById(rootView, id);
      if (llNumberPositionTop == null) {
        break missingId;
      }

      id = R.id.recycler_number_level;
      RecyclerView recyclerNumberLevel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNumberLevel == null) {
        break missingId;
      }

      id = R.id.recycler_number_style;
      RecyclerView recyclerNumberStyle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNumberStyle == null) {
        break missingId;
      }

      id = R.id.tv_clear_number;
      TextView tvClearNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvClearNumber == null) {
        break missingId;
      }

      id = R.id.tv_number_position;
      TextView tvNumberPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberPosition == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // viewLine is typed as plain View, so any view class with this id is accepted.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new FragmentBranchNumber2Binding((ConstraintLayout) rootView, cardClearNumber,
          constraintTitle, ivBack, ivNumberPositionBottom, ivNumberPositionMiddle,
          ivNumberPositionTop, llNumberPosition, llNumberPositionBottom, llNumberPositionMiddle,
          llNumberPositionTop, recyclerNumberLevel, recyclerNumberStyle, tvClearNumber,
          tvNumberPosition, tvTitle, viewLine);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
