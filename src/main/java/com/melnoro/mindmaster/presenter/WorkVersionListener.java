/*
 * Callback interface marked @NetListener: it has one method per work-version operation result, and
 * each method takes the matching EWorkVersion event.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EWorkVersion;
import com.example.annotation.NetListener;

@NetListener
public interface WorkVersionListener {

    void onUpdateDescription(EWorkVersion.UpdateDescriptionEvent event);

    void onGetVersion(EWorkVersion.GetVersionEvent event);

    void onDeleteVersion(EWorkVersion.DeleteVersionEvent event);

    void onAddVersion(EWorkVersion.AddVersionEvent event);

    void onGetVersionList(EWorkVersion.GetVersionListEvent event);

    void onBackVersion(EWorkVersion.BackVersionEvent event);
}
