package com.melnoro.edbean.edobject;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.ed_float.EDFloatToggler;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.slide.EDSlideIDSheet;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.view.StyleFollowUtil;
import com.melnoro.util.LogUtils;
import java.util.Vector;

public class EDMMShape extends EDShape {

	protected LayoutMode layout;
	protected LayoutMode layoutSet = layout = LayoutMode.OLyt_Auto;

	private final Vector<Integer> calloutIDs;
	private final Vector<Integer> slideIDs;
	private boolean isTaskInfoExits = false;
	float mMinRadius, mMaxRadius;
	float mStartAngle, mSectorAngle, mSectorWeight;
	float mSectorLeft, mSectorRight;
	float mNumberRate;
	public int layoutDir;

	private boolean isDragged = false;

	private int communityID = 0;
	PointF mAudioNoteDrawPos;
	int mAudioNoteResId;
	SuperNoteManager m_superNoteMgr = new SuperNoteManager();

	private int boundaryID;
	float extraHeight;
	float extraWidth;
	int mBtnHoverType;
	float mExtraHeight;
	float mExtraWidth;
	private int mIsDriller;
	public boolean mIsHideContent;
	private int mIsToggler;
	private String taskCardColor;
	private int imgPos = 1;
	int mSectorTextMode = 0;
	int mLayoutHorizontalSpace = 0;
	int mLayoutVerticalSpace = 0;
	boolean mBOrgAssistant = false;
	int mOrgAssistantDirect = 1;
	EDAttachmentSheet attachmentSheets;
	EDCommentSheets commentSheets;
	EDHyperlinkSheet hyperlinkSheets;
	EDQuoteSheet quoteSheets;
	EDNote mNote;
	EDTaskInfo taskInfo;
	EDTextMarkData mTextMarks;
	EDSlideIDSheet slideIDSheet;
	PointF idealPos;
	private float leftMargin;
	private float topMargin;
	private float rightMargin;
	private float bottomMargin;
	private EDFloatToggler floatToggler;

	@Override
	public void copyFrom(EDObject src, int copyAssociatedInfo) {
		super.copyFrom(src, copyAssociatedInfo);
		EDMMShape srcShape = src.asMMShape();
		// A source that is not a mind-map shape copies only the base fields.
		if (srcShape != null) {
			imgPos = srcShape.imgPos;
			layout = srcShape.layout;
			layoutSet = srcShape.layoutSet;
			// Ids are appended, so any ids already held by this shape are kept.
			calloutIDs.addAll(srcShape.calloutIDs);
			slideIDs.addAll(srcShape.slideIDs);
			isTaskInfoExits = srcShape.isTaskInfoExits;
			boundaryID = srcShape.boundaryID;
			branchFormat.copyFrom(srcShape.branchFormat);
			leftMargin = srcShape.leftMargin;
			topMargin = srcShape.topMargin;
			rightMargin = srcShape.rightMargin;
			bottomMargin = srcShape.bottomMargin;
			extraWidth = srcShape.extraWidth;
			extraHeight = srcShape.extraHeight;
			layoutDir = srcShape.layoutDir;
			attachmentSheets.copyFrom(srcShape.attachmentSheets);
			hyperlinkSheets.copyFrom(srcShape.hyperlinkSheets);
			quoteSheets.copyFrom(srcShape.quoteSheets);
			commentSheets.copyFrom(srcShape.commentSheets);
			mNote.copyFrom(srcShape.mNote);
			taskInfo.copyFrom(srcShape.taskInfo);
			mTextMarks.copyFrom(srcShape.mTextMarks);
			slideIDSheet.copyFrom(srcShape.slideIDSheet);
			mBtnHoverType = srcShape.mBtnHoverType;
			idealPos.set(srcShape.idealPos);
			mExtraWidth = srcShape.mExtraWidth;
			mExtraHeight = srcShape.mExtraHeight;
			mIsToggler = srcShape.mIsToggler;
			mIsDriller = srcShape.mIsDriller;
			boundaryID = srcShape.boundaryID;
			mIsHideContent = srcShape.mIsHideContent;
			mMinRadius = srcShape.mMinRadius;
			mMaxRadius = srcShape.mMaxRadius;
			mStartAngle = srcShape.mStartAngle;
			mSectorAngle = srcShape.mSectorAngle;
			mSectorWeight = srcShape.mSectorWeight;
			mSectorLeft = srcShape.mSectorLeft;
			mSectorRight = srcShape.mSectorRight;
			mNumberRate = srcShape.mNumberRate;
			isDragged = srcShape.isDragged;
			communityID = srcShape.communityID;
			taskCardColor = srcShape.taskCardColor;
			// The toggler is cloned so the two shapes do not share it.
			floatToggler = srcShape.floatToggler.clone();
			mLayoutHorizontalSpace = srcShape.mLayoutHorizontalSpace;
			mLayoutVerticalSpace = srcShape.mLayoutVerticalSpace;
			mBOrgAssistant = srcShape.mBOrgAssistant;
			mOrgAssistantDirect = srcShape.mOrgAssistantDirect;

			mSectorTextMode = srcShape.mSectorTextMode;
			mAudioNoteResId = srcShape.mAudioNoteResId;
			// When the source has no audio note position, this shape keeps its own.
			if (srcShape.mAudioNoteDrawPos != null) {
				mAudioNoteDrawPos = new PointF(srcShape.mAudioNoteDrawPos.x, srcShape.mAudioNoteDrawPos.y);
			}
		}
	}

	// 鱼骨图布局（左/右）时返回 true
	@Override
	public boolean isTextLocked() {
		return layout == LayoutMode.OLyt_FishLeft || layout == LayoutMode.OLyt_FishRight;
	}

	// 添加子主题，返回值为新添加的主题对象
	public EDMMShape addChildShape(boolean openEditMode, Vector fpChangedObjects) {
		if (page == null) {
			return null;
		}
		EDObject subObject;
		// A child of the main idea is made from the MainTopic template; every other child comes
		// from SubTopic.
		if (getType() == ID_Schema4.ID4_MainIdea) {
			subObject = page.getObjectByName("MainTopic", true);
		} else {
			subObject = page.getObjectByName("SubTopic", true);
		}
		if (subObject == null || subObject.asMMShape() == null) {
			return null;
		}
		EDMMShape subShape = subObject.asMMShape();
		subShape.applyDefaultBounds(true);
		subShape.setLayout(layout);
		page.addObject(subShape);

		EDMMConnector connector = page.getObjectByName("MMConnector", true).asMMConnector();
		page.addObject(connector);
		// chooseSide returns the side and writes the insertion index into this one-element array.
		int nInsertPos[] = { 0 };
		int layoutdir = EDLayoutMindmap.chooseSide(this, nInsertPos, null);
		subShape.setLayoutDir(layoutdir);
		insertSubShape(subShape, nInsertPos[0], true);
		subShape.setToSuperID(connector.getId());
		connector.setSuperID(getId());

		subShape.applyStyleFrom(this, true);
		LogUtils.logInfo("MMConnector", "添加连接线id=" + connector.getId() + "; superId=" + getId() + " to subId=" + subShape.getId());

		// Each changed object is added at most once.
		if (!fpChangedObjects.contains(this)) {
			fpChangedObjects.add(this);
		}
		if (!fpChangedObjects.contains(subShape)) {
			fpChangedObjects.add(subShape);
		}
		if (!fpChangedObjects.contains(connector)) {
			fpChangedObjects.add(connector);
		}

		subShape.absorbBoundaries(this);
		subShape.mergeBoundaries(this, false);
		page.renumberBranches(false);

		boolean topicBase = page.isTaskMap(subShape);
		if (topicBase) {
			EDLayoutAny.alignTo(subShape.getSuperMMShape(), subShape);
		}

		if (page.getTheme().isShadowEnabled()) {
			page.updatePageLayout(page.getTheme().getShadowStyle(), false);
		}
		//应用样式
		StyleFollowUtil.applyStyleFollow(this,this, subShape, false);
		// Refresh and full relayout run only when edit mode is opened.
		if (openEditMode) {
			page.refresh();
			EDLayoutMindmap.relayoutPage(page);
		}
		return subShape;
	}

	public float getExtraWidth() {
		return extraWidth;
	}


	public boolean isMainIdea2() {
		if (type == ID_Schema4.ID4_MainIdea) {
			return true;
		}
		// A drilled shape whose nearest mind-map ancestor is the main idea also counts as the main
		// idea.
		if (mIsDriller > 0 && page != null) {
			EDObject super_shape = findAncestorMMShape(false);
			if (super_shape != null && super_shape.getType() == ID_Schema4.ID4_MainIdea) {
				return true;
			}
		}
		return false;
	}


	// 查找此节点所在外框联系最末端的那个节点对象
	public EDMMShape findBoundaryRoot() {
		EDMMShape root = null;
		Vector v = new Vector();
		collectBoundaries(v);
		if (!v.isEmpty()) {
			// Boundaries are scanned from last to first. Only a visible boundary that ends at this
			// shape counts.
			for (int c = v.size() - 1; c >= 0; c--) {
				EDBoundary boundary = (EDBoundary) v.get(c);
				if (boundary.isLastTopShape(this) && !boundary.isHidden()) {
					EDMMShape rootMMShape = boundary.getFirstSubShape();
					if (null != rootMMShape) {
						root = rootMMShape.findBoundaryRoot();
						if (root != null) {
							return root;
						}
						Vector children = new Vector();
						rootMMShape.collectSubShapes3(children, false);
						// Follows the last child downward, level by level, until a nested boundary
						// root is found or a shape with no children is reached.
						while (!children.isEmpty()) {
							EDMMShape subshape = (EDMMShape) children.get(children.size() - 1);
							root = subshape.findBoundaryRoot();
							if (root != null) {
								return root;
							}
							children.clear();
							subshape.collectSubShapes3(children, false);
							rootMMShape = subshape;
						}
						return rootMMShape;
					}
				}
			}
		}
		return root;
	}

	public void setSuperNote(String remark, String detail) {
		m_superNoteMgr.trySetNote(remark, detail);
	}

	
	public EDMMShape addSiblingShape() {
		if (page == null) {
			return null;
		}
		if (type == ID_Schema4.ID4_Callout
				|| type == ID_Schema4.ID4_SummaryTopic )
				return null; //标注、概要主题无法添加兄弟节点

		Vector orderedSubShapes = new Vector();
		collectSubShapesOrdered(orderedSubShapes, true, true, false);

		Vector changedObjs = new Vector(orderedSubShapes);
		EDMMShape super_shape = getSuperMMShape();
		EDObject toConnector = getToSuperConnector();
		changedObjs.add(this);

		if (toConnector != null) {
			changedObjs.add(toConnector);
		}
		if (super_shape != null) {
			changedObjs.add(super_shape);
		}
		// The old order of all affected objects is recorded before anything changes.
		ActionManager.recordIndexListChange(32770, changedObjs, 12181);

		// A drilled shape is undrilled before the structure changes.
		if (isDriller()) {
			EDToggleDrill.undrillShapeAsync(this);
		}

		EDObject sibling = page.createObjectInPage(type, true);
		if (null == sibling || sibling.asMMShape() == null) {
			return null;
		}
		EDMMShape subMMShape = sibling.asMMShape();
		subMMShape.applyDefaultBounds(true);
		page.addObject(subMMShape);

		EDMMConnector subConnector = page.getObjectByName("MMConnector", true).asMMConnector();
		page.addObject(subConnector);

		if (super_shape != null) {

			// The new shape takes this shape's slot under the parent, and this shape then becomes
			// the new shape's child. This shape's old connector now leads to the new shape, and
			// the new connector joins this shape to it.
			super_shape.insertSubShape(subMMShape, getId(), true);
			super_shape.removeSubShapeId(getId());
			if (toConnector != null) {
				subMMShape.setToSuperID(toConnector.getId());
			}

			subMMShape.setLayoutDir(getLayoutDir());
			subMMShape.insertSubShape(this, -1, true);
			setToSuperID(subConnector.getId());
			subConnector.setSuperID(subMMShape.getId());

			subMMShape.applyStyleFrom(super_shape.asMMShape(), true);
			subConnector.applyFormat(subMMShape);

			subMMShape.absorbBoundaries(super_shape);
			subMMShape.mergeBoundaries(super_shape, false);
		} else {
			//没有超父级的形状ID，一般中心主题
			PointF centerPt = getCenterPoint().copy();
			subMMShape.setCenterPoint(centerPt);

			subMMShape.setLayoutMode(getLayout2(), false);
			subMMShape.setLayoutDir(getLayoutDir());
			subMMShape.insertSubShape(this, -1, true);

			setToSuperID(subConnector.getId());
			subConnector.setSuperID(subMMShape.getId());

			subMMShape.applyTheme(page.getTheme(), true);

			// 特别处理，临时修改下中心主题样式
			ID_Schema4 defaultType = getType();
			if (defaultType == ID_Schema4.ID4_MainIdea) {
				setType(ID_Schema4.ID4_MainTopic);
			} else {
				setType(ID_Schema4.ID4_SubTopic);
			}
			applyStyleFrom(subMMShape.asMMShape(), true);
			setType(defaultType);

			subConnector.applyFormat(subMMShape);

		}
		final Vector itemList = new Vector();
		itemList.add(subMMShape);
		itemList.add(subConnector);
		ActionManager.recordItemList(itemList);

		// The new connector is marked not ready until renumbering, relayout and refresh have run;
		// it is set ready again at the end.
		subConnector.setReady(false);

		// 原中心主题降为主要主题
		if (this.type == ID_Schema4.ID4_MainIdea) {
			setType2(ID_Schema4.ID4_MainTopic);
			boolean isTask = page.isTaskLayout(this.layout);
			if (isTask) {
				EDLayoutAny.alignTo(subMMShape, this);
			}
		} else {
			boolean needUpdatePos = subMMShape.isFloating();
			boolean isTask;
			if (!needUpdatePos) {
				isTask = page.isTaskMap(this);
				if (isTask) {
					// 任务导图的话则如此操作
					needUpdatePos = true;
				}
			}
			if (needUpdatePos) {
				PointF desiredPos = getCenterPointRef().copy();
				subMMShape.setPosition(desiredPos);
				subMMShape.setIdealPos(desiredPos);
				// 刷新节点的轮廓边框
				subMMShape.updateOutline(false);
				// Once the new shape has taken this position, this shape's own position is reset
				// to the origin.
				this.setPosition(new PointF(0, 0));
			}
			setType2(ID_Schema4.ID4_SubTopic);
		}

		page.renumberBranches(false);
		EDLayoutMindmap.relayoutPage(page);

		if (page.getTheme().isShadowEnabled()) {
			page.updatePageLayout(page.getTheme().getShadowStyle(), false);
		}

		page.refresh();

		subConnector.setReady(true);

		return subMMShape;
	}

	public EDMMShape findTopAnchor(EDMMShape relatedMMShape) {
		EDMMShape topMMShape = null;
		// Summaries step to the last top shape of their boundary, and callouts to their source
		// shape, until a shape that is neither is reached. A shape that is neither from the start
		// gives null.
		while (relatedMMShape != null && (relatedMMShape.isSummaryLike() || relatedMMShape.isCallout())) {
			if (relatedMMShape.isSummaryLike()) {
				EDShape superShape = relatedMMShape.getSuperShape();
				if (!(superShape instanceof EDBoundary)) {
					break;
				}
				topMMShape = ((EDBoundary) superShape).getLastTopShape();
			} else {
				if (!relatedMMShape.isCallout()) {
					break;
				}
				// 标注沿其来源形状向上寻找
				EDCallout callout = relatedMMShape.asCallout();
				if (callout != null) {
					topMMShape = callout.getFromShapeInPage();
				} else {
					topMMShape = null;
				}
				if (topMMShape == null) {
					break;
				}
			}
			relatedMMShape = topMMShape;
		}
		return topMMShape;
	}

	public boolean isDriller() {
		// Only the value 1 counts here, while isMainIdea2 accepts any positive value.
		return mIsDriller == 1;
	}

	public EDColor getLineColor(){
		// Flag 32 makes the branch colour win. Otherwise the first connector child gives the
		// colour, then the shape at toSuperID, then this shape's own line.
		if (getBranchFormat().hasFlag(32)) {
			return branchFormat.getBranchColor();
		} else {
			Vector vector = new Vector();
			collectSubShapesOrdered(vector, false, true, false);
			if (vector.size() > 0) {
				for (int i = 0; i < vector.size(); i++) {
					if (((EDShape) vector.get(i)).getType() == ID_Schema4.ID4_MMConnector)
						return ((EDShape) vector.get(i)).getLineFormat().stroke.getColor(0);
				}
			}

			EDOpeObject fromObject = null;
			if (page != null) {
				fromObject = page.getShapeAt(toSuperID);
			}
			return (fromObject != null ? fromObject.getLineFormat() : format.line).stroke.getColor(0);
		}
	}

	public void setTaskInfo(EDTaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

	@Override
	public void drawContent(Canvas canvas, int drawFlag) {
		if (mIsHideContent) {
			return;
		}
		// The shape currently being edited draws no content here.
		if (EditModeConst.currEditShapeId.get() == getObjectId()) {
			return;
		}
		int sectorLayoutMode = 0;
		if (this.layout == LayoutMode.OLyt_Sector) {
			// Bit 0x4000 of the draw flag selects which side countDepth measures from.
			boolean isLeftPage = (drawFlag & 0x4000) != 0;
			int depth = countDepth(isLeftPage);
			sectorLayoutMode = depth;
		}

		//只针对扇形布局形状，且按照扇形布局绘制文字
		if (sectorLayoutMode > 0 && sectorLayoutMode < EDConst.Sector_HorLevel) {
			// With draw flag bit 4 set, a sector shape at these depths draws no content here.
			if ((drawFlag & 4) == 0) {
				float noteWidth = 0;
				if (!TextUtils.isEmpty(branchFormat.getNumberingText()) && text != null) {
					EDPaint.EPaint paint = EDPaint.EPaint.obtain();
					EDParagraph format = text.getTextFormat().getParagraph();
					Spannable spannable = text.buildCharacterSpannable(
							text.getTextFormat().getCharacterFormat(), branchFormat.getNumbering(), 1.0f);
					int textWidth = (int) Layout.getDesiredWidth(spannable, paint);
					// Line height is stored as a percentage, so 150 gives 1.5. A value at or below
					// zero falls back to single spacing.
					float lineHeightMulti = 1.0f * format.getLineHeight() / 100;
					if (lineHeightMulti <= 0) {
						lineHeightMulti = 1.0f;
					}
					StaticLayout staticLayout = new StaticLayout(spannable, paint, textWidth, format.getAlignment(), lineHeightMulti, 1, false);
					noteWidth = staticLayout.getWidth();
					paint.recycle();
				}
				float textSize[] = null;
				if (text != null) {
					textSize = text.measureTextSize();
				} else {
					textSize = new float[2];
				}

				Vector<EDMark> marks = new Vector<>();
				Vector<EDItem> items = new Vector<>();
				Vector subShapes = getChildren();
				for (int i = 0; i < subShapes.size(); i++) {
					EDMark mark = ((EDObject) subShapes.get(i)).asMark();
					if (mark != null) {
						if (!mark.isGroupLocked()) {
							marks.add(mark);
						}
					} else {
						EDItem ed_param = ((EDObject) subShapes.get(i)).asItem();
						if (ed_param != null && ed_param.isImageLike()) {
							items.add(ed_param);
						}
					}
				}


				//计算扇形内容尺寸
				float itemWidth = 0;
				float itemHeight = 0;
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						// Images are spaced 5 apart and marks 3 apart. Images 30 and 40 wide give
						// 75.
						if (i > 0) {
							itemWidth += 5;
						}
						itemWidth += items.get(i).getWidth2();
						itemHeight = Math.max(itemHeight, items.get(i).getRawHeight());
					}
				}
				float markWidth = 0;
				float markHeight = 0;
				for (int i = 0; i < marks.size(); i++) {
					if (i > 0) {
						markWidth += 3;
					}
					markWidth += marks.get(i).getWidth2();
					markHeight = Math.max(markHeight, marks.get(i).getRawHeight());
				}
				float extraWidth = getExtraIconHeight(5);
				float total = itemWidth + markWidth + noteWidth + textSize[0] + extraWidth;
				//为避免极端情况，总值有一个估计的最小值
				float minTotal = 20;

				float markRate = markWidth / total;
				float itemRate = itemWidth / total;

				// Midway between the radii. For 40 and 120 this is 80.
				float averageRadius = mMinRadius + (mMaxRadius - mMinRadius) * 0.5f;

				PainterPath area = PainterPath.obtain();

				// Arc length at the average radius: degrees times π/180 times radius. For
				// mSectorAngle 90 and averageRadius 80 this is about 125.7.
				float radiAngle = (float) (mSectorAngle * Math.PI * averageRadius / 180);
				//平均半径处的扇形弧线
				EDPath radiPath = EDPath.obtain();
				float leftRate;
				float rightRate;
				float extraRate;
				boolean useExactAngle;
				// When the arc has at least 20 units to spare, each end keeps 30% of the spare
				// fraction as margin. For radiAngle 125.7 and total 90, blankRate = 35.7/125.7 ×
				// 0.3 ≈ 0.085, so the margins are 0.085 and 0.915.
				if (radiAngle > total + minTotal) {
					float blankRate = (radiAngle - total) / radiAngle * 0.3f;
					leftRate = blankRate;
					rightRate = 1 - blankRate;

					if (leftRate < 0) {
						leftRate = 0.1f;
					}
					extraRate = extraWidth / radiAngle;
					useExactAngle = true;
				} else {
					// 弧长不足时按弧长计算比例，并限制标记与图片所占比例
					markRate = markWidth / radiAngle;
					itemRate = itemWidth / radiAngle;
					extraRate = extraWidth / radiAngle;
					if (markRate > 0.25f) {
						markRate = 0.25f;
					}
					rightRate = 0.995f;
					leftRate = 0.005f;
					if (itemRate > 0.25f) {
						itemRate = 0.25f;
					}
					useExactAngle = false;
				}

				float absStartAngle = Math.abs(mStartAngle);
				//顶部轮廓区域
				RectF outArc = new RectF(-averageRadius, -averageRadius, averageRadius, averageRadius);
				// The arc is trimmed by leftRate at both ends. For a 90 degree sector with
				// leftRate 0.1 the sweep is 72 degrees.
				float drawStartAngle = 180 - (mStartAngle - mSectorAngle * leftRate);
				radiPath.addRoundRect(outArc, drawStartAngle, mSectorAngle * (1 - 2 * leftRate));
				// The arc is built around the origin, moved to the shape centre, then passed
				// through the shape matrix so it shares the shape's drawing space.
				radiPath.translate(getWidth2() * 0.5f, getRawHeight() * 0.5f);
				radiPath.transform(mMatrix);
				radiPath.toPainterPath(area);
				float middleAngle = absStartAngle + mSectorAngle / 2;
				// Past 180 degrees the arc direction is reversed, and the text split below starts
				// right after the margin and extra icons instead of after marks and images.
				if (middleAngle > 180) {
					radiPath.reverseSubpaths();
				}

				// totalAngle sums the fraction of the arc used by the left margin, marks and
				// images; text is placed after it. In the capped case, marks split 0.25 minus the
				// margin evenly, and images split the remaining half evenly.
				float totalAngle = leftRate;
				for (int i = 0; i < marks.size(); i++) {
					float addRate = 0;
					if (useExactAngle || (!useExactAngle && markRate < 0.25f))
						addRate = marks.get(i).getRawWidth() / total;
					else {
						addRate = (0.25f - leftRate) / marks.size();
					}
					totalAngle += addRate;
				}
				for (int i = 0; i < items.size(); i++) {
					float addRate = 0;
					if (useExactAngle || (!useExactAngle && itemRate < 0.25f))
						addRate = items.get(i).getRawWidth() / total;
					else {
						addRate = (0.5f - leftRate - markRate) / items.size();
					}
					totalAngle += addRate;
				}

				//扇形内的文字
				if (text != null) {
					//文字可用的弧线比例
					float textFlagAngle = 1 - totalAngle - extraRate;
					if (middleAngle > 180) {
						textFlagAngle = 1 - leftRate - extraRate;
					}
					float noteRate;
					// noteRate is the numbering's share of the text span. Numbering 20 wide and
					// text 60 wide gives 0.25. With no measured text width, the whole span goes to
					// the numbering.
					if (textSize[0] == 0) {
						noteRate = 1;
					} else {
						noteRate = noteWidth / (textSize[0] + noteWidth);
					}

					//取值 0~1，表示在弧线上的位置比例
					float rSampleStart, rStartTF, rEndTF, rSampleEnd;
					if (rightRate >= textFlagAngle) {
						if (middleAngle > 180) {
							totalAngle = extraRate + leftRate;
							float span = textFlagAngle - leftRate;
							rSampleStart = span / 2 + totalAngle;
							rStartTF = span * noteRate + totalAngle + (noteRate > 0 ? 0.005f : 0);
							rEndTF = (span - markRate - itemRate) * (1 - noteRate) + rStartTF;
							if (rEndTF >= 1) {
								rEndTF = 1 - leftRate;
							}
							rSampleEnd = totalAngle + rEndTF;
							if (rSampleEnd > 1) {
								rSampleEnd = 1 - leftRate;
							}
						} else {
							rSampleStart = textFlagAngle / 2 + totalAngle;
							float span = textFlagAngle - leftRate;
							rStartTF = span * noteRate + totalAngle + (noteRate > 0 ? 0.005f : 0);
							rEndTF = span * (1 - noteRate) + rStartTF;
							if (rEndTF >= 1) {
								rEndTF = 1 - leftRate;
							}
							rSampleEnd = totalAngle + rEndTF;
						}
					} else {
						rSampleStart = totalAngle + (textFlagAngle - leftRate) / 2;
						float span = rightRate - leftRate - itemRate - markRate;
						rStartTF = span * noteRate + totalAngle + 0.01f;
						rEndTF = span * (1 - noteRate) + rStartTF;
						if (rEndTF > 1) {
							rEndTF = 1 - leftRate;
						}
						rSampleEnd = totalAngle + rEndTF;
						if (rSampleEnd > 1) {
							rSampleEnd = 1 - leftRate;
						}
					}
					PointF startPos;
					PointF endPos;
					startPos = area.getPointAt(rSampleStart);
					endPos = area.getPointAt(rSampleEnd);
					float draw_length = (float) Math.sqrt((endPos.x - startPos.x) *
							(endPos.x - startPos.x) + (endPos.y - startPos.y) * (endPos.y - startPos.y));
					// Wrap width is twice the chord between the two sample points, then the text
					// is laid out again so its lines fit the arc before being drawn.
					text.setWrapSector(draw_length * 2);
					text.relayout();

					float length = radiPath.lengthTo(null);
					EDPath txtTopPath = EDPath.obtain();
					EDPath txtBottomPath = EDPath.obtain();

					txtTopPath.copyFrom(radiPath);
					txtBottomPath.copyFrom(radiPath);

					//按比例截取弧线，总弧线长见 length 值
					txtTopPath.trim(length * rStartTF, length * (1 - rEndTF));

					txtBottomPath.trim(length * totalAngle, length * (1 - rStartTF));

					text.updateModeFlag(4);
					//高缩放比例下先缩小画布再沿路径绘制文字
					float scale = UnitUtil.getDpiScale();
					// At a DPI scale above 1 with flag 0x40, the canvas is shrunk by 1/scale after
					// the zoom matrix; scale 2 draws at 0.5. Each save is paired with a restore so
					// the transform does not reach later drawing.
					if (scale > 1f && (drawFlag & 0x40) != 0) {
						canvas.save();
						if (!page.zsMat.isIdentity()) {
							canvas.concat(page.zsMat);
						}
						float newScale = 1 / scale;
						canvas.scale(newScale, newScale);
						text.drawAlongPath(canvas, txtTopPath, txtBottomPath, drawFlag);
						canvas.restore();
					} else {
						if (!page.zsMat.isIdentity()) {
							canvas.save();
							canvas.concat(page.zsMat);
							text.drawAlongPath(canvas, txtTopPath, txtBottomPath, drawFlag);
							canvas.restore();
						} else {
							text.drawAlongPath(canvas, txtTopPath, txtBottomPath, drawFlag);
						}
					}

					// Pooled paths are returned once drawing is done; every obtain here has a
					// matching recycle.
					txtTopPath.recycle();
					txtBottomPath.recycle();
				}

				radiPath.recycle();
				area.recycle();


			}
		} else {
			text.clearModeBitsAlt(4);
			super.drawContent(canvas, drawFlag);
		}
	}


}
