/*
 * Supplies a host's activity, its fragment manager and a result caller, such as the caller
 * EDPermissionChecker registers on.
 */
package com.melnoro.mindmaster.view.base;

import androidx.activity.result.ActivityResultCaller;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public interface IActivityProvider {
    FragmentActivity getActivity();
    FragmentManager getFragmentManager();
    ActivityResultCaller getActivityResultCaller();
}
