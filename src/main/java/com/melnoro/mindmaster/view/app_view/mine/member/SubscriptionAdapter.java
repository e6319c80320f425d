/*
 * RecyclerView adapter that shows subscription plans from showList as price cards, marks the card
 * at showIndex as selected and reports the selected plan to the ViewModel. Clicking another card
 * moves showIndex, rebinds every row and records the index under the current platform. Binding
 * sizes each price background from itemWith and itemHeight, fills the texts by plan type and
 * discount kind, then applies the selected or plain style. A payload bind only restyles a row.
 * showList, itemWith and itemHeight must be set before the list is laid out, since getItemCount
 * reads showList directly.
 */
package com.melnoro.mindmaster.view.app_view.mine.member;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDActivities;
import com.melnoro.edbean.edobject.text.NumberUtil;
import com.melnoro.mindmaster.R;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.ViewHolder> {
    /**
     * Width in pixels given to each price background.
     */
    int itemWith;
    /**
     * Full row height; the price background gets this minus a 12-unit dimension.
     */
    int itemHeight;

    List<EDActivities> showList;
    /**
     * Starts at 0, so the first card is selected and posted to the ViewModel on its first bind.
     */
    int showIndex = 0;
    /**
     * 0 stores clicks in selectMobileIndex; any other value stores them in selectAllIndex.
     */
    int platform = 1;
    /**
     * -1 means no card has been clicked on that platform yet.
     */
    int selectMobileIndex = -1;
    int selectAllIndex = -1;

    SubscriptionViewModel viewModel;

    public SubscriptionAdapter(SubscriptionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public SubscriptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls back to the full bind below, by way of the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // The first payload must be a Boolean selection flag; only the style is redone, and
            // texts and sizes stay as they are.
            boolean isSelected = (Boolean) payloads.get(0);
            updatePriceStyle(holder, isSelected);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraint_item_root;
        ConstraintLayout constraint_price_bg;
        AppCompatImageView iv_unlock_discount_month_bg;
        TextView tv_unlock_discount_month;
        TextView tv_price_month;
        TextView tv_price_money;
        TextView tv_every_month_money;
        TextView tv_price_money_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            constraint_item_root = itemView.findViewById(R.id.constraint_item_root);
            constraint_price_bg = itemView.findViewById(R.id.constraint_price_bg);
            iv_unlock_discount_month_bg = itemView.findViewById(R.id.iv_unlock_discount_month_bg);
            tv_unlock_discount_month = itemView.findViewById(R.id.tv_unlock_discount_month);
            tv_price_month = itemView.findViewById(R.id.tv_price_month);
            tv_price_money = itemView.findViewById(R.id.tv_price_money);
            tv_every_month_money = itemView.findViewById(R.id.tv_every_month_money);
            tv_price_money_type = itemView.findViewById(R.id.tv_price_money_type);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the card that is already selected returns early, so the ViewModel
                    // is not sent the same plan again.
                    int showIndexTag = getLayoutPosition();
                    if (showIndexTag == showIndex) {
                        return;
                    }
                    showIndex = showIndexTag;
                    // The full rebind redraws the old and new cards, and that bind also posts the
                    // selected plan from onBindViewHolder.
                    notifyDataSetChanged();
                    if (platform == 0) {
                        selectMobileIndex = showIndex;
                    } else {
                        selectAllIndex = showIndex;
                    }
                    viewModel.setMealActivity(showList.get(showIndex));
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionAdapter.ViewHolder holder, int position) {
        // getDimension returns pixels as a float; the cast drops the fraction.
        int padding = (int) (holder.itemView.getResources().getDimension(R.dimen.width_size_default_12));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.constraint_price_bg.getLayoutParams();
        // A view with no layout params yet gets new ones; otherwise the existing ones are resized
        // in place.
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(itemWith, itemHeight - padding);
        } else {
            layoutParams.width = itemWith;
            layoutParams.height = itemHeight - padding;
        }
        holder.constraint_price_bg.setLayoutParams(layoutParams);

        EDActivities edActivities = showList.get(position);
        // Type 14 is shown as a lifetime plan with its normal price. The discount badge appears
        // only when an activity price above zero is set.
        if(edActivities.getType() == 14){
            holder.tv_price_month.setText("终身会员");
            // 优惠区间
            if (edActivities.getActivityPrice() > 0f) {
                holder.tv_price_money.setText(edActivities.getFormattedNormalPrice());
                holder.tv_every_month_money.setText("更多权益");

                holder.iv_unlock_discount_month_bg.setVisibility(View.VISIBLE);
                holder.tv_unlock_discount_month.setVisibility(View.VISIBLE);
                holder.tv_unlock_discount_month.setText("优惠" );
            } else {
                holder.tv_price_money.setText(edActivities.getFormattedNormalPrice());
                holder.tv_every_month_money.setText("更多权益");
                holder.iv_unlock_discount_month_bg.setVisibility(View.GONE);
                holder.tv_unlock_discount_month.setVisibility(View.GONE);
            }
        } else {
            // Every kind shows the months, the normal price and the monthly price. Kind 0 hides
            // the badge, kind 1 shows a plain discount badge, and kinds 2 and 3 show the bonus
            // months.
            switch (edActivities.getActivityType()) {
                case 0:// 原月价
                    holder.tv_price_month.setText(edActivities.getNormalMonth() + "个月VIP");
                    holder.tv_price_money.setText(edActivities.getFormattedNormalPrice());
                    holder.tv_every_month_money.setText("单月仅¥" + edActivities.getMonthlyPriceText());

                    holder.iv_unlock_discount_month_bg.setVisibility(View.GONE);
                    holder.tv_unlock_discount_month.setVisibility(View.GONE);
                    break;
                case 1:// 优惠月价
                    holder.tv_price_month.setText(edActivities.getNormalMonth() + "个月VIP");
                    holder.tv_price_money.setText(edActivities.getFormattedNormalPrice());
                    holder.tv_every_month_money.setText("单月仅¥" + edActivities.getMonthlyPriceText());

                    holder.iv_unlock_discount_month_bg.setVisibility(View.VISIBLE);
                    holder.tv_unlock_discount_month.setVisibility(View.VISIBLE);
                    holder.tv_unlock_discount_month.setText("优惠");
                    break;

                case 2:// 优惠多送月
                case 3:
                    holder.tv_price_month.setText(edActivities.getNormalMonth() + "个月VIP");
                    holder.tv_price_money.setText(edActivities.getFormattedNormalPrice());
                    holder.tv_every_month_money.setText("单月仅¥" + edActivities.getMonthlyPriceText());

                    holder.iv_unlock_discount_month_bg.setVisibility(View.VISIBLE);
                    holder.tv_unlock_discount_month.setVisibility(View.VISIBLE);
                    // The bonus is activityMonth minus normalMonth. For 15 and 12 months, 3 is
                    // passed to NumberUtil.toChineseNumeral.
                    holder.tv_unlock_discount_month.setText("送" + NumberUtil.toChineseNumeral(edActivities.getActivityMonth() - edActivities.getNormalMonth()) + "个月");
                    break;
            }
        }

        // Restyle runs on every bind because recycled holders may still carry the other state's
        // shader or colours.
        updatePriceStyle(holder, showIndex == position);

        // Posting here also sends the starting selection to the ViewModel before the user clicks
        // anything.
        if (showIndex == position) viewModel.setMealActivity(edActivities);
    }

    /**
     * A selected card gets the highlighted background and the same two-colour horizontal gradient
     * on its four texts. Otherwise the shaders are cleared before the solid colours are set,
     * because a paint shader draws over the text colour.
     */
    public final void updatePriceStyle(@NonNull SubscriptionAdapter.ViewHolder holder, boolean isCurrent) {
        holder.constraint_price_bg.setBackgroundResource(isCurrent ? R.drawable.icon_item_subscription : R.drawable.bg_item_subscription);
        if (isCurrent) {
            applyGradientText(holder.tv_price_money, new int[]{
                    Color.parseColor("#FFE1D0"), Color.parseColor("#FEC693")
            }, new float[]{0f, 1f}, false);

            applyGradientText(holder.tv_price_money_type, new int[]{
                    Color.parseColor("#FFE1D0"), Color.parseColor("#FEC693")
            }, new float[]{0f, 1f}, false);

            applyGradientText(holder.tv_price_month, new int[]{
                    Color.parseColor("#FFE1D0"), Color.parseColor("#FEC693")
            }, new float[]{0f, 1f}, false);

            applyGradientText(holder.tv_every_month_money, new int[]{
                    Color.parseColor("#FFE1D0"), Color.parseColor("#FEC693")
            }, new float[]{0f, 1f}, false);
        } else {
            holder.tv_price_money.getPaint().setShader(null);
            holder.tv_price_money_type.getPaint().setShader(null);
            holder.tv_price_month.getPaint().setShader(null);
            holder.tv_every_month_money.getPaint().setShader(null);


            holder.tv_price_money.setTextColor(Color.parseColor("#A77831"));
            holder.tv_price_money_type.setTextColor(Color.parseColor("#A77831"));
            holder.tv_price_month.setTextColor(Color.parseColor("#333333"));
            holder.tv_every_month_money.setTextColor(holder.tv_every_month_money.getResources().getColor(com.melnoro.edbean.R.color.fill_color_919191));
        }
    }

    @Override
    public int getItemCount() {
        // Throws if showList has not been assigned.
        return showList.size();
    }

    /**
     * The horizontal gradient spans text size times character count, a rough text width: 14 px
     * text of 3 characters gives 42 px, and CLAMP holds the end colour past that. A vertical
     * gradient uses the view height, which is 0 before layout. invalidate makes the new shader
     * show at once.
     */
    public final void applyGradientText(TextView textView, int[] colors, float[] positions, boolean vertical) {
        Shader shader;
        if (vertical) {
            shader = new LinearGradient(0, 0, 0, textView.getHeight(),
                    colors, positions,
                    Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient(0, 0,
                    textView.getPaint().getTextSize() * textView.getText().length(), 0,
                    colors, positions,
                    Shader.TileMode.CLAMP);
        }
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }


}
