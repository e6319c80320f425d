/*
 * Shows one group of floating-menu items in an edit grid, each with an add or remove button.
 * funType is fixed per instance: it picks the button icon in bind and is passed, with the tapped
 * item, to OnMenuClickListener. The adapter holds the very list given to setMenuItems. The owning
 * screen changes that list through getMenuItems and then calls a notify method, while onItemMove
 * reorders the same list during a drag.
 */
package com.melnoro.mindmaster.view.app_view.file.bubble;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.view.bubble.BubbleMenuItemData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.bubble.helper.ItemTouchHelperAdapter;

import java.util.List;

/**
 * 悬浮菜单栏编辑
 */
class BubbleMenuEditAdapter extends RecyclerView.Adapter<BubbleMenuEditAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Null until setMenuItems runs; getItemCount returns 0 until then.
     */
    private List<BubbleMenuItemData> menuItems;

    // 当前父类传入的回调,点加减号的事件
    private OnMenuClickListener mOnMenuClickListener;

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Remove then insert moves one item: moving 0 to 2 in [A,B,C,D] gives [B,C,D], then
        // [B,C,A,D]. notifyItemMoved animates only that move instead of rebinding the whole grid.
        BubbleMenuItemData itemData = menuItems.remove(fromPosition);
        menuItems.add(toPosition, itemData);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public interface OnMenuClickListener {
        void onMenuItemClick(int type, BubbleMenuItemData itemData);
    }

    /**
     * Expected to be one of the FunType values; any other value leaves the button icon unchanged
     * in bind.
     */
    private int funType;//0增加正常菜单  1增加AI菜单 2删除菜单

    public BubbleMenuEditAdapter(OnMenuClickListener listener, int funType) {
        this.mOnMenuClickListener = listener;
        this.funType = funType;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView ivAddOrRemove;
        private AppCompatImageView iv_menu_item;
        private TextView tv_menu_item;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAddOrRemove = itemView.findViewById(R.id.ivAddOrRemove);
            iv_menu_item = itemView.findViewById(R.id.iv_menu_item);
            tv_menu_item = itemView.findViewById(R.id.tv_menu_item);
        }

        private void onAddOrRemoveClick(BubbleMenuItemData itemData, View v) {
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onMenuItemClick(funType, itemData);
            }
        }

        public void bind(BubbleMenuItemData menuItemData) {
            tv_menu_item.setText(menuItemData.getMenuText());
            // Resident items get no add or remove button, so a tap cannot move them to another
            // group.
            ivAddOrRemove.setVisibility(menuItemData.isResident() ? View.GONE : View.VISIBLE);
            if (menuItemData.getMenuIconInEdit() != 0) {
                // The tint is cleared because a recycled holder may keep the dark tint set in the
                // other branch; edit icons draw with their own colors.
                iv_menu_item.setImageTintList(null);
                iv_menu_item.setImageResource(menuItemData.getMenuIconInEdit());
            } else {
                iv_menu_item.setImageResource(menuItemData.getMenuIcon());
                iv_menu_item.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
            }

            // The listener is set again on each bind, so a recycled holder reports its current
            // item.
            ivAddOrRemove.setOnClickListener(v -> onAddOrRemoveClick(menuItemData, v));

            switch (funType) {
                case FunType.ADD_NORMAL_MENU:
                case FunType.ADD_AI_MENU:
                    ivAddOrRemove.setImageResource(R.drawable.ic_add_bubble_menu);
                    break;
                case FunType.REMOVE_MENU:
                    ivAddOrRemove.setImageResource(R.drawable.ic_remove_bubble_menu);
                    break;
            }
        }
    }

    /**
     * Returns the held list itself, so a change made through it shows only after a notify call on
     * this adapter.
     */
    public List getMenuItems() {
        return menuItems;
    }

    /**
     * 更新所有菜单项
     */
    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menuItems == null ? 0 : menuItems.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips binding when the list is missing or shorter than position.
        if (menuItems != null && menuItems.size() > position) {
            holder.bind(menuItems.get(position));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bubble_menu_in_edit, parent, false));
    }

}
