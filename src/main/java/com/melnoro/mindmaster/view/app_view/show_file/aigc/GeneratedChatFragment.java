/*
 * Runs an AI chat panel in which the user types a question, pays for it with AI dots and watches
 * the answer stream into a list. sendChatMessage adds a user bubble and a delayed loading
 * placeholder, then starts generation through the presenter held by the activity-scoped
 * GeneratedTextViewModel. The presenter's events are observed in onFragmentCreated, turned into
 * toasts, and passed to handleGeneratedEvent, which updates the last list item and unlocks the
 * inputs. The conversation and the context-mode flag are static, so they outlive any single
 * fragment instance until emptyHook clears the list. A keyboard listener and a scroll listener
 * keep the newest message in view.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.blurview.ShapeBlurView;
import com.melnoro.custom_view.keyboard.KeyboardHeightListenerV2;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentGeneratedChatBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles its own clicks; every clickable view registered in initViews is told apart by id in
 * onClick.
 */
public class GeneratedChatFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Obtained from requireActivity(), so other fragments of the same activity see the same
     * presenters and LiveData.
     */
    GeneratedTextViewModel generatedViewModel;
    FragmentGeneratedChatBinding binding;
    /**
     * Built in setupChatList over the static chatList; most list changes in this fragment go
     * through it.
     */
    GeneratedChatAdapter chatAdapter;
    /**
     * Screen height in pixels, compared in scrollToLatestMessage with the window y of the last
     * item.
     */
    int screenHeight;
    PageMenuViewModel pageMenuViewModel;
    /**
     * Latest balance from the dot presenter; sending needs more than 5 unless a subscription lifts
     * the limit.
     */
    int dotCount;
    /**
     * Mirror of the input box, refreshed in updateInputLayout, saved in onSaveInstanceState and
     * written back into the EditText by initViews.
     */
    String inputText;
    /**
     * Static, so the choice is shared by all instances and survives recreation; forwarded to
     * generateText and exposed through isContextChatEnabled.
     */
    private static boolean isContextChat;
    /**
     * Handed to GeneratedTextPresenter.setEventAiAction before each request; comes from the
     * constructor, the arguments bundle or saved state.
     */
    String eventAiAction;
    /**
     * Fixed label handed to GeneratedTextPresenter.setEventAiType together with eventAiAction.
     */
    String eventAiType = "AI\u667a\u80fd\u52a9\u624b";
    ShowMindFileViewModel showMindFileViewModel;
    KeyboardHeightListenerV2 keyboardHeightListener;
    /**
     * Static conversation, created once in onCreateView and kept across instances until emptyHook
     * clears it.
     */
    private static ArrayList<GeneratedChatData> chatList;
    /**
     * Set when scrollToLatestMessage falls back to smoothScrollToPosition; the scroll listener
     * consumes it once scrolling is idle.
     */
    boolean shouldScrollLastView;
    boolean isDarkMode;
    /**
     * True from a send until the user drags upward during generation; streamed chunks follow the
     * bottom only while it is set.
     */
    boolean isScrollToBottom;
    /**
     * Set in sendChatMessage and cleared when handleGeneratedEvent handles any type other than 1;
     * while set, back asks for confirmation.
     */
    boolean isGenerating;

    /**
     * No-argument form for system recreation; eventAiAction then comes from arguments or saved
     * state.
     */
    public GeneratedChatFragment() {
    }

    public GeneratedChatFragment(String eventAiAction) {
        this.eventAiAction = eventAiAction;
    }

    @Override
    public void onFragmentCreated() {
        // All three view models are scoped to the activity, so state set elsewhere in the document
        // screen is visible here.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        // Observers use the fragment as lifecycle owner, so they stop once it is destroyed.
        generatedViewModel.generatedTextPresenter.generatedEvent.observe(this, new Observer<GeneratedTextPresenter.GeneratedTextEvent>() {
            @Override
            public void onChanged(GeneratedTextPresenter.GeneratedTextEvent generatedTextEvent) {
                // An event that arrives while the presenter holds no socket request is dropped
                // entirely.
                if (generatedViewModel.generatedTextPresenter.socketRequest == null) {
                    return;
                }
                // Type 3 (empty result) shows its toast and unlocks input, but does not return; it
                // still goes through the checks below and then handleGeneratedEvent.
                if (generatedTextEvent.getType() == 3) {
                    showErrorToast(getString(R.string.tip_generated_empty_content));
                    setInputsEnabled(true);
                }
                // Mind-mode events and ids below -1 are skipped here: no toast and no change to
                // the chat.
                if (generatedTextEvent.isMindMode() || generatedTextEvent.getId() < -1) {
                    return;
                }
                // Types 0 and -1 to -7 map to messages; -3 opens the recharge dialog instead of a
                // toast. Types without a case get no toast, and every event that reaches here goes
                // on to handleGeneratedEvent.
                switch (generatedTextEvent.getType()) {
                    case -1:
                        showErrorToast(getString(R.string.tip_generated_error));
                        break;
                    case -4:
                        showErrorToast(getString(R.string.tip_generated_off));
                        break;
                    case -3:
                        InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), 5);
                        break;
                    case -2:
                        showErrorToast(getString(R.string.tip_generated_illegal));
                        break;
                    case -7:
                        // Prefers the server's own message and falls back to the local string when
                        // it is empty or null.
                        showErrorToast(TextUtils.isEmpty(generatedTextEvent.getErrorMsg()) ? getString(R.string.tip_ai_finish_output) : generatedTextEvent.getErrorMsg());
                        break;
                    case 0:
                        showErrorToast(getString(R.string.tip_generated_timeout));
                        break;
                }
                handleGeneratedEvent(generatedTextEvent);
            }
        });
        getAppViewModel().networkState.observe(this, isConnected -> handleNetworkState(isConnected));
        // Balance updates are applied only while resumed.
        generatedViewModel.getAIDotPresenter.getAIDot.observe(this, aiDotEvent -> {
            if (!isResumed()) return;
            dotCount = aiDotEvent.getBalance();
            String strDotCount = null;
            // Large balances are shown in units of ten thousand
            if (dotCount < 100000) {
                strDotCount = String.valueOf(dotCount);
            } else {
                // Worked example: 123456 gives 123456 / 10000 = 12, shown as "12w+"; 99999 is
                // still shown in full.
                strDotCount = dotCount / 10000 + "w+";
            }
            binding.tvDotCount.setText(strDotCount);
            // With the limit active, a subscription counts as having dots; otherwise only a
            // positive balance does. The warning is shown only when online, so an offline zero
            // does not claim the user must recharge.
            boolean hasDot = AiLimitConst.isLimitActive() ? SubscriptionUtils.isSubscribed() || dotCount > 0 : dotCount > 0;
            if (!hasDot && NetUtil.isNetworkAvailable(getContext()))
                showErrorToast(getString(R.string.tip_dot_not_enough_to_recharge));
        });

        // Switching to any menu other than the generated-options one discards the draft in the
        // input box.
        pageMenuViewModel.getMenuIndex().observe(this, menuTypeEvent -> {
            if (menuTypeEvent.getMenuPosition() != PageMenuViewModel.INDEX_GENERATED_OPTIONS) {
                binding.etAiInput.setText("");
            }
        });

        // The document screen's dark-mode value overrides the initial guess made in initViews and
        // is pushed to the adapter if it exists.
        showMindFileViewModel.getIsDarkMode().observe(this, isDarkMode -> {
            this.isDarkMode = isDarkMode;
            applyThemeColors(isDarkMode);
            if (chatAdapter != null) {
                chatAdapter.setDark(isDarkMode);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    return onBackPressed();
                }
            });
        }
    }

    /**
     * Hides the error tip; showErrorToast schedules this 3 seconds after each message.
     */
    private void hideErrorTip() {
        binding.constraintTipGeneratedError.setVisibility(View.GONE);
    }

    private void hideErrorTipDelayed() {
        binding.constraintTipGeneratedError.setVisibility(View.GONE);
    }

    /**
     * Every input control is locked while a request runs and unlocked together on completion,
     * error, stop or network loss.
     */
    public final void setInputsEnabled(boolean enable) {
        binding.etAiInput.setEnabled(enable);
        binding.ivHelpTitle.setEnabled(enable);
        binding.cardDotCount.setEnabled(enable);
        binding.cardGeneratedSend.setEnabled(enable);
        binding.cardGeneratedContext.setEnabled(enable);
        binding.ivClearInput.setEnabled(enable);
    }

    /**
     * Acts only on a lost connection: warns, marks the last answer as interrupted, stops the
     * socket and unlocks input. Regaining the connection does nothing here.
     */
    public final void handleNetworkState(boolean isConnected) {
        if (!isConnected) {
            showErrorToast(getString(R.string.tip_check_network));
            if (chatAdapter != null) {
                chatAdapter.setLastError(getString(R.string.tip_generated_interrupt_output));
            }
            generatedViewModel.generatedTextPresenter.interruptSocket(false);
            setInputsEnabled(true);
        }
    }

    /**
     * Order matters: the keyboard is hidden and the socket stopped before the panel is told to
     * close through closeGeneratedDialog and the menu is closed.
     */
    public final void closeChatDialog() {
        hideSoftInput();
        generatedViewModel.generatedTextPresenter.interruptSocket(false);
        generatedViewModel.closeGeneratedDialog.setValue(true);
        pageMenuViewModel.closeMenu();
        // Tidies the shared list for the next opening: a server answer still loading has no
        // content and is removed, while one still generating keeps its partial text and is marked
        // finished.
        if (chatList != null && chatList.size() > 0) {
            GeneratedChatData lastData = chatList.get(chatList.size() - 1);
            if (lastData.type == GeneratedChatData.Type_Server) {
                if (lastData.state == GeneratedChatData.State_Loading) {
                    chatList.remove(chatList.size() - 1);
                } else if (lastData.state == GeneratedChatData.State_Generating) {
                    lastData.state = GeneratedChatData.State_Finish;
                }
            }
        }
    }

    /**
     * While generating, shows a confirm dialog and returns false; the panel closes only if the
     * user agrees. Otherwise it closes at once and returns true.
     */
    public final boolean onBackPressed() {
        if (isGenerating) {
            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
            tipDetermineFragment.setTitleText(getString(R.string.tip_generated_exit_context));
            tipDetermineFragment.setDetermineText(getString(R.string.tip_generated_exit));
            tipDetermineFragment.setCancelText(getString(R.string.cancel));
            tipDetermineFragment.setDarkMode(isDarkMode);
            tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                @Override
                public void onAgree() {
                    closeChatDialog();
                }
            });
            tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
            return false;
        } else {
            closeChatDialog();
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBack.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.cardGeneratedSend.getId()) {
            // Sending needs more than 5 dots: a balance of 5 opens the purchase page, 6 sends.
            // With the limit active, subscribers skip the check.
            boolean canSend = AiLimitConst.isLimitActive() ? SubscriptionUtils.isSubscribed() || dotCount > 5 : dotCount > 5;
            if (!canSend) {
                openBuyAiPage();
                return;
            }
            // Sends the current text as a new question, not a retry.
            sendChatMessage(binding.etAiInput.getText().toString(), false);
        } else if (v.getId() == binding.ivHelpTitle.getId()) {
            showAiDotTip();
        } else if (v.getId() == binding.viewDotTip.constraintTip.getId()) {
            this.binding.viewDotTip.constraintTip.setVisibility(View.GONE);
        } else {
            if (v.getId() == binding.cardDotCount.getId()) {
                openBuyAiPage();
            } else if (v.getId() == binding.cardGeneratedContext.getId()) {
                // Flips the static flag, refreshes the toggle's icon and colour, and appends a tip
                // item to the conversation announcing the new mode.
                isContextChat = !isContextChat;
                binding.ivGeneratedContext.setImageResource(isContextChat ? com.melnoro.mindmaster.R.drawable.vector_chat_context_open : com.melnoro.mindmaster.R.drawable.vector_chat_context_close);
                binding.cardGeneratedContext.setCardBackgroundColor(AppConfig.getColor(isContextChat ? R.color.fill_color_0d00c5a1 : R.color.fill_color_0d7e7e7e));
                GeneratedChatData chatData = new GeneratedChatData();
                chatData.type = GeneratedChatData.Type_Tip;
                // When opening context mode, the limit state picks which of two opening messages
                // is used.
                int tipRes = isContextChat ? (AiLimitConst.isLimitActive() ? R.string.tip_generated_open_context2 : R.string.tip_generated_open_context) : R.string.tip_generated_close_context;
                chatData.content = AppConfig.getLocalizedString(tipRes);
                chatAdapter.addChatData(chatData);
                scrollToLatestMessage();
                updateEmptyState();
            } else if (v.getId() == binding.ivClearInput.getId()) {
                binding.etAiInput.setText("");
            }
        }
    }

    /**
     * Opens the purchase screen through the app's router.
     */
    public final void openBuyAiPage() {
        RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl("myapp://mindmaster.app/buy_ai").build());
    }

    /**
     * Type 1 is a streamed chunk; every other type ends the request. The last list item is always
     * the one updated.
     */
    public final void handleGeneratedEvent(GeneratedTextPresenter.GeneratedTextEvent event) {
        if (event.getType() == 1) {
            // When the presenter's interval is not running, this chunk is treated as the last one:
            // inputs unlock, the balance reloads and the error tip is hidden after 3 seconds.
            boolean isInterval = generatedViewModel.generatedTextPresenter.isIntervalRunning();
            if (!isInterval) {
                binding.constraintTipGeneratedError.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideErrorTipDelayed();
                    }
                }, 3000);
                setInputsEnabled(true);
                generatedViewModel.loadAiDot();
            }

            // isInterval tells the adapter whether more output is still coming.
            chatAdapter.updateLastMessage(event, isInterval);

            // Follows the stream only until the user has scrolled up.
            if (isScrollToBottom) {
                scrollToLatestMessage();
            }
            return;
        }

        // Any non-chunk event stops the socket, unlocks input and refreshes the balance before the
        // result is shown.
        setInputsEnabled(true);
        generatedViewModel.generatedTextPresenter.interruptSocket(false);
        generatedViewModel.loadAiDot();

        // Type 2 is a finished answer. Under the limit, subscribers get the free message and
        // others get the paid message filled with the points used; without the limit, a cost
        // message appears only when points are above 0.
        if (event.getType() == 2) {
            chatAdapter.updateLastMessage(event, false);
            if (AiLimitConst.isLimitActive()) {
                if (SubscriptionUtils.isSubscribed()) {
                    showErrorToast(AiLimitConst.getFreeToast());
                } else {
                    showErrorToast(String.format(AiLimitConst.getVipToast(), String.valueOf(event.getPoint())));
                }
            } else {
                if (event.getPoint() > 0) {
                    showErrorToast(AppConfig.getLocalizedString(R.string.tip_generated_consume_point, event.getPoint()));
                }
            }
        } else {
            // Type -6 marks the last answer as interrupted. Every other type sets a tip on it that
            // stays empty except for -5, which gets the forbidden-content hint.
            if (event.getType() == -6) {
                chatAdapter.setLastError(getString(R.string.tip_generated_interrupt_output));
            } else {
                String errorTip = "";
                if (event.getType() == -5) {
                    errorTip = AppConfig.getLocalizedString(R.string.tip_generated_forbidden_hint);
                }
                chatAdapter.setLastTip(errorTip);
            }
        }
        // Clears the flag so back no longer asks for confirmation.
        isGenerating = false;
        scrollToLatestMessage();
    }

    /**
     * Shows the empty placeholder when there is no adapter or no item; the second branch only
     * changes views when the list is not already visible.
     */
    public final void updateEmptyState() {
        if (chatAdapter == null || chatAdapter.getItemCount() == 0) {
            binding.recyclerChat.setVisibility(View.GONE);
            binding.constraintEmpty.setVisibility(View.VISIBLE);
        } else if (binding.recyclerChat.getVisibility() != View.VISIBLE) {
            binding.constraintEmpty.setVisibility(View.GONE);
            binding.recyclerChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the shared chat list when another document is loaded, so the next chat panel does
     * not show the previous document's conversation.
     */
    public static void emptyHook() {
        if (chatList != null) {
            chatList.clear();
        }
    }

    /**
     * Static accessor for the shared context flag.
     */
    public static boolean isContextChatEnabled() {
        return isContextChat;
    }

    /**
     * Recomputes the counter, clear button, background and padding of the input after each edit.
     */
    public final void updateInputLayout(Editable editable) {
        inputText = editable.toString();
        // Builds "count/limit"; on Android File.separator is "/", so 37 characters give "37/"
        // followed by the limit.
        String countStr = inputText.length() + File.separator + GeneratedOptions.Limit_Text_Count;
        binding.tvTextCountLimit.setText(countStr);

        int text_length = inputText.length();
        int lineCount = binding.etAiInput.getLineCount();
        Layout layout = binding.etAiInput.getLayout();
        // Width of the last text line, or 0 before the EditText has a layout.
        float lineWidth = layout != null ? layout.getLineWidth(lineCount - 1) : 0;

        // Space kept free on the right: a 16dp base, plus the clear button's width once there is
        // text, plus the counter's width if it is visible.
        int clearWidth = text_length > 0 ? binding.ivClearInput.getWidth() : 0;
        int etRightPadding = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16) + clearWidth;

        int tvCountLimitVisible = binding.tvTextCountLimit.getVisibility();
        // Over the limit the counter always shows; under the limit on a single line it hides. At
        // exactly the limit, or under it on several lines, it keeps its current visibility.
        if (text_length > GeneratedOptions.Limit_Text_Count) {
            tvCountLimitVisible = View.VISIBLE;
        } else if (text_length < GeneratedOptions.Limit_Text_Count) {
            if (lineCount <= 1) {
                tvCountLimitVisible = View.GONE;
            }
        }

        binding.tvTextCountLimit.setVisibility(tvCountLimitVisible);
        etRightPadding += tvCountLimitVisible == View.VISIBLE ? binding.tvTextCountLimit.getWidth() : 0;

        binding.ivClearInput.setVisibility(text_length > 0 ? View.VISIBLE : View.GONE);
        if (isDarkMode) {
            // Over the limit, the input box switches to its error background, in the variant for
            // the current theme.
            binding.linearAiInput.setBackgroundResource(text_length > GeneratedOptions.Limit_Text_Count ? com.melnoro.mindmaster.R.drawable.bg_dialog_box_dark_error : com.melnoro.mindmaster.R.drawable.bg_dialog_box_dark);
        } else {
            binding.linearAiInput.setBackgroundResource(text_length > GeneratedOptions.Limit_Text_Count ? com.melnoro.mindmaster.R.drawable.bg_dialog_box_error : com.melnoro.mindmaster.R.drawable.bg_dialog_box);
        }
        int tvCountLimitColor = text_length > GeneratedOptions.Limit_Text_Count ? R.color.fill_color_F85A51 : (isDarkMode ? R.color.fill_color_656565 : R.color.fill_color_cccccc);
        binding.tvTextCountLimit.setTextColor(AppConfig.getColor(tvCountLimitColor));

        ConstraintLayout.LayoutParams clearParams = (ConstraintLayout.LayoutParams) binding.ivClearInput.getLayoutParams();
        // The clear button starts with no top anchor each time; the branch below may anchor it
        // again.
        clearParams.topToTop = ConstraintLayout.LayoutParams.UNSET;

        int padding = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_8);
        int bottomPadding = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_8);
        // If the last line fits left of the reserved space, a single-line input anchors the clear
        // button to the box's top. Otherwise the bottom padding grows from 8dp to 22dp so the text
        // stays clear of the button and counter.
        if (lineWidth <= Math.max(binding.etAiInput.getWidth() - etRightPadding, 0)) {
            clearParams.topToTop = lineCount <= 1 ? binding.linearAiInput.getId() : ConstraintLayout.LayoutParams.UNSET;
        } else {
            bottomPadding = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_22);
        }
        binding.etAiInput.setPadding(padding, padding, padding, bottomPadding);
        binding.ivClearInput.setLayoutParams(clearParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An eventAiAction in the arguments overrides the constructor value.
        if (getArguments() != null && getArguments().containsKey("eventAiAction")) {
            eventAiAction = getArguments().getString("eventAiAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGeneratedChatBinding.inflate(inflater, container, false);
        // The static list is created only when none exists yet, so saved state is read only after
        // the process lost it; otherwise the in-memory conversation wins.
        if (chatList == null) {
            chatList = savedInstanceState != null && savedInstanceState.containsKey("chatList") ? savedInstanceState.getParcelableArrayList("chatList") : new ArrayList<>();
        }
        inputText = savedInstanceState != null && savedInstanceState.containsKey("inputText") ? savedInstanceState.getString("inputText") : "";
        // Without saved state the static value is kept, so the mode carries over between
        // instances.
        isContextChat = savedInstanceState != null && savedInstanceState.containsKey("isContextChat") ? savedInstanceState.getBoolean("isContextChat") : isContextChat;
        eventAiAction = savedInstanceState != null && savedInstanceState.containsKey("eventAiAction") ? savedInstanceState.getString("eventAiAction") : eventAiAction;
        // initViews must run before setupChatList, because it sets isDarkMode, which setupChatList
        // passes to the new adapter.
        initViews();
        setupChatList(chatList);
        setupKeyboardListener();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter's resources and tears down the keyboard listener created in
        // onCreateView.
        super.onDestroy();
        if (generatedViewModel != null) {
            generatedViewModel.generatedTextPresenter.release();
        }
        keyboardHeightListener.onInitialized();
        keyboardHeightListener.unregisterAndDismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the dot balance each time the panel becomes visible.
        generatedViewModel.loadAiDot();
        if (!Device.getInstance().isTablet()) {
            // On phones only, the input is focused and the keyboard opened in a post, after the
            // view is laid out.
            binding.etAiInput.post(new Runnable() {
                @Override
                public void run() {
                    binding.etAiInput.setFocusable(true);
                    binding.etAiInput.requestFocus();
                    showSoftKeyboard(binding.etAiInput);
                }
            });
        }
        // Rebinds every row, because the static list may have changed while the fragment was in
        // the background, for example through emptyHook.
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list the adapter holds, together with the draft, the context flag and
        // eventAiAction, under the keys onCreateView reads back.
        outState.putParcelableArrayList("chatList", chatAdapter.getChatDataList());
        outState.putSerializable("inputText", inputText);
        outState.putBoolean("isContextChat", isContextChat);
        outState.putString("eventAiAction", eventAiAction);
    }

    /**
     * Recolours the header, input, dot tip and blur overlay for the given theme; the send icon
     * keeps the same colour in both.
     */
    public final void applyThemeColors(boolean isDarkMode) {
        binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
        binding.ivHelpTitle.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.white_alpha7f : R.color.fill_color_cccccc));
        binding.tvAiTitle.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.tvDotCount.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.etAiInput.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.etAiInput.setHintTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_656565 : R.color.fill_color_cccccc));
        binding.linearAiInput.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_dialog_box_dark : com.melnoro.mindmaster.R.drawable.bg_dialog_box);
        binding.tvTextCountLimit.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_656565 : R.color.fill_color_cccccc));
        binding.viewDotTip.shadowTip.setBgColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_222222 : R.color.fill_color_ffffff));
        binding.viewDotTip.ivTipAiTitle.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_222222 : R.color.fill_color_ffffff));
        binding.viewDotTip.tvAiIntroContent.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.viewDotTip.tvAiIntroDesc1.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.viewDotTip.tvAiIntroDesc2.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.ivGeneratedSend.setColorFilter(AppConfig.getColor(R.color.fill_color_00C5A1));
        binding.viewBlur.refreshView(ShapeBlurView.build(getContext()).setOverlayColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_b2333333 : R.color.fill_color_b2ffffff)));
    }

    /**
     * Does nothing for a null view or one not attached to a window, since hiding needs the window
     * token.
     */
    public void hideKeyboard(View view) {
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager sm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (sm != null) {
                sm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Builds the adapter over the given list and wires its callbacks back into this fragment, then
     * syncs the empty state.
     */
    public final void setupChatList(ArrayList<GeneratedChatData> chatList) {
        chatAdapter = new GeneratedChatAdapter(requireActivity(), chatList);
        chatAdapter.setDark(isDarkMode);
        binding.recyclerChat.setLayoutManager(new MyLinearLayoutManager(getContext()));
        binding.recyclerChat.setAdapter(chatAdapter);
        chatAdapter.setChatInterface(new GeneratedChatAdapter.ChatInterface() {
            @Override
            public void onRetry(String content) {
                // A retry resends the text without adding a second user bubble.
                sendChatMessage(content, true);
                GeneratedTextPresenter.setEventAiAction(eventAiAction);
                GeneratedTextPresenter.setEventAiType(eventAiType);
            }

            @Override
            public void stop() {
                // Stopping mirrors the end of a request: unlock, stop the socket, refresh the
                // balance, then let the adapter end the current answer.
                setInputsEnabled(true);
                generatedViewModel.generatedTextPresenter.interruptSocket(false);
                generatedViewModel.loadAiDot();
                chatAdapter.stopGenerating();
            }

            @Override
            public void onInsertTopic(GeneratedChatData data) {
                // With no open document, the answer is sent as the content of a new file titled
                // with the main-idea string; otherwise it is sent for insertion into the open
                // document. Both go through LiveDataBus keys that other code listens to.
                if (DocManager.getActiveDocument() == null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", AppConfig.getLocalizedString(R.string.main_idea));
                    map.put("content", data.getContent());
                    LiveDataBus.getInstance().with("key_create_file_content").send(map);
                } else {
                    LiveDataBus.getInstance().with("bus_key_insert_generated").send(data);
                }
                // When hosted by the standalone GeneratedTextActivity, that activity is closed
                // after the hand-off.
                if (getActivity() instanceof GeneratedTextActivity) {
                    getActivity().finish();
                }
            }
        });
        updateEmptyState();
    }

    public final void initViews() {
        // Cached for the on-screen check in scrollToLatestMessage.
        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        binding.ivGeneratedContext.setImageResource(isContextChat ? com.melnoro.mindmaster.R.drawable.vector_chat_context_open : com.melnoro.mindmaster.R.drawable.vector_chat_context_close);
        binding.cardGeneratedContext.setCardBackgroundColor(AppConfig.getColor(isContextChat ? R.color.fill_color_0d00c5a1 : R.color.fill_color_0d7e7e7e));

        binding.ivBack.setOnClickListener(this);
        binding.cardGeneratedContext.setOnClickListener(this);
        binding.cardGeneratedSend.setOnClickListener(this);
        binding.ivHelpTitle.setOnClickListener(this);
        binding.cardDotCount.setOnClickListener(this);
        binding.ivClearInput.setOnClickListener(this);
        binding.viewDotTip.constraintTip.setOnClickListener(this);
        binding.viewDotTip.tvAiIntroDesc2.setText(AppConfig.getLocalizedString(R.string.tip_ai_intro_ai_assistant_desc2));

        // Restores the draft; this fires the text watcher below, so the input layout is
        // recalculated at once.
        binding.etAiInput.setText(inputText);
        binding.etAiInput.setHint(" " + AppConfig.getLocalizedString(R.string.tip_generated_hint_inout_global));
        binding.ivHelpTitle.setColorFilter(AppConfig.getColor(R.color.fill_color_000000));
        binding.etAiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes all character styling, for example from pasted text, so the input stays
                // plain before its layout is measured.
                CharacterStyle[] spans = editable.getSpans(0, editable.length(), CharacterStyle.class);
                for (int i = 0; i < spans.length; i++) {
                    editable.removeSpan(spans[i]);
                }
                updateInputLayout(editable);
            }
        });

        binding.recyclerChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of a long scroll: once smoothScrollToPosition has stopped, scrolls
                // on by the last item's height, because that call only brings the item into view.
                if (shouldScrollLastView && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    shouldScrollLastView = false;
                    View targetView = binding.recyclerChat.getLayoutManager().findViewByPosition(chatAdapter.getItemCount() - 1);
                    if (targetView != null) {
                        int targetHeight = targetView.getMeasuredHeight();
                        binding.recyclerChat.smoothScrollBy(0, targetHeight);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An upward drag while generating stops the list from following new output until
                // the next send.
                if (isGenerating && dy < 0) {
                    isScrollToBottom = false;
                }
            }
        });
        // Initial theme: dark only when a document is open and the app is in dark mode; the
        // ShowMindFileViewModel observer may change it later.
        boolean darkModeConflict = DocManager.getActiveDocument() != null && DarkConst.isDarkMode();
        isDarkMode = darkModeConflict;
        applyThemeColors(darkModeConflict);
    }

    /**
     * Brings the newest message into view when the keyboard opens and there is at least one item.
     */
    public final void setupKeyboardListener() {
        keyboardHeightListener = new KeyboardHeightListenerV2(binding.getRoot(), getActivity());
        keyboardHeightListener.setObserver(new KeyboardHeightListenerV2.KeyboardHeightObserverV2() {
            private void scrollToBottom() {
                scrollToLatestMessage();
            }

            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                if (keyboardHeight > 0 && chatAdapter.getItemCount() > 0) {
                    // Posted so the scroll runs after the layout has adapted to the keyboard.
                    binding.constraintRoot.post(this::scrollToBottom);
                }
            }
        });
        keyboardHeightListener.initialize();
    }

    /**
     * Shows the dot help bubble, then places it in a post, once the views have measured sizes.
     */
    public final void showAiDotTip() {
        binding.viewDotTip.constraintTip.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.setVisibility(View.VISIBLE);
        binding.viewDotTip.linearTipAiDot.post(new Runnable() {
            @Override
            public void run() {
                // The arrow is centred under the help icon: its left margin is the icon's centre
                // minus half the arrow's width.
                int centerX = (int) (binding.ivHelpTitle.getLeft() + binding.ivHelpTitle.getMeasuredWidth() * 0.5f);
                int targetTop = binding.ivHelpTitle.getBottom();
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) binding.viewDotTip.ivTipAiTitle.getLayoutParams();
                param.leftMargin = (int) (centerX - binding.viewDotTip.ivTipAiTitle.getMeasuredWidth() * 0.5f);
                param.topMargin = targetTop;
                // Bubble width is 76.1% of the root width, capped at the 272dp size. With a 400px
                // root and a larger cap, the width is 304; with the centre at 200, the left margin
                // is max(200 - 167.2, 0), which is 32.
                int shadowWidth = (int) Math.min(0.761f * binding.constraintRoot.getMeasuredWidth(), AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_272));
                ConstraintLayout.LayoutParams sParam = (ConstraintLayout.LayoutParams) binding.viewDotTip.shadowTip.getLayoutParams();
                sParam.leftMargin = (int) Math.max(centerX - shadowWidth * 0.55f, 0);
                // The bubble's top overlaps the arrow by 18dp so the two look joined.
                sParam.topMargin = targetTop + binding.viewDotTip.ivTipAiTitle.getMeasuredHeight() - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                sParam.width = shadowWidth;
                sParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                binding.viewDotTip.shadowTip.setLayoutParams(sParam);
            }
        });
    }

    /**
     * Asks the input method to show the keyboard for the view; does nothing for null.
     */
    public void showSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }
    }

    /**
     * Hides the keyboard first. If offline, shows a toast and stops; blank or over-limit text is
     * dropped without any message.
     */
    public final void sendChatMessage(String question, boolean isRetry) {
        hideKeyboard(binding.etAiInput);

        if (!NetUtil.isNetworkAvailable(requireContext())) {
            showErrorToast(getString(R.string.tip_check_network));
            return;
        }
        if (StringUtils.isBlank(question) || question.length() > GeneratedOptions.Limit_Text_Count) {
            return;
        }

        if (!isRetry) {
            GeneratedChatData questionData = new GeneratedChatData();
            questionData.type = GeneratedChatData.Type_User;
            questionData.content = question;
            chatAdapter.addChatData(questionData);
        }
        // The adapter is disabled for the whole request; this method does not re-enable it.
        chatAdapter.setEnabled(false);
        // The loading answer is appended 100 ms later, after the user bubble; its state is later
        // replaced through updateLastMessage, and closeChatDialog removes it if it is still
        // loading.
        binding.cardGeneratedSend.postDelayed(new Runnable() {
            @Override
            public void run() {
                GeneratedChatData answerData = new GeneratedChatData();
                answerData.type = GeneratedChatData.Type_Server;
                answerData.state = GeneratedChatData.State_Loading;
                chatAdapter.addChatData(answerData);
                scrollToLatestMessage();
            }
        }, 100);
        isGenerating = true;
        // Each new send resumes following the bottom, even if the user had scrolled up before.
        isScrollToBottom = true;
        binding.etAiInput.clearFocus();
        // Clearing the text fires the watcher, which resets the counter, clear button and padding.
        binding.etAiInput.setText("");

        GeneratedTextPresenter.setEventAiAction(eventAiAction);
        GeneratedTextPresenter.setEventAiType(eventAiType);
        // The current static context flag goes with the request, so toggling it affects only later
        // sends.
        generatedViewModel.generatedTextPresenter.generateText(question, 12, null, false, isContextChat);
        setInputsEnabled(false);
        scrollToLatestMessage();
        updateEmptyState();
    }

    /**
     * Shows the message in the tip bar; each call schedules its own hide 3 seconds after it was
     * made.
     */
    public final void showErrorToast(String errorMessage) {
        binding.constraintTipGeneratedError.setVisibility(View.VISIBLE);
        binding.tvToastError.setText(errorMessage);
        binding.tvToastError.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideErrorTip();
            }
        }, 3 * 1000);
    }

    /**
     * Scrolls in one of three ways, depending on whether the last item is laid out and where its
     * top is.
     */
    public final void scrollToLatestMessage() {
        if (binding.recyclerChat.getLayoutManager() == null) {
            return;
        }
        View targetView = binding.recyclerChat.getLayoutManager().findViewByPosition(chatAdapter.getItemCount() - 1);
        // Not laid out yet: scroll to its position and let the scroll listener finish the move. An
        // empty list needs no scroll.
        if (targetView == null) {
            if (chatAdapter.getItemCount() == 0) {
                return;
            }
            binding.recyclerChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            shouldScrollLastView = true;
            return;
        }
        int[] locations = new int[2];
        targetView.getLocationInWindow(locations);
        // Top above the bottom of the screen: scroll by the item's height. With a screen of 2400,
        // a top at 1800 and a height of 500, the list moves up 500px.
        if (locations[1] < screenHeight) {
            int targetHeight = targetView.getMeasuredHeight();
            binding.recyclerChat.smoothScrollBy(0, targetHeight);
        } else {
            // Top at or below the screen's bottom: same two-step path as an item not yet laid out.
            binding.recyclerChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            shouldScrollLastView = true;
        }
    }

}
