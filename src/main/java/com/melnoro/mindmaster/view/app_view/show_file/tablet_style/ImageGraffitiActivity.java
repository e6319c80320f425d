/*
 * An activity that opens as a transparent, undimmed full-window overlay where the user draws on
 * the active document's selected image or topic. onCreate themes the views and sizes the drawing
 * card through animateZoom, using the saved "large" or "small" window size. It then wires the
 * toolbar and seeds the graffiti view from the selection through loadCurrentItem. Each change the
 * graffiti view reports drives updateToolbarState, and colors posted to
 * PageMenuViewModel.imageGraffitiColor reach setColor through the observer set in initParams.
 * Back, save and a tap on the root all call saveAndFinish, which hands the view's graffiti to the
 * document and closes the activity.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.image_graffiti.EDGraffiti;
import com.melnoro.edbean.edobject.image_graffiti.PathType;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ActivityImageGraffitiBinding;
import com.melnoro.mindmaster.databinding.PopupColorPickerBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

public class ImageGraffitiActivity extends EDBaseActivity {

    ActivityImageGraffitiBinding binding;

    /**
     * Set only by loadCurrentItem, to an image item or a topic; stays null when the selection is
     * neither.
     */
    EDItem currentItem;

    /**
     * Built on the first showColorPopup call and reused by every later call.
     */
    ColorPopupWindow popupColor;

    PageMenuViewModel pageMenuViewModel;

    /**
     * Status bar height in pixels, used by onZoomAnimationUpdate to shift the card and the content
     * margins.
     */
    int statusHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no active document the method returns right after super.onCreate, so no content
        // view is set and binding stays null.
        if (DocManager.getActiveDocument() == null) {
            return;
        }
        // The window is made transparent before the layout is inflated, so the card floats over
        // whatever lies behind the activity.
        setupTransparentWindow();
        binding = ActivityImageGraffitiBinding.inflate(getLayoutInflater());
        boolean isDark = DarkConst.isDarkMode();
        binding.cardGraffitiBg.setCardBackgroundColor(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_222222 : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.ivBack.setColorFilter(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.ivZoomWindow.setColorFilter(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.viewLine.setBackgroundColor(isDark ? 0xFF38393A : 0x19000000);
        binding.tvGraffitiTitle.setTextColor(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));

        // Read before animateZoom below, because every animation frame uses it for margins.
        statusHeight = DeviceInfoUtils.getStatusBarHeight(this);
        setStatusBarStyleFull(getResources().getColor(com.melnoro.edbean.R.color.alpha), false, DarkConst.isDarkMode());
        // Only the exact value "large" selects the large layout. An empty value or any other value
        // gives the small card.
        String screenSize = (String) SharedPreferenceUtil.getDocumentConfig(this, "doc_image_graffiti_window_size", "");
        // A zero-duration animation applies the stored size at once, and fromWindowClick false
        // keeps the preference from being rewritten.
        animateZoom(0, !TextUtils.isEmpty(screenSize) && "large".equals(screenSize), DeviceInfoUtils.getScreenWidth(this), DeviceInfoUtils.getScreenHeight(this), false);
        // Tablets get a wider gap between the toolbar icons than phones.
        int margin = (int) AppConfig.getDimension(Device.getInstance().isTablet() ? R.dimen.width_size_default_8 : R.dimen.width_size_default_2);
        ((ConstraintLayout.LayoutParams) binding.ivClean.getLayoutParams()).rightMargin = margin;
        ((ConstraintLayout.LayoutParams) binding.ivUndo.getLayoutParams()).rightMargin = margin;
        ((ConstraintLayout.LayoutParams) binding.ivRedo.getLayoutParams()).rightMargin = margin;
        ((ConstraintLayout.LayoutParams) binding.ivEraser.getLayoutParams()).rightMargin = margin;
        ((ConstraintLayout.LayoutParams) binding.ivColor.getLayoutParams()).rightMargin = margin;
        ((ConstraintLayout.LayoutParams) binding.ivSave.getLayoutParams()).rightMargin = margin;
        binding.ivBack.setOnClickListener(this::onBackClicked);
        binding.ivColor.setOnClickListener(this::onColorClicked);
        binding.ivEraser.setOnClickListener(this::onEraserClicked);
        binding.ivSave.setOnClickListener(this::onSaveClicked);
        binding.ivClean.setOnClickListener(this::onCleanClicked);
        binding.ivUndo.setOnClickListener(this::onUndoClicked);
        binding.ivRedo.setOnClickListener(this::onRedoClicked);
        binding.ivZoomWindow.setOnClickListener(this::onZoomClicked);
        binding.constraintRoot.setOnClickListener(this::onRootClicked);
        // Every change in the graffiti view refreshes the enabled state and tint of the toolbar.
        binding.graffitiView.setOnGraffitiChangeListener(this::onGraffitiChanged);
        loadCurrentItem();
        setContentView(binding.getRoot());
    }

    /**
     * Sets FLAG_DIM_BEHIND but with dimAmount 0, so nothing behind the window is darkened. Any
     * exception is printed and swallowed, so onCreate carries on with the default window.
     */
    public final void setupTransparentWindow() {
        try {
            getWindow().setBackgroundDrawableResource(com.melnoro.edbean.R.color.transparent);
            getWindow().setWindowAnimations(R.style.DialogSmoothInAndOutStyle);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0f;
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an image item or a topic (the two kinds DocAider.applyGraffiti handles) becomes
     * currentItem. Any other selection leaves it unchanged.
     */
    public final void loadCurrentItem() {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        // This local shadows the field, which is assigned only in the two matching branches below.
        EDItem currentItem = document.getDocAider().getActiveItem();
        if (currentItem == null) {
            return;
        }
        if (currentItem.isImage()) {
            this.currentItem = currentItem;
            EDImage image = currentItem.asImage();
            if (image.getImageGraffiti() != null) {
                // The view gets a clone of the image's graffiti, not the stored object itself.
                binding.graffitiView.setGraffiti(image.getImageGraffiti().clone());
            }
            // Without a stored background, or for a drawing on the picture (its points kept in the
            // image's own size), the view is seeded with the image's size and path to draw behind
            // the strokes.
            if (image.getImageGraffiti() == null || image.getImageGraffiti().isBackgroundEmpty()
                    || image.getImageGraffiti().isImageWithGraffiti()) {
                binding.graffitiView.setInitBackgroundScale(false);
                binding.graffitiView.setInitBGWidth(image.getWidth2());
                binding.graffitiView.setInitBGHeight(image.getHeight2());
                binding.graffitiView.setImagePath(image.getResPath());
            }
        } else if (currentItem.asMMShape() != null) {
            this.currentItem = currentItem;
        }
        // Redraws the view whether or not anything was loaded.
        binding.graffitiView.invalidate();
    }

    private void onBackClicked(View view) {
        saveAndFinish();
    }

    private void onColorClicked(View view) {
        showColorPopup(Device.getInstance().isTablet());
    }

    private void onEraserClicked(View view) {
        setPathType(PathType.ERASER);
    }

    private void onSaveClicked(View view) {
        saveAndFinish();
    }

    private void onCleanClicked(View view) {
        clean();
    }

    private void onUndoClicked(View view) {
        undo();
    }

    private void onRedoClicked(View view) {
        redo();
    }

    private void onZoomClicked(View view) {
        toggleZoomWindow();
    }

    private void onRootClicked(View view) {
        saveAndFinish();
    }

    private void onGraffitiChanged(EDGraffiti graffiti) {
        updateToolbarState(graffiti);
    }

    /**
     * Clean and undo are enabled when there are strokes, and redo when the undo stack has entries.
     * Disabled buttons get the grey fill for the current theme. For example, a pen-mode graffiti
     * with two strokes and an empty undo stack enables clean, undo and save, greys out redo, shows
     * the pen marker and tints the color icon with the current color. With a null graffiti every
     * flag is false, so both the eraser and pen markers are hidden and only the theme tints
     * remain.
     */
    public final void updateToolbarState(EDGraffiti graffiti) {
        boolean canClean = graffiti != null && !graffiti.isStrokesEmpty();
        boolean canUndo = graffiti != null && !graffiti.isStrokesEmpty();
        boolean canRedo = graffiti != null && !graffiti.isUndoStackEmpty();
        boolean showEraser = graffiti != null && graffiti.isEraser();
        boolean showPen = graffiti != null && !graffiti.isEraser();
        boolean canSave = graffiti != null;
        int disableColor = DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_333333 : com.melnoro.edbean.R.color.fill_color_cccccc;
        binding.ivClean.setEnabled(canClean);
        binding.ivClean.setColorFilter(AppConfig.getColor(canClean ? (DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000) : disableColor));
        binding.ivUndo.setEnabled(canUndo);
        binding.ivUndo.setColorFilter(AppConfig.getColor(canUndo ? (DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000) : disableColor));
        binding.ivRedo.setEnabled(canRedo);
        binding.ivRedo.setColorFilter(AppConfig.getColor(canRedo ? (DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000) : disableColor));
        binding.viewEraser.setVisibility(showEraser ? View.VISIBLE : View.GONE);
        binding.ivEraser.setColorFilter(AppConfig.getColor((DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000)));
        binding.viewPen.setVisibility(showPen ? View.VISIBLE : View.GONE);
        binding.ivPen.setColorFilter(AppConfig.getColor((DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000)));
        // showPen is true only for a non-null graffiti, so getCurrentColor is reached only when a
        // graffiti exists.
        binding.ivColor.setColorFilter(showPen ? ColorUtil.parseColor(graffiti.getCurrentColor()) : AppConfig.getColor((DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000)));
        binding.ivSave.setEnabled(canSave);
        binding.ivSave.setColorFilter(AppConfig.getColor(canSave ? (DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000) : disableColor));
    }

    /**
     * Static bridge called by the color observer registered in initParams.
     */
    public static void applyColor(ImageGraffitiActivity owner, String color) {
        owner.setColor(color);
    }

    /**
     * Switches the view to line drawing first, so opening the picker also leaves eraser mode.
     * onColorClicked passes true on tablets, which anchors with Gravity.BOTTOM; phones get
     * Gravity.TOP.
     */
    public final void showColorPopup(boolean showUp) {
        binding.graffitiView.setPathType(PathType.Line);
        if (popupColor == null) {
            PopupColorPickerBinding popupBinding = PopupColorPickerBinding.inflate(getLayoutInflater(), binding.constraintRoot, false);
            popupColor = new ColorPopupWindow(this, popupBinding, PageMenuViewModel.SHAPE_COLOR_IMAGE_GRAFFITI);
        }
        if (showUp) {
            popupColor.showAsDropDown(binding.ivColor, 0, 0, Gravity.BOTTOM);
        } else {
            popupColor.showAsDropDown(binding.ivColor, 0, 0, Gravity.TOP);
        }
    }

    public final void undo() {
        binding.graffitiView.undo();
    }

    public final void redo() {
        binding.graffitiView.redo();
    }

    public final void clean() {
        binding.graffitiView.clearAll();
    }

    public final void setColor(String color) {
        binding.graffitiView.setCurrentColor(color);
    }

    public final void setPathType(PathType type) {
        binding.graffitiView.setPathType(type);
    }

    public final void saveAndFinish() {
        // The strokes are moved back to the origin before the graffiti is read and saved.
        binding.graffitiView.resetGraffitiBounds();
        // The view's graffiti goes to the document's DocAider, then an event is logged and the
        // activity finishes.
        DocManager.getActiveDocument().getDocAider().submitGraffiti(binding.graffitiView.getGraffiti());
        BoardEventHelper.getInstance().logEvent("涂鸦");
        finish();
    }

    /**
     * Flips the stored size. If "large" is stored, the card animates to small; an empty or "small"
     * value animates to large. The 400 ms run passes fromWindowClick true, so the new size is
     * saved near the end of the animation.
     */
    public final void toggleZoomWindow() {
        String screenSize = (String) SharedPreferenceUtil.getDocumentConfig(this, "doc_image_graffiti_window_size", "");
        animateZoom(400, TextUtils.isEmpty(screenSize) || !"large".equals(screenSize), DeviceInfoUtils.getScreenWidth(this), DeviceInfoUtils.getScreenHeight(this), true);
    }

    /**
     * Animates a fraction from 0 to 1 over the given milliseconds. Each frame calls
     * onZoomAnimationUpdate with the same size, screen and click arguments.
     */
    public void animateZoom(int duration, boolean isZoomLarge, int screenWidth, int screenHeight, boolean fromWindowClick) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(valueAnimator1 -> onZoomAnimationUpdate(isZoomLarge, fromWindowClick, screenWidth, screenHeight, valueAnimator1));
        valueAnimator.start();
    }

    private void onZoomAnimationUpdate(boolean isZoomLarge, boolean fromWindowClick, int screenWidth, int screenHeight, ValueAnimator valueAnimator1) {
        float fraction = (float) valueAnimator1.getAnimatedValue();
        // Above 0.9 the zoom icon is swapped to show the opposite action. On a click-driven run
        // the new size is also stored, and this repeats on each remaining frame with the same
        // value.
        if (fraction > 0.9) {
            binding.ivZoomWindow.setImageResource(isZoomLarge ? R.drawable.vector_zoom_small : R.drawable.vector_zoom_large);
            if (fromWindowClick) {
                SharedPreferenceUtil.putDocumentConfig(this, "doc_image_graffiti_window_size", isZoomLarge ? "large" : "small");
            }
        }
        // scale 1 means the card fills the screen. Growing runs scale from 0 to 1, and shrinking
        // runs it from 1 to 0.
        float scale = isZoomLarge ? fraction : 1 - fraction;
        // Only at full size is the canvas flagged to recompute its size.
        if (StringUtils.floatEquals(scale, 1)) {
            binding.graffitiView.setNeedUpdateCanvasSize(true);
        }
        ConstraintLayout.LayoutParams cardLayoutParams = (ConstraintLayout.LayoutParams) binding.cardGraffitiBg.getLayoutParams();
        boolean isTablet = Device.getInstance().isTablet();
        // On tablets the card blends from a small box toward the full parent. For example, with a
        // 2000×1200 px screen, statusHeight 50 and width_size_default_480 resolving to 960 px, the
        // width cap is min(1080, 960) = 960, so widthPer is 0.48. At scale 0.5 the width percent
        // becomes 0.48 + 0.52 × 0.5 = 0.74.
        if (isTablet) {
            // The height fraction is measured against the screen minus the status bar, while the
            // width uses the full screen width.
            int oldHeight = screenHeight - statusHeight;
            int Pad_Font_Width_Text = (int) Math.min(Math.min(screenWidth, screenHeight) * 0.9f, getResources().getDimension(R.dimen.width_size_default_480));
            int Pad_Font_Height_Text = (int) Math.min(Math.min(screenWidth, screenHeight) * 0.9f, getResources().getDimension(R.dimen.width_size_default_558));
            float widthPer = (float) (Pad_Font_Width_Text) / (float) screenWidth;
            float heightPer = (float) (Pad_Font_Height_Text) / (float) (oldHeight);
            cardLayoutParams.matchConstraintPercentWidth = widthPer + (1 - widthPer) * scale;
            cardLayoutParams.matchConstraintPercentHeight = heightPer + (1 - heightPer) * scale;
            // The card is pinned to the parent's top. Its right margin shrinks from the 20-unit
            // dimen to 0, and its top margin shrinks from statusHeight to 0, as scale reaches 1.
            cardLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            cardLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            cardLayoutParams.rightMargin = (int) (AppConfig.getDimension(R.dimen.width_size_default_20) * (1 - scale));
            cardLayoutParams.topMargin = (int) (statusHeight * (1 - scale));
        } else {
            // On phones the card stays full width and anchored to the bottom. Its height grows
            // from half the parent at scale 0 to all of it at scale 1.
            cardLayoutParams.matchConstraintPercentWidth = 1f;
            cardLayoutParams.matchConstraintPercentHeight = 0.5f + 0.5f * scale;
            cardLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            cardLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        binding.cardGraffitiBg.setLayoutParams(cardLayoutParams);
        // The corners go from the 12-unit radius to square at full size.
        binding.cardGraffitiBg.setRadius(AppConfig.getDimension(R.dimen.width_size_default_12) * (1 - scale));
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) binding.constraintGraffitiContent.getLayoutParams();
        // At full size the card's top margin is 0 while the content's top margin is statusHeight,
        // so the toolbar sits below the status bar.
        contentParams.topMargin = (int) (statusHeight * scale);
        binding.constraintGraffitiContent.setLayoutParams(contentParams);
    }

    /**
     * Re-applies the stored size instantly for the new screen. The configuration reports its size
     * in dp, so it is converted to pixels first.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String screenSize = (String) SharedPreferenceUtil.getDocumentConfig(this, "doc_image_graffiti_window_size", "");
        animateZoom(0, !TextUtils.isEmpty(screenSize) && "large".equals(screenSize), DensityUtil.dpToPx(this, newConfig.screenWidthDp), DensityUtil.dpToPx(this, newConfig.screenHeightDp), false);
    }

    @Override
    public void initParams() {
        // The ViewModel is scoped to this activity. Each value posted to imageGraffitiColor
        // becomes the pen color through applyColor and setColor.
        pageMenuViewModel = new ViewModelProvider(this).get(PageMenuViewModel.class);
        pageMenuViewModel.imageGraffitiColor.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String color) {
                ImageGraffitiActivity.applyColor(ImageGraffitiActivity.this, color);
            }
        });
    }
}
