/*
 * Binds point history entries to rows built from item_point_detail. setData copies a new list into
 * the adapter's own list and redraws it all. Each bind shows the description and date, a point
 * change and an AI point gain where these are non-zero, and dividers that depend on which values
 * are shown and on the row's position.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.ednet.retrofit.model.task.PointDetailData;
import com.melnoro.mindmaster.R;

import java.util.ArrayList;
import java.util.List;

public class PointDetailAdapter extends RecyclerView.Adapter<PointDetailAdapter.ItemViewHolder> {

    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Owned copy of the entries: setData copies elements into it instead of keeping the caller's
     * list.
     */
    private final List<PointDetailData> mValues = new ArrayList<>();
    private int loadState = 3;
    public final   int REFRESH = 1;
    public final   int LOADING = 2;
    public final   int LOADING_COMPLETE = 3;
    public final   int LOADING_END = 4;


    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setData(List<PointDetailData> list){

        if (list != null){
            mValues.clear();
            mValues.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(@NonNull PointDetailAdapter.ItemViewHolder holder, int position) {
        PointDetailData item = mValues.get(position);
        holder.tv_point_detail_title.setText(item.getDescription());
        holder.tv_point_date.setText(item.getCreate_at());
        // Visibility is reset to visible on every bind because holders are reused, so a row hidden
        // for a zero value would otherwise stay hidden in a later row.
        holder.divider.setVisibility(View.VISIBLE);
        holder.tv_point_detail_num.setVisibility(View.VISIBLE);
        holder.tv_ai_num.setVisibility(View.VISIBLE);

        // A zero point change hides both the amount and the middle divider. Otherwise a positive
        // value gets a "+" prefix and a negative one keeps its own minus sign, so 15 shows "+15积分"
        // and -20 shows "-20积分".
        if (item.getValue() == 0){
            holder.tv_point_detail_num.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.tv_point_detail_num.setText( (item.getValue() > 0?"+":"")+item.getValue()+"积分");
        }
        // A zero AI point value also hides the divider, so the divider stays only when both values
        // are non-zero. Otherwise the text always starts with "+".
        if (item.getAi_point() == 0){
            holder.tv_ai_num.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.tv_ai_num.setText("+"+item.getAi_point() + "点AI");
        }

        // Only the last row, at position size - 1, hides its bottom divider.
        if (position >= mValues.size() -1){
            holder.bottom_divider.setVisibility(View.GONE);
        }else {
            holder.bottom_divider.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public PointDetailAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_detail, parent, false);
        return new ItemViewHolder(inflate);
    }


     public class ItemViewHolder extends RecyclerView.ViewHolder{
         public TextView tv_point_detail_title;
         public TextView tv_point_date;
         public TextView tv_point_detail_num;
         public TextView tv_ai_num;
         public View divider;
         public View bottom_divider;

        public ItemViewHolder( View itemView) {
            super(itemView);
            tv_point_detail_title = itemView.findViewById(R.id.tv_point_detail_title);
            tv_point_date = itemView.findViewById(R.id.tv_point_date);
            tv_point_detail_num = itemView.findViewById(R.id.tv_point_detail_num);
            tv_ai_num = itemView.findViewById(R.id.tv_ai_num);
            divider = itemView.findViewById(R.id.divider);
            bottom_divider = itemView.findViewById(R.id.bottom_divider);
        }
    }

}
