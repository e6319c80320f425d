/*
 * Shows the AI output settings sheet, where the user chooses between full extraction (prompt type
 * 2) and an AI summary (prompt type 1) with a detail level, and picks an output language. The
 * caller configures the instance through the chained setters and then shows it. onViewCreated
 * wires the clicks and renders the stored type and level once through applyPromptType. The level
 * choice goes through a PickPromtLevelDialog and the language choice through a PickLangDialog,
 * both opened as child fragments. Each confirmed choice goes to the PickDetailInterface listener,
 * and the sheet closes.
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
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.mindmaster.databinding.DialogOutputDetailSetBinding;
import com.melnoro.mindmaster.databinding.PopupCommunityBalanceBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class OutputSetDetailDialog extends EDBaseDialogFragment {

    DialogOutputDetailSetBinding binding;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Receives both kinds of result: prompt changes through onPromptPicked and language changes
     * through onAreaPicked.
     */
    PickDetailInterface listener;
    AreaType areaType;
    /**
     * Detail level, 1 to 3 when set from a pick. It stays 0 until setPromptLevel or a pick assigns
     * it.
     */
    int prompt_level;
    /**
     * 1 selects the AI summary row and 2 selects full extract. Any other value, including the
     * default 0, leaves both rows as they are.
     */
    int prompt_type;

    /**
     * 输出详细程度对应的文字
     */
    public static String getPromptLevelTip(int promptLevel) {
        // Any value outside 1 to 3, including the default 0, returns an empty string. That empty
        // string blanks tvPromptLevel when applyPromptType renders.
        if (promptLevel == 1) {
            return AppConfig.getLocalizedString(R.string.tip_output_concise);
        }
        if (promptLevel == 2) {
            return AppConfig.getLocalizedString(R.string.tip_output_medium);
        }
        if (promptLevel == 3) {
            return AppConfig.getLocalizedString(R.string.tip_output_detail);
        }
        return "";
    }

    /**
     * The bundle stays empty. All state comes from the setters, which must run before show because
     * onViewCreated reads the fields to render the first state.
     */
    public static OutputSetDetailDialog newInstance() {
        Bundle args = new Bundle();
        OutputSetDetailDialog fragment = new OutputSetDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogOutputDetailSetBinding.inflate(inflater, container, false);
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return binding.getRoot();
    }

    /**
     * On tablets the width is 375dp, capped by the shorter screen side. For example, at density 3
     * with a short side of 1080px, 375dp is 1125px, which is more than 1080. The result is then
     * 1080 minus 48dp, which is 144px, giving 936px.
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
        // Non-tablets return 0. Their placement is shaped instead by the BottomDialog style set in
        // onCreate and the bottom gravity set in onCreateDialog.
        return 0;
    }

    public OutputSetDetailDialog setAreaType(AreaType areaType) {
        this.areaType = areaType;
        return this;
    }

    public OutputSetDetailDialog setListener(PickDetailInterface listener) {
        this.listener = listener;
        return this;
    }

    public OutputSetDetailDialog setPromptLevel(int promptLevel) {
        prompt_level = promptLevel;
        return this;
    }

    public OutputSetDetailDialog setPromptType(int promptType) {
        prompt_type = promptType;
        return this;
    }

    /**
     * Switching to full extract keeps the current level, so a later switch back to summary still
     * shows it.
     */
    private void onFullExtractClick(View v) {
        applyPromptType(2, prompt_level, true);
    }

    /**
     * The index is already 1-based, because PickPromtLevelDialog adds 1 to its wheel position
     * before calling back.
     */
    private void onPromptLevelPicked(int index) {
        applyPromptType(1, index, true);
    }

    /**
     * The picker's wheel is 0-based, so the level is shifted down by one. For example, level 2
     * opens at position 1; picking the third row returns 3.
     */
    private void showPromptLevelPicker(View v) {
        PickPromtLevelDialog.newInstance()
                .setIntPosition(prompt_level - 1)
                .setListener(this::onPromptLevelPicked)
                .show(getChildFragmentManager(), "PickPromtLevelDialog");
    }

    private void showOutputWayTip(View v) {
        showTip(binding.tvOutput, getString(R.string.tip_ai_output_way_what));

    }

    /**
     * Builds a focusable popup holding the given text. Touching outside it closes it.
     */
    public final void showTip(View anchorView, String strTip) {
        PopupCommunityBalanceBinding popBinding = PopupCommunityBalanceBinding.inflate(LayoutInflater.from(requireContext()));
        popBinding.tvContent.setText(strTip);

        View tipContentView = popBinding.getRoot();

        // Measuring with 0, 0 passes unspecified specs, so the view reports its natural size
        // before it is attached. That size is needed for the offset below.
        tipContentView.measure(0, 0);
        int popWidth = tipContentView.getMeasuredHeight();

        EDrawPopupWindow popupWindow = new EDrawPopupWindow.PopupWindowBuilder(requireContext())
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(tipContentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setClippingEnable(true)
                .setTouchable(true)
                .create();

        // The negative y offset lifts the popup by its measured height plus 12dp. The x offset
        // nudges it 5dp toward the start edge of the anchor.
        popupWindow.showAsDropDown(anchorView, -DensityUtil.dp2px(requireContext(), 5), -(popWidth + DensityUtil.dp2px(requireContext(), 12)), Gravity.START);

    }

    /**
     * A confirmed language updates the label here and forwards the choice to this dialog's
     * listener. It then closes this dialog as well as the picker.
     */
    private void showLanguagePicker(View v) {
        PickLangDialog.newInstance().setListener(new PickLangDialog.PickAreaInterface() {
            @Override
            public void onAreaPicked(AreaType areaTypeLocal) {
                binding.tvLanguage.setText(areaTypeLocal.getDescription());
                listener.onAreaPicked(areaTypeLocal);
                dismiss();

            }
        }).show(getChildFragmentManager(), "PickLangDialog");
    }

    /**
     * Stores the pair first, so that later level pickers and full-extract clicks start from it. It
     * then flips the selected state and colors between the two rows. The dismiss flag is false
     * only for the initial render, which must not report back or close the dialog.
     */
    public final void applyPromptType(int promptType, int promptLevel, boolean dismiss) {
        prompt_level = promptLevel;
        prompt_type = promptType;

        if (promptType == 1) {
            binding.tvFullExtract.setSelected(false);
            binding.tvFullExtract.setTextColor(AppConfig.getColor(R.color.fill_color_333333));
            binding.llAiSumup.setSelected(true);
            binding.tvAiSumup.setTextColor(AppConfig.getColor(R.color.fill_color_00C5A1));
            binding.tvPromptLevel.setTextColor(AppConfig.getColor(R.color.fill_color_00C5A1));
            binding.tvPromptLevel.setText(AiGenerateConfig.getTextFormat(promptLevel));
        } else if (promptType == 2) {
            binding.tvFullExtract.setSelected(true);
            binding.tvFullExtract.setTextColor(AppConfig.getColor(R.color.fill_color_00C5A1));
            binding.llAiSumup.setSelected(false);
            binding.tvAiSumup.setTextColor(AppConfig.getColor(R.color.fill_color_333333));
            binding.tvPromptLevel.setTextColor(AppConfig.getColor(R.color.fill_color_333333));
        }
        // groupSumup is hidden whatever the type, and the level label text comes from
        // getPromptLevelTip for both types.
        binding.groupSumup.setVisibility(View.GONE);
        binding.tvPromptLevel.setText(getPromptLevelTip(promptLevel));

        // The callback runs only when a listener is set and dismissal was requested. The dialog is
        // dismissed before the listener hears the new pair.
        if (listener != null && dismiss) {
            dismiss();
            listener.onPromptPicked(promptType, promptLevel);
        }
    }

    /**
     * Callback contract for the caller. promptType is 1 or 2 as used by applyPromptType, and
     * promptLevel is 1 to 3 when it comes from the level picker.
     */
    public interface PickDetailInterface {
        void onPromptPicked(int promptType, int promptLevel);

        void onAreaPicked(AreaType areaType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only phones get the bottom-sheet style. Tablets keep the base style and are sized by
        // getDialogWidth.
        if (!Device.getInstance().isTablet()) {
            setStyle(STYLE_NORMAL, com.melnoro.mindmaster.R.style.BottomDialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        // On phones the window loses its dimming and sticks to the bottom center. On all devices
        // it wraps its content height.
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (!Device.getInstance().isTablet()) {
            window.setDimAmount(0f);
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return dialog;
    }

    /**
     * Set on the first show call and never reset. Any later show call on the same instance does
     * nothing, which stops repeated taps from adding the fragment twice.
     */
    boolean isShow;

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (!isShow) {
            super.show(manager, tag);
        }
        isShow = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The summary row opens the level picker rather than selecting directly. The summary type
        // is applied only after a level is confirmed.
        binding.tvFullExtract.setOnClickListener(this::onFullExtractClick);
        binding.llAiSumup.setOnClickListener(this::showPromptLevelPicker);
        binding.ivWhat0.setOnClickListener(this::showOutputWayTip);

        binding.tvLanguage.setOnClickListener(this::showLanguagePicker);

        if (Device.getInstance().isTablet()) {
            binding.constraintRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            binding.constraintRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
        }

        // Global builds hide the level label and its divider. The type rows still work.
        if (Device.getInstance().isGlobalPackage()) {
            binding.lineAiSumup.setVisibility(View.GONE);
            binding.tvPromptLevel.setVisibility(View.GONE);
        }

        // Renders the values given through the setters without notifying or closing. With both
        // still 0, neither row is selected and the level label is blank.
        applyPromptType(prompt_type, prompt_level, false);

        // With no area type supplied, the language label keeps its layout default.
        if (areaType != null) {
            binding.tvLanguage.setText(areaType.getDescription());
        }

    }
}
