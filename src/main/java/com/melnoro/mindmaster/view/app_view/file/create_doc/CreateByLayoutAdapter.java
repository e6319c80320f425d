/*
 * Shows a list of BlockTemplate entries, each as an image resource with a name under it, and
 * reports clicks to an OnListCreateListener. onCreateViewHolder inflates the row and its
 * ViewHolder wires the click. onBindViewHolder fills the image and text from the same index in the
 * list.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.BlockTemplate;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.util.List;

public class CreateByLayoutAdapter extends RecyclerView.Adapter<CreateByLayoutAdapter.ViewHolder> {

    /**
     * The caller's list is stored, not copied, so getItemCount and onBindViewHolder always read
     * whatever that list holds at the time.
     */
    private final List<BlockTemplate> mValues;
    private final OnListCreateListener mListener;

    public CreateByLayoutAdapter(List<BlockTemplate> items, OnListCreateListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_create_doc_by_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.constraint_content.getLayoutParams();
        // Only the last row gets a zero right margin; every other row gets width_size_default_12,
        // so gaps fall between items and not after the final one. The row is judged by layout
        // position, not the position argument.
        layoutParams.rightMargin = holder.getLayoutPosition() == getItemCount() - 1 ? 0 : (int) AppConfig.getDimension(R.dimen.width_size_default_12);
        holder.iv_create_block.setImageResource(mValues.get(position).resId);
        holder.tv_create_name.setText(mValues.get(position).name);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public AppCompatImageView iv_create_block;
        public TextView tv_create_name;
        public ConstraintLayout constraint_content;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            constraint_content = view.findViewById(R.id.constraint_content);
            iv_create_block = view.findViewById(R.id.iv_create_block);
            tv_create_name = view.findViewById(R.id.tv_create_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the layout position at click time, not the BlockTemplate,
                    // so it must look the item up in its own copy of the list.
                    int position = getLayoutPosition();
                    // With a null listener, taps are ignored.
                    if (CreateByLayoutAdapter.this.mListener != null) {
                        CreateByLayoutAdapter.this.mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnListCreateListener {
        void onItemClick(int position);
    }
}
