/*
 * Gives typed access to the views of the fragment_toggle_level layout. inflate builds the tree
 * from that layout, attaches it to the parent only on request, and passes the root to bind. bind
 * finds five views under the root by id and either returns an instance holding them or throws,
 * naming the first id it could not find.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Only bind creates instances, so every field refers to a view that existed under the root when
 * bind ran. The fields are final and are not updated if the hierarchy changes later.
 */
public final class FragmentToggleLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TextView tvToggleTitle;

  @NonNull
  public final View viewLine;

  /**
   * Once the stub is inflated it takes itself out of the hierarchy, so this field keeps pointing
   * at the stub, not at the view that replaced it.
   */
  @NonNull
  public final ViewStub viewstubToggler;

  private FragmentToggleLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTitle, @NonNull AppCompatImageView ivClose,
      @NonNull TextView tvToggleTitle, @NonNull View viewLine, @NonNull ViewStub viewstubToggler) {
    this.rootView = rootView;
    this.constraintTitle = constraintTitle;
    this.ivClose = ivClose;
    this.tvToggleTitle = tvToggleTitle;
    this.viewLine = viewLine;
    this.viewstubToggler = viewstubToggler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToggleLevelBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out with its id.
    int id;
    // Each step stores its id before searching, so after a break the id variable holds the missing
    // view's id. The search covers only the views below rootView, so an id set on rootView itself
    // counts as missing.
    missingId: {
      id = R.id.constraint_title;
      ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_toggle_title;
      TextView tvToggleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewstub_toggler;
      ViewStub viewstubToggler = ViewBindings.findChildViewById(rootView, id);
      if (viewstubToggler == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root class throws
      // ClassCastException here, after all five lookups have succeeded.
      return new FragmentToggleLevelBinding((ConstraintLayout) rootView, constraintTitle, ivClose,
          tvToggleTitle, viewLine, viewstubToggler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentToggleLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from the parent
    // without attaching it. Attachment happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_toggle_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
