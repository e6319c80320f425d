/*
 * Builds the AI prompt panel, where the user types or inherits a topic and starts an AI
 * generation. onCreate reads the arguments, onCreateView inflates the binding and runs initViews,
 * onFragmentCreated gets activity-scoped view models and observes network, AI point balance and
 * dark mode, and onResume reloads the balance and focuses the input. The start button leads to
 * onClick, then to submitGeneration. That sends bizType 0 to the generated-text presenter or view
 * model, and any other bizType to an AI speech route. The dotEnough and isDarkMode fields are
 * written by the observers and decide whether generation proceeds and which button drawable is
 * used.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentGeneratedOneclickBinding;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This one click handler serves the close, start, help, tip-overlay and more-dot views registered
 * in initViews, and onClick tells them apart by view id.
 */
public class GeneratedOneClickFragment extends EDBaseFragment implements View.OnClickListener {

    public static final String Key_Create_File_Content = "key_create_file_content";
    FragmentGeneratedOneclickBinding binding;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    GeneratedTextViewModel generatedViewModel;

    String title;
    /**
     * Stays false until the AI point observer first reports. While it is false, submitGeneration
     * opens the recharge dialog instead of generating.
     */
    boolean dotEnough;
    /**
     * Written by the dark-mode observer. When it is true the start button always gets the dark
     * enabled drawable, whatever the input holds.
     */
    boolean isDarkMode;
    /**
     * Passed unchanged to generateTextRequest. onCreate defaults it to 1 when the argument is
     * absent.
     */
    int generatedType;
    /**
     * 0 takes the in-app generation path and any positive value takes a route URL. It also picks
     * the recharge function type: 2 gives 110, 1 gives 103, anything else gives 1.
     */
    int bizType;

    /**
     * Sent as the burialEntrance query parameter on route URLs and handed to
     * GeneratedTextPresenter on the bizType 0 path. eventAiType plays the same role as
     * burialTypeName.
     */
    String eventAiAction;
    String eventAiType;
    /**
     * The bundle keys written here must match the literal keys read back in onCreate, or the
     * defaults there apply instead.
     */
    public static GeneratedOneClickFragment newInstance(int generatedType, String title, int bizType, String eventAiAction, String eventAiType) {

        Bundle args = new Bundle();
        args.putInt("generatedType", generatedType);
        args.putString("title", title);
        args.putInt("bizType", bizType);
        args.putString("eventAiAction", eventAiAction);
        args.putString("eventAiType", eventAiType);
        GeneratedOneClickFragment fragment = new GeneratedOneClickFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Must run after binding is inflated. The value isDarkMode holds at this moment picks the
     * initial button drawable, and applyThemeColors repaints it later when the theme changes.
     */
    public final void initViews() {

        //2. 根据当前网络状态，设置开始按钮状态
        updateStartButtonState(NetUtil.isNetworkAvailable(requireActivity()));

        //3. 填充Title
        if (!TextUtils.isEmpty(title)) {
            binding.tvAiTitle.setText(title);
        }

        //4. 设置各个监听器
        {
            binding.ivClose.setOnClickListener(this);

            binding.tvMoreDot.setOnClickListener(this);

            binding.ivAiHelp.setOnClickListener(this);
            binding.tvGeneratedStart.setOnClickListener(this);

            binding.viewDotTip.constraintTip.setOnClickListener(this);
            binding.viewDotTip.ivTipAiTitle.setImageResource(R.drawable.vector_rectangle_bottom);
        }

        //5. 处理 输入框 交互
        {
            // The isDotOCROn hint variant is used only when the build is not the global package
            // and bizType is 0.
            boolean isDotOCROn = !Device.getInstance().isGlobalPackage() && bizType == 0;
            String argString = " " + AppConfig.getLocalizedString(isDotOCROn ? com.melnoro.edbean.R.string.tip_generated_hint_inout : com.melnoro.edbean.R.string.tip_generated_hint_inout_global);
            binding.etAiInput.setHint(argString);
            binding.etAiInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every CharacterStyle span is removed on each edit, so pasted styled text
                    // ends up as plain text.
                    CharacterStyle[] characterStyleList = editable.getSpans(0, editable.length(), CharacterStyle.class);
                    for (int i = 0; i < characterStyleList.length; i++) {
                        editable.removeSpan(characterStyleList[i]);
                    }

                    // Shows the count as "length/limit", with File.separator giving the slash; for
                    // example, 12 characters against the limit reads "12/" followed by
                    // Limit_Text_Count.
                    binding.tvTextCountLimit.setText(editable.length() + File.separator + GeneratedOptions.Limit_Text_Count);
                    if (editable.length() > GeneratedOptions.Limit_Text_Count) {
                        binding.tvTextCountLimit.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.color_error));
                    } else {
                        binding.tvTextCountLimit.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_cccccc));
                    }

                    // Any edit puts the start label back, replacing the stop label that
                    // submitGeneration sets.
                    if (!binding.tvGeneratedStart.getText().equals(getString(com.melnoro.edbean.R.string.tip_generated_start))) {
                        binding.tvGeneratedStart.setText(getString(com.melnoro.edbean.R.string.tip_generated_start));
                    }
                    // The button looks enabled only for text that is non-blank after trimming and
                    // no longer than the limit. For example "   " gives the disabled drawable;
                    // this matches the check onClick applies before submitting.
                    boolean isEnable = editable.toString().trim().length() > 0 && editable.length() <= GeneratedOptions.Limit_Text_Count;
                    binding.tvGeneratedStart.setBackgroundResource(isEnable ? R.drawable.bg_generated_enable : R.drawable.bg_generated_disable);
                }
            });
        }

        //6. 尝试从EDDoc得到主题信息，自动填充
        {
            EDDocument document = DocManager.getActiveDocument();
            if (document != null) {
                EDMMShape bossShape = document.getDocAider().getActiveShape();
                String topic = bossShape != null ? bossShape.getText().getTextBlock().getPlainText() : null;

                // When bossShape is null, topic is null and the || short-circuits, so getTypeName
                // is never called on null. Text equal to the shape's type name is not prefilled.
                boolean canShow = topic == null || topic.equals((bossShape.getTypeName()));
                if (!canShow) {
                    binding.etAiInput.setText(topic);
                    binding.etAiInput.setSelection(topic.length());
                    // setText on the line above has already fired the watcher; this line then
                    // overrides the background the watcher chose.
                    binding.tvGeneratedStart.setBackgroundResource(isDarkMode ? R.drawable.bg_generated_enable_dark : TextUtils.isEmpty(topic) ? R.drawable.bg_generated_disable : R.drawable.bg_generated_enable);
                } else {
                    binding.tvGeneratedStart.setBackgroundResource(isDarkMode ? R.drawable.bg_generated_enable_dark : R.drawable.bg_generated_disable);
                }
            } else {
                binding.tvGeneratedStart.setBackgroundResource(isDarkMode ? R.drawable.bg_generated_enable_dark : R.drawable.bg_generated_disable);
            }
            // This fills the input again under a stricter rule, and its setText fires the watcher
            // once more. The final light-mode background therefore follows the watcher's non-blank
            // and length rule.
            prefillInputFromShape();
        }

    }


    /**
     * Fills only when there is an active document and shape, and the shape text is non-blank after
     * trimming and differs from its type name. For example, text of "  " is skipped here, while
     * the block in initViews would still set it.
     */
    public final void prefillInputFromShape(){
        EDDocument document = DocManager.getActiveDocument();
        if(document == null){
            return;
        }
        EDMMShape bossShape = document.getDocAider().getActiveShape();
        boolean hasBoss = bossShape != null;
        String bossText = hasBoss ? bossShape.getText().getTextBlock().getPlainText() : "";
        boolean canFill = hasBoss && !TextUtils.isEmpty(bossText.trim()) && !bossShape.getTypeName().equals(bossText);
        if(canFill){
            binding.etAiInput.setText(bossText);
            binding.etAiInput.setSelection(bossText.length());
        }
    }


    /**
     * True is deliberately ignored, so regaining the network does not repaint the button; the text
     * watcher or the theme repaint does that.
     */
    public final void updateStartButtonState(boolean isNetworkOk) {
        if (!isNetworkOk) {
            if (isDarkMode) {
                binding.tvGeneratedStart.setBackgroundResource(R.drawable.bg_generated_enable_dark);
            } else {
                binding.tvGeneratedStart.setBackgroundResource(R.drawable.bg_generated_disable);
            }
        }
    }

    private void hideErrorTip() {
        binding.constraintTipGeneratedError.setVisibility(View.GONE);
    }

    /**
     * Each call schedules its own hide 3000 ms later on the toast view's message queue.
     */
    public final void showErrorTip(String tip) {
        binding.constraintTipGeneratedError.setVisibility(View.VISIBLE);
        binding.tvToastError.setText(tip);
        binding.tvToastError.postDelayed(this::hideErrorTip, 3000);
    }

    //隐藏软键盘
    public void hideSoftInput(View view) {
        // A view with no window token is not attached to a window, so there is nothing to hide
        // from.
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * The start background depends only on isEmpty, so whitespace-only input gets the enabled
     * drawable here in light mode, unlike the trimmed rule in the watcher.
     */
    public final void applyThemeColors(boolean isDarkMode) {
        binding.ivClose.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
        binding.tvAiTitle.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.etAiInput.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.etAiInput.setHintTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_656565 :
                com.melnoro.edbean.R.color.fill_color_cccccc));

        binding.etAiInput.setBackgroundResource(isDarkMode ? R.drawable.bg_dialog_box_dark : R.drawable.bg_dialog_box);

        binding.tvTextCountLimit.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_656565 : com.melnoro.edbean.R.color.fill_color_cccccc));
        binding.ivRobot.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.tvDot.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.ivAiHelp.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.white_alpha7f : com.melnoro.edbean.R.color.fill_color_cccccc));
        binding.tvGeneratedStart.setBackgroundResource(isDarkMode ? R.drawable.bg_generated_enable_dark :
                TextUtils.isEmpty(binding.etAiInput.getText()) ? R.drawable.bg_generated_disable : R.drawable.bg_generated_enable);


        binding.viewDotTip.shadowTip.setBgColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_222222 : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.viewDotTip.ivTipAiTitle.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_222222 : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.viewDotTip.tvAiIntroContent.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.viewDotTip.tvAiIntroDesc1.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.viewDotTip.tvAiIntroDesc2.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
    }

    /**
     * Places the arrow and bubble in two posted passes, because left, top and measured sizes are
     * valid only after layout. The outer post centres the arrow on the help icon. The inner post
     * waits for the bubble to be measured at WRAP_CONTENT height before placing it above the icon
     * row.
     */
    public final void showAiHelpTip() {
        binding.viewDotTip.constraintTip.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.post(() -> {


            // x is the help icon's horizontal centre, found by adding the container's left, the
            // icon's left and half its width. For example 40 + 100 + 24/2 = 152.
            int x = (int) (binding.constraintDotText.getLeft() + binding.ivAiHelp.getLeft() + binding.ivAiHelp.getMeasuredWidth() * 0.5f);
            int y = binding.constraintContent.getTop() + binding.linearDot.getTop();

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewDotTip.ivTipAiTitle.getLayoutParams();
            layoutParams.leftMargin = (int) (x - binding.viewDotTip.ivTipAiTitle.getMeasuredWidth() * 0.5f);
            // The arrow is lifted by the width_size_default_16 dimension above the top of the dot
            // row, which is y.
            layoutParams.topMargin = y - (int) AppConfig.getDimension(R.dimen.width_size_default_16);

            // The bubble is 82% of the root width, capped by width_size_default_272. For example,
            // a 300 px root with a 272 px cap gives min(246, 272) = 246.
            int imgWidth = Math.min((int) (binding.constraintRoot.getMeasuredWidth() * 0.82f), (int) AppConfig.getDimension(R.dimen.width_size_default_272));

            // INVISIBLE rather than GONE keeps the bubble in layout, so it is measured without
            // showing at its old position.
            binding.viewDotTip.shadowTip.setVisibility(View.INVISIBLE);
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) binding.viewDotTip.shadowTip.getLayoutParams();
            layoutParams2.width = imgWidth;
            layoutParams2.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;

            binding.viewDotTip.shadowTip.setLayoutParams(layoutParams2);
            binding.viewDotTip.shadowTip.post(() -> {
                binding.viewDotTip.shadowTip.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) binding.viewDotTip.shadowTip.getLayoutParams();
                // The bubble starts 60% of its width left of x, clamped at 0. With x = 152 and
                // width 246, 152 - 147.6 gives 4; with x = 100 it would be 0.
                layoutParams3.leftMargin = (int) Math.max(x - imgWidth * 0.6f, 0);
                // The top margin is y minus the measured height, so the bubble's bottom edge sits
                // at y.
                layoutParams3.topMargin = y - binding.viewDotTip.shadowTip.getMeasuredHeight();
                binding.viewDotTip.shadowTip.setLayoutParams(layoutParams3);
            });
        });

    }


    /**
     * Without enough points this only opens the recharge dialog and returns, leaving the input and
     * the button label unchanged.
     */
    public final void submitGeneration() {
        if (!dotEnough) {
            int fuctionType = bizType == 2 ? 110 : (bizType == 1 ? 103 : 1);
            InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), fuctionType);
            return;
        }
        String text = binding.etAiInput.getText().toString();
        // A bizType other than 1 or 2, such as 3, keeps the type 103 URL built first and skips the
        // analytics call.
        if (bizType > 0) {
            if (bizType == 1) {
                BoardEventHelper.getInstance().trackAiFunctionCreateBasic("演讲稿");

            }
            String routeUrl = "";
            try {
                // Every text value is URL-encoded as UTF-8 and outline is left empty.
                // isPopupWindow is 1 on tablets and 0 otherwise.
                routeUrl = String.format("/edrawAi/aiSpeech?type=%d&generatedText=%s&title=%s&outline=%s&isPopupWindow=%d&aIFeatureLimitType=%s",
                        103,
                        URLEncoder.encode(text, "UTF-8"),
                        URLEncoder.encode(getString(com.melnoro.edbean.R.string.tip_generated_speech), "UTF-8"),
                        "",
                        Device.getInstance().isTablet() ? 1 : 0,
                        URLEncoder.encode("App-AI对话", "UTF-8"));

                if (bizType == 1) {
                    routeUrl = String.format("/edrawAi/aiSpeech?type=%d&generatedText=%s&title=%s&outline=%s&isPopupWindow=%d&aIFeatureLimitType=%s",
                            103,
                            URLEncoder.encode(text, "UTF-8"),
                            URLEncoder.encode(getString(com.melnoro.edbean.R.string.tip_generated_speech), "UTF-8"),
                            "",
                            Device.getInstance().isTablet() ? 1 : 0,
                            URLEncoder.encode("App-AI对话", "UTF-8"));
                } else if (bizType == 2) {
                    routeUrl = String.format("/edrawAi/aiSpeech?type=%d&generatedText=%s&title=%s&backResult=2&autoDealOutPut=1&createTitle=%s&isPopupWindow=%d&aIFeatureLimitType=%s"
                            ,110
                            ,URLEncoder.encode(text, "UTF-8"),
                            URLEncoder.encode(getString(com.melnoro.edbean.R.string.tip_ai_generated_one_key), "UTF-8"),
                            URLEncoder.encode(getString(com.melnoro.edbean.R.string.tip_ai_insert), "UTF-8"),
                            Device.getInstance().isTablet() ? 1 : 0,
                            URLEncoder.encode("App-AI海报生成", "UTF-8"));
                }

                // The burial parameters are added only when eventAiAction is non-empty;
                // eventAiType is encoded alongside it in that case.
                if (!TextUtils.isEmpty(eventAiAction)) {
                    routeUrl = routeUrl + "&burialEntrance=" + URLEncoder.encode(eventAiAction, "UTF-8") + "&burialTypeName=" + URLEncoder.encode(eventAiType, "UTF-8");
                }
             } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // On a tablet the route goes through InsertFileOpe with a fixed action label; on a
            // phone it opens directly in Flutter.
            if (Device.getInstance().isTablet()) {
                InsertFileOpe.dispatchAiRouteEvent(getActivity(), routeUrl, "新建");
            } else {
                EDFlutterHelper.openRoute(requireActivity(), routeUrl);
            }

        } else {
            BoardEventHelper.getInstance().trackAiFunctionCreateBasic("一键导图");

            // The event values are handed over before the request so that the presenter has them
            // when generation starts.
            GeneratedTextPresenter.setEventAiAction(eventAiAction);
            GeneratedTextPresenter.setEventAiType(eventAiType);

            // With no open document the text is posted to generatedOneClick for an observer to
            // handle. Otherwise the presenter is called directly, with the text as both of its
            // first two arguments.
            if (DocManager.getActiveDocument() == null) {
                generatedViewModel.generatedOneClick.postValue(text);
            } else {
                generatedViewModel.generatedTextPresenter.generateTextRequest(text, text, generatedType, null, true, false);
            }

        }

        // Both paths end here once dotEnough is true: the button shows the stop label, the input
        // is locked, the dialog closes, the editor switches to AI mode and the page menu closes.
        binding.tvGeneratedStart.setBackgroundResource(isDarkMode ? R.drawable.bg_generated_enable_dark : R.drawable.bg_generated_enable);
        binding.tvGeneratedStart.setText(getString(com.melnoro.edbean.R.string.tip_generated_stop));
        setInputEnabled(false);
        generatedViewModel.closeGeneratedDialog.postValue(true);
        showMindFileViewModel.setEditMode(EditModeConst.ModeAI);
        pageMenuViewModel.closeMenu();
    }

    /**
     * The start button is not disabled here, so it keeps receiving clicks after submission.
     */
    public final void setInputEnabled(boolean enabled) {
        binding.etAiInput.setEnabled(enabled);

        binding.ivAiHelp.setEnabled(enabled);
        binding.tvMoreDot.setEnabled(enabled);
        binding.ivMoreDot.setEnabled(enabled);
    }

    /**
     * These static forwarders are what the anonymous observers call to update this fragment.
     */
    public static void refreshNetworkState(GeneratedOneClickFragment fragment, boolean aBoolean) {
        fragment.updateStartButtonState(aBoolean);
    }
    public static void refreshThemeState(GeneratedOneClickFragment fragment, boolean aBoolean) {
        fragment.applyThemeColors(aBoolean);
    }

    /**
     * The view models come from the activity's ViewModelProvider, so they are shared with the
     * activity. They must be assigned before onResume or onClick run, since both use
     * generatedViewModel without a null check.
     */
    @Override
    public void onFragmentCreated() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        getAppViewModel().networkState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshNetworkState(GeneratedOneClickFragment.this, aBoolean);
            }
        });
        generatedViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {

            private void showRechargeDialog() {
                // Uses the same bizType-to-function-type mapping as submitGeneration: 2 gives 110,
                // 1 gives 103, anything else gives 1.
                int fuctionType = bizType == 2 ? 110 : (bizType == 1 ? 103 : 1);
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), fuctionType);
            }

            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent integer) {
                // Updates that arrive while the fragment is not resumed are dropped, so dotEnough
                // and the balance text keep their previous values.
                if (!isResumed()) {
                    return;
                }

                // When the AI limit is active a subscription alone counts as enough; otherwise the
                // balance must be above zero.
                if (AiLimitConst.isLimitActive()) {
                    dotEnough = (SubscriptionUtils.isSubscribed() || integer.getBalance() > 0);
                } else {
                    dotEnough = integer.getBalance() > 0;
                }

                String dotText = "";
                // Balances below 100000 are shown exactly. Larger ones are divided by 10000 with
                // integer division and shown with "w+"; for example, 123456 gives "12w+".
                if (integer.getBalance() < 100000) {
                    dotText = String.valueOf(integer.getBalance());
                } else {
                    dotText = integer.getBalance() / 10000 + "w+";
                }
                binding.tvDot.setText(getString(com.melnoro.edbean.R.string.tip_remaining_dot) + dotText);

                binding.ivAiHelp.setVisibility(View.VISIBLE);
                if (!dotEnough) {
                    // The recharge dialog opens 500 ms after the balance text is updated.
                    binding.tvDot.postDelayed(this::showRechargeDialog,500);
                }
            }

        });

        showMindFileViewModel.getIsDarkMode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The field is set before repainting, so later reads in updateStartButtonState and
                // submitGeneration see the current theme.
                isDarkMode = aBoolean;
                refreshThemeState(GeneratedOneClickFragment.this, aBoolean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivClose.getId()) {
            // Any running generation is interrupted before the dialog and the menu are closed.
            generatedViewModel.generatedTextPresenter.interruptSocket(false);
            generatedViewModel.closeGeneratedDialog.postValue(true);

            pageMenuViewModel.closeMenu();
        } else if (v.getId() == binding.tvGeneratedStart.getId()) {
            // The keyboard is hidden first, even when the network check below stops the
            // submission.
            hideSoftInput(binding.etAiInput);
            if (!NetUtil.isNetworkAvailable(requireContext())) {
                showErrorTip(getString(com.melnoro.edbean.R.string.tip_check_network));
                return;
            }

            // This uses the same blank and length rule as the text watcher. Input that fails it is
            // ignored silently, with no error tip.
            if (!StringUtils.isBlank(binding.etAiInput.getText().toString()) && binding.etAiInput.getText().length() <= GeneratedOptions.Limit_Text_Count) {

                binding.etAiInput.clearFocus();
                submitGeneration();
            }
        } else if (v.getId() == binding.ivAiHelp.getId()) {
            showAiHelpTip();
        } else if (v.getId() == binding.viewDotTip.constraintTip.getId()) {
            binding.viewDotTip.constraintTip.setVisibility(View.GONE);
        } else if (v.getId() == binding.tvMoreDot.getId() || v.getId() == binding.ivMoreDot.getId()) {
            // Opens the AI purchase action and closes the generation dialog.
            RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl("myapp://mindmaster.app/buy_ai").build());
            generatedViewModel.closeGeneratedDialog.postValue(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to generatedType 1, the localized assistant title and
        // bizType 0. The two event fields keep their current values, which are null on a new
        // instance.
        generatedType = getArguments() != null && getArguments().containsKey("generatedType") ? getArguments().getInt("generatedType") : 1;
        title = getArguments() != null && getArguments().containsKey("title") ? getArguments().getString("title") : AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_smart_assistant);
        bizType = getArguments() != null && getArguments().containsKey("bizType") ? getArguments().getInt("bizType") : 0;
        eventAiAction = getArguments() != null && getArguments().containsKey("eventAiAction") ? getArguments().getString("eventAiAction") : eventAiAction;
        eventAiType = getArguments() != null && getArguments().containsKey("eventAiType") ? getArguments().getString("eventAiType") : eventAiType;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is attached with attachToParent set to false, and initViews is called only
        // after it exists because it uses the binding throughout.
        binding = FragmentGeneratedOneclickBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        //加载AI点数
        generatedViewModel.loadAiDot();

        // Focus and the keyboard request are posted so that they run after the input has been laid
        // out and attached.
        binding.etAiInput.post(new Runnable() {
            @Override
            public void run() {
                binding.etAiInput.setFocusable(true);
                binding.etAiInput.requestFocus();
                showSoftInput(binding.etAiInput);
            }
        });
    }

}
