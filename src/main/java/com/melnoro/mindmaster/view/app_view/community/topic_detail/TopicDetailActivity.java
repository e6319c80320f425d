/*
 * Shows one album's detail page: its title, its cover thumbnail and a template list, sorted by one
 * of three tabs. The album arrives as the "album" intent extra and is posted into
 * TopicDetailViewModel; the album observer fills the header, loads or downloads the cover, and
 * creates or reuses the hosted TemplateListFragment. A tab click posts a sort index; its observer
 * restyles the tabs and asks the fragment's shared TemplateListViewModel to fetch again. While
 * that fetch is in progress (isRefresh), tab clicks are ignored. Opening a work launches
 * MapInfoActivity, and the returned EDPublish is handed back to the list through the same shared
 * view model.
 */
package com.melnoro.mindmaster.view.app_view.community.topic_detail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDAlbum;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.more_topic.MoreTopicsActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.ListType;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.example.livedata_bus.SingleLiveData;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;

public class TopicDetailActivity extends EDBaseActivity implements View.OnClickListener {
    int toolbarHeight;
    AppBarLayout appbar_topic_detail;
    private TemplateListViewModel templateListViewModel;
    private TopicDetailViewModel viewModel;
    /**
     * Last sort index actually applied: 0, 1 or 2. It starts at 0 to match the first tab. The
     * payIndex observer compares incoming values against it, so reposting the current index does
     * nothing.
     */
    private int payIndex;
    /**
     * Album from the latest intent. The download callback checks its cover URL, so a finished
     * download for an earlier album is not drawn.
     */
    EDAlbum album;
    TemplateListFragment templateListFragment;
    private TextView tv_community_last;
    private TextView tv_community_view;
    private TextView tv_community_good;
    FrameLayout frame_topic_detail;
    private AppCompatImageView iv_item_more_topic;
    private TextView tv_more_topic_title;
    private TextView tv_view_more_topic;
    private AppCompatImageView iv_more_topic_back;
    AppCompatImageView iv_topic_detail;
    /**
     * True from a sort change until getRefreshStateEvent reports otherwise. While true, the tab
     * clicks in onClick return early.
     */
    boolean isRefresh;
    private ConstraintLayout layout_topic_pic;

    /**
     * Keeps the presenter, its callback and the album/sort LiveData across activity recreation.
     * Download results come back through communityCallback, not as a return value.
     */
    public static class TopicDetailViewModel extends AndroidViewModel {
        private final CommunityCallback communityCallback = new CommunityCallback();
        private final CommunityPresenter communityPresenter = new CommunityPresenterImpl(communityCallback);
        private final SingleLiveData<EDAlbum> album = new SingleLiveData<>();
        private final MutableLiveData<Integer> payIndex = new MutableLiveData<>();

        public TopicDetailViewModel(@NonNull Application application) {
            super(application);
        }

        /**
         * Only starts the download. Completion arrives later as an EDAlbumDownloadEvent on
         * communityCallback, which initParams observes.
         */
        public void downloadAlbum(String coverThumbUrl, String teamId) {
            communityPresenter.downloadAlbumFile(coverThumbUrl, teamId);
        }

        public SingleLiveData getAlbumLiveData() {
            return album;
        }
        public MutableLiveData getPayIndexLiveData() {
            return payIndex;
        }
    }

    /**
     * Maps an EDPublish to a MapInfoActivity launch and reads an EDPublish back from the returned
     * "edPublish" extra.
     */
    public class ResultContract extends ActivityResultContract<EDPublish, EDPublish> {
        @Override
        public Intent createIntent(@NonNull Context context, EDPublish input) {
            Intent intent = new Intent(TopicDetailActivity.this, MapInfoActivity.class);
            intent.putExtra("edPublish", input);
            return intent;
        }

        @Override
        public EDPublish parseResult(int resultCode, @Nullable Intent intent) {
            // resultCode is not checked, so any result intent carrying the extra yields a value.
            // No intent yields null, and that null is still posted to viewWorkResult.
            if (intent==null)return null;
            return intent.getParcelableExtra("edPublish");
        }
    }

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity is started, as registerForActivityResult requires.
     */
    ActivityResultLauncher<EDPublish> workLauncher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<EDPublish>() {
        @Override
        public void onActivityResult(EDPublish result) {
            templateListViewModel.viewWorkResult.postValue(result);
        }
    });

    @Override
    public void initParams() {
        // Both view models are scoped to this activity. The fragment can share
        // templateListViewModel if it requests it with the activity as owner.
        viewModel = new ViewModelProvider(this).get(TopicDetailViewModel.class);
        templateListViewModel = new ViewModelProvider(this).get(TemplateListViewModel.class);
        //下载专辑封面
        viewModel.communityCallback.getAlbumDownloadEvent().observe(this, new Observer<EDCommunityEvent.EDAlbumDownloadEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDAlbumDownloadEvent eventAlbumDownload) {
                // Compares against the current album's cover URL, so a late result from a previous
                // album is ignored.
                if (eventAlbumDownload.isSuccess() && album.getCoverThumbUrl().equals(eventAlbumDownload.getCloudPath())) {
                    ImageLoader.loadImage(TopicDetailActivity.this, album.getLocalThumbPath(), iv_item_more_topic);
                }
            }
        });

        //专辑切换
        viewModel.getAlbumLiveData().observe(this, new Observer<EDAlbum>() {
            @Override
            public void onChanged(EDAlbum edAlbum) {
                tv_more_topic_title.setText(edAlbum.getTitle());
                // A missing local file triggers a download, and the image is drawn later by the
                // download observer. An existing file is drawn at once.
                File file = new File(edAlbum.getLocalThumbPath());
                if (!file.exists()) {
                    viewModel.downloadAlbum(edAlbum.getCoverThumbUrl(), file.getAbsolutePath());
                } else {
                    ImageLoader.loadImage(TopicDetailActivity.this, edAlbum.getLocalThumbPath(), iv_item_more_topic);
                }


                FragmentManager fm = getSupportFragmentManager(); //获取管理者
                // After recreation the field is null, but the fragment manager may still hold the
                // tagged fragment. Reusing it avoids adding a second list to the same container.
                if (templateListFragment==null) {
                    if (fm.findFragmentByTag("templateListFragment") != null) {
                        templateListFragment = (TemplateListFragment) fm.findFragmentByTag("templateListFragment");
                    } else {
                        //第一次进来
                        templateListFragment = TemplateListFragment.newInstanceByTypeAndIndex(ListType.TOPIC, 0);
                        // A new fragment gets the album and a fetch request before it is added, so
                        // its first load uses this album with order 0.
                        templateListFragment.setEdAlbum(edAlbum);
                        templateListViewModel.setObtainWork(true);
                        FragmentTransaction p = fm.beginTransaction();
                        p.add(frame_topic_detail.getId(), templateListFragment, "templateListFragment");
                        p.commit();
                    }
                }

                //切换加载专辑数据
                if(templateListFragment!=null&&templateListFragment.getEdAlbum()!=edAlbum) {
                    // The check above compares by reference, so a different EDAlbum instance
                    // reloads the list even when its content is the same.
                    templateListFragment.setEdAlbum(edAlbum);
                    //设置默认请求-最新的数据
                    if (payIndex!=0)
                        viewModel.getPayIndexLiveData().postValue(0);
                    else {
                        // When payIndex is already 0, posting 0 would be dropped by the equality
                        // check in the sort observer. The order is therefore set and the fetch
                        // requested here directly.
                        templateListFragment.setOrderIndex(payIndex);
                        templateListViewModel.setObtainWork(true);
                    }
                }
            }
        });

        //切换模板列表的获取
        viewModel.getPayIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Example: with payIndex 2, a posted 2 returns here, while a posted 0 updates
                // payIndex and the tab styles and refetches.
                if (payIndex==index)return;
                payIndex = index;
                updateTabStyles();
                if (templateListFragment!=null){
                    // Clears the shown data before the fetch with the new order. isRefresh then
                    // blocks further tab clicks until the list reports its refresh state.
                    templateListViewModel.freshData.postValue(Boolean.TRUE);
                    templateListFragment.setOrderIndex(index);
                    templateListViewModel.setObtainWork(true);
                    isRefresh = true;
                }
            }
        });

        //列表刷新监听
        templateListViewModel.getRefreshStateEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refresh) {
                // Fed by the list. Once it reports false, tab clicks are accepted again.
                isRefresh = refresh;
            }
        });

        templateListViewModel.viewWork.observe(this, new Observer<EDPublish>() {
            @Override
            public void onChanged(EDPublish edPublish) {
                StatisticsAppEvent.setTemplateEntrySource("资源中心专题页");
                // The entry-source label is recorded before the launch. The result returns through
                // workLauncher's callback.
                workLauncher.launch(edPublish);
            }
        });
    }

    /**
     * Exactly one tab is marked selected and highlighted for index 0, 1 or 2. For example,
     * payIndex 1 selects and colors only tv_community_view. Any other value leaves all three in
     * the default color.
     */
    public final void updateTabStyles() {
        tv_community_last.setSelected(payIndex == 0);
        tv_community_view.setSelected(payIndex == 1);
        tv_community_good.setSelected(payIndex == 2);

        tv_community_last.setTextColor(AppConfig.getColor(payIndex == 0 ? R.color.fill_color_00C5A1 : R.color.text_color_default));
        tv_community_view.setTextColor(AppConfig.getColor(payIndex == 1 ? R.color.fill_color_00C5A1 : R.color.text_color_default));
        tv_community_good.setTextColor(AppConfig.getColor(payIndex == 2 ? R.color.fill_color_00C5A1 : R.color.text_color_default));
    }

    public final void bindTabViews() {
        tv_community_last = (TextView) findViewById(com.melnoro.mindmaster.R.id.tv_community_last);
        tv_community_view = (TextView) findViewById(com.melnoro.mindmaster.R.id.tv_community_view);
        tv_community_good = (TextView) findViewById(com.melnoro.mindmaster.R.id.tv_community_good);

        tv_community_last.setOnClickListener(this);
        tv_community_view.setOnClickListener(this);
        tv_community_good.setOnClickListener(this);

        // updateTabStyles then recomputes all three selected states from payIndex, so this line
        // only matters while payIndex is 0.
        tv_community_last.setSelected(true);
        updateTabStyles();
    }

    public final void adjustPicWidth() {
        ViewGroup.LayoutParams layoutParams = layout_topic_pic.getLayoutParams();
        int width = DeviceInfoUtils.getScreenWidth(this);
        // 宽屏时取屏宽的 3/4，最大不超过 1200
        if (width>=1200) {
            float scaled = width*0.75F;
            if (scaled<1200) width = (int) scaled;
            else width = 1200;
        }
        layoutParams.width = width;
        layout_topic_pic.setLayoutParams(layoutParams);
    }

    public final void initViews() {
        appbar_topic_detail = (AppBarLayout) findViewById(com.melnoro.mindmaster.R.id.appbar_topic_detail);
        iv_topic_detail = (AppCompatImageView) findViewById(com.melnoro.mindmaster.R.id.iv_topic_detail);
        tv_more_topic_title = (TextView) findViewById(com.melnoro.mindmaster.R.id.tv_more_topic_title);

        iv_more_topic_back = (AppCompatImageView) findViewById(com.melnoro.mindmaster.R.id.iv_more_topic_back);
        iv_more_topic_back.setOnClickListener(this);
        iv_item_more_topic = (AppCompatImageView) findViewById(com.melnoro.mindmaster.R.id.iv_item_more_topic);

        frame_topic_detail = (FrameLayout) findViewById(com.melnoro.mindmaster.R.id.frame_topic_detail);

        tv_view_more_topic = (TextView) findViewById(com.melnoro.mindmaster.R.id.tv_view_more_topic);
        tv_view_more_topic.setOnClickListener(this);

        layout_topic_pic =findViewById(com.melnoro.mindmaster.R.id.layout_topic_pic);
        bindTabViews();
        adjustPicWidth();

        // The fade distance is 80dp converted to pixels.
        toolbarHeight = DensityUtil.dip2px(this, 80.0F);
        appbar_topic_detail.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative as the bar collapses, so its absolute value
                // measures the scroll. Example: a scroll of 40dp against 80dp gives alpha 0.5, and
                // anything past 80dp stays fully opaque.
                int absOffset = Math.abs(verticalOffset);
                float alpha;
                if (absOffset <=toolbarHeight) {
                    alpha=Math.min((float) absOffset / toolbarHeight, 1f);
                }else
                    alpha=1f;

                iv_topic_detail.setAlpha(alpha);
            }
        });
    }

    public final void loadAlbumFromIntent(Intent intent) {
        // Without an album there is nothing to show, so the page closes.
        if (intent==null){
            finish();
            return;
        }
        album = intent.getParcelableExtra("album");
        if (album==null){
            finish();
            return;
        }
        // Uses viewModel, which only initParams assigns, so initParams must run first. postValue
        // delivers the album on a later main-thread pass, after onCreate has run initViews and
        // bound the header views the observer writes to.
        viewModel.getAlbumLiveData().postValue(album);
    }
    /**
     * 设置排序规则：0 最新、1 最热、2 最赞
     */
    public final void requestPayIndex(int index){
        // Goes through LiveData rather than applying the index directly, so the equality check and
        // refresh logic in the sort observer run for every source.
        viewModel.getPayIndexLiveData().postValue(index);
    }
    @Override
    public void onBackPressed() {
        // 主动从容器移除当前 Activity
        AppConfig.getInstance().removeActivity(this);
        // Does not call super. The activity is deregistered from AppConfig, then finished with the
        // shared-element return transition.
        this.supportFinishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        // The three sort tabs are ignored while isRefresh is true, so a new order cannot start
        // before the current fetch reports back.
        if (v.getId()==iv_more_topic_back.getId()){
            //使用共享元素动画返回
            onBackPressed();
        }else if (v.getId()==tv_community_last.getId()){
            //最新排序
            if (isRefresh)return;
            requestPayIndex(0);
        }else if (v.getId()==tv_community_view.getId()){
            //最热排序
            if (isRefresh)return;
            requestPayIndex(1);
        }else if (v.getId()==tv_community_good.getId()){
            //最赞排序
            if (isRefresh)return;
            requestPayIndex(2);
        }else if (v.getId()==tv_view_more_topic.getId()){
            //查看更多专辑
            navigateTo(this, MoreTopicsActivity.class, null);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the picture width from the new screen width when a configuration change is
        // delivered to the running activity.
        adjustPicWidth();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melnoro.mindmaster.R.layout.activity_topic_detail);
        // The album is loaded before the views are bound. This works only because postValue delays
        // the observer until after initViews.
        loadAlbumFromIntent(getIntent());
        initViews();
        // Resumes an enter transition that is expected to have been postponed, such as a
        // shared-element entry.
        this.supportStartPostponedEnterTransition();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new album. The album
        // observer then swaps the list's album without recreating the fragment.
        setIntent(intent);
        loadAlbumFromIntent(intent);
    }
}
