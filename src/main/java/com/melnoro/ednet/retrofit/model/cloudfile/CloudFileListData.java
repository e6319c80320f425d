/*
 * Pairs the file entries and folder entries of one listing, both as CloudFileData.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import java.io.Serializable;
import java.util.List;

public class CloudFileListData implements Serializable {
    public List<CloudFileData> files;   // 文件数据
    public List<CloudFileData> folders; // 目录
}
