/*
 * Shows the phone layout of one LaTeX symbol category as a vertical list of SymbolGroupAdapter
 * groups. The column count is not fixed: each width posted to updateDialogSize on the
 * activity-scoped LatexViewModel becomes a span count. The first width creates the adapter and
 * later ones update it.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentLatexTemplatePhoneBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.Device;

public class PhoneLatexSymbolFragment extends EDBaseFragment {

    FragmentLatexTemplatePhoneBinding binding;
    LatexViewModel latexViewModel;
    int type;
    boolean isDarkMode;
    SymbolGroupAdapter symbolGroupAdapter;

    /**
     * onCreateView reads these arguments back, defaulting to 0 and false when they are missing.
     */
    public static PhoneLatexSymbolFragment newInstance(int type, boolean isDarkMode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isDarkMode", isDarkMode);
        PhoneLatexSymbolFragment fragment = new PhoneLatexSymbolFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to the activity, so every fragment and adapter using it in that activity shares
        // one instance.
        latexViewModel = new ViewModelProvider(getActivity()).get(LatexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = 0;
        if (getArguments() != null) {
            if (getArguments().containsKey("type")) {
                type = getArguments().getInt("type");
            }
        }
        isDarkMode = false;
        if (getArguments() != null) {
            if (getArguments().containsKey("isDarkMode")) {
                isDarkMode = getArguments().getBoolean("isDarkMode");
            }
        }
        // Cleared on each new view, so the next width builds an adapter bound to this binding's
        // RecyclerView instead of one tied to an earlier view.
        symbolGroupAdapter = null;
        binding = FragmentLatexTemplatePhoneBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initListeners() {

        // Observed with the view lifecycle, so updates stop when the view is destroyed and a new
        // view receives the latest width again.
        latexViewModel.updateDialogSize.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer s) {
                int spanCount = calculateColumns(s);
                // The adapter is created once per view. Later width changes only update the span
                // count and rebind all rows.
                if (symbolGroupAdapter == null) {
                    symbolGroupAdapter = new SymbolGroupAdapter(latexViewModel, binding.recyclerLatexTemplate, type);
                    symbolGroupAdapter.setDarkMode(isDarkMode);
                    symbolGroupAdapter.setSpanCount(spanCount);

                    binding.recyclerLatexTemplate.setLayoutManager(new LinearLayoutManager(getContext()));
                    binding.recyclerLatexTemplate.setAdapter(symbolGroupAdapter);
                } else {
                    symbolGroupAdapter.setSpanCount(spanCount);
                    symbolGroupAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Fits one item, then adds a column for each further item plus one gap: (width − size) / (gap
     * + size), rounded down by integer division. Example with a width of 1000 px, 80 px items and
     * 8 px gaps: 920 / 88 = 10 columns. Tablets use a different item dimension. A width smaller
     * than one item gives zero or less.
     */
    public final int calculateColumns(int parentWidth) {
        int itemSpace = (int) AppConfig.getDimension(R.dimen.width_size_default_4);
        int itemSize = (int) (Device.getInstance().isTablet() ?
                AppConfig.getDimension(R.dimen.width_size_default_28) :
                AppConfig.getDimension(R.dimen.width_size_default_40));
        return (parentWidth - itemSize) / (itemSpace + itemSize);
    }
}
