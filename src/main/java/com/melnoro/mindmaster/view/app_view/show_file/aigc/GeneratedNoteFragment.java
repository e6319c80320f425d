/*
 * Asks a text-generation service to write a note for the active mind-map shape, streams the result
 * into an editor, and saves the user's edits back onto the shape. onFragmentCreated fetches the
 * activity-scoped view models, onCreateView calls initViews to build an EDNote copy of the shape's
 * note and wire the clicks, and initListeners, which relies on both, observes theme, generation
 * events and AI-dot balance, then starts a request after 100 ms. isDoing marks a run in progress:
 * a back or finish press first stops a running request, and a later press closes the dialog.
 * onDestroy writes the note to the active shape when the editor reports changes.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentGeneratedAiNoteBinding;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;

public class GeneratedNoteFragment extends EDBaseFragment implements View.OnClickListener {

    PageMenuViewModel pageMenuViewModel;
    FragmentGeneratedAiNoteBinding binding;
    GeneratedTextViewModel generatedViewModel;
    ShowMindFileViewModel showMindFileViewModel;


    ViewTreeObserver.OnGlobalLayoutListener scrollOnGlobalLayoutListener;
    private String mediaPath;
    /**
     * Passed to the editor as-is and negated on save, so with 6 the text block receives -6.
     */
    private int currentAddFontSize = 6;
    private EDNote note;
    /**
     * True from startGeneration until the run ends in onGenerationFinished or is stopped in
     * onBackPressed.
     */
    private boolean isDoing = false;
    /**
     * Holds the text actually sent with the request, which is later passed to the report screen.
     * It stays empty until a run starts.
     */
    private String prompt = "";

    private String eventAiAction;

    public GeneratedNoteFragment() {
    }

    /**
     * The value is also stored in the arguments so that onFragmentCreated can restore it when the
     * framework recreates the fragment through the no-argument constructor.
     */
    public GeneratedNoteFragment(String eventAi) {
        this.eventAiAction = eventAi;
        Bundle args = new Bundle();
        args.putString("eventAiAction", eventAi);
        setArguments(args);
    }

    public static void applyDarkModeStatic(GeneratedNoteFragment instance, boolean isDarkMode) {
        instance.applyThemeColors(isDarkMode);
    }

    public static boolean dispatchBackPressed(GeneratedNoteFragment instance) {
        return instance.onBackPressed();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        //监听是否深色模式
        showMindFileViewModel.getIsDarkMode().observe(this, isDarkMode -> {
            // View 操作在主线程
            applyDarkModeStatic(GeneratedNoteFragment.this, isDarkMode);
        });
        // A type 3 event shows its toast and re-enables input before the filters below run. Events
        // in mind mode, or with an id below -1 (for example -2), are dropped entirely. Every event
        // that passes reaches onGenerationFinished, which returns at once for type 1.
        generatedViewModel.generatedTextPresenter.generatedEvent.observe(this, socketData -> {
            if (socketData.getType() == 3) {
                ToastUtils.showShortToast(getString(R.string.tip_generated_empty_content));
                setInputEnabled(true);
            }
            if (socketData.isMindMode()) {
                return;
            }
            if (socketData.getId() < -1) {
                return;
            }
            switch (socketData.getType()) {
                // Type 1 is a streaming chunk: the first one swaps the loading view for the output
                // area. Each one replaces the editor content with the event's text.
                case 1:
                    if (binding.viewLoading.getVisibility() == View.VISIBLE) {
                        binding.viewLoading.setVisibility(View.GONE);
                    }
                    if (binding.scrollOutput.getVisibility() != View.VISIBLE) {
                        binding.scrollOutput.setVisibility(View.VISIBLE);
                        if (!Device.getInstance().isGlobalPackage()) {
                            binding.tvReportAiContent.setVisibility(View.VISIBLE);
                        }
                    }
                    binding.etAiInput.setText(socketData.getText());
                    break;
                case 2:
                    ToastUtils.showShortToast(getString(R.string.tip_ai_finish_output));
                    break;
                case -1:
                    ToastUtils.showShortToast(getString(R.string.tip_generated_error));
                    break;
                case -3:
                    InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 2);
                    break;
                case -2:
                    ToastUtils.showShortToast(getString(R.string.tip_generated_illegal));
                    break;
                case -4:
                    ToastUtils.showShortToast(getString(R.string.tip_generated_off));
                    break;
                case -5:
                    ToastUtils.showShortToast(getString(R.string.tip_generated_forbidden_hint));
                    break;
                case -7:
                    ToastUtils.showShortToast(TextUtils.isEmpty(socketData.getErrorMsg()) ? getString(R.string.tip_ai_finish_output) : socketData.getErrorMsg());
                    break;
                case 0:
                    ToastUtils.showShortToast(getString(R.string.tip_generated_timeout));
                    break;

            }
            onGenerationFinished(socketData);
        });
        // Updates are ignored while the fragment is not resumed or when the balance request
        // failed.
        generatedViewModel.getAIDotPresenter.getAIDot.observe(this, balance -> {
            if (!isResumed()) return;
            if (!balance.isSuccess()) {
                return;
            }
            String text;
            // Balances under 100000 are shown in full. Larger ones use integer division, for
            // example 123456 / 10000 gives 12 and is shown as "12w+".
            if (balance.getBalance() < 100000) {
                text = String.valueOf(balance.getBalance());
            } else {
                text = balance.getBalance() / 10000 + "w+";
            }
            binding.tvDot.setText(getString(R.string.tip_remaining_dot) + text);
            // With the limit inactive only a positive balance counts. With it active, a
            // subscription also counts. When neither holds, the recharge dialog opens 500 ms
            // later.
            boolean isEnough = !AiLimitConst.isLimitActive() ? balance.getBalance() > 0 : SubscriptionUtils.isSubscribed() || balance.getBalance() > 0;
            if (!isEnough) {
                binding.tvDot.postDelayed(this::showRechargeDialog, 500L);
            }
        });
        EDDocument eDDocument = DocManager.getActiveDocument();
        if (eDDocument != null) {
            EDMMShape mShape = eDDocument.getDocAider().getActiveShape();
            // Generation starts only for a selected shape whose plain text differs from its type
            // name.
            String prompt = null;
            if (mShape != null) {
                prompt = mShape.getOrCreateText().getTextBlock().getPlainText();
            }
            // prompt is non-null only when mShape is non-null, so getTypeName is never called
            // on null.
            if (prompt != null && !prompt.equals(mShape.getTypeName())) {
                // The output is hidden and a loading placeholder shown until the first type 1
                // chunk arrives.
                binding.scrollOutput.setVisibility(View.INVISIBLE);
                binding.tvReportAiContent.setVisibility(View.INVISIBLE);
                binding.viewLoading.setVisibility(View.VISIBLE);
                // The local prompt is assigned twice, so it is not effectively final; this copy
                // lets the lambda capture it.
                String p = prompt;
                binding.viewLoading.postDelayed(() -> startGeneration(mShape, p), 100L);
            }
        } else {
            // Without a document no run starts, so the button keeps the finish label.
            binding.tvFinish.setText(getString(R.string.finish));
        }
    }

    private void showRechargeDialog() {
        InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 2);
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        eventAiAction = getArguments() != null ? getArguments().getString("eventAiAction") : eventAiAction;
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    /**
     * Marks the run as active, locks input and attaches the scroll listener before sending, so
     * streamed text stays scrolled to the end.
     */
    private void startGeneration(EDMMShape mShape, String prompt) {
        isDoing = true;
        setInputEnabled(false);
        attachScrollListener();

        // the root topic's text is preferred as the request text, the shape's own text is the fallback
        String text = mShape.getHostPage().getMainIdea().getText().getTextBlock().getPlainText();
        // If the root topic's text is blank, the shape's own text is sent as the request text
        // instead.
        if (StringUtils.isBlank(text)) {
            text = prompt;
        }
        // The presenter's static event fields are set just before the request.
        GeneratedTextPresenter.setEventAiAction(eventAiAction);
        GeneratedTextPresenter.setEventAiType("智能注释");
        generatedViewModel.generatedTextPresenter.generateTextRequest(text, prompt, GeneratedOptions.Options_Note, null, false, false);
        this.prompt = text;
        // While a run is active the finish button reads as stop; onBackPressed and
        // onGenerationFinished restore it.
        binding.tvFinish.setText(getString(R.string.tip_generated_stop));
    }

    /**
     * Each layout pass posts a full scroll down, so the scroll runs after layout has measured the
     * new text. Each call replaces the field; removeScrollListener detaches only the listener held
     * there.
     */
    public final void attachScrollListener() {
        scrollOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private void scrollToBottom() {
                binding.scrollOutput.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void onGlobalLayout() {
                binding.scrollOutput.post(this::scrollToBottom);
            }
        };
        binding.scrollOutput.getViewTreeObserver()
                .addOnGlobalLayoutListener(scrollOnGlobalLayoutListener);
    }


    public final void closeDialog() {
        // The socket is interrupted before the close signal is sent. postValue lets
        // closeGeneratedDialog be set from any thread; the observing dialog dismisses itself when
        // it receives true.
        generatedViewModel.generatedTextPresenter.interruptSocket(false);
        generatedViewModel.closeGeneratedDialog.postValue(Boolean.TRUE);
        pageMenuViewModel.closeMenu();
    }


    public final void applyThemeColors(boolean isDarkMode) {
        int titleColorId = isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000;
        binding.tvAiTitle.setTextColor(AppConfig.getColor(titleColorId));

        int backgroundColorId = isDarkMode ? R.color.fill_color_222222 : R.color.fill_color_ffffff;
        binding.constraintRoot.setBackgroundColor(AppConfig.getColor(backgroundColorId));

        int inputTextColorId = isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333;
        binding.etAiInput.setTextColor(AppConfig.getColor(inputTextColorId));

        int hintTextColorId = isDarkMode ? R.color.fill_color_656565 : R.color.fill_color_cccccc;
        binding.etAiInput.setHintTextColor(AppConfig.getColor(hintTextColorId));

        binding.scrollOutput.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_dialog_box_dark : com.melnoro.mindmaster.R.drawable.bg_dialog_box);
        int tipTextColorId = isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333;
        binding.tvDot.setTextColor(AppConfig.getColor(tipTextColorId));
        binding.viewLoading.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_dialog_box_left_dark : com.melnoro.mindmaster.R.drawable.bg_dialog_box_left);
    }

    /**
     * On enabling, the cursor moves to the end of the editor's text.
     */
    public void setInputEnabled(boolean enable) {
        binding.etAiInput.setEnabled(enable);
        binding.scrollOutput.setEnabled(enable);
        if (enable) {
            binding.etAiInput.setSelection(binding.etAiInput.getText().length());
        }
        binding.tvMoreDot.setEnabled(enable);
        binding.ivMoreDot.setEnabled(enable);
    }

    /**
     * When a document is active, this needs a selected shape, because getContext is called on it
     * directly. Edits go into a new EDNote made from the shape's context, which saveNoteToDocument later
     * writes back.
     */
    public void initViews() {
        EDDocument eDDocument = DocManager.getActiveDocument();
        if (eDDocument != null) {
            EDMMShape mMShape = eDDocument.getDocAider().getActiveShape();
            // The shape's note is copied into a fresh EDNote, so edits touch the shape only when
            // saveNoteToDocument's result is set on it.
            EDNote note = new EDNote(mMShape.getContext());
            note.copyFrom(mMShape.getNote());
            String mediaPath = MapFileUtil.getMediaDirPath(DocManager.getActiveDocument().getMapFile());
            setNote(note);
            setMediaPath(mediaPath);
        }
        binding.ivBack.setOnClickListener(this);
        binding.tvFinish.setOnClickListener(this);
        binding.scrollOutput.setOnClickListener(this);
        binding.tvMoreDot.setOnClickListener(this);
        binding.ivMoreDot.setOnClickListener(this);
        if (!Device.getInstance().isGlobalPackage()) {
            binding.tvReportAiContent.setOnClickListener(this);
        }
        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.constraintRoot.setPadding(0, DeviceInfoUtils.getStatusBarHeight(requireContext()), 0, 0);
        binding.tvAiTitle.setText(getString(R.string.tip_note));

        binding.etAiInput.setHint("  " + AppConfig.getLocalizedString(R.string.tip_start_to_edit_note));

        // The editor gets the note, media path and font size before the theme is applied.
        binding.etAiInput.setEDNote(this.note);
        binding.etAiInput.setMediaPath(mediaPath);
        binding.etAiInput.setCurrentAddFontSize(currentAddFontSize);
        binding.etAiInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.etAiInput.setFocusable(true);
                binding.etAiInput.requestFocus();
                binding.etAiInput.setCursorVisible(true);
            }
        });
        applyThemeColors(DarkConst.isDarkMode());
        // Input stays disabled until a run finishes or is stopped; without an active document
        // nothing re-enables it here.
        setInputEnabled(false);
    }


    public boolean isInputModified() {
        return binding.etAiInput.isModified();
    }

    public final void removeScrollListener() {
        // Detaches the current listener and drops the reference, so a later run must call
        // attachScrollListener again.
        binding.scrollOutput.getViewTreeObserver()
                .removeOnGlobalLayoutListener(scrollOnGlobalLayoutListener);
        scrollOnGlobalLayoutListener = null;
    }

    /**
     * Writes the editor text into the note with the media path, the negated font size and a fixed
     * colour string, then rebuilds the note's HTML and layout size. It needs note to be set, which
     * initViews does only when a document is active. Clearing the modified flag means a later
     * onDestroy will not save the same edits again. The same note object is returned.
     */
    public EDNote saveNoteToDocument(EDDocument mDocument) {
        note.getTextBlock().setSpannableText(new SpannableString(binding.etAiInput.getText()), mediaPath, -currentAddFontSize, mDocument, "#303030");
        note.refreshHtmlText(mDocument);
        note.updateLayoutSize(mDocument);
        binding.etAiInput.setModified(false);
        return note;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }


    public void setNote(EDNote note) {
        this.note = note;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = FragmentGeneratedAiNoteBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof EDBackPressedDispatcherOwner) {
            EDBackPressedDispatcherOwner owner = (EDBackPressedDispatcherOwner) context;
            // The callback is bound to this fragment's lifecycle. Querying isEnabled performs the
            // back handling itself: it reports false when only a running request was stopped and
            // true once the dialog was closed.
            owner.getEDBackPressedDispatcher().addCallback(
                    this,
                    new EDBackPressedCallback() {
                        @Override
                        public boolean isEnabled() {
                            return GeneratedNoteFragment.dispatchBackPressed(GeneratedNoteFragment.this);
                        }
                    }
            );
        }
    }

    /**
     * The first press during a run stops it and restores input and the button label, returning
     * false. Otherwise it closes the dialog and returns true.
     */
    public final boolean onBackPressed() {
        if (isDoing) {
            isDoing = false;
            setInputEnabled(true);
            binding.tvFinish.setText(getString(R.string.finish));
            generatedViewModel.generatedTextPresenter.interruptSocket(false);
            return false;
        }

        closeDialog();
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.ivBack.getId()) {
            closeDialog();
        } else if (view.getId() == binding.tvFinish.getId()) {
            // Finish shares back's logic, so while a run is active it acts as stop.
            onBackPressed();
        } else if (view.getId() == binding.tvMoreDot.getId() || view.getId() == binding.ivMoreDot.getId()) {
            // Both balance views open the purchase screen through an action URL.
            RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl("myapp://mindmaster.app/buy_ai").build());
        } else if (view.getId() == binding.scrollOutput.getId()) {
            binding.etAiInput.requestFocus();
            binding.etAiInput.setSelection(binding.etAiInput.getText().length());
        } else if (view.getId() == binding.tvReportAiContent.getId()) {
            String aiContent = binding.etAiInput.getText().toString();

            // Nothing is reported while the editor is empty. The stored request text and the
            // editor content are both passed along.
            if (TextUtils.isEmpty(aiContent)) return;
            EDFlutterHelper.openAiReport(requireActivity(), 2, prompt, aiContent);
        }
    }

    /**
     * 生成完成（成功/失败/中断）
     *
     * @param socketData socket 生成事件内容
     */
    public void onGenerationFinished(GeneratedTextPresenter.GeneratedTextEvent socketData) {
        // Streaming chunks do not end a run, so only final or error types go on to clean up.
        if (socketData.getType() == 1) return;
        removeScrollListener();
        if (binding.viewLoading.getVisibility() == View.VISIBLE) {
            binding.viewLoading.setVisibility(View.GONE);
        }
        if (binding.scrollOutput.getVisibility() != View.VISIBLE) {
            binding.scrollOutput.setVisibility(View.VISIBLE);
            if (!Device.getInstance().isGlobalPackage()) {
                binding.tvReportAiContent.setVisibility(View.VISIBLE);
            }
        }
        // A run may have used up balance, so the count is reloaded.
        generatedViewModel.loadAiDot();
        // Input is re-enabled only if the run was still active, since onBackPressed already did
        // this when it stopped one.
        if (isDoing) {
            setInputEnabled(true);
        }
        isDoing = false;
        binding.tvFinish.setText(getString(R.string.finish));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a modified editor is saved, and nothing is saved when no document is active.
        if (isInputModified()) {
            EDDocument doc = DocManager.getActiveDocument();
            if (doc == null) return;
            doc.getDocAider().setNoteOnActiveShape(saveNoteToDocument(DocManager.getActiveDocument()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the fragment leaves the foreground.
        EDViewUtils.hideKeyboard(binding.etAiInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here pairs with the isResumed check in the balance observer, so a result is
        // shown only while the fragment is resumed.
        generatedViewModel.loadAiDot();
    }

}
