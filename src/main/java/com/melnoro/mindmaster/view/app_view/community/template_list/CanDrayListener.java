/*
 * Declares a callback that is handed a new data count.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

public interface CanDrayListener {
    public void onDataCountChanged(int count);
}
