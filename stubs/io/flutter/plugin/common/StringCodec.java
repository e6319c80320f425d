// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding), which no Maven registry serves
// (Flutter's own host). No Dart code runs: hosts show an empty page and nothing answers from Dart.
package io.flutter.plugin.common;

public final class StringCodec implements MessageCodec<String> {
    public static final StringCodec INSTANCE = new StringCodec();

    private StringCodec() {
    }
}
