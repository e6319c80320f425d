/*
 * Calls onLoadMore when a scroll settles with the last item fully visible and the latest movement
 * went toward the end of the list. onScrolled records the direction of each movement, and
 * onScrollStateChanged checks that direction once the list goes idle. The layout manager must be a
 * LinearLayoutManager, or the cast throws.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public interface OnListNotifyListener {
    }

    boolean isSlidingUpward = false;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Positive dy means the content moved toward its end. Only the last onScrolled call before
        // the list goes idle decides the direction.
        isSlidingUpward = dy > 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        // With an empty adapter both sides of the comparison are -1, so the position check passes
        // and only the direction flag holds onLoadMore back.
        int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition == linearLayoutManager.getItemCount() - 1) {
            if (isSlidingUpward) {
                // 加载更多
                onLoadMore();
            }
        }
    }

    /**
     * 加载更多回调
     */
    public abstract void onLoadMore();
}
