/*
 * Holds a root typed as plain View together with dropDownHeader, dropDownContainer and the
 * emptyDropDownSpace view. The private constructor stores each reference once in final fields.
 * getRoot hands back the untyped root, so this binding does not fix the root's exact class.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDdvDropDownBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout dropDownContainer;

  @NonNull
  public final RelativeLayout dropDownHeader;

  @NonNull
  public final View emptyDropDownSpace;

  private ViewDdvDropDownBinding(@NonNull View rootView,
      @NonNull LinearLayout dropDownContainer, @NonNull RelativeLayout dropDownHeader,
      @NonNull View emptyDropDownSpace) {
    this.rootView = rootView;
    this.dropDownContainer = dropDownContainer;
    this.dropDownHeader = dropDownHeader;
    this.emptyDropDownSpace = emptyDropDownSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
