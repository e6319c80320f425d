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


    private final List<MenuOrder> defaultNormalList = UnmodifiableListBuilder.unmodifiableListOf(new MenuOrder[]{
    });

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
    private List<MenuOrder> normalMenuOrderList = Collections.emptyList();


    public List getDefaultNormalShowList() {
        return defaultNormalShowList;
    }

    public void loadMenuOrder() {

        String json_normal = (String) SharedPreferenceUtil.getDefaultPreference(ApplicationHolder.getContext(),
                "bubble_popup_menu_order_list", "");

        if (!TextUtils.isEmpty(json_normal)) {
            normalMenuOrderList = (List<MenuOrder>) GsonParser.fromJson(json_normal, List.class, MenuOrder.class);
        }

        if (normalMenuOrderList == null || normalMenuOrderList.size() == 0) {
            normalMenuOrderList = defaultNormalList;
        }

    }

    public void resetMenuOrder() {

        normalMenuOrderList = defaultNormalList;

        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getContext(),
                "bubble_popup_menu_order_list", GsonParser.toJson(normalMenuOrderList));

    }

    // 获取可显示菜单列表 ，如果有新功能，插入头部
    public List getVisibleMenuOrders(int menuType, boolean isShow) {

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

        result.addAll(0, insertList);

        return result;
    }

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

        loadMenuOrder();
    }

    private MenuSortHelper() {

        loadMenuOrder();
    }
}
