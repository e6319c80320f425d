/*
 * Shows a note in a dialog fragment that hosts PhoneNoteFragment in a one-page ViewPager2. On
 * tablets it is drawn as a centered card, and on phones as a full-width sheet. The caller supplies
 * the note and media path through setNote and setMediaPath before the view is created;
 * onCreateView then sets up the full-screen transparent window, the colors, the first layout and
 * the fragment. A layout listener on the root compares the activity window's visible frame with
 * the root bounds to get the keyboard height. It passes that height through updateDialogLayout
 * into updateTabletLayout, which hands phones on to updatePhoneLayout. Tapping outside the card,
 * or the fragment finishing, dismisses the dialog.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentNoteDialogBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

public class NoteDialog extends EDDialogFragment implements View.OnClickListener {
    
    /**
     * Set true in onResume and false in onPause.
     */
    public static boolean isShow = false;
    
    public NoteDialog() {
    
    }
    
    @Override
    public void onClick(View v) {
        // Only a tap on the root outside the card dismisses the dialog. viewRoot has its own click
        // listener, so taps on the card are consumed there and never reach the root.
        if (v.getId() == binding.constraintRoot.getId()) {
            dismiss();
        } else if (v.getId() == binding.constraintRoot.getId() || v.getId() == binding.viewRoot.getId()) {
        
        }
        
    }
    
    FragmentNoteDialogBinding binding;
    
    PhoneNoteFragment phoneNoteFragment;
    
    ShowMindFileViewModel showMindFileViewModel;
    
    private String mediaPath;
    
    private EDNote note;
    private int currentAddFontSize = 6;
    
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lays out again for the new size with no keyboard shift; the next layout change
        // recomputes the shift.
        updateTabletLayout(newConfig, 0);
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Screen size in pixels, refreshed from the configuration on every layout update.
     */
    int screenWidth;
    int screenHeight;
    
    int keyHeight;
    
    /**
     * The last visible frame used to compute the keyboard height. It starts as the full screen,
     * and its top is always reset to 0.
     */
    Rect effectRect;
    
    int statusHeight;
    boolean isDarkMode;
    boolean isEditMode;
    
    @Override
    public void initData() {
        // Scoped to the activity, so the dialog reads the same mind file mode as the activity's
        // other users. onCreateView dereferences it, so this must run first.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);

        
    }
    
    /**
     * Does nothing until both the dialog and its window exist.
     */
    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Touches outside the dialog cancel it, and the dismissal is reported back to this
        // fragment.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light status bar flag needs API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(ContextCompat.getColor(requireContext(), com.melnoro.edbean.R.color.fill_color_f3f3f3));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setWindowAnimations(R.style.animation_btt);

        // The window fills the screen, anchored at the bottom, with a 25% dim and a transparent
        // background. Only the layout's own root and card draw, and the full-screen root catches
        // outside taps.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        layoutParams.horizontalMargin = 0;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.dimAmount = 0.25f;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    
    /**
     * Picks the tablet card color and the phone background based on the isDarkMode field.
     */
    public final void applyDialogColors() {
        binding.viewTablet.setCardBackgroundColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_35363A
            : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.viewPhone.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_phone_dark : R.drawable.bg_dialog_phone_normal);
    }
    
    /**
     * Despite its name, this is the entry point for both device kinds. It first converts the
     * screen size from dp to px, then hands phones to updatePhoneLayout.
     */
    public final void updateTabletLayout(Configuration configuration, int keyShift) {
        this.screenWidth = DensityUtil.dip2px(getContext(), configuration.screenWidthDp);
        this.screenHeight = DensityUtil.dip2px(getContext(), configuration.screenHeightDp);
        if (!Device.getInstance().isTablet()) {
            updatePhoneLayout(configuration, keyShift);
            return;
        }
        binding.viewTablet.setVisibility(View.VISIBLE);
        binding.viewPhone.setVisibility(View.GONE);
        int widthForDialog;
        int heightForDialog;
        // A screen wider than it is tall counts as landscape, so a square screen takes the
        // portrait caps. Each side is 80% of the screen, capped by a dimen, and the caps are
        // swapped between orientations.
        if (screenWidth > screenHeight) {
            //Landscape
            widthForDialog = (int) Math.min(screenWidth * 0.8f, getResources().getDimension(R.dimen.width_size_default_810));
            heightForDialog = (int) Math.min(screenHeight * 0.8f, getResources().getDimension(R.dimen.width_size_default_556));
        } else {
            widthForDialog = (int) Math.min(screenWidth * 0.8f, getResources().getDimension(R.dimen.width_size_default_556));
            heightForDialog = (int) Math.min(screenHeight * 0.8f, getResources().getDimension(R.dimen.width_size_default_810));
        }

        widthForDialog = Math.min(screenWidth, widthForDialog);
        // The height must also fit above the keyboard shift and below the status bar.
        heightForDialog = Math.min(screenHeight - keyShift - statusHeight, heightForDialog);
        // Centers the dialog horizontally, and vertically within the area above the keyboard,
        // never going above the top. For example, a width of 2560 with a 1600 dialog gives a left
        // margin of 480; a height of 1600, a shift of 600 and an 800 dialog give a top margin of
        // 1000/2 - 400 = 100.
        int contentLeft = (int) (screenWidth * 0.5f - (widthForDialog) * 0.5f);
        int topMargin = Math.max((int) ((screenHeight - keyShift) * 0.5f - (heightForDialog + 0) * 0.5f), 0);
        ViewGroup.MarginLayoutParams dialogLayoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        dialogLayoutParams.leftMargin = contentLeft;
        dialogLayoutParams.topMargin = topMargin;
        dialogLayoutParams.width = widthForDialog;
        dialogLayoutParams.height = heightForDialog;
        binding.viewRoot.setLayoutParams(dialogLayoutParams);
        ConstraintLayout.LayoutParams cardContent = (ConstraintLayout.LayoutParams) binding.cardContent.getLayoutParams();
        // Width 0 is MATCH_CONSTRAINT, so a newly created params object lets the constraints size
        // the width.
        if (cardContent == null) {
            cardContent = new ConstraintLayout.LayoutParams(0, heightForDialog);
        } else {
            cardContent.height = heightForDialog;
        }
        binding.cardContent.setLayoutParams(cardContent);
    }
    
    /**
     * The phone sheet spans the full width and is pinned to the bottom of the root.
     */
    public final void updatePhoneLayout(Configuration configuration, int keyShift) {
        binding.viewTablet.setVisibility(View.GONE);
        binding.viewPhone.setVisibility(View.VISIBLE);
        // This local height shadows the field and is converted with the display density.
        int screenHeight = (int) (configuration.screenHeightDp * DensityUtil.getDensity(getContext()));
        int topBarHeight = (int) Math.ceil(AppConfig.getDimension(R.dimen.width_size_default_52));
        ConstraintLayout.LayoutParams dialogLayoutParams = (ConstraintLayout.LayoutParams) binding.viewRoot.getLayoutParams();
        int dialogHeight;
        // With a non-negative shift, the dialog takes exactly the height above the keyboard. The
        // min then leaves it unchanged and the top margin works out to 0; for example, 2340 with a
        // 900 shift gives 1440 and a margin of 720 - 720 = 0.
        dialogHeight = screenHeight - keyShift;
        dialogHeight = Math.min(dialogHeight, screenHeight);
        int topMargin = Math.max((int) ((screenHeight - keyShift) * 0.5f - (dialogHeight) * 0.5f), 0);

        dialogLayoutParams.width = -1;
        dialogLayoutParams.height = dialogHeight;
        dialogLayoutParams.topMargin = topMargin;
        dialogLayoutParams.bottomToBottom = binding.constraintRoot.getId();
        binding.viewRoot.setLayoutParams(dialogLayoutParams);
        // The content height is the dialog height minus a fixed dimen.
        int contentHeight = (int) (dialogLayoutParams.height - AppConfig.getDimension(R.dimen.width_size_default_104));
        ConstraintLayout.LayoutParams cardContent = (ConstraintLayout.LayoutParams) binding.cardContent.getLayoutParams();
        int contentBottomMargin = 0;
        if (isDarkMode) {
            contentBottomMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_24);
        }
        if (cardContent == null) {
            cardContent = new ConstraintLayout.LayoutParams(0, contentHeight);
        } else {
            cardContent.height = contentHeight;
        }
        binding.cardContent.setLayoutParams(cardContent);
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentNoteDialogBinding.inflate(inflater, container, false);
        binding.constraintRoot.setOnClickListener(this);
        binding.viewRoot.setOnClickListener(this);
        // Starting sizes come from the display; the first updateTabletLayout replaces width and
        // height with configuration-based values before effectRect is built. statusHeight must be
        // set before that call, because the tablet height clamp subtracts it.
        screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
        statusHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
        configureWindow();
        applyDialogColors();
        updateTabletLayout(getResources().getConfiguration(), 0);
        // effectRect starts as the full screen, so the first layout change compares against it.
        effectRect = new Rect(0, 0, screenWidth, screenHeight);
        updateTabletLayout(getResources().getConfiguration(), 0);
        binding.constraintRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                
                Rect newRect = new Rect();
                // If the activity window's visible frame ends above the root's bottom, the
                // keyboard or another inset is covering it and that frame is used; otherwise the
                // root's own bounds are used.
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(newRect);
                int nowBottom = newRect.bottom;
                if (nowBottom < bottom) {
                    // Skips the update when the frame matches the last one applied, allowing the
                    // top to be off by statusHeight. Layout passes caused by the update itself
                    // therefore do not re-apply the same sizes.
                    if (effectRect.left == newRect.left
                        && (effectRect.top == newRect.top || effectRect.top + statusHeight == newRect.top)
                        && effectRect.right == newRect.right && effectRect.bottom == nowBottom) {
                        return;
                    }
                    effectRect.set(newRect);
                } else {
                    if (effectRect.left == left && (effectRect.top == top || effectRect.top + statusHeight == top)
                        && effectRect.right == right && effectRect.bottom == bottom) {
                        return;
                    }
                    effectRect.set(left, top, right, bottom);
                }
                // Only the bottom matters for the keyboard height. The top is stored as 0, which
                // is why the checks above also accept a top of statusHeight.
                effectRect.top = 0;
                // For example, screen 2400 and visible bottom 1500 give 900. The result is 0 if
                // the bottom passes the screen height.
                int keyHeight = Math.max(screenHeight - effectRect.bottom, 0);
                updateDialogLayout(NoteDialog.this, getResources().getConfiguration(), keyHeight);
            }
        });
        // The fragment takes the note and media path given through setNote and setMediaPath, so
        // they must be set before the view is created.
        phoneNoteFragment = PhoneNoteFragment.newInstance();
        phoneNoteFragment.setNote(this.note);
        phoneNoteFragment.setMediaPath(mediaPath);
        phoneNoteFragment.setDarkMode(DarkConst.isDarkMode());
        phoneNoteFragment.setEditMode(EditModeConst.isEditMode());

        // The note is shown as an outline when the view model's mode value is 1; a missing mode
        // LiveData means it is not.
        phoneNoteFragment.setOutline(showMindFileViewModel.getMindFileMode() != null? (showMindFileViewModel.getMindFileMode().getValue() == 1): false);
        // Finishing the note closes the dialog.
        phoneNoteFragment.setNoteInterface(new PhoneNoteFragment.NoteInterface() {
            @Override
            public void onNoteFinished() {
                dismiss();
            }
        });
        // There is one page, and it is always the same phoneNoteFragment instance.
        binding.viewpagerNote.setAdapter(new FragmentStateAdapter(this) {
            
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return phoneNoteFragment;
            }
            
            @Override
            public int getItemCount() {
                return 1;
            }
        });
        // Only tablets get rounded corners on the content card.
        if (Device.getInstance().isTablet()) {
            binding.cardContent.setRadius(AppConfig.getDimension(R.dimen.width_size_default_12));
        }
        return binding.getRoot();
    }
    
    public void setNote(EDNote note) {
        this.note = note;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    /**
     * A static forwarder to updateTabletLayout, used by the layout listener.
     */
    public static void updateDialogLayout(NoteDialog dialog, Configuration newConfig, int shift) {
        dialog.updateTabletLayout(newConfig, shift);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }
}
