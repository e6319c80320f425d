/*
 * Shows the tablet symbol panel as a ViewPager2 of four pages linked to a tab strip. The first
 * page is built with -1 and the next three with 1, 2 and 3, all with the current dark-mode flag.
 * onCreateView calls initSymbolFragments and then initSymbolTabs, which hands symbolFragmentList
 * to the adapter and sizes the offscreen limit from it. The starting tab depends on how many
 * entries LatexData's recent-symbol list holds. The LatexViewModel is fetched at activity scope.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula.tablet;

import com.flyco.tablayout.ViewPager2Helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mathjax.LatexData;
import com.melnoro.mindmaster.databinding.FragmentSymbolTabletBinding;
import com.melnoro.mindmaster.view.app_view.show_file.formula.LatexViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneLatexSymbolFragment;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneRecentSymbolFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.util.ArrayList;
import java.util.List;

public class TabletSymbolFragment extends EDBaseFragment {

    FragmentSymbolTabletBinding binding;
    ArrayList<Fragment> symbolFragmentList;
    LatexViewModel latexViewModel;

    public static TabletSymbolFragment newInstance() {
        Bundle args = new Bundle();
        TabletSymbolFragment fragment = new TabletSymbolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentCreated() {
        // Scoping to the activity shares one LatexViewModel instance among that activity's
        // fragments.
        latexViewModel = new ViewModelProvider(getActivity()).get(LatexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSymbolTabletBinding.inflate(inflater, container, false);
        initSymbolFragments();
        initSymbolTabs();
        return binding.getRoot();
    }

    public final void initSymbolFragments() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Leftover child fragments of either page type are removed, and commitNow finishes the
        // removal before the replacements are added to the list.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PhoneLatexSymbolFragment) {
                ft.remove(fragment);
            } else if (fragment instanceof PhoneRecentSymbolFragment) {
                ft.remove(fragment);
            }
        }
        ft.commitNow();
        boolean isDarkMode = DarkConst.isDarkMode();
        // The list is reused and cleared so that repeated view creation keeps exactly four pages,
        // matching the four titles.
        if (symbolFragmentList == null) {
            symbolFragmentList = new ArrayList<>();
        } else {
            symbolFragmentList.clear();
        }
        // Page 0 is built with -1 and pages 1 to 3 with 1, 2 and 3. The order here must match
        // symbol_title.
        symbolFragmentList.add(PhoneRecentSymbolFragment.newInstance(-1, isDarkMode));
        symbolFragmentList.add(PhoneLatexSymbolFragment.newInstance(1, isDarkMode));
        symbolFragmentList.add(PhoneLatexSymbolFragment.newInstance(2, isDarkMode));
        symbolFragmentList.add(PhoneLatexSymbolFragment.newInstance(3, isDarkMode));
    }

    public final void initSymbolTabs() {
        boolean isDarkMode = DarkConst.isDarkMode();
        binding.viewpagerSymbol.setAdapter(new FragmentAdapter(
                this, symbolFragmentList));
        // Four pages give a limit of 3, so all pages stay loaded once visited.
        binding.viewpagerSymbol.setOffscreenPageLimit(symbolFragmentList.size() - 1);
        String[] tab_title = new String[symbol_title.length];
        for (int i = 0; i < symbol_title.length; i++) {
            tab_title[i] = AppConfig.getLocalizedString(symbol_title[i]);
        }
        ViewPager2Helper.bind(binding.tabSymbol, binding.viewpagerSymbol, tab_title);
        // The tab choice reads the shared LatexData instance. With, say, 5 recent entries the
        // panel opens on tab 0; with an empty list it opens on tab 1 instead.
        int number = LatexData.getInstance().getSymbolRecentList().size();
        binding.tabSymbol.setCurrentTab(number > 0 ? 0 : 1, false);
        binding.tabSymbol.setTextSelectColor(AppConfig.getColor(R.color.fill_color_default));
        // Only the unselected color depends on dark mode, while the selected color is the same in
        // both themes.
        binding.tabSymbol.setTextUnselectColor(AppConfig.getColor(isDarkMode ?
                R.color.fill_color_bdbdbd
                : R.color.fill_color_000000));
        // ViewPager2 holds its pages in an internal RecyclerView, so this loop finds that child
        // and turns off its overscroll effect.
        for (int i = 0; i < binding.viewpagerSymbol.getChildCount(); i++) {
            if (binding.viewpagerSymbol.getChildAt(i) instanceof RecyclerView) {
                binding.viewpagerSymbol.getChildAt(i).setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }

    /**
     * The index order of these titles is the tab order, and it lines up with symbolFragmentList.
     */
    int[] symbol_title = {R.string.tip_common_symbol_recent,
            R.string.tip_common_symbol_math,
            R.string.tip_common_symbol_greece,
            R.string.tip_common_symbol_other};

}
