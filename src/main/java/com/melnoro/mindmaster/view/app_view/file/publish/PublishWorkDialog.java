/*
 * Shows a publish screen as a bottom-sheet dialog, handing view building, the view model and the
 * listener to an anonymous PublishViewImpl, while the fragment supplies screen sizes, backgrounds
 * and loading-layout sizing back to it. The "publishType" and "burialEntrance" arguments are read
 * in initViews. For types other than edit, three integer preferences are read there too and
 * written back in onDismiss. onCreate sets up viewImpl before super.onCreate and sends each
 * routePage value to tablet or phone navigation. show goes ahead only when viewImpl.markShowing()
 * returns true, and onDismiss calls clearShowing afterwards, so a show call while one is marked is
 * skipped.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseBottomDialogFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class PublishWorkDialog extends EDBaseBottomDialogFragment {


    /**
     * The listener is attached before show. On publish it opens a message dialog with a localized
     * title and confirm text on the same manager, then dismisses this dialog.
     */
    public static void showPublishDialog(FragmentManager fragmentManager, int publishType, String burialEntrance) {
        PublishWorkDialog dialog = PublishWorkDialog.newInstance(publishType, burialEntrance);
        dialog.setPublishListener(new PublishWorkListener() {
            @Override
            public void onPublish() {
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
                tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_publish_when_decrypt_file));
                tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.confirm));
                tipDetermineFragment.show(fragmentManager, "tipDetermineFragment");
                dialog.dismiss();
            }
        });
        dialog.show(fragmentManager, "PublishWorkDialog");
    }

    /**
     * Taken in onStart from the parent of viewImpl's view; it stays null when that parent is null,
     * and the sheet setup is then skipped.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;

    /**
     * Pixel sizes, first set in onAttach and replaced in onConfigurationChanged. They cap the
     * loading view's width and set its height.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Defaults to PUBLISH_TYPE_FILE when there are no arguments, and decides whether the three
     * preference values below are read and written back.
     */
    int type;
    /**
     * Hold the three preference values, each -1 when the key is absent. They stay 0 for the edit
     * type, because backupData returns before reading them.
     */
    int cloudType;
    int errorFileId;
    int newErrorFileId;

    /**
     * Replaced by the argument in backupData, which can leave it null when the caller passed null.
     */
    String burialEntrance = "";

    /**
     * 备份 一些数据
     */
    private void backupData() {
        type = PublishConst.PUBLISH_TYPE_FILE;
        if (getArguments() != null) {
            type = getArguments().getInt("publishType");
            burialEntrance = getArguments().getString("burialEntrance");
        }
        // For edit, onDismiss also skips the write-back, so the preferences are left untouched
        // both ways.
        if (type == PublishConst.PUBLISH_TYPE_EDIT) {
            return; // 编辑的时候不需要这个了
        }
        cloudType = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_error_file_cloud_type", -1);
        errorFileId = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_error_file_last_id", -1);
        newErrorFileId = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_error_file_next_id", -1);
    }

    /**
     * The values travel in the argument Bundle, so the fragment can read them again after the
     * system recreates it.
     */
    public static PublishWorkDialog newInstance(int type, String burialEntrance) {
        Bundle bundle = new Bundle();
        bundle.putInt("publishType", type);
        bundle.putString("burialEntrance", burialEntrance);
        PublishWorkDialog publishWorkDialog = new PublishWorkDialog();
        publishWorkDialog.setArguments(bundle);
        return publishWorkDialog;
    }

    /**
     * Any emitted value, true or false, dismisses the dialog.
     */
    private final Observer<Boolean> dismissObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            PublishWorkDialog.this.dismiss();
        }
    };

    private final PublishViewImpl viewImpl = new PublishViewImpl(dismissObserver) {

        @Override
        public void showRechargeDialog() {
            if (getOwnerActivity() != null) {
                InsertFileOpe.showRechargeDotDialog(getOwnerActivity().getSupportFragmentManager(), 108);
            }
        }

        @Override
        public int getBackgroundRes(boolean alpha) {
            return alpha ? R.drawable.bg_publish_bottom_sheet_dark : R.drawable.bg_bottom_sheet;
        }

        @Override
        public int getContentHeight() {
            return PublishWorkDialog.this.screenWidth;
        }

        // Sizing is posted to the view's queue, so it reads navigation-bar info and the layout
        // params after the current pass, not while the view is being laid out.
        @Override
        public void setLoadingLayout(ViewGroup loadingView, ViewGroup parent) {
            loadingView.post(new Runnable() {
                @Override
                public void run() {
                    CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                    int bottomPadding = 0;
                    // Only a navigation bar that overlays content reduces the height; a bar that
                    // takes its own space leaves bottomPadding at 0.
                    if (navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay) {
                        bottomPadding = navigationBarInfo.actualHeight;
                    }
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
                    // Example: a 1080 px wide phone at density 3 gives 600dp = 1800 px, so width
                    // 1080; a 2560 px tablet at density 2 gives 1200 px.
                    int dip600 = Math.min(DensityUtil.dp2px(requireContext(), 600F), PublishWorkDialog.this.screenWidth); // 600dp 只是最大，还是要看屏幕的
                    if (layoutParams == null) {
                        // Height is screen height minus status bar minus padding. For example 2400
                        // - 72 - 126 = 2202 px. The same values are used whether params are new or
                        // reused.
                        layoutParams = new ViewGroup.MarginLayoutParams(dip600, PublishWorkDialog.this.screenHeight - DeviceInfoUtils.getStatusBarHeight(requireContext()) - bottomPadding);
                    } else {
                        layoutParams.width = dip600;
                        layoutParams.height = PublishWorkDialog.this.screenHeight - DeviceInfoUtils.getStatusBarHeight(requireContext()) - bottomPadding;
                    }
                    // The left margin is forced to 0 in both branches.
                    layoutParams.leftMargin = 0;
                    loadingView.setLayoutParams(layoutParams);
                }
            });
            parent.setBackgroundResource(R.drawable.bg_bottom_sheet_alpha);
        }
    };

    public PublishWorkDialog() {
    }

    public void setPublishListener(PublishWorkListener listener) {
        viewImpl.setPublishWorkListener(listener);
    }

    @Override
    public void initViews() {
        // Arguments and preferences are read before the view model is observed with the view
        // lifecycle.
        backupData();
        viewImpl.observeViewModel(this.getViewLifecycleOwner());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        // This height includes the navigation bar, which setLoadingLayout then subtracts when the
        // bar overlays content.
        screenHeight = DeviceInfoUtils.getScreenHeightWithNavigationBar(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sizes come from the configuration in dp, converted to pixels. viewImpl is then refreshed
        // so that it lays out again with them.
        screenWidth = DensityUtil.dp2px(requireContext(), newConfig.screenWidthDp);
        screenHeight = DensityUtil.dp2px(requireContext(), newConfig.screenHeightDp);
        viewImpl.refreshLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // viewImpl must be set up before its viewModel.routePage is observed on the next line.
        viewImpl.initWithArguments(requireActivity(), this, getArguments());
        viewImpl.viewModel.routePage.observe(this, route -> {
            // Tablets dispatch the route through InsertFileOpe with an empty extra argument; other
            // devices open it through EDFlutterHelper.
            if (Device.getInstance().isTablet()) {
                InsertFileOpe.dispatchAiRouteEvent(getActivity(), route, "");
            } else {
                EDFlutterHelper.openRoute(getContext(), route);
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return viewImpl.createView(inflater, container, savedInstanceState, this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Writes back the values read in backupData, using the same three keys.
        if (type != PublishConst.PUBLISH_TYPE_EDIT) {
            SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_error_file_cloud_type", cloudType);
            SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_error_file_last_id", errorFileId);
            SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_error_file_next_id", newErrorFileId);
        }
        super.onDismiss(dialog);
        // Cleared after super.onDismiss, which lets a later show pass the markShowing gate.
        viewImpl.clearShowing();
    }

    @Override
    public void onStart() {
        super.onStart();
        // viewImpl's view is created in onCreateView, which runs before onStart.
        ViewParent sheetContainer = (ViewGroup) viewImpl.getView().getParent();


        if (sheetContainer != null) {
            ((View) sheetContainer).setBackgroundResource(com.melnoro.edbean.R.color.transparent);
            bottomSheetBehavior = BottomSheetBehavior.from((View) sheetContainer);
        }


        if (bottomSheetBehavior != null) {
            // The sheet opens fully expanded and can still be swiped away.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            bottomSheetBehavior.setHideable(true);

            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // Runs on every slide callback, so the view model is reset many times during
                    // one drag.
                    viewImpl.resetViewModel();
                }
            });
        }


        if (getDialog() != null && getDialog().getWindow() != null) {
            // Binding the fragment as dismiss listener makes onDismiss run when the dialog closes.
            getDialog().setOnDismissListener(this);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

            // The Material sheet frame is made transparent as well, so the drawables chosen
            // through getBackgroundRes show through.
            FrameLayout frameLayout = getDialog().getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            frameLayout.setBackgroundResource(com.melnoro.edbean.R.color.transparent);
        }
    }

    public void setPendingEditWorkInfo(EDPublish edPublish) {
        viewImpl.setPendingEditWorkInfo(edPublish);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (viewImpl.markShowing()) super.show(manager, tag);
    }

    public void setPublishMindFile(CloudMapFileVO map_file) {
        viewImpl.setPublishMindFile(map_file);
    }
}
