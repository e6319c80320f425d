/*
 * Lets the user pick interest tags from a two-level tag tree and keeps that choice in sync with
 * the server. The tree and the user's current tags are read from local cache files when present.
 * Otherwise CommunityPresenterImpl is asked for them, and the replies come back through the
 * CommunityListener callbacks onTags and onMyTags. TagLv1Adapter is given selectTags, and
 * submitTagChanges compares that list by id with the srcSelectTags baseline to send delete and add
 * requests. onMyTagUpdated counts the replies to those requests, then caches the new selection and
 * closes through finishChoice.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDTagCls;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.presenter.CommunityListener;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChoiceTagActivity extends EDBaseActivity implements CommunityListener, View.OnClickListener {
    TextView tv_tag_choice_title, tv_had_choice, tv_tip_obtain_template, tv_tip_lest_three;
    /**
     * The level-1 tag tree; each entry may carry an "lv2" array of second-level items whose
     * "lv2name" is shown. It starts empty in initViews and is either replaced by the cached tree
     * in loadTagTree or refilled in place by onTags.
     */
    JSONArray jsonArray;
    RecyclerView recycler_tag;
    TagLv1Adapter adapter;
    CommunityPresenter communityPresenter;
    AppCompatImageView iv_tag_back;
    /**
     * The selection that is shown and submitted. It is created by the first loadSelectedTags call
     * and handed to the adapter there.
     */
    List<EDTagCls> selectTags;
    /**
     * The selection as last loaded from the cache or the server, used as the baseline for the
     * add/delete comparison. When it comes from the cache file, both lists hold the same EDTagCls
     * objects.
     */
    List<EDTagCls> srcSelectTags;
    TextView tv_choice_save;
    /**
     * Set by finishChoice so that setResult and finish run at most once.
     */
    boolean isFinish;
    /**
     * Read once in onCreate from the "formWhere" intent extra.
     */
    String formWhere;
    /**
     * Number of tag update replies still awaited, so only 0, 1 or 2. submitTagChanges sets it and
     * onMyTagUpdated decrements it.
     */
    int pendingUpdates;
    /**
     * Sticky across the replies of one submit and reset at the start of the next one.
     */
    boolean updateFailed;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(getResources().getColor(com.melnoro.edbean.R.color.fill_color_ffffff), true);
        setContentView(R.layout.activity_choice_tag);
        Intent intent = getIntent();
        if (intent != null) {
            formWhere = intent.getStringExtra("formWhere");
        }
        initViews();
    }

    /**
     * Fills srcSelectTags and selectTags from the cached file of {id, name} objects, the same
     * format saveSelectedTags writes. If the file is missing, both lists stay empty and loadMyTags
     * is requested; its reply fills them in onMyTags. On the first call selectTags is created and
     * passed to the adapter, so the adapter must already exist.
     */
    private void loadSelectedTags() {
        if (srcSelectTags == null) {
            srcSelectTags = new ArrayList<>();
        } else srcSelectTags.clear();
        if (selectTags == null) {
            selectTags = new ArrayList<>();
            adapter.setSelectTags(selectTags);
        } else selectTags.clear();
        String localCacheTagsPath = FileManage.getMyTagsPath();
        File file = new File(localCacheTagsPath);
        if (file.exists()) {
            try {
                byte[] bytes = FileManage.readBytes(file);
                String json = new String(bytes);
                JSONArray jsonArray = JSON.parseArray(json);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Null entries are skipped. A read or parse error stops the loop but keeps the
                    // entries added before it.
                    if (item != null) {
                        EDTagCls edb = new EDTagCls();
                        edb.setId(item.getInteger("id"));
                        edb.setName(item.getString("name"));
                        selectTags.add(edb);
                        srcSelectTags.add(edb);
                    }
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            // No local copy yet, fetch the user's tags from the server
            communityPresenter.loadMyTags(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        }
    }

    /**
     * Order matters here. loadTagTree runs before the adapter exists, so it only sets jsonArray,
     * and the adapter is then built with that array. loadSelectedTags runs after the adapter is
     * built because it hands the new selectTags list to it.
     */
    private void initViews() {
        tv_tag_choice_title = findViewById(R.id.tv_tag_choice_title);
        tv_choice_save = findViewById(R.id.tv_choice_save);
        tv_choice_save.setOnClickListener(this);
        tv_tip_obtain_template = findViewById(R.id.tv_tip_obtain_template);
        tv_tip_lest_three = findViewById(R.id.tv_tip_lest_three);
        tv_had_choice = findViewById(R.id.tv_had_choice);
        tv_had_choice.setOnClickListener(this);
        iv_tag_back = findViewById(R.id.iv_tag_back);
        iv_tag_back.setOnClickListener(this);
        recycler_tag = findViewById(R.id.recycler_tag);
        RecyclerViewUtils.setSafeItemAnimator(recycler_tag);
        recycler_tag.setLayoutManager(new LinearLayoutManager(this));
        jsonArray = new JSONArray();
        communityPresenter = new CommunityPresenterImpl(this);
        loadTagTree();
        // On first creation selectTags is still null here; loadSelectedTags supplies the list a
        // few lines below.
        adapter = new TagLv1Adapter(this, jsonArray, selectTags);
        adapter.setChoiceType(true);
        adapter.setLv1Listener(new TagLv1Adapter.OnLv1Listener() {
            @Override
            public void onTagSelected(JSONObject item) {
            }
        });
        recycler_tag.setNestedScrollingEnabled(false);
        recycler_tag.setAdapter(adapter);
        loadSelectedTags();
        // These visibilities are set once, from the selection known at this point, which can come
        // only from the cache file. With zero tags the prompt and both tips are shown and the
        // title and save button are hidden; otherwise the reverse. The reply in onMyTags does not
        // recompute them.
        tv_tag_choice_title.setVisibility(selectTags.size() == 0 ? View.GONE : View.VISIBLE);
        tv_choice_save.setVisibility(selectTags.size() == 0 ? View.GONE : View.VISIBLE);
        tv_had_choice.setVisibility(selectTags.size() == 0 ? View.VISIBLE : View.GONE);
        tv_tip_obtain_template.setVisibility(selectTags.size() == 0 ? View.VISIBLE : View.GONE);
        tv_tip_lest_three.setVisibility(selectTags.size() == 0 ? View.VISIBLE : View.GONE);
        // With a cached tree the adapter is only refreshed. Otherwise the full tree is requested,
        // and it arrives in onTags.
        if (jsonArray != null && jsonArray.size() > 0) {
            adapter.setSelectTags(selectTags);
            adapter.notifyDataSetChanged();
        } else {

            communityPresenter.loadAllTag();
        }

    }

    /**
     * Writes selectTags as a JSON array of {id, name} objects to the path loadSelectedTags reads.
     * A write error is only printed and is not reported to the caller.
     */
    private void saveSelectedTags() {
        String localCacheTagsPath = FileManage.getMyTagsPath();
        File file = new File(localCacheTagsPath);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectTags.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("id", selectTags.get(i).getId());
            item.put("name", selectTags.get(i).getName());
            jsonArray.add(item);
        }
        try {
            FileManage.writeBytes(file, jsonArray.toJSONString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces jsonArray only when the cache file exists and parses to a non-null array; otherwise
     * the current array is kept. The adapter is updated only if it has already been built.
     */
    public void loadTagTree() {
        File file = new File(FileManage.getTagTreePath());
        if (file.exists()) {
            try {
                byte[] bytes = FileManage.readBytes(file);
                String json = new String(bytes);
                JSONArray cached = JSON.parseArray(json);
                if (cached != null) {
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
        // Back leaves without saving. The prompt and the save button both submit the changes.
        if (v.getId() == iv_tag_back.getId()) {
            finishChoice();
        } else if (v.getId() == tv_had_choice.getId()) {
            submitTagChanges();
        } else if (v.getId() == tv_choice_save.getId()) {
            submitTagChanges();
        }
    }

    /**
     * Requires at least three selected tags, then compares selectTags with srcSelectTags by id in
     * both directions. Example: a baseline of {1, 2, 3} and a selection of {2, 3, 4} give delarray
     * [1] and addarray [4], so pendingUpdates becomes 2 and both requests go out.
     */
    private void submitTagChanges() {
        if (selectTags.size() < 3) {
            showToast(getString(com.melnoro.edbean.R.string.tip_lest_choice_tag));
            return;
        }
        List<Integer> delarray = new ArrayList<>();
        List<Integer> addarray = new ArrayList<>();
        for (int i = 0; i < srcSelectTags.size(); i++) {
            boolean isContains = false;
            for (int j = 0; j < selectTags.size(); j++) {
                if (srcSelectTags.get(i).getId() == selectTags.get(j).getId()) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                delarray.add(srcSelectTags.get(i).getId());
            }
        }

        for (int i = 0; i < selectTags.size(); i++) {
            boolean isContains = false;
            for (int j = 0; j < srcSelectTags.size(); j++) {
                if (selectTags.get(i).getId() == srcSelectTags.get(j).getId()) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                addarray.add(selectTags.get(i).getId());
            }
        }

        // Delete and add can both be sent. Each reply reaches onMyTagUpdated, which finishes the
        // screen once every reply has arrived and all of them succeeded.
        pendingUpdates = (delarray.size() > 0 ? 1 : 0) + (addarray.size() > 0 ? 1 : 0);
        updateFailed = false;
        if (delarray.size() > 0) {
            communityPresenter.deleteMyTags(LoginConst.getInstance().getUserId(), delarray);
        }

        if (addarray.size() > 0) {
            communityPresenter.addMyTags(LoginConst.getInstance().getUserId(), addarray);
        }


        // When nothing changed, pendingUpdates is 0 and no reply will come, so the cache is
        // written and the screen closes here.
        if (delarray.size() == 0 && addarray.size() == 0) {
            saveSelectedTags();
            finishChoice();
        }
    }

    private void finishChoice() {
        // Guards against a second finish, e.g. when back is pressed after a save.
        if (isFinish) {
            return;
        }
        // Result code 4 is set only when the launching intent supplied a non-empty formWhere.
        if (!TextUtils.isEmpty(formWhere)) {
            setResult(4);
        }
        isFinish = true;
        finish();
    }

    /**
     * A failed reply or one with no array is ignored. Otherwise the tree is refilled in place, and
     * level-2 names that match one of the listed long labels are replaced by shorter ones. The
     * tree is then cached for loadTagTree, the selection is reloaded, and the adapter is refreshed
     * on the UI thread.
     */
    @Override
    public void onTags(EDCommunityEvent.EDTagEvent event) {
        if (event.isSuccess() && event.getJsonArray() != null) {
            jsonArray.clear();
            jsonArray.addAll(event.getJsonArray());
            JSONObject lv1Item;
            JSONArray lv2Array;
            JSONObject item;
            for (int i = 0; i < jsonArray.size(); i++) {
                lv1Item = jsonArray.getJSONObject(i);
                lv2Array = lv1Item.getJSONArray("lv2");
                if (lv2Array != null) {
                    for (int j = 0; j < lv2Array.size(); j++) {
                        item = lv2Array.getJSONObject(j);
                        // Each check reads lv2name again, so a renamed value is also compared with
                        // the later labels. No short name equals a later long label, so at most
                        // one replacement applies to an item.
                        if (item.getString("lv2name").equals("企业家/管理者")) {
                            item.put("lv2name", "企业管理");
                        }
                        if (item.getString("lv2name").equals("程序员")) {
                            item.put("lv2name", "软件开发");
                        }
                        if (item.getString("lv2name").equals("运营/市场营销")) {
                            item.put("lv2name", "市场运营");
                        }
                        if (item.getString("lv2name").equals("人事/培训/行政")) {
                            item.put("lv2name", "人事行政");
                        }
                        if (item.getString("lv2name").equals("法律/法务")) {
                            item.put("lv2name", "法律");
                        }
                        if (item.getString("lv2name").equals("医学/药学/保健")) {
                            item.put("lv2name", "医药");
                        }
                        if (item.getString("lv2name").equals("银行/金融/证券/保险")) {
                            item.put("lv2name", "金融证券");
                        }
                        if (item.getString("lv2name").equals("电商/微商/零售")) {
                            item.put("lv2name", "销售");
                        }
                        if (item.getString("lv2name").equals("编辑/媒体/出版")) {
                            item.put("lv2name", "媒体出版");
                        }
                        if (item.getString("lv2name").equals("机械/电子/制造业")) {
                            item.put("lv2name", "机械制造");
                        }
                        if (item.getString("lv2name").equals("城市/建筑/房地产")) {
                            item.put("lv2name", "房地产");
                        }
                        if (item.getString("lv2name").equals("其他技能")) {
                            item.put("lv2name", "其他");
                        }
                        if (item.getString("lv2name").equals("研究生考试")) {
                            item.put("lv2name", "考研");
                        }
                        if (item.getString("lv2name").equals("教师资格证")) {
                            item.put("lv2name", "教师考证");
                        }
                    }
                }
            }
            /* 保存标签树到本地*/
            File file = new File(FileManage.getTagTreePath());
            try {
                FileManage.writeBytes(file, jsonArray.toJSONString().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A tree reply also reloads the selection. That re-reads the cache file or, if there
            // is none, asks for the user's tags again.
            loadSelectedTags();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setLv1Array(jsonArray);
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * This and the other empty callbacks exist to satisfy CommunityListener. The screen reacts
     * only to onTags, onMyTags and onMyTagUpdated.
     */
    @Override
    public void onFirstUse(EDCommunityEvent.EDUseFirstEvent event) {

    }

    @Override
    public void onWork(EDCommunityEvent.EDWorkEvent event) {

    }

    @Override
    public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent event) {

    }

    @Override
    public void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent event) {

    }

    @Override
    public void onOrder(EDCommunityEvent.EDOrderEvent event) {

    }

    @Override
    public void onMyTags(EDCommunityEvent.EDMyTagEvent event) {
        // Both lists are refilled here, so srcSelectTags holds the server's tags as the baseline.
        if (event.isSuccess()) {
            // A failed reply leaves both lists as they were. Without a cache file they stay empty,
            // so every tag picked later is sent as an add.
            selectTags.clear();
            selectTags.addAll(event.getTagClsList());
            srcSelectTags.clear();
            srcSelectTags.addAll(event.getTagClsList());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.setSelectTags(selectTags);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * The handling is posted to the UI thread, where submitTagChanges also sets the counter.
     * Example: with a delete and an add pending, a failed delete leaves pendingUpdates at 1 and
     * returns. The successful add then brings it to 0, and because updateFailed is set, only the
     * toast is shown. srcSelectTags is not changed, so saving again resends the same changes.
     */
    @Override
    public void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once every reply is in, the new selection is cached and the screen closes if all
                // succeeded. On any failure the screen stays open with a toast.
                pendingUpdates--;
                if (!event.isSuccess()) {
                    updateFailed = true;
                }
                if (pendingUpdates > 0) {
                    return;
                }
                if (!updateFailed) {
                    saveSelectedTags();
                    finishChoice();
                } else {
                    showToast(getString(com.melnoro.edbean.R.string.save_fail));
                }
            }
        });
    }

    /**
     * The remaining listener callbacks are empty as well.
     */
    @Override
    public void onPendants(EDCommunityEvent.EDPendantEvent event) {

    }

    @Override
    public void onPicUploaded(EDCommunityEvent.UploadPicEvent event) {

    }

    @Override
    public void onMedals(EDCommunityEvent.EDMedalEvent event) {

    }

    @Override
    public void onProfile(EDCommunityEvent.EDProfileEvent event) {

    }

    @Override
    public void onPublishCount(EDCommunityEvent.EDPublishNumEvent event) {

    }

    @Override
    public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent event) {

    }

    @Override
    public void onBanners(EDCommunityEvent.EDBannerEvent event) {

    }

    @Override
    public void onTopicWorks(EDCommunityEvent.EDObtainTopicPublishEvent event) {

    }

    @Override
    public void onTagWorks(EDCommunityEvent.EDObtainTagPublishEvent event) {

    }

    @Override
    public void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent event) {

    }

    @Override
    public void onNormalWorks(EDCommunityEvent.EDObtainNormalPublishEvent event) {

    }

    @Override
    public void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent event) {

    }

    @Override
    public void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent event) {

    }

    @Override
    public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event) {

    }

    @Override
    public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent event) {

    }

    @Override
    public void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent event) {

    }

    @Override
    public void onAlbums(EDCommunityEvent.EDAlbumEvent event) {

    }

    @Override
    public void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent event) {

    }

    @Override
    public void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent event) {

    }

    @Override
    public void onHotTags(EDCommunityEvent.EDHotTagEvent event) {

    }

    @Override
    public void onSearch(EDCommunityEvent.EDSearchEvent event) {

    }

    @Override
    public void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent event) {

    }

    @Override
    public void onFocusUser(EDCommunityEvent.EDFocusUserEvent event) {

    }

    @Override
    public void onWorkReported(EDCommunityEvent.EDReportPublishEvent event) {

    }

    @Override
    public void onWorkLiked(EDCommunityEvent.EDLikePublishEvent event) {

    }

    @Override
    public void onReported(EDCommunityEvent.EDReportEvent event) {

    }

    @Override
    public void onFollow(EDCommunityEvent.EDFollowEvent event) {

    }

    public interface OnFragmentClickMarkListener{

    }

}
