/*
 * Holds a super note link as two plain strings with no fallback, so getNoteId and getNoteName
 * return null until their setters run.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * A link to a super note, by id and name.
 */
public class KWSuperNote extends KiwiBaseObject {
    public String noteId;

    public String noteName;

    public final String getNoteId() {
        return this.noteId;
    }

    public final String getNoteName() {
        return this.noteName;
    }

    public final void setNoteId(String value) {
        this.noteId = value;
    }

    public final void setNoteName(String value) {
        this.noteName = value;
    }
}
