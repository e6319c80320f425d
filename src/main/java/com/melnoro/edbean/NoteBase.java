/*
 * Holds a linked note's id and name, turning any null passed to the constructor or setters into an
 * empty string; equality and hash code use the id alone.
 */
package com.melnoro.edbean;

public class NoteBase {

    private String noteId = "";     // 关联的云笔记ID(NoteKey)
    private String noteName = "";   // 笔记名称

    public NoteBase() {
    }

    public NoteBase(String id, String name) {
        noteId = id != null ? id : "";
        noteName = name != null ? name : "";
    }

    public void clear() {
        // Clearing sets both to the empty string rather than null, so the getters keep returning
        // non-null values.
        noteId = noteName = "";
    }

    public String getNoteId() {
        return noteId;
    }

    public String getNoteName() {
        return noteName;
    }

    public boolean isNoteIdEmpty() {
        return noteId == null || noteId.isEmpty();
    }

    public void setNoteId(String newVal) {
        noteId = newVal != null ? newVal : "";
    }

    public void setNoteName(String newVal) {
        noteName = newVal != null ? newVal : "";
    }

    public void copyFrom(NoteBase other) {
        // A null source leaves both fields unchanged.
        if (other != null) {
            noteId = other.noteId;
            noteName = other.noteName;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NoteBase noteBase = (NoteBase) o;
        // The name is ignored: two notes with the same id and different names are equal, matching
        // hashCode.
        return noteId.equals(noteBase.noteId);
    }

    @Override
    public int hashCode() {
        return noteId.hashCode();
    }

    @Override
    public String toString() {
        return "NoteBase{" +
                "noteId='" + noteId + '\'' +
                ", noteName='" + noteName + '\'' +
                '}';
    }
}
