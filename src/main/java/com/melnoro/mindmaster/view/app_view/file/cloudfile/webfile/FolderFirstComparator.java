package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.ednet.retrofit.model.webfile.WebFileData;

import java.util.Comparator;

class FolderFirstComparator implements Comparator<WebFileData> {
    @Override
    public int compare(WebFileData o1, WebFileData o2) {
        if (o1.isFile() && !o2.isFile()) {    // o1 is a file, and o2 is a folder
            return 1;
        } else if (!o1.isFile() && o2.isFile()) {   // o1 is a folder, and o2 is a file
            return -1;
        } else {
            return 0;
        }
    }
}
