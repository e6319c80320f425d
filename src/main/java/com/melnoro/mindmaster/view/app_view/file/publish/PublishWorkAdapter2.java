/*
 * Shows cloud files as an expandable tree that is flattened into one RecyclerView list of
 * PublishMapFile rows, each carrying a nesting level. insertChildren fills the top level (pid 0)
 * or splices a folder's loaded children in right after that folder, and onBindViewHolder indents
 * each row by its level. Clicking a folder row collapses its visible descendants or re-expands its
 * cached children; a folder with no cached children is passed to the SelectListener instead.
 * Clicking a map-file row selects it and reports it. selectPosition is an index into the flat
 * list, so insertions or removals above it shift it to keep it on the same row.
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
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.MyProgressView;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PublishWorkAdapter2 extends RecyclerView.Adapter<PublishWorkAdapter2.ViewHolder> {


    private final SelectListener mListener;
    /**
     * Visible order of the tree: each folder's shown descendants follow it directly and have
     * higher levels than it.
     */
    private final List<PublishMapFile> mValues = new ArrayList<>();
    /**
     * Index in mValues of the selected map-file row, or -1 when none is selected.
     */
    private int selectPosition = -1;

    public PublishWorkAdapter2(SelectListener listener) {
        mListener = listener;
    }



    /**
     * Sorts the caller's list in place before using it, so the caller sees the new order. A pid of
     * 0 replaces the whole list with top-level rows, and any other pid is matched against row file
     * ids.
     */
    public void insertChildren(int pid, List<CloudMapFileVO> value) {
        // Collections.sort is stable. Items whose isMapFile() is false come first and those with
        // true come last, each group keeping its original relative order.
        Collections.sort(value, new Comparator<CloudMapFileVO>() {
            @Override
            public int compare(CloudMapFileVO o1, CloudMapFileVO o2) {
                if (o1.isMapFile() && !o2.isMapFile()) {
                    return 1;
                }
                if (!o1.isMapFile() && o2.isMapFile()) {
                    return -1;
                }
                return 0;
            }
        });
        // At the top level the old indices lose their meaning, so the selection is cleared and the
        // whole list is redrawn.
        if (pid == 0) {
            selectPosition = -1;
            mValues.clear();
            for (int i = 0; i < value.size(); i++) {
                mValues.add(new PublishMapFile(value.get(i), 0));
            }
            notifyDataSetChanged();
            return;
        }
        // Only the first row with a matching file id receives the children. With no match, nothing
        // changes and nothing is notified.
        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).mapFile.getFileId() == pid) {
                // A selection after the folder moves down by the number of inserted rows: for
                // example, folder at 2, selection 5 and 3 children gives 8.
                if (selectPosition > i) {
                    selectPosition += value.size();
                }
                // The folder is marked open, and its childFiles cache is rebuilt from the same row
                // objects that are inserted. A later collapse and re-expand therefore reinserts
                // these exact rows.
                mValues.get(i).setFold(true);
                mValues.get(i).childFiles.clear();
                for (int j = 0; j < value.size(); j++) {
                    PublishMapFile cloudMapFileVO = new PublishMapFile(value.get(j), mValues.get(i).level + 1);
                    mValues.add(i + 1 + j, cloudMapFileVO);
                    mValues.get(i).childFiles.add(cloudMapFileVO);
                }
                // Announces only the new range, so the existing rows keep their bound views.
                this.notifyItemRangeInserted(i + 1, value.size());
                break;
            }

        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mValues.size() <= position) {
            return;
        }
        holder.mItem = mValues.get(position);
        if (holder.mItem.mapFile.isMapFile()) {
            String desFormat = holder.tv_cloud_file_date_and_size.getContext().getResources().getString(R.string.cloud_date_size);
            holder.tv_cloud_file_date_and_size.setText(StringUtils.formatEnglish(desFormat, holder.mItem.mapFile.formatModifyTime(AppConfig.getInstance().getCurrentLocale()), StringUtils.formatFileSize(holder.mItem.mapFile.getFileCloudSize())));
            holder.mName.setText(holder.mItem.mapFile.getFileDisplayName());
            holder.tv_cloud_file_date_and_size.setVisibility(View.VISIBLE);
            holder.mName.setVisibility(View.VISIBLE);
            holder.tv_cloud_folder_name.setVisibility(View.INVISIBLE);
            holder.iv_cloud_file_ope_flags.setVisibility(View.VISIBLE);
            //判断文件的类型
            if (holder.mItem.mapFile.isEncrypted()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_encrypt);
            } else if (holder.mItem.mapFile.isPublishPass() && holder.mItem.mapFile.isShared()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_publish_share);
            } else if (holder.mItem.mapFile.isPublishPending() && holder.mItem.mapFile.isShared()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_share_review);
            } else if (holder.mItem.mapFile.isPublishPass()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_publish);
            } else if (holder.mItem.mapFile.isPublishPending()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_review);
            } else if (holder.mItem.mapFile.isShared()) {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_share);
            } else {
                holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_normal);
            }
        } else {
            holder.tv_cloud_folder_name.setText(holder.mItem.mapFile.getFileDisplayName());
            holder.tv_cloud_folder_name.setVisibility(View.VISIBLE);
            holder.tv_cloud_file_date_and_size.setVisibility(View.INVISIBLE);
            holder.mName.setVisibility(View.INVISIBLE);
            holder.iv_cloud_file_ope_flags.setVisibility(View.GONE);
            holder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_folder);
        }
        // The indent grows linearly with depth: a row at level 2 gets a spacer twice the
        // width_size_default_50 dimension, and level 0 hides the spacer. The width is written into
        // the spacer's existing layout params object.
        ViewGroup.LayoutParams params = holder.view_level.getLayoutParams();
        if (holder.mItem.level == 0) {
            holder.view_level.setVisibility(View.GONE);
        } else {
            holder.view_level.setVisibility(View.VISIBLE);
            params.width = (int) (holder.mItem.level * holder.itemView.getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_50));
        }
        holder.arrow_upload_file.setVisibility(View.GONE);
        // Folder rows have this flag GONE, so only map-file rows show the selected or unselected
        // image.
        holder.iv_cloud_file_ope_flags.setImageResource(selectPosition == position ? com.melnoro.mindmaster.R.drawable.vector_select : com.melnoro.mindmaster.R.drawable.vector_no_select);
    }

    @NonNull
    @Override
    public PublishWorkAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout must provide the view_level spacer, because onBindViewHolder reads its layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_publish_file, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Sets the selection from outside and redraws the row that held the previous one. The new row
     * shows as selected on its next bind.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView mIcon;
        public final TextView mName;
        public final TextView tv_cloud_folder_name;
        public final TextView tv_cloud_file_date_and_size;
        public final AppCompatImageView iv_cloud_file_ope_flags;
        public final MyProgressView arrow_upload_file;
        public final View view_level;
        public PublishMapFile mItem;

        public ViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(com.melnoro.mindmaster.R.id.iv_cloud_file_icon);
            mName = view.findViewById(com.melnoro.mindmaster.R.id.tv_cloud_file_name);
            tv_cloud_folder_name = view.findViewById(com.melnoro.mindmaster.R.id.tv_cloud_folder_name);
            tv_cloud_file_date_and_size = view.findViewById(com.melnoro.mindmaster.R.id.tv_cloud_file_date_and_size);
            iv_cloud_file_ope_flags = view.findViewById(com.melnoro.mindmaster.R.id.iv_cloud_file_ope_flags);
            arrow_upload_file = view.findViewById(com.melnoro.mindmaster.R.id.arrow_upload_file);
            view_level = view.findViewById(com.melnoro.mindmaster.R.id.view_level);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that SystemUtil.isFastClick() flags are dropped before any list or
                    // selection change.
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    int tag = getLayoutPosition();
                    // Rows whose isMapFile() is false act as expandable nodes, and fold true means
                    // their children are shown.
                    if (!mItem.mapFile.isMapFile()) {
                        if (mItem.fold) {
                            mItem.setFold(false);
                            // Collapsing removes all visible descendant rows from the flat list. A
                            // selection below them moves up by their count, e.g. selection 7, tag
                            // 2 and 3 removed rows gives 4; a selection among them is cleared.
                            int count = 0;
                            // Descendants are the unbroken run of rows after the folder that have
                            // a deeper level. Each one is marked closed, so re-expanding this
                            // folder later shows only its direct children.
                            while (tag + 1 + count < mValues.size() && mValues.get(tag + 1 + count).level > mItem.level) {
                                mValues.get(tag + 1 + count).setFold(false);
                                count++;
                            }
                            // Clearing the subList removes that range from mValues itself.
                            mValues.subList(tag + 1, tag + 1 + count).clear();
                            if (selectPosition > tag + count) {
                                getAdapter().selectPosition -= count;
                            } else if (selectPosition > tag) {
                                getAdapter().selectPosition = -1;
                            }
                            getAdapter().notifyItemRangeRemoved(tag + 1, count);
                        } else {
                            // Children that are already cached are reinserted without asking the
                            // listener. A selection after the folder moves down by their count,
                            // e.g. selection 4 with folder at 1 and 2 children gives 6.
                            if (mItem.childFiles.size() > 0) {
                                mItem.setFold(true);
                                mValues.addAll(tag + 1, mItem.childFiles);
                                if (selectPosition > tag) {
                                    getAdapter().selectPosition += mItem.childFiles.size();
                                }
                                getAdapter().notifyItemRangeInserted(tag + 1, mItem.childFiles.size());
                            } else {
                                // A folder with no cached children goes to the listener instead.
                                // Nothing is inserted or unfolded here.
                                if (mListener != null) {
                                    mListener.onItemSelected(mItem.mapFile);

                                }
                            }
                        }
                    } else if (selectPosition != tag) {
                        // Reclicking the selected map file does nothing. Otherwise the old and new
                        // rows are redrawn and the item is reported.
                        int old = selectPosition;
                        selectPosition = tag;
                        PublishWorkAdapter2.this.notifyItemChanged(old);
                        PublishWorkAdapter2.this.notifyItemChanged(selectPosition);
                        if (mListener != null) {
                            mListener.onItemSelected(mItem.mapFile);
                        }
                    }
                }
            });
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mName.getText() + "'";
        }

        /**
         * Returns the enclosing adapter, through which the click handler updates selectPosition
         * and sends change notices.
         */
        final PublishWorkAdapter2 getAdapter() {
            return PublishWorkAdapter2.this;
        }

    }

    /**
     * Receives a folder's file when it has no cached children to show, and a map file when it
     * becomes selected.
     */
    public interface SelectListener {
        void onItemSelected(CloudMapFileVO cloudMapFileVO);
    }
}
