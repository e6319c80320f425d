/*
 * Lists AI point recharge options as selectable cards. Each row shows the point count and a price,
 * marks the row at selectedIndex as selected and shows a badge on the second and last rows. A tap
 * is only reported to the OnItemClickListener, which must call setSelectedIndex itself to move the
 * highlight.
 */
package com.melnoro.mindmaster.biz.subscription.recharge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.ednet.retrofit.model.member.RechargeAIData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {
    List<RechargeAIData> dataList;
    /**
     * Starts at 0, so the first option is highlighted before any tap.
     */
    int selectedIndex = 0;
    OnItemClickListener onItemClickListener;

    /**
     * Accepts a raw List, which is assigned unchecked; null is allowed and shows zero rows.
     */
    public void setDataList(List dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds every row, since both the old and the new selection need redrawing.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null != dataList) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(dataList.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false));
    }

    public interface OnItemClickListener {
        void onItemClick(int index, RechargeAIData rechargeAIData);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        View constraint_price_bg;
        TextView tv_ai_dot_num;
        TextView tv_price_money;
        View iv_unlock_discount_month_bg;
        TextView tv_unlock_discount_month;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            constraint_price_bg = itemView.findViewById(R.id.constraint_price_bg);
            tv_ai_dot_num = itemView.findViewById(R.id.tv_ai_dot_num);
            tv_price_money = itemView.findViewById(R.id.tv_price_money);
            iv_unlock_discount_month_bg = itemView.findViewById(R.id.iv_unlock_discount_month_bg);
            tv_unlock_discount_month = itemView.findViewById(R.id.tv_unlock_discount_month);
        }

        public void bind(RechargeAIData data, int position) {
            // Points are grouped by thousands with a trailing space before the localised suffix,
            // so 12000 shows as 12,000 followed by the suffix text, using the locale's grouping
            // separator.
            tv_ai_dot_num.setText(String.format("%s%s", StringUtils.newLocaleDecimalFormat("#,### ")
                                                                   .format(data.getPoints()), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.recharge_ai_points)));
            // The SKU price is preferred, and the plain price is the fallback when it is empty or
            // only whitespace.
            if (StringUtils.isEmptyOrSpace(data.getSkuPrice())) {
                tv_price_money.setText(data.getPrice());
            } else {
                tv_price_money.setText(data.getSkuPrice());
            }


            // The last-row check runs first, so in a two-item list position 1 gets the
            // cost-effective badge rather than the popular one, and a single item gets the
            // cost-effective badge too.
            if (position == dataList.size()-1) {
                iv_unlock_discount_month_bg.setVisibility(View.VISIBLE);
                tv_unlock_discount_month.setVisibility(View.VISIBLE);
                tv_unlock_discount_month.setText(com.melnoro.edbean.R.string.tip_recharge_most_cost_effective);
            } else if (position == 1) {
                iv_unlock_discount_month_bg.setVisibility(View.VISIBLE);
                tv_unlock_discount_month.setVisibility(View.VISIBLE);
                tv_unlock_discount_month.setText(com.melnoro.edbean.R.string.tip_recharge_most_popular);
            } else {
                // Visibility is reset explicitly because recycled holders may still show a badge
                // from an earlier row.
                iv_unlock_discount_month_bg.setVisibility(View.GONE);
                tv_unlock_discount_month.setVisibility(View.GONE);
            }

            if (selectedIndex == position) {
                constraint_price_bg.setSelected(true);
            } else {
                constraint_price_bg.setSelected(false);
            }

            // The listener is set again on each bind so it captures this row's position and data.
            constraint_price_bg.setOnClickListener(v -> {
                dispatchClick(position, data, v);
            });
        }

        private void dispatchClick(int position, RechargeAIData data, View v) {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(position, data);
            }
        }
    }
}
