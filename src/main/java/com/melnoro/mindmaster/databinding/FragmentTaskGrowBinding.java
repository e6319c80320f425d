/*
 * Builds the growth task screen: a LinearLayout holding three included cards, for advanced,
 * everyday and new-user tasks. inflate creates the layout and calls bind. bind finds each include
 * and hands it straight to that card's own bind, so each of the three fields holds a fully bound
 * nested card. Callers reach, for example, the everyday progress bar through
 * layoutEveryDay.progressEveryday.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentTaskGrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentTaskAdvanceBinding layoutEveryAdvance;

  @NonNull
  public final FragmentTaskEverydayBinding layoutEveryDay;

  @NonNull
  public final FragmentTaskNewuserBinding layoutEveryNewuser;

  private FragmentTaskGrowBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentTaskAdvanceBinding layoutEveryAdvance,
      @NonNull FragmentTaskEverydayBinding layoutEveryDay,
      @NonNull FragmentTaskNewuserBinding layoutEveryNewuser) {
    this.rootView = rootView;
    this.layoutEveryAdvance = layoutEveryAdvance;
    this.layoutEveryDay = layoutEveryDay;
    this.layoutEveryNewuser = layoutEveryNewuser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach, so the caller decides where the returned root goes.
   */
  @NonNull
  public static FragmentTaskGrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is never attached by the inflater itself. When attachToParent is true, the root is
   * added with addView afterwards, so parent must not be null in that case.
   */
  @NonNull
  public static FragmentTaskGrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_grow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Cards are checked in the order advance, everyday, new user, and each is bound as soon as it is
   * found. For example, a missing tv_redeem_everyday throws from FragmentTaskEverydayBinding.bind
   * after the advanced card is already bound, and the new-user include is never looked up.
   */
  @NonNull
  public static FragmentTaskGrowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_every_advance;
      View layoutEveryAdvance = ViewBindings.findChildViewById(rootView, id);
      if (layoutEveryAdvance == null) {
        break missingId;
      }
      FragmentTaskAdvanceBinding binding_layoutEveryAdvance = FragmentTaskAdvanceBinding.bind(layoutEveryAdvance);

      id = R.id.layout_every_day;
      View layoutEveryDay = ViewBindings.findChildViewById(rootView, id);
      if (layoutEveryDay == null) {
        break missingId;
      }
      FragmentTaskEverydayBinding binding_layoutEveryDay = FragmentTaskEverydayBinding.bind(layoutEveryDay);

      id = R.id.layout_every_newuser;
      View layoutEveryNewuser = ViewBindings.findChildViewById(rootView, id);
      if (layoutEveryNewuser == null) {
        break missingId;
      }
      FragmentTaskNewuserBinding binding_layoutEveryNewuser = FragmentTaskNewuserBinding.bind(layoutEveryNewuser);

      // Requires the root to be a LinearLayout; any other root fails this cast.
      return new FragmentTaskGrowBinding((LinearLayout) rootView, binding_layoutEveryAdvance,
          binding_layoutEveryDay, binding_layoutEveryNewuser);
    }
    // Only a missing include reaches this point, with id set to that include's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
