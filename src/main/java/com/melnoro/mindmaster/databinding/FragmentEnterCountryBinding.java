/*
 * Holds final, typed references to the child views of one layout whose root is a ConstraintLayout:
 * a back image, a LinearLayout row, a RecyclerView, an inner ConstraintLayout and four text views.
 * Every field is set once in the private constructor, so a holder always points at the single view
 * tree it was built from, and getRoot hands that root to whoever displays or attaches it.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentEnterCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCountryBack;

  @NonNull
  public final LinearLayout linearTitie;

  @NonNull
  public final RecyclerView recyclerCountry;

  @NonNull
  public final ConstraintLayout rlLogin;

  @NonNull
  public final TextView tvCountryListTitle;

  @NonNull
  public final TextView tvCountryTitle;

  @NonNull
  public final TextView tvCurrentCountry;

  @NonNull
  public final TextView tvCurrentCountryTitle;

  /**
   * Private, so instances can only be created from inside this class; each argument is stored as
   * given, with only the NonNull annotations as a guard.
   */
  private FragmentEnterCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCountryBack, @NonNull LinearLayout linearTitie,
      @NonNull RecyclerView recyclerCountry, @NonNull ConstraintLayout rlLogin,
      @NonNull TextView tvCountryListTitle, @NonNull TextView tvCountryTitle,
      @NonNull TextView tvCurrentCountry, @NonNull TextView tvCurrentCountryTitle) {
    this.rootView = rootView;
    this.ivCountryBack = ivCountryBack;
    this.linearTitie = linearTitie;
    this.recyclerCountry = recyclerCountry;
    this.rlLogin = rlLogin;
    this.tvCountryListTitle = tvCountryListTitle;
    this.tvCountryTitle = tvCountryTitle;
    this.tvCurrentCountry = tvCurrentCountry;
    this.tvCurrentCountryTitle = tvCurrentCountryTitle;
  }

  /**
   * Returns the same stored root on every call rather than looking it up again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
