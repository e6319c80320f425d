// Stand-in for iFlytek SparkChain TTS (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
package com.iflytek.sparkchain.core.tts;

public class PersonateTTS extends TTS {
    public PersonateTTS(String vcn) {
        super(vcn);
    }

    public void sparkAssist(boolean enable) {
    }

    public void oralLevel(String level) {
    }
}
