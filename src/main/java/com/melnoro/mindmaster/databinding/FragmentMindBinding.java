/*
 * Holds typed references to the views of the fragment_mind layout so callers do not have to look
 * them up by id. inflate builds the view tree and hands its root to bind. bind finds each required
 * child under that root, wraps each included sub-layout in its own binding class, and passes all
 * of them to the private constructor. Once built, the object never changes, because every
 * reference is a final field set at construction. A layout that lacks any required id yields a
 * NullPointerException naming the first such id, never a partly filled binding.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.CountdownText;
import com.melnoro.custom_view.LoopingImageView;
import com.melnoro.edbean.view.ScrollFrameLayout;
import com.melnoro.mindmaster.R;

public final class FragmentMindBinding implements ViewBinding {
  /**
   * The inflated layout root, which getRoot returns; layoutShowRoot refers to this same object,
   * because bind casts the root itself instead of finding a child for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRecord;

  @NonNull
  public final ScrollFrameLayout frameShow;

  @NonNull
  public final LoopingImageView ivVoiceWave;

  @NonNull
  public final LinearLayout layoutEdit;

  /**
   * Included sub-layouts are exposed as binding objects rather than bare views, so the views
   * inside each include are reached through that binding's own fields.
   */
  @NonNull
  public final LayoutEditorCoverBottomMenuBinding layoutEditorCoverBottomMenu;

  /**
   * The field name follows the id layout_editor_traveral_bottom_menu that bind looks up, while its
   * type is the traversal menu binding.
   */
  @NonNull
  public final LayoutEditorTraversalBottomMenuBinding layoutEditorTraveralBottomMenu;

  @NonNull
  public final LayoutEditorTtsBottomMenuBinding layoutEditorTtsBottomMenu;

  @NonNull
  public final LayoutTipGeneratedTextBinding layoutGeneratedText;

  @NonNull
  public final LayoutGuideMindBinding layoutGuide;

  @NonNull
  public final LayoutShowPageMenuBottomBinding layoutMenuBottomContainer;

  @NonNull
  public final LayoutShowPageMenuTopBinding layoutMenuTopContainer;

  @NonNull
  public final LayoutPaintboardBinding layoutPaintboard;

  @NonNull
  public final ConstraintLayout layoutShowRoot;

  @NonNull
  public final CountdownText tvCountTime;

  private FragmentMindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRecord, @NonNull ScrollFrameLayout frameShow,
      @NonNull LoopingImageView ivVoiceWave, @NonNull LinearLayout layoutEdit,
      @NonNull LayoutEditorCoverBottomMenuBinding layoutEditorCoverBottomMenu,
      @NonNull LayoutEditorTraversalBottomMenuBinding layoutEditorTraveralBottomMenu,
      @NonNull LayoutEditorTtsBottomMenuBinding layoutEditorTtsBottomMenu,
      @NonNull LayoutTipGeneratedTextBinding layoutGeneratedText,
      @NonNull LayoutGuideMindBinding layoutGuide,
      @NonNull LayoutShowPageMenuBottomBinding layoutMenuBottomContainer,
      @NonNull LayoutShowPageMenuTopBinding layoutMenuTopContainer,
      @NonNull LayoutPaintboardBinding layoutPaintboard,
      @NonNull ConstraintLayout layoutShowRoot, @NonNull CountdownText tvCountTime) {
    this.rootView = rootView;
    this.constraintRecord = constraintRecord;
    this.frameShow = frameShow;
    this.ivVoiceWave = ivVoiceWave;
    this.layoutEdit = layoutEdit;
    this.layoutEditorCoverBottomMenu = layoutEditorCoverBottomMenu;
    this.layoutEditorTraveralBottomMenu = layoutEditorTraveralBottomMenu;
    this.layoutEditorTtsBottomMenu = layoutEditorTtsBottomMenu;
    this.layoutGeneratedText = layoutGeneratedText;
    this.layoutGuide = layoutGuide;
    this.layoutMenuBottomContainer = layoutMenuBottomContainer;
    this.layoutMenuTopContainer = layoutMenuTopContainer;
    this.layoutPaintboard = layoutPaintboard;
    this.layoutShowRoot = layoutShowRoot;
    this.tvCountTime = tvCountTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot forced to false, so the inflated layout root comes back rather than
   * parent, then adds that root to parent by hand; parent must be non-null whenever attachToParent
   * is true, since addView is called on it.
   */
  @NonNull
  public static FragmentMindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws for a missing child, the root has already been added to parent when
    // attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, such as the one from inflate or a fragment's existing
   * view; rootView must be a ConstraintLayout, since it is cast for both the root field and
   * layoutShowRoot.
   */
  @NonNull
  public static FragmentMindBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // A failed lookup breaks out of this labeled block straight to the throw below, with id still
    // holding the id that failed; if frame_show and tv_count_time were both absent, id would stop
    // at R.id.frame_show and only that name would be reported.
    missingId: {
      id = R.id.constraint_record;
      ConstraintLayout constraintRecord = ViewBindings.findChildViewById(rootView, id);
      if (constraintRecord == null) {
        break missingId;
      }

      id = R.id.frame_show;
      ScrollFrameLayout frameShow = ViewBindings.findChildViewById(rootView, id);
      if (frameShow == null) {
        break missingId;
      }

      id = R.id.iv_voice_wave;
      LoopingImageView ivVoiceWave = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceWave == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layout_editor_cover_bottom_menu;
      // Each include is found as a plain View and then passed to its binding class's bind, which
      // reads the views inside that include, before the next id is looked up.
      View layoutEditorCoverBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorCoverBottomMenu == null) {
        break missingId;
      }
      LayoutEditorCoverBottomMenuBinding binding_layoutEditorCoverBottomMenu = LayoutEditorCoverBottomMenuBinding.bind(layoutEditorCoverBottomMenu);

      id = R.id.layout_editor_traveral_bottom_menu;
      View layoutEditorTraveralBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorTraveralBottomMenu == null) {
        break missingId;
      }
      LayoutEditorTraversalBottomMenuBinding binding_layoutEditorTraveralBottomMenu = LayoutEditorTraversalBottomMenuBinding.bind(layoutEditorTraveralBottomMenu);

      id = R.id.layout_editor_tts_bottom_menu;
      View layoutEditorTtsBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorTtsBottomMenu == null) {
        break missingId;
      }
      LayoutEditorTtsBottomMenuBinding binding_layoutEditorTtsBottomMenu = LayoutEditorTtsBottomMenuBinding.bind(layoutEditorTtsBottomMenu);

      id = R.id.layout_generated_text;
      View layoutGeneratedText = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeneratedText == null) {
        break missingId;
      }
      LayoutTipGeneratedTextBinding binding_layoutGeneratedText = LayoutTipGeneratedTextBinding.bind(layoutGeneratedText);

      id = R.id.layout_guide;
      View layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }
      LayoutGuideMindBinding binding_layoutGuide = LayoutGuideMindBinding.bind(layoutGuide);

      id = R.id.layout_menu_bottom_container;
      View layoutMenuBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuBottomContainer == null) {
        break missingId;
      }
      LayoutShowPageMenuBottomBinding binding_layoutMenuBottomContainer = LayoutShowPageMenuBottomBinding.bind(layoutMenuBottomContainer);

      id = R.id.layout_menu_top_container;
      View layoutMenuTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuTopContainer == null) {
        break missingId;
      }
      LayoutShowPageMenuTopBinding binding_layoutMenuTopContainer = LayoutShowPageMenuTopBinding.bind(layoutMenuTopContainer);

      id = R.id.layout_paintboard;
      View layoutPaintboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaintboard == null) {
        break missingId;
      }
      LayoutPaintboardBinding binding_layoutPaintboard = LayoutPaintboardBinding.bind(layoutPaintboard);

      // No lookup happens here, because the show root is the layout root itself; if the root is
      // not a ConstraintLayout, this cast throws ClassCastException before tv_count_time is
      // checked.
      ConstraintLayout layoutShowRoot = (ConstraintLayout) rootView;

      id = R.id.tv_count_time;
      CountdownText tvCountTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTime == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the private root
      // field, giving the same object as layoutShowRoot.
      return new FragmentMindBinding((ConstraintLayout) rootView, constraintRecord, frameShow,
          ivVoiceWave, layoutEdit, binding_layoutEditorCoverBottomMenu,
          binding_layoutEditorTraveralBottomMenu, binding_layoutEditorTtsBottomMenu,
          binding_layoutGeneratedText, binding_layoutGuide, binding_layoutMenuBottomContainer,
          binding_layoutMenuTopContainer, binding_layoutPaintboard, layoutShowRoot, tvCountTime);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows something ending in id/tv_count_time rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller never receives a binding with a required
    // view absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
