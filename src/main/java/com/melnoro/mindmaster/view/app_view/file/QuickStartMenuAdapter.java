/*
 * Shows a list of QuickStartMenu entries as RecyclerView rows, each with an icon and a name, and
 * passes row taps to one optional click listener. The row layout depends on the device: the tablet
 * layout when Device reports a tablet, otherwise the phone layout. The constructor keeps the list
 * it is given and reads it on every bind and count, so the list must not be null and later changes
 * to it show up after the adapter is notified.
 */
package com.melnoro.mindmaster.view.app_view.file;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.QuickStartMenu;
import com.melnoro.mindmaster.R;
import com.melnoro.util.Device;

import java.util.List;

public class QuickStartMenuAdapter extends RecyclerView.Adapter<QuickStartMenuAdapter.ViewHolder> {
    private List<QuickStartMenu> actions;
    private OnActionClickListener listener;

    /**
     * A tap is ignored while no listener is set. The tapped view is not passed on, only the item.
     */
    private void dispatchActionClick(QuickStartMenu item, View view) {
        if (listener != null) {
            listener.onActionClick(item);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuickStartMenu item = actions.get(position);
        holder.ivActionIcon.setImageResource(item.getIconResId());
        holder.tvActionName.setText(item.getName());
        // A new click listener is set on every bind, so a recycled row always reports the item now
        // bound at its position.
        holder.itemView.setOnClickListener((v)->{
            dispatchActionClick(item,v);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(Device.getInstance().isTablet()){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_start_menu_table, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_start_menu, parent, false);
        }
        return new ViewHolder(view);
    }

    public QuickStartMenuAdapter(List<QuickStartMenu> actions) {
        this.actions = actions;
    }


    public void setListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    /**
     * Looks up both child views once per inflated row, so onBindViewHolder only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivActionIcon;
        TextView tvActionName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivActionIcon = itemView.findViewById(R.id.iv_action_icon);
            tvActionName = itemView.findViewById(R.id.tv_action_name);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(QuickStartMenu action);
    }


}
