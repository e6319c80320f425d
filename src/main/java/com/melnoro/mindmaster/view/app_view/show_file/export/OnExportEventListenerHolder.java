/*
 * Lets a component accept the listener that export progress is forwarded to.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

public interface OnExportEventListenerHolder {
    void setExportEventListener(OnExportEventListener exportEventListener);
}
