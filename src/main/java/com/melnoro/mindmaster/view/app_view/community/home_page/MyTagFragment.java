/*
 * Shows the logged-in user's interest tags in a grid followed by an add cell, with pull-to-refresh
 * and an empty-state panel when there are none. The first load and each refresh go to the
 * community presenter, whose answer arrives in onMyTags, the one listener callback that updates
 * the list. On later resumes the list is reread from a local JSON file, and the server is asked
 * again if the file is missing or unreadable. A long-press toggles a tag's selection, and tapping
 * a selected tag deletes it on the server, locally and in the file. The fragment, adapter and
 * holders all share tagClsList and selectStr.
 */
package com.melnoro.mindmaster.view.app_view.community.home_page;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDTagCls;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.presenter.CommunityListener;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.view.app_view.community.ChoiceTagActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.ScrollEnableGridLayoutManager;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyTagFragment extends EDBaseFragment implements CommunityListener, View.OnClickListener {

    AppCompatImageView iv_no_follow;
    TextView tv_no_follow;
    /**
     * Holds the names of long-pressed tags; selection is matched by name, not by id or position.
     */
    ArrayList<String> selectStr;
    /**
     * Counts onResume calls, so the first resume, which follows the server load started in
     * onCreateView, skips the file reload.
     */
    int resumeCount;
    LinearLayout ll_no_follow_someone;
    List<EDTagCls> tagClsList;
    /**
     * Created lazily by whichever load, file or server, fills the list first.
     */
    MyTagAdapter adapter;
    RecyclerView recycler_attention;
    SwipeRefreshLayout swipe_refresh_attention;
    TemplateListViewModel templateListViewModel;
    /**
     * The presenter reports back to this fragment through the CommunityListener methods below,
     * onMyTags among them.
     */
    CommunityPresenter communityPresenter = new CommunityPresenterImpl(this);
    private EDCommunityEvent.EDPublishNumEvent event;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to the activity, so every fragment of that activity gets the same instance.
        // initListeners reads this field, so it must be set first.
        templateListViewModel = new ViewModelProvider(requireActivity()).get(TemplateListViewModel.class);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Tied to the view's lifecycle, so it needs the view and swipe_refresh_attention from
        // onCreateView. A false value from getCanFresh turns pull-to-refresh off here, and true
        // turns it back on.
        templateListViewModel.getCanFresh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean freshState) {
                swipe_refresh_attention.setEnabled(freshState);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_attention, container, false);
        ll_no_follow_someone = rootView.findViewById(R.id.ll_no_follow_someone);
        iv_no_follow = rootView.findViewById(R.id.iv_no_follow);
        tv_no_follow = rootView.findViewById(R.id.tv_no_follow);
        // The fragment_attention empty-state panel is given the tag image and text, and tapping
        // the image opens ChoiceTagActivity through onClick.
        iv_no_follow.setImageResource(R.drawable.icon_no_mytag);
        tv_no_follow.setText(getString(com.melnoro.edbean.R.string.tip_had_no_mytag));
        iv_no_follow.setOnClickListener(this);
        // The image is forced to 240 by 200 pixels. The cast assumes its parent is a LinearLayout,
        // and fresh params are made if none were set.
        LinearLayout.LayoutParams layoutParamsFollow = (LinearLayout.LayoutParams) iv_no_follow.getLayoutParams();
        if (layoutParamsFollow != null) {
            layoutParamsFollow.width = 240;
            layoutParamsFollow.height = 200;
        } else {
            layoutParamsFollow = new LinearLayout.LayoutParams(240, 200);
        }
        iv_no_follow.setLayoutParams(layoutParamsFollow);
        recycler_attention = rootView.findViewById(R.id.recycler_attention);
        swipe_refresh_attention = rootView.findViewById(R.id.swipe_refresh_attention);
        swipe_refresh_attention.setColorSchemeResources(com.melnoro.edbean.R.color.fill_color_default);
        swipe_refresh_attention.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reissues the same request as the initial load. The spinner is
                // stopped in onMyTags, whether the response succeeds or fails.
                communityPresenter.loadMyTags(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            }
        });
        setupGridLayout();
        // Both lists must exist before the request below, since onMyTags and the adapter read
        // them.
        selectStr = new ArrayList<>();
        tagClsList = new ArrayList<>();
        communityPresenter.loadMyTags(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        return rootView;
    }

    public final void setupGridLayout() {
        int spanCount;
        // Each cell is 80 dp plus 40 px wide, and 20 px on each side of the screen is left out.
        // For example, density 3 on a 1080 px screen gives a 280 px cell and (1080 - 40) / 280 = 3
        // columns, with the fraction dropped.
        float dIpi = DensityUtil.getDensity(getContext());
        int cellWidth = (int) (dIpi * 80.0F) + 40;
        int screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        spanCount = (screenWidth - 20 * 2) / cellWidth;
        // A very narrow screen or a large density would give 0 columns, which a grid cannot use.
        if (spanCount <= 0) spanCount = 1;
        ScrollEnableGridLayoutManager gridLayoutManager = new ScrollEnableGridLayoutManager(this.getContext(), spanCount);
        // These are pixel offsets; the decoration reads the first three as left, top and right.
        int[] intArray = new int[]{18, 28, 18, 20};
        // Old decorations are removed before the new one is added, so repeated calls, as from
        // refreshTagList, do not stack spacing. Without a recycler view, nothing is applied.
        if (recycler_attention != null) {
            while (recycler_attention.getItemDecorationCount() > 0) recycler_attention.removeItemDecorationAt(0);
            recycler_attention.setLayoutManager(gridLayoutManager);
            recycler_attention.addItemDecoration(new SpaceItemDecoration(intArray, spanCount));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as after returning from ChoiceTagActivity, reload from the local
        // file instead of the server.
        if (resumeCount > 0) {
            loadTagsFromFile();
        }
        resumeCount++;
    }

    public final void loadTagsFromFile() {
        // The list is emptied first, so if the file is missing or unreadable the grid shows
        // nothing until the server answers.
        if (tagClsList == null) {
            tagClsList = new ArrayList<>();
        } else {
            tagClsList.clear();
        }
        String path = FileManage.getMyTagFilePath();
        File file = new File(path);
        if (file.exists()) {
            try {
                // Bytes are decoded with the platform default charset, the same one saveTagsToFile
                // encodes with.
                String str = new String(FileManage.readBytes(file));
                // A parse error or a bad entry surfaces as a RuntimeException and takes the catch
                // path below.
                JSONArray jsonArray = JSON.parseArray(str);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Null entries are skipped. Each kept tag gets only its id and name, the two
                    // fields saveTagsToFile writes.
                    if (jsonObject != null) {
                        EDTagCls tagCls = new EDTagCls();
                        tagCls.setId(jsonObject.getInteger("id"));
                        tagCls.setName(jsonObject.getString("name"));
                        tagClsList.add(tagCls);
                    }
                }
                // If this is the first load to finish, the adapter is created and attached here;
                // otherwise the existing one is told to redraw.
                if (adapter == null) {
                    adapter = new MyTagAdapter();
                    recycler_attention.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                updateEmptyState();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                communityPresenter.loadMyTags(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            }
        } else {
            // Without a file, the same fallback applies: redraw the empty list and ask the server.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            communityPresenter.loadMyTags(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        }
    }

    public final void updateEmptyState() {
        // The empty-state panel shows only when there are no tags; otherwise the adapter draws the
        // tags plus the add cell.
        if (tagClsList.size() == 0) {
            ll_no_follow_someone.setVisibility(View.VISIBLE);
        } else {
            ll_no_follow_someone.setVisibility(View.GONE);
        }
    }


    /**
     * Writes the current list as a JSON array of id and name objects, the format loadTagsFromFile
     * reads back. A write error is only printed, so the file can then differ from the list.
     */
    public final void saveTagsToFile() {
        String path = FileManage.getMyTagFilePath();
        File file = new File(path);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < tagClsList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", tagClsList.get(i).getId());
            jsonObject.put("name", tagClsList.get(i).getName());
            jsonArray.add(jsonObject);
        }
        try {
            FileManage.writeBytes(file, jsonArray.toJSONString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Recomputes the column count from the current screen width and redraws every cell.
     */
    public void refreshTagList() {
        setupGridLayout();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFollow(EDCommunityEvent.EDFollowEvent event) {

    }

    @Override
    public void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent event) {

    }

    @Override
    public void onWork(EDCommunityEvent.EDWorkEvent event) {

    }

    @Override
    public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent event) {

    }

    @Override
    public void onWorkReported(EDCommunityEvent.EDReportPublishEvent event) {

    }

    @Override
    public void onWorkLiked(EDCommunityEvent.EDLikePublishEvent event) {

    }

    @Override
    public void onProfile(EDCommunityEvent.EDProfileEvent event) {

    }

    @Override
    public void onBanners(EDCommunityEvent.EDBannerEvent event) {

    }

    @Override
    public void onOrder(EDCommunityEvent.EDOrderEvent event) {

    }

    @Override
    public void onPublishCount(EDCommunityEvent.EDPublishNumEvent event) {
        this.event = event;
    }

    @Override
    public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent event) {

    }

    @Override
    public void onPendants(EDCommunityEvent.EDPendantEvent event) {

    }

    @Override
    public void onAlbums(EDCommunityEvent.EDAlbumEvent event) {

    }

    @Override
    public void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent event) {

    }

    @Override
    public void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent event) {

    }

    @Override
    public void onReported(EDCommunityEvent.EDReportEvent event) {

    }

    @Override
    public void onMedals(EDCommunityEvent.EDMedalEvent event) {

    }

    @Override
    public void onSearch(EDCommunityEvent.EDSearchEvent event) {

    }

    @Override
    public void onHotTags(EDCommunityEvent.EDHotTagEvent event) {

    }

    @Override
    public void onTags(EDCommunityEvent.EDTagEvent event) {

    }

    @Override
    public void onMyTags(EDCommunityEvent.EDMyTagEvent event) {
        // A failed response leaves the list and the selection untouched and only stops the
        // refresh spinner. The list is replaced on the UI thread together with the view updates.
        // If the fragment is detached, neither the list nor the views change.
        if (event.isSuccess()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tagClsList.clear();
                        tagClsList.addAll(event.getTagClsList());
                        // Selections are keyed by name and the list has just been replaced, so
                        // they are cleared before redrawing.
                        selectStr.clear();
                        // The adapter is created here on the first successful load, unless
                        // loadTagsFromFile has already done so.
                        if (adapter == null) {
                            adapter = new MyTagAdapter();
                            recycler_attention.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        MyTagFragment.this.updateEmptyState();
                        swipe_refresh_attention.setRefreshing(false);
                    }
                });
            }
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_attention.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onFirstUse(EDCommunityEvent.EDUseFirstEvent event) {

    }

    @Override
    public void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent event) {

    }

    @Override
    public void onNormalWorks(EDCommunityEvent.EDObtainNormalPublishEvent event) {

    }

    @Override
    public void onTopicWorks(EDCommunityEvent.EDObtainTopicPublishEvent event) {

    }

    @Override
    public void onTagWorks(EDCommunityEvent.EDObtainTagPublishEvent event) {

    }

    @Override
    public void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent event) {

    }

    @Override
    public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event) {

    }

    @Override
    public void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent event) {
    }

    @Override
    public void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent event) {

    }

    @Override
    public void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent event) {

    }

    @Override
    public void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag event) {

    }

    @Override
    public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent event) {

    }

    @Override
    public void onFocusUser(EDCommunityEvent.EDFocusUserEvent event) {

    }

    @Override
    public void onPicUploaded(EDCommunityEvent.UploadPicEvent event) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == iv_no_follow.getId()) {
            startActivity(new Intent(getContext(), ChoiceTagActivity.class));
        }
    }

    /**
     * Reads the fragment's tagClsList and selectStr directly. Positions 0 to size - 1 are tags,
     * and position size is the add cell.
     */
    public class MyTagAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_my_tag, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // With 3 tags, positions 0 to 2 show names and position 3 shows the add icon with
            // empty text.
            if (position == tagClsList.size()) {
                holder.tv_tag_my.setText("");
                holder.iv_add_tag.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tag_my.setText(tagClsList.get(position).getName());
                holder.iv_add_tag.setVisibility(View.GONE);
            }
            // Selection is recomputed on every bind, so a recycled holder never keeps an earlier
            // tag's selected look. The add cell is never selected.
            boolean isSelected = false;
            if (position < tagClsList.size()) {
                if (selectStr.contains(tagClsList.get(position).getName())) {
                    isSelected = true;
                }
            }
            holder.updateSelection(isSelected);
        }

        @Override
        public int getItemCount() {
            // With no tags even the add cell is hidden, leaving only the empty-state panel.
            if (tagClsList.size() == 0) {
                return 0;
            } else {
                // one extra trailing item for the add button
                return tagClsList.size() + 1;
            }
        }
    }

    /**
     * An inner class, so its click handlers act on the fragment's lists, presenter and adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iv_add_tag;
        private AppCompatImageView iv_tag_my;
        private TextView tv_tag_my;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_tag_my = itemView.findViewById(R.id.tv_tag_my);
            iv_tag_my = itemView.findViewById(R.id.iv_tag_my);
            iv_add_tag = itemView.findViewById(R.id.iv_add_tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the item is being removed or the adapter has
                    // pending updates; such clicks are ignored.
                    int clickPosition = ViewHolder.this.getAdapterPosition();
                    if (clickPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The trailing add cell opens ChoiceTagActivity.
                    if (clickPosition == tagClsList.size()) { //Last
                        startActivity(new Intent(getContext(), ChoiceTagActivity.class));
                    } else {
                        // A tap deletes only a tag whose iv_tag_my image shows, which a long-press
                        // sets; taps on unselected tags do nothing.
                        if (iv_tag_my.getVisibility() == View.VISIBLE) {
                            selectStr.remove(tagClsList.get(clickPosition).getName());
                            // The delete request carries the tag's id and is sent without waiting
                            // for its result; the tag is dropped locally at once.
                            List list = new ArrayList();
                            list.add(tagClsList.get(clickPosition).getId());
                            communityPresenter.deleteMyTags(LoginConst.getInstance().getUserId(), list);
                            // With one tag the count is 2, the tag plus the add cell. Removing it
                            // makes the count 0, two fewer than before, so a single
                            // notifyItemRemoved would not match and the whole set is refreshed
                            // instead.
                            tagClsList.remove(clickPosition);
                            if (tagClsList.size() > 0) {
                                adapter.notifyItemRemoved(clickPosition);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            MyTagFragment.this.updateEmptyState();
                            // The file is rewritten so the next resume reloads the list without
                            // the removed tag.
                            MyTagFragment.this.saveTagsToFile();
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true in every case, so the long-press is consumed and no tap follows
                    // it.
                    int clickPosition = ViewHolder.this.getAdapterPosition();
                    if (clickPosition == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    if (clickPosition == tagClsList.size()) { //Last
                        return true;
                    } else {
                        // Toggles the tag's name in selectStr and redraws only this holder,
                        // without notifying the adapter.
                        if (!selectStr.contains(tagClsList.get(clickPosition).getName())) {
                            selectStr.add(tagClsList.get(clickPosition).getName());
                            ViewHolder.this.updateSelection(true);
                        } else {
                            selectStr.remove(tagClsList.get(clickPosition).getName());
                            ViewHolder.this.updateSelection(false);
                        }
                        return true;
                    }
                }
            });
        }


        /**
         * Selected shows iv_tag_my, marks the text selected and uses the fill colour; unselected
         * hides the image and uses the default text colour.
         */
        public final void updateSelection(boolean isSelected) {
            if (isSelected) {
                iv_tag_my.setVisibility(View.VISIBLE);
                tv_tag_my.setSelected(true);
                tv_tag_my.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default));
            } else {
                iv_tag_my.setVisibility(View.GONE);
                tv_tag_my.setSelected(false);
                tv_tag_my.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.text_color_default));
            }
        }
    }

    /**
     * Gives every item the same left, top and right offsets, whatever its column.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int[] space;
        private int spanCount;

        public SpaceItemDecoration(int[] space, int spanCount) {
            this.space = space;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The bottom is left as RecyclerView passes it in, which is zero.
            outRect.left = space[0];
            outRect.top = space[1];
            outRect.right = space[2];
        }
    }
}
