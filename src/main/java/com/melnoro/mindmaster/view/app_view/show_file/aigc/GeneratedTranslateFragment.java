/*
 * Drives a translation panel: the user enters text or receives it from the active document's
 * selected shape, picks a target language, and streams a translation from the shared generation
 * presenter into an output box. Three activity-scoped view models carry the shared state: the
 * generation view model (text events and point balance), the page-menu view model (which panel is
 * open) and the file view model (dark mode). LiveData observers registered in onFragmentCreated
 * turn presenter events into UI states, while onClick starts or stops a request and inserts,
 * copies or reports the result. The isDoing flag links the start/stop button text, the event
 * handler and manual stops.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.keyboard.KeyboardHeightListenerV2;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentAiAssistantBinding;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public class GeneratedTranslateFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentAiAssistantBinding binding;
    PageMenuViewModel pageMenuViewModel;
    GeneratedTextViewModel generatedViewModel;

    AiLangAdapter aiLangAdapter;

    /**
     * Maximum input length in characters; the counter, the start-button enable check and the
     * click-time validation all compare against it.
     */
    int inputLimitCount = 800;
    /**
     * True while a translation request is running; refreshButtonText reads it to pick the stop or
     * start label, and every terminal event or manual stop resets it.
     */
    boolean isDoing = false;
    boolean isDarkMode;

    /**
     * Index into aiLangList for the target language; starting at 0 means the first list entry is
     * preselected when the picker is set up.
     */
    int selectedLangIndex = 0;
    /**
     * Localized language labels, built lazily by getAiLangList; selectLang and startTranslate
     * index it directly, so it must be built before either runs.
     */
    List<String> aiLangList;
    /**
     * Short codes built in the same order as aiLangList, so position i in both lists refers to the
     * same language.
     */
    List<String> aiLangEventTypeList;
    KeyboardHeightListenerV2 keyboardHeightListener;
    /**
     * Last menu position seen by the menu observer, kept so that a close event (-1) clears the
     * output only when the panel being closed was this one.
     */
    int menuIndex = -1;
    ShowMindFileViewModel showMindFileViewModel;

    /**
     * Request tag handed to GeneratedTextPresenter before each generation; it is also stored in
     * the arguments so it survives fragment recreation.
     */
    String eventAiAction;

    public GeneratedTranslateFragment() {
    }

    /**
     * Putting the value in the arguments Bundle matters because a recreated fragment is built
     * through the no-argument constructor, and onFragmentCreated then reads the value back from
     * the Bundle.
     */
    public GeneratedTranslateFragment(String eventAiAction) {
        this.eventAiAction = eventAiAction;
        Bundle args = new Bundle();
        args.putString("eventAiAction", eventAiAction);
        setArguments(args);
    }

    /**
     * Offline shows the network-error state and hides the output area; going online only hides the
     * state stub, and the output stays hidden until a new request makes it visible.
     */
    public final void applyNetworkState(boolean isOnLine) {
        if (isOnLine) {
            binding.stubEmptyState.setVisibility(View.GONE);
        } else {
            binding.stubEmptyState.setVisibility(View.VISIBLE);
            binding.stubEmptyState.setState(EDStateViewStub.STATE_NEW_WORK_ERROR);
            binding.stubEmptyState.setStateIconRes(R.drawable.vector_icon_network_error);
            binding.constraintOutput.setVisibility(View.INVISIBLE);
            binding.tvGeneratedStart.setBackgroundResource(isDarkMode ?
                    R.drawable.bg_generated_enable_dark :
                    R.drawable.bg_ai_btn_selector);
        }
    }

    /**
     * Re-tints every themed view for the given mode; the observer on the file view model calls it
     * each time the dark-mode value changes.
     */
    public final void applyDarkMode(boolean isDarkMode0) {
        binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
        binding.tvAiTitle.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.etAiInput.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.etAiInput.setHintTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_656565 : com.melnoro.edbean.R.color.fill_color_cccccc));
        binding.scrollEdit.setBackgroundResource(isDarkMode0 ? R.drawable.bg_dialog_box_dark : R.drawable.bg_dialog_box);
        binding.tvTextCountLimit.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_656565 : com.melnoro.edbean.R.color.fill_color_cccccc));
        binding.ivRobot.setColorFilter(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.tvDot.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.ivAiHelp.setColorFilter(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.white_alpha7f : com.melnoro.edbean.R.color.fill_color_cccccc));

        // In light mode the start button's background follows the input: empty input gets the
        // disabled drawable, any text gets the enabled one; dark mode always uses the dark enabled
        // drawable.
        binding.tvGeneratedStart.setBackgroundResource((isDarkMode0 ?
                R.drawable.bg_generated_enable_dark :
                (TextUtils.isEmpty(binding.etAiInput.getText()) ?
                        R.drawable.bg_generated_disable :
                        R.drawable.bg_generated_enable)));

        binding.llChooseLang.setBackgroundResource(isDarkMode0 ? R.drawable.bg_generated_enable_dark : R.drawable.bg_edittext_search);
        binding.tvChooseLang.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.ivChooseLang.setColorFilter(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        // This line reads the global DarkConst flag rather than the isDarkMode0 parameter.
        binding.slAiLang.setBgColor(AppConfig.getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_35363A : com.melnoro.edbean.R.color.fill_color_ffffff));


        binding.ivAiHead.setImageResource(isDarkMode0 ? R.drawable.vector_ai_output_head_dark : R.drawable.vector_ai_output_head);
        binding.tvGeneratedState.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.etAiOutput.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.etAiOutput.setHintTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_656565 : com.melnoro.edbean.R.color.fill_color_cccccc));
        binding.etAiOutput.setBackgroundResource(isDarkMode0 ? R.drawable.bg_dialog_box_left_dark : R.drawable.bg_dialog_box_left);
        binding.ivCopy.setColorFilter(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));

        binding.viewDotTip.shadowTip.setBgColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_222222 : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.viewDotTip.ivTipAiTitle.setColorFilter(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_222222 : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.viewDotTip.tvAiIntroContent.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.viewDotTip.tvAiIntroDesc1.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.viewDotTip.tvAiIntroDesc2.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));

        binding.stubEmptyState.setTextColor(AppConfig.getColor(isDarkMode0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.viewLoading.setBackgroundResource(isDarkMode0 ? R.drawable.bg_dialog_box_left_dark : R.drawable.bg_dialog_box_left);
    }

    /**
     * The parameter controls whether the output text is editable and whether the copy and report
     * controls are available, but the insert button depends only on whether the output already
     * holds text.
     */
    public final void setOutputEnabled(boolean enabled) {
        binding.etAiOutput.setEnabled(enabled);

        // Insert is enabled whenever output text exists, even while output is disabled during a
        // request. Clicking it also returns early on empty text.
        if (binding.etAiOutput.getText().length() > 0) {
            binding.tvFinish.setEnabled(true);
        } else {
            binding.tvFinish.setEnabled(false);
        }

        binding.ivCopy.setEnabled(enabled);
        // The report link appears only when output is enabled and the build is not the global
        // package; otherwise it is removed from layout.
        if (enabled && !Device.getInstance().isGlobalPackage()) {
            binding.tvReportAiContent.setVisibility(View.VISIBLE);
        } else {
            binding.tvReportAiContent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds both language lists on first call and returns the cached display list afterwards.
     * Arrays.asList gives fixed-size lists, so entries can be replaced but not added or removed.
     */
    public final List getAiLangList() {
        if (aiLangList == null) {
            aiLangList = Arrays.asList(
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_en),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_cn1),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_cn2),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_jp),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_ko),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_fr),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_de),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_es),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_it),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_lang_br)
            );

            aiLangEventTypeList = Arrays.asList(
                    "EN",
                    "CN1",
                    "CN2",
                    "JP",
                    "KO",
                    "FR",
                    "DE",
                    "ES",
                    "IT",
                    "BR"
            );
        }

        return aiLangList;
    }

    /**
     * A view with no window token is not attached, so there is nothing to hide and the call is
     * skipped.
     */
    public void hideSoftInput(View v) {
        if (v != null && v.getWindowToken() != null) {
            Context context = requireActivity();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Wires the language RecyclerView to a new adapter, applies the current selection and
     * refreshes the counter and the localized labels. setupViews calls it before resetInput.
     */
    public final void setupLangPicker() {
        binding.llChooseLang.setVisibility(View.VISIBLE);

        binding.rvAiLang.setLayoutManager(new MyLinearLayoutManager(requireContext()));
        aiLangAdapter = new AiLangAdapter();
        aiLangAdapter.setLangDataList(getAiLangList());

        // 绑定到列表
        binding.rvAiLang.setAdapter(aiLangAdapter);
        // A tap on a list item goes straight to selectLang, which updates the label and closes the
        // popup.
        aiLangAdapter.setOnLangItemSelectedListener(this::selectLang);

        // With the default index 0 this sets tvChooseLang to the first label, so a language is
        // always shown before the user opens the picker.
        if (selectedLangIndex >= 0) {
            selectLang(selectedLangIndex);
        }

        // Shows the count as length/limit; for example 12 typed characters display as 12/800.
        binding.tvTextCountLimit.setText(binding.etAiInput.getText().length() + "/" + inputLimitCount);
        // 应用多语言
        refreshButtonText(binding.tvAiTitle);
        refreshButtonText(binding.tvFinish);
        refreshButtonText(binding.tvGeneratedStart);

    }

    @Override
    public void onFragmentCreated() {
        // Prefers the Bundle value, which is present after recreation; the field set by the
        // one-argument constructor is only the fallback when there are no arguments.
        eventAiAction = getArguments() != null ? getArguments().getString("eventAiAction") : eventAiAction;
        // All three view models come from the activity's provider, so this fragment shares
        // instances and their LiveData with the other panels in the same activity.
        this.pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        this.generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        this.showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);

        // Handles each streamed generation event: type 1 carries partial output, and every other
        // type ends the request and resets the controls in the shared block at the bottom.
        generatedViewModel.generatedTextPresenter.generatedEvent.observe(
                this,
                new Observer<GeneratedTextPresenter.GeneratedTextEvent>() {
                    @Override
                    public void onChanged(GeneratedTextPresenter.GeneratedTextEvent event) {
                        // Type 3 shows the empty-content tip before the mind-mode and id filters,
                        // so it is shown even for events that are otherwise ignored here.
                        if (event.getType() == 3) {
                            showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_empty_content));
                            setOutputEnabled(true);
                        }
                        // Events flagged for mind mode belong to another consumer and are ignored
                        // past this point.
                        if (event.isMindMode()) {
                            return;
                        }

                        // Ids below -1 are ignored; -1 and above are processed.
                        if (event.getId() < -1) {
                            return;
                        }

                        // 1: 输出中, 2: 输出完成, 其余为结束或错误
                        if (event.getType() == -3) {
                            // Opens the recharge dialog; the bottom block then hides the output
                            // only when nothing was received yet.
                            InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 4);
                        } else if (event.getType() == -4) {
                            showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_off));
                        } else if (event.getType() == -1) {
                            showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_error));
                        }
                        else if (event.getType() == 0) {
                            showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_timeout));
                        } else if (event.getType() == 2) {
                            // The finished tip appears only if some text actually arrived; a
                            // completion with empty output only resets the controls.
                            if (binding.etAiOutput.getText() != null && binding.etAiOutput.getText().length() > 0) {
                                showErrorTip(getString(com.melnoro.edbean.R.string.tip_ai_finish_output));
                            }
                        } else if (event.getType() == -2) {
                            // Replaces the output area with the sensitive-content state view and
                            // icon; the bottom block still resets the button and state text.
                            showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_illegal));
                            binding.stubEmptyState.setVisibility(View.VISIBLE);
                            binding.stubEmptyState.setState(EDStateViewStub.STATE_SENSITIVE_INFO);
                            binding.stubEmptyState.setStateIconRes(R.drawable.vector_icon_sensitive_info_error);
                            binding.constraintOutput.setVisibility(View.INVISIBLE);
                        } else if (event.getType() == 1) {
                            // First partial result: the loading view is hidden once and the status
                            // text is switched to the in-progress string only if it differs, so
                            // repeated events avoid redundant setText calls.
                            if (binding.viewLoading.getVisibility() == View.VISIBLE) {
                                binding.viewLoading.setVisibility(View.GONE);
                            }
                            if (!binding.tvGeneratedState.getText().equals(getString(com.melnoro.edbean.R.string.tip_generated_progress))) {
                                binding.tvGeneratedState.setText(getString(com.melnoro.edbean.R.string.tip_generated_progress));
                            }
                            binding.etAiOutput.setVisibility(View.VISIBLE);
                            // Each type-1 event sets the whole output text rather than appending,
                            // so the event is expected to carry the full text accumulated so far.
                            binding.etAiOutput.setText(event.getText());

                        } else if (event.getType() == -5) {
                            showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_forbidden_hint));
                        } else if (event.getType() == -7) {
                            // Falls back to the finished-output tip when the event has no error
                            // message of its own.
                            showErrorTip(TextUtils.isEmpty(event.getErrorMsg())
                                    ? getString(com.melnoro.edbean.R.string.tip_ai_finish_output)
                                    : event.getErrorMsg());
                        }

                        // Any type other than 1 is terminal: the flag, output controls and button
                        // label are reset, the socket is closed and the point balance is reloaded
                        // so the displayed count reflects the finished request.
                        if (event.getType() != 1) {
                            isDoing = false;
                            setOutputEnabled(true);
                            refreshButtonText(binding.tvGeneratedStart);
                            binding.tvGeneratedState.setText(getString(com.melnoro.edbean.R.string.tip_generated_finish));
                            // On success the copy icon appears and the output switches to the
                            // plain dialog-box background, in place of the speech-bubble
                            // background used during streaming.
                            if (event.getType() == 2) {
                                binding.ivCopy.setVisibility(View.VISIBLE);
                                binding.etAiOutput.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_dark : R.drawable.bg_dialog_box);
                            } else if (event.getType() == -1
                                    || event.getType() == 0
                                    || event.getType() == -4) {
                                binding.constraintOutput.setVisibility(View.INVISIBLE);
                            } else if (event.getType() == -3) {
                                if (TextUtils.isEmpty(binding.etAiOutput.getText())) {
                                    binding.constraintOutput.setVisibility(View.INVISIBLE);
                                }
                            }

                            generatedViewModel.generatedTextPresenter.interruptSocket(false);
                            generatedViewModel.loadAiDot();
                        }
                    }
                });
        // Connectivity changes from the app view model go straight to applyNetworkState.
        getAppViewModel().networkState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOnLine) {
                applyNetworkState(isOnLine);
            }
        });

        // Shows the remaining point balance and schedules the recharge dialog when the user cannot
        // generate.
        generatedViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent event) {
                // Events that arrive while the fragment is not resumed are dropped, so the balance
                // is refreshed again from onResume.
                if (!isResumed()) {
                    return;
                }
                if (event.isSuccess()) {
                    String dotString;
                    // Balances under 100000 are shown as-is; larger ones are divided by 10000 with
                    // integer division and suffixed, e.g. 123456 becomes "12w+".
                    if (event.getBalance() < 100000) {
                        dotString = String.valueOf(event.getBalance());
                    } else {
                        dotString = event.getBalance() / 10000 + "w+";
                    }

                    binding.tvDot.setText(getString(com.melnoro.edbean.R.string.tip_remaining_dot) + dotString);
                    binding.ivAiHelp.setVisibility(View.VISIBLE);

                    // When the limit is active a subscription alone allows use even at zero
                    // balance; otherwise only a positive balance does. Example: balance 0 and
                    // subscribed shows no dialog with the limit active, but shows one with it
                    // inactive.
                    boolean ai_dot_enable = AiLimitConst.isLimitActive()
                            ? (SubscriptionUtils.isSubscribed() || event.getBalance() > 0)
                            : event.getBalance() > 0;

                    if (!ai_dot_enable) {
                        // 没有点数时弹出充值
                        binding.tvDot.postDelayed(()-> {
                            showRechargeDialog();
                        }, 500);
                    }
                }
            }

            private void showRechargeDialog() {
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 4);
            }
        });


        // Tracks which page menu is open so the panel resets when it is opened and clears when it
        // is closed.
        pageMenuViewModel.getMenuIndex().observe(
                this,
                new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // Opening this panel refills the input from the active shape and clears any
                // previous output.
                if (menuTypeEvent.getMenuPosition() == PageMenuViewModel.INDEX_GENERATED_TRANSLATE) {
                    // 清空状态
                    resetInput();
                }
                else if (menuTypeEvent.getMenuPosition() == -1) {
                    if (menuIndex == PageMenuViewModel.INDEX_GENERATED_TRANSLATE) {
                        binding.etAiOutput.setText("");
                        hideSoftInput(binding.etAiInput);
                        hideSoftInput(binding.etAiOutput);
                        clearOutput();
                    }
                }
                // Recorded after the checks, so the -1 branch above compares against the menu that
                // was open before this event.
                menuIndex = menuTypeEvent.getMenuPosition();
            }
        });


        // Caches the mode for later background choices (start, output) and re-tints everything at
        // once.
        showMindFileViewModel.getIsDarkMode().observe(
                this,
                new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode0) {
                isDarkMode = isDarkMode0;
                applyDarkMode(isDarkMode0);
            }
        });
    }

    /**
     * Adds bottom space equal to the keyboard height and scrolls so the cursor line in the output
     * box stays above the keyboard.
     */
    public final void setupKeyboardListener() {
        keyboardHeightListener = new KeyboardHeightListenerV2(binding.constraintRoot, requireActivity());
        keyboardHeightListener.setObserver(new KeyboardHeightListenerV2.KeyboardHeightObserverV2() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                // Only editing in the output box is handled; while the input field has focus, the
                // spacer is left unchanged.
                if (!binding.etAiOutput.isFocused()) {
                    return ;
                }
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) binding.viewSpace.getLayoutParams();

                // A missing LayoutParams gets new ones of the keyboard height; otherwise only the
                // height changes, so a closed keyboard (0) collapses the spacer.
                if (params == null) {
                    params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, keyboardHeight);
                } else {
                    params.height = keyboardHeight;
                }
                binding.viewSpace.setLayoutParams(params);

                // The scroll check is posted so it runs after the spacer's new height has been
                // laid out.
                if (keyboardHeight > 0) {
                    binding.viewSpace.post(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the later end of the selection, so with a range selected the
                            // check targets the line holding its end.
                            int cursorIndex = Math.max(
                                    binding.etAiOutput.getSelectionStart(),
                                    binding.etAiOutput.getSelectionEnd()
                            );
                            Layout layout = binding.etAiOutput.getLayout();
                            if (layout != null) {
                                Rect rect = new Rect();
                                layout.getLineBounds(layout.getLineForOffset(cursorIndex), rect);
                                int[] location = new int[2];
                                binding.etAiOutput.getLocationInWindow(location);
                                // Window-relative bottom of the cursor line: the view's top in the
                                // window plus the line's bottom inside the text layout.
                                int y = location[1] + rect.bottom;
                                // Example: screen height 2400 and keyboard 900 leave 1500 pixels
                                // visible; a cursor line ending at y 1600 is covered, so the
                                // content scrolls.
                                if (DeviceInfoUtils.getScreenHeight(requireContext()) - keyboardHeight < y) {
                                    // 显示区域不足以显示输入框location[1]的位置
                                    int top = binding.constraintOutput.getTop();

                                    // Scroll target is the output container's top plus the cursor
                                    // line's bottom plus a 24-unit dimension margin, measured
                                    // inside the scroll content.
                                    int offset = top + rect.bottom + (int)
                                            (AppConfig.getDimension(R.dimen.width_size_default_24));
                                    binding.scrollContent.smoothScrollTo(0, offset);
                                }
                            }
                        }
                    });
                }
            }
        });
        keyboardHeightListener.registerLayoutListener();
    }

    /**
     * Called from onCreateView right after inflation; it applies the current network state, sizes
     * the status-bar spacer, wires click listeners and the input watcher, then runs the keyboard,
     * language and input setup in that order.
     */
    public final void setupViews() {
        applyNetworkState(NetUtil.isNetworkAvailable(requireActivity()));
        boolean isTablet = Device.getInstance().isTablet();

        // Tablets drop the spacer; phones set it to the real status-bar height so the header sits
        // below it.
        if (isTablet) {
            binding.statusBarPlaceholder.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = binding.statusBarPlaceholder.getLayoutParams();//通知栏高度
            params.height = DeviceInfoUtils.getStatusBarHeight(requireContext());
            binding.statusBarPlaceholder.setLayoutParams(params);
            binding.statusBarPlaceholder.setVisibility(View.VISIBLE);
        }

        binding.ivBack.setOnClickListener(this);
        binding.ivCopy.setOnClickListener(this);
        binding.tvMoreDot.setOnClickListener(this);
        binding.ivAiHelp.setOnClickListener(this);
        binding.tvGeneratedStart.setOnClickListener(this);
        binding.tvFinish.setOnClickListener(this);
        binding.viewDotTip.constraintTip.setOnClickListener(this);
        binding.llChooseLang.setOnClickListener(this);
        binding.viewAiLangHolder.setOnClickListener(this);
        binding.tvReportAiContent.setOnClickListener(this);

        String enterContent = " " + AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_smart_translate_hint);
        binding.etAiInput.setHint(enterContent);
        // Insert is offered only when a document is open at setup time, and starts disabled until
        // output exists.
        binding.tvFinish.setVisibility(DocManager.getActiveDocument() != null ? View.VISIBLE : View.GONE);
        binding.tvFinish.setEnabled(false);
        binding.etAiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every character style span from the edited text, so pasted or restored
                // formatting does not stay in the input.
                final int length = s.length();
                CharacterStyle[] styles = s.getSpans(0, length, CharacterStyle.class);
                for (int i = 0; i < styles.length; i++) {
                    s.removeSpan(styles[i]);
                }
                binding.tvTextCountLimit.setText(s.length() + "/" + inputLimitCount);
                // Over the limit the counter turns the error color; for example 801 characters
                // show 801/800 in red, and 800 stays grey.
                if (s.length() > inputLimitCount) {
                    binding.tvTextCountLimit.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.color_error));
                } else {
                    binding.tvTextCountLimit.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_cccccc));
                }

                refreshButtonText(binding.tvGeneratedStart);
                // Start needs non-blank text within the limit: "   " trims to nothing and stays
                // disabled, as does anything past 800 characters.
                final boolean enable = s.toString().trim().length() > 0 && s.length() <= inputLimitCount;
                binding.tvGeneratedStart.setEnabled(enable);
                binding.tvGeneratedStart.setBackgroundResource(enable ? R.drawable.bg_generated_enable : R.drawable.bg_generated_disable);
            }
        });

        // The language picker must run before resetInput and before any translation, because it
        // builds aiLangList, which selectLang and startTranslate index.
        setupKeyboardListener();
        setupLangPicker();
        resetInput();
    }

    /**
     * Empties and hides the output and clears the running flag; it does not interrupt the socket.
     */
    public final void clearOutput() {
        binding.etAiOutput.setText("");
        binding.constraintOutput.setVisibility(View.INVISIBLE);
        isDoing = false;
        setOutputEnabled(false);
    }

    /**
     * Dispatches clicks by view id; the start button toggles between stopping a running request
     * and validating then starting a new one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBack.getId()) {
            // Back stops any running request, posts a close signal for the generation dialog and
            // closes the page menu.
            generatedViewModel.generatedTextPresenter.interruptSocket(false);
            generatedViewModel.closeGeneratedDialog.postValue(Boolean.TRUE);
            pageMenuViewModel.closeMenu();
        }
        else if (v.getId() == binding.tvFinish.getId()) {
            String aiText = binding.etAiOutput.getText().toString();
            if (TextUtils.isEmpty(aiText)) {
                return;
            }
            // Inserts both the source text and the translation into the active document through
            // its doc aider, then closes the panel the same way Back does.
            DocManager.getActiveDocument().getDocAider().insertText(binding.etAiInput.getText().toString(), aiText);
            generatedViewModel.closeGeneratedDialog.postValue(Boolean.TRUE);
            pageMenuViewModel.closeMenu();
        }
        else if (v.getId() == binding.tvGeneratedStart.getId()) {
            // Manual stop mirrors the terminal-event branch of the event observer: interrupt,
            // reset the flag and button, and keep or hide the output depending on whether text
            // arrived.
            if (isDoing) {
                generatedViewModel.generatedTextPresenter.interruptSocket(false);

                isDoing = false;
                setOutputEnabled(true);
                refreshButtonText(binding.tvGeneratedStart);

                binding.tvGeneratedState.setText(getString(com.melnoro.edbean.R.string.tip_generated_finish));
                if (TextUtils.isEmpty(binding.etAiOutput.getText().toString())) {
                    binding.constraintOutput.setVisibility(View.INVISIBLE);

                } else {
                    binding.ivCopy.setVisibility(View.VISIBLE);
                    binding.etAiOutput.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_dark : R.drawable.bg_dialog_box);
                }

                generatedViewModel.loadAiDot();

            } else {
                // Validation order: empty input, then length over the limit, then connectivity;
                // the first two reopen the keyboard so the user can edit.
                if (TextUtils.isEmpty(binding.etAiInput.getText().toString())) {
                    showSoftInput(binding.etAiInput);
                    showErrorTip(getString(Device.getInstance().isGlobalPackage() ?
                            com.melnoro.edbean.R.string.tip_generated_hint_inout_global : com.melnoro.edbean.R.string.tip_generated_hint_inout));
                } else if (binding.etAiInput.getText().length() > inputLimitCount) {
                    showSoftInput(binding.etAiInput);
                    showErrorTip(getString(com.melnoro.edbean.R.string.tip_ai_input_limit));
                } else {
                    hideSoftInput(binding.etAiInput);
                    // 判断网络
                    boolean onLine = NetUtil.isNetworkAvailable(requireContext());
                    // Offline aborts before any request and shows the network error state.
                    if (!onLine) {
                        applyNetworkState(false);
                        return;
                    }

                    // Focus is cleared so the keyboard listener, which acts only for a focused
                    // output box, does not scroll during streaming.
                    binding.etAiInput.clearFocus();
                    binding.etAiOutput.clearFocus();

                    startTranslate();
                }
            }
        }
        else if (v.getId() == binding.ivCopy.getId()) {
            String aiText = binding.etAiOutput.getText().toString();
            if (TextUtils.isEmpty(aiText)) {
                return;
            }
            ClipboardUtils.copyTextToClipboard(requireContext(), aiText);
            showErrorTip(getString(com.melnoro.edbean.R.string.tip_copy_success));
        }
        else if (v.getId() == binding.tvReportAiContent.getId()) {
            String aiText = binding.etAiOutput.getText().toString();
            String inputText = binding.etAiInput.getText().toString();

            if (TextUtils.isEmpty(aiText) || TextUtils.isEmpty(inputText)) {
                return;
            }

            // Reporting requires both the source and the generated text; the same constant 4 is
            // passed here as in generateText.
            EDFlutterHelper.openAiReport(requireActivity(), 4, inputText, aiText);
        }

        else if (v.getId() == binding.ivAiHelp.getId()) {
            showAiTip();
        } else if (v.getId() == binding.viewDotTip.constraintTip.getId()) {
            binding.viewDotTip.constraintTip.setVisibility(View.GONE);
        } else if (v.getId() == binding.tvMoreDot.getId() || v.getId() == binding.ivMoreDot.getId()) {
            RouterManager.routeAction(requireActivity(), ActionData.newBuilder()
                    .withUrl("myapp://mindmaster.app/buy_ai")
                    .build());
        } else if (v.getId() == binding.llChooseLang.getId()) {
            // The language button toggles the popup together with its backdrop holder; opening it
            // also hides the keyboard and clears focus so the popup is not covered.
            if (binding.slAiLang.getVisibility() == View.VISIBLE) {
                binding.slAiLang.setVisibility(View.GONE);
                binding.viewAiLangHolder.setVisibility(View.GONE);
            } else {
                binding.slAiLang.setVisibility(View.VISIBLE);
                binding.viewAiLangHolder.setVisibility(View.VISIBLE);

                hideSoftInput(binding.etAiInput);
                binding.etAiInput.clearFocus();
                binding.etAiOutput.clearFocus();
            }
        } else if (v.getId() == binding.viewAiLangHolder.getId()) {
            binding.slAiLang.setVisibility(View.GONE);
            binding.viewAiLangHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before setupViews, which dereferences it throughout.
        binding = FragmentAiAssistantBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is created in onCreateView through setupViews, so it exists here as long
        // as the view was created.
        keyboardHeightListener.onInitialized();
        // Unregisters the keyboard layout listener added in setupKeyboardListener, so it stops
        // receiving layout callbacks once the fragment is destroyed.
        keyboardHeightListener.unregisterAndDismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance on every resume, because balance events that arrive while not
        // resumed are ignored by the dot observer.
        generatedViewModel.loadAiDot();
        // Focus and the soft keyboard are requested in a posted runnable so the input field is
        // attached and laid out first.
        binding.etAiInput.post(new Runnable() {
            @Override
            public void run() {
                binding.etAiInput.setFocusable(true);
                binding.etAiInput.requestFocus();
                showSoftInput(binding.etAiInput);
            }
        });
    }

    /**
     * Out-of-range indexes are ignored, leaving the previous selection and the popup state
     * unchanged; a valid index updates the label and closes the popup.
     */
    public final void selectLang(int index) {
        if (index >= 0 && index < aiLangList.size()) {
            selectedLangIndex = index;
            binding.tvChooseLang.setText(aiLangList.get(index));
            binding.slAiLang.setVisibility(View.GONE);
            binding.viewAiLangHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the localized string by the view's id; for the start button it depends on isDoing, so
     * callers must update the flag first. Other ids pass 0 as the resource.
     */
    public final String refreshButtonText(TextView textView) {
        int id = textView.getId();
        String text = AppConfig.getLocalizedString(id == R.id.tv_ai_title ? com.melnoro.edbean.R.string.tip_ai_smart_translate
                : id == R.id.tv_finish ? com.melnoro.edbean.R.string.tip_ai_insert
                : id == R.id.tv_generated_start
                ? (isDoing ? com.melnoro.edbean.R.string.tip_ai_translate_stop
                : com.melnoro.edbean.R.string.tip_ai_translate_start) : 0);
        textView.setText(text);
        return text;
    }

    /**
     * Clears output, then prefills the input from the active document's selected shape, so opening
     * the panel translates the current selection.
     */
    public final void resetInput() {
        // 清空状态
        clearOutput();
        EDDocument document = DocManager.getActiveDocument();
        String aiTranslateText = "";

        if (document != null) {
            EDMMShape markObj = document.getDocAider().getActiveShape();
            if (markObj != null) {
                // Uses the shape's plain text, creating a text object if it has none.
                aiTranslateText = markObj.getOrCreateText().getTextBlock().getPlainText();
            }

            String typeName = "";
            if (markObj != null) {
                typeName = markObj.getTypeName();
            }
            // Text equal to the shape's type name is treated as no content, so the input starts
            // empty and stays editable.
            if (aiTranslateText.equals(typeName)) {
                aiTranslateText = "";
            }
        }
        binding.etAiInput.setText(aiTranslateText);
        binding.etAiInput.setSelection(
                binding.etAiInput.getText() != null ? binding.etAiInput.getText().length() : 0
        );

        binding.tvGeneratedStart.setBackgroundResource((isDarkMode ?
                R.drawable.bg_generated_enable_dark :
                (TextUtils.isEmpty(aiTranslateText) ?
                        R.drawable.bg_generated_disable :
                        R.drawable.bg_generated_enable)));

        // Prefilled text locks the input so the translation matches the shape's text; blank or
        // empty input stays editable.
        if (!StringUtils.isBlank(aiTranslateText)) {
            binding.etAiInput.setEnabled(false);
        } else {
            binding.etAiInput.setEnabled(true);
        }
    }

    /**
     * Shows the point-help bubble and, after layout, places its arrow under the help icon and
     * centers the bubble on that arrow.
     */
    public final void showAiTip() {
        binding.viewDotTip.constraintTip.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.post(new Runnable() {
            @Override
            public void run() {
                // 设置箭头位置（单位px）
                int fromX = (int) (binding.ivAiHelp.getLeft() + binding.ivAiHelp.getMeasuredWidth() * 0.5f);
                // Subtracting the scroll offset keeps the tip aligned with the dot row's on-screen
                // position when the content is scrolled.
                int scrolledY = binding.scrollContent.getScrollY();
                int fromY = binding.constraintDot.getBottom() +
                        ((int) (AppConfig.getDimension(R.dimen.width_size_default_65)))
                        - scrolledY;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                        binding.viewDotTip.ivTipAiTitle.getLayoutParams();
                params.leftMargin = (int) (fromX - binding.viewDotTip.ivTipAiTitle.getMeasuredWidth() * 0.5f);
                params.topMargin = fromY;

                // 设置气泡弹窗大小
                int maxWidth = (int) AppConfig.getDimension(R.dimen.width_size_default_272);
                // Bubble width is 76.1% of the root width, capped at the 272-unit dimension; on a
                // narrow root the percentage wins.
                int preferredWidth = (int) (binding.constraintRoot.getMeasuredWidth() * 0.761f);
                int tipWidth = Math.min(preferredWidth, maxWidth);

                params = (ConstraintLayout.LayoutParams)
                        binding.viewDotTip.shadowTip.getLayoutParams();
                // 气泡以箭头为中心对齐
                params.leftMargin = (int) Math.max(fromX - tipWidth * 0.5f, 0);
                params.topMargin = fromY + binding.viewDotTip.ivTipAiTitle.getMeasuredHeight() - (int)
                        (AppConfig.getDimension(R.dimen.width_size_default_18));
                params.width = tipWidth;
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the bubble height follows its
                // content.
                params.height = -2;
                binding.viewDotTip.shadowTip.setLayoutParams(params);

            }
        });
    }

    /**
     * Unlike hideSoftInput this needs no window token and asks the input method to show the
     * keyboard for the view with no flags.
     */
    public void showSoftInput(View v) {
        if (v != null) {
            Context context = requireActivity();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(v, 0);
            }
        }
    }

    /**
     * Puts the UI into its waiting state, tags the request for tracking and sends the input with
     * the selected language to the presenter; results arrive later through the event observer.
     */
    public final void startTranslate() {
        // 判定选择语言是否有效
        if (selectedLangIndex < 0) {
            showErrorTip(getString(com.melnoro.edbean.R.string.tip_ai_plz_choose_translate_lang));
            return;
        }

        // The tracking label changes when the entrance string matches the fixed value checked
        // here; otherwise the default label is sent.
        String aiEntrance = BoardEventHelper.getInstance().getAiEntrance();
        String bpType = "翻译";
        if ("脑图AI页".equals(aiEntrance)) {
            bpType = "全能翻译";
        }
        BoardEventHelper.getInstance().trackAiFunctionCreateBasic(bpType);

        // Clears any error state and shows the thinking text with the loading view while the
        // output text box stays hidden until the first type-1 event.
        binding.stubEmptyState.setVisibility(View.GONE);
        binding.tvGeneratedState.setText(getString(com.melnoro.edbean.R.string.tip_generated_thinking));
        binding.constraintOutput.setVisibility(View.VISIBLE);
        binding.viewLoading.setVisibility(View.VISIBLE);
        binding.etAiOutput.setText("");
        binding.etAiOutput.setVisibility(View.GONE);

        binding.tvGeneratedStart.setBackgroundResource(isDarkMode ?
                R.drawable.bg_generated_enable_dark :
                R.drawable.bg_ai_btn_selector);

        // Set before refreshButtonText at the end so the button shows the stop label while the
        // request runs.
        isDoing = true;
        // The action and type are set through static setters right before generateText, so they
        // apply to this request.
        GeneratedTextPresenter.setEventAiAction(eventAiAction);
        GeneratedTextPresenter.setEventAiType("翻译文案");
        // The target language is passed as its localized display label, not the code from
        // aiLangEventTypeList.
        generatedViewModel.generatedTextPresenter.generateText(
                binding.etAiInput.getText().toString(),
                4,
                aiLangList.get(selectedLangIndex),
                false,
                false
        );
        binding.ivCopy.setVisibility(View.GONE);
        binding.etAiOutput.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_left_dark : R.drawable.bg_dialog_box_left);

        // Output stays read-only and copy or report hidden until a terminal event or a manual stop
        // enables them again.
        setOutputEnabled(false);
        refreshButtonText(binding.tvGeneratedStart);
    }

    /**
     * Shows a transient tip for 3000 ms; each call schedules its own hide, so a second tip shown 2
     * s after the first disappears 1 s later.
     */
    public final void showErrorTip(String errorText) {
        binding.constraintTipGeneratedError.setVisibility(View.VISIBLE);
        binding.tvToastError.setText(errorText);
        binding.tvToastError.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.constraintTipGeneratedError.setVisibility(View.GONE);
            }
        }, 3000);

    }

}
