/*
 * Runs an AI text-generation panel. The user types a prompt and starts a streamed generation, then
 * watches the reply fill an output box. The reply can be copied, or the prompt and reply can be
 * inserted into the active document. setupViews wires clicks, the input counter and keyboard
 * handling at inflation, while onFragmentCreated subscribes to activity-scoped view models for
 * generation events, network state, AI balance, menu changes and dark mode. The start button's
 * label doubles as the run state: startGeneration switches it to the stop text, and onClick and
 * handleGeneratedEvent read it or reset it.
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
import com.melnoro.mindmaster.databinding.FragmentGeneratedLenovoBinding;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.NetUtil;

import java.io.File;

/**
 * One listener serves every clickable control; onClick dispatches on the view id.
 */
public class GeneratedLenovoFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; every method that touches views assumes it is already assigned.
     */
    FragmentGeneratedLenovoBinding binding;
    /**
     * These view models are obtained from the activity's provider, so dark mode, menu and
     * generation state are shared with the hosting screen.
     */
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    GeneratedTextViewModel generatedViewModel;
    /**
     * Passed to the presenter's static setter just before each request; kept in the arguments
     * bundle so it survives recreation.
     */
    String eventAiAction;
    KeyboardHeightListenerV2 keyboardHeightListener; // 键盘高度监听
    /**
     * Holds the last dark-mode value observed; when true, the start button always gets the dark
     * enabled background, whatever the input holds.
     */
    boolean isDarkMode;

    public GeneratedLenovoFragment() {
    }

    /**
     * Stores the action in the arguments as well as the field, because a recreated fragment comes
     * back through the empty constructor and onFragmentCreated reads the value from the bundle.
     */
    public GeneratedLenovoFragment(String eventAiAction) {
        this.eventAiAction = eventAiAction;
        Bundle args = new Bundle();
        args.putString("eventAiAction", eventAiAction);
        setArguments(args);
    }

    private void hideErrorTip(){
        binding.constraintTipGeneratedError.setVisibility(View.GONE);
    }

    /**
     * One banner serves both errors and success messages such as the copy confirmation; each call
     * schedules its own hide 3000 ms later.
     */
    public final void showErrorTip(String message){
        binding.constraintTipGeneratedError.setVisibility(View.VISIBLE);
        binding.tvToastError.setText(message);
        binding.tvToastError.postDelayed(()->hideErrorTip(), 3000L);
    }

    /**
     * Going offline covers the output with the network-error stub and refreshes button styling;
     * going online only hides the stub and leaves the output area as it was.
     */
    public final void updateNetworkState(boolean isConnect) {
        if(!isConnect){
            binding.stubEmptyState.setVisibility(View.VISIBLE);
            binding.stubEmptyState.setState(EDStateViewStub.STATE_NEW_WORK_ERROR);
            binding.stubEmptyState.setStateIconRes(R.drawable.vector_icon_network_error);

            binding.constraintOutput.setVisibility(View.INVISIBLE);
            binding.tvGeneratedStart.setBackgroundResource(
                    isDarkMode ? R.drawable.bg_generated_enable_dark :
                            (TextUtils.isEmpty(binding.etAiInput.getText()) ? R.drawable.bg_generated_disable : R.drawable.bg_generated_enable));
            // The finish label turns green only when there is output to insert.
            binding.tvFinish.setTextColor(AppConfig.getColor(
                    TextUtils.isEmpty(binding.etAiOutput.getText().toString()) ? com.melnoro.edbean.R.color.fill_color_99e8d9 : com.melnoro.edbean.R.color.fill_color_00C5A1));}
        else{
            binding.stubEmptyState.setVisibility(View.GONE);
        }
    }

    /**
     * Called with false by startGeneration and with true by every path that ends a run, so neither
     * box can be edited nor the reply inserted while text streams in. The finish colour needs both
     * enabled and non-empty output, so re-enabling with an empty output keeps it pale.
     */
    public final void setEditingEnabled(boolean isEnabled) {
        binding.etAiInput.setEnabled(isEnabled);
        binding.etAiOutput.setEnabled(isEnabled);

        // 禁用“完成”按钮
        binding.tvFinish.setEnabled(isEnabled);

        // 禁用感叹号提示
        binding.ivAiHelp.setEnabled(isEnabled);
        binding.tvMoreDot.setEnabled(isEnabled);
        binding.ivMoreDot.setEnabled(isEnabled);
        binding.ivCopy.setEnabled(isEnabled);

        // 更新视觉反馈（颜色）
        binding.tvFinish.setTextColor(AppConfig.getColor(
                isEnabled && !TextUtils.isEmpty(binding.etAiOutput.getText()) ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_99e8d9));
    }

    /**
     * Only recolours views and leaves the field alone; inside this method isDarkMode is the
     * parameter, which shadows the field the observer sets just before calling.
     */
    public final void applyTheme(boolean isDarkMode) {
        binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));

        // 输入区域
        binding.tvAiTitle.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.etAiInput.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.etAiInput.setHintTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_656565 : com.melnoro.edbean.R.color.fill_color_cccccc));
        binding.etAiInput.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_dark : R.drawable.bg_dialog_box);
        binding.tvTextCountLimit.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_656565 : com.melnoro.edbean.R.color.fill_color_cccccc));

        // 按钮和图标
        binding.ivRobot.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.tvDot.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.ivAiHelp.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.white_alpha7f : com.melnoro.edbean.R.color.fill_color_cccccc));
        // In dark mode the enabled background is used even for empty input; in light mode empty
        // input gets the disabled look.
        binding.tvGeneratedStart.setBackgroundResource(
                isDarkMode ? R.drawable.bg_generated_enable_dark :
                        (TextUtils.isEmpty(binding.etAiInput.getText()) ? R.drawable.bg_generated_disable : R.drawable.bg_generated_enable));

        // 输出区域
        binding.ivAiHead.setImageResource(isDarkMode ? R.drawable.vector_ai_output_head_dark : R.drawable.vector_ai_output_head);
        binding.tvGeneratedState.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.etAiOutput.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.etAiOutput.setHintTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_656565 : com.melnoro.edbean.R.color.fill_color_cccccc));
        binding.etAiOutput.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_left_dark : R.drawable.bg_dialog_box_left);
        binding.ivCopy.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));

        // AI提示区域
        binding.viewDotTip.shadowTip.setBgColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_222222 : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.viewDotTip.ivTipAiTitle.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_222222 : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.viewDotTip.tvAiIntroContent.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.viewDotTip.tvAiIntroDesc1.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.viewDotTip.tvAiIntroDesc2.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));

        binding.stubEmptyState.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.viewLoading.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_left_dark : R.drawable.bg_dialog_box_left);

    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        // Without a window token there is no window to hide the keyboard from, so the call is
        // skipped.
        if (view.getWindowToken() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(final View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 requests a plain show; onResume posts this call so the field is attached and
            // focused first.
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 设置键盘高度监听
     */
    public final void setupKeyboardListener() {
        // The listener watches the root layout and is released in onDestroy.
        keyboardHeightListener = new KeyboardHeightListenerV2(binding.constraintRoot, requireActivity());
        keyboardHeightListener.setObserver(new KeyboardHeightListenerV2.KeyboardHeightObserverV2() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                // Only the output field is handled, except that a height of 0 always collapses the
                // spacer. The start button clears focus from both fields before generating.
                if(!binding.etAiOutput.isFocused() && height > 0){
                    return;
                }
                // viewSpace is a spacer sized to the keyboard height so the scroll content can
                // move above the keyboard; a height of 0 collapses it.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.viewSpace.getLayoutParams();
                if (params == null) {
                    params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                } else {
                    params.height = height;
                }
                binding.viewSpace.setLayoutParams(params);
                if(height > 0){
                    // Posted so the new spacer height is laid out before cursor and view positions
                    // are measured.
                    binding.viewSpace.post(new Runnable() {
                        @Override
                        public void run() {
                            // Takes the later end of the selection, so the bottom of a selected
                            // range is what must stay visible.
                            int cursorPos = Math.max(binding.etAiOutput.getSelectionStart(), binding.etAiOutput.getSelectionEnd());
                            Layout layout = binding.etAiOutput.getLayout();
                            if (layout != null) {
                                Rect cursorRect = new Rect();
                                int line = layout.getLineForOffset(cursorPos);
                                layout.getLineBounds(line, cursorRect);

                                int[] location = new int[2];
                                binding.etAiOutput.getLocationInWindow(location);
                                int viewTop = location[1];

                                // Line bounds are relative to the text layout; adding the view's
                                // window top turns the line bottom into a window position that can
                                // be compared with screen height minus keyboard height.
                                int cursorBottomInScreen = viewTop + cursorRect.bottom;

                                // EditText 可视底部（屏幕底部 - 键盘高度）
                                int visibleBottom = DeviceInfoUtils.getScreenHeight(requireContext()) - height;

                                // For example, screen 2000 and keyboard 800 give visibleBottom
                                // 1200; a view top of 900 and line bottom of 400 give 1300, so the
                                // content scrolls 100 plus the margin past its current scrollY. At
                                // 1200 or less nothing scrolls.
                                if (visibleBottom < cursorBottomInScreen) {
                                    // The content scrolls by the amount the cursor line sits below
                                    // the visible bottom, plus a 24-unit margin, so the cursor
                                    // line ends up with room below it.
                                    int targetY = binding.scrollContent.getScrollY() + (cursorBottomInScreen - visibleBottom) + (int) AppConfig.getDimension(R.dimen.width_size_default_24);
                                    binding.scrollContent.smoothScrollTo(0, targetY);
                                }
                            }
                        }
                    });

                }
            }
        });
        keyboardHeightListener.initialize();
    }

    /**
     * Runs from onCreateView right after inflation; it reads the network state once, and the
     * networkState observer keeps it current afterwards.
     */
    public final void setupViews() {
        updateNetworkState(NetUtil.isNetworkAvailable(requireActivity()));

        binding.ivBack.setOnClickListener(this);
        binding.ivCopy.setOnClickListener(this);
        binding.tvMoreDot.setOnClickListener(this);
        binding.ivAiHelp.setOnClickListener(this);
        binding.tvGeneratedStart.setOnClickListener(this);
        binding.tvFinish.setOnClickListener(this);
        binding.viewDotTip.constraintTip.setOnClickListener(this);
        // The hint string depends on whether the build is the global package.
        binding.etAiInput.setHint(getString(Device.getInstance().isGlobalPackage() ? com.melnoro.edbean.R.string.tip_generated_hint_inout_global : com.melnoro.edbean.R.string.tip_generated_hint_inout));
        binding.etAiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every character style span after each edit, so pasted formatting does
                // not stay in the prompt.
                int length = s.length();
                CharacterStyle[] spans = s.getSpans(0, length, CharacterStyle.class);

                for (int i = 0; i < spans.length; i++) {
                    s.removeSpan(spans[i]);
                }

                // The counter is length, File.separator (a slash on Android) and the limit; with
                // limit L, 12 characters show "12/L", and any length above L switches to the error
                // colour.
                binding.tvTextCountLimit.setText(s.length() + File.separator + GeneratedOptions.Limit_Text_Count);
                if (s.length() > GeneratedOptions.Limit_Text_Count) {
                    binding.tvTextCountLimit.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.color_error));
                } else {
                    binding.tvTextCountLimit.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_cccccc));
                }

                // Any edit puts the label back to start, including the programmatic clear done by
                // the menu observer, so the next click starts a run rather than stopping one.
                if (!binding.tvGeneratedStart.getText().equals(getString(com.melnoro.edbean.R.string.tip_generated_start))) {
                    binding.tvGeneratedStart.setText(getString(com.melnoro.edbean.R.string.tip_generated_start));
                }

                // Whitespace-only input counts as empty here; for example "   " trims to nothing
                // and keeps the disabled background in light mode.
                boolean canGenerate = s.toString().trim().length() > 0 && s.length() <= GeneratedOptions.Limit_Text_Count;
                binding.tvGeneratedStart.setBackgroundResource(isDarkMode ? R.drawable.bg_generated_enable_dark :
                        (canGenerate ? R.drawable.bg_generated_enable : R.drawable.bg_generated_disable));

            }
        });
        setupKeyboardListener();
        // Prefills the prompt from the active shape's plain text, skipping null text and text
        // equal to the shape's type name; with no document or no shape the input stays empty.
        EDDocument document = DocManager.getActiveDocument();
        if(document != null){
            EDMMShape markShape = document.getDocAider().getActiveShape();
            String cacheText = null;
            if(markShape != null) {
                cacheText = markShape.getOrCreateText().getTextBlock().getPlainText();
            }
            if(markShape != null && cacheText != null && !cacheText.equals(markShape.getTypeName())){
                // setText fires the watcher, so the counter already shows the prefilled length.
                binding.etAiInput.setText(cacheText);
                binding.etAiInput.setSelection(cacheText.length());
                binding.tvGeneratedStart.setBackgroundResource(
                        isDarkMode ? R.drawable.bg_generated_enable_dark :
                                (TextUtils.isEmpty(cacheText) ? R.drawable.bg_generated_disable : R.drawable.bg_generated_enable));
            } else {
                binding.tvGeneratedStart.setBackgroundResource(
                        isDarkMode ? R.drawable.bg_generated_enable_dark : R.drawable.bg_generated_disable);
            }
        }
        else{
            binding.tvGeneratedStart.setBackgroundResource(
                    isDarkMode ? R.drawable.bg_generated_enable_dark : R.drawable.bg_generated_disable);
        }
    }

    /**
     * Shows the balance tip as an overlay anchored to the help icon; positions are computed in a
     * posted runnable because measured sizes and positions are only valid after layout.
     */
    public final void showAiDotTip(){
        binding.viewDotTip.constraintTip.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.post(new Runnable() {
            @Override
            public void run() {
                // 获取AI感叹号图标的水平中心位置
                int leftStart = (int) (binding.ivAiHelp.getLeft() + binding.ivAiHelp.getMeasuredWidth() * 0.5f);
                // 获取NestedScrollView的滚动偏移
                int scrollOffset = binding.scrollContent.getScrollY();
                // 计算AI感叹号图标到NestedScrollView顶部的距离（减去滚动偏移）
                int advanceHeight = (int) AppConfig.getDimension(R.dimen.width_size_default_55);
                // The top offset is the balance row's bottom plus a fixed advance minus scrollY,
                // so the tip follows the icon after the content has scrolled.
                int aiHelpToTop = binding.constraintDot.getBottom() + advanceHeight - scrollOffset;

                int strokeWidth = (int) AppConfig.getDimension(R.dimen.width_size_default_18);
                // 指示器落点
                ConstraintLayout.LayoutParams paramsIvAiTitle =
                        (ConstraintLayout.LayoutParams) binding.viewDotTip.ivTipAiTitle.getLayoutParams();
                // Centres the pointer image on the icon's centre x; for example an icon at left
                // 300 with width 40 gives 320, and a 30-wide pointer then gets a left margin of
                // 305.
                paramsIvAiTitle.leftMargin = (int) (leftStart - binding.viewDotTip.ivTipAiTitle.getMeasuredWidth() * 0.5f);
                paramsIvAiTitle.topMargin = aiHelpToTop;
                // 背景阴影框
                int minWidth = (int) AppConfig.getDimension(R.dimen.width_size_default_272);
                // The box is 76.1 percent of the root width, capped by the 272-size dimension; a
                // 1080-pixel root gives 821, so the cap wins whenever that dimension resolves
                // below 821.
                int actualMinWidth = (int) Math.min(binding.constraintRoot.getMeasuredWidth() * 0.761f, minWidth);
                ConstraintLayout.LayoutParams paramsShadowTip =
                        (ConstraintLayout.LayoutParams) binding.viewDotTip.shadowTip.getLayoutParams();
                // Centres the box on the icon but clamps the left margin at 0 so it cannot start
                // past the left edge.
                paramsShadowTip.leftMargin = (int) Math.max(leftStart - actualMinWidth * 0.5f, 0);
                // The box top overlaps the pointer's bottom by the stroke dimension so the two
                // shapes meet.
                paramsShadowTip.topMargin = aiHelpToTop + binding.viewDotTip.ivTipAiTitle.getMeasuredHeight() - strokeWidth;
                paramsShadowTip.width = actualMinWidth;
                paramsShadowTip.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                binding.viewDotTip.shadowTip.setLayoutParams(paramsShadowTip);
            }
        });
    }

    /**
     * Reads the action back from the arguments, falling back to the field when there are none,
     * then registers observers bound to this fragment's lifecycle.
     */
    @Override
    public void onFragmentCreated() {
        eventAiAction = getArguments() != null ? getArguments().getString("eventAiAction") : eventAiAction;
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        // Each generation event is first shown through the switch, then passed to
        // handleGeneratedEvent, which resets controls for every type except 1.
        generatedViewModel.generatedTextPresenter.generatedEvent.observe(this, new Observer<GeneratedTextPresenter.GeneratedTextEvent>() {
            @Override
            public void onChanged(GeneratedTextPresenter.GeneratedTextEvent generatedTextEvent) {
                // Type 3 is checked before the filters below, so its message and re-enabled
                // editing apply even to mind-mode events and ids below -1, which otherwise return
                // before the switch and before handleGeneratedEvent.
                if (generatedTextEvent.getType() == 3) {
                    showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_empty_content));
                    setEditingEnabled(true);
                }
                if(generatedTextEvent.isMindMode()) return;
                // Ids of -1 and above pass; anything lower is ignored by this panel.
                if(generatedTextEvent.getId() < -1) return;
                switch (generatedTextEvent.getType()) {
                    case -7:
                        // Uses the event's own message when present, otherwise the generic finish
                        // message.
                        showErrorTip(TextUtils.isEmpty(generatedTextEvent.getErrorMsg())
                                ? getString(com.melnoro.edbean.R.string.tip_ai_finish_output):
                                generatedTextEvent.getErrorMsg());
                        break;
                    case -5:
                        showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_forbidden_hint));
                        break;
                    case -3:
                        // Type -3 opens the recharge dialog instead of a banner;
                        // handleGeneratedEvent then hides the output only if nothing was received.
                        InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 0);
                        break;
                    case -4:
                        showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_off));
                        break;
                    case -2:
                        showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_illegal));
                        // Type -2 also covers the output with the sensitive-content state, which
                        // stays until a new run or the network observer going online hides the
                        // stub.
                        binding.stubEmptyState.setVisibility(View.VISIBLE);
                        binding.stubEmptyState.setState(EDStateViewStub.STATE_SENSITIVE_INFO);
                        binding.stubEmptyState.setStateIconRes(R.drawable.vector_icon_sensitive_info_error);
                        binding.constraintOutput.setVisibility(View.INVISIBLE);
                        break;
                    case -1:
                        showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_error));
                        break;
                    case 0:
                        showErrorTip(getString(com.melnoro.edbean.R.string.tip_generated_timeout));
                        break;
                    case 1:
                        // Each type-1 event replaces the whole output with its text; the loading
                        // view is removed on the first one.
                        if (binding.viewLoading.getVisibility() == View.VISIBLE) {
                            binding.viewLoading.setVisibility(View.GONE);
                        }
                        // The comparison avoids resetting the same label on every streamed update.
                        if (!binding.tvGeneratedState.getText().equals(getString(com.melnoro.edbean.R.string.tip_generated_progress))) {
                            binding.tvGeneratedState.setText(getString(com.melnoro.edbean.R.string.tip_generated_progress));
                        }
                        binding.etAiOutput.setText(generatedTextEvent.getText());
                        break;
                    case 2:
                        showErrorTip(getString(com.melnoro.edbean.R.string.tip_ai_finish_output));
                        break;
                }

                handleGeneratedEvent(generatedTextEvent);
            }
        });

        // Network changes re-run updateNetworkState, so the offline cover appears and disappears
        // while the panel is open.
        getAppViewModel().networkState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnect) {
                updateNetworkState(isConnect);
            }
        });
        generatedViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent aiDotEvent) {
                // Balance updates are dropped while not resumed; onResume requests a fresh balance
                // anyway.
                if (!isResumed()) {
                    return;
                }
                // Balances of 100000 or more are shown in units of 10000 using integer division;
                // 123456 shows "12w+", while 99999 shows as is.
                String aiDotCount = aiDotEvent.getBalance() < 100000 ?
                        String.valueOf(aiDotEvent.getBalance()) : (aiDotEvent.getBalance()/10000 + "w+");
                binding.tvDot.setText(getString(com.melnoro.edbean.R.string.tip_remaining_dot) + aiDotCount);
                binding.ivAiHelp.setVisibility(View.VISIBLE);
                // With the limit active, a subscription alone skips the recharge prompt; otherwise
                // only a positive balance does. A balance of 0 with no subscription opens the
                // dialog 500 ms later.
                if (AiLimitConst.isLimitActive() ?
                        (SubscriptionUtils.isSubscribed()||aiDotEvent.getBalance() > 0) : aiDotEvent.getBalance() > 0) {
                    return;
                }

                binding.tvDot.postDelayed(()->showRechargeDialog(), 500L);
            }

            private void showRechargeDialog(){
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 0);
            }
        });

        pageMenuViewModel.getMenuIndex().observe(this, new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // Any other menu entry clears both boxes and resets the button and output area, so
                // the panel reopens blank; clearing the input also runs the watcher, resetting the
                // counter.
                if (menuTypeEvent.getMenuPosition() != PageMenuViewModel.INDEX_GENERATED_OPTIONS) {
                    binding.etAiInput.setText("");
                    binding.etAiOutput.setText("");
                    binding.tvGeneratedStart.setText(getString(com.melnoro.edbean.R.string.tip_generated_start));
                    // 隐藏输出区域
                    binding.constraintOutput.setVisibility(View.INVISIBLE);
                    // 重置完成按钮状态
                    binding.tvFinish.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_99e8d9));
                }
            }
        });

        // Sets the field before applyTheme so later styling paths use the same mode.
        showMindFileViewModel.getIsDarkMode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                isDarkMode = isDark;
                applyTheme(isDark);
            }
        });

    }

    /**
     * Reached only from onClick after the network, empty and length checks; switching the label to
     * stop is what makes the next click stop the run.
     */
    public final void startGeneration(){
        binding.stubEmptyState.setVisibility(View.GONE);
        binding.tvGeneratedState.setText(getString(com.melnoro.edbean.R.string.tip_generated_thinking));
        binding.constraintOutput.setVisibility(View.VISIBLE);
        binding.viewLoading.setVisibility(View.VISIBLE);
        // Clears old output so type-1 updates start from an empty box.
        binding.etAiOutput.setText("");
        binding.tvGeneratedStart.setBackgroundResource(
                isDarkMode ? R.drawable.bg_generated_enable_dark : R.drawable.bg_generated_enable);
        binding.tvGeneratedStart.setText(getString(com.melnoro.edbean.R.string.tip_generated_stop));
        String s = binding.etAiInput.getText().toString();
        // Both static settings are made just before the request, so they apply to it; the prompt
        // is passed twice, with the intelligent option and two false flags.
        GeneratedTextPresenter.setEventAiAction(eventAiAction);
        GeneratedTextPresenter.setEventAiType("AI智能助手");
        generatedViewModel.generatedTextPresenter.generateTextRequest(s, s, GeneratedOptions.Options_Intelligent_Lenovo2, null, false, false);
        // While streaming, the output has even padding and no copy icon; a type-2 end or a manual
        // stop with text restores the larger bottom padding and the icon.
        int paddingStart = (int) AppConfig.getDimension(R.dimen.width_size_default_8);
        binding.etAiOutput.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);
        binding.ivCopy.setVisibility(View.GONE);
        binding.etAiOutput.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_left_dark : R.drawable.bg_dialog_box_left);

        setEditingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Back interrupts any running socket before asking the host to close the dialog and the
        // menu.
        if (v.getId() == binding.ivBack.getId()) {
            generatedViewModel.generatedTextPresenter.interruptSocket(false);
            generatedViewModel.closeGeneratedDialog.postValue(Boolean.TRUE);
            pageMenuViewModel.closeMenu();
        } else if (v.getId() == binding.tvFinish.getId()) {
            // Empty output does nothing; otherwise prompt and reply are inserted into the active
            // document, if any, and the panel closes as the device type needs: the menu on
            // tablets, the dialog elsewhere.
            String aiOutput = binding.etAiOutput.getText().toString();
            if (TextUtils.isEmpty(aiOutput)) return;

            EDDocument document = DocManager.getActiveDocument();
            if (document != null) {
                document.getDocAider().insertText(binding.etAiInput.getText().toString(), aiOutput);
            }

            if (Device.getInstance().isTablet()) {
                pageMenuViewModel.closeMenu();
            } else {
                generatedViewModel.closeGeneratedDialog.postValue(Boolean.TRUE);
            }
        } else if (v.getId() == binding.tvGeneratedStart.getId()) {
            // The label decides the branch: the stop text means a run is active.
            if (binding.tvGeneratedStart.getText().equals(getString(com.melnoro.edbean.R.string.tip_generated_stop))) {
                generatedViewModel.generatedTextPresenter.interruptSocket(false);
                setEditingEnabled(true);
                binding.tvGeneratedStart.setText(getString(com.melnoro.edbean.R.string.tip_generated_start));
                binding.tvGeneratedState.setText(getString(com.melnoro.edbean.R.string.tip_generated_finish));
                // A manual stop keeps any partial text; with none, the output area is hidden,
                // otherwise it gets the finished styling and the balance is reloaded.
                if (TextUtils.isEmpty(binding.etAiOutput.getText().toString())) {
                    binding.constraintOutput.setVisibility(View.INVISIBLE);
                } else {
                    int paddingStart = (int) AppConfig.getDimension(R.dimen.width_size_default_8);
                    int paddingBottom = (int) AppConfig.getDimension(R.dimen.width_size_default_30);
                    binding.etAiOutput.setPadding(paddingStart, paddingStart, paddingStart, paddingBottom);
                    binding.ivCopy.setVisibility(View.VISIBLE);
                    binding.etAiOutput.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_dark : R.drawable.bg_dialog_box);
                    generatedViewModel.loadAiDot();
                }
            } else {
                // The keyboard is hidden first, so it closes even when the checks below return.
                hideKeyboard(binding.etAiInput);
                // 检查网络连接
                if(!NetUtil.isNetworkAvailable(requireContext())) {
                    showErrorTip(getString(com.melnoro.edbean.R.string.tip_check_network));
                    return;
                }

                // Empty or over-limit input returns silently; the counter colour already marks the
                // over-limit case.
                if(TextUtils.isEmpty(binding.etAiInput.getText().toString()) ||
                        binding.etAiInput.getText().length() > GeneratedOptions.Limit_Text_Count) {
                    return;
                }

                binding.etAiInput.clearFocus();
                binding.etAiOutput.clearFocus();

                startGeneration();
            }
        } else if (v.getId() == binding.ivCopy.getId()) {
            String aiOutput = binding.etAiOutput.getText().toString();
            if (TextUtils.isEmpty(aiOutput)) return;

            // The confirmation reuses the shared error banner.
            ClipboardUtils.copyTextToClipboard(requireContext(), aiOutput);

            showErrorTip(getString(com.melnoro.edbean.R.string.tip_copy_success));
        } else if (v.getId() == binding.ivAiHelp.getId()) {
            showAiDotTip();
        } else if (v.getId() == binding.viewDotTip.constraintTip.getId()) {
            // Tapping anywhere on the overlay dismisses the tip.
            binding.viewDotTip.constraintTip.setVisibility(View.GONE);
        } else if (v.getId() == binding.tvMoreDot.getId() || v.getId() == binding.ivMoreDot.getId()) {
            // Both more-balance controls hand an action URL to the router.
            RouterManager.routeAction(requireActivity(),
                    ActionData.newBuilder().withUrl("myapp://app.example/buy_ai").build());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, and setupViews must follow because it needs the binding.
        binding = FragmentGeneratedLenovoBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    /**
     * Every type other than 1 ends the run: editing comes back, both labels reset, the socket is
     * interrupted and the balance is reloaded.
     */
    public final void handleGeneratedEvent(GeneratedTextPresenter.GeneratedTextEvent generatedTextEvent) {
        if (generatedTextEvent.getType() == 1) return; // type = 1为进度更新

        setEditingEnabled(true);

        binding.tvGeneratedStart.setText(getString(com.melnoro.edbean.R.string.tip_generated_start));
        binding.tvGeneratedState.setText(getString(com.melnoro.edbean.R.string.tip_generated_finish));
        // Type 2 gets the finished look with room for the copy icon; types -1, 0 and -4 hide the
        // output whatever it holds, and -3 hides it only when nothing was received.
        if (generatedTextEvent.getType() == 2) {
            int paddingStart = (int) AppConfig.getDimension(R.dimen.width_size_default_8);
            int paddingBottom = (int) AppConfig.getDimension(R.dimen.width_size_default_30);
            binding.etAiOutput.setPadding(paddingStart, paddingStart, paddingStart, paddingBottom);
            binding.ivCopy.setVisibility(View.VISIBLE);
            binding.etAiOutput.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_dark : R.drawable.bg_dialog_box);
        } else if(generatedTextEvent.getType() == -1 || generatedTextEvent.getType() == 0 || generatedTextEvent.getType() == -4){
            binding.constraintOutput.setVisibility(View.INVISIBLE);
        } else if(generatedTextEvent.getType() == -3 && TextUtils.isEmpty(binding.etAiOutput.getText())) {
            binding.constraintOutput.setVisibility(View.INVISIBLE);
        }
        generatedViewModel.generatedTextPresenter.interruptSocket(false);
        generatedViewModel.loadAiDot();
        // Type -5 also flushes pending socket changes after the interrupt.
        if (generatedTextEvent.getType() == -5) {
            generatedViewModel.generatedTextPresenter.flushSocketChanges();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the keyboard listener created in setupKeyboardListener.
        keyboardHeightListener.onInitialized();
        keyboardHeightListener.unregisterAndDismiss();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each resume refreshes the balance and, after layout, focuses the prompt and opens the
        // keyboard.
        generatedViewModel.loadAiDot();
        binding.etAiInput.post(new Runnable() {
            @Override
            public void run() {
                // Posting waits until the input is attached, so showKeyboard works on a focused
                // view.
                binding.etAiInput.setFocusable(true);
                binding.etAiInput.requestFocus();
                showKeyboard(binding.etAiInput);
            }
        });
    }
}
