/*
 * Holds the three export choices (page range, content scope and resolution) that are saved as JSON
 * in the document config preferences, and builds the default watermark used when the watermark is
 * switched on. loadExportConfig restores the saved JSON or falls back to a new instance, and
 * ExportConfigViewModel writes the whole object back after each change.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.graphics.Color;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDWatermark;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

public class ExportConfig {
    /**
     * The initializer is overwritten in the constructor by the "doc_export_range" preference,
     * which falls back to 1.
     */
    private int rangeType = 1;
    private int contentType = 0;
    private int resolutionType = 0;

    public ExportConfig() {
        int defValue = (Integer) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_export_range", 1);
        rangeType = defValue;
    }

    public static String getDefaultWatermarkText() {
        return AppConfig.getLocalizedString(R.string.tip_export_set_watermark_default);
    }

    public static EDWatermark createDefaultWatermark() {
        EDWatermark edWatermark = new EDWatermark();
        edWatermark.setType("Text");
        edWatermark.setText(getDefaultWatermarkText());
        edWatermark.setFontSize(22);
        // Transparency 128 shows as alpha progress 127 on the watermark screen, since that bar
        // shows 255 minus transparency.
        edWatermark.setTransparency(128);
        edWatermark.setFloat(true);
        // Mode 3 checks both the full and inclined boxes, following the mapping in
        // ConfigWaterMarkFragment.getLayoutMode.
        edWatermark.setLayoutMode(3);
        edWatermark.setTextColor(Color.parseColor("#00C5A1"));
        return edWatermark;
    }

    public static ExportConfig loadExportConfig() {
        ExportConfig exportConfig = GsonParser.fromJson(
                (String) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_export_config", ""), ExportConfig.class
        );
        // If parsing the stored JSON gives null, a new instance is built, taking its range from
        // "doc_export_range".
        if (exportConfig == null) {
            exportConfig = new ExportConfig();
        }
        return exportConfig;
    }

    public int getContentType() {
        return contentType;
    }

    public int getRangeType() {
        return rangeType;
    }

    public int getResolutionType() {
        return resolutionType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }
}
