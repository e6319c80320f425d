/*
 * Shows a vertical list of mark groups, each row holding a title and a nested non-scrolling grid
 * driven by MarkItemAdapter. One SparseArray of selected positions per group index is held here
 * and passed by reference to every inner adapter, whose clicks are forwarded to
 * OnMarkGroupListener. setMarkGroups submits new groups through an AsyncListDiffer, while
 * submitCheckStates sets the change flag so every row rebinds with a Boolean payload that pushes
 * the new map down via submitMarkStates. An Integer payload is forwarded to refreshSelection, and
 * a List payload of a flag and a width recomputes the grid's columns. Each position has its own
 * view type, so a holder is bound only at the position it was made for.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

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

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.ScrollEnableGridLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MarkListAdapter extends RecyclerView.Adapter<MarkListAdapter.ViewHolder> {
    /**
     * The most recently set groups, used for resubmits and to spot the last row.
     */
    private List<EDMarkGroup> markGroups;
    private final AsyncListDiffer<EDMarkGroup> mDiffer;
    /**
     * Shared with every inner adapter; the map is replaced whole by submitCheckStates.
     */
    private SparseArray<List<Integer>> markCheckStates;
    private OnMarkGroupListener markGroupListener;
    private final MarkItemAdapter.OnMarkListener markListener;

    /**
     * The outer list, whose measured width caps a row's grid width.
     */
    private final RecyclerView recyclerView;
    /**
     * Screen density, converting dp cell widths to pixels.
     */
    private float dpi;
    private boolean change = false;

    private static final int FLAG_UPDATE_WIDTH = 0;
    /**
     * -1 means no width has been set yet, so inner adapters keep their own.
     */
    int contentWidth = -1;

    private DiffUtil.ItemCallback<EDMarkGroup> callback = new DiffUtil.ItemCallback<EDMarkGroup>() {
        @Override
        public boolean areItemsTheSame(EDMarkGroup oldItem, EDMarkGroup newItem) {
            // Groups are matched by name.
            return oldItem.getName().equals(newItem.getName());
        }

        @Override
        public boolean areContentsTheSame(EDMarkGroup oldItem, EDMarkGroup newItem) {
            // Contents match only if both groups have the same marks in the same order, compared
            // by file path, and no state submit is pending.
            if (oldItem.getMarks().size() != newItem.getMarks().size()) {
                return false;
            }
            for (int i = 0; i < oldItem.getMarks().size(); i++) {
                if (!((EDMarkData) oldItem.getMarks().get(i)).getFilePath().equals(((EDMarkData) newItem.getMarks().get(i)).getFilePath())) {
                    return false;
                }
            }
            return !change;
        }

        @Nullable
        @Override
        public Object getChangePayload(EDMarkGroup oldItem, EDMarkGroup newItem) {
            if (change) {
                // The Boolean payload makes the partial bind pass the check states down.
                return true;
            }
            return super.getChangePayload(oldItem, newItem);
        }
    };

    {
        // The instance initializer runs before the constructor body, so markListener exists before
        // any holder is built; it forwards to markGroupListener, which must be set before a click.
        markListener = new MarkItemAdapter.OnMarkListener() {
            @Override
            public void onMarkSelected(String groupTag, String markTag) {
                markGroupListener.onGroupMarkSelected(groupTag, markTag);
            }

            @Override
            public boolean canSelectMark() {
                return markGroupListener.canSelectGroup();
            }
        };
    }

    public MarkListAdapter(RecyclerView rv, List<EDMarkGroup> markGroups) {
        this.markGroups = markGroups;
        recyclerView = rv;
        mDiffer = new AsyncListDiffer<>(this, callback);
        dpi = DensityUtil.getDensity(rv.getContext());
        markCheckStates = new SparseArray<>();
    }

    private void resetChange() {
        change = false;
    }

    public final List<EDMarkGroup> getCurrentList() {
        return mDiffer.getCurrentList();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.getTitleView().setText(getCurrentList().get(position).getNameDisplay());
        holder.getTitleView().setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
        // Only the last row, judged against markGroups, gets bottom padding.
        holder.getRecyclerView().setPadding(0, 0, 0,
                holder.getLayoutPosition() == markGroups.size() - 1 ? (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24) : 0);

        EDMarkGroup group = getCurrentList().get(position);
        // A new inner adapter is made only when the holder shows a different group object, using
        // this position as its group index.
        if (holder.markGroup != group) {
            holder.markGroup = group;
            MarkItemAdapter adapter = new MarkItemAdapter(group, markCheckStates, position);
            adapter.setListener(markListener);
            holder.getRecyclerView().setAdapter(adapter);
        }

        // Once a width is known it is pushed on every bind, and the inner adapter then redraws all
        // its cells.
        if (holder.getRecyclerView().getAdapter() != null) {
            if (contentWidth > -1) {
                ((MarkItemAdapter) holder.getRecyclerView().getAdapter()).setContentWidth(contentWidth);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Hands the current map and this row's position to the inner grid as its group index.
            if (payloads.get(0) instanceof Boolean) { // 选中更新
                RecyclerView recyclerView = holder.getRecyclerView();
                if (recyclerView.getAdapter() != null) {
                    ((MarkItemAdapter) recyclerView.getAdapter()).submitMarkStates(markCheckStates, position);
                }
            } else if (payloads.get(0) instanceof Integer) {
                int markGroup = (int) payloads.get(0);

                RecyclerView recyclerView = holder.getRecyclerView();
                if (recyclerView.getAdapter() != null) {
                    ((MarkItemAdapter) recyclerView.getAdapter()).refreshSelection(markGroup);
                }
            } else if (payloads.get(0) instanceof List) {
                // Expected shape is [flag, width], for example [0, 800] to reset columns for width
                // 800.
                List<Object> objects = (List<Object>) payloads.get(0);

                int flag = (int) objects.get(0);
                switch (flag) {
                    case FLAG_UPDATE_WIDTH:
                        int width_list = (int) objects.get(1);
                        holder.setSpanCount(width_list);
                        break;
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.melnoro.mindmaster.R.layout.item_group_list, parent, false);
        // viewType equals the position, so it indexes the current list.
        return new ViewHolder(view, getCurrentList().get(viewType));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setContentWidth(int width) {
        // An unchanged width is ignored to avoid a full rebind.
        if (contentWidth == width) return;
        contentWidth = width;
        notifyDataSetChanged();
    }

    public void setMarkGroups(List<EDMarkGroup> groups) {
        markGroups = groups;
        mDiffer.submitList(new ArrayList<>(markGroups));
    }

    /**
     * Inner adapters keep the old map until their row rebinds with the Boolean payload that this
     * submit triggers.
     */
    public void submitCheckStates(SparseArray<List<Integer>> stateList) {
        markCheckStates = stateList;
        change = true;
        // The same groups are resubmitted; resetChange clears the flag once the diff commits.
        mDiffer.submitList(new ArrayList<>(markGroups), this::resetChange);
    }

    public void setMarkGroupListener(OnMarkGroupListener listener) {
        markGroupListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_mark_name;
        private AppCompatImageView iv_group_detail;
        private RecyclerView recyclerview_mark_list;
        private final ScrollEnableGridLayoutManager gridLayoutManager;
        private EDMarkGroup markGroup;

        public ViewHolder(@NonNull View itemView, EDMarkGroup markGroup) {
            super(itemView);
            this.markGroup = markGroup;
            recyclerview_mark_list = itemView.findViewById(com.melnoro.mindmaster.R.id.recyclerview_list);
            tv_mark_name = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_group_name);
            iv_group_detail = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_group_detail);
            iv_group_detail.setVisibility(View.GONE);

            // The grid starts at eight columns with scrolling off, so only the outer list scrolls;
            // setSpanCount changes the column count.
            gridLayoutManager = new ScrollEnableGridLayoutManager(itemView.getContext(), 8);
            gridLayoutManager.setScrollEnabled(false);
            recyclerview_mark_list.setLayoutManager(gridLayoutManager);
            MarkItemAdapter adapter = new MarkItemAdapter(markGroup, markCheckStates, getLayoutPosition());
            adapter.setListener(markListener);
            recyclerview_mark_list.setAdapter(adapter);
            RecyclerViewUtils.setSafeItemAnimator(recyclerview_mark_list);
        }

        public RecyclerView getRecyclerView() {
            return recyclerview_mark_list;
        }

        public TextView getTitleView() {
            return tv_mark_name;
        }

        public void setSpanCount(int rvWidth) {
            // The width is capped at the outer list's measured width. A cell is 36 dp, or 80 dp
            // for text groups, plus a 16 px gap. At dpi 2 and width 800 this gives
            // (800-16)/(16+72) = 8 spans, or 4 for text groups. The result is kept at 1 or more,
            // as GridLayoutManager requires.
            rvWidth = Math.min(recyclerView.getMeasuredWidth(), rvWidth);
            int width = (int) (36 * dpi);
            // The holder's view type is its position, which selects its group.
            if (getCurrentList().get(getItemViewType()).isTextGroupFlag()) {
                width = (int) (80 * dpi);
            }
            int spanCount = Math.max(1, (rvWidth - 16) / (16 + width));
            this.gridLayoutManager.setSpanCount(spanCount);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the differ's list, which can lag behind markGroups until a submit commits.
        return getCurrentList().size();
    }

    public interface OnMarkGroupListener {
        public void onGroupMarkSelected(String groupTag, String markTag);

        public boolean canSelectGroup();
    }
}
