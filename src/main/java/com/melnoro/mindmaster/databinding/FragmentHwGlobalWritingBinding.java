/*
 * Pairs a root view with one editor field, both typed as the custom HWGWEditView, so callers reach
 * the editor's own methods without casting; the constructor is private.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.hw_global_writing.HWGWEditView;

public final class FragmentHwGlobalWritingBinding implements ViewBinding {
  @NonNull
  private final HWGWEditView rootView;

  @NonNull
  public final HWGWEditView etHwGlobalWriting;

  private FragmentHwGlobalWritingBinding(@NonNull HWGWEditView rootView,
      @NonNull HWGWEditView etHwGlobalWriting) {
    this.rootView = rootView;
    this.etHwGlobalWriting = etHwGlobalWriting;
  }

  @Override
  @NonNull
  public HWGWEditView getRoot() {
    return rootView;
  }
}
