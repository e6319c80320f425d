/*
 * Confirmation dialog, built through newInstance, that offers to import a Mubu share link already
 * parsed into MubuShareLinkData. Agreeing starts the import through this fragment's own
 * MubuFilePresenter while the dialog stays open, and the presenter calls back here for password
 * prompts, messages and loading. On success, the result goes to the view passed to newInstance
 * when one was given, otherwise to the activity-scoped MainViewModel. Only after that does the
 * dialog close.
 */
package com.melnoro.mindmaster.biz.cloudfile.mubu;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipInputDialogFragment;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;

public class ImportMubuFromCBDialogFragment extends TipDetermineFragment implements MubuContract.IMubuFileView {
    private MainViewModel viewModel;
    private MubuContract.IMubuFilePresenter mubuFilePresenter = new MubuFilePresenter(this);
    /**
     * Success target recorded by importFromShareData; while it is null, success goes to the view
     * model instead.
     */
    private MubuContract.IMubuFileView iMubuFileView;

    /**
     * The constructor is public so the system can re-create the fragment; build instances through newInstance.
     */
    public ImportMubuFromCBDialogFragment() {
    }

    /**
     * Texts, the agree action and arguments are all set on the new instance. Turning off
     * dismiss-after-agree keeps the dialog open while the presenter's request runs;
     * onImportSuccess closes it.
     */
    public static ImportMubuFromCBDialogFragment newInstance(MubuShareLinkData shareLinkData, MubuContract.IMubuFileView iMubuFileView) {
        ImportMubuFromCBDialogFragment dialogFragment = new ImportMubuFromCBDialogFragment();
        dialogFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_import_mubu_cb_checked));
        dialogFragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_import_mubu_try));
        dialogFragment.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
        dialogFragment.setAgreeListener(() -> importFromShareData(shareLinkData, dialogFragment, iMubuFileView));
        dialogFragment.setDismissAfterAgree(false);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * The view is recorded even when shareLinkData is null and no request is made.
     */
    public static void importFromShareData(MubuShareLinkData shareLinkData, ImportMubuFromCBDialogFragment dialogFragment, MubuContract.IMubuFileView iMubuFileView) {
        if (shareLinkData != null && dialogFragment.mubuFilePresenter != null) {
            dialogFragment.mubuFilePresenter.importMubu(shareLinkData.getShareLink(), shareLinkData.getSharePwd());
        }
        dialogFragment.iMubuFileView = iMubuFileView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParams() {
        super.initParams();
        // Activity scope lets the fallback in onImportSuccess reach the same view model the
        // activity observes.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    /**
     * Prompts for a password in a separate dialog, then retries the same link with whatever is
     * typed.
     */
    @Override
    public void showPasswordInput(String shareLink) {
        TipInputDialogFragment inputDialogFragment = new TipInputDialogFragment();
        inputDialogFragment.setTitle(getString(R.string.tip_import_mubu_pwd_title));
        inputDialogFragment.setHintText(getString(R.string.tip_inter_decrypt_pwd));
        inputDialogFragment.setInputText("");
        inputDialogFragment.setInputConfirmListener(pwd -> importMubuLink(shareLink, pwd));
        inputDialogFragment.show(requireActivity().getSupportFragmentManager(), "MubuPwdInputDialog");
    }

    private void importMubuLink(String shareLink, String pwd) {
        mubuFilePresenter.importMubu(shareLink, pwd);
    }

    /**
     * Either path ends in dismiss, so a password prompt or failure message leaves this dialog
     * open, but success closes it.
     */
    @Override
    public void onImportSuccess(String data) {
        if (iMubuFileView != null) {
            iMubuFileView.onImportSuccess(data);
        } else {
            viewModel.filePresenter.getImportMubuFile().setValue(data);
        }
        dismiss();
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
