/*
 * Binds the views of a list dialog to final fields: a close image, a plain View, a
 * MaxHeightRecyclerView and two TextViews. inflate creates dialog_refrence_origin and passes it to
 * bind, which looks up each child by id and throws naming the first one absent. The root has two
 * fields: the private rootView_ returned by getRoot and the public rootView, both holding the same
 * cast ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.MaxHeightRecyclerView;
import com.melnoro.mindmaster.R;

public final class DialogRefrenceOriginBinding implements ViewBinding {
  /**
   * The trailing underscore keeps it apart from the public rootView field; getRoot returns this
   * one.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final View line;

  @NonNull
  public final MaxHeightRecyclerView recycleview;

  /**
   * Not a looked-up child: bind passes the root itself, cast to ConstraintLayout, so this equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTitle;

  private DialogRefrenceOriginBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppCompatImageView ivClose, @NonNull View line,
      @NonNull MaxHeightRecyclerView recycleview, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvNum, @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.ivClose = ivClose;
    this.line = line;
    this.recycleview = recycleview;
    this.rootView = rootView;
    this.tvNum = tvNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogRefrenceOriginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_refrence_origin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * These ids are camelCase (ivClose, tvNum, tvTitle), unlike the other bindings here. Lookups run
   * in the order ivClose, line, recycleview, tvNum, tvTitle, and the first null one is reported.
   */
  @NonNull
  public static DialogRefrenceOriginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recycleview;
      MaxHeightRecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      // The root is cast, not searched for; a non-ConstraintLayout root throws ClassCastException
      // instead of the missing-view message.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogRefrenceOriginBinding((ConstraintLayout) rootView, ivClose, line, recycleview,
          constraintRoot, tvNum, tvTitle);
    }
    // id still holds the lookup that broke out, so getResourceName yields, for example,
    // com.melnoro.mindmaster:id/tvNum when tvNum was the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
