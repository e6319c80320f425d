/*
 * Copies mind-map items to an XML file in the clipboard directory and pastes them back, with a
 * second XML file that carries the document's mark groups. On copy, saveToClipboard serializes the
 * item or its multi-selection into Shapes, an empty ConnectMap and Page spacing, then
 * saveClipMarks writes the marks and the static lastCopyTime is stamped. On paste, pasteAsync runs
 * on the io scheduler and gets items from pasteFromClipboard, which takes newer system-clipboard
 * text over the file. prepareItemsForPaste then adds them to the page, remaps ids, merges marks
 * and drops links to unpasted shapes, and placePastedItems with layoutPastedShapes attaches or
 * places them. mGlobalPt, mPasteTime and mLastPasteID carry the repeated-paste offset from one
 * call to the next.
 */
package com.melnoro.edbean.edobject;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.mark.EDMarkSheet;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.StyleUtil;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances keep paste-offset state between calls, so repeated pastes after one copy land at
 * growing offsets; lastCopyTime is static and so is shared by every instance in the process.
 */
public class ClipbdManager {

    /**
     * Reset to (0,0) by each copy of a single item or item multi-selection, and filled only when
     * getItem() is non-null; a copy through createMultiSelection leaves the previous value.
     * placePastedItems uses it only when it is not (0,0).
     */
    PointF mGlobalPt = new PointF();//复制时源对象的中心点，粘贴时用于偏移
    /**
     * Set to 0 by every copy; readClipboardShapes then takes the Page attribute only while it is
     * 0, and placePastedItems resets mPasteTime whenever it differs from the target page's object
     * id.
     */
    int mLastPasteID;      //最后一次粘贴的页面 ID
    /**
     * Multiplied by 30 for both axes when a paste is offset; for example the third offset paste on
     * the same page moves the items by (90, 90).
     */
    int mPasteTime;//粘贴次数，用于偏移
    /**
     * Updated only after saveToClipboard has finished without an exception, so a failed copy keeps
     * the earlier page.
     */
    private int lastCopyPageId;

    /**
     * Appended to FileManage.getClipboardDir(), so that directory string must end with a
     * separator.
     */
    private static final String ClipboardName = "clipboard.xml";
    private static final String ClipMarkName = "clipboard_mark.xml";
    /**
     * Starts at 0 whenever the class is loaded, so hasClipboardData stays false until a copy
     * succeeds in this process even if an old file exists; pasteFromClipboard compares
     * system-clipboard timestamps against it.
     */
    static long lastCopyTime; // time of the last copy

    /**
     * Only read by this class: saveToClipboard refuses to copy while it is true, and
     * isCopyingOrPasting exposes it.
     */
    public boolean mIsCopyingOrPasting;


    /**
     * Only EDMMShape elements count; callouts and summary topics are never chosen. The first shape
     * with no super id wins at once. Otherwise the result is a shape whose super id is not among
     * the pasted shapes. For example, with [child id 5 super 3, parent id 3 super 9], the first
     * pass ends with parent as candidate and the second pass returns parent, since 9 is not a key
     * while 3 is.
     */
    public static EDItem selectTopmostItem(Vector items){
        EDItem topmostItem = null;
        // pick a pasted shape whose parent is not among the pasted shapes
        if (items != null && items.size() > 0) {
            EDMMShape root;
            Map<Integer, EDMMShape> hashShapes = new HashMap<>();
            // Elements are cast to EDItem unchecked, so the vector must hold only items; non-shape
            // items are skipped.
            for (Object o : items) {
                EDItem item = (EDItem) o;
                if (item instanceof EDMMShape) {
                    hashShapes.put(item.getId(), (EDMMShape) item);
                    if (((EDMMShape) item).getSuperID() > 0) {
                        EDObject parent = hashShapes.get(((EDMMShape) item).getSuperID());
                        // Checked against only the shapes seen so far, so a child listed before
                        // its parent also becomes a candidate here; the second pass corrects that
                        // against the full set.
                        if (parent == null) {//父id未在hash表里
                            if (item.type != ID_Schema4.ID4_Callout && item.type != ID_Schema4.ID4_SummaryTopic){
                                topmostItem = item;
                            }
                        }
                    } else {//未关联父级
                        if (item.type != ID_Schema4.ID4_Callout && item.type != ID_Schema4.ID4_SummaryTopic){
                            root = (EDMMShape) item;
                            return root;
                        }
                    }
                }
            }

            // HashMap iteration order is unspecified, so when several shapes have an absent parent
            // any one of them may be returned.
            for (Map.Entry<Integer, EDMMShape> entry : hashShapes.entrySet()) {
                root = entry.getValue();
                if (hashShapes.get(root.getSuperID()) == null) {//父id未在hash表里
                    if (root.type != ID_Schema4.ID4_Callout && root.type != ID_Schema4.ID4_SummaryTopic){
                        return root;
                    }
                }
            }
        }

        // Reached for a null or empty vector, for no shapes, or when the second pass finds only
        // callouts and summary topics; it may then be the last first-pass candidate or null.
        return topmostItem;
    }


    /**
     * Needs a successful copy in this process and a non-empty clipboard file; the marks file is
     * not checked.
     */
    public static boolean hasClipboardData() {
        File file = new File(FileManage.getClipboardDir() + ClipboardName);
        return lastCopyTime > 0 && file.exists() && file.length() > 0;
    }


    /**
     * Connectors, boundaries and marks are never copied; the result of saveToClipboard is dropped,
     * so a refused or failed copy is silent.
     */
    public void copyCurrentItem(DocAider edView, Context context) {
        EDItem edItem = edView.getActiveItem();
        if (edItem == null) {
            return;
        }
        if (edItem.isConnectorType() || edItem.asBoundary() != null || edItem.asMark() != null){
            return;
        }
        EDPage page = edView.getActivePage();
        if (page == null) {
            return;
        }
        saveToClipboard(edView, context, edItem, page);
    }


    /**
     * Returns false when a copy or paste is in progress or any step throws; the clipboard
     * directory is created before that check. Flag 512 is set on the page and on the item or
     * selection while writeXml runs and cleared after it.
     */
    public boolean saveToClipboard(DocAider edView, Context context, EDItem item, EDPage page){
        FileManage.createDir(new File(FileManage.getClipboardDir()));
        if (mIsCopyingOrPasting) {
            return false;
        }

        page.addOpeFlags(512, false);
        try {
            XmlNode clipboardNode= XmlNode.createNode("Clipboard");//粘贴板节点
            clipboardNode.attrMap.put("Page",String.valueOf(page.getId()));
            clipboardNode.attrMap.put("Version",String.valueOf(DeviceInfoUtils.getVersionCode(context)));
            clipboardNode.attrMap.put("Type",item.getTypeName());

//          copy multiSelection or item.
            EDMultiSel edMultiSel = item.createMultiSelection();

            //---------------------------------------------Shape & connect map-------------------------------------------------
            XmlNode ShapesNode;
            // When the item yields a multi-selection, each of its objects becomes its own Shape
            // element written with flag 131072; mGlobalPt is not touched in this branch.
            if (edMultiSel != null) {//多选对象
                edMultiSel.addOpeFlags(512, false);
                ShapesNode = XmlNode.createNode("Shapes");
                clipboardNode.addChild(ShapesNode);
                for (int i = 0; i < edMultiSel.getObjects().size(); i++) {
                    XmlNode shape =  XmlNode.createNode("Shape");
                    ShapesNode.addChild(shape);
                    ((EDItem) edMultiSel.getObjects().get(i)).writeXml(shape, 131072);
                }
                // Written empty in both branches; readClipboardShapes does not read it back.
                clipboardNode.addChild(XmlNode.createNode("ConnectMap"));
                edMultiSel.clearOpeFlags(512);
            } else {//非多选
                item.addOpeFlags(512, false);
                ShapesNode = XmlNode.createNode("Shapes");
                clipboardNode.addChild(ShapesNode);
                // remember the source position, used to shift the pasted objects
                mGlobalPt = new PointF();
                // The item is itself a multi-selection, so its members are written one by one and
                // mGlobalPt stays (0,0).
                if (item.asMultiSel() != null) {
                    EDMultiSel multiSel = item.asMultiSel();
                    for (int i = 0; i < multiSel.getObjects().size(); i++) {
                        XmlNode shape =  XmlNode.createNode("Shape");
                        ShapesNode.addChild(shape);
                        ((EDItem) multiSel.getObjects().get(i)).writeXml(shape, 131072);
                    }
                } else {//普通shape
                    XmlNode shapeNode = XmlNode.createNode("Shape");
                    ShapesNode.addChild(shapeNode);
                    // Without getItem() the center is not recorded and placePastedItems falls back
                    // to a relative offset.
                    if (item.getItem() != null) {
                        mGlobalPt.set(item.getCenterPoint().toPointF());//记录源对象对象中心点
                    }
                    item.writeXml(shapeNode, 131072);
                }
                clipboardNode.addChild(XmlNode.createNode("ConnectMap"));
                item.clearOpeFlags(512);
            }
            //----------------------------------------------------------------------------------------
            //---------------------------------------------Page-------------------------------------------------
            XmlNode pageNode= XmlNode.createNode("Page");
            clipboardNode.addChild(pageNode);
            XmlNode mMProperty = XmlNode.createNode("mmProps");
            pageNode.addChild(mMProperty);
            mMProperty.attrMap.put("HSpacing",String.valueOf(page.mHSpacing));
            mMProperty.attrMap.put("VSpacing",String.valueOf(page.mVSpacing));

//          clear the data from previous Duplicate
            mPasteTime = 0;
            // Cleared so the next paste starts its offset at 30 and readClipboardShapes adopts
            // this copy's Page attribute.
            mLastPasteID = 0;

            // Cleared before the files are written, so an exception while saving does not leave
            // the page flag set.
            page.clearOpeFlags(512);
            File clipboard = new File(FileManage.getClipboardDir() + ClipboardName);
            if (!clipboard.exists()) {
                clipboard.createNewFile();
            }

            // The shapes file is saved before the marks file; if saveClipMarks throws, the new
            // shapes file stays but lastCopyTime is not updated and false is returned.
            clipboardNode.saveToFile(clipboard);
            saveClipMarks(context, edView);

            // Stamped only after both files are written; a system-clipboard clip newer than this
            // wins in pasteFromClipboard.
            lastCopyTime = System.currentTimeMillis();

        } catch (Exception e) {
            // Any exception, including an IOException from saveClipMarks, is printed and reported
            // as false, leaving lastCopyPageId unchanged.
            e.printStackTrace();
            return false;
        }

        lastCopyPageId = page.getObjectId();

        return true;
    }

  /**
   * Writes the whole document mark sheet, not only the marks of the copied item; mergeClipMarks
   * later keeps just the groups that reference pasted shape ids. IOException goes to the caller.
   */
  public final void saveClipMarks(Context context, DocAider edView) throws IOException {
    XmlNode root = XmlNode.createNode("Clipboard");
    EDDocument document = edView.getDocument();
    document.getMarkSheetObject().writeMarkSheet(context, root);

    File clipboard = new File(FileManage.getClipboardDir() + ClipMarkName);
    if (!clipboard.exists()) {
      clipboard.createNewFile();
    }

    root.saveToFile(clipboard);
  }



//----------------------------------------------------布局----------------------------------------------------

    public void layoutPastedShapes(EDPage edPage, EDMMShape parent, Vector allShapes,
                                   Vector pastedItems, EDItem activeItem, boolean isOverlayFormat,
                                   boolean keepFormat){
        // Works on the top-level pasted shapes in allShapes. Summary-like shapes whose topic or
        // summary was not pasted become floating, and orphaned callouts with text are turned into
        // shapes. Without a parent, floating and topic shapes are moved below the content. With a
        // parent, the others are attached to it. Then nulls are dropped, text is relaid and styles
        // are reapplied.
        if (edPage == null) {
            return;
        }
        EDCallout callout;
        EDMMShape calloutShape;
        ID_Schema4 shapeType;
        boolean isTopicExist;
        List<Integer> relations = new ArrayList<>();
        List<EDCallout> deleteList = new ArrayList<>();
        // The content rectangle, with margin 15, is taken before any shape moves, so every topic
        // placed below it uses the same bottom edge.
        RectF pageContentRect = edPage.getOutlineCopy(15);
        Vector directShapes = new Vector();
        // The parent's boundaries are gathered once and passed to each attachPastedShape call, so
        // pasted shapes join the same boundaries.
        if (parent != null) {
            parent.collectBoundaries(directShapes);
        }
        // Object ids of the pasted items, used to tell whether a callout's source shape came
        // along; it is updated when a callout is replaced.
        for (int index = 0; index < pastedItems.size(); index++) {
            relations.add(((EDItem) pastedItems.get(index)).getObjectId());
        }
        Vector insertShapes = new Vector();
        for (int index = 0; index < allShapes.size(); index++) {
            shapeType = ((EDMMShape) allShapes.get(index)).getType();
            calloutShape = null;
            isTopicExist = false;
            if (((EDMMShape) allShapes.get(index)).isSummaryLike()) {
                for (int i = 0; i < pastedItems.size(); i++) {
                    // The topic exists when a pasted item is this shape's super shape, or when it
                    // is a summary whose sub-shape id list holds this shape; && binds tighter than
                    // ||.
                    if (((EDItem) pastedItems.get(i)).getObjectId() == ((EDMMShape) allShapes.get(index)).getSuperID() || ((EDItem) pastedItems.get(i)).isSummary() && ((EDItem) pastedItems.get(i)).asBoundary().getSubShapeIdList().contains(((EDMMShape) allShapes.get(index)).getObjectId())) {
                        isTopicExist = true;
                    }
                }
                if (!isTopicExist) {
                    ((EDMMShape) allShapes.get(index)).setType2(ID_Schema4.ID4_Floating);
                }
            } else if (((EDMMShape) allShapes.get(index)).asCallout() != null) {
                callout = ((EDMMShape) allShapes.get(index)).asCallout();
                // A from id of 0 means the callout has no source shape, so it always counts as
                // orphaned.
                if (callout.getFromID() != 0) {
                    for (int i = 0; i < relations.size(); i++) {
                        if (relations.get(i).intValue() == callout.getFromID()) {
                            isTopicExist = true;
                            break;
                        }
                    }
                }
                // Callouts with empty text stay as callouts; only orphaned callouts with text are
                // converted.
                if (!isTopicExist && !TextUtils.isEmpty(callout.text.getTextBlock().getPlainText())) {
                    calloutShape = calloutToShape(edPage, callout, parent);
                    if (calloutShape != null) {
                        // update pasted items.
                        for (int i = relations.size() - 1; i >= 0; i--) {
                            if (relations.get(i).intValue() == callout.getObjectId()) {
                                relations.remove(i);
                            }
                        }
                        relations.add(calloutShape.getObjectId());
                        insertShapes.add(calloutShape);
                        // With a parent, calloutToShape already moved the shape; without one it is
                        // centered where the callout was.
                        if (parent == null) {
                            calloutShape.moveCenterTo(callout.getCenterPoint().toPointF());
                        }

                        // The caller's pastedItems is changed in place, so later steps style and
                        // select the new shape instead of the callout.
                        pastedItems.remove(callout);
                        pastedItems.add(calloutShape);

                        // delete callout from page.
                        edPage.removeChild(callout);

                        // Removed callouts are nulled in allShapes on each pass rather than
                        // deleted, so the loop index stays valid; the nulls are removed after the
                        // loop.
                        deleteList.add(callout);
                    }
                }
            } else if (parent == null && shapeType == ID_Schema4.ID4_Floating) {
                // Moves the floating shape left by 30 and down by its bounding height minus 30
                // plus VSpacing; for example center (200,100), height 80 and VSpacing 20 give
                // (170,170).
                float shapeposX = 0f;
                float shapeposY = 0f;
                float shapeHeight = ((EDMMShape) allShapes.get(index)).getBoundingRect(true, true).height() - 30;
                shapeposX = ((EDMMShape) allShapes.get(index)).getCenterPointRef().getX() - 30;
                shapeposY = ((EDMMShape) allShapes.get(index)).getCenterPointRef().getY() + shapeHeight + edPage.mVSpacing;
                ((EDMMShape) allShapes.get(index)).moveCenterTo(new PointF(shapeposX, shapeposY));
                EDMMShape mmShape = ((EDMMShape) allShapes.get(index));
                mmShape.setIdealPos(mmShape.getCenterPointRef().toPointF());
            } else if (parent == null && (shapeType.ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && shapeType.ordinal() <= ID_Schema4.ID4_SubTopic.ordinal() || shapeType == ID_Schema4.ID4_SummaryTopic && (((EDMMShape) allShapes.get(index)).getSuperID()) == 0)) {
                ((EDMMShape) allShapes.get(index)).setType2(ID_Schema4.ID4_Floating);
                // Topics in the MainIdea..SubTopic ordinal range, and summary topics with no super
                // shape, become floating with x kept and y set to the content bottom plus their
                // own outline height; for example bottom 500 and height 60 give y 560.
                PointF allLayoutShapePoint = ((EDMMShape) allShapes.get(index)).getCenterPoint().toPointF();
                allLayoutShapePoint.y = pageContentRect.bottom + ((EDMMShape) allShapes.get(index)).getOutlineCopy(15).height();
                ((EDMMShape) allShapes.get(index)).setCenter(allLayoutShapePoint.x, allLayoutShapePoint.y);
                EDMMShape mmShape = ((EDMMShape) allShapes.get(index));
                mmShape.setIdealPos(mmShape.getCenterPoint().toPointF());
            }
            for (int i = 0; i < deleteList.size(); i++) {
                int pos = allShapes.indexOf(deleteList.get(i));
                if (pos >= 0) {
                    allShapes.set(pos, null);
                }
            }
            // When nothing was converted, the original shape is attached, or null when its slot
            // was cleared.
            if (calloutShape == null) {
                calloutShape = (EDMMShape) allShapes.get(index);
            }
            // Shapes that came with their topic, summary or source shape stay with it; only the
            // others are connected to the parent.
            if (parent != null && calloutShape != null && !isTopicExist) {
                attachPastedShape(edPage, calloutShape, parent, directShapes, activeItem, isOverlayFormat, keepFormat);
            }
        }

        // Converted shapes are added after the loop so it does not visit them again, then nulls
        // are removed back to front.
        allShapes.addAll(insertShapes);
        for (int i = allShapes.size() - 1; i >= 0; i--) {
            if (allShapes.get(i) == null) {
                allShapes.remove(i);
            }
        }
        // Text is relaid for every pasted item, including converted callouts, before the theme and
        // style passes.
        for (int i = 0; i < pastedItems.size(); i++) {
            EDItem item = (EDItem) pastedItems.get(i);
            item.getOrCreateText().relayout();
            if (item.isAttachedToShape()) {
                item.asMMShape().refreshContentLayout();
            }
        }
        if (edPage.getTheme().hasRainbow()) {
            edPage.updatePageLayout(edPage.getTheme().getRainbow(), false);
        }
        // With kept format, mind-map shapes reapply their own style and other items take the page
        // theme. Otherwise only mind-map shapes change: default layout in auto mode, reset branch
        // format, style mask 0xff, then style reapplied.
        if (keepFormat) {
            for (int j = 0; j < pastedItems.size(); j++) {
                EDMMShape sh = ((EDItem) pastedItems.get(j)).asMMShape();
                if (sh != null) {
                    sh.applyStyle(null, true, false);
                } else {
                    ((EDItem) pastedItems.get(j)).applyTheme(edPage.getTheme(), false);
                }
            }
        } else {
            for (int j = 0; j < pastedItems.size(); j++) {
                EDMMShape sh = ((EDItem) pastedItems.get(j)).asMMShape();
                if (sh != null) {
                    sh.setLayoutAndSet(sh.getDefaultLayout(), LayoutMode.OLyt_Auto);
                    sh.getBranchFormat().reset();
                    sh.getBranchFormat().setStyleMask(0xff);
                    sh.applyStyle(null, true, true);
                }
            }
        }
    }

    public int getLastCopyPageId() {
        return this.lastCopyPageId;
    }

    /**
     * Returns the public flag that saveToClipboard checks before copying.
     */
    public boolean isCopyingOrPasting() {
        return mIsCopyingOrPasting;
    }

//----------------------------------------------------粘贴----------------------------------------------------


    /**
     * 粘贴，完成后发送可选中的图形
     */
    public Observable pasteAsync(EDPage edPage, EDItem item, Vector pastedItems,
                                        boolean isSameRoot, boolean isDuplication, boolean keepCustomFormat, boolean updateItem){
        // Each subscription repeats the paste on the io scheduler and emits once, without
        // onComplete; the result arrives on the main thread. An empty vector is emitted when the
        // page or its document is missing.
        return Observable
                .create(new ObservableOnSubscribe<Vector<EDMMShape>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Vector<EDMMShape>> emitter) {

                        if (edPage == null || edPage.getDocument() == null) {
                            emitter.onNext(new Vector<>());
                            return;
                        }

                        // The selection is cleared first so no active object points at items that
                        // are about to change.
                        edPage.getDocument().getDocAider().selectItem(null);

                        Vector items = new Vector();
                        Vector pastedObjects = new Vector();
                        // For a multi-selection target, the given items are removed and the
                        // clipboard is read again for each selected object, so each target gets
                        // its own copy; three selected topics read the clipboard three times.
                        if (item != null && item.asMultiSel() != null) {
                            for (int index = 0; index < pastedItems.size(); index++) {
                                edPage.removeChild((EDObject) pastedItems.get(index));
                            }

                            Vector activeObjects = item.asMultiSel().getObjects();
                            for (int index = 0; index < activeObjects.size(); index++) {
                                EDItem activeItem = (EDItem) activeObjects.get(index);
                                Vector clipboardObjects = new Vector();

                                //读取粘贴板数据
                                edPage.getDocument2()
                                        .getClipboardManager()
                                        .pasteFromClipboard(edPage.getDocument2().getDocAider(), edPage.getContext(), clipboardObjects);
                                // A read that yields no objects is skipped for that target.
                                if (clipboardObjects.size() != 0) {
                                    Vector preparedItems = prepareItemsForPaste(edPage, activeItem, clipboardObjects, isSameRoot, isDuplication, keepCustomFormat);
                                    pastedObjects.addAll(clipboardObjects);
                                    items.addAll(preparedItems);
                                }
                            }
                        } else {
                            // A single target, or none, uses the items the caller already read.
                            items.addAll(prepareItemsForPaste(edPage, item, pastedItems, isSameRoot, isDuplication, keepCustomFormat));
                            pastedObjects.addAll(pastedItems);
                        }
                        //重新排序
                        edPage.renumberBranches(false);
                        //重新校验数据
                        edPage.relayout();
                        EDLayoutMindmap.relayoutPage(edPage);
                        // With more than one pasted object, the emitted vector is replaced by the
                        // mind-map shapes only, and they are selected together as a new
                        // multi-selection.
                        if (pastedObjects.size() > 1) {
                            items.clear();
                            EDMultiSel newItem = new EDMultiSel(edPage, false);

                            for (int i = 0; i < pastedObjects.size(); i++) {
                                EDItem pasteItem = (EDItem) pastedObjects.get(i);
                                if (pasteItem != null && pasteItem.asMMShape() != null){
                                    newItem.addItem(pasteItem);
                                    items.add(pasteItem.asMMShape());
                                }
                            }
                            edPage.getDocument2().getDocAider().selectItem(newItem);

                            // Observers of the active-shape key are told about the new selection.
                            LiveDataBus.getInstance().with("bus_key_doc_active_shape_change", EDItem.class).post(newItem);

                        }else {
                            // A single object, or the top shape of a tree, becomes the selection;
                            // the first object is used when no top shape qualifies.
                            EDItem topmost = selectTopmostItem(pastedObjects);
                            if (topmost != null) {
                                edPage.getDocument2().getDocAider().selectItem(topmost);
                                LiveDataBus.getInstance().with("bus_key_doc_active_shape_change", EDItem.class).post(topmost);

                            } else {
                                edPage.getDocument2().getDocAider().selectItem((EDItem) pastedObjects.firstElement());
                                LiveDataBus.getInstance().with("bus_key_doc_active_shape_change", EDItem.class).post((EDItem) pastedObjects.firstElement());

                            }
                        }
                        edPage.refreshPage();

                        edPage.getDocument().getDocAider().updateSelectTool();

                        edPage.getDocument().getDocAider().notifyRedraw();

                        // The id map filled while reading is cleared once the paste has finished.
                        edPage.mapIDS.clear();
                        //提交动作
                        ActionManager.commitUndoAction();

                        // The undo action is committed before emitting, so all item records made
                        // during this paste form one step.
                        emitter.onNext(items);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 对数据进行转换
     * @param activeItem 当前操作的item
     */
    public Vector prepareItemsForPaste(EDPage activePage, EDItem activeItem, Vector pastedItems,
                                               boolean isSameRoot, boolean isDuplication, boolean isContainFormat){

        // pasting a main idea onto an unedited main idea replaces the page content
        boolean pastedGroupItems = false;
        // Replacing the page needs an active main idea with no multi-selection active, a pasted
        // main idea, and the main idea's text still equal to its type name; only the first pasted
        // main idea is checked.
        boolean valid = activeItem != null && activeItem.isMainIdea() && (activePage.getSelectTool().getActiveObj() == null || activePage.getSelectTool().getActiveObj().asMultiSel() == null);
        if (valid) {
            for (int i = 0; i < pastedItems.size(); i++) {
                if (((EDItem) pastedItems.get(i)).isMainIdea()) {
                    pastedGroupItems = Objects.equals(activeItem.getTypeName(), activeItem.getOrCreateText().getTextBlock().getPlainText());
                    break;
                }
            }
        }
        if (pastedGroupItems) {
            // Existing objects are removed and recorded for undo before the pasted ones are added.
            Vector allSelectedItems = activePage.getAllObjects();
            activePage.removeAllObjects();
            ActionManager.recordItemListReset(allSelectedItems);
        }
        // connectors are added to the page before the other items
        Vector tempItems = new Vector();
        // Relative order inside each group is kept; only connectors are moved ahead of the other
        // items.
        Vector connectors = new Vector();
        for (int index = 0; index < pastedItems.size(); index++) {
            if (((EDItem) pastedItems.get(index)).getType() == ID_Schema4.ID4_MMConnector) {
                connectors.add((EDItem) pastedItems.get(index));
            } else {
                tempItems.add((EDItem) pastedItems.get(index));
            }
        }
        activePage.addObjects(connectors);
        activePage.addObjects(tempItems);


        // Ids are collected after remapIds, so mergeClipMarks matches marks against the ids the
        // shapes now have on the page.
        ArrayList ids = new ArrayList();
        EDShape edShape;
        for (int index = 0; index < pastedItems.size(); index++) {
            edShape = ((EDItem) pastedItems.get(index)).asShape();
            if (edShape != null) {
                edShape.remapIds(false);//修改shape id
                edShape.collectIds(ids);//收集id
            }
        }
        // Marks are merged before layout and placement.
        mergeClipMarks(activePage.getContext(), activePage.getDocument(), ids);
        for (int i = 0; i < pastedItems.size(); i++) {
            EDMMShape mmshape = ((EDItem) pastedItems.get(i)).asMMShape();
            if (mmshape == null) {
                continue;
            }
            // When the page is replaced, the page takes the pasted shape's layout. Otherwise
            // auto-layout shapes inherit the active shape's layout, or the page's, and fixed
            // layouts are reapplied with their own layout set.
            if (pastedGroupItems && mmshape.getLayout2() != activePage.getLayout3()) {
                activePage.setLayout(mmshape.getLayout2());
            } else if (EDConst.isAutoLayout(mmshape.getLayout2())) {
                if (activeItem != null && activeItem.asMMShape() != null) {
                    mmshape.setLayout(activeItem.asMMShape().getLayout2());
                } else {
                    mmshape.setLayout(activePage.getLayout3());
                }
            } else {
                mmshape.setLayoutAndSet(mmshape.getLayout2(), mmshape.getLayoutSet());
            }
            if (mmshape.getType() == ID_Schema4.ID4_MainTopic) {
                mmshape.setDragged(false);
            }
        }
        // remove drillers and drop relations to shapes that were not pasted
        for (int i = 0; i < pastedItems.size(); i++) {
            // Each item is refreshed, loses its debug info and driller link, and drops its
            // boundary and relation connectors unless the other end was pasted too.
            EDItem item = (EDItem) pastedItems.get(i);
            item.refresh();
            EDShape shape = item.asShape();
            if (shape == null) {
                continue;
            }
            EDMMShape mmShape = shape.asMMShape();
            if (mmShape != null) {
                mmShape.getBranchFormat().setDebugInfo("");//清除调试信息；
                if (mmShape.isDriller()) {
                    mmShape.setSuperID(0);
                    mmShape.setIsDriller(false);
                }
                if (mmShape.getType() == ID_Schema4.ID4_MainTopic) {
                    mmShape.setDragged(false);
                }
            }
            // A boundary link is kept only when the boundary object itself is among the pasted
            // items.
            if (mmShape != null && mmShape.getBoundaryID() > 0) {
                if (!pastedItems.contains(mmShape.getBoundary())) {
                    mmShape.setBoundaryID(0);
                }
            }
            Vector connectedShapesAll = new Vector();
            shape.collectRelatedShapes(connectedShapesAll);
            for (int j = 0; j < connectedShapesAll.size(); j++) {
                EDShape connectedShape = (EDShape) connectedShapesAll.get(j);
                if (!pastedItems.contains(connectedShape)) {
                    // For each unpasted related shape, only one connector is removed: the one
                    // found with true, else the one found with false.
                    EDObject obj = shape.findConnectorWith(connectedShape, true);
                    if (obj != null) {
                        shape.removeRelationFromId(obj.getObjectId());
                    } else {
                        EDObject obj2 = shape.findConnectorWith(connectedShape, false);
                        if (obj2 != null) {
                            shape.removeRelationToId(obj2.getObjectId());
                        }
                    }
                }
            }
        }
        // Placement runs before the items are recorded for undo; afterwards items that are neither
        // mind-map shapes nor image-like take the page theme, reset when format is not kept.
        Vector selectableShapes = placePastedItems(activeItem, pastedItems, activePage.getDocument2().getDocAider(), activePage, isSameRoot, isDuplication, pastedGroupItems, isContainFormat);
        ActionManager.recordItemList(pastedItems);
        for (int i = 0; i < pastedItems.size(); i++) {
            EDItem pasteditem = (EDItem) pastedItems.get(i);
            if (!(pasteditem instanceof EDMMShape) && !pasteditem.isImageLike()) {
                pasteditem.applyTheme(activePage.getTheme(), !isContainFormat);
            }
        }
        return selectableShapes;

    }

    /**
     * 放置粘贴的对象，返回顶层图形
     */
    public Vector placePastedItems(EDItem activeItem, Vector pastedItems, DocAider aider, EDPage page,
                                          boolean isSameRoot, boolean isDuplication, boolean pastedGroupItems, boolean isContainFormat){

        // Finds the attach target: the active shape, the shape that owns the active child, or a
        // multi-selection's primary shape; with isSameRoot it moves up to the parent so the paste
        // becomes a sibling. With no target the items are laid out floating and offset; with one
        // they are attached. Returns the top-level pasted shapes.
        int i = 0;
        for (i = 0; i < pastedItems.size(); i++) {
            EDMMShape sh = ((EDItem) pastedItems.get(i)).asMMShape();
            // Event 6 is posted at most once; scanning stops at the first shape whose clearMarks
            // returns true.
            if (sh != null && sh.clearMarks()) {
                aider.postDocEvent(6);
                break;
            }
        }
        // The offset counter restarts whenever pasting moves to another page.
        if (mLastPasteID != page.getObjectId()) {
            mPasteTime = 0;
            mLastPasteID = page.getObjectId();
        }
        EDMultiSel multiSel = null;
        boolean canMoveTo;
        // A temporary multi-selection over all items supplies the top-level shapes; it is released
        // after placement.
        if (pastedItems.size() > 1) {
            multiSel = new EDMultiSel(page, true);
            multiSel.setItems(pastedItems, null);
        }
        Vector pasteAsShapes = new Vector();
        EDMMShape activeShape = null;

        if (activeItem != null) {
            activeShape = activeItem.asMMShape();
            if (activeShape == null) {
                if (activeItem.isChildOfShape()) {
                    activeShape = activeItem.getParent().asMMShape();
                } else if (activeItem.asMultiSel() != null) {
                    activeShape = activeItem.asMultiSel().getPrimaryShape();
                }
            }
        }

        // For a sibling paste, a shape with exactly one relation-from id whose connector has a
        // source shape is swapped for that source. A driller then gives no target; other shapes
        // give their super shape. The main idea keeps itself as target.
        if (isSameRoot && activeShape != null && !activeShape.isMainIdea()) {
            if (activeShape.getRelationFromIDs().size() == 1) {
                EDObject object = page.getObjectById((Integer) activeShape.getRelationFromIDs().get(0));
                if (object != null) {
                    EDRelatConnector connector = object.asRelatConnector();
                    if (connector != null) {
                        EDObject object2 = connector.getFromShape();
                        if (object2 != null) {
                            activeShape = object2.asMMShape();
                        }
                    }
                }
            }
            if (activeShape != null) {
                if (activeShape.isDriller()) {
                    activeShape = null;
                } else {
                    activeShape = activeShape.getSuperMMShape();
                }
            }
        }
        if (activeShape == null) {
            if (pastedItems.size() == 1) {
                EDMMShape on2 = ((EDItem) pastedItems.firstElement()).asMMShape();
                if (on2 != null) {
                    pasteAsShapes.add(on2);
                }
            } else if (multiSel != null) {//多选
                pasteAsShapes = multiSel.getTopLevelShapes(true);
            }
            // keep callouts at the same offset from their source shapes
            SparseArray spdp = new SparseArray<>();
            // Callout offsets from their source shapes are stored by object id before layout and
            // restored after; for example callout (300,120) over source (200,100) stores (100,20),
            // and a source moved to (250,400) puts it at (350,420).
            Vector pastedItemList = new Vector();
            for (i = 0; i < pasteAsShapes.size(); i++) {
                if (((EDMMShape) pasteAsShapes.get(i)).asCallout() != null) {
                    EDOpeObject parent = ((EDMMShape) pasteAsShapes.get(i)).asCallout().getFromShape();
                    if (parent != null) {
                        spdp.put(((EDMMShape) pasteAsShapes.get(i)).getObjectId(), new PointF(((EDMMShape) pasteAsShapes.get(i)).getCenterPoint().getX() - parent.getCenterPoint().getX(), ((EDMMShape) pasteAsShapes.get(i)).getCenterPoint().getY() - parent.getCenterPoint().getY()));
                    }
                }
                pastedItemList.add((EDItem) pasteAsShapes.get(i));
            }
            // The top-level shapes are recorded for undo before layout moves them.
            ActionManager.recordItemListChange(pastedItemList, 1);
            // The active item is passed only when duplicating, so a normal paste never uses it
            // when choosing a side.
            layoutPastedShapes(page, null, pasteAsShapes, pastedItems, isDuplication ? activeItem : null, pastedGroupItems, isContainFormat);
            for (i = 0; i < spdp.size(); i += 1) {
                EDCallout shape = page.getCallout(spdp.keyAt(i));
                if (shape != null) {
                    EDOpeObject parent = shape.getFromShape();
                    if (parent != null) {
                        shape.moveCenterTo(new PointF(parent.getCenterPoint().getX() + ((PointF) spdp.get(spdp.keyAt(i))).x, parent.getCenterPoint().getY() + ((PointF) spdp.get(spdp.keyAt(i))).y));
                    }
                }
            }
            // Callouts refresh their content and link so the connector follows the restored
            // position.
            for (i = 0; i < pasteAsShapes.size(); i++) {
                if (pasteAsShapes.get(i) != null && ((EDMMShape) pasteAsShapes.get(i)).asCallout() != null) {
                    ((EDMMShape) pasteAsShapes.get(i)).refreshContentLayout();
                    ((EDMMShape) pasteAsShapes.get(i)).asCallout().refreshToFromShape();
                }
            }
            canMoveTo = false;

        } else {
            // A toggler is expanded synchronously so the pasted shapes attach to a visible branch.
            if (activeShape.isToggler()) {
                EDToggleDrill.drillOutShapeSync(activeShape);
            }
            if (pastedItems.size() == 1) {
                EDMMShape asmms = ((EDItem) pastedItems.firstElement()).asMMShape();
                if (asmms != null) {
                    pasteAsShapes.add(asmms);
                }
            } else if (multiSel != null) {
                pasteAsShapes.addAll(multiSel.getTopLevelShapes(true));
            }
            // Top-level mind-map shapes are attached through layout. With nothing pasted nothing
            // moves. If only other items were pasted, they are moved under the active shape as
            // children after recording change 8194.
            if (pasteAsShapes.size() > 0) {
                canMoveTo = true;
            } else if (pastedItems.size() <= 0) {
                canMoveTo = false;
            } else {
                ActionManager.recordItemChange(activeShape, 8194);
                for (i = 0; i < pastedItems.size(); i++) {
                    ((EDItem) pastedItems.get(i)).getParent().removeChild((EDObject) pastedItems.elementAt(i));
                    activeShape.addChild((EDObject) pastedItems.elementAt(i), true);
                }
                activeShape.refreshContentLayout();
                canMoveTo = true;
            }
            layoutPastedShapes(page, activeShape, pasteAsShapes, pastedItems, isDuplication ? activeItem : null, pastedGroupItems, isContainFormat);
            // Under the main idea, pasted main topics lose their dragged state and, in layout-any
            // mode, are placed by EDLayoutAny.
            if (activeShape.isMainIdea()) {
                for (EDMMShape asmms : (Vector<EDMMShape>) pasteAsShapes) {
                    if (asmms.getType() == ID_Schema4.ID4_MainTopic) {
                        asmms.setDragged(false);
                        if (page.isLayoutAnyMode()) {
                            EDLayoutAny.placeTopic(activeShape, asmms);
                        }
                    }
                }
            }
        }
        if (multiSel != null) {
            multiSel.release();
        }
        // Only the unattached case is offset; a new multi-selection wraps several items for that
        // move.
        if (!canMoveTo) {
            EDItem moveItem;
            if (pastedItems.size() == 1) {
                moveItem = (EDItem) pastedItems.firstElement();
            } else {
                moveItem = new EDMultiSel(page, true);
                ((EDMultiSel) moveItem).setItems(pastedItems, null);
            }
            if (moveItem != null) {
                PointF centerPt = moveItem.getCenterPoint().toPointF();
                RectF visibleRect = new RectF();
                visibleRect.set(aider.getVisibleRect(false));
                // A paste whose center is off screen, when a source center was recorded, goes to
                // that center plus the offset; for example (400,300) on the second paste gives
                // (460,360).
                if (centerPt != null && !visibleRect.contains(centerPt.x, centerPt.y)
                        && (mGlobalPt.x != 0.0f || mGlobalPt.y != 0.0f)) {
                    mPasteTime++;
                    moveItem.moveCenterTo(new PointF(mGlobalPt.x + (mPasteTime * 30), mGlobalPt.y + (mPasteTime * 30)));
                } else {
                    // Otherwise items shift from where they are: only root shapes, and callouts
                    // whose source was not pasted, move by the offset and get a new ideal
                    // position, while children and attached callouts follow.
                    mPasteTime++;
                    if (pasteAsShapes.size() > 0) {
                        for (i = 0; i < pasteAsShapes.size(); i++) {
                            if (pasteAsShapes.get(i) != null && ((EDMMShape) pasteAsShapes.get(i)).getSuperID() == 0 && (((EDMMShape) pasteAsShapes.get(i)).asCallout() == null || !pastedItems.contains(((EDMMShape) pasteAsShapes.get(i)).asCallout().getFromShape()))) {
                                ((EDMMShape) pasteAsShapes.get(i)).translate2(mPasteTime * 30, mPasteTime * 30);
                                EDMMShape on3 = ((EDMMShape) pasteAsShapes.get(i));
                                on3.setIdealPos(on3.getCenterPointRef().toPointF());
                            }
                        }
                    } else {
                        moveItem.translate2(mPasteTime * 30, mPasteTime * 30);
                    }
                }
            }
        }
        // The top-level mind-map shapes, empty when only other items were pasted.
        return pasteAsShapes;

    }

    /**
     * 从粘贴板粘贴
     */
    public boolean pasteFromClipboard(DocAider edView, Context context, Vector pastedItems){

        // From Android O, a clip whose description timestamp is later than lastCopyTime is pasted
        // as text lines; otherwise the clipboard file is read. For example, text copied in another
        // app after copying a topic wins. The text path always returns false.
        boolean flag = false;
        // text copied in the system clipboard after our last copy takes precedence over our own clipboard file
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null && manager.hasPrimaryClip()) {
            ClipData clipData = manager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0) != null) {

                final ClipDescription description = clipData.getDescription();//描述信息里有时间戳，用于判断当前粘贴板上数据什么时候被复制。
                if (description.getTimestamp() > lastCopyTime) {
                    pasteTextLines(clipData, description, edView, pastedItems);
                } else {
                    flag = readClipboardShapes(edView, context, edView.getActiveItem(), pastedItems);//从粘贴板读数据
                }
            } else {
                flag = readClipboardShapes(edView, context, edView.getActiveItem(), pastedItems);//从粘贴板读数据
            }
        } else {
            flag = readClipboardShapes(edView, context, edView.getActiveItem(), pastedItems);//从粘贴板读数据
        }
        return flag;
    }

    /**
     * 处理外部应用的复制数据；
     */
    public final void pasteTextLines(ClipData clipData, ClipDescription description, DocAider edView, Vector pastedItems) {
        // Returns without adding anything when there is no active page or the first clip item's
        // text is empty. Only plain-text or HTML clips are used.
        EDPage edPage = null;
        if (edView != null && edView.getActivePage() != null) {
            edPage = edView.getActivePage();
        } else {
            return; // no active page? nothing to do!
        }

        if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
            ClipData.Item item = clipData.getItemAt(0);
            String copyText = "";
            if (!TextUtils.isEmpty(item.getText())) {
                copyText = item.getText().toString();
            }
            if (TextUtils.isEmpty(copyText)) {
                return;
            }

            // one topic per non-blank line
            String[] copyTexts = copyText.split("\n");
            for (int i = 0; i < copyTexts.length; i++) {
                if (StringUtils.isBlank(copyTexts[i])) continue;
                EDItem aItem = edView.getActiveItem();
                // Stops as soon as neither an active item nor a main idea exists; topics already
                // made stay in pastedItems.
                if (aItem == null) {
                    aItem = edPage.getMainIdea();
                }

                if (aItem == null) {
                    return;
                }

                // Each line becomes a new main topic placed on the page with the page theme, which
                // pasteAsync then positions like any pasted shape.
                EDMMShape shape = edPage.createObjectInPage(ID_Schema4.ID4_MainTopic, true).asMMShape();
                shape.applyDefaultBounds(false);
                shape.getOrCreateText().setText(copyTexts[i]);
                shape.getOrCreateText().relayout();
                shape.refreshContentLayout();
                edPage.placeItemInPage(shape);
                shape.applyTheme(edPage.getTheme(), true);
                pastedItems.add(shape);
            }
        }
    }

    /**
     * 合并数据
     */
    public void mergeClipMarks(Context context, EDDocument document, List shapeIds){
        // Needs a doc aider, the marks file, and a map file or media path; otherwise nothing is
        // merged. Groups that reference a pasted shape id are merged by name: same-shaped groups
        // gain only marks they lack, differing ones get every mark appended, unknown ones are
        // added whole.
        if (document == null || document.getDocAider() == null) {
            return;
        }

        File clipboard = new File(FileManage.getClipboardDir() + ClipMarkName);
        if (!clipboard.exists()) {
            return;
        }

        EDMarkSheet markSheet;
        if (document.getMapFile() == null && TextUtils.isEmpty(document.getMediaPath())) {
            return;
        } else {
            markSheet = new EDMarkSheet();
        }

        // The media path is the base path without a map file, else the map file's base path; parse
        // errors are printed and merging goes on with the groups parsed so far.
        try (FileInputStream is = new FileInputStream(clipboard)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");

            // Reads until the closing Clipboard tag; only MarkSheet elements are handled.
            while (parser.getEventType() != XmlPullParser.END_TAG || !"Clipboard".equals(parser.getName())) {
                if (XmlPullParser.START_TAG == parser.getEventType() && "MarkSheet".equals(parser.getName())) {
                    if (document.getMapFile() == null) {
                        markSheet.parseMarkGroupsOnly(parser, document.getMediaPath(), document);
                    } else {
                        markSheet.parseMarkGroupsOnly(parser, MapFileUtil.getFileBasePath(document.getMapFile()), document);
                    }

                }

                parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean markGroupChanged = false;
        boolean markGroupNeeded;
        for (int i = 0, n = markSheet.getMarkGroups().size(); i < n; ++i) {
            EDMarkGroup markGroup = markSheet.getMarkGroups().get(i);

            //处理mark id 变化
            markGroupNeeded = false;
            // Every mark's shape ids are remapped, even after the group is already known to be
            // needed; only the check stops early.
            for (int j = 0; j < markGroup.getMarkCount(); ++j) {
                EDMarkData markData = markGroup.getMarkAt(j);
                //修改shapeId
                if (markData != null) {
                    markData.remapShapeIds(document);

                    if (!markGroupNeeded) {
                        for (int k = 0; k < markData.getShapeIds().size(); k++) {
                            if (shapeIds.contains(markData.getShapeIds().get(k))) {
                                markGroupNeeded = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (!markGroupNeeded) {
                continue;
            }

            boolean markGroupFound = false;
            EDMarkGroup docMarkGroup;
            for (int j = 0; j < document.getMarkSheetObject().getMarkGroups().size(); ++j) {
                // Only the first document group with the same name is merged into, because of the
                // break after it.
                if (!document.getMarkSheetObject().getMarkGroups().get(j).getName().equals(markGroup.getName())) {
                    continue;
                }

                markGroupFound = true;
                docMarkGroup = document.getMarkSheetObject().getMarkGroups().get(j);
                if (docMarkGroup.isSameAs(markGroup)) {
                    //处理mark
                    for (int k = 0; k < markGroup.getMarks().size(); k++) {
                        EDMarkData markData = markGroup.getMarkAt(k);
                        boolean foundMark = false;
                        if (markData != null) {
                            for (int l = 0; l < docMarkGroup.getMarks().size(); l++) {
                                if (markData.equalsMark((EDMarkData) docMarkGroup.getMarks().get(l))) {
                                    foundMark = true;
                                    break;
                                }
                            }
                        }

                        if (!foundMark) {
                            docMarkGroup.addMark((EDMarkData) markGroup.getMarks().get(k));
                            markGroupChanged = true;
                        }
                    }

                } else {
                    // Groups that are not the same get every clipboard mark appended, with no
                    // duplicate check.
                    docMarkGroup.getMarks().addAll(markGroup.getMarks());
                    markGroupChanged = true;
                }
                break;
            }

            if (!markGroupFound) {
                document.getMarkSheetObject().getMarkGroups().add(markGroup);
                markGroupChanged = true;
            }
        }

        // The view is refreshed only when some document group changed.
        if (markGroupChanged) {
            document.getDocAider().refreshViewListener();
        }
    }

    /**
     * 从粘贴板读取
     */
    public boolean readClipboardShapes(DocAider edView, Context context, EDItem activeItem, Vector pastedItems){
        // Returns false without a page, context or clipboard file, and otherwise true only if some
        // read item has a custom style; items may be added even when false is returned.
        EDPage edPage = null;
        if ((edPage = edView.getActivePage()) == null) {
            return false;
        }
        if (context == null) {
            return false;
        } else {
            edPage.mapIDS.clear();
        }

        File clipboard = new File(FileManage.getClipboardDir() + ClipboardName);
        if (!clipboard.exists()) {
            return false;
        }

        boolean shapePasted = false;
        XmlPullParser parser;

        try (FileInputStream is = new FileInputStream(clipboard)) {
            parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");

            while (parser.getEventType() != XmlPullParser.END_TAG || !"Clipboard".equals(parser.getName())) {
                // A Shapes element clears pastedItems, so the caller sees only shapes from this
                // file.
                if (XmlPullParser.START_TAG == parser.getEventType()) {
                    if ("Clipboard".equals(parser.getName())) {
                        for (int index = 0; index < parser.getAttributeCount(); index++) {
                            if ("Page".equals(parser.getAttributeName(index))) {
                                String attr = parser.getAttributeValue(index);
                                if (!TextUtils.isEmpty(attr)) {
                                    // The page id is taken only when no copy or paste has set it
                                    // since the last copy.
                                    if (mLastPasteID == 0) {
                                        mLastPasteID = Integer.parseInt(attr);
                                    }
                                }
                            } else if ("Version".equals(parser.getAttributeName(index))) {

                            } else if ("Type".equals(parser.getAttributeName(index))) {

                            }
                        }
                    } else if ("Shapes".equals(parser.getName())) {
                        pastedItems.clear();
                    } else if ("Shape".equals(parser.getName())) {
                        for (int index = 0; index < parser.getAttributeCount(); index++) {
                            if ("Type".equals(parser.getAttributeName(index))) {
                                // The object is created on the page by its Type name; when it is
                                // not an item, the element is skipped.
                                EDItem item = edPage.getObjectByName(parser.getAttributeValue(index), true).asItem();
                                if (item != null) {
                                    pastedItems.add(item);
                                    item.assignPageRecursive(edPage);
                                    item.readHeaderAttributes(parser, 524288);//读取shape的属性值
                                    // The parser is moved past the Shape start tag before
                                    // parseShapeElement reads the body up to the matching end tag.
                                    parser.next();
                                    item.parseShapeElement(parser, "Shape", 524288);
                                    item.assignIdAndRegister();
                                    if (!shapePasted) {
                                        shapePasted = StyleUtil.hasCustomStyle(item, true);
                                    }

                                }
                            }
                        }
                    }

                }
                // Each loop pass advances once, so a parse error ends reading with the shapes read
                // so far.
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shapePasted;
    }

    /**
     * Builds a mind-map shape in place of a callout: it copies text and attributes, takes over
     * relation connectors, sub-shapes, boundaries and sub-objects, and clears slide ids. Returns
     * null for a null callout, page or callout text.
     */
    public EDMMShape calloutToShape(EDPage edPage, EDCallout callout, EDMMShape parent){
        EDMMShape shape = null;
        if (callout == null || callout.text == null || edPage == null) {
            return shape;
        }

        // A callout whose text equals its type name gets the new shape's own type name as text.
        boolean isContainerCallout = callout.getOrCreateText().getTextBlock().getPlainText().equals(callout.getTypeName());
        TextBlock textBlock = callout.getOrCreateText().getTextBlock().clone();

        // The sub-topic or floating type chosen here is replaced by floating right after copyFrom
        // with flag 6.
        shape = edPage.createObjectInPage((parent != null) ? ID_Schema4.ID4_SubTopic : ID_Schema4.ID4_Floating, true).asMMShape();
        shape.applyDefaultBounds(true);
        shape.setPosition(callout.getCenterPoint().toPointF());
        shape.copyFrom(callout, 6);
        shape.setType(ID_Schema4.ID4_Floating);
        edPage.placeItemInPage(shape);
        if (shape.getOrCreateText() != null) {
            shape.getOrCreateText().setTextBlock(textBlock);
            if (isContainerCallout) {
                shape.getOrCreateText().setText(shape.getTypeName());
            }
        }

        shape.applyTheme(edPage.getTheme(), true);

        // transfer relationships (notes and connector)
        Vector connectedNotes = new Vector();
        // Relation connectors ending at the callout now end at the shape, and those starting from
        // it now start from the shape.
        callout.collectRelatedShapes(connectedNotes);
        for (int index = 0; index < connectedNotes.size(); index++) {
            EDRelatConnector relatconn = ((EDShape) connectedNotes.get(index)).asRelatConnector();
            if (relatconn != null) {
                if (relatconn.getToShapeID() == callout.getObjectId()) {
                    shape.addRelationFromId(relatconn.getObjectId());
                    relatconn.setToShapeID(shape.getObjectId());
                } else {
                    if (relatconn.getFromShapeID()== callout.getObjectId()) {
                        shape.addRelationToId(relatconn.getObjectId());
                        relatconn.setFromShapeID(shape.getObjectId());
                    }
                }
            }
        }
        //吸附
        Vector subShapes = new Vector();
        callout.collectSubShapesOrdered(subShapes, false, true, false);
        for (int index = 0; index < subShapes.size(); index++) {
            if (((EDShape) subShapes.get(index)).asMMShape() != null) {
                // Mind-map sub-shapes are inserted with anchor -1 for the first three and the id
                // of the sub-shape two places earlier after that; every sub-shape gets the new
                // super id.
                shape.insertSubShape((EDShape) subShapes.get(index),
                        (index > 2) ? ((EDShape) subShapes.get(index - 2)).getObjectId() : -1, true);
            }
            ((EDShape) subShapes.get(index)).setSuperID(shape.getObjectId());
        }

        Vector boundaries2 = new Vector();
        callout.collectBoundaries(boundaries2);
        // Each boundary that held the callout now holds the new shape.
        for (int i = 0; i < boundaries2.size(); i++) {
            ((EDBoundary) boundaries2.get(i)).removeShapeId(callout, true);
            ((EDBoundary) boundaries2.get(i)).addShapeId(shape);
        }

        Vector mmObjs = new Vector();
        callout.collectSubShapes2(mmObjs, false);
        shape.addSubObjects(mmObjs);
        shape.clearSlideIDs();

        // With a parent the shape is centered on the callout and takes its style from the parent
        // branch.
        if (parent != null) {
            shape.moveCenterTo(callout.getCenterPointRef().toPointF());
            shape.applyStyleFrom(null, true);
        }
        return shape;

    }

    /**
     * Returns without a page, shape or parent. The shape and its related objects are recorded for
     * undo. Unless overlaying, a new connector links the shape to the parent on the chosen side.
     * All of them then join the parent's boundaries.
     */
    public void attachPastedShape(EDPage edPage, EDMMShape shape, EDMMShape parent, Vector directShapes, EDItem activeItem, boolean isOverlayFormat, boolean keepFormat){
        if (edPage == null || shape == null || parent == null) {
            return;
        }
        Vector ActionObjects = new Vector();
        shape.collectRelated(ActionObjects, true, 2, false);
        ActionObjects.add(shape);
        Vector pastedShapes = new Vector(ActionObjects);
        if (isOverlayFormat){
            ActionManager.recordItemListChange(pastedShapes, 1);
        }else {
            // connect the pasted shape to its new parent
            pastedShapes.add(parent);
            ActionManager.recordItemListChange(pastedShapes, 1);
            EDMMConnector connector = edPage.createObjectInPage(ID_Schema4.ID4_MMConnector, true).asMMConnector();
            edPage.placeItemInPage(connector);
            // The new connector is recorded as a delete so undo removes it.
            ActionManager.recordItemDelete(connector);
            // One-element array that chooseSide fills with the insert position; -1 stays when it
            // sets none.
            int[] spot = new int[] {-1};
            shape.setLayoutDir(EDLayoutMindmap.chooseSide(parent, spot, (activeItem != null) ? activeItem.asMMShape() : null));
            parent.insertSubShape(shape, spot[0], true);
            shape.setToSuperID(connector.getObjectId());
            connector.setSuperID(parent.getObjectId());
            // Under the main idea the pasted shape becomes a main topic; under other parents the
            // ordinal test sets it to a sub-topic.
            if (parent.getType() == ID_Schema4.ID4_MainIdea) {
                shape.setType2(ID_Schema4.ID4_MainTopic);
            } else if (parent.getType().ordinal() >= ID_Schema4.ID4_MainTopic.ordinal() || parent.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {
                shape.setType2(ID_Schema4.ID4_SubTopic);
            }
            // The theme is reset unless format is kept; kept format copies the shape's branch
            // format, then each style flag present adds its part of the line format or connector
            // style.
            connector.applyTheme(edPage.getTheme(), !keepFormat);
            if (keepFormat) {
                connector.getBranchFormat().loadFromShape(shape);
                if (shape.getBranchFormat().hasStyleFlag(32)) {
                    connector.applyLineFormat(shape.getLineFormat(), 490);
                }
                if (shape.getBranchFormat().hasStyleFlag(16)) {
                    connector.applyLineFormat(shape.getLineFormat(), 491);
                }
                if (shape.getBranchFormat().hasStyleFlag(128)) {
                    connector.applyLineFormat(shape.getLineFormat(), 494);
                }
                if (shape.getBranchFormat().hasStyleFlag(4)) {
                    connector.applyLineFormat(shape.getLineFormat(), 492);
                }
                if (shape.getBranchFormat().hasStyleFlag(1)) {
                    connector.setConnStyle(shape.getBranchFormat().getConnStyle());
                }
            }
        }

        // The parent's boundaries are recorded for undo, then given the ids of the shape and its
        // related objects.
        for (int i = 0; i < directShapes.size(); i++) {
            ActionManager.recordItemChange((EDItem) directShapes.get(i), 1);
            ((EDBoundary) directShapes.get(i)).addShapeIds(ActionObjects);
        }
    }

}
