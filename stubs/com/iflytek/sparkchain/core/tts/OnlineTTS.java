// Stand-in for iFlytek SparkChain TTS (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
package com.iflytek.sparkchain.core.tts;

public class OnlineTTS extends TTS {
    public OnlineTTS(String vcn) {
        super(vcn);
    }

    public void aue(String aue) {
    }

    public void auf(String auf) {
    }
}
