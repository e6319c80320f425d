/*
 * A RecyclerView adapter that shows export format cards from a list of ExportMultiFormatViewData.
 * setDataList and setDarkMode both trigger a full rebind. bindData picks colours by dark mode,
 * hides blank descriptions, and shows a VIP badge on limited formats for users who are not
 * subscribed. Taps on a row are forwarded to the registered click listener.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.StringUtils;

import java.util.List;

public class ExportMultiFormatAdapter extends RecyclerView.Adapter<ExportMultiFormatAdapter.ViewHolder> {


    /**
     * Read on every bind. Change it only through setDarkMode, which also rebinds all rows.
     */
    boolean darkMode = false;
    List<ExportMultiFormatViewData> dataList;

    @NonNull
    @Override
    public ExportMultiFormatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_export_format, parent, false));
    }

    /**
     * Accepts a raw List and keeps the reference as given. Its elements are read as
     * ExportMultiFormatViewData when rows bind.
     */
    public void setDataList(List dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    public void setOnExportItemClickListener(OnExportItemClickListener onExportItemClickListener) {
        this.onExportItemClickListener = onExportItemClickListener;
    }

    /**
     * May be null, in which case row taps do nothing.
     */
    OnExportItemClickListener onExportItemClickListener;


    public interface OnExportItemClickListener {

        void onExportItemClick(ExportMultiFormatViewData data);
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data is set.
        if (this.dataList != null) {
            return this.dataList.size();
        }
        return 0;
    }

    public List<ExportMultiFormatViewData> getDataList() {
        return this.dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull ExportMultiFormatAdapter.ViewHolder holder, int position) {


        holder.bindData(this.dataList.get(position));

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View bg_export_format_item;
        AppCompatImageView iv_export_format_type;
        AppCompatImageView iv_export_format_vip;
        TextView tv_export_format_title;
        TextView tv_export_format_desc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            bg_export_format_item = itemView.findViewById(R.id.bg_export_format_item);
            iv_export_format_type = itemView.findViewById(R.id.iv_export_format_type);
            iv_export_format_vip = itemView.findViewById(R.id.iv_export_format_vip);
            tv_export_format_title = itemView.findViewById(R.id.tv_export_format_title);
            tv_export_format_desc = itemView.findViewById(R.id.tv_export_format_desc);


        }


        private void onItemClick(ExportMultiFormatViewData item, View view) {

            if (onExportItemClickListener != null) {
                onExportItemClickListener.onExportItemClick(item);


            }
        }

        public void bindData(ExportMultiFormatViewData item) {



            // Dark mode uses a fixed drawable and ignores the item's bgColor. Light mode builds a
            // rounded drawable from bgColor instead.
            if (darkMode) {

                bg_export_format_item.setBackgroundResource(R.drawable.bg_round_8_white_alpha_5);
                tv_export_format_title.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));

                tv_export_format_desc.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_eef0f2));


            } else {
                GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setColor(item.getBgColor());

                // Sets an 8 dp corner radius, converted to pixels for the application's display
                // density.
                backgroundDrawable.setCornerRadius(DensityUtil.dp2px(AppConfig.getApplication(), 8));


                bg_export_format_item.setBackground(backgroundDrawable);
                tv_export_format_title.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.color_333333));
                tv_export_format_desc.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_909090));

            }
            iv_export_format_type.setImageResource(item.getIconResId());
            tv_export_format_title.setText(item.getTitle());


            // A blank description collapses its view with GONE so the title stands alone. Both
            // branches set visibility because recycled holders keep the state from their last
            // bind.
            if (StringUtils.isBlank(item.getDesc())) {
                tv_export_format_desc.setVisibility(View.GONE);

            } else {
                tv_export_format_desc.setVisibility(View.VISIBLE);
                tv_export_format_desc.setText(item.getDesc());

            }

            // The badge shows only when the user is not subscribed and the format type is limited.
            // Visibility is set both ways because holders are recycled.
            if (!SubscriptionUtils.isSubscribed() && SubscriptionUtils.isLimitedFeature(item.getFormatType())) {
                iv_export_format_vip.setVisibility(View.VISIBLE);
            } else {
                iv_export_format_vip.setVisibility(View.GONE);
            }

            // The click listener is set again on every bind, so a recycled view reports the item
            // it currently shows.
            itemView.setOnClickListener(view -> onItemClick(item, view));


        }
    }
}
