/*
 * Shows a list of file operations in a RecyclerView, each an icon and a label taken from
 * FileOpeData.getOperationItems. updateData replaces the whole list for the given flags and
 * redraws every row. While binding, each row's badge is chosen by comparing its label with
 * localized strings. The share item gets a prize badge when the share activity mark is enabled,
 * the restore item gets a vip badge only when overtakeDay is set, and all others hide the badge. A
 * click hands the listener the item's index and whether that row's badge is tagged vip.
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

public class FileOpeAdapter extends RecyclerView.Adapter<FileOpeAdapter.ViewHolder> {

    private final OnListCreateListener mListener;
    private final List<BlockTemplate> mValues = new ArrayList<>();

    private int type;

    private boolean overtakeDay;

    public interface OnListCreateListener {
        void onItemClicked(boolean overtake, int position);

    }

    public FileOpeAdapter(@NonNull OnListCreateListener listener) {
        mListener = listener;
        // The initial content uses flag 2 with every boolean option off and function 0.
        refreshData(2, false, false, false, 0);
    }

    public void refreshData(int flag, boolean isShowRecentFiles, boolean isRecycle, boolean overtake, int function) {
        // Same as updateData with isInDropOrCloud false and recentFlag -1.
        updateData(flag, isShowRecentFiles, isRecycle, overtake, false, -1, function);
    }

    public void updateData(int flag, boolean isShowRecentFiles, boolean isRecycle, boolean overtake, boolean isInDropOrCloud, int recentFlag, int function) {
        type = flag;

        this.overtakeDay = overtake;

        mValues.clear();
        mValues.addAll(FileOpeData.getOperationItems(flag, isShowRecentFiles, isRecycle, function, isInDropOrCloud, recentFlag));
        // Refreshes the whole list, since the old and new item sets are not compared.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        int pos = holder.getLayoutPosition();
        holder.iv_ope_icon.setImageResource(mValues.get(pos).resId);
        holder.tv_ope_name.setText(mValues.get(pos).name);
        holder.itemView.setContentDescription(mValues.get(pos).name);
        holder.itemView.setFocusable(true);
        ConfigShareActivityData shareActivityMarkEntity = ConfigBizHelper.getShareActivityMark();

        // Items are recognised by their label text, so this branch depends on the label equalling
        // the localized share string exactly.
        if (shareActivityMarkEntity != null && ConfigBizHelper.getShareActivityMark().getEnable() && mValues.get(pos).name.equals(AppConfig.getLocalizedString(R.string.share))) {
            holder.iv_vip.setVisibility(View.VISIBLE);
            holder.iv_vip.setImageResource(com.melnoro.mindmaster.R.drawable.vector_share_prizes);
            holder.iv_vip.setTag("prize");

        } else if (!mValues.get(pos).name.equals(AppConfig.getLocalizedString(R.string.restore_file))) {
            holder.iv_vip.setVisibility(View.GONE);
            holder.iv_vip.setImageResource(R.color.transparent);
            holder.iv_vip.setTag("");
        } else {
            holder.iv_vip.setVisibility(overtakeDay ? View.VISIBLE : View.GONE);
            holder.iv_vip.setImageResource(com.melnoro.mindmaster.R.drawable.vector_subscript_vip);
            holder.iv_vip.setTag((overtakeDay ? "vip" : ""));
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.melnoro.mindmaster.R.layout.item_ope_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * An inner class, so the click handler can read mValues and mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;

        public AppCompatImageView iv_ope_icon, iv_vip;
        public TextView tv_ope_name;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            iv_ope_icon = mView.findViewById(com.melnoro.mindmaster.R.id.iv_ope_icon);
            tv_ope_name = mView.findViewById(com.melnoro.mindmaster.R.id.tv_ope_name);
            iv_vip = mView.findViewById(com.melnoro.mindmaster.R.id.iv_vip);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {

            // The position is read at click time, so it matches the list after any refresh.
            int pos = getLayoutPosition();

            if (mListener != null) {
                BlockTemplate item = mValues.get(pos);
                // The flag is true only when binding set the tag to vip, which happens for the
                // restore item with overtakeDay on; the prize tag gives false. The item's own
                // index, not its row position, is what identifies it to the listener.
                mListener.onItemClicked("vip".equals(iv_vip.getTag()),item.index);
            }

        }


    }
}
