/*
 * Collects the outcome of exporting several files: the names that succeeded, the names that
 * failed, and, depending on the constructor, either a list of output paths or one zip path. Fields
 * a constructor does not set stay null, so callers must know which form they hold.
 * getFailedFilesMessage turns the failed names into a short quoted list for display.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;

import java.util.List;

/**
 * Every field stays null unless the constructor used sets it.
 */
public class MultiExportResult {
    private String zipPath;
    private List<String> failedFileNames;
    private List<String> successPaths;
    private List<String> successFileNames;

    public  MultiExportResult() {
    }

    public MultiExportResult(List<String> success, List<String> failed) {

        this.successFileNames = success;
        this.failedFileNames = failed;
    }

    public MultiExportResult(List<String> paths, List<String> success, List<String> failed) {

        this.successPaths = paths;
        this.successFileNames = success;
        this.failedFileNames = failed;
    }

    public MultiExportResult(String zipPath,
                             List<String> success,
                             List<String> failed) {
        this.zipPath = zipPath;
        this.successFileNames = success;
        this.failedFileNames = failed;
    }

    /**
     * Returns false both for a null list and for an empty one.
     */
    public boolean hasFailedFiles() {
        return failedFileNames != null && !failedFileNames.isEmpty();
    }

    public List<String> getFailedFileNames() {
        return failedFileNames;
    }

    /**
     * Expects a non-null failed list, so check hasFailedFiles first. For ["a","b"] it returns
     * "\"a\" \"b\" ". For five names it quotes only the first three, then adds "... " for the
     * global package or a different suffix otherwise.
     */
    public String getFailedFilesMessage() {

        List<String> failed = getFailedFileNames();

        StringBuilder sb = new StringBuilder();
        if (failed.size() <= 3) {
            for (String name : failed) {
                sb.append("\"");
                sb.append(name);
                sb.append("\" ");
            }
        } else {
            List<String> subList = failed.subList(0, 3);
            for (String name : subList) {
                sb.append("\"");
                sb.append(name);
                sb.append("\" ");
            }

            if (Device.getInstance().isGlobalPackage()) {
                sb.append("... ");

            } else {
                sb.append(" \u7b49");
            }
        }
        LogUtils.logDebug("EXPORT_SET", "getFailedFilesMessage: " + sb.toString());
        return  sb.toString();
    }

    public List<String> getSuccessFileNames() {
        return successFileNames;
    }

    public List<String> getSuccessPaths() {
        return successPaths;
    }

    public String getZipPath() {
        return zipPath;
    }
}
