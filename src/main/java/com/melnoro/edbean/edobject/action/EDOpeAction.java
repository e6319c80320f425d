/*
 * Abstract base for one undoable edit: it keeps the page the edit belongs to and a display name,
 * and subclasses implement undo and redo, each returning whether it did anything. The int
 * constants identify kinds of edit, and ActionManager.getUndoString turns one into a display name.
 * Subclasses that hold saved state override clearPage to release it and then call up to this one,
 * which drops the page reference; the subclasses here check mPage and return false from undo once
 * it is null.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDPage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class EDOpeAction {

    /**
     * Source-retention annotation with no members: it is dropped at compilation and has no effect
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Undo {
    }

    /**
     * Edit-kind codes, consecutive from 0 to 75 with 0 for an unknown kind; LineEffectAction and
     * PageFormatAction pass one to ActionManager.getUndoString to get a display name.
     */
    public static final int UndoUnknow = 0;
    public static final int UndoAddShape = 1;
    public static final int UndoDelShape = 2;
    public static final int UndoCut = 3;
    public static final int UndoPaste = 4;
    public static final int UndoMove = 5;
    public static final int UndoSize = 6;
    public static final int UndoLineStyle = 7;
    public static final int UndoTextStyle = 8;
    public static final int UndoTyping = 9;
    public static final int UndoOrder = 10;
    public static final int UndoMoveBegin = 11;
    public static final int UndoMoveEnd = 12;
    public static final int UndoMoveControl = 13;
    public static final int UndoMMTopic = 14;
    public static final int UndoMMSubTopic = 15;
    public static final int UndoMMParentTopic = 16;
    public static final int UndoSplitTopic = 17;
    public static final int UndoCallout = 18;
    public static final int UndoBoundary = 19;
    public static final int UndoChangeBoundary = 20;
    public static final int UndoSummary = 21;
    public static final int UndoFloating = 22;
    public static final int UndoMoveRelationship = 23;
    public static final int UndoDelRelationship = 24;
    public static final int UndoAddRelationship = 25;
    public static final int UndoInsertMark = 26;
    public static final int UndoDeleteMark = 27;
    public static final int UndoInsertPicture = 28;
    public static final int UndoDeletePicture = 29;
    public static final int UndoToggle = 30;
    public static final int UndoStopToggle = 31;
    public static final int UndoDrill = 32;
    public static final int UndoStopDrill = 33;
    public static final int UndoReplaceShape = 34;
    public static final int UndoReplaceText = 35;
    public static final int UndoReplaceMark = 36;
    public static final int UndoReplacePicture = 37;
    public static final int UndoPicturePos = 38;
    public static final int UndoMovePicture = 39;
    public static final int UndoFormatPainter = 40;
    public static final int UndoShapeFormat = 41;
    public static final int UndoLineFormat = 42;
    public static final int UndoShapeShadow = 43;
    public static final int UndoTextFormat = 44;
    public static final int UndoImageFormat = 45;
    public static final int UndoWatermark = 46;
    public static final int UndoPageSettings = 47;
    public static final int UndoPageBkgnd = 48;
    public static final int UndoRemovePageBkgnd = 49;
    public static final int UndoTheme = 50;
    public static final int UndoThemeEffect = 51;
    public static final int UndoThemeColor = 52;
    public static final int UndoThemeText = 53;
    public static final int UndoDisplayLevel = 54;
    public static final int UndoLineEffect = 55;
    public static final int UndoRainbow = 56;
    public static final int UndoThickness = 57;
    public static final int UndoPageName = 58;
    public static final int UndoPageIndex = 59;
    public static final int UndoMoveInAny = 60;
    public static final int UndoEdp = 61;
    public static final int UndoOmbp = 62;
    public static final int UndoExpt = 63;
    public static final int UndoReset = 64;
    public static final int UndoPageTopicOverlap = 65;
    public static final int UndoInsertClipart = 66;
    public static final int UndoDeleteClipart = 67;
    public static final int UndoNumberPosition = 68;
    public static final int UndoEditTable = 69;
    public static final int UndoEditUndo = 70;
    public static final int UndoDrawFromOutside = 71;
    public static final int UndoTextWidth = 72;
    public static final int UndoMapDistance = 73;
    public static final int UndoCoverItem = 74;
    public static final int UndoSuperNote = 75;


    /**
     * Page the edit applies to; package-visible so subclasses read it directly, and null after
     * clearPage or when built without a page.
     */
    EDPage mPage;
    /**
     * Display name returned by getActName; PageFormatAction replaces an empty one with a default.
     */
    String mActName;

    /**
     * Name only; the page stays null until setPage is called.
     */
    public EDOpeAction(String actName) {
        mActName = actName;
    }

    public String getActName() {
        return mActName;
    }

    /**
     * Subclass overrides release their saved snapshots first and end by calling this.
     */
    public void clearPage(){
        mPage = null;
    }

    /**
     * Several subclasses make redo call undo, because their undo swaps saved and current state, so
     * running it a second time reapplies the edit.
     */
    public abstract boolean undo();

    public abstract boolean redo();

    public EDPage getPage(){
        return this.mPage;
    }

    public void setPage(EDPage aPage){
        this.mPage = aPage;
    }

    /**
     * Leaves both the page and the name null.
     */
    public EDOpeAction() {
    }


    /**
     * Subclasses check the page for null because callers may pass none.
     */
    public EDOpeAction(EDPage aPage, String actName) {
        mActName = actName;
        this.mPage = aPage;
    }
}
