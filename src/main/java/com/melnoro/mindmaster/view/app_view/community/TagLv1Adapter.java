/*
 * Shows a two-level tag list. Each outer row shows a group's lv1name and fills a nested grid
 * RecyclerView with a TagLv2Adapter built from that group's "lv2" array. Every nested adapter gets
 * the same selectTags list and the current choiceType, and tag taps travel through one shared
 * OnLv2Listener to this adapter's OnLv1Listener. Choice mode and the listener are read when rows
 * bind or tags are tapped, so set them before that happens.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDTagCls;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.ScrollEnableGridLayoutManager;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class TagLv1Adapter extends RecyclerView.Adapter<TagLv1Adapter.ViewHolder> {
    private Context context;
    private JSONArray lv1Array;
    private OnLv1Listener lv1Listener;
    private TagLv2Adapter.OnLv2Listener onLv2Listener;
    /**
     * Copied into each nested adapter at bind time; setChoiceType does not notify, so rows already
     * bound keep the old mode until they are rebound.
     */
    private boolean choiceType;
    /**
     * The same list instance goes to every nested adapter, which adds and removes entries in
     * place, so the caller's list reflects selections made in choice mode.
     */
    private List<EDTagCls> selectTags;

    public TagLv1Adapter(Context mContext, JSONArray mLv1Array, List<EDTagCls> selectTags) {
        this.context = mContext;
        this.lv1Array = mLv1Array;
        this.selectTags = selectTags;

        // One forwarder is shared by every nested adapter; it reads lv1Listener at tap time, so
        // setLv1Listener must have run before a tag is tapped outside choice mode.
        onLv2Listener = new TagLv2Adapter.OnLv2Listener() {
            @Override
            public void onTagSelected(JSONObject object) {
                lv1Listener.onTagSelected(object);
            }
        };
    }

    @Override
    public TagLv1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag_lv1, parent, false);
        return new TagLv1Adapter.ViewHolder(view);
    }

    public void setChoiceType(boolean choiceType) {
        this.choiceType = choiceType;
    }

    public void setLv1Array(JSONArray lv1Array) {
        this.lv1Array = lv1Array;
        notifyDataSetChanged();
    }

    public void setLv1Listener(OnLv1Listener lv1Listener) {
        this.lv1Listener = lv1Listener;
    }

    /**
     * Stores a raw List without notifying, so nested adapters already bound keep the previous list
     * until their row is rebound.
     */
    public void setSelectTags(List selectTags) {
        this.selectTags = selectTags;
    }

    @Override
    public int getItemCount() {
        return lv1Array.size();
    }

    @Override
    public void onBindViewHolder(TagLv1Adapter.ViewHolder holder, int position) {
        JSONObject jsonObject = lv1Array.getJSONObject(position);
        holder.getTagNameView().setText(jsonObject.getString("lv1name"));

        RecyclerView recyclerView = holder.getLv2RecyclerView();

        int spanCount;

        WeakReference<Context> weakReference;

        // Falls back to the application context when the nested view reports none, so the density
        // and screen width lookups below have a context to read from.
        if (holder.getLv2RecyclerView().getContext() != null) {
            weakReference = new WeakReference<>(holder.getLv2RecyclerView().getContext());
        } else {
            weakReference = new WeakReference<>(AppConfig.getApplication());
        }

        float density = DensityUtil.getDensity(weakReference.get());
        int deviceWidth = DeviceInfoUtils.getScreenWidth(weakReference.get());

        // Number of tag columns that fit into the screen width
        spanCount = (deviceWidth - 40) / (40 + (int) (density * 80));

        ScrollEnableGridLayoutManager gridLayoutStaggered = new ScrollEnableGridLayoutManager(context, spanCount);
        // Inner grid scrolling is switched off here and nested scrolling below, leaving scrolling
        // to the outer list.
        gridLayoutStaggered.setScrollEnabled(false);

        RecyclerViewUtils.setSafeItemAnimator(recyclerView);
        recyclerView.setLayoutManager(gridLayoutStaggered);

        // A new nested adapter is built on every bind, so the shared list, current choice mode and
        // forwarder are picked up each time a row is rebound.
        TagLv2Adapter tagLv2Adapter = new TagLv2Adapter(context, jsonObject.getJSONArray("lv2"), selectTags);
        tagLv2Adapter.setChoiceType(choiceType);
        tagLv2Adapter.setListener(onLv2Listener);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(tagLv2Adapter);

        // SpaceItemDecoration reads only the first three entries, as left, top and right offsets.
        int[] space1 = {18, 28, 18, 20};
        // Holders are reused across binds, so without this check each rebind would stack another
        // decoration and grow the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new TagLv1Adapter.SpaceItemDecoration(space1));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView       recycleview_lv2;
        private TextView       tv_tag_name;

        public ViewHolder(View view){
            super(view);
            recycleview_lv2 = view.findViewById(R.id.recycleview_tag_list);
            tv_tag_name = view.findViewById(R.id.tv_tag_name);
        }

        public TextView getTagNameView() {
            return tv_tag_name;
        }

        public RecyclerView getLv2RecyclerView() {
            return recycleview_lv2;
        }
    }

    public interface OnLv1Listener {
        void onTagSelected(JSONObject object);
    }

    /**
     * Gives every child the same left, top and right offsets from the array; the bottom offset is
     * not set here.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int[] space;

        public SpaceItemDecoration(int[] space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space[0];
            outRect.top = space[1];
            outRect.right = space[2];
        }
    }
}
