/*
 * Shows the tablet formula panel as a ViewPager2 of three template pages linked to a tab strip.
 * The template pages are built with the arguments 1, 2 and 3 and the current dark-mode flag.
 * onCreateView inflates the binding, then calls initFormulaFragments and then initFormulaTabs.
 * That order matters, because the tab setup hands formulaFragmentList to the adapter and reads its
 * size. Tab titles come from the title resource array, and the unselected text color follows dark
 * mode. The LatexViewModel is fetched at activity scope in onFragmentCreated.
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
import com.melnoro.mindmaster.databinding.FragmentSymbolTabletBinding;
import com.melnoro.mindmaster.view.app_view.show_file.formula.LatexViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneLatexSymbolFragment;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneLatexTemplatesFragment;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneRecentSymbolFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.util.ArrayList;
import java.util.List;

public class TabletFormulaFragment extends EDBaseFragment {

    FragmentSymbolTabletBinding binding;
    ArrayList<Fragment> formulaFragmentList;
    LatexViewModel latexViewModel;

    /**
     * The Bundle is empty but set anyway, so getArguments() returns a non-null bundle.
     */
    public static TabletFormulaFragment newInstance() {
        Bundle args = new Bundle();
        TabletFormulaFragment fragment = new TabletFormulaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentCreated() {
        // Scoping to the activity gives the same LatexViewModel instance to every fragment of that
        // activity.
        latexViewModel = new ViewModelProvider(getActivity()).get(LatexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = FragmentSymbolTabletBinding.inflate(inflater, container, false);
        initFormulaFragments();
        initFormulaTabs();
        return binding.getRoot();
    }

    public final void initFormulaFragments() {
        // Any child fragments of the two listed types that the child manager still holds are
        // removed in one transaction. commitNow applies the removal synchronously, before the new
        // pages are created.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PhoneRecentSymbolFragment) {
                ft.remove(fragment);
            } else if (fragment instanceof PhoneLatexSymbolFragment) {
                ft.remove(fragment);
            }
        }
        ft.commitNow();
        boolean isDarkMode = DarkConst.isDarkMode();
        // The list is kept across view recreation and cleared rather than appended to. Without the
        // clear, a second onCreateView would give six pages for three titles.
        if (formulaFragmentList == null) {
            formulaFragmentList = new ArrayList<>();
        } else {
            formulaFragmentList.clear();
        }
        // Each page gets its argument and the dark-mode flag at creation time, so a later theme
        // change only shows up after the list is rebuilt.
        formulaFragmentList.add(PhoneLatexTemplatesFragment.newInstance(1, isDarkMode));
        formulaFragmentList.add(PhoneLatexTemplatesFragment.newInstance(2, isDarkMode));
        formulaFragmentList.add(PhoneLatexTemplatesFragment.newInstance(3, isDarkMode));
    }

    public final void initFormulaTabs() {
        boolean isDarkMode = DarkConst.isDarkMode();
        // Passing this makes the adapter's pages belong to this fragment rather than to the
        // activity.
        binding.viewpagerSymbol.setAdapter(new FragmentAdapter(
                this, formulaFragmentList));
        // Three pages give a limit of 2, so every page stays alive. A one-page list would give 0,
        // which ViewPager2 rejects.
        binding.viewpagerSymbol.setOffscreenPageLimit(formulaFragmentList.size() - 1);
        // One localized title is built per resource id, and the order must match the page order in
        // formulaFragmentList.
        String[] tab_title = new String[title.length];
        for (int i = 0; i < title.length; i++) {
            tab_title[i] = AppConfig.getLocalizedString(title[i]);
        }
        ViewPager2Helper.bind(binding.tabSymbol, binding.viewpagerSymbol, tab_title);
        // Opens on the first tab, and the false argument asks for no smooth scroll.
        binding.tabSymbol.setCurrentTab(0, false);
        binding.tabSymbol.setTextSelectColor(AppConfig.getColor(R.color.fill_color_default));
        binding.tabSymbol.setTextUnselectColor(AppConfig.getColor(isDarkMode ?
                R.color.fill_color_bdbdbd
                : R.color.fill_color_000000));

        // Turns off the overscroll effect on any RecyclerView that is a direct child of the tab
        // strip.
        for (int i = 0; i < binding.tabSymbol.getChildCount(); i++) {
            if (binding.tabSymbol.getChildAt(i) instanceof RecyclerView) {
                binding.tabSymbol.getChildAt(i).setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }

    int[] title = {R.string.tip_common_formula_math,
            R.string.tip_common_formula_physics,
            R.string.tip_common_formula_chemistry};

}
