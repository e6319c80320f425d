/*
 * Supplies the operation entries of a tablet file menu to a RecyclerView and reports taps back
 * through OnListCreateListener. refreshItems replaces the list with what FileOpeData returns for
 * the given type and flags, and stores type and overtakeDay for later binds and clicks to read.
 * Each bind sets the icon, the name and the accessibility text, then picks a badge: a prize mark
 * on the share entry while the share activity config is enabled, otherwise a VIP mark on the
 * restore entry when overtakeDay is set. A tap reports whether the badge tag is "vip", the current
 * type and the item's own index.
 */
package com.melnoro.mindmaster.view.app_view.file;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.BlockTemplate;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.configcenter.ConfigShareActivityData;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class TabletFileOpeAdapter extends RecyclerView.Adapter<TabletFileOpeAdapter.ViewHolder> {
    private final List<BlockTemplate> mValues = new ArrayList<>();
    private final List<BlockTemplate> allItems = new ArrayList<>();
    private final OnListCreateListener mListener;
    /**
     * Last type passed to refreshItems; each click reports it as typeMode.
     */
    int type;
    int cloudType;
    /**
     * When true, the restore entry shows the VIP badge and its clicks report isVip as true.
     */
    private boolean overtakeDay;

    public TabletFileOpeAdapter(@NonNull OnListCreateListener listener) {
        mListener = listener;
        // Starts with type 2, every flag off and cloudType 0, so the list has items before any
        // caller refreshes it.
        loadItems(2,false,false,false,0);
    }
    public void loadItems(int type,boolean isLine,boolean isOnMyOwn,boolean overtakeDay,int cloudType){
        // Non-share load: isShare is passed as false and shareType as -1.
        refreshItems(type,isLine,isOnMyOwn,overtakeDay,false,-1,cloudType);
    }
    public void refreshItems(int type,boolean isLine,boolean isOnMyOwn,boolean overtakeDay,boolean isShare,int shareType,int cloudType){
        this.type = type;
        this.overtakeDay = overtakeDay;
        // The list is cleared and refilled in place, then the whole adapter is refreshed, since
        // old and new positions are not matched.
        mValues.clear();
        mValues.addAll(FileOpeData.getOperationItems(type,isLine,isOnMyOwn,cloudType,isShare,shareType));
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.iv_ope_icon.setImageResource(mValues.get(position).resId);
        holder.tv_ope_name.setText(mValues.get(position).name);

        holder.itemView.setContentDescription(mValues.get(position).name);
        holder.itemView.setFocusable(true);

        ConfigShareActivityData configShareActivityData = ConfigBizHelper.getShareActivityMark();
        // The share badge takes precedence, so a share entry never reaches the VIP check below.
        // Entries are matched by comparing their name with the localized string.
        if (configShareActivityData != null && ConfigBizHelper.getShareActivityMark().getEnable() && mValues.get(position).name.equals(AppConfig.getLocalizedString(R.string.share))) {
            holder.iv_vip.setVisibility(View.VISIBLE);
            holder.iv_vip.setImageResource(com.melnoro.mindmaster.R.drawable.vector_share_prizes);
            holder.iv_vip.setTag("prize");
        } else {
            if (mValues.get(position).name.equals(AppConfig.getLocalizedString(R.string.restore_file))) {
                holder.iv_vip.setVisibility(overtakeDay ? View.VISIBLE : View.GONE);
                holder.iv_vip.setImageResource(com.melnoro.mindmaster.R.drawable.vector_subscript_vip);
                // handleClick reads the tag, not the visibility, so an empty tag reports isVip as
                // false.
                holder.iv_vip.setTag(overtakeDay ? "vip" : "");
            } else {
                // Other entries clear the badge and the tag, because a recycled holder may still
                // carry a badge from an earlier entry.
                holder.iv_vip.setVisibility(View.GONE);
                holder.iv_vip.setImageResource(R.color.transparent);
                holder.iv_vip.setTag("");
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_ope_tablet_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface OnListCreateListener {
        void onItemClick(boolean isVip, int typeMode,int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iv_ope_icon;
        public AppCompatImageView iv_vip;
        public TextView tv_ope_name;
        public View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            iv_ope_icon = view.findViewById(com.melnoro.mindmaster.R.id.iv_ope_icon);
            iv_vip = view.findViewById(com.melnoro.mindmaster.R.id.iv_vip);
            tv_ope_name = view.findViewById(com.melnoro.mindmaster.R.id.tv_ope_name);
            itemView.setOnClickListener(this::handleClick);
        }

        private void handleClick(View v) {
            int index = getLayoutPosition();
            if (TabletFileOpeAdapter.this.mListener != null) {
                // Reports the item's index field, not its adapter position, so the listener gets
                // the value FileOpeData gave the entry.
                mListener.onItemClick("vip".equals(iv_vip.getTag()), type, mValues.get(index).index);
            }
        }
    }
}
