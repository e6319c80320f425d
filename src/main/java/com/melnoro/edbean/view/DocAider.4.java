package com.melnoro.edbean.view;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMark;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.HyperlinkAction;
import com.melnoro.edbean.edobject.action.LayoutAction;
import com.melnoro.edbean.edobject.action.LineEffectAction;
import com.melnoro.edbean.edobject.action.NoteAction;
import com.melnoro.edbean.edobject.action.RainbowAction;
import com.melnoro.edbean.edobject.action.TextFormatAction;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.image_graffiti.EDGraffiti;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.LinkNode;
import com.melnoro.edbean.view.controller.SearchController;
import com.example.livedata_bus.LiveDataBus;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Applies edits to the active page of a document and notifies views through LiveDataBus. Many
 * edits run on the shared thread pool and record undo actions around their changes.
 */
public class DocAider implements SearchController {
    protected EDPage activePage;

    private final EDDocument document;
    ViewListener viewListener;

    /**
     * Runs on the thread pool. The page and shape are looked up again by id when the task runs,
     * and the task stops if either is gone by then.
     */
    public void applyShapeGroupToggle(int activeShapeId, boolean isToggle) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {

            @Override
            public void run() {
                EDPage activePage = DocAider.this.getActivePage();
                if (activePage == null) {
                    return;
                }
                EDMMShape eDMMShape = activePage.getShapeById(activeShapeId);
                if (eDMMShape == null) {
                    return;
                }
                Vector<EDShape> vector = new Vector<>();
                if (isToggle) {
                    eDMMShape.getSubShapes(vector, false, false);
                    // vector2 holds every subshape except the toggler. It also holds each
                    // subshape's super shape when that super shape lies outside the subtree, so
                    // shapes outside the subtree get the toggler id too.
                    Vector vector2 = new Vector();
                    for (EDShape eDShape : vector) {
                        eDShape.clearOpeFlags(4096);
                        if (eDShape == eDMMShape) {
                            continue;
                        } else {
                            vector2.add(eDShape);
                            EDShape superShape = activePage.findShape(eDShape.getToSuperID());
                            if (superShape != null && !vector.contains(superShape)) {
                                vector2.add(superShape);
                            }
                        }
                    }
                    // Returns when the subtree holds only the toggler itself. The 4096 flag has
                    // already been cleared on the whole subtree by this point.
                    if (vector.size() < 2) {
                        return;
                    }
                    // Undo is recorded and committed before any toggler id changes. The toggler
                    // ids are set only after the commit.
                    ActionManager.recordPageAction(activePage, 30);
                    ActionManager.recordStateChange(3);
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
                    eDMMShape.setToggler(true);
                } else {
                    eDMMShape.getToggledShapes(vector, false);
                    Iterator<EDShape> it3 = vector.iterator();
                    while (it3.hasNext()) {
                        it3.next().clearOpeFlags(4096);
                    }
                    // Undo is recorded here only when no undo action is already open. Otherwise
                    // the un-toggle is applied without its own undo entry.
                    if (ActionManager.sUndoAction == null) {
                        ActionManager.beginItemChange(activePage, ActionManager.getUndoString(31));
                        Iterator<EDShape> it4 = vector.iterator();
                        while (it4.hasNext()) {
                            EDShape next = it4.next();
                            if (next != eDMMShape) {
                                // Flag 8192 is set only while the state change is recorded, then
                                // cleared again. The recorded state carries the flag, but the live
                                // shapes do not keep it. The toggler itself is excluded both
                                // times.
                                next.addOpeFlags(8192, false);
                            }
                        }
                        ActionManager.recordStateChange(3);
                        Iterator<EDShape> it5 = vector.iterator();
                        while (it5.hasNext()) {
                            EDShape next2 = it5.next();
                            if (next2 != eDMMShape) {
                                next2.clearOpeFlags(8192);
                            }
                        }
                        ActionManager.commitUndoAction();
                    }

                    Iterator<EDShape> it6 = vector.iterator();
                    while (it6.hasNext()) {
                        EDShape next3 = it6.next();
                        // Every toggled shape loses its toggler id, including the toggler if
                        // getToggledShapes returned it.
                        next3.setTogglerID(0);
                    }
                    eDMMShape.setToggler(false);
                }
                // The page is relaid out before refreshLayout and before the select tool is
                // redrawn, so the handles use the new positions.
                EDLayoutMindmap.relayoutPage(activePage);
                activePage.refreshLayout();
                DocAider.this.updateSelectTool();
            }
        });
    }

    public boolean isSelectionActive() {
        return getSelectTool() != null && getSelectTool().isSelecting();
    }

    public void submitGraffiti(final EDGraffiti _activeGraffiti) {
        // A null graffiti is ignored. Otherwise applyGraffiti runs on the thread pool.
        if (_activeGraffiti != null) {   //是否为空
            ThreadPoolManager.getThreadPoolExecutor().submit(() -> {
                applyGraffiti(_activeGraffiti);
            });
        }
    }

    public void insertFormulaImage(final EDItem editShape, final String formula, final String imgPath) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {

            @Override
            public void run() {
                EDImage eDImage;
                EDImage image;
                EDImage image2;
                if (DocAider.this.getActivePage() == null) {
                    return;
                }
                if (editShape != null) {
                    eDImage = editShape.asImage();
                } else {
                    eDImage = null;
                }
                // Nothing is done when the formula is empty and the edited item is not an image.
                if (TextUtils.isEmpty(formula) && eDImage == null) {
                    return;
                }
                // The extension is the text after the last dot, so "a/b.png" gives "png". A path
                // with no dot gives the whole path. imgPath must be non-null.
                String subStr = imgPath.substring(imgPath.lastIndexOf(".") + 1);
                ActionManager.recordPageAction(DocAider.this.getActivePage(), 28);
                ActionManager.recordStateChangeWithFlag(2, false);
                // With nothing active, a new floating mind-map shape holding the image is created
                // and centred in the view.
                if (DocAider.this.getActiveItem() == null) {
                    EDMMShape asMMShape = DocAider.this.getActivePage().createObject(ID_Schema4.ID4_Floating, true).asMMShape();
                    asMMShape.applyDefaultBounds(false);
                    DocAider.this.getActivePage().registerShape(asMMShape);
                    EDObject imageObject = DocAider.this.getActivePage().createObject(ID_Schema4.ID4_Image, true);
                    EDImage asImage = imageObject.asImage();
                    if (asImage != null) {
                        asImage.setFormula(formula);
                        asImage.importImage(imgPath, subStr);
                        asMMShape.addChild(imageObject, true); //关联
                        DocAider.this.setSelectedItem(asMMShape);
                    }
                    ActionManager.recordItemChangeAll(asMMShape);
                    ActionManager.recordItemChangeAll(asImage);
                    asMMShape.refreshContent();
                    asMMShape.applyTheme(DocAider.this.getActivePage().getTheme(), true);
                    if (DocAider.this.viewListener != null) {
                        PointF center = DocAider.this.viewListener.getCenterPoint();
                        asMMShape.moveCenterTo(center);
                        asMMShape.setIdealPos(center);
                    }
                    EDLayoutMindmap.relayoutPage(DocAider.this.getActivePage());
                    DocAider.this.getActivePage().refreshLayout();
                    EDOpeObject mainIdea = DocAider.this.getActivePage().findMainIdea(false);
                    // The side is chosen from the pin point after relayout. A shape at or right of
                    // the main idea, or on a page with no main idea, gets the right map layout.
                    if (mainIdea == null || asMMShape.getPinPoint().getX() >= mainIdea.getLocation().getX()) {
                        asMMShape.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
                    } else {
                        asMMShape.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
                    }
                    DocAider.this.updateSelectToolState();
                } else if (ID_Schema4.ID4_Image == DocAider.this.getActiveItem().getType()) {
                    EDItem parent = DocAider.this.getActiveItem().getParent();
                    EDMMShape asMMShape2 = parent.asMMShape();
                    if (asMMShape2 != null) {
                        ActionManager.recordItemChange(asMMShape2, 8194);
                    }
                    ActionManager.recordItemInsert(DocAider.this.getActiveItem());
                    EDImage asImage2 = DocAider.this.getActiveItem().asImage();
                    asImage2.importImage(imgPath, subStr);
                    asImage2.setFormula(formula);
                    DocAider.this.getActivePage().addDirtyRect(asImage2.getOutline());
                    if (asMMShape2 != null) {
                        asMMShape2.onDetached();
                    }
                    LiveDataBus.getInstance().getTypedChannel("bus_key_doc_event", Integer.class).post(1);
                } else if (DocAider.this.getActiveItem().asMMShape() == null && (!DocAider.this.getActiveItem().isChildOfShape() || DocAider.this.getActiveItem().getParent().asMMShape() == null)) {
                    if (DocAider.this.getActiveItem().asGroup() != null) {
                        for (int i = 0; i < DocAider.this.getActiveItem().asGroup().getMembers().size(); i++) { //图片形状组
                            EDMMShape asMMShape4 = ((EDItem) DocAider.this.getActiveItem().asGroup().getMembers().get(i)).asMMShape();
                            if (asMMShape4 != null) {
                                ActionManager.recordItemChange(asMMShape4, 8194);
                                if (asMMShape4.isTextOnly()) {
                                    asMMShape4.recordImageActions();
                                }
                                boolean created2 = false;
                                if (eDImage != null) {
                                    image = eDImage;
                                } else {
                                    image = DocAider.this.getActivePage().createObject(ID_Schema4.ID4_Image, true).asImage();
                                    created2 = true;
                                }
                                if (image != null) {
                                    image.setFormula(formula);
                                    image.importImage(imgPath, subStr);
                                    asMMShape4.addChild(image, true);
                                    // A newly created image is recorded through recordItemDelete,
                                    // while a reused image is recorded through
                                    // recordItemChangeAll.
                                    if (created2) {
                                        ActionManager.recordItemDelete(image);
                                    } else {
                                        ActionManager.recordItemChangeAll(image);
                                    }
                                }
                                asMMShape4.onDetached();
                            }
                        }
                    }
                } else {   //图片形状
                    EDMMShape asMMShape5 = DocAider.this.getActiveItem().asMMShape();
                    if (asMMShape5 == null) {
                        asMMShape5 = DocAider.this.getActiveItem().getParent().asMMShape();
                    }
                    ActionManager.recordItemChange(asMMShape5, 8194);
                    if (asMMShape5.isTextOnly()) {
                        asMMShape5.recordImageActions();
                    }
                    boolean created3 = false;
                    if (eDImage != null) {
                        image2 = eDImage;
                    } else {
                        image2 = DocAider.this.getActivePage().createObject(ID_Schema4.ID4_Image, true).asImage();
                        created3 = true;
                    }
                    if (image2 != null) {
                        image2.setFormula(formula);
                        image2.importImage(imgPath, subStr);
                        asMMShape5.addChild(image2, true);
                        // The new image is selected only when the shape is not text-only.
                        if (!asMMShape5.isTextOnly()) {
                            DocAider.this.setSelectedItem(image2);
                        }
                        if (created3) {
                            ActionManager.recordItemDelete(image2);
                        } else {
                            ActionManager.recordItemChangeAll(image2);
                        }
                    }
                    asMMShape5.onDetached();
                }
                // Every branch ends by committing the undo, disabling the select tool and
                // dismissing the view.
                ActionManager.commitUndoAction();
                DocAider.this.setSelectToolEnabled(false);
                if (DocAider.this.viewListener != null) {
                    DocAider.this.viewListener.onDismiss();
                }
            }
        });
    }

    public void toggleTextFormat() {
        Vector<EDItem> vector = new Vector<>();
        EDItem selectedShape = getSelectedShape(vector);
        if (selectedShape == null || vector.size() == 0) {
            return;
        }
        EDPage page = DocManager.getActiveDocument().getDocAider().getActivePage();
        EDText orCreateText = selectedShape.getOrCreateText();
        // The new underline value is the inverse of the first selected shape's default format.
        // Every shape in the selection takes that value, even when the selection is mixed.
        boolean underline = !orCreateText.getTextBlock().getDefaultFormat().getCharacter().isUnderline();
        // The undo action is pushed before any text changes so it holds the prior formats.
        TextFormatAction tFEditor = new TextFormatAction(vector, 256, ActionManager.getUndoString(44));
        page.getActionManager().pushUndo(tFEditor);
        for (int i = 0; i < vector.size(); i++) {
            EDText orCreateText2 = vector.get(i).getOrCreateText();
            orCreateText2.getFormatState().markChanged(256);
            orCreateText2.getFormatState().getCharacter().setUnderline(underline);
            // Underline is also set on each stored character, not only on the format state.
            for (int i2 = 0; i2 < orCreateText2.getTextBlock().getCharacters().size(); i2++) {
                ((EDCharacter) orCreateText2.getTextBlock().getCharacters().valueAt(i2)).setUnderline(underline);
            }
        }
        completeItemAsync().subscribe();
    }

    public boolean hasPageBackground() {
        if (getActiveItem() == null || getActivePage() == null) {
            return false;
        }
        if (getActiveShape() != null) {
            return !EDConst.isBackgroundless(getActiveShape().getLayoutType());
        } else if (getActiveItem().asBackgroundItem() != null) {
            return true;
        } else {
            return !EDConst.isBackgroundless(getActivePage().getLayoutType());
        }
    }

    public void replaceImageFile(final String path, final String mapPath) {
        refreshView();
        // Does nothing while the select tool is missing or busy. Both files must exist. Unlike the
        // other edits here, this runs on the caller's thread.
        if (getSelectTool() == null || getSelectTool().isBusy()) {
            return;
        }
        final EDPage activePage = getActivePage();
        if (activePage != null && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(mapPath) && new File(path).exists() && new File(mapPath).exists()) {
            ActionManager.recordPageAction(activePage, 28);
            ActionManager.recordStateChangeWithFlag(2, false);
            EDItem activeItem = getActiveItem();
            float f = 0.0f;
            float f2 = 0.0f;
            String subStr = path.substring(path.lastIndexOf(".") + 1);
            // Only a plain image, one that is neither special nor an image or child image, is
            // replaced in place.
            if (activeItem != null && activeItem.getType() == ID_Schema4.ID4_Image && !activeItem.asImage().isSpecialImage() && !activeItem.asImage().isImageOrChildImage()) {
                EDItem parent = activeItem.getParent();
                EDMMShape asMMShape = parent.asMMShape();
                if (asMMShape != null) {
                    ActionManager.recordItemChange(asMMShape, 8194);
                }
                ActionManager.recordItemInsert(activeItem);
                EDImage asImage = activeItem.asImage();
                asImage.importPencilImage(path, subStr, mapPath);
                activePage.addDirtyRect(asImage.getOutline());
                if (asMMShape != null) {
                    asMMShape.onDetached();
                }
                LiveDataBus.getInstance().getTypedChannel("bus_key_doc_event", Integer.class).post(1);
            } else if (activeItem != null && activeItem.asMMShape() != null) {
                EDMMShape asMMShape2 = activeItem.asMMShape();
                ActionManager.recordItemChange(asMMShape2, 8194);
                // For a text-only shape, the size of its current image item is taken before
                // recordImageActions. The new image gets that size only when either value is above
                // zero.
                if (asMMShape2.isTextOnly()) {
                    EDOpeObject imageItem = asMMShape2.getImageItem();
                    if (imageItem != null) {
                        f = imageItem.getWidth();
                        f2 = imageItem.getHeight();
                    }
                    asMMShape2.recordImageActions();
                }
                EDImage asImage2 = activePage.createObject(ID_Schema4.ID4_Image, true).asImage();
                if (asImage2 != null) {
                    asMMShape2.addChild(asImage2, true);
                    if (f > 0.0f || f2 > 0.0f) {
                        asImage2.setWidth(f);
                        asImage2.setHeight(f2);
                    }
                    asImage2.importPencilImage(path, subStr, mapPath);
                    asImage2.updateMatrix();
                    asImage2.updateOutline(false);
                    asMMShape2.addChild(asImage2, true);
                    if (!asMMShape2.isTextOnly()) {
                        setSelectedItem(asImage2);
                    }
                    ActionManager.recordItemDelete(asImage2);
                }
                asMMShape2.onDetached();
            } else {
                EDImage asImage3 = activePage.createObject(ID_Schema4.ID4_Image, true).asImage();
                if (asImage3 != null) {
                    activePage.addChild(asImage3, true);
                    asImage3.importPencilImage(path, subStr, mapPath);
                    if (this.viewListener != null) {
                        PointF centerPoint = this.viewListener.getCenterPoint();
                        asImage3.setCenter(centerPoint.x, centerPoint.y);
                    }
                    asImage3.updateMatrix();
                    asImage3.updateOutline(false);
                    ActionManager.recordItemDelete(asImage3);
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

    public void setShapeHyperlinks(final EDPage mPage, final EDMMShape activeShape, final Vector links) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {

            @Override
            public void run() {
                int id;
                LayoutAction hyperlinkAction = new HyperlinkAction(activeShape, "Edit Hyperlink");
                hyperlinkAction.collectUndoItems(0);
                // Shapes in single or free layouts do not record the active item with 8192.
                if (!EDConst.isSingleLayout(activeShape.getLayoutType()) && !EDConst.isFreeLayout(activeShape.getLayoutType())) {
                    hyperlinkAction.addUndoItem(DocAider.this.getActiveItem(), 8192);
                }
                // The undo action is pushed before the links are replaced, so it holds the old
                // sheet.
                DocAider.this.getCurrentActionManager().pushUndo(hyperlinkAction);
                EDHyperlinkSheet sheet = activeShape.getHyperlinkSheet();
                sheet.getLinks().clear();
                sheet.getLinks().addAll(links);
                List<String> arrayList = new ArrayList();
                int i = 1;
                // The loop gives the links in the sheet ids 1 to n and names "H1" to "Hn" in list
                // order. For three links the ids are 1, 2, 3 and the names are H1, H2, H3.
                for (int i2 = 0; i2 < sheet.getLinks().size(); i2 = id) {
                    EDHyperlink eDHyperlink = (EDHyperlink) sheet.getLinks().get(i2);
                    id = i2 + 1;
                    eDHyperlink.setId(id);
                    eDHyperlink.setName("H" + id);
                    if (eDHyperlink.getType() != 3) {
                        arrayList.add(eDHyperlink.getDescription());
                    }
                    // A type 3 link's description is checked only against the descriptions of the
                    // links before it. The counter i is shared by all type 3 links, so two unnamed
                    // links get the tip text plus 1 and plus 2.
                    if (eDHyperlink.getType() == 3) {
                        String description = eDHyperlink.getDescription();
                        // Give unnamed or duplicate descriptions a numbered default name
                        while (TextUtils.isEmpty(description) || arrayList.contains(description)) {
                            description = DocAider.getDocumentOf(DocAider.this).getContext().getString(R.string.tip_hyperlink) + i;
                            i++;
                        }
                        eDHyperlink.setDescription(description);
                        arrayList.add(description);
                    }
                }
                activeShape.refreshContent();
                DocAider.this.refreshShapeLayout(activeShape.getId());
                EDLayoutMindmap.relayoutPage(mPage);
                mPage.refreshLayout();
                DocAider.this.updateSelectTool();
                if (DocAider.this.viewListener != null) {
                    DocAider.this.viewListener.onDismiss();
                }
                LiveDataBus.getInstance().getTypedChannel("bus_key_update_mark", Integer.class).post(9);
            }
        });
    }

    public void refreshShapeLayout(int shapeId) {
        EDPage eDPage = this.activePage;
        // Nothing happens on pages without a main idea.
        if (eDPage != null && eDPage.hasMainIdea()) {
            EDMMShape shape = this.activePage.findMainIdea(true);
            if (shape == null) {
                return;
            }
            // A shapeId of 0 rebuilds and reapplies the layer widths of the whole tree from the
            // main idea.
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
            // A depth of 0 or -1 is left alone.
            if (depth == 0 || depth == -1) {
                return;
            }
            // The wrap width is saved before the shape's width becomes the layer width for its
            // depth.
            shapeById.getOrCreateText().saveWrapWidth(shapeById.getOrCreateText().mWrapWidth);
            this.activePage.getLayerWidths().put(depth, shapeById.getWidth());
            this.activePage.updateLayerWidth(shape, this.activePage.getLayerWidths(), depth);
        }
    }

    /**
     * ePage must be non-null. It becomes active even when its document has no pages.
     */
    public final void setActivePage(EDPage ePage) {
        this.activePage = ePage; //活动页
        EDDocument document2 = ePage.getDocument2(); //文件
        int i = 0;
        // The bus gets the index of the page in its document. When there is no document, the list
        // is empty, or the page is not in the list, the bus gets 0.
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

    public void updateLinkNodes(final List list, final String documentId, final int pageId) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Link nodes are ignored when documentId equals this document's map file id.
                if (documentId.equals(String.valueOf(DocAider.getDocumentOf(DocAider.this).getMapFile().getFileId()))) {
                    return;
                }
                EDObject object = null;
                // The page is found by id, and the last match wins because the loop does not
                // break.
                for (int i = 0; i < DocAider.getDocumentOf(DocAider.this).getPageList().size(); i++) {
                    if (((EDPage) DocAider.getDocumentOf(DocAider.this).getPageList().get(i)).getId() == pageId) {
                        object = (EDPage) DocAider.getDocumentOf(DocAider.this).getPageList().get(i);
                    }
                }
                if (object == null) {
                    return;
                }
                // Each node becomes an in-link on its target shape and an out-link on its source
                // shape. An end that is missing or not a mind-map shape is skipped on its own.
                for (int n = 0; n < list.size(); n++) {
                    EDObject findById = object.findById(((LinkNode) list.get(n)).getToId(), true);
                    if (findById != null && findById.asMMShape() != null) {
                        findById.asMMShape().getOrCreateText().getTextLink().addInLink((LinkNode) list.get(n));
                    }
                    EDObject findById2 = object.findById(((LinkNode) list.get(n)).getFromId(), true);
                    if (findById2 != null && findById2.asMMShape() != null) {
                        findById2.asMMShape().getOrCreateText().getTextLink().addOutLink((LinkNode) list.get(n));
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

    public void removeOrphanMarks() {
        if (getActivePage() == null) {
            return;
        }
        // The mark sheet is reset, then every mark that still has data registers its shape again.
        // Marks without data are removed from their shape.
        getCurrentDocument().getMarkSheet().reset();
        Vector vector = new Vector();
        Vector vector2 = new Vector();
        Vector children = getActivePage().getChildren();
        boolean refresh = false;
        for (int i = 0; i < children.size(); i++) {
            EDObject root = ((EDObject) children.get(i)).getRootItem();
            if (root != null) {
                EDMMShape asMMShape = root.asMMShape();
                if (asMMShape != null) {
                    for (int i2 = 0; i2 < asMMShape.getChildren().size(); i2++) {
                        EDObject eDObject = (EDObject) asMMShape.getChildren().get(i2);
                        if (eDObject != null && eDObject.asMark() != null) {
                            EDMark asMark = eDObject.asMark();
                            EDMarkData markData = document.getMarkSheet().findMark(asMark.getGroupName(), asMark.getMarkId());
                            if (markData == null) {
                                asMMShape.removeMark(eDObject.asMark(), true, true);
                                vector2.add(asMark);
                                refresh = true;
                            } else {
                                markData.addShape(asMMShape.getKey());
                            }
                        }
                    }
                    // Marks are removed from the children only after the scan of that shape's
                    // children.
                    if (vector2.size() > 0) {
                        for (int i3 = 0; i3 < vector2.size(); i3++) {
                            asMMShape.removeChild((EDObject) vector2.get(i3));
                        }
                        asMMShape.refreshContent();
                        vector.add(asMMShape);
                        vector2.clear();
                    }
                }
            }
        }
        // The page is relaid out only when at least one mark was removed.
        if (refresh) {
            EDLayoutMindmap.relayoutPage(getActivePage());
            getActivePage().refreshLayout();
            updateSelectToolState();
        }
    }

    public void setLineEffect(int lineEffect) {
        if (getActivePage() == null) {
            return;
        }
        // An undo entry is added only when the effect changes, and it is created before the new
        // value is set. The view is dismissed either way.
        if (getActivePage().getTheme().getLineEffect() != lineEffect) {
            LineEffectAction lineEffectAction = new LineEffectAction(getActivePage());
            getCurrentActionManager().pushUndo(lineEffectAction);
            getActivePage().getTheme().setLineEffect(lineEffect);
            getActivePage().addDirtyRect(getActivePage().getBounds(15));
        }
        if (this.viewListener != null) {
            this.viewListener.onDismiss();
        }
    }

    public Observable observeMark(String groupName, String markName) {
        return applyMarkAsync(groupName, markName, getActiveItem());
    }

    public void setShapeNote(final EDPage page, final EDMMShape activeShape, final EDNote newNote) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {

            @Override
            public void run() {
                List arrayList = new ArrayList();
                arrayList.add(activeShape);
                LayoutAction noteAction = new NoteAction(page, arrayList, "Edit Note");
                noteAction.collectUndoItems(0);
                boolean lockChanged = false;
                if (!EDConst.isSingleLayout(activeShape.getLayoutType()) && !EDConst.isFreeLayout(activeShape.getLayoutType())) {
                    noteAction.addUndoItem(DocAider.this.getActiveItem(), 8192);
                }
                page.getActionManager().pushUndo(noteAction);
                EDNote note = activeShape.getNote();
                // Lock states are compared before copyFrom, which would overwrite them. Passing
                // the shape's own note copies nothing and leaves lockChanged false.
                if (newNote.isLocked() != note.isLocked()) {
                    lockChanged = true;
                }
                if (note != newNote) {
                    note.copyFrom(newNote);
                    note.updateLayoutSize(DocAider.getDocumentOf(DocAider.this));
                }
                activeShape.refreshContent();
                if (lockChanged) {
                    note.setShapeLeftTop(activeShape.getLeftTop());
                    note.setLocked(note.isLocked());
                    RectF bounds = activeShape.getNote().getBoundsRect(1.0f);
                    PointF leftTop = activeShape.getLeftTop();
                    PointF pos = note.getPos();
                    // The note is placed at the shape's left-top plus the note position. A
                    // left-top of (100, 50) and a position of (10, 20) offset the bounds by (110,
                    // 70).
                    bounds.offset(leftTop.x + pos.x, leftTop.y + pos.y);
                    page.getFloat().placeShape(activeShape, bounds);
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

    public void updateSelectTool() {
        if (getSelectTool() == null) {
            return;
        }
        getSelectTool().invalidate();
    }

    public void setRainbowColor(int rainbowColor, boolean z) {
        if (getActivePage() == null) {
            return;
        }
        // The rainbow action is created before the colour changes and pushed after. It is kept in
        // ActionManager.sRainbowAction. The event is posted even when the colour is unchanged.
        if (getActivePage().getTheme().getRainbowColor() != rainbowColor) {
            ActionManager.sRainbowAction = new RainbowAction(getActivePage());
            getActivePage().applyThemeColor(rainbowColor, z);
            getCurrentActionManager().pushUndo(ActionManager.sRainbowAction);
        }
        LiveDataBus.getInstance().getTypedChannel("bus_key_doc_event", Integer.class).post(22);
        if (this.viewListener != null) {
            this.viewListener.onDismiss();
        }
    }

    public Observable observeShapeMark(String groupName, String markName, int shapeId) {
        EDPage page = getActivePage();
        if (page == null) {
            // With no active page, the observable completes without applying a mark.
            return Observable.fromAction(new Action() {

                @Override
                public void run() {
                }
            });
        }
        return applyMarkAsync(groupName, markName, page.getItem(shapeId));
    }

    public void setNoteOnActiveShape(final EDNote eDNote) {
        EDPage page = getActivePage();
        if (page == null) {
            return;
        }
        // A note is applied only when a page and an active shape both exist.
        EDMMShape activeShape = getActiveShape();
        if (activeShape == null) {
            return;
        }
        setShapeNote(page, activeShape, eDNote);
    }

    public void updateSelectToolState() {
        if (getSelectTool() == null) {
            return;
        }
        getSelectTool().updateHandles();
    }

    public void notifyDragStart() {
        if (this.viewListener != null) {
            this.viewListener.onDragStart();
        }
    }
}
