/*
 * Binds the dialog_update_content layout: inflate builds the view tree, bind finds each required
 * child under the root, and the private constructor stores them in final fields. bind returns a
 * binding only when every required view was found, and otherwise throws a NullPointerException
 * naming the first absent id. constraintCreateContent is not a child but the root itself, so it
 * and getRoot() return the same object.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogUpdateContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardPublish;

  /**
   * Filled from the root view in bind, not by id lookup, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintCreateContent;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout linearContent;

  @NonNull
  public final TextView tvIknow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBgPortrait;

  @NonNull
  public final View viewRoot;

  /**
   * Order must match the call in bind; tvIknow and tvTitle are both TextView and viewBgPortrait
   * and viewRoot are both View, so a swap would compile unnoticed.
   */
  private DialogUpdateContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardPublish, @NonNull ConstraintLayout constraintCreateContent,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout linearContent,
      @NonNull TextView tvIknow, @NonNull TextView tvTitle, @NonNull View viewBgPortrait,
      @NonNull View viewRoot) {
    this.rootView = rootView;
    this.cardPublish = cardPublish;
    this.constraintCreateContent = constraintCreateContent;
    this.ivClose = ivClose;
    this.linearContent = linearContent;
    this.tvIknow = tvIknow;
    this.tvTitle = tvTitle;
    this.viewBgPortrait = viewBgPortrait;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static DialogUpdateContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching; parent is still passed so the inflater can build matching layout
    // params.
    View root = inflater.inflate(R.layout.dialog_update_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attach has already happened, so a missing-view exception leaves root added to parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the casts below throw ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public static DialogUpdateContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing leaves the block
    // and its id is reported.
    int id;
    // id is updated before each lookup so that after a break it names the view that failed; for
    // example, if tv_title is absent, the message reports tv_title and the later lookups do not
    // run.
    missingId: {
      id = R.id.card_publish;
      CardView cardPublish = ViewBindings.findChildViewById(rootView, id);
      if (cardPublish == null) {
        break missingId;
      }

      // No id is set for this step, so a root of the wrong type fails here with
      // ClassCastException.
      ConstraintLayout constraintCreateContent = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.linear_content;
      LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
      if (linearContent == null) {
        break missingId;
      }

      id = R.id.tv_iknow;
      TextView tvIknow = ViewBindings.findChildViewById(rootView, id);
      if (tvIknow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg_portrait;
      View viewBgPortrait = ViewBindings.findChildViewById(rootView, id);
      if (viewBgPortrait == null) {
        break missingId;
      }

      id = R.id.view_root;
      // Typed as plain View, so any view type with this id is accepted.
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      return new DialogUpdateContentBinding((ConstraintLayout) rootView, cardPublish,
          constraintCreateContent, ivClose, linearContent, tvIknow, tvTitle, viewBgPortrait,
          viewRoot);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
