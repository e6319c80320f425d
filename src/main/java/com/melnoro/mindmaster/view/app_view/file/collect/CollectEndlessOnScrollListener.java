/*
 * Calls loadMore() when the list has been scrolled to its end and comes to rest. communityType
 * must match the layout manager installed on the RecyclerView: a positive value expects a
 * LinearLayoutManager or subclass, any other value a WrapStaggeredGridLayoutManager, and a
 * mismatch fails at the cast.
 */
package com.melnoro.mindmaster.view.app_view.file.collect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.AppConst;
import com.melnoro.mindmaster.view.custom_view.WrapStaggeredGridLayoutManager;

abstract class CollectEndlessOnScrollListener extends RecyclerView.OnScrollListener {
    // 是否正在上拉加载
    private boolean isSlidingUpward = false;
    private int communityType;

    public CollectEndlessOnScrollListener(int communityType) {
        this.communityType = communityType;
    }

    public void setCommunityType(int communityType) {
        this.communityType = communityType;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // LinearLayoutManager 来获取最后一个可见项的位置以及总的项数
        super.onScrollStateChanged(recyclerView, newState);
        if (communityType > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // 判断是否滚动到底部，并且是向上滑动
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                    && isSlidingUpward) {
                // This is reached only when the list is idle, position itemCount - 1 is visible
                // and the last dy was positive; with 20 items, the last visible position must be
                // 19.
                loadMore();
            }
        } else {
            WrapStaggeredGridLayoutManager layoutManager = (WrapStaggeredGridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                // Only spans 0 and 1 are compared, so at least two spans are needed.
                int lastVisibleItemPosition = Math.max(lastPositions[0], lastPositions[1]);
                // This fires within TEMPLATE_COUNT + 1 items of the end, and only once at least
                // TEMPLATE_COUNT items exist; with 40 items and last position 35, the gap is 5.
                // Scroll direction is not checked here.
                if (layoutManager.getItemCount() - lastVisibleItemPosition <= AppConst.TEMPLATE_COUNT + 1 && layoutManager.getItemCount() >= AppConst.TEMPLATE_COUNT) {
                    loadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 判断滑动方向
        isSlidingUpward = dy > 0;
    }

    public abstract void loadMore();
}
