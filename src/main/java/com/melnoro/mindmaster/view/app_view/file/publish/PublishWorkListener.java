/*
 * Callback that PublishWorkDialog hands to its view for the publish action.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

public interface PublishWorkListener {
    void onPublish();
}
