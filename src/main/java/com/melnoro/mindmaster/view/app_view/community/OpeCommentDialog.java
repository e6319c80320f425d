/*
 * Shows a bottom sheet of actions on a comment (reply, copy, report, delete, close) and passes the
 * chosen action to a caller-supplied listener. Every constructor calls initView, which inflates
 * the layout, wires each button to onClick and captures the sheet behavior. The caller should set
 * the author flag and the listener before show, because show reads the flag to pick which rows
 * appear. onStart then opens the sheet fully expanded, and each button press notifies the listener
 * (if any) and dismisses.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnoro.mindmaster.R;
import com.melnoro.util.DensityUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class OpeCommentDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Read only inside show, so a change after the dialog is visible takes effect at the next
     * show.
     */
    boolean isMyself;

    TextView tv_reply;
    TextView tv_copy;
    TextView tv_report;
    TextView tv_delete;
    TextView tv_close;

    TextView line_reply;
    TextView line_copy;
    TextView line_report;
    TextView line_delete;

    float dpi;
    /**
     * Taken from the sheet container that wraps the content view; onStart skips its styling and
     * expansion when this is null.
     */
    BottomSheetBehavior bottomSheetBehavior;

    /**
     * Optional; when null, the action buttons still dismiss the dialog but nothing is notified.
     */
    OpeCommentListener opeCommentListener;

    public OpeCommentDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public OpeCommentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();

    }

    public OpeCommentDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Final, since the constructors call it. The root passed to inflate is null, so the content
     * gets its parent only from setContentView.
     */
    public final void initView() {
        dpi = DensityUtil.getDensity(getContext());
        View view = getLayoutInflater().inflate(R.layout.dialog_ope_comment, null);
        tv_reply = view.findViewById(R.id.tv_reply);
        tv_copy = view.findViewById(R.id.tv_copy);
        tv_report = view.findViewById(R.id.tv_report);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_close = view.findViewById(R.id.tv_close);

        line_reply = view.findViewById(R.id.line_reply);
        line_copy = view.findViewById(R.id.line_copy);
        line_report = view.findViewById(R.id.line_report);
        line_delete = view.findViewById(R.id.line_delete);

        tv_reply.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_close.setOnClickListener(this);


        setContentView(view);
        // Must follow setContentView, because only then is the view's parent the bottom sheet
        // container that carries the behavior.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
    }

    public void setIsMyself(boolean isAuthor) {
        this.isMyself = isAuthor;
    }

    public void setOpeCommentListener(OpeCommentListener opeCommentListener) {
        this.opeCommentListener = opeCommentListener;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view id. Each action calls the listener before dismissing, so the
        // callback runs while the dialog is still showing; close only dismisses.
        if (v.getId() == tv_reply.getId()) {
            if (opeCommentListener != null) {
                opeCommentListener.onReply();
            }
            dismiss();
        } else if (v.getId() == tv_copy.getId()) {
            if (opeCommentListener != null) {
                opeCommentListener.onCopy();
            }
            dismiss();
        } else if (v.getId() == tv_report.getId()) {
            if (opeCommentListener != null) {
                opeCommentListener.onReport();
            }
            dismiss();
        } else if (v.getId() == tv_delete.getId()) {
            if (opeCommentListener != null) {
                opeCommentListener.onDelete();
            }
            dismiss();
        } else if (v.getId() == tv_close.getId()) {
            dismiss();
        }
    }

    public interface OpeCommentListener {
        void onReply();

        void onCopy();

        void onReport();

        void onDelete();
    }
    @Override
    public void onStart() {
        super.onStart();

        // The container's background is made transparent so the inflated layout's own background
        // shows. Skipping the collapsed state means a downward drag hides the sheet instead of
        // stopping half open.
        if (bottomSheetBehavior != null) {
            (getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet))
                    .setBackgroundResource(com.melnoro.edbean.R.color.transparent);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setSkipCollapsed(true);
        }

    }

    @Override
    public void show() {
        // For example, with the flag true, delete shows and reply and report are gone; copy and
        // close never change visibility.
        super.show();
        // Own comments can be deleted; others' comments can be replied to or reported
        (tv_delete).setVisibility(isMyself ? View.VISIBLE:View.GONE);
        (line_delete).setVisibility(isMyself ? View.VISIBLE:View.GONE);

        (tv_reply).setVisibility(isMyself ? View.GONE:View.VISIBLE);
        (line_reply).setVisibility(isMyself ? View.GONE:View.VISIBLE);
        (tv_report).setVisibility(isMyself ? View.GONE:View.VISIBLE);
        (line_report).setVisibility(isMyself ? View.GONE:View.VISIBLE);
    }
}
