/*
 * Lets the user pick one of three output detail levels on a wheel and reports the choice as a
 * 1-based level. It reuses the language picker layout, replacing the title and filling the wheel
 * with the concise, medium and detail strings. The caller sets a 0-based starting position and a
 * callback before showing. Confirming sends the wheel position plus one to the callback and
 * dismisses. Tablet and phone presentation match the language picker.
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
import com.melnoro.mindmaster.databinding.DialogPickLangBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

import java.util.ArrayList;

public class PickPromtLevelDialog extends EDBaseDialogFragment {

    /**
     * The language picker's layout is reused. Only its title text and wheel data differ.
     */
    DialogPickLangBinding binding;
    DataPickCallBack listener;
    /**
     * 0-based wheel row to select first. Callers pass the current level minus one.
     */
    int intPosition;

    public static PickPromtLevelDialog newInstance() {
        Bundle args = new Bundle();
        PickPromtLevelDialog fragment = new PickPromtLevelDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogPickLangBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    ArrayList<String> countryArray;

    /**
     * The row order defines the level numbers: row 0 is level 1, row 1 is level 2 and row 2 is
     * level 3. Reordering these lines changes what each reported level means.
     */
    public final void loadLevels() {
        countryArray = new ArrayList<>();
        countryArray.add(AppConfig.getLocalizedString(R.string.tip_output_concise));
        countryArray.add(AppConfig.getLocalizedString(R.string.tip_output_medium));
        countryArray.add(AppConfig.getLocalizedString(R.string.tip_output_detail));
    }

    /**
     * Tablets use 375dp, or the shorter screen side minus 48dp if 375dp is wider. Non-tablets
     * return 0.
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
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Phones are shown with the bottom-sheet style. Tablets keep the base style.
        if (!Device.getInstance().isTablet()) {
            setStyle(STYLE_NORMAL, com.melnoro.mindmaster.R.style.BottomDialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Removes the title bar on the dialog window before any content is placed in it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // On phones the window is anchored at the bottom center with no dim. On all devices its
        // height wraps the content.
        if (!Device.getInstance().isTablet()) {
            window.setDimAmount(0f);
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must exist before setDataList below hands it to the wheel.
        loadLevels();
        binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.ai_generate_ai_sumup));

        binding.tvDetermine.setOnClickListener(this::onDetermineClick);
        binding.pickArea.setDataList(countryArray);
        // Applied after the data is set, so the start row refers to one of the three levels.
        binding.pickArea.setCurrentPosition(intPosition);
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
        if (Device.getInstance().isTablet()) {
            binding.constraintRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            binding.constraintRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
        }
    }

    /**
     * Adds 1 so callers receive levels 1 to 3 rather than wheel rows 0 to 2. For example, the
     * middle row reports 2.
     */
    private void onDetermineClick(View v) {
        if (listener != null) {
            listener.onPositionPicked(binding.pickArea.getCurrentPosition() + 1);
        }

        dismiss();
    }

    /**
     * Receives the confirmed level, 1-based, despite the parameter name.
     */
    public interface DataPickCallBack {
        void onPositionPicked(int intPosition);
    }


    /**
     * Set on the first show and never reset. Later show calls on the same instance are skipped.
     */
    boolean isShow;

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (!isShow) {
            super.show(manager, tag);
        }
        isShow = true;
    }


    /**
     * Takes a 0-based row. It must be called before the view is created, since onViewCreated
     * applies it only once.
     */
    public PickPromtLevelDialog setIntPosition(int intPosition) {
        this.intPosition = intPosition;
        return this;
    }

    public PickPromtLevelDialog setListener(DataPickCallBack listener) {
        this.listener = listener;
        return this;
    }
}
