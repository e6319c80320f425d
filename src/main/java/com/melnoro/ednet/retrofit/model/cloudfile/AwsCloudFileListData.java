/*
 * Pairs the file entries and folder entries of one listing, both as AwsCloudFileData.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import java.io.Serializable;
import java.util.List;

public class AwsCloudFileListData implements Serializable {

    public List<AwsCloudFileData>   files;  // 文件数据
    public List<AwsCloudFileData> folders;  // 目录
}
