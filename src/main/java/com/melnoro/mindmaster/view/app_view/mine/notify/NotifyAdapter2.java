/*
 * Shows notification rows plus a trailing footer in a RecyclerView. It starts empty, is filled by
 * appendData and is emptied by clearData. getItemCount adds one for the footer, which always sits
 * at index notifies.size(). setLoadState stores a load code and rebinds the footer with a payload,
 * and both bind paths draw the footer through updateFooter. Each row shows time, HTML content, a
 * divider colour, and a label and icon chosen by sender type. A tap on row content hands the
 * listener the notification object at that position. The nested scroll listener calls its
 * subclass's load-more when scrolling stops with the footer fully shown after an upward drag.
 */
package com.melnoro.mindmaster.view.app_view.mine.notify;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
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

public class NotifyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    private List<EDNotify> notifies;
    private OnListNotifyListener mListener;
    private RecyclerView recyclerView;

    /**
     * Starts at 3, LOADING_COMPLETE, so the footer stays hidden until another state is set.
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

    public NotifyAdapter2(RecyclerView recyclerView, OnListNotifyListener listener) {
        notifies = new ArrayList<>();
        this.recyclerView = recyclerView;
        mListener = listener;
    }

    /**
     * setLoadState notifies the footer position, which is 0 once the list is empty.
     * notifyDataSetChanged then redraws everything, leaving just a hidden footer.
     */
    public void clearData() {
        notifies.clear();
        setLoadState(LOADING_COMPLETE);
        notifyDataSetChanged();
    }

    /**
     * Only the footer position, equal to the list size, is made to span every column. The cast
     * expects staggered-grid layout params.
     */
    public void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        if (position == notifies.size()) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    /**
     * True when the list is shown from its top and the last visible position reaches itemCount -
     * 2, meaning all rows fit on screen. It sets loadState to LOADING_COMPLETE when true and
     * LOADING_END when false. Example: 2 rows plus the footer give itemCount 3, and first visible
     * 0 with last visible 1 gives true.
     */
    public final boolean canLoadMore() {
        //如果数据没有充满屏幕，不执行自动加载
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Holds the first visible position, which must be 0.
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
     * An item off screen in either direction is reached with smoothScrollToPosition. An item on
     * screen is scrolled by its child's top so it aligns with the top edge. Example: first visible
     * 3 and position 5 scroll by child 2's top.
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
     * Inserts the new rows before the footer and rebinds the previous last row's divider. Example:
     * 5 old items plus 3 new insert at 5 and rebind 4. The first page redraws the whole list, so it
     * opens at its top and not at the footer.
     */
    public void appendData(List list) {
        int lastSize = notifies.size();
        notifies.addAll(list);
        if (lastSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(lastSize - 1);
            notifyItemRangeInserted(lastSize, list.size());
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, present even when there are no notifications.
        return notifies.size() + 1;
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

    /**
     * Both bind paths use this. REFRESH and LOADING_COMPLETE hide the footer but keep its space,
     * and LOADING shows the spinner only. LOADING_END lets canLoadMore rewrite the state: a list
     * that fits on screen hides the footer, otherwise the end text shows.
     */
    public final void updateFooter(FootViewHolder holder) {
        switch (loadState) {
            case REFRESH:
                holder.itemView.setVisibility(View.INVISIBLE);
                break;
            case LOADING:
                holder.itemView.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.VISIBLE);
                holder.tvLoading.setVisibility(View.INVISIBLE);
                break;
            case LOADING_COMPLETE:
                holder.itemView.setVisibility(View.INVISIBLE);
                break;
            case LOADING_END:
                boolean bShow = canLoadMore();

                if (bShow) {
                    holder.itemView.setVisibility(View.INVISIBLE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.loading.setVisibility(View.GONE);
                    holder.tvLoading.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        // Replaced on each update. A tap scrolls to the first row only in the LOADING_END state.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (loadState == LOADING_END) {
                    scrollItemIntoView(recyclerView, 0);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The base class forwards to the two-argument bind, so every row is fully bound first.
        // With a payload, the footer is then drawn once more through updateFooter.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() > 0) {
            // Checks the holder's layout position rather than the position argument. The cast
            // assumes the holder at the list-size position is the footer.
            if (holder.getLayoutPosition() == notifies.size()) {
                FootViewHolder viewHolder = (FootViewHolder) holder;
                updateFooter(viewHolder);
            }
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
                    .inflate(R.layout.item_notify, parent, false);
            return new ViewHolder(v);
        }
    }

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
        this.loadState = loadState;

        // Passing false as a payload makes this a partial change, handled by the three-argument
        // bind above.
        notifyItemChanged(notifies.size(), false);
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

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_notify_time.setText(notifies.get(position).getCreateAt());

            // API 24 and later accept the legacy-mode flag; older releases use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.tv_notify_content.setText(Html.fromHtml(notifies.get(position).getContent(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.tv_notify_content.setText(Html.fromHtml(notifies.get(position).getContent()));
            }

            // Makes links inside the HTML content respond to taps.
            viewHolder.tv_notify_content.setMovementMethod(NotifyLinkMovementMethod.getSharedInstance());

            // The divider stays in the layout on every row. Only the last data row gets a fixed
            // visible colour, and the rest are transparent.
            if (position == (notifies.size() - 1)) {
                viewHolder.view_line.setBackgroundColor(Color.parseColor("#ececec"));
            } else {
                viewHolder.view_line.setBackgroundColor(Color.TRANSPARENT);
            }

            // "admin" matches in any letter case. Any other sender type, including null, gets the
            // other-message label and icon.
            if ("admin".equalsIgnoreCase(notifies.get(position).getSenderType())) {
                viewHolder.tv_notify_type.setText(holder.itemView.getContext().getResources().getString(com.melnoro.edbean.R.string.tip_system_msg));
                viewHolder.iv_notify_head.setImageResource(R.drawable.vector_notify_type_system);
            } else {
                viewHolder.tv_notify_type.setText(holder.itemView.getContext().getResources().getString(com.melnoro.edbean.R.string.tip_other_msg));
                viewHolder.iv_notify_head.setImageResource(R.drawable.vector_notify_type_other);
            }

        } else if (holder instanceof FootViewHolder) {
            // Footer drawing lives in updateFooter so this path and the payload path stay alike.
            FootViewHolder viewHolder = (FootViewHolder) holder;
            updateFooter(viewHolder);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView iv_notify_head;
        public TextView tv_notify_type;
        public TextView tv_notify_time;
        public TextView tv_notify_content;
        public View view_line;

        public ViewHolder(View view) {
            super(view);

            iv_notify_head = (AppCompatImageView) view.findViewById(R.id.iv_notify_head);
            tv_notify_type = (TextView) view.findViewById(R.id.tv_notify_type);
            tv_notify_time = (TextView) view.findViewById(R.id.tv_notify_time);
            tv_notify_content = (TextView) view.findViewById(R.id.tv_notify_content);
            view_line = view.findViewById(R.id.view_line);

            tv_notify_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tapped row's layout position and passes the matching list entry to
                    // the listener.
                    int position = getLayoutPosition();
                    mListener.onItemClick(notifies.get(position));
                }
            });
        }
    }

    /**
     * Receives the EDNotify object itself instead of a position.
     */
    public interface OnListNotifyListener {
        void onItemClick(EDNotify notify);
    }

}
