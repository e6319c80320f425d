/*
 * Wraps a footer layout made of a ConstraintLayout root, a ProgressBar and a TextView. inflate
 * builds the layout from R.layout.list_footer_layout, optionally adds it to a parent, and then
 * calls bind. bind casts the root, finds both children in order, and throws a NullPointerException
 * naming the first one that is missing.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ListFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind supplies the cast root for both.
   */
  @NonNull
  public final ConstraintLayout constraintFooter;

  @NonNull
  public final ProgressBar loadingTemplateMore;

  @NonNull
  public final TextView tvFooterLoading;

  private ListFooterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFooter, @NonNull ProgressBar loadingTemplateMore,
      @NonNull TextView tvFooterLoading) {
    this.rootView = rootView;
    this.constraintFooter = constraintFooter;
    this.loadingTemplateMore = loadingTemplateMore;
    this.tvFooterLoading = tvFooterLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  @NonNull
  public static ListFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root with the parent's
    // layout params while still returning the root itself. That root is what bind requires.
    View root = inflater.inflate(R.layout.list_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a missing child still throws even though the view is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static ListFooterLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // A null from either lookup breaks here and leaves id at the failing resource. If
    // loading_template_more is absent, tv_footer_loading is never searched.
    missingId: {
      ConstraintLayout constraintFooter = (ConstraintLayout) rootView;

      id = R.id.loading_template_more;
      ProgressBar loadingTemplateMore = ViewBindings.findChildViewById(rootView, id);
      if (loadingTemplateMore == null) {
        break missingId;
      }

      id = R.id.tv_footer_loading;
      TextView tvFooterLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterLoading == null) {
        break missingId;
      }

      return new ListFooterLayoutBinding((ConstraintLayout) rootView, constraintFooter,
          loadingTemplateMore, tvFooterLoading);
    }
    // getResourceName gives a readable name for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
