/*
 * Base for this package's bottom-sheet dialogs: inflates the subclass layout, sizes the sheet to
 * 68% of screen height, opens it expanded and forwards dismissal to an optional listener. Edit and
 * dark mode come from an activity-scoped ShowMindFileViewModel whose LiveData observers call the
 * subclass's updateEditMode and applyTheme. initData must create viewModel before initViews
 * registers those observers. Subclasses supply getLayoutId and initShapeMenu, which onCreateView
 * calls right after inflating.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mindmaster.view.base.EDBaseBottomDialogFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DeviceInfoUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

 abstract class BaseAttachmentDialog extends EDBaseBottomDialogFragment {
    protected View view;
    protected BottomSheetBehavior<View> bottomSheetBehavior;
    boolean isFullScreen = false;
    protected DialogInterface.OnDismissListener dismissListener;
    protected int screenHeight;
    protected boolean isDarkMode;
    protected boolean isEditMode;

    protected ShowMindFileViewModel viewModel;

    /**
     * Height is screenHeight when full screen, otherwise 68% of it, truncated: 2400 px gives 1632
     * px. Match-parent params are created when the view has none yet.
     */
    private void updateLayoutHeight() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    isFullScreen ? screenHeight : (int) (screenHeight * 0.68f));
        } else {
            layoutParams.height = isFullScreen ? screenHeight : (int) (screenHeight * 0.68f);
        }
        view.setLayoutParams(layoutParams);
    }

    abstract int getLayoutId();

    @Override
    public void initViews() {

        // The value 0 means edit mode; any other value means read-only.
        viewModel.getIsEditMode().observe(getViewLifecycleOwner(), integer -> {
            isEditMode = integer == 0;
            updateEditMode(isEditMode);
        });

        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), darkMode -> {

            // When dark mode is not allowed, updates are ignored and isDarkMode keeps its previous
            // value.
            if (!DarkConst.getCanDarkMode()) {
                return;
            }

            isDarkMode = darkMode;
            applyTheme(isDarkMode);
        });
    }

    @Override
    public void initData() {
        // Scoped to the activity, so every fragment of that activity shares one view model and its
        // mode values.
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen height is re-read after a rotation or resize so the sheet keeps its
        // proportion.
        screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
        updateLayoutHeight();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A zero layout id is rejected before it reaches the inflater.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("layout id is 0");
        }

        view = inflater.inflate(getLayoutId(), container, false);

        initShapeMenu(inflater, container);

        return view;
    }

    public abstract void initShapeMenu(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener !=  null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public abstract void applyTheme(boolean isDarkMode);

    public abstract void updateEditMode(boolean isEditMode);


    @Override
    public void onStart() {
        super.onStart();

        updateLayoutHeight();
        if (getDialog() != null) {
            // Routes the dialog's dismissal through this fragment's onDismiss so dismissListener
            // is called.
            getDialog().setOnDismissListener(this);
        }
        // The behaviour lives on the container the bottom-sheet dialog wraps around the view,
        // which exists only once the dialog is shown, hence onStart.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setHideable(true);
    }

    //显示dialog
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Removes any earlier attachment of this instance before showing; an exception from either
        // step is printed and stops the show.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
