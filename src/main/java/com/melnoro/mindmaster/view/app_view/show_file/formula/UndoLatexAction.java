/*
 * Stores a selection range together with a LaTeX string, exposed through getters, as one undo step
 * for the formula editor.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

public class UndoLatexAction {

    int selectStart;
    int selectEnd;
    String latex;

    public UndoLatexAction(int selectStart, int selectEnd, String latex) {
        this.selectStart = selectStart;
        this.selectEnd = selectEnd;
        this.latex = latex;
    }

    public String getLatex() {
        return latex;
    }

    public int getSelectEnd() {
        return selectEnd;
    }

    public int getSelectStart() {
        return selectStart;
    }
}
