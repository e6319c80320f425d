/*
 * Holds typed references to the views of a layout rooted in a RecyclerScrollView, two
 * AppCompatImageView children and two TextView children, so callers read fields instead of looking
 * views up by id.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.RecyclerScrollView;

public final class FragmentImgPosBinding implements ViewBinding {
  @NonNull
  private final RecyclerScrollView rootView;

  @NonNull
  public final AppCompatImageView ivImgInner;

  @NonNull
  public final AppCompatImageView ivImgOutter;

  @NonNull
  public final TextView tvImgInner;

  @NonNull
  public final TextView tvImgOutter;

  /**
   * Only stores the given references; every parameter is non-null, so each field points at a view
   * that was already found in the layout.
   */
  private FragmentImgPosBinding(@NonNull RecyclerScrollView rootView,
      @NonNull AppCompatImageView ivImgInner, @NonNull AppCompatImageView ivImgOutter,
      @NonNull TextView tvImgInner, @NonNull TextView tvImgOutter) {
    this.rootView = rootView;
    this.ivImgInner = ivImgInner;
    this.ivImgOutter = ivImgOutter;
    this.tvImgInner = tvImgInner;
    this.tvImgOutter = tvImgOutter;
  }

  @Override
  @NonNull
  public RecyclerScrollView getRoot() {
    return rootView;
  }

}
