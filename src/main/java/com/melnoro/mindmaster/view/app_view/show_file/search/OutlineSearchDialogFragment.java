/*
 * Search dialog that sends typed text to an injected SearchTool and reports its own bottom edge
 * through the SearchViewModel shared across the activity. initParams fetches the view model, and
 * initViews then observes its update event. Each event refreshes the result label from
 * tool.getPositionText(). onStart measures the dialog's decor view after layout, and onDismiss
 * posts 0 as the bottom.
 */
package com.melnoro.mindmaster.view.app_view.show_file.search;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mindmaster.view.custom_view.ClearEditText;

public class OutlineSearchDialogFragment extends SearchDialogFragment {
    private SearchViewModel searchViewModel;

    public OutlineSearchDialogFragment() {
        // Sets the base class's dark-mode flag to false for this dialog.
        canChangeDarkMode = false;
    }

    /**
     * Must be called before any search or update event arrives, because both dereference tool.
     */
    public void setTool(SearchTool tool) {
        this.tool = tool;
    }

    @Override
    public void onSearchTextTouched(ClearEditText cet_search, int direct) {
        // Null text becomes an empty string. Every shown SearchTool passes it to findAll, which
        // resets the search when the key is blank.
        String text = cet_search.getText() != null ? cet_search.getText().toString() : "";
        tool.searchAll(text, direct);
    }

    @Override
    public void initViews() {
        super.initViews();
        searchViewModel.getUpdateSearchResultEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                tv_search_result.setText(tool.getPositionText());
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        // Scoped to the activity, so other fragments in the same activity share this instance and
        // its dialog-bottom value.
        searchViewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        searchViewModel.setDialogBottom(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        //监听布局更新
        if (getDialog() != null && getDialog().getWindow() != null) {
            onContentRefreshed(getDialog().getWindow().getDecorView());
        }
    }

    @Override
    public void onContentRefreshed(final View view) {
        // Add a global layout listener to monitor layout changes in the dialog's view
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                searchViewModel.setDialogBottom(view.getBottom());

                // Remove the listener after it is triggered once
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };

        // Add the layout listener to the view tree
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
