/*
 * Keeps a row of small rounded views, one per page of whichever pager was attached last, through a
 * Pager wrapper that hides whether it is a ViewPager or a ViewPager2. Attaching wraps the pager,
 * routes its page callbacks to onPageScroll, and routes its adapter's change events to
 * refreshDots. refreshDots adds or removes dots to match the page count and restyles them for the
 * current page. onPageScroll splits the selection between the page being left and the next one,
 * and each dot's share sets its width and whether it takes the selected color. Style values come
 * from XML attributes in the constructor and are read whenever dots are made or restyled.
 */
package com.melnoro.mindmaster.view.custom_view.viewpagerdotsindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One dot per page of a ViewPager or ViewPager2. The dot of the current page is widened by
 * dotsWidthFactor and drawn in selectedDotColor, following the pager's scroll; in progressMode the
 * dots before it keep the selected color too. With dotsClickable a tap on a dot opens its page.
 */
public class DotsIndicator extends LinearLayout {

    private int dotsColor;
    private int selectedDotColor;
    private float dotsSize;
    private float dotsSpacing;
    private float dotsCornerRadius;
    private float dotsWidthFactor;
    private boolean progressMode;
    private boolean dotsClickable;
    /**
     * Index i is page i and the i-th dot view added to this layout.
     */
    private final List<View> dots = new ArrayList<>();
    /**
     * Null until setViewPager or setViewPager2 is called, then the last pager set.
     */
    private Pager pager;

    /** The part of a pager the indicator needs; one implementation per pager kind. */
    private interface Pager {
        int getCount();

        int getCurrentItem();

        void setCurrentItem(int item);
    }

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotsIndicator, defStyleAttr, 0);
        // Gray when unset; selectedDotColor defaults to dotsColor, so by default only the width
        // marks the current page.
        dotsColor = ta.getColor(R.styleable.DotsIndicator_dotsColor, 0xFFCCCCCC);
        selectedDotColor = ta.getColor(R.styleable.DotsIndicator_selectedDotColor, dotsColor);
        // Defaults of 8 dp for size and 4 dp for spacing, turned into px with the display density.
        dotsSize = ta.getDimension(R.styleable.DotsIndicator_dotsSize, 8 * density);
        dotsSpacing = ta.getDimension(R.styleable.DotsIndicator_dotsSpacing, 4 * density);
        // The default radius of half the size makes round dots.
        dotsCornerRadius = ta.getDimension(R.styleable.DotsIndicator_dotsCornerRadius, dotsSize / 2f);
        // Clamped to 1 or more so the selected dot is never narrower than the others.
        dotsWidthFactor = Math.max(1f, ta.getFloat(R.styleable.DotsIndicator_dotsWidthFactor, 2.5f));
        progressMode = ta.getBoolean(R.styleable.DotsIndicator_progressMode, false);
        dotsClickable = ta.getBoolean(R.styleable.DotsIndicator_dotsClickable, true);
        float elevation = ta.getDimension(R.styleable.DotsIndicator_dotsElevation, 0f);
        ta.recycle();
        setElevation(elevation);
    }

    public void setViewPager(final ViewPager viewPager) {
        pager = new Pager() {
            @Override
            public int getCount() {
                // No adapter counts as zero pages, so refreshDots then removes every dot.
                return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            }

            @Override
            public int getCurrentItem() {
                return viewPager.getCurrentItem();
            }

            @Override
            public void setCurrentItem(int item) {
                // Smooth-scrolls to the tapped dot's page.
                viewPager.setCurrentItem(item, true);
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Both callbacks feed onPageScroll; onPageSelected passes offset 0 so the chosen
                // page is fully selected even without further scroll events.
                onPageScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                onPageScroll(position, 0f);
            }
        });
        if (viewPager.getAdapter() != null) {
            // The adapter's change notifications rebuild the dots from the new count.
            viewPager.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    refreshDots();
                }
            });
        }
        // Builds the dots at once for the current page count.
        refreshDots();
    }

    public void setViewPager2(final ViewPager2 viewPager2) {
        pager = new Pager() {
            @Override
            public int getCount() {
                return viewPager2.getAdapter() == null ? 0 : viewPager2.getAdapter().getItemCount();
            }

            @Override
            public int getCurrentItem() {
                return viewPager2.getCurrentItem();
            }

            @Override
            public void setCurrentItem(int item) {
                viewPager2.setCurrentItem(item, true);
            }
        };
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPageScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                onPageScroll(position, 0f);
            }
        });
        if (viewPager2.getAdapter() != null) {
            // Change, insert and remove events all rebuild from the new count.
            viewPager2.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    refreshDots();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    refreshDots();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    refreshDots();
                }
            });
        }
        refreshDots();
    }

    private void refreshDots() {
        int count = pager == null ? 0 : pager.getCount();
        // Grows the row to count. Each new dot gets its own drawable so it can be colored on its
        // own, and a square size with half the spacing on each side; e.g. spacing 4 px gives 2 px
        // margins.
        while (dots.size() < count) {
            // Fixed per dot; at tap time the click re-checks it against the current count and the
            // clickable flag.
            final int index = dots.size();
            View dot = new View(getContext());
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dotsCornerRadius);
            dot.setBackground(background);
            LayoutParams lp = new LayoutParams((int) dotsSize, (int) dotsSize);
            lp.setMargins((int) (dotsSpacing / 2), 0, (int) (dotsSpacing / 2), 0);
            dot.setLayoutParams(lp);
            dot.setOnClickListener(v -> {
                if (dotsClickable && pager != null && index < pager.getCount()) {
                    pager.setCurrentItem(index);
                }
            });
            dots.add(dot);
            addView(dot);
        }
        // Shrinks from the end, so the remaining dots keep their indexes.
        while (dots.size() > count) {
            removeView(dots.remove(dots.size() - 1));
        }
        // Restyles all dots for the current page; new dots have no color until this runs.
        if (count > 0) {
            onPageScroll(pager.getCurrentItem(), 0f);
        }
    }

    /** Sizes and colors the dots for a pager scrolled {@code offset} past page {@code position}. */
    private void onPageScroll(int position, float offset) {
        for (int i = 0; i < dots.size(); i++) {
            float selected;
            // Example: position 2 with offset 0.3 gives dot 2 a share of 0.7 and dot 3 a share of
            // 0.3; every other dot gets 0.
            if (i == position) {
                selected = 1f - offset;
            } else if (i == position + 1) {
                selected = offset;
            } else {
                selected = 0f;
            }
            View dot = dots.get(i);
            LayoutParams lp = (LayoutParams) dot.getLayoutParams();
            // Width grows from dotsSize toward dotsSize * dotsWidthFactor; size 8, factor 2.5 and
            // share 0.7 give 8 + 8 * 1.5 * 0.7 = 16.4, cut to 16.
            lp.width = (int) (dotsSize + dotsSize * (dotsWidthFactor - 1) * selected);
            // Setting the params again requests a new layout so the width change shows.
            dot.setLayoutParams(lp);
            // The color switches at half: a share of 0.5 or more fills the dot, and progressMode
            // also fills every dot before position.
            boolean filled = selected >= 0.5f || progressMode && i < position;
            ((GradientDrawable) dot.getBackground()).setColor(filled ? selectedDotColor : dotsColor);
            // The selected state uses the same 0.5 threshold as the fill color.
            dot.setSelected(selected >= 0.5f);
        }
    }
}
