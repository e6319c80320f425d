// Stand-in for Umeng one-click phone sign-in (com.umeng.umsdk:uverify), which no Maven registry reachable here serves.
// The stand-in never shows the auth page, so onViewCreated is never called.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
