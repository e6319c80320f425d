/*
 * Collapses and expands mind-map branches through two separate markers, and runs most commands as
 * tasks on the shared thread pool. Collapsing sets a shape's toggler flag and stamps the related
 * items of the shapes under it (relation connectors, boundaries, callouts, to-super shapes) with a
 * toggler id. Drilling sets a shape's driller flag and stamps the shapes collected from it with a
 * driller id, and the reverse commands clear those ids again. The collect methods walk sub-shape
 * id lists recursively, carrying levels in one-element int arrays, to pick which shapes the
 * deepest-level commands act on. Most command tasks open an undo action before changing any id,
 * then relayout, refresh and post doc event 15; undrillShapeNow, undrillShapeOrdered and
 * drillOutShapeSync run on the caller's thread and do neither.
 */
package com.melnoro.edbean.edobject;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.view.DocAider;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 两大类操作：
 * 1. toggle：通过 togglerID 折叠/展开子节点
 * 2. drill：通过 drillerID 钻取/返回指定节点
 */

public class EDToggleDrill {
    /** 获取位于指定 mmShape 才指定范围内的 "deepest nodes" 及其 "deepest leaves" */
    static public void collectDeepestNodes(EDPage eco, EDMMShape er, Vector<EDMMShape> nodes, Vector<EDMMShape> leaves, int[] dp, int[] depth) {
        // Walks down through expanded shapes only, so a collapsed shape's own subtree is never
        // entered. depth[0] is er's level and dp[0] the deepest collapsed level seen so far; both
        // are one-element arrays so every recursive call shares them, and the ++/-- around each
        // call puts depth[0] back to er's level on return. Example: called with depth 1 and dp 0,
        // a collapsed grandchild of er sits at level 3, raises dp to 3 and replaces anything
        // gathered at level 2.
        for(int si = 0; si < er.getSubShapeCount(); ++si) {
            EDMMShape lsh = eco.getShapeById((Integer) er.getSubShapeIdList().get(si));
            if(lsh == null)
                continue;
            if(!lsh.isToggler()) {
                ++depth[0];
                collectDeepestNodes(eco, lsh, nodes, leaves, dp, depth);
                --depth[0];
                continue;
            }
            // When this collapsed shape's children sit above the deepest level already in dp, it is
            // skipped. A deeper level raises dp and empties both lists before this shape is added.
            if(depth[0] + 1 < dp[0]) {
                continue;
            }
            if(depth[0] + 1 > dp[0]) {
                dp[0] = depth[0] + 1;
                nodes.clear();
                leaves.clear();
            }
            if(!nodes.contains(lsh))
                nodes.add(lsh);
            // By this point dp[0] equals depth[0] + 1, so each non-null child of the collapsed
            // shape goes into leaves; the contains checks keep it there once when several
            // collapsed shapes share the level.
            for(int jdx = 0; jdx < lsh.getSubShapeCount(); ++jdx) {
                EDMMShape lshSub = eco.getShapeById((Integer) lsh.getSubShapeIdList().get(jdx));
                if(lshSub == null)
                    continue;
                int l_iDesiredDepth = depth[0] + 1;
                if(dp[0] == l_iDesiredDepth) {
                    if(!leaves.contains(lshSub)) {
                        leaves.add(lshSub);
                    }
                } else if(dp[0] < l_iDesiredDepth) {
                    dp[0] = l_iDesiredDepth;
                    leaves.clear();
                    leaves.add(lshSub);
                }
            }
        }
    }

    /** 获取位于指定 mmShape 才指定范围内的 "deepest shapes" 及其 "deepest subshapes" */
    static public void collectDeepestPairs(EDPage eco, EDMMShape er, Vector<EDMMShape> shapes, Vector<EDMMShape> leaves, int[] dp, int[] depth) {
        // Pairs er with each child that ends a visible path, meaning a child with no sub-shapes or
        // one that is collapsed, and recurses one level down into every other child. The child's
        // level is depth[0] + 1, computed once because depth[0] is restored after each recursive
        // call; a pair at dp[0] is appended, a deeper one resets both lists, and a shallower one
        // is dropped. Example: R with child A and leaf grandchild B, called at depth 0 with dp 0,
        // recurses into A and ends with dp 2, shapes [A] and leaves [B].
        int l_iDesiredDepth = depth[0] + 1;
        for(int si = 0; si < er.getSubShapeCount(); ++si) {
            EDMMShape lshSub = eco.getShapeById((Integer) er.getSubShapeIdList().get(si));
            if(lshSub == null)
                continue;
            if(lshSub.getSubShapeCount() == 0 || lshSub.isToggler()) {
                if(dp[0] == l_iDesiredDepth) {
                    if(!shapes.contains(er)) {
                        shapes.add(er);
                    }
                    if(!leaves.contains(lshSub)) {
                        leaves.add(lshSub);
                    }
                } else if(dp[0] < l_iDesiredDepth) {
                    dp[0] = l_iDesiredDepth;

                    shapes.clear();
                    shapes.add(er);

                    leaves.clear();
                    leaves.add(lshSub);
                }
            } else {
                ++depth[0];
                collectDeepestPairs(eco, lshSub, shapes, leaves, dp, depth);
                --depth[0];
            }
        }
    }

    // 获取指定范围内的 "toggler nodes" 及其 "toggler leaves"
    static public void collectDrillTargets(EDPage eco, Vector<EDMMShape> shapes, Vector<EDMMShape> leaves, boolean bDesiredRangeIsCurrent) {
        // Gathers collapsed shapes to expand, from the selected shape, or the main idea when
        // nothing is selected, or every shape collected from the page when bDesiredRangeIsCurrent
        // is false.
        Vector<EDMMShape> lshs = new Vector<EDMMShape>();
        if(bDesiredRangeIsCurrent) {
            EDTool lso = eco.getSelectTool();
            EDMMShape lsh = lso.getSelectedMMShape();
            lshs.add(lsh == null ? eco.findMainIdea(true) : lsh);
        } else {
            eco.collectShapes(lshs);
        }
        int nCurrentDepth[] = { 0 };
        int nDepth[] = { 0 };
        int nDeepestDepth[] = { -1 };

        // Each range shape is scored on its own, so both counters restart every pass;
        // nCurrentDepth is raised to 1 before the walk, so the range shape's direct children count
        // as level 2.
        for(int sn = 0; sn < lshs.size(); ++sn) {
            nCurrentDepth[0] = 0;
            nDepth[0] = 0;

            Vector<EDMMShape> deep_ones = new Vector<EDMMShape>();
            Vector<EDMMShape> deep_nested_ones = new Vector<EDMMShape>();
            EDMMShape lsh = lshs.get(sn);
            // A range shape that is itself collapsed becomes the only target of its pass, with its
            // direct children as leaves, and leaves nDepth at 0.
            if(!lsh.isToggler()) {
                ++nCurrentDepth[0];
                collectDeepestNodes(eco, lsh, deep_ones, deep_nested_ones, nDepth, nCurrentDepth);
                --nCurrentDepth[0];
            } else {
                deep_ones.add(lsh);

                for(int si = 0; si < lsh.getSubShapeCount(); ++si) {
                    EDMMShape lshSub = eco.getShapeById((Integer) lsh.getSubShapeIdList().get(si));
                    if(lshSub == null)
                        continue;
                    if(!deep_nested_ones.contains(lshSub)) {
                        deep_nested_ones.add(lshSub);
                    }
                }

            }

            // 更新
            if(deep_ones.size() > 0) {
                // Merges this pass into the output by level, keeping the smallest nDepth seen: -1
                // means nothing is merged yet, an equal level appends, a smaller one replaces both
                // lists, and a larger one is ignored. Example: a range shape that is collapsed
                // itself gives 0 and wins over one whose collapsed descendants sit at level 2.
                // Passes with no collapsed shape are skipped, and leaves are removed before being
                // added back so each appears once.
                if(nDeepestDepth[0] == nDepth[0]) {
                    shapes.addAll(deep_ones);

                    leaves.removeAll(deep_nested_ones);
                    leaves.addAll(deep_nested_ones);
                } else if(nDeepestDepth[0] == -1 || nDeepestDepth[0] > nDepth[0]) {
                    nDeepestDepth[0] = nDepth[0];

                    shapes.clear();
                    leaves.clear();

                    shapes.addAll(deep_ones);
                    leaves.addAll(deep_nested_ones);
                }
            }
        }
    }

    /**
     * Finds the parents whose end children sit deepest, for drillDeepestLevel to collapse; the
     * range is chosen as in collectDrillTargets and collapsed range shapes are skipped. dp[0] is
     * shared across the whole range, while depth[0] is reset to 0 for each child, so levels count
     * from each range shape's children. dp_max is read from depth[0] before the loop and so is 0.
     */
    static public void collectDrillLeaves(EDPage eco, Vector<EDMMShape> shapes, Vector<EDMMShape> leaves, boolean bDesiredRangeIsCurrent) {
        int[] dp = {0}, depth = {0};

        Vector<EDMMShape> lshs = new Vector<EDMMShape>();
        if (bDesiredRangeIsCurrent) {
            EDTool lso = eco.getSelectTool();
            EDMMShape lsh = lso.getSelectedMMShape();
            lshs.add(lsh == null ? eco.findMainIdea(true) : lsh);

        } else {
            eco.collectShapes(lshs);
        }

        int dp_max = depth[0];
        // 获取指定范围内所有MMShape
        for (int sn = 0; sn < lshs.size(); ++sn) {
            EDMMShape lsh = lshs.get(sn);

            if(!lsh.isToggler()) {
                // 遍历 MMShape 下的所有 SubShape，找出相对而言，自身 MMShape 一层下的
                for(int si = 0; si < lsh.getSubShapeCount(); ++si) {
                    depth[0] = 0;

                    EDMMShape lshSub = eco.getShapeById((Integer) lsh.getSubShapeIdList().get(si));
                    if(lshSub == null) {
                        continue;
                    }

                    // An end child directly under the range shape is at level 0: it is paired
                    // while dp[0] is still 0, and once collectDeepestPairs has found a deeper
                    // level no such pair is added. Example: R with leaf A and child B holding leaf
                    // C first yields shapes [R] and leaves [A], then B's recursion raises dp to 1
                    // and leaves [B] and [C].
                    if (lshSub.getSubShapeCount() == 0||lshSub.isToggler()) {
                        // lshSub 没有SubShape 或已折叠，说明相对于 MMShape，lshSub 是最后一层
                        if(dp[0] == dp_max) {
                            if (!shapes.contains(lsh)) {
                                shapes.add(lsh);
                            }
                            if (!leaves.contains(lshSub)) {
                                leaves.add(lshSub);
                            }
                        } else if (dp[0] < dp_max) {
                            dp[0] = dp_max;

                            shapes.clear();
                            shapes.add(lsh);

                            leaves.clear();
                            leaves.add(lshSub);
                        }
                    } else {
                        collectDeepestPairs(eco, lshSub, shapes, leaves, dp, depth);
                    }
                }
            }
        }
    }

    /** 收集指定 item 关联的 items（多数用于 drill 操作）*/
    static public void collectRelatedItems(EDPage eco, EDShape rfr, Vector<EDItem> items) {
        // Adds rfr and each item that must hide or show with it. For a floating shape that is the
        // top shape of its boundary, it adds the boundary, queues the boundary's relations and
        // walks its first sub-shape; then it adds rfr's relation connectors, walks its callouts,
        // adds the shape named by its to-super id, and walks the sub-shapes of data-linked or
        // summary-like shapes. The contains checks keep each item in the list once.
        if(!items.contains(rfr)) {
            items.add(rfr);
        }

        List<Integer> ids = new ArrayList<Integer>();

        // The boundary's relation ids join the same ids list as rfr's own, so both are resolved to
        // connectors in the single pass below.
        if(rfr.isFloating()&&rfr.asMMShape().getBoundaryID() > 0) {
            EDBoundary bdry = eco.getBoundaryAt(rfr.asMMShape().getBoundaryID());
            if(bdry!=null&&bdry.hasTopShape(rfr.asMMShape())) {
                if(!items.contains(bdry)) {
                    items.add(bdry);
                }

                ids.addAll(bdry.getRelationToIDs());
                ids.addAll(bdry.getRelationFromIDs());

                EDMMShape sub = bdry.getFirstSubShape();
                if(sub != null) {
                    collectRelatedItems(eco, sub, items);
                }
            }
        }

        ids.addAll(rfr.getRelationToIDs());
        ids.addAll(rfr.getRelationFromIDs());
        for(int ri = 0; ri < ids.size(); ++ri) {
            EDRelatConnector rcr = eco.getRelatConnector(ids.get(ri));
            if(rcr != null) {
                if(!items.contains(rcr)) {
                    items.add(rcr);
                }
            }
        }
        // Callouts are followed only when rfr converts to a mind-map shape.
        if(rfr.asMMShape()!=null){
            for (int i = 0; i < rfr.asMMShape().getCalloutIDs().size(); i++) {
                EDCallout call = eco.getCallout((Integer) rfr.asMMShape().getCalloutIDs().get(i));
                if(call!= null) {
                    collectRelatedItems(eco, call, items);
                }
            }
        }

        // The to-super shape is added but not walked any further.
        EDShape tsh = eco.getShapeAt(rfr.getToSuperID());
        if(tsh != null) {
            if(!items.contains(tsh)) {
                items.add(tsh);
            }
        }

        // collectSubShapes(shapes, true, false) fills a fresh list, and each sub-shape found is
        // walked so its own connectors and callouts come along too.
        if(rfr.hasDataLink() || rfr.isSummaryLike()) {
            Vector<EDShape> shapes = new Vector<EDShape>();

            rfr.collectSubShapes(shapes, true, false);

            for(int si = 0; si < shapes.size(); ++si) {
                collectRelatedItems(eco, shapes.get(si), items);
            }
        }
    }

    /**
     * Returns true as soon as lsh or any descendant has at least one sub-shape id and a toggler
     * flag different from bDesiredState; shapes without children never count. Example: with
     * bDesiredState false, a fully expanded tree gives false, while a single collapsed branch
     * anywhere below gives true. Ids that resolve to no shape are skipped and the search stops at
     * the first match.
     */
    static public boolean hasDescendantInState(EDMMShape lsh, boolean bDesiredState) {
        if(lsh.isToggler() != bDesiredState && lsh.getSubShapeIdList().size() > 0)
            return true;

        for(int si = 0; si < lsh.getSubShapeIdList().size(); ++si) {
            EDMMShape lshSub = lsh.getHostPage().getShapeById((Integer) lsh.getSubShapeIdList().get(si));
            if(lshSub == null) {
                continue;
            }

            if(hasDescendantInState(lshSub, bDesiredState)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Delegates unchanged to hasDescendantInState, so it tests the toggler flag, not the driller
     * flag.
     */
    static public boolean hasDrillDescendantState(EDMMShape lsh, boolean bDesiredState) {
        return hasDescendantInState(lsh, bDesiredState);
    }

    /**
     * Climbs from lsh through the shapes named by its toggler id or driller id, the toggler id
     * winning when both are set, and opens each one that is collapsed or drilled. Collapsed
     * ancestors are expanded by a task queued on the thread pool, drilled ones are undrilled at
     * once through undrillShapeNow. Returns true when at least one ancestor was opened or queued.
     */
    static public boolean undrillAncestors(EDPage eco, EDMMShape lsh) {
        boolean b = false;
        while(lsh != null && (lsh.hasToggler()||lsh.hasDriller())) {
            if(lsh.hasToggler()) {
                // lsh moves before it is checked, so a missing shape ends the climb through the
                // loop condition, while a shape that is not collapsed is left as is and the climb
                // goes on from it.
                lsh = eco.getShapeById(lsh.getTogglerID());
                if(lsh==null||!lsh.isToggler()) {
                    continue;
                }

                drillOutShapeAsync(lsh);
            }else {
                lsh = eco.getShapeById(lsh.getDrillerID());
                if(lsh==null||!lsh.isDriller()) {
                    continue;
                }

                undrillShapeNow(lsh);
            }


            b = true;
        }
        return b;
    }

    /**
     * Climbs exactly as undrillAncestors but with the timing swapped: collapsed ancestors are
     * expanded at once with drillOutShapeSync, while drilled ones are undrilled by a queued
     * undrillShapeAsync task that also records item changes. A drilled ancestor's flag is
     * therefore cleared only when that task runs, after this method has returned.
     */
    static public boolean undrillAncestorsOnly(EDPage eco, EDMMShape lsh) {
        boolean b = false;
        while(lsh != null && (lsh.hasToggler()||lsh.hasDriller())) {
            if(lsh.hasToggler()) {
                lsh = eco.getShapeById(lsh.getTogglerID());
                if(lsh==null||!lsh.isToggler()) {
                    continue;
                }

                drillOutShapeSync(lsh);
            }else {
                lsh = eco.getShapeById(lsh.getDrillerID());
                if(lsh==null||!lsh.isDriller()) {
                    continue;
                }

                undrillShapeAsync(lsh);
            }


            b = true;
        }
        return b;
    }

    /**
     * Clears the driller id on every shape child of the page and the driller flag on each mind-map
     * one, whether or not it was set, and records no undo. nDrillerCount counts the shapes that
     * had a driller id, so the page is relaid out only when one was cleared and requreLayout is
     * true, and refreshed only when requireUpdate is true as well.
     */
    static public void resetDrillFlags(EDPage eco, boolean requreLayout, boolean requireUpdate) {
        if(eco==null){
            return;
        }
        if(eco.getDocument()==null){
            return;
        }
        int nDrillerCount = 0;
        for(int ei = 0; ei < eco.getChildCount(); ++ei) {
            EDShape shape = eco.getChild(ei).asShape();
            if(shape != null) {
                if(shape.hasDriller()) {
                    ++nDrillerCount;
                }
                shape.setDrillerID(0);
                if(shape.asMMShape()!=null){
                    shape.asMMShape().setIsDriller(false);
                }

            }
        }

        if(nDrillerCount > 0&&requreLayout==true) {
            EDLayoutMindmap.relayoutPage(eco);

            if(requireUpdate) {
                eco.refreshView();
            }
        }

    }

    /**
     * Clears toggler state, not driller state, by delegating to resetDrillRecursive.
     */
    static public void resetDrill(EDMMShape lsh) {
        resetDrillRecursive(lsh);
    }

    /**
     * Expands lsh and clears the toggler id on its related items, then for each existing child
     * clears the child's toggler id and that of its to-super shape before recursing, so every
     * shape below lsh ends expanded with toggler id 0.
     */
    static public void resetDrillRecursive(EDMMShape lsh) {
        lsh.setToggler(false);

        Vector<EDItem> relatedItems = new Vector<EDItem>();

        collectRelatedItems(lsh.getHostPage(), lsh, relatedItems);

        for(int i=0;i<relatedItems.size();i++){
            ((EDShape) relatedItems.get(i)).setTogglerID(0);
        }

        for(int si = 0; si < lsh.getSubShapeIdList().size(); ++si) {
            EDMMShape sub = lsh.getHostPage().getShapeById((Integer) lsh.getSubShapeIdList().get(si));
            if(sub == null) {
                continue;
            }

            sub.setTogglerID(0);

            EDShape shape = lsh.getHostPage().getShapeAt(sub.getToSuperID());
            if(shape != null)
                shape.setTogglerID(0);

            resetDrillRecursive(sub);
        }
    }

    // 将最深一层的叶子折叠到其父节点下
    static public void drillDeepestLevel(boolean bDesiredRangeIsCurrent) {
        // Collapses the deepest level found by collectDrillLeaves in a thread pool task; the task
        // stops early without an active document, doc aider, page or any leaf.
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (DocManager.getActiveDocument() == null) {
                    return;
                }
                DocAider docAider = DocManager.getActiveDocument().getDocAider();
                if (docAider == null) {
                    return;
                }
                EDPage eco = docAider.getActivePage();
                if (eco == null) {
                    return;
                }
                Vector<EDMMShape> shapes = new Vector<EDMMShape>();
                Vector<EDMMShape> leaves = new Vector<EDMMShape>();
                collectDrillLeaves(eco, shapes, leaves, bDesiredRangeIsCurrent);
                if (leaves.size() == 0) {
                    return;
                }
                // The union of all leaves' related items is built first so the parent shapes can
                // be taken out of it, which keeps a parent that shows up among a leaf's related
                // items from ever being stamped.
                Vector<EDItem> allRelatedItems = new Vector<EDItem>();
                for (int si = 0; si < leaves.size(); ++si) {
                    EDShape leaf = leaves.get(si);
                    Vector<EDItem> relatedItems = new Vector<EDItem>();
                    collectRelatedItems(eco, leaf, relatedItems);
                    allRelatedItems.addAll(relatedItems);
                }
                allRelatedItems.removeAll(shapes);

                // The undo action is begun, recorded and committed before any toggler id or flag
                // changes.
                ActionManager.beginItemChange(eco, ActionManager.getUndoString(30));
                ActionManager.recordStateChange(3);
                ActionManager.commitUndoAction();

                // Related items are collected again per leaf because each must carry that leaf's
                // own super id; only items still in the union are changed, and op flag 4096 is
                // cleared on each.
                for (int si = 0; si < leaves.size(); ++si) {
                    EDShape leaf = leaves.get(si);
                    Vector<EDItem> relatedItems = new Vector<EDItem>();
                    collectRelatedItems(eco, leaf, relatedItems);
                    for (int i = 0; i < relatedItems.size(); i++) {
                        EDShape shape = relatedItems.get(i).asShape();
                        if (shape != null && allRelatedItems.contains(shape)) {
                            shape.clearOpeFlags(4096);
                            // Each related item other than the parent shapes records the leaf's
                            // super id as the shape hiding it. The active item is deselected if
                            // it is among them.
                            shape.setTogglerID(leaf.getSuperID());
                            if (docAider.getActiveItem() == shape) {
                                docAider.setSelectedItem(null);
                            }
                        }
                    }
                }

                // Parents are flagged collapsed only after the items under them are stamped.
                for (int si = 0; si < shapes.size(); ++si) {
                    shapes.get(si).setToggler(true);
                }

                EDMMShape mi = eco.getMainIdea();
                if (mi != null) {
                    eco.resetBoundaries(mi.getRootMMShape());
                }
                EDLayoutMindmap.relayoutPage(eco);
                eco.refreshView();
                docAider.updateSelectTool();
                docAider.postDocEvent(15);

                // After relayout the selection is checked again: if the active item, or the item
                // it holds, now reports hidden, the tool's active object is cleared; otherwise its
                // controls are refreshed.
                EDItem itemSel = docAider.getActiveItem();
                EDTool tool = docAider.getSelectTool();
                if (itemSel != null) {
                    if (itemSel.isHiddenFlag(false)) {
                        tool.setActiveObj(null);
                    } else if (itemSel.getItem() != null && itemSel.getItem().isHiddenFlag(false)) {
                        tool.setActiveObj(null);
                    } else {
                        tool.updateControls(false);
                    }
                }
            }
        });
    }

    // 展开最深一层已折叠的节点
    static public void undrillDeepestLevel(boolean bDesiredRangeIsCurrent) {
        // Expands the targets picked by collectDrillTargets in a thread pool task; it stops early
        // without an active document, doc aider, page or any target shape.
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (DocManager.getActiveDocument() == null) {
                    return;
                }
                DocAider docAider = DocManager.getActiveDocument().getDocAider();
                if (docAider == null) {
                    return;
                }
                EDPage eco = docAider.getActivePage();
                if (eco == null) {
                    return;
                }
                Vector<EDMMShape> shapes = new Vector<EDMMShape>();
                Vector<EDMMShape> leaves = new Vector<EDMMShape>();
                collectDrillTargets(eco, shapes, leaves, bDesiredRangeIsCurrent);
                if (shapes.size() == 0) {
                    return;
                }
                for (int i = 0; i < shapes.size(); i++) {
                    shapes.get(i).clearOpeFlags(4096);
                }

                // An undo action is opened only when none is pending in ActionManager.sUndoAction;
                // op flag 8192 is set on the targets just while recordStateChange runs and cleared
                // right after.
                if (ActionManager.sUndoAction == null) {
                    ActionManager.beginItemChange(eco, ActionManager.getUndoString(31));
                    for (int i = 0; i < shapes.size(); i++) {
                        shapes.get(i).addOpeFlags(8192, false);
                    }
                    ActionManager.recordStateChange(3);
                    for (int i = 0; i < shapes.size(); i++) {
                        shapes.get(i).clearOpeFlags(8192);
                    }
                    ActionManager.commitUndoAction();
                }

                // Clears the toggler id on each leaf's related items that point at one of the
                // targets, matching against each target's object id.
                for (int si = 0; si < leaves.size(); ++si) {
                    EDShape leaf = leaves.get(si);
                    Vector<EDItem> relatedItems = new Vector<EDItem>();
                    collectRelatedItems(eco, leaf, relatedItems);
                    for (int i = 0; i < relatedItems.size(); i++) {
                        for (int j = 0; j < shapes.size(); j++) {
                            if (shapes.get(j).getObjectId() == ((EDShape) relatedItems.get(i)).asShape().getTogglerID()) {
                                ((EDShape) relatedItems.get(i)).setTogglerID(0);
                            }
                        }
                    }
                }

                // Each target still flagged collapsed is expanded, and the page is scanned for
                // mind-map shapes stamped with its object id; those, and their to-super shapes
                // when stamped with the same id, go back to 0. Example: for a target with object
                // id 7, a child and its to-super shape both stamped 7 are cleared, while a shape
                // stamped with another id keeps it.
                for (int si = 0; si < shapes.size(); ++si) {
                    EDMMShape lsh = shapes.get(si);
                    if (lsh.isToggler()) {
                        lsh.setToggler(false);
                        for (int ei = 0; ei < eco.getChildCount(); ++ei) {
                            EDShape shape = eco.getChild(ei).asMMShape();
                            if (shape != null && shape.getTogglerID() == lsh.getObjectId()) {
                                shape.setTogglerID(0);
                                EDShape superShape = eco.getShapeAt(shape.getToSuperID());
                                if (superShape != null && superShape.getTogglerID() == lsh.getObjectId()) {
                                    superShape.setTogglerID(0);
                                }
                            }
                        }
                    }
                }

                EDLayoutMindmap.relayoutPage(eco);
                EDItem itemSel = docAider.getActiveItem();
                EDTool tool = docAider.getSelectTool();
                if (itemSel != null && tool != null) {
                    tool.updateControls(false);
                }
                eco.refreshView();
                docAider.postDocEvent(15);
            }
        });
    }

    /**
     * Drills into mmShape in a thread pool task: each visible shape collected from it other than
     * itself gets mmShape's id as driller id, and mmShape is flagged as the driller. Null shapes
     * and main ideas are refused, and nothing happens without a page, document and doc aider or
     * when no shape is collected.
     */
    static public void drillIntoShape(EDMMShape mmShape) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (mmShape == null || mmShape.getType() == ID_Schema4.ID4_MainIdea){
                    return;
                }

                // 获取 当前 Page
                EDPage eco = mmShape.getPage();
                if (eco == null) {
                    return;
                }

                EDDocument document = eco.getDocument();
                if (document == null) {
                    return;
                }

                DocAider docAider = document.getDocAider();
                if (docAider == null) {
                    return;
                }

                Vector<EDShape> shapes = new Vector<EDShape>();
                mmShape.collectShapes(shapes);
                for (int i = 0; i < shapes.size(); i++) {
                    shapes.get(i).clearOpeFlags(4096);
                }

                if (shapes.size() < 1) {
                    return;
                }

                ActionManager.beginItemChange(eco, ActionManager.getUndoString(32));
                ActionManager.recordStateChange(3);
                ActionManager.commitUndoAction();


                for (int si = 0; si < shapes.size(); si++) {
                    if (shapes.get(si) == mmShape) {
                        continue;
                    }

                    // Shapes already hidden are skipped and keep their current driller id.
                    if (shapes.get(si).isHiddenFlag(false)) {
                        continue;
                    }
                    shapes.get(si).setDrillerID(mmShape.getId());
                }


                mmShape.setIsDriller(true);


                // The selection is checked before relayout: a hidden active item, or one whose
                // held item is hidden, clears the tool's active object.
                EDItem itemSel = docAider.getActiveItem();
                EDTool tool = docAider.getSelectTool();
                if (itemSel != null && tool != null) {
                    if (itemSel.isHiddenFlag(false)) {
                        tool.setActiveObj(null);
                    } else if (itemSel.getItem() != null && itemSel.getItem().isHiddenFlag(false)) {
                        tool.setActiveObj(null);
                    } else {
                        tool.updateControls(false);
                    }
                }
                EDLayoutMindmap.relayoutPage(eco);
                docAider.postDocEvent(15);

                // Posts TRUE under bus_key_doc_change_drill after relayout and the doc event, as
                // undrillShape and the other undrill tasks do.
                LiveDataBus.get().with("bus_key_doc_change_drill", Boolean.class).postValue(Boolean.TRUE);
            }
        });
    }

    /**
     * Expands every collapsed shape in the range in a thread pool task; the range is the
     * selection, the main idea when nothing is selected, or every collected shape.
     */
    static public void toggleDrillOff(boolean bDesiredRangeIsCurrent) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (DocManager.getActiveDocument() == null) {
                    return;
                }
                DocAider docAider = DocManager.getActiveDocument().getDocAider();
                if (docAider == null) {
                    return;
                }
                EDPage eco = docAider.getActivePage();
                if (eco == null) {
                    return;
                }
                Vector<EDMMShape> shapes = new Vector<EDMMShape>();
                // 获取指定范围内的 shape 构建 shapes
                if (bDesiredRangeIsCurrent) {
                    EDTool lso = eco.getSelectTool();
                    EDMMShape lsh = lso.getSelectedMMShape();
                    if (lsh == null) {
                        lsh = eco.findMainIdea(true);
                    }
                    shapes.add(lsh);
                } else {
                    // 获取所有 MMShape
                    eco.collectShapes(shapes);
                }

                // At most one undo action is recorded, and only when some range shape has a
                // collapsed descendant with children; an already expanded range adds no undo
                // entry.
                for (int i = 0; i < shapes.size(); i++) {
                    if (hasDrillDescendantState(shapes.get(i), false)) {
                        ActionManager.beginItemChange(eco, ActionManager.getUndoString(31));
                        ActionManager.recordStateChange(3);
                        ActionManager.commitUndoAction();
                        break;
                    }
                }

                // resetDrill expands each range shape's whole subtree; in the full-page range
                // these subtrees overlap, and since it only sets values to false and 0 the repeats
                // give the same result.
                for (int si = 0; si < shapes.size(); ++si) {
                    EDMMShape lsh = shapes.get(si);
                    resetDrill(lsh);
                }

                EDLayoutMindmap.relayoutPage(eco);

                EDItem itemSel = docAider.getActiveItem();
                EDTool pST = docAider.getSelectTool();
                if (itemSel != null && pST != null) {
                    pST.updateControls(false);
                }
                eco.refreshView();
                docAider.postDocEvent(15);
            }
        });
    }

    /**
     * Collapses every shape with children in the range in a thread pool task, with the same range
     * rules as toggleDrillOff.
     */
    static public void toggleDrillOn(boolean bDrillDesiredRange_Current) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (DocManager.getActiveDocument() == null) {
                    return;
                }
                DocAider docAider = DocManager.getActiveDocument().getDocAider();
                if (docAider == null) {
                    return;
                }
                EDPage eco = docAider.getActivePage();
                if (eco == null) {
                    return;
                }
                Vector<EDMMShape> shapes = new Vector<EDMMShape>();
                // 获取指定范围内的 shape 构建 shapes
                if (bDrillDesiredRange_Current) {
                    EDTool lso = eco.getSelectTool();
                    EDMMShape lsh = lso.getSelectedMMShape();
                    if (lsh == null) {
                        lsh = eco.findMainIdea(true);
                    }
                    shapes.add(lsh);
                } else {
                    // 获取所有 MMShape
                    eco.collectShapes(shapes);
                }

                // The undo action is recorded only when some range shape still has an expanded
                // descendant with children, and at most once.
                for (int i = 0; i < shapes.size(); i++) {
                    if (hasDrillDescendantState(shapes.get(i), true)) {
                        ActionManager.beginItemChange(eco, ActionManager.getUndoString(30));
                        ActionManager.recordStateChange(3);
                        ActionManager.commitUndoAction();
                        break;
                    }
                }

                // reparentShape flags each parent collapsed and stamps the related items of its
                // children with that parent's object id, all the way down.
                for (int si = 0; si < shapes.size(); ++si) {
                    EDMMShape lsh = shapes.get(si);
                    reparentShape(lsh);
                }

                // Boundaries are reset only in the OLyt_Any layout mode, and before the relayout.
                EDMMShape mi = eco.getMainIdea();
                if (mi != null) {
                    if (mi.getLayout2() == LayoutMode.OLyt_Any) {
                        eco.resetBoundaries(mi.getRootMMShape());
                    }

                }
                EDLayoutMindmap.relayoutPage(eco);
                eco.refreshView();
                // An active item hidden by the collapse is deselected and the tool's controls
                // refreshed before the select tool is updated.
                if (docAider.getActiveItem() != null && docAider.getActiveItem().isHiddenFlag(false)) {
                    docAider.setSelectedItem(null);
                    docAider.getSelectTool().updateControls(false);

                }
                docAider.updateSelectTool();
                docAider.postDocEvent(15);
            }
        });
    }

    // 同步取消 lsh 的 drill 状态：先清除 drillerID，再标记脏区
    static public void undrillShapeNow(EDMMShape lsh) {
        // Does nothing unless lsh is drilled and has a page and a document. Only the shapes
        // collectDrilledShapes returns with false are undrilled, no undo or relayout happens, and
        // dirty rectangles from the outline copy with 15 are added only when the document is not
        // auto-laid-out.
        if (lsh == null || !lsh.isDriller()) {
            return;
        }

        EDPage eco = lsh.getPage();
        if (eco == null) {
            return;
        }

        EDDocument doc = eco.getDocument2();
        if (doc == null) {
            return;
        }

        Vector<EDShape> shapes = new Vector<EDShape>();
        lsh.collectDrilledShapes(shapes, false);
        for (int i = 0; i < shapes.size(); i++) {
            shapes.get(i).clearOpeFlags(4096);
        }

        for (int si = 0; si < shapes.size(); ++si) {
            EDShape shape = shapes.get(si);
            shape.setDrillerID(0);
            if (!doc.isAutoLayout()) {
                eco.addDirtyRect(shape.getOutlineCopy(15));
            }
        }

        lsh.setIsDriller(false);
    }

    // 同步取消 lsh 的 drill 状态：先标记脏区，再清除 drillerID
    static public void undrillShapeOrdered(EDMMShape lsh) {
        // Same guard and steps as undrillShapeNow, except the outline is read while the shape
        // still carries its driller id; UndrillRangeTask calls this for each shape on its path.
        if (lsh == null || !lsh.isDriller()) {
            return;
        }

        EDPage eco = lsh.getPage();
        if (eco == null) {
            return;
        }

        EDDocument doc = eco.getDocument2();
        if (doc == null) {
            return;
        }

        Vector<EDShape> shapes = new Vector<EDShape>();
        lsh.collectDrilledShapes(shapes, false);
        for (int i = 0; i < shapes.size(); i++) {
            shapes.get(i).clearOpeFlags(4096);
        }

        for (int si = 0; si < shapes.size(); ++si) {
            EDShape shape = shapes.get(si);

            if (!doc.isAutoLayout()) {
                eco.addDirtyRect(shape.getOutlineCopy(15));
            }

            shape.setDrillerID(0);
        }

        lsh.setIsDriller(false);
    }

    /**
     * Undrills lsh in a thread pool task with the full follow-up: an undo action when none is
     * pending, relayout, refresh, doc event 15 and a post under bus_key_doc_change_drill.
     */
    static public void undrillShape(EDMMShape lsh) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (lsh == null || !lsh.isDriller()) {
                    return;
                }

                EDPage eco = lsh.getPage();
                if (eco == null) {
                    return;
                }

                EDDocument doc = eco.getDocument();
                if (doc == null) {
                    return;
                }

                DocAider docAider = doc.getDocAider();
                if (docAider == null) {
                    return;
                }

                Vector<EDShape> shapes = new Vector<EDShape>();
                lsh.collectDrilledShapes(shapes, false);

                for (int i = 0; i < shapes.size(); i++) {
                    shapes.get(i).clearOpeFlags(4096);
                }

                if (ActionManager.sUndoAction == null) {
                    ActionManager.beginItemChange(eco, ActionManager.getUndoString(33));
                    ActionManager.recordStateChange(3);
                    ActionManager.commitUndoAction();
                }

                // When the page reports that lsh needs layout, lsh is moved to its ideal position
                // and its outline rebuilt before the drilled shapes are restored.
                if (eco.needsLayout(lsh) == true) {
                    lsh.setPosition(lsh.getIdealPos());
                    lsh.updateOutline(false);
                }

                for (int si = 0; si < shapes.size(); ++si) {
                    EDShape shape = shapes.get(si);

                    if (!doc.isAutoLayout()) {
                        eco.addDirtyRect(shape.getOutlineCopy(15));
                    }

                    shape.setDrillerID(0);
                }

                lsh.setIsDriller(false);

                EDLayoutMindmap.relayoutPage(eco);

                EDObject object = docAider.getActiveItem();
                EDTool tool = docAider.getSelectTool();
                // A multi-selection refits its bounds before the controls update; any other active
                // item only updates the controls.
                if (object != null && tool != null) {
                    if (object.asMultiSel() != null) {
                        object.asMultiSel().fitBounds();
                        tool.updateControls(false);
                    } else
                        tool.updateControls(false);
                }
                eco.refreshView();
                docAider.postDocEvent(15);

                LiveDataBus.get().with("bus_key_doc_change_drill", Boolean.class).postValue(Boolean.TRUE);
            }
        });
    }

    /**
     * Undrills lsh in a thread pool task without opening an undo action: each drilled shape goes
     * to recordItemChange with 1 just before its driller id is cleared, and lsh with 3 before its
     * flag is cleared. It neither relayouts nor refreshes, but still posts under
     * bus_key_doc_change_drill.
     */
    static public void undrillShapeAsync(EDMMShape lsh) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (lsh == null || !lsh.isDriller()) {
                    return;
                }

                EDPage eco = lsh.getPage();
                if (eco == null) {
                    return;
                }

                EDDocument doc = eco.getDocument2();
                if (doc == null) {
                    return;
                }

                Vector<EDShape> shapes = new Vector<EDShape>();
                lsh.collectDrilledShapes(shapes, false);
                for (int i = 0; i < shapes.size(); i++) {
                    shapes.get(i).clearOpeFlags(4096);
                }

                for (int si = 0; si < shapes.size(); ++si) {
                    ActionManager.recordItemChange(shapes.get(si), 1);
                    EDShape shape = shapes.get(si);
                    shape.setDrillerID(0);

                    if (!doc.isAutoLayout()) {
                        eco.addDirtyRect(shape.getOutlineCopy(15));
                    }
                }

                ActionManager.recordItemChange(lsh, 3);
                lsh.setIsDriller(false);

                LiveDataBus.get().with("bus_key_doc_change_drill", Boolean.class).postValue(Boolean.TRUE);
            }
        });
    }

    /**
     * Delegates to reparentChildren; toggleDrillOn calls it for each range shape.
     */
    static public void reparentShape(EDShape lsh) {
        reparentChildren(lsh);
    }

    /**
     * Flags lsh collapsed when it has sub-shape ids and is a mind-map shape, then for each
     * existing child stamps the child's related items with lsh's object id and recurses. lsh
     * itself and lsh's own to-super shape are never stamped here. Example: for P with child C and
     * grandchild G, C's items get P's id, then G's items get C's id.
     */
    static public void reparentChildren(EDShape lsh) {
        EDMMShape mmShape = lsh.asMMShape();
        if ((lsh.getSubShapeIdList().size()) > 0 && mmShape != null) {
            mmShape.setToggler(true);
        }

        for (int si = 0; si < lsh.getSubShapeIdList().size(); ++si) {
            EDMMShape shapeSub = lsh.getHostPage().getShapeById((Integer) lsh.getSubShapeIdList().get(si));
            if (shapeSub == null) {
                continue;
            }
            shapeSub.clearOpeFlags(4096);
            Vector<EDItem> relatedItems = new Vector<EDItem>();
            collectRelatedItems(shapeSub.getHostPage(), shapeSub, relatedItems);

            for (int i = 0; i < relatedItems.size(); i++) {
                if (lsh.getObjectId() == ((EDShape) relatedItems.get(i)).getObjectId()) {
                    continue;
                }

                if (lsh.getToSuperID() == ((EDShape) relatedItems.get(i)).getObjectId())
                    continue;

                ((EDShape) relatedItems.get(i)).setTogglerID(lsh.getObjectId());

            }
            reparentChildren(shapeSub);
        }
    }

    /**
     * Looks for one collapsed shape and hands it to drillOutShape, which queues a second task. In
     * the full-page range the main idea is moved to the front so it is tried first.
     */
    static public void drillOutSelection(boolean bDesiredRangeIsCurrent) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // 获取 当前 Document
                if (DocManager.getActiveDocument() == null) {
                    return;
                }
                DocAider docAider = DocManager.getActiveDocument().getDocAider();
                if (docAider == null) {
                    return;
                }
                EDPage eco = docAider.getActivePage();
                if (eco == null) {
                    return;
                }

                EDMMShape mmShapeSel = null;
                Vector<EDMMShape> shapes = new Vector<EDMMShape>();
                if (!bDesiredRangeIsCurrent) {
                    eco.collectShapes(shapes);
                    for (int si = 0; si < shapes.size(); ++si) {
                        EDMMShape lsh = shapes.get(si);
                        if (lsh.isMainIdea()) {
                            shapes.remove(lsh);
                            shapes.add(0, lsh);
                            break;
                        }
                    }
                } else {
                    EDTool lso = eco.getSelectTool();
                    EDMMShape lsh = lso.getSelectedMMShape();
                    if (lsh == null) {
                        lsh = eco.findMainIdea(true);
                    }
                    shapes.add(lsh);
                }

                // Each range shape is tried, then the shape findDescendantMMShape returns for it,
                // and the first collapsed one wins. With no match mmShapeSel keeps the last
                // lookup: null ends the task below, and any other shape fails drillOutShape's
                // toggler check.
                for (int si = 0; si < shapes.size(); ++si) {
                    mmShapeSel = shapes.get(si);
                    if (mmShapeSel.isToggler()) {
                        break;
                    }
                    mmShapeSel = mmShapeSel.findDescendantMMShape();
                    if (mmShapeSel != null && mmShapeSel.isToggler()) {
                        break;
                    }
                }

                if (mmShapeSel == null) {
                    return;
                }

                drillOutShape(mmShapeSel);
            }
        });
    }

    /**
     * Expands the collapsed lsh in a thread pool task: the shapes from collectToggledShapes lose
     * their toggler id, lsh loses its flag, and the page is relaid out and refreshed.
     */
    static public void drillOutShape(EDMMShape lsh) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (lsh == null || !lsh.isToggler()) {
                    return;
                }
                // 获取 当前 Page
                EDPage eco = lsh.getPage();
                if (eco == null) {
                    return;
                }

                EDDocument document = eco.getDocument();
                if (document == null) {
                    return;
                }

                DocAider docAider = document.getDocAider();
                if (docAider == null) {
                    return;
                }

                Vector<EDShape> shapes = new Vector<EDShape>();
                lsh.collectToggledShapes(shapes, false);

                for (int i = 0; i < shapes.size(); i++) {
                    shapes.get(i).clearOpeFlags(4096);
                }

                // The undo action is opened only when none is pending; op flag 8192 marks the
                // toggled shapes other than lsh only while recordStateChange runs.
                if (ActionManager.sUndoAction == null) {
                    ActionManager.beginItemChange(eco, ActionManager.getUndoString(31));
                    for (int si = 0; si < shapes.size(); si++) {
                        if (shapes.get(si) == lsh)
                            continue;
                        shapes.get(si).addOpeFlags(8192, false);

                    }
                    ActionManager.recordStateChange(3);
                    for (int si = 0; si < shapes.size(); si++) {
                        if (shapes.get(si) == lsh)
                            continue;
                        shapes.get(si).clearOpeFlags(8192);
                    }
                    ActionManager.commitUndoAction();
                }

                for (int si = 0; si < shapes.size(); ++si) {
                    EDShape shapeSub = shapes.get(si);
                    shapeSub.setTogglerID(0);
                }

                lsh.setToggler(false);

                // 全页面重新排版一次
                EDLayoutMindmap.relayoutPage(eco);

                EDObject object = docAider.getActiveItem();
                EDTool tool = docAider.getSelectTool();
                if (object != null && tool != null) {
                    tool.updateControls(false);
                }

                eco.refreshView();
                docAider.postDocEvent(15);
            }
        });
    }

    /**
     * Expands lsh on the caller's thread without undo, relayout or refresh. Each toggled shape and
     * its to-super shape lose their toggler id; a null document is allowed and only skips the
     * dirty rectangles, which auto layout also skips.
     */
    static public void drillOutShapeSync(EDMMShape lsh) {
        if (lsh == null || !lsh.isToggler()) {
            return;
        }
        // 获取 当前 Page
        EDPage eco = lsh.getPage();
        if (eco == null) {
            return;
        }
        EDDocument document = eco.getDocument();
        Vector<EDShape> shapes = new Vector<EDShape>();
        lsh.collectToggledShapes(shapes, false);

        for (int i = 0; i < shapes.size(); i++) {
            shapes.get(i).clearOpeFlags(4096);
        }

        for (int si = 0; si < shapes.size(); ++si) {
            shapes.get(si).setTogglerID(0);
            // 同步处理 super
            EDShape shape = eco.getShapeAt(shapes.get(si).getToSuperID());
            if (shape != null) {
                shape.setTogglerID(0);
            }
            if (document != null && !document.isAutoLayout()) {
                eco.addDirtyRect(shapes.get(si).getOutlineCopy(15));
            }
        }
        lsh.setToggler(false);
    }

    /**
     * Same steps as drillOutShapeSync run in a thread pool task, but the toggled shapes, their
     * to-super shapes and lsh are first passed to recordItemListChange with 1, before any id is
     * cleared. A to-super shape shared by several toggled shapes is listed once for each.
     */
    static public void drillOutShapeAsync(EDMMShape lsh) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (lsh == null || !lsh.isToggler()) {
                    return;
                }

                // 获取 当前 Page
                EDPage eco = lsh.getPage();
                if (eco == null) {
                    return;
                }

                EDDocument document = eco.getDocument();
                Vector<EDItem> items = new Vector<EDItem>();
                Vector<EDShape> shapes = new Vector<EDShape>();
                lsh.collectToggledShapes(shapes, false);
                for (int i = 0; i < shapes.size(); i++) {
                    shapes.get(i).clearOpeFlags(4096);
                    items.add(shapes.get(i));
                    EDShape shape = eco.getShapeAt(shapes.get(i).getToSuperID());
                    if (shape != null) {
                        items.add(shape);
                    }
                }
                items.add(lsh);
                ActionManager.recordItemListChange(items, 1);

                for (int si = 0; si < shapes.size(); ++si) {
                    EDShape shape = shapes.get(si);

                    shape.setTogglerID(0);
                    // 同步处理 super
                    EDShape ES = eco.getShapeAt(shape.getToSuperID());
                    if (ES != null) {
                        ES.setTogglerID(0);
                    }
                    if (document != null && !document.isAutoLayout()) {
                        eco.addDirtyRect(shape.getOutlineCopy(15));
                    }
                }

                lsh.setToggler(false);
            }
        });
    }

    /**
     * Collapses lsh's branch in a thread pool task: each branch shape except lsh, plus each one's
     * to-super shape not already in the branch, gets lsh's id as toggler id, and lsh is flagged
     * collapsed. bInduceOpe gates the undo action, boundary reset, relayout, refresh and select
     * tool update; without it only the doc event and the selection check run.
     */
    static public void drillIntoBranch(EDMMShape lsh, boolean bInduceOpe) {
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (lsh == null) {
                    return;
                }

                // 获取 当前 Page
                EDPage eco = lsh.getPage();
                if (eco == null) {
                    return;
                }

                DocAider docAider = eco.getDocument().getDocAider();
                if (docAider == null) {
                    return;
                }

                // 构建 Toggle 关联的 MMObjs 列表
                Vector<EDShape> shapes = new Vector<EDShape>();
                // lsh and its whole branch (without lsh's own connector), as the checks below expect
                lsh.collectShapesWithFlag(shapes, false, false);

                Vector<EDItem> relatedItems = new Vector<EDItem>();
                for (int si = 0; si < shapes.size(); ++si) {
                    shapes.get(si).clearOpeFlags(4096);

                    if (shapes.get(si) == lsh) {
                        continue;
                    }

                    relatedItems.add(shapes.get(si));
                    EDShape shape = eco.getShapeAt(shapes.get(si).getToSuperID());
                    if (shape != null && !shapes.contains(shape)) {
                        relatedItems.add(shape);
                    }
                }

                // A branch holding only lsh has nothing to hide, so the task stops here, after op
                // flag 4096 has already been cleared on lsh.
                if (shapes.size() < 2) {
                    return;
                }

                if (bInduceOpe) {
                    ActionManager.beginItemChange(eco, ActionManager.getUndoString(30));
                    ActionManager.recordStateChange(3);
                    ActionManager.commitUndoAction();
                }
                for (int i = 0; i < relatedItems.size(); i++) {
                    EDShape shape = relatedItems.get(i).asShape();
                    if (shape == null) {
                        continue;
                    }
                    shape.setTogglerID(lsh.getId());
                }
                lsh.setToggler(true);

                if (bInduceOpe) {
                    EDMMShape mi = eco.getMainIdea();
                    if (mi != null && mi.getLayout2() == LayoutMode.OLyt_Any) {
                        eco.resetBoundaries(mi.getRootMMShape());
                    }
                    EDLayoutMindmap.relayoutPage(eco);
                    eco.refreshView();
                    docAider.updateSelectTool();
                }
                docAider.postDocEvent(15);
                EDItem itemSel = docAider.getActiveItem();
                EDTool tool = docAider.getSelectTool();
                // Same selection check as drillDeepestLevel: a hidden active item or held item
                // clears the tool's active object.
                if (itemSel != null) {
                    if (itemSel.isHiddenFlag(false)) {
                        tool.setActiveObj(null);
                    } else if (itemSel.getItem() != null && itemSel.getItem().isHiddenFlag(false)) {
                        tool.setActiveObj(null);
                    } else {
                        tool.updateControls(false);
                    }
                }
            }
        });
    }
}
