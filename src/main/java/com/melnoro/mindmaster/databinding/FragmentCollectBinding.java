/*
 * Binds the fragment_collect layout, whose root is itself the ConstraintLayout exposed as
 * layoutCollect. inflate produces the view tree, and bind casts the root and then looks up three
 * child views by id. bind either returns a filled instance or throws, naming the first id not
 * found.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

public final class FragmentCollectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root view, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutCollect;

  @NonNull
  public final RecyclerView recyclerviewCollectList;

  @NonNull
  public final EDStateViewStub stubEmptyState;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshCollect;

  private FragmentCollectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutCollect, @NonNull RecyclerView recyclerviewCollectList,
      @NonNull EDStateViewStub stubEmptyState, @NonNull SwipeRefreshLayout swipeRefreshCollect) {
    this.rootView = rootView;
    this.layoutCollect = layoutCollect;
    this.recyclerviewCollectList = recyclerviewCollectList;
    this.stubEmptyState = stubEmptyState;
    this.swipeRefreshCollect = swipeRefreshCollect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when asked, so bind always sees the same root
    // whether or not it is attached.
    View root = inflater.inflate(R.layout.fragment_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens first, so a root of the wrong class fails with ClassCastException before
      // any child lookup.
      ConstraintLayout layoutCollect = (ConstraintLayout) rootView;

      // Each id is stored before its lookup, so a break leaves the failing id in place for the
      // error message.
      id = R.id.recyclerview_collect_list;
      RecyclerView recyclerviewCollectList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewCollectList == null) {
        break missingId;
      }

      id = R.id.stub_empty_state;
      EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyState == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_collect;
      SwipeRefreshLayout swipeRefreshCollect = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshCollect == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as layoutCollect.
      return new FragmentCollectBinding((ConstraintLayout) rootView, layoutCollect,
          recyclerviewCollectList, stubEmptyState, swipeRefreshCollect);
    }
    // Thrown in place of a partial instance; the message ends with the name resolved from the
    // failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
