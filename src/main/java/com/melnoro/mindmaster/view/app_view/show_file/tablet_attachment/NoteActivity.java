/*
 * Shows one shape's note from the active document in a card, either full-screen or floating, and
 * hosts PhoneNoteFragment inside a one-page ViewPager2. onCreate works in this order: it prepares
 * the window, binds the layout, sets the colors and starts keyboard tracking. It then builds the
 * fragment from the intent's shapeId and isOutline extras, and finishes early if the shape cannot
 * be found. Keyboard height reports are posted back to the root view and passed to
 * updateLayoutSizes, which sizes the card separately for tablets and phones and for the large or
 * small window preference. Configuration changes rebuild the keyboard listener, and onDestroy
 * releases it.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.custom_view.keyboard.KeyboardHeightListenerV2;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ActivityNoteBinding;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcher;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class NoteActivity extends EDBaseActivity implements EDBackPressedDispatcherOwner {
    public static boolean SHOWING = false;
    
    ActivityNoteBinding binding;
    
    PhoneNoteFragment phoneNoteFragment;
    
    int statusHeight;
    private KeyboardHeightListenerV2 keyboardHeightListener;
    private final EDBackPressedDispatcher backPressedDispatcher = new EDBackPressedDispatcher(this);
    
    @Override
    public void onBackPressed() {
        // The default back handling, which closes the activity, runs only when the dispatcher's
        // dispatchOnBackPressed returns true.
        if (getEDBackPressedDispatcher().dispatchOnBackPressed()) {
            super.onBackPressed();
        }
    }
    
    @Override
    public boolean onFallbackBackPressed() {
        return false;
    }
    
    /**
     * Sizes the keyboard spacer and the note card in pixels, converting the configuration's dp
     * size with the display density. It is called with a keyboard height of 0 at setup and with
     * the adjusted keyboard height from applyKeyboardHeight.
     */
    public final void updateLayoutSizes(Configuration newConfig, int keyboardHeight) {
        int screenWidth = (int) (newConfig.screenWidthDp * DensityUtil.getDensity(this));
        int screenHeight = (int) (newConfig.screenHeightDp * DensityUtil.getDensity(this));
        int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(this);
        
        // The spacer's height is the keyboard height, and width 0 is MATCH_CONSTRAINT, so its
        // constraints decide the width.
        ConstraintLayout.LayoutParams spaceParams = (ConstraintLayout.LayoutParams) binding.viewSpace.getLayoutParams();
        if (spaceParams == null) {
            spaceParams = new ConstraintLayout.LayoutParams(0, keyboardHeight);
        } else {
            spaceParams.width = 0;
            spaceParams.height = keyboardHeight;
        }
        binding.viewSpace.setLayoutParams(spaceParams);
        
        // Tablets always get a floating card with rounded corners and return here; the window-size
        // preference only changes how big that card is.
        if(Device.getInstance().isTablet()){

            
            int bgCardWidth;
            int bgCardHeight;
            // Large uses 80% of the screen, capped by the dimen; small uses a third of the screen
            // but never less than the dimen. For example, a 1600 px wide screen gives min(1280,
            // dimen) when large and about max(532, dimen) when small.
            if (isLargeWindow()) {
                bgCardWidth = (int) Math.min(screenWidth * 0.8f, getResources().getDimension(R.dimen.width_size_default_810));
                bgCardHeight = (int) Math.min(screenHeight * 0.8f, getResources().getDimension(R.dimen.width_size_default_810));
            } else {
                bgCardWidth = (int) Math.max(screenWidth * 0.333f, getResources().getDimension(R.dimen.width_size_default_480));
                bgCardHeight = (int) Math.max(screenHeight * 0.333f, getResources().getDimension(R.dimen.width_size_default_558));
            }
            ConstraintLayout.LayoutParams cardParams = (ConstraintLayout.LayoutParams) binding.cardNoteBg.getLayoutParams();
            if (cardParams != null) {
                // Whatever the preference gave, the card keeps a margin from the screen width and
                // must fit between the status bar and the keyboard.
                cardParams.width = (int) Math.min(bgCardWidth, screenWidth - AppConfig.getDimension(R.dimen.width_size_default_64));
                cardParams.height = (int) Math.min(bgCardHeight, screenHeight - keyboardHeight -statusBarHeight- AppConfig.getDimension(R.dimen.width_size_default_16));
                binding.cardNoteBg.setLayoutParams(cardParams);
            }
            binding.cardNoteBg.setRadius(AppConfig.getDimension(R.dimen.width_size_default_12));
            return;
        }

        
        // On phones the large window fills the full height below the status bar, so the keyboard
        // only grows the spacer.
        if (isLargeWindow()) {
            ConstraintLayout.LayoutParams cardParams = (ConstraintLayout.LayoutParams) binding.cardNoteBg.getLayoutParams();
            if (cardParams != null) {
                cardParams.matchConstraintPercentHeight = 1;
                cardParams.topMargin = statusBarHeight;
                binding.cardNoteBg.setLayoutParams(cardParams);
            }
        }else{
            // The small phone window uses 80% of each side, and its height is limited to what is
            // left above the keyboard. For example, a 1080x2340 px screen with a 900 px keyboard
            // and an 80 px status bar gives width min(864, 1080 - dimen) and height min(1872, 1360
            // - actualHeight).
            int bgCardWidth = (int) (screenWidth * 0.8f);
            int bgCardHeight = (int) (screenHeight * 0.8f);
            ConstraintLayout.LayoutParams cardParams = (ConstraintLayout.LayoutParams) binding.cardNoteBg.getLayoutParams();
            if (cardParams != null) {
                cardParams.width = (int) Math.min(bgCardWidth, screenWidth - AppConfig.getDimension(R.dimen.width_size_default_64));
                cardParams.height = Math.min(bgCardHeight, screenHeight - keyboardHeight - statusBarHeight-actualHeight);
                binding.cardNoteBg.setLayoutParams(cardParams);
            }
        }
        // The full-screen phone card has square corners; every other case has rounded corners.
        binding.cardNoteBg.setRadius(isLargeWindow()? 0:AppConfig.getDimension(R.dimen.width_size_default_12));
    }
    
    /**
     * Creates a new listener on the root view for this configuration, then lays out once with no
     * keyboard. onConfigurationChanged calls this again after dismissing the old listener.
     */
    public final void setupKeyboardListener(Configuration newConfig) {
        this.keyboardHeightListener =  new KeyboardHeightListenerV2(binding.constraintRoot, this);
        keyboardHeightListener.onConfigurationChanged(newConfig);
        keyboardHeightListener.setObserver(this::postKeyboardHeight);
        this.keyboardHeightListener.initialize();
        updateLayoutSizes(newConfig, 0);
    }
    
    /**
     * Defers the resize to the root view's message queue, so it runs later on the UI thread.
     */
    private void postKeyboardHeight(int shift) {
        binding.constraintRoot.post(() -> applyKeyboardHeight(shift));
    }

    
    /**
     * A positive shift is reduced by actualHeight, and a shift of 0 stays 0. For example, a shift
     * of 900 with actualHeight 120 gives a spacer of 780. The current resources configuration is
     * used, not the one from setup.
     */
    private void applyKeyboardHeight(int shift) {
        int moveWidth = shift - (shift > 0 ? actualHeight : 0);
        updateLayoutSizes(getResources().getConfiguration(), moveWidth);
    }
    
    /**
     * Requires binding to exist; sets up the single-page pager and the card, root and status bar
     * colors.
     */
    public final void setupContent() {
        statusHeight = DeviceInfoUtils.getStatusBarHeight(this);
        // Both callbacks serve one page. createFragment returns phoneNoteFragment, which onCreate
        // assigns only after this adapter is set, so it must be ready before the pager builds its
        // page.
        binding.viewpagerNoteText.setAdapter(new FragmentStateAdapter(this) {
            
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
        // The status bar stays white when there is no active document, and the card and root then
        // keep the colors the layout defines.
        int statusBarColor = getResources().getColor(com.melnoro.edbean.R.color.fill_color_ffffff);
        if(DocManager.getActiveDocument() != null) {
            binding.cardNoteBg.setCardBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.color_333333
                : com.melnoro.edbean.R.color.fill_color_ffffff));
            // As an ARGB color, Integer.MIN_VALUE is 0x80000000, a half-transparent black behind
            // the floating card. Only the full-screen phone window replaces it, with an opaque
            // dark gray or white that matches its status bar.
            int backgroundColor = Integer.MIN_VALUE;
            if (Device.getInstance().isTablet()) {
                statusBarColor = getResources().getColor(com.melnoro.edbean.R.color.alpha);
            } else if (isLargeWindow()) {
                backgroundColor = DarkConst.isDarkMode() ? 0xff1f1f1f : 0xffffffff;
                statusBarColor = getResources().getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_1f1f1f : com.melnoro.edbean.R.color.fill_color_ffffff);
            } else {
                statusBarColor = getResources().getColor(com.melnoro.edbean.R.color.alpha);
            }
            binding.constraintRoot.setBackgroundColor(backgroundColor);
        }
        setStatusBarStyleFull(statusBarColor, false, DarkConst.isDarkMode());

    }
    
    /**
     * Reads the preference on every call, defaulting to large; any stored value other than "large"
     * means the small window.
     */
    public final boolean isLargeWindow() {
        return "large".equals(SharedPreferenceUtil.getDocumentConfig(this, "doc_note_window_size", "large"));
    }
    
    /**
     * The full-screen phone window keeps its normal opaque window. Every other case gets a
     * transparent, full-size window that dims what lies behind it by half, so the card floats over
     * the previous screen. Any failure is printed and the window keeps its defaults.
     */
    public final void setupTransparentWindow() {
        if (!Device.getInstance().isTablet() && isLargeWindow()) {
            return;
        }
        try {
            getWindow().setBackgroundDrawableResource(com.melnoro.edbean.R.color.transparent);
            getWindow().setWindowAnimations(R.style.DialogSmoothInAndOutStyle);
            WindowManager.LayoutParams layoutParams =  getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.5f;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The listener exists only between onCreate and onDestroy, so no new listener is built
        // after destruction.
        if (keyboardHeightListener != null) {
            keyboardHeightListener.unregisterAndDismiss();
            setupKeyboardListener(newConfig);
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: binding must exist before setupContent and setupKeyboardListener use
        // it.
        setupTransparentWindow();
        binding = ActivityNoteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupContent();
        setupKeyboardListener(getResources().getConfiguration());
        // A shapeId of 0, which is the default when the extra is absent, counts as missing and
        // closes the activity. A missing document, aider, active page or shape also closes it.
        int shapeId = getIntent().getIntExtra("shapeId", 0);
        boolean isOutline = getIntent().getBooleanExtra("isOutline", false);
        EDDocument doc = DocManager.getActiveDocument();
        if (shapeId != 0 && doc!= null && doc.getDocAider() != null && doc.getDocAider().getActivePage() != null) {
            EDMMShape shape = doc.getDocAider().getActivePage().getShapeById(shapeId);
            if (shape == null) {
                finish();
                return;
            }
            // The fragment works on a new EDNote filled by copyFrom, not on the shape's own note
            // object.
            EDNote cacheNote = new EDNote(this);
            cacheNote.copyFrom(shape.getNote());
            String mediaPath = MapFileUtil.getMediaDirPath(DocManager.getActiveDocument().getMapFile());
            phoneNoteFragment = PhoneNoteFragment.newInstance();
            phoneNoteFragment.setNote(cacheNote);
            phoneNoteFragment.setMediaPath(mediaPath);
            phoneNoteFragment.setDarkMode(DarkConst.isDarkMode());
            phoneNoteFragment.setEditMode(EditModeConst.isEditMode());
            phoneNoteFragment.setOutline(isOutline);
        }else {
            finish();
        }
        
    }
    
    @Override
    public EDBackPressedDispatcher getEDBackPressedDispatcher() {
        return backPressedDispatcher;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null stops a later onConfigurationChanged from building a new
        // listener.
        if (keyboardHeightListener != null) {
            keyboardHeightListener.unregisterAndDismiss();
            keyboardHeightListener = null;
        }
    }
}
