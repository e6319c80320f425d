/*
 * Shows a bottom sheet offering five scopes for applying a style and forwards the chosen scope as
 * an integer code to an ApplyStyleInterface callback. Each constructor builds the content through
 * initView, which wires every option to the dialog's own click handler and keeps the sheet
 * behavior. onStart then opens the sheet fully. The callback has to be set with
 * setApplyStyleInterface before the user clicks, and each click closes the dialog after the
 * callback returns.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnoro.mindmaster.R;
import com.melnoro.util.DensityUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ApplyStyleDialog extends BottomSheetDialog implements View.OnClickListener {

    ApplyStyleInterface applyStyleInterface;

    TextView tv_all_mind;
    TextView tv_all_same_topic;
    TextView tv_all_branch;
    TextView tv_same_topic;
    TextView tv_select_topic;
    float dpi;
    BottomSheetBehavior bottomSheetBehavior;

    public ApplyStyleDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public ApplyStyleDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    public ApplyStyleDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Being final, this setup cannot be overridden by a subclass, so every constructor runs
     * exactly these steps.
     */
    public final void initView() {
        dpi = DensityUtil.getDensity(getContext());
        View view = getLayoutInflater().inflate(R.layout.dialog_apply_style, null);
        tv_all_mind = view.findViewById(R.id.tv_all_mind);
        tv_all_branch = view.findViewById(R.id.tv_all_branch);
        tv_same_topic = view.findViewById(R.id.tv_same_topic);
        tv_all_same_topic = view.findViewById(R.id.tv_all_same_topic);
        tv_select_topic = view.findViewById(R.id.tv_select_topic);
        tv_all_mind.setOnClickListener(this);
        tv_all_branch.setOnClickListener(this);
        tv_same_topic.setOnClickListener(this);
        tv_all_same_topic.setOnClickListener(this);
        tv_select_topic.setOnClickListener(this);
        setContentView(view);
        // This must come after setContentView, because the inflated view has no parent until it is
        // placed in the sheet container. BottomSheetBehavior.from reads the behavior from that
        // parent.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
    }


    public void setApplyStyleInterface(ApplyStyleInterface applyStyleInterface) {
        this.applyStyleInterface = applyStyleInterface;
    }

    // Scope codes: 1 whole map, 2 all branches, 3 same topic, 4 all same topics, 5 selected topic
    @Override
    public void onClick(View view) {
        // Views are matched by id. Each branch calls applyStyle before dismiss, so
        // applyStyleInterface must not be null when any option is clicked.
        if (view.getId() == tv_all_mind.getId()) {
            applyStyleInterface.applyStyle(1);
            dismiss();
        } else if (view.getId() == tv_all_branch.getId()) {
            applyStyleInterface.applyStyle(2);
            dismiss();
        } else if (view.getId() == tv_same_topic.getId()) {
            applyStyleInterface.applyStyle(3);
            dismiss();
        } else if (view.getId() == tv_all_same_topic.getId()) {
            applyStyleInterface.applyStyle(4);
            dismiss();
        } else if (view.getId() == tv_select_topic.getId()) {
            applyStyleInterface.applyStyle(5);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetBehavior != null) {
            // Expanding and skipping the collapsed state makes the sheet open at full height. When
            // dragged down, it goes straight to hidden instead of stopping at a collapsed height.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setSkipCollapsed(true);
        }
    }

    public interface ApplyStyleInterface {
        void applyStyle(int index);
    }
}
