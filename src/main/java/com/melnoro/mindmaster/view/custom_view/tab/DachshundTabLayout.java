/*
 * Replaces TabLayout's built-in selection indicator with a custom animated indicator that is
 * positioned from the x-coordinates of the tab views in the internal tab strip. When it is
 * attached to a ViewPager, the layout registers itself as a page change listener. Each
 * onPageScrolled call passes start and end left, center and right edges to the indicator, then
 * seeks the indicator's animation to a play time proportional to the scroll offset, so the
 * indicator follows the drag. onLayout creates the indicator lazily and replays the last cached
 * scroll state, because tab positions are only valid after layout. A tab selection listener
 * restyles tab text (size, weight, color or gradient) and forwards tab positions to an optional
 * PageSelectTagListener.
 */
package com.melnoro.mindmaster.view.custom_view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.melnoro.mindmaster.R;
import com.melnoro.util.DensityUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class DachshundTabLayout extends TabLayout implements ViewPager.OnPageChangeListener {
    /**
     * Fallback indicator height in dp, converted to pixels in the constructor when
     * ddIndicatorHeight is not set.
     */
    private static final int DEFAULT_HEIGHT_DP = 6;

    /**
     * The declaration order matters: the ddAnimatedIndicator attribute value is used directly as
     * an index into values().
     */
    public enum AnimatedIndicatorType {
        DACHSHUND,//腊肠
        POINT_MOVE,
        LINE_MOVE,
        POINT_FADE,
        LINE_FADE,;

        /**
         * Returns a new array each call, in declaration order.
         */
        public static AnimatedIndicatorType[] allTypes() {
            return new AnimatedIndicatorType[]{DACHSHUND, POINT_MOVE, LINE_MOVE, POINT_FADE, LINE_FADE};
        }
    }

    /**
     * The last arguments received by onPageScrolled, kept so onLayout can replay them once tab
     * positions change.
     */
    private int mTempPosition;
    private float mTempPositionOffset;
    private int mTempPositionOffsetPixels;

    /**
     * Tab the indicator animates from; it settles to the scrolled position when the offset reaches
     * 0 or the scroll moves outside the neighbouring tabs.
     */
    private int mCurrentPosition;
    private AnimatedIndicatorInterface mAnimatedIndicator;

    /**
     * Height of the indicator in pixels
     */
    private int mIndicatorHeight;
    /**
     * Color of the indicator
     */
    private int mIndicatorColor;

    /**
     * If set to true, it will align TabLayout to center
     */
    private boolean mCenterAlign;

    /**
     * TabLayout internal LinearLayout
     */
    private LinearLayout mTabStrip;

    /**
     * Points animation type
     */
    private AnimatedIndicatorType mAnimatedIndicatorType;

    /**
     * LineIndicator padding
     */
    private int indicatorPadding = -1;
    /**
     * LineIndicator fix width
     */
    private int fixWidth = -1;

    public DachshundTabLayout(Context context) {
        this(context, null);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Text styling only takes effect when selectTextSize > 0, and sizes are applied in sp; a color
     * of 0 falls back to black when applied.
     */
    int normalTextSize;
    int selectTextSize;
    int selectColor = 0;
    int normalColor = 0;
    /**
     * A non-null selectColors draws selected text with a gradient instead of selectColor; a
     * non-null lineColors is passed to the indicator instead of the single indicator color.
     */
    int[] selectColors;
    int[] lineColors;

    public DachshundTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Need to call super implementation because we are overriding selector
        super.setSelectedTabIndicatorHeight(0);
        // Internal TabLayout LinearLayout where all the tabs are stored
        mTabStrip = (LinearLayout) super.getChildAt(0);
        // Every attribute below falls back to the current field value or a fixed default when it
        // is absent from the layout XML.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DachshundTabLayout2);

        // Initialize indicator height using custom attribute or default indicator height
        mIndicatorHeight =
                a.getDimensionPixelSize(R.styleable.DachshundTabLayout2_ddIndicatorHeight, DensityUtil.dpToPx(context, DEFAULT_HEIGHT_DP));
        // Initialize indicator color using custom attribute or default selector color
        mIndicatorColor = a.getColor(R.styleable.DachshundTabLayout2_ddIndicatorColor, Color.WHITE);

        //是否居中
        mCenterAlign = a.getBoolean(R.styleable.DachshundTabLayout2_ddCenterAlign, false);

        //线条和文本距离，目前只用作lineIndicator
        indicatorPadding = a.getDimensionPixelSize(R.styleable.DachshundTabLayout2_ddIndicatorPadding, indicatorPadding);
        //线条是的的固定宽度，目前只用作lineIndicator
        fixWidth = a.getDimensionPixelSize(R.styleable.DachshundTabLayout2_ddIndicatorFixWidth, fixWidth);
        // Initialize  points animation type using custom attribute or default animation
        mAnimatedIndicatorType =
                AnimatedIndicatorType.values()[a.getInt(R.styleable.DachshundTabLayout2_ddAnimatedIndicator, 0)];


        // Sizes are read as plain integers, not dimensions, and are later applied as sp.
        normalTextSize = a.getInt(R.styleable.DachshundTabLayout2_ddTextNormalSize, 0);
        selectTextSize = a.getInt(R.styleable.DachshundTabLayout2_ddTextSelectSize, 0);
        normalColor = a.getColor(R.styleable.DachshundTabLayout2_ddTextNormalColor, 0);
        selectColor = a.getColor(R.styleable.DachshundTabLayout2_ddTextSelectColor, 0);

        // Recycled only after all attributes have been read; the TypedArray must not be used after
        // this.
        a.recycle();

        // Selection changes are routed to text restyling; reselecting an already selected tab
        // leaves styles unchanged.
        addOnTabSelectedListener(new OnTabSelectedListener() {

            @Override
            public void onTabSelected(Tab tab) {
                dispatchTabSelected(DachshundTabLayout.this, tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                dispatchTabUnselected(DachshundTabLayout.this, tab);
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        if (viewPager != null) {
            // Removing first keeps repeated setup calls from registering this listener twice.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Center is the left x plus half the width, with the width halved by integer division; e.g.
     * x=100 and width 81 give 140. A missing index yields 0.
     */
    public float getTabCenter(int position) {
        if (mTabStrip.getChildAt(position) != null) {
            return mTabStrip.getChildAt(position).getX() + mTabStrip.getChildAt(position).getWidth() / 2;
        }
        return 0f;
    }

    public float getTabLeft(int index) {
        if (mTabStrip.getChildAt(index) != null) {
            return mTabStrip.getChildAt(index).getX();
        }
        return 0f;
    }

    public float getTabRight(int index) {
        if (mTabStrip.getChildAt(index) != null) {
            return mTabStrip.getChildAt(index).getX() + mTabStrip.getChildAt(index).getWidth();
        }
        return 0f;
    }

    public AnimatedIndicatorInterface getAnimatedIndicator() {
        return mAnimatedIndicator;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Runs after the superclass has placed the tabs, so the positions read by the getTab methods
     * are current here.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Padding lets the first and last tabs scroll to the middle of the view; e.g. a width of
        // 1080 and a first tab of 200 give a start padding of 440.
        if (mCenterAlign && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            final View firstTab = ((ViewGroup) getChildAt(0)).getChildAt(0);
            final View lastTab = ((ViewGroup) getChildAt(0)).getChildAt((((ViewGroup) getChildAt(0)).getChildCount() - 1));
            ViewCompat.setPaddingRelative(getChildAt(0), (getWidth() / 2) - (firstTab.getWidth() / 2), 0,
                    (getWidth() / 2) - (lastTab.getWidth() / 2), 0);
        }
        // Deferred to layout so the indicator is built once the tab strip exists; it is created at
        // most once per instance.
        if (mAnimatedIndicator == null) {
            createAnimatedIndicator();
        }
        // Replays the cached scroll so the indicator is redrawn against the new tab positions.
        onPageScrolled(mTempPosition, mTempPositionOffset, mTempPositionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        mTempPosition = position;
        mTempPositionOffset = positionOffset;
        mTempPositionOffsetPixels = positionOffsetPixels;
        // Updating current position reference if needed when scrolling forward or backward,
        // current selected could be +1 or -1 position respectively
        if (position > mCurrentPosition || position + 1 < mCurrentPosition) {
            mCurrentPosition = position;
        }
        // While dragging backward, the pager reports the previous tab with an offset falling from
        // 1 toward 0, so play time uses 1 - offset. With a duration of 300 and an offset of 0.25,
        // play time is 225.
        if (position != mCurrentPosition) {
            // If current position is different from previous selected position
            // we need to animate from current new position to old position
            int startLeft = (int) getTabLeft(mCurrentPosition);
            int startCenter = (int) getTabCenter(mCurrentPosition);
            int startRight = (int) getTabRight(mCurrentPosition);
            int endLeft = (int) getTabLeft(position);
            int endRight = (int) getTabRight(position);
            int endCenter = (int) getTabCenter(position);
            if (mAnimatedIndicator != null) {
                mAnimatedIndicator.setIntValues(startLeft, endLeft, startCenter, endCenter, startRight, endRight);
                mAnimatedIndicator.setCurrentPlayTime((long) ((mAnimatedIndicator.getDuration() * (1.0f - positionOffset))));
            }
        } else {
            // If current position is not different from current selected position
            // so we need to animate from current position to next position
            int startLeft = (int) getTabLeft(mCurrentPosition);
            // In the forward case, the indicator moves from the current tab toward the next one,
            // with a play time of duration times offset.
            int startCenter = (int) getTabCenter(mCurrentPosition);
            int startRight = (int) getTabRight(mCurrentPosition);
            int endLeft;
            int endRight;
            int endCenter;

            // The last tab has no next tab, so start and end are the same edges and the indicator
            // stays in place.
            if (mTabStrip.getChildAt(position + 1) != null) {
                endLeft = (int) getTabLeft(position + 1);
                endRight = (int) getTabRight(position + 1);
                endCenter = (int) getTabCenter(position + 1);
            } else {
                endLeft = (int) getTabLeft(position);
                endRight = (int) getTabRight(position);
                endCenter = (int) getTabCenter(position);
            }
            if (mAnimatedIndicator != null) {
                mAnimatedIndicator.setIntValues(startLeft, endLeft, startCenter, endCenter, startRight, endRight);
                mAnimatedIndicator.setCurrentPlayTime((long) (mAnimatedIndicator.getDuration() * (positionOffset)));
            }
        }

        // An offset of exactly 0 means the pager has settled, so the reported position becomes the
        // new reference tab.
        if (positionOffset == 0.0f) {
            mCurrentPosition = position;
        }

    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * The indicator must be non-null here; lineColors takes priority over the single indicator
     * color.
     */
    public void setAnimatedIndicator(AnimatedIndicatorInterface indicator) {
        mAnimatedIndicator = indicator;
        if (lineColors != null) {
            mAnimatedIndicator.setLineColors(lineColors);
        } else {
            mAnimatedIndicator.setSelectedTabIndicatorColor(mIndicatorColor);
        }
        mAnimatedIndicator.setSelectedTabIndicatorHeight(mIndicatorHeight);
        invalidate();
    }

    public void setCenterAlign(boolean centered) {
        mCenterAlign = centered;
        requestLayout();
    }

    public void setLineColors(int[] colors) {
        lineColors = colors;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setSelectColors(int[] selectColors) {
        this.selectColors = selectColors;
    }

    public void setSelectTextSize(int selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    /**
     * Jumps without scrolling: the play time is set to the full duration, so the indicator lands
     * on the target at once. Updating mTempPosition makes the next onLayout replay toward this
     * tab, while keeping the old cached offset.
     */
    public void setSelectPosition(int position) {
        if (position == mCurrentPosition) {
            return;
        }
        mTempPosition = position;
        // If current position is different from previous selected position
        // we need to animate from current new position to old position
        int startLeft = (int) getTabLeft(mCurrentPosition);
        int startCenter = (int) getTabCenter(mCurrentPosition);
        int startRight = (int) getTabRight(mCurrentPosition);
        int endLeft = (int) getTabLeft(position);
        int endRight = (int) getTabRight(position);
        int endCenter = (int) getTabCenter(position);
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.setIntValues(startLeft, endLeft, startCenter, endCenter, startRight, endRight);
            mAnimatedIndicator.setCurrentPlayTime(mAnimatedIndicator.getDuration());
        }
        mCurrentPosition = position;
    }


    @Override
    public void setSelectedTabIndicatorColor(@ColorInt int color) {
        // The value is stored even without an indicator, so setAnimatedIndicator applies it when
        // the indicator is created later.
        mIndicatorColor = color;
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.setSelectedTabIndicatorColor(color);
            invalidate();
        }
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        // As with the color, the height is kept for an indicator created later; the constructor
        // bypasses this override to hide the built-in indicator.
        mIndicatorHeight = height;
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.setSelectedTabIndicatorHeight(height);
            invalidate();
        }
    }

    public void setTempPosition(int tempPosition) {
        mTempPosition = tempPosition;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /**
     * 修改tab文字的颜色等
     *
     * @param tab 选中的tab
     */
    public final void applySelectedStyle(@Nullable TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // Matches by identity across all tabs, so tabIndex holds the last matching index; it stays
        // unchanged if the tab is not found.
        for (int i = 0; i < getTabCount(); i++) {
            if (getTabAt(i) == tab) {
                tabIndex = i;
            }
        }
        if (selectTabListener != null) {
            selectTabListener.onTabSelected(tab.getPosition());
        }
        // Styling requires a custom view. When none exists, tab_text_layout is inflated and a
        // TextView with id android.R.id.text1 is expected inside it.
        if (selectTextSize > 0) {
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.tab_text_layout);
            }
            if (tab.getCustomView() != null) {
                TextView customTextView = tab.getCustomView().findViewById(android.R.id.text1);
                customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectTextSize);
                if (selectColors != null) {
                    // LinearGradient needs at least two colors, so a single color is duplicated to
                    // form a flat gradient.
                    int[] gradientColors = selectColors.length == 1
                            ? new int[]{selectColors[0], selectColors[0]} : selectColors;
                    applyTextGradient(customTextView, gradientColors, null, true);
                } else {
                    customTextView.setTextColor(selectColor == 0 ? Color.BLACK : selectColor);
                }
                customTextView.setSingleLine();
                customTextView.setLines(1);
                customTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setTabIndicatorFullWidth(false);
            }
        }
    }

    PageSelectTagListener selectTabListener;

    public interface PageSelectTagListener {
        void onTabUnselected(int position);

        void onTabSelected(int position);
    }

    public void setPageSelectTagListener(PageSelectTagListener selectTabListener) {
        this.selectTabListener = selectTabListener;
    }

    List<String> tabDesString;

    public void setContentDescriptions(List<String> tabDesString) {
        this.tabDesString = tabDesString;
    }

    /**
     * Accessibility的设置
     *
     * @param selectTab
     * @param index
     */
    public final void applyContentDescription(@Nullable TabLayout.Tab selectTab, int index) {

        // A description is set only when the list has an entry at the given index; addTab passes
        // the insertion position.
        if (tabDesString != null && tabDesString.size() != 0 && tabDesString.size() > index)
            selectTab.setContentDescription(tabDesString.get(index));

    }

    /**
     * 修改tab文字的颜色等
     *
     * @param tab 未选中的tab
     */
    public final void applyUnselectedStyle(@Nullable TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // The listener is notified before the size check, so it fires even when no text styling is
        // configured.
        if (selectTabListener != null) {
            selectTabListener.onTabUnselected(tab.getPosition());
        }
        if (selectTextSize > 0) {
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.tab_text_layout);
            }
            if (tab.getCustomView() != null) {
                TextView customTextView = tab.getCustomView().findViewById(android.R.id.text1);
                if (customTextView != null) {
                    customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
                    customTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // A leftover gradient shader from the selected state would override the plain
                    // color set below, so it is removed.
                    if (selectColors != null) {
                        customTextView.getPaint().setShader(null);
                    }
                    customTextView.setSingleLine();
                    customTextView.setLines(1);
                    customTextView.setTextColor(normalColor == 0 ? Color.BLACK : normalColor);
                    setTabIndicatorFullWidth(false);
                }
            }
        }
    }

    /**
     * 设置文本的渐变
     *
     * @param textView
     * @param colors   渐变颜色
     */
    public final void applyTextGradient(TextView textView, int[] colors, float[] position, boolean vertical) {
        // With null positions, LinearGradient spreads the colors evenly, and CLAMP repeats the end
        // colors past the span.
        Shader shader;
        if (vertical) {
            // The vertical span uses the text view height, but never less than 35dp, so an
            // unmeasured view with height 0 still gets a visible gradient.
            shader = new LinearGradient(0, 0, 0, Math.max(textView.getHeight(), DensityUtil.dpToPx(getContext(), 35)),
                    colors, position, Shader.TileMode.CLAMP);
        } else {
            // The horizontal span estimates the text width as text size times character count;
            // e.g. 16px text with 5 characters spans 80px.
            shader = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0,
                    colors, position, Shader.TileMode.CLAMP);
        }
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The indicator is drawn after the superclass, so it appears above the tabs.
        super.draw(canvas);
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.draw(canvas);
        }
    }

    @Override
    public void addTab(@Nullable Tab tab, int position, boolean setSelected) {
        // Each new tab is styled according to its initial selection state, and its accessibility
        // description is applied from the same position.
        super.addTab(tab, position, setSelected);
        if (setSelected) {
            applySelectedStyle(tab);
        } else {
            applyUnselectedStyle(tab);
        }
        applyContentDescription(tab, position);
    }

    /**
     * Static entry points used by the constructor's selection listener, each delegating to the
     * matching style method.
     */
    public static void dispatchTabSelected(DachshundTabLayout view, Tab tab) {
        view.applySelectedStyle(tab);
    }

    public static void dispatchTabUnselected(DachshundTabLayout view, Tab tab) {
        view.applyUnselectedStyle(tab);

    }

    int tabIndex;

    /**
     * The indicator type comes from the ddAnimatedIndicator attribute. For LINE_MOVE, a padding or
     * fixed width of -1 means the attribute was absent, so the indicator's own defaults are kept.
     */
    public final void createAnimatedIndicator() {
        switch (mAnimatedIndicatorType) {
            case DACHSHUND:
                setAnimatedIndicator(new DachshundIndicator(this));
                break;
            case LINE_MOVE:
                LineMoveIndicator lineMoveIndicator = new LineMoveIndicator(this);
                if (indicatorPadding != -1) {
                    lineMoveIndicator.setIndicatorPadding(indicatorPadding);
                }
                if (fixWidth != -1) {
                    lineMoveIndicator.setFixWidth(fixWidth);
                }
                setAnimatedIndicator(lineMoveIndicator);
                break;
        }

    }
}
