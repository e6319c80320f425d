// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding), which no Maven registry serves
// (Flutter's own host). No Dart code runs: hosts show an empty page and nothing answers from Dart.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
    }

    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint dartEntrypoint, String initialRoute) {
        return new FlutterEngine(context);
    }
}
