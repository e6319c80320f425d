/*
 * Base class for page-menu fragments. It holds two activity-scoped ViewModels and an optional
 * RecyclerView adapter. Whenever the menu-location LiveData emits, the adapter is redrawn.
 */
package com.melnoro.mindmaster.view.app_view.show_file.menu;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.EDBaseFragment;

public class BaseMenuFragment extends EDBaseFragment {

    protected ShowMindFileViewModel showMindFileViewModel;
    protected PageMenuViewModel pageMenuViewModel;
    /**
     * Null until a subclass assigns it. refreshAdapter skips the redraw while it is null.
     */
    protected RecyclerView.Adapter adapter;

    public void refreshAdapter() {
        if (adapter != null) {
            // Rebinds every item, because a menu location change gives no position range.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // This dereferences pageMenuViewModel, so it depends on onFragmentCreated having run
        // first. The observer's lifecycle owner is the fragment itself.
        pageMenuViewModel.getMenuLocation().observe(this, new Observer<PageMenuViewModel.MenuLocationEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuLocationEvent menuLocationEvent) {
                refreshAdapter();
            }
        });

    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // requireActivity throws if the fragment is not attached, instead of returning null.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

}
