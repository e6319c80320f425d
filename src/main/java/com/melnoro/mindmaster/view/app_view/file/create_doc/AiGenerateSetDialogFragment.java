/*
 * Dialog that runs a points-cost analysis for chosen AI input, then lets the user pick a report
 * style and start generating a mind map. initViews shows a progress dialog and starts the analysis
 * through the activity-scoped MainViewModel's presenter; the result either shows the points cost
 * or closes the dialog. Whether the user has enough dots is first taken from a stored balance,
 * then refreshed by AI dot events that follow each resume. startGenerate builds an
 * AiGenerateConfig from the params, the analysis session and the chosen report way, and hands it
 * to GeneratedTextViewModel. initViews relies on initParams having already fetched both view
 * models.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
import com.melnoro.mindmaster.databinding.DialogAiGenerateSetBinding;
import com.melnoro.mindmaster.view.app_view.dialog.ProgressDialogFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.Device;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.squareup.picasso.Callback;

import java.util.HashMap;
import java.util.Map;

public class AiGenerateSetDialogFragment extends EDBaseDialogFragment {
    public static final String TAG = "AiGenerateSetDialogFragment";
    private DialogAiGenerateSetBinding mBinding;
    private ProgressDialogFragment progressDialogFragment;
    private AiGenerateParams aiGenerateParams;
    /**
     * Stays null until a successful analysis arrives; startGenerate returns early while it is
     * null, and its session_id goes into the config.
     */
    private SmartAnalysisData smartAnalysisData;
    /**
     * Set in onResume and checked in onSmartAnalysisResult to tell a fresh result from one
     * replayed at first start.
     */
    private boolean resumedOnce;
    private GeneratedTextViewModel generatedViewModel;
    private MainViewModel viewModel;
    /**
     * -1 means no report way chosen yet, and startGenerate refuses to go on. The three layouts set
     * 1, 2 or 3, which become prompt_type.
     */
    private int reportWay = -1;
    public static final int RECORD_WAY_MM = 0;
    public static final int RECORD_WAY_NOTE = 1;
    /**
     * Starts as RECORD_WAY_MM to match cbMM being checked in initEvents; changed only by
     * selectRecordWay.
     */
    private int recordWay = RECORD_WAY_MM;

    /**
     * Seeded from the stored balance in initViews, then updated from each successful AI dot event
     * while the dialog is resumed.
     */
    boolean dotEnough;

    /**
     * The progress dialog is closed even when not added, so it never stays up after the result
     * arrives. A result that arrived while the app was in the background comes at start, before
     * resume, and is kept. One left over from an earlier dialog comes at the first start and is
     * dropped.
     */
    private void onSmartAnalysisResult(SmartAnalysisData data) {
        dismissProgressDialog();
        if (!isAdded() || !resumedOnce) {
            return;
        }
        smartAnalysisData = data;
        // A null result closes the dialog, since no session exists to generate from.
        if (smartAnalysisData != null) {
            mBinding.tvCostDot.setVisibility(View.VISIBLE);
            mBinding.tvCostDot.setText(String.format(getString(R.string.ai_generate_dot_cost), smartAnalysisData.points));
        } else {
            dismiss();
        }
    }

    /**
     * Kept in a field so onDestroy can remove exactly this observer from the shared presenter.
     */
    private Observer<String> msgObserver = this::showToast;

    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * The params travel in the arguments Bundle as a Serializable under "aiGenerateParams", the
     * key onCreate reads back.
     */
    public static AiGenerateSetDialogFragment newInstance(AiGenerateParams aiGenerateParams) {
        AiGenerateSetDialogFragment fragment = new AiGenerateSetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("aiGenerateParams", aiGenerateParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DialogAiGenerateSetBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public int getDialogWidth() {
        return getMaxWidth();
    }

    @Override
    public void initViews() {
        viewModel.aiGeneratePresenter.smartAnalysisDataLiveData.observe(this, this::onSmartAnalysisResult);
        viewModel.aiGeneratePresenter.showMessage.observe(this, msgObserver);

        // Events are dropped unless the fragment is resumed; onResume calls loadAiDot, so a fresh
        // event follows each resume.
        generatedViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent aiDotEvent) {
                if (!isResumed()) {
                    return;
                }
                if (!aiDotEvent.isSuccess) return;
                // With the limit active, a subscription counts as enough even at zero balance.
                // Example: subscribed with balance 0 gives true, and without a subscription
                // balance 0 gives false.
                if (AiLimitConst.isLimitActive()) {
                    dotEnough = SubscriptionUtils.isSubscribed() || aiDotEvent.getBalance() > 0;
                } else {
                    dotEnough = aiDotEvent.getBalance() > 0;
                }
                LogUtils.logError(TAG, "getAIDot, dotEnough: " + dotEnough);
            }
        });
        // The stored balance lets the start button decide before the first dot event arrives.
        int balance = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_dot_count_balance", 0);
        if (AiLimitConst.isLimitActive()) {
            dotEnough = SubscriptionUtils.isSubscribed() || balance > 0;
        } else {
            dotEnough = balance > 0;
        }
        // The progress dialog opened here is closed in onSmartAnalysisResult, whether the result
        // is data or null.
        showProgressDialog();
        viewModel.aiGeneratePresenter.startSmartAnalysis(aiGenerateParams);

    }

    @Override
    public void initParams() {
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
    }

    @Override
    public void initEvents() {
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            private void dismissAll(TipDetermineFragment determineFragment) {
                determineFragment.dismiss();
                AiGenerateSetDialogFragment.this.dismiss();
            }

            @Override
            public void onClick(View v) {

                // The image option closes at once; other options first ask for confirmation, and
                // agreeing closes both the prompt and this dialog.
                if (aiGenerateParams.aiGenerateOption == 0) {
                    AiGenerateSetDialogFragment.this.dismiss();
                    return;
                }
                TipDetermineFragment determineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
                determineFragment.setTitleText(AiGenerateSetDialogFragment.this.getString(R.string.tip_exit_record_audio));
                determineFragment.setDetermineText(AiGenerateSetDialogFragment.this.getString(R.string.tip_determine));
                determineFragment.setAgreeListener(() -> dismissAll(determineFragment));
                determineFragment.setCancelText(AiGenerateSetDialogFragment.this.getString(R.string.cancel));
                determineFragment.show(AiGenerateSetDialogFragment.this.getChildFragmentManager(), "determineFragment");
            }
        });
        mBinding.layoutAiReport.setOnClickListener(this::onAiReportClick);
        mBinding.layoutAiExtract.setOnClickListener(this::onAiExtractClick);
        mBinding.layoutAiExplain.setOnClickListener(this::onAiExplainClick);
        mBinding.mmLayout.setOnClickListener(this::onMmLayoutClick);
        mBinding.cbMM.setOnClickListener(this::onMmCheckClick);
        mBinding.noteLayout.setOnClickListener(this::onNoteLayoutClick);
        mBinding.cbNote.setOnClickListener(this::onNoteCheckClick);
        // Matches recordWay's default so the checkbox and the field agree from the start.
        mBinding.cbMM.setChecked(true);

        mBinding.tvUpdatePic.setOnClickListener(this::onUpdatePicClick);
        mBinding.llStart.setOnClickListener(this::onStartClick);
        // Only the image option shows a preview; if loading fails, a default resource image takes
        // its place.
        if (aiGenerateParams.aiGenerateOption == 0) {
            mBinding.pictLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithCallback(getContext(), aiGenerateParams.filePath, mBinding.ivPreview, new Callback() {
                @Override
                public void onSuccess() {
                    LogUtils.logDebug(TAG, "initViews, ImageLoader.loadPicasso onSuccess");
                }

                @Override
                public void onError() {
                    LogUtils.logDebug(TAG, "initViews, ImageLoader.loadPicasso onError");
                    ImageLoader.loadResourceImage(getContext(), com.melnoro.mindmaster.R.mipmap.iv_file_default, mBinding.ivPreview);
                }
            });
        } else {
            mBinding.tvTitle.setText(getString(R.string.ai_generate_set));
        }
        if (Device.getInstance().isTablet()) {
            mBinding.rootView.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            mBinding.rootView.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
        }
    }

    private void onAiReportClick(View view) {
        selectReportWay(1);
    }

    private void onAiExtractClick(View view) {
        selectReportWay(2);
    }

    private void onAiExplainClick(View view) {
        selectReportWay(3);
    }

    private void onMmLayoutClick(View view) {
        selectRecordWay(RECORD_WAY_MM);
    }

    private void onNoteLayoutClick(View view) {
        selectRecordWay(RECORD_WAY_NOTE);
    }

    private void onMmCheckClick(View view) {
        selectRecordWay(RECORD_WAY_MM);
    }

    private void onNoteCheckClick(View view) {
        selectRecordWay(RECORD_WAY_NOTE);
    }

    /**
     * Highlights the chosen one of the three report layouts and resets the other two to the
     * neutral background.
     */
    public final void selectReportWay(int i) {
        reportWay = i;
        mBinding.layoutAiReport.setBackgroundResource(i == 1 ? com.melnoro.mindmaster.R.drawable.bg_00c5a1_s1_a10_r8 : com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8);
        mBinding.layoutAiExtract.setBackgroundResource(i == 2 ? com.melnoro.mindmaster.R.drawable.bg_00c5a1_s1_a10_r8 : com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8);
        mBinding.layoutAiExplain.setBackgroundResource(i == 3 ? com.melnoro.mindmaster.R.drawable.bg_00c5a1_s1_a10_r8 : com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8);
    }

    /**
     * Keeps both checkboxes and both layouts in step so exactly one record way appears selected.
     */
    public final void selectRecordWay(int way) {
        recordWay = way;
        mBinding.cbMM.setChecked(way == RECORD_WAY_MM);
        mBinding.cbNote.setChecked(way == RECORD_WAY_NOTE);
        mBinding.mmLayout.setBackgroundResource(way == RECORD_WAY_MM ? com.melnoro.mindmaster.R.drawable.bg_00c5a1_s1_a10_r8 : com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8);
        mBinding.noteLayout.setBackgroundResource(way == RECORD_WAY_NOTE ? com.melnoro.mindmaster.R.drawable.bg_00c5a1_s1_a10_r8 : com.melnoro.mindmaster.R.drawable.bg_f5f5f5_r8);
    }

    /**
     * Closes this dialog and posts option 0 through the presenter for whoever observes the option.
     */
    private void onUpdatePicClick(View view) {
        dismiss();
        viewModel.aiGeneratePresenter.setAiGenerateOption(0);
    }

    private void onStartClick(View view) {
        startGenerate();
    }

    /**
     * The checks run in order: fast-click guard, report way, tracking, analysis data, dots. The
     * tracking event fires even when the data is still missing or the dots run short. Without
     * enough dots a recharge dialog opens and nothing is sent.
     */
    public final void startGenerate() {
        if (SystemUtil.isFastClick()) {
            return;
        }
        if (reportWay < 0) {
            ToastUtils.showShortToast(R.string.ai_generate_select_report_way_pls);
            return;
        }
        trackAiAnalysisCreate();
        if (smartAnalysisData == null) {
            return;
        }
        if (!dotEnough) {
            InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 1);
            return;
        }
        GeneratedTextPresenter.setEventAiAction("新建");
        GeneratedTextPresenter.setEventAiType("一键生成导图");
        AiGenerateConfig aiGenerateConfig = new AiGenerateConfig(aiGenerateParams.aiGenerateOption);
        // The language code is lowercased before being sent.
        aiGenerateConfig.client_lang = AppConfig.getInstance().getLanguageCode().toLowerCase();
        aiGenerateConfig.session_id = smartAnalysisData.session_id;
        aiGenerateConfig.prompt_type = reportWay;
        aiGenerateConfig.ocr_text = aiGenerateParams.ocr_text;
        // With no active document the config is posted for an observer to act on; otherwise
        // generation starts at once on the existing presenter.
        if (DocManager.getActiveDocument() == null) {
            generatedViewModel.aiGenerateConfigLiveData.postValue(aiGenerateConfig);
        } else {
            generatedViewModel.generatedTextPresenter.startGenerateRequest(aiGenerateConfig, 1, true, false, true);
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get the bottom-sheet style; tablets keep the default dialog style.
        if (!Device.getInstance().isTablet()) {
            setStyle(DialogFragment.STYLE_NORMAL, com.melnoro.mindmaster.R.style.BottomDialog);
        }
        aiGenerateParams = (AiGenerateParams) getArguments().getSerializable("aiGenerateParams");
        // Without params the dialog closes, because the other callbacks read aiGenerateParams.
        if (aiGenerateParams == null) {
            LogUtils.logDebug(TAG, "initViews, aiGenerateParams can not be null ");
            dismiss();
            return;
        }
        LogUtils.logError(TAG, "initViews, aiGenerateParams: " + aiGenerateParams.toString());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Touching outside does not cancel, so the analysis is left only through the close
        // button's flow.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (!Device.getInstance().isTablet()) {
            // Phones anchor the dialog to the bottom, to match the bottom-sheet style set in
            // onCreate.
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives in an activity-scoped view model that outlives this fragment, so the
        // observer is removed here.
        viewModel.aiGeneratePresenter.showMessage.removeObserver(msgObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the first resume so later analysis results are accepted, then asks for a fresh dot
        // balance.
        resumedOnce = true;
        generatedViewModel.loadAiDot();
    }

    /**
     * Any exception from dismiss is ignored; the field is not cleared.
     */
    public void dismissProgressDialog() {
        try {
            if (null != progressDialogFragment) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Any earlier progress dialog is closed first, so only one is up. The timestamp gives each one
     * its own tag, and failures are reported as a business error event instead of being thrown.
     */
    public void showProgressDialog() {
        try {
            if (null != this.progressDialogFragment) {
                this.progressDialogFragment.dismiss();
            }
            progressDialogFragment = ProgressDialogFragment.newInstance("");
            progressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment" + System.currentTimeMillis());
        } catch (Exception e) {
            StatisticsAppEvent.postBusinessError("Show loading exception", "show loading " + getClass().getSimpleName() + "=" + e.getMessage());
        }
    }


    /**
     * ai_num_expected is "-1" when no analysis data exists yet. Example: tapping start before the
     * result arrives records -1 for this event.
     */
    public final void trackAiAnalysisCreate() {
        Map<String, String> params = new HashMap<>();

        String optionName = AiGeneratePresenter.getOptionName(aiGenerateParams.aiGenerateOption);

        params.put("function_source", AiGenerateParams.AI_FUNCTION_SOURCE);
        params.put("function_name", optionName);
        params.put("picture_type", AiGenerateParams.AI_PICTURE_TYPE);
        params.put("generate_type", AiGenerateConfig.getGenerateType(reportWay));
        params.put("ai_num_expected", smartAnalysisData == null ? "-1" : smartAnalysisData.points);

        BaseStatisticsUtils.reportEventWithParams("Ai_analysis_create", params);
        BoardEventHelper.getInstance().trackAiFunctionCreateBasic(optionName);
    }
}
