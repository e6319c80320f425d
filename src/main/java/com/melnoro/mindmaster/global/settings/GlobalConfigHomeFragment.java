/*
 * Shows the export options (page range, resolution, branch range and watermark) and stores them in
 * an ExportConfigViewModel shared with the host activity. Taps only write values into the view
 * model; the UI is redrawn through updateExportConfigUi and updateWatermarkUi when its LiveData
 * emits. Close, back and watermark-settings taps go to an OnExportEventListener, which the host
 * must set before they happen. onFragmentCreated must get the view model before initListeners
 * observes it, and on destroy the active document is flagged for refresh.
 */
package com.melnoro.mindmaster.global.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDWatermark;
import com.melnoro.mindmaster.databinding.FragmentExportConfigHomeGlobalBinding;
import com.melnoro.mindmaster.databinding.PopupCommunityBalanceBinding;
import com.melnoro.mindmaster.view.app_view.show_file.export.ExportConfig;
import com.melnoro.mindmaster.view.app_view.show_file.export.ExportConfigViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.export.OnExportEventListener;
import com.melnoro.mindmaster.view.app_view.show_file.export.OnExportEventListenerHolder;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.Device;

public class GlobalConfigHomeFragment extends EDBaseFragment implements OnExportEventListenerHolder {

    /**
     * View binding created in onCreateView; it stays null until then.
     */
    private FragmentExportConfigHomeGlobalBinding mBinding;
    /**
     * Obtained with the activity as owner, so other fragments of the same activity share these
     * export settings.
     */
    private ExportConfigViewModel exportConfigViewModel;
    private OnExportEventListener exportEventListener;

    /**
     * Resolution codes are 0 for standard, 1 for high and 2 for super, matching the checkboxes in
     * updateExportConfigUi.
     */
    private void onHighQualityClicked(View view) {
        exportConfigViewModel.setResolutionType(1);
    }

    private void onSuperQualityClicked(View view) {
        exportConfigViewModel.setResolutionType(2);
    }

    /**
     * Each checkbox is set from a config code, so exactly one box per group is checked when the
     * code is known. For example, rangeType 2 checks cbCurrentPage and clears cbAllPage, while an
     * unknown code such as 0 leaves both range boxes unchecked.
     */
    private void updateExportConfigUi(ExportConfig config) {
        mBinding.cbAllPage.setChecked(config.getRangeType() == 1);
        mBinding.cbCurrentPage.setChecked(config.getRangeType() == 2);

        mBinding.cbStandard.setChecked(config.getResolutionType() == 0);
        mBinding.cbHigh.setChecked(config.getResolutionType() == 1);
        mBinding.cbSuper.setChecked(config.getResolutionType() == 2);

        mBinding.cbAllBranch.setChecked(config.getContentType() == 0);
        mBinding.cbSeletedBranch.setChecked(config.getContentType() == 1);
    }

    /**
     * A null watermark means the watermark is off: the switch state is set through setStateOnly,
     * and the settings row and its divider line are hidden.
     */
    private void updateWatermarkUi(EDWatermark edWatermark) {
        boolean isOpen = edWatermark != null;
        mBinding.switchWaterMark.setStateOnly(isOpen);
        mBinding.viewLine.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        mBinding.llSetWaterMark.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (edWatermark != null) {
            mBinding.tvWaterMark.setText(edWatermark.getText());
            // A watermark that exists but has empty text is switched off in the view model.
            if (TextUtils.isEmpty(edWatermark.getText())) {
                exportConfigViewModel.setWatermarkOpen(false);
            }
        }
    }

    /**
     * Static accessors for the fragment's private fields; the anonymous listener and the posted
     * Runnable below reach the fields through them.
     */
    public static ExportConfigViewModel getExportConfigViewModel(GlobalConfigHomeFragment fragment) {
        return fragment.exportConfigViewModel;
    }

    public static FragmentExportConfigHomeGlobalBinding getBinding(GlobalConfigHomeFragment fragment) {
        return fragment.mBinding;
    }

    /**
     * Close goes to onExportPrepared and back goes to onExportSuccess, both on the listener given
     * to setExportEventListener.
     */
    private void onCloseClicked(View view) {
        exportEventListener.onExportPrepared();
    }

    private void onBackClicked(View view) {
        exportEventListener.onExportSuccess();
    }

    /**
     * Shows the localized content-range note in a popup anchored to the ivWhat0 icon.
     */
    private void onContentRangeNoteClicked(View view) {
        showTipPopup(mBinding.ivWhat0, AppConfig.getLocalizedString(R.string.export_content_range_note));
    }

    private void onAllBranchClicked(View view) {
        exportConfigViewModel.setContentType(0);
    }

    private void onSelectedBranchClicked(View view) {
        exportConfigViewModel.setContentType(1);
    }

    /**
     * Passes the setting_watermark_page key to onPdfPathReady instead of opening a page here.
     */
    private void onWatermarkSettingClicked(View view) {
        exportEventListener.onPdfPathReady("setting_watermark_page");
    }

    /**
     * The row and its checkbox both set range 1, all pages; range 2 is the current page.
     */
    private void onAllPageClicked(View view) {
        exportConfigViewModel.setRangeType(1);
    }

    private void onAllPageCheckboxClicked(View view) {
        exportConfigViewModel.setRangeType(1);
    }

    private void onCurrentPageClicked(View view) {
        exportConfigViewModel.setRangeType(2);
    }

    private void onCurrentPageCheckboxClicked(View view) {
        exportConfigViewModel.setRangeType(2);
    }

    private void onStandardQualityClicked(View view) {
        exportConfigViewModel.setResolutionType(0);
    }


    /**
     * Inflates the tip layout into a focusable popup that closes on an outside touch and sets its
     * text. It then measures the content with unspecified specs so the popup's height is known
     * before it is shown.
     */
    public final void showTipPopup(View anchor, String text) {
        PopupCommunityBalanceBinding dataBinding = PopupCommunityBalanceBinding.inflate(LayoutInflater.from(requireActivity()));
        EDrawPopupWindow popupWindow = new EDrawPopupWindow.PopupWindowBuilder(requireActivity())
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(dataBinding.getRoot())
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .setClippingEnable(true)
                .create();
        dataBinding.tvContent.setText(text);
        popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Places the popup above the anchor. The y offset is minus the popup height minus half the
        // anchor height: for a 100px popup and a 40px anchor it is -120, which puts the popup's
        // bottom at the anchor's vertical middle.
        popupWindow.showAsDropDown(anchor, 0, -popupWindow.getContentView().getMeasuredHeight() - anchor.getHeight() / 2);
    }

    @Override
    public void initViews() {
        // Every handler here only changes view model values or calls the export listener; the
        // checked states come back through the LiveData observers.
        mBinding.ivClose.setOnClickListener(view -> onCloseClicked(view));
        mBinding.ivBack.setOnClickListener(view -> onBackClicked(view));

        mBinding.llSetWaterMark.setOnClickListener(view -> onWatermarkSettingClicked(view));

        mBinding.llAllPage.setOnClickListener(view -> onAllPageClicked(view));
        // The row and the checkbox have separate listeners with the same effect.
        mBinding.cbAllPage.setOnClickListener(view -> onAllPageCheckboxClicked(view));

        mBinding.llCurrentPage.setOnClickListener(view -> onCurrentPageClicked(view));
        mBinding.cbCurrentPage.setOnClickListener(view -> onCurrentPageCheckboxClicked(view));

        mBinding.cbStandard.setOnClickListener(view -> onStandardQualityClicked(view));
        mBinding.cbHigh.setOnClickListener(view -> onHighQualityClicked(view));
        mBinding.cbSuper.setOnClickListener(view -> onSuperQualityClicked(view));

        // The switch writes the watermark on or off state to the shared view model.
        mBinding.switchWaterMark.setSlideListener(new SlideSwitchPro.SlideListener() {
            @Override
            public void open() {
                getExportConfigViewModel(GlobalConfigHomeFragment.this).setWatermarkOpen(true);
            }

            @Override
            public void close() {
                getExportConfigViewModel(GlobalConfigHomeFragment.this).setWatermarkOpen(false);
            }
        });

        mBinding.ivWhat0.setOnClickListener(view -> onContentRangeNoteClicked(view));
        mBinding.cbAllBranch.setOnClickListener(view -> onAllBranchClicked(view));
        mBinding.cbSeletedBranch.setOnClickListener(view -> onSelectedBranchClicked(view));

        // Tablets get a rounded card background. Phones get a bottom-sheet background and, if
        // needed, padding for an overlaying navigation bar.
        if (Device.getInstance().isTablet()) {
            mBinding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            mBinding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
            // Posted to the root view's queue, so the check runs after the current setup pass has
            // finished.
            mBinding.llRoot.post(new Runnable() {
                @Override
                public void run() {
                    // 判断底部的三大金刚键
                    CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                    // The bottom is padded by the bar's actual height only when a bar exists and
                    // overlays the content; otherwise no padding is added.
                    if (navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay) {
                        // 如果检测到底部存在可见的导航按键
                        getBinding(GlobalConfigHomeFragment.this).llRoot.setPadding(0, 0, 0, navigationBarInfo.actualHeight);
                    }
                }
            });
        }
    }

    @Override
    public void setExportEventListener(OnExportEventListener exportEventListener) {
        this.exportEventListener = exportEventListener;
    }

    @Override
    public void initListeners() {
        // Both observers use the view's lifecycle, so they stop when the view is destroyed.
        // postValues is called only after both are registered, so anything it emits reaches them.
        exportConfigViewModel.getExportConfigLiveData().observe(getViewLifecycleOwner(), config -> updateExportConfigUi(config));
        exportConfigViewModel.getEdWatermarkLiveData().observe(getViewLifecycleOwner(), edWatermark -> updateWatermarkUi(edWatermark));
        exportConfigViewModel.postValues();
    }

    @Override
    public void onFragmentCreated() {
        // Uses requireActivity as the owner, so the instance is shared with the activity; it must
        // be set before initListeners or any click handler runs.
        exportConfigViewModel = new ViewModelProvider(requireActivity()).get(ExportConfigViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated without being attached to the container; its root becomes the
        // fragment's view.
        mBinding = FragmentExportConfigHomeGlobalBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each time the fragment is destroyed, the active document's aider is flagged for refresh,
        // which requires that an active document exists.
        DocManager.getActiveDocument().getDocAider().setNeedRefresh(true);
    }
}
