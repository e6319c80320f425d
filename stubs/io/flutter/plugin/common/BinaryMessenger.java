// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding), which no Maven registry serves
// (Flutter's own host). No Dart code runs: hosts show an empty page and nothing answers from Dart.
// A messenger keeps, per channel name, the handler of the calls the Dart side makes there.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Keeps the handler of the channel's incoming calls; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
