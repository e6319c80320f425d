/*
 * Holds the app-wide view mode as plain static integers: the mode codes, the current EditMode, the
 * mode it replaced and the mind-map layout mode, plus predicates that test EditMode against groups
 * of codes. Changing the mode through setEditMode keeps the prior value in HistoryMode, and
 * setMindMode also pushes its value to the active document.
 */
package com.melnoro.edbean;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;

import java.util.concurrent.atomic.AtomicInteger;

public class EditModeConst {
    public static int ModeEdit = 0;//编辑
    public static int ModeRead = 1;//浏览模式
    public static int ModeAI = 2;//AI 浏览模式
    public static int ModeTTS = 3;//语音播放模式
    public static int ModeFullScreen = 4;//全屏模式
    public static int ModeTraversal = 5;//遍历模式
    public static int ModeMemory = 6;//记忆模式
    public static int ModeBrainstorm = 7;//醍醐灌顶模式
    public static int MindMode = 0;//默认思维导图模式

    public static int EditMode = (ModeEdit);
    /**
     * Stays -1, outside the 0 to 7 mode codes, until the first setEditMode call.
     */
    public static int HistoryMode = -1;

    /**
     * Atomic, so the id can be read and replaced from several threads without locking; starts at
     * 0.
     */
    public static AtomicInteger currEditShapeId = new AtomicInteger(0);


    /**
     * @return true:处于全屏模式或者遍历模式
     */
    public static boolean isFullScreenOrTraversalMode() {
        if (EditMode == ModeFullScreen || EditMode == ModeTraversal)
            return true;
        return false;
    }

    /**
     * @return true:处于遍历模式或者记忆模式
     */
    public static boolean isTraversalOrMemoryMode() {
        return EditMode == ModeTraversal || EditMode == ModeMemory;
    }

    /**
     * @return true:处于全屏模式或者遍历模式或者记忆模式
     */
    public static boolean isImmersiveMode() {
        return EditMode == ModeFullScreen || EditMode == ModeTraversal || EditMode == ModeMemory;
    }

    /**
     * @return true:EditMode=ModeTTS或FullScreen或Traversal或Memory
     */
    public static boolean isAssistedMode() {
        if (EditMode == ModeTTS || EditMode == ModeFullScreen || EditMode == ModeTraversal || EditMode == ModeMemory)
            return true;
        return false;
    }

    /**
     * @return true:EditMode=ModeRead或TTS或FullScreen或Traversal或Memory或Brainstorm
     */
    public static boolean isReadViewMode() {
        // Covers every mode code except ModeEdit and ModeAI.
        if (EditMode == ModeRead || EditMode == ModeTTS || EditMode == ModeFullScreen || EditMode == ModeTraversal || EditMode == ModeMemory || EditMode == ModeBrainstorm)
            return true;
        return false;
    }

    public static boolean isAIMode() {
        return EditMode == ModeAI;
    }

    public static boolean isTTSMode() {
        return EditMode == ModeTTS;
    }

    public static boolean isMemoryMode() {
        return EditMode == ModeMemory;
    }

    public static boolean isTraversalMode() {
        return EditMode == ModeTraversal;
    }

    public static boolean isBrainstormMode() {
        return EditMode == ModeBrainstorm;
    }

    /**
     * @return true:普通编辑模式
     */
    public static boolean isEditMode() {
        return EditMode == ModeEdit;
    }

    public static boolean isMindModeDefault() {
        return MindMode == 0;
    }

    /**
     * The old mode is saved first; calling this twice with the same mode leaves HistoryMode equal
     * to the current mode.
     */
    public static void setEditMode(int editMode) {
        HistoryMode = EditMode;
        EditMode = editMode;
    }

    public static void setMindMode(int mindMode) {
        MindMode = mindMode;
        EDDocument doc = DocManager.getActiveDocument();
        // With no active document only the static value changes.
        if (doc != null){
            doc.setDocViewMode(mindMode);
        }
    }

}
