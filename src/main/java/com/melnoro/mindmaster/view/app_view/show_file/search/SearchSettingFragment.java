/*
 * Settings dialog with two switches, case sensitivity and including hidden content. Each real
 * toggle is written to the default shared preferences that SearchProcessor.getSearchFlags reads.
 * Any real change sets the static HasChange flag. The search helpers consume it to reset results,
 * and onDismiss consumes it to notify the UpdateStateListener. onViewCreated binds the views,
 * applies theme colours, then loads switch states via initSettings. initParams fetches the
 * activity-scoped ShowMindFileViewModel, whose mode controls the hidden-content row in initViews.
 */
package com.melnoro.mindmaster.view.app_view.show_file.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class SearchSettingFragment extends EDBaseDialogFragment {

    private LinearLayout ll_search, ll_search_hidden;
    private TextView tv_search_case_sensitive;
    private TextView tv_search_include_hide;
    private SlideSwitch switch_case_sensitive, switch_include_hide_content;
    private ShowMindFileViewModel viewModel;
    private UpdateStateListener listener;
    /**
     * Set in onAttach and read by getDialogWidth; it is 0 before attach.
     */
    private int screenWidth;

    private int searchType;
    private int caseSensitive;
    private int includeHide;

    //是否有变化
    public static boolean HasChange = false;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_search_setting;
    }

    /**
     * Runs from onStart, once the dialog window exists. The transparent window lets the ll_search
     * background drawable show, and a touch outside the dialog cancels it.
     */
    public final void applyDialogWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        }
    }

    /**
     * Loads the stored ints, default 0, and sets each switch before its listener is attached.
     */
    public final void initSettings() {
        caseSensitive = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_case_sensitive", 0);
        includeHide = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_include_hide", 0);
        searchType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_search_type", 0);
        switch_case_sensitive.setState(caseSensitive == 1);
        switch_include_hide_content.setState(includeHide == 1);
        switch_case_sensitive.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Acts only on a real change, so repeated open callbacks neither set HasChange
                // again nor rewrite the preference.
                if (caseSensitive != 1) {
                    HasChange = true;
                    caseSensitive = 1;
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "content_case_sensitive", caseSensitive);
                }
            }

            @Override
            public void close() {
                if (caseSensitive != 0) {
                    HasChange = true;
                    caseSensitive = 0;
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "content_case_sensitive", caseSensitive);
                }
            }
        });

        switch_include_hide_content.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if (includeHide != 1) {
                    HasChange = true;
                    includeHide = 1;
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "content_include_hide", includeHide);
                }
            }

            @Override
            public void close() {
                if (includeHide != 0) {
                    HasChange = true;
                    includeHide = 0;
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "content_include_hide", includeHide);
                }
            }
        });
    }

    /**
     * 更新状态回调
     */
    public interface UpdateStateListener {
        /**
         * 状态更新时调用
         */
        void onStateUpdated();
    }

    public void setUpdateStateListener(UpdateStateListener updateStateListener) {
        listener = updateStateListener;
    }

    @Override
    public int getDialogWidth() {
        // Width is 80% of the screen, capped at 800 on tablets. A 1600-wide tablet gets min(800,
        // 1280) = 800. A 1080-wide phone gets 864.
        return DeviceInfoUtils.isTablet(AppConfig.getApplication()) ? Math.min(800, (int) (screenWidth * 0.8f)) : (int) (screenWidth * 0.8f);
    }

    @Override
    public void initViews() {
        viewModel.getMindFileMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The hidden-content row is shown only while the mind-file mode is 0.
                ll_search_hidden.setVisibility(integer == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initParams() {
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        //监听关闭状态
        if (HasChange && listener != null) {
            HasChange = false;
            listener.onStateUpdated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyDialogWindow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_search = rootView.findViewById(R.id.ll_search);
        ll_search_hidden = rootView.findViewById(R.id.ll_search_hidden);
        tv_search_case_sensitive = rootView.findViewById(R.id.tv_search_case_sensitive);
        tv_search_include_hide = rootView.findViewById(R.id.tv_search_include_hide);
        switch_case_sensitive = rootView.findViewById(R.id.switch_case_sensitive);
        switch_include_hide_content = rootView.findViewById(R.id.switch_include_hide_content);

        // Recolours the views only when dark mode is allowed; otherwise the layout's own colours
        // stay.
        if (DarkConst.getCanDarkMode()) {
            switch_case_sensitive.setDark(DarkConst.isDarkMode());
            switch_include_hide_content.setDark(DarkConst.isDarkMode());
            if (DarkConst.isDarkMode()) {
                ll_search.setBackgroundResource(R.drawable.dialog_bg_dark);
                tv_search_case_sensitive.setTextColor(DarkConst.DayHintTextColor);
                tv_search_include_hide.setTextColor(DarkConst.DayHintTextColor);
            } else {
                ll_search.setBackgroundResource(R.drawable.dialog_bg);
                tv_search_case_sensitive.setTextColor(DarkConst.NightBackgroundColor);
                tv_search_include_hide.setTextColor(DarkConst.NightBackgroundColor);
            }
        }
        // Must follow view binding, because initSettings dereferences both switches.
        initSettings();
    }
}
