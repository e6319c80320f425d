/*
 * Shows a bottom-sheet comment input that opens with the soft keyboard and hands the typed text to
 * an EditCommentListener. Each constructor runs initViews, which builds the content, wires the
 * send button and registers a global layout listener. show re-arms that listener and dismiss
 * removes it. The listener and the shared showBottom field track the bottom of the visible window,
 * so closing the keyboard also closes the dialog. setEditCommentListener must be called before
 * show, because show dismisses at once when no listener is set.
 */
package com.melnoro.mindmaster.view.app_view.community.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnoro.mindmaster.R;
import com.melnoro.util.DeviceInfoUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class EditCommentDialog extends BottomSheetDialog {
    View rootView;
    EditText et_to_reply;
    TextView tv_send_reply;
    EditCommentListener editCommentListener;

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Visible-window bottom from the previous layout pass, compared against the next pass to
     * notice the keyboard closing.
     */
    int showBottom;

    public EditCommentDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    public EditCommentDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public EditCommentDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    @Override
    public void dismiss() {
        hideSoftInput();
        if (rootView != null && onGlobalLayoutListener != null) {
            // Removed so layout passes after this dismissal skip the keyboard check; show adds it
            // again.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        super.dismiss();
    }

    public void hideKeyboardAndDismiss() {
        hideSoftInput();
        dismiss();
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = null;
        if (getWindow() != null) {
            // The focused view supplies the window token; with no focused view the keyboard is
            // left as it is.
            view = getWindow().getCurrentFocus();
        }
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void initViews() {
        // Starting at full screen height means the first layout pass, whose bottom cannot exceed
        // it, is not taken as the keyboard closing.
        showBottom = DeviceInfoUtils.getScreenHeight(getWindow().getContext());
        rootView = getLayoutInflater().inflate(R.layout.popup_edit_comment, null);
        et_to_reply = rootView.findViewById(R.id.et_to_reply);
        tv_send_reply = rootView.findViewById(R.id.tv_send_reply);
        et_to_reply.setFocusable(true);
        et_to_reply.requestFocus();
        tv_send_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_to_reply.getText().toString();
                // Empty input is ignored and the dialog stays open.
                if (TextUtils.isEmpty(text))
                    return;
                if (editCommentListener != null) {
                    editCommentListener.submitComment(text);
                }
                hideKeyboardAndDismiss();
                // Cleared after dismissing so a reused dialog opens empty.
                et_to_reply.setText("");
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        // rootView's parent is the bottom-sheet container created by setContentView, so this
        // lookup must come after that call.
        bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: with the keyboard up the visible bottom might be 1500 on a 2340-pixel
                // screen. When the keyboard closes, r.bottom becomes 2340, which exceeds the
                // stored 1500, so the dialog dismisses. The stored value is updated either way.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // the visible area grew, so the soft keyboard was closed
                if (r.bottom > showBottom) {
                    hideKeyboardAndDismiss();
                }
                showBottom = r.bottom;
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetBehavior != null) {
            // Opens fully expanded, and skipCollapsed makes a downward drag hide the sheet rather
            // than stop at a collapsed height.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setSkipCollapsed(true);
        }
        // The transparent sheet container and zero dim leave only the inflated layout drawn over
        // the screen below.
        getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(com.melnoro.edbean.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0f;
        getWindow().setAttributes(params);
        // Keeps the keyboard shown with the window; the layout listener needs it up before it can
        // detect it closing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives touches no view consumed. A press outside only hides the keyboard, which can
        // then trigger the layout listener's dismiss.
        if (isShowing() && shouldHideKeyboard(getContext(), event)) {
            hideSoftInput();
        }
        return super.onTouchEvent(event);
    }

    public final boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are window-relative, so bounds are 0..width and 0..height widened by the
        // slop. With slop 16 and width 1080, x = -10 counts as inside, while x = -20 or x = 1100
        // is outside.
        int scaledWindowTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -scaledWindowTouchSlop) || (y < -scaledWindowTouchSlop)
                || (x > (decorView.getWidth() + scaledWindowTouchSlop))
                || (y > (decorView.getHeight() + scaledWindowTouchSlop));
    }


    public interface EditCommentListener {
        void submitComment(String text);
    }

    public void setEditCommentListener(EditCommentListener editCommentListener) {
        this.editCommentListener = editCommentListener;
    }

    public boolean shouldHideKeyboard(Context context, MotionEvent event) {
        // peekDecorView returns null instead of creating a decor view just for this check.
        return event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(context, event) && getWindow().peekDecorView() != null;
    }

    @Override
    public void show() {
        // Reset on every showing, since the value left from a previous showing reflects that
        // session's keyboard.
        showBottom = DeviceInfoUtils.getScreenHeight(getWindow().getContext());
        // Removing first keeps the listener from being registered twice, because initViews already
        // added it.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        super.show();
        // Without a listener the dialog closes right after opening; otherwise the field regains
        // focus for typing.
        if (editCommentListener == null) {
            hideKeyboardAndDismiss();
        } else {
            if (et_to_reply != null) {
                et_to_reply.requestFocus();
            }
        }

    }


}
