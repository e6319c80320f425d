/*
 * Gives typed access to the views in the fragment_mind_map layout. inflate builds the tree from
 * that layout and delegates to bind, which finds each required child under the root in a fixed
 * order. bind turns each included sub-layout into its own binding object and passes everything to
 * the private constructor. Fields are final and set once, so the binding reflects the tree as it
 * stood when bind ran. If any required id is missing, bind throws a NullPointerException naming
 * the first one it failed on.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.CountdownText;
import com.melnoro.custom_view.LoopingImageView;
import com.melnoro.edbean.view.ScrollFrameLayout;
import com.melnoro.mindmaster.R;

public final class FragmentMindMapBinding implements ViewBinding {
  /**
   * The inflated layout root returned by getRoot; layoutShowRoot points at this same object, since
   * bind uses the root itself for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRecord;

  @NonNull
  public final ScrollFrameLayout frameShow;

  @NonNull
  public final AppCompatImageView ivPageMgr;

  @NonNull
  public final LoopingImageView ivVoiceWave;

  @NonNull
  public final LayoutEditorCoverBottomMenuBinding layoutEditorCoverBottomMenu;

  @NonNull
  public final LayoutEditorTraversalBottomMenuBinding layoutEditorTraveralBottomMenu;

  @NonNull
  public final LayoutEditorTtsBottomMenuBinding layoutEditorTtsBottomMenu;

  /**
   * The field name follows the id layout_show_page_bottom_menu, while the wrapped type is the text
   * style phone binding, so that include's contents come from the layout behind that binding.
   */
  @NonNull
  public final LayoutTextStylePhoneBinding layoutShowPageBottomMenu;

  @NonNull
  public final LayoutShowPageMenuBinding layoutShowPageMenu;

  @NonNull
  public final ConstraintLayout layoutShowRoot;

  @NonNull
  public final LayoutTipGeneratedTextBinding layoutTipGeneratedText;

  @NonNull
  public final CountdownText tvCountTime;

  private FragmentMindMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRecord, @NonNull ScrollFrameLayout frameShow,
      @NonNull AppCompatImageView ivPageMgr, @NonNull LoopingImageView ivVoiceWave,
      @NonNull LayoutEditorCoverBottomMenuBinding layoutEditorCoverBottomMenu,
      @NonNull LayoutEditorTraversalBottomMenuBinding layoutEditorTraveralBottomMenu,
      @NonNull LayoutEditorTtsBottomMenuBinding layoutEditorTtsBottomMenu,
      @NonNull LayoutTextStylePhoneBinding layoutShowPageBottomMenu,
      @NonNull LayoutShowPageMenuBinding layoutShowPageMenu,
      @NonNull ConstraintLayout layoutShowRoot,
      @NonNull LayoutTipGeneratedTextBinding layoutTipGeneratedText,
      @NonNull CountdownText tvCountTime) {
    this.rootView = rootView;
    this.constraintRecord = constraintRecord;
    this.frameShow = frameShow;
    this.ivPageMgr = ivPageMgr;
    this.ivVoiceWave = ivVoiceWave;
    this.layoutEditorCoverBottomMenu = layoutEditorCoverBottomMenu;
    this.layoutEditorTraveralBottomMenu = layoutEditorTraveralBottomMenu;
    this.layoutEditorTtsBottomMenu = layoutEditorTtsBottomMenu;
    this.layoutShowPageBottomMenu = layoutShowPageBottomMenu;
    this.layoutShowPageMenu = layoutShowPageMenu;
    this.layoutShowRoot = layoutShowRoot;
    this.layoutTipGeneratedText = layoutTipGeneratedText;
    this.tvCountTime = tvCountTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, which returns the layout's own root, then calls addView itself
   * when attachToParent is true; in that case parent must not be null.
   */
  @NonNull
  public static FragmentMindMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mind_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing-view exception from bind comes after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts an already inflated tree; the root must be a ConstraintLayout because it is cast
   * twice, once for the root field and once for layoutShowRoot.
   */
  @NonNull
  public static FragmentMindMapBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Every failed lookup breaks out of this block with id still set to the id just tried; if
    // iv_page_mgr were the only missing view, id would hold R.id.iv_page_mgr when the break fires,
    // and that name would reach the exception.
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

      id = R.id.iv_page_mgr;
      AppCompatImageView ivPageMgr = ViewBindings.findChildViewById(rootView, id);
      if (ivPageMgr == null) {
        break missingId;
      }

      id = R.id.iv_voice_wave;
      LoopingImageView ivVoiceWave = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceWave == null) {
        break missingId;
      }

      id = R.id.layout_editor_cover_bottom_menu;
      // Includes are located as plain Views and immediately wrapped by their own binding's bind,
      // which reads the views inside the include, before the next lookup runs.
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

      id = R.id.layout_show_page_bottom_menu;
      View layoutShowPageBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutShowPageBottomMenu == null) {
        break missingId;
      }
      LayoutTextStylePhoneBinding binding_layoutShowPageBottomMenu = LayoutTextStylePhoneBinding.bind(layoutShowPageBottomMenu);

      id = R.id.layout_show_page_menu;
      View layoutShowPageMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutShowPageMenu == null) {
        break missingId;
      }
      LayoutShowPageMenuBinding binding_layoutShowPageMenu = LayoutShowPageMenuBinding.bind(layoutShowPageMenu);

      // The root itself serves as the show root, so there is nothing to look up; a root that is
      // not a ConstraintLayout throws ClassCastException here, before layout_tip_generated_text
      // and tv_count_time are checked.
      ConstraintLayout layoutShowRoot = (ConstraintLayout) rootView;

      id = R.id.layout_tip_generated_text;
      View layoutTipGeneratedText = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipGeneratedText == null) {
        break missingId;
      }
      LayoutTipGeneratedTextBinding binding_layoutTipGeneratedText = LayoutTipGeneratedTextBinding.bind(layoutTipGeneratedText);

      id = R.id.tv_count_time;
      CountdownText tvCountTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTime == null) {
        break missingId;
      }

      // Only reachable once every lookup has succeeded; the root cast here yields the same object
      // already stored as layoutShowRoot.
      return new FragmentMindMapBinding((ConstraintLayout) rootView, constraintRecord, frameShow,
          ivPageMgr, ivVoiceWave, binding_layoutEditorCoverBottomMenu,
          binding_layoutEditorTraveralBottomMenu, binding_layoutEditorTtsBottomMenu,
          binding_layoutShowPageBottomMenu, binding_layoutShowPageMenu, layoutShowRoot,
          binding_layoutTipGeneratedText, tvCountTime);
    }
    // Converts the numeric id into its package:type/entry resource name, so the message shows, for
    // example, a name ending in id/frame_show instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no caller ever gets a binding with a required view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
