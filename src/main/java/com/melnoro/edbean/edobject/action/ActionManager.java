/*
 * Records edits for undo and keeps undo/redo history per document or page. The static methods
 * build one pending EDItemChangeAction shared across all managers: beginItemChange opens it for a
 * page and a name, the record calls add item snapshots to it, and commitUndoAction pushes it onto
 * that page's own manager. Each instance holds two pairs of stacks, one for actions named "Cover
 * Item" and one for all others, and memory mode decides which pair undo, redo and the can checks
 * use. Most stack changes post an ActionManagerState carrying has-undo and has-redo flags on the
 * LiveDataBus.
 */
package com.melnoro.edbean.edobject.action;

import android.text.TextUtils;
import android.util.SparseArray;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.util.List;
import java.util.Objects;
import java.util.Vector;

public class ActionManager {
    /**
     * Manager type given to the constructor. DOCUMENT selects the document bus key, and any other
     * value selects the page bus key.
     */
    public static final int DOCUMENT = 1;
    public static final int PAGE = 2;

    /**
     * While true, the record forwarders that check this flag drop their snapshots. Opening and
     * committing the pending action are not affected by it.
     */
    public static boolean sIsIgnUndo = false;

    public static RainbowAction sRainbowAction;

    /**
     * The single pending action shared by all managers. Null means no change is being recorded,
     * and the record calls then do nothing.
     */
    public static EDItemChangeAction sUndoAction = null;

    /**
     * Maps action codes to undo names. A code without an entry resolves to the empty string in
     * getUndoString.
     */
    private static final SparseArray<String> sUndoString = new SparseArray<>();

    static {
        sUndoString.put(0, "Unknow");
        sUndoString.put(1, "Insert Shape");
        sUndoString.put(2, "Delete Shape");
        sUndoString.put(3, "Cut");
        sUndoString.put(4, "Paste");
        sUndoString.put(5, "Move Shape");
        sUndoString.put(6, "Resize Shape");
        sUndoString.put(7, "Line Style");
        sUndoString.put(8, "Text Style");
        sUndoString.put(10, "Order Shapes");
        sUndoString.put(11, "Change Relationship");
        sUndoString.put(12, "Change Relationship");
        sUndoString.put(13, "Modify Control");
        sUndoString.put(14, "Insert Topic");
        sUndoString.put(15, "Insert Subtopic");
        sUndoString.put(16, "Parent Topic");
        sUndoString.put(18, "Insert Callout");
        sUndoString.put(19, "Insert Boundary");
        sUndoString.put(20, "Change Boundary");
        sUndoString.put(21, "Insert Summary");
        sUndoString.put(22, "Insert Floating Topic");
        sUndoString.put(23, "Move Relationship");
        sUndoString.put(24, "Delete Relationship");
        sUndoString.put(25, "Add Relationship");
        sUndoString.put(26, "Insert Mark");
        sUndoString.put(27, "Delete Mark");
        sUndoString.put(28, "Insert Picture");
        sUndoString.put(29, "Delete Picture");
        sUndoString.put(66, "Insert Clipart");
        sUndoString.put(67, "Delete Clipart");
        sUndoString.put(30, "Toggle");
        sUndoString.put(31, "Stop Toggle");
        sUndoString.put(32, "Drill");
        sUndoString.put(33, "Stop Drill");
        sUndoString.put(34, "Change Shape");
        sUndoString.put(35, "Replace Text");
        sUndoString.put(36, "Replace Mark");
        sUndoString.put(37, "Replace Picture");
        sUndoString.put(38, "Picture Position");
        sUndoString.put(39, "Move Picture");
        sUndoString.put(40, "Format Painter");
        sUndoString.put(41, "Shape Format");
        sUndoString.put(42, "Line Format");
        sUndoString.put(43, "Shadow Effect");
        sUndoString.put(44, "Text Format");
        sUndoString.put(45, "Image Format");
        sUndoString.put(46, "Watermark");
        sUndoString.put(47, "Page Settings");
        sUndoString.put(48, "Page Background");
        sUndoString.put(49, "Remove Background");
        sUndoString.put(50, "Theme");
        sUndoString.put(51, "Theme Effect");
        sUndoString.put(52, "Theme Color");
        sUndoString.put(53, "Theme Font");
        sUndoString.put(54, "Display Level");
        sUndoString.put(55, "Line Effect");
        sUndoString.put(56, "Rainbow");
        sUndoString.put(57, "Thickness");
        sUndoString.put(60, "Move In Any");
        sUndoString.put(64, "Reset Topic Style");
        sUndoString.put(65, "Page Topic Overlap");
        sUndoString.put(68, "Number Position");
        sUndoString.put(69, "Edit Table");
        sUndoString.put(70, "Edit Undo");
        sUndoString.put(71, "Draw From Outside");
        sUndoString.put(72, "Text Aligin Width");
        sUndoString.put(73, "Map Distance");
        sUndoString.put(74, "Cover Item");
        sUndoString.put(75, "Add Super Note");
    }

    /**
     * Unknown codes map to "", which beginItemChange rejects, so for example code 9 opens no
     * pending action.
     */
    public static void recordPageAction(EDPage aPage, int aAction) {
        beginItemChange(aPage, getUndoString(aAction));
    }

    /**
     * Keeps the current pending action when the page is the same object and the name is equal, so
     * repeated calls during one change merge into a single undo step. Otherwise a new action
     * replaces the pending one without committing it, so a caller must commit before starting a
     * different change. A null page or an empty name leaves the pending action as it is.
     */
    public static void beginItemChange(EDPage aPage, String aName) {
        if (sUndoAction != null) {
            if (aPage == sUndoAction.getPage() && Objects.equals(aName, sUndoAction.getActName())) {
                return;
            }
        }
        if (aPage != null && !TextUtils.isEmpty(aName)) {
            sUndoAction = new EDItemChangeAction(aPage, aName);
        }
    }

    public static String getUndoString(int action) {
        return sUndoString.get(action, "");
    }


    /**
     * Like most forwarders here, passes the item to the pending action only when one is open and
     * sIsIgnUndo is false; otherwise it does nothing.
     */
    public static void recordItem(EDItem aItem) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.updateBpShapeRefs(aItem);
        }
    }

    public static void recordCoverItem(EDCover aCover, EDItem aItem) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordCoverAdd(aCover, aItem);
        }
    }

    public static void recordItemDelete(EDItem aItem) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemRemove(aItem);
        }
    }

    public static void recordItemList(Vector aList) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemsRemove(aList);
        }
    }

    public static void recordItemInsert(EDItem aItem) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemDelete(aItem);
        }
    }

    /**
     * Same as recordItemChange with mask 65535, which has all sixteen low bits set.
     */
    public static void recordItemChangeAll(EDItem aItem) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemMask(aItem, 65535);
        }
    }

    public static void recordItemChange(EDItem aItem, int aMask) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemMask(aItem, aMask);
        }
    }

    public static void recordItemListChange(Vector aList, int aMask) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemsMask(aList, aMask);
        }
    }

    public static void recordCoverItemChange(EDCover aCover, EDItem aItem) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordCoverChange(aCover, aItem);
        }
    }

    public static void recordItemListMove(Vector aList, EDItem aCover) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordCoversChange(aList, aCover);
        }
    }

    public static void recordItemMove(EDItem aItem) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemMove(aItem);
        }
    }

    public static void recordItemListReset(Vector aList) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemsMove(aList);
        }
    }

    public static void recordItemReset(EDItem aItem) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemReplace(aItem);
        }
    }

    /**
     * Only a non-empty action whose page is not null is pushed, onto that page's manager, with its
     * redo history cleared. The pending action is dropped in every case, so the next
     * beginItemChange starts fresh.
     */
    public static void commitUndoAction() {
        if (sUndoAction != null && !sUndoAction.isEmpty()) {
            EDPage page = sUndoAction.getPage();
            if (page != null) {
                page.getActionManager().pushAction(sUndoAction, true);
            }
        }
        sUndoAction = null;
    }

    /**
     * Shorthand for recordStateChangeWithFlag(2, false). recordStateChange does the same with the
     * caller's flags.
     */
    public static void recordPageChange() {
        recordStateChangeWithFlag(2, false);
    }

    public static void recordStateChange(int aFlags) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemsFlags(aFlags, false);
        }
    }

    public static void recordStateChangeWithFlag(int aFlags, boolean aNoUndo) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemsFlags(aFlags, aNoUndo);
        }
    }

    public static void recordIndexChange(int aIndex, int aFlags) {
        if (sUndoAction != null) {
            sUndoAction.recordItemsMaskPair(aIndex, aFlags);
        }
    }

    public static void recordIndexListChange(int aIndex, Vector aList, int aMask) {
        if (sUndoAction != null && !sIsIgnUndo) {
            sUndoAction.recordItemsMaskPair(aIndex, aMask);
        }
    }

    /**
     * Discards the pending action without pushing it onto any stack.
     */
    public static void clearUndoAction() {
        if (sUndoAction != null) {
            sUndoAction = null;
        }
    }

    /**
     * History for ordinary actions; the last element is the most recent one and is undone first.
     */
    private final Vector<EDOpeAction> mUndoStack = new Vector<>();

    private final Vector<EDOpeAction> mRedoStack = new Vector<>();

    // separate history for "Cover Item" actions
    private final Vector<EDOpeAction> mCoverUndoStack = new Vector<>();

    private final Vector<EDOpeAction> mCoverRedoStack = new Vector<>();

    /**
     * Set to null by release. While null, undo and redo skip the clipboard check, and pushes no
     * longer mark the document modified.
     */
    private EDDocument mDocument;
    private final int type;

    public ActionManager(EDDocument aDoc, int aType) {
        mDocument = aDoc;
        type = aType;
    }


    /**
     * Clears the given list, then always posts the state of mUndoStack and mRedoStack, whichever
     * list was cleared.
     */
    public final void clearAndNotify(List aStack) {
        aStack.clear();
        String key = type == DOCUMENT ? "bus_key_doc_action_manager_change" : "bus_key_doc_page_action_manager_change";
        BusEvent.ActionManagerState managerState = new BusEvent.ActionManagerState(mUndoStack.size() > 0, mRedoStack.size() > 0);
        LiveDataBus.get().with(key).post(managerState);
    }

    public void clearRedoAndNotify() {
        clearAndNotify(mRedoStack);
    }

    /**
     * Read from the document config on every push, so a changed undo level applies from the next
     * push onward.
     */
    public int getMaxUndoSize() {
        return EDDocument.getConfig().getUndoLevel();
    }

    public void redo() {
        // Any exception from the redo pass is caught and printed, so the stacks stay as far as the
        // loop had got.
        try {
            redoSteps(1);
        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * Returns at once while the clipboard manager is copying or pasting. aCount is clamped to the
     * range 0 to redo size, so a request for 5 with 2 entries replays 2.
     */
    public void redoSteps(int aCount) {
        if (mDocument != null && mDocument.getClipboardManager().isCopyingOrPasting()) {
            return;
        }

        Vector<EDOpeAction> undo = mUndoStack;
        Vector<EDOpeAction> redo = mRedoStack;

        if (EditModeConst.isMemoryMode()) {
            undo = mCoverUndoStack;
            redo = mCoverRedoStack;
        }

        if (aCount < 0) aCount = 0;
        if (aCount > redo.size()) aCount = redo.size();

        for (int i = 0; i < aCount; i++) {
            EDOpeAction act = redo.lastElement();
            redo.removeElementAt(redo.size() - 1);
            if (act != null) {
                // A successful redo goes back to undo with aClearRedo false, so the remaining redo
                // entries survive. An action whose redo returns false is dropped from both stacks.
                if (act.redo()) {
                    pushAction(act, false);
                }
            }
        }

        // Posts once after the loop, reporting the stack pair chosen by the mode.
        String key = type == DOCUMENT ? "bus_key_doc_action_manager_change" : "bus_key_doc_page_action_manager_change";
        BusEvent.ActionManagerState managerState = new BusEvent.ActionManagerState(undo.size() > 0, redo.size() > 0);
        LiveDataBus.get().with(key).post(managerState);
    }

    public void undo() {
        try {
            undoSteps(1);
        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * Always moves undone actions onto redo.
     */
    public void undoSteps(Integer aCount) {
        undoStepsWithFlag(aCount, true);
    }

    /**
     * Uses the same clipboard guard, mode choice and clamping as redoSteps. A popped action that
     * undoes successfully goes to pushRedo only when aRedo is true. With aRedo false, or when undo
     * returns false, the action leaves the history entirely.
     */
    public void undoStepsWithFlag(Integer aCount, boolean aRedo) {
        if (mDocument != null && mDocument.getClipboardManager().isCopyingOrPasting()) {
            return;
        }

        Vector<EDOpeAction> undo = mUndoStack;
        Vector<EDOpeAction> redo = mRedoStack;

        if (EditModeConst.isMemoryMode()) {
            undo = mCoverUndoStack;
            redo = mCoverRedoStack;
        }

        if (aCount < 0) aCount = 0;
        if (aCount > undo.size()) aCount = undo.size();

        for (int i = 0; i < aCount; i++) {
            EDOpeAction act = undo.get(undo.size() - 1);
            undo.remove(undo.size() - 1);
            if (act != null) {
                if (act.undo()) {
                    if (aRedo) {
                        pushRedo(act);
                    }
                }
            }
        }

        String key = type == DOCUMENT ? "bus_key_doc_action_manager_change" : "bus_key_doc_page_action_manager_change";
        BusEvent.ActionManagerState managerState = new BusEvent.ActionManagerState(undo.size() > 0, redo.size() > 0);
        LiveDataBus.get().with(key).post(managerState);
    }

    /**
     * Routes by the action's name, not by the current mode: the code 74 name goes to
     * mCoverRedoStack and any other name goes to mRedoStack. The posted state always reports redo
     * as available and reads the undo flag from the matching undo stack.
     */
    public void pushRedo(EDOpeAction aAction) {
        if (aAction == null) {
            return;
        }

        if (Objects.equals(aAction.getActName(), sUndoString.get(74))) {
            mCoverRedoStack.add(aAction);
            String key = type == DOCUMENT ? "bus_key_doc_action_manager_change" : "bus_key_doc_page_action_manager_change";
            BusEvent.ActionManagerState managerState = new BusEvent.ActionManagerState(mCoverUndoStack.size() > 0, true);
            LiveDataBus.get().with(key).post(managerState);
        } else {
            mRedoStack.add(aAction);
            String key = type == DOCUMENT ? "bus_key_doc_action_manager_change" : "bus_key_doc_page_action_manager_change";
            BusEvent.ActionManagerState managerState = new BusEvent.ActionManagerState(mUndoStack.size() > 0, true);
            LiveDataBus.get().with(key).post(managerState);
        }

        if (mDocument != null) {
            mDocument.markModified(true);
        }
    }

    public void pushUndo(EDOpeAction aAction) {
        pushAction(aAction, true);
    }

    /**
     * Chooses stacks by the code 74 name, as pushRedo does. When aClearRedo is true, the matching
     * redo stack is emptied, as a new edit requires; redoSteps passes false. Before adding, the
     * oldest entries at index 0 are removed until the stack is below the limit: with a limit of 3
     * and 3 entries, one is removed, leaving 3 after the add. With a limit of 0 or less, the stack
     * is emptied and ends up holding just this action.
     */
    public void pushAction(EDOpeAction aAction, boolean aClearRedo) {
        if (aAction == null) {
            return;
        }

        if (Objects.equals(aAction.getActName(), sUndoString.get(74))) {
            if (aClearRedo) {
                mCoverRedoStack.clear();
            }

            while (!mCoverUndoStack.isEmpty() && mCoverUndoStack.size() >= getMaxUndoSize()) {
                mCoverUndoStack.removeElementAt(0);
            }
            mCoverUndoStack.add(aAction);
            String key = type == DOCUMENT ? "bus_key_doc_action_manager_change" : "bus_key_doc_page_action_manager_change";
            BusEvent.ActionManagerState managerState = new BusEvent.ActionManagerState(true, !mCoverRedoStack.isEmpty());
            LiveDataBus.get().with(key).post(managerState);
        } else {
            if (aClearRedo) {
                // Goes through clearAndNotify, so listeners get one post here and a second one
                // after the add.
                clearRedoAndNotify();
            }

            while (!mUndoStack.isEmpty() && mUndoStack.size() >= getMaxUndoSize()) {
                mUndoStack.removeElementAt(0);
            }
            mUndoStack.add(aAction);
            String key = type == DOCUMENT ? "bus_key_doc_action_manager_change" : "bus_key_doc_page_action_manager_change";
            BusEvent.ActionManagerState managerState = new BusEvent.ActionManagerState(true, !mRedoStack.isEmpty());
            LiveDataBus.get().with(key).post(managerState);
        }
        if (mDocument != null) {
            mDocument.markModified(true);
        }
    }

    /**
     * Both checks follow memory mode, matching the stacks that undo and redo act on.
     */
    public boolean canRedo() {
        if (EditModeConst.isMemoryMode()) {
            return !mCoverRedoStack.isEmpty();
        }
        return !mRedoStack.isEmpty();
    }

    public boolean canUndo() {
        if (EditModeConst.isMemoryMode()) {
            return !mCoverUndoStack.isEmpty();
        }
        return !mUndoStack.isEmpty();
    }

    /**
     * Detaches each action on the main stacks from its page and empties them, without posting any
     * state. The cover stacks are emptied only by clearCoverStacks.
     */
    public void release() {
        mDocument = null;
        for (EDOpeAction action :
                mUndoStack) {
            action.clearPage();
        }
        mUndoStack.clear();
        for (EDOpeAction action :
                mRedoStack) {
            action.clearPage();
        }
        mRedoStack.clear();
    }

    /**
     * Empties both cover stacks without posting, so listeners keep the last flags they were sent.
     */
    public void clearCoverStacks() {
        mCoverUndoStack.clear();
        mCoverRedoStack.clear();
    }
}
