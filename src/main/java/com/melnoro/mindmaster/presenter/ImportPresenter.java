/*
 * Base presenter whose importFile does nothing; ImportPresenterImpl overrides it with the upload
 * and polling.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.ednet.okhttp.ProgressRequestListener;

public class ImportPresenter implements RequestPresenter {

   public void importFile(int userId, String token, String localFilePath, int parentId, ProgressRequestListener listener) {

   }

}
