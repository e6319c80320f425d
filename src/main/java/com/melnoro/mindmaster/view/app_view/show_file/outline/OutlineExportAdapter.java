package com.melnoro.mindmaster.view.app_view.show_file.outline;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.NodeHolder;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNode;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNodeContainer;
import com.melnoro.mindmaster.view.custom_view.TreeNodeLineView;
import com.melnoro.mindmaster.view.edconst.DarkConst;

/**
 * The outline of one page laid out for export as an image or PDF page: one read-only
 * item_outline_topic row per node, bound as the editor's OutlineAdapter binds its rows in view
 * mode, with no footer row. The export draws each row right after binding, on a worker thread, so
 * images are loaded synchronously here.
 */
public class OutlineExportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OutlineNodeContainer container;

    private final float dpi;

    private final int screenWidth;

    /** Whether the exported page has a dark background. */
    private final boolean darkTheme;

    public OutlineExportAdapter(OutlineNodeContainer container, float dpi, int screenWidth, boolean darkTheme) {
        this.container = container;
        this.dpi = dpi;
        this.screenWidth = screenWidth;
        this.darkTheme = darkTheme;
    }

    @Override
    public int getItemCount() {
        return container.getSize();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outline_topic, parent, false);
        return new ExportNodeHolder(view, dpi, screenWidth);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OutlineNode node = container.getNodeAt(position);
        if (!(holder instanceof ExportNodeHolder) || node == null) return;
        ExportNodeHolder nodeHolder = (ExportNodeHolder) holder;
        nodeHolder.node = node;

        if (node.getChildren().size() == 0) {
            nodeHolder.iv_node_expand.setImageResource(R.drawable.icon_outline_topic_node);
        } else {
            nodeHolder.iv_node_expand.setImageResource(node.isToggle() ?
                    R.drawable.icon_outline_topic_collage : R.drawable.icon_outline_topic_expand);
        }
        nodeHolder.iv_node_expand.setColorFilter(nodeHolder.iv_node_expand.getResources().getColor(darkTheme ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        // One guide line per level; each export row is a new holder, so it has none yet.
        for (int i = nodeHolder.ll_outline_space.getChildCount(); i < node.getLevel(); i++) {
            TreeNodeLineView lineView = new TreeNodeLineView(nodeHolder.itemView.getContext());
            lineView.setSize(NodeHolder.DEFAULT_GAP, ViewGroup.LayoutParams.MATCH_PARENT);
            nodeHolder.ll_outline_space.addView(lineView);
        }

        Spannable content = node.getContent();
        nodeHolder.et_shape_content.setText(content);
        AbsoluteSizeSpan[] sizeSpans = content.getSpans(0, content.length(), AbsoluteSizeSpan.class);
        if (sizeSpans.length > 0) {
            nodeHolder.et_shape_content.setTextSize(sizeSpans[0].getSize());
        }

        // Labels, links, attachments and comments take their colours from DarkConst.IS_OUTLINE_DARK;
        // the exported page's theme stands in for it while the row is filled.
        boolean outlineDark = DarkConst.IS_OUTLINE_DARK;
        DarkConst.IS_OUTLINE_DARK = darkTheme;
        try {
            nodeHolder.updateImage();
            nodeHolder.updateAttachment();
            nodeHolder.updateHyperlink();
            nodeHolder.updateLabel();
            nodeHolder.updateNote();
            nodeHolder.updateMark();
            nodeHolder.updateNumber();
        } finally {
            DarkConst.IS_OUTLINE_DARK = outlineDark;
        }
    }

    /**
     * A row that cannot be edited or focused.
     */
    public static class ExportNodeHolder extends NodeHolder {

        public ExportNodeHolder(@NonNull View view, float dpi, int screenWidth) {
            super(view, dpi, screenWidth);
            et_shape_content.setFocusable(false);
            et_shape_content.setEnabled(false);
        }

        @Override
        public AppCompatImageView createIconView(Context context) {
            return new AppCompatImageView(context);
        }

        /**
         * Width of the widest loaded image drawable, or 0 when the node has no image.
         */
        @Override
        public int getMinTextWidth() {
            int width = 0;
            if (node.hasImages() && layout_image != null) {
                for (int i = 0; i < layout_image.getChildCount(); i++) {
                    View childAt = layout_image.getChildAt(i);
                    if (childAt instanceof AppCompatImageView) {
                        Drawable drawable = ((AppCompatImageView) childAt).getDrawable();
                        if (drawable != null) {
                            width = Math.max(width, drawable.getIntrinsicWidth());
                        }
                    }
                }
            }
            return width;
        }

        @Override
        public void loadLocalImage(AppCompatImageView view, Context context, String path) {
            loadImageFromPath(view, context, "file:///android_asset/" + path);
        }

        /**
         * Waits for the image, so it is in the row when the row is drawn; one that cannot be
         * loaded leaves the view empty.
         */
        @Override
        public void loadImageFromPath(AppCompatImageView view, Context context, String path) {
            try {
                view.setImageDrawable(Glide.with(context).load(path).submit().get());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
