/*
 * Contract for a main-screen layout implementation: the host creates its view, attaches the
 * activity container, binds the shared view models, and forwards lifecycle callbacks and the
 * loading and scroll toggles to it.
 */
package com.melnoro.mindmaster.view.app_view.main;

import android.view.LayoutInflater;
import android.view.View;

import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;

public interface MainViewInterface {
    void onCreate();
    void setUserInputEnabled(boolean canScroll);
    void createView(LayoutInflater mInflater);
    void setLoadingVisible(boolean visible);
    View getRootView();
    void onPause();
    /**
     * PhoneMainImpl uses the container inside createView and bindViewModels, so it must be
     * attached before either of them is called.
     */
    void attachContainer(MainActivityContainer mainActivityContainer);
    void bindViewModels(MainViewModel mainViewModel, CloudFileFragmentViewModel cloudFileViewModel, TemplateListViewModel templateListViewModel);
    void onDestroy();
    void onResume();
}
