/*
 * Shows the marks of one group as a grid of text labels or images and keeps their selected state
 * in a SparseArray that maps a group index to its selected positions. The same map object is
 * shared with the parent list adapter, so edits made here are visible there. A click edits that
 * map in place, redraws the touched cells with a Boolean payload and then reports the mark's group
 * and name to the listener. submitMarkStates swaps in a new map, sets the change flag and
 * resubmits the marks, so every cell rebinds with a Boolean payload; the flag is cleared once the
 * diff commits. Image cells are squares sized by setContentWidth.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MarkItemAdapter extends RecyclerView.Adapter<MarkItemAdapter.ViewHolder> {
    private EDMarkGroup markGroup;
    /**
     * Group index to selected positions; the lists are edited in place by clicks.
     */
    private SparseArray<List<Integer>> markStates;
    private OnMarkListener listener;

    /**
     * Key into markStates for this group; replaced by submitMarkStates.
     */
    int markGroupIndex;
    int contentWidth;
    /**
     * Side of a square image cell in pixels; zero until setContentWidth runs.
     */
    int itemWidth;

    /**
     * While true, the diff reports every item as changed and attaches a Boolean payload, so a
     * resubmit of the same marks refreshes selection.
     */
    private boolean change = false;

    private DiffUtil.ItemCallback<EDMarkData> callback = new DiffUtil.ItemCallback<EDMarkData>() {
        @Override
        public boolean areItemsTheSame(EDMarkData oldItem, EDMarkData newItem) {
            // Items are matched by file path, so two marks with equal paths count as one item for
            // the diff.
            return oldItem.getFilePath().equals(newItem.getFilePath());
        }

        @Override
        public boolean areContentsTheSame(EDMarkData oldItem, EDMarkData newItem) {
            // Without a pending state submit, contents count as equal and a resubmit causes no
            // rebind.
            return !change;
        }

        @Nullable
        @Override
        public Object getChangePayload(EDMarkData oldItem, EDMarkData newItem) {
            if (change) {
                // The Boolean payload routes the rebind to the partial bind, which only updates
                // the selected state.
                return true;
            }
            return super.getChangePayload(oldItem, newItem);
        }
    };
    private AsyncListDiffer<EDMarkData> mDiffer = new AsyncListDiffer<>(this, callback);

    public MarkItemAdapter(EDMarkGroup markGroup, SparseArray<List<Integer>> markStates, int markGroupIndex) {
        this.markGroup = markGroup;
        this.markStates = markStates;
        this.markGroupIndex = markGroupIndex;

        // A copy is submitted, so the differ's list does not change when the group's own list is
        // edited.
        mDiffer.submitList(new ArrayList<>(markGroup.getMarks()));
    }

    /**
     * Passed as the commit callback, so the flag stays set until the background diff has been
     * applied.
     */
    private void resetChange() {
        change = false;
    }

    public final List<EDMarkData> getCurrentList() {
        return mDiffer.getCurrentList();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Text groups show only the label; image groups show only the picture.
        if (markGroup.isTextGroup()) {
            holder.getImageView().setVisibility(View.GONE);
            holder.getTextView().setVisibility(View.VISIBLE);
            holder.getTextView().setText(getCurrentList().get(position).getDisplayName());
            // A cell is selected only when this group has an entry in markStates listing it.
            holder.getTextView().setSelected(markStates.indexOfKey(markGroupIndex) >= 0 && markStates.get(markGroupIndex).contains(position));
            holder.getTextView().setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.mark_selector_dark : R.drawable.mark_selector);
            holder.getTextView().setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_333333));
        } else {
            String filePath = getCurrentList().get(position).getFilePath();
            holder.getImageView().setVisibility(View.VISIBLE);
            holder.getTextView().setVisibility(View.GONE);
            holder.getImageView().setSelected(markStates.indexOfKey(markGroupIndex) >= 0 && markStates.get(markGroupIndex).contains(position));
            // Marks without a file path load from bundled assets; a leading slash is dropped, so
            // "/a/b.png" becomes "a/b.png".
            if (TextUtils.isEmpty(filePath)) {
                String path = getCurrentList().get(position).getPath();
                if (path.indexOf("/") == 0) {
                    path = path.substring(1);
                }
                ImageLoader.loadAsset(holder.itemView.getContext(), path, holder.getImageView());
            } else {
                ImageLoader.loadImageFade(holder.itemView.getContext(), filePath, holder.getImageView());
            }

            // Backgrounds only change when dark mode is allowed.
            if (DarkConst.getCanDarkMode()) {
                holder.getImageView().setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.mark_selector_dark : R.drawable.mark_selector);
                holder.getTextView().setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.mark_selector_dark : R.drawable.mark_selector);
            }
            ViewGroup.LayoutParams layoutParams = holder.getImageView().getLayoutParams();
            // Cells are square; with itemWidth still zero they get no size.
            layoutParams.height = layoutParams.width = itemWidth;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload falls back to the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (payloads.get(0) instanceof Boolean) { // 选中更新
                // A group with no entry in the map shows every cell as unselected.
                if (markStates.indexOfKey(markGroupIndex) >= 0) {
                    if (markGroup.isTextGroup()) {
                        holder.getTextView().setSelected(markStates.get(markGroupIndex).contains(position));
                    } else {
                        holder.getImageView().setSelected(markStates.get(markGroupIndex).contains(position));
                    }
                } else {
                    if (markGroup.isTextGroup()) {
                        holder.getTextView().setSelected(false);
                    } else {
                        holder.getImageView().setSelected(false);
                    }
                }
            } else if (payloads.get(0) instanceof Integer) { // 主题切换
                // Only the payload's type is read, not its value.
                if (markGroup.isTextGroup()) {
                    if (DarkConst.getCanDarkMode()) {
                        holder.getTextView().setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.mark_selector_dark : R.drawable.mark_selector);
                        holder.getTextView().setTextColor(DarkConst.isDarkMode() ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
                    }
                } else {
                    // The image background is reset even when dark mode is not allowed, unlike the
                    // text case.
                    holder.getImageView().setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.mark_selector_dark : R.drawable.mark_selector);
                    if (DarkConst.getCanDarkMode()) {
                        holder.getTextView().setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.mark_selector_dark : R.drawable.mark_selector);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mark, parent, false);
        return new ViewHolder(view);
    }

    public void setContentWidth(int width) {
        contentWidth = width;
        // Two fixed margins are taken off and the rest is split across eight columns; if they
        // resolve to 38 and 80 px, width 1000 gives (1000-38-80)/8 = 110.
        itemWidth = (int) (contentWidth - AppConfig.getDimension(R.dimen.width_size_default_38) - AppConfig.getDimension(R.dimen.width_size_default_80)) / 8;

        // Every cell rebinds so the new size takes effect.
        notifyDataSetChanged();
    }

    /**
     * Rebinds every cell against a new map and group index; the marks themselves are resubmitted
     * unchanged.
     */
    public void submitMarkStates(SparseArray<List<Integer>> stateList, int updatePosition) {
        markStates = stateList;
        markGroupIndex = updatePosition;
        change = true;
        mDiffer.submitList(new ArrayList<>(markGroup.getMarks()), this::resetChange);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iv_insert_mark;
        private TextView tv_insert_textmark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_insert_mark = itemView.findViewById(R.id.iv_insert_mark);
            tv_insert_textmark = itemView.findViewById(R.id.tv_insert_textmark);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setListener must have been called before any click, since the listener is
                    // used without a check.
                    if (!listener.canSelectMark()) return;

                    // The layout position serves as the mark's index in the selected list.
                    int position = getLayoutPosition();
                    // The first selection in a group creates its list holding only this position.
                    if (!(markStates.indexOfKey(markGroupIndex) >= 0 && markStates.get(markGroupIndex) != null)) {
                        List<Integer> selectedList = new ArrayList<>();
                        selectedList.add(position);
                        markStates.append(markGroupIndex, selectedList);
                    } else {
                        // A mutex group keeps at most one entry: with [2] selected, clicking 5
                        // redraws cell 2 unselected and leaves [5], while clicking 2 leaves the
                        // list empty.
                        if (markGroup.isMutex()) {
                            if (markStates.get(markGroupIndex).size() > 0) {
                                if (markStates.get(markGroupIndex).contains(position)) {
                                    // Under mutex, index 0 holds the only selected position.
                                    int last = markStates.get(markGroupIndex).get(0);
                                    markStates.get(markGroupIndex).clear();
                                    notifyItemChanged(last, true);
                                } else {
                                    int last = markStates.get(markGroupIndex).get(0);
                                    markStates.get(markGroupIndex).clear();
                                    notifyItemChanged(last, true);
                                    markStates.get(markGroupIndex).add(position);
                                }
                            } else {
                                markStates.get(markGroupIndex).add(position);
                            }
                        } else {
                            // Outside mutex groups a click toggles this position's membership.
                            if (!markStates.get(markGroupIndex).contains(position)) {
                                markStates.get(markGroupIndex).add(position);
                            } else {
                                // The index is looked up first because remove with an int removes
                                // by index, not by value.
                                int index = markStates.get(markGroupIndex).indexOf(position);
                                if (index >= 0) {
                                    markStates.get(markGroupIndex).remove(index);
                                }
                            }
                        }
                    }
                    // The clicked cell redraws and the listener is told on both selection and
                    // deselection.
                    notifyItemChanged(position, true);
                    listener.onMarkSelected(getCurrentList().get(position).getGroup(), getCurrentList().get(position).getName());
                }
            });
        }

        public AppCompatImageView getImageView() {
            return iv_insert_mark;
        }

        public TextView getTextView() {
            return tv_insert_textmark;
        }
    }

    public void setListener(OnMarkListener listener) {
        this.listener = listener;
    }

    /**
     * Sends an Integer payload to every cell, which the partial bind handles as a theme refresh.
     */
    public void refreshSelection(int markGroupIndex) {
        notifyItemRangeChanged(0, getItemCount(), markGroupIndex);
    }

    public interface OnMarkListener {
        public void onMarkSelected(String groupTag, String idTag);

        public boolean canSelectMark();
    }

    @Override
    public int getItemCount() {
        // With no group the grid is empty.
        return markGroup != null ? getCurrentList().size() : 0;
    }
}
