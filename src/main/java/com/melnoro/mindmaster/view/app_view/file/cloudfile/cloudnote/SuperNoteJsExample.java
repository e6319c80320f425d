/*
 * Declares only a log tag constant and no behavior.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

public class SuperNoteJsExample {
    private static final String TAG = "SuperNoteJsExample";
}
