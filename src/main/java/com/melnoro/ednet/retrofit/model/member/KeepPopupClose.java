package com.melnoro.ednet.retrofit.model.member;

import java.io.Serializable;

/**
 * result is false when the key is absent, the same as an explicit false.
 */
public class KeepPopupClose implements Serializable {
    boolean result;

    public boolean isResult() {
        return result;
    }
}
