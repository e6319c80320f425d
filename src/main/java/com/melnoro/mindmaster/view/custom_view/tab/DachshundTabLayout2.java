/*
 * Replaces the stock Material TabLayout indicator with a pluggable animated indicator that is
 * drawn over the tabs, restyles tab text for the selected and unselected states, and keeps both in
 * step with a ViewPager2. The constructor reads the styled attributes, and onLayout then sizes the
 * tab strip (equal slices or centering padding), creates the indicator on first layout and replays
 * the last scroll state. setViewPager2 wires a page callback that turns the scroll offset into the
 * indicator's animation play time, plus a tab listener that restyles tabs and moves the pager. The
 * shared state is the tab index last styled as selected, the position the indicator animates from
 * and the last recorded scroll values. Text sizes and colors must be set before tabs are added,
 * because addTab styles each new tab at once.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.melnoro.util.DensityUtil;
import com.google.android.material.tabs.TabLayout;

public class DachshundTabLayout2 extends TabLayout {
    /**
     * Used only when the ddIndicatorHeight attribute is absent; the constructor converts it to
     * pixels.
     */
    private static final int DEFAULT_HEIGHT_DP = 6;

    // true for center-align
    private boolean mCenterAlign;

    /**
     * Both -1 when the attribute is absent, and in that case initAnimatedIndicator leaves the
     * LineMoveIndicator's own value untouched.
     */
    private int indicatorPadding;
    private int fixWidth;
    /**
     * When true, onLayout splits the full width equally among the tabs and ignores mCenterAlign.
     */
    private boolean ddIndicatorDivide;

    /**
     * Created lazily in onLayout when still null, and drawn after the tabs in draw.
     */
    private AnimatedIndicatorInterface mAnimatedIndicator;

    private AnimatedIndicatorType mAnimatedIndicatorType;

    private int mIndicatorHeight;
    private int mIndicatorColor;

    /**
     * The TabLayout's first child, which holds one view per tab; all tab geometry is read from it.
     */
    private LinearLayout mTabStrip;

    /**
     * mCurrentPosition is the page the indicator animates away from; mTempPosition and the two
     * fields below hold the last scroll event so that onLayout can replay it.
     */
    private int mCurrentPosition, mTempPosition;
    public void setTempPosition(int mTempPosition) {
        this.mTempPosition = mTempPosition;
    }

    private float mTempPositionOffset;
    private int mTempPositionOffsetPixels;
    /**
     * Index of the tab last styled as selected, set by applySelectedTabStyle and read to restyle
     * the previous tab and to move the pager.
     */
    int tabIndex;

    /**
     * Sizes in sp; a selectTextSize of 0 or less turns off all text restyling in both style
     * methods.
     */
    int selectTextSize;
    int normalTextSize;
    /**
     * A non-null selectColors paints selected text with a vertical gradient; otherwise selectColor
     * is used, with 0 meaning black, and normalColor follows the same 0 rule.
     */
    int[] selectColors;
    int selectColor = 0;
    int normalColor = 0;
    /**
     * When set before the indicator is created, these colors are passed to it in place of
     * mIndicatorColor.
     */
    int[] lineColors;
    int lineCount = 1;
    String[] text;
    PageSelectTagListener selectTabListener;

    /**
     * Returns the tab's midpoint in strip coordinates, or 0 when no child exists at that index; a
     * tab at x 120 with width 80 gives 160.
     */
    public float getTabCenterX(int index) {
        return mTabStrip.getChildAt(index) != null ? mTabStrip.getChildAt(index).getX() + mTabStrip.getChildAt(index).getWidth() / 2f : 0f;
    }

    public float getTabLeft(int index) {
        return mTabStrip.getChildAt(index) != null ? mTabStrip.getChildAt(index).getX() : 0f;
    }

    public float getTabRight(int index) {
        return mTabStrip.getChildAt(index) != null ? mTabStrip.getChildAt(index).getX() + mTabStrip.getChildAt(index).getWidth() : 0f;
    }

    public DachshundTabLayout2(Context context) {
        this(context, null);
    }

    public DachshundTabLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DachshundTabLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // super is called directly so the override below does not run; a zero height hides the
        // built-in indicator and leaves only mAnimatedIndicator visible.
        super.setSelectedTabIndicatorHeight(0); // Hold my beer! Get rid of this thing!

        mTabStrip = (LinearLayout) super.getChildAt(0);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DachshundTabLayout2); //获得attr值

        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.DachshundTabLayout2_ddIndicatorHeight,
                DensityUtil.dpToPx(context, DEFAULT_HEIGHT_DP)); //尺寸转换为像素值
        mIndicatorColor = a.getColor(R.styleable.DachshundTabLayout2_ddIndicatorColor, Color.WHITE);//默认白色
        mCenterAlign = a.getBoolean(R.styleable.DachshundTabLayout2_ddCenterAlign, false);//默认flase

        indicatorPadding = a.getDimensionPixelSize(R.styleable.DachshundTabLayout2_ddIndicatorPadding, -1); //默认-1
        fixWidth=a.getDimensionPixelSize(R.styleable.DachshundTabLayout2_ddIndicatorFixWidth, -1); //默认-1
        ddIndicatorDivide=a.getBoolean(R.styleable.DachshundTabLayout2_ddIndicatorDivide, false);//默认falsed
        // The attribute value indexes the enum's declaration order, so the default 0 selects
        // DACHSHUND, and reordering the constants changes what every layout gets.
        mAnimatedIndicatorType = AnimatedIndicatorType.values()[a.getInt(R.styleable.DachshundTabLayout2_ddAnimatedIndicator,
                0/*默认趴趴响*/)];

        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * lineColors take precedence over the single indicator color, and the height is always
     * forwarded. Colors set later through setLineColors do not reach an indicator that is already
     * installed.
     */
    public void setAnimatedIndicator(AnimatedIndicatorInterface animatedIndicator) {
        mAnimatedIndicator = animatedIndicator;
        if (lineColors!=null){
            animatedIndicator.setLineColors(lineColors);
        }else animatedIndicator.setSelectedTabIndicatorColor(mIndicatorColor);
        mAnimatedIndicator.setSelectedTabIndicatorHeight(mIndicatorHeight);
        invalidate();
    }

    public AnimatedIndicatorInterface getAnimatedIndicator() {
        return mAnimatedIndicator;
    }

    public void setCenterAlign(boolean centerAlign) {
        mCenterAlign = centerAlign;
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
//如果ddIndicatorDivide为true，ddCenterAlign无作用
        if (ddIndicatorDivide) {
            // Removing the strip padding lets the equal slices start at 0 and cover the whole
            // width.
            ViewCompat.setPaddingRelative(getChildAt(0), 0, 0, 0, 0);//取消padding
            int tabCount = ((ViewGroup) getChildAt(0)).getChildCount();
            if (tabCount > 0) {
                // Integer division: 1080 px over 4 tabs gives 270 each, and for 1081 px the
                // leftover pixel stays empty at the right edge.
                int itemWidth = getWidth() / tabCount;
                for (int i = 0; i <tabCount; i++) {
                    View child = ((ViewGroup) getChildAt(0)).getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    params.width = itemWidth;
                    params.weight = 1;
                    // Children are placed directly after super.onLayout; width and weight are also
                    // written to the params so later measure passes keep the equal split.
                    child.layout(i * itemWidth, 0, itemWidth * (i + 1), getHeight());
                }
            }
        } else {
            if (mCenterAlign && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
                View tabLayout = ((ViewGroup) getChildAt(0)).getChildAt(0);
                View tabRight = ((ViewGroup) getChildAt(0)).getChildAt(((ViewGroup) getChildAt(0)).getChildCount() - 1);
                // Padding of half the view width minus half the first tab's width lets that tab's
                // center reach the view center; width 1080 with a 200 px tab gives 440.
                // paddingRight does the same for the last tab.
                int padding = getWidth() / 2 - tabLayout.getWidth() / 2;
                int paddingRight = getWidth() / 2 - tabRight.getWidth() / 2;
                ViewCompat.setPaddingRelative(getChildAt(0), padding, 0, paddingRight, 0);
            }
        }

        // An indicator installed earlier through setAnimatedIndicator is kept; otherwise one is
        // built from the attribute type.
        if (mAnimatedIndicator == null) {
            initAnimatedIndicator();
        }
        // Replaying the last scroll event places the indicator against the new tab geometry after
        // a relayout; changeCallback stays null until setViewPager2 is called.
        if (changeCallback!=null){
            changeCallback.onPageScrolled(mTempPosition, mTempPositionOffset, mTempPositionOffsetPixels);
        }

    }

    public void setSelectColors(int[] selectColors) {
        this.selectColors = selectColors;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setLineColors(int[] lineColors) {
        this.lineColors = lineColors;
    }

    /**
     * Constant order must match the integer values of the ddAnimatedIndicator attribute, because
     * the constructor picks by index; getAll returns the constants in that same order.
     */
    public enum AnimatedIndicatorType {
        DACHSHUND, //趴趴响
        POINT_MOVE, LINE_MOVE, POINT_FADE, LINE_FADE;

        public static AnimatedIndicatorType[] getAll() {
            return new AnimatedIndicatorType[]{DACHSHUND/*趴趴响*/,
                    POINT_MOVE  /*点*/, LINE_MOVE /*线*/, POINT_FADE,  LINE_FADE};
        }
    }

    /**
     * Only DACHSHUND and LINE_MOVE build an indicator here, and LINE_MOVE receives padding and
     * fixed width only when those attributes were given.
     */
    public final void initAnimatedIndicator() {
        switch (mAnimatedIndicatorType) {
            case DACHSHUND: //趴趴响
                setAnimatedIndicator(new DachshundIndicator(this));
                break;
            case LINE_MOVE:
                LineMoveIndicator lineMoveIndicator = new LineMoveIndicator(this);
                if (indicatorPadding!=-1) {
                    lineMoveIndicator.setIndicatorPadding(indicatorPadding);
                }
                if (fixWidth!=-1){
                    lineMoveIndicator.setFixWidth(fixWidth);
                }
                setAnimatedIndicator(lineMoveIndicator);
                break;
            default:
                break;
        }
    }
    @Override
    public void setSelectedTabIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight; //获得指示器的高度（px像素值）
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.setSelectedTabIndicatorHeight(mIndicatorHeight);//指示器高度
            invalidate();
        }
    }

    @Override
    public void setSelectedTabIndicatorColor(@ColorInt int color) {
        mIndicatorColor = color;
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.setSelectedTabIndicatorColor(mIndicatorColor);//指示器颜色
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.draw(canvas);//draw()画指示器
        }
    }

    /*
     * 该方法是选中的
     * */
    public final void applySelectedTabStyle(Tab view) {
        if (view==null){
            return;
        }
        // The scan does not break and compares references; a tab that is not in this layout leaves
        // tabIndex unchanged.
        for (int i = 0; i < getTabCount(); i++) {
            if (getTabAt(i) ==view){
                tabIndex=i;
            }
        }
        if (selectTabListener!=null){
            selectTabListener.onPageSelected2(view.getPosition());
        }
        if (selectTextSize>0) {
            if (view.getCustomView()==null) {
                view.setCustomView(R.layout.tab_text_layout);
            }

            if (view.getCustomView()!=null) {
                TextView customView = ((TextView) view.getCustomView().findViewById(android.R.id.text1));
                if (customView==null){
                    return;
                }
                customView.setLines(lineCount);
                customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectTextSize);

                // A color of 0 counts as unset and falls back to black.
                if (selectColors==null){
                    customView.setTextColor(selectColor==0? Color.BLACK:selectColor);
                }else {
                    // Null positions spread the colors evenly; LinearGradient needs two at least,
                    // so a single color is doubled.
                    applyGradient(customView, selectColors.length == 1
                            ? new int[]{selectColors[0], selectColors[0]} : selectColors, null, true);
                }

                customView.setBackgroundColor(Color.TRANSPARENT);

                customView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                customView.setGravity(Gravity.CENTER);
                // Keeps the built-in indicator sized to the tab content rather than the full tab
                // width.
                setTabIndicatorFullWidth(false);
            }
        }
    }

    /**
     * isColumn gives a top-to-bottom gradient spanning at least 35 dp, which also covers a view
     * not yet laid out with height 0. Otherwise the width is estimated as text size times
     * character count, so 16 px text "Home" gives 64. CLAMP repeats the end colors beyond the
     * range, and the shader overrides the text color until it is cleared.
     */
    public final void applyGradient(TextView text, int[] mColors,float colorPosition[],boolean isColumn ) {
        LinearGradient mLinearGradient ;
        if (isColumn) {
            int textHeight = Math.max(text.getHeight(), DensityUtil.dpToPx(getContext(), 35));
            mLinearGradient = new LinearGradient(0, 0, 0, textHeight,
                    mColors, colorPosition, Shader.TileMode.CLAMP);
        } else {
            float textWidth = text.getPaint().getTextSize() * text.getText().length();
            mLinearGradient = new LinearGradient(0, 0, textWidth, 0,
                    mColors, colorPosition, Shader.TileMode.CLAMP);
        }
        text.getPaint().setShader(mLinearGradient);
        text.invalidate();
    }

    /*
     * 该方法是没选中的
     * */
    public final void applyNormalTabStyle(Tab view) {
        if (view==null){
            return;
        }
        if(selectTabListener!=null){
            selectTabListener.onPageUnselected(view.getPosition());
        }
        if (selectTextSize>0){
            if (view.getCustomView()==null) {
                view.setCustomView(R.layout.tab_text_layout);
            }

            if (view.getCustomView()!=null) {
                TextView customView = ((TextView) view.getCustomView().findViewById(android.R.id.text1));

                if (customView==null){
                    return;
                }
                customView.setLines(lineCount);
                customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
                customView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (selectColors!=null){
                    customView.getPaint().setShader(null);
                }
                customView.setTextColor(normalColor==0?Color.BLACK:normalColor);
                setTabIndicatorFullWidth(false);
            }
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean updateIndicator) {
        super.addTab(tab, position, updateIndicator);
        if (updateIndicator) {
            applySelectedTabStyle(tab);
        } else {
            applyNormalTabStyle(tab);
        }
    }
    ViewPager2.OnPageChangeCallback changeCallback ;


    public void setSelectTextSize(int selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setPageSelectTagListener(PageSelectTagListener selectTabListener) {
        this.selectTabListener = selectTabListener;
    }

    /**
     * onPageSelected2 may arrive more than once for one selection, from applySelectedTabStyle and
     * again from the page callback.
     */
    public interface PageSelectTagListener{

        void onPageUnselected(int position);

        void onPageSelected2(int position);
    }

    /**
     * Builds the page callback, adds a tab listener and registers the callback on the pager. A tab
     * tap styles the tab and then moves the pager, and a page change restyles the old and new
     * tabs.
     */
    public void setViewPager2(ViewPager2 viewPager2){
        changeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTempPosition=position;
                mTempPositionOffset=positionOffset;
                mTempPositionOffsetPixels=positionOffsetPixels;
                // 向左滑动
                if (position>mCurrentPosition||position+1<mCurrentPosition){
                    mCurrentPosition=position;
                }
                // Swiping back from page 2 reports position 1 with the offset falling from 1
                // toward 0, so play time is (1 - offset) × duration and an offset of 0.25 gives
                // 75% of it.
                if (position!=mCurrentPosition) { //根据滑动的比例获取位移的长度值。
                    int currentLeft = (int) getTabLeft(mCurrentPosition);
                    int currentCenter = (int) getTabCenterX(mCurrentPosition);
                    int currentRight = (int) getTabRight(mCurrentPosition);

                    int targetLeft = (int) getTabLeft(position);
                    int targetRight = (int) getTabRight(position);
                    int targetCenter = (int) getTabCenterX(position);

                    if (getAnimatedIndicator() !=null) {        //传入左中右
                        getAnimatedIndicator().setIntValues(currentLeft,
                                targetLeft, currentCenter,
                                targetCenter, currentRight,
                                targetRight);

                        getAnimatedIndicator().setCurrentPlayTime((long) ((1.0f - positionOffset) * (int) getAnimatedIndicator().getDuration()));
                    }
                }
                // 向右滑动
                else {
                    int currentLeft = (int) getTabLeft(mCurrentPosition);
                    int currentCenter = (int) getTabCenterX(mCurrentPosition);
                    int currentRight = (int) getTabRight(mCurrentPosition);

                    int targetLeft;
                    int targetCenter;
                    int targetRight;
                    // A null next child means the last page is being overscrolled, so the target
                    // is the current tab and the indicator barely moves.
                    if (mTabStrip.getChildAt(position + 1) != null) { //可以获得到下一个ccontent
                        targetLeft = (int) getTabLeft(position + 1);
                        targetRight = (int) getTabRight(position + 1);
                        targetCenter = (int) getTabCenterX(position + 1);
                    } else {//这里是右滑到底后还在有偏移值的情况，可以tab没挡到的contant微微拨动。
                        targetLeft = (int) getTabLeft(position);
                        targetRight = (int) getTabRight(position);
                        targetCenter = (int) getTabCenterX(position);
                    }
                    if (getAnimatedIndicator() != null) {
                        getAnimatedIndicator().setIntValues(currentLeft,
                                targetLeft, currentCenter,
                                targetCenter, currentRight,
                                targetRight);

                        // Swiping forward from page 2 reports position 2 with the offset rising,
                        // so play time grows with the offset toward tab 3.
                        getAnimatedIndicator().setCurrentPlayTime((long) ((int) getAnimatedIndicator().getDuration() * positionOffset));
                    }
                }
                // An offset of 0 means the pager has settled, so the page becomes the new start
                // for the next swipe.
                if (positionOffset==0){
                    mCurrentPosition=position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skipping when tabIndex already matches avoids restyling after a tab tap that has
                // already set it.
                if (tabIndex==position){
                    return;
                }
                //上次选中的tab，改变样式
                applyNormalTabStyle(getTabAt(tabIndex));
                //新选中的tab，改变样式
                applySelectedTabStyle(getTabAt(position));
                if (selectTabListener!=null){
                    selectTabListener.onPageSelected2(position);
                }
                if (viewPager2!=null) {
                    viewPager2.setCurrentItem(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        // 选中接口，选中时跟随切换
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {

                // This must run before setCurrentItem, because it updates the tabIndex that the
                // pager is then sent to.
                applySelectedTabStyle(tab);

                if (viewPager2!=null) {
                    viewPager2.setCurrentItem(tabIndex);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                applyNormalTabStyle(tab);
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
        // 移动时，tabLayout跟随移动
        viewPager2.registerOnPageChangeCallback(changeCallback);
    }
}
