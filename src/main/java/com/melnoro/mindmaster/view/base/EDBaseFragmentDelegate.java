/*
 * Base for helper objects that work for a fragment: it holds the owning fragment and ignores
 * permission results unless a subclass overrides onPermissionResult.
 */
package com.melnoro.mindmaster.view.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class EDBaseFragmentDelegate implements EDPermissionChecker.PermissionReceiver{

    protected Fragment owner;

    public EDBaseFragmentDelegate(@NonNull Fragment owner) {
        this.owner = owner;
    }


    @Override
    public void onPermissionResult(String permission, boolean isGrandAll, List grantedList, List deniedList) {

    }

}
