/*
 * Holds typed references to the fifteen public views of the fragment_color layout, among them
 * three RecyclerViews, three RelativeLayouts, a ScrollView and a ColorPickerView2. inflate creates
 * the tree from the layout and passes its root to bind. bind looks up the children by id one by
 * one, stops at the first missing view and throws, and otherwise hands every reference to the
 * private constructor. The root ConstraintLayout is reachable both through getRoot and through the
 * public llRoot field, which are the same object.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melnoro.mindmaster.view.custom_view.ColorPickerView2;

public final class FragmentColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintColor;

  @NonNull
  public final ConstraintLayout constraintDynamic;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Not a separate child: bind fills it by casting the root, so it is the same view that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final ColorPickerView2 pickerBackgroundColor;

  @NonNull
  public final RecyclerView recyclerDynamicColor;

  @NonNull
  public final RecyclerView recyclerFixedColor;

  @NonNull
  public final RecyclerView recyclerRecentColor;

  @NonNull
  public final RelativeLayout relateDynamicColor;

  @NonNull
  public final RelativeLayout relateFixedColor;

  @NonNull
  public final RelativeLayout relateRecentColor;

  @NonNull
  public final ScrollView scrollColorFixed;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  /**
   * Several parameters share a type, such as the three RecyclerViews and the three RelativeLayouts
   * in a row. A swapped argument in bind would compile yet bind the wrong view, so keep this order
   * and the call in bind in step.
   */
  private FragmentColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintColor, @NonNull ConstraintLayout constraintDynamic,
      @NonNull AppCompatImageView ivBack, @NonNull ConstraintLayout llRoot,
      @NonNull ColorPickerView2 pickerBackgroundColor, @NonNull RecyclerView recyclerDynamicColor,
      @NonNull RecyclerView recyclerFixedColor, @NonNull RecyclerView recyclerRecentColor,
      @NonNull RelativeLayout relateDynamicColor, @NonNull RelativeLayout relateFixedColor,
      @NonNull RelativeLayout relateRecentColor, @NonNull ScrollView scrollColorFixed,
      @NonNull TextView tvColor, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintColor = constraintColor;
    this.constraintDynamic = constraintDynamic;
    this.ivBack = ivBack;
    this.llRoot = llRoot;
    this.pickerBackgroundColor = pickerBackgroundColor;
    this.recyclerDynamicColor = recyclerDynamicColor;
    this.recyclerFixedColor = recyclerFixedColor;
    this.recyclerRecentColor = recyclerRecentColor;
    this.relateDynamicColor = relateDynamicColor;
    this.relateFixedColor = relateFixedColor;
    this.relateRecentColor = relateRecentColor;
    this.scrollColorFixed = scrollColorFixed;
    this.tvColor = tvColor;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false leaves attaching to
    // the attachToParent check.
    View root = inflater.inflate(R.layout.fragment_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColorBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it names the view that was not found.
    int id;
    // Lookups run in the order below, and the first failing lookup breaks out. So if both
    // constraint_dynamic and tv_color are absent, the error names constraint_dynamic.
    missingId: {
      id = R.id.constraint_color;
      ConstraintLayout constraintColor = ViewBindings.findChildViewById(rootView, id);
      if (constraintColor == null) {
        break missingId;
      }

      id = R.id.constraint_dynamic;
      ConstraintLayout constraintDynamic = ViewBindings.findChildViewById(rootView, id);
      if (constraintDynamic == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root is cast here, after the first three lookups. A missing constraint_color,
      // constraint_dynamic or iv_back is therefore reported before a root of the wrong class fails
      // with ClassCastException.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      id = R.id.picker_background_color;
      // The view at this id must be a ColorPickerView2; any other class there throws
      // ClassCastException on assignment rather than reaching the missing-id error.
      ColorPickerView2 pickerBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (pickerBackgroundColor == null) {
        break missingId;
      }

      id = R.id.recycler_dynamic_color;
      RecyclerView recyclerDynamicColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDynamicColor == null) {
        break missingId;
      }

      id = R.id.recycler_fixed_color;
      RecyclerView recyclerFixedColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFixedColor == null) {
        break missingId;
      }

      id = R.id.recycler_recent_color;
      RecyclerView recyclerRecentColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecentColor == null) {
        break missingId;
      }

      id = R.id.relate_dynamic_color;
      RelativeLayout relateDynamicColor = ViewBindings.findChildViewById(rootView, id);
      if (relateDynamicColor == null) {
        break missingId;
      }

      id = R.id.relate_fixed_color;
      RelativeLayout relateFixedColor = ViewBindings.findChildViewById(rootView, id);
      if (relateFixedColor == null) {
        break missingId;
      }

      id = R.id.relate_recent_color;
      RelativeLayout relateRecentColor = ViewBindings.findChildViewById(rootView, id);
      if (relateRecentColor == null) {
        break missingId;
      }

      id = R.id.scroll_color_fixed;
      ScrollView scrollColorFixed = ViewBindings.findChildViewById(rootView, id);
      if (scrollColorFixed == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // viewLine is declared as plain View, so any view class at view_line is accepted.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; this second cast of rootView repeats
      // the one that produced llRoot.
      return new FragmentColorBinding((ConstraintLayout) rootView, constraintColor,
          constraintDynamic, ivBack, llRoot, pickerBackgroundColor, recyclerDynamicColor,
          recyclerFixedColor, recyclerRecentColor, relateDynamicColor, relateFixedColor,
          relateRecentColor, scrollColorFixed, tvColor, tvTitle, viewLine);
    }
    // getResourceName turns the integer id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller ever holds a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
