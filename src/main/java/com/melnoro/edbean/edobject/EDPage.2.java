package com.melnoro.edbean.edobject;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.LayoutAction;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.slide.EDSlideSheet;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EDPage extends EDOpeObject {
	private EDDocument document;
	private final EDFloat mFloat = new EDFloat(this);
	private boolean isInitScrollPoint = false;
	private PointF scrollPoint = new PointF(0.5f, 0.5f);
	private boolean isLayoutAny;
	private final EDSlideSheet slideSheet = new EDSlideSheet();
	float zoom;
	float dzRate;
	float scrollOffsetX = 0;
	float scrollOffsetY = 0;
	float viewZoom;
	boolean isLoaded = false;
	float widthRate = 1;
	float heightRate = 1;
	private boolean isOverlap = false;
	private boolean isFreeFloating = false;
	private boolean isApplyTheme = false;
	float drawingScaleX;
	float drawingScaleY;
	private EDTheme mTheme;
	final Matrix dzsMat;
	private boolean mIsSectorAlign;
	LayoutMode layout;
	private boolean m_isAlignWidth;
	public boolean isTreeLayoutShape (EDMMShape objectId) {
		if (objectId == null) {
			return false;
		}
		LayoutMode layoutMode = objectId.getLayoutMode();
		switch (layoutMode) {
			case OLyt_RightMap:
			case OLyt_LeftMap:
			case OLyt_Map:
			case OLyt_MapDown:
			case OLyt_MapACW:
			case OLyt_BracketLeft:
			case OLyt_BracketRight:
			case OLyt_LeftTree:
			case OLyt_RightTree:
			case OLyt_TimeTreeDown:
			case OLyt_LeftTreeUp:
			case OLyt_TimeTreeUp:
			case OLyt_RightTreeUp:
			case OLyt_TreeUp:
			case OLyt_Tree:
			case OLyt_Top:
			case OLyt_Bottom:
			case OLyt_TopBottom:
			case OLyt_TimeRight:
			case OLyt_TimeLeft:
			case OLyt_TimeTop:
			case OLyt_TimeBottom:
			case OLyt_TimeRightTurn:
			case OLyt_FishLeftUp:
			case OLyt_FishLeftDown:
			case OLyt_FishRightUp:
			case OLyt_FishRightDown:
			case OLyt_FishLeft:
			case OLyt_FishRight:
				return true;
			default:
				break;
		}
		return false;
	}
	/**
	 * Any call, even with an unchanged value, marks the page loaded.
	 */
	public void setScrollOffsetX(float scrollOffset) {
		scrollOffsetX = scrollOffset;
		isLoaded = true;
	}
	public float getDrawingScaleX() {
		return drawingScaleX;
	}
	public boolean isAlignWidth() {
		return m_isAlignWidth;
	}
	public void setScrollOffsetY(float scrollOffset) {
		scrollOffsetY = scrollOffset;
		isLoaded = true;
	}
	public float getDrawingScaleY() {
		return drawingScaleY;
	}
	public boolean isApplyTheme() {
		return isApplyTheme;
	}
	/**
	 * The first call only initialises the point and never marks the document modified. Later calls
	 * mark it when x or y differs under floatEquals. The event is posted only with forceUpdate and
	 * a DocAider.
	 */
	public void setScrollPoint(PointF point, boolean forceUpdate) {
		if ((!StringUtils.floatEquals(point.x, this.scrollPoint.x) || !StringUtils.floatEquals(point.y, this.scrollPoint.y)) && isInitScrollPoint) {
			document.markModified(true);
		}
		isInitScrollPoint = true;
		this.scrollPoint.set(point);
		if (forceUpdate && document.getDocAider() != null) {
			document.getDocAider().postDocEvent(14);
		}
	}
	public float getDzRate() {
		return dzRate;
	}
	/**
	 * A driller id only counts when it resolves to a shape on this page.
	 */
	public boolean hasActiveDriller() {
		Vector vector = getChildren();
		for (int i = vector.size() - 1; i >= 0; i--) {
			EDObject childObj = (EDObject) vector.get(i);
			EDMMShape tmpShape = childObj.asMMShape();
			if (tmpShape != null) {
				if (tmpShape.getType() == ID_Schema4.ID4_MainIdea || tmpShape.getType() == ID_Schema4.ID4_Floating) {
					if (tmpShape.hasDriller()) {
						EDMMShape rootShape = getShapeById(tmpShape.getDrillerID());
						if (rootShape != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	public void setTheme(EDTheme theme) {
		mTheme = theme;
	}
	public Matrix getDeviceZoomMatrix() {
		return dzsMat;
	}
	/**
	 * Uses the main idea's layout when one exists, otherwise the page layout.
	 */
	public boolean isMapOrTreeLayoutPage() {
		EDMMShape mainShape = page.getMainIdea();
		LayoutMode layout;
		if (mainShape != null) {
			layout = mainShape.getLayoutMode();
		} else {
			layout = getPageLayoutMode();
		}
		return EDConst.isMapLayout(layout) || EDConst.isBracketLayout(layout) || EDConst.isTreeLayout(layout) || EDConst.isVerticalLayout(layout) || EDConst.isMatrixLayout(layout);
	}
	/**
	 * Disabling when the page layout is not a map layout only clears the layout-any flag. Enabling
	 * records each main topic's current centre as its ideal position.
	 */
	public void applyMapLayout(boolean enabled, boolean requestRelayout, boolean needWrap, boolean canUndo) {
		if (!enabled && !EDConst.isMapLayout(getPageLayoutMode())) {
			setLayoutAny(false, canUndo);
			return;
		}
		if (enabled) {
			setLayoutAnyFlag(true);
			EDShape mainShape = getMainIdea();
			if (mainShape != null) {
				Vector subShapeIdVector = mainShape.getSubShapeIdVector();
				for (Object objId : subShapeIdVector) {
					EDObject edObject = getObjectById((Integer) objId);
					if (edObject != null && edObject.getType() == ID_Schema4.ID4_MainTopic) {
						EDMMShape shape = edObject.asMMShape();
						if (shape != null) {
							shape.setIdealPos(shape.getCenterPointRef().getFloatX(), shape.getCenterPointRef().getFloatY());
						}
					}
				}
			}
		} else {
			if (!requestRelayout) {
				setLayoutAny(false, canUndo);
			} else {
				// Undo items are collected before the flag is cleared so the action holds the
				// earlier state. It is added to the action manager only when needWrap ran the
				// relayout.
				LayoutAction action = new LayoutAction(this, "Map Layout");
				action.collectUndoItems(0);
				setLayoutAny(false, canUndo);
				if (needWrap) {
					EDLayoutMindmap.relayoutPage(this);
					refreshPageBounds();
					getActionManager().addAction(action);
				}
				DocAider aider = document.getDocAider();
				aider.updateSelectTool();
				aider.setSelectToolEnabled(false);
				aider.postDocEvent(1);
				aider.notifyRedraw();
				aider.notifyListenerState(false);
			}
		}
		// Every path except the early return marks the document modified.
		getDocument().markModified(true);
	}
	public float getDeviceZoomScaleX() {
		float[] mMatrixValues = new float[9];
		dzsMat.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}
	public boolean isFreeFloating() {
		return isFreeFloating;
	}
	public void setViewZoom(float scale) {
		viewZoom = scale;
	}
	/**
	 * Inserts by kind into the child list. Relation connectors go after the leading run of
	 * boundaries, relation connectors and images. Other connectors go after the leading
	 * boundaries, connectors and images. Images go after the leading images and boundaries.
	 * Callouts go after the last child that is not a mind-map shape or is a callout. Boundaries
	 * and summaries go after the leading boundaries. Anything else goes after the last non-callout
	 * mind-map shape, or is appended when there is none. Returns false only for null.
	 */
	public boolean placeItemInPage(EDItem item) {
		if (item == null) {
			return false;
		}
		Vector children = null;
		children = getChildren();
		ID_Schema4 itemType = item.getType();
		EDObject lastItem = null;
		EDConnector connectorItem = item.asConnector();
		if (connectorItem != null) {
			EDRelatConnector helperConnect = item.asRelatConnector();
			if (helperConnect != null) {
				for (Object objItem : children) {
					EDObject itemObj = (EDObject) objItem;
					EDItem srcItem = itemObj.asItem();
					if ((srcItem.asBoundary() == null && srcItem.asRelatConnector() == null) && !srcItem.isImageLike()) {
						break;
					}
					lastItem = itemObj;
				}
				addChildAfter(item, lastItem, true);
			} else {
				for (Object objItem : children) {
					EDObject itemObj = (EDObject) objItem;
					EDItem srcItem = itemObj.asItem();
					if ((srcItem.asBoundary() == null && srcItem.asConnector() == null) && !srcItem.isImageLike()) {
						break;
					}
					lastItem = itemObj;
				}
				addChildAfter(item, lastItem, true);
			}
		} else if (item.isImageLike()) {
			for (Object objItem : children) {
				EDObject itemObj = (EDObject) objItem;
				EDItem srcItem = itemObj.asItem();
				if (!srcItem.isImageLike() && srcItem.asBoundary() == null) {
					break;
				}
				lastItem = itemObj;
			}
			addChildAfter(item, lastItem, true);
		} else if (itemType == ID_Schema4.ID4_Callout) {
			for (int i = children.size() - 1; i >= 0; i--) {
				EDObject itemObj = (EDObject) children.get(i);
				EDItem srcItem = itemObj.asItem();
				if (srcItem.asMMShape() == null || srcItem.getType() == ID_Schema4.ID4_Callout) {
					lastItem = (EDObject) children.get(i);
					break;
				}
			}
			addChildAfter(item, lastItem, true);
		} else if (itemType == ID_Schema4.ID4_Boundary || itemType == ID_Schema4.ID4_Summary) {
			for (Object objItem : children) {
				EDObject itemObj = (EDObject) objItem;
				EDItem srcItem = itemObj.asItem();
				if (srcItem.asBoundary() == null) {
					break;
				}
				lastItem = itemObj;
			}
			addChildAfter(item, lastItem, true);
		} else {
			for (int i = children.size() - 1; i >= 0; i--) {
				EDObject itemObj = (EDObject) children.get(i);
				EDMMShape mainDrill = itemObj.asMMShape();
				if (mainDrill != null) {
					if (itemObj.getType() != ID_Schema4.ID4_Callout) {
						lastItem = (EDObject) children.get(i);
						break;
					}
				}
			}
			if (lastItem == null) {
				addChild(item, true);
			} else {
				addChildAfter(item, lastItem, true);
			}
		}
		return true;
	}
	/**
	 * Returns true at the first child with format flags (fill), text formatting that differs from
	 * the theme style (rainboIfSame), or spread flags (checkImage), then checks the page fill.
	 * rainboIfSame needs a theme to be set.
	 */
	public boolean checkFormatConflict(boolean fill, boolean rainboIfSame, boolean checkImage) {
		EDTextFormat format = null;
		boolean needTextRainbow = false;
		ID_Schema4 firstType = null;
		int firstDepth = 0;
		int firstRainbowColor = 0;
		for (Object childObj : getChildren()) {
			EDItem item = ((EDObject) childObj).asItem();
			if (item == null) {
				continue;
			}
			if (fill) {

                if (item.getFormat().getFlags() > 0) {

                    return true;

                }

			}
			if (rainboIfSame) {

                if (item.getOrCreateText() != null) {

                    EDShape shape = item.asShape();

                    if (shape != null) {

                        boolean needReset = false;

                        // The theme style is recomputed only when type, depth or rainbow differ
                        // from those stored when the format was first built.
                        if (format == null) {

                            format = new EDTextFormat();

                            firstType = shape.getType();

                            firstDepth = shape.getLevelDepth();

                            firstRainbowColor = getTheme().getRainbow();

                            needReset = true;

                        } else if (shape.getType() == firstType && shape.getLevelDepth() == firstDepth && getTheme().getRainbow() == firstRainbowColor) {

                            needReset = false;

                        } else {

                            format.reset();

                            needReset = true;

                        }

                        if (needReset) {

                            getTheme().applyTextStyle(page.document.getThemeManager(), format, shape.getType(), shape.getLevelDepth(), shape.getLevelIndex(getTheme().getRainbow()), true);

                        }

                        if (format.getMask() != item.getOrCreateText().getTextFormat().getMask()) {

                            return true;

                        }

                    } else {

                        // For non-shape items, any mask bit other than 0x2000 counts as a
                        // conflict.
                        int style = item.getOrCreateText().getTextFormat().getMask();

                        style = style & (~0x2000);

                        if (style > 0) {

                            return true;

                        }

                    }

                }

			}
			if (checkImage) {

                if (item.asShape() != null && item.asShape().getBranchFormat().hasSpreadFlags(255)) {

                    return true;

                }

			}
		}
		if (this.format.hasMask(1)) {
			if (!this.format.fill.isEmpty()) {
				return true;
			}
		}
		return needTextRainbow;
	}
	/**
	 * The layout-any flag counts only for map and matrix layouts.
	 */
	public boolean isLayoutAnyMode() {
		if (EDConst.isMapLayout(layout) || EDConst.isMatrixLayout(layout)) {
			return isLayoutAny;
		}
		return false;
	}
	/**
	 * For example, zoom 1.5 at a DPI scale of 2 gives a dzRate of 3.
	 */
	public void setZoom(float scaleval) {
		zoom = scaleval;
		dzRate = zoom * UnitUtil.getDpiScale();
	}
	public boolean placeItems(Vector items) {
		if (items.size() == 0) {
			return false;
		}
		boolean isPlaced = true;
		for (Object obj : items) {
			EDItem item = (EDItem) obj;
			placeItemInPage(item);
		}
		return isPlaced;
	}
	public boolean hasFormatFill() {
		boolean hasFill = false;
		if (format.hasMask(1)) {
			if (!format.fill.isEmpty()) {
				hasFill = true;
			}
		}
		return hasFill;
	}
	public boolean isMainTopicLayoutAny(EDItem item) {
		if (item != null && item.getType() == ID_Schema4.ID4_MainTopic) {
			return isLayoutAnyMode();
		}
		return false;
	}
	public void setNodeVisibility(IEDView view, SvgNode node, boolean keepVisibility) {
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("display", "none");
		if (keepVisibility) {
			node.removeNodeAttrs(view, attrMap);
		} else {
			node.resetNodeAttrs(view, attrMap);
		}
	}
	public void applyNodeAttrs (EDMMShape shape, Map attrs) {
		applyNodeAttrsRecursive(shape, attrs, -1);
	}
	public RectF getBoundsWithMargin(boolean expandLargeImage, int margin) {
		RectF pageBounds = getOutlineCopy(79);
		pageBounds.inset(margin, margin);
		if (expandLargeImage) {
			// grow small content to at least 500 x 340
			int borderWidth = 500 > Math.round(pageBounds.width()) ? (int) ((500 - Math.round(pageBounds.width())) * 0.5) : 0;
			int borderHeight = 340 > Math.round(pageBounds.height()) ? (int) ((340 - Math.round(pageBounds.height())) * 0.5) : 0;
			// A positive margin shrinks the bounds. The halves are truncated: 300 x 200 content
			// grows by 100 and 70 per side to 500 x 340, but 301 wide reaches only 499.
			pageBounds.inset(-borderWidth, -borderHeight);
		}
		return pageBounds;
	}
	public boolean isLayoutAnyFor(LayoutMode layout) {
		if (EDConst.isMapLayout(layout) || EDConst.isMatrixLayout(layout)) {
			return isLayoutAny;
		}
		return false;
	}
	public EDSlideSheet getSlideSheet() {
		return slideSheet;
	}
	public void applyNodeAttrsRecursive(EDMMShape shape, Map attrs, int level) {
		if (shape == null) {
			return;
		}
		Vector subShapes = new Vector();
		shape.collectSubShapes(subShapes, false);
		int size = subShapes.size();
		for (int index = 0; index < size; index++) {
			EDMMShape mmShape = (EDMMShape) subShapes.get(index);
			mmShape.scaleWidthRecursively(1, attrs, level);
		}
	}
	public boolean refreshPageBounds() {
		return updatePageBounds(true);
	}
	public boolean isLoaded() {
		return isLoaded;
	}
	public EDTheme getTheme() {
		return mTheme;
	}
	/**
	 * Boundaries are expected to lead the child list; collection stops at the first non-boundary.
	 */
	public void collectBoundaries(List boundaries) {
		Vector pageChildren = getChildren();
		for (int i = 0; i < pageChildren.size(); i++) {
			EDObject obj = (EDObject) pageChildren.get(i);
			EDBoundary child = obj.asBoundary();
			if (child != null) {
				boundaries.add(child);
			} else {
				break;
			}
		}
	}
	/**
	 * Sizes the page to its content and, when content falls outside the page or the size changes,
	 * shifts the page centre, every item and the note tips by one whole-unit offset. Returns true
	 * only when an offset was found; a size change alone returns false. Without a DocAider the
	 * offset is worked out but nothing is resized or moved.
	 */
	public boolean updatePageBounds(boolean syncViewToPage) {
		RectF bounds = getOutlineCopy(79);
		// An empty outline collapses to a point at the page centre. The two checks below widen any
		// zero side to 4 so the page never has zero width or height.
		bounds = bounds.isEmpty() ? new RectF(centerPoint.getFloatX(), centerPoint.getFloatY(), centerPoint.getFloatX(), centerPoint.getFloatY()) : bounds;
		if (bounds.width() == 0) {
			bounds.right = bounds.left + 4;
		}
		if (bounds.height() == 0) {
			bounds.bottom = bounds.top + 4;
		}
		boolean changed = false;
		float preftWidth = bounds.width();
		// the page is at least 50000 units wide; content is recentred when it no longer fits
		if (preftWidth > widthRate * 50000) {
			widthRate = preftWidth / 50000;
		} else if (preftWidth < 50000) {
			preftWidth = 50000;
		}
		int offsetX = 0;
		// widthRate only grows, so content between 50000 and widthRate * 50000 keeps its own
		// width. For example, on a 50000-wide page content spanning -5000..55000 sets widthRate to
		// 1.2 and the width to 60000, and offsetX = 30000 - 25000 = 5000 moves it to 0..60000.
		if (Math.abs(getRawWidth() - preftWidth) > 1 || bounds.right > preftWidth || bounds.left < 0) {
			offsetX = (int) (preftWidth * 0.5f - bounds.centerX());
		}
		float preftHeight = bounds.height();
		if (preftHeight > heightRate * 50000) {
			heightRate = preftHeight / 50000;
		} else if (preftHeight < 50000) {
			preftHeight = 50000;
		}
		int offsetY = 0;
		if (Math.abs(getRawHeight() - preftHeight) > 1 || bounds.bottom > preftHeight || bounds.top < 0) {
			offsetY = (int) (preftHeight * 0.5f - bounds.centerY());
		}
		if (offsetX != 0 || offsetY != 0) {
			changed = true;
		}
		DocAider aider = document.getDocAider();
		if (aider != null) {
			float oldWidth = getRawWidth();
			float oldHeight = getRawHeight();
			setWidth(preftWidth);
			setHeight(preftHeight);
			// The old size is read before setWidth and setHeight; reading it after them would
			// never report a change.
			boolean dimensionChanged = oldWidth != preftWidth || oldHeight != preftHeight;
			if (dimensionChanged) {
				aider.notifyDocumentChanged();
			}
			if (offsetX != 0 || offsetY != 0) {
				centerPoint.offset(offsetX, offsetY);
				for (int i = 0; i < children.size(); i++) {
					EDObject object = children.get(i);
					EDItem item = object.asItem();
					if (item != null) {
						item.moveItem(offsetX, offsetY);
					}
				}
				mFloat.offsetNoteTips(offsetX, offsetY);
				document.markModified(true);
			}
			// Items are refreshed and the selection tool cleared on every call with an aider, even
			// when nothing moved.
			refreshItems();
			if (aider.getActivePage() != null) {
				aider.clearSelectTool();
				if (aider.getActiveItem() != null && aider.getActiveItem().asMultiSel() != null) {
					aider.getActiveItem().asMultiSel().refresh();
				}
				if (aider.getSelectTool() != null) {
					aider.getSelectTool().setVisible(false);
					aider.getSelectTool().setSelectedItems(new Vector());
				}
			}
			// Only with syncViewToPage is the view scrolled by the same offset; refreshPageBounds
			// always passes true.
			if (syncViewToPage && (offsetX != 0 || offsetY != 0)) {
				aider.notifyScroll(offsetX, offsetY);
			}
		}
		return changed;
	}
	public boolean isOverlap() {
		return isOverlap;
	}
	public void collectMainShapes(Vector majorShape) {
		Vector pageChildren = getChildren();
		for (int i = pageChildren.size() - 1; i >= 0; i--) {
			EDObject child = (EDObject) pageChildren.get(i);
			EDMMShape mmShape = child.asMMShape();
			if (mmShape != null) {
				if (mmShape.getType() == ID_Schema4.ID4_MainIdea || mmShape.getType() == ID_Schema4.ID4_Floating) {
					majorShape.add(mmShape);
				}
			}
		}
	}
	public void applyThemeToShape (EDMMShape shape, boolean isFloatTheme) {
		applyShapeTheme(shape, isFloatTheme, false);
	}
	public int generateThemeSimple(int index, boolean isShowFeedBack) {
		return generateTheme(index, isShowFeedBack, false);
	}
	public boolean isSectorAlign() {
		return mIsSectorAlign;
	}
	/**
	 * Walks children from last to first, following each main idea or floating shape's driller
	 * chain to its end. A chain ending on a missing id adds nothing, and each root is added once.
	 */
	public void collectRootShapes(Vector rootIds) {
		Vector pageChildren = getChildren();
		for (int i = pageChildren.size() - 1; i >= 0; i--) {
			EDObject obj = (EDObject) pageChildren.get(i);
			EDMMShape rootShape = obj.asMMShape();
			if (rootShape == null) {
				continue;
			}
			if (rootShape.getType() != ID_Schema4.ID4_MainIdea && rootShape.getType() != ID_Schema4.ID4_Floating) {
				continue;
			}
			while (rootShape != null && rootShape.hasDriller()) {
				rootShape = getShapeById(rootShape.getDrillerID());
			}
			if (rootShape != null && !rootIds.contains(rootShape)) {
				rootIds.add(rootShape);
			}
		}
	}
	/**
	 * Unions the outlines of visible items with the layout manager bounds. Flag 0x10 skips
	 * image-like items; 0x80 skips floating items and shapes whose parent or top shape floats.
	 * Empty grouped relation connectors and empty zero-size plain shapes are removed from the page
	 * as a side effect.
	 */
	@Override
	public RectF getOutlineCopy(int flags) {
		RectF child = null;
		RectF pageBound = new RectF();
		List<EDItem> addedSummaryList = new ArrayList<>();
		// The loop walks a copy, and removals wait until after it, so the index walk is not
		// disturbed.
		Vector pageChildren = new Vector(getChildren());
		for (int i = 0; i < pageChildren.size(); i++) {
			EDObject object = (EDObject) pageChildren.get(i);
			EDItem item = object.asItem();
			if (item == null || item.isHiddenFlag(false)) {
				continue;
			}
			if ((flags & 0x10) != 0 && item.isImageLike()) {
				continue;
			}
			if ((flags & 0x80) != 0) {
				if (item.isFloating()) {
					continue;
				}
				if (item.asShape() != null) {
					EDShape shape = item.asShape();
					if (shape.getParent() != null && shape.getParent() != page) {
						shape = shape.getParent().asShape();
						if (shape != null && shape.isFloating()) {
							continue;
						}
					}
					if (shape != null) {
						EDItem floatObj = shape.findTopShape(false);
						if (floatObj != null && floatObj.isFloating()) {
							continue;
						}
					}
				}
			}
			// empty unattached items are dropped from the page instead of being measured
			if (item.isInGroup()) {
				EDRelatConnector connector = item.asRelatConnector();
				if (connector.getFromShapeID() == 0 && connector.getToShapeID() == 0) {
					addedSummaryList.add(item);
					continue;
				}
			} else if (item.getType() == ID_Schema4.ID4_Shape && item.parent == page) {
				// Subtracting 0 and comparing to 0.0001 treats any size up to 0.0001, negative
				// included, as zero.
				if (item.getRawWidth() - 0 <= 0.0001 && item.getRawHeight() - 0 <= 0.0001 && item.asShape() != null && item.asShape().getGeometries().size() == 0) {
					addedSummaryList.add(item);
					continue;
				}
			}
			child = item.getOutlineCopy(flags);
			pageBound.union(child);
		}
		// pageBound starts empty, so the first union adopts the child rect as is instead of
		// stretching to the origin; empty child rects are ignored.
		child = EDLayoutManager.forPage(this).getLayoutBounds(0);
		pageBound.union(child);
		for (int i = 0; i < addedSummaryList.size(); i++) {
			removeChild(addedSummaryList.get(i));
		}
		return pageBound;
	}
	/**
	 * clearFirstFlag drops bit 0 of each branch's spread flags. With isFloatTheme, main ideas and
	 * floating shapes also lose bit 1 (mask 0xfd), and other branches keep the low eight bits.
	 * Every branch outline is added as a dirty rect.
	 */
	public void applyShapeTheme(EDMMShape shape, boolean isFloatTheme, boolean clearFirstFlag) {
		if (shape == null) {
			return;
		}
		Vector branchShapes = new Vector();
		shape.collectBranchShapes(branchShapes, true, false);
		for (int i = 0; i < branchShapes.size(); i++) {
			EDShape branchShape = (EDShape) branchShapes.get(i);
			int spreadFlags = branchShape.getBranchFormat().getSpreadFlags();
			if (clearFirstFlag) {
				spreadFlags &= ~1;
			}
			if (isFloatTheme && (branchShape.getType() == ID_Schema4.ID4_Floating
					|| branchShape.getType() == ID_Schema4.ID4_MainIdea)) {
				branchShape.getBranchFormat().setSpreadFlags(spreadFlags & 0xfd);
			} else {
				branchShape.getBranchFormat().setSpreadFlags(spreadFlags & 0xff);
			}
			branchShape.applyTheme(mTheme, false);
			addDirtyRect(branchShape.getOutlineCopy(15));
		}
	}
}
