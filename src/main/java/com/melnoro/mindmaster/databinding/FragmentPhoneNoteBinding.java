/*
 * Binds the fragment_phone_note layout to typed, final view references for a note screen that
 * holds both phone and tablet menu controls. inflate builds the view tree with the parent's layout
 * parameters, optionally attaches it, and passes the inflated root to bind. bind looks up every
 * required child by resource id and casts the root to ConstraintLayout. Only after all lookups
 * succeed does it call the private constructor, so a constructed binding never holds a null view.
 * A layout missing any one id makes bind throw a NullPointerException naming that id instead of
 * returning.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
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
import com.melnoro.mindmaster.view.custom_view.NoteEdittext;
import com.melnoro.mindmaster.view.custom_view.ResizeImageTextView;

/**
 * Instances are immutable, since every field is final and assigned once in the constructor. Any
 * layout inflated as fragment_phone_note must contain every id looked up in bind, the phone ones
 * and the tablet ones alike, or binding fails.
 */
public final class FragmentPhoneNoteBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it holds the same object as constraintNoteRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardCloudNote;

  @NonNull
  public final CardView cardEdit;

  @NonNull
  public final ConstraintLayout constraintMenuNotePhone;

  @NonNull
  public final ConstraintLayout constraintMenuNoteTablet;

  /**
   * Not a looked-up child: bind fills this with the root view itself, so this field and getRoot
   * give one and the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintNoteRoot;

  /**
   * bind's generic lookup casts to custom types such as this one at assignment. If the layout
   * gives this id a different view class, bind fails with ClassCastException rather than the
   * missing-view NullPointerException; the same holds for tvNoteEdit.
   */
  @NonNull
  public final NoteEdittext etNoteEdit;

  @NonNull
  public final ConstraintLayout frameNote;

  @NonNull
  public final AppCompatImageView icCloseCloudNote;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivMenuAddTextSizeTablet;

  @NonNull
  public final AppCompatImageView ivMenuDisorderPhone;

  @NonNull
  public final AppCompatImageView ivMenuDisorderTablet;

  @NonNull
  public final AppCompatImageView ivMenuLock;

  @NonNull
  public final AppCompatImageView ivMenuOrderlyPhone;

  @NonNull
  public final AppCompatImageView ivMenuOrderlyTablet;

  @NonNull
  public final AppCompatImageView ivMenuSubTextSizeTablet;

  @NonNull
  public final AppCompatImageView ivMenuTextColorPhone;

  @NonNull
  public final AppCompatImageView ivMenuTextColorTabletPartOne;

  @NonNull
  public final AppCompatImageView ivMenuTextColorTabletPartTwo;

  @NonNull
  public final AppCompatImageView ivUpgradeCloudNote;

  @NonNull
  public final ScrollView scrollNote;

  @NonNull
  public final SeekBar seekbarImageWidth;

  @NonNull
  public final TextView tvNodeFinish;

  @NonNull
  public final ResizeImageTextView tvNoteEdit;

  @NonNull
  public final TextView tvNoteTitle;

  @NonNull
  public final TextView tvToCloudNote;

  @NonNull
  public final TextView tvUpgradeCloudNote;

  @NonNull
  public final TextView tvUpgradeCloudNoteDesc;

  /**
   * These fields are typed only as View, so bind's lookup accepts any widget class under their ids
   * without a cast failure.
   */
  @NonNull
  public final View viewOrderlyPhone;

  @NonNull
  public final View viewSelectDisorderPhone;

  @NonNull
  public final View viewSelectDisorderTablet;

  @NonNull
  public final View viewSelectOrderlyPhone;

  @NonNull
  public final View viewSelectOrderlyTablet;

  @NonNull
  public final View viewSelectTextColorPhone;

  @NonNull
  public final View viewSelectTextColorTablet;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final View viewTextColorPhone;

  /**
   * Parameters are positional and many share a type, so swapping two arguments in the call from
   * bind still compiles but silently binds the wrong views; keep the call order matching this
   * list. Only bind calls this, and only once every lookup has returned non-null.
   */
  private FragmentPhoneNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardCloudNote, @NonNull CardView cardEdit,
      @NonNull ConstraintLayout constraintMenuNotePhone,
      @NonNull ConstraintLayout constraintMenuNoteTablet,
      @NonNull ConstraintLayout constraintNoteRoot, @NonNull NoteEdittext etNoteEdit,
      @NonNull ConstraintLayout frameNote, @NonNull AppCompatImageView icCloseCloudNote,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivMenuAddTextSizeTablet,
      @NonNull AppCompatImageView ivMenuDisorderPhone,
      @NonNull AppCompatImageView ivMenuDisorderTablet, @NonNull AppCompatImageView ivMenuLock,
      @NonNull AppCompatImageView ivMenuOrderlyPhone,
      @NonNull AppCompatImageView ivMenuOrderlyTablet,
      @NonNull AppCompatImageView ivMenuSubTextSizeTablet,
      @NonNull AppCompatImageView ivMenuTextColorPhone,
      @NonNull AppCompatImageView ivMenuTextColorTabletPartOne,
      @NonNull AppCompatImageView ivMenuTextColorTabletPartTwo,
      @NonNull AppCompatImageView ivUpgradeCloudNote, @NonNull ScrollView scrollNote,
      @NonNull SeekBar seekbarImageWidth, @NonNull TextView tvNodeFinish,
      @NonNull ResizeImageTextView tvNoteEdit, @NonNull TextView tvNoteTitle,
      @NonNull TextView tvToCloudNote, @NonNull TextView tvUpgradeCloudNote,
      @NonNull TextView tvUpgradeCloudNoteDesc, @NonNull View viewOrderlyPhone,
      @NonNull View viewSelectDisorderPhone, @NonNull View viewSelectDisorderTablet,
      @NonNull View viewSelectOrderlyPhone, @NonNull View viewSelectOrderlyTablet,
      @NonNull View viewSelectTextColorPhone, @NonNull View viewSelectTextColorTablet,
      @NonNull View viewSpace, @NonNull View viewTextColorPhone) {
    // Assignments are plain reference stores with no checks; the @NonNull annotations are not
    // enforced at runtime, so the guarantee comes from bind alone.
    this.rootView = rootView;
    this.cardCloudNote = cardCloudNote;
    this.cardEdit = cardEdit;
    this.constraintMenuNotePhone = constraintMenuNotePhone;
    this.constraintMenuNoteTablet = constraintMenuNoteTablet;
    this.constraintNoteRoot = constraintNoteRoot;
    this.etNoteEdit = etNoteEdit;
    this.frameNote = frameNote;
    this.icCloseCloudNote = icCloseCloudNote;
    this.ivBack = ivBack;
    this.ivMenuAddTextSizeTablet = ivMenuAddTextSizeTablet;
    this.ivMenuDisorderPhone = ivMenuDisorderPhone;
    this.ivMenuDisorderTablet = ivMenuDisorderTablet;
    this.ivMenuLock = ivMenuLock;
    this.ivMenuOrderlyPhone = ivMenuOrderlyPhone;
    this.ivMenuOrderlyTablet = ivMenuOrderlyTablet;
    this.ivMenuSubTextSizeTablet = ivMenuSubTextSizeTablet;
    this.ivMenuTextColorPhone = ivMenuTextColorPhone;
    this.ivMenuTextColorTabletPartOne = ivMenuTextColorTabletPartOne;
    this.ivMenuTextColorTabletPartTwo = ivMenuTextColorTabletPartTwo;
    this.ivUpgradeCloudNote = ivUpgradeCloudNote;
    this.scrollNote = scrollNote;
    this.seekbarImageWidth = seekbarImageWidth;
    this.tvNodeFinish = tvNodeFinish;
    this.tvNoteEdit = tvNoteEdit;
    this.tvNoteTitle = tvNoteTitle;
    this.tvToCloudNote = tvToCloudNote;
    this.tvUpgradeCloudNote = tvUpgradeCloudNote;
    this.tvUpgradeCloudNoteDesc = tvUpgradeCloudNoteDesc;
    this.viewOrderlyPhone = viewOrderlyPhone;
    this.viewSelectDisorderPhone = viewSelectDisorderPhone;
    this.viewSelectDisorderTablet = viewSelectDisorderTablet;
    this.viewSelectOrderlyPhone = viewSelectOrderlyPhone;
    this.viewSelectOrderlyTablet = viewSelectOrderlyTablet;
    this.viewSelectTextColorPhone = viewSelectTextColorPhone;
    this.viewSelectTextColorTablet = viewSelectTextColorTablet;
    this.viewSpace = viewSpace;
    this.viewTextColorPhone = viewTextColorPhone;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
   * the layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from the root's layout attributes,
    // while false keeps it from attaching. With true, inflate would return the parent rather than
    // the inflated root, and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.fragment_phone_note, parent, false);
    // parent may be null only when attachToParent is false; with true and a null parent, addView
    // is called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind always receives the inflated root here, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneNoteBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported below.
    int id;
    // Every failed lookup breaks out of this labeled block past the return and lands on the throw.
    // Because id is assigned before each lookup, it still holds the id of the view that was just
    // searched and not found.
    missingId: {
      // Lookup order decides which id gets reported when several are missing. For example, if both
      // card_cloud_note and card_edit are absent, the first check breaks out and only
      // card_cloud_note is named.
      id = R.id.card_cloud_note;
      CardView cardCloudNote = ViewBindings.findChildViewById(rootView, id);
      if (cardCloudNote == null) {
        break missingId;
      }

      id = R.id.card_edit;
      CardView cardEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardEdit == null) {
        break missingId;
      }

      id = R.id.constraint_menu_note_phone;
      ConstraintLayout constraintMenuNotePhone = ViewBindings.findChildViewById(rootView, id);
      if (constraintMenuNotePhone == null) {
        break missingId;
      }

      id = R.id.constraint_menu_note_tablet;
      ConstraintLayout constraintMenuNoteTablet = ViewBindings.findChildViewById(rootView, id);
      if (constraintMenuNoteTablet == null) {
        break missingId;
      }

      // The root itself stands in for constraintNoteRoot, so it is cast rather than searched among
      // children. A layout whose root is not a ConstraintLayout throws ClassCastException here,
      // after the four lookups above have already passed.
      ConstraintLayout constraintNoteRoot = (ConstraintLayout) rootView;

      id = R.id.et_note_edit;
      NoteEdittext etNoteEdit = ViewBindings.findChildViewById(rootView, id);
      if (etNoteEdit == null) {
        break missingId;
      }

      id = R.id.frame_note;
      ConstraintLayout frameNote = ViewBindings.findChildViewById(rootView, id);
      if (frameNote == null) {
        break missingId;
      }

      id = R.id.ic_close_cloud_note;
      AppCompatImageView icCloseCloudNote = ViewBindings.findChildViewById(rootView, id);
      if (icCloseCloudNote == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_menu_add_text_size_tablet;
      AppCompatImageView ivMenuAddTextSizeTablet = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuAddTextSizeTablet == null) {
        break missingId;
      }

      id = R.id.iv_menu_disorder_phone;
      AppCompatImageView ivMenuDisorderPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuDisorderPhone == null) {
        break missingId;
      }

      id = R.id.iv_menu_disorder_tablet;
      AppCompatImageView ivMenuDisorderTablet = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuDisorderTablet == null) {
        break missingId;
      }

      id = R.id.iv_menu_lock;
      AppCompatImageView ivMenuLock = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuLock == null) {
        break missingId;
      }

      id = R.id.iv_menu_orderly_phone;
      AppCompatImageView ivMenuOrderlyPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuOrderlyPhone == null) {
        break missingId;
      }

      id = R.id.iv_menu_orderly_tablet;
      AppCompatImageView ivMenuOrderlyTablet = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuOrderlyTablet == null) {
        break missingId;
      }

      id = R.id.iv_menu_sub_text_size_tablet;
      AppCompatImageView ivMenuSubTextSizeTablet = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSubTextSizeTablet == null) {
        break missingId;
      }

      id = R.id.iv_menu_text_color_phone;
      AppCompatImageView ivMenuTextColorPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTextColorPhone == null) {
        break missingId;
      }

      id = R.id.iv_menu_text_color_tablet_part_one;
      AppCompatImageView ivMenuTextColorTabletPartOne = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTextColorTabletPartOne == null) {
        break missingId;
      }

      id = R.id.iv_menu_text_color_tablet_part_two;
      AppCompatImageView ivMenuTextColorTabletPartTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTextColorTabletPartTwo == null) {
        break missingId;
      }

      id = R.id.iv_upgrade_cloud_note;
      AppCompatImageView ivUpgradeCloudNote = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeCloudNote == null) {
        break missingId;
      }

      id = R.id.scroll_note;
      ScrollView scrollNote = ViewBindings.findChildViewById(rootView, id);
      if (scrollNote == null) {
        break missingId;
      }

      id = R.id.seekbar_image_width;
      SeekBar seekbarImageWidth = ViewBindings.findChildViewById(rootView, id);
      if (seekbarImageWidth == null) {
        break missingId;
      }

      id = R.id.tv_node_finish;
      TextView tvNodeFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvNodeFinish == null) {
        break missingId;
      }

      id = R.id.tv_note_edit;
      ResizeImageTextView tvNoteEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteEdit == null) {
        break missingId;
      }

      id = R.id.tv_note_title;
      TextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_cloud_note;
      TextView tvToCloudNote = ViewBindings.findChildViewById(rootView, id);
      if (tvToCloudNote == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_cloud_note;
      TextView tvUpgradeCloudNote = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeCloudNote == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_cloud_note_desc;
      TextView tvUpgradeCloudNoteDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeCloudNoteDesc == null) {
        break missingId;
      }

      id = R.id.view_orderly_phone;
      View viewOrderlyPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderlyPhone == null) {
        break missingId;
      }

      id = R.id.view_select_disorder_phone;
      View viewSelectDisorderPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDisorderPhone == null) {
        break missingId;
      }

      id = R.id.view_select_disorder_tablet;
      View viewSelectDisorderTablet = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDisorderTablet == null) {
        break missingId;
      }

      id = R.id.view_select_orderly_phone;
      View viewSelectOrderlyPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectOrderlyPhone == null) {
        break missingId;
      }

      id = R.id.view_select_orderly_tablet;
      View viewSelectOrderlyTablet = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectOrderlyTablet == null) {
        break missingId;
      }

      id = R.id.view_select_text_color_phone;
      View viewSelectTextColorPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectTextColorPhone == null) {
        break missingId;
      }

      id = R.id.view_select_text_color_tablet;
      View viewSelectTextColorTablet = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectTextColorTablet == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.view_text_color_phone;
      View viewTextColorPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewTextColorPhone == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The root is cast a second time for the
      // private rootView field, giving the same object as constraintNoteRoot.
      return new FragmentPhoneNoteBinding((ConstraintLayout) rootView, cardCloudNote, cardEdit,
          constraintMenuNotePhone, constraintMenuNoteTablet, constraintNoteRoot, etNoteEdit,
          frameNote, icCloseCloudNote, ivBack, ivMenuAddTextSizeTablet, ivMenuDisorderPhone,
          ivMenuDisorderTablet, ivMenuLock, ivMenuOrderlyPhone, ivMenuOrderlyTablet,
          ivMenuSubTextSizeTablet, ivMenuTextColorPhone, ivMenuTextColorTabletPartOne,
          ivMenuTextColorTabletPartTwo, ivUpgradeCloudNote, scrollNote, seekbarImageWidth,
          tvNodeFinish, tvNoteEdit, tvNoteTitle, tvToCloudNote, tvUpgradeCloudNote,
          tvUpgradeCloudNoteDesc, viewOrderlyPhone, viewSelectDisorderPhone, viewSelectDisorderTablet,
          viewSelectOrderlyPhone, viewSelectOrderlyTablet, viewSelectTextColorPhone,
          viewSelectTextColorTablet, viewSpace, viewTextColorPhone);
    }
    // Example: if tv_note_title is absent, id equals R.id.tv_note_title at the break, and
    // getResourceName returns its full name in package:type/entry form, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing-view failure in bind ends here as an unchecked exception; no partly filled
    // binding is built or returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
