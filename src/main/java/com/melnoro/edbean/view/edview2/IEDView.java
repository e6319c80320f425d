/*
 * Declares what a document view offers: scrolling and zoom, undo and redo, selection and text
 * editing, page and bubble listeners, stylus tracking and layout sizing, plus integer constants
 * for shape kinds and numeric ranges. Two default methods build on the abstract ones:
 * exitMultiSelect drives the DocAider and posts 0 to a LiveDataBus key, and resetDrag sets the
 * current page's select tool to operate state 1. The defaults need getDocAider to return non-null
 * and cope with a null page or select tool.
 */
package com.melnoro.edbean.view.edview2;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.example.livedata_bus.LiveDataBus;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.PageListener;
import com.melnoro.edbean.view.ViewListener;
import com.melnoro.edbean.view.bubble.BubbleListener;
import com.melnoro.edbean.view.controller.IStylusTrackView;
import com.melnoro.edbean.view.controller.OnProcessStylusEventListener;
import com.melnoro.edbean.view.edview2.editview.IEDShapeEditController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A abstract tool to operate the view.
 */

public interface IEDView {

    /**
     * SOURCE retention means neither annotation can be seen by reflection at run time; both have
     * no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ACTION_DOWN_FLAG {
    }

    /**
     * Consecutive values: ShapeComment is 800 and each following constant adds 1, ending with
     * ShapeQuote at 808.
     */
    int ShapeComment = 800;
    int ShapeNote = ShapeComment + 1;
    int ShapeAttachment = ShapeNote + 1;
    int ShapeHyperlink = ShapeAttachment + 1;
    int ShapeTaskInfo = ShapeHyperlink + 1;
    int ShapeSlidePage = ShapeTaskInfo + 1;
    int ShapeAudioNote = ShapeSlidePage + 1;
    int ShapeSuperNote = ShapeAudioNote + 1;
    int ShapeQuote = ShapeSuperNote + 1;
    /**
     * Attach begin
     */
    int ShapeAttachBegin = 1001;
    /**
     * Action begin
     */
    int ShapeActionBegin = 2001;
    /**
     * Hyperlink begin
     */
    int ShapeHyperlinkBegin = 3001;
    /**
     * Slide page begin
     */
    int ShapeSlideBegin = 4001;
    /**
     * The End constants are declared in reverse order of their ranges.
     */
    int ShapeSlideEnd = 5000;
    /**
     * Hyperlink end
     */
    int ShapeHyperlinkEnd = 4000;
    /**
     * Action end
     */
    int ShapeActionEnd = 3000;
    /**
     * Attach end
     */
    int ShapeAttachEnd = 2000;
    /**
     * Single-bit values; SEARCH_MODE's value 3 equals INSERT_RELATE | APPLY_STYLE, so a bit test
     * for either flag also matches it.
     */
    int INSERT_RELATE = 0x00000001;
    int APPLY_STYLE = 0x00000002;

    /**
     * Search
     */
    int SEARCH_MODE = 0x00000003;
    int NONE = 0;
    int NodeCount = 1000;

    @Retention(RetentionPolicy.SOURCE)
    @interface ShapeType {
    }

    void lockScroll();

    void handleTouch(MotionEvent mE);

    void scrollTo(int scrollX, int scrollY);

    void recycle();

    boolean post(Runnable continuousScroll);

    boolean postDelayed(Runnable action, long delayMillis);

    void setFrozen(boolean b);

    boolean canUndo();

    boolean isEditable();

    void reset();

    boolean isReadOnly();

    int getHeight();

    void undo();

    void redo();

    void refreshView();

    void zoomTo(float scale);

    void scheduleRefresh(long tick);

    void panBy(float dx, float dy);

    /**
     * May return null; resetDrag checks for that.
     */
    EDPage getCurrentPage();

    boolean isDirty();

    DocAider getDocAider();

    void setDocAider(DocAider docAider);

    void requestRegionRedraw(boolean docCoords, Rect invalid);

    void invalidatePage();

    void updateCursor();

    void updateScrollRange();

    IEDShapeEditController getEDShapeEditController();

    void setEDShapeEditController(IEDShapeEditController edShapeEditController);

    void setPageListener(PageListener listener);

    PageListener getPageListener();


    void clearCache(boolean page);

    void setActiveTool(int iid);

    void setActiveInputType(int type);

    Context getContext();

    void selectItemAt(EDItem activeItem, PointF docCoords);

    void onDocumentLoaded();

    RectF toViewRect(RectF out);

    void clearSelection();

    void setEditStates(boolean b);

    void finishEditing();

    void clearHistory();

    void dismissMenus();

    void setScreenWidth(int screenWidth);

    void setScreenHeight(int screenHeight);

    boolean isTextEditing();

    void updateLayout();

    boolean hasSelection();

    void clearSelectionBox();

    void commitEdit();

    void setContentBounds(int screenWidth, int screenHeight, int left, int top);

    void endTextInput();

    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setBubbleListener(BubbleListener bubbleListener);

    float getZoom();

    void setShowSwapPageFlag(int showSwapPageFlag);

    void releaseResources();

    void setNeedShowBubbleMenu(boolean needShowBubbleMenu);

    View getView();

    void setProcessStylusEventListener(OnProcessStylusEventListener processStylusEventListener);

    float getMScrollX();

    float getMScrollY();

    void setMScrollX(float scrollX);

    void setMScrollY(float scrollY);

    boolean isZooming();

    int getWidth();

    boolean isScrolling();

    void refreshItem(EDItem activeObj);

    ViewListener getViewListener();

    void setPenEditing(boolean penEditing);

    IStylusTrackView getStylusTrackView();

    void evaluateJavascript(String str, ValueCallback<String> temp);

    /** The multi-select box's Copy: the selection goes to the clipboard, and the view leaves multi-select and closes the box as a Delete does (the bus then holds 0, not a Copy that a later editor would replay). */
    default void exitMultiSelect() {
        // getDocAider is called twice here, so a null DocAider throws NullPointerException;
        // performAction runs before prepareAction.
        getDocAider().performAction();
        getDocAider().prepareAction();
        // The value 0 goes to the "bus_key_multi_select_operation" key.
        LiveDataBus.get().with("bus_key_multi_select_operation").postValue(0);
    }

    /** Takes the page's select tool out of a drag (e.g. from outside) back to its idle state 1. */
    default void resetDrag() {
        EDPage page = getCurrentPage();
        // With no page or no select tool this does nothing.
        if (page != null && page.getSelectTool() != null) {
            page.getSelectTool().setOperateState(1);
        }
    }
}
