/*
 * Builds a settings screen that reads stored document preferences, shows them through switches,
 * two number fields and small choice popups, and writes most choices back as soon as they are
 * picked. The timeline and topic wrap widths are the exception: only saveSettings stores them.
 * onCreate binds the views, fills the fields and switches, and builds each popup once. It then
 * passes the stored choices through the save methods so every label matches storage. Each popup
 * has a boolean flag that the click handlers toggle and the dismiss listeners reset. The back
 * arrow and the back key both go through saveSettings, which finishes the activity only when both
 * number fields are in range.
 */
package com.melnoro.mindmaster.global.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.melnoro.aspect.LogPersistenceManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.mindmaster.biz.settings.SettingsHelper;
import com.melnoro.mindmaster.databinding.LayoutApplyNoteWindowSizeBinding;
import com.melnoro.mindmaster.databinding.LayoutCanvasScalingBinding;
import com.melnoro.mindmaster.databinding.LayoutPopCompressPicBinding;
import com.melnoro.mindmaster.global.account.CancelCountActivity;
import com.melnoro.mindmaster.view.app_view.other.UpdateContentDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.CommonTitleBar;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

public class DocConfigActivity extends EDBaseActivity implements View.OnClickListener {

    CommonTitleBar	commonTitleBar;
    LinearLayout	ll_apply_theme;
    TextView		tv_theme_cover;
    AppCompatEditText	et_timeline_edit, etTopicWrapWidth;
    TextView		tvTopicWrapWidthError, tvTimelineReturnError;
    SlideSwitch switch_into_dark, switch_edit_mode, switch_follow_style;
    SlideSwitch switchSubTodoAutoFinish;
    SlideSwitch switchRemindDocLocation;
    LinearLayout	ll_exit_login, ll_delete_user;

    LinearLayout	ll_language;
    TextView		tv_language;

    LinearLayout			llContent;
    LinearLayout			llCanvasScaling, llNoteWindowSize;
    AppCompatImageView ivNoteWindowSize;

    LinearLayout	ll_update;

    /**
     * isApplyTheme and isShowNewPageTheme record whether the two theme popups were opened by a
     * tap; the save methods and the dismiss listeners set them back to false.
     */
    boolean					isApplyTheme;
    boolean					isShowNewPageTheme;
    TextView				tv_apply_theme_cover, tv_apply_theme_keep, tv_apply_theme_ask;
    TextView	tv_new_page_theme;
    TextView	tv_apply_theme_curr_page, tv_apply_theme_default;
    /**
     * popupWindow holds the apply-theme choices and popupNewPageTheme the new-page choices; both
     * stay null until their init methods run, and onClick compares click ids against views those
     * methods create.
     */
    PopupWindow	popupWindow, popupNewPageTheme;

    /**
     * REQUEST_CHANGE_LANG is the request code passed when opening the language picker;
     * RESULT_CHANGE_LANG is the result saveSettings sets on every successful exit.
     */
    public static int REQUEST_CHANGE_LANG	= 1;
    public static int RESULT_CHANGE_LANG	= 2;

    LinearLayout ll_new_page_theme;
    TextView tvCanvasScaling, tvNoteWindowSize;

    LinearLayout ll_collect_logs;

    TextView					tvCompressPic;
    ImageView					ivCompressPic;
    LinearLayout				ll_compress_picture_default;
    /**
     * Each of these popups is paired with a flag that is true while the toggle code treats the
     * popup as shown; the popup's dismiss listener clears it, so a dismissal by an outside touch
     * keeps the flag in step.
     */
    private PopupWindow					popupCompressPic;
    private boolean						isCompressPic	= false;
    private PopupWindow					popupCanvasScaling;
    private boolean						isCanvasScaling	= false;
    private PopupWindow popupNoteWindowSize;
    private boolean						isNoteWindowSize	= false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melnoro.mindmaster.R.layout.activity_doc_config_global);
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), false);
        commonTitleBar = new CommonTitleBar(findViewById(com.melnoro.mindmaster.R.id.cl_titlebar));

        ll_apply_theme = findViewById(com.melnoro.mindmaster.R.id.ll_apply_theme);
        tv_theme_cover = findViewById(com.melnoro.mindmaster.R.id.tv_theme_cover);

        et_timeline_edit = findViewById(com.melnoro.mindmaster.R.id.et_timeline_edit);
        etTopicWrapWidth = findViewById(com.melnoro.mindmaster.R.id.et_topic_wrap_width);
        tvTopicWrapWidthError = findViewById(com.melnoro.mindmaster.R.id.tv_topic_wrap_width_error);
        tvTimelineReturnError = findViewById(com.melnoro.mindmaster.R.id.tv_timeline_return_error);
        switch_into_dark = findViewById(com.melnoro.mindmaster.R.id.switch_into_dark);
        switch_edit_mode = findViewById(com.melnoro.mindmaster.R.id.switch_edit_mode);
        switch_follow_style = findViewById(com.melnoro.mindmaster.R.id.switch_follow_style);
        switchSubTodoAutoFinish = findViewById(com.melnoro.mindmaster.R.id.switch_sub_todo_auto_finish);
        switchRemindDocLocation = findViewById(com.melnoro.mindmaster.R.id.switch_remind_doc_location);

        ll_exit_login = findViewById(com.melnoro.mindmaster.R.id.ll_exit_login);
        ll_delete_user = findViewById(com.melnoro.mindmaster.R.id.ll_delete_user);
        ll_language = findViewById(com.melnoro.mindmaster.R.id.ll_language);
        tv_language = findViewById(com.melnoro.mindmaster.R.id.tv_language);

        ll_apply_theme.setOnClickListener(this);
        commonTitleBar.setBackClickListener(this::onTitleBarBackClicked);
        ll_language.setOnClickListener(this);
        ll_exit_login.setOnClickListener(this::onLogoutClicked);
        ll_delete_user.setOnClickListener(this::onDeleteUserClicked);

        ll_update = findViewById(com.melnoro.mindmaster.R.id.ll_update);
        ll_update.setOnClickListener(this::onUpdateClicked);

        llContent = findViewById(com.melnoro.mindmaster.R.id.ll_content);
        llCanvasScaling = findViewById(com.melnoro.mindmaster.R.id.ll_canvas_scaling);
        tvCanvasScaling = findViewById(com.melnoro.mindmaster.R.id.tv_canvas_scaling);
        llCanvasScaling.setOnClickListener(this::onCanvasScalingClicked);

        llNoteWindowSize = findViewById(com.melnoro.mindmaster.R.id.ll_note_window_size);
        tvNoteWindowSize = findViewById(com.melnoro.mindmaster.R.id.tv_note_window_size);
        ivNoteWindowSize = findViewById(com.melnoro.mindmaster.R.id.iv_note_window_size);
        llNoteWindowSize.setOnClickListener(this::onNoteWindowSizeClicked);

        ll_new_page_theme = findViewById(com.melnoro.mindmaster.R.id.ll_new_page_theme);
        tv_new_page_theme = findViewById(com.melnoro.mindmaster.R.id.tv_new_page_theme);
        ll_new_page_theme.setOnClickListener(this);

        ll_collect_logs = findViewById(com.melnoro.mindmaster.R.id.ll_collect_logs);
        ll_collect_logs.setOnClickListener(this);

        tvCompressPic = findViewById(com.melnoro.mindmaster.R.id.tvCompressPic);
        ivCompressPic = findViewById(com.melnoro.mindmaster.R.id.ivCompressPic);
        ll_compress_picture_default = findViewById(com.melnoro.mindmaster.R.id.ll_compress_picture_default);
        ll_compress_picture_default.setOnClickListener(this);

        commonTitleBar.setTitleRes(R.string.settings);
        // The two fields are filled before their watchers are attached below, so these initial
        // setText calls do not run the range checks or show error text.
        et_timeline_edit.setText(String.valueOf(EDConfig.getInstance().getTimelineWidth()));
        etTopicWrapWidth.setText(String.valueOf(EDConfig.getInstance().getWrapWidth()));
        // initSwitchStates must come after the lookups above because it writes into tvCompressPic
        // and the switches.
        initSwitchStates();
        bindTimelineEditWatcher(EDConfig.MIN_TIMELINE, EDConfig.MAX_TIMELINE);
        bindTopicWrapWidthWatcher(EDConfig.MinTextWrapWidth, EDConfig.MaxTextWrapWidth);
        updateLanguageText();

        // Popups are built before the stored choices are replayed, since onClick compares ids
        // against the option views these methods inflate, and a tap before that would dereference
        // null views.
        initApplyThemePopup();
        initNewPageThemePopup();
        initCanvasScalingPopup();
        initNoteWindowSizePopup();
        initCompressPicPopup();

        // 根据配置显示应用主题
        saveApplyThemeOption(EDConfig.getInstance().getApplyTheme());
        // 新签指定主题
        saveNewPageThemeOption((int) SharedPreferenceUtil.getDocumentConfig(this, "doc_new_page_apply_theme", 0));
        // 便签窗口大小
        saveNoteWindowSize((String) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_note_window_size", "large"));
        // 文档画布缩放
        saveCanvasScaling((int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_canvas_scaling", 300));
    }

    @Override
    public void initObservers() {

        // A non-empty value on the language-change bus closes this screen, so it is not left
        // showing text in the old language.
        LiveDataBus.get().with("bus_key_change_language", String.class).observeEvent(this, new Observer<String>() {
            @Override
            public void onChanged(String language) {

                // Null or empty payloads are ignored and the screen stays open.
                if (TextUtils.isEmpty(language)) {
                    return;
                }
                LogUtils.logInfo("mainrecreate", "设置页BUS_KEY_CHANGE_LANGUAGE recreate");
                finish();
            }
        });

    }


    private void onTitleBarBackClicked(View v) {

        // The title-bar back arrow uses the same validate-and-save path as the back key.
        saveSettings();

    }

    private void onLogoutClicked(View v) {

        // Logs out, runs checkLogin, then closes this screen; the order keeps checkLogin running
        // while the activity is still alive.
        SettingsHelper.logout(false);

        checkLogin();

        finish();

    }

    private void onDeleteUserClicked(View v) {

        navigateTo(this, CancelCountActivity.class, null);

    }

    private void onUpdateClicked(View v) {

        UpdateContentDialog.show(this);

    }

    private void onCanvasScalingClicked(View v) {

        toggleCanvasScalingPopup();

    }

    private void onNoteWindowSizeClicked(View v) {

        toggleNoteWindowSizePopup();

    }

    /**
     * The three compression handlers store codes 1, 2 and 3 through EDConfig, dismiss the popup
     * (its dismiss listener clears isCompressPic), then relabel the row with the same code through
     * updateCompressPicText.
     */
    private void onCompressEveryTimeClicked(View v) {

        EDConfig.getInstance().setCompressPicture(this, 1);
        popupCompressPic.dismiss();
        updateCompressPicText(1);

    }

    private void onCompressOriginAlwaysClicked(View v) {

        EDConfig.getInstance().setCompressPicture(this, 2);
        popupCompressPic.dismiss();
        updateCompressPicText(2);

    }

    private void onCompressAlwaysClicked(View v) {

        EDConfig.getInstance().setCompressPicture(this, 3);
        popupCompressPic.dismiss();
        updateCompressPicText(3);

    }

    /**
     * These static helpers let the anonymous listeners set private members; each set...Flag
     * returns the value it assigned, so setCompressPicFlag(a, false) returns false.
     */
    public static boolean setCompressPicFlag(DocConfigActivity activity, boolean isCompressPic) {

        return activity.isCompressPic = isCompressPic;

    }

    public static void setCanvasScalingValue(DocConfigActivity activity, int value) {

        activity.saveCanvasScaling(value);

    }

    public static PopupWindow getCanvasScalingPopup(DocConfigActivity activity) {

        return activity.popupCanvasScaling;

    }

    public static boolean setCanvasScalingFlag(DocConfigActivity activity, boolean isCanvasScaling) {

        return activity.isCanvasScaling = isCanvasScaling;

    }

    public static void setNoteWindowSizeValue(DocConfigActivity activity, String noteWindowSize) {

        activity.saveNoteWindowSize(noteWindowSize);

    }

    public static PopupWindow getNoteWindowSizePopup(DocConfigActivity activity) {

        return activity.popupNoteWindowSize;

    }

    public static boolean setNoteWindowSizeFlag(DocConfigActivity activity, boolean isNoteWindowSize) {

        return activity.isNoteWindowSize = isNoteWindowSize;

    }

    /**
     * Reads each switch's stored value, sets the switch to it, then attaches a listener that
     * writes 1/0 or true/false back on every open or close. No separate save step is needed.
     */
    public final void initSwitchStates() {

        // Shows the stored compression code as text; the code is read through EDConfig rather than
        // through the preference keys used below.
        updateCompressPicText(EDConfig.getInstance().getCompressPicture(this));
        // Dark mode defaults to 1, so a fresh install shows the switch on.
        int docIntoDark = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_into_dark", 1);
        switch_into_dark.setState(docIntoDark == 1 ? true : false);
        switch_into_dark.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {

                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_into_dark", 1);

            }

            @Override
            public void close() {

                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_into_dark", 0);

            }
        });

        // Edit-by-default starts off, because it defaults to 0.
        int editModeDefault = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_edit_mode_default", 0);
        switch_edit_mode.setState(editModeDefault == 1 ? true : false);
        switch_edit_mode.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {

                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_edit_mode_default", 1);
                // Turning edit mode on also writes 0 to show_to_editmode_tip, so another part of
                // the app reading that key sees the tip flag reset.
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "show_to_editmode_tip", 0);

            }

            @Override
            public void close() {

                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_edit_mode_default", 0);

            }
        });

        // This option lives in the default preference store, not in the document config that the
        // other switches use, so it must be read and written there.
        int openStyleFollow = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "open_style_follow", 1);
        switch_follow_style.setState(openStyleFollow == 1 ? true : false);
        switch_follow_style.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {

                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "open_style_follow", 1);

            }

            @Override
            public void close() {

                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "open_style_follow", 0);

            }
        });

        // Stored as a boolean rather than an int, so the cast and the put values must stay boolean
        // for this key.
        boolean subTodoAutoFinish = (boolean) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_sub_todo_auto_finish", true);
        switchSubTodoAutoFinish.setStateOnly(subTodoAutoFinish);
        switchSubTodoAutoFinish.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_sub_todo_auto_finish", true);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_sub_todo_auto_finish", false);
            }
        });

        int remindDocLocation = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_remind_doc_location", 0);
        // Any stored value above zero counts as on; 0 and negative values show the switch off.
        switchRemindDocLocation.setStateOnly(remindDocLocation <= 0 ? false : true);
        switchRemindDocLocation.setSlideListener(new SlideSwitch.SlideListener() {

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
     * Stores the apply-theme code and relabels the row: 0 means cover, 1 means keep, 2 means ask.
     * Any other code is stored but leaves the label as it was.
     */
    public final void saveApplyThemeOption(int i) {

        EDConfig.getInstance().setApplyTheme(this, i);
        if (i == 0) {
            tv_theme_cover.setText(getString(R.string.tip_doc_arra_apply_theme_cover));
        }
        else if (i == 1) {
            tv_theme_cover.setText(getString(R.string.tip_doc_arra_apply_theme_keep));
        }
        else if (i == 2) {
            tv_theme_cover.setText(getString(R.string.tip_doc_arra_apply_theme_ask));
        }

        // Dismissing also fires resetApplyThemePopupState; the flag is cleared on the next line as
        // well, so it ends false even when no popup exists.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        isApplyTheme = false;

    }

    public final void saveCanvasScaling(int i) {

        // The label is the raw number with a percent sign, so a stored 300 reads "300%".
        SharedPreferenceUtil.putDocumentConfig(this, "doc_canvas_scaling", i);
        tvCanvasScaling.setText(i + "%");

    }

    /**
     * Maps a compression code to its label. Code 0 shows the same text as code 2, and any code
     * outside 0 to 3 leaves the text unchanged.
     */
    public final void updateCompressPicText(int i) {

        if (i == 0) {
            tvCompressPic.setText(getString(R.string.tip_picture_origin_always));

        }
        if (i == 1) {
            tvCompressPic.setText(getString(R.string.tip_compress_picture_everytime));
        }
        if (i == 2) {
            tvCompressPic.setText(getString(R.string.tip_picture_origin_always));
        }
        if (i == 3) {
            tvCompressPic.setText(getString(R.string.tip_picture_compress_always));
        }

    }

    public final void updateLanguageText() {

        // Turns the current language code into an AreaType and shows that type's description.
        AreaType areaType = AreaType.getType(AppConfig.getInstance().getLanguageCode());
        String languageDes = areaType.getDescription();
        // The null check lets this be called even if the language row is absent from the layout.
        if (tv_language != null) {
            tv_language.setText(languageDes);
        }

    }

    public final void saveNewPageThemeOption(int i) {

        // Code 0 means use the current page's theme and 1 means use the default theme; other codes
        // are stored without a label change.
        SharedPreferenceUtil.putDocumentConfig(this, "doc_new_page_apply_theme", i);
        if (i == 0) {
            tv_new_page_theme.setText(getString(R.string.tip_doc_arra_new_page_apply_theme_curr_page));
        }
        else if (i == 1) {
            tv_new_page_theme.setText(getString(R.string.tip_doc_arra_new_page_apply_theme_default));
        }
        if (popupNewPageTheme != null) {
            popupNewPageTheme.dismiss();
        }
        isShowNewPageTheme = false;

    }

    public final void saveNoteWindowSize(String noteWindowSize) {

        // The text is stored as given; only "large" and "small" update the label, so any other
        // string is kept but not shown.
        SharedPreferenceUtil.putDocumentConfig(this, "doc_note_window_size", noteWindowSize);
        if ("large".equals(noteWindowSize)) {
            tvNoteWindowSize.setText(AppConfig.getLocalizedString(R.string.tip_note_window_size_large));
        }
        else if ("small".equals(noteWindowSize)) {
            tvNoteWindowSize.setText(AppConfig.getLocalizedString(R.string.tip_note_window_size_small));
        }


    }

    /**
     * Used as the new-page popup's dismiss listener, so closing it any way resets its flag.
     */
    private void resetNewPageThemePopupState() {

        isShowNewPageTheme = false;

    }

    /**
     * Used as the apply-theme popup's dismiss listener, for the same reason.
     */
    private void resetApplyThemePopupState() {

        isApplyTheme = false;

    }

    @Override
    public void onResume() {

        super.onResume();
        // Focus is cleared from both number fields before hideSoftInputDefault runs, so the screen
        // does not come back with a field ready for typing.
        et_timeline_edit.clearFocus();
        etTopicWrapWidth.clearFocus();
        hideSoftInputDefault();

    }

    /**
     * Checks the timeline field after each edit and shows range feedback under it. Values above
     * the maximum are replaced at once; values below the minimum are only flagged.
     */
    public void bindTimelineEditWatcher(int MIN_MARK, int MAX_MARK) {

        et_timeline_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field is skipped, so clearing the text shows no error; a bound of -1
                // turns the check off entirely.
                if (TextUtils.isEmpty(s) || MIN_MARK == -1 || MAX_MARK == -1) {
                    return;
                }
                // Text that is not an integer is judged as 0, and one too long for an int as above
                // the maximum.
                int number = 0;
                try {
                    if (StringUtils.isInteger(s.toString())) {
                        number = StringUtils.parseIntSafe(s.toString());
                    }
                }
                catch (NumberFormatException e) {}

                // setText re-enters this watcher with exactly MAX_MARK. That nested pass lands in
                // the in-range branch and hides the error, and the outer pass then shows it again,
                // so the error text must be set after setText.
                if (number > MAX_MARK) {
                    et_timeline_edit.setText(String.valueOf(MAX_MARK));
                    String scope = ApplicationHolder.getApplication().getString(R.string.tip_doc_timeline_max_value, MAX_MARK + "");
                    tvTimelineReturnError.setText(scope);
                    tvTimelineReturnError.setVisibility(View.VISIBLE);
                    Editable editable = et_timeline_edit.getText();
                    // Replacing the text can move the caret, so it is put back at the end for
                    // further typing.
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
                else if (number < MIN_MARK) {
                    // Low values are not replaced, because a number typed digit by digit passes
                    // through values under the minimum; for example, the first digit of a
                    // two-digit entry.
                    String scope = ApplicationHolder.getApplication().getString(R.string.tip_doc_timeline_min_value, MIN_MARK + "");
                    tvTimelineReturnError.setText(scope);
                    tvTimelineReturnError.setVisibility(View.VISIBLE);
                }
                else {
                    // In range, the error line is removed from layout rather than left as blank
                    // space.
                    tvTimelineReturnError.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Used by saveSettings. An out-of-range width shows a toast, replaces the field with the
     * nearest bound and returns false. An in-range width is stored through EDConfig.
     */
    public final boolean validateTopicWrapWidth() {

        Editable editable = etTopicWrapWidth.getText();
        String widthString = editable != null ? editable.toString() : "";
        // An empty field parses as "0", so it fails whenever MinTextWrapWidth is above zero.
        int width = StringUtils.parseIntSafe(TextUtils.isEmpty(widthString) ? "0" : widthString);
        if (width < EDConfig.MinTextWrapWidth) {
            showToast(AppConfig.getLocalizedString(R.string.tip_topic_wrap_width_min_value, EDConfig.MinTextWrapWidth));
            // This setText also runs the wrap watcher, which hides the error line because the new
            // text equals the bound.
            etTopicWrapWidth.setText(String.valueOf(EDConfig.MinTextWrapWidth));
            return false;
        }
        if (width > EDConfig.MaxTextWrapWidth) {
            showToast(AppConfig.getLocalizedString(R.string.tip_topic_wrap_width_max_value, EDConfig.MaxTextWrapWidth));
            etTopicWrapWidth.setText(String.valueOf(EDConfig.MaxTextWrapWidth));
            return false;
        }
        // The result of setWrapWidth becomes the result here, so if storing fails, saveSettings
        // stops and the screen stays open.
        return EDConfig.getInstance().setWrapWidth(width);

    }

    /**
     * Does the same range feedback as the timeline watcher, but for topic wrap width. Too-large
     * input is replaced with WRAP_MAX, and too-small input is only flagged.
     */
    public final void bindTopicWrapWidthWatcher(int WRAP_MIN, int WRAP_MAX) {

        etTopicWrapWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(s) || WRAP_MIN == -1 || WRAP_MAX == -1) {
                    return;
                }
                int number = 0;
                try {
                    if (StringUtils.isInteger(s.toString())) {
                        number = StringUtils.parseIntSafe(s.toString());
                    }
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // As with the timeline field, the nested watcher call caused by setText hides the
                // error, and this outer call then shows it.
                if (number > WRAP_MAX) {
                    etTopicWrapWidth.setText(String.valueOf(WRAP_MAX));
                    String scope = AppConfig.getLocalizedString(R.string.tip_topic_wrap_width_max_value, WRAP_MAX);
                    tvTopicWrapWidthError.setText(scope);
                    tvTopicWrapWidthError.setVisibility(View.VISIBLE);
                    Editable editable = etTopicWrapWidth.getText();
                    // The caret is moved to the end whenever the field's text is non-null.
                    if (editable != null) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
                else if (number < WRAP_MIN) {
                    String scope = AppConfig.getLocalizedString(R.string.tip_topic_wrap_width_min_value, WRAP_MIN);
                    tvTopicWrapWidthError.setText(scope);
                    tvTopicWrapWidthError.setVisibility(View.VISIBLE);
                }
                else {
                    tvTopicWrapWidthError.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Alternates between showing and dismissing the canvas scaling popup. Below 65% of the content
     * height the popup opens above the row, so it is not pushed off the bottom.
     */
    public final void toggleCanvasScalingPopup() {

        if (isCanvasScaling) {
            isCanvasScaling = false;
            popupCanvasScaling.dismiss();
        }
        else {
            isCanvasScaling = true;
            int[] location = new int[2];
            llCanvasScaling.getLocationOnScreen(location);
            // Example: with content 2000 px high the cutoff is 1300; a row whose top is at y=1500
            // gets the popup placed at 1500 minus the width_size_default_150 dimension, while a
            // row at y=900 gets it dropped below and aligned to the end.
            if (location[1] > llContent.getHeight() * 0.65) {
                popupCanvasScaling.showAtLocation(llCanvasScaling, Gravity.NO_GRAVITY, location[0] + (int) llCanvasScaling.getX(),
                        location[1] - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_150));
            }
            else {
                popupCanvasScaling.showAsDropDown(llCanvasScaling, 0, 0, Gravity.END);
            }
        }

    }

    /**
     * Works like the canvas scaling toggle, but with a 75% cutoff, a smaller upward offset and the
     * icon as the anchor when showing above.
     */
    public final void toggleNoteWindowSizePopup() {

        if (isNoteWindowSize) {
            isNoteWindowSize = false;
            popupNoteWindowSize.dismiss();
        }
        else {
            isNoteWindowSize = true;
            int[] location = new int[2];
            llNoteWindowSize.getLocationOnScreen(location);
            if (location[1] > llContent.getHeight() * 0.75) {
                // The x position adds the icon's offset inside its parent to the row's screen x,
                // so the popup lines up with the icon rather than the row's left edge.
                popupNoteWindowSize.showAtLocation(ivNoteWindowSize, Gravity.NO_GRAVITY, location[0] + (int) ivNoteWindowSize.getX(),
                        location[1] - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_100));
            }
            else {
                popupNoteWindowSize.showAsDropDown(llNoteWindowSize, 0, 0, Gravity.END);
            }
        }

    }

    @Override
    public void onBackPressed() {

        // super is not called, so the back key never closes the screen directly; saveSettings
        // finishes only when both fields pass validation.
        saveSettings();

    }

    @Override
    public void onClick(View v) {

        // Views are dispatched by comparing ids. The popup option views are compared too, so they
        // must have been inflated, and their ids must differ from the rows' ids.
        if (v.getId() == ll_language.getId()) {
            Intent intent = new Intent(this, ChoiceLanguageActivity.class);
            // Opens the language picker for a result, tagged with REQUEST_CHANGE_LANG.
            startActivityForResult(intent, REQUEST_CHANGE_LANG);
        }
        else if (v.getId() == tv_apply_theme_cover.getId()) {//覆盖当前主题
            saveApplyThemeOption(0);
        }
        else if (v.getId() == tv_apply_theme_keep.getId()) {//保持当前主题
            saveApplyThemeOption(1);
        }
        else if (v.getId() == tv_apply_theme_ask.getId()) {//每次询问
            saveApplyThemeOption(2);
        }
        else if (v.getId() == ll_apply_theme.getId()) {//应用主题
            // A no-op after the first build, since the init method returns early once the popup
            // exists.
            initApplyThemePopup();
            // When the flag is already set, this tap only clears it, so the next tap shows the
            // popup again.
            if (isApplyTheme) {//点击关闭
                isApplyTheme = false;
            }
            else {//点击开启
                isApplyTheme = true;
                // The negative y offset lifts the popup over the label; with a scale of 2 it is
                // -120 px.
                popupWindow.showAsDropDown(tv_theme_cover, 0, -(int) (UnitUtil.getDpiScale() * 60f), Gravity.BOTTOM);
            }
        }
        else if (v.getId() == ll_new_page_theme.getId()) {//新建新页面应用
            initNewPageThemePopup();
            if (isShowNewPageTheme) {//点击关闭
                isShowNewPageTheme = false;
            }
            else {//点击开启
                isShowNewPageTheme = true;
                popupNewPageTheme.showAsDropDown(tv_new_page_theme, 0, -(int) (UnitUtil.getDpiScale() * 60f), Gravity.BOTTOM);
            }
        }
        else if (v.getId() == tv_apply_theme_curr_page.getId()) {//覆盖文档主题
            saveNewPageThemeOption(0);
        }
        else if (v.getId() == tv_apply_theme_default.getId()) {//应用默认主题
            saveNewPageThemeOption(1);
        }
        else if (v.getId() == ll_collect_logs.getId()) {//收集日志
            // Packs the logs and hands the resulting file to the share flow; an empty path or a
            // missing file leads to nothing being shared.
            LogPersistenceManager.packLogs().subscribe(new io.reactivex.rxjava3.core.Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            Uri uri = FileManage.getFileUri(DocConfigActivity.this, file);
                            FileManage.shareFile(DocConfigActivity.this, uri);
                        }
                    }
                }

                // An error ends the stream without any message to the user.
                @Override
                public void onError(Throwable e) {}

                @Override
                public void onComplete() {}
            });
        }
        else if (v.getId() == ll_compress_picture_default.getId()) {
            // Same show/hide toggle as the canvas scaling popup, with the same 65% cutoff, but
            // anchored to the compression icon when placed above.
            if (isCompressPic) {
                isCompressPic = false;
                popupCompressPic.dismiss();
            }
            else {
                isCompressPic = true;
                int[] location = new int[2];
                ll_compress_picture_default.getLocationOnScreen(location);
                if (location[1] > llContent.getHeight() * 0.65) {
                    popupCompressPic.showAtLocation(ivCompressPic, Gravity.NO_GRAVITY, location[0] + (int) ivCompressPic.getX(),
                            location[1] - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_150));
                }
                else {
                    popupCompressPic.showAsDropDown(ll_compress_picture_default, 0, 0, Gravity.END);
                }
            }
        }

    }

    /**
     * Runs the timeline check before the wrap-width check, and returns false at the first failure
     * with that field reset to its bound. It stores the timeline width only after both checks
     * pass, then finishes with RESULT_CHANGE_LANG.
     */
    public final boolean saveSettings() {

        String timelineString = et_timeline_edit.getText().toString();
        // An empty field parses as "0", so leaving it blank fails whenever MIN_TIMELINE is above
        // zero.
        int timeline = StringUtils.parseIntSafe(TextUtils.isEmpty(timelineString) ? "0" : timelineString);
        // Only the lower bound is checked here; the upper bound is handled by the watcher, which
        // replaces too-large input as it is typed.
        if (timeline < EDConfig.MIN_TIMELINE) {
            String scope = AppConfig.getLocalizedString(R.string.tip_doc_timeline_min_value, EDConfig.MIN_TIMELINE + "");
            showToast(scope);
            et_timeline_edit.setText(String.valueOf(EDConfig.MIN_TIMELINE));
            // The screen stays open showing the corrected value, so the user has to press back
            // again to leave.
            return false;
        }
        if (!validateTopicWrapWidth()) {
            return false;
        }
        // Wrap width has already been stored by validateTopicWrapWidth at this point, so a
        // wrap-width failure leaves the timeline unsaved.
        EDConfig.getInstance().setTimelineWidth(this, timeline);
        hideSoftInputDefault();
        setResult(RESULT_CHANGE_LANG);
        finish();
        return true;

    }

    /**
     * Builds the canvas scaling popup once, with 200, 300 and 500 as the choices. Each choice
     * saves its value and dismisses the popup, and the dismiss listener clears the flag.
     */
    public final void initCanvasScalingPopup() {

        if (popupCanvasScaling != null) {
            return;
        }

        // The row is passed only to supply layout params; with false, the inflated view is not
        // attached to it.
        LayoutCanvasScalingBinding binding = LayoutCanvasScalingBinding.inflate(LayoutInflater.from(this), llCanvasScaling, false);
        binding.tvCanvasScaling200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves 200 (label "200%"), then dismisses; the dismiss listener clears
                // isCompressPic's counterpart isCanvasScaling.
                setCanvasScalingValue(DocConfigActivity.this, 200);
                getCanvasScalingPopup(DocConfigActivity.this).dismiss();

            }
        });
        binding.tvCanvasScaling300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setCanvasScalingValue(DocConfigActivity.this, 300);
                getCanvasScalingPopup(DocConfigActivity.this).dismiss();

            }
        });
        binding.tvCanvasScaling500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setCanvasScalingValue(DocConfigActivity.this, 500);
                getCanvasScalingPopup(DocConfigActivity.this).dismiss();

            }
        });
        // Wrap-content sizing lets the popup size itself to the inflated options.
        popupCanvasScaling = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupCanvasScaling.setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside close the popup and fire the dismiss
        // listener. The background drawable is needed for outside dismissal on older Android
        // versions.
        popupCanvasScaling.setFocusable(true);
        popupCanvasScaling.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.alpha_none);
        popupCanvasScaling.setBackgroundDrawable(drawable);

        // 设置touch监听
        popupCanvasScaling.setTouchInterceptor(new View.OnTouchListener() {
            // Returning false leaves every touch to the popup's normal handling.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Clearing the flag here keeps it correct however the popup closes: an option tap, an
        // outside tap or the back key.
        popupCanvasScaling.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                setCanvasScalingFlag(DocConfigActivity.this, false);

            }
        });

    }

    /**
     * Builds the compression popup once; its three options route to the code 1, 2 and 3 handlers.
     */
    public final void initCompressPicPopup() {

        if (popupCompressPic != null) {
            return;
        }

        // Inflated against the row only for layout params; the view is not attached.
        LayoutPopCompressPicBinding binding = LayoutPopCompressPicBinding.inflate(LayoutInflater.from(this), ll_compress_picture_default, false);
        binding.tvEveryTimes.setOnClickListener(this::onCompressEveryTimeClicked);
        binding.tvOriginAlways.setOnClickListener(this::onCompressOriginAlwaysClicked);
        binding.tvCompressAlways.setOnClickListener(this::onCompressAlwaysClicked);
        popupCompressPic = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupCompressPic.setTouchable(true);
        popupCompressPic.setFocusable(true);
        popupCompressPic.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.alpha_none);
        popupCompressPic.setBackgroundDrawable(drawable);

        // 设置touch监听
        popupCompressPic.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupCompressPic.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Resets isCompressPic so the next row tap reopens the popup.
                setCompressPicFlag(DocConfigActivity.this, false);

            }
        });

    }

    /**
     * Builds the new-page theme popup only on the first call; later calls return before inflating,
     * so the option views and their listeners are created once.
     */
    public final void initNewPageThemePopup() {

        if (popupNewPageTheme == null) {
            popupNewPageTheme = new PopupWindow();
            popupNewPageTheme.setTouchable(true);
            popupNewPageTheme.setOutsideTouchable(true);
            Drawable transparentBg = getResources().getDrawable(R.drawable.alpha_none);
            popupNewPageTheme.setBackgroundDrawable(transparentBg);
            popupNewPageTheme.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            popupNewPageTheme.setOnDismissListener(this::resetNewPageThemePopupState);
        }
        else {
            return;
        }
        // A null root means layout params from the XML root are not applied; the width and height
        // set below size the popup instead.
        View apply_theme = LayoutInflater.from(this).inflate(com.melnoro.mindmaster.R.layout.layout_new_page_apply_theme_global, null);

        tv_apply_theme_curr_page = apply_theme.findViewById(com.melnoro.mindmaster.R.id.tv_apply_theme_curr_page);
        tv_apply_theme_default = apply_theme.findViewById(com.melnoro.mindmaster.R.id.tv_apply_theme_default);

        // Both options are forced visible whatever the layout declares.
        tv_apply_theme_curr_page.setVisibility(View.VISIBLE);
        tv_apply_theme_default.setVisibility(View.VISIBLE);

        // Option taps go to onClick, which saves the matching code and dismisses this popup.
        tv_apply_theme_curr_page.setOnClickListener(this);
        tv_apply_theme_default.setOnClickListener(this);

        popupNewPageTheme.setContentView(apply_theme);
        popupNewPageTheme.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is a fixed 220 scaled by UnitUtil.getDpiScale, so at a scale of 2 it is 440
        // px.
        popupNewPageTheme.setHeight((int) (UnitUtil.getDpiScale() * (220f)));

    }

    /**
     * Builds the note window popup once with "large" and "small" choices; each saves its string
     * and dismisses, and the dismiss listener clears the flag.
     */
    public final void initNoteWindowSizePopup() {

        if (popupNoteWindowSize != null) {
            return;
        }

        LayoutApplyNoteWindowSizeBinding binding = LayoutApplyNoteWindowSizeBinding.inflate(LayoutInflater.from(this), llNoteWindowSize, false);
        binding.tvNoteWindowSizeLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores "large" and relabels the row through saveNoteWindowSize before
                // dismissing.
                setNoteWindowSizeValue(DocConfigActivity.this, "large");
                getNoteWindowSizePopup(DocConfigActivity.this).dismiss();

            }
        });
        binding.tvNoteWindowSizeSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setNoteWindowSizeValue(DocConfigActivity.this, "small");
                getNoteWindowSizePopup(DocConfigActivity.this).dismiss();

            }
        });
        popupNoteWindowSize = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNoteWindowSize.setTouchable(true);
        popupNoteWindowSize.setFocusable(true);
        popupNoteWindowSize.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.alpha_none);
        popupNoteWindowSize.setBackgroundDrawable(drawable);

        // 设置touch监听
        popupNoteWindowSize.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupNoteWindowSize.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                setNoteWindowSizeFlag(DocConfigActivity.this, false);

            }
        });

    }

    // 初始化touch、dismiss视图展示状态
    public final void initApplyThemePopup() {

        // Builds the apply-theme popup only on the first call, with a transparent background,
        // outside-touch dismissal and a listener that resets isApplyTheme; later calls return
        // before inflating.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            Drawable transparentBg = getResources().getDrawable(R.drawable.alpha_none);
            popupWindow.setBackgroundDrawable(transparentBg);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            popupWindow.setOnDismissListener(this::resetApplyThemePopupState);
        }
        else {
            return;
        }
        // Inflated without a parent, so the popup's width and height come from the setters below.
        View apply_theme = LayoutInflater.from(this).inflate(com.melnoro.mindmaster.R.layout.layout_apply_theme_global, null);

        tv_apply_theme_cover = apply_theme.findViewById(com.melnoro.mindmaster.R.id.tv_apply_theme_cover);
        tv_apply_theme_keep = apply_theme.findViewById(com.melnoro.mindmaster.R.id.tv_apply_theme_keep);
        tv_apply_theme_ask = apply_theme.findViewById(com.melnoro.mindmaster.R.id.tv_apply_theme_ask);

        // The three options go to onClick, which maps them to codes 0, 1 and 2.
        tv_apply_theme_cover.setOnClickListener(this);
        tv_apply_theme_keep.setOnClickListener(this);
        tv_apply_theme_ask.setOnClickListener(this);

        popupWindow.setContentView(apply_theme);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is a fixed 270 scaled by UnitUtil.getDpiScale, taller than the new-page popup
        // because it holds three options.
        popupWindow.setHeight((int) (UnitUtil.getDpiScale() * (270f)));

    }

}
