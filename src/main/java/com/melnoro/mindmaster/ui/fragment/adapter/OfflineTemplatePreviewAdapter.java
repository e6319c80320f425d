/*
 * Shows a list of template objects of unspecified type as rows that carry only a name, and passes
 * row taps to an optional listener. TemplateModuleHelper.extractOldName derives each name at bind
 * time. The click handler set during binding captures the object bound to that row, and the
 * listener receives that object.
 */
package com.melnoro.mindmaster.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.template.TemplateModuleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线模板预览适配器
 * 复用 TemplateModuleHelper.extractOldName() 工具方法提取模板名称
 *
 */
public class OfflineTemplatePreviewAdapter extends RecyclerView.Adapter<OfflineTemplatePreviewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Wildcard element type, so items are handled only as Object; the list starts empty, so the
     * adapter shows zero rows until it holds items.
     */
    private List<?> mTemplateList = new ArrayList<>();
    private OnTemplateClickListener mListener;

    public interface OnTemplateClickListener {
        void onTemplateClick(Object templateInfo);
    }

    public OfflineTemplatePreviewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_offline_template_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object template = mTemplateList.get(position);
        // 复用工具方法提取模板名称
        String name = com.melnoro.mindmaster.biz.template.TemplateModuleHelper.extractOldName(template);
        holder.tvTemplateName.setText(name);

        // The click listener is set again on every bind because recycled holders are reused for
        // other positions; the lambda captures this bind's template, not the position.
        holder.itemView.setOnClickListener(v -> handleItemClick(template, v));
    }

    private void handleItemClick(Object template, View view) {
        // With no listener set, taps do nothing.
        if (mListener != null) {
            mListener.onTemplateClick(template);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mTemplateList != null ? mTemplateList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTemplateName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, so binding does not repeat findViewById.
            tvTemplateName = itemView.findViewById(R.id.tv_template_name);
        }
    }
}
