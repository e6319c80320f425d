/*
 * Shows a bottom-sheet dialog with a wheel picker of area names read from the bundled
 * config/country.json asset, and hands the chosen name to a PickAreaInterface listener. onCreate
 * loads the list for the device's country code, falling back to the "EN" block. onCreateView gives
 * that list to the wheel and wires the cancel and confirm buttons. onStart pins the sheet fully
 * expanded and undraggable, with transparent backgrounds. The isShow flag is set in show() and
 * cleared on dismissal or when the sheet hides, and while it is set further show() calls add
 * nothing.
 */
package com.melnoro.mindmaster.view.app_view.login.global;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogPickAreaBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseBottomDialogFragment;
import com.melnoro.util.DensityUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class PickAreaDialog extends EDBaseBottomDialogFragment {
    DialogPickAreaBinding binding;
    /**
     * Stays null when the root has no parent in onStart, and then the expand and no-drag settings
     * are skipped.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    PickAreaInterface listener;
    /**
     * Filled in onCreate and given to the wheel in onCreateView, so a wheel position is also an
     * index into this list.
     */
    ArrayList<String> countryArray;
    /**
     * Set by show() and cleared when the sheet reports STATE_HIDDEN or the dialog is dismissed, so
     * a second show() while the sheet is up adds nothing.
     */
    boolean isShow;

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            // Reports the name under the wheel, then dismisses whether or not a listener is set.
            listener.onAreaPicked(countryArray.get(binding.pickArea.getCurrentPosition()));
        }
        dismiss();
    }

    public static PickAreaDialog newInstance() {
        Bundle args = new Bundle();
        PickAreaDialog fragment = new PickAreaDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public PickAreaDialog setListener(PickAreaInterface listener) {
        this.listener = listener;
        return this;
    }

    public final void loadCountryList() throws IOException {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            // Reads the whole asset as UTF-8; lines are joined without separators, which JSON
            // parsing tolerates.
            inputStreamReader = new InputStreamReader(getResources().getAssets().open("config/country.json"), StandardCharsets.UTF_8);
            reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // OrderedField keeps keys in file order, so the wheel lists areas in the order the
            // asset gives them.
            JSONObject jsonObject = JSON.parseObject(builder.toString(), Feature.OrderedField);
            JSONObject countryObj;
            Locale locale = getResources().getConfiguration().locale;
            // Uses the block keyed by the upper-cased device country code: a locale whose country
            // is "de" looks up "DE", and a code with no block falls back to "EN".
            if (jsonObject.containsKey(locale.getCountry().toUpperCase())) {
                countryObj = jsonObject.getJSONObject(locale.getCountry().toUpperCase());
            } else {
                countryObj = jsonObject.getJSONObject("EN");
            }
            // The list is replaced before the null check, so a missing block leaves an empty list
            // rather than the previous one.
            countryArray = new ArrayList<>();
            if (countryObj == null) return;

            for (Object key : countryObj.keySet()) {
                String value = countryObj.getString(String.valueOf(key));
                // Null or empty names are skipped, so wheel positions count only non-empty
                // entries.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                countryArray.add(value);
            }
        } catch (IOException e) {
            // an unreadable asset leaves the list unchanged
        } finally {
            // An IOException from opening or reading is caught above, but one thrown while closing
            // still leaves the method.
            if (reader != null) {
                reader.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The only IOException that can reach here comes from closing the streams, and it is
            // rethrown unchecked.
            loadCountryList();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogPickAreaBinding.inflate(inflater, container, false);
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        binding.tvDetermine.setOnClickListener(this::onConfirmClick);
        binding.pickArea.setDataList(countryArray);
        binding.pickArea.setSelectedItemTextColor(getResources().getColor(R.color.fill_color_000000));
        binding.pickArea.setTextColor(getResources().getColor(R.color.fill_color_000000));
        binding.pickArea.setCurtainBorderColor(0x19000000);
        binding.pickArea.setCurtainColor(getResources().getColor(R.color.fill_color_ffffff));
        binding.pickArea.setItemHeightSpace((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_48));
        binding.pickArea.setTextSize(DensityUtil.dp2px(AppConfig.getApplication(), 16.0F));
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The root's parent is the container the BottomSheetBehavior is taken from; it is null if
        // the root is not attached.
        View parent = (View) binding.getRoot().getParent();
        if (parent != null) {
            parent.setBackgroundResource(R.color.transparent);
            bottomSheetBehavior = BottomSheetBehavior.from(parent);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            if (params != null) {
                params.anchorGravity = Gravity.BOTTOM;
                parent.setLayoutParams(params);
            }
        }
        if (bottomSheetBehavior != null) {
            // Opens fully expanded, never rests at the collapsed height and cannot be dragged, so
            // it closes through the buttons or a dialog dismissal rather than by dragging.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setDraggable(false);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Clears isShow when the sheet hides, in the same way onDismiss does.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        isShow = false;
                    }
                }
            });
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Routes the dialog's dismissal to this fragment's onDismiss, which resets isShow.
            getDialog().setOnDismissListener(this);

            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The material sheet view gets a transparent background as well as the window, so only
            // the layout's own background shows.
            getDialog().getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet)
                    .setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // isShow is set even when super.show is skipped, and it stays true until onDismiss or the
        // HIDDEN callback clears it.
        if (!isShow) {
            super.show(manager, tag);
        }
        isShow = true;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        isShow = false;
        super.onDismiss(dialog);
    }

    /**
     * Receives the chosen area name, which is the asset's value for that entry.
     */
    public interface PickAreaInterface {
        void onAreaPicked(String area);
    }
}
