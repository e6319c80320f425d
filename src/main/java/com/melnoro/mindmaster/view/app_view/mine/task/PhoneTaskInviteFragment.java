/*
 * Shows three invite tasks, each with a progress bar, a redeem button and a to-do button, and
 * passes taps on them to the host activity. The host pushes counts and redeemed records in through
 * setTaskData, and refreshViews rebuilds every task's text, colours, icons and visibility from
 * those fields alone. initViews binds the views inside onCreateView and runs refreshViews once, so
 * the screen starts with zero counts and the three framelayouts showing until data arrives.
 * onAttach stores the listener that onClick reports through, so the host must implement
 * TaskCenterListener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.data.HasTakenPoint;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.NumberProgressBar;
import com.melnoro.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneTaskInviteFragment extends EDBaseFragment implements View.OnClickListener {
    View view;
    /**
     * One-element count holders for the three tasks, where only index 0 is read and a value above
     * 0 means the task is done. They start as {0}, so a refresh before any data shows every task
     * as not done; an empty array passed in later would throw on the index 0 read.
     */
    int []fissionArr1 = new int[1];
    int []fissionArr2 = new int[1];
    int []fissionArr3 = new int[1];
    /**
     * Redeemed records for the task types 4, 5 and 6; the empty default makes every task read as
     * not redeemed.
     */
    List<HasTakenPoint>hasTakenPoints = new ArrayList<>();
    /**
     * False until setTaskData runs; while false, refreshViews keeps the three framelayouts
     * visible.
     */
    boolean hasData;

    /**
     * Set in onAttach and used by onClick to report redeem and progress taps.
     */
    TaskCenterListener taskCenterListener;
    /**
     * Must run before refreshViews, which reads all eighteen view fields bound here. Each progress
     * bar gets a maximum of 1, so its progress is either empty (0) or full (1).
     */
    public final void initViews(View view) {
        tv_progress_fission1 = view.findViewById(R.id.tv_progress_fission1);
        progress_fission1 = view.findViewById(R.id.progress_fission1);
        tv_redeem_fission1 = view.findViewById(R.id.tv_redeem_fission1);
        tv_task_todo_invite1 = view.findViewById(R.id.tv_task_todo_invite1);
        framelayout_fission1 = view.findViewById(R.id.framelayout_fission1);
        tv_had_invite1 = view.findViewById(R.id.tv_had_invite1);

        tv_progress_fission2 = view.findViewById(R.id.tv_progress_fission2);
        progress_fission2 = view.findViewById(R.id.progress_fission2);
        tv_redeem_fission2 = view.findViewById(R.id.tv_redeem_fission2);
        tv_task_todo_invite2 = view.findViewById(R.id.tv_task_todo_invite2);
        framelayout_fission2 = view.findViewById(R.id.framelayout_fission2);
        tv_had_invite2 = view.findViewById(R.id.tv_had_invite2);

        tv_progress_fission3 = view.findViewById(R.id.tv_progress_fission3);
        progress_fission3 = view.findViewById(R.id.progress_fission3);
        tv_redeem_fission3 = view.findViewById(R.id.tv_redeem_fission3);
        tv_task_todo_invite3 = view.findViewById(R.id.tv_task_todo_invite3);
        framelayout_fission3 = view.findViewById(R.id.framelayout_fission3);
        tv_had_invite3 = view.findViewById(R.id.tv_had_invite3);

        tv_redeem_fission1.setOnClickListener(this);
        tv_redeem_fission2.setOnClickListener(this);
        tv_redeem_fission3.setOnClickListener(this);
        tv_task_todo_invite1.setOnClickListener(this);
        tv_task_todo_invite2.setOnClickListener(this);
        tv_task_todo_invite3.setOnClickListener(this);

        progress_fission1.setBgColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_f1f1f1));
        progress_fission1.setProgressColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_fission));
        progress_fission1.setHasProgressText(false);
        progress_fission1.setMaxProgress(1);
        progress_fission1.setProgress(0);

        progress_fission2.setBgColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_f1f1f1));
        progress_fission2.setProgressColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_fission));
        progress_fission2.setHasProgressText(false);
        progress_fission2.setMaxProgress(1);
        progress_fission2.setProgress(0);

        progress_fission3.setBgColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_f1f1f1));
        progress_fission3.setProgressColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_fission));
        progress_fission3.setHasProgressText(false);
        progress_fission3.setMaxProgress(1);
        progress_fission3.setProgress(0);
        // Draws the current field values at once, so data set before the view existed shows up as
        // soon as the view is built.
        refreshViews();
    }

    TextView tv_progress_fission1;
    NumberProgressBar progress_fission1;
    TextView tv_redeem_fission1;
    TextView tv_task_todo_invite1;
    FrameLayout framelayout_fission1;
    TextView tv_had_invite1;

    TextView tv_progress_fission2;
    NumberProgressBar progress_fission2;
    TextView tv_redeem_fission2;
    TextView tv_task_todo_invite2;
    FrameLayout framelayout_fission2;
    TextView tv_had_invite2;

    TextView tv_progress_fission3;
    NumberProgressBar progress_fission3;
    TextView tv_redeem_fission3;
    TextView tv_task_todo_invite3;
    FrameLayout framelayout_fission3;
    TextView tv_had_invite3;

    public void refreshViews(){
        // The framelayouts show only while no data has been given; after the first setTaskData
        // they are hidden for good.
        framelayout_fission1.setVisibility(hasData ? View.GONE : View.VISIBLE);
        framelayout_fission2.setVisibility(hasData ? View.GONE : View.VISIBLE);
        framelayout_fission3.setVisibility(hasData ? View.GONE : View.VISIBLE);
        // A count above 0 gives the finished text, a selected state and the grey text colour;
        // otherwise the to-do text in the fission colour.
        tv_task_todo_invite1.setText((fissionArr1[0] > 0 ? getString(com.melnoro.edbean.R.string.tip_had_finish) : getString(com.melnoro.edbean.R.string.tip_todo_task)));
        tv_task_todo_invite2.setText((fissionArr2[0] > 0 ? getString(com.melnoro.edbean.R.string.tip_had_finish) : getString(com.melnoro.edbean.R.string.tip_todo_task)));
        tv_task_todo_invite3.setText((fissionArr3[0] > 0 ? getString(com.melnoro.edbean.R.string.tip_had_finish) : getString(com.melnoro.edbean.R.string.tip_todo_task)));

        tv_task_todo_invite1.setSelected((fissionArr1[0] > 0));
        tv_task_todo_invite2.setSelected((fissionArr2[0] > 0));
        tv_task_todo_invite3.setSelected((fissionArr3[0] > 0));

        tv_task_todo_invite1.setTextColor(getResources().getColor((fissionArr1[0] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_fission)));
        tv_task_todo_invite2.setTextColor(getResources().getColor((fissionArr2[0] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_fission)));
        tv_task_todo_invite3.setTextColor(getResources().getColor((fissionArr3[0] > 0 ? com.melnoro.edbean.R.color.fill_color_cecdcd : com.melnoro.edbean.R.color.fill_color_fission)));

        // Each flag stays false unless a record with the matching task type is found.
        boolean hasTaken1 = false;
        boolean hasTaken2 = false;
        boolean hasTaken3 = false;
        // If the list holds more than one record of a type, the last one wins; records of other
        // types are skipped, and an empty list leaves all three flags false.
        for (int i=0;i<hasTakenPoints.size();i++){
            HasTakenPoint taken  = hasTakenPoints.get(i);
            if(taken.getTaskType() == 4){
                hasTaken1 = taken.isTokenTaken();
            }else if(taken.getTaskType() == 5){
                hasTaken2 = taken.isTokenTaken();
            }else if(taken.getTaskType() == 6){
                hasTaken3 = taken.isTokenTaken();
            }
        }

        // A redeemed task hides its bar and its progress text and shows tv_had_invite instead.
        // While not redeemed, the text reads "1/1" for a count above 0 and "0/1" otherwise.
        progress_fission1.setProgress(fissionArr1[0] > 0 ? 1 : 0);
        progress_fission1.setVisibility(hasTaken1 ? View.GONE : View.VISIBLE);
        tv_progress_fission1.setText(!hasTaken1 ? ((fissionArr1[0] > 0 ? 1 : 0) + "/" + 1) : getString(com.melnoro.edbean.R.string.tip_has_token_point));
        tv_progress_fission1.setVisibility(hasTaken1 ? View.GONE : View.VISIBLE);
        tv_had_invite1.setVisibility(hasTaken1 ? View.VISIBLE : View.GONE);

        progress_fission2.setProgress(fissionArr2[0] > 0 ? 1 : 0);
        progress_fission2.setVisibility(hasTaken2 ? View.GONE : View.VISIBLE);
        tv_progress_fission2.setText(!hasTaken2 ? ((fissionArr2[0] > 0 ? 1 : 0) + "/" + 1) : getString(com.melnoro.edbean.R.string.tip_has_token_point));
        tv_progress_fission2.setVisibility(hasTaken2 ? View.GONE : View.VISIBLE);
        tv_had_invite2.setVisibility(hasTaken2 ? View.VISIBLE : View.GONE);

        progress_fission3.setProgress(fissionArr3[0] > 0 ? 1 : 0);
        progress_fission3.setVisibility(hasTaken3 ? View.GONE : View.VISIBLE);
        tv_progress_fission3.setText(!hasTaken3 ? ((fissionArr3[0] > 0 ? 1 : 0) + "/" + 1) : getString(com.melnoro.edbean.R.string.tip_has_token_point));
        tv_progress_fission3.setVisibility(hasTaken3 ? View.GONE : View.VISIBLE);
        tv_had_invite3.setVisibility(hasTaken3 ? View.VISIBLE : View.GONE);

        // compound drawable bounds (left, top, right, bottom), scaled by screen density
        int[]idrawableArr = new int[4];
        // Bounds are in pixels derived from dp. At a density of 3.0 they come out as (6, 0, 54,
        // 48), an icon 48 px wide and 48 px tall starting 6 px from the left.
        float scale = DensityUtil.getDensity(getContext());
        idrawableArr[0] = (int)(2*scale);
        idrawableArr[1] = 0;
        idrawableArr[2] = (int)(18 * scale);
        idrawableArr[3] = (int)(16* scale);

        // Redeemed takes priority over done. The white icon, white text and selected background
        // need the count to be above 0, as the to-do text does.
        Drawable drawable = getResources().getDrawable(hasTaken1 ? R.drawable.icon_task_redeem_gray : (fissionArr1[0] > 0 ? R.drawable.icon_task_redeem_white : R.drawable.icon_task_redeem_yellow));
        // setCompoundDrawables draws with the drawable's own bounds, so these must be set first or
        // the icon has no size.
        drawable.setBounds(idrawableArr[0],idrawableArr[1],idrawableArr[2],idrawableArr[3]);
        tv_redeem_fission1.setCompoundDrawables(drawable,null,null,null);
        tv_redeem_fission1.setTextColor(getResources().getColor((hasTaken1 ?  com.melnoro.edbean.R.color.fill_text_hint : fissionArr1[0] > 0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000)));
        tv_redeem_fission1.setBackgroundResource((hasTaken1 ? R.drawable.item_redeem : fissionArr1[0] > 0 ? R.drawable.item_redeem_select : R.drawable.item_redeem));

        drawable = getResources().getDrawable(hasTaken2 ? R.drawable.icon_task_redeem_gray : (fissionArr2[0] > 0 ? R.drawable.icon_task_redeem_white : R.drawable.icon_task_redeem_yellow));
        drawable.setBounds(idrawableArr[0],idrawableArr[1],idrawableArr[2],idrawableArr[3]);
        tv_redeem_fission2.setCompoundDrawables(drawable,null,null,null);
        tv_redeem_fission2.setTextColor(getResources().getColor((hasTaken2 ?  com.melnoro.edbean.R.color.fill_text_hint : fissionArr2[0] > 0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000)));
        tv_redeem_fission2.setBackgroundResource((hasTaken2 ? R.drawable.item_redeem : fissionArr2[0] > 0 ? R.drawable.item_redeem_select : R.drawable.item_redeem));

        drawable = getResources().getDrawable(hasTaken3 ? R.drawable.icon_task_redeem_gray : (fissionArr3[0] > 0 ? R.drawable.icon_task_redeem_white : R.drawable.icon_task_redeem_yellow));
        drawable.setBounds(idrawableArr[0],idrawableArr[1],idrawableArr[2],idrawableArr[3]);
        tv_redeem_fission3.setCompoundDrawables(drawable,null,null,null);
        tv_redeem_fission3.setTextColor(getResources().getColor((hasTaken3 ?  com.melnoro.edbean.R.color.fill_text_hint : fissionArr3[0] > 0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000)));
        tv_redeem_fission3.setBackgroundResource((hasTaken3 ? R.drawable.item_redeem : fissionArr3[0] > 0 ? R.drawable.item_redeem_select : R.drawable.item_redeem));
    }

    /**
     * Keeps the given list and arrays by reference, so later changes to them by the caller show up
     * on the next refresh.
     */
    public void setTaskData(List<HasTakenPoint> hasTakenPoints,int []fission1,int []fission2,int []fission3) {
        this.hasTakenPoints = hasTakenPoints;
        this.fissionArr1 = fission1;
        this.fissionArr2 = fission2;
        this.fissionArr3 = fission3;
        hasData = true;

        // Before onCreateView the view is null and the data is only stored; initViews will draw
        // it. Once the view exists, the refresh is posted to it so it runs on the UI thread.
        if(view == null)return;
        view.post(new Runnable() {
            @Override
            public void run() {
                refreshViews();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws if the host context does not implement TaskCenterListener.
        taskCenterListener = (TaskCenterListener) context;
    }

    @Override
    public void onClick(View v) {
        // A redeem tap is passed on only when the task is not yet redeemed and its count is above
        // 0, which matches the buttons refreshViews styles as active.
        if(v.getId() == tv_redeem_fission1.getId()){
            // This redeemed check matches entries by task type, as refreshViews does.
            if(HasTakenPoint.isTaken(hasTakenPoints, 4))return;
            if(fissionArr1[0] <= 0)return;
            taskCenterListener.onTaskSelected(4);
        }else if(v.getId() == tv_redeem_fission2.getId()){
            if(HasTakenPoint.isTaken(hasTakenPoints, 5))return;
            if(fissionArr2[0] <= 0)return;
            taskCenterListener.onTaskSelected(5);
        }else if(v.getId() == tv_redeem_fission3.getId()){
            if(HasTakenPoint.isTaken(hasTakenPoints, 6))return;
            if(fissionArr3[0] <= 0)return;
            taskCenterListener.onTaskSelected(6);
        }else if(v.getId() == tv_task_todo_invite1.getId()){
            // To-do taps always report progress 1 for their task type, whether the task is done or
            // not.
            taskCenterListener.onTaskProgress(4,1);
        }else if(v.getId() == tv_task_todo_invite2.getId()){
            taskCenterListener.onTaskProgress(5,1);
        }else if(v.getId() == tv_task_todo_invite3.getId()){
            taskCenterListener.onTaskProgress(6,1);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = "邀请有礼";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as onCreateView requires. The stored view
        // is what setTaskData checks and posts to.
        view = inflater.inflate(R.layout.fragment_task_fission_phone,container,false);
        initViews(view);
        return view;
    }
}
