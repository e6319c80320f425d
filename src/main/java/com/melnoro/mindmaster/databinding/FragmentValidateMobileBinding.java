/*
 * Binds the views of the fragment_validate_mobile layout to typed final fields. inflate builds the
 * view tree and passes it to bind, which can also be called directly on a view inflated elsewhere.
 * bind casts the root, finds each required child by ID, and hands them all to the private
 * constructor. A missing child stops construction with a NullPointerException naming that ID.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RectEditText;

public final class FragmentValidateMobileBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind fills both this field and constraintLogin with the same root
   * object, so both point at one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLogin;

  @NonNull
  public final ConstraintLayout constraintToNext;

  @NonNull
  public final RectEditText etCode;

  @NonNull
  public final ProgressBar progressBarLogin;

  @NonNull
  public final TextView tvDetermine;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvSendTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * child against null.
   */
  private FragmentValidateMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLogin, @NonNull ConstraintLayout constraintToNext,
      @NonNull RectEditText etCode, @NonNull ProgressBar progressBarLogin,
      @NonNull TextView tvDetermine, @NonNull TextView tvSendCode, @NonNull TextView tvSendTitle) {
    this.rootView = rootView;
    this.constraintLogin = constraintLogin;
    this.constraintToNext = constraintToNext;
    this.etCode = etCode;
    this.progressBarLogin = progressBarLogin;
    this.tvDetermine = tvDetermine;
    this.tvSendCode = tvSendCode;
    this.tvSendTitle = tvSendTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentValidateMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflated root gets layout params from it, but attaching is done
    // by hand below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_validate_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValidateMobileBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error path. id holds the last ID
    // tried, so after a break it names the missing view, for example R.id.et_code when only that
    // child is absent.
    missingId: {
      // There is no lookup here because the root itself serves as constraintLogin. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout constraintLogin = (ConstraintLayout) rootView;

      id = R.id.constraint_to_next;
      ConstraintLayout constraintToNext = ViewBindings.findChildViewById(rootView, id);
      if (constraintToNext == null) {
        break missingId;
      }

      id = R.id.et_code;
      RectEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.progressBar_login;
      ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLogin == null) {
        break missingId;
      }

      id = R.id.tv_determine;
      TextView tvDetermine = ViewBindings.findChildViewById(rootView, id);
      if (tvDetermine == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tv_send_title;
      TextView tvSendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTitle == null) {
        break missingId;
      }

      return new FragmentValidateMobileBinding((ConstraintLayout) rootView, constraintLogin,
          constraintToNext, etCode, progressBarLogin, tvDetermine, tvSendCode, tvSendTitle);
    }
    // This line is reached only through a break. The resource name, not the raw int, goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
