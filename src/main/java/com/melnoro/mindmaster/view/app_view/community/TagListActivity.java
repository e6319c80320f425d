/*
 * Lists community tags and opens a search for the tag the user picks. initViews first fills
 * jsonArray from a JSON cache file, builds TagLv1Adapter on that array, and asks
 * CommunityPresenterImpl for all tags only if the cache gave nothing. The presenter answers
 * through onTags, which refills the same array in place, rewrites the cache file and refreshes the
 * adapter on the UI thread. The other CommunityListener callbacks do nothing here.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.presenter.CommunityListener;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;

import java.io.File;
import java.io.IOException;

public class TagListActivity extends EDBaseActivity implements CommunityListener, View.OnClickListener {

    AppCompatImageView iv_tag_back;
    RecyclerView recycler_tag;
    TagLv1Adapter adapter;
    JSONArray jsonArray;

    CommunityPresenter communityPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before initViews, which looks up views from this layout.
        setStatusBarStyle(getResources().getColor(com.melnoro.edbean.R.color.fill_color_ffffff), true);
        setContentView(R.layout.activity_tag_list);
        initViews();
    }

    public interface OnFragmentClickMarkListener {
    }

    public final void initViews() {
        iv_tag_back = findViewById(R.id.iv_tag_back);
        iv_tag_back.setOnClickListener(this);

        recycler_tag = findViewById(R.id.recycler_tag);
        RecyclerViewUtils.setSafeItemAnimator(recycler_tag);
        recycler_tag.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty so the adapter and the emptiness check below have an array even when no
        // cache exists.
        jsonArray = new JSONArray();

        communityPresenter = new CommunityPresenterImpl(this);

        // Runs while adapter is still null, so loadTags only swaps jsonArray here, and the adapter
        // is then built on the result.
        loadTags();

        adapter = new TagLv1Adapter(this, jsonArray, null);
        adapter.setLv1Listener(new TagLv1Adapter.OnLv1Listener() {
            @Override
            public void onTagSelected(JSONObject jsonObject) {
                // The lv2id and lv2name values of the selected object become the search class id
                // and text; the global package opens GlobalSearchResultActivity instead of
                // SearchResultActivity.
                Intent intent = new Intent(TagListActivity.this, Device.getInstance().isGlobalPackage() ? GlobalSearchResultActivity.class : SearchResultActivity.class);
                intent.putExtra("type", "tag");
                intent.putExtra("classId", jsonObject.getInteger("lv2id"));
                intent.putExtra("searchText", jsonObject.getString("lv2name"));
                intent.putExtra("history", "no");
                TagListActivity.this.startActivity(intent);
            }
        });
        recycler_tag.setNestedScrollingEnabled(false);
        recycler_tag.setAdapter(adapter);
        // only request tags from the server when no cached ones were loaded
        if (jsonArray == null || jsonArray.size() <= 0) {
            communityPresenter.loadAllTag();
        }
    }

    /**
     * A missing file, a read or parse failure, or a null parse result all leave jsonArray
     * unchanged (empty on first start), which then triggers the server request. The bytes are
     * decoded with the platform default charset.
     */
    public void loadTags() {
        File file = new File(FileManage.getTagCachePath());
        if (file.exists()) {
            try {
                byte[] bytes = FileManage.readFileBytes(file);
                JSONArray cached = JSON.parseArray(new String(bytes));
                if (cached != null) {
                    // Replaces the array reference; the adapter sees the new array only through
                    // its constructor or setLv1Array.
                    jsonArray = cached;
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (adapter != null) {
            adapter.setLv1Array(jsonArray);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_tag_back.getId()) {
            finish();
        }
    }

    /**
     * Empty bodies: only onTags has an effect on this screen, and the remaining methods exist to
     * satisfy CommunityListener.
     */
    @Override
    public void onPicUploaded(EDCommunityEvent.UploadPicEvent uploadPicEvent) {

    }

    @Override
    public void onTags(EDCommunityEvent.EDTagEvent tagEvent) {
        // A failed or null response leaves both the list and the cache file as they were.
        if (!tagEvent.isSuccess() || tagEvent.getJsonArray() == null) {
            return;
        }
        // Filled in place rather than replaced, so the array handed to the adapter at creation
        // stays the same object.
        jsonArray.clear();
        jsonArray.addAll(tagEvent.getJsonArray());
        File file = new File(FileManage.getTagCachePath());
        try {
            // A write failure is only logged; the list still updates from memory.
            FileManage.writeFileBytes(file, jsonArray.toJSONString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // runOnUiThread posts the adapter update to the main thread, or runs it at once if the
        // callback is already on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setLv1Array(jsonArray);
            }
        });
    }

    /**
     * Hot tags and the user's own tags are not shown on this screen, so these events are ignored.
     */
    @Override
    public void onHotTags(EDCommunityEvent.EDHotTagEvent hotTagEvent) {

    }

    @Override
    public void onMyTags(EDCommunityEvent.EDMyTagEvent myTagEvent) {

    }

    @Override
    public void onMedals(EDCommunityEvent.EDMedalEvent medalEvent) {

    }

    @Override
    public void onBanners(EDCommunityEvent.EDBannerEvent bannerEvent) {

    }

    @Override
    public void onWork(EDCommunityEvent.EDWorkEvent workEvent) {

    }

    @Override
    public void onPendants(EDCommunityEvent.EDPendantEvent pendantEvent) {

    }

    @Override
    public void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent userInfoEvent) {

    }

    @Override
    public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent workInfoEvent) {

    }

    @Override
    public void onProfile(EDCommunityEvent.EDProfileEvent profileEvent) {

    }

    @Override
    public void onPublishCount(EDCommunityEvent.EDPublishNumEvent publishEvent) {

    }

    @Override
    public void onSearch(EDCommunityEvent.EDSearchEvent searchEvent) {

    }

    @Override
    public void onTagWorks(EDCommunityEvent.EDObtainTagPublishEvent searchEvent) {

    }

    @Override
    public void onTopicWorks(EDCommunityEvent.EDObtainTopicPublishEvent searchEvent) {

    }

    @Override
    public void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent searchEvent) {

    }

    @Override
    public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent copiedToSelfEvent) {

    }

    @Override
    public void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent searchEvent) {

    }

    @Override
    public void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent searchEvent) {

    }

    @Override
    public void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent searchEvent) {

    }

    @Override
    public void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent searchEvent) {

    }

    @Override
    public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent searchEvent) {

    }

    @Override
    public void onNormalWorks(EDCommunityEvent.EDObtainNormalPublishEvent searchEvent) {

    }

    @Override
    public void onAlbums(EDCommunityEvent.EDAlbumEvent eventBus) {

    }

    @Override
    public void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent eventBus) {

    }

    @Override
    public void onReported(EDCommunityEvent.EDReportEvent eventBus) {

    }

    @Override
    public void onWorkLiked(EDCommunityEvent.EDLikePublishEvent eventBus) {

    }

    @Override
    public void onOrder(EDCommunityEvent.EDOrderEvent eventBus) {

    }

    @Override
    public void onWorkReported(EDCommunityEvent.EDReportPublishEvent reportEvent) {

    }

    @Override
    public void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent downloadEvent) {

    }

    @Override
    public void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag myTagEvent) {

    }

    @Override
    public void onFollow(EDCommunityEvent.EDFollowEvent followEvent) {

    }

    @Override
    public void onFocusUser(EDCommunityEvent.EDFocusUserEvent eventBus) {

    }

    @Override
    public void onFirstUse(EDCommunityEvent.EDUseFirstEvent eventBus) {

    }

    @Override
    public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent vipUseEvent) {

    }
}
