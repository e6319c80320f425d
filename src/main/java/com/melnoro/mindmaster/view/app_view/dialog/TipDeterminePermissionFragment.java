/*
 * A two-button prompt (confirm and cancel) with a title and up to two content lines, built on view
 * binding and a custom Dialog. Callers set the texts through the setters before showing it.
 * onCreateView inflates the binding, registers the fragment as click handler for both buttons and
 * copies the stored texts in through updateViews. Confirm runs handleAgree, which notifies the
 * agree listener and dismisses unless dismissAfterAgree is false. Cancel runs handleCancel, which
 * notifies the cancel listener and always dismisses, and every dismiss also informs the optional
 * dismiss listener.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.melnoro.mindmaster.databinding.DialogDeterminePermissionBinding;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class TipDeterminePermissionFragment extends EDDialogFragment implements View.OnClickListener {
    DialogDeterminePermissionBinding binding;

    /**
     * Text fields start empty, and the setters turn null or empty input into "", so updateViews
     * never sets null text.
     */
    private CharSequence title = "";
    private CharSequence content = "";
    private CharSequence content2 = "";
    private CharSequence cancel = "";
    private CharSequence determine = "";
    private CharSequence hintText = "";

    private int screenWidth;
    private boolean darkMode = false;


    OnCancelListener cancelListener;
    OnAgreeListener agreeListener;
    OnDismissListener tipDialogDismissListener;
    /**
     * Defaults to true; when false, the dialog stays open after confirm and the agree listener has
     * to close it.
     */
    boolean dismissAfterAgree = true;

    public TipDeterminePermissionFragment() {
    }

    public static TipDeterminePermissionFragment newInstance() {
        Bundle args = new Bundle();

        TipDeterminePermissionFragment fragment = new TipDeterminePermissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnDismissListener {
        void dismiss();
    }

    public void setAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }


    /**
     * Stores the text only. It reaches the button through updateViews, so a call made after
     * onCreateView does not change what is shown.
     */
    public void setCancelText(final CharSequence cancel) {
        if (TextUtils.isEmpty(cancel)) {
            this.cancel = "";
        } else {
            this.cancel = cancel;
        }
    }

    /**
     * Reads binding, so it may only run after onCreateView has inflated it; here it is called once
     * from there.
     */
    public final void updateViews() {
        binding.tvTitleMsg.setText(title);
        binding.tvContentMsg.setText(content);
        // Lets links inside the content text respond to taps.
        binding.tvContentMsg.setMovementMethod(LinkMovementMethod.getInstance());
        // An empty content line is set to GONE so that it takes no space; the second line below
        // follows the same rule.
        binding.tvContentMsg.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        binding.tvContentMsg2.setText(content2);
        binding.tvContentMsg2.setVisibility(TextUtils.isEmpty(content2) ? View.GONE : View.VISIBLE);

        binding.tvConfirm.setText(determine);
        binding.tvCancel.setText(cancel);
    }

    public void setDetermineText(final CharSequence determine) {
        if (TextUtils.isEmpty(determine)) {
            this.determine = "";
        } else {
            this.determine = determine;
        }
    }

    public void setDismissAfterAgree(boolean dismissAfterAgree) {
        this.dismissAfterAgree = dismissAfterAgree;
    }

    public void setTitleText(final CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            this.title = "";
        } else {
            this.title = title;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), so the listener is called once the dismissal has been
        // requested.
        if (tipDialogDismissListener != null) {
            tipDialogDismissListener.dismiss();
        }
    }

    /**
     * 设置Dialog窗口透明背景
     */
    public final void configureDialogWindow() {
        if (getDialog() == null || getDialog().getWindow() == null)
            return;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onClick(final View v) {
       // The fragment is the click listener for both buttons, so it tells them apart by view ID.
       if (v.getId() == binding.tvConfirm.getId()) {
            handleAgree();
        } else if (v.getId() == binding.tvCancel.getId()) {
            handleCancel();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Supplies MyDialog in place of the default dialog, which sets the title feature and
        // outside-touch behaviour.
        return new MyDialog(getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DialogDeterminePermissionBinding.inflate(inflater, container, false);
        binding.tvCancel.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
        updateViews();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 配置Dialog窗口样式
        configureDialogWindow();
    }


    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 用户同意
     */
    public final void handleAgree() {
        if (agreeListener != null) {
            agreeListener.onAgree();
        }
        if (dismissAfterAgree) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this same instance from the manager before adding it again. Any exception
            // from either step is printed and swallowed, so the dialog may simply not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户取消提示
     */
    public final void handleCancel() {
        if (cancelListener != null) {
            cancelListener.cancel();
        }
        dismiss();
    }

    public class MyDialog extends Dialog {
        /**
         * Enables and then disables cancel-on-outside-touch; the later call wins, so touching
         * outside does not cancel this dialog. The window also requests no title.
         */
        public MyDialog(@NonNull final Context context) {
            super(context);
            // 设置对话框外部可触摸关闭
            setCanceledOnTouchOutside(true);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //设置点击外部不可取消
            setCanceledOnTouchOutside(false);
        }

        /**
         * 判断当前触摸是否位于对话框外
         */
        public final boolean isOutsideTouch(Context context, MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            final View decorView = getWindow().getDecorView();
            // Event coordinates are relative to the window, so negative values or values past the
            // decor size mean outside, and the scaled touch slop widens the bounds. With slop 16
            // and width 500, x = -10 counts as inside, while x = -20 or x = 520 count as outside.
            if (x < (-slop) || y < (-slop) || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop)) {
                return true;
            }
            return false;
        }

        /**
         * 处理外部Touch事件
         */
        public boolean handleOutsideTouch(Context context, MotionEvent event) {
            // True only for a press (ACTION_DOWN) that lands outside the bounds while a decor view
            // exists; peekDecorView does not create one.
            return event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(context, event) && getWindow().peekDecorView() != null;
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            // 外部Touch事件捕获
            if (isShowing()) {
                handleOutsideTouch(getContext(), event);
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * 用户同意
     */
    public interface OnAgreeListener {
        void onAgree();
    }

    /**
     * 用户取消提示
     */
    public interface OnCancelListener {
        void cancel();
    }

}
