/*
 * Binds the views of the fragment_export_config_watermark layout to typed final fields, with a
 * LinearLayout at the root. inflate creates the view tree and passes its root to bind, or callers
 * can call bind directly on a tree they already have. bind finds each required child by id in a
 * fixed order and throws on the first absent one, naming its id. A returned binding is therefore
 * complete. The root view is exposed both through getRoot and as llRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * All fields are final and set once by the private constructor, which only bind calls, so a
 * binding never changes after it is created.
 */
public final class FragmentExportConfigWatermarkBinding implements ViewBinding {
  /**
   * The view handed to bind; getRoot returns this same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null once bind returns, because any missing view ends bind with
   * an exception before construction.
   */
  @NonNull
  public final CheckBox cbBottom;

  @NonNull
  public final CheckBox cbFull;

  @NonNull
  public final CheckBox cbIncline;

  @NonNull
  public final ConstraintLayout clOpenVip;

  @NonNull
  public final CardView cvMarkColor;

  @NonNull
  public final CardView cvMarkColorBg;

  @NonNull
  public final View dividerExport;

  @NonNull
  public final EditText etWaterMark;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClearMark;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  /**
   * Refers to the same view as rootView; bind obtains it by casting the root.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout llSetWaterMarkColor;

  @NonNull
  public final SeekBar sbMarkAlpha;

  @NonNull
  public final SeekBar sbMarkSize;

  @NonNull
  public final TextView tvExportToUnlock;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references unchecked, since the null checks are done in bind beforehand.
   */
  private FragmentExportConfigWatermarkBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbBottom, @NonNull CheckBox cbFull, @NonNull CheckBox cbIncline,
      @NonNull ConstraintLayout clOpenVip, @NonNull CardView cvMarkColor,
      @NonNull CardView cvMarkColorBg, @NonNull View dividerExport, @NonNull EditText etWaterMark,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivClearMark,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivUnlockVip,
      @NonNull LinearLayout llRoot, @NonNull LinearLayout llSetWaterMarkColor,
      @NonNull SeekBar sbMarkAlpha, @NonNull SeekBar sbMarkSize, @NonNull TextView tvExportToUnlock,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbBottom = cbBottom;
    this.cbFull = cbFull;
    this.cbIncline = cbIncline;
    this.clOpenVip = clOpenVip;
    this.cvMarkColor = cvMarkColor;
    this.cvMarkColorBg = cvMarkColorBg;
    this.dividerExport = dividerExport;
    this.etWaterMark = etWaterMark;
    this.ivBack = ivBack;
    this.ivClearMark = ivClearMark;
    this.ivClose = ivClose;
    this.ivUnlockVip = ivUnlockVip;
    this.llRoot = llRoot;
    this.llSetWaterMarkColor = llSetWaterMarkColor;
    this.sbMarkAlpha = sbMarkAlpha;
    this.sbMarkSize = sbMarkSize;
    this.tvExportToUnlock = tvExportToUnlock;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the view that was inflated and bound, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportConfigWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent;
    // attaching, if requested, happens once in the next step.
    View root = inflater.inflate(R.layout.fragment_export_config_watermark, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportConfigWatermarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // On the first null lookup, break skips the return and reaches the throw, with id naming the
    // view that failed. Example: if cbBottom and cbFull are found but cbIncline is not, id stays
    // R.id.cbIncline and the remaining lookups are skipped.
    missingId: {
      id = R.id.cbBottom;
      CheckBox cbBottom = ViewBindings.findChildViewById(rootView, id);
      if (cbBottom == null) {
        break missingId;
      }

      id = R.id.cbFull;
      CheckBox cbFull = ViewBindings.findChildViewById(rootView, id);
      if (cbFull == null) {
        break missingId;
      }

      id = R.id.cbIncline;
      CheckBox cbIncline = ViewBindings.findChildViewById(rootView, id);
      if (cbIncline == null) {
        break missingId;
      }

      id = R.id.clOpenVip;
      ConstraintLayout clOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (clOpenVip == null) {
        break missingId;
      }

      id = R.id.cvMarkColor;
      CardView cvMarkColor = ViewBindings.findChildViewById(rootView, id);
      if (cvMarkColor == null) {
        break missingId;
      }

      id = R.id.cvMarkColorBg;
      CardView cvMarkColorBg = ViewBindings.findChildViewById(rootView, id);
      if (cvMarkColorBg == null) {
        break missingId;
      }

      id = R.id.divider_export;
      View dividerExport = ViewBindings.findChildViewById(rootView, id);
      if (dividerExport == null) {
        break missingId;
      }

      id = R.id.etWaterMark;
      EditText etWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (etWaterMark == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClearMark;
      AppCompatImageView ivClearMark = ViewBindings.findChildViewById(rootView, id);
      if (ivClearMark == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_unlock_vip;
      AppCompatImageView ivUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockVip == null) {
        break missingId;
      }

      // llRoot is the root itself, which a child search would not return, so it is cast instead. A
      // root of another type throws a ClassCastException here.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.llSetWaterMarkColor;
      LinearLayout llSetWaterMarkColor = ViewBindings.findChildViewById(rootView, id);
      if (llSetWaterMarkColor == null) {
        break missingId;
      }

      id = R.id.sbMarkAlpha;
      SeekBar sbMarkAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbMarkAlpha == null) {
        break missingId;
      }

      id = R.id.sbMarkSize;
      SeekBar sbMarkSize = ViewBindings.findChildViewById(rootView, id);
      if (sbMarkSize == null) {
        break missingId;
      }

      id = R.id.tv_export_to_unlock;
      TextView tvExportToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvExportToUnlock == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed both as rootView and as llRoot.
      return new FragmentExportConfigWatermarkBinding((LinearLayout) rootView, cbBottom, cbFull,
          cbIncline, clOpenVip, cvMarkColor, cvMarkColorBg, dividerExport, etWaterMark, ivBack,
          ivClearMark, ivClose, ivUnlockVip, llRoot, llSetWaterMarkColor, sbMarkAlpha, sbMarkSize,
          tvExportToUnlock, tvTitle);
    }
    // The resource name makes the message name the missing view rather than give a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
