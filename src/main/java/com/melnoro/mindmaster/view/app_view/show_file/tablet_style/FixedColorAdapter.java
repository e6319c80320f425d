/*
 * Shows a fixed set of 45 preset hex colors as tappable swatches in a RecyclerView. The
 * constructor stores the listener and builds the color list, which getItemCount and
 * onBindViewHolder then read. Each bind parses that row's hex string to paint the card and sizes
 * the row from the width given to setContentWidth. A tap on a row passes the row's hex string
 * unchanged to the listener, if one is set.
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

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.common.ColorSelectedListener;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class FixedColorAdapter extends RecyclerView.Adapter<FixedColorAdapter.ViewHolder> {

    List<String> colors;
    ColorSelectedListener selectedListener;
    int contentWidth;
    int itemWidth;

    /**
     * initColors has to run here, because getItemCount reads colors without a null check.
     */
    public FixedColorAdapter(ColorSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
        initColors();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_fixed_color, parent, false));
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
        // Uses the same sizing rule as DynamicColorAdapter: one ninth of the width by integer
        // division, minus width_size_default_4. No refresh is triggered, so the new width reaches
        // rows only when they are next bound.
        itemWidth = (int) ((contentWidth / 9) - AppConfig.getDimension(R.dimen.width_size_default_4));
    }

    /**
     * Replaces the listener given to the constructor; passing null makes taps do nothing.
     */
    public void setSelectedListener(ColorSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Because the method is final, the constructor's call cannot reach a subclass override.
     * Calling it again replaces the whole list without notifying the adapter.
     */
    public final void initColors() {
        // The capacity matches the 45 entries added below, in groups of 10, 9, 9, 9 and 8.
        colors = new ArrayList<>(45);

        colors.add("#BDBDBD");
        colors.add("#000000");
        colors.add("#FF0000");
        colors.add("#FF7F00");
        colors.add("#FFFF00");
        colors.add("#00FF00");
        colors.add("#00FFFF");
        colors.add("#0000FF");
        colors.add("#8B00FF");
        colors.add("#FFFFFF");


        colors.add("#999999");
        colors.add("#FFEBEE");
        colors.add("#FFF3E0");
        colors.add("#FFFDE7");
        colors.add("#E8F5E9");
        colors.add("#E0F7FA");
        colors.add("#E3F2FD");
        colors.add("#E1BEE7");
        colors.add("#EAEAEA");

        colors.add("#777777");
        colors.add("#EF9A9A");
        colors.add("#FFCC80");
        colors.add("#FFF59D");
        colors.add("#CCFF90");
        colors.add("#84FFFF");
        colors.add("#42A5F5");
        colors.add("#BA68C8");
        colors.add("#C1C1C1");

        colors.add("#555555");
        colors.add("#F44336");
        colors.add("#FF9800");
        colors.add("#FFEB3B");
        colors.add("#81C784");
        colors.add("#4DD0E1");
        colors.add("#1E88E5");
        colors.add("#9C27B0");
        colors.add("#A1A1A1");

        colors.add("#333333");
        colors.add("#B71C1C");
        colors.add("#EF6C00");
        colors.add("#FBC02D");
        colors.add("#33691E");
        colors.add("#00838F");
        colors.add("#0D47A1");
        colors.add("#6A1B9A");
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Color.parseColor reads each #RRGGBB entry; an entry it cannot parse would throw an
        // IllegalArgumentException while the row is being bound.
        holder.card_color.setCardBackgroundColor(Color.parseColor(colors.get(position)));

        // Sizing matches DynamicColorAdapter: a width_size_default_2 margin on every side,
        // itemWidth as the width, and 80% of that as the height.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.leftMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_2);
        layoutParams.topMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_2);
        layoutParams.rightMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_2);
        layoutParams.bottomMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_2);
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (layoutParams.width * 0.8f);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_color;
        CardView card_color;
        View view_fore;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_color = itemView.findViewById(R.id.iv_color);
            card_color = itemView.findViewById(R.id.card_color);
            view_fore = itemView.findViewById(R.id.view_fore);
            // Here the whole row listens for taps rather than only the card. The stored string
            // goes out as it is, so the listener gets the same #RRGGBB form that the list holds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != selectedListener) {
                        selectedListener.onColorSelected(colors.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
