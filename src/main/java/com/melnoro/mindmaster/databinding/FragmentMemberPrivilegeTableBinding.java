/*
 * Inflates the member privilege table screen and binds its ConstraintLayout root with eighteen
 * child views: a title bar with back icon, a nested scroll area, two RecyclerView lists, two
 * placeholder views, and several notice and heading texts. inflate delegates to inflateWithParent,
 * which creates the view tree and passes it to bind; bind resolves every child by id in a fixed
 * order and returns a binding only if all are present, otherwise it throws with the first missing
 * id's name.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentMemberPrivilegeTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomPlaceholder;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivMemberBack;

  @NonNull
  public final ConstraintLayout llMemberPrivilegeTable;

  /**
   * The scroll container is bound as a child view separate from the root, so scrolling code works
   * on this field rather than on getRoot().
   */
  @NonNull
  public final NestedScrollView nestedScrollviewMember;

  @NonNull
  public final RecyclerView rectclerMobilePrivilege;

  @NonNull
  public final RecyclerView rectclerPcPrivilege;

  @NonNull
  public final View titleStatusBarPlaceholder;

  @NonNull
  public final TextView tvMemberBuyNotice;

  @NonNull
  public final TextView tvMemberBuyNotice1;

  @NonNull
  public final TextView tvMemberBuyNotice2;

  @NonNull
  public final TextView tvMemberBuyNotice3;

  @NonNull
  public final TextView tvMemberBuyNotice4;

  @NonNull
  public final TextView tvMemberBuyNotice5;

  @NonNull
  public final TextView tvMemberBuyNotice6;

  @NonNull
  public final TextView tvMemberCenterTitle;

  @NonNull
  public final TextView tvMemberPrivilegeTableApp;

  @NonNull
  public final TextView tvMemberPrivilegeTablePc;

  /**
   * Takes the root and all eighteen children in the same order bind finds them; this parameter
   * list must stay in step with bind's call whenever a view is added or removed.
   */
  private FragmentMemberPrivilegeTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomPlaceholder, @NonNull ConstraintLayout constraintTitle,
      @NonNull AppCompatImageView ivMemberBack, @NonNull ConstraintLayout llMemberPrivilegeTable,
      @NonNull NestedScrollView nestedScrollviewMember,
      @NonNull RecyclerView rectclerMobilePrivilege, @NonNull RecyclerView rectclerPcPrivilege,
      @NonNull View titleStatusBarPlaceholder, @NonNull TextView tvMemberBuyNotice,
      @NonNull TextView tvMemberBuyNotice1, @NonNull TextView tvMemberBuyNotice2,
      @NonNull TextView tvMemberBuyNotice3, @NonNull TextView tvMemberBuyNotice4,
      @NonNull TextView tvMemberBuyNotice5, @NonNull TextView tvMemberBuyNotice6,
      @NonNull TextView tvMemberCenterTitle, @NonNull TextView tvMemberPrivilegeTableApp,
      @NonNull TextView tvMemberPrivilegeTablePc) {
    this.rootView = rootView;
    this.bottomPlaceholder = bottomPlaceholder;
    this.constraintTitle = constraintTitle;
    this.ivMemberBack = ivMemberBack;
    this.llMemberPrivilegeTable = llMemberPrivilegeTable;
    this.nestedScrollviewMember = nestedScrollviewMember;
    this.rectclerMobilePrivilege = rectclerMobilePrivilege;
    this.rectclerPcPrivilege = rectclerPcPrivilege;
    this.titleStatusBarPlaceholder = titleStatusBarPlaceholder;
    this.tvMemberBuyNotice = tvMemberBuyNotice;
    this.tvMemberBuyNotice1 = tvMemberBuyNotice1;
    this.tvMemberBuyNotice2 = tvMemberBuyNotice2;
    this.tvMemberBuyNotice3 = tvMemberBuyNotice3;
    this.tvMemberBuyNotice4 = tvMemberBuyNotice4;
    this.tvMemberBuyNotice5 = tvMemberBuyNotice5;
    this.tvMemberBuyNotice6 = tvMemberBuyNotice6;
    this.tvMemberCenterTitle = tvMemberCenterTitle;
    this.tvMemberPrivilegeTableApp = tvMemberPrivilegeTableApp;
    this.tvMemberPrivilegeTablePc = tvMemberPrivilegeTablePc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent means no parent layout parameters are applied to the root, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentMemberPrivilegeTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Unlike the other bindings here, this two-step entry point has its own name; it inflates
   * unattached, attaches only when attachToParent is true, which then requires a non-null parent,
   * and binds the result.
   */
  @NonNull
  public static FragmentMemberPrivilegeTableBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from adding the view itself, so the explicit addView below is the only
    // attach and the view is never added twice.
    View root = inflater.inflate(R.layout.fragment_member_privilege_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberPrivilegeTableBinding bind(@NonNull View rootView) {
    int id;
    // Eighteen lookups run in field order; each null breaks out at once, leaving id set to the
    // failing view. For example, if tv_member_buy_notice3 and tv_member_center_title are both
    // absent, the chain stops at notice3 and only that name reaches the message.
    missingId: {
      id = R.id.bottom_placeholder;
      View bottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.constraint_title;
      ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitle == null) {
        break missingId;
      }

      id = R.id.iv_member_back;
      AppCompatImageView ivMemberBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberBack == null) {
        break missingId;
      }

      id = R.id.ll_member_privilege_table;
      ConstraintLayout llMemberPrivilegeTable = ViewBindings.findChildViewById(rootView, id);
      if (llMemberPrivilegeTable == null) {
        break missingId;
      }

      id = R.id.nested_scrollview_member;
      NestedScrollView nestedScrollviewMember = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollviewMember == null) {
        break missingId;
      }

      // These two lookups find the lists by their ids exactly as spelled here; a layout whose ids
      // differ leaves them null and ends the block.
      id = R.id.rectcler_mobile_privilege;
      RecyclerView rectclerMobilePrivilege = ViewBindings.findChildViewById(rootView, id);
      if (rectclerMobilePrivilege == null) {
        break missingId;
      }

      id = R.id.rectcler_pc_privilege;
      RecyclerView rectclerPcPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (rectclerPcPrivilege == null) {
        break missingId;
      }

      id = R.id.title_status_bar_placeholder;
      View titleStatusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (titleStatusBarPlaceholder == null) {
        break missingId;
      }

      // The seven notice TextViews are each required individually, so a layout with fewer of them
      // fails at the first absent one rather than binding a partial set.
      id = R.id.tv_member_buy_notice;
      TextView tvMemberBuyNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice1;
      TextView tvMemberBuyNotice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice1 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice2;
      TextView tvMemberBuyNotice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice2 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice3;
      TextView tvMemberBuyNotice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice3 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice4;
      TextView tvMemberBuyNotice4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice4 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice5;
      TextView tvMemberBuyNotice5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice5 == null) {
        break missingId;
      }

      id = R.id.tv_member_buy_notice6;
      TextView tvMemberBuyNotice6 = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberBuyNotice6 == null) {
        break missingId;
      }

      id = R.id.tv_member_center_title;
      TextView tvMemberCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCenterTitle == null) {
        break missingId;
      }

      id = R.id.tv_member_privilege_table_app;
      TextView tvMemberPrivilegeTableApp = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberPrivilegeTableApp == null) {
        break missingId;
      }

      id = R.id.tv_member_privilege_table_pc;
      TextView tvMemberPrivilegeTablePc = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberPrivilegeTablePc == null) {
        break missingId;
      }

      // Reached only after all eighteen checks pass; the root cast requires a ConstraintLayout,
      // and arguments must match the constructor's order since several share the View,
      // ConstraintLayout, RecyclerView and TextView types and would swap without a compile error.
      return new FragmentMemberPrivilegeTableBinding((ConstraintLayout) rootView, bottomPlaceholder,
          constraintTitle, ivMemberBack, llMemberPrivilegeTable, nestedScrollviewMember,
          rectclerMobilePrivilege, rectclerPcPrivilege, titleStatusBarPlaceholder, tvMemberBuyNotice,
          tvMemberBuyNotice1, tvMemberBuyNotice2, tvMemberBuyNotice3, tvMemberBuyNotice4,
          tvMemberBuyNotice5, tvMemberBuyNotice6, tvMemberCenterTitle, tvMemberPrivilegeTableApp,
          tvMemberPrivilegeTablePc);
    }
    // The name is looked up from the root's Resources, turning the int id into a readable
    // package:type/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
