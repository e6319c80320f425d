/*
 * Holds one final, typed reference for each widget of a screen whose root is a ConstraintLayout,
 * so callers reach a widget through a field instead of looking it up by id. The private
 * constructor takes the root and every child view and stores each in the field of the same name,
 * and getRoot hands back the root to meet the ViewBinding contract. Because the constructor is
 * private, instances can only be created from inside this class. The fields are grouped by widget
 * kind and sorted by name, not by their position on screen.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.SlideSwitch;

public final class ActivityDocConfigGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitlebarOverseaBinding clTitlebar;

  @NonNull
  public final AppCompatEditText etTimelineEdit;

  @NonNull
  public final AppCompatEditText etTopicWrapWidth;

  @NonNull
  public final AppCompatImageView ivCompressPic;

  /**
   * The eighteen LinearLayout fields from here to llUpdate share one type, so only the parameter
   * position in the constructor decides which layout each field holds.
   */
  @NonNull
  public final LinearLayout llApplyTheme;

  @NonNull
  public final LinearLayout llCanvasScaling;

  @NonNull
  public final LinearLayout llCollectLogs;

  @NonNull
  public final LinearLayout llCompressPictureDefault;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llDeleteUser;

  @NonNull
  public final LinearLayout llEditMode;

  @NonNull
  public final LinearLayout llExitLogin;

  @NonNull
  public final LinearLayout llFollowStyle;

  @NonNull
  public final LinearLayout llIntoDark;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llNewPageTheme;

  @NonNull
  public final LinearLayout llNoteWindowSize;

  @NonNull
  public final LinearLayout llRemindDocLocation;

  @NonNull
  public final LinearLayout llSubTodoAutoFinish;

  @NonNull
  public final LinearLayout llTimelineReturn;

  @NonNull
  public final LinearLayout llTopicWrapWidth;

  @NonNull
  public final LinearLayout llUpdate;

  /**
   * The five switch fields are typed as the project's SlideSwitch class, so code that reads or
   * changes them must use that class's API and not a platform widget's.
   */
  @NonNull
  public final SlideSwitch switchEditMode;

  @NonNull
  public final SlideSwitch switchFollowStyle;

  @NonNull
  public final SlideSwitch switchIntoDark;

  @NonNull
  public final SlideSwitch switchRemindDocLocation;

  @NonNull
  public final SlideSwitch switchSubTodoAutoFinish;

  /**
   * The eight TextView fields that follow are the last group, and the last constructor parameters.
   */
  @NonNull
  public final TextView tvCanvasScaling;

  @NonNull
  public final TextView tvCompressPic;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvNewPageTheme;

  @NonNull
  public final TextView tvNoteWindowSize;

  @NonNull
  public final TextView tvThemeCover;

  @NonNull
  public final TextView tvTimelineReturnError;

  @NonNull
  public final TextView tvTopicWrapWidthError;

  private ActivityDocConfigGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitlebarOverseaBinding clTitlebar, @NonNull AppCompatEditText etTimelineEdit,
      @NonNull AppCompatEditText etTopicWrapWidth, @NonNull AppCompatImageView ivCompressPic,
      @NonNull LinearLayout llApplyTheme, @NonNull LinearLayout llCanvasScaling,
      @NonNull LinearLayout llCollectLogs, @NonNull LinearLayout llCompressPictureDefault,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llDeleteUser,
      @NonNull LinearLayout llEditMode, @NonNull LinearLayout llExitLogin,
      @NonNull LinearLayout llFollowStyle, @NonNull LinearLayout llIntoDark,
      @NonNull LinearLayout llLanguage, @NonNull LinearLayout llNewPageTheme,
      @NonNull LinearLayout llNoteWindowSize, @NonNull LinearLayout llRemindDocLocation,
      @NonNull LinearLayout llSubTodoAutoFinish, @NonNull LinearLayout llTimelineReturn,
      @NonNull LinearLayout llTopicWrapWidth, @NonNull LinearLayout llUpdate,
      @NonNull SlideSwitch switchEditMode, @NonNull SlideSwitch switchFollowStyle,
      @NonNull SlideSwitch switchIntoDark, @NonNull SlideSwitch switchRemindDocLocation,
      @NonNull SlideSwitch switchSubTodoAutoFinish, @NonNull TextView tvCanvasScaling,
      @NonNull TextView tvCompressPic, @NonNull TextView tvLanguage, @NonNull TextView tvNewPageTheme,
      @NonNull TextView tvNoteWindowSize, @NonNull TextView tvThemeCover,
      @NonNull TextView tvTimelineReturnError, @NonNull TextView tvTopicWrapWidthError) {
    // Arguments are copied field by field in declaration order. Many parameters share a type
    // (eighteen LinearLayouts, eight TextViews, five SlideSwitches), so swapping two arguments of
    // the same kind would still compile and would quietly bind the wrong view. A new widget
    // therefore needs a field, a parameter and an assignment, all at matching positions.
    this.rootView = rootView;
    this.clTitlebar = clTitlebar;
    this.etTimelineEdit = etTimelineEdit;
    this.etTopicWrapWidth = etTopicWrapWidth;
    this.ivCompressPic = ivCompressPic;
    this.llApplyTheme = llApplyTheme;
    this.llCanvasScaling = llCanvasScaling;
    this.llCollectLogs = llCollectLogs;
    this.llCompressPictureDefault = llCompressPictureDefault;
    this.llContent = llContent;
    this.llDeleteUser = llDeleteUser;
    this.llEditMode = llEditMode;
    this.llExitLogin = llExitLogin;
    this.llFollowStyle = llFollowStyle;
    this.llIntoDark = llIntoDark;
    this.llLanguage = llLanguage;
    this.llNewPageTheme = llNewPageTheme;
    this.llNoteWindowSize = llNoteWindowSize;
    this.llRemindDocLocation = llRemindDocLocation;
    this.llSubTodoAutoFinish = llSubTodoAutoFinish;
    this.llTimelineReturn = llTimelineReturn;
    this.llTopicWrapWidth = llTopicWrapWidth;
    this.llUpdate = llUpdate;
    this.switchEditMode = switchEditMode;
    this.switchFollowStyle = switchFollowStyle;
    this.switchIntoDark = switchIntoDark;
    this.switchRemindDocLocation = switchRemindDocLocation;
    this.switchSubTodoAutoFinish = switchSubTodoAutoFinish;
    this.tvCanvasScaling = tvCanvasScaling;
    this.tvCompressPic = tvCompressPic;
    this.tvLanguage = tvLanguage;
    this.tvNewPageTheme = tvNewPageTheme;
    this.tvNoteWindowSize = tvNoteWindowSize;
    this.tvThemeCover = tvThemeCover;
    this.tvTimelineReturnError = tvTimelineReturnError;
    this.tvTopicWrapWidthError = tvTopicWrapWidthError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
