package com.melnoro.mindmaster.biz.tts;

import com.melnoro.edbean.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One voice of the voice list: value is the SparkChain voice name (kept under "tts_config_vcn"),
 * showName the string shown for it. personate voices go through PersonateTTS, the others through
 * OnlineTTS; the VIP voices are the personate ones.
 */
public class TTSVcnParamInfo implements Serializable {
    public final String value;
    public final int showName;
    public final boolean male;
    public final boolean isVip;
    public final boolean personate;

    public static final TTSVcnParamInfo DEFAULT_VCN = new TTSVcnParamInfo("xiaoyan", R.string.tip_tts_vcn_female, false, false, false);
    public static final TTSVcnParamInfo MALE_VCN = new TTSVcnParamInfo("aisjiuxu", R.string.tip_tts_vcn_male, true, false, false);
    public static final TTSVcnParamInfo FEMALE_PRO_VCN = new TTSVcnParamInfo("x5_lingxiaoxuan_flow", R.string.tip_tts_vcn_femalepro, false, true, true);
    public static final TTSVcnParamInfo MALE_PRO_VCN = new TTSVcnParamInfo("x5_lingfeiyi_flow", R.string.tip_tts_vcn_malepro, true, true, true);

    /**
     * The preset voices by value.
     */
    public static final Map<String, TTSVcnParamInfo> ttsVcnsMap = new HashMap<>();

    static {
        for (TTSVcnParamInfo info : getPresetVcns()) {
            ttsVcnsMap.put(info.value, info);
        }
    }

    public TTSVcnParamInfo(String value, int showName, boolean male, boolean isVip, boolean personate) {
        this.value = value;
        this.showName = showName;
        this.male = male;
        this.isVip = isVip;
        this.personate = personate;
    }

    public static List<TTSVcnParamInfo> getPresetVcns() {
        List<TTSVcnParamInfo> list = new ArrayList<>();
        list.add(DEFAULT_VCN);
        list.add(MALE_VCN);
        list.add(FEMALE_PRO_VCN);
        list.add(MALE_PRO_VCN);
        return list;
    }

    @Override
    public String toString() {
        return "TTSVcnParamInfo{value='" + value + "', male=" + male + ", isVip=" + isVip + ", personate=" + personate + '}';
    }
}
