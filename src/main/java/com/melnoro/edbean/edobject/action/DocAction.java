/*
 * Undoes and redoes page additions, deletions and moves on the active document by keeping a full
 * copy of its page list and page names. Undo and redo both run swapPageState, which installs the
 * stored pages and names, posts a bus event describing the change, and then stores the state it
 * replaced, so each call reverses the previous one. The stored state starts as the document's
 * pages at construction time.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description: = 文档改变页面的任务操作
 */
public class DocAction extends EDOpeAction {
    /**
     * These names are matched against the action name in swapPageState to choose which event to
     * post; any other name posts nothing, though the pages are still swapped.
     */
    public static final String ADD_PAGE = "Add Document Page";
    public static final String DEL_PAGE = "Delete Document Page";
    public static final String MOVE_PAGE = "Move Document Page";

    // 使用List的方式来保存页面列表的状态，来进行恢复
    /**
     * 页面实例
     */
    private final List<EDPage> pageList = new ArrayList<>();

    /**
     * 页面名称实例
     */
    private final List<String> pageNameList = new ArrayList<>();

    /**
     * These stay -1 unless set by the index or move constructors; from and to are sent only with
     * MOVE_PAGE events.
     */
    private int index = -1;
    private int from = -1;
    private int to = -1;

    /**
     * @param document 文档的引用
     * @param actName  完成的任务名称
     */
    public DocAction(EDDocument document, String actName) {
        super(actName);
        pageList.addAll(document.getPageList());

        for (int  i = 0; i < pageList.size(); i++) {
            pageNameList.add(pageList.get(i).getName());
        }
    }

    @Override
    public void clearPage() {
        pageList.clear();
        pageNameList.clear();

        super.clearPage();
    }

    @Override
    public boolean redo() {
        return swapPageState(false);
    }

    @Override
    public boolean undo() {
        return swapPageState(true);
    }

    public final boolean swapPageState(boolean isUndo) {
        if (DocManager.getActiveDocument() == null) {
            return false;
        }

        // Names are reapplied by position, which needs exactly one stored name per stored page.
        if (pageList.size() != pageNameList.size()) {
            return false;
        }

        int type = -1;

        List<EDPage> tmpPageList = new ArrayList<>(DocManager.getActiveDocument().getPageList());
        List<String> tmpPageNameList = new ArrayList<>();
        for (int i = 0; i < tmpPageList.size(); i++) {
            tmpPageNameList.add(tmpPageList.get(i).getName());
        }

        DocManager.getActiveDocument().getPageList().clear();
        DocManager.getActiveDocument().getPageList().addAll(pageList);

        // Names are set by position because the stored page objects are shared with the document
        // and carry whatever name they have now.
        for (int i = 0; i < pageNameList.size(); i++) {
            DocManager.getActiveDocument().getPageList().get(i).setName(pageNameList.get(i));
        }

        switch (mActName) {
            case ADD_PAGE:
                type = 2;
                break;
            case DEL_PAGE:
                type = 0;
                break;
            case MOVE_PAGE:
                type = 1;
                break;
        }

        switch (type) {
            case 2:
            case 0:
                LiveDataBus.get().with("bus_key_act_doc_action").post(new BusEvent.DocActionExecute(isUndo, index, mActName));
                break;
            case 1:
                LiveDataBus.get().with("bus_key_act_doc_action").post(new BusEvent.DocActionExecute(isUndo, index, mActName, from, to));
                break;
        }

        // For example, undoing ADD_PAGE with three pages in the document and two stored puts two
        // pages in the document and keeps the three, so redo restores them.
        pageList.clear();
        pageList.addAll(tmpPageList);

        pageNameList.clear();
        pageNameList.addAll(tmpPageNameList);
        return true;
    }

    public DocAction(EDDocument document, String actName, int index) {
        this(document, actName);
        this.index = index;
    }

    public DocAction(EDDocument document, String actName, int index, int from, int to) {
        this(document, actName);
        this.index = index;
        this.from = from;
        this.to = to;
    }
}
