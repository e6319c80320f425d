/*
 * Binds recycle-bin entries from a caller-owned list of CombinedRecyclerData into RecyclerView
 * rows through the BaseFileAdapter hooks. File rows show an icon chosen by the coop flag, a name,
 * and a line with the deletion time and formatted size. Folder rows show a folder icon and only a
 * separate folder-name view. When search text is set, each match in the name gets a color span and
 * a size span. A long press on a row and a tap on its flag icon both report the row's layout
 * position to the listener.
 */
package com.melnoro.mindmaster.view.app_view.file.recycle_bin;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.BaseFileAdapter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.CombinedRecyclerData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;

import java.util.List;

public class RecycleBinAdapterV2 extends BaseFileAdapter<RecycleBinAdapterV2.ViewHolder> {

    /**
     * Kept only to resolve the row background color at the end of each bind.
     */
    private Context context;

    /**
     * Held by reference, not copied, so changes the caller makes to the list show on the next bind
     * and in getDataCount.
     */
    private final List<CombinedRecyclerData> recyclerDataList;

    private final OnListFragmentListener mListener;
    /**
     * Empty means no highlighting. It is read on every bind, so rows already on screen keep their
     * old highlighting until they are bound again.
     */
    String searchText = "";

    public RecycleBinAdapterV2(Context context, List<CombinedRecyclerData> items, OnListFragmentListener listener) {
        this.context = context;
        this.recyclerDataList = items;
        this.mListener = listener;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fragment_personal_cloud_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(ViewHolder holder, int position) {
        // The row index comes from getLayoutPosition, not from the position argument, and it
        // indexes the list for every read below.
        int pos = holder.getLayoutPosition();
        RecyclerView.LayoutParams layoutParams =
            (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the first row gets the width_size_default_12 top margin. Other rows reset it to 0
        // because a recycled holder may still carry the first row's margin.
        if (pos == 0) {
            layoutParams.topMargin =
                (int) holder.itemView.getContext().getResources().getDimension(R.dimen.width_size_default_12);
        } else {
            layoutParams.topMargin = 0;
        }
        holder.mItem = recyclerDataList.get(pos);
        if (recyclerDataList.get(pos).isFileItem()) {
            // Coop items get the web-file icon and all other files get the normal file icon.
            holder.mIcon.setImageResource(holder.mItem.isCoopItem() ? R.drawable.vector_file_web : R.drawable.vector_file_normal);

            // The localized cloud_date_size format joins the deletion time text with the size from
            // StringUtils.formatFileSize.
            String displayInfo = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.cloud_date_size, holder.mItem.getDeletedTimeText(), StringUtils.formatFileSize(holder.mItem.getFileSize()));
            holder.tv_cloud_file_date_and_size.setText(displayInfo);
            holder.tv_cloud_file_date_and_size.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden folder-name view still takes up its layout
            // space.
            holder.iv_cloud_folder_name.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(searchText)) {
                SpannableString ss = new SpannableString(recyclerDataList.get(pos).getDisplayName());
                int fgColor = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default);
                // getTextSize gives pixels, and the single-argument AbsoluteSizeSpan also takes
                // pixels, so matches keep the view's current size.
                int contentTextSize = (int) holder.mName.getTextSize();
                //找到所有搜索关键词高亮显示
                int startIndex = 0;
                // The condition never changes inside the loop; it ends when indexOf returns -1.
                // Each pass resumes after the last match, so matches never overlap: searching "aa"
                // in "aaaa" marks 0–2 and 2–4, then stops. The search is case-sensitive.
                while (!TextUtils.isEmpty(searchText)) {
                    //开始查找
                    int index = ss.toString().indexOf(searchText, startIndex);
                    if (index > -1) {
                        //创建颜色Span，放入SpannableString中，高亮显示
                        ss.setSpan(new ForegroundColorSpan(fgColor), index, index + searchText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ss.setSpan(new AbsoluteSizeSpan(contentTextSize), index, index + searchText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        //替换起始位置
                        startIndex = index + searchText.length();
                    } else {
                        break;
                    }
                }
                holder.mName.setText(ss);
            } else {
                holder.mName.setText(recyclerDataList.get(pos).getDisplayName());
            }
            // Set visible on every file bind because a recycled holder may last have shown a
            // folder, which hides this view.
            holder.mName.setVisibility(View.VISIBLE);
        } else {
            // Folder rows hide the date line and the file-name view and show the name in
            // iv_cloud_folder_name instead.
            holder.mIcon.setImageResource(R.drawable.vector_folder);
            holder.tv_cloud_file_date_and_size.setVisibility(View.INVISIBLE);
            holder.mName.setVisibility(View.INVISIBLE);
            holder.iv_cloud_folder_name.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(searchText)) {
                SpannableString ss = new SpannableString(recyclerDataList.get(pos).getDisplayName());
                int fgColor = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default);
                int contentTextSize = (int) holder.mName.getTextSize();
                //找到所有搜索关键词高亮显示
                int startIndex = 0;
                // The same non-overlapping highlight loop as the file branch, but the result goes
                // to the folder-name view.
                while (!TextUtils.isEmpty(searchText)) {
                    //开始查找
                    int index = ss.toString().indexOf(searchText, startIndex);
                    if (index > -1) {
                        //创建颜色Span，放入SpannableString中，高亮显示
                        ss.setSpan(new ForegroundColorSpan(fgColor), index, index + searchText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ss.setSpan(new AbsoluteSizeSpan(contentTextSize), index, index + searchText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        //替换起始位置
                        startIndex = index + searchText.length();
                    } else {
                        break;
                    }
                }
                holder.iv_cloud_folder_name.setText(ss);
            } else {
                holder.iv_cloud_folder_name.setText(recyclerDataList.get(pos).getDisplayName());
            }
        }
        // The background is set again on every bind, so every row ends up with the color_ffffff
        // color.
        holder.itemView.setBackgroundColor(AppConfig.getColorFromContext(context, com.melnoro.edbean.R.color.color_ffffff));
    }

    /**
     * Payloads are ignored, so this adapter binds no partial update.
     */
    @Override
    public void bindItemWithPayloads(ViewHolder holder, int position, List payloads) {
    }

    @Override
    public int getDataCount() {
        // The row count is the live size of the shared list.
        return recyclerDataList.size();
    }

    /**
     * Caches the row's child views. mItem is replaced on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public AppCompatImageView mIcon;
        public AppCompatImageView iv_cloud_file_ope_flags;
        public TextView mName;
        public TextView iv_cloud_folder_name;
        public TextView tv_cloud_file_date_and_size;
        public CombinedRecyclerData mItem;

        public ViewHolder(final View view) {
            super(view);
            mView = view;
            mIcon = (AppCompatImageView) view.findViewById(R.id.iv_cloud_file_icon);
            mName = (TextView) view.findViewById(R.id.tv_cloud_file_name);
            iv_cloud_folder_name = (TextView) view.findViewById(R.id.tv_cloud_folder_name);
            tv_cloud_file_date_and_size = (TextView) view.findViewById(R.id.tv_cloud_file_date_and_size);
            iv_cloud_file_ope_flags = (AppCompatImageView) view.findViewById(R.id.iv_cloud_file_ope_flags);
            // Reports the row as selected at its current layout position. Returning false leaves
            // the long click unconsumed.
            mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != mListener) {
                        mListener.onItemSelected(true, getLayoutPosition());
                    }
                    return false;
                }
            });
            // A tap on the flag icon sends the same selection callback as a long press on the row.
            iv_cloud_file_ope_flags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemSelected(true, getLayoutPosition());
                    }
                }
            });
        }

        @Override
        public String toString() {
            // Appends the shown file-name text to help identify the holder in logs.
            return super.toString() + " '" + mName.getText() + "'";
        }
    }

    /**
     * The new text only takes effect when rows are bound again.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public interface OnListFragmentListener {
        /**
         * Both callers in this adapter always pass true for isSelect.
         */
        void onItemSelected(boolean isSelect, int position);
    }

    /**
     * Returns the same list instance the adapter holds, as a raw List.
     */
    public List getRecyclerDataList() {
        return recyclerDataList;
    }
}
