/*
 * Hosts one handwriting edit view, passes it an optional input listener and reports its first
 * focus gain to an optional focus listener. The host sets both listeners through the setters. The
 * input listener is applied only in onViewCreated, so it must be set before the view is created;
 * the focus listener is read when focus arrives. On the first resume ever, a hint toast is shown
 * and a preference flag records that it was seen.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.hw_global_writing.HWGWEditView;
import com.melnoro.mindmaster.view.custom_view.hw_global_writing.HWGWViewListener;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class HWGlobalWritingFragment extends EDBaseFragment {

    public static final String TAG = "HWGlobalWritingFragment";

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static HWGlobalWritingFragment newInstance() {
        Bundle args = new Bundle();
        HWGlobalWritingFragment fragment = new HWGlobalWritingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private HWGWEditView et_hw_global_writing;

    /**
     * Passed to the edit view only if it is set before onViewCreated runs.
     */
    private HWGWViewListener inputListener = null;
    /**
     * Notified once, the first time the edit view gains focus after it is created.
     */
    private View.OnFocusChangeListener focusChangeListener = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hw_global_writing, container, false);
    }

    public void setFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setInputListener(HWGWViewListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo("DOKIT", "render2.0 onDrawTest HWGlobalWritingFragment onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LogUtils.logInfo("DOKIT", "render2.0 onDrawTest HWGlobalWritingFragment onPause");
        super.onPause();
        // Focus goes back to the edit view on pause, which needs onViewCreated to have found it.
        et_hw_global_writing.requestFocus();
    }

    @Override
    public void onResume() {
        LogUtils.logInfo("DOKIT", "render2.0 onDrawTest HWGlobalWritingFragment onResume");
        super.onResume();
        // first_enter_hw_gw defaults to 0. A value of 0 shows the tip and then stores 1, so later
        // resumes skip the toast.
        Integer firstEnter = (Integer) SharedPreferenceUtil.getDefaultPreference(this.requireContext(), "first_enter_hw_gw", 0);
        boolean first = firstEnter == 0;
        if (first) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_enter_hw_global_writing), false);
            SharedPreferenceUtil.putDefaultPreference(this.requireContext(), "first_enter_hw_gw", 1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_hw_global_writing = view.findViewById(R.id.et_hw_global_writing);
        et_hw_global_writing.requestFocus();
        if (inputListener != null) {
            et_hw_global_writing.setViewListener(inputListener);
        }
        // The wrapper forwards only a focus gain and then removes itself, so the host is told at
        // most once for each view creation.
        et_hw_global_writing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, true);
                    et_hw_global_writing.setOnFocusChangeListener(null);
                }
            }
        });
    }
}
