/*
 * Binds the fragment_create_document layout to typed view references. inflate expands the layout
 * resource and passes its root to bind. bind looks up each required descendant by resource id,
 * stops at the first one that is absent, and otherwise passes every view to the private
 * constructor. The resulting object holds only final references, so callers read views from its
 * public fields and the root from getRoot. A missing view becomes a NullPointerException naming
 * the resource, and the one included sub-layout is wrapped in its own LayoutAiAnalysisTipBinding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The constructor is
 * private, so instances come only from bind, either directly or through inflate.
 */
public final class FragmentCreateDocumentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It holds the same object as
   * nestedScrollviewCreate, because bind passes the root view into both slots.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view field is final. bind constructs the object only after all lookups have
   * succeeded, so each field holds a non-null view that stays fixed for the life of the binding.
   */
  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final Guideline guidelineV50;

  @NonNull
  public final AppCompatImageView ivAiGenerateWhat;

  @NonNull
  public final AppCompatImageView ivMenuLinkNew;

  @NonNull
  public final LinearLayout linearCreateAi;

  @NonNull
  public final LinearLayout linearCreateAi2;

  @NonNull
  public final LinearLayout linearCreateByTemplate;

  @NonNull
  public final LinearLayout linearCreateContent;

  @NonNull
  public final LinearLayout linearCreateFile;

  @NonNull
  public final LinearLayout linearCreateFolder;

  @NonNull
  public final LinearLayout linearCreateImport;

  @NonNull
  public final LinearLayout linearCreateNormal;

  @NonNull
  public final LinearLayout linearCreateOneclick;

  @NonNull
  public final LinearLayout linearCreateOnlineFile;

  @NonNull
  public final LinearLayout linearCreatePaint;

  @NonNull
  public final LinearLayout linearCreatePoster;

  @NonNull
  public final LinearLayout linearOfflineTemplate;

  @NonNull
  public final LinearLayout llAiTitle;

  @NonNull
  public final ConstraintLayout llLink;

  @NonNull
  public final LinearLayout llLongText;

  @NonNull
  public final LinearLayout llMediaFile;

  @NonNull
  public final LinearLayout llMenuRecording;

  @NonNull
  public final LinearLayout llNewCloudNotes;

  @NonNull
  public final LinearLayout llQuickCreate;

  @NonNull
  public final ConstraintLayout llRecording;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final ConstraintLayout llTakePhoto;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * one and the same object.
   */
  @NonNull
  public final NestedScrollView nestedScrollviewCreate;

  @NonNull
  public final AppCompatImageView recordIcon;

  /**
   * These RecyclerViews are only located by this class; it sets no adapter or layout manager on
   * them, so the caller must attach those before any items can appear.
   */
  @NonNull
  public final RecyclerView recycleCreateFile;

  @NonNull
  public final RecyclerView recyclerOfflineTemplate;

  @NonNull
  public final RecyclerView recyclerTemplate;

  @NonNull
  public final AppCompatImageView scanIcon;

  @NonNull
  public final TextView tvCreateTitle;

  @NonNull
  public final TextView tvCreateTitleAi;

  @NonNull
  public final TextView tvCreateTitleLayout;

  @NonNull
  public final TextView tvCreateTitleTemplate;

  @NonNull
  public final TextView tvToTemplate;

  @NonNull
  public final TextView tvViewMoreOfflineTemplate;

  /**
   * A nested binding rather than a raw view. bind wraps the included view found under
   * view_dot_tip, so code reaches that sub-layout through this object.
   */
  @NonNull
  public final LayoutAiAnalysisTipBinding viewDotTip;

  /**
   * Only stores its arguments and does no lookups or checks of its own. It relies on bind to pass
   * non-null views in the same order as its parameters.
   */
  private FragmentCreateDocumentBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull Guideline guidelineV50,
      @NonNull AppCompatImageView ivAiGenerateWhat, @NonNull AppCompatImageView ivMenuLinkNew,
      @NonNull LinearLayout linearCreateAi, @NonNull LinearLayout linearCreateAi2,
      @NonNull LinearLayout linearCreateByTemplate, @NonNull LinearLayout linearCreateContent,
      @NonNull LinearLayout linearCreateFile, @NonNull LinearLayout linearCreateFolder,
      @NonNull LinearLayout linearCreateImport, @NonNull LinearLayout linearCreateNormal,
      @NonNull LinearLayout linearCreateOneclick, @NonNull LinearLayout linearCreateOnlineFile,
      @NonNull LinearLayout linearCreatePaint, @NonNull LinearLayout linearCreatePoster,
      @NonNull LinearLayout linearOfflineTemplate, @NonNull LinearLayout llAiTitle,
      @NonNull ConstraintLayout llLink, @NonNull LinearLayout llLongText,
      @NonNull LinearLayout llMediaFile, @NonNull LinearLayout llMenuRecording,
      @NonNull LinearLayout llNewCloudNotes, @NonNull LinearLayout llQuickCreate,
      @NonNull ConstraintLayout llRecording, @NonNull LinearLayout llScan,
      @NonNull ConstraintLayout llTakePhoto, @NonNull NestedScrollView nestedScrollviewCreate,
      @NonNull AppCompatImageView recordIcon, @NonNull RecyclerView recycleCreateFile,
      @NonNull RecyclerView recyclerOfflineTemplate, @NonNull RecyclerView recyclerTemplate,
      @NonNull AppCompatImageView scanIcon, @NonNull TextView tvCreateTitle,
      @NonNull TextView tvCreateTitleAi, @NonNull TextView tvCreateTitleLayout,
      @NonNull TextView tvCreateTitleTemplate, @NonNull TextView tvToTemplate,
      @NonNull TextView tvViewMoreOfflineTemplate, @NonNull LayoutAiAnalysisTipBinding viewDotTip) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.guidelineV50 = guidelineV50;
    this.ivAiGenerateWhat = ivAiGenerateWhat;
    this.ivMenuLinkNew = ivMenuLinkNew;
    this.linearCreateAi = linearCreateAi;
    this.linearCreateAi2 = linearCreateAi2;
    this.linearCreateByTemplate = linearCreateByTemplate;
    this.linearCreateContent = linearCreateContent;
    this.linearCreateFile = linearCreateFile;
    this.linearCreateFolder = linearCreateFolder;
    this.linearCreateImport = linearCreateImport;
    this.linearCreateNormal = linearCreateNormal;
    this.linearCreateOneclick = linearCreateOneclick;
    this.linearCreateOnlineFile = linearCreateOnlineFile;
    this.linearCreatePaint = linearCreatePaint;
    this.linearCreatePoster = linearCreatePoster;
    this.linearOfflineTemplate = linearOfflineTemplate;
    this.llAiTitle = llAiTitle;
    this.llLink = llLink;
    this.llLongText = llLongText;
    this.llMediaFile = llMediaFile;
    this.llMenuRecording = llMenuRecording;
    this.llNewCloudNotes = llNewCloudNotes;
    this.llQuickCreate = llQuickCreate;
    this.llRecording = llRecording;
    this.llScan = llScan;
    this.llTakePhoto = llTakePhoto;
    this.nestedScrollviewCreate = nestedScrollviewCreate;
    this.recordIcon = recordIcon;
    this.recycleCreateFile = recycleCreateFile;
    this.recyclerOfflineTemplate = recyclerOfflineTemplate;
    this.recyclerTemplate = recyclerTemplate;
    this.scanIcon = scanIcon;
    this.tvCreateTitle = tvCreateTitle;
    this.tvCreateTitleAi = tvCreateTitleAi;
    this.tvCreateTitleLayout = tvCreateTitleLayout;
    this.tvCreateTitleTemplate = tvCreateTitleTemplate;
    this.tvToTemplate = tvToTemplate;
    this.tvViewMoreOfflineTemplate = tvViewMoreOfflineTemplate;
    this.viewDotTip = viewDotTip;
  }

  /**
   * The covariant return type narrows ViewBinding's View to NestedScrollView, so callers that need
   * scroll-specific methods on the root need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds in one step. When attachToParent is true, parent must be non-null, because
   * it is used directly for addView.
   */
  @NonNull
  public static FragmentCreateDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params from the parent's
    // type without adding the view yet. The root's layout attributes are therefore honored whether
    // or not attachment follows.
    View root = inflater.inflate(R.layout.fragment_create_document, parent, false);
    // Attachment happens before bind, so if a required view is missing, the root is already inside
    // parent at the moment bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated hierarchy. rootView must be a NestedScrollView, since it is cast
   * without a check, and every required id must be present somewhere below it.
   */
  @NonNull
  public static FragmentCreateDocumentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the id whose
    // lookup failed; the error message below needs that id.
    int id;
    // The labeled block serves as a forward jump: each failed lookup breaks out to the throw, and
    // only reaching the return inside means every view was found. Lookups run in a fixed order, so
    // when several ids are absent, only the first in that order is reported. For example, if both
    // linear_create_paint and scanIcon were missing, the message would name linear_create_paint.
    missingId: {
      // Setting id before each lookup keeps the reported id in step with whichever check fails.
      id = R.id.constraint_content;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // rather than throwing when nothing matches.
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.guideline_v_50;
      Guideline guidelineV50 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV50 == null) {
        break missingId;
      }

      id = R.id.ivAiGenerateWhat;
      AppCompatImageView ivAiGenerateWhat = ViewBindings.findChildViewById(rootView, id);
      if (ivAiGenerateWhat == null) {
        break missingId;
      }

      id = R.id.iv_menu_link_new;
      AppCompatImageView ivMenuLinkNew = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuLinkNew == null) {
        break missingId;
      }

      id = R.id.linear_create_ai;
      LinearLayout linearCreateAi = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateAi == null) {
        break missingId;
      }

      id = R.id.linear_create_ai_2;
      LinearLayout linearCreateAi2 = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateAi2 == null) {
        break missingId;
      }

      id = R.id.linear_create_by_template;
      LinearLayout linearCreateByTemplate = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateByTemplate == null) {
        break missingId;
      }

      id = R.id.linear_create_content;
      LinearLayout linearCreateContent = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateContent == null) {
        break missingId;
      }

      id = R.id.linear_create_file;
      LinearLayout linearCreateFile = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateFile == null) {
        break missingId;
      }

      id = R.id.linear_create_folder;
      LinearLayout linearCreateFolder = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateFolder == null) {
        break missingId;
      }

      id = R.id.linear_create_import;
      LinearLayout linearCreateImport = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateImport == null) {
        break missingId;
      }

      id = R.id.linear_create_normal;
      LinearLayout linearCreateNormal = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateNormal == null) {
        break missingId;
      }

      id = R.id.linear_create_oneclick;
      LinearLayout linearCreateOneclick = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateOneclick == null) {
        break missingId;
      }

      id = R.id.linear_create_online_file;
      LinearLayout linearCreateOnlineFile = ViewBindings.findChildViewById(rootView, id);
      if (linearCreateOnlineFile == null) {
        break missingId;
      }

      id = R.id.linear_create_paint;
      LinearLayout linearCreatePaint = ViewBindings.findChildViewById(rootView, id);
      if (linearCreatePaint == null) {
        break missingId;
      }

      id = R.id.linear_create_poster;
      LinearLayout linearCreatePoster = ViewBindings.findChildViewById(rootView, id);
      if (linearCreatePoster == null) {
        break missingId;
      }

      id = R.id.linear_offline_template;
      LinearLayout linearOfflineTemplate = ViewBindings.findChildViewById(rootView, id);
      if (linearOfflineTemplate == null) {
        break missingId;
      }

      id = R.id.llAiTitle;
      LinearLayout llAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (llAiTitle == null) {
        break missingId;
      }

      id = R.id.llLink;
      ConstraintLayout llLink = ViewBindings.findChildViewById(rootView, id);
      if (llLink == null) {
        break missingId;
      }

      id = R.id.llLongText;
      LinearLayout llLongText = ViewBindings.findChildViewById(rootView, id);
      if (llLongText == null) {
        break missingId;
      }

      id = R.id.llMediaFile;
      LinearLayout llMediaFile = ViewBindings.findChildViewById(rootView, id);
      if (llMediaFile == null) {
        break missingId;
      }

      id = R.id.llMenuRecording;
      LinearLayout llMenuRecording = ViewBindings.findChildViewById(rootView, id);
      if (llMenuRecording == null) {
        break missingId;
      }

      id = R.id.llNewCloudNotes;
      LinearLayout llNewCloudNotes = ViewBindings.findChildViewById(rootView, id);
      if (llNewCloudNotes == null) {
        break missingId;
      }

      id = R.id.ll_quick_create;
      LinearLayout llQuickCreate = ViewBindings.findChildViewById(rootView, id);
      if (llQuickCreate == null) {
        break missingId;
      }

      id = R.id.llRecording;
      ConstraintLayout llRecording = ViewBindings.findChildViewById(rootView, id);
      if (llRecording == null) {
        break missingId;
      }

      id = R.id.llScan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.llTakePhoto;
      ConstraintLayout llTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (llTakePhoto == null) {
        break missingId;
      }

      // The root is the scroll view itself, so it is cast instead of searched for; a lookup by id
      // would not match it, because findChildViewById skips the view it starts from. A root of
      // another type fails here with ClassCastException rather than the missing-view error.
      NestedScrollView nestedScrollviewCreate = (NestedScrollView) rootView;

      id = R.id.recordIcon;
      AppCompatImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      id = R.id.recycle_create_file;
      RecyclerView recycleCreateFile = ViewBindings.findChildViewById(rootView, id);
      if (recycleCreateFile == null) {
        break missingId;
      }

      id = R.id.recycler_offline_template;
      RecyclerView recyclerOfflineTemplate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOfflineTemplate == null) {
        break missingId;
      }

      id = R.id.recycler_template;
      RecyclerView recyclerTemplate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTemplate == null) {
        break missingId;
      }

      id = R.id.scanIcon;
      AppCompatImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.tv_create_title;
      TextView tvCreateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitle == null) {
        break missingId;
      }

      id = R.id.tv_create_title_ai;
      TextView tvCreateTitleAi = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitleAi == null) {
        break missingId;
      }

      id = R.id.tv_create_title_layout;
      TextView tvCreateTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_create_title_template;
      TextView tvCreateTitleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitleTemplate == null) {
        break missingId;
      }

      id = R.id.tv_to_template;
      TextView tvToTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvToTemplate == null) {
        break missingId;
      }

      id = R.id.tv_view_more_offline_template;
      TextView tvViewMoreOfflineTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvViewMoreOfflineTemplate == null) {
        break missingId;
      }

      // The include is first located as a plain View, and its absence is reported like any other
      // missing id.
      id = R.id.view_dot_tip;
      View viewDotTip = ViewBindings.findChildViewById(rootView, id);
      if (viewDotTip == null) {
        break missingId;
      }
      // Hands the included view to LayoutAiAnalysisTipBinding.bind, so the nested binding starts
      // from that view rather than from this layout's root. The object returned is what the
      // viewDotTip field holds.
      LayoutAiAnalysisTipBinding binding_viewDotTip = LayoutAiAnalysisTipBinding.bind(viewDotTip);

      // Reached only when every lookup has succeeded. The root appears twice in the argument list,
      // first as rootView and again in the nestedScrollviewCreate slot.
      return new FragmentCreateDocumentBinding((NestedScrollView) rootView, constraintContent,
          guidelineV50, ivAiGenerateWhat, ivMenuLinkNew, linearCreateAi, linearCreateAi2,
          linearCreateByTemplate, linearCreateContent, linearCreateFile, linearCreateFolder,
          linearCreateImport, linearCreateNormal, linearCreateOneclick, linearCreateOnlineFile,
          linearCreatePaint, linearCreatePoster, linearOfflineTemplate, llAiTitle, llLink,
          llLongText, llMediaFile, llMenuRecording, llNewCloudNotes, llQuickCreate, llRecording,
          llScan, llTakePhoto, nestedScrollviewCreate, recordIcon, recycleCreateFile,
          recyclerOfflineTemplate, recyclerTemplate, scanIcon, tvCreateTitle, tvCreateTitleAi,
          tvCreateTitleLayout, tvCreateTitleTemplate, tvToTemplate, tvViewMoreOfflineTemplate,
          binding_viewDotTip);
    }
    // Reached only through a break, so id is the first missing one in lookup order.
    // getResourceName turns that integer into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause. The
    // message carries the resource name instead of the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
