/*
 * Extends RecyclerView with a footer that can be dragged open past the last item to request more
 * data. setWrappedAdapter wraps the caller's adapter in WrapAdapter, which appends the single
 * LoadMoreFooter as an extra last item when the inner adapter holds more than five items.
 * onTouchEvent turns horizontal finger movement at the end of the list into footer offset through
 * pullFooter. On release, resetFooter animates the offset back with a Scroller that computeScroll
 * applies frame by frame. The offset is the footer's right padding; pulling it past 100 px or
 * clicking the footer calls onLoadMore, and setWrappedAdapter and a LinearLayoutManager must be in
 * place before touches arrive.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;

import java.util.List;

public class LoadMoreRecyclerView extends RecyclerView {


    LoadDataListener loadDataListener;
    /**
     * One footer instance, created in initViews and shared with WrapAdapter, so the footer
     * position always shows this same view.
     */
    private LoadMoreFooter mFooterView;

    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Duration in ms of the spring-back from the pulled offset to 0.
     */
    private static final int SCROLL_DURATION = 400;// scroll back duration

    /**
     * Divides finger movement to get the footer offset: a 40 px drag adds 20 px.
     */
    private static final float OFFSET_RADIO = 2f;

    boolean hadshow;

    WrapAdapter wrapAdapter;

    /**
     * Last raw x of the touch; -1 means no previous position is known.
     */
    private float mLastX = -1;

    private Scroller mScroller;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        initViews(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public final void initViews(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mFooterView = new LoadMoreFooter(context);

    }


    public final void resetFooter() {

        // With a positive offset the scroller runs x from the offset down to 0 (120 to 0 over 400
        // ms) and invalidate starts computeScroll; otherwise the footer frame collapses to 1 px
        // width.
        int offset = mFooterView.getOffset();
        if (offset > 0) {
            hadshow = true;
            mScroller.startScroll(offset, 0, -offset, 0, SCROLL_DURATION);
            invalidate();
        } else {
            mFooterView.collapse();
        }
    }


    @Override
    public void computeScroll() {
        // On each frame while the scroller runs, its current x becomes the footer offset, and
        // postInvalidate schedules the next frame until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrX() >= 0) {
                mFooterView.setOffset(mScroller.getCurrX());
                postInvalidate();
            }

        }
        super.computeScroll();
    }


    public WrapAdapter setWrappedAdapter(Adapter adapter) {
        // onTouchEvent and pullFooter read their item count, footer included, from this wrapper.
        wrapAdapter = new WrapAdapter(mFooterView, adapter);
        setAdapter(wrapAdapter);
        return wrapAdapter;
    }

    public final void pullFooter(float deltaX) {
        // setOffset ignores negative values, so a pull below 0 leaves the previous offset in
        // place.
        int offset = mFooterView.getOffset();
        offset += (int) deltaX;
        mFooterView.setOffset(offset);
        // Fires on every pull while the offset stays above 100 px, and only if the wrapped count
        // exceeds loadMoreCount: with the default 6, seven inner items give a count of 8 and fire,
        // while five give 5 and do not.
        if (offset > 100 && loadDataListener != null) {
            if (wrapAdapter.getItemCount() > loadMoreCount) {
                loadDataListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {


        // Fills mLastX when a gesture arrives with no recorded position, so the first delta is 0.
        if (mLastX == -1) {
            mLastX = e.getRawX();
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mLastX = e.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = e.getRawX() - mLastX;
                mLastX = e.getRawX();
                // Pulling applies only while the last adapter position is visible. It continues
                // while the footer is already open, or starts when the finger moves left;
                // -deltaX/2 turns a 30 px leftward move into +15 px of offset.
                if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == wrapAdapter.getItemCount() - 1) {
                    if (mFooterView.getOffset() > 0 || deltaX < 0) {
                        pullFooter(-deltaX / OFFSET_RADIO);
                    }
                }
                break;

            // Up, cancel and any other action end the gesture: the sentinel is reset and, at the
            // end of the list, the footer springs back.
            default:
                mLastX = -1;

                if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == wrapAdapter.getItemCount() - 1) {
                    resetFooter();
                }
                break;
        }


        // Every event still reaches RecyclerView, so normal scrolling runs alongside the pull.
        return super.onTouchEvent(e);
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }


    public interface LoadDataListener {
        void onLoadMore();
    }

    public class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> mAdapter;
        private final View mFootView;

        public WrapAdapter(View mFootView, Adapter<ViewHolder> mAdapter) {
            this.mAdapter = mAdapter;
            this.mFootView = mFootView;
        }

        public class FootViewHolder extends ViewHolder {

            public FootViewHolder(View itemView) {
                super(itemView);
                // Clicking the footer requests more data directly, without a pull.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadDataListener != null) {
                            loadDataListener.onLoadMore();
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footer holders and positions past the inner count are not forwarded, so the inner
            // adapter binds only its own positions.
            if (!(holder instanceof FootViewHolder)) {
                if (mAdapter != null && position < mAdapter.getItemCount()) {
                    mAdapter.onBindViewHolder(holder, position);
                }
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType returns TYPE_ITEM for every non-footer position, so the inner
            // adapter always receives view type 1 here, never its own types.
            if (viewType == TYPE_FOOTER) {
                return new FootViewHolder(mFootView);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            // The footer takes the last position only when the inner count exceeds five, matching
            // the extra slot counted in getItemCount.
            if (position == getItemCount() - 1 && mAdapter.getItemCount() > 5) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list goes to the base implementation, which does a full bind
            // through the two-argument onBindViewHolder; partial updates go straight to the inner
            // adapter.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (!(holder instanceof FootViewHolder)) {
                    if (mAdapter != null && position < mAdapter.getItemCount()) {
                        mAdapter.onBindViewHolder(holder, position, payloads);
                    }
                }

            }

        }


        @Override
        public int getItemCount() {
            if (mAdapter == null) {
                return 0;
            } else {
                int c = mAdapter.getItemCount();
                // Adds the footer slot: 8 inner items give 9, while 5 give 5.
                return c + (c > 5 ? 1 : 0);
            }
        }
    }

    /**
     * Threshold on the wrapped count, footer slot included, that pullFooter must exceed before it
     * requests more data.
     */
    int loadMoreCount = 6;

    public void setLoadMoreCount(int loadMoreCount) {
        this.loadMoreCount = loadMoreCount;
    }

    public class LoadMoreFooter extends LinearLayout {
        public LoadMoreFooter(Context context) {
            super(context);
            initView(context);
        }

        public LoadMoreFooter(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        FrameLayout frame_footer;
        AppCompatImageView iv_scroll_left;

        public int getOffset() {
            // The pull offset is stored as the frame's right padding, so widening that padding is
            // what shows the footer being dragged open.
            return frame_footer.getPaddingRight();
        }

        public void collapse() {
            ViewGroup.LayoutParams layoutParams = frame_footer.getLayoutParams();
            // A width of 1 px marks the footer as collapsed; setOffset checks for it and restores
            // the size before applying padding.
            layoutParams.width = 1;
            frame_footer.setLayoutParams(layoutParams);
        }

        public final void initView(Context context) {
            int margin = DensityUtil.dpToPx(AppConfig.getApplication(), 20);
            // Height is half of the screen width minus 3.5 times a 20 dp margin, divided by 2.8: a
            // 1080 px screen with 20 dp = 60 px gives (1080-210)*0.5=435, and 435/2.8 is about 155
            // px.
            float itemWidth = (DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) - margin * 3.5f) * 0.5f;
            float radio = 2.8f;
            int h0 = (int) (itemWidth * 1.0f / radio);
            // Inflated without a parent, so the layout params are set explicitly once the view is
            // added.
            View view = LayoutInflater.from(context).inflate(R.layout.view_topic_footer, null);
            addView(view);
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h0));
            frame_footer = view.findViewById(R.id.frame_footer);
            iv_scroll_left = view.findViewById(R.id.iv_scroll_left);

            resetSize();
        }

        public void setOffset(int padding) {
            // Negative offsets are dropped, so the stored offset never goes below 0.
            if (padding < 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = frame_footer.getLayoutParams();
            if (layoutParams.width == 1) {
                resetSize();
            }
            // Left padding stays at 8 dp; only the right padding carries the offset.
            frame_footer.setPadding(DensityUtil.dpToPx(AppConfig.getApplication(), 8), 0, padding, 0);
        }

        /**
         * Restores the wrap-content width and the same derived height as initView, undoing
         * collapse.
         */
        public void resetSize() {
            int margin = DensityUtil.dpToPx(AppConfig.getApplication(), 20);
            float itemWidth = (DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) - margin * 3.5f) * 0.5f;
            float radio = 2.8f;
            int h0 = (int) (itemWidth * 1.0f / radio);
            ViewGroup.LayoutParams layoutParams = frame_footer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = h0;
            frame_footer.setLayoutParams(layoutParams);
        }
    }

}
