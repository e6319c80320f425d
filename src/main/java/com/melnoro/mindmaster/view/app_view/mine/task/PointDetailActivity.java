/*
 * Shows the user's point history in a list, together with the AI point and remaining point totals.
 * onCreate builds the list, asks the presenter to load details for the current user id, and
 * observes the presenter's event, and each event fills the adapter and both totals.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.os.Bundle;
import android.view.View;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.BaseListDataV2;
import com.melnoro.mindmaster.databinding.ActivityPointDetailBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.PointDetailPresenter;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.util.RecyclerViewUtils;

/**
 * 积分明细
 */
public class PointDetailActivity extends EDBaseActivity implements View.OnClickListener {


    private ActivityPointDetailBinding binding;

    PointDetailPresenter pointDetailPresenter;
    private PointDetailAdapter adapter;

    public final void emptyInit() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling, so the screen closes even if that handling
        // does not.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPointDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);
        emptyInit();

        adapter= new PointDetailAdapter();
        // The layout manager is built from the application context rather than from the activity.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(PointDetailActivity.this.getApplicationContext());

        RecyclerViewUtils.setSafeItemAnimator(binding.recycleviewPoint);
        binding.recycleviewPoint.setLayoutManager(layoutManager);
        binding.recycleviewPoint.setAdapter(adapter);
        binding.titlebarRoot.tvTitlebarTitle.setText(R.string.tip_redeem_detail);
        pointDetailPresenter = new PointDetailPresenter();
        // The load starts before the observer is registered on exchangePointEvent.
        pointDetailPresenter.loadPointDetails(LoginConst.getInstance().getUserId());
        pointDetailPresenter.exchangePointEvent.observe(this,this::showAllPointEvent);
        binding.titlebarRoot.ivTitlebarBack.setOnClickListener(this);
    }


    /**
     * An event with null data is ignored, so the list and totals keep whatever they showed before.
     * The two totals are turned into text by appending an empty string.
     */
    private void showAllPointEvent(PointDetailPresenter.AllPointEvent event) {
        BaseListDataV2 data = event.data;
        if (data != null){
            adapter.setData(data.list);
            binding.tvAiCounts.setText(event.data.getGift_ai_points()+"");
            binding.tvAllPoint.setText(event.data.getRemain_points()+"");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        // The title bar back icon takes the same path as the system back key.
        if (v.getId() == binding.titlebarRoot.ivTitlebarBack.getId()){
            this.onBackPressed();
        }
    }
}
