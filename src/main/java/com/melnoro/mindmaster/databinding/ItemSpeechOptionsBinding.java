/*
 * Wraps the item_speech_options layout as a ViewBinding that exposes its root ConstraintLayout and
 * two TextViews as typed fields. inflate builds the view tree and hands it to bind. bind looks up
 * each child by id, then either builds the instance through the private constructor or throws,
 * naming the id that was not found. constraintRoot and the private rootView end up as the same
 * object, because bind takes both from the root view itself.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemSpeechOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final TextView tvOptionsDesc;

  @NonNull
  public final TextView tvOptionsName;

  private ItemSpeechOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull TextView tvOptionsDesc,
      @NonNull TextView tvOptionsName) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.tvOptionsDesc = tvOptionsDesc;
    this.tvOptionsName = tvOptionsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeechOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params, but attaching is left to the explicit
    // addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_speech_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeechOptionsBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block and reassigned before each lookup, so after a
    // break it still holds the id whose view was missing; for example, if tv_options_desc is found
    // but tv_options_name is not, the message ends with the resource name of tv_options_name.
    int id;
    missingId: {
      // The root itself serves as constraintRoot, so a root that is not a ConstraintLayout fails
      // here with ClassCastException rather than with the missing-view exception.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.tv_options_desc;
      TextView tvOptionsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionsDesc == null) {
        break missingId;
      }

      id = R.id.tv_options_name;
      TextView tvOptionsName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionsName == null) {
        break missingId;
      }

      return new ItemSpeechOptionsBinding((ConstraintLayout) rootView, constraintRoot,
          tvOptionsDesc, tvOptionsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
