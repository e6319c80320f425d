/*
 * Adapter for a grid of recent text or text-background colors, with a "more colors" button at
 * position 0, swatches in between and a reset item at the last position. setTextColorFlag chooses
 * which recents list RecentColorHelper loads, and setContentSize sizes every item to fit seven per
 * row. A swatch tap calls setCurrentColor, which stores the color under the flag and rebuilds the
 * list. The ColorSelectedListener then gets the chosen hex string, or an empty string when the
 * last item is tapped, while the first item defers to the custom-click listener.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.common.ColorSelectedListener;
import com.melnoro.mindmaster.view.app_view.show_file.common.RecentColorHelper;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.util.ArrayList;
import java.util.List;

public class RecentTextColorAdapter extends RecyclerView.Adapter<RecentTextColorAdapter.ViewHolder> {

    /**
     * Cap passed to the helper when recents are loaded or added.
     */
    public int recentLength = 6;

    /**
     * Current color per flag, so each flag keeps its own selection when the flag changes.
     */
    SparseArray<String> currColors = new SparseArray<>();
    int contentWidth;
    int contentHeight;
    /**
     * Default flag; setCurrentColor treats 9 as selecting the text-color recents.
     */
    int textColorFlag = 9;

    List<String> colors = new ArrayList<>();
    PageMenuViewModel pageMenuViewModel;

    ColorSelectedListener selectListener;

    int marginX;
    int itemWidth;

    public RecentTextColorAdapter(PageMenuViewModel pageMenuViewModel) {
        this.pageMenuViewModel = pageMenuViewModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_color, parent, false));
    }

    /**
     * Item size follows the row height, and the margins spread the leftover width over seven
     * columns. For example, with height 60 and width_size_default_8 at 8 px, itemWidth is 52; with
     * width 600 and width_size_default_16 at 16 px, marginX is (600 - 16 - 364) / 14 = 15 after
     * the int cast. Call this before items bind, because width and margins stay 0 until it runs.
     */
    public void setContentSize(int contentWidth, int contentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        Resources resources = AppConfig.getApplication().getResources();
        int div = 7;
        itemWidth = (int) (this.contentHeight - resources.getDimension(R.dimen.width_size_default_8));
        marginX = (int) ((this.contentWidth - resources.getDimension(R.dimen.width_size_default_16) - itemWidth * div) / (2 * div));
        notifyDataSetChanged();
    }

    public void setOnClickCustomListener(RecentColorAdapterV2.OnClickCustomListener onClickCustomListener) {
        this.onClickCustomListener = onClickCustomListener;
    }

    public void setSelectListener(ColorSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Flags other than the two foreground constants load the text-background recents. The stored
     * current color for the flag is not touched.
     */
    public void setTextColorFlag(int flag) {
        textColorFlag = flag;
        if (colors == null) {
            colors = new ArrayList<>();
        } else {
            colors.clear();
        }

        String type = "doc_recent_text_bg_color";
        if (flag == PageMenuViewModel.SHAPE_COLOR_TEXT_FORE || flag == PageMenuViewModel.SHAPE_COLOR_EDIT_TEXT_FORE) {
            type = "doc_recent_text_color";
        }
        colors.addAll(RecentColorHelper.getRecentColorsLimited(type, recentLength));
        notifyDataSetChanged();
    }


    /**
     * Flags 9 and 16 add to the text-color recents; any other flag adds to the text-background
     * recents.
     */
    public void setCurrentColor(String color) {
        currColors.put(textColorFlag, color);
        if (colors == null) {
            colors = new ArrayList<>();
        } else {
            colors.clear();
        }
        String type = "doc_recent_text_bg_color";
        if (textColorFlag == 9 || textColorFlag == 16) {
            type = "doc_recent_text_color";
        }
        colors.addAll(RecentColorHelper.addRecentColor(type, color, recentLength));
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // One slot beyond the colors: with n colors, position 0 is the more button, position n is
        // the reset item and positions 1 to n-1 show colors at the same index. With an empty list,
        // the single item binds and clicks as the more button.
        return colors.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View iv_bg;
        AppCompatImageView iv_recent_color;
        AppCompatImageView iv_color_mask;
        CardView iv_insert_mark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_recent_color = itemView.findViewById(R.id.iv_recent_color);
            iv_color_mask = itemView.findViewById(R.id.iv_color_mask);
            iv_insert_mark = itemView.findViewById(R.id.iv_insert_mark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getLayoutPosition() == 0) {
                        if (getOnClickCustomListener(RecentTextColorAdapter.this) != null)
                            getOnClickCustomListener(RecentTextColorAdapter.this).onCustomClick();
                    } else {
                        final int colorIndex = getLayoutPosition();
                        // Tapping the last item skips setCurrentColor, so it reports an empty
                        // string without adding to the recents or changing the stored color.
                        if (colorIndex < getItemCount() - 1) {
                            getOuterAdapter().setCurrentColor(getOuterAdapter().colors.get(getLayoutPosition()));
                        }
                        // Read after setCurrentColor, so it holds the color just tapped.
                        String selectedHexStr = currColors.get(textColorFlag);
                        if (getOuterAdapter().selectListener != null) {
                            if (getLayoutPosition() == getItemCount() - 1) {
                                getOuterAdapter().selectListener.onColorSelected("");
                            } else {
                                getOuterAdapter().selectListener.onColorSelected(selectedHexStr);
                            }
                        }
                    }
                }
            });
        }

        private RecentTextColorAdapter getOuterAdapter() {
            return RecentTextColorAdapter.this;
        }
    }

    private RecentColorAdapterV2.OnClickCustomListener onClickCustomListener;

    /**
     * Static accessor used by the holder's click handler; it returns null until
     * setOnClickCustomListener is called.
     */
    public static RecentColorAdapterV2.OnClickCustomListener getOnClickCustomListener(RecentTextColorAdapter adapter) {
        return adapter.onClickCustomListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int margin = (int) AppConfig.getDimension(R.dimen.width_size_default_4);
        // Layout params are rewritten on every bind because recycled views keep the values from
        // their previous position. The cast relies on RecyclerView attaching
        // RecyclerView.LayoutParams to its children.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.leftMargin = marginX;
        lp.topMargin = margin;
        lp.rightMargin = marginX;
        lp.bottomMargin = margin;
        lp.width = itemWidth;
        lp.height = itemWidth;
        // Corner radius is half the item width less one pixel.
        holder.iv_insert_mark.setRadius(itemWidth / 2.0f - 1);
        holder.iv_bg.setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.selector_text_color_dark : R.drawable.selector_text_color);
        if (holder.getLayoutPosition() == 0) {
            holder.iv_recent_color.setImageResource(R.drawable.icon_color_more);
            holder.iv_recent_color.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.iv_recent_color.setBackgroundColor(0x00000000);
            holder.iv_color_mask.setImageResource(R.drawable.round_text_color_mask);
            holder.iv_bg.setSelected(false);
        } else if (holder.getLayoutPosition() == getItemCount() - 1) {
            holder.iv_recent_color.setImageResource(R.drawable.vector_refresh_text_color);
            holder.iv_recent_color.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.iv_recent_color.setBackgroundColor(ColorUtil.parseColorString("#f8f8f8"));
            holder.iv_color_mask.setImageResource(0);
            holder.iv_bg.setSelected(false);
        } else {
            holder.iv_recent_color.setImageResource(0);
            holder.iv_recent_color.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Position p shows colors.get(p), and its ring is selected when that string equals the
            // color stored for the current flag.
            holder.iv_recent_color.setBackgroundColor(ColorUtil.parseColorString(colors.get(holder.getLayoutPosition())));
            holder.iv_color_mask.setImageResource(R.drawable.round_text_color_mask);
            String selectedHexStr = currColors.get(textColorFlag);
            holder.iv_bg.setSelected(colors.get(holder.getLayoutPosition()).equals(selectedHexStr));
        }
    }

}
