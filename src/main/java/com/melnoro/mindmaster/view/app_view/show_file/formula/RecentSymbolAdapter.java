/*
 * Lists the recently used LaTeX symbols as tinted asset icons in a grid, newest first. It starts
 * from the recent list held by LatexData, and addRecentSymbol moves a symbol to the front, writes
 * the list back to LatexData and saves it on a background thread. Tapping an item posts it to the
 * view model's addCommonSymbol and to the KEY_UPDATE_SYMBOL bus, which feeds back into
 * addRecentSymbol through the fragment. The column count must be set before binding, since it
 * decides which items get the extra bottom gap.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.mathjax.LatexData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.ImageLoader;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class RecentSymbolAdapter extends RecyclerView.Adapter<RecentSymbolAdapter.ViewHolder>{

    LatexViewModel latexViewModel;
    List<LatexData.LatexItem> latexItems;

    boolean isDarkMode;

    float dpi;

    int spanCount;

    /**
     * The adapter keeps its own list filled from LatexData, so later edits here go through
     * addRecentSymbol and are then pushed back with setSymbolRecentList.
     */
    public RecentSymbolAdapter(LatexViewModel latexViewModel){
        this.latexViewModel = latexViewModel;
        latexItems = new ArrayList<>();
        latexItems.addAll(LatexData.getInstance().getSymbolRecentList());
    }

    /**
     * Calls saveSymbolRecentList on the shared LatexData instance; addRecentSymbol runs it through
     * ThreadPoolManager so it stays off the main thread.
     */
    public static void clearRecentSymbols() {
        LatexData.getInstance().saveSymbolRecentList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_insert_latex, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String iconPath = "file:///android_asset/" + latexItems.get(position).getIcon();
        ImageLoader.loadUrlNoCache(ViewHolder.getImageView(holder).getContext(), iconPath, ViewHolder.getImageView(holder));

        ViewHolder.getImageView(holder).setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333));
        ViewHolder.getImageView(holder).setBackgroundResource(isDarkMode ? com.melnoro.mathjax.R.drawable.bg_edit_latex_dark : com.melnoro.mathjax.R.drawable.bg_edit_latex);

        // The screen density is read once, on the first bind, while dpi is still at its float
        // default of zero, and then reused to turn dp values into pixels.
        if (dpi < 0.001){
            dpi = DensityUtil.getDensity(holder.itemView.getContext());
        }

        // Finds where the last grid row starts so those items get a 30 dp bottom gap. With 10
        // items and 4 columns it starts at 10 − 2 = 8. With 8 items the remainder is 0, giving 8,
        // so it falls back to 8 − 4 = 4. With 3 items it becomes −1, marking every item. spanCount
        // must be at least 1 here because it is used as a divisor.
        int itemCount = latexItems.size();
        int firstBottomIndex = itemCount - itemCount % spanCount;
        if (firstBottomIndex == itemCount || itemCount < spanCount){
            firstBottomIndex = itemCount - spanCount;
        }
        boolean isBottom = holder.getLayoutPosition() >= firstBottomIndex && holder.getLayoutPosition() < itemCount;
        int bottomGap = isBottom ?  30 : 0;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams != null){
            int markTop = 12;
            layoutParams.topMargin = (int) (dpi * markTop);
            layoutParams.bottomMargin = (int) (dpi * bottomGap);
        }
    }

    public void setDarkMode(boolean isDarkMode){
        this.isDarkMode = isDarkMode;
    }

    @Override
    public int getItemCount() {
        return latexItems != null ? latexItems.size() : 0;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void addRecentSymbol(LatexData.LatexItem latexItem) {
        if (latexItem == null){
            return;
        }

        // Scanning from the end means a removal never shifts an index still to be checked, so
        // every entry with the same LaTeX string is dropped before the item is put first.
        for (int i = latexItems.size() - 1; i >= 0; i--){
            if (latexItems.get(i).getLatex().equals(latexItem.getLatex())){
                latexItems.remove(i);
            }
        }
        latexItems.add(0, latexItem);
        notifyDataSetChanged();

        // The updated list is handed back to LatexData first, so the save run later on the thread
        // pool works from the newest order.
        LatexData.getInstance().setSymbolRecentList(latexItems);
        ThreadPoolManager.submit(() -> clearRecentSymbols());
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private AppCompatImageView iv_insert_latex;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_insert_latex = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_insert_latex);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // postValue delivers the item to addCommonSymbol on the main thread later. The
                    // bus post reaches the recent-symbols fragment, which moves the same item to
                    // the front of this list.
                    latexViewModel.addCommonSymbol.postValue(latexItems.get(ViewHolder.this.getLayoutPosition()));
                    LiveDataBus.Observable<LatexData.LatexItem> observable = LiveDataBus.get().with(LatexViewModel.KEY_UPDATE_SYMBOL, LatexData.LatexItem.class);
                    observable.post(latexItems.get(ViewHolder.this.getLayoutPosition()));
                }
            });
        }

        public static AppCompatImageView getImageView(ViewHolder viewHolder){
            return viewHolder.iv_insert_latex;
        }
    }
}
