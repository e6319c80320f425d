package com.melnoro.edbean.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.ClipbdManager;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.LayoutAction;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.image_graffiti.EDGraffiti;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.TextFindResult;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.edobject.theme.EDThemeEffect;
import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Editing helper bound to one EDDocument. It tracks the active page, wraps edits in ActionManager
 * undo actions and reports changes through viewListener and LiveDataBus.
 */
public class DocAider implements SearchController {
    public static final int maxLevelCount = 1000;

    private final EDDocument document;
    private final ClipbdManager clipbdManager = new ClipbdManager();
    private final List<EDMarkGroup> allMarkGroup;
    private final SparseArray<List<Integer>> markCheckStates;

    protected EDPage activePage;

    private int activePageFlag;

    private boolean canSaveDoc;

    ViewListener viewListener;

    /**
     * The document is final and must be non-null. The lists start empty here, so the getters never
     * return null.
     */
    public DocAider(@NonNull EDDocument document) {
        this.document = document;
        allMarkGroup = new ArrayList<>();
        markCheckStates = new SparseArray<>();
        mFindTexts = new ArrayList<>();
    }

    /**
     * Returns without touching undo state when there is no page or the id matches no shape.
     * Image-like children are recorded before the commit so undo restores them too.
     * resetCommunityID runs after the commit, outside the recorded action.
     */
    private void clearShapeAt(int shapeId) {
        EDPage page = getActivePage();
        if (page == null) return;
        EDMMShape shape = page.getShapeById(shapeId);
        if (shape == null) return;
        Vector<EDItem> items = new Vector<EDItem>();
        items.add(shape);
        ActionManager.recordPageAction(page, 44);
        ActionManager.recordIndexListChange(2, items, 1048560);
        for (int i = 0; i < shape.getChildCount(); ++i) {
            EDObject pChild = (EDObject) shape.getChildren().get(i);
            if (pChild.asItem() != null && pChild.asItem().isImageLike()) {
                ActionManager.recordItemChange(pChild.asItem(), 8206);
            }
        }
        ActionManager.commitUndoAction();
        shape.resetCommunityID();
    }

    /**
     * Does nothing while a mind map layout is running. The target is the main idea when nothing is
     * selected or the item has no parent shape. Otherwise it is the selected shape, or the parent
     * of a selected child item.
     */
    private void addNoteText(String text) {
        EDPage page = getActivePage();
        if (page == null) return;

        if (EDLayoutMindmap.isLayouting) return;

        EDItem item = getActiveItem();
        EDMMShape target = null;

        if (item == null || !item.hasParentShape()) {
            target = page.getMainIdea();
        } else if (item.asMMShape() != null) {
            target = item.asMMShape();
        } else if (item.isChildOfShape()) {
            target = item.getParent().asMMShape();
        }
        if (target != null) {
            EDNote oldNote = target.getNote();
            EDNote newNote = new EDNote(target.getContext());
            // A fresh note copied from the old one is edited, so the old note stays untouched
            // until setNoteOnActiveShape replaces it.
            newNote.copyFrom(oldNote);
            // 追加文字
            SpannableStringBuilder sb = (SpannableStringBuilder) newNote.getPlainSpannedText(document, 0);
            sb.append(text);
            newNote.getTextBlock().setSpannedText(new SpannableString(sb), document.getMediaPath(), 0, document, "#303030");
            // Layout size and HTML are derived from the text, so they must be refreshed after
            // setSpannedText, in this order.
            newNote.updateLayoutSize(document);
            newNote.refreshHtmlText(document);
            setNoteOnActiveShape(newNote);
        }
    }

    /**
     * The source shape is the active shape, its parent shape, or the primary shape of a
     * multi-selection. A hidden source aborts before anything is recorded.
     */
    private void applyStyleFollow() {
        EDItem item = getActiveItem();
        if (getActivePage() == null || item == null) return;

        EDMMShape srcShape = item.asMMShape();

        if (srcShape == null) {
            if (item.isChildOfShape()) {
                srcShape = item.getParent().asMMShape();
            } else if (item.asMultiSel() != null) {
                srcShape = item.asMultiSel().getPrimaryShape();
            }
        }
        if (srcShape == null || srcShape.isHiddenFlag(false)) {
            return;
        }

        // Recording starts before addSiblingShape so the new sibling belongs to this undo step. If
        // no sibling is created, the pending action is dropped so no empty step remains.
        ActionManager.recordPageAction(getActivePage(), 16);

        EDMMShape desShape = srcShape.addSiblingShape();
        StyleFollowUtil.applyStyleFollow(item, srcShape, desShape, false);

        if (desShape == null) {
            ActionManager.clearUndoAction();
            return;
        }

        ActionManager.commitUndoAction();
        // Selection and bus notifications happen only after the commit.
        setSelectedItem(desShape);

        updateSelectTool();
        if (viewListener != null)
            viewListener.onDismiss();
        LiveDataBus.get().with("bus_key_doc_active_shape_change", EDItem.class).postValue(desShape);
        LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).postValue(true);
    }

    private void insertImage(String imgPath) {
        insertImage(imgPath, getActiveItem());
    }


    boolean needShowPopup;
    private EDItem scrollItem;



    public static EDDocument getDocument(DocAider docAider) {
    return docAider.document;
    }

    public static int getLeadingSpaces(DocAider docAider, String str) {
     return docAider.countLeadingSpaces(str);
    }

    public static boolean isSelectableItem(DocAider docAider, EDItem item) {
        return docAider.removeItemWithChildren(item);
    }

    public static void applyShapeLayout(DocAider docAider, EDMMShape parentShape, String[] parts, int[] levels, int count, int[] indents) {
        docAider.buildOutline(parentShape, parts, levels, count, indents);
    }

    public static EDItem setScrollItem(DocAider docAider, EDItem value) {
        docAider.scrollItem = value;
        return value;
    }

    public static List getFindTexts(DocAider docAider) {
        return docAider.mFindTexts;
    }

    /**
     * Ascending by getOrder. Integer.compare avoids the overflow that subtracting two orders could
     * cause.
     */
    public static int compareShapeOrder(EDMMShape o1, EDMMShape o2) {
        return Integer.compare(o1.getOrder(), o2.getOrder());
    }

    /**
     * Three cases: an active image is edited in place, an active topic shape gets a new image
     * child, and anything else gets a free image on the page. Exits before recording when the
     * select tool is missing or locked, or when there is no document or page.
     */
    private void applyGraffiti(EDGraffiti graffiti) {
        if (getSelectTool() == null || getSelectTool().isLocked()) return;

        EDDocument d = getDocumentObject();
        EDPage page = getActivePage();
        if (d == null || page == null) return;

        ActionManager.recordPageAction(page, 28);
        ActionManager.recordIndexChange(2, 8192);

        EDMMShape shape = null;
        EDItem item = getActiveItem();
        if (item != null && item.isImage()) {
            shape = item.getParent().asMMShape();
            if (shape != null) {
                ActionManager.recordItemChange(shape, 8194);
                for (int i = 0; i < shape.getChildCount(); ++i) {
                    if (shape.getChild(i) != item) {
                        ActionManager.recordItemChange(shape.getChild(i).asItem(), 8194);
                    }
                }
                ActionManager.recordItemChange(shape, 8194);
            }

            EDImage editImage = item.asImage();
            if (graffiti.isImageWithGraffiti()) {
                ActionManager.recordItemInsert(item);
                editImage.copyGraffiti(graffiti);
                editImage.clearCache();
                // Maps stroke points from canvas size to image size. For example, a canvas 200
                // wide on an image 400 wide gives scaleX 2.
                float scaleX = editImage.getWidth2() / graffiti.getCanvasWidth();
                float scaleY = editImage.getRawHeight() / graffiti.getCanvasHeight();
                editImage.getImageGraffiti().scalePoints(scaleX, scaleY);
            } else if(graffiti.isStrokesEmpty()) {
                ActionManager.recordItemMove(item);
                page.getSelectTool().setFocusItem(null);
                page.getSelectTool().setHotItem(null);
            } else {
                ActionManager.recordItemInsert(item);
                editImage.copyGraffiti(graffiti);
                editImage.clearCache();
                String filename = d.getMediaPath() + System.currentTimeMillis() + ".png";
                Bitmap bitmap = graffiti.exportBitmap();
                BitmapUtil.saveBitmapToFile(bitmap, filename, 100);
                editImage.importImageScaled(filename, "png");
                editImage.resizeTo(bitmap.getWidth() / UnitUtil.getDpiScale(), bitmap.getHeight() / UnitUtil.getDpiScale());
                BitmapUtil.recycleBitmap(bitmap);
            }

            // The dirty rect comes from the new outline so the redraw covers the edited image.
            page.addDirtyRect(editImage.getOutline());
            if (shape != null) {
                shape.refreshLayout();
            }
            LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(1);

        } else if (item != null && item.asMMShape() != null) {
            if (graffiti.isPureGraffiti() && graffiti.isStrokesEmpty()) {
                return;
            }
            shape = item.asMMShape();
            ActionManager.recordItemChange(shape, 8194);
            // A collapsed shape is expanded first so the new image child can be shown and
            // selected.
            if (shape.isCollapsed()) {
                shape.expand();
            }

            // If no image is created, nothing is added, but the layout is still refreshed and the
            // action committed.
            EDImage editImage = page.createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
            if (editImage != null) {
                shape.addChild(editImage, true);
                editImage.copyGraffiti(graffiti);
                editImage.clearCache();

                // 空的涂鸦不再生成新图片
                if (graffiti.isPureGraffiti()) {
                    if (graffiti.isStrokesEmpty()) {
                        editImage.setImageGraffiti(null);
                    } else {
                        String filename = d.getMediaPath() + System.currentTimeMillis() + ".png";
                        Bitmap bitmap = graffiti.exportBitmap();
                        BitmapUtil.saveBitmapToFile(bitmap, filename, 100);
                        editImage.importImageScaled(filename, "png");
                        editImage.resizeTo(bitmap.getWidth() / UnitUtil.getDpiScale(), bitmap.getHeight() / UnitUtil.getDpiScale());
                        BitmapUtil.recycleBitmap(bitmap);
                    }
                }
                editImage.updateMatrix();
                editImage.updateOutline(false);

                shape.addChild(editImage, true);
                if (!shape.isCollapsed())
                    setSelectedItem(editImage);
                // action recording
                ActionManager.recordItemDelete(editImage);
            }

            shape.refreshLayout();

        } else {

            if (graffiti.isPureGraffiti() && graffiti.isStrokesEmpty()) {
                return;
            }

            EDImage editImage = page.createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
            if (editImage != null) {
                page.addChild(editImage, true);
                editImage.copyGraffiti(graffiti);
                editImage.clearCache();

                // 空的涂鸦不再生成新图片
                if (graffiti.isPureGraffiti()) {
                    if (graffiti.isStrokesEmpty()) {
                        editImage.setImageGraffiti(null);
                    } else {
                        String filename = d.getMediaPath() + System.currentTimeMillis() + ".png";
                        Bitmap bitmap = graffiti.exportBitmap();
                        BitmapUtil.saveBitmapToFile(bitmap, filename, 100);
                        editImage.importImageScaled(filename, "png");
                        editImage.resizeTo(bitmap.getWidth() / UnitUtil.getDpiScale(), bitmap.getHeight() / UnitUtil.getDpiScale());
                        BitmapUtil.recycleBitmap(bitmap);
                    }
                }

                // Without a listener the image keeps the position it was created with.
                if (viewListener != null) {
                    PointF center = viewListener.getCenterPoint();
                    editImage.setCenter(center.x, center.y);
                }
                editImage.updateMatrix();
                editImage.updateOutline(false);

                // action recording
                ActionManager.recordItemDelete(editImage);
            }

            // Relayout comes before updateBounds so the page bounds include the new image.
            EDLayoutMindmap.relayoutPage(page);
            page.updateBounds();
            updateSelectToolState();
        }

        // One commit covers whichever branch ran. Afterwards the select tool is disabled.
        ActionManager.commitUndoAction();
        setSelectToolEnabled(false);
        if (viewListener != null) {
            viewListener.onDismiss();
        }

    }

    /**
     * An active boundary is tidied up. Otherwise each selected target gets a new topic. The first
     * new shape becomes the selection; if none is created, the undo action is cleared.
     */
    private void relayoutShapes(boolean includeChildren) {
        EDPage page = getActivePage();
        if (page == null) return;

        if (EDLayoutMindmap.isLayouting) return;

        Vector<EDMMShape> selMMShapes = new Vector<EDMMShape>();

        EDMMShape pUndoActiveShape = null;
        EDItem item = getActiveItem();
        if (item != null && item.asBoundary() != null) {
            ActionManager.recordPageAction(page, 21);
            ActionManager.recordPageChange();

            pUndoActiveShape = getActiveItem().asBoundary().tidyUp(true);
        } else {
            // if there is active item, then use it; otherwise, use the first main idea
            if (item == null || !item.hasParentShape()) {
                selMMShapes.add(page.getMainIdea());
            } else if (item.asMMShape() != null) {
                selMMShapes.add(item.asMMShape());
            } else if (item.isChildOfShape()) {
                selMMShapes.add(item.getParent().asMMShape());
            } else if (item.asMultiSel() != null) {
                selMMShapes = item.asMultiSel().getShapes();
            }

            if (selMMShapes.size() > 0) {
                ActionManager.recordPageAction(page, 14);
                ActionManager.recordStateChangeWithFlag(559106, false);
                for (int i = 0; i < selMMShapes.size(); ++i) {
                    EDMMShape tempMMShape = selMMShapes.get(i).asMMShape();
                    // callouts, summary topics and floating topics add to themselves or their host
                    EDMMShape targetShape;
                    // A non-root ordinary topic adds under its parent. Root, callout, summary and
                    // floating topics add under their attachment's host if they have one, and
                    // otherwise under themselves.
                    if (tempMMShape.getLevel() != 0 && tempMMShape.getType() != ID_Schema4.ID4_Callout
                            && tempMMShape.getType() != ID_Schema4.ID4_SummaryTopic && !tempMMShape.isFloating()) {
                        targetShape = tempMMShape.getParentShape();
                    } else if (tempMMShape.getAttachment() != null) {
                        targetShape = tempMMShape.getAttachment().getHostShape();
                    } else {
                        targetShape = tempMMShape.asMMShape();
                    }
                    if (targetShape == null || targetShape.isHiddenFlag(false)) continue;
                    // Toggler targets are drilled out before the topic is added.
                    if (targetShape.isToggler())
                        EDToggleDrill.drillOutShapeAsync(targetShape);

                    EDMMShape pNewActiveShape = targetShape.addTopic(getActiveShape(), includeChildren, true);
                    if (pUndoActiveShape == null && pNewActiveShape != null) {
                        pUndoActiveShape = pNewActiveShape;
                    }
                }
            }
        }

        if (pUndoActiveShape == null) {
            ActionManager.clearUndoAction();
            return;
        }

        ActionManager.commitUndoAction();
        setSelectedItem(pUndoActiveShape);

        updateSelectTool();
        if (viewListener != null)
            viewListener.onDismiss();
        LiveDataBus.get().with("bus_key_doc_active_shape_change", EDItem.class).postValue(pUndoActiveShape);
        LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).postValue(true);
    }

    /**
     * Like relayoutShapes, but each selected shape receives the new topic under itself, without
     * children. Each new shape is also recorded individually.
     */
    private void relayoutSelection() {
        EDPage page = getActivePage();
        if (page == null) return;

        if (EDLayoutMindmap.isLayouting) return;

        Vector<EDMMShape> selMMShapes = new Vector<EDMMShape>();

        EDMMShape pUndoActiveShape = null;
        EDItem item = getActiveItem();
        if (item != null && item.asBoundary() != null) {
            ActionManager.recordPageAction(page, 21);
            ActionManager.recordPageChange();

            pUndoActiveShape = item.asBoundary().tidyUp(true);
        } else {
            // if there is active item, then use it; otherwise, use the first main idea
            if (item == null || !item.hasParentShape()) {
                selMMShapes.add(page.getMainIdea());
            } else if (item.asMMShape() != null) {
                selMMShapes.add(item.asMMShape());
            } else if (item.isChildOfShape()) {
                selMMShapes.add(item.getParent().asMMShape());
            } else if (item.asMultiSel() != null) {
                selMMShapes = item.asMultiSel().getShapes();
            }

            if (selMMShapes.size() > 0) {
                ActionManager.recordPageAction(page, 15);
                LogUtils.logInfo("DOKIT", "------ ActionManager.backupLayoutData");
                long startTime = System.nanoTime();
                ActionManager.recordStateChangeWithFlag(559106, false);
                long endTime = System.nanoTime();
                long duration = (endTime - startTime);  //divide by 1000000 to get milliseconds.
                // Converts nanoseconds to milliseconds. For example, 2,500,000 ns is logged as
                // 2.5ms.
                LogUtils.logInfo("DOKIT", String.format("------ ActionManager.backupLayoutData end, 耗时： %.1fms", (double)duration / 1000000.));
                for (int i = 0; i < selMMShapes.size(); ++i) {
                    EDMMShape tempMMShape = selMMShapes.get(i).asMMShape();
                    if (tempMMShape == null || tempMMShape.isHiddenFlag(false)) continue;
                    if (tempMMShape.isToggler())
                        EDToggleDrill.drillOutShapeAsync(tempMMShape);

                    EDMMShape pNewActiveShape = tempMMShape.addTopic(getActiveShape(), false, true);
                    if (pUndoActiveShape == null && pNewActiveShape != null) {
                        pUndoActiveShape = pNewActiveShape;
                    }
                    // recording data
                    ActionManager.recordItemDelete(pNewActiveShape);
                }
            }
        }

        if (pUndoActiveShape == null) {
            ActionManager.clearUndoAction();
            return;
        }

        ActionManager.commitUndoAction();
        setSelectedItem(pUndoActiveShape);

        updateSelectTool();
        if (viewListener != null)
            viewListener.onDismiss();
        LiveDataBus.get().with("bus_key_doc_active_shape_change", EDItem.class).postValue(pUndoActiveShape);
        LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).postValue(true);
    }

    //设置当前页面
    public static void selectNextPage(){
        // Works on the globally active document, not this instance's. Wraps around: with 3 pages,
        // index 2 goes to 0. Documents with fewer than two pages are left alone.
        EDDocument d = DocManager.getActiveDocument();
        if(null!=d){
            List<EDPage> pageList = d.getPageList();
            if(null!=pageList&&pageList.size()>1){
                int index=d.getActiveIndex();
                int pageCount = pageList.size();
                int pageIndex = (index + 1) % pageCount;
                LogUtils.logInfo("Keyboard","nextPage pageIndex="+pageIndex);
                EDPage page = pageList.get(pageIndex);
                // Switches and marks the document modified only when the target differs from the
                // current page.
                if(null!=page && !(page==d.getDocAider().getActivePage())){
                    d.getDocAider().setActivePage(page,2);
                    d.markModified(true);
                    LogUtils.logInfo("Keyboard","nextPage setActivePage="+pageIndex);
                }
            }
        }

    }

    /**
     * fromAction defers the work until subscription. It runs on the io scheduler and completes on
     * the main thread.
     */
    public Completable selectNextPageAsync() {
        return Completable.fromAction(() -> selectNextPage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    int searchType;
    String mFindStr;
    int mFindTextIndex = -1;
    public int mFloatMenuID;
    public EDItem mFloatMenuItem;
    boolean needReFind = false;
    private final List<TextFindResult> mFindTexts;


    /**
     * Flags are checked in priority order bMoved, then bLayout, then neither. Every path marks the
     * document modified and posts event 12.
     */
    public void layoutActivePage(boolean bMoved, boolean bLayout, boolean bNeedRelayout, boolean bDragged) {
        EDPage page = getActivePage();

        if (page == null) return;

        if (bMoved) {
            // The undo entry is pushed before setLayoutAny. Only the first mind-map shape child
            // gets its ideal position pinned to its current center.
            LayoutAction action = new LayoutAction(page, "Map Layout");
            page.getActionManager().pushUndo(action);
            page.setLayoutAny(true);

            for (int i = 0; i < page.getChildCount(); ++i) {
                EDMMShape child = page.getChild(i).asMMShape();
                if (child != null) {
                    child.setIdealPos(child.getCenterPointRef().getX(), child.getCenterPointRef().getY());
                    break;
                }
            }
        } else if (bLayout) {
            int nDragChildIndex = -1;
            for (int i = 0; i < page.getChildCount(); ++i) {
                EDObject pObject = page.getChild(i);
                if (pObject.asMMShape() != null && pObject.asMMShape().isDragged()) {
                    nDragChildIndex = i;
                    break;
                }
            }

            // A full relayout with undo happens only when some top-level shape is dragged and
            // bNeedRelayout is set. collectUndoItems runs before applyLayoutAny so undo captures
            // the earlier state.
            if (nDragChildIndex != -1 && bNeedRelayout) {
                LayoutAction action = new LayoutAction(page, "Map Layout");
                action.collectUndoItems(0);

                page.applyLayoutAny(false, bDragged);
                EDLayoutMindmap.relayoutPage(page);
                page.updateBounds();
                page.getActionManager().pushUndo(action);
            } else {
                page.applyLayoutAny(false, bDragged);
            }

            updateSelectTool();
            setSelectToolEnabled(false);
        } else {
            page.applyLayoutAny(false, bDragged);
        }

        page.getDocument2().markModified(true);
        postDocEvent(12);

        if (viewListener != null)
            viewListener.onDismiss();
    }

    /**
     * Undo is recorded and the page relaid out only when the value actually changes. setFreeLayout
     * and the redraw always run.
     */
    public void setPageLayoutFlag(boolean layout) {
        if (activePage == null) return;

        boolean changed = activePage.isFreeLayout() != layout;
        if (changed) {
            ActionManager.recordPageAction(activePage, 72);
            ActionManager.recordStateChange(2);
            for (int i = 0; i < activePage.getChildCount(); ++i) {
                EDMMShape shape = activePage.getChild(i).asMMShape();
                if (shape != null) {
                    ActionManager.recordItemChange(shape, 8210);
                }
            }
        }

        activePage.setFreeLayout(layout);
        if (changed) {
            ActionManager.commitUndoAction();
            EDLayoutMindmap.relayoutPage(activePage);
        }

        notifyRedraw();
    }

    /**
     * Matches pages by ID, not identity. Returns 0 both for the first page and when nothing
     * matches.
     */
    public int getActivePageIndex() {
        EDObject page = getActivePage();
        EDDocument doc = getDocument();
        if (page != null && doc != null && !doc.getPageList().isEmpty()) {
            for (int i = 0; i < doc.getPageList().size(); i++) {
                if (page.getID() == ((EDPage) doc.getPageList().get(i)).getID()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Counts only ' ' characters, not tabs: "   ab" gives 3. Null, empty and all-space strings
     * give 0, not the length.
     */
    public final int countLeadingSpaces(String str) {
        if (str == null) {
            return 0;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ' ') {
                return i;
            }
        }
        return 0;
    }

    /**
     * Runs on a thread-pool thread. Bit 0x10 of layoutType marks a focus request.
     */
    public void selectShapeAsync(int shapeID, int layoutType, boolean needRelayout, boolean needRefreshSpread) {
        ThreadPoolManager.getThreadPoolExecutor().submit(
                new Runnable() {
                    @Override
                    public void run() {
                        EDPage page = getActivePage();
                        if (page == null) return;

                        EDItem item = page.getItem(shapeID);
                        if (item == null) return;
                        boolean focused = (layoutType & 0x00000010) != 0;
                        // A hidden focused item has its ancestors undrilled inside an undo action.
                        // If nothing was undrilled, the action is cleared instead of committed.
                        if (needRelayout && focused && item.isHiddenFlag(false)) {
                            ActionManager.beginItemChange(page, ActionManager.getUndoString(31));
                            ActionManager.recordStateChange(3);
                            if (EDToggleDrill.undrillAncestors(page, item.asMMShape())) {
                                ActionManager.commitUndoAction();
                                EDLayoutMindmap.relayoutPage(page);
                                page.updateBounds();
                                updateSelectTool();
                            } else {
                                ActionManager.clearUndoAction();
                            }
                        }
                        setSelectedItem(item);
                        scrollItem = item;
                        if (viewListener != null) {
                            viewListener.setScaleEnabled(true);
                            if (needRefreshSpread) {
                                viewListener.onDismiss();
                            } else {
                                viewListener.onScrollEnd();
                            }
                        }
                    }
                }
        );
    }


    public boolean isOpeTodo=false;
    /**
     * Null when there is no select tool.
     */
    public  EDItem getActiveItem(){
        if(null==getSelectTool()){
            return null;
        }
        return getSelectTool().getActiveItem();
    }

    /**
     * Falls back to the first page without storing it in activePage.
     */
    public  EDPage getActivePage() {
        if (null != activePage) {
            return activePage;
        }
        if (getDocument() != null && getDocument().getPageList() != null && getDocument().getPageList().size() > 0) {
            return (EDPage) getDocument().getPageList().get(0);
        }
        return null;
    }

    /**
     * Returns 0 without a page. The theme color applies only when an effect theme exists and the
     * item is a shape; otherwise the default character's background color is parsed.
     */
    public int getItemFillColor(EDItem c){
        if(null==getActivePage()){
            return 0;
        }
        EDTheme pActiveTheme =getActivePage().getTheme();
        EDThemeEffect db = pActiveTheme.getEffectTheme(document.getThemeManager());
        EDCharacter chag = c.getText().getTextFormat().getDefaultChar();
        if(null!=db &&null!=c.asShape()){
            return pActiveTheme.getTextBackColor(c,db, c.asShape().getLevelDepth());
        }else {
            return ColorUtil.parseColorString(chag.getBkColor());
        }
    }

    public int getItemBorderColor(EDItem c){
        if(null==getActivePage()){
            return 0;
        }
        EDTheme pActiveTheme =getActivePage().getTheme();
        EDThemeEffect db = pActiveTheme.getEffectTheme(document.getThemeManager());
        EDThemeColor dc =  pActiveTheme.getColorTheme(document.getThemeManager());
        EDCharacter chag = c.getText().getTextFormat().getDefaultChar();
        if(null!=db&&null!=c.asShape()){
            return pActiveTheme.getTextColor(c,dc,db, c.asShape().getLevelDepth());
        }else {
            return ColorUtil.parseColorString(chag.getForeColor());
        }
    }

    /**
     * The new text starts from a copy of the old text. It is then formatted against a fresh format
     * built from the theme for this shape's type, level and rainbow index.
     */
    private void setShapeText(int shapeId,Context context, SpannableString spannableString, int rainbow, String imgStoragePath) {
        EDPage page = getActivePage();
        if (page == null) return;
        EDMMShape pActiveShape = page.getShapeById(shapeId);
        if (pActiveShape == null) return;
        // prepareTextChange must run before setText replaces the text.
        pActiveShape.prepareTextChange();
        EDText pNewText = new EDText(context,pActiveShape);
        pNewText.copyFrom(pActiveShape.getText());
        EDTextFormat originalTextFormat = new EDTextFormat();
        page.getTheme().applyTextStyle(document.getThemeManager(), originalTextFormat, pActiveShape.getType(),
                pActiveShape.getLevelDepth(), pActiveShape.getLevelIndex(page.getTheme().getRainbow()),
                true);
        pNewText.getTextBlock().setFormattedText(spannableString,document.getMediaPath(),originalTextFormat,rainbow,document,imgStoragePath);
        pNewText.relayout();
        pActiveShape.setText(pNewText);
        pActiveShape.refreshLayout();
        // Recorded after layout so the shape's final state is what gets recorded.
        StyleFollowUtil.recordLastId(pActiveShape);
    }
    
}
