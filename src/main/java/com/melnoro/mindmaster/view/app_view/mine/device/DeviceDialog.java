/*
 * Shows the user's device list in a full-screen transparent dialog with a centred panel, and lets
 * the user delete devices. onAttach records the screen size, and onCreate gets the activity-scoped
 * DeviceViewModel and subscribes to list and delete events. onCreateView then inflates the layout,
 * sizes the window and panel, creates the adapter and, if the user is logged in, fetches the list.
 * When a freshly fetched list lacks this device, the dialog asks the view model to register it.
 * The static SHOWING flag keeps a second dialog from opening while one is up, and the static
 * canLogin flag becomes true after a mobile device is deleted successfully.
 */
package com.melnoro.mindmaster.view.app_view.mine.device;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.DialogDeviceManageBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;

public class DeviceDialog extends EDDialogFragment {
    /**
     * Static, so the guard spans every instance of this dialog; it is set by tryMarkShowing and
     * cleared on dismiss.
     */
    public static boolean SHOWING = false;
    /**
     * Reset on each show call and set only by the delete observer.
     */
    public static boolean canLogin = false;

    DeviceViewModel deviceViewModel;
    DialogDeviceManageBinding binding;
    int screenWidth, screenHeight;
    DeviceAdapter deviceAdapter;

    @Override
    public void initData() {
        // Scoped to the activity, so the dialog shares the presenters and their LiveData with
        // anything else in that activity that uses DeviceViewModel.
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        // LiveData hands its current value to a new observer at once, so the value held before
        // observing is remembered to tell that replay apart from a new fetch.
        final GetDevicePresenter.DeviceListEvent earlierEvent = (GetDevicePresenter.DeviceListEvent) deviceViewModel.getDevicePresenter.getDeviceDataListEvent().getValue();
        // Observers tied to this fragment get values only once it is started, which is after
        // onCreateView has built deviceAdapter.
        deviceViewModel.getDevicePresenter.getDeviceDataListEvent().observe(this, new Observer<GetDevicePresenter.DeviceListEvent>() {
            @Override
            public void onChanged(GetDevicePresenter.DeviceListEvent deviceListEvent) {
                // receive device list
                deviceAdapter.setDeviceInfoList(deviceListEvent.getInfoList());
                // device not added, add it (only for a list fetched by this dialog)
                if (deviceListEvent != earlierEvent && !deviceListEvent.isHadAddDevice()) {
                    // The flag passed here is always false, since this branch runs only when
                    // isHadAddDevice is false.
                    deviceViewModel.addCurrentDevice(deviceListEvent.isHadAddDevice());
                }
            }
        });
        deviceViewModel.deleteDevicePresenter.deleteDeviceEvent.observe(this, new Observer<DeleteDevicePresenter.DeleteEvent>() {
            @Override
            public void onChanged(DeleteDevicePresenter.DeleteEvent deleteDataEvent) {
                if (deleteDataEvent.isSuccess() && deleteDataEvent.isMobile())
                    canLogin = true;
            }
        });
    }

    /**
     * Returns true only for the first caller while no dialog is up; it sets SHOWING either way.
     */
    public boolean tryMarkShowing() {
        boolean show = !SHOWING;
        SHOWING = true;
        return show;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A second show while one dialog is up is ignored, but canLogin is still reset below.
        if (tryMarkShowing()) {
            super.show(manager, tag);
        }
        canLogin = false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        float density = DensityUtil.getDensity(requireContext());
        // Configuration sizes are in dp, so they are scaled to pixels to match the values read in
        // onAttach.
        screenWidth = (int) (newConfig.screenWidthDp * density);
        screenHeight = (int) (newConfig.screenHeightDp * density);
        boolean isVertical = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        updateDialogSize(isVertical);
    }

    /**
     * Uses binding, so it works only once onCreateView has run.
     */
    public final void updateDialogSize(boolean isVertical) {

        // Both sides are the smaller of the dimension resource and 80% of the shorter screen side.
        // For example, on a 1080×2340 px screen with a larger resource value, the panel is 864×864
        // with a left margin of 108 and a top margin of 738.
        int size = Math.min(screenWidth, screenHeight);
        int dialogWidth = (int) Math.min((int) getResources().getDimension(R.dimen.width_size_default_400), size * 0.8f);
        int marginWidth = (int) ((screenWidth - dialogWidth) * 0.5f);
        int dialogHeight = (int) Math.min((int) getResources().getDimension(R.dimen.width_size_default_400), size * 0.8f);
        int marginHeight = (int) ((screenHeight - dialogHeight) * 0.5f);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        layoutParams.leftMargin = marginWidth;
        layoutParams.topMargin = marginHeight;
        binding.viewRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Gives updateDialogSize a size for the first layout, since initView runs before any
        // configuration change.
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogDeviceManageBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so deviceViewModel exists when initView builds the adapter.
        initData();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears SHOWING so the next show call can display the dialog.
        markDismissed();
    }

    public void markDismissed() {
        SHOWING = false;
    }

    public final void initView() {
        configureWindow();
        boolean isVertical = AppConfig.getInstance().isPortrait();
        updateDialogSize(isVertical);
        // A tap on constraintDevice closes the dialog.
        binding.constraintDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerDevice);
        deviceAdapter = new DeviceAdapter(deviceViewModel);
        binding.recyclerDevice.setAdapter(deviceAdapter);
        binding.recyclerDevice.setLayoutManager(new LinearLayoutManager(requireContext()));
        // When the user is not logged in, no fetch is made and the list stays empty.
        if (LoginConst.getInstance().isLoggedIn())
            deviceViewModel.getDevicePresenter.fetchDeviceList();
    }

    public final void configureWindow() {
        Dialog dialog = getDialog();
        // With no dialog or no window, the setup below is skipped.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        // Routes dismissal to this fragment's onDismiss, which clears SHOWING.
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // light status bar with dark icons
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setWindowAnimations(R.style.animation_btt);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The window fills the screen; the visible panel's size and position come from the margins
        // set in updateDialogSize.
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.verticalMargin = 0;
        attrs.horizontalMargin = 0;
        attrs.x = 0;
        attrs.y = 0;
        window.setAttributes(attrs);
        // transparent window background
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
