/*
 * Shows the symbol groups of one category as a vertical list. Each row holds a localized title and
 * a non-scrolling grid of that group's symbols. The constructor picks the category from the type
 * and copies its groups from LatexData. Each bind builds a fresh grid layout manager and
 * SymbolAdapter for the row, so setSpanCount and setDarkMode must be called before the list is
 * first bound. Only the last group gets a 12 dp bottom margin.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mathjax.LatexData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.ScrollEnableGridLayoutManager;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SymbolGroupAdapter extends RecyclerView.Adapter<SymbolGroupAdapter.ViewHolder>{

    private LatexViewModel latexViewModel;

    private List<LatexData.SymbolItem> symbolsGroups;

    private static final int FLAG_UPDATE_WIDTH = 0;

    int spanCount;

    boolean isDarkMode;

    private float dpi;

    /**
     * Type 1 loads the math groups and type 2 the Greece groups; any other value, including 0,
     * loads the other groups.
     */
    public SymbolGroupAdapter(LatexViewModel latexViewModel, RecyclerView recyclerView, int type){
        this.latexViewModel = latexViewModel;
        dpi = DensityUtil.getDensity(recyclerView.getContext());
        symbolsGroups = new ArrayList<>();
        if (type == 1){
            symbolsGroups.addAll(LatexData.getInstance().getSymbolMathList());
        }else if (type == 2){
            symbolsGroups.addAll(LatexData.getInstance().getSymbolGreeceList());
        }else{
            symbolsGroups.addAll(LatexData.getInstance().getSymbolOtherList());
        }
    }

    public void setDarkMode(boolean isDarkMode){
        this.isDarkMode = isDarkMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_insert_latex_group, parent, false);
        return new ViewHolder(view);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The inner grid has scrolling turned off so the outer list does all the scrolling.
        // Building a new layout manager and SymbolAdapter on each bind picks up the current
        // spanCount and dark mode.
        ScrollEnableGridLayoutManager scrollEnableGridLayoutManager = new ScrollEnableGridLayoutManager(holder.itemView.getContext(), spanCount);
        scrollEnableGridLayoutManager.setScrollEnabled(false);
        ViewHolder.getRecyclerView(holder).setLayoutManager(scrollEnableGridLayoutManager);
        SymbolAdapter symbolAdapter = new SymbolAdapter(latexViewModel, symbolsGroups.get(holder.getLayoutPosition()));
        symbolAdapter.setDarkMode(isDarkMode);
        ViewHolder.getRecyclerView(holder).setAdapter(symbolAdapter);
        RecyclerViewUtils.setSafeItemAnimator(ViewHolder.getRecyclerView(holder));

        // Global builds show the English title and all other builds show the Chinese one; the text
        // size is 12 on tablets and 16 on phones.
        ViewHolder.getNameView(holder).setText(Device.getInstance().isGlobalPackage() ? symbolsGroups.get(position).getTitleEn() :
                symbolsGroups.get(position).getTitleZh());
        ViewHolder.getNameView(holder).setTextSize(Device.getInstance().isTablet() ? 12.0f : 16.0f);

        // Only the last group gets 12 dp below it, which leaves space after the final grid; all
        // other rows have no bottom margin.
        int jcStart = 12;
        int bottom = DensityUtil.dp2px(holder.itemView.getContext(),
                holder.getLayoutPosition() != symbolsGroups.size() - 1 ? 0 : jcStart);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams != null){
            layoutParams.bottomMargin = bottom;
        }

        ViewHolder.getNameView(holder).setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333));
    }

    @Override
    public int getItemCount() {
        return symbolsGroups.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_latex_name;
        private RecyclerView recyclerview_latex_list;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerview_latex_list = itemView.findViewById(com.melnoro.mindmaster.R.id.recyclerview_latex_list);
            tv_latex_name = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_latex_name);
        }

        public static RecyclerView getRecyclerView(ViewHolder viewHolder){
            return viewHolder.recyclerview_latex_list;
        }

        public static TextView getNameView(ViewHolder viewHolder){
            return viewHolder.tv_latex_name;
        }
    }

    /**
     * Giving each position its own view type keeps RecyclerView from reusing a row built for one
     * group at another position, because recycled holders are only matched by view type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
