/*
 * A floating bubble menu in a PopupWindow that switches one inflated binding between three
 * layouts: a one-row collapsed strip, an expanded grid, and a two-row paged view. setMenuItems
 * fills menuItemDataList and calls refreshMenuViews, which sizes columns and rows through
 * computeRowCount and shows the collapsed or expanded layout according to menuState.
 * setAllMenuItems fills allMenuList and calls refreshPageMenu for the paged layout. getMenuWidth
 * and getMenuHeight turn the columnCount, rowCount and menuPageSize fields into pixels, so they
 * match the last refresh, and isPageBubbleMenu switches them to the paged measurements. Item taps
 * go through runItemAction, while expand, collapse, custom and minimize taps are forwarded to an
 * OnMenuChangedListener.
 */
package com.melnoro.edbean.view.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.edbean.R;
import com.melnoro.edbean.databinding.LayoutFloatMenuPopupWindowBinding;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageBubbleMenuPopupWindow extends PopupWindow {
    /**
     * Values stored in menuState: only COLLOPSED selects the one-row strip, any other value
     * selects the expanded grid, and FIXED_EXPANDED also swaps the collapse icon for a close icon.
     */
    public static final int BUBBLE_MENU_COLLOPSED = 1;
    public static final int BUBBLE_MENU_EXPANDED = 2;
    public static final int BUBBLE_MENU_FIXED_EXPANDED = 4;
    /**
     * Sizes below are in dp and are converted with DensityUtil.dp2px before use; this one is the
     * extra width of the expand button in the collapsed strip.
     */
    private static final int BUBBLE_MENU_EXPAND_ITEM_WIDTH = 36;

    /**
     * Height of the collapse-button strip above the expanded grid: it is added to the menu height,
     * then subtracted again to size the grid.
     */
    private static final int BUBBLE_MENU_COLLOPSE_ITEM_HEIGHT = 16;
    private static final int BUBBLE_MENU_SINGLELINE_ITEM_HEIGHT = 40;
    private static final int BUBBLE_MENU_MULTILINE_ITEM_HEIGHT = 64;
    private static final int BUBBLE_MENU_MULTILINE_H_PADDING = 4;

    private static final int BUBBLE_MENU_ITEM_WIDTH = 48;

    /**
     * Column caps chosen by screenWidthDp in computeRowCount: below 600, from 600, and from 800.
     * The result is then capped at the item count.
     */
    private static final int BUBBLE_MENU_COLUMN_COUNT = 6;
    private static final int BUBBLE_MENU_COLUMN_COUNT_W600 = 6;
    private static final int BUBBLE_MENU_COLUMN_COUNT_W800 = 8;

    /**
     * Items per row and per page in the paged layout: the first row holds the first five items,
     * and the rest are paged five at a time.
     */
    private static final int BUBBLE_MENU_PAGE_SIZE = 5;
    private BubbleMenuAdapter bubbleMenuAdapter;
    private Context context;
    /**
     * Set by refreshPageMenu to min(5, allMenuList size) and used both for paging and by
     * getPageRowWidth.
     */
    private int menuPageSize = BUBBLE_MENU_PAGE_SIZE;
    private int menuState = BUBBLE_MENU_COLLOPSED;
    /**
     * Both fields are rewritten by computeRowCount and read later by getMenuWidth and
     * getMenuHeight, so those report the sizes of the last refresh.
     */
    private int columnCount = BUBBLE_MENU_COLUMN_COUNT;
    private int rowCount = 1;

    /**
     * Items for the collapsed and expanded layouts, while allMenuList holds the paged layout's
     * items. Both are refilled in place with clear and addAll, so the field references never
     * change.
     */
    private List<BubbleMenuItemData> menuItemDataList = new CopyOnWriteArrayList<>();
    private List<BubbleMenuItemData> allMenuList = new CopyOnWriteArrayList<>();

    private OnMenuChangedListener onMenuChangedListener;
    private LayoutFloatMenuPopupWindowBinding binding;
    /**
     * True between a show call and dismiss, as set by the overrides below.
     */
    private boolean isShow;
    /**
     * When true, getMenuWidth and getMenuHeight measure the paged layout instead of the collapsed
     * or expanded one.
     */
    private boolean isPageBubbleMenu = false;

    public PageBubbleMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
        binding = LayoutFloatMenuPopupWindowBinding.inflate(LayoutInflater.from(context));

        setOutsideTouchable(false);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.alpha_none));
        // ignoreTouch always returns false, so the interceptor consumes no touch and each one goes
        // on to the popup's normal handling.
        setTouchInterceptor((v, t) -> ignoreTouch(v, t));
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static boolean ignoreTouch(View v, MotionEvent t) {
        return false;
    }

    /**
     * Copies consecutive runs of pageSize elements into new lists, and the last run may be
     * shorter. For example, 8 items with pageSize 5 give pages of 5 and 3, and an empty list gives
     * no pages. pageSize must be positive, because with zero the start index never advances.
     */
    public static List splitIntoPages(List list, int pageSize) {
        List pages = new ArrayList();
        int total = list.size();
        int start = 0;

        while (start < total) {
            int end = Math.min(start + pageSize, total);
            pages.add(new ArrayList<>(list.subList(start, end)));
            start += pageSize;
        }

        return pages;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A null argument keeps the current items, but the views are still rebuilt.
     */
    public void setMenuItems(List<BubbleMenuItemData> menuItemDataList) {
        if (menuItemDataList != null) {
            this.menuItemDataList.clear();
            this.menuItemDataList.addAll(menuItemDataList);
        }
        refreshMenuViews();
    }

    public void setMenuState(int menuState) {
        this.menuState = menuState;
    }

    public void setOnMenuChangedListener(OnMenuChangedListener onMenuChangedListener) {
        this.onMenuChangedListener = onMenuChangedListener;
    }

    public void setPageBubbleMenu(boolean pageBubbleMenu) {
        isPageBubbleMenu = pageBubbleMenu;
    }

    /**
     * As with setMenuItems, null keeps the current page items and the paged layout is still
     * rebuilt.
     */
    public void setAllMenuItems(List<BubbleMenuItemData> menuItemDataList) {
        if (menuItemDataList != null) {
            this.allMenuList.clear();
            this.allMenuList.addAll(menuItemDataList);
            LogUtils.logVerbose("setPageMenuList, menuList size = " + menuItemDataList.size());
        }

        refreshPageMenu();
    }

    /**
     * Pairs with the show overrides below: isShow goes false here and true after each show call.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        isShow = false;
    }

    /**
     * Any exception from the item's click listener, including a NullPointerException when the item
     * has none, is posted on the "bus_key_exception" channel and printed instead of reaching the
     * view's click dispatch.
     */
    public static void runItemAction(BubbleMenuItemData itemData, View v) {
        try {
            itemData.getMenuClickListener().onClick(v);
        } catch (Exception e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).postValue(e);
            e.printStackTrace();
        }
    }


    private void onExpandClicked(View v) {
        if (onMenuChangedListener != null) {
            onMenuChangedListener.onExpand();
        }
    }

    private void onCollapseClicked(View v) {
        if (onMenuChangedListener != null) {
            onMenuChangedListener.onCollapse();
        }
    }

    private void onCustomClicked(View v) {
        if (onMenuChangedListener != null) {
            onMenuChangedListener.onCustom();
        }
    }

    private void onCustomIconClicked(View v) {
        if (onMenuChangedListener != null) {
            onMenuChangedListener.onCustom();
        }
    }

    private void onMinimizeClicked(View v) {
        if (onMenuChangedListener != null) {
            onMenuChangedListener.onMinimize();
        }
    }

    /**
     * Steps the second-row pager back one page. The arrows that call this and nextSecondRowPage
     * are hidden at the first and last page by the callback in refreshPageMenu.
     */
    private void previousSecondRowPage(View v) {
        binding.bubbleMenuPageView.vpSecondRow.setCurrentItem(binding.bubbleMenuPageView.vpSecondRow.getCurrentItem() - 1);
    }

    private void nextSecondRowPage(View v) {
        binding.bubbleMenuPageView.vpSecondRow.setCurrentItem(binding.bubbleMenuPageView.vpSecondRow.getCurrentItem() + 1);
    }

    public int getMenuHeight() {
        int height = 0;

        // The paged layout has one item row for up to five items and two rows otherwise, plus 20
        // dp; for example, 8 items give 2 × 64 dp + 20 dp.
        if (isPageBubbleMenu) {
            if (allMenuList.size() <= BUBBLE_MENU_PAGE_SIZE) {//一行
                return getPageItemHeight() + DensityUtil.dp2px(context, 20f);
            } else {//两行
                return getPageItemHeight() * 2 + DensityUtil.dp2px(context, 20f);
            }
        }

        // The collapsed strip is always 40 dp. Expanded is 64 dp per row plus the 16 dp collapse
        // strip, so 3 rows give 208 dp.
        if (menuState == BUBBLE_MENU_COLLOPSED) {
            height = BUBBLE_MENU_SINGLELINE_ITEM_HEIGHT;

            return DensityUtil.dp2px(context, height);
        } else {
            height = rowCount * BUBBLE_MENU_MULTILINE_ITEM_HEIGHT + BUBBLE_MENU_COLLOPSE_ITEM_HEIGHT;

            return DensityUtil.dp2px(context, height);
        }
    }

    public int getMenuWidth() {
        int width = 0;

        // The paged layout is its row width plus 40 dp.
        if (isPageBubbleMenu) {
            return getPageRowWidth() + DensityUtil.dp2px(context, 40f);
        }

        // Collapsed is the expand button plus one 48 dp cell per column, so 6 columns give 36 +
        // 288 = 324 dp. Expanded is the columns plus 4 dp padding on each side, so 6 columns give
        // 296 dp.
        if (menuState == BUBBLE_MENU_COLLOPSED) {
            width = BUBBLE_MENU_EXPAND_ITEM_WIDTH + columnCount * BUBBLE_MENU_ITEM_WIDTH;

            return DensityUtil.dp2px(context, width);
        } else {
            width = columnCount * BUBBLE_MENU_ITEM_WIDTH + BUBBLE_MENU_MULTILINE_H_PADDING * 2;

            return DensityUtil.dp2px(context, width);
        }
    }

    public int getPageItemHeight() {
        int height = BUBBLE_MENU_MULTILINE_ITEM_HEIGHT;

        return DensityUtil.dp2px(context, height);
    }

    public int getPageRowWidth() {
        // menuPageSize × 48 dp, raised to at least 50 dp so that zero or one item still gets a
        // usable row; 5 items give 240 dp.
        int width = Math.max(menuPageSize * BUBBLE_MENU_ITEM_WIDTH, 50);

        return DensityUtil.dp2px(context, width);
    }

    /**
     * computeRowCount must run first, because the visibility choices and the grid size below
     * depend on the columnCount and rowCount it writes.
     */
    public final void refreshMenuViews() {
        int rowCount = computeRowCount();
        // With no items every layout is hidden, including the paged one.
        if (menuItemDataList.size() <= 0) {
            binding.bubbleMenuExpandedView.getRoot().setVisibility(View.GONE);
            binding.bubbleMenuCollopsedView.getRoot().setVisibility(View.GONE);
            binding.bubbleMenuPageView.getRoot().setVisibility(View.GONE);
            return;
        }

        if (menuState == BUBBLE_MENU_COLLOPSED) {
            binding.bubbleMenuCollopsedView.getRoot().setVisibility(View.VISIBLE);
            binding.bubbleMenuExpandedView.getRoot().setVisibility(View.GONE);
            binding.bubbleMenuPageView.getRoot().setVisibility(View.GONE);

            // After removeAllViews the child count is zero, so the loop below inflates exactly
            // columnCount fresh item views.
            binding.bubbleMenuCollopsedView.llMenuList.removeAllViews();
            int chidCount = binding.bubbleMenuCollopsedView.llMenuList.getChildCount();
            if (chidCount > columnCount) {
                binding.bubbleMenuCollopsedView.llMenuList.removeViews(columnCount, chidCount);
            } else if (chidCount < columnCount) {
                for (int i = columnCount; i > chidCount; i --) {
                    View itemView = LayoutInflater.from(context)
                            .inflate(R.layout.layout_menu_item_collopsed, null, false);
                    binding.bubbleMenuCollopsedView.llMenuList.addView(itemView);
                }
            }
            // Only the first columnCount items appear in the collapsed strip. columnCount never
            // exceeds the list size, so get(i) stays in range, and each listener captures its own
            // item.
            for (int i = 0; i < columnCount; i++) {
                View itemView = binding.bubbleMenuCollopsedView.llMenuList.getChildAt(i);
                final BubbleMenuItemData itemData = menuItemDataList.get(i);
                AppCompatImageView ivMenuIcon = itemView.findViewById(R.id.iv_menu_icon);
                ivMenuIcon.setImageResource(itemData.getMenuIcon());
                itemView.setOnClickListener(v -> {
                    runItemAction(itemData, v);
                });
            }

            binding.bubbleMenuCollopsedView.ivExpandedMenu.setOnClickListener(v -> {
                onExpandClicked(v);
            });
        } else {
            binding.bubbleMenuPageView.getRoot().setVisibility(View.GONE);
            binding.bubbleMenuCollopsedView.getRoot().setVisibility(View.GONE);
            binding.bubbleMenuExpandedView.getRoot().setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams gridParams = binding.bubbleMenuExpandedView.gridMenu.getLayoutParams();
            // FIXED_EXPANDED shows a close icon and the other expanded states show the collapse
            // icon; either way, the tap calls onCollapse.
            if (menuState == BUBBLE_MENU_FIXED_EXPANDED) {
                binding.bubbleMenuExpandedView.ivCollopseMenu.setImageResource(R.drawable.vector_close_white);
            } else {
                binding.bubbleMenuExpandedView.ivCollopseMenu.setImageResource(R.drawable.ic_ic12_collopse_menu);
            }
            // The grid gets the menu height minus the 16 dp collapse strip, which leaves rowCount
            // × 64 dp when not in paged mode, plus the full menu width.
            gridParams.height = getMenuHeight() - DensityUtil.dp2px(ApplicationHolder.getContext(), BUBBLE_MENU_COLLOPSE_ITEM_HEIGHT);
            gridParams.width = getMenuWidth();

            RecyclerViewUtils.setSafeItemAnimator(binding.bubbleMenuExpandedView.gridMenu);
            binding.bubbleMenuExpandedView.gridMenu.setLayoutParams(gridParams);
            binding.bubbleMenuExpandedView.gridMenu.setHasFixedSize(true);
            binding.bubbleMenuExpandedView.gridMenu.setLayoutManager(
                    new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL));
            // A new adapter and layout manager are built on each refresh, so the grid picks up the
            // current columnCount and items.
            bubbleMenuAdapter = new BubbleMenuAdapter(context);
            binding.bubbleMenuExpandedView.gridMenu.setAdapter(bubbleMenuAdapter);

            bubbleMenuAdapter.setMenuItems(menuItemDataList);
            binding.bubbleMenuExpandedView.llGridMenuDivider.removeAllViews();
            // One divider goes between each pair of rows, so 3 rows give 2 dividers.
            for (int i = 1; i < rowCount; i ++) {
                View divider = LayoutInflater.from(context).inflate(R.layout.layout_grid_menu_divider,
                        binding.bubbleMenuExpandedView.llGridMenuDivider, false);
                binding.bubbleMenuExpandedView.llGridMenuDivider.addView(divider);
            }
            binding.bubbleMenuExpandedView.ivCollopseMenu.setOnClickListener(v -> {
                onCollapseClicked(v);
            });
        }
    }

    /**
     * Worked case: 14 items on a 700 dp wide screen give 6 columns and ceil(14 / 6) = 3 rows,
     * while 4 items give 4 columns and 1 row. The collapsed state always reports one row.
     */
    public final int computeRowCount() {
        Configuration configuration = context.getResources().getConfiguration();
        int minPx = configuration.screenWidthDp;
        if (minPx >= 800) {
            columnCount = BUBBLE_MENU_COLUMN_COUNT_W800;
        } else if (minPx >= 600) {
            columnCount = BUBBLE_MENU_COLUMN_COUNT_W600;
        } else {
            columnCount = BUBBLE_MENU_COLUMN_COUNT;
        }
        columnCount = columnCount > menuItemDataList.size() ? menuItemDataList.size() : columnCount;
        if (menuState == BUBBLE_MENU_COLLOPSED) {
            rowCount = 1;
        } else {
            rowCount = (int) Math.ceil(menuItemDataList.size() * 1f / columnCount);
        }
        return rowCount;
    }

    public final void refreshPageMenu() {
        // Resets the text, visibility and button listeners on each call, and shows only the paged
        // layout whatever menuState is.
        binding.bubbleMenuPageView.tvCustom.setText(ApplicationHolder.getString(R.string.tip_bubble_custom));

        binding.bubbleMenuExpandedView.getRoot().setVisibility(View.GONE);
        binding.bubbleMenuCollopsedView.getRoot().setVisibility(View.GONE);
        binding.bubbleMenuPageView.getRoot().setVisibility(View.VISIBLE);

        binding.bubbleMenuPageView.tvCustom.setOnClickListener(v -> {
            onCustomClicked(v);
        });
        binding.bubbleMenuPageView.ivCustom.setOnClickListener(v -> {
            onCustomIconClicked(v);
        });
        binding.bubbleMenuPageView.ivMinimize.setOnClickListener(v -> {
            onMinimizeClicked(v);
        });

        // Must be set before getPageRowWidth and splitIntoPages are used below. A second row
        // exists only when there are more than five items, so the second row always pages by five.
        menuPageSize = Math.min(BUBBLE_MENU_PAGE_SIZE, allMenuList.size());

        List<BubbleMenuItemData> firstRowList = new ArrayList<>();
        List<BubbleMenuItemData> secondRowList = new ArrayList<>();
        // Items 0 to 4 form the first row, and every item from index 5 goes to the second row.
        for(int i = 0; i < allMenuList.size(); i ++) {
            if (i < BUBBLE_MENU_PAGE_SIZE) {
                firstRowList.add(allMenuList.get(i));
            } else {
                secondRowList.add(allMenuList.get(i));
            }
        }

        ViewGroup.LayoutParams rowParams = binding.bubbleMenuPageView.vpFirstRow.getLayoutParams();
        rowParams.height = getPageItemHeight();
        rowParams.width = getPageRowWidth();
        binding.bubbleMenuPageView.vpFirstRow.setLayoutParams(rowParams);

        // The first row is a single page holding up to five items, or has no page when the list is
        // empty.
        List<List<BubbleMenuItemData>> pageList = new ArrayList<>();
        if (!firstRowList.isEmpty()) {
            pageList.add(firstRowList);
        }

        binding.bubbleMenuPageView.vpFirstRow.setAdapter(new PageBubbleMenuAdapter(context, pageList));
        if (!secondRowList.isEmpty()) {
            binding.bubbleMenuPageView.vpSecondRow.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams secondRowParams = binding.bubbleMenuPageView.vpSecondRow.getLayoutParams();
            secondRowParams.height = getPageItemHeight();
            secondRowParams.width = getPageRowWidth();
            binding.bubbleMenuPageView.vpSecondRow.setLayoutParams(secondRowParams);

            // For example, 13 items leave 8 for the second row, split into pages of 5 and 3.
            List secondRowPages = splitIntoPages(secondRowList, menuPageSize);
            // Both arrows start hidden. onPageSelected then shows the back arrow after the first
            // page and the forward arrow before the last one, so with 2 pages only forward shows
            // on page 0 and only back on page 1.
            binding.bubbleMenuPageView.ivSecondRowLast.setVisibility(View.INVISIBLE);
            binding.bubbleMenuPageView.ivSecondRowNext.setVisibility(View.INVISIBLE);

            binding.bubbleMenuPageView.vpSecondRow.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    binding.bubbleMenuPageView.ivSecondRowLast.setVisibility((position > 0) ? View.VISIBLE : View.INVISIBLE);
                    binding.bubbleMenuPageView.ivSecondRowNext.setVisibility((position >= secondRowPages.size() - 1) ? View.INVISIBLE : View.VISIBLE);
                }
            });
            binding.bubbleMenuPageView.ivSecondRowLast.setOnClickListener(v -> {
                previousSecondRowPage(v);
            });
            binding.bubbleMenuPageView.ivSecondRowNext.setOnClickListener(v -> {
                nextSecondRowPage(v);
            });
            binding.bubbleMenuPageView.vpSecondRow.setAdapter(new PageBubbleMenuAdapter(context, secondRowPages));

        } else {
            // With five or fewer items, the second row and its arrows take no space.
            binding.bubbleMenuPageView.vpSecondRow.setVisibility(View.GONE);
            binding.bubbleMenuPageView.ivSecondRowLast.setVisibility(View.GONE);
            binding.bubbleMenuPageView.ivSecondRowNext.setVisibility(View.GONE);
        }

    }

    /**
     * 弹出菜单栏显示状态
     */
    public boolean isMenuShown() {
        return isShow;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        isShow = true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        
        isShow = true;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        
        isShow = true;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        
        isShow = true;
    }

    /**
     * Callbacks for the non-item buttons; the custom text and the custom icon both call onCustom.
     */
    public interface OnMenuChangedListener {
        void onReset();

        void onCollapse();

        void onExpand();

        void onMinimize();
        void onCustom();
    }
}
