/*
 * Sends a local file as a multipart upload with progress reported to the listener. Form fields
 * give the file's suffix and a fixed conversion type "emmx".
 */
package com.melnoro.ednet.request;

import com.melnoro.ednet.api.NetImportApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.okhttp.ProgressRequestListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class NetImport extends NetRequestOKHttp  {

    /**
     * If the file name contains no dot, lastIndexOf gives -1 and the suffix is empty.
     */
    public void uploadImportFile(int userId, String sourcePath, Callback callback, ProgressRequestListener listener) {
        File file = new File(sourcePath);
        int position = file.getName().lastIndexOf(".");
        // The suffix keeps its dot, so "map.xmind" gives ".xmind".
        String suffix = position < 0 ? "" : file.getName().substring(position);
        Map<String, String> keyMap = new HashMap<>();
        keyMap.put("suffix" ,suffix);
        keyMap.put("convert_type","emmx");
        String url = NetImportApi.getMindFileConvertUrl(userId);
        postMultipartWithProgress(url,new File(sourcePath),keyMap,callback,listener);
    }

}
