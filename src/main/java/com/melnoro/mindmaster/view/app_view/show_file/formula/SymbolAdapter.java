/*
 * Shows the symbols of one LatexData.SymbolItem group as tinted icons loaded from the app assets.
 * SymbolGroupAdapter builds one of these for each group and places it in a nested grid. A tap
 * sends the symbol to the view model's addCommonSymbol and to the KEY_UPDATE_SYMBOL bus, which the
 * recent-symbols screen listens to. Dark mode has to be set before binding, because it picks both
 * the tint and the background.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mathjax.LatexData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.ImageLoader;
import com.example.livedata_bus.LiveDataBus;

public class SymbolAdapter extends RecyclerView.Adapter<SymbolAdapter.ViewHolder>{

    LatexViewModel latexViewModel;

    LatexData.SymbolItem symbolItem;

    boolean isDarkMode;

    public SymbolAdapter(LatexViewModel latexViewModel, LatexData.SymbolItem symbolItem){
        this.latexViewModel = latexViewModel;
        this.symbolItem = symbolItem;
    }

    public void setDarkMode(boolean isDarkMode){
        this.isDarkMode = isDarkMode;
    }

    @Override
    public int getItemCount() {
        // A null group shows as an empty grid instead of failing on getList.
        return symbolItem != null ? symbolItem.getList().size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_insert_latex, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Entries of the group's list are cast to LatexItem; their icon path is relative to the
        // asset folder and is loaded without a cache.
        String iconPath = "file:///android_asset/" + ((LatexData.LatexItem) symbolItem.getList().get(position)).getIcon();
        ImageLoader.loadUrlNoCache(ViewHolder.getImageView(holder).getContext(), iconPath, ViewHolder.getImageView(holder));
        ViewHolder.getImageView(holder).setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333));
        ViewHolder.getImageView(holder).setBackgroundResource(isDarkMode ? com.melnoro.mathjax.R.drawable.bg_edit_latex_dark : com.melnoro.mathjax.R.drawable.bg_edit_latex);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private AppCompatImageView iv_insert_latex;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_insert_latex = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_insert_latex);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is used as the index into the group list, so it has to
                    // match the list's order. The same item goes both to the view model and to the
                    // bus for the recent list.
                    latexViewModel.addCommonSymbol.postValue((LatexData.LatexItem) symbolItem.getList().get(ViewHolder.this.getLayoutPosition()));
                    LiveDataBus.get().with(LatexViewModel.KEY_UPDATE_SYMBOL, LatexData.LatexItem.class)
                            .post((LatexData.LatexItem) symbolItem.getList().get(ViewHolder.this.getLayoutPosition()));
                }
            });
        }

        public static AppCompatImageView getImageView(ViewHolder viewHolder){
            return viewHolder.iv_insert_latex;
        }
    }
}
