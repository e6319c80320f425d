/*
 * Adds horizontal scrolling to a list whose rows can be wider than the screen. Callers record each
 * row's width with putItemWidth and drop it with removeItemWidth. The widest recorded row,
 * together with the screen width, bounds one shared offset, offsetX. Scrolling shifts all attached
 * children by the clamped step. Every later layout of a child is shifted by the same offset, and
 * an optional listener is told the final bounds.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.util.DeviceInfoUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OutlineLayoutManager extends MyLinearLayoutManager {

    private LayoutListener layoutListener;

    public interface LayoutListener {

        void onLayoutDecorated(View child, int left, int top, int right, int bottom);
    }

    /**
     * Maps each adapter position to its recorded width; it is created in initScreenMetrics, which
     * every constructor calls.
     */
    ConcurrentHashMap<Integer, Integer> itemWidths;

    int maxItemWidth;

    /**
     * 横向偏移
     */
    int offsetX = 0;

    /**
     * 屏幕宽度
     */
    int screenWidth;

    public OutlineLayoutManager(Context context) {
        super(context);
        initScreenMetrics(context);
    }

    public OutlineLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initScreenMetrics(context);
    }

    public OutlineLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScreenMetrics(context);
    }

    public void removeItemWidth(int position) {
        if (itemWidths.size() <= 0) {
            return;
        }
        Integer removeWidth = itemWidths.remove(position);
        if (itemWidths.size() <= 0) {
            offsetX = 0;
            return;
        }
        // The maximum only needs recomputing when the removed width was the maximum. The offset is
        // then clamped to the new scroll range, and to 0 if the widest row now fits the screen.
        if (removeWidth != null && removeWidth >= maxItemWidth) {
            maxItemWidth = 0;
            for (Map.Entry<Integer, Integer> entry : itemWidths.entrySet()) {
                if (maxItemWidth < entry.getValue()) {
                    maxItemWidth = entry.getValue();
                }
            }
            offsetX = Math.min(offsetX, maxItemWidth - screenWidth);
            offsetX = Math.max(0, offsetX);
        }
    }

    public int getMaxItemWidth() {
        return maxItemWidth;
    }

    public void putItemWidth(int position, int width) {
        // This only ever raises the maximum; recording a smaller width again for the same position
        // does not lower it.
        if (width > maxItemWidth) {
            maxItemWidth = width;
        }
        itemWidths.put(position, width);
    }

    /**
     * 初始化屏幕参数
     */
    public final void initScreenMetrics(Context context) {
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        itemWidths = new ConcurrentHashMap<>();
    }

    public void setLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        // Keeps the offset between 0 and maxItemWidth minus screenWidth as children are attached,
        // giving 0 when the widest row fits on screen.
        offsetX = Math.min(offsetX, maxItemWidth - screenWidth);
        offsetX = Math.max(offsetX, 0);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Horizontal scrolling is enabled once at least one width has been recorded, even if every
        // row fits the screen.
        return itemWidths.size() > 0;
    }

    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        super.layoutDecoratedWithMargins(child, left - offsetX, top, right - offsetX, bottom);
        if (layoutListener != null){
            layoutListener.onLayoutDecorated(child, left - offsetX, top, right - offsetX, bottom);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the widest row fits on screen, the offset and the children are left unchanged.
        if (maxItemWidth < screenWidth) {
            return dx;
        }
        /*
         * 手指从右向左滑动，dx > 0
         * 手指从左向右滑动，dx < 0
         */
        int scrollX = dx;
        // Example: with maxItemWidth 1500, screenWidth 1080, offsetX 400 and dx 50, the target is
        // 450, which is above 420, so scrollX becomes 20 and offsetX ends at 420.
        if (offsetX + dx < 0) {
            scrollX = -offsetX;
        } else if (offsetX + dx > maxItemWidth - screenWidth) {
            scrollX = maxItemWidth - screenWidth - offsetX;
        }
        offsetX += scrollX;
        // Children move opposite to the scroll, so a positive step shifts them left.
        offsetChildrenHorizontal(-scrollX);

        return dx;
    }
}
