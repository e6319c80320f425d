/*
 * Drives a style panel for the active mind-map document: it copies the selected item's shape,
 * fill, stroke, line width, image position, text-along-path mode, topic width, branch spacing and
 * layout options into controls, and writes user edits back through DocManager's active document.
 * Selection, page, dark-mode and menu changes arrive through ShowMindFileViewModel and
 * PageMenuViewModel LiveData observers, which call updateFormatPanel,
 * LayoutItemAdapter.refreshLayoutItems and updateLayoutPanel. The width and spacing seek bars
 * share three flags: isWaiting throttles drag applies, isPerformingAction blocks a new apply until
 * the previous async one reports back, and isTouchSeekbar decides whether an apply is the final
 * one that relays out the page and commits undo. initListeners relies on the view models that
 * onFragmentCreated takes from the activity and on the binding and adapter that onCreateView
 * creates.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.Enum.EDUnit;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.LayoutAction;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.view.StyleUtil;
import com.melnoro.mindmaster.databinding.FragmentTopicStyleBinding;
import com.melnoro.mindmaster.databinding.ItemLayoutItemBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TopicStyleFragment extends EDBaseFragment implements View.OnClickListener {


    /**
     * Last positive display width seen in a menu event; it is handed to the adapter, which uses it
     * only to stretch cards when two or three layout options are shown.
     */
    int contentWidth;

    /**
     * View binding created in onCreateView; every control method reads views through it, so none
     * of them may run before that.
     */
    FragmentTopicStyleBinding binding;
    /**
     * Activity-scoped model carrying the active shape, page index and dark-mode flag that drive
     * the panel refreshes.
     */
    ShowMindFileViewModel showMindFileViewModel;
    /**
     * Activity-scoped model used to open sub-menus and to pass shape image names, colour strings,
     * line width items and menu events to this panel.
     */
    PageMenuViewModel pageMenuViewModel;
    LayoutItemAdapter layoutItemAdapter;

    /**
     * Written only by the dark-mode observer, and only while DarkConst.getCanDarkMode() is true;
     * read by applyThemeColors and by every reset-format colour choice.
     */
    boolean isDarkMode;
    /**
     * Pending undo entry for a spacing drag. It is created at the first touch on either spacing
     * bar when none is pending, and applySpacing's callback pushes it to the page's action manager
     * and clears it once no drag is in progress, so one drag yields one undo step.
     */
    private LayoutAction layoutAction;
    /**
     * isWaiting is set after each drag apply and cleared by actionRunnable 30 or 50 ms later;
     * isTouchSeekbar is set on every progress change and cleared on release; isPerformingAction is
     * set when an apply starts and cleared by updateTopicWidthControl, refreshSpaceControls or the
     * spacing callback.
     */
    private boolean isWaiting, isTouchSeekbar, isPerformingAction;
    //最大跟随文字宽度
    int maxSeekBarValue = EDConfig.MaxTextWrapWidth;
    /**
     * Single clearWaiting runnable posted with a delay after each throttled drag apply.
     */
    private Runnable actionRunnable;


    /**
     * Reopens the drag throttle so the next user progress change may apply again.
     */
    private void clearWaiting() {
        isWaiting = false;
    }

    /**
     * Run through post from initControls, so the setMax, setMin and setProgress calls made during
     * that method happen before this listener exists and never reach it.
     */
    private void bindTopicWidthListener() {
        binding.seekbarTopicWidth.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * Posted from initControls for the same reason as bindTopicWidthListener.
     */
    private void bindHorizontalSpaceListener() {
        binding.seekbarSpaceHorizontal.setOnSeekBarChangeListener(seekBarHorizontalListener);
    }

    /**
     * Posted from initControls for the same reason as bindTopicWidthListener.
     */
    private void bindVerticalSpaceListener() {
        binding.seekbarSpaceVertical.setOnSeekBarChangeListener(seekBarVerticalListener);
    }

    /**
     * Adds one to the horizontal bar's current progress and keeps the vertical value, e.g.
     * progress 20 and 15 applies (21, 15); the value is not clamped here.
     */
    private void increaseHorizontalSpace(View view) {
        applySpacing(binding.seekbarSpaceHorizontal.getProgress() + 1, binding.seekbarSpaceVertical.getProgress());
    }

    /**
     * Subtracts one from the horizontal progress, e.g. 20 and 15 applies (19, 15).
     */
    private void decreaseHorizontalSpace(View view) {
        applySpacing(binding.seekbarSpaceHorizontal.getProgress() - 1, binding.seekbarSpaceVertical.getProgress());
    }

    /**
     * Adds one to the vertical progress, e.g. 20 and 15 applies (20, 16).
     */
    private void increaseVerticalSpace(View view) {
        applySpacing(binding.seekbarSpaceHorizontal.getProgress(), binding.seekbarSpaceVertical.getProgress() + 1);
    }

    /**
     * Subtracts one from the vertical progress, e.g. 20 and 15 applies (20, 14).
     */
    private void decreaseVerticalSpace(View view) {
        applySpacing(binding.seekbarSpaceHorizontal.getProgress(), binding.seekbarSpaceVertical.getProgress() - 1);
    }

    /**
     * Sends (0, 0) to setSpacing; its button is made visible only in the style-flag-256 branch of
     * refreshSpaceControls.
     */
    private void resetSpace(View view) {
        applySpacing(0, 0);
    }


    /**
     * Created in initControls and attached by the three posted bind methods.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener, seekBarHorizontalListener, seekBarVerticalListener;

    /**
     * Stores the align-width flag through the document's aider; with no active document nothing
     * happens. setAlignWidthAsync calls it on an io thread.
     */
    public static void applyAlignWidth(Boolean value) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) {
            return;
        }
        edDocument.getDocAider().setPageLayoutFlag(value);
    }

    /**
     * Returns a fragment with an empty argument bundle; all state comes from DocManager and the
     * view models.
     */
    public static TopicStyleFragment newInstance() {

        Bundle args = new Bundle();

        TopicStyleFragment fragment = new TopicStyleFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Changes the width of every selected mind-map shape by deltaValue, measured from the
     * selection's reference shape. The document work runs on an io thread; the resulting item is
     * delivered on the main thread to updateTopicWidthControl. reLayout forces a page relayout,
     * and findAction records and commits its own undo step. Buttons pass (±1, true, true); drags
     * reach it through applyTopicWidth with (false, false) while moving and (true, false) on
     * release.
     */
    public void applyTopicWidthDelta(int deltaValue, boolean reLayout, boolean findAction) {

        // Read on the calling thread before scheduling, because the io block runs later and the
        // release handler may clear the flag in between.
        final boolean touching = isTouchSeekbar;
        // Returning early from the block emits nothing, so onNext does not run and the width
        // control keeps its previous value.
        Observable.create((ObservableOnSubscribe<EDItem>) emitter -> {
            EDDocument edDocument = DocManager.getActiveDocument();
            if (edDocument == null) {
                return;
            }
            EDItem tempSelectedItem = edDocument.getDocAider().getActiveItem();
            if (tempSelectedItem == null) {
                return;
            }
            // getSelectedShape fills the vector with the selection and returns the reference
            // object whose extent sets the target width.
            Vector v = new Vector<>();
            EDObject sel = edDocument.getDocAider().getSelectedShape(v);
            if (sel != null && sel.asMMShape() != null && v.size() != 0) {
                // Button clicks record page, index and item state here; drags record it in
                // onStartTrackingTouch, so the same numeric codes appear in both places.
                if (findAction){
//                    添加撤回
                    ActionManager.recordPageAction(edDocument.getDocAider().getActivePage(), 6);
                    ActionManager.recordIndexChange(0x0002, 0x2000);
                    ActionManager.recordItemListChange(v, 10);

                }
                // Target outer width: reference extent plus delta, e.g. extent 120 and delta +1
                // gives 121.
                int scaleSize = sel.asMMShape().computeMaxExtent(true) + deltaValue;

                // Each mind-map shape gets the target minus the floor of its own width2, e.g.
                // target 121 and width2 30.6 gives a layout width of 91; items that are not
                // mind-map shapes are left alone.
                for (int i = 0; i < v.size(); i++) {
                    if (((EDItem) v.get(i)).asMMShape() != null) {
                        ((EDItem) v.get(i)).asMMShape().setLayoutWidth((int) (scaleSize - Math.floor(((EDItem) v.get(i)).getWidth2())));
                    }
                }


                // A drag's intermediate applies (touching true, reLayout false) set widths without
                // relayout; a button click or a release relays out the page once.
                if (reLayout || !touching) {
                    // Re-selects the active item by id from the active page before relaying out,
                    // so the selection refers to the page's instance of that item.
                    edDocument.getDocAider().setSelectedItem(edDocument.getDocAider().getActivePage().getItem(tempSelectedItem.getId()));
                    EDLayoutMindmap.relayoutPage(edDocument.getDocAider().getActivePage());
                    edDocument.getDocAider().refreshPage();
                }
                // Commits the undo step opened here (button) or in onStartTrackingTouch (drag,
                // committed once touching is false).
                if (findAction || !touching) {
                    ActionManager.commitUndoAction();
                }
                edDocument.getDocAider().notifyStateChanged();
                // Emits the active item captured at the start, not the re-selected instance.
                emitter.onNext(tempSelectedItem);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EDItem >() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Main-thread delivery; updateTopicWidthControl shows the new extent and clears
            // isPerformingAction so drags may apply again.
            @Override
            public void onNext(EDItem  item ) {
                updateTopicWidthControl(item);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * True when StyleUtil allows resetting the active item's style; false with no document or
     * active page. Despite the name it only chooses the enabled or dimmed colour of the
     * reset-format button.
     */
    public final boolean canAlignWidth() {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument != null && edDocument.getDocAider().getActivePage() != null) {
            return StyleUtil.canResetStyle(edDocument.getDocAider().getActiveItem(), true);
        }
        return false;
    }

    /**
     * Position codes: 0 top, 1 left, 2 bottom, 3 right, 4 sink; any other value leaves all five
     * buttons unselected. onClick passes the same codes to applyImagePosition.
     */
    public final void selectImagePosition(int position) {
        binding.ivImgBottom.setSelected(position == 2);
        binding.ivImgRight.setSelected(position == 3);
        binding.ivImgTop.setSelected(position == 0);
        binding.ivImgLeft.setSelected(position == 1);
        binding.ivImgSink.setSelected(position == 4);

    }

    /**
     * Repaints every static control for the current isDarkMode; it reads no item state except
     * canAlignWidth for the reset button. Card backgrounds use literal hex colours instead of
     * colour resources.
     */
    public void applyThemeColors() {
        binding.tvTitleShape.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvTitleFill.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvTitleStroke.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvTitleLineWidth.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvTitlePic.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));

        binding.ivLineWidth.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.llShape.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
        binding.ivShape.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_f4f7fc  : R.color.fill_color_333333));
        binding.ivEnterShape.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivEnterLineWidth.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivEnterShapeFill.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivEnterShapeLayout.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivEnterShapeStroke.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivImgBottom.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_page_layout_dark2 : com.melnoro.mindmaster.R.drawable.selector_page_layout);
        binding.ivImgRight.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_page_layout_dark2 : com.melnoro.mindmaster.R.drawable.selector_page_layout);
        binding.ivImgTop.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_page_layout_dark2 : com.melnoro.mindmaster.R.drawable.selector_page_layout);
        binding.ivImgLeft.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_page_layout_dark2 : com.melnoro.mindmaster.R.drawable.selector_page_layout);
        binding.ivImgSink.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_page_layout_dark2 : com.melnoro.mindmaster.R.drawable.selector_page_layout);

        binding.ivImgBottom.setImageResource(isDarkMode  ? com.melnoro.mindmaster.R.drawable.vector_topic_img_bottom_dark: com.melnoro.mindmaster.R.drawable.vector_topic_img_bottom);
        binding.ivImgRight.setImageResource(isDarkMode ?com.melnoro.mindmaster.R.drawable.vector_topic_img_right_dark : com.melnoro.mindmaster.R.drawable.vector_topic_img_right);
        binding.ivImgTop.setImageResource(isDarkMode ?com.melnoro.mindmaster.R.drawable.vector_topic_img_top_dark : com.melnoro.mindmaster.R.drawable.vector_topic_img_top);
        binding.ivImgLeft.setImageResource(isDarkMode ?com.melnoro.mindmaster.R.drawable.vector_topic_img_left_dark : com.melnoro.mindmaster.R.drawable.vector_topic_img_left);
        binding.ivImgSink.setImageResource(isDarkMode ?com.melnoro.mindmaster.R.drawable.vector_topic_img_sink_dark : com.melnoro.mindmaster.R.drawable.vector_topic_img_sink);

        binding.tvImgBottom.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvImgRight.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvImgTop.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvImgLeft.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvImgSink.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));

        binding.tvResetFormat.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_36_505256  : com.melnoro.mindmaster.R.drawable.bg_round_36_f3f3f3);
        // Four cases: dark and resettable uses eef0f2, dark and not resettable 888888, light and
        // resettable 333333, light and not resettable cccccc. The same expression recurs in
        // updateFormatPanel and the menu observer.
        binding.tvResetFormat.setTextColor(AppConfig.getColor(isDarkMode ? canAlignWidth() ? R.color.fill_color_eef0f2  : R.color.fill_color_888888  : canAlignWidth() ? R.color.fill_color_333333 : R.color.fill_color_cccccc));
        binding.viewLine1.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff  : R.color.fill_color_f0f0f0));
        binding.viewLine2.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff  : R.color.fill_color_f0f0f0));
        binding.viewLine4.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff  : R.color.fill_color_f0f0f0));
        binding.viewLine5.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff  : R.color.fill_color_f0f0f0));
        binding.viewLineLayout.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff  : R.color.fill_color_f0f0f0));
        binding.viewLineWidth.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff  : R.color.fill_color_f0f0f0));
        binding.viewTopicWidth.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff  : R.color.fill_color_f0f0f0));

        binding.tvTitleLayout.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.cardLayout.setCardBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#F8F8F8"));

        binding.tvShapeLayoutText.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivSubTopicWidth.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivAddTopicWidth.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvTitleTopicWidth.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvInputTopicWidth.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.cardTopicWidth.setCardBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#F8F8F8"));
        binding.cardSeekbarBg.setCardBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#F8F8F8"));
        binding.tvTopicAliginWidth.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.switchAlignWidth.setDark(isDarkMode);
        binding.viewLineHorizontal.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff  : R.color.fill_color_f0f0f0));

        binding.ivResetSpace.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvResetSpace.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.cardSpaceHorizontal.setCardBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#F8F8F8"));
        binding.cardSpaceVertical.setCardBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#F8F8F8"));
        binding.cardSeekbarBgHorizontal.setCardBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#F8F8F8"));
        binding.cardSeekbarBgVertical.setCardBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#F8F8F8"));
        binding.ivAddSpaceHorizontal.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivSubSpaceHorizontal.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvInputSpaceHorizontal.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivAddSpaceVertical.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.ivSubSpaceVertical.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
        binding.tvInputSpaceVertical.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2  : R.color.fill_color_333333));
    }

    /**
     * Codes 1 above, 2 below, 3 on; any other value selects normal, so exactly one of the four
     * buttons is selected afterwards.
     */
    public final void selectTextStyle(int value) {
        binding.ivTextStyleNormal.setSelected(false);
        binding.ivTextStyleAbove.setSelected(false);
        binding.ivTextStyleBelow.setSelected(false);
        binding.ivTextStyleOn.setSelected(false);
        if (value == 1) {
            binding.ivTextStyleAbove.setSelected(true);
        } else if (value == 2) {
            binding.ivTextStyleBelow.setSelected(true);
        } else if (value == 3) {
            binding.ivTextStyleOn.setSelected(true);
        } else {
            binding.ivTextStyleNormal.setSelected(true);

        }
    }

    /**
     * Sets up the width and spacing controls; onCreateView calls it right after inflating, before
     * any observer runs. Listeners are attached through post, so the initial bounds and progress
     * values set here do not trigger applies.
     */
    public final void initControls() {


        // Must be assigned before a listener can post it; the listeners are attached later through
        // post.
        actionRunnable = this::clearWaiting;

        // With a null item the bar is seeded from the active shape's width2, and the width
        // section's visibility is left unchanged.
        updateTopicWidthControl(null);
        binding.ivAddTopicWidth.setOnClickListener(this);
        binding.ivSubTopicWidth.setOnClickListener(this);
        binding.tvInputTopicWidth.setOnClickListener(this);


        // SeekBar.setMin exists only from API 26; on older devices the bar's minimum stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.seekbarTopicWidth.setMin(12);

        }

        binding.seekbarTopicWidth.setMax(maxSeekBarValue);
        // Topic width drag handling: each user change applies at most once per 50 ms and only when
        // no earlier apply is still running, so intermediate values may be skipped; the release
        // applies the final value.
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set on every progress change, whether from the user or from setProgress.
                isTouchSeekbar = true;
                if (fromUser) {
                    // Throttle: changes arriving within 50 ms of the last apply are dropped.
                    if (isWaiting) {
                        return;
                    }
                    // Skips values while an async apply has not yet reached
                    // updateTopicWidthControl.
                    if (isPerformingAction) {
                        return;
                    }

                    // reLayout and recordAction are false, so the drag only sets widths; relayout
                    // and the undo commit wait for the release.
                    applyTopicWidth(progress, false, false);
                    isWaiting = true;
                    seekBar.postDelayed(actionRunnable, 50);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Records the page, index and selected items' state before the first width change. The
                // drag's intermediate applies all fall under this one undo action.
                EDDocument edDocument = DocManager.getActiveDocument();
                if (edDocument == null) {
                    return;
                }
                ActionManager.recordPageAction(edDocument.getDocAider().getActivePage(), 6);
                ActionManager.recordIndexChange(0x0002, 0x2000);
                Vector v = new Vector<>();
                edDocument.getDocAider().getSelectedShape(v);
                ActionManager.recordItemListChange(v, 10);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekbar = false;
                // If an earlier apply is still pending, the release is tried again once it has had
                // time to finish, with the released value (the pending apply resets the bar).
                if (isPerformingAction) {
                    // Retries every 50 ms for as long as isPerformingAction stays set.
                    int released = seekBar.getProgress();
                    seekBar.postDelayed(() -> {
                        seekBar.setProgress(released);
                        onStopTrackingTouch(seekBar);
                    }, 50);
                    return;
                }
                // reLayout is true so the page is laid out once with the released width.
                // isTouchSeekbar was cleared just above, so the async block also treats this as a
                // final apply and commits the undo action.
                applyTopicWidth(seekBar.getProgress(), true, false);

            }
        };
        binding.seekbarTopicWidth.post(this::bindTopicWidthListener
        );
        // Spacing drags follow the topic width pattern with a 30 ms throttle; the other axis is
        // read from the vertical bar.
        seekBarHorizontalListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                isTouchSeekbar = true;
                if (fromUser) {
                    if (isWaiting) {
                        return;
                    }
                    if (isPerformingAction) {
                        return;
                    }

                    // applySpacing sets isPerformingAction at once, which blocks further drag
                    // applies until its callback clears it.
                    applySpacing(progress, binding.seekbarSpaceVertical.getProgress());
                    isWaiting = true;
                    seekBar.postDelayed(actionRunnable, 30);
                }

            }

            // Snapshots undo state with collectUndoItems(0) before the first spacing change; a
            // drag started while an earlier action is still pending reuses that action.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                EDDocument edDocument = DocManager.getActiveDocument();
                if (edDocument == null) {
                    return;
                }
                if (layoutAction == null) {

                    layoutAction = new LayoutAction(edDocument.getDocAider().getActivePage(), "Map Distance");
                    layoutAction.collectUndoItems(0);
                }
            }

            // No retry is scheduled when an apply is still running; that apply's callback then
            // sees isTouchSeekbar false and pushes the pending undo action.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekbar = false;
                if (isPerformingAction) {
                    return;
                }
                applySpacing(seekBar.getProgress(),  binding.seekbarSpaceVertical.getProgress());

            }
        };

        // Mirrors the horizontal listener, taking the horizontal value from the other bar.
        seekBarVerticalListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                isTouchSeekbar = true;
                if (fromUser) {
                    if (isWaiting) {
                        return;
                    }
                    if (isPerformingAction) {
                        return;
                    }

                    applySpacing( binding.seekbarSpaceHorizontal.getProgress(), progress);
                    isWaiting = true;
                    seekBar.postDelayed(actionRunnable, 30);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                EDDocument edDocument = DocManager.getActiveDocument();
                if (edDocument == null) {
                    return;
                }
                if (layoutAction == null) {

                    layoutAction = new LayoutAction(edDocument.getDocAider().getActivePage(), "Map Distance");
                    layoutAction.collectUndoItems(0);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekbar = false;
                if (isPerformingAction) {
                    return;
                }
                applySpacing( binding.seekbarSpaceHorizontal.getProgress(), seekBar.getProgress());

            }
        };

        // Deferred like the topic width listener, so the bounds and progress set below and in
        // refreshSpaceControls reach neither listener.
        binding.seekbarSpaceHorizontal.post(this::bindHorizontalSpaceListener
        );
        binding.seekbarSpaceVertical.post(this::bindVerticalSpaceListener
        );

        // Both bars share the rounded Max_Spacing ceiling; the minimums differ per axis and apply
        // only from API 26. refreshSpaceControls clamps displayed values to the same bounds.
        binding.seekbarSpaceHorizontal.setMax(Math.round(EDConst.Max_Spacing));
        binding.seekbarSpaceVertical.setMax(Math.round(EDConst.Max_Spacing));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.seekbarSpaceHorizontal.setMin(Math.round(EDConst.Min_ViewHSpacing));
            binding.seekbarSpaceVertical.setMin(Math.round(EDConst.Min_ViewVSpacing));

        }

        binding.ivAddSpaceHorizontal.setOnClickListener(this::increaseHorizontalSpace);
        binding.ivSubSpaceHorizontal.setOnClickListener(this::decreaseHorizontalSpace);
        binding.ivAddSpaceVertical.setOnClickListener(this::increaseVerticalSpace);
        binding.ivSubSpaceVertical.setOnClickListener(this::decreaseVerticalSpace);
        binding.constraintResetSpace.setOnClickListener(this::resetSpace);

        // With a null item the spacing section follows the document's active shape, or the page
        // when there is none.
        refreshSpaceControls(null);
    }

    /**
     * Reflects the active page's align-width flag in the switch; nothing happens without a
     * document or active page.
     */
    public final void updateAlignWidthSwitch() {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        EDPage activePage = document.getDocAider().getActivePage();
        if (activePage == null) {
            return;
        }
        binding.switchAlignWidth.setStateOnly(activePage.isAlignWidth());
    }

    /**
     * Resets the active item's style when StyleUtil allows it, then posts the item and page index
     * so the observers refresh the format panel and the align-width switch.
     */
    public final void resetFormat() {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null || edDocument.getDocAider().getActivePage() == null) {
            return;
        }

        EDItem item = edDocument.getDocAider().getActiveItem();

        // Same check canAlignWidth uses to colour the button, so a dimmed button does nothing.
        if (!StyleUtil.canResetStyle(item, true)) {
            return;
        }
        StyleUtil.resetStyle();

        // postValue delivers on the main thread later, so the panel refresh happens after this
        // method returns.
        showMindFileViewModel.getActiveShape().postValue(item);
        showMindFileViewModel.getActivePageIndex().postValue(DocManager.getActiveDocument().getDocAider().getActivePageIndex());
    }

    /**
     * Stores the align-width flag on an io thread; the switch has already changed its own state,
     * and no result is sent back to the UI.
     */
    public final void setAlignWidthAsync(boolean is) {
        Observable.just(is).subscribeOn(Schedulers.io()).subscribe(
                Boolean -> {
                    applyAlignWidth(Boolean);
                }
        );


    }


    /**
     * The swatch gets the colour and the card behind it ColorUtil.darken of that colour.
     */
    public final void updateFillColor(int textureColor) {
        binding.cardviewShapeFill.setCardBackgroundColor(textureColor);

        binding.cardviewShapeFillBg.setCardBackgroundColor(ColorUtil.darken(textureColor));
    }

    //    图片位置
    public final void applyImagePosition(int btn) {
        // Applies an image position code (see selectImagePosition) to the active item and relays
        // out its page. The buttons are re-highlighted before the change, once an active item
        // exists.
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) {
            return;
        }
        EDItem edObject = edDocument.getDocAider().getActiveItem();

        if (edObject == null) {
            return;
        }
        selectImagePosition(btn);

        EDItem item = edObject;
        // An image inside another item is redirected to the root item of its parent, unless that
        // parent is the host page itself.
        if (edObject.isImage()) {
            EDObject parent = edObject.getParent();
            if (parent != edObject.getHostPage()) {
                item = parent.getRootItem().asItem();
            }
        }
        // changeShapeType receives the position code unchanged.
        item.changeShapeType(btn);
        //Update the layout
        EDLayoutMindmap.relayoutPage(item.getHostPage());

    }

    /**
     * Maps the pressed button to a text-along-path mode (0 normal, 1 above, 2 below, 3 on) and
     * writes it to the active group item as one undo step. The buttons are re-highlighted even
     * when there is no document or item.
     */
    public final void onTextStyleClicked(View view) {
        int pos = 0;

        if (binding.ivTextStyleAbove == view) {
            pos = 1;
        } else if (binding.ivTextStyleBelow == view) {
            pos = 2;
        } else if (binding.ivTextStyleOn == view) {
            pos = 3;
        }

        selectTextStyle(pos);

        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) {
            return;
        }
        EDItem edObject = edDocument.getDocAider().getActiveItem();
        // Only non-null group items continue, and they are cast to EDRelatConnector.
        if (edObject == null || !edObject.isInGroup()) {
            return;
        }
        // Page and item state are recorded before setTextAlongPathMode so commitUndoAction can
        // restore them.
        ActionManager.recordPageAction(edObject.getHostPage(), 8);
        ActionManager.recordItemChange(edObject, 131072);
        //Set the style of text around
        EDRelatConnector edItem = (EDRelatConnector) edObject;
        edItem.setTextAlongPathMode(pos);
        ActionManager.commitUndoAction();

        // Marks the document modified and posts document event 12 after the commit.
        edDocument.markModified(true);

        //Update the panel

        edDocument.getDocAider().postDocEvent(12);

    }

    //    根据元素更新间距
    public final void refreshSpaceControls(EDItem item) {
        // Shows or hides the spacing section and seeds its bars. The shape examined is the item's
        // mind-map shape when the item is a multi-selection, otherwise the document's active
        // shape; errors are printed and swallowed.
        EDDocument document;
        try {
            document = DocManager.getActiveDocument();
            if (document == null) {
                return;
            }
            EDPage page = document.getDocAider().getActivePage();
            if (page == null) {
                return;
            }

            // Clearing here lets a refresh that follows an async spacing apply re-enable drag
            // applies.
            isPerformingAction = false;

            // True only when a document exists and has no active shape; then edmmShape stays null
            // unless the item is a multi-selection.
            boolean isNull = DocManager.getActiveDocument() != null && DocManager.getActiveDocument().getDocAider().getActiveShape() == null;

            EDMMShape edmmShape= null;
            if (item != null && item.asMultiSel() != null) {
                edmmShape = item.asMMShape();
            } else if (!isNull) {
                edmmShape=DocManager.getActiveDocument().getDocAider().getActiveShape();
            }
            // When the page reports spacing is not adjustable for this shape, all spacing rows and
            // the reset button are hidden.
            boolean startAdjust = page.isSpacingAdjustable(edmmShape);
            if (startAdjust) {

                int hspacing,vspacing;
                // With branch style flag 256 the shape's own spacing is shown and the reset button
                // appears; otherwise the page's offsets for the shape are shown without it.
                if (!isNull&&edmmShape!=null&&edmmShape.getBranchFormat().hasStyleFlag(256)){
                    hspacing = edmmShape.getLayoutHorizontalSpace();
                    vspacing= edmmShape.getLayoutVerticalSpace();
                    binding.constraintResetSpace.setVisibility(View.VISIBLE);
                }else {
                    int[] spacing = page.getSpacingOffset(edmmShape);
                     hspacing = spacing[0];
                     vspacing = spacing[1];
                    binding.constraintResetSpace.setVisibility(View.GONE);
                }


                // Clamps to the bars' ranges, e.g. a stored value above round(Max_Spacing) is
                // shown as that maximum, so bar and text agree.
                hspacing = Math.max(Math.round(EDConst.Min_ViewHSpacing), hspacing);
                hspacing = Math.min(Math.round(EDConst.Max_Spacing), hspacing);

                vspacing = Math.max(Math.round(EDConst.Min_ViewVSpacing), vspacing);
                vspacing = Math.min(Math.round(EDConst.Max_Spacing), vspacing);
                binding.constraintSpaceHorizontal.setVisibility(View.VISIBLE);
                binding.constraintSpaceVertical.setVisibility(View.VISIBLE);
                binding.viewLineHorizontal.setVisibility(View.VISIBLE);


                // setProgress reaches the spacing listeners with fromUser false, so no apply
                // starts.
                binding.seekbarSpaceHorizontal.setProgress(hspacing);
                binding.tvInputSpaceHorizontal.setText(StringUtils.formatPaddedInt(hspacing));
                binding.seekbarSpaceVertical.setProgress(vspacing);
                binding.tvInputSpaceVertical.setText(StringUtils.formatPaddedInt(vspacing));
            } else {
                binding.constraintSpaceHorizontal.setVisibility(View.GONE);
                binding.constraintSpaceVertical.setVisibility(View.GONE);
                binding.viewLineHorizontal.setVisibility(View.GONE);
                binding.constraintResetSpace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is used directly as a colour int; the backing card gets ColorUtil.darken of it,
     * as in updateFillColor.
     */
    public final void updateStrokeColor(int resId) {
        binding.cardviewShapeStroke.setCardBackgroundColor(resId);
        binding.cardviewShapeStrokeBg.setCardBackgroundColor(ColorUtil.darken(resId));
    }

    /**
     * Shows the topic width of an item and toggles the width section. A multi-selection is
     * replaced by its primary item; a non-group mind-map shape shows computeMaxExtent(true) and
     * makes the section visible; any other item hides it and shows 0.
     */
    public final void updateTopicWidthControl(EDItem item) {
        int resetWidth = 0;

        try {
            // Clearing here marks the end of an applyTopicWidthDelta round, so drags may apply
            // again.
            isPerformingAction = false;
            if (item != null && item.asMultiSel() != null) {
                item = item.asMultiSel().findPrimaryItem();
            }
            if (item != null) {
                if (!item.isInGroup() && item.asMMShape() != null) {
                    resetWidth = item.asMMShape().computeMaxExtent(true);
                    if (binding.constraintTopicWidth.getVisibility() != View.VISIBLE) {
                        binding.constraintTopicWidth.setVisibility(View.VISIBLE);
                    }
                } else if (binding.constraintTopicWidth.getVisibility() != View.GONE) {
                    binding.constraintTopicWidth.setVisibility(View.GONE);
                }
            } else {
                // With no item the truncated width2 of the active shape is shown, e.g. 87.9 shows
                // 87; 0 when there is none. Visibility is left as it was.
                if (DocManager.getActiveDocument() != null) {
                    EDOpeObject ed = DocManager.getActiveDocument().getDocAider().getActiveShape();
                    if (ed != null) {
                        resetWidth = (int) ed.getWidth2();
                    }
                }
            }

            // The bar clamps the value to its range, while the text shows the unclamped number.
            binding.seekbarTopicWidth.setProgress(resetWidth);
            binding.tvInputTopicWidth.setText(StringUtils.formatPaddedInt(resetWidth));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the asset list for the item's type and posts the path matching its shape style, which
     * the getShape observer loads into the shape preview. A multi-selection uses its primary item.
     */
    public final void loadShapeImages(EDItem mainItem) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null||mainItem==null) {
            return;
        }
        EDItem item = null;
        if (mainItem.asMultiSel() != null) {
            item = mainItem.asMultiSel().findPrimaryItem();
        }

        if (item != null) {
            mainItem = item;
        }

        List<String> layoutNames = new ArrayList<>();
        // Boundaries get 10 assets, callouts 15, relationships 3, summaries 10; the default case
        // below yields fish or topic assets.
        switch (mainItem.getType()) {
            case ID4_Boundary:
                for (int i = 1; i <= 10; i++) {
                    layoutNames.add("shape/boundary/boundary" + i + ".png");
                }
                break;
            case ID4_Callout:
                for (int i = 1; i <= 15; i++) {
                    layoutNames.add("shape/callout/callout" + i + ".png");
                }
                break;
            case ID4_RelatConnector:
                for (int i = 1; i <= 3; i++) {
                    layoutNames.add("shape/relationship/relationship" + i + ".png");
                }
                break;
            case ID4_Summary:
                for (int i = 1; i <= 10; i++) {
                    layoutNames.add("shape/summary/summary" + i + ".png");
                }
                break;
            default:
                // The fish set applies only to the main idea on a page whose layout is a fish
                // layout; in every other default case the 30 topic assets are used.
                if (EDConst.isFishLayout(edDocument.getDocAider().getActivePage().getLayout3()) && mainItem.isMainIdea()) {
                    for (int i = 1; i <= 10; i++) {
                        layoutNames.add("shape/fish/fish" + i + ".png");
                    }
                }
                if (layoutNames.size() == 0) {
                    for (int i = 1; i <= 30; i++) {
                        layoutNames.add("shape/topic/topic" + i + ".png");
                    }
                }

                break;
        }
        // Items that are not shapes return before the image-position section is touched, so it
        // keeps its earlier visibility.
        if (mainItem.asShape() == null) {
            return;
        }
        if (mainItem.asShape() != null) {
            if (binding.constraintImgPosition.getVisibility() != View.VISIBLE) {
                binding.constraintImgPosition.setVisibility(View.VISIBLE);
                binding.viewLine5.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.constraintImgPosition.getVisibility() != View.GONE) {
                binding.constraintImgPosition.setVisibility(View.GONE);
                binding.viewLine5.setVisibility(View.GONE);
            }

        }

        // Shape style is 1-based: style 3 of a boundary posts "shape/boundary/boundary3.png".
        // Style 0 or below, or one beyond the list, posts nothing and the preview keeps its image.
        int index = mainItem.asShape().getNormalizedShapeStyle() - 1;
        if (index > -1) {
            if (layoutNames.size() > 0&& index < layoutNames.size()) {
                pageMenuViewModel.getShape().postValue(layoutNames.get(index));
            }
        }

    }

    //    格式更新
    public final void updateFormatPanel(EDItem item) {
        // Rebuilds the whole format panel for an item, which the active-shape and page observers
        // call. A multi-selection is replaced by its primary item, then shape images, colours,
        // section visibility, text style, topic width, reset colour, line width and spacing are
        // refreshed in that order.
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null || edDocument.getDocAider().getActivePage() == null) {
            return;
        }
        if (item == null) {
            return;
        }

        EDItem mainItem = null;

        if (item.asMultiSel() != null) {
            mainItem = item.asMultiSel().findPrimaryItem();
        }

        if (mainItem != null) {
            item = mainItem;
        }
        //形状
        loadShapeImages(item);

        //填充色
        EDColor textureColor = item.getFill().getFirstColor();
        // Items with no first fill or stroke colour show white.
        updateFillColor(textureColor != null ? textureColor.getColorValue() : Color.WHITE);

        EDColor strokeColor = item.getLineFormat().getStroke().getFirstColor();
        updateStrokeColor(strokeColor != null ? strokeColor.getColorValue() : Color.WHITE);

        //分支样式
        EDMMShape shape = item.asMMShape();
        // Hidden up front; only the group branch below shows it again.
        binding.constraintTextStyle.setVisibility(View.GONE);
        if (shape != null) {
            if (binding.constraintShape.getVisibility() != View.VISIBLE) {
                binding.constraintShape.setVisibility(View.VISIBLE);
            }
            if (binding.viewLine4.getVisibility()!=View.VISIBLE){
//                分支线
                binding.viewLine4.setVisibility(View.VISIBLE);
            }
            // Restores the image position buttons from the shape, using the codes of
            // selectImagePosition.
            selectImagePosition(shape.getImgPos());

            ((LinearLayout.LayoutParams)binding.tvResetFormat.getLayoutParams()).topMargin=((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_20));
        }else {

            if (binding.constraintImgPosition.getVisibility() != View.GONE) {
                binding.constraintImgPosition.setVisibility(View.GONE);
                binding.viewLine5.setVisibility(View.GONE);
            }
            if (binding.viewLine4.getVisibility()!=View.GONE){
//                分支线
                binding.viewLine4.setVisibility(View.GONE);
            }
            ((LinearLayout.LayoutParams)binding.tvResetFormat.getLayoutParams()).topMargin=((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_10));

        }

        // Summaries hide the fill row; group items hide it too and show the text-style row with
        // their current mode; all other items show fill.
        if (item.isSummary()) {
            if (binding.constraintFill.getVisibility() != View.GONE) {
                binding.constraintFill.setVisibility(View.GONE);
            }
        } else if (item.isInGroup()) {
            if (binding.constraintFill.getVisibility() != View.GONE) {
                binding.constraintFill.setVisibility(View.GONE);
            }
            binding.constraintTextStyle.setVisibility(View.VISIBLE);
            selectTextStyle(item.asRelatConnector().getTextAlongPathMode());
        } else {
            if (binding.constraintFill.getVisibility() != View.VISIBLE) {
                binding.constraintFill.setVisibility(View.VISIBLE);
            }
        }

//        当前宽度跟随文本宽度
        updateTopicWidthControl(item);


        //重置格式

        binding.tvResetFormat.setTextColor(AppConfig.getColor(isDarkMode ? canAlignWidth() ? R.color.fill_color_eef0f2  : R.color.fill_color_888888  : canAlignWidth() ? R.color.fill_color_333333 : R.color.fill_color_cccccc));


        //线宽表
        updateLineWidth(item);

        // Receives the primary item when the selection was a multi-selection, so its shape takes
        // the else-if branch in refreshSpaceControls.
        refreshSpaceControls(item);

    }

    /**
     * Shows the layout row from the adapter's last refresh: hidden when no group holds the current
     * layout, and the options card is hidden when that group has one option or fewer.
     */
    public final void updateLayoutPanel() {

        if (layoutItemAdapter.getSelectedItem() == null) {
            if (binding.constraintLayout.getVisibility() == View.VISIBLE) {
                binding.constraintLayout.setVisibility(View.GONE);
            }
        } else {
            if (binding.constraintLayout.getVisibility() != View.VISIBLE) {
                binding.constraintLayout.setVisibility(View.VISIBLE);
            }
            binding.tvShapeLayoutText.setText(getString(layoutItemAdapter.getSelectedItem().getLayoutName()));

            if (layoutItemAdapter.getSelectedItem().getLayoutOptions().size() <= 1) {
                binding.cardLayout.setVisibility(View.GONE);
            } else {
                if (binding.cardLayout.getVisibility() != View.VISIBLE) {
                    binding.cardLayout.setVisibility(View.VISIBLE);
                }
                // Hands the group's option list to the adapter, which redraws all cards.
                layoutItemAdapter.setLayoutOptions(layoutItemAdapter.getSelectedItem().getLayoutOptions());
            }
        }
    }

    /**
     * Sizes the line-width sample bar from the stroke width of the item's shape, or of the page's
     * main idea when the item is null or not a shape. The width is converted from pixels to points
     * and that number is passed to dpToPx as the height.
     */
    public final void updateLineWidth(EDItem item) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null || edDocument.getDocAider().getActivePage() == null) {
            return;
        }

        EDPage page = edDocument.getDocAider().getActivePage();

        EDOpeObject edOpeObject = (item != null && item.asShape() != null) ? item.asShape() : page.getMainIdea();
        if (edOpeObject != null && edOpeObject.getLineFormat() != null) {
            float lineWidth = UnitUtil.pixelsToUnit(edOpeObject.getLineFormat().getStrokeWidth(), EDUnit.EU_Points);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.ivLineWidth.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = DensityUtil.dpToPx(requireContext(), lineWidth);
            }
            binding.ivLineWidth.setLayoutParams(layoutParams);

        }
    }

    public void applySpacing(int hspacing, int vspacing) {

        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) {
            return;
        }


        // Set before the async call so drag changes are skipped until onNext clears it.
        isPerformingAction = true;

        // Whatever thread setSpacing delivers on, the callback must run where views can be
        // touched, since it may call refreshSpaceControls.
        edDocument.getDocAider().setSpacing(hspacing, vspacing).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean isSelectAdapter) {
                isPerformingAction = false;
                if (isSelectAdapter){
                    refreshSpaceControls(edDocument.getDocAider().getActiveItem());
                }
                // After a release (isTouchSeekbar false) the pending undo action is pushed once
                // and cleared, so the next drag start creates a fresh one.
                if (!isTouchSeekbar && layoutAction != null) {
                    edDocument.getDocAider().getActivePage().getActionManager().pushUndo(layoutAction);
                    layoutAction = null;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Converts an absolute width into a delta for applyTopicWidthDelta: extent 120 and value 150
     * give +30, and the io block adds it to the extent it reads then, so the target stays 150 if
     * the extent has not changed. With no valid selection nothing happens and isPerformingAction
     * stays as it was.
     */
    public void applyTopicWidth(int value, boolean reLayout, boolean recordAction) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) {
            return;
        }
        Vector v = new Vector<>();
        EDObject sel = edDocument.getDocAider().getSelectedShape(v);
        if (sel != null && sel.asMMShape() != null && v.size() != 0) {
            int scaleSize = sel.asMMShape().computeMaxExtent(true);
            isPerformingAction = true;
            applyTopicWidthDelta(value - scaleSize, reLayout, recordAction);
        }
    }

    /**
     * Syncs the switch from the page before attaching its listener; open and close each store the
     * flag through setAlignWidthAsync.
     */
    @Override
    public void initViews() {
        super.initViews();

        updateAlignWidthSwitch();

        binding.switchAlignWidth.setSlideListener(new SlideSwitchPro.SlideListener() {
            @Override
            public void open() {
                setAlignWidthAsync(true);
            }

            @Override
            public void close() {
                setAlignWidthAsync(false);
            }
        });

    }

    /**
     * Registers the LiveData observers that keep the panel in step with selection, page, theme,
     * menu and colour changes, all bound to the view lifecycle.
     */
    @Override
    public void initListeners() {
        super.initListeners();

        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {

                // When dark mode is not allowed, events are ignored and isDarkMode keeps its
                // previous value.
                if (!DarkConst.getCanDarkMode()){
                    return;
                }
                isDarkMode = isDark;

                applyThemeColors();
            }
        });

//        画布选中更新格式
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<EDItem>() {
            // Order matters: updateLayoutPanel reads the adapter's selection, which
            // refreshLayoutItems computes just before it.
            @Override
            public void onChanged(EDItem item) {
                updateFormatPanel(item);

                layoutItemAdapter.refreshLayoutItems(item);

                updateLayoutPanel();

            }
        });
        // Receives the asset path that loadShapeImages posts.
        pageMenuViewModel.getShape().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String imageName) {
//                shape
                ImageLoader.loadAsset(requireContext(), imageName, binding.ivShape);
            }
        });
        // An empty string or a colour with zero alpha shows white.
        pageMenuViewModel.getShapeStroke().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String value) {
                //形状边框
                int stroke = ColorUtil.parseColorString(value);
                if (TextUtils.isEmpty(value) || Color.alpha(stroke) <= 0) {
                    stroke = Color.WHITE;
                }
                updateStrokeColor(stroke);
            }
        });
        // Same white fallback as the stroke observer, applied to the fill swatch.
        pageMenuViewModel.getShapeFill().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String value) {
//                填充颜色
                int stroke = ColorUtil.parseColorString(value);
                if (TextUtils.isEmpty(value) || Color.alpha(stroke) <= 0) {
                    stroke = Color.WHITE;
                }
                updateFillColor(stroke);
            }
        });
        // The switch is refreshed on every page change; the format panel only when the document
        // has pages and an active item.
        showMindFileViewModel.getActivePageIndex().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                updateAlignWidthSwitch();

                EDDocument edDocument = DocManager.getActiveDocument();
                if (edDocument == null || edDocument.getPageList().isEmpty()) {
                    return;
                }
                EDItem item = DocManager.getActiveDocument().getDocAider().getActiveItem();
                if (item == null) {
                    return;
                }
                updateFormatPanel(item);
            }
        });
        // Remembers a positive display width from any menu event, but refreshes the layout options
        // only for the style menu, using the active object or main idea because the item argument
        // is null.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent event) {
                if (event.getDisplayWidth() > 0) {
                    contentWidth = event.getDisplayWidth();
                }

                if (event.getMenuPosition() != PageMenuViewModel.INDEX_STYLE) {
                    return;
                }
                layoutItemAdapter.setContentWidth(contentWidth);
                layoutItemAdapter.refreshLayoutItems(null);

                updateLayoutPanel();
                binding.tvResetFormat.setTextColor(AppConfig.getColor(isDarkMode ? canAlignWidth() ? R.color.fill_color_eef0f2  : R.color.fill_color_888888  : canAlignWidth() ? R.color.fill_color_333333 : R.color.fill_color_cccccc));


            }
        });
        pageMenuViewModel.lineWidth.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {
//                线宽状态
                updateLineWidth(item);
            }
        });


    }

    /**
     * Both models come from the activity's ViewModelProvider, so they are the instances that other
     * fragments of that activity also use.
     */
    @Override
    public void onFragmentCreated() {

        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);

        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);


    }

    @Override
    public void onClick(View view) {
        // Menu rows push sub-menus, image rows apply position codes (top 0, left 1, bottom 2,
        // right 3, sink 4), and the width buttons change the width by ±1 with their own relayout
        // and undo step, e.g. extent 120 becomes 121.
        if (view.getId() == binding.constraintShape.getId()) {
//            形状
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE, PageMenuViewModel.SHAPE_RECT);

        } else if (view.getId() == binding.constraintFill.getId()) {
//            填充
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_COLOR, PageMenuViewModel.SHAPE_COLOR_RECT);
        } else if (view.getId() == binding.constraintStroke.getId()) {
//            边框
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_COLOR, PageMenuViewModel.SHAPE_COLOR_BORDER);

        } else if (view.getId() == binding.constraintLineWidth.getId()) {
//            线宽
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_SHAPE_LINE_WIDTH);
        } else if (view.getId() == binding.constraintLayout.getId()) {
//            布局
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_LAYOUT, PageMenuViewModel.SHAPE_LAYOUT);

        } else if (view.getId() == binding.linearImgSink.getId()) {
//            图标：无
            applyImagePosition(4);
        } else if (view.getId() == binding.linearImgLeft.getId()) {
//            图标：左
            applyImagePosition(1);
        } else if (view.getId() == binding.linearImgRight.getId()) {
//            图标：右
            applyImagePosition(3);
        } else if (view.getId() == binding.linearImgTop.getId()) {
//            图标：上
            applyImagePosition(0);
        } else if (view.getId() == binding.linearImgBottom.getId()) {
//            图标：下
            applyImagePosition(2);
        } else if (view.getId() == binding.tvResetFormat.getId()) {
//            重置格式
            resetFormat();
        } else if (view.getId() == binding.ivAddTopicWidth.getId()) {
//            加一
            applyTopicWidthDelta(1, true, true);
        } else if (view.getId() == binding.ivSubTopicWidth.getId()) {
//            减一
            applyTopicWidthDelta(-1, true, true);
        } else if (view.getId() == binding.ivTextStyleNormal.getId()||
                view.getId() == binding.ivTextStyleAbove.getId()||
                view.getId() == binding.ivTextStyleBelow.getId()||
                view.getId() == binding.ivTextStyleOn.getId()) {
            // All four text-style buttons share one handler that tells them apart by identity.
            onTextStyleClicked(view);
        }
    }

    /**
     * Inflates the binding, wires the click targets, sets up the horizontal layout-option list and
     * then calls initControls, which needs the binding to exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentTopicStyleBinding.inflate(inflater, container, false);

        binding.constraintShape.setOnClickListener(this);
        binding.ivTextStyleNormal.setOnClickListener(this);
        binding.ivTextStyleAbove.setOnClickListener(this);
        binding.ivTextStyleBelow.setOnClickListener(this);
        binding.ivTextStyleOn.setOnClickListener(this);
        binding.constraintFill.setOnClickListener(this);
        binding.constraintStroke.setOnClickListener(this);
        binding.constraintLineWidth.setOnClickListener(this);

//        图标
        binding.constraintLayout.setOnClickListener(this);
        binding.linearImgSink.setOnClickListener(this);
        binding.linearImgLeft.setOnClickListener(this);
        binding.linearImgTop.setOnClickListener(this);
        binding.linearImgRight.setOnClickListener(this);
        binding.linearImgBottom.setOnClickListener(this);
        binding.tvResetFormat.setOnClickListener(this);

        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerLayoutItem);
        layoutItemAdapter = new LayoutItemAdapter();

        binding.recyclerLayoutItem.setAdapter(layoutItemAdapter);
        binding.recyclerLayoutItem.setLayoutManager(new LinearLayoutManager(binding.recyclerLayoutItem.getContext(), LinearLayoutManager.HORIZONTAL, false));
        initControls();

        return binding.getRoot();
    }

    /**
     * Holds the full layout catalogue, the option list now shown, and the group that contains the
     * current layout; refreshLayoutItems sets option flags in place, and setLayoutOptions swaps
     * the shown list.
     */
    public static class LayoutItemAdapter extends RecyclerView.Adapter<LayoutItemAdapter.ViewHolder> {
        /**
         * Catalogue loaded once from TopicLayoutFragment on the first refresh.
         */
        List<TopicLayoutFragment.LayoutItem> layoutItems;
        /**
         * Options shown as cards; empty until setLayoutOptions is called.
         */
        List<TopicLayoutFragment.LayoutOptions> items = new ArrayList<>();
        /**
         * Group holding the current layout after the last refresh, or null; the option click
         * handler does nothing while it is null.
         */
        TopicLayoutFragment.LayoutItem selectItem;

        int contentWidth;

        public void setContentWidth(int contentWidth) {
            this.contentWidth = contentWidth;
        }


        /**
         * Recomputes every option's select and enable flags for an item: the option equal to the
         * shape's current layout is selected and enabled and its group becomes selectItem; other
         * options are enabled only when collectLayouts lists their mode. It does not notify the
         * list itself.
         */
        public void refreshLayoutItems(EDItem mainItem) {
            if (layoutItems == null) {
                layoutItems = new ArrayList<>();
            }
            if (layoutItems.isEmpty()) {
                layoutItems.addAll(TopicLayoutFragment.loadLayoutItems());
            }

            EDDocument edDocument = DocManager.getActiveDocument();
            if (edDocument == null || edDocument.getDocAider().getActivePage() == null) {
                return;
            }

            // Cleared before the early returns, so without a page or shape the layout row is
            // hidden by updateLayoutPanel.
            selectItem = null;
            EDPage page = edDocument.getDocAider().getActivePage();
            EDMMShape shape = null;
            // With no item, the selection tool's active object is tried first, then the page's
            // root topic.
            if (mainItem == null) {
                mainItem = page.getSelectTool().getActiveObj();
            }
            if (mainItem != null && mainItem.asMMShape() != null) {
                shape = mainItem.asMMShape();

            } else if (mainItem != null && mainItem.asMultiSel() != null) {
                // A multi-selection uses its primary item, cast to a mind-map shape.
                shape = (EDMMShape) mainItem.asMultiSel().findPrimaryItem();
            } else {
                shape = page.getMainIdea();
            }

            if (shape == null) {
                return;
            }

            Vector<LayoutMode> sts = new Vector<>();

            shape.collectLayouts(sts);

            for (int i = 0; i < layoutItems.size(); i++) {
                TopicLayoutFragment.LayoutItem item = layoutItems.get(i);
                List<TopicLayoutFragment.LayoutOptions> options = item.getLayoutOptions();
                for (int j = 0; j < options.size(); j++) {
                    TopicLayoutFragment.LayoutOptions option = options.get(j);
                    option.setSelect(false);
                    option.setEnable(false);

                    // If several groups contain the current mode, the last one scanned becomes
                    // selectItem.
                    if (option.getLayoutMode() != shape.getLayout2()) {
                        for (int k = 0; k < sts.size(); k++) {
                            if (sts.get(k) == option.getLayoutMode()) {
                                option.setEnable(true);
                                break;
                            }
                        }
                    } else {
                        selectItem = item;
                        option.setEnable(true);
                        option.setSelect(true);
                    }
                }
            }


        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemLayoutItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        public void setLayoutOptions(List<TopicLayoutFragment.LayoutOptions> options) {

            this.items = options;
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {


            ItemLayoutItemBinding binding;


            public ViewHolder(ItemLayoutItemBinding itemView) {
                super(itemView.getRoot());

                binding = itemView;

            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public TopicLayoutFragment.LayoutItem getSelectedItem() {
            return selectItem;
        }

        /**
         * Styles one option card and sizes it: a fixed width normally, or with two or three
         * options the content width minus padding split evenly. The position comes from
         * holder.getLayoutPosition, not from the passed index.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int poi) {

            int position = holder.getLayoutPosition();

            TopicLayoutFragment.LayoutOptions item = items.get(position);

            holder.binding.ivShapeLayout.setImageResource(item.getLayoutResId());

            if (DarkConst.isDarkMode()) {

                holder.binding.cardItem.setBgColor(Color.parseColor(item.isSelected() ? "#253D38" : "#444444"));

            } else {
                holder.binding.cardItem.setBgColor(item.isSelected() ? Color.parseColor("#00C5A1") : Color.WHITE);
            }
            // Icon tint: white when selected, dark when enabled, grey when disabled.
            holder.binding.ivShapeLayout.setColorFilter(ColorUtil.parseColorString(item.isSelected() ? "#FFFFFF" : item.isEnable() ? "#333333" : "#bababa"));


            int count = items.size();

            int margin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_8);

            int width = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_83);//宽度

            if (count == 2 || count == 3) {
                // Offset is the 36 dimension plus one 8 gap per option and one extra, e.g. three
                // options with 36 and 8 px give 36 + 4 × 8 = 68.
                int offset = (int) ((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_36) + (count + 1) * AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_8));

                // With content width 600 and offset 68, three cards get (600 − 68) / 3 = 177 px
                // each.
                width = (contentWidth - offset) / count;
            }


            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.binding.cardItem.getLayoutParams();

            lp.width = width;

            // Every card has a left margin and only the last one a right margin; the wrapper
            // widens by the same margins so the cards fit.
            lp.leftMargin = margin;
            if (position == items.size() - 1) {
                lp.rightMargin = margin;
            } else {
                lp.rightMargin = 0;
            }
            holder.binding.cardItem.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = holder.binding.constraintItem.getLayoutParams();

            lp2.width = width + (position == items.size() - 1 ? margin * 2 : margin);
            holder.binding.constraintItem.setLayoutParams(lp2);


            // The position is captured at bind time and used to look up the option when clicked.
            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectItem == null) {
                        return;
                    }
                    if (!items.get(position).isEnable()) {
                        return;
                    }
                    EDDocument edDocument = DocManager.getActiveDocument();
                    if (edDocument == null || edDocument.getDocAider().getActivePage() == null) {
                        return;
                    }
                    // Rapid repeat clicks are dropped after the other checks, just before the
                    // layout change is reported and applied.
                    if (SystemUtil.isFastClick()) {
                        return;
                    }

                    TopicLayoutFragment.reportLayoutClick(edDocument.getDocAider().getActiveItem(), items.get(position).getLayoutMode());

                   edDocument.getDocAider().changeLayout(items.get(position).getLayoutMode(),
                                    AppConfig.getLocalizedString(R.string.map_layout)).subscribe(new Observer<Object>() {
                           @Override
                           public void onSubscribe(Disposable d) {

                           }

                           @Override
                           public void onNext(Object o ) {
                               // Refreshes option flags from the item returned by changeLayout;
                               // the shown cards are redrawn only by a later setLayoutOptions.
                               refreshLayoutItems((EDItem) o);

                           }

                           @Override
                           public void onError(Throwable e) {

                           }

                           @Override
                           public void onComplete() {

                           }
                       });


                }
            });


        }

    }


}
