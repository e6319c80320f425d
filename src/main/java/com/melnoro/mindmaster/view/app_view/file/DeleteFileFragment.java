/*
 * Shows a dialog with a file name and a progress bar while a file is deleted, and outside touches
 * do not close it. onAttach reads the screen width and builds the dialog, which onCreateDialog
 * then returns, so onAttach must run first. Views are bound from the base class's rootView in
 * onViewCreated, and the bar is resized in onStart. setProgress and setMessage do nothing while
 * their views are unset.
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

import com.melnoro.mindmaster.R;

import core.common.util.DensityUtils;
import core.common.util.ScreenUtils;
import core.common.view.base.ui.AppEnvironment;
import core.common.view.base.ui.BaseDialogFragment;

public class DeleteFileFragment extends BaseDialogFragment {

	public Dialog dialog;

	public TextView messageView;
	public ProgressBar progressBar;

	public String fileName = "";

	public int screenWidth;

	public static DeleteFileFragment newInstance(String fileName) {
		Bundle args = new Bundle();
		DeleteFileFragment fragment = new DeleteFileFragment();
		// The name goes into the field, and the argument bundle stays empty.
		fragment.fileName = fileName;
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getDialogWidth() {
		AppEnvironment.getInstance();
		boolean isPad = ScreenUtils.isTablet(AppEnvironment.getAppContext());
		// The width is eighty percent of the screen width, capped at 900 on tablets: a 1600-wide
		// tablet gets 900, and a 1080-wide phone gets 864.
		return isPad ? Math.min(900, (int) ((float) screenWidth * 0.8F)) : (int) ((float) screenWidth * 0.8F);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.screenWidth = ScreenUtils.getScreenWidth(context);
		this.dialog = new DeleteProgressDialog(context);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The window can be null, so the animation and the transparent background are applied only
		// when it is present.
		if (this.dialog.getWindow() != null) {
			this.dialog.getWindow().getAttributes().windowAnimations = 2131755800;
			this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		return this.dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		this.updateProgressLayout();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		messageView = (TextView) rootView.findViewById(R.id.tv_title);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pd_progress);
		// An empty or null name dismisses the dialog.
		if (TextUtils.isEmpty(fileName)) {
			dismiss();
		}
		messageView.setText(fileName);
	}

	public final void updateProgressLayout() {
		// Before the dialog exists there is nothing to size.
		if (getDialog() == null) {
			return;
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.progressBar.getLayoutParams();
		// Without existing params, the bar gets the dialog width and wrap-content height;
		// otherwise its height is fixed at 6 dp.
		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(this.getDialogWidth(), -2);
		} else {
			layoutParams.width = this.getDialogWidth();
			layoutParams.height = DensityUtils.dpToPx(this.getContext(), 6.0F);
		}

		this.progressBar.setLayoutParams(layoutParams);
	}

	public void setProgress(int progress) {
		if (this.progressBar != null) {
			this.progressBar.setProgress(progress);
		}

	}

	public void setMessage(String message) {
		if (this.messageView != null) {
			this.messageView.setText(message);
		}

	}

	public class DeleteProgressDialog extends Dialog {
		public DeleteProgressDialog(Context context) {
			super(context);
			// Touches outside do not close the dialog, and the title bar is removed before any
			// content is set.
			this.setCanceledOnTouchOutside(false);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().getAttributes().windowAnimations = 2131755800;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}
	}

	@Override
	public int getLayoutId() {
		return 2131492998;
	}
}
