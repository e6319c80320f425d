/*
 * Binds the privilege item layout: inflate builds the view tree from R.layout.item_privilege and
 * hands its root to bind, which looks up nine required children by id and passes them with the
 * root to the private constructor. The root must be a LinearLayout and every child must exist, or
 * bind throws instead of returning a partial object. Once built, an instance only holds final
 * references and shares no state with other instances.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemPrivilegeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPrivilegeAll;

  @NonNull
  public final AppCompatImageView ivPrivilegeNormal;

  @NonNull
  public final LinearLayout linearPrivilegeAll;

  @NonNull
  public final LinearLayout linearPrivilegeNormal;

  @NonNull
  public final TableLayout tablelayoutPrivilegeAll;

  @NonNull
  public final TableLayout tablelayoutPrivilegeNormal;

  @NonNull
  public final TextView tvPrivilegeAll;

  @NonNull
  public final TextView tvPrivilegeNormal;

  @NonNull
  public final TextView tvPrivilegeTitle;

  /**
   * Private, so instances come only from bind; the argument order here must match the call in
   * bind.
   */
  private ItemPrivilegeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivPrivilegeAll, @NonNull AppCompatImageView ivPrivilegeNormal,
      @NonNull LinearLayout linearPrivilegeAll, @NonNull LinearLayout linearPrivilegeNormal,
      @NonNull TableLayout tablelayoutPrivilegeAll,
      @NonNull TableLayout tablelayoutPrivilegeNormal, @NonNull TextView tvPrivilegeAll,
      @NonNull TextView tvPrivilegeNormal, @NonNull TextView tvPrivilegeTitle) {
    this.rootView = rootView;
    this.ivPrivilegeAll = ivPrivilegeAll;
    this.ivPrivilegeNormal = ivPrivilegeNormal;
    this.linearPrivilegeAll = linearPrivilegeAll;
    this.linearPrivilegeNormal = linearPrivilegeNormal;
    this.tablelayoutPrivilegeAll = tablelayoutPrivilegeAll;
    this.tablelayoutPrivilegeNormal = tablelayoutPrivilegeNormal;
    this.tvPrivilegeAll = tvPrivilegeAll;
    this.tvPrivilegeNormal = tvPrivilegeNormal;
    this.tvPrivilegeTitle = tvPrivilegeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and returns its binding; parent may be null only when attachToParent is
   * false, because a true flag calls addView on parent.
   */
  @NonNull
  public static ItemPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself, while parent still supplies
    // the layout params the root is inflated with; attaching, when wanted, happens in the next
    // step.
    View root = inflater.inflate(R.layout.item_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated root, so it also serves views created elsewhere, such as by
   * inflate above.
   */
  @NonNull
  public static ItemPrivilegeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id so the error can name it.
    int id;
    // For example, if iv_privilege_all and iv_privilege_normal are found but linear_privilege_all
    // is absent, the break leaves id set to R.id.linear_privilege_all and the six later lookups
    // never run.
    missingId: {
      id = R.id.iv_privilege_all;
      AppCompatImageView ivPrivilegeAll = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivilegeAll == null) {
        break missingId;
      }

      id = R.id.iv_privilege_normal;
      AppCompatImageView ivPrivilegeNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivilegeNormal == null) {
        break missingId;
      }

      id = R.id.linear_privilege_all;
      LinearLayout linearPrivilegeAll = ViewBindings.findChildViewById(rootView, id);
      if (linearPrivilegeAll == null) {
        break missingId;
      }

      id = R.id.linear_privilege_normal;
      LinearLayout linearPrivilegeNormal = ViewBindings.findChildViewById(rootView, id);
      if (linearPrivilegeNormal == null) {
        break missingId;
      }

      id = R.id.tablelayout_privilege_all;
      TableLayout tablelayoutPrivilegeAll = ViewBindings.findChildViewById(rootView, id);
      if (tablelayoutPrivilegeAll == null) {
        break missingId;
      }

      id = R.id.tablelayout_privilege_normal;
      TableLayout tablelayoutPrivilegeNormal = ViewBindings.findChildViewById(rootView, id);
      if (tablelayoutPrivilegeNormal == null) {
        break missingId;
      }

      id = R.id.tv_privilege_all;
      TextView tvPrivilegeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeAll == null) {
        break missingId;
      }

      id = R.id.tv_privilege_normal;
      TextView tvPrivilegeNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeNormal == null) {
        break missingId;
      }

      id = R.id.tv_privilege_title;
      TextView tvPrivilegeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemPrivilegeBinding((LinearLayout) rootView, ivPrivilegeAll, ivPrivilegeNormal,
          linearPrivilegeAll, linearPrivilegeNormal, tablelayoutPrivilegeAll,
          tablelayoutPrivilegeNormal, tvPrivilegeAll, tvPrivilegeNormal, tvPrivilegeTitle);
    }
    // Turns the numeric id kept from the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
