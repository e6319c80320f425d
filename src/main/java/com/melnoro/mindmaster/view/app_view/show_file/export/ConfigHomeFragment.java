/*
 * Export-settings home screen that shows the saved range, resolution and content choices and the
 * watermark on/off state, and writes each choice back. Data moves in a loop: a click calls an
 * ExportConfigViewModel setter, the view model reposts its LiveData, and the observers set up in
 * initListeners re-check the boxes to match. The view model is scoped to the activity, so this
 * screen and the watermark screen read and change the same objects. Leaving the screen or opening
 * the watermark page goes through the OnExportEventListener the host installs. initListeners
 * dereferences the view model, so onFragmentCreated must have run first.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDWatermark;
import com.melnoro.mindmaster.databinding.FragmentExportConfigHomeBinding;
import com.melnoro.mindmaster.databinding.PopupCommunityBalanceBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.Device;

public class ConfigHomeFragment extends EDBaseFragment implements OnExportEventListenerHolder {
    /**
     * Set by the host through setExportEventListener; if it is still null, the close, back and
     * watermark-row clicks throw NullPointerException.
     */
    private OnExportEventListener exportEventListener;
    private FragmentExportConfigHomeBinding mBinding;
    private ExportConfigViewModel exportConfigViewModel;

    @Override
    public void setExportEventListener(OnExportEventListener event) {
        this.exportEventListener = event;
    }

    @Override
    public void onFragmentCreated() {
        // Asking the activity's ViewModelProvider returns the same instance to every fragment of
        // that activity, which is how choices made here are seen on the watermark screen.
        exportConfigViewModel = new ViewModelProvider(requireActivity()).get(ExportConfigViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragmentExportConfigHomeBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void initViews() {
        mBinding.ivClose.setOnClickListener(this::onCloseClick);
        mBinding.ivBack.setOnClickListener(this::onBackClick);
        mBinding.llSetWaterMark.setOnClickListener(this::onWatermarkSettingClick);

        // 全部页面区域（导出全部页面）
        mBinding.llAllPage.setOnClickListener(this::onAllPageLayoutClick);
        // A checkbox toggles itself when clicked, but the reposted config then rebinds every box,
        // so clicking an already-checked box leaves it checked rather than clearing it.
        mBinding.cbAllPage.setOnClickListener(this::onAllPageCheckClick);

        // 当前页面
        mBinding.llCurrentPage.setOnClickListener(this::onCurrentPageLayoutClick);
        mBinding.cbCurrentPage.setOnClickListener(this::onCurrentPageCheckClick);


        mBinding.cbStandard.setOnClickListener(this::selectStandardResolution);
        mBinding.cbHigh.setOnClickListener(this::selectHighResolution);
        mBinding.cbSuper.setOnClickListener(this::selectSuperResolution);

        // Switching on replaces any existing watermark with a fresh default one, and switching off
        // sets it to null.
        mBinding.switchWaterMark.setSlideListener(new SlideSwitchPro.SlideListener() {
            @Override
            public void open() {
                ConfigHomeFragment.getExportConfigViewModel(ConfigHomeFragment.this).setWatermarkOpen(true);
            }

            @Override
            public void close() {
                ConfigHomeFragment.getExportConfigViewModel(ConfigHomeFragment.this).setWatermarkOpen(false);
            }
        });
        mBinding.ivWhat0.setOnClickListener(this::onContentRangeNoteClick);
        mBinding.cbAllBranch.setOnClickListener(this::selectAllBranch);
        mBinding.cbSeletedBranch.setOnClickListener(this::selectSelectedBranch);
        if (Device.getInstance().isTablet()) {
            mBinding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            mBinding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
            // Posted so it runs later on the UI thread, once the view is attached and the
            // activity's navigation bar can be measured.
            mBinding.llRoot.post(new Runnable() {
                @Override
                public void run() {
                    CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                    // Bottom padding is added only when the navigation bar overlays the content,
                    // so the sheet's last row is not drawn beneath it.
                    if (navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay) {
                        ConfigHomeFragment.this.mBinding.llRoot.setPadding(0, 0, 0, navigationBarInfo.actualHeight);
                    }
                }
            });
        }
    }

    @Override
    public void initListeners() {
        exportConfigViewModel.getExportConfigLiveData().observe(getViewLifecycleOwner(), config -> bindExportConfig(config));
        exportConfigViewModel.getEdWatermarkLiveData().observe(getViewLifecycleOwner(), watermark -> bindWatermark(watermark));
        // Pushes the loaded state so that both observers bind the initial values; postValue
        // delivers them on the main thread after this method returns.
        exportConfigViewModel.postValues();
    }

    private void bindWatermark(EDWatermark edWatermark) {
        // A null watermark means the watermark is off: the switch is set off and the divider and
        // settings row are hidden.
        boolean checked = edWatermark != null;
        mBinding.switchWaterMark.setStateOnly(checked);
        mBinding.viewLine.setVisibility(checked ? View.VISIBLE : View.GONE);
        mBinding.llSetWaterMark.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (edWatermark != null) {
            mBinding.tvWaterMark.setText(edWatermark.getText());
            // An empty text turns the watermark off. setWatermarkOpen(false) posts null, so this
            // observer runs again and hides the row. For example, text cleared on the watermark
            // screen switches the watermark off on returning here.
            if (TextUtils.isEmpty(edWatermark.getText())) {
                exportConfigViewModel.setWatermarkOpen(false);
            }
        }
    }

    private void bindExportConfig(ExportConfig exportConfig) {
        // Range 1 is all pages and 2 is the current page. Resolution 0, 1 and 2 are standard, high
        // and super, and content 0 and 1 are all branches and selected branches. Any other stored
        // value leaves every box in that group unchecked.
        mBinding.cbAllPage.setChecked(exportConfig.getRangeType() == 1);
        mBinding.cbCurrentPage.setChecked(exportConfig.getRangeType() == 2);
        mBinding.cbStandard.setChecked(exportConfig.getResolutionType() == 0);
        mBinding.cbHigh.setChecked(exportConfig.getResolutionType() == 1);
        mBinding.cbSuper.setChecked(exportConfig.getResolutionType() == 2);

        mBinding.cbAllBranch.setChecked(exportConfig.getContentType() == 0);
        mBinding.cbSeletedBranch.setChecked(exportConfig.getContentType() == 1);
    }

    private void onCloseClick(View view) {
        exportEventListener.onExportPrepared();
    }

    private void onBackClick(View view) {
        exportEventListener.onExportSuccess();
    }

    private void onWatermarkSettingClick(View view) {
        // Hands the watermark settings page key to the listener's onPdfPathReady.
        exportEventListener.onPdfPathReady("setting_watermark_page");
    }

    // 全部页面区域点击
    private void onAllPageLayoutClick(View view) {
        exportConfigViewModel.setRangeType(1);
    }

    // 全部页面选择框点击
    private void onAllPageCheckClick(View view) {
        exportConfigViewModel.setRangeType(1);
    }

    // 当前页面区域点击
    private void onCurrentPageLayoutClick(View view) {
        exportConfigViewModel.setRangeType(2);
    }

    // 当前页面选择框点击
    private void onCurrentPageCheckClick(View view) {
        exportConfigViewModel.setRangeType(2);
    }

    private void selectStandardResolution(View view) {
        exportConfigViewModel.setResolutionType(0);
    }

    private void selectHighResolution(View view) {
        exportConfigViewModel.setResolutionType(1);
    }

    private void selectSuperResolution(View view) {
        exportConfigViewModel.setResolutionType(2);
    }

    /**
     * Static accessor used by the anonymous slide listener in initViews.
     */
    public static ExportConfigViewModel getExportConfigViewModel(ConfigHomeFragment fragment) {
        return fragment.exportConfigViewModel;
    }

    public static FragmentExportConfigHomeBinding getBinding(ConfigHomeFragment fragment) {
        return fragment.mBinding;
    }

    private void onContentRangeNoteClick(View view) {
        final String content = AppConfig.getLocalizedString(R.string.export_content_range_note);
        showPopupTip(mBinding.ivWhat0, content);
    }

    private void selectAllBranch(View view) {
        exportConfigViewModel.setContentType(0);
    }

    private void selectSelectedBranch(View view) {
        exportConfigViewModel.setContentType(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the active document modified each time this fragment is destroyed, whether or not
        // anything was changed.
        DocManager.getActiveDocument().markModified(true);
    }

    public final void showPopupTip(View anchor, String message) {
        PopupCommunityBalanceBinding tipBinding = PopupCommunityBalanceBinding.inflate(LayoutInflater.from(requireActivity()));

        EDrawPopupWindow popupWindow = new EDrawPopupWindow.PopupWindowBuilder(requireActivity())
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(tipBinding.getRoot())
                .setFocusable(true)
                .enableOutsideTouchableDismiss(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .create();

        tipBinding.tvContent.setText(message);
        // The popup is not laid out yet, so it is measured with UNSPECIFIED to get its natural
        // height for the offset. With content 80 px tall and an anchor 40 px tall, yoff = -80 - 20
        // = -100, which puts the popup's bottom edge at the anchor's vertical middle.
        popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // shown above the anchor
        popupWindow.showAsDropDown(anchor, 0, -popupWindow.getContentView().getMeasuredHeight() - anchor.getHeight() / 2);
    }
}
