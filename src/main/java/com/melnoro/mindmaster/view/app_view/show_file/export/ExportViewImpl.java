/*
 * Builds and drives the export dialog for a mind file, producing either a PDF or images.
 * onCreateView inflates the layout and wires the controls, and observeViewModels links the dialog
 * to the export, file-display and page-menu view models. initViewModels must run before
 * onCreateView, and the observers registered in observeViewModels use binding, so the view must
 * exist before they fire. Tapping export calls ExportViewModel.exportCurrent; the exportResult
 * observer then shares the produced URIs or reports an error, restores the button, hides loading
 * and dismisses the dialog. Subclasses decide how the dialog is dismissed or closed, and an
 * optional OnExportEventListener receives loading, start and error notices.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.AppConst;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogExportPdfBinding;
import com.melnoro.mindmaster.databinding.PopupCommunityBalanceBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.FileUtil;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;

abstract class ExportViewImpl implements View.OnClickListener {
    /**
     * Tracks which page-size option is checked: true means auto size (stored as 1), false means
     * fixed size (stored as 2). setupViews reloads it from the view model.
     */
    boolean checkAutoSize = true;
    /**
     * Tracks which range option is checked. It is never read from the view model, so each instance
     * starts with the whole range selected.
     */
    boolean checkRangeAll = true;

    private EDBaseFragment   parentFragment;
    private OnExportEventListener exportEventListener;

    private String title;
    private ExportViewModel viewModel;
    private ShowMindFileViewModel showMindFileViewModel;
    private PageMenuViewModel pageMenuViewModel;

    /**
     * Null until onCreateView inflates it; nearly every method here dereferences it.
     */
    DialogExportPdfBinding binding;

    public ExportViewImpl(EDBaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Fetches the view models scoped to the given activity, so this dialog shares the same
     * instances with other fragments of that activity. setupViews and the observers read these
     * fields, so this call comes first.
     */
    public  void initViewModels(FragmentActivity fragment, EDPermissionChecker permissionChecker) {
        showMindFileViewModel = new ViewModelProvider(fragment).get(ShowMindFileViewModel.class);
        viewModel = new ViewModelProvider(fragment).get(ExportViewModel.class);
        viewModel.setPermissionChecker(permissionChecker);
        pageMenuViewModel = new ViewModelProvider(fragment).get(PageMenuViewModel.class);
    }

    /**
     * Called from onCreateView right after inflation. It sets the initial state of every section
     * from the device type, the subscription state and the stored export settings.
     */
    public final void setupViews() {
        if (Device.getInstance().isTablet()) {
            binding.constraintExport.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        }

        updateSubscriptionViews();
        binding.ivExportBack.setOnClickListener(this::onBackClick);
        binding.ivExportClose.setOnClickListener(this::onCloseClick);
        binding.constraintExportToUnlock.setOnClickListener(this);
        binding.tvToExport.setOnClickListener(this);
        binding.tvToExportWithWatermark.setOnClickListener(this);

        binding.llExportAutoSize.setOnClickListener(this::onAutoSizeClick);
        binding.checkboxExportAutoSize.setOnClickListener(this::onAutoSizeClick);
        binding.llExportFixSize.setOnClickListener(this::onFixSizeClick);
        binding.checkboxExportFixSize.setOnClickListener(this::onFixSizeClick);
        // A stored page size of 1 checks the auto box; any other value, for example 2, checks the
        // fixed box.
        checkAutoSize = viewModel.getPdfPageSize() == 1;
        syncAutoSizeCheckboxes();

        binding.llExportRangeAll.setOnClickListener(this::onRangeAllClick);
        binding.checkboxExportRangeAll.setOnClickListener(this::onRangeAllClick);
        binding.llExportRangeCurrent.setOnClickListener(this::onRangeCurrentClick);
        binding.checkboxExportRangeCurrent.setOnClickListener(this::onRangeCurrentClick);
        syncRangeCheckboxes();

        // Only PDF export shows the page-size section; image export hides it.
        if (AppConst.TYPE_EXPORT_PDF == viewModel.getType()) {
            binding.tvExportTitle.setText(R.string.tip_export_to_pdf);
            binding.llExportPdfSize.setVisibility(View.VISIBLE);
        } else {
            binding.tvExportTitle.setText(R.string.tip_export_to_image);
            binding.llExportPdfSize.setVisibility(View.GONE);
        }
        if (viewModel.isExportEditingFile() && viewModel.getPageCount() > 1) {
            binding.llExportRange.setVisibility(View.GONE);
        } else {
            binding.llExportRange.setVisibility(View.GONE);
        }

        // Runs after the type branch, so a global package hides the page-size section even for PDF
        // export.
        if (Device.getInstance().isGlobalPackage()) {
            binding.ivExportExample.setImageResource(com.melnoro.mindmaster.R.drawable.bg_export_example_global);
            binding.llExportPdfSize.setVisibility(View.GONE);
        } else {
            binding.ivExportExample.setImageResource(com.melnoro.mindmaster.R.drawable.bg_export_example);
        }

        //适配全面屏
        binding.constraintExport.post(new Runnable() {
            @Override
            public void run() {
                CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo =
                        CompatNavigationBarUtils.getNavigationBarInfo(parentFragment.requireActivity());
                if (navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay) {
                    binding.constraintExport.setPadding(0, 0, 0,
                            navigationBarInfo.actualHeight);
                }
            }
        });

        binding.ivWhat0.setOnClickListener(this::onAutoSizeNoteClick);
        binding.ivWhat1.setOnClickListener(this::onFixSizeNoteClick);
    }

    /**
     * Inflates without attaching to the container and returns the root for the host to place.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogExportPdfBinding.inflate(inflater, container,false);
        setupViews();
        return binding.getRoot();
    }

    public void refreshMindFile() {
        showMindFileViewModel.stopLoading();
    }

    public final void onPermissionReset() {

    }

    /**
     * viewModel is null until initViewModels runs, so an earlier call changes nothing in the view
     * model.
     */
    public void setPermissionChecker(EDPermissionChecker permissionChecker) {
        onPermissionReset();
        if (null != viewModel) {
            viewModel.setPermissionChecker(permissionChecker);
        }
    }

    public void setExportEventListener(OnExportEventListener exportEventListener) {
        this.exportEventListener = exportEventListener;
    }

    public abstract void dismissExportDialog();

    public abstract void closeExportDialog();

    /**
     * Shows a wrap-content popup holding the given text beside the anchor view. It does nothing
     * once the parent fragment is detached, because requireActivity would throw without an
     * activity. The local binding shadows the dialog's binding field.
     */
    public final void showNotePopup(View anchorView, String string) {
        if (null != parentFragment && !parentFragment.isDetached()) {

            PopupCommunityBalanceBinding binding =
                    PopupCommunityBalanceBinding.inflate(LayoutInflater.from(parentFragment.requireActivity()));

            EDrawPopupWindow popupWindow = new EDrawPopupWindow.PopupWindowBuilder(parentFragment.requireActivity())
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setView(binding.getRoot())
                    .setFocusable(true).setOutsideTouchable(true)
                    .setTouchable(true).setClippingEnabled(true)
                    .create();

            binding.tvContent.setText(string);
            popupWindow.showAtAnchor(anchorView, 0, 0, Gravity.START);
        }
    }

    /**
     * Back only dismisses the dialog and stops loading; close also closes the page menu.
     */
    private void onBackClick(View view) {
        dismissExportDialog();
        showMindFileViewModel.stopLoading();
    }

    private void onCloseClick(View view) {
        closeExportDialog();
        showMindFileViewModel.stopLoading();
        pageMenuViewModel.closeMenu();
    }

    private void onAutoSizeNoteClick(View view) {
        showNotePopup(binding.llExportAutoSize, AppConfig.getLocalizedString(R.string.pdf_automatic_size_note));
    }

    private void onFixSizeNoteClick(View view) {
        showNotePopup(binding.llExportFixSize, AppConfig.getLocalizedString(R.string.pdf_fixed_size_note));
    }


    /**
     * Called whenever the file view model's dark-mode value changes. Tablets use a fully rounded
     * background and phones a top-rounded or bottom-sheet one.
     */
    public final void applyThemeMode(boolean isDark) {

        if (Device.getInstance().isTablet()) {
            binding.constraintExport.setBackgroundResource(isDark ?
                    com.melnoro.mindmaster.R.drawable.bg_round_12_252525 : com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            binding.constraintExport.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_12top_252525 :
                    com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
        }
        binding.tvExportTitle.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.tvToExportWithWatermark.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_eef0f2 : R.color.fill_color_909090));
        binding.ivExportClose.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_909090 : R.color.color_333333));
        binding.ivExportBack.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_909090 : R.color.color_333333));
        binding.dividerExport.setBackgroundResource(isDark ? R.color.white_alpha_8: R.color.black_alpha_10);

        if (Device.getInstance().isGlobalPackage()) {
            binding.ivExportExample.setImageResource(isDark ?
                    com.melnoro.mindmaster.R.drawable.bg_export_example_dark_global : com.melnoro.mindmaster.R.drawable.bg_export_example_global);
        } else {
            binding.ivExportExample.setImageResource(isDark ?
                    com.melnoro.mindmaster.R.drawable.bg_export_example_dark : com.melnoro.mindmaster.R.drawable.bg_export_example);
        }

        binding.llExportPdfSize.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_8_white_alpha_5 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
        binding.llExportRange.setBackgroundResource(isDark ? com.melnoro.mindmaster.R.drawable.bg_round_8_white_alpha_5 : com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);

        binding.tvExportSizeTitle.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.color_333333));
        binding.tvExportAutoSize.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.color_333333));
        binding.tvExportFixSize.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.color_333333));

        binding.tvExportRangeTitle.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.color_333333));
        binding.tvExportRangeAll.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.color_333333));
        binding.tvExportRangeCurrent.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_ffffff : R.color.color_333333));

        // Each of the four checkboxes gets the same floor and unchecked colours for the chosen
        // mode.
        binding.checkboxExportRangeCurrent.setFloorColor(isDark ? 0x4DA1A1A1 : 0xFFDDDDDD);
        binding.checkboxExportRangeCurrent.setUnCheckedColor(isDark ? 0xFF404040 : 0xFFF6F6F6);
        binding.checkboxExportRangeAll.setFloorColor(isDark ? 0x4DA1A1A1 : 0xFFDDDDDD);
        binding.checkboxExportRangeAll.setUnCheckedColor(isDark ? 0xFF404040 : 0xFFF6F6F6);
        binding.checkboxExportFixSize.setFloorColor(isDark ? 0x4DA1A1A1 : 0xFFDDDDDD);
        binding.checkboxExportFixSize.setUnCheckedColor(isDark ? 0xFF404040 : 0xFFF6F6F6);
        binding.checkboxExportAutoSize.setFloorColor(isDark ? 0x4DA1A1A1 : 0xFFDDDDDD);
        binding.checkboxExportAutoSize.setUnCheckedColor(isDark ? 0xFF404040 : 0xFFF6F6F6);
    }

    /**
     * Subscribers see the VIP buttons and no example image; others see the free buttons and the
     * example. It runs again on every subscription-change event.
     */
    public final void updateSubscriptionViews() {
        if (SubscriptionUtils.isSubscribed()) {
            binding.llExportBtnsVip.setVisibility(View.VISIBLE);
            binding.llExportBtnsFree.setVisibility(View.GONE);
            binding.ivExportExample.setVisibility(View.GONE);
        } else {
            binding.llExportBtnsVip.setVisibility(View.GONE);
            binding.llExportBtnsFree.setVisibility(View.VISIBLE);
            binding.ivExportExample.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.tvToExport.getId() ||
                v.getId() == binding.tvToExportWithWatermark.getId()) {
            viewModel.exportCurrent(binding.getRoot(), parentFragment.requireActivity());
            if (exportEventListener != null) {
                exportEventListener.onExportStarted();
            }
        } else if (v.getId() == binding.constraintExportToUnlock.getId()) {
            SubscriptionUtils.openFeatureSubscribePage(v.getContext(),
                    viewModel.getType());
        }
    }


    /**
     * Sets the two size boxes to opposite states from checkAutoSize, so exactly one is checked.
     */
    public final void syncAutoSizeCheckboxes() {
        binding.checkboxExportAutoSize.setChecked(checkAutoSize);
        binding.checkboxExportAutoSize.refreshCheckState();
        binding.checkboxExportFixSize.setChecked(!checkAutoSize);
        binding.checkboxExportFixSize.refreshCheckState();
    }

    public final void syncRangeCheckboxes() {
        binding.checkboxExportRangeAll.setChecked(checkRangeAll);
        binding.checkboxExportRangeAll.refreshCheckState();
        binding.checkboxExportRangeCurrent.setChecked(!checkRangeAll);
        binding.checkboxExportRangeCurrent.refreshCheckState();
    }

    /**
     * The preference is saved even when auto is already checked. If fixed was checked, tapping
     * auto sets checkAutoSize to true, saves 1, and because the auto box is still unchecked the
     * sync checks it and unchecks fixed.
     */
    public final void onAutoSizeClick(View view) {
        checkAutoSize = true;
        viewModel.savePdfPageSize(1);
        if (binding.checkboxExportAutoSize.isChecked()) {
            return;
        }
        syncAutoSizeCheckboxes();
    }

    public final void onFixSizeClick(View view) {
        checkAutoSize = false;
        viewModel.savePdfPageSize(2);
        if (binding.checkboxExportFixSize.isChecked()) {
            return;
        }
        syncAutoSizeCheckboxes();
    }

    /**
     * Unlike the size options, the range choice is not saved to the view model.
     */
    public final void onRangeAllClick(View view) {
        checkRangeAll = true;
        if (binding.checkboxExportRangeAll.isChecked()) {
            return;
        }
        syncRangeCheckboxes();
    }

    public final void onRangeCurrentClick(View view) {
        checkRangeAll = false;
        if (binding.checkboxExportRangeCurrent.isChecked()) {
            return;
        }
        syncRangeCheckboxes();
    }

    public View getRootView() {
        return binding.getRoot();
    }

    /**
     * Registers every observer against the given owner, so each is removed when that owner is
     * destroyed.
     */
    public void observeViewModels(LifecycleOwner lifecycleOwner) {

        // A subscription change from elsewhere in the app refreshes the paid and free button sets;
        // the Boolean value itself is ignored.
        LiveDataBus.get()
                .with("bus_key_subscription_change", Boolean.class)
                .subscribe(lifecycleOwner, (v) -> onSubscriptionChanged(v));

        // Loading changes from the export view model are forwarded to the listener, if one is set.
        viewModel.getLoadingEvent().observe(lifecycleOwner, (loading) -> notifyExportState(loading));
        showMindFileViewModel.getMindFileMode().observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Passes the document mode on to the export view model so the export matches the
                // current file mode.
                viewModel.setDocMode(integer);
                onPermissionReset();
            }
        });

        showMindFileViewModel.getIsDarkMode().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                applyThemeMode(isDark);
            }
        });

        viewModel.exportResult.observe(lifecycleOwner, new Observer<ArrayList<Uri>>() {

            // A single URI is shared as one file, and two or more as a multi-file share.
            private void shareUris(ArrayList<Uri> uris) {
                    if (uris.size() == 1) {
                        FileManage.shareFile(binding.getRoot().getContext(), uris.get(0));
                    } else {
                        FileManage.shareFiles(binding.getRoot().getContext(), uris);
                    }
            }

            private void shareImagesBySize(ArrayList<Uri> uris) {
                // The threshold is 1024 * 1024 bytes. If any file is larger, all are shared as
                // generic files; otherwise they are shared as images.
                if (FileUtil.hasFileLargerThan(AppConfig.getApplication(), uris, 1024 * 1024)) {
                    LogUtils.logInfo("EXPORT_SET", "share image, hasFileLargerThan 1M");
                    if (uris.size() == 1) {
                        FileManage.shareFile(binding.getRoot().getContext(), uris.get(0));
                    } else {
                        FileManage.shareFiles(binding.getRoot().getContext(), uris);
                    }
                } else {
                    LogUtils.logInfo("EXPORT_SET", "share image, noFileLargerThan 1M");
                    if (uris.size() == 1) {
                        FileManage.shareImage(binding.getRoot().getContext(), uris.get(0));
                    } else {
                        FileManage.shareImages(binding.getRoot().getContext(), uris);
                    }
                }
            }

            @Override
            public void onChanged(ArrayList<Uri> uris) {
                // A null or empty list counts as a failed export, and the error text is chosen by
                // export type.
                if (null != uris && uris.size() > 0) {
                    if (viewModel.getType() == AppConst.TYPE_EXPORT_PDF) {
                        // PDF sharing waits 2000 ms; image sharing shows a toast first and waits
                        // 500 ms.
                        new Handler().postDelayed(() -> shareUris(uris), 2000);
                    } else {

                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_export_img));
                        new Handler().postDelayed(() -> shareImagesBySize(uris), 500);
                    }
                } else {
                    String msg = AppConfig.getLocalizedString(viewModel.getType() == AppConst.TYPE_EXPORT_PDF ?
                            R.string.tip_fail_to_create_pdf : R.string.tip_fail_to_create_pic);
                    if (null != exportEventListener) {
                        exportEventListener.showError(msg);
                    }
                }

                // Runs after both success and failure. It re-enables the export button disabled by
                // toExportImage, hides loading, clears the permission checker and dismisses the
                // dialog.
                binding.tvToExport.setEnabled(true);
                if (null != exportEventListener) {
                    exportEventListener.hideLoading();
                }
                viewModel.setPermissionChecker(null);
                dismissExportDialog();
            }
        });

        viewModel.pdfPath.observe(lifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                // Shows a long toast with the success text followed directly by the saved path.
                ToastUtils.showToastSycn(AppConfig.getLocalizedString(R.string.tip_download_file_success) + path,
                        Toast.LENGTH_LONG);
            }
        });

        showMindFileViewModel.toExportImage.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Starts an export without a user tap. The button stays disabled until the
                // exportResult observer enables it again; the Boolean value is not read.
                binding.tvToExport.setEnabled(false);
                viewModel.exportCurrent(binding.getRoot(), parentFragment.requireActivity());
            }
        });
    }

    private void onSubscriptionChanged(Boolean subscribed) {
        updateSubscriptionViews();
    }

    /**
     * loading is unboxed, so a null value would throw.
     */
    private void notifyExportState(Boolean loading) {
        if (null == exportEventListener) {
            return;
        }

        if (loading) {
            exportEventListener.showLoading();
        } else {
            exportEventListener.hideLoading();
        }
    }
}
