/*
 * Base node of a page's object tree: each object holds its parent, an ordered vector of children,
 * its page, a numeric id and an SVG group node whose id attribute follows that id. Attaching a
 * child sets its parent and page, and gives it and its descendants fresh page ids where theirs is
 * zero. removeChild logs the removal in the page's removeIds and unregisters the child's subtree.
 * Loading from a KWObject settles this object's id first, then creates, attaches and loads each
 * child. Subclasses override the as* casts and the empty draw, update, SVG and schema hooks.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.util.LogUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 基类
 */
public class EDObject implements Cloneable {
    /**
     * The page whose id registry this object and its subtree use; the attach, copy and
     * assignPageRecursive paths set it, and most id methods do nothing or return false while it is
     * null.
     */
    EDPage page;
    /**
     * Counter changed only by retain and release, reset by dispose and copied by clone;
     * addChildAfter and insertChild call retain once per attach.
     */
    int refCount;
    EDObject parent;
    Vector<EDObject> children;
    RectF outline;
    /**
     * Zero means no id yet: assignId refuses zero, and the attach and load paths give a fresh page
     * id to any object still at zero.
     */
    int id = 0;
    /**
     * Derived from id by updateShapeId; recompute it after any id change so this field and the SVG
     * id attribute stay in step.
     */
    String shapeId;
    ID_Schema4 type = ID_Schema4.ID4_Shape;
    Matrix mMatrix;
    SvgNode svgNode;
    /**
     * Held weakly so the tree does not keep the Context alive; getContext may return null once it
     * is collected or after dispose clears the reference.
     */
    private final WeakReference<Context> context;
    /**
     * Flags combined into the nFlags parameters; the mask 0xc0000 used by loadIdFromObject and
     * readHeaderAttributes equals SF_FromLib | SF_FromClipBoard (262144 + 524288 = 786432).
     */
    public static final int SF_None = 0;
    public static final int SF_ToLib = 65536;
    public static final int SF_FromLib = 262144;
    public static final int SF_ToClipBoard = 131072;
    public static final int SF_FromClipBoard = 524288;
    public static final int SF_FromUser = 1048576;
    public static final int SF_SaveNoneFile = 2097152;

    public EDObject(Context context) {
        this.context = new WeakReference<>(context);
        children = new Vector<>();
        mMatrix = new Matrix();
        outline = new RectF();
        svgNode = SvgNode.createNode2("g");
    }

    /**
     * True only for a non-null image that is not an image-or-child-image, is not special and has
     * no pencil data; countShapes counts each such image as one shape.
     */
    public static boolean isRenderableImage(EDImage image) {
        return image != null && !image.isImageOrChildImage() && !image.isSpecialImage() && !image.hasPencilData();
    }

    public RectF getOutline() {
        return outline;
    }

    public ID_Schema4 getType() {
        return type;
    }

    public EDPage getPage() {
        return page;
    }

    /**
     * indexOf gives -1 when this is not among the parent's children, so nIndex is -2 and null
     * results; the first child gives -1 and also returns null.
     */
    public EDObject getPrevSibling() {

        if (parent == null) {
            return null;
        }
        Vector vecSiblings = parent.getChildren();
        int nIndex = vecSiblings.indexOf(this) - 1;
        if (nIndex >= 0 && nIndex < vecSiblings.size()) {
            return (EDObject) vecSiblings.get(nIndex);
        }
        return null;
    }

    public String getShapeId() {
        return shapeId;
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    public int indexOfShape(EDMMShape child) {
        return getChildren().indexOf(child);
    }

    /**
     * True when a parent exists and is not a page, that is, this object sits inside another shape
     * rather than directly on a page.
     */
    public boolean isChildOfShape() {
        return parent != null && parent.asPage() == null;
    }

    public EDItem getItem() {
        if (parent != null) {
            return parent.asItem();
        }
        return null;
    }

    public EDObject getLastChild() {
        if (getChildren().size() > 0) {
            return (EDObject) getChildren().get(getChildren().size() - 1);
        }
        return null;
    }

    /**
     * Removal goes through removeChild, so the item and its subtree are unregistered from the page
     * before dest re-adds them and gives ids again where needed.
     */
    public void detachItem(EDItem item, EDMMShape dest) {
        removeChild(item);
        if (dest != null) {
            dest.addChild(item, true);
        }
    }


    public EDBoundary asBoundary() {
        return null;
    }

    public EDCallout asCallout() {
        return null;
    }

    public EDConnector asConnector() {
        return null;
    }

    public EDGroup asGroup() {
        return null;
    }

    public EDHandDrawStroke asHandDrawStroke() {
        return null;
    }

    public EDImage asImage() {
        return null;
    }

    public EDItem asItem() {
        return null;
    }

    public EDMMConnector asMMConnector() {
        return null;
    }

    public EDMMShape asMMShape() {
        return null;
    }

    public EDMark asMark() {
        return null;
    }

    public EDMultiSel asMultiSel() {
        return null;
    }

    public EDOpeObject asOpeObject() {
        return null;
    }

    public EDPage asPage() {
        return null;
    }

    public int getObjectId() {
        return id;
    }

    public EDRelatConnector asRelatConnector() {
        return null;
    }

    /**
     * Clears any pending removal record for the child's id first, so a child that was removed and
     * is now re-added is no longer listed in removeIds; this step runs even when the child is
     * already present and the method returns early.
     */
    public void addChildAfter(EDObject child, EDObject after, boolean refershID) {
        if (page.removeIds.indexOfKey(child.getObjectId()) >= 0) {
            page.removeIds.removeAt(page.removeIds.indexOfKey(child.getObjectId()));
        }
        Vector vec = getChildren();
        if (vec.indexOf(child) != -1) {/*already in list*/
            return;
        }
        // If after is not one of the children, indexOf gives -1 and idx becomes 0, so the child
        // goes to the front, just as with a null after.
        if (after != null) {
            int idx = vec.indexOf(after) + 1;
            if (idx >= vec.size()) {
                vec.add(child);
            } else {
                vec.add(idx, child);
            }
        } else {
            vec.add(0, child);
        }
        child.retain();
        child.parent = this;
        child.page = page;
        // Walks the child and all of its descendants: each with id 0 gets the page's next free id,
        // and with refershID each one re-registers itself and its direct children in the page.
        Vector<EDObject> tvec = new Vector<>();
        tvec.addElement(child);
        child.collectDescendants(tvec, true);
        for (int i = 0; i < tvec.size(); i++) {
            EDObject obj = tvec.get(i);
            if (obj.getId() == 0) {
                obj.assignId(this.page.nextFreeId());
            }
            if (refershID) {
                obj.refreshPageRegistration(true);
            }
            obj.page = page;
        }
    }

    public EDShape asShape() {
        return null;
    }

    /**
     * Runs only while id is zero and a page is set; unlike assignId alone, it also registers the
     * object in the page map.
     */
    public void assignIdAndRegister() {
        if (getId() == 0) {
            if (page == null) {
                return;
            }
            id = page.nextFreeId();
            page.putObject(this, getId());
            updateShapeId();
        }
    }

    public void retain() {
        ++refCount;
    }

    /**
     * Final step of loadFromObject: an object whose stored id was absent or ignored still ends
     * with a registered non-zero id.
     */
    public void attachLoadedId(EDDocument doc, KWObject obj, int nFlags) {
        if (getId() == 0) {
            if (page == null) {
                return;
            }
            assignId(page.nextFreeId());
            page.putObject(this, getId());
        }
    }

    public void addChild(EDObject child, boolean refershID) {
        addChildAfter(child, getLastChild(), refershID);
    }

    /**
     * With append false the child is pushed onto the end of the vector directly, skipping
     * addChildAfter's removeIds update and duplicate check, and each object in the subtree
     * re-registers only itself.
     */
    public void insertChild(EDObject child, boolean append, boolean refreshID) {
        if (append) {
            addChildAfter(child, getLastChild(), refreshID);
        } else {
            children.add(child);
            child.retain();
            child.parent = this;
            child.page = page;
            Vector<EDObject> tvec = new Vector<EDObject>();
            tvec.add(child);
            child.collectDescendants(tvec, true);
            for (int i = 0, size = tvec.size(); i < size; i++) {
                EDObject obj = tvec.get(i);
                if (obj.getObjectId() == 0) {
                    obj.assignId(page.nextFreeId());
                }
                if (refreshID) {
                    obj.refreshPageRegistration(false);
                }
            }
        }
    }

    public EDPage getHostPage() {
        return page;
    }

    /**
     * Bit 1 keeps the source id unless this is a page, bit 2 copies children recursively with the
     * same flags, and 0x20 makes the attached copies re-register. Example: nFlags 3 on a shape
     * gives a copy with the same id whose children are duplicated and keep their ids too.
     */
    public EDObject duplicate(int nFlags) {
        boolean bNewId = true && (((nFlags & 1) == 0) || (asPage() != null));
        EDObject shape = page.newObject(type, bNewId, true);
        if (shape == null) {
            return null;
        }
        if (!bNewId) {
            shape.id = id;
        }
        shape.updateShapeId();
        // The copy shares the source's parent reference but is not added to that parent's
        // children.
        shape.parent = parent;
        if ((nFlags & 2) != 0) {
            boolean refreshID = (nFlags & 0x20) != 0;
            Vector src_children = getChildren();
            for (int i = 0; i < src_children.size(); i++) {
                EDObject src_child = (EDObject) src_children.get(i);
                EDObject dst_child = src_child.duplicate(nFlags);
                shape.addChild(dst_child, refreshID);
            }
        }
        return shape;
    }

    public EDObject getParent() {
        return parent;
    }

    /**
     * With a static clone page set and flag 0x20, the copy joins that page; otherwise it joins the
     * source's page. Children are created in the chosen page, copied with the same flags and
     * attached through insertChild without append.
     */
    public void copyFrom(EDObject src, int nFlags) {
        if (EDPage.s_clonePage != null && (nFlags & 0x20) == 0x20) {
            page = EDPage.s_clonePage;
        }else {
            page = src.page;
        }
        boolean bNewId = true && (((nFlags & 1) == 0) || (asPage() != null));
        if (src == null) {
            return;
        }
        if (!bNewId) {
            id = src.id;
        }
        updateShapeId();
        parent = src.parent;
        if ((nFlags & 2) != 0) {
            boolean refreshID = (nFlags & 0x20) != 0;
            for (int i = 0, size = src.getChildren().size(); i < size; i++) {
                EDObject src_child = (EDObject) src.getChildren().get(i);
                EDObject dst_child = page.createObjectInPage(src_child.type, true);
                if (dst_child != null) {
                    dst_child.copyFrom(src_child, nFlags);
                    for (EDObject obj : dst_child.children) {
                        obj.page = page;
                    }
                    insertChild(dst_child, false, refreshID);
                }
            }
        }
    }

    /**
     * Returns the value of the first attribute named V on the current tag, or null when the tag
     * has none.
     */
    public String readVAttribute(XmlPullParser xmlParser) {
        String sAttr = null;
        int iAttrCount = xmlParser.getAttributeCount();
        for (int i = 0; i < iAttrCount; i++) {
            String sAttrName = xmlParser.getAttributeName(i);
            if ("V".equals(sAttrName)) {
                sAttr = xmlParser.getAttributeValue(i);
                break;
            }
        }
        return sAttr;
    }

    /**
     * With recursive false only this object is put in the page map; with true, this and its direct
     * children are put, since collectDescendants is called non-recursively. Nothing happens
     * without a page or while id is zero.
     */
    public void refreshPageRegistration(boolean recursive) {
        if (page != null && id != 0) {
            if (!recursive) {
                page.putObject(this, id);
            } else {
                Vector<EDObject> tvec = new Vector<>();
                tvec.addElement(this);
                collectDescendants(tvec, false);
                for (int i = 0; i < tvec.size(); i++) {
                    EDObject obj = tvec.get(i);
                    page.putObject(obj, obj.getId());
                }
            }
        }
    }

    /**
     * Without the library or clipboard flags, the stored id is reused unless another object
     * already holds it, in which case a fresh one is taken. With either flag the current id is
     * kept. Returns early when there is no page or no stored id.
     */
    public void loadIdFromObject(KWObject obj, int nFlags) {
        if (page == null) {
            return;
        }
        if (obj._getId()==null){
            return;
        }
        long id=obj.getId();

        if ((nFlags & 0xc0000) <= 0) {
            EDObject tobj = page.getObjectById((int)id);
            if (tobj != null && tobj != this) {
                assignId(page.nextFreeId());
            } else {
                assignId((int) id);
            }
            refreshPageRegistration(false);
        }
    }

    /**
     * The id is settled before onSchemaLoaded runs, then each child is created in the page,
     * attached (which gives it a provisional id) and loaded, which may swap that id for its stored
     * one. Children with no type, or that the page cannot create, are skipped. Returns false
     * without a page or a type.
     */
    public boolean loadFromObject(EDDocument doc, KWObject obj, int nFlags) {
        if (page == null || obj._getType()==null) {
            return false;
        }
        loadIdFromObject(obj, nFlags);
        onSchemaLoaded(doc, obj, nFlags, ID_Schema4.getIDSchema(obj.getType()));
        if (obj.getChildren() != null&&obj.getChildren().length>0) {
            for (int i = 0, size = obj.getChildren().length; i < size; i++) {
                LogUtils.logInfo("loadPage", "build children index = " + i);
                KWObject kwChild = obj.getChildren()[i];
                if (kwChild._getType() == null) {
                    continue;
                }
                EDObject child = page.createObjectInPage(ID_Schema4.getIDSchema(kwChild.getType()), false);
                if (child == null) {
                    continue;
                }
                addChild(child, true);
                child.loadFromObject(doc, kwChild, nFlags);
            }
        }
        attachLoadedId(doc, obj, nFlags);
        return true;
    }

    /**
     * Reads ID and Type from the current tag; a missing ID leaves 0, for which assignId does
     * nothing, and a non-numeric ID makes parseInt throw NumberFormatException.
     */
    public void readHeaderAttributes(XmlPullParser xmlParser, int nFlags) {
        int id = 0;
        int iAttrCount = xmlParser.getAttributeCount();
        for (int i = 0; i < iAttrCount; i++) {
            String sAttrName = xmlParser.getAttributeName(i);
            switch (sAttrName) {
                case "ID":
                    id = Integer.parseInt(xmlParser.getAttributeValue(i));
                    break;
                case "Type":
                    String sAttr = xmlParser.getAttributeValue(i);
                    type = QuarkManager.getSchemaByName(sAttr);
                    break;
                default:
                    break;
            }

        }

        // For library or clipboard content the object keeps its id or gets a fresh one, and if
        // that differs from the file's id the page records a mapping from the file id to the new
        // one.
        if ((nFlags & 0xc0000) != 0) {
            if (getObjectId() == 0) {
                assignId(page.nextFreeId());
            }
            if (id != getObjectId()) {
                page.putIdMapping(id, getObjectId(), this);
            }
        } else {
            // Otherwise the file id is used unless another object on the page already holds it.
            EDObject check = page.getObjectById(id);
            if (check != null && check != this) {
                assignId(page.nextFreeId());
            } else {
                assignId(id);
            }
        }
        refreshPageRegistration(false);
    }

    /**
     * Reads the header from the current tag, then passes every later start tag up to the end of
     * the document to parseShapeElement. Returns true if at least one named start tag was seen,
     * even when its parse failed; parser or IO errors are printed and end the walk with whatever
     * was read.
     */
    public boolean parseXml(XmlPullParser xmlParser, int nFlags) {
        boolean bRet = false;
        if (xmlParser == null) {
            return bRet;
        }
        readHeaderAttributes(xmlParser, nFlags);
        String sTagName = xmlParser.getName();
        try {
            while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType()) {
                    if (xmlParser.getName() != null) {
                        parseShapeElement(xmlParser, xmlParser.getName(), nFlags);
                        bRet = true;
                    }
                }
                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        if (bRet) {
            assignIdAndRegister();
        }
        return bRet;
    }

    public void onSchemaLoaded(EDDocument edDoc, KWObject obj, int nFlags, ID_Schema4 eSchema) {

    }

    public EDObject getChild(int index) {
        Vector<EDObject> children = getChildren();
        if (index >= 0 && index < children.size()) {
            return children.get(index);
        }
        return null;
    }

    /**
     * Checks this object first, then the children in order; with recursive true the search is
     * depth-first pre-order, so the first match in that order wins. A negative id gives null.
     */
    public EDObject findById(int id, boolean recursive) {
        if (id < 0) {
            return null;
        }
        if (getId() == id) {
            return this;
        }
        Vector<EDObject> children = getChildren();
        if (!recursive) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getId() == id) {
                    return children.get(i);
                }
            }
        } else {
            for (int i = 0; i < children.size(); i++) {
                EDObject foundObj = children.get(i).findById(id, true);
                if (foundObj != null) {
                    return foundObj;
                }
            }
        }
        return null;
    }

    /**
     * For a Shape tag with a Type attribute, finds an existing object on the page by that name,
     * reads its header, steps the parser on and calls its parseShapeElement with the tag name
     * Shape, then attaches it here. Returns false when no such object exists or the tag is not a
     * Shape with a Type.
     */
    public boolean parseShapeElement(XmlPullParser xmlParser, String sTagName, int nFlags) {
        try {
            if ("Shape".equals(sTagName)) {
                for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                    if ("Type".equals(xmlParser.getAttributeName(i))) {
                        EDObject target = null;
                        String sShapeName = xmlParser.getAttributeValue(i);
                        target = page.getObjectByName(sShapeName, false);
                        if (target != null) {
                            target.assignPageRecursive(page);
                            target.readHeaderAttributes(xmlParser, nFlags);
                            xmlParser.next();
                            target.parseShapeElement(xmlParser, "Shape", nFlags);
                            target.setParent(this);
                            addChild(target, true);
                            target.assignIdAndRegister();
                        } else {
                            return false;
                        }
                        return true;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getChildCount() {
        return getChildren().size();
    }

    /**
     * Only decrements the counter; nothing here frees the object when it reaches zero.
     */
    public void release() {
        --refCount;
    }

    /**
     * Tears the subtree down depth-first and nulls children, parent, page, type, outline and
     * matrix, so almost every other method fails on the object afterwards.
     */
    public void dispose() {
        for (EDObject child : children) {
            child.dispose();
        }
        children.clear();
        children = null;
        parent = null;
        page = null;
        type = null;
        if (svgNode != null) {
            svgNode.reset();
        }
        outline = null;
        refCount = 0;
        if (context != null) {
            context.clear();
        }
        if (mMatrix != null) {
            mMatrix.reset();
            mMatrix = null;
        }
    }

    /**
     * The child's id is logged in removeIds against this parent's id on first removal only, and
     * its SVG node is reset and detached before the vector check, so both steps happen even when
     * child was not one of the children.
     */
    public void removeChild(EDObject child) {
        if (child == null) return;
        if (page.removeIds.indexOfKey(child.getObjectId()) < 0) {
            page.removeIds.append(child.getObjectId(), this.getObjectId());
        }
        child.svgNode.reset();
        svgNode.getChildList().remove(child.svgNode);
        if (!getChildren().remove(child)) {
            return;
        }

        // The child and every descendant with a non-zero id are removed from the page under their
        // own ids.
        Vector vec = new Vector();
        vec.add(child);
        child.gatherDescendants(vec, true);
        for (int i = 0; i < vec.size(); ++i) {
            EDObject obj = (EDObject) vec.elementAt(i);
            if (obj == null || obj.getId() == 0) continue;
            page.removeChild(obj, obj.getId());
        }
    }

    /**
     * Deep copy in the same page: children are cloned recursively and re-parented to the copy, and
     * matrix and outline are copied into the new object's own instances rather than shared. Id and
     * shapeId are not copied here.
     */
    @Override
    public EDObject clone() {
        EDObject ed = page.createObjectInPage(type, true);
        ed.parent = parent;
        for (EDObject edObject : (Vector<EDObject>) getChildren()) {
            ed.children.add(edObject.clone());
            ed.children.lastElement().parent = ed;
        }
        ed.page = page;
        ed.mMatrix.set(mMatrix);
        ed.refCount = refCount;
        ed.outline.set(outline);
        return ed;
    }

    /**
     * 删除所有子
     */
    public void removeAllChildren() {
        // Walks backwards because each removeChild shrinks the vector; walking forward would skip
        // every other child.
        for (int i = children.size() - 1; i >= 0; --i) {
            removeChild(children.get(i));
        }
    }

    /**
     * Tests the point against the path's filled area: the region is clipped to the path bounds
     * rounded to integers and the point is rounded too, so (10.4, 3.6) is tested as (10, 4). The
     * pooled painter path is recycled before returning.
     */
    public boolean containsPoint(EDPath path, PointF pt) {
        PainterPath painterPath = PainterPath.obtain();
        path.toPainterPath(painterPath);
        RectF rectF = new RectF();
        painterPath.computeBounds(rectF, true);
        Region region = new Region();
        region.setPath(painterPath, new Region(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom)));
        boolean contains = region.contains(Math.round(pt.x), Math.round(pt.y));
        painterPath.recycle();
        return contains;
    }

    /**
     * Writes this object's ID, then one nested element per child, named Page for pages and Shape
     * otherwise, each filled recursively; children without an id are left out.
     */
    public void writeXml(XmlNode xmlNode, int nFlags) {
        xmlNode.attrMap.put("ID", String.valueOf(getId()));
        Vector<EDObject> children = getChildren();
        for (int i = 0; i < children.size(); ++i) {
            if (children.get(i).getId() == 0) continue;
            XmlNode childNode = XmlNode.createNode(children.get(i).asPage() != null ? "Page" : "Shape");
            xmlNode.addChild(childNode);
            children.get(i).writeXml(childNode, nFlags);
        }
    }

    public Context getContext() {
        return context.get();
    }

    /**
     * Iterates over a copy of the children; each child gets a new KWObject filled recursively, and
     * the array is set on obj only when there is at least one child.
     */
    public void writeChildrenToObject(EDDocument doc, KWObject obj, int flag) {
        List<EDObject> children = new ArrayList<>(this.children);
        if(children.size()>0) {
            KWObject[] kwChildren = new KWObject[children.size()];
            int index = 0;for (EDObject child : children) {
                KWObject kwChild = new KWObject();
                kwChildren[index] = kwChild;
                child.writeChildrenToObject(doc, kwChild, flag);
                index++;
            }
            obj.setChildren(kwChildren);
        }

    }

    public void draw(Canvas canvas, int flags) {

    }

    public void onUpdate(int flags) {

    }

    public void buildSvg(SvgNode rootNode, SvgNode parentNode, int flags) {

    }

    /**
     * Refuses without a page or for id 0. Changing a non-zero id clears the old id's page entry by
     * putting null; the new id is not registered here, so callers follow with putObject or
     * refreshPageRegistration. The SVG id attribute is written by updateShapeId and then again
     * with the numeric id.
     */
    public boolean assignId(int id) {
        if (page == null || id == 0) return false;
        if (this.id != 0 && this.id != id) {
            page.putObject(null, this.id);
            this.id = 0;
        }
        this.id = id;
        updateShapeId();
        svgNode.putIdAttr("id", String.valueOf(getObjectId()));
        return true;
    }

    @Override
    public String toString() {
        if (type != null) {
            return "{id:" + getObjectId() + ", " + "type:" + type.name() + "}";
        } else {
            return "{id:" + getObjectId() + ", " + "type:" + "null" + "}";
        }

    }

    public Vector getChildren() {
        return children;
    }

    /**
     * Sets the field directly, without the page, shapeId or SVG updates that assignId makes.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Appends children in depth-first pre-order, each child before its own descendants, and
     * returns the same vector; gatherDescendants fills it the same way without returning it.
     */
    public Vector collectDescendants(Vector vec, boolean recursive) {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); ++i) {
            vec.addElement(children.get(i));
            if (recursive) vec = ((EDObject) children.get(i)).collectDescendants(vec, true);
        }
        return vec;
    }

    public void setOutline(RectF rcOutline) {
        outline = rcOutline;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ParseType {

    }

    /*
     * items
     */
    public synchronized Vector getItems() {
        // One entry per child in order; a child whose asItem returns null, as the base class does,
        // adds a null entry.
        Vector vec = new Vector();
        for (EDObject edObject : children) {
            vec.add(edObject.asItem());
        }
        return vec;
    }

    /**
     * Sets the page on this object and every descendant, without touching ids or the page's
     * registry.
     */
    public void assignPageRecursive(EDPage page) {
        this.page = page;
        Vector children = getChildren();
        for (int i = 0; i < children.size(); ++i) {
            ((EDObject) children.get(i)).assignPageRecursive(page);
        }
    }

    public void gatherDescendants(Vector vec, boolean recursive) {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); ++i) {
            vec.add(children.get(i));
            if (recursive) ((EDObject) children.get(i)).gatherDescendants(vec, true);
        }
    }

    public void setParent(EDObject parent) {
        this.parent = parent;
    }

    public int getId() {
        return id;
    }

    /**
     * Call after every id change so that shapeId and the SVG id match the current id.
     */
    public final void updateShapeId() {
        shapeId = ShowWithSvg.START_WITH_SHAPE + id;
        svgNode.putIdAttr("id", shapeId);
    }

    /**
     * Counts renderable images in the subtree; any other child adds only what its own subtree
     * holds. Example: two renderable images plus a group holding one more gives 3; a renderable
     * image's own children are not visited.
     */
    public int countShapes() {
        int count = 0;
        List<EDObject> list = new ArrayList<>(children);
        for (EDObject child : list) {
            if (isRenderableImage(child.asImage())) {
                count++;
            } else {
                count += child.countShapes();
            }
        }
        return count;
    }

    public void setType(ID_Schema4 type) {
        this.type = type;
    }

    public EDBoundary getBoundary() {
        return null;
    }

    public void refresh() {

    }

    // The topmost object above this one below the page.
    public EDObject getRootItem() {
        EDObject obj = this;
        // Climbs until the parent is missing or is a page, so an object placed directly on a page
        // returns itself.
        while (obj.getParent() != null && obj.getParent().asPage() == null) {
            obj = obj.getParent();
        }
        return obj;
    }
}
