/*
 * Shows a list of BubbleMenuItemData in a RecyclerView: setMenuItems swaps the list and refreshes
 * every row, each row inflates layout_menu_item, and bind fills its icon and text and routes
 * clicks to the item's own listener. A click that throws never escapes the handler; the exception
 * is posted on the event bus under bus_key_exception and printed.
 */
package com.melnoro.edbean.view.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.util.ApplicationHolder;
import com.example.livedata_bus.LiveDataBus;

import java.util.List;

class BubbleMenuAdapter extends RecyclerView.Adapter<BubbleMenuAdapter.ViewHolder> {

    private List<BubbleMenuItemData> menuItems;

    private Context mContext;

    public BubbleMenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * Takes a raw List, so nothing checks the element type here; an element that is not
     * BubbleMenuItemData fails only when its row is bound. Null is allowed and gives zero rows.
     */
    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (menuItems != null) {
            return menuItems.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (menuItems != null && menuItems.size() > position) {
            holder.bind(menuItems.get(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_menu_item, parent, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iv_menu_item;
        private TextView tv_menu_item;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_menu_item = itemView.findViewById(R.id.iv_menu_item);
            tv_menu_item = itemView.findViewById(R.id.tv_menu_item);
        }

        /**
         * Also catches the NullPointerException raised when an item was built without a click
         * listener, so a missing listener is reported on the bus instead of crashing.
         */
        public static void performMenuClick(BubbleMenuItemData data, View v) {
            try {
                data.getMenuClickListener().onClick(v);
            } catch (Exception e) {
                LiveDataBus.get().with("bus_key_exception", Exception.class).post(e);
                e.printStackTrace();
            }
        }

        public void bind(BubbleMenuItemData menuItem) {

            iv_menu_item.setImageResource(menuItem.getMenuIcon());
            tv_menu_item.setText(ApplicationHolder.getString(menuItem.getMenuText()));

            itemView.setOnClickListener(v -> {
                performMenuClick(menuItem, v);
            });
        }
    }
}
