/*
 * Binds the six required children of the fragment_font layout, whose root is a LinearLayout, to
 * typed final fields: a title bar with back icon and title text, two RecyclerViews and a separator
 * view. inflate builds the tree and passes it to bind, and bind finds each child by id in a fixed
 * order, constructing the binding only when all six are present and otherwise throwing with the
 * first missing id's resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvAllFont;

  @NonNull
  public final RecyclerView rvRecentlyFont;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private FragmentFontBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintTitle, @NonNull AppCompatImageView ivBack,
      @NonNull RecyclerView rvAllFont, @NonNull RecyclerView rvRecentlyFont,
      @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintTitle = constraintTitle;
    this.ivBack = ivBack;
    this.rvAllFont = rvAllFont;
    this.rvRecentlyFont = rvRecentlyFont;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.fragment_font, parent, false);
    // A true attachToParent needs a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFontBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out with its id for the error message.
    int id;
    missingId: {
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

      id = R.id.rvAllFont;
      RecyclerView rvAllFont = ViewBindings.findChildViewById(rootView, id);
      if (rvAllFont == null) {
        break missingId;
      }

      id = R.id.rvRecentlyFont;
      RecyclerView rvRecentlyFont = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentlyFont == null) {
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

      // The root is cast only after all six lookups pass, so a non-LinearLayout root throws
      // ClassCastException only when every child was found.
      return new FragmentFontBinding((LinearLayout) rootView, constraintTitle, ivBack, rvAllFont,
          rvRecentlyFont, tvTitle, viewLine);
    }
    // Example: with only rvRecentlyFont absent, constraint_title, iv_back and rvAllFont pass, id
    // holds R.id.rvRecentlyFont at the break, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
