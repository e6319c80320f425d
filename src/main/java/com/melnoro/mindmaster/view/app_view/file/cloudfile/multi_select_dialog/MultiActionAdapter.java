/*
 * A RecyclerView adapter that lists action rows, each built from an icon, a name and an index, and
 * may put a badge beside a row's icon. The share row gets a prize badge when sharing is enabled
 * and a share activity config is on. The restore row gets a vip badge when `overtakeDay` is set.
 * The row with index 6 gets a vip badge when more than one item is selected and the user is not
 * subscribed. Each badge's tag is read back on click to tell the listener whether the action needs
 * a subscription.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.BlockTemplate;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.ItemMultiSelectActionBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 云空间文件操作列表
 */

public class MultiActionAdapter extends RecyclerView.Adapter<MultiActionAdapter.ViewHolder> {

    /**
     * Entries are copied into this list, so later changes to the caller's list don't appear until
     * the next set call.
     */
    private final List<BlockTemplate> mValues = new ArrayList<>();
    
    /**
     * Filled from the `enableSubscription` argument and read only by the share-row check.
     */
    private boolean canShareActivity;

    private final OnListCreateListener mListener;
    
    private boolean overtakeDay;
    
    /**
     * Read only by the badge rule for index 6.
     */
    private int selectSize; 

    public MultiActionAdapter(@NonNull OnListCreateListener mListener) {
        this.mListener = mListener;
    }

    public void setValues(List<BlockTemplate> list) {
        // Resets both flags and the selection count, so no row can show a badge.
        setValuesWithOptions(list, false, false, 0);
    }

    public void setValuesWithDefaultSelect(List<BlockTemplate> list, boolean isOvertakeDay, boolean enableSubscription) {
        // The selection count is 0, so the index-6 badge stays hidden.
        setValuesWithOptions(list, isOvertakeDay, enableSubscription, 0);
    }
    
    public void setValuesWithOptions(List<BlockTemplate> list, boolean isOvertakeDay, boolean enableSubscription, int selectSize) {
        overtakeDay = isOvertakeDay;
        canShareActivity = enableSubscription;
        this.selectSize = selectSize;

        mValues.clear();
        mValues.addAll(list);

        // The whole list is redrawn because the flags can change the badge on any row.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMultiSelectActionBinding binding = ItemMultiSelectActionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.binding.constraintItem.getLayoutParams();
        // Tablets get a fixed row width. Phones stretch rows to the parent's width.
        int width = Device.getInstance().isTablet() ? (int) AppConfig.getDimension(R.dimen.width_size_default_80) : ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = width;
        holder.binding.constraintItem.setLayoutParams(params);

        holder.binding.ivOpeIcon.setImageResource(mValues.get(position).resId);
        holder.binding.tvOpeName.setText(mValues.get(position).name);
        holder.itemView.setContentDescription(mValues.get(position).name);
        holder.itemView.setFocusable(true);

        // The share and restore rows are found by comparing display names with localized strings,
        // and the share test runs first.
        if (canShareActivity && ConfigBizHelper.getShareActivityMark() != null && ConfigBizHelper.getShareActivityMark().getEnable() &&
                mValues.get(position).name.equals(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.share))) {
            
            holder.binding.ivVip.setVisibility(View.VISIBLE);
            holder.binding.ivVip.setImageResource(R.drawable.vector_share_prizes);
            holder.binding.ivVip.setTag("prize");
        } else if (mValues.get(position).name.equals(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.restore_file))) {
            
            // The tag is set along with the visibility, because clicks read the tag, not the
            // visibility.
            holder.binding.ivVip.setVisibility(overtakeDay ? View.VISIBLE : View.GONE);
            holder.binding.ivVip.setImageResource(R.drawable.vector_subscript_vip);
            holder.binding.ivVip.setTag(overtakeDay ? "vip" : "");
        } else if (mValues.get(position).index == 6) {
            
            // For example, with 2 selected and no subscription, the badge shows and is tagged
            // "vip". With 1 selected it stays hidden with an empty tag.
            boolean isVip = selectSize > 1 && !SubscriptionUtils.isSubscribed();
            holder.binding.ivVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
            holder.binding.ivVip.setImageResource(R.drawable.vector_subscript_vip);
            holder.binding.ivVip.setTag(isVip ? "vip" : "");
        } else {
            
            holder.binding.ivVip.setVisibility(View.GONE);
            // Rows are recycled, so an unbadged row must clear any icon and tag left by a previous
            // binding.
            holder.binding.ivVip.setImageResource(com.melnoro.edbean.R.color.transparent);
            holder.binding.ivVip.setTag("");
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ItemMultiSelectActionBinding binding;

        public ViewHolder(ItemMultiSelectActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(view -> onItemClicked(binding, view));
        }

        private void onItemClicked(ItemMultiSelectActionBinding binding, View view) {
            // The current layout position is used to find the entry, and the listener receives the
            // entry's index, not the position.
            int pos = getLayoutPosition();
            if (mListener != null) {
                // Only a "vip" tag counts. A "prize" tag or an empty tag passes false.
                mListener.onActionClick("vip".equals(binding.ivVip.getTag()), mValues.get(pos).index);
            }
        }
    }

    public interface OnListCreateListener {
        /**
         * `isSubscribe` is true when the clicked row shows a vip badge. `index` is the action's
         * own index.
         */
        void onActionClick(boolean isSubscribe, int index);
    }
}
