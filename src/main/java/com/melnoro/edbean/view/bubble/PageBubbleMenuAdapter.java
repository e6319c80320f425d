/*
 * RecyclerView adapter in which each position is one page of bubble-menu items. Each page inflates
 * fragment_page_bubble_menu and fills its inner horizontal RecyclerView through a new
 * BubbleMenuAdapter. The outer list is kept by reference, and the page count is its size, or 0
 * when it is null.
 */
package com.melnoro.edbean.view.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.util.RecyclerViewUtils;

import java.util.List;

public class PageBubbleMenuAdapter extends RecyclerView.Adapter<PageBubbleMenuAdapter.PagerViewHolder> {

    private List<List<BubbleMenuItemData>> mMenuPages;

    private Context mContext;
    public PageBubbleMenuAdapter(Context mContext,List<List<BubbleMenuItemData>> mMenuPages) {
        this.mContext = mContext;
        this.mMenuPages = mMenuPages;
    }

    @NonNull
    @Override
    public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_page_bubble_menu, parent, false);
        return new PagerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PagerViewHolder holder, int position) {
        // The position indexes mMenuPages directly, so it must stay below getItemCount.
        holder.bindMenuItems(mMenuPages.get(position));
    }

    @Override
    public int getItemCount() {
        return mMenuPages == null ? 0 : mMenuPages.size();
    }

    public class PagerViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public PagerViewHolder(@NonNull  View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }

        /**
         * Each bind builds a fresh adapter and layout manager, so a recycled holder never keeps
         * the previous page's items.
         */
        public void bindMenuItems(List<BubbleMenuItemData> menuItems) {
            // 在这里设置菜单项数据，并更新 RecyclerView 的适配器
            BubbleMenuAdapter adapter  = new BubbleMenuAdapter(mContext);
            RecyclerViewUtils.setSafeItemAnimator(recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            // Items are handed over after the adapter is attached, so the inner list shows them as
            // soon as they are set.
            adapter.setMenuItems(menuItems);
        }
    }
}
