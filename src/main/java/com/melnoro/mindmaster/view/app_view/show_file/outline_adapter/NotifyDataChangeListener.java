/*
 * Callback told of a data change, with a count of affected children.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

public interface NotifyDataChangeListener {
    void onDataChanged(int affectChildCount);
}
