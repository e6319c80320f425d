/*
 * Repairs the parent and child links between mind-map shapes on a page and walks the trees those
 * links form. repairShapeChain cleans one shape's child list and points each listed child and its
 * connector back at it. It then climbs parent ids to the top shape, adding each shape to its
 * parent's child list on the way. fixPage runs that repair on every mind-map shape, collects
 * roots, traverses from them into a shared visited map, then repairs and traverses any shape still
 * unreached. buildShapeText and addTextItems walk child id lists the same depth-first way, parent
 * before children, to gather trimmed text.
 */
package com.melnoro.edbean;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class EDFileDataUtil {

    /**
     * 修复主题链
     * @param page
     * @param shape
     * @return 返回最顶层的主题
     */
    public static EDShape repairShapeChain(EDPage page, EDShape shape) {

        // 1.修复主题自身的链接
        //  检查主题的子节点列表是否包含自身->若有就从列表中移除
        if(shape.getSubShapeIdList().contains(shape.getObjectId())){
            // The debug logging here and below casts to EDMMShape, so the argument and every
            // resolved child are expected to be mind-map shapes.
            LogUtils.logDebug("fixPageDataFully", "修复1--主题ID:" + shape.getObjectId() + ";内容：" + ((EDMMShape) shape).getOrCreateText().getTextBlock().getPlainText().trim());
            // Removes by value through Integer.valueOf; passing the raw int would call remove(int
            // index) and drop whatever child sits at that position instead.
            shape.getSubShapeIdList().remove(Integer.valueOf(shape.getObjectId()));
        }

        // 2.修复主题子节点的链接
        List<Integer> subShapeIds = shape.getSubShapeIdList();
        // Only child ids that resolve on the page are touched; ids with no shape stay in the list
        // unchanged.
        for (int i = 0; i < subShapeIds.size(); i++) {
            int subShapeId = subShapeIds.get(i);
            EDShape subShape = page.getShapeAt(subShapeId);
            if (subShape != null) {
                int subSuperId = subShape.getSuperID();
                // A child whose parent id points elsewhere is re-pointed at this shape, and its
                // connector's parent id is set too; a child with no connector is only logged.
                if (subSuperId != shape.getObjectId()) {
                    int type = subShape.getObjectId();
                    LogUtils.logDebug("fixPageDataFully", "修复2--主题ID:" + type + ";内容：" + ((EDMMShape) subShape).getOrCreateText().getTextBlock().getPlainText().trim());
                    subShape.setSuperID(shape.getObjectId());
                    // 同步修改连接线的父级ID
                    EDShape subToSuperLink = subShape.getToSuperConnector();
                    if (subToSuperLink != null) {
                        subToSuperLink.setSuperID(shape.getObjectId());
                    } else {
                        LogUtils.logDebug("fixPageDataFully", "修复3--主题ID:" + subShape.getObjectId() + ";内容：" + ((EDMMShape) subShape).getOrCreateText().getTextBlock().getPlainText().trim());
                    }
                }

            }
        }

        // Climbs parent ids until a shape has no resolvable parent or is met a second time,
        // adding each shape to its parent's child list on the way.
        Set<Integer> visitedIds = new HashSet<>();
        // Example: shape 7 has parent 4, and 4's parent id resolves to no shape; the first pass
        // adds 7 to 4's child list if absent, the second returns 4. A cycle such as 4 to 7 to 4
        // stops when 4 is met again and returns 4.
        for (; ; ) {
            if (!visitedIds.add(shape.getObjectId())) {
                return shape;
            }
            // 向上查找最顶层的父节点，并修复沿途的父子链接
            EDShape superShape = page.getShapeAt(shape.getSuperID());
            // Two cases end or redirect the climb: no parent returns the current shape as the top,
            // and a shape naming itself as parent tries the connector stored under its to-super id
            // instead.
            if (superShape == null || shape == superShape) {
                if (shape != superShape) {
                    return shape;
                }
                // 父节点指向自身时，尝试通过连接线找回父节点
                LogUtils.logDebug("fixPageDataFully", "修复2--主题ID:" + shape.getObjectId() + ";内容：" + ((EDMMShape) shape).getOrCreateText().getTextBlock().getPlainText().trim());
                EDShape superConnector = page.getShapeAt(shape.getToSuperID());
                // When the connector yields no usable parent, the shape becomes a root: both
                // parent ids are set to 0 and its own id is dropped from its own child list before
                // it is returned.
                if (!(superConnector instanceof EDMMConnector) || (superShape = superConnector.getSuperShape()) == null
                        || shape == superShape) {
                    shape.setSuperID(0);
                    shape.asMMShape().setToSuperID(0);
                    List<Integer> superShapeSubIds = shape.getSubShapeIdList();
                    superShapeSubIds.remove(Integer.valueOf(shape.getObjectId()));
                    return shape;
                }
                // Otherwise the connector's parent becomes this shape's parent and the climb
                // continues from it.
                shape.setSuperID(superShape.getObjectId());
            } else {
                // 向上修改父节点的列表
                List<Integer> superShapeSubIds = superShape.getSubShapeIdList();

                // The contains check keeps duplicate ids out of the parent's list when the same
                // chain is repaired again.
                if (!superShapeSubIds.contains(shape.getObjectId()))
                    superShapeSubIds.add(Integer.valueOf(shape.getObjectId()));
            }
            shape = superShape;
        }
    }

    public static void fixPage(EDPage page) {
        // 1.修复所有主题的所有链接

        Vector<EDMMShape> rootShapes = new Vector<>();
        Vector<EDObject> pageObjects = new Vector<>(page.getChildren());

        Map<Integer, EDMMShape> traversalShapes = new HashMap<>();

        // Maps the trimmed text of each shape whose chain top is not a main idea, floating,
        // summary or callout shape to its id; since the walk runs backwards over a copy of the
        // children, a repeated text ends up mapped to the lowest-index shape.
        Map<String, Integer> removeDuplicateShapes = new HashMap<>();
        // 修复主题节点
        for (int i = pageObjects.size() - 1; i >= 0; i--) {

            EDObject obj = pageObjects.get(i);
            if (obj instanceof EDMMShape) {
                EDShape shapes = repairShapeChain(page, obj.asMMShape());
                if (shapes == null || (shapes.getType() != ID_Schema4.ID4_MainIdea
                        && shapes.getType() != ID_Schema4.ID4_Floating
                        && shapes.getType() != ID_Schema4.ID4_Summary
                        && shapes.getType() != ID_Schema4.ID4_Callout)) {
                    if (shapes != null) {
                        LogUtils.logDebug("fixPageDataFully", "主题没有挂载到中心主题 rootType=" + shapes.getType() + "ID:" + obj.getObjectId() + ";内容：" + ((EDMMShape) obj).getOrCreateText().getTextBlock().getPlainText().trim());
                    } else {
                        LogUtils.logDebug("fixPageDataFully", "主题没有挂载到中心主题 rootType=null ID:" + obj.getObjectId() + ";内容：" + ((EDMMShape) obj).getOrCreateText().getTextBlock().getPlainText().trim());
                    }
                    // 记录未挂载到根主题的主题内容
                    String text = ((EDMMShape) obj).getOrCreateText().getTextBlock().getPlainText().trim();
                    removeDuplicateShapes.put(text, obj.getObjectId());
                }

            }

            // 获取根节点
            EDMMShape ms = obj.asMMShape();
            // A root is a main idea or floating shape, or any shape with parent id 0; objects for
            // which asMMShape yields null are skipped.
            if (ms != null && (ms.getType() == ID_Schema4.ID4_MainIdea
                    || ms.getType() == ID_Schema4.ID4_Floating
                    || ms.getSuperID() == 0)) {
                rootShapes.add(ms);
            }
        }

        // This pass only logs shapes that share text with an unattached shape under a different
        // id; it changes no data.
        Map<String, EDMMShape> tmpEDMMShapes = new HashMap<>();
        for (int i = 0; i < pageObjects.size(); i++) {
            EDObject obj = pageObjects.get(i);
            if (obj instanceof EDMMShape) {
                String tmpText = ((EDMMShape) obj).getOrCreateText().getTextBlock().getPlainText().trim();
                Integer tmpId = removeDuplicateShapes.get(tmpText);
                if (tmpId != null && tmpId.intValue() != obj.getObjectId()) {
                    LogUtils.logDebug("fixPageDataFully", "主题没有挂载到中心主题 命中数据 id=" + tmpId.toString() + "; content=" + tmpText);
                }


            }
        }

        // 2.遍历所有主题
        for (EDMMShape shape : rootShapes) {
            // traversalShapes is shared by all roots, so a shape reachable from several roots is
            // recorded once.
            traverseShape(shape, traversalShapes);
        }

        // 3.遍历未处理的子主题
        for (EDObject obj : pageObjects) {
            if (obj instanceof EDMMShape) {
                EDMMShape ms = traversalShapes.get(obj.getObjectId());
                // A shape missed by every root walk is repaired again and traversed from its chain
                // top, which also records its still-unvisited relatives.
                if (ms == null) {
                    LogUtils.logDebug("fixPageDataFully", "未遍历此主题，主题ID:" + obj.getObjectId() + ";内容：" + ((EDMMShape) obj).getOrCreateText().getTextBlock().getPlainText().trim());
                    ms = repairShapeChain(page, obj.asMMShape()).asMMShape();
                    traverseShape(ms, traversalShapes);
                }
            }
        }
        ToastUtils.showShortToast("修复完成");
    }

    /**
     * 遍历主题及其子主题，记录已遍历的主题
     *
     * @param shape            主题
     * @param traversalShapes 已遍历的主题
     */
    public static void traverseShape(EDMMShape shape, Map<Integer, EDMMShape> traversalShapes) {
        // A null shape ends the branch.
        if (shape == null)
            return;

        String str = shape.getOrCreateText().getTextBlock().getPlainText().trim();
        // The map doubles as the visited set, so cycles and shared children in the id lists are
        // walked once; children are resolved through the host page in list order.
        if (traversalShapes.get(shape.getObjectId()) != null) {
            LogUtils.logDebug("fixPageDataFully", "已遍历过此主题:" + shape.getObjectId() + ";内容：" + str);
            return;
        }
        LogUtils.logInfo("fixPageDataFully", "主题ID:" + shape.getObjectId() + ";内容：" + str);

        // 当前主题未遍历，需要遍历
        traversalShapes.put(shape.getObjectId(), shape);

        List<Integer> tmpSubShapeIds = shape.getSubShapeIdList();
        for (int i = 0; i < tmpSubShapeIds.size(); ++i) {
            Integer tmpSubShapeId = tmpSubShapeIds.get(i);
            traverseShape((EDMMShape) shape.getHostPage().getShapeById(tmpSubShapeId.intValue()), traversalShapes);
        }

    }

    /**
     * Appends each shape's trimmed text and a newline, parent before children; a null shape
     * returns a new empty builder rather than sb, and with no visited check the child lists must
     * form no cycle.
     */
    public static StringBuilder buildShapeText(EDMMShape shape, StringBuilder sb) {
        if (shape == null)
            return new StringBuilder();
        if (sb == null)
            sb = new StringBuilder();
        sb.append(shape.getOrCreateText().getTextBlock().getPlainText().trim());
        sb.append("\n");
        List<Integer> tmpSubShapeIds = shape.getSubShapeIdList();
        for (int i = 0; i < tmpSubShapeIds.size(); ++i) {
            Integer tmpSubShapeId = tmpSubShapeIds.get(i);
            buildShapeText((EDMMShape) shape.getHostPage().getShapeById(tmpSubShapeId.intValue()), sb);
        }
        return sb;
    }

    public static List<TTSTextItem> getTextItems(EDMMShape shape) {
        List<TTSTextItem> textItems = new ArrayList<>();

        if (shape == null)
            return textItems;

        addTextItems(shape, textItems, 0);
        return textItems;
    }

    public static void addTextItems(EDMMShape shape, List<TTSTextItem> textItems, int level) {
        if (shape == null)
            return;
        String text = shape.getOrCreateText().getTextBlock().getPlainText().trim();

        // Empty text adds no item but the children are still walked: root A, a child with no text
        // and grandchild B give A at level 0 and B at level 2.
        if (!text.isEmpty()) {
            textItems.add(new TTSTextItem(text, shape.getId(), level));
        }

        for (int i = 0; i < shape.getSubShapeIdList().size(); i++) {
            int subShapeId = (Integer) shape.getSubShapeIdList().get(i);
            addTextItems((EDMMShape) shape.getHostPage().getShapeById(subShapeId), textItems, level + 1);
        }
    }
}
