package com.melnoro.edbean.edobject;
import android.graphics.Matrix;
import android.graphics.RectF;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.theme.EDThemeGeometry;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.view.DocAider;
import java.util.Vector;

public class EDMMShape extends EDShape {
    protected LayoutMode layout;
    private float topMargin;

    // Applies a branch format to this topic and its connector, skipping parts the branch overrides itself.
    public void applyBranchFormatWithTheme(EDBranchFormat fmt, int mask, boolean recurse, boolean useTheme) {
        EDMMShape subShape;
        // When this topic's own branch format carries style 32, 16 or 64, the matching mask bit
        // (0x2000, 0x1000, 0x4000) is removed, so that part is neither cleared nor reapplied here.
        if (this.branchFormat.hasStyleFlag(32)) {
            mask &= -8193;
        }
        if (this.branchFormat.hasStyleFlag(16)) {
            mask &= -4097;
        }
        if (this.branchFormat.hasStyleFlag(64)) {
            mask &= -16385;
        }
        this.format.clearMask(mask);
        // Style flag 1 is sampled before applyTheme; if it was off, it is cleared again
        // afterwards, so applyTheme cannot leave it switched on.
        boolean hadConnStyle = this.branchFormat.hasStyleFlag(1);
        applyTheme(this.page.getDocument2(), useTheme);
        if (!hadConnStyle) {
            this.branchFormat.clearStyleFlags(1);
        }
        EDLineFormat line = createLineFormat(fmt);
        EDPaint fill = createPaint(fmt);
        if ((mask & 8192) != 0 && fmt.hasStyleFlag(32) && !this.format.hasFormatFlag(16)) {
            applyLineFormat(line, 490);
        }
        if ((mask & 16384) != 0 && fmt.hasStyleFlag(64) && !this.format.hasFormatFlag(1)) {
            applyFillChange(fill, 495);
        }
        if ((mask & 4096) != 0 && fmt.hasStyleFlag(16) && !this.format.hasFormatFlag(32)) {
            applyLineFormat(line, 491);
        }
        EDMMConnector conn = getToSuperConnector();
        if (conn != null) {
            // 253 clears style flags 1, 4, 8, 16, 32, 64 and 128 and keeps only 2; the branches
            // below add back just what fmt supplies.
            conn.getBranchFormat().clearStyleFlags(253);
            // 0x8000, 0x10000 and 0x20000 are the thickness, arrow and dash bits added back below
            // only when fmt carries them.
            conn.getFormat().clearMask(mask | 0x8000 | 0x10000 | 0x20000);
            conn.applyTheme(this.page.getDocument2(), useTheme);
            if (fmt.hasStyleFlag(1)) {
                conn.setStyleAndHead(fmt.getConnStyle());
                conn.getBranchFormat().setConnStyle(fmt.getConnStyle());
                conn.getBranchFormat().addStyleFlags(1);
            } else {
                ShapeStyle branche = new ShapeStyle();
                getHostPage().getDocument2().fillBranchStyle(this.page.getThemeSettings().getThemeId(), branche, getType(), getLayout2(), getLevelDepth());
                conn.setStyleAndHead(branche.getCnntStyle());
                conn.getBranchFormat().setConnStyle(branche.getCnntStyle());
            }
            if (fmt.hasStyleFlag(4)) {
                conn.setThickness(fmt.getThickness());
                conn.getFormat().addMask(32768);
            } else {
                conn.getBranchFormat().clearStyleFlags(4);
            }
            if (fmt.hasStyleFlag(128)) {
                conn.getLineFormat().strokeDash.setPattern(fmt.getDash());
                conn.getFormat().addMask(131072);
            } else {
                conn.getBranchFormat().clearStyleFlags(128);
            }
            if (fmt.hasStyleFlag(8)) {
                conn.getBranchFormat().setArrowSize(fmt.getArrowSize());
                conn.getBranchFormat().setArrowId(fmt.getArrowId());
                conn.getLineFormat().strokeEndHead.setHead(fmt.getArrowId(), fmt.getArrowSize());
                conn.getFormat().addMask(65536);
            } else {
                conn.getBranchFormat().clearStyleFlags(8);
            }
            // Unlike the topic itself, the connector gets the line change even when its own format
            // flags 16 or 32 are set.
            if ((mask & 8192) != 0 && fmt.hasStyleFlag(32)) {
                conn.applyLineFormat(line, 490);
            } else {
                conn.getBranchFormat().clearStyleFlags(32);
            }
            if ((mask & 4096) != 0 && fmt.hasStyleFlag(16)) {
                conn.applyLineFormat(line, 491);
            } else {
                conn.getBranchFormat().clearStyleFlags(16);
            }
            conn.clearPaintCache();
        }
        if (recurse) {
            Vector<EDShape> subShapes = new Vector<>();
            collectSubShapesRecursive(subShapes, false, false, true);
            for (int i = 0; i < subShapes.size(); i++) {
                // Every collected sub-shape must be an EDMMShape, or this cast throws.
                subShape = (EDMMShape) subShapes.get(i);
                // The mask passed down is the reduced one, so a bit dropped at this topic stays
                // dropped for every descendant.
                subShape.applyBranchFormat(fmt, mask, true);
            }
        }
    }

    // Collects the shapes toggled by this shape, marking each with flag 4096.
    public void collectToggledShapes(Vector<EDShape> shapes, boolean recursive) {
        if (this.page == null) {
            return;
        }
        if (isToggler()) {
            // Scans every page child for each toggler, so cost grows with page size times nesting.
            for (int i = 0; i < this.page.getChildCount(); i++) {
                EDShape child = this.page.getChild(i).asShape();
                if (child != null && child.getTogglerID() == getId()) {
                    // Flag 4096 keeps a shape from being added twice across recursive calls. It is
                    // never cleared here, so shapes marked by an earlier call are skipped.
                    if (!child.hasFlag(4096)) {
                        child.addOpeFlags(4096, false);
                        shapes.add(child);
                    }
                    EDMMShape mmChild = child.asMMShape();
                    if (recursive && mmChild != null && mmChild.isToggler()) {
                        mmChild.collectToggledShapes(shapes, recursive);
                    }
                }
            }
        }
    }

    @Override
    public void onDetached() {
        if (this.page == null) {
            return;
        }
        DocAider aider = this.page.getDocument().getDocAider();
        // With no DocAider nothing is relaid out.
        if (aider == null) {
            return;
        }
        // Order matters: content first, then shape layout, then the page relayout that depends on
        // both, then redraw and the selection tool.
        refreshContentLayout();
        aider.refreshShapeLayout(0);
        EDLayoutMindmap.relayoutPage(this.page);
        this.page.invalidateView();
        aider.updateSelectTool();
    }

    // Fits the fishbone geometry (spine and tail segments) to this shape's size.
    public void layoutFishGeometry(EDThemeGeometry themeGeometry, float tailHeightRatio) {
        float _tailHeightRatio = tailHeightRatio;
        if (this.layout == LayoutMode.OLyt_FishLeft || this.layout == LayoutMode.OLyt_FishRight) {
            if (themeGeometry.getSegListCount() == 0) {
                return;
            }
            if (_tailHeightRatio < 0.0f) {
                // A negative ratio means derive it: outline width minus shape width minus tail
                // width scaled to this height, e.g. 300 - 200 - 40 * 20 / 40 = 80.
                _tailHeightRatio = this.outline.width() - getWidth2() - getRawHeight() * themeGeometry.tailWidth / themeGeometry.getHeight();
            }
            int segCount = themeGeometry.getSegListCount();
            if (this.layout == LayoutMode.OLyt_FishRight) {
                if (segCount > 2) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).translateSegs(themeGeometry.tailWidth, themeGeometry.tailHeight);
                    Matrix mat2 = new Matrix();
                    mat2.postScale(-1.0f, 1.0f, themeGeometry.tailWidth * 0.5f, themeGeometry.tailHeight * 0.5f);
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).transform(mat2);
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).scaleSegs(themeGeometry.tailWidth, themeGeometry.tailHeight);
                    mat2.reset();
                    // Mirrors about (50, 5), the centre of the 100 by 10 box that scaleSegs then
                    // uses.
                    mat2.postScale(-1.0f, 1.0f, 50.0f, 5.0f);
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).transform(mat2);
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).scaleSegs(100.0f, 10.0f);
                }
                Matrix mat22 = new Matrix();
                mat22.postScale(-1.0f, 1.0f, themeGeometry.getWidth() * 0.5f, themeGeometry.getHeight() * 0.5f);
                // The last two lists are excluded here; with two or fewer lists nothing is
                // mirrored.
                for (int i = 0; i < themeGeometry.getSegLists().size() - 2; i++) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(i)).transform(mat22);
                    ((EDPathSegList) themeGeometry.getSegLists().get(i)).scaleSegs(themeGeometry.getWidth(), themeGeometry.getHeight());
                }
            }
            if (segCount > 2) {
                float w = getWidth2();
                float h = getRawHeight();
                for (int i2 = 0; i2 < themeGeometry.getSegLists().size() - 2; i2++) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(i2)).translateSegs(w, h);
                    ((EDPathSegList) themeGeometry.getSegLists().get(i2)).scaleSegs(w, h);
                }
                // The tail height scales with the shape and the width keeps the tail's aspect
                // ratio, e.g. 10 / 40 * 60 = 15 high and 20 / 10 * 15 = 30 wide.
                float th = themeGeometry.tailHeight / themeGeometry.getHeight() * h;
                float tw = themeGeometry.tailWidth / themeGeometry.tailHeight * th;
                ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).translateSegs(tw, th);
                if (this.layout == LayoutMode.OLyt_FishRight) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).setPosition(_tailHeightRatio + w, (h - th) * 0.5f);
                } else {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).setPosition(-_tailHeightRatio - tw, (h - th) * 0.5f);
                }
                ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 1)).scaleSegs(w, h);
                float miter = themeGeometry.miter * w;
                ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).translateSegs(_tailHeightRatio + miter, 1.0f);
                if (this.layout == LayoutMode.OLyt_FishRight) {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).setPosition(w - miter, (h - 1.0f) * 0.5f);
                } else {
                    ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).setPosition(-_tailHeightRatio, (h - 1.0f) * 0.5f);
                }
                ((EDPathSegList) themeGeometry.getSegLists().get(segCount - 2)).scaleSegs(w, h);
            }
        }
    }

    public void getOutlinePath(PainterPath path) {
        fillOutlinePath(path, true);
    }

    // True when this shape and the other share a boundary.
    public boolean sharesBoundaryWith(EDMMShape other) {
        Vector<EDBoundary> bounds = new Vector<>();
        // Only the other shape's boundaries are checked, and one matches only if both shapes are
        // top shapes of it.
        other.collectBoundaries(bounds);
        for (int i = 0; i < bounds.size(); i++) {
            if (bounds.get(i).hasTopShape(this) && bounds.get(i).hasTopShape(other)) {
                return true;
            }
        }
        return false;
    }

    public void applyShapeFormat(EDShapeFormat fmt, int mask, EDMMShape superShape, boolean recurse) {
        applyShapeFormatWithTheme(fmt, mask, superShape, recurse, false);
    }

    // Nearest ancestor whose layout is a tree, map or fishbone layout.
    public EDMMShape findLayoutRoot() {
        // The search starts at the parent, so this shape's own layout is never considered; null
        // when no ancestor matches.
        EDMMShape cur = getSuperMMShape();
        while (true) {
            if (cur == null) {
                return null;
            }
            LayoutMode layout2 = cur.getLayout2();
            if (layout2 == LayoutMode.OLyt_Tree || layout2 == LayoutMode.OLyt_TreeUp || layout2 == LayoutMode.OLyt_TreeAlt || layout2 == LayoutMode.OLyt_TreeAltUp || layout2 == LayoutMode.OLyt_Map || layout2 == LayoutMode.OLyt_MapACW || layout2 == LayoutMode.OLyt_MapDown || layout2 == LayoutMode.OLyt_FishLeft || layout2 == LayoutMode.OLyt_FishRight) {
                break;
            }
            cur = cur.getSuperMMShape();
        }
        return cur;
    }

    public void refreshContentLayout() {
        layoutContent(false);
    }

    public void fillOutlinePath(PainterPath outPath, boolean fast) {
        EDPath tmpPath = EDPath.obtain();
        // Rotated shapes use a plain rect enlarged by the extra size and then rotated; unrotated
        // ones use the full outline.
        if (Math.abs(this.angle) > 0.001d) {
            float x = 0.0f;
            // With a width of 100 and an extra width of 140, x is -40 and the rect spans -40 to
            // 100, so the extra area extends to the left.
            if (isExtraAlignedLeft(fast)) {
                x = (float) Math.min(0.0d, getWidth2() - getExtraWidth());
            }
            tmpPath.addRect(new RectF(x, 0.0f, Math.max(getWidth2(), getExtraWidth()) + x, getRawHeight() + getExtraHeight()));
            Matrix mat = new Matrix();
            computeLocalMatrix(mat);
            tmpPath.transform(mat);
        } else {
            buildOutline(tmpPath, true);
        }
        tmpPath.toPainterPath(outPath);
        // The path goes back to the pool after its copy into outPath and must not be used
        // afterwards.
        tmpPath.recycle();
    }

    // Returns true when the layout manager supplied the rect; otherwise falls back to the outline rect.
    public boolean getLayoutRect(RectF rect) {
        EDPage host = getHostPage();
        if (host != null && host.m_treeitems.containsKey(getObjectId())) {
            RectF ret = EDLayoutManager.forPage(host).getBranchBounds(this);
            if (ret != null) {
                rect.set(ret);
            }
        }
        // Pass an empty rect: a non-empty rect that the layout manager does not overwrite is
        // returned unchanged with true.
        if (rect.isEmpty()) {
            rect.set(getOutlineRect(true));
            return false;
        }
        return true;
    }

    public void applyShapeFormatWithTheme(EDShapeFormat fmt, int mask, EDMMShape superShape, boolean recurse, boolean useTheme) {
        EDMMShape subShape;
        if (this.branchFormat.hasStyleFlag(32)) {
            mask &= ~0x2000;
        }
        if (this.branchFormat.hasStyleFlag(16)) {
            mask &= ~0x1000;
        }
        if (this.branchFormat.hasStyleFlag(64)) {
            mask &= ~0x4000;
        }
        this.format.clearMask(mask);
        applyTheme(this.page.getDocument2(), useTheme);
        if ((mask & 8192) != 0 && fmt.hasFormatFlag(8192) && !this.format.hasFormatFlag(16)) {
            applyLineFormat(fmt.line, 490);
        }
        if ((mask & 16384) != 0 && fmt.hasFormatFlag(16384) && !this.format.hasFormatFlag(1)) {
            applyFillChange(fmt.fill, 495);
        }
        if ((mask & 4096) != 0 && fmt.hasFormatFlag(4096) && !this.format.hasFormatFlag(32)) {
            applyLineFormat(fmt.line, 491);
        }
        EDMMConnector conn = getToSuperConnector();
        // With no superShape the connector is left untouched. Its style flags are not cleared
        // first, unlike in applyBranchFormatWithTheme.
        if (conn != null && superShape != null) {
            conn.getFormat().clearMask(mask | 0x8000 | 0x10000 | 0x20000);
            conn.applyTheme(this.page.getDocument2(), useTheme);
            EDShape conSuperShape = getSuperMMShape();
            if (conSuperShape == null) {
                conSuperShape = superShape;
            }
            if (conSuperShape.getBranchFormat().hasStyleFlag(1)) {
                conn.setStyleAndHead(conSuperShape.getBranchFormat().getConnStyle());
                conn.getBranchFormat().setConnStyle(conSuperShape.getBranchFormat().getConnStyle());
                conn.getBranchFormat().addStyleFlags(1);
                if (conSuperShape.getBranchFormat().hasStyleFlag(8)) {
                    conn.getBranchFormat().addStyleFlags(8);
                }
            }
            // Thickness, dash and arrow come from the superShape argument, not conSuperShape.
            // Recursion passes this, so each descendant takes them from its parent in the walk.
            if (superShape.getBranchFormat().hasStyleFlag(4)) {
                conn.setThickness(superShape.getBranchFormat().getThickness());
                conn.getFormat().addMask(32768);
            }
            if (superShape.getBranchFormat().hasStyleFlag(128)) {
                conn.getLineFormat().strokeDash.setPattern(superShape.getBranchFormat().getDash());
                conn.getFormat().addMask(131072);
            }
            if (superShape.getBranchFormat().hasStyleFlag(8)) {
                // One-element array used as an out parameter for the arrow size.
                float[] size = {0.0f};
                int arrowId = superShape.getBranchFormat().readArrowId(size);
                conn.getLineFormat().strokeEndHead.setHead(arrowId, size[0]);
                conn.getFormat().addMask(65536);
            }
            if ((mask & 8192) != 0 && fmt.hasFormatFlag(8192)) {
                conn.applyLineFormat(fmt.line, 490);
            }
            if ((mask & 4096) != 0 && fmt.hasFormatFlag(4096)) {
                conn.applyLineFormat(fmt.line, 491);
            }
        }
        if (recurse) {
            Vector<EDShape> subShapes = new Vector<>();
            collectSubShapesRecursive(subShapes, false, false, true);
            for (int i = 0; i < subShapes.size(); i++) {
                subShape = (EDMMShape) subShapes.get(i);
                subShape.applyShapeFormat(fmt, mask, this, true);
            }
        }
    }

    public float getTopMargin() {
        return this.topMargin;
    }

    @Override
    public void onChildrenAdded(Vector roots, int styleFlag, boolean recurse) {
        EDShape pl;
        if (this.page == null) {
            return;
        }
        if (!roots.contains(this)) {
            roots.add(this);
        }
        // Style flag 64 skips adding the shape found at getToSuperID().
        if (styleFlag != 64 && (pl = this.page.getShapeAt(getToSuperID())) != null && !roots.contains(pl)) {
            roots.add(pl);
        }
        for (int i = 0; i < this.subShapeIDs.size(); i++) {
            EDMMShape child = this.page.getShapeById(this.subShapeIDs.get(i).intValue());
            // Children with flag 16 or without the style flag are skipped, and so is their whole
            // subtree.
            if (child != null && !child.hasFlag(16) && child.getBranchFormat().hasStyleFlag(styleFlag)) {
                // contains() keeps roots free of duplicates, at a linear cost per insert.
                if (!roots.contains(child)) {
                    roots.add(child);
                }
                EDShape pl2 = this.page.getShapeAt(child.getToSuperID());
                if (pl2 != null && !roots.contains(pl2)) {
                    roots.add(pl2);
                }
                if (recurse) {
                    child.onChildrenAdded(roots, styleFlag, recurse);
                }
            }
        }
    }
}
