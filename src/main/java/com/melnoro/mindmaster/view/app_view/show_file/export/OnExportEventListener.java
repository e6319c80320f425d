/*
 * Callbacks for export progress. ExportViewImpl also calls showLoading, hideLoading and showError
 * on it, which it gets from IView.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import com.melnoro.mindmaster.biz.base.IView;

public interface OnExportEventListener extends IView {
    void onExportPrepared();
    void onExportStarted();
    void onExportSuccess();
    void onPdfPathReady(String path);
    void onExportCancel();
}
