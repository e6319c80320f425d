/*
 * Binding with no child fields. It stores only a TaskSnackbar.SnackbarLayout root, so getRoot
 * hands callers that custom layout type directly, without a cast.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.snackbar.TaskSnackbar;

public final class TasksnackbarLayoutBinding implements ViewBinding {
  @NonNull
  private final TaskSnackbar.SnackbarLayout rootView;

  private TasksnackbarLayoutBinding(@NonNull TaskSnackbar.SnackbarLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TaskSnackbar.SnackbarLayout getRoot() {
    return rootView;
  }
}
