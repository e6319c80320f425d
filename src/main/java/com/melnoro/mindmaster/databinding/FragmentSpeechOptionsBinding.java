/*
 * Binds the fragment_speech_options layout. inflate builds the view tree and hands its root to
 * bind. bind finds a divider, a close icon, a RecyclerView and a title text below that root, then
 * wraps them and the root in a holder whose fields never change. A failed lookup stops bind with a
 * NullPointerException that names the missing id, so no partly filled object is ever returned.
 * getRoot and constraintRoot return the same ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentSpeechOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final View dividerExport;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView recycleOptions;

  @NonNull
  public final TextView tvTitle;

  private FragmentSpeechOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull View dividerExport,
      @NonNull AppCompatImageView ivClose, @NonNull RecyclerView recycleOptions,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.dividerExport = dividerExport;
    this.ivClose = ivClose;
    this.recycleOptions = recycleOptions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeechOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root instead of the parent, and
    // bind needs that root. Attaching is then done by hand, so attachToParent true requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_speech_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeechOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child lookup. The root is taken by cast because
      // findChildViewById searches only the views below it.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.divider_export;
      View dividerExport = ViewBindings.findChildViewById(rootView, id);
      if (dividerExport == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycle_options;
      RecyclerView recycleOptions = ViewBindings.findChildViewById(rootView, id);
      if (recycleOptions == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentSpeechOptionsBinding((ConstraintLayout) rootView, constraintRoot,
          dividerExport, ivClose, recycleOptions, tvTitle);
    }
    // This line is reached only through a break, with id still holding the lookup that failed.
    // Example: if every view except tv_title is present, the first three checks pass, id is left
    // at tv_title's id, and the message ends with a name of the form package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
