/*
 * Shows wrapped file entries as rows of a multi-select list: each row gets a type-dependent icon,
 * a name, a date/size line and a selected or unselected look. The list's FileItemWrapper objects
 * hold the selection flag. The adapter changes them in place in selectAll/deselectAll and reads
 * them again whenever a row is bound. The view model decides which rows may be selected: in search
 * mode only search-cloud files qualify. A tap on a selectable row goes to the listener, and the
 * listener, not the adapter, is responsible for toggling the selection.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ItemMultiSelectFileBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.util.List;

public class MultiSelectFileAdapter extends RecyclerView.Adapter<MultiSelectFileAdapter.ViewHolder> {

    private static final String TAG = "MultiSelectFileAdapter";

    private final Context context;
    /**
     * The caller's list, kept by reference; entries that are not FileItemWrapper are only logged
     * when bound and are skipped by selectAll/deselectAll.
     */
    private final List<Object> fileList;
    private final OnFileItemClickListener listener;
    /**
     * Consulted on every canSelect call, so changing its search mode changes which rows accept
     * clicks and selectAll from then on.
     */
    private final MultiSelectPopupViewModel multiSelectPopupViewModel;

    /**
     * Receives the adapter position captured at bind time together with the wrapper for that row.
     */
    public interface OnFileItemClickListener {
        void onItemClick(int position, Object item);
    }

    public MultiSelectFileAdapter(Context context, List<Object> fileList, MultiSelectPopupViewModel multiSelectPopupViewModel, OnFileItemClickListener listener) {
        this.context = context;
        this.fileList = fileList;
        this.multiSelectPopupViewModel = multiSelectPopupViewModel;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMultiSelectFileBinding binding = ItemMultiSelectFileBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards both a null list and a position outside the list; either case just logs and
        // leaves the holder's previous content in place.
        if (fileList != null && position >= 0 && position < fileList.size()) {
            Object item = fileList.get(position);
            if (item instanceof FileItemWrapper) {
                bindItem(holder, (FileItemWrapper) item, position);
            } else {
                LogUtils.logTrace(TAG, "onBindViewHolder: 未知的文件类型 - " + item.getClass().getSimpleName());
            }
        } else {
            LogUtils.logTrace(TAG, "onBindViewHolder: 位置越界 - position: " + position + ", listSize: " + (fileList != null ? fileList.size() : 0));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows rather than failing.
        return fileList != null ? fileList.size() : 0;
    }

    /**
     * Every bind redoes icon, texts, selection look, click listener and checkbox visibility, so a
     * recycled holder keeps nothing from its previous row.
     */
    public final void bindItem(ViewHolder holder, FileItemWrapper wrapper, int position) {
        bindFileIcon(holder, wrapper);
        String fileName = wrapper.getFileName();
        holder.binding.tvFileName.setText(fileName);
        String fileInfo = buildFileInfo(wrapper);
        holder.binding.tvFileInfo.setText(fileInfo);
        bindSelectState(holder, wrapper);

        // 整个item统一使用一个点击监听器
        View.OnClickListener unifiedClickListener = view -> {
            // The captured position is the one from this bind; the row is only notified again by
            // selectAll/deselectAll, and only when its flag changes.
            handleItemClick(wrapper, position, view);
        };
        holder.itemView.setOnClickListener(unifiedClickListener);

        // INVISIBLE rather than GONE keeps the checkbox's space, so selectable and non-selectable
        // rows line up.
        if (canSelect(wrapper)){
            holder.binding.ivSelect.setVisibility(View.VISIBLE);
        }else {
            holder.binding.ivSelect.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The icon depends on the file type plus one per-type flag; for example a RECENT item that is
     * a local recent file gets the web icon, while a WEB_FILE item that is not a web file gets the
     * folder icon.
     */
    public final void bindFileIcon(ViewHolder holder, FileItemWrapper wrapper) {
        int iconRes;
        switch (wrapper.getFileType()) {
            case PERSONAL_CLOUD:
                iconRes = wrapper.isFolder() ? R.drawable.vector_folder : R.drawable.vector_file_normal;
                break;
            case RECENT:
                iconRes = wrapper.isLocalRecentFile() ? R.drawable.vector_file_web : R.drawable.vector_file_normal;
                break;
            case CLOUD_NOTE:
                iconRes = R.drawable.vector_cloud_note;
                break;
            case RECYCLE_BIN:
                // Recycle bin checks folder first; a marked non-folder item gets the web icon,
                // anything else the normal file icon.
                iconRes = wrapper.isFolder() ? R.drawable.vector_folder :
                        (wrapper.isRecycleBinItemMarked() ? R.drawable.vector_file_web : R.drawable.vector_file_normal);
                break;
            case SEARCH_FILE:
                // In search results, cloud files show the normal icon and other hits the web icon,
                // which inverts the flag-to-icon mapping used by the other types.
                iconRes = wrapper.isSearchCloudFile() ? R.drawable.vector_file_normal : R.drawable.vector_file_web;
                break;
            case WEB_FILE:
                iconRes = wrapper.isWebFile() ? R.drawable.vector_file_web : R.drawable.vector_folder;
                break;
            default:
                iconRes = R.drawable.vector_file_normal;
                break;
        }
        holder.binding.ivFileIcon.setImageResource(iconRes);
    }

    /**
     * Blank means empty or whitespace only: date "D" with size "S" gives "D S", a blank date gives
     * "S", a blank size gives "D", and both blank give "".
     */
    public final String buildFileInfo(FileItemWrapper wrapper) {
        String dateTime = wrapper.getFileDateTime();
        String size = wrapper.getFileSizeText();

        if (StringUtils.isEmptyOrSpace(dateTime) && StringUtils.isEmptyOrSpace(size)) {
            return "";
        } else if (StringUtils.isEmptyOrSpace(dateTime)) {
            return size;
        } else if (StringUtils.isEmptyOrSpace(size)) {
            return dateTime;
        } else {
            return dateTime + " " + size;
        }
    }

    /**
     * Web files use their own checked icon; the background colour also changes, so the selected
     * state stays visible even where the checkbox is hidden.
     */
    public final void bindSelectState(ViewHolder holder, FileItemWrapper wrapper) {
        // 根据selected状态更新UI
        if (wrapper.isSelected()) {
            // 选中状态
            if (wrapper.isWebFile()){
                holder.binding.ivSelect.setImageResource(R.drawable.vector_select_webfile);
            }else {
                holder.binding.ivSelect.setImageResource(R.drawable.vector_select);
            }
            // 设置选中背景色
            holder.itemView.setBackgroundColor(AppConfig.getColorFromContext(context, com.melnoro.edbean.R.color.color_f3f3f3));
        } else {
            // 未选中状态
            holder.binding.ivSelect.setImageResource(R.drawable.vector_no_select);
            // 设置未选中背景色
            holder.itemView.setBackgroundColor(AppConfig.getColorFromContext(context, com.melnoro.edbean.R.color.color_ffffff));
        }
    }

    /**
     * Non-selectable rows swallow the tap silently, and a null listener makes selectable rows
     * inert too.
     */
    private void handleItemClick(FileItemWrapper wrapper, int position, View view) {
        if (!canSelect(wrapper)){
            return;
        }

        // 可选择的条目交给监听器处理
        if (listener != null) {
            listener.onItemClick(position, wrapper);
        }
    }

    /**
     * Outside search mode every wrapper is selectable; in search mode only those reporting
     * isSearchCloudFile are.
     */
    public final boolean canSelect(FileItemWrapper wrapper) {
        if (multiSelectPopupViewModel.isSearchFileType()){
            if (wrapper.isSearchCloudFile()){
                return true;
            }else {
                return false;
            }
        }else {
            return true;
        }
    }

    /**
     * Sets the flag on every wrapper that canSelect allows. Only rows whose flag actually
     * changes are notified, so rows already selected are not rebound.
     */
    public void selectAll() {
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        
        LogUtils.logInfo(TAG, "selectAll: 开始全选，文件数量: " + fileList.size());
        
        // 直接遍历文件列表，设置所有文件为选中状态
        for (int i = 0; i < fileList.size(); i++) {
            Object item = fileList.get(i);
            if (item instanceof FileItemWrapper) {
                FileItemWrapper wrapper = (FileItemWrapper) item;
                // Selectability is checked here as well, so in search mode non-cloud results stay
                // unselected after select all.
                if (!wrapper.isSelected() && canSelect(wrapper)) {
                    wrapper.setSelected(true);
                    // 通知该位置的item更新UI
                    notifyItemChanged(i);
                }
            }
        }
        
        LogUtils.logInfo(TAG, "selectAll: 全选完成");
    }

    /**
     * Unlike selectAll, this ignores canSelect and clears every selected wrapper, notifying only
     * those rows whose flag was set.
     */
    public void deselectAll() {
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        
        LogUtils.logInfo(TAG, "deselectAll: 开始取消全选，文件数量: " + fileList.size());
        
        // 直接遍历文件列表，取消所有文件的选中状态
        for (int i = 0; i < fileList.size(); i++) {
            Object item = fileList.get(i);
            if (item instanceof FileItemWrapper) {
                FileItemWrapper wrapper = (FileItemWrapper) item;
                if (wrapper.isSelected()) {
                    wrapper.setSelected(false);
                    // 通知该位置的item更新UI
                    notifyItemChanged(i);
                }
            }
        }
        
        LogUtils.logInfo(TAG, "deselectAll: 取消全选完成");
    }

    /**
     * Holds the generated binding so bind methods can reach child views without lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ItemMultiSelectFileBinding binding;

        public ViewHolder(ItemMultiSelectFileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
