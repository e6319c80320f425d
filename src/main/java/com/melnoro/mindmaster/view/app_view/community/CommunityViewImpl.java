/*
 * Implements CommunityViewController with a findTextView that always returns null, whatever root
 * view it receives.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.view.View;
import android.widget.TextView;

class CommunityViewImpl implements CommunityViewController {
    @Override
    public TextView findTextView(View rootView) {
        return null;
    }

    public CommunityViewImpl() {}
}
