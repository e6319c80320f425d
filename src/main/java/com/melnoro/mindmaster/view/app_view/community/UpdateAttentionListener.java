/*
 * Callbacks that report a changed follow flag and a refreshed attention state.
 */
package com.melnoro.mindmaster.view.app_view.community;

public interface UpdateAttentionListener {

    void onFollowChanged(int focusFlag);

    void onAttentionUpdated();

}
