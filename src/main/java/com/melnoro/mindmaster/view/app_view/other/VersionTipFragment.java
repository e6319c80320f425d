/*
 * Shows a dialog listing the features of the installed app version. onAttach records the screen
 * size, onCreate picks a no-title dialog style, and onStart makes the window transparent, animated
 * and closable by an outside tap. onViewCreated binds the version heading, the close button and a
 * RecyclerView. The inner adapter draws its rows straight from the shared msgs list, where each
 * VersionMsg gives a title and an optional detail line, so the rows show whatever msgs holds when
 * they are bound.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VersionTipFragment extends EDBaseDialogFragment {
    TextView tv_version_cancel;
    TextView tv_version_name;
    RecyclerView recyclerview_version_tip;
    LinearLayout ll_version_tip;
    /**
     * Both values are filled from the device in onAttach and stay 0 until the fragment is
     * attached.
     */
    int screenWidth;
    int screenHeight;
    boolean isShowReport;
    VersionTipAdapter adapter;

    /**
     * VersionTipAdapter reads this list directly by index and keeps no copy of its own.
     */
    List<VersionMsg> msgs = new ArrayList<>();

    /**
     * The width is 84% of the screen width, truncated to an int: 1080 px gives 907 px. It is 0 if
     * read before onAttach has set screenWidth.
     */
    @Override
    public int getDialogWidth() {
        return (int) (screenWidth * 0.84f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_version_tip;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dlg = getDialog();
        // The dialog or its window may be absent, so every window setting is behind this check.
        if (dlg != null && dlg.getWindow() != null) {
            dlg.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dlg.setCanceledOnTouchOutside(true);
            // A transparent window background leaves the dialog layout's own drawable as the
            // visible shape.
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dlg.getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_version_cancel = rootView.findViewById(R.id.tv_version_cancel);
        tv_version_name = rootView.findViewById(R.id.tv_version_name);
        recyclerview_version_tip = rootView.findViewById(R.id.recyclerview_version_tip);
        ll_version_tip = rootView.findViewById(R.id.ll_version_tip);
        // The heading joins a leading V, the version name reported for this context and a fixed
        // suffix.
        tv_version_name.setText("V" + DeviceInfoUtils.getVersionName(getContext()) + "新功能");
        RecyclerViewUtils.setSafeItemAnimator(recyclerview_version_tip);
        adapter = new VersionTipAdapter();
        recyclerview_version_tip.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview_version_tip.setAdapter(adapter);
        tv_version_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Binds rows by position from the enclosing fragment's msgs list, so it holds no data itself.
     */
    public class VersionTipAdapter extends RecyclerView.Adapter<VersionTipAdapter.VersionViewHolder> {

        @Override
        public int getItemCount() {
            return msgs.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {
            holder.tv_version_tip.setText(msgs.get(position).title);
            // Holders are recycled, so the else branch must make the detail view visible again.
            // Without it, a row reused from one that had no detail would stay hidden. A null
            // detail and an empty detail both count as missing.
            if (TextUtils.isEmpty(msgs.get(position).detail)) {
                holder.tv_version_report_detail.setVisibility(View.GONE);
            } else {
                holder.tv_version_report_detail.setVisibility(View.VISIBLE);
                holder.tv_version_report_detail.setText(msgs.get(position).detail);
            }
        }

        @NonNull
        @Override
        public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VersionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_version_tip_item, parent, false));
        }

        public class VersionViewHolder extends RecyclerView.ViewHolder {
            TextView tv_version_tip;
            TextView tv_version_report_detail;

            public VersionViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_version_tip = itemView.findViewById(R.id.tv_version_tip);
                tv_version_report_detail = itemView.findViewById(R.id.tv_version_tip_detail);
            }
        }
    }


    /**
     * One row of the version tips: a title that is always shown and a detail that is hidden when
     * null or empty.
     */
    public class VersionMsg {
        String title;
        String detail;

        public VersionMsg(String title, String detail) {
            this.title = title;
            this.detail = detail;
        }
    }
}
