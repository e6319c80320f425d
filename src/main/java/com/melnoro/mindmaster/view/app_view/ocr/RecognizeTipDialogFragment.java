/*
 * DialogFragment showing a centered, non-cancelable tip popup with a title, content text, and
 * cancel and subscribe buttons. Callers must call the setters before the view is created, because
 * onCreateView reads the strings and listeners once while inflating. setupDialogWindow styles the
 * window from onCreateView, using the context saved in onAttach. The overridden show removes this
 * fragment before adding it again, and swallows any failure.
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

import com.melnoro.mindmaster.R;

public class RecognizeTipDialogFragment extends DialogFragment {

    private View mDecorView;

    private Context context;

    private String titleString;
    private String contentString;


    private View mView;

    private DialogInterface.OnKeyListener keyListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener subscriptionListener;


    /**
     * Does nothing when the dialog or its window is not yet available. The window gets a dim of
     * 0.5 and a width of 80% of the screen, so 1080 px becomes 864 px, with its height wrapping
     * the content.
     */
    public final void setupDialogWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            mDecorView = getDialog().getWindow().getDecorView();

            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(R.drawable.bg_popup_center);
            WindowManager.LayoutParams wlp = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            wlp.gravity = Gravity.CENTER;
            wlp.dimAmount = .5f;
            // Both calls block dismissal by the back key and by touches outside, so only the
            // layout's buttons or code can close the dialog.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            wlp.width = (int) (dm.widthPixels * .8f);//宽高可设置具体大小
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);

            mDecorView.setPadding(0, 0, 0, 0);

            // Forwards every key event to keyListener when one is set. It always returns false, so
            // that listener's return value is ignored and the key is never reported as consumed
            // here.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyListener != null)
                        keyListener.onKey(dialog, keyCode, event);
                    return false;
                }
            });
        }
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public void setKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSubscriptionListener(View.OnClickListener subscriptionListener) {
        this.subscriptionListener = subscriptionListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here only. A setter called after this point does not update the title,
        // content or button listeners.
        mView = inflater.inflate(R.layout.popup_recognize_limit, container, false);
        setupDialogWindow();
        View cancelView = mView.findViewById(R.id.to_cancel);
        cancelView.setOnClickListener(cancelListener);
        View subscriptionView = mView.findViewById(R.id.to_subscription);
        subscriptionView.setOnClickListener(subscriptionListener);
        TextView limitTitle = mView.findViewById(R.id.limit_title);
        limitTitle.setText(titleString);
        TextView limitContent = mView.findViewById(R.id.limit_content);
        limitContent.setText(contentString);
        return mView;
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from either transaction is printed and swallowed, so a failed show leaves
        // no dialog and the caller is not told.
        try {
            //在每个add事务前增加一个remove事务
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
