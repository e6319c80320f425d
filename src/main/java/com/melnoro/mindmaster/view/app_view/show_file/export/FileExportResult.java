/*
 * Holds the outcome of exporting one file: its name, its output path and an optional error
 * message. isSuccess is true only when a path is present and no error message was set.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

public class FileExportResult {
    private String fileName;
    private String filePath;
    private String errorMessage;

    public FileExportResult(String fileName, String filePath, String errorMessage) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.errorMessage = errorMessage;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }


    public boolean isSuccess() {
        return filePath != null && errorMessage == null;
    }

    @Override
    public String toString() {
        return "FileExportResult{" +
                "fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", isSuccess=" + isSuccess() +
                '}';
    }
}
