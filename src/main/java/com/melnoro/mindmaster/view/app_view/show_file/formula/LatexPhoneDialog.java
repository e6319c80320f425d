/*
 * A full-screen bottom dialog for editing a LaTeX formula on a phone. The user types or inserts
 * symbols into an editor, a renderer turns the text into a preview image, and confirming passes
 * the text and the image path back through a callback. onCreateView builds the window, layout,
 * undo history and tab pages, then starts a self-repeating handler loop that re-renders the editor
 * text once it has stayed unchanged for 100 ms. A text watcher snapshots the text and selection
 * before each edit into an undo list, and undo and redo replay those snapshots with flags that
 * tell the watcher how to move the index. Symbol inserts, colour choices and menu events arrive
 * through two activity-scoped view models, and photos go through a picture launcher to the formula
 * view model.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

import com.flyco.tablayout.ViewPager2Helper;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.custom_view.keyboard.KeyboardHeightListenerV2;
import com.melnoro.custom_view.subscaleview.ImageSource;
import com.melnoro.edbean.R;
import com.melnoro.mathjax.LatexData;
import com.melnoro.mathjax.ShowFormulaView;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogLatexPhoneBinding;
import com.melnoro.mindmaster.databinding.PopupColorPickerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.common.PictureLauncher;
import com.melnoro.mindmaster.view.app_view.show_file.formula.tablet.LatexTabletDialog;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ColorPopupWindow;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Acts as its own click handler, picture callback and permission receiver. Permission results are
 * forwarded to the picture launcher.
 */
public class LatexPhoneDialog extends EDDialogFragment implements View.OnClickListener, PictureLauncher.PictureCallbackListener, EDPermissionChecker.PermissionReceiver {

    /**
     * Created in onCreateView. Every method that touches views assumes it already exists.
     */
    DialogLatexPhoneBinding binding;

    KeyboardHeightListenerV2 keyboardHeightListener;

    /**
     * Height of the tab pager panel. It is seeded from the keyboard listener, then recomputed from
     * the screen size in updateLayoutSizes.
     */
    int keyboardHeight;

    /**
     * The formula the dialog opens with. The watcher, the render loop and Finish compare against
     * it, so it must be set before the view is created.
     */
    String initFormulaString;

    PageMenuViewModel pageMenuViewModel;

    /**
     * Created on first use in showColorPicker and reused after that.
     */
    private ColorPopupWindow popupColor;


    /**
     * Receives the confirmed formula text and the path of its rendered image.
     */
    public interface LateXInterface {
        void onFormulaConfirmed(String formulaString, String imgPath);
    }

    /**
     * Tab titles, in the same order as the pages built in initFragments.
     */
    int[] FILE_TAB_TITLE = {
            R.string.tip_common_formula_template,
            R.string.tip_common_symbol_recent,
            R.string.tip_common_symbol_math,
            R.string.tip_common_symbol_greece,
            R.string.tip_common_symbol_other,
    };

    LatexViewModel latexViewModel;

    PictureLauncher pictureLauncher;

    /**
     * The pager's pages, built ahead of time and handed out by position from FragmentAdapter.
     */
    ArrayList<Fragment> fragmentList;

    LateXInterface lateXInterface;
    /**
     * Undo entries, each holding the text and selection as they were before one edit.
     */
    ArrayList<UndoLatexAction> historyList;
    /**
     * The entry the next undo restores. -1 means there is nothing to undo.
     */
    int historyIndex = -1;
    /**
     * Set by undo and redo just before they replace the text, and cleared by the watcher once that
     * change arrives. This lets the watcher tell a replay from a user edit.
     */
    boolean isUndoing;
    boolean isRedoing;
    /**
     * Snapshot taken in beforeTextChanged, which recordHistory then stores as an entry.
     */
    String beforeText = "";
    int beforeSelectStart = -1;
    int beforeSelectEnd = -1;

    /**
     * Time of the last watched text change. It stays 0 until the first one, which slows the render
     * loop and allows the initial formula to be restored.
     */
    long lastTime;

    boolean isDarkMode;
    /**
     * The text last sent to the renderer. It can trail the editor by the 100 ms debounce.
     */
    String showLatexString;

    int stateBarHeight;
    /**
     * In portrait this includes the status bar height (see updateScreenSize).
     */
    int screenHeight;
    int screenWidth;

    /**
     * Path of the last rendered image. It is empty when nothing valid has been rendered.
     */
    String imagePath = "";

    /**
     * Every message, whatever it carries, triggers checkTextChanged, and that pass queues the next
     * message, so one message keeps a polling loop alive. The handler is bound to the looper of
     * the thread that creates the fragment.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            checkTextChanged();
        }
    };

    /**
     * The arguments bundle stays empty. Formula, theme and callback are passed through setters
     * before showing.
     */
    public static LatexPhoneDialog newInstance() {

        Bundle args = new Bundle();

        LatexPhoneDialog fragment = new LatexPhoneDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Screen size is read here so the layout methods have it before any view is sized.
        updateScreenSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The launcher crops and caps images at 1 * 1024 * 1024 = 1,048,576 pixels.
        pictureLauncher = PictureLauncher.create(this)
                .setNeedCrop(true)
                .setNeedShowCompressTip(false)
                .setMaxPixelSize(1 * 1024 * 1024)
                .registerLaunchers();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets WebView draw its whole document rather than only the visible part. This must be
        // called before any WebView is created, so it comes before inflation.
        WebView.enableSlowWholeDocumentDraw();
        binding = DialogLatexPhoneBinding.inflate(inflater, container, false);
        // setupViews needs the binding, and initFragments must fill fragmentList before
        // initViewPager builds the adapter from it.
        setupViews();
        initFragments();
        initViewPager();
        return binding.getRoot();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the screen size and root layout are recomputed here; the panel heights from
        // updateLayoutSizes are kept. The preview image is reloaded from the stored path when
        // there is one.
        updateScreenSize();
        updateRootLayout();
        if (!TextUtils.isEmpty(imagePath))
            binding.ivFormulaShow.setImage(ImageSource.uri(imagePath));
    }

    /**
     * A value set here is replaced when the view is built, first by initKeyboardListener and then
     * by updateLayoutSizes.
     */
    public void setKeyboardHeight(int height) {
        this.keyboardHeight = height;
    }

    /**
     * Read while views and pages are built, so it must be set before the view is created. Later
     * calls do not re-theme anything.
     */
    public void setDarkMode(boolean darkMode) {
        this.isDarkMode = darkMode;
    }

    public void setLateXInterface(LateXInterface lateXInterface) {
        this.lateXInterface = lateXInterface;
    }

    /**
     * Reported heights are handled on the root view's queue. Only a positive height that differs
     * from the current one triggers a relayout. updateLayoutSizes then recomputes keyboardHeight
     * from the screen, so the reported height only acts as the trigger.
     */
    public final void initKeyboardListener() {
        keyboardHeightListener = new KeyboardHeightListenerV2(binding.constraintLatexRoot, getActivity());
        keyboardHeightListener.setObserver(new KeyboardHeightListenerV2.KeyboardHeightObserverV2() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                binding.constraintLatexRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        if (height > 0 && keyboardHeight != height) {
                            keyboardHeight = height;
                            updateRootLayout();
                            updateLayoutSizes();
                        }
                    }
                });

            }
        });
        keyboardHeightListener.initialize();
        keyboardHeight = keyboardHeightListener.getKeyboardHeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both teardown blocks are null-guarded. Once the launcher is nulled, the click handlers
        // and the permission callback skip it.
        if (keyboardHeightListener != null) {
            keyboardHeightListener.onInitialized();
            keyboardHeightListener.unregisterAndDismiss();
        }
        if (pictureLauncher != null) {
            pictureLauncher.release();
            pictureLauncher = null;
        }
    }

    @Override
    public void onPermissionResult(String requestPermission, boolean isAllGranted, List allPermissions, List deniedPermissions) {
        // Results for permissions the picture launcher asked for pass straight through to it.
        if (pictureLauncher != null)
            pictureLauncher.onPermissionResult(requestPermission, isAllGranted, allPermissions, deniedPermissions);
    }

    /**
     * Non-static so it can read fragmentList. It returns the prebuilt instances instead of
     * creating new ones.
     */
    public class FragmentAdapter extends FragmentStateAdapter {

        public FragmentAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentList.size();
        }
    }

    public final void updateScreenSize() {
        screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        stateBarHeight = DeviceInfoUtils.getStatusBarHeight(getContext());
        // In portrait the status bar is added, e.g. 2340 + 60 = 2400 px. In landscape the reported
        // height is used as is.
        if (screenHeight > screenWidth) screenHeight = screenHeight + stateBarHeight;
    }

    /**
     * Pins viewRoot 52 dp below the top and sizes it to fill the rest. At density 3 with
     * screenHeight 2400, top is 156 px and height is 2244 px. New params are created only when the
     * view has none.
     */
    public final void updateRootLayout() {
        int top = DensityUtil.dip2px(getContext(), 52);
        int height = screenHeight - top;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        layoutParams.leftMargin = 0;
        layoutParams.topMargin = top;

        binding.viewRoot.setLayoutParams(layoutParams);
    }

    /**
     * The preview gets 140 dp and the editor 180 dp. The pager panel gets the height left after
     * the 52 dp top and a further 430 dp, or half the height when that is not positive. At density
     * 3 with screenHeight 2400: height 2244, panel 2244 - 1290 = 954 px. With screenHeight 1200:
     * 1044 - 1290 is negative, so the panel is 522 px.
     */
    public final void updateLayoutSizes() {
        int top = DensityUtil.dip2px(getContext(), 52);
        int height = screenHeight - top;
        int previewH = DensityUtil.dip2px(getContext(), 140);
        int editH = DensityUtil.dip2px(getContext(), 180);

        keyboardHeight = height - DensityUtil.dip2px(getContext(), 250 + 180);
        keyboardHeight = keyboardHeight <= 0 ? (int) (height / 2f) : keyboardHeight;

        LinearLayout.LayoutParams previewParams = (LinearLayout.LayoutParams) binding.cardPreview.getLayoutParams();
        if (previewParams == null) {
            previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, previewH);
        } else {
            previewParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            previewParams.height = previewH;
        }
        binding.cardPreview.setLayoutParams(previewParams);

        LinearLayout.LayoutParams editTextParams = (LinearLayout.LayoutParams) binding.cardEdit.getLayoutParams();
        if (editTextParams == null) {
            editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, editH);
        } else {
            editTextParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            editTextParams.height = editH;
        }
        binding.cardEdit.setLayoutParams(editTextParams);

        LinearLayout.LayoutParams templateParams = (LinearLayout.LayoutParams) binding.constraintTemplate.getLayoutParams();
        if (templateParams == null) {
            templateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
        } else {
            templateParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            templateParams.height = keyboardHeight;
        }
        binding.constraintTemplate.setLayoutParams(templateParams);
        // Posted so the pager has been measured before its width goes to the formula view model.
        binding.viewpagerLatex.post(() -> refreshDialogSize());

    }

    private void refreshDialogSize() {
        latexViewModel.updateDialogSize.postValue(binding.viewpagerLatex.getMeasuredWidth());
    }

    /**
     * Makes the dialog window full-screen, transparent and bottom-aligned, dims what lies behind
     * at 0.25, and uses a bottom-to-top animation. It returns early when there is no dialog or
     * window yet.
     */
    public final void setupDialogWindow() {
        final Dialog dialog = getDialog();
        if (dialog == null) return;

        // A tap outside the content cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) return;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // On API 23 and above, content is laid out under the status bar and the status-bar icons
        // are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decorView = window.getDecorView();
            int uiFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiFlags);
        }

        window.setWindowAnimations(com.melnoro.mathjax.R.style.animation_btt);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.verticalMargin = 0.0F;
        layoutParams.horizontalMargin = 0.0F;

        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.dimAmount = 0.25F;

        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFormat(PixelFormat.TRANSLUCENT);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Undo is enabled when historyIndex points at an entry (0 to size - 1), and redo when the
     * index is below the last entry. With three entries: index 0 enables both, index -1 only redo,
     * index 2 only undo.
     */
    public final void updateUndoRedoButtons() {
        boolean undoEnabled = historyList.size() > 0 && historyIndex < historyList.size() && historyIndex > -1;
        boolean redoEnabled = historyList.size() > 0 && historyIndex < historyList.size() - 1;
        binding.ivUndo.setEnabled(undoEnabled);
        binding.ivRedo.setEnabled(redoEnabled);

        binding.ivUndo.setColorFilter(AppConfig.getColor(undoEnabled ?
                isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333
                : isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_d6d6d6

        ));

        binding.ivRedo.setColorFilter(AppConfig.getColor(redoEnabled ?
                isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333
                : isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_d6d6d6

        ));

    }

    public void hideKeyboard() {
        // Acts only while the editor is attached to a window, because the token is null otherwise.
        if (binding.etLatex.getWindowToken() != null) {
            // 获取系统服务
            InputMethodManager inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        binding.etLatex.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Installed last in setupViews. The setText calls made during setup are therefore not recorded
     * and leave lastTime at 0.
     */
    public final void addTextWatcher() {
        binding.etLatex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every change, replayed or not, moves lastTime, which restarts the render
                // debounce.
                lastTime = System.currentTimeMillis();
                // A snapshot is taken for user edits. It is also taken for an undo from the newest
                // entry, so the current text becomes an entry that redo can return to.
                if ((isUndoing && historyIndex == historyList.size() - 1) || (!isUndoing && !isRedoing)) {
                    beforeText = s.toString();
                    beforeSelectStart = binding.etLatex.getSelectionStart();
                    beforeSelectEnd = binding.etLatex.getSelectionEnd();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same condition as the snapshot, so recordHistory stores the snapshot just taken.
                if (isUndoing && historyIndex == historyList.size() - 1
                        || (
                        !isUndoing && !isRedoing
                )
                ) {
                    recordHistory(s.toString());
                }

                // Leaves the index one below the entry just restored, so the next undo restores
                // the entry before it.
                if (isUndoing) {
                    historyIndex--;
                    isUndoing = false;
                    updateUndoRedoButtons();
                }

                // The index jumps by two to the restored entry, matching redo(), then steps back
                // one. If the restored entry is the newest one, it is removed first. That
                // entry is the snapshot appended when undoing from the top.
                if (isRedoing) {
                    historyIndex = historyIndex + 2;
                    // Example: with [a, ab, abc] at index -1, the first redo restores entry 1 and
                    // the index goes 1 then 0. The next redo restores entry 2; the index reaches
                    // 2, the last slot, so that entry is removed, leaving [a, ab] at index 1.
                    if (historyIndex == historyList.size() - 1) {
                        historyList.remove(historyIndex);
                    }
                    historyIndex--;
                    isRedoing = false;
                    updateUndoRedoButtons();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The colour button follows whether the editor holds any text.
                updateColorButton(s.toString());
            }
        });

    }

    /**
     * Nothing is recorded while the history is empty and the text still equals the initial
     * formula. Undoing from the top appends the current text but keeps the index, so the decrement
     * in onTextChanged lands one below. Example: opening with "a" and typing "b" then "c" gives
     * [a, ab] at index 1.
     */
    public final void recordHistory(String latex) {
        if (historyList.size() == 0 && initFormulaString.equals(latex)) {
            updateUndoRedoButtons();
            return;
        }
        boolean moveFromLast = historyIndex == historyList.size() - 1 && isUndoing;
        // History level check
        if (historyIndex < historyList.size() - 1 && !isUndoing && !isRedoing) {
            // A user edit made below the newest entry drops every entry above it first, so those
            // redo steps are lost. Example: [a, ab, abc] at index 0 becomes [a], then gets the new
            // entry, at index 1.
            historyList.subList(historyIndex + 1, historyList.size()).clear();
        }
        // Record action
        UndoLatexAction undoLatexAction = new UndoLatexAction(beforeSelectStart, beforeSelectEnd, beforeText);
        historyList.add(undoLatexAction);

        // Reset index
        if (!moveFromLast) {
            historyIndex = historyList.size() - 1;
        }

        // Update undo redo buttons state
        updateUndoRedoButtons();
    }

    /**
     * Restores the text and selection of the entry at historyIndex; the watcher then moves the
     * index. Example: [a, ab] at index 1 with "abc" in the editor restores "ab", appends "abc" as
     * entry 2, and ends at index 0. The text goes through applyFormulaColor unwrapped, which also
     * sets the swatch from a leading colour group.
     */
    public final void undo() {
        if (historyIndex < 0) return;
        isUndoing = true;
        UndoLatexAction undoLatexAction = historyList.get(historyIndex);
        applyFormulaColor(undoLatexAction.getLatex(), null, false);
        // The selection is applied after the text and uses the offsets from before the original
        // edit.
        binding.etLatex.setSelection(undoLatexAction.getSelectStart(), undoLatexAction.getSelectEnd());
    }

    /**
     * Restores the entry two above historyIndex, because each undo leaves the index one below the
     * entry it restored.
     */
    public final void redo() {
        if (historyIndex >= historyList.size() - 1) return;
        isRedoing = true;
        // Mirrors the jump by two in onTextChanged. If the computed slot runs past the end, the index
        // is clamped to the last entry and only the buttons update.
        int index = historyIndex + 2;
        if (index > historyList.size() - 1) {
            historyIndex = historyList.size() - 1;
            updateUndoRedoButtons();
            return;
        }

        UndoLatexAction undoLatexAction = historyList.get(index);
        applyFormulaColor(undoLatexAction.getLatex(), null, false);
        binding.etLatex.setSelection(undoLatexAction.getSelectStart(), undoLatexAction.getSelectEnd());
    }

    /**
     * True only when the whole string is one brace group: it starts with "{", ends with "}", and
     * the first "{" closes exactly at the last character. "{a{b}}" is true. "{a}{b}" is false
     * because the stack empties at index 2, and "{a" is false because it has no closing brace.
     */
    public final boolean isBalancedBraces(String s) {
        if (TextUtils.isEmpty(s) || s.indexOf("{") != 0 || s.lastIndexOf("}") != s.length() - 1)
            return false;
        Stack<Character> stack = new Stack<>();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '{') {
                stack.push(ch);
            } else if (ch == '}') {
                if (stack.isEmpty()) {
                    return false;
                }
                stack.pop();
                if (stack.isEmpty() && (i != s.length() - 1)) {
                    return false;
                }
            }
        }
        return stack.isEmpty();
    }

    public final void initFragments() {
        // 初始化列表
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        } else {
            fragmentList.clear();
        }
        // Any page of these three types already held by the child fragment manager is removed.
        // commitNow finishes that before the new instances are made.
        List<Fragment> activeFragments = getChildFragmentManager().getFragments();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : activeFragments) {
            if (fragment instanceof PhoneLatexTemplatesFragment) {
                ft.remove(fragment);
            } else if (fragment instanceof PhoneLatexSymbolFragment) {
                ft.remove(fragment);
            } else if (fragment instanceof PhoneRecentSymbolFragment) {
                ft.remove(fragment);
            }
        }
        ft.commitNow();
        // Five pages, in FILE_TAB_TITLE order: templates, recent, then three symbol pages with
        // arguments 1 to 3.
        fragmentList.add(PhoneLatexTemplatesFragment.newInstance(0, isDarkMode));
        fragmentList.add(PhoneRecentSymbolFragment.newInstance(-1, isDarkMode));
        fragmentList.add(PhoneLatexSymbolFragment.newInstance(1, isDarkMode));
        fragmentList.add(PhoneLatexSymbolFragment.newInstance(2, isDarkMode));
        fragmentList.add(PhoneLatexSymbolFragment.newInstance(3, isDarkMode));
    }

    public final void initViewPager() {
        binding.viewpagerLatex.setAdapter(new FragmentAdapter(this));

        binding.viewpagerLatex.setOffscreenPageLimit(fragmentList.size() - 1);

        // This second call overrides the first, so the offscreen limit ends at
        // fragmentList.size(), five here.
        binding.viewpagerLatex.setOffscreenPageLimit(fragmentList.size());

        // Localised titles, index-aligned with the pages.
        String[] titles = new String[FILE_TAB_TITLE.length];
        for (int i = 0; i < FILE_TAB_TITLE.length; i++) {
            titles[i] = AppConfig.getLocalizedString(FILE_TAB_TITLE[i]);
        }

        ViewPager2Helper.bind(binding.tabLatex, binding.viewpagerLatex, titles);

        // 设置TAB默认选中的高亮项
        binding.tabLatex.setCurrentTab(0, false);

        // The selected tab colour is fixed; the unselected colour depends on the theme.
        binding.tabLatex.setTextSelectColor(AppConfig.getColor(R.color.fill_color_default));
        binding.tabLatex.setTextUnselectColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_000000));
    }

    /**
     * Must be called before the view is created. setupViews reads it through applyFormulaColor,
     * and recordHistory compares against it.
     */
    public void setInitFormulaString(String initFormulaString) {
        this.initFormulaString = initFormulaString;
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets the dialog close even after the fragment state has been
        // saved, without throwing.
        dismissAllowingStateLoss();

    }

    @Override
    public void initData() {

        // Both view models are scoped to the activity, so they are shared with anything else that
        // asks the same activity for them. initViews observes them, so this must run first.
        latexViewModel = new ViewModelProvider(getActivity()).get(LatexViewModel.class);
        pageMenuViewModel = new ViewModelProvider(getActivity()).get(PageMenuViewModel.class);
    }

    public final void setupViews() {
        // historyList must exist before updateUndoRedoButtons runs, and the layout methods use the
        // keyboardHeight that initKeyboardListener sets.
        historyList = new ArrayList<>();
        initKeyboardListener();

        applyTheme();
        setupDialogWindow();
        updateRootLayout();
        updateLayoutSizes();
        updateUndoRedoButtons();

        binding.ivFormulaShow.setZoomEnabled(true);
        binding.ivBack.setOnClickListener(this);
        binding.ivUndo.setOnClickListener(this);
        binding.ivRedo.setOnClickListener(this);
        binding.tvFinish.setOnClickListener(this);
        binding.llSelectAlbum.setOnClickListener(this);
        binding.llTakePhoto.setOnClickListener(this);
        binding.llEnterLineBreak.setOnClickListener(this);
        binding.constraintTextColor.setOnClickListener(this);

        // Starts empty so the render loop sees the initial text as new.
        showLatexString = "";
        binding.etLatex.setText(initFormulaString);
        binding.ivFormulaShow.setVisibility(StringUtils.isEmpty(initFormulaString) ? View.GONE : View.VISIBLE);

        // Starts the polling loop. Its first pass waits 500 ms because lastTime is still 0.
        handler.sendMessage(handler.obtainMessage());

        // An empty start shows the preview hint and disables Finish.
        if (TextUtils.isEmpty(initFormulaString)) updatePreview("", false);

        // Sets the editor text again and takes the swatch colour from a leading colour group, or
        // #000000 when there is none.
        applyFormulaColor(initFormulaString, null, false);

        // The renderer reports each finished image. An empty path or the invalid flag makes
        // updatePreview show the hint state.
        binding.viewFormulaSave.setSaveImgInterface(new ShowFormulaView.SaveImgInterface() {
            @Override
            public void onImageSaved(String imagePath, boolean invalid) {
                updatePreview(imagePath, invalid);
            }
        });

        addTextWatcher();
    }

    /**
     * Colours are chosen once from isDarkMode. The method ends by setting the colour button from
     * the initial formula.
     */
    public final void applyTheme() {
        binding.viewBackground.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_member_detail_dark : com.melnoro.mindmaster.R.drawable.bg_member_detail);
        binding.tvTitle.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.cardPreview.setCardBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_282828 : R.color.fill_color_e6f9f6));
        binding.ivFormulaShow.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_282828 : R.color.fill_color_e6f9f6));
        binding.tvHintLatex.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_282828 : R.color.fill_color_e6f9f6));
        binding.tvHintLatex.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_656565 : R.color.fill_color_cccccc));
        binding.etLatex.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333));
        binding.etLatex.setHintTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_656565 : R.color.fill_color_cccccc));
        binding.cardEdit.setBackground(ResourcesCompat.getDrawable(getResources(), isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_text_label_dark : com.melnoro.mathjax.R.drawable.bg_edit_latex, null));
        binding.llSelectAlbum.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_24_0cffffff : com.melnoro.mindmaster.R.drawable.bg_round_24_ffffff);
        binding.llTakePhoto.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_24_0cffffff : com.melnoro.mindmaster.R.drawable.bg_round_24_ffffff);
        binding.llEnterLineBreak.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_24_0cffffff : com.melnoro.mindmaster.R.drawable.bg_round_24_ffffff);
        binding.ivSelectAlbum.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.ic_select_album_dark : com.melnoro.mindmaster.R.drawable.ic_select_album);
        binding.ivTakePhoto.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.ic_take_photo_dark : com.melnoro.mindmaster.R.drawable.ic_take_photo);
        binding.ivEnterLineBreak.setColorFilter(Color.parseColor(isDarkMode ? "#ECECEC" : "#333333"));
        updateColorButton(initFormulaString);
    }

    /**
     * Appending at the end works on showLatexString, the last rendered text. Inserting at the
     * selection works on the current editor text, using its selection offsets. In source,
     * " \\\\ " is the LaTeX line break " \\ ".
     */
    public final void insertLineBreak() {
        String textSelected = "";
        String formatTailStr = "";
        String formatHeadStr = "";
        String textLeft = "";
        String textRight = "";
        int cursorIndex = 0;
        String text = "";
        int selectionStart = binding.etLatex.getSelectionStart();
        int selectionEnd = binding.etLatex.getSelectionEnd();
        String editorText = binding.etLatex.getText().toString();
        // Without focus or a selection, the break is appended to the last rendered text, the whole
        // is wrapped in the typeset markers, and the cursor goes to the end.
        if (!binding.etLatex.isFocused() || (selectionStart < 0 && selectionEnd < 0)) {
            text = LatexTabletDialog.TypeSetStart + " " + showLatexString + " \\\\ " + LatexTabletDialog.TypeSetEnd;
            cursorIndex = text.length();
        } else if (selectionStart == selectionEnd) {
            boolean inSide = LatexTabletDialog.isInsideAlignedBlock(editorText, selectionStart);
            String left = editorText.substring(0, Math.max(selectionStart, 0));
            String right = editorText.substring(Math.max(selectionStart, 0));
            if (inSide) {
                textRight = right;
                text = left + " \\\\ " + textRight;
                cursorIndex = text.length() - textRight.length();
            } else {
                formatTailStr = LatexTabletDialog.TypeSetEnd;
                formatHeadStr = LatexTabletDialog.TypeSetStart + " ";
                textRight = right;
                text = formatHeadStr + left + " \\\\ " + textRight + " " + formatTailStr;
                // Subtracts the right part, the closing marker and the space before it, so the
                // cursor sits just after the break.
                cursorIndex = text.length() - textRight.length() - formatTailStr.length() - 1;
            }
        } else {
            // With a range selected, a break goes on each side of the selected text. The markers
            // wrap the result unless both ends lie inside an aligned block, and the cursor lands
            // after the second break.
            String middle = "";
            boolean start = LatexTabletDialog.isInsideAlignedBlock(editorText, selectionStart);
            boolean end = LatexTabletDialog.isInsideAlignedBlock(editorText, selectionEnd);
            textLeft = editorText.substring(0, Math.max(selectionStart, 0));
            textSelected = editorText.substring(Math.max(selectionStart, 0), Math.max(selectionEnd, 0));
            textRight = editorText.substring(Math.max(selectionEnd, 0));
            middle = textLeft + " \\\\ " + textSelected + " \\\\ " + textRight;
            text = middle;
            cursorIndex = middle.length() - textRight.length();
            if (!start || !end) {
                text = LatexTabletDialog.TypeSetStart + " " + middle + " " + LatexTabletDialog.TypeSetEnd;
                cursorIndex = text.length() - textRight.length() - LatexTabletDialog.TypeSetEnd.length() - 1;
            }
        }
        binding.etLatex.setText(text);
        binding.etLatex.setSelection(cursorIndex);
    }

    /**
     * One pass of the polling loop, run 500 ms after the last pass while lastTime is 0 and 10 ms
     * once an edit has happened. The first branch puts the initial formula back if the editor is
     * empty before any edit. The second renders the editor text once it differs from
     * showLatexString and more than 100 ms have passed since the last change; an empty editor
     * clears the preview instead. Example: an edit at t = 1000 ms is skipped by a pass at 1050 and
     * rendered by the first pass after 1100.
     */
    public final void checkTextChanged() {
        binding.etLatex.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastTime == 0 && TextUtils.isEmpty(binding.etLatex.getText())
                        && !TextUtils.isEmpty(initFormulaString)) {
                    binding.etLatex.setText(initFormulaString);
                    showLatexString = initFormulaString;
                    binding.viewFormulaSave.setFormula(showLatexString);
                    updateUndoRedoButtons();
                } else if (!showLatexString.equals(binding.etLatex.getText().toString())
                        && (System.currentTimeMillis() - lastTime) > 100) {
                    lastTime = System.currentTimeMillis();
                    showLatexString = binding.etLatex.getText().toString();
                    if (TextUtils.isEmpty(showLatexString)) {
                        updatePreview("", false);
                    } else {
                        binding.viewFormulaSave.setFormula(showLatexString);
                    }
                }
                // Queued on every path, so the loop never stops by itself.
                handler.sendMessage(handler.obtainMessage());
            }
        }, lastTime == 0 ? 500 : 10);
    }

    /**
     * Compares with the initial formula, not with the last rendered text.
     */
    public boolean isTextChanged() {
        return !binding.etLatex.getText().toString().equals(initFormulaString);
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void initViews() {

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        latexViewModel.addCommonSymbol.observe(getViewLifecycleOwner(), new Observer<LatexData.LatexItem>() {
            @Override
            public void onChanged(LatexData.LatexItem item) {

                int cursorIndex = 0;
                // The inserted symbol is padded with a space on each side.
                String insertStr = " " + item.getLatex() + " ";
                int selectStart = binding.etLatex.getSelectionStart();
                int selectEnd = binding.etLatex.getSelectionEnd();
                // This local is the editor text and shadows the field of the same name.
                String showLatexString = binding.etLatex.getText().toString();
                String text = "";
                // Without focus or a selection, the symbol is appended and the cursor moves to the
                // end.
                if (!binding.etLatex.isFocused() || (selectStart < 0 && selectEnd < 0)) {
                    text = showLatexString + insertStr;
                    cursorIndex = text.length();
                } else {
                    // The selection offsets come from the editor and slice its text, clamped to
                    // its length. Example: "a+b" with 1..2 selected and "\alpha" gives
                    // "a \alpha b", with the cursor at 9, just past the inserted text.
                    String head = showLatexString.substring(0, Math.min(Math.max(selectStart, 0), showLatexString.length()));
                    String tail = showLatexString.substring(Math.min(Math.max(selectEnd, 0), showLatexString.length()));
                    cursorIndex = head.length() + insertStr.length();
                    text = head + insertStr + tail;
                }

                // setText runs through the watcher, so each insert becomes one undo step.
                binding.etLatex.setText(text);
                binding.etLatex.setSelection(cursorIndex);
            }

        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent event) {
                // A menu position of -1 closes the colour popup if it is showing.
                if (event.getMenuPosition() == -1
                        && popupColor != null
                        && popupColor.isPopupShown()) {
                    popupColor.dismiss();
                }
            }
        });

        pageMenuViewModel.latexColor.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String color) {
                // Recolours the last rendered text, not the editor text. The result replaces the
                // editor text and becomes an undo step.
                applyFormulaColor(showLatexString, color, true);
            }
        });
    }

    /**
     * Runs on the UI thread through the preview view's queue and stores the path returned by
     * getImagePath. A non-empty path shows the image and enables Finish. An empty one shows the
     * invalid or preview hint and disables Finish.
     */
    public final void updatePreview(String imagePath, boolean hasError) {
        binding.ivFormulaShow.post(new Runnable() {
            @Override
            public void run() {

                LatexPhoneDialog.this.imagePath = imagePath;
                if (!StringUtils.isEmpty(LatexPhoneDialog.this.imagePath)) {
                    if (binding.ivFormulaShow.getVisibility() != View.VISIBLE) {
                        binding.ivFormulaShow.setVisibility(View.VISIBLE);
                    }
                    binding.tvHintLatex.setVisibility(View.GONE);
                    binding.ivFormulaShow.setImage(ImageSource.uri(LatexPhoneDialog.this.imagePath));
                    binding.tvFinish.setEnabled(true);
                    binding.tvFinish.setTextColor(AppConfig.getColor(R.color.fill_color_default));
                } else {
                    binding.tvHintLatex.setVisibility(View.VISIBLE);
                    binding.tvHintLatex.setText(getString(hasError ? R.string.latex_invalid : R.string.latex_preview));
                    binding.tvHintLatex.setTextColor(AppConfig.getColor(hasError ? R.color.color_error : (isDarkMode ? R.color.fill_color_656565 : R.color.fill_color_cccccc)));
                    binding.ivFormulaShow.setVisibility(View.GONE);
                    binding.tvFinish.setEnabled(false);
                    binding.tvFinish.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_161616 : R.color.fill_color_cccccc));
                }
            }
        });
    }

    public final void updateColorButton(String latex) {
        // Enabled only for non-empty text. The icon tint changes only when the enabled state
        // flips.
        boolean isNeeded = !TextUtils.isEmpty(latex);
        if (isNeeded != binding.constraintTextColor.isEnabled()) {
            if (isNeeded) {
                binding.ivTextColor.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            } else {
                binding.ivTextColor.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_333333 : R.color.fill_color_cccccc));
            }
        }
        binding.constraintTextColor.setEnabled(isNeeded);
    }

    /**
     * With wrap false, the text is set unchanged and a valid leading colour group only sets the
     * swatch. With wrap true, a string that is one brace group starting with a colour gets that
     * colour replaced, and any other text is wrapped in a new colour group. An empty color means
     * #000000.
     */
    public final void applyFormulaColor(String latex, String color, boolean wrap) {
        if (TextUtils.isEmpty(color)) color = "#000000";
        boolean isNeedWrap = true;
        String coloredLatex = latex;
        int colorIndex = latex.indexOf("}");
        if (colorIndex > -1) {
            String firstPart = latex.substring(0, colorIndex);
            if (firstPart.startsWith("{\\color{#")) {
                // Example: for "{\color{#FF0000} x}" the first "}" is at 15, so the old colour is
                // "#FF0000". With "#00FF00" the result is "{\color{#00FF00} x}".
                String oldColor = firstPart.substring(firstPart.indexOf("#"), colorIndex);
                try {
                    oldColor = oldColor.replaceAll(" ", "");
                    Color.parseColor(oldColor);
                    if (!wrap) {
                        color = oldColor;
                    } else if (isBalancedBraces(latex)) {
                        // Replace the existing leading color instead of wrapping again
                        coloredLatex = "{\\color{" + color + latex.substring(colorIndex);
                        isNeedWrap = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        if (isNeedWrap) {
            String colorSet = "{\\color{" + color + "} ";
            // Example: "x+y" with "#00FF00" becomes "{\color{#00FF00} x+y}".
            coloredLatex = colorSet + latex + "}";
        }

        binding.ivCurrentColor.setColorFilter(Color.parseColor(color));
        binding.etLatex.setText(wrap ? coloredLatex : latex);
    }

    public void showColorPicker() {
        // There is nothing to colour until some text has been rendered. The popup is anchored
        // below the colour button.
        if (TextUtils.isEmpty(showLatexString)) return;
        hideKeyboard();
        if (popupColor == null) {
            PopupColorPickerBinding popupColorPickerBinding = PopupColorPickerBinding.inflate(requireActivity().getLayoutInflater(), binding.constraintTextColor, false);
            popupColor = new ColorPopupWindow((EDBaseActivity) requireActivity(), popupColorPickerBinding, PageMenuViewModel.SHAPE_COLOR_LATEX);
        }
        popupColor.showAsDropDown(binding.constraintTextColor, 0, 0, Gravity.BOTTOM);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the fragment again as the dismiss listener each time it starts.
        if (getDialog() != null) getDialog().setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.tvFinish.getId()) {
            // Finish stops early when the subscription check returns false. Otherwise it returns
            // showLatexString and the image path, but only when the editor differs from the
            // initial formula and something has been rendered, and then it dismisses in either
            // case.
            if (!SubscriptionUtils.checkFeatureOrShowUpgrade(9, getChildFragmentManager())) {
                return;
            }
            if (lateXInterface != null && isTextChanged() && !StringUtils.isEmpty(showLatexString)) {
                lateXInterface.onFormulaConfirmed(showLatexString, getImagePath());
            }
            dismiss();
        } else if (v.getId() == binding.ivBack.getId()) {
            dismiss();
        } else if (v.getId() == binding.ivUndo.getId()) {
            undo();
        } else if (v.getId() == binding.ivRedo.getId()) {
            redo();
        } else if (v.getId() == binding.llTakePhoto.getId()) {
            // Skipped once onDestroy has released the launcher. The input type is set on the view
            // model before launching.
            if (pictureLauncher != null) {
                latexViewModel.setInputType("相机");
                pictureLauncher.takePhoto();
            }
        } else if (v.getId() == binding.llSelectAlbum.getId()) {
            if (pictureLauncher != null) {
                latexViewModel.setInputType("相册");
                pictureLauncher.pickPhoto();
            }
        } else if (v.getId() == binding.llEnterLineBreak.getId()) {
            insertLineBreak();
        } else if (v.getId() == binding.constraintTextColor.getId()) {
            showColorPicker();
        }
    }

    @Override
    public void onPictureReady(String filePath) {
        // Hands the picked or captured file path to the formula view model's recognizeImage.
        latexViewModel.recognizeImage(filePath);
    }
}
