/*
 * Binds the views of the fragment_export_config_home layout, whose root is a LinearLayout, into
 * one object of final typed fields. inflate builds the view tree without attaching it, adds it to
 * the parent when asked, and then hands it to bind. bind looks up each required child by id in a
 * fixed order and either builds the holder or throws a NullPointerException naming the first id it
 * could not find. The root is stored twice, as rootView and as llRoot, and getRoot returns it.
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

public final class FragmentExportConfigHomeBinding implements ViewBinding {
  /**
   * Same object as llRoot; bind casts the passed root to LinearLayout for both fields.
   */
  @NonNull
  private final LinearLayout rootView;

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
   * Not found by id: bind casts the root view itself into this field, so it is the very view
   * getRoot returns.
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
   * Private, so only bind creates instances; it passes the root first and then the 28 other views,
   * llRoot included, in field order.
   */
  private FragmentExportConfigHomeBinding(@NonNull LinearLayout rootView,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it directly; with
   * false, parent may be null.
   */
  @NonNull
  public static FragmentExportConfigHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as this layout's own root rather than the parent,
    // while a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_export_config_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Takes any view, but the root must be a LinearLayout and must contain all 27 looked-up ids, or
   * this throws rather than returning null.
   */
  @NonNull
  public static FragmentExportConfigHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The labeled block lets every failed check jump past the constructor call to the shared throw
    // at the end, with id still holding the resource id that was just tried.
    missingId: {
      id = R.id.cbAllBranch;
      // findChildViewById returns null when no matching view is found; its generic result is cast
      // to the variable's type, so a view of another class under this id fails with
      // ClassCastException instead of reaching the null check.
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

      // The resource name divider_export differs from the field name dividerExport; a rename in
      // the layout has to change this R.id reference.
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

      // No lookup here: the root itself becomes llRoot. The cast comes after 17 lookups, so a root
      // that is not a LinearLayout throws ClassCastException only when those 17 ids are all
      // present; otherwise the missing-id exception comes first.
      LinearLayout llRoot = (LinearLayout) rootView;

      // Lookups resume in field order, so the order of checks, and therefore which missing id gets
      // reported, follows the constructor's parameter list.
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

      // The view under this id must be a SlideSwitchPro; any other class fails the cast rather
      // than returning null.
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

      // Last of the 27 lookups; once it passes, control reaches the constructor and the throw
      // below is skipped.
      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout a second time for the rootView field, so rootView and
      // llRoot always name the same object.
      return new FragmentExportConfigHomeBinding((LinearLayout) rootView, cbAllBranch, cbAllPage,
          cbCurrentPage, cbHigh, cbSeletedBranch, cbStandard, cbSuper, dividerExport, ivBack, ivClose,
          ivWhat0, llAllPage, llContentRange, llCurrentPage, llExportRange, llExportRangeAll,
          llExportRangeCurrent, llRoot, llSeletedBranch, llSetWaterMark, switchWaterMark,
          tvExportAutoSize, tvExportFixSize, tvExportRangeAll, tvExportRangeCurrent, tvTitle,
          tvWaterMark, viewLine);
    }
    // The message uses the full resource name rather than the number. For a missing cbHigh this
    // gives "Missing required view with ID: com.melnoro.mindmaster:id/cbHigh".
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break out of the labeled block, so the name always belongs to the id
    // that failed its lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
