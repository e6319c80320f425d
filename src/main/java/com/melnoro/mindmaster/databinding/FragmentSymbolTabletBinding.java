/*
 * Binds the fragment_symbol_tablet layout. inflate builds the tree and passes its root to bind,
 * which casts the root to ConstraintLayout, finds a SlidingTabLayout and a ViewPager2 below it,
 * and stores all three in final fields. If either child is absent, bind throws a
 * NullPointerException naming that id. The tab lookup runs first, so when both are absent only
 * tab_symbol is reported.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.flyco.tablayout.SlidingTabLayout;

public final class FragmentSymbolTabletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind assigns both from one cast of the root view.
   */
  @NonNull
  public final ConstraintLayout constraintLatexSymbol;

  @NonNull
  public final SlidingTabLayout tabSymbol;

  @NonNull
  public final ViewPager2 viewpagerSymbol;

  private FragmentSymbolTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLatexSymbol, @NonNull SlidingTabLayout tabSymbol,
      @NonNull ViewPager2 viewpagerSymbol) {
    this.rootView = rootView;
    this.constraintLatexSymbol = constraintLatexSymbol;
    this.tabSymbol = tabSymbol;
    this.viewpagerSymbol = viewpagerSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSymbolTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root, not the parent. With
    // attachToParent true and a null parent, the following addView call throws.
    View root = inflater.inflate(R.layout.fragment_symbol_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSymbolTabletBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before the lookups, so a root of another type throws ClassCastException even
      // when both children exist. The root is taken by cast because findChildViewById searches
      // only below it.
      ConstraintLayout constraintLatexSymbol = (ConstraintLayout) rootView;

      id = R.id.tab_symbol;
      SlidingTabLayout tabSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tabSymbol == null) {
        break missingId;
      }

      id = R.id.viewpager_symbol;
      ViewPager2 viewpagerSymbol = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerSymbol == null) {
        break missingId;
      }

      return new FragmentSymbolTabletBinding((ConstraintLayout) rootView, constraintLatexSymbol,
          tabSymbol, viewpagerSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
