/*
 * Holds typed references to the views of the new-phone layout: an EditText for the code, a custom
 * PhoneEditText for the number, back, background and two clear icons, and seven text views, plus
 * the ConstraintLayout root that getRoot returns. All fields are final and assigned once in the
 * private constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.PhoneEditText;

public final class FragmentBindNewPhoneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText etBindCode;

    @NonNull
    public final PhoneEditText etBindMobile;

    @NonNull
    public final AppCompatImageView ivBindMobileBack;

    @NonNull
    public final AppCompatImageView ivBindMobileBg;

    @NonNull
    public final AppCompatImageView ivClearCode;

    @NonNull
    public final AppCompatImageView ivClearMobile;

    @NonNull
    public final TextView tvBindMobile;

    @NonNull
    public final TextView tvBindMobileTip;

    @NonNull
    public final TextView tvBindMobileTitle;

    @NonNull
    public final TextView tvBindReason;

    @NonNull
    public final TextView tvGetCode;

    @NonNull
    public final TextView tvToInputCodeAgain;

    @NonNull
    public final TextView tvToUnbind;

    /**
     * Parameters follow field declaration order; with seven TextView and four AppCompatImageView
     * parameters sharing types, swapping two of them compiles without complaint but binds the
     * wrong view.
     */
    private FragmentBindNewPhoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText etBindCode, @NonNull PhoneEditText etBindMobile,
            @NonNull AppCompatImageView ivBindMobileBack, @NonNull AppCompatImageView ivBindMobileBg,
            @NonNull AppCompatImageView ivClearCode, @NonNull AppCompatImageView ivClearMobile,
            @NonNull TextView tvBindMobile, @NonNull TextView tvBindMobileTip,
            @NonNull TextView tvBindMobileTitle, @NonNull TextView tvBindReason,
            @NonNull TextView tvGetCode, @NonNull TextView tvToInputCodeAgain,
            @NonNull TextView tvToUnbind) {
        this.rootView = rootView;
        this.etBindCode = etBindCode;
        this.etBindMobile = etBindMobile;
        this.ivBindMobileBack = ivBindMobileBack;
        this.ivBindMobileBg = ivBindMobileBg;
        this.ivClearCode = ivClearCode;
        this.ivClearMobile = ivClearMobile;
        this.tvBindMobile = tvBindMobile;
        this.tvBindMobileTip = tvBindMobileTip;
        this.tvBindMobileTitle = tvBindMobileTitle;
        this.tvBindReason = tvBindReason;
        this.tvGetCode = tvGetCode;
        this.tvToInputCodeAgain = tvToInputCodeAgain;
        this.tvToUnbind = tvToUnbind;
    }

    /**
     * Fulfils the ViewBinding contract, so generic code can reach the root without knowing this
     * class.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
