/*
 * Inflates the insert-file layout and binds its ConstraintLayout root, a LinearLayout and a
 * RecyclerView into one object. inflate builds the view tree and hands it to bind, which looks up
 * each child by id and either returns a complete binding or throws, naming the first id it could
 * not find.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentInsertFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llInsertFile;

  @NonNull
  public final RecyclerView recyclerFile;

  private FragmentInsertFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llInsertFile, @NonNull RecyclerView recyclerFile) {
    this.rootView = rootView;
    this.llInsertFile = llInsertFile;
    this.recyclerFile = recyclerFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsertFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent supply layout parameters without adding the view; the
    // add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_insert_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsertFileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that view's id, so
    // the error names it; if only recycler_file is absent, the message ends with its resource
    // name.
    missingId: {
      id = R.id.ll_insert_file;
      LinearLayout llInsertFile = ViewBindings.findChildViewById(rootView, id);
      if (llInsertFile == null) {
        break missingId;
      }

      id = R.id.recycler_file;
      RecyclerView recyclerFile = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFile == null) {
        break missingId;
      }

      return new FragmentInsertFileBinding((ConstraintLayout) rootView, llInsertFile, recyclerFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
