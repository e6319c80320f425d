/*
 * Bottom sheet dialog base that calls the initData hook from onCreate and the initViews hook once
 * the view exists, so data set up first is ready when views are built.
 */
package com.melnoro.mindmaster.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class EDBaseBottomDialogFragment extends BottomSheetDialogFragment {
    protected final BaseActivityMiddleWare middleWare = new BaseActivityMiddleWare();

    public Context getAppContext() {
        // Returns the application object from AppConfig, which outlives this fragment, unlike the
        // host activity.
        return AppConfig.getApplication();
    }

    public void initViews() {

    }

    public void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
