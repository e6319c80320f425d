/*
 * Collects text from the user, checks it, asks AiGeneratePresenter for a cost estimate, and after
 * the user confirms builds an AiGenerateConfig and hands it on. The checks in startGenerate run in
 * this order: network, blank input, the link-only path for option 6, the length cap, then the
 * balance. For option 6, a link that MubuHelper.parseValidLink accepts goes to mubuFilePresenter
 * for import instead of the estimate flow. The output-set dialog, the mode popup and the search
 * toggle update prompt_level, prompt_type, language, userMode and searchEnable, which
 * submitGenerate reads at confirm time; the balance observer sets dotEnough, which startGenerate
 * reads. On tablets the config goes through GeneratedTextViewModel; on phones it goes through
 * LiveDataBus and the activity finishes.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.ednet.retrofit.model.aigc.SmartAnalysisData;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.biz.cloudfile.mubu.ImportMubuFromCBDialogFragment;
import com.melnoro.mindmaster.biz.cloudfile.mubu.MubuContract;
import com.melnoro.mindmaster.biz.cloudfile.mubu.MubuFilePresenter;
import com.melnoro.mindmaster.biz.cloudfile.mubu.MubuHelper;
import com.melnoro.mindmaster.biz.cloudfile.mubu.MubuShareLinkData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentGenerateByTextBinding;
import com.melnoro.mindmaster.view.app_view.ai_analysis.OutputSetDetailDialog;
import com.melnoro.mindmaster.view.app_view.dialog.ProgressDialogFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipInputDialogFragment;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.Device;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements IMubuFileView so that mubuFilePresenter can report back through onImportSuccess,
 * showPasswordInput, showMessage and the loading methods.
 */
public class AiGenerateByTextFragment extends EDBaseFragment implements MubuContract.IMubuFileView {
    public final static String TAG = "AiGenerateByTextFragment";

    /**
     * Starts at 2 and is replaced from the arguments in onCreate. It selects the title, hint and
     * length cap in initViews, and the link path in startGenerate and onSmartAnalysisResult.
     */
    private int aiGenerateOption = 2;

    private FragmentGenerateByTextBinding binding;

    /**
     * Both prompt values start at 1 and change only through OutputSetDetailDialog. They are copied
     * into the config and the statistics only when submitGenerate runs.
     */
    private int prompt_level = 1;
    private int prompt_type = 1;
    /**
     * Read once when the fragment is constructed, lowercased. onAreaPicked replaces it with the
     * lowercased string of the picked area.
     */
    private String language = AppConfig.getInstance().getLanguageCode().toLowerCase();
    /**
     * Holds the latest estimate and stays null until a result arrives. submitGenerate reads
     * session_id without a null check, so it depends on being reached from the confirm dialog,
     * which is only shown after a non-null result.
     */
    private SmartAnalysisData smartAnalysisData;

    /**
     * Defaults to 300 and is reset per option in initViews (300, 5000 or 500). Both the live
     * counter and the silent cap in startGenerate read it.
     */
    private int TEXT_COUNT_LIMIT = 300;

    /**
     * The one loading dialog currently shown. showLoading dismisses it before creating a new one.
     */
    private ProgressDialogFragment progressDialogFragment;
    private MubuContract.IMubuFilePresenter mubuFilePresenter;

    private MainViewModel viewModel;
    private AiGeneratePresenter aiGeneratePresenter;
    private GeneratedTextViewModel generatedViewModel;

    /**
     * Stays false until the first balance event arrives while the fragment is resumed. Until then
     * startGenerate shows the recharge dialog instead of sending a request.
     */
    private boolean dotEnough;

    private boolean searchEnable;
    /**
     * 0 means the base model for the label and the statistics; any other value counts as the
     * advanced model.
     */
    private int userMode;
    /**
     * Stays null until the user picks an area; it is passed back into the dialog so the current
     * pick is preselected.
     */
    private AreaType areaType;


    private void onCloseClick(View view) {
        exitPage();
    }

    /**
     * Seeds the dialog with the current values. The callbacks only write the fields; nothing is
     * sent until submitGenerate builds the config.
     */
    private void showOutputSetDialog(View view) {
        OutputSetDetailDialog.newInstance().setPromptLevel(prompt_level)
                .setPromptType(prompt_type)
                .setAreaType(areaType)
                .setListener(new OutputSetDetailDialog.PickDetailInterface() {
                    @Override
                    public void onAreaPicked(AreaType area) {
                        areaType = area;
                        language = area.getStr().toLowerCase();
                    }

                    @Override
                    public void onPromptPicked(int type, int level) {
                        prompt_level = level;
                        prompt_type = type;
                    }
                })
                .show(getChildFragmentManager(), "OutputSetDetailDialog");
    }

    /**
     * Opens the purchase route first and then closes this page: on tablets by posting
     * closeGeneratedDialog, on phones by finishing the activity.
     */
    private void onDotClick(View view) {
        RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl("myapp://mindmaster.app/buy_ai").build());

        if (Device.getInstance().isTablet()) {
            generatedViewModel.closeGeneratedDialog.postValue(true);
        } else {
            getActivity().finish();
        }
    }

    public static void onHelpClick(View view) {
    }

    private void onGenerateClick(View view) {
        startGenerate();
    }

    private void onDotTipCloseClick(View view) {
        binding.viewDotTip.constraintTip.setVisibility(View.GONE);
    }

    /**
     * Turning search on forces the base model and updates the label. Turning it off keeps userMode
     * at whatever it was, so the base model stays selected until the user picks another.
     */
    private void onOnlineSearchClick(View view) {
        searchEnable = !searchEnable;
        binding.tvOnlineSearch.setSelected(searchEnable);

        // 联网搜索开启时，锁定为基础模型
        if (searchEnable) {
            userMode = 0;
            binding.tvUserMode.setText(AppConfig.getLocalizedString(R.string.user_mode_base));
        }
    }

    // 更新所选模式并刷新 UI
    private void updateUserModeText(int mode) {
        userMode = mode;
        binding.tvUserMode.setText(AppConfig.getLocalizedString(mode == 0 ? R.string.user_mode_base : R.string.user_mode_high));
    }

    // 关闭回调：恢复箭头方向
    private void resetUserModeSelected() {
        binding.tvUserMode.setSelected(false);
    }

    /**
     * setSelected(true) here and resetUserModeSelected in the dismiss listener keep the arrow
     * state paired with the popup being open.
     */
    private void onUserModeClick(View view) {
        // 联网搜索开启时，不可切换
        if (searchEnable) {
            ToastUtils.showShortToast(R.string.ai_output_user_mode_unenable);
            return;
        }
        // 切换锚点的箭头方向
        binding.tvUserMode.setSelected(true);

        // 展示锚在 tv_user_mode 上的浮层
        PickUserModePopup popup = new PickUserModePopup(requireContext());
        popup.setCurrentMode(userMode)
                .setOnModeSelectedListener(mode -> {
                    // 选择后更新 tv_user_mode 文本
                    updateUserModeText(mode);
                })
                .setOnDismissListener(() -> {
                    // 关闭时恢复箭头方向
                    resetUserModeSelected();
                })
                .showAtAnchor(binding.tvUserMode);
    }


    /**
     * Runs only from the confirm dialog in onSmartAnalysisResult. The stored prompt is the input
     * passed through StringUtils.extractUrl for every option, while startGenerate applies
     * extractUrl only for option 6. The prompt is saved under the estimate's session id before the
     * config is delivered.
     */
    public final void submitGenerate() {
        reportGenerateStatistics();
        AiGenerateConfig config = new AiGenerateConfig(aiGenerateOption);
        config.prompt_level = prompt_level;
        config.prompt_type = prompt_type;
        config.client_lang = language;
        config.user_mode = userMode;
        config.enable_search = searchEnable;
        config.session_id = smartAnalysisData.session_id;
        String aiText = StringUtils.extractUrl(binding.etAiInput.getText().toString());
        AiGenerateConfig.setPrompt(config.session_id, aiText);
        if (Device.getInstance().isTablet()) {
            generatedViewModel.closeGeneratedDialog.postValue(true);
            generatedViewModel.aiGenerateConfigLiveData.postValue(config);
        } else {
            // On phones the config travels on a bus key, and the activity is finished right after
            // posting.
            LiveDataBus.get().with("bus_key_ai_generate_by_text").post(config);
            getActivity().finish();
        }
    }

    /**
     * Reports "-1" as the expected cost when no estimate exists yet. Both text_format and
     * generate_type go through getTextFormat, one with the level and one with the type.
     */
    public final void reportGenerateStatistics() {
        Map<String, String> requestData = new HashMap<>();
        String optionName = AiGeneratePresenter.getOptionName(this.aiGenerateOption);
        requestData.put("function_source", AiGenerateParams.AI_FUNCTION_SOURCE);
        requestData.put("function_name", optionName);
        requestData.put("text_format", AiGenerateConfig.getTextFormat(prompt_level));
        requestData.put("generate_type", AiGenerateConfig.getTextFormat(prompt_type));
        requestData.put("text_language", AreaType.getLanguageInChinese(language));
        String estimateDotStr = smartAnalysisData == null ? "-1" : smartAnalysisData.points;
        requestData.put("ai_num_expected", estimateDotStr);

        BaseStatisticsUtils.reportEventWithParams("Ai_analysis_create", requestData);
        BoardEventHelper.getInstance().trackAiFunctionCreate(optionName, userMode == 0 ? "基础模型" : "高级模型");
    }

    /**
     * Publishes the imported link on the bus before closing, so any listener gets it even though
     * this page is gone.
     */
    @Override
    public void onImportSuccess(String shareLink) {
        LiveDataBus.get().with("bus_key_file_import_mubu_link", String.class).post(shareLink);
        exitPage();
    }

    /**
     * Does nothing when the view is not attached to a window; a null window token means there is
     * no keyboard to hide. HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    public void hideKeyboard(View view) {
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGenerateByTextBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Kept as a field so onDestroyView can remove this exact instance.
     */
    private Observer<String> msgObserver = (s) -> {
        showToast(s);
    };

    /**
     * The clipboard is parsed only when the app is not the global package. Parsed data opens the
     * import dialog with this fragment as callback target. Otherwise a tip dialog offers to fill
     * in the last clipboard link and generate; setDismissAfterAgree(false) keeps that tip open
     * after agreeing.
     */
    public final void importLinkFromClipboard() {
        MubuShareLinkData data = null;
        if (!Device.getInstance().isGlobalPackage()) {
            data = MubuHelper.getClipboardShareData();
        }
        if (data != null) {
            ImportMubuFromCBDialogFragment.newInstance(data, this)
                    .show(getChildFragmentManager(), "ImportMubuFromCBDialogFragment");
        } else {
            TipDetermineFragment tipFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
            tipFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_link_to_mmfile_clipboard));
            tipFragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_link_parse));
            tipFragment.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
            tipFragment.setAgreeListener(this::fillExampleAndGenerate);
            tipFragment.setDismissAfterAgree(false);
            tipFragment.show(getChildFragmentManager(), "ImportLinkFromCBDialogFragment");
        }
    }

    /**
     * setText fires the TextWatcher, which refreshes the counter and button, and startGenerate
     * then runs every check again on the filled text.
     */
    private void fillExampleAndGenerate() {
        final String fillContent = AiGeneratePresenter.getLastClipboardShareLink();
        binding.etAiInput.setText(fillContent);
        startGenerate();
    }

    public static void showToast(String str) {
        ToastUtils.showShortToast(str);
    }

    public void showKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }
    }

    /**
     * Each check returns early, so at most one message is shown per tap. For example, with option
     * 2 and 301 characters the network and blank checks pass, and the cap then returns with no
     * toast. Only the red counter drawn by the TextWatcher hints why.
     */
    public final void startGenerate() {
        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showGenerateError(getString(R.string.tip_check_network));
            return;
        }
        String inputText = binding.etAiInput.getText().toString();
        if (StringUtils.isBlank(inputText)) {
            ToastUtils.showShortToast(getString(R.string.ai_generate_text_input_hint));
            return;
        }
        if (aiGenerateOption == 6) {
            // 文本分析匹配链接域名正则：不匹配则 Toast 提示
            inputText = StringUtils.extractUrl(inputText);
            if (StringUtils.isBlank(inputText)) {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.ai_generate_text_input_link_hint));
                return;
            }
            if (!Device.getInstance().isGlobalPackage()) {
                // 文本分析匹配 MUBU 链接正则：则做 MUBU 链接解析导图
                MubuShareLinkData shareLinkData = MubuHelper.parseValidLink(inputText);
                // A valid share link is imported directly, skipping the cap, the balance check,
                // the estimate and the confirm dialog.
                if (shareLinkData != null) {
                    mubuFilePresenter.importMubu(shareLinkData.getShareLink(), shareLinkData.getSharePwd());
                    return;
                }
            }
        }
        // The length cap is enforced here for every option, and it returns without a message.
        if (inputText.length() > TEXT_COUNT_LIMIT) {
            return;
        }
        if (!dotEnough) {
            InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 1);
            return;
        }
        // The event labels are set statically before the request so later tracking inside
        // GeneratedTextPresenter picks them up.
        GeneratedTextPresenter.setEventAiAction("新建");
        GeneratedTextPresenter.setEventAiType("一键生成导图");
        binding.etAiInput.clearFocus();
        hideKeyboard(binding.etAiInput);
        // Loading stays up until onSmartAnalysisResult hides it.
        showLoading();
        AiGenerateParams params = AiGenerateParams.buildTextParams(aiGenerateOption, inputText, userMode, searchEnable);
        aiGeneratePresenter.startSmartAnalysis(params);
    }

    private void importMubuWithPassword(String link, String pwd) {
        mubuFilePresenter.importMubu(link, pwd);
    }

    /**
     * Loading is hidden first so the spinner never outlives the request. A result that arrives
     * while not resumed is dropped and smartAnalysisData keeps its old value. A null result is
     * stored and shows no dialog.
     */
    private void onSmartAnalysisResult(SmartAnalysisData data) {
        hideLoading();
        if (!isResumed()) {
            return;
        }
        smartAnalysisData = data;
        if (smartAnalysisData == null) {
            return;
        }

        String toastTip = "";
        // For option 6 the dialog's tip quotes the full field text, not the extracted link.
        if (aiGenerateOption == 6) {
            toastTip = AppConfig.getLocalizedString(R.string.tip_link_parse_url, binding.etAiInput.getText().toString());
        }

        // The title formats the estimated points into the cost string; confirming runs
        // submitGenerate and cancelling only closes the dialog.
        TipConfirmDialogFragment confirmDialogFragment = TipConfirmDialogFragment.newInstance(String.format(getString(R.string.ai_generate_estimate_dot_cost), smartAnalysisData.points), toastTip, getString(R.string.cancel), getString(R.string.tip_generated_start));
        confirmDialogFragment.setListener(new TipConfirmDialogFragment.OnTipClickListener() {
            @Override
            public void onConfirm() {
                submitGenerate();
            }

            @Override
            public void cancel() {

            }
        });
        confirmDialogFragment.show(getChildFragmentManager(), "TipConfirmDialogFragment");
    }


    /**
     * Shown on the activity's fragment manager. Each confirm retries the import with the typed
     * password, so the presenter can ask again through this method.
     */
    @Override
    public void showPasswordInput(String shareLink) {
        TipInputDialogFragment fragment = new TipInputDialogFragment();
        fragment.setTitle(getString(R.string.tip_import_mubu_pwd_title));
        fragment.setHintText(getString(R.string.tip_inter_decrypt_pwd));
        fragment.setInputText("");
        fragment.setInputConfirmListener((pwd) -> {
            importMubuWithPassword(shareLink, pwd);
        });
        fragment.show(requireActivity().getSupportFragmentManager(), "MubuPwdInputDialog");
    }

    /**
     * The option is read before super.onCreate. When the key is missing, getInt returns 0, none of
     * the initViews branches match, and the cap stays at 300.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            aiGenerateOption = getArguments().getInt("aiGenerateOption");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onFragmentCreated() {
        // Both ViewModels are scoped to the activity, so their LiveData is shared with the hosting
        // screen. The presenters are created new for each fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        mubuFilePresenter = new MubuFilePresenter(this);
        aiGeneratePresenter = new AiGeneratePresenter();
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        aiGeneratePresenter.smartAnalysisDataLiveData.observe(this, this::onSmartAnalysisResult);
        aiGeneratePresenter.showMessage.observe(this, msgObserver);

        // Observed with the fragment as owner, so events stop after onDestroy. Each onResume
        // triggers a fresh event through loadAiDot.
        generatedViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {
            private void showRechargeDotDialog() {
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 1);
            }

            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent aiDotEvent) {
                // An event that arrives while not resumed is ignored, and dotEnough keeps its
                // previous value.
                if (!isResumed()) {
                    return;
                }

                // When the limit is active, a subscription alone is enough even with a zero
                // balance; otherwise the balance must be above 0.
                dotEnough = AiLimitConst.isLimitActive()
                        ? SubscriptionUtils.isSubscribed() || aiDotEvent.getBalance() > 0
                        : aiDotEvent.getBalance() > 0;

                String dotExt;
                // Balances up to 99999 show as is. Larger ones are divided by 10000 and get the
                // suffix, so 123456 shows as "12w+".
                if (aiDotEvent.getBalance() < 100000) {
                    dotExt = aiDotEvent.getBalance() + "";
                } else {
                    dotExt = aiDotEvent.getBalance() / 10000 + "w+";
                }
                binding.tvDot.setText(dotExt);

                if (!dotEnough) {
                    // Posted 500 ms later on tvDot, so the dialog opens after the current frame
                    // instead of during the LiveData callback.
                    binding.tvDot.postDelayed(() -> showRechargeDotDialog(), 500);
                }
            }
        });
    }

    private void hideGeneratedError() {
        binding.constraintTipGeneratedError.setVisibility(View.GONE);
    }

    /**
     * Each call posts its own hide 3000 ms later on tvToastError.
     */
    public final void showGenerateError(String msg) {
        binding.constraintTipGeneratedError.setVisibility(View.VISIBLE);
        binding.tvToastError.setText(msg);
        binding.tvToastError.postDelayed(this::hideGeneratedError, 3000);
    }

    @Override
    public void initViews() {
        binding.ivClose.setOnClickListener(this::onCloseClick);
        binding.ivSet.setOnClickListener(this::showOutputSetDialog);
        binding.linearDotContent.setOnClickListener(this::onDotClick);
        binding.ivAiHelp.setOnClickListener(AiGenerateByTextFragment::onHelpClick);
        binding.tvGeneratedStart.setOnClickListener(this::onGenerateClick);
        binding.viewDotTip.constraintTip.setOnClickListener(this::onDotTipCloseClick);
        binding.viewDotTip.ivTipAiTitle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_rectangle_bottom);

        binding.etAiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Removes every CharacterStyle span so pasted formatting does not stay in the
                // field.
                CharacterStyle[] characterStyles = s.getSpans(0, len, CharacterStyle.class);
                for (int i = 0; i < characterStyles.length; i++) {
                    s.removeSpan(characterStyles[i]);
                }
                // File.separator is "/" on Android, so the counter reads like "301/300". That
                // value takes the error color, and the button gets the disabled background.
                binding.tvTextCountLimit.setText(s.length() + File.separator + TEXT_COUNT_LIMIT);
                if (s.length() > TEXT_COUNT_LIMIT) {
                    binding.tvTextCountLimit.setTextColor(AppConfig.getColor(R.color.color_error));
                } else {
                    binding.tvTextCountLimit.setTextColor(AppConfig.getColor(R.color.fill_color_cccccc));
                }
                if (!binding.tvGeneratedStart.getText().equals(getString(R.string.tip_generated_start))) {
                    binding.tvGeneratedStart.setText(getString(R.string.tip_generated_start));
                }
                // The background is only visual; the click listener stays active, and
                // startGenerate applies the same rules itself.
                boolean enable = s.toString().trim().length() > 0 && s.length() <= TEXT_COUNT_LIMIT;
                binding.tvGeneratedStart.setBackgroundResource(enable ? com.melnoro.mindmaster.R.drawable.bg_generated_enable : com.melnoro.mindmaster.R.drawable.bg_generated_disable);
            }
        });
        // Options 3 and 6 also hide the online-search toggle; option 6 additionally shows the link
        // tips.
        if (aiGenerateOption == 2) {
            TEXT_COUNT_LIMIT = 300;
            binding.tvAiTitle.setText(AppConfig.getLocalizedString(R.string.ai_generate_one_word_to_mm));
            binding.etAiInput.setHint(AppConfig.getLocalizedString(R.string.ai_generate_text_input_hint));
        } else if (aiGenerateOption == 3) {
            TEXT_COUNT_LIMIT = 5000;
            binding.tvAiTitle.setText(AppConfig.getLocalizedString(R.string.ai_generate_long_text_to_mm));
            binding.etAiInput.setHint(AppConfig.getLocalizedString(R.string.ai_generate_text_input_long_hint));
            binding.tvOnlineSearch.setVisibility(View.GONE);
        } else if (aiGenerateOption == 6) {
            TEXT_COUNT_LIMIT = 500;
            binding.tvAiTitle.setText(AppConfig.getLocalizedString(R.string.tip_link_to_mindmap));
            binding.etAiInput.setHint(AppConfig.getLocalizedString(R.string.ai_generate_text_input_link_hint));
            binding.llLinkTips.setVisibility(View.VISIBLE);
            binding.tvOnlineSearch.setVisibility(View.GONE);
        }

        // Sets the counter for the empty field, because the TextWatcher only runs once text
        // changes.
        binding.tvTextCountLimit.setText("0" + File.separator + TEXT_COUNT_LIMIT);

        binding.tvOnlineSearch.setOnClickListener(this::onOnlineSearchClick);
        binding.tvUserMode.setOnClickListener(this::onUserModeClick);

        if (Device.getInstance().isTablet()) {
            binding.constraintRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            binding.constraintRoot.setBackgroundResource(R.color.fill_color_ffffff);
        }
    }

    /**
     * Passes the option through arguments so onCreate can read it back when the fragment is
     * recreated.
     */
    public static AiGenerateByTextFragment newInstance(int aiGenerateOption) {

        Bundle args = new Bundle();
        args.putInt("aiGenerateOption", aiGenerateOption);
        AiGenerateByTextFragment fragment = new AiGenerateByTextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showMessage(String text) {
        ViewMessageHelper.showToast(this, text);
    }

    @Override
    public void showMessageRes(int resId) {
        ViewMessageHelper.showToastRes(this, resId);
    }

    /**
     * Any exception from dismiss is swallowed. The field is not cleared, so a later showLoading
     * may dismiss the same dialog again.
     */
    @Override
    public void hideLoading() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The timestamp in the tag keeps each dialog's tag unique. A failure to show is reported as a
     * business error instead of being thrown.
     */
    @Override
    public void showLoading() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            progressDialogFragment = ProgressDialogFragment.newInstance("");
            progressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment" + System.currentTimeMillis());
        } catch (Exception e) {
            StatisticsAppEvent.postBusinessError("Show loading exception", "show loading " + getClass().getSimpleName() + "=" + e.getMessage());
        }
    }

    /**
     * Link checking is turned on for as long as this page is visible; onDestroyView and onDestroy
     * turn it off. Focus, the keyboard and the clipboard check are posted so they run after the
     * view is ready, and option 6 checks the clipboard on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        MubuHelper.setCheckLink2MM(true);
        generatedViewModel.loadAiDot();
        binding.etAiInput.post(new Runnable() {
            @Override
            public void run() {
                binding.etAiInput.setFocusable(true);
                binding.etAiInput.requestFocus();
                showKeyboard(binding.etAiInput);
                if (aiGenerateOption == 6) {
                    if (aiGeneratePresenter.checkClipboardShareLink()) {
                        importLinkFromClipboard();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the message observer as soon as the view goes away instead of waiting for the
        // fragment's owner to be destroyed.
        aiGeneratePresenter.showMessage.removeObserver(msgObserver);
        MubuHelper.setCheckLink2MM(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MubuHelper.setCheckLink2MM(false);
    }

    /**
     * Hides the keyboard after the close request. On phones this uses getActivity(), which must
     * still be attached.
     */
    public final void exitPage() {
        if (Device.getInstance().isTablet()) {
            generatedViewModel.closeGeneratedDialog.postValue(true);
        } else {
            getActivity().finish();
        }
        hideKeyboard(binding.etAiInput);
    }
}
