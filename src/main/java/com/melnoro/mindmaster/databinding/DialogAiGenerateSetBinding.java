/*
 * Holds typed references to every named view of the dialog_ai_generate_set layout, so callers can
 * reach its checkboxes, icons, section containers and labels without doing their own lookups.
 * inflate builds the view tree from that layout and hands it to bind. bind finds each required
 * child by its resource id under the root and passes them to the private constructor only if every
 * one is present. The resulting object does not change, since every field is final and set once. A
 * layout that lacks any listed id makes bind throw instead of returning a partly filled binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RoundImageView;

public final class DialogAiGenerateSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final CustomCheckBox cbMM;

  @NonNull
  public final CustomCheckBox cbNote;

  @NonNull
  public final AppCompatImageView ivAiExplain;

  @NonNull
  public final AppCompatImageView ivAiGroup;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivOcr;

  @NonNull
  public final RoundImageView ivPreview;

  @NonNull
  public final ConstraintLayout layoutAiExplain;

  @NonNull
  public final ConstraintLayout layoutAiExtract;

  @NonNull
  public final ConstraintLayout layoutAiReport;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llStart;

  @NonNull
  public final ConstraintLayout mmLayout;

  @NonNull
  public final ConstraintLayout noteLayout;

  @NonNull
  public final ConstraintLayout pictLayout;

  /**
   * bind sets this to the root view itself, cast to ConstraintLayout, rather than to a separate
   * child, so it and getRoot() refer to one object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView tvAiExplainTitle;

  @NonNull
  public final TextView tvAiGroupTitle;

  @NonNull
  public final TextView tvAiTip;

  @NonNull
  public final TextView tvCostDot;

  @NonNull
  public final TextView tvOcrTitle;

  @NonNull
  public final TextView tvRecordTitle;

  @NonNull
  public final TextView tvSelectTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdatePic;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null. The constructor only stores each reference in its matching field.
   */
  private DialogAiGenerateSetBinding(@NonNull ConstraintLayout rootView_, @NonNull CustomCheckBox cbMM,
      @NonNull CustomCheckBox cbNote, @NonNull AppCompatImageView ivAiExplain,
      @NonNull AppCompatImageView ivAiGroup, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivOcr, @NonNull RoundImageView ivPreview,
      @NonNull ConstraintLayout layoutAiExplain, @NonNull ConstraintLayout layoutAiExtract,
      @NonNull ConstraintLayout layoutAiReport, @NonNull View line, @NonNull LinearLayout llStart,
      @NonNull ConstraintLayout mmLayout, @NonNull ConstraintLayout noteLayout,
      @NonNull ConstraintLayout pictLayout, @NonNull ConstraintLayout rootView,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView tvAiExplainTitle,
      @NonNull TextView tvAiGroupTitle, @NonNull TextView tvAiTip, @NonNull TextView tvCostDot,
      @NonNull TextView tvOcrTitle, @NonNull TextView tvRecordTitle,
      @NonNull TextView tvSelectTitle, @NonNull TextView tvTitle, @NonNull TextView tvUpdatePic) {
    this.rootView_ = rootView_;
    this.cbMM = cbMM;
    this.cbNote = cbNote;
    this.ivAiExplain = ivAiExplain;
    this.ivAiGroup = ivAiGroup;
    this.ivClose = ivClose;
    this.ivOcr = ivOcr;
    this.ivPreview = ivPreview;
    this.layoutAiExplain = layoutAiExplain;
    this.layoutAiExtract = layoutAiExtract;
    this.layoutAiReport = layoutAiReport;
    this.line = line;
    this.llStart = llStart;
    this.mmLayout = mmLayout;
    this.noteLayout = noteLayout;
    this.pictLayout = pictLayout;
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.tvAiExplainTitle = tvAiExplainTitle;
    this.tvAiGroupTitle = tvAiGroupTitle;
    this.tvAiTip = tvAiTip;
    this.tvCostDot = tvCostDot;
    this.tvOcrTitle = tvOcrTitle;
    this.tvRecordTitle = tvRecordTitle;
    this.tvSelectTitle = tvSelectTitle;
    this.tvTitle = tvTitle;
    this.tvUpdatePic = tvUpdatePic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top of the tree, which is the same object that was passed to bind and cast
    // there.
    return rootView_;
  }

  @NonNull
  public static DialogAiGenerateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // suited to that parent while attachment happens explicitly below. In that mode inflate
    // returns the inflated root rather than the parent, which keeps the root cast in bind valid.
    View root = inflater.inflate(R.layout.dialog_ai_generate_set, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup is delegated to bind, so inflate and bind share one set of checks and one failure
    // path.
    return bind(root);
  }

  @NonNull
  public static DialogAiGenerateSetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block and is reported below.
    int id;
    // id is assigned before each lookup, so after a break it still holds exactly the id that
    // failed. The checks stop at the first missing view, so only one is reported even if several
    // are absent.
    missingId: {
      id = R.id.cbMM;
      // findChildViewById searches the descendants of rootView for this id and returns null when
      // none matches, which is the case the break handles.
      CustomCheckBox cbMM = ViewBindings.findChildViewById(rootView, id);
      if (cbMM == null) {
        break missingId;
      }

      id = R.id.cbNote;
      CustomCheckBox cbNote = ViewBindings.findChildViewById(rootView, id);
      if (cbNote == null) {
        break missingId;
      }

      id = R.id.ivAiExplain;
      AppCompatImageView ivAiExplain = ViewBindings.findChildViewById(rootView, id);
      if (ivAiExplain == null) {
        break missingId;
      }

      id = R.id.ivAiGroup;
      AppCompatImageView ivAiGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivAiGroup == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivOcr;
      AppCompatImageView ivOcr = ViewBindings.findChildViewById(rootView, id);
      if (ivOcr == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      RoundImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layoutAiExplain;
      ConstraintLayout layoutAiExplain = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiExplain == null) {
        break missingId;
      }

      id = R.id.layoutAiExtract;
      ConstraintLayout layoutAiExtract = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiExtract == null) {
        break missingId;
      }

      id = R.id.layoutAiReport;
      ConstraintLayout layoutAiReport = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiReport == null) {
        break missingId;
      }

      id = R.id.line;
      // line is typed as a plain View, so a view of any class carrying this id satisfies the
      // lookup.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.llStart;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.mmLayout;
      ConstraintLayout mmLayout = ViewBindings.findChildViewById(rootView, id);
      if (mmLayout == null) {
        break missingId;
      }

      id = R.id.noteLayout;
      ConstraintLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.pictLayout;
      ConstraintLayout pictLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the root itself serves as the rootView
      // field. A root that is not a ConstraintLayout fails here with ClassCastException, and only
      // after the fifteen lookups above have succeeded.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.tvAiExplainTitle;
      TextView tvAiExplainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiExplainTitle == null) {
        break missingId;
      }

      id = R.id.tvAiGroupTitle;
      TextView tvAiGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvAiTip;
      TextView tvAiTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTip == null) {
        break missingId;
      }

      id = R.id.tvCostDot;
      TextView tvCostDot = ViewBindings.findChildViewById(rootView, id);
      if (tvCostDot == null) {
        break missingId;
      }

      id = R.id.tvOcrTitle;
      TextView tvOcrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOcrTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordTitle;
      TextView tvRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTitle == null) {
        break missingId;
      }

      id = R.id.tvSelectTitle;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdatePic;
      TextView tvUpdatePic = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatePic == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded. The root is cast again for rootView_,
      // so the first and the seventeenth constructor arguments are the same object.
      return new DialogAiGenerateSetBinding((ConstraintLayout) rootView, cbMM, cbNote, ivAiExplain,
          ivAiGroup, ivClose, ivOcr, ivPreview, layoutAiExplain, layoutAiExtract, layoutAiReport,
          line, llStart, mmLayout, noteLayout, pictLayout, rootView2, text1, text2,
          tvAiExplainTitle, tvAiGroupTitle, tvAiTip, tvCostDot, tvOcrTitle, tvRecordTitle,
          tvSelectTitle, tvTitle, tvUpdatePic);
    }
    // Reached only through a break. getResourceName turns the saved numeric id into its full
    // resource name; for example, a missing ivOcr yields a name ending in id/ivOcr.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers of bind and inflate never
    // receive a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
