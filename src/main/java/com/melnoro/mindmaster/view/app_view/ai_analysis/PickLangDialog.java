/*
 * Presents the languages in AreaType.useLang as a wheel picker and reports the confirmed choice as
 * an AreaType. onCreate fills countryArray from useLang before createView hands that list to the
 * wheel, so the wheel positions line up with useLang indices. Pressing the confirm view maps the
 * wheel's current text back to its AreaType, passes it to the listener if one is set, and
 * dismisses. Tablets get a fixed-width rounded card, while phones get a bottom sheet with no
 * dimming.
 */
package com.melnoro.mindmaster.view.app_view.ai_analysis;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.mindmaster.databinding.DialogPickLangBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Objects;

public class PickLangDialog extends EDBaseDialogFragment {

    DialogPickLangBinding binding;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Optional. Without it, confirming only closes the dialog.
     */
    PickAreaInterface listener;


    public static PickLangDialog newInstance() {
        Bundle args = new Bundle();
        PickLangDialog fragment = new PickLangDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogPickLangBinding.inflate(inflater, container, false);
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // This block relies on onCreate having already built countryArray, because the wheel takes
        // that list as its data.
        binding.tvDetermine.setOnClickListener(this::onDetermineClick);
        binding.pickArea.setDataList(countryArray);
        binding.pickArea.setSelectedItemTextColor(0xCC3C3C43);
        binding.pickArea.setTextColor(getResources().getColor(R.color.fill_color_000000));
        // 设置中间选中 Item 的边框颜色
        binding.pickArea.setCurtainBorderColor(0x19000000);
        // 设置中间选中 Item 的背景色
        binding.pickArea.setCurtainColor(getResources().getColor(R.color.fill_color_ffffff));
        binding.pickArea.setItemHeightSpace((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_48));
        //设置选中 Item 的文字大小
        binding.pickArea.setSelectedItemTextSize(DensityUtil.sp2px(AppConfig.getApplication(), 20));
        //设置文字大小
        binding.pickArea.setTextSize(DensityUtil.sp2px(AppConfig.getApplication(), 16));
        //设置选中 Item 是否要弹大
        binding.pickArea.setZoomInSelectedItem(true);
        //设置文字缩放系数
        binding.pickArea.setZoomInCoefficient(2);
        // The background matches the presentation: a rounded card on tablets and a bottom-sheet
        // shape on phones.
        if (Device.getInstance().isTablet()) {
            binding.constraintRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            binding.constraintRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
        }

        return binding.getRoot();
    }

    /**
     * Translates the wheel position back into an AreaType by matching the description text.
     */
    private void onDetermineClick(View v) {

        if (listener != null) {
            String countryName = countryArray.get(binding.pickArea.getCurrentPosition());

            AreaType pickType = null;
            // countryArray is built from useLang in the same order, so the selected text always
            // matches at least one entry. The loop does not stop at a match, so if two entries
            // share a description, the later one is returned.
            for (int i = 0; i < AreaType.useLang.length; i++) {
                if (Objects.equals(countryName, AreaType.useLang[i].getDescription())) {
                    pickType = AreaType.useLang[i];
                }
            }

            listener.onAreaPicked(pickType);
        }

        // The dialog closes whether or not a listener was set.
        dismiss();
    }

    /**
     * Descriptions of AreaType.useLang, in useLang order. It is filled by loadCountries.
     */
    ArrayList<String> countryArray;

    /**
     * Rebuilds the list from scratch each time, so repeated calls do not add duplicates.
     */
    public final void loadCountries() {
        countryArray = new ArrayList<>();
        for (int i = 0; i < AreaType.useLang.length; i++) {
            AreaType areaType = AreaType.useLang[i];
            countryArray.add(areaType.getDescription());
        }
    }

    public PickLangDialog setListener(PickAreaInterface listener) {
        this.listener = listener;
        return this;
    }

    public interface PickAreaInterface {
        void onAreaPicked(AreaType areaType);
    }


    /**
     * Same sizing rule as the output settings sheet: 375dp on tablets, reduced to the shorter
     * screen side minus 48dp when 375dp doesn't fit. Non-tablets return 0.
     */
    @Override
    public int getDialogWidth() {
        if (Device.getInstance().isTablet()) {
            int width = Math.min(DeviceInfoUtils.getScreenWidth(requireContext()), DeviceInfoUtils.getScreenHeight(requireContext()));
            int width2 = DensityUtil.dp2px(requireContext(), 375);
            if (width2 > width) {
                return width - DensityUtil.dp2px(requireContext(), 48f);
            }
            return width2;
        }
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before createView, which passes countryArray to the wheel. Loading it later
        // would give the wheel no data.
        loadCountries();
        if (!Device.getInstance().isTablet()) {
            setStyle(STYLE_NORMAL, com.melnoro.mindmaster.R.style.BottomDialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        // Height wraps the content. On phones the dim is removed and the window sits at the bottom
        // center.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (!Device.getInstance().isTablet()) {
            window.setDimAmount(0f);
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return dialog;
    }

    /**
     * Latched on the first show and never cleared. A second show on the same instance is ignored,
     * so the picker cannot be added twice.
     */
    boolean isShow;

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (!isShow) {
            super.show(manager, tag);
        }
        isShow = true;
    }


}
