/*
 * Adapter for a RecyclerView of recent page background colors. The item at position 0 is a "no
 * color" slot, and every other position shows a swatch from colors. A tap goes through
 * setCurrentColor, which stores the choice under recentType, replaces colors with the list
 * RecentColorHelper returns for that type and redraws all items. The ColorSelectedListener then
 * receives the chosen color, or an empty string for slot 0.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.common.ColorSelectedListener;
import com.melnoro.mindmaster.view.app_view.show_file.common.RecentColorHelper;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentColorAdapter extends RecyclerView.Adapter<RecentColorAdapter.ViewHolder> {

    /**
     * Cap passed to the helper each time a color is added.
     */
    public int recentLength = 8;

    /**
     * Current color keyed by recent type; only the entry for recentType is read or written here.
     */
    Map<String, String> currColors = new HashMap<>();
    String recentType = "doc_recent_page_bg_color";
    List<String> colors = new ArrayList<>();
    int contentWidth;

    ColorSelectedListener selectedListener;

    public RecentColorAdapter(ColorSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_color, parent, false));
    }

    /**
     * The color is recorded as current before the list is refreshed, so the rebind after
     * notifyDataSetChanged marks its swatch as selected. The same list object is cleared and
     * refilled, so getItemCount and the binders keep reading one instance.
     */
    public void setCurrentColor(String color) {
        currColors.put(recentType, color);
        if (colors == null) {
            colors = new ArrayList<>();
        } else {
            colors.clear();
        }
        colors.addAll(RecentColorHelper.addRecentColor(recentType, color, recentLength));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_color;
        AppCompatImageView iv_border;
        View iv_bg;
        CardView card_color;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_color = itemView.findViewById(R.id.iv_color);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            card_color = itemView.findViewById(R.id.card_color);
            iv_border = itemView.findViewById(R.id.iv_border);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The color is read before setCurrentColor replaces the list, so the tap uses
                    // the swatch the user saw. Slot 0 still passes colors.get(0) to
                    // setCurrentColor, but the listener is told "" for it.
                    getOuterAdapter().setCurrentColor(getOuterAdapter().colors.get(getLayoutPosition()));
                    getOuterAdapter().selectedListener.onColorSelected(getLayoutPosition() == 0 ? "" : currColors.get(recentType));
                }
            });
        }

        private RecentColorAdapter getOuterAdapter() {
            return RecentColorAdapter.this;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Slot 0 always draws the no-color icon, whatever string colors holds at index 0; its
        // selection ring still compares colors.get(0) with the current color.
        if (holder.getLayoutPosition() == 0) {
            holder.iv_color.setImageResource(R.drawable.icon_no_color);
            holder.iv_color.setColorFilter(DarkConst.isDarkMode() ? 0xffffffff : 0x00000000);
            holder.card_color.setCardBackgroundColor(0x00000000);
        } else {
            holder.iv_color.setImageResource(0);
            holder.card_color.setCardBackgroundColor(ColorUtil.parseColorString(colors.get(position)));
        }
        holder.iv_bg.setSelected(colors.get(holder.getLayoutPosition()).equals(currColors.get(recentType)));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default three-argument bind runs the full bind first, so the branch below only
        // overrides it when a payload is present; the first payload is cast to a color string.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() > 0) {
            String payload = (String) payloads.get(0);
            if (holder.getLayoutPosition() == 0) {
                holder.iv_color.setImageResource(R.drawable.icon_no_color);
                holder.card_color.setCardBackgroundColor(DarkConst.isDarkMode() ? Color.parseColor("#14ffffff") : 0xffffffff);
            } else {
                holder.iv_color.setImageResource(0);
                holder.card_color.setCardBackgroundColor(ColorUtil.parseColorString(payload));
            }
            holder.iv_bg.setSelected(colors.get(holder.getLayoutPosition()).equals(currColors.get(recentType)));
        }
    }
}
