/*
 * Binds the children of the fragment_page_layout resource to typed final fields, so callers reach
 * each view without their own lookups. A caller either calls inflate, which builds the layout and
 * hands its root to bind, or passes an already inflated root straight to bind. bind looks up
 * forty-two children by id in a fixed order and stops at the first one it cannot find, throwing an
 * exception that names it. If every lookup succeeds, bind passes all the views to the private
 * constructor. After that no reference in the binding changes: getRoot and each public field
 * return the views found at bind time.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melnoro.mindmaster.view.custom_view.RecyclerScrollView;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;

/**
 * Every public field is final and marked NonNull because bind never builds an instance while any
 * looked-up child is absent. Code holding a binding can therefore read fields without null checks,
 * as long as it holds the view hierarchy it was bound to.
 */
public final class FragmentPageLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is RecyclerScrollView because bind
   * casts the inflated root to that class before constructing the binding.
   */
  @NonNull
  private final RecyclerScrollView rootView;

  /**
   * The four CardView fields, like every other field, hold the view found under the matching id
   * beneath the root, so a field is only as correct as the id-to-type pairing in the layout file.
   */
  @NonNull
  public final CardView cardSeekbarBgHorizontal;

  @NonNull
  public final CardView cardSeekbarBgVertical;

  @NonNull
  public final CardView cardSpaceHorizontal;

  @NonNull
  public final CardView cardSpaceVertical;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintResetSpace;

  @NonNull
  public final ConstraintLayout constraintSpaceHorizontal;

  @NonNull
  public final ConstraintLayout constraintSpaceHorizontalStatus;

  @NonNull
  public final ConstraintLayout constraintSpaceVertical;

  @NonNull
  public final ConstraintLayout constraintSpaceVerticalStatus;

  @NonNull
  public final AppCompatImageView ivAddSpaceHorizontal;

  @NonNull
  public final AppCompatImageView ivAddSpaceVertical;

  @NonNull
  public final AppCompatImageView ivEnterLayout;

  @NonNull
  public final AppCompatImageView ivFreeLayoutTip;

  @NonNull
  public final AppCompatImageView ivLayout;

  @NonNull
  public final AppCompatImageView ivResetSpace;

  @NonNull
  public final AppCompatImageView ivSubSpaceHorizontal;

  @NonNull
  public final AppCompatImageView ivSubSpaceVertical;

  @NonNull
  public final AppCompatImageView ivTopicFreeFloatingTip;

  @NonNull
  public final AppCompatImageView ivTopicOverlapTip;

  /**
   * Declared as ConstraintLayout, as is llTopicFreeFloating, while llShape and llTopicOverlap are
   * LinearLayout; the view in the layout under this id must be a ConstraintLayout or a subclass,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llFreeLayout;

  @NonNull
  public final LinearLayout llShape;

  @NonNull
  public final ConstraintLayout llTopicFreeFloating;

  @NonNull
  public final LinearLayout llTopicOverlap;

  /**
   * Both seek bars are plain SeekBar fields; nothing here sets their range or listeners, so that
   * setup belongs to whoever uses the binding.
   */
  @NonNull
  public final SeekBar seekbarSpaceHorizontal;

  @NonNull
  public final SeekBar seekbarSpaceVertical;

  /**
   * The three switches are typed as the custom SlideSwitchPro class, so the layout entries under
   * these ids must inflate to that class for bind to succeed.
   */
  @NonNull
  public final SlideSwitchPro switchFreeFloating;

  @NonNull
  public final SlideSwitchPro switchFreeLayout;

  @NonNull
  public final SlideSwitchPro switchOverlap;

  @NonNull
  public final TextView tvFreeLayout;

  @NonNull
  public final TextView tvInputSpaceHorizontal;

  @NonNull
  public final TextView tvInputSpaceVertical;

  @NonNull
  public final TextView tvResetSpace;

  @NonNull
  public final TextView tvTitleLayout;

  @NonNull
  public final TextView tvTitleSpaceHorizontal;

  @NonNull
  public final TextView tvTitleSpaceVertical;

  @NonNull
  public final TextView tvTopicFreeFloating;

  @NonNull
  public final TextView tvTopicOverlap;

  /**
   * The viewLine fields are typed as plain View, so any view class in the layout under these ids
   * satisfies the lookup; only absence makes bind fail.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  @NonNull
  public final View viewLine5;

  /**
   * Private, so bind is the only way to get an instance and every argument has already been
   * checked non-null. Many parameters share a type (ten AppCompatImageView, nine TextView), so
   * swapping two of them here or in the call in bind would still compile but wire fields to the
   * wrong views.
   */
  private FragmentPageLayoutBinding(@NonNull RecyclerScrollView rootView,
      @NonNull CardView cardSeekbarBgHorizontal, @NonNull CardView cardSeekbarBgVertical,
      @NonNull CardView cardSpaceHorizontal, @NonNull CardView cardSpaceVertical,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintResetSpace,
      @NonNull ConstraintLayout constraintSpaceHorizontal,
      @NonNull ConstraintLayout constraintSpaceHorizontalStatus,
      @NonNull ConstraintLayout constraintSpaceVertical,
      @NonNull ConstraintLayout constraintSpaceVerticalStatus,
      @NonNull AppCompatImageView ivAddSpaceHorizontal,
      @NonNull AppCompatImageView ivAddSpaceVertical, @NonNull AppCompatImageView ivEnterLayout,
      @NonNull AppCompatImageView ivFreeLayoutTip, @NonNull AppCompatImageView ivLayout,
      @NonNull AppCompatImageView ivResetSpace, @NonNull AppCompatImageView ivSubSpaceHorizontal,
      @NonNull AppCompatImageView ivSubSpaceVertical,
      @NonNull AppCompatImageView ivTopicFreeFloatingTip,
      @NonNull AppCompatImageView ivTopicOverlapTip, @NonNull ConstraintLayout llFreeLayout,
      @NonNull LinearLayout llShape, @NonNull ConstraintLayout llTopicFreeFloating,
      @NonNull LinearLayout llTopicOverlap, @NonNull SeekBar seekbarSpaceHorizontal,
      @NonNull SeekBar seekbarSpaceVertical, @NonNull SlideSwitchPro switchFreeFloating,
      @NonNull SlideSwitchPro switchFreeLayout, @NonNull SlideSwitchPro switchOverlap,
      @NonNull TextView tvFreeLayout, @NonNull TextView tvInputSpaceHorizontal,
      @NonNull TextView tvInputSpaceVertical, @NonNull TextView tvResetSpace,
      @NonNull TextView tvTitleLayout, @NonNull TextView tvTitleSpaceHorizontal,
      @NonNull TextView tvTitleSpaceVertical, @NonNull TextView tvTopicFreeFloating,
      @NonNull TextView tvTopicOverlap, @NonNull View viewLine1, @NonNull View viewLine3,
      @NonNull View viewLine4, @NonNull View viewLine5) {
    // Plain one-to-one assignments; the order does not matter because no step reads another field.
    this.rootView = rootView;
    this.cardSeekbarBgHorizontal = cardSeekbarBgHorizontal;
    this.cardSeekbarBgVertical = cardSeekbarBgVertical;
    this.cardSpaceHorizontal = cardSpaceHorizontal;
    this.cardSpaceVertical = cardSpaceVertical;
    this.constraintLayout = constraintLayout;
    this.constraintResetSpace = constraintResetSpace;
    this.constraintSpaceHorizontal = constraintSpaceHorizontal;
    this.constraintSpaceHorizontalStatus = constraintSpaceHorizontalStatus;
    this.constraintSpaceVertical = constraintSpaceVertical;
    this.constraintSpaceVerticalStatus = constraintSpaceVerticalStatus;
    this.ivAddSpaceHorizontal = ivAddSpaceHorizontal;
    this.ivAddSpaceVertical = ivAddSpaceVertical;
    this.ivEnterLayout = ivEnterLayout;
    this.ivFreeLayoutTip = ivFreeLayoutTip;
    this.ivLayout = ivLayout;
    this.ivResetSpace = ivResetSpace;
    this.ivSubSpaceHorizontal = ivSubSpaceHorizontal;
    this.ivSubSpaceVertical = ivSubSpaceVertical;
    this.ivTopicFreeFloatingTip = ivTopicFreeFloatingTip;
    this.ivTopicOverlapTip = ivTopicOverlapTip;
    this.llFreeLayout = llFreeLayout;
    this.llShape = llShape;
    this.llTopicFreeFloating = llTopicFreeFloating;
    this.llTopicOverlap = llTopicOverlap;
    this.seekbarSpaceHorizontal = seekbarSpaceHorizontal;
    this.seekbarSpaceVertical = seekbarSpaceVertical;
    this.switchFreeFloating = switchFreeFloating;
    this.switchFreeLayout = switchFreeLayout;
    this.switchOverlap = switchOverlap;
    this.tvFreeLayout = tvFreeLayout;
    this.tvInputSpaceHorizontal = tvInputSpaceHorizontal;
    this.tvInputSpaceVertical = tvInputSpaceVertical;
    this.tvResetSpace = tvResetSpace;
    this.tvTitleLayout = tvTitleLayout;
    this.tvTitleSpaceHorizontal = tvTitleSpaceHorizontal;
    this.tvTitleSpaceVertical = tvTitleSpaceVertical;
    this.tvTopicFreeFloating = tvTopicFreeFloating;
    this.tvTopicOverlap = tvTopicOverlap;
    this.viewLine1 = viewLine1;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
    this.viewLine5 = viewLine5;
  }

  @Override
  @NonNull
  public RecyclerScrollView getRoot() {
    // Returns the same root instance on every call, the one bind received and cast, never a fresh
    // lookup.
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it directly.
   */
  @NonNull
  public static FragmentPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching, because LayoutInflater returns
    // the parent rather than the new layout root when attaching, and bind needs the layout root
    // itself; parent is still passed so the root gets layout params generated for that container.
    View root = inflater.inflate(R.layout.fragment_page_layout, parent, false);
    // Attaching by hand after inflation gives the same end state as attaching during inflate,
    // while keeping the returned value pointed at the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // May throw from bind if the inflated layout lacks any required id, in which case root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Works on a root that is already inflated, so it can also be used on a view the caller inflated
   * elsewhere; rootView must be a RecyclerScrollView, but that cast happens only after all lookups
   * succeed.
   */
  @NonNull
  public static FragmentPageLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the throw below,
    // with id still holding the id that failed. For example, if ll_shape and view_line5 were both
    // absent, every lookup before ll_shape succeeds, id is R.id.ll_shape at the break, and the
    // later lookups never run, so only ll_shape is reported.
    missingId: {
      // The order of lookups decides which id is reported when several are absent; it follows the
      // field order rather than the position of the views in the layout.
      id = R.id.card_seekbar_bg_horizontal;
      // findChildViewById searches beneath the root and its return type is taken from the local
      // variable, so a view of the wrong class under this id throws a ClassCastException here
      // instead of yielding null.
      CardView cardSeekbarBgHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (cardSeekbarBgHorizontal == null) {
        break missingId;
      }

      id = R.id.card_seekbar_bg_vertical;
      CardView cardSeekbarBgVertical = ViewBindings.findChildViewById(rootView, id);
      if (cardSeekbarBgVertical == null) {
        break missingId;
      }

      id = R.id.card_space_horizontal;
      CardView cardSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (cardSpaceHorizontal == null) {
        break missingId;
      }

      id = R.id.card_space_vertical;
      CardView cardSpaceVertical = ViewBindings.findChildViewById(rootView, id);
      if (cardSpaceVertical == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraint_reset_space;
      ConstraintLayout constraintResetSpace = ViewBindings.findChildViewById(rootView, id);
      if (constraintResetSpace == null) {
        break missingId;
      }

      id = R.id.constraint_space_horizontal;
      ConstraintLayout constraintSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (constraintSpaceHorizontal == null) {
        break missingId;
      }

      id = R.id.constraint_space_horizontal_status;
      ConstraintLayout constraintSpaceHorizontalStatus = ViewBindings.findChildViewById(rootView, id);
      if (constraintSpaceHorizontalStatus == null) {
        break missingId;
      }

      id = R.id.constraint_space_vertical;
      ConstraintLayout constraintSpaceVertical = ViewBindings.findChildViewById(rootView, id);
      if (constraintSpaceVertical == null) {
        break missingId;
      }

      id = R.id.constraint_space_vertical_status;
      ConstraintLayout constraintSpaceVerticalStatus = ViewBindings.findChildViewById(rootView, id);
      if (constraintSpaceVerticalStatus == null) {
        break missingId;
      }

      id = R.id.iv_add_space_horizontal;
      AppCompatImageView ivAddSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSpaceHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_add_space_vertical;
      AppCompatImageView ivAddSpaceVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSpaceVertical == null) {
        break missingId;
      }

      id = R.id.iv_enter_layout;
      AppCompatImageView ivEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterLayout == null) {
        break missingId;
      }

      id = R.id.iv_free_layout_tip;
      AppCompatImageView ivFreeLayoutTip = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeLayoutTip == null) {
        break missingId;
      }

      id = R.id.iv_layout;
      AppCompatImageView ivLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout == null) {
        break missingId;
      }

      id = R.id.iv_reset_space;
      AppCompatImageView ivResetSpace = ViewBindings.findChildViewById(rootView, id);
      if (ivResetSpace == null) {
        break missingId;
      }

      id = R.id.iv_sub_space_horizontal;
      AppCompatImageView ivSubSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivSubSpaceHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_sub_space_vertical;
      AppCompatImageView ivSubSpaceVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivSubSpaceVertical == null) {
        break missingId;
      }

      id = R.id.iv_topic_free_floating_tip;
      AppCompatImageView ivTopicFreeFloatingTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicFreeFloatingTip == null) {
        break missingId;
      }

      id = R.id.iv_topic_overlap_tip;
      AppCompatImageView ivTopicOverlapTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicOverlapTip == null) {
        break missingId;
      }

      // Looked up as a ConstraintLayout despite its prefix, matching the field type; changing the
      // layout entry to another container requires changing both.
      id = R.id.ll_free_layout;
      ConstraintLayout llFreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFreeLayout == null) {
        break missingId;
      }

      // One of the two ll-prefixed lookups typed as LinearLayout; a mismatch with the layout
      // surfaces here as a cast failure, not as a missing-view error.
      id = R.id.ll_shape;
      LinearLayout llShape = ViewBindings.findChildViewById(rootView, id);
      if (llShape == null) {
        break missingId;
      }

      id = R.id.ll_topic_free_floating;
      ConstraintLayout llTopicFreeFloating = ViewBindings.findChildViewById(rootView, id);
      if (llTopicFreeFloating == null) {
        break missingId;
      }

      id = R.id.ll_topic_overlap;
      LinearLayout llTopicOverlap = ViewBindings.findChildViewById(rootView, id);
      if (llTopicOverlap == null) {
        break missingId;
      }

      // The horizontal and vertical seek bars are resolved separately, so each must keep its own
      // id in the layout.
      id = R.id.seekbar_space_horizontal;
      SeekBar seekbarSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSpaceHorizontal == null) {
        break missingId;
      }

      id = R.id.seekbar_space_vertical;
      SeekBar seekbarSpaceVertical = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSpaceVertical == null) {
        break missingId;
      }

      // The three switches are resolved by id alone; the custom class must be the inflated type
      // for the implicit cast to succeed.
      id = R.id.switch_free_floating;
      SlideSwitchPro switchFreeFloating = ViewBindings.findChildViewById(rootView, id);
      if (switchFreeFloating == null) {
        break missingId;
      }

      id = R.id.switch_free_layout;
      SlideSwitchPro switchFreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchFreeLayout == null) {
        break missingId;
      }

      id = R.id.switch_overlap;
      SlideSwitchPro switchOverlap = ViewBindings.findChildViewById(rootView, id);
      if (switchOverlap == null) {
        break missingId;
      }

      // The text views follow the same pattern; any TextView subclass in the layout also passes
      // the implicit cast.
      id = R.id.tv_free_layout;
      TextView tvFreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeLayout == null) {
        break missingId;
      }

      id = R.id.tv_input_space_horizontal;
      TextView tvInputSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (tvInputSpaceHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_input_space_vertical;
      TextView tvInputSpaceVertical = ViewBindings.findChildViewById(rootView, id);
      if (tvInputSpaceVertical == null) {
        break missingId;
      }

      id = R.id.tv_reset_space;
      TextView tvResetSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvResetSpace == null) {
        break missingId;
      }

      id = R.id.tv_title_layout;
      TextView tvTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title_space_horizontal;
      TextView tvTitleSpaceHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSpaceHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_title_space_vertical;
      TextView tvTitleSpaceVertical = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSpaceVertical == null) {
        break missingId;
      }

      id = R.id.tv_topic_free_floating;
      TextView tvTopicFreeFloating = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicFreeFloating == null) {
        break missingId;
      }

      id = R.id.tv_topic_overlap;
      TextView tvTopicOverlap = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicOverlap == null) {
        break missingId;
      }

      // Typed as plain View, so only a missing id can fail this lookup, never a type mismatch.
      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = R.id.view_line4;
      View viewLine4 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine4 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all forty-two children were found.
      id = R.id.view_line5;
      View viewLine5 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine5 == null) {
        break missingId;
      }

      // The cast to RecyclerScrollView runs only now, so a root of another class fails with a
      // ClassCastException after all child lookups, not with the missing-view message. The
      // argument order must match the constructor's parameter list position by position.
      return new FragmentPageLayoutBinding((RecyclerScrollView) rootView, cardSeekbarBgHorizontal,
          cardSeekbarBgVertical, cardSpaceHorizontal, cardSpaceVertical, constraintLayout,
          constraintResetSpace, constraintSpaceHorizontal, constraintSpaceHorizontalStatus,
          constraintSpaceVertical, constraintSpaceVerticalStatus, ivAddSpaceHorizontal,
          ivAddSpaceVertical, ivEnterLayout, ivFreeLayoutTip, ivLayout, ivResetSpace,
          ivSubSpaceHorizontal, ivSubSpaceVertical, ivTopicFreeFloatingTip, ivTopicOverlapTip,
          llFreeLayout, llShape, llTopicFreeFloating, llTopicOverlap, seekbarSpaceHorizontal,
          seekbarSpaceVertical, switchFreeFloating, switchFreeLayout, switchOverlap, tvFreeLayout,
          tvInputSpaceHorizontal, tvInputSpaceVertical, tvResetSpace, tvTitleLayout,
          tvTitleSpaceHorizontal, tvTitleSpaceVertical, tvTopicFreeFloating, tvTopicOverlap,
          viewLine1, viewLine3, viewLine4, viewLine5);
    }
    // Turns the numeric id back into its full resource name, for example
    // "com.melnoro.mindmaster:id/view_line3", so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never see a partly filled binding;
    // getResourceName itself throws if the id is not a known resource, which cannot happen here
    // because every id comes from the generated R class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
