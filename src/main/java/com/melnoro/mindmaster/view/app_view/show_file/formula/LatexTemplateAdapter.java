/*
 * Shows one category of LaTeX templates as rows, each with an asset icon and a name, and sizes
 * each icon from the width passed to setParentWidth. Tapping a row publishes its item both to the
 * shared LatexViewModel's addCommonSymbol and to the LiveDataBus symbol-update channel.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mathjax.LatexData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.ImageLoader;
import com.example.livedata_bus.LiveDataBus;

import java.util.List;

public class LatexTemplateAdapter extends RecyclerView.Adapter<LatexTemplateAdapter.ViewHolder> {

    List<LatexData.LatexItem> latexList;
    LatexViewModel latexViewModel;
    boolean isDarkMode;
    /**
     * Display density, read on the first bind and then cached for later binds.
     */
    float dpi;
    /**
     * Parent width in pixels; set it before binding, because icon sizing scales from it.
     */
    int parentWidth;

    /**
     * type 0 to 3 selects the base, math, physics or chemistry template list. Any other value
     * leaves latexList unset, and getItemCount reads it without a check.
     */
    public LatexTemplateAdapter(LatexViewModel latexViewModel, int type) {
        this.latexViewModel = latexViewModel;
        if (type == 0) {
            latexList = LatexData.getInstance().getTemplateList();
        } else if (type == 1) {
            latexList = LatexData.getInstance().getTemplateMathList();
        } else if (type == 2) {
            latexList = LatexData.getInstance().getTemplatePhysicsList();
        } else if (type == 3) {
            latexList = LatexData.getInstance().getTemplateChemistryList();
        }
    }

    public void setDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    @Override
    public int getItemCount() {
        return latexList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // A float field starts at 0, so this test is true only until the density has been stored.
        if (dpi < 0.001) {
            dpi = DensityUtil.getDensity(holder.itemView.getContext());
        }
        LatexData.LatexItem item = latexList.get(holder.getLayoutPosition());
        ImageLoader.loadUrlNoCache(holder.iv_icon.getContext(), "file:///android_asset/" + item.getIcon(), holder.iv_icon);
        // English names are used for the global package, Chinese names otherwise.
        holder.tv_name.setText(Device.getInstance().isGlobalPackage() ? item.getNameEn() : item.getNameZh());
        holder.tv_name.setTextSize(Device.getInstance().isTablet() ? 12f : 14f);
        int bottomSpacing = 0;
        // Only the last row gets a 30 dp bottom margin.
        if (holder.getLayoutPosition() == latexList.size() - 1) {
            bottomSpacing = 30;
        }
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (lp != null) {
            lp.topMargin = (int) (12 * dpi);
            lp.bottomMargin = (int) (bottomSpacing * dpi);
            lp.height = (int) AppConfig.getDimension(Device.getInstance().isTablet() ? R.dimen.width_size_default_86 : R.dimen.width_size_default_76);
        }
        ViewGroup.MarginLayoutParams lp1 = (ConstraintLayout.LayoutParams) holder.iv_icon.getLayoutParams();
        // Fits the icon while keeping its height/width ratio. Its height is capped at the row
        // height minus 44 dp and its width at the parent width. Then 24 dp is taken off the width
        // and the height is recomputed. Example on a phone with density 2, parentWidth 300 and a
        // 100×50 icon: ratio 0.5, 150 capped to 64, 64 / 0.5 = 128, 128 − 48 = 80, giving an 80×40
        // px icon.
        if (lp1 != null) {
            float ratio = 1 * item.getHeight() * 1.0f / item.getWidth();
            int tempWidth = (int) Math.ceil(parentWidth * ratio);

            int defaultHeight = Device.getInstance().isTablet() ? 86 : 76;
            defaultHeight -= 44;

            int height = (int) Math.ceil(defaultHeight * dpi);
            tempWidth = Math.min(tempWidth, height);
            float temp2Width = Math.min(tempWidth / ratio, parentWidth);
            temp2Width -= dpi * 24;
            lp1.width = (int) temp2Width;
            lp1.height = (int) Math.ceil(lp1.width * ratio);
        }

        // Background, name color and icon tint all follow isDarkMode; tablets use a different
        // light-mode name color.
        holder.constraint_item_latex.setBackgroundResource(isDarkMode ? com.melnoro.mathjax.R.drawable.bg_latex_template_item_dark : com.melnoro.mathjax.R.drawable.bg_latex_template_item);
        if (Device.getInstance().isTablet()) {
            holder.tv_name.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_bdbdbd : com.melnoro.edbean.R.color.fill_color_4C000000));
        } else {
            holder.tv_name.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_bdbdbd : com.melnoro.edbean.R.color.fill_color_333333));
        }
        holder.iv_icon.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_bdbdbd : com.melnoro.edbean.R.color.fill_color_333333));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_latex_template, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            constraint_item_latex = itemView.findViewById(R.id.constraint_item_latex);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_icon = itemView.findViewById(R.id.iv_icon);

            // The position is read at tap time, so the listener set once per holder always refers
            // to the row's current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    latexViewModel.addCommonSymbol.postValue(latexList.get(getLayoutPosition()));
                    LiveDataBus.get().with(LatexViewModel.KEY_UPDATE_SYMBOL, LatexData.LatexItem.class).post(latexList.get(getLayoutPosition()));
                }
            });

        }

        ConstraintLayout constraint_item_latex;
        TextView tv_name;
        AppCompatImageView iv_icon;
    }
}
