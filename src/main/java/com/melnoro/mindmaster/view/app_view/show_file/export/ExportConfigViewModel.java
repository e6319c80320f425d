/*
 * Activity-scoped state for the export screens: one ExportConfig and one EDWatermark, each with
 * its own LiveData. Both are loaded once in the constructor, from the saved export config and from
 * the active document's watermark. The export-config setters change the config, repost it, and
 * save the whole object as JSON under "doc_export_config". The watermark setters change the
 * current watermark, repost it, and ask the active document to refresh. Only setWatermarkOpen
 * swaps the watermark object and writes it into the document. Each setter reposts the same object
 * it changed, so observers receive that object rather than a snapshot.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDWatermark;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class ExportConfigViewModel extends AndroidViewModel {
    public static final String TAG = "ExportConfigViewModel";

    /**
     * Null while the watermark is off. The watermark setters other than setWatermarkOpen
     * dereference it, so they require the watermark to be on.
     */
    private EDWatermark edWatermark;
    private ExportConfig exportConfig;

    private final MutableLiveData<ExportConfig> exportConfigLiveData = new MutableLiveData<>();
    private final MutableLiveData<EDWatermark> edWatermarkLiveData = new MutableLiveData<>();

    public EDWatermark getEdWatermark() {
        return edWatermark;
    }

    public MutableLiveData<EDWatermark> getEdWatermarkLiveData() {
        return edWatermarkLiveData;
    }

    public MutableLiveData<ExportConfig> getExportConfigLiveData() {
        return exportConfigLiveData;
    }

    public ExportConfigViewModel(@NonNull Application application) {
        super(application);
        // Loaded only here, so state lasts for as long as the owning activity keeps this view
        // model.
        loadData();
    }

    public void loadData() {
        edWatermark = DocManager.getActiveDocument().getWatermark();
        exportConfig = ExportConfig.loadExportConfig();
    }

    public void postValues() {
        // postValue dispatches on the main thread later, and if several values are posted before
        // dispatch, only the last one reaches observers.
        exportConfigLiveData.postValue(exportConfig);
        edWatermarkLiveData.postValue(edWatermark);
    }

    public void setContentType(int contentType) {
        LogUtils.logInfo(TAG, "setContentType: " + contentType);
        exportConfig.setContentType(contentType);
        exportConfigLiveData.postValue(exportConfig);
        // Rewrites the full config JSON under the same key that ExportConfig.loadExportConfig
        // reads.
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_export_config", GsonParser.toJson(exportConfig));
    }

    public void setWatermarkFloating(boolean z) {
        LogUtils.logInfo(TAG, "setFloat: " + z);
        edWatermark.setFloat(z);
        edWatermarkLiveData.postValue(edWatermark);
        // Watermark changes are not saved to preferences; they reach the document only through the
        // refresh notification.
        applyWatermarkToDocument();
    }

    public void setWatermarkFontSize(int i) {
        LogUtils.logInfo(TAG, "setFontSize: " + i);
        edWatermark.setFontSize(i);
        edWatermarkLiveData.postValue(edWatermark);
        applyWatermarkToDocument();
    }

    public void setWatermarkLayoutMode(int i) {
        LogUtils.logInfo(TAG, "setLayoutMode: " + i);
        edWatermark.setLayoutMode(i);
        edWatermarkLiveData.postValue(edWatermark);
        applyWatermarkToDocument();
    }

    public void setRangeType(int rangeType) {
        LogUtils.logInfo(TAG, "setRangeType: " + rangeType);
        exportConfig.setRangeType(rangeType);
        exportConfigLiveData.postValue(exportConfig);
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_export_config", GsonParser.toJson(exportConfig));
    }

    public void setResolutionType(int resolutionType) {
        LogUtils.logInfo(TAG, "setResolutionType: " + resolutionType);
        exportConfig.setResolutionType(resolutionType);
        exportConfigLiveData.postValue(exportConfig);
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_export_config", GsonParser.toJson(exportConfig));
    }

    public void setWatermarkTransparency(int i) {
        LogUtils.logInfo(TAG, "setTransparency: " + i);
        edWatermark.setTransparency(i);
        edWatermarkLiveData.postValue(edWatermark);
        applyWatermarkToDocument();
    }

    public void setWatermarkColor(int i) {
        LogUtils.logInfo(TAG, "setWaterMarkColor: " + i);
        edWatermark.setTextColor(i);
        edWatermarkLiveData.postValue(edWatermark);
        applyWatermarkToDocument();
    }

    public void setWatermarkOpen(boolean z) {
        LogUtils.logInfo(TAG, "setWaterMarkOpen: " + z);
        // Switching on always starts from the defaults, so any earlier text, size or colour is
        // discarded. Switching off stores null.
        edWatermark = z ? ExportConfig.createDefaultWatermark() : null;
        edWatermarkLiveData.postValue(edWatermark);
        DocManager.getActiveDocument().setWatermark(edWatermark);
        // Only this setter marks the document modified itself; the others only send a change
        // notification.
        DocManager.getActiveDocument().markModified(true);
        applyWatermarkToDocument();
    }

    public void setWatermarkText(String s) {
        LogUtils.logInfo(TAG, "setWaterMarkText: " + s);
        edWatermark.setText(s);
        edWatermarkLiveData.postValue(edWatermark);
        applyWatermarkToDocument();
    }

    public final void applyWatermarkToDocument() {
        EDDocument document = DocManager.getActiveDocument();
        // With no active document, the refresh is skipped.
        if (document != null) {
            document.getDocAider().notifyDocumentChanged();
        }
    }
}
