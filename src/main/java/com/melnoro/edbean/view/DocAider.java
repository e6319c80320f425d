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
import android.text.TextUtils;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDMark;
import com.melnoro.edbean.edobject.EDMultiSel;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.NoteAction;
import com.melnoro.edbean.edobject.action.PageFormatAction;
import com.melnoro.edbean.edobject.action.ShapeStyleAction;
import com.melnoro.edbean.edobject.action.TextReplaceAction;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Action;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import com.melnoro.edbean.edobject.EDCallout;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDGroup;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.action.AttachmentAction;
import com.melnoro.edbean.edobject.action.CommentAction;
import com.melnoro.edbean.edobject.action.TextFormatAction;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDCommentInfo;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.view.bubble.BubbleMenuManager;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.action.HyperlinkAction;
import com.melnoro.edbean.edobject.action.LineEffectAction;
import com.melnoro.edbean.edobject.action.RainbowAction;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.text.LinkNode;
import java.io.File;
import java.util.Iterator;
import android.graphics.Rect;
import com.melnoro.edbean.edobject.EDLayoutNormal;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDSelectTool;
import com.melnoro.edbean.edobject.action.ThemeAction;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.EDLineFormat;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.edobject.action.BranchFormatAction;
import com.melnoro.edbean.edobject.action.ShapeFormatAction;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.format.EDPageFormat;
import com.melnoro.util.StringUtils;
import com.melnoro.edbean.edobject.action.EDPageFormatAction;
import com.melnoro.edbean.edobject.action.NumberingAction;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.FileManage;

/**
 * Bound to one non-null EDDocument for its lifetime. The static helpers below reach the active
 * document's aider through DocManager.getActiveDocument().getDocAider(), and the anonymous
 * Runnables use the static accessors to reach this instance's private state.
 */
public class DocAider implements SearchController {
    public static final int maxLevelCount = 1000;

    private final EDDocument document;
    /**
     * A clipboard manager owned by this aider and handed out by getClipbdManager; the copy and
     * paste commands in this class use document.getClipboardManager() instead.
     */
    private final ClipbdManager clipbdManager = new ClipbdManager();
    /**
     * Reused list: getMarkGroups clears it and refills it with copies of the document's mark
     * groups, and getMarkGroups2 returns it as the last getMarkGroups call left it, so a caller
     * holding the list sees it change on the next refill.
     */
    private final List<EDMarkGroup> allMarkGroup;
    private final SparseArray<List<Integer>> markCheckStates;

    /**
     * Null until a setActivePage overload runs. getActivePage falls back to the first page when it
     * is null, but getSelectTool, refreshShapeLayout and several other members read this field
     * directly, so before a page is set they find no select tool and do nothing.
     */
    protected EDPage activePage;

    /**
     * Written by setActivePage(EDPage, int) and read back by getActivePageFlag; this class only
     * stores it.
     */
    private int activePageFlag;

    /**
     * Starts false; set through setCanSaveDoc and reported by isSaveable.
     */
    private boolean canSaveDoc;

    /**
     * Null until setViewListener; most callers null-check it before each callback, so commands
     * also work without a view attached.
     */
    ViewListener viewListener;

    /**
     * The find-result list is created here once and later only cleared and refilled, never
     * replaced, so getFindTexts can hand out the live list.
     */
    public DocAider(@NonNull EDDocument document) {
        this.document = document;
        allMarkGroup = new ArrayList<>();
        markCheckStates = new SparseArray<>();
        mFindTexts = new ArrayList<>();
    }

    /**
     * Records the shape for undo and then resets its community id. The shape goes into an
     * index-list record; only image-like children get an extra item change record (mask 8206),
     * other children are covered by the shape's record alone. resetCommunityID runs after
     * commitUndoAction.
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
     * Appends text to the note of a target topic. The target is the main idea when nothing is
     * selected or the item has no parent shape, the item itself when it is a topic, or the topic
     * holding a child item. Nothing happens while EDLayoutMindmap.isLayouting is set.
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
            // A fresh note copied from the old one is edited, so the shape's own note stays
            // untouched until setShapeNote copies this one into it under a NoteAction.
            EDNote newNote = new EDNote(target.getContext());
            newNote.copyFrom(oldNote);
            // 追加文字
            SpannableStringBuilder sb = (SpannableStringBuilder) newNote.getPlainSpannedText(document, 0);
            sb.append(text);
            // The whole note text is replaced with old text plus the appended text, using the
            // document's media path and the colour string "#303030" as the last argument.
            newNote.getTextBlock().setSpannableText(new SpannableString(sb), document.getMediaPath(), 0, document, "#303030");
            newNote.updateLayoutSize(document);
            newNote.refreshHtmlText(document);
            // setNoteOnActiveShape applies the note to getActiveShape(), the shape the select tool
            // reports, and runs the undoable write on the thread pool.
            setNoteOnActiveShape(newNote);
        }
    }

    /**
     * Adds a sibling topic next to the selected one and gives it the source topic's followed
     * style. The source is the active topic, the topic holding a selected child item, or a
     * multi-selection's primary shape; hidden sources are ignored. Runs through refreshAsync on an
     * io thread.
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

        // The page action is opened before addSiblingShape so the new sibling falls inside this
        // undo step.
        ActionManager.recordPageAction(getActivePage(), 16);

        EDMMShape desShape = srcShape.addSiblingShape();
        StyleFollowUtil.applyStyleFollow(item, srcShape, desShape, false);

        // When no sibling was created the open action is dropped with clearUndoAction instead of
        // committed, so no empty undo entry remains.
        if (desShape == null) {
            ActionManager.clearUndoAction();
            return;
        }

        ActionManager.commitUndoAction();
        // The new sibling becomes the selection, and the two bus posts tell observers that the
        // active shape and the buttons' state changed.
        setSelectedItem(desShape);

        updateSelectTool();
        if (viewListener != null)
            viewListener.onDismiss();
        LiveDataBus.get().with("bus_key_doc_active_shape_change", EDItem.class).postValue(desShape);
        LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).postValue(true);
    }

    /**
     * Inserts at the current selection; used by loadDocumentAsync on the thread pool.
     */
    private void insertImage(String imgPath) {
        insertImage(imgPath, getActiveItem());
    }


    boolean needShowPopup;
    /**
     * Last item handed over as a scroll target; written by selectShapeAsync, toggleDrill and the
     * setScroll* methods and read back through getScrollItem.
     */
    private EDItem scrollItem;



    /**
     * Static accessors let the anonymous Runnables and RxJava callbacks below reach this
     * instance's fields through DocAider.this.
     */
    public static EDDocument getDocument(DocAider docAider) {
    return docAider.document;
    }

    public static int getLeadingSpaces(DocAider docAider, String str) {
     return docAider.countLeadingSpaces(str);
    }

    /**
     * Runs removeItemWithChildren, which deletes the selected topics while keeping their
     * unselected descendants, and returns whether anything was removed; reattachSelection relies
     * on this.
     */
    public static boolean isSelectableItem(DocAider docAider, EDItem item) {
        return docAider.removeItemWithChildren(item);
    }

    /**
     * Forwards to addChildTopics with the argument order (parent, lines, lineIndex, level, depth):
     * parts are the lines, levels the shared one-element cursor, count the indent of the first
     * line and indents the shared depth counter.
     */
    public static void applyShapeLayout(DocAider docAider, EDMMShape parentShape, String[] parts, int[] levels, int count, int[] indents) {
        docAider.addChildTopics(parentShape, parts, levels, count, indents);
    }

    public static EDItem setScrollItem(DocAider docAider, EDItem value) {
        docAider.scrollItem = value;
        return value;
    }

    /**
     * Returns the live match list, not a copy; expandFoundItems iterates it on a pool thread.
     */
    public static List getFindTexts(DocAider docAider) {
        return docAider.mFindTexts;
    }

    /**
     * Sorts shapes by their position among their parent's children; moveSelectionByDirection uses
     * it to order common ancestors.
     */
    public static int compareShapeOrder(EDMMShape o1, EDMMShape o2) {
        return Integer.compare(o1.getIndexInSuper(), o2.getIndexInSuper());
    }

    /**
     * Applies a finished graffiti in one of three ways: onto a selected image, as a new image
     * inside the selected topic, or as a free image at the view centre. Does nothing while the
     * select tool is missing or locked. Runs on a pool thread through submitGraffiti.
     */
    private void applyGraffiti(EDGraffiti graffiti) {
        if (getSelectTool() == null || getSelectTool().isLocked()) return;

        EDDocument d = getDocumentObject();
        EDPage page = getActivePage();
        if (d == null || page == null) return;

        // The page action and index change are recorded before the branch, so every branch below
        // writes into the same open undo step committed at the end.
        ActionManager.recordPageAction(page, 28);
        ActionManager.recordIndexChange(2, 8192);

        EDMMShape shape = null;
        EDItem item = getActiveItem();
        // Selected image: its parent topic and the parent's other children are recorded before the
        // image is replaced, because refreshLayout below can move them.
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
            // An image that already carries graffiti keeps its bitmap; only the strokes are copied
            // and scaled from canvas to image units. For an image 200 wide on a 400-wide canvas
            // scaleX is 0.5, so every stroke point is halved horizontally.
            if (graffiti.isImageWithGraffiti()) {
                ActionManager.recordItemInsert(item);
                editImage.copyImageGraffiti(graffiti);
                editImage.clearCache();
                float scaleX = editImage.getWidth2() / graffiti.getCanvasWidth();
                float scaleY = editImage.getRawHeight() / graffiti.getCanvasHeight();
                editImage.getImageGraffiti().scalePoints(scaleX, scaleY);
            } else if(graffiti.isStrokesEmpty()) {
                ActionManager.recordItemMove(item);
                page.getSelectTool().setCurrentObj(null);
                page.getSelectTool().clearHoverObj();
            } else {
                ActionManager.recordItemInsert(item);
                editImage.copyImageGraffiti(graffiti);
                editImage.clearCache();
                // Otherwise the strokes are flattened into a PNG in the media folder named by the
                // current milliseconds, and the image is re-imported from it.
                String filename = d.getMediaPath() + System.currentTimeMillis() + ".png";
                Bitmap bitmap = graffiti.exportBitmap();
                BitmapUtil.saveBitmapToFile(bitmap, filename, 100);
                editImage.importImageScaled(filename, "png");
                // Bitmap pixels are divided by the DPI scale to get document units: a 600x300
                // bitmap at scale 3 becomes 200x100.
                editImage.resizeTo(bitmap.getWidth() / UnitUtil.getDpiScale(), bitmap.getHeight() / UnitUtil.getDpiScale());
                BitmapUtil.recycleBitmap(bitmap);
            }

            // Only the image's outline is marked dirty; the bus event 1 tells observers that an
            // item changed.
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
            // A collapsed topic (toggler) is expanded first so the new child is visible.
            if (shape.isToggler()) {
                shape.expand();
            }

            EDImage editImage = page.createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
            if (editImage != null) {
                shape.addChild(editImage, true);
                editImage.copyImageGraffiti(graffiti);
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
                // Inside a collapsed topic the image is not selected, since the topic was only
                // just expanded.
                if (!shape.isToggler())
                    setSelectedItem(editImage);
                // action recording
                ActionManager.recordItemDelete(editImage);
            }

            shape.refreshLayout();

        } else {

            // No selection: the graffiti becomes a free image on the page, centred on the view
            // centre when a view is attached.
            if (graffiti.isPureGraffiti() && graffiti.isStrokesEmpty()) {
                return;
            }

            EDImage editImage = page.createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
            if (editImage != null) {
                page.addChild(editImage, true);
                editImage.copyImageGraffiti(graffiti);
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

                if (viewListener != null) {
                    PointF center = viewListener.getCenterPoint();
                    editImage.setCenter(center.x, center.y);
                }
                editImage.updateMatrix();
                editImage.updateOutline(false);

                // action recording
                ActionManager.recordItemDelete(editImage);
            }

            // Free images change page bounds, so the whole page is relaid out and its bounds
            // recomputed.
            EDLayoutMindmap.relayoutPage(page);
            page.refreshPageBounds();
            updateSelectToolState();
        }

        // One commit covers whichever branch ran; the select tool's controls are then turned off
        // and the view's popups dismissed.
        ActionManager.commitUndoAction();
        setSelectToolEnabled(false);
        if (viewListener != null) {
            viewListener.onDismiss();
        }

    }

    /**
     * Adds a topic for each selected topic at the place the comments below describe;
     * includeChildren is passed through to addTopic. A selected boundary instead gets a child
     * shape. The first created topic becomes the selection. Runs through runInBackground on an io
     * thread and does nothing during a layout pass.
     */
    private void relayoutShapes(boolean includeChildren) {
        EDPage page = getActivePage();
        if (page == null) return;

        if (EDLayoutMindmap.isLayouting) return;

        Vector<EDMMShape> selMMShapes = new Vector<EDMMShape>();

        EDMMShape pUndoActiveShape = null;
        EDItem item = getActiveItem();
        if (item != null && item.asBoundary() != null) {
            // A boundary takes its own undo path: page action 21 and a page change record, then
            // createChildShape.
            ActionManager.recordPageAction(page, 21);
            ActionManager.recordPageChange();

            pUndoActiveShape = getActiveItem().asBoundary().createChildShape(true);
        } else {
            // if there is active item, then use it; otherwise, use the first main idea
            if (item == null || !item.hasParentShape()) {
                selMMShapes.add(page.getMainIdea());
            } else if (item.asMMShape() != null) {
                selMMShapes.add(item.asMMShape());
            } else if (item.isChildOfShape()) {
                selMMShapes.add(item.getParent().asMMShape());
            } else if (item.asMultiSel() != null) {
                selMMShapes = item.asMultiSel().getTopShapes();
            }

            if (selMMShapes.size() > 0) {
                ActionManager.recordPageAction(page, 14);
                ActionManager.recordStateChangeWithFlag(559106, false);
                for (int i = 0; i < selMMShapes.size(); ++i) {
                    EDMMShape tempMMShape = selMMShapes.get(i).asMMShape();
                    // callouts, summary topics and floating topics add to themselves or their host
                    EDMMShape targetShape;
                    // A non-root ordinary topic adds under its parent. A callout adds under the
                    // shape it comes from; root, summary and floating topics add under themselves.
                    if (tempMMShape.getLevel() != 0 && tempMMShape.getType() != ID_Schema4.ID4_Callout
                            && tempMMShape.getType() != ID_Schema4.ID4_SummaryTopic && !tempMMShape.isFloating()) {
                        targetShape = tempMMShape.getSuperMMShape();
                    } else if (tempMMShape.asCallout() != null && tempMMShape.asCallout().getFromShape() != null) {
                        targetShape = tempMMShape.asCallout().getFromShape().asMMShape();
                    } else {
                        targetShape = tempMMShape.asMMShape();
                    }
                    // Hidden targets are skipped; collapsed ones are drilled out asynchronously
                    // before the topic is added.
                    if (targetShape == null || targetShape.isHiddenFlag(false)) continue;
                    if (targetShape.isToggler())
                        EDToggleDrill.drillOutShapeAsync(targetShape);

                    // addTopic receives the current active shape as its reference; only the first
                    // created topic is kept for selection.
                    EDMMShape pNewActiveShape = targetShape.addTopic(getActiveShape(), includeChildren, true);
                    if (pUndoActiveShape == null && pNewActiveShape != null) {
                        pUndoActiveShape = pNewActiveShape;
                    }
                }
            }
        }

        // Nothing created means nothing to undo, so the open action is cleared instead of
        // committed.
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
     * Like relayoutShapes, but each selected topic always receives the new topic as its own child
     * (page action 15), and each new topic is recorded with recordItemDelete. Runs through
     * runOnIoThread.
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

            pUndoActiveShape = item.asBoundary().createChildShape(true);
        } else {
            // if there is active item, then use it; otherwise, use the first main idea
            if (item == null || !item.hasParentShape()) {
                selMMShapes.add(page.getMainIdea());
            } else if (item.asMMShape() != null) {
                selMMShapes.add(item.asMMShape());
            } else if (item.isChildOfShape()) {
                selMMShapes.add(item.getParent().asMMShape());
            } else if (item.asMultiSel() != null) {
                selMMShapes = item.asMultiSel().getTopShapes();
            }

            if (selMMShapes.size() > 0) {
                ActionManager.recordPageAction(page, 15);
                // The state backup is timed and logged in milliseconds: a duration of 2500000 ns
                // logs as 2.5ms.
                LogUtils.logInfo("DOKIT", "------ ActionManager.backupLayoutData");
                long startTime = System.nanoTime();
                ActionManager.recordStateChangeWithFlag(559106, false);
                long endTime = System.nanoTime();
                long duration = (endTime - startTime);  //divide by 1000000 to get milliseconds.
                LogUtils.logInfo("DOKIT", String.format("------ ActionManager.backupLayoutData end, 耗时： %.1fms", (double)duration / 1000000.));
                for (int i = 0; i < selMMShapes.size(); ++i) {
                    EDMMShape tempMMShape = selMMShapes.get(i).asMMShape();
                    // Hidden targets are skipped; a toggler is drilled out before a child is added
                    // to it.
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
        EDDocument d = DocManager.getActiveDocument();
        if(null!=d){
            List<EDPage> pageList = d.getPageList();
            if(null!=pageList&&pageList.size()>1){
                int index=d.getActiveIndex();
                int pageCount = pageList.size();
                int pageIndex = (index + 1) % pageCount;
                LogUtils.logInfo("Keyboard","nextPage pageIndex="+pageIndex);
                EDPage page = pageList.get(pageIndex);
                if(null!=page && !(page==d.getDocAider().getActivePage())){
                    d.getDocAider().setActivePage(page,2);
                    // Switching pages marks the document modified.
                    d.markModified(true);
                    LogUtils.logInfo("Keyboard","nextPage setActivePage="+pageIndex);
                }
            }
        }

    }

    /**
     * Runs selectNextPage on an io thread and completes on the main thread; nothing runs until the
     * Completable is subscribed.
     */
    public Completable selectNextPageAsync() {
        return Completable.fromAction(() -> selectNextPage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The search type of the last searchWithCase call; a different type resets the match list
     * there.
     */
    int searchType;
    String mFindStr;
    /**
     * Index into mFindTexts of the current match; -1 means none selected yet.
     */
    int mFindTextIndex = -1;
    public int mFloatMenuID;
    public EDItem mFloatMenuItem;
    /**
     * While set through markNeedReFind, searchForward and searchWithCase rebuild mFindTexts on
     * every call instead of reusing it.
     */
    boolean needReFind = false;
    private final List<TextFindResult> mFindTexts;


    /**
     * Finishes a layout gesture in one of three modes. bMoved pushes a LayoutAction, turns on free
     * layout and pins the first topic at its current centre. bLayout applies the layout and, when
     * a topic was dragged and bNeedRelayout is set, relays out the whole page under an undo
     * action. Otherwise it only applies the layout. The document is always marked modified and
     * event 12 posted.
     */
    public void layoutActivePage(boolean bMoved, boolean bLayout, boolean bNeedRelayout, boolean bDragged) {
        EDPage page = getActivePage();

        if (page == null) return;

        if (bMoved) {
            // The action is built and pushed before setLayoutAny so it captures the state the move
            // left.
            LayoutAction action = new LayoutAction(page, "Map Layout");
            page.getActionManager().pushUndo(action);
            page.setLayoutAny(true);

            for (int i = 0; i < page.getChildCount(); ++i) {
                EDMMShape child = page.getChild(i).asMMShape();
                if (child != null) {
                    child.setIdealPos(child.getCenterPointRef().getX(), child.getCenterPointRef().getY());
                    // Only the first topic child gets its ideal position; the break stops after
                    // it.
                    break;
                }
            }
        } else if (bLayout) {
            int nDragChildIndex = -1;
            // Looks for the first dragged topic on the page; -1 when none was dragged.
            for (int i = 0; i < page.getChildCount(); ++i) {
                EDObject pObject = page.getChild(i);
                if (pObject.asMMShape() != null && pObject.asMMShape().isDragged()) {
                    nDragChildIndex = i;
                    break;
                }
            }

            if (nDragChildIndex != -1 && bNeedRelayout) {
                LayoutAction action = new LayoutAction(page, "Map Layout");
                // The action gathers the items' state before applyLayoutAny changes them and is
                // pushed only after the relayout.
                action.collectUndoItems(0);

                page.applyLayoutAny(false, bDragged);
                EDLayoutMindmap.relayoutPage(page);
                page.refreshPageBounds();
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
     * Undo is recorded and the page relaid out only when the value actually changes. setAlignWidth
     * and the redraw always run.
     */
    public void setPageLayoutFlag(boolean layout) {
        if (activePage == null) return;

        // The change test is taken before setAlignWidth so that undo records the old value and
        // each topic child's layout (mask 8210).
        boolean changed = activePage.isAlignWidth() != layout;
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

        activePage.setAlignWidth(layout);
        if (changed) {
            ActionManager.commitUndoAction();
            EDLayoutMindmap.relayoutPage(activePage);
        }

        activePage.refreshView();
    }

    /**
     * Returns the active page's position by comparing ids; 0 both for the first page and when the
     * page is not found or the document has no pages.
     */
    public int getActivePageIndex() {
        EDObject page = getActivePage();
        EDDocument doc = getDocument();
        if (page != null && doc != null && !doc.getPageList().isEmpty()) {
            for (int i = 0; i < doc.getPageList().size(); i++) {
                if (page.getId() == ((EDPage) doc.getPageList().get(i)).getId()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Counts leading ' ' characters only; tabs and other whitespace end the count. "   a" gives 3.
     * Null gives 0.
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
        // A string made only of spaces, or an empty one, also gives 0, not its length.
        return 0;
    }

    /**
     * Selects the item with shapeID on a pool thread and asks the view to scroll to it. Bit 0x10
     * of layoutType, together with needRelayout, reveals a hidden item by undrilling its ancestors
     * as one undo step. needRefreshSpread picks onDismiss over onScrollEnd.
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
                        // The search methods pass their option bits here, so search option 0x10
                        // also makes a found hidden topic visible.
                        boolean focused = (layoutType & 0x00000010) != 0;
                        if (needRelayout && focused && item.isHiddenFlag(false)) {
                            ActionManager.beginItemChange(page, ActionManager.getUndoString(31));
                            ActionManager.recordStateChange(3);
                            // The undo step is committed only when undrillAncestors changed
                            // something; otherwise it is cleared.
                            if (EDToggleDrill.undrillAncestors(page, item.asMMShape())) {
                                ActionManager.commitUndoAction();
                                EDLayoutMindmap.relayoutPage(page);
                                page.refreshPageBounds();
                                updateSelectTool();
                            } else {
                                ActionManager.clearUndoAction();
                            }
                        }
                        setSelectedItem(item);
                        // scrollItem is stored before the view callbacks so the view can read the
                        // target from getScrollItem.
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


    /**
     * Set to true by setTodoAutoFinishAsync after a task toggle; this class only ever sets it to
     * true.
     */
    public boolean isOpeTodo=false;
    /**
     * Null when there is no select tool, which happens while the activePage field is unset.
     */
    public  EDItem getActiveItem(){
        if(null==getSelectTool()){
            return null;
        }
        return getSelectTool().getActiveObj();
    }

    /**
     * Falls back to the document's first page while the field is unset, without storing it, so
     * getSelectTool can still return null when this returns a page.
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
     * Theme colour for an item's text background: with an effect theme and a shape item, the
     * theme's text back colour at the shape's level depth; otherwise the default character's
     * background colour parsed from its string. 0 without a page. c and its text must be non-null,
     * since the default character is read before the branch.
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

    /**
     * Returns the theme's text colour at the shape's level depth for shapes with an effect theme,
     * else the default character's fore colour; 0 without a page. Same preconditions as
     * getItemFillColor.
     */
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
     * Replaces the text of the shape with shapeId from a spannable. A new EDText copied from the
     * shape's is filled using a format built from the page theme for the shape's type, depth and
     * rainbow index, then set on the shape, whose layout is refreshed. showSpannableTextAsync
     * passes its size as rainbow and its title as imgStoragePath.
     */
    private void setShapeText(int shapeId,Context context, SpannableString spannableString, int rainbow, String imgStoragePath) {
        EDPage page = getActivePage();
        if (page == null) return;
        EDMMShape pActiveShape = page.getShapeById(shapeId);
        if (pActiveShape == null) return;
        // prepareTextChange runs before the old text is copied, so it sees the text as it was.
        pActiveShape.prepareTextChange();
        EDText pNewText = new EDText(context,pActiveShape);
        pNewText.copyFrom(pActiveShape.getText());
        EDTextFormat originalTextFormat = new EDTextFormat();
        page.getTheme().applyTextStyle(document.getThemeManager(), originalTextFormat, pActiveShape.getType(),
                pActiveShape.getLevelDepth(), pActiveShape.getLevelIndex(page.getTheme().getRainbow()),
                true);
        pNewText.getTextBlock().setSpannableTextWithFormat(spannableString,document.getMediaPath(),originalTextFormat,rainbow,document,imgStoragePath);
        pNewText.relayout();
        pActiveShape.setText(pNewText);
        pActiveShape.refreshLayout();
        // recordLastId remembers this shape for StyleFollowUtil's later style following.
        StyleFollowUtil.recordLastId(pActiveShape);
    }
    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public ViewListener getViewListener() {
        return viewListener;
    }

    /** Passes the tool's action state (0 = none, 1 = connecting) on to the view. */
    public void setActionState(int state) {
        if (viewListener != null)
            viewListener.onModeChanged(state);
    }

    /** Marks the active page for a redraw on its next refresh. */
    public void setNeedRefresh(boolean needRefresh) {
        if (getActivePage() != null)
            getActivePage().setNeedRedraw(needRefresh);
    }

    /** The bubble menu is shown for an active item while the select tool is idle. */
    public boolean shouldShowBubble() {
        return getActiveItem() != null && getSelectTool() != null && !getSelectTool().isOperating();
    }

    /** Before a bubble-menu action: the select tool leaves its operation and the view its pop-ups. */
    public void prepareAction() {
        if (getSelectTool() != null)
            getSelectTool().setIdleState();
        if (viewListener != null)
            viewListener.onDismiss();
    }

    /** The bubble menu's copy: the active item goes to the clipboard. */
    public void performAction() {
        // Copies through the document's clipboard manager, not the clipbdManager field.
        document.getClipboardManager().copyCurrentItem(this, ApplicationHolder.getApplication());
    }

    /** The bubble menu's clone: the active item is copied and pasted beside itself. */
    public void insertItem() {
        EDItem item = getActiveItem();
        if (item == null || getActivePage() == null)
            return;
        performAction();
        Vector pasted = new Vector();
        document.getClipboardManager().pasteFromClipboard(this, ApplicationHolder.getApplication(), pasted);
        document.getClipboardManager().pasteAsync(getActivePage(), item, pasted, true, true, true, false).subscribe();
    }

    /** Emits the active item after every document event, for views that follow item changes. */
    public Observable<EDItem> observeItemChanges() {
        return Observable.<EDItem>create(emitter -> {
            androidx.lifecycle.Observer<Integer> observer = event -> {
                EDItem item = getActiveItem();
                if (item != null)
                    emitter.onNext(item);
            };
            LiveDataBus.get().with("bus_key_doc_event", Integer.class).observeForever(observer);
            emitter.setCancellable(() -> LiveDataBus.get().with("bus_key_doc_event", Integer.class).removeObserver(observer));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** Adds a comment with this text, under the user's nick name, to the active topic. */
    public Completable addComment(String content) {
        return Completable.fromAction(() -> {
            EDMMShape shape = getActiveShape();
            if (shape == null || getActivePage() == null)
                return;
            EDCommentInfo info = new EDCommentInfo();
            info.setText(content);
            info.setDate(String.valueOf(System.currentTimeMillis() / 1000));
            info.setName((String) SharedPreferenceUtil.getDefaultPreference(ApplicationHolder.getApplication(), "nick_name", ""));
            List comments = new ArrayList(shape.getCommentSheets().getCommentInfos());
            comments.add(info);
            editComments(getActivePage(), shape, comments);
        });
    }

    /**
     * Runs refreshShapeLayout(param) on an io thread; the completion action is empty.
     */
    public void updateInBackground(int param) {
        Completable.fromAction(() -> refreshShapeLayout(param)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Rebuilds allMarkGroup from copies of the document's mark groups, so editing the result
     * leaves the mark sheet unchanged. The same list instance is returned on every call.
     */
    public List getMarkGroups() {
        allMarkGroup.clear();
        if (getDocument() == null) {
            return allMarkGroup;
        }
        List<EDMarkGroup> edMarkGroups = getDocument().getMarkSheet().getMarkGroups();
        for (int i = 0; i < edMarkGroups.size(); i++) {
            EDMarkGroup markGroup = edMarkGroups.get(i);
            EDMarkGroup group = markGroup.copy();
            allMarkGroup.add(group);
        }
        return allMarkGroup;
    }

    /**
     * Activates the document's stored active page; an index outside the page list falls back to
     * page 0.
     */
    public void showActivePage(int isTriggerListener) {
        if (document.getPageList().size() > 0) {
            int index = document.getActiveIndex();
            if (index < 0 || index >= document.getPageList().size()) index = 0;
            setActivePage((EDPage) document.getPageList().get(index), isTriggerListener);
        }
    }

    /**
     * Activates the page with pageId, or the stored active page when pageId is 0 or not found, and
     * makes item itemId that page's active object first. An itemId not on the page sets a null
     * active object.
     */
    public void showPageWithItem(int isTriggerListener, int pageId, int itemId) {
        if (document.getPageList().size() > 0) {
            EDPage page = null;
            if (pageId > 0)
                for (int i = 0; i < document.getPageList().size(); i++) {
                    if (pageId == document.getPageList().get(i).getPageId()) {
                        page = document.getPageList().get(i);
                        break;
                    }
                }
            if (page == null) {
                int index = document.getActiveIndex();
                if (index < 0 || index >= document.getPageList().size()) index = 0;
                page = document.getPageList().get(index);
            }
            if (itemId > 0) {
                EDItem item = page.getItem(itemId);
                page.getSelectTool().setActiveObj(item);
            }
            setActivePage(page, isTriggerListener);
        }
    }

    /**
     * Asks the view to redraw; notifyRedraw maps to onZoomIn.
     */
    public void notifyRedraw() {
        if (viewListener != null)
            viewListener.onZoomIn();
    }

    /**
     * Maps to the view's onFinish callback.
     */
    public void notifyStateChanged() {
        if (viewListener != null)
            viewListener.onFinish();
    }

    /**
     * Maps to the view's onDismiss callback.
     */
    public void notifyDocumentChanged() {
        if (viewListener != null)
            viewListener.onDismiss();
    }

    /**
     * Clears the page background fill to PT_None; the PageFormatAction is pushed before the change
     * so it holds the old fill. Event 12 follows.
     */
    public void clearPageFormat() {
        if (getActivePage() == null)
            return;
        PageFormatAction action = new PageFormatAction(getActivePage(), "");
        getActionManager().pushUndo(action);
        getActivePage().getFormat().getFill().setPaintType(PaintType.PT_None);
        LiveDataBus.get().with("bus_key_doc_event",Integer.class).post(12);
    }

    /**
     * Replaces text on a pool thread under one TextReplaceAction. Global mode uses
     * page.replaceText on every found item of vicIds; single mode replaces the first item's whole
     * text with _style, fontSize and htmlNewStr. An empty vicIds does nothing.
     */
    public void replaceTextWithStyle(String _oldStr, String _newStr, int _Opt, boolean isGlobal,
                                     SpannableString _style, int fontSize, List vicIds, String htmlNewStr) {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                EDPage page = getActivePage();
                if (page == null) return;
                if (vicIds.isEmpty()) {
                    return;
                }
                List<EDItem> modifyItems = new ArrayList<>();
                if (isGlobal) {
                    // Global mode stops when bit 16 is clear and every found item is hidden: ids
                    // [hidden, visible] with option 0 proceed, [hidden, hidden] return. With bit
                    // 16 set it always proceeds.
                    boolean canReplize = true;
                    // 判断是否可替换
                    for (int i = 0; i < vicIds.size(); i++) {
                        EDItem item = page.getItem((Integer) vicIds.get(i));

                        if (item != null) {
                            modifyItems.add(item);
                            if ((_Opt & 16) != 0 || !item.isHidden()) {
                                canReplize = false;
                            }
                        }
                    }

                    // No id matched an item on the page, so nothing is replaced and no undo is
                    // pushed.
                    if (modifyItems.size() == 0)
                        return;

                    if (canReplize)
                        return;

                } else {
                    EDItem item = page.getItem((Integer) vicIds.get(0));
                    modifyItems.add(item);
                    if (item == null || item.getTextBlock() == null) {
                        return;
                    }
                    // In single mode bit 16 set means a hidden item is skipped.
                    if ((_Opt & 16) != 0) {
                        if (item.isHidden())
                            return;
                    }
                }

                // The action is constructed and pushed before the replacement so undo holds the
                // old texts.
                TextReplaceAction action = new TextReplaceAction(page, modifyItems,
                        ActionManager.getUndoString(35));
                getActionManager().pushUndo(action);
                if (isGlobal) {
                    page.replaceText(_oldStr, _newStr, modifyItems, _Opt, null);
                } else {
                    EDItem item = modifyItems.get(0);
                    item.getTextBlock().setSpannableText(_style, DocAider.getDocument(DocAider.this).getMediaPath(),
                            fontSize, DocAider.getDocument(DocAider.this), htmlNewStr);
                    // A topic's content layout is refreshed after its text changes; the whole page
                    // is then relaid out and event 22 posted.
                    if (item.asMMShape() != null)
                        item.asMMShape().refreshContentLayout();
                }

                EDLayoutMindmap.relayoutPage(page);
                page.refreshView();
                refreshPage();
                if (viewListener != null)
                    viewListener.onZoomIn();
                LiveDataBus.get().with("bus_key_doc_event",Integer.class).post(22);

            }
        });
    }

    /**
     * Replaces text inside topic notes on a pool thread under one NoteAction. Global mode uses the
     * same visibility rule as replaceTextWithStyle; single mode takes the first id. Option bit 2
     * and bit 1 are passed to replaceText as its two flags, and the last flag is true only in
     * single mode.
     */
    public void replaceNoteText(String _oldStr, String _newStr, int _Opt, boolean isGlobal, List vicIds, String htmlNewStr) {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                EDPage page = getActivePage();
                if (page == null) return;
                if (vicIds.isEmpty()) {
                    return;
                }
                List<EDShape> modifyItems = new ArrayList<>();
                List<EDMMShape> modifyItemsForAction = new ArrayList<>();
                if (isGlobal) {
                    boolean canReplize = true;
                    // 判断是否可替换
                    for (int i = 0; i < vicIds.size(); i++) {
                        EDMMShape item = page.getShapeById((Integer) vicIds.get(i));
                        if (item != null) {
                            modifyItems.add(item);
                            modifyItemsForAction.add(item);
                            if ((_Opt & 16) != 0 || !item.isHidden()) {
                                canReplize = false;
                            }
                        }
                    }

                    if (modifyItems.size() == 0)
                        return;

                    if (canReplize)
                        return;

                } else {
                    EDMMShape item = page.getShapeById((Integer) vicIds.get(0));
                    modifyItemsForAction.add(item);
                    if (item == null) {
                        return;
                    }

                    if ((_Opt & 16) != 0) {
                        if (item.isHidden())
                            return;
                    }
                }

                NoteAction action = new NoteAction(page, modifyItemsForAction, "Edit Note");
                getActionManager().pushUndo(action);
                for (int i=0;i<modifyItemsForAction.size();i++) {
                    EDNote edNote = ((EDMMShape) modifyItemsForAction.get(i)).getNote();
                    edNote.replaceText(page.getDocument(), _oldStr, _newStr, (_Opt & 2) != 0,
                            (_Opt & 1) != 0, !isGlobal,htmlNewStr);
                }
            }
        });
    }

    /**
     * 按制表符缩进的文本行创建子主题；lineIndex 与 depth 为递归间共享的游标
     */
    public final void addChildTopics(EDMMShape parent, String[] lines, int[] lineIndex, int level, int[] depth) {
        int currentLevel = countLeadingSpaces(lines[lineIndex[0]]);
        EDMMShape child = parent.addTopic(parent, false, false);
        if (child == null) {
            return;
        }
        // Assumes every line of one run is indented at least as far as level; substring(level) on
        // a shorter line throws StringIndexOutOfBoundsException.
        child.getTextBlock().setPlainText(lines[lineIndex[0]].substring(level));
        child.getText().relayout();
        child.refreshContentLayout();
        // Each created topic is recorded with recordItemDelete inside the caller's open undo step;
        // this method neither opens nor commits one.
        ActionManager.recordItemDelete(child);
        lineIndex[0]++;
        while (true) {
            int index = lineIndex[0];
            if (index >= lines.length) {
                return;
            }
            // Empty lines are skipped, but a line of spaces is not empty and countLeadingSpaces
            // gives it 0.
            if (!TextUtils.isEmpty(lines[index])) {
                int lineLevel = countLeadingSpaces(lines[lineIndex[0]]);
                if (lineLevel > currentLevel) {
                    depth[0]++;
                    addChildTopics(child, lines, lineIndex, lineLevel, depth);
                } else {
                    if (lineLevel == currentLevel) {
                        addChildTopics(parent, lines, lineIndex, lineLevel, depth);
                        return;
                    }
                    if (depth[0] != 0) {
                        // Stepping back lets the caller's lineIndex[0]++ at the bottom of its loop
                        // return to this same line, which is then read at the caller's level.
                        lineIndex[0]--;
                        depth[0]--;
                        return;
                    }
                    addChildTopics(parent, lines, lineIndex, lineLevel, depth);
                }
            }
            lineIndex[0]++;
        }
    }

    /**
     * Makes every found match visible on a pool thread: from each matched topic it climbs the
     * toggler and driller chain, drilling out collapsed togglers and undrilling drillers. The step
     * is committed and the page relaid out only when something changed; otherwise it is cleared.
     */
    public void expandFoundItems() {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                EDPage page = getActivePage();
                if (page == null) return;
                ActionManager.beginItemChange(page,
                        ActionManager.getUndoString(31));
                int needLayout = 0;
                ActionManager.recordStateChange(3);
                for (int im = 0; im < DocAider.getFindTexts(DocAider.this).size(); im++) {
                    EDObject itemL = page.getItem(((TextFindResult) DocAider.getFindTexts(DocAider.this).get(im)).getShapeID());
                    if (itemL == null)
                        continue;
                    EDMMShape shape = itemL.asMMShape();
                    // A shape pointing to a toggler moves to that toggler, otherwise to its
                    // driller; the loop stops at a shape with neither or an id not found on the
                    // page.
                    while (shape != null && (shape.hasToggler() || shape.hasDriller())) {
                        if (shape.hasToggler()) {
                            shape = page.getShapeById(shape.getTogglerID());
                            if (shape == null)
                                break;
                            if (shape.isToggler()) {
                                EDToggleDrill.drillOutShapeSync(shape);
                                needLayout = 1;
                            }
                        } else {
                            shape = page.getShapeById(shape.getDrillerID());
                            if (shape == null)
                                break;
                            if (shape.isDriller()) {
                                EDToggleDrill.undrillShapeNow(shape);
                                needLayout = 1;
                            }
                        }

                    }
                }
                if (needLayout != 0) {
                    ActionManager.commitUndoAction();
                    EDLayoutMindmap.relayoutPage(page);
                    page.refreshView();
                    refreshView();
                } else {
                    ActionManager.clearUndoAction();
                }
            }
        });
    }

    /**
     * 将选中的主题移动一级，isToChild 决定方向；有主题被移动时返回 true
     */
    public boolean moveSelectionByDirection(boolean isToChild) {
        EDPage page = getActivePage();
        if (page == null || getActiveItem() == null)
            return false;
        EDItem item = getActiveItem();
        // A selected child item such as an image stands for the topic that holds it.
        if (getActiveItem().isChildOfShape())
            item = getActiveItem().getParent().asItem();
        if (item == null)
            return false;
        EDMMShape shape = item.asMMShape();
        EDMultiSel selection = item.asMultiSel();
        Vector<EDMMShape> vcItem = new Vector<EDMMShape>();
        // A multi-selection or the main idea uses the selection's top-level shapes when the
        // selection can move that way; a single topic is used only when it can move itself.
        if (shape == null || item.getType() == ID_Schema4.ID4_MainIdea) {
            if (selection != null &&(isToChild ? selection.canMoveToChild() : selection.canMoveToParent())) {
                vcItem = selection.getTopLevelShapes(true);
            }
        } else {
            if (isToChild ? shape.canMoveToChild() : shape.canMoveToParent())
                vcItem.add(shape);
        }
        if (vcItem.size() == 0)
            return false;

        ActionManager.recordPageAction(page, 19);
        ActionManager.recordStateChangeWithFlag(3, false);

        boolean isSep = false;
        Vector<Vector<EDMMShape>> vcGroup = new Vector<>();
        SparseArray<Set<EDShape>> map = new SparseArray<>();
        // Maps each shape's id to the set of all its ancestors; root shapes have none and get no
        // entry.
        for (int i = 0, count = vcItem.size(); i < count; i++) {
            EDMMShape curShape = vcItem.get(i);
            //计算每个主题的顶层长辈
            EDShape cTopPar = curShape.getSuperMMShape();
            Set<EDShape> curTopPars = new HashSet<>();
            while (cTopPar != null) {
                curTopPars.add(cTopPar);
                cTopPar = cTopPar.getSuperMMShape();
            }
            if (!curTopPars.isEmpty())
                //对同一个主题 保存自己的所有顶层长辈
                map.put(curShape.getId(), curTopPars);
        }

        if (map.size() > 1) {
            // intersectAll is the first entry's own set, so retainAll narrows it in place to the
            // ancestors shared by all shapes.
            Set<EDShape> intersectAll = map.valueAt(0);
            for (int i = 0; i < map.size(); i++) {
                intersectAll.retainAll(map.valueAt(i));
            }
            //交集不为空
            if (!intersectAll.isEmpty()) {
                Vector<EDShape> sameTopParents = new Vector<>(intersectAll);
                Collections.sort(sameTopParents, (o1, o2) -> compareShapeOrder((EDMMShape) o1, (EDMMShape) o2));
                // With common ancestors, the last one by sibling order gives jLevel. If the first
                // selected shape is more than one level below it, everything is moved as one
                // group: with jLevel 0 and sLevel 3 one group, with sLevel 1 the split below
                // decides.
                int jLevel = ((EDMMShape) sameTopParents.lastElement()).getLevel();
                int sLevel = new Vector<>(vcItem).firstElement().getLevel();
                if (sLevel > jLevel && sLevel - jLevel > 1) {
                    isSep = true;
                    vcGroup.add(vcItem);
                }
            } else {
                isSep = true;
                vcGroup.add(vcItem);
            }
        } else if (map.size() == 0) {
            isSep = true;
            vcGroup.add(vcItem);
        }

        // Otherwise, consecutive shapes at the same layout level join the current group when they
        // share a parent, when their parent ids differ by exactly one, or when their parents are
        // neighbouring siblings. Anything else opens a new group. Skipped shapes leave prevParent and
        // prevLayoutLevel unchanged.
        if (!isSep) {
            int groupIndex = -1;
            int prevParent = -1;
            int prevLayoutLevel = 0;
            for (int i = 0; i < vcItem.size(); i++) {
                //放射体没有拆分规则
                if (vcItem.get(i).getLayoutMode() == LayoutMode.OLyt_Circle)
                    continue;
                // 所在分支的顶主题也被选中时跳过
                if (vcItem.get(i).getBranchFormat() != null && vcItem.get(i).getLevel() == 0) {
                    EDMMShape tmpShape = vcItem.get(i).getRootMMShape();
                    if (tmpShape != null && vcItem.contains(tmpShape)) {
                        continue;
                    }
                }
                // Two siblings at level 2 under parent 7: the first opens group 0 and sets
                // prevParent to 7, the second matches level and parent and joins group 0.
                if (prevLayoutLevel == vcItem.get(i).getLevel()) {
                    int thisParent = vcItem.get(i).getSuperID();
                    if (thisParent == prevParent && groupIndex > -1 && vcGroup.size() > groupIndex) {
                        vcGroup.get(groupIndex).add(vcItem.get(i));
                        prevParent = vcItem.get(i).getSuperID();
                        continue;
                    }
                    //添加到上一组中
                    if ((prevParent == thisParent + 1 || prevParent == thisParent - 1 || (groupIndex > -1 && isAdjacentBranch(vcGroup.get(groupIndex).lastElement(), vcItem.get(i))))
                            && groupIndex > -1 && vcGroup.size() > groupIndex) {
                        vcGroup.get(groupIndex).add(vcItem.get(i));
                        prevParent = vcItem.get(i).getSuperID();
                        continue;
                    }
                }
                prevLayoutLevel = vcItem.get(i).getLevel();
                prevParent = vcItem.get(i).getSuperID();
                groupIndex++;
                Vector<EDMMShape> smallGrp = new Vector<EDMMShape>();
                smallGrp.add(vcItem.get(i));
                vcGroup.add(smallGrp);
            }
        }
        if (vcGroup.isEmpty())
            return false;
        Vector<EDItem> vcPreSelected = new Vector<>();
        for (int i = 0; i < vcGroup.size(); i++) {
            Vector<EDMMShape> eachGrp = vcGroup.get(i);
            // Each group is moved on its own; moveShapes collects into vcPreSelected the
            // boundaries that are updated below.
            page.moveShapes(eachGrp, vcPreSelected, isToChild);
        }

        Vector<EDItem> vcFixItem = new Vector<>();
        Vector<EDMMShape> vcNewMain = new Vector<>();
        EDMMShape item2M = null;
        boolean isToW = false;
        for (int i = 0; i < vcPreSelected.size(); i++) {
            vcFixItem.add(vcPreSelected.get(i));
            ((EDBoundary) vcPreSelected.get(i)).updateLayout(true);
            if (isToChild) {
                // When moving into a child, findTopShape2 gives the boundary's new top shape; it
                // gets flag 4 cleared and is tracked as a new main item.
                item2M = ((EDBoundary) vcPreSelected.get(i)).findTopShape2(false);
                if (item2M != null) {
                    item2M.clearOpeFlags(4);
                    vcFixItem.add(item2M);
                    vcNewMain.add(item2M);
                    isToW = true;
                }
            }
        }

        // Only the last new main item's top shape is relaid out here; the whole page follows after
        // commit.
        if (isToChild && item2M != null)
            page.relayoutTopShape(item2M, false);

        for (int i = 0; i < vcPreSelected.size(); i++) {
            StyleFollowUtil.applyStyleFollow(item, shape, vcPreSelected.get(i), false);
        }
        for (int i = 0; i < vcNewMain.size(); i++) {
            StyleFollowUtil.applyStyleFollow(item, shape, vcNewMain.get(i), false);
        }

        // All fixed items, boundaries and new mains, are recorded in their final state before the
        // commit.
        ActionManager.recordItemListReset(vcFixItem);

        page.updateBoundaries();
        ActionManager.commitUndoAction();
        EDLayoutMindmap.relayoutPage(page);
        page.refreshView();

        // Without a new main item all fixed items are selected; otherwise only the last of them.
        if ((!isToW) || vcFixItem.size() <= 0) {
            selectItems(vcFixItem);
        } else {
            selectItem(vcFixItem.lastElement());
        }
        refreshView();
        if (viewListener != null)
            viewListener.onZoomIn();
        if (item2M != null) {
            LiveDataBus.get().with("bus_key_doc_active_shape_change", EDItem.class).post(item2M);
            LiveDataBus.get().with("bus_key_change_edit_item", EditItem.class).post(new EditItem(item2M));
            LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).post(true);
        }
        return true;
    }

    /**
     * Applies a predefined style to the selection on a pool thread. The style id is shifted by the
     * item kind as the comment below lists; the selection's first item sets that kind, and a first
     * item without a parent counts as a main topic.
     */
    public void applyItemStyle(int styleId) {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                int style = styleId;
                EDItem curItem = getActiveItem();
                EDPage page = getActivePage();
                if (curItem == null || page == null)
                    return;
                ID_Schema4 schema = ID_Schema4.ID4_Invalid;
                ID_Schema4 schemaInner = curItem.getType();
                EDMultiSel multiSel = curItem.asMultiSel();
                if (multiSel != null) {
                    EDObject obj = multiSel.getFirstItem();
                    if (obj != null) {
                        if (obj.getParent() != null)
                            schemaInner = obj.getType();
                        else
                            schemaInner = ID_Schema4.ID4_MainTopic;
                    }
                } else {
                    schemaInner = curItem.getType();
                }

                if (schemaInner == ID_Schema4.ID4_Invalid) {
                    return;
                }

                // Style ids are offset by item kind: boundary +200, summary +250, callout +300,
                // relationship connector +100, a fish layout's head (the first shape) +400. A
                // callout with styleId 5 applies style 305.
                if (schemaInner == ID_Schema4.ID4_Boundary)
                    style += 200;
                else if (schemaInner == ID_Schema4.ID4_Summary)
                    style += 250;
                else if (schemaInner == ID_Schema4.ID4_Callout)
                    style += 300;
                else if (schemaInner == ID_Schema4.ID4_RelatConnector)
                    style += 100;
                else  {
                    EDMMShape convS;
                    if (multiSel != null) {
                        convS = multiSel.getFirstShape();
                    } else {
                        convS = curItem.asMMShape();
                    }
                    // The +400 shift applies when the first shape, or the single topic, reports
                    // isTextLocked.
                    if (convS != null && convS.isTextLocked()) style += 400;
                }
                // Flag 32 is added to the item before its style is applied.
                curItem.addOpeFlags(32, false);

                // The action is built before the item's own style step and recorded only when
                // canApplyAreaMask applied the style.
                ShapeStyleAction action = new ShapeStyleAction(curItem);
                if (curItem.canApplyAreaMask(style)) {
                    getActionManager().pushUndo(action);
                }

                // The page is relaid out and refreshed even when canApplyAreaMask applied nothing.
                EDLayoutMindmap.relayoutPage(getActivePage());
                getActivePage().refreshView();
                refreshPage();
                if (viewListener != null)
                    viewListener.onZoomIn();
                StyleFollowUtil.recordLastId(curItem);
            }
        });
    }

    /**
     * The caller's refresh flag is passed as placeMainIdea's bSel, so it decides whether the new
     * main idea is selected; the view is always refreshed.
     */
    public void addMainIdea(EDPage page, boolean refresh) {
        placeMainIdea(page, null, true, refresh);
    }


    /** True when the two shapes' parents are neighbouring children of the same shape. */
    private static boolean isAdjacentBranch(EDMMShape prev, EDMMShape shape) {
        EDMMShape p1 = prev.getSuperMMShape(), p2 = shape.getSuperMMShape();
        if (p1 == null || p2 == null || p1.getSuperMMShape() == null || p1.getSuperMMShape() != p2.getSuperMMShape())
            return false;
        List ids = p1.getSuperMMShape().getSubShapeIdList();
        // Compares the two parents' positions in their common parent's id list: with ids [4, 9,
        // 12], parents 9 and 12 differ by 1 and count as adjacent, 4 and 12 do not.
        return Math.abs(ids.indexOf(p1.getId()) - ids.indexOf(p2.getId())) == 1;
    }

    public void addMainIdeaWithText(EDPage page, String strText, boolean refresh) {
        placeMainIdea(page, strText, true, refresh);
    }

    /**
     * Creates a main idea centred on the page, themed, optionally with text, and placed on the
     * page. refresh asks the view to redraw; bSel selects the new topic through the active page's
     * select tool. Nothing here records undo.
     */
    public void placeMainIdea(EDPage page, String strText, boolean refresh, boolean bSel) {
        if (page == null) return;
        EDObject obj = page.createObjectInPage(ID_Schema4.ID4_MainIdea, true);
        if (obj != null && obj.asMMShape() != null) {
            EDMMShape cShape = obj.asMMShape();
            cShape.setDragged(false);
            cShape.applyDefaultBounds(true);
            // the main idea stands at the page's centre, where the layouts centre the map on it
            cShape.setCenterPoint(page.getCenterPoint().toPointF());
            cShape.getText().addModeFlag(EDText.TM_AUTOEXTEND);
            cShape.applyTheme(page.getTheme(), false);
            // A null text leaves the theme's default text.
            if (strText != null)
                cShape.getTextBlock().setPlainText(strText);
            page.placeItemInPage(cShape);
            // The layout is applied only after the shape is on the page.
            page.relayoutTopShape(cShape, true);
            if (bSel)
                setSelectedItem(cShape);
        }
        if (refresh) {
            if (viewListener != null)
                viewListener.onZoomIn();
        }
    }

    /**
     * Removes the mark with this group and name from a topic or from each shape of a
     * multi-selection, as one undo step, on an io thread. A null _activeShape falls back to the
     * page's active object. Nothing happens while the select tool is missing or editing.
     * applyMarkAsync calls this when the mark is already present, which makes marks toggle.
     */
    public Observable removeMark(String typeName, String labelName,EDPage page,EDItem _activeShape) {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                EDObject activeShape=_activeShape;
        if (getSelectTool() == null || getSelectTool().isEditing()) return;
        if (activeShape==null)
            activeShape=page.getSelectTool().getActiveObj();
        if (activeShape==null) return;
        EDMMShape curShape=null;
        if (activeShape.asMMShape() != null)
             curShape=activeShape.asMMShape();
        else if (activeShape.isChildOfShape()) {
             curShape=activeShape.getParent().asMMShape();
        }

        if (curShape!=null)
        {
            // For a single topic only the first matching mark is removed; the page action 27 is
            // opened only when one is found.
            for (int im=0;im<curShape.getChildCount();im++)
            {
                EDMark cMark = curShape.getChild(im).asMark();
                if (cMark != null && cMark.getGroupName().equals(typeName) && cMark.getMarkName().equals(labelName)) {
                    ActionManager.recordPageAction(page, 27);
                    ActionManager.recordIndexChange(2, 24576);
                    curShape.removeMarks(cMark, false, true);
                    curShape.refreshContentLayout();
                    refreshShapeLayout(0);
                    EDLayoutMindmap.relayoutPage(page);
                    page.refreshView();
                    refreshPage();
                    ActionManager.commitUndoAction();
                    if (viewListener!=null)
                        viewListener.onZoomIn();
                    return;
                }
            }
        }
        else if (activeShape.asMultiSel()!=null)
        {
            // For a multi-selection every collected shape is recorded in the index-list change,
            // whether or not it carried the mark, and each loses at most its first match.
            Vector<EDMMShape> vcDescItem=new Vector<>();
            activeShape.asMultiSel().collectShapes(vcDescItem);
            if (vcDescItem.size()==0)
                return;

            ActionManager.recordPageAction(page, 27);
            Vector<EDItem> vcTarget=new Vector<>();
            for (int im = 0; im < vcDescItem.size(); im++) {
                vcTarget.add(vcDescItem.get(im));
                for (int im2=0;im2<vcDescItem.get(im).getChildCount();im2++)
                {
                    EDMark cMark = vcDescItem.get(im).getChild(im2).asMark();
                    if (cMark != null && cMark.getGroupName().equals(typeName) && cMark.getMarkName().equals(labelName)) {
                        vcDescItem.get(im).removeMarks(cMark, false, true);
                        break;
                    }
                }
            }

            ActionManager.recordIndexListChange(2, vcTarget, 24576);
            ActionManager.commitUndoAction();
            for (int im = 0; im < vcDescItem.size(); im++)
                vcDescItem.get(im).refreshContentLayout();
            refreshShapeLayout(0);
            EDLayoutMindmap.relayoutPage(page);
            page.refreshView();
            refreshPage();
            if (viewListener!=null)
                viewListener.onZoomIn();
        }

        // Observers of bus_key_update_mark receive the item that was acted on.
        LiveDataBus.get().with("bus_key_update_mark",EDItem.class).post(activeShape.asItem());
       emitter.onNext(activeShape);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates a page from a template and inserts it at location, or appends it when location is
     * outside 0..size-1 (location 5 with three pages appends). The theme id comes from the
     * "doc_default_theme_id" setting, default 88, and the layout is OLyt_Map. It does not become
     * the active page.
     */
    public void addPage(String templateID, int layoutType, int location, boolean isEmpty) {
        EDPage newPage;
        LayoutMode mode;
        EDTheme mTheme;

        newPage = DocManager.createPage(document, templateID);

        int defaultThemeID = (Integer) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getApplication(), "doc_default_theme_id", 88);

        mode = LayoutMode.OLyt_Map;
        // Layout type 0 copies the theme and layout of the active page
        if (layoutType == 0 && getActivePage() != null) {
            defaultThemeID = getActivePage().getTheme().getThemeId();
            mode = getActivePage().getLayout3();
            if (getActivePage().isCompactLayout()) {
                newPage.setCompactLayout(true);
            }
        }

        // No redraw is requested; the caller's isEmpty decides whether the new main idea is
        // selected.
        placeMainIdea(newPage, null, false, isEmpty);

        newPage.applyLayout(mode, true);
        mTheme = document.getThemeManager().findTheme(defaultThemeID);
        if (mTheme != null) {
            // A clone of the theme is applied so the page does not share the manager's instance.
            newPage.applyTheme(mTheme.clone(), true);
            newPage.refreshView();
        }
        if (location < document.getPageList().size() && location >= 0) {
            document.getPageList().add(location, newPage);
        } else {
            document.getPageList().add(newPage);
        }
        // The scroll offset is minus half the screen in each direction, which puts the page
        // origin, where the main idea stands, at the screen centre.
        newPage.updateScroll(UnitUtil.getDpiScale(), -DeviceInfoUtils.getScreenWidth(getDocument().getContext()) * 0.5f, -DeviceInfoUtils.getScreenHeight(getDocument().getContext()) * 0.5f);
        document.markModified(true);
    }

    /**
     * Builds a topic tree on a pool thread from output, one topic per line, indented by spaces.
     * The tree grows under the selected topic, or under a new floating topic with text when none
     * is selected. A themeId above -1 also applies that theme and posts
     * bus_key_generated_map_finish.
     */
    public void generateMapFromText(String text, String output, int themeId) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                int leadingSpaces;


                // String.split drops trailing empty strings, so output made only of newlines gives
                // no lines and returns here; an empty output gives one empty line, which becomes
                // one topic without text.
                String[] lines = output.split("\n");
                EDPage page = getActivePage();
                if (page == null || lines.length == 0) {
                    return;
                }
                EDItem item = getActiveItem();
                EDMMShape rootShape = null;
                if (item != null && item.asMMShape() != null) {
                    rootShape = item.asMMShape();
                }


                ActionManager.recordPageAction(getDocument(DocAider.this).getDocAider().getActivePage(), 15);
                // The recorded state mask depends on whether the selected item is the main idea.
                ActionManager.recordStateChangeWithFlag((item != null && item.isMainIdea() ? 557058 : 32770) | 0x800 | 0x10 | 4 | 0x2000, false);
                if (rootShape == null) {
                    rootShape = page.createObjectInPage(ID_Schema4.ID4_Floating, true).asMMShape();
                    rootShape.setActive(false);
                    rootShape.getText().setText(text);
                    rootShape.getText().relayout();
                    rootShape.refreshContentLayout();
                    page.placeItemInPage(rootShape);

                    if (viewListener != null) {
                        PointF centerPoint = viewListener.getCenterPoint();
                        rootShape.setPosition(centerPoint);
                        rootShape.setPosition(centerPoint);
                    }

                    EDOpeObject cItem = page.findMainIdea(false);
                    // The floating root is laid out to the left when it stands left of the main
                    // idea, otherwise to the right.
                    if (cItem != null && rootShape.getCenterPoint().getX() < cItem.getCenterPoint().getX()) {
                        rootShape.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
                    } else {
                        rootShape.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
                    }

                    rootShape.applyTheme(page.getTheme(), true);
                    ActionManager.recordItemDelete(rootShape);
                } else {
                    if (rootShape.isDriller()) {
                        EDToggleDrill.drillOutShapeAsync(rootShape);
                    }
                    String rootText = rootShape.getText().getTextBlock().getPlainText();
                    // An existing root takes the text only when it has no text or still shows its
                    // type's default name.
                    if (!TextUtils.isEmpty(text) && (TextUtils.isEmpty(rootText) || rootText.equals(rootShape.getTypeName()))) {
                        rootShape.getText().setText(text);
                        rootShape.getText().relayout();
                        rootShape.refreshContentLayout();
                    }
                    ActionManager.recordItemChangeAll(rootShape);
                }
                int[] levelSpaces = new int[1];
                levelSpaces[0] = 0;

                int[] currentLevel = new int[1];
                currentLevel[0] = 0;
                // The first line's indent is the starting level; both one-element arrays start at
                // 0 and are shared by every recursive call.
                leadingSpaces = getLeadingSpaces(DocAider.this, lines[0]);
                applyShapeLayout(DocAider.this, rootShape, lines, levelSpaces, leadingSpaces, currentLevel);
                if (themeId > -1) {
                    EDTheme theme = getDocument(DocAider.this).getThemeManager().findTheme(themeId);
                    if (theme != null) {
                        page.applyTheme(theme.clone(), true);
                    }
                }
                EDLayoutMindmap.relayoutPage(page);
                page.refreshView();
                updateSelectToolState();
                // The step is committed after relayout and theme, so undo restores the whole
                // generated tree.
                ActionManager.commitUndoAction();

                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).post(true);
                if (themeId > -1) {
                    LiveDataBus.get().with("bus_key_generated_map_finish", Boolean.class).post(true);
                }
            }
        });
    }

    /**
     * Inserts an SVG clip art at size 48 as one undo step. Without a selection it goes into a new
     * floating topic at the view centre; a selected clip art is replaced; a topic, or the topic
     * holding a child, has its image removed and the clip art added; in a multi-selection each
     * topic gets its own copy.
     */
    public void insertClipArt(String uri) {
        EDPage page = getActivePage();
        EDItem activeItem = getActiveItem();
        if (page == null) {
            return;
        }
        ActionManager.recordPageAction(page, 66);
        ActionManager.recordStateChangeWithFlag(2, false);
        if (activeItem == null) {
            EDMMShape floatingShape = page.createObjectInPage(ID_Schema4.ID4_Floating, true).asMMShape();
            floatingShape.setActive(false);
            page.placeItemInPage(floatingShape);
            EDObject clipItem = page.createObjectInPage(ID_Schema4.ID4_ClipArt, true);
            EDGroup clipArt = clipItem.asGroup();
            if (clipArt != null) {
                clipArt.importSvg(uri, 48);
                floatingShape.addChild(clipItem, true);
                setSelectedItem(floatingShape);
            }
            ActionManager.recordItemDelete(floatingShape);
            ActionManager.recordItemDelete(clipArt);
            floatingShape.refreshContentLayout();
            floatingShape.applyTheme(page.getTheme(), true);
            if (viewListener != null) {
                PointF centerPoint = viewListener.getCenterPoint();
                floatingShape.setPosition(centerPoint);
                floatingShape.setPosition(centerPoint);
            }
            refreshShapeLayout(0);

            EDLayoutMindmap.relayoutPage(page);
            page.refreshView();

            EDOpeObject mainIdea = page.findMainIdea(false);
            // The floating topic is laid out left of the main idea when it stands left of it,
            // otherwise to the right.
            if (mainIdea != null && floatingShape.getCenterPoint().getX() < mainIdea.getCenterPoint().getX()) {
                floatingShape.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
            } else {
                floatingShape.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
            }
            setSelectedItem(clipArt);
            updateSelectToolState();
        } else if (ID_Schema4.ID4_ClipArt == activeItem.getType()) {
            EDMMShape clipShape = activeItem.getParent().asMMShape();
            if (clipShape != null) {
                ActionManager.recordItemChange(clipShape, 8194);
            }
            // A replaced clip art is recorded with recordItemInsert before importSvg overwrites
            // it, and its parent is recorded first.
            ActionManager.recordItemInsert(activeItem);
            EDGroup clipArt = activeItem.asGroup();
            if (clipArt != null) {
                clipArt.importSvg(uri, 48);
                page.clearCache();
            }
            if (clipShape != null) {
                clipShape.refreshContentLayout();
            }
            LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(1);
        } else if (activeItem.asMMShape() != null || (activeItem.isChildOfShape() && activeItem.getParent().asMMShape() != null)) {
            EDMMShape shape = activeItem.asMMShape();
            if (shape == null) {
                // Only single-selection inside a group item falls back to the parent shape.
                shape = activeItem.getParent().asMMShape();
            }

            ActionManager.recordItemChange(shape, 8194);
            if (shape.hasChildImage()) {
                EDOpeObject subItem = shape.findTopImageChild();
                if (subItem != null) {
                    subItem.getWidth2();
                    subItem.getHeight2();
                }
                shape.removeImage();
            }
            EDObject clipItem = page.createObjectInPage(ID_Schema4.ID4_ClipArt, true);
            EDGroup clipArt = clipItem.asGroup();
            if (clipArt != null) {
                clipArt.importSvg(uri, 48);
                shape.addChild(clipArt, true);
                // The new clip art is selected only when the topic no longer reports an image
                // child.
                if (!shape.hasChildImage()) {
                    setSelectedItem(clipArt);
                }
            }
            ActionManager.recordItemDelete(clipArt);
            shape.refreshContentLayout();
        } else if (activeItem.asMultiSel() != null) {
            for (int i = 0; i < activeItem.asMultiSel().getObjects().size(); i++) {
                EDMMShape clipShape = ((EDItem) activeItem.asMultiSel().getObjects().get(i)).asMMShape();
                if (clipShape != null) {
                    ActionManager.recordItemChange(clipShape, 8194);
                    if (clipShape.hasChildImage()) {
                        clipShape.removeImage();
                    }
                    EDGroup clipArt = page.createObjectInPage(ID_Schema4.ID4_ClipArt, true).asGroup();
                    if (clipArt != null) {
                        clipArt.importSvg(uri, 48);
                        clipShape.addChild(clipArt, true);
                    }
                    ActionManager.recordItemDelete(clipArt);
                    clipShape.refreshContentLayout();
                }
            }
        }
        ActionManager.commitUndoAction();
        setSelectToolEnabled(false);
        if (viewListener != null) {
            viewListener.onDismiss();
        }
    }


    /**
     * Generates topics without a theme change, so bus_key_generated_map_finish is not posted.
     */
    public void insertText(String defaultText, String text) {
        generateMapFromText(defaultText, text, -1);
    }

    public void editActiveAttachments(ArrayList attachments) {
        EDPage page = getActivePage();
        EDMMShape activeShape = getActiveShape();
        if (page != null && activeShape != null) {
            editAttachments(page, activeShape, attachments);
        }
    }

    /**
     * Replaces the topic's attachment list on a pool thread under an AttachmentAction. The list is
     * cleared before addAll, so passing the sheet's own list would leave it empty. Outside sector
     * and circle layouts the active item is also recorded with mask 8192.
     */
    public void editAttachments(EDPage page, EDMMShape activeShape, List attachments) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // collectUndoItems runs before any change so the action holds the old state; it is
                // pushed before the list is replaced.
                LayoutAction action = new AttachmentAction(activeShape, "Edit Attachment");
                action.collectUndoItems(0);
                if (!EDConst.isSectorLayout(activeShape.getLayoutMode()) && !EDConst.isCircleLayout(activeShape.getLayoutMode())) {
                    action.addUndoItem(getActiveItem(), 8192);
                }
                getActionManager().pushUndo(action);
                EDAttachmentSheet as = activeShape.getAttachmentSheets();
                as.getAttachments().clear();
                as.getAttachments().addAll(attachments);
                activeShape.refreshContentLayout();
                refreshShapeLayout(activeShape.getId());
                EDLayoutMindmap.relayoutPage(page);
                page.refreshView();
                updateSelectTool();
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(9);
            }
        });
    }

    /**
     * Same flow as editAttachments for comments: the whole comment list is replaced. addComment
     * passes a copy that already contains the old entries.
     */
    public void editComments(EDPage page, EDMMShape activeShape, List commentInfos) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LayoutAction action = new CommentAction(activeShape, "Edit Comment");
                action.collectUndoItems(0);
                if (!EDConst.isSectorLayout(activeShape.getLayoutMode()) && !EDConst.isCircleLayout(activeShape.getLayoutMode())) {
                    action.addUndoItem(getActiveItem(), 8192);
                }
                getActionManager().pushUndo(action);
                EDCommentSheets as = activeShape.getCommentSheets();
                as.getCommentInfos().clear();
                as.getCommentInfos().addAll(commentInfos);
                activeShape.refreshContentLayout();
                refreshShapeLayout(activeShape.getId());
                EDLayoutMindmap.relayoutPage(page);
                page.refreshView();
                updateSelectTool();
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(9);
            }
        });
    }

    public void editActiveComments(List commentInfos) {
        EDPage page = getActivePage();
        EDMMShape activeShape = getActiveShape();
        if (page != null && activeShape != null) {
            editComments(page, activeShape, commentInfos);
        }
    }

    public void requestViewRefresh() {
        if (viewListener != null) {
            viewListener.onReset();
        }
    }

    /**
     * Releases the selected topics from their dragged positions so the layout places them again,
     * as one undo step. A multi-selection contributes all its collected shapes; other items do
     * nothing.
     */
    public void clearSelectionState() {
        EDPage mPage = getActivePage();
        if (mPage == null) {
            return;
        }
        EDObject selectionItem = getActiveItem();
        if (selectionItem == null) {
            return;
        }
        Vector dragManageObject = new Vector<>();
        if (selectionItem.asMMShape() != null) {
            dragManageObject.add(selectionItem.asMMShape());
        } else if (selectionItem.asMultiSel() != null) {
            EDMultiSel multi = selectionItem.asMultiSel();
            Vector multiShapes = new Vector<>();
            multi.collectShapes(multiShapes);
            dragManageObject.addAll(multiShapes);
        }
        if (dragManageObject.isEmpty()) {
            return;
        }
        ActionManager.recordPageAction(mPage, 73);
        for (int i = 0; i < dragManageObject.size(); i++) {
            EDMMShape obj = (EDMMShape) dragManageObject.get(i);
            ActionManager.recordItemChange(obj, 10);
            obj.setDragged(false);

        }
        // The page change is recorded after relayout, so the step also holds the positions the
        // layout produced.
        EDLayoutMindmap.relayoutPage(mPage);
        ActionManager.recordPageChange();
        ActionManager.commitUndoAction();
        setSelectToolEnabled(false);
        mPage.refreshView();
        updateSelectTool();
        postDocEvent(1);
        postDocEvent(12);
        if (viewListener != null) {
            viewListener.onDismiss();
        }
    }

    /**
     * On a pool thread: a selected callout is turned into a main topic, except when its text is
     * longer than 250 characters. Otherwise each selected topic other than the main idea gets a
     * new callout placed beside it, styled from it and themed, all in one undo step; the new
     * callout is then selected.
     */
    public void createCallout() {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }
                if (getActiveItem().asCallout() != null) {
                    if (getActiveItem().asCallout().getText().getTextBlock().getPlainText().length() > 250) {
                        return;
                    }
                    ActionManager.recordPageAction(getActivePage(), 21);
                    EDMMShape mOwnerShape = getActiveItem().asCallout().toMainTopic();
                    if (mOwnerShape == null) {
                        ActionManager.clearUndoAction();
                        return;
                    }

                    ActionManager.commitUndoAction();
                    setSelectedItem(mOwnerShape);
                } else {
                    EDObject mStartShapeItem = getActiveItem();
                    if (getActiveItem().isChildOfShape()) {
                        // A selected child item stands for its root item.
                        mStartShapeItem = getActiveItem().getRootItem();
                    }
                    if (mStartShapeItem == null) {
                        return;
                    }
                    Vector<EDObject> shapeDrgNodeList = new Vector<>();
                    EDObject mTempObj = mStartShapeItem.asMMShape();
                    if (mTempObj != null && mTempObj.getType() != ID_Schema4.ID4_MainIdea) {
                        shapeDrgNodeList.add(mTempObj);
                    } else if (mStartShapeItem.asMultiSel() != null) {
                        EDMultiSel mMulti = mStartShapeItem.asMultiSel();
                        for (int i = 0; i < mMulti.getItemCount(); i++) {
                            EDMMShape am = ((EDItem) mMulti.getObjects().get(i)).asMMShape();
                            if (am != null) {
                                shapeDrgNodeList.add(am);
                            }
                        }
                    }
                    if (shapeDrgNodeList.isEmpty()) {
                        return;
                    }
                    ActionManager.recordPageAction(getActivePage(), 18);
                    ActionManager.recordIndexListChange(2, shapeDrgNodeList, 1);
                    Vector<EDItem> calloutList = new Vector<>();
                    EDCallout mCallout = null;
                    // Shapes are handled from last to first, so mCallout ends as the callout of
                    // the first selected shape, which is the one selected afterwards.
                    for (int i = shapeDrgNodeList.size() - 1; i >= 0; i--) {
                        EDMMShape obj = ((EDItem) shapeDrgNodeList.get(i)).asMMShape();

                        // getObjectByName("Callout", true) supplies the callout; a null result
                        // skips placement for that shape.
                        EDObject calloutItem = getActivePage().getObjectByName("Callout", true);
                        if (calloutItem != null && calloutItem.asCallout() != null) {
                            mCallout = calloutItem.asCallout();
                            mCallout.applyDefaultBounds(true);

                            mCallout.setActive(true);
                            getActivePage().placeItemInPage(mCallout);

                            calloutList.add(mCallout);
                            obj.addCallout(mCallout);
                            mCallout.setFromShape(obj);
                            RectF mShapeRect = new RectF(obj.getBounds(true));
                            PointF pd = new PointF();
                            // Top/bottom layouts put the callout to the right of the shape, the others above or below it
                            if (obj.getLayoutMode() == LayoutMode.OLyt_Top || obj.getLayoutMode() == LayoutMode.OLyt_Bottom) {
                                // Example: a centre at x 100, a callout 80 wide and page spacing
                                // 30 give x = 100 + 80 + 30 + 10 = 220, level with the shape's
                                // centre.
                                pd.x = mShapeRect.centerX() + mCallout.getWidth2() + getActivePage().mHSpacing + 10;
                                pd.y = mShapeRect.centerY();
                            } else if (EDConst.isFishLayout(obj.getLayoutMode()) && obj.isFirstLevel()) {
                                if (EDConst.isRightFishLayout(obj.getLayoutMode())) {
                                    // The first level of a fish layout is offset 20 spacing units
                                    // sideways toward the fish's direction, and above or below by
                                    // half the callout height plus 15.
                                    pd.x = mShapeRect.centerX() + obj.getSpacingUnit() * 20;
                                } else {
                                    pd.x = mShapeRect.centerX() - obj.getSpacingUnit() * 20;
                                }
                                if (EDConst.isUpFishLayout(obj.getLayoutMode())) {
                                    pd.y = mShapeRect.top - mCallout.getRawHeight() * 0.5f - 15;
                                } else {
                                    pd.y = mShapeRect.bottom + obj.getExtraHeight() + mCallout.getRawHeight() * 0.5f + 15;
                                }
                            } else {
                                // Other layouts put the callout 15 spacing units to one side and
                                // above the shape by half its height plus 15.
                                if (EDConst.isRightFishLayout(obj.getLayoutMode())) {
                                    pd.x = mShapeRect.centerX() - obj.getSpacingUnit() * 15;
                                } else {
                                    pd.x = mShapeRect.centerX() + obj.getSpacingUnit() * 15;
                                }
                                pd.y = mShapeRect.top - mCallout.getRawHeight() * 0.5f - 15;
                            }
                            mCallout.setPosition(pd);
                            mCallout.setAutoPosition(true);
                            // layoutAgainst runs for both passes, true then false, and the
                            // geometry is updated afterwards.
                            mCallout.layoutAgainst(obj, true);
                            mCallout.layoutAgainst(obj, false);
                            mCallout.updateGeometry();
                        }

                        StyleFollowUtil.applyStyleFollow(obj, obj, mCallout, false);
                    }

                    EDLayoutMindmap.relayoutPage(getActivePage());
                    // The theme is applied to the callouts after the page relayout.
                    for (EDItem item : calloutList) {
                        if (item.asCallout() != null) {

                            item.applyTheme(getActivePage().getTheme(), true);
                        }
                    }
                    ActionManager.recordItemList(calloutList);
                    ActionManager.commitUndoAction();


                    setSelectedItem(mCallout);
                    getActivePage().refreshView();
                    updateSelectTool();
                    if (mCallout != null) {
                        LiveDataBus.get().with("bus_key_doc_active_shape_change", EDItem.class).post(mCallout);
                        LiveDataBus.get().with("bus_key_change_edit_item", EditItem.class).post(new EditItem(mCallout));
                    }
                    LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).post(true);
                }
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    /**
     * Puts one summary (true) or one boundary (false) round the selected topics; the main idea
     * alone gets neither.
     */
    public void insertFrame(boolean isSummary) {
        EDPage page = getActivePage();
        EDItem item = getActiveItem();
        if (page == null || item == null) return;
        // A multi-selection supplies its top shapes; a single topic other than the main idea
        // supplies itself; anything else returns.
        List<EDMMShape> shapes = new ArrayList<>();
        if (item.asMultiSel() != null) {
            shapes.addAll(item.asMultiSel().getTopShapes());
        } else if (item.asMMShape() != null && !item.asMMShape().isMainIdea()) {
            shapes.add(item.asMMShape());
        }
        if (shapes.isEmpty()) return;
        SparseArray<List<EDMMShape>> shapeMap = new SparseArray<>();
        shapeMap.put(1, shapes);
        // placeShapesInBoundary's last flag asks for a boundary; without it a summary is made.
        page.placeShapesInBoundary(shapeMap, null, 0, 0, 0, !isSummary);
        // the selection is dropped there: the topics' buttons are laid out again, as a tap that clears it does
        page.getSelectTool().showFloatingWindows();
    }

    /**
     * Before deleting a topic that has text links, asks the UI to confirm: posts 1 when it has
     * outgoing links, 2 when it has only incoming ones, otherwise 0, and deletes nothing. Any
     * other selection is deleted at once with deleteSelection.
     */
    public void showDeleteLinkTip() {
        EDItem selectItem = getActiveItem();
        if (selectItem == null) {
            return;
        }
        if (selectItem.asMMShape() != null && selectItem.getText().getTextLink().hasLinks()) {
            int linkCount = selectItem.getText().getTextLink().getToLinkList().size();
            int referCount = selectItem.getText().getTextLink().getFromLinkList().size();
            LiveDataBus.get().with("bus_key_doc_delete_shape_link_tip", Integer.class).post(linkCount > 0 ? 1 : referCount > 0 ? 2 : 0);
            return;
        }
        deleteSelection();
    }

    /**
     * Same check as showDeleteLinkTip, but without links it calls reattachSelection, which deletes
     * only the topic and keeps its children.
     */
    public void showDeleteCurrentLinkTip() {
        EDItem selectItem = getActiveItem();
        if (selectItem == null) {
            return;
        }
        if (selectItem.asMMShape() != null && selectItem.getText().getTextLink().hasLinks()) {
            int linkCount = selectItem.getText().getTextLink().getToLinkList().size();
            int referCount = selectItem.getText().getTextLink().getFromLinkList().size();
            LiveDataBus.get().with("bus_key_doc_delete_current_shape_link_tip", Integer.class).post(linkCount > 0 ? 1 : referCount > 0 ? 2 : 0);
            return;
        }
        reattachSelection();
    }

    /**
     * Sets a topic's label and its note as one undo step; the document is marked modified first.
     */
    public void updateShapeLabel(EDMMShape shape, String label, String note) {
        document.markModified(true);
        ActionManager.recordPageAction(shape.getPage(), 75);
        ActionManager.recordItemChange(shape, 8194);
        ActionManager.recordPageChange();
        shape.setLabel(label, note);
        shape.refreshContentLayout();
        ActionManager.commitUndoAction();
        postDocEvent(1);
        postDocEvent(12);

        if (viewListener != null) {
            viewListener.onDismiss();
        }
    }

    /**
     * Attaches the quote whose number equals quoteID to the shape. Returns false for a null shape
     * or sheet or when no quote has that number; no undo is recorded.
     */
    public boolean linkQuote(EDMMShape shape, int quoteID, EDQuoteSheet sheet) {
        if (shape == null || sheet == null) {
            return false;
        }
        EDQuoteInfo mInfo = null;
        for (int i = 0; i < sheet.getCount(); i++) {
            EDQuoteInfo ti = sheet.getQuote(i);
            if (ti != null && ti.getNumber() == quoteID) {
                mInfo = ti;
                break;
            }
        }
        if (mInfo == null) {
            return false;
        }
        shape.addQuoteInfo(mInfo);
        return true;
    }


    /**
     * Toggles the mark flag of a topic, or of every selectable topic in a multi-selection, on a
     * pool thread as one undo step. Returns true at once, before the task runs. item must be
     * non-null since the task reads its page first.
     */
    public boolean toggleMark(EDItem item) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ActionManager.recordPageAction(item.getPage(), 70);
                ActionManager.recordStateChange(24578);
                EDMMShape shape = item.asMMShape();
                if (shape != null) {
                    // A marked item is set to -1, an unmarked one to 0; a multi-selection takes
                    // its state from the selection as a whole, so all topics end up alike.
                    boolean state = item.isMarked();
                    item.asMMShape().setMark(state ? -1 : 0, false);
                } else if (item.asMultiSel() != null) {
                    boolean state = item.isMarked();
                    for (int i = 0; i < item.asMultiSel().getObjects().size(); i++) {
                        EDMMShape shape1 = ((EDItem) item.asMultiSel().getObjects().get(i)).asMMShape();
                        if (shape1 != null && shape1.isSelectable()) {
                            shape1.setMark(state ? -1 : 0, false);
                            // Sector layout topics update their geometry, others their content
                            // layout.
                            if (shape1.getLayoutMode() == LayoutMode.OLyt_Sector) {
                                shape1.updateGeometry();
                            } else {
                                shape1.refreshContentLayout();
                            }
                        }
                    }
                }
                ActionManager.commitUndoAction();
                refreshShapeLayout(item.getId());
                EDLayoutMindmap.relayoutPage(getActivePage());
                getActivePage().refreshView();
                updateSelectTool();
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(9);
                LiveDataBus.get().with("bus_key_update_mark", EDItem.class).post(item);
                // The bubble menu is refreshed on the main looper, since this runs on a pool
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> BubbleMenuManager.getInstance().refreshMenu());
            }
        });
        return true;
    }

    /**
     * Toggles bold on every selected item: the primary shape's default character decides, and each
     * item gets the opposite of it in its default and in each character. The page comes from the
     * active document. completeItemAsync then refreshes the active item.
     */
    public void toggleTextStyle() {
        boolean allShapeBold;
        Vector<EDItem> objs = new Vector<>();
        EDItem item = getSelectedShape(objs);
        if (item == null || objs.size() == 0) {
            return;
        }
        EDPage page = DocManager.getActiveDocument().getDocAider().getActivePage();
        allShapeBold = !item.getText().getTextBlock().getTextFormat().getDefaultChar().isBold();
        // The TextFormatAction for mask 64 is pushed before the texts change so it holds the old
        // formats.
        TextFormatAction action = new TextFormatAction(objs, 64, ActionManager.getUndoString(44));
        page.getActionManager().pushUndo(action);

        for (int i = 0; i < objs.size(); i++) {
            EDText text = objs.get(i).getText();
            text.getTextFormat().addMask(64);
            text.getTextFormat().getDefaultChar().setBold(allShapeBold);
            for (int j = 0; j < text.getTextBlock().getCharacters().size(); j++) {
                EDCharacter ch = (EDCharacter) text.getTextBlock().getCharacters().valueAt(j);
                ch.setBold(allShapeBold);
            }
        }
        completeItemAsync().subscribe();
    }

    public void notifyPointTapped(PointF pos) {
        if (viewListener != null) {
            viewListener.onPointMoved(pos);
        }
    }

    /**
     * On a pool thread, makes the topic activeShapeId a toggler over its sub-shapes (isToggle) or
     * clears that. Collecting first clears flag 4096 on each shape.
     */
    public void applyShapeGroupToggle(int activeShapeId, boolean isToggle) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {

            @Override
            public void run() {
                EDPage activePage = DocAider.this.getActivePage();
                if (activePage == null) {
                    return;
                }
                EDMMShape toggler = activePage.getShapeById(activeShapeId);
                if (toggler == null) {
                    return;
                }
                Vector<EDShape> vector = new Vector<>();
                if (isToggle) {
                    toggler.collectSubShapes(vector, false, false);
                    Vector vector2 = new Vector();
                    for (EDShape subShape : vector) {
                        subShape.clearOpeFlags(4096);
                        if (subShape == toggler) {
                            continue;
                        } else {
                            vector2.add(subShape);
                            // Besides each sub-shape, its super shape found through getToSuperID
                            // is tagged when it is outside the collected set.
                            EDShape superShape = activePage.getShapeById(subShape.getToSuperID());
                            if (superShape != null && !vector.contains(superShape)) {
                                vector2.add(superShape);
                            }
                        }
                    }
                    // Fewer than two collected shapes means only the toggler itself, so nothing is
                    // tagged.
                    if (vector.size() < 2) {
                        return;
                    }
                    ActionManager.recordPageAction(activePage, 30);
                    ActionManager.recordStateChange(3);
                    // The state is recorded and committed before the toggler ids are set.
                    ActionManager.commitUndoAction();
                    Iterator it2 = vector2.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        EDShape itemShape = ((EDItem) it2.next()).asShape();
                        if (itemShape != null) {
                            itemShape.setTogglerID(activeShapeId);
                        }
                    }
                    toggler.setToggler(true);
                } else {
                    toggler.collectToggledShapes(vector, false);
                    Iterator<EDShape> it3 = vector.iterator();
                    while (it3.hasNext()) {
                        it3.next().clearOpeFlags(4096);
                    }
                    // The undo step is recorded only when no other action is open; flag 8192 is
                    // set on the toggled shapes only while their state is recorded, then cleared.
                    if (ActionManager.sUndoAction == null) {
                        ActionManager.beginItemChange(activePage, ActionManager.getUndoString(31));
                        Iterator<EDShape> it4 = vector.iterator();
                        while (it4.hasNext()) {
                            EDShape shape = it4.next();
                            if (shape != toggler) {
                                shape.addOpeFlags(8192, false);
                            }
                        }
                        ActionManager.recordStateChange(3);
                        Iterator<EDShape> it5 = vector.iterator();
                        while (it5.hasNext()) {
                            EDShape shape = it5.next();
                            if (shape != toggler) {
                                shape.clearOpeFlags(8192);
                            }
                        }
                        ActionManager.commitUndoAction();
                    }

                    Iterator<EDShape> it6 = vector.iterator();
                    while (it6.hasNext()) {
                        EDShape shape = it6.next();
                        // Every collected shape, toggler included, loses its toggler id.
                        shape.setTogglerID(0);
                    }
                    toggler.setToggler(false);
                }
                EDLayoutMindmap.relayoutPage(activePage);
                activePage.refreshLayout();
                DocAider.this.updateSelectTool();
            }
        });
    }

    /** An inner connector starts at the active item, so none can be inserted without one. */
    public boolean canInsertConnector() {
        return getActiveItem() != null;
    }

    /**
     * True while the select tool is drawing a rubber-band selection.
     */
    public boolean isSelectionActive() {
        return getSelectTool() != null && getSelectTool().isRubberBanding();
    }

    /**
     * A null graffiti is ignored; otherwise applyGraffiti runs on the thread pool.
     */
    public void submitGraffiti(final EDGraffiti _activeGraffiti) {
        if (_activeGraffiti != null) {   //是否为空
            ThreadPoolManager.getThreadPoolExecutor().submit(() -> {
                applyGraffiti(_activeGraffiti);
            });
        }
    }

    /**
     * On a pool thread, puts a formula image from imgPath into the selection as one undo step, or
     * updates the image passed as editShape. Does nothing when formula is empty and no image is
     * being edited. The image format is the text after the last dot: "a/b.png" gives "png".
     */
    public void insertFormulaImage(final EDItem editShape, final String formula, final String imgPath) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {

            @Override
            public void run() {
                EDImage editedImage;
                EDImage image;
                EDImage targetImage;
                if (DocAider.this.getActivePage() == null) {
                    return;
                }
                if (editShape != null) {
                    editedImage = editShape.asImage();
                } else {
                    editedImage = null;
                }
                if (TextUtils.isEmpty(formula) && editedImage == null) {
                    return;
                }
                String subStr = imgPath.substring(imgPath.lastIndexOf(".") + 1);
                ActionManager.recordPageAction(DocAider.this.getActivePage(), 28);
                ActionManager.recordStateChangeWithFlag(2, false);
                // No selection: a new floating topic with the image, centred on the view, laid out
                // to the right unless it stands left of the main idea. Both objects are recorded
                // with recordItemChangeAll.
                if (DocAider.this.getActiveItem() == null) {
                    EDMMShape floatingShape = DocAider.this.getActivePage().createObjectInPage(ID_Schema4.ID4_Floating, true).asMMShape();
                    floatingShape.applyDefaultBounds(false);
                    DocAider.this.getActivePage().registerShape(floatingShape);
                    EDObject imageObject = DocAider.this.getActivePage().createObjectInPage(ID_Schema4.ID4_Image, true);
                    EDImage newImage = imageObject.asImage();
                    if (newImage != null) {
                        newImage.setFormula(formula);
                        newImage.importImage(imgPath, subStr);
                        floatingShape.addChild(imageObject, true); //关联
                        DocAider.this.setSelectedItem(floatingShape);
                    }
                    ActionManager.recordItemChangeAll(floatingShape);
                    ActionManager.recordItemChangeAll(newImage);
                    floatingShape.refreshContentLayout();
                    floatingShape.applyTheme(DocAider.this.getActivePage().getTheme(), true);
                    if (DocAider.this.viewListener != null) {
                        PointF center = DocAider.this.viewListener.getCenterPoint();
                        floatingShape.moveCenterTo(center);
                        floatingShape.setIdealPos(center);
                    }
                    EDLayoutMindmap.relayoutPage(DocAider.this.getActivePage());
                    DocAider.this.getActivePage().refreshLayout();
                    EDOpeObject mainIdea = DocAider.this.getActivePage().findMainIdea(false);
                    if (mainIdea == null || floatingShape.getCenterPoint().getX() >= mainIdea.getCenterPoint().getX()) {
                        floatingShape.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
                    } else {
                        floatingShape.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
                    }
                    DocAider.this.updateSelectToolState();
                } else if (ID_Schema4.ID4_Image == DocAider.this.getActiveItem().getType()) {
                    EDItem parent = DocAider.this.getActiveItem().getParent().asItem();
                    EDMMShape parentShape = parent.asMMShape();
                    if (parentShape != null) {
                        ActionManager.recordItemChange(parentShape, 8194);
                    }
                    ActionManager.recordItemInsert(DocAider.this.getActiveItem());
                    EDImage activeImage = DocAider.this.getActiveItem().asImage();
                    activeImage.importImage(imgPath, subStr);
                    activeImage.setFormula(formula);
                    DocAider.this.getActivePage().addDirtyRect(activeImage.getOutline());
                    if (parentShape != null) {
                        parentShape.onDetached();
                    }
                    LiveDataBus.getInstance().getTypedChannel("bus_key_doc_event", Integer.class).post(1);
                } else if (DocAider.this.getActiveItem().asMMShape() == null && (!DocAider.this.getActiveItem().isChildOfShape() || DocAider.this.getActiveItem().getParent().asMMShape() == null)) {
                    if (DocAider.this.getActiveItem().asGroup() != null) {
                        for (int i = 0; i < DocAider.this.getActiveItem().asGroup().getChildren().size(); i++) { //图片形状组
                            EDMMShape childShape = ((EDItem) DocAider.this.getActiveItem().asGroup().getChildren().get(i)).asMMShape();
                            if (childShape != null) {
                                ActionManager.recordItemChange(childShape, 8194);
                                if (childShape.isTextOnly()) {
                                    childShape.recordImageActions();
                                }
                                boolean created = false;
                                if (editedImage != null) {
                                    image = editedImage;
                                } else {
                                    image = DocAider.this.getActivePage().createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
                                    created = true;
                                }
                                if (image != null) {
                                    image.setFormula(formula);
                                    image.importImage(imgPath, subStr);
                                    childShape.addChild(image, true);
                                    if (created) {
                                        ActionManager.recordItemDelete(image);
                                    } else {
                                        ActionManager.recordItemChangeAll(image);
                                    }
                                }
                                childShape.onDetached();
                            }
                        }
                    }
                } else {   //图片形状
                    EDMMShape targetShape = DocAider.this.getActiveItem().asMMShape();
                    if (targetShape == null) {
                        targetShape = DocAider.this.getActiveItem().getParent().asMMShape();
                    }
                    ActionManager.recordItemChange(targetShape, 8194);
                    if (targetShape.isTextOnly()) {
                        targetShape.recordImageActions();
                    }
                    boolean created = false;
                    if (editedImage != null) {
                        targetImage = editedImage;
                    } else {
                        targetImage = DocAider.this.getActivePage().createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
                        created = true;
                    }
                    if (targetImage != null) {
                        targetImage.setFormula(formula);
                        targetImage.importImage(imgPath, subStr);
                        targetShape.addChild(targetImage, true);
                        if (!targetShape.isTextOnly()) {
                            DocAider.this.setSelectedItem(targetImage);
                        }
                        if (created) {
                            ActionManager.recordItemDelete(targetImage);
                        } else {
                            ActionManager.recordItemChangeAll(targetImage);
                        }
                    }
                    targetShape.onDetached();
                }
                ActionManager.commitUndoAction();
                DocAider.this.setSelectToolEnabled(false);
                if (DocAider.this.viewListener != null) {
                    DocAider.this.viewListener.onDismiss();
                }
            }
        });
    }

    /**
     * Toggles underline on every selected item, with mask 256, the same way toggleTextStyle
     * toggles bold; texts are created when missing.
     */
    public void toggleTextFormat() {
        Vector<EDItem> vector = new Vector<>();
        EDItem selectedShape = getSelectedShape(vector);
        if (selectedShape == null || vector.size() == 0) {
            return;
        }
        EDPage page = DocManager.getActiveDocument().getDocAider().getActivePage();
        EDText firstText = selectedShape.getOrCreateText();
        boolean underline = !firstText.getTextBlock().getTextFormat().getDefaultChar().isUnderline();
        TextFormatAction tFEditor = new TextFormatAction(vector, 256, ActionManager.getUndoString(44));
        page.getActionManager().pushUndo(tFEditor);
        for (int i = 0; i < vector.size(); i++) {
            EDText text = vector.get(i).getOrCreateText();
            text.getTextFormat().addMask(256);
            text.getTextFormat().getDefaultChar().setUnderline(underline);
            for (int i2 = 0; i2 < text.getTextBlock().getCharacters().size(); i2++) {
                ((EDCharacter) text.getTextBlock().getCharacters().valueAt(i2)).setUnderline(underline);
            }
        }
        completeItemAsync().subscribe();
    }

    /**
     * False without an active item or page; otherwise whether the active shape's layout, or the
     * page layout when no shape is active, is one that has a background.
     */
    public boolean hasPageBackground() {
        if (getActiveItem() == null || getActivePage() == null) {
            return false;
        }
        if (getActiveShape() != null) {
            return !EDConst.isBackgroundless(getActiveShape().getLayout2());
        } else {
            return !EDConst.isBackgroundless(getActivePage().getLayout3());
        }
    }

    /**
     * Puts a pencil image (path plus its map file) into the selection as one undo step. Both files
     * must exist and the select tool must not be busy.
     */
    public void replaceImageFile(final String path, final String mapPath) {
        refreshView();
        if (getSelectTool() == null || getSelectTool().isBusy()) {
            return;
        }
        final EDPage activePage = getActivePage();
        if (activePage != null && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(mapPath) && new File(path).exists() && new File(mapPath).exists()) {
            ActionManager.recordPageAction(activePage, 28);
            ActionManager.recordStateChangeWithFlag(2, false);
            EDItem activeItem = getActiveItem();
            float oldWidth = 0.0f;
            float oldHeight = 0.0f;
            String subStr = path.substring(path.lastIndexOf(".") + 1);
            // A plain image, neither special nor an image-or-child image, is reloaded in place.
            if (activeItem != null && activeItem.getType() == ID_Schema4.ID4_Image && !activeItem.asImage().isSpecialImage() && !activeItem.asImage().isImageOrChildImage()) {
                EDItem parent = activeItem.getParent().asItem();
                EDMMShape parentShape = parent.asMMShape();
                if (parentShape != null) {
                    ActionManager.recordItemChange(parentShape, 8194);
                }
                ActionManager.recordItemInsert(activeItem);
                EDImage activeImage = activeItem.asImage();
                activeImage.importPencilImage(path, subStr, mapPath);
                activePage.addDirtyRect(activeImage.getOutline());
                if (parentShape != null) {
                    parentShape.onDetached();
                }
                LiveDataBus.getInstance().getTypedChannel("bus_key_doc_event", Integer.class).post(1);
            } else if (activeItem != null && activeItem.asMMShape() != null) {
                EDMMShape targetShape = activeItem.asMMShape();
                ActionManager.recordItemChange(targetShape, 8194);
                // A text-only topic's existing top image lends its size to the new image, so a
                // 120x80 image is replaced by one of 120x80.
                if (targetShape.isTextOnly()) {
                    EDOpeObject imageItem = targetShape.findTopImageChild();
                    if (imageItem != null) {
                        oldWidth = imageItem.getWidth2();
                        oldHeight = imageItem.getHeight2();
                    }
                    targetShape.recordImageActions();
                }
                EDImage newImage = activePage.createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
                if (newImage != null) {
                    targetShape.addChild(newImage, true);
                    if (oldWidth > 0.0f || oldHeight > 0.0f) {
                        newImage.setWidth(oldWidth);
                        newImage.setHeight(oldHeight);
                    }
                    newImage.importPencilImage(path, subStr, mapPath);
                    newImage.updateMatrix();
                    newImage.updateOutline(false);
                    targetShape.addChild(newImage, true);
                    if (!targetShape.isTextOnly()) {
                        setSelectedItem(newImage);
                    }
                    ActionManager.recordItemDelete(newImage);
                }
                targetShape.onDetached();
            } else {
                // Anything else gets a free image centred on the view, and the page is relaid out.
                EDImage newImage = activePage.createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
                if (newImage != null) {
                    activePage.addChild(newImage, true);
                    newImage.importPencilImage(path, subStr, mapPath);
                    if (this.viewListener != null) {
                        PointF centerPoint = this.viewListener.getCenterPoint();
                        newImage.setCenter(centerPoint.x, centerPoint.y);
                    }
                    newImage.updateMatrix();
                    newImage.updateOutline(false);
                    ActionManager.recordItemDelete(newImage);
                }
                EDLayoutMindmap.relayoutPage(activePage);
                activePage.refreshLayout();
                updateSelectToolState();
            }
            ActionManager.commitUndoAction();
            setSelectToolEnabled(false);
            if (this.viewListener != null) {
                this.viewListener.onDismiss();
            }
        }
    }

    /**
     * Replaces the topic's hyperlinks on a pool thread under a HyperlinkAction. Links are
     * renumbered 1..n and named "H1", "H2" and so on in list order.
     */
    public void setShapeHyperlinks(final EDPage mPage, final EDMMShape activeShape, final Vector links) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {

            @Override
            public void run() {
                int id;
                LayoutAction hyperlinkAction = new HyperlinkAction(activeShape, "Edit Hyperlink");
                hyperlinkAction.collectUndoItems(0);
                if (!EDConst.isSectorLayout(activeShape.getLayout2()) && !EDConst.isCircleLayout(activeShape.getLayout2()) && !EDConst.isFreeLayout(activeShape.getLayout2())) {
                    hyperlinkAction.addUndoItem(DocAider.this.getActiveItem(), 8192);
                }
                DocAider.this.getActionManager().pushUndo(hyperlinkAction);
                EDHyperlinkSheet sheet = activeShape.getHyperlinkSheets();
                sheet.getLinks().clear();
                sheet.getLinks().addAll(links);
                List<String> descriptions = new ArrayList();
                int i = 1;
                // The loop variable steps by one: id is i2 + 1 and becomes the next i2.
                for (int i2 = 0; i2 < sheet.getLinks().size(); i2 = id) {
                    EDHyperlink link = (EDHyperlink) sheet.getLinks().get(i2);
                    id = i2 + 1;
                    link.setId(id);
                    link.setName("H" + id);
                    if (link.getType() != 3) {
                        descriptions.add(link.getDescription());
                    }
                    if (link.getType() == 3) {
                        String description = link.getDescription();
                        // Give unnamed or duplicate descriptions a numbered default name
                        while (TextUtils.isEmpty(description) || descriptions.contains(description)) {
                            description = DocAider.getDocument(DocAider.this).getContext().getString(R.string.tip_hyperlink) + i;
                            i++;
                        }
                        link.setDescription(description);
                        descriptions.add(description);
                    }
                }
                activeShape.refreshContentLayout();
                DocAider.this.refreshShapeLayout(activeShape.getId());
                EDLayoutMindmap.relayoutPage(mPage);
                mPage.refreshLayout();
                DocAider.this.updateSelectTool();
                if (DocAider.this.viewListener != null) {
                    DocAider.this.viewListener.onDismiss();
                }
                LiveDataBus.getInstance().getTypedChannel("bus_key_doc_event", Integer.class).post(9);
            }
        });
    }

    /**
     * Updates the page's per-depth layer widths. With 0 the whole map from the main idea is
     * refilled and applied; otherwise the shape's width becomes the width of its depth and that
     * layer is updated. Uses the activePage field, so nothing happens before a page is set.
     */
    public void refreshShapeLayout(int shapeId) {
        EDPage page = this.activePage;
        if (page != null && page.hasMainIdea()) {
            EDMMShape shape = this.activePage.findMainIdea(true);
            if (shape == null) {
                return;
            }
            if (shapeId == 0) {
                this.activePage.fillShapeMap(shape, this.activePage.getLayerWidths());
                this.activePage.applyLayerWidths(shape, this.activePage.getLayerWidths());
                return;
            }
            EDMMShape shapeById = this.activePage.getShapeById(shapeId);
            if (shapeById == null || shapeById.getOrCreateText() == null) {
                return;
            }
            int depth = shapeById.getDepth(shapeById);
            // Depth 0 and -1 are ignored, so the main idea and shapes outside the tree never set a
            // layer width.
            if (depth == 0 || depth == -1) {
                return;
            }
            shapeById.getOrCreateText().saveWrapWidth(shapeById.getOrCreateText().mWrapWidth);
            this.activePage.getLayerWidths().put(depth, shapeById.getWidth2());
            this.activePage.updateLayerWidth(shape, this.activePage.getLayerWidths(), depth);
        }
    }

    /**
     * Sets the active page and posts its index on bus_key_doc_active_page_change. The index is 0
     * when the page has no document or pages, or is not in the list. The document's stored active
     * index is left unchanged. ePage must be non-null.
     */
    public final void setActivePage(EDPage ePage) {
        this.activePage = ePage; //活动页
        EDDocument document2 = ePage.getDocument2(); //文件
        int i = 0;
        if (document2 == null || document2.getPageList().size() == 0) {
            LiveDataBus.getInstance().getChannel("bus_key_doc_active_page_change").post(0);
            return;
        }
        while (true) {
            if (i >= document2.getPageList().size()) {
                i = 0;
                break;
            }
            if (ePage.getId() == ((EDPage) document2.getPageList().get(i)).getId()) {
                break;
            }
            i++;
        }
        LiveDataBus.getInstance().getChannel("bus_key_doc_active_page_change").post(i);
    }

    /**
     * Adds cross-map text links to the page with pageId, on a pool thread: each link is added as
     * an incoming link on its target topic and an outgoing link on its source. Returns without
     * change when documentId is this document's own file id.
     */
    public void updateLinkNodes(final List list, final String documentId, final int pageId) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (documentId.equals(String.valueOf(DocAider.getDocument(DocAider.this).getMapFile().getFileId()))) {
                    return;
                }
                EDObject object = null;
                for (int i = 0; i < DocAider.getDocument(DocAider.this).getPageList().size(); i++) {
                    if (((EDPage) DocAider.getDocument(DocAider.this).getPageList().get(i)).getId() == pageId) {
                        object = (EDPage) DocAider.getDocument(DocAider.this).getPageList().get(i);
                    }
                }
                if (object == null) {
                    return;
                }
                for (int n = 0; n < list.size(); n++) {
                    EDObject target = object.findById(((LinkNode) list.get(n)).getToId(), true);
                    if (target != null && target.asMMShape() != null) {
                        target.asMMShape().getOrCreateText().getTextLink().addFromLink((LinkNode) list.get(n));
                    }
                    EDObject source = object.findById(((LinkNode) list.get(n)).getFromId(), true);
                    if (source != null && source.asMMShape() != null) {
                        source.asMMShape().getOrCreateText().getTextLink().addToLink((LinkNode) list.get(n));
                    }
                }
            }
        });
    }

    public void setActiveShapeHyperlinks(Vector vector) {
        EDPage activePage = getActivePage();
        EDMMShape activeShape = getActiveShape();
        if (activePage != null && activeShape != null) {
            setShapeHyperlinks(activePage, activeShape, vector);
        }
    }

    /**
     * Rebuilds the mark sheet's shape lists: marks on root topics whose data no longer exists are
     * removed, and every remaining mark adds its topic id to its data. The page is relaid out only
     * when something was removed.
     */
    public void removeOrphanMarks() {
        if (getActivePage() == null) {
            return;
        }
        getDocument().getMarkSheet().clearMarkDataLists();
        Vector vector = new Vector();
        Vector vector2 = new Vector();
        Vector children = getActivePage().getChildren();
        boolean refresh = false;
        for (int i = 0; i < children.size(); i++) {
            EDObject root = ((EDObject) children.get(i)).getRootItem();
            if (root != null) {
                EDMMShape rootShape = root.asMMShape();
                if (rootShape != null) {
                    for (int i2 = 0; i2 < rootShape.getChildren().size(); i2++) {
                        EDObject child = (EDObject) rootShape.getChildren().get(i2);
                        if (child != null && child.asMark() != null) {
                            EDMark mark = child.asMark();
                            EDMarkData markData = document.getMarkSheet().getMarkData(mark.getGroupName(), mark.getMarkId());
                            if (markData == null) {
                                rootShape.removeMarks(child.asMark(), true, true);
                                vector2.add(mark);
                                refresh = true;
                            } else {
                                markData.addShapeId(rootShape.getId());
                            }
                        }
                    }
                    if (vector2.size() > 0) {
                        for (int i3 = 0; i3 < vector2.size(); i3++) {
                            rootShape.removeChild((EDObject) vector2.get(i3));
                        }
                        rootShape.refreshContentLayout();
                        vector.add(rootShape);
                        vector2.clear();
                    }
                }
            }
        }
        if (refresh) {
            EDLayoutMindmap.relayoutPage(getActivePage());
            getActivePage().refreshLayout();
            updateSelectToolState();
        }
    }

    /**
     * The LineEffectAction is pushed and the page redrawn only when the effect actually changes;
     * the view is dismissed either way.
     */
    public void setLineEffect(int lineEffect) {
        if (getActivePage() == null) {
            return;
        }
        if (getActivePage().getTheme().getEffect() != lineEffect) {
            LineEffectAction lineEffectAction = new LineEffectAction(getActivePage());
            getActionManager().pushUndo(lineEffectAction);
            getActivePage().getTheme().setEffect(lineEffect);
            getActivePage().addDirtyRect(getActivePage().getOutlineCopy(15));
        }
        if (this.viewListener != null) {
            this.viewListener.onDismiss();
        }
    }

    public Observable observeMark(String groupName, String markName) {
        return applyMarkAsync(groupName, markName, getActiveItem());
    }

    /**
     * Copies newNote into the topic's note on a pool thread under a NoteAction; passing the
     * shape's own note skips the copy. Outside sector, circle and free layouts the active item is
     * also recorded with mask 8192.
     */
    public void setShapeNote(final EDPage page, final EDMMShape activeShape, final EDNote newNote) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {

            @Override
            public void run() {
                List shapes = new ArrayList();
                shapes.add(activeShape);
                LayoutAction noteAction = new NoteAction(page, shapes, "Edit Note");
                noteAction.collectUndoItems(0);
                boolean lockChanged = false;
                if (!EDConst.isSectorLayout(activeShape.getLayout2()) && !EDConst.isCircleLayout(activeShape.getLayout2()) && !EDConst.isFreeLayout(activeShape.getLayout2())) {
                    noteAction.addUndoItem(DocAider.this.getActiveItem(), 8192);
                }
                page.getActionManager().pushUndo(noteAction);
                EDNote note = activeShape.getNote();
                if (newNote.isLocked() != note.isLocked()) {
                    lockChanged = true;
                }
                if (note != newNote) {
                    note.copyFrom(newNote);
                    note.updateLayoutSize(DocAider.getDocument(DocAider.this));
                }
                activeShape.refreshContentLayout();
                // When the lock state changed, the note tip rectangle is recomputed from the note
                // bounds offset by the topic's top-left plus the note position: top-left (100, 50)
                // and position (10, 20) move the bounds by (110, 70).
                if (lockChanged) {
                    note.setShapeLeftTop(activeShape.getTopLeft());
                    note.setLocked(note.isLocked());
                    RectF bounds = activeShape.getNote().getBoundsRect(1.0f);
                    PointF leftTop = activeShape.getTopLeft();
                    PointF pos = note.getPos();
                    bounds.offset(leftTop.x + pos.x, leftTop.y + pos.y);
                    page.getFloat().setNoteTipRect(activeShape, bounds);
                }
                DocAider.this.refreshShapeLayout(activeShape.getId());
                EDLayoutMindmap.relayoutPage(page);
                page.refreshLayout();
                DocAider.this.updateSelectTool();
                if (DocAider.this.viewListener != null) {
                    DocAider.this.viewListener.onDismiss();
                }
                LiveDataBus.getInstance().getTypedChannel("bus_key_doc_event", Integer.class).post(9);
            }
        });
    }

    /**
     * Unlike updateSelectToolState, which only resets handles, this also shows the floating
     * windows again.
     */
    public void updateSelectTool() {
        if (getSelectTool() == null) {
            return;
        }
        getSelectTool().resetHandles();
        // the selection or the layout changed without a tap (a delete, paste, undo, callout,
        // relation): the topics' buttons are laid out again, as a tap does
        getSelectTool().showFloatingWindows();
    }

    /**
     * Applies a rainbow colour scheme; the action is stored in ActionManager.sRainbowAction before
     * applyThemeColor and pushed after it, and only when the value changes. Event 22 is posted
     * either way.
     */
    public void setRainbowColor(int rainbowColor, boolean keepBorder) {
        if (getActivePage() == null) {
            return;
        }
        if (getActivePage().getTheme().getRainbow() != rainbowColor) {
            ActionManager.sRainbowAction = new RainbowAction(getActivePage());
            getActivePage().applyThemeColor(rainbowColor, keepBorder);
            getActionManager().pushUndo(ActionManager.sRainbowAction);
        }
        LiveDataBus.getInstance().getTypedChannel("bus_key_doc_event", Integer.class).post(22);
        if (this.viewListener != null) {
            this.viewListener.onDismiss();
        }
    }

    /**
     * Toggles a mark on the item with shapeId. Without a page the returned Observable completes
     * without emitting.
     */
    public Observable observeShapeMark(String groupName, String markName, int shapeId) {
        EDPage page = getActivePage();
        if (page == null) {
            return Observable.fromAction(new Action() {

                @Override
                public void run() {
                }
            });
        }
        return applyMarkAsync(groupName, markName, page.getItem(shapeId));
    }

    /**
     * Does nothing without a page or active topic; the write itself runs on the thread pool.
     */
    public void setNoteOnActiveShape(final EDNote note) {
        EDPage page = getActivePage();
        if (page == null) {
            return;
        }
        EDMMShape activeShape = getActiveShape();
        if (activeShape == null) {
            return;
        }
        setShapeNote(page, activeShape, note);
    }

    /**
     * Only resets the tool's handles; updateSelectTool also shows its floating windows.
     */
    public void updateSelectToolState() {
        if (getSelectTool() == null) {
            return;
        }
        getSelectTool().resetHandles();
    }

    public void notifyDragStart() {
        if (this.viewListener != null) {
            this.viewListener.onDragStart();
        }
    }

    /**
     * Toggles a mark: when the target already has it removeMark runs, otherwise the mark is added.
     * A multi-selection counts as having it only if every topic in it does, so three topics of
     * which two have it get it added to the third. A target that is neither a topic nor inside one
     * counts as having it.
     */
    public final Observable applyMarkAsync(String groupName, String markName, EDItem activeItem) {
        EDPage activePage = getActivePage();
        if (activePage == null) {
            return Observable.fromAction(new Action() {
                @Override
                public void run() {
                }
            });
        }
        boolean isHasCurrentMark = true;
        if (activeItem != null && activeItem.asMultiSel() != null) {
            Vector<EDItem> mmPageObjList = activeItem.asMultiSel().getItems();
            for (int i = 0; i < mmPageObjList.size(); i++) {
                EDMMShape shape = mmPageObjList.get(i).asMMShape();
                if (shape != null && !shape.findMatchingMark(new Vector<>(), groupName, markName)) {
                    isHasCurrentMark = false;
                    break;
                }
            }
        } else {
            EDMMShape mountMMShape = null;
            if (activeItem != null && activeItem.asMMShape() != null) {
                mountMMShape = activeItem.asMMShape();
            } else {
                if (activeItem != null && activeItem.isChildOfShape()) {
                    mountMMShape = activeItem.getParent().asMMShape();
                }
            }
            if (mountMMShape != null) {
                isHasCurrentMark = mountMMShape.findMatchingMark(new Vector<>(), groupName, markName);
            }
        }
        if (isHasCurrentMark) {
            return removeMark(groupName, markName, activePage, activeItem);
        }
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                EDItem item = activeItem;
                EDPage page = getActivePage();
                if (page != null && getSelectTool() != null) {
                    // Nothing is added while the select tool's pointer is active.
                    boolean isCont = !getSelectTool().isPointerActive();
                    if (!isCont) {
                        return;
                    }
                    if (item == null) {
                        // With no item the main idea receives the mark.
                        item = page.getMainIdea();
                    }
                    ActionManager.recordPageAction(page, 26);
                    Vector<EDObject> markList = new Vector<>();
                    Vector<EDMMShape> updateShapeList = new Vector<>();
                    Vector<EDMark> newMarkList = new Vector<>();
                    if (item.asMultiSel() != null && item.asMultiSel().isMultiple()) {
                        Vector<EDItem> mmPageObjList = item.asMultiSel().getItems();
                        for (int i = 0; i < mmPageObjList.size(); i++) {
                            EDMMShape shape = mmPageObjList.get(i).asMMShape();
                            // Topics without a match get a new mark bound to the group and name;
                            // the mark is recorded with its topic's change mask 24578.
                            if (shape != null && !shape.collectMatchingMarks(markList, groupName, markName)) {
                                EDObject obj = page.createObjectInPage(ID_Schema4.ID4_Mark, true);
                                EDMark mark = obj.asMark();
                                if (mark == null) {
                                    continue;
                                }
                                ActionManager.recordItemChange(shape, 24578);
                                shape.addChild(obj, true);
                                mark.bindMarkData(groupName, markName);
                                mark.applyToShape(shape, false, false);
                                shape.refreshContentLayout();
                                newMarkList.add(mark);
                                updateShapeList.add(shape);
                            }
                        }
                    } else {
                        EDMMShape mountMMShape = null;
                        if (item.asMMShape() != null) {
                            mountMMShape = item.asMMShape();
                        } else {
                            if (item.isChildOfShape()) {
                                mountMMShape = item.getParent().asMMShape();
                            }
                        }
                        if (mountMMShape != null && !mountMMShape.collectMatchingMarks(markList, groupName, markName)) {
                            EDObject obj = page.createObjectInPage(ID_Schema4.ID4_Mark, true);
                            EDMark mark = obj.asMark();
                            if (mark != null) {
                                ActionManager.recordItemChange(mountMMShape, 24578);
                                mountMMShape.addChild(obj, true);
                                mark.bindMarkData(groupName, markName);
                                mark.applyToShape(mountMMShape, false, false);
                                mountMMShape.refreshContentLayout();
                                newMarkList.add(mark);
                                updateShapeList.add(mountMMShape);
                            }
                        }
                    }
                    // Marks that collectMatchingMarks put in markList are bound again to this
                    // group and name; those that become invalid are detached and hidden.
                    if (markList.size() > 0) {
                        for (int i = 0; i < markList.size(); ++i) {
                            EDMark mark = (EDMark) markList.get(i);
                            EDMMShape shape = mark.getParent().asMMShape();
                            if (shape != null) {
                                ActionManager.recordItemChange(mark, 65536);
                                mark.resetMark();
                                mark.bindMarkData(groupName, markName);
                                mark.applyToShape(shape, false, false);
                                if (!mark.isValid()) {
                                    mark.detach();
                                    mark.setActive(false);
                                    page.addDirtyRect(shape.getOutlineCopy(15));
                                } else {
                                    if (!updateShapeList.contains(shape)) {
                                        updateShapeList.add(shape);
                                    }
                                }
                            }
                        }
                    }
                    // The undo step is committed with a relayout when topics changed, committed
                    // alone when only existing marks were rebound, and cleared when nothing
                    // happened.
                    if (updateShapeList.size() > 0) {
                        ActionManager.recordStateChangeWithFlag(2, false);
                        ActionManager.recordItemList(newMarkList);
                        for (int i = 0; i < updateShapeList.size(); ++i) {
                            updateShapeList.get(i).refreshLayout();
                            if (updateShapeList.get(i).asCallout() != null) {
                                updateShapeList.get(i).asCallout().refreshToFromShape();
                            }
                        }
                        refreshShapeLayout(0);
                        EDLayoutMindmap.relayoutPage(page);
                        page.refreshPage();
                        updateSelectToolState();
                        ActionManager.commitUndoAction();
                        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(6);
                        if (viewListener != null)
                            viewListener.onDismiss();
                    } else if (markList.size() > 0) {
                        ActionManager.commitUndoAction();
                        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(6);
                        if (viewListener != null)
                            viewListener.onDismiss();
                    } else {
                        ActionManager.clearUndoAction();
                    }
                    LiveDataBus.get().with("bus_key_update_mark", EDItem.class).postValue(item);
                    emitter.onNext(item);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs setShapeText on an io thread; size is passed as the rainbow index and title as the
     * image storage path.
     */
    public Completable showSpannableTextAsync(Context context, int id, SpannableString spannableString, int size, String title) {
        return Completable.fromAction(() -> setShapeText(id, context, spannableString, size, title))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void refreshViewListener() {
        if (viewListener != null) {
            viewListener.onScrollStart();
        }
    }

    /**
     * Detaches the active item, so its owner refreshes it, then dismisses the view and emits the
     * item, on an io thread. Callers subscribe without an observer only to start it; no item means
     * no emission.
     */
    public Observable completeItemAsync() {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                EDItem item = getActiveItem();
                if (item == null) {
                    return;
                }
                item.onDetached();
                if (viewListener != null)
                    viewListener.onDismiss();
                emitter.onNext(item);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Applies list styles to the selected topic (or a multi-selection's first shape, the topic
     * holding a selected child, or the main idea) and selects the affected shapes, as one undo
     * step. Ignored while the pointer is active; a driller is undrilled first.
     */
    public void applyListStyle(List listObjects) {
        if (getActivePage() == null || getSelectTool() == null) {
            return;
        }
        boolean isCont = !getSelectTool().isPointerActive();
        if (!isCont) {
            return;
        }
        EDMMShape activeMMShape;
        if (getActiveItem() != null) {
            activeMMShape = getActiveItem().asMMShape();
            if (activeMMShape == null) {
                if (getActiveItem().isChildOfShape()) {
                    activeMMShape = getActiveItem().getParent().asMMShape();
                } else if (getActiveItem().asMultiSel() != null) {
                    activeMMShape = getActiveItem().asMultiSel().getFirstShape();
                } else {
                    activeMMShape = null;
                }
            }

        } else {
            activeMMShape = null;
        }
        if (activeMMShape == null) {
            activeMMShape = getActivePage().getMainIdea();
        }
        if (activeMMShape == null) {
            return;
        }
        ActionManager.recordPageAction(getActivePage(), 15);
        // The state mask depends on whether the target is the main idea, the same rule other edits
        // here use.
        int mask = activeMMShape.isMainIdea() ? 557058 : 2;
        ActionManager.recordStateChange(mask);
        if (activeMMShape.isDriller()) {
            EDToggleDrill.undrillShapeNow(activeMMShape);
        }
        Vector<EDItem> vecAffectedShapes = new Vector<>();
        activeMMShape.applyStyles(listObjects, vecAffectedShapes, 0);
        // With a rainbow theme the page layout is re-applied with its rainbow after the
        // styles change.
        if (getActivePage().getTheme().hasRainbow()) {
            getActivePage().updatePageLayout(getActivePage().getTheme().getRainbow(), false);
        }
        for (int i = 0; i < vecAffectedShapes.size(); i++) {
            StyleFollowUtil.applyStyleFollow(getActiveItem(), activeMMShape, vecAffectedShapes.get(i), false);
        }
        getActivePage().renumberBranches(false);
        EDLayoutMindmap.relayoutPage(getActivePage());
        getActivePage().refreshPage();
        ActionManager.commitUndoAction();
        selectItems(vecAffectedShapes);
        getSelectTool().updateControls(false);
        updateSelectToolState();
        if (viewListener != null)
            viewListener.onDismiss();
    }

    public EDItem getScrollItem() {
        return scrollItem;
    }

    /**
     * Forwards to the tool's updateControls; callers pass false after each edit.
     */
    public void setSelectToolEnabled(boolean enabled) {
        if (getSelectTool() != null)
            getSelectTool().updateControls(enabled);
    }

    /**
     * Applies the theme with this id as one undo step; needs a view listener and a known theme.
     * The view's onFinish runs first, and a clone of the theme is applied.
     */
    public void changeTheme(int identifier, boolean isUpdate) {
        if (getActivePage() == null || viewListener == null) {
            return;
        }
        EDTheme clrTheme = document.getThemeManager().findTheme(identifier);
        if (clrTheme == null) {
            return;
        }
        LogUtils.logInfo("ThemeViewModel", "changeTheme=" + clrTheme);
        viewListener.onFinish();
        ThemeAction action = new ThemeAction(getActivePage(), 0);
        getActionManager().pushUndo(action);
        getActivePage().applyTheme(clrTheme.clone(), isUpdate);
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(24);
        updateSelectTool();
        viewListener.onDismiss();
    }

    /**
     * Runs createTextShape on an io thread.
     */
    public Completable applyTextAsync(String text) {
        return Completable.fromAction(() -> createTextShape(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Multiplies by the active page's scale; the page must exist.
     */
    public PointF scalePoint(PointF point) {
        return new PointF(point.x * getActivePage().getScaleX(), point.y * getActivePage().getScaleY());
    }

    public void postDocEvent(int event) {
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(event);
    }

    /**
     * Runs toggleMark on the active item when it is a connector end and returns true; otherwise
     * returns false.
     */
    public boolean isCurrentItemRemovable() {
        EDItem item = getActiveItem();
        if (item != null && item.isConnectorEnd()) {
            return toggleMark(item);
        }
        return false;
    }

    /**
     * Runs applyStyleFollow, adding a styled sibling, on an io thread.
     */
    public Completable refreshAsync() {
        return Completable.fromAction(this::applyStyleFollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only enables scaling on the view.
     */
    public void showProgress() {
        if (viewListener != null) {
            viewListener.setScaleEnabled(true);
        }
    }

    /**
     * Returns the view's rotation value, or 0 without a view.
     */
    public float getZoomScale() {
        if (viewListener != null)
            return viewListener.getRotation();
        return 0;
    }

    /**
     * Looks the position up as an item id on the active page and toggles that item's mark; false
     * for positions below 1, no page or no such item.
     */
    public boolean canRemoveItemAt(int position) {
        if (position >= 1 && activePage != null) {
            EDItem item = activePage.getItem(position);
            if (item == null) {
                return false;
            }
            return toggleMark(item);
        }
        return false;
    }

    /**
     * position is an item id on the active page; a missing id gives a null item, which insertImage
     * treats as no selection.
     */
    public EDImage loadImageAtPage(String filePath, int position) {
        EDPage page = getActivePage();
        if (page == null) {
            return null;
        }
        EDItem theTempImageContentObj = page.getItem(position);
        return insertImage(filePath, theTempImageContentObj);
    }

    /**
     * Picks the item to select after the active one, skipping excludeList. For a child shape the
     * order is next sibling, then previous sibling, then parent.
     */
    public EDItem findNextSelectItem(Vector<EDItem> excludeList) {
        // Also returns null while the pointer is active or when the active object is neither a
        // topic nor a multi-selection.
        EDSelectTool pSelectTool = getSelectTool();
        if (pSelectTool == null) {
            return null;
        }
        boolean bContinueExe = !getSelectTool().isPointerActive();
        if (!bContinueExe) {
            return null;
        }
        EDObject activeObj = getActiveItem();
        if (activeObj != null && getActivePage() != null) {
            EDMMShape activeShape = null;
            if (activeObj.asMMShape() != null) {
                activeShape = activeObj.asMMShape();
            } else if (activeObj.asMultiSel() != null) {
                activeShape = activeObj.asMultiSel().getFirstShape();
            } else {
                return null;
            }
            if (activeShape == null) {
                return null;
            }
            EDMMShape parentShape = activeShape.getSuperMMShape();
            if (parentShape == null) {
                // A root topic that is neither callout nor summary topic moves to the next main
                // shape of the same type, then the previous one, then the main idea.
                if (activeShape.asCallout() == null && activeShape.getType() != ID_Schema4.ID4_SummaryTopic) {
                    Vector<EDMMShape> mainShapes = new Vector<>();
                    int activeIndex = 0;
                    getActivePage().collectMainShapes(mainShapes);
                    for (int m = 0; m < mainShapes.size(); m++) {
                        if (mainShapes.get(m) == activeShape) {
                            activeIndex = m;
                            break;
                        }
                    }
                    for (int m = activeIndex + 1; m < mainShapes.size(); m++) {
                        if (mainShapes.get(m).getType() == activeShape.getType()) {
                            if (mainShapes.get(m) != activeShape && !excludeList.contains(mainShapes.get(m))) {
                                return (EDItem) mainShapes.get(m);
                            }
                        }
                    }
                    for (int m = activeIndex - 1; m >= 0; m--) {
                        if (mainShapes.get(m).getType() == activeShape.getType()) {
                            if (mainShapes.get(m) != activeShape && !excludeList.contains(mainShapes.get(m))) {
                                return (EDItem) mainShapes.get(m);
                            }
                        }
                    }
                    return getActivePage().getMainIdea();
                } else {
                    // A top-level callout returns the shape it comes from, or its layout root when
                    // it has none.
                    if (activeShape.asCallout() != null && activeShape.getLevel() == 0) {
                        //external
                        EDShape edShape = activeShape.asCallout().getFromShape();
                        if (edShape == null) {
                            return activeShape.findLayoutRoot();
                        } else {
                            return edShape;
                        }
                    }
                    {
                        // Inside a boundary, isBelow stays true only if every top shape of the
                        // boundary is selected; then the first selected top shape's parent is
                        // returned, or null.
                        boolean isBelow = true;
                        EDBoundary eBoundary = activeShape.getBoundary();
                        if (eBoundary != null) {
                            Vector<EDItem> shapesInBoundary = eBoundary.getTopShapes();
                            for (int i = 0; i < shapesInBoundary.size(); i++) {
                                if (activeObj.asMultiSel() != null) {
                                    if (!activeObj.asMultiSel().containsItem(shapesInBoundary.get(i))) {
                                        isBelow = false;
                                    }
                                } else {
                                    if (activeObj != shapesInBoundary.get(i)) {
                                        isBelow = false;
                                    }
                                }
                            }
                            if (isBelow) {
                                if (activeObj.asMultiSel() != null) {
                                    Vector subShapes = activeObj.asMultiSel().getTopShapes();
                                    for (int k = 0; k < subShapes.size(); k++) {
                                        EDMMShape subParentShape = ((EDMMShape) subShapes.get(k)).getSuperMMShape();
                                        if (subParentShape != null) {
                                            return subParentShape;
                                        }
                                    }
                                }
                                return null;
                            } else {
                                return activeShape.findLayoutRoot();
                            }
                        } else
                            return activeShape.findLayoutRoot();
                    }
                }
            }
            // Both sibling searches stop after 1000 skipped shapes, so a long excluded run or a
            // cycle cannot loop forever.
            int m = 1000;
            EDMMShape findShape = parentShape.findNextSubMMShape(activeShape.getObjectId(), true);
            while (findShape != null && excludeList.contains(findShape) && (--m) >= 0) {
                findShape = parentShape.findNextSubMMShape(findShape.getObjectId(), true);
            }
            if (findShape != null) {
                // In map layouts the choice stays on the active shape's side: active at x 300
                // right of a parent at x 200, with the next sibling at x 100, takes the previous
                // sibling instead when it stands at x 280.
                if (EDConst.isMapLayout(parentShape.getLayoutMode())) {
                    if (activeShape.getCenterPoint().getX() > parentShape.getCenterPoint().getX()) {
                        if (findShape.getCenterPoint().getX() < parentShape.getCenterPoint().getX()) {
                            EDMMShape checkShape = parentShape.findPrevSubMMShape(activeShape.getObjectId(), true);
                            if (checkShape != null) {
                                if (checkShape.getCenterPoint().getX() > parentShape.getCenterPoint().getX()) {
                                    findShape = checkShape;
                                }
                            }
                        }
                    } else {
                        if (findShape.getCenterPoint().getX() > parentShape.getCenterPoint().getX()) {
                            EDMMShape checkShape = parentShape.findPrevSubMMShape(activeShape.getObjectId(), true);
                            if (checkShape != null) {
                                if (checkShape.getCenterPoint().getX() < parentShape.getCenterPoint().getX()) {
                                    findShape = checkShape;
                                }
                            }
                        }
                    }
                }
            } else {
                findShape = parentShape.findPrevSubMMShape(activeShape.getObjectId(), true);
                int n = 1000;
                while (findShape != null && excludeList.contains(findShape) && (--n) >= 0) {
                    findShape = parentShape.findPrevSubMMShape(findShape.getObjectId(), true);
                }
                // With no sibling left the parent is selected.
                if (findShape == null) {
                    return parentShape;
                }
            }
            return findShape;
        } else {
            return null;
        }
    }

    /**
     * An empty Rect without a view, so width and height read 0.
     */
    public Rect getVisibleRect(boolean isIgnoreFrame) {
        if (viewListener != null) {
            return viewListener.getVisibleRect(isIgnoreFrame);
        }
        return new Rect();
    }

    /**
     * Toggles the topic's task state on an io thread, passing the "doc_sub_todo_auto_finish"
     * setting (default true), then relays out the page, posts event 9 and emits the topic. A null
     * topic emits nothing.
     */
    public Observable setTodoAutoFinishAsync(EDMMShape shape) {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                EDMMShape selectShape = shape;
                if (selectShape == null) {
                    return;
                }
                boolean isTodoAutoFinish = (Boolean) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getContext(),
                        "doc_sub_todo_auto_finish", Boolean.TRUE);
                selectShape.toggleTaskState(isTodoAutoFinish);
                EDLayoutMindmap.relayoutPage(getActivePage());
                getActivePage().refreshPage();
                updateSelectTool();
                if (viewListener != null)
                    viewListener.onDismiss();
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(9);
                isOpeTodo = true;
                emitter.onNext(selectShape);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * position is an item id; null when there is no page or item, or when insertImageAtPosition
     * creates nothing.
     */
    public EDImage loadImageAtItem(String filePath, int position, int length) {
        EDPage page = getActivePage();
        if (page == null) {
            return null;
        }
        EDItem item = page.getItem(position);
        if (item == null) {
            return null;
        }
        return insertImageAtPosition(filePath, item, length);
    }

    /**
     * A null item also clears the tool's current object before the active object is cleared.
     */
    public void setSelectedItem(EDItem selectedItem) {
        if (getSelectTool() != null) {
            if (selectedItem == null) {
                getSelectTool().setCurrentObj(null);
            }
            getSelectTool().setActiveObj(selectedItem);
        }
    }

    public PointF toViewPoint(PointF position) {
        if (viewListener != null) {
            return viewListener.toViewPoint(position);
        }
        return new PointF();
    }

    /**
     * Moves the topic sonID under toParentID at child position sonPosition as one undo step, and
     * returns it, or null when nothing changes. With sub ids [11, 12, 13], position 1 inserts
     * before 12, position 5 appends, and topic 13 with -1 is already last, so null is returned.
     */
    public EDMMShape connectShapes(int sonID, int toParentID, int sonPosition, boolean saveScale) {
        if (sonID == toParentID) {
            return null;
        }
        EDPage page = getActivePage();
        if (page == null) {
            return null;
        }
        EDMMShape sonShape = page.getShapeById(sonID);
        EDMMShape parentShape = page.getShapeById(toParentID);
        // A collapsed toggler parent or a parent without connector format refuses the child.
        if (sonShape == null || parentShape == null || parentShape.isToggler()) {
            return null;
        }
        if (parentShape.getConnectorFormat() == null) {
            return null;
        }
        EDMMShape sameParentShape = null;
        // A position within range names the sibling to insert before; out of range, or with no
        // children, it becomes -1, which appends.
        if (sonPosition >= 0) {
            Vector<Integer> subIDs = parentShape.getSubShapeIdVector();
            if (subIDs.size() != 0) {
                if (sonPosition < subIDs.size()) {
                    sameParentShape = page.getShapeById(subIDs.get(sonPosition));
                } else {
                    sonPosition = -1;
                }
            } else {
                sameParentShape = null;
                sonPosition = -1;
            }
        }
        EDMMShape mmShape = sonShape.getSuperMMShape();
        // 已经在目标位置则不做处理
        if (mmShape != null && mmShape.getShapeId() == parentShape.getShapeId()) {
            Vector<Integer> subIDs = parentShape.getSubShapeIdVector();
            if (sonPosition >= 0) {
                if (sonPosition < subIDs.size() && sonID == subIDs.get(sonPosition).intValue()) {
                    return null;
                }
            } else {
                if (subIDs.size() > 0 && subIDs.get(subIDs.size() - 1).intValue() == sonID) {
                    return null;
                }
            }
        }
        ActionManager.recordPageAction(page, 5);
        ActionManager.recordStateChange(65535);
        if (EDConst.isFreeLayout(sonShape.getLayoutMode())) {
            // A free-layout child's own layout is saved in sTopLytMap under its id before it is
            // attached.
            EDLayoutNormal.sTopLytMap.put(sonID, sonShape.getLayoutMode().getLayout());
        }
        if (parentShape.isDriller()) {
            EDToggleDrill.undrillShapeNow(parentShape);
        }
        //查找连接器，如果有，直接使用，如果没有创建一个用来连接
        EDMMConnector mmConnector = sonShape.getToSuperConnector();
        // The child's existing connector to its old parent is reused; otherwise a new one is
        // created, placed and recorded.
        if (mmConnector == null) {
            //创建一个新的连接器将父的shape跟从的shape连起来
            EDObject pObj = page.createObjectInPage(ID_Schema4.ID4_MMConnector, true);
            mmConnector = pObj.asMMConnector();
            page.placeItemInPage(mmConnector);
            ActionManager.recordItemDelete(mmConnector);
        }
        //移除老的父节点数据
        if (mmShape != null) {
            mmShape.removeChild(sonShape);
        }
        //加入到新的父节点
        parentShape.insertSubShape(sonShape, sameParentShape != null ? sameParentShape.getObjectId() : -1, saveScale);
        sonShape.setToSuperID(mmConnector.getObjectId());
        mmConnector.setSuperID(toParentID);
        // Branch style flags 32 and 16 make the connector take the child's line format with masks
        // 490 and 491.
        if (sonShape.getBranchFormat().hasStyleFlag(32)) {
            mmConnector.applyLineFormat(sonShape.getFormat().getLine(), 490);
        }
        if (sonShape.getBranchFormat().hasStyleFlag(16)) {
            mmConnector.applyLineFormat(sonShape.getFormat().getLine(), 491);
        }
        // A child with a custom layout, or a free layout differing from the parent's, takes the
        // parent's layout and gets branch flag 2.
        if (sonShape.hasCustomLayout() || EDConst.isFreeLayout(sonShape.getLayoutMode()) && sonShape.getLayoutMode() != parentShape.getLayoutMode()) {
            sonShape.getBranchFormat().addStyleFlags(2);
            sonShape.setLayout(parentShape.getLayoutMode());
        }
        if (parentShape.isMainIdea()) {
            sonShape.setType(ID_Schema4.ID4_MainTopic);
        } else {
            if (parentShape.getType().ordinal() >= ID_Schema4.ID4_MainTopic.ordinal() || parentShape.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {
                sonShape.setType(ID_Schema4.ID4_SubTopic);
            }
        }
        LayoutMode itemLayout = parentShape.getLayoutMode();
        if (itemLayout == LayoutMode.OLyt_Map ||
                itemLayout == LayoutMode.OLyt_MapACW ||
                itemLayout == LayoutMode.OLyt_MapCW ||
                itemLayout == LayoutMode.OLyt_MapDown ||
                itemLayout == LayoutMode.OLyt_Tree ||
                itemLayout == LayoutMode.OLyt_TreeUp ||
                itemLayout == LayoutMode.OLyt_TopBottom) {
            // In map, tree and top-bottom layouts the child takes the direction of the sibling it
            // is inserted before, or 1 when appended.
            sonShape.setLayoutDir(sameParentShape == null ? 1 : sameParentShape.getLayoutDir());
        }
        sonShape.setSuperID(parentShape.getId());
        sonShape.applyStyleFrom(parentShape, true);
        page.renumberBranches(false);
        page.refreshConnectors();
        ActionManager.commitUndoAction();
        EDLayoutMindmap.relayoutPage(page);
        /* 要刷新整个页面 */
        page.refreshPage();
        // Rainbow colours are re-applied after the commit and relayout, because the branch order
        // changed.
        page.getSelectTool().refreshFloatingWindows();
        if (page.getTheme().hasRainbow()) {
            page.updatePageLayout(page.getTheme().getRainbow(), false);
        }
        return sonShape;
    } // view的引用

    /**
     * Inserts the image at path into the current selection on a pool thread.
     */
    public void loadDocumentAsync(String path) {
        // 异步执行
        ThreadPoolManager.getThreadPoolExecutor().submit(() -> insertImage(path));
    }

    /**
     * Also clears the page's hover id and anchor, and when a view is attached anchors the page
     * origin (0, 0) to its view position.
     */
    public void setActivePage(EDPage page, int activePageFlag) {
        setActivePageFlag(activePageFlag);
        setActivePage(page);
        page.getFloat().setHoverId(-1);
        page.getFloat().clearAnchor();
        //中心一定是 0 0
        PointF center = new PointF(0, 0);
        if (null != viewListener) {
            PointF point = viewListener.toViewPoint(center);
            page.getFloat().setAnchorPoints(point, center);
        }
    }


    //选中
    public void selectItems(Vector selItems) {
        if (null == getSelectTool()) {
            return;
        }
        //选中
        getSelectTool().setSelectedItems(selItems);
    }

    // 插入文件
    public void insertFiles(List filePaths) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String path;
                String pix;
                EDPage curPage = getActivePage();
                if (curPage == null) {
                    return;
                }
                if (filePaths == null || filePaths.size() == 0
                        || getSelectTool() == null
                        || getSelectTool().isLocked()) {
                    return;
                }
                EDItem selItem = getActiveItem();
                ActionManager.recordPageAction(curPage, 28);
                ActionManager.recordStateChangeWithFlag(2, false);
                EDMMShape newShape;
                if (selItem == null) {
                    //创建新shape
                    EDObject temp = curPage.createObjectInPage(ID_Schema4.ID4_Floating, true);
                    EDMMShape floatNew = temp.asMMShape();
                    floatNew.applyDefaultBounds(false);
                    curPage.registerShape(floatNew);
                    Vector addedImgs = createImageItems(curPage, filePaths);
                    if (addedImgs.size() == 0) {
                        ActionManager.clearUndoAction();
                        return;
                    }
                    for (Object addedImg : addedImgs) {
                        floatNew.addChild((EDItem) addedImg, true);
                    }
                    ActionManager.recordItemDelete(floatNew);
                    ActionManager.recordItemList(addedImgs);
                    setSelectedItem(floatNew);
                    floatNew.refreshLayout();
                    //更新theme
                    floatNew.applyTheme(curPage.getTheme(), true);
                    //设置shape的pos
                    if (null != viewListener) {
                        PointF p = viewListener.getCenterPoint();
                        //设置为新的位置
                        floatNew.moveCenterTo(p);
                        floatNew.setIdealPos(p);
                    }
                    refreshShapeLayout(0);
                    //更新布局
                    EDLayoutMindmap.relayoutPage(curPage);
                    curPage.refreshLayout();
                    //设置布局模式
                    EDOpeObject mainIdea = curPage.findMainIdea(false);
                    if (mainIdea != null
                            && floatNew.getCenterPointRef().getX()
                            < mainIdea.getCenterPoint().getX()) {
                        floatNew.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
                    } else {
                        floatNew.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
                    }
                    updateSelectToolState();
                } else if (ID_Schema4.ID4_Image == selItem.getType()) {
                    EDMMShape parent = selItem.getParent().asMMShape();
                    if (parent != null) {
                        ActionManager.recordItemChange(parent, 8194);
                    }
                    ActionManager.recordItemInsert(selItem);
                    pix = null;
                    path = null;
                    // A selected image takes the first existing file in place.
                    for (int i = 0; i < filePaths.size(); i++) {
                        path = (String) filePaths.get(i);
                        if (new File(path).exists()) {
                            pix = path.substring(path.lastIndexOf(".") + 1);
                            break;
                        }
                    }
                    if (null != pix) {
                        EDImage curImg = selItem.asImage();
                        curImg.importImageScaled(path, pix);
                        curPage.addDirtyRect(curImg.getOutline());
                        // Removes the inserted entry from the caller's list, so the list is changed
                        // after this call. The remaining entries become new images under the
                        // parent shape, or under the page when there is no parent.
                        filePaths.remove(path);
                    }
                    if (filePaths.size() > 0) {
                        Vector addItems = createImageItems(curPage, filePaths);
                        if (parent != null) {
                            for (Object addItem : addItems) {
                                parent.addChild((EDItem) addItem, true);
                            }
                        } else {
                            for (Object addItem : addItems) {
                                curPage.addChild(((EDItem) addItem), true);
                            }
                        }
                        ActionManager.recordItemList(addItems);
                    }
                    if (parent != null) {
                        parent.onDetached();
                    }
                    LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(1);
                } else if (selItem.asMMShape() != null
                        || (selItem.isChildOfShape()
                        && selItem.getParent().asMMShape() != null)) {
                    newShape = selItem.asMMShape();
                    if (newShape == null) {
                        newShape = selItem.getParent().asMMShape();
                    }
                    ActionManager.recordItemChange(newShape, 8194);
                    if (newShape.isTextOnly()) {
                        newShape.recordImageActions();
                    }
                    Vector imgItems = createImageItems(curPage, filePaths);
                    // A topic receives all images; the last is selected unless the topic is
                    // text-only.
                    for (Object imgItem : imgItems) {
                        newShape.addChild((EDItem) imgItem, true);
                    }
                    if (!newShape.isTextOnly() && imgItems.size() > 0) {
                        setSelectedItem((EDItem) imgItems.get(imgItems.size() - 1));
                    }
                    ActionManager.recordItemList(imgItems);
                    newShape.onDetached();
                } else if (selItem.asMultiSel() != null) {
                    EDMultiSel ms = selItem.asMultiSel();
                    ActionManager.recordItemListChange(ms.getObjects(), 8194);
                    for (int i = 0; i < ms.getObjects().size(); i++) {
                        EDMMShape shape = ((EDItem) ms.getObjects().get(i)).asMMShape();
                        if (shape != null) {
                            if (shape.isTextOnly()) {
                                shape.recordImageActions();
                            }
                            // In a multi-selection each topic gets its own set of images created
                            // from the files, so two topics and three files give six images.
                            Vector imgItems = createImageItems(curPage, filePaths);
                            for (Object imgItem : imgItems) {
                                shape.addChild((EDItem) imgItem, true);
                            }
                            ActionManager.recordItemList(imgItems);
                            shape.onDetached();
                        }
                    }

                }
                //完成更新
                ActionManager.commitUndoAction();
                setSelectToolEnabled(false);
                if (null != viewListener) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    // 按照id 选中
    public void selectItem(EDItem item) {
        if (null == getSelectTool()) {
            return;
        }
        //选中
        getSelectTool().setActiveObj(item);
    }

    /**
     * Inserts one image file into item and returns the image placed or replaced. Returns null
     * before anything is recorded when path is null, the select tool is missing or locked, there
     * is no page or the file does not exist.
     */
    public final EDImage insertImage(final String path, EDItem item) {
        String pix;
        if (path == null || getSelectTool() == null
                || getSelectTool().isLocked()) {
            return null;
        }
        EDPage curPage = getActivePage();
        if (curPage == null) {
            return null;
        }
        //判断图片的有效性
        if (!new File(path).exists()) {
            return null;
        }
        int pos = path.lastIndexOf(".");
        // The text after the last dot is the format; a path without a dot gives the whole path.
        pix = path.substring(pos + 1);
        ActionManager.recordPageAction(curPage, 28);
        ActionManager.recordStateChangeWithFlag(2, false);
        EDImage newImg = null;
        EDMMShape newShape;
        if (item == null) {
            //创建shape
            EDObject temp = curPage.createObjectInPage(ID_Schema4.ID4_Floating, true);
            EDMMShape floatNew = temp.asMMShape();
            floatNew.applyDefaultBounds(false);
            curPage.registerShape(floatNew);
            temp = curPage.createObjectInPage(ID_Schema4.ID4_Image, true);
            newImg = temp.asImage();
            if (newImg != null) {
                newImg.importImageScaled(path, pix);
                newImg.updateMatrix();
                newImg.updateOutline(false);
                floatNew.addChild(temp, true);
                setSelectedItem(floatNew);
            }
            ActionManager.recordItemDelete(floatNew);
            ActionManager.recordItemDelete(newImg);
            floatNew.refreshLayout();
            //更新theme
            floatNew.applyTheme(curPage.getTheme(), true);
            //设置shape的pos
            if (null != viewListener) {
                PointF p = viewListener.getCenterPoint();
                //设置为新的位置
                floatNew.moveCenterTo(p);
                floatNew.setIdealPos(p);
            }
            refreshShapeLayout(0);
            //更新布局
            EDLayoutMindmap.relayoutPage(curPage);
            curPage.refreshLayout();
            //设置布局模式
            EDOpeObject mainIdea = curPage.findMainIdea(false);
            if (mainIdea != null
                    && floatNew.getCenterPointRef().getX()
                    < mainIdea.getCenterPoint().getX()) {
                floatNew.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
            } else {
                floatNew.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
            }
            updateSelectToolState();
        } else if (item.asMultiSel() != null) {
            //处理多选
            EDMultiSel ms = item.asMultiSel();
            // Multi-selection: selected images are replaced in place, and topics get a new image.
            // This branch leaves newImg null, so null is returned.
            if (ms.hasShapes() || ms.hasImage()) {
                Vector selItems = ms.getObjects();
                Vector addedImgs = new Vector<>();
                Vector changedShapes = new Vector<>();
                for (EDItem selItem : (Vector<EDItem>) selItems) {
                    if (selItem.isImage()) {
                        //直接更换图片
                        ActionManager.recordItemInsert(selItem);
                        EDImage curImg = selItem.asImage();
                        curPage.addDirtyRect(curImg.getOutline());
                        curImg.importImageDefault(path, pix);
                        curPage.addDirtyRect(curImg.getOutline());
                        continue;
                    }
                    if (selItem.asMMShape() != null) {
                        EDMMShape shape = selItem.asMMShape();
                        ActionManager.recordItemChange(selItem, 8194);
                        float w = 0;
                        float h = 0;
                        if (shape.isTextOnly()) {
                            EDOpeObject top = shape.findTopImageChild();
                            if (null != top) {
                                w = top.getWidth2();
                                h = top.getRawHeight();
                            }
                            shape.recordImageActions();
                        }
                        EDObject temp = curPage.createObjectInPage(ID_Schema4.ID4_Image, true);
                        EDImage img = temp.asImage();
                        if (img != null) {
                            // A text-only topic's top image lends its size, and the file is
                            // imported at that size; otherwise it is imported scaled.
                            if (w > 0 || h > 0) {
                                img.setWidth(w);
                                img.setHeight(h);
                                img.importImageDefault(path, pix);
                            } else
                                img.importImageScaled(path, pix);
                            selItem.addChild(temp, true);
                            addedImgs.add(img);
                            changedShapes.add(selItem.asMMShape());
                        }
                    }
                }
                ActionManager.recordItemList(addedImgs);
                for (EDMMShape shape : (Vector<EDMMShape>) changedShapes) {
                    shape.refreshLayout();
                    // The parent refreshes its children only for a shape that was not dragged free.
                    if (shape.getSuperMMShape() != null && !shape.isDragged()) {
                        shape.getSuperMMShape().refreshContentLayout();
                    }
                }
                refreshShapeLayout(0);
                if (changedShapes.size() > 0) {
                    EDLayoutMindmap.relayoutPage(curPage);
                }
                curPage.refreshLayout();
                updateSelectToolState();
            }
        } else if (ID_Schema4.ID4_Image == item.getType()) {
            //处理已存在图片
            EDMMShape parent = item.getParent().asMMShape();
            if (parent != null) {
                ActionManager.recordItemChange(parent, 8194);
            }
            ActionManager.recordItemInsert(item);
            //直接更换图片
            newImg = item.asImage();
            curPage.addDirtyRect(newImg.getOutline());
            //导入图片
            newImg.importImageDefault(path, pix);
            curPage.addDirtyRect(newImg.getOutline());
            if (parent != null) {
                parent.onDetached();
            }
            LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(1);
        } else if (item.asMMShape() != null
                || (item.isChildOfShape()
                && item.getParent().asMMShape() != null)) {
            // A topic, or the topic holding a selected child, gets a new image, selected unless
            // the topic is text-only.
            newShape = item.asMMShape();
            if (newShape == null) {
                newShape = item.getParent().asMMShape();
            }
            ActionManager.recordItemChange(newShape, 8194);
            // 添加图片
            float w = 0;
            float h = 0;
            if (newShape.isTextOnly()) {
                // 尺寸
                EDOpeObject top = newShape.findTopImageChild();
                if (null != top) {
                    //默认使用第一张图片的尺寸
                    w = top.getWidth2();
                    h = top.getRawHeight();
                }
                newShape.recordImageActions();
            }
            newImg = curPage.createObjectInPage(ID_Schema4.ID4_Image, true).asImage();
            if (newImg != null) {
                if (w > 0 || h > 0) {
                    newImg.setWidth(w);
                    newImg.setHeight(h);
                    newImg.importImageDefault(path, pix);
                } else
                    newImg.importImageScaled(path, pix);
                newImg.updateMatrix();
                newImg.updateOutline(false);
                newShape.addChild(newImg, true);
                if (!newShape.isTextOnly()) {
                    setSelectedItem(newImg);
                }
            }
            ActionManager.recordItemDelete(newImg);
            newShape.onDetached();
        }

        //完成更新
        ActionManager.commitUndoAction();
        setSelectToolEnabled(false);
        if (null != viewListener) {
            viewListener.onDismiss();
        }
        return newImg;
    }

    // 插入图片并设置图片位置
    public final EDImage insertImageAtPosition(String path, EDItem item, int imgPos) {
        EDImage newImg = null;
        if (path != null && getSelectTool() != null && !getSelectTool().isLocked()) {
            EDPage curPage = getActivePage();
            if (curPage == null) {
                return null;
            }
            //判断图片的有效性
            if (!new File(path).exists()) {
                return null;
            }
            String pix = path.substring(path.lastIndexOf(".") + 1);
            if (item.asMMShape() != null
                    || (item.isChildOfShape()
                    && item.getParent().asMMShape() != null)) {
                EDMMShape shape = item.asMMShape();
                if (shape == null) {
                    shape = item.getParent().asMMShape();
                }
                float w = 0;
                float h = 0;
                if (shape.isTextOnly()) {
                    EDOpeObject top = shape.findTopImageChild();
                    if (null != top) {
                        w = top.getWidth2();
                        h = top.getRawHeight();
                    }
                    shape.recordImageActions();
                }
                newImg = (EDImage) curPage.createObjectInPage(ID_Schema4.ID4_Image, true);
                if (newImg != null) {
                    // toPixFormat converts the extension into the format name the import expects.
                    String format = newImg.toPixFormat(pix);
                    if (w > 0 || h > 0) {
                        newImg.setWidth(w);
                        newImg.setHeight(h);
                        newImg.importImageDefault(path, format);
                    } else
                        newImg.importImageScaled(path, format);
                    newImg.updateMatrix();
                    newImg.updateOutline(false);
                    shape.addChild(newImg, true);
                    if (!shape.isTextOnly()) {
                        setSelectedItem(newImg);
                    }
                }
                shape.setImgPosDefault(imgPos);
                shape.onDetached();
            }
            setSelectToolEnabled(false);
            if (null != viewListener) {
                viewListener.onDismiss();
            }
        }
        return newImg;
    }

    /**
     * The view's scale, or 0 without a view.
     */
    public float getZoom() {
        return null == viewListener ? 0 : viewListener.getScale();
    }

    /**
     * Passing null to onPointMoved clears the view's point.
     */
    public void clearViewSelection() {
        if (null != viewListener) {
            viewListener.onPointMoved(null);
        }
    }

    /**
     * Returns the text block of the item with this id. With syncStyle the theme's text style for
     * the item's type, at depth 0 and index 0, is written into the item's own text format first.
     */
    public TextBlock findTextBlock(int id, boolean syncStyle) {
        EDPage curPage = getActivePage();
        if (curPage == null) {
            return null;
        }
        EDItem item = curPage.getItem(id);
        if (item == null) {
            return null;
        }
        EDText edText = item.getText();
        if (syncStyle) {
            //同步文本样式
            curPage.getTheme().applyTextStyle(
                    document.getThemeManager(),
                    edText.getTextFormat(),
                    item.getType(), 0, 0, true);
        }
        return edText.getTextBlock();
    }

    /**
     * Generates sub-topics for the shape through the document's shape generator. Returns null, not
     * an empty Observable, when there is no page, no shape, generation is refused or nothing was
     * collected, so callers must check for null.
     */
    public Observable generateSubShapes(Context context, int shapeId) {
        EDPage curPage = getActivePage();
        if (curPage == null) {
            return null;
        }
        EDMMShape shape = curPage.getShapeById(shapeId);
        if (shape == null) {
            return null;
        }
        if (!document.getShapeGenerator().canGenerate(this, context, shape, curPage)) {
            return null;
        }
        ActionManager.recordPageAction(curPage, 4);
        ActionManager.recordStateChangeWithFlag(559107, false);
        Vector items = new Vector<>();
        document.getShapeGenerator().collectItems(this, context, shape, items);
        if (items.size() == 0) {
            return null;
        }
        return document.getShapeGenerator().createItems(curPage, shape, items, true, true, true, false);
    }

    /**
     * Creates a floating topic at point, in page coordinates, as one undo step, laid out left or
     * right of the main idea by its x. The select tool is reset to state 0 even when nothing was
     * created.
     */
    public EDMMShape insertFloatingShape(PointF point) {
        EDPage curPage = getActivePage();
        EDMMShape newFloat = null;
        if (curPage == null) {
            return null;
        }
        //创建新shape
        EDObject temp = curPage.createObjectInPage(ID_Schema4.ID4_Floating, true);
        if (temp != null && temp.asMMShape() != null) {
            newFloat = temp.asMMShape();
            //默认边框
            newFloat.applyDefaultBounds(true);
            curPage.registerShape(newFloat);
            //设置布局模式
            EDMMShape mainIdea = curPage.findMainIdea(false);
            if (mainIdea != null
                    && point.x < mainIdea.getCenterPoint().getX()) {
                newFloat.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
            } else {
                newFloat.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
            }
            newFloat.setCenterPoint(point);
            newFloat.setIdealPos(point);
            newFloat.updateMatrix();
            newFloat.updateOutline(false);
            newFloat.applyTheme(curPage.getTheme(), true);
            //记录操作
            ActionManager.recordPageAction(curPage, 22);
            ActionManager.recordPageChange();
            //跟随风格修改
            StyleFollowUtil.applyStyleFollow(mainIdea, mainIdea, newFloat, false);
            ActionManager.recordItemDelete(newFloat);
            ActionManager.commitUndoAction();
            EDLayoutMindmap.relayoutPage(curPage);
            setSelectedItem(newFloat);
            curPage.refreshLayout();
            updateSelectTool();
            LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(0);
        }
        if (null != viewListener) {
            viewListener.onDismiss();
        }
        resetSelectTool(0);
        return newFloat;
    }

    public void setActivePageFlag(int activePageFlag) {
        this.activePageFlag = activePageFlag;
    }

    @Override
    public void release() {
        reset();
    }

    public void markNeedReFind(){
        this.needReFind = true;
    }

    /**
     * Clears the matches, the query and the index; searchType and needReFind keep their values.
     */
    @Override
    public void reset() {
        mFindTexts.clear();
        mFindStr = "";
        mFindTextIndex = -1;

    }

    /**
     * Creates a floating topic holding str at the view centre and selects it. Works on the active
     * document's active page rather than this aider's, has no null checks and records no undo.
     */
    public EDMMShape createTextShape(String str) {
        EDDocument doc = DocManager.getActiveDocument();
        EDPage curPage = doc.getDocAider().getActivePage();
        //创建新shape
        EDObject temp = curPage.createObjectInPage(ID_Schema4.ID4_Floating, true);
        EDMMShape newFloat = temp.asMMShape();
        //默认边框
        newFloat.applyDefaultBounds(false);
        // 添加text
        newFloat.getOrCreateText().setText(str);
        newFloat.getOrCreateText().relayout();
        newFloat.refreshLayout();
        curPage.registerShape(newFloat);
        //shape的pos
        if (null != viewListener) {
            PointF p = viewListener.getCenterPoint();
            //设置为新的位置
            newFloat.moveCenterTo(p);
            newFloat.setIdealPos(p);
        }

        //设置布局模式
        EDOpeObject mainIdea = curPage.findMainIdea(false);
        if (null != mainIdea
                && newFloat.getCenterPointRef().getX()
                < mainIdea.getCenterPoint().getX()) {
            newFloat.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
        } else {
            newFloat.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
        }
        newFloat.applyTheme(curPage.getTheme(), true);
        doc.getDocAider().selectItem(newFloat);
        return newFloat;
    }

    /**
     * Starts a relationship connector from the selected topic, boundary or multi-selection's
     * primary shape. Without one the select tool returns to state 2. With isFinished a connector
     * is created when the tool has none yet, the tool is set to state 2 and the view to mode 1.
     */
    public void updateRelatConnector(boolean isFinished) {
        //连线
        EDItem sel = getActiveItem();
        if (sel == null) {
            return;
        }
        // A selected child stands for the item that holds it.
        EDObject item = sel.isChildOfShape() ? sel.getItem() : sel;
        if (item == null) {
            return;
        }
        EDShape shape = null;
        if (item.asMMShape() != null) {
            shape = item.asMMShape();
        } else if (item.asBoundary() != null) {
            shape = sel.asBoundary();
        } else if (item.asMultiSel() != null) {
            shape = sel.asMultiSel().getPrimaryShape();
        }
        if (shape == null) {
            resetSelectTool(2);
            return;
        }
        if (isFinished) {
            if (getSelectTool().getCurRelation() == null) {
                EDRelatConnector connector = getActivePage().createConnector(shape, true);
                if (connector != null) {
                    getSelectTool().setCurRelation(connector);
                }
            }
            resetSelectTool(2);
            if (null != viewListener) {
                viewListener.onModeChanged(1);
            }
        }
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(0);
    }

    /**
     * Control points are cleared, the new state set, then handles and floating windows refreshed.
     */
    public void resetSelectTool(int newState) {
        if (getSelectTool() == null) {
            return;
        }
        // Clears the tool's control points before switching mode; the selection stays, as relation
        // mode starts from it.
        getSelectTool().clearControlPoints();
        //设置状态
        getSelectTool().setType(newState);
        updateSelectTool();
    }

    /**
     * Creates an image for each existing file, skipping missing files and failed creations. The
     * images are not attached and not recorded; callers do both.
     */
    public Vector createImageItems(EDPage curPage, List filePaths) {
        Vector newScale = new Vector();
        for (Object path1 : filePaths) {
            String path = (String) path1;
            if (!new File(path).exists()) {
                continue;
            }
            int pos = path.lastIndexOf(".");
            String pix = path.substring(pos + 1);
            //创建图片对象
            EDObject temp = curPage.createObjectInPage(
                    ID_Schema4.ID4_Image, true);
            EDImage sc = temp.asImage();
            if (sc == null) {
                continue;
            }
            sc.importImageScaled(path, pix);
            sc.updateMatrix();
            sc.updateOutline(false);
            newScale.add(sc);
        }
        return newScale;
    }

    /**
     * Sets a solid fill colour on every selected shape, on a pool thread, as one undo step with
     * page action 41. Each shape's fill is cloned and changed with mask 64, and its branch fill
     * colour set too. No relayout follows.
     */
    public void fillSelectedColor(int color) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                EDShape shape;
                if (getActivePage() == null) {
                    return;
                }
                if (getActiveItem() == null) {
                    return;
                }
                EDObject active = getActiveItem();
                if (active == null) {
                    return;
                }
                Vector shapes = new Vector();
                shape = getSelectedShape(shapes);
                if (shape == null || shapes.size() == 0) {
                    return;
                }
                ActionManager.recordPageAction(active.getHostPage(), 41);
                for (int i = 0; i < shapes.size(); i++) {
                    EDItem item = (EDItem) shapes.get(i);
                    if (item.asShape() != null) {
                        EDColor col = new EDColor(color);
                        EDPaint fill = item.getFill().clone();
                        fill.setSolidColor(col.clone());
                        item.applyFill(fill, 64, true);
                        item.asShape().getBranchFormat().setFillColor(col.clone());
                        StyleFollowUtil.recordLastId(item);
                    }
                }
                ActionManager.commitUndoAction();
                if (null != viewListener) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    /**
     * Appends a new page of the given size, activates the page at the document's stored active
     * index, and gives the new page a main idea with content and the template's layout, centred by
     * half its size. A non-empty title is then expanded by generateMapFromText with the
     * "doc_default_theme_id" setting, falling back to the template's theme.
     */
    public void createPageFromTemplate(Template entity, String content, String title, int width, int height) {

        EDPage page = DocManager.createPageWithSize(document, null, width, height);
        document.getPageList().add(page);
        showActivePage(0);
        // 创建主题--content
        addMainIdeaWithText(page, content, true);
        setSelectedItem(page.getMainIdea());
        page.applyLayout(LayoutMode.getLayout(entity.layId), true);
        page.refreshLayout();
        float bScale =UnitUtil.getDpiScale();
        // 居中
        float tx = -width * 0.5f;
        float ty = - height * 0.5f;
        page.updateScroll(bScale, tx, ty);
        //根据模板生成图谱
        if (!TextUtils.isEmpty(title)) {
            // The text's tree grows from the main topic, which generateMapFromText takes as the
            // selection.
            setSelectedItem(page.getMainIdea());
            int defStyle = (Integer) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getContext(), "doc_default_theme_id", entity.themeId);
            DocManager.getActiveDocument().getDocAider().generateMapFromText(content, title, defStyle);
        }
    }

    /**
     * Runs relayoutSelection on an io thread.
     */
    public Completable runOnIoThread() {
        return Completable.fromAction(() -> relayoutSelection()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like fillSelectedColor for line colour: each shape's stroke is set with mask 32 and its
     * branch colour updated.
     */
    public void fillSelectedLineColor(int color) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                EDShape shape;
                if (getActivePage() == null) {
                    return;
                }
                if (getActiveItem() == null) {
                    return;
                }
                EDObject active = getActiveItem();
                if (active == null) {
                    return;
                }
                Vector shapes = new Vector();
                shape = getSelectedShape(shapes);
                if (shape == null || shapes.size() == 0) {
                    return;
                }
                ActionManager.recordPageAction(active.getHostPage(), 41);
                for (int i = 0; i < shapes.size(); i++) {
                    EDItem item = (EDItem) shapes.get(i);
                    if (item.asShape() != null) {
                        EDColor col = new EDColor(color);
                        EDLineFormat fill = item.getLineFormat().clone();
                        fill.getStroke().setSolidColor(col.clone());
                        item.applyLineFormat(fill, 32, true);
                        item.asShape().getBranchFormat().setColor(col.clone());
                        StyleFollowUtil.recordLastId(item);
                    }
                }
                ActionManager.commitUndoAction();
                if (null != viewListener) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    /**
     * Adds a topic under fromShape with newShape's text and, when that text is non-empty, replaces
     * the text of addToId (or fromShape) with addToShape, as one undo step. subShapeIndex picks
     * the sibling the topic is placed relative to; with sub ids [5, 8], index 1 uses 8, while
     * index 2 uses fromShape and sets subShapeIndex to -1.
     */
    public EDMMShape insertShapeWithText(int shapeId,
                                         int addToId,
                                         AtomicInteger subShapeIndex,
                                         SpannableString addToShape,
                                         SpannableString newShape,
                                         int iSpeScharacter,
                                         String strHPerlink) {
        final EDPage activePage = getActivePage();
        if (activePage == null) {
            return null;
        }
        final EDMMShape fromShape = activePage.getShapeById(shapeId);
        if (fromShape == null || fromShape.isHiddenFlag(false)) {
            return null;
        }
        ActionManager.recordPageAction(activePage, 15);
        ActionManager.recordStateChangeWithFlag((fromShape.isMainIdea() ? 557058 : 32770) | 0x800, false);
        if (fromShape.isToggler()) {
            EDToggleDrill.drillOutShapeAsync(fromShape);
        }
        int iid = -1;
        // An id of 0 at the index counts as none.
        if (subShapeIndex.get() >= 0 && subShapeIndex.get() < fromShape.getSubShapeIdVector().size()) {
            iid = (Integer) fromShape.getSubShapeIdVector().get(subShapeIndex.get());
        }
        EDMMShape addToTopic = iid > 0 ? activePage.getShapeById(iid) : fromShape;
        if (addToTopic == null) addToTopic = fromShape;
        if (addToTopic == fromShape) {
            subShapeIndex.set(-1);
        }
        EDMMShape newtopic = fromShape.addTopic(addToTopic, iid > 0, false);
        if (newtopic == null) {
            ActionManager.clearUndoAction();
            return null;
        }
        newtopic.getText().getTextBlock().setSpannableText(newShape, document.getMediaPath(), iSpeScharacter, document, strHPerlink);
        newtopic.refreshContentLayout();

        if (newShape.length() > 0) {
            EDMMShape parentShape;
            if (addToId != fromShape.getObjectId()) {
                parentShape = activePage.getShapeById(addToId);
            } else {
                parentShape = fromShape;
            }
            if (parentShape != null) {
                // The parent is recorded with mask 1048574 before its text is replaced.
                ActionManager.recordItemChange(parentShape, 1048574);

                parentShape.getText().getTextBlock().setSpannableText(addToShape, document.getMediaPath(), iSpeScharacter, document, strHPerlink);
                parentShape.refreshContentLayout();
            }
        }

        EDLayoutMindmap.relayoutPage(activePage);
        activePage.refreshPage();
        ActionManager.commitUndoAction();
        return newtopic;
    }

    /**
     * Outline insert (OperationController.insertNode with type bit 4): a topic without text,
     * filled with fillColor. Placement and links as in insertTextNode.
     */
    public EDMMShape insertPlainNode(String parentId, String siblingId, int type, boolean before, List<LinkNode> links, String fillColor) {
        return insertOutlineNode(parentId, siblingId, before, null, 0, links, null, fillColor);
    }

    /**
     * Outline insert (OperationController.insertNode): a topic under the shape with id parentId,
     * before the sub-topic with id siblingId when before is set (otherwise where addTopic places
     * it), holding text formatted by the theme in textColor, every paragraph aligned by align.
     */
    public EDMMShape insertTextNode(String parentId, String siblingId, int type, boolean before, SpannableString text, int align, List<LinkNode> links, String textColor) {
        return insertOutlineNode(parentId, siblingId, before, text, align, links, textColor, null);
    }

    /**
     * One undo step. The text links are added on the ends found on the page, as updateLinkNodes
     * does. Null when the parent is not on the active page or no topic could be added.
     */
    private EDMMShape insertOutlineNode(String parentId, String siblingId, boolean before, SpannableString text, int align, List<LinkNode> links, String textColor, String fillColor) {
        EDPage page = getActivePage();
        if (page == null) return null;
        EDMMShape parent = page.getShapeById(Integer.parseInt(parentId));
        if (parent == null) return null;
        // A sibling is looked up only when before is set and siblingId is non-empty. Both ids must
        // be decimal numbers, since Integer.parseInt throws NumberFormatException otherwise.
        EDMMShape sibling = before && !TextUtils.isEmpty(siblingId) ? page.getShapeById(Integer.parseInt(siblingId)) : null;
        ActionManager.recordPageAction(page, 15);
        EDMMShape topic = parent.addTopic(sibling, sibling != null, false);
        if (topic == null) {
            ActionManager.clearUndoAction();
            return null;
        }
        // fillColor is parsed by EDColor's string constructor.
        if (fillColor != null) {
            topic.getFormat().getFill().setSolidColor(new EDColor(fillColor));
        }
        if (text != null) {
            EDTextFormat format = new EDTextFormat();
            page.getTheme().applyTextStyle(document.getThemeManager(), format, topic.getType(), topic.getLevelDepth(), topic.getLevelIndex(page.getTheme().getRainbow()), true);
            topic.getText().getTextBlock().setSpannableTextWithFormat(text, document.getMediaPath(), format, 0, document, textColor);
            // Every paragraph gets the same alignment.
            for (int i = 0; i < topic.getText().getTextBlock().getParagraphs().size(); i++) {
                topic.getText().getTextBlock().getParagraphs().valueAt(i).setTextAlign(align);
            }
            topic.getText().relayout();
        }
        if (links != null) {
            for (LinkNode link : links) {
                EDMMShape to = page.getShapeById(link.getToId());
                if (to != null) to.getOrCreateText().getTextLink().addFromLink(link);
                EDMMShape from = page.getShapeById(link.getFromId());
                if (from != null) from.getOrCreateText().getTextLink().addToLink(link);
            }
        }
        topic.refreshLayout();
        EDLayoutMindmap.relayoutPage(page);
        page.refreshPage();
        ActionManager.commitUndoAction();
        return topic;
    }

    /**
     * Runs relayoutShapes(remap) on an io thread.
     */
    public Completable runInBackground(final boolean remap) {
        return Completable.fromAction(() -> relayoutShapes(remap))
                .subscribeOn(Schedulers.io()) // 在后台线程执行
                .observeOn(AndroidSchedulers.mainThread()); // 在主线程处理结果
    }

    /**
     * Sets branch thickness from level index on a pool thread under a BranchFormatAction. Covered
     * connectors take the thickness with mask 0x8000. Each topic's branch is flagged only when the
     * thickness differs from its theme value by more than 0.001: theme 2.0 and new 2.0 leave it
     * unflagged, 3.0 flags it.
     */
    public void setBranchThickness(int index) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null)
                    return;
                EDItem transformator = getActiveItem();
                if (transformator == null) return;
                Vector<EDItem> items = new Vector<>();
                EDItem selecedItem = getSelectedShape(items);
                if (selecedItem == null || items.size() == 0) return;

                Vector<EDMMShape> selectedShapes = new Vector<>();
                for (int i = 0; i < items.size(); i++) {
                    EDMMShape shape = items.get(i).asMMShape();
                    if (shape != null)
                        selectedShapes.add(shape);
                }

                Vector<EDItem> coveredItems = new Vector<>();
                selecedItem.onCoversChanged(coveredItems, true);
                BranchFormatAction undoAction = new BranchFormatAction(selectedShapes, coveredItems, 4, ActionManager.getUndoString(57));

                getActionManager().pushUndo(undoAction);

                float thickness = EDMMConnector.getThicknessLevel(index);
                for (int i = 0; i < coveredItems.size(); i++) {
                    coveredItems.get(i).notifyBoundsChanged(false);
                    EDMMConnector conn = coveredItems.get(i).asMMConnector();
                    if (conn != null) {
                        conn.setThickness(thickness);
                        conn.getFormat().addMask(0x8000);
                    }
                }

                for (int i = 0; i < items.size(); i++) {
                    EDMMShape shape = items.get(i).asMMShape();
                    if (shape != null) {
                        ShapeStyle styleSpec = new ShapeStyle();
                        shape.getPage().getTheme().applyShapeStyle(shape.getPage().getDocument().getThemeManager(), styleSpec, shape.getType(), shape.getLayout2(), shape.getLevelDepth());
                        boolean thickChanged = Math.abs(styleSpec.thickness - thickness) > 0.001;
                        shape.getBranchFormat().setThicknessFlagged(thickness, thickChanged);
                        shape.layoutBranches(false);
                    }
                }
                for (int i = 0; i < coveredItems.size(); i++)
                    coveredItems.get(i).clearOpeFlags(32);

                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                StyleFollowUtil.recordLastId(transformator);
            }
        });
    }

    /**
     * Deletes the selection on a pool thread; the refresh and bus post follow only when deleteItem
     * reports success.
     */
    public void deleteSelection() {
        LogUtils.logInfo("ThreadPoolManager", "deleteShape start");
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.logInfo("ThreadPoolManager", "deleteShape task run");
                EDItem item = getActiveItem();
                if (item == null) return;
                if (deleteItem(item)) {
                    getActivePage().refreshPage();
                    updateSelectTool();
                    if (viewListener != null) {
                        viewListener.onDismiss();
                    }
                    LiveDataBus.get().with("bus_key_multi_select_operation").postValue(0);
                }
            }
        });
    }

    /**
     * On a pool thread: with newTopic each string becomes a sub-topic of each target topic;
     * otherwise the strings are joined without separators and replace the text, so ["a", "b"]
     * gives "ab". Targets are the topic, the root of the topic holding a selected child, a
     * multi-selection's objects, or the main idea. Requires a non-empty select tool and non-empty
     * text.
     */
    public void addTopicsFromText(List multiString, boolean newTopic) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                EDPage page = getActivePage();
                if (page == null || page.getSelectTool() == null || page.getSelectTool().isEmpty()) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < multiString.size(); i++) {
                    stringBuilder.append((String) multiString.get(i));
                }
                if (TextUtils.isEmpty(stringBuilder)) {
                    return;
                }
                Vector selectedShapes = new Vector<>();
                EDObject obj = getActiveItem();
                if (obj != null) {
                    if (obj.asMMShape() != null) {
                        selectedShapes.add(obj);
                    } else if (obj.isChildOfShape()) {
                        if (obj.getParent() != null && obj.getParent().asMMShape() != null) {
                            selectedShapes.add(obj.getParent().getRootItem());
                        }
                    } else if (obj.asMultiSel() != null) {
                        selectedShapes = obj.asMultiSel().getObjects();
                    }
                }

                if (selectedShapes.size() == 0)
                    selectedShapes.add(page.getMainIdea());

                ActionManager.recordPageAction(page, 15);
                ActionManager.recordStateChange(557058);
                Map<EDMMShape, Vector> addedTopics = new HashMap<>();
                for (int i = 0; i < selectedShapes.size(); i++) {
                    EDMMShape selectedShape = ((EDItem) selectedShapes.get(i)).asMMShape();
                    if (selectedShape == null) continue;
                    if (selectedShape.isToggler()) {
                        EDToggleDrill.drillOutShapeAsync(selectedShape);
                    }
                    if (newTopic) {
                        Vector newTopics = new Vector<>();
                        selectedShape.addSubTopics(multiString, newTopics, 0);
                        addedTopics.put(selectedShape, newTopics);
                    } else {
                        selectedShape.getOrCreateText().setText(stringBuilder.toString());
                        selectedShape.getOrCreateText().relayout();
                        selectedShape.refreshContentLayout();
                    }
                }
                if (page.getTheme().hasRainbow()) {
                    page.updatePageLayout(page.getTheme().getRainbow(), false);
                }
                if (addedTopics.size() > 0) {
                    for (EDMMShape addishape : addedTopics.keySet()) {
                        Vector newTopics = addedTopics.get(addishape);
                        if (newTopics == null) continue;
                        for (int i = 0; i < newTopics.size(); i++) {
                            StyleFollowUtil.applyStyleFollow(getActiveItem(), addishape, (EDItem) newTopics.get(i), false);
                        }
                    }
                }
                page.renumberBranches(false);
                EDLayoutMindmap.relayoutPage(page);
                page.refreshPage();
                ActionManager.commitUndoAction();
                getSelectTool().setIdleState();
                updateSelectToolState();
                notifyRedraw();
            }
        });
    }

    public void setCanSaveDoc(boolean enable) {
        canSaveDoc = enable;
    }

    /**
     * Deletes the item and selects a neighbour, returning whether it did. Main ideas and topic
     * connectors are never deleted. Multi-selections, child items, images and shapes each take
     * their own path below.
     */
    public boolean deleteItem(EDItem item) {
        if (item == null || getActivePage() == null || getSelectTool() == null
                || item.getType() == ID_Schema4.ID4_MMConnector
                || item.getType() == ID_Schema4.ID4_MainIdea) return false;
        EDMultiSel multiSel = item.asMultiSel();
        if (multiSel != null) {
            Vector<EDMMShape> topShapes = new Vector<EDMMShape>();
            Vector<EDItem> deleteItems = new Vector<EDItem>();
            for (int i = 0; i < multiSel.getItemCount(); i++) {
                EDItem currentItem = (EDItem) multiSel.getObjects().get(i);
                if (currentItem.isMainIdea())
                    continue;
                if (currentItem.asMMShape() != null) {
                    topShapes.add(currentItem.asMMShape());
                }
            }
            boolean relayout = true;
            // Clip-art or shape selections and grouped selections skip the page relayout.
            if (multiSel.isClipArtOrShape() || multiSel.isInGroup()) {
                relayout = false;
            }
            multiSel.collectSelf(deleteItems);
            multiSel.clearSelectedFlag();
            if (deleteItems.size() == 0 && topShapes.size() == 0) {
                return false;
            }
            // The source shape of each deleted callout is recorded too, since it loses the
            // callout.
            Vector<EDItem> changedItems = new Vector<EDItem>(deleteItems);
            for (int i = 0; i < deleteItems.size(); i++) {
                if (deleteItems.get(i).asCallout() != null) {
                    EDShape fromShape = deleteItems.get(i).asCallout().getFromShape();
                    if (fromShape != null) {
                        changedItems.add(fromShape);
                    }
                }
            }
            ActionManager.recordPageAction(activePage, 2);
            ActionManager.recordIndexListChange(2, changedItems, 557059);
            if (!deleteItems(deleteItems)) {
                ActionManager.clearUndoAction();
                return false;
            }
            for (int i = 0; i < topShapes.size(); i++) {
                if (topShapes.get(i).isDriller()) {
                    EDToggleDrill.undrillShapeAsync(topShapes.get(i));
                }
            }
            activePage.getSelectTool().clearActiveObj();
            ActionManager.recordItemListReset(deleteItems);
            activePage.relayout();
            activePage.renumberBranches(false);
            if (relayout) {
                EDLayoutMindmap.relayoutPage(activePage);
            }
            setSelectedItem(getActiveItem());
            ActionManager.commitUndoAction();
            return true;
        }
        // A child item (image, mark and the like) is detached; its host becomes the selection.
        // Event 6 follows for a mark, 1 otherwise.
        if (item.isChildOfShape()) {
            EDItem shape = item.getItem();
            if (shape != null) {
                ActionManager.recordPageAction(getActivePage(), 29);
                ActionManager.recordIndexChange(2, 8192);
                ActionManager.recordItemMove(item);
                shape.onDetached();
                getSelectTool().clearActiveObj();
                getSelectTool().setActiveObj(shape);
                ActionManager.commitUndoAction();
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(item.asMark() != null ? 6 : 1);
            }
            return true;
        }
        EDShape shape = item.asShape();
        EDShape parentShape = shape != null ? shape.getSuperMMShape() : null;
        boolean needRelayout = true;

        // Image-like items are removed without a relayout and without a new selection.
        if (item.isImageLike()) {
            ActionManager.recordPageAction(getActivePage(), 29);
            ActionManager.recordItemMove(item);
            getSelectTool().clearActiveObj();
            ActionManager.commitUndoAction();
            return true;
        }
        if (shape != null) {
            ActionManager.recordPageAction(getActivePage(), 2);
            // Relationship connectors use a smaller state mask and skip the relayout.
            if (shape.getType() == ID_Schema4.ID4_RelatConnector) {
                ActionManager.recordStateChangeWithFlag(2051, false);
                needRelayout = false;
            } else
                ActionManager.recordStateChangeWithFlag(559107, false);
            if (shape.getType() == ID_Schema4.ID4_RelatConnector)
                needRelayout = false;
            EDMMShape topic = shape.asMMShape();
            if (topic != null && topic.isDriller()) {
                EDToggleDrill.undrillShapeAsync(topic);
            }
            Vector<EDItem> delItems = new Vector<EDItem>();
            shape.collectSelf(delItems);
            if (!deleteItems(delItems)) {
                ActionManager.clearUndoAction();
                return false;
            }
            getSelectTool().clearActiveObj();
            EDShape nextActive = null;
            // The next selection is the next sibling, else the last sibling, else the parent.
            if (parentShape != null) {
                if (topic != null)
                    nextActive = parentShape.findNextSubMMShape(topic.getObjectId(), true);
            }
            ActionManager.recordItemListReset(delItems);
            if (parentShape != null) {
                if (nextActive == null) {
                    nextActive = parentShape.getLastSubMMShape(true);
                }
                if (nextActive != null)
                    parentShape = nextActive;
            }
            getActivePage().relayout();
            ActionManager.commitUndoAction();
        }
        if (parentShape == null) {
            switch (item.getType()) {
                case ID4_Callout:
                    parentShape = ((EDCallout) (item)).getFromShapeInPage();
                    break;
                case ID4_Boundary:
                case ID4_Summary: {
                    parentShape = ((EDBoundary) (item)).getFirstTopShape();
                    break;
                }
                case ID4_SummaryTopic:
                    parentShape = ((EDMMShape) (item)).getSuperBoundary().getFirstTopShape();
                    break;
                case ID4_RelatConnector:
                    parentShape = ((EDRelatConnector) (item)).getFromShape().asMMShape();
                    break;
                // A floating topic hands selection to the nearest visible topic on the page,
                // within the page width: from (0, 0), topics at (30, 40) and (100, 0) are 50 and
                // 100 away, so the first is chosen.
                case ID4_Floating: {
                    EDPoint point = item.getCenterPoint();
                    EDPoint topoint;
                    // 找到当前点最接近的shape
                    float d = getActivePage().getRawWidth();
                    for (int i = 0; i < getActivePage().getChildCount(); i++) {
                        EDMMShape shape1 = getActivePage().getChild(i).asMMShape();
                        if (shape1 == null) continue;
                        if (shape1.isHiddenInView()) continue;
                        topoint = shape1.getCenterPoint();
                        double distance = (float) Math.pow(point.getFloatX() - topoint.getFloatX(), 2) + (float) Math.pow(point.getFloatY() - topoint.getFloatY(), 2);
                        if (Math.sqrt(distance) < d) {
                            d = (float) Math.sqrt(distance);
                            parentShape = shape1;
                        }
                    }
                    break;
                }
            }
        }
        // Anything still without a neighbour falls back to the main idea.
        if (parentShape == null) parentShape = getActivePage().findMainIdea(false);
        getSelectTool().setActiveObj(parentShape);
        getActivePage().renumberBranches(false);
        if (needRelayout) {
            EDLayoutMindmap.relayoutPage(getActivePage());
        }
        return true;
    }


    public void notifyListenerRefresh() {
        if (viewListener != null) {
            viewListener.onScrollEnd();
        }
    }

    public void notifyListenerState(boolean on) {
        if (viewListener != null) viewListener.setLocked(on);
    }

    /**
     * Deletes the selected topics but keeps their unselected descendants: each is reattached to
     * its nearest unselected ancestor at the deleted topic's place. For A > B > C with only B
     * selected, C is attached to A after B's previous sibling. All in one undo step; false when
     * nothing was selected or removed.
     */
    public final boolean removeItemWithChildren(EDItem item) {
        if (getSelectTool() == null || getSelectTool().isEmpty()) return false;
        Vector<EDMMShape> selectedShapes = new Vector<EDMMShape>();
        Vector deletableShapes = new Vector<EDMMShape>();
        if (item != null) {
            if (item.asMMShape() != null) {
                selectedShapes.add(item.asMMShape());
                deletableShapes.add(item.asMMShape());
            } else if (item.asMultiSel() != null) {
                item.asMultiSel().collectShapes(selectedShapes);
                deletableShapes = item.asMultiSel().getTopShapes();
            }
        }
        // Only the first main idea in the list is removed, which the break ensures.
        for (int i = 0; i < selectedShapes.size(); i++) {
            if (selectedShapes.get(i).isMainIdea()) {
                selectedShapes.remove(i);
                break;
            }
        }
        if (selectedShapes.size() == 0) return false;

        Vector<EDItem> affectedShapes = new Vector<EDItem>();
        Vector<EDMMShape> deletedShapes = new Vector<EDMMShape>();

        ActionManager.recordPageAction(getActivePage(), 2);
        ActionManager.recordStateChange(65535);
        for (int i = 0; i < selectedShapes.size(); i++) {
            if (selectedShapes.get(i).isToggler()) {
                EDToggleDrill.drillOutShapeAsync(selectedShapes.get(i));
            }
            if (selectedShapes.get(i).isDriller()) {
                EDToggleDrill.undrillShapeAsync(selectedShapes.get(i));
            }

        }
        for (int i = 0; i < deletableShapes.size(); i++) {
            Vector<EDMMShape> deletedVbv = new Vector<EDMMShape>();
            ((EDMMShape) deletableShapes.get(i)).collectRelated(deletedVbv, true, 2, false);

            // Related shapes of a summary-like shape are deleted with it rather than reattached.
            if (((EDMMShape) deletableShapes.get(i)).isSummaryLike()) {
                for (int j = 0; j < deletedVbv.size(); j++) {
                    if (!deletedShapes.contains(deletedVbv.get(j)))
                        deletedShapes.add(deletedVbv.get(j));
                }
                deletedVbv.clear();
            }
            if (!deletedShapes.contains(deletableShapes.get(i)) && ((EDMMShape) deletableShapes.get(i)).getType() != ID_Schema4.ID4_MainIdea) {
                deletedShapes.add((EDMMShape) deletableShapes.get(i));
            }

            for (int j = 0; j < deletedVbv.size(); j++) {
                EDMMShape shape = (EDMMShape) deletedVbv.get(j);
                if (!selectedShapes.contains(shape)) {
                    EDMMShape lastShape = shape;
                    EDMMShape parent = shape.getSuperMMShape();
                    while (true) {
                        if (parent != null) {
                            // i1 is lastShape's previous sibling id in parent, taken before the
                            // selected check, so the reattached shape lands where the deleted one
                            // stood.
                            int i1 = parent.getPrevSubShapeId(lastShape.getObjectId());
                            if (selectedShapes.contains(parent)) {
                                lastShape = parent;
                                parent = parent.getSuperMMShape();
                                continue;
                            }
                            EDCallout callout = ((EDMMShape) deletedVbv.get(j)).asCallout();
                            // A callout moves to the surviving parent; under the main idea it
                            // becomes a main topic instead, on the left (0) when it stands left of
                            // the main idea in map or tree layouts, otherwise on the right (1).
                            if (callout != null) {
                                if (parent.getType() != ID_Schema4.ID4_MainIdea) {
                                    parent.addCallout(callout);
                                    callout.setFromShape(parent);
                                    callout.layoutAgainst(parent, true);
                                } else {
                                    EDMMShape tgshape = callout.toMainTopic();
                                    if (tgshape != null) {
                                        if (EDConst.isMapOrTreeLayout(parent.getLayout2())) {
                                            short layout = (short) (callout.getCenterPointRef().getFloatX() < parent.getCenterPointRef().getFloatX() ? 0 : 1);
                                            tgshape.setLayoutDir(layout);
                                        }
                                        tgshape.attachShape(parent, i1);
                                    }
                                }
                            } else {
                                if (!affectedShapes.contains(deletedVbv.get(j)))
                                    if (((EDMMShape) deletedVbv.get(j)).attachShape(parent, i1)) {
                                        affectedShapes.add((EDItem) deletedVbv.get(j));
                                    }
                            }
                            break;
                        }
                        if (lastShape.asCallout() == null) {
                            // A selected floating topic without a parent has its unselected
                            // related shapes turned into floating topics.
                            if (lastShape.getType() == ID_Schema4.ID4_Floating && deletableShapes.contains(lastShape)) {
                                Vector topShapes = new Vector();
                                lastShape.collectRelated(topShapes, false, 2, false);
                                detachFloatingShapes(affectedShapes, (Vector) selectedShapes, topShapes);
                            }
                            break;
                        }
                        // no parent left: continue the search from the shape the callout belongs to
                        EDObject fromObject = lastShape.asCallout().getFromShape();
                        if (fromObject == null || fromObject.asMMShape() == null) {
                            break;
                        }
                        parent = fromObject.asMMShape();
                    }
                } else {
                    deletedShapes.add(shape);
                }
            }
        }
        Vector<EDItem> removedItems = new Vector<EDItem>();
        // Each deleted shape takes its connector to the parent and its related shapes along,
        // without duplicates.
        for (int i = 0; i < deletedShapes.size(); i++) {
            removedItems.add(deletedShapes.get(i));
            EDItem connToTop = deletedShapes.get(i).getToSuperConnector();
            if (connToTop != null) {
                removedItems.add(connToTop);
            }
            Vector<EDItem> deletedvbv = new Vector<EDItem>();
            deletedShapes.get(i).collectRelatedShapes(deletedvbv);
            for (int j = 0; j < deletedvbv.size(); j++) {
                if (!removedItems.contains(deletedvbv.get(j))) {
                    removedItems.add(deletedvbv.get(j));
                }
            }
        }
        removeItems(removedItems, true);
        ActionManager.recordItemListReset(removedItems);

        if (removedItems.size() == 0) {
            ActionManager.clearUndoAction();
            return false;
        }

        getActivePage().relayout();

        getActivePage().resetBoundaries(null);
        getActivePage().renumberBranches(false);
        EDLayoutMindmap.relayoutPage(getActivePage());
        getActivePage().refreshPage();

        ActionManager.commitUndoAction();
        // Rainbow colours are re-applied after the commit because branches were renumbered.
        if (getActivePage().getTheme().hasRainbow())
            getActivePage().updatePageLayout(getActivePage().getTheme().getRainbow(), false);
        updateSelectTool();

        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(6);

        // The first reattached shape becomes the selection.
        if (affectedShapes.size() > 0) {
            setSelectedItem(affectedShapes.get(0));
        }

        if (viewListener != null) {
            viewListener.onZoomIn();
        }
        return true;
    }


    /**
     * Reads viewListener without a null check, so a listener must be set before calling.
     */
    public boolean isViewListenerReady() {
        return viewListener.canScroll();
    }

    /**
     * Sets the fill colour of every selected shape except relationship connectors, on a pool
     * thread, as one ShapeFormatAction (mask 500). Grouped items are skipped. A solid fill keeps
     * its alpha; a boundary keeps at least alpha 100, so 40 becomes 100 while a topic's 200 stays
     * 200.
     */
    public void setFillColor(int clrFill) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null)
                    return;
                EDItem formatOwner = getActiveItem();
                if (formatOwner == null || formatOwner.isInGroup()) return;
                Vector<EDItem> formatVbv = new Vector<EDItem>();
                EDItem selecedItem = getSelectedShape(formatVbv);
                if (selecedItem == null || formatVbv.size() == 0) return;
                ShapeFormatAction undo = new ShapeFormatAction(formatVbv, 500, ActionManager.getUndoString(41));
                getActionManager().pushUndo(undo);
                for (int i = 0; i < formatVbv.size(); i++) {
                    EDItem item = formatVbv.get(i);
                    if (item.asShape() != null && item.getType() != ID_Schema4.ID4_RelatConnector) {
                        EDColor fillColor = new EDColor(clrFill);

                        if (item.getFill().getPaintType() == PaintType.PT_SolidColor) {
                            int alpha = item.getFill().getFirstColor().getAlpha();
                            if (item.asBoundary() != null && alpha < 100)
                                alpha = 100;
                            fillColor.setAlpha(alpha);
                        }
                        item.getFill().setSolidColor(fillColor);
                        item.applyFillChange(item.getFill(), 500);
                        item.clearOpeFlags(32);
                        StyleFollowUtil.recordLastId(item);
                    }
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(21);
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    public void reattachSelection() {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActiveItem() != null && getActiveShape() != null) {
                    EDShape parentShape = getActiveShape().getSuperMMShape();
                    EDShape nextActive = null;
                    if (parentShape != null)
                        nextActive = parentShape.findNextSubMMShape(getActiveItem().getObjectId(), true);
                    // nextActive is taken before the removal, so the next sibling is known while
                    // the tree still holds it.
                    if (DocAider.isSelectableItem(DocAider.this, getActiveItem())) {
                        getActivePage().refreshPage();

                        if (parentShape != null) {
                            if (nextActive == null) nextActive = parentShape.getLastSubMMShape(true);
                            if (nextActive != null) parentShape = nextActive;
                        }
                        if (parentShape == null) parentShape = getActivePage().findMainIdea(false);
                        getSelectTool().setActiveObj(parentShape);
                        getActivePage().renumberBranches(false);
                        updateSelectTool();
                        if (viewListener != null) {
                            viewListener.onDismiss();
                        }
                    }
                }
            }
        });
    }

        public boolean isFlexibleFloatingTopic(){
        if(getActivePage()!=null){
            return getActivePage().isFreeFloating();
        }
        return false;
    }


    /**
     * Clears the fill to none (noFill) or resets it (reset2) on every selected shape except
     * relationship connectors, as one ShapeFormatAction; skipped when the active item's text is
     * locked.
     */
    public void applyFillStyle(boolean noFill) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }
                EDItem shape = getActiveItem();
                if ((shape == null) || (shape.isTextLocked())) {
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                shape = getSelectedShape(selection);
                if (shape == null || selection.size() == 0)
                    return;

                ShapeFormatAction action = new ShapeFormatAction(selection,
                        500, ActionManager.getUndoString(41));
                getActionManager().pushUndo(action);

                for (int i = 0; i < selection.size(); i++) {
                    shape = selection.get(i);
                    if (shape.asShape() != null && (shape.getType() != ID_Schema4.ID4_RelatConnector)) {
                        if (noFill) {
                            shape.getFill().clearToNone();
                        } else {
                            shape.getFill().reset2();
                        }
                        shape.applyFillChange(shape.getFill(), 500);
                        shape.clearOpeFlags(32);

                        StyleFollowUtil.recordLastId(shape);
                    }
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(21);
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    /** Links the cloud note to the shape. */
    public void bindSuperNote(EDMMShape shape, String noteId, String noteName) {
        document.markModified(true);
        shape.setSuperNote(noteId, noteName);
        postDocEvent(1);
    }

    /**
     * Same as bindSuperNote.
     */
    public void createSuperNote(EDMMShape shape, String noteId, String noteName) {
        bindSuperNote(shape, noteId, noteName);
    }

    /** Unlinks the cloud note when it is the one the shape holds. */
    public void deleteSuperNote(EDMMShape shape, String noteId, String noteName) {
        document.markModified(true);
        shape.setSuperNote(noteId);
        postDocEvent(1);
    }

    /**
     * Sets the shape's super note with no undo and detaches the shape so it refreshes; color is
     * not read.
     */
    public void setShapeText(EDMMShape mShape, String superNote, String color) {
        document.markModified(true);
        mShape.setSuperNote(superNote);
        mShape.onDetached();
        postDocEvent(1);
        postDocEvent(12);

        if (viewListener != null) {
            viewListener.onDismiss();
        }
    }

    /**
     * Locks or unlocks the active page's shape with this id as one undo step (mask 0x2000000 is
     * the lock state). Does nothing when the shape is not on the active page.
     */
    public void setShapeLocked(int shapeId, boolean lock) {
        EDPage page = getActivePage();
        EDMMShape shape = page != null ? page.getShapeById(shapeId) : null;
        if (shape == null) return;
        ActionManager.recordPageAction(page, 41);
        // The shape is recorded with mask 0x2000000 before setLocked.
        ActionManager.recordItemChange(shape, 0x2000000);
        shape.setLocked(lock);
        ActionManager.commitUndoAction();
        document.markModified(true);
    }

    public boolean isPageLocked() {
        if(getActivePage()!=null){
            return getActivePage().isLocked();
        }
        return false;
    }
        /**
         * Stores the free-floating flag in the page format map, creating the page's entry when
         * missing, and sets it on the page. A LayoutAction is built before the change and pushed
         * only when the value changes. Any exception, such as from a missing page, is caught and
         * dropped.
         */
        public void setFlexibleFloatingTopic(boolean freeLayout){
            try {
                EDPage edPage = getActivePage();
                EDPageFormat pageFormat = (EDPageFormat) getDocument().getFormatManager().getPageFormatMap().get(edPage.getId());
                if (pageFormat == null) {
                    pageFormat = new EDPageFormat();
                    pageFormat.setPageId(edPage.getId());
                    getDocument().getFormatManager().getPageFormatMap().put(edPage.getId(), pageFormat);
                }
                pageFormat.setFreeFloating(freeLayout ? 1 : 0);
                boolean needChanged = edPage.isFreeFloating() != freeLayout;
                LayoutAction action = needChanged ? new LayoutAction(edPage, "Flexible Floating Topic") : null;
                edPage.setFreeFloating(freeLayout);
                if (needChanged) {
                    edPage.getActionManager().pushUndo(action);
                }
            } catch (Exception e) {
            }
        }
        /**
         * Deletes the topic with this id together with what collectSelf gathers; false only when
         * the page or topic is missing.
         */
        public boolean removeShape(int superID){
        EDPage page = getActivePage();
        if (page == null) return false;
        EDMMShape edmmShape = page.getShapeById(superID);
        if (edmmShape == null) return false;
        ActionManager.recordPageAction(page, 2);

        ActionManager.recordStateChangeWithFlag(559107, false);
        if (edmmShape.isDriller()) {
            EDToggleDrill.undrillShapeAsync(edmmShape);
        }
        Vector<EDItem> list = new Vector();
        edmmShape.collectSelf(list);

        if (!deleteItems(list)) {
            ActionManager.clearUndoAction();
        }
        ActionManager.recordItemListReset(list);
        page.relayout();
        ActionManager.commitUndoAction();
        page.renumberBranches(false);

        EDLayoutMindmap.relayoutPage(page);

        return true;

    }
        /**
         * Forwards with alreadyRemoved false.
         */
        public final boolean deleteItems(Vector<EDItem> selection) {
        return removeItems(selection, false);
    }
    /**
     * Sets line colour on every selected shape on a pool thread as one ShapeFormatAction (mask
     * 120). A solid stroke keeps its alpha, others take 255. A topic whose boundary rectangle is
     * non-empty is relaid out through the layout manager of the activePage field.
     */
    public void setLineColor(int clrLine) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActiveItem() == null) {
                    return;
                }

                Vector<EDItem> selection = new Vector<>();
                EDItem shape = getSelectedShape(selection);
                if (shape == null || selection.size() == 0) return;

                ShapeFormatAction action = new ShapeFormatAction(selection,
                        120, ActionManager.getUndoString(42));
                getActionManager().pushUndo(action);

                EDMMShape mmShape;
                for (int i = 0; i < selection.size(); i++) {
                    shape = selection.get(i);
                    if (shape.asShape() != null) {// line color
                        int nAlpha = (shape.getLineFormat().getStroke().getPaintType() == PaintType.PT_SolidColor)
                                ? shape.getLineFormat().getStroke().getFirstColor().getAlpha() : 255;
                        EDColor clrNew = new EDColor(clrLine);
                        clrNew.setAlpha(nAlpha);
                        shape.getLineFormat().getStroke().setSolidColor(clrNew);

                        shape.applyLineFormat(shape.getLineFormat(), 120);
                        shape.clearOpeFlags(32);

                        mmShape = shape.asMMShape();
                        if (mmShape != null) {
                            RectF bound = new RectF();
                            if (mmShape.getBoundaryRect(bound)) {
                                if (!bound.isEmpty()) {
                                    EDLayoutManager.getLayoutManager(activePage).relayoutShape(mmShape);
                                }
                            }
                        }

                        StyleFollowUtil.recordLastId(shape);
                    }
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(21);
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
            }
        });
    }

        @Override
        public int searchAndReplace(String mFindStr, String mReplaceStr, int nOption, boolean isReplaceAll, int findDirection, boolean isSub) {
        if (getSelectTool() == null || getSelectTool().isLocked()) {
            return 1;
        } else if (getActivePage() == null) {
            return 0;
        }

        List<EDItem> list = new ArrayList<>();
        List<EDMMShape> notes = new ArrayList<EDMMShape>();

        int ret = 4;
        boolean isHide = true;
        EDItem item = null;
        // Replace all: matches are collected afresh and all replaced as one action, notes with bit
        // 4 and text otherwise.
        if (isReplaceAll) {
            //找出所有需要替换的文字
            List<TextFindResult> results = new ArrayList<>();
            getActivePage().removeMatchedText(mFindStr, results, nOption);
            for (int i = 0; i < results.size(); i++) {
                item = getActivePage().getItem(results.get(i).getShapeID());
                if (item != null) {
                    list.add(item);
                    if (item.asMMShape() != null) {
                        notes.add(item.asMMShape());
                    }
                    if (((nOption & 0x10) != 0)
                            || !item.isHiddenInView()) {
                        isHide = false;
                    }

                }
            }
            if (list.size() == 0) {
                return 0;
            } else if (isHide) {
                return 3;
            }

            //记录撤销
            if ((nOption & 4) != 0) {
                NoteAction action = new NoteAction(activePage, notes, "Edit Note");
                getActionManager().pushUndo(action);
                //替换
                for (int i = 0; i < notes.size(); i++) {
                    notes.get(i).getNote().replaceText(activePage.getDocument(), mFindStr, mReplaceStr,
                            ((nOption & 2) != 0),
                            ((nOption & 1) != 0), false, "#CCCCCC");
                }
            } else {
                TextReplaceAction action = new TextReplaceAction(getActivePage(), list,
                        ActionManager.getUndoString(35));
                getActionManager().pushUndo(action);
                //替换
                getActivePage().applyTextFormat(mFindStr, mReplaceStr, list, nOption, null);
            }
            mFindTexts.clear();
            mFindTextIndex = -1;
        } else {
            //查找结果为空时重新生成查找列表
            if (mFindTexts.isEmpty()) {
                getActivePage().removeMatchedText(mFindStr, mFindTexts, nOption);
            }

            EDItem previousItem = null;
            //获得上一个点
            if (mFindTextIndex >= 0 && mFindTextIndex < mFindTexts.size()) {
                previousItem = getActivePage().getItem(mFindTexts.get(mFindTextIndex).getShapeID());
            }
            //下一个点
            item = previousItem;
            // With nothing selected the next match is only located, with no replacement.
            if (getActiveItem() == null) {
                searchWithCase(mFindStr, nOption, true, findDirection);
                return 4;
            } else if (getActiveItem() != null && getActiveItem() != previousItem) {
                //需要重新定位到上个点
                for (int i = 0; i < mFindTexts.size(); i++) {
                    if (getActiveItem().getObjectId() == mFindTexts.get(i).getShapeID()) {
                        //重新定位到上个点的位置
                        mFindTextIndex = i;
                        item = getActiveItem();
                    }
                }
            } else if (previousItem != null && previousItem.isHiddenInView()) {
                selectShapeAsync(previousItem.getObjectId(), nOption, true, false);
                return 4;
            }

            //将当前点添加入修改列表
            if (item != null) {
                list.add(item);

                if (((nOption & 0x10) != 0) && item.isHiddenInView()) {
                    return 3;
                }

            } else {
                return 0;
            }

            //记录撤销
            if ((nOption & 4) != 0) {
                if (item.asMMShape() != null) {
                    notes.add(item.asMMShape());
                }
                NoteAction action = new NoteAction(activePage, notes, "Edit Note");
                getActionManager().pushUndo(action);

                //替换
                item.asMMShape().getNote().replaceText(activePage.getDocument(),mFindStr, mReplaceStr,
                        ((nOption & 2) != 0),
                        ((nOption & 1) != 0),
                        isSub, "#CCCCCC");
            } else {
                TextReplaceAction action = new TextReplaceAction(getActivePage(), list,
                        ActionManager.getUndoString(35));
                getActivePage().applyTextFormatToItem(mFindStr, mReplaceStr, item, nOption);
                getActionManager().pushUndo(action);
            }

            // The index is moved to the following match, then the replaced entry is removed and
            // the index stepped back: from -1 or 0 it becomes 1, entry 0 is removed, the next
            // match selected and the index set to 0.
            mFindTextIndex = Math.max(1, ++mFindTextIndex);
            mFindTextIndex = Math.min(mFindTexts.size(), mFindTextIndex);
            //有后续的查找,选中下一个点，同时移除已经修改过的点
            if (!mFindTexts.isEmpty() && mFindTextIndex > 0 && mFindTextIndex < mFindTexts.size()) {
                int nextShapeID = 0;
                if (mFindTextIndex < mFindTexts.size()) {
                    nextShapeID = mFindTexts.get(mFindTextIndex).getShapeID();
                }

                nextShapeID = nextShapeID == 0 ? mFindTexts.get(mFindTextIndex - 1).getShapeID() : nextShapeID;

                //查找范围显示在一个页面上，移除刚替换过的内容
                mFindTexts.remove(mFindTextIndex - 1);

                selectShapeAsync(nextShapeID, nOption,false, false);
                mFindTextIndex--;
            }
        }

        EDLayoutMindmap.relayoutPage(getActivePage());
        removeOrphanMarks();
        updateSelectToolState();
        if (viewListener != null) {
            viewListener.onDismiss();
        }
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(22);

        // At the end of the list it is rebuilt and the first match selected; an empty rebuild
        // returns 5.
        if (!isReplaceAll) {//单个替换时，到达末尾后重新查找
            if (mFindTextIndex >= mFindTexts.size()) {
                mFindTextIndex = 0;

                mFindTexts.clear();
                getActivePage().removeMatchedText(mFindStr, mFindTexts, nOption);
                if (!mFindTexts.isEmpty()) {
                    selectShapeAsync(mFindTexts.get(0).getShapeID(), nOption, false, false);
                } else {
                    ret = 5;
                }
            }
        } else {
            ret = 5;
        }
        return ret;
    }

        /**
         * Maps to the view's onLayoutChanged.
         */
        public void refreshView(){
        if (viewListener != null) {
            viewListener.onLayoutChanged();
        }
    }
        /**
         * Detaches the selected topics from the page and selects the next item found by
         * findNextSelectItem. Only topics are detached here, and true is returned on every path;
         * alreadyRemoved is not read.
         */
        public final boolean removeItems(Vector<EDItem> selection, boolean alreadyRemoved) {
        EDItem shape;
        int i;
        RectF bound = new RectF();
        EDMMShape mmShape;
        boolean hasFloating = false;

//        cache the selected regions
        for (i = 0; i < selection.size(); i++) {
            shape = selection.get(i);//选中的item
            bound.union(shape.getOutlineCopy(15));

            mmShape = shape.asMMShape();
            if ((mmShape != null) && (mmShape.getSlideIDs().size() > 0)
                    && (shape.getType() != ID_Schema4.ID4_MainIdea)) {//如果删除的是带有幻灯片的形状
                hasFloating = true;
            }
        }
        // When any deleted topic other than the main idea has slides, every topic in the selection
        // loses its slide ids.
        if (hasFloating) {//将幻灯片删除
            for (i = 0; i < selection.size(); i++) {
                shape = selection.get(i);
                if (shape.asMMShape() != null) {
                    shape.asMMShape().clearSlideIDs();
                }
            }
        }

        // The next selection is found before detaching, while the selected items still sit in the
        // tree.
        EDItem nextSelected = findNextSelectItem(selection);//再次选中的元素（删除该元素之后选中的元素）

        boolean detached = false;
        for (i = 0; i < selection.size(); i++) {
            shape = selection.get(i);
            if (shape.asMMShape() != null) {
                detached = shape.asMMShape().detachFromPage(false);
            }
            if (nextSelected == shape) {
                nextSelected = null;
            }
        }

        if (detached) {
            LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(6);
        }

        if (nextSelected != null && !nextSelected.isRemoved()) {
            setSelectedItem(nextSelected);
        } else {
            setSelectedItem(null);
        }

        return true;
    }
        /**
         * Clears the line stroke to none, not the fill, on every selected shape as one
         * ShapeFormatAction (mask 120).
         */
        public void clearFillStyle() {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                EDItem shape = getSelectedShape(selection);
                if (shape == null || selection.size() == 0) return;

                ShapeFormatAction action = new ShapeFormatAction(selection,
                        120, ActionManager.getUndoString(42));
                getActionManager().pushUndo(action);

                for (int i = 0; i < selection.size(); i++) {
                    shape = selection.get(i);
                    if (shape.asShape() != null) {
                        shape.getLineFormat().getStroke().clearToNone();

                        shape.applyLineFormat(shape.getLineFormat(), 120);
                        shape.clearOpeFlags(32);

                        StyleFollowUtil.recordLastId(shape);
                    }
                }

                if (viewListener != null) {
                    viewListener.onDismiss();
                }
            }
        });
    }

    /**
     * Drills into the active topic, or out of it when it is already a driller, and marks it as the
     * scroll target; scrollItem is set even when the active item is not a topic.
     */
    public void toggleDrill() {
        if(getActiveItem()==null){
            return;
        }
        EDMMShape shape = getActiveItem().asMMShape();
        scrollItem = shape;
        if (shape != null) {
            if (shape.isDriller()) {
                EDToggleDrill.undrillShape(shape);
            } else {
                EDToggleDrill.drillIntoShape(shape);
            }
            if (viewListener != null) {
                viewListener.setRotateEnabled(true);
            }
        }
    }
        /**
         * Whether the active page is loaded.
         */
        public boolean isShowingSomething() {
        if(getActivePage()!=null){
            return getActivePage().isLoaded();
        }
        return false;
    }
    /**
     * Sets stroke width on every selected shape as one undo step on an io thread; isBranch also
     * stores it as the branch width. The page is relaid out and orphan marks removed before the
     * commit, and the active item is emitted.
     */
    public Observable setLineWeight(float fWeight, boolean isBranch) {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                EDObject host = getSelectedShape(selection);
                if (host == null || selection.size() == 0) return;

                ActionManager.recordPageAction(host.getHostPage(), 41);
                EDItem item;
                for (int i = 0; i < selection.size(); i++) {
                    item = selection.get(i);
                    if (item != null && item.asShape() != null) {
                        EDLineFormat lineFormat = item.getLineFormat().clone();
                        lineFormat.setStrokeWidth(fWeight);
                        item.applyLineStroke(lineFormat, 16, isBranch);

                        if (isBranch) {//记录当前分支的宽度
                            item.asShape().getBranchFormat().setWidth(fWeight);
                        }
                        if (item.asMMShape() != null) {
                            item.asMMShape().refreshContentLayout();
                        }
                        StyleFollowUtil.recordLastId(item);
                    }
                }

                EDLayoutMindmap.relayoutPage(getActivePage());
                removeOrphanMarks();
                updateSelectToolState();

                ActionManager.commitUndoAction();
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                emitter.onNext(getActiveItem());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void notifyScroll(int dx, int dy) {
        if (viewListener != null) {
            viewListener.onOffsetChanged(dx, dy);
        }
    }
    /**
     * Toggles italic from the root's default paragraph, and every selected item gets the same value.
     * If the root is italic, all selected items become non-italic. Runs on the caller's thread, and
     * the page comes from the active document.
     */
    public void applyTextFormat() {

        Vector<EDItem> selection = new Vector<EDItem>();
        EDItem root = getSelectedShape(selection);
        if (root == null || selection.size() == 0) return;

        // The page comes from the active document, not from this aider.
        EDPage page = DocManager.getActiveDocument().getDocAider().getActivePage();

        boolean alreadyBold = root.getOrCreateText().getTextBlock().getTextFormat().getDefaultChar().isItalic();
        boolean isBold = !alreadyBold;

        TextFormatAction action = new TextFormatAction(selection,
                128,
                ActionManager.getUndoString(44));
        page.getActionManager().pushUndo(action);
        EDItem item;
        for (int i = 0; i < selection.size(); i++) {
            item = selection.get(i);
            EDText text = item.getOrCreateText();
            text.getTextFormat().addMask(128);
            text.getTextFormat().getDefaultChar().setItalic(isBold);

            for (int j = 0; j < text.getTextBlock().getCharacters().size(); j++) {
                ((EDCharacter) text.getTextBlock().getCharacters().valueAt(j)).setItalic(isBold);
            }
        }
        Observable obc = completeItemAsync();
        obc.subscribe();

    }
    /**
     * Sets line height on selected topics whose value differs, as one undo step on an io thread;
     * unchanged topics are skipped and an all-unchanged selection clears the step. The active item
     * is emitted either way.
     */
    public Observable setLineHeight(float fHeight) {
        return Observable.create(new ObservableOnSubscribe<EDItem>() {
            @Override
            public void subscribe(ObservableEmitter<EDItem> emitter) throws Throwable {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                EDObject host = getSelectedShape(selection);
                if (host == null || selection.size() == 0) return;

                ActionManager.recordPageAction(host.getHostPage(), 72);

                boolean apply = false;
                EDItem item;
                EDMMShape mmShape;
                for (int i = 0; i < selection.size(); i++) {
                    item = selection.get(i);
                    if (item != null && item.asMMShape() != null) {
                        mmShape = item.asMMShape();
                        float lineheight = mmShape.getOrCreateText().getTextBlock().getLineHeight();
                        if (!StringUtils.floatEquals(lineheight, fHeight)) {
                            apply = true;
                            ActionManager.recordItemChange(item, 8210);
                            mmShape.getOrCreateText().getTextBlock().setLineHeight(fHeight);
                            mmShape.getOrCreateText().relayout();
                            mmShape.refreshContentLayout();
                        }
                    }
                }

                if (apply) {
                    ActionManager.commitUndoAction();

                    EDLayoutMindmap.relayoutPage(getActivePage());
                    removeOrphanMarks();
                    updateSelectToolState();
                } else {
                    ActionManager.clearUndoAction();
                }

                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                emitter.onNext(getActiveItem());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public  int getMatchCount() {
        return mFindTexts.size();
    }

    /**
     * Null without a page; callers that push actions assume a page exists.
     */
    public ActionManager getActionManager() {
        return (getActivePage() == null) ? null : getActivePage().getActionManager();
    }

    // 将未选中且不在列表中的子主题转为浮动主题，并加入detachedList
    public void detachFloatingShapes(Vector<EDItem> detachedList, Vector<EDItem> selection, Vector<EDItem> submain) {
        for (int i = 0; i < submain.size(); i++) {
            EDMMShape main = (EDMMShape) submain.get(i);
            if (selection.contains(main)) {
                Vector<EDMMShape> list = new Vector<>();
                main.collectRelated(list, false, 2, false);
                Vector<EDItem> tmpList = new Vector<>();
                tmpList.addAll(list);
                detachFloatingShapes(detachedList, selection, tmpList);
            } else if (main.asCallout() != null && main.asCallout().getFromShapeInPage() != null) {
                if (main.getSuperID() == 0) {
                    main.asCallout().getFromShapeInPage().refreshLayout();
                }
            } else if (!detachedList.contains(submain.get(i))) {
                EDMMConnector link = main.getToSuperConnector();
                if (link != null) {
                    ActionManager.recordItemMove(link);
                }
                main.setToSuperID(0);
                main.setSuperID(0);
                main.setType2(ID_Schema4.ID4_Floating);

                main.applyTheme(getActivePage().getTheme(), false);
                main.updateMatrix();
                main.updateOutline(false);
                detachedList.add(submain.get(i));
            }
        }
    }

    /**
     * Sets layout spacing on the selected topics on an io thread, with no undo recorded, and emits
     * whether it ran. If either value is 0 the spacing is computed by the page and style flag 256
     * cleared; otherwise both values are used and the flag set. Values are kept between the
     * minimum view spacing and Max_Spacing.
     */
    public Observable setSpacing(int dispItem, int dispBranch) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Throwable {
                if (getActivePage() == null || getActiveItem() == null) {
                    emitter.onNext(false);
                    return;
                }

                Vector<EDItem> selection = new Vector<EDItem>();
                EDObject host = getSelectedShape(selection);
                // Both conditions must hold to stop here, so a null host with collected items
                // still proceeds.
                if (host == null && selection.size() == 0) {
                    emitter.onNext(false);
                    return;
                }

                EDMMShape mmShape;
                EDItem item;
                for (int i = 0; i < selection.size(); i++) {
                    item = selection.get(i);
                    if (item == null || item.asMMShape() == null) continue;
                    mmShape = item.asMMShape();

                    if ((dispItem == 0) || (dispBranch == 0)) {//自适应间距，dispItem或dispBranch为0
                        int[] ret = activePage.getSpacingOffset(mmShape);
                        ret[0] = Math.max(Math.round(EDConst.Min_ViewHSpacing), ret[0]);
                        ret[0] = Math.min(Math.round(EDConst.Max_Spacing), ret[0]);
                        ret[1] = Math.max(Math.round(EDConst.Min_ViewVSpacing), ret[1]);
                        ret[1] = Math.min(Math.round(EDConst.Max_Spacing), ret[1]);

                        mmShape.setLayoutHorizontalSpace(ret[0]);
                        mmShape.setLayoutVerticalSpace(ret[1]);

                        mmShape.getBranchFormat().clearStyleFlags(256);

                    } else {// 各自间距
                        int hSpacing = Math.max(Math.round(EDConst.Min_ViewHSpacing), dispItem);
                        hSpacing = Math.min(Math.round(EDConst.Max_Spacing), hSpacing);
                        int vSpacing = Math.max(Math.round(EDConst.Min_ViewVSpacing), dispBranch);
                        vSpacing = Math.min(Math.round(EDConst.Max_Spacing), vSpacing);

                        mmShape.getBranchFormat().addStyleFlags(256);
                        mmShape.setLayoutHorizontalSpace(hSpacing);
                        mmShape.setLayoutVerticalSpace(vSpacing);
                    }
                }

                EDLayoutMindmap.relayoutPage(getActivePage());
                removeOrphanMarks();
                updateSelectToolState();

                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

  /**
   * Sets connector style scheme on the selected topics, or the main idea, on a pool thread as one
   * undo step. Ignored while the pointer is active.
   */
  public void changeConnectorStyle(int scheme) {
    ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
      @Override
      public void run() {
        if (getSelectTool() == null || getSelectTool().isPointerActive()) {
          return;
        }
        EDPage page = getActivePage();
        if (page == null) {
          return;
        }
        // 获取当前激活的元素
        Vector container = new Vector<>();

        EDItem activeItem =  getActiveItem();
        if (activeItem == null) {
          activeItem = page.getMainIdea();
          container.add(activeItem);
        } else if (activeItem.asMMShape() != null) {
          container.add(activeItem);
        } else if (activeItem.isChildOfShape() && activeItem.getParent() != null && activeItem.getParent().asMMShape() != null) {
          container.add(activeItem.getParent().asMMShape());
        } else if (activeItem.asMultiSel() != null) {
          activeItem.addSelectable(container, true);
        }
        if (container.size() == 0) {
          return;
        }

        // 记录 Undo / Redo
        ActionManager.beginItemChange(page, "Connector Style");
        ActionManager.recordIndexChange(2, 2099072);

        // 逐个设置为指定类型
        for (int i = 0; i < container.size(); i++) {
          EDItem item = (EDItem) container.get(i);
          EDMMShape mmShape = item.asMMShape();
          if (mmShape != null) {
            mmShape.setConnectorStyle(scheme, true);
          }
        }

        // 提交 Undo
        ActionManager.commitUndoAction();
        EDLayoutMindmap.relayoutPage(page);
        updateSelectTool();
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(1);

        if (viewListener != null) viewListener.onDismiss();
      }
    });
  }

  @Override
  public int searchForward(String findStr, int seachMode, int searchType) {
    if (getActivePage() == null) {
      return 2;
    }

    boolean result = findStr.equals(mFindStr);
    // A new query resets the list and index before searching.
    if (!result) {
      // 文字 不一样 重新搜
      mFindTextIndex = 0;
      mFindTexts.clear();
      mFindStr = findStr;
    }

    // Rebuilt matches are also revealed by expandFoundItems, which runs on the thread pool.
    if (mFindTexts.isEmpty() || needReFind) {
      mFindTexts.clear();
      result = getActivePage().removeMatchedText(findStr, mFindTexts, seachMode);
      expandFoundItems();
    }

    if (mFindTexts.size() == 0) {
      return result ? 3 : 0;
    }
    mFindTextIndex = 0;

    int shapeId = mFindTexts.get(0).getShapeID();
    if ((seachMode & 0x10) == 0) {
      EDItem item = getActivePage().getItem(shapeId);
      if (item != null && item.isHiddenInView()) {
        return 3;
      }
    }
    selectShapeAsync(shapeId, seachMode, true, false);
    return 5;
  }

  public int getActivePageFlag() {
    return activePageFlag;
  }

  /**
   * Changes the layout of the selected topic, multi-selection or main idea on an io thread, with
   * one LayoutAction pushed at the end. Each main shape's old layout is saved first; changes into
   * or out of free or radial layouts collect more undo items, and a flip to or from bracket layout
   * marks layoutChange.
   */
  public Observable changeLayout(LayoutMode layoutStyle, String layoutName) {
    return Observable.create(new ObservableOnSubscribe<EDItem>() {
      @Override
      public void subscribe(ObservableEmitter emitter) {
        LayoutAction action;

        EDPage activePage = getActivePage();
        if (activePage == null) {
          return;
        }

        EDItem activeItem = getActiveItem();
        if (activeItem != null && activeItem.isChildOfShape()) {
          activeItem = activeItem.getItem();
        }
        if (activeItem == null || (activeItem.asMMShape() == null && activeItem.asMultiSel() == null)) {
          activeItem = activePage.findMainIdea(false);
        }
        if (activeItem == null || activeItem.isHiddenFlag(false)) {
          return;
        }

        LayoutMode activeLayout = layoutStyle;
        boolean shapeChange = false;
        boolean needChangeLayout = false;
        boolean layoutChange = false;

        Vector ptmShapeLayoutList = new Vector<LayoutMode>();
        Vector libShapes = new Vector();
        activePage.collectMainShapes(libShapes);

        int n = 0;
        for (; n < libShapes.size(); ++n) {
          ptmShapeLayoutList.add(((EDMMShape) libShapes.get(n)).getLayout2());
          EDLayoutNormal.sTopLytMap.append(((EDMMShape) libShapes.get(n)).getObjectId(), ((EDMMShape) libShapes.get(n)).getLayout2().getLayout());
          // sTopLytMap.append stores every main shape's old layout by object id before anything
          // changes.
          if (layoutStyle != ((EDMMShape) libShapes.get(n)).getLayout2() && (EDConst.isFreeLayout(((EDMMShape) libShapes.get(n)).getLayout2()) || EDConst.isFreeLayout(layoutStyle) || EDConst.isRadialLayout(((EDMMShape) libShapes.get(n)).getLayout2()) || EDConst.isRadialLayout(layoutStyle))) {
            shapeChange = true;
          }
        }

        if (activeItem.asMMShape() != null) {
          activeLayout = activeItem.asMMShape().getLayout2();
          if (activeLayout != layoutStyle) {
            needChangeLayout = true;
          }
          if (((EDConst.isBracketLayout(activeLayout) && !EDConst.isBracketLayout(layoutStyle)) || (!EDConst.isBracketLayout(activeLayout) && EDConst.isBracketLayout(layoutStyle)))) {
            layoutChange = true;
          }
        } else if (activeItem.asMultiSel() != null) {
          EDMMShape mainShape = activeItem.asMultiSel().getPrimaryShape();
          if (mainShape != null) {
            activeLayout = mainShape.getLayout2();
          }
          needChangeLayout = true;
        }
        if (needChangeLayout) {
          action = new LayoutAction(activePage, layoutName);
          // The action collects the state before any change; without a layout change no action is
          // made.
          action.collectUndoItems((shapeChange ? 3157900 : 0));
        } else {
          action = null;
        }

        // The main idea switching from a non-map layout to OLyt_Any goes through OLyt_Map first.
        if (activeItem.isMainIdea() && layoutStyle == LayoutMode.OLyt_Any && !EDConst.isMapLayout(activeLayout)) {
          activeItem.changeLayout(LayoutMode.OLyt_Map);
          EDLayoutMindmap.relayoutPage(activePage);
        }
        // A refused change returns before any undo is pushed.
        if (!activeItem.changeLayout(layoutStyle)) {
          return;
        }
        EDMMShape shape = null;
        shape = activeItem.asMMShape();
        if (shape != null) {
          if (activeItem.getOrCreateText() != null) {
            LayoutMode layout = shape.getLayout2();
            // Tree, top, bottom and timeline layouts centre the text, alignment 4 with mask 8192.
            if (layout == LayoutMode.OLyt_Tree || layout == LayoutMode.OLyt_TreeUp || layout == LayoutMode.OLyt_Top || layout == LayoutMode.OLyt_Bottom || layout == LayoutMode.OLyt_TopBottom || layout == LayoutMode.OLyt_TimeBottom || layout == LayoutMode.OLyt_TimeTop) {
              EDTextFormat format = new EDTextFormat();
              format.getDefaultParagraph().setTextAlign(4);
              shape.applyTextFormat(format, 8192);
              shape.refreshContentLayout();
            }
          }
        }

        if (activeItem.isMainIdea()) {
          activePage.applyLayout(layoutStyle, false);
        }
        for (int i = 0; i < libShapes.size(); i++) {
          LayoutMode layoutMode = ((EDMMShape) libShapes.get(i)).getLayout2();
          if (ptmShapeLayoutList.get(i) == layoutMode) {
            continue;
          }
          // neither the old nor the new layout is a fishbone one
          if (ptmShapeLayoutList.get(i) != LayoutMode.OLyt_FishLeft && ptmShapeLayoutList.get(i) != LayoutMode.OLyt_FishRight && layoutMode != LayoutMode.OLyt_FishLeft && layoutMode != LayoutMode.OLyt_FishRight) {
            if (shapeChange) {
              activePage.updateShapeSide((EDMMShape) libShapes.get(i), false, layoutChange);
            }
            continue;
          }
          if ((ptmShapeLayoutList.get(i) == LayoutMode.OLyt_FishLeft || ptmShapeLayoutList.get(i) == LayoutMode.OLyt_FishRight) && (layoutMode == LayoutMode.OLyt_FishLeft || layoutMode == LayoutMode.OLyt_FishRight)) {
            activePage.updateShapeSide((EDMMShape) libShapes.get(i), false, layoutChange);
          } else {
            activePage.updateShapeSide((EDMMShape) libShapes.get(i), true, layoutChange);
          }
        }
        if (shape != null) {
          if (!libShapes.contains(shape) && layoutChange) {
            shape.applyDefaultStyle();
          }
        }

        // When the page layout changed the branches are relaid out before and after the page
        // relayout.
        boolean isAllLayoutChange = activePage.hasLayoutChanged(activeLayout);
        if (isAllLayoutChange) {
          if (activeItem.isMainIdea()) {
            activePage.relayoutBranches(false, false, false, true);
          }
        }
        EDLayoutMindmap.relayoutPage(activePage);
        activePage.refreshLayout();
        if (isAllLayoutChange) {
          if (activeItem.isMainIdea()) {
            activePage.relayoutBranches(EDConst.isMapLayout(layoutStyle), false, true, true);
          }
        }

        if (activePage.getTheme().hasRainbow()) {
          activePage.updatePageLayout(activePage.getTheme().getRainbow(), false);
        }

        if (action != null) {
          getActionManager().pushUndo(action);
        }

        updateSelectTool();

        setSelectToolEnabled(false);
        if (EDConst.isFishLayout(activeLayout) || EDConst.isFishLayout(layoutStyle) || EDConst.isRadialLayout(activeLayout) || EDConst.isRadialLayout(layoutStyle)) {
          // Fish and radial layouts also post event 21; every change posts the new layout's id on
          // bus_key_layout_change.
          LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(21);
        }
        LiveDataBus.get().with("bus_key_layout_change", Integer.class).postValue(layoutStyle.getLayout());
        if (viewListener != null) {
          viewListener.onDismiss();
          viewListener.setLocked(false);
        }

        emitter.onNext(getActiveItem());
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public List getMarkGroups2() {
    return allMarkGroup;
  }

  /**
   * Changes page spacing on an io thread: value 0 lets the page compute it, otherwise it sets
   * horizontal or vertical spacing. Emits whether anything changed; only then is the page
   * refreshed.
   */
  public Observable changeSpacing(final int value, final boolean horSpacing) {
    return Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter emitter) {
        boolean changed = false;
        if (getActivePage() == null) {
          emitter.onNext(false);
          return;
        }

        if (value == 0) {
          changed = getActivePage().updateSpacing();
        } else {
          if (horSpacing) {
            changed = getActivePage().setSpacing(value, true);
          } else {
            changed = getActivePage().setSpacing(value, false);
          }
        }

        if (changed) {
          setSelectToolEnabled(false);
          getActivePage().refreshLayout();

          updateSelectToolState();

          postDocEvent(1);
          postDocEvent(12);
          if (viewListener != null) viewListener.onDismiss();
        }

        emitter.onNext(changed);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public boolean isSaveable() {
    return canSaveDoc;
  }

  /**
   * Sets branch numbering on the selected topics as one undo step. type 14 turns numbering off; 0
   * to 7 pick style type + 1; 8 to 12 pick level type - 7 (10 gives 3), with style 0 raised to 1;
   * 13 gives level 200. level becomes the number position.
   */
  public Observable setNumbering(int type, int level) {
    return Observable.create(new ObservableOnSubscribe<EDItem>() {
      @Override
      public void subscribe(ObservableEmitter emitter) {
        EDPage activePage = getActivePage();
        EDItem activeItem = getActiveItem();
        if (activePage == null || activeItem == null) {
          return;
        }

        Vector uppers = new Vector<>();
        if (getSelectedShape(uppers) == null || uppers.size() == 0) {
          return;
        }

        NumberingAction action = new NumberingAction(activePage, "Edit Numbering");
        getActionManager().pushUndo(action);

        EDMMShape shape = null;
        for (int i = 0; i < uppers.size(); i++) {
          if (((EDItem) uppers.get(i)).isChildOfShape() && ((EDItem) uppers.get(i)).getParent() != null) {
            shape = ((EDItem) uppers.get(i)).getParent().asMMShape();
          } else {
            shape = ((EDItem) uppers.get(i)).asMMShape();
          }
          if (shape == null) continue;
          int numType = shape.getBranchFormat().getNumberStyle();
          int numLevel = shape.getBranchFormat().getNumberLevel();

          if (type == 14) {
            numType = 0;
          } else {
            numType = numType == 0 ? 1 : numType;
            if (type >= 0 && type < 8) {
              numType = type + 1;
            } else if (type >= 8 && type < 13) {
              int branchLevel = type - 8;
              numLevel = branchLevel + 1;
            } else if (type == 13) {
              numLevel = 200;
            }
          }
          // A change applies when the style differs, or when level or position differs and
          // numbering is on.
          if (numType != shape.getBranchFormat().getNumberStyle() || (numLevel != shape.getBranchFormat().getNumberLevel() || level != shape.getBranchFormat().getNumberPosition()) && numType != 0) {
            shape.getBranchFormat().setNumbering(numType, numLevel, level);
          }
        }
        activePage.renumberBranches(false);

        // The layer width is refreshed for the last shape handled, or the whole map when none was.
        refreshShapeLayout(shape != null ? shape.getId() : 0);
        EDLayoutMindmap.relayoutPage(activePage);
        activePage.refreshLayout();
        updateSelectToolState();
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(1);
        LiveDataBus.get().with("bus_key_update_branch_number", EDItem.class).postValue(activeItem);

        if (viewListener != null) viewListener.onDismiss();

        emitter.onNext(activeItem);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public int getCurrentIndex() {
    return mFindTextIndex;
  }

  public ClipbdManager getClipbdManager() {
    return clipbdManager;
  }

  /**
   * Turns page overlap on or off on a pool thread, with an undo action and the page format entry
   * created when missing. Only turning it off relays out and redraws the page. Exceptions are
   * caught and dropped.
   */
  public void setPageOverlap(boolean overlap) {
    ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
      @Override
      public void run() {
        try {
          EDPage activePage = getActivePage();
          boolean isCurrentOverlap = activePage.isOverlap();
          if (overlap == isCurrentOverlap) {
            return;
          }
          LayoutAction action = new EDPageFormatAction(activePage, ActionManager.getUndoString(35));
          action.collectUndoItems(0);
          getActionManager().pushUndo(action);
          EDPageFormat pageFormat = (EDPageFormat) getDocument().getFormatManager().getPageFormatMap().get(activePage.getId());
          if (pageFormat == null) {
            pageFormat = new EDPageFormat();
            pageFormat.setPageId(activePage.getId());
            getDocument().getFormatManager().getPageFormatMap().put(activePage.getId(), pageFormat);
          }
          pageFormat.setOverLap(overlap ? 1 : 0);
          activePage.setOverlap(overlap);
          if (!overlap) {
            EDLayoutMindmap.relayoutPage(activePage);
            activePage.refreshLayout();

            activePage.clearCache();
            notifyRedraw();
          }
        } catch (Exception e) {

        }
      }
    });
  }

  @Override
  public int searchRange(String findStr, int searchMode, int searchType) {
    if (getActivePage() == null) {
      return 2;
    }

    mFindTexts.clear();
    mFindStr = findStr;
    boolean foundHidden = getActivePage().removeMatchedText(findStr, mFindTexts, searchMode);
    if (mFindTexts.size() == 0) {
      return !foundHidden ? 0 : 3;
    }
    if (mFindTextIndex >= mFindTexts.size() || mFindTextIndex < 0) {
      mFindTextIndex = 0;
    }

    int shapeId = mFindTexts.get(mFindTextIndex).getShapeID();
    if ((searchMode & 0x10) != 0) {
      EDItem textItem = getActivePage().getItem(shapeId);
      if (textItem != null && textItem.isHiddenInView()) {
        return 3;
      }
    }
    selectShapeAsync(shapeId, searchMode, true, false);
    return 5;
  }

  /**
   * 0 while the select tool is missing or its pointer active, or without a page; otherwise the
   * topic's synced sector level.
   */
  public int getShapeStatus(EDMMShape shape) {
    if (getSelectTool() == null || getSelectTool().isPointerActive()) {
      return 0;
    }
    if (getActivePage() == null) {
      return 0;
    }
    return shape.syncSectorLevel();
  }

  /**
   * Sets a solid page colour, keeping the current solid fill's alpha or 255, as one
   * PageFormatAction; event 12 follows.
   */
  public void setPageColor(int color) {
    if (getActivePage() == null) {
      return;
    }
    int alpha = 255;
    if (getActivePage().getFill().getPaintType() == PaintType.PT_SolidColor) {
      alpha = getActivePage().getFill().getFirstColor().getAlpha();
    }

    PageFormatAction action = new PageFormatAction(getActivePage(), "");
    getActionManager().pushUndo(action);

    EDColor clr = new EDColor(color);
    clr.setAlpha(alpha);

    getActivePage().getFill().setSolidColor(clr);
    getActivePage().markFillChanged(501);
    getActivePage().clearOpeFlags(32);
    LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(12);
  }

  public EDDocument getDocument() {
    return this.document;
  }

  /**
   * Copies the file into the map's media folder under a new UUID name with the same extension and
   * uses it as a texture fitted to the page. The name must contain a dot, since substring(-1)
   * throws otherwise.
   */
  public void setTextureFromFile(String file) {
    if (getActivePage() == null) {
      return;
    }
    if (TextUtils.isEmpty(file)) {
      return;
    }

    PageFormatAction action = new PageFormatAction(getActivePage(), "");
    getActionManager().pushUndo(action);
    String ext = file.substring(file.lastIndexOf("."));
    String newPath = MapFileUtil.getMediaDirPath(getDocument().getMapFile())+ StringUtils.generateUuidNoDash() + ext;
    FileManage.copyFile(file, newPath);

    getActivePage().getFormat().getFill().setPaintType(PaintType.PT_Texture);
    getActivePage().getFormat().getFill().setResFileName(newPath);
    getActivePage().getFormat().getFill().setFitToShape(1);
    getActivePage().getFormat().getFill().setFitToShapeFixed(1);
    getActivePage().getFormat().getFill().setAlpha(0);

    getActivePage().markFillChanged(500);
    getActivePage().clearOpeFlags(32);
    LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(12);
  }

  @Override
  public int searchWithCase(String findStr, int Mode, boolean fwd, int searchType) {
    if (getActivePage() == null) {
      return 2;
    }

    boolean findStrChanged = !findStr.equals(mFindStr);
    if (findStrChanged || this.searchType != searchType) {
      mFindTextIndex = -1;
      mFindTexts.clear();
      mFindStr = findStr;
    }
    this.searchType = searchType;

    boolean result = false;
    if (mFindTexts.isEmpty() || needReFind) {
      mFindTexts.clear();
      result = getActivePage().removeMatchedText(findStr, mFindTexts, Mode);
      expandFoundItems();
    }

    if (mFindTexts.size() == 0) {
      return result ? 3 : 0;
    }

    if (fwd) {
      if (++mFindTextIndex >= mFindTexts.size()) {
        mFindTextIndex = 0;
      }
    } else {
      if (--mFindTextIndex < 0) {
        mFindTextIndex = mFindTexts.size() - 1;
      }
    }

    if (mFindTextIndex >= 0 && mFindTextIndex < mFindTexts.size()) {
      int shapeId = mFindTexts.get(mFindTextIndex).getShapeID();
      if ((Mode & 0x10) == 0) {
        EDItem ms = getActivePage().getItem(shapeId);
        if (ms != null && ms.isHiddenInView()) {
          return 3;
        }
      }
      selectShapeAsync(shapeId, Mode, true, false);
    }
    return 5;
  }

  /**
   * Only shapes are found, through getShapeById.
   */
  public EDItem getItemById(int itemId) {
    EDPage activePage = getActivePage();
    if (activePage == null) {
      return null;
    }
    return activePage.getShapeById(itemId);
  }

  /**
   * Copies the asset at imagePath into the map's media folder and uses it as an unfitted page
   * texture with the given alpha.
   */
  public void setTextureImage(String imagePath, int alpha) {
    if (getActivePage() == null) {
      return;
    }
    if (TextUtils.isEmpty(imagePath)) {
      return;
    }
    PageFormatAction action = new PageFormatAction(getActivePage(), "");
    getActionManager().pushUndo(action);
    String ext = imagePath.substring(imagePath.lastIndexOf("."));
    String newPath = MapFileUtil.getFileBasePath(getDocument().getMapFile()) + "/media/" + StringUtils.generateUuidNoDash() + ext;
    BitmapUtil.copyAssetToFile(document.getContext(), imagePath, newPath);

    getActivePage().getFormat().getFill().setPaintType(PaintType.PT_Texture);
    getActivePage().getFormat().getFill().setAlpha(alpha);
    getActivePage().getFormat().getFill().setAssets(false);
    getActivePage().getFormat().getFill().setResFileName(newPath);
    getActivePage().getFormat().getFill().setFitToShape(0);
    getActivePage().getFormat().getFill().setFitToShapeFixed(0);

    getActivePage().markFillChanged(500);
    getActivePage().clearOpeFlags(32);
    LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(12);
  }

  /**
   * Returns a copy: the stored page format, or one built from the page's flags when none is stored
   * (not added to the map). Any exception gives a default format.
   */
  public EDPageFormat getPageFormat() {
    try {
      EDPage page = getActivePage();
      EDPageFormat returnFormat = (EDPageFormat) getDocument().getFormatManager().getPageFormatMap().get(page.getId());
      if (returnFormat == null) {
        returnFormat = new EDPageFormat();
        returnFormat.setPageId(getActivePage().getId());
        returnFormat.setFreeFloating(page.isFreeFloating() ? 1 : 0);
        returnFormat.setOverLap(page.isOverlap() ? 1 : 0);
      }
      return returnFormat.clone();
    } catch (Exception e) {
      return new EDPageFormat();
    }

  }

  public void notifyFlagChanged(boolean flag) {
    if (viewListener != null) {
      viewListener.setScrollEnabled(flag);
    }
  }

  public EDDocument getDocumentObject() {
    return document;
  }

  /**
   * Fills uppers with the selected shapes and returns the primary one, using the active document's
   * aider. A child of a topic gives its topic; a multi-selection gives its primary shape;
   * otherwise the first item collected. Null without a page or active item or when the item has no
   * text.
   */
  public EDShape getSelectedShape(Vector uppers) {
    EDDocument doc = DocManager.getActiveDocument();
    if (doc == null || doc.getDocAider().getActivePage() == null) {
      return null;
    }
    EDItem activeItem = doc.getDocAider().getActiveItem();
    if (activeItem == null || activeItem.getOrCreateText() == null) {
      return null;
    }
    EDShape shape = null;
    if (activeItem.isChildOfShape() && activeItem.getParent() != null && activeItem.getParent().asMMShape() != null) {
      shape = activeItem.getParent().asShape();
      uppers.add(shape);
    } else {
      activeItem.addSelectable(uppers, true);
      if (activeItem.asMultiSel() != null) {
        shape = activeItem.asMultiSel().getPrimaryShape();
      } else {
        shape = ((EDItem) uppers.get(0)).asShape();
      }
    }
    return shape;
  }

  /**
   * Sets the scroll target, enables scaling and asks for a redraw.
   */
  public void setScrollShape(EDMMShape shape) {
    scrollItem = shape;
    if (viewListener != null) {
      viewListener.setScaleEnabled(true);
    }
    notifyRedraw();
  }

  public void setScrollItem(EDItem shape) {
    scrollItem = shape;
  }

  public EDMMShape getActiveShape() {
    if (getSelectTool() == null) return null;
    return getSelectTool().getActiveShape();
  }

  /**
   * Reads the activePage field, so it is null until a page is set even when getActivePage returns
   * the fallback page.
   */
  public EDSelectTool getSelectTool() {
    if ((activePage == null)) {
      return null;
    } else {
      return activePage.getSelectTool();
    }
  }

  /**
   * Only marks the tool's floating windows for an update.
   */
  public void clearSelectTool() {
    if (getSelectTool() == null) return;
    getSelectTool().markNeedUpFloatings();
  }

  public void setScrollTarget(EDItem item) {
    this.scrollItem = item;
  }
    

    /** Posts a document event code on the bus that the views observe. */
    public void notifyChange(int event) {
        LiveDataBus.getInstance().getTypedChannel("bus_key_doc_event", Integer.class).post(event);
    }

    public void refreshPage() {
        if (getActivePage() != null) getActivePage().refreshPage();
    }

    /** Lays the active page out again and refreshes it. */
    public void relayout() {
        EDPage page = getActivePage();
        if (page == null) return;
        EDLayoutMindmap.relayoutPage(page);
        page.refreshLayout();
    }

    /** The document's font (FontManager) changed: its texts are laid out and drawn again in it. */
    public void onFontChanged() {
        relayout();
    }

    public void refreshConnectors() {
        if (getActivePage() != null) getActivePage().refreshConnectors();
    }

    /** Lays out every page of a document just opened, as relayout does for the active page. */
    public void layoutPages() {
        for (EDPage page : document.getPageList()) {
            EDLayoutMindmap.relayoutPage(page);
            page.refreshLayout();
        }
    }

    /** Makes the page at index the document's active page; an index outside the list is ignored. */
    public void setSelectedPage(int index) {
        if (index >= 0 && index < document.getPageList().size()) {
            document.setActiveIndex(index);
            setActivePage(document.getPageList().get(index));
        }
    }

    /**
     * 0 without a view, since getVisibleRect then returns an empty Rect.
     */
    public float getViewWidth() {
        Rect rect = getVisibleRect(false);
        return rect == null ? 0 : rect.width();
    }

    public float getViewHeight() {
        Rect rect = getVisibleRect(false);
        return rect == null ? 0 : rect.height();
    }
}
