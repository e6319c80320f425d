/*
 * Binds the dialog_consult layout, which carries separate phone and tablet containers, each with
 * one Cn and one En consult-type section. inflate creates the tree and defers to bind. bind
 * resolves every child by id under the root, wraps each of the four included sections in its own
 * LayoutConsultTypeCnBinding or LayoutConsultTypeEnBinding, and only then constructs this object.
 * If any required id is absent, bind throws rather than returning a partial binding. All fields
 * are final once it is built.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogConsultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardConsultTablet;

  /**
   * Not a child: bind sets this to the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintConsultContent;

  @NonNull
  public final ConstraintLayout constraintConsultPhone;

  @NonNull
  public final ConstraintLayout constraintConsultTablet;

  @NonNull
  public final CoordinatorLayout coordinatorConsult;

  /**
   * Nested bindings for the included sections. The Cn class is used twice, for phone and tablet,
   * and En likewise, so each pair shares one binding class but wraps views found under different
   * ids.
   */
  @NonNull
  public final LayoutConsultTypeCnBinding layoutConsultPhoneCn;

  @NonNull
  public final LayoutConsultTypeEnBinding layoutConsultPhoneEn;

  @NonNull
  public final LayoutConsultTypeCnBinding layoutConsultTabletCn;

  @NonNull
  public final LayoutConsultTypeEnBinding layoutConsultTabletEn;

  private DialogConsultBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardConsultTablet, @NonNull ConstraintLayout constraintConsultContent,
      @NonNull ConstraintLayout constraintConsultPhone,
      @NonNull ConstraintLayout constraintConsultTablet,
      @NonNull CoordinatorLayout coordinatorConsult,
      @NonNull LayoutConsultTypeCnBinding layoutConsultPhoneCn,
      @NonNull LayoutConsultTypeEnBinding layoutConsultPhoneEn,
      @NonNull LayoutConsultTypeCnBinding layoutConsultTabletCn,
      @NonNull LayoutConsultTypeEnBinding layoutConsultTabletEn) {
    this.rootView = rootView;
    this.cardConsultTablet = cardConsultTablet;
    this.constraintConsultContent = constraintConsultContent;
    this.constraintConsultPhone = constraintConsultPhone;
    this.constraintConsultTablet = constraintConsultTablet;
    this.coordinatorConsult = coordinatorConsult;
    this.layoutConsultPhoneCn = layoutConsultPhoneCn;
    this.layoutConsultPhoneEn = layoutConsultPhoneEn;
    this.layoutConsultTabletCn = layoutConsultTabletCn;
    this.layoutConsultTabletEn = layoutConsultTabletEn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the dialog's own root, which bind
    // then casts. The parent, if given, only supplies layout params until the explicit addView
    // below.
    View root = inflater.inflate(R.layout.dialog_consult, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConsultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      // card_consult_tablet is checked first. Because the checks stop at the first miss, its
      // absence hides any later missing ids.
      id = R.id.card_consult_tablet;
      CardView cardConsultTablet = ViewBindings.findChildViewById(rootView, id);
      if (cardConsultTablet == null) {
        break missingId;
      }

      // The cast comes right after the first lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, after only card_consult_tablet has been checked.
      ConstraintLayout constraintConsultContent = (ConstraintLayout) rootView;

      id = R.id.constraint_consult_phone;
      ConstraintLayout constraintConsultPhone = ViewBindings.findChildViewById(rootView, id);
      if (constraintConsultPhone == null) {
        break missingId;
      }

      id = R.id.constraint_consult_tablet;
      ConstraintLayout constraintConsultTablet = ViewBindings.findChildViewById(rootView, id);
      if (constraintConsultTablet == null) {
        break missingId;
      }

      id = R.id.coordinator_consult;
      CoordinatorLayout coordinatorConsult = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorConsult == null) {
        break missingId;
      }

      id = R.id.layout_consult_phone_cn;
      // Found as a plain View and then handed to bindConsultTypeCn, which builds a binding for the
      // included section. The null check comes first, so that call never receives null.
      View layoutConsultPhoneCn = ViewBindings.findChildViewById(rootView, id);
      if (layoutConsultPhoneCn == null) {
        break missingId;
      }
      LayoutConsultTypeCnBinding binding_layoutConsultPhoneCn = LayoutConsultTypeCnBinding.bindConsultTypeCn(layoutConsultPhoneCn);

      id = R.id.layout_consult_phone_en;
      View layoutConsultPhoneEn = ViewBindings.findChildViewById(rootView, id);
      if (layoutConsultPhoneEn == null) {
        break missingId;
      }
      // Same pattern as the phone Cn section, using the En binding class on the subtree found by
      // layout_consult_phone_en.
      LayoutConsultTypeEnBinding binding_layoutConsultPhoneEn = LayoutConsultTypeEnBinding.bindConsultTypeEn(layoutConsultPhoneEn);

      id = R.id.layout_consult_tablet_cn;
      View layoutConsultTabletCn = ViewBindings.findChildViewById(rootView, id);
      if (layoutConsultTabletCn == null) {
        break missingId;
      }
      // The tablet section reuses the Cn binding class, but on the subtree found by
      // layout_consult_tablet_cn rather than the phone one.
      LayoutConsultTypeCnBinding binding_layoutConsultTabletCn = LayoutConsultTypeCnBinding.bindConsultTypeCn(layoutConsultTabletCn);

      id = R.id.layout_consult_tablet_en;
      View layoutConsultTabletEn = ViewBindings.findChildViewById(rootView, id);
      if (layoutConsultTabletEn == null) {
        break missingId;
      }
      LayoutConsultTypeEnBinding binding_layoutConsultTabletEn = LayoutConsultTypeEnBinding.bindConsultTypeEn(layoutConsultTabletEn);

      // Reached only when all eight lookups succeeded. The root is cast again for the rootView
      // field, so it and constraintConsultContent hold one object.
      return new DialogConsultBinding((ConstraintLayout) rootView, cardConsultTablet,
          constraintConsultContent, constraintConsultPhone, constraintConsultTablet,
          coordinatorConsult, binding_layoutConsultPhoneCn, binding_layoutConsultPhoneEn,
          binding_layoutConsultTabletCn, binding_layoutConsultTabletEn);
    }
    // Only a break leads here, and id still holds the id that failed; for example, a missing
    // layout_consult_tablet_en gives a resource name ending in id/layout_consult_tablet_en.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
