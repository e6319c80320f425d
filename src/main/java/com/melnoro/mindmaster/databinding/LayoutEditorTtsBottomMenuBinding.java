/*
 * Wraps an already inflated bottom-menu view tree, whose root must be a LinearLayout, in typed
 * fields. bind looks up six required descendants by resource ID in a fixed order and passes them
 * with the root to the private constructor. Each field is final and set once, so the binding never
 * changes after creation. A failed lookup ends binding with a NullPointerException naming the
 * missing resource, so callers get either every view or no binding.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutEditorTtsBottomMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the same object as rootView, because bind fills both from the one argument.
     */
    @NonNull
    public final LinearLayout clTtsMenu;

    @NonNull
    public final AppCompatImageView ivTtsMenuSettingsVcnAvatar;

    @NonNull
    public final LinearLayout llTtsMenuClose;

    @NonNull
    public final LinearLayout llTtsMenuSettings;

    @NonNull
    public final View ttsMenuSettingsDivider;

    @NonNull
    public final TextView tvTtsMenuSettingsSpeed;

    @NonNull
    public final TextView tvTtsMenuSettingsVcn;

    private LayoutEditorTtsBottomMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clTtsMenu,
            @NonNull AppCompatImageView ivTtsMenuSettingsVcnAvatar, @NonNull LinearLayout llTtsMenuClose,
            @NonNull LinearLayout llTtsMenuSettings, @NonNull View ttsMenuSettingsDivider,
            @NonNull TextView tvTtsMenuSettingsSpeed, @NonNull TextView tvTtsMenuSettingsVcn) {
        this.rootView = rootView;
        this.clTtsMenu = clTtsMenu;
        this.ivTtsMenuSettingsVcnAvatar = ivTtsMenuSettingsVcnAvatar;
        this.llTtsMenuClose = llTtsMenuClose;
        this.llTtsMenuSettings = llTtsMenuSettings;
        this.ttsMenuSettingsDivider = ttsMenuSettingsDivider;
        this.tvTtsMenuSettingsSpeed = tvTtsMenuSettingsSpeed;
        this.tvTtsMenuSettingsVcn = tvTtsMenuSettingsVcn;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEditorTtsBottomMenuBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required child view that is missing.
        int id;
        missingId: {
            // The root itself serves as this view, so no lookup is made. A root of another type
            // fails here with ClassCastException before any child is searched.
            LinearLayout clTtsMenu = (LinearLayout) rootView;

            // Each step sets id before its lookup, so a null result breaks out with id naming
            // exactly that view. For example, if the avatar and close row exist but
            // ll_tts_menu_settings does not, id ends as R.id.ll_tts_menu_settings and the later
            // three views are never searched.
            id = R.id.iv_tts_menu_settings_vcn_avatar;
            AppCompatImageView ivTtsMenuSettingsVcnAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivTtsMenuSettingsVcnAvatar == null) {
                break missingId;
            }

            id = R.id.ll_tts_menu_close;
            LinearLayout llTtsMenuClose = ViewBindings.findChildViewById(rootView, id);
            if (llTtsMenuClose == null) {
                break missingId;
            }

            id = R.id.ll_tts_menu_settings;
            LinearLayout llTtsMenuSettings = ViewBindings.findChildViewById(rootView, id);
            if (llTtsMenuSettings == null) {
                break missingId;
            }

            id = R.id.tts_menu_settings_divider;
            View ttsMenuSettingsDivider = ViewBindings.findChildViewById(rootView, id);
            if (ttsMenuSettingsDivider == null) {
                break missingId;
            }

            id = R.id.tv_tts_menu_settings_speed;
            TextView tvTtsMenuSettingsSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvTtsMenuSettingsSpeed == null) {
                break missingId;
            }

            id = R.id.tv_tts_menu_settings_vcn;
            TextView tvTtsMenuSettingsVcn = ViewBindings.findChildViewById(rootView, id);
            if (tvTtsMenuSettingsVcn == null) {
                break missingId;
            }

            // This is reached only when all six lookups returned a view. The root is cast again
            // rather than reusing clTtsMenu, which yields the same object.
            return new LayoutEditorTtsBottomMenuBinding((LinearLayout) rootView, clTtsMenu, ivTtsMenuSettingsVcnAvatar,
                    llTtsMenuClose, llTtsMenuSettings, ttsMenuSettingsDivider, tvTtsMenuSettingsSpeed,
                    tvTtsMenuSettingsVcn);
        }
        // Runs only after a break. It turns the saved numeric id into its resource name so the
        // exception message identifies which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
