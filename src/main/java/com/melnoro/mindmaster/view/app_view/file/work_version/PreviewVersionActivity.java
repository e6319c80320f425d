/*
 * Shows a read-only preview of one saved version of a mind-map document in a web view, with a
 * bottom-sheet page picker. initParams wires the view model's LiveData to the UI, and onCreate
 * sets up the sheet and hands the launch intent to the view model, which loads the document off
 * the main thread and publishes its DocManager index. When that index arrives, the web view is
 * bound to the document's aider and the activity subscribes to the app-wide active-page bus. Each
 * page change re-renders the page and recomputes dark mode from the page background, which
 * recolours the back icon and page switch. A failed load, lookup or download finishes the
 * activity, and onDestroy closes the document.
 */
package com.melnoro.mindmaster.view.app_view.file.work_version;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.palette.graphics.Palette;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.event.EDDownloadEvent;
import com.melnoro.edbean.event.EWorkVersion;
import com.melnoro.edbean.view.PageListener;
import com.melnoro.mindmaster.databinding.ActivityPreviewVersionBinding;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.DeviceInfoUtils;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class PreviewVersionActivity extends EDBaseActivity implements View.OnClickListener {

    /**
     * Intent extra naming the folder that holds downloaded versions; the view model appends the
     * version id to it to build the local file path.
     */
    static final String Preview_Folder_Path = "previewFolderPath";

    /**
     * Intent extra for the version id; when it is absent the default of -1 makes loadIntent fail,
     * so the activity finishes.
     */
    static final String Preview_Version_Id = "previewVersionId";

    private PreviewVersionViewModel viewModel;
    private ActivityPreviewVersionBinding binding;

    /**
     * Sheet that hosts the page menu; it is configured in onCreate so that only the hidden and
     * expanded states are used.
     */
    private BottomSheetBehavior<ConstraintLayout> behavior_page_set;

    /**
     * App-wide bus channel carrying active-page indexes, which can also be posted from outside
     * this screen (see the view model's closeDocument).
     */
    private final LiveDataBus.Observable<Integer> pageObservable =
            LiveDataBus.get().with("bus_key_doc_active_page_change", Integer.class);

    /**
     * Funnels bus values into activePageIndex so that every page change, local or external, goes
     * through the single observer in initParams.
     */
    private final Observer<Integer> pageObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            viewModel.getActivePageIndex().postValue(integer);
        }
    };

    /**
     * Stays -1 until the document observer has confirmed that DocManager holds a document; the
     * active-page observer looks the document up by this value.
     */
    private int documentIndex = -1;

    /**
     * Runs when Palette generation for a texture background completes; a null palette leaves dark
     * mode unchanged, and a missing vibrant swatch means light mode.
     */
    private void applyPaletteTheme(@Nullable Palette palette) {

        if (palette == null)
            return;

        @Nullable
        Palette.Swatch vibrant = palette.getVibrantSwatch();

        if (vibrant != null) {

            double[] yiq = new double[3];

            ColorUtil.toYiq(vibrant.getRgb(), yiq);

            // The first YIQ component at or below 180 counts as dark, so controls turn white; for
            // example 120 gives dark mode and 200 gives light mode.
            viewModel.setDarkMode(yiq[0] <= 180);

        } else
            viewModel.setDarkMode(false);
    }

    /**
     * Chooses dark or light controls from the page fill type; fill types other than the three
     * handled here leave the current mode unchanged.
     */
    public final void applyPageBackground(EDPage page) {

        EDPaint pageStylePaint = page.getFormat().getFill();

        if (pageStylePaint.getPaintType() == PaintType.PT_SolidColor) {

            String bgColor = ColorUtil.toHexRgbOrBlack(pageStylePaint.getFirstColor().getColorValue());

            double[] yiq = new double[3];

            ColorUtil.hexToYiq(bgColor, yiq);

            viewModel.setDarkMode(yiq[0] <= 180);

        } else if (pageStylePaint.getPaintType() == PaintType.PT_None) {

            viewModel.setDarkMode(false);

        } else if (pageStylePaint.getPaintType() == PaintType.PT_Texture) {

            // With no bitmap the mode is left as it was; otherwise the palette is computed
            // asynchronously and the result arrives in applyPaletteTheme.
            Bitmap bm = page.loadBackgroundBitmap();

            if (bm == null)
                return;

            Palette.from(bm).generate(this::applyPaletteTheme);
        }
    }

    /**
     * Scroll requests are ignored in preview; an edit start only schedules a refresh, posted to
     * the view's queue so it runs after the current work.
     */
    private final PageListener pageListener = new PreviewPageListener() {

        @Override
        public void setScrollEnabled(boolean enable, boolean isClick) {

        }

        @Override
        public void onEditStart() {
            binding.webviewPreviewShow.post(() -> binding.webviewPreviewShow.scheduleRefresh(0L));
        }
    };

    /**
     * Replacing the stored intent keeps getIntent in step with the new version, which is then
     * loaded through the same validation as at launch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Closes the page picker on any touch release outside the page-switch button. Touches on the
     * button are excluded so that onClick can do the toggling, and the event is always dispatched
     * normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getActionMasked();
        float x = ev.getX();
        float y = ev.getY();
        float topY = binding.layoutPagePreview.getTop();

        if (action == MotionEvent.ACTION_UP) {
            // A release at or below the sheet's top edge lands on the sheet itself, so the picker
            // stays open.
            if (topY <= y) {
                //超出布局范围
            } else if ((x < binding.tvPageSwitch.getLeft() ||
                    x > binding.tvPageSwitch.getRight()) ||
                    (y < binding.tvPageSwitch.getTop() ||
                            y > binding.tvPageSwitch.getBottom())
            ) {
                viewModel.hidePageSelect();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The switch is only acted on in settled states, so a tap while the sheet is still animating
     * does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == binding.ivPageBack.getId()) {

            finish();

        } else if (v.getId() == binding.tvPageSwitch.getId()) {

            if (behavior_page_set.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                viewModel.showPageSelect();
            } else if (behavior_page_set.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                viewModel.hidePageSelect();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPreviewVersionBinding.inflate(getLayoutInflater());

        binding.statusBarPlaceholder.getLayoutParams().height = DeviceInfoUtils
                .getStatusBarHeight(this);

        setContentView(binding.getRoot());

        binding.tvPageSwitch.setOnClickListener(this);
        binding.ivPageBack.setOnClickListener(this);
        binding.webviewPreviewShow.setEditStates(false);
        binding.webviewPreviewShow.setOnlyShow(true);
        binding.webviewPreviewShow.setPageListener(pageListener);

        behavior_page_set = BottomSheetBehavior.from(binding.layoutPagePreview);

        // Sheet height: when half the screen is at most 680, use 80% of the screen capped at 680;
        // otherwise use half. For example, 800 gives 640, 1200 gives 680 and 2400 gives 1200.
        int windowHeight = DeviceInfoUtils.getScreenHeight(this);

        int contentOutHeight;

        if (windowHeight / 2 <= 680) {
            int temp = (int) (0.8 * windowHeight);
            contentOutHeight = temp < 680 ? temp : 680;
        } else {
            contentOutHeight = windowHeight / 2;
        }

        ViewGroup.LayoutParams params = binding.layoutPagePreview.getLayoutParams();

        params.height = contentOutHeight;

        binding.layoutPagePreview.setLayoutParams(params);

        // With zero peek, collapsing skipped and dragging off, the sheet moves only through
        // setState in the page-select observer.
        behavior_page_set.setPeekHeight(0);
        behavior_page_set.setHideable(true);
        behavior_page_set.setSkipCollapsed(true);
        behavior_page_set.setState(BottomSheetBehavior.STATE_HIDDEN);
        behavior_page_set.setDraggable(false);

        // viewModel must already be set by initParams at this point, or this call fails.
        viewModel.hidePageSelect();

        handleIntent(getIntent());
    }

    /**
     * Creates the view model and registers every observer, all bound to this activity's lifecycle.
     */
    @Override
    public void initParams() {

        viewModel = new ViewModelProvider(this).get(PreviewVersionViewModel.class);

        // Any download failure reported by the view model's download callback ends the preview.
        viewModel.getDownloadCallback().getDownloadFileEvent().observe(this, new Observer<EDDownloadEvent.EDDownloadFileEvent>() {
            @Override
            public void onChanged(EDDownloadEvent.EDDownloadFileEvent event) {

                if (!event.isSuccess()) {
                    finish();
                }
            }
        });

        viewModel.getWorkVersionCallback().getGetVersionEvent().observe(this, new Observer<EWorkVersion.GetVersionEvent>() {
            @Override
            public void onChanged(EWorkVersion.GetVersionEvent event) {

                if (!event.isSuccess())
                    finish();
            }
        });

        // Runs when the view model has opened a document. If DocManager no longer holds it, the
        // activity finishes; otherwise the document is bound to the web view and rendered.
        viewModel.getDocumentIndex().observe(this, integer -> {

            EDDocument doc = DocManager.getDocument(integer);

            if (doc == null) {
                finish();
            } else {

                documentIndex = integer;

                // On the first document only, the editor page is loaded from assets and the view
                // is marked as initialised.
                if (binding.webviewPreviewShow.getDocAider() == null) {
                    binding.webviewPreviewShow.loadUrl("file:///android_asset/edit/edit.html");
                    binding.webviewPreviewShow.markInit();
                }

                // The aider is rebound only when it differs, and the document's aider gets the
                // view's listener so its changes reach the view.
                if (binding.webviewPreviewShow.getDocAider() == null ||
                        binding.webviewPreviewShow.getDocAider() != doc.getDocAider()) {
                    binding.webviewPreviewShow.setDocAider(doc.getDocAider());
                    doc.getDocAider().setViewListener(binding.webviewPreviewShow.getViewListener());
                }

                binding.webviewPreviewShow.processDoc();
                binding.webviewPreviewShow.scheduleRefresh(0L);

                viewModel.hideLoading();

                viewModel.hidePageSelect();

                EDPage activePage = doc.getDocAider().getActivePage();

                // Seeds the page index from the document's active page so that the background and
                // dark mode are set on open.
                if (activePage != null)
                    viewModel.getActivePageIndex().postValue(doc.getPageList().indexOf(activePage));

                // Removing first keeps a repeated document emission from registering the bus
                // observer twice.
                pageObservable.removeObserver(pageObserver);
                pageObservable.observe(this, pageObserver);
            }
        });

        // Re-renders for a new active page; it returns early if the document lookup by
        // documentIndex or the page lookup yields null.
        viewModel.getActivePageIndex().observe(this, integer -> {

            EDDocument doc = DocManager.getDocument(documentIndex);

            if (doc == null)
                return;

            EDPage page = doc.getPageList().get(integer);

            if (page == null)
                return;

            // An in-progress selection edit is settled with prepareAction before the view
            // re-processes the document.
            if (doc.getDocAider().getSelectTool() != null && doc.getDocAider().getSelectTool().isEditing())
                doc.getDocAider().prepareAction();

            binding.webviewPreviewShow.processDoc();
            binding.webviewPreviewShow.scheduleRefresh(0L);
            applyPageBackground(page);
            viewModel.hideLoading();
        });

        viewModel.getShowLoading().observe(this, aBoolean -> {

            int visibility = aBoolean ? View.VISIBLE : View.GONE;

            if (binding.frameLoading.getVisibility() != visibility) {
                binding.frameLoading.setVisibility(visibility);
            }
        });

        // Showing the menu reuses a menu fragment already under its tag, or removes whatever else
        // holds that tag and adds a new one.
        viewModel.getShowPageSelect().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {

                if (show) {

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    Fragment preFragment = getSupportFragmentManager()
                            .findFragmentByTag(PreviewPageMenuFragment.class.getName());

                    PreviewPageMenuFragment pageMenuFragment;

                    if (preFragment instanceof PreviewPageMenuFragment) {
                        pageMenuFragment = (PreviewPageMenuFragment) preFragment;

                    } else {
                        pageMenuFragment = new PreviewPageMenuFragment();
                        if (preFragment != null) {
                            fragmentTransaction.remove(preFragment);
                        }

                        fragmentTransaction.add(binding.framePagePreview.getId(), pageMenuFragment,
                                PreviewPageMenuFragment.class.getName());
                    }

                    fragmentTransaction.setMaxLifecycle(pageMenuFragment, Lifecycle.State.RESUMED);

                    // Committing synchronously attaches the fragment before the sheet expands.
                    fragmentTransaction.commitNow();

                    behavior_page_set.setState(BottomSheetBehavior.STATE_EXPANDED);

                } else {

                    behavior_page_set.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });

        // Dark mode gives white controls and light mode gives black ones.
        viewModel.getDarkMode().observe(this, isDarkMode -> {

            binding.ivPageBack.setColorFilter((isDarkMode ? Color.WHITE : Color.BLACK));

            binding.tvPageSwitch.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
        });

    }

    /**
     * Loading itself is asynchronous; only intent validation can fail here, and that finishes the
     * activity.
     */
    public final void handleIntent(Intent intent) {

        if (!viewModel.loadIntent(intent)) {
            finish();
        }
    }

    /**
     * Closes the previewed document in DocManager when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.release();
    }
}
