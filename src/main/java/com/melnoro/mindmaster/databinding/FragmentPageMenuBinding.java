/*
 * Gives callers typed, final references to the views of the fragment_page_menu layout, so they
 * never call findViewById themselves. A caller either uses inflate, which builds the tree, may
 * attach it to a parent and then hands it to bind, or passes an already inflated tree straight to
 * bind. bind resolves each child id in a fixed order and either calls the private constructor with
 * every reference or throws, naming the first id it could not find. Fields are set once and never
 * reassigned, so an instance reflects the tree as it stood at bind time. getRoot returns the outer
 * LinearLayout, which llMenuBackground also holds.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;

/**
 * A view binding holding the view references from {@code R.layout.fragment_page_menu}.
 */
public final class FragmentPageMenuBinding implements ViewBinding {

  /**
   * The outermost LinearLayout of the tree, kept private and exposed only through getRoot; bind
   * sets it by casting the view it was given, so it is the very object passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final, non-null by contract and set once by the constructor from
   * the matching bind lookup; this one comes from R.id.constraint_to_unlock, the first id checked,
   * so if it is absent bind reports it before any other.
   */
  @NonNull
  public final ConstraintLayout constraintToUnlock;

  /**
   * An EditText rather than a plain TextView, so callers get its editable text API; found under
   * R.id.et_menu_title, the second id bind checks.
   */
  @NonNull
  public final EditText etMenuTitle;

  /**
   * The AppCompatImageView fields that follow are each found under the snake_case id matching
   * their name, R.id.iv_add_cover here; a view of another class under that id makes the assignment
   * in bind fail with ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final AppCompatImageView ivAddCover;

  @NonNull
  public final AppCompatImageView ivAutoFixFile;

  @NonNull
  public final AppCompatImageView ivBackgroundColor;

  @NonNull
  public final AppCompatImageView ivDownloadImgags;

  /**
   * Found under R.id.iv_encrypt; ivIconEncrypt, llEncrypt, tvEncrypt and viewEncrypt are separate
   * views under their own ids, each with its own lookup and its own failure message.
   */
  @NonNull
  public final AppCompatImageView ivEncrypt;

  @NonNull
  public final AppCompatImageView ivHistoryToUnlockBg;

  /**
   * The ivIcon fields come from ids of their own, R.id.iv_icon_add_cover here, so they hold
   * different views from the iv fields of the same suffix.
   */
  @NonNull
  public final AppCompatImageView ivIconAddCover;

  @NonNull
  public final AppCompatImageView ivIconBackgroundColor;

  @NonNull
  public final AppCompatImageView ivIconDownloadImgags;

  @NonNull
  public final AppCompatImageView ivIconEncrypt;

  @NonNull
  public final AppCompatImageView ivIconOnlineKanban;

  @NonNull
  public final AppCompatImageView ivIconPublish;

  @NonNull
  public final AppCompatImageView ivIconSearch;

  @NonNull
  public final AppCompatImageView ivIconToggleLevel;

  @NonNull
  public final AppCompatImageView ivIconTraversalMode;

  @NonNull
  public final AppCompatImageView ivMenuEditTitle;

  @NonNull
  public final AppCompatImageView ivOnlineKanban;

  @NonNull
  public final AppCompatImageView ivPublish;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivToggleLevel;

  @NonNull
  public final AppCompatImageView ivTopicFreeFloatingTip;

  @NonNull
  public final AppCompatImageView ivTopicOverlapTip;

  @NonNull
  public final AppCompatImageView ivTraversal;

  /**
   * Found under R.id.iv_unlock_vip, the last of the image-view lookups in bind.
   */
  @NonNull
  public final AppCompatImageView ivUnlockVip;

  /**
   * The LinearLayout fields hold containers found by their ll_ ids; a child of such a container is
   * reached through its own field, not through the container, since each lookup starts from the
   * root and searches its descendants.
   */
  @NonNull
  public final LinearLayout llAddCover;

  @NonNull
  public final LinearLayout llAutoFixFile;

  @NonNull
  public final LinearLayout llBackgroundColor;

  @NonNull
  public final LinearLayout llDownloadImgags;

  @NonNull
  public final LinearLayout llDownloadSetting;

  @NonNull
  public final LinearLayout llEncrypt;

  @NonNull
  public final LinearLayout llFindSetting;

  /**
   * Unlike every other field, this one is not looked up by id: bind casts the root view itself, so
   * it is the same object as rootView and getRoot(), and changes made through either reference act
   * on one view.
   */
  @NonNull
  public final LinearLayout llMenuBackground;

  @NonNull
  public final LinearLayout llOnlineKanban;

  @NonNull
  public final LinearLayout llPublish;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llToggleLevel;

  /**
   * Typed as ConstraintLayout, unlike the other ll fields, because bind assigns the lookup of
   * R.id.ll_topic_free_floating to a ConstraintLayout local; callers get ConstraintLayout methods
   * through it.
   */
  @NonNull
  public final ConstraintLayout llTopicFreeFloating;

  @NonNull
  public final LinearLayout llTopicLayoutSetting;

  @NonNull
  public final LinearLayout llTopicOverlap;

  @NonNull
  public final LinearLayout llTraversalMode;

  /**
   * Found under R.id.recycler_doc_menu; this binding only holds the reference, so any adapter or
   * layout manager must be set by the caller.
   */
  @NonNull
  public final RecyclerView recyclerDocMenu;

  /**
   * A SlideSwitchPro from the com.melnoro.mindmaster.view.custom_view package, found under
   * R.id.switch_free_floating; this binding neither reads nor sets its state.
   */
  @NonNull
  public final SlideSwitchPro switchFreeFloating;

  @NonNull
  public final SlideSwitchPro switchOverlap;

  /**
   * The TextView fields are resolved under tv_ ids in alphabetical order, from R.id.tv_add_cover
   * to R.id.tv_traversal_mode; a missing one is reported by its own id.
   */
  @NonNull
  public final TextView tvAddCover;

  @NonNull
  public final TextView tvAutoFixFile;

  @NonNull
  public final TextView tvBackgroundColor;

  @NonNull
  public final TextView tvDownloadImgags;

  @NonNull
  public final TextView tvEncrypt;

  @NonNull
  public final TextView tvHistoryToUnlock;

  /**
   * tvMenuTitle and etMenuTitle are distinct views with different ids, tv_menu_title and
   * et_menu_title, held in separate fields.
   */
  @NonNull
  public final TextView tvMenuTitle;

  @NonNull
  public final TextView tvOnlineKanban;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTextCount;

  @NonNull
  public final TextView tvToggleLevel;

  /**
   * tvTopicCount and tvTextCount are two TextViews under their own ids; this binding sets no text
   * on either.
   */
  @NonNull
  public final TextView tvTopicCount;

  @NonNull
  public final TextView tvTopicFreeFloating;

  @NonNull
  public final TextView tvTopicOverlap;

  @NonNull
  public final TextView tvTraversalMode;

  /**
   * The view fields are typed as plain View, so only View methods are available on them without a
   * cast, and a cast to a subtype fails at run time if the layout uses another class.
   */
  @NonNull
  public final View viewAddCover;

  @NonNull
  public final View viewAutoFixFile;

  @NonNull
  public final View viewDownloadImgags;

  @NonNull
  public final View viewEncrypt;

  @NonNull
  public final View viewFloating;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewOnlineKanban;

  @NonNull
  public final View viewOutlineBg;

  @NonNull
  public final View viewPublish;

  @NonNull
  public final View viewSearch;

  @NonNull
  public final View viewTogle;

  /**
   * Found under R.id.view_traversal, the final lookup in bind; once it succeeds, the constructor
   * is called with every reference.
   */
  @NonNull
  public final View viewTraversal;

  /**
   * Private, so instances come only from bind, directly or through inflate; it stores the
   * arguments without checking them and relies on bind to pass a non-null view for each parameter.
   */
  private FragmentPageMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintToUnlock, @NonNull EditText etMenuTitle,
      @NonNull AppCompatImageView ivAddCover, @NonNull AppCompatImageView ivAutoFixFile,
      @NonNull AppCompatImageView ivBackgroundColor, @NonNull AppCompatImageView ivDownloadImgags,
      @NonNull AppCompatImageView ivEncrypt, @NonNull AppCompatImageView ivHistoryToUnlockBg,
      @NonNull AppCompatImageView ivIconAddCover,
      @NonNull AppCompatImageView ivIconBackgroundColor,
      @NonNull AppCompatImageView ivIconDownloadImgags, @NonNull AppCompatImageView ivIconEncrypt,
      @NonNull AppCompatImageView ivIconOnlineKanban, @NonNull AppCompatImageView ivIconPublish,
      @NonNull AppCompatImageView ivIconSearch, @NonNull AppCompatImageView ivIconToggleLevel,
      @NonNull AppCompatImageView ivIconTraversalMode, @NonNull AppCompatImageView ivMenuEditTitle,
      @NonNull AppCompatImageView ivOnlineKanban, @NonNull AppCompatImageView ivPublish,
      @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivToggleLevel,
      @NonNull AppCompatImageView ivTopicFreeFloatingTip,
      @NonNull AppCompatImageView ivTopicOverlapTip, @NonNull AppCompatImageView ivTraversal,
      @NonNull AppCompatImageView ivUnlockVip, @NonNull LinearLayout llAddCover,
      @NonNull LinearLayout llAutoFixFile, @NonNull LinearLayout llBackgroundColor,
      @NonNull LinearLayout llDownloadImgags, @NonNull LinearLayout llDownloadSetting,
      @NonNull LinearLayout llEncrypt, @NonNull LinearLayout llFindSetting,
      @NonNull LinearLayout llMenuBackground, @NonNull LinearLayout llOnlineKanban,
      @NonNull LinearLayout llPublish, @NonNull LinearLayout llSearch,
      @NonNull LinearLayout llToggleLevel, @NonNull ConstraintLayout llTopicFreeFloating,
      @NonNull LinearLayout llTopicLayoutSetting, @NonNull LinearLayout llTopicOverlap,
      @NonNull LinearLayout llTraversalMode, @NonNull RecyclerView recyclerDocMenu,
      @NonNull SlideSwitchPro switchFreeFloating, @NonNull SlideSwitchPro switchOverlap,
      @NonNull TextView tvAddCover, @NonNull TextView tvAutoFixFile,
      @NonNull TextView tvBackgroundColor, @NonNull TextView tvDownloadImgags,
      @NonNull TextView tvEncrypt, @NonNull TextView tvHistoryToUnlock,
      @NonNull TextView tvMenuTitle, @NonNull TextView tvOnlineKanban, @NonNull TextView tvPublish,
      @NonNull TextView tvSearch, @NonNull TextView tvTextCount, @NonNull TextView tvToggleLevel,
      @NonNull TextView tvTopicCount, @NonNull TextView tvTopicFreeFloating,
      @NonNull TextView tvTopicOverlap, @NonNull TextView tvTraversalMode, @NonNull View viewAddCover,
      @NonNull View viewAutoFixFile, @NonNull View viewDownloadImgags, @NonNull View viewEncrypt,
      @NonNull View viewFloating, @NonNull View viewLine, @NonNull View viewOnlineKanban,
      @NonNull View viewOutlineBg, @NonNull View viewPublish, @NonNull View viewSearch,
      @NonNull View viewTogle, @NonNull View viewTraversal) {
    // Plain field assignments in parameter order; nothing here inspects or changes the views, so
    // the order of these lines has no effect.
    this.rootView = rootView;
    this.constraintToUnlock = constraintToUnlock;
    this.etMenuTitle = etMenuTitle;
    this.ivAddCover = ivAddCover;
    this.ivAutoFixFile = ivAutoFixFile;
    this.ivBackgroundColor = ivBackgroundColor;
    this.ivDownloadImgags = ivDownloadImgags;
    this.ivEncrypt = ivEncrypt;
    this.ivHistoryToUnlockBg = ivHistoryToUnlockBg;
    this.ivIconAddCover = ivIconAddCover;
    this.ivIconBackgroundColor = ivIconBackgroundColor;
    this.ivIconDownloadImgags = ivIconDownloadImgags;
    this.ivIconEncrypt = ivIconEncrypt;
    this.ivIconOnlineKanban = ivIconOnlineKanban;
    this.ivIconPublish = ivIconPublish;
    this.ivIconSearch = ivIconSearch;
    this.ivIconToggleLevel = ivIconToggleLevel;
    this.ivIconTraversalMode = ivIconTraversalMode;
    this.ivMenuEditTitle = ivMenuEditTitle;
    this.ivOnlineKanban = ivOnlineKanban;
    this.ivPublish = ivPublish;
    this.ivSearch = ivSearch;
    this.ivToggleLevel = ivToggleLevel;
    this.ivTopicFreeFloatingTip = ivTopicFreeFloatingTip;
    this.ivTopicOverlapTip = ivTopicOverlapTip;
    this.ivTraversal = ivTraversal;
    this.ivUnlockVip = ivUnlockVip;
    this.llAddCover = llAddCover;
    this.llAutoFixFile = llAutoFixFile;
    this.llBackgroundColor = llBackgroundColor;
    this.llDownloadImgags = llDownloadImgags;
    this.llDownloadSetting = llDownloadSetting;
    this.llEncrypt = llEncrypt;
    this.llFindSetting = llFindSetting;
    this.llMenuBackground = llMenuBackground;
    this.llOnlineKanban = llOnlineKanban;
    this.llPublish = llPublish;
    this.llSearch = llSearch;
    this.llToggleLevel = llToggleLevel;
    this.llTopicFreeFloating = llTopicFreeFloating;
    this.llTopicLayoutSetting = llTopicLayoutSetting;
    this.llTopicOverlap = llTopicOverlap;
    this.llTraversalMode = llTraversalMode;
    this.recyclerDocMenu = recyclerDocMenu;
    this.switchFreeFloating = switchFreeFloating;
    this.switchOverlap = switchOverlap;
    this.tvAddCover = tvAddCover;
    this.tvAutoFixFile = tvAutoFixFile;
    this.tvBackgroundColor = tvBackgroundColor;
    this.tvDownloadImgags = tvDownloadImgags;
    this.tvEncrypt = tvEncrypt;
    this.tvHistoryToUnlock = tvHistoryToUnlock;
    this.tvMenuTitle = tvMenuTitle;
    this.tvOnlineKanban = tvOnlineKanban;
    this.tvPublish = tvPublish;
    this.tvSearch = tvSearch;
    this.tvTextCount = tvTextCount;
    this.tvToggleLevel = tvToggleLevel;
    this.tvTopicCount = tvTopicCount;
    this.tvTopicFreeFloating = tvTopicFreeFloating;
    this.tvTopicOverlap = tvTopicOverlap;
    this.tvTraversalMode = tvTraversalMode;
    this.viewAddCover = viewAddCover;
    this.viewAutoFixFile = viewAutoFixFile;
    this.viewDownloadImgags = viewDownloadImgags;
    this.viewEncrypt = viewEncrypt;
    this.viewFloating = viewFloating;
    this.viewLine = viewLine;
    this.viewOnlineKanban = viewOnlineKanban;
    this.viewOutlineBg = viewOutlineBg;
    this.viewPublish = viewPublish;
    this.viewSearch = viewSearch;
    this.viewTogle = viewTogle;
    this.viewTraversal = viewTraversal;
  }

  /**
   * Satisfies ViewBinding by returning the outer LinearLayout, narrowed from View so callers need
   * no cast; it is the same object as llMenuBackground.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_page_menu and binds it in one call. parent may be null when attachToParent
   * is false; when attachToParent is true, parent must be non-null because addView is called on
   * it.
   */
  @NonNull
  public static FragmentPageMenuBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the inflater use parent, when given, to build layout
    // params for the root, while still returning the new root itself rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.fragment_page_menu, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws for a missing view, the new root
      // stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated tree. rootView must be a LinearLayout, since it is
   * cast below, and must hold every listed id among its descendants; otherwise a
   * NullPointerException names the first missing id.
   */
  @NonNull
  public static FragmentPageMenuBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first one missing ends the lookup.
    int id;
    // missingId labels this block; each break jumps past the return to the error path with id
    // still holding the id that failed, so one variable serves every check without a separate
    // flag.
    missingId: {
      // Each step writes id before its lookup, which is what lets the error path name the failure.
      // Lookups run in alphabetical order of id names: if constraint_to_unlock and et_menu_title
      // are found but iv_add_cover is not, the third check breaks with id equal to
      // R.id.iv_add_cover and no later id is checked.
      id = R.id.constraint_to_unlock;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and its generic result is cast to the declared local type, so a view of another class
      // under this id throws ClassCastException here.
      ConstraintLayout constraintToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (constraintToUnlock == null) {
        break missingId;
      }

      id = R.id.et_menu_title;
      EditText etMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (etMenuTitle == null) {
        break missingId;
      }

      id = R.id.iv_add_cover;
      AppCompatImageView ivAddCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCover == null) {
        break missingId;
      }

      id = R.id.iv_auto_fix_file;
      AppCompatImageView ivAutoFixFile = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoFixFile == null) {
        break missingId;
      }

      id = R.id.iv_background_color;
      AppCompatImageView ivBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundColor == null) {
        break missingId;
      }

      id = R.id.iv_download_imgags;
      AppCompatImageView ivDownloadImgags = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadImgags == null) {
        break missingId;
      }

      id = R.id.iv_encrypt;
      AppCompatImageView ivEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (ivEncrypt == null) {
        break missingId;
      }

      id = R.id.iv_history_to_unlock_bg;
      AppCompatImageView ivHistoryToUnlockBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryToUnlockBg == null) {
        break missingId;
      }

      id = R.id.iv_icon_add_cover;
      AppCompatImageView ivIconAddCover = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAddCover == null) {
        break missingId;
      }

      id = R.id.iv_icon_background_color;
      AppCompatImageView ivIconBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBackgroundColor == null) {
        break missingId;
      }

      id = R.id.iv_icon_download_imgags;
      AppCompatImageView ivIconDownloadImgags = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDownloadImgags == null) {
        break missingId;
      }

      id = R.id.iv_icon_encrypt;
      AppCompatImageView ivIconEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (ivIconEncrypt == null) {
        break missingId;
      }

      id = R.id.iv_icon_online_kanban;
      AppCompatImageView ivIconOnlineKanban = ViewBindings.findChildViewById(rootView, id);
      if (ivIconOnlineKanban == null) {
        break missingId;
      }

      id = R.id.iv_icon_publish;
      AppCompatImageView ivIconPublish = ViewBindings.findChildViewById(rootView, id);
      if (ivIconPublish == null) {
        break missingId;
      }

      id = R.id.iv_icon_search;
      AppCompatImageView ivIconSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivIconSearch == null) {
        break missingId;
      }

      id = R.id.iv_icon_toggle_level;
      AppCompatImageView ivIconToggleLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivIconToggleLevel == null) {
        break missingId;
      }

      id = R.id.iv_icon_traversal_mode;
      AppCompatImageView ivIconTraversalMode = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTraversalMode == null) {
        break missingId;
      }

      id = R.id.iv_menu_edit_title;
      AppCompatImageView ivMenuEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuEditTitle == null) {
        break missingId;
      }

      id = R.id.iv_online_kanban;
      AppCompatImageView ivOnlineKanban = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlineKanban == null) {
        break missingId;
      }

      id = R.id.iv_publish;
      AppCompatImageView ivPublish = ViewBindings.findChildViewById(rootView, id);
      if (ivPublish == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_toggle_level;
      AppCompatImageView ivToggleLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleLevel == null) {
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

      id = R.id.iv_traversal;
      AppCompatImageView ivTraversal = ViewBindings.findChildViewById(rootView, id);
      if (ivTraversal == null) {
        break missingId;
      }

      id = R.id.iv_unlock_vip;
      AppCompatImageView ivUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockVip == null) {
        break missingId;
      }

      id = R.id.ll_add_cover;
      LinearLayout llAddCover = ViewBindings.findChildViewById(rootView, id);
      if (llAddCover == null) {
        break missingId;
      }

      id = R.id.ll_auto_fix_file;
      LinearLayout llAutoFixFile = ViewBindings.findChildViewById(rootView, id);
      if (llAutoFixFile == null) {
        break missingId;
      }

      id = R.id.ll_background_color;
      LinearLayout llBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundColor == null) {
        break missingId;
      }

      id = R.id.ll_download_imgags;
      LinearLayout llDownloadImgags = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadImgags == null) {
        break missingId;
      }

      id = R.id.ll_download_setting;
      LinearLayout llDownloadSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadSetting == null) {
        break missingId;
      }

      id = R.id.ll_encrypt;
      LinearLayout llEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (llEncrypt == null) {
        break missingId;
      }

      id = R.id.ll_find_setting;
      LinearLayout llFindSetting = ViewBindings.findChildViewById(rootView, id);
      if (llFindSetting == null) {
        break missingId;
      }

      // No id lookup or null check here: the root itself is used, since findChildViewById only
      // searches below it, so this reference can never be null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout llMenuBackground = (LinearLayout) rootView;

      id = R.id.ll_online_kanban;
      LinearLayout llOnlineKanban = ViewBindings.findChildViewById(rootView, id);
      if (llOnlineKanban == null) {
        break missingId;
      }

      id = R.id.ll_publish;
      LinearLayout llPublish = ViewBindings.findChildViewById(rootView, id);
      if (llPublish == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_toggle_level;
      LinearLayout llToggleLevel = ViewBindings.findChildViewById(rootView, id);
      if (llToggleLevel == null) {
        break missingId;
      }

      // The local's ConstraintLayout type decides the cast applied to the lookup result, so the
      // view under this id must be a ConstraintLayout or a subclass.
      id = R.id.ll_topic_free_floating;
      ConstraintLayout llTopicFreeFloating = ViewBindings.findChildViewById(rootView, id);
      if (llTopicFreeFloating == null) {
        break missingId;
      }

      id = R.id.ll_topic_layout_setting;
      LinearLayout llTopicLayoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (llTopicLayoutSetting == null) {
        break missingId;
      }

      id = R.id.ll_topic_overlap;
      LinearLayout llTopicOverlap = ViewBindings.findChildViewById(rootView, id);
      if (llTopicOverlap == null) {
        break missingId;
      }

      id = R.id.ll_traversal_mode;
      LinearLayout llTraversalMode = ViewBindings.findChildViewById(rootView, id);
      if (llTraversalMode == null) {
        break missingId;
      }

      id = R.id.recycler_doc_menu;
      RecyclerView recyclerDocMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDocMenu == null) {
        break missingId;
      }

      id = R.id.switch_free_floating;
      // The lookup casts to SlideSwitchPro just as it does to framework types, so a different view
      // class under this id throws ClassCastException.
      SlideSwitchPro switchFreeFloating = ViewBindings.findChildViewById(rootView, id);
      if (switchFreeFloating == null) {
        break missingId;
      }

      id = R.id.switch_overlap;
      SlideSwitchPro switchOverlap = ViewBindings.findChildViewById(rootView, id);
      if (switchOverlap == null) {
        break missingId;
      }

      id = R.id.tv_add_cover;
      TextView tvAddCover = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCover == null) {
        break missingId;
      }

      id = R.id.tv_auto_fix_file;
      TextView tvAutoFixFile = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoFixFile == null) {
        break missingId;
      }

      id = R.id.tv_background_color;
      TextView tvBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundColor == null) {
        break missingId;
      }

      id = R.id.tv_download_imgags;
      TextView tvDownloadImgags = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadImgags == null) {
        break missingId;
      }

      id = R.id.tv_encrypt;
      TextView tvEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (tvEncrypt == null) {
        break missingId;
      }

      id = R.id.tv_history_to_unlock;
      TextView tvHistoryToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryToUnlock == null) {
        break missingId;
      }

      id = R.id.tv_menu_title;
      TextView tvMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      id = R.id.tv_online_kanban;
      TextView tvOnlineKanban = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineKanban == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_text_count;
      TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      id = R.id.tv_toggle_level;
      TextView tvToggleLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleLevel == null) {
        break missingId;
      }

      id = R.id.tv_topic_count;
      TextView tvTopicCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicCount == null) {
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

      id = R.id.tv_traversal_mode;
      TextView tvTraversalMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTraversalMode == null) {
        break missingId;
      }

      id = R.id.view_add_cover;
      View viewAddCover = ViewBindings.findChildViewById(rootView, id);
      if (viewAddCover == null) {
        break missingId;
      }

      id = R.id.view_auto_fix_file;
      View viewAutoFixFile = ViewBindings.findChildViewById(rootView, id);
      if (viewAutoFixFile == null) {
        break missingId;
      }

      id = R.id.view_download_imgags;
      View viewDownloadImgags = ViewBindings.findChildViewById(rootView, id);
      if (viewDownloadImgags == null) {
        break missingId;
      }

      id = R.id.view_encrypt;
      View viewEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (viewEncrypt == null) {
        break missingId;
      }

      id = R.id.view_floating;
      View viewFloating = ViewBindings.findChildViewById(rootView, id);
      if (viewFloating == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_online_kanban;
      View viewOnlineKanban = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlineKanban == null) {
        break missingId;
      }

      id = R.id.view_outline_bg;
      View viewOutlineBg = ViewBindings.findChildViewById(rootView, id);
      if (viewOutlineBg == null) {
        break missingId;
      }

      id = R.id.view_publish;
      View viewPublish = ViewBindings.findChildViewById(rootView, id);
      if (viewPublish == null) {
        break missingId;
      }

      id = R.id.view_search;
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }

      id = R.id.view_togle;
      View viewTogle = ViewBindings.findChildViewById(rootView, id);
      if (viewTogle == null) {
        break missingId;
      }

      id = R.id.view_traversal;
      View viewTraversal = ViewBindings.findChildViewById(rootView, id);
      if (viewTraversal == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is passed twice, once as
      // rootView and once as llMenuBackground, and the arguments follow the constructor's
      // parameter order exactly, so adding a view means updating the field, the parameter, the
      // assignment and this call together.
      return new FragmentPageMenuBinding((LinearLayout) rootView, constraintToUnlock, etMenuTitle,
          ivAddCover, ivAutoFixFile, ivBackgroundColor, ivDownloadImgags, ivEncrypt,
          ivHistoryToUnlockBg, ivIconAddCover, ivIconBackgroundColor, ivIconDownloadImgags,
          ivIconEncrypt, ivIconOnlineKanban, ivIconPublish, ivIconSearch, ivIconToggleLevel,
          ivIconTraversalMode, ivMenuEditTitle, ivOnlineKanban, ivPublish, ivSearch, ivToggleLevel,
          ivTopicFreeFloatingTip, ivTopicOverlapTip, ivTraversal, ivUnlockVip, llAddCover,
          llAutoFixFile, llBackgroundColor, llDownloadImgags, llDownloadSetting, llEncrypt,
          llFindSetting, llMenuBackground, llOnlineKanban, llPublish, llSearch, llToggleLevel,
          llTopicFreeFloating, llTopicLayoutSetting, llTopicOverlap, llTraversalMode,
          recyclerDocMenu, switchFreeFloating, switchOverlap, tvAddCover, tvAutoFixFile,
          tvBackgroundColor, tvDownloadImgags, tvEncrypt, tvHistoryToUnlock, tvMenuTitle,
          tvOnlineKanban, tvPublish, tvSearch, tvTextCount, tvToggleLevel, tvTopicCount,
          tvTopicFreeFloating, tvTopicOverlap, tvTraversalMode, viewAddCover, viewAutoFixFile,
          viewDownloadImgags, viewEncrypt, viewFloating, viewLine, viewOnlineKanban, viewOutlineBg,
          viewPublish, viewSearch, viewTogle, viewTraversal);
    }
    // Reached only through a break, so id is the first missing id; getResourceName turns it into
    // the full package:type/entry name, which reads better in a crash report than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
