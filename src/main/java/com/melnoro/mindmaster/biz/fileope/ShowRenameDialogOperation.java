/*
 * Operation reporting type 0 whose onInit only calls the empty base hook, so it registers no
 * observers.
 */
package com.melnoro.mindmaster.biz.fileope;

import android.content.Context;

public class ShowRenameDialogOperation extends BaseSelectedFileOperation {
    public ShowRenameDialogOperation(Context context, ISelectedFileListView selectedFileListView) {
        super(context, selectedFileListView);
    }

    @Override
    public int getOperationType() {
        return 0;
    }

    @Override
    public void onInit() {
        super.onInit();
    }

}
