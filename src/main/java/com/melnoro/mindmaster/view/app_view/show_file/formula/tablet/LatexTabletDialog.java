/*
 * Hosts a full-window dialog where a LaTeX formula is typed into an editor, inserted from symbol
 * and template pages, or recognized from a photo, and then rendered to a preview image. After
 * onCreateView runs setupViews, initChildFragments and setupViewPager, a handler loop keeps
 * calling schedulePreviewUpdate. That method pushes changed editor text to viewFormulaSave, whose
 * save callback passes the image path to showPreview. A text watcher records each prior state into
 * historyList for undo and redo, and isUndoing and isRedoing tell it which edits are replays.
 * Finish hands the editor text and the last image path to LateXInterface.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula.tablet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.custom_view.subscaleview.ImageSource;
import com.melnoro.mathjax.LatexData;
import com.melnoro.mathjax.ShowFormulaView;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogLatexTabletBinding;
import com.melnoro.mindmaster.databinding.PopupColorPickerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.common.PictureLauncher;
import com.melnoro.mindmaster.view.app_view.show_file.formula.LatexViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneLatexSymbolFragment;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneLatexTemplatesFragment;
import com.melnoro.mindmaster.view.app_view.show_file.formula.UndoLatexAction;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ColorPopupWindow;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class LatexTabletDialog extends EDDialogFragment implements View.OnClickListener, PictureLauncher.PictureCallbackListener, EDPermissionChecker.PermissionReceiver {
    /**
     * Public and mutable, and shared by insertLineBreak and isInsideAlignedBlock. Their lengths,
     * 15 and 13 characters, enter the cursor arithmetic in insertLineBreak, so changing either
     * string moves where the cursor lands.
     */
    public static String TypeSetStart = "\\begin{aligned}";
    public static String TypeSetEnd = "\\end{aligned}";
    DialogLatexTabletBinding binding;
    /**
     * Set through setInitFormulaString before the view is built. It seeds the editor, decides
     * whether the preview image starts visible, and is the baseline for hasFormulaChanged and for
     * skipping the first history entry.
     */
    String initFormulaString;
    /**
     * Text last sent for rendering. schedulePreviewUpdate compares it with the editor to decide
     * whether to render again, and the colour observer recolours this string rather than the live
     * editor text.
     */
    String showLatexString;
    /**
     * Path of the image last applied by showPreview. An empty string means there is no valid
     * preview, and this is what the finish button passes to LateXInterface.
     */
    String imagePath = "";
    boolean isDarkMode;
    LatexViewModel latexViewModel;
    PageMenuViewModel pageMenuViewModel;
    /**
     * Built by initChildFragments and handed to the pager adapter, symbols first and formula
     * templates second.
     */
    ArrayList<Fragment> fragmentList;
    PictureLauncher pictureLauncher;
    LateXInterface lateXInterface;
    /**
     * Last keyboard height seen by the global layout listener; layout is redone only when a new
     * measurement differs from it.
     */
    int keyboardHeight = 0;
    /**
     * Filled by readScreenMetrics on attach and on configuration change; in portrait screenHeight
     * also includes the status bar height.
     */
    int screenHeight;
    int screenHeightWithNV;
    int screenWidth;
    int stateBarHeight;
    int navigationBarHeight;
    private ColorPopupWindow popupColor;
    /**
     * Time of the last edit or render in milliseconds. It stays zero until then, which makes
     * schedulePreviewUpdate use its longer first delay and its initial-fill branch.
     */
    long lastTime;

    /**
     * Set by undo and redo just before they replace the editor text, and cleared in the watcher's
     * onTextChanged once that replacement has been seen, so the replay is not recorded as a fresh
     * edit.
     */
    boolean isUndoing;
    boolean isRedoing;
    /**
     * Index of the entry that the next undo restores; -1 means there is nothing to undo.
     */
    int historyIndex = -1;
    /**
     * Each entry holds the editor text and selection from just before one change, not the text
     * after it.
     */
    ArrayList<UndoLatexAction> historyList;
    /**
     * Snapshot taken in beforeTextChanged and turned into a history entry in onTextChanged.
     */
    String beforeText = "";
    int beforeSelectStart = -1;
    int beforeSelectEnd = -1;

    /**
     * Kept as a field so onDestroy can remove the same instance that was registered.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;


    /**
     * Bound to the looper of the thread that builds the dialog. Each message it dispatches calls
     * schedulePreviewUpdate, whose runnable sends another message. Once setupViews sends the first
     * message, the preview check repeats in a chain.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            schedulePreviewUpdate();
        }
    };

    /**
     * Only an empty argument bundle is attached; the formula, dark mode and callback are set
     * through setters on the returned instance.
     */
    public static LatexTabletDialog newInstance() {

        Bundle args = new Bundle();

        LatexTabletDialog fragment = new LatexTabletDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPermissionResult(String request, boolean granted, List<String> rejectedPermissions, List<String> grantedPermissions) {

        // Results are forwarded only while the launcher exists, which is from onCreate until
        // onDestroy.
        if (pictureLauncher != null) {
            pictureLauncher.onPermissionResult(request, granted, rejectedPermissions, grantedPermissions);
        }

    }

    /**
     * Called from onTextChanged with the new text, but the appended entry is built from the
     * snapshot fields, not from newText. With empty history and newText equal to the initial
     * formula, the change is the initial load and no entry is made. Editing after some undos first
     * drops every entry past historyIndex, which discards the redo branch.
     */
    public final void addHistoryAction(String newText) {

        if (historyList.size() == 0 && initFormulaString.equals(newText)) {
            updateUndoRedoState();
            return;
        }

        // During an undo from the newest state, the text being left is appended so redo can return
        // to it, and historyIndex stays put until the watcher decrements it. Example: entries ""
        // and "a", index 1, editor "ab". Undo restores "a" and appends "ab", giving three entries,
        // and the index ends at 0.
        boolean undoingAtEnd = historyIndex == historyList.size() - 1 && isUndoing;
        boolean editingInMiddle = historyIndex < historyList.size() - 1 && !isUndoing && !isRedoing;
        if (editingInMiddle) {
            historyList.subList(historyIndex + 1, historyList.size()).clear();
        }

        historyList.add(new UndoLatexAction(beforeSelectStart, beforeSelectEnd, beforeText));


        // For ordinary edits the index moves to the new last entry, so the next undo restores the
        // state just before this edit.
        if (!undoingAtEnd) {
            historyIndex = historyList.size() - 1;
        }

        updateUndoRedoState();

    }

    /**
     * Sizes viewRoot and centres it inside the full-window dialog; keyHeight is the number of
     * pixels the keyboard covers at the bottom. Width is 80% of screen width in portrait and 70%
     * in landscape. Height equals the width in portrait and 0.642 of it in landscape, capped at
     * 80% of screen height.
     */
    public final void adjustLayout(Configuration configuration, int keyHeight) {
        float scaleWidth = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? 0.8f : 0.7f;
        float scaleHeight = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? 1f : 0.642f;

        int width = (int) (screenWidth * scaleWidth);
        int height = (int) (width * scaleHeight);
        height = (int) Math.min(height, screenHeight * 0.8f);

        int marginLeft = (int) ((screenWidth - width) * 0.5f);
        ViewGroup.MarginLayoutParams previewParams = (ConstraintLayout.LayoutParams) binding.cardPreview.getLayoutParams();
        int marginTop;
        // When the space above the keyboard is shorter than the card, the card fills that space
        // from the top and the preview takes 30% of it. Example in landscape with screenWidth 2000
        // and screenHeight 1200: width is 1400 and height is 898. With no keyboard, marginTop is
        // (1200 - 898) / 2 = 151. With a 500 px keyboard, 700 < 898, so height becomes 700 and the
        // preview 210.
        if (screenHeight - keyHeight < height) {
            previewParams.height = (int) ((screenHeight - keyHeight) * 0.3f);
            height = screenHeight - keyHeight;
            marginTop = 0;
        } else {
            marginTop = (int) ((screenHeight - keyHeight - height) * 0.5f);
            previewParams.height = (int) AppConfig.getDimension(R.dimen.width_size_default_148);
        }


        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        // The params can be null before the view has a parent; a new MarginLayoutParams with the
        // computed size is used then.
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        binding.viewRoot.setLayoutParams(params);
        // The card is made visible here if hidden, so it appears only after it has been sized.
        if (binding.viewRoot.getVisibility() != View.VISIBLE) {
            binding.viewRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts one check to the editor, after 500 ms on the first pass and 10 ms afterwards. The
     * runnable always ends by sending a handler message, which schedules the next check.
     */
    public final void schedulePreviewUpdate() {
        binding.etLatex.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First pass only: if the editor is still empty but an initial formula exists,
                // that formula is loaded and rendered. The setText goes through the watcher, and
                // addHistoryAction skips it because it equals the initial formula.
                if (lastTime == 0 && TextUtils.isEmpty(binding.etLatex.getText()) && !TextUtils.isEmpty(initFormulaString)) {
                    binding.etLatex.setText(initFormulaString);
                    showLatexString = initFormulaString;
                    binding.viewFormulaSave.setFormula(showLatexString);
                    updateUndoRedoState();
                } else if (!showLatexString.equals(binding.etLatex.getText().toString()) && System.currentTimeMillis() - lastTime > 100) {
                    lastTime = System.currentTimeMillis();
                    showLatexString = binding.etLatex.getText().toString();
                    if (TextUtils.isEmpty(showLatexString)) {
                        showPreview("", false);
                    } else {
                        binding.viewFormulaSave.setFormula(showLatexString);
                    }

                }
                handler.sendMessage(handler.obtainMessage());
            }
        }, lastTime == 0 ? 500 : 10);
    }

    /**
     * Colours the card, editor, tabs and tool buttons from isDarkMode, so setDarkMode has to be
     * called before the view is created. The tab colours follow the pager's current item, which is
     * 0 before setupViewPager gives it an adapter.
     */
    public final void applyThemeColors() {
        binding.cardBackground.setCardBackgroundColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_1c1c1c : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.tvTitle.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.cardPreview.setCardBackgroundColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_282828 : com.melnoro.edbean.R.color.fill_color_e6f9f6));
        binding.ivFormulaShow.setBackgroundColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_282828 : com.melnoro.edbean.R.color.fill_color_e6f9f6));
        binding.tvHintLatex.setBackgroundColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_282828 : com.melnoro.edbean.R.color.fill_color_e6f9f6));
        binding.tvHintLatex.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_656565 : com.melnoro.edbean.R.color.fill_color_cccccc));
        binding.etLatex.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_bdbdbd : com.melnoro.edbean.R.color.fill_color_333333));
        binding.etLatex.setHintTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_656565 : com.melnoro.edbean.R.color.fill_color_cccccc));
        binding.cardEdit.setBackground(ResourcesCompat.getDrawable(getResources(), isDarkMode ? R.drawable.bg_text_label_dark : com.melnoro.mathjax.R.drawable.bg_edit_latex, null));
        int selectedIndex = binding.viewpagerLatex.getCurrentItem();
        if (isDarkMode) {
            binding.tvCommonSymbol.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
            binding.tvCommonSymbol.setBackgroundColor(AppConfig.getColor(selectedIndex == 0 ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_000000));
            binding.tvCommonFormula.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
            binding.tvCommonFormula.setBackgroundColor(AppConfig.getColor(selectedIndex == 1 ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_000000));
        } else {
            binding.tvCommonSymbol.setTextColor(AppConfig.getColor(selectedIndex == 0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
            binding.tvCommonSymbol.setBackgroundColor(AppConfig.getColor(selectedIndex == 0 ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_f3f3f3));
            binding.tvCommonFormula.setTextColor(AppConfig.getColor(selectedIndex == 1 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
            binding.tvCommonFormula.setBackgroundColor(AppConfig.getColor(selectedIndex == 1 ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_f3f3f3));
        }
        binding.llSelectAlbum.setBackgroundResource(isDarkMode ? R.drawable.bg_round_24_0cffffff : R.drawable.bg_round_24_ffffff);
        binding.llTakePhoto.setBackgroundResource(isDarkMode ? R.drawable.bg_round_24_0cffffff : R.drawable.bg_round_24_ffffff);
        binding.llEnterLineBreak.setBackgroundResource(isDarkMode ? R.drawable.bg_round_24_0cffffff : R.drawable.bg_round_24_ffffff);

        binding.ivSelectAlbum.setImageResource(isDarkMode ? R.drawable.ic_select_album_dark : R.drawable.ic_select_album);
        binding.ivTakePhoto.setImageResource(isDarkMode ? R.drawable.ic_take_photo_dark : R.drawable.ic_take_photo);
        binding.ivEnterLineBreak.setColorFilter(Color.parseColor(isDarkMode ? "#ECECEC" : "#333333"));
        // Syncs the colour button with the initial formula rather than the live editor text.
        updateTextColorEnabled(initFormulaString);
    }

    /**
     * Positions come from the editor selection and cut the editor's current text. With no focus
     * or no selection, the whole formula is wrapped in an aligned block with a trailing line
     * break, and the cursor goes to the end.
     */
    public final void insertLineBreak() {
        int start = binding.etLatex.getSelectionStart();
        int end = binding.etLatex.getSelectionEnd();
        String showLatexString = binding.etLatex.getText().toString();
        String resultString;
        int resultPosition;

        if (!binding.etLatex.isFocused() || (start < 0 && end < 0)) {
            resultString = TypeSetStart + " " + showLatexString + " \\\\ " + TypeSetEnd;
            resultPosition = resultString.length();
        } else if (start == end) {
            // Negative selection values are clamped to 0 before the text is cut.
            String startString = showLatexString.substring(0, Math.max(start, 0));
            String endString = showLatexString.substring(Math.max(start, 0));

            if (isInsideAlignedBlock(showLatexString, start)) {
                resultString = startString + " \\\\ " + endString;
                resultPosition = resultString.length() - endString.length();
            } else {
                resultString = TypeSetStart + " " + startString + " \\\\ " + endString + " " + TypeSetEnd;
                resultPosition = resultString.length() - endString.length() - TypeSetEnd.length() - 1;
            }
        } else {
            // A selection gets a line break on both sides and is wrapped in a new aligned block
            // unless both ends already lie inside one. In either case the cursor ends just before
            // the text that followed the selection.
            boolean isStartInner = isInsideAlignedBlock(showLatexString, start);
            boolean isEndInner = isInsideAlignedBlock(showLatexString, end);

            String startString = showLatexString.substring(0, Math.max(start, 0));
            String midString = showLatexString.substring(Math.max(start, 0), Math.max(end, 0));
            String endString = showLatexString.substring(Math.max(end, 0));

            resultString = startString + " \\\\ " + midString + " \\\\ " + endString;
            resultPosition = resultString.length() - endString.length();

            if (!isStartInner || !isEndInner) {
                resultString = TypeSetStart + " " + resultString + " " + TypeSetEnd;
                resultPosition = resultString.length() - endString.length() - TypeSetEnd.length() - 1;
            }
        }
        // setText runs through the text watcher, so an inserted line break is recorded in history
        // like typed input.
        binding.etLatex.setText(resultString);
        binding.etLatex.setSelection(resultPosition);
    }

    /**
     * Walks begin/end marker pairs from left to right, pairing each begin with the first end after
     * it; a begin inside an already matched pair is skipped. It reports whether cursorPosition
     * lies strictly between a pair's begin index and end index. Example: for the begin marker, " x
     * " and the end marker, the end index is 18, so position 16 is inside while 0 and 18 are not.
     * A begin with no later end counts as outside.
     */
    public static boolean isInsideAlignedBlock(String text, int cursorPosition) {
        int index = 0;
        while (true) {
            int startIndex = text.indexOf(LatexTabletDialog.TypeSetStart, index);
            if (startIndex == -1) {
                return false;
            }
            int endIndex = text.indexOf(LatexTabletDialog.TypeSetEnd, startIndex);
            if (endIndex == -1) {
                return false;
            }
            if (startIndex < cursorPosition && cursorPosition < endIndex) {
                return true;
            }
            index = endIndex + 1;
        }
    }


    public String getImagePath() {
        return imagePath;
    }

    /**
     * A view not attached to a window has no token, and then nothing is done.
     */
    public void hideKeyboard() {
        if (binding.etLatex.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.etLatex.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Attached at the end of setupViews, after the initial formula is already in the editor, so
     * that first fill is never seen as an edit.
     */
    public final void addTextWatcher() {
        binding.etLatex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every change, undo and redo replays included, resets the render timer used by
                // schedulePreviewUpdate.
                lastTime = System.currentTimeMillis();
                // The snapshot is taken for ordinary edits, and for an undo that starts from the
                // newest entry, where the text being left must be kept so redo can come back to
                // it.
                if ((isUndoing && historyIndex == historyList.size() - 1) || (!isUndoing && !isRedoing)) {
                    beforeText = s.toString();
                    beforeSelectStart = binding.etLatex.getSelectionStart();
                    beforeSelectEnd = binding.etLatex.getSelectionEnd();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same condition as the snapshot, so an entry is added only when a fresh snapshot
                // was just taken.
                if ((isUndoing && historyIndex == historyList.size() - 1) || (!isUndoing && !isRedoing)) {
                    addHistoryAction(s.toString());
                }
                // Completes an undo: the restored entry is now the current state, so the index
                // steps back one and the flag is cleared.
                if (isUndoing) {
                    historyIndex--;
                    isUndoing = false;
                    updateUndoRedoState();
                }

                // Completes a redo with the same step rule as redo(): from -1 it jumps two places,
                // since entry 0 is the text already shown at -1. Reaching the last entry removes
                // it, because that entry only existed so redo could return to the state before the
                // undos.
                if (isRedoing) {
                    historyIndex = historyIndex == -1 ? historyIndex + 2 : historyIndex + 1;
                    if (historyIndex == historyList.size() - 1) {
                        historyList.remove(historyIndex);
                        historyIndex--;
                    }
                    isRedoing = false;
                    updateUndoRedoState();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables or greys out the colour button depending on whether the editor holds any
                // text.
                updateTextColorEnabled(s.toString());
            }
        });

    }

    /**
     * Removes any fragments of the two phone page types the child manager still holds, and commits
     * synchronously so they are gone before the pager gets its adapter. It then builds the page
     * list with symbols at index 0 and formula templates at index 1, matching the tab indices used
     * in onClick and onPageSelected.
     */
    public final void initChildFragments() {
        List<Fragment> oldFragments = getChildFragmentManager().getFragments();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : oldFragments) {
            if (fragment instanceof PhoneLatexTemplatesFragment) {
                transaction.remove(fragment);
            } else if (fragment instanceof PhoneLatexSymbolFragment) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNow();
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        } else {
            fragmentList.clear();
        }
        fragmentList.add(TabletSymbolFragment.newInstance());
        fragmentList.add(TabletFormulaFragment.newInstance());
    }

    /**
     * Derives the keyboard height from the window's visible frame on each layout pass and relays
     * out only when that height changes. The result is screenHeight minus the frame bottom plus a
     * correction. The correction is the overshoot when the frame bottom lies past screenHeight.
     * Otherwise it is the navigation bar height, when the bottom differs from screenHeight and
     * screenHeight plus the status bar equals the full height.
     */
    public final void setupKeyboardListener() {
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener can still fire after the dialog is gone; it returns early then.
                if (getDialog() == null) return;

                int keyboardDelta = 0;
                int navigationDelta = 0;
                int focusDelta;

                Rect visibleFrame = new Rect();
                binding.getRoot().getWindowVisibleDisplayFrame(visibleFrame);
                if (visibleFrame.height() != screenHeight) {
                    if (screenHeight != visibleFrame.bottom && visibleFrame.height() < screenHeight
                            && visibleFrame.bottom > screenHeight) {
                        keyboardDelta = screenHeight - visibleFrame.bottom;
                    }
                } else {
                    keyboardDelta = screenHeight - visibleFrame.bottom;
                }


                // The navigation bar counts only when screenHeight plus the status bar equals the
                // height that includes the navigation bar.
                if (screenHeight + stateBarHeight == screenHeightWithNV) {
                    navigationDelta = navigationBarHeight;
                }

                if (screenHeight != visibleFrame.bottom) {
                    focusDelta = navigationDelta;
                } else {
                    focusDelta = 0;
                }


                // Example with screenHeight 1200 and a counted 80 px navigation bar. A frame
                // bottom of 700 gives 1200 - 700 + 80 = 580. A shorter frame ending at 1250 gives
                // 1200 - 1250 + 50 = 0. A bottom of exactly 1200 gives 0.
                int keyHeight = keyboardDelta < 0 ? Math.abs(keyboardDelta) : focusDelta;

                keyHeight = screenHeight - visibleFrame.bottom + keyHeight;

                // adjustLayout triggers another layout pass, and this check stops that pass from
                // laying out again with the same height.
                if (keyboardHeight != keyHeight) {

                    keyboardHeight = keyHeight;

                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            adjustLayout(getResources().getConfiguration(), keyboardHeight);
                        }
                    });
                }

            }
        };

        // Registration is posted to the root so it runs on the UI thread after the current setup;
        // onDestroy removes this same instance.
        binding.constraintLatexRoot.post(new Runnable() {
            @Override
            public void run() {
                binding.constraintLatexRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        });

    }


    /**
     * Runs in onAttach, before any view exists, and again on configuration change, so the sizes
     * used by adjustLayout and the keyboard listener match the current orientation.
     */
    public final void readScreenMetrics() {
        navigationBarHeight = DeviceInfoUtils.getNavigationBarHeight(getContext());
        screenHeightWithNV = DeviceInfoUtils.getScreenHeightWithNavigationBar(getActivity());
        screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        stateBarHeight = DeviceInfoUtils.getStatusBarHeight(getContext());

        // In portrait the status bar height is added to screenHeight; the keyboard listener relies
        // on this sum when it compares it with screenHeightWithNV.
        if (screenHeight > screenWidth) {
            screenHeight = screenHeight + stateBarHeight;
        }
    }

    /**
     * Ties three view-model streams to the view's lifetime: symbol insertion, closing the colour
     * popup and recolouring the formula. Both view models must already be set by initData.
     */
    @Override
    public void initViews() {

        latexViewModel.addCommonSymbol.observe(getViewLifecycleOwner(), new Observer<LatexData.LatexItem>() {
            @Override
            public void onChanged(LatexData.LatexItem latexItem) {
                int start = binding.etLatex.getSelectionStart();
                int end = binding.etLatex.getSelectionEnd();

                String insertString;
                int position;
                String showLatexString = binding.etLatex.getText().toString();

                // The symbol is padded with spaces, replaces the selected range, and leaves the
                // cursor right after it. Example: editor "ab", cursor at 1, symbol \alpha gives "a
                // \alpha b", and the cursor goes to 1 + 8 = 9. Selection values are clamped into
                // 0..length.
                String latexString = " " + latexItem.getLatex() + " ";

                // Without focus or a selection the padded symbol is appended at the end.
                if (!binding.etLatex.isFocused() || (start < 0 && end < 0)) {
                    insertString = showLatexString + latexString;
                    position = insertString.length();
                } else {
                    String left = showLatexString.substring(0, Math.min(Math.max(start, 0), showLatexString.length()));
                    insertString = left + latexString + showLatexString.substring(Math.min(Math.max(end, 0), showLatexString.length()));
                    position = left.length() + latexString.length();
                }
                binding.etLatex.setText(insertString);
                binding.etLatex.setSelection(position);

            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // Position -1 closes the colour popup if it is showing; other positions are
                // ignored here.
                if (menuTypeEvent.getMenuPosition() == -1) {
                    if (popupColor != null && popupColor.isPopupShown()) {
                        popupColor.dismiss();
                    }
                }
            }
        });

        pageMenuViewModel.latexColor.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A picked colour recolours the last rendered text and writes the result into the
                // editor, where the watcher records it as an edit.
                setFormulaWithColor(showLatexString, s, true);
            }
        });
    }

    /**
     * Needs fragmentList from initChildFragments. An offscreen limit of size minus one keeps both
     * pages alive while either is shown.
     */
    public final void setupViewPager() {
        binding.viewpagerLatex.setAdapter(new FragmentAdapter(this, fragmentList));
        binding.viewpagerLatex.setOffscreenPageLimit(fragmentList.size() - 1);
        binding.viewpagerLatex.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Same tab colouring as applyThemeColors, keyed by the newly selected page.
                if (isDarkMode) {
                    binding.tvCommonSymbol.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
                    binding.tvCommonSymbol.setBackgroundColor(AppConfig.getColor(position == 0 ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_000000));
                    binding.tvCommonFormula.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
                    binding.tvCommonFormula.setBackgroundColor(AppConfig.getColor(position == 1 ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_000000));

                } else {
                    binding.tvCommonSymbol.setTextColor(AppConfig.getColor(position == 0 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
                    binding.tvCommonSymbol.setBackgroundColor(AppConfig.getColor(position == 0 ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_f3f3f3));
                    binding.tvCommonFormula.setTextColor(AppConfig.getColor(position == 1 ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
                    binding.tvCommonFormula.setBackgroundColor(AppConfig.getColor(position == 1 ? com.melnoro.edbean.R.color.fill_color_00C5A1 : com.melnoro.edbean.R.color.fill_color_f3f3f3));
                }


            }
        });
        binding.viewpagerLatex.setCurrentItem(0, false);
        binding.tvCommonSymbol.setOnClickListener(this);
        binding.tvCommonFormula.setOnClickListener(this);

        // Posted so the width is read after the pager has been measured; getMeasuredWidth is 0
        // before the first measure.
        binding.viewpagerLatex.post(() -> updateDialogWidth());
    }

    private void updateDialogWidth() {
        latexViewModel.updateDialogSize.postValue(binding.viewpagerLatex.getMeasuredWidth());
    }

    /**
     * Order matters here. historyList must exist before updateUndoRedoState or the watcher run,
     * and showLatexString must be non-null before the first preview check. The watcher is added
     * last so loading the initial formula is not recorded.
     */
    public final void setupViews() {
        historyList = new ArrayList<>();
        setupKeyboardListener();
        applyThemeColors();
        configureWindow();
        adjustLayout(getResources().getConfiguration(), 0);
        updateUndoRedoState();
        binding.ivFormulaShow.setZoomEnabled(true);
        binding.ivBack.setOnClickListener(this);
        binding.ivUndo.setOnClickListener(this);
        binding.ivRedo.setOnClickListener(this);
        binding.tvFinish.setOnClickListener(this);
        binding.llSelectAlbum.setOnClickListener(this);
        binding.llTakePhoto.setOnClickListener(this);
        binding.llEnterLineBreak.setOnClickListener(this);
        binding.constraintTextColor.setOnClickListener(this);
        showLatexString = "";
        binding.ivFormulaShow.setVisibility(StringUtils.isEmpty(initFormulaString) ? View.GONE : View.VISIBLE);
        // Starts the preview loop; its first check runs 500 ms later.
        handler.sendMessage(handler.obtainMessage());


        if (TextUtils.isEmpty(initFormulaString)) {
            showPreview("", false);
        }
        // Loads the initial formula unchanged and sets the colour swatch from any leading colour
        // command in it.
        setFormulaWithColor(initFormulaString, null, false);
        binding.viewFormulaSave.setSaveImgInterface(new ShowFormulaView.SaveImgInterface() {
            @Override
            public void onImageSaved(String path, boolean error) {
                showPreview(path, error);
            }
        });
        addTextWatcher();
    }

    /**
     * Returns true only when the whole input is one brace group. It must start with an opening
     * brace and end with a closing brace, and the depth must first return to zero at the last
     * character. Example: "{a{b}c}" passes, "{a}{b}" fails when the depth hits zero at index 2,
     * and an empty string fails.
     */
    public final boolean isBalancedBraces(String input) {
        if (TextUtils.isEmpty(input) || input.indexOf("{") != 0 || input.lastIndexOf("}") != input.length() - 1) {
            return false;
        }
        Stack<Character> stack = new Stack<>();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '{') {
                stack.push(c);
            } else if (c == '}') {
                if (stack.isEmpty()) return false;
                stack.pop();
                if (stack.isEmpty() && i != input.length() - 1) {
                    return false;
                }
            }
        }
        return stack.isEmpty();
    }


    /**
     * Every dismissal goes through dismissAllowingStateLoss, so closing after the host has saved
     * its state does not throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * Both view models are scoped to the activity, so their state is shared with other fragments
     * of that activity, including the child pages.
     */
    @Override
    public void initData() {
        latexViewModel = new ViewModelProvider(getActivity()).get(LatexViewModel.class);
        pageMenuViewModel = new ViewModelProvider(getActivity()).get(PageMenuViewModel.class);
    }

    /**
     * True when the editor differs from the initial formula; finish uses it so an unchanged
     * formula is not sent back.
     */
    public boolean hasFormulaChanged() {
        return !binding.etLatex.getText().toString().equals(initFormulaString);
    }

    /**
     * The picked or captured image path is handed to the view model for recognition.
     */
    @Override
    public void onPictureReady(String filePath) {
        latexViewModel.recognizeImage(filePath);
    }

    /**
     * Does nothing when no entry lies beyond historyIndex. Otherwise it flags isRedoing and loads
     * the next entry with setFormulaWithColor, whose setText lets the watcher advance
     * historyIndex. From -1 the next entry is two places away, because entry 0 holds the text
     * already shown.
     */
    public final void redo() {
        if (historyIndex >= historyList.size() - 1) return;

        isRedoing = true;

        int nextIndex = historyIndex == -1 ? historyIndex + 2 : historyIndex + 1;

        // If the jump from -1 passes the end, the index moves to the last entry without changing
        // the text.
        if (nextIndex > historyList.size() - 1) {
            historyIndex = historyList.size() - 1;
            updateUndoRedoState();
            return;
        }
        UndoLatexAction action = historyList.get(nextIndex);
        setFormulaWithColor(action.getLatex(), null, false);
        binding.etLatex.setSelection(action.getSelectStart(), action.getSelectEnd());

    }

    public void setDarkMode(boolean darkMode) {
        isDarkMode = darkMode;
    }

    public void setInitFormulaString(String initFormulaString) {
        this.initFormulaString = initFormulaString;
    }

    /**
     * A preset value becomes the baseline the keyboard listener compares with, so no relayout
     * happens until the measured height differs from it.
     */
    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }


    public void setLateXInterface(LateXInterface lateXInterface) {
        this.lateXInterface = lateXInterface;
    }

    /**
     * Makes the dialog window fill the screen with a transparent background, a 0.25 dim behind it
     * and full-screen flags, so adjustLayout can place the card with margins in screen pixels. A
     * touch outside cancels the dialog. Nothing happens until a dialog and its window exist.
     */
    public final void configureWindow() {
        final Dialog dialog = getDialog();
        if (dialog == null) return;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        final Window window = dialog.getWindow();
        if (window == null) return;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setWindowAnimations(com.melnoro.mathjax.R.style.animation_btt);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT for both width and height.
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.verticalMargin = 0.0F;
        layoutParams.horizontalMargin = 0.0F;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.25F;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hides the keyboard first. The popup is built once on first use and reused afterwards, and
     * drops below the colour button aligned to its end.
     */
    public void showColorPicker() {
        hideKeyboard();

        if (popupColor == null) {
            PopupColorPickerBinding popupBinding =
                    PopupColorPickerBinding.inflate(requireActivity().getLayoutInflater(),
                            binding.constraintTextColor, false);

            popupColor = new ColorPopupWindow((EDBaseActivity) requireActivity(), popupBinding, PageMenuViewModel.SHAPE_COLOR_LATEX);

        }

        popupColor.showAsDropDown(
                binding.constraintTextColor,
                0, 0, Gravity.END
        );
    }

    /**
     * Screen sizes are read here, before onCreateView needs them for the first layout.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        readScreenMetrics();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == binding.tvFinish.getId()) {
            // Finish is gated by a subscription check; when it fails, the dialog stays open.
            if (!SubscriptionUtils.checkFeatureOrShowUpgrade(9, getChildFragmentManager())) {
                return;
            }
            // The formula is sent back only when it changed and is not empty, but the dialog
            // closes either way.
            if (lateXInterface != null && hasFormulaChanged() && !StringUtils.isEmpty(binding.etLatex.getText().toString())) {
                lateXInterface.onLatexConfirmed(binding.etLatex.getText().toString(), getImagePath());
            }
            dismiss();
        } else if (v.getId() == binding.ivBack.getId()) {
            dismiss();
        } else if (v.getId() == binding.ivUndo.getId()) {
            undo();
        } else if (v.getId() == binding.ivRedo.getId()) {
            redo();
        } else if (v.getId() == binding.tvCommonSymbol.getId()) {
            binding.viewpagerLatex.setCurrentItem(0);
        } else if (v.getId() == binding.tvCommonFormula.getId()) {
            binding.viewpagerLatex.setCurrentItem(1);
        } else if (v.getId() == binding.llTakePhoto.getId()) {
            // Photo actions need the launcher, which exists only from onCreate until onDestroy;
            // the input type is recorded on the view model before launching.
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

    /**
     * Re-reads sizes for the new orientation and lays out as if no keyboard were shown, then hides
     * the keyboard so both agree. The preview image is reloaded, and the pager width is
     * republished after the next layout.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        readScreenMetrics();
        adjustLayout(newConfig, 0);
        hideKeyboard();
        if (!TextUtils.isEmpty(imagePath)) {
            binding.ivFormulaShow.setImage(ImageSource.uri(imagePath));
        }

        binding.viewpagerLatex.post(new Runnable() {
            @Override
            public void run() {
                latexViewModel.updateDialogSize.postValue(binding.viewpagerLatex.getMeasuredWidth());
            }
        });
    }


    /**
     * The picture launcher is built before super.onCreate with cropping on, no compression tip and
     * a maximum pixel size of 1024 * 1024, and it is released in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        pictureLauncher = PictureLauncher.create(this).setNeedCrop(true)
                .setNeedShowCompressTip(false).setMaxPixelSize(1024 * 1024).registerLaunchers();
        super.onCreate(savedInstanceState);
    }

    /**
     * WebView.enableSlowWholeDocumentDraw must be called before any WebView is created in the
     * process. View setup then runs before the child pages are built and before the pager gets its
     * adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView.enableSlowWholeDocumentDraw();
        binding = DialogLatexTabletBinding.inflate(inflater, container, false);
        setupViews();
        initChildFragments();
        setupViewPager();
        return binding.getRoot();
    }

    /**
     * Removes the keyboard listener added in setupKeyboardListener and releases the picture
     * launcher. Nulling the launcher stops later permission results and clicks from reaching it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.constraintLatexRoot.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        if (pictureLauncher != null) {
            pictureLauncher.release();
            pictureLauncher = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets this fragment as the dialog's dismiss listener on every start, which also covers the
     * case where configureWindow returned early because no dialog existed yet.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setOnDismissListener(this);
        }
    }

    /**
     * Restores the entry at historyIndex, which holds the text and selection from just before the
     * latest change not yet undone. setFormulaWithColor writes it with setText, and the watcher
     * sees isUndoing, moves the index back one and clears the flag.
     */
    public final void undo() {
        if (historyIndex < 0) return;
        isUndoing = true;
        UndoLatexAction action = historyList.get(historyIndex);
        setFormulaWithColor(action.getLatex(), null, false);
        binding.etLatex.setSelection(action.getSelectStart(), action.getSelectEnd());

    }

    /**
     * The icon tint is rewritten only when the enabled state flips, while the enabled state itself
     * is set on every call.
     */
    public final void updateTextColorEnabled(String formulaString) {
        boolean formulaStringEnable = !TextUtils.isEmpty(formulaString);
        if (formulaStringEnable != binding.constraintTextColor.isEnabled()) {
            if (formulaStringEnable) {
                binding.ivTextColor.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
            } else {
                binding.ivTextColor.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_333333 : com.melnoro.edbean.R.color.fill_color_cccccc));
            }
        }
        binding.constraintTextColor.setEnabled(formulaStringEnable);
    }

    /**
     * Undo is enabled while historyIndex points at an entry, and redo while some entry lies after
     * it. Example: with three entries, index 0 enables both, index 2 enables only undo, and index
     * -1 enables only redo.
     */
    public final void updateUndoRedoState() {
        boolean undoIsEnable = historyList.size() > 0 && historyIndex < historyList.size() && historyIndex > -1;
        boolean redoIsEnable = historyList.size() > 0 && historyIndex < historyList.size() - 1;
        binding.ivUndo.setEnabled(undoIsEnable);
        binding.ivRedo.setEnabled(redoIsEnable);
        binding.ivUndo.setColorFilter(AppConfig.getColor(undoIsEnable ? (isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333) : (isDarkMode ? com.melnoro.edbean.R.color.fill_color_bdbdbd : com.melnoro.edbean.R.color.fill_color_d6d6d6)));
        binding.ivRedo.setColorFilter(AppConfig.getColor(redoIsEnable ? (isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333) : (isDarkMode ? com.melnoro.edbean.R.color.fill_color_bdbdbd : com.melnoro.edbean.R.color.fill_color_d6d6d6)));

    }


    /**
     * Posted to the preview view, so imagePath and the UI change only when the post runs on its
     * thread. A non-empty path shows the image and enables finish. An empty path shows the hint
     * and disables finish; the hint is an invalid-formula message when error is set.
     */
    public final void showPreview(String _path, boolean error) {
        binding.ivFormulaShow.post(new Runnable() {
            @Override
            public void run() {
                imagePath = _path;
                if (!StringUtils.isEmpty(imagePath)) {
                    if (binding.ivFormulaShow.getVisibility() != View.VISIBLE) {
                        binding.ivFormulaShow.setVisibility(View.VISIBLE);
                    }
                    binding.tvHintLatex.setVisibility(View.GONE);
                    binding.ivFormulaShow.setImage(ImageSource.uri(imagePath));
                    binding.tvFinish.setEnabled(true);
                    binding.tvFinish.setTextColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default));
                } else {
                    binding.tvHintLatex.setVisibility(View.VISIBLE);
                    binding.tvHintLatex.setText(getString(error ? com.melnoro.edbean.R.string.latex_invalid : com.melnoro.edbean.R.string.latex_preview));
                    binding.tvHintLatex.setTextColor(AppConfig.getColor(error ? com.melnoro.edbean.R.color.color_error : (isDarkMode ? com.melnoro.edbean.R.color.fill_color_161616 : com.melnoro.edbean.R.color.fill_color_cccccc)));
                    binding.ivFormulaShow.setVisibility(View.GONE);
                    binding.tvFinish.setEnabled(false);
                    binding.tvFinish.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_161616 : com.melnoro.edbean.R.color.fill_color_cccccc));
                }
            }
        });
    }

    /**
     * formula must be non-null. A leading colour command is read from the text up to the first
     * closing brace and checked with Color.parseColor; a parse failure falls back to the plain
     * formula. With change false the editor gets formula unchanged, and the swatch takes the
     * embedded colour or black. With change true the editor gets the recoloured text.
     */
    public final void setFormulaWithColor(String formula, String selectVStr, boolean change) {
        boolean useDefaultColor = true;
        String color = TextUtils.isEmpty(selectVStr) ? "#000000" : selectVStr;
        String show;

        if (formula.indexOf("}") > -1) {
            String first = formula.substring(0, formula.indexOf("}"));
            if (first.startsWith("{\\color{#")) {
                String str = first.substring(first.indexOf("#"), formula.indexOf("}"));
                try {
                    String temp = str.replaceAll(" ", "");
                    Color.parseColor(temp);
                    if (!change) {
                        color = temp;
                        show = formula;
                    } else {
                        // The colour is swapped in place only when the whole formula is one brace
                        // group. Otherwise the formula, including any old colour command, is
                        // wrapped in a new one. Example with #00FF00: x+y becomes {\color{#00FF00}
                        // x+y}.
                        if (isBalancedBraces(formula)) {
                            show = "{\\color{" + color + formula.substring(formula.indexOf("}"));
                            useDefaultColor = false;
                        } else {
                            show = formula;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    show = formula;
                }
            } else {
                show = formula;
            }
        } else {
            show = formula;
        }
        if (useDefaultColor) {
            show = "{\\color{" + color + "} " + formula + "}";
        }

        // The swatch always shows the resolved colour, even when the editor receives formula
        // unchanged.
        binding.ivCurrentColor.setColorFilter(Color.parseColor(color));
        binding.etLatex.setText(change ? show : formula);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);

    }

    /**
     * Receives the editor text and the path of the last preview image when finish is tapped on a
     * changed, non-empty formula.
     */
    public interface LateXInterface {
        void onLatexConfirmed(String result, String filePath);
    }
}
