/*
 * Screen for arranging the canvas floating menu across three grids: the items shown, which can be
 * removed and dragged, and the hidden normal and hidden AI items, which can be added. Each grid's
 * list comes from the MenuSortHelper order for group 0, 1 or 2, is turned into items by
 * BubbleMenuManager, and is held by its own BubbleMenuEditAdapter. A tap on an add or remove
 * button moves the item between the adapters' lists, refreshes them and calls saveMenuOrder, which
 * hands all three lists back to MenuSortHelper. Reset restores the default order and reloads all
 * three grids from it.
 */
package com.melnoro.mindmaster.view.app_view.file.bubble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.melnoro.edbean.view.bubble.BubbleMenuItemData;
import com.melnoro.edbean.view.bubble.BubbleMenuManager;
import com.melnoro.edbean.view.bubble.MenuSortHelper;
import com.melnoro.mindmaster.databinding.ActivityBubbleMenuSetBinding;
import com.melnoro.mindmaster.view.app_view.file.bubble.helper.OnStartDragListener;
import com.melnoro.mindmaster.view.app_view.file.bubble.helper.SimpleItemTouchHelperCallback;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.GridSpaceItemDecoration;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.RecyclerViewUtils;

import java.util.List;

/**
 * 画布悬浮菜单编辑页面
 */
public class BubbleMenuSetActivity extends EDBaseActivity
        implements BubbleMenuEditAdapter.OnMenuClickListener {

    private static final String TAG = "BubbleMenuSetActivity";

    private static final int MENU_COLUMN_COUNT_TABLE = 8;
    private static final int MENU_COLUMN_COUNT_PHONE = 5;

    private ActivityBubbleMenuSetBinding mBinding;

    private BubbleMenuEditAdapter normalMenuShowAdapter;
    private BubbleMenuEditAdapter normalMenuHideAdapter;
    private BubbleMenuEditAdapter aiMenuHideAdapter;
    /**
     * Default only; initViews replaces it with 8 on tablets or 5 on phones before any grid is
     * built.
     */
    private int columnCount = 5;

    /**
     * Opens this screen from any Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BubbleMenuSetActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before setContentView and initViews, which read its views.
        mBinding = ActivityBubbleMenuSetBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initViews();
    }

    public final void initViews() {
        // Must come first, since each GridLayoutManager below takes columnCount when it is
        // created.
        columnCount = Device.getInstance().isTablet() ? MENU_COLUMN_COUNT_TABLE : MENU_COLUMN_COUNT_PHONE;

        mBinding.ivBack.setOnClickListener(this::onBackClick);
        mBinding.tvReset.setOnClickListener(this::onResetClick);

        // 初始化显示正常菜单
        normalMenuShowAdapter = new BubbleMenuEditAdapter(this, FunType.REMOVE_MENU);
        RecyclerViewUtils.setSafeItemAnimator(mBinding.rvNormalMenuShow);
        mBinding.rvNormalMenuShow.setLayoutManager(new GridLayoutManager(this, columnCount));
        mBinding.rvNormalMenuShow.setAdapter(normalMenuShowAdapter);
        // Gaps of 10 dp in both directions, converted to pixels for this display.
        mBinding.rvNormalMenuShow.addItemDecoration(new GridSpaceItemDecoration(DensityUtil.dip2px(this, 10f), DensityUtil.dip2px(this, 10f)));
        // The first argument picks the group, as used throughout this screen: 0 for shown, 1 for
        // hidden normal, 2 for hidden AI.
        List showOrders = MenuSortHelper.getInstance().getVisibleMenuOrders(0, true);
        BubbleMenuManager bubbleMenuManager = BubbleMenuManager.getInstance();
        List<BubbleMenuItemData> menuItems = bubbleMenuManager.buildMenuItems(showOrders);
        normalMenuShowAdapter.setMenuItems(menuItems);
        // Only the shown grid gets a drag helper, built from its adapter and
        // normalMenuDragListener.
        ItemTouchHelper normalMenuHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(normalMenuShowAdapter, normalMenuDragListener));
        normalMenuHelper.attachToRecyclerView(mBinding.rvNormalMenuShow);

        // 初始化普通菜单被隐藏
        normalMenuHideAdapter = new BubbleMenuEditAdapter(this, FunType.ADD_NORMAL_MENU);
        RecyclerViewUtils.setSafeItemAnimator(mBinding.rvNormalMenuHide);
        mBinding.rvNormalMenuHide.setLayoutManager(new GridLayoutManager(this, columnCount));
        mBinding.rvNormalMenuHide.setAdapter(normalMenuHideAdapter);
        mBinding.rvNormalMenuHide.addItemDecoration(new GridSpaceItemDecoration(DensityUtil.dip2px(this, 10f), DensityUtil.dip2px(this, 10f)));
        List hideOrders = MenuSortHelper.getInstance().getVisibleMenuOrders(1, false);
        List<BubbleMenuItemData> hiddenMenuItems = bubbleMenuManager.buildMenuItems(hideOrders);
        normalMenuHideAdapter.setMenuItems(hiddenMenuItems);

        // 初始化AI菜单被隐藏
        aiMenuHideAdapter = new BubbleMenuEditAdapter(this, FunType.ADD_AI_MENU);
        RecyclerViewUtils.setSafeItemAnimator(mBinding.rvAiMenuHide);
        mBinding.rvAiMenuHide.setLayoutManager(new GridLayoutManager(this, columnCount));
        mBinding.rvAiMenuHide.setAdapter(aiMenuHideAdapter);
        mBinding.rvAiMenuHide.addItemDecoration(new GridSpaceItemDecoration(DensityUtil.dip2px(this, 10f), DensityUtil.dip2px(this, 10f)));
        List aiOrders = MenuSortHelper.getInstance().getVisibleMenuOrders(2, false);
        List<BubbleMenuItemData> hiddenAiMenuItems = bubbleMenuManager.buildMenuItems(aiOrders);
        aiMenuHideAdapter.setMenuItems(hiddenAiMenuItems);
    }

    /**
     * Leaves without an extra save, because each add, remove and drag start has already called
     * saveMenuOrder.
     */
    private void onBackClick(View view) {
        finish();
    }

    private void onResetClick(View view) {
        // The order is restored first so the three queries below read the default layout;
        // setMenuItems then replaces each adapter's list and refreshes its grid.
        MenuSortHelper.getInstance().resetMenuOrder();
        // 刷新子菜单项
        List showOrders = MenuSortHelper.getInstance().getVisibleMenuOrders(0, true);
        BubbleMenuManager bubbleMenuManager = BubbleMenuManager.getInstance();
        List<BubbleMenuItemData> menuItems = bubbleMenuManager.buildMenuItems(showOrders);
        normalMenuShowAdapter.setMenuItems(menuItems);
        List hideOrders = MenuSortHelper.getInstance().getVisibleMenuOrders(1, false);
        List<BubbleMenuItemData> hiddenMenuItems = bubbleMenuManager.buildMenuItems(hideOrders);
        normalMenuHideAdapter.setMenuItems(hiddenMenuItems);
        List aiOrders = MenuSortHelper.getInstance().getVisibleMenuOrders(2, false);
        List<BubbleMenuItemData> hiddenAiMenuItems = bubbleMenuManager.buildMenuItems(aiOrders);
        aiMenuHideAdapter.setMenuItems(hiddenAiMenuItems);

        //埋点
        BoardEventHelper.getInstance().trackCustomPageButtonClick("重置", "notuse");
    }

    /**
     * Passes the three live adapter lists in the order shown, hidden normal, hidden AI, so
     * whatever they hold at call time becomes the saved order.
     */
    public final void saveMenuOrder() {
        MenuSortHelper.getInstance().saveMenuOrder(normalMenuShowAdapter.getMenuItems(),
                normalMenuHideAdapter.getMenuItems(), aiMenuHideAdapter.getMenuItems());
    }

    @Override
    public void onMenuItemClick(int type, BubbleMenuItemData itemData) {
        // Each case removes the item from one list, appends it to another, refreshes both grids
        // and saves. Added items always land at the end of the shown list: adding X to [A,B] gives
        // [A,B,X].
        switch (type) {
            case FunType.ADD_NORMAL_MENU:
                // The tracking label is derived from the item's flag.
                BoardEventHelper.getInstance().trackCustomPageButtonClick("增加", BubbleMenuItemData.labelForFlag(itemData.getMenuFlag()));
                // remove(Object) drops the first element equal to itemData, and the same object is
                // then appended to the shown list.
                normalMenuHideAdapter.getMenuItems().remove(itemData);
                normalMenuShowAdapter.getMenuItems().add(itemData);
                normalMenuHideAdapter.notifyDataSetChanged();
                normalMenuShowAdapter.notifyDataSetChanged();
                saveMenuOrder();
                break;
            case FunType.ADD_AI_MENU:
                BoardEventHelper.getInstance().trackCustomPageButtonClick("增加", BubbleMenuItemData.labelForFlag(itemData.getMenuFlag()));
                aiMenuHideAdapter.getMenuItems().remove(itemData);
                normalMenuShowAdapter.getMenuItems().add(itemData);
                aiMenuHideAdapter.notifyDataSetChanged();
                normalMenuShowAdapter.notifyDataSetChanged();
                saveMenuOrder();
                break;
            case FunType.REMOVE_MENU:
                BoardEventHelper.getInstance().trackCustomPageButtonClick("删除", BubbleMenuItemData.labelForFlag(itemData.getMenuFlag()));
                normalMenuShowAdapter.getMenuItems().remove(itemData);
                // A removed item goes back to its own group: menu type 1 to hidden normal, any
                // other type to hidden AI.
                if (itemData.getMenuType() == 1) {
                    normalMenuHideAdapter.getMenuItems().add(itemData);
                    normalMenuHideAdapter.notifyDataSetChanged();
                } else {
                    aiMenuHideAdapter.getMenuItems().add(itemData);
                    aiMenuHideAdapter.notifyDataSetChanged();
                }
                normalMenuShowAdapter.notifyDataSetChanged();
                saveMenuOrder();
                break;
        }
    }

    /**
     * Saves the current lists each time the drag helper reports that a drag has started.
     */
    private OnStartDragListener normalMenuDragListener = new OnStartDragListener() {
        @Override
        public void onStartDrag() {
            saveMenuOrder();
        }
    };
}
