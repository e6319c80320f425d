/*
 * Operation that adds nothing to the base class except reporting operation type 0.
 */
package com.melnoro.mindmaster.biz.fileope;

import android.content.Context;

public class RenameOperation extends BaseSelectedFileOperation {

    public RenameOperation(Context context, ISelectedFileListView selectedFileListView) {
        super(context, selectedFileListView);
    }

    @Override
    public int getOperationType() {
        return 0;
    }
}
