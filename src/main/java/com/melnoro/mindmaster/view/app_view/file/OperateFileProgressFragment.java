/*
 * Shows a progress dialog for a file operation with a title, a count text and a progress bar.
 * onAttach records the screen width and builds the dialog that onCreateDialog later returns.
 * onViewCreated binds the views and fills them from the arguments. onStart then sizes the bar to
 * the dialog width. Callers update the dialog through setProgress and setDeleteNum once the views
 * exist.
 */
package com.melnoro.mindmaster.view.app_view.file;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;

public class OperateFileProgressFragment extends EDBaseDialogFragment {
    private TextView tv_delete_num;
    private ProgressBar progressBar_delete;
    private String text = "";
    private String title = "";
    private TextView tv_title;
    /**
     * Screen width in pixels, taken in onAttach; until then it is 0, and so is getDialogWidth.
     */
    int screenWidth;

    /**
     * title and text are kept in fields and also stored in the arguments bundle, so they survive
     * recreation. An empty title leaves the layout's own title in place.
     */
    public static OperateFileProgressFragment newInstance(String title, String text) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        OperateFileProgressFragment fragment = new OperateFileProgressFragment();
        fragment.title = title;
        fragment.text = text;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete_file;
    }

    /**
     * Built in onAttach because onCreateDialog runs later and returns this instance instead of
     * creating one.
     */
    private Dialog dialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        dialog = new MyDialog(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent background leaves only the layout's own drawing visible around the
        // content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateProgressBarLayout();
    }

    /**
     * Returns early when no dialog exists. The bar's parent must use LinearLayout.LayoutParams, or
     * the cast throws. Existing params get the dialog width and a 6 dp height; when there are
     * none, new params take the dialog width and wrap the height.
     */
    public final void updateProgressBarLayout() {
        if (getDialog() == null) return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressBar_delete.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = getDialogWidth();
            lp.height = DensityUtil.dp2px(getContext(), 6f);
        }
        progressBar_delete.setLayoutParams(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_delete_num = (TextView) rootView.findViewById(R.id.tv_delete_num);
        progressBar_delete = (ProgressBar) rootView.findViewById(R.id.progressBar_delete);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        // Arguments win over the fields set in newInstance, which matters after recreation, when
        // the fields are back to empty strings; a field value is used only when its key is
        // missing.
        Bundle args = getArguments();
        if (args != null) {
            text = args.getString("text", text);
            title = args.getString("title", title);
        }
        tv_delete_num.setText(text);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    /**
     * Calls made before onViewCreated are dropped. The initial text comes from newInstance
     * instead.
     */
    public void setProgress(int progress) {
        if (progressBar_delete != null) {
            progressBar_delete.setProgress(progress);
        }
    }

    /**
     * Same rule as setProgress: ignored until onViewCreated has bound the view.
     */
    public void setDeleteNum(String num) {
        if (tv_delete_num != null) {
            tv_delete_num.setText(num);
        }
    }

    public class MyDialog extends Dialog {

        public MyDialog(@NonNull Context context) {
            super(context);
            // Touches outside do not dismiss the dialog, and the title feature is dropped before
            // any content is set.
            setCanceledOnTouchOutside(false);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 80% of the screen width, capped at 900 px on tablets. A tablet 1600 px wide gives min(900,
     * 1280) = 900, and a phone 1080 px wide gives 864.
     */
    @Override
    public int getDialogWidth() {
        return DeviceInfoUtils.isTablet(AppConfig.getApplication()) ? Math.min(900, (int) (screenWidth * 0.8f)) : (int) (screenWidth * 0.8f);
    }
}
