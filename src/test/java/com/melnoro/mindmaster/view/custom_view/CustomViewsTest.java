/*
 * Puts the app's custom views through their behaviour inside the app's real layouts, with a bare
 * Application as the app so that only plain activities are started. Most tests inflate a layout
 * into a plain Activity through show, take a listener or state hook from the view, drive it with
 * clicks or setters, and advance the main looper (idle, or idleFor to move the clock) before
 * asserting. The two pacing tests use framesDrawn, which steps the clock in 10 ms frames and draws
 * the view only when it is dirty, so the count of draws equals the number of frames in which the
 * view asked to be redrawn. PagesAdapter supplies plain full-size pages for the ViewPager2 test.
 */
package com.melnoro.mindmaster.view.custom_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.ViewPager2Helper;
import com.melnoro.custom_view.CountdownText;
import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.viewpagerdotsindicator.DotsIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own layouts, inflated in an activity, with the custom views in them doing their work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewsTest {

    /**
     * Builds and resumes a plain Activity, sets the layout, then idles the main looper so that
     * work posted during inflation has run before the test looks up its views.
     */
    private Activity show(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void slideSwitchTapTogglesAndTellsItsListener() {
        SlideSwitch slideSwitch = show(R.layout.item_permission).findViewById(R.id.switch_permission);
        List<String> heard = new ArrayList<>();
        slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                heard.add("open");
            }

            @Override
            public void close() {
                heard.add("close");
            }
        });

        // The switch starts off: the first click opens it and reports "open", the second closes it
        // and reports "close", in that order.
        slideSwitch.performClick();
        assertTrue(slideSwitch.getState());
        slideSwitch.performClick();
        assertFalse(slideSwitch.getState());
        assertEquals(List.of("open", "close"), heard);

        // setStateOnly changes the state without telling the listener.
        slideSwitch.setStateOnly(true);
        assertTrue(slideSwitch.getState());
        assertEquals(2, heard.size());
    }

    @Test
    public void lockedSlideSwitchIgnoresTaps() {
        SlideSwitch slideSwitch = show(R.layout.item_permission).findViewById(R.id.switch_permission);
        // With sliding turned off, a tap leaves the switch in its starting state, off.
        slideSwitch.setSlideable(false);
        slideSwitch.performClick();
        assertFalse(slideSwitch.getState());
    }

    @Test
    public void dotsIndicatorFollowsItsViewPager2() {
        Activity activity = show(R.layout.activity_splash);
        DotsIndicator dots = activity.findViewById(R.id.indicator_open_screen);
        ViewPager2 pager = activity.findViewById(R.id.viewpager_open_screen);
        // A fixed 400 by 300 size gives the pager room to lay out its full-size pages.
        pager.setLayoutParams(new ViewGroup.LayoutParams(400, 300));
        // Three pages, so the indicator is expected to build three dots.
        pager.setAdapter(new PagesAdapter(3));

        dots.setViewPager2(pager);
        // Idling lets the indicator build its dots and select the current page's dot.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        // Passing false turns the page at once, with no scroll animation to wait out.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(2).isSelected());
        // The current page's dot is drawn wider than the others.
        assertTrue(dots.getChildAt(2).getLayoutParams().width > dots.getChildAt(0).getLayoutParams().width);

        // A tap on a dot turns the pager to its page.
        dots.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /** A countdown started again (a new recording) still counts one second per second. */
    @Test
    public void restartedCountdownTicksOnceASecond() {
        CountdownText count = show(R.layout.fragment_mind).findViewById(R.id.tv_count_time);
        // Started twice in a row; if both countdowns kept ticking, one second would take off two
        // seconds and show 0:58, not 0:59.
        count.startCountdown(60);
        count.startCountdown(60);
        // 60 seconds is formatted as minutes and two-digit seconds, and shows before any tick has
        // run.
        assertEquals("1:00", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:59", count.getText().toString());
    }

    @Test
    public void checkBoxTapChecksUnlessClicksAreLocked() {
        Activity activity = show(R.layout.dialog_ai_generate_set);
        CustomCheckBox box = activity.findViewById(R.id.cbMM);
        List<Boolean> heard = new ArrayList<>();
        // Records each reported checked state, so quiet changes can be told apart from reported
        // ones.
        box.setOnCheckedChangeListener((checkBox, isChecked) -> heard.add(isChecked));

        box.performClick();
        assertTrue(box.isChecked());
        assertEquals(List.of(true), heard);

        // With clicks locked, a tap leaves the box checked and reports nothing.
        box.setCanClick(false);
        box.performClick();
        assertTrue(box.isChecked());

        // The three-argument form can change the state quietly.
        box.setChecked(false, true, false);
        assertFalse(box.isChecked());
        assertEquals(List.of(true), heard);
    }

    @Test
    public void slidingTabLayoutAndViewPager2TurnTogether() {
        // A FragmentActivity because the pages here are fragments, and ViewPager2Helper takes the
        // activity together with them.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.fragment_page_style_container);
        SlidingTabLayout tabs = activity.findViewById(R.id.tab_first_container);
        ViewPager2 pager = activity.findViewById(R.id.viewpager_first_container);
        pager.setLayoutParams(new ViewGroup.LayoutParams(400, 300));
        ArrayList<Fragment> fragments = new ArrayList<>(List.of(new Fragment(), new Fragment(), new Fragment()));

        // Three titles for three fragments: the tab count and the pager's item count both come out
        // as 3.
        ViewPager2Helper.setViewPager(tabs, pager, new String[]{"Style", "Branch", "Text"}, activity, fragments);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, pager.getAdapter().getItemCount());

        // A page turned in the pager selects its tab ...
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentTab());

        // ... and a selected tab turns the pager.
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // Renames the tabs in place; the first tab's title goes from "Style" to "Shape".
        ViewPager2Helper.updateTitles(tabs, new String[]{"Shape", "Branch", "Text"});
        assertEquals("Shape", tabs.getTitleView(0).getText().toString());
    }

    @Test
    public void expandableLayoutReportsCollapsedOnceTheCollapseEnds() {
        Activity activity = show(R.layout.fragment_search_file);
        ExpandableLayout filter = activity.findViewById(R.id.expandable_filter);
        List<Integer> states = new ArrayList<>();
        // Records the state passed with every expansion update, so the last entry is the last
        // state reported.
        filter.setOnExpansionUpdateListener((fraction, state) -> states.add(state));

        // From collapsed, toggle expands; isExpanded is already true while the animation runs, and
        // one second of clock lets it settle at EXPANDED.
        filter.toggle();
        assertTrue(filter.isExpanded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ExpandableLayout.EXPANDED, filter.getState());

        // Collapsing reports states as it animates; after one second the last one reported has to
        // be COLLAPSED.
        filter.collapse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(filter.isExpanded());
        // Screens that dismiss on collapse wait for this last report.
        assertEquals(Integer.valueOf(ExpandableLayout.COLLAPSED), states.get(states.size() - 1));
    }

    @Test
    public void popupWindowLiftsTheDimAndTellsItsListenerOnce() {
        Activity activity = show(R.layout.item_permission);
        View anchor = activity.findViewById(R.id.tv_permission_des);
        int[] dismissed = new int[1];
        // With background dark on, showing the popup lowers the window's alpha to 0.7, and
        // dismissing it puts the alpha back to 1.
        EDrawPopupWindow popup = new EDrawPopupWindow.PopupWindowBuilder(activity)
                .setView(new android.widget.TextView(activity))
                .enableBackgroundDark(true)
                .setOnDismissListener(() -> dismissed[0]++)
                .create();

        popup.showAtAnchor(anchor, 0, 0, android.view.Gravity.START);
        assertTrue(popup.isShowing());
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0.001f);

        // The counter in an array can be changed from the lambda; exactly one dismiss call is
        // expected.
        popup.dismissWindow();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
        assertEquals(1, dismissed[0]);
    }

    /** A graffiti pad on a picture whose path is cleared takes a finger's touch and draws nothing. */
    @Test
    public void graffitiPadWithItsPictureClearedTakesATouch() {
        com.melnoro.edbean.view.EDGraffitiView pad = show(R.layout.activity_image_graffiti).findViewById(R.id.graffiti_view);
        // Puts the pad into drawing on a picture, then clears the picture's path to an empty
        // string.
        pad.getGraffiti().setImageWithGraffiti();
        pad.setImagePath("");

        // A finger down at (20, 20), with no picture behind it: the pad still takes the event and
        // records no stroke.
        assertTrue(pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0)));
        assertTrue(pad.getGraffiti().isStrokesEmpty());
    }

    /** Runs the clock for that long, drawing the view on each 10 ms frame in which it asked for it, as the device does; the draws made. */
    private static int framesDrawn(View view, long millis) {
        // One 300 by 80 ARGB bitmap canvas serves every draw; the drawn pixels are never checked.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 80, android.graphics.Bitmap.Config.ARGB_8888));
        int drawn = 0;
        // For 1000 ms this gives 100 frames; drawing clears the dirty flag, so each frame adds at
        // most one draw, and the result counts only the frames in which the view invalidated
        // itself.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (view.isDirty()) {
                view.draw(canvas);
                drawn++;
            }
        }
        return drawn;
    }

    /** Hidden and shown again within a step, the progress bars still turn one step each 250 ms. */
    @Test
    public void threeColorProgressShownAgainKeepsItsPace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThreeColorProgress progress = new ThreeColorProgress(activity);
        activity.setContentView(progress);
        shadowOf(Looper.getMainLooper()).idle();
        // An invalidate and a draw before counting, so the view has been drawn once and its dirty
        // flag is cleared.
        progress.invalidate();
        progress.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 80, android.graphics.Bitmap.Config.ARGB_8888)));
        // 100 ms runs the clock partway into the first 250 ms step.
        framesDrawn(progress, 100);
        // Hidden and shown again at the same moment, well inside one step.
        progress.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        // A further 400 ms passes before counting, so any extra redraws set off by the hide and
        // show have time to show up in the count below.
        framesDrawn(progress, 400);
        // 1000 ms at one step each 250 ms: 1000 / 250 = 4 draws.
        assertEquals("four steps a second", 4, framesDrawn(progress, 1000));
    }

    /** The voice wave started again while it runs still scrolls one frame each 100 ms. */
    @Test
    public void voiceWaveStartedAgainKeepsItsPace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.melnoro.custom_view.LoopingImageView wave = new com.melnoro.custom_view.LoopingImageView(activity);
        // A 300 by 40 size gives the wave a width to scroll across.
        activity.setContentView(wave, new ViewGroup.LayoutParams(300, 40));
        shadowOf(Looper.getMainLooper()).idle();
        wave.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 80, android.graphics.Bitmap.Config.ARGB_8888)));
        // 50 ms of frames run before start() is called.
        framesDrawn(wave, 50);
        wave.start();
        framesDrawn(wave, 200);
        // 1000 ms at one frame each 100 ms: 1000 / 100 = 10 draws.
        assertEquals("ten frames a second", 10, framesDrawn(wave, 1000));
    }

    /** Plain full-size pages, as ViewPager2 requires. */
    private static final class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * How many pages the pager shows; set once per adapter.
         */
        private final int count;

        PagesAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is an empty LinearLayout that fills the pager, as ViewPager2 requires.
            View page = new LinearLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // An anonymous subclass, since RecyclerView.ViewHolder is abstract; the holder keeps
            // no other state.
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
