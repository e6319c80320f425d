/*
 * Binds the fragment_page_theme_custom layout: a ConstraintLayout root holding two LinearLayouts,
 * a RecyclerView and a TextView. inflate creates the tree from the layout and passes it to bind.
 * bind resolves the four children by id and builds the binding only if every one is present.
 * Otherwise it throws a NullPointerException carrying the resource name of the missing view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentPageThemeCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llThemeCustomEmpty;

  @NonNull
  public final LinearLayout llThemeSave;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvThemeSave;

  private FragmentPageThemeCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llThemeCustomEmpty, @NonNull LinearLayout llThemeSave,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvThemeSave) {
    this.rootView = rootView;
    this.llThemeCustomEmpty = llThemeCustomEmpty;
    this.llThemeSave = llThemeSave;
    this.recyclerView = recyclerView;
    this.tvThemeSave = tvThemeSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageThemeCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the view is not added twice when attachToParent is true; in that case the
    // later addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_page_theme_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageThemeCustomBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // The four lookups run in field order. If, say, recyclerView is absent, id was just set to
    // R.id.recyclerView, so the two LinearLayouts found earlier are dropped and the message names
    // that id.
    missingId: {
      id = R.id.ll_theme_custom_empty;
      LinearLayout llThemeCustomEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llThemeCustomEmpty == null) {
        break missingId;
      }

      id = R.id.ll_theme_save;
      LinearLayout llThemeSave = ViewBindings.findChildViewById(rootView, id);
      if (llThemeSave == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_theme_save;
      TextView tvThemeSave = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeSave == null) {
        break missingId;
      }

      return new FragmentPageThemeCustomBinding((ConstraintLayout) rootView, llThemeCustomEmpty,
          llThemeSave, recyclerView, tvThemeSave);
    }
    // Reached only through a break, so id names a view for which findChildViewById returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
