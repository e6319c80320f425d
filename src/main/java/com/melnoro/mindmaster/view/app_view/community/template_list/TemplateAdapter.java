/*
 * Binds community template cards, academy rows, a load-more footer and a login prompt footer into
 * a RecyclerView on top of BaseTemplateAdapter, which supplies the data lists, search key, load
 * state and header count. onCreateViewHolder picks a holder by view type, and onBindViewHolder
 * fills it: for a card that means the highlighted title, medal, avatar, thumbnail and cover tint,
 * price badge, tags, counters and row height. Card holders attach their click listeners once at
 * creation and locate their item on each click as layout position minus header count, so dataList
 * must stay aligned with adapter positions. orderIndex, set through setOrderIndex, decides whether
 * cards show browse counts or like controls, and the footer reads and may rewrite loadState.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ItemTemplateAcademyBinding;
import com.melnoro.mindmaster.databinding.ItemTemplateBinding;
import com.melnoro.mindmaster.databinding.ListFooterLayoutBinding;
import com.melnoro.mindmaster.databinding.ListFooterToLoginBinding;
import com.melnoro.mindmaster.view.app_view.community.OnTemplateItemClickListener;
import com.melnoro.mindmaster.view.app_view.file.OnMultiClickListener;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.AutoNewLineLinearLayout;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.util.List;

public class TemplateAdapter extends BaseTemplateAdapter {

    /**
     * Sort mode chosen by the caller; the value 2 swaps the browse counter for the like button and
     * count in updateActionVisibility, and every other value, including the default 0, shows
     * browse counts.
     */
    int orderIndex = 0;

    public TemplateAdapter(
            RecyclerView recyclerView,
            List<EDPublish> list,
            int columnCount,
            OnTemplateItemClickListener itemClickListener) {
        // The base class stores the list, columns and listener; the card width is then derived,
        // e.g. with screenWidth 1080, dpi 3 and 2 columns: (1080 - 3 * 8 * 3) / 2 = 504.
        super(recyclerView, list, columnCount, itemClickListener);
        setAdapterType(1);
        // 减去 (列数+1) 个 8dp 间隔后平分
        itemWidth = (int) ((screenWidth - ((columnCount + 1)  * 8 * dpi)) / columnCount);
    }

    /**
     * Holder for a template card; its listeners are set once here and stay valid across rebinds
     * because each one looks up the current item by position when clicked.
     */
    public class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ItemTemplateBinding binding;

        public RecyclerViewItemHolder(ItemTemplateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Tags are laid out on a single line with 8dp between children.
            binding.llTemplateTags.setChildPadding(DensityUtil.dpToPx(binding.ivTemplateItemHead.getContext(), 8.0f));
            binding.llTemplateTags.setLines(1);
            // Collect toggle: it runs only for a logged-in user, outside a fast repeat click and
            // with no active search key, in that order; a logged-out tap is handed to
            // onLoginRequired instead.
            binding.ivTemplateItemCollectNum.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        itemClickListener.onLoginRequired();
                        return;
                    }
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(searchText)) return;
                    // Adapter positions include header rows, so subtracting getHeaderCount gives
                    // the index in dataList.
                    int index = getLayoutPosition() - getHeaderCount();

                    EDPublish item = dataList.get(index);

                    if (itemClickListener != null) {

                        // The item's own state is flipped and the icon and count are redrawn at
                        // once, before the listener is told, so the card reflects the tap without
                        // waiting for a rebind.
                        if (item.isCollected()) {
                            item.unmarkCollected();
                        } else {
                            item.markCollected();
                        }

                        binding.ivTemplateItemCollectNum.setImageResource(
                                item.isCollected()
                                        ? R.drawable.vector_collect_num_select
                                        : R.drawable.vector_collect_num_normal);
                        binding.tvTemplateItemCollectNum.setText(item.getFormattedCollect());

                        itemClickListener.onCollectClick(index);

                        // Posting true on this bus key tells whoever observes it that a like or
                        // collect just happened.
                        LiveDataBus.getInstance().with(OpenNotifyDialog.Key_Notify_Like_Collect).postValue(true);
                    }
                }
            });
            // Like toggle, guarded the same way as collect; the like controls it updates are only
            // visible when orderIndex is 2.
            binding.ivCommunityLike.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        itemClickListener.onLoginRequired();
                        return;
                    }
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    // 搜索状态不能点赞
                    if (!TextUtils.isEmpty(searchText)) return;
                    int index = getLayoutPosition() - getHeaderCount();

                    EDPublish item = dataList.get(index);

                    if (itemClickListener != null) {

                        if (item.isLiked()) {
                            item.unmarkLiked();
                        } else {
                            item.markLiked();
                        }

                        // Count, text colour and icon are all read from the item after the toggle,
                        // matching how updateActionVisibility draws them on bind.
                        binding.tvCommunityLike.setText(String.valueOf(item.getLike()));

                        binding.tvCommunityLike.setTextColor(AppConfig.getColor(item.isLiked()
                                ? com.melnoro.edbean.R.color.fill_color_default
                                : com.melnoro.edbean.R.color.fill_color_333333));

                        binding.ivCommunityLike.setImageResource(
                                item.isLiked()
                                        ? R.drawable.vector_like_num_select
                                        : R.drawable.vector_like_num_normal);

                        itemClickListener.onLikeClick(index);

                        LiveDataBus.getInstance().with(OpenNotifyDialog.Key_Notify_Like_Collect).postValue(true);
                    }
                }
            });
            
            // Tapping the card opens it through onItemClick, passing the avatar image view along
            // with the item index; unlike the buttons it needs no login and works during search.
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    RecyclerViewItemHolder holder = RecyclerViewItemHolder.this;
                    if (itemClickListener != null) {
                        int index = holder.getLayoutPosition() - getHeaderCount();
                        itemClickListener.onItemClick(binding.ivTemplateItemHead, index);
                    }
                }
            });
        }
    }

    /**
     * Inflates one tag chip into parent and caps its text width. It also rewrites the parent's
     * layout params on every call, so parent must sit in a ConstraintLayout, and its width, top
     * margin and height end up at the capped width, 8dp and the 16 dimension.
     */
    public final View addTagView(AutoNewLineLinearLayout parent, String tag) {

        int dp12 = (int) parent.getResources().getDimension(R.dimen.width_size_default_12);

        int dpRight = (int) parent.getResources().getDimension(R.dimen.width_size_default_133);

        //  标签最大宽度：屏幕与列表宽度的较小值，减去左侧占位宽度和边距
        int maxWidth = (int) (Math.min(screenWidth, recyclerView.getWidth()) - (dpRight * 1.34821f) - dp12);

        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_publish_tag_community, parent, false);

        AppCompatImageView leftImg = layout.findViewById(R.id.iv_tag_bg);
        AppCompatImageView rightImg = layout.findViewById(R.id.iv_tag_range);
        leftImg.setBackgroundResource(R.drawable.vector_tag_label_left);
        rightImg.setBackgroundResource(R.drawable.vector_tag_label_right);

        TextView view = layout.findViewById(R.id.tv_tag_text);
        view.setText(tag);
        view.setMaxWidth(maxWidth);
        parent.addView(layout);

        // 设置标签容器的上边距和尺寸
        int margTop = DensityUtil.dpToPx(AppConfig.getApplication(), 8.0f);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) parent.getLayoutParams();
        params.topMargin = margTop;
        params.width = maxWidth;
        params.height = (int) parent.getContext().getResources().getDimension(R.dimen.width_size_default_16);
        parent.setLayoutParams(params);

        return layout;
    }

    /**
     * Answers whether the whole list fits on screen, using completely visible positions, and
     * records the answer in loadState as a side effect (LOADING_COMPLETE if it fits, LOADING_END
     * if not). Returns false without touching loadState when the layout manager is missing, and
     * the cast needs a LinearLayoutManager.
     */
    public final boolean isAllItemsVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return false;

        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        // Fits when the first row is fully visible and the last fully visible row is within the
        // last three; e.g. with 10 items, last visible 7 passes because 7 >= 10 - 3.
        if (lastVisibleItemPosition >= layoutManager.getItemCount() - 3 && firstVisibleItemPosition == 0) {
            loadState = LOADING_COMPLETE;
            return true;
        }
        loadState = LOADING_END;
        return false;
    }

    /**
     * Tints imageView with a colour sampled from the local thumbnail's top-left corner; a missing
     * path, missing file or failed decode leaves a translucent white fill instead.
     */
    public final void setCoverBackground(EDPublish item, AppCompatImageView imageView) {
        if (TextUtils.isEmpty(item.getLocalThumbPath()) || !new File(item.getLocalThumbPath()).exists()) {
            imageView.setBackgroundColor(Color.parseColor("#ccffffff"));
            return;
        }
        try {
            Bitmap bitmap = null;

            // On Android 12 and later only a 2x2 region is decoded, so the full image is never
            // loaded; older versions load a downscaled 50x50 copy and only for files under 5 MiB
            // (5 * 1024 * 1024 bytes).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(item.getLocalThumbPath());
                bitmap = decoder.decodeRegion(new Rect(0,0, 2, 2 ), new BitmapFactory.Options(){
                    {
                        inPreferredConfig = Bitmap.Config.ARGB_8888;
                    }
                });
                decoder.recycle();
            } else {
                if (new File(item.getLocalThumbPath()).length() < 1024 * 1024 * 5) {
                    bitmap = BitmapUtil.loadBitmapForSize(item.getLocalThumbPath(), new Size(50, 50));
                }
            }

            if (bitmap == null) {
                imageView.setBackgroundColor(Color.parseColor("#ccffffff"));
                return;
            }
            
            // The sampled pixel is darkened by 3 on each channel, clamped at 0, and given alpha
            // 230; e.g. (200, 100, 2) becomes (197, 97, 0).
            int color = bitmap.getPixel(1, 1);
            color = color == 0xffffffff ? Color.WHITE : color;
            imageView.setBackgroundColor(Color.argb(230, Math.max(0, Color.red(color) - 3), Math.max(0, Color.green(color) - 3), Math.max(0, Color.blue(color) - 3)));

            BitmapUtil.recycleBitmap(bitmap);
        } catch (Exception e) {
            // Any decode failure is only logged, leaving the view's previous background in place.
            e.printStackTrace();
        }
    }

    /**
     * 更新显示隐藏浏览数 和 点赞数以及点赞控件
     */
    public final void updateActionVisibility(ItemTemplateBinding binding, EDPublish item) {
        // Any value but 2 shows browse counts; 2 shows like controls and refreshes their count,
        // colour and icon from the item.
        if (orderIndex != 2) {
            binding.ivTemplateItemBrowseNum.setVisibility(View.VISIBLE);
            binding.tvTemplateItemBrowseNum.setVisibility(View.VISIBLE);

            binding.ivCommunityLike.setVisibility(View.GONE);
            binding.tvCommunityLike.setVisibility(View.GONE);
        } else {
            binding.ivTemplateItemBrowseNum.setVisibility(View.GONE);
            binding.tvTemplateItemBrowseNum.setVisibility(View.GONE);

            binding.ivCommunityLike.setVisibility(View.VISIBLE);
            binding.tvCommunityLike.setVisibility(View.VISIBLE);
            binding.tvCommunityLike.setText(String.valueOf(item.getLike()));
            binding.tvCommunityLike.setTextColor(AppConfig.getColor(item.isLiked()
                    ? com.melnoro.edbean.R.color.fill_color_default
                    : com.melnoro.edbean.R.color.fill_color_333333));

            binding.ivCommunityLike.setImageResource(
                    item.isLiked() ? R.drawable.vector_like_num_select : R.drawable.vector_like_num_normal);
        }
    }

    @Override
    public void refreshItemWidth() {
        // Recomputes the card width from the current screen width and mColumnCount with the same
        // formula as the constructor, so a width or column change takes effect.
        super.refreshItemWidth();
        float screenWidth = DeviceInfoUtils.getScreenWidth(recyclerView.getContext());
        itemWidth = (int) ((screenWidth - ((mColumnCount + 1)  * 8 * dpi)) / mColumnCount);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List payloads) {
        // The base class handles partial payload updates; a full bind runs only when no payload
        // came with the change.
        super.onBindViewHolder(holder, position, payloads);

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Academy, footer and login view types get their own holders; any other type, including
        // TYPE_ITEM, becomes a template card.
        if (viewType == TYPE_ACADEMY) {
            ItemTemplateAcademyBinding binding = ItemTemplateAcademyBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false);
            return new AcademyViewHolder(binding);
        } else if (viewType == TYPE_FOOTER) {
            ListFooterLayoutBinding footerLayoutBinding = ListFooterLayoutBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false);
            return new FootViewHolder(footerLayoutBinding);
        } else if (viewType == TO_LOGIN) {
            ListFooterToLoginBinding footerToLoginBinding = ListFooterToLoginBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false);
            return new LoginViewHolder(footerToLoginBinding);
        }

        ItemTemplateBinding binding = ItemTemplateBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false);
        return new RecyclerViewItemHolder(binding);
    }

    @Override
    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AcademyViewHolder) {
            AcademyViewHolder holder1 = (AcademyViewHolder) holder;
            // Academy rows are looked up by the raw adapter position, without subtracting headers.
            holder1.bindData(academyDataList.get(position));
        } else if (holder instanceof RecyclerViewItemHolder) {
            RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
            Context context = holder1.itemView.getContext();

            // Card rows skip headers, so position 3 with one header reads dataList[2].
            int index = position - getHeaderCount();

            EDPublish item = dataList.get(index);

            SpannableString spannedText = new SpannableString(item.getTitle());

            // Every match of the search key in the title is coloured and resized; the match is
            // case sensitive because it uses String.indexOf.
            if (!TextUtils.isEmpty(searchText)) {
                int highlightColor = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default);
                int highlightSize = (int) holder1.binding.tvTemplateItemTitle.getTextSize();

                int startIndex = 0;
                while (true) {
                    // The empty check matters: indexOf with an empty key returns startIndex
                    // itself, so startIndex would never advance.
                    if (!TextUtils.isEmpty(searchText)) {
                        int startPosition = spannedText.toString().indexOf(searchText, startIndex);
                        if (startPosition > -1) {
                            spannedText.setSpan(
                                    new ForegroundColorSpan(highlightColor),
                                    startPosition,
                                    startPosition + searchText.length(),
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            spannedText.setSpan(
                                    new AbsoluteSizeSpan(highlightSize),
                                    startPosition,
                                    startPosition + searchText.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            // Scanning resumes after the match, so matches never overlap; e.g.
                            // "map mind map" with key "map" colours 0..3 and 9..12, then indexOf
                            // returns -1 and the loop ends.
                            startIndex = startPosition + searchText.length();
                            continue;
                        }
                    }
                    break;
                }
            }

            holder1.binding.tvTemplateItemTitle.setText(spannedText);

            if (item.hasMedal()) {
                // The item is stored as the view's tag before the async download so the callback
                // can tell whether this holder still shows the same item.
                holder1.binding.tvMineName.setTag(item);
                //  获取勋章图片
                ImageLoader.downloadOnly(
                        holder1.binding.tvMineName.getContext(),
                        item.getMedalName(),
                        new ImageLoader.DownloadOnlyListener() {
                            @Override
                            public void onDownloaded(String currentPath) {
                                // The download callback may arrive off the UI thread, so the
                                // drawable is applied through post.
                                holder1.binding.tvMineName.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Recycled holders ignore results for an item they no
                                        // longer show, compared by identity.
                                        if (holder1.binding.tvMineName.getTag() != item) {
                                            return;
                                        }
                                        Drawable medalDrawable = Drawable.createFromPath(currentPath);
                                        // If the downloaded file cannot be decoded, the bundled
                                        // medal vector is used instead.
                                        if (medalDrawable == null) {
                                            medalDrawable = ContextCompat.getDrawable(
                                                    holder1.binding.tvMineName.getContext(),
                                                    R.drawable.vector_medal);
                                        }

                                        int[] rect = new int[] {0, 0, 10, 10};
                                        float density = DensityUtil.getDensity(holder1.binding.tvMineName.getContext());

                                        // A 10dp square; at density 3 the bounds become 30x30 px.
                                        medalDrawable.setBounds((int) (rect[0] * density),(int) (rect[1] * density),(int) (rect[2] * density),(int) (rect[3] * density));
                                        holder1.binding.tvMineName.setCompoundDrawables(null, null, medalDrawable,null);
                                        holder1.binding.tvMineName.setCompoundDrawablePadding(12);
                                    }
                                });
                            }
                        });
            } else {
                // Clearing the tag also makes any pending medal callback for the previous item
                // drop its result.
                holder1.binding.tvMineName.setTag(null);
                holder1.binding.tvMineName.setCompoundDrawables(null, null, null,null);
            }

            // A fixed default avatar URL counts as having no avatar, so such users get the letter
            // avatar.
            boolean isUseDefaultAvatar = "https://cdn.example/profile/avatar.jpg".equals(item.getAvatarUrl());

            // Avatar order: local cached file, then the remote avatar, then a text avatar from the
            // nickname.
            if (!isUseDefaultAvatar && !TextUtils.isEmpty(item.getLocalAvatarPath())) {
                ImageLoader.loadPicassoImage(
                        holder1.itemView.getContext(),
                        item.getLocalAvatarPath(),
                        holder1.binding.ivTemplateItemHead);
                holder1.binding.ivTemplateItemHead.setVisibility(View.VISIBLE);
                holder1.binding.tvMineAvatar.setVisibility(View.INVISIBLE);
            } else if (!isUseDefaultAvatar && !TextUtils.isEmpty(item.getAvatarUrl())){
                ImageLoader.loadPicassoImage(
                        holder1.itemView.getContext(),
                        item.getAvatar(),
                        holder1.binding.ivTemplateItemHead);
                holder1.binding.ivTemplateItemHead.setVisibility(View.VISIBLE);
                holder1.binding.tvMineAvatar.setVisibility(View.INVISIBLE);
            } else {
                holder1.binding.ivTemplateItemHead.setVisibility(View.INVISIBLE);
                holder1.binding.tvMineAvatar.setVisibility(View.VISIBLE);
                String niceName = item.getNiceName();
                if (!TextUtils.isEmpty(niceName) && niceName.length() > 0) {
                    // Only the first character is shown, upper-cased, e.g. "lily" gives "L"; an
                    // empty nickname leaves the text empty.
                    niceName = niceName.substring(0, 1).toUpperCase();
                    holder1.binding.tvMineAvatar.setText(niceName);
                } else {
                    holder1.binding.tvMineAvatar.setText("");
                }
            }

            // VIP badge shows for any positive getVip value.
            holder1.binding.ivTemplateVip.setVisibility(item.getVip() > 0 ? View.VISIBLE : View.GONE);

            int bgColor = item.getBgColorValue();
            // A nonzero stored background colour plus a local thumbnail shows the alternate
            // thumbnail view and derives the filter tint from that colour; otherwise the normal
            // thumbnail is used and the tint is sampled from the image.
            if (bgColor != 0 && !TextUtils.isEmpty(item.getLocalThumbPath())) {
                ImageLoader.loadCutImage(
                        context,
                        item.getLocalThumbPath(),
                        holder1.binding.ivTemplateItemThumbnailBgcolor,
                        0.0f,
                        300,
                        222);
                holder1.binding.ivTemplateItemThumbnailBgcolor.setVisibility(View.VISIBLE);
                holder1.binding.ivTemplateItemThumbnail.setVisibility(View.INVISIBLE);
                // Same darkening as setCoverBackground: each channel minus 3, clamped at 0, alpha
                // 230.
                int color = Color.argb(230, Math.max(0, Color.red(bgColor) - 3), Math.max(0, Color.green(bgColor) - 3), Math.max(0, Color.blue(bgColor) - 3));
                holder1.binding.ivOpeFilterBg.setBackgroundColor(color);
            } else {
                holder1.binding.ivTemplateItemThumbnailBgcolor.setVisibility(View.INVISIBLE);
                holder1.binding.ivTemplateItemThumbnail.setVisibility(View.VISIBLE);

                // The local thumbnail wins over the remote one; with neither, the image view is
                // left as it was.
                if (!TextUtils.isEmpty(item.getLocalThumbPath())) {
                    ImageLoader.loadCutImage(holder1.itemView.getContext(),
                            item.getLocalThumbPath(),
                            holder1.binding.ivTemplateItemThumbnail, 0.0f, 300, 222);
                } else if (!TextUtils.isEmpty(item.getThumbPath())) {
                    ImageLoader.loadCutImage(holder1.itemView.getContext(),
                            item.getThumbPath(),
                            holder1.binding.ivTemplateItemThumbnail, 0.0f, 300, 222);
                }

                setCoverBackground(item, holder1.binding.ivOpeFilterBg);
            }

            // getFuser equal to 1 selects a separate name colour.
            if (item.getFuser() == 1) {
                holder1.binding.tvMineName.setTextColor(context.getResources().getColor(com.melnoro.edbean.R.color.fill_color_fuser));
            } else {
                holder1.binding.tvMineName.setTextColor(context.getResources().getColor(com.melnoro.edbean.R.color.alpha99));
            }
            // The author text depends on the logged-in user's id.
            holder1.binding.tvMineName.setText(item.getDisplayAuthor(LoginConst.getInstance().getUserId()));
            holder1.binding.tvTemplateItemBrowseNum.setText(item.getFormattedPv());
            holder1.binding.tvTemplateItemCollectNum.setText(item.getFormattedCollect());

            String price = item.getDisplayPrice();
            int memberFree = item.getMemberFree();

            // The display price is parsed as a float, so it must be a numeric string; anything
            // above 0.001 counts as paid.
            float v = Float.parseFloat(price);
            if (v > 0.001f) {
                // For "9.9" the text is "¥9.9": the yen sign at 6dp, the digits (indexes 1 to 4)
                // at 8dp, and the whole string bold and translucent black.
                SpannableString spannableString = new SpannableString("¥" + price);
                spannableString.setSpan(new AbsoluteSizeSpan(6, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(8, true), 1, price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7f000000")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder1.binding.tvTemplateItemPrice.setText(spannableString);

                // The paid text is set, yet the label stays gone in this branch.
                holder1.binding.tvTemplateItemPrice.setVisibility(View.GONE);
            } else {
                // Free items get a text badge: no-copy items read as view-only, else member-free
                // items as member, else free; background and text colour follow the same three
                // cases.
                SpannableString spanText = new SpannableString(
                        recyclerView.getContext().getString(
                                item.getAllowCopy() == 0
                                        ? com.melnoro.edbean.R.string.only_show
                                        : memberFree == 1
                                        ? com.melnoro.edbean.R.string.tip_member_subscript
                                        : com.melnoro.edbean.R.string.tip_free));
                spanText.setSpan(new AbsoluteSizeSpan(8, true),0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder1.binding.tvTemplateItemPrice.setText(spanText);
                holder1.binding.tvTemplateItemPrice.setVisibility(View.VISIBLE);
                holder1.binding.tvTemplateItemPrice.setBackgroundResource(
                        item.getAllowCopy() == 0
                                ? R.drawable.bg_price_community_only_read
                                : (memberFree == 1
                                ? R.drawable.bg_price_community_member
                                : R.drawable.bg_price_community_free));

                holder1.binding.tvTemplateItemPrice.setTextColor(
                        Color.parseColor(
                                item.getAllowCopy() == 0
                                        ? "#797979"
                                        : (memberFree == 1
                                        ? "#FF9900"
                                        : "#00C4A1")));
            }

            holder1.binding.tvMineDescription.setText(item.getDescription());

            // Holders are reused, so the previous item's tags are removed before the new ones are
            // added.
            holder1.binding.llTemplateTags.removeAllViews();
            String tags = item.getTags();
            if (!TextUtils.isEmpty(tags)) {
                // Tags are comma separated; each piece becomes one chip, empty pieces included.
                String[] tagSplit = tags.split(",");
                for (int i = 0; i < tagSplit.length; i++) {
                    addTagView(holder1.binding.llTemplateTags, tagSplit[i]);
                }
            }

            // Rows with tags are taller: the 133 dimension with tags, 112 without.
            int dimension = TextUtils.isEmpty(tags)
                    ? (int) holder.itemView.getResources().getDimension(R.dimen.width_size_default_112)
                    : (int) holder.itemView.getResources().getDimension(R.dimen.width_size_default_133);

            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) holder1.binding.constraintItemRoot.getLayoutParams();
            // New params are created if the root has none; otherwise the existing ones are updated
            // in place.
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        dimension);
            } else {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                layoutParams.height = dimension;
            }
            holder1.binding.constraintItemRoot.setLayoutParams(layoutParams);

            // The collect icon is shown selected only when the item is collected and a user is
            // logged in.
            holder1.binding.ivTemplateItemCollectNum.setImageResource(
                    item.isCollected() && LoginConst.getInstance().isLoggedIn()
                            ? R.drawable.vector_collect_num_select
                            : R.drawable.vector_collect_num_normal);

            holder1.binding.tvTemplateItemPageSize.setText(String.valueOf(item.getThumbCount()));
            // The page count label appears only for more than one thumbnail.
            holder1.binding.tvTemplateItemPageSize.setVisibility(item.getThumbCount() > 1 ? View.VISIBLE : View.GONE);

            updateActionVisibility(holder1.binding, item);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            // Footer by load state: invisible after completion or during refresh, a spinner while
            // loading, and an end-of-list text at LOADING_END.
            switch (loadState) {
                case LOADING_COMPLETE:
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    break;
                case LOADING_END:
                    // 当前列表未填充屏幕
                    if (isAllItemsVisible()) {
                        viewHolder.itemView.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.itemView.setVisibility(View.VISIBLE);
                        viewHolder.binding.loadingTemplateMore.setVisibility(View.GONE);
                        viewHolder.binding.tvFooterLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOADING:
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                    viewHolder.binding.loadingTemplateMore.setVisibility(View.VISIBLE);
                    viewHolder.binding.loadingTemplateMore.setVisibility(View.VISIBLE);
                    viewHolder.binding.tvFooterLoading.setVisibility(View.INVISIBLE);
                    break;
                case REFRESH: {
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    break;
                }
            }

            // At the end of the list, tapping the footer scrolls back to the first row.
            viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (loadState == LOADING_END) {
                        smoothScrollToItem(recyclerView, 0);
                    }
                }
            });
        } else if (holder instanceof LoginViewHolder) {

            LoginViewHolder viewHolder = (LoginViewHolder) holder;
            // The login prompt text appears only when its row sits at or beyond
            // AppConst.TEMPLATE_COUNT.
            viewHolder.binding.tvFooterLogin.setVisibility(
                    holder.getLayoutPosition() >= AppConst.TEMPLATE_COUNT ? View.VISIBLE : View.GONE);
        }
    }
}
