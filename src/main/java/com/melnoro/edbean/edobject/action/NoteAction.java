/*
 * Saves copies of the notes of several topic shapes, with their object ids in a parallel list,
 * alongside the inherited page and item snapshot. Each undo or redo first runs the inherited
 * restore and layout. It then swaps every saved note with the note currently on the shape found by
 * id, and finally lays out again.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.attach.EDNote;

import java.util.ArrayList;
import java.util.List;

public class NoteAction extends LayoutAction{

    /**
     * Index i here matches index i in mNotes, and undo relies on both lists having the same
     * length.
     */
    private List<Integer> mShapeIds = new ArrayList<>();
    private List<EDNote> mNotes = new ArrayList<>();

    public NoteAction(EDPage aPage, List<EDMMShape> shapes, String actName) {
        super(aPage, actName);
        // shapes must not be null. An empty list records no notes, though the PageAction
        // constructor has already captured the page state.
        if (shapes.size() == 0) return;
        if (this.mPage == null) return;
        initState();
        for (int i = 0; i < shapes.size(); i++) {
            EDNote note = new EDNote(shapes.get(i).getContext());
            note.copyFrom(shapes.get(i).getNote());
            mNotes.add(note);
            mShapeIds.add(shapes.get(i).getObjectId());
        }
    }

    @Override
    public void clearPage(){
        for (int i = 0; i < mNotes.size(); i++) {
            if (mNotes.get(i) != null) mNotes.get(i).clear();
        }
        // mShapeIds is left as it is; after clearPage mPage is null, so undo returns before
        // reading either list.
        mNotes.clear();
        super.clearPage();
    }

    @Override
    public boolean undo(){
        if (this.mPage == null) return false;
        super.undo();
        if (this.mPage != null){
            List<EDNote> mNewNotes = new ArrayList<>();
            EDObject obj; EDMMShape mmShape;
            for (int i = 0; i < mShapeIds.size(); i++) {
                obj = this.mPage.getObjectById(mShapeIds.get(i));
                mmShape = obj != null ? obj.asMMShape() : null;
                if (mmShape != null){
                    // The shape's current note is copied before it is overwritten. The saved note
                    // is cleared only after its content has been copied onto the shape.
                    EDNote newNote = new EDNote(mmShape.getNote().getContext());
                    newNote.copyFrom(mmShape.getNote());
                    mNewNotes.add(newNote);
                    mmShape.getNote().copyFrom(mNotes.get(i));
                    mNotes.get(i).clear();
                    if (this.mPage.getDocument().getDocAider() != null){
                        this.mPage.getDocument().getDocAider().updateSelectTool();
                    }
                } else {
                    // Keep the saved note in its slot so notes stay parallel to mShapeIds.
                    mNewNotes.add(mNotes.get(i));
                }
            }
            this.mNotes.clear();
            // The list of pre-undo notes becomes the saved state, so the next call swaps back.
            this.mNotes = mNewNotes;
        }
        return super.applyLayout();
    }
}
