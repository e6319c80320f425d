/*
 * Shows a flat list of CloudMapFileVO items in a RecyclerView and tracks one selected row by its
 * index. onCreateViewHolder inflates each row, and onBindViewHolder fills it from the item at that
 * index and draws the selection flag from selectPosition. The ViewHolder's click handler updates
 * selectPosition and reports the item to the SelectListener. replaceAll swaps in new data and
 * clears the selection, and updateSelectPosition sets the selection from outside. selectPosition
 * is the state shared between binding and clicks, and -1 means nothing is selected.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.MyProgressView;
import com.melnoro.util.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PublishWorkAdapter extends RecyclerView.Adapter<PublishWorkAdapter.ViewHolder> {
    
    /**
     * May be null; every call through it is guarded by a null check.
     */
    private final SelectListener mListener;
    /**
     * Copied at construction, so later changes to the caller's list don't reach the adapter.
     * Elements must be CloudMapFileVO, since onBindViewHolder casts each one.
     */
    private final List<MapFile> mValues;
    /**
     * Adapter index of the selected map-file row, or -1 when none is selected.
     */
    private int selectPosition = -1;
    
    public PublishWorkAdapter(List<MapFile> items, SelectListener listener) {
        mValues = new CopyOnWriteArrayList<>(items);
        mListener = listener;
    }


    /**
     * Clears the selection first, because the old index would otherwise point at an unrelated item
     * in the new data. The raw List is added unchecked, so each element must be a CloudMapFileVO
     * or the cast in onBindViewHolder throws ClassCastException.
     */
    public void replaceAll(List value) {
        selectPosition = -1;
        mValues.clear();
        mValues.addAll(value);
        notifyDataSetChanged();
    }
    
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A position at or beyond the list size binds nothing and leaves the recycled view's old
        // content in place.
        if (mValues.size() <= position) {
            return;
        }
        holder.mItem = (CloudMapFileVO) mValues.get(position);
        // When isMapFile() is true the row shows the name, the date-and-size text and the selection
        // flag. Otherwise it shows only the folder-name text and the folder icon, and the flag is
        // GONE.
        if (holder.mItem.isMapFile()) {
            String desFormat = holder.tv_cloud_file_date_and_size.getContext().getResources().getString(R.string.cloud_date_size);
            holder.tv_cloud_file_date_and_size.setText(StringUtils.formatEnglish(desFormat, holder.mItem.formatModifyTime(AppConfig.getInstance().getCurrentLocale()), StringUtils.formatFileSize(holder.mItem.getFileCloudSize())));
            holder.mName.setText(holder.mItem.getFileDisplayName());
            holder.tv_cloud_file_date_and_size.setVisibility(View.VISIBLE);
            holder.mName.setVisibility(View.VISIBLE);
            holder.tv_cloud_folder_name.setVisibility(View.INVISIBLE);
            holder.iv_cloud_file_ope_flags.setVisibility(View.VISIBLE);
            //判断文件的类型
            if (holder.mItem.isEncrypted()) {
                // The checks run in order and the first match wins. Encryption outranks every
                // publish or share state, and the combined publish-and-shared states are tested
                // before the single ones. So an item that is both published and shared gets
                // vector_file_publish_share, not vector_file_publish.
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_encrypt);
            } else if (holder.mItem.isPublishPass() && holder.mItem.isShared()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_publish_share);
            } else if (holder.mItem.isPublishPending() && holder.mItem.isShared()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_share_review);
            } else if (holder.mItem.isPublishPass()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_publish);
            } else if (holder.mItem.isPublishPending()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_review);
            } else if (holder.mItem.isShared()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_share);
            } else {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_normal);
            }
        } else {
            holder.tv_cloud_folder_name.setText(holder.mItem.getFileDisplayName());
            holder.tv_cloud_folder_name.setVisibility(View.VISIBLE);
            holder.tv_cloud_file_date_and_size.setVisibility(View.INVISIBLE);
            holder.mName.setVisibility(View.INVISIBLE);
            holder.iv_cloud_file_ope_flags.setVisibility(View.GONE);
            holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_folder);
        }
        // Hidden on every bind so that a recycled row can't carry the progress view over.
        holder.arrow_upload_file.setVisibility(View.GONE);
        // Set for every row, but on folder rows the flag is GONE, so only map-file rows show the
        // selected or unselected image.
        holder.iv_cloud_file_ope_flags.setImageResource(selectPosition == position ? com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.fragment_personal_cloud_item, parent, false);
        return new ViewHolder(view);
    }
    
    /**
     * Sets the selection from outside and redraws the row that held the previous selection. The
     * row at position picks up the selected image on its next bind.
     */
    public void updateSelectPosition(int position) {
        int lastSelectPosition = selectPosition;
        this.selectPosition = position;
        this.notifyItemChanged(lastSelectPosition);
    }
    
    @Override
    public int getItemCount() {
        return mValues.size();
    }
    
    /**
     * Caches the row's views once and keeps mItem, the item last bound, for the click handler to
     * read.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView mIcon;
        public final TextView mName;
        public final TextView tv_cloud_folder_name;
        public final TextView tv_cloud_file_date_and_size;
        public final AppCompatImageView iv_cloud_file_ope_flags;
        public final MyProgressView arrow_upload_file;
        public CloudMapFileVO mItem;
        
        public ViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(com.melnoro.mindmaster.R.id.iv_cloud_file_icon);
            mName = view.findViewById(com.melnoro.mindmaster.R.id.tv_cloud_file_name);
            tv_cloud_folder_name = view.findViewById(com.melnoro.mindmaster.R.id.tv_cloud_folder_name);
            tv_cloud_file_date_and_size = view.findViewById(com.melnoro.mindmaster.R.id.tv_cloud_file_date_and_size);
            iv_cloud_file_ope_flags = view.findViewById(com.melnoro.mindmaster.R.id.iv_cloud_file_ope_flags);
            arrow_upload_file = view.findViewById(com.melnoro.mindmaster.R.id.arrow_upload_file);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's index as currently laid out, which is then
                    // compared with selectPosition.
                    int tag = getLayoutPosition();
                    // Items whose isMapFile() is false go straight to the listener and leave the
                    // selection unchanged.
                    if (!mItem.isMapFile()) {
                        if (mListener != null) {
                            mListener.onItemSelected(mItem);
                        }
                    } else if (selectPosition != tag) {
                        // Clicking the map file that is already selected does nothing. Otherwise
                        // the old and new rows are both redrawn so the flag moves, and then the
                        // listener receives the new item.
                        int old = selectPosition;
                        selectPosition = tag;
                        PublishWorkAdapter.this.notifyItemChanged(old);
                        PublishWorkAdapter.this.notifyItemChanged(selectPosition);
                        if (mListener != null) {
                            mListener.onItemSelected(mItem);
                        }
                    }
                }
            });
        }
        
        @Override
        public String toString() {
            // Appends the row's shown name in quotes to the default holder text.
            return super.toString() + " '" + mName.getText() + "'";
        }
    }
    
    /**
     * Receives the clicked item: a folder row on each click, and a map-file row only when it
     * becomes selected.
     */
    public interface SelectListener {
        void onItemSelected(CloudMapFileVO cloudMapFileVO);
    }
}
