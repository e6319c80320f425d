/*
 * Binds a list of medal items to item_medal rows, each showing the medal's image, loaded through
 * ImageLoader, and its title. A full bind also sets the row's left and right margins by its
 * position. A partial bind with a true payload only reloads the image.
 */
package com.melnoro.mindmaster.view.app_view.community.home_page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDMedal;
import com.melnoro.mindmaster.R;
import com.melnoro.util.ImageLoader;

import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.ViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, so the caller must notify this adapter after
     * changing it.
     */
    List<EDMedal.MedalItem> medalList;

    public MedalAdapter(List<EDMedal.MedalItem> medalList) {
        this.medalList = medalList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_medal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return medalList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cast relies on the item having RecyclerView params, which inflating with the
        // RecyclerView as parent gives it.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The first item gets 18 on the left, the last gets 18 on the right, and all others get 10
        // on both sides. With one item, the first branch gives it 18 on both sides.
        if (holder.getLayoutPosition() == 0) {
            layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.width_size_default_18);
            layoutParams.rightMargin = (int) holder.itemView.getResources().getDimension(holder.getLayoutPosition() == medalList.size() - 1 ? R.dimen.width_size_default_18 : R.dimen.width_size_default_10);
        } else if (holder.getLayoutPosition() == medalList.size() - 1) {
            layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.width_size_default_10);
            layoutParams.rightMargin = (int) holder.itemView.getResources().getDimension(R.dimen.width_size_default_18);
        } else {
            layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.width_size_default_10);
            layoutParams.rightMargin = (int) holder.itemView.getResources().getDimension(R.dimen.width_size_default_10);
        }
        // Setting the params back makes the new margins take effect.
        holder.itemView.setLayoutParams(layoutParams);
        // Image and title are read at the holder's layout position, not at the position argument.
        ImageLoader.loadPicassoImage(holder.iv_medal_item.getContext(), medalList.get(holder.getLayoutPosition()).getImgUrl(), holder.iv_medal_item);
        holder.tv_medal_item.setText(medalList.get(holder.getLayoutPosition()).getTitle());
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the superclass runs the full two-argument bind, margins and text
        // included.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read, and it must be a Boolean. For example,
            // notifyItemChanged(2, true) reloads just item 2's image, while false leaves the row
            // as it is.
            Boolean flag = (Boolean) payloads.get(0);
            if (flag) {
                ImageLoader.loadPicassoImage(holder.iv_medal_item.getContext(), medalList.get(position).getImgUrl(), holder.iv_medal_item);
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_medal_item;
        TextView tv_medal_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views come from item_medal; the casts assume these ids there are an
            // AppCompatImageView and a TextView.
            iv_medal_item = (AppCompatImageView) itemView.findViewById(R.id.iv_medal_item);
            tv_medal_item = (TextView) itemView.findViewById(R.id.tv_medal_item);
        }

    }
}
