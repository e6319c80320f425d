/*
 * Declares one lookup that returns a TextView found under a given root view.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.view.View;
import android.widget.TextView;

interface CommunityViewController {
    TextView findTextView(View rootView);
}
