/*
 * A font picker page with two lists, all fonts and recent fonts, each backed by its own
 * FontAdapter that starts from the current font name. A tap in either list goes through
 * selectFont. selectFont records the font as recent, moves the check mark in both lists and tells
 * the active document that the font changed. The back arrow pops this page through the page-menu
 * view model, which onFragmentCreated must fetch before any click arrives.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style.font;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.FontManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.mindmaster.databinding.FragmentFontBinding;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.EDBaseFragment;

public class FontFragment extends EDBaseFragment {

    private FragmentFontBinding mBinding;

    private PageMenuViewModel pageMenuViewModel;

    private FontAdapter allFontAdapter;

    private FontAdapter recentlyFontAdapter;

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mBinding = FragmentFontBinding.inflate(layoutInflater, viewGroup, false);
        return mBinding.getRoot();
    }

    @Override
    public void initViews() {
        mBinding.ivBack.setOnClickListener(this::onBackClick);

        allFontAdapter = new FontAdapter(FontManager.getInstance().getFontFamilies());
        allFontAdapter.setSelectedFontName(FontManager.getInstance().getCurrentFontName());
        allFontAdapter.setOnItemClickListener(this::onAllFontClick);
        mBinding.rvAllFont.setAdapter(allFontAdapter);

        recentlyFontAdapter = new FontAdapter(FontManager.getInstance().getRecentFontFamilies());
        recentlyFontAdapter.setSelectedFontName(FontManager.getInstance().getCurrentFontName());
        recentlyFontAdapter.setOnItemClickListener(this::onRecentFontClick);
        mBinding.rvRecentlyFont.setAdapter(recentlyFontAdapter);
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to the activity, so the instance outlives this fragment and is shared with any
        // other activity-scoped user.
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    private void onBackClick(View v) {
        pageMenuViewModel.popMenu();
    }

    private void onAllFontClick(FontManager.FontFamily item, int position) {
        selectFont(item);
    }

    private void onRecentFontClick(FontManager.FontFamily item, int position) {
        selectFont(item);
    }

    /**
     * Both adapters get the same name and a full rebind, so the check mark moves in each list
     * together. The font is applied to a document only when one is active.
     */
    public final void selectFont(FontManager.FontFamily item) {
        FontManager.getInstance().addRecentFont(item);

        recentlyFontAdapter.setSelectedFontName(item.getName());
        recentlyFontAdapter.notifyDataSetChanged();

        allFontAdapter.setSelectedFontName(item.getName());
        allFontAdapter.notifyDataSetChanged();

        if (DocManager.getActiveDocument() != null) {
            DocManager.getActiveDocument().getDocAider().onFontChanged();
        }
    }
}
