/*
 * Asks the user to confirm an AI generation after showing its estimated DOT cost. The params come
 * from the fragment arguments. The dialog shows a progress spinner and starts a smart analysis,
 * and the result arrives through the presenter's LiveData into showEstimate. dotEnough is first
 * taken from the balance cached in preferences, then refreshed by the DOT query that each resume
 * starts. Confirming runs generateDiagram, which needs both an estimate and enough DOT, and then
 * hands the generation config either to a shared view model or straight to the generation
 * presenter.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.ednet.retrofit.model.aigc.SmartAnalysisData;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogAiGenerateConfirmBinding;
import com.melnoro.mindmaster.view.app_view.dialog.ProgressDialogFragment;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * aigc confirm dialog fragment.
 */
public class AiGenerateConfirmDialog extends EDBaseDialogFragment {
    public static final String TAG = "AiGenerateConfirmDialog";

    /**
     * Captured in onAttach; getDialogWidth derives the dialog width from it.
     */
    private int screenWidth;
    private DialogAiGenerateConfirmBinding mBinding;
    private ProgressDialogFragment progressDialogFragment;
    private GeneratedTextViewModel generatedViewModel;
    /**
     * Created in initParams. initViews and onDestroy both dereference it, so initParams must have
     * run first.
     */
    private AiGeneratePresenter aiGeneratePresenter;
    private AiGenerateParams aiGenerateParams;
    /**
     * The latest estimate. It is null until one arrives, or when the analysis returned none, and
     * generation is refused while it is null.
     */
    private SmartAnalysisData smartAnalysisData;

    private OnTipClickListener listener;

    /**
     * Whether DOT is sufficient.
     */
    boolean dotEnough;

    /**
     * The progress is closed even when the dialog is no longer added. An estimate that arrived
     * while the app was in the background comes at start, before resume, and is kept. A null
     * estimate closes the dialog, because generation needs its session_id.
     */
    private void showEstimate(SmartAnalysisData estimateBean) {
        dismissProgress();

        if (!isAdded()) {
            return;
        }
        smartAnalysisData = estimateBean;
        if (smartAnalysisData != null) {
            mBinding.tvMessage.setText(String.format(getString(R.string.ai_generate_estimate_dot_cost), smartAnalysisData.points));
        } else {
            dismiss();
        }
    }

    /**
     * Kept in a field so that onDestroy can remove this same instance from the presenter's message
     * LiveData.
     */
    private Observer<String> msgObserver = new Observer<String>() {
        @Override
        public void onChanged(String msg) {
            showToast(msg);
        }
    };

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The listener is told first, then generation is attempted, and the dialog closes whatever
     * generateDiagram decided.
     */
    private void onConfirmClick(View view) {
        if (null != listener) {
            listener.onTipClick();
        }
        generateDiagram();
        dismiss();
    }

    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    /**
     * params travels as a Serializable argument and is read back in onCreate.
     */
    public static AiGenerateConfirmDialog newInstance(AiGenerateParams params) {
        AiGenerateConfirmDialog tipDialog = new AiGenerateConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("aiGenerateParams", params);
        tipDialog.setArguments(args);
        return tipDialog;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DialogAiGenerateConfirmBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    /**
     * ai_num_expected carries the estimated points, or "-1" when no estimate has arrived, so a
     * confirm made without an estimate is still reported.
     */
    public final void reportStatistics() {
        Map<String, String> params = new HashMap<>();
        final String functionName = AiGeneratePresenter.getOptionName(aiGenerateParams.aiGenerateOption);
        params.put("function_source", AiGenerateParams.AI_FUNCTION_SOURCE);
        params.put("file_format", AiGenerateParams.AI_FILE_FORMAT);
        params.put("file_size", AiGenerateParams.AI_FILE_SIZE);
        params.put("function_name", functionName);
        params.put("ai_num_expected",
                smartAnalysisData == null ? "-1" : smartAnalysisData.points);
        BaseStatisticsUtils.reportEventWithParams("Ai_analysis_create", params);

        BoardEventHelper.getInstance().trackAiFunctionCreateBasic(functionName);
    }

    public final void generateDiagram() {
        // Repeated taps in quick succession are dropped before anything is reported.
        if (SystemUtil.isFastClick()) {
            return;
        }
        // Statistics are sent before the checks below, so refused attempts are counted too.
        reportStatistics();
        // Without an estimate there is no session_id to send, so nothing is generated.
        if (smartAnalysisData == null) {
            return;
        }
        // When DOT is lacking, the recharge dialog opens in the parent fragment manager instead of
        // generating.
        if (!dotEnough) {
            InsertFileOpe.showRechargeDotDialog(getParentFragmentManager(), 1);
            return;
        }
        GeneratedTextPresenter.setEventAiAction("新建");
        GeneratedTextPresenter.setEventAiType("一键生成导图");

        AiGenerateConfig aiGenerateConfig = new AiGenerateConfig(aiGenerateParams.aiGenerateOption);
        aiGenerateConfig.client_lang =
                AppConfig.getInstance().getLanguageCode().toLowerCase();
        aiGenerateConfig.session_id = smartAnalysisData.session_id;
        aiGenerateConfig.prompt_type = 1;
        // With no document open, the config is posted to the activity-scoped view model's
        // LiveData; with an open document, the presenter starts the request at once.
        if (null == DocManager.getActiveDocument()) {
            generatedViewModel.aiGenerateConfigLiveData.postValue(aiGenerateConfig);
        } else {
            generatedViewModel.generatedTextPresenter.startGenerateRequest(aiGenerateConfig, 1, true,
                    false, true);
        }
        dismiss();
    }


    /**
     * On tablets this is 80% of the screen width capped at 900 px, e.g. 1600 gives 900. On phones
     * it is 82%, e.g. 1080 gives 885.
     */
    @Override
    public int getDialogWidth() {
        return DeviceInfoUtils.isTablet(AppConfig.getApplication()) ?
                Math.min(900, (int) (this.screenWidth * 0.8f)) :
                (int) (this.screenWidth * 0.82f);
    }

    @Override
    public void initViews() {
        // Every estimate, including null, goes through showEstimate.
        aiGeneratePresenter.smartAnalysisDataLiveData.observe(this, (smartAnalysisData) -> showEstimate(smartAnalysisData));
        aiGeneratePresenter.showMessage.observe(this, msgObserver);

        //Get the initial number of DOTs
        generatedViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent aiDotEvent) {
                // Results delivered while the dialog is not resumed are skipped; the next onResume
                // asks again.
                if (!isResumed()) {
                    return;
                }
                if (!aiDotEvent.isSuccess) {
                    return;
                }
                // With the limit active, a subscription alone is enough, e.g. subscribed with a
                // balance of 0 gives true. Otherwise the balance must be above zero.
                dotEnough = AiLimitConst.isLimitActive() ? SubscriptionUtils.isSubscribed() || aiDotEvent.getBalance() > 0 : aiDotEvent.getBalance() > 0;
                LogUtils.logError(TAG, "getAIDot, dotEnough: " + dotEnough);
            }
        });
        // The cached balance, 0 if never stored, gives a first answer before the network result
        // arrives; the observer above then overwrites it.
        int dotBalance = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_dot_count_balance", 0);
        dotEnough = AiLimitConst.isLimitActive() ? SubscriptionUtils.isSubscribed() || dotBalance > 0 : dotBalance > 0;


        // The spinner stays up until showEstimate dismisses it.
        showProgress();
        aiGeneratePresenter.startSmartAnalysis(aiGenerateParams);
    }

    @Override
    public void initParams() {
        aiGeneratePresenter = new AiGeneratePresenter();
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aiGenerateParams = (AiGenerateParams) getArguments().getSerializable("aiGenerateParams");
        if (aiGenerateParams == null) {
            LogUtils.logDebug(TAG, "initViews, aiGenerateParams can not be null ");
            // A missing params value closes the dialog right away.
            dismiss();
            return;
        }
        LogUtils.logError(TAG, "initViews, aiGenerateParams: " + aiGenerateParams.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        aiGeneratePresenter.showMessage.removeObserver(msgObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the DOT balance on every resume, so a recharge made elsewhere is picked up
        // before the user confirms.
        generatedViewModel.loadAiDot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window styling is reapplied on each start: centered, half dimmed, and drawn with the
        // dialog_bg background.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(com.melnoro.mindmaster.R.drawable.dialog_bg);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }


    @Override
    public void initEvents() {
        // Options 4 and 5 show the chosen file path as a title. Option 3 hides the title and shows
        // the cost with a *** placeholder until showEstimate fills in the points.
        if (aiGenerateParams.aiGenerateOption == 4
                || aiGenerateParams.aiGenerateOption == 5) {
            mBinding.tvTitle.setVisibility(View.VISIBLE);
            mBinding.tvTitle.setText(String.format(getString(R.string.ai_generate_select_file_path), aiGenerateParams.filePath));
        }

        if (aiGenerateParams.aiGenerateOption == 3) {
            mBinding.tvTitle.setVisibility(View.GONE);
            mBinding.tvMessage.setText(String.format(getString(R.string.ai_generate_estimate_dot_cost), "***"));
        }
        mBinding.tvCancel.setOnClickListener((view) -> onCancelClick(view));
        mBinding.tvConfirm.setOnClickListener((view) -> onConfirmClick(view));
    }

    /**
     * Hide progress Dialog
     */
    public void dismissProgress() {
        // Any exception raised while dismissing is swallowed.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Display progress Dialog
     */
    public void showProgress() {
        try {
            // A previous spinner is closed first, so only one is tracked. The timestamp makes each
            // tag unique, and failures are reported as a business error rather than thrown.
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            progressDialogFragment = ProgressDialogFragment.newInstance("");
            progressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment" + System.currentTimeMillis());
        } catch (Exception e) {
            StatisticsAppEvent.postBusinessError("Show loading exception", "show loading " + this.getClass().getSimpleName() + "=" + e.getMessage());
        }
    }


    /**
     * Callback run when confirm is tapped, before generation is attempted.
     */
    public interface OnTipClickListener {
        void onTipClick();
    }
}
