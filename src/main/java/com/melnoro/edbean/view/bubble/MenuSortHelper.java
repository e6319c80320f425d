/*
 * Keeps the user's bubble-menu order as a list of MenuOrder, stored as JSON under the preference
 * key bubble_popup_menu_order_list. The single instance loads that list when it is created, and
 * loadMenuOrder falls back to defaultNormalList when nothing is stored or parsing yields null or
 * an empty list. getVisibleMenuOrders filters the loaded list by shown state and menu type, then
 * puts entries from newNormalList whose flags are not yet stored at the front. saveMenuOrder
 * writes the three given lists and reloads, so later queries see exactly what was saved.
 */
package com.melnoro.edbean.view.bubble;

import android.text.TextUtils;

import com.melnoro.edbase.GsonParser;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 泡泡菜单排序
 */
public class MenuSortHelper {
    public static final String TAG = "MenuSortHelper";

    /**
     * Holder idiom: INSTANCE is built when the holder class is first initialized, and the JVM runs
     * that initialization once.
     */
    public static class MenuSortHelperHolder {
        private static final MenuSortHelper INSTANCE = new MenuSortHelper();

        public static MenuSortHelper getInstance() {
            return INSTANCE;
        }

        private MenuSortHelperHolder() {
        }
    }

    public static MenuSortHelper getInstance() {
        return MenuSortHelperHolder.getInstance();
    }


    /**
     * Order used when nothing is stored and by resetMenuOrder; every entry is marked shown, with
     * the three MENU_AI entries placed among the normal ones.
     */
    private final List<MenuOrder> defaultNormalList = UnmodifiableListBuilder.unmodifiableListOf(new MenuOrder[]{
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_ADD_TOPIC, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_ADD_SUB_TOPIC, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_COVER_DELETE, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_COVER_DELETE_ALL, true),
            new MenuOrder(MenuOrder.MENU_AI, BubbleMenuManager.BUBBLE_FLAG_AI, true),
            new MenuOrder(MenuOrder.MENU_AI, BubbleMenuManager.BUBBLE_FLAG_AI_DRAW, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_EDIT, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_GRAFFITI, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_CLONE, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_DELETE, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_DELETE_CURRENT, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_INSERT_FILE, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_PAGE_STYLE, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_APPLY_STYLE, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_COPY, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_PASTE, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_DRILL_DOWN, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_TOGGLE_FOLD, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_TODO_ADD, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_FORMULA, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_VIEW_IMAGE, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_DOWN_IMAGE, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_CLEAR_STYLE, true),
            new MenuOrder(MenuOrder.MENU_AI, BubbleMenuManager.BUBBLE_FLAG_AI_EXPLAIN, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_TTS, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, BubbleMenuManager.BUBBLE_FLAG_IMAGE_GRAFFITI, true),
    });

    /**
     * Seven shown MENU_NORMAL entries given by literal flag values, returned as they are by
     * getDefaultNormalShowList.
     */
    private final List<MenuOrder> defaultNormalShowList = EmptySevenArgList.listOf(
            new MenuOrder(MenuOrder.MENU_NORMAL, 16384L, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, 8388608L, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, 16777216L, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, 134217728L, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, 4194304L, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, 1048576L, true),
            new MenuOrder(MenuOrder.MENU_NORMAL, 2199023255552L, true));

    // 新增功能的列表
    private final List<MenuOrder> newNormalList = Collections.emptyList();
    /**
     * After loadMenuOrder this is never null or empty, because both cases are replaced by
     * defaultNormalList.
     */
    private List<MenuOrder> normalMenuOrderList = Collections.emptyList();


    public List getDefaultNormalShowList() {
        return defaultNormalShowList;
    }

    public void loadMenuOrder() {

        // The empty-string default means a missing key skips parsing and leaves the current list
        // in place.
        String json_normal = (String) SharedPreferenceUtil.getDefaultPreference(ApplicationHolder.getContext(),
                "bubble_popup_menu_order_list", "");

        if (!TextUtils.isEmpty(json_normal)) {
            // Elements are parsed as MenuOrder through GsonParser; a null or empty result is
            // handled by the check below.
            normalMenuOrderList = (List<MenuOrder>) GsonParser.fromJson(json_normal, List.class, MenuOrder.class);
        }

        if (normalMenuOrderList == null || normalMenuOrderList.size() == 0) {
            normalMenuOrderList = defaultNormalList;
        }

    }

    public void resetMenuOrder() {

        // The defaults are also written back, so the next loadMenuOrder reads this same order from
        // storage.
        normalMenuOrderList = defaultNormalList;

        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getContext(),
                "bubble_popup_menu_order_list", GsonParser.toJson(normalMenuOrderList));

    }

    // 获取可显示菜单列表 ，如果有新功能，插入头部
    public List getVisibleMenuOrders(int menuType, boolean isShow) {

        // Stored order is kept. With menuType MENU_AI and isShow true, only shown entries of type
        // 2 pass; MENU_ALL keeps every entry with the matching shown state, whatever its type.
        List<MenuOrder> result = new ArrayList<>();

        for (MenuOrder order : normalMenuOrderList) {
            if (order.isShow() != isShow) {
                continue;
            }

            if (menuType == MenuOrder.MENU_ALL) {
                result.add(order);
            } else if (menuType == order.getMenuType()) {
                result.add(order);
            }
        }

        // 插入新功能
        List<MenuOrder> insertList = new ArrayList<>();
        // A new entry is added only if no stored entry has its flag and its shown state matches;
        // its menu type is not checked here.
        for (MenuOrder newMenu : newNormalList) {
            boolean inMenuList = false;
            for (MenuOrder menuOrder : normalMenuOrderList) {
                if (menuOrder.getFlag() == newMenu.getFlag()) {
                    inMenuList = true;
                }
            }

            if (!inMenuList) {
                if (newMenu.isShow() == isShow) {
                    insertList.add(newMenu);
                }
            }
        }

        // New entries go to index 0 in their own relative order, ahead of every stored entry.
        result.addAll(0, insertList);

        return result;
    }

    /**
     * Entries are stored in the order shown, unShown, resident. Only shown items get isShow true,
     * so unShown and resident items both come back as hidden.
     */
    public void saveMenuOrder(List<BubbleMenuItemData> shown, List<BubbleMenuItemData> unShown, List<BubbleMenuItemData> resident) {

        List<MenuOrder> list = new ArrayList<>();

        for (BubbleMenuItemData itemData : shown) {

            MenuOrder menuOrder = new MenuOrder(itemData.getMenuType(), itemData.getMenuFlag(), true);
            list.add(menuOrder);
        }

        for (BubbleMenuItemData itemData : unShown) {

            MenuOrder menuOrder = new MenuOrder(itemData.getMenuType(), itemData.getMenuFlag(), false);
            list.add(menuOrder);
        }

        for (BubbleMenuItemData itemData : resident) {

            MenuOrder menuOrder = new MenuOrder(itemData.getMenuType(), itemData.getMenuFlag(), false);
            list.add(menuOrder);
        }

        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getContext(),
                "bubble_popup_menu_order_list", GsonParser.toJson(list));

        // Reloading makes normalMenuOrderList the parsed JSON rather than the lists passed in.
        loadMenuOrder();
    }

    /**
     * Only the holder creates an instance, and it reads preferences through ApplicationHolder, so
     * that context must exist before the first getInstance call.
     */
    private MenuSortHelper() {

        loadMenuOrder();
    }
}
