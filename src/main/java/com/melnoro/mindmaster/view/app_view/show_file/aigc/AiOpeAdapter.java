/*
 * Lists two fixed actions, edit and delete, as rows with an icon and a label, and reports which
 * one was tapped. The constructor builds the items once with localized labels. Each row's click
 * listener is attached when its ViewHolder is created. On a click it looks up the item at the
 * holder's current layout position and passes that item's own index, 0 for edit and 1 for delete,
 * to the listener given to the constructor.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class AiOpeAdapter extends RecyclerView.Adapter<AiOpeAdapter.ViewHolder> {


    public interface OnListCreateListener {
        void onItemSelected(int position);
    }


    /**
     * Filled by initItems, which the constructor calls, so it is non-null before the RecyclerView
     * asks for a count.
     */
    List<AIOpe> allItems;
    OnListCreateListener mListener;

    public AiOpeAdapter(@NonNull OnListCreateListener listener) {
        mListener = listener;
        initItems();
    }


    @NonNull
    @Override
    public AiOpeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ope_file, parent, false);
        return new AiOpeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AiOpeAdapter.ViewHolder holder, int position) {

        //设置图片
        holder.iv_ope_icon.setImageResource(allItems.get(position).resId);
        holder.tv_ope_name.setText(allItems.get(position).name);
        //无障碍
        holder.itemView.setContentDescription(allItems.get(position).name);
        holder.itemView.setFocusable(true);
        // The VIP badge is hidden on every row.
        holder.iv_vip.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public AppCompatImageView iv_ope_icon;
        public TextView tv_ope_name;
        public AppCompatImageView iv_vip;

        public ViewHolder(View parent) {
            super(parent);
            mView = itemView;
            iv_ope_icon = itemView.findViewById(R.id.iv_ope_icon);
            tv_ope_name = itemView.findViewById(R.id.tv_ope_name);
            iv_vip = itemView.findViewById(R.id.iv_vip);

            // Attached once per holder instead of on every bind; the position is read at click
            // time, so a recycled holder reports the row it currently shows.
            itemView.setOnClickListener(this::onItemClicked);


        }

        private void onItemClicked(View item) {
            //取布局位置对应的条目
            int layoutPosition = this.getLayoutPosition();
            if (mListener != null) {
                // Passes the item's index field, not the row position, so the listener's 0 and 1
                // stay tied to edit and delete whatever order the list has.
                mListener.onItemSelected(allItems.get(layoutPosition).index);
            }
        }


    }

    public class AIOpe {
        public int resId;
        public String name;
        public int index;

        public AIOpe(int resId, String name, int index) {
            this.resId = resId;
            this.name = name;
            this.index = index;
        }
    }


    /**
     * Replaces any earlier list; the order of the adds sets the display order, and the third
     * argument is the code sent to the listener.
     */
    public final void initItems() {
        allItems = new ArrayList<>();
        allItems.add(new AIOpe(R.drawable.vector_file_ope_edit,
                AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_editmode), 0));
        allItems.add(new AIOpe(R.drawable.vector_file_ope_delete,
                AppConfig.getLocalizedString(com.melnoro.edbean.R.string.delete), 1));


    }
}
