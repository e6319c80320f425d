/*
 * Shows a text-input dialog in a full-screen transparent window, where the visible box (viewRoot)
 * is sized and placed by margins instead of by window gravity. onCreateView inflates the binding,
 * sets up the window, the keyboard-height listener and the button handlers, then lays out the box.
 * Each keyboard-height change runs updateRootLayout again, so the box moves up out of the
 * keyboard's way. A static flag shared by all instances lets only one instance through show()
 * until a dismiss resets it. Confirming passes the typed text to the ResultListener and hides the
 * keyboard, but it does not dismiss the dialog.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.melnoro.custom_view.keyboard.KeyboardHeightListenerV2;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.DialogInputTextBinding;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

public class InputDialogFragment extends EDDialogFragment {
    /**
     * Static, so every instance shares it: canShow sets it and both dismiss paths clear it.
     */
    private static boolean SHOWING = false;

    private String title, content;

    /**
     * Pixel size of the screen: taken from DeviceInfoUtils in onAttach and worked out again from
     * dp times density in onConfigurationChanged.
     */
    private int screenWidth, screenHeight;

    private String hintText;
    private ResultListener resultListener;
    /**
     * Created in setupKeyboardListener, which runs from onCreateView, so dismiss and onDismiss
     * expect the views to have been created.
     */
    public KeyboardHeightListenerV2 keyboardHeightListener;

    DialogInputTextBinding binding;

    Rect effectRect;

    public void resetShowing() {
        SHOWING = false;
    }

    /**
     * Reads the EditText at call time, so any later edits are included. The dialog stays open, and
     * it is the listener's or caller's job to close it.
     */
    public void confirmInput() {
        if (resultListener != null) {
            resultListener.onResult(binding.etText.getText().toString());
        }
        hideKeyboard();
    }

    /**
     * Takes the smaller of a fixed dimension and 80% of the screen height, so the box fits on
     * short screens and in landscape.
     */
    public int getDialogHeight() {
        return (int) Math.min(getResources().getDimension(R.dimen.width_size_default_200), screenHeight * 0.8f);
    }

    /**
     * Uses 80% of the screen width. On tablets it is capped at 800 px, so a 1200 px wide tablet
     * gets 800 rather than 960.
     */
    public int getDialogWidth() {
        return Device.getInstance().isTablet() ? Math.min((int) (screenWidth * 0.8f), 800) : (int) (screenWidth * 0.8f);
    }

    /**
     * Returns quietly when the fragment is detached. It needs binding, because it uses the
     * EditText's window token.
     */
    public final void hideKeyboard() {
        if (getContext() == null) {
            return;
        }
        Context context = requireContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * The observer can fire outside a layout pass. Posting to constraintRename queues the relayout
     * on that view's main-thread message queue.
     */
    public final void setupKeyboardListener() {
        keyboardHeightListener = new KeyboardHeightListenerV2(binding.constraintRename, getActivity());
        keyboardHeightListener.setObserver(new KeyboardHeightListenerV2.KeyboardHeightObserverV2() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                binding.constraintRename.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustForKeyboardHeight(InputDialogFragment.this, height);
                    }
                });
            }
        });
        keyboardHeightListener.initialize();
    }


    /**
     * Must run after binding is inflated. It configures the window first, which needs getDialog(),
     * and only then attaches the keyboard listener.
     */
    public final void setupViews() {
        configureWindow();
        setupKeyboardListener();
        effectRect = new Rect();
        if (!TextUtils.isEmpty(hintText)) {
            binding.etText.setHint(hintText);
        }
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setHint(title);
        }
        if (!TextUtils.isEmpty(content)) {
            binding.etText.setText(content);
        }
        binding.etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats either the keyboard's Done action or a hardware Enter key-down as
                // confirm. Returning true consumes the event, so the EditText inserts no newline
                // and the key-up is not handled again.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    confirmInput();
                    return true;
                }
                return false;
            }
        });
        binding.tvDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmInput();
            }
        });
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls the ResultListener. It clears the loading overlay and the
                // keyboard before dismissing.
                hideLoadingFor(InputDialogFragment.this);
                hideKeyboardFor(InputDialogFragment.this);
                dismiss();
            }
        });
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface ResultListener {
        void onResult(String input);
    }

    /**
     * Does nothing if the dialog or its window does not exist yet. It makes the window fill the
     * screen with a transparent background and no offsets, so only the margins from
     * updateRootLayout decide where the box appears.
     */
    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Sends the dialog's dismiss event to this fragment's onDismiss, which unregisters the
        // keyboard listener and clears SHOWING.
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light status bar flag exists only from API 23 (M), so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setWindowAnimations(R.style.animation_btt);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        layoutParams.horizontalMargin = 0;
        layoutParams.x = 0;
        layoutParams.y = 0;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Both this method and onDismiss clear the listener and the flag, so the shared flag is reset
     * whichever way the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        keyboardHeightListener.onInitialized();
        keyboardHeightListener.unregisterAndDismiss();
        resetShowing();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // newConfig reports the screen size in dp, so it is multiplied by density to get the pixel
        // values that updateRootLayout uses.
        float density = DensityUtil.getDensity(requireContext());
        screenWidth = (int) (newConfig.screenWidthDp * density);
        screenHeight = (int) (newConfig.screenHeightDp * density);
        // Passes a keyboard height of 0. The box is recentred, and the next keyboard callback
        // moves it again if the keyboard is still showing.
        updateRootLayout(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogInputTextBinding.inflate(inflater, container, false);
        setupViews();
        updateRootLayout(0);
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        keyboardHeightListener.unregisterAndDismiss();
        resetShowing();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        // Clearing focus along with hiding the keyboard stops the EditText from keeping input
        // focus while the fragment is not in front.
        binding.etText.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selects the existing text so that typing replaces it. Focus is requested before the
        // delayed showSoftInput, which needs a focused view.
        binding.etText.selectAll();
        binding.etText.setFocusable(true);
        binding.etText.setFocusableInTouchMode(true);
        binding.etText.requestFocus();
        // The 200 ms delay gives the window time to take focus before the keyboard is asked for.
        // SHOW_IMPLICIT is only a request, so the system may decline it.
        binding.etText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached before this runs
                Context context = getContext();
                if (context == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.etText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // When another instance is already showing, show does nothing. The flag stays set until
        // that instance is dismissed.
        if (canShow()) {
            super.show(manager, tag);
        }
    }

    // Only one input dialog may be shown at a time.
    public boolean canShow() {
        // Test-and-set in a single call: the first caller gets true, and every later caller gets
        // false until resetShowing runs.
        boolean show = !SHOWING;
        SHOWING = true;
        return show;
    }

    public final void hideLoading() {
        // Posted to the overlay view, so the visibility change runs on the main thread even when
        // called from elsewhere.
        binding.frameLoading.post(new Runnable() {
            @Override
            public void run() {
                binding.frameLoading.setVisibility(View.GONE);
            }
        });
    }

    public static void adjustForKeyboardHeight(InputDialogFragment fragment, int keyboardHeight) {
        fragment.updateRootLayout(keyboardHeight);
    }

    public static void hideLoadingFor(InputDialogFragment fragment) {
        fragment.hideLoading();
    }

    public static void hideKeyboardFor(InputDialogFragment fragment) {
        fragment.hideKeyboard();
    }


    /**
     * Centres the box horizontally, and vertically when there is no keyboard. It lifts the box
     * only when its bottom would reach the keyboard.
     */
    public final void updateRootLayout(int keyboardHeight) {
        int dialogWidth = getDialogWidth();
        int dialogHeight = getDialogHeight();
        int leftMargin = (int) ((screenWidth - dialogWidth) * .5f);
        int bottomMargin = (int) ((screenHeight - dialogHeight) * .5f);
        // Example with a screen height of 2000, box height 400 and bottomMargin 800. With a 500 px
        // keyboard, 2000-800-400-500=300 is above 0, so the box stays at 800. With a 900 px
        // keyboard the result is -100, so top becomes (2000-900-400)/2=350, which centres the box
        // in the space above the keyboard.
        int topMargin = screenHeight - bottomMargin - dialogHeight - keyboardHeight <= 0 ? (int) ((screenHeight - keyboardHeight - dialogHeight) * .5f) : bottomMargin;
        // If the keyboard plus the box is taller than the screen, the formula above goes negative.
        // Clamping to 0 pins the box to the top.
        topMargin = Math.max(topMargin, 0);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        binding.viewRoot.setLayoutParams(layoutParams);
    }
}
