/*
 * Field-only holder for a file entry's name, path, size and thumbnail data.
 */
package com.melnoro.edbean.data;

public class EDLocalFile {
    String fileName;
    String filePath;
    long fileSize;
    String lastModified;
    String thumbnail;
    int thumbnailHeight;
    int thumbnailWidth;
    boolean isFile;
}
