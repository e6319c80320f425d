/*
 * Callbacks a template list raises for login, item, like and collect taps by position.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.view.View;

public interface OnTemplateItemClickListener {
    void onLoginRequired();
    void onItemClick(View view, int position);
    void onLikeClick(int position);
    void onCollectClick(int position);
}
