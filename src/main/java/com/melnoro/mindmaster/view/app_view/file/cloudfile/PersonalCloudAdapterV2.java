/*
 * Shows a user's cloud files and folders in a RecyclerView, optionally preceded by one extra row
 * that opens online files. The adapter keeps its own list, and each adapter position is turned
 * into a list index by subtracting getWebFileOffset(), so showWebFile must match what is on
 * screen. A full bind draws the name with search highlighting, the date and size line, a state
 * icon, the pin flag and the upload progress. Partial binds through payloads redraw only what
 * changed: an Integer carries progress or the clear signal, a CloudMapFileVO carries new metadata,
 * and a String carries a new name. Taps on rows, the operation icon, the progress view and the
 * online row are passed to the OnListFragmentListener.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile;

import android.content.Context;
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

import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileTopHelper;
import com.melnoro.mindmaster.databinding.FragmentPersonalCloudWebfileItemBinding;
import com.melnoro.mindmaster.view.app_view.file.BaseFileAdapter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.MyProgressView;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonalCloudAdapterV2 extends BaseFileAdapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks to the hosting screen. onItemOperationClick receives a list index with the online
     * row already subtracted, while onFileRetry receives the holder's layout position unchanged.
     */
    public interface OnListFragmentListener {
        void onItemOperationClick(boolean isCloudFile, int position);

        void onWebFileClick();

        void onFileClick(CloudMapFileVO item);

        void onFileRetry(int position, CloudMapFileVO item);
    }

    private final List<CloudMapFileVO> fileList;
    private final OnListFragmentListener mListener;
    private Context context;
    /**
     * When false, both the name and the search text are lower-cased before matching, so
     * highlighting ignores case.
     */
    private boolean isSearchCase;

    /**
     * 201 lies outside the -3..100 progress range, which lets bindItemWithPayloads tell this clear
     * signal apart from a progress value.
     */
    final static int UPDATE_CLEAR_UPLOAD_VIEW = 201;
    final static int UPDATE_CHANGE_SELECT_MODE = 202;
    //搜索的文件高亮显示
    private String searchText;
    /**
     * When true, adapter position 0 is the online-file row and every file sits one position later.
     */
    private boolean showWebFile;

    public PersonalCloudAdapterV2(Context ctx, List<CloudMapFileVO> items, OnListFragmentListener listener) {
        context = ctx;
        mListener = listener;
        // Copying into a new CopyOnWriteArrayList means later changes to the caller's list do not
        // reach the adapter.
        fileList = new CopyOnWriteArrayList<>(items);
        // An empty search text turns highlighting off, because the highlight loops run only while
        // the key is non-empty.
        searchText = "";
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // View type 0 builds the online-file row from its binding. Every other type, including
        // whatever the base class returns, builds a file row.
        if(viewType == 0){
            FragmentPersonalCloudWebfileItemBinding binding =
                    FragmentPersonalCloudWebfileItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new WebFileViewHolder(binding);
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.melnoro.mindmaster.R.layout.fragment_personal_cloud_item, parent, false);

            return new ViewHolder(view);
        }
    }

    public void clearUploadViews() {
        // Sends the clear payload to every current row from 0, including the online row, which
        // ignores payloads. File rows whose item has progress -1 hide their progress view.
        notifyItemRangeChanged(0, this.getDataCount(), UPDATE_CLEAR_UPLOAD_VIEW);
    }

    public List getFileList() {
        return fileList;
    }

    public int getWebFileOffset() {
        // Example: with the online row shown, list index 0 is adapter position 1 and index 4 is
        // position 5.
        return showWebFile?1:0;
    }

    public void replaceFileList(List<CloudMapFileVO> fileList ){
        // The clear payload is sent while the old list is still in place, so it covers the old row
        // count. The list is then emptied and refilled in place, so getFileList() keeps returning
        // the same object.
        clearUploadViews();
        getFileList().clear();
        getFileList().addAll(fileList);
        notifyDataSetChanged();
    }

    /**
     * position is only a hint for where the file sits. If the item there has another cloud path,
     * the list is scanned and the first item with that path gets the new progress stored and its
     * row refreshed; with no match nothing changes. A hint out of range drops the update even when
     * the path is in the list. Example: path at index 3, hint 2, online row shown: the scan stops
     * at i = 3, stores the progress and notifies position 4.
     */
    public void updateFileProgress(String path, int position, int progress) {
        if (position >= 0 && position < getFileList().size()) {

            if (!path.equals(((CloudMapFileVO) getFileList().get(position)).getFileCloudPath())) {

                for (int i = 0; i < getFileList().size(); i++) {
                    if (path.equals(((CloudMapFileVO) getFileList().get(i)).getFileCloudPath())) {
                        ((CloudMapFileVO) getFileList().get(i)).setProgress(progress);
                        // Progress of 100 or more is sent as -1, so 100 becomes -1 while 42 stays
                        // 42.
                        notifyItemChanged(i + getWebFileOffset(), progress >= 100 ? -1 : progress);
                        return;
                    }
                }
                return;
            }

            // When the hint matches, only the row is refreshed through the payload; the item's
            // stored progress is not changed on this path.
            notifyItemChanged(position + getWebFileOffset(), progress >= 100 ? -1 : progress);
        }
    }

    public void setShowWebFile(boolean showWebFile) {
        // Only stores the flag and sends no notify, so offsets and view types change on the next
        // bind or refresh.
        this.showWebFile = showWebFile;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The online row needs only its fixed icon and localized label.
        if(holder instanceof WebFileViewHolder)
        {
            WebFileViewHolder webFileViewHolder = (WebFileViewHolder) holder;
            webFileViewHolder.binding.ivCloudFileIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_online);
            webFileViewHolder.binding.tvCloudFolderName.setText(AppConfig.getLocalizedString(R.string.tip_online_file));
        }else {
            // A position past the end of the list leaves the holder as it was.
            if(position - getWebFileOffset() >= getFileList().size())return;
            ViewHolder viewHolder = (ViewHolder) holder;

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            // Only position 0 gets the default top margin. The else branch resets it to 0 because
            // a recycled view keeps the layout params from its earlier position.
            if (position == 0) {
                marginLayoutParams.topMargin = (int) viewHolder.itemView.getContext().getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_12);
            } else {
                marginLayoutParams.topMargin = 0;
            }

            // Subtracts the online-row offset to turn the adapter position into a list index.
            viewHolder.mItem = (CloudMapFileVO) getFileList().get(position - getWebFileOffset());
            // When isMapFile() is true, the row shows name, date, size and a state icon. Otherwise
            // it shows the folder icon and the folder name text.
            if (viewHolder.mItem.isMapFile()) {

                // The format string is filled with the modify time for the current locale and the
                // file size formatted for the language code.
                String date = viewHolder.tv_cloud_file_date_and_size.getContext().getResources()
                        .getString(R.string.cloud_date_size);

                viewHolder.tv_cloud_file_date_and_size.setText(StringUtils.formatEnglish(date, viewHolder.mItem.formatModifyTime(AppConfig.getInstance().getCurrentLocale()),
                        StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), viewHolder.mItem.getFileCloudSize())));

                //字符串高亮
                SpannableString spannableString = new SpannableString(viewHolder.mItem.getFileDisplayName());
                // Matches keep the view's own text size and are drawn in the fill colour.
                int highLight = AppConfig.getColorFromContext(context, R.color.fill_color_default);
                int currentSize = (int) viewHolder.mName.getTextSize();
                // Example: name "Plan plan" with search "PLAN" and isSearchCase false gives txt
                // "plan plan" and key "plan".
                String txt = isSearchCase ? spannableString.toString() : spannableString.toString().toLowerCase();
                String searchKey = isSearchCase ? searchText : searchText.toLowerCase();
                //记录所有的位置
                int fromIndex = 0;
                // Each match gets a colour span and a size span, and the search resumes just after
                // it, so matches never overlap. For "plan plan" the spans cover 0..4 and 5..9. The
                // empty check matters: indexOf with an empty key returns fromIndex itself, and
                // fromIndex would never move.
                while (!TextUtils.isEmpty(searchKey)) {
                    int index = txt.indexOf(searchKey, fromIndex);
                    if (index > -1) {
                        spannableString.setSpan(new ForegroundColorSpan(highLight), index, index + searchKey.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(currentSize), index, index + searchKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        fromIndex = index + searchKey.length();
                    } else {
                        break;
                    }
                }

                viewHolder.mName.setText(spannableString);

                viewHolder.tv_cloud_file_date_and_size.setVisibility(View.VISIBLE);
                viewHolder.mName.setVisibility(View.VISIBLE);
                // Files use mName and the date line. The folder label is hidden with INVISIBLE,
                // which still keeps its space in the layout.
                viewHolder.tv_cloud_folder_name.setVisibility(View.INVISIBLE);

                // The checks run in priority order, so an item that is both encrypted and shared
                // gets the encrypted icon. The shared and published pair is tested before either
                // state alone.
                if (viewHolder.mItem.isEncrypted()) {
                    viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_encrypt);
                } else if (viewHolder.mItem.isPublishPass() && viewHolder.mItem.isShared()) {
                    // 分享审核已通过
                    viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_publish_share);
                } else if (viewHolder.mItem.isPublishPending() && viewHolder.mItem.isShared()) {
                    // 分享审核中
                    viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_share_review);
                } else if (viewHolder.mItem.isPublishPass()) {
                    // 模版已通过
                    viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_publish);
                } else if (viewHolder.mItem.isPublishPending()) {
                    // 模版审核中
                    viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_review);
                } else if (viewHolder.mItem.isShared()) {
                    viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_share);
                } else {
                    viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_normal);
                }
            } else {
                // Folders show the folder icon and a highlighted label built by the same matching
                // loop, and hide the file name and date views.
                viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_folder);
                viewHolder.tv_cloud_folder_name.setVisibility(View.VISIBLE);

                // A null display name becomes an empty string here.
                SpannableString temp = new SpannableString(viewHolder.mItem.getFileDisplayName() != null ? viewHolder.mItem.getFileDisplayName() : "");
                int highLight = AppConfig.getColorFromContext(context, R.color.fill_color_default);
                int currentSize = (int) viewHolder.tv_cloud_folder_name.getTextSize();
                String txt = isSearchCase ? temp.toString() : temp.toString().toLowerCase();
                String searchKey = isSearchCase ? searchText : searchText.toLowerCase();
                //记录所有的位置
                int fromIndex = 0;
                while (!TextUtils.isEmpty(searchKey)) {
                    int index = txt.indexOf(searchKey, fromIndex);
                    if (index > -1) {
                        temp.setSpan(new ForegroundColorSpan(highLight), index, index + searchKey.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        temp.setSpan(new AbsoluteSizeSpan(currentSize), index, index + searchKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        fromIndex = index + searchKey.length();
                    } else {
                        break;
                    }
                }
                viewHolder.tv_cloud_folder_name.setText(temp);
                viewHolder.tv_cloud_file_date_and_size.setVisibility(View.INVISIBLE);
                viewHolder.mName.setVisibility(View.INVISIBLE);
            }
            // The progress view appears only for files whose progress is not -1, the value sent
            // once progress reaches 100. Folders never show it.
            if (viewHolder.mItem.isMapFile()) {
                if (viewHolder.mItem.getProgress() != -1) {
                    viewHolder.arrow_upload_file.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.arrow_upload_file.setVisibility(View.GONE);
                }
            } else {
                viewHolder.arrow_upload_file.setVisibility(View.GONE);
            }

            // The pin flag comes from CloudMapFileTopHelper and is keyed by the file id.
            viewHolder.ivTopFileFlag.setVisibility(
                    CloudMapFileTopHelper.getInstance().isTop(viewHolder.mItem.getFileId()) ? View.VISIBLE : View.GONE);

            viewHolder.itemView.setBackgroundColor(AppConfig.getColorFromContext(context, R.color.color_ffffff));
            if (viewHolder.mItem.isMapFile()) {
                // Pushes the stored progress and gives the progress view the item's cloud path.
                viewHolder.arrow_upload_file.setProgressOnly(viewHolder.mItem.getProgress());
                viewHolder.arrow_upload_file.setPrefix(viewHolder.mItem.getFileCloudPath());
            }
        }
    }

    @Override
    public void bindItemWithPayloads(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The online row ignores payloads.
        if(holder instanceof WebFileViewHolder)return;
        ViewHolder viewHolder = (ViewHolder) holder;

        // Payloads are applied in order, so a later payload in the same batch can override an
        // earlier one.
        Iterator iterator = payloads.iterator();
        while (iterator.hasNext()) {
            Object data = iterator.next();
            // A CloudMapFileVO payload replaces the holder's item and redraws the date line, icon,
            // background and pin flag. The name, its highlighting and the progress view are left
            // unchanged.
            if (data instanceof CloudMapFileVO) {
                viewHolder.mItem = (CloudMapFileVO) data;
                if (viewHolder.mItem.isMapFile()) {

                    String date = viewHolder.tv_cloud_file_date_and_size.getContext().getResources()
                            .getString(R.string.cloud_date_size);

                    viewHolder.tv_cloud_file_date_and_size.setText(StringUtils.formatEnglish(date, viewHolder.mItem.formatModifyTime(AppConfig.getInstance().getCurrentLocale()),
                            StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), viewHolder.mItem.getFileCloudSize())));

                    viewHolder.tv_cloud_file_date_and_size.setVisibility(View.VISIBLE);

                    if (viewHolder.mItem.isEncrypted()) {
                        viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_encrypt);
                    } else if (viewHolder.mItem.isPublishPass() && viewHolder.mItem.isShared()) {
                        viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_publish_share);
                    } else if (viewHolder.mItem.isPublishPending() && viewHolder.mItem.isShared()) {
                        viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_share_review);
                    } else if (viewHolder.mItem.isPublishPass()) {
                        viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_publish);
                    } else if (viewHolder.mItem.isPublishPending()) {
                        viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_review);
                    } else if (viewHolder.mItem.isShared()) {
                        viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_share);
                    } else {
                        viewHolder.mIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_file_normal);
                    }
                }
                viewHolder.itemView.setBackgroundColor(AppConfig.getColorFromContext(context, R.color.color_ffffff));
                viewHolder.ivTopFileFlag.setVisibility(
                        CloudMapFileTopHelper.getInstance().isTop(viewHolder.mItem != null ? viewHolder.mItem.fileId : -1) ? View.VISIBLE : View.GONE);
            } else if (data instanceof Integer) {
                Integer progress = (Integer) data;
                // Values from -3 to 100, including -1 and -2, go straight to the progress view.
                // The clear signal hides the view only when the item's progress is -1, so a
                // running or failed upload keeps it. Any other value is ignored.
                if (progress >= -3 && progress <= 100) {

                    viewHolder.arrow_upload_file.setProgressOnly(progress);
                } else if (progress == UPDATE_CLEAR_UPLOAD_VIEW) {
                    if (viewHolder.mItem != null && viewHolder.mItem.getProgress() == -1) {
                        viewHolder.arrow_upload_file.setVisibility(View.GONE);
                    }
                }
            } else if (data instanceof String) {
                // A String payload replaces the name text as plain text, with no highlighting.
                String bg = (String) data;
                viewHolder.mName.setText(bg);
                viewHolder.itemView.setBackgroundColor(AppConfig.getColorFromContext(context, R.color.color_ffffff));
            }
        }
    }

    public void onItemUpdated(int changePos, CloudMapFileVO item) {
        // The arguments are not used, and every row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Holds the binding for the online-file row. A tap anywhere on it calls onWebFileClick.
     */
    public class WebFileViewHolder extends RecyclerView.ViewHolder
    {
        FragmentPersonalCloudWebfileItemBinding binding;
        public WebFileViewHolder(FragmentPersonalCloudWebfileItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(mListener != null)
                    {
                        mListener.onWebFileClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        if(fileList.size() > 0 && showWebFile && position == 0)return 0;

        if (position < getItemCount() - 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    /**
     * Holds the views of one file or folder row. mItem is set on each bind, and the click handlers
     * read it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView mIcon;
        public TextView mName;
        CloudMapFileVO mItem;
        TextView tv_cloud_folder_name;
        TextView tv_cloud_file_date_and_size;
        AppCompatImageView iv_cloud_file_ope_flags;
        AppCompatImageView ivTopFileFlag;
        MyProgressView arrow_upload_file;

        public ViewHolder(View view) {
            super(view);
            mIcon = (AppCompatImageView) view.findViewById(com.melnoro.mindmaster.R.id.iv_cloud_file_icon);
            mName = (TextView) view.findViewById(com.melnoro.mindmaster.R.id.tv_cloud_file_name);
            tv_cloud_folder_name = (TextView) view.findViewById(com.melnoro.mindmaster.R.id.tv_cloud_folder_name);
            tv_cloud_file_date_and_size = (TextView) view.findViewById(com.melnoro.mindmaster.R.id.tv_cloud_file_date_and_size);
            iv_cloud_file_ope_flags = (AppCompatImageView) view.findViewById(com.melnoro.mindmaster.R.id.iv_cloud_file_ope_flags);
            ivTopFileFlag = view.findViewById(com.melnoro.mindmaster.R.id.ivTopFileFlag);
            arrow_upload_file = (MyProgressView) view.findViewById(com.melnoro.mindmaster.R.id.arrow_upload_file);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onFileClick(mItem);
                    }
                }
            });

            iv_cloud_file_ope_flags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // The layout position minus the online-row offset gives the list index, so
                        // layout position 3 with the online row shown reports index 2.
                        mListener.onItemOperationClick(true, getLayoutPosition() - (showWebFile?1:0));
                    }
                }
            });

            arrow_upload_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is skipped when SystemUtil.isFastClick() reports true.
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    retryUpload(ViewHolder.this);
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != mListener) {
                        mListener.onItemOperationClick(true, getLayoutPosition() - (showWebFile?1:0));
                    }
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    return true;
                }
            });
        }

        // a progress of -2 marks a failed upload that can be retried
        public final void retryUpload(ViewHolder holder) {
            // Other progress values are ignored. On -2 the progress view is refreshed before the
            // listener is asked to retry.
            if (holder.mItem.getProgress() == -2) {
                holder.arrow_upload_file.refresh();
                if (null != mListener) {
                    mListener.onFileRetry(getLayoutPosition(), holder.mItem);
                }
            }
        }

        @Override
        public String toString() {
            // Adds the current name text to the default holder description.
            return super.toString() + " '" + mName.getText() + "'";
        }
    }

    @Override
    public int getDataCount() {
        // Example: five files with the online row give 6, and without it give 5.
        return getFileList().size() + getWebFileOffset();
    }

}
