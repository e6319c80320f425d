/*
 * Shows a modal error dialog with a message and a confirm button inside a DialogFragment. onAttach
 * keeps the Context. onCreateView inflates the layout, styles the dialog window through
 * configureDialogWindow, and wires the confirm listener and message text from the fragment's
 * fields. The window is centered, dimmed, sized to 80 percent of the screen width, and cannot be
 * cancelled by the back key or an outside touch. show first removes this fragment from the
 * manager, then shows it and swallows any exception.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnoro.mindmaster.R;

public class ErrorMessageDialogFragment extends DialogFragment {
    private Context context;
    private String errorMessage;
    private View mDecorView;
    private View mView;
    private View.OnClickListener confirmListener;
    private DialogInterface.OnKeyListener keyListener;


    /**
     * Needs the context from onAttach for the display metrics and does nothing when there is no
     * dialog or window. Example: a 1080-pixel-wide screen gives an 864-pixel-wide window, and the
     * height wraps the content.
     */
    public final void configureDialogWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            mDecorView = getDialog().getWindow().getDecorView();
            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(R.drawable.bg_popup_center);
            WindowManager.LayoutParams wlp = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            wlp.gravity = Gravity.CENTER;
            wlp.dimAmount = 0.5f;
            // With both flags off, back presses and outside taps never dismiss the dialog; only an
            // explicit dismiss closes it.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);

            wlp.width = (int) (dm.widthPixels * 0.8f);
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(wlp);
            mDecorView.setPadding(0, 0, 0, 0);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The optional keyListener only observes keys. Its return value is ignored and
                    // false is always returned, so the dialog's default key handling still runs.
                    if (keyListener != null) {
                        keyListener.onKey(dialog, keyCode, event);
                    }
                    return false;
                }
            });
        }
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView =  inflater.inflate(R.layout.dialog_error_confirm, container, false);
        // Window styling runs after inflation; if the dialog does not exist yet, the method's null
        // check skips it.
        configureDialogWindow();
        // confirmListener and errorMessage are read at view creation. A null listener leaves the
        // button without a click handler, and a null message shows empty text.
        mView.findViewById(R.id.error_confirm).setOnClickListener(confirmListener);
        ((TextView)mView.findViewById(R.id.error_message)).setText(errorMessage);
        return mView;
    }



    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {

            // Removes this fragment from the manager before showing it again. Any exception is
            // printed and ignored, so callers of show never see it.
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(this);
                transaction.commit();
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
}
