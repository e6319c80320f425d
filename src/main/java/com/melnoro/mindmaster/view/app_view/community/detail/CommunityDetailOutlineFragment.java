/*
 * Shows a published work's outline as a read-only, collapsible tree list. When the view model
 * emits a publish, bindPublish downloads its outline.json on a worker thread. The download
 * callback notifyDownload passes the local file to loadOutlineJson, which parses it into the
 * shared OutlineNodeJsonContainer and then refreshes the list on the main thread. The adapter
 * reads only the container's visible rows, and each row's expand icon folds or unfolds its node in
 * the container and notifies just the affected range. An outline larger than LARGE_MAP_LENGTH
 * bytes makes the list take the height of scroll_mind and scroll only under a screen-position
 * condition.
 */
package com.melnoro.mindmaster.view.app_view.community.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.presenter.DownloadFileListener;
import com.melnoro.mindmaster.presenter.DownloadFilePresenter;
import com.melnoro.mindmaster.presenter.DownloadFilePresenterImpl;
import com.melnoro.mindmaster.view.app_view.show_file.outline.OutlineNodeJsonContainer;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.NodeHolder;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNode;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.custom_view.OutlinePayload;
import com.melnoro.mindmaster.view.custom_view.TreeNodeLineView;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommunityDetailOutlineFragment extends BaseCommentFragment implements DownloadFileListener {

    private CommunityOutlineAdapter adapter;
    private RecyclerView recyclerview_outline;

    /**
     * Set from the file size in loadOutlineJson and read by canScrollVertically and the post-load
     * resize. When true, the list gets a fixed height and gated scrolling.
     */
    AtomicBoolean isLargeMap = new AtomicBoolean(false);

    /**
     * This is a count of bytes, not characters: a 30001-byte outline.json counts as large, and a
     * 30000-byte one does not.
     */
    private static final int LARGE_MAP_LENGTH = 30000;

    private final DownloadFilePresenter downloadFilePresenter = new DownloadFilePresenterImpl(this);

    /**
     * Stays false until an outline has been loaded into container, so notifyAdapterChanged does
     * nothing before then.
     */
    private boolean hasProcess = false;
    /**
     * A single tree shared by the adapter, the row click handler and loadOutlineJson. It is
     * cleared and refilled on each load and never replaced.
     */
    private final OutlineNodeJsonContainer container = new OutlineNodeJsonContainer();

    /**
     * Builds the remote URL from the public cloud base, the publish's url and outline.json. The
     * local path sits under the download folder, keyed by publish id; for example, id 42 gives
     * <download>/42/outline.json. The folder is created first so the download can write into it.
     * The download runs on the shared thread pool, and its completion arrives through
     * notifyDownload.
     */
    @Override
    public void bindPublish(EDPublish publish) {
        // A null publish is dropped before super is called, so the base class never receives null
        // here.
        if (publish == null) return;
        super.bindPublish(publish);
        final String outlinePath = NetConst.getPublicCloudBaseUrl() + publish.getUrl() + "outline.json";
        final String parentPath = FileManage.getDownloadPath() + publish.getId() + File.separator;
        File file = new File(parentPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Global packages use downloadFileRaw and others use downloadFile; both write to
                // the same target path.
                if (Device.getInstance().isGlobalPackage()) {
                    downloadFilePresenter.downloadFileRaw(outlinePath, parentPath + "outline.json");
                } else {
                    downloadFilePresenter.downloadFile(outlinePath, parentPath + "outline.json");
                }
            }
        });
    }

    /**
     * Looks up the two comment containers from rootView, so it must run after inflation;
     * onCreateView calls it right after setting up the list. When AppConfig.shouldShowComment()
     * returns true, the count label and both containers are hidden.
     */
    @Override
    public void initCommentViews() {
        super.initCommentViews();
        constraint_comment_something = rootView.findViewById(R.id.constraint_comment_something);
        frame_comment = rootView.findViewById(R.id.frame_comment);

        if (AppConfig.shouldShowComment()) {
            tv_comment_count.setVisibility(View.GONE);

            this.constraint_comment_something.setVisibility(View.GONE);
            this.frame_comment.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Each publish the view model emits is stored and rebound, so every new value starts a
        // fresh download and reload of the outline.
        viewModel.getPublishData().observe(getViewLifecycleOwner(),
                (Observer<EDPublish>) edPublish -> {
                    this.edPublish = edPublish;

                    bindPublish(edPublish);
                });
    }

    /**
     * Only a successful, finished download whose local path ends in outline.json reaches
     * loadOutlineJson. Failures, unfinished events, other files and any event arriving before a
     * publish is stored are ignored.
     */
    @Override
    public void notifyDownload(EDNotifyEvent.EDNotifyDownloadEvent publishEvent) {
        if (edPublish == null) return;
        if (publishEvent.isSuccess()) {
            if (publishEvent.isFinish()) {
                String localFilePath = publishEvent.getLocalFilePath();
                if (localFilePath.endsWith("outline.json")) {
                    loadOutlineJson(edPublish, localFilePath);
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_community_outline, container, false);

        recyclerview_outline = rootView.findViewById(R.id.recycleview_outline);
        RecyclerViewUtils.setSafeItemAnimator(recyclerview_outline);
        // For large outlines, the list scrolls only while the top of tv_template_title on screen
        // lies below screenHeight minus subBottom. Smaller outlines use the default scrolling
        // rule.
        recyclerview_outline.setLayoutManager(new MyLinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                if (isLargeMap.get()) {
                    int[] pos = new int[2];
                    tv_template_title.getLocationOnScreen(pos);
                    int top = pos[1];

                    return top > (screenHeight - subBottom);
                } else {
                    return super.canScrollVertically();
                }
            }

            @Override
            public void layoutDecoratedWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
                super.layoutDecoratedWithMargins(child, left, top, right, bottom);
                //添加布局完毕后，回调布局事件
                RecyclerView.ViewHolder holder = getRecyclerView(CommunityDetailOutlineFragment.this).getChildViewHolder(child);
                if (holder instanceof NodeHolder) {
                    ((NodeHolder) holder).alignExpandIcon();
                }
            }
        });

        adapter = new CommunityOutlineAdapter();
        recyclerview_outline.setAdapter(adapter);
        recyclerview_outline.setNestedScrollingEnabled(true);

        initCommentViews();

        // Does nothing on first creation. If an outline was already loaded (hasProcess), it
        // rebinds the new adapter to that outline.
        notifyAdapterChanged();
        return rootView;
    }

    /**
     * Keeps no list of its own and reads everything from container, so item count and row contents
     * follow the container as soon as a node is toggled.
     */
    public class CommunityOutlineAdapter extends RecyclerView.Adapter<CommunityOutlineAdapter.CommunityOutlineHolder> {
        @Override
        public int getItemCount() {
            return container != null ? container.getVisibleCount() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull CommunityOutlineHolder holder, int position) {
            if (container == null) return;
            // Reads the node at the holder's current layout position rather than at the position
            // argument.
            OutlineNode node = container.getNode(holder.getLayoutPosition());
            if (node == null) return;
            holder.node = node;

            //此时expand数据确定
            if (node.getChildren().size() == 0) {
                holder.iv_node_expand.setImageResource(R.drawable.icon_outline_topic_node);
            } else {
                holder.iv_node_expand.setImageResource(node.isToggle() ? R.drawable.icon_outline_topic_collage : R.drawable.icon_outline_topic_expand);
            }

            //添加缩进
            int childCount = holder.ll_outline_space.getChildCount();
            int level = node.getLevel();
            // The spacer row keeps one TreeNodeLineView per level. For example, level 3 with 1
            // spacer adds 2, and level 1 with 3 spacers removes the first 2. An equal count calls
            // removeViews with 0, which removes nothing.
            int offset = level - childCount;
            if (offset > 0) {
                //addView
                for (int i = 0; i < Math.abs(offset); i++) {
                    TreeNodeLineView nodeLineView = new TreeNodeLineView(holder.itemView.getContext());
                    nodeLineView.setSize(NodeHolder.DEFAULT_GAP, -1);
                    holder.ll_outline_space.addView(nodeLineView);
                }
            } else {
                //移除View
                holder.ll_outline_space.removeViews(0, Math.abs(offset));
            }

            // Spacers are reused across rows, so every one is reset to enabled and not activated.
            for (int i = 0; i < holder.ll_outline_space.getChildCount(); i++) {
                holder.ll_outline_space.getChildAt(i).setEnabled(true);
                holder.ll_outline_space.getChildAt(i).setActivated(false);
            }

            SpannableString content = new SpannableString(holder.node.getContent());
            // A main idea gets 22sp bold text and 4px bottom padding, a main topic gets 16sp bold,
            // and any other node gets 14sp normal. Padding is set in every branch so a recycled
            // row does not keep the main idea's padding.
            if (node.isMainIdea()) {
                holder.et_shape_content.setTextSize(22f);
                content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_COMPOSING);
                holder.itemView.setPadding(0, 0, 0, 4);
            } else if (node.isMainTopic()) {
                holder.et_shape_content.setTextSize(16f);
                content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_COMPOSING);
                holder.itemView.setPadding(0, 0, 0, 0);
            } else {
                holder.et_shape_content.setTextSize(14);
                content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(), Spanned.SPAN_COMPOSING);
                holder.itemView.setPadding(0, 0, 0, 0);
            }
            holder.et_shape_content.setText(content);
        }

        @NonNull
        @Override
        public CommunityOutlineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outline_topic, parent, false);
            return new CommunityOutlineHolder(view, getDpi(CommunityDetailOutlineFragment.this), screenWidth);
        }


        /**
         * A read-only row with 20px of extra right padding, no focus or editing, and a fixed text
         * colour. Only the expand icon reacts to clicks.
         */
        public class CommunityOutlineHolder extends NodeHolder {

            public CommunityOutlineHolder(@NonNull View view, float dpi, int screenWidth) {
                super(view, dpi, screenWidth);

                et_shape_content.setPadding(et_shape_content.getPaddingLeft(), et_shape_content.getPaddingTop(), et_shape_content.getPaddingRight() + 20, et_shape_content.getPaddingBottom());

                et_shape_content.setFocusable(false);
                et_shape_content.setEnabled(false);
                et_shape_content.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_303030));

                iv_node_expand.setOnClickListener(v -> {
                    if (node == null || container == null) return;
                    int adapterPosition = getLayoutPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;

                    // The adapter has no payload overload of onBindViewHolder, so this change
                    // leads to a full bind on the next layout. That bind comes after the toggle
                    // below, so the icon shows the new state.
                    OutlinePayload payload = new OutlinePayload(4);
                    notifyItemChanged(adapterPosition, payload);

                    // An unfold is applied before the rows are counted and a fold after, so both
                    // count the rows the node shows while unfolded.
                    boolean fold = !node.isToggle();
                    if (!fold) node.setToggle(false, true);
                    int total = container.getVisibleCount();
                    int descendantCount = container.getDescendantCount(node);
                    if (fold) node.setToggle(true, true);

                    // clamp the range to the items that are actually in the list
                    int startPosition = adapterPosition + 1;
                    int count = descendantCount;
                    // Example: with total 10, the row at 6 and 5 descendants, 7 + 5 reaches 10, so
                    // count becomes 10 - 6 - 1 = 3, which is the number of rows below it.
                    if (startPosition + count >= total) {
                        count = total - adapterPosition - 1;
                    }

                    // isToggle now holds the new state. True removes the rows hidden by folding,
                    // and false inserts the rows revealed by unfolding.
                    if (node.isToggle()) {
                        notifyItemRangeRemoved(Math.min(startPosition, total), count);
                    } else {
                        notifyItemRangeInserted(Math.min(startPosition, total), count);
                    }
                });
            }

            @Override
            public AppCompatImageView createIconView(Context context) {
                return new AppCompatImageView(context);
            }

            @Override
            public int getMinTextWidth() {
                return 0;
            }

            /**
             * Both image loaders are empty, so node images are not loaded in this list.
             */
            @Override
            public void loadImageFromPath(AppCompatImageView image, Context context, String resourceId) {

            }

            @Override
            public void loadLocalImage(AppCompatImageView image, Context context, String resourceId) {

            }
        }
    }


    /**
     * Runs from onCreateView and from the post-load runnable, and it always rebinds the whole
     * list.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void notifyAdapterChanged() {
        if (!hasProcess) return;
        adapter.notifyDataSetChanged();
    }


    /**
     * Static accessors for the fragment's fields. The layout manager, holders and load runnable
     * reach the list, the dpi scale and the refresh through them.
     */
    public static RecyclerView getRecyclerView(CommunityDetailOutlineFragment fragment) {
        return fragment.recyclerview_outline;
    }

    public static DownloadFilePresenter getDownloadFilePresenter(CommunityDetailOutlineFragment fragment) {
        return fragment.downloadFilePresenter;
    }

    public static void refreshOutlineAdapter(CommunityDetailOutlineFragment fragment) {
        fragment.notifyAdapterChanged();
    }

    public static float getDpi(CommunityDetailOutlineFragment fragment) {
        return fragment.dpi;
    }

    public static OutlineNodeJsonContainer getContainer(CommunityDetailOutlineFragment fragment) {
        return fragment.container;
    }

    /**
     * Read once when the fragment is constructed and handed to every row holder.
     */
    private final float dpi = UnitUtil.getDpiScale();

    /**
     * loadJson
     *
     * @param json local path of the downloaded outline.json
     */
    public void loadOutlineJson(EDPublish publish, String json) {
        // The large-map flag is set from the raw byte length before any parsing. A read failure
        // leaves text null, which returns early below.
        File file = new File(json);
        String text = null;
        try {
            byte[] data = FileManage.readFileBytes(file);
            // Decoded with the platform default charset.
            text = new String(data);
            isLargeMap.set(data.length > LARGE_MAP_LENGTH);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Every U+001A character is stripped before parsing.
        text = text.replaceAll("\u001a", "");

        JSONObject obj = null;
        try {
            // An object root is used as is. A top-level array becomes the children of a synthetic
            // root with the publish title as text and type 0; for example, [{"text":"A"}] becomes
            // {text: title, type: 0, child: [A]}.
            if (!text.startsWith("[")) {
                obj = JSON.parseObject(text);
                if (obj == null) obj = new JSONObject();
                JSONArray child = obj.getJSONArray("child");
                String rootText = obj.getString("text");
                // The root is replaced only when it has exactly one child and non-empty text. A
                // root with two children or with empty text is kept.
                if (child != null && child.size() == 1 && !TextUtils.isEmpty(rootText)) {
                    JSONObject subObj = child.getJSONObject(0);
                    if (rootText.equals(subObj.getString("text"))) {
                        // the root only repeats its single child, so the child is used as root
                        obj = subObj;
                    }
                }
            } else {
                JSONArray childArray = JSON.parseArray(text);
                obj = new JSONObject();
                obj.put("text", publish.getTitle());
                obj.put("type", 0);
                obj.put("child", childArray);
            }
        } catch (Exception exception) {
            // keep whatever has been parsed so far
        }

        // If parsing threw before obj was assigned, obj is null and the current outline stays as
        // it was. Otherwise the old tree is cleared and the new one is loaded.
        if (obj != null) {
            container.clear();
            container.loadJson(obj, false);

            hasProcess = true;
            //加载完成后，改变容器高度
            if (recyclerview_outline != null) {
                // Posted so it runs on the main thread after pending layout, once scroll_mind has
                // a measured height. Large outlines give the list that height before the full
                // refresh.
                recyclerview_outline.post(new Runnable() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void run() {
                        if (isLargeMap.get()) {
                            int height = scroll_mind.getHeight();
                            ViewGroup.LayoutParams layoutParams = getRecyclerView(CommunityDetailOutlineFragment.this).getLayoutParams();
                            layoutParams.height = height;
                            getRecyclerView(CommunityDetailOutlineFragment.this).setLayoutParams(layoutParams);
                        }
                        refreshOutlineAdapter(CommunityDetailOutlineFragment.this);
                    }
                });
            }
        }
    }
}
