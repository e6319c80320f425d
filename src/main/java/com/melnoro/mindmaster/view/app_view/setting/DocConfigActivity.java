/*
 * Lets the user view and change document and app settings, writing most changes straight to
 * persistent storage through EDConfig and SharedPreferenceUtil. Choice rows open PopupWindows that
 * are built once in onCreate. Picking an item either sets a DocConfigViewModel value, whose
 * observer from initParams stores it and relabels the row, or stores the value directly and
 * relabels the row itself. Toggle rows are SlideSwitch views that write a 0/1 or boolean value as
 * they flip. The timeline and topic wrap width fields are checked while the user types and again
 * by saveConfig, and pressing back only leaves the screen when that final check passes.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.settings.ThemeManager;
import com.melnoro.mindmaster.databinding.ActivityDocConfigBinding;
import com.melnoro.mindmaster.databinding.LayoutApplyNoteWindowSizeBinding;
import com.melnoro.mindmaster.databinding.LayoutApplyThemeBinding;
import com.melnoro.mindmaster.databinding.LayoutCanvasScalingBinding;
import com.melnoro.mindmaster.databinding.LayoutNewPageApplyThemeBinding;
import com.melnoro.mindmaster.databinding.LayoutPopCompressPicBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

/**
 * Each popup field below is paired with a boolean flag that mirrors whether the popup is open, so
 * a second tap on the same row closes the popup instead of opening it again.
 */
public class DocConfigActivity extends EDBaseActivity {

    /*
     * 文档设置
     * */
    private DocConfigViewModel viewModel;
    /**
     * These three bindings are kept as fields because their popup item listeners are built on
     * them; the other popup bindings are only locals inside their init methods.
     */
    LayoutApplyThemeBinding layoutApplyThemeBinding;
    LayoutNewPageApplyThemeBinding layoutNewPageApplyThemeBinding;
    /**
     * Declared with the new-page theme layout type: initNewAudioPopup inflates that same layout
     * and relabels its two items for the audio choices.
     */
    LayoutNewPageApplyThemeBinding layoutNewAudioBinding;
    /**
     * Each flag is set true when its popup is shown and cleared by that popup's dismiss listener,
     * so it stays correct even when the popup closes from a tap outside it.
     */
    private boolean isShowApplyTheme = false;
    private boolean isShowNewPageTheme = false;
    private boolean isShowNewAudio = false;
    private boolean isNoteWindowSize = false;
    private boolean isCanvasScale = false;
    private boolean isCompressPic = false;
    /**
     * Each popup is created once by its init*Popup method in onCreate. The row handlers call show
     * and dismiss on them without null checks, so they must exist before a row can be tapped.
     */
    private PopupWindow popupApplyTheme;
    private PopupWindow popupNewPageTheme;
    private PopupWindow popupNewAudio;
    private PopupWindow popupNoteWindowSize;
    private PopupWindow popupCanvasScale;
    private PopupWindow popupCompressPic;
    /**
     * Captured when the activity object is constructed, before any switch can change the theme.
     * onDestroy compares the current night mode against it to tell whether the mode changed while
     * this screen was open.
     */
    private boolean isDarkMode = AppConfig.isNightMode();

    /**
     * Assigned in onCreate before any other method here touches a view; the observers, watchers
     * and listeners all reach their views through it.
     */
    ActivityDocConfigBinding binding;


    @Override
    public void initParams() {
        // The ViewModel is scoped to this activity, and each observer is bound to its lifecycle,
        // so LiveData only delivers values while the activity is at least started and redelivers
        // the latest value when it becomes active.
        viewModel = new ViewModelProvider(this).get(DocConfigViewModel.class);
        viewModel.getApplyThemeType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The apply-theme choice is persisted through EDConfig rather than through
                // SharedPreferenceUtil directly. Codes 0, 1 and 2 select the cover, keep and ask
                // labels; any other code is still stored but leaves the label unchanged.
                EDConfig.getInstance().setApplyTheme(DocConfigActivity.this, integer);
                if (integer == 0) {
                    binding.tvThemeCover.setText(getString(com.melnoro.edbean.R.string.tip_doc_arra_apply_theme_cover));
                } else if (integer == 1) {
                    binding.tvThemeCover.setText(getString(com.melnoro.edbean.R.string.tip_doc_arra_apply_theme_keep));
                } else if (integer == 2) {
                    binding.tvThemeCover.setText(getString(com.melnoro.edbean.R.string.tip_doc_arra_apply_theme_ask));
                }
            }
        });
        viewModel.getNewPageTheme().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Stored under doc_new_page_apply_theme, the same key onCreate reads back with a
                // default of 0. Only 0 and 1 have labels.
                SharedPreferenceUtil.putDocumentConfig(DocConfigActivity.this, "doc_new_page_apply_theme", integer);
                if (integer == 0) {
                    binding.tvNewPageTheme.setText(getString(com.melnoro.edbean.R.string.tip_doc_arra_new_page_apply_theme_curr_page));
                } else if (integer == 1) {
                    binding.tvNewPageTheme.setText(getString(com.melnoro.edbean.R.string.tip_doc_arra_new_page_apply_theme_default));
                }
            }
        });

        viewModel.getNewAudio().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Stored under doc_new_audio. Codes 0 and 1 select the same two texts that
                // initNewAudioPopup puts on its items.
                SharedPreferenceUtil.putDocumentConfig(DocConfigActivity.this, "doc_new_audio", integer);
                if (integer == 0) {
                    binding.tvNewAudio.setText(getString(com.melnoro.edbean.R.string.tip_doc_create_audio_new));
                } else if (integer == 1) {
                    binding.tvNewAudio.setText(getString(com.melnoro.edbean.R.string.tip_doc_create_audio_append));
                }
            }
        });
        viewModel.getNoteWindowSize().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Stores the raw string. Only "large" and "small" change the label, and because
                // the comparison is written as constant.equals(s), a null value leaves the label
                // alone instead of throwing.
                SharedPreferenceUtil.putDocumentConfig(DocConfigActivity.this, "doc_note_window_size", s);
                if ("large".equals(s))
                    binding.tvNoteWindowSize.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_note_window_size_large));
                else if ("small".equals(s))
                    binding.tvNoteWindowSize.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_note_window_size_small));
            }
        });
        viewModel.getCanvasScaling().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Any integer is stored and shown with a percent sign; for example, 300 shows
                // "300%". The popup itself only offers 200, 300 and 500.
                SharedPreferenceUtil.putDocumentConfig(DocConfigActivity.this, "doc_canvas_scaling", integer);
                binding.tvCanvasScaling.setText(integer + "%");
            }
        });
    }

    /**
     * Each row handler only opens, closes or navigates. The popups these handlers use are built
     * later in onCreate, which works because no tap is delivered until onCreate has returned.
     */
    public final void initClickListeners() {
        binding.llApplyTheme.setOnClickListener(view -> {
            onApplyThemeClick(view);
        });
        binding.llNewPageTheme.setOnClickListener(view -> {
            onNewPageThemeClick(view);
        });
        binding.llNewAudio.setOnClickListener(view -> {
            onNewAudioClick(view);
        });
        binding.llCanvasScaling.setOnClickListener(view -> {
            onCanvasScalingClick(view);
        });
        binding.llCompressPictureDefault.setOnClickListener(view -> {
            onCompressPictureClick(view);
        });
        // The community row is the only one here that leaves the screen, opening
        // SetCommunityLayoutActivity.
        binding.llCommunityType.setOnClickListener(view -> {
            onCommunityTypeClick(view);
        });
        binding.llNoteWindowSize.setOnClickListener(view -> {
            onNoteWindowSizeClick(view);
        });
    }

    public final void initCompressPicPopup() {
        // The guard makes repeated calls harmless, since the popup and its listeners are built
        // only once.
        if (popupCompressPic != null) return;
        // Inflated against the row with attachToParent set to false, so the row supplies layout
        // params during inflation but the view is not added to it; the PopupWindow becomes its
        // only host.
        LayoutPopCompressPicBinding popupBinding = LayoutPopCompressPicBinding.inflate(LayoutInflater.from(this), binding.llCompressPictureDefault, false);
        popupBinding.tvEveryTimes.setOnClickListener(view -> {
            // Each item handler stores its code, dismisses the popup and refreshes the row label;
            // see onCompressEveryTimeClick and the two handlers after it.
            onCompressEveryTimeClick(view);
        });
        popupBinding.tvOriginAlways.setOnClickListener(view -> {
            onOriginAlwaysClick(view);
        });
        popupBinding.tvCompressAlways.setOnClickListener(view -> {
            onCompressAlwaysClick(view);
        });
        // The popup is sized to its content, so its width follows the longest item text.
        popupCompressPic = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupCompressPic.setTouchable(true);
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the popup or the back key close it. The dismiss listener then clears the matching flag.
        popupCompressPic.setFocusable(true);
        popupCompressPic.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(this, com.melnoro.edbean.R.drawable.alpha_none);
        popupCompressPic.setBackgroundDrawable(drawable);
        popupCompressPic.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets every touch continue to the popup's own views, so this
                // interceptor changes nothing about how touches are handled.
                return false;
            }
        });
        popupCompressPic.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the flag here keeps isCompressPic in step however the popup closes,
                // whether by an item tap, an outside tap or the back key.
                isCompressPic = false;
            }
        });
    }

    public final void initNewPageThemePopup() {
        if (popupNewPageTheme != null) return;
        // Inflated against the new-page theme row without attaching, like the other popups.
        layoutNewPageApplyThemeBinding = LayoutNewPageApplyThemeBinding.inflate(getLayoutInflater(), binding.llNewPageTheme, false);
        layoutNewPageApplyThemeBinding.tvApplyThemeCurrPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 means the current page's theme and 1 the default theme, the codes the
                // doc_new_page_apply_theme observer maps to labels. The flag is also cleared by
                // the dismiss listener, so the explicit assignment just repeats that.
                viewModel.setNewPageTheme(0);
                popupNewPageTheme.dismiss();
                isShowNewPageTheme = false;
            }
        });
        layoutNewPageApplyThemeBinding.tvApplyThemeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setNewPageTheme(1);
                popupNewPageTheme.dismiss();
                isShowNewPageTheme = false;
            }
        });
        // Same popup setup as the compression popup: content-sized, focusable, closed by an
        // outside tap, and a pass-through touch interceptor.
        popupNewPageTheme = new PopupWindow(layoutNewPageApplyThemeBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNewPageTheme.setTouchable(true);
        popupNewPageTheme.setFocusable(true);
        popupNewPageTheme.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(this, com.melnoro.edbean.R.drawable.alpha_none);
        popupNewPageTheme.setBackgroundDrawable(drawable);
        popupNewPageTheme.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        popupNewPageTheme.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowNewPageTheme = false;
            }
        });
    }

    public final void initNewAudioPopup() {
        if (popupNewAudio != null) return;
        // Reuses the new-page theme layout and rewrites both item texts. Here tvApplyThemeCurrPage
        // stands for code 0 and tvApplyThemeDefault for code 1 of doc_new_audio.
        layoutNewAudioBinding = LayoutNewPageApplyThemeBinding.inflate(getLayoutInflater(), binding.llNewAudio, false);
        layoutNewAudioBinding.tvApplyThemeCurrPage.setText(com.melnoro.edbean.R.string.tip_doc_create_audio_new);
        layoutNewAudioBinding.tvApplyThemeDefault.setText(com.melnoro.edbean.R.string.tip_doc_create_audio_append);
        layoutNewAudioBinding.tvApplyThemeCurrPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the ViewModel so the observer both persists the value and relabels
                // the row.
                viewModel.setNewAudio(0);
                popupNewAudio.dismiss();
                isShowNewAudio = false;
            }
        });
        layoutNewAudioBinding.tvApplyThemeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setNewAudio(1);
                popupNewAudio.dismiss();
                isShowNewAudio = false;
            }
        });
        // Same popup setup as the other choice popups.
        popupNewAudio = new PopupWindow(layoutNewAudioBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNewAudio.setTouchable(true);
        popupNewAudio.setFocusable(true);
        popupNewAudio.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(this, com.melnoro.edbean.R.drawable.alpha_none);
        popupNewAudio.setBackgroundDrawable(drawable);
        popupNewAudio.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        popupNewAudio.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowNewAudio = false;
            }
        });
    }

    public final void initNoteWindowSizePopup() {
        if (popupNoteWindowSize != null) return;
        LayoutApplyNoteWindowSizeBinding popupBinding = LayoutApplyNoteWindowSizeBinding.inflate(LayoutInflater.from(this), binding.llNoteWindowSize, false);
        popupBinding.tvNoteWindowSizeLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the theme popups, these handlers leave clearing isNoteWindowSize to the
                // dismiss listener.
                viewModel.setNoteWindowSize("large");
                popupNoteWindowSize.dismiss();
            }
        });
        popupBinding.tvNoteWindowSizeSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setNoteWindowSize("small");
                popupNoteWindowSize.dismiss();
            }
        });
        // Same popup setup as the other choice popups.
        popupNoteWindowSize = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNoteWindowSize.setTouchable(true);
        popupNoteWindowSize.setFocusable(true);
        popupNoteWindowSize.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(this, com.melnoro.edbean.R.drawable.alpha_none);
        popupNoteWindowSize.setBackgroundDrawable(drawable);
        popupNoteWindowSize.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        popupNoteWindowSize.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isNoteWindowSize = false;
            }
        });
    }

    public final void initCanvasScalePopup() {
        if (popupCanvasScale != null) return;
        LayoutCanvasScalingBinding popupBinding = LayoutCanvasScalingBinding.inflate(LayoutInflater.from(this), binding.llCanvasScaling, false);
        popupBinding.tvCanvasScaling200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three offered scales goes through the ViewModel, so the observer
                // persists it and redraws the percent label.
                viewModel.setCanvasScaling(200);
                popupCanvasScale.dismiss();
            }
        });
        popupBinding.tvCanvasScaling300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setCanvasScaling(300);
                popupCanvasScale.dismiss();
            }
        });
        popupBinding.tvCanvasScaling500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setCanvasScaling(500);
                popupCanvasScale.dismiss();
            }
        });
        // Same popup setup as the other choice popups.
        popupCanvasScale = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupCanvasScale.setTouchable(true);
        popupCanvasScale.setFocusable(true);
        popupCanvasScale.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(this, com.melnoro.edbean.R.drawable.alpha_none);
        popupCanvasScale.setBackgroundDrawable(drawable);
        popupCanvasScale.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        popupCanvasScale.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isCanvasScale = false;
            }
        });
    }

    public final void initApplyThemePopup() {
        if (popupApplyTheme != null) return;
        // Kept in a field and inflated against the apply-theme row without attaching it.
        layoutApplyThemeBinding = LayoutApplyThemeBinding.inflate(getLayoutInflater(), binding.llApplyTheme, false);
        layoutApplyThemeBinding.tvApplyThemeCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 means cover, 1 keep and 2 ask, the codes the applyThemeType observer maps
                // to labels.
                viewModel.setApplyThemeType(0);
                popupApplyTheme.dismiss();
            }
        });
        layoutApplyThemeBinding.tvApplyThemeKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setApplyThemeType(1);
                popupApplyTheme.dismiss();
            }
        });
        layoutApplyThemeBinding.tvApplyThemeAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setApplyThemeType(2);
                popupApplyTheme.dismiss();
            }
        });
        // Same popup setup as the other choice popups.
        popupApplyTheme = new PopupWindow(layoutApplyThemeBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupApplyTheme.setTouchable(true);
        popupApplyTheme.setFocusable(true);
        popupApplyTheme.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(this, com.melnoro.edbean.R.drawable.alpha_none);
        popupApplyTheme.setBackgroundDrawable(drawable);
        popupApplyTheme.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        popupApplyTheme.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowApplyTheme = false;
            }
        });
    }

    public final void initSwitches() {
        // Seeds the compression label from the stored code before the switches are wired.
        updateCompressPicText(EDConfig.getInstance().getCompressPicture(this));
        // Each switch follows one pattern: read the stored value with a default, show it, then
        // install a listener that writes 1 or 0 back. doc_into_dark defaults to on (1) when
        // nothing is stored, and the cast expects the stored object to be an Integer.
        boolean isIntoDark = (Integer) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_into_dark", 1) == 1;
        binding.switchIntoDark.setState(isIntoDark);
        binding.switchIntoDark.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_into_dark", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_into_dark", 0);
            }
        });
        // Defaults to off. Turning it on also writes 0 to show_to_editmode_tip, while turning it
        // off leaves that key alone.
        boolean isDefaultEditModel = (Integer) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_edit_mode_default", 0) == 1;
        binding.switchEditMode.setState(isDefaultEditModel);
        binding.switchEditMode.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_edit_mode_default", 1);
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "show_to_editmode_tip", 0);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_edit_mode_default", 0);
            }
        });
        // Defaults to on; stores 1 or 0 in the document config store.
        boolean isDoubleClickGenFloatTopic = (Integer) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_double_click_gen_float_topic", 1) == 1;
        binding.switchDoubleClickGenFloatTopic.setState(isDoubleClickGenFloatTopic);
        binding.switchDoubleClickGenFloatTopic.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_double_click_gen_float_topic", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_double_click_gen_float_topic", 0);
            }
        });

        // From here down to the dark mode switch, values live in the default preference store
        // through getDefaultPreference and putDefaultPreference rather than in the document config
        // store.
        boolean isAutoCreateVersion = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "auto_create_version", 1) == 1;
        binding.switchAutoCreateVersion.setState(isAutoCreateVersion);
        binding.switchAutoCreateVersion.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "auto_create_version", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "auto_create_version", 0);
            }
        });

        // This switch is inverted: the stored key records the closed state, so switch on writes 0
        // and switch off writes 1. With nothing stored, the default of 0 shows the switch as on.
        boolean isCloseRecommend = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0) != 0;
        binding.switchRecommend.setState(!isCloseRecommend);
        binding.switchRecommend.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 0);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "close_recommend_community", 1);
            }
        });

        // Defaults to on, with 1 meaning on.
        boolean isOpenStyleFollow = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "open_style_follow", 1) == 1;
        binding.switchStyleFollow.setState(isOpenStyleFollow);
        binding.switchStyleFollow.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "open_style_follow", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "open_style_follow", 0);
            }
        });

        // Besides storing the choice, each position applies a theme at once, code 2 when on and 1
        // when off. onDestroy later reports the change if night mode now differs from the mode
        // captured at construction.
        boolean isOpenDarkMode = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "app_dark_mode", 0) == 1;
        binding.switchDarkMode.setState(isOpenDarkMode);
        binding.switchDarkMode.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "app_dark_mode", 1);
                ThemeManager.applyTheme(2);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "app_dark_mode", 0);
                ThemeManager.applyTheme(1);
            }
        });

        // Stored as a Boolean rather than 0/1 and defaulting to true, so it must be read back with
        // a Boolean cast.
        boolean subTodoAutoFinish = (Boolean) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_sub_todo_auto_finish", Boolean.TRUE);
        binding.switchSubTodoAutoFinish.setStateOnly(subTodoAutoFinish);
        binding.switchSubTodoAutoFinish.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_sub_todo_auto_finish", true);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_sub_todo_auto_finish", false);
            }
        });

        // Any positive stored value counts as on, although the listener only ever writes 1 or 0.
        int remindDocLocation = (Integer) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_remind_doc_location", 0);
        binding.switchRemindDocLocation.setStateOnly(remindDocLocation > 0);
        binding.switchRemindDocLocation.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_remind_doc_location", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_remind_doc_location", 0);
            }
        });

    }

    /**
     * Maps a stored compression code to its label. Codes 0 and 2 show the same origin-always text,
     * and a code outside 0 to 3 leaves the label unchanged.
     */
    public final void updateCompressPicText(int type) {
        if (type == 0)
            binding.tvCompressPic.setText(getString(com.melnoro.edbean.R.string.tip_picture_origin_always));
        if (type == 1)
            binding.tvCompressPic.setText(getString(com.melnoro.edbean.R.string.tip_compress_picture_everytime));
        if (type == 2)
            binding.tvCompressPic.setText(getString(com.melnoro.edbean.R.string.tip_picture_origin_always));
        if (type == 3)
            binding.tvCompressPic.setText(getString(com.melnoro.edbean.R.string.tip_picture_compress_always));
    }

    /**
     * Checks the timeline field on every edit against MIN_MARK and MAX_MARK. Passing -1 for either
     * bound turns the check off, and empty text is skipped so the user can clear the field before
     * typing.
     */
    public final void addTimelineWatcher(final int MIN_MARK, final int MAX_MARK) {
        //对输入的时间线长度进行监听
        binding.etTimelineEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && (MIN_MARK != -1 && MAX_MARK != -1)) {
                    int value;
                    try {
                        value = 0;
                        // Text that is not an integer keeps value 0, so it is then flagged as
                        // below the minimum whenever MIN_MARK is positive.
                        if (StringUtils.isInteger(s.toString()))
                            value = StringUtils.parseIntSafe(s.toString());//获取输入的数值
                    } catch (NumberFormatException e) {
                        value = 0;
                        e.printStackTrace();
                    }
                    // Example with MAX_MARK 100: typing 150 replaces the text with "100". That
                    // setText runs this watcher again from inside the call, and the nested pass
                    // sees 100 and hides the error, so the error text and visibility must be set
                    // after setText for the error to stay visible.
                    if (value > MAX_MARK) {//大于最大值提示最大值
                        binding.etTimelineEdit.setText(String.valueOf(MAX_MARK));
                        binding.tvTimelineReturnError.setText(ApplicationHolder.getApplication().getString(com.melnoro.edbean.R.string.tip_doc_timeline_max_value, MAX_MARK + ""));
                        binding.tvTimelineReturnError.setVisibility(View.VISIBLE);
                        // setText resets the cursor; moving it to the end lets typing continue
                        // after the clamped number.
                        Editable etext = binding.etTimelineEdit.getText();
                        if (etext != null)
                            Selection.setSelection(etext, etext.length());
                    } else if (value < MIN_MARK) {//小于最小值提示最小值
                        // A value below the minimum is only flagged, not rewritten, because it may
                        // be the first digits of a valid number; saveConfig enforces the lower
                        // bound when the user leaves.
                        binding.tvTimelineReturnError.setText(ApplicationHolder.getApplication().getString(com.melnoro.edbean.R.string.tip_doc_timeline_min_value, MIN_MARK + ""));
                        binding.tvTimelineReturnError.setVisibility(View.VISIBLE);
                    } else {
                        // In range again, so any earlier error is hidden.
                        binding.tvTimelineReturnError.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Validates the wrap width field once, for saveConfig. Empty text counts as 0 and so fails as
     * below the minimum. Out-of-range input shows a toast, resets the field to the nearest bound
     * and returns false; an in-range value returns true only if EDConfig.setWrapWidth accepts it.
     */
    public final boolean checkTopicWrapWidth() {
        String s = binding.etTopicWrapWidth.getText() != null ? binding.etTopicWrapWidth.getText().toString() : "";
        int value = StringUtils.parseIntSafe(TextUtils.isEmpty(s) ? "0" : s);//获取输入的宽度

        int MinTextWrapWidth = EDConfig.MinTextWrapWidth;
        int MaxTextWrapWidth = EDConfig.MaxTextWrapWidth;
        if (value < MinTextWrapWidth) {//小于最小值提示最小值
            showToast(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_topic_wrap_width_min_value, MinTextWrapWidth));
            // This setText also fires the wrap width watcher, which finds the bound in range and
            // hides its error text.
            binding.etTopicWrapWidth.setText(String.valueOf(EDConfig.MinTextWrapWidth));
            return false;
        } else if (value > MaxTextWrapWidth) {//大于最大值提示最大值
            showToast(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_topic_wrap_width_max_value, MaxTextWrapWidth));
            binding.etTopicWrapWidth.setText(String.valueOf(EDConfig.MaxTextWrapWidth));
            return false;
        } else {
            if (EDConfig.getInstance().setWrapWidth(value))
                return true;
            else
                return false;
        }
    }

    /**
     * Applies the same live check as addTimelineWatcher to the wrap width field and its error
     * view, except that the bound goes to the localized message as a number instead of a string.
     */
    public final void addTopicWrapWidthWatcher(final int MIN_MARK, final int MAX_MARK) {
        //对输入的主题换行宽度进行监听
        binding.etTopicWrapWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && (MIN_MARK != -1 && MAX_MARK != -1)) {
                    int value;
                    try {
                        value = 0;
                        if (StringUtils.isInteger(s.toString()))
                            value = StringUtils.parseIntSafe(s.toString());//获取输入的宽度
                    } catch (NumberFormatException e) {
                        value = 0;
                        e.printStackTrace();
                    }
                    // Clamping above the maximum works as in the timeline watcher: setText
                    // re-enters this method first, and only afterwards is the error shown.
                    if (value > MAX_MARK) {//大于最大值提示最大值
                        binding.etTopicWrapWidth.setText(String.valueOf(MAX_MARK));
                        binding.tvTopicWrapWidthError.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_topic_wrap_width_max_value, MAX_MARK));
                        binding.tvTopicWrapWidthError.setVisibility(View.VISIBLE);
                        Editable etext = binding.etTopicWrapWidth.getText();
                        if (etext != null)
                            Selection.setSelection(etext, etext.length());
                    } else if (value < MIN_MARK) {//小于最小值提示最小值
                        binding.tvTopicWrapWidthError.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_topic_wrap_width_min_value, MIN_MARK));
                        binding.tvTopicWrapWidthError.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvTopicWrapWidthError.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Reflects the system notification permission rather than a stored value, which is why
     * onResume rebuilds it each time the screen comes back.
     */
    public final void initNotifySwitch() {
        boolean hasNotify = EDPermissionChecker.isNotificationEnabled(this);
        binding.tvNotifyDesc.setVisibility(hasNotify ? View.GONE : View.VISIBLE);
        binding.switchNotify.setStateOnly(hasNotify);
        binding.switchNotify.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Turning the switch on cannot grant the permission from here. It opens the app's
                // settings page, and the next onResume corrects the switch.
                EDPermissionChecker.openAppSettings(DocConfigActivity.this);
            }

            @Override
            public void close() {
                // Turning the switch off asks for confirmation first. Agreeing opens the settings
                // page; cancelling puts the switch back on.
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
                tipDetermineFragment.setContentText(getString(com.melnoro.edbean.R.string.tip_notify_close));
                tipDetermineFragment.setDetermineText(getString(com.melnoro.edbean.R.string.tip_determine));
                tipDetermineFragment.setCancelText(getString(com.melnoro.edbean.R.string.tip_cancel));
                tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        tipDetermineFragment.dismiss();
                        EDPermissionChecker.openAppSettings(DocConfigActivity.this);
                    }
                });
                tipDetermineFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                    @Override
                    public void cancel() {
                        binding.switchNotify.setStateOnly(true);
                    }
                });
                tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen after both numeric fields pass and are saved. Otherwise the
        // user stays here with a toast and a corrected field.
        if (saveConfig())
            super.onBackPressed();
    }

    /**
     * Returns false and keeps the user on the screen if either field is invalid. The timeline is
     * checked first. It is saved only after the wrap width also passes, so a bad wrap width leaves
     * the old timeline stored. The keyboard is hidden only on success.
     */
    public final boolean saveConfig() {
        String s = binding.etTimelineEdit.getText() != null ? binding.etTimelineEdit.getText().toString() : "";
        int value = StringUtils.parseIntSafe(TextUtils.isEmpty(s) ? "0" : s);//获取输入的数值

        // Only the lower bound is checked here, because values above the maximum have already been
        // clamped in the field by the timeline watcher.
        if (value < EDConfig.MIN_TIMELINE) {//小于最小值提示最小值
            showToast("\u65f6\u95f4\u7ebf\u56de\u8f6c\u5bbd\u5ea6\u4e0d\u80fd\u5c0f\u4e8e" + EDConfig.MIN_TIMELINE);
            binding.etTimelineEdit.setText(String.valueOf(EDConfig.MIN_TIMELINE));
            return false;
        }

        if (!checkTopicWrapWidth()) return false;

        EDConfig.getInstance().setTimelineWidth(this, value);
        hideSoftInputDefault();
        return true;
    }

    /**
     * Takes a View so it can serve as a click handler, and routes through onBackPressed so the
     * same save check applies.
     */
    public void backPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(com.melnoro.edbean.R.color.color_ffffff);
        // The binding must exist before initClickListeners and every step below, since all of them
        // reach views through it.
        binding = ActivityDocConfigBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initClickListeners();
        // The initial values go into the fields before the watchers are attached, so loading them
        // triggers no range checks or error text.
        binding.etTimelineEdit.setText(String.valueOf(EDConfig.getInstance().getTimelineWidth()));
        binding.etTopicWrapWidth.setText(String.valueOf(EDConfig.getInstance().getWrapWidth()));
        initSwitches();
        addTimelineWatcher(EDConfig.MIN_TIMELINE, EDConfig.MAX_TIMELINE);
        addTopicWrapWidthWatcher(EDConfig.MinTextWrapWidth, EDConfig.MaxTextWrapWidth);
        // All six popups are built here, before the user can tap a row.
        initApplyThemePopup();
        initNewPageThemePopup();
        initNewAudioPopup();
        initNoteWindowSizePopup();
        initCanvasScalePopup();
        initCompressPicPopup();
        // viewModel is not assigned in this method, so initParams (run by super.onCreate) must already have run. Each
        // value set here reaches its observer, which writes it back to storage and sets the row
        // label.
        viewModel.setApplyThemeType(EDConfig.getInstance().getApplyTheme());
        // The defaults used when nothing is stored are 0 for the new-page theme, 0 for new audio,
        // "large" for the note window and 300 for the canvas scale.
        viewModel.setNewPageTheme((Integer) SharedPreferenceUtil.getDocumentConfig(this, "doc_new_page_apply_theme", 0));
        viewModel.setNewAudio((Integer) SharedPreferenceUtil.getDocumentConfig(this, "doc_new_audio", 0));
        viewModel.setNoteWindowSize((String) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_note_window_size", "large"));
        viewModel.setCanvasScaling((Integer) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_canvas_scaling", 300));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isDarkMode was captured at construction. If the dark mode switch changed night mode
        // since then, the Flutter side is told once, as the screen goes away.
        if (AppConfig.isNightMode() != isDarkMode) EDFlutterHelper.sendDarkModeChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume because the permission can change outside the app, for example
        // after the user comes back from the settings page the switch opened.
        initNotifySwitch();
    }

    /**
     * Opens the popup under the label, or closes it on a second tap. Unlike the other handlers,
     * this one leaves clearing the flag to the dismiss listener.
     */
    private void onApplyThemeClick(View v) {
        if (isShowApplyTheme) {
            popupApplyTheme.dismiss();
        } else {
            isShowApplyTheme = true;
            popupApplyTheme.showAsDropDown(binding.tvThemeCover, 0, 0, Gravity.BOTTOM);
        }
    }

    private void onNewPageThemeClick(View v) {
        if (isShowNewPageTheme) {
            isShowNewPageTheme = false;
            popupNewPageTheme.dismiss();
        } else {
            isShowNewPageTheme = true;
            popupNewPageTheme.showAsDropDown(binding.tvNewPageTheme, 0, 0, Gravity.BOTTOM);
        }
    }

    private void onNewAudioClick(View v) {
        if (isShowNewAudio) {
            isShowNewAudio = false;
            popupNewAudio.dismiss();
        } else {
            isShowNewAudio = true;
            popupNewAudio.showAsDropDown(binding.tvNewAudio, 0, 0, Gravity.BOTTOM);
        }
    }

    private void onCanvasScalingClick(View v) {
        if (isCanvasScale) {
            isCanvasScale = false;
            popupCanvasScale.dismiss();
        } else {
            isCanvasScale = true;
            int[] location = new int[2];
            binding.llCanvasScaling.getLocationOnScreen(location);
            // A row that sits low on screen gets its popup above it instead of as a dropdown. For
            // example, with a root height of 2000 the threshold is 1300: a row whose top is at y
            // 1400 gets the popup at the row's x plus the icon's x inside it, and at y 1400 minus
            // the 150 dimension. A row at y 800 gets a dropdown aligned to the end.
            if (location[1] > binding.constraintRoot.getHeight() * 0.65) {
                popupCanvasScale.showAtLocation(binding.ivCanvasScaling, Gravity.NO_GRAVITY, location[0] + (int) binding.ivCanvasScaling.getX(), location[1] - (int) AppConfig.getDimension(R.dimen.width_size_default_150));
            } else
                popupCanvasScale.showAsDropDown(binding.llCanvasScaling, 0, 0, Gravity.END);
        }
    }

    private void onCompressPictureClick(View v) {
        if (isCompressPic) {
            isCompressPic = false;
            popupCompressPic.dismiss();
        } else {
            isCompressPic = true;
            int[] location = new int[2];
            binding.llCompressPictureDefault.getLocationOnScreen(location);
            // Uses the same placement rule, 0.65 threshold and 150 offset as the canvas scaling
            // row.
            if (location[1] > binding.constraintRoot.getHeight() * 0.65) {
                popupCompressPic.showAtLocation(binding.ivCompressPic, Gravity.NO_GRAVITY, location[0] + (int) binding.ivCompressPic.getX(), location[1] - (int) AppConfig.getDimension(R.dimen.width_size_default_150));
            } else
                popupCompressPic.showAsDropDown(binding.llCompressPictureDefault, 0, 0, Gravity.END);
        }
    }

    private void onCommunityTypeClick(View v) {
        // Passes null extras; the target screen gets no arguments from here.
        navigateTo(this, SetCommunityLayoutActivity.class, null);
    }

    private void onNoteWindowSizeClick(View v) {
        if (isNoteWindowSize) {
            isNoteWindowSize = false;
            popupNoteWindowSize.dismiss();
        } else {
            isNoteWindowSize = true;
            int[] location = new int[2];
            binding.llNoteWindowSize.getLocationOnScreen(location);
            // Here the threshold is 0.75 of the root height and the upward offset uses the smaller
            // 100 dimension, so this popup flips above its row less often.
            if (location[1] > binding.constraintRoot.getHeight() * 0.75) {
                popupNoteWindowSize.showAtLocation(binding.ivNoteWindowSize, Gravity.NO_GRAVITY, location[0] + (int) binding.ivNoteWindowSize.getX(), location[1] - (int) AppConfig.getDimension(R.dimen.width_size_default_100));
            } else
                popupNoteWindowSize.showAsDropDown(binding.llNoteWindowSize, 0, 0, Gravity.END);
        }
    }

    private void onCompressEveryTimeClick(View v) {
        // Code 1 is compress every time, 2 always keep the original and 3 always compress,
        // matching updateCompressPicText. The value is stored before the label changes, and the
        // dismiss listener clears isCompressPic.
        EDConfig.getInstance().setCompressPicture(this, 1);
        popupCompressPic.dismiss();
        updateCompressPicText(1);
    }

    private void onOriginAlwaysClick(View v) {
        // Stores code 2; its label is the same origin-always text that code 0 shows.
        EDConfig.getInstance().setCompressPicture(this, 2);
        popupCompressPic.dismiss();
        updateCompressPicText(2);
    }

    private void onCompressAlwaysClick(View v) {
        // Stores code 3, the always-compress choice, then closes the popup and relabels the row.
        EDConfig.getInstance().setCompressPicture(this, 3);
        popupCompressPic.dismiss();
        updateCompressPicText(3);
    }
}
