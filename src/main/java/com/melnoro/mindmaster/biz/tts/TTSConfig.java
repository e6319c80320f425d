/*
 * Serializable holder of speech settings, with pitch, speed and volume defaulting to 50 and a
 * voice descriptor, plus a version counter bumped when changes are applied. Speed holds the codes
 * 25, 50, 62 or 75 that the speech managers translate to rates and labels.
 */
package com.melnoro.mindmaster.biz.tts;

import java.io.Serializable;

public class TTSConfig implements Serializable {
    private int pitch = 50;
    private int speed = 50;
    private int volume = 50;

    /**
     * Starts as the default voice until a stored or chosen one replaces it.
     */
    private TTSVcnParamInfo ttsVcnParamInfo = TTSVcnParamInfo.DEFAULT_VCN;

    /**
     * Raised through incrementVersion; TTSManager bumps it whenever a speed or voice change is
     * applied.
     */
    private long configVersion = 0;

    @Override
    public String toString() {
        return "TTSConfig{" +
                "pitch=" + pitch +
                ", speed=" + speed +
                ", volume=" + volume +
                ", ttsVcnParamInfo=" + ttsVcnParamInfo +
                ", configVersion=" + configVersion +
                '}';
    }

    public TTSConfig() {
    }

    public TTSConfig(TTSConfig c) {
        // A null source leaves every default in place.
        if (c == null) return;
        this.pitch = c.pitch;
        this.speed = c.speed;
        this.volume = c.volume;
        // The voice object is shared by reference, not duplicated.
        this.ttsVcnParamInfo = c.ttsVcnParamInfo;
        this.configVersion = c.configVersion;
    }

    public long getConfigVersion() {
        return configVersion;
    }

    // 一些参数
    public int getPitch() {
        return pitch;
    }

    public int getSpeed() {
        return speed;
    }

    public TTSVcnParamInfo getVcnParamInfo() {
        return ttsVcnParamInfo;
    }

    public int getVolume() {
        return volume;
    }


    /**
     * Pre-increment returns the new value: 0 becomes 1 and 1 is returned.
     */
    public long incrementVersion() {
        return ++configVersion;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }


    public void setVcnParamInfo(TTSVcnParamInfo ttsVcnParamInfo) {
        this.ttsVcnParamInfo = ttsVcnParamInfo;
    }

    /**
     * Copies each field out of the builder through its static accessors.
     */
    private TTSConfig(Builder builder) {
        pitch = Builder.getPitch(builder);
        speed = Builder.getSpeed(builder);
        volume = Builder.getVolume(builder);
        ttsVcnParamInfo = Builder.getVcnParamInfo(builder);
        configVersion = Builder.getConfigVersion(builder);
    }


    // 构造器
    public static final class Builder {
        /**
         * Builder fields start from the same defaults as the outer class.
         */
        private int pitch = 50;
        private int speed = 50;
        private int volume = 50;
        // 声音 语言
        private TTSVcnParamInfo ttsVcnParamInfo = TTSVcnParamInfo.DEFAULT_VCN;
        private long configVersion = 0;

        private Builder() {
        }

        public static int getPitch(Builder builder) {
            return builder.pitch;
        }

        public static int getSpeed(Builder builder) {
            return builder.speed;
        }

        public static int getVolume(Builder builder) {
            return builder.volume;
        }


        public static TTSVcnParamInfo getVcnParamInfo(Builder builder) {
            return builder.ttsVcnParamInfo;
        }

        public static long getConfigVersion(Builder builder) {
            return builder.configVersion;
        }


    }
}
