/*
 * Shows the user's point total and a two-column grid of goods that can be bought with points, and
 * runs the exchange flow. onCreate builds the views and the adapter, then asks the TaskPresenter
 * for task list and reward data. Results come back through the TaskListener callbacks, and only
 * onAllPoint, onExchangeCenter and onExchange do anything with them. onExchangeCenter refills
 * goodsDetails, the list the adapter reads, and onAllPoint writes the total into tv_all_point,
 * which the dialog later parses as the balance. Tapping an exchangeable item opens
 * ExchangePointDialog; confirming calls setTaskState, and a successful onExchange repeats both
 * data requests.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.GoodsDetail;
import com.melnoro.edbean.event.EDTask;
import com.melnoro.mindmaster.presenter.TaskListener;
import com.melnoro.mindmaster.presenter.TaskPresenter;
import com.melnoro.mindmaster.presenter.TaskPresenterImpl;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangePointActivity extends EDBaseActivity implements View.OnClickListener, TaskListener {
    /**
     * Created in onCreate and set on the RecyclerView; it reads goodsDetails directly rather than
     * holding its own copy.
     */
    private PointMealAdapter adapter;
    /**
     * The one list instance is kept for the activity's life and refilled in place. It stays empty
     * until onExchangeCenter succeeds, so the grid starts blank.
     */
    private List<GoodsDetail> goodsDetails;
    @Override
    public void onCheckWeekList(EDTask.EDCheckWeekListEvent event) {

    }

    @Override
    public void onCheckIn(EDTask.EDCheckInEvent event) {

    }

    @Override
    public void onAllPoint(EDTask.EDAllPointEvent event) {
        if (event.isSuccess()) {
            // The TextView is only touched inside a runnable posted to the UI thread, whichever
            // thread delivers the event. A failed event leaves the shown total unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_all_point.setText(String.valueOf(event.getPoint()));
                }
            });
        }
    }

    @Override
    public void onHasTakenPoint(EDTask.EDHasTakenPointEvent event) {

    }

    @Override
    public void onFinishJobList(EDTask.EDFinishJobListEvent event) {

    }

    @Override
    public void onExchange(EDTask.EDExchangeEvent event) {
        // Unlike onAllPoint, both outcomes are handled here, each ending in a toast, inside one
        // UI-thread runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.isSuccess()) {
                    // Repeats the two requests made in onCreate so the goods list and the point
                    // total can be loaded again after points were spent.
                    taskPresenter.requestTaskList(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                    taskPresenter.requestTaskReward(LoginConst.getInstance().getUserId(),LoginConst.getInstance().getToken());
                    LoginConst.getInstance().refreshUserInfo();
                    showToast(getString(R.string.tip_exchange_point_success));
                } else {
                    showToast(getString(R.string.tip_exchange_point_fail));
                }
            }
        });

    }

    @Override
    public void onClearTask(EDTask.EDClearTaskEvent event) {

    }

    /**
     * Holds the three text views of one grid cell, looked up once from the item_exchange_point
     * layout.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_point_title;
        public TextView tv_point_type;
        public TextView tv_point_num;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_point_title = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_point_title);
            tv_point_type = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_point_type);
            tv_point_num = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_point_num);

        }
    }

    /**
     * Turns each GoodsDetail in goodsDetails into one grid cell and wires its tap to the exchange
     * dialog. Because it reads the activity's list, any change to that list must be followed by a
     * notify call.
     */
    public class PointMealAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            return goodsDetails.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            String name = goodsDetails.get(position).getName();

            // The name holds the title and the type on separate lines
            String type;
            // For the name "Gold\nMonthly" the title becomes "Gold" and the type "Monthly"; a name
            // without a newline is shown whole with an empty type. String.split drops trailing
            // empty strings, so "Gold\n" gives one piece and an empty type, while "\nMonthly"
            // gives an empty title.
            if (!TextUtils.isEmpty(name) && name.contains("\n")) {
                String[] split = name.split("\n");
                if (split.length > 0 )
                    name = split[0];
                if (split.length > 1)
                    type = split[1];
                else
                    type = "";
            } else {
                type = "";
            }
            holder.tv_point_title.setText(name);
            holder.tv_point_type.setText(type);

            // Exchangeable items show the needed points plus the point suffix in the default text
            // color. Other items show the already-exchanged text in a grey fill color, and tapping
            // them only shows a toast.
            final boolean canExchnage = goodsDetails.get(position).isCanExchange();
            if (canExchnage) {
                holder.tv_point_num.setText(goodsDetails.get(position).getNeedPoint() + holder.itemView.getContext().getString(R.string.tip_point));
                holder.tv_point_num.setTextColor(getResources().getColor(R.color.text_color_default));
            } else {
                holder.tv_point_num.setText(holder.itemView.getContext().getString(R.string.tip_had_exchange));
                holder.tv_point_num.setTextColor(getResources().getColor(R.color.fill_color_cecdcd));
            }

            // A new listener replaces the old one each time a recycled holder is bound, so the
            // captured position and flag match the item now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canExchnage) {
                        final ExchangePointDialog exchangePointDialog = new ExchangePointDialog(ExchangePointActivity.this);
                        exchangePointDialog.setPoint(goodsDetails.get(position).getNeedPoint());
                        // The description puts the name on one line by turning newlines into
                        // spaces; a null name becomes an empty string.
                        exchangePointDialog.setDescription(goodsDetails.get(position).getName() == null ? "" : goodsDetails.get(position).getName().replace("\n", " "));
                        exchangePointDialog.setExtra(goodsDetails.get(position).getExtra());

                        // The balance passed to the dialog is the current text of tv_all_point, so
                        // the dialog's check uses whatever total onAllPoint last displayed.
                        exchangePointDialog.setAllPoint(tv_all_point.getText().toString());
                        exchangePointDialog.show();

                        // The item is captured here so the confirm callback sends the id of the
                        // goods that was tapped.
                        final GoodsDetail clickedGoods = goodsDetails.get(position);
                        exchangePointDialog.setMyClickListener(new ExchangePointDialog.MyClickListener() {
                            @Override
                            public void onConfirm() {
                                // Only sends the request; success or failure comes back later
                                // through onExchange.
                                taskPresenter.setTaskState(LoginConst.getInstance().getUserId(), clickedGoods.getId());
                                exchangePointDialog.dismiss();
                            }
                        });
                    } else {
                        showToast(getString(R.string.tip_exchange_point_had_taken));
                    }
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.melnoro.mindmaster.R.layout.item_exchange_point, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leave this page when a main page tab has been requested
        int mainIndex = (int) SharedPreferenceUtil.getOtherConfig(ExchangePointActivity.this, "main_page_tab_index", -1);
        if (mainIndex > -1) {
            onBackPressed();
        }
    }

    RecyclerView recycleview_exchange_point;
    AppCompatImageView iv_exchange_point_back;
    TextView tv_point_earn;
    AppCompatImageView iv_point_arrow;
    TextView tv_all_point;

    /**
     * Must run after setContentView because it looks up views in the activity layout. The grid
     * uses two columns and has nested scrolling turned off.
     */
    public final void initViews() {
        tv_point_earn = findViewById(com.melnoro.mindmaster.R.id.tv_point_earn);
        iv_point_arrow = findViewById(com.melnoro.mindmaster.R.id.iv_point_arrow);
        tv_all_point = findViewById(com.melnoro.mindmaster.R.id.tv_all_point);
        iv_exchange_point_back = findViewById(com.melnoro.mindmaster.R.id.iv_exchange_point_back);

        recycleview_exchange_point = findViewById(com.melnoro.mindmaster.R.id.recycleview_exchange_point);
        RecyclerViewUtils.setSafeItemAnimator(recycleview_exchange_point);
        recycleview_exchange_point.setLayoutManager(new GridLayoutManager(this, 2));
        recycleview_exchange_point.setNestedScrollingEnabled(false);

        iv_exchange_point_back.setOnClickListener(this);
        tv_point_earn.setOnClickListener(this);
        iv_point_arrow.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view's id against the bound views. The earn text and its arrow both
        // open TaskActivity.
        if (v.getId() == iv_exchange_point_back.getId()) {
            onBackPressed();
        } else if (v.getId() == tv_point_earn.getId() || v.getId() == iv_point_arrow.getId()) {
            startActivity(new Intent(this, TaskActivity.class));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melnoro.mindmaster.R.layout.activity_exchange_point);
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);
        initViews();
        // The list and the adapter are in place before the presenter sends its first requests, so
        // callbacks from those requests find both ready.
        goodsDetails = new ArrayList<>();
        adapter = new PointMealAdapter();
        recycleview_exchange_point.setAdapter(adapter);
        taskPresenter = new TaskPresenterImpl(this);
        taskPresenter.requestTaskList(LoginConst.getInstance().getUserId(),LoginConst.getInstance().getToken());
        taskPresenter.requestTaskReward(LoginConst.getInstance().getUserId(),LoginConst.getInstance().getToken());
    }

    TaskPresenter taskPresenter;
    @Override
    public void onPointDetail(EDTask.EDPointDetailEvent event) {

    }

    @Override
    public void onFinishJobPoint(EDTask.EDFinishJobPointEvent event) {

    }

    @Override
    public void onExchangeCenter(EDTask.EDExchangeCenterEvent event) {
        // On failure the grid keeps its previous contents.
        if (event.isSuccess()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is cleared and refilled on the UI thread and then fully notified,
                    // which keeps the adapter's item count in step with the list.
                    goodsDetails.clear();
                    goodsDetails.addAll(event.getList());
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onFinishJob(EDTask.EDFinishJobEvent event) {

    }
}
