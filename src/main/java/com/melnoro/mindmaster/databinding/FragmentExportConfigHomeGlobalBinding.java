/*
 * Binds the views of the fragment_export_config_home_global layout to typed final fields so
 * callers can reach them without their own lookups. Callers get an instance from inflate, which
 * builds the view tree and hands its root to bind, or from bind directly when the tree already
 * exists. bind looks up each required child by id in a fixed order and stops at the first one that
 * is absent, throwing an exception that names it. A returned binding therefore has every field
 * set. The root LinearLayout is held twice: as rootView for getRoot and as the public llRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;

/**
 * Instances are immutable holders: every field is final and assigned once in the private
 * constructor, whose only caller is bind.
 */
public final class FragmentExportConfigHomeGlobalBinding implements ViewBinding {
  /**
   * The top view of the layout, exactly as passed to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is non-null in a binding returned by bind, because bind returns only
   * after all lookups succeed. Names follow the layout ids, so divider_export becomes
   * dividerExport.
   */
  @NonNull
  public final CustomCheckBox cbAllBranch;

  @NonNull
  public final CustomCheckBox cbAllPage;

  @NonNull
  public final CustomCheckBox cbCurrentPage;

  @NonNull
  public final CustomCheckBox cbHigh;

  @NonNull
  public final CustomCheckBox cbSeletedBranch;

  @NonNull
  public final CustomCheckBox cbStandard;

  @NonNull
  public final CustomCheckBox cbSuper;

  @NonNull
  public final View dividerExport;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivWhat0;

  @NonNull
  public final LinearLayout llAllPage;

  @NonNull
  public final LinearLayout llContentRange;

  @NonNull
  public final LinearLayout llCurrentPage;

  @NonNull
  public final LinearLayout llExportRange;

  @NonNull
  public final LinearLayout llExportRangeAll;

  @NonNull
  public final LinearLayout llExportRangeCurrent;

  /**
   * The same object as rootView, taken by a cast in bind rather than by a child lookup.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout llSeletedBranch;

  @NonNull
  public final LinearLayout llSetWaterMark;

  @NonNull
  public final SlideSwitchPro switchWaterMark;

  @NonNull
  public final TextView tvExportAutoSize;

  @NonNull
  public final TextView tvExportFixSize;

  @NonNull
  public final TextView tvExportRangeAll;

  @NonNull
  public final TextView tvExportRangeCurrent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWaterMark;

  @NonNull
  public final View viewLine;

  /**
   * Only stores references, with no checks of its own; bind has already confirmed that none of
   * them is null.
   */
  private FragmentExportConfigHomeGlobalBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckBox cbAllBranch, @NonNull CustomCheckBox cbAllPage,
      @NonNull CustomCheckBox cbCurrentPage, @NonNull CustomCheckBox cbHigh,
      @NonNull CustomCheckBox cbSeletedBranch, @NonNull CustomCheckBox cbStandard,
      @NonNull CustomCheckBox cbSuper, @NonNull View dividerExport,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivWhat0, @NonNull LinearLayout llAllPage,
      @NonNull LinearLayout llContentRange, @NonNull LinearLayout llCurrentPage,
      @NonNull LinearLayout llExportRange, @NonNull LinearLayout llExportRangeAll,
      @NonNull LinearLayout llExportRangeCurrent, @NonNull LinearLayout llRoot,
      @NonNull LinearLayout llSeletedBranch, @NonNull LinearLayout llSetWaterMark,
      @NonNull SlideSwitchPro switchWaterMark, @NonNull TextView tvExportAutoSize,
      @NonNull TextView tvExportFixSize, @NonNull TextView tvExportRangeAll,
      @NonNull TextView tvExportRangeCurrent, @NonNull TextView tvTitle,
      @NonNull TextView tvWaterMark, @NonNull View viewLine) {
    this.rootView = rootView;
    this.cbAllBranch = cbAllBranch;
    this.cbAllPage = cbAllPage;
    this.cbCurrentPage = cbCurrentPage;
    this.cbHigh = cbHigh;
    this.cbSeletedBranch = cbSeletedBranch;
    this.cbStandard = cbStandard;
    this.cbSuper = cbSuper;
    this.dividerExport = dividerExport;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivWhat0 = ivWhat0;
    this.llAllPage = llAllPage;
    this.llContentRange = llContentRange;
    this.llCurrentPage = llCurrentPage;
    this.llExportRange = llExportRange;
    this.llExportRangeAll = llExportRangeAll;
    this.llExportRangeCurrent = llExportRangeCurrent;
    this.llRoot = llRoot;
    this.llSeletedBranch = llSeletedBranch;
    this.llSetWaterMark = llSetWaterMark;
    this.switchWaterMark = switchWaterMark;
    this.tvExportAutoSize = tvExportAutoSize;
    this.tvExportFixSize = tvExportFixSize;
    this.tvExportRangeAll = tvExportRangeAll;
    this.tvExportRangeCurrent = tvExportRangeCurrent;
    this.tvTitle = tvTitle;
    this.tvWaterMark = tvWaterMark;
    this.viewLine = viewLine;
  }

  /**
   * Returns the view that bind received. After inflate with attachToParent true, this is the child
   * that was added to parent, not parent itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportConfigHomeGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build the root's layout params from it, while false stops
    // the inflater from attaching. The attach below then happens once and explicitly.
    View root = inflater.inflate(R.layout.fragment_export_config_home_global, parent, false);
    // parent is marked @Nullable, but passing attachToParent true with a null parent makes addView
    // throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required id, the exception from bind surfaces here, after the root may
    // already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentExportConfigHomeGlobalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this block to the throw below, with id still holding the id that
    // failed; the block can only otherwise end in its return. Example: if cbAllBranch and
    // cbAllPage are found but cbCurrentPage is not, id is left as R.id.cbCurrentPage, the message
    // names that id, and none of the later ids are checked.
    missingId: {
      id = R.id.cbAllBranch;
      // findChildViewById searches the views below rootView, so an id carried only by the root
      // itself would not be found this way.
      CustomCheckBox cbAllBranch = ViewBindings.findChildViewById(rootView, id);
      if (cbAllBranch == null) {
        break missingId;
      }

      id = R.id.cbAllPage;
      CustomCheckBox cbAllPage = ViewBindings.findChildViewById(rootView, id);
      if (cbAllPage == null) {
        break missingId;
      }

      id = R.id.cbCurrentPage;
      CustomCheckBox cbCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (cbCurrentPage == null) {
        break missingId;
      }

      id = R.id.cbHigh;
      CustomCheckBox cbHigh = ViewBindings.findChildViewById(rootView, id);
      if (cbHigh == null) {
        break missingId;
      }

      id = R.id.cbSeletedBranch;
      CustomCheckBox cbSeletedBranch = ViewBindings.findChildViewById(rootView, id);
      if (cbSeletedBranch == null) {
        break missingId;
      }

      id = R.id.cbStandard;
      CustomCheckBox cbStandard = ViewBindings.findChildViewById(rootView, id);
      if (cbStandard == null) {
        break missingId;
      }

      id = R.id.cbSuper;
      CustomCheckBox cbSuper = ViewBindings.findChildViewById(rootView, id);
      if (cbSuper == null) {
        break missingId;
      }

      id = R.id.divider_export;
      View dividerExport = ViewBindings.findChildViewById(rootView, id);
      if (dividerExport == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivWhat0;
      AppCompatImageView ivWhat0 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhat0 == null) {
        break missingId;
      }

      id = R.id.llAllPage;
      LinearLayout llAllPage = ViewBindings.findChildViewById(rootView, id);
      if (llAllPage == null) {
        break missingId;
      }

      id = R.id.llContentRange;
      LinearLayout llContentRange = ViewBindings.findChildViewById(rootView, id);
      if (llContentRange == null) {
        break missingId;
      }

      id = R.id.llCurrentPage;
      LinearLayout llCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentPage == null) {
        break missingId;
      }

      id = R.id.ll_export_range;
      LinearLayout llExportRange = ViewBindings.findChildViewById(rootView, id);
      if (llExportRange == null) {
        break missingId;
      }

      id = R.id.ll_export_range_all;
      LinearLayout llExportRangeAll = ViewBindings.findChildViewById(rootView, id);
      if (llExportRangeAll == null) {
        break missingId;
      }

      id = R.id.ll_export_range_current;
      LinearLayout llExportRangeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (llExportRangeCurrent == null) {
        break missingId;
      }

      // The root is llRoot, so a cast replaces the lookup. A root that is not a LinearLayout
      // throws a ClassCastException here, which bind does not catch.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.llSeletedBranch;
      LinearLayout llSeletedBranch = ViewBindings.findChildViewById(rootView, id);
      if (llSeletedBranch == null) {
        break missingId;
      }

      id = R.id.llSetWaterMark;
      LinearLayout llSetWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (llSetWaterMark == null) {
        break missingId;
      }

      id = R.id.switchWaterMark;
      SlideSwitchPro switchWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (switchWaterMark == null) {
        break missingId;
      }

      id = R.id.tv_export_auto_size;
      TextView tvExportAutoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvExportAutoSize == null) {
        break missingId;
      }

      id = R.id.tv_export_fix_size;
      TextView tvExportFixSize = ViewBindings.findChildViewById(rootView, id);
      if (tvExportFixSize == null) {
        break missingId;
      }

      id = R.id.tv_export_range_all;
      TextView tvExportRangeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvExportRangeAll == null) {
        break missingId;
      }

      id = R.id.tv_export_range_current;
      TextView tvExportRangeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvExportRangeCurrent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWaterMark;
      TextView tvWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterMark == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as llRoot, so both fields refer to one
      // view.
      return new FragmentExportConfigHomeGlobalBinding((LinearLayout) rootView, cbAllBranch,
          cbAllPage, cbCurrentPage, cbHigh, cbSeletedBranch, cbStandard, cbSuper, dividerExport,
          ivBack, ivClose, ivWhat0, llAllPage, llContentRange, llCurrentPage, llExportRange,
          llExportRangeAll, llExportRangeCurrent, llRoot, llSeletedBranch, llSetWaterMark,
          switchWaterMark, tvExportAutoSize, tvExportFixSize, tvExportRangeAll, tvExportRangeCurrent,
          tvTitle, tvWaterMark, viewLine);
    }
    // getResourceName gives the full name in package:type/entry form, which makes the message more
    // readable than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
