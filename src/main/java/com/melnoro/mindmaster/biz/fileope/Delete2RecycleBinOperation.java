/*
 * Operation that adds nothing to the base class beyond reporting operation type 0.
 */
package com.melnoro.mindmaster.biz.fileope;

import android.content.Context;

public class Delete2RecycleBinOperation extends BaseSelectedFileOperation {

    public Delete2RecycleBinOperation(Context context, ISelectedFileListView selectedFileListView) {
        super(context, selectedFileListView);
    }

    @Override
    public int getOperationType() {
        return 0;
    }
}
