/*
 * A single-field text input dialog with a title, a confirm button and a cancel button, backed by a
 * custom Dialog that closes on an outside touch. Fluent setters store the title, hint, text and
 * input filters, and apply them at once if the views exist. onViewCreated applies the stored
 * values again, so the setters work before or after the view is created. Confirm, by button or by
 * keyboard Done/Enter, hands the current text to InputConfirmListener and dismisses; cancel hides
 * the loading overlay and dismisses. Each of these paths, and an outside touch, hides the soft
 * keyboard 500 ms later.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbase.KeyboardUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.custom_view.ClearEditText;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;

public class TipInputDialogFragment extends EDBaseDialogFragment {
    TextView tv_title;
    FrameLayout frame_loading;
    ClearEditText et_tip_input;
    TextView tv_cancel;
    TextView tv_confirm;
    private String title;
    private String hintText;
    private String inputText;
    private InputFilter[] filters;
    private int screenWidth;
    InputConfirmListener inputConfirmListener;
    Rect effectRect;
    boolean isShowKeyBoard;

    public interface InputConfirmListener {
        void onConfirm(final String inputText);
    }

    /**
     * Static entry point used by both confirm paths; it forwards to notifyInputConfirmed on the
     * given instance.
     */
    public static void onConfirmClicked(TipInputDialogFragment tipInputDialogFragment) {
        tipInputDialogFragment.notifyInputConfirmed();
    }

    public static void onCancelClicked(TipInputDialogFragment tipInputDialogFragment) {
        tipInputDialogFragment.hideLoading();
    }

    /**
     * Targets the activity that AppConfig reports as the top one, not this dialog's window.
     */
    public static void hideKeyboard() {
        KeyboardUtils.hideKeyboard(AppConfig.getInstance().getTopActivity());
    }

    public void hideKeyboardDelayed() {
        // The keyboard is hidden 500 ms after the tap, by which point the confirm or cancel path
        // has already called dismiss.
        new Handler().postDelayed(() -> hideKeyboard(), 500);
    }

    public final void notifyInputConfirmed() {
        if (inputConfirmListener != null) {
            // Reads the text at confirm time, so a blank field gives the listener an empty string.
            inputConfirmListener.onConfirm(et_tip_input.getText().toString());
        }
        dismiss();
    }

    /**
     * If called before onViewCreated, only the field is set; onViewCreated applies it later. The
     * other setters follow the same pattern.
     */
    public TipInputDialogFragment setInputFilters(final InputFilter[] filters) {
        this.filters = filters;
        if (et_tip_input != null) {
            et_tip_input.setFilters(filters);
        }
        return this;
    }

    public TipInputDialogFragment setHintText(final String hintText) {
        this.hintText = hintText;
        if (et_tip_input != null) {
            et_tip_input.setHint(hintText);
        }
        return this;
    }

    public TipInputDialogFragment setInputText(final String inputText) {
        this.inputText = inputText;
        if (et_tip_input != null) {
            et_tip_input.setText(inputText);
        }
        return this;
    }

    public TipInputDialogFragment setInputConfirmListener(InputConfirmListener inputConfirmListener) {
        this.inputConfirmListener = inputConfirmListener;
        return this;
    }

    public TipInputDialogFragment setTitle(final String title) {
        this.title = title;
        if (tv_title != null) {
            tv_title.setText(title);
        }
        return this;
    }

    @Override
    public int getDialogWidth() {
        if (DeviceInfoUtils.isTablet(AppConfig.getApplication())) {
            // Phones get 80% of the width (1080 px gives 864), and tablets are capped at 600 (1600
            // px gives min(1280, 600) = 600).
            return Math.min((int) (screenWidth * .8f), 600);
        }
        return (int) (screenWidth * .8f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip_input;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MyDialog(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = rootView.findViewById(R.id.tv_title);
        frame_loading = rootView.findViewById(R.id.frame_loading);
        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_confirm = rootView.findViewById(R.id.tv_confirm);
        et_tip_input = rootView.findViewById(R.id.et_tip_input);
        effectRect = new Rect();
        et_tip_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats both the IME Done action and a hardware Enter press as confirm; event is
                // null for plain IME actions, hence the check, and returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboardDelayed();
                    onConfirmClicked(TipInputDialogFragment.this);
                    return true;
                }
                return false;
            }
        });


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardDelayed();
                onConfirmClicked(TipInputDialogFragment.this);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardDelayed();
                onCancelClicked(TipInputDialogFragment.this);
                // onCancelClicked only hides the loading overlay, so this dismiss is what closes
                // the dialog; no listener is told about a cancel.
                dismiss();
            }
        });

        // The title is applied only when non-blank; otherwise whatever the layout set stays.
        if (!StringUtils.isBlank(title)) {
            tv_title.setText(title);
        }

        if (hintText != null) {
            et_tip_input.setHint(hintText);
        }
        if (inputText != null) {
            et_tip_input.setText(inputText);
        }
        if (filters != null) {
            et_tip_input.setFilters(filters);
        }

        // A hint exactly equal to "0 ~ 255" switches the field to number input; any other hint
        // keeps the layout's input type.
        if (TextUtils.equals(hintText, "0 ~ 255")) {
            et_tip_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public final void hideLoading() {
        // Runs through rootView's message queue, so rootView must already exist, meaning the view
        // has been created.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                frame_loading.setVisibility(View.GONE);
            }
        });
    }

    public class MyDialog extends Dialog {
        public MyDialog(@NonNull Context context) {
            super(context);
            // 设置对话框外部可触摸关闭
            setCanceledOnTouchOutside(true);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Sets the window animation on the attributes in the constructor, before the dialog is
            // shown.
            getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }

        /**
         * 判断当前触摸是否位于对话框外
         */
        public final boolean isOutsideTouch(Context context, MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            final View decorView = getWindow().getDecorView();
            // Coordinates are window-relative, and the touch slop widens the bounds: with slop 16
            // and width 500, x = -10 is inside and x = 520 is outside.
            if (x < (-slop) || y < (-slop) || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop)) {
                return true;
            }
            return false;
        }

        /**
         * 处理外部Touch事件
         */
        public boolean handleOutsideTouch(Context context, MotionEvent event) {
            return event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(context, event) && getWindow().peekDecorView() != null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 外部Touch事件捕获
            if (isShowing() && handleOutsideTouch(getContext(), event)) {
                hideKeyboardDelayed();
            }
            return super.onTouchEvent(event);
        }
    }
}
