/*
 * Gives typed access to the five child views of the fragment_cloud_note_list layout: a
 * SwipeRefreshLayout, a RecyclerView, a ProgressBar, a FrameLayout and an EDStateViewStub. inflate
 * creates the tree from the layout, adds it to parent if asked, and passes the root to bind. bind
 * looks up each child by id in a fixed order and throws on the first that is missing, so the
 * private constructor only ever receives non-null views.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

public final class FragmentCloudNoteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutLoading;

  @NonNull
  public final ProgressBar progressBarCloud;

  @NonNull
  public final RecyclerView recyclerCloudNote;

  @NonNull
  public final EDStateViewStub stubEmptyState;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshNote;

  /**
   * Fields are final and set once here, so an instance keeps the same views for its whole life.
   */
  private FragmentCloudNoteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutLoading, @NonNull ProgressBar progressBarCloud,
      @NonNull RecyclerView recyclerCloudNote, @NonNull EDStateViewStub stubEmptyState,
      @NonNull SwipeRefreshLayout swipeRefreshNote) {
    this.rootView = rootView;
    this.frameLayoutLoading = frameLayoutLoading;
    this.progressBarCloud = progressBarCloud;
    this.recyclerCloudNote = recyclerCloudNote;
    this.stubEmptyState = stubEmptyState;
    this.swipeRefreshNote = swipeRefreshNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is read only when attachToParent is true; passing true with a null parent throws from
   * addView.
   */
  @NonNull
  public static FragmentCloudNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cloud_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudNoteListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id an error names. If both frame_layout_loading and
      // recycler_cloud_note are absent, only frame_layout_loading is reported.
      id = R.id.frame_layout_loading;
      FrameLayout frameLayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutLoading == null) {
        break missingId;
      }

      id = R.id.progressBar_cloud;
      ProgressBar progressBarCloud = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCloud == null) {
        break missingId;
      }

      id = R.id.recycler_cloud_note;
      RecyclerView recyclerCloudNote = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCloudNote == null) {
        break missingId;
      }

      id = R.id.stub_empty_state;
      // The variable's declared type sets the class expected at this id; a view of another class
      // there causes ClassCastException instead of the missing-id error.
      EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyState == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_note;
      SwipeRefreshLayout swipeRefreshNote = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshNote == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups, so a missing child is reported before
      // a root that is not a ConstraintLayout.
      return new FragmentCloudNoteListBinding((ConstraintLayout) rootView, frameLayoutLoading,
          progressBarCloud, recyclerCloudNote, stubEmptyState, swipeRefreshNote);
    }
    // id still holds the last value assigned before the break, which is the view that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
