/*
 * Shows notification rows in a RecyclerView, with one extra footer row after the last row whose
 * look depends on a load-state code. The adapter copies the constructor's items into its own list,
 * and appendData grows that list. getItemCount adds one, so the last position is always the
 * footer. setLoadState stores the code and rebinds only the footer, where onBindViewHolder turns
 * it into hidden, spinner or end-text states. The nested scroll listener tells its subclass to
 * load more when scrolling stops with the footer fully shown after an upward drag. Taps on row
 * content report the row's layout position to the listener.
 */
package com.melnoro.mindmaster.view.app_view.mine.notify;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melnoro.edbean.data.EDNotify;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.OnMultiClickListener;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type comes from position alone: only the last position is the footer, and every
     * other position is a data row.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    private List<EDNotify> mValues;
    private OnListNotifyListener mListener;
    private RecyclerView recyclerView;

    /**
     * Starts at 3, LOADING_COMPLETE, so the footer stays hidden until setLoadState gives it
     * another code.
     */
    private int loadState = 3;

    /**
     * 正在刷新
     **/
    public final int REFRESH = 1;
    /**
     * 正在加载更多
     **/
    public final int LOADING = 2;
    /**
     * 加载完成
     **/
    public final int LOADING_COMPLETE = 3;
    /**
     * 加载到底了
     **/
    public final int LOADING_END = 4;

    /**
     * Items go into a new list, so adding to the caller's list later does not change what this
     * adapter shows; only appendData does.
     */
    public NotifyAdapter(RecyclerView recyclerView, List<EDNotify> items, OnListNotifyListener listener) {
        mValues = new ArrayList<>();
        this.recyclerView = recyclerView;
        mValues.addAll(items);
        mListener = listener;
    }

    /**
     * The footer sits at index mValues.size(), so only that row spans every column. The cast
     * expects staggered-grid layout params; onViewAttachedToWindow checks isStaggeredItem before
     * calling this.
     */
    public void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        if (position == mValues.size()) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    /**
     * Returns true when the list is shown from its top and the last visible position is at or past
     * itemCount - 2, meaning all rows fit on screen. It also overwrites loadState:
     * LOADING_COMPLETE when true, LOADING_END when false. Example: 3 rows plus the footer give
     * itemCount 4, so first visible 0 and last visible 2 gives true. It needs a
     * LinearLayoutManager on the stored RecyclerView.
     */
    public final boolean canLoadMore() {
        //如果数据没有充满屏幕，不执行自动加载
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Despite its name, this holds the first visible position, which is compared with 0 below.
        int lastCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if ((lastVisibleItem >= layoutManager.getItemCount() - 2) && (lastCompletelyVisibleItemPosition == 0)) {
            loadState = LOADING_COMPLETE;
            return true;
        } else {
            loadState = LOADING_END;
            return false;
        }
    }

    public final boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        return holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    /**
     * An item above the screen, or below it, is reached with smoothScrollToPosition. An item
     * already on screen is scrolled by its child's top so it lines up with the top edge. Example:
     * first visible 4 and position 6 give child index 2, and the list scrolls by that child's top
     * offset.
     */
    public final void scrollItemIntoView(RecyclerView recyclerView, int position) {
        // 计算第一个子视图和最后一个子视图的位置
        int firstVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstVisibleItemPosition) {
            // 项目在屏幕上方
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            // 项目在屏幕内部
            int targetIndex = position - firstVisibleItemPosition;
            if (targetIndex >= 0 && targetIndex < recyclerView.getChildCount()) {
                int toMove = recyclerView.getChildAt(targetIndex).getTop();
                recyclerView.smoothScrollBy(0, toMove);
            }
        } else {
            // 项目在屏幕下方
            recyclerView.smoothScrollToPosition(position);
        }
    }


    /**
     * The new rows are inserted before the footer, and the old last row rebinds so it shows its
     * divider again. Example: 5 old items plus 3 new insert at 5 and rebind 4. The first page
     * redraws the whole list, so it opens at its top and not at the footer.
     */
    public void appendData(List list) {
        int lastSize = mValues.size();
        mValues.addAll(list);
        if (lastSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(lastSize - 1);
            notifyItemRangeInserted(lastSize, list.size());
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still has one row, the footer at position
        // 0.
        return mValues.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == (getItemCount() - 1)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows and the footer are told apart by holder class, which onCreateViewHolder chose from
        // the view type.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_notify_time.setText(mValues.get(position).getCreateAt());

            // API 24 and later take a flags argument; older releases only have the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.tv_notify_content.setText(Html.fromHtml(mValues.get(position).getContent(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.tv_notify_content.setText(Html.fromHtml(mValues.get(position).getContent()));
            }

            // The shared movement method lets links inside the HTML content respond to taps.
            viewHolder.tv_notify_content.setMovementMethod(NotifyLinkMovementMethod.getSharedInstance());

            // The last data row hides its divider. This is why appendData rebinds the old last
            // row, so it shows its divider again.
            if (position == (mValues.size() - 1)) {
                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;

            // REFRESH and LOADING_COMPLETE keep the footer's space but hide it. LOADING shows the
            // spinner without the text. LOADING_END checks again whether the list fits on screen.
            switch (loadState) {
                case REFRESH:
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    break;
                case LOADING:
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                    viewHolder.loading.setVisibility(View.VISIBLE);
                    viewHolder.loading.setVisibility(View.VISIBLE);
                    viewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    break;
                case LOADING_COMPLETE:
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    break;
                case LOADING_END:
                    // canLoadMore may change loadState here. If every row fits on screen, the
                    // state becomes LOADING_COMPLETE and the footer stays hidden. Otherwise the
                    // end text is shown without the spinner.
                    boolean bShow = canLoadMore();

                    if (bShow) {
                        viewHolder.itemView.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.itemView.setVisibility(View.VISIBLE);
                        viewHolder.loading.setVisibility(View.GONE);
                        viewHolder.tvLoading.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }

            // A new listener is set on each bind. A footer tap only scrolls back to the first row
            // while the state is LOADING_END.
            viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (loadState == LOADING_END) {
                        scrollItemIntoView(recyclerView, 0);
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_footer_layout, parent, false);
            return new FootViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_notify_item, parent, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Under a staggered grid this makes the footer span the full width when it attaches. Other
     * rows keep their single column.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredItem(holder)) {
            setFullSpan(holder, holder.getLayoutPosition());
        }
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在刷新 2.正在加载 3.加载完成 4.加载到底
     */

    public void setLoadState(int loadState) {
        // The footer's position equals the list size when this is called. Only that row rebinds,
        // so rows above it are left alone.
        this.loadState = loadState;
        notifyItemChanged(mValues.size());
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout constraint_footer;
        ProgressBar loading;
        TextView tvLoading;

        public FootViewHolder(View view) {
            super(view);
            constraint_footer = view.findViewById(R.id.constraint_footer);
            constraint_footer.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_eceded));

            loading = (ProgressBar) view.findViewById(R.id.loading_template_more);
            tvLoading = view.findViewById(R.id.tv_footer_loading);

            int nColor = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default);
            loading.setIndeterminateTintList(ColorPalette.getColorStateList(nColor, nColor, nColor, nColor));
        }
    }

    /**
     * The subclass supplies the loading and position reactions. This class only decides when to
     * call them, from scroll-state changes and scroll deltas.
     */
    public abstract static class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        /**
         * 是否向上滑动
         */
        boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Other layout managers fail this cast. Without a layout manager, nothing is reported.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的itemPosition
                int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                // The count includes the footer. Load-more therefore fires once the footer is
                // fully visible. Example: 10 rows give itemCount 11, and last fully visible 10
                // matches.
                int itemCount = manager.getItemCount();
                // 判断是否滑动到了最后一个item，并且是向上滑动
                if (lastVisibleItemPosition == (itemCount - 1) && isSlidingUpward) {
                    // 加载更多
                    onLoadMore();
                }
            }
            // This is reported on every scroll-state change, not only when scrolling stops.
            int lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
            onLastVisibleItem(lastCompletelyVisibleItemPosition);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved toward its end. Only the most recent
            // onScrolled value counts when scrolling stops.
            isSlidingUpward = dy > 0;
        }


        /**
         * 加载更多
         */
        public abstract void onLoadMore();

        public abstract void onLastVisibleItem(int lastCompletelyVisibleItemPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_notify_type;
        public TextView tv_notify_time;
        public TextView tv_notify_content;
        public View view_line;

        public ViewHolder(View view) {
            super(view);

            tv_notify_type = (TextView) view.findViewById(R.id.tv_notify_type);
            tv_notify_time = (TextView) view.findViewById(R.id.tv_notify_time);
            tv_notify_content = (TextView) view.findViewById(R.id.tv_notify_content);
            view_line = view.findViewById(R.id.view_line);

            // Only taps on the content text report the row, and the value passed is the layout
            // position.
            tv_notify_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    mListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Receives the layout position of the tapped row, which is also its index in the adapter's
     * list.
     */
    public interface OnListNotifyListener {
        void onItemClick(int position);
    }

}
