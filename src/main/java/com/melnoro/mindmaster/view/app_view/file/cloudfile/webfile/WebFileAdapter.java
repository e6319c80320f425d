/*
 * Shows cloud files and folders as RecyclerView rows and colours each occurrence of the current
 * search text in the displayed name. setFileList copies a new list into the adapter's own list and
 * refreshes every row. bindItemViewHolder reads that list by position and fills each row's icon,
 * name, date-and-size line and transfer progress view. Each ViewHolder keeps its bound item, so
 * its click, long-click and flag-icon handlers can report that item or its position through the
 * OnListFragmentListener given to the constructor. setSearchText only stores the text, so
 * highlighting changes appear the next time rows are bound.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.BaseFileAdapter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.MyProgressView;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WebFileAdapter extends BaseFileAdapter<RecyclerView.ViewHolder> {

    /**
     * May be null; every handler in ViewHolder checks it before calling.
     */
    private final OnListFragmentListener mListener;

    /**
     * Owned by the adapter and never replaced, so setFileList refills it instead of keeping the
     * caller's list.
     */
    private final List<WebFileData> fileList;

    private String searchText;

    public WebFileAdapter(OnListFragmentListener listener) {
        mListener = listener;
        fileList = new ArrayList<>();
        // Starting empty means nothing is highlighted until setSearchText supplies non-empty text.
        searchText = "";
    }

    @Override
    public void bindItemWithPayloads(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Hands the payloads straight to the superclass bind rather than doing a partial update
        // here.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_personal_webfile_item, parent, false);
        return new ViewHolder(view);
    }

    public List getFileList() {
        return fileList;
    }

    /**
     * Elements must be WebFileData, since bindItemViewHolder casts each one; notifyDataSetChanged
     * then rebinds every visible row.
     */
    public void setFileList(List fileList) {
        this.fileList.clear();
        this.fileList.addAll(fileList);
        notifyDataSetChanged();
    }

    /**
     * Triggers no refresh, so the text takes effect only when rows are next bound, for example
     * after setFileList.
     */
    public void setSearchText(String text) {
        searchText = text;
    }

    @Override
    public int getDataCount() {
        return getFileList().size();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding when the position is past the end of the list, leaving the row as it was.
        if (position >= getFileList().size()) return;
        final ViewHolder viewHolder = (ViewHolder) holder;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        // Rows are recycled, so the first row gets the top margin and every other row has its
        // margin reset to zero.
        if (position == 0) {
            marginLayoutParams.topMargin = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.width_size_default_12);
        } else {
            marginLayoutParams.topMargin = 0;
        }
        viewHolder.mItem = (WebFileData) getFileList().get(position);
        int searchIndex = 0;
        if (viewHolder.mItem.isFile()) {
            SpannableString span = new SpannableString(viewHolder.mItem.getName());
            int color = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_0066DF);
            int fontSize = (int) viewHolder.mName.getTextSize();
            // The empty check also keeps the loop finite, because an empty search text has length
            // 0 and would never advance searchIndex. Matching is case-sensitive and
            // non-overlapping: for name "abcab" and text "ab", matches at 0 and 3 get spans over
            // [0,2) and [3,5), then indexOf from 5 returns -1 and the loop ends.
            while (!TextUtils.isEmpty(searchText)) {
                searchIndex = span.toString().indexOf(searchText, searchIndex);
                if (searchIndex <= -1) {
                    break;
                }
                span.setSpan(new ForegroundColorSpan(color),
                        searchIndex,
                        searchIndex + searchText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The size span reuses the view's own text size in pixels, so matched text keeps
                // its size and only its colour changes.
                span.setSpan(new AbsoluteSizeSpan(fontSize), searchIndex,
                        searchIndex + searchText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                searchIndex += searchText.length();
            }

            // In this case the highlighted name goes into the folder-name view, and INVISIBLE
            // hides mName while keeping its layout space.
            if (viewHolder.mItem.getUpdatedAt() == 0) {
                // 更新时间为0的文件第二行展示【文件名】，否则展示【日期 文件大小】
                viewHolder.tv_cloud_file_date_and_size.setVisibility(View.GONE);
                viewHolder.tv_cloud_folder_name.setText(span);
                viewHolder.tv_cloud_folder_name.setVisibility(View.VISIBLE);
                viewHolder.mName.setVisibility(View.INVISIBLE);
            } else {
                String text_date_size = viewHolder.tv_cloud_file_date_and_size.getContext()
                        .getResources().getString(com.melnoro.edbean.R.string.cloud_date_size);
                // Fills the cloud_date_size format string with the item's date string and the size
                // formatted by StringUtils.
                viewHolder.tv_cloud_file_date_and_size.setText(
                        StringUtils.formatEnglish(text_date_size, viewHolder.mItem.getDateTime(),
                                StringUtils.formatFileSize(viewHolder.mItem.getSize())));
                viewHolder.tv_cloud_file_date_and_size.setVisibility(View.VISIBLE);
                viewHolder.mName.setText(span);
                viewHolder.mName.setVisibility(View.VISIBLE);
                viewHolder.tv_cloud_folder_name.setVisibility(View.INVISIBLE);
            }

            // Icon
            viewHolder.mIcon.setImageResource(R.drawable.vector_file_web);
        } else {
            // Icon
            viewHolder.mIcon.setImageResource(R.drawable.vector_folder);
            // Folders show only the folder-name line; a null folder name becomes an empty string
            // so the span can still be built.
            viewHolder.tv_cloud_folder_name.setVisibility(View.VISIBLE);
            SpannableString span = new SpannableString(viewHolder.mItem.getFolderName() != null ? viewHolder.mItem.getFolderName() : "");
            int color = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_0066DF);
            int fontSize = (int) viewHolder.tv_cloud_folder_name.getTextSize();
            while (!TextUtils.isEmpty(searchText)) {
                searchIndex = span.toString().indexOf(searchText, searchIndex);
                if (searchIndex <= -1) {
                    break;
                }
                span.setSpan(new ForegroundColorSpan(color),
                        searchIndex,
                        searchIndex + searchText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(fontSize), searchIndex,
                        searchIndex + searchText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                searchIndex += searchText.length();
            }
            viewHolder.tv_cloud_folder_name.setText(span);
            viewHolder.tv_cloud_file_date_and_size.setVisibility(View.INVISIBLE);
            viewHolder.mName.setVisibility(View.INVISIBLE);
        }
        // A progress of -1 hides the progress view, any other value on a file shows it, and
        // folders never show it.
        if (viewHolder.mItem.isFile()) {
            if (viewHolder.mItem.getProgress() != -1) {
                viewHolder.arrow_upload_file.setVisibility(View.VISIBLE);
            } else
                viewHolder.arrow_upload_file.setVisibility(View.GONE);
        } else viewHolder.arrow_upload_file.setVisibility(View.GONE);

        // Sets a white background on every bind, whatever background the recycled view had before.
        viewHolder.itemView.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));

        if (viewHolder.mItem.isFile()) {
            // Only files pass their progress and file key to the progress view; for folders it
            // stays hidden and is not updated.
            viewHolder.arrow_upload_file.setProgressOnly(viewHolder.mItem.getProgress());
            viewHolder.arrow_upload_file.setPrefix(viewHolder.mItem.getFileKey());
        }
    }

    /**
     * Looks up the row's views once; mItem is replaced on each bind, so the handlers always report
     * the item currently shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView mIcon;
        public TextView mName;
        WebFileData mItem;
        TextView tv_cloud_folder_name, tv_cloud_file_date_and_size;
        AppCompatImageView iv_cloud_file_ope_flags;

        MyProgressView arrow_upload_file;

        public ViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.iv_cloud_file_icon);
            mName = view.findViewById(R.id.tv_cloud_file_name);
            tv_cloud_folder_name = view.findViewById(R.id.tv_cloud_folder_name);
            tv_cloud_file_date_and_size = view.findViewById(R.id.tv_cloud_file_date_and_size);
            iv_cloud_file_ope_flags = view.findViewById(R.id.iv_cloud_file_ope_flags);
            arrow_upload_file = view.findViewById(R.id.arrow_upload_file);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(mItem);
                    }
                }
            });
            // Long-press and the flag icon both report selection by layout position. Returning
            // true consumes the long press, so the ordinary click is not also delivered.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != mListener) {
                        mListener.onItemSelected(true, getLayoutPosition());
                    }
                    return true;
                }
            });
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
            // Appends the displayed name in quotes to the default description.
            return super.toString() + " '" + mName.getText() + "'";
        }
    }

    /**
     * Row callbacks: onItemSelected always receives true with the row's layout position, and
     * onItemClick receives the bound item.
     */
    public interface OnListFragmentListener {
        void onItemSelected(boolean isSelected, int position);

        void onItemClick(WebFileData item);
    }
}
