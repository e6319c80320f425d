/*
 * Shows one user's following or fans list in a swipe-to-refresh RecyclerView and lets the
 * logged-in user follow or unfollow each row. Data comes from one of two backends chosen by
 * Device.isGlobalPackage(): the global build asks the activity-scoped HomePageViewModel and reads
 * the whole list from a LiveData event, while the other build pages through CommunityPresenter in
 * steps of itemCount and gets results in onFollow. Both paths fill attentionList, then hand it to
 * AttentionAdapter, which keeps its own copy in fansList that the bind code reads. Follow clicks
 * update the row at once and send the request, and the later focus result sets the stored flag and
 * tells the UpdateAttentionListener. Opening a user's home page can return a shield result that
 * removes shielded users from the list.
 */
package com.melnoro.mindmaster.view.app_view.community.home_page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.presenter.CommunityListener;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.view.app_view.community.UpdateAttentionListener;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetFocusUserPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostFocusUserPresenter;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends EDBaseFragment implements CommunityListener {
    /**
     * Tab kind read from the arguments; "follow" picks the following list, and in the global path
     * any other value picks fans. The non-global path passes it unchanged to loadFollowList.
     */
    private String attentionType;
    /**
     * Id of the user whose list is shown; compared with the logged-in id to decide when the
     * owner's counts change and when the attention listener fires.
     */
    int currentUserId;
    /**
     * Set by the host through setAttentionListener and may stay null, so every use checks it
     * first.
     */
    private UpdateAttentionListener attentionListener;

    /**
     * Both view models come from the activity's ViewModelProvider in onFragmentCreated, so they
     * are shared with the activity's other fragments.
     */
    HomePageViewModel homePageViewModel;
    TemplateListViewModel templateListViewModel;

    /**
     * Empty-state panel, shown together with tv_no_follow when a load leaves attentionList empty.
     */
    LinearLayout ll_no_follow_someone;
    TextView tv_no_follow;
    /**
     * attentionList is the fragment's working list and the adapter keeps a separate copy, so a
     * change reaches the screen only after setData or appendData.
     */
    AttentionAdapter attentionAdapter;
    List<EDFollow> attentionList;

    /**
     * Rows received so far, used as the offset of the next non-global page and reset to 0 on
     * refresh. Example: after two full pages of 100 it is 200.
     */
    int itemOffset;
    /**
     * Page size sent with each loadFollowList call, and also the scroll threshold in
     * EndlessRecyclerOnScrollListener.
     */
    int itemCount = 100;

    RecyclerView recycler_attention;
    SwipeRefreshLayout swipe_refresh_attention;
    /**
     * When true the next result replaces the list and the adapter data; when false a result is
     * added to the list. Starts true so the first load replaces.
     */
    boolean isRefresh = true;

    /**
     * presenter
     */
    CommunityPresenter communityPresenter = new CommunityPresenterImpl(this);
    /**
     * Registered in a field initializer because the Activity Result API needs registration during
     * fragment setup, before it is started. The callback runs when the home page opened by
     * launchHomePage returns.
     */
    ActivityResultLauncher<EDFollow> homeLauncher = registerForActivityResult(new HomeResultContract(), new ActivityResultCallback<Integer>() {
        @Override
        public void onActivityResult(Integer result) {
            // parseResult gives null when the activity returned no intent, so the null check comes
            // before unboxing; only value 2 removes shielded users.
            if (null != result && result == 2) {
                List<EDFollow> listShield = UserCommunityInfo.getInstance().getShieldFollows();
                for (int j = 0; j < listShield.size(); j++) {
                    // Scans backwards so a removal doesn't shift indices still to be visited; the
                    // break removes only the last matching row per shielded user. Example:
                    // shielded ids {7}, list ids [3,7,9]: i=1 matches, row 1 is removed and the
                    // adapter gets [3,9].
                    for (int i = attentionList.size() - 1; i >= 0; i--) {
                       if (attentionList.get(i).getUserId() == listShield.get(j).getUserId()) {
                           attentionList.remove(i);
                           attentionAdapter.notifyItemRemoved(i);
                           attentionAdapter.setData(attentionList);
                           break;
                       }
                    }
                }
            }
        }
    });

    /**
     * Stores the tab kind and user id in the arguments bundle, which onCreate reads back;
     * arguments are kept by the framework when the fragment is recreated.
     */
    public static AttentionFragment newInstance(String attentionType, int currentUserId) {
        AttentionFragment fragment = new AttentionFragment();
        Bundle args = new Bundle();
        args.putString("attentionType", attentionType);
        args.putInt("currentUserId", currentUserId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAttentionListener(UpdateAttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    /**
     * Rebinds every row from the adapter's current copy without reloading any data.
     */
    public void refreshAdapter() {
        if (null != attentionAdapter)
           attentionAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a follow or unfollow made elsewhere to this tab. attentionList is created in
     * onCreateView, so this can only run once the view exists. op 1 means the user should be in
     * the list; any other op removes them.
     */
    public void updateFollowState(EDFollow edFollow, int op, boolean isFollowFan) {
        // isFollowFan true skips the fan tab and false skips the follow tab, so one event changes
        // only the tab it is aimed at. Example: isFollowFan true with attentionType "follow" goes
        // on to update the list.
        if ((isFollowFan && "fan".equals(attentionType)) || (!isFollowFan && "follow".equals(attentionType))) {
            return;
        }

        // delIndex keeps the removed row's position so the removal can be reported to the adapter;
        // -1 means the user wasn't in the list.
        int delIndex = -1;
        for (int i = 0; i < attentionList.size(); i++) {
            if (attentionList.get(i).getUserId() == edFollow.getUserId()) {
                delIndex = i;
                attentionList.remove(i);
                break;
            }
        }
        // For op 1 any existing row for the user was removed above, so the user ends up once, at
        // the end. Example: ids [3,5,8] and user 5 give [3,8,5].
        if (op == 1) {
            attentionList.add(edFollow);
            attentionAdapter.notifyItemInserted(attentionList.size());

            attentionAdapter.setData(attentionList);
        } else {
            // Nothing is reported when the user wasn't found, since the list didn't change.
            if (delIndex > -1 && null != attentionAdapter) {
                attentionAdapter.notifyItemRemoved(delIndex);
                attentionAdapter.setData(attentionList);
            }
        }
    }

    /**
     * Reloads the first page from whichever backend this build uses; the result arrives later in
     * the focusUserEvent observer or in onFollow, where isRefresh makes it replace the list.
     */
    public void refreshData() {
        itemOffset = 0;
        isRefresh = true;
        if (Device.getInstance().isGlobalPackage()) {
            homePageViewModel.getFocusUser(currentUserId);
        } else {
            communityPresenter.loadFollowList(attentionType, currentUserId, itemOffset, itemCount, LoginConst.getInstance().getUserId());
        }
    }


    @Override
    public void onFragmentCreated() {
        // Scoped to the activity rather than the fragment, so the observed LiveData and the
        // requests are shared with its other fragments. initListeners and onCreateView both read
        // these fields.
        templateListViewModel = new ViewModelProvider(requireActivity()).get(TemplateListViewModel.class);
        homePageViewModel = new ViewModelProvider(requireActivity()).get(HomePageViewModel.class);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Observers use the view lifecycle owner, so they stop with the view and are added again
        // for a new one; getViewLifecycleOwner needs a view to exist when this runs.
        templateListViewModel.getCanFresh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Lets another screen sharing TemplateListViewModel turn pull-to-refresh off and
                // on.
                swipe_refresh_attention.setEnabled(aBoolean);
            }
        });
        templateListViewModel.freshShield.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value triggers the sweep; false is ignored.
                if (!aBoolean)
                    return;
                List<EDFollow> listShield = UserCommunityInfo.getInstance().getShieldFollows();
                for (int j = 0; j < listShield.size(); j++) {
                    // Backward scan with no break, so every row of a shielded user is removed and
                    // each removal is reported at its own index.
                    for (int i = attentionList.size() - 1; i >= 0; i--) {
                        if (attentionList.get(i).getUserId() == listShield.get(j).getUserId()) {
                            attentionList.remove(i);
                            attentionAdapter.notifyItemRemoved(i);
                        }
                    }
                }
            }
        });
        // Result of getFocusUser in the global build; the event carries both follows and fans, and
        // this tab takes the part its attentionType names.
        homePageViewModel.getFocusUserPresenter.focusUserEvent.observe(getViewLifecycleOwner(), new Observer<GetFocusUserPresenter.FocusEvent>() {
            @Override
            public void onChanged(GetFocusUserPresenter.FocusEvent event) {
                // Every delivery holds the whole list (getFocusUser takes no offset), whichever
                // tab asked for it, so each is treated as a refresh and replaces the list.
                isRefresh = true;
                if (isRefresh)
                    attentionList.clear();
                // Any attentionType other than "follow" reads the fans part.
                if (attentionType.equals("follow")) {
                    attentionList.addAll(event.getFollows());
                    itemOffset += event.getFollows().size();
                } else {
                    attentionList.addAll(event.getFans());
                    itemOffset += event.getFans().size();
                }
                if (null != swipe_refresh_attention)
                    swipe_refresh_attention.setRefreshing(false);
                // A list of exactly AppConst.TEMPLATE_COUNT rows sets LOADING_COMPLETE and any
                // other size sets LOADING_END; isLoading is false for both.
                if (attentionList.size() == AppConst.TEMPLATE_COUNT) {
                    attentionAdapter.setLoadState(attentionAdapter.LOADING_COMPLETE);
                } else {
                    attentionAdapter.setLoadState(attentionAdapter.LOADING_END);
                }
                // The result replaces the adapter rows; isRefresh is cleared until the next
                // delivery sets it again.
                if (isRefresh) {
                    isRefresh = false;
                    recycler_attention.scrollBy(0, 0);
                    attentionAdapter.setData(attentionList);
                } else {
                    attentionAdapter.appendData(attentionList);
                }

                // Shows the empty panel with text matching the tab when the list is empty,
                // otherwise hides it.
                if (attentionList.size() == 0) {
                    ll_no_follow_someone.setVisibility(View.VISIBLE);
                    tv_no_follow.setText(attentionType.equals("follow") ? getString(R.string.tip_had_no_follow) :getString(R.string.tip_had_no_fan));
                } else {
                    ll_no_follow_someone.setVisibility(View.GONE);
                }
            }
        });
        // Result of a postFocusUser request, which the follow button sends in the global build.
        homePageViewModel.postFocusUserPresenter.focusEvent.observe(getViewLifecycleOwner(), new Observer<PostFocusUserPresenter.FocusEvent>() {
            @Override
            public void onChanged(PostFocusUserPresenter.FocusEvent event) {
                // On failure the list is not touched; a message is shown only when the event has a
                // non-empty one.
                if (!event.isSuccess()) {
                    if (!TextUtils.isEmpty(event.getErrorMsg())) {
                        showMessage2(event.getErrorMsg());
                    }
                    return;
                }
                // Every row with the target id gets the new flag. The adapter copy is updated by
                // index only when both lists have the same size, since only then do indices line
                // up; no row is rebound here.
                for (int i = 0; i < attentionList.size(); i++) {
                    if (event.getFocusId() == attentionList.get(i).getUserId()) {
                        attentionList.get(i).setFocusFlag(event.getIsFocus());
                        if (attentionList.size() == attentionAdapter.fansList.size())
                            attentionAdapter.updateFocusFlag(i, event.getIsFocus());
                    }
                }
                // The listener hears about it only when the focused user is the owner of this
                // list.
                if (attentionListener != null && currentUserId == event.getFocusId()) {
                    attentionListener.onAttentionUpdated();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults, attentionType null and currentUserId
        // 0.
        if (getArguments() != null) {
            attentionType = getArguments().getString("attentionType");
            currentUserId = getArguments().getInt("currentUserId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views, the list and the adapter are made here, so each new view starts with a fresh
        // empty list and adapter.
        View v= inflater.inflate(com.melnoro.mindmaster.R.layout.fragment_attention, container, false);

        ll_no_follow_someone = v.findViewById(com.melnoro.mindmaster.R.id.ll_no_follow_someone);
        tv_no_follow = v.findViewById(com.melnoro.mindmaster.R.id.tv_no_follow);
        swipe_refresh_attention = v.findViewById(com.melnoro.mindmaster.R.id.swipe_refresh_attention);
        swipe_refresh_attention.setColorSchemeResources(R.color.fill_color_default);
        // Pull-to-refresh restarts from offset 0 and sets isRefresh, so the result replaces the
        // list; the REFRESH state also makes isLoading false.
        swipe_refresh_attention.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                itemOffset = 0;
                isRefresh = true;
                attentionAdapter.setLoadState(attentionAdapter.REFRESH);
                if (Device.getInstance().isGlobalPackage()) {
                    homePageViewModel.getFocusUser(currentUserId);
                } else {
                    communityPresenter.loadFollowList(attentionType, currentUserId, itemOffset, itemCount, LoginConst.getInstance().getUserId());
                }
            }
        });
        recycler_attention = v.findViewById(com.melnoro.mindmaster.R.id.recycler_attention);

        // Must exist before the first request below, because onFollow and the observers add their
        // results to it.
        attentionList = new ArrayList<>();
        attentionAdapter = new AttentionAdapter();
        RecyclerViewUtils.setSafeItemAnimator(recycler_attention);
        recycler_attention.setAdapter(attentionAdapter);
        recycler_attention.setLayoutManager(new LinearLayoutManager(getContext()));

        // The global build gets the whole list in one event, so no scroll listener is added; the
        // other build loads the first page of itemCount rows and adds a listener for later pages.
        if (Device.getInstance().isGlobalPackage()) {
            homePageViewModel.getFocusUser(currentUserId);
        } else {
            communityPresenter.loadFollowList(attentionType, currentUserId, itemOffset, itemCount, LoginConst.getInstance().getUserId());

            recycler_attention.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    if (null != attentionAdapter) {
                        // A load is skipped while the state is LOADING; the state change is posted
                        // to the RecyclerView, so it takes effect after the current scroll
                        // callback returns.
                        if (attentionAdapter.isLoading()) {
                        } else {
                            recycler_attention.post(() -> {
                                attentionAdapter.setLoadState(attentionAdapter.LOADING);
                            });
                            // itemOffset counts rows already received, so this asks for the rows
                            // after them.
                            communityPresenter.loadFollowList(attentionType, currentUserId, itemOffset, itemCount, LoginConst.getInstance().getUserId());
                        }
                    }
                }
            });
        }
        return v;
    }

    /**
     * Community Listener
     * @param event
     */
    @Override
    public void onOrder(EDCommunityEvent.EDOrderEvent event) {

    }

    /**
     * Non-global follow-list result. The list and itemOffset are changed here, and the view work
     * is posted to the UI thread through the RecyclerView.
     */
    @Override
    public void onFollow(EDCommunityEvent.EDFollowEvent event) {
        if (event.isSuccess()) {
            // A successful event with a null list leaves attentionList and itemOffset as they are,
            // but the posted block still runs and resets the spinner and adapter.
            if (null != event.getFollowFanList())  {
                if (isRefresh)
                    attentionList.clear();
                attentionList.addAll(event.getFollowFanList());
                itemOffset += event.getFollowFanList().size();
            }
            if (null != recycler_attention) {
                   recycler_attention.post(new Runnable() {
                       @Override
                       public void run() {
                           // Spinner and load state are reset on every successful result, whether
                           // it came from a refresh or from a page.
                           if (null != swipe_refresh_attention)
                               swipe_refresh_attention.setRefreshing(false);
                           if (attentionList.size() == AppConst.TEMPLATE_COUNT) {
                               attentionAdapter.setLoadState(attentionAdapter.LOADING_COMPLETE);
                           } else {
                               attentionAdapter.setLoadState(attentionAdapter.LOADING_END);
                           }
                           // A refresh replaces the adapter copy; a later page passes the whole
                           // accumulated list to appendData, which reports only the new tail as
                           // inserted. Example: adapter holds 100, list now 200, rows 100 to 199
                           // are inserted.
                           if (isRefresh) {
                               isRefresh = false;
                               recycler_attention.scrollBy(0, 0);
                               attentionAdapter.setData(attentionList);
                           } else {
                               attentionAdapter.appendData(attentionList);
                           }

                           if (attentionList.size() == 0) {
                               ll_no_follow_someone.setVisibility(View.VISIBLE);
                               tv_no_follow.setText(attentionType.equals("follow") ? getString(R.string.tip_had_no_follow) :getString(R.string.tip_had_no_fan));
                           } else {
                               ll_no_follow_someone.setVisibility(View.GONE);
                           }
                       }
                   });
                }
        }
    }

    /**
     * The other CommunityListener callbacks are left empty; this fragment reacts only to onFollow
     * and onFocusUser.
     */
    @Override
    public void onFirstUse(EDCommunityEvent.EDUseFirstEvent event) {
    }

    @Override
    public void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent event) {

    }

    @Override
    public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent event) {

    }

    @Override
    public void onMyTags(EDCommunityEvent.EDMyTagEvent event) {

    }

    @Override
    public void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag tag) {

    }

    /**
     * Non-global counterpart of the postFocusUserPresenter observer: sets the stored flag of every
     * matching row and tells the listener when the owner of this list is the one affected.
     */
    @Override
    public void onFocusUser(EDCommunityEvent.EDFocusUserEvent event) {

        if (event.isSuccess()) {
            for (int i = 0; i < attentionList.size(); i++) {
                if (event.getFocusUserId() == attentionList.get(i).getUserId()) {
                    attentionList.get(i).setFocusFlag(event.getOpeFocus());

                    if (attentionList.size() == attentionAdapter.fansList.size())
                       attentionAdapter.updateFocusFlag(i, event.getOpeFocus());
                }
            }
            if (attentionListener != null) {
                if (currentUserId == event.getFocusUserId())
                   attentionListener.onAttentionUpdated();
            }
        }
    }

    @Override
    public void onProfile(EDCommunityEvent.EDProfileEvent event) {

    }

    @Override
    public void onPendants(EDCommunityEvent.EDPendantEvent event) {

    }



    @Override
    public void onTags(EDCommunityEvent.EDTagEvent event) {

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
    public void onReported(EDCommunityEvent.EDReportEvent event) {

    }

    @Override
    public void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent event) {

    }

    @Override
    public void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent event) {

    }

    @Override
    public void onWorkLiked(EDCommunityEvent.EDLikePublishEvent event) {

    }

    @Override
    public void onAlbums(EDCommunityEvent.EDAlbumEvent event) {

    }

    @Override
    public void onPicUploaded(EDCommunityEvent.UploadPicEvent event) {

    }

    @Override
    public void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent event) {

    }

    @Override
    public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent event) {

    }

    @Override
    public void onBanners(EDCommunityEvent.EDBannerEvent event) {

    }

    @Override
    public void onPublishCount(EDCommunityEvent.EDPublishNumEvent event) {

    }

    @Override
    public void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent event) {

    }

    @Override
    public void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent event) {

    }

    @Override
    public void onSearch(EDCommunityEvent.EDSearchEvent event) {

    }

    @Override
    public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event) {

    }

    @Override
    public void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent event) {

    }


    @Override
    public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent event) {

    }

    @Override
    public void onMedals(EDCommunityEvent.EDMedalEvent event) {

    }

    @Override
    public void onWorkReported(EDCommunityEvent.EDReportPublishEvent event) {

    }

    @Override
    public void onHotTags(EDCommunityEvent.EDHotTagEvent event) {

    }

    @Override
    public void onWork(EDCommunityEvent.EDWorkEvent event) {

    }

    @Override
    public void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent event) {

    }


    /**
     * Renders fansList, its own copy of the rows, and as an inner class reaches the fragment's
     * presenter, view model, launcher and listener. loadState is written by the fragment and read
     * only through isLoading.
     */
    public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder> {
        public final int REFRESH = 1;
        public final int LOADING = 2;
        public final int LOADING_COMPLETE = 3;
        public final int LOADING_END = 4;
        /**
         * Starts at LOADING_COMPLETE, so the first scroll-triggered load isn't blocked.
         */
        private int loadState = LOADING_COMPLETE;

        /**
         * Holds the same EDFollow objects as attentionList after setData or appendData, since
         * addAll copies references, so a flag set on an element of one list is seen through the
         * other.
         */
        List<EDFollow> fansList = new ArrayList<>();

        @NonNull
        @Override
        public AttentionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_homepage_attention, parent, false);
            return new AttentionAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull AttentionAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Top margin is 15 px on the first row and reset to 0 on the others, because holders
            // are recycled and could keep a margin from an earlier bind.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                if (holder.getLayoutPosition() == 0) {
                    layoutParams.topMargin = 15;
                } else {
                    layoutParams.topMargin = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
            // Avatar choice: avatar first, then avatarUrl, else the nickname's first letter in
            // upper case. Example: no avatar, no url and nickname "anna" shows "A".
            String avatar = fansList.get(holder.getLayoutPosition()).getAvatar();
            String avatarUrl = fansList.get(holder.getLayoutPosition()).getAvatarUrl();
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.loadImageWithSignature(holder.itemView.getContext(), avatar, holder.iv_attention_head, com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
                holder.iv_attention_head.setVisibility(View.VISIBLE);
                holder.tv_attention_head.setVisibility(View.INVISIBLE);
            } else if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.loadPicassoImage(holder.itemView.getContext(), avatarUrl, holder.iv_attention_head);
                holder.iv_attention_head.setVisibility(View.VISIBLE);
                holder.tv_attention_head.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_attention_head.setVisibility(View.INVISIBLE);
                holder.tv_attention_head.setVisibility(View.VISIBLE);

                String nickName = fansList.get(holder.getLayoutPosition()).getNickName();
                if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {
                    holder.tv_attention_head.setText(nickName.substring(0, 1).toUpperCase());
                }
            }

            // The badge shows for any vip value above 0.
            if (fansList.get(holder.getLayoutPosition()).getVip() > 0) {
                holder.iv_mine_vip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_mine_vip.setVisibility(View.GONE);
            }
            // getDisplayName is given the logged-in id, so the shown name may depend on who is
            // viewing.
            holder.tv_attention_name.setText(fansList.get(holder.getLayoutPosition()).getDisplayName(LoginConst.getInstance().getUserId()));

            holder.tv_attention_work_count.setText(fansList.get(holder.getLayoutPosition()).getWorksText());
            holder.tv_attention_fan_count.setText(fansList.get(holder.getLayoutPosition()).getFansText());

            // Position is read at click time rather than bind time, so the launch follows the row
            // if it has moved since binding.
            holder.tv_attention_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchHomePage(holder.getLayoutPosition());
                }
            });
            holder.iv_attention_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchHomePage(holder.getLayoutPosition());
                }
            });

            // A focus flag above 0 counts as followed.
            boolean isFollowed = fansList.get(holder.getLayoutPosition()).getFocusFlag() > 0;
            bindFollowButton(holder, isFollowed);
            holder.tv_homepage_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat clicks inside the isFastClickWithin window of 500 are dropped.
                    if (SystemUtil.isFastClickWithin( 500))
                        return;
                    if (LoginConst.getInstance().isLoggedIn()) {
                        // isFollowed here is the state to move to, the opposite of the stored
                        // flag: true sends a follow, false asks before unfollowing.
                        boolean isFollowed = !(fansList.get(holder.getLayoutPosition()).getFocusFlag() > 0);
                        if (isFollowed) {
                            // Fan count is computed from the stored value; button, count and
                            // listener change at once without waiting for the request, whose
                            // result later sets the flag in the observer or onFocusUser. Example:
                            // 41 fans becomes 42.
                            int fansCount = fansList.get(holder.getLayoutPosition()).getFansNum() + 1;
                            if (Device.getInstance().isGlobalPackage()) {
                                homePageViewModel.postFocusUser(fansList.get(holder.getLayoutPosition()).getUserId(), 1);
                            } else {
                                communityPresenter.setFollowState(LoginConst.getInstance().getUserId(), fansList.get(holder.getLayoutPosition()).getUserId(), 1);
                            }
                            bindFollowButton(holder,true);
                            fansList.get(holder.getLayoutPosition()).setFansNum(fansCount);
                            holder.tv_attention_fan_count.setText(fansList.get(holder.getLayoutPosition()).getFansText());
                            // onFollowChanged reports +1 only when the list belongs to the
                            // logged-in user, whose own following count changes.
                            if (attentionListener != null && currentUserId == LoginConst.getInstance().getUserId())
                                attentionListener.onFollowChanged(1);
                        } else {
                            // Unfollow needs confirmation; all of its effects run in onAgree, so
                            // cancelling changes nothing.
                            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
                            tipDetermineFragment.setTitleText(getString(R.string.tip_follow_not_more));
                            tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                            tipDetermineFragment.setCancelText(getString(R.string.cancel));
                            tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                                @Override
                                public void onAgree() {
                                    int fansCount = fansList.get(holder.getLayoutPosition()).getFansNum() - 1;
                                    if (Device.getInstance().isGlobalPackage()) {
                                        homePageViewModel.postFocusUser(fansList.get(holder.getLayoutPosition()).getUserId(), 0);
                                    } else {
                                        communityPresenter.setFollowState(LoginConst.getInstance().getUserId(), fansList.get(holder.getLayoutPosition()).getUserId(), 0);
                                    }
                                    bindFollowButton(holder, false);
                                    fansList.get(holder.getLayoutPosition()).setFansNum(fansCount);
                                    holder.tv_attention_fan_count.setText(fansList.get(holder.getLayoutPosition()).getFansText());
                                    if (attentionListener != null && currentUserId == LoginConst.getInstance().getUserId())
                                        attentionListener.onFollowChanged(-1);
                                }
                            });
                            tipDetermineFragment.show(getChildFragmentManager(), "tipDetermine");
                        }
                    } else {
                        // Not logged in: the login screen opens and no request is sent.
                        launchLogin();
                    }

                }
            });

            // The logged-in user's own row has no follow button.
            if (fansList.get(holder.getLayoutPosition()).getUserId() == LoginConst.getInstance().getUserId()) {
                holder.tv_homepage_follow.setVisibility(View.GONE);
            } else {
                holder.tv_homepage_follow.setVisibility(View.VISIBLE);
            }

            // The medal is downloaded and drawn to the right of the name; the else branch clears
            // drawables so a recycled row doesn't keep an earlier medal.
            if (fansList.get(position).hasMedal()) {
                ImageLoader.downloadOnly(holder.tv_attention_name.getContext(), fansList.get(position).getMedalImage(), new ImageLoader.DownloadOnlyListener() {
                    @Override
                    public void onDownloaded(String path) {
                       holder.tv_attention_name.post(new Runnable() {
                           @Override
                           public void run() {
                               Drawable drawable = Drawable.createFromPath(path);
                               // If the downloaded file can't be decoded, the vector_medal
                               // resource is used instead.
                               if (null == drawable) {
                                   drawable = ContextCompat.getDrawable(holder.tv_attention_name.getContext(), com.melnoro.mindmaster.R.drawable.vector_medal);
                               }
                               // Bounds are 10 by 10 dp turned into pixels. Example: density 3
                               // gives 30 by 30 px.
                               int[]big = {0,0,10,10};
                               float density = DensityUtil.getDensity(holder.tv_attention_name.getContext());
                               drawable.setBounds((int)((float) big[0] * density),(int)((float) big[1] * density),(int)((float) big[2] * density),(int)((float) big[3] * density));
                               holder.tv_attention_name.setCompoundDrawables(null, null, drawable, null);
                               holder.tv_attention_name.setCompoundDrawablePadding(12);
                           }
                       });
                    }
                });
            } else {
                holder.tv_attention_name.setCompoundDrawables(null, null, null, null);
            }
        }

        /**
         * Followed shows the had-attention style with grey text, otherwise the follow style with
         * white text; called on bind and straight after a click.
         */
        public final void bindFollowButton(AttentionAdapter.ViewHolder holder, boolean isFollowed) {
            if (isFollowed) {
                holder.tv_homepage_follow.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_had_attention);
                holder.tv_homepage_follow.setText(AppConfig.getLocalizedString(R.string.tip_homepage_had_attention));
                holder.tv_homepage_follow.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.fill_color_9e9e9e));
            }  else {
                holder.tv_homepage_follow.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_follow_user);
                holder.tv_homepage_follow.setText(AppConfig.getLocalizedString(R.string.tip_homepage_follow));
                holder.tv_homepage_follow.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.fill_color_ffffff));
            }
        }

        /**
         * Opens the user's home page through homeLauncher; its result comes back to the callback
         * at the top of the fragment.
         */
        public final void launchHomePage(int position) {
            homeLauncher.launch(fansList.get(position));
        }

        /**
         * Sets only the focus flag. Positions outside the copy are ignored.
         */
        public void updateFocusFlag(int pos, int isFollow) {
            // No notify call is made, so a bound row shows the new flag only on its next bind.
            if (fansList.size() > pos) {
                fansList.get(pos).setFocusFlag(isFollow);
            }
        }

        /**
         * Callers pass the full accumulated list, so the copy is replaced rather than extended.
         * The rows past the previous size are reported inserted.
         */
        public void appendData(List<EDFollow> fansList) {
            int insertPos = this.fansList.size();
            this.fansList.clear();
            this.fansList.addAll(fansList);
            notifyItemRangeInserted(insertPos, this.fansList.size() - insertPos);
        }

        @Override
        public int getItemCount() {
            return fansList.size();
        }

        /**
         * Replaces the whole copy and rebinds everything; used after refresh results and
         * single-row changes.
         */
        public void setData(List<EDFollow> fansList) {
            this.fansList.clear();
            this.fansList.addAll(fansList);
            notifyDataSetChanged();
        }

        /**
         * Only LOADING blocks a new page; REFRESH, LOADING_COMPLETE and LOADING_END all allow one.
         */
        public boolean isLoading() {
            return loadState == LOADING;
        }

        public void setLoadState(int state){
            this.loadState = state;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public EDCircleImageView iv_attention_head;
            public TextView tv_attention_head;
            public AppCompatTextView tv_attention_name;
            public TextView tv_attention_work_count;
            public TextView tv_attention_fan_count;
            public TextView tv_homepage_follow;
            public AppCompatImageView iv_mine_vip;

            /**
             * Looks each child view up once; onBindViewHolder then reuses these references.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_attention_head = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_attention_head);
                tv_attention_head = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_attention_head);
                tv_attention_name = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_attention_name);
                tv_attention_work_count = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_attention_work_count);
                tv_attention_fan_count = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_attention_fan_count);
                tv_homepage_follow = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_homepage_follow);
                iv_mine_vip = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_mine_vip);
            }
        }
    }


    /**
     * Opens the home page activity that fits the build, with the EDFollow as the "edFollow" extra,
     * and reads back shieldType.
     */
    public class HomeResultContract extends ActivityResultContract<EDFollow, Integer> {
        @Override
        public Intent createIntent(@NonNull Context context, EDFollow edFollow) {
            Intent intent = new Intent(getActivity(), Device.getInstance().isGlobalPackage() ? GlobalHomePageActivity.class : HomePageActivity.class);
            intent.putExtra("edFollow", edFollow);
            return intent;
        }

        @Override
        public Integer parseResult(int resultCode, @Nullable Intent intent) {
            // resultCode isn't checked; a missing intent gives null and a missing extra gives 0,
            // which the callback ignores.
            if (null == intent) {
                return null;
            }
            return intent.getIntExtra("shieldType", 0);
        }
    }

    /**
     * Requests more rows while scrolling down near the end; each subclass supplies onLoadMore.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * 防止多次触发
         */
        boolean isLoad = false;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Only downward scrolls are considered.
            if (dy > 0 && !isLoad) {
                //layoutManager.findLastVisibleItemPosition()获得最后一个可见条目的索引
                if (layoutManager != null) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Loads when the rows after the last visible one number at most itemCount + 1
                    // and at least itemCount rows exist. Example with itemCount 100: 200 rows and
                    // last visible 99 gives 101, which loads; last visible 50 gives 150, which
                    // doesn't; 40 rows never load.
                    if (layoutManager.getItemCount() - lastVisibleItem <= itemCount + 1
                            && layoutManager.getItemCount() >= itemCount) {
                        onLoadMore();
                    }
                }

            }
        }

        public abstract void onLoadMore();
    }
}
