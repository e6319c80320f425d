/*
 * Wraps a blocking Dropbox getMetadata call as an RxJava function for a path fixed at
 * construction, so the lookup can run on a scheduler thread.
 */
package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.Metadata;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxClientFactory;

import io.reactivex.rxjava3.functions.Function;

class MetadataLookupFunction
    implements Function<String, Metadata> {

    final DropboxGetMetePresenter presenter;
    final String metadataPath;

    @Override
    public Metadata apply(String path)
        throws IOUtil.ReadException, IOUtil.WriteException {

        Metadata metadata;
        try {
            // The path passed to apply is ignored, and the lookup always uses metadataPath.
            metadata = DropboxClientFactory.getClient().files().getMetadata(metadataPath);
        }
        catch (DbxException e) {
            // A Dropbox error returns null instead of throwing; inside map, RxJava turns that null
            // into an onError signal.
            return null;
        }
        return metadata;
    }

    public MetadataLookupFunction(DropboxGetMetePresenter dropboxGetMetePresenter, String path) {
        presenter = dropboxGetMetePresenter;
        metadataPath = path;
    }
}
