/*
 * Shows EDPublish templates as cards with a title, a background color and a rounded thumbnail, and
 * passes taps on to a listener along with the tapped EDPublish. updateList replaces the data:
 * MyCallback diffs the shown list against the new one, and DiffUtil then sends fine-grained change
 * notifications instead of a full refresh. onBindViewHolder always reads mNewFragments, so that
 * field is the single source of what is on screen.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ItemCreateDocByTemplateBinding;
import com.melnoro.mindmaster.view.app_view.file.OnMultiClickListener;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CreateByTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This is the list that getItemCount and onBindViewHolder read; only updateList replaces it.
     */
    List<EDPublish> mNewFragments = new ArrayList<>();//当前列表数据
    /**
     * Gets the previous mNewFragments on each updateList call.
     */
    List<EDPublish> mOldFragments = new ArrayList<>();//更新之前

    private OnListCreateListener itemClickListener;


    public CreateByTemplateAdapter(OnListCreateListener onListCreateListener) {
        this.itemClickListener = onListCreateListener;
    }

    @Override
    public int getItemCount() {
        return mNewFragments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is picked by layout position rather than by the position argument, and the same
        // value decides the last-item margin.
        int holderPosition = holder.getLayoutPosition();

        if (holder instanceof RecyclerViewItemHolder) {
            RecyclerViewItemHolder fragmentBaseViewHolder = (RecyclerViewItemHolder) holder;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fragmentBaseViewHolder.binding.constraintContent.getLayoutParams();
            // No right margin on the last card, width_size_default_12 on all the others, which is
            // why MyCallback also compares the "is last" flag.
            layoutParams.rightMargin = holderPosition == getItemCount() - 1 ? 0 : (int) AppConfig.getDimension(R.dimen.width_size_default_12);
            final EDPublish edPublish = mNewFragments.get(holderPosition);
            fragmentBaseViewHolder.bindPublish(edPublish);
            SpannableString spannableString = new SpannableString(edPublish.getTitle());
            fragmentBaseViewHolder.binding.tvTemplateItemTitle.setText(spannableString);

            final int defaultWidth = (int) AppConfig.getDimension(R.dimen.width_size_default_102);
            final int defaultHeight = (int) AppConfig.getDimension(R.dimen.width_size_default_111);
            final int roundSize = (int) AppConfig.getDimension(R.dimen.width_size_default_8);
            // The background is the publish's color value as given; a value of 0 is a fully
            // transparent ARGB color.
            fragmentBaseViewHolder.binding.ivTemplateItemThumbnail.setBackgroundColor(edPublish.getBgColorValue() != 0
                    ? edPublish.getBgColorValue() : 0);
            // The local thumbnail path takes priority over the remote one. When both are empty, no
            // load is started for this bind.
            if (!TextUtils.isEmpty(edPublish.getLocalThumbPath())) {
                ImageLoader.loadRoundedImage(fragmentBaseViewHolder.itemView.getContext(), edPublish.getLocalThumbPath(),
                        fragmentBaseViewHolder.binding.ivTemplateItemThumbnail, roundSize, roundSize,
                        0, 0, defaultWidth, defaultHeight);
            } else if (!TextUtils.isEmpty(edPublish.getThumbPath())) {

                // Same sizes and corner arguments as the local branch; only the image source
                // differs.
                ImageLoader.loadRoundedImage(fragmentBaseViewHolder.itemView.getContext(), edPublish.getThumbPath(),
                        fragmentBaseViewHolder.binding.ivTemplateItemThumbnail, roundSize, roundSize,
                        0, 0, defaultWidth, defaultHeight);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ItemCreateDocByTemplateBinding binding = ItemCreateDocByTemplateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new RecyclerViewItemHolder(binding);

    }

    public class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ItemCreateDocByTemplateBinding binding;

        public RecyclerViewItemHolder(ItemCreateDocByTemplateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * A fresh click listener is set on every bind, so a recycled holder reports the EDPublish
         * it was bound to most recently.
         */
        public void bindPublish(EDPublish edPublish) {
            binding.getRoot().setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // With a null listener, taps are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(edPublish);
                    }
                }
            });
        }
    }

    public void updateList(List<EDPublish> edPublishList) {
        // The diff must be computed while mNewFragments still holds the old data. Example: old
        // [A,B,C] and new [A,C] yield one removal at index 1; C stays last in both lists, so it is
        // not rebound. Appending D to [A,B] yields an insert at 2 plus a change for B, because B
        // stops being last.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyCallback(mNewFragments, edPublishList));
        mOldFragments = mNewFragments;
        // The passed list itself is kept, not a copy. The swap must come before dispatchUpdatesTo,
        // because the notifications it sends lead to getItemCount and binds that have to see the
        // new data.
        mNewFragments = edPublishList;
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Items match by getId(). areContentsTheSame also compares the shown title, color and thumbnail
     * paths, and whether the item is the last one, since its right margin depends on that.
     */
    public static class MyCallback extends DiffUtil.Callback {
        private List<EDPublish> mOldList;
        private List<EDPublish> mNewList;

        public MyCallback(List<EDPublish> mOldList, List<EDPublish> mNewList) {
            this.mOldList = mOldList;
            this.mNewList = mNewList;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldList.get(oldItemPosition).getId() == mNewList.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            EDPublish oldItem = mOldList.get(oldItemPosition);
            EDPublish newItem = mNewList.get(newItemPosition);
            // TextUtils.equals counts two null strings as equal, so items whose titles or paths
            // are both null still match.
            return oldItem.getId() == newItem.getId()
                    && TextUtils.equals(oldItem.getTitle(), newItem.getTitle())
                    && oldItem.getBgColorValue() == newItem.getBgColorValue()
                    && TextUtils.equals(oldItem.getLocalThumbPath(), newItem.getLocalThumbPath())
                    && TextUtils.equals(oldItem.getThumbPath(), newItem.getThumbPath())
                    && (oldItemPosition == mOldList.size() - 1) == (newItemPosition == mNewList.size() - 1);
        }

        @Override
        public int getNewListSize() {
            return mNewList.size();
        }

        @Override
        public int getOldListSize() {
            return mOldList.size();
        }
    }

    public interface OnListCreateListener {
        /**
         * Receives the tapped EDPublish itself, not its position.
         */
        void onItemClick(EDPublish edPublish);
    }
}
