// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding), which no Maven registry serves
// (Flutter's own host). No Dart code runs: hosts show an empty page and nothing answers from Dart.
// The engine's messenger: it keeps each channel's handler, and invokeFromDart plays a call that
// the Dart side makes on a channel, delivered on the main thread as the engine delivers it.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The Dart side calls method on the channel: its handler answers through result, notImplemented when none is set. */
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            MethodChannel.MethodCallHandler handler = handlers.get(channel);
            if (handler == null) {
                result.notImplemented();
            } else {
                handler.onMethodCall(new MethodCall(method, arguments), result);
            }
        });
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }
}
