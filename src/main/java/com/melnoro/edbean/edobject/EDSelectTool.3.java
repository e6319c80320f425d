package com.melnoro.edbean.edobject;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.text.EDText;
import com.example.livedata_bus.LiveDataBus;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EDSelectTool extends EDTool {

	private final float[] mScaleSize = new float[]{0, 0};
	private final java.util.Vector<PointF> mConLinePts = new Vector<>();
	private int mScaleRef = 0;
	private float mTempWHRatio;


	public void onTouchMove(PointF point, int flags) {
		EDPage page = getActivePage();
		if (page == null) {
			return;
		}
		EDDocument doc = page.getDocument();
		if (doc == null) {
			return;
		}
		if (this.mOperateState == 3) {
			// Objects owned by a link, and boundaries, are never moved from a press inside them.
			// The gesture pans the page instead.
			if (this.mActiveObj != null && (this.mActiveObj.hasOwnerLink() || mActiveObj.asBoundary() != null)) {
				this.mOperateState = 9;
				return;
			}
			if (this.isDragStarted(point, flags)) {
				// Flag 1 marks the first move step. A successful start enters state 5 with hit 21,
				// otherwise state 6.
				if (this.moveActiveObject(point, flags | 1)) {
					this.mOperateState = 5;
					this.mHitResult = 21;
					return;
				} else {
					this.mOperateState = 6;
				}
			}
			// A gesture that carries flag 4 but not flag 2 turns into a pan.
			if (!this.hasFlag2(flags)) {
				if (this.hasFlag4(flags)) {
					this.mOperateState = 9;
				}
			}
			return;
		}
		if (4 == this.mOperateState) {
			if (this.mCurrentObj == null) {
				return;
			}
			if (this.isDragStarted(point, flags)) {
				if (this.mCurrentObj != this.mActiveObj) {
					if (this.mCurrentObj.asBoundary() != null) {
						this.mOperateState = 9;
					} else {
						if (this.mActiveObj != null && this.mActiveObj.asRelatConnector() != null) {
							// Bit 2 is cleared when switching away from an active relation
							// connector.
							flags &= ~2;
						}
						this.setActiveObj(this.mCurrentObj);
					}
				}
				// Connectors and boundaries are never dragged, whether active or under the finger,
				// so the gesture becomes a pan.
				if ((this.mActiveObj != null
						&& (this.mActiveObj.isConnectorType() || mActiveObj.asBoundary() != null))
						|| (this.mCurrentObj != null
						&& (this.mCurrentObj.isConnectorType() || mCurrentObj.asBoundary() != null))) {
					this.mOperateState = 9;
					return;
				}
				if (this.moveActiveObject(point, flags | 1)) {
					this.mOperateState = 5;
					this.mHitResult = 21;
				} else {
					this.mOperateState = 6;
				}
				return;
			}
			if (!this.hasFlag2(flags)) {
				if (this.hasFlag4(flags)) {
					this.mOperateState = 9;
				}
			}
			return;
		}
		if (5 == this.mOperateState || 6 == this.mOperateState) {
			if (this.mActiveObj != null && (this.mActiveObj.isConnectorType() || mActiveObj.asBoundary() != null)) {
				this.mOperateState = 9;
				return;
			}
			if (this.isDragStarted(point, flags)) {
				this.moveActiveObject(point, flags);
			}
		} else if (13 == this.mOperateState) {
			this.moveActiveObject(point, flags);
		} else if (7 == this.mOperateState) {
			if (this.isDragStarted(point, flags)) {
				this.nowPt.set(point);
				this.mOperateState = 8;
				this.handleDragRotate(this.nowPt, flags | 1);
			}
			if (!this.hasFlag2(flags) && this.hasFlag4(flags)) {
				this.mOperateState = 9;
			}
		} else if (8 == this.mOperateState) {
			if (this.isDragStarted(point, flags)) {
				this.nowPt.set(point);
				this.handleDragRotate(this.nowPt, flags);
			}
		} else if (9 == this.mOperateState) {
			PointF deltaPt = new PointF(point.x - this.startPt.x, point.y - this.startPt.y);
			// Panning starts only once the finger has moved more than 6 units (|dx| + |dy|) from
			// startPt, for example (4, 3) gives 7. After that, mTempOperateState 6 keeps panning
			// on every later move without the threshold.
			if (Math.abs(deltaPt.x) + Math.abs(deltaPt.y) > 6.f || 6 == this.mTempOperateState) {
				this.mTempOperateState = 6;
				// startPt takes the previous nowPt and nowPt is restored below, so nowPt is left
				// unchanged. The delta is measured from lastPt, which this branch does not update.
				this.startPt.set(this.nowPt);
				this.nowPt.set(point);
				PointF delta = new PointF();
				delta.x = this.nowPt.x - this.lastPt.x;
				delta.y = this.nowPt.y - this.lastPt.y;
				this.nowPt.set(this.startPt);
				PointF pos = doc.getDocAider().convertPoint(page.getScrollPoint());
				float scale = page.getScale();
				// Scales below 1 are raised by 1 so the finger delta is never amplified when
				// zoomed out. At scale 0.5 a delta of 30 scrolls 20, while at scale 2 it scrolls
				// 15.
				if (scale < 1.f) {
					scale += 1.f;
				}
				pos.x -= delta.x / scale;
				pos.y -= delta.y / scale;
				page.scrollToPoint(pos, true);
			}
		} else if (10 == this.mOperateState) {
			this.nowPt.set(point);
			// The rectangle is rebuilt from startPt on every move, so the selection is replaced
			// each time rather than grown.
			if (this.mType == 0) {
				RectF rectf = EDMath.rectBetween(this.startPt, point);
				java.util.Vector listObj = new java.util.Vector<>();
				this.collectItemsInRect(rectf, listObj);
				this.selectItems(listObj);
				doc.getDocAider().refreshView();
			}
		} else if (16 == this.mOperateState) {
			this.nowPt.set(point);
			// The note tip is dragged only while the floating window status is at least 30000.
			if (getActivePage().getFloat() != null && getActivePage().getFloat().getStatus() >= 30000
					&& isDragStarted(point, flags)) {
				this.dragNoteTip(point, flags | 2);
			}
		} else if (11 == this.mOperateState) {
			if (this.mCurRelation == null) {
				return;
			}
			// Relation endpoints are not dragged on pages with a slide sheet.
			if (page.hasSlideSheet()) {
				return;
			}
			this.nowPt.set(point);
			this.mCurRelation.setEndPt(this.nowPt);
			this.mCurRelation.updateCurveControls();
			this.updateConnectorPoints(this.mCurRelation, 4);
			this.mCurRelation.updateGeometry(0, null);
		}
	}

	public void onTouchUp(PointF point, int flags) {
		EDPage page = getActivePage();
		if (page == null) {
			return;
		}
		// Only relation connectors are handled here. Any other active object ends the call at
		// once.
		if (this.mActiveObj != null) {
			if (!this.mActiveObj.isConnectorType()) {
				return;
			}
			EDRelatConnector conn = this.mActiveObj.asRelatConnector();
			if (conn == null) {
				return;
			}
			// Flag 1 opens the undo record, flag 2 moves the endpoint picked by hit 40 or 41, and
			// modifier 8 attaches the connector to the item under the point and commits.
			if (this.hasFlag1(flags)) {// reposition point of link.
				ActionManager.recordPageAction(page,
						mHitResult == 40 ? 11 : 12);
				ActionManager.recordItemChange(conn, 262166);
				this.mMiscFlags |= 1;
				page.addDirtyRect(conn.getOutlineCopy(15));
			} else if (hasFlag2(flags)) {
				if (mHitResult == 40) {
					updateConnectorPoints(conn, 0);
				} else if (41 == mHitResult) {
					updateConnectorPoints(conn, 1);
				}
				this.updateControls(false);
			} else if (hasModifier8(flags)) {
				/*
					Connect edge to another node
				 */
				this.mMiscFlags &= ~1;
				this.activePage.getDocument().getDocAider().setActionState(0);
				this.mCurRelation = null;
				this.mConLinePts.clear();
				EDItem ditem = this.getObjectAt(point, true, false);
				this.mCurrentObj = ditem;
				this.attachConnector(ditem, conn);
				ActionManager.commitUndoAction();
			}
		}
	}

	public void finishScale(PointF point, int flags) {
		EDPage page = this.getActivePage();
		if (page == null) {
			return;
		}
		// Scaling proceeds only while the scale item is the active object.
		if (this.mCurScaleItem != this.mActiveObj) {
			return;
		}
		if (this.hasFlag1(flags)) {
			if (mEdgeAreaPair.getFirst() != null && mCurScaleItem != null && mCurScaleItem.hasEditableText()) {
				ActionManager.recordPageAction(page, 6);
				ActionManager.recordIndexChange(2, 8208);
				EDText text = mCurScaleItem.getOrCreateText();
				// A wrap width that was never adjusted is pinned to the current text width plus 2,
				// so a later wrap change starts from what is shown.
				if (text != null && !text.isWidthAdjusted()) {
					text.mWrapWidth = text.getWidth() + 2;
				}
			} else {// 正在尝试resize一个节点
				if (this.mActiveObj != null) {
					this.mCurScaleItem = this.mActiveObj;
					EDItem ddata = this.mActiveObj.asMMShape();
					ActionManager.recordPageAction(page, 6);
					// Children of a shape and text-only items resize the shape's top image child
					// instead. The parent and every sibling are recorded too, so undo restores
					// their layout as well.
					if (this.mActiveObj.isChildOfShape() || this.mActiveObj.isTextOnly()) {
						if (ddata != null) {
							this.mCurScaleItem = ddata.findTopImageChild();
						} else {
							this.mCurScaleItem = this.mActiveObj;
						}
						ActionManager.recordIndexChange(2, 8192);
						if (this.mCurScaleItem != null) {
							if (this.mCurScaleItem.getParent() != null
									&& this.mCurScaleItem.getParent().asItem() != null
									&& this.mCurScaleItem.getParent() != page) {
								ActionManager.recordItemChange(this.mCurScaleItem.getParent().asItem(),
										8194);
								for (int child = 0; child < this.mCurScaleItem.getParent().getChildCount(); child++) {
									if (this.mCurScaleItem.getParent().getChild(child)
											!= this.mCurScaleItem) {
										ActionManager.recordItemChange(
												this.mCurScaleItem.getParent().getChild(child).asItem(),
												8194);
									}
								}
							}
						}
						ActionManager.recordItemChange(this.mCurScaleItem, 8194);
					} else {
						ActionManager.recordIndexChange(2, 8208);
					}
				}
			}
			this.mScaleSize[0] = this.mScaleSize[1] = 0;
		}
		if (this.hasFlag2(flags)) {
			this.mScaleRef = this.mHitResult;
			this.mScaleSize[0] = this.mScaleSize[1] = 0;
			// The delta is recomputed from zero on every move, so it is the total offset from the
			// drag start and not a per-step increment.
			this.computeScaleDelta(point, flags, this.mScaleSize);
			if (this.mCurScaleItem != null) {
				if (this.mCurScaleItem.asMMShape() != null) {
					// adjust text wrap width of node.
					this.mCurScaleItem.notifyBoundsChanged(true);
					this.mCurScaleItem.asMMShape().adjustTextWrapWidth(this.mScaleSize[0], this.mScaleSize);
					this.mCurScaleItem.notifyBoundsChanged(true);
				} else {// image of node, resize it.
					this.mCurScaleItem.resizeByHandle(this.mScaleSize[0], this.mScaleSize[1], this.mScaleRef);
				}
			}
			this.updateControls(false);
			this.mScaleSize[0] = this.mScaleSize[1] = 0;
		}
		// Any size still pending is applied before the final layout step for the item's kind.
		if (this.hasModifier8(flags)) {
			if (this.mCurScaleItem != null) {
				if (this.mScaleSize[0] != 0 || this.mScaleSize[1] != 0) {
					this.mCurScaleItem.resizeByHandle(this.mScaleSize[0], this.mScaleSize[1],
							this.mHitResult);
				}
				this.mScaleSize[0] = this.mScaleSize[1] = 0;
				this.updateControls(false);
				if (this.mCurScaleItem.isChildOfShape() && this.mCurScaleItem.getParent().asMMShape() != null) {
					this.mCurScaleItem.getItem().onDetached();
					this.activePage.getDocument().getDocAider().notifyChange(23);
				} else if (this.mCurScaleItem.isImageLike()) {
					this.mCurScaleItem.updateOutline(true);
					page.refreshLayout();
				} else if (this.mCurScaleItem.hasEditableText()) {
					if ((this.mCurScaleItem.getType() == ID_Schema4.ID4_Floating
							&& this.mCurScaleItem.asMMShape() != null)
							|| page.isRootItem(this.mCurScaleItem)) {
						// Floating shapes and the root keep their new position as the ideal
						// position for later layout.
						this.mCurScaleItem.asMMShape().setIdealPos(
								new PointF(this.mCurScaleItem.getPosition().getX(),
										this.mCurScaleItem.getPosition().getY()));
					}
					// When the text cannot be finished, the whole undo action is dropped and the
					// method returns before refreshFloatingWindows.
					if (!this.canFinishText(this.mCurScaleItem.getOrCreateText())) {
						ActionManager.clearUndoAction();
						this.mCurScaleItem = null;
						return;
					}
					if (this.mActiveObj != null && this.mActiveObj.isChildOfShape()) {
						this.mCurScaleItem = null;
						this.updateRectCtrlPoints(true);
					}
				}
			}
			ActionManager.commitUndoAction();
			this.mCurScaleItem = null;
			this.refreshFloatingWindows();
		}
	}

	public final void reportButtonClick(String nameConst) {
		Map paramster = new HashMap<>();
		paramster.put("button_loc", "主题上");
		paramster.put("button_name", nameConst);
		BaseStatisticsUtils.reportEventWithParams("canvasedit_primarybutton_click", paramster);
	}

	public void setCurrentCover(EDCover inCover) {
		this.mCurrentCover = inCover;
	}

	public final void handleIconClick(EDItem wItem, PointF pt) {
		if (wItem != null && wItem.isAttachedToShape()) {
			EDMMShape shape = wItem.asMMShape();
			if (shape == null) {
				return;
			}
			RectF rect = shape.getOutlineRect(true);
			// Every icon hit area is a 16 by 16 square offset from the outline's top-left. More
			// than one icon can post if their squares overlap.
			if (shape.hasSuperNote() && new RectF(
					rect.left + shape.m_superNotePos.x,
					rect.top + shape.m_superNotePos.y,
					rect.left + shape.m_superNotePos.x + 16,
					rect.top + shape.m_superNotePos.y + 16).contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(34);
				BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "编辑页点击已有笔记");
				BaseStatisticsUtils.setNoteFunctionSource("编辑页点击已有笔记");
			}
			if (!shape.getAttachmentSheets().isEmpty()
					&& new RectF(
					rect.left + shape.getAttachmentSheets().getIconPos().x,
					rect.top + shape.getAttachmentSheets().getIconPos().y,
					rect.left + shape.getAttachmentSheets().getIconPos().x + 16,
					rect.top + shape.getAttachmentSheets().getIconPos().y + 16).contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(6);
			}
			if (!shape.getCommentSheets().isEmpty()
					&& new RectF(
					rect.left + shape.getCommentSheets().getIconPos().x,
					rect.top + shape.getCommentSheets().getIconPos().y,
					rect.left + shape.getCommentSheets().getIconPos().x + 16,
					rect.top + shape.getCommentSheets().getIconPos().y + 16).contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(5);
			}
			if (!shape.getHyperlinkSheets().isEmpty()
					&& new RectF(
					rect.left + shape.getHyperlinkSheets().getIconPos().x,
					rect.top + shape.getHyperlinkSheets().getIconPos().y,
					rect.left + shape.getHyperlinkSheets().getIconPos().x + 16,
					rect.top + shape.getHyperlinkSheets().getIconPos().y + 16).contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(7);
			}
			if (!shape.getNote().isEmpty()
					&& new RectF(
					rect.left + shape.getNote().getIconPos().x,
					rect.top + shape.getNote().getIconPos().y,
					rect.left + shape.getNote().getIconPos().x + 16,
					rect.top + shape.getNote().getIconPos().y + 16).contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(4);
			}
			if (shape.hasAudioNote()
					&& new RectF(
					rect.left + shape.getAudioNoteDrawPos().x,
					rect.top + shape.getAudioNoteDrawPos().y,
					rect.left + shape.getAudioNoteDrawPos().x + 16,
					rect.top + shape.getAudioNoteDrawPos().y + 16)
							.contains(pt.x, pt.y)) {
				LiveDataBus.get().with("bus_key_insert_other", Integer.class)
						.postValue(14);
			}

			if (shape.getQuoteCount() > 0) {
				// Quote icon positions are refreshed before hit testing. Only the first quote hit
				// posts.
				shape.updateQuoteIcons();
				for (int i = 0; i < shape.getQuoteList().size(); i++) {
					EDQuoteInfo qinfo = shape.getQuoteList().get(i);
					if (qinfo != null) {
						if (qinfo.getIconPos() != null) {
							if (new RectF(
									rect.left + qinfo.getIconPos().x,
									rect.top + qinfo.getIconPos().y,
									rect.left + qinfo.getIconPos().x + 16,
									rect.top + qinfo.getIconPos().y + 16).contains(pt.x, pt.y)) {
								LiveDataBus.get().with("bus_key_insert_other", Integer.class)
										.postValue(21);
								break;
							}
						}
					}
				}
			}
		}
	}

	public void setCurRelation(EDRelatConnector mCurRelation) {
		this.mCurRelation = mCurRelation;
	}

	public void setConnectMode(boolean connectEnabled) {
		this.setType(0);
		if (connectEnabled) {
			// Enabling connect mode starts in rubber-band state 10 with type 0.
			this.mOperateState = 10;
		} else {
			this.mOperateState = 1;
		}
	}


	public void setPointCount(int inCnt) {
		this.pointCount = inCnt;
	}

	public void setScaleState(boolean scaleState) {
		// Only shape objects can enter scale state. The view is redrawn only when the state
		// actually changes.
		if (this.mActiveObj == null || this.mActiveObj.asMMShape() == null) {
			this.isScaleState = false;
			return;
		}
		boolean refresh = this.isScaleState != scaleState;
		this.isScaleState = scaleState;
		this.mCurScaleItem = scaleState ? this.mActiveObj : null;
		if (scaleState) {
			// Entering scale state puts the tool in the handle state with hit 13.
			this.mOperateState = 7;
			this.mHitResult = 13;
		}
		if (refresh) {
			this.activePage.getDocument().getDocAider().refreshView();
		}
	}

	public void beginImageInsert(PointF curPoint) {
		if (this.activePage == null) {
			return;
		}
		this.mCurrentObj = this.activePage.createObjectInPage(ID_Schema4.ID4_Image, true).asItem();
		if (this.mCurrentObj == null) {
			return;
		}
		this.startPt.set(curPoint);
		this.mCurrentObj.setPosition(curPoint.x, curPoint.y);
		this.mCurrentObj.updateMatrix();
		this.mCurrentObj.updateOutline(false);
		this.setActiveObj(this.mCurrentObj);
	}

	public void beginFloatingInsert(PointF origin) {
		if (this.activePage == null) {
			return;
		}
		this.mCurrentObj = this.activePage.createObjectInPage(ID_Schema4.ID4_Floating, true).asItem();
		if (this.mCurrentObj == null) {
			return;
		}
		this.startPt.set(origin);
		// Inserts left of the page centre use the left map layout, the rest the right map layout.
		if (origin.x < this.activePage.centerPoint.getX()) {
			this.mCurrentObj.asMMShape().setLayoutAndSet(LayoutMode.OLyt_LeftMap,
					LayoutMode.OLyt_Auto);
		} else {
			this.mCurrentObj.asMMShape().setLayoutAndSet(LayoutMode.OLyt_RightMap,
					LayoutMode.OLyt_Auto);
		}
		mCurrentObj.asMMShape().applyDefaultBounds(true);
		mCurrentObj.asMMShape().setIdealPos(origin);
		this.mCurrentObj.setPosition(origin.x, origin.y);
		this.mCurrentObj.updateMatrix();
		this.mCurrentObj.updateOutline(false);
		this.mCurrentObj.applyThemeColor(this.activePage.getTheme(), true);
		this.setActiveObj(this.mCurrentObj);
	}

	public void onTouchDown(PointF pt, int modifiers) {
		if (getActivePage() == null) {
			return;
		}
		if (getActivePage().getFloat() == null) {
			return;
		}
		this.mMiscFlags &= ~1;
		this.resetOperation(pt, false);
		this.nowPt.set(pt.x, pt.y);
		// The floating window is tested first. A touch on its buttons is handled as state 16 and
		// skips all item hit testing.
		if (getActivePage().getFloat().hitTest(pt) != -1) { // 首先判定
			// 形如：画布内点击了floating节点中的部分按钮的情形，说明操作点仍在
			// 悬浮窗范围内，直接返回；
			this.mOperateState = 16;
			this.lastPt.set(pt);
			this.startPt.set(this.lastPt);
			return;
		}
		// 以下逻辑：表示正在对当前正激活的节点的某一操作点进行交互；
		if (this.mActiveObj != null && (this.mHitResult == 0 || this.isScaleState)) {
			HitCtrlPoint result = new HitCtrlPoint();
			EDItem wItem = this.pickItemAt(pt, result);
			this.mHitResult = result.hitResult;
			if (this.mHitResult != 0) {
				// Hit ctrl point of selection bounds.
				if (this.mHitResult > 0 && this.mHitResult < 22 && !this.isScaleState) {
					this.mOperateState = 7;
					this.mCurScaleItem = wItem;
				} else if (this.mHitResult >= 30 && this.mHitResult <= 599) {
					this.mOperateState = 7;
				}
			}
			// In scale state, a touch that hits no handle or hits 22 or above leaves scale state.
			if (this.isScaleState && (this.mHitResult == 0 || this.mHitResult >= 22)) {
				this.setScaleState(false);
			}
		}
		this.mCurrentObj = this.getObjectAt(pt, false, false);
		if (this.mHitResult == 0) {
			if (this.mActiveObj != null && this.mActiveObj.containsLocalPoint(pt)) {
				if (this.mCurrentObj == this.mActiveObj
						|| this.mCurrentObj == this.mActiveObj.getParent()
						|| this.mActiveObj != null) {
					this.mOperateState = 3;
					this.mHitResult = 20;
				}
			}
			if (this.mOperateState == 1) {
				if (this.mCurrentObj != null) {
					this.mOperateState = 4;
					if (this.getType() == 2 && this.mActiveObj != null
							&& (this.mCurrentObj.asMMShape() != null
							|| this.mCurrentObj.asBoundary() != null)) {
						this.mOperateState = 11;
						this.handleMove(pt, modifiers);
					}
				} else {
					if (this.mType == 2 && this.mCurRelation != null) {
						this.mOperateState = 11;
						this.handleMove(pt, modifiers);
					} else {
						// A single-pointer press with flag 2 on empty canvas starts rubber-band
						// selection. Any relation still being drawn is removed from its page.
						if (this.hasFlag2(modifiers) && this.pointCount == 1) {
							this.mOperateState = 10;
							this.setType(0);
							if (this.mCurRelation != null) {
								// Remove invalid curve.
								EDPage page = this.mCurRelation.page;
								page.removeChild(this.mCurRelation);
								this.mCurRelation = null;
							}
						} else {
							this.mOperateState = 9;
						}
					}
				}
			}
		}
		if (this.mType == 3) {
			this.mOperateState = 12;
		}
		if (this.mActiveObj != null) {
			// Handles 10..17 record the width/height ratio at touch-down, for example 200 by 50
			// gives 4. The ratio is 0 when either side is under EmMinSize, which avoids dividing
			// by a near-zero height.
			if (this.mHitResult >= 10 && this.mHitResult <= 17) {
				if (mActiveObj.getWidth2() < GeometryConst.EmMinSize
						|| mActiveObj.getRawHeight() < GeometryConst.EmMinSize) {
					this.mTempWHRatio = 0.f;
				} else {
					this.mTempWHRatio = this.mActiveObj.getWidth2() / this.mActiveObj.getRawHeight();
				}
			}
		}
		// A miss or a body hit (20) starts from nowPt. A handle hit starts from the exact touch
		// point.
		if (this.mHitResult == 0 || this.mHitResult == 20) {
			this.lastPt.set(this.nowPt);
		} else {
			this.lastPt.set(pt);
		}
		this.startPt.set(this.lastPt);
	}
}
