/*
 * Shows nine shades derived from one primary color as tappable swatches in a RecyclerView.
 * generatePalette fills the shared nine-slot array and setContentWidth sizes each swatch, and each
 * of them refreshes the list. onBindViewHolder then paints and sizes every row from that shared
 * state. A tap reads the palette entry at the row's layout position and passes it to the listener,
 * if one is set, as a color string. Until generatePalette runs, all nine entries are 0.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.common.ColorSelectedListener;
import com.melnoro.mindmaster.view.base.AppConfig;

public class DynamicColorAdapter extends RecyclerView.Adapter<DynamicColorAdapter.ViewHolder> {

    ColorSelectedListener selectListener;
    int contentWidth;
    int itemWidth;
    /**
     * Index 4 holds the primary color, lower indices hold brighter, less saturated steps and
     * higher indices hold darker, more saturated steps; the array length fixes getItemCount at
     * nine.
     */
    int[] more_palette = new int[9];

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
        // The division is integer and happens before the subtraction, so widths of 900 and 905
        // both give 100 minus the width_size_default_4 dimension.
        itemWidth = (int) ((contentWidth / 9) - AppConfig.getDimension(R.dimen.width_size_default_4));
        notifyDataSetChanged();
    }

    public void generatePalette(int primaryColor) {
        // The hsv array is changed in place from step to step, so every shade after index 4 builds
        // on the one before it and the order of the statements decides the result.
        float[] hsv = new float[3];
        // 将主色转换为HSV
        Color.colorToHSV(primaryColor, hsv);

        //index = 4 当前主色
        more_palette[4] = Color.HSVToColor(hsv);

        // index=3饱和度减少0.3，明度加0.3
        hsv[1] -= 0.3f;
        hsv[2] += 0.3f;
        // Example: a primary with saturation 0.5 and value 0.5 gives saturation 0.2 and value 0.8
        // here.
        more_palette[3] = Color.HSVToColor(hsv);

        // index=2饱和度减少0.22，明度加0.22
        hsv[1] -= 0.22f;
        hsv[2] += 0.22f;
        more_palette[2] = Color.HSVToColor(hsv);

        // index=1饱和度减少0.16，明度加0.16
        hsv[1] -= 0.16f;
        hsv[2] += 0.16f;
        more_palette[1] = Color.HSVToColor(hsv);

        // index=0饱和度减少0.2，明度加0.2
        hsv[1] -= 0.2f;
        hsv[2] += 0.2f;
        more_palette[0] = Color.HSVToColor(hsv);

        // index=5 在index=0的基础上饱和度增加1.08，明度减少1.08
        hsv[1] += 1.08f;
        hsv[2] -= 1.08f;
        more_palette[5] = Color.HSVToColor(hsv);

        // index=6 在index=5的基础上饱和度增加0.2，明度减少0.2
        hsv[1] += 0.2f;
        hsv[2] -= 0.2f;
        more_palette[6] = Color.HSVToColor(hsv);

        // index=7 在index=6的基础上再操作饱和度加0.1，明度减0.1
        hsv[1] += 0.1f;
        hsv[2] -= 0.1f;
        more_palette[7] = Color.HSVToColor(hsv);

        // index=8 在index=7的基础上再操作饱和度加0.1，明度减0.1
        hsv[1] += 0.1f;
        hsv[2] -= 0.1f;
        more_palette[8] = Color.HSVToColor(hsv);

        notifyDataSetChanged();
    }

    public void setSelectListener(ColorSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return more_palette.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.card_color.setCardBackgroundColor(more_palette[position]);

        // The bound row's existing params are edited directly: a width_size_default_2 margin on
        // every side, the width from setContentWidth, and a height of 80% of the width, so a width
        // of 100 gives a height of 80.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.leftMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_2);
        layoutParams.topMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_2);
        layoutParams.rightMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_2);
        layoutParams.bottomMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_2);
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (layoutParams.width * 0.8f);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_fixed_color, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView card_color;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            card_color = itemView.findViewById(R.id.card_color);
            card_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != selectListener) {
                        // getLayoutPosition picks the row as it is currently laid out; the int
                        // color is turned into a string because the listener takes colors as
                        // strings.
                        selectListener.onColorSelected(ColorUtil.toHexRgbOrWhite(more_palette[getLayoutPosition()]));
                    }
                }
            });
        }
    }
}
