/*
 * Shows the export settings screen by handing view creation, view model setup and observation to
 * an anonymous ExportViewImpl. View models are set up with the activity in onFragmentCreated and
 * observed with the view lifecycle owner in initListeners. Its two overridden hooks map to
 * listener events: dismissExportDialog reports success and closeExportDialog reports cancel. When
 * a dialog it listens to is dismissed, it refreshes the mind file.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.base.EDBaseFragment;

public class ExportSettingFragment extends EDBaseFragment implements DialogInterface.OnDismissListener {

    /**
     * May be null, in which case both hooks do nothing.
     */
    private OnExportEventListener exportEventListener;


    @Override
    public void initListeners() {
        viewImpl.observeViewModels(getViewLifecycleOwner());
    }

    @Override
    public void onFragmentCreated() {

        viewImpl.initViewModels(requireActivity(), permissionChecker);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return viewImpl.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Created in a field initializer, so it exists before any lifecycle callback runs.
     */
    private final ExportViewImpl viewImpl = new ExportViewImpl(this) {


        @Override
        public void dismissExportDialog() {

            if (exportEventListener != null) {
                exportEventListener.onExportSuccess();
            }
        }

        @Override
        public void closeExportDialog() {

            if (exportEventListener != null) {
                exportEventListener.onExportCancel();
            }
        }
    };

    /**
     * Kept here for the hooks and also passed on to viewImpl, so both reach the same listener.
     */
    public void setExportEventListener(OnExportEventListener exportEventListener) {
        this.exportEventListener = exportEventListener;
        viewImpl.setExportEventListener(exportEventListener);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        viewImpl.refreshMindFile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission checker is handed to viewImpl again on every resume.
        viewImpl.setPermissionChecker(permissionChecker);
    }

    @Override
    public void onStart() {
        // After start, the root view's parent is given the alpha colour background, which requires
        // the root view to be attached to a parent by then.
        super.onStart();
        ((View)viewImpl.getRootView().getParent()).setBackgroundResource(R.color.alpha);
    }
}
