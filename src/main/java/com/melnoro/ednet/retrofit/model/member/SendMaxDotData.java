package com.melnoro.ednet.retrofit.model.member;

import java.io.Serializable;

/**
 * Wraps one int maxAi, which is zero by default, with a getter only.
 */
public class SendMaxDotData implements Serializable {
    int maxAi;

    public int getMaxAi() {
        return maxAi;
    }
}
