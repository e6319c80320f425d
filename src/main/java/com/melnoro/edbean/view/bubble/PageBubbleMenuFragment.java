/*
 * Fragment that shows one page of bubble-menu items in a horizontal RecyclerView. setMenuItems
 * stores the list in a field, and onViewCreated hands it to a new BubbleMenuAdapter. The list is
 * kept only in that field, not in arguments or saved state, so a fragment the system recreates
 * starts with it null.
 */
package com.melnoro.edbean.view.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.edbean.databinding.FragmentPageBubbleMenuBinding;
import com.melnoro.util.RecyclerViewUtils;

import java.util.List;

public class PageBubbleMenuFragment extends Fragment {

    private List<BubbleMenuItemData> menuItemDataList;
    private BubbleMenuAdapter bubbleMenuAdapter;
    private FragmentPageBubbleMenuBinding mBinding;

    /** The items the page shows; set before the view is created. */
    public void setMenuItems(List<BubbleMenuItemData> menuItemDataList) {
        this.menuItemDataList = menuItemDataList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself; the binding is kept for onViewCreated.
        mBinding = FragmentPageBubbleMenuBinding.inflate(inflater,container,false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireContext is usable here because the fragment is attached while its view is being
        // created.
        bubbleMenuAdapter = new BubbleMenuAdapter(requireContext());
        RecyclerViewUtils.setSafeItemAnimator(mBinding.recyclerView);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false));
        mBinding.recyclerView.setItemAnimator(null);
        mBinding.recyclerView.setAdapter(bubbleMenuAdapter);
        bubbleMenuAdapter.setMenuItems(menuItemDataList);
    }
}
