package com.melnoro.edbean.view;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDCallout;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGroup;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMultiSel;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.AttachmentAction;
import com.melnoro.edbean.edobject.action.CommentAction;
import com.melnoro.edbean.edobject.action.LayoutAction;
import com.melnoro.edbean.edobject.action.TextFormatAction;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.view.bubble.BubbleMenuManager;
import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Carries out editing commands on the active page: it records undo steps through ActionManager,
 * relays out the page, then tells the view listener and posts LiveDataBus events.
 */
public class DocAider implements SearchController {

    private final EDDocument document;
    ViewListener viewListener;

    public void addPage(String templateID, int layoutType, int location, boolean isEmpty) {
        EDPage newPage;
        LayoutMode mode;
        EDTheme mTheme;

        newPage = DocManager.createPage(document, templateID);

        // Falls back to theme 88 when no default theme id is stored in the document config.
        int defaultThemeID = (Integer) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getApplication(), "doc_default_theme_id", 88);

        mode = LayoutMode.OLyt_Map;
        // Layout type 0 copies the theme and layout of the active page
        if (layoutType == 0 && getActivePage() != null) {
            defaultThemeID = getActivePage().getTheme().getThemeId();
            mode = getActivePage().getPageLayout();
            if (getActivePage().isCompactLayout()) {
                newPage.setCompactLayout(true);
            }
        }

        placeMainIdea(newPage, null, false, isEmpty);

        newPage.setPageLayout(mode, true);
        mTheme = document.getThemeManager().getTheme(defaultThemeID);
        if (mTheme != null) {
            // Each page gets its own clone of the theme rather than the instance held by the theme
            // manager.
            newPage.setTheme(mTheme.clone(), true);
            newPage.invalidate();
        }
        // Any location outside 0..size-1 appends the page, including negative values and a
        // location equal to the page count.
        if (location < document.getPages().size() && location >= 0) {
            document.getPages().add(location, newPage);
        } else {
            document.getPages().add(newPage);
        }
        // The viewport offset is minus half the screen size. A 1080x2340 screen gives -540 and
        // -1170.
        newPage.initViewport(UnitUtil.getDefaultUnit(), -DeviceInfoUtils.getScreenWidth(getCurrentDocument().getContext()) * 0.5f, -DeviceInfoUtils.getScreenHeight(getCurrentDocument().getContext()) * 0.5f);
        document.setModified(true);
    }

    public void generateMapFromText(String text, String output, int themeId) {
        // Runs on the thread pool, so viewListener and LiveDataBus are reached from a worker
        // thread, not the main thread.
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                int leadingSpaces;


                // String.split drops trailing empty strings, so the outline only yields zero lines
                // when it holds nothing but line breaks; an empty outline still gives one empty
                // line and reaches applyShapeLayout.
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
                ActionManager.recordStateChangeWithFlag((item != null && item.isRootItem() ? 557058 : 32770) | 0x800 | 0x10 | 4 | 0x2000, false);
                if (rootShape == null) {
                    rootShape = page.createItem(ID_Schema4.ID4_Floating, true).asMMShape();
                    rootShape.setAttached(false);
                    rootShape.getText().setText(text);
                    rootShape.getText().refresh();
                    rootShape.updateSize();
                    page.addItem(rootShape);

                    if (viewListener != null) {
                        PointF centerPoint = viewListener.getCenterPoint();
                        rootShape.setPosition(centerPoint);
                        rootShape.setOrigin(centerPoint);
                    }

                    EDOpeObject cItem = page.getMainIdea(false);
                    // The new topic goes left of the main idea only if its pin lies left of the
                    // main idea's centre. With no main idea it always opens to the right.
                    if (cItem != null && rootShape.getPinPoint().getX() < cItem.getPinCenter().getX()) {
                        rootShape.setLayoutModes(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
                    } else {
                        rootShape.setLayoutModes(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
                    }

                    rootShape.applyTheme(page.getTheme(), true);
                    // Recording a delete for the shape just added means undo removes it instead of
                    // restoring an earlier state.
                    ActionManager.recordItemDelete(rootShape);
                } else {
                    if (rootShape.isDrilled()) {
                        EDToggleDrill.drillOutShapeAsync(rootShape);
                    }
                    String rootText = rootShape.getText().getTextData().getString();
                    // Root text is only replaced when text is non-empty and the root still holds
                    // no text or its default text. Text the user already typed is kept.
                    if (!TextUtils.isEmpty(text) && (TextUtils.isEmpty(rootText) || rootText.equals(rootShape.getDefaultText()))) {
                        rootShape.getText().setText(text);
                        rootShape.getText().refresh();
                        rootShape.updateSize();
                    }
                    ActionManager.recordItemChangeAll(rootShape);
                }
                // One-element arrays act as mutable counters that applyShapeLayout reads and
                // updates across its calls. Both start at level 0 with no indentation recorded.
                int[] levelSpaces = new int[1];
                levelSpaces[0] = 0;

                int[] currentLevel = new int[1];
                currentLevel[0] = 0;
                // The first line's indentation is the base level; deeper lines are measured
                // against it.
                leadingSpaces = getLeadingSpaces(DocAider.this, lines[0]);
                applyShapeLayout(DocAider.this, rootShape, lines, levelSpaces, leadingSpaces, currentLevel);
                // Only a non-negative themeId applies a theme and fires the finish event.
                // insertText passes -1, so it adds the outline to the map without either.
                if (themeId > -1) {
                    EDTheme theme = getDocument(DocAider.this).getThemeManager().getTheme(themeId);
                    if (theme != null) {
                        page.setTheme(theme.clone(), true);
                    }
                }
                // Relayout must run after all topics are added and the theme is set, and before
                // invalidate, so the drawn positions match the new tree.
                EDLayoutMindmap.relayoutPage(page);
                page.invalidate();
                updateSelectToolState();
                // The undo action is committed only after every topic exists, so one undo removes
                // the whole generated outline.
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
     * Four cases: no selection creates a floating topic holding the clip art; a selected clip art
     * is reloaded in place; a topic or its sub-item gets its image replaced; a multi-selection
     * replaces the image on every topic in it.
     */
    public void insertClipArt(String uri) {
        EDPage page = getActivePage();
        EDItem activeItem = getActiveItem();
        // A missing page returns before anything is recorded, so no undo action is left open.
        if (page == null) {
            return;
        }
        ActionManager.recordPageAction(page, 66);
        ActionManager.recordStateChangeWithFlag(2, false);
        if (activeItem == null) {
            EDMMShape floatingShape = page.createItem(ID_Schema4.ID4_Floating, true).asMMShape();
            floatingShape.setAttached(false);
            page.addItem(floatingShape);
            EDObject clipItem = page.createItem(ID_Schema4.ID4_ClipArt, true);
            EDGroup clipArt = clipItem.asGroup();
            if (clipArt != null) {
                clipArt.loadImage(uri, 48);
                floatingShape.addImage(clipItem, true);
                setSelectedItem(floatingShape);
            }
            ActionManager.recordItemDelete(floatingShape);
            ActionManager.recordItemDelete(clipArt);
            floatingShape.updateSize();
            floatingShape.applyTheme(page.getTheme(), true);
            if (viewListener != null) {
                PointF centerPoint = viewListener.getCenterPoint();
                floatingShape.setPosition(centerPoint);
                floatingShape.setOrigin(centerPoint);
            }
            refreshShapeLayout(0);

            EDLayoutMindmap.relayoutPage(page);
            page.invalidate();

            // Here the side is chosen after relayout, from the floating shape's resulting pin
            // point.
            EDOpeObject mainIdea = page.getMainIdea(false);
            if (mainIdea != null && floatingShape.getPinPoint().getX() < mainIdea.getPinCenter().getX()) {
                floatingShape.setLayoutModes(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
            } else {
                floatingShape.setLayoutModes(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
            }
            setSelectedItem(clipArt);
            updateSelectToolState();
        } else if (ID_Schema4.ID4_ClipArt == activeItem.getSchema()) {
            EDMMShape clipShape = activeItem.getParentItem().asMMShape();
            if (clipShape != null) {
                // The parent topic is recorded before the image reloads, so undo can restore its
                // earlier state.
                ActionManager.recordItemChange(clipShape, 8194);
            }
            ActionManager.recordItemInsert(activeItem);
            EDGroup clipArt = activeItem.asGroup();
            if (clipArt != null) {
                clipArt.loadImage(uri, 48);
                page.reloadImage(clipArt.getImageKey());
            }
            if (clipShape != null) {
                clipShape.updateShape();
            }
            LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(1);
        } else if (activeItem.asMMShape() != null || (activeItem.isSubItem() && activeItem.getParentItem().asMMShape() != null)) {
            EDMMShape shape = activeItem.asMMShape();
            if (shape == null) {
                // Only single-selection inside a group item falls back to the parent shape.
                shape = activeItem.getParentItem().asMMShape();
            }

            ActionManager.recordItemChange(shape, 8194);
            if (shape.hasImage()) {
                EDOpeObject subItem = shape.getImage();
                if (subItem != null) {
                    subItem.getWidth();
                    subItem.getHeight();
                }
                shape.removeImage();
            }
            EDObject clipItem = page.createItem(ID_Schema4.ID4_ClipArt, true);
            EDGroup clipArt = clipItem.asGroup();
            if (clipArt != null) {
                clipArt.loadImage(uri, 48);
                shape.addImage(clipArt, true);
                if (!shape.hasImage()) {
                    setSelectedItem(clipArt);
                }
            }
            ActionManager.recordItemDelete(clipArt);
            shape.updateShape();
        } else if (activeItem.asMultiSel() != null) {
            for (int i = 0; i < activeItem.asMultiSel().getObjects().size(); i++) {
                EDMMShape clipShape = ((EDItem) activeItem.asMultiSel().getObjects().get(i)).asMMShape();
                if (clipShape != null) {
                    ActionManager.recordItemChange(clipShape, 8194);
                    if (clipShape.hasImage()) {
                        clipShape.removeImage();
                    }
                    EDGroup clipArt = page.createItem(ID_Schema4.ID4_ClipArt, true).asGroup();
                    if (clipArt != null) {
                        clipArt.loadImage(uri, 48);
                        clipShape.addImage(clipArt, true);
                    }
                    ActionManager.recordItemDelete(clipArt);
                    clipShape.updateShape();
                }
            }
        }
        // Commit runs for every branch, including an active item that matches none of them.
        ActionManager.commitUndoAction();
        setSelectToolEnabled(false);
        if (viewListener != null) {
            viewListener.onDismiss();
        }
    }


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

    public void editAttachments(EDPage page, EDMMShape activeShape, List attachments) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LayoutAction action = new AttachmentAction(activeShape, "Edit Attachment");
                action.collectUndoItems(0);
                // Sector and circle layouts do not get an undo entry for the active item, only the
                // collected layout items.
                if (!EDConst.isSectorLayout(activeShape.getLayoutMode()) && !EDConst.isCircleLayout(activeShape.getLayoutMode())) {
                    action.addUndoItem(getActiveItem(), 8192);
                }
                // The undo action is pushed before the sheet is changed so it holds the state
                // before the edit.
                getActionManager().pushUndo(action);
                EDAttachmentSheet as = activeShape.getAttachmentSheet();
                // The sheet's list is replaced wholesale, clear before addAll, so the list passed
                // in must not be the sheet's own list or it ends up empty.
                as.getAttachments().clear();
                as.getAttachments().addAll(attachments);
                // The size is updated before relayout so the layout sees the topic's new
                // attachment area.
                activeShape.updateSize();
                refreshShapeLayout(activeShape.getId());
                EDLayoutMindmap.relayoutPage(page);
                page.invalidate();
                updateSelectTool();
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(9);
            }
        });
    }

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
                // The comment list is replaced the same way as attachments, so the list passed in
                // must not be the sheet's own list.
                as.getCommentInfos().clear();
                as.getCommentInfos().addAll(commentInfos);
                activeShape.updateSize();
                refreshShapeLayout(activeShape.getId());
                EDLayoutMindmap.relayoutPage(page);
                page.invalidate();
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

    public void clearSelectionState() {
        EDPage mPage = getActivePage();
        if (mPage == null) {
            return;
        }
        EDObject selectionItem = getActiveItem();
        Vector dragManageObject = new Vector<>();
        if (selectionItem.asMMShape() != null) {
            dragManageObject.add(selectionItem.asMMShape());
        } else if (selectionItem.asMultiSel() != null) {
            EDMultiSel multi = selectionItem.asMultiSel();
            Vector multiShapes = new Vector<>();
            multi.collectShapes(multiShapes);
            dragManageObject.addAll(multiShapes);
        }
        // Returns before recording an undo action when the selection holds no topic.
        if (dragManageObject.isEmpty()) {
            return;
        }
        ActionManager.recordPageAction(mPage, 73);
        for (int i = 0; i < dragManageObject.size(); i++) {
            EDMMShape obj = (EDMMShape) dragManageObject.get(i);
            // Each topic is recorded before its drag flag is cleared so undo can restore it.
            ActionManager.recordItemChange(obj, 10);
            obj.setDragged(false);

        }
        EDLayoutMindmap.relayoutPage(mPage);
        ActionManager.recordPageChange();
        ActionManager.commitUndoAction();
        setSelectToolEnabled(false);
        mPage.invalidate();
        updateSelectToolState();
        postDocEvent(1);
        postDocEvent(12);
        if (viewListener != null) {
            viewListener.onDismiss();
        }
    }

    public void createCallout() {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (getActivePage() == null || getActiveItem() == null) {
                    return;
                }
                if (getActiveItem().asCalloutItem() != null) {
                    // Callouts whose content is longer than 250 are left unconverted, and nothing
                    // is recorded for them.
                    if (getActiveItem().asCalloutItem().getContent().getLength() > 250) {
                        return;
                    }
                    ActionManager.recordPageAction(getActivePage(), 21);
                    EDMMShape mOwnerShape = getActiveItem().asCalloutItem().convertToTopic(true);
                    // If conversion gives no topic, the recorded page action is discarded instead
                    // of committed, so no empty undo step is left.
                    if (mOwnerShape == null) {
                        ActionManager.clearUndoAction();
                        return;
                    }

                    ActionManager.commitUndoAction();
                    setSelectedItem(mOwnerShape);
                } else {
                    EDObject mStartShapeItem = getActiveItem();
                    if (getActiveItem().isSubItem()) {
                        mStartShapeItem = getActiveItem().getRootItem();
                    }
                    if (mStartShapeItem == null) {
                        return;
                    }
                    Vector<EDObject> shapeDrgNodeList = new Vector<>();
                    EDObject mTempObj = mStartShapeItem.asMMShape();
                    // The main idea is skipped for a single selection, but a multi-selection adds
                    // every topic it holds.
                    if (mTempObj != null && mTempObj.getSchema() != ID_Schema4.ID4_MainIdea) {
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
                    // Shapes are visited in reverse, so mCallout ends up as the callout of the
                    // first collected shape, and that one is selected and posted afterwards.
                    for (int i = shapeDrgNodeList.size() - 1; i >= 0; i--) {
                        EDMMShape obj = ((EDItem) shapeDrgNodeList.get(i)).asMMShape();

                        EDObject calloutItem = getActivePage().createItemByName("Callout", true);
                        if (calloutItem != null && calloutItem.asCallout() != null) {
                            mCallout = calloutItem.asCallout();

                            mCallout.setAttached(true);
                            getActivePage().addItem(mCallout);

                            calloutList.add(mCallout);
                            obj.addCallout(mCallout);
                            mCallout.setTarget(obj);
                            RectF mShapeRect = new RectF(obj.getBounds(true));
                            PointF pd = new PointF();
                            // Top/bottom layouts put the callout to the right of the shape, the others above or below it
                            if (obj.getLayoutMode() == LayoutMode.OLyt_Top || obj.getLayoutMode() == LayoutMode.OLyt_Bottom) {
                                pd.x = mShapeRect.centerX() + mCallout.getWidth() + getActivePage().mHSpacing + 10;
                                pd.y = mShapeRect.centerY();
                            } else if (EDConst.isFishLayout(obj.getLayoutMode()) && obj.isFirstLevel()) {
                                if (EDConst.isRightFishLayout(obj.getLayoutMode())) {
                                    pd.x = mShapeRect.centerX() + obj.getSpacingUnit() * 20;
                                } else {
                                    pd.x = mShapeRect.centerX() - obj.getSpacingUnit() * 20;
                                }
                                if (EDConst.isUpFishLayout(obj.getLayoutMode())) {
                                    pd.y = mShapeRect.top - mCallout.getHeight() * 0.5f - 15;
                                } else {
                                    pd.y = mShapeRect.bottom + obj.getExtraHeight() + mCallout.getHeight() * 0.5f + 15;
                                }
                            } else {
                                // Non-fish layouts never match isRightFishLayout, so they always
                                // shift 15 spacing units to the right of the centre and sit above
                                // the shape.
                                if (EDConst.isRightFishLayout(obj.getLayoutMode())) {
                                    pd.x = mShapeRect.centerX() - obj.getSpacingUnit() * 15;
                                } else {
                                    pd.x = mShapeRect.centerX() + obj.getSpacingUnit() * 15;
                                }
                                pd.y = mShapeRect.top - mCallout.getHeight() * 0.5f - 15;
                            }
                            mCallout.setPosition(pd);
                            mCallout.setAutoPosition(true);
                            mCallout.attachToShape(obj, true);
                            mCallout.updateLinkTo(obj, false);
                            mCallout.updateGeometry();
                        }

                        StyleFollowUtil.applyStyleFollow(obj, obj, mCallout, false);
                    }

                    // Relayout runs before the theme is applied to the new callouts, so they are
                    // themed at their final positions.
                    EDLayoutMindmap.relayoutPage(getActivePage());
                    for (EDItem item : calloutList) {
                        if (item.asCallout() != null) {

                            item.applyTheme(getActivePage().getTheme(), true);
                        }
                    }
                    ActionManager.recordItemList(calloutList);
                    ActionManager.commitUndoAction();


                    setSelectedItem(mCallout);
                    getActivePage().invalidate();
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

    public void showDeleteLinkTip() {
        EDItem selectItem = getActiveItem();
        if (selectItem == null) {
            return;
        }
        if (selectItem.asMMShape() != null && selectItem.getText().getLinkInfo().isLinked()) {
            int linkCount = selectItem.getText().getLinkInfo().getLinks().size();
            int referCount = selectItem.getText().getLinkInfo().getReferences().size();
            // A linked topic is not deleted here; only the tip code is posted: 1 when it has
            // links, otherwise 2 when it has references, otherwise 0.
            LiveDataBus.get().with("bus_key_doc_delete_shape_link_tip", Integer.class).post(linkCount > 0 ? 1 : referCount > 0 ? 2 : 0);
            return;
        }
        deleteSelection();
    }

    public void showDeleteCurrentLinkTip() {
        EDItem selectItem = getActiveItem();
        if (selectItem == null) {
            return;
        }
        if (selectItem.asMMShape() != null && selectItem.getText().getLinkInfo().isLinked()) {
            int linkCount = selectItem.getText().getLinkInfo().getLinks().size();
            int referCount = selectItem.getText().getLinkInfo().getReferences().size();
            // As in showDeleteLinkTip, a linked topic only gets the tip code and is not
            // reattached.
            LiveDataBus.get().with("bus_key_doc_delete_current_shape_link_tip", Integer.class).post(linkCount > 0 ? 1 : referCount > 0 ? 2 : 0);
            return;
        }
        reattachSelection();
    }

    public void updateShapeLabel(EDMMShape shape, String label, String note) {
        document.setModified(true);
        // All records are made before setLabel so the undo step holds the old label and note.
        ActionManager.recordPageAction(shape.getPage(), 75);
        ActionManager.recordItemChange(shape, 8194);
        ActionManager.recordPageChange();
        shape.setLabel(label, note);
        shape.updateShape();
        ActionManager.commitUndoAction();
        postDocEvent(1);
        postDocEvent(12);

        if (viewListener != null) {
            viewListener.onDismiss();
        }
    }

    /**
     * Returns false for a null shape or sheet, or when no quote has the given number. The first
     * quote whose number matches is linked, and no undo is recorded for it.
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
        shape.addQuote(mInfo);
        return true;
    }


    /**
     * Always returns true at once; the marking itself runs later on the thread pool.
     */
    public boolean toggleMark(EDItem item) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ActionManager.recordPageAction(item.getPage(), 70);
                ActionManager.recordStateChange(24578);
                EDMMShape shape = item.asMMShape();
                if (shape != null) {
                    boolean state = item.isMarked();
                    item.asMMShape().setMark(state ? -1 : 0);
                } else if (item.asMultiSel() != null) {
                    // The multi-selection's own mark state decides the value for all topics, so
                    // mixed selections all end up the same. Topics that are not markable are left
                    // alone.
                    boolean state = item.isMarked();
                    for (int i = 0; i < item.asMultiSel().getObjects().size(); i++) {
                        EDMMShape shape1 = ((EDItem) item.asMultiSel().getObjects().get(i)).asMMShape();
                        if (shape1 != null && shape1.isMarkable()) {
                            shape1.setMark(state ? -1 : 0);
                            // Sector topics are resized with updateSectorSize; all others use
                            // updateSize.
                            if (shape1.getLayoutMode() == LayoutMode.OLyt_Sector) {
                                shape1.updateSectorSize();
                            } else {
                                shape1.updateSize();
                            }
                        }
                    }
                }
                ActionManager.commitUndoAction();
                refreshShapeLayout(item.getId());
                EDLayoutMindmap.relayoutPage(getActivePage());
                getActivePage().invalidate();
                updateSelectTool();
                if (viewListener != null) {
                    viewListener.onDismiss();
                }
                LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(9);
                LiveDataBus.get().with("bus_key_update_mark", EDItem.class).post(item);
                // The bubble menu refresh is posted to the main looper because this code runs on a
                // pool thread.
                new Handler(Looper.getMainLooper()).post(() -> BubbleMenuManager.getInstance().refreshMenu());
            }
        });
        return true;
    }

    public void toggleTextStyle() {
        boolean allShapeBold;
        Vector<EDItem> objs = new Vector<>();
        EDItem item = getSelectedShape(objs);
        if (item == null || objs.size() == 0) {
            return;
        }
        // The page comes from the active document, not from this helper's document.
        EDPage page = DocManager.getActiveDocument().getDocAider().getActivePage();
        // The new bold value comes from the returned item alone and is applied to every selected
        // shape, so a mixed selection becomes all bold or all plain.
        allShapeBold = !item.getText().getTextData().getFormat().getCharacter().isBold();
        TextFormatAction action = new TextFormatAction(objs, 64, ActionManager.getUndoString(44));
        // The undo action is pushed before any text changes so it holds the earlier formatting.
        page.getActionManager().pushUndo(action);

        for (int i = 0; i < objs.size(); i++) {
            EDText text = objs.get(i).getText();
            text.getTextFormat().markChanged(64);
            text.getTextFormat().getCharacter().setBold(allShapeBold);
            // Each character run is set as well as the block format, so runs with their own bold
            // setting do not keep it.
            for (int j = 0; j < text.getTextData().getCharacters().size(); j++) {
                EDCharacter ch = (EDCharacter) text.getTextData().getCharacters().valueAt(j);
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

}
