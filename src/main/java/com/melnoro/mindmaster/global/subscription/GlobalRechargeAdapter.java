/*
 * Lists recharge plans in a RecyclerView and reports the SKU of a tapped plan to a listener. The
 * activity sets the plan list and later calls updatePrices, which writes store-formatted prices
 * into the same items. Each bind shows that price, or a US-dollar fallback when none is set.
 */
package com.melnoro.mindmaster.global.subscription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.melnoro.ednet.retrofit.model.member.RechargeAIData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;

import java.util.List;
import java.util.Map;

public class GlobalRechargeAdapter extends RecyclerView.Adapter<GlobalRechargeAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so updatePrices changes the caller's items in place.
     */
    List<RechargeAIData> dataList;

    public void setDataList(List<RechargeAIData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull GlobalRechargeAdapter.ViewHolder holder, int position) {
        // Only called for positions below getItemCount, which is 0 while dataList is null.
        holder.bind(dataList.get(position), position);
    }

    @NonNull
    @Override
    public GlobalRechargeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_plan, parent, false));
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Plans whose SKU has no product details, or no one-time offer, keep their current price; one
     * refresh of the whole list follows.
     */
    public void updatePrices(Map<String, ProductDetails> productDetailsMap) {
        if (productDetailsMap == null || dataList == null) {
            return;
        }
        for (RechargeAIData datum : dataList) {
            ProductDetails productDetails = productDetailsMap.get(datum.getSku());
            if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
                datum.setSkuPrice(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(String sku);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        View ll_recharge_item;
        TextView tv_recharge_plan_points;
        TextView tv_recharge_plan_price;
        View constraint_recharge_popular_tag;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_recharge_item = itemView.findViewById(R.id.ll_recharge_item);
            tv_recharge_plan_points = itemView.findViewById(R.id.tv_recharge_plan_points);
            tv_recharge_plan_price = itemView.findViewById(R.id.tv_recharge_plan_price);
            constraint_recharge_popular_tag = itemView.findViewById(R.id.constraint_recharge_popular_tag);
        }

        public void bind(RechargeAIData data, int pos) {
            // Points are formatted with the locale pattern "#,### " and followed by the localized
            // suffix. For example, 12000 becomes "12,000 " plus the suffix, with the grouping mark
            // depending on locale.
            tv_recharge_plan_points.setText(String.format("%s%s", StringUtils.newLocaleDecimalFormat("#,### ").format(data.getPoints()), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.recharge_ai_points)));

            // An empty or blank store price falls back to "US $" followed by the server price.
            if (StringUtils.isEmptyOrSpace(data.getSkuPrice())) {
                tv_recharge_plan_price.setText("US $" + data.getPrice());
            } else {
                tv_recharge_plan_price.setText(data.getSkuPrice());
            }
            // Only the first position shows the popular tag; the else branch is needed because a
            // recycled holder may still have it visible.
            if (pos == 0) {
                constraint_recharge_popular_tag.setVisibility(View.VISIBLE);
            } else {
                constraint_recharge_popular_tag.setVisibility(View.GONE);
            }
            // The click listener is set again on every bind so it captures the plan this holder
            // now shows.
            ll_recharge_item.setOnClickListener(v -> onPlanClicked(data, v));
        }

        private void onPlanClicked(RechargeAIData data, View view) {
            // Taps are ignored until a listener has been set.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data.getSku());
            }
        }
    }
}
