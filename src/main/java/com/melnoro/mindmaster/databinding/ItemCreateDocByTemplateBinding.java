/*
 * Binds the item_create_doc_by_template layout. inflate creates the tree unattached, adds it to
 * parent only on request, then calls bind. bind resolves five children by id, namely the content
 * container, the thumbnail CardView, its image, the title and a line View, and passes them with
 * the root to the private constructor. Unlike the cloud note and cover line bindings, the root is
 * not reused as a field, so constraintContent must be a real child with its own id. Any missing id
 * ends in a NullPointerException that names it.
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

public final class ItemCreateDocByTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  /**
   * Typed as CardView; a view with this id of another type fails with ClassCastException during
   * bind.
   */
  @NonNull
  public final CardView constraintThumb;

  @NonNull
  public final AppCompatImageView ivTemplateItemThumbnail;

  @NonNull
  public final TextView tvTemplateItemTitle;

  @NonNull
  public final View viewLine;

  private ItemCreateDocByTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull CardView constraintThumb,
      @NonNull AppCompatImageView ivTemplateItemThumbnail,
      @NonNull TextView tvTemplateItemTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintThumb = constraintThumb;
    this.ivTemplateItemThumbnail = ivTemplateItemThumbnail;
    this.tvTemplateItemTitle = tvTemplateItemTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreateDocByTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params while the view is added once below; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_create_doc_by_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreateDocByTemplateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookups run in this order, and id is set before each one, so a break leaves it naming the
      // child not found; e.g. if both constraint_thumb and view_line are absent, the message names
      // constraint_thumb.
      id = R.id.constraint_content;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraint_thumb;
      CardView constraintThumb = ViewBindings.findChildViewById(rootView, id);
      if (constraintThumb == null) {
        break missingId;
      }

      id = R.id.iv_template_item_thumbnail;
      AppCompatImageView ivTemplateItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateItemThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_template_item_title;
      TextView tvTemplateItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateItemTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new ItemCreateDocByTemplateBinding((ConstraintLayout) rootView, constraintContent,
          constraintThumb, ivTemplateItemThumbnail, tvTemplateItemTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
