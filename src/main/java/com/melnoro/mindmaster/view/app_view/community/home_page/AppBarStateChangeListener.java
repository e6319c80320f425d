/*
 * Turns each vertical offset an AppBarLayout reports into one of three states (fully expanded,
 * fully collapsed, or in between as IDLE) and passes that state with the raw offset to the
 * subclass's onStateChanged.
 */
package com.melnoro.mindmaster.view.app_view.community.home_page;

import android.app.Activity;

import com.melnoro.util.DensityUtil;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    float dpi;

    public AppBarStateChangeListener(Activity context) {
        dpi = DensityUtil.getDensity(context);
    }

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i){
        int scrollRange = appBarLayout.getTotalScrollRange();
        // Zero means fully expanded. Otherwise the absolute offset is compared with the total
        // scroll range, so with a range of 300 an offset of -300 gives COLLAPSED and -120 gives
        // IDLE. The callback runs on every offset, even when the state repeats.
        if (i == 0) {
            onStateChanged(appBarLayout, State.EXPANDED, i);
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            onStateChanged(appBarLayout, State.COLLAPSED, i);
            mCurrentState = State.COLLAPSED;
        } else {
            onStateChanged(appBarLayout, State.IDLE, i);
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int i);
}
