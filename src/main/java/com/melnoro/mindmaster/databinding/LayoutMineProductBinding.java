/*
 * Binds a product panel layout whose root is a ConstraintLayout to typed fields: two
 * AppCompatImageView icons, five TextView labels and two plain View lines. bind checks each
 * required child id below the root and builds the instance only when all are present; otherwise it
 * throws, naming the first absent id. constraintProduct is not looked up but is the root itself,
 * so the binding exposes the same object through two fields.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutMineProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind assigns it by casting the root, so changes made through either
   * field affect one view.
   */
  @NonNull
  public final ConstraintLayout constraintProduct;

  @NonNull
  public final AppCompatImageView ivProductEdrawmindOnline;

  @NonNull
  public final AppCompatImageView ivProductEdrawmindPc;

  @NonNull
  public final TextView tvProductEdrawmindOnline;

  @NonNull
  public final TextView tvProductEdrawmindOnlineGo;

  @NonNull
  public final TextView tvProductEdrawmindPc;

  @NonNull
  public final TextView tvProductEdrawmindPcGo;

  @NonNull
  public final TextView tvProductTitle;

  /**
   * Plain View fields. bind still requires both ids, so a layout without either line makes bind
   * throw.
   */
  @NonNull
  public final View viewLineOnline;

  @NonNull
  public final View viewLinePc;

  /**
   * Private: instances come only from bind, after every reference has been found.
   */
  private LayoutMineProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintProduct,
      @NonNull AppCompatImageView ivProductEdrawmindOnline,
      @NonNull AppCompatImageView ivProductEdrawmindPc,
      @NonNull TextView tvProductEdrawmindOnline, @NonNull TextView tvProductEdrawmindOnlineGo,
      @NonNull TextView tvProductEdrawmindPc, @NonNull TextView tvProductEdrawmindPcGo,
      @NonNull TextView tvProductTitle, @NonNull View viewLineOnline, @NonNull View viewLinePc) {
    this.rootView = rootView;
    this.constraintProduct = constraintProduct;
    this.ivProductEdrawmindOnline = ivProductEdrawmindOnline;
    this.ivProductEdrawmindPc = ivProductEdrawmindPc;
    this.tvProductEdrawmindOnline = tvProductEdrawmindOnline;
    this.tvProductEdrawmindOnlineGo = tvProductEdrawmindOnlineGo;
    this.tvProductEdrawmindPc = tvProductEdrawmindPc;
    this.tvProductEdrawmindPcGo = tvProductEdrawmindPcGo;
    this.tvProductTitle = tvProductTitle;
    this.viewLineOnline = viewLineOnline;
    this.viewLinePc = viewLinePc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes the root itself as constraintProduct, then looks up nine child views in field order. The
   * root cast runs first, so a root of the wrong type throws ClassCastException before any id is
   * checked.
   */
  @NonNull
  public static LayoutMineProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup happens here and id is not touched. id is assigned only by the lookups that
      // follow, so it always holds a value before any break can read it.
      ConstraintLayout constraintProduct = (ConstraintLayout) rootView;

      id = R.id.iv_product_edrawmind_online;
      AppCompatImageView ivProductEdrawmindOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivProductEdrawmindOnline == null) {
        break missingId;
      }

      id = R.id.iv_product_edrawmind_pc;
      AppCompatImageView ivProductEdrawmindPc = ViewBindings.findChildViewById(rootView, id);
      if (ivProductEdrawmindPc == null) {
        break missingId;
      }

      id = R.id.tv_product_edrawmind_online;
      TextView tvProductEdrawmindOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEdrawmindOnline == null) {
        break missingId;
      }

      id = R.id.tv_product_edrawmind_online_go;
      TextView tvProductEdrawmindOnlineGo = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEdrawmindOnlineGo == null) {
        break missingId;
      }

      id = R.id.tv_product_edrawmind_pc;
      TextView tvProductEdrawmindPc = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEdrawmindPc == null) {
        break missingId;
      }

      id = R.id.tv_product_edrawmind_pc_go;
      TextView tvProductEdrawmindPcGo = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEdrawmindPcGo == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.view_line_online;
      View viewLineOnline = ViewBindings.findChildViewById(rootView, id);
      if (viewLineOnline == null) {
        break missingId;
      }

      id = R.id.view_line_pc;
      View viewLinePc = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePc == null) {
        break missingId;
      }

      return new LayoutMineProductBinding((ConstraintLayout) rootView, constraintProduct,
          ivProductEdrawmindOnline, ivProductEdrawmindPc, tvProductEdrawmindOnline,
          tvProductEdrawmindOnlineGo, tvProductEdrawmindPc, tvProductEdrawmindPcGo,
          tvProductTitle, viewLineOnline, viewLinePc);
    }
    // Example: if only view_line_pc is absent, the eight earlier lookups succeed. The last check
    // then breaks with id set to view_line_pc, and the message reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
