/*
 * Tracks one selected shape on a fixed page and steps it forward or backward through the shape's
 * own neighbour lookups. Each change of selection marks the new shape as traversed and calls
 * refreshSelection, which clears the page cache and mirrors the selection into the active
 * document's view. The peek methods look ahead without moving or marking anything. currentShape
 * starts null, so moves and peeks do nothing until selectByMode or selectShape sets a shape.
 */
package com.melnoro.edbean;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;

public class TraversalController {
    private final EDPage currentPage;
    private EDMMShape currentShape;

    public TraversalController(@NonNull EDPage page) {
        currentPage = page;
    }

    /**
     * 清除选择的图形
     */
    public void clearSelection() {
        // With currentShape null, refreshSelection clears the view selection and selects nothing.
        EditModeConst.setEditMode(EditModeConst.ModeEdit);
        currentShape = null;
        refreshSelection();
    }

    /**
     * 获取当前图形的外边框
     *
     * @return 结果
     */
    public RectF getCurrentShapeRect() {
        if (currentShape != null) {
            // The outline rect is requested with the flag true; without a shape the caller gets
            // null.
            return currentShape.getOutlineRect(true);
        }
        return null;
    }

    /**
     * 获取当前选择的图形
     *
     * @return 当前图形
     */
    public EDMMShape getCurrentShape() {
        return currentShape;
    }

    /**
     * 移至下一节点
     */
    public void moveToNextShape() {
        if (currentShape == null) {
            return;
        }
        EDMMShape nextShape = currentShape.findNextShape();
        // When no next shape comes back, the selection and traversed flags stay unchanged.
        if (nextShape != null) {
            currentShape = nextShape;
            currentShape.setTraversed(true);
            refreshSelection();
        }
    }

    /**
     * 查询下一节点
     *
     * @return 返回下一节点
     */
    public EDMMShape peekNextShape() {
        if (currentShape == null) {
            return null;
        }
        return currentShape.findNextShape();
    }

    /**
     * 移至上一节点
     */
    public void moveToPreviousShape() {
        if (currentShape == null) {
            return;
        }
        EDMMShape previousShape = currentShape.findPreviousShape();
        // Same as moving forward: a null result leaves the current selection in place.
        if (previousShape != null) {
            currentShape = previousShape;
            currentShape.setTraversed(true);
            refreshSelection();
        }
    }

    /**
     * 查询上一节点
     *
     * @return 返回上一节点
     */
    public EDMMShape peekPreviousShape() {
        if (currentShape == null) {
            return null;
        }
        return currentShape.findPreviousShape();
    }

    /**
     * 刷新选择
     */
    public void refreshSelection() {
        // The page cache is cleared even when no document is active; the view selection is cleared
        // before selecting, so only currentShape ends up selected.
        currentPage.clearCache();
        EDDocument doc = DocManager.getActiveDocument();
        if (doc != null) {
            doc.getDocAider().clearViewSelection();
            if (currentShape != null) {
                doc.getDocAider().selectItem(currentShape);
            }
        }
    }

    /**
     * 按模式选择图形
     *
     * @param mode 模式
     */
    public void selectByMode(int mode) {
        // Shapes are refreshed before any lookup; if no document is active, nothing else changes.
        currentPage.refreshShapes();
        EDDocument doc = DocManager.getActiveDocument();
        if (doc != null) {
            // In current mode the document's active shape replaces the selection. In any other
            // mode an existing currentShape is kept, and the page's main idea is used only while
            // the selection is still null.
            if (mode == TraversalManager.TRAVERSAL_MODE_CURRENT) {
                currentShape = doc.getDocAider().getActiveShape();
            }
            if (currentShape == null) {
                currentShape = currentPage.findMainIdea(true);
            }
            currentShape.setTraversed(true);
            refreshSelection();
        }
    }

    /**
     * 选择图形
     */
    public void selectShape(EDMMShape shape) {
        // A null shape is ignored and leaves the selection unchanged.
        if (shape != null) {
            this.currentShape = shape;
            currentShape.setTraversed(true);
            refreshSelection();
        }
    }
}
