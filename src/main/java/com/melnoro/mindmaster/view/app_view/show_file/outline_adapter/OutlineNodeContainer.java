/*
 * Keeps the outline view's tree of OutlineNode rows, built from mind-map shapes, along with a
 * count of visible rows and the state of a text search over the tree. buildNode walks an EDItem
 * shape and its sub-shapes recursively, copying marks, images, links, attachments, comments, notes
 * and numbering into nodes and linking them through attachNode. Fold toggles, moves and removals
 * then keep size in step with the rows shown, and getNodeAt maps a row position back to a node.
 * search fills searchContainer with each matching shape's match list, in the order the
 * LinkedHashMap keeps them, and tracks one flat result index across all of those lists. The move,
 * locate and replace methods translate between that flat index, a shape's own match list and the
 * shape's row position; rootNode must be set before any lookup or search runs.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.attach.EDAttachment;
import com.melnoro.edbean.edobject.attach.EDCommentInfo;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.mindmaster.view.app_view.show_file.search.OutlineSearchResult;
import com.melnoro.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class OutlineNodeContainer {
    final static int ADD_FONT_SIZE = 4;
    final static int ADD_FONT_SIZE_MAINIDEA = 5;
    public static final int NUMBER_ADD_FONT_SIZE = 2;
    /**
     * Passed to getColoredText when buildNode renders a shape's note.
     */
    public static final int NOTE_ADD_FONT_SIZE = 2;

    OutlineNode rootNode;
    /**
     * Maps a shape id to its list of match entries. The flat result index counts across these
     * lists in the map's insertion order, so entries must not be reordered.
     */
    private final Map<Integer, List<Integer> > searchContainer = new LinkedHashMap<>();
    private String searchContent = "";
    private int searchResultCount = 0;
    /**
     * Flat position of the current match across all lists in searchContainer, or -1 when no match
     * is current.
     */
    private int currSearchResultIndex = -1;
    /**
     * Number of visible rows; nodes under a folded ancestor are not counted. The fold, move and
     * remove methods adjust it directly.
     */
    public int size = 0;

    /**
     * Flips a node's fold state and returns how many rows appear or disappear. The children count
     * is read after unfolding but before folding, so in both branches it is taken while the node
     * is expanded. For example, unfolding a node whose getChildrenSize is 5 raises size by 5.
     */
    public int toggleFold(OutlineNode node)
    {
        if (node == null) {
            return 0;
        }
        int childrenCount;
        if (node.isToggle()) {
            node.setToggle(false, true);
            childrenCount = node.getChildrenSize();
            size += childrenCount;
        } else {
            childrenCount = node.getChildrenSize();
            size -= childrenCount;
            node.setToggle(true, true);
        }
        return childrenCount;
    }

    /**
     * Steps the current match forward or backward from the selected node, wrapping at either end,
     * and returns the node holding the new match, or null. resultInnerIndex receives the match
     * entry within that node, and resultNodePos receives the node's row position where it is set.
     * innerOffset receives the row position of the match that was current before the move.
     */
    public OutlineNode moveSearchResult(OutlineNode currSelectedNode, boolean isMoveToNext, int startOffset, AtomicInteger resultNodePos,
                                        AtomicInteger resultInnerIndex, AtomicInteger innerOffset) {
        //判断当前搜索指针是否位于两端
        if (isMoveToNext) {
            // Moving forward from the last match, or with no current match, restarts at match 0.
            // For example, with 4 results and index 3, 3+1 >= 4 wraps to 0.
            if (currSearchResultIndex + 1 >= searchResultCount || currSearchResultIndex < 0) {
                //获取 innerOffset
                getNodeForSearchResult(currSearchResultIndex, innerOffset);
                currSearchResultIndex = 0;
                OutlineSearchResult result = getSearchResult(currSearchResultIndex);
                if (result.isComplete()) {
                    resultNodePos.set(result.nodePos);
                    resultInnerIndex.set(result.currSearchIndex);
                    return getSearchNodeById(result.shapeId, null);
                } else {
                    return null;
                }
            }
        } else {
            // Moving backward from match 0 jumps to the last match. With no current match (-1)
            // this branch is skipped and the step starts from the selected node.
            if (currSearchResultIndex >= 0 && currSearchResultIndex - 1 < 0) {
                //获取 innerOffset
                getNodeForSearchResult(currSearchResultIndex, innerOffset);
                currSearchResultIndex = searchResultCount - 1;
                OutlineSearchResult result = getSearchResult(currSearchResultIndex);
                if (result.isComplete()) {
                    resultNodePos.set(result.nodePos);
                    resultInnerIndex.set(result.currSearchIndex);
                    return getSearchNodeById(result.shapeId, null);
                } else {
                    return null;
                }
            }
        }
        int searchIndexInNode;
        //1.获取当前结点中的搜索结果并移动：startOffset有值则从该偏移处查找
        //2.获取相邻结点中的搜索结果并移动
        getNodeForSearchResult(currSearchResultIndex, innerOffset);
        // A non-negative startOffset looks for a match from that offset in the chosen direction,
        // using the search text's length.
        if (startOffset >= 0) {
            searchIndexInNode = currSelectedNode.findMatchOffset(startOffset, searchContent.length(), isMoveToNext);
        } else {
            OutlineSearchResult result = getSearchResult(currSearchResultIndex);
            // If the current match already lies in the selected node, step to its neighbour;
            // otherwise ask the node for its boundary match in the given direction.
            if (result.shapeId == currSelectedNode.getShapeID()) {
                searchIndexInNode = currSelectedNode.getAdjacentMatch(result.currSearchIndex, isMoveToNext);
            } else {
                searchIndexInNode = currSelectedNode.getBoundarySearchMatch(isMoveToNext);
            }
        }
        // locateSearchResult turns the node-local match back into the flat index, so the next step
        // starts from here. currSelectedNode must be non-null on this path.
        if (searchIndexInNode >= 0) {
            locateSearchResult(currSelectedNode.getShapeID(), searchIndexInNode);
            resultInnerIndex.set(searchIndexInNode);
            return currSelectedNode;
        } else {
            // No further match in this node: findAdjacentNode looks for the neighbouring node in
            // the direction of travel and writes its row position into resultNodePos. Moving
            // forward takes its first match, moving backward its last.
            OutlineNode nextMatchNode = currSelectedNode.findAdjacentNode(resultNodePos, isMoveToNext, currSelectedNode.getShapeID(), null);
            if (nextMatchNode != null) {
                int nodeMatchIndex;
                if (isMoveToNext) {
                    nodeMatchIndex = nextMatchNode.getSearchResult().get(0);
                } else {
                    nodeMatchIndex = nextMatchNode.getSearchResult().get(nextMatchNode.getSearchResult().size() - 1);
                }
                if (nodeMatchIndex >= 0) {
                    locateSearchResult(nextMatchNode.getShapeID(), nodeMatchIndex);
                    resultInnerIndex.set(nodeMatchIndex);
                    return nextMatchNode;
                }
            }
        }
        // Nothing was found in either place, so the current match is cleared.
        currSearchResultIndex = -1;
        return null;
    }

    /**
     * Sets currSearchResultIndex to the flat position of a match, given its shape id and its entry
     * in that shape's list. The sizes of the lists before the target are added up, then the
     * entry's position in the target list is added. With lists [a,b,c] and [d,e], entry e of the
     * second shape gives 3+1 = 4. If the shape or the entry is absent, the index is left
     * unchanged.
     */
    public void locateSearchResult(int targetId, int targetInnerIndex) {
        int indexOfChildrenMatch;
        int startIndex = 0;
        for (Map.Entry<Integer, List<Integer>> entry : searchContainer.entrySet()) {
            if (entry.getKey() != targetId) {
                startIndex += entry.getValue().size();
                continue;
            }
            indexOfChildrenMatch = entry.getValue().indexOf(targetInnerIndex);
            if (indexOfChildrenMatch >= 0) {
                currSearchResultIndex = startIndex + indexOfChildrenMatch;
            }
            break;
        }
    }

    /**
     * Makes the match at innerOffset in editingNode the current one, or clears the current match
     * when the node has none there. indexOfMatch uses the search text's length to test the offset.
     */
    public void setSearchIndexForNode(OutlineNode editingNode, int innerOffset) {
        if (editingNode.getSearchResult().size() > 0) {
            //记录搜索索引
            int sumOfPreResults = 0;
            boolean isContain = false;
            // The count starts at 0, so 3 earlier results and startIndexInNode 2 give index 5.
            for (Map.Entry<Integer, List<Integer>> searchResult : searchContainer.entrySet()) {
                if (searchResult.getKey() == editingNode.getShapeID()) {
                    int startIndexInNode = editingNode.indexOfMatch(innerOffset, searchContent.length());
                    if (startIndexInNode >= 0) {
                        currSearchResultIndex = sumOfPreResults + startIndexInNode;
                        isContain = true;
                    }
                    break;
                }
                sumOfPreResults += searchResult.getValue().size();
            }
            if (!isContain) {
                currSearchResultIndex = -1;
            }
        } else {
            currSearchResultIndex = -1;
        }
    }

    /**
     * Links node under parent at index and counts it as a visible row unless updateChildrenSize is
     * true, which buildNode passes for nodes inside a folded branch. A main idea with no parent
     * becomes the root and resets size to 1, dropping any earlier count.
     */
    public void attachNode(OutlineNode parent, OutlineNode node, int index, boolean isLast, boolean updateChildrenSize) {
        if (parent == null && node.getNodeType() == ID_Schema4.ID4_MainIdea) {
            //根结点初始化
            rootNode = node;
            size = 1;
            //非根节点添加
        } else {
            // A non-root node without a parent is still counted but not linked.
            if (parent != null) {
                parent.addChild(node, index, isLast);
                node.setParent(parent);
            }
            if (!updateChildrenSize) {
                size++;
            }
        }
    }

    //outline构造结点并添加到父结点中
    public OutlineNode buildNode(OutlineNode parentNode, EDItem toBuildObj, int index, boolean isLast, boolean childIsPacked, boolean floatingExpand) {

        // Builds a node for toBuildObj and, for mind-map shapes, its whole visible subtree,
        // counting rows as they attach. A shape whose default character has no font family gets
        // the text theme applied first, so the node is built from themed text.
        if (StringUtils.isEmpty(toBuildObj.getText().getTextBlock().getTextFormat().getDefaultChar().getFontFamily())) {
            toBuildObj.applyTextTheme();
        }

        // floatingExpand is handed unchanged to every node in the subtree.
        OutlineNode node = new OutlineNode(toBuildObj.getType(), toBuildObj.getText().getTextBlock(), floatingExpand);
        node.setShapeID(toBuildObj.getObjectId());
        attachNode(parentNode, node, index, isLast, childIsPacked);
        // Items that are not mind-map shapes take their parent's level, not one deeper, and get no
        // attributes or children.
        if (toBuildObj.asMMShape() == null) {
            if (parentNode != null) {
                node.setLevel(parentNode.getLevel(), false);
            }
            return node;
        }
        EDMMShape mmShape = toBuildObj.asMMShape();
        boolean isToggle = mmShape.isToggler();
        // Levels count from 0 at a parentless shape, so the main idea's direct children sit at
        // level 1.
        node.setLevel((parentNode != null ? parentNode.getLevel() + 1 : 0), false);
        node.setToggle(isToggle, false);
        //读取属性：mark
        for (EDObject edObject : (Vector<EDObject>) mmShape.getChildren()){
            // Group-locked marks are shown as labels and the rest as marks; clip art is taken only
            // from groups typed as clip art.
            if (edObject.asMark() != null) {
                if (edObject.asMark().isGroupLocked()) {
                    node.addLabel(edObject.asMark().getMarkDataChecked(true));
                } else {
                    node.addMark(edObject.asMark().getMarkDataChecked(true));
                }
            } else if (edObject.asImage() != null) {
                node.addImage(edObject.asImage());
            } else if (edObject.asGroup() != null && edObject.getType() == ID_Schema4.ID4_ClipArt) {
                node.addClipArt(edObject.asGroup());
            }
        }
        //读取属性：hyperlink
        for (EDHyperlink link : mmShape.getHyperlinkSheets().getLinks()) {
            node.addHyperlink(link.getAddress());
        }
        //读取属性：attachment
        for (EDAttachment attachment : (List<EDAttachment>) mmShape.getAttachmentSheets().getAttachments()) {
            // Attachment paths are resolved against the active document.
            node.addAttachment(attachment.getResPath(DocManager.getActiveDocument()));
        }
        //读取属性：comment
        for (int i = 0; i < mmShape.getCommentSheets().getComments().size(); i++) {
            node.addComment(((EDCommentInfo) mmShape.getCommentSheets().getComments().get(i)).getMsg());
        }
        //读取属性：notes
        if (!mmShape.getNote().isTextEmpty()) {
            // The note is rendered as coloured text, enlarged by NOTE_ADD_FONT_SIZE and drawn in
            // the colour given here.
            node.setNote(mmShape.getNote().getColoredText(DocManager.getActiveDocument(), NOTE_ADD_FONT_SIZE, "#CCCCCC"));
        }
        //读取属性：编号
        if (mmShape.getBranchFormat().hasNumberStr()) {
            // Numbered shapes also pass their text's default character to the node along with the
            // display number.
            node.setNumberText(mmShape.getBranchFormat().getDisplayNumberStr());
            node.setDefaultCharacter(mmShape.getOrCreateText().getTextFormat().getDefaultChar());
        }
        //读取子节点
        Vector<EDMMShape> visibleShapes = new Vector<>();
        mmShape.collectSubShapesRecursive(visibleShapes, false, false, false);
        for (EDMMShape edChildObject : visibleShapes) {
            //如果收缩了:子节点个数更新已经完成
            //如果没有收缩,childrenIsPacked同样作为值传递
            boolean childrenIsPacked = childIsPacked || isToggle;
            try {
                OutlineNode childNode = buildChildNode(node, edChildObject, isLast, childrenIsPacked, floatingExpand);
                // Only an expanded node built with isLast false adds its children's counts into
                // its own.
                if (!isToggle && !isLast) {
                    node.addChildrenSize(childNode.getChildrenSize());
                }
            } catch (Exception e) {
                continue;
            }
        }
        // A floating topic directly under the main idea also adds its subtree count to the root.
        if (node.getNodeType() == ID_Schema4.ID4_Floating && parentNode != null && parentNode.getNodeType() == ID_Schema4.ID4_MainIdea) {
            parentNode.addChildrenSize(node.getChildrenSize());
        }
        return node;
    }

    /**
     * Builds a child with insert index -1, forwarding the fold flag and the floating flag.
     */
    public OutlineNode buildChildNode(OutlineNode parentNode, EDItem toBuildObj, boolean isLast, boolean childFolded, boolean childIsFloating) {
        return buildNode(parentNode, toBuildObj, -1, isLast, childFolded, childIsFloating);
    }

    /**
     * Reports whether the current match's node lies between two row positions, with both bounds
     * inclusive. It returns false when there is no current match or its node cannot be found.
     */
    public boolean isSearchResultInRange(int topOffset, int bottomOffset) {
        if (currSearchResultIndex < 0) {
            return false;
        }
        AtomicInteger innerOffset = new AtomicInteger();
        OutlineNode result = getNodeForSearchResult(currSearchResultIndex, innerOffset);
        if (result == null) {
            return false;
        }
        return innerOffset.get() >= topOffset && innerOffset.get() <= bottomOffset;
    }

    /**
     * Moves a node within its parent or under a new parent and returns its new index among the
     * parent's children. A move under a folded parent removes the node and its subtree from size;
     * for example, a node whose getChildrenSize is 3 lowers it by 4. The node's level is then set
     * one below the new parent.
     */
    public int moveNode(OutlineNode moveNode, OutlineNode newParent, int moveIndex) {
        if (newParent == moveNode.getParent()) {
            newParent.moveChild(moveNode, moveIndex);
            return moveIndex;
        } else {
            // An index of -1 means reparent without a position.
            if (moveIndex == -1) {
                moveNode.reparent(newParent);
            } else {
                moveNode.reparentAt(newParent, moveIndex);
            }
            if (newParent.isToggle()) {
                size -= moveNode.getChildrenSize() + 1;
            }
            moveNode.setLevel(newParent.getLevel() + 1, true);
            return newParent.getChildren().indexOf(moveNode);
        }
    }

    /**
     * Drops the whole tree and the row count; search state is left as it is.
     */
    public void clear()
    {
        if (rootNode != null) {
            rootNode.clearChildren();
            rootNode = null;
        }
        size = 0;
    }

    /**
     * Resets search text, match map, count and current match together, so the flat index never
     * points into stale lists.
     */
    public void clearSearch() {
        if (searchContainer.size() > 0) {
            searchContainer.clear();
        }
        searchContent = "";
        searchResultCount = 0;
        currSearchResultIndex = -1;
    }


    /**
     * Detaches a node with its subtree and subtracts their rows from size. It does nothing when
     * the removal would leave no rows: with size 10, a node whose getChildrenSize is 9 is kept,
     * since 10 <= 9+1.
     */
    public void removeNode(OutlineNode node)
    {
        if (size == 0 || size <= node.getChildrenSize() + 1) {
            return;
        }
        size -= node.getChildrenSize() + 1;
        if (node.getParent() != null) {
            node.getParent().removeChild(node);
        }
        node.clearChildren();
        if (size == 0) {
            rootNode = null;
        }
    }

    /**
     * Maps a visible row position to its node; positions outside 0..size-1 give null.
     */
    public OutlineNode getNodeAt(int pos)
    {
        if (pos < 0 || pos >= size) {
            return null;
        }
        return rootNode.getVisibleNode(pos);
    }

    /**
     * Chooses where the next search step should start from among three rows: the editing node, the
     * row at hideIndex and the current match's row. It returns that node and stores its position
     * in finalIndex. Moving forward takes the largest position, with ties going to the editing
     * node and then to the hidden row. For example, edit 4, hide 7 and match 2 pick the row at 7.
     */
    public OutlineNode pickNearestSearchNode(OutlineNode editingNode, int editIndex, int hideIndex, boolean isMoveToNext, AtomicInteger finalIndex) {
        if (editingNode == null) {
            editIndex = -1;
        }
        // hideIndex is clamped to the last visible row so getNodeAt can return a node.
        hideIndex = Math.min(hideIndex, size - 1);
        OutlineNode hideNode = getNodeAt(hideIndex);
        OutlineNode searchNode = getNodeForSearchResult(currSearchResultIndex, finalIndex);
        int searchIndex = finalIndex.get();
        if (isMoveToNext) {
            if (editIndex >= hideIndex && editIndex >= searchIndex) {
                finalIndex.set(editIndex);
                return editingNode;
            } else if (hideIndex >= editIndex && hideIndex >= searchIndex) {
                finalIndex.set(hideIndex);
                return hideNode;
            } else {
                finalIndex.set(searchIndex);
                return searchNode;
            }
        } else {
            // Moving backward takes the smallest position, so absent (negative) positions are
            // raised to Integer.MAX_VALUE and lose. For example, edit -1, hide 3 and match 5 pick
            // the row at 3.
            if (editIndex < 0) {
                editIndex = Integer.MAX_VALUE;
            }
            if (hideIndex < 0) {
                hideIndex = Integer.MAX_VALUE;
            }
            if (searchIndex < 0) {
                searchIndex = Integer.MAX_VALUE;
            }
            if (editIndex <= hideIndex && editIndex <= searchIndex) {
                finalIndex.set(editIndex);
                return editingNode;
            } else if (hideIndex <= editIndex && hideIndex <= searchIndex) {
                finalIndex.set(hideIndex);
                return hideNode;
            } else {
                finalIndex.set(searchIndex);
                return searchNode;
            }
        }
    }

    /**
     * Counts the rows taken by the first lastChildIndex children and their counted descendants.
     * Children with getChildrenSize 2 and 0 give 3+1 = 4 for lastChildIndex 2.
     */
    public int getOffsetOfChild(OutlineNode parentNode, int lastChildIndex) {
        int offset = 0;
        for (int j = 0; j < lastChildIndex; j++) {
            offset += parentNode.getChildren().get(j).getChildrenSize() + 1;
        }
        return offset;
    }

    /**
     * Same sum as getOffsetOfChild, but it stops at the first floating child, so that child and
     * every later one are left out.
     */
    public int getOffsetBeforeChild(OutlineNode marginNode, int marginIndex) {
        int offset = 0;
        for (int j = 0; j < marginIndex; j++) {
            if (marginNode.getChildren().get(j).getNodeType() == ID_Schema4.ID4_Floating) {
                break;
            }
            offset += marginNode.getChildren().get(j).getChildrenSize() + 1;
        }
        return offset;
    }

    /**
     * Returns the current match's position within node's own list, or -1 when there is no current
     * match or the match belongs to another shape. The list that owns the flat index is the one
     * where the index falls in [sum, sum + size). With lists of 3 and 2 and index 4, the second
     * list owns it and 4-3 = 1 is returned.
     */
    public int getSearchIndexInNode(OutlineNode node) {
        if (currSearchResultIndex < 0) {
            return -1;
        }
        if (!searchContainer.containsKey(node.getShapeID())) {
            return -1;
        }
        int sumOfPreResults = 0;
        for (Map.Entry<Integer, List<Integer>> searchResult : searchContainer.entrySet()) {
            int shapeID = searchResult.getKey();
            int nodeResultSize = searchResult.getValue().size();
            if (sumOfPreResults <= currSearchResultIndex) {
                if (sumOfPreResults + nodeResultSize >= currSearchResultIndex + 1) {
                    if (node.getShapeID() == shapeID) {
                        return currSearchResultIndex - sumOfPreResults;
                    } else {
                        return -1;
                    }
                } else {
                    sumOfPreResults += nodeResultSize;
                }
            } else {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Finds the node holding the match at a flat index and writes that node's row position into
     * outerOffset. The offset stays -1 for a negative index or when no list matches. The running
     * sum starts at -1, so the test sum + size >= index picks the list where the index falls. With
     * lists of 3 and 2, index 3 fails the first list (2 >= 3) and passes the second (2+2 >= 3).
     */
    public OutlineNode getNodeForSearchResult(int index, AtomicInteger outerOffset) {
        int sumOfPreResults = -1;
        if (outerOffset != null) {
            outerOffset.set(-1);
        }
        if (index < 0) {
            return null;
        }
        for (Map.Entry<Integer, List<Integer>> searchResult : searchContainer.entrySet()) {
            int shapeID = searchResult.getKey();
            int nodeResultSize = searchResult.getValue().size();
            if (sumOfPreResults + nodeResultSize >= index) {
                if (outerOffset != null) {
                    // The offset is reset to 0 before getSearchNodeById fills it.
                    outerOffset.set(0);
                }
                OutlineNode node = getSearchNodeById(shapeID, outerOffset);
                if (node != null) {
                    return node;
                }
            } else {
                sumOfPreResults += nodeResultSize;
            }
        }
        return null;
    }

    /**
     * Resolves a flat index to three values: the shape id, the shape's row position and the
     * match's position inside the shape's list. It uses the same -1-based running sum as
     * getNodeForSearchResult. With lists of 3 and 2 and index 4, the sum reaches 2 before the
     * second list, so the inner position is 4-2-1 = 1. A negative index or a shape that cannot be
     * found leaves the result as newly constructed.
     */
    public OutlineSearchResult getSearchResult(int index) {
        OutlineSearchResult result = new OutlineSearchResult();
        if (index < 0) {
            return result;
        }
        int sumOfPreResults = -1;
        for (Map.Entry<Integer, List<Integer>> searchResult : searchContainer.entrySet()) {
            int shapeID = searchResult.getKey();
            int nodeResultSize = searchResult.getValue().size();
            if (sumOfPreResults + nodeResultSize >= index) {
                AtomicInteger outerOffset = new AtomicInteger(0);
                OutlineNode node = getSearchNodeById(shapeID, outerOffset);
                if (node != null && outerOffset.get() >= 0) {
                    result.shapeId = node.getShapeID();
                    result.nodePos = outerOffset.get();
                    int currResultIndexOfNode = index - sumOfPreResults - 1;
                    result.currSearchIndex = currResultIndexOfNode;
                    break;
                }
            } else {
                sumOfPreResults += nodeResultSize;
            }
        }
        return result;
    }

    public int getCurrSearchResultIndex() {
        return currSearchResultIndex;
    }

    /**
     * Returns the node of the first shape in searchContainer, or of the last one when isFirst is
     * false. In that case the loop runs to the end, so firstEntry holds the last entry.
     */
    public OutlineNode getBoundarySearchNode(boolean isFirst, AtomicInteger outerOffset) {
        if (searchContainer.size() == 0) {
            return null;
        }
        Iterator<Map.Entry<Integer, List<Integer>>> it = searchContainer.entrySet().iterator();
        Map.Entry<Integer, List<Integer>> firstEntry = null;
        while (it.hasNext()) {
            firstEntry = it.next();
            if (isFirst) {
                break;
            }
        }
        if (firstEntry == null) {
            return null;
        }
        int firstNodeID = firstEntry.getKey();
        return getSearchNodeById(firstNodeID, outerOffset);
    }

    /**
     * Searches from the root, passing the root's fold state; rootNode must not be null.
     */
    public OutlineNode getSearchNodeById(int nodeID, AtomicInteger outerOffset) {
        return rootNode.findNodeByShapeId(nodeID, rootNode.isToggle(), outerOffset);
    }

    //获取node在该枝干中的位于第几个(包括子枝干)
    public int getNodeOffset(OutlineNode node, int movedNodePos) {
        // The root and children of the root report 0. For the last child, the parent's count minus
        // the node's own count is taken off movedNodePos. Otherwise 1 plus each earlier sibling's
        // rows are taken off: with earlier siblings counting 1 and 0 and movedNodePos 6, the
        // result is 6-1-2-1 = 2.
        if (node.getParent() == null || node == rootNode) {
            return 0;
        }
        OutlineNode parent = node.getParent();
        if (parent == rootNode) {
            return 0;
        }
        int posInParent = 0;
        List<OutlineNode> children = parent.getChildren();
        int indexInParent = children.indexOf(node);
        if (indexInParent == children.size() - 1) {
            posInParent = movedNodePos - (parent.getChildrenSize() - node.getChildrenSize());
        } else {
            posInParent = movedNodePos - 1;
            for (int i = 0; i < indexInParent; i++) {
                posInParent -= children.get(i).getChildrenSize() + 1;
            }
        }
        return posInParent;
    }

    /**
     * Row position of the shape with this id, or -1 when the tree does not contain it; rootNode
     * must be set.
     */
    public int getPosOfShape(int shapeID) {
        AtomicInteger posInParent = new AtomicInteger(0);
        if (rootNode.containsShapeId(shapeID, posInParent)) {
            return posInParent.get();
        } else {
            return -1;
        }
    }

    public OutlineNode getRootNode() {
        return rootNode;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public int getSearchResultCount() {
        return searchResultCount;
    }

    /**
     * Replaces either every match or only the current one with replaceString, adding each affected
     * shape id to replacedSet. Replace-all ends with clearSearch and returns -1. A single replace
     * returns the edited node's row position, or -1 when there is no current match or the node
     * cannot be located.
     */
    public int replaceSearchResult(boolean isAllReplace, String replaceString, int replaceRange, List replacedSet, int firstShowIndex) {
        if (isAllReplace) {
            for (Map.Entry<Integer, List<Integer>> searchResult : searchContainer.entrySet()) {
                int shapeId = searchResult.getKey();
                OutlineNode node = getSearchNodeById(shapeId, null);
                if (node != null) {
                    node.replaceSearchMatches(replaceString, -1, replaceRange, firstShowIndex);
                    replacedSet.add(shapeId);
                }
            }
            clearSearch();
        } else {
            // The flat index is reduced by each list's size until it falls inside one. Lists of 3
            // and 2 with index 3 give inner position 0 of the second shape.
            int currResultIndex = currSearchResultIndex;
            if (currResultIndex < 0) {
                return -1;
            }
            for (Map.Entry<Integer, List<Integer>> searchResults: searchContainer.entrySet()) {
                int shapeId = searchResults.getKey();
                int nodeResultSize = searchResults.getValue().size();
                if (currResultIndex < nodeResultSize && currResultIndex >= 0) {
                    AtomicInteger nodePosInParent = new AtomicInteger(0);
                    OutlineNode node = getSearchNodeById(shapeId, nodePosInParent);
                    if (node == null || nodePosInParent.get() < 0) {
                        return -1;
                    }
                    // The count drops before the replacement. If the current index then lies past
                    // the end, it is cleared; for example, replacing the only remaining match
                    // leaves the index at -1.
                    searchResultCount--;
                    node.replaceSearchMatches(replaceString, currResultIndex, replaceRange, firstShowIndex);
                    if (node.getSearchResult().size() == 0) {
                        // A shape with no matches left is removed from the map. The method returns
                        // right after, so the iteration never resumes after the removal.
                        searchContainer.remove(shapeId);
                    }
                    replacedSet.add(shapeId);
                    if (currSearchResultIndex >= searchResultCount) {
                        currSearchResultIndex = -1;
                    }
                    return nodePosInParent.get();
                } else {
                    currResultIndex -= nodeResultSize;
                }
            }
        }
        return -1;
    }

    /**
     * Runs a new search from the root, replacing all earlier results. The content is kept because
     * later match lookups use its length. When a current node is given, the match at innerOffset
     * in it becomes current.
     */
    public int search(String content, int matchFlag, OutlineNode currentNode, int innerOffset) {
        clearSearch();
        searchContent = content;
        searchResultCount = rootNode.search(content, matchFlag, searchContainer);
        if (currentNode != null) {
            setSearchIndexForNode(currentNode, innerOffset);
        }
        return searchResultCount;
    }

    public int getSize() {
        return size;
    }
}
