/*
 * Adapter for a RecyclerView of recent colors whose layout depends on recentType. For any tag
 * except the cover tag, position 0 is a "no color" slot, position 1 opens a custom picker through
 * OnClickCustomListener and later positions show colors shifted by one. For the cover tag there is
 * no "no color" slot, position 0 is the custom slot and position p shows colors.get(p).
 * setRecentType loads the list, setCurrentColor records a pick and rebuilds the list through
 * RecentColorHelper, and the ColorSelectedListener receives the chosen color or an empty string.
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
import java.util.Objects;

public class RecentColorAdapterV2 extends RecyclerView.Adapter<RecentColorAdapterV2.ViewHolder> {

    /**
     * Default cap of 7; setRecentType raises it to 8 for the cover tag and leaves it unchanged for
     * other tags.
     */
    public int recentLength = 7;

    Map<String, String> currColors = new HashMap<>();
    String recentType = "doc_recent_page_bg_color";
    List<String> colors = new ArrayList<>();
    int contentWidth;

    ColorSelectedListener selectedListener;

    public RecentColorAdapterV2(ColorSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_color, parent, false));
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    /**
     * Replaces colors with the stored recents for the tag, then makes colors.get(1) current when
     * at least two exist. Index 1 is the first entry that a swatch displays in both layouts,
     * because index 0 only backs the selection state of the no-color slot. With zero or one color,
     * the stored current color for this tag is left as it was.
     */
    public void setRecentType(String tag) {
        this.recentType = tag;
        if (Objects.equals(this.recentType, "doc_recent_cover_color_v3")) {
            this.recentLength = 8;
        }
        if (colors == null) {
            colors = new ArrayList<>();
        } else {
            colors.clear();
        }
        colors.addAll(RecentColorHelper.getRecentColorsLimited(recentType, recentLength));
        notifyDataSetChanged();
        if (colors.size() > 1) currColors.put(recentType, colors.get(1));
    }

    public void setSelectedListener(ColorSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Stores the color as current first so the rebind marks its swatch; the list instance is
     * reused so getItemCount and the binders read the same object.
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


    public String getCurrentColor() {
        return currColors.get(recentType);
    }

    /**
     * Non-cover tags add one slot for the custom button. With 7 colors there are 8 items:
     * no-color, custom, and six swatches from colors indexes 1 to 6. An empty list yields no items
     * at all, which hides the no-color and custom slots too.
     */
    @Override
    public int getItemCount() {
        if (Objects.equals(recentType, "doc_recent_cover_color_v3")) {
            return !colors.isEmpty() ? colors.size() : 0;
        } else {
            return !colors.isEmpty() ? colors.size() + 1 : 0;
        }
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
                    // Slot indexes default to the cover layout: custom at 0, no no-color slot (-1
                    // never matches a position) and no offset between positions and colors
                    // indexes.
                    int customPosition = 0;
                    int noColorPosition = -1;
                    int absPosition = 0;
                    if (isNotCoverColorType()) {
                        noColorPosition = 0;
                        customPosition = 1;
                        absPosition = 1;
                    }
                    final int colorIndex = getLayoutPosition();
                    if (colorIndex == customPosition) {
                        // Expects setOnClickCustomListener to have been called before the custom
                        // slot is tapped.
                        onClickCustomListener.onCustomClick();
                    } else if (colorIndex == noColorPosition) {
                        setCurrentColor(colors.get(colorIndex));
                        selectedListener.onColorSelected("");
                    } else {
                        // Subtracting absPosition mirrors the binder, so in the non-cover layout
                        // position 3 maps to colors.get(2). The listener reads the current color
                        // after setCurrentColor has stored it.
                        setCurrentColor(colors.get(colorIndex - absPosition));
                        selectedListener.onColorSelected(currColors.get(recentType));
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean noColor = isNotCoverColorType();
        int customPosition = noColor ? 1 : 0;
        int noColorPosition = noColor ? 0 : -1;
        // Slot choice for one bind: in the non-cover layout, position 2 falls to the last branch
        // and shows colors.get(1).
        if (position == noColorPosition) {
            holder.iv_color.setBackgroundResource(0);
            holder.iv_color.setImageResource(R.drawable.icon_no_color);
            holder.iv_color.setColorFilter(DarkConst.isDarkMode() ? 0xffffffff : 0x00000000);
            holder.card_color.setCardBackgroundColor(0x00000000);
            holder.iv_bg.setSelected(colors.get(0).equals(currColors.get(recentType)));
        } else if (position == customPosition) {
            holder.iv_color.setImageResource(0);
            // The other branches clear the background resource because a recycled holder may still
            // carry this icon into a swatch.
            holder.iv_color.setBackgroundResource(R.mipmap.ic_custom_color);
            holder.card_color.setCardBackgroundColor(0x00000000);
            holder.iv_bg.setSelected(false);
        } else {
            holder.iv_color.setImageResource(0);
            holder.iv_color.setBackgroundResource(0);
            holder.card_color.setCardBackgroundColor(ColorUtil.parseColorString(colors.get(position - customPosition)));
            holder.iv_bg.setSelected(colors.get(position - customPosition).equals(currColors.get(recentType)));
        }
    }

    public interface OnClickCustomListener {
        void onCustomClick();
    }

    private OnClickCustomListener onClickCustomListener;

    public void setOnClickCustomListener(OnClickCustomListener onClickCustomListener) {
        this.onClickCustomListener = onClickCustomListener;
    }

    /**
     * True for every tag except the cover tag, which means whenever the no-color slot exists.
     */
    public final boolean isNotCoverColorType() {
        return !Objects.equals(recentType, "doc_recent_cover_color_v3");
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base call runs the full bind first. With a payload, the branches below override the
        // card colors, and swatches take their color from the payload string instead of from
        // colors.
        super.onBindViewHolder(holder, position, payloads);
        boolean noColor = isNotCoverColorType();
        int customPosition = noColor ? 1 : 0;
        int noColorPosition = noColor ? 0 : -1;
        if (!payloads.isEmpty()) {
            String payload = (String) payloads.get(0);
            if (position == noColorPosition) {
                holder.iv_color.setImageResource(R.drawable.icon_no_color);
                holder.card_color.setCardBackgroundColor(DarkConst.isDarkMode() ? Color.parseColor("#14ffffff") : 0xffffffff);
                holder.iv_bg.setSelected(colors.get(position).equals(currColors.get(recentType)));
            } else if (position == customPosition) {
                holder.iv_color.setBackgroundResource(R.mipmap.ic_custom_color);
                holder.card_color.setCardBackgroundColor(DarkConst.isDarkMode() ? Color.parseColor("#14ffffff") : 0xffffffff);
                holder.iv_bg.setSelected(false);
            } else {
                holder.iv_color.setImageResource(0);
                holder.card_color.setCardBackgroundColor(ColorUtil.parseColorString(payload));
                holder.iv_bg.setSelected(colors.get(position - customPosition).equals(currColors.get(recentType)));
            }
        }
    }

}
