/*
 * Drives a task screen with three parts: a two-page pager of child task fragments, a seven-day
 * check-in strip, and a points total, all backed by an activity-scoped TaskViewModel.
 * onFragmentCreated obtains the view models, onCreateView wires the views, builds the pager and
 * installs the week list, and initListeners observes presenter events that rewrite the week array
 * and the points text and chain further requests. Layout changes of the strip pass its width in dp
 * to updateWeekItemSize, which recomputes item sizes and rebinds. Task clicks either start
 * check-in through the view model, store a main-page tab index in preferences and push it to
 * MainViewModel, or open an invite share dialog.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentUserTaskBinding;
import com.melnoro.mindmaster.view.app_view.community.ShareWorkDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.mine.MineContentActivity;
import com.melnoro.mindmaster.view.app_view.mine.MineViewModel;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.AllPointPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.CheckInPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.CheckInWeedPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.FinishTaskDetailPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.PointCenterPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.ShadowLayout;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.middleware.app.huawei.HuaweiService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the click listener for the back icon, the points total text and icon, and the redeem
 * link, all dispatched by view id in onClick.
 */
public class TaskFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView; every view access goes through it, so methods that touch views
     * need the view to exist first.
     */
    FragmentUserTaskBinding binding;
    /**
     * Obtained from the activity in onFragmentCreated, so the same instance is shared with
     * whatever else the host activity shows.
     */
    MainViewModel mainViewModel;

    MineViewModel mineViewModel;
    // Task
    private static final int[] TAB_TITLE = {R.string.title_growing, R.string.title_invite};
    /**
     * Rebuilt by initFragments, which reuses children already held by the child fragment manager.
     */
    ArrayList<EDBaseFragment> fragments;
    /**
     * Read from the arguments in onCreateView; it decides whether the back icon shows and how the
     * redeem link navigates.
     */
    boolean showBack; /// 是否可以回退

    //CheckIn
    int oldWidth = -1;
    /**
     * Points per weekday, Monday first. Defaults are set in refreshWeekList, and the value is
     * shown on days not yet checked in.
     */
    int[] weekPoint;

    /**
     * Strip width in dp, measured in the layout-change listener.
     */
    int recycleWidth;
    /**
     * Item size in pixels from updateWeekItemSize; both stay zero until the first measured width
     * arrives.
     */
    int itemWidth;
    int itemHeight;

    /**
     * Created in onCreateView and handed to TaskUtil, whose listener is cleared in onDestroy.
     */
    FinishTaskListener finishTaskListener;

    TaskViewModel taskViewModel;

    /**
     * Closes the host only when it is not a MainActivityContainer, i.e. when the task screen runs
     * in its own activity; inside the main container nothing happens.
     */
    public void finishIfStandalone() {
        if (!(requireActivity() instanceof MainActivityContainer)) {
            requireActivity().finish();
        }
    }

    /**
     * Expects a width in dp. It picks the background aspect ratio and the item width-to-height
     * ratio by device type and width, then derives item pixels. For example, on a phone the seven
     * items share the width minus 14 margins, and each height is about 1.3 times its width.
     */
    public final void updateWeekItemSize(int width) {
        // A zero width from a view that has not been laid out yet would give negative item sizes.
        if (width <= 0) {
            return;
        }
        // The phone ratio, also kept for tablets narrower than 500 dp.
        float pickRatio = 0.7692308F;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.bgCheckInWeed.getLayoutParams();
        if (Device.getInstance().isTablet()) {
            if (width >= 786) {
                layoutParams.dimensionRatio = "786:154";
                pickRatio = 1.175F;
            } else if (width >= 500) {
                layoutParams.dimensionRatio = "675:168";
                pickRatio = 0.975F;
            } else {
                layoutParams.dimensionRatio = "351:100";
            }
        } else {
            layoutParams.dimensionRatio = "351:108";
        }
        // This is the per-side margin in pixels. The item decoration adds it left and right of
        // each of the seven items, which is why 7 * 2 margins are subtracted.
        int margin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_8);
        // The layout listener fires on every layout pass, so the size is only recomputed and the
        // list rebound when the width has really changed.
        if (oldWidth != width) {
            oldWidth = width;
            itemWidth = (int) ((DensityUtil.dip2px(AppConfig.getApplication(), oldWidth) - margin * (7 * 2)) / 7F);
            itemHeight = (int) (itemWidth / pickRatio);
            refreshWeekList();
        }
    }

    /**
     * Codes come from ToFinishEvent. In group 1, item 1 checks in and other items switch tabs (2
     * to files, anything else to community). Switching stores the tab under "main_page_tab_index",
     * which onResume reads, tells MainViewModel, and closes a MineContentActivity host. Groups
     * outside 1 to 6 do nothing.
     */
    public void handleTaskClick(int groupType, int itemType) {
        switch (groupType) {
            case 1:
                if (itemType == 1) {
                    // A 1 at today's index means today is already checked in. The week array is
                    // non-null because refreshWeekList runs in onCreateView.
                    if (taskViewModel.week[taskViewModel.currWeekday] == 1) return;
                    // The flag stays set so that when fresh week data arrives, the week observer
                    // calls checkAndShowReissue again.
                    taskViewModel.shouldCheckIn = true;
                    taskViewModel.checkAndShowReissue((EDBaseActivity) requireActivity());
                } else {
                    SharedPreferenceUtil.putDefaultPreference(requireActivity(), "main_page_tab_index", itemType == 2 ? MainPageConst.FILE_INDEX : MainPageConst.COMMUNITY_INDEX);
                    mainViewModel.setTabIndex(itemType == 2 ? MainPageConst.FILE_INDEX : MainPageConst.COMMUNITY_INDEX);
                    if (requireActivity() instanceof MineContentActivity) {
                        requireActivity().finish();
                    }
                }
                break;
            case 2:
                if (itemType == 1) { //创建
                    SharedPreferenceUtil.putDefaultPreference(requireActivity(), "main_page_tab_index", MainPageConst.FILE_INDEX);
                    // Besides the file tab, this stores 0 under "create_doc" for whatever reads
                    // that key.
                    SharedPreferenceUtil.putDefaultPreference(requireActivity(), "create_doc", 0);
                    mainViewModel.setTabIndex(MainPageConst.FILE_INDEX);
                    if (requireActivity() instanceof MineContentActivity) {
                        requireActivity().finish();
                    }
                } else if (itemType == 2 || itemType == 3) {
                    SharedPreferenceUtil.putDefaultPreference(requireActivity(), "main_page_tab_index", MainPageConst.COMMUNITY_INDEX);
                    mainViewModel.setTabIndex(MainPageConst.COMMUNITY_INDEX);
                    if (requireActivity() instanceof MineContentActivity) {
                        requireActivity().finish();
                    }
                } else if (itemType == 4) {
                    // Item 4 opens LoginPCDialog; other item values in group 2 fall through with
                    // no action.
                    new LoginPCDialog().show(requireActivity().getSupportFragmentManager(), "loginPCDialog");
                }
                break;
            case 3:
                SharedPreferenceUtil.putDefaultPreference(requireActivity(), "main_page_tab_index", MainPageConst.COMMUNITY_INDEX);
                mainViewModel.setTabIndex(MainPageConst.COMMUNITY_INDEX);
                if (requireActivity() instanceof MineContentActivity) {
                    requireActivity().finish();
                }
                break;
            // Groups 4, 5 and 6 all open the same invite dialog, whose link is the invite base URL
            // followed by the user id.
            case 4:
            case 5:
            case 6: // 邀请
                ShareWorkDialog userLinkDialog = new ShareWorkDialog(requireContext(), false, -1, false);
                userLinkDialog.setUrl(HuaweiService.getInstance().getInviteUrl() + LoginConst.getInstance().getUserId());
                userLinkDialog.setShareTitle(getString(R.string.tip_invite_title));
                userLinkDialog.setDescription(getString(R.string.tip_invite_description));
                userLinkDialog.show();
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. It is remapped to a
     * Monday-first index: Monday 2 becomes 0, Saturday 7 becomes 5, and Sunday 1 becomes 6.
     */
    public void updateCurrentWeekday() {
        Calendar calendar = Calendar.getInstance();
        int currDate = calendar.get(Calendar.DAY_OF_WEEK);
        if (currDate == 1) {
            taskViewModel.currWeekday = 6;
        } else {
            taskViewModel.currWeekday = currDate - 2;
        }
    }

    /**
     * Maps a Monday-first index 0 to 6 onto tip_week1 to tip_week7; any other index yields an
     * empty string.
     */
    public final String getWeekName(int index) {
        switch (index) {
            case 0:
                return getString(R.string.tip_week1);
            case 1:
                return getString(R.string.tip_week2);
            case 2:
                return getString(R.string.tip_week3);
            case 3:
                return getString(R.string.tip_week4);
            case 4:
                return getString(R.string.tip_week5);
            case 5:
                return getString(R.string.tip_week6);
            case 6:
                return getString(R.string.tip_week7);
        }
        return "";
    }

    /**
     * The flag travels in the arguments Bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static TaskFragment newInstance(boolean showBack) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);
        TaskFragment taskFragment = new TaskFragment();
        taskFragment.setArguments(bundle);
        return taskFragment;
    }

    /**
     * After recreation the child fragment manager already holds restored pages. Reusing them keeps
     * the pager from showing duplicates. The add order must match TAB_TITLE.
     */
    public final void initFragments() {
        if (fragments == null) fragments = new ArrayList<>();
        else fragments.clear();
        TaskGrowFragment taskGrowFragment = null;
        TaskInviteFragment taskInviteFragment = null;
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof TaskGrowFragment) taskGrowFragment = (TaskGrowFragment) f;
            else if (f instanceof TaskInviteFragment) taskInviteFragment = (TaskInviteFragment) f;
        }
        if (taskGrowFragment == null) taskGrowFragment = new TaskGrowFragment();
        if (taskInviteFragment == null) taskInviteFragment = new TaskInviteFragment();
        fragments.add(taskGrowFragment);
        fragments.add(taskInviteFragment);
    }

    /**
     * Until server data arrives, every day is shown as checked in and the point defaults are used.
     */
    public final void refreshWeekList() {
        int margin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_8);
        if (taskViewModel.week == null) taskViewModel.week = new int[]{1, 1, 1, 1, 1, 1, 1};
        if (weekPoint == null) weekPoint = new int[]{1, 2, 2, 3, 3, 3, 10};
        // The adapter, decoration and layout manager are installed once per view. The margin captured
        // by the decoration is the one read on that first call. Later calls just rebind.
        if (weekAdapter == null || binding.recyclerCheckInWeek.getAdapter() != weekAdapter) {
            RecyclerViewUtils.setSafeItemAnimator(binding.recyclerCheckInWeek);
            weekAdapter = new WeekAdapter();
            binding.recyclerCheckInWeek.setAdapter(weekAdapter);
            // Stops the list from saving and restoring its own instance state.
            binding.recyclerCheckInWeek.setSaveEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.recyclerCheckInWeek.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The same margin on both sides of every item, matching the 14 margins
                    // subtracted in updateWeekItemSize.
                    outRect.left = outRect.right = margin;
                }
            });
            binding.recyclerCheckInWeek.setLayoutManager(linearLayoutManager);
        } else weekAdapter.notifyDataSetChanged();
    }

    WeekAdapter weekAdapter;

    /**
     * Every observer is tied to the view lifecycle, so it detaches when the view is destroyed and
     * is added again with the next view.
     */
    @Override
    public void initListeners() {
        taskViewModel.checkInPresenter.checkInEvent.observe(getViewLifecycleOwner(), new Observer<CheckInPresenter.CheckEvent>() {
            @Override
            public void onChanged(CheckInPresenter.CheckEvent checkEvent) {
                // On success this refreshes the totals and the week, and reports the clock-in task
                // to TaskUtil. A failure with any non-empty message shows the fixed "already
                // checked in" text, not the message itself.
                if (checkEvent.isSuccess()) {
                    showError(getString(R.string.tip_mine_check_in_point_can));
                    taskViewModel.requestAllPoints();
                    taskViewModel.requestCheckInWeek();
                    TaskUtil.getInstance().startClockInTask(finishTaskListener);
                } else if (!TextUtils.isEmpty(checkEvent.getMsg()))
                    showError(getString(R.string.tip_has_check_in));
            }
        });

        taskViewModel.checkInWeedPresenter.checkInWeedEvent.observe(getViewLifecycleOwner(), new Observer<CheckInWeedPresenter.CheckEvent>() {
            @Override
            public void onChanged(CheckInWeedPresenter.CheckEvent checkEvent) {
                // Successful week data replaces the array and rebinds the strip. If a check-in is
                // pending, from a tap or from toTaskPageEvent, the view model is asked again.
                if (!checkEvent.isSuccess()) return;
                taskViewModel.hasGetWeek = true;
                taskViewModel.week = checkEvent.getWeekCheckIn();
                callRefreshWeekList(TaskFragment.this);
                if (taskViewModel.shouldCheckIn)
                    taskViewModel.checkAndShowReissue((EDBaseActivity) requireActivity());
            }
        });
        taskViewModel.exchangeTaskPointPresenter.exchangePointEvent.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // After a successful exchange, this refreshes the total and reloads finished jobs.
                // finishTaskListener then requests the taken points.
                if (!success) return;
                showError(getString(R.string.tip_token_point_success));
                taskViewModel.requestAllPoints();
                TaskUtil.getInstance().loadFinishJobs(finishTaskListener, "");
            }
        });
        taskViewModel.pointCenterPresenter.pointCenterEvent.observe(getViewLifecycleOwner(), new Observer<PointCenterPresenter.GoodsDetailEvent>() {
            @Override
            public void onChanged(PointCenterPresenter.GoodsDetailEvent goodsDetailEvent) {

            }
        });
        //获取已完成任务
        taskViewModel.finishTaskDetailPresenter.finishTaskDetailEvent.observe(getViewLifecycleOwner(), new Observer<FinishTaskDetailPresenter.FinishTaskDetailEvent>() {
            @Override
            public void onChanged(FinishTaskDetailPresenter.FinishTaskDetailEvent event) {
                // A successful finished-task detail chains into a request for points already
                // taken.
                if (!event.isSuccess()) return;
                taskViewModel.requestHasTakenPoints();
            }
        });
        //获取所有获得的积分
        taskViewModel.allPointPresenter.allPointEvent.observe(getViewLifecycleOwner(), new Observer<AllPointPresenter.AllPointEvent>() {
            @Override
            public void onChanged(AllPointPresenter.AllPointEvent event) {
                if (!event.isSuccess()) return;
                // The total is shown in the same text view that opens PointDetailActivity when
                // tapped.
                binding.tvJumpMyRedeem.setText(String.valueOf(event.getPoint()));
            }
        });
        taskViewModel.gotoFinishEvent.observe(getViewLifecycleOwner(), new Observer<TaskViewModel.ToFinishEvent>() {
            @Override
            public void onChanged(TaskViewModel.ToFinishEvent event) {
                // The event's taskType is used as the group and its taskIndex as the item in
                // handleTaskClick.
                handleTaskClick(event.taskType, event.taskIndex);
            }
        });
        taskViewModel.toTaskPageEvent.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer toTask) {
                // A positive value marks a pending check-in; zero or a negative value clears it.
                taskViewModel.shouldCheckIn = toTask > 0;
            }
        });
    }

    /**
     * The providers are scoped to the activity, so the view models are shared with the host. They
     * must be assigned before onCreateView and initListeners read them.
     */
    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        taskViewModel = new ViewModelProvider(requireActivity()).get(TaskViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        mineViewModel = new ViewModelProvider(requireActivity()).get(MineViewModel.class);
    }

    /**
     * Static forwarders used from the anonymous listeners and the adapter to reach the instance
     * methods.
     */
    public static void updateItemSizeFor(TaskFragment taskFragment, int width) {
        taskFragment.updateWeekItemSize(width);
    }

    public static void callRefreshWeekList(TaskFragment taskFragment) {
        taskFragment.refreshWeekList();
    }

    public static String weekNameFor(TaskFragment taskFragment, int index) {
        return taskFragment.getWeekName(index);
    }

    /**
     * Caches the child views of one item_check_in row. Its click handler acts on the row's current
     * layout position.
     */
    public class CheckInWeekHolder extends RecyclerView.ViewHolder {
        ShadowLayout shadow_check_in;
        AppCompatImageView iv_check_in_item;
        TextView tv_check_in;
        ConstraintLayout contraint_week;
        TextView tv_check_not;
        ConstraintLayout constraint_check_not;
        TextView tv_check_in_item;

        public CheckInWeekHolder(@NonNull View itemView) {
            super(itemView);
            shadow_check_in = itemView.findViewById(com.melnoro.mindmaster.R.id.shadow_check_in);
            iv_check_in_item = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_check_in_item);
            tv_check_in = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_check_in);
            contraint_week = itemView.findViewById(com.melnoro.mindmaster.R.id.constraint_week);
            tv_check_not = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_check_in_not);
            constraint_check_not = itemView.findViewById(com.melnoro.mindmaster.R.id.constraint_check_not);
            tv_check_in_item = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_check_in_item);
            contraint_week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    // Only a day not yet checked in, on or before today, starts a check-in or
                    // reissue; future days ignore taps.
                    if (taskViewModel.week[position] != 1 && position <= taskViewModel.currWeekday) {
                        taskViewModel.shouldCheckIn = true;
                        taskViewModel.checkAndShowReissue((EDBaseActivity) requireActivity());
                    }
                }
            });
        }
    }

    /**
     * Always seven rows, Monday first, with the same index as the week and weekPoint arrays.
     */
    public class WeekAdapter extends RecyclerView.Adapter<CheckInWeekHolder> {

        @Override
        public void onBindViewHolder(@NonNull CheckInWeekHolder holder, int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // A newly inflated row may have no params yet; otherwise the existing params are
            // resized to the computed size.
            if (layoutParams == null) layoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
            else {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            }
            holder.itemView.setLayoutParams(layoutParams);
            holder.contraint_week.setSelected(taskViewModel.week[position] == 1);
            holder.tv_check_not.setText(String.valueOf(weekPoint[position]));
            // There are four states, tested in order: checked (tick, white text), unchecked Sunday
            // (point icon), unchecked today or later (point badge), and unchecked earlier day
            // (shadow and label). With today at 2 and week {1,0,0,0,0,0,0}, row 0 is ticked, row 1
            // is the past state, rows 2 to 5 show badges, and row 6 shows the icon.
            if (taskViewModel.week[position] == 1) {
                holder.shadow_check_in.setVisibility(View.GONE);
                holder.tv_check_in.setVisibility(View.GONE);
                holder.iv_check_in_item.setVisibility(View.VISIBLE);
                holder.iv_check_in_item.setImageResource(com.melnoro.mindmaster.R.drawable.vector_tick_white);
                holder.tv_check_in_item.setTextColor(AppConfig.getColor(R.color.fill_color_ffffff));
                holder.constraint_check_not.setVisibility(View.GONE);
            } else if (position == 6) {
                holder.shadow_check_in.setVisibility(View.GONE);
                holder.tv_check_in.setVisibility(View.GONE);
                holder.iv_check_in_item.setVisibility(View.VISIBLE);
                holder.iv_check_in_item.setImageResource(com.melnoro.mindmaster.R.drawable.vector_task_point);
                holder.tv_check_in_item.setTextColor(AppConfig.getColor(R.color.fill_color_333333));
                holder.constraint_check_not.setVisibility(View.GONE);
            } else if (position >= taskViewModel.currWeekday) {
                holder.shadow_check_in.setVisibility(View.GONE);
                holder.tv_check_in.setVisibility(View.GONE);
                holder.iv_check_in_item.setVisibility(View.GONE);
                holder.tv_check_in_item.setTextColor(AppConfig.getColor(R.color.fill_color_333333));
                holder.constraint_check_not.setVisibility(View.VISIBLE);
            } else {
                holder.shadow_check_in.setVisibility(View.VISIBLE);
                holder.tv_check_in.setVisibility(View.VISIBLE);
                holder.iv_check_in_item.setVisibility(View.GONE);
                holder.tv_check_in_item.setTextColor(AppConfig.getColor(R.color.fill_color_333333));
                holder.constraint_check_not.setVisibility(View.GONE);
            }
            holder.tv_check_in_item.setText(weekNameFor(TaskFragment.this, position));
        }

        @NonNull
        @Override
        public CheckInWeekHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_check_in, parent, false);
            return new CheckInWeekHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return 7;
        }
    }

    /**
     * Back only closes a standalone host. When the screen has its own activity, redeem opens
     * MineContentActivity at index 3; otherwise the MineViewModel selects tab 3.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivTaskBack.getId()) {
            finishIfStandalone();
        } else if (v.getId() == binding.tvJumpMyRedeem.getId() || v.getId() == binding.ivJumpMyRedeem.getId()) {
            startActivity(new Intent(requireActivity(), PointDetailActivity.class));
        } else if (v.getId() == binding.tvJumpRedeem.getId()) {
            if (showBack) {
                MineContentActivity.startWithIndex(requireContext(), 3);
            } else {
                mineViewModel.selectTab(3);
            }
        }
    }

    /**
     * Pages come straight from the fragments list, and titles come from TAB_TITLE by position, so
     * both must have the same length.
     */
    public class TaskAdapter extends FragmentPagerAdapter {

        public TaskAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(getTabTitles()[position]);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Returns the shared static array itself.
     */
    public static int[] getTabTitles() {
        return TAB_TITLE;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first, because the back icon's visibility depends on it.
        showBack = getArguments() != null && getArguments().getBoolean("showBack");
        binding = FragmentUserTaskBinding.inflate(inflater, container, false);
        binding.ivTaskBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        binding.ivTaskBack.setOnClickListener(this);
        binding.tvJumpMyRedeem.setOnClickListener(this);
        binding.ivJumpMyRedeem.setOnClickListener(this);
        binding.tvJumpRedeem.setOnClickListener(this);
        // Must precede the adapter, since getCount and getItem read the list.
        initFragments();
        binding.tabTask.setupWithViewPager(binding.pagerTask);
        taskAdapter = new TaskAdapter(getChildFragmentManager());
        binding.pagerTask.setAdapter(taskAdapter);
        // With two pages the limit is 1, which keeps both pages alive.
        binding.pagerTask.setOffscreenPageLimit(fragments.size() - 1);
        binding.tabTask.setPageSelectTagListener(new DachshundTabLayout.PageSelectTagListener() {
            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabSelected(int position) {
                fragments.get(position).initFragmentName();
                fragments.get(position).onBecomeVisible();
            }
        });
        // Sets today's index before the first bind so the strip states are right.
        updateCurrentWeekday();
        refreshWeekList();
        binding.recyclerCheckInWeek.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Converts pixels to dp because updateWeekItemSize takes dp and converts back with
                // dip2px.
                recycleWidth = (int) ((right - left) / DensityUtil.getDensity(requireContext()));
                // Runs the resize 50 ms later, outside the layout callback that reported the
                // width.
                binding.recyclerCheckInWeek.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateItemSizeFor(TaskFragment.this, recycleWidth);
                    }
                }, 50);
            }
        });

        // Any finished-task data triggers a request for points already taken; error messages are
        // ignored.
        finishTaskListener = new FinishTaskListener() {
            @Override
            public void onFinishTaskData(int[] newPointTypes, int[] createTagNums, int[] createDocNums, int[] shareDocNums, int[] replyPostNums, int[] replyCommentNums) {
                taskViewModel.requestHasTakenPoints();
            }

            @Override
            public void onFinishTaskMessage(String error) {

            }
        };

        return binding.getRoot();
    }

    TaskAdapter taskAdapter;

    @Override
    public void onDestroy() {
        // finishTaskListener refers to this fragment, so TaskUtil's listener is cleared when the
        // fragment is destroyed.
        TaskUtil.getInstance().clearListener();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored index, with -1 meaning none, means a tab switch was requested. A standalone
        // host closes, and either way no refresh is requested on this resume.
        int index = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "main_page_tab_index", -1);
        if (index > -1) {
            finishIfStandalone();
            return;
        }
        // This refreshes the check-in prompt, the total and the finished-task detail; a successful
        // detail then chains to the taken points.
        taskViewModel.checkAndShowReissue((EDBaseActivity) requireActivity());
        taskViewModel.requestAllPoints();
        taskViewModel.requestFinishTaskDetail("");

    }
}
