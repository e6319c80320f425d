/*
 * Holds typed references to the views of the activity_ai_audio layout. inflate builds the layout
 * and passes its root to bind. bind looks up each required child by id in a fixed order and either
 * returns a binding that holds all of them or throws, naming the first id it could not find. The
 * root is itself a ConstraintLayout and is kept twice, as the private root and as constraintRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.AudioVisualizerView;
import com.melnoro.custom_view.PlayPauseView;
import com.melnoro.mindmaster.R;

public final class ActivityAiAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final EditText etAudio;

  @NonNull
  public final PlayPauseView ivAudioPlay;

  @NonNull
  public final NestedScrollView scrollAudio;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final AudioVisualizerView viewTime;

  private ActivityAiAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull EditText etAudio,
      @NonNull PlayPauseView ivAudioPlay, @NonNull NestedScrollView scrollAudio,
      @NonNull TextView tvCancel, @NonNull TextView tvFinish, @NonNull TextView tvTime,
      @NonNull AudioVisualizerView viewTime) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.etAudio = etAudio;
    this.ivAudioPlay = ivAudioPlay;
    this.scrollAudio = scrollAudio;
    this.tvCancel = tvCancel;
    this.tvFinish = tvFinish;
    this.tvTime = tvTime;
    this.viewTime = viewTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching happens
    // separately just below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiAudioBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up because ViewBindings.findChildViewById searches only
    // the children of the given view and never matches the root itself. A root that is not a
    // ConstraintLayout fails here with a ClassCastException before any lookup runs.
    ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

    int id;
    // Each failed lookup breaks out of this block while id still holds the id that was being
    // looked for. The code after the block uses it to report which view was missing.
    missingId: {
      id = R.id.et_audio;
      EditText etAudio = ViewBindings.findChildViewById(rootView, id);
      if (etAudio == null) {
        break missingId;
      }

      id = R.id.iv_audio_play;
      PlayPauseView ivAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioPlay == null) {
        break missingId;
      }

      id = R.id.scroll_audio;
      NestedScrollView scrollAudio = ViewBindings.findChildViewById(rootView, id);
      if (scrollAudio == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_time;
      AudioVisualizerView viewTime = ViewBindings.findChildViewById(rootView, id);
      if (viewTime == null) {
        break missingId;
      }

      // The same root object is passed both as the private root and as constraintRoot.
      return new ActivityAiAudioBinding((ConstraintLayout) rootView, constraintRoot, etAudio,
          ivAudioPlay, scrollAudio, tvCancel, tvFinish, tvTime, viewTime);
    }
    // getResourceName gives the full resource name. For example, if tv_finish is the first view
    // not found, the name ends in :id/tv_finish.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
