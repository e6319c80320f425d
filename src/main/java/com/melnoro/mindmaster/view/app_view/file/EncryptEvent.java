/*
 * Pairs a map file with a flag saying whether to encrypt it; both values are set in the
 * constructor and read through two getters.
 */
package com.melnoro.mindmaster.view.app_view.file;

import com.melnoro.eddata2.entity.CloudMapFileVO;

public class EncryptEvent {
    CloudMapFileVO mapFileVO;
    boolean shouldEncrypt;

    public EncryptEvent(CloudMapFileVO mapFileVO, boolean shouldEncrypt) {
        this.mapFileVO = mapFileVO;
        this.shouldEncrypt = shouldEncrypt;
    }

    public CloudMapFileVO getMapFileVO() {
        return mapFileVO;
    }

    public boolean getShouldEncrypt() {
        return shouldEncrypt;
    }
}
