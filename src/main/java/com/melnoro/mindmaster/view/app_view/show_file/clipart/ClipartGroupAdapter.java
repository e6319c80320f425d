/*
 * Lists clipart groups in a RecyclerView, each row showing the group name over a nested
 * five-column grid that previews at most five of the group's cliparts. Each bind builds a fresh
 * ClipartGroupDetailAdapter for the nested grid, handing it the clipart click listener and the
 * current dark-mode flag. Clicks on a group name go to the group listener, while clicks on a
 * preview go to the clipart listener through the nested adapter. Both listeners and the dark flag
 * are read at bind time, so they should be set before rows bind; setDarkMode rebinds every row
 * itself.
 */
package com.melnoro.mindmaster.view.app_view.show_file.clipart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.OnItemClickListener;
import com.melnoro.mindmaster.view.custom_view.CustomGridLayoutManager;
import com.melnoro.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ClipartGroupAdapter extends RecyclerView.Adapter<ClipartGroupAdapter.ClipartGroupViewHolder> {

    /**
     * Grows only through addGroup; nothing here removes or replaces groups.
     */
    private List<ClipartGroupData> list = new ArrayList<>();

    private boolean darkMode = false;

    private OnItemClickListener<ClipartGroupData> listener;

    private OnItemClickListener<ClipartData> clipartDataOnItemClickListener;

    /**
     * Null groups are ignored; otherwise the insert is announced at the new last index, e.g.
     * adding a third group notifies position 2.
     */
    public void addGroup(ClipartGroupData clipartGroupData) {
        if (clipartGroupData != null) {
            list.add(clipartGroupData);
            notifyItemInserted(list.size() - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ClipartGroupViewHolder holder, int position) {
        // Out-of-range positions leave the row as it was instead of throwing.
        if (position < 0 || position >= list.size()) {
            return;
        }
        ClipartGroupData clipartGroupData = list.get(position);
        holder.bind(clipartGroupData);
    }

    @NonNull
    @Override
    public ClipartGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_group_list, parent, false);
        return new ClipartGroupViewHolder(itemView);
    }

    /**
     * notifyDataSetChanged rebinds every row, and each rebind creates a new nested adapter
     * carrying the new flag.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        notifyDataSetChanged();
    }

    /**
     * Read only when a row binds, so a listener set later reaches just the rows bound after that.
     */
    public void setClipartDataListener(OnItemClickListener<ClipartData> onItemClickListener) {
        clipartDataOnItemClickListener = onItemClickListener;
    }

    public void setListener(OnItemClickListener<ClipartGroupData> listener) {this.listener = listener;}

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class ClipartGroupViewHolder extends RecyclerView.ViewHolder {

        TextView tv_group_name;
        AppCompatImageView iv_group_detail;
        RecyclerView recyclerview_list;

        public ClipartGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_group_name = itemView.findViewById(R.id.tv_group_name);
            iv_group_detail = itemView.findViewById(R.id.iv_group_detail);
            recyclerview_list = itemView.findViewById(R.id.recyclerview_list);
        }

        /**
         * With no group listener set, name clicks are dropped.
         */
        private void dispatchClick(ClipartGroupData clipartGroupData, View v) {
            if (listener != null) {
                listener.onItemClick(clipartGroupData);
            }
        }

        /**
         * Every call replaces the nested adapter and layout manager, so nothing in the nested grid
         * survives a rebind.
         */
        public void bind(ClipartGroupData clipartGroupData) {
            tv_group_name.setText(clipartGroupData.getName());

            tv_group_name.setOnClickListener(v -> dispatchClick(clipartGroupData, v));

            ClipartGroupDetailAdapter clipartGroupDetailAdapter = new ClipartGroupDetailAdapter();
            clipartGroupDetailAdapter.setOnItemClickListener(clipartDataOnItemClickListener);

            //每组最多预览5个
            int count = clipartGroupData.getClipartDataList().size();
            List<ClipartData> list = clipartGroupData.getClipartDataList();
            // A group of 12 cliparts previews items 0 to 4; subList is a view over the group's own
            // list, so the preview binds the same ClipartData objects and shares their cached
            // bitmaps.
            if (count > 5) {
                list = list.subList(0, 5);
            }
            clipartGroupDetailAdapter.setList(list);
            recyclerview_list.setAdapter(clipartGroupDetailAdapter);
            // Five columns match the five-item preview cap and the per-cell width that
            // ClipartGroupDetailAdapter derives by dividing by 5.
            recyclerview_list.setLayoutManager(new CustomGridLayoutManager(itemView.getContext(), 5));
            RecyclerViewUtils.setSafeItemAnimator(recyclerview_list);


            // Name text and detail icon use the same light or dark tint.
            tv_group_name.setTextColor(AppConfig.getColor(darkMode ? com.melnoro.edbean.R.color.fill_color_cccccc : com.melnoro.edbean.R.color.fill_color_333333));
            iv_group_detail.setColorFilter(AppConfig.getColor(darkMode ? com.melnoro.edbean.R.color.fill_color_cccccc : com.melnoro.edbean.R.color.fill_color_333333));
            clipartGroupDetailAdapter.setDarkMode(darkMode);
        }
    }
}
