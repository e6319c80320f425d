/*
 * Runs the user task center: a seven-day check-in strip, the points balance, and a two-tab pager
 * of task lists. Presenter results arrive through the TaskListener callbacks, which post UI work
 * with runOnUiThread and often start the next request. The week array (one flag per day, Monday at
 * index 0) is shared by the strip adapter, the check-in status text, the day-cell clicks and the
 * missed-day count. A check-in runs only after the server week has arrived. Until then the
 * shouldCheckIn flag stays set, and onCheckWeekList resumes it once hasGetWeek becomes true.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDTask;
import com.melnoro.mindmaster.presenter.TaskListener;
import com.melnoro.mindmaster.presenter.TaskPresenter;
import com.melnoro.mindmaster.presenter.TaskPresenterImpl;
import com.melnoro.mindmaster.view.app_view.community.ShareWorkDialog;
import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.ShadowLayout;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.middleware.app.huawei.HuaweiService;

import java.util.ArrayList;
import java.util.Calendar;

public class TaskActivity extends EDBaseActivity implements TaskListener, View.OnClickListener, TaskCenterListener {

    AppCompatImageView iv_task_back, iv_task_head;
    RecyclerView recycler_check_in_week;
    TextView tv_jump_my_redeem, tv_jump_redeem, tv_check_in_title, tv_check_in_desc, tv_checkin_btn, tv_my_name, tv_mine_head;
    DachshundTabLayout tab_task;
    NoScrollViewPager pager_task;

    /**
     * fragments keeps a fixed order: index 0 is the growth tab and index 1 is the invite tab.
     * TAB_TITLE, the casts in onHasTakenPoint and the pager adapter all depend on that order.
     */
    WeekAdapter weekAdapter;
    TaskAdapter taskAdapter;
    ArrayList<EDBaseFragment> fragments;

    int currWeekday;//今天在本周中的位置，周一为0，周日为6

    TaskPresenter taskPresenter;
    TextView tv_task_clear;

    /**
     * week holds one value per day with Monday at 0, and a value of 1 means checked in. weekPoint
     * holds the number shown under each day that is not yet reached, at the same index.
     */
    int[] week, weekPoint;

    /**
     * Handed to TaskUtil, which calls back when finish-job data is loaded; the callback then
     * issues cancelTask on the UI thread.
     */
    FinishTaskListener finishTaskListener;

    LinearLayout ll_task;
    boolean hasGetWeek;  //判断是否获取签到数据
    boolean shouldCheckIn;  //标记要签到

    /**
     * Titles are indexed by pager position, so this array must be at least as long as fragments.
     */
    private static final int[] TAB_TITLE = new int[]{R.string.title_growing, R.string.title_invite};

    /**
     * Forwards the chosen task type straight to the presenter with the current user id and token.
     */
    @Override
    public void onTaskSelected(int type) {
        taskPresenter.reportTaskProgress(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), type);
    }

    @Override
    public void onPointDetail(EDTask.EDPointDetailEvent event) {

    }

    /**
     * The event may arrive off the main thread, so all work is posted to the UI thread. On failure
     * hasGetWeek stays false, so the next tryCheckIn asks for the week again.
     */
    @Override
    public void onCheckWeekList(EDTask.EDCheckWeekListEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.isSuccess()) {
                    // hasGetWeek is set before requestCheckIn so that tryCheckIn passes its first
                    // guard and does not re-request the week.
                    hasGetWeek = true;
                    week = event.getWeekCheckIn();
                    refreshWeekRecycler(TaskActivity.this);
                    updateCheckInUi(TaskActivity.this);

                    if (shouldCheckIn) {//有待处理的签到请求时签到
                        requestCheckIn(TaskActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void onFinishJob(EDTask.EDFinishJobEvent event) {
    }

    @Override
    public void onExchange(EDTask.EDExchangeEvent event) {

    }

    /**
     * After a successful clear, reloads finished jobs without a listener, retries any pending
     * check-in, and refreshes status, task list and submitted data in that order.
     */
    @Override
    public void onClearTask(EDTask.EDClearTaskEvent event) {
        if (event.isSuccess()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TaskUtil.getInstance().loadFinishJobs(null, "");
                    TaskActivity.requestCheckIn(TaskActivity.this);
                    taskPresenter.requestTaskStatus(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                    taskPresenter.requestTaskList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                    taskPresenter.submitTaskData(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), "");
                }
            });
        }
    }

    /**
     * position identifies the task row and taskStatus selects the action inside it. Several
     * branches store main_page_tab_index and then go back; onResume also finishes this activity
     * when that key holds a value above -1.
     */
    @Override
    public void onTaskProgress(int position, int taskStatus) {
        if (position == 1) {
            if (taskStatus == 1) {
                // Before the server week arrives, the placeholder marks every day as checked, so
                // that placeholder is not trusted here.
                if (hasGetWeek && week[currWeekday] == 1) {//今天已签到
                    TaskUtil.getInstance().startClockInTask(finishTaskListener);
                    return;
                }
                shouldCheckIn = true;
                tryCheckIn();
            } else {
                // For position 1, status 2 stores FILE_INDEX and any other status except 1 stores
                // COMMUNITY_INDEX.
                SharedPreferenceUtil.putOtherConfig(TaskActivity.this, "main_page_tab_index", taskStatus == 2 ? MainPageConst.FILE_INDEX : MainPageConst.COMMUNITY_INDEX);
                onBackPressed();
            }
        } else if (position == 2) {
            if (taskStatus == 1) {
                SharedPreferenceUtil.putOtherConfig(TaskActivity.this, "main_page_tab_index", MainPageConst.FILE_INDEX);
                SharedPreferenceUtil.putOtherConfig(TaskActivity.this, "create_doc", 0);
                onBackPressed();
            } else if (taskStatus == 2 || taskStatus == 3) {
                SharedPreferenceUtil.putOtherConfig(TaskActivity.this, "main_page_tab_index", MainPageConst.COMMUNITY_INDEX);
                onBackPressed();
            } else if (taskStatus == 4) {
                LoginPCDialog pcDialog = new LoginPCDialog();
                pcDialog.show(getSupportFragmentManager(), "loginPCDialog");
            }
        } else if (position == 3) {
            SharedPreferenceUtil.putOtherConfig(TaskActivity.this, "main_page_tab_index", MainPageConst.FILE_INDEX);
            onBackPressed();
        } else if (position == 4
                || position == 5
                || position == 6) {
            // Positions 4 to 6 share one invite share dialog. Its URL is the service invite base
            // with the user id appended directly.
            ShareWorkDialog shareInviteDialog = new ShareWorkDialog(this, false, -1, false);
            shareInviteDialog.setUrl(HuaweiService.getInstance().getInviteUrl() + LoginConst.getInstance().getUserId());
            String shareTitleTxt = getString(R.string.tip_invite_title);
            shareInviteDialog.setShareTitle(shareTitleTxt);
            String shareDetailTxt = getString(R.string.tip_invite_description);
            shareInviteDialog.setDescription(shareDetailTxt);
            shareInviteDialog.show();
        }
    }

    @Override
    public void onExchangeCenter(EDTask.EDExchangeCenterEvent event) {

    }

    /**
     * The balance is written into tv_jump_my_redeem, the same view whose click opens the point
     * detail screen.
     */
    @Override
    public void onAllPoint(EDTask.EDAllPointEvent event) {
        if (event.isSuccess()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_jump_my_redeem.setText(String.valueOf(event.getPoint()));
                }
            });
        }
    }

    /**
     * Caches all six task arrays in TaskUtil before calling cancelTask. onHasTakenPoint later
     * reads these cached arrays, so they must be stored first.
     */
    @Override
    public void onFinishJobList(EDTask.EDFinishJobListEvent event) {
        if (event.isSuccess()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TaskUtil.getInstance().setEverydayArr(event.getEverydayArr());
                    TaskUtil.getInstance().setNewUserArr(event.getNewUserArr());
                    TaskUtil.getInstance().setAdvanceArr(event.getAdvanceArr());
                    TaskUtil.getInstance().setFissionArr1(event.getFissionArr1());
                    TaskUtil.getInstance().setFissionArr2(event.getFissionArr2());
                    TaskUtil.getInstance().setFissionArr3(event.getFissionArr3());
                    taskPresenter.cancelTask(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                }
            });
        }
    }

    @Override
    public void onHasTakenPoint(EDTask.EDHasTakenPointEvent event) {
        if (event.isSuccess()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Guards against the list being smaller than two. The casts assume
                    // initFragments added the grow fragment first and the invite fragment second.
                    if (fragments.size() >= 2) {
                        PhoneTaskInviteFragment phoneTaskInviteFragment = (PhoneTaskInviteFragment) fragments.get(1);
                        PhoneTaskGrowFragment phoneTaskGrowFragment = (PhoneTaskGrowFragment) fragments.get(0);
                        if (phoneTaskGrowFragment != null) {
                            phoneTaskGrowFragment.setTaskData(event.getHasTakenPoints(), TaskUtil.getInstance().getEverydayArr(), TaskUtil.getInstance().getNewUserArr(), TaskUtil.getInstance().getAdvanceArr());
                        }

                        if (phoneTaskInviteFragment != null) {
                            phoneTaskInviteFragment.setTaskData(event.getHasTakenPoints(), TaskUtil.getInstance().getFissionArr1(), TaskUtil.getInstance().getFissionArr2(), TaskUtil.getInstance().getFissionArr3());
                        }
                    }
                }
            });
        }
    }

    /**
     * After points are taken, refreshes the task list and reloads finished jobs with
     * finishTaskListener, which in turn triggers cancelTask.
     */
    @Override
    public void onFinishJobPoint(EDTask.EDFinishJobPointEvent event) {
        if (event.isSuccess()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.tip_token_point_success));
                    taskPresenter.requestTaskList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                    TaskUtil.getInstance().loadFinishJobs(finishTaskListener, "");
                }
            });
        }
    }

    /**
     * On success, refreshes the task list and the status, which is also the request tryCheckIn
     * uses to fetch the week. It starts the clock-in task and shows a confirm dialog that cannot
     * be cancelled.
     */
    @Override
    public void onCheckIn(EDTask.EDCheckInEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.isSuccess()) {
                    taskPresenter.requestTaskList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                    taskPresenter.requestTaskStatus(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                    TaskUtil.getInstance().startClockInTask(finishTaskListener);

                    updateCheckInUi(TaskActivity.this);

                    // A blank or space-only server title falls back to the default check-in title
                    // string; the message is shown as given.
                    TipConfirmDialogFragment tipConfirmDialogFragment = TipConfirmDialogFragment.newInstance(StringUtils.isEmptyOrSpace(event.getTitle()) ? getString(R.string.tip_mine_check_in_point_can) : event.getTitle(), event.getMsg(), "", getString(R.string.tip_iknow));
                    tipConfirmDialogFragment.show(getSupportFragmentManager(), "TipConfirmDialogFragment");
                    tipConfirmDialogFragment.setCancelable(false);
                } else {
                    // On failure a toast appears only when the server sent a message, and the
                    // toast shows the fixed already-checked-in text rather than that message.
                    if (!TextUtils.isEmpty(event.getMsg()))
                        showToast(getString(R.string.tip_has_check_in));
                }
            }
        });
    }

    /**
     * 尝试签到，大前提是云端week有了，才可以进行本地签到
     */
    public final void tryCheckIn() {
        // This guard comes before the shouldCheckIn check so that a pending request survives until
        // onCheckWeekList calls back in.
        if (!hasGetWeek) {
            //还没有本周签到数据，先请求
            taskPresenter.requestTaskStatus(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            return;
        }
        if (!shouldCheckIn) return;//没有待处理的签到请求
        // The flag is cleared before any request or dialog, so a second call cannot stack another
        // dialog. If the reissue dialog is dismissed without confirming, the check-in is dropped.
        shouldCheckIn = false;//重置标记
        // Example: with currWeekday 3 and week {1,0,1,0,0,0,0}, only day 1 counts as missed, so
        // the dialog is created with 1 day. With no missed days, requestTaskCount is sent at once.
        int unCheckInDay = countMissedDays();
        //没有漏签的日子时直接签到，否则先弹出补签提示
        if (unCheckInDay == 0) {
            taskPresenter.requestTaskCount(LoginConst.getInstance().getUserId());
            return;
        }
        final ReissueDialog dialog = new ReissueDialog();
        dialog.setReissueDay(unCheckInDay);
        dialog.setMyClickListener(new ReissueDialog.MyClickListener() {
            @Override
            public void onConfirm() {
                taskPresenter.requestTaskCount(LoginConst.getInstance().getUserId());
            }
        });
        dialog.show(getSupportFragmentManager(), "reissueDialog");
    }

    /**
     * 统计今天之前未签到的天数
     */
    public final int countMissedDays() {
        // Counts only days before today, so today and later days never count. Any value of 0 or
        // below counts as missed. It requires week to have more than currWeekday entries.
        int unCheckInDay = 0;
        for (int i = 0; i < currWeekday; i++) {
            if (week[i] <= 0) {
                unCheckInDay++;
            }
        }
        return unCheckInDay;
    }

    /**
     * This and the next few static helpers only forward to the instance methods of the given
     * activity.
     */
    public static void updateCheckInUi(TaskActivity taskActivity) {
        taskActivity.updateCheckInStatus();
    }

    public static void refreshWeekRecycler(TaskActivity taskActivity) {
        taskActivity.setupWeekRecycler();
    }

    public static void requestCheckIn(TaskActivity taskActivity) {
        taskActivity.tryCheckIn();
    }

    public static int[] getTabTitles() {
        return TAB_TITLE;
    }

    public static String weekdayLabelOf(TaskActivity taskActivity, int i) {
        return taskActivity.weekdayLabel(i);
    }

    /**
     * Serves pages straight from the fragments list; page titles come from TAB_TITLE at the same
     * index.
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

    public class WeekAdapter extends RecyclerView.Adapter<CheckInWeekHolder> {

        @NonNull
        @Override
        public CheckInWeekHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_check_in2, parent, false);
            return new CheckInWeekHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CheckInWeekHolder holder, final int position) {
            holder.constraint_week.setSelected(week[position] == 1);
            holder.tv_check_not.setText(String.valueOf(weekPoint[position]));
            if (week[position] == 1) {
                holder.shadow_check_in.setVisibility(View.GONE);
                holder.tv_check_in.setVisibility(View.GONE);
                holder.iv_check_in_item.setVisibility(View.VISIBLE);
                holder.iv_check_in_item.setImageResource(com.melnoro.mindmaster.R.drawable.icon_check_in_yes);
                holder.ll_check_not.setVisibility(View.GONE);
            } else if (position == 6) {//星期日
                holder.shadow_check_in.setVisibility(View.GONE);
                holder.tv_check_in.setVisibility(View.GONE);
                holder.iv_check_in_item.setVisibility(View.VISIBLE);
                holder.iv_check_in_item.setImageResource(com.melnoro.mindmaster.R.drawable.icon_check_in_no_week);
                holder.ll_check_not.setVisibility(View.GONE);
            } else if (position >= currWeekday) {
                holder.shadow_check_in.setVisibility(View.GONE);
                holder.tv_check_in.setVisibility(View.GONE);
                holder.iv_check_in_item.setVisibility(View.GONE);
                holder.ll_check_not.setVisibility(View.VISIBLE);
            } else {
                //可补签日期
                holder.shadow_check_in.setVisibility(View.VISIBLE);
                holder.tv_check_in.setVisibility(View.VISIBLE);
                holder.iv_check_in_item.setVisibility(View.GONE);
                holder.ll_check_not.setVisibility(View.GONE);
            }
            holder.tv_check_in_item.setText(weekdayLabelOf(TaskActivity.this, position));
        }

        @Override
        public int getItemCount() {
            // The item count follows week, so weekPoint must be at least as long, since
            // onBindViewHolder reads it at every position.
            return week.length;
        }
    }

    /**
     * Binds the day cell views once and fixes each cell's width to itemWidth, so seven cells fill
     * the strip.
     */
    public class CheckInWeekHolder extends RecyclerView.ViewHolder {

        ShadowLayout shadow_check_in;
        AppCompatImageView iv_check_in_item;
        TextView tv_check_in, tv_check_not, tv_check_in_item;
        ConstraintLayout constraint_week;
        LinearLayout ll_check_not;

        public CheckInWeekHolder(@NonNull View itemView) {
            super(itemView);
            shadow_check_in = itemView.findViewById(com.melnoro.mindmaster.R.id.shadow_check_in);
            iv_check_in_item = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_check_in_item);
            tv_check_in = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_check_in);
            constraint_week = itemView.findViewById(com.melnoro.mindmaster.R.id.constraint_week);
            tv_check_not = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_check_in_not);
            ll_check_not = itemView.findViewById(com.melnoro.mindmaster.R.id.ll_check_not);
            tv_check_in_item = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_check_in_item);

            // Inflation with a parent normally yields params; either way width is forced to
            // itemWidth and height to wrap content.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams == null)
                layoutParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
            else {
                layoutParams.width = itemWidth;
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            }
            itemView.setLayoutParams(layoutParams);

            // Checked days and days after today are ignored. Tapping today or any earlier
            // unchecked day starts the same flow as the main button. tryCheckIn counts every
            // missed day, not only the tapped one.
            constraint_week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    if (week[pos] == 1) {
                        //已签到
                        return;
                    }
                    //非签到日期不可点
                    if (pos > currWeekday) {
                        return;
                    }
                    shouldCheckIn = true;
                    requestCheckIn(TaskActivity.this);
                }
            });
        }
    }

    /**
     * Index 0 maps to the first weekday string, matching currWeekday where Monday is 0. An index
     * outside 0 to 6 yields an empty string.
     */
    public final String weekdayLabel(int i) {
        switch (i) {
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

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_task_back.getId()) {
            onBackPressed();
        } else if (v.getId() == tv_jump_my_redeem.getId()) {
            BaseStatisticsUtils.reportEventWithParam("gift_center", "gift_center_detail", "积分明细");
            navigateTo(this, PointDetailActivity.class, null);
        } else if (v.getId() == tv_jump_redeem.getId()) {
            BaseStatisticsUtils.reportEventWithParam("gift_center", "gift_center_shop", "积分兑换");
            navigateTo(this, ExchangePointActivity.class, null);
        } else if (v.getId() == tv_task_clear.getId()) {
            taskPresenter.requestTaskDetail(LoginConst.getInstance().getUserId());
        } else if (v.getId() == tv_checkin_btn.getId()) {//签到
            shouldCheckIn = true;
            tryCheckIn();
        }
    }

    /**
     * Reuses the existing list if there is one. Clearing before adding keeps exactly two entries
     * in grow-then-invite order.
     */
    public final void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        PhoneTaskGrowFragment growFragment = new PhoneTaskGrowFragment();
        PhoneTaskInviteFragment inviteFragment = new PhoneTaskInviteFragment();
        fragments.add(growFragment);
        fragments.add(inviteFragment);
    }

    /**
     * 计算当前星期几
     */
    public void computeCurrentWeekday() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == 1) {
            currWeekday = 6;//周日为6
            return;
        }
        currWeekday = dayOfWeek - 2;//周一为0
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff),true);
        if (getIntent() != null) {
            // An intent extra checkIn of 1 only marks a pending check-in. It is carried out once
            // the week is known, starting from the tryCheckIn in onResume.
            int clickCheckIn = getIntent().getIntExtra("checkIn", 0);
            if (clickCheckIn == 1) {
                shouldCheckIn = true;
            }
        }
        setContentView(com.melnoro.mindmaster.R.layout.activity_user_task);
        tv_task_clear = findViewById(com.melnoro.mindmaster.R.id.tv_task_clear);
        ll_task = findViewById(com.melnoro.mindmaster.R.id.ll_task);
        iv_task_back = findViewById(com.melnoro.mindmaster.R.id.iv_task_back);
        iv_task_head = findViewById(com.melnoro.mindmaster.R.id.iv_task_head);
        tv_mine_head = findViewById(com.melnoro.mindmaster.R.id.tv_mine_avatar);

        tv_my_name = findViewById(com.melnoro.mindmaster.R.id.tv_my_name);
        tv_jump_my_redeem = findViewById(com.melnoro.mindmaster.R.id.tv_jump_my_redeem);
        tv_jump_redeem = findViewById(com.melnoro.mindmaster.R.id.tv_jump_redeem);
        tab_task = findViewById(com.melnoro.mindmaster.R.id.tab_task);
        pager_task = findViewById(com.melnoro.mindmaster.R.id.pager_task);
        recycler_check_in_week = findViewById(com.melnoro.mindmaster.R.id.recycler_check_in_week);
        tv_check_in_title = findViewById(com.melnoro.mindmaster.R.id.tv_check_in_title);
        tv_check_in_desc = findViewById(com.melnoro.mindmaster.R.id.tv_check_in_desc);
        tv_checkin_btn = findViewById(com.melnoro.mindmaster.R.id.tv_checkin_btn);

        iv_task_back.setOnClickListener(this);
        tv_jump_my_redeem.setOnClickListener(this);
        tv_jump_redeem.setOnClickListener(this);
        tv_checkin_btn.setOnClickListener(this);

        //设置昵称
        String nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
        tv_my_name.setText(nickName);

        String descTxt = getString(R.string.tip_checkin_ai_gift);
        SpannableString spannableString = new SpannableString(descTxt);

        // The size, bold and accent spans run from the first occurrence of this literal to the end
        // of the text; the size of 14 is in dp because of the true flag.
        int highLightWordsIndex = spannableString.toString().indexOf("2000点");
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), highLightWordsIndex, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), highLightWordsIndex, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fill_color_00C5A1)), highLightWordsIndex, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_check_in_desc.setText(spannableString);

        //设置头像
        boolean hasAvatar = AppConfig.getInstance().loadAvatarImage(iv_task_head);
        iv_task_head.setVisibility(hasAvatar ? View.VISIBLE : View.INVISIBLE);
        tv_mine_head.setVisibility(!hasAvatar ? View.VISIBLE : View.INVISIBLE);
        nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
        if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {
            tv_mine_head.setText(nickName.substring(0, 1).toUpperCase());
        }

        initFragments();
        // An offscreen limit of size minus one keeps both tab fragments alive while switching.
        tab_task.setupWithViewPager(pager_task);
        taskAdapter = new TaskAdapter(getSupportFragmentManager());
        pager_task.setAdapter(taskAdapter);
        pager_task.setOffscreenPageLimit(fragments.size() - 1);
        // Each time a tab is selected, its fragment gets initFragmentName and then
        // onBecomeVisible.
        tab_task.setPageSelectTagListener(new DachshundTabLayout.PageSelectTagListener() {
            @Override
            public void onTabSelected(int position) {
                fragments.get(position).initFragmentName();
                fragments.get(position).onBecomeVisible();
            }

            @Override
            public void onTabUnselected(int position) {
            }
        });

        // The weekday must be set first because both following calls index by it.
        // setupWeekRecycler must also run before updateCheckInStatus because it fills the
        // placeholder week that the status count reads.
        computeCurrentWeekday();
        setupWeekRecycler();
        updateCheckInStatus();

        taskPresenter = new TaskPresenterImpl(this);

        tv_task_clear.setVisibility(View.GONE);
        tv_task_clear.setOnClickListener(this);

        // When finished-task data arrives, this listener only issues cancelTask on the UI thread
        // and ignores the arrays it is given.
        finishTaskListener = new FinishTaskListener() {
            @Override
            public void onFinishTaskData(int[] advanceArr, int[] everydayArr, int[] fissionArr1, int[] fissionArr2, int[] fissionArr3, int[] newUserArr) {
                TaskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        taskPresenter.cancelTask(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                    }
                });

            }

            @Override
            public void onFinishTaskMessage(String message) {

            }
        };
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before super.onDestroy so TaskUtil drops its reference to this
        // activity's finishTaskListener.
        TaskUtil.getInstance().clearListener();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a task action stored a main page tab index above -1 and the user comes back here,
        // the activity closes at once and skips the refresh below.
        int fromTabIndex = (Integer) SharedPreferenceUtil.getOtherConfig(this, "main_page_tab_index", -1);
        if (fromTabIndex > -1) {
            onBackPressed();
            return;
        }

        // Fetches the week if it is still missing, otherwise runs any pending check-in, then
        // refreshes the task list and submits task data.
        tryCheckIn();
        taskPresenter.requestTaskList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        taskPresenter.submitTaskData(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), "");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Calls finish explicitly after the default back handling.
        super.onBackPressed();
        finish();
    }

    public final void setupWeekRecycler() {
        // This placeholder holds until the server week arrives, so every day reads as checked.
        if (week == null) {
            // This placeholder holds until the server week arrives, so every day reads as checked.
            // As a result updateCheckInStatus disables the button.
            week = new int[]{1, 1, 1, 1, 1, 1, 1};
        }
        if (weekPoint == null) {
            // These are the default point labels per day, and in this class they are set only
            // here.
            weekPoint = new int[]{1, 2, 2, 3, 3, 3, 10};
        }
        // The first call creates the adapter and layout manager, and later calls only rebind.
        // itemWidth is set before the adapter because holders read it in their constructor.
        // Example: on a 1080 px screen where 34 dp is 102 px, (1080 - 102) / 7 = 139 px with
        // integer division.
        if (weekAdapter == null) {
            RecyclerViewUtils.setSafeItemAnimator(recycler_check_in_week);
            itemWidth = (DeviceInfoUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 34.0F)) / 7;
            weekAdapter = new WeekAdapter();
            recycler_check_in_week.setAdapter(weekAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recycler_check_in_week.setLayoutManager(linearLayoutManager);
        } else {
            weekAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Per-cell width in pixels. It stays 0 until setupWeekRecycler computes it.
     */
    int itemWidth;

    /**
     * 统计本周已签到天数并刷新签到按钮
     */
    public final void updateCheckInStatus() {
        int k = 0;
        for (int i = 0; i <= currWeekday; i++) {
            if (week[i] > 0) {
                k++;
            }
        }
        String checkInText = getString(R.string.tip_checkin_days, k);
        SpannableString ss = new SpannableString(checkInText);
        // Colors the single character at index 4 of the formatted text, so that text must be at
        // least five characters long.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fill_color_00C5A1)), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_check_in_title.setText(ss);

        if (k > currWeekday) {
            tv_checkin_btn.setEnabled(false);
            tv_checkin_btn.setText(R.string.tip_has_check_in);
        } else {
            tv_checkin_btn.setEnabled(true);
            tv_checkin_btn.setText(R.string.tip_checkin_btn);
        }
    }
}
