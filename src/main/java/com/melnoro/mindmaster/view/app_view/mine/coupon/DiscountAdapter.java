/*
 * Binds a list of Discount records into coupon rows in a RecyclerView, using one view type and one
 * row layout. onCreateViewHolder inflates the row, and the inner ViewHolder looks up its six text
 * views and installs a row click handler. onBindViewHolder fills those views from the Discount at
 * the bound position. Each row takes one of two paths chosen by isDiscountTypeTwo, which sets the
 * unit label, description, title, value text and action label. Clicks read the shared mValues list
 * again and reach the OnListDiscountListener only for discounts whose isAvailable is true.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.Discount;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given by the constructor. getItemCount, onBindViewHolder and onItemClick all index
     * into this same list, so adapter positions refer to it directly.
     */
    private List<Discount> mValues;
    /**
     * Can be null; onItemClick checks it before calling.
     */
    private OnListDiscountListener mListener;

    public DiscountAdapter(List<Discount> items, OnListDiscountListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.melnoro.mindmaster.R.layout.activity_discount_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list directly, so an empty list shows no rows.
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates the inner ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        var mItem = mValues.get(i);
        boolean available;
        // 文案
        String discountValue;
        // Type-two coupons show a day count: the value comes from getDay and availability from
        // isAvailable. getType 1 or 2 picks the description text, and any other type leaves the
        // description text unchanged.
        if (mItem.isDiscountTypeTwo()) {
            holder.tv_coupon_unit.setText("天");
            holder.tv_discount_destription.setVisibility(View.VISIBLE);
            if (mItem.getType() == 1) {
                holder.tv_discount_destription.setText(holder.itemView.getContext().getString(R.string.tip_send_member_coupon_statisfy_mobile));
            } else if (mItem.getType() == 2) {
                holder.tv_discount_destription.setText(holder.itemView.getContext().getString(R.string.tip_send_member_coupon_statisfy_all_platform));
            }
            holder.tv_coupon_title.setText(holder.itemView.getContext().getString(R.string.tip_send_member_coupon));
            available = mItem.isAvailable();
            discountValue = String.valueOf(mItem.getDay());
        } else {
            // For other coupons, oriType 0 gets the 折 unit and every other oriType the ￥ unit.
            // Availability here comes from isStillAvailable, not isAvailable.
            if (mItem.getOriType() == 0) {
                holder.tv_coupon_unit.setText("折");
            } else {
                holder.tv_coupon_unit.setText("￥");
            }
            // The view is made visible first, so a recycled row hidden by an earlier empty
            // description is reset. It is hidden again only when this description is null or
            // empty.
            holder.tv_discount_destription.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mItem.getDescription())) {
                holder.tv_discount_destription.setVisibility(View.GONE);
            } else {
                holder.tv_discount_destription.setText(holder.tv_discount_destription.getContext().getString(R.string.tip_limit) + mItem.getDescription());
            }
            holder.tv_coupon_title.setText(holder.itemView.getContext().getString(R.string.tip_unlock_member_coupon));
            available = mItem.isStillAvailable();
            discountValue = String.valueOf(mItem.getFormattedValue());
        }

        int[] colors = {Color.parseColor("#FF8A00"), Color.parseColor("#FF3D00")};
        float[] speeds = {0.0f, 1.0f};
        // The two colors are spread over positions 0.0 to 1.0 of the value text before the text
        // itself is set.
        EDViewUtils.applyTextGradient(holder.tv_discount_value, colors, speeds, true);
        holder.tv_discount_value.setText(discountValue);

        // 优惠信息
        if (mItem.isDiscountTypeTwo()) {
            // This replaces the title set earlier for type-two coupons. When getStatisfy is the
            // string "0", that string is the first format argument; otherwise the formatted value
            // fills both arguments.
            if ("0".equals(mItem.getStatisfy())) {
                holder.tv_coupon_title.setText(AppConfig.getLocalizedString(R.string.tip_statisfy_with_only, mItem.getStatisfy(), String.valueOf(mItem.getFormattedValue())));
            } else {
                holder.tv_coupon_title.setText(AppConfig.getLocalizedString(R.string.tip_statisfy_with_only, mItem.getFormattedValue(), String.valueOf(mItem.getFormattedValue())));
            }
        } else {
            // Other coupons likewise replace the earlier title, here with getDiscountString.
            holder.tv_coupon_title.setText(mItem.getDiscountString());
        }
        holder.tv_discount_time.setText(AppConfig.getLocalizedString(R.string.tip_available_coupon_time_new, mItem.getExpiryDateText()));

        // 在有效期内，查看可用文案
        if (available) {
            // type为2时，未使用；点击分享
            if (mItem.isDiscountTypeTwo()) {
                // Available rows offer sending for type-two coupons and using for all others.
                holder.tv_discount_use.setText(viewHolder.itemView.getContext().getText(R.string.tip_to_send_coupon));
            } else {
                holder.tv_discount_use.setText(viewHolder.itemView.getContext().getText(R.string.tip_to_use_coupon));
            }
        } else {
            // For unavailable rows, isUsed picks the label. A used type-two coupon gets the
            // sent-expired text, and a used coupon of any other type gets the had-used text. Every
            // unused one gets the expired text.
            if (mItem.isDiscountTypeTwo()) {
                if (mItem.isUsed()) {
                    holder.tv_discount_use.setText(viewHolder.itemView.getContext().getText(R.string.tip_expired_send_coupon));
                } else {
                    holder.tv_discount_use.setText(viewHolder.itemView.getContext().getText(R.string.tip_expired_coupon));
                }
            } else {
                // 已使用或已过期
                if (mItem.isUsed()) {
                    holder.tv_discount_use.setText(viewHolder.itemView.getContext().getText(R.string.tip_had_use_coupon));
                } else {
                    holder.tv_discount_use.setText(viewHolder.itemView.getContext().getText(R.string.tip_expired_coupon));
                }
            }
        }
    }

    /**
     * A non-static inner class, so it reads the adapter's mValues and mListener directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_discount_value;
        public TextView tv_discount_time;
        public TextView tv_discount_use;
        public TextView tv_coupon_unit;
        public TextView tv_coupon_title;
        public TextView tv_discount_destription;

        public ViewHolder(View view) {
            super(view);
            tv_discount_value = view.findViewById(com.melnoro.mindmaster.R.id.tv_discount_value);
            tv_discount_time = view.findViewById(com.melnoro.mindmaster.R.id.tv_discount_time);
            tv_discount_use = view.findViewById(com.melnoro.mindmaster.R.id.tv_discount_use);
            tv_coupon_unit = view.findViewById(com.melnoro.mindmaster.R.id.tv_coupon_unit);
            tv_coupon_title = view.findViewById(com.melnoro.mindmaster.R.id.tv_coupon_title);
            tv_discount_destription = view.findViewById(com.melnoro.mindmaster.R.id.tv_discount_destription);

            view.setOnClickListener(v -> {
                onItemClick(v);
            });
        }

        private void onItemClick(View v) {
            // The position is read at click time rather than stored at bind time, so it maps the
            // row to its current list index.
            int clickIndex = getLayoutPosition();
            var clickDiscount = mValues.get(clickIndex);
            // A row whose Discount is not isAvailable swallows the click and never reaches the
            // listener.
            if (!clickDiscount.isAvailable()) {
                return;
            }

            if (null != mListener) {
                mListener.onDiscountClick(clickDiscount, clickIndex);
            }
        }
    }
}
