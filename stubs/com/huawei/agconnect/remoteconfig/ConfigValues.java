// Stand-in for Huawei AppGallery Connect remote config (com.huawei.agconnect:agconnect-remoteconfig), which only Huawei's own repository serves.
package com.huawei.agconnect.remoteconfig;

import java.util.Map;

public class ConfigValues {
    final Map<String, Object> values;

    ConfigValues(Map<String, Object> values) {
        this.values = values;
    }
}
