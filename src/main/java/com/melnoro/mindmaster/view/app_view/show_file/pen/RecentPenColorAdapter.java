/*
 * Shows a strip of recent pen colors with an action cell at each end. Position 0 opens the full
 * color picker through SelectListener.onMoreClick, and the last position restores the default
 * palette. Every cell between them maps to colors at position minus one. The list is read from
 * document preferences when the adapter is built, and it is written back there each time a color
 * cell is picked. setContentSize must be called with the container's size before cells are bound,
 * because item size and side margins come from it; until then both are 0.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 笔尖颜色适配器
 */
public class RecentPenColorAdapter extends RecyclerView.Adapter<RecentPenColorAdapter.ViewHolder> {
    // 恢复默认颜色
    public static void resetAdapterColors(RecentPenColorAdapter adapter) {
        // Static entry point used by the reset cell's click handler; it only forwards to
        // resetDefaultColors on the given instance.
        adapter.resetDefaultColors();
    }
    // 最近使用颜色数量
    public int recentLength = 5;
    // 选择监听事件
    SelectListener selectListener;
    // 内容容器宽高
    int contentWidth, contentHeight;
    // 颜色项宽高
    int itemWidth;
    // 颜色项左右外边距
    int marginX;
    // 当前选择的颜色
    String currColor;
    // 最近使用颜色
    List<String> colors;

    /**
     * Loading at construction means colors and currColor are set before the first getItemCount
     * call.
     */
    public RecentPenColorAdapter() {
        loadRecentColors();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_color, parent, false));
    }


    // 加载常用颜色
    public final void loadRecentColors() {
        // recentLength only sizes the backing array here; it does not cap how many entries the
        // stored string may supply.
        colors = new ArrayList<>(recentLength);
        // The stored value is one comma-joined string, the same format addRecentColor writes.
        String str = (String) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_recent_pen_color", "");
        if (TextUtils.isEmpty(str)) {
            // With nothing stored, or an empty string, the list starts from the five built-in
            // defaults.
            colors.add("#FFD231");
            colors.add("#978EFF");
            colors.add("#FF9431");
            colors.add("#FF6231");
            colors.add("#FF4A76");
        } else {
            // Each comma-separated token becomes one color entry, so "#FFD231,#978EFF" gives two
            // cells.
            String[] array = str.split(",");
            colors.addAll(Arrays.asList(array));
        }
        // The first entry is taken as the current selection, so the most recently picked color
        // starts highlighted.
        currColor = colors.get(0);
    }

    /**
     * Refills the in-memory list with the same five defaults as loadRecentColors. It does not
     * touch the stored preference or currColor.
     */
    public final void resetDefaultColors() {
        colors.clear();
        colors.add("#FFD231");
        colors.add("#978EFF");
        colors.add("#FF9431");
        colors.add("#FF6231");
        colors.add("#FF4A76");
        notifyDataSetChanged();
    }

    public void setContentSize(int contentWidth, int contentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        Resources resources = AppConfig.getApplication().getResources();
        int showCount = 8;
        int marginSize = 2;
        // Cells are square, with side equal to the container height minus the 8-unit dimension.
        // The margin below assumes 8 cells across: the width, minus the 16-unit padding and minus
        // 7 cell widths, is split into 14 side margins. For example, if the dimensions resolve to
        // 8 and 16 px, a 700×60 container gives itemWidth 52 and marginX (700 - 16 - 364) / 14 =
        // 22 after truncation.
        this.itemWidth = (int) (this.contentHeight - resources.getDimension(R.dimen.width_size_default_8));
        // 计算页面边距后的剩余间隙
        this.marginX = (int) ((this.contentWidth - resources.getDimension(R.dimen.width_size_default_16) - itemWidth * (showCount - 1)) / (float) ((showCount - 1) * marginSize));
        // Redraw so every bound cell picks up the new size and margins.
        notifyDataSetChanged();
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    // 添加最近使用颜色
    public void addRecentColor(String selectColor) {
        // For a new color the stored list shifts right by one, drops its last entry and puts the
        // selection first; a color already present keeps the order, so its length never changes.
        currColor = selectColor;
        List<String> temp = new ArrayList<>(this.colors);
        if (!temp.contains(selectColor)) {
            for (int i = temp.size() - 1; i > 0; i--) {
                temp.set(i, temp.get(i - 1));
            }
            temp.set(0, selectColor);
        }
        // Persist the reordered copy as a comma-joined string with no trailing comma, which is
        // what loadRecentColors splits.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < temp.size(); i++) {
            builder.append(temp.get(i));
            if (i != temp.size() - 1)
                builder.append(",");
        }
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_recent_pen_color", builder);
        // The live list gets the same shift after saving. Picking a color already in the list only
        // moves the highlight, since currColor changed above.
        if (!this.colors.contains(currColor)) {
            for (int i = this.colors.size() - 1; i > 0; i--) {
                this.colors.set(i, this.colors.get(i - 1));
            }
            this.colors.set(0, currColor);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two extra cells sit around the colors: the picker button at 0 and the reset button at
        // the end. With five colors there are 7 items, and positions 1..5 map to colors 0..4.
        return colors.size() + 2;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Vertical margins use the fixed 4-unit dimension, while horizontal ones use marginX from
        // setContentSize.
        int marginXUnit = (int) holder.itemView.getResources().getDimension(R.dimen.width_size_default_4);
        ViewGroup.MarginLayoutParams params = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        params.leftMargin = marginX;
        params.topMargin = marginXUnit;
        params.rightMargin = marginX;
        params.bottomMargin = marginXUnit;
        params.width = this.itemWidth;
        params.height = this.itemWidth;
        // The insert-mark card becomes a circle slightly inside the cell; for example, itemWidth
        // 52 gives radius 23.
        holder.iv_insert_mark.setRadius(itemWidth / 2f - 3);
        // 背景选择后背景
        holder.iv_bg.setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.selector_text_color_dark : R.drawable.selector_text_color);

        // Position comes from getLayoutPosition rather than the position argument. Cell 0 is the
        // more-colors button and is never shown as selected.
        if (holder.getLayoutPosition() == 0) {
            holder.iv_recent_color.setImageResource(R.drawable.icon_color_more);
            holder.iv_recent_color.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.iv_recent_color.setBackgroundColor(Color.TRANSPARENT);
            holder.iv_color_mask.setImageResource(R.drawable.round_text_color_mask);
            holder.iv_bg.setSelected(false);
        } else if (holder.getLayoutPosition() == getItemCount() - 1) {
            holder.iv_recent_color.setImageResource(R.drawable.vector_refresh_text_color);
            holder.iv_recent_color.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.iv_recent_color.setBackgroundColor(ColorUtil.parseColor("#f8f8f8"));
            holder.iv_color_mask.setImageResource(0);
            holder.iv_bg.setSelected(false);
        } else {
            // A color cell is filled with the entry at position - 1. It is highlighted when that
            // entry equals currColor by exact string comparison, so "#ffd231" would not match
            // "#FFD231".
            holder.iv_recent_color.setImageResource(0);
            holder.iv_recent_color.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.iv_recent_color.setBackgroundColor(ColorUtil.parseColor(colors.get(holder.getLayoutPosition() - 1)));
            holder.iv_color_mask.setImageResource(R.drawable.round_text_color_mask);
            holder.iv_bg.setSelected(colors.get(holder.getLayoutPosition() - 1).equals(currColor));
        }

    }

    /**
     * Holds the cell views and routes clicks by position, using the same mapping as
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View iv_bg;          // 背景
        AppCompatImageView iv_recent_color, iv_color_mask;  // 颜色底色, 颜色蒙版
        CardView iv_insert_mark;     //  选择添加颜色

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_recent_color = itemView.findViewById(R.id.iv_recent_color);
            iv_color_mask = itemView.findViewById(R.id.iv_color_mask);
            iv_insert_mark = itemView.findViewById(R.id.iv_insert_mark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click dispatch mirrors binding. Position 0 asks the listener for the full
                    // picker, the last position resets the palette, and any other position records
                    // its color and reports it.
                    if (ViewHolder.this.getLayoutPosition() == 0) {
                        if (selectListener != null) {
                            selectListener.onMoreClick();
                        }
                    } else if (ViewHolder.this.getLayoutPosition() == getItemCount() - 1) {
                        resetAdapterColors(RecentPenColorAdapter.this);
                    } else {
                        // addRecentColor runs first, so currColor already holds the picked color
                        // when the listener is notified.
                        addRecentColor(colors.get(ViewHolder.this.getLayoutPosition() - 1));
                        SelectListener listener = selectListener;
                        if (listener != null) {
                            listener.onColorSelected(ViewHolder.this.getLayoutPosition() == 0 ? "" : currColor);
                        }
                    }
                }
            });
        }
    }

    /**
     * 触发选择
     */
    public interface SelectListener {
        /**
         * 颜色被选择了
         */
        void onColorSelected(String selectColor);

        /**
         * 更多颜色选择
         */
        void onMoreClick();
    }
}
