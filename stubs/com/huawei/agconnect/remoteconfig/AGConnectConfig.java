// Stand-in for Huawei AppGallery Connect remote config (com.huawei.agconnect:agconnect-remoteconfig), which only Huawei's own repository serves.
// No AppGallery Connect server is reached: fetch fails, and values read are the defaults applied.
package com.huawei.agconnect.remoteconfig;

import com.huawei.hmf.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class AGConnectConfig {
    private static final AGConnectConfig INSTANCE = new AGConnectConfig();

    private final Map<String, Object> values = new HashMap<>();

    private AGConnectConfig() {
    }

    public static AGConnectConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void applyDefault(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    public synchronized void apply(ConfigValues configValues) {
        values.putAll(configValues.values);
    }

    public Task<ConfigValues> fetch(long intervalSeconds) {
        return Task.forException(new IllegalStateException("AppGallery Connect is not available"));
    }

    public synchronized String getValueAsString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
