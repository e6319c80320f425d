/*
 * Binds global search results to a RecyclerView. Each file row shows its name with the query
 * highlighted, a date-and-size line, and one nested clickable row per matching shape. When the
 * search type is SearchTypeName, one footer row of adjustable height is appended after the
 * results. The query, search type and available width are set by the owner before binding, and
 * bindHighlightedText reads the query and width. Clicks and long presses are reported through
 * OnSearchListener.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.mindmaster.databinding.ItemSearchFileBinding;
import com.melnoro.mindmaster.databinding.ItemSearchFileShapeBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * No setter for this exists here, so it stays false and matching lowercases both the text and
     * the query.
     */
    private boolean isSearchCase;

    /**
     * Static accessor used by the inner ViewHolder to read the private search type.
     */
    public static int getSearchType(SearchFileAdapter adapter) {
        return adapter.searchType;
    }

    /**
     * 移除所有子View*
     */
    public final void removeAllChildViews(ViewGroup linearLayout) {
        // Removes children from the last index down, so each removal leaves the indices still to
        // be visited unchanged.
        for (int i = linearLayout.getChildCount() - 1; i >= 0; i--) {
            linearLayout.removeViewAt(i);
        }
    }

    /**
     * 显示高亮字符串*
     *
     * @param textView
     * @param originalString
     * @param constraintWidth 计算后的宽度 作用：在原始字符串过长时 可以显示关健词
     */
    public final void bindHighlightedText(TextView textView, String originalString, int constraintWidth) {
        SpannableString spannableString = new SpannableString(originalString);
        int colorHighlight = AppConfig.getColor(R.color.fill_color_default);
        int textSize = (int) textView.getTextSize();
        // searchText must be non-null here. Example: "Report report.emmx" with query "REP"
        // lowercases to "report report.emmx" and "rep".
        String originalStringTemp = isSearchCase ? spannableString.toString() : spannableString.toString().toLowerCase();
        String queryTemp = isSearchCase ? searchText : searchText.toLowerCase();
        int offset = 0;
        while (!TextUtils.isEmpty(queryTemp)) {
            // Each search starts after the previous match, so matches never overlap: "rep" is
            // found at 0 and then at 7.
            int index = originalStringTemp.indexOf(queryTemp, offset);
            if (index > -1) { // 如果找到了子串
                spannableString.setSpan(new ForegroundColorSpan(colorHighlight), index, index + queryTemp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The highlight also pins the size to the view's current text size; spans use
                // positions in the original string, which lowercasing keeps aligned here.
                spannableString.setSpan(new AbsoluteSizeSpan(textSize), index, index + queryTemp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // 更新偏移量 (跳过已匹配的关键词)
                offset = index + queryTemp.length();
            } else {
                break;
            }
        }
        textView.setText(spannableString);
        // Default: cut the tail. With an empty query the loop never runs and indexOf("") gives 0,
        // so the measured width is 0 and the text stays as set.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        //将高亮字符串完整显示
        int startPosition = originalStringTemp.indexOf(queryTemp);
        if (startPosition < 0) {
            return;
        }
        // Width of everything up to the end of the first match; if that fits, the END ellipsis
        // already leaves the keyword visible.
        float length = textView.getPaint().measureText(originalString, 0, startPosition + queryTemp.length());
        if (length > constraintWidth) {
            if (textView.getPaint().measureText(originalString, startPosition, originalString.length()) <= constraintWidth) {
                //关键词及其后的文字放得下，省略开头
                textView.setEllipsize(TextUtils.TruncateAt.START);
            } else {
                //去掉关键词前的大部分文字 加上省略号再加上关键字
                int frontStringLength = Math.max(startPosition - 2, 0);
                CharSequence frontString = originalString.subSequence(frontStringLength, originalString.length());
                String newString = "..." + frontString;
                spannableString = new SpannableString(newString);
                offset = 0;
                // Match positions shift by the prefix, so the spans are rebuilt against the new
                // string instead of reused. The END ellipsis still applies to its tail.
                originalStringTemp = isSearchCase ? newString : newString.toLowerCase();
                while (!TextUtils.isEmpty(queryTemp)) {
                    int index = originalStringTemp.indexOf(queryTemp, offset);
                    if (index > -1) { // 如果找到了子串
                        spannableString.setSpan(new ForegroundColorSpan(colorHighlight), index, index + queryTemp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(textSize), index, index + queryTemp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        // 更新偏移量
                        offset = index + queryTemp.length();
                    } else {
                        break;
                    }
                }
            }
        }
        // Applies the rebuilt string in the truncated case; in the other cases it sets the same
        // spans again.
        textView.setText(spannableString);
    }

    /**
     * 控制跳转到对应的界面*
     */
    public interface OnSearchListener {
        /**
         * The shape argument is null when the whole file row was clicked, and is the tapped shape
         * for a nested shape row.
         */
        void onItemClick(SearchGlobalData.SearchData data, SearchGlobalData.ShapeData shapeData);

        void onFlagToggled(boolean isFlagOpen, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemSearchFileBinding itemSearchFileBinding;

        public ViewHolder(ItemSearchFileBinding itemSearchFileBinding) {
            super(itemSearchFileBinding.getRoot());
            this.itemSearchFileBinding = itemSearchFileBinding;
            itemSearchFileBinding.constraintRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSearchListener != null) {
                        // Indexes the results by layout position; the footer holder is a different
                        // class, so this lookup never reaches it.
                        onSearchListener.onItemClick(list.get(getLayoutPosition()), null);
                    }
                }
            });
            itemSearchFileBinding.constraintRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is always consumed, so no click follows it. The flag toggle
                    // is raised only for cloud files and only when the search type is not
                    // SearchTypeAll.
                    if (getSearchType(SearchFileAdapter.this) == SearchFileListFragment.SearchTypeAll) {
                        return true;
                    } else if (!list.get(getLayoutPosition()).isCloudFile()) {
                        return true;
                    }
                    if (onSearchListener != null) {
                        onSearchListener.onFlagToggled(true, getLayoutPosition());
                    }
                    return true;
                }
            });
            itemSearchFileBinding.ivCloudFileOpeFlags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSearchListener != null) {
                        // The options icon raises the same toggle without the search-type and
                        // cloud-file checks of the long press.
                        onSearchListener.onFlagToggled(true, getLayoutPosition());
                    }
                }
            });
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(@NonNull View itemView) {
            super(itemView);

        }

        /**
         * 设置高度*
         */
        public static void bindHeight(FooterHolder footerHolder, int height) {
            footerHolder.setHeight(height);
        }

        /**
         * 设置footer高度*
         */
        public final void setHeight(int height) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Skips setLayoutParams when the height is unchanged, avoiding a needless layout
            // request on every bind.
            if (layoutParams.height != height) {
                layoutParams.height = height;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    private int searchType = 0;

    private String searchText = "";

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    OnSearchListener onSearchListener;

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    List<SearchGlobalData.SearchData> list = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay. Otherwise the items are copied into this
     * adapter's own list and every row is rebound.
     */
    public void setList(List<SearchGlobalData.SearchData> list) {
        if (list == null) {
            return;
        }
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * View types: 0 for file rows and 1 for the single footer.
     */
    private int TYPE_FILE = 0, TYPE_FOOTER = 1;
    private int viewTotalWidth;

    public void setViewTotalWidth(int viewTotalWidth) {
        this.viewTotalWidth = viewTotalWidth;
    }

    /**
     * 设置footer高度*
     */
    public void updateFooterHeight(int height) {
        // The new height is stored for full binds and also sent as a payload, so only the last row
        // takes the partial-bind path.
        footerHeight = height;
        notifyItemChanged(getItemCount() - 1, height);
    }

    private int footerHeight;

    @Override
    public int getItemCount() {
        // The footer adds one row only for name searches. For example, 5 results give 6 items with
        // the footer at position 5.
        return list.size() + (searchType == SearchFileListFragment.SearchTypeName ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        //只查询名称时末尾带footer 其他查名称和图形
        if (searchType == SearchFileListFragment.SearchTypeName && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_FILE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        //有payload时只更新footer高度，不重新渲染整行
        if (payloads.isEmpty()) {
            // No payload means a full bind through the two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads);
        } else if (holder instanceof FooterHolder) {
            // Only the first payload is read, and a non-Integer payload yields height 0. A payload
            // sent to a file row, when the last row is not a footer, is ignored.
            Integer integer = payloads.get(0) instanceof Integer ? (payloads.size() > 0 ? (Integer) payloads.get(0) : 0) : 0;
            FooterHolder.bindHeight((FooterHolder) holder, integer);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_empty_footer, parent, false);
            return new FooterHolder(footer);
        } else {
            return new ViewHolder(ItemSearchFileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder totalHolder, int position) {
        if (totalHolder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) totalHolder;
            FooterHolder.bindHeight(footerHolder, footerHeight);
            return;
        }
        ViewHolder holder = (ViewHolder) totalHolder;
        int layoutPosition = holder.getLayoutPosition();
        // Indexes by the holder's layout position rather than the position argument.
        SearchGlobalData.SearchData searchData = list.get(layoutPosition);
        String dateAndSizeStr = StringUtils.formatEnglish(AppConfig.getLocalizedString(R.string.cloud_date_size), searchData.getDateTime(Locale.getDefault()), StringUtils.formatFileSize(searchData.getSize()));
        holder.itemSearchFileBinding.tvCloudFileDateAndSize.setText(dateAndSizeStr);
        // The name gets the total width minus the 104 dimension as its fit limit, while shape rows
        // below get the total minus the 78 dimension.
        bindHighlightedText(holder.itemSearchFileBinding.tvCloudFileName, searchData.getFile_name(), viewTotalWidth - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_104));
        holder.itemSearchFileBinding.getRoot().setBackgroundColor(AppConfig.getColor(R.color.fill_color_ffffff));
        // A file_type of 2 shows the normal file icon; every other value shows the web icon.
        holder.itemSearchFileBinding.ivCloudFileIcon.setImageResource(searchData.getFile_type() == 2 ? com.melnoro.mindmaster.R.drawable.vector_file_normal : com.melnoro.mindmaster.R.drawable.vector_file_web);
        holder.itemSearchFileBinding.ivCloudFileOpeFlags.setVisibility(searchData.isCloudFile() ? View.VISIBLE : View.GONE);
        if (searchData.getShapes_list() != null && searchData.getShapes_list().size() > 0) {
            // Holders are recycled, so shape rows left from an earlier item are removed before new
            // ones are inflated.
            removeAllChildViews(holder.itemSearchFileBinding.linearShapeContainer);
            holder.itemSearchFileBinding.linearShapeContainer.setVisibility(View.VISIBLE);
            holder.itemSearchFileBinding.viewLine.setVisibility(View.VISIBLE);
            for (int i = 0; i < searchData.getShapes_list().size(); i++) {
                SearchGlobalData.ShapeData shape = searchData.getShapes_list().get(i);
                ItemSearchFileShapeBinding shapeBinding = ItemSearchFileShapeBinding.inflate(LayoutInflater.from(holder.itemSearchFileBinding.getRoot().getContext()), holder.itemSearchFileBinding.linearShapeContainer, false);
                bindHighlightedText(shapeBinding.tvShapeText, shape.getText(), viewTotalWidth - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_78));
                // Captures this item and shape, so a click reports the exact pair regardless of
                // later recycling.
                shapeBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSearchListener != null) {
                            onSearchListener.onItemClick(searchData, shape);
                        }
                    }
                });
                holder.itemSearchFileBinding.linearShapeContainer.addView(shapeBinding.getRoot());

            }
        } else {
            // With no shapes, old shape rows are still removed and the divider is hidden.
            removeAllChildViews(holder.itemSearchFileBinding.linearShapeContainer);
            holder.itemSearchFileBinding.viewLine.setVisibility(View.GONE);
        }
    }

}
