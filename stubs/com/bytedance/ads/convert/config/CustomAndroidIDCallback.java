// Stand-in for the ByteDance (Ocean Engine) conversion SDK com.bytedance.ads:AppConvert, which no public Maven registry serves.
// Nothing is reported.
package com.bytedance.ads.convert.config;

public interface CustomAndroidIDCallback {
    String get();
}
