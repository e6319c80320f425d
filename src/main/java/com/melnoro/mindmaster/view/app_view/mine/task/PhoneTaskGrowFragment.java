/*
 * Shows three groups of growth tasks (daily, new-user, advanced) and lets the user start a task or
 * claim a group's reward. The host calls setTaskData with per-task counters and a list of
 * taken-state entries, and refreshViews turns them into button labels, colours, progress bars and
 * redeem-button styles. The host activity must implement TaskCenterListener, because onAttach
 * casts to it. Clicks are forwarded to that listener only when a task is still open or a whole
 * group is complete and not yet claimed. The completion rule used for display is repeated in
 * onClick, so both must change together.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnoro.edbean.data.HasTakenPoint;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.NumberProgressBar;
import com.melnoro.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, and onClick tells buttons apart by comparing view ids.
 */
public class PhoneTaskGrowFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Daily group widgets: progress text, four task buttons, the "had" label shown after claiming,
     * the redeem button, the progress bar and the overlay frame.
     */
    TextView tv_progress_everyday, tv_task_todo_everyday1, tv_task_todo_everyday2, tv_task_todo_everyday3, tv_task_todo_everyday4, tv_had_everyday, tv_redeem_everyday;
    NumberProgressBar progress_everyday;
    FrameLayout framelayout_everyday;

    TextView tv_progress_newuser, tv_task_todo_newuser1, tv_task_todo_newuser2, tv_task_todo_newuser3, tv_task_todo_newuser4, tv_had_newuser, tv_redeem_newuser;
    NumberProgressBar progress_newuser;
    FrameLayout framelayout_newuser;

    TextView tv_progress_advance, tv_task_todo_advance1, tv_task_todo_advance2, tv_had_advance, tv_redeem_advance;
    NumberProgressBar progress_advance;
    FrameLayout framelayout_advance;

    /**
     * Root view from onCreateView; it stays null until then, and setTaskData uses that to skip the
     * deferred refresh.
     */
    View view;

    /**
     * Per-task counters with one slot per task button, matching the progress maxima of 4, 4 and 2
     * set in initViews; setTaskData replaces these arrays with the caller's arrays.
     */
    int[] everydayArr = new int[4];
    int[] newuserArr = new int[4];
    int[] advanceArr = new int[2];
    /**
     * False until setTaskData runs; refreshViews shows the three overlay frames while it is false
     * and hides them afterwards.
     */
    boolean hasData;

    /**
     * Set in onAttach from the host context and used for every click callback.
     */
    TaskCenterListener taskCenterListener;
    /**
     * Taken-state entries keyed by task type 1, 2 or 3; starts empty, so every group counts as
     * unclaimed before data arrives.
     */
    List<HasTakenPoint> hasTakenPoints = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound right after inflation, so refreshViews can run from initViews with the
        // default zeroed arrays.
        view = inflater.inflate(R.layout.fragment_task_grow_phone, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the inherited fragmentName field before any view is created.
        fragmentName = "成长任务";
    }

    /**
     * Must run on a freshly inflated layout; it binds every widget, attaches the click listener,
     * styles the progress bars and ends with a refresh so the screen shows the current state.
     */
    public final void initViews(View view) {
        //每日任务
        tv_progress_everyday = view.findViewById(R.id.tv_progress_everyday);
        progress_everyday = view.findViewById(R.id.progress_everyday);

        tv_redeem_everyday = view.findViewById(R.id.tv_redeem_everyday);

        tv_task_todo_everyday1 = view.findViewById(R.id.tv_task_todo_everyday1);
        tv_task_todo_everyday2 = view.findViewById(R.id.tv_task_todo_everyday2);
        tv_task_todo_everyday3 = view.findViewById(R.id.tv_task_todo_everyday3);
        tv_task_todo_everyday4 = view.findViewById(R.id.tv_task_todo_everyday4);
        framelayout_everyday = view.findViewById(R.id.framelayout_everyday);
        tv_had_everyday = view.findViewById(R.id.tv_had_everyday);

        //新人任务
        tv_progress_newuser = view.findViewById(R.id.tv_progress_newuser);
        progress_newuser = view.findViewById(R.id.progress_newuser);

        tv_redeem_newuser = view.findViewById(R.id.tv_redeem_newuser);
        tv_task_todo_newuser1 = view.findViewById(R.id.tv_task_todo_newuser1);
        tv_task_todo_newuser2 = view.findViewById(R.id.tv_task_todo_newuser2);
        tv_task_todo_newuser3 = view.findViewById(R.id.tv_task_todo_newuser3);
        tv_task_todo_newuser4 = view.findViewById(R.id.tv_task_todo_newuser4);
        framelayout_newuser = view.findViewById(R.id.framelayout_newuser);
        tv_had_newuser = view.findViewById(R.id.tv_had_newuser);

        //进阶任务
        tv_progress_advance = view.findViewById(R.id.tv_progress_advance);
        progress_advance = view.findViewById(R.id.progress_advance);

        tv_redeem_advance = view.findViewById(R.id.tv_redeem_advance);
        tv_task_todo_advance1 = view.findViewById(R.id.tv_task_todo_advance1);
        tv_task_todo_advance2 = view.findViewById(R.id.tv_task_todo_advance2);
        framelayout_advance = view.findViewById(R.id.framelayout_advance);
        tv_had_advance = view.findViewById(R.id.tv_had_advance);

        // Redeem and task buttons of all three groups share this fragment as listener; the
        // progress bars and labels get none.
        tv_redeem_everyday.setOnClickListener(this);
        tv_task_todo_everyday1.setOnClickListener(this);
        tv_task_todo_everyday2.setOnClickListener(this);
        tv_task_todo_everyday3.setOnClickListener(this);
        tv_task_todo_everyday4.setOnClickListener(this);

        tv_redeem_newuser.setOnClickListener(this);
        tv_task_todo_newuser1.setOnClickListener(this);
        tv_task_todo_newuser2.setOnClickListener(this);
        tv_task_todo_newuser3.setOnClickListener(this);
        tv_task_todo_newuser4.setOnClickListener(this);

        tv_redeem_advance.setOnClickListener(this);
        tv_task_todo_advance1.setOnClickListener(this);
        tv_task_todo_advance2.setOnClickListener(this);

        // Needs the fragment to be attached, since getResources reads from the host context.
        progress_everyday.setBgColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_f1f1f1));
        progress_everyday.setProgressColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_everyday));
        progress_everyday.setHasProgressText(false);
        // The maximum equals the number of tasks in the group, so a fully finished group fills the
        // bar.
        progress_everyday.setMaxProgress(4);
        progress_everyday.setProgress(0);

        progress_newuser.setBgColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_f1f1f1));
        progress_newuser.setProgressColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_newuser));
        progress_newuser.setHasProgressText(false);
        progress_newuser.setMaxProgress(4);
        progress_newuser.setProgress(0);

        progress_advance.setBgColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_f1f1f1));
        progress_advance.setProgressColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_advance));
        progress_advance.setHasProgressText(false);
        progress_advance.setMaxProgress(2);
        progress_advance.setProgress(0);

        // Draws the default state, or data that setTaskData stored before the view existed.
        refreshViews();
    }

    /**
     * 刷新界面
     */
    public void refreshViews() {
        // Overlay frames cover each group until real data has been set.
        framelayout_everyday.setVisibility(hasData ? View.GONE : View.VISIBLE);
        framelayout_newuser.setVisibility(hasData ? View.GONE : View.VISIBLE);
        framelayout_advance.setVisibility(hasData ? View.GONE : View.VISIBLE);

        // Each task label is "finished" once its counter passes the threshold, otherwise a call to
        // action specific to the task.
        tv_task_todo_everyday1.setText(getString(everydayArr[0] > 0 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_task_check_in));
        tv_task_todo_everyday2.setText(getString(everydayArr[1] > 0 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_todo_task));
        // The third daily task needs a count of at least 5 instead of just above 0; with a counter
        // of 3 it still shows the view prompt.
        tv_task_todo_everyday3.setText(getString(everydayArr[2] >= 5 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_task_to_view));
        tv_task_todo_everyday4.setText(getString(everydayArr[3] > 0 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_task_to_share));

        tv_task_todo_newuser1.setText(getString(newuserArr[0] > 0 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_todo_task));
        tv_task_todo_newuser2.setText(getString(newuserArr[1] > 0 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_todo_task));
        tv_task_todo_newuser3.setText(getString(newuserArr[2] > 0 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_task_to_use));
        tv_task_todo_newuser4.setText(getString(newuserArr[3] > 0 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_task_to_login));

        tv_task_todo_advance1.setText(getString(advanceArr[0] > 0 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_todo_task));
        tv_task_todo_advance2.setText(getString(advanceArr[1] > 0 ? com.melnoro.edbean.R.string.tip_had_finish : com.melnoro.edbean.R.string.tip_todo_task));

        // Selected state follows the same thresholds, which lets state-based drawables or colours
        // react to completion.
        tv_task_todo_everyday1.setSelected(everydayArr[0] > 0);
        tv_task_todo_everyday2.setSelected(everydayArr[1] > 0);
        tv_task_todo_everyday3.setSelected(everydayArr[2] >= 5);
        tv_task_todo_everyday4.setSelected(everydayArr[3] > 0);

        tv_task_todo_newuser1.setSelected(newuserArr[0] > 0);
        tv_task_todo_newuser2.setSelected(newuserArr[1] > 0);
        tv_task_todo_newuser3.setSelected(newuserArr[2] > 0);
        tv_task_todo_newuser4.setSelected(newuserArr[3] > 0);

        tv_task_todo_advance1.setSelected(advanceArr[0] > 0);
        tv_task_todo_advance2.setSelected(advanceArr[1] > 0);

        // Finished tasks turn grey; open tasks use their group's accent colour.
        tv_task_todo_everyday1.setTextColor(getResources().getColor(everydayArr[0] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_everyday));
        tv_task_todo_everyday2.setTextColor(getResources().getColor(everydayArr[1] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_everyday));
        tv_task_todo_everyday3.setTextColor(getResources().getColor(everydayArr[2] >= 5 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_everyday));
        tv_task_todo_everyday4.setTextColor(getResources().getColor(everydayArr[3] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_everyday));

        tv_task_todo_newuser1.setTextColor(getResources().getColor(newuserArr[0] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_newuser));
        tv_task_todo_newuser2.setTextColor(getResources().getColor(newuserArr[1] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_newuser));
        tv_task_todo_newuser3.setTextColor(getResources().getColor(newuserArr[2] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_newuser));
        tv_task_todo_newuser4.setTextColor(getResources().getColor(newuserArr[3] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_newuser));

        tv_task_todo_advance1.setTextColor(getResources().getColor(advanceArr[0] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_advance));
        tv_task_todo_advance2.setTextColor(getResources().getColor(advanceArr[1] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_advance));

        //进度条
        int sumEveryDay = 0;
        // Counts finished daily tasks with the same thresholds as the labels; for counters {1, 1,
        // 3, 0} only the first two count, giving 2 and the text "2/4".
        for (int i = 0; i < everydayArr.length; i++) {
            if (i == 2) {
                if (everydayArr[i] >= 5) sumEveryDay += 1;
            } else {
                if (everydayArr[i] > 0) sumEveryDay += 1;
            }
        }
        int sumNewUser = 0;
        for (int i = 0; i < newuserArr.length; i++) {
            if (newuserArr[i] > 0) sumNewUser += 1;
        }
        int sumAdvance = 0;
        for (int i = 0; i < advanceArr.length; i++) {
            if (advanceArr[i] > 0) sumAdvance += 1;
        }

        boolean hasTakeEveryday = false;
        boolean hasTakeNewUser = false;
        boolean hasTakeAdvance = false;

        // If a type appears more than once the last entry wins; types other than 1, 2 and 3 are
        // ignored, and a missing type leaves its group unclaimed.
        for (int i = 0; i < hasTakenPoints.size(); i++) {
            HasTakenPoint hasTakenPoint = hasTakenPoints.get(i);
            if (hasTakenPoint.getTaskType() == 1) {
                hasTakeEveryday = hasTakenPoint.isTokenTaken();
            } else if (hasTakenPoint.getTaskType() == 2) {
                hasTakeNewUser = hasTakenPoint.isTokenTaken();
            } else if (hasTakenPoint.getTaskType() == 3) {
                hasTakeAdvance = hasTakenPoint.isTokenTaken();
            }
        }

        // Once a group is claimed, the progress bar and ratio text are hidden and the "had" label
        // takes their place.
        progress_everyday.setProgress(sumEveryDay);
        progress_everyday.setVisibility(hasTakeEveryday ? View.GONE : View.VISIBLE);
        tv_progress_everyday.setVisibility(hasTakeEveryday ? View.GONE : View.VISIBLE);
        // Ratio text uses the array length as denominator, so it follows the size of the arrays
        // passed to setTaskData.
        tv_progress_everyday.setText(hasTakeEveryday ? getString(com.melnoro.edbean.R.string.tip_has_token_point) : (sumEveryDay + "/" + everydayArr.length));
        tv_had_everyday.setVisibility(hasTakeEveryday ? View.VISIBLE : View.GONE);
        progress_newuser.setProgress(sumNewUser);
        progress_newuser.setVisibility(hasTakeNewUser ? View.GONE : View.VISIBLE);
        tv_progress_newuser.setVisibility(hasTakeNewUser ? View.GONE : View.VISIBLE);
        tv_progress_newuser.setText(hasTakeNewUser ? getString(com.melnoro.edbean.R.string.tip_has_token_point) : (sumNewUser + "/" + newuserArr.length));
        tv_had_newuser.setVisibility(hasTakeNewUser ? View.VISIBLE : View.GONE);
        progress_advance.setProgress(sumAdvance);
        progress_advance.setVisibility(hasTakeAdvance ? View.GONE : View.VISIBLE);
        tv_progress_advance.setVisibility(hasTakeAdvance ? View.GONE : View.VISIBLE);
        tv_progress_advance.setText(hasTakeAdvance ? getString(com.melnoro.edbean.R.string.tip_has_token_point) : (sumAdvance + "/" + advanceArr.length));
        tv_had_advance.setVisibility(hasTakeAdvance ? View.VISIBLE : View.GONE);

        //Rect.
        float density = DensityUtil.getDensity(getContext());
        // Bounds are left, top, right and bottom, giving a 16 by 16 dp icon moved 2 dp right; at
        // density 2 they are (4, 0, 36, 32).
        int[] sizeArr = new int[]{(int) (2 * density),
                0,
                (int) (18 * density),
                (int) (density * 16)};

        // The icon is grey when the group is claimed, white when all its tasks are done, and
        // yellow otherwise.
        Drawable drawable = ContextCompat.getDrawable(requireContext(), hasTakeEveryday ? R.drawable.icon_task_redeem_gray :
                sumEveryDay == everydayArr.length ? R.drawable.icon_task_redeem_white : R.drawable.icon_task_redeem_yellow);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
            // first; a null drawable clears the left icon.
            drawable.setBounds(sizeArr[0], sizeArr[1], sizeArr[2], sizeArr[3]);
        }
        // A fresh drawable is loaded for each group, so the three buttons never share bounds.
        tv_redeem_everyday.setCompoundDrawables(drawable, null, null, null);
        tv_redeem_everyday.setTextColor(getResources().getColor(hasTakeEveryday ? com.melnoro.edbean.R.color.fill_text_hint : sumEveryDay == everydayArr.length ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        // Only a complete, unclaimed group gets the selected background, together with the white
        // icon and white text; claimed and incomplete groups keep the plain background.
        tv_redeem_everyday.setBackgroundResource(hasTakeEveryday ? R.drawable.item_redeem : sumEveryDay == everydayArr.length ? R.drawable.item_redeem_select : R.drawable.item_redeem);

        drawable = ContextCompat.getDrawable(requireContext(), hasTakeNewUser ? R.drawable.icon_task_redeem_gray :
                sumNewUser == newuserArr.length ? R.drawable.icon_task_redeem_white : R.drawable.icon_task_redeem_yellow);
        if (drawable != null) {
            drawable.setBounds(sizeArr[0], sizeArr[1], sizeArr[2], sizeArr[3]);
        }
        tv_redeem_newuser.setCompoundDrawables(drawable, null, null, null);
        tv_redeem_newuser.setTextColor(getResources().getColor(hasTakeNewUser ? com.melnoro.edbean.R.color.fill_text_hint : sumNewUser == newuserArr.length ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        tv_redeem_newuser.setBackgroundResource(hasTakeNewUser ? R.drawable.item_redeem : sumNewUser == newuserArr.length ? R.drawable.item_redeem_select : R.drawable.item_redeem);

        drawable = ContextCompat.getDrawable(requireContext(), hasTakeAdvance ? R.drawable.icon_task_redeem_gray :
                sumAdvance == advanceArr.length ? R.drawable.icon_task_redeem_white : R.drawable.icon_task_redeem_yellow);
        if (drawable != null) {
            drawable.setBounds(sizeArr[0], sizeArr[1], sizeArr[2], sizeArr[3]);
        }
        tv_redeem_advance.setCompoundDrawables(drawable, null, null, null);
        tv_redeem_advance.setTextColor(getResources().getColor(hasTakeAdvance ? com.melnoro.edbean.R.color.fill_text_hint : sumAdvance == advanceArr.length ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        tv_redeem_advance.setBackgroundResource(hasTakeAdvance ? R.drawable.item_redeem : sumAdvance == advanceArr.length ? R.drawable.item_redeem_select : R.drawable.item_redeem);
    }

    /**
     * 数据信息
     */
    public void setTaskData(List taskPoints, int[] everydayPoint, int[] newuserPoint, int[] advancePoint) {
        // The arrays and list are stored as given, so later changes the caller makes to them show
        // up on the next refresh.
        this.everydayArr = everydayPoint;
        this.newuserArr = newuserPoint;
        this.advanceArr = advancePoint;
        this.hasTakenPoints = taskPoints;
        // Marks data as present, which hides the overlays on the next refresh.
        this.hasData = true;
        // Before onCreateView there is nothing to update; the data is kept and shown by the
        // refresh at the end of initViews.
        if (view == null) return;
        // Posting runs the refresh on the view's UI thread after the current message, so a caller
        // on another thread does not touch widgets directly.
        view.post(new Runnable() {
            @Override
            public void run() {
                refreshViews();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // TaskCenterListener.
        taskCenterListener = (TaskCenterListener) context;
    }

    @Override
    public void onClick(View view) {
        // Redeem clicks are ignored for claimed groups, and they call onTaskSelected with the
        // group number only when every task in that group is finished.
        if (view.getId() == tv_redeem_everyday.getId()) {
            // The taken state is matched by task type, as in refreshViews.
            if (HasTakenPoint.isTaken(hasTakenPoints, 1)) return;
            // Recomputes completion here, with index 2 needing at least 5 as in refreshViews,
            // instead of reading the drawn state.
            int taskRedeem = 0;

            for (int i = 0; i < everydayArr.length; i++) {
                if (i == 2) {
                    if (everydayArr[i] >= 5) taskRedeem += 1;
                } else {
                    if (everydayArr[i] > 0) taskRedeem += 1;
                }
            }
            // With all four daily counters finished, taskRedeem reaches 4 and the claim goes to
            // the listener as group 1.
            if (taskRedeem >= everydayArr.length) {
                if (taskCenterListener != null)
                    taskCenterListener.onTaskSelected(1);
            }
        } else if (view.getId() == tv_redeem_newuser.getId()) {
            // Matches the entry of task type 2; a missing type leaves the group untaken.
            if (HasTakenPoint.isTaken(hasTakenPoints, 2)) return;

            int taskRedeem = 0;

            for (int i = 0; i < newuserArr.length; i++) {
                if (newuserArr[i] > 0) taskRedeem += 1;
            }
            // New-user tasks each count when their counter is above 0; all four are needed to
            // claim group 2.
            if (taskRedeem >= newuserArr.length) {
                if (taskCenterListener != null)
                    taskCenterListener.onTaskSelected(2);
            }
        } else if (view.getId() == tv_redeem_advance.getId()) {
            // Matches the entry of task type 3; a missing type leaves the group untaken.
            if (HasTakenPoint.isTaken(hasTakenPoints, 3)) return;
            int taskRedeem = 0;

            for (int i = 0; i < advanceArr.length; i++) {
                if (advanceArr[i] > 0) taskRedeem += 1;
            }
            // Both advanced tasks must be finished before group 3 can be claimed.
            if (taskRedeem >= advanceArr.length) {
                if (taskCenterListener != null)
                    taskCenterListener.onTaskSelected(3);
            }
        } else if (view.getId() == tv_task_todo_everyday1.getId()) {
            // Finished tasks do nothing on click; open ones report the group and the task
            // position, numbered from 1.
            if (everydayArr[0] > 0) return;
            // Daily group is reported as 1 and its first task as 1.
            taskCenterListener.onTaskProgress(1, 1);
        } else if (view.getId() == tv_task_todo_everyday2.getId()) {
            if (everydayArr[1] > 0) return;
            taskCenterListener.onTaskProgress(1, 2);
        } else if (view.getId() == tv_task_todo_everyday3.getId()) {
            // Uses the same threshold of 5 as the label, so the button stays active while its
            // counter is between 0 and 4.
            if (everydayArr[2] >= 5) return;
            taskCenterListener.onTaskProgress(1, 3);
        } else if (view.getId() == tv_task_todo_everyday4.getId()) {
            if (everydayArr[3] > 0) return;
            taskCenterListener.onTaskProgress(1, 4);
        } else if (view.getId() == tv_task_todo_newuser1.getId()) {
            // New-user tasks report group 2 with their position, numbered from 1.
            if (newuserArr[0] > 0) return;
            taskCenterListener.onTaskProgress(2, 1);
        } else if (view.getId() == tv_task_todo_newuser2.getId()) {
            if (newuserArr[1] > 0) return;
            taskCenterListener.onTaskProgress(2, 2);
        } else if (view.getId() == tv_task_todo_newuser3.getId()) {
            if (newuserArr[2] > 0) return;
            taskCenterListener.onTaskProgress(2, 3);
        } else if (view.getId() == tv_task_todo_newuser4.getId()) {
            if (newuserArr[3] > 0) return;
            taskCenterListener.onTaskProgress(2, 4);
        } else if (view.getId() == tv_task_todo_advance1.getId()) {
            // Advanced tasks report group 3 with position 1 or 2.
            if (advanceArr[0] > 0) return;
            taskCenterListener.onTaskProgress(3, 1);
        } else if (view.getId() == tv_task_todo_advance2.getId()) {
            if (advanceArr[1] > 0) return;
            taskCenterListener.onTaskProgress(3, 2);
        }
    }

}
