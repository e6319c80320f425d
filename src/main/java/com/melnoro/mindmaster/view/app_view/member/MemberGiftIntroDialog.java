/*
 * Shows a dialog listing a member plan's gifts, each row with an icon, name, value and
 * description, closed by its close button. showGiftDialog copies the given list into the dialog's
 * own list and shows the dialog only when that list is non-empty. initEvents then attaches
 * GiftAdapter, which reads the same list for every row. The dialog is 450 dp wide on tablets and
 * 320 dp elsewhere.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnoro.ednet.retrofit.model.member.MemberData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberGiftIntroDialog extends EDBaseDialogFragment {
    /**
     * Filled by showGiftDialog before the dialog is shown; the adapter reads it directly for
     * counts and rows.
     */
    private List<MemberData.GiftData> giftDataList = new ArrayList<>();

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_member_gift_intro;
    }

    @Override
    public int getDialogWidth() {
        // Converts the dp width to pixels for the screen density, so 320 dp at density 2 becomes
        // 640 px.
        return DensityUtil.dipToPx(requireContext(), DeviceInfoUtils.isTablet(requireContext()) ? 450f : 320f);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        RecyclerView rv_gift_intro = rootView.findViewById(R.id.rv_gift_intro);
        RecyclerViewUtils.setSafeItemAnimator(rv_gift_intro);
        rv_gift_intro.setAdapter(new GiftAdapter());
        rv_gift_intro.setLayoutManager(new MyLinearLayoutManager(requireContext()));

        rootView.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> onCloseClick(v));
    }

    public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

        private GiftAdapter() {
        }

        @NonNull
        @Override
        public GiftAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GiftAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_member_gift_intro, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GiftAdapter.ViewHolder holder, int position) {
            // The index wraps by the list size; since getItemCount equals that size, each position
            // maps to the item at the same index.
            final MemberData.GiftData giftData
                    = giftDataList.get(position % giftDataList.size());
            // The placeholder shows while the icon loads and also when loading fails.
            Glide.with(requireContext())
                    .load(giftData.getIconUrl())
                    .placeholder(R.drawable.ic_placeholder_36)
                    .error(R.drawable.ic_placeholder_36)
                    .into(holder.iv_member_gift);
            holder.tv_member_gift_name.setText(giftData.getName());
            holder.tv_member_gift_value.setText(giftData.getValue());
            holder.tv_member_gift_desc.setText(giftData.getDesc());
            // Hides the divider only on the last row: with 3 gifts, row 2 has none while rows 0
            // and 1 show one. Both branches set visibility because holders are recycled between
            // rows.
            if (position >= getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return giftDataList == null ? 0 : giftDataList.size();
        }

        /**
         * Looks up the row's views once, so binding reuses them without searching the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iv_member_gift;
            TextView tv_member_gift_name;
            TextView tv_member_gift_value;
            TextView tv_member_gift_desc;
            View divider;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_member_gift = itemView.findViewById(R.id.iv_member_gift);
                tv_member_gift_name = itemView.findViewById(R.id.tv_member_gift_name);
                tv_member_gift_value = itemView.findViewById(R.id.tv_member_gift_value);
                tv_member_gift_desc = itemView.findViewById(R.id.tv_member_gift_desc);
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }

    public static void showGiftDialog(FragmentManager fragmentManager, List<MemberData.GiftData> giftDataList) {
        // A null or empty list shows no dialog.
        if (giftDataList != null && giftDataList.size() > 0) {
            MemberGiftIntroDialog giftIntroDialog = new MemberGiftIntroDialog();
            giftIntroDialog.giftDataList.addAll(giftDataList);
            giftIntroDialog.show(fragmentManager, MemberGiftIntroDialog.class.getSimpleName());
        }
    }
}
