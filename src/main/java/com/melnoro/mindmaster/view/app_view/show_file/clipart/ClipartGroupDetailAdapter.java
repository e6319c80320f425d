/*
 * Shows clipart thumbnails in a grid of five-column cells, used both as the preview inside
 * ClipartGroupAdapter and as the full list in ClipartGroupDetailFragment. On each bind the entry's
 * SVG asset is rendered once into a bitmap cached on the ClipartData, then the image view is sized
 * so the bitmap's longer side fills the cell minus side padding. A border is shown for entries for
 * which ClipartViewModel.requiresSubscription is true, and clicks hand the entry, stamped with its
 * bound position, to the item listener. Cell width is fixed when the adapter is built, from screen
 * width or a tablet width.
 */
package com.melnoro.mindmaster.view.app_view.show_file.clipart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.OnItemClickListener;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class ClipartGroupDetailAdapter extends RecyclerView.Adapter<ClipartGroupDetailAdapter.ViewHolder> {
    private List<ClipartData> list = new ArrayList<>();
    private int itemWidth = 0;

    private boolean darkMode = false; //外壳深浅

    private OnItemClickListener<ClipartData> onItemClickListener;

    /**
     * Cell width is worked out once: a 1080px phone screen at density 3 loses 68dp = 204px, giving
     * (1080 - 204) / 5 = 175px per cell; on a tablet the base width is 350dp whatever the screen
     * width.
     */
    public ClipartGroupDetailAdapter() {
        int width = DeviceInfoUtils.getScreenWidth(ApplicationHolder.getContext());
        if (Device.getInstance().isTablet()) {
            width = DensityUtil.dp2px(ApplicationHolder.getContext(), 350);
        }

        int paddingRootExt = DensityUtil.dp2px(ApplicationHolder.getContext(), 68);
        itemWidth = (width - paddingRootExt) / 5;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_group_detail, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the upper bound is checked; RecyclerView supplies non-negative positions.
        if (position >= list.size()) {
            return;
        }
        holder.bind(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given reference, which may be a subList view over a group's list.
     */
    public void setList(List<ClipartData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<ClipartData> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView iv_group_detail_item;
        View iv_vip_border;
        View root_bg;
        /**
         * Subtracted on both sides of the cell before fitting the image.
         */
        private int paddingDp = 12; //margin左右
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_group_detail_item = itemView.findViewById(R.id.iv_group_detail_item);
            iv_vip_border = itemView.findViewById(R.id.iv_vip_border);
            root_bg = itemView.findViewById(R.id.root_bg);
        }

        /**
         * Re-stamps the position captured when this row was bound, so an index left on the shared
         * object by another bind does not reach the listener.
         */
        private void dispatchClick(ClipartData clipartData, int pos, View v) {
            if (onItemClickListener != null) {
                clipartData.setPosition(pos);
                onItemClickListener.onItemClick(clipartData);
            }
        }

        public void bind(ClipartData clipartData, int position) {
            clipartData.setPosition(position);
            if (ClipartViewModel.requiresSubscription(clipartData)) {
                iv_vip_border.setVisibility(View.VISIBLE);
            } else {
                iv_vip_border.setVisibility(View.GONE);
            }

            // Any load or render failure shows the transparent placeholder; the click handler and
            // background below are still set.
            try {
                //没有缓存时从assets中的svg绘制一次并缓存
                Bitmap bitmap = clipartData.getSvg();
                // A missing cache means loading the asset; a document with no width
                // (getDocumentWidth returns -1) leaves bitmap null, nothing is cached, and the
                // next bind tries again.
                if (clipartData.getSvg() == null) {
                    SVG svg = SVG.getFromAsset(ApplicationHolder.getContext().getAssets(), clipartData.getResPath());
                    if (svg.getDocumentWidth() != -1) {
                        // Sizes are rounded up, e.g. a 40.3 x 20 document gives a 41 x 20 bitmap;
                        // ARGB_4444 stores 2 bytes per pixel.
                        bitmap = Bitmap.createBitmap((int) Math.ceil(svg.getDocumentWidth()), (int) Math.ceil(svg.getDocumentHeight()), Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(bitmap);
                        svg.renderToCanvas(canvas);
                        clipartData.setSvg(bitmap);
                    }
                }

                // A recycled cached bitmap is shown as the transparent placeholder too.
                if (bitmap == null || bitmap.isRecycled()) {
                    iv_group_detail_item.setImageResource(com.melnoro.edbean.R.color.transparent);
                } else {
                    int padding = DensityUtil.dp2px(ApplicationHolder.getContext(), paddingDp);
                    int itemWidthExt = itemWidth - 2 * padding;
                    int w = 0, h = 0;
                    // With a 175px cell and 12dp = 36px padding each side the box is 103px; a 41 x
                    // 20 bitmap gets w = 103 and h = ceil(20 / 41 * 103) = 51, while a square
                    // bitmap takes the else branch and becomes 103 x 103.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        w = itemWidthExt;
                        h = (int) Math.ceil((1.0 * bitmap.getHeight() / bitmap.getWidth()) * w);
                    } else {
                        h = itemWidthExt;
                        w = (int) Math.ceil((1.0 * bitmap.getWidth() / bitmap.getHeight()) * h);
                    }
                    // The image view must sit in a ConstraintLayout for this cast; its existing
                    // params are changed in place.
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv_group_detail_item.getLayoutParams();
                    lp.width = w;
                    lp.height = h;
                    iv_group_detail_item.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                iv_group_detail_item.setImageResource(com.melnoro.edbean.R.color.transparent);
            }


            // Uses the position passed to bind, not the holder's current adapter position.
            itemView.setOnClickListener(s -> dispatchClick(clipartData, position, s));
            root_bg.setBackgroundResource(darkMode ? R.drawable.bg_mind_menu_dark : R.drawable.bg_round_8_f8f8f8_border);
        }

    }
}
