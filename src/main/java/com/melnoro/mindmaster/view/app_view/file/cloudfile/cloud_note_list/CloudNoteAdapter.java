/*
 * Shows a list of cloud notes in a RecyclerView and lets the user switch rows into a selection
 * mode. setSuperNoteData swaps in the whole note list and rebinds every row. Each row shows the
 * note name and either the update time alone or the time plus a formatted size. Taps, long presses
 * and the two row buttons report back through the fragment's listener. refreshSelection resets the
 * selected positions and pushes a payload so each row shows or hides its select icon according to
 * isSelectMode.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteListData;
import com.melnoro.mindmaster.databinding.ItemCloudNoteBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;

import java.util.Collections;
import java.util.List;

public class CloudNoteAdapter extends RecyclerView.Adapter<CloudNoteAdapter.ViewHolder> {
    CloudNoteListFragment.OnItemClickListener onItemClickListener;
    SuperNoteListData superNoteData;

    //用来存储选择模式下被选中的item，key=value=listItem的下标，刷新选择时清除
    SparseIntArray selectPosition = new SparseIntArray();
    /**
     * Payload tag passed to notifyItemRangeChanged so the payload bind can tell a select-mode
     * refresh apart from other updates.
     */
    private static final int UPDATE_CHANGE_SELECT_MODE = 0xCA;

    /**
     * Any value above 0 counts as selection mode for taps and refreshSelection, but the row icon
     * is shown only when it equals 1.
     */
    int isSelectMode;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemCloudNoteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // pos comes from the holder's layout position rather than the i argument, and it indexes
        // straight into the note list.
        int pos = holder.getLayoutPosition();
        SuperNoteItemData item = superNoteData.getList().get(pos);
        holder.itemCloudNoteBinding.tvCloudNoteName.setText(item.getNoteName());

        String size = StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), item.getSize());

        // A size of 0 or below shows only the update time; the size string above is still
        // formatted but goes unused in that case.
        if (item.getSize() <= 0) {
            holder.itemCloudNoteBinding.tvCloudNoteDateAndSize.setText(item.getUpdatedAt());
        } else {
            holder.itemCloudNoteBinding.tvCloudNoteDateAndSize.setText(AppConfig.getLocalizedString(R.string.cloud_date_size
                    , item.getUpdatedAt(), size));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation calls the two-argument onBindViewHolder, so every payload bind
        // also resets the name and date text before the icon is adjusted.
        super.onBindViewHolder(holder, position, payloads);
        // Only a first payload equal to UPDATE_CHANGE_SELECT_MODE touches the select icon; any
        // other payload gets just the full bind.
        if (payloads.size() > 0 && payloads.get(0) instanceof Integer && UPDATE_CHANGE_SELECT_MODE == (int) payloads.get(0)) {

            if (isSelectMode == 1) {
                holder.itemCloudNoteBinding.ivCloudNoteSelect.setVisibility(View.VISIBLE);
                holder.itemCloudNoteBinding.ivCloudNoteSelect.setImageResource(com.melnoro.mindmaster.R.drawable.vector_select);
            } else {
                holder.itemCloudNoteBinding.ivCloudNoteSelect.setVisibility(View.GONE);
                holder.itemCloudNoteBinding.ivCloudNoteSelect.setImageResource(com.melnoro.mindmaster.R.drawable.vector_no_select);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no data or no list has been set, so an empty adapter binds no rows.
        if (superNoteData != null && superNoteData.getList() != null) {
            return superNoteData.getList().size();
        }
        return 0;
    }

    public void setOnItemClickListener(CloudNoteListFragment.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //刷新/移除 当前的选择的下标
    public void refreshSelection(int selectMode, int position) {
        // Earlier selections are dropped, so afterwards at most one position is stored, and only
        // while isSelectMode is above 0; every row is then refreshed with the select-mode payload.
        selectPosition.clear();
        if (isSelectMode > 0) {
            //添加刚选中的
            selectPosition.put(position, position);
        }
        //更新选择模式
        notifyItemRangeChanged(0, getItemCount(), UPDATE_CHANGE_SELECT_MODE);
    }

    public void setSuperNoteData(SuperNoteListData superNoteData) {
        this.superNoteData = superNoteData;
        // The adapter keeps the given object itself, and notifyDataSetChanged rebinds all rows
        // without item animations.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemCloudNoteBinding itemCloudNoteBinding;

        public ViewHolder(@NonNull ItemCloudNoteBinding itemCloudNoteBinding) {
            super(itemCloudNoteBinding.getRoot());
            this.itemCloudNoteBinding = itemCloudNoteBinding;
            itemCloudNoteBinding.constraintItem.setOnLongClickListener(this::onItemLongClick);
            itemCloudNoteBinding.constraintItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    // In selection mode a tap toggles this row's entry in selectPosition and swaps
                    // its icon at once; otherwise it opens the item through onItemMoreClick.
                    if (isSelectMode > 0) {
                        if (selectPosition.indexOfKey(pos) > -1) {
                            selectPosition.delete(pos);
                            itemCloudNoteBinding.ivCloudNoteSelect.setImageResource(com.melnoro.mindmaster.R.drawable.vector_select);
                        } else {
                            selectPosition.put(pos, pos);
                            itemCloudNoteBinding.ivCloudNoteSelect.setImageResource(com.melnoro.mindmaster.R.drawable.vector_no_select);
                        }
                    } else {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemMoreClick(getItem(pos), pos);
                        }
                    }
                }
            });

            itemCloudNoteBinding.ivCloudNoteOpe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    if (onItemClickListener != null) {
                        // The operation button enters selection mode the same way a long press
                        // does, leaving this row as the only candidate selection.
                        refreshSelection(1, pos);
                        onItemClickListener.onItemSelectionChanged(true, pos);
                    }
                }
            });

            itemCloudNoteBinding.ivCloudNoteShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    onItemClickListener.onItemClick(getItem(pos), pos);
                }
            });
        }

        private boolean onItemLongClick(View v) {
            int pos = getLayoutPosition();
            if (onItemClickListener != null) {
                refreshSelection(1, pos);
                onItemClickListener.onItemSelectionChanged(true, pos);
            }
            // Returning true consumes the long press, so the tap listener does not also fire for
            // the same gesture.
            return true;
        }
    }

    public List getList() {
        if (superNoteData != null) {
            return superNoteData.getList();
        }
        // The empty list is returned only when no data has been set; a data object whose list is
        // null returns that null.
        return Collections.emptyList();
    }

    private SuperNoteItemData getItem(int pos) {
        // Returns null when there is no data or pos is not below the list size, so listeners can
        // be handed a null item.
        if (superNoteData != null && superNoteData.getList() != null && superNoteData.getList().size() > pos) {
            return superNoteData.getList().get(pos);
        }
        return null;
    }
}
