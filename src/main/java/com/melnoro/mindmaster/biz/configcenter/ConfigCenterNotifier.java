/*
 * These three static hooks match the listener's three callbacks, but each body is empty, so a call
 * neither invokes the listener nor reads its arguments.
 */
package com.melnoro.mindmaster.biz.configcenter;

import java.util.Map;

/**
 * 空实现，不做任何处理
 */
public abstract class ConfigCenterNotifier {

    public static void notifyConfigUpdate(ConfigCenter.OnConfigUpdateListener listener, Map<String, Object> configMap) {
    }

    public static void notifyConfigUpdateWebUser(ConfigCenter.OnConfigUpdateListener listener, String configMap) {
    }

    public static void notifyWebUserStatus(ConfigCenter.OnConfigUpdateListener listener, boolean status, String msg) {
    }
}
