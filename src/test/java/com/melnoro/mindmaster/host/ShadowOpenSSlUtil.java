package com.melnoro.mindmaster.host;

import com.melnoro.util.OpenSSlUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, on the Robolectric host, for the app's native library (native-lib) behind
 * OpenSSlUtil, which can't be had here: the library is not loaded and it holds no keys, so a
 * caller that needs one gets none (the app's own catch then sends its request without the
 * encrypted token, which the API stand-in refuses).
 */
@Implements(OpenSSlUtil.class)
public class ShadowOpenSSlUtil {

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded
    }

    @Implementation
    protected static String pubTaskKey() {
        return null;
    }
}
