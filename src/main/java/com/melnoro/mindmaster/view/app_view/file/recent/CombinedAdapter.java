/*
 * Feeds BaseFileAdapter's hooks with a list of recent entries, each either a cloud or a web file,
 * and binds each row's icon, name, date and background. The adapter keeps its own copy of the
 * entries, which setCombinedDataList replaces. Row names highlight each occurrence of searchText.
 * Taps and long presses are reported to OnListRecentListener with the holder's layout position,
 * which also indexes the list when binding.
 */
package com.melnoro.mindmaster.view.app_view.file.recent;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ItemRecentFileBinding;
import com.melnoro.mindmaster.view.app_view.file.BaseFileAdapter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CombinedAdapter extends BaseFileAdapter<CombinedAdapter.ViewHolder> {

    private Context context;
    /**
     * Package-private and empty by default, so no highlighting happens until code in the same
     * package sets it; a change shows only after the rows are rebound.
     */
    String searchText = "";
    private List<CombinedRecentData> combinedDataList;
    private OnListRecentListener mListener;
    float dpi;

    public CombinedAdapter(Context context, List<CombinedRecentData> combinedDataList, OnListRecentListener listener) {
        this.context = context;
        this.combinedDataList = new ArrayList<>();
        this.combinedDataList.addAll(combinedDataList);
        this.mListener = listener;
        this.dpi = DensityUtil.getDensity(context);
    }

    /**
     * Returns the internal list itself, so changes made through it reach the adapter without any
     * notify call.
     */
    public List getCombinedDataList() {
        return combinedDataList;
    }

    /**
     * A null argument is ignored and the current rows stay as they are.
     */
    public void setCombinedDataList(List combinedDataList) {
        if (combinedDataList != null) {
            this.combinedDataList.clear();
            this.combinedDataList.addAll(combinedDataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public void bindItemViewHolder(ViewHolder holder, int position) {
        // The row is looked up by layout position, not by the position argument.
        int layoutPosition = holder.getLayoutPosition();
        ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = layoutPosition == 0 ? (int)holder.itemView.getContext().getResources().getDimension(R.dimen.width_size_default_12) : 0;
        CombinedRecentData data = combinedDataList.get(layoutPosition);

        // The type decides the icon: cloud entries use vector_file_normal and all other entries
        // use vector_file_web.
        holder.itemRecentFileBinding.ivRecentThumbnail.setImageResource(data.isCloudFile() ? R.drawable.vector_file_normal : R.drawable.vector_file_web);

        SpannableString ss = new SpannableString(data.getDisplayName());
        int color = AppConfig.getColorFromContext(context, com.melnoro.edbean.R.color.fill_color_default);
        int textSize = (int) holder.itemRecentFileBinding.tvRecentName.getTextSize();

        // Same non-overlapping, case-sensitive scan as in the tag filter: "ab" in "abab" marks
        // 0..2 and 2..4.
        int startIndex = 0;
        // Highlight each occurrence of the search text
        while (!TextUtils.isEmpty(searchText)) {
            int indexOf = ss.toString().indexOf(searchText, startIndex);
            if (indexOf <= -1) break;
            ss.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + searchText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(textSize), indexOf, indexOf + searchText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            startIndex = searchText.length() + indexOf;
        }
        holder.itemRecentFileBinding.tvRecentName.setText(ss);
        holder.itemRecentFileBinding.tvRecentDate.setText(data.getDisplayDate());
        // The background is set on every bind; a Boolean payload reapplies only this color.
        holder.itemView.setBackgroundColor(AppConfig.getColorFromContext(context, com.melnoro.edbean.R.color.color_ffffff));
    }

    @Override
    public void bindItemWithPayloads(ViewHolder holder, int position, List payloads) {
        // An empty payload list goes to the base class bind; payloads that are not a Boolean are
        // ignored.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads);
        else if (payloads.get(0) instanceof Boolean) {
            holder.itemView.setBackgroundColor(AppConfig.getColorFromContext(context, com.melnoro.edbean.R.color.color_ffffff));
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemRecentFileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getDataCount() {
        return combinedDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ItemRecentFileBinding itemRecentFileBinding;

        public ViewHolder(ItemRecentFileBinding binding) {
            super(binding.getRoot());
            itemRecentFileBinding = binding;
            itemRecentFileBinding.constraintRecent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press returns true and consumes the event, so the click listener below
                    // does not also fire.
                    if (mListener != null) mListener.onItemMenuRequested(true, getLayoutPosition());
                    return true;
                }
            });
            itemRecentFileBinding.constraintRecent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects the row's place in the
                    // current layout.
                    int layoutPosition = getLayoutPosition();
                    if (mListener != null)
                        mListener.onItemClick(combinedDataList.get(layoutPosition), layoutPosition);
                }
            });
            itemRecentFileBinding.ivCloudFileOpeFlags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flags icon opens the same menu as a long press on the row.
                    if (mListener != null) mListener.onItemMenuRequested(true, getLayoutPosition());
                }
            });
        }

    }

    public interface OnListRecentListener {
        void onItemClick(CombinedRecentData data, int pos);

        void onItemMenuRequested(boolean isPopMenu, int pos);
    }
}
