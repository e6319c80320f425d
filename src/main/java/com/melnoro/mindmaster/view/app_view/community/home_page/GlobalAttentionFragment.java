/*
 * Shows one user's follow list or fan list in a pull-to-refresh RecyclerView, where each row has a
 * follow button and opens that user's home page. The tab type ("follow" or "fan") and user id come
 * from the arguments. onFragmentCreated fetches view models scoped to the activity, onCreateView
 * builds the list, and initListeners, which needs both, observes the shared fetch and follow
 * events. The fragment edits attentionList and then copies it into the adapter's fansList, so the
 * two are kept equal and row indexes match. Follow taps post through HomePageViewModel, and the
 * post observer writes the result back into both lists and into UserCommunityInfo.
 */
package com.melnoro.mindmaster.view.app_view.community.home_page;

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
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.mindmaster.databinding.ItemHomepageAttentionGlobalBinding;
import com.melnoro.mindmaster.view.app_view.community.UpdateAttentionListener;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetFocusUserPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostFocusUserPresenter;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class GlobalAttentionFragment extends EDBaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "attentionType";
    private static final String ARG_PARAM2 = "currentUserId";

    SwipeRefreshLayout swipe_refresh_attention;

    RecyclerView recycler_attention;
    AttentionAdapter attentionAdapter;

    /**
     * Set to 0 on each refresh and raised by the size of each delivered list; it is not passed to
     * getFocusUser.
     */
    int itemOffset; //item下标
    /**
     * Threshold used by EndlessRecyclerOnScrollListener to decide when to ask for more rows.
     */
    int itemCount = 100; //item数量

    TemplateListViewModel templateListViewModel;
    HomePageViewModel homePageViewModel;

    /**
     * Created in onCreateView, so every method that touches it needs the view to exist first.
     */
    List<EDFollow> attentionList; //当前用户的粉丝/关注的列表
    int currentUserId; //当前用户的id

    /**
     * Compared against "follow" and "fan"; wherever the code picks a list, any value other than
     * "follow" shows fans.
     */
    private String attentionType; //关注还是粉丝



    boolean isRefresh = true;

    LinearLayout ll_no_follow_someone;
    TextView tv_no_follow;

    /**
     * Arguments go in a Bundle rather than fields so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static GlobalAttentionFragment newInstance(String attentionType, int currentUserId) {
        GlobalAttentionFragment fragment = new GlobalAttentionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, attentionType);
        args.putInt(ARG_PARAM2, currentUserId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Optional; every call site checks it for null.
     */
    private UpdateAttentionListener attentionListener; //更新关注数列表

    public void setAttentionListener(UpdateAttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    /**
     * Registered as a field initializer, because registerForActivityResult must run before the
     * fragment is created.
     */
    ActivityResultLauncher<EDFollow> homeLauncher = registerForActivityResult(new HomeResultContract()
            , new ActivityResultCallback<Integer>() {
                @Override
                public void onActivityResult(Integer result) {
                    // The result is the "shieldType" extra from HomeResultContract.parseResult:
                    // null with no result intent, 0 when the extra is missing, and 2 means users
                    // were shielded.
                    if(result != null && result == 2) {
                        List<EDFollow> shieldList = UserCommunityInfo.getInstance().getShieldFollows();
                        // For each shielded user, the list is scanned from the end and only the
                        // first match is removed. Example: list [A,B,C] with shield list [B]
                        // removes index 1 and notifies removal at 1.
                        for (int i = 0;i < shieldList.size();i++) {
                            for (int j = attentionList.size() - 1; j >= 0; j--) {
                                if(attentionList.get(j).getUserId() == shieldList.get(i).getUserId()) {
                                    attentionList.remove(j);
                                    attentionAdapter.notifyItemRemoved(j);
                                    // notifyItemRemoved alone does not change the adapter's data,
                                    // so fansList is re-synced here to keep it equal to
                                    // attentionList.
                                    attentionAdapter.replaceFans(attentionList);
                                    break;
                                }
                            }
                        }
                    }

                }
            });

    public GlobalAttentionFragment() {
        // Required empty public constructor
    }

    /**
     * Full rebind with no data change, for when entries' shared state changed outside this list.
     */
    public void notifyAdapterChanged() {
        if (attentionAdapter != null) {
            attentionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An event flagged as a fan is ignored on the fan tab, and a non-fan event is ignored on the
     * follow tab. Otherwise any entry with the same user id is removed first, so the list never
     * holds that user twice.
     */
    public void updateFollowState(EDFollow follow, int type, boolean isFan) {
        if(isFan && "fan".equals(attentionType) ||
                !isFan && "follow".equals(attentionType)) {
            return;
        }
        int index = -1;
        for (int i = 0; i < attentionList.size(); i++) {
            if(attentionList.get(i).getUserId() == follow.getUserId()) {
                index = i;
                attentionList.remove(i);
                break;
            }
        }

        // Type 1 appends the follow at the end. Example: user 7 at index 2 of five rows ends up at
        // index 4. Any other type only removes.
        if (type == 1) {
            attentionList.add(follow);
            attentionAdapter.notifyItemInserted(attentionList.size());
            attentionAdapter.replaceFans(attentionList);
        } else {
            if (index > -1) {
                if(attentionAdapter != null) {
                    attentionAdapter.notifyItemRemoved(index);
                    attentionAdapter.replaceFans(attentionList);
                }
            }
        }
    }

    /**
     * Same reset as pull-to-refresh; the result arrives later through the focusUserEvent observer.
     */
    public void refreshData() {
        itemOffset = 0;
        isRefresh = true;
        homePageViewModel.getFocusUser(currentUserId);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The shared template view model decides whether pull-to-refresh is allowed; this only
        // mirrors its value.
        templateListViewModel.getCanFresh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canFresh) {
                swipe_refresh_attention.setEnabled(canFresh);
            }
        });

        homePageViewModel.getFocusUserPresenter.focusUserEvent.observe(getViewLifecycleOwner(), new Observer<GetFocusUserPresenter.FocusEvent>() {
            @Override
            public void onChanged(GetFocusUserPresenter.FocusEvent focusEvent) {
                // Every delivery holds the whole list (getFocusUser takes no offset), whichever
                // tab or the host asked for it, so each is treated as a refresh and replaces the
                // list.
                isRefresh = true;

                if(isRefresh) {
                    attentionList.clear();
                }

                // The same event carries both lists, and the tab type picks which one this
                // fragment shows.
                if (attentionType.equals("follow")) {
                    attentionList.addAll(focusEvent.getFollows());
                    itemOffset += focusEvent.getFollows().size();
                } else {
                    attentionList.addAll(focusEvent.getFans());
                    itemOffset += focusEvent.getFans().size();
                }

                if (swipe_refresh_attention != null) {
                    swipe_refresh_attention.setRefreshing(false);
                }

                // A list exactly TEMPLATE_COUNT long is marked LOADING_COMPLETE; any other length,
                // shorter or longer, is marked LOADING_END.
                if(attentionList.size() == AppConst.TEMPLATE_COUNT) {
                    attentionAdapter.setLoadState(attentionAdapter.LOADING_COMPLETE);
                } else {
                    attentionAdapter.setLoadState(attentionAdapter.LOADING_END);
                }

                // isRefresh is cleared here until the next delivery sets it again.
                if(isRefresh) {
                    isRefresh = false;
                    recycler_attention.scrollBy(0, 0);
                    attentionAdapter.replaceFans(attentionList);
                } else {
                    attentionAdapter.appendFans(attentionList);
                }

                // The empty-state text depends on the tab: no follows or no fans.
                if(attentionList.size() == 0) {
                    ll_no_follow_someone.setVisibility(View.VISIBLE);
                    tv_no_follow.setText(attentionType.equals("follow") ? getString(R.string.tip_had_no_follow) : getString(R.string.tip_had_no_fan));
                } else {
                    ll_no_follow_someone.setVisibility(View.GONE);
                }
            }
        });

        // Result of a follow or unfollow post, including those sent from this fragment's own rows.
        homePageViewModel.postFocusUserPresenter.focusEvent.observe(getViewLifecycleOwner(), new Observer<PostFocusUserPresenter.FocusEvent>() {
            @Override
            public void onChanged(PostFocusUserPresenter.FocusEvent event) {
                if(event.isSuccess()) {
                    // The loop does not break, so every entry with the focused user id is updated.
                    for (int i = 0; i < attentionList.size(); i++) {
                        if(event.getFocusId() == attentionList.get(i).getUserId()) {
                            attentionList.get(i).setFocusFlag(event.getIsFocus());
                            // Index i is only valid in fansList when both lists have the same
                            // size; otherwise the adapter is left alone and only the shared entry
                            // is updated.
                            if (attentionList.size() == attentionAdapter.fansList.size()) {
                                attentionAdapter.setFollowStatus(i, event.getIsFocus());
                            }
                            UserCommunityInfo.getInstance().updateFollow(attentionList.get(i), event.getIsFocus());
                        }
                    }

                    // Notified only when the followed user is the user this page belongs to.
                    if(attentionListener != null && currentUserId == event.getFocusId()) {
                        attentionListener.onAttentionUpdated();
                    }
                } else {
                    // Failures with an empty message are dropped silently.
                    if(!TextUtils.isEmpty(event.getErrorMsg())) {
                        showMessage2(event.getErrorMsg());
                    }
                }
            }
        });
    }


    @Override
    public void onFragmentCreated() {
        // Scoped to the activity, so sibling fragments and the host share the same events and
        // fetch results.
        templateListViewModel = new ViewModelProvider(requireActivity()).get(TemplateListViewModel.class);
        homePageViewModel = new ViewModelProvider(requireActivity()).get(HomePageViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance keeps attentionType null, and the fetch observer
        // calls equals on it, so newInstance must be used.
        if (getArguments() != null) {
            attentionType = getArguments().getString(ARG_PARAM1);
            currentUserId = getArguments().getInt(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.melnoro.mindmaster.R.layout.fragment_attention, container, false);
        ll_no_follow_someone = view.findViewById(com.melnoro.mindmaster.R.id.ll_no_follow_someone);
        tv_no_follow = view.findViewById(com.melnoro.mindmaster.R.id.tv_no_follow);

        swipe_refresh_attention = view.findViewById(com.melnoro.mindmaster.R.id.swipe_refresh_attention);
        swipe_refresh_attention.setColorSchemeResources(R.color.fill_color_default);
        // Swipe refresh sets the same state as refreshData and also puts the adapter into REFRESH.
        swipe_refresh_attention.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                itemOffset = 0;
                isRefresh = true;
                attentionAdapter.setLoadState(attentionAdapter.REFRESH);
                homePageViewModel.getFocusUser(currentUserId);
            }
        });

        recycler_attention = view.findViewById(com.melnoro.mindmaster.R.id.recycler_attention);
        RecyclerViewUtils.setSafeItemAnimator(recycler_attention);
        // A recreated view starts with an empty list until the next fetch result arrives.
        attentionList = new ArrayList<>();
        attentionAdapter = new AttentionAdapter();
        recycler_attention.setAdapter(attentionAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_attention.setLayoutManager(linearLayoutManager);
        return view;
    }

    /**
     * Adapter over its own copy fansList; the fragment reads fansList.size() to check that the
     * copy matches attentionList.
     */
    public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder> {

        List<EDFollow> fansList = new ArrayList<>();

        /**
         * Starts at 3, LOADING_COMPLETE. It is written by setLoadState and not read in the adapter
         * shown here.
         */
        private int loadState = 3;
        public final int REFRESH = 1;       // 正在刷新数据；
        public final int LOADING = 2;       // 正在加载数据；
        public final int LOADING_COMPLETE = 3;  // 准备加载数据；
        public final int LOADING_END = 4;   //全部加载完成

        /**
         * Positions past the end are ignored instead of throwing.
         */
        public void setFollowStatus(int position, int follow) {
            if (fansList.size() > position) {
                fansList.get(position).setFocusFlag(follow);
            }
        }

        /**
         * The contents are replaced with the given list, so callers pass the full list, not only
         * the new rows. The rows past the previous size are reported inserted.
         */
        public void appendFans(List list) {
            int preSize = fansList.size();
            fansList.clear();
            fansList.addAll(list);
            notifyItemRangeInserted(preSize, fansList.size() - preSize);
        }

        /**
         * Copies the whole list and rebinds every row; use this when rows moved or were removed.
         */
        public void replaceFans(List list) {
            fansList.clear();
            fansList.addAll(list);
            notifyDataSetChanged();
        }

        public AttentionAdapter() {
        }

        @NonNull
        @Override
        public AttentionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemHomepageAttentionGlobalBinding binding = ItemHomepageAttentionGlobalBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull AttentionAdapter.ViewHolder holder, int position) {
            // Most lookups use the layout position. The click listeners capture pos at bind time,
            // so they act on the row index as of the last bind.
            int pos = holder.getLayoutPosition();
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (lp != null) {
                // Only the first row gets a top margin of 15, a raw pixel value with no density
                // scaling. Other rows reset it to 0 because holders are reused.
                if(pos == 0) {
                    lp.topMargin = 15;
                } else {
                    lp.topMargin = 0;
                }

                holder.itemView.setLayoutParams(lp);
            }

            // The divider is hidden on the last row.
            holder.binding.viewLine.setVisibility(pos == fansList.size() - 1 ? View.GONE : View.VISIBLE);

            Context context = holder.itemView.getContext();
            String mineHeadStr = fansList.get(pos).getAvatar();
            String headUrl = fansList.get(pos).getAvatarUrl();

            // Avatar order: the avatar string, loaded with a signature; then the avatar URL
            // through Picasso; otherwise the nickname's first letter as a text badge.
            if (!TextUtils.isEmpty(mineHeadStr)) {

                ImageLoader.loadImageWithSignature(context, mineHeadStr, holder.binding.ivAttentionHead, com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head,false);

                holder.binding.ivAttentionHead.setVisibility(View.VISIBLE);
                holder.binding.tvAttentionHead.setVisibility(View.INVISIBLE);
            } else if(!TextUtils.isEmpty(headUrl)) {
                ImageLoader.loadPicassoImage(holder.itemView.getContext(), headUrl, holder.binding.ivAttentionHead);

                holder.binding.ivAttentionHead.setVisibility(View.VISIBLE);
                holder.binding.tvAttentionHead.setVisibility(View.INVISIBLE);
            } else {
                holder.binding.ivAttentionHead.setVisibility(View.INVISIBLE);
                holder.binding.tvAttentionHead.setVisibility(View.VISIBLE);
                String nickName = fansList.get(pos).getNickName();
                // Example: nickname "alice" shows "A".
                if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {
                    holder.binding.tvAttentionHead.setText(nickName.substring(0, 1).toUpperCase());
                }
            }

            if (fansList.get(pos).getVip() > 0) {
                holder.binding.ivMineVip.setVisibility(View.VISIBLE);
            } else {
                holder.binding.ivMineVip.setVisibility(View.GONE);
            }

            // The display name is computed relative to the logged-in user's id.
            holder.binding.tvAttentionName.setText(fansList.get(pos).getDisplayName(LoginConst.getInstance().getUserId()));
            holder.binding.tvAttentionWorkCount.setText(fansList.get(pos).getWorksText());
            holder.binding.tvAttentionFanCount.setText(fansList.get(pos).getFansText());


            holder.binding.tvAttentionHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomePage(pos);
                }
            });

            holder.binding.ivAttentionHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomePage(pos);
                }
            });


            boolean isFollowed = fansList.get(pos).getFocusFlag() > 0;

            updateFollowButton(holder, isFollowed);

            holder.binding.tvHomepageFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 500 ms of the previous one are ignored.
                    if (SystemUtil.isFastClickWithin(500)) {
                        return;
                    }

                    // Users who are not logged in are sent to login, and nothing is posted.
                    if (!LoginConst.getInstance().isLoggedIn()) {
                        launchLogin();
                        return;
                    }

                    // A focus flag of 0 or less counts as not followed, so the tap follows;
                    // otherwise it asks to confirm an unfollow.
                    boolean follow = fansList.get(pos).getFocusFlag() <= 0;
                    if (follow) {
                        // The update is optimistic: the button and fan count change before the
                        // post result arrives. Example: 9 fans shows 10.
                        int netCount = fansList.get(pos).getFansNum() + 1;
                        homePageViewModel.postFocusUser(fansList.get(pos).getUserId(), 1);
                        updateFollowButton(holder,  true);
                        fansList.get(pos).setFansNum(netCount);
                        holder.binding.tvAttentionFanCount.setText(fansList.get(pos).getFansText());

                        // The follow count changes by one only when this page belongs to the
                        // logged-in user.
                        if (attentionListener != null && currentUserId == LoginConst.getInstance().getUserId()) {
                            attentionListener.onFollowChanged(1);
                        }

                    } else {
                        // Unfollowing needs confirmation; nothing is posted unless the dialog is
                        // agreed.
                        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
                        tipDetermineFragment.setTitleText(getString(R.string.tip_follow_not_more));
                        tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                        tipDetermineFragment.setCancelText(getString(R.string.cancel));
                        tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                            @Override
                            public void onAgree() {
                                // Mirrors the follow branch. Example: 10 fans shows 9.
                                int naFansCount = fansList.get(pos).getFansNum() - 1;
                                homePageViewModel.postFocusUser(fansList.get(pos).getUserId(), 0);
                                updateFollowButton(holder,  false);
                                fansList.get(pos).setFansNum(naFansCount);
                                holder.binding.tvAttentionFanCount.setText(fansList.get(pos).getFansText());

                                if (attentionListener != null && currentUserId == LoginConst.getInstance().getUserId()) {
                                    attentionListener.onFollowChanged(-1);
                                }
                            }
                        });
                        tipDetermineFragment.show(getChildFragmentManager(), "tipDetermine");
                    }
                }
            });

            // A row for the logged-in user hides the follow button.
            if(fansList.get(pos).getUserId() == LoginConst.getInstance().getUserId()) { //关注和粉丝页面自己的数据隐藏关注按钮
                holder.binding.tvHomepageFollow.setVisibility(View.GONE);
            } else {
                holder.binding.tvHomepageFollow.setVisibility(View.VISIBLE);
            }

            // Uses the adapter position here, while the rest of the bind uses the layout position.
            if(fansList.get(position).hasMedal()) {
                // The medal file is downloaded off the row. The drawable is set through post so
                // the view is touched on the UI thread.
                ImageLoader.downloadOnly(holder.binding.tvAttentionName.getContext(), fansList.get(position).getMedalImage(), new ImageLoader.DownloadOnlyListener() {
                    @Override
                    public void onDownloaded(String path) {
                        holder.binding.tvAttentionName.post(new Runnable() {
                            @Override
                            public void run() {
                                Drawable drawable = Drawable.createFromPath(path);
                                // When the downloaded file can't be decoded, the built-in medal
                                // vector is used.
                                if(drawable == null) {
                                    drawable = ContextCompat.getDrawable(holder.binding.tvAttentionName.getContext(), com.melnoro.mindmaster.R.drawable.vector_medal);
                                }

                                // Bounds are 10 by 10 scaled by display density, with the top kept
                                // at 0. Example: density 3 gives 30 by 30 pixels.
                                int[] xy = new int[]{0, 0, 10, 10};
                                float scale = DensityUtil.getDensity(holder.binding.tvAttentionName.getContext());
                                drawable.setBounds((int) (xy[0] * scale), xy[1], (int) (xy[2] * scale), (int) (xy[3] * scale));

                                holder.binding.tvAttentionName.setCompoundDrawables(null, null, drawable, null);
                                holder.binding.tvAttentionName.setCompoundDrawablePadding(12);
                            }
                        });
                    }
                });
            } else {
                // Cleared explicitly because a recycled holder may still show a previous user's
                // medal.
                holder.binding.tvAttentionName.setCompoundDrawables(null, null, null, null);
            }
        }

        /**
         * Switches the button between the followed look (tick icon, muted text) and the follow
         * look (no icon, white text).
         */
        private void updateFollowButton(ViewHolder holder, boolean follow) {
            if(follow) {
                holder.binding.tvHomepageFollow.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_had_attention2);
                holder.binding.tvHomepageFollow.setText(AppConfig.getLocalizedString(R.string.tip_homepage_had_attention));
                holder.binding.tvHomepageFollow.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black_alpha_7E));


                Drawable drawable = ContextCompat.getDrawable(holder.binding.tvHomepageFollow.getContext(), com.melnoro.mindmaster.R.drawable.vector_tick_7f000000);
                int[] xy = new int[] {0, 0, 10, 10};
                float scale = DensityUtil.getDensity(holder.binding.tvHomepageFollow.getContext());
                // Same 10 by 10 density-scaled bounds as the medal, placed at the left of the
                // text.
                drawable.setBounds(0, 0,  (int) (xy[2] * scale), (int) (xy[3] * scale));
                holder.binding.tvHomepageFollow.setCompoundDrawables(drawable, null, null, null);
                holder.binding.tvHomepageFollow.setCompoundDrawablePadding(12); //设置图片和text之间的间距
            } else {
                holder.binding.tvHomepageFollow.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_follow_user);
                holder.binding.tvHomepageFollow.setText(AppConfig.getLocalizedString(R.string.tip_homepage_follow));
                holder.binding.tvHomepageFollow.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.fill_color_ffffff));

                holder.binding.tvHomepageFollow.setCompoundDrawables(null, null, null, null);
                holder.binding.tvHomepageFollow.setCompoundDrawablePadding(0);
            }
        }

        /**
         * The result comes back through homeLauncher's callback, which handles shielded users.
         */
        private void openHomePage(int position) {
            homeLauncher.launch(fansList.get(position));
        }

        @Override
        public int getItemCount() {
            return fansList.size();
        }

        /**
         * Holds the row's view binding so the bind code can reach views without lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemHomepageAttentionGlobalBinding binding;

            public ViewHolder(@NonNull ItemHomepageAttentionGlobalBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        /**
         * Only stores the value; the fetch observer and swipe refresh set it.
         */
        public void setLoadState(int loadState) {
            this.loadState = loadState;
        }
    }

    /**
     * Calls onLoadMore on downward scrolls while isLoad is false, once few enough rows remain
     * below the last visible one.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        boolean isLoad = false;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (dy > 0 && !isLoad && layoutManager != null) {
                int lastVisitPosition = layoutManager.findLastVisibleItemPosition();
                // Example with itemCount 100: 120 rows with the last visible at 30 leaves 90,
                // which is at most 101 and 120 is at least 100, so it loads. With 80 rows it never
                // loads.
                if (layoutManager.getItemCount() - lastVisitPosition <= itemCount + 1 && layoutManager.getItemCount() >= itemCount) {
                    onLoadMore();
                }
            }
        }

        public abstract void onLoadMore();
    }

    /**
     * Maps an EDFollow to a home-page intent, and the result intent back to its shield type.
     */
    public class HomeResultContract extends ActivityResultContract<EDFollow, Integer> {

        @Override
        public Intent createIntent(@NonNull Context context, EDFollow edFollow) {
            // The activity class depends on whether the device reports the global package.
            Intent intent = new Intent(getActivity(), Device.getInstance().isGlobalPackage() ? GlobalHomePageActivity.class : HomePageActivity.class);
            intent.putExtra("edFollow", edFollow);
            return intent;
        }

        @Override
        public Integer parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) {
                return null;
            }
            // Defaults to 0, which the launcher callback ignores.
            return intent.getIntExtra("shieldType", 0);
        }
    }
}
