/*
 * Feeds a staggered grid of published templates. Each row shows a search-highlighted title, an
 * author avatar or initial, a thumbnail sized from the item's height, and view and collect counts;
 * one full-width footer row after the data reports loading or end of list. Data sits in a
 * copy-on-write list that setDataList or addDataList replace wholesale, also resetting cached
 * thumbnail heights, while updateItem changes single rows. Partial rebinds use two payloads:
 * Boolean true refreshes counters only, and the integer TYPE_SIZE only resizes the thumbnail. The
 * footer's look follows loadState, and row and collect taps go out through the item click
 * listener.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ItemTemplateLayoutGlobalBinding;
import com.melnoro.mindmaster.view.app_view.community.OnTemplateItemClickListener;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.file.OnMultiClickListener;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.WrapStaggeredGridLayoutManager;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalTemplateItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements TemplateInterface {

    /**
     * Payload sent by setLoadState so the payload bind only recomputes thumbnail sizes instead of
     * rebinding the whole row.
     */
    private static final int TYPE_SIZE = 1;
    /**
     * Read by the footer bind and by isLoadingMore; updateLoadState can turn 4 into 3 when the
     * whole list fits on screen, and setColumnCount writes it directly.
     */
    int loadState = 3;//1.正在加载  2，正在加载更多  3，加载到底 4，no more
    /**
     * Copy-on-write so click handlers and the sync loops can read while the list is replaced; the
     * constructor copies the caller's elements in, so later changes to that list do not reach the
     * adapter.
     */
    private List<EDPublish> dataList = new CopyOnWriteArrayList<>();
    /**
     * Thumbnail height per adapter position as computed by bindThumbnailSize; cleared whenever
     * data or column count change, because positions then refer to different items.
     */
    private SparseIntArray mHeights;

    private int mColumnCount;
    private OnTemplateItemClickListener itemClickListener;
    private int screenHeight;
    private RecyclerView recyclerView;
    /**
     * Screen density, used to turn the 8 dp gutters into pixels when itemWidth is computed.
     */
    private float dpi;
    /**
     * Zero means not yet computed; the first full bind derives it from the RecyclerView width, and
     * refreshItemWidth sets it back to zero to force a new value.
     */
    private int itemWidth;
    private List<AppCompatImageView> imageViews;
    /**
     * Empty means titles get no highlighting.
     */
    String searchText = "";

    /**
     * The RecyclerView must already have a context; updateLoadState later casts its layout manager
     * to WrapStaggeredGridLayoutManager.
     */
    public GlobalTemplateItemAdapter(RecyclerView recyclerView,
                                     List<EDPublish> dataList,
                                     int columnCount,
                                     OnTemplateItemClickListener itemClickListener) {
        this.recyclerView = recyclerView;
        this.dataList.addAll(dataList);
        this.mColumnCount = columnCount;
        this.mHeights = new SparseIntArray();
        this.imageViews = new ArrayList<>();
        this.itemClickListener = itemClickListener;
        dpi = DensityUtil.getDensity(recyclerView.getContext());
        itemWidth = 0;
        screenHeight = DeviceInfoUtils.getScreenHeight(recyclerView.getContext());
    }

    /**
     * The footer sits at index dataList.size(), one past the last data item, so only that row is
     * stretched across all columns; with 10 items the footer is position 10.
     */
    public void setLastItemFullSpan(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == dataList.size()) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Only staggered layout params carry a span flag, so any other layout params are left as they
     * are.
     */
    public final void setFullSpan(@NonNull RecyclerView.ViewHolder viewHolder, boolean span) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(span);
        }
    }

    /**
     * Decides whether the whole list is on screen at once: true when the first visible item is 0
     * and the last completely visible one is within the last three positions, which sets state 3
     * so the footer stays hidden; otherwise the state becomes 4. A missing layout manager counts
     * as true without touching the state.
     */
    public final boolean updateLoadState() {
        WrapStaggeredGridLayoutManager layoutManager = (WrapStaggeredGridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return true;
        }
        int firstVisibleItemPosition[];
        int lastVisibleItemPosition[];
        firstVisibleItemPosition = new int[layoutManager.getSpanCount()];
        lastVisibleItemPosition = new int[layoutManager.getSpanCount()];
        firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(firstVisibleItemPosition);
        lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPositions(lastVisibleItemPosition);
        // Only the first two spans are read, so the layout needs at least two spans; Math.max with
        // 0 turns the -1 reported for an empty span into 0.
        int firstPosition = Math.max(Math.min(firstVisibleItemPosition[0], firstVisibleItemPosition[1]), 0);
        int lastPosition = Math.max(Math.max(lastVisibleItemPosition[0], lastVisibleItemPosition[1]), 0);
        // Example: 6 items plus the footer give an item count of 7, so a last position of 4 or
        // more with first position 0 means everything fits.
        if (lastPosition >= layoutManager.getItemCount() - 3 &&
                firstPosition == 0) {
            loadState = 3;
            return true;
        }
        loadState = 4;
        return false;
    }

    public final boolean isStaggeredItem(@NonNull RecyclerView.ViewHolder holder) {
        return holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    /**
     * Visible bounds come from the first and last attached children, so the branch taken depends
     * on what is currently laid out; targets outside that range use smoothScrollToPosition,
     * targets inside it scroll by the child's offset.
     */
    public void scrollToPosition(RecyclerView recyclerView, int position) {
        int firstVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstVisiblePosition) {
            // 如果跳转位置在第一个可见项之前，则使用smoothScrollToPosition
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisiblePosition) {
            // 跳转位置在第一个可见项之后，且在最后一个可见项之前
            // smoothScrollBy来滑动到指定位置
            int movePosition = position - firstVisiblePosition;
            // The offset is used as a child index, so it must fall within the attached children.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                // A child's top relative to the list is the distance needed to bring it to the top
                // edge.
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果跳转位置在最后一个可见项之后，则使用smoothScrollToPosition
            recyclerView.smoothScrollToPosition(position);
        }
    }


    /**
     * Copies the collect flag from the user's collected publications onto items with the same id;
     * items absent from that list keep their flag, and each inner loop stops at the first match.
     */
    public void syncLikeStates() {
        List<EDPublish> likePublishs = UserCommunityInfo.getInstance().getCollectPublishs();
        for (int i = 0; i < dataList.size(); i++) {
            for (int j = 0; j < likePublishs.size(); j++) {
                if (dataList.get(i).getId() == likePublishs.get(j).getId()) {
                    dataList.get(i).setIsMyCollect((likePublishs.get(j).getIsMyCollect()));
                    break;
                }
            }
        }
    }

    /**
     * Same id matching as syncLikeStates but copies the like flag from the user's liked
     * publications, then forces a full rebind with a recomputed item width.
     */
    public void syncCollectStates() {
        List<EDPublish> likePublishs = UserCommunityInfo.getInstance().getLikePublishs();
        for (int i = 0; i < dataList.size(); i++) {
            for (int j = 0; j < likePublishs.size(); j++) {
                if (dataList.get(i).getId() == likePublishs.get(j).getId()) {
                    dataList.get(i).setIsMyLike(likePublishs.get(j).getIsMyLike());
                    break;
                }
            }
        }

        refreshItemWidth();
    }

    /**
     * Replaces the data and resets cached heights without syncing like or collect flags;
     * addDataList does the same plus both syncs.
     */
    @Override
    public void setDataList(List<EDPublish> data) {
        mHeights.clear();
        imageViews.clear();
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * One extra position holds the footer, but an empty list gets no footer at all.
     */
    @Override
    public int getItemCount() {
        if (dataList.size() > 0) {
            return dataList.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the footer in the last position and type 1 a template row;
        // onCreateViewHolder branches on the same numbers.
        if (position == getItemCount() - 1 && getItemCount() != 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this;
    }

    /**
     * The id check keeps a stale position from touching a different item after the list shifted. A
     * shielded item is removed; otherwise its fields are merged in and only counters are refreshed
     * through the Boolean payload.
     */
    @Override
    public void updateItem(EDPublish publish, int position) {
        if (dataList.size() > position && dataList.get(position).getId() == publish.getId()) {
            if (publish.isShielded()) {
                dataList.remove(position);
                notifyItemRemoved(position);
            } else {
                dataList.get(position).mergeFrom(publish);
                notifyItemChanged(position, Boolean.TRUE);
            }
        }
    }

    /**
     * Rereads density and clears itemWidth so the next bind recomputes the column width, then
     * rebinds every row.
     */
    @Override
    public void refreshItemWidth() {
        dpi = DensityUtil.getDensity(recyclerView.getContext());
        itemWidth = 0;
        notifyDataSetChanged();
    }

    /**
     * Stores the given value as the column count and rebinds every row, footer included, with the
     * TYPE_SIZE payload so only thumbnail sizes are redone.
     */
    @Override
    public void setLoadState(int stagger) {
        mColumnCount = stagger;
        mHeights.clear();
        notifyItemRangeChanged(0, getItemCount(), TYPE_SIZE);
    }

    /**
     * Flags are synced after the data is replaced and before notifying, so the first bind shows
     * the user's current likes and collects; syncCollectStates already issues a full notify, and
     * this one repeats it.
     */
    @Override
    public void addDataList(List<EDPublish> data) {
        mHeights.clear();
        imageViews.clear();
        dataList.clear();
        dataList.addAll(data);
        syncCollectStates();
        syncLikeStates();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // A Boolean true payload refreshes counters, collect icon and page count; an Integer
        // payload of 1 resizes the thumbnail; any other non-empty payload on a template row does
        // nothing more here.
        if (!payloads.isEmpty() && holder instanceof RecyclerViewItemHolder) {
            if (payloads.get(0) instanceof Boolean) {
                boolean bool = (Boolean) payloads.get(0);
                if (bool) {
                    // Picks the item by the holder's layout position rather than the passed
                    // position.
                    int pos = holder.getLayoutPosition();
                    RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
                    EDPublish publish = dataList.get(pos);
                    recyclerViewItemHolder.binding.tvTemplateItemBrowseNum.setText(publish.getFormattedPv());
                    recyclerViewItemHolder.binding.tvTemplateItemCollectNum.setText(publish.getFormattedCollect());
                    // The selected icon needs both a collected item and a logged-in user, so after
                    // logout every item shows as not collected.
                    recyclerViewItemHolder.binding.ivTemplateItemCollectNum.setImageResource(publish.isCollected() && LoginConst.getInstance().isLoggedIn() ? R.drawable.vector_collect_num_select : R.drawable.vector_collect_num_normal);

                    recyclerViewItemHolder.binding.tvTemplateItemPageSize.setText(String.valueOf(publish.getThumbCount()));
                    // A page count appears only for items with more than one thumbnail.
                    recyclerViewItemHolder.binding.tvTemplateItemPageSize.setVisibility(publish.getThumbCount() > 1 ? View.VISIBLE : View.GONE);
                    recyclerViewItemHolder.binding.ivTemplateItemPageSize.setVisibility(publish.getThumbCount() > 1 ? View.VISIBLE : View.GONE);
                }
            } else if (payloads.get(0) instanceof Integer) {
                int pos = position;
                EDPublish publish = dataList.get(pos);
                RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
                if ((Integer) payloads.get(0) == 1 && !TextUtils.isEmpty(publish.getThumbPath())) {
                    recyclerViewItemHolder.bindThumbnailSize(pos, publish);
                }
            }
        } else {
            // With no payload, or for a footer row, the full bind runs.
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View bottomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_layout, parent, false);
            FootViewHolder holder = new FootViewHolder(bottomView);
            // The footer spans all columns and template rows take one; onViewAttachedToWindow
            // reapplies the span for the row at the footer position.
            setFullSpan(holder, true);
            return holder;
        } else {
            ItemTemplateLayoutGlobalBinding binding = ItemTemplateLayoutGlobalBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            RecyclerViewItemHolder recycleViewItemHolder = new RecyclerViewItemHolder(binding);
            setFullSpan(recycleViewItemHolder, false);
            return recycleViewItemHolder;

        }
    }

    /**
     * Re-stretches whichever staggered row sits at the footer position each time it is attached.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredItem(holder)) {
            setLastItemFullSpan(holder, holder.getLayoutPosition());
        }
    }

    @Override
    public boolean isLoadingMore() {
        // True only in state 2, loading more.
        return 2 == loadState;
    }

    @Override
    public void setSearchText(String text) {
        this.searchText = text;
    }

    @Override
    public void setAcademyList(List result) {

    }

    @Override
    public void setColumnCount(int columnCount) {
        // The value becomes the footer state in loadState, and only the footer row at index
        // dataList.size() is rebound to show it.
        loadState = columnCount;
        notifyItemChanged(dataList.size());
    }

    @Override
    public void setOrderIndex(int index) {

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewItemHolder) {
            RecyclerViewItemHolder recycleViewItemHolder = (RecyclerViewItemHolder) holder;
            // Computed once until reset: width minus (columns + 1) gutters of 8 dp, divided by
            // columns; width 1080, 2 columns and density 3 give (1080 - 3*8*3) / 2 = 504.
            if (itemWidth == 0) {
                itemWidth = (int) (recyclerView.getWidth() - (mColumnCount + 1) * 8 * dpi) / mColumnCount;
            }
            EDPublish publish = dataList.get(position);
            recycleViewItemHolder.bindActions(position);
            SpannableString spannableString = new SpannableString(publish.getTitle());

            // Every non-overlapping occurrence gets a colour span and a size span, and the search
            // resumes just past each match; title "map to map" with "map" highlights 0–3 and 7–10.
            if (!TextUtils.isEmpty(searchText)) {
                int color = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default);
                int textSize = (int) recycleViewItemHolder.binding.tvTemplateItemTitle.getTextSize();

                int i = 0;
                while (!TextUtils.isEmpty(searchText)) {
                    int startPos = spannableString.toString().indexOf(searchText, i);
                    if (startPos > -1) {
                        spannableString.setSpan(new ForegroundColorSpan(color), startPos, startPos + searchText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(textSize), startPos, startPos + searchText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        i = startPos + searchText.length();
                    } else break;
                }
            }
            recycleViewItemHolder.binding.tvTemplateItemTitle.setText(spannableString);


            // A fixed default avatar value counts as no avatar, so such authors show a letter
            // instead of the stock picture.
            boolean isDefaultAvatar = "https://cloud-public.example/profile/avatar.jpg".equals(publish.getAvatarUrl());
            // A local avatar copy is preferred over the remote URL; with neither, the letter
            // avatar is shown.
            if (!isDefaultAvatar && !TextUtils.isEmpty(publish.getLocalAvatarPath())) {
                ImageLoader.loadPicassoImage(recycleViewItemHolder.itemView.getContext(), publish.getLocalAvatarPath(), recycleViewItemHolder.binding.ivTemplateItemHead);
                recycleViewItemHolder.binding.ivTemplateItemHead.setVisibility(View.VISIBLE);
                recycleViewItemHolder.binding.tvMineAvatar.setVisibility(View.INVISIBLE);
            } else if (!isDefaultAvatar && !TextUtils.isEmpty(publish.getAvatarUrl())) {
                ImageLoader.loadPicassoImage(recycleViewItemHolder.itemView.getContext(), publish.getAvatarUrl(), recycleViewItemHolder.binding.ivTemplateItemHead);
                recycleViewItemHolder.binding.ivTemplateItemHead.setVisibility(View.VISIBLE);
                recycleViewItemHolder.binding.tvMineAvatar.setVisibility(View.INVISIBLE);
            } else {
                recycleViewItemHolder.binding.ivTemplateItemHead.setVisibility(View.INVISIBLE);
                recycleViewItemHolder.binding.tvMineAvatar.setVisibility(View.VISIBLE);
                String name = publish.getNiceName();
                if (!TextUtils.isEmpty(name) && name.length() > 0) {
                    // Shows the nickname's first character uppercased; a null or empty name leaves
                    // the letter blank.
                    recycleViewItemHolder.binding.tvMineAvatar.setText(name.substring(0, 1).toUpperCase());
                } else {
                    recycleViewItemHolder.binding.tvMineAvatar.setText("");
                }
            }

            recycleViewItemHolder.binding.ivTemplateVip.setVisibility(publish.getVip() > 0 ? View.VISIBLE : View.GONE);
            // Items without a remote thumbnail path keep the thumbnail container's current size.
            if (!TextUtils.isEmpty(publish.getThumbPath())) {
                recycleViewItemHolder.bindThumbnailSize(position, publish);
            }

            // A nonzero background colour with a local thumbnail uses the coloured view, cut with
            // radius 12 and height capped at 30% of the screen; otherwise the plain view loads the
            // local file or, failing that, the remote thumbnail cut to 300 by 222.
            if (publish.getBgColorValue() != 0 && !TextUtils.isEmpty(publish.getLocalThumbPath())) {
                ImageLoader.loadCutImage(recycleViewItemHolder.itemView.getContext(), publish.getLocalThumbPath(),
                        recycleViewItemHolder.binding.ivTemplateItemThumbnailBgcolor, 12, publish.getThumbWidth(), Math.min(publish.getThumbHeight(), (int) (screenHeight * 0.3f)));
                recycleViewItemHolder.binding.ivTemplateItemThumbnailBgcolor.setBackgroundColor(publish.getBgColorValue());
                recycleViewItemHolder.binding.ivTemplateItemThumbnailBgcolor.setVisibility(View.VISIBLE);
                recycleViewItemHolder.binding.ivTemplateItemThumbnail.setVisibility(View.INVISIBLE);
            } else {
                recycleViewItemHolder.binding.ivTemplateItemThumbnailBgcolor.setVisibility(View.INVISIBLE);
                recycleViewItemHolder.binding.ivTemplateItemThumbnail.setVisibility(View.VISIBLE);
                // Resets the coloured view's background so a reused row does not keep a previous
                // item's colour.
                recycleViewItemHolder.binding.ivTemplateItemThumbnailBgcolor.setBackgroundColor(Color.WHITE);
                int radius = (int) AppConfig.getDimension(R.dimen.width_size_default_12);
                if (!TextUtils.isEmpty(publish.getLocalThumbPath())) {
                    ImageLoader.loadImage(recycleViewItemHolder.itemView.getContext(), publish.getLocalThumbPath(),
                            recycleViewItemHolder.binding.ivTemplateItemThumbnail);
                } else if (!TextUtils.isEmpty(publish.getThumbPath())) {
                    ImageLoader.loadCutImage(recycleViewItemHolder.itemView.getContext(), publish.getThumbPath(),
                            recycleViewItemHolder.binding.ivTemplateItemThumbnail, radius, 300, 222);
                }
            }

            // Authors whose fuser value is 1 get a distinct name colour.
            if (publish.getFuser() == 1) {
                recycleViewItemHolder.binding.tvTemplateItemName.setTextColor(recycleViewItemHolder.binding.tvTemplateItemName.getContext().getResources().getColor(com.melnoro.edbean.R.color.fill_color_fuser));
            } else {
                recycleViewItemHolder.binding.tvTemplateItemName.setTextColor(recycleViewItemHolder.binding.tvTemplateItemName.getContext().getResources().getColor(com.melnoro.edbean.R.color.text_color_default));
            }
            // The author label depends on the logged-in user's id.
            recycleViewItemHolder.binding.tvTemplateItemName.setText(publish.getDisplayAuthor(LoginConst.getInstance().getUserId()));
            recycleViewItemHolder.binding.tvTemplateItemBrowseNum.setText(publish.getFormattedPv());
            recycleViewItemHolder.binding.tvTemplateItemCollectNum.setText(publish.getFormattedCollect());
            recycleViewItemHolder.binding.ivTemplateItemCollectNum.setImageResource(publish.isCollected() && LoginConst.getInstance().isLoggedIn() ? R.drawable.vector_collect_num_select : R.drawable.vector_collect_num_normal);

            recycleViewItemHolder.binding.tvTemplateItemPageSize.setText(String.valueOf(publish.getThumbCount()));
            recycleViewItemHolder.binding.tvTemplateItemPageSize.setVisibility(publish.getThumbCount() > 1 ? View.VISIBLE : View.GONE);
            recycleViewItemHolder.binding.ivTemplateItemPageSize.setVisibility(publish.getThumbCount() > 1 ? View.VISIBLE : View.GONE);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (loadState) {
                // States 1 and 3 hide the footer but keep its space.
                case 1:// 正在加载
                case 3:// 加载到底

                    // 不显示
                    footViewHolder.itemView.setVisibility(View.INVISIBLE);

                    break;
                case 2:// 正在加载更多
                    footViewHolder.itemView.setVisibility(View.VISIBLE);
                    footViewHolder.loading.setVisibility(View.VISIBLE);
                    footViewHolder.loading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    break;
                // The no-more text shows only when the list overflows the screen; when everything
                // fits, updateLoadState switches to state 3 and the footer is hidden.
                case 4:// no more
                    if (updateLoadState()) {
                        footViewHolder.itemView.setVisibility(View.INVISIBLE);
                    } else {
                        footViewHolder.itemView.setVisibility(View.VISIBLE);
                        footViewHolder.loading.setVisibility(View.GONE);
                        footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Template row holder; binding gives access to every view of the row layout.
     */
    public class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ItemTemplateLayoutGlobalBinding binding;


        public RecyclerViewItemHolder(ItemTemplateLayoutGlobalBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Height is the thumbnail height clamped between the 80 dimension and 30% of the screen
         * height; screen 2000 with thumb 900 gives 600, and a thumb below the minimum gets the
         * minimum. The value is cached per position and applied to the thumbnail container, whose
         * width 0 lets its constraints size it.
         */
        public void bindThumbnailSize(int position, EDPublish publish) {
            int minHeight = (int) AppConfig.getDimension(R.dimen.width_size_default_80);
            int thumbHeight = Math.max(minHeight, publish.getThumbHeight());
            int heightValue = Math.min(thumbHeight, (int) (screenHeight * 0.3f));
            if (mHeights.indexOfKey(position) < 0) {
                mHeights.append(position, heightValue);

            } else if (mHeights.get(position) != heightValue) {
                mHeights.put(position, heightValue);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.constraintThumb.getLayoutParams();
            // Skipping the assignment when nothing changed avoids a needless layout request.
            if (layoutParams.width != itemWidth || layoutParams.height != heightValue) {
                layoutParams.width = 0;
                layoutParams.height = heightValue;
                binding.constraintThumb.setLayoutParams(layoutParams);
            }
        }

        /**
         * The listeners capture the position at bind time. Each full bind replaces them. The
         * collect button finds its item at the row's current position, which a removal above it
         * has moved since the bind.
         */
        public void bindActions(final int position) {
            binding.linearCollect.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Login is checked before the fast-click guard, so a logged-out tap reaches
                    // onLoginRequired.
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        itemClickListener.onLoginRequired();
                        return;
                    }
                    if (SystemUtil.isFastClick()) return;
                    EDPublish publish = dataList.get(getLayoutPosition());
                    if (itemClickListener != null) {
                        if (publish.isCollected()) {
                            // Toggles the collected state locally and updates icon and count at
                            // once, before the listener is told.
                            publish.unmarkCollected();
                        } else {
                            publish.markCollected();
                        }
                        binding.ivTemplateItemCollectNum.setImageResource(publish.isCollected() ? R.drawable.vector_collect_num_select : R.drawable.vector_collect_num_normal);
                        binding.tvTemplateItemCollectNum.setText(publish.getFormattedCollect());
                        itemClickListener.onLikeClick(position);

                        // Sends true on the notify channel after every toggle, in either
                        // direction.
                        LiveDataBus.getInstance().getChannel(OpenNotifyDialog.Key_Notify_Like_Collect).send(true);
                    }
                }
            });
            this.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Rapid repeated taps are dropped before the listener sees them.
                    if (SystemUtil.isFastClick()) return;
                    if (itemClickListener != null) {
                        // Hands over the avatar view together with the bind-time position.
                        itemClickListener.onItemClick(binding.ivTemplateItemHead, position);
                    }
                }
            });
        }
    }

    /**
     * Footer holder; the footer bind toggles its spinner and label according to loadState.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        ProgressBar loading;
        TextView tvLoading;
        ConstraintLayout constraint_footer;

        public FootViewHolder(View itemView) {
            super(itemView);
            constraint_footer = itemView.findViewById(R.id.constraint_footer);
            constraint_footer.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_fafafa));
            loading = itemView.findViewById(R.id.loading_template_more);
            tvLoading = itemView.findViewById(R.id.tv_footer_loading);
            int color = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default);
            // One colour for all four states so the spinner tint never changes with its state.
            loading.setIndeterminateTintList(ColorPalette.createColorStateList(color, color, color, color));
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Tapping the footer while it shows no more scrolls back to the top; other
                    // states ignore taps.
                    if (loadState == 4) {
                        scrollToPosition(recyclerView, 0);
                    }
                }
            });
        }

    }

}
