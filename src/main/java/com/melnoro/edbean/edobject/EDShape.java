/*
 * Models a diagram shape whose place in the hierarchy is stored as integer ids rather than object
 * references. It keeps a super-shape id, the id of the connector linking it to that super shape,
 * an ordered list of sub-shape ids, and two lists of relationship-connector ids, all looked up
 * through the owning page when needed. Its outline comes from a list of path-segment geometries,
 * which drive hit-testing, bounds, Canvas drawing in draw, the export group in buildSvg and the
 * render nodes in onUpdate. The same fields are loaded from XML or a KWObject, written back by
 * writeXml and writeChildrenToObject, and packed into undo data by fillUndoData and unpacked by
 * recordUndo in one fixed order. A rough hand-drawn fill path is cached per set of rough options,
 * together with a recorded Picture of that fill.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.EDUnit;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.hand_drawn.ResolvedOptions;
import com.melnoro.edbean.edobject.hand_drawn.RoughGenerator;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.PathSegList;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDShape
        extends EDItem {
  /**
   * Shape style and style mask; copied by copyFrom, duplicate and clone, saved and restored with
   * undo data, and written by both serializers. Set to null by dispose.
   */
  EDBranchFormat branchFormat = new EDBranchFormat();
  /**
   * Id of the parent shape; 0 means the shape has no super. Resolved through the page on every
   * use, and callers null-check the lookup.
   */
  int superID;
  /**
   * Id of the connector that joins this shape to its super shape; 0 means none.
   */
  int toSuperID;
  /**
   * Ordered child ids. The order drives next/previous sibling lookups, getIndexInSuper, level
   * indexing and the SubLevel text. Set to null by dispose.
   */
  Vector<Integer> subShapeIDs;
  /**
   * Relationship connector ids, matched on each connector's from-shape id by hasRelationFromId and
   * findConnectorWith.
   */
  Vector<Integer> relationFromIDs;
  /**
   * Relationship connector ids, matched on each connector's to-shape id by hasRelationToId and
   * findConnectorWith.
   */
  Vector<Integer> relationToIDs;
  /**
   * Nonzero makes isHiddenFlag(false) and isTopLevelShape report true.
   */
  int mTogglerID;
  /**
   * Nonzero makes isHiddenFlag(false) report true and makes buildSvg emit nothing for this shape.
   */
  int mDrillerID;
  /**
   * Returned by isVisibleWithFlags when flag bit 0x40000 is set; setTraversed and resetTraversed
   * are its only writers here.
   */
  boolean traversed = false;
  /**
   * Path-segment lists forming the shape outline; when it is empty, buildOutline defers to the
   * superclass.
   */
  List<EDPathSegList> geometries;
  /**
   * Hand-drawn fill paths keyed by the rough options that produced them. getHandDrawnPath clears
   * the map before each store, so a miss leaves only the newly generated entry.
   */
  Map<ResolvedOptions, EDPath> cacheHandPath = new HashMap<>(1);
  /**
   * Picture recorded from the hand-drawn fill; set to null whenever the path cache is refilled,
   * which forces draw to record it again.
   */
  Picture cacheHandPicture;

  /**
   * Returns the live format object, not a copy.
   */
  public EDBranchFormat getBranchFormat() {
    return branchFormat;
  }

  public EDShape(Context context) {
    super(context);
    // Runs after the superclass constructor, so the id vectors and geometry list exist before any
    // later call on the new shape.
    initDefaults();
  }

  public void setTogglerID(int togglerID) {
    this.mTogglerID = togglerID;
  }


  /**
   * Depth-first search in sub-list order. A child that is a toggler mind-map shape with at least
   * one sub-shape is returned at once; any other shape child is searched recursively before the
   * next sibling is tried. Returns null when no descendant qualifies; ids that do not resolve are
   * skipped.
   */
  public EDMMShape findDescendantMMShape() {
    EDMMShape found = null;

    for (int i = 0; i < this.subShapeIDs.size(); ++i) {
      EDObject
              object =
              this.page.getItem(this.subShapeIDs.get(i).intValue());
      if (object != null && object.asShape() != null) {
        if (object.asMMShape() != null && object.asMMShape().isToggler() &&
                object.asMMShape().getSubShapeIdList().size() > 0) {
          return object.asMMShape();
        }

        found = object.asShape().findDescendantMMShape();
        if (found != null) {
          return found;
        }
      }
    }

    return found;
  }

  public void setTraversed(boolean traversed) {
    this.traversed = traversed;
  }

  /**
   * Appends this shape's state after the superclass's data. recordUndo reads the same values back
   * in exactly this order, so both methods must change together. Example: sub-shapes 7 and 9,
   * super 3, no relations and mask bit 1 give 2, 7, 9, 3, toSuper, 0, 0, toggler, driller.
   */
  @Override
  public void fillUndoData(UndoItemData data) {
    if (data != null) {

      super.fillUndoData(data);
      // Mask bit 1 covers hierarchy and relations: each id list is preceded by its length so the
      // reader knows how many values to take.
      if ((data.mMask & 1) != 0) {
        data.mIntData.add(subShapeIDs.size());
        data.mIntData.addAll(subShapeIDs);
        data.mIntData.add(superID);
        data.mIntData.add(toSuperID);
        data.mIntData.add(relationToIDs.size());
        data.mIntData.addAll(relationToIDs);
        data.mIntData.add(relationFromIDs.size());
        data.mIntData.addAll(relationFromIDs);

        data.mIntData.add(mTogglerID);
        data.mIntData.add(mDrillerID);
      }

      // Mask bit 4 covers flag 256 and geometry: first the flag as 0/1, then the geometry count,
      // then all segment counts, and only then each geometry's own int and float data.
      if ((data.mMask & 4) != 0) {
        data.mIntData.add(hasFlag(256) ? 1 : 0);
        data.mIntData.add(geometries.size());

        int i;
        for (i = 0; i < geometries.size(); ++i) {
          data.mIntData.add(geometries.get(i).size());
        }

        for (i = 0; i < geometries.size(); ++i) {
          geometries.get(i).writeToVectors(data.mIntData, data.mFloatData);
        }
      }

      // Branch format is always written last, whatever the mask, matching restoreFromUndo at the
      // end of recordUndo.
      branchFormat.saveToUndo(data);
    }
  }

  // Appends the fill geometries; returns true when every geometry is used for both fill and line.
  public boolean pathMatchesGeometries(EDPath path) {
    boolean same = true;
    for (int i = 0; i < geometries.size(); ++i) {
      if (!geometries.get(i).isNoFill()) {
        geometries.get(i).addToPath(path);
      }

      // A geometry that has only one of fill and line breaks the match; onUpdate then rebuilds a
      // separate stroke path through addGeometriesToPath instead of reusing the fill path.
      if (geometries.get(i).isNoFill() != geometries.get(i).isNoLine()) {
        same = false;
      }
    }

    return same;
  }

  public int getShapeStyle() {
    return getBranchFormat().getShapeStyle();
  }

  /**
   * Returns the live list, so changes made by the caller act on the shape directly.
   */
  public List getGeometries() {
    return this.geometries;
  }

  // Styles of 100 and above carry a type-specific offset that is removed here.
  public int getNormalizedShapeStyle() {
    int style = branchFormat.getShapeStyle();
    if (style < 100) {
      return style;
    } else {
      // Text lock is tested before type, so a text-locked boundary loses 400, not 200. Example:
      // style 405 on a text-locked shape gives 5, and 205 on an unlocked boundary gives 5. Styles
      // of 100 or more on types not listed come back unchanged.
      if (isTextLocked()) {
        style -= 400;
      } else if (getType() == ID_Schema4.ID4_Boundary) {
        style -= 200;
      } else if (getType() == ID_Schema4.ID4_Summary) {
        style -= 250;
      } else if (getType() == ID_Schema4.ID4_Callout) {
        style -= 300;
      } else if (getType() == ID_Schema4.ID4_RelatConnector) {
        style -= 100;
      }

      return style;
    }
  }


  /**
   * Returns the rough version of path only for mind-map shapes that are neither in sector layout
   * nor rough-excluded and whose hand-drawn style is set; every other case returns path itself. On
   * a cache hit it returns a fresh copy of the cached path and sets cacheHit[0] when an array is
   * given. On a miss it generates a new path, stores a copy as the sole cache entry and drops the
   * cached Picture.
   */
  public EDPath getHandDrawnPath(EDPath path, boolean[] cacheHit, int flags) {
    EDMMShape mmShape = this.asMMShape();
    if (mmShape == null) {
      return path;
    } else if (!mmShape.isSectorLayout() && !mmShape.isRoughExcluded()) {
      if (this.format.getHdStyle().isNone()) {
        return path;
      } else {
        ResolvedOptions options = this.buildRoughOptions();
        if (this.cacheHandPath.size() > 0) {
          for (ResolvedOptions cachedOptions : this.cacheHandPath.keySet()) {
            // Precedence makes this (flag 0x20000 and not a callout) or equal options. So with
            // that flag any cached entry matches a non-callout, whatever its options. Callouts
            // must also match the stored shape-center offset on both axes within floatEquals.
            boolean matches = (flags & 0x20000) != 0 && this.asCallout() == null || cachedOptions.equalsOptions(options);
            if (matches && this.asCallout() != null) {
              matches = StringUtils.floatEquals(options.getShapeCenterPoint().x, cachedOptions.getShapeCenterPoint().x) &&
                      StringUtils.floatEquals(options.getShapeCenterPoint().y, cachedOptions.getShapeCenterPoint().y);
            }

            if (matches) {
              EDPath cachedPath = this.cacheHandPath.get(cachedOptions);
              // An empty cached path is not a hit; the loop continues and may fall through to
              // regeneration.
              if (cachedPath != null && !cachedPath.isEmpty()) {
                if (cacheHit != null) {
                  cacheHit[0] = true;
                }

                EDPath copy = new EDPath();
                copy.copyFrom(cachedPath);
                return copy;
              }
            }
          }
        }

        // The generated path is returned, while the cache keeps its own copy. Callers such as draw
        // transform and round the returned path in place, and that must not alter the stored
        // entry.
        path =
                RoughGenerator.getInstance().fillPath(path, options);

        EDPath cachedPath;
        cachedPath = new EDPath();

        cachedPath.copyFrom(path);
        // Clearing before the put keeps only the latest options, and nulling the Picture makes the
        // next rough draw record again.
        this.cacheHandPath.clear();
        this.cacheHandPath.put(options, cachedPath);
        this.cacheHandPicture = null;

        return path;
      }
    } else {
      return path;
    }
  }

  /**
   * Adds sub-shapes without flag 16 that lie on one side of this shape's center x; a child exactly
   * at the center x counts as right side. On the left, MapACW and MapDown append while other
   * layouts prepend, so left children come out in reverse sub-list order. On the right, MapACW
   * prepends and the rest append. Non-mind-map shapes use the Auto layout.
   */
  public void collectSiblingsByLayout(Vector vector, boolean leftSide) {
    LayoutMode
            mode =
            this.asMMShape() != null ?
            this.asMMShape().getLayout2() :
            LayoutMode.OLyt_Auto;

    for (int i = 0; i < this.subShapeIDs.size(); ++i) {
      EDOpeObject
              object =
              this.page.getShapeById(this.subShapeIDs.get(i).intValue());
      // Ids that do not resolve and children carrying flag 16 are left out entirely.
      if (object != null && !object.hasFlag(16)) {
        if (object.getCenterPoint().getX() < this.getCenterPoint().getX()) {
          if (leftSide) {
            if (mode == LayoutMode.OLyt_MapACW || mode == LayoutMode.OLyt_MapDown) {
              vector.add(object);
            } else {
              vector.add(0, object);
            }
          }
        } else if (!leftSide) {
          if (mode == LayoutMode.OLyt_MapACW) {
            vector.add(0, object);
          } else {
            vector.add(object);
          }
        }
      }
    }
  }

  /**
   * Gathers the hand-drawn style values and the shape's size, center and paint into the options
   * that getHandDrawnPath both generates from and uses as its cache key.
   */
  public final ResolvedOptions buildRoughOptions() {
    ResolvedOptions options = new ResolvedOptions();
    int roughness = this.format.getHdStyle().getRoughness();
    int bowing = this.format.getHdStyle().getBowing();
    int fillStyle = this.format.getHdStyle().getFillStyle();
    int strokeWidth = this.format.getHdStyle().getWidth();
    // Fill styles above 5 fall back to 0. Style 0, and any other value not matched below, leaves
    // the fill-style name unset.
    if (fillStyle > 5) {
      fillStyle = 0;
    }

    // The center measured from the outline's top-left corner. Example: center (150, 80) with
    // outline top-left (100, 50) gives (50, 30).
    PointF
            offset =
            new PointF(this.centerPoint.getX() - this.outline.left,
                    this.centerPoint.getY() - this.outline.top);
    options.setRoughness((float) roughness);
    options.setShapeCenterPoint(offset);
    options.setStrokeWidth(strokeWidth);
    options.setBowing(bowing);
    options.setMaxRandomnessOffset((float) roughness);
    options.setWidth(this.getWidth2());
    options.setHeight(this.getRawHeight());
    options.setCenterPoint(this.centerPoint.toPointF());
    options.setPathHashCode(this.geometries.hashCode());
    options.setEdPaint(format.fill.clone());


    if (fillStyle == 1) {
      options.setFillStyle("hachure");
    } else if (fillStyle == 2) {
      options.setFillStyle("zig");
    } else if (fillStyle == 3) {
      options.setFillStyle("crossHach");
    } else if (fillStyle == 4) {
      // Dot and zigLine styles force bowing to 0, overriding the bowing set above; zigLine does
      // the same below.
      options.setFillStyle("dot");
      options.setBowing(0.0F);
    } else if (fillStyle == 5) {
      options.setFillStyle("zigLine");
      options.setBowing(0.0F);
    }

    return options;
  }


  /**
   * Same live vector as getSubShapeIdList and getSubShapeIdVector.
   */
  public List getSubShapeIDs() {
    return this.subShapeIDs;
  }


  /**
   * Adds only geometries that draw a line, skipping null entries. It is the stroke counterpart of
   * pathMatchesGeometries, which adds the filled ones.
   */
  public void addGeometriesToPath(EDPath path) {
    for (int i = 0; i < geometries.size(); i++) {
      if (geometries.get(i) != null && !geometries.get(i).isNoLine()) {
        geometries.get(i).addToPath(path);
      }
    }
  }


  public List getSubShapeIdList() {
    return this.subShapeIDs;
  }


  /**
   * Recomputes the outline from the global outline path built by buildOutline.
   */
  @Override
  public void updateOutline(boolean updateChildren) {
    PointF center = getCenterPoint().toPointF();
    EDPath path = EDPath.obtain();
    buildOutline(path, true);
    // An empty path yields a 16 x 16 box whose top-left sits on the center point, and children are
    // not updated in this case.
    if (path.isEmpty()) {
      this.outline.offsetTo(center.x, center.y);
      this.outline.right = this.outline.left + 16.0F;
      this.outline.bottom = this.outline.top + 16.0F;
      path.recycle();
    } else {
      // computePathBounds guarantees at least 1 x 1; children are refreshed with the same flag, so
      // the whole subtree updates.
      this.outline.set(this.computePathBounds(path, center));
      path.recycle();
      if (updateChildren) {
        Vector
                children =
                getChildren();

        for (int i = 0; i < children.size(); ++i) {
          ((EDObject) children.get(i)).asShape().updateOutline(updateChildren);
        }
      }
    }
  }


  /**
   * Boundaries ignore translation entirely. Other shapes move through the superclass and then
   * re-anchor every attached relationship connector on the new center.
   */
  @Override
  public void translate2(float dx, float dy) {
    if (asBoundary() != null) {
      return;
    }

    super.translate2(dx, dy);

    this.updateRelationConnectors();
  }

  /**
   * Bounds of path with a 1-unit minimum on each side.
   */
  public RectF computePathBounds(EDPath path, PointF pt) {
    PainterPath pp = PainterPath.obtain();
    path.toPainterPath(pp);
    RectF rect = new RectF();
    pp.computeBounds(rect, false);
    pp.recycle();

    // An empty path, or one under 1 unit on both axes, becomes a 1 x 1 box at pt.
    if (path.isEmpty() ||
            rect.width() < 1.0F && rect.height() < 1.0F) {
      rect.left = rect.right = pt.x;
      rect.top = rect.bottom = pt.y;
      rect.right += 1.0F;
      rect.bottom += 1.0F;
    }

    // A path thin on a single axis keeps its position and only that axis is widened. Example: a
    // line from (0, 5) to (40, 5) gives (0, 5, 40, 6).
    if (rect.width() < 1.0F) {
      rect.right = rect.left + 1.0F;
    }

    if (rect.height() < 1.0F) {
      rect.bottom = rect.top + 1.0F;
    }

    return rect;
  }


  /**
   * Counts every sub-shape id, hidden or not, including ids that no longer resolve.
   */
  public int getSubShapeCount() {
    return getVisibleSubShapeCount(false);
  }

  /**
   * Returns bounds of the path as it was passed in, because the PainterPath is captured before any
   * change. The transformed and rounded path is left in path for the caller to draw.
   */
  public RectF computeStrokedBounds(EDPath path, Matrix matMapTo) {
    boolean
            offsetChecked =
            page.getTheme().getEffect() == 1;
    PainterPath
            pp =
            PainterPath.obtain();
    // The PainterPath is filled here, before the transform, rounding and offset below, which is
    // why the bounds stay in the path's original coordinates.
    path.toPainterPath(pp);

    path.transform(matMapTo);

    float roundPixels;
    roundPixels = tmpFormat.line.strokeRound;

    if (roundPixels != 0.0F && type != ID_Schema4.ID4_Summary) {
      path.roundCorners(roundPixels);
    }

    // With theme effect 1, every type except plain Shape gets an offset outline. Otherwise, types
    // whose ordinal lies from MainIdea up to, but not including, Boundary get roundPoints.
    if (offsetChecked && type != ID_Schema4.ID4_Shape) {
      path.addOffsetOutline(path, 1.2F, 6.0F);
    } else if (type.ordinal() >=
               ID_Schema4.ID4_MainIdea.ordinal() &&
               type.ordinal() <
               ID_Schema4.ID4_Boundary.ordinal()) {

      path.roundPoints();
    }

    RectF bounds = new RectF();
    pp.computeBounds(bounds, false);
    pp.recycle();
    return bounds;
  }

  /**
   * skipToggler only changes the result for a mind-map shape that is a toggler, which then reports
   * 0. Hidden children are counted in every case.
   */
  public int getVisibleSubShapeCount(boolean skipToggler) {
    int count = this.subShapeIDs.size();
    return skipToggler && this.asMMShape() != null && this.asMMShape().isToggler() ?
           0 : count;
  }


  /**
   * Same live vector as getSubShapeIDs.
   */
  public Vector getSubShapeIdVector() {
    return this.subShapeIDs;
  }


  /**
   * bAll turns on recursion into each child's subtree; the order is always forward.
   */
  public void collectSubShapes(Vector v, boolean bAll, boolean bAllowSub) {
    this.collectSubShapesOrdered(v, bAll, bAllowSub, false);
  }


  public boolean hasGeometries() {
    return this.geometries.size() > 0;
  }


  /**
   * Appends sub-shapes without flag 16 to outlines and skips any object already present, so
   * repeated calls add no duplicates. With bAllowSub each child's to-super connector is added just
   * before the child. insertItem recurses into each child right after adding it, giving pre-order,
   * and bReverse walks every level from the last sub id to the first. A null page adds nothing.
   */
  public void collectSubShapesOrdered(Vector outlines, boolean
          insertItem,
                                      boolean bAllowSub,
                                      boolean bReverse) {
    if (page == null) {
      return;
    } else {
      EDShape
              s = null;

      EDShape
              l = null;

      // Both branches do the same work and differ only in the direction of the walk through
      // subShapeIDs.
      if (bReverse) {
        for (int i = subShapeIDs.size() - 1; i >= 0; --i) {
          s = page.getShapeById(subShapeIDs.get(i).intValue());
          if (s != null && !s.hasFlag(16)) {
            // The connector is looked up with the child's toSuperID, so an id of 0 or one that
            // does not resolve adds nothing.
            if (bAllowSub) {
              l =
                      page.getShapeById(s.getToSuperID());
              if (l != null) {
                if (outlines.indexOf(l) == -1) {
                  outlines.add(l);
                }
              }
            }

            // The indexOf check is a linear scan, so each call grows quadratically with the number
            // of collected items.
            if (outlines.indexOf(s) == -1) {
              outlines.add(s);
            }

            // The same flags are passed down, so reversal and connector inclusion apply at every
            // depth.
            if (insertItem) {
              s.collectSubShapesOrdered(outlines,
                      insertItem,
                      bAllowSub,
                      bReverse);
            }
          }

        }
      } else {
        for (int i = 0; i < subShapeIDs.size(); ++i) {
          s = page.getShapeById(subShapeIDs.get(i).intValue());
          if (s != null && !s.hasFlag(16)) {
            if (bAllowSub) {
              l =
                      page.getShapeById(s.getToSuperID());
              if (l != null) {
                if (outlines.indexOf(l) == -1) {
                  outlines.add(l);
                }
              }
            }

            if (outlines.indexOf(s) == -1) {
              outlines.add(s);
            }

            if (insertItem) {
              s.collectSubShapesOrdered(outlines, insertItem, bAllowSub,
                      bReverse);
            }
          }
        }
      }
    }
  }

  /**
   * Returns the position of this shape's id in its super shape's sub list, or -1 when there is no
   * page, no super shape, or the id is not in that list.
   */
  public int getIndexInSuper() {
    if (this.page == null) {
      return -1;
    } else {
      EDShape superShape = this.getSuperShape();
      if (superShape == null) {
        return -1;
      } else {
        for (int i = 0; i < superShape.subShapeIDs.size(); ++i) {
          if (superShape.subShapeIDs.get(i).intValue() == this.getId()) {
            return i;
          }
        }

        return -1;
      }
    }
  }

  /**
   * Resolves superID as a boundary on the page; returns null for 0 or when there is no page.
   */
  public EDBoundary getSuperBoundary() {
    return this.superID != 0 && this.page != null ?
           this.page.getBoundaryAt(this.superID) : null;
  }

  /**
   * Resets this object to a plain Shape with no super, no connector and empty id lists and
   * geometry. The shape style is set to 1 with setShapeStyle's second argument false;
   * parseShapeStyle passes style flag 2 there instead.
   */
  public void initDefaults() {
    this.type = ID_Schema4.ID4_Shape;
    this.geometries = new ArrayList<>();
    this.superID = 0;
    this.toSuperID = 0;
    if (this.type == ID_Schema4.ID4_SubTopic) {
      this.branchFormat.setShapeStyle(5, false);
    } else {
      this.branchFormat.setShapeStyle(1, false);
    }
    // Clearing the mask means the style flags read during parsing start from nothing.
    this.branchFormat.setStyleMask(0);
    this.subShapeIDs = new Vector<>();
    this.relationFromIDs = new Vector<>();
    this.relationToIDs = new Vector<>();
  }

  public int getSuperID() {
    return superID;
  }

  /**
   * Moves only shapes whose parent is the page itself, and only when from lies outside the shape.
   */
  @Override
  public void moveWithPivot(PointF from, PointF to) {
    if (page == null) {
      return;
    } else if (!containsPoint(from) && getParent() == this.page) {
      ActionManager.recordItemChange(this, 2);
      super.moveWithPivot(from, to);
    }
  }


  /**
   * Non-mind-map shapes qualify unless they are summaries. Mind-map shapes must in addition be
   * neither text-locked nor rough-excluded.
   */
  public boolean isRoughDrawable() {
    EDMMShape
            mmShape =
            asMMShape();
    return (mmShape == null ||
           !mmShape.isTextLocked() && !mmShape.isRoughExcluded()) && type != ID_Schema4.ID4_Summary;
  }

  public EDMMShape getSuperMMShape() {
    return this.superID == 0 ? null : this.page == null ? null :
           this.page.getShapeById(this.superID);
  }


  /**
   * Marks this shape and its subtree with flag 4096 through markChanged, then collects every page
   * child that carries the flag. Because markChanged stops at shapes already flagged, flags left
   * behind by a call with bMark true limit what later calls reach.
   */
  @Override
  public void collectSelectableItems(Vector vector,
                                     boolean reverse,
                                     boolean bMark) {
    if (page == null) {
      return;
    }
    EDOpeObject child = null;

    // Reverse on a special layout uses the non-selection mode of markChanged, which also flags
    // each shape's to-super connector.
    if (reverse && isSpecialLayout()) {
      markChanged(false, true);
    } else {
      markChanged(true, true);
    }

    for (int i = 0; i < page.getChildCount(); i++) {
      child = page.getChild(i).asShape();
      if (child != null && child.hasFlag(4096)) {
        vector.add(child);
      }
    }
    // Without bMark, flag 4096 is removed again from everything collected, so the next call starts
    // from clean shapes.
    if (!bMark) {
      for (int i = 0; i < vector.size(); i++) {
        ((EDShape) vector.get(i)).clearOpeFlags(4096);
      }
    }
  }

  public boolean hasDriller() {
    return this.mDrillerID != 0;
  }

  /**
   * Returns null for superID 0 or when there is no page.
   */
  public EDShape getSuperShape() {
    return this.superID != 0 && this.page != null ?
           this.page.getShapeById(this.superID) : null;
  }

  /**
   * True when one of the connectors in relationToIDs has shapeId as its to-shape. Ids that do not
   * resolve to a connector are skipped. Assumes page is set.
   */
  public boolean hasRelationToId(int shapeId) {
    for (int i = 0; i < this.relationToIDs.size(); ++i) {
      EDRelatConnector
              connector =
              this.page.getRelatConnector(this.relationToIDs.get(i));
      if (connector != null && shapeId == connector.getToShapeID()) {
        return true;
      }
    }

    return false;
  }

  // Walks up the super chain; a shape that is its own super is re-linked through its connector or detached.
  public int getLevelDepth() {

    // Floating, callout and summary-topic shapes report 1 at once, and any other shape without a
    // super reports 0.
    if (getType() == ID_Schema4.ID4_Floating ||
            getType() == ID_Schema4.ID4_Callout ||
            getType() == ID_Schema4.ID4_SummaryTopic
    ) {
      return 1;
    } else if (this.superID == 0) {
      return 0;
    } else {
      int depth = 0;
      EDShape current = this.getSuperShape();
      EDShape previous = null;

      // Each ancestor reached adds one. A shape that is its own super is repaired: with a mind-map
      // connector whose super differs, it adopts that super's superID and the walk goes on.
      // Otherwise its super and connector ids are zeroed, this shape's id is dropped from its sub
      // list, and the walk ends there.
      while (true) {
        if (current == null) {
          current = previous;
          break;
        }
        ++depth;
        EDShape next = current.getSuperShape();
        // This self-link test is the only guard; the loop relies on it to leave a shape that
        // points at itself.
        if (current == next) {
          EDShape connector = page.getShapeById(current.getToSuperID());
          if (!(connector instanceof EDMMConnector) || (next = connector.getSuperShape()) == null
                  || current == next) {
            current.superID = 0;
            current.toSuperID = 0;
            current.subShapeIDs.remove(Integer.valueOf(getObjectId()));
            break;
          }
          current.setSuperID(next.getSuperID());
        }
        previous = current;
        current = next;
      }

      // current is the topmost shape reached. A Floating, Callout or SummaryTopic root adds one
      // more level. Example: this, then A, then a floating root gives 2 + 1 = 3.
      if (current == null) {
        return depth;
      } else {

        return current.getType() == ID_Schema4.ID4_Floating ||
               current.getType() == ID_Schema4.ID4_Callout ||
               current.getType() == ID_Schema4.ID4_SummaryTopic ?
               depth + 1 : depth;
      }
    }
  }


  /**
   * Like collectSelectableItems, but it marks in non-selection mode, flags relationship connectors
   * regardless of their other end, and always clears flag 4096 afterwards. It reads page without a
   * null check.
   */
  @Override
  public void collectSelf(Vector vector) {
    EDOpeObject child = null;
    markChanged(false, false);
    for (int i = 0; i < page.getChildCount(); i++) {
      child = page.getChild(i).asShape();
      if (child != null && child.hasFlag(4096)) {
        vector.add(child);
      }
    }

    for (int i = 0; i < vector.size(); i++) {
      ((EDItem) vector.get(i)).clearOpeFlags(4096);
    }
  }


  public boolean hasRelationToShape(EDShape shape) {
    return shape == null ? false : this.hasRelationToId(shape.getObjectId());
  }


  /**
   * Resolves toSuperID as a mind-map connector; returns null without a page.
   */
  public EDMMConnector getToSuperConnector() {
    return this.page == null ? null : this.page.getConnectorById(this.toSuperID);
  }

  /**
   * Mirror of hasRelationToId, matched on each connector's from-shape id.
   */
  public final boolean hasRelationFromId(int shapeId) {
    for (int i = 0; i < this.relationFromIDs.size(); ++i) {
      EDRelatConnector
              connector =
              this.page.getRelatConnector(this.relationFromIDs.get(i));
      if (connector != null && shapeId == connector.getFromShapeID()) {
        return true;
      }
    }

    return false;
  }


  public int getToSuperID() {
    return this.toSuperID;
  }


  public boolean hasRelationFromShape(EDShape shape) {
    if (shape == null)
      return false;

    return hasRelationFromId(shape.getObjectId());
  }


  public int getTogglerID() {
    return this.mTogglerID;
  }


  /**
   * True for summary topics, and for callouts only while their superID is nonzero.
   */
  public boolean isSummaryLike() {
    return this.type ==
           ID_Schema4.ID4_SummaryTopic ? true :
           (this.type ==
            ID_Schema4.ID4_Callout ? this.superID != 0 : false);
  }

  public EDMMShape getRootMMShape() {
    return resolveMMShape(true);
  }

  public boolean hasToggler() {
    return this.mTogglerID != 0;
  }

  /**
   * Climbs with findTopShape and returns the top as a mind-map shape, or null when the top is not
   * one.
   */
  public EDMMShape resolveMMShape(boolean bUpdateConnections) {
    EDShape s = findTopShape(bUpdateConnections);
    return s != null ? s.asMMShape() : null;
  }

  /**
   * Scans from the last sub id backwards and returns the first shape that resolves. With
   * skipHidden, shapes for which isHiddenFlag(false) is true are passed over.
   */
  public EDMMShape getLastSubMMShape(boolean skipHidden) {
    if (this.subShapeIDs.size() < 1) {
      return null;
    } else if (this.page == null) {
      return null;
    } else {
      for (int i = this.subShapeIDs.size() - 1; i >= 0; --i) {
        EDMMShape
                sub = this.page.getShapeById(this.subShapeIDs.get(i).intValue());
        if (sub != null &&
                (!sub.isHiddenFlag(false) || !skipHidden)) {
          return sub;
        }
      }

      return null;
    }
  }


  /**
   * Finds the topmost mind-map shape of this shape's tree. It crosses from unattached callouts to
   * the shape they hang from, and from boundaries to their first top shape. It falls back to this
   * shape when no boundary is found. Returns null when findTopShape gives null or there is no
   * page.
   */
  public EDMMShape findTopMMShape(boolean bUpdateConnections,
                                  boolean bAtFirstNode) {
    EDShape tmpShp = findTopShape(bUpdateConnections);
    if (tmpShp != null && page != null) {
      EDMMShape tmpMMShp = tmpShp.asMMShape();

      // With bAtFirstNode, the climbed-to mind-map shape, or a top boundary's first sub-shape, is
      // returned immediately.
      if (bAtFirstNode) {
        if (tmpMMShp != null) {
          return tmpMMShp;
        }
        if (tmpShp.asBoundary() != null) {
          return tmpShp.asBoundary().getFirstSubShape();
        }
      }
      // A top with no super that is not a boundary: a callout restarts from its from-shape and
      // then once more from that result, keeping the first result when the second is null; any
      // other top is returned as is.
      if (tmpShp.getSuperID() == 0 && tmpShp.asBoundary() == null) {
        if (tmpMMShp != null && tmpMMShp.asCallout() != null) {
          EDCallout callout = tmpMMShp.asCallout();
          EDShape
                  fromShape =
                  page.getShapeById(callout.getFromID());
          EDMMShape
                  fromTop =
                  null;
          if (fromShape != null) {
            fromTop = fromShape.findTopMMShape(bUpdateConnections, bAtFirstNode);
          }

          if (fromTop == null) {
            return callout;
          } else {
            EDMMShape top = fromTop.findTopMMShape(bUpdateConnections, bAtFirstNode);
            return top == null ? fromTop : top;
          }
        } else {
          return tmpMMShp;
        }
      } else {
        // The top is a boundary, or a mind-map shape whose super id names a boundary; the search
        // restarts from that boundary's first top shape.
        EDBoundary tmpBoundary = tmpShp.asBoundary();
        if (tmpBoundary == null && tmpMMShp != null) {
          tmpBoundary =
                  page.getBoundaryAt(tmpMMShp.getSuperID());
        }

        if (tmpBoundary == null) {
          return asMMShape();
        } else {
          EDMMShape tmpMMShp1 = null;
          {
            tmpMMShp1 = tmpBoundary.getFirstTopShape();
            if (tmpMMShp1 == null) {
              return asMMShape();
            }
          }

          EDMMShape tmpMMShp1_1 = tmpMMShp1.findTopMMShape(bUpdateConnections, bAtFirstNode);
          return tmpMMShp1_1 == null ? tmpMMShp1 : tmpMMShp1_1;
        }
      }
    } else {
      return null;
    }
  }

  /**
   * Flag bit 0x40000 replaces the superclass's visibility test with the traversed marker.
   */
  @Override
  public boolean isVisibleWithFlags(int flags) {
    if ((flags & 0x40000) == 0x40000) {
      return traversed;
    } else {
      return super.isVisibleWithFlags(flags);
    }
  }

  public int getAncestorLevels() {
    return countAncestorLevels(false);
  }

  /**
   * Walks to the root mind-map shape and returns it. With skipTogglerHidden, the walk stops and
   * returns the current shape when the next shape up is hidden.
   */
  public EDMMShape findAncestorMMShape(boolean skipTogglerHidden) {
    EDShape shape = null;

    // Unattached callouts continue from their from-shape. Summary topics and attached callouts
    // continue from their boundary's top shape, and fall through to the super-shape step when no
    // boundary or top is found.
    if (type == ID_Schema4.ID4_Callout
            || type == ID_Schema4.ID4_SummaryTopic) {
      if (type == ID_Schema4.ID4_Callout && superID == 0) {
        shape = asCallout().getFromShape();
        if (shape != null) {
          if (skipTogglerHidden && shape.isHiddenFlag(false)) {
            return asMMShape();
          }
          return shape.findAncestorMMShape(skipTogglerHidden);
        }
      } else {
        EDBoundary b = getSuperBoundary();
        shape = (b != null) ? b.findTopShape2(false) : null;
        if (shape != null) {
          if (skipTogglerHidden && shape.isHiddenFlag(false)) {
            return asMMShape();
          }
          return shape.findAncestorMMShape(skipTogglerHidden);
        }
      }
    }

    // A shape without super is its own root; null results when it is not a mind-map shape.
    if (superID == 0) {
      return asMMShape();
    }

    shape = getSuperShape();
    if (shape != null) {
      // Hidden here means isHiddenFlag(false): a toggler id, a driller id or flag 256.
      if (skipTogglerHidden && shape.isHiddenFlag(false)) {
        return asMMShape();
      }
      return shape.findAncestorMMShape(skipTogglerHidden);
    }
    return asMMShape();
  }

  /**
   * Counts the steps to the root. Callouts are followed to their from-shape, and summary topics to
   * their boundary's top shape, only when followAttached is set; otherwise both report 0. The
   * count stops at a super that is not a mind-map shape or is the shape itself. Example: a child
   * of a branch of the main idea gives 2.
   */
  public int countAncestorLevels(boolean followAttached) {
    if (this.getType() == ID_Schema4.ID4_Callout ||
            this.getType() == ID_Schema4.ID4_SummaryTopic) {
      if (!followAttached) {
        return 0;
      }

      if (this.getType() == ID_Schema4.ID4_Callout) {
        EDShape fromShape = this.asCallout().getFromShape();
        return fromShape != null && fromShape != this ?
               1 + fromShape.countAncestorLevels(followAttached) : 0;
      }

      EDBoundary boundary = getSuperBoundary();
      EDShape topShape = boundary != null ? boundary.findTopShape2(false) : null;
      return topShape != null && topShape != this ?
             1 + topShape.countAncestorLevels(followAttached) : 0;
    } else if (this.superID == 0) {
      return 0;
    } else {
      EDShape superShape = this.getSuperShape();
      return superShape != null && superShape != this && superShape.asMMShape() != null ?
             1 + superShape.countAncestorLevels(followAttached) : 0;
    }
  }

  /**
   * Summary topics, callouts and shapes without a super return themselves. Others continue through
   * resolveMMShape on the super, which returns null when the top is not a mind-map shape, so the
   * result can be null. With skipHidden, a hidden super ends the climb at this shape.
   */
  public EDShape findTopShape(boolean skipHidden) {
    if (this.superID != 0 && this.type != ID_Schema4.ID4_SummaryTopic &&
            this.type != ID_Schema4.ID4_Callout) {
      EDShape
              superShape =
              this.page != null ?
              this.page.getShapeById(this.superID) : null;
      return superShape != null && (!skipHidden || !superShape.isHiddenFlag(false)) ?
             superShape.resolveMMShape(skipHidden) : this;
    } else {
      return this;
    }
  }


  public int getDepth() {
    return this.countDepth(false);
  }

  /**
   * Passes the current width and height values to every non-null geometry; recalcGeo chooses
   * scaleSegs over translateSegs.
   */
  public void scaleGeometries(boolean recalcGeo) {
    for (int i = 0; i < geometries.size(); i++) {
      if (geometries.get(i) != null) {
        if (recalcGeo) {
          geometries.get(i).scaleSegs(mWidth.getValue(),
                  mHeight.getValue());
        } else {
          geometries.get(i).translateSegs(mWidth.getValue(),
                  mHeight.getValue());
        }
      }
    }
  }

  /**
   * Counts mind-map ancestors. A shape for which isHiddenFlag(isViewMode) is true reports 0, so a
   * hidden ancestor cuts the count short. Example: a visible child of a visible branch of the root
   * gives 2; if the branch is hidden it gives 1.
   */
  public int countDepth(boolean isViewMode) {
    if (isHiddenFlag(isViewMode)) {
      return 0;
    }

    EDMMShape shp = getSuperMMShape();
    return shp != null ? 1 + shp.countDepth(isViewMode) : 0;
  }

  /**
   * Keeps every relationship connector attached to this shape's current center.
   */
  public void updateRelationConnectors() {

    if (page == null) {
      return;
    }
    int
            i =
            0;

    EDRelatConnector
            connector =
            null;
    // Connectors listed in relationToIDs begin at this shape: the begin point moves to the center
    // and endpoint 0 is recomputed, then text and center are refreshed.
    for (i = 0; i < relationToIDs.size(); i++) {
      connector = page.getRelatConnector(relationToIDs.get(i));
      if (connector != null) {
        connector.setBeginPt(centerPoint.toPointF());
        connector.updateEndpoint(0, null);
        connector.initTextAndCenter();
      }
    }

    // Connectors listed in relationFromIDs end at this shape, so the end point and endpoint 1 are
    // updated instead.
    for (i = 0; i < relationFromIDs.size(); i++) {
      connector =
              page.getRelatConnector(relationFromIDs.get(i));
      if (connector != null) {
        connector.setEndPt(centerPoint.toPointF());
        connector.updateEndpoint(1, null);
        connector.initTextAndCenter();
      }
    }
  }

  /**
   * Every type except plain Shape reports a parent shape.
   */
  @Override
  public boolean hasParentShape() {
    return this.getType() != ID_Schema4.ID4_Shape;
  }


  public EDMMShape getNextSubMMShape(int id) {
    return findNextSubMMShape(id, false);
  }

  /**
   * Hook run by attachLoadedId before the superclass attaches the loaded object; empty here.
   */
  public void onAttachDocument(EDDocument document) {
  }

  @Override
  public EDShape asShape() {
    return this;
  }

  /**
   * Returns null when the next shape is not a mind-map shape.
   */
  public EDMMShape findNextSubMMShape(int id, boolean skipHidden) {
    EDObject next = findNextSubShape(id, skipHidden);
    return next != null ? next.asMMShape() : null;
  }

  /**
   * Returns the shape after id in the sub list. Example: subs [4, 7, 9] and id 4 give shape 7,
   * while id 9 gives null.
   */
  public EDShape findNextSubShape(int id, boolean skipHidden) {
    if (this.page == null) {
      return null;
    } else if (id <= 0) {
      return null;
    } else {
      int index = this.subShapeIDs.indexOf(Integer.valueOf(id));
      // An absent id, or the last one, has no next sibling.
      if (index < 0 || index >= this.subShapeIDs.size() - 1) {
        return null;
      } else {
        EDShape
                next =
                null;

        if (skipHidden) {
          for (++index; index < this.subShapeIDs.size(); ++index) {
            next =
                    this.page.getShapeById(this.subShapeIDs.get(index).intValue());
            if (next != null && !next.isHiddenFlag(false)) {
              return next;
            }
          }

          return null;
        } else {
          return this.page.getShapeById(this.subShapeIDs.get(index + 1).intValue());
        }
      }
    }
  }

  @Override
  public void attachLoadedId(EDDocument document, KWObject object, int flags) {
    onAttachDocument(document);
    super.attachLoadedId(document, object, flags);
  }


  /**
   * Appends to the list, so an enclosing Geometries element must clear it first, as
   * parseShapeElement does.
   */
  public void parseGeometry(XmlPullParser parser) {
    EDPathSegList
            list =
            new EDPathSegList();
    list.parseXml(parser);
    this.geometries.add(list);
  }


  /**
   * Uses the layout of the top mind-map shape, or Auto when the top is not one.
   */
  @Override
  public LayoutMode getLayoutMode() {
    EDMMShape
            mmShape =
            this.resolveMMShape(false);
    return mmShape != null ? mmShape.getLayout2() : LayoutMode.OLyt_Auto;
  }

  /**
   * Reads child elements until the matching end tag and leaves the parser on that tag. Each id
   * comes from the element's V attribute; a missing attribute leaves the field unchanged. Parse
   * errors are printed and reading stops without rethrowing.
   */
  public final void parseLevelData(XmlPullParser parser, String endTag) {
    try {
      while (parser.getEventType() != XmlPullParser.END_TAG ||
              !endTag.equals(parser.getName())) {
        if (XmlPullParser.START_TAG == parser.getEventType()) {
          String localName = parser.getName();
          int idx = -1;
          switch (localName) {
            case "Super": {
              idx = 0;
              break;
            }
            case "ToSuper": {
              idx = 1;
              break;
            }
            case "SubLevel": {
              idx = 2;
              break;
            }
            case "TogglerID": {
              idx = 3;
              break;
            }
            case "DrillerID": {
              idx = 4;
              break;
            }
          }

          switch (idx) {
            case 0: {
              String attrValue = readVAttribute(parser);
              if (attrValue != null) {
                superID = StringUtils.parseIntSafe(attrValue);
              }
              break;
            }
            case 1: {
              // toSuperID refers to the connector line.
              String attrValue = readVAttribute(parser);
              if (attrValue != null) {
                toSuperID = StringUtils.parseIntSafe(attrValue);
              }
              break;
            }

            case 2: {
              String attrValue = readVAttribute(parser);
              if (attrValue != null) {
                subShapeIDs.clear();
                // The list is replaced, not merged. Example: "4;7;9" gives [4, 7, 9]; each token
                // goes through parseIntSafe.
                String[] childrenIDs = attrValue.split("[;]");
                for (String subStr : childrenIDs) {
                  subShapeIDs.add(StringUtils.parseIntSafe(subStr));
                }
              }
              break;
            }

            case 3: {
              String attrValue = readVAttribute(parser);
              if (attrValue != null) {
                mTogglerID = StringUtils.parseIntSafe(attrValue);
              }
              break;
            }
            case 4: {
              String attrValue = readVAttribute(parser);
              if (attrValue != null) {
                mDrillerID = StringUtils.parseIntSafe(attrValue);
              }
              break;
            }

            default: {
            }
          }
        }
        // Advances on every event, including the start tags just handled.
        parser.next();
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * After the resize, every geometry is adjusted to the new width and height through
   * translateSegs, the same call as updateGeometry.
   */
  @Override
  public void setSize(float width, float height, boolean drawRaw) {
    super.setSize(width, height, drawRaw);
    for (int i = 0; i < geometries.size(); i++) {
      geometries.get(i).translateSegs(mWidth.getValue(),
              mHeight.getValue());
    }
  }

  /**
   * Only the V attribute is used. The existing style flag 2 is carried over as setShapeStyle's
   * second argument, so parsing a style does not change it.
   */
  public void parseShapeStyle(XmlPullParser parser) {
    int attrCount = parser.getAttributeCount();
    for (int i = 0; i < attrCount; ++i) {
      String attrName = parser.getAttributeName(i);
      switch (attrName) {
        case "V": {
          boolean hasPath = branchFormat.hasStyleFlag(2);
          branchFormat.setShapeStyle(StringUtils.parseIntSafe(parser.getAttributeValue(i)), hasPath);
          break;
        }
      }
    }
  }


  public void recalcOutlineDefault(boolean bChildren) {
    super.updateOutline(bChildren);
  }

  /**
   * From and To elements each replace the matching id list with the semicolon-separated V value;
   * other elements are skipped. Errors are printed, not rethrown.
   */
  public final void parseRelations(XmlPullParser parser, String endTag) {
    try {
      while (parser.getEventType() != XmlPullParser.END_TAG ||
              !endTag.equals(parser.getName())) {
        if (XmlPullParser.START_TAG == parser.getEventType()) {
          int idx = -1;
          String tmpName = parser.getName();
          switch (tmpName) {
            case "To": {
              idx = 1;
              break;
            }
            case "From": {
              idx = 0;
              break;
            }
          }

          switch (idx) {
            case 0: {
              for (int i = 0; i < parser.getAttributeCount(); ++i) {
                if ("V".equals(parser.getAttributeName(i))) {
                  String parentShapeIds = parser.getAttributeValue(i);
                  relationFromIDs.clear();
                  String[] ids = parentShapeIds.split("[;]");
                  for (String tmpId : ids) {
                    relationFromIDs.add(StringUtils.parseIntSafe(tmpId));
                  }
                }
              }
              break;
            }

            case 1: {
              for (int i = 0; i < parser.getAttributeCount(); ++i) {
                if ("V".equals(parser.getAttributeName(i))) {
                  String str = parser.getAttributeValue(i);
                  relationToIDs.clear();
                  String[] items = str.split("[;]");
                  for (String item : items) {
                    relationToIDs.add(StringUtils.parseIntSafe(item));
                  }
                }
              }
              break;
            }
          }
        }
        parser.next();
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies the hierarchy, relations, branch format and geometry from another shape after the
   * superclass copy. A source that is not a shape copies only the superclass part.
   */
  @Override
  public void copyFrom(EDObject obj, int flags) {
    super.copyFrom(obj, flags);
    EDShape shp = obj.asShape();
    if (shp == null) {
      return;
    }
    this.mTogglerID = shp.mTogglerID;
    this.mDrillerID = shp.mDrillerID;
    this.superID = shp.superID;
    this.toSuperID = shp.toSuperID;

    // The id vectors are extended with addAll onto whatever this shape already holds.
    subShapeIDs.addAll(shp.subShapeIDs);
    relationFromIDs.addAll(shp.relationFromIDs);
    relationToIDs.addAll(shp.relationToIDs);


    this.branchFormat.copyFrom(shp.branchFormat);
    // Geometries are cleared first and then filled with copies made by copy().
    clearGeometries();

    for (int i = 0; i < shp.geometries.size(); i++) {
      geometries.add(shp.geometries.get(i).copy());
    }
  }


  public void renderBase(int renderFlags) {
    super.onUpdate(renderFlags);
  }

  public int getPrevSubShapeId(int currId) {
    return this.findPrevSubShapeId(currId, true);
  }

  /**
   * Fills the filled geometries, without any stroke, mapped by the local matrix. The bounds rect
   * comes from the path before the transform, and the scale is the dpi scale times the page zoom.
   */
  @Override
  public void drawOverlay(Canvas canvas) {
    Matrix matMapTo = new Matrix();
    EDPath path = EDPath.obtain();
    this.pathMatchesGeometries(path);

    this.computeLocalMatrix(matMapTo);

    PainterPath
            pp =
            PainterPath.obtain();
    path.toPainterPath(pp);
    path.transform(matMapTo);
    RectF r = new RectF();
    pp.computeBounds(r, false);
    pp.recycle();

    this.tmpFormat.copyFrom(format);
    if (!path.isEmpty() &&
            !this.tmpFormat.fill.isNone()) {
      this.tmpFormat.fill.draw(this.format,
              path,
              canvas,
              r,
              UnitUtil.getDpiScale() * this.page.getZoom(), matMapTo, false);
    }

    path.recycle();
  }

  public void drawBase(Canvas canvas, int drawFlags) {
    super.draw(canvas, drawFlags);
  }

  /**
   * Returns the id before id in the sub list. It returns 0 when id is not positive, there is no
   * page, or id is absent or first. Example: subs [4, 7, 9] with 7 carrying flag 16 give 4 for id
   * 9 when all is false.
   */
  public int findPrevSubShapeId(int id, boolean all) {
    if (id <= 0) {
      return 0;
    } else if (page == null) {
      return 0;
    } else {
      int currIndex = subShapeIDs.indexOf(Integer.valueOf(id));
      if (currIndex <= 0) {
        return 0;
      } else if (all) {
        return subShapeIDs.get(currIndex - 1).intValue();
      } else {
        // With all false, shapes carrying flag 16 are stepped over, and 0 comes back if the scan
        // runs off the front. An id that does not resolve stops the scan and is returned as it is.
        currIndex -= 1;
        EDOpeObject child = page.getShapeById(subShapeIDs.get(currIndex).intValue());
        while (child != null) {
          if (child.hasFlag(16)) {
            if (currIndex <= 0) {
              return 0;
            }
            currIndex -= 1;
            child = page.getShapeById(subShapeIDs.get(currIndex).intValue());
          } else {
            break;
          }
        }
        return subShapeIDs.get(currIndex).intValue();
      }
    }
  }

  /**
   * Sets opFlag on this shape and spreads it. With toHiddenFlag it climbs super shapes up to the
   * root. Otherwise it descends through sub-shapes, their connectors, callouts and boundaries. The
   * shape flags itself before recursing, and downward calls skip shapes already carrying opFlag,
   * so no shape on that path is processed twice.
   */
  public void setFlagRecursive(int opFlag, boolean toHiddenFlag, boolean doAllLayout) {
    if (opFlag != 0) {
      this.mOpeFlags |= opFlag;
    }

    // Without a page only this shape's own flag changes.
    if (this.page == null) {
      return;
    } else if (toHiddenFlag) {
      if (this.superID == 0) {
        return;
      } else {
        EDShape superShape = this.page.getShapeById(this.superID);
        if (superShape != null) {
          superShape.setFlagRecursive(opFlag, toHiddenFlag, doAllLayout);
        }
      }
    } else {
      // Unless doAllLayout, an unflagged child's to-super connector is flagged before the child
      // itself.
      EDShape sub = null;
      int i = 0;
      for (i = 0; i < this.subShapeIDs.size(); i++) {
        sub = this.page.getShapeById(this.subShapeIDs.get(i).intValue());
        if (sub != null) {
          if (!doAllLayout) {
            EDShape super1 = sub.getToSuperConnector();
            if (super1 != null && !sub.hasFlag(opFlag)) {
              super1.setFlagRecursive(opFlag, false, false);
            }
          }
          if (!sub.hasFlag(opFlag)) {
            sub.setFlagRecursive(opFlag, toHiddenFlag, doAllLayout);
          }
        }

      }
      // Mind-map shapes also pass the flag to their callouts and to boundaries whose top shapes
      // all carry it already.
      EDMMShape mmShape = this.asMMShape();
      if (mmShape != null) {
        Vector callouts = new Vector<>();
        mmShape.collectCallouts(callouts, false);
        for (i = 0; i < callouts.size(); ++i) {
          if (!((EDCallout) callouts.get(i)).hasFlag(opFlag)) {
            ((EDCallout) callouts.get(i)).setFlagRecursive(opFlag, toHiddenFlag, doAllLayout);
          }
        }

        // Each such boundary also flags its first sub-shape and that shape's ordered subtree,
        // including connectors, because collectSubShapesOrdered is called with bAllowSub.
        Vector boundaries = new Vector<>();
        mmShape.collectBoundaries(boundaries);
        for (i = 0; i < boundaries.size(); ++i) {
          if (((EDBoundary) boundaries.get(i)).allTopShapesFlagged(opFlag) &&
                  !((EDBoundary) boundaries.get(i)).hasFlag(opFlag)) {
            ((EDBoundary) boundaries.get(i)).setFlagRecursive(opFlag, toHiddenFlag, doAllLayout);
            EDMMShape firstSub = ((EDBoundary) boundaries.get(i)).getFirstSubShape();
            if (firstSub != null) {
              if (!firstSub.hasFlag(opFlag)) {
                firstSub.setFlagRecursive(opFlag, toHiddenFlag, doAllLayout);
              }

              Vector subShapes = new Vector<>();
              firstSub.collectSubShapesOrdered(subShapes, false, true, false);

              for (int k = 0; k < subShapes.size(); ++k) {
                if (!((EDShape) subShapes.get(k)).hasFlag(opFlag)) {
                  EDShape shape = (EDShape) subShapes.get(k);
                  try {
                    shape.setFlagRecursive(opFlag, toHiddenFlag, doAllLayout);
                  } catch (Throwable e) {
                    throw e;
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns null when the previous shape is not a mind-map shape.
   */
  public EDMMShape findPrevSubMMShape(int id, boolean skipHidden) {
    EDObject prev = findPrevSubShape(id, skipHidden);
    return prev != null ? prev.asMMShape() : null;
  }


  /**
   * Fills ids, geometries and branch style from a loaded KWObject, then lets the superclass load
   * its part last. Scalar ids change only when present, and the long ids are narrowed to int.
   */
  @Override
  public void onSchemaLoaded(EDDocument document, KWObject object, int flags,
                             ID_Schema4 schema) {

    if (object._getTogglerID() != null) {
      mTogglerID = ((int) object.getTogglerID());
    }
    if (object._getDrillerID() != null) {
      mDrillerID = ((int) object.getDrillerID());
    }
    if (object._getSuperID() != null) {
      superID = ((int) object.getSuperID());
    }
    if (object._getToSuperID() != null) {
      toSuperID = ((int) object.getToSuperID());
    }

    // The id lists are appended to, not cleared first.
    if (object.getSubShapeIDs() != null) {
      for (long id : object.getSubShapeIDs()) {
        subShapeIDs.add((int) id);
      }
    }
    if (object.getRelatFromIDs() != null) {
      for (long id : object.getRelatFromIDs()) {
        relationFromIDs.add((int) id);
      }
    }
    if (object.getRelatToIDs() != null) {
      for (long id : object.getRelatToIDs()) {
        relationToIDs.add((int) id);
      }
    }

    // Geometries are replaced only when the object carries a geometry list; each entry is
    // converted through loadFromKWPathSegList.
    if (object.getGeometries() != null) {
      geometries.clear();
      for (PathSegList pathList : object.getGeometries()) {
        EDPathSegList list = new EDPathSegList();
        list.loadFromKWPathSegList(pathList);
        geometries.add(list);
      }
    }

    if (object._getShapeStyle() != null) {
      branchFormat.setShapeStyle((int) (object.getShapeStyle()), false);
    }

    if (object._getStyleMask() != null) {
      branchFormat.setStyleMask((int) object.getStyleMask());
    }


    super.onSchemaLoaded(document, object, flags, schema);
  }

  @Override
  public boolean isHiddenInView() {

    return isHiddenFlag(false);
  }


  /**
   * Ignores 0 and ids already present, so each connector id appears at most once.
   */
  public void addRelationFromId(int id) {
    if (id == 0) {
      return;
    } else if (this.relationFromIDs.contains(id)) {
      return;
    } else {
      this.relationFromIDs.add(id);
    }
  }

  /**
   * Mirror of findNextSubShape: returns the shape before id. A first or absent id gives null; with
   * skipHidden, hidden or unresolved entries are passed over.
   */
  public EDShape findPrevSubShape(int id, boolean skipHidden) {
    if (this.page == null) {
      return null;
    } else if (id <= 0) {
      return null;
    } else {
      int index = this.subShapeIDs.indexOf(Integer.valueOf(id));
      if (index <= 0) {
        return null;
      } else {
        EDShape
                prev =
                null;
        if (skipHidden) {
          for (--index; index >= 0; --index) {
            prev =
                    this.page.getShapeById(this.subShapeIDs.get(index).intValue());
            if (prev != null && !prev.isHiddenFlag(false)) {
              return prev;
            }
          }

          return null;
        } else {
          return this.page.getShapeById(this.subShapeIDs.get(index - 1).intValue());
        }
      }
    }
  }


  /**
   * topLevel switches the meaning: the method then reports isTopLevelShape instead of hidden
   * state.
   */
  @Override
  public boolean isHiddenFlag(boolean topLevel) {

    if (topLevel) {
      return isTopLevelShape();
    }

    // A toggler or driller id hides the shape before flag 256 is consulted.
    if (hasToggler() || hasDriller()) {
      return true;
    }

    return hasFlag(256);
  }


  public void addRelationToId(int id) {

    if (id == 0) {
      return;
    } else if (this.relationToIDs.contains(id)) {
      return;
    } else {
      this.relationToIDs.add(id);
    }
  }


  // mode 2 counts by layout side, mode 3 alternates between 1 and 2.
  public int getLevelIndex(int mode) {
    // The main idea is 0. Boundaries take their top shape's index, or -1 when the top is floating
    // or missing. Callouts take their from-shape's index, and shapes without a super give -1.
    int index = 0;
    if (this.getType() == ID_Schema4.ID4_MainIdea) {
      return 0;
    } else if (this.asBoundary() != null) {
      EDMMShape topShape = this.asBoundary().findTopShape2(false);
      if (topShape != null) {
        if (topShape.getType() == ID_Schema4.ID4_Floating) {
          return -1;
        } else {
          return topShape.getLevelIndex(mode);
        }
      } else {
        return -1;
      }
    } else if (this.asCallout() != null) {
      EDShape
              fromShape =
              this.asCallout().getFromShape();
      return fromShape != null ? fromShape.getLevelIndex(mode) : -1;
    } else if (this.getSuperID() == 0) {
      return -1;
    } else {
      EDShape
              root =
              this.getSuperShape();
      EDShape
              branch =
              this;

      EDShape
              next =
              null;

      // Climbs to the root, keeping branch as the root's direct child on the path to this shape.
      while (root != null && root.getSuperID() != 0) {
        next = root.getSuperShape();
        branch = root;
        root = next;
      }

      if (root == null) {
        return -1;
      } else if (root.getType() == ID_Schema4.ID4_Floating) {
        return -1;
      } else if (root.getType() == ID_Schema4.ID4_MainIdea) {
        // Mode 2 on Top and Bottom layouts mirrors the 1-based index around the middle. Example:
        // with 6 branches, position 5 becomes 6 - 5 + 1 = 2. Mode 2 on layouts that are neither
        // these nor map or tree gives -1.
        if (mode == 2) {
          LayoutMode layout = root.asMMShape() != null ?
                              root.asMMShape().getLayout2() :
                              LayoutMode.OLyt_Auto;
          if (layout != LayoutMode.OLyt_Top &&
                  layout != LayoutMode.OLyt_Bottom) {
            if (layout == LayoutMode.OLyt_Map ||
                    layout == LayoutMode.OLyt_MapACW ||
                    layout == LayoutMode.OLyt_MapCW ||
                    layout == LayoutMode.OLyt_MapDown ||
                    layout == LayoutMode.OLyt_Tree ||
                    layout == LayoutMode.OLyt_TreeUp ||
                    layout == LayoutMode.OLyt_TreeAlt ||
                    layout == LayoutMode.OLyt_TreeAltUp) {
              // Map and tree layouts number each side separately, in collectSiblingsByLayout order
              // starting at 1. A branch missing from that list gives 0.
              boolean leftSide =
                      branch.getCenterPoint().getX() <
                      root.getCenterPoint().getX();
              Vector siblings = new Vector<>();
              root.collectSiblingsByLayout(siblings, leftSide);
              index = siblings.indexOf(branch);
              // A connector branch takes the position of the sibling whose to-super id equals the
              // connector's id.
              if (branch.asMMConnector() != null) {
                for (int i = 0; i < siblings.size(); ++i) {
                  if (((EDShape) siblings.get(i)).getToSuperID() ==
                          branch.getId()) {
                    index = i;
                    break;
                  }
                }
              }

              return index + 1;
            } else {
              return -1;
            }
          } else {
            // getSubShapeCount counts all children, hidden included, so the middle is based on the
            // full list.
            index = branch.getIndexInSuper() + 1;
            return index > root.getSubShapeCount() * 0.5F ?
                   root.getSubShapeCount() - index +
                   1 : index;
          }
        } else {
          // Other modes use the branch's 1-based position under the root. Mode 3 maps odd
          // positions to 1 and even ones to 2, for example 3 gives 1 and 4 gives 2.
          index = branch.getIndexInSuper() + 1;
          if (mode == 3) {
            index %= 2;
            if (index == 0) {
              return 2;
            }
          }
          return index;
        }
      } else {
        // A root that is a boundary or callout delegates to its own level index; any other root
        // that is not the main idea gives -1.
        return root.asBoundary() == null && root.asCallout() == null ? -1 :
               root.getLevelIndex(mode);
      }
    }
  }

  /**
   * Dispatches child elements until endTag. Elements not handled here go to the superclass, and
   * the parser is advanced only when the superclass reports it did not consume the element.
   * Returns false only when a parse exception is caught.
   */
  @Override
  public boolean parseShapeElement(XmlPullParser parser,
                                   String endTag,
                                   int renderFlags) {
    try {
      String localName = "";
      boolean nextParser = true;
      while (true) {
        nextParser = true;
        int eventType = parser.getEventType();
        if (eventType == XmlPullParser.END_TAG
                && endTag.equals(parser.getName())) {
          break;
        }

        if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null) {
          localName = parser.getName();

          switch (localName) {
            case "LevelData": {
              // parseLevelData stops on its own end tag. The next iteration resets nextParser and
              // steps past that tag.
              nextParser = false;
              parseLevelData(parser, parser.getName());
              break;
            }
            case "ShapeStyle": {
              parseShapeStyle(parser);
              break;
            }
            case "Relationship": {
              nextParser = false;
              parseRelations(parser, parser.getName());
              break;
            }
            case "Geometries": {
              // Clearing here makes the following Geometry elements replace the list instead of
              // adding to it.
              geometries.clear();
              break;
            }
            case "Geometry": {
              parseGeometry(parser);
              break;
            }
            case "QuickMask":
            // QuickMask and StyleMask both set the style mask. When style flag 1 is set, the
            // current connector style is applied again through setConnStyleFlagged.
            case "StyleMask": {
              String attrValue = readVAttribute(parser);
              if (attrValue != null) {
                branchFormat.setStyleMask(StringUtils.parseIntSafe(attrValue));
                if (branchFormat.hasStyleFlag(1)) {
                  branchFormat.setConnStyleFlagged(branchFormat.getConnStyle(), false);
                }
              }

              break;
            }


            default: {
              // The superclass receives the element's own name as its end tag.
              nextParser = !super.parseShapeElement(parser, parser.getName(), renderFlags);
              break;
            }
          }
        }
        if (nextParser) {
          parser.next();
        }
      }
      return true;
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * Inserts shape's id into the sub list and sets its superID to this shape; a null shape or an id
   * already present is ignored. refId -1 or an empty list appends. Example: subs [4, 7], refId 4
   * and after give [4, new, 7].
   */
  public void insertSubShape(EDShape shape, int refId, boolean after) {
    if (shape == null) {
      return;
    } else if (this.subShapeIDs.contains(shape.getId())) {
      return;
    } else if (this.subShapeIDs.size() != 0 && refId != -1) {
      // refId 0 or this shape's own id puts the new child first.
      if (refId == 0 || refId == this.getId()) {
        this.subShapeIDs.add(0, shape.getId());
        shape.setSuperID(this.getId());
        return;
      }

      boolean found = false;

      for (int i = 0; i < this.subShapeIDs.size(); ++i) {
        if (this.subShapeIDs.get(i).intValue() == refId) {
          found = true;
          if (after) {
            if (i >= this.subShapeIDs.size() - 1) {
              this.subShapeIDs.add(shape.getId());
            } else {
              this.subShapeIDs.add(i + 1, shape.getId());
            }
          } else {
            this.subShapeIDs.add(i, shape.getId());
          }

          shape.setSuperID(this.getId());
          break;
        }
      }

      // A refId not in the list still inserts: at the end when after is set, otherwise at the
      // front.
      if (!found) {
        if (after) {
          this.subShapeIDs.add(shape.getId());
        } else {
          this.subShapeIDs.add(0, shape.getId());
        }

        shape.setSuperID(this.getId());
      }
    } else {
      this.subShapeIDs.add(shape.getId());
      shape.setSuperID(this.getId());
    }
  }


  public List getRelationFromIDs() {
    return this.relationFromIDs;
  }

  public void collectFlaggedObjectsSimple(Vector v,
                                          boolean
                                                  fromViewOK) {
    this.collectSelectableItems(v, fromViewOK, false);
  }

  public List getRelationToIDs() {
    return this.relationToIDs;
  }


  /**
   * Releases the lists and caches. These fields become null, so methods that read them must not be
   * called afterwards; the superclass disposes last.
   */
  @Override
  public void dispose() {
    if (this.subShapeIDs != null) {
      this.subShapeIDs.clear();
      this.subShapeIDs = null;
    }

    if (this.geometries != null) {
      for (EDPathSegList list : this.geometries) {
        list.dispose();
      }

      this.geometries.clear();
      this.geometries = null;
    }

    if (this.relationToIDs != null) {
      this.relationToIDs.clear();
      this.relationToIDs = null;
    }

    if (this.relationFromIDs != null) {
      this.relationFromIDs.clear();
      this.relationFromIDs = null;
    }

    this.branchFormat = null;
    cacheHandPath.clear();
    this.cacheHandPicture = null;
    super.dispose();
  }

  /**
   * Flags this shape with 4096 and spreads the mark down the subtree. A missing page or an
   * existing flag stops the walk, which also stops repeated visits from recursing again.
   */
  public void markChanged(boolean forSelection, boolean bRelation) {
    if (page == null) {
      return;
    } else if (hasFlag(4096)) {
      return;
    }
    addOpeFlags(4096, false);
    EDOpeObject
            foundItem;
    // Non-selection mode also flags the connector named by toSuperID.
    if (!forSelection) {
      foundItem =
              page.getShapeAt(toSuperID);
      if (foundItem != null &&
              !foundItem.hasFlag(4096)) {
        foundItem.addOpeFlags(4096, false);
      }
    }

    // With bRelation, a relationship connector is flagged only if the shape at its far end already
    // carries 4096 at that moment. That is the to-shape for relationToIDs and the from-shape for
    // relationFromIDs.
    if (bRelation) {
      for (int i = 0; i < relationToIDs.size(); i++) {
        EDRelatConnector edRelatConnector =
                page.getRelatConnector(relationToIDs.get(i));
        if (edRelatConnector != null &&
                !edRelatConnector.hasFlag(4096)) {
          foundItem = page.getShapeById(edRelatConnector.getToShapeID());

          if (foundItem != null &&
                  foundItem.hasFlag(4096)) {
            edRelatConnector.addOpeFlags(4096, false);
          }
        }
      }

      for (int i = 0; i < relationFromIDs.size(); i++) {
        EDRelatConnector edRelatConnector =
                page.getRelatConnector(relationFromIDs.get(i));
        if (edRelatConnector != null &&
                !edRelatConnector.hasFlag(4096)) {
          foundItem = page.getShapeById(edRelatConnector.getFromShapeID());
          if (foundItem != null &&
                  foundItem.hasFlag(4096)) {
            edRelatConnector.addOpeFlags(4096, false);
          }
        }
      }
    } else {
      // Without bRelation, every attached connector that resolves is flagged.
      for (int i = 0; i < relationToIDs.size(); i++) {
        EDOpeObject edRelatConnector =
                page.getRelatConnector(relationToIDs.get(i));
        if (edRelatConnector != null &&
                !edRelatConnector.hasFlag(4096)) {
          edRelatConnector.addOpeFlags(4096, false);
        }
      }

      for (int i = 0; i < relationFromIDs.size(); i++) {
        EDOpeObject edRelatConnector =
                page.getRelatConnector(relationFromIDs.get(i));
        if (edRelatConnector != null &&
                !edRelatConnector.hasFlag(4096)) {
          edRelatConnector.addOpeFlags(4096, false);
        }
      }
    }
    // Children are always marked in non-selection mode, so their to-super connectors join the
    // mark.
    for (int i = 0; i < subShapeIDs.size(); i++) {
      EDShape subShape =
              page.getShapeById(subShapeIDs.get(i).intValue());
      if (subShape != null) {
        subShape.markChanged(false, bRelation);
      }
    }
  }

  /**
   * forward searches relationFromIDs for a connector whose from-shape is shape; otherwise it
   * searches relationToIDs by to-shape. Assumes page is set.
   */
  public EDRelatConnector findConnectorWith(EDShape shape, boolean forward) {

    if (shape == null) {
      return null;
    }
    if (forward) {
      for (int i = 0; i < relationFromIDs.size(); i++) {
        EDRelatConnector
                connector =
                page.getRelatConnector(relationFromIDs.get(i));
        if (connector != null && shape.getId() == connector.getFromShapeID()) {
          return connector;
        }
      }
    } else {
      for (int i = 0; i < relationToIDs.size(); i++) {
        EDRelatConnector
                connector = page.getRelatConnector(relationToIDs.get(i));
        if (connector != null && shape.getId() == connector.getToShapeID()) {
          return connector;
        }
      }

    }
    return null;
  }

  /**
   * Resolves the relation ids with getShapeById rather than as connectors, and appends every shape
   * found without filtering duplicates.
   */
  public void collectRelatedShapes(Vector ptrList) {
    if (page == null) {
      return;
    }
    for (int i = 0; i < relationToIDs.size(); i++) {
      EDShape
              relatedShape =
              page.getShapeById(relationToIDs.get(i).intValue());
      if (relatedShape != null) {
        ptrList.add(relatedShape);
      }
    }

    for (int i = 0; i < relationFromIDs.size(); i++) {
      EDShape
              relatedShape =
              page.getShapeById(relationFromIDs.get(i).intValue());
      if (relatedShape != null) {
        ptrList.add(relatedShape);
      }
    }
  }

  /**
   * For each connector found, the connector itself is optionally added, then its far shape: the
   * to-shape for relationToIDs and the from-shape for relationFromIDs.
   */
  public void collectRelatedConnectors(Vector v, boolean bIncludeConnectors) {
    if (page == null) {
      return;
    }
    EDRelatConnector const1 = null;
    EDShape s = null;

    for (int i = 0; i < relationToIDs.size(); i++) {
      const1 =
              page.getRelatConnector(relationToIDs.get(i));

      if (const1 != null) {
        if (bIncludeConnectors) {
          v.add(const1);
        }

        s = const1.getToShape();
        if (s != null) {
          v.add(s);
        }
      }
    }

    for (int i = 0; i < relationFromIDs.size(); i++) {
      const1 = page.getRelatConnector(relationFromIDs.get(i));
      if (const1 != null) {

        if (bIncludeConnectors) {
          v.add(const1);
        }

        s = const1.getFromShape();
        if (s != null) {
          v.add(s);
        }
      }
    }
  }

  /**
   * After the superclass elements it writes LevelData, Relationship and Geometries, then
   * ShapeStyle and StyleMask directly under parentNode. parseShapeElement reads the same names
   * back.
   */
  @Override
  public void writeXml(XmlNode parentNode, int userFlags) {
    super.writeXml(parentNode, userFlags);

    XmlNode childNode;
    StringBuilder builder;
    // With flag 0x20000, Super and ToSuper keep their ids only when the referenced shape or
    // connector carries flag 512, and are written as 0 otherwise. Without that flag, nonzero ids
    // are written unchanged.
    if ((userFlags & 0x20000) > 0) {
      childNode = XmlNode.createNode("LevelData");
      parentNode.addChild(childNode);

      if (mTogglerID != 0) {
        XmlSerializerUtil.addIntChild(childNode, "TogglerID", mTogglerID);
      }
      if (mDrillerID != 0) {
        XmlSerializerUtil.addIntChild(childNode, "DrillerID", mDrillerID);
      }

      if (this.superID != 0) {
        EDOpeObject super1 =
                this.getSuperShape();

        if (super1 != null && super1.hasFlag(512)) {
          XmlSerializerUtil.addIntChild(childNode, "Super", this.superID);
        } else {
          XmlSerializerUtil.addIntChild(childNode, "Super", 0);
        }
      }

      if (this.toSuperID != 0) {
        EDOpeObject connector =
                this.getToSuperConnector();
        if (connector != null && connector.hasFlag(512)) {
          XmlSerializerUtil.addIntChild(childNode, "ToSuper", this.toSuperID);
        } else {
          XmlSerializerUtil.addIntChild(childNode, "ToSuper", 0);
        }
      }

      builder = new StringBuilder();

      // Ids are joined by semicolons in list order, for example [4, 7, 9] gives "4;7;9". An empty
      // list writes no SubLevel.
      for (int i = 0; i < this.subShapeIDs.size(); ++i) {
        builder.append(this.subShapeIDs.get(i));
        if (i < this.subShapeIDs.size() - 1) {
          builder.append(";");
        }
      }

      if (builder.length() > 0) {
        XmlSerializerUtil.addStringChild(childNode, "SubLevel", builder.toString());
      }
    } else {
      childNode = XmlNode.createNode("LevelData");
      parentNode.addChild(childNode);

      if (mTogglerID != 0) {
        XmlSerializerUtil.addIntChild(childNode, "TogglerID", mTogglerID);
      }
      if (mDrillerID != 0) {
        XmlSerializerUtil.addIntChild(childNode, "DrillerID", mDrillerID);
      }

      if (superID != 0) {
        XmlSerializerUtil.addIntChild(childNode, "Super", superID);
      }

      if (toSuperID != 0) {
        XmlSerializerUtil.addIntChild(childNode, "ToSuper", toSuperID);
      }

      builder = new StringBuilder();

      for (int i = 0; i < subShapeIDs.size(); i++) {
        builder.append(subShapeIDs.get(i));
        if (i < subShapeIDs.size() - 1) {
          builder.append(";");
        }
      }

      if (builder.length() > 0) {
        XmlSerializerUtil.addStringChild(childNode, "SubLevel", builder.toString());
      }
    }

    // The Relationship element appears only when at least one list is non-empty, and each list
    // gets its own From or To child.
    if (relationFromIDs.size() > 0 ||
            relationToIDs.size() > 0) {
      childNode = XmlNode.createNode("Relationship");
      parentNode.addChild(childNode);

      if (relationFromIDs.size() > 0) {
        builder = new StringBuilder();
        for (int i = 0; i < relationFromIDs.size(); i++) {
          builder.append(relationFromIDs.get(i));
          if (i < relationFromIDs.size() - 1) {
            builder.append(";");
          }
        }

        if (builder.length() > 0) {
          XmlSerializerUtil.addStringChild(childNode, "From", builder.toString());
        }
      }

      if (relationToIDs.size() > 0) {
        builder = new StringBuilder();
        for (int i = 0; i < relationToIDs.size(); i++) {
          builder.append(relationToIDs.get(i));
          if (i < relationToIDs.size() - 1) {
            builder.append(";");
          }
        }

        if (builder.length() > 0) {
          XmlSerializerUtil.addStringChild(childNode, "To", builder.toString());
        }
      }
    }

    // Null geometry entries are skipped.
    if (geometries.size() > 0) {
      childNode = XmlNode.createNode("Geometries");
      parentNode.addChild(childNode);
      for (int i = 0; i < geometries.size(); i++) {
        if (geometries.get(i) != null) {
          geometries.get(i).writeXml(childNode);
        }
      }
    }


    // Style 0 is omitted, and the mask is written only when positive.
    if (branchFormat.getShapeStyle() != 0) {
      XmlSerializerUtil.addIntChild(parentNode, "ShapeStyle", branchFormat.getShapeStyle());
    }

    if (branchFormat.getStyleMask() > 0) {
      XmlSerializerUtil.addIntChild(parentNode, "StyleMask", branchFormat.getStyleMask());
    }
  }


  /**
   * Adds ids, relations, branch format and copied geometries onto the superclass's duplicate.
   */
  @Override
  public EDShape duplicate(int flag) {
    EDObject obj = super.duplicate(flag);
    if (obj == null) {
      return null;
    }

    EDShape copy = obj.asShape();
    copy.mTogglerID = mTogglerID;
    copy.mDrillerID = mDrillerID;

    copy.superID = superID;
    copy.toSuperID = toSuperID;

    copy.subShapeIDs.addAll(subShapeIDs);
    copy.relationFromIDs.addAll(relationFromIDs);
    copy.relationToIDs.addAll(relationToIDs);
    copy.branchFormat.copyFrom(branchFormat);

    copy.clearGeometries();

    for (int i = 0; i < geometries.size(); i++) {
      copy.geometries.add(geometries.get(i).copy());
    }
    // Flag bit 4 also carries over the hand-drawn cache with cloned option keys. The Picture is
    // re-recorded into a new one by drawing the old one at its size.
    if ((flag & 4) != 0) {
      for (ResolvedOptions options : cacheHandPath.keySet()) {
        ResolvedOptions clone = options.clone();
        EDPath path = cacheHandPath.get(options);
        if (path != null) {
          EDPath clonePath = new EDPath();
          clonePath.copyFrom(path);
          copy.cacheHandPath.put(clone, clonePath);
          if (cacheHandPicture != null) {
            copy.cacheHandPicture = new Picture();
            Canvas ros = copy.cacheHandPicture.beginRecording(cacheHandPicture.getWidth(), cacheHandPicture.getHeight());
            ros.drawPicture(cacheHandPicture);
            copy.cacheHandPicture.endRecording();
          }
        }
      }
    }

    return copy;
  }


  /**
   * Clearing counterpart of setFlagRecursive. Upward, it continues only into supers that still
   * carry the flag. Downward, it clears flagged to-super connectors, sub-shapes and callouts.
   * Boundaries need only carry the flag themselves, not have all top shapes flagged, before they
   * and their first sub-shape's ordered subtree are cleared.
   */
  public void clearFlagRecursive(int opFlag, boolean toSuperFlag) {
    if (opFlag != 0) {
      this.mOpeFlags &= ~opFlag;
    }

    if (this.page == null) {
      return;
    } else if (toSuperFlag) {
      if (this.superID == 0) {
        return;
      } else {
        EDShape super1 = this.page.getShapeById(this.superID);
        if (super1 != null && super1.hasFlag(opFlag)) {
          super1.clearFlagRecursive(opFlag, toSuperFlag);
        }
      }
    } else {
      // The connector is cleared before the child, and each one only when it still carries the
      // flag.
      EDShape sub = null;
      int k = 0;
      for (k = 0; k < subShapeIDs.size(); k++) {
        sub =
                page.getShapeById(subShapeIDs.get(k).intValue());
        if (sub != null) {
          EDMMConnector connector = sub.getToSuperConnector();

          if (connector != null && connector.hasFlag(opFlag)) {
            connector.clearFlagRecursive(opFlag, false);
          }
          if (sub.hasFlag(opFlag)) {
            sub.clearFlagRecursive(opFlag, toSuperFlag);
          }
        }
      }
      // Only mind-map shapes reach callouts and boundaries.
      EDMMShape mmShape = asMMShape();
      if (mmShape != null) {
        Vector callouts = new Vector<>();
        mmShape.collectCallouts(callouts, false);

        for (k = 0; k < callouts.size(); ++k) {
          if (((EDCallout) callouts.get(k)).hasFlag(opFlag)) {
            ((EDCallout) callouts.get(k)).clearFlagRecursive(opFlag, toSuperFlag);
          }
        }

        Vector boundaries = new Vector<>();
        mmShape.collectBoundaries(boundaries);

        // The boundary, its first sub-shape and each collected shape are cleared one by one.
        for (k = 0; k < boundaries.size(); ++k) {
          if (((EDBoundary) boundaries.get(k)).hasFlag(opFlag)) {
            ((EDBoundary) boundaries.get(k)).clearFlagRecursive(opFlag, toSuperFlag);

            EDMMShape firstSub = ((EDBoundary) boundaries.get(k)).getFirstSubShape();
            if (firstSub != null) {
              if (firstSub.hasFlag(opFlag)) {
                firstSub.clearFlagRecursive(opFlag, toSuperFlag);
              }
              Vector subShapes = new Vector<>();
              firstSub.collectSubShapesOrdered(subShapes, false, true, false);
              for (int l = 0; l < subShapes.size(); ++l) {
                if (((EDShape) subShapes.get(l)).hasFlag(opFlag)) {
                  EDShape shape = (EDShape) subShapes.get(l);
                  try {
                    shape.clearFlagRecursive(opFlag, toSuperFlag);
                  } catch (Throwable e) {
                    throw e;
                  }
                }
              }
            }
          }
        }
      }
    }

  }


  /**
   * Binary-schema counterpart of writeXml. Zero ids and empty lists are left unset and ids widen
   * to long. The superclass writes last.
   */
  @Override
  public void writeChildrenToObject(EDDocument document,
                                    KWObject obj,
                                    int userFlags) {

    if (mTogglerID != 0) {

      obj.setTogglerID(mTogglerID);
    }

    if (mDrillerID != 0) {
      {
        obj.setDrillerID(mDrillerID);
      }
    }

    if (superID != 0) {
      obj.setSuperID(superID);
    }

    if (toSuperID != 0) {
      obj.setToSuperID(toSuperID);
    }

    {
      int sz = getSubShapeIdList().size();
      if (sz > 0) {
        long[] ss = new long[sz];
        for (int i = 0; i < sz; i++) {
          ss[i] = subShapeIDs.get(i).intValue();
        }
        obj.setSubShapeIDs(ss);
      }
    }

    {
      int sz = relationFromIDs.size();
      if (sz > 0) {
        long[] ss = new long[sz];
        for (int i = 0; i < sz; i++) {
          ss[i] = relationFromIDs.get(i).intValue();
        }
        obj.setRelatFromIDs(ss);
      }
    }

    {
      int sz = relationToIDs.size();
      if (sz > 0) {
        long[] ss = new long[sz];
        for (int i = 0; i < sz; i++) {
          ss[i] = relationToIDs.get(i).intValue();
        }
        obj.setRelatToIDs(ss);
      }
    }

    // Geometries are written only for clip-art or plain shapes. A null geometry leaves its array
    // slot empty.
    if (isClipArtOrShape()) {
      if (geometries.size() > 0) {

        PathSegList[] pathList = new PathSegList[geometries.size()];
        for (int i = 0; i < geometries.size(); i++) {
          if (geometries.get(i) != null) {
            pathList[i] = new PathSegList();
            geometries.get(i).writeToKW(pathList[i]);
          }
        }
        obj.setGeometries(pathList);
      }
    }


    if (branchFormat.getShapeStyle() > 0) {
      obj.setShapeStyle(branchFormat.getShapeStyle());
    }

    if (branchFormat.getStyleMask() > 0) {
      obj.setStyleMask(branchFormat.getStyleMask());
    }

    super.writeChildrenToObject(document, obj, userFlags);
  }


  /**
   * The elements are used as EDPathSegList everywhere else. The outline is recomputed for this
   * shape only, without children.
   */
  public void replaceGeometries(Vector newGeometries) {
    this.clearGeometries();
    this.geometries.addAll(newGeometries);
    this.updateOutline(false);
  }

  /**
   * Removes the first match only.
   */
  public void removeRelationFromId(int id) {
    for (int i = 0; i < this.relationFromIDs.size(); ++i) {
      if (id == this.relationFromIDs.get(i).intValue()) {
        this.relationFromIDs.remove(i);
        return;
      }
    }

  }

  /**
   * Paints the shape on a Canvas when it is visible and has at least one geometry. It works on
   * tmpFormat, a copy of format. The fill path is the layout rect for mind-map shapes that have
   * one, otherwise the filled geometries. A text-locked shape with a layout rect then draws its
   * own geometry on top. Superclass drawing runs last.
   */
  @Override
  public void draw(Canvas canvas, int drawFlags) {
    if (this.isVisibleWithFlags(drawFlags)) {
      if (getGeometry(0) == null) {
        return;
      }

      float dpiScale;

      // Flag 0x40 draws at scale 1 instead of the device dpi scale.
      if ((drawFlags & 0x40) > 0) {
        dpiScale = 1.0f;
      } else {
        dpiScale = UnitUtil.getDpiScale();
      }

      this.tmpFormat.copyFrom(this.format);

      // tempTrans gives every fill and stroke color of the copy an alpha of 80 out of 255; format
      // itself is not touched.
      if (tempTrans) {
        int i;
        for (i = 0; i < this.tmpFormat.fill.getColors().size(); ++i) {
          ((EDColor) ((EDPair) this.tmpFormat.fill.getColors().get(i)).getSecond()).setAlpha(80);
        }

        for (i = 0; i < this.tmpFormat.line.stroke.getColors().size(); ++i) {
          ((EDColor) ((EDPair) this.tmpFormat.line.stroke.getColors().get(i)).getSecond()).setAlpha(80);
        }
      }
      // Rough drawing needs a hand-drawn style and isRoughDrawable.
      boolean rough = !format.getHdStyle().isNone() && this.isRoughDrawable();
      EDPath path = EDPath.obtain();
      EDMMShape mmShape = asMMShape();
      boolean handled = false;
      // The layout rect is moved to the origin; its real offset is applied through the matrix
      // below.
      if (mmShape != null) {
        RectF rc = new RectF();
        if (mmShape.getLayoutRect(rc)) {
          TransplantUtils.moveRectTo(rc, new PointF());
          if (!rc.isEmpty()) {
            path.addRect(rc);
            handled = true;
          }
        }
      }
      if (!handled) {
        pathMatchesGeometries(path);
      }

      RectF sectorRect = new RectF();
      Matrix matrix = new Matrix();
      // Layout-rect shapes map through the container's matrix followed by a translation to the
      // rect's corner; other shapes use their own local matrix.
      if (handled) {
        EDOpeObject container = getParent().asOpeObject();
        if (container != null) {
          container.computeLocalMatrix(matrix);
        }
        if (mmShape.getLayoutRect(sectorRect) && !sectorRect.isEmpty()) {
          Matrix mat1 = new Matrix();
          mat1.postTranslate(sectorRect.left, sectorRect.top);
          matrix.postConcat(mat1);
        }
      } else {
        computeLocalMatrix(matrix);
      }
      // The page view transform is applied after either matrix.
      if (!page.getViewTransform().isIdentity()) {
        matrix.postConcat(page.getViewTransform());
      }
      // Matrix-content cells draw with the line format of their super mind-map shape.
      if (!sectorRect.isEmpty() && mmShape != null && mmShape.isMatrixContent()) {
        EDOpeObject superMMShape = mmShape.getSuperMMShape();
        if (superMMShape != null) {
          tmpFormat.line.copyFrom(superMMShape.getFormat().line);
          if (tempTrans) {
            for (int i = 0; i < this.tmpFormat.line.stroke.getColors().size(); i++) {
              ((EDColor) ((EDPair) this.tmpFormat.line.stroke.getColors().get(i)).getSecond()).setAlpha(80);
            }
          }
        }
      }

      // Fishbone, tree-table, matrix and table-cell shapes with no stroke get a gray line.
      // Tree-table and matrix-related shapes use 1.5 pt and fishbone shapes 0.75 pt, converted to
      // pixels.
      if (mmShape != null) {
        EDUnit unit = EDUnit.EU_Points;
        float lineWidth = UnitUtil.unitToPixels(0.75f, unit);
        boolean treeJOrl = mmShape.getLayout2() == LayoutMode.OLyt_FishLeft || mmShape.getLayout2() == LayoutMode.OLyt_FishRight;

        if (EDConst.isTreeTableLayout(mmShape.getLayout2()) ||
                (mmShape.getSuperMMShape() != null && EDConst.isTreeTableLayout(mmShape.getSuperMMShape().getLayout2()))) {
          lineWidth = UnitUtil.unitToPixels(1.5f, unit);
          treeJOrl = true;
        }
        if (EDConst.isMatrixLayout(mmShape.getLayout2()) || mmShape.isMatrixContent() || mmShape.isTableCell()) {
          lineWidth = UnitUtil.unitToPixels(1.5f, unit);
          treeJOrl = true;
        }

        if (treeJOrl && tmpFormat.line.isNoStroke()) {
          EDLineFormat line = this.tmpFormat.line;
          line.strokeWidth = lineWidth;
          line.stroke.setPaintType(PaintType.PT_SolidColor);
          tmpFormat.line.stroke.setSolidColor(new EDColor(126, 126, 126, 255));
        }
      }
      // Fill runs only with a paint and a non-empty path; summaries without fill take the next
      // branch.
      if (!this.tmpFormat.fill.isNone() && !path.isEmpty()) {

        if (rough) {
          // getHandDrawnPath sets flags[0] when it served a cached path.
          boolean[]
                  flags =
                  {
                          false
                  };
          EDPath
                  handDrawnPath =
                  this.getHandDrawnPath(path, flags, drawFlags);
          matrix.getValues(new float[9]);
          RectF cacheRect = new RectF(0, 0, getWidth2(), getRawHeight());
          if (!sectorRect.isEmpty()) {
            cacheRect.set(sectorRect);
            TransplantUtils.moveRectTo(cacheRect, new PointF());
          }
          matrix.mapRect(cacheRect);
          // The Picture is recorded again only on a cache miss or when none exists; otherwise the
          // previous recording is drawn into the mapped rect.
          if (!flags[0] || cacheHandPicture == null) {
            cacheHandPicture = new Picture();
            boolean offsetChecked = page.getTheme().getEffect() == 1;
            handDrawnPath.transform(matrix);
            // Corner rounding is skipped when there is a layout rect.
            if (mmShape == null || !mmShape.getLayoutRect(new RectF())) {
              float roundPixels = this.tmpFormat.line.strokeRound;
              if (roundPixels != 0 && type != ID_Schema4.ID4_Summary) {
                handDrawnPath.roundCorners(roundPixels);
              }
            }
            if (offsetChecked && type != ID_Schema4.ID4_Shape) {
              handDrawnPath.addOffsetOutline(handDrawnPath, 1.2f, 6);
            } else if (type.ordinal() >= ID_Schema4.ID4_MainIdea.ordinal()
                    && type.ordinal() < ID_Schema4.ID4_Boundary.ordinal()) {
              handDrawnPath.roundPoints();
            }

            // The path is shifted so the recording starts at (0, 0), and the picture is sized to
            // the mapped rect rounded up. Example: a mapped rect (20.5, 10, 120.2, 60) records a
            // 100 x 50 picture, which drawPicture then places back at the rect.
            float left = cacheRect.left;
            float top = cacheRect.top;
            handDrawnPath.translate(-left, -top);
            cacheRect.offset(-cacheRect.left, -cacheRect.top);

            Canvas drawCanvas = cacheHandPicture.beginRecording((int) Math.ceil(cacheRect.width()),
                    (int) Math.ceil(cacheRect.height()));
            this.tmpFormat.fill.drawWithPaint(this.format,
                    handDrawnPath,
                    drawCanvas,
                    cacheRect,
                    dpiScale * this.page.getZoom(),
                    matrix, false, true);
            cacheHandPicture.endRecording();
            cacheRect.offset(left, top);
          }
          canvas.drawPicture(cacheHandPicture, cacheRect);
          path.transform(matrix);
        } else {
          // The bounds are taken before the transform and moved to the origin, while
          // computeStrokedBounds leaves the transformed, rounded path for the fill.
          RectF rc = computeStrokedBounds(path, matrix);
          rc.offset(-rc.left, -rc.top);
          tmpFormat.fill.draw(tmpFormat,
                  path,
                  canvas,
                  rc,
                  dpiScale * this.page.getZoom(),
                  matrix,
                  false);
          rc.offset(rc.left, rc.top);
        }


      } else if (this.isSummary()) {

        // A summary without fill is painted with its stroke paint as the fill.
        RectF b = this.computeStrokedBounds(path, matrix);
        this.tmpFormat.fill.copyFrom(this.tmpFormat.line.getStroke());
        this.tmpFormat.fill.draw(tmpFormat,
                path,
                canvas,
                b,
                dpiScale * this.page.getZoom(),
                matrix,
                false);
      } else {
        // With nothing to fill, the path is still mapped so the layout-rect stroke below uses view
        // coordinates.
        path.transform(matrix);
      }


      // Layout-rect shapes stroke the rect path that was already mapped, so an identity matrix is
      // passed for the bounds.
      if (!sectorRect.isEmpty()) {
        RectF r = computeStrokedBounds(path, new Matrix());
        r.offset(-r.left, -r.top);
        boolean offsetChecked = page.getTheme().getEffect() == 1;
        EDLineFormat lineFormat = tmpFormat.line;
        // When this shape has no stroke, the first ancestor mind-map shape with one lends its line
        // format.
        if (lineFormat.isNoStroke()) {
          EDMMShape roughShp = getSuperMMShape();

          while (roughShp != null) {
            lineFormat = roughShp.format.line;
            if (lineFormat == null || lineFormat.isNoStroke()) {
              roughShp = roughShp.getSuperMMShape();
            } else {
              break;
            }
          }
        }

        if (lineFormat != null && !lineFormat.isNoStroke()) {
          float zoom = this.page.getZoom();
          lineFormat.draw(path, canvas, r,
                  dpiScale * zoom,
                  dpiScale * zoom,
                  matrix, offsetChecked, false,
                  hasOwnerLink());
        }
      } else if (!tmpFormat.line.isNoStroke()) {
        // Other shapes stroke only their line geometries. Bounds are taken before corner rounding,
        // and rounding is skipped below a radius of 0.0001.
        EDPath path1 = EDPath.obtain();
        addGeometriesToPath(path1);
        RectF r = computeStrokedBounds(path1, matrix);
        float roundRadius = tmpFormat.line.strokeRound;
        if (roundRadius > 0.0001f && type != ID_Schema4.ID4_Summary) {
          path1.roundCorners(roundRadius);
        }

        boolean offsetChecked = page.getTheme().getEffect() == 1;

        float zoom = this.page.getZoom();
        tmpFormat.line.draw(path1, canvas, r,
                dpiScale * zoom,
                dpiScale * zoom,
                matrix, offsetChecked, false,
                hasOwnerLink());
        path1.recycle();
      }
      path.recycle();
      // Text-locked shapes with a layout rect repeat the fill and stroke steps over the rect,
      // using their own geometry and local matrix, from a fresh copy of format.
      if ((mmShape != null) && (isTextLocked()) && !sectorRect.isEmpty()) {
        this.tmpFormat.copyFrom(this.format);
        if (tempTrans) {
          int i;
          for (i = 0; i < this.tmpFormat.fill.getColors().size(); ++i) {
            ((EDColor) ((EDPair) this.tmpFormat.fill.getColors().get(i)).getSecond()).setAlpha(80);
          }

          for (i = 0; i < this.tmpFormat.line.stroke.getColors().size(); ++i) {
            ((EDColor) ((EDPair) this.tmpFormat.line.stroke.getColors().get(i)).getSecond()).setAlpha(80);
          }
        }

        boolean isRough = !format.getHdStyle().isNone() && this.isRoughDrawable();

        EDPath shapePath = EDPath.obtain();
        pathMatchesGeometries(shapePath);
        Matrix matMapTo = new Matrix();
        this.computeLocalMatrix(matMapTo);
        if (!this.page.getViewTransform().isIdentity()) {
          matMapTo.postConcat(this.page.getViewTransform());
        }

        if (!this.tmpFormat.fill.isNone() &&
                !shapePath.isEmpty()) {

          if (isRough) {
            boolean[]
                    flags =
                    {
                            false
                    };
            EDPath
                    handDrawnPath =
                    this.getHandDrawnPath(shapePath, flags, drawFlags);
            matMapTo.getValues(new float[9]);
            RectF cacheRect = new RectF(0, 0, getWidth2(), getRawHeight());
            if (!sectorRect.isEmpty()) {
              cacheRect.set(sectorRect);
              TransplantUtils.moveRectTo(cacheRect, new PointF());
            }

            matMapTo.mapRect(cacheRect);
            if (!flags[0] || cacheHandPicture == null) {
              cacheHandPicture = new Picture();
              boolean offsetChecked = page.getTheme().getEffect() == 1;
              handDrawnPath.transform(matMapTo);
              float roundPixels = this.tmpFormat.line.strokeRound;
              if (roundPixels != 0 && type != ID_Schema4.ID4_Summary) {
                handDrawnPath.roundCorners(roundPixels);
              }
              if (offsetChecked && type != ID_Schema4.ID4_Shape) {
                handDrawnPath.addOffsetOutline(handDrawnPath, 1.2f, 6);
              } else if (type.ordinal() >= ID_Schema4.ID4_MainIdea.ordinal()
                      && type.ordinal() < ID_Schema4.ID4_Boundary.ordinal()) {
                handDrawnPath.roundPoints();
              }

              float left = cacheRect.left;
              float top = cacheRect.top;
              handDrawnPath.translate(-left, -top);
              cacheRect.offset(-cacheRect.left, -cacheRect.top);

              Canvas drawCanvas = cacheHandPicture.beginRecording((int) Math.ceil(cacheRect.width()),
                      (int) Math.ceil(cacheRect.height()));
              this.tmpFormat.fill.drawWithPaint(this.format,
                      handDrawnPath,
                      drawCanvas,
                      cacheRect,
                      dpiScale * this.page.getZoom(),
                      matMapTo, false, true);
              cacheHandPicture.endRecording();
              cacheRect.offset(left, top);
            }
            canvas.drawPicture(cacheHandPicture, cacheRect);
            shapePath.transform(matMapTo);
          } else {
            RectF r = this.computeStrokedBounds(shapePath, matMapTo);
            r.offset(-r.left, -r.top);
            this.tmpFormat.fill.draw(tmpFormat,
                    shapePath,
                    canvas,
                    r,
                    dpiScale * this.page.getZoom(),
                    matMapTo, false);
            r.offset(r.left, r.top);
          }

        } else if (this.isSummary()) {
          RectF b = this.computeStrokedBounds(shapePath, matMapTo);
          this.tmpFormat.fill.copyFrom(this.tmpFormat.line.getStroke());
          this.tmpFormat.fill.draw(tmpFormat,
                  shapePath,
                  canvas,
                  b,
                  dpiScale * this.page.getZoom(),
                  matMapTo,
                  false);
        } else {
          shapePath.transform(matMapTo);
        }


        if (!this.tmpFormat.line.isNoStroke()) {
          EDPath path1 = EDPath.obtain();
          addGeometriesToPath(path1);
          RectF r = this.computeStrokedBounds(path1, matMapTo);

          float roundpixels = tmpFormat.line.strokeRound;

          if (roundpixels > 0.0001f && type != ID_Schema4.ID4_Summary) {
            path1.roundCorners(roundpixels);
          }

          boolean offsetChecked = page.getTheme().getEffect() == 1;

          float zoom = this.page.getZoom();
          tmpFormat.line.draw(path1, canvas, r,
                  dpiScale * zoom,
                  dpiScale * zoom,
                  matMapTo, offsetChecked, false,
                  hasOwnerLink());
          path1.recycle();
        }
        shapePath.recycle();
      }
      // Runs after all fills and strokes above.
      super.draw(canvas, drawFlags);
    }
  }

  /**
   * Appends a g element to parentSvgNode holding this shape's shadow, fill and stroke nodes, then
   * its children and text, with a transform that places it in the exported scene. Shapes without a
   * page and shapes with a driller id emit nothing.
   */
  @Override
  public void buildSvg(SvgNode parentSvgNode, SvgNode defs, int drawFlags) {
    if (page == null) {
      return;
    }
    if (hasDriller()) {
      return;
    }

    SvgNode
            g =
            SvgNode.createNode2("g");

    parentSvgNode.appendChild(g);
    EDPath path = EDPath.obtain();

    // Reads tmpFormat as left by the last draw or update; this method does not refresh it.
    boolean hasShadow = !(tmpFormat.shadow.isNone());
    boolean hasLine = !(tmpFormat.line.isNoStroke());
    boolean hasFill = !(tmpFormat.fill.isNone());

    pathMatchesGeometries(path);

    RectF outBounds = new RectF();
    List subNodes = new ArrayList<>();

    SvgNode
            shapeShadowNode;

    // The fill is built for shapes that are not text-only, or for callouts, when the filled path
    // is non-empty.
    if ((!isTextOnly() || asCallout() != null) && !path.isEmpty()) {
      if (hasFill) {

        PainterPath painterPath = PainterPath.obtain();
        path.toPainterPath(painterPath);
        painterPath.computeBounds(outBounds, true);
        painterPath.recycle();

        // Bounds are taken before rounding and the offset outline, so paints cover the geometry's
        // own extent.
        if (this.getLineFormat().strokeRound != 0) {
          path.roundCorners(this.getLineFormat().strokeRound);
        }

        if (page.getTheme().getEffect() == 1 &&
                this.type != ID_Schema4.ID4_Shape

        ) {
          path.addOffsetOutline(path, 1.2f, 6);
        }

        // Flag 4 suppresses shadows. Otherwise the shadow is built from the fill path, and
        // hasShadow is cleared so the stroke does not add a second one.
        if ((drawFlags & 4) == 0) {
          shapeShadowNode =
                  SaveToSvg.buildShadowFilter(tmpFormat,
                          defs,
                          path, false, null);
          hasShadow = false;
        } else {
          shapeShadowNode = null;
        }

        // The rough path replaces the segments in place, so fill nodes get the hand-drawn outline.
        boolean rough = !tmpFormat.getHdStyle().isNone() && this.isRoughDrawable();
        if (rough) {
          EDPath
                  handDrawnPath =
                  this.getHandDrawnPath(path, null, drawFlags);
          path.clearSegments();
          path.append(handDrawnPath);
        }

        if (outBounds.width() > 0 && outBounds.height() > 0) {
          SvgNode subFillNode = SvgNode.createNode2("g");
          List fillNodes = SaveToSvg.buildShapePaintNodes(tmpFormat, defs, outBounds, path, false, false, getContext(), rough, this.format.getHdStyle().getWidth());

          // Shadow mode 2 becomes a filter attribute on the fill group instead of a separate node.
          if (tmpFormat.shadow.mode == 2 && shapeShadowNode != null) {
            subFillNode.putAttr("filter", shapeShadowNode.getAttr("filter"));
            shapeShadowNode = null;
          }
          subFillNode.appendChildren(fillNodes);
          subNodes.add(subFillNode);
        }
      } else {
        if (tmpFormat.shadow.mode != 2) {
          asMMShape();
        }
        shapeShadowNode = null;
      }
    } else {
      shapeShadowNode = null;
    }

    // Strokes use the full outline for relationship connectors and the line geometries for every
    // other type.
    if (!isTextOnly() && hasLine) {
      path.clearSegments();
      if (this.getType() == ID_Schema4.ID4_RelatConnector) {
        this.buildOutline(path, true);
      } else {
        this.addGeometriesToPath(path);
      }
      // The round radius applies once, to everything except connectors, as to the fill above.
      if (asConnector() == null && this.getLineFormat().getStrokeRound() != 0) {
        path.roundCorners(this.getLineFormat().getStrokeRound());
      }
      if (page.getTheme().getEffect() == 1 &&
              this.type != ID_Schema4.ID4_Shape) {
        path.addOffsetOutline(path, 1.2f, 6);
      }

      if (!path.isEmpty()) {
        // Non-solid stroke paints take bounds from the stroke path. Solid ones reuse outBounds
        // from the fill, which stays empty when no fill was built.
        if (getLineFormat().stroke.getPaintType().ordinal() > PaintType.PT_SolidColor.ordinal()) {
          PainterPath path2 = PainterPath.obtain();
          path.toPainterPath(path2);
          path2.computeBounds(outBounds, true);
          path2.recycle();
        }
        if (hasShadow &&
                (drawFlags & 4) == 0 && !tmpFormat.shadow.isNone()) {

          SvgNode lineShadowNode = SaveToSvg.buildShadowFilter(tmpFormat, defs, path, true, null);
          if (lineShadowNode != null) {

            g.appendChild(lineShadowNode);

          }
        }

        // Relationship connectors pass their branch shape style into the stroke builder; other
        // shapes pass 0.
        int
                branchStyle =
                this.asRelatConnector() != null ?
                this.asRelatConnector().getBranchFormat().getShapeStyle() : 0;

        List
                lineNodes =
                SaveToSvg.buildStrokeNodes(tmpFormat.line, defs,
                        outBounds, path,
                        null, branchStyle,
                        getContext(), hasOwnerLink());

        subNodes.addAll(lineNodes);
      }
    }
    path.recycle();


    if (shapeShadowNode != null) {
      g.appendChild(shapeShadowNode);
    }

    g.appendChildren(subNodes);

    // English-locale formats keep the decimal point regardless of the device locale.
    NumberFormat twoDecimals = StringUtils.newEnglishDecimalFormat("0.##");

    NumberFormat oneDecimal = StringUtils.newEnglishDecimalFormat("0.#");

    Matrix matScene = new Matrix();
    this.computeLocalMatrix(matScene);

    RectF
            sceneBounds = new RectF();
    // With flag 0x800 and export flag 131072, the scene is bounded by the active item's selection,
    // skipping hidden shapes. With no doc aider or active item, the group keeps its nodes but gets
    // no transform, id, children or text.
    if ((drawFlags & 0x800) > 0 &&
            EDDocument.getConfig().isExportFlag(131072)
    ) {
      DocAider aider = page.getDocument2().getDocAider();
      if (aider == null) {
        return;
      }
      EDItem activeItem = aider.getActiveItem();
      if (activeItem == null) {
        return;
      }
      Vector vector = new Vector<>();
      /**
       * 选中的所有对象+与选中对象相关的连接线
       */
      activeItem.collectSelectableItems(vector, true, false);
      for (int i = 0; i < vector.size(); i++) {
        if (!((EDShape) vector.get(i)).isHiddenFlag(false)) {
          RectF shapeRC = ((EDShape) vector.get(i)).getOutlineCopy(15);
          if (!shapeRC.isEmpty()) {
            sceneBounds.union(shapeRC);
          }
        }
      }
    } else {
      sceneBounds.set(page.getOutlineCopy(15));
    }

    // Top-level shapes are shifted so the scene's top-left lands on the page margin; shapes inside
    // another shape use mMatrix directly. Example: scene left -50, top 20 and margin 10 give a
    // translation of (60, -10).
    if (!this.isChildOfShape()) {
      Matrix pageMatrix = new Matrix();
      float left = -sceneBounds.left;
      int margin = SaveToSvg.Page_Margin;
      pageMatrix.setTranslate(left + margin,
              -sceneBounds.top + margin
      );
      matScene.setConcat(matScene, pageMatrix);
    } else {
      matScene.set(mMatrix);
    }

    float[] v = new float[9];
    matScene.getValues(v);

    // SVG matrix(a, b, c, d, e, f) takes Android values 0, 3, 1, 4, 2 and 5: scale x, skew y, skew
    // x, scale y, then the two translations. Scale and skew get two decimals, translation one.
    g.putIdAttr("transform",
            StringUtils.formatEnglish("matrix(%s,%s,%s,%s,%s,%s)",
                    twoDecimals.format(v[0]),
                    twoDecimals.format(v[3]),
                    twoDecimals.format(v[1]),
                    twoDecimals.format(v[4]),
                    oneDecimal.format(v[2]),
                    oneDecimal.format(v[5])));
    g.putIdAttr("id", String.valueOf(getObjectId()));

    // Hidden shapes stay in the export but are styled not to display.
    if (isHiddenFlag(false)) {
      g.putIdAttr("style", "display:none");
    }
    Vector children = getChildren();
    for (int i = 0; i < children.size(); i++) {
      ((EDObject) children.get(i)).buildSvg(g, defs,
              drawFlags);
    }

    EDText text = this.text;
    if (text != null) {
      text.writeSvg(g);
    }

  }


  public final void clearGeometries() {

    this.geometries.clear();
  }

  /**
   * Scans the whole list instead of stopping at the first match.
   */
  public void removeRelationToId(int id) {

    for (int i = 0; i < this.relationToIDs.size(); ++i) {
      if (id == this.relationToIDs.get(i).intValue()) {
        this.relationToIDs.remove(i);
      }
    }

  }

  /**
   * Rebuilds this shape's render nodes into svgNode, following the same path choices as draw:
   * layout rect or filled geometries, rounding, view transform, offset outline or point rounding,
   * then shadow, fill and stroke nodes.
   */
  @Override
  public void onUpdate(int renderFlags) {
    // Invisible shapes are queued in page.removeIds with their parent's id. They, and shapes
    // without geometry, return without the superclass update.
    if (!isVisibleWithFlags(renderFlags)) {
      page.removeIds.append(getObjectId(), parent.getObjectId());
      return;
    } else
      if (this.getGeometry(0) == null) {
      return;
    }

    PainterPath
            pp =
            PainterPath.obtain();

    this.tmpFormat.copyFrom(this.format);

    int i;
    if (tempTrans) {

      for (i = 0; i < this.tmpFormat.fill.getColors().size(); ++i) {
        ((EDColor) ((EDPair) this.tmpFormat.fill.getColors().get(i)).getSecond()).setAlpha(80);
      }

      for (i = 0; i < this.tmpFormat.line.stroke.getColors().size(); ++i) {
        ((EDColor) ((EDPair) this.tmpFormat.line.stroke.getColors().get(i)).getSecond()).setAlpha(80);
      }
    }
    Matrix matMapTo = new Matrix();
    RectF sectorRect = new RectF();

    EDPath path = EDPath.obtain();

    // The layout-rect case builds the container-plus-translation matrix here, as draw does.
    EDMMShape
            tmpMMShp = asMMShape();
    boolean handled = false;
    if (tmpMMShp != null) {
      RectF rc = new RectF();
      if (tmpMMShp.getLayoutRect(rc)) {
        EDOpeObject container = getParent().asOpeObject();
        if (container != null) {
          container.computeLocalMatrix(matMapTo);
        }
        sectorRect = new RectF(rc);
        TransplantUtils.moveRectTo(rc, new PointF());
        if (!rc.isEmpty()) {
          path.addRect(rc);
          Matrix mat1 = new Matrix();
          mat1.setTranslate(sectorRect.left, sectorRect.top);
          matMapTo.postConcat(mat1);
          handled = true;
        }
      }
    }

    // A true sameOutline lets the stroke reuse the fill path; false rebuilds it from the line
    // geometries.
    boolean sameOutline;
    if (!handled) {
      this.computeLocalMatrix(matMapTo);
      sameOutline = this.pathMatchesGeometries(path);
    } else {
      sameOutline = true;
    }

    if (!this.page.getViewTransform().isIdentity()) {
      matMapTo.postConcat(this.page.getViewTransform());
    }

    boolean
            offsetChecked =
            this.page.getTheme().getEffect() == 1;

    // Rounding happens only without a layout rect and before toPainterPath, so fillBounds include
    // it but stay in local coordinates.
    if (tmpMMShp == null || !tmpMMShp.getLayoutRect(new RectF())) {
      float roundPixels = this.tmpFormat.line.strokeRound;
      if (roundPixels != 0 && type != ID_Schema4.ID4_Summary) {
        path.roundCorners(roundPixels);
      }
    }

    path.toPainterPath(pp);

    // The path is mapped to view coordinates only after the PainterPath snapshot.
    path.transform(matMapTo);

    if (offsetChecked && type != ID_Schema4.ID4_Shape) {
      path.addOffsetOutline(path, 1.2f, 6);
    } else
      if (type.ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() &&
              type.ordinal() < ID_Schema4.ID4_Boundary.ordinal()) {
      path.roundPoints();
    }

    RectF fillBounds = new RectF();
    pp.computeBounds(fillBounds, false);

    int branchStyle;
    if (this.asRelatConnector() != null) {
      branchStyle = this.asRelatConnector().getBranchFormat().getShapeStyle();
    } else {
      branchStyle = 0;
    }

    List nodes = new ArrayList<>();
    // An empty path builds no shadow or fill and is still mapped for the stroke step.
    boolean pathEmpty = path.isEmpty();
    SvgNode plateShadow = null;
    if (!pathEmpty) {

      SvgNode
              shapeShadowNode;
      if (!this.tmpFormat.shadow.isNone()) {
        shapeShadowNode = ShowWithSvg.buildShadowNode(this.tmpFormat, path, false, null);
      } else {
        shapeShadowNode = null;
      }
      // With no fill, and for summaries no stroke either, no fill node is built. The shadow is
      // kept as a separate plate only for mind-map shapes not in shadow mode 2.
      if (this.tmpFormat.fill.isNone() && (this.type != ID_Schema4.ID4_Summary || this.tmpFormat.line.stroke.isNone())) {
        if (this.tmpFormat.shadow.mode != 2 && asMMShape() != null) {
          plateShadow = shapeShadowNode;
        }
      } else {
        SvgNode fillNode = SvgNode.createNode2("g");
        EDPaint
                usedPaint = this.isSummary() ? this.tmpFormat.line.getStroke() : this.tmpFormat.fill;

        boolean rough = !format.getHdStyle().isNone() && this.isRoughDrawable();

        // The rough generator works in local coordinates, so the path is mapped back with the
        // inverse matrix, roughened, then mapped forward again.
        if (rough) {
          Matrix toLocal = new Matrix();
          matMapTo.invert(toLocal);
          path.transform(toLocal);
          EDPath
                  handDrawnPath =
                  this.getHandDrawnPath(path, null, renderFlags);
          handDrawnPath.transform(matMapTo);
          path.clearSegments();
          path.append(handDrawnPath);
        }

        float lineWidth = format.getHdStyle().getWidth();
        // The shadow becomes the plate unless mode 2 moves it onto the fill group as a filter just
        // below.
        plateShadow = shapeShadowNode;
        List fillNodes =
                ShowWithSvg.buildFillNodes(usedPaint, fillBounds,
                        path, matMapTo, branchStyle, false, true, 0.0F, rough, lineWidth);
        if (this.tmpFormat.shadow.mode == 2 && plateShadow != null) {
          fillNode.putAttr("filter", plateShadow.getAttr("filter"));
          plateShadow = null;
        }

        fillNode.appendChildren(fillNodes);
        nodes.add(fillNode);
      }
    } else {
      path.transform(matMapTo);
      plateShadow = null;
    }

    // Layout-rect shapes: when this shape has no stroke, stroke nodes are still built if an
    // ancestor mind-map shape has one, found as in draw.
    if (!sectorRect.isEmpty()) {
      RectF r = computeStrokedBounds(path, new Matrix());
      fillBounds.offset(-r.left, -r.top);
      EDLineFormat
              lineFormat =
              tmpFormat.line;

      if (lineFormat.isNoStroke()) {
        EDMMShape tmpShp = getSuperMMShape();
        while (tmpShp != null) {
          lineFormat = tmpShp.format.line;
          if (lineFormat == null ||
                  lineFormat.isNoStroke()) {
            tmpShp = tmpShp.getSuperMMShape();

          } else {
            break;
          }
        }

      }
      if (lineFormat != null && !lineFormat.isNoStroke()) {
        List
                lineNodes =
                ShowWithSvg.buildStrokeNodes(this.tmpFormat,
                        svgNode, fillBounds,
                        path, matMapTo,
                        branchStyle, 0.0F,
                        isConnectorType(), hasOwnerLink());
        nodes.addAll(lineNodes);
      }


    } else if (!this.tmpFormat.line.isNoStroke()) {

      // Fill and line geometries differ, so the stroke path is rebuilt with the same rounding,
      // transform and outline steps as the fill path.
      if (!sameOutline) {
        path.clearSegments();
        addGeometriesToPath(path);
        float
                roundPixels =
                this.tmpFormat.line.strokeRound;

        if (roundPixels != 0 && type != ID_Schema4.ID4_Summary) {
          path.roundCorners(roundPixels);
        }

        path.transform(matMapTo);

        if (offsetChecked && type != ID_Schema4.ID4_Shape) {
          path.addOffsetOutline(path, 1.2f, 6);
        } else if (type.ordinal() >= ID_Schema4.ID4_MainIdea.ordinal()
                && type.ordinal() < ID_Schema4.ID4_Boundary.ordinal()) {
          path.roundPoints();
        }
      }


      // The snapshot is the fill path, so stroke bounds come from it even when the stroke path was
      // rebuilt.
      pp.computeBounds(fillBounds, false);

      List
              lineNodes =
              ShowWithSvg.buildStrokeNodes(this.tmpFormat,
                      svgNode, fillBounds,
                      path, matMapTo, branchStyle,
                      0.0F,
                      isConnectorType(), hasOwnerLink()
              );

      nodes.addAll(lineNodes);

    }

    // The plate shadow is appended before the fill and stroke nodes, so it sits under them.
    if (plateShadow != null) {
      svgNode.appendChild(plateShadow);
    }
    svgNode.appendChildren(nodes);

    // Highlighted sector shapes also get their own outline rendered.
    if (tmpMMShp != null &&
            isTextLocked() &&
            !sectorRect.isEmpty()) {
      // This second pass draws the shape's own geometry over the layout rect, starting from a
      // fresh copy of format.
      this.tmpFormat.copyFrom(this.format);

      if (tempTrans) {
        for (i = 0; i < this.tmpFormat.fill.getColors().size(); ++i) {
          ((EDColor) ((EDPair) this.tmpFormat.fill.getColors().get(i)).getSecond()).setAlpha(80);
        }

        for (i = 0; i < this.tmpFormat.line.stroke.getColors().size(); ++i) {
          ((EDColor) ((EDPair) this.tmpFormat.line.stroke.getColors().get(i)).getSecond()).setAlpha(80);
        }
      }

      // Clears the shared path, PainterPath and matrix so this pass starts from the shape's own
      // geometry and local matrix.
      pp.reset();
      path.clearSegments();
      matMapTo.reset();
      this.computeLocalMatrix(matMapTo);
      boolean sameOutline2 = this.pathMatchesGeometries(path);

      if (!this.page.getViewTransform().isIdentity()) {
        matMapTo.postConcat(this.page.getViewTransform());
      }

      boolean offsetChecked2 = this.page.getTheme().getEffect() == 1;

      float roundPixels = this.tmpFormat.line.strokeRound;
      if (roundPixels != 0 && type != ID_Schema4.ID4_Summary) {
        path.roundCorners(roundPixels);
      }

      path.toPainterPath(pp);

      path.transform(matMapTo);

      if (offsetChecked2 && type != ID_Schema4.ID4_Shape) {
        path.addOffsetOutline(path, 1.2f, 6);
      } else if (type.ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() &&
              type.ordinal() <
                      ID_Schema4.ID4_Boundary.ordinal()) {
        path.roundPoints();
      }

      RectF fillBounds2 = new RectF();
      pp.computeBounds(fillBounds2, false);

      int branchStyle2;
      if (this.asRelatConnector() != null) {
        branchStyle2 = this.asRelatConnector().getBranchFormat().getShapeStyle();
      } else {
        branchStyle2 = 0;
      }

      List nodes2 = new ArrayList<>();
      SvgNode
              shadowNode2;

      if (!path.isEmpty()) {
        if (!this.tmpFormat.shadow.isNone()) {
          shadowNode2 = ShowWithSvg.buildShadowNode(this.tmpFormat,
                  path, false, null);
        } else {
          shadowNode2 = null;
        }

        // With no fill, the shadow is dropped in mode 2 or for shapes that are not mind-map
        // shapes, and is otherwise appended as its own node.
        if (this.tmpFormat.fill.isNone() &&
                (this.type != ID_Schema4.ID4_Summary ||
                this.tmpFormat.line.stroke.isNone())) {
          if (this.tmpFormat.shadow.mode == 2 || asMMShape() == null) {
            shadowNode2 = null;
          }
        } else {
          SvgNode fillNode = SvgNode.createNode2("g");
          EDPaint usedPaint = this.isSummary() ? this.tmpFormat.line.getStroke() : this.tmpFormat.fill;

          boolean rough = !format.getHdStyle().isNone() && this.isRoughDrawable();

          if (rough) {
            Matrix toLocal = new Matrix();
            matMapTo.invert(toLocal);
            path.transform(toLocal);
            EDPath
                    handDrawnPath =
                    this.getHandDrawnPath(path, null, renderFlags);
            handDrawnPath.transform(matMapTo);
            path.clearSegments();
            path.append(handDrawnPath);
          }
          List
                  fillNodes =
                  ShowWithSvg.buildFillNodes(usedPaint,
                          fillBounds2, path,
                          matMapTo, branchStyle2,
                          false, true, 0.0F, rough, format.getHdStyle().getWidth());

          if (this.tmpFormat.shadow.mode == 2 && shadowNode2 != null) {
            fillNode.putAttr("filter", shadowNode2.getAttr("filter"));
            shadowNode2 = null;
          }

          fillNode.appendChildren(fillNodes);
          nodes2.add(fillNode);
        }
      } else {
        path.transform(matMapTo);
        shadowNode2 = null;
      }

      // Same stroke rules as the first pass, using this pass's outline match and bounds.
      if (!this.tmpFormat.line.isNoStroke()) {

        if (!sameOutline2) {
          path.clearSegments();
          this.addGeometriesToPath(path);

          float roundPixels2 = this.tmpFormat.line.strokeRound;
          if (roundPixels2 != 0 &&
                  this.type != ID_Schema4.ID4_Summary) {
            path.roundCorners(roundPixels2);
          }

          path.transform(matMapTo);

          if (offsetChecked2 && type != ID_Schema4.ID4_Shape) {
            path.addOffsetOutline(path, 1.2f, 6);
          } else if (type.ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() &&
                  type.ordinal() <
                          ID_Schema4.ID4_Boundary.ordinal()) {
            path.roundPoints();
          }
        }

        pp.computeBounds(fillBounds2, false);

        List
                lineNodes =
                ShowWithSvg.buildStrokeNodes(this.tmpFormat,
                        svgNode, fillBounds2,
                        path, matMapTo,
                        branchStyle2,
                        0.0F,
                        isConnectorType(),
                        hasOwnerLink()
                );

        nodes2.addAll(lineNodes);

      }
      if (shadowNode2 != null) {
        svgNode.appendChild(shadowNode2);
      }

      svgNode.appendChildren(nodes2);
    }

    // Pooled objects are returned before the superclass update.
    pp.recycle();
    path.recycle();
    super.onUpdate(renderFlags);
  }

  /**
   * Adds superID, toSuperID, id lists, copied geometries and branch format onto the superclass
   * clone.
   */
  @Override
  public EDShape clone() {
    EDShape clone = super.clone().asShape();
    clone.superID = this.superID;
    clone.toSuperID = this.toSuperID;

    clone.subShapeIDs.addAll(subShapeIDs);
    for (int i = 0; i < geometries.size(); i++) {
      clone.geometries.add(geometries.get(i).copy());
    }
    clone.relationFromIDs.addAll(relationFromIDs);
    clone.relationToIDs.addAll(relationToIDs);
    clone.branchFormat.copyFrom(branchFormat);
    return clone;
  }


  /**
   * Removes by id; a null shape is ignored.
   */
  public void removeSubShape(EDShape shape) {
    if (shape == null) {
      return;
    } else {
      this.removeSubShapeId(shape.getId());
    }
  }


  /**
   * Hit test for a point given in the parent's space. Hidden shapes never hit. If no geometry
   * hits, each child is tried with the original point.
   */
  @Override
  public boolean containsLocalPoint(PointF pt) {
    if (page == null) {
      return false;
    }
    if (isHiddenFlag(false)) {
      return false;
    }

    EDPathSegList contour = null;
    PointF ptLocal = new PointF(pt.x, pt.y);
    mapPointToLocal(ptLocal);
    EDPath hitPath = EDPath.obtain();

    // Each geometry is tested on its own. A filled geometry on a shape that is not a connector
    // hits by containment; a summary's fill test does not count, so summaries hit only through
    // their line.
    for (int i = 0; i < geometries.size(); i++) {
      contour = geometries.get(i);
      hitPath.clearSegments();
      contour.addToPath(hitPath);

      if (!format.fill.isNone() &&
              !this.isConnectorType()) {
        if (getType() == ID_Schema4.ID4_Summary) {
          hitPath.hitTest(ptLocal, 1.0F);
        } else if (this.containsPoint(hitPath, ptLocal)) {
          hitPath.recycle();
          return true;
        }
      }

      // The stroke tolerance is stroke width + 1 + the page align scale. Example: width 2 and
      // align scale 3 give 6.
      if (!format.line.isNoStroke() &&
              hitPath.hitTest(ptLocal, format.line.strokeWidth +
                      1.0F +
                      page.getAlignScale(1))) {
        hitPath.recycle();
        return true;
      }
    }

    hitPath.recycle();
    // Children are asked even when this shape has no geometry.
    Vector childList = getChildren();
    for (int i = 0; i < childList.size(); i++) {
      if (((EDObject) childList.get(i)).asShape().containsLocalPoint(pt)) {
        return true;
      }
    }

    return false;
  }


  /**
   * Plain membership test on the id list.
   */
  public boolean containsSubShapeId(int id) {

    return this.subShapeIDs.contains(id);
  }


  /**
   * Removes the first occurrence only; 0 is ignored.
   */
  public void removeSubShapeId(int id) {
    if (id == 0) {
      return;
    }

    for (int i = 0; i < this.subShapeIDs.size(); ++i) {
      if (this.subShapeIDs.get(i).intValue() == id) {
        this.subShapeIDs.remove(i);
        return;
      }
    }

  }

  /**
   * Reads back what fillUndoData wrote, in the same order, after the superclass. intIndex[0] and
   * floatIndex[0] are shared cursors advanced past everything consumed, so the next reader starts
   * right after this shape's data.
   */
  @Override
  public void recordUndo(UndoItemData data, int[] intIndex, int[] floatIndex,
                         int[] extraIndex) {
    if (data != null) {

      super.recordUndo(data, intIndex, floatIndex, extraIndex);
      if ((data.mMask & 1) != 0) {
        // Each list is read as a count followed by that many ids. Example: 2, 7, 9 restores subs
        // [7, 9] and moves the cursor by 3.
        int subCount = data.mIntData.get(intIndex[0]++).intValue();
        this.subShapeIDs.clear();

        int j;
        for (j = intIndex[0]; j < intIndex[0] + subCount; ++j) {
          this.subShapeIDs.add(data.mIntData.get(j));
        }

        intIndex[0] += subCount;
        // Single values are read with a post-increment, so the cursor always points at the next
        // unread slot.
        this.superID = data.mIntData.get(intIndex[0]++).intValue();
        this.toSuperID = data.mIntData.get(intIndex[0]++).intValue();
        int toCount = data.mIntData.get(intIndex[0]++).intValue();
        this.relationToIDs.clear();

        for (j = intIndex[0]; j < intIndex[0] + toCount; ++j) {
          this.relationToIDs.add(data.mIntData.get(j));
        }

        intIndex[0] += toCount;
        int fromCount = data.mIntData.get(intIndex[0]++).intValue();
        this.relationFromIDs.clear();

        for (j = intIndex[0]; j < intIndex[0] + fromCount; ++j) {
          this.relationFromIDs.add(data.mIntData.get(j));
        }

        intIndex[0] += fromCount;

        this.mTogglerID = data.mIntData.get(intIndex[0]++).intValue();
        this.mDrillerID = data.mIntData.get(intIndex[0]++).intValue();
      }

      // Flag 256 is restored from its 0/1 slot, then all segment counts are read before any
      // geometry.
      if ((data.mMask & 4) != 0) {
        if (data.mIntData.get(intIndex[0]++).intValue() != 0) {
          addOpeFlags(256, false);
        } else {
          clearOpeFlags(256);
        }

        // Each geometry then takes its own segment count of values from the int and float vectors.
        int geometryCount = data.mIntData.get(intIndex[0]++).intValue();
        Vector segmentCounts = new Vector<>();

        int j;
        for (j = 0; j < geometryCount; ++j) {
          segmentCounts.add(data.mIntData.get(intIndex[0]++));
        }

        this.clearGeometries();

        for (j = 0; j < geometryCount; ++j) {
          EDPathSegList list = new EDPathSegList();
          list.readFromVectors(data.mIntData, data.mFloatData,
                  intIndex, floatIndex, (Integer) segmentCounts.get(j));
          this.geometries.add(list);
        }
      }

      // Branch format is read last, matching saveToUndo at the end of fillUndoData, and is read
      // whatever the mask.
      this.branchFormat.restoreFromUndo(data, intIndex, floatIndex,
              extraIndex);

    }
  }


  public int getDrillerID() {
    return this.mDrillerID;
  }


  /**
   * Rewrites every stored id through page.mapIDS and leaves ids without a mapping unchanged. A
   * callout's from-id and a mind-map shape's boundary id are the exceptions: they become 0 when
   * unmapped. Example: mapIDS {5 to 12} turns subs [5, 8] into [12, 8].
   */
  public void remapIds(boolean includeChildren) {

    if (mTogglerID != 0) {
      if (page.mapIDS.indexOfKey(mTogglerID) >= 0) {
        mTogglerID =
                page.mapIDS.get(mTogglerID);
      }
    }

    if (mDrillerID != 0) {
      if (page.mapIDS.indexOfKey(mDrillerID) >= 0) {
        mDrillerID =
                page.mapIDS.get(mDrillerID);
      }
    }

    if (superID != 0) {
      if (page.mapIDS.indexOfKey(superID) >= 0) {
        superID =
                page.mapIDS.get(superID);
      }
    }

    if (toSuperID != 0) {
      if (page.mapIDS.indexOfKey(toSuperID) >= 0) {
        toSuperID =
                page.mapIDS.get(toSuperID);
      }
    }

    // Id lists are rewritten in place, keeping their order.
    for (int i = 0; i < subShapeIDs.size(); i++) {
      if (page.mapIDS.indexOfKey(subShapeIDs.get(i).intValue()) >= 0) {
        subShapeIDs.set(i, page.mapIDS.get(subShapeIDs.get(i).intValue()));
      }
    }
    for (int i = 0; i < relationToIDs.size(); i++) {
      if (page.mapIDS.indexOfKey(relationToIDs.get(i).intValue()) >= 0) {
        relationToIDs.set(i, page.mapIDS.get(relationToIDs.get(i).intValue()));
      }
    }

    for (int i = 0; i < relationFromIDs.size(); i++) {
      if (page.mapIDS.indexOfKey(relationFromIDs.get(i).intValue()) >= 0) {
        relationFromIDs.set(i, page.mapIDS.get(relationFromIDs.get(i).intValue()));
      }
    }

    // Subtype fields are remapped through the as-casts, so each applies only to that kind of
    // shape.
    EDRelatConnector connector = this.asRelatConnector();
    if (connector != null) {
      if (connector.getFromShapeID() != 0) {
        if (page.mapIDS.indexOfKey(connector.getFromShapeID()) >= 0) {
          connector.setFromShapeID(page.mapIDS.
                  get(connector.getFromShapeID()));
        }
      }
      if (connector.getToShapeID() != 0) {
        if (page.mapIDS.indexOfKey(connector.getToShapeID()) >= 0) {
          connector.setToShapeID(page.mapIDS.get(connector.getToShapeID()));
        }
      }
    }

    EDBoundary boundary = this.asBoundary();
    if (boundary != null) {
      for (int j = 0; j < boundary.getShapeIds().size(); j++) {
        if (page.mapIDS.indexOfKey((Integer) boundary.getShapeIds().get(j)) >= 0) {
          boundary.getShapeIds().set(j, page.mapIDS.
                  get(((Integer) boundary.getShapeIds().get(j)).intValue()));
        }
      }
    }

    // An unmapped callout source is cut to 0 rather than left pointing at an old id.
    EDCallout callout = this.asCallout();
    if (callout != null) {
      if (callout.getFromID() != 0) {
        if (page.mapIDS.indexOfKey(callout.getFromID()) >= 0) {
          callout.setFromID(page.mapIDS.get(callout.getFromID()));
        } else {
          callout.setFromID(0);
        }
      }
    }

    // Boundary id and callout ids of mind-map shapes are remapped the same way.
    EDMMShape mmShape = this.asMMShape();
    if (mmShape != null) {

      if (mmShape.getBoundaryID() != 0) {
        if (page.mapIDS.indexOfKey(mmShape.getBoundaryID()) >= 0) {
          mmShape.setBoundaryID(page.mapIDS.get(mmShape.getBoundaryID()));
        } else {
          mmShape.setBoundaryID(0);
        }
      }

      for (int i = 0; i < mmShape.getCalloutCount(); i++) {
        if (page.mapIDS.indexOfKey((Integer) mmShape.getCalloutIDs().get(i)) >= 0) {
          mmShape.getCalloutIDs().set(i, page.mapIDS.get(((Integer) mmShape.getCalloutIDs()
                  .get(i)).intValue()));
        }
      }
    }

    // Children are remapped with the same flag, so the whole subtree follows.
    if (includeChildren) {
      for (int i = 0; i < this.getChildCount(); i++) {
        Vector cList = this.getChildren();
        if (((EDObject) cList.get(i)).asShape() != null) {
          ((EDObject) cList.get(i)).asShape().remapIds(includeChildren);
        }
      }
    }
  }

  /**
   * Global outline bounds with computePathBounds's 1-unit minimum, placed at the center point when
   * the outline is empty.
   */
  @Override
  public RectF getOutlineRect(boolean includeConnectors) {
    PointF center = centerPoint.toPointF();
    EDPath path = EDPath.obtain();
    buildOutline(path, true);
    RectF bounds =
            computePathBounds(path, center);
    path.recycle();
    return bounds;
  }

  /**
   * A toggler id makes the shape top level regardless of the superclass answer.
   */
  @Override
  public boolean isTopLevelShape() {
    return hasToggler() || super.isTopLevelShape();
  }

  /**
   * Returns the to-super connector of the first sub id that resolves. That can be null even when
   * later children have one.
   */
  public EDMMConnector getFirstSubConnector() {
    for (Integer objId : subShapeIDs) {
      EDShape shape =
              page.getShapeById(objId.intValue());
      if (shape != null) {
        return shape.getToSuperConnector();
      }
    }
    return null;
  }

  /**
   * Clears the marker that isVisibleWithFlags returns under flag 0x40000.
   */
  public void resetTraversed() {
    this.traversed = false;
  }


  /**
   * Fills with the global outline, every geometry included.
   */
  @Override
  public void fillPath(EDPath path) {
    buildOutline(path, true);
  }


  /**
   * Forward counterpart of getLastSubMMShape, with the same skip rules.
   */
  public EDMMShape getFirstSubMMShape(boolean skipHidden) {
    if (this.subShapeIDs.size() < 1) {
      return null;
    } else if (this.page == null) {
      return null;
    } else {
      for (int i = 0; i < this.subShapeIDs.size(); ++i) {
        EDMMShape
                sub = this.page.getShapeById(this.subShapeIDs.get(i).intValue());
        if (sub != null &&
                (!sub.isHiddenFlag(false) || !skipHidden)) {
          return sub;
        }
      }

      return null;
    }
  }


  public void setDrillerID(int drillerID) {
    this.mDrillerID = drillerID;
  }

  /**
   * Without geometries the superclass builds the outline. Otherwise every geometry, filled or not,
   * is added to path.
   */
  @Override
  public void buildOutline(EDPath path, boolean global) {
    if (geometries.size() == 0) {
      super.buildOutline(path, global);
    } else {
      for (int i = 0; i < geometries.size(); i++) {

        geometries.get(i).addToPath(path);
      }
      // For a global outline, shapes inside another shape map with their computed local matrix and
      // others with mMatrix.
      if (global) {
        if (isChildOfShape()) {
          Matrix mat = new Matrix();
          this.computeLocalMatrix(mat);
          path.transform(mat);
        } else {
          path.transform(mMatrix);
        }
      }
    }

  }

  public int getGeometryCount() {
    return this.geometries.size();
  }


  /**
   * Stores the given list itself, so the caller's list becomes the shape's geometry.
   */
  public void setGeometries(List geometries) {

    this.geometries = geometries;
  }


  /**
   * Returns null for an index out of range. draw and onUpdate use getGeometry(0) to test whether
   * any geometry exists.
   */
  public EDPathSegList getGeometry(int index) {
    return index >= 0 && index < this.getGeometryCount() ?
           this.geometries.get(index) : null;
  }


  /**
   * Only the field changes; the super shape's sub list is not updated.
   */
  public void setSuperID(int superID) {
    this.superID = superID;
  }

    /**
     * Adjusts every geometry to the current size through translateSegs, as setSize does.
     */
    public void updateGeometry() {
        scaleGeometries(false);
    }

    /**
     * True when the shape resolves as a mind-map shape.
     */
    public boolean isMMShape() {
        return asMMShape() != null;
    }
}
