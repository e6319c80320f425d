/*
 * Inflates the phone LaTeX template layout and binds its ConstraintLayout root and single
 * RecyclerView. inflate creates the views and passes the root to bind, which looks up the list by
 * id and throws if it is absent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentLatexTemplatePhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerLatexTemplate;

  private FragmentLatexTemplatePhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerLatexTemplate) {
    this.rootView = rootView;
    this.recyclerLatexTemplate = recyclerLatexTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLatexTemplatePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the view is added by hand only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_latex_template_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLatexTemplatePhoneBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only way out of this block other than the return is a missing
    // recycler_latex_template, which the exception names by its resource name.
    missingId: {
      id = R.id.recycler_latex_template;
      RecyclerView recyclerLatexTemplate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLatexTemplate == null) {
        break missingId;
      }

      return new FragmentLatexTemplatePhoneBinding((ConstraintLayout) rootView,
          recyclerLatexTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
