/*
 * Shows LaTeX templates of one type in a vertical list whose adapter is built only once the
 * activity-scoped LatexViewModel reports a dialog width through updateDialogSize. The type and
 * dark-mode flag come from the fragment arguments when the view is created. Because the view model
 * is fetched from the activity, every fragment of that activity shares the same updateDialogSize
 * stream. onFragmentCreated must have set latexViewModel before initListeners observes it.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.mindmaster.databinding.FragmentLatexTemplatePhoneBinding;
import com.melnoro.mindmaster.view.base.EDBaseFragment;

public class PhoneLatexTemplatesFragment extends EDBaseFragment {

    LatexViewModel latexViewModel;

    int type;

    LatexTemplateAdapter latexTemplateAdapter;

    FragmentLatexTemplatePhoneBinding binding;

    boolean isDarkMode;

    /**
     * Keeping type and isDarkMode in the argument Bundle rather than in fields lets Android
     * restore them when it recreates the fragment.
     */
    public static PhoneLatexTemplatesFragment newInstance(int type, boolean isDarkMode){
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isDarkMode", isDarkMode);
        PhoneLatexTemplatesFragment latexTemplatesFragment = new PhoneLatexTemplatesFragment();
        latexTemplatesFragment.setArguments(bundle);
        return latexTemplatesFragment;
    }

    @Override
    public void onFragmentCreated() {
        latexViewModel = new ViewModelProvider(getActivity()).get(LatexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments fall back to type 0 and light mode, so a fragment built without
        // newInstance still inflates.
        if (getArguments() == null || !getArguments().containsKey("type")){
            type = 0;
        }else{
            type = getArguments().getInt("type");
        }

        if (getArguments() == null || !getArguments().containsKey("isDarkMode")){
            isDarkMode = false;
        }else{
            isDarkMode = getArguments().getBoolean("isDarkMode");
        }

        binding = FragmentLatexTemplatePhoneBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        // Nothing is shown until the first width arrives; that emission creates the adapter with
        // both flags and attaches a linear layout manager.
        latexViewModel.updateDialogSize.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer parentWidth) {
                if (latexTemplateAdapter == null){
                    latexTemplateAdapter = new LatexTemplateAdapter(latexViewModel, type);
                    latexTemplateAdapter.setDarkMode(isDarkMode);
                    latexTemplateAdapter.setParentWidth(parentWidth);
                    binding.recyclerLatexTemplate.setLayoutManager(new LinearLayoutManager(getContext()));
                    binding.recyclerLatexTemplate.setAdapter(latexTemplateAdapter);
                }else{
                    latexTemplateAdapter.setParentWidth(parentWidth);
                    // The adapter field outlives the view, but onCreateView inflates a fresh
                    // binding whose list has no adapter, so a recreated view gets the kept adapter
                    // reattached; otherwise a full refresh applies the new width.
                    if (binding.recyclerLatexTemplate.getAdapter() != latexTemplateAdapter){
                        binding.recyclerLatexTemplate.setLayoutManager(new LinearLayoutManager(getContext()));
                        binding.recyclerLatexTemplate.setAdapter(latexTemplateAdapter);
                    }else{
                        latexTemplateAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
