/*
 * Shows one list of coupons from a view model shared through the activity, choosing the list by
 * the type argument given to newInstance. onCreateView inflates the layout through inflateList and
 * binds an adapter over this fragment's own discounts list. onViewCreated then observes the chosen
 * LiveData and refills that same list, so inflateList must have set both views before either step
 * runs.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.Discount;
import com.melnoro.mindmaster.databinding.FragmentCouponBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the coupon pager of DiscountFragment: page 0 lists the coupons the host posts to
 * DiscountViewModel.updateDiscountEvent, page 1 those it posts to updateCouponEvent. The host
 * shares the view model through the activity and sets the item click listener.
 */
public class AvailableCouponFragment extends Fragment {
    /**
     * Protected so subclasses store the page type under the same key that onViewCreated reads.
     */
    protected static final String KEY_TYPE = "type";

    /**
     * Kept across view re-creation and shared with the adapter; each delivery clears and refills
     * it rather than replacing it.
     */
    private final List<Discount> discounts = new ArrayList<>();
    protected RecyclerView recyclerCoupon;
    protected View ivNoCoupon;
    private DiscountAdapter adapter;
    private OnListDiscountListener onListDiscountListener;

    public static AvailableCouponFragment newInstance(int type) {
        AvailableCouponFragment fragment = new AvailableCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnListDiscountListener(OnListDiscountListener listener) {
        this.onListDiscountListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflateList(inflater, container);
        // The listener field is read at click time, so a listener set after the view exists still
        // gets clicks; with none set, clicks are ignored.
        adapter = new DiscountAdapter(discounts, (discount, pos) -> {
            if (onListDiscountListener != null) {
                onListDiscountListener.onDiscountClick(discount, pos);
            }
        });
        recyclerCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerCoupon.setAdapter(adapter);
        return root;
    }

    /** Inflates this page's layout and keeps its list and its empty picture. */
    protected View inflateList(LayoutInflater inflater, ViewGroup container) {
        FragmentCouponBinding binding = FragmentCouponBinding.inflate(inflater, container, false);
        recyclerCoupon = binding.recyclerCoupon;
        ivNoCoupon = binding.ivNoCoupon;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DiscountViewModel viewModel = new ViewModelProvider(requireActivity()).get(DiscountViewModel.class);
        // With no arguments the type falls back to 0; any value other than 0 picks
        // updateCouponEvent.
        int type = getArguments() != null ? getArguments().getInt(KEY_TYPE) : 0;
        MutableLiveData<List<Discount>> source = type == 0 ? viewModel.updateDiscountEvent : viewModel.updateCouponEvent;
        // Bound to the view lifecycle, so observing stops at onDestroyView and a re-created view
        // receives the last posted list again.
        source.observe(getViewLifecycleOwner(), list -> {
            discounts.clear();
            if (list != null) {
                discounts.addAll(list);
            }
            adapter.notifyDataSetChanged();
            // A null or empty list shows the empty picture and hides the list; any other list does
            // the reverse.
            ivNoCoupon.setVisibility(discounts.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerCoupon.setVisibility(discounts.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }
}
