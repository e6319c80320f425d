/*
 * Bottom-sheet dialog where the user pastes a Mubu share link and starts an import through its own
 * MubuFilePresenter, acting as that presenter's view. The presenter calls back here to ask for a
 * password, to show messages or loading, or to report success. Success is forwarded to the
 * activity-scoped MainViewModel before the sheet closes. While the sheet is shown, a global layout
 * listener sizes a placeholder view to the keyboard's estimated height so the input stays above
 * it, and onDismiss detaches that listener.
 */
package com.melnoro.mindmaster.biz.cloudfile.mubu;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.view.app_view.dialog.TipInputDialogFragment;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.EDBaseBottomDialogFragmentV2;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;

public class ImportMubuDialogFragment extends EDBaseBottomDialogFragmentV2 implements MubuContract.IMubuFileView {
    private EditText et_import_mubu_share_link;
    private View tv_import_mubu_confirm;
    private View tv_import_howto;
    private View iv_import_howto;
    private View ll_import_howto;
    private View iv_import_howto_triangle;
    private View v_keyboard_height_placeholder;
    private MainViewModel viewModel;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    public ImportMubuDialogFragment() {
    }

    /**
     * Last bottom edge of the visible frame; it starts at 0, so the first layout pass with a
     * nonzero bottom always recalculates.
     */
    private int showBottom = 0;
    /**
     * Offset between screen height and visible bottom. Only the first pass that yields a nonzero
     * value sets it, and later passes reuse it; a negative value replaces the navigation-bar term
     * in the keyboard height.
     */
    private int bottomDiff = 0;
    /**
     * Built with this fragment as its view, so the presenter's callbacks land in the overrides
     * below.
     */
    private MubuContract.IMubuFilePresenter mubuFilePresenter = new MubuFilePresenter(this);

    @Override
    public int getLayoutId() {
        return R.layout.dialog_import_mubu;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        et_import_mubu_share_link = view.findViewById(R.id.et_import_mubu_share_link);
        tv_import_mubu_confirm = view.findViewById(R.id.tv_import_mubu_confirm);
        tv_import_howto = view.findViewById(R.id.tv_import_howto);
        iv_import_howto = view.findViewById(R.id.iv_import_howto);
        ll_import_howto = view.findViewById(R.id.ll_import_howto);
        iv_import_howto_triangle = view.findViewById(R.id.iv_import_howto_triangle);
        v_keyboard_height_placeholder = view.findViewById(R.id.v_keyboard_height_placeholder);
        tv_import_mubu_confirm.setOnClickListener(this);
        tv_import_howto.setOnClickListener(this);
        iv_import_howto.setOnClickListener(this);

        // Screen metrics are read once here and captured by the listener, so layout passes never
        // re-read them.
        int screenHeight = DeviceInfoUtils.getScreenHeight(requireActivity());
        int _nvBarHeight = DeviceInfoUtils.getNavigationBarHeight(requireActivity());
        int _screenHeightWithNV = DeviceInfoUtils.getScreenHeightWithNav(requireActivity());
        int _statusBarHeight = DeviceInfoUtils.getStatusBarHeight(requireActivity());
        // Fires after each layout pass of the dialog's view, including passes caused by the
        // keyboard opening or closing.
        onGlobalLayoutListener = () -> {
            adjustKeyboardPlaceholder(screenHeight, _statusBarHeight, _screenHeightWithNV, _nvBarHeight);
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Estimates the keyboard height from the window's visible frame and writes it into the
     * placeholder's height. Example: screenHeight 2000, bottomDiff 0, navigation bar 100 counted,
     * visible bottom at 1200 gives (2000 - 1200) + 100 = 900.
     */
    private void adjustKeyboardPlaceholder(int screenHeight, int _statusBarHeight, int _screenHeightWithNV, int _nvBarHeight) {
        Rect r = new Rect();
        //获取当前界面可视部分
        getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // only recalculate when the visible bottom edge changes
        if (showBottom != r.bottom) {
            // Recorded before resizing, because setting the placeholder's layout params triggers
            // another layout pass; with an unchanged bottom, that pass then skips this block.
            showBottom = r.bottom;
            // Example for a negative offset: a frame with top 80 and bottom 2080 on a 2000 screen
            // has height 2000, so bottomDiff becomes -80. Top 100 and bottom 2050 takes the last
            // branch and gives -50.
            if (bottomDiff == 0) {
                if (r.height() == screenHeight) {
                    bottomDiff = screenHeight - r.bottom;
                } else if (screenHeight == r.bottom) {
                    bottomDiff = 0;
                } else if (r.height() < screenHeight && r.bottom > screenHeight) {
                    bottomDiff = screenHeight - r.bottom;
                }
            }
            int _nvBarHeight2 = 0;
            // The navigation bar counts only when this view plus the status bar exactly fills the
            // screen height including navigation. It never counts when the visible frame reaches
            // the screen bottom.
            if ((view.getHeight() + _statusBarHeight) == _screenHeightWithNV) {
                _nvBarHeight2 = _nvBarHeight;
            }
            if (screenHeight == r.bottom) {
                _nvBarHeight2 = 0;
            }
            int keyboardHeight = (screenHeight - r.bottom) + (bottomDiff < 0 ? Math.abs(bottomDiff) : _nvBarHeight2);
            ViewGroup.LayoutParams layoutParams = v_keyboard_height_placeholder.getLayoutParams();
            // Negative estimates collapse the placeholder to 0; for example, a visible bottom of
            // 2050 on a 2000 screen with bottomDiff 0 gives -50.
            if (keyboardHeight > 0) {
                layoutParams.height = keyboardHeight;
            } else {
                layoutParams.height = 0;
            }
            v_keyboard_height_placeholder.setLayoutParams(layoutParams);
            LogUtils.logInfo("ImportMubuLogger", "screenHeight=" + screenHeight);
            LogUtils.logInfo("ImportMubuLogger", "screenHeightWithNV=" + _screenHeightWithNV);
            LogUtils.logInfo("ImportMubuLogger", "navigationBarHeight=" + _nvBarHeight);
            LogUtils.logInfo("ImportMubuLogger", "statusBarHeight=" + _statusBarHeight);
            LogUtils.logInfo("ImportMubuLogger", "rect.bottom=" + r.bottom);
            LogUtils.logInfo("ImportMubuLogger", "bottomDiff=" + bottomDiff);
            LogUtils.logInfo("ImportMubuLogger", "_nvBarHeight=" + _nvBarHeight2);
            LogUtils.logInfo("ImportMubuLogger", "keyboardHeight=" + keyboardHeight);
        }

    }

    /**
     * Opens a separate input dialog whose confirm retries the import with the typed password. A
     * non-blank typed password takes precedence over any password found in the link.
     */
    @Override
    public void showPasswordInput(String shareLink) {
        TipInputDialogFragment inputDialogFragment = new TipInputDialogFragment();
        inputDialogFragment.setTitle(getString(com.melnoro.edbean.R.string.tip_import_mubu_pwd_title));
        inputDialogFragment.setHintText(getString(com.melnoro.edbean.R.string.tip_inter_decrypt_pwd));
        inputDialogFragment.setInputText("");
        inputDialogFragment.setInputConfirmListener(pwd -> importMubuLink(shareLink, pwd));
        inputDialogFragment.show(requireActivity().getSupportFragmentManager(), "MubuPwdInputDialog");
    }

    private void importMubuLink(String shareLink, String pwd) {
        mubuFilePresenter.importMubu(shareLink, pwd);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the text and the icon toggle the how-to panel and its pointer triangle together.
        if (v == tv_import_howto || v == iv_import_howto) {
            if (ll_import_howto.getVisibility() == View.VISIBLE) {
                ll_import_howto.setVisibility(View.GONE);
                iv_import_howto_triangle.setVisibility(View.GONE);
            } else {
                ll_import_howto.setVisibility(View.VISIBLE);
                iv_import_howto_triangle.setVisibility(View.VISIBLE);
            }
        } else if (v == tv_import_mubu_confirm) {
            // Sends an empty password, so the presenter falls back to a password embedded in the
            // pasted text, if there is one.
            String link = et_import_mubu_share_link.getText().toString();
            mubuFilePresenter.importMubu(link, "");
        }
    }

    /**
     * data is the share id the presenter reports on success. It is published to the
     * activity-scoped view model before dismissing, so the activity can observe it after this
     * sheet is gone.
     */
    @Override
    public void onImportSuccess(String data) {
        viewModel.filePresenter.getImportMubuFile().setValue(data);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaching here stops later layout passes from calling adjustKeyboardPlaceholder, which
        // reads this dialog's window.
        if (onGlobalLayoutListener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void showError(String error) {
        ViewMessageHelper.showToast(this, error);
    }

    @Override
    public void showMessage(String msg) {
        ViewMessageHelper.showToast(this, msg);
    }

    @Override
    public void showMessageRes(int resId) {
        ViewMessageHelper.showToastRes(this, resId);
    }

    @Override
    public void hideLoading() {
        ViewMessageHelper.hideLoading(this);
    }

    @Override
    public void showLoading() {
        ViewMessageHelper.showLoading(this);
    }
}
