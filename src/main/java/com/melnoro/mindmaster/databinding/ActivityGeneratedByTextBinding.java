/*
 * Inflates the activity_generated_by_text layout and holds typed references to its root and its
 * fraContainer child. Both inflate overloads end in bind, which looks up fraContainer and throws a
 * NullPointerException naming the id if it is absent. If the lookup succeeds, bind builds the
 * binding, storing the root ConstraintLayout twice: as the private root and as constraintRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityGeneratedByTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final FrameLayout fraContainer;

  private ActivityGeneratedByTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull FrameLayout fraContainer) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.fraContainer = fraContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneratedByTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneratedByTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the inflater returns the layout's own root rather than parent, letting
    // bind run on it; parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_generated_by_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneratedByTextBinding bind(@NonNull View rootView) {
    // The root view itself is the ConstraintLayout, so constraintRoot and getRoot() return the
    // same object.
    ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.fraContainer;
      FrameLayout fraContainer = ViewBindings.findChildViewById(rootView, id);
      if (fraContainer == null) {
        break missingId;
      }

      return new ActivityGeneratedByTextBinding((ConstraintLayout) rootView, constraintRoot,
          fraContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
