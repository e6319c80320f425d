/*
 * A popup window that hosts a single standalone ColorFragment inside a ViewPager2, sized to the
 * smaller of a fixed dimension and the screen width. The fragment's custom-color request dismisses
 * this popup and opens a CustomColorPopupWindow at the same anchor, offsets and gravity. A
 * confirmed color goes out on the LiveDataBus key that ColorFragment observes; cancelling reshows
 * this popup. The overridden show methods record the anchor, offsets and gravity, so both popups
 * can be placed again later at the same spot.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.PopCustomColorBinding;
import com.melnoro.mindmaster.databinding.PopupColorPickerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.pen.CustomColorPopupWindow;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.example.livedata_bus.LiveDataBus;

import java.lang.ref.WeakReference;

public class ColorPopupWindow extends PopupWindow {

    /**
     * Holds the activity weakly; each use reads it through get().
     */
    WeakReference<EDBaseActivity> activity;
    PopupColorPickerBinding binding;
    int type;
    private CustomColorPopupWindow customColorPopupWindow;
    /**
     * -1 means unset. With gravity -1, reshowing uses the three-argument showAsDropDown.
     */
    int offX = -1, offY = -1;
    boolean isShow;
    int gravity = -1;
    View anchor;



    public ColorPopupWindow(EDBaseActivity activity, PopupColorPickerBinding binding, int type) {
        super(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = new WeakReference<>(activity);
        this.binding = binding;
        this.type = type;
        initView();
    }

    public final void initView() {
        int screenWidthDp = this.activity.get().getResources().getConfiguration().screenWidthDp;

        int dimensionPixelSize1 = (int) AppConfig.getDimension(R.dimen.width_size_default_350);
        int dimensionPixelSize3 = DensityUtil.dpToPx(activity.get(), screenWidthDp);
        // Example: if the dimension is 700 px and the converted screen width is 720, the popup is
        // 700 px wide, and that width is also passed to the fragment's grids.
        int end = Math.min(dimensionPixelSize1, dimensionPixelSize3);

        // A background drawable is set together with setOutsideTouchable so that taps outside the
        // popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01FFFFFF")));
        setOutsideTouchable(true);
        setWidth(end);
        setHeight((int) AppConfig.getDimension(R.dimen.width_size_default_400));
        binding.cardBg.setCardBackgroundColor(AppConfig.getColor(
                DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_35363A
                        : com.melnoro.edbean.R.color.fill_color_ffffff));
        // One page only. The fragment is configured before it is returned, so its onCreateView
        // already sees the type, width and separated flag.
        binding.viewpagerColor.setAdapter(new FragmentStateAdapter(activity.get()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                ColorFragment colorFragment = new ColorFragment();
                colorFragment.setShapeType(type);
                colorFragment.setSeparation(true);
                colorFragment.setContentWidth(end);
                // Dismisses first so only one popup is on screen, then opens the custom picker at
                // the saved location.
                colorFragment.setOnClickCustomListener(() -> {
                    dismiss();
                    openCustomColorPopup();
                });
                colorFragment.setBackClickListener(() -> dismiss());
                return colorFragment;
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        setOnDismissListener(this::onPopupDismissed);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Overriding dismiss keeps isShow in step with every way the popup closes, including
        // outside taps.
        isShow = false;
    }

    public boolean isPopupShown() {
        return isShow;
    }


    private void onPopupDismissed() {

    }


    /**
     * Records where the popup was shown, refreshes the card color for the current theme, and
     * closes any open custom picker so the two never show at once.
     */
    public final void onPopupShown(View anchor, int xoff, int yoff) {
        this.anchor = anchor;
        this.offX = xoff;
        this.offY = yoff;
        isShow = true;

        if (binding != null) {
            binding.cardBg.setCardBackgroundColor(AppConfig.getColor(
                    DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_35363A
                            : com.melnoro.edbean.R.color.fill_color_ffffff));
        }
        if (customColorPopupWindow != null) {
            customColorPopupWindow.dismiss();
        }
    }


    /**
     * Relies on the anchor, offsets and gravity recorded by an earlier show of this popup.
     */
    public final void openCustomColorPopup() {
        PopCustomColorBinding inflate = PopCustomColorBinding.inflate(activity.get().getLayoutInflater(), null, false);

        customColorPopupWindow = new CustomColorPopupWindow(activity.get(), inflate, type, new CustomColorPopupWindow.ColorListener() {
            @Override
            public void onColorChosen(String color) {
                // The posted color reaches ColorFragment's observer, which passes it to
                // applyColorToShape.
                LiveDataBus.get().with("bus_key_custom_color_confirm").post(color);
                if (customColorPopupWindow != null) {
                    customColorPopupWindow.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (customColorPopupWindow != null) {
                    customColorPopupWindow.dismiss();
                }
                // Cancelling brings this popup back at its saved position.
                showPopupAtGravity();
            }
        });

        if (gravity == Gravity.CENTER) {
            customColorPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } else {
            if (gravity == -1) {
                customColorPopupWindow.showAsDropDown(anchor, offX, offY);
            } else {
                customColorPopupWindow.showAsDropDown(anchor, offX, offY, gravity);
            }
        }
    }


    public void showPopupAtGravity() {
        // Any exception from showing is caught and printed, so a failed reshow does not crash.
        try {
            if (gravity == Gravity.CENTER) {
                showAtLocation(anchor, Gravity.CENTER, 0, 0);
            } else {
                if (gravity == -1) {
                    showAsDropDown(anchor, offX, offY);
                } else {
                    showAsDropDown(anchor, offX, offY, gravity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        onPopupShown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Stores the gravity so that reshowing uses showAtLocation again for CENTER.
        super.showAtLocation(parent, gravity, x, y);
        this.gravity = gravity;
        onPopupShown(parent, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        this.gravity = gravity;
        onPopupShown(anchor, xoff, yoff);
    }

}
