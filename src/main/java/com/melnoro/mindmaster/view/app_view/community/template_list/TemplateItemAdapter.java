/*
 * Shows community publish items (EDPublish) in a staggered grid RecyclerView using four kinds of
 * holder: academy cards, regular template cards, a loading footer and a login footer. A full bind
 * of a regular card fills its highlighted title, an asynchronously loaded author medal, an avatar
 * or initial letter, a size-capped thumbnail, a price badge and counters. Payload binds redo less:
 * a Boolean true refreshes only the counters, and an Integer TYPE_SIZE redoes only the thumbnail
 * height. The per-position height cache mHeights is cleared whenever the list is replaced or
 * appended, or the load state changes. Card click listeners flip the collect and like state on the
 * item, redraw the card at once and then report to the OnTemplateItemClickListener.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.mindmaster.databinding.ItemTemplateAcademyBinding;
import com.melnoro.mindmaster.databinding.ItemTemplateLayoutBinding;
import com.melnoro.mindmaster.databinding.ListFooterLayoutBinding;
import com.melnoro.mindmaster.databinding.ListFooterToLoginBinding;
import com.melnoro.mindmaster.view.app_view.community.OnTemplateItemClickListener;
import com.melnoro.mindmaster.view.app_view.file.OnMultiClickListener;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.WrapStaggeredGridLayoutManager;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class TemplateItemAdapter extends BaseTemplateAdapter {


    /**
     * Integer payload that setLoadState sends to every row; the payload branch of onBindViewHolder
     * compares against it so that only the thumbnail height is recomputed.
     */
    private static final int TYPE_SIZE = 1;

    /**
     * Maps a data position to the thumbnail height that bindThumbSize last applied. It is emptied
     * by setDataList, addDataList and setLoadState, and the static getHeights exposes it.
     */
    private SparseIntArray mHeights;

    /**
     * Set through setOrderIndex; the value 2 makes bindLikeView show the like counter instead of
     * the browse counter.
     */
    int orderIndex = 0;

    /**
     * Emptied together with mHeights whenever the data list is replaced or appended.
     */
    private List<AppCompatImageView> imageViews;

    public TemplateItemAdapter(RecyclerView recyclerView, List<EDPublish> dataList, int columnCount, OnTemplateItemClickListener itemClickListener) {
        super(recyclerView, dataList, columnCount, itemClickListener);
        // With zero headers, position minus getHeaderCount() equals the data index throughout the
        // bind code.
        setHeaderCount(0);
        mHeights = new SparseIntArray();
        imageViews = new ArrayList<>();
    }


    /**
     * Only acts when the item's layout params are staggered-grid params; under any other layout
     * manager the call does nothing. Footers pass true to span every column, and cards pass false
     * to take one column.
     */
    public void applyFullSpan(RecyclerView.ViewHolder holder, boolean isFull) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(isFull);
        }
    }

    /**
     * 是否加载完成到最底部
     */
    public final boolean updateLoadState() {
        // With no layout manager attached the method answers true and leaves loadState as it was.
        WrapStaggeredGridLayoutManager layoutManager = (WrapStaggeredGridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return true;
        }
        // Both arrays get one slot per span, but only slots 0 and 1 are read below, so at least
        // two spans are assumed.
        int[] firstVisibleItemPosition = new int[layoutManager.getSpanCount()];
        int[] lastVisibleItemPosition = new int[layoutManager.getSpanCount()];
        firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(firstVisibleItemPosition);
        lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPositions(lastVisibleItemPosition);
        // A span with no visible item reports RecyclerView.NO_POSITION (-1), so both results are
        // clamped to 0.
        int firstVisibleItem = Math.max(Math.min(firstVisibleItemPosition[0], firstVisibleItemPosition[1]), 0);
        int lastVisibleItem = Math.max(Math.max(lastVisibleItemPosition[0], lastVisibleItemPosition[1]), 0);
        // Example: with 20 items, if the last completely visible position is 17 or more and
        // position 0 is visible, the list fits on screen, so loadState becomes 3 and the method
        // returns true. If the first visible position were 5 instead, loadState becomes 4 and it
        // returns false. loadState is written directly, so none of the cache clearing or rebinding
        // in setLoadState happens.
        if (lastVisibleItem >= layoutManager.getItemCount() - 3 && firstVisibleItem == 0) {
            loadState = 3;
            return true;
        } else {
            loadState = 4;
            return false;
        }
    }

    /**
     * 绑定喜欢浏览
     *
     * @param binding
     */
    public final void bindLikeView(ItemTemplateLayoutBinding binding, EDPublish item) {
        // Mode 2 swaps the browse counter for the like counter, with colour and icon following
        // isLiked. Any other mode shows the browse counter and hides the like views.
        if (orderIndex == 2) {
            binding.ivTemplateItemBrowseNum.setVisibility(View.GONE);
            binding.tvTemplateItemBrowseNum.setVisibility(View.GONE);
            binding.ivCommunityLike.setVisibility(View.VISIBLE);
            binding.tvCommunityLike.setVisibility(View.VISIBLE);
            binding.tvCommunityLike.setText(String.valueOf(item.getLike()));
            binding.tvCommunityLike.setTextColor(AppConfig.getColor(item.isLiked() ? R.color.fill_color_default : R.color.fill_color_333333));
            binding.ivCommunityLike.setImageResource(item.isLiked() ? com.melnoro.mindmaster.R.drawable.vector_like_num_select : com.melnoro.mindmaster.R.drawable.vector_like_num_normal);
        } else {
            binding.ivTemplateItemBrowseNum.setVisibility(View.VISIBLE);
            binding.tvTemplateItemBrowseNum.setVisibility(View.VISIBLE);
            binding.ivCommunityLike.setVisibility(View.GONE);
            binding.tvCommunityLike.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDataList(List<EDPublish> dataList) {
        // The cache is cleared before the new list goes in, so heights stored under the old
        // positions are not applied to different items.
        mHeights.clear();
        imageViews.clear();
        super.setDataList(dataList);
    }

    @Override
    public void setLoadState(int loadState) {
        // After the base class stores the state, the height cache is dropped and every row is told
        // to rebind with the TYPE_SIZE payload, so thumbnails are resized without a full rebind.
        super.setLoadState(loadState);
        mHeights.clear();
        notifyItemRangeChanged(0,getItemCount(),TYPE_SIZE);
    }

    @Override
    public void addDataList(List<EDPublish> dataList) {
        mHeights.clear();
        imageViews.clear();
        super.addDataList(dataList);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Binds with no payload, and holders that are not regular cards, are handed to the
        // superclass unchanged.
        if (payloads.isEmpty() || (!(holder instanceof RecyclerViewItemHolder))) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read; any further payloads merged into the same bind are
            // ignored.
            Object model = payloads.get(0);
            if (model instanceof Boolean) {
                // A Boolean false payload leaves the holder untouched.
                if ((Boolean) payloads.get(0)) {
                    RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
                    // The row is found through its layout position minus the header count.
                    int pos = holder.getLayoutPosition() - getHeaderCount();
                    EDPublish item = dataList.get(pos);
                    itemHolder.binding.tvTemplateItemBrowseNum.setText(item.getFormattedPv());
                    itemHolder.binding.tvTemplateItemCollectNum.setText(item.getFormattedCollect());
                    itemHolder.binding.ivTemplateItemCollectNum.setImageResource(item.isCollected() && LoginConst.getInstance().isLoggedIn() ? com.melnoro.mindmaster.R.drawable.vector_collect_num_select : com.melnoro.mindmaster.R.drawable.vector_collect_num_normal);
                    itemHolder.binding.tvTemplateItemPageSize.setText(String.valueOf(item.getThumbCount()));
                    itemHolder.binding.tvTemplateItemPageSize.setVisibility(item.getThumbCount() > 1 ? View.VISIBLE : View.GONE);
                    itemHolder.binding.ivTemplateItemPageSize.setVisibility(item.getThumbCount() > 1 ? View.VISIBLE : View.GONE);
                }

            } else if (model instanceof Integer) {
                // The Integer branch indexes dataList by the adapter position; this matches the
                // data index because the header count is 0.
                EDPublish item = dataList.get(position);
                RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
                int pos = (Integer) payloads.get(0);
                // Only the TYPE_SIZE payload resizes, and only for items that have a thumbnail
                // path.
                if (pos == TYPE_SIZE && !TextUtils.isEmpty(item.getThumbPath())) {
                    itemHolder.bindThumbSize(position, item);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 3 builds an academy card, 2 the loading footer, 5 the login footer, and any
        // other value a regular template card. The two footers span the full width.
        if (viewType == 3) {
            ItemTemplateAcademyBinding binding = ItemTemplateAcademyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            AcademyViewHolder holder = new AcademyViewHolder(binding);
            applyFullSpan(holder, false);
            return holder;
        } else if (viewType == 2) {
            ListFooterLayoutBinding binding = ListFooterLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            FootViewHolder holder = new FootViewHolder(binding);
            applyFullSpan(holder, true);
            return holder;
        } else if (viewType == 5) {
            ListFooterToLoginBinding binding = ListFooterToLoginBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            LoginViewHolder holder = new LoginViewHolder(binding);
            applyFullSpan(holder, true);
            return holder;
        } else {
            ItemTemplateLayoutBinding binding = ItemTemplateLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            RecyclerViewItemHolder holder = new RecyclerViewItemHolder(binding);
            applyFullSpan(holder, false);
            return holder;
        }
    }

    /**
     * Only stores the mode and sends no notify, so the change shows on the next bind of each row.
     */
    @Override
    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AcademyViewHolder) {
            // itemWidth is computed lazily while it is still 0: the list width minus (columns + 1)
            // gutters of 8 dp, divided by the column count. Example: width 1080, 2 columns and dpi
            // 3 give (1080 - 3*8*3) / 2 = 504.
            if (itemWidth == 0) {
                itemWidth = (int) (recyclerView.getWidth() - (mColumnCount + 1) * 8 * dpi) / mColumnCount;
            }
            ((AcademyViewHolder) holder).bindData(academyDataList.get(position));
        } else if (holder instanceof RecyclerViewItemHolder) {
            RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
            if (itemWidth == 0) {
                itemWidth = (int) (recyclerView.getWidth() - (mColumnCount + 1) * 8 * dpi) / mColumnCount;
            }
            // Clamping to 0 makes a position that falls before the headers read the first item.
            int pos = position - getHeaderCount();
            pos = pos >= 0 ? pos : 0;
            EDPublish item = dataList.get(pos);
            itemHolder.bindClickListeners(pos);
            SpannableString spannableString = new SpannableString(item.getTitle());
            // Every non-overlapping, case-sensitive occurrence of searchText gets the default
            // colour and a size span equal to the title's current text size.
            if (!TextUtils.isEmpty(searchText)) {
                int color = AppConfig.getColor(R.color.fill_color_default);
                int size = (int) itemHolder.binding.tvTemplateItemTitle.getTextSize();
                int index = 0;
                // The loop condition never changes inside the loop, so the loop ends only through
                // the break when indexOf finds no further match. index moves past each match, so
                // searching "aa" in "aaaa" marks offsets 0 and 2.
                while (!TextUtils.isEmpty(searchText)) {
                    int start = spannableString.toString().indexOf(searchText, index);
                    if (start > -1) {
                        spannableString.setSpan(new ForegroundColorSpan(color), start, start + searchText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(size), start, start + searchText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        index = start + searchText.length();
                    } else {
                        break;
                    }
                }
            }
            itemHolder.binding.tvTemplateItemTitle.setText(spannableString);
            if (item.hasMedal()) {
                // The item is stored as the view's tag so the download callback can tell whether
                // this view still shows the same item after it has been recycled.
                itemHolder.binding.tvTemplateItemName.setTag(item);
                ImageLoader.downloadOnly(itemHolder.binding.tvTemplateItemName.getContext(), item.getMedalName(), new ImageLoader.DownloadOnlyListener() {
                    @Override
                    public void onDownloaded(String path) {
                        itemHolder.binding.tvTemplateItemName.post(new Runnable() {
                            @Override
                            public void run() {
                                // If the view has since been bound to another item, or to one
                                // without a medal (tag null), the downloaded medal is dropped.
                                if (itemHolder.binding.tvTemplateItemName.getTag() != item) {
                                    return;
                                }
                                // If the downloaded file cannot be decoded, the built-in vector
                                // medal is used instead.
                                Drawable drawable = Drawable.createFromPath(path);
                                if (drawable == null) {
                                    drawable = ContextCompat.getDrawable(itemHolder.binding.tvTemplateItemName.getContext(), com.melnoro.mindmaster.R.drawable.vector_medal);
                                }
                                int[] padding = new int[]{0, 0, 10, 10};
                                float density = DensityUtil.getDensity(itemHolder.binding.tvTemplateItemName.getContext());
                                // The bounds give a square 10 dp on each side, placed at the
                                // origin. Example: density 3 gives 30 by 30 pixels. The top offset
                                // is 0, so it is not scaled.
                                drawable.setBounds((int) (padding[0] * density), padding[1], (int) (padding[2] * density), (int) (padding[3] * density));
                                itemHolder.binding.tvTemplateItemName.setCompoundDrawables(null, null, drawable, null);
                                // The padding here is 12 raw pixels; it is not converted from dp.
                                itemHolder.binding.tvTemplateItemName.setCompoundDrawablePadding(12);
                            }
                        });

                    }
                });

            } else {
                // Clearing the tag makes any medal download still pending for this view discard
                // its result, and the drawable is removed from the recycled view.
                itemHolder.binding.tvTemplateItemName.setTag(null);
                itemHolder.binding.tvTemplateItemName.setCompoundDrawables(null, null, null, null);
            }
            // An avatar equal to this fixed default URL counts as no avatar, so the initial-letter
            // badge is shown instead.
            boolean isDefaultAvatar = "https://cdn.example/profile/avatar.jpg".equals(item.getAvatarUrl());
            // A local avatar file takes precedence over the remote URL.
            if (!isDefaultAvatar && !TextUtils.isEmpty(item.getLocalAvatarPath())) {
                ImageLoader.loadPicassoImage(itemHolder.itemView.getContext(), item.getLocalAvatarPath(), itemHolder.binding.ivTemplateItemHead);
                itemHolder.binding.ivTemplateItemHead.setVisibility(View.VISIBLE);
                itemHolder.binding.tvMineAvatar.setVisibility(View.INVISIBLE);
            } else if (!isDefaultAvatar && !TextUtils.isEmpty(item.getAvatarUrl())) {
                ImageLoader.loadPicassoImage(itemHolder.itemView.getContext(), item.getAvatarUrl(), itemHolder.binding.ivTemplateItemHead);
                itemHolder.binding.ivTemplateItemHead.setVisibility(View.VISIBLE);
                itemHolder.binding.tvMineAvatar.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.binding.ivTemplateItemHead.setVisibility(View.INVISIBLE);
                itemHolder.binding.tvMineAvatar.setVisibility(View.VISIBLE);
                String name = item.getNiceName();
                // The badge shows the first character of the nickname in upper case; an empty or
                // null name leaves it blank.
                if (!TextUtils.isEmpty(name) && name.length() > 0) {
                    String first = name.substring(0, 1).toUpperCase();
                    itemHolder.binding.tvMineAvatar.setText(first);
                } else {
                    itemHolder.binding.tvMineAvatar.setText("");
                }
            }
            itemHolder.binding.ivTemplateVip.setVisibility(item.getVip() > 0 ? View.VISIBLE : View.GONE);
            // The thumbnail height is set before the image loads, so the staggered cell already
            // has its final height.
            if (!TextUtils.isEmpty(item.getThumbPath())) {
                itemHolder.bindThumbSize(pos, item);
            }

            // When the item has a non-zero background colour and a local thumbnail, the image goes
            // into the background-colour view over that colour and the plain thumbnail view is
            // hidden. The decode size is capped at 40% of screen width and 30% of screen height.
            // Example: on a 1080x2340 screen a 1200x900 thumbnail is requested at 432x702.
            if (item.getBgColorValue() != 0 && !TextUtils.isEmpty(item.getLocalThumbPath())) {
                ImageLoader.loadCutImage(
                        itemHolder.itemView.getContext(),
                        item.getLocalThumbPath(),
                        itemHolder.binding.ivTemplateItemThumbnailBgcolor,
                        12.f,
                        Math.min(item.getThumbWidth(), (int) (screenWidth * 0.4f)),
                        Math.min(item.getThumbHeight(), (int) (screenHeight * 0.3f)));
                itemHolder.binding.ivTemplateItemThumbnailBgcolor.setBackgroundColor(item.getBgColorValue());
                itemHolder.binding.ivTemplateItemThumbnailBgcolor.setVisibility(View.VISIBLE);
                itemHolder.binding.ivTemplateItemThumbnail.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.binding.ivTemplateItemThumbnailBgcolor.setVisibility(View.INVISIBLE);
                itemHolder.binding.ivTemplateItemThumbnail.setVisibility(View.VISIBLE);
                // The background is reset to white because a recycled view may still carry another
                // item's colour.
                itemHolder.binding.ivTemplateItemThumbnailBgcolor.setBackgroundColor(Color.WHITE);
                if (!TextUtils.isEmpty(item.getLocalThumbPath())) {
                    ImageLoader.loadCutImage(
                            itemHolder.itemView.getContext(),
                            item.getLocalThumbPath(),
                            itemHolder.binding.ivTemplateItemThumbnail,
                            12.f,
                            Math.min(item.getThumbWidth(), (int) (screenWidth * 0.4f)),
                            Math.min(item.getThumbHeight(), (int) (screenHeight * 0.3f)));
                } else if (!TextUtils.isEmpty(item.getThumbPath())) {
                    // A remote thumbnail is requested at a fixed 300x222 instead of at the item's
                    // own size.
                    ImageLoader.loadCutImage(
                            itemHolder.itemView.getContext(),
                            item.getThumbPath(),
                            itemHolder.binding.ivTemplateItemThumbnail,
                            12.f,
                            300,
                            222);
                }

            }

            // Authors with fuser equal to 1 get their own name colour; everyone else gets the grey
            // 909090 resource.
            if (item.getFuser() == 1) {
               itemHolder.binding.tvTemplateItemName.setTextColor(itemHolder.binding.tvTemplateItemName.getContext().getResources().getColor(R.color.fill_color_fuser));
            } else {
                itemHolder.binding.tvTemplateItemName.setTextColor(itemHolder.binding.tvTemplateItemName.getContext().getResources().getColor(R.color.color_909090));
            }

            // The author text depends on the logged-in user id, so the same item can read
            // differently for different users.
            itemHolder.binding.tvTemplateItemName.setText(item.getDisplayAuthor(LoginConst.getInstance().getUserId()));
            itemHolder.binding.tvTemplateItemBrowseNum.setText(item.getFormattedPv());
            itemHolder.binding.tvTemplateItemCollectNum.setText(item.getFormattedCollect());

            String priceText = item.getDisplayPrice();
            int model = item.getMemberFree();
            // The display price must parse as a float. Any value above 0.001 counts as paid: the
            // "¥" sign is set at 6 sp and the digits at 8 sp, both bold and in a translucent
            // colour, and the label is then hidden.
            if (Float.parseFloat(priceText) > 0.001f) {
                priceText = "¥" + priceText;
                SpannableString span = new SpannableString(priceText);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(6, true);
                span.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sizeSpan = new AbsoluteSizeSpan(8, true);
                span.setSpan(sizeSpan, 1, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#7f000000"));
                span.setSpan(colorSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                span.setSpan(styleSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemHolder.binding.tvTemplateItemPrice.setText(span);
                itemHolder.binding.tvTemplateItemPrice.setVisibility(View.GONE);
            } else {
                // For free items the badge text, background and text colour are chosen together.
                // allowCopy 0 selects the view-only set; otherwise memberFree 1 selects the member
                // set, and any other value selects the free set.
                priceText = recyclerView.getContext().getString(item.getAllowCopy() == 0 ? R.string.only_show : (model == 1 ? R.string.tip_member_subscript : R.string.tip_free));
                SpannableString span = new SpannableString(priceText);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(8, true);
                span.setSpan(sizeSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemHolder.binding.tvTemplateItemPrice.setText(span);
                itemHolder.binding.tvTemplateItemPrice.setVisibility(View.VISIBLE);
                itemHolder.binding.tvTemplateItemPrice.setBackgroundResource(item.getAllowCopy() == 0 ? com.melnoro.mindmaster.R.drawable.bg_price_community_only_read : (model == 1 ? com.melnoro.mindmaster.R.drawable.bg_price_community_member : com.melnoro.mindmaster.R.drawable.bg_price_community_free));
                itemHolder.binding.tvTemplateItemPrice.setTextColor(Color.parseColor(item.getAllowCopy() == 0 ? "#797979" : (model == 1 ? "#FF9900" : "#00C4A1")));
            }
            // The collect icon shows as selected only when the item is collected and a user is
            // logged in.
            itemHolder.binding.ivTemplateItemCollectNum.setImageResource(item.isCollected() && LoginConst.getInstance().isLoggedIn() ? com.melnoro.mindmaster.R.drawable.vector_collect_num_select : com.melnoro.mindmaster.R.drawable.vector_collect_num_normal);
            itemHolder.binding.tvTemplateItemPageSize.setText(String.valueOf(item.getThumbCount()));
            // The page count and its icon appear only when there is more than one thumbnail.
            itemHolder.binding.tvTemplateItemPageSize.setVisibility(item.getThumbCount() > 1 ? View.VISIBLE : View.GONE);
            itemHolder.binding.ivTemplateItemPageSize.setVisibility(item.getThumbCount() > 1 ? View.VISIBLE : View.GONE);

            // The switch between like and browse counters runs last, so it overrides the
            // visibility set by the layout defaults.
            bindLikeView(itemHolder.binding, item);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder holder1 = (FootViewHolder) holder;
            // The footer is INVISIBLE, keeping its space, for load states 1 and 3. State 2 shows
            // the spinner and hides the text, and state 4 asks updateLoadState whether the list
            // fits on one screen. Any other state leaves whatever visibility the recycled view
            // already had.
            switch (loadState) {
                case 1:
                case 3:
                    holder1.itemView.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder1.itemView.setVisibility(View.VISIBLE);
                    holder1.binding.loadingTemplateMore.setVisibility(View.VISIBLE);
                    holder1.binding.loadingTemplateMore.setVisibility(View.VISIBLE);
                    holder1.binding.tvFooterLoading.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    // updateLoadState can rewrite loadState to 3 or 4 during this bind.
                    if (updateLoadState()) {
                        // 列表内容未超出一屏时不显示底部提示
                        holder1.itemView.setVisibility(View.INVISIBLE);
                    } else {
                        holder1.itemView.setVisibility(View.VISIBLE);
                        holder1.binding.loadingTemplateMore.setVisibility(View.GONE);
                        holder1.binding.tvFooterLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        } else if (holder instanceof LoginViewHolder) {
            LoginViewHolder holder1 = (LoginViewHolder) holder;
            // The login prompt text shows only while this holder sits at the last adapter
            // position.
            holder1.binding.tvFooterLogin.setVisibility(holder.getLayoutPosition() >= getItemCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An inner, non-static class, so it reads the adapter's itemWidth, screenHeight, searchText
     * and dataList directly.
     */
    public class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ItemTemplateLayoutBinding binding;

        public RecyclerViewItemHolder(ItemTemplateLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * 绑定缩略图尺寸
         */
        public void bindThumbSize(int pos, EDPublish item) {
            // The thumbnail height is capped at 30% of screen height. Example: with screenHeight
            // 2340 the cap is 702, so a 900 px thumbnail gets 702 and a 400 px one keeps 400.
            int targetHeight = Math.min(item.getThumbHeight(), (int) (screenHeight * 0.3f));
            // New keys are added with append and changed ones are overwritten with put, so each
            // position holds only its latest height.
            if (getHeights(TemplateItemAdapter.this).indexOfKey(pos) < 0) {
                getHeights(TemplateItemAdapter.this).append(pos, targetHeight);
            } else if (getHeights(TemplateItemAdapter.this).get(pos) != targetHeight) {
                getHeights(TemplateItemAdapter.this).put(pos, targetHeight);
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.constraintThumb.getLayoutParams();
            // Width 0 means MATCH_CONSTRAINT in ConstraintLayout, so the thumbnail stretches
            // between its constraints and only its height comes from targetHeight.
            if (params.width != itemWidth || params.height != targetHeight) {
                params.width = 0;
                params.height = targetHeight;
                binding.constraintThumb.setLayoutParams(params);
            }
        }

        /**
         * The three listeners are installed again on every bind, and each one captures that bind's
         * data index pos.
         */
        public void bindClickListeners(int pos) {

            binding.ivTemplateItemCollectNum.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // A user who is not logged in is sent to the login callback before any other
                    // check runs.
                    if(!LoginConst.getInstance().isLoggedIn()){
                        itemClickListener.onLoginRequired();
                        return;
                    }
                    if (SystemUtil.isFastClick()) return;
                    // Collect taps are ignored while a search filter is active.
                    if (!TextUtils.isEmpty(searchText)) return;
                    // The item is found at the row's current position, which a removal above it
                    // has moved since pos was captured at the bind.
                    EDPublish item = dataList.get(getLayoutPosition() - getHeaderCount());
                    if (itemClickListener != null) {
                        // The item is toggled in place and the icon and count are redrawn before
                        // the listener is told, so the card changes without waiting for a rebind.
                        if (item.isCollected()) {
                            item.unmarkCollected();
                        } else {
                            item.markCollected();
                        }
                        binding.ivTemplateItemCollectNum.setImageResource(item.isCollected() ? com.melnoro.mindmaster.R.drawable.vector_collect_num_select : com.melnoro.mindmaster.R.drawable.vector_collect_num_normal);
                        binding.tvTemplateItemCollectNum.setText(item.getFormattedCollect());
                        itemClickListener.onCollectClick(pos);
                        // Posts true on the like/collect notify key of the LiveDataBus, so that
                        // key's observers react to every like or collect tap that gets this far.
                        LiveDataBus.get().with(OpenNotifyDialog.Key_Notify_Like_Collect).post(true);
                    }
                }
            });
            binding.ivCommunityLike.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Same order of checks as the collect handler: login first, then fast-click,
                    // then the search filter.
                    if(!LoginConst.getInstance().isLoggedIn()){
                        itemClickListener.onLoginRequired();
                        return;
                    }
                    if (SystemUtil.isFastClick()) return;
                    if (!TextUtils.isEmpty(searchText)) return;
                    EDPublish item = dataList.get(getLayoutPosition() - getHeaderCount());
                    if (itemClickListener != null) {
                        if (item.isLiked()) {
                            item.unmarkLiked();
                        } else {
                            item.markLiked();
                        }
                        // Redraws the like views the same way bindLikeView does, but from the
                        // state just toggled.
                        binding.tvCommunityLike.setText(String.valueOf(item.getLike()));
                        binding.tvCommunityLike.setTextColor(AppConfig.getColor(item.isLiked() ? R.color.fill_color_default : R.color.fill_color_333333));
                        binding.ivCommunityLike.setImageResource(item.isLiked() ? com.melnoro.mindmaster.R.drawable.vector_like_num_select : com.melnoro.mindmaster.R.drawable.vector_like_num_normal);
                        itemClickListener.onLikeClick(pos);
                        LiveDataBus.get().with(OpenNotifyDialog.Key_Notify_Like_Collect).post(true);
                    }
                }
            });
            // A tap on the whole card reports the avatar view and the bind-time data index, with
            // only the fast-click guard in front.
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (SystemUtil.isFastClick()) return;
                    if (getOuterAdapter().itemClickListener != null) {
                        getOuterAdapter().itemClickListener.onItemClick(binding.ivTemplateItemHead, pos);
                    }
                }
            });
        }

        /**
         * Returns the enclosing adapter, giving access to its itemClickListener.
         */
        final TemplateItemAdapter getOuterAdapter() {
            return TemplateItemAdapter.this;
        }
    }


    /**
     * Returns the adapter's live height cache itself, so changes made through it change what
     * bindThumbSize sees.
     */
    public static SparseIntArray getHeights(TemplateItemAdapter adapter) {
        return adapter.mHeights;
    }
}
