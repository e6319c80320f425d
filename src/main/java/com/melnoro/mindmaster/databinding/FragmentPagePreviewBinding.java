/*
 * Binds the fragment_page_preview layout, whose ConstraintLayout root holds a RecyclerView, a page
 * title TextView and a divider view, to typed fields. inflate creates the tree and passes it to
 * bind. bind finds the three children by id and builds the binding, or throws, naming the first
 * child it could not find.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentPagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewPagePreview;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final View viewLinePage;

  private FragmentPagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerviewPagePreview, @NonNull TextView tvPageTitle,
      @NonNull View viewLinePage) {
    this.rootView = rootView;
    this.recyclerviewPagePreview = recyclerviewPagePreview;
    this.tvPageTitle = tvPageTitle;
    this.viewLinePage = viewLinePage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from parent's layout
    // params. The optional addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_page_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagePreviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // Children are checked in the order recyclerview_page_preview, tv_page_title, view_line_page.
    // So with the first two present and the line absent, id ends at view_line_page and the
    // exception names it.
    missingId: {
      id = R.id.recyclerview_page_preview;
      RecyclerView recyclerviewPagePreview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewPagePreview == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.view_line_page;
      View viewLinePage = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children are found.
      return new FragmentPagePreviewBinding((ConstraintLayout) rootView, recyclerviewPagePreview,
          tvPageTitle, viewLinePage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
