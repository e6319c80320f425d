/*
 * Bottom sheet dialog base that builds its view from getLayoutId or, when that is 0, from
 * createCustomView, and fails if neither gives a view. Hooks run in order: initData in onCreate,
 * then setupViews and initViews after the view exists. onStart opens the sheet fully expanded with
 * the collapsed state skipped. An optional dismiss listener is called before the superclass
 * handles the dismissal.
 */
package com.melnoro.mindmaster.view.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class EDBaseBottomDialogFragmentV2 extends BottomSheetDialogFragment implements View.OnClickListener {

    protected View view;
    protected BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Called on dismissal before the superclass, if set; null means no callback.
     */
    protected DialogInterface.OnDismissListener dismissListener;

    public void initViews() {

    }

    public void initData() {
    }

    public void setupViews() {

    }

    public View createCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A 0 layout id together with a null custom view throws IllegalArgumentException, leaving
        // the fragment with no content.
        if (getLayoutId() == 0) {
            View customView = createCustomView(inflater, container, savedInstanceState);
            if (customView == null) {
                throw new IllegalArgumentException("layout id is 0");
            } else {
                view = customView;
                return customView;
            }
        } else {
            view = inflater.inflate(getLayoutId(), container, false);
            return view;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent is the bottom sheet container that holds the view, and
        // BottomSheetBehavior.from needs that container.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            bottomSheetBehavior = BottomSheetBehavior.from(viewGroup);
        }
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Skipping collapse means a downward drag hides the sheet instead of stopping at the
            // peek height.
            bottomSheetBehavior.setSkipCollapsed(true);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parent is made transparent so only the layout's own background shows; a missing
        // parent throws, and that exception is printed and ignored.
        try {
            ((ViewGroup)view.getParent()).setBackgroundResource(R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupViews();
        initViews();
    }

    @Override
    public void onClick(View v) {

    }

    public abstract int getLayoutId();
}
