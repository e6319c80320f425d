/*
 * Runs the export flow as a dialog whose child container swaps between the format list, the export
 * settings screen and several configuration pages. The factory methods pack either one file or a
 * file array, plus an entry type, into arguments that are handed on to the format and settings
 * children. The children report back through the export event listener: start moves to settings,
 * success pops the child back stack, and prepared or cancel dismisses the dialog. The path
 * callback routes its string to showPage. Dismissing posts 0 to the activity-scoped view model's
 * export event. On phones the dialog docks to the bottom without dimming.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.base.IView;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.global.settings.GlobalConfigHomeFragment;
import com.melnoro.mindmaster.view.app_view.dialog.ProgressDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.CustomColorFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.WaterMarkColorFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;
import com.melnoro.util.SystemUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class ExportContainerDialogFragment extends EDBaseDialogFragment implements IView, OnExportEventListener {


    /**
     * These are the page flags that showPage accepts. Each value is also used as the tag and the
     * back stack name of the page it opens.
     */
    public interface ExportPageFlag {


        String SETTING_HOME_PAGE = "setting_home_page";

        String SETTING_WATERMARK_PAGE = "setting_watermark_page";

        String SETTING_WATERMARK_COLOR_PAGE = "setting_watermark_color_page";

        String SETTING_WATERMARK_COLOR_PALETTE = "setting_watermark_color_palette";


    }


    /**
     * Returns null when a second call falls inside the fast-click window checked by
     * isFastClick600, so callers must null-check before showing. The file is stored only when it
     * is non-null, but the entry type is always stored; initEvents reads it back with a default of
     * 1.
     */
    public static ExportContainerDialogFragment newInstance(CloudMapFileVO mapFileVO, int entryType) {
        if (SystemUtil.isFastClick600()) {
            return null;
        }
        Bundle bundle = new Bundle();
        ExportContainerDialogFragment fragment = new ExportContainerDialogFragment();
        if (mapFileVO != null) {
            bundle.putParcelable("mapFile", mapFileVO);
        }
        bundle.putInt("entryType", entryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Has the same fast-click null return as newInstance. The list is stored as a parcelable array
     * under "mapFiles" only when it has at least one element, so a null or empty list leaves no
     * file key at all.
     */
    public static ExportContainerDialogFragment newInstanceForFiles(List<CloudMapFileVO> mapFileVOS, int entryType) {
        if (SystemUtil.isFastClick600()) {
            return null;
        }
        Bundle bundle = new Bundle();
        ExportContainerDialogFragment fragment = new ExportContainerDialogFragment();
        if (mapFileVOS != null && !mapFileVOS.isEmpty()) {
            bundle.putParcelableArray("mapFiles", mapFileVOS.toArray(new CloudMapFileVO[0]));
        }
        bundle.putInt("entryType", entryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with the activity's other
     * fragments. dismiss posts its closing event through it.
     */
    ShowMindFileViewModel showMindFileViewModel;


    /**
     * Created lazily and then reused, so going back to the format list shows the same instance
     * with the same arguments and listener.
     */
    ExportDialogFragment exportDialogFragment;

    ExportSettingFragment exportSettingFragment;

    /**
     * Holds the latest loading dialog. showLoading dismisses any previous one before replacing it,
     * so only one is tracked at a time.
     */
    private ProgressDialogFragment progressDialogFragment;

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_shadow_container;
    }

    @Override
    public void initParams() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }


    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones get the bottom-sheet style, while tablets keep the default dialog style.
        if (!Device.getInstance().isTablet()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Touches outside the window do not close the dialog, so it ends through the export
        // callbacks.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // On phones the window is pinned to the bottom edge with no dim behind it. Tablets keep
        // the platform gravity and dim.
        if (!Device.getInstance().isTablet()) {
            window.setDimAmount(0f);
            windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }

        return dialog;
    }

    @Override
    public int getDialogWidth() {

        return getMaxWidth();


    }


    @Override
    public void initEvents() {
        super.initEvents();


        // The format list is pushed first, which makes it the lowest entry of the child back stack
        // that later pages return to.
        showExportFormats();
        if (this.getArguments() != null) {
            // A missing entry type reads as 1, which takes the themed branch below.
            int entryType = getArguments().getInt("entryType", 1);


            // Entry types 1 and 2 theme the navigation bar for dark mode: black with light icons
            // in dark mode, white with dark icons otherwise. Any other type only makes the status
            // bar transparent with a dark font.
            if (entryType == 1 || entryType == 2) {

                boolean result = DarkConst.isDarkMode();

                ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(!result).navigationBarColorInt(AppConfig.getColor(result ? com.melnoro.edbean.R.color.fill_color_000000 : com.melnoro.edbean.R.color.fill_color_ffffff)).navigationBarDarkIcon(!result).init();

            } else {
                ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
            }


        }
    }

    /**
     * Each call replaces the container content and adds a back stack entry named
     * showExportFormatsFragment. commitAllowingStateLoss lets the transaction run even after state
     * is saved, but the change is then not kept across a restore.
     */
    public final void showExportFormats() {

        if (exportDialogFragment == null) {
            exportDialogFragment = ExportDialogFragment.newInstance();
            exportDialogFragment.setArguments(this.getArguments());
            exportDialogFragment.setExportEventListener(this);
        }



        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, exportDialogFragment, "ExportDialogFragment").addToBackStack("showExportFormatsFragment").commitAllowingStateLoss();
    }

    /**
     * Uses the same lazy reuse as the format list. It is reached from onExportStarted, and
     * onExportSuccess pops its entry to go back to the page beneath.
     */
    public final void showExportSetting() {

        if (exportSettingFragment == null) {
            exportSettingFragment = new ExportSettingFragment();
            exportSettingFragment.setArguments(this.getArguments());
            exportSettingFragment.setExportEventListener(this);
        }


        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, exportSettingFragment, "ExportSettingFragment").addToBackStack("showExportPdfSettingFragment").commitAllowingStateLoss();
    }

    /**
     * Builds a new fragment for the flag on every call. For the home page, the global-package
     * variant is chosen when Device reports a global package. The palette page is given the
     * water-colour recent type before it is shown.
     */
    public final void showPage(String pageFlag) {
        EDBaseFragment fragment = null;
        OnExportEventListenerHolder exportEventListener = null;
        if (TextUtils.equals(pageFlag, ExportPageFlag.SETTING_HOME_PAGE)) {
            if (Device.getInstance().isGlobalPackage()) {
                GlobalConfigHomeFragment temp = new GlobalConfigHomeFragment();
                exportEventListener = temp;
                fragment = temp;

            } else {
                ConfigHomeFragment temp = new ConfigHomeFragment();
                exportEventListener = temp;
                fragment = temp;
            }


        } else if (TextUtils.equals(pageFlag, ExportPageFlag.SETTING_WATERMARK_PAGE)) {

            ConfigWaterMarkFragment temp = new ConfigWaterMarkFragment();
            exportEventListener = temp;
            fragment = temp;

        } else if (TextUtils.equals(pageFlag, ExportPageFlag.SETTING_WATERMARK_COLOR_PAGE)) {

            WaterMarkColorFragment temp = new WaterMarkColorFragment();
            exportEventListener = temp;
            fragment = temp;

        } else if (TextUtils.equals(pageFlag, ExportPageFlag.SETTING_WATERMARK_COLOR_PALETTE)) {

            CustomColorFragment temp = new CustomColorFragment(2, null);
            exportEventListener = temp;
            fragment = temp;
            temp.setRecentTypeByPart(PageMenuViewModel.SHAPE_COLOR_WATER_COLOR);

        }

        // Only listener holders get this dialog as their listener, so their export events come
        // back here; the holder and the fragment are the same object.
        if (fragment instanceof OnExportEventListenerHolder) {
            exportEventListener.setExportEventListener(this);
        }

        // The flag serves as both the tag and the back stack name, so onExportSuccess's
        // popBackStack leaves the newest page.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, pageFlag).addToBackStack(pageFlag).commitAllowingStateLoss();
    }

    @Override
    public void onExportPrepared() {
        dismiss();
    }

    @Override
    public void onExportStarted() {

        showExportSetting();

    }

    @Override
    public void onExportCancel() {
        dismiss();
    }

    @Override
    public void onExportSuccess() {

        // Pops one entry, returning to the page underneath, for example from settings back to the
        // format list.
        getChildFragmentManager().popBackStack();

    }

    @Override
    public void onPdfPathReady(String path) {

        // The string is used as a page flag, so a page opens only when it matches an
        // ExportPageFlag value.
        showPage(path);
    }

    @Override
    public void showError(String message) {
        ViewMessageHelper.showToast(this, message);
    }

    @Override
    public void showMessage(String message) {
        ViewMessageHelper.showErrorText(this, message);
    }

    @Override
    public void showMessageRes(int messageRes) {
        ViewMessageHelper.showToastRes(this, messageRes);
    }

    @Override
    public void showLoading() {

        try {

            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            // The current time is appended to the tag, so each loading dialog gets a distinct tag.
            progressDialogFragment = ProgressDialogFragment.newInstance("");
            progressDialogFragment.show(this.getChildFragmentManager(), ProgressDialogFragment.class.getSimpleName() + System.currentTimeMillis());

        } catch (Exception e) {

            // A failure to show the dialog is reported as a business error event instead of being
            // rethrown.
            StatisticsAppEvent.postBusinessError("Flutter show loading exception", "show loading " + getClass().getSimpleName() + "=" + e.getMessage());
        }


    }

    @Override
    public void hideLoading() {

        try {
            if (progressDialogFragment != null) {

                progressDialogFragment.dismiss();
            }

        } catch (Exception e) {


        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posts 0 to the shared export event after closing. The prepared and cancel callbacks both
        // end up here.
        showMindFileViewModel.getExportFileEvent().postValue(0);
    }
}
