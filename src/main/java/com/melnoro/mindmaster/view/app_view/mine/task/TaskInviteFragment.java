/*
 * Shows three invitation tasks, for task types 4, 5 and 6, each with a progress bar, a to-do
 * button and a redeem button. The fragment keeps one count array per task and a list of
 * taken-point entries. updateViews derives every row's text, colours, progress and icons from that
 * state, and setFissionData swaps in new state and re-renders. Data arrives through initListeners,
 * which observes the presenter event on the activity-scoped TaskViewModel and pulls the counts
 * from the TaskUtil singleton. Clicks either request a point exchange or post a go-to-finish
 * event, so taskViewModel must be set by onFragmentCreated before either path runs.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.HasTakenPoint;
import com.melnoro.mindmaster.databinding.FragmentTaskFissionBinding;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.HasTakenPointPresenter;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so a single onClick dispatches all six buttons by comparing
 * view ids.
 */
public class TaskInviteFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentTaskFissionBinding binding;
    TaskViewModel taskViewModel;

    /**
     * Single-element count holders for task types 4, 5 and 6; only index 0 is read, and any value
     * above 0 counts as finished. The zero defaults keep every row unfinished until setFissionData
     * replaces them.
     */
    int[] fissionArr1 = new int[1];
    int[] fissionArr2 = new int[1];
    int[] fissionArr3 = new int[1];

    /**
     * Starts false and only setFissionData sets it to true; nothing here sets it back.
     */
    boolean hasData;
    /**
     * Starts empty, so before data arrives no task counts as taken.
     */
    List<HasTakenPoint> hasTakenPoints = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = FragmentTaskFissionBinding.inflate(inflater, container, false);
        // Runs before the root is returned, so the first render uses the defaults: every row shows
        // 0/1, the to-do text and the yellow redeem style.
        initViews18();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = "邀请有礼";
    }

    public final void initViews18() {
        binding.layoutInvite1.tvRedeemFission1.setOnClickListener(this);
        binding.layoutInvite2.tvRedeemFission2.setOnClickListener(this);
        binding.layoutInvite3.tvRedeemFission3.setOnClickListener(this);
        binding.layoutInvite1.tvTaskTodoInvite1.setOnClickListener(this);
        binding.layoutInvite2.tvTaskTodoInvite2.setOnClickListener(this);
        binding.layoutInvite3.tvTaskTodoInvite3.setOnClickListener(this);

        // Each bar has a maximum of 1, so progress is either empty or full; the bar's own text is
        // turned off because tvProgressFission shows the fraction instead.
        binding.layoutInvite1.progressFission1.setBgColor(getResources().getColor(R.color.fill_color_f1f1f1));
        binding.layoutInvite1.progressFission1.setProgressColor(getResources().getColor(R.color.fill_color_fission));
        binding.layoutInvite1.progressFission1.setHasProgressText(false);
        binding.layoutInvite1.progressFission1.setMaxProgress(1);
        binding.layoutInvite1.progressFission1.setProgress(0);

        binding.layoutInvite2.progressFission2.setBgColor(getResources().getColor(R.color.fill_color_f1f1f1));
        binding.layoutInvite2.progressFission2.setProgressColor(getResources().getColor(R.color.fill_color_fission));
        binding.layoutInvite2.progressFission2.setHasProgressText(false);
        binding.layoutInvite2.progressFission2.setMaxProgress(1);
        binding.layoutInvite2.progressFission2.setProgress(0);

        binding.layoutInvite3.progressFission3.setBgColor(getResources().getColor(R.color.fill_color_f1f1f1));
        binding.layoutInvite3.progressFission3.setProgressColor(getResources().getColor(R.color.fill_color_fission));
        binding.layoutInvite3.progressFission3.setHasProgressText(false);
        binding.layoutInvite3.progressFission3.setMaxProgress(1);
        binding.layoutInvite3.progressFission3.setProgress(0);
        // Renders the default state once so the rows are consistent before any data arrives.
        updateViews();
    }

    public void updateViews() {
        // These frame layouts are visible until setFissionData has run and are hidden from then
        // on.
        binding.layoutInvite1.framelayoutFission1.setVisibility(hasData ? View.GONE : View.VISIBLE);
        binding.layoutInvite2.framelayoutFission2.setVisibility(hasData ? View.GONE : View.VISIBLE);
        binding.layoutInvite3.framelayoutFission3.setVisibility(hasData ? View.GONE : View.VISIBLE);

        // A count above 0 switches the to-do button to the finished text, selected state and the
        // other colour; it stays clickable either way.
        binding.layoutInvite1.tvTaskTodoInvite1.setText(getString(fissionArr1[0] > 0 ? R.string.tip_had_finish : R.string.tip_todo_task));
        binding.layoutInvite2.tvTaskTodoInvite2.setText(getString(fissionArr2[0] > 0 ? R.string.tip_had_finish : R.string.tip_todo_task));
        binding.layoutInvite3.tvTaskTodoInvite3.setText(getString(fissionArr3[0] > 0 ? R.string.tip_had_finish : R.string.tip_todo_task));

        binding.layoutInvite1.tvTaskTodoInvite1.setSelected(fissionArr1[0] > 0);
        binding.layoutInvite2.tvTaskTodoInvite2.setSelected(fissionArr2[0] > 0);
        binding.layoutInvite3.tvTaskTodoInvite3.setSelected(fissionArr3[0] > 0);

        binding.layoutInvite1.tvTaskTodoInvite1.setTextColor(getResources().getColor(fissionArr1[0] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_fission));
        binding.layoutInvite2.tvTaskTodoInvite2.setTextColor(getResources().getColor(fissionArr2[0] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_fission));
        binding.layoutInvite3.tvTaskTodoInvite3.setTextColor(getResources().getColor(fissionArr3[0] > 0 ? R.color.fill_color_cecdcd : R.color.fill_color_fission));

        // A task type with no entry in the list keeps false and is drawn as not taken.
        boolean hadFission1Token = false;
        boolean hadFission2Token = false;
        boolean hadFission3Token = false;
        // Only types 4, 5 and 6 are read and other types are skipped; if a type appears twice, the
        // later entry wins.
        for (int i = 0; i < hasTakenPoints.size(); i++) {
            HasTakenPoint point = hasTakenPoints.get(i);
            if (point.getTaskType() == 4) {
                hadFission1Token = point.isTokenTaken();
            } else if (point.getTaskType() == 5) {
                hadFission2Token = point.isTokenTaken();
            } else if (point.getTaskType() == 6) {
                hadFission3Token = point.isTokenTaken();
            }
        }
        // Example: a count of 3 and no taken token gives a full bar and the text 1/1, while a
        // count of 0 gives an empty bar and 0/1. Counts above 1 still show 1/1.
        binding.layoutInvite1.progressFission1.setProgress(fissionArr1[0] > 0 ? 1 : 0);
        // Once the token is taken, the bar and the fraction text are hidden and tvHadInvite takes
        // their place.
        binding.layoutInvite1.progressFission1.setVisibility(hadFission1Token ? View.GONE : View.VISIBLE);
        binding.layoutInvite1.tvProgressFission1.setText(hadFission1Token ? getString(R.string.tip_has_token_point) : ((fissionArr1[0] > 0 ? 1 : 0) + "/1"));
        binding.layoutInvite1.tvProgressFission1.setVisibility(hadFission1Token ? View.GONE : View.VISIBLE);
        binding.layoutInvite1.tvHadInvite1.setVisibility(hadFission1Token ? View.VISIBLE : View.GONE);

        binding.layoutInvite2.progressFission2.setProgress(fissionArr2[0] > 0 ? 1 : 0);
        binding.layoutInvite2.progressFission2.setVisibility(hadFission2Token ? View.GONE : View.VISIBLE);
        binding.layoutInvite2.tvProgressFission2.setText(hadFission2Token ? getString(R.string.tip_has_token_point) : ((fissionArr2[0] > 0 ? 1 : 0) + "/1"));
        binding.layoutInvite2.tvProgressFission2.setVisibility(hadFission2Token ? View.GONE : View.VISIBLE);
        binding.layoutInvite2.tvHadInvite2.setVisibility(hadFission2Token ? View.VISIBLE : View.GONE);

        binding.layoutInvite3.progressFission3.setProgress(fissionArr3[0] > 0 ? 1 : 0);
        binding.layoutInvite3.progressFission3.setVisibility(hadFission3Token ? View.GONE : View.VISIBLE);
        binding.layoutInvite3.tvProgressFission3.setText(hadFission3Token ? getString(R.string.tip_has_token_point) : ((fissionArr3[0] > 0 ? 1 : 0) + "/1"));
        binding.layoutInvite3.tvProgressFission3.setVisibility(hadFission3Token ? View.GONE : View.VISIBLE);
        binding.layoutInvite3.tvHadInvite3.setVisibility(hadFission3Token ? View.VISIBLE : View.GONE);

        // Example: at density 1.5 the bounds become 3, 0, 27, 24 pixels after the int casts
        // truncate, a 24 by 24 pixel icon; at any density the icon is 16dp square, shifted 2dp
        // right.
        float density = DensityUtil.getDensity(getContext());
        int[] left_top_right_bottom = new int[]{(int) (2 * density), 0, (int) (18 * density), (int) (16 * density)};
        // Icon, text colour and background follow one rule: gray once taken, the selected style
        // when the count is above 0, otherwise the yellow style.
        Drawable drawable1 = getResources().getDrawable(hadFission1Token ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_gray : (fissionArr1[0] > 0 ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_white : com.melnoro.mindmaster.R.drawable.icon_task_redeem_yellow));
        // setCompoundDrawables draws with the bounds already on the drawable, so setBounds must
        // come first or the icon has no size.
        drawable1.setBounds(left_top_right_bottom[0], left_top_right_bottom[1], left_top_right_bottom[2], left_top_right_bottom[3]);
        binding.layoutInvite1.tvRedeemFission1.setCompoundDrawables(drawable1, null, null, null);
        binding.layoutInvite1.tvRedeemFission1.setTextColor(getResources().getColor(hadFission1Token ? R.color.fill_text_hint : (fissionArr1[0] > 0 ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
        binding.layoutInvite1.tvRedeemFission1.setBackgroundResource(hadFission1Token ? com.melnoro.mindmaster.R.drawable.item_redeem : (fissionArr1[0] > 0 ? com.melnoro.mindmaster.R.drawable.item_redeem_select : com.melnoro.mindmaster.R.drawable.item_redeem));

        Drawable drawable2 = getResources().getDrawable(hadFission2Token ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_gray : (fissionArr2[0] > 0 ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_white : com.melnoro.mindmaster.R.drawable.icon_task_redeem_yellow));
        drawable2.setBounds(left_top_right_bottom[0], left_top_right_bottom[1], left_top_right_bottom[2], left_top_right_bottom[3]);
        binding.layoutInvite2.tvRedeemFission2.setCompoundDrawables(drawable2, null, null, null);
        binding.layoutInvite2.tvRedeemFission2.setTextColor(getResources().getColor(hadFission2Token ? R.color.fill_text_hint : (fissionArr2[0] > 0 ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
        binding.layoutInvite2.tvRedeemFission2.setBackgroundResource(hadFission2Token ? com.melnoro.mindmaster.R.drawable.item_redeem : (fissionArr2[0] > 0 ? com.melnoro.mindmaster.R.drawable.item_redeem_select : com.melnoro.mindmaster.R.drawable.item_redeem));

        Drawable drawable3 = getResources().getDrawable(hadFission3Token ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_gray : (fissionArr3[0] > 0 ? com.melnoro.mindmaster.R.drawable.icon_task_redeem_white : com.melnoro.mindmaster.R.drawable.icon_task_redeem_yellow));
        drawable3.setBounds(left_top_right_bottom[0], left_top_right_bottom[1], left_top_right_bottom[2], left_top_right_bottom[3]);
        binding.layoutInvite3.tvRedeemFission3.setCompoundDrawables(drawable3, null, null, null);
        binding.layoutInvite3.tvRedeemFission3.setTextColor(getResources().getColor(hadFission3Token ? R.color.fill_text_hint : (fissionArr3[0] > 0 ? R.color.fill_color_ffffff : R.color.fill_color_000000)));
        binding.layoutInvite3.tvRedeemFission3.setBackgroundResource(hadFission3Token ? com.melnoro.mindmaster.R.drawable.item_redeem : (fissionArr3[0] > 0 ? com.melnoro.mindmaster.R.drawable.item_redeem_select : com.melnoro.mindmaster.R.drawable.item_redeem));

    }

    /**
     * Keeps the caller's list and arrays by reference rather than copying them, so later writes to
     * them appear on the next updateViews or click.
     */
    public void setFissionData(List<HasTakenPoint> points, int[] fission1, int[] fission2, int[] fission3) {
        this.hasTakenPoints = points;
        this.fissionArr1 = fission1;
        this.fissionArr2 = fission2;
        this.fissionArr3 = fission3;
        // Set before updateViews so this render already hides the frame layouts.
        hasData = true;
        updateViews();
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // Scoped to the activity, so every fragment in the same activity that asks for
        // TaskViewModel gets this same instance and its presenter events.
        taskViewModel = new ViewModelProvider(requireActivity()).get(TaskViewModel.class);
    }

    @Override
    public void initListeners() {
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // the binding is not touched after onDestroyView.
        taskViewModel.hasTakenPointPresenter.hadTakenPointEvent.observe(getViewLifecycleOwner(), new Observer<HasTakenPointPresenter.HadTakenPointEvent>() {
            @Override
            public void onChanged(HasTakenPointPresenter.HadTakenPointEvent event) {
                // A failed event leaves the previous list, counts and rendering unchanged.
                if (!event.isSuccess())
                    return;
                // The taken-point list comes from the event, but the counts are read from the
                // TaskUtil singleton at the moment the event arrives.
                setFissionData(event.getList(), TaskUtil.getInstance().getFissionArr1(),
                        TaskUtil.getInstance().getFissionArr2(), TaskUtil.getInstance().getFissionArr3());
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == binding.layoutInvite1.tvRedeemFission1.getId()) {
            // This check reads the entry with task type 4, matched the same way as in
            // updateViews; a missing type counts as not taken.
            if (HasTakenPoint.isTaken(hasTakenPoints, 4)) {
                return;
            }
            // A task with no finished invite yet cannot be redeemed, so a count of 0 makes the
            // click do nothing.
            if (fissionArr1[0] <= 0) {
                return;
            }
            // Nothing on screen changes here; the row is redrawn only when new data later reaches
            // setFissionData.
            taskViewModel.exchangePoint(4);
        } else if (v.getId() == binding.layoutInvite2.tvRedeemFission2.getId()) {
            // Reads task type 5 the same way; see the first redeem branch.
            if (HasTakenPoint.isTaken(hasTakenPoints, 5)) {
                return;
            }
            // Same count guard as the first redeem branch, applied to task type 5.
            if (fissionArr2[0] <= 0) {
                return;
            }
            // As in the first branch, the row is redrawn only when new data reaches
            // setFissionData.
            taskViewModel.exchangePoint(5);
        } else if (v.getId() == binding.layoutInvite3.tvRedeemFission3.getId()) {
            // Reads task type 6 the same way; see the first redeem branch.
            if (HasTakenPoint.isTaken(hasTakenPoints, 6)) {
                return;
            }
            // Same count guard as the first redeem branch, applied to task type 6.
            if (fissionArr3[0] <= 0) {
                return;
            }
            // As in the first branch, the row is redrawn only when new data reaches
            // setFissionData.
            taskViewModel.exchangePoint(6);
        } else if (v.getId() == binding.layoutInvite1.tvTaskTodoInvite1.getId()) {
            // Posted whether or not the task is already finished; postValue delivers to observers
            // later on the main thread.
            taskViewModel.gotoFinishEvent.postValue(new TaskViewModel.ToFinishEvent(4, 1));
        } else if (v.getId() == binding.layoutInvite2.tvTaskTodoInvite2.getId()) {
            // Same as the first to-do branch, for task type 5.
            taskViewModel.gotoFinishEvent.postValue(new TaskViewModel.ToFinishEvent(5, 1));
        } else if (v.getId() == binding.layoutInvite3.tvTaskTodoInvite3.getId()) {
            // Same as the first to-do branch, for task type 6.
            taskViewModel.gotoFinishEvent.postValue(new TaskViewModel.ToFinishEvent(6, 1));
        }
    }
}
