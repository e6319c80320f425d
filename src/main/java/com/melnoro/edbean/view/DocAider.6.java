package com.melnoro.edbean.view;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDLineFormat;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMultiSel;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.edobject.text.TextFindResult;
import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Bridges the active document and its view for editing the page, inserting images and shapes, and
 * text search. Most actions return early when there is no select tool, no active page or no
 * attached view.
 */
public class DocAider implements SearchController {
    private int activePageFlag;
    private final EDDocument document;
    private final List<TextFindResult> mFindTexts;
    /**
     * -1 means no current match. clearFindState resets it to -1.
     */
    int mFindTextIndex = -1;
    String mFindStr;
    boolean needReFind;

    ViewListener viewListener; // view的引用

    public void loadDocumentAsync(String path) {
        // 异步执行
        ThreadPoolManager.getThreadPoolExecutor().submit(() -> insertImage(path));
    }

    public void setActivePage(EDPage page, int activePageFlag) {
        setActivePageFlag(activePageFlag);
        setActivePage(page);
        page.getFloat().setAnchorIndex(-1);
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
                // An empty list, a missing select tool or a locked tool ends the task before any
                // undo record is opened.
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
                    // When none of the files exists, the undo record is cleared and the task
                    // returns without committing or dismissing the view.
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
                    floatNew.refreshAfterEdit();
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
                    // The new shape takes the left-map layout when its center value is below the
                    // main idea's. Otherwise, and also when there is no main idea, it takes the
                    // right-map layout.
                    if (mainIdea != null
                            && floatNew.getCenterPointRef().getValue()
                            < mainIdea.getCenterPoint().getValue()) {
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
                    // Stops at the first entry whose file exists. pix stays null when no entry
                    // exists.
                    for (int i = 0; i < filePaths.size(); i++) {
                        path = (String) filePaths.get(i);
                        if (new File(path).exists()) {
                            pix = path.substring(path.lastIndexOf(".") + 1);
                            break;
                        }
                    }
                    if (null != path) {
                        EDImage curImg = selItem.asImage();
                        curImg.importImageScaled(path, pix);
                        curPage.addDirtyRect(curImg.getOutline());
                        // Removes the first entry from the caller's list, so the list is changed
                        // after this call. The remaining entries become new images under the
                        // parent shape, or under the page when there is no parent.
                        filePaths.remove(0);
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
                    for (Object imgItem : imgItems) {
                        newShape.addChild((EDItem) imgItem, true);
                    }
                    if (!newShape.isTextOnly()) {
                        // Selects the last inserted image, except in text-only shapes.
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
                            // createImageItems runs once per shape, so every shape gets its own
                            // image objects and the files are read again for each shape.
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
        getSelectTool().selectItem(item);
    }

    /**
     * Returns the new image when item is null or is a shape, and the reused image when item is an
     * image. Returns null for a multi-selection and on every early exit. The early exits happen
     * before any undo record is opened.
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
        // Extension is the text after the last '.'. For example "dir/pic.png" gives "png". A path
        // with no '.' gives the whole path, because lastIndexOf returns -1.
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
                // The shape is selected only when the image object could be created. The undo
                // record and the layout work below still run when it could not.
                floatNew.addChild(temp, true);
                setSelectedItem(floatNew);
            }
            ActionManager.recordItemDelete(floatNew);
            ActionManager.recordItemDelete(newImg);
            floatNew.refreshAfterEdit();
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
                    && floatNew.getCenterPointRef().getValue()
                    < mainIdea.getCenterPoint().getValue()) {
                floatNew.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
            } else {
                floatNew.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
            }
            updateSelectToolState();
        } else if (item.asMultiSel() != null) {
            //处理多选
            EDMultiSel ms = item.asMultiSel();
            // A selection with neither shapes nor images changes nothing, but the undo group is
            // still committed below.
            if (ms.containsShapes() || ms.containsImages()) {
                Vector selItems = ms.getObjects();
                Vector addedImgs = new Vector<>();
                Vector changedShapes = new Vector<>();
                for (EDItem selItem : (Vector<EDItem>) selItems) {
                    if (selItem.isImage()) {
                        //直接更换图片
                        ActionManager.recordItemInsert(selItem);
                        EDImage curImg = selItem.asImage();
                        // Marks the outline both before and after the import, so the old and the
                        // new image areas are both repainted.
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
                        // A text-only shape gives the new image the size of its top image child.
                        // If there is no such child, w and h stay 0 and the image is imported
                        // scaled instead.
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
                    shape.refreshAfterEdit();
                    // The parent refreshes its children only for a shape in state 0.
                    if (shape.getParentShape() != null && shape.getState() == 0) {
                        shape.getParentShape().refreshChildren();
                    }
                }
                refreshShapeLayout(0);
                // The whole page is relaid out only when at least one shape got an image. A
                // selection of replaced images alone skips it.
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
            // Posts event 1 on the document bus after an image is replaced in place.
            LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(1);
        } else if (item.asMMShape() != null
                || (item.isChildOfShape()
                && item.getParent().asMMShape() != null)) {
            newShape = item.asMMShape();
            if (newShape == null) {
                newShape = item.getParent().asMMShape();
            }
            ActionManager.recordItemChange(newShape, 8194);
            // 添加图片
            float w = 0;
            float h = 0;
            // The size is taken before recordImageActions, while the top image child is still
            // found.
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
                // With a known size, the image keeps that size and is imported as is. Otherwise it
                // is imported scaled.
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
                newImg = (EDImage) curPage.createItem(ID_Schema4.ID4_Image, true);
                if (newImg != null) {
                    // Passes the extension through resolveFormat before import. insertImage passes
                    // the raw extension.
                    String format = newImg.resolveFormat(pix);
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
                // The image position is set on the shape even when no image object was created.
                shape.setImgPos(imgPos);
                shape.onDetached();
            }
            setSelectToolEnabled(false);
            if (null != viewListener) {
                viewListener.onDismiss();
            }
        }
        return newImg;
    }

    public float getZoom() {
        // Returns 0 when no view is attached.
        return null == viewListener ? 0 : viewListener.getScale();
    }

    public void clearViewSelection() {
        if (null != viewListener) {
            // Passing null as the point clears the view's selection state.
            viewListener.onPointMoved(null);
        }
    }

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
        // When syncStyle is set, the page theme's format is written into the item's text format
        // before its block is returned.
        if (syncStyle) {
            //同步文本样式
            curPage.getTheme().applyFormat(
                    document.getThemeManager(),
                    edText.getTextFormat(),
                    item.getType(), 0, 0, true);
        }
        return edText.getTextBlock();
    }

    /**
     * Returns null when there is no page, no shape with that id, generation is not allowed, or
     * nothing was collected. The last case returns after the undo record has been opened.
     */
    public Observable generateSubShapes(Context context, int shapeId) {
        EDPage curPage = getActivePage();
        if (curPage == null) {
            return null;
        }
        EDMMShape shape = curPage.findShapeById(shapeId);
        if (shape == null) {
            return null;
        }
        if (!document.getShapeGenerator().canGenerate(this, context, shape, curPage)) {
            return null;
        }
        ActionManager.recordPageActionWithType(curPage, ActionManager.getActionType(4));
        ActionManager.recordStateChangeWithFlag(559107, false);
        Vector items = new Vector<>();
        document.getShapeGenerator().collectItems(this, context, shape, items);
        if (items.size() == 0) {
            return null;
        }
        return document.getShapeGenerator().createItems(curPage, shape, items, true, true, true, false);
    }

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
            // The layout side is chosen from the requested point's x, before the shape is moved
            // there.
            if (mainIdea != null
                    && point.x < mainIdea.getCenterPoint().getValue()) {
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
            // Commits before the relayout, so the undo record holds the shape as created at the
            // point.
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
        // The select tool goes back to mode 0 even when no shape was created.
        resetSelectTool(0);
        return newFloat;
    }

    public void setActivePageFlag(int activePageFlag) {
        this.activePageFlag = activePageFlag;
    }

    @Override
    public void markNeedReFind(){
        this.needReFind = true;
    }

    @Override
    public void clearFindState() {
        // Resets the match list, the search string and the index together. needReFind is left as
        // it is.
        mFindTexts.clear();
        mFindStr = "";
        mFindTextIndex = -1;

    }

    public EDMMShape createTextShape(String str) {
        // Works on the active document's page and selects through its DocAider, not through this
        // instance. No undo record is opened here.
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
        newFloat.refreshAfterEdit();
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
                && curPage.getCenterPointRef().getValue()
                < mainIdea.getCenterPoint().getValue()) {
            newFloat.setLayoutAndSet(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_Auto);
        } else {
            newFloat.setLayoutAndSet(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_Auto);
        }
        newFloat.applyTheme(curPage.getTheme(), true);
        doc.getDocAider().selectItem(newFloat);
        return newFloat;
    }

    public void updateRelatConnector(boolean isFinished) {
        //连线
        EDItem sel = getActiveItem();
        if (sel == null) {
            return;
        }
        // A selected child of a shape is resolved to its owning item before the type checks.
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
        // With no usable shape, the select tool goes to mode 2 and no event is posted.
        if (shape == null) {
            resetSelectTool(2);
            return;
        }
        if (isFinished) {
            // A connector is created only when the tool holds none, so repeated finished calls do
            // not add a second one.
            if (getSelectTool().hasConnector() == null) {
                EDRelatConnector connector = getActivePage().createConnector(shape, true);
                if (connector != null) {
                    getSelectTool().setConnector(connector);
                }
            }
            resetSelectTool(2);
            if (null != viewListener) {
                viewListener.onModeChanged(1);
            }
        }
        // Posts event 0 on every call that found a shape, finished or not.
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).post(0);
    }

    public void resetSelectTool(int newState) {
        if (getSelectTool() == null) {
            return;
        }
        // Clears the tool before switching mode, so no selection carries over into the new mode.
        getSelectTool().clear();
        //设置状态
        getSelectTool().setMode(newState);
        updateSelectTool();
    }

    /**
     * Skips paths whose file does not exist and objects that are not images. Never returns null,
     * and returns an empty vector when nothing was created. The order follows filePaths.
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

    public void fillSelectedColor(int color) {
        // The color is captured now, but the selection is read when the task runs on the pool
        // thread.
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
                // getSelectedShape fills the shapes vector. An empty result ends the task before
                // any undo record is opened.
                shape = getSelectedShape(shapes);
                if (shape == null || shapes.size() == 0) {
                    return;
                }
                ActionManager.recordPageAction(active.getHostPage(), 41);
                for (int i = 0; i < shapes.size(); i++) {
                    EDItem item = (EDItem) shapes.get(i);
                    if (item.asShape() != null) {
                        // Each item gets its own color objects, and the fill is cloned before the
                        // change, so no two items share a paint and the change goes through
                        // applyFill.
                        EDColor col = new EDColor(color);
                        EDPaint fill = item.getFill().clone();
                        fill.setSolidColor(col.clone());
                        item.applyFill(fill, 64, true);
                        // The branch format is updated too, so the color is stored beyond the
                        // shape's own fill.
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

    public void createPageFromTemplate(Template entity, String content, String title, int width, int height) {

        EDPage page = DocManager.createPageWithSize(document, null, width, height);
        document.getPageList().add(page);
        showActivePage(0);
        // 创建主题--content
        addMainIdeaWithText(page, content, true);
        setSelectedItem(page.getMainIdea());
        page.applyLayout(LayoutMode.getLayout(entity.layId), true);
        page.refreshLayout();
        // The dpi scale is passed to updateScroll together with the centering offset.
        float bScale =UnitUtil.getDpiScale();
        // 居中
        float tx = -width * 0.5f;
        float ty = - height * 0.5f;
        page.updateScroll(bScale, tx, ty);
        //根据模板生成图谱
        if (!TextUtils.isEmpty(title)) {
            int defStyle = (Integer) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getContext(), "doc_default_theme_id", entity.themeId);
            DocManager.getActiveDocument().getDocAider().generateMapFromText(content, title, defStyle);
        }
    }

    public Completable runOnIoThread() {
        // Nothing runs until the caller subscribes. relayoutSelection then runs on an IO thread,
        // and completion is delivered on the Android main thread.
        return Completable.fromAction(() -> relayoutSelection()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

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
                // Same pattern as fillSelectedColor, but for the stroke color. A cloned line
                // format is applied to the shape, and the line color is set on the branch format.
                ActionManager.recordPageAction(active.getHostPage(), 41);
                for (int i = 0; i < shapes.size(); i++) {
                    EDItem item = (EDItem) shapes.get(i);
                    if (item.asShape() != null) {
                        EDColor col = new EDColor(color);
                        EDLineFormat fill = item.getLineFormat().clone();
                        fill.getStroke().setSolidColor(col.clone());
                        item.applyLineFormat(fill, 32, true);
                        item.asShape().getBranchFormat().setLineColor(col.clone());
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
}
