/*
 * Holds a listing split into two lists of WebFileData: folder entries and file entries.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import java.io.Serializable;
import java.util.List;

public class WebFileListData implements Serializable {
    public List<WebFileData> folder;
    public List<WebFileData> file;
}
