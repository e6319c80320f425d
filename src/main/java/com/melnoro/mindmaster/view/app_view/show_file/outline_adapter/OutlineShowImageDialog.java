/*
 * Shows an image full screen from the outline view and, in edit mode, adds a delete button beside
 * the download button. onLayoutReady places that button with constraints against views already in
 * the layout; a click calls the delete listener and then dismisses the dialog. onCreate picks a
 * full-screen style, and onStart gives the window a white status bar.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.ShowImageDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;

public class OutlineShowImageDialog extends ShowImageDialog {
    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * The default listener does nothing, so before setDeleteListener is called a delete click only
     * dismisses.
     */
    private OnDeleteListener deleteListener = new OnDeleteListener() {
        @Override
        public void onDelete() {

        }
    };
    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    @Override
    public void onLayoutReady(ConstraintLayout layout) {
        ConstraintSet set = new ConstraintSet();
        // The set copies the layout's current constraints, so applyTo keeps those of the other
        // views.
        set.clone(layout);
        if (EditModeConst.isEditMode()) {
            TextView deleteTextView = new TextView(layout.getContext());
            layout.addView(deleteTextView);
            // The id is set before connect because the constraints refer to the view by id.
            deleteTextView.setId(R.id.tv_delete_image);
            deleteTextView.setText(com.melnoro.edbean.R.string.delete);
            deleteTextView.setTextColor(AppConfig.getColor(DarkConst.IS_OUTLINE_DARK ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_333333));
            deleteTextView.setGravity(Gravity.CENTER);
            deleteTextView.setPadding(20, 0 , 20, 0);
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener.onDelete();
                    dismiss();
                }
            });
            // Top and bottom follow the close icon, and height 0 (match constraints) makes the
            // button span the icon's height. Its end sits at the download label's start.
            set.connect(R.id.tv_delete_image, ConstraintSet.TOP, R.id.iv_close_show_img, ConstraintSet.TOP);
            set.connect(R.id.tv_delete_image, ConstraintSet.BOTTOM, R.id.iv_close_show_img, ConstraintSet.BOTTOM);
            set.connect(R.id.tv_delete_image, ConstraintSet.END, R.id.tv_show_img_download, ConstraintSet.START);
            set.constrainWidth(R.id.tv_delete_image, ConstraintSet.WRAP_CONTENT);
            set.constrainHeight(R.id.tv_delete_image, 0);
        }
        set.applyTo(layout);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, which DialogFragment needs
        // for the style to apply.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen_with_statusBar);
    }
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            int androidVersion = Build.VERSION.SDK_INT;
            // This flag is needed for setStatusBarColor to take effect. The light-status-bar flag,
            // available from API 23, makes the status icons dark on the white bar.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (androidVersion >= Build.VERSION_CODES.M) {
                getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            getDialog().getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
