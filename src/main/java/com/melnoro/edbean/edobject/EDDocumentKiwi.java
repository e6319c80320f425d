/*
 * Loads the native library when the class is first used and exposes its native parse and save
 * calls for KWObject.
 */
package com.melnoro.edbean.edobject;

import com.melnoro.edbean.kiwi.KWObject;

public class EDDocumentKiwi {
    static {
        System.loadLibrary("native-kiwi-lib");
    };

    public native static KWObject parseFromKiwi(String content, String licenseKey);

    /**
     * 保存到文件
     */
    public native static boolean saveToKiwi(KWObject object, String filepath);
}
