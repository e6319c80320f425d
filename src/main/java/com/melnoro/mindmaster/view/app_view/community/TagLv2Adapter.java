/*
 * Binds one group's second-level tags as text cells and runs in one of two modes chosen by
 * choiceType. In choice mode, a cell is marked selected when its lv2id matches the id of an entry
 * in the shared selectTags list. A tap in choice mode toggles that entry in the list in place.
 * Otherwise cells show a pressed look while touched, and a tap hands the tag's JSON object to the
 * listener, which must be set before then.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDTagCls;
import com.melnoro.mindmaster.R;

import java.util.List;

public class TagLv2Adapter extends RecyclerView.Adapter<TagLv2Adapter.ViewHolder> {
    private Context context;
    private JSONArray lv2Array;
    private OnLv2Listener listener;
    /**
     * Read both while binding and inside the click handler, so a click behaves according to the
     * value at click time.
     */
    boolean choiceType;
    /**
     * Owned by the caller and changed here: clicks in choice mode add or remove EDTagCls entries,
     * matched by id.
     */
    private List<EDTagCls> selectTags;

    public TagLv2Adapter(Context mContext, JSONArray mLv2Array, List<EDTagCls> selectTags) {
        this.context = mContext;
        this.selectTags = selectTags;
        this.lv2Array = mLv2Array;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag_lv2, parent, false);
        return new TagLv2Adapter.ViewHolder(view);
    }

    public void setChoiceType(boolean choiceType) {
        this.choiceType = choiceType;
    }

    public void setListener(OnLv2Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TagLv2Adapter.ViewHolder holder, int position) {
        holder.getTagView().setText(lv2Array.getJSONObject(position).getString("lv2name"));
        if (choiceType) {
            // Linear search for the index of the entry whose id equals this row's lv2id, with -1
            // meaning not selected; for example ids [5, 9] and lv2id 9 give tag 1.
            int tag = -1;
            for (int i = 0; i < selectTags.size(); i++) {
                if (selectTags.get(i).getId() == lv2Array.getJSONObject(position).getInteger("lv2id").intValue()) {
                    tag = i;
                    break;
                }
            }
            holder.getTagView().setSelected(tag > -1);
            holder.getTagView().setBackgroundResource(R.drawable.bg_community_edit_tag_selector);

            // Selected cells use fill_color_default text and others text_color_default; the click
            // handler applies the same pair when it toggles a cell.
            holder.getTagView().setTextColor(tag > -1
                    ? holder.getTagView().getContext().getResources().getColor(com.melnoro.edbean.R.color.fill_color_default)
                    : holder.getTagView().getContext().getResources().getColor(com.melnoro.edbean.R.color.text_color_default));
        } else {
            holder.getTagView().setBackgroundResource(R.drawable.bg_community_tag_selector);
            // Switches to the pressed look on ACTION_DOWN and back on ACTION_UP or ACTION_CANCEL;
            // returning false leaves the event unconsumed, so the click listener still fires.
            holder.getTagView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            holder.getTagView().setTextColor(holder.getTagView().getContext().getResources().getColor(com.melnoro.edbean.R.color.fill_color_default));
                            holder.getTagView().setBackgroundResource(R.drawable.bg_tag_selected);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            holder.getTagView().setTextColor(holder.getTagView().getContext().getResources().getColor(com.melnoro.edbean.R.color.text_color_default));
                            holder.getTagView().setBackgroundResource(R.drawable.bg_tag_normal);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        // The handler captures this bind's holder and position and is replaced each time the cell
        // is bound.
        holder.getTagView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choiceType) {
                    int tag = -1;
                    // Repeats the bind-time id search so the toggle works on the list as it is at
                    // click time, which may differ after other cells were tapped.
                    for (int i = 0; i < selectTags.size(); i++) {
                        if (selectTags.get(i).getId() == lv2Array.getJSONObject(position).getInteger("lv2id").intValue()) {
                            tag = i;
                            break;
                        }
                    }
                    if (tag > -1) {
                        // Removing by index, for example index 1 of ids [5, 9], leaves [5] and
                        // clears the cell's selected look without rebinding.
                        selectTags.remove(tag);
                        holder.getTagView().setSelected(false);
                        holder.getTagView().setTextColor(holder.getTagView().getContext().getResources().getColor(com.melnoro.edbean.R.color.text_color_default));
                    } else {
                        // The new entry copies the tag's name and id from its JSON row, so later
                        // id searches find it and deselect it on the next tap.
                        EDTagCls df = new EDTagCls();
                        df.setName(lv2Array.getJSONObject(position).getString("lv2name"));
                        df.setId(lv2Array.getJSONObject(position).getInteger("lv2id"));
                        selectTags.add(df);
                        holder.getTagView().setSelected(true);
                        holder.getTagView().setTextColor(holder.getTagView().getContext().getResources().getColor(com.melnoro.edbean.R.color.fill_color_default));
                    }
                } else {
                    // Requests a rebind of this row, then passes the tapped tag's JSON object to
                    // the listener, which must already be set.
                    notifyItemChanged(position);
                    listener.onTagSelected(lv2Array.getJSONObject(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lv2Array.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_tag_lv2;

        public ViewHolder(View view){
            super(view);
            tv_tag_lv2 = view.findViewById(R.id.tv_tag_lv2);
        }

        public TextView getTagView(){
            return tv_tag_lv2;
        }
    }

    public interface OnLv2Listener {
        void onTagSelected(JSONObject object);
    }
}
