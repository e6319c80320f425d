/*
 * A non-modal search-and-replace panel over a mind-map file view, shown either docked at full
 * width or as a fixed-width card at a given vertical offset. Keyboard, arrow, replace, type, undo
 * and redo actions read the search field (and the replace field for replacing). When the type or
 * keyword has changed they persist the type, then pass both to a SearchTool and show the string it
 * returns. LiveData from ShowMindFileViewModel drives the theme, the search bar's visibility and
 * the undo/redo icon states, while an OpeListener is told about search starts, undo, redo and
 * dismissal. showAtAnchor must set anchorY before the view is built, because both onViewCreated
 * and onStart branch on it.
 */
package com.melnoro.mindmaster.view.app_view.show_file.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.custom_view.ClearEditText;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.BusEvent;

import java.util.Objects;

public class SearchDialogFragment extends EDBaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * Selected search option: 0, 1 and 2 pick the topic, note and tag labels in applySearchType.
     * It is also passed to each search and replace call and stored under "content_search_type".
     */
    private int searchType = 0;

    private ConstraintLayout constraint_search;
    private LinearLayout ll_search_bar;
    private TextView tv_search_tab;
    private TextView tv_replace_tab;
    private AppCompatImageView iv_close_search;

    private ClearEditText et_search_topic;

    protected TextView tv_search_result;
    private AppCompatImageView iv_search_topic_pre;
    private AppCompatImageView iv_search_topic_next;
    private AppCompatImageView iv_search_setting;

    private LinearLayout ll_search_replace;
    private ClearEditText et_replace_topic;
    private AppCompatImageView iv_replace_undo;
    private AppCompatImageView iv_replace_redo;
    private AppCompatImageView iv_replace_topic;
    private AppCompatImageView iv_replace_all_topic;

    private LinearLayout  linear_type_topic;
    private TextView tv_search_type_topic;
    private CardView card_search_type_topic;
    private LinearLayout  linear_type_note;
    private TextView tv_search_type_note;
    private CardView card_search_type_note;
    private LinearLayout  linear_type_tag;
    private TextView tv_search_type_tag;
    private CardView card_search_type_tag;
    
    private ShowMindFileViewModel viewModel;
    private boolean isDarkMode;
    /**
     * 0 shows the search tab; any other value shows the replace tab and its row.
     */
    private int searchTab = 0;
    private OpeListener opeListener;
    /**
     * Vertical window offset set by showAtAnchor. 0 means the docked full-width layout; a positive
     * value means a fixed-width card placed that far from the top.
     */
    private int anchorY;

    /**
     * Performs the actual search and replace, and each search or replace call returns the text
     * shown in tv_search_result. It is protected so a subclass can supply another SearchTool.
     */
    protected SearchTool tool = new SearchMapImpl();
    protected boolean canChangeDarkMode = true;

    /**
     * Last keyword sent to the tool after a change. Together with the stored type, it decides
     * whether SearchSettingFragment.HasChange must be raised.
     */
    private String searchText;
    public SearchDialogFragment() {
        // Writes 0 for the key that the search methods later read back and compare with
        // searchType, which matches the field's initial value.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "content_search_type", 0);
    }

    @Override
    public int getLayoutId() {
        return com.melnoro.mindmaster.R.layout.layout_search_topic;
    }

    public static SearchDialogFragment newInstance() {
        Bundle args = new Bundle();
        SearchDialogFragment fragment = new SearchDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    @Override
    public void initParams() {
        // Scoped to the activity, so this is the same ShowMindFileViewModel instance the file
        // screen uses; theme, edit mode and undo state reach this dialog through it.
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Removing this instance first keeps a repeated show from adding a fragment that is
            // already attached. An exception from either step, such as a commit after state is
            // saved, is printed rather than thrown; if the remove throws, super.show is skipped.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        // LiveData delivers to these observers only once the view lifecycle is started, which is
        // after onViewCreated has bound the views they touch. The observers are removed along with
        // the view.
        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Theme comes first: applyColorTheme resets the tab backgrounds and type labels.
                // updateTabs then sets the tab text colours and selected states to match
                // searchTab.
                isDarkMode = aBoolean;
                applyColorTheme(isDarkMode);
                updateTabs();
            }
        });

        viewModel.getIsEditMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The emitted value is ignored; updateSearchBarVisibility reads edit mode from
                // EditModeConst instead.
                updateSearchBarVisibility();
            }
        });

        viewModel.getPageActionState().observe(getViewLifecycleOwner(), new Observer<BusEvent.ActionManagerState>() {
            @Override
            public void onChanged(BusEvent.ActionManagerState state) {
                // The activated state lets the icon drawables show whether undo or redo is
                // available. setActivated does not disable the views, so clicks still reach
                // onClick either way.
                iv_replace_undo.setActivated(state.canUndo);
                iv_replace_redo.setActivated(state.canRedo);
            }
        });
    }

    /**
     * Recolours the panel's fixed parts for the given mode. Tab, field and icon colours follow the
     * parameter, but the closing applySearchType call takes the type-label colours from
     * DarkConst.isDarkMode(). Both sources must agree for the labels to match the rest of the
     * panel.
     */
    private void applyColorTheme(boolean isDarkMode) {
        if (isDarkMode) {
            constraint_search.setBackgroundColor(AppConfig.getColor(R.color.fill_color_1c1c1c));
            // In edit mode the search tab sits left of the replace tab and uses the left-edge
            // shape; otherwise it stands alone with the full shape.
            tv_search_tab.setBackgroundResource(
                    EditModeConst.isEditMode()
                            ? com.melnoro.mindmaster.R.drawable.search_tab_left_selector_dark
                            : com.melnoro.mindmaster.R.drawable.search_tab_selector_dark
            );
            tv_replace_tab.setBackgroundResource(com.melnoro.mindmaster.R.drawable.search_tab_right_selector_dark);
            et_search_topic.setTextColor(DarkConst.NightWhiteColor);
            et_replace_topic.setTextColor(DarkConst.NightWhiteColor);
            et_search_topic.setHintTextColor(DarkConst.NightWhiteColor);
            et_replace_topic.setHintTextColor(DarkConst.NightWhiteColor);
            et_search_topic.setBackgroundStrokeColor(DarkConst.DayHintTextColor);
            et_replace_topic.setBackgroundStrokeColor(DarkConst.DayHintTextColor);
            tv_search_result.setTextColor(DarkConst.DayHintTextColor);
            iv_close_search.setColorFilter(DarkConst.DayHintTextColor);
            iv_search_topic_pre.setColorFilter(DarkConst.DayHintTextColor);
            iv_search_topic_next.setColorFilter(DarkConst.DayHintTextColor);
            iv_search_setting.setColorFilter(DarkConst.DayHintTextColor);
            iv_replace_undo.setColorFilter(DarkConst.DayHintTextColor);
            iv_replace_redo.setColorFilter(DarkConst.DayHintTextColor);
            iv_replace_topic.setColorFilter(DarkConst.DayHintTextColor);
            iv_replace_all_topic.setColorFilter(DarkConst.DayHintTextColor);
        } else {
            constraint_search.setBackgroundColor(Color.WHITE);
            tv_search_tab.setBackgroundResource(
                    EditModeConst.isEditMode()
                            ? com.melnoro.mindmaster.R.drawable.search_tab_left_selector
                            : com.melnoro.mindmaster.R.drawable.search_tab_selector
            );
            tv_replace_tab.setBackgroundResource(com.melnoro.mindmaster.R.drawable.search_tab_right_selector);
            et_search_topic.setTextColor(DarkConst.NightHintTextColor);
            et_replace_topic.setTextColor(DarkConst.NightHintTextColor);
            et_search_topic.setHintTextColor(DarkConst.DayHintTextColor);
            et_replace_topic.setHintTextColor(DarkConst.DayHintTextColor);
            et_search_topic.setBackgroundStrokeColor(DarkConst.DayTextColor);
            et_replace_topic.setBackgroundStrokeColor(DarkConst.DayTextColor);
            tv_search_result.setTextColor(DarkConst.NightHintTextColor);
            iv_close_search.setColorFilter(DarkConst.NightHintTextColor);
            iv_search_topic_pre.setColorFilter(DarkConst.NightHintTextColor);
            iv_search_topic_next.setColorFilter(DarkConst.NightHintTextColor);
            iv_search_setting.setColorFilter(DarkConst.NightHintTextColor);
            iv_replace_undo.setColorFilter(0x000000);
            iv_replace_redo.setColorFilter(0x000000);
            iv_replace_topic.setColorFilter(DarkConst.NightHintTextColor);
            iv_replace_all_topic.setColorFilter(DarkConst.NightHintTextColor);
        }

        // Re-applying the current type restyles its labels for the new theme. This call also ends
        // in updateSearchBarVisibility.
        applySearchType(this.searchType);
    }

    /**
     * ll_search_bar shows only in edit mode, and not for type 2. Outside edit mode it is hidden
     * and the tab is forced back to search, so the replace row cannot stay open. Example: edit
     * mode off with searchTab 1 gives bar GONE, searchTab 0, and the replace row GONE.
     */
    private void updateSearchBarVisibility() {
        if (EditModeConst.isEditMode()) {
            if (this.searchType == 2) {
                ll_search_bar.setVisibility(View.GONE);
            } else {
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        } else {
            ll_search_bar.setVisibility(View.GONE);
            searchTab = 0;
            updateTabs();
        }
    }

    /**
     * Applies searchTab to both tabs, the replace row and the tag option, then calls the
     * onContentRefreshed hook with the root container.
     */
    private void updateTabs() {
        if (searchTab == 0) {
            tv_search_tab.setTextColor(Color.WHITE);
            tv_replace_tab.setTextColor(DarkConst.DayDefaultColor);
        } else {
            tv_search_tab.setTextColor(DarkConst.DayDefaultColor);
            tv_replace_tab.setTextColor(Color.WHITE);
        }

        tv_search_tab.setSelected(searchTab == 0);
        tv_replace_tab.setSelected(searchTab != 0);

        ll_search_replace.setVisibility(searchTab == 0 ? View.GONE : View.VISIBLE);

        // Objects.equals treats a null mode as not 1, so before the first value arrives the tag
        // option follows the tab. Mode 1 hides the tag option on both tabs; any other mode shows
        // it only on the search tab.
        Integer mode = viewModel.getMindFileMode().getValue();
        if (Objects.equals(mode, 1)) {
            linear_type_tag.setVisibility(View.GONE);
        } else {
            linear_type_tag.setVisibility(searchTab == 0 ? View.VISIBLE : View.GONE);
        }
        onContentRefreshed(constraint_search);
    }

    /**
     * Empty hook for subclasses, run at the end of every updateTabs.
     */
    public void onContentRefreshed(View view) {
    }

    private void hideKeyboard() {
        // rootView comes from the base class. Without a window token there is no keyboard to hide,
        // so the call is skipped.
        if (rootView != null && rootView.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 2);
            }
        }
    }

    /**
     * Runs a forward search for the current keyword to refresh the result text. It is used after
     * type changes, clears, undo/redo and settings changes. Unlike the arrow and keyboard
     * searches, it neither notifies opeListener nor clears field focus.
     */
    private void doSearch() {
        hideKeyboard();
        // A null Editable becomes "", so the tool always gets a non-null keyword.
        String keyword = et_search_topic.getText() != null ? et_search_topic.getText().toString() : "";
        int storedType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_search_type", 0);
        // Raises the shared SearchSettingFragment.HasChange flag and persists the type only when
        // the type or keyword differs from the last run. Example: stored 0, searchType 1, keyword
        // "ab" after "a" sets the flag, stores 1 and sets searchText to "ab". Repeating with "ab"
        // and 1 writes nothing.
        if (storedType != searchType || !Objects.equals(searchText, keyword)) {
            SearchSettingFragment.HasChange = true;
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "content_search_type", searchType);
            searchText = keyword;
        }
        String result = tool.searchForward(keyword, searchType);
        tv_search_result.setText(result);
    }

    /**
     * Search from the keyboard, running the same steps as searchNext. It notifies the listener
     * first, then hides the keyboard, drops field focus, syncs the stored type and calls
     * tool.searchDown.
     */
    private void searchFromEditor() {
        if (opeListener != null) opeListener.onSearchStart();
        hideKeyboard();
        et_search_topic.clearFocus();
        String keyword = et_search_topic.getText() != null ? et_search_topic.getText().toString() : "";
        int storedType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_search_type", 0);
        if (storedType != searchType || !Objects.equals(searchText, keyword)) {
            SearchSettingFragment.HasChange = true;
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "content_search_type", searchType);
            searchText = keyword;
        }
        String result = tool.searchDown(keyword, searchType);
        tv_search_result.setText(result);
    }

    /**
     * Next-arrow handler; it ends in tool.searchDown.
     */
    private void searchNext() {
        if (opeListener != null) opeListener.onSearchStart();
        hideKeyboard();
        et_search_topic.clearFocus();
        String keyword = et_search_topic.getText() != null ? et_search_topic.getText().toString() : "";
        int storedType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_search_type", 0);
        if (storedType != searchType || !Objects.equals(searchText, keyword)) {
            SearchSettingFragment.HasChange = true;
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "content_search_type", searchType);
            searchText = keyword;
        }
        String result = tool.searchDown(keyword, searchType);
        tv_search_result.setText(result);
    }

    /**
     * Previous-arrow handler, with the same sequence as searchNext but ending in tool.searchUp.
     */
    private void searchPrevious() {
        if (opeListener != null) opeListener.onSearchStart();
        hideKeyboard();
        et_search_topic.clearFocus();
        String keyword = et_search_topic.getText() != null ? et_search_topic.getText().toString() : "";
        int storedType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_search_type", 0);
        if (storedType != searchType || !Objects.equals(searchText, keyword)) {
            SearchSettingFragment.HasChange = true;
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "content_search_type", searchType);
            searchText = keyword;
        }
        String result = tool.searchUp(keyword, searchType);
        tv_search_result.setText(result);
    }

    /**
     * Sends both field texts to tool.replaceUp; an empty replace field sends "". The edit-mode
     * argument comes from mindFileMode being 1, not from EditModeConst, which the bar visibility
     * uses. The opeListener is not notified here.
     */
    private void replaceCurrent() {
        hideKeyboard();
        String searchKeyword = et_search_topic.getText() != null ? et_search_topic.getText().toString() : "";
        String replacement = et_replace_topic.getText() != null ? et_replace_topic.getText().toString() : "";
        int storedType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_search_type", 0);
        if (storedType != searchType || !Objects.equals(searchText, searchKeyword)) {
            SearchSettingFragment.HasChange = true;
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "content_search_type", searchType);
            searchText = searchKeyword;
        }
        boolean isEditMode = Objects.equals(viewModel.getMindFileMode().getValue(), 1);
        String result = tool.replaceUp(searchKeyword, replacement, searchType, isEditMode);
        tv_search_result.setText(result);
    }

    /**
     * Replace-all button: same keyword sync as replaceCurrent, then tool.replaceDown with the same
     * arguments.
     */
    private void replaceAll() {
        hideKeyboard();
        String searchKeyword = et_search_topic.getText() != null ? et_search_topic.getText().toString() : "";
        String replacement = et_replace_topic.getText() != null ? et_replace_topic.getText().toString() : "";
        int storedType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_search_type", 0);
        if (storedType != searchType || !Objects.equals(searchText, searchKeyword)) {
            SearchSettingFragment.HasChange = true;
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "content_search_type", searchType);
            searchText = searchKeyword;
        }
        boolean isEditMode = Objects.equals(viewModel.getMindFileMode().getValue(), 1);
        String result = tool.replaceDown(searchKeyword, replacement, searchType, isEditMode);
        tv_search_result.setText(result);
    }

    /**
     * Empty hook, run from the outside-touch handler after the search field loses focus. It
     * receives that field and the current searchType.
     */
    public void onSearchTextTouched(ClearEditText clearEditText, int searchType) {}

    /**
     * Run by the settings dialog when it reports an update: the tool resets its search, then
     * doSearch refreshes the result text.
     */
    private void resetSearch() {
        tool.resetSearch();
        doSearch();
    }

    @Override
    public void onClick(View v) {
        // Each button is matched by comparing ids with the bound views, so onViewCreated must have
        // bound those views before any click arrives.
        if (v.getId() == iv_close_search.getId()) {
            hideKeyboard();
            dismiss();
        } else if (v.getId() == iv_search_topic_pre.getId()) {
            searchPrevious();
        } else if (v.getId() == iv_search_topic_next.getId()) {
            searchNext();
        } else if (v.getId() == iv_replace_topic.getId()) {
            replaceCurrent();
        } else if (v.getId() == iv_replace_all_topic.getId()) {
            replaceAll();
        } else if (v.getId() == tv_search_tab.getId()) {
            searchTab = 0;
            updateTabs();
        } else if (v.getId() == tv_replace_tab.getId()) {
            searchTab = 1;
            updateTabs();
        } else if (v.getId() == iv_replace_undo.getId()) {
            if (opeListener != null) {
                opeListener.onUndo();
            }
            // Undo or redo can change the file content, so the search runs again to refresh the
            // result text.
            doSearch();
        } else if (v.getId() == iv_replace_redo.getId()) {
            if (opeListener != null) {
                opeListener.onRedo();
            }
            doSearch();
        } else if (v.getId() == iv_search_setting.getId()) {
            // A new settings dialog is created on each tap. Its listener is attached right after
            // show, which only schedules the transaction, and runs resetSearch when the dialog
            // reports an update.
            SearchSettingFragment dialog = new SearchSettingFragment();
            dialog.show(getParentFragmentManager(), "searchSettingFragment");
            dialog.setUpdateStateListener(this::resetSearch);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        constraint_search = view.findViewById(com.melnoro.mindmaster.R.id.constraint_search);
        CardView card_search = view.findViewById(com.melnoro.mindmaster.R.id.card_search);
        // Docked layout: a bottom margin, square corners and a top-to-bottom entry animation. The
        // cast requires the card's parent to supply MarginLayoutParams.
        if (anchorY == 0) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) card_search.getLayoutParams();
            int bottomMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_3);
            margin.setMargins(0, 0, 0, bottomMargin);
            card_search.setLayoutParams(margin);
            card_search.setRadius(0);
            LayoutAnimationController animData = AnimationUtils.loadLayoutAnimation(requireContext(), com.melnoro.mindmaster.R.anim.layout_animate_ttb_enter);
            constraint_search.setLayoutAnimation(animData);
        } else {
            // The anchored card slides in right to left instead.
            LayoutAnimationController animData = AnimationUtils.loadLayoutAnimation(requireContext(), com.melnoro.mindmaster.R.anim.layout_animate_rtl_enter);
            constraint_search.setLayoutAnimation(animData);
        }

        ll_search_bar = view.findViewById(com.melnoro.mindmaster.R.id.ll_search_bar);
        tv_search_tab = view.findViewById(com.melnoro.mindmaster.R.id.tv_search_tab);
        tv_replace_tab = view.findViewById(com.melnoro.mindmaster.R.id.tv_replace_tab);
        iv_close_search = view.findViewById(com.melnoro.mindmaster.R.id.iv_close_search);
        tv_search_tab.setOnClickListener(this);
        tv_replace_tab.setOnClickListener(this);
        iv_close_search.setOnClickListener(this);

        et_search_topic = view.findViewById(com.melnoro.mindmaster.R.id.et_search_topic);
        tv_search_result = view.findViewById(com.melnoro.mindmaster.R.id.tv_search_result);
        iv_search_topic_pre = view.findViewById(com.melnoro.mindmaster.R.id.iv_search_topic_pre);
        iv_search_topic_next = view.findViewById(com.melnoro.mindmaster.R.id.iv_search_topic_next);
        iv_search_setting = view.findViewById(com.melnoro.mindmaster.R.id.iv_search_setting);
        iv_search_topic_pre.setOnClickListener(this);
        iv_search_topic_next.setOnClickListener(this);
        iv_search_setting.setOnClickListener(this);
        et_search_topic.setShouldShowDeleteBtn(true);
        et_search_topic.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or a hardware Enter press. Checking ACTION_DOWN
                // keeps the key-up of the same press from searching a second time, and returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchFromEditor();
                    return true;
                }
                return false;
            }
        });
        et_search_topic.setClearTextListener(new ClearEditText.ClearTextListener() {
            @Override
            public void onClear() {
                // After the clear button fires, the tool clears its search, then doSearch re-reads
                // the field and refreshes the result and searchText.
                tool.clearSearch();
                doSearch();
            }
        });

        ll_search_replace = view.findViewById(com.melnoro.mindmaster.R.id.ll_search_replace);
        et_replace_topic = view.findViewById(com.melnoro.mindmaster.R.id.et_replace_topic);
        iv_replace_undo = view.findViewById(com.melnoro.mindmaster.R.id.iv_replace_undo);
        iv_replace_redo = view.findViewById(com.melnoro.mindmaster.R.id.iv_replace_redo);
        iv_replace_topic = view.findViewById(com.melnoro.mindmaster.R.id.iv_replace_topic);
        iv_replace_all_topic = view.findViewById(com.melnoro.mindmaster.R.id.iv_replace_all_topic);
        iv_replace_undo.setOnClickListener(this);
        iv_replace_redo.setOnClickListener(this);
        iv_replace_topic.setOnClickListener(this);
        iv_replace_all_topic.setOnClickListener(this);
        et_replace_topic.setShouldShowDeleteBtn(true);
        et_replace_topic.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // In the replace field, the Done action or an Enter press replaces the current
                // match through replaceCurrent.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    replaceCurrent();
                    return true;
                }
                return false;
            }
        });

        linear_type_topic = view.findViewById(com.melnoro.mindmaster.R.id.linear_type_topic);
        tv_search_type_topic = view.findViewById(com.melnoro.mindmaster.R.id.tv_search_type_topic);
        card_search_type_topic = view.findViewById(com.melnoro.mindmaster.R.id.card_search_type_topic);
        linear_type_note = view.findViewById(com.melnoro.mindmaster.R.id.linear_type_note);
        tv_search_type_note = view.findViewById(com.melnoro.mindmaster.R.id.tv_search_type_note);
        card_search_type_note = view.findViewById(com.melnoro.mindmaster.R.id.card_search_type_note);
        linear_type_tag = view.findViewById(com.melnoro.mindmaster.R.id.linear_type_tag);
        tv_search_type_tag = view.findViewById(com.melnoro.mindmaster.R.id.tv_search_type_tag);
        card_search_type_tag = view.findViewById(com.melnoro.mindmaster.R.id.card_search_type_tag);

        linear_type_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option already selected does nothing and skips a redundant search.
                // Otherwise the type is applied and searched at once.
                if (searchType == 0) return;
                applySearchType(0);
                doSearch();
            }
        });

        linear_type_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType == 1) return;
                applySearchType(1);
                doSearch();
            }
        });

        linear_type_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType == 2) return;
                applySearchType(2);
                doSearch();
            }
        });
    }

    /**
     * Stores the type, then styles the three option labels. The chosen label gets the gradient and
     * bold type; the other two have their paint shader removed and take the plain colour for the
     * theme. Only the chosen marker card is VISIBLE and the others are INVISIBLE, so the row keeps
     * its layout. A value outside 0 to 2 only stores the field and refreshes the bar.
     */
    private void applySearchType(int searchType) {
        this.searchType = searchType;
        if (searchType == 0) {
            SystemUtil.setGradientBackground(tv_search_type_topic, new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")}, new float[]{0, 1f}, true, (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16));
            tv_search_type_topic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_search_type_note.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_search_type_note.getPaint().setShader(null);
            tv_search_type_note.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_777676 : R.color.fill_color_000000));
            tv_search_type_tag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_search_type_tag.getPaint().setShader(null);
            tv_search_type_tag.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_777676 : R.color.fill_color_000000));
            card_search_type_topic.setVisibility(View.VISIBLE);
            card_search_type_note.setVisibility(View.INVISIBLE);
            card_search_type_tag.setVisibility(View.INVISIBLE);
        } else if (searchType == 1) {
            tv_search_type_topic.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_777676 : R.color.fill_color_000000));
            tv_search_type_topic.getPaint().setShader(null);
            SystemUtil.setGradientBackground(tv_search_type_note, new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")}, new float[]{0, 1f}, true, (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16));
            tv_search_type_topic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_search_type_note.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_search_type_tag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_search_type_tag.getPaint().setShader(null);
            tv_search_type_tag.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_777676 : R.color.fill_color_000000));
            card_search_type_topic.setVisibility(View.INVISIBLE);
            card_search_type_note.setVisibility(View.VISIBLE);
            card_search_type_tag.setVisibility(View.INVISIBLE);
        } else if (searchType == 2) {
            tv_search_type_topic.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_777676 : R.color.fill_color_000000));
            tv_search_type_topic.getPaint().setShader(null);
            tv_search_type_topic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_search_type_note.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_search_type_note.getPaint().setShader(null);
            tv_search_type_note.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_777676 : R.color.fill_color_000000));
            SystemUtil.setGradientBackground(tv_search_type_tag, new int[]{Color.parseColor("#00D594"), Color.parseColor("#00AFB5")}, new float[]{0.f, 1f}, true, (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16));
            tv_search_type_tag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            card_search_type_topic.setVisibility(View.INVISIBLE);
            card_search_type_note.setVisibility(View.INVISIBLE);
            card_search_type_tag.setVisibility(View.VISIBLE);
        }
        // Type 2 hides the search bar in edit mode, so visibility is recomputed after each change.
        updateSearchBarVisibility();
    }

    /**
     * May be null; every call site checks before calling it.
     */
    public void setOpeListener(OpeListener opeListener) {
        this.opeListener = opeListener;
    }

    /**
     * Sets the offset before show so onViewCreated and onStart see it. Example: 0 gives a docked
     * MATCH_PARENT window; 240 gives the width_size_default_350 width with y 240, aligned to the
     * top end.
     */
    public void showAtAnchor(FragmentManager fragmentManager, int anchorY) {
        this.anchorY = anchorY;
        show(fragmentManager, "SearchDialogFragment");
    }

    /**
     * Host callbacks. dismiss comes from onDismiss, and onUndo and onRedo come from the replace
     * row's buttons before a refresh search. onSearchStart comes at the start of keyboard and
     * arrow searches, not doSearch or the replace methods.
     */
    public interface OpeListener {
        void dismiss();
        void onUndo();
        void onRedo();
        void onSearchStart();
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light AppCompat dialog theme, set in onCreate before the dialog is created, as setStyle
        // requires.
        setStyle(STYLE_NORMAL, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, whether from the close button, the back key or the host.
        if (opeListener != null) opeListener.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Window setup needs the dialog to exist, which is why it happens in onStart. Each step
     * returns early if the dialog or its window is missing.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        // Neither back nor outside taps cancel the dialog; back is handled by onKey instead.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);

        Window window = dialog.getWindow();
        if (window == null) return;
        // With no dimming and a transparent background, the file view behind stays fully visible.
        window.setDimAmount(0.0f);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(R.color.transparent);
        // 设置动画
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.DialogOutAndInStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        // Worked values: anchorY 0 gives full width with y left at its default; anchorY 240 gives
        // the fixed width with y 240. A negative anchorY takes the fixed width but keeps the
        // default y.
        params.width = (anchorY == 0) ? WindowManager.LayoutParams.MATCH_PARENT : (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_350);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.END;
        if (anchorY > 0) params.y = anchorY;
        window.setAttributes(params);

        // NOT_TOUCH_MODAL passes touches outside this window to the window behind, so the file
        // view stays usable. WATCH_OUTSIDE_TOUCH also reports those touches here as
        // ACTION_OUTSIDE.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // A touch outside the dialog hides the keyboard and drops focus from the edit fields
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every path returns false, so the touch is never consumed. Keyboard hiding and
                // focus clearing happen only when one of the two edit fields has focus, and only
                // the search field triggers onSearchTextTouched.
                if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                    View currentFocus = window.getCurrentFocus();
                    if (currentFocus == null) return false;
                    if (currentFocus == getSearchEditText(SearchDialogFragment.this)
                            || currentFocus == getReplaceEditText(SearchDialogFragment.this)) {
                        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                        }
                        currentFocus.clearFocus();
                        if (currentFocus == getSearchEditText(SearchDialogFragment.this)) {
                            onSearchTextTouched(getSearchEditText(SearchDialogFragment.this),
                                    getSearchType(SearchDialogFragment.this));
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses DarkConst's current mode rather than the ViewModel value, then refreshes the tabs,
        // so the panel picks up a theme change made while it was paused.
        applyColorTheme(DarkConst.isDarkMode());
        updateTabs();
    }

    /**
     * Package-private static bridges that let other classes in this package run private steps, or
     * read and set private fields, of a given instance. Each one forwards to a single member.
     */
    static void runEditorSearch(SearchDialogFragment fragment) {
        fragment.searchFromEditor();
    }

    static void refreshResultFromClear(SearchDialogFragment fragment) {
        // Runs doSearch alone, without the tool.clearSearch step the clear listener performs
        // first.
        fragment.doSearch();
    }

    static void updateSearchBarFromObserver(SearchDialogFragment fragment) {
        fragment.updateSearchBarVisibility();
    }

    static AppCompatImageView getReplaceUndoView(SearchDialogFragment fragment) {
        return fragment.iv_replace_undo;
    }

    static AppCompatImageView getReplaceRedoView(SearchDialogFragment fragment) {
        return fragment.iv_replace_redo;
    }

    static void replaceCurrentFromEditor(SearchDialogFragment fragment) {
        fragment.replaceCurrent();
    }

    static int getSearchType(SearchDialogFragment fragment) {
        return fragment.searchType;
    }

    static void setSearchTypeFromClick(SearchDialogFragment fragment, int searchType) {
        // Unlike the option taps, this applies the type with no early return and no search.
        fragment.applySearchType(searchType);
    }

    static ClearEditText getSearchEditText(SearchDialogFragment fragment) {
        return fragment.et_search_topic;
    }

    static ClearEditText getReplaceEditText(SearchDialogFragment fragment) {
        return fragment.et_replace_topic;
    }

    static boolean isDarkModeEnabled(SearchDialogFragment fragment) {
        return fragment.isDarkMode;
    }

    static boolean setDarkModeEnabled(SearchDialogFragment fragment, boolean darkMode) {
        // Only sets the field and returns the value passed; nothing is re-themed here.
        fragment.isDarkMode = darkMode;
        return darkMode;
    }

    static void applyThemeFromObserver(SearchDialogFragment fragment, boolean darkMode) {
        fragment.applyColorTheme(darkMode);
    }

    static void updateTabStateFromObserver(SearchDialogFragment fragment) {
        fragment.updateTabs();
    }
}
