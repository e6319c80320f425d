/*
 * Lists the supported document formats with their filename suffixes and checks paths against them
 * by case-sensitive endsWith. Each check accepts its own subset: isSupportFileType takes all but
 * .doc, isSupportImportPoster also leaves out .emmx, and isSupportNormalFileType leaves out .doc
 * and .docx.
 */
package com.melnoro.eddata2.util;

import android.text.TextUtils;

public enum SupportFileType {
    MindMaster(".emmx"),
    MindManager(".mmap"),
    Xmind(".xmind"),
    Freemind(".mm"),
    Doc(".doc"),
    Docx(".docx"),
    Txt(".txt");
    String suffix;

    private SupportFileType(String suffix) {
        this.suffix = suffix;
    }

    public String suffix() {
        return suffix;
    }

    public static SupportFileType[] getAllTypes(){
        // A new array on each call, in declaration order, so callers may change it without
        // affecting other callers.
        return new SupportFileType[]{MindMaster, MindManager, Xmind, Freemind, Doc, Docx, Txt};
    }

    public static boolean isSupportFileType(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        return filePath.endsWith(MindMaster.suffix)  || filePath.endsWith(MindManager.suffix)
                || filePath.endsWith(Xmind.suffix) || filePath.endsWith(Freemind.suffix)
                || filePath.endsWith(Docx.suffix)  || filePath. endsWith(Txt.suffix);
    }

    public static boolean isSupportImportPoster(String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        return fileName.endsWith(MindManager.suffix)
                || fileName.endsWith(Xmind.suffix) || fileName.endsWith(Freemind.suffix)
                || fileName.endsWith(Docx.suffix)  || fileName. endsWith(Txt.suffix);
    }

    /**
     * Accepts the four mind-map suffixes and .txt only.
     */
    public static boolean isSupportNormalFileType(String filePath){
        if(TextUtils.isEmpty(filePath)) return false;
        return filePath.endsWith(MindMaster.suffix)  || filePath.endsWith(MindManager.suffix)
                || filePath.endsWith(Xmind.suffix) || filePath.endsWith(Freemind.suffix) || filePath. endsWith(Txt.suffix);
    }
}
