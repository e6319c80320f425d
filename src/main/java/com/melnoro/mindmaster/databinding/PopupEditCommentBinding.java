/*
 * Holds a ScrollView root plus one EditText and one TextView, each set once by the private
 * constructor. getRoot returns the root already typed as ScrollView, so callers need no cast.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupEditCommentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etToReply;

  @NonNull
  public final TextView tvSendReply;

  private PopupEditCommentBinding(@NonNull ScrollView rootView, @NonNull EditText etToReply,
      @NonNull TextView tvSendReply) {
    this.rootView = rootView;
    this.etToReply = etToReply;
    this.tvSendReply = tvSendReply;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
