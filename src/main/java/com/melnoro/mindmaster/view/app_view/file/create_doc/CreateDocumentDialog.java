/*
 * A dialog fragment that hosts CreateDocumentFragment. On phones the content sits in a bottom
 * sheet. The sheet starts hidden, slides up to its peek height shortly after each resume, dims the
 * window in step with its offset, and dismisses the dialog once hidden again. On tablets a card is
 * shown instead; setupBottomSheet returns early there, so bottomSheetBehavior stays null and every
 * use of it is null-guarded. The call order matters: onAttach measures the screen, onCreate reads
 * the arguments, and onCreateView calls setupViews, which uses both. Values below 1 from
 * MainViewModel's showCreatePage also close the dialog.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogCreateDocumentBinding;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.custom_view.behavior.LockBottomSheetBehavior;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class CreateDocumentDialog extends EDDialogFragment {

    DialogCreateDocumentBinding binding;
    /**
     * Read from the "cloudType" argument (0 if absent) and passed on to the child fragment.
     */
    int cloudType;
    MainViewModel mainViewModel;
    LockBottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;
    int screenWidth;
    int screenHeight;
    /**
     * Read from a "type" argument, which newInstance never sets. So it is "" unless a caller adds
     * that key itself.
     */
    String type;


    public static CreateDocumentDialog newInstance(int cloudType) {
        Bundle bundle = new Bundle();
        bundle.putInt("cloudType", cloudType);
        CreateDocumentDialog createDocumentDialog = new CreateDocumentDialog();
        createDocumentDialog.setArguments(bundle);
        return createDocumentDialog;
    }


    /**
     * Makes the dialog window full-screen and transparent, with a light status bar. It returns
     * without changes if the dialog or its window is not available.
     */
    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体为黑色
        }
        window.setStatusBarColor(AppConfig.getColor(R.color.alpha));
        window.setFormat(PixelFormat.TRANSLUCENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        layoutParams.horizontalMargin = 0;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Phones start at 0.5 dim, the value onSlide also gives at peek height. Tablets get no
        // dim.
        layoutParams.dimAmount = Device.getInstance().isTablet() ? 0f : 0.5f;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initData() {
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // The observer follows this fragment's lifecycle. Only values below 1 are passed on to
        // onCountChanged.
        mainViewModel.getShowCreatePage().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer.intValue() < 1) {
                    CreateDocumentDialog.this.onCountChanged(integer);
                }
            }
        });
    }

    /**
     * On a phone with count 0, the sheet is animated to hidden, and the STATE_HIDDEN callback then
     * dismisses the dialog. Tablets and negative counts dismiss at once; for example, -1 skips the
     * animation. A phone with no behavior yet does nothing.
     */
    public void onCountChanged(int count) {
        if (!Device.getInstance().isTablet() && count >= 0) {
            if (this.bottomSheetBehavior == null) {
                return;
            }
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return;
        }
        dismiss();
    }


    public final void setupBottomSheet() {
        if (Device.getInstance().isTablet()) {
            return;
        }
        // The cast requires the layout to attach a LockBottomSheetBehavior to constraintCreate;
        // any other behavior type throws ClassCastException.
        this.bottomSheetBehavior = (LockBottomSheetBehavior) BottomSheetBehavior.from(binding.constraintCreate);
        this.bottomSheetBehavior.setPeekHeight((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_590));
        this.bottomSheetBehavior.setHideable(true);
        // With skipCollapsed, a sheet hiding from the expanded state goes straight to hidden
        // instead of stopping at the peek height.
        this.bottomSheetBehavior.setSkipCollapsed(true);
        this.bottomSheetBehavior.setLocked(true);
        // The sheet starts hidden so that the delayed collapse in onResume slides it in from
        // below.
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        this.bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float f2) {
                Dialog dialog = getDialog();
                if (dialog == null) {
                    return;
                }
                Window window = dialog.getWindow();
                if (window == null) {
                    return;
                }
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes == null) {
                    return;
                }

                // This works out to 0.5 + 0.5·f2. Between hidden and collapsed the offset runs
                // from -1 to 0, and above the peek height from 0 to 1. So hidden gives 0,
                // collapsed 0.5, and fully expanded 1.0.
                attributes.dimAmount = 1 - ((1f - f2) * 0.5f);
                window.setAttributes(attributes);
            }

            @Override
            public void onStateChanged(View view, int i) {
                // Reaching hidden by any route ends in dismiss: an outside tap, a view-model value
                // or a drag.
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                } else if (i == BottomSheetBehavior.STATE_COLLAPSED || i == BottomSheetBehavior.STATE_EXPANDED) {
                    // A drag that the behavior took over ends without an up event on the bar,
                    // so the lock is restored once the sheet settles.
                    CreateDocumentDialog.this.bottomSheetBehavior.setLocked(true);
                }
            }
        });
        // Dragging is only unlocked while the drag bar is being touched
        this.binding.frameDragBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event unconsumed, so it still reaches the sheet
                // behavior once it is unlocked.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    CreateDocumentDialog.this.bottomSheetBehavior.setLocked(false);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    CreateDocumentDialog.this.bottomSheetBehavior.setLocked(true);
                }
                return false;
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for setupViews' tablet height cap; onConfigurationChanged refreshes it.
        this.screenWidth = DeviceInfoUtils.getScreenWidth(context);
        this.screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        float f2 = DensityUtil.getDensity(requireContext());
        // Converts dp to pixels; for example, 800 dp at density 2.0 gives 1600 px.
        this.screenWidth = (int) (configuration.screenWidthDp * f2);
        this.screenHeight = (int) (configuration.screenHeightDp * f2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, com.melnoro.mindmaster.R.style.DialogFullScreen_with_statusBar_black);
        // Missing arguments fall back to 0 and "".
        this.cloudType = getArguments() != null && getArguments().containsKey("cloudType") ? getArguments().getInt("cloudType") : 0;
        this.type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getString("type") : "";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DialogCreateDocumentBinding.inflate(inflater, container, false);
        // setupViews runs inside onCreateView, so it relies on the screen size from onAttach and
        // the arguments from onCreate.
        setupViews();
        return this.binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, 50 ms later. It raises the sheet from hidden to its peek
        // height by a state change; on tablets the behavior is null and nothing happens.
        this.binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CreateDocumentDialog.this.bottomSheetBehavior != null) {
                    CreateDocumentDialog.this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }, 50L);
    }

    public void setupViews() {
        // A tap on the sheet's surroundings hides it with animation, and the state callback then
        // dismisses the dialog.
        this.binding.coordinatorCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CreateDocumentDialog.this.bottomSheetBehavior != null) {
                    CreateDocumentDialog.this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        // A tap on this view dismisses the dialog directly, with no animation.
        this.binding.constraintCreateContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateDocumentDialog.this.dismiss();
            }
        });
        if (Device.getInstance().isTablet()) {
            binding.cardShapeMenu.setVisibility(View.VISIBLE);
            binding.coordinatorCreate.setVisibility(View.GONE);

            int statusHeight = DeviceInfoUtils.getStatusBarHeight();
            // The space left is screen height minus two fixed dimensions and the status bar. For
            // example, with a screen of 700, a status bar of 50 and dimensions of 150 and 60 px,
            // it is 440. That is below a 480 px threshold, so the card is set to 440; otherwise
            // the card keeps its layout height.
            int height = (int) (screenHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_111)
                    - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40) - statusHeight);
            if (height < AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_480)) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.cardShapeMenu.getLayoutParams();
                layoutParams.height = height;
                binding.cardShapeMenu.setLayoutParams(layoutParams);
            }


        } else {
            binding.cardShapeMenu.setVisibility(View.GONE);
            binding.coordinatorCreate.setVisibility(View.VISIBLE);
        }
        // The window and the sheet are configured after the view visibility is chosen, because
        // setupBottomSheet binds to constraintCreate.
        setupWindow();
        setupBottomSheet();
        // Without an activity, no child fragment is added and the navigation-bar margin is not
        // applied.
        if (getActivity() == null) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction p = childFragmentManager.beginTransaction();
        final String TAG_CREATE = "createDocumentFragment";
        // An existing child found by its tag, as after the fragment is recreated, is shown again
        // instead of a second one being added.
        CreateDocumentFragment createDocumentFragment = (CreateDocumentFragment) childFragmentManager.findFragmentByTag(TAG_CREATE);
        if (createDocumentFragment == null) {
            CreateDocumentFragment createDocumentFragment2 = CreateDocumentFragment.newInstance(this.cloudType, this.type);
            // The child is placed in the tablet card's frame or in the phone sheet's frame.
            p.add((Device.getInstance().isTablet() ? binding.frameCreateDocTablet : binding.frameCreateDoc).getId(), createDocumentFragment2, TAG_CREATE);
        } else {
            p.show(createDocumentFragment);
        }
        // commitNow applies the transaction before onCreateView returns, so the child is already
        // attached.
        p.commitNow();
        // Posted so it runs after the current layout work. It only lifts the phone frame above a
        // navigation bar that overlays the content.
        binding.constraintCreateContent.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.frameCreateDoc.getLayoutParams();
                CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                if (!navigationBarInfo.hasNavigationBar || !navigationBarInfo.isOverlay) {
                    return;
                }
                layoutParams.bottomMargin = navigationBarInfo.actualHeight;
                binding.frameCreateDoc.setLayoutParams(layoutParams);
            }
        });
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
