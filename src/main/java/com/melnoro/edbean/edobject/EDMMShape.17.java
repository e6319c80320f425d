package com.melnoro.edbean.edobject;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.slide.EDSlideIDSheet;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDMMShape extends EDShape {

    int mAudioNoteResId;

    private int imgPos = 1;
    private String taskCardColor;
    protected LayoutMode layout;
    private boolean isTaskInfoExits = false;
    private boolean isDragged = false;
    int mLayoutHorizontalSpace = 0;
    int mLayoutVerticalSpace = 0;
    boolean mBOrgAssistant = false;
    int mOrgAssistantDirect = 1;
    int mAnchorTopicId = 0;
    private int boundaryID;
    PointF m_superNotePos = new PointF();
    SuperNoteManager m_superNoteMgr = new SuperNoteManager();
    private final Vector<Integer> calloutIDs;
    EDAttachmentSheet attachmentSheets;
    EDCommentSheets commentSheets;
    EDHyperlinkSheet hyperlinkSheets;
    EDQuoteSheet quoteSheets;
    EDNote mNote;
    EDTaskInfo taskInfo;
    EDSlideIDSheet slideIDSheet;

    public void refreshBoundaries() {
        DocAider get = page.getDocument().getDocAider();
        EDMultiSel active_sel = null;
        if (get != null) {
            EDObject select_object = get.getActiveItem();
            if (select_object != null) {
                active_sel = select_object.asMultiSel();
            }
        }
        Vector boundaries = new Vector();
        collectBoundaries(boundaries);
        for (int i = 0; i < boundaries.size(); i++) {
            if (!((EDBoundary) boundaries.get(i)).isSoleTopShape(this) && (!((EDBoundary) boundaries.get(i)).hasTopShape(this) || active_sel == null || !((EDBoundary) boundaries.get(i)).allSelected(active_sel))) {
                ((EDBoundary) boundaries.get(i)).removeShape(this, true);
            }
        }
    }

    public final void setMarkDone(boolean done) {
        for (int i = 0; i < getChildCount(); i++) {
            if (children.get(i).asMark() != null && children.get(i).asMark().isTodo()) {
                ActionManager.recordItemChange(this, 24578);
                ActionManager.recordItemChange(children.get(i).asMark(), 65536);
                children.get(i).asMark().changeTodoState(done ? 1 : 0);
                break;
            }
        }
        if (page != null) {
            if (subShapeIDs != null && !subShapeIDs.isEmpty()) {
                List lstID = new Vector(subShapeIDs);
                for (int i = 0; i < lstID.size(); i++) {
                    EDMMShape shape = page.getShapeById((Integer) lstID.get(i));
                    if (shape != null)
                        shape.setMarkDone(done);
                }
            }
        }
    }

    public void addSubTopics(List titles, Vector outAdded, int fixedSegmentRef) {
        if (page != null) {
            int i;
            ActionManager.recordItemChange(this, 1);
            for (i = 0; i < titles.size(); i++) {
                EDObject pObj;
                if (type == ID_Schema4.ID4_MainIdea) {
                    pObj = page.createObjectInPage(ID_Schema4.ID4_MainTopic, true);
                } else {
                    pObj = page.createObjectInPage(ID_Schema4.ID4_SubTopic, true);
                }
                EDMMShape pChildShape = pObj.asMMShape();
                if (pChildShape != null) {
                    pChildShape.createTextWith((String) titles.get(i));
                    page.registerObject(pChildShape);
                    EDObject conn = page.createObjectInPage(ID_Schema4.ID4_MMConnector, true);
                    EDMMConnector connector = conn.asMMConnector();
                    page.registerObject(connector);
                    insertSubShape(pChildShape, -1, true);
                    pChildShape.setToSuperID(connector.getObjectId());
                    connector.setSuperID(getObjectId());
                    pChildShape.applyStyleFrom(this, true);
                    Vector new_objects = new Vector();
                    new_objects.add(pChildShape);
                    new_objects.add(connector);
                    ActionManager.recordItemList(new_objects);
                    pChildShape.absorbBoundaries(this);
                    pChildShape.mergeBoundaries(this, false);
                    outAdded.add(pChildShape);
                    if (page.needsLayout(pChildShape)) {
                        EDLayoutAny.alignTo(this, pChildShape);
                    }
                }
            }
        }
    }

    public String getAudioNotePath() {
        EDDocument document = page.getDocument2();
        if (document.getFormatManager().getResourceMap().indexOfKey(mAudioNoteResId) >= 0) {
            return (String) document.getFormatManager().getResourceMap().get(mAudioNoteResId);
        }
        return null;
    }

    public boolean collectMarks(Vector vMarks) {
        boolean ret = false;
        Vector vTpc = getChildren();
        for (int i = 0; i < vTpc.size(); i++) {
            EDMark tmp = ((EDObject) vTpc.get(i)).asMark();
            if (tmp != null && tmp.getMarkData() != null && tmp.isGroupLocked()) {
                vMarks.add(tmp);
                ret = true;
            }
        }
        return ret;
    }

    public void removeMarks(EDMark pExp, boolean ansGlobal, boolean ifSync) {
        Vector objects = new Vector();
        Vector vTpc = getChildren();
        for (int i = 0; i < vTpc.size(); i++) {
            EDMark item = ((EDObject) vTpc.get(i)).asMark();
            if (item != null) {
                if (pExp == null || pExp != item) {
                    if (pExp == null) {
                        objects.add(item);
                        if (ifSync) {
                            item.syncToData();
                        }
                    }
                } else {
                    objects.add(item);
                    if (ifSync) {
                        item.syncToData();
                        if (pExp.getGroupName().equals("progress")) {
                            getTaskInfo2().percent = 0.0f;
                        }
                    }
                    break;
                }
            }
        }
        if (!ansGlobal) {
            ActionManager.recordItemListReset(objects);
        }
    }

    public void addMark(int nFlag) {
        setMark(nFlag, true);
    }

    @Override
    public boolean parseShapeElement(XmlPullParser parser, String ending_tag, int parse_mode) {
        try {
            while (true) {
                if (parser.getEventType() == XmlPullParser.END_TAG && ending_tag.equals(parser.getName())) {
                    return true;
                }
                // true when the element has been read and the parser must not be advanced
                boolean class_has_assigned = false;
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null) {
                    switch (parser.getName()) {
                        case "Callout": {
                            String attr = readVAttribute(parser);
                            if (attr != null) {
                                calloutIDs.clear();
                                String delim = "[;]";
                                String[] tokens = attr.split(delim);
                                for (String token : tokens) {
                                    calloutIDs.add(StringUtils.parseIntSafe(token));
                                }
                            }
                            break;
                        }
                        case "TaskInfo":
                            isTaskInfoExits = true;
                            taskInfo.readXml(parser);
                            break;
                        case "SuperNote": {
                            m_superNoteMgr.parseNoteAttributes(parser, m_superNotePos);
                            break;
                        }
                        case "Boundary": {
                            String attr = readVAttribute(parser);
                            if (attr != null) {
                                int dotPos = attr.indexOf(".");
                                if (dotPos >= 0) {
                                    attr = attr.substring(0, dotPos);
                                }
                                boundaryID = StringUtils.parseIntSafe(attr);
                            }
                            break;
                        }
                        case "Layout":
                            parseExtraAttributes(parser, parser.getName());
                            class_has_assigned = true;
                            break;
                        case "BranchFormat":
                            readBranchFormat(parser);
                            class_has_assigned = true;
                            break;
                        case "Quotes": {
                            quoteSheets.clearQuotes();
                            quoteSheets.parseXml(parser);
                            class_has_assigned = true;
                            break;
                        }
                        case "Attachments": {
                            attachmentSheets.clearAttachments();
                            attachmentSheets.readFromXml(parser, page != null ? page.getDocument2() : null);
                            class_has_assigned = true;
                            break;
                        }
                        case "Note": {
                            EDDocument doc = page != null ? page.getDocument2() : null;
                            mNote = new EDNote(getContext());
                            mNote.readXml(parser, doc, parse_mode);
                            class_has_assigned = true;
                            break;
                        }

                        case "Comments": {
                            commentSheets.clearComments();
                            commentSheets.readFromXml(parser);
                            class_has_assigned = true;
                            break;
                        }
                        case "HyperLinks": {
                            hyperlinkSheets.clearLinks();
                            hyperlinkSheets.readXml(parser, page != null ? page.getDocument2() : null);
                            class_has_assigned = true;
                            break;
                        }
                        case "Slide":
                            slideIDSheet.clearSlideIDs();
                            slideIDSheet.parseXml(parser);
                            class_has_assigned = true;
                            break;
                        case "CommunityID":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    setCommunityID(Integer.parseInt(parser.getAttributeValue(i)));
                                    break;
                                }
                            }
                            break;
                        case "TaskCardColor":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    taskCardColor = parser.getAttributeValue(i);
                                    break;
                                }
                            }
                            break;
                        case "LayoutHorizontalSpace":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mLayoutHorizontalSpace = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                    break;
                                }
                            }
                            break;
                        case "LayoutVerticalSpace":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mLayoutVerticalSpace = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                    break;
                                }
                            }
                            break;
                        case "OrgAssistant":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mBOrgAssistant = StringUtils.parseIntSafe(parser.getAttributeValue(i)) == 1 ? true : false;
                                    break;
                                }
                            }
                            break;
                        case "OrgAssistantDirect":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mOrgAssistantDirect = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                    break;
                                }
                            }
                            break;
                        case "AnchorTopicId":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mAnchorTopicId = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                    break;
                                }
                            }
                            break;
                        case "AudioNotePath": {
                            String strExtPath = null;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    strExtPath = parser.getAttributeValue(i);
                                    break;
                                }
                            }
                            EDDocument document = page != null ? page.getDocument2() : null;
                            if (document != null && strExtPath != null) {
                                int nExtPos = strExtPath.lastIndexOf(".");
                                String strExt = strExtPath.substring(nExtPos);
                                String Path = document.getMediaPath() + StringUtils.generateUuidNoDash() + strExt;
                                FileManage.copyFile(strExtPath, Path);
                                if ((0x80000 & parse_mode) != 0) {
                                    int i = 1;
                                    String strRef = "rId" + i;
                                    SparseArray<String> shapeRes = document.getFormatManager().getResourceMap();
                                    Map<String, String> docRels = document.getRelsMap();
                                    while (shapeRes.indexOfKey(i) > -1 || docRels.containsKey(strRef)) {
                                        i++;
                                        strRef = "rId" + i;
                                    }
                                    mAudioNoteResId = i;
                                    shapeRes.put(i, Path);
                                    docRels.put(strRef, Path);
                                } else {
                                    mAudioNoteResId = document.addRelation(Path, 1);
                                }
                            }
                        }
                        // the base class parses this element as well
                        default:
                            class_has_assigned = super.parseShapeElement(parser, parser.getName(), parse_mode)
                                    && !("Shape".equals(parser.getName()) && ID_Schema4.ID4_Callout != type);
                            break;
                    }
                }
                if (!class_has_assigned) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException XE) {
            XE.printStackTrace();
        }
        return false;
    }

    public void collectBoundaries(Vector outvBound) {
        if (this.page != null) {
            for (int j = 0; j < this.page.getChildCount(); j++) {
                EDBoundary pBound = this.page.getChild(j).asBoundary();
                if (pBound != null) {
                    if (pBound.containsShape(this)) {
                        outvBound.add(0, pBound);
                    }
                } else {
                    return;
                }
            }
        }
    }

    public void copyBranchFormat(EDBranchFormat target) {
        EDShape sh = this;
        boolean bFillColor = false, bAssignLightText = false, bAssignConnStyle = false;
        boolean bAssignLineWidth = false,  bAssignDash = false;
        boolean  bAssignThickness = false, bAssignArrowInfo = false;
        while (sh != null && (!bAssignConnStyle || !bAssignLineWidth || !bAssignLightText || !bFillColor
                || !bAssignThickness ||  !bAssignArrowInfo ||  !bAssignDash)) {
            if (!bFillColor && sh.getBranchFormat().hasStyleFlag(32)) {
                target.setColor(sh.getBranchFormat().getColor().clone());
                bFillColor = true;
            }
            if (!bAssignLineWidth && sh.getBranchFormat().hasStyleFlag(16)) {
                target.setWidth(sh.getBranchFormat().getWidth());
                bAssignLineWidth = true;
            }
            if (!bAssignLightText && sh.getBranchFormat().hasStyleFlag(64)) {
                target.setFillColor(sh.getBranchFormat().getFillColor().clone());
                bAssignLightText = true;
            }
            if (!bAssignConnStyle && sh.getBranchFormat().hasStyleFlag(1)) {
                target.setConnStyle(sh.getBranchFormat().getConnStyle());
                if (sh.getBranchFormat().hasStyleFlag(1)) {
                    target.addStyleFlags(1);
                }
                bAssignConnStyle = true;
            }
            if (!bAssignThickness && sh.getBranchFormat().hasStyleFlag(4)) {
                target.setThickness(sh.getBranchFormat().getThickness());
                bAssignThickness = true;
            }
            if (bAssignConnStyle && (target.getConnStyle() == 8 || target.getConnStyle() == 9) && !bAssignArrowInfo && sh.getBranchFormat().hasStyleFlag(8)) {
                target.setArrowId(sh.getBranchFormat().getArrowId());
                target.setArrowSize(sh.getBranchFormat().getArrowSize());
                bAssignArrowInfo = true;
            }
            if (!bAssignDash && sh.getBranchFormat().hasStyleFlag(128)) {
                target.setDash(sh.getBranchFormat().getDash());
                bAssignDash = true;
            }
            sh = sh.getSuperMMShape();
        }
    }

    public boolean isLayoutOdd() {
        return EDConst.isFishLayout(layout) && (countAncestorLevels(false) % 2) == 1;
    }

    public void resetTextRecursive() {
        if (text != null) {
            text.restoreWrapWidth();
            text.relayout();
            refreshLayout();
        }
        Vector vSub = new Vector();
        collectSubShapes3(vSub, false);
        int nSz = vSub.size();
        for (int i = 0; i < nSz; i++) {
            ((EDMMShape) vSub.get(i)).resetTextRecursive();
        }
    }

    public void setMark(int nFlag, boolean goAbroad) {
        int i;
        if (nFlag <= -1) {
            for (i = 0; i < getChildCount(); i++) {
                if (children.get(i).asMark() != null && children.get(i).asMark().isTodo()) {
                    ActionManager.recordItemChange(this, 8194);
                    ActionManager.recordItemMove(children.get(i).asMark());
                    break;
                }
            }
        } else if (hasMarkedChild()) {
            for (i = 0; i < getChildCount(); i++) {
                if (children.get(i).asMark() != null && children.get(i).asMark().isTodo()) {
                    ActionManager.recordItemChange(this, 8194);
                    ActionManager.recordItemChange(children.get(i).asMark(), 65536);
                    children.get(i).asMark().setTodoFlag(nFlag);
                    break;
                }
            }
        } else {
            EDObject pObj = page.createObjectInPage(ID_Schema4.ID4_Mark, false);
            if (pObj != null) {
                ActionManager.recordItemChange(this, 8194);
                pObj.assignId(page.nextFreeId() + (goAbroad ? 100000 : 0));
                pObj.refreshPageRegistration(false);
                String strMediaPath = page.getDocument2().getMediaPath();
                EDMarkGroup pGrp = page.getDocument2().getMarkSheet().getGroupByName("daibanGrpFuncUsed");
                if (pGrp == null) {
                    pGrp = new EDMarkGroup(false);
                    pGrp.setName("daibanGrpFuncUsed");
                    pGrp.setNameDisplay("daibanGrpFuncUsed");
                    page.getDocument2().getMarkSheet().getGroupList().add(pGrp);
                }
                if (!pGrp.hasMarkNamed("daibanFuncUsed")) {
                    EDMarkData pMark = pGrp.createMark("daibanFuncUsed");
                    pMark.setPath("daibanGrpFuncUsed/daibanFuncUsed.png");
                    pMark.setFilePath(strMediaPath + "daibanGrpFuncUsed/daibanFuncUsed.png");
                }
                if (!pGrp.hasMarkNamed("daibanSelectedFuncUsed")) {
                    EDMarkData pMark = pGrp.createMark("daibanSelectedFuncUsed");
                    pMark.setPath("daibanGrpFuncUsed/daibanSelectedFuncUsed.png");
                    pMark.setFilePath(strMediaPath + "daibanGrpFuncUsed/daibanSelectedFuncUsed.png");
                }
                EDMark pMark = pObj.asMark();
                children.add(pMark);
                pMark.setParent(this);
                pMark.setTodoFlag(nFlag);
                Bitmap bmp1 = BitmapUtil.loadAssetBitmap(getContext(), "marks/todo/nodone.png");
                Bitmap bmp2 = BitmapUtil.loadAssetBitmap(getContext(), "marks/todo/finish.png");
                String tmpImg = FileManage.getTempDirPath() + StringUtils.generateUuidNoDash() + ".png";
                BitmapUtil.saveBitmapToFile(bmp1, tmpImg, 100);
                BitmapUtil.saveBitmapToFile(bmp1, strMediaPath + "daibanGrpFuncUsed/daibanFuncUsed.png", 100);
                BitmapUtil.saveBitmapToFile(bmp2, strMediaPath + "daibanGrpFuncUsed/daibanSelectedFuncUsed.png", 100);
                pMark.importImageDefault(tmpImg, "png");
                ActionManager.recordItemDelete(pMark);
            } else {
                return;
            }
        }
        if (layout == LayoutMode.OLyt_Sector) {
            layoutElements();
        } else {
            refreshLayout();
        }
    }

    @Override
    public boolean isTextOnly() {
        if (imgPos == 4) {
            Vector vTpc = getChildren();
            for (int i = 0; i < vTpc.size(); i++) {
                if (((EDObject) vTpc.get(i)).getItemRef() != null && ((EDObject) vTpc.get(i)).getItemRef().isImageLike()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void collectBoundaryIDs(Vector outvBound) {
        Vector vTmp = new Vector();
        collectBoundaries(vTmp);
        for (int i = 0; i < vTmp.size(); i++) {
            outvBound.add(((EDBoundary) vTmp.get(i)).getId());
        }
    }

    public void copyShapeFormat(EDShapeFormat target) {
        EDShape sh = this;
        boolean bStrokeColor = false, bAssignLightText = false;
        boolean bAssignLineWidth = false,  bAssignDash = false;
        boolean  bAssignStroke = false, bAssignArrowInfo = false;
        while (sh != null && (!bStrokeColor || !bAssignLineWidth || !bAssignLightText)) {
            if (!bStrokeColor && sh.getBranchFormat().hasStyleFlag(32)) {
                target.line.stroke.setColor(sh.getBranchFormat().getColor());
                target.addMask(8192);
                bStrokeColor = true;
            }
            if (!bAssignLineWidth && sh.getBranchFormat().hasStyleFlag(16)) {
                target.line.strokeWidth = sh.getBranchFormat().getWidth();
                target.addMask(4096);
                bAssignLineWidth = true;
            }
            if (!bAssignLightText && sh.getBranchFormat().hasStyleFlag(64)) {
                target.fill.setColor(sh.getBranchFormat().getFillColor());
                target.addMask(16384);
                bAssignLightText = true;
            }
            if (!bAssignStroke && sh.getBranchFormat().hasStyleFlag(4)) {
                target.addMask(32768);
                bAssignStroke = true;
            }
            if (!bAssignArrowInfo && sh.getBranchFormat().hasStyleFlag(8)) {
                target.line.strokeEndHead.setArrowId(sh.getBranchFormat().getArrowId());
                target.line.strokeEndHead.setArrowSize(sh.getBranchFormat().getArrowSize());
                target.addMask(65536);
                bAssignArrowInfo = true;
            }
            if (!bAssignDash && sh.getBranchFormat().hasStyleFlag(128)) {
                target.line.strokeDash.setDash(sh.getBranchFormat().getDash());
                target.addMask(131072);
                bAssignDash = true;
            }
            sh = sh.getSuperMMShape();
        }
    }

    public boolean isDragging() {
        if (page == null || !page.isDragSupported() || !isDragReady()) {
            return false;
        }
        return this.isDragged;
    }
}
