/*
 * Wraps an inflated dialog_export_share_set layout and exposes its ConstraintLayout root and eight
 * children as final fields. Three of those children are themselves bindings for nested layouts. An
 * instance comes either from inflate, which builds the view tree and hands it to bind, or from
 * bind on a tree that already exists. Bind resolves every child before it calls the private
 * constructor, so no instance ever holds an unresolved field; when a child is absent, bind throws
 * a NullPointerException that names the missing ID.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogExportShareSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBg;

  @NonNull
  public final ConstraintLayout constraintMemberBg;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivSubscriptPoster;

  /**
   * These three fields hold bindings for nested layouts, not plain views: bind hands each found
   * child view to that layout's own binding class.
   */
  @NonNull
  public final LayoutExportSetItemH2Binding layoutMind;

  @NonNull
  public final LayoutExportSetItemHBinding layoutPoster;

  @NonNull
  public final LayoutToUnlockBarBinding layoutToUnlock;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after it has checked every argument for null.
   */
  private DialogExportShareSetBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg,
      @NonNull ConstraintLayout constraintMemberBg, @NonNull ConstraintLayout constraintRoot,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivSubscriptPoster,
      @NonNull LayoutExportSetItemH2Binding layoutMind,
      @NonNull LayoutExportSetItemHBinding layoutPoster,
      @NonNull LayoutToUnlockBarBinding layoutToUnlock, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardBg = cardBg;
    this.constraintMemberBg = constraintMemberBg;
    this.constraintRoot = constraintRoot;
    this.ivClose = ivClose;
    this.ivSubscriptPoster = ivSubscriptPoster;
    this.layoutMind = layoutMind;
    this.layoutPoster = layoutPoster;
    this.layoutToUnlock = layoutToUnlock;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportShareSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own top view rather
    // than the parent, while the parent still supplies layout parameters. Any attaching is done
    // afterwards by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_export_share_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportShareSetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // A break leaves id holding the lookup that failed. For example, if layout_poster is absent,
    // the first five lookups succeed, id equals R.id.layout_poster when the break runs, and the
    // message names that resource.
    missingId: {
      id = R.id.card_bg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.constraint_member_bg;
      ConstraintLayout constraintMemberBg = ViewBindings.findChildViewById(rootView, id);
      if (constraintMemberBg == null) {
        break missingId;
      }

      // No search here: the root itself becomes constraintRoot, and the cast throws
      // ClassCastException if the given view is not a ConstraintLayout.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_subscript_poster;
      AppCompatImageView ivSubscriptPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscriptPoster == null) {
        break missingId;
      }

      id = R.id.layout_mind;
      View layoutMind = ViewBindings.findChildViewById(rootView, id);
      if (layoutMind == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it never receives null; any exception
      // it throws propagates out of this bind.
      LayoutExportSetItemH2Binding binding_layoutMind = LayoutExportSetItemH2Binding.bind(layoutMind);

      id = R.id.layout_poster;
      View layoutPoster = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoster == null) {
        break missingId;
      }
      LayoutExportSetItemHBinding binding_layoutPoster = LayoutExportSetItemHBinding.bind(layoutPoster);

      id = R.id.layout_to_unlock;
      View layoutToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutToUnlock == null) {
        break missingId;
      }
      LayoutToUnlockBarBinding binding_layoutToUnlock = LayoutToUnlockBarBinding.bind(layoutToUnlock);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogExportShareSetBinding((ConstraintLayout) rootView, cardBg,
          constraintMemberBg, constraintRoot, ivClose, ivSubscriptPoster, binding_layoutMind,
          binding_layoutPoster, binding_layoutToUnlock, tvTitle);
    }
    // Reached only through a break; converts the numeric ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
