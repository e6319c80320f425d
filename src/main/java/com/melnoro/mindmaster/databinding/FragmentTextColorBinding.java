/*
 * Builds a binding for the fragment_text_color layout: inflate creates the view tree, and bind
 * finds eleven views under the root by id. If a view is not found, bind throws a
 * NullPointerException naming the first missing id. The root ConstraintLayout is stored twice, as
 * rootView and as constraintRoot, so both refer to one object. Fields are final and set once in
 * the private constructor; they expose a color picker, two RecyclerViews, a back image, two text
 * views and several layout containers.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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

public final class FragmentTextColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintColor;

  @NonNull
  public final ConstraintLayout constraintMoreColor;

  /**
   * Not a child: bind assigns the root view itself, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final FrameLayout frameRecentColor;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ColorPickerView2 pickerBackgroundColor;

  @NonNull
  public final RecyclerView recyclerDynamicColor;

  @NonNull
  public final RecyclerView recyclerRecentColor;

  @NonNull
  public final RelativeLayout relateDynamicColor;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private FragmentTextColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintColor, @NonNull ConstraintLayout constraintMoreColor,
      @NonNull ConstraintLayout constraintRoot, @NonNull FrameLayout frameRecentColor,
      @NonNull AppCompatImageView ivBack, @NonNull ColorPickerView2 pickerBackgroundColor,
      @NonNull RecyclerView recyclerDynamicColor, @NonNull RecyclerView recyclerRecentColor,
      @NonNull RelativeLayout relateDynamicColor, @NonNull TextView tvColor,
      @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintColor = constraintColor;
    this.constraintMoreColor = constraintMoreColor;
    this.constraintRoot = constraintRoot;
    this.frameRecentColor = frameRecentColor;
    this.ivBack = ivBack;
    this.pickerBackgroundColor = pickerBackgroundColor;
    this.recyclerDynamicColor = recyclerDynamicColor;
    this.recyclerRecentColor = recyclerRecentColor;
    this.relateDynamicColor = relateDynamicColor;
    this.tvColor = tvColor;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the inflater returns the layout's own root rather than
   * parent, then attaches it by hand; parent still supplies the layout params. When attachToParent
   * is true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentTextColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_text_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the id lookups in order and builds the binding only when all eleven are found; a missing
   * view leaves id set to its own resource id and jumps past the return to the throw.
   */
  @NonNull
  public static FragmentTextColorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.constraint_color;
      ConstraintLayout constraintColor = ViewBindings.findChildViewById(rootView, id);
      if (constraintColor == null) {
        break missingId;
      }

      id = R.id.constraint_more_color;
      ConstraintLayout constraintMoreColor = ViewBindings.findChildViewById(rootView, id);
      if (constraintMoreColor == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so id is not updated. The cast runs here, before the
      // later lookups, so a root that is not a ConstraintLayout throws ClassCastException even if
      // all children exist.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.frame_recent_color;
      FrameLayout frameRecentColor = ViewBindings.findChildViewById(rootView, id);
      if (frameRecentColor == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.picker_background_color;
      ColorPickerView2 pickerBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (pickerBackgroundColor == null) {
        break missingId;
      }

      id = R.id.recycler_dynamic_color;
      RecyclerView recyclerDynamicColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDynamicColor == null) {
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

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is cast again for the root field; both casts yield the same object as
      // constraintRoot.
      return new FragmentTextColorBinding((ConstraintLayout) rootView, constraintColor,
          constraintMoreColor, constraintRoot, frameRecentColor, ivBack, pickerBackgroundColor,
          recyclerDynamicColor, recyclerRecentColor, relateDynamicColor, tvColor, tvTitle, viewLine);
    }
    // For example, if frame_recent_color is absent, id still holds R.id.frame_recent_color here,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
