/*
 * Wraps an existing RecyclerView adapter and inserts one extra promotional row at index 5, or at
 * the end when the list is shorter. Every later position is shifted down by one when a call is
 * passed to the wrapped adapter. An observer on the wrapped adapter recomputes the insert index
 * and a free view type after each change, then refreshes the whole wrapper. The row shows a single
 * banner and routes its action on tap. Tapping its tag label unregisters the observer and puts the
 * wrapped adapter back on the RecyclerView.
 */
package com.melnoro.mindmaster.biz.operation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnoro.ednet.retrofit.model.operation.OperationData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.util.List;

public class OperationRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Preferred index of the inserted row; shorter lists put it after their last item.
     */
    private static final int DEFAULT_INNER_POSITION = 5;

    private int insertPosition = DEFAULT_INNER_POSITION;

    /**
     * View type of the inserted row; it starts high and only ever grows, so it stays above every
     * type the wrapped adapter has reported.
     */
    private int insertViewType = 10000;

    /**
     * Each callback recomputes the insert point because the wrapped count may have changed, and
     * updateInsertPosition refreshes the whole wrapper rather than forwarding the specific range.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            LogUtils.logInfo("OperationBanner", "onChanged");
            updateInsertPosition();
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            LogUtils.logInfo("OperationBanner", "onItemRangeChanged1");
            updateInsertPosition();
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            LogUtils.logInfo("OperationBanner", "onItemRangeChanged payload");
            updateInsertPosition();
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            LogUtils.logInfo("OperationBanner", "onItemRangeInserted");
            updateInsertPosition();
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            LogUtils.logInfo("OperationBanner", "onItemRangeRemoved");
            updateInsertPosition();
            super.onItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            LogUtils.logInfo("OperationBanner", "onItemRangeMoved");
            updateInsertPosition();
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    };

    private RecyclerView recyclerView;
    private RecyclerView.Adapter originAdapter;

    /**
     * Banner shown in the inserted row; when null, the row falls back to a placeholder image and
     * string resources.
     */
    private OperationData.BannerData operationData;

    /**
     * Must be called while recyclerView still holds the adapter to wrap, since that adapter is
     * read here and must be non-null. Registering the observer ties later changes of that adapter
     * to this wrapper.
     */
    public OperationRecyclerAdapter(RecyclerView recyclerView, OperationData.BannerData bannerValue) {
        this.recyclerView = recyclerView;
        originAdapter = recyclerView.getAdapter();
        this.operationData = bannerValue;
        originAdapter.registerAdapterDataObserver(dataObserver);
        updateInsertPosition();
    }

    /**
     * Example: with 3 wrapped items the row goes at 3, after them; with 20 it goes at 5. If the
     * wrapped items use types 0 and 10000, the inserted type becomes 10001, so onCreateViewHolder
     * never confuses them.
     */
    public final void updateInsertPosition() {
        int realSize = originAdapter.getItemCount();
        if (realSize < DEFAULT_INNER_POSITION) {
            insertPosition = realSize;
        } else {
            insertPosition = DEFAULT_INNER_POSITION;
        }

        // pick a view type that the wrapped adapter does not use
        for (int i = 0; i < realSize; i++) {
            int itemType = originAdapter.getItemViewType(i);
            if (itemType >= insertViewType) {
                insertViewType = itemType + 1;
            }
        }

        notifyDataSetChanged();
        LogUtils.logInfo("OperationBanner", "init insertPosition=" + insertPosition + ";insertViewType=" + insertViewType);
    }

    /**
     * Example with insertPosition 5: position 5 is the inserted row, 3 maps to wrapped 3, and 7
     * maps to wrapped 6.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == insertPosition) {
            return insertViewType;
        } else {
            int realPosition = position;
            if (position > insertPosition) {
                realPosition = position - 1;
            }
            return originAdapter.getItemViewType(realPosition);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == insertViewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_operation_inner_listitem, parent, false));
        } else {
            return originAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder check keeps a wrapped adapter's holder from being bound as the inserted row.
        if (position == insertPosition) {
            if (holder instanceof ViewHolder) {
                ViewHolder.bindHolder(((ViewHolder) holder));
            }
        } else {
            int realPosition = position;
            if (position > insertPosition) {
                realPosition = position - 1;
            }
            originAdapter.onBindViewHolder(holder, realPosition);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (position == insertPosition) {
            if (holder instanceof ViewHolder) {
                ViewHolder.bindHolder(((ViewHolder) holder));
            }
        } else {
            int realPosition = position;
            if (position > insertPosition) {
                realPosition = position - 1;
            }
            originAdapter.onBindViewHolder(holder, realPosition, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the wrapped count; when the wrapped list is empty, the inserted row is the
        // only item, at index 0.
        return originAdapter.getItemCount() + 1;
    }

    /**
     * Non-static so it can read the outer banner, RecyclerView and wrapped adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }


        public static void bindHolder(ViewHolder holder) {
            holder.bindViews();
        }

        public final void bindViews() {
            AppCompatImageView ivIcon = itemView.findViewById(R.id.iv_operation_icon);
            TextView tvTitle = itemView.findViewById(R.id.tv_operation_title);
            TextView tvDesc = itemView.findViewById(R.id.tv_operation_desc);
            TextView tvTag = itemView.findViewById(R.id.tv_operation_tag);

            // A null banner falls back to the placeholder image and localized strings; the tag
            // label is set in both cases.
            OperationData.BannerData bannerData = operationData;
            if (bannerData != null) {
                if (!StringUtils.isBlank(bannerData.image)) {
                    Glide.with(itemView.getContext()).load(bannerData.image).placeholder(R.drawable.ic_placeholder_36).error(R.drawable.ic_placeholder_36).into(ivIcon);
                }
                tvTitle.setText(bannerData.title);
                tvDesc.setText(bannerData.desc);
            } else {
                ivIcon.setImageResource(R.drawable.ic_placeholder_36);
                tvTitle.setText(com.melnoro.edbean.R.string.tip_operation_member_last);
                tvDesc.setText(com.melnoro.edbean.R.string.tip_operation_member_desc);
            }
            tvTag.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_operation_activity) + " ");
            tvTag.setOnClickListener((v) -> {
                restoreOriginAdapter(v);
            });

            itemView.setOnClickListener((v) -> {
                onBannerItemClick(bannerData, v);
            });

        }

        private void onBannerItemClick(OperationData.BannerData data, View v) {
            if (data == null) {
                return;
            }
            // The source label is always the "filelist" one, whichever tag the banner came from.
            RouterManager.routeActionWithSource(itemView.getContext(), data.action, OperationHelper.getBannerTitle("filelist", data));
        }

        /**
         * Removes the inserted row. The observer is unregistered first so the wrapped adapter's
         * refresh no longer reaches this wrapper, then the wrapped adapter is restored and
         * refreshed.
         */
        private void restoreOriginAdapter(View v) {
            originAdapter.unregisterAdapterDataObserver(dataObserver);
            recyclerView.setAdapter(originAdapter);
            originAdapter.notifyDataSetChanged();
        }

    }
}
