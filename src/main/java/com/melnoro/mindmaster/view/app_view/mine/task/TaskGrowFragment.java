/*
 * Shows three groups of point tasks (four daily, four new-user and two advanced), each with a done
 * state per row, a progress bar and a redeem button. When initData's observer on the
 * activity-scoped TaskViewModel gets a successful event, setTaskData stores that event's
 * taken-point list and the count arrays held by TaskUtil in fields. refreshViews then redraws
 * every row from those fields. onClick reads the same fields: tapping an unfinished row posts a
 * ToFinishEvent, and tapping redeem calls exchangePoint only when the whole group is done and not
 * yet taken. The binding from onCreateView must exist before any refresh, because refreshViews
 * writes to views directly.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.HasTakenPoint;
import com.melnoro.mindmaster.databinding.FragmentTaskGrowBinding;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.HasTakenPointPresenter;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskGrowFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView; refreshViews and onClick dereference it without a check, so
     * neither may run before the view is inflated.
     */
    FragmentTaskGrowBinding binding;

    /**
     * Obtained in onFragmentCreated; initData and onClick need it set before they run.
     */
    TaskViewModel taskViewModel;

    /**
     * Per-row counts for the daily group, zero-filled so the first refresh shows every row as
     * undone; row 3 counts as done only at 5 or more, the others at any positive value.
     */
    int[] everydayArr = new int[4];
    /**
     * Per-row counts for the four new-user rows; any positive value marks a row done.
     */
    int[] newuserArr = new int[4];
    /**
     * Per-row counts for the two advanced rows; its length sets the denominator of the progress
     * text.
     */
    int[] advanceArr = new int[2];

    /**
     * Taken flags per group, matched by task type 1, 2 or 3; an empty list leaves every group
     * untaken.
     */
    List<HasTakenPoint> hasTakenPoints = new ArrayList<>();

    boolean hasData;    //是否已获取到任务数据

    @Override
    public void initData() {
        // Observing with the view lifecycle owner ties delivery to the current view, so
        // refreshViews never runs against a destroyed binding; LiveData also redelivers its latest
        // value when the observer becomes active, so a recreated view receives the last event
        // again.
        taskViewModel.hasTakenPointPresenter.hadTakenPointEvent.observe(getViewLifecycleOwner(), new Observer<HasTakenPointPresenter.HadTakenPointEvent>() {
            @Override
            public void onChanged(HasTakenPointPresenter.HadTakenPointEvent hadTakenPointEvent) {
                // A failed event leaves the previous counts and taken flags on screen unchanged.
                if (!hadTakenPointEvent.isSuccess()){
                    return;
                }

                // Only the taken-point list comes from the event; the three count arrays are read
                // from the TaskUtil singleton at this moment.
                setTaskData(hadTakenPointEvent.getList(), TaskUtil.getInstance().getEverydayArr(), TaskUtil.getInstance().getNewUserArr(), TaskUtil.getInstance().getAdvanceArr());
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();

        // Scoping to the activity gives every fragment of that activity the same TaskViewModel, so
        // events posted here and the presenter's data are shared with them.
        taskViewModel = new ViewModelProvider(requireActivity()).get(TaskViewModel.class);
    }

    /**
     * Wires every row and redeem button to this fragment's onClick, sets up the three progress
     * bars, then draws the current state once.
     */
    public final void initViews17() {
        binding.layoutEveryDay.tvRedeemEveryday.setOnClickListener(this);
        binding.layoutEveryDay.tvTaskTodoEveryday1.setOnClickListener(this);
        binding.layoutEveryDay.tvTaskTodoEveryday2.setOnClickListener(this);
        binding.layoutEveryDay.tvTaskTodoEveryday3.setOnClickListener(this);
        binding.layoutEveryDay.tvTaskTodoEveryday4.setOnClickListener(this);

        binding.layoutEveryNewuser.tvRedeemNewuser.setOnClickListener(this);
        binding.layoutEveryNewuser.tvTaskTodoNewuser1.setOnClickListener(this);
        binding.layoutEveryNewuser.tvTaskTodoNewuser2.setOnClickListener(this);
        binding.layoutEveryNewuser.tvTaskTodoNewuser3.setOnClickListener(this);
        binding.layoutEveryNewuser.tvTaskTodoNewuser4.setOnClickListener(this);

        binding.layoutEveryAdvance.tvRedeemAdvance.setOnClickListener(this);
        binding.layoutEveryAdvance.tvTaskTodoAdvance1.setOnClickListener(this);
        binding.layoutEveryAdvance.tvTaskTodoAdvance2.setOnClickListener(this);

        // The max values 4, 4 and 2 are fixed here and must match the lengths of the count arrays,
        // because refreshViews sets progress to a count of done rows.
        binding.layoutEveryDay.progressEveryday.setBgColor(getResources().getColor(R.color.fill_color_f1f1f1));
        binding.layoutEveryDay.progressEveryday.setProgressColor(getResources().getColor(R.color.fill_color_everyday));
        binding.layoutEveryDay.progressEveryday.setHasProgressText(false);
        binding.layoutEveryDay.progressEveryday.setMaxProgress(4);
        binding.layoutEveryDay.progressEveryday.setProgress(0);

        binding.layoutEveryNewuser.progressNewuser.setBgColor(getResources().getColor(R.color.fill_color_f1f1f1));
        binding.layoutEveryNewuser.progressNewuser.setProgressColor(getResources().getColor(R.color.fill_color_newuser));
        binding.layoutEveryNewuser.progressNewuser.setHasProgressText(false);
        binding.layoutEveryNewuser.progressNewuser.setMaxProgress(4);
        binding.layoutEveryNewuser.progressNewuser.setProgress(0);

        binding.layoutEveryAdvance.progressAdvance.setBgColor(getResources().getColor(R.color.fill_color_f1f1f1));
        binding.layoutEveryAdvance.progressAdvance.setProgressColor(getResources().getColor(R.color.fill_color_advance));
        binding.layoutEveryAdvance.progressAdvance.setHasProgressText(false);
        binding.layoutEveryAdvance.progressAdvance.setMaxProgress(2);
        binding.layoutEveryAdvance.progressAdvance.setProgress(0);

        // On first inflation this draws zeros with the loading overlays shown; if the view is
        // recreated while the fragment instance lives on, it redraws the data already held in the
        // fields.
        refreshViews();
    }

    public void refreshViews(){
        // The overlays cover each group until setTaskData has run once; hasData is never cleared
        // afterwards.
        binding.layoutEveryDay.framelayoutEveryday.setVisibility(hasData ? View.GONE : View.VISIBLE);
        binding.layoutEveryNewuser.framelayoutNewuser.setVisibility(hasData ? View.GONE : View.VISIBLE);
        binding.layoutEveryAdvance.framelayoutAdvance.setVisibility(hasData ? View.GONE : View.VISIBLE);

        // Each row shows the finished label once done, otherwise an action label chosen per row.
        binding.layoutEveryDay.tvTaskTodoEveryday1.setText(getString((everydayArr[0] > 0 ? R.string.tip_had_finish : R.string.tip_task_check_in)));
        binding.layoutEveryDay.tvTaskTodoEveryday2.setText(getString((everydayArr[1] > 0 ? R.string.tip_had_finish : R.string.tip_todo_task)));
        // Only this daily row needs a count of at least 5, so a count of 4 still shows its action
        // label.
        binding.layoutEveryDay.tvTaskTodoEveryday3.setText(getString((everydayArr[2] >= 5 ? R.string.tip_had_finish : R.string.tip_task_to_view)));
        binding.layoutEveryDay.tvTaskTodoEveryday4.setText(getString((everydayArr[3] > 0 ? R.string.tip_had_finish : R.string.tip_task_to_share)));

        binding.layoutEveryNewuser.tvTaskTodoNewuser1.setText(getString((newuserArr[0] > 0 ? R.string.tip_had_finish : R.string.tip_todo_task)));
        binding.layoutEveryNewuser.tvTaskTodoNewuser2.setText(getString((newuserArr[1] > 0 ? R.string.tip_had_finish : R.string.tip_todo_task)));
        binding.layoutEveryNewuser.tvTaskTodoNewuser3.setText(getString((newuserArr[2] > 0 ? R.string.tip_had_finish : R.string.tip_task_to_use)));
        binding.layoutEveryNewuser.tvTaskTodoNewuser4.setText(getString((newuserArr[3] > 0 ? R.string.tip_had_finish : R.string.tip_task_to_login)));

        binding.layoutEveryAdvance.tvTaskTodoAdvance1.setText(getString((advanceArr[0] > 0 ? R.string.tip_had_finish : R.string.tip_todo_task)));
        binding.layoutEveryAdvance.tvTaskTodoAdvance2.setText(getString((advanceArr[1] > 0 ? R.string.tip_had_finish : R.string.tip_todo_task)));

        // The same done tests drive selected state and, below, text color; a threshold change must
        // be repeated here, in the counters below and in onClick.
        binding.layoutEveryDay.tvTaskTodoEveryday1.setSelected(everydayArr[0] > 0);
        binding.layoutEveryDay.tvTaskTodoEveryday2.setSelected(everydayArr[1] > 0);
        binding.layoutEveryDay.tvTaskTodoEveryday3.setSelected(everydayArr[2] >= 5);
        binding.layoutEveryDay.tvTaskTodoEveryday4.setSelected(everydayArr[3] > 0);

        binding.layoutEveryNewuser.tvTaskTodoNewuser1.setSelected(newuserArr[0] > 0);
        binding.layoutEveryNewuser.tvTaskTodoNewuser2.setSelected(newuserArr[1] > 0);
        binding.layoutEveryNewuser.tvTaskTodoNewuser3.setSelected(newuserArr[2] > 0);
        binding.layoutEveryNewuser.tvTaskTodoNewuser4.setSelected(newuserArr[3] > 0);

        binding.layoutEveryAdvance.tvTaskTodoAdvance1.setSelected(advanceArr[0] > 0);
        binding.layoutEveryAdvance.tvTaskTodoAdvance2.setSelected(advanceArr[1] > 0);

        // Done rows turn the same gray in every group; undone rows keep their group's color.
        binding.layoutEveryDay.tvTaskTodoEveryday1.setTextColor(getResources().getColor(everydayArr[0] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_everyday));
        binding.layoutEveryDay.tvTaskTodoEveryday2.setTextColor(getResources().getColor(everydayArr[1] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_everyday));
        binding.layoutEveryDay.tvTaskTodoEveryday3.setTextColor(getResources().getColor(everydayArr[2] >= 5 ? R.color.fill_color_cecdcd : R.color.fill_color_everyday));
        binding.layoutEveryDay.tvTaskTodoEveryday4.setTextColor(getResources().getColor(everydayArr[3] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_everyday));

        binding.layoutEveryNewuser.tvTaskTodoNewuser1.setTextColor(getResources().getColor(newuserArr[0] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_newuser));
        binding.layoutEveryNewuser.tvTaskTodoNewuser2.setTextColor(getResources().getColor(newuserArr[1] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_newuser));
        binding.layoutEveryNewuser.tvTaskTodoNewuser3.setTextColor(getResources().getColor(newuserArr[2] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_newuser));
        binding.layoutEveryNewuser.tvTaskTodoNewuser4.setTextColor(getResources().getColor(newuserArr[3] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_newuser));

        binding.layoutEveryAdvance.tvTaskTodoAdvance1.setTextColor(getResources().getColor(advanceArr[0] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_advance));
        binding.layoutEveryAdvance.tvTaskTodoAdvance2.setTextColor(getResources().getColor(advanceArr[1] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_advance));

        // Counts done daily rows with the special threshold for index 2; for example {1, 1, 3, 0}
        // gives 2, because 3 is below 5.
        int everydayTodoCount = 0;
        for (int i = 0; i < everydayArr.length; i++) {
            if (i == 2){
                if (everydayArr[i] >= 5){
                    everydayTodoCount++;
                }
                continue;
            }
            if (everydayArr[i] > 0){
                everydayTodoCount++;
            }
        }

        // Here and for the advanced group, a row counts as done when its value is positive.
        int newuserTodoCount = 0;
        for (int i = 0; i < newuserArr.length; i++) {
            if (newuserArr[i] > 0){
                newuserTodoCount++;
            }
        }

        int advanceTodoCount = 0;
        for (int i = 0; i < advanceArr.length; i++) {
            if (advanceArr[i] > 0){
                advanceTodoCount++;
            }
        }

        // Scans the list once; if a type appears more than once the last entry wins, and entries
        // with any other type are ignored.
        boolean everydayHasTaken = false;
        boolean newuserHasTaken = false;
        boolean advanceHasTaken = false;
        for (int i = 0; i < hasTakenPoints.size(); i++) {
            HasTakenPoint item = hasTakenPoints.get(i);
            if (item.getTaskType() == 1){
                everydayHasTaken = item.isTokenTaken();
            } else if (item.getTaskType() == 2){
                newuserHasTaken = item.isTokenTaken();
            } else if (item.getTaskType() == 3){
                advanceHasTaken = item.isTokenTaken();
            }
        }

        // When a group is taken, its bar and fraction are hidden and tvHad is shown in their
        // place.
        binding.layoutEveryDay.progressEveryday.setProgress(everydayTodoCount);
        binding.layoutEveryDay.progressEveryday.setVisibility(everydayHasTaken ? View.GONE : View.VISIBLE);
        binding.layoutEveryDay.tvProgressEveryday.setVisibility(everydayHasTaken ? View.GONE : View.VISIBLE);
        // The untaken fraction reads count over array length, for example "2/4".
        binding.layoutEveryDay.tvProgressEveryday.setText(everydayHasTaken ? getString(R.string.tip_has_token_point) : everydayTodoCount + "/" + everydayArr.length);
        binding.layoutEveryDay.tvHadEveryday.setVisibility(everydayHasTaken ? View.VISIBLE : View.GONE);

        binding.layoutEveryNewuser.progressNewuser.setProgress(newuserTodoCount);
        binding.layoutEveryNewuser.progressNewuser.setVisibility(newuserHasTaken ? View.GONE : View.VISIBLE);
        binding.layoutEveryNewuser.tvProgressNewuser.setVisibility(newuserHasTaken ? View.GONE : View.VISIBLE);
        binding.layoutEveryNewuser.tvProgressNewuser.setText(newuserHasTaken ? getString(R.string.tip_has_token_point) : newuserTodoCount + "/" + newuserArr.length);
        binding.layoutEveryNewuser.tvHadNewuser.setVisibility(newuserHasTaken ? View.VISIBLE : View.GONE);

        binding.layoutEveryAdvance.progressAdvance.setProgress(advanceTodoCount);
        binding.layoutEveryAdvance.progressAdvance.setVisibility(advanceHasTaken ? View.GONE : View.VISIBLE);
        binding.layoutEveryAdvance.tvProgressAdvance.setVisibility(advanceHasTaken ? View.GONE : View.VISIBLE);
        binding.layoutEveryAdvance.tvProgressAdvance.setText(advanceHasTaken ? getString(R.string.tip_has_token_point) : advanceTodoCount + "/" + advanceArr.length);
        binding.layoutEveryAdvance.tvHadAdvance.setVisibility(advanceHasTaken ? View.VISIBLE : View.GONE);

        // The icon box is 16 by 16 dp, shifted 2 dp from the left; at density 2 it becomes (4, 0,
        // 36, 32) in pixels.
        float density = DensityUtil.getDensity(getContext());
        int[] iconRect = new int[]{
                (int) (2 * density),
                0,
                (int) (18 * density),
                (int) (16 * density)
        };

        // Three icon states: gray once taken, white when every row is done and still unredeemed,
        // yellow otherwise.
        Drawable everydayDrawable = ContextCompat.getDrawable(requireContext(), everydayHasTaken ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_gray : (everydayTodoCount == everydayArr.length ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_white : com.melnoro.mindmaster.R.drawable.icon_task_redeem_yellow));
        if (everydayDrawable != null){
            // setCompoundDrawables draws a drawable using its own bounds, so without this call the
            // icon would have zero size.
            everydayDrawable.setBounds(iconRect[0], iconRect[1], iconRect[2], iconRect[3]);
        }

        binding.layoutEveryDay.tvRedeemEveryday.setCompoundDrawables(everydayDrawable, null, null, null);
        // Text color follows the same three states as the icon: hint when taken, white when ready
        // to redeem, black otherwise.
        binding.layoutEveryDay.tvRedeemEveryday.setTextColor(getResources().getColor(everydayHasTaken ? R.color.fill_text_hint : (everydayTodoCount == everydayArr.length ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
        // The selected background appears only when the group is untaken and complete, the same
        // condition under which onClick calls exchangePoint.
        binding.layoutEveryDay.tvRedeemEveryday.setBackgroundResource(everydayHasTaken || everydayTodoCount != everydayArr.length ? com.melnoro.mindmaster.R.drawable.item_redeem : com.melnoro.mindmaster.R.drawable.item_redeem_select);

        // The new-user redeem button uses the same three-state rules as the daily one.
        Drawable newuserDrawable = ContextCompat.getDrawable(requireContext(), newuserHasTaken ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_gray : (newuserTodoCount == newuserArr.length ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_white : com.melnoro.mindmaster.R.drawable.icon_task_redeem_yellow));
        if (newuserDrawable != null){
            newuserDrawable.setBounds(iconRect[0], iconRect[1], iconRect[2], iconRect[3]);
        }

        binding.layoutEveryNewuser.tvRedeemNewuser.setCompoundDrawables(newuserDrawable, null, null, null);
        binding.layoutEveryNewuser.tvRedeemNewuser.setTextColor(getResources().getColor(newuserHasTaken ? R.color.fill_text_hint : (newuserTodoCount == newuserArr.length ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
        binding.layoutEveryNewuser.tvRedeemNewuser.setBackgroundResource(newuserHasTaken || newuserTodoCount != newuserArr.length ? com.melnoro.mindmaster.R.drawable.item_redeem : com.melnoro.mindmaster.R.drawable.item_redeem_select);

        // The advanced redeem button uses the same rules, with full completion meaning both rows
        // done.
        Drawable advanceDrawable = ContextCompat.getDrawable(requireContext(), advanceHasTaken ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_gray : (advanceTodoCount == advanceArr.length ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_white : com.melnoro.mindmaster.R.drawable.icon_task_redeem_yellow));
        if (advanceDrawable != null){
            advanceDrawable.setBounds(iconRect[0], iconRect[1], iconRect[2], iconRect[3]);
        }

        binding.layoutEveryAdvance.tvRedeemAdvance.setCompoundDrawables(advanceDrawable, null, null, null);
        binding.layoutEveryAdvance.tvRedeemAdvance.setTextColor(getResources().getColor(advanceHasTaken ? R.color.fill_text_hint : (advanceTodoCount == advanceArr.length ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
        binding.layoutEveryAdvance.tvRedeemAdvance.setBackgroundResource(advanceHasTaken || advanceTodoCount != advanceArr.length ? com.melnoro.mindmaster.R.drawable.item_redeem : com.melnoro.mindmaster.R.drawable.item_redeem_select);
    }

    /**
     * Must run only while the binding exists, since it redraws at once; the observer in initData
     * guarantees that.
     */
    public void setTaskData(List<HasTakenPoint> items, int[] everydayArr, int[] newUserArr, int[] advanceArr){
        // The passed arrays and list are kept by reference rather than copied, and refreshViews
        // indexes up to 3, 3 and 1, so shorter arrays would throw there.
        this.everydayArr = everydayArr;
        this.newuserArr = newUserArr;
        this.advanceArr = advanceArr;
        this.hasTakenPoints = items;

        // Set before refreshing so that this draw already hides the loading overlays.
        this.hasData = true;

        refreshViews();
    }

    @Override
    public void onClick(View v) {
        // Redeem taps go through two guards, already taken and not fully done, before
        // exchangePoint is requested for the group's task type.
        if (v.getId() == binding.layoutEveryDay.tvRedeemEveryday.getId()){
            // The taken check matches the entry of task type 1, as refreshViews does; a missing
            // type leaves the group untaken.
            if (HasTakenPoint.isTaken(hasTakenPoints, 1)){
                return;
            }

            // Repeats refreshViews' daily count, including the at-least-5 rule for index 2, so the
            // button acts only when it looks ready.
            int count = 0;
            for (int i = 0; i < everydayArr.length; i++) {
                if (i == 2){
                    if (everydayArr[i] >= 5){
                        count++;
                    }
                    continue;
                }
                if (everydayArr[i] > 0){
                    count++;
                }
            }

            // For example, 3 of 4 done returns here, and no request is made.
            if (count < everydayArr.length){
                return;
            }

            // The argument is the task type also used to match hasTakenPoints entries.
            taskViewModel.exchangePoint(1);
        } else if (v.getId() == binding.layoutEveryNewuser.tvRedeemNewuser.getId()){
            // Matches the entry of task type 2 the same way.
            if (HasTakenPoint.isTaken(hasTakenPoints, 2)){
                return;
            }

            // New-user completion counts positive values only, as in refreshViews.
            int count = 0;
            for (int i = 0; i < newuserArr.length; i++) {
                if (newuserArr[i] > 0){
                    count++;
                }
            }

            if (count < newuserArr.length){
                return;
            }

            taskViewModel.exchangePoint(2);
        } else if (v.getId() == binding.layoutEveryAdvance.tvRedeemAdvance.getId()){
            // Matches the entry of task type 3 the same way.
            if (HasTakenPoint.isTaken(hasTakenPoints, 3)){
                return;
            }

            // Advanced completion needs both rows positive.
            int count = 0;
            for (int i = 0; i < advanceArr.length; i++) {
                if (advanceArr[i] > 0){
                    count++;
                }
            }

            if (count < advanceArr.length){
                return;
            }

            taskViewModel.exchangePoint(3);
        } else if (v.getId() == binding.layoutEveryDay.tvTaskTodoEveryday1.getId()){
            // Tapping a finished row does nothing; otherwise a ToFinishEvent of group type and
            // one-based row is posted. setValue is valid here because click callbacks run on the
            // main thread.
            if (everydayArr[0] > 0){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(1, 1));
        } else if (v.getId() == binding.layoutEveryDay.tvTaskTodoEveryday2.getId()){
            if (everydayArr[1] > 0){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(1, 2));
        } else if (v.getId() == binding.layoutEveryDay.tvTaskTodoEveryday3.getId()){
            // The same at-least-5 threshold as refreshViews, so a row showing its action label
            // always responds.
            if (everydayArr[2] >= 5){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(1, 3));
        } else if (v.getId() == binding.layoutEveryDay.tvTaskTodoEveryday4.getId()){
            if (everydayArr[3] > 0){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(1, 4));
        } else if (v.getId() == binding.layoutEveryNewuser.tvTaskTodoNewuser1.getId()){
            // New-user rows post group type 2 with rows numbered 1 to 4.
            if (newuserArr[0] > 0){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(2, 1));
        } else if (v.getId() == binding.layoutEveryNewuser.tvTaskTodoNewuser2.getId()){
            if (newuserArr[1] > 0){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(2, 2));
        } else if (v.getId() == binding.layoutEveryNewuser.tvTaskTodoNewuser3.getId()){
            if (newuserArr[2] > 0){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(2, 3));
        } else if (v.getId() == binding.layoutEveryNewuser.tvTaskTodoNewuser4.getId()){
            if (newuserArr[3] > 0){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(2, 4));
        } else if (v.getId() == binding.layoutEveryAdvance.tvTaskTodoAdvance1.getId()){
            // Advanced rows post group type 3 with rows 1 and 2.
            if (advanceArr[0] > 0){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(3, 1));
        } else if (v.getId() == binding.layoutEveryAdvance.tvTaskTodoAdvance2.getId()){
            if (advanceArr[1] > 0){
                return;
            }

            taskViewModel.gotoFinishEvent.setValue(new TaskViewModel.ToFinishEvent(3, 2));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false leaves attaching the root to the fragment machinery; attaching here as
        // well would add the view to the container twice.
        binding = FragmentTaskGrowBinding.inflate(inflater, container, false);

        // Runs before the root is returned, so the rows have listeners and a drawn state by the
        // time the view is shown.
        initViews17();

        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the label field kept by the base fragment for this screen.
        fragmentName = "成长任务";
    }
}
