/*
 * Binds the item_tarot layout: a root ConstraintLayout that contains a frame ConstraintLayout and
 * two AppCompatImageViews. Both inflate overloads lead into bind. bind resolves the three
 * descendants by id, then either builds the instance or throws with the resource name of the first
 * id that is missing.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemTarotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout frameTarotOne;

  @NonNull
  public final AppCompatImageView ivTarotBack;

  @NonNull
  public final AppCompatImageView ivTarotFront;

  private ItemTarotBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameTarotOne, @NonNull AppCompatImageView ivTarotBack,
      @NonNull AppCompatImageView ivTarotFront) {
    this.rootView = rootView;
    this.frameTarotOne = frameTarotOne;
    this.ivTarotBack = ivTarotBack;
    this.ivTarotFront = ivTarotFront;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTarotBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and is never
    // attached, so the caller must add it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; when attachToParent is true the root is added afterwards,
    // so a null parent then fails at addView.
    View root = inflater.inflate(R.layout.item_tarot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTarotBinding bind(@NonNull View rootView) {
    // Lookups run frame, back, front, and id is reassigned before each one; a layout that lacks
    // only iv_tarot_front therefore reports that id, even though the other two were found.
    int id;
    missingId: {
      id = R.id.frame_tarot_one;
      ConstraintLayout frameTarotOne = ViewBindings.findChildViewById(rootView, id);
      if (frameTarotOne == null) {
        break missingId;
      }

      id = R.id.iv_tarot_back;
      AppCompatImageView ivTarotBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTarotBack == null) {
        break missingId;
      }

      id = R.id.iv_tarot_front;
      AppCompatImageView ivTarotFront = ViewBindings.findChildViewById(rootView, id);
      if (ivTarotFront == null) {
        break missingId;
      }

      // The root is cast only here, after every child exists, so a wrong root type fails with
      // ClassCastException instead of the missing-view message.
      return new ItemTarotBinding((ConstraintLayout) rootView, frameTarotOne, ivTarotBack,
          ivTarotFront);
    }
    // getResourceName expands the int id into its package:type/name form, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
