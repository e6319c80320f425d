/*
 * Binds the dialog_input_text layout to typed fields. inflate builds the view tree, then bind
 * fetches each required child by id and fails fast if any is absent. The constructor only stores
 * what bind found, so a binding that exists holds every view non-null. constraintRename is not
 * looked up: bind reuses the root itself, so it and getRoot return the same ConstraintLayout.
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
import com.melnoro.mindmaster.view.custom_view.ClearEditText;

public final class DialogInputTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final ConstraintLayout constraintRename;

  @NonNull
  public final ClearEditText etText;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final ProgressBar progressExport;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDetermine;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewRoot;

  @NonNull
  public final View viewVerticalGuide;

  private DialogInputTextBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardRoot,
      @NonNull ConstraintLayout constraintRename, @NonNull ClearEditText etText,
      @NonNull FrameLayout frameLoading, @NonNull ProgressBar progressExport,
      @NonNull TextView tvCancel, @NonNull TextView tvDetermine, @NonNull TextView tvTitle,
      @NonNull View viewHorizontalGuide, @NonNull View viewRoot, @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.constraintRename = constraintRename;
    this.etText = etText;
    this.frameLoading = frameLoading;
    this.progressExport = progressExport;
    this.tvCancel = tvCancel;
    this.tvDetermine = tvDetermine;
    this.tvTitle = tvTitle;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewRoot = viewRoot;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root by hand when asked. In that case parent must be non-null, because addView is called
   * on it. Binding runs afterwards on the same root either way.
   */
  @NonNull
  public static DialogInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputTextBinding bind(@NonNull View rootView) {
    // Any missing required child view leaves the block and reports its id.
    int id;
    // The labeled block lets each failed check break out to one shared error path. id is assigned
    // before each lookup, so on a break it still names the view that was not found.
    missingId: {
      id = R.id.card_root;
      // Searches the root's descendants. The result is cast to the variable's type, so a view of
      // the wrong class under this id throws ClassCastException rather than the missing-view
      // error.
      CardView cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      // The root doubles as this field, so a root that is not a ConstraintLayout fails here with
      // ClassCastException, before any later id is checked.
      ConstraintLayout constraintRename = (ConstraintLayout) rootView;

      id = R.id.et_text;
      ClearEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.progress_export;
      ProgressBar progressExport = ViewBindings.findChildViewById(rootView, id);
      if (progressExport == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_determine;
      TextView tvDetermine = ViewBindings.findChildViewById(rootView, id);
      if (tvDetermine == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_horizontal_guide;
      View viewHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalGuide == null) {
        break missingId;
      }

      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      id = R.id.view_vertical_guide;
      View viewVerticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalGuide == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root is cast again for rootView, yielding
      // the same object as constraintRename.
      return new DialogInputTextBinding((ConstraintLayout) rootView, cardRoot, constraintRename,
          etText, frameLoading, progressExport, tvCancel, tvDetermine, tvTitle, viewHorizontalGuide,
          viewRoot, viewVerticalGuide);
    }
    // Checks run in field order, so only the first missing view is reported. For example, with
    // et_text absent, id still holds R.id.et_text and getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
