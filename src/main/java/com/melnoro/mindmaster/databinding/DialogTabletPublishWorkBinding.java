/*
 * Binds the views of the dialog_tablet_publish_work layout to final typed fields, including a
 * ProgressBar, two FrameLayouts and four TextViews. inflate creates the tree and hands it to bind.
 * bind resolves each child in a fixed order, stops at the first absent one and raises an error
 * naming it. The private constructor receives only fully resolved views, so a returned binding is
 * always complete and shares the root with its constraintPublish field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogTabletPublishWorkBinding implements ViewBinding {
  /**
   * The same instance as constraintPublish; both come from the cast of the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardPublish;

  @NonNull
  public final ConstraintLayout constraintPublish;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final FrameLayout framePublish;

  @NonNull
  public final ProgressBar progressPublish;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final TextView tvPublishBack;

  @NonNull
  public final TextView tvPublishTitle;

  @NonNull
  public final TextView tvToContent;

  @NonNull
  public final View viewBgPortrait;

  @NonNull
  public final View viewRoot;

  /**
   * Reachable only from bind, which guarantees that each argument was found before this runs.
   */
  private DialogTabletPublishWorkBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardPublish, @NonNull ConstraintLayout constraintPublish,
      @NonNull FrameLayout frameLoading, @NonNull FrameLayout framePublish,
      @NonNull ProgressBar progressPublish, @NonNull TextView tvPublish,
      @NonNull TextView tvPublishBack, @NonNull TextView tvPublishTitle,
      @NonNull TextView tvToContent, @NonNull View viewBgPortrait, @NonNull View viewRoot) {
    this.rootView = rootView;
    this.cardPublish = cardPublish;
    this.constraintPublish = constraintPublish;
    this.frameLoading = frameLoading;
    this.framePublish = framePublish;
    this.progressPublish = progressPublish;
    this.tvPublish = tvPublish;
    this.tvPublishBack = tvPublishBack;
    this.tvPublishTitle = tvPublishTitle;
    this.tvToContent = tvToContent;
    this.viewBgPortrait = viewBgPortrait;
    this.viewRoot = viewRoot;
  }

  /**
   * Returns the ConstraintLayout at the top of the tree for whoever shows the dialog.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTabletPublishWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so inflation can create layout params for it, but attaching is deferred
    // to the explicit addView. A null parent with attachToParent true fails on that call.
    View root = inflater.inflate(R.layout.dialog_tablet_publish_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTabletPublishWorkBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for every failed lookup. Because id is reassigned
    // before each search, it always names the view that caused the break.
    missingId: {
      id = R.id.card_publish;
      // Searches only the descendants of rootView. A root that is not a ViewGroup yields null
      // here, so card_publish is reported first.
      CardView cardPublish = ViewBindings.findChildViewById(rootView, id);
      if (cardPublish == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for. A root of another type throws
      // ClassCastException at this point, before any later lookup runs.
      ConstraintLayout constraintPublish = (ConstraintLayout) rootView;

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.frame_publish;
      FrameLayout framePublish = ViewBindings.findChildViewById(rootView, id);
      if (framePublish == null) {
        break missingId;
      }

      id = R.id.progress_publish;
      ProgressBar progressPublish = ViewBindings.findChildViewById(rootView, id);
      if (progressPublish == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tv_publish_back;
      TextView tvPublishBack = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishBack == null) {
        break missingId;
      }

      id = R.id.tv_publish_title;
      TextView tvPublishTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_content;
      TextView tvToContent = ViewBindings.findChildViewById(rootView, id);
      if (tvToContent == null) {
        break missingId;
      }

      id = R.id.view_bg_portrait;
      View viewBgPortrait = ViewBindings.findChildViewById(rootView, id);
      if (viewBgPortrait == null) {
        break missingId;
      }

      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      // The second cast matches the one above and cannot fail once execution gets here.
      return new DialogTabletPublishWorkBinding((ConstraintLayout) rootView, cardPublish,
          constraintPublish, frameLoading, framePublish, progressPublish, tvPublish, tvPublishBack,
          tvPublishTitle, tvToContent, viewBgPortrait, viewRoot);
    }
    // Converts the saved numeric id into its resource name, for example one ending in
    // id/frame_loading, and puts it in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
