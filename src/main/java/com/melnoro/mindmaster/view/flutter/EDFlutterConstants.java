/*
 * Names of the default method channels for Flutter-to-native and native-to-Flutter calls.
 */
package com.melnoro.mindmaster.view.flutter;

public class EDFlutterConstants {
    /**
     * 默认flutter与native通信通道
     */
    public static final String CHANNEL_FLUTTER_2_NATIVE_DEFAULT = "mindmap_flutter";
    /**
     * 默认native与flutter通信通道
     */
    public static final String CHANNEL_NATIVE_2_FLUTTER_DEFAULT = "native_to_mindmap_flutter";


}
