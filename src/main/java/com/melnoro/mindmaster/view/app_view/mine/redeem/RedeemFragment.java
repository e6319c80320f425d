/*
 * Shows the user's point balance, invite count and a two-column grid of redeemable goods, and lets
 * the user spend points on a good or share an invite link. In onResume the fragment asks
 * RedeemViewModel2 to load data. The presenters' events, observed in initListeners, write results
 * into the binding and into goodsDetails, the list the inner adapter reads. Tapping a redeemable
 * item opens a confirm dialog whose confirm calls exchangePoint, and a successful exchange reloads
 * the balance and the goods. The back icon appears only when the showBack argument is true.
 */
package com.melnoro.mindmaster.view.app_view.mine.redeem;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.GoodsDetail;
import com.melnoro.mindmaster.databinding.FragmentRedeem2Binding;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.app_view.mine.task.TabletExchangePointDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.RecyclerViewUtils;
import com.example.middleware.app.huawei.HuaweiService;

import java.util.ArrayList;
import java.util.List;

public class RedeemFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreateView; when false the back icon is GONE.
     */
    boolean showBack;

    /**
     * Backing list shared by PointMealAdapter and the goods observer, created in onCreateView; it
     * is refilled in place with clear then addAll, so the adapter always reads the same list
     * object.
     */
    private List<GoodsDetail> goodsDetails;
    FragmentRedeem2Binding binding;
    private RedeemViewModel2 viewModel;
    private PointMealAdapter adapter;

    /**
     * Puts showBack into the arguments Bundle rather than a field, so the flag is restored when
     * the system recreates the fragment; onCreateView reads it back and treats missing arguments
     * as false.
     */
    public static RedeemFragment newInstance(boolean showBack) {
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        RedeemFragment fragment = new RedeemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The shared link is the service's invite URL base with the current user id appended, and the
     * dialog is shown with an empty tag.
     */
    public final void showInviteDialog() {
        ShareFileDialog shareFileDialog = ShareFileDialog.newInstance(0);
        shareFileDialog.setShareTitle(getString(R.string.tip_invite_title));
        shareFileDialog.withShareUrl(HuaweiService.getInstance().getInviteUrl() + LoginConst.getInstance().getUserId());
        shareFileDialog.show(requireActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void initListeners() {
        // Animates the balance counter to the new total over 500 ms; a failed load leaves the last
        // shown value.
        this.viewModel.allPointPresenter.allPointEvent.observe(this, allPointEvent -> {
            if (allPointEvent.isSuccess()) {
                this.binding.tvRedeemCount.setNumber(allPointEvent.getPoint()).setDuration(500L).start();
            }
        });

        // Each event replaces the whole goods list and redraws every row, with no diffing.
        this.viewModel.pointCenterPresenter.pointCenterEvent.observe(this, goodsDetailEvent -> {
            RedeemFragment.this.goodsDetails.clear();
            RedeemFragment.this.goodsDetails.addAll(goodsDetailEvent.getList());
            RedeemFragment.this.adapter.notifyDataSetChanged();
        });

        // After a success both balance and goods are reloaded, because the spent points and the
        // item's canExchange flag have changed, and LoginConst marks subscription info dirty.
        this.viewModel.exchangeCommodityPresenter.exchangeCommodityEvent.observe(this, exchangeEvent -> {
            if (exchangeEvent.isSuccess()) {
                this.viewModel.loadAllPoints();
                this.viewModel.loadGoodsDetails();
                LoginConst.getInstance().markSubscriptionInfoDirty();
                showError(getString(R.string.tip_exchange_point_success));
            } else if (!exchangeEvent.isNetError()) {
                if (!TextUtils.isEmpty(exchangeEvent.getErrorMsg())) {
                    if (exchangeEvent.getErrorMsg().startsWith("Insufficient points")) {
                        showError(getString(R.string.tip_insufficient_point));
                    } else {
                        showError(exchangeEvent.getErrorMsg());
                    }

                } else {
                    showError(getString(R.string.tip_exchange_point_fail));
                }
            }
        });

        this.viewModel.inviteCountPresenter.inviteUserCountEvent.observe(this, integer -> {
            // The count fills the localized template's placeholder; for example, 3 is inserted
            // where the template expects the number.
            this.binding.tvInviteUserCount.setText(AppConfig.getLocalizedString(R.string.tip_invite_user_count, integer));
        });
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to this fragment, so the view model and its presenters survive this fragment's
        // configuration changes.
        this.viewModel = new ViewModelProvider(this).get(RedeemViewModel2.class);

    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener and are told apart by view id.
        if (v.getId() == this.binding.tvToInvite.getId()) {
            showInviteDialog();
        } else if (v.getId() == this.binding.ivRedeemBack.getId()) {
            // Inside MainActivityContainer the back tap does nothing; in any other host it closes
            // the whole activity.
            if (!(this.requireActivity() instanceof MainActivityContainer)) {
                this.requireActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showBack = getArguments() != null && getArguments().getBoolean("showBack");
        this.goodsDetails = new ArrayList<>();
        this.binding = FragmentRedeem2Binding.inflate(inflater, container, false);
        this.binding.ivRedeemBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        this.binding.ivRedeemBack.setOnClickListener(this);
        this.binding.tvToInvite.setOnClickListener(this);
        // Fade in the title background as the content scrolls
        this.binding.scrollRedeem.setOnScollChangedListener((source, l, t, oldl, oldt) -> {
            // Alpha grows linearly with the scroll offset and is capped at 1. With offsetMax at
            // 320 px, t = 80 gives 0.25 and t = 320 gives 1; anything past 320 keeps the default
            // of 1.
            t = Math.abs(t);
            int offsetMax = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_160);
            float alpha = 1f;
            if (t <= offsetMax) {
                alpha = (float) t / offsetMax;
                alpha = Math.min(alpha, 1);
            }
            this.binding.ivRedeemTitleBg.setAlpha(alpha);
        });

        RecyclerViewUtils.setSafeItemAnimator(this.binding.recycleviewExchangePoint);
        this.adapter = new PointMealAdapter();
        this.binding.recycleviewExchangePoint.setAdapter(this.adapter);
        // Two items per row.
        GridLayoutManager manager = new GridLayoutManager(requireContext(), 2);
        this.binding.recycleviewExchangePoint.setLayoutManager(manager);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three loads run again on every resume, so the values are refreshed each time the
        // fragment returns to the foreground.
        this.viewModel.loadAllPoints();
        this.viewModel.loadGoodsDetails();
        this.viewModel.loadInviteCount();
    }

    /**
     * Reads the enclosing fragment's goodsDetails directly and binds each GoodsDetail into an
     * item_redeem_goods row.
     */
    public class PointMealAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            return goodsDetails.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Indexes by the holder's layout position rather than the position argument.
            GoodsDetail goodsDetail = goodsDetails.get(holder.getLayoutPosition());
            String goodsTitle = goodsDetail.getName();
            // A name containing a newline is split. For "Basic\nYearly" the title is "Basic" and
            // the redeem type is "Yearly", and text after a second newline is dropped. A name with
            // no newline stays whole with an empty type, which hides the type view.
            String redeemType = "";
            if (!TextUtils.isEmpty(goodsTitle)) {
                if (goodsTitle.contains("\n")) {
                    String[] strs = goodsTitle.split("\n");
                    if (strs.length > 0) {
                        goodsTitle = strs[0];
                    }
                    if (strs.length > 1) {
                        redeemType = strs[1];
                    }
                }
            }
            holder.tv_goods_title.setText(goodsTitle);
            holder.tv_redeem_type.setText(redeemType);
            holder.tv_redeem_type.setVisibility(TextUtils.isEmpty(redeemType) ? View.GONE : View.VISIBLE);
            // canExchange is captured once per bind and decides both the label below and the click
            // action.
            boolean canExchange = goodsDetail.isCanExchange();
            if (canExchange) {
                // A redeemable item shows its cost, for example 100 followed by the localized
                // point suffix, in black; an item already taken shows the localized exchanged text
                // in grey.
                holder.tv_redeem_num.setText(goodsDetail.getNeedPoint() + holder.itemView.getContext().getString(R.string.tip_point));
                holder.tv_redeem_num.setTextColor(getResources().getColor(R.color.fill_color_000000));

            } else {
                holder.tv_redeem_num.setText(holder.itemView.getContext().getString(R.string.tip_had_exchange));
                holder.tv_redeem_num.setTextColor(getResources().getColor(R.color.fill_color_cecdcd));
            }
            // The listener is set again on every bind, so a recycled row never keeps the previous
            // item's click behavior.
            holder.itemView.setOnClickListener(v -> {
                if (canExchange) {
                    TabletExchangePointDialog tabletExchangePointDialog = new TabletExchangePointDialog();
                    tabletExchangePointDialog.setPoint(goodsDetail.getNeedPoint());
                    // The dialog shows the name on one line by replacing newlines with spaces. The
                    // balance it receives is the text the counter currently displays, not a number
                    // from the view model.
                    tabletExchangePointDialog.setDescription(goodsDetail.getName() == null ? "" : goodsDetail.getName().replace("\n", " "));
                    tabletExchangePointDialog.setExtra(goodsDetail.getExtra());

                    tabletExchangePointDialog.setAllPoint(binding.tvRedeemCount.getText().toString());
                    tabletExchangePointDialog.show(requireActivity().getSupportFragmentManager(), "tabletExchangePointDialog");
                    // Confirm sends the exchange request and closes the dialog; the outcome
                    // arrives later through exchangeCommodityEvent.
                    tabletExchangePointDialog.setMyClickListener(new TabletExchangePointDialog.MyClickListener() {
                        @Override
                        public void onConfirm() {
                            viewModel.exchangePoint(goodsDetail.getId());
                            tabletExchangePointDialog.dismiss();
                        }
                    });
                } else {
                    showError(getString(R.string.tip_exchange_point_had_taken));
                }
            });
            // Rows whose name holds either platform marker get an icon, a drawable background,
            // zero text padding and a line inset on the right only. All other rows hide the icon,
            // use a flat color, and inset both the text and the line by lineMargin on both sides.
            // Each branch sets every one of these properties, so a recycled row never keeps the
            // other style.
            int lineMargin = (int) holder.view_line.getContext().getResources()
                    .getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);
            if (goodsDetail.getName() != null && goodsDetail.getName().contains("移动端")) {
                holder.iv_goods_type.setVisibility(View.VISIBLE);
                holder.iv_goods_type.setImageResource(com.melnoro.mindmaster.R.drawable.icon_goods_mobile_platform);
                holder.constraint_goods_bg.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_redeem_goods_mobile);
                holder.tv_goods_title.setPadding(0, 0, 0, 0);
                holder.tv_redeem_num.setPadding(0, 0, 0, 0);
                holder.tv_redeem_type.setPadding(0, 0, 0, 0);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) (holder.view_line.getLayoutParams());
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = lineMargin;
            } else if (goodsDetail.getName() != null && goodsDetail.getName().contains("全平台")) {
                holder.iv_goods_type.setVisibility(View.VISIBLE);
                holder.iv_goods_type.setImageResource(com.melnoro.mindmaster.R.drawable.icon_goods_all_platform);
                holder.constraint_goods_bg.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_redeem_goods_all);
                holder.tv_goods_title.setPadding(0, 0, 0, 0);
                holder.tv_redeem_num.setPadding(0, 0, 0, 0);
                holder.tv_redeem_type.setPadding(0, 0, 0, 0);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) (holder.view_line.getLayoutParams());
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = lineMargin;
            } else {
                holder.iv_goods_type.setVisibility(View.GONE);
                holder.constraint_goods_bg.setBackgroundColor(Color.parseColor("#f4f8fe"));
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) (holder.view_line.getLayoutParams());
                holder.tv_goods_title.setPadding(lineMargin, 0, lineMargin, 0);
                holder.tv_redeem_num.setPadding(lineMargin, 0, lineMargin, 0);
                holder.tv_redeem_type.setPadding(lineMargin, 0, lineMargin, 0);
                layoutParams.leftMargin = lineMargin;
                layoutParams.rightMargin = lineMargin;
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_redeem_goods, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Looks up the row's child views once per created holder, so binds reuse them instead of
     * searching again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraint_goods_bg;
        AppCompatImageView iv_goods_type;
        public TextView tv_goods_title;
        public TextView tv_redeem_type;
        public TextView tv_redeem_num;
        public View view_line;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            constraint_goods_bg = itemView.findViewById(com.melnoro.mindmaster.R.id.constraint_goods_bg);
            iv_goods_type = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_goods_type);
            tv_goods_title = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_goods_title);
            tv_redeem_type = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_redeem_type);
            tv_redeem_num = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_redeem_num);
            view_line = itemView.findViewById(com.melnoro.mindmaster.R.id.view_line);
        }
    }
}
