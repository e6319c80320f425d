/*
 * Stores one node of a tree of objects as public fields, with accessors to read and write them.
 * Scalar attributes are held in boxed wrapper types so that null can mean "absent". Each is read
 * in one of two ways. The underscore-prefixed `_get` accessor returns the wrapper as stored,
 * possibly null. The plain `get` accessor checks for null first and substitutes a fallback: -1 for
 * numbers and false for Boolean. The setters for these attributes take primitives and so always
 * leave the field non-null, while object, array and String attributes pass through unchanged, and
 * the `children` array links one node to the next level.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * Adds no constructor, so every field starts as null and each plain scalar getter returns its
 * fallback until a setter or a direct field write supplies a value.
 */
public class KWObject extends KiwiBaseObject {
   /**
    * Child nodes of the same class, which makes each object the root of a subtree; null and an
    * empty array are different states, and nothing here checks for cycles or repeated entries.
    */
   public KWObject[] children;
   /**
    * The object-valued attributes from here on have no fallback: their getters return the stored
    * reference, or null when nothing was set.
    */
   public KWQuoteSheet quoteSheet;
   public CommentSheet comment;
   public KWSlideSheet slideSheet;
   public KWPageExInfo pageExInfo;
   public Table table;
   public TaskInfo taskInfo;
   public HyperlinkSheet Hyper;
   public AttachmentSheet attach;
   public KWAudioNote audioNote;
   public Color taskCardColor;
   public KWGraffiti graffiti;
   public BranchFormat branchFmt;
   /**
    * Primitive long arrays hold id lists; the array itself may be null, and callers receive and
    * share the same array instance that is stored here.
    */
   public long[] relatFromIDs;
   public long[] relatToIDs;
   public long[] subShapeIDs;
   public long[] boundSubIDs;
   public Note note;
   public KWSuperNote superNote;
   public KWShapeFormat format;
   public Transform transform;
   /**
    * Position and size also exist as these `KWReal` objects alongside the separate boxed Float
    * fields further down; the accessors treat the two sets independently and never sync one from
    * the other.
    */
   public KWReal itemX;
   public KWReal itemY;
   public KWReal itemWidth;
   public KWReal itemHeight;
   public Margins margins;
   public Margins printMargins;
   /**
    * Both arrays keep whatever length and order the setter received; no element is checked for
    * null.
    */
   public PathSegList[] geometries;
   public KWCover[] covers;
   public KWImageGraffiti imageGraffiti;
   public long[] calloutIDs;
   public long[] slideIDs;
   /**
    * Plain Strings have no null fallback: `getName`, `getSuffix`, `getFormula` and the mark and
    * theme name getters return null when unset.
    */
   public String name;
   /**
    * Boxed Float from here: null marks an unset value, and the plain getter turns that into -1.0F.
    */
   public Float sectorLeft;
   public Float sectorRight;
   public Float sectorWeight;
   public Float sectorAngle;
   public Point[] connectCornerPts;
   /**
    * Boxed Long ids: when the field is null `getId` returns -1L, so a stored -1 and an absent id
    * look the same to callers of the plain getter.
    */
   public Long id;
   public Long superID;
   public Long fmtMask;
   public Long styleMask;
   public Long xSheet;
   public Long ySheet;
   public Long toID;
   public Long fromID;
   public Long toSuperID;
   public Long fromShapeID;
   public Long toShapeID;
   public Long shapeStyle;
   /**
    * Boxed Integer: when the field is null `getType` returns -1.
    */
   public Integer type;
   public Long layoutSet;
   public Long layout;
   public Long paperUnit;
   public Long boundID;
   public Long drillerID;
   public Long togglerID;
   public Long anchorID;
   public Long communityID;
   public Float iconPosX;
   public Float iconPosY;
   /**
    * The capitalised name differs in case from the setter parameter `hdDataIdx`; the setter
    * assigns across that difference, and the getters use the field name as written.
    */
   public Long HDDataIdx;
   public Long iOSDataIdx;
   public Integer imgPos;
   public Integer layoutDir;
   public Integer flexoStyle;
   public Long markResIdx;
   public Integer markIndex;
   public Float relativePosX;
   public Float relativePosY;
   public Float scrollPtX;
   public Float scrollPtY;
   public Float maxRadius;
   public Float minRadius;
   public Long calloutFromID;
   public Long resIdx;
   public Integer zorder;
   public String suffix;
   public Long calloutLayoutDir;
   public Float paperWidth;
   public Float paperHeight;
   public Float pinX;
   public Float pinY;
   public Float height;
   public Float width;
   public Float startAngle;
   public Float angle;
   public Float zoom;
   public Float thickness;
   public Integer typeAttachParam;
   public Integer rainbow;
   public Integer sTimeLineMode;
   public Integer sTimeLineRowCount;
   public Float numberRate;
   public Integer sTimeLineWidth;
   /**
    * Reached only through `getFormula` and `setFormula`, with no null substitution in either.
    */
   public String formula;
   public Float textBoxSettingWidth;
   public Float textBoxSettingHeight;
   public String markGroup;
   public String markName;
   public String themeName;
   /**
    * The text payload has no fallback and may be null.
    */
   public KWText text;
   public Integer effect;
   public Integer effThemeID;
   public Integer textStyle;
   public Integer textThemeID;
   public Integer clrThemeID;
   public Integer shpThemeID;
   public Integer themeID;
   /**
    * The field names start with a capital but the accessors are `getHSpacing` and `getVSpacing`;
    * the setters assign from the lower-case parameters `hSpacing` and `vSpacing`.
    */
   public Integer HSpacing;
   public Integer VSpacing;
   public Integer hLayoutSpace;
   public Integer vLayoutSpace;
   public Float firstCtrlPtX;
   public Float firstCtrlPtY;
   public Float secondCtrlPtX;
   public Float secondCtrlPtY;
   public Float firstCrossPtX;
   public Float firstCrossPtY;
   public Float secondCrossPtX;
   public Float secondCrossPtY;
   public Integer numLevel;
   public Integer numPosition;
   public Integer numStyle;
   public Integer orgAssistantDirect;
   public Float relatConnectorPercent;
   /**
    * Boxed Boolean flags from here: null means unset, and each plain `getIs...` getter reports it
    * as false.
    */
   public Boolean isShowToggle;
   public Boolean isShowBg;
   public Boolean isPortrait;
   public Boolean isSectorAlign;
   public Integer sectorTextMode;
   public Integer printZoom;
   public Boolean isTextChanged;
   public Boolean isLocked;
   public Boolean isLineMode;
   public Boolean isMatrixRowMarkShow;
   public Boolean isMatrixColMarkShow;
   public Boolean isLayoutAny;
   public Boolean isDriller;
   public Boolean isToggler;
   public Boolean isRelatShowTop;
   public Boolean isCtrlPtChanged;
   public Boolean isFitto;
   public Boolean isHide;
   public Boolean isDragged;
   public Boolean isTextHasBulletPoint;
   public Boolean isHideContent;
   public Boolean isOrgAssistant;
   /**
    * The underscore in the name carries through unchanged into the getter and setter names.
    */
   public Boolean intelligentConn_hasManuModified;


   /**
    * Raw accessors start here: each returns the wrapper exactly as stored, including null.
    * Assigning the result to a primitive throws NullPointerException when the field is unset,
    * which the plain getters further down avoid.
    */
   public final Float _getFirstCrossPtX() {
      return this.firstCrossPtX;
   }

   /**
    * Returns null, TRUE or FALSE, so callers can tell an unset flag from an explicit false, which
    * the plain getter cannot.
    */
   public final Boolean _getIsMatrixColMarkShow() {
      return this.isMatrixColMarkShow;
   }

   public final Float _getMaxRadius() {
      return this.maxRadius;
   }

   public final Long _getIOSDataIdx() {
      return this.iOSDataIdx;
   }

   /**
    * A caller that needs to know whether an id was ever set should use this accessor, since only
    * here does null stay distinct from a stored -1.
    */
   public final Long _getId() {
      return this.id;
   }

   public final Boolean _getIsFitto() {
      return this.isFitto;
   }

   public final Long _getMarkResIdx() {
      return this.markResIdx;
   }

   /**
    * Like the other raw Boolean accessors, this returns the field itself, so a null stays null.
    */
   public final Boolean _getIntelligentConn_hasManuModified() {
      return this.intelligentConn_hasManuModified;
   }

   public final Float _getSectorAngle() {
      return this.sectorAngle;
   }

   public final Integer _getNumLevel() {
      return this.numLevel;
   }

   public final Float _getSecondCrossPtX() {
      return this.secondCrossPtX;
   }

   public final Boolean _getIsTextHasBulletPoint() {
      return this.isTextHasBulletPoint;
   }

   /**
    * The two control points and two cross points are separate X and Y fields, each nullable alone,
    * so one coordinate of a pair can be set while the other stays null.
    */
   public final Float _getSecondCtrlPtX() {
      return this.secondCtrlPtX;
   }

   public final Long _getToID() {
      return this.toID;
   }

   public final Float _getPaperHeight() {
      return this.paperHeight;
   }

   public final Float _getPinY() {
      return this.pinY;
   }

   public final Float _getTextBoxSettingHeight() {
      return this.textBoxSettingHeight;
   }

   public final Float _getThickness() {
      return this.thickness;
   }

   /**
    * Raw `Long`: null when unset, otherwise the boxed value given to `setTogglerID`.
    */
   public final Long _getTogglerID() {
      return this.togglerID;
   }

   public final Long _getAnchorID() {
      return this.anchorID;
   }

   public final Long _getShapeStyle() {
      return this.shapeStyle;
   }

   public final Integer _getNumStyle() {
      return this.numStyle;
   }

   public final Long _getToSuperID() {
      return this.toSuperID;
   }

   public final Integer _getPrintZoom() {
      return this.printZoom;
   }

   public final Integer _getTextThemeID() {
      return this.textThemeID;
   }

   public final Float _getWidth() {
      return this.width;
   }

   public final Float _getScrollPtX() {
      return this.scrollPtX;
   }

   public final Integer _getSTimeLineRowCount() {
      return this.sTimeLineRowCount;
   }

   /**
    * Returns whatever `setCalloutFromID` boxed, or null if it was never called and the field was
    * never written directly.
    */
   public final Long _getCalloutFromID() {
      return this.calloutFromID;
   }

   public final Float _getNumberRate() {
      return this.numberRate;
   }

   public final Boolean _getIsRelatShowTop() {
      return this.isRelatShowTop;
   }

   public final Boolean _getIsSectorAlign() {
      return this.isSectorAlign;
   }

   public final Long _getPaperUnit() {
      return this.paperUnit;
   }

   public final Float _getStartAngle() {
      return this.startAngle;
   }

   public final Float _getSecondCrossPtY() {
      return this.secondCrossPtY;
   }

   public final Float _getRelativePosY() {
      return this.relativePosY;
   }

   public final Boolean _getIsHide() {
      return this.isHide;
   }

   public final Boolean _getIsMatrixRowMarkShow() {
      return this.isMatrixRowMarkShow;
   }

   public final Float _getSectorWeight() {
      return this.sectorWeight;
   }

   public final Long _getFmtMask() {
      return this.fmtMask;
   }

   public final Float _getFirstCtrlPtY() {
      return this.firstCtrlPtY;
   }

   /**
    * Reads the capitalised `VSpacing` field; `_getHSpacing` reads `HSpacing` in the same way.
    */
   public final Integer _getVSpacing() {
      return this.VSpacing;
   }

   public final Boolean _getIsLineMode() {
      return this.isLineMode;
   }

   public final Integer _getRainbow() {
      return this.rainbow;
   }

   public final Integer _getTextStyle() {
      return this.textStyle;
   }

   public final Long _getXSheet() {
      return this.xSheet;
   }

   public final Boolean _getIsTextChanged() {
      return this.isTextChanged;
   }

   public final Float _getMinRadius() {
      return this.minRadius;
   }

   public final Integer _getSTimeLineMode() {
      return this.sTimeLineMode;
   }

   public final Float _getPaperWidth() {
      return this.paperWidth;
   }

   public final Float _getZoom() {
      return this.zoom;
   }

   public final Long _getYSheet() {
      return this.ySheet;
   }

   public final Float _getIconPosY() {
      return this.iconPosY;
   }

   /**
    * Reads the capitalised `HDDataIdx` field directly.
    */
   public final Long _getHDDataIdx() {
      return this.HDDataIdx;
   }

   public final Integer _getOrgAssistantDirect() {
      return this.orgAssistantDirect;
   }

   public final Boolean _getIsLayoutAny() {
      return this.isLayoutAny;
   }

   public final Long _getSuperID() {
      return this.superID;
   }

   public final Boolean _getIsDragged() {
      return this.isDragged;
   }

   public final Float _getFirstCtrlPtX() {
      return this.firstCtrlPtX;
   }

   public final Float _getRelatConnectorPercent() {
      return this.relatConnectorPercent;
   }

   public final Float _getRelativePosX() {
      return this.relativePosX;
   }

   public final Float _getTextBoxSettingWidth() {
      return this.textBoxSettingWidth;
   }

   public final Float _getIconPosX() {
      return this.iconPosX;
   }

   /**
    * The raw order value is null until set; the plain `getZorder` maps that to -1, which then
    * sorts ahead of any non-negative stored order.
    */
   public final Integer _getZorder() {
      return this.zorder;
   }

   public final Integer _getFlexoStyle() {
      return this.flexoStyle;
   }

   public final Long _getDrillerID() {
      return this.drillerID;
   }

   public final Float _getPinX() {
      return this.pinX;
   }

   public final Float _getSectorLeft() {
      return this.sectorLeft;
   }

   public final Integer _getEffThemeID() {
      return this.effThemeID;
   }

   public final Boolean _getIsShowBg() {
      return this.isShowBg;
   }

   public final Integer _getEffect() {
      return this.effect;
   }

   public final Integer _getImgPos() {
      return this.imgPos;
   }

   public final Boolean _getIsLocked() {
      return this.isLocked;
   }

   public final Float _getAngle() {
      return this.angle;
   }

   public final Integer _getTypeAttachParam() {
      return this.typeAttachParam;
   }

   public final Integer _getVLayoutSpace() {
      return this.vLayoutSpace;
   }

   public final Float _getSectorRight() {
      return this.sectorRight;
   }

   public final Float _getScrollPtY() {
      return this.scrollPtY;
   }

   public final Float _getHeight() {
      return this.height;
   }

   public final Long _getFromID() {
      return this.fromID;
   }

   public final Integer _getHLayoutSpace() {
      return this.hLayoutSpace;
   }

   public final Float _getSecondCtrlPtY() {
      return this.secondCtrlPtY;
   }

   public final Integer _getSTimeLineWidth() {
      return this.sTimeLineWidth;
   }

   /**
    * Nullable raw id, like the other `_get...ID` accessors.
    */
   public final Long _getCommunityID() {
      return this.communityID;
   }

   public final Integer _getClrThemeID() {
      return this.clrThemeID;
   }

   public final Integer _getSectorTextMode() {
      return this.sectorTextMode;
   }

   public final Long _getLayoutSet() {
      return this.layoutSet;
   }

   public final Long _getCalloutLayoutDir() {
      return this.calloutLayoutDir;
   }

   public final Boolean _getIsDriller() {
      return this.isDriller;
   }

   public final Integer _getThemeID() {
      return this.themeID;
   }

   public final Boolean _getIsCtrlPtChanged() {
      return this.isCtrlPtChanged;
   }

   public final Boolean _getIsShowToggle() {
      return this.isShowToggle;
   }

   public final Integer _getShpThemeID() {
      return this.shpThemeID;
   }

   public final Long _getLayout() {
      return this.layout;
   }

   public final Integer _getHSpacing() {
      return this.HSpacing;
   }

   public final Boolean _getIsPortrait() {
      return this.isPortrait;
   }

   public final Long _getBoundID() {
      return this.boundID;
   }

   public final Integer _getMarkIndex() {
      return this.markIndex;
   }

   public final Long _getFromShapeID() {
      return this.fromShapeID;
   }

   public final Integer _getNumPosition() {
      return this.numPosition;
   }

   /**
    * Used by `getType`, which tests the field for null before calling this, so the unboxing there
    * cannot fail.
    */
   public final Integer _getType() {
      return this.type;
   }

   public final Float _getFirstCrossPtY() {
      return this.firstCrossPtY;
   }

   public final Long _getResIdx() {
      return this.resIdx;
   }

   public final Long _getToShapeID() {
      return this.toShapeID;
   }

   public final Boolean _getIsHideContent() {
      return this.isHideContent;
   }

   public final Boolean _getIsOrgAssistant() {
      return this.isOrgAssistant;
   }

   public final Boolean _getIsToggler() {
      return this.isToggler;
   }

   public final Integer _getLayoutDir() {
      return this.layoutDir;
   }

   /**
    * Last raw accessor; the plain-getter block below mirrors this one field for field with a null
    * check in front.
    */
   public final Long _getStyleMask() {
      return this.styleMask;
   }

   /**
    * Plain getters from here follow one pattern: test the field for null, return the fallback if
    * so, else unbox the raw accessor's result. For example, with firstCrossPtX null this returns
    * -1.0F; after `setFirstCrossPtX(-1.0F)` it also returns -1.0F, so only `_getFirstCrossPtX` can
    * tell those two states apart.
    */
   public final float getFirstCrossPtX() {
      if (this.firstCrossPtX == null) {
         // -1.0F is returned for a missing coordinate even though -1.0 is itself a reachable
         // coordinate value.
         return -1.0F;
      }
      // Safe to unbox at this point because the branch above has already returned for null.
      return this._getFirstCrossPtX();
   }

   /**
    * Boolean version of the pattern: null gives false, so "unset" and "explicitly false" read the
    * same through this getter.
    */
   public final boolean getIsMatrixColMarkShow() {
      if (this.isMatrixColMarkShow == null) {
         return false;
      }
      return this._getIsMatrixColMarkShow();
   }

   public final float getMaxRadius() {
      if (this.maxRadius == null) {
         return -1.0F;
      }
      return this._getMaxRadius();
   }

   /**
    * Long version: null gives -1L; a stored 5L comes back as 5L after unboxing.
    */
   public final long getIOSDataIdx() {
      if (this.iOSDataIdx == null) {
         return -1L;
      }
      return this._getIOSDataIdx();
   }

   /**
    * Callers that treat -1L as "no id" depend on this fallback, and on no real id being stored as
    * -1.
    */
   public final long getId() {
      if (this.id == null) {
         return -1L;
      }
      return this._getId();
   }

   public final boolean getIsFitto() {
      if (this.isFitto == null) {
         return false;
      }
      return this._getIsFitto();
   }

   public final long getMarkResIdx() {
      if (this.markResIdx == null) {
         return -1L;
      }
      return this._getMarkResIdx();
   }

   /**
    * Null maps to false, so a node whose flag was never written reads the same as one set to
    * false.
    */
   public final boolean getIntelligentConn_hasManuModified() {
      if (this.intelligentConn_hasManuModified == null) {
         return false;
      }
      return this._getIntelligentConn_hasManuModified();
   }

   public final float getSectorAngle() {
      if (this.sectorAngle == null) {
         return -1.0F;
      }
      return this._getSectorAngle();
   }

   /**
    * Integer version: null gives -1; after `setNumLevel(2)` this returns 2.
    */
   public final int getNumLevel() {
      if (this.numLevel == null) {
         return -1;
      }
      return this._getNumLevel();
   }

   public final float getSecondCrossPtX() {
      if (this.secondCrossPtX == null) {
         return -1.0F;
      }
      return this._getSecondCrossPtX();
   }

   public final boolean getIsTextHasBulletPoint() {
      if (this.isTextHasBulletPoint == null) {
         return false;
      }
      return this._getIsTextHasBulletPoint();
   }

   public final float getSecondCtrlPtX() {
      if (this.secondCtrlPtX == null) {
         return -1.0F;
      }
      return this._getSecondCtrlPtX();
   }

   /**
    * Ids linked from this node read -1L when absent; the same holds for `getFromID`,
    * `getToSuperID` and the shape-id getters.
    */
   public final long getToID() {
      if (this.toID == null) {
         return -1L;
      }
      return this._getToID();
   }

   public final float getPaperHeight() {
      if (this.paperHeight == null) {
         return -1.0F;
      }
      return this._getPaperHeight();
   }

   public final float getPinY() {
      if (this.pinY == null) {
         return -1.0F;
      }
      return this._getPinY();
   }

   public final float getTextBoxSettingHeight() {
      if (this.textBoxSettingHeight == null) {
         return -1.0F;
      }
      return this._getTextBoxSettingHeight();
   }

   public final float getThickness() {
      if (this.thickness == null) {
         return -1.0F;
      }
      return this._getThickness();
   }

   public final long getTogglerID() {
      if (this.togglerID == null) {
         return -1L;
      }
      return this._getTogglerID();
   }

   public final long getAnchorID() {
      if (this.anchorID == null) {
         return -1L;
      }
      return this._getAnchorID();
   }

   public final long getShapeStyle() {
      if (this.shapeStyle == null) {
         return -1L;
      }
      return this._getShapeStyle();
   }

   public final int getNumStyle() {
      if (this.numStyle == null) {
         return -1;
      }
      return this._getNumStyle();
   }

   public final long getToSuperID() {
      if (this.toSuperID == null) {
         return -1L;
      }
      return this._getToSuperID();
   }

   /**
    * The fallback is -1 rather than a neutral zoom, so callers reading an unset zoom receive a
    * negative number.
    */
   public final int getPrintZoom() {
      if (this.printZoom == null) {
         return -1;
      }
      return this._getPrintZoom();
   }

   public final int getTextThemeID() {
      if (this.textThemeID == null) {
         return -1;
      }
      return this._getTextThemeID();
   }

   /**
    * An unset width reads as -1.0F, a negative size that callers must treat as "absent" before
    * using it in arithmetic.
    */
   public final float getWidth() {
      if (this.width == null) {
         return -1.0F;
      }
      return this._getWidth();
   }

   public final float getScrollPtX() {
      if (this.scrollPtX == null) {
         return -1.0F;
      }
      return this._getScrollPtX();
   }

   /**
    * Unset row count reads -1, so a loop bounded by it runs zero times.
    */
   public final int getSTimeLineRowCount() {
      if (this.sTimeLineRowCount == null) {
         return -1;
      }
      return this._getSTimeLineRowCount();
   }

   public final long getCalloutFromID() {
      if (this.calloutFromID == null) {
         return -1L;
      }
      return this._getCalloutFromID();
   }

   public final float getNumberRate() {
      if (this.numberRate == null) {
         return -1.0F;
      }
      return this._getNumberRate();
   }

   public final boolean getIsRelatShowTop() {
      if (this.isRelatShowTop == null) {
         return false;
      }
      return this._getIsRelatShowTop();
   }

   public final boolean getIsSectorAlign() {
      if (this.isSectorAlign == null) {
         return false;
      }
      return this._getIsSectorAlign();
   }

   public final long getPaperUnit() {
      if (this.paperUnit == null) {
         return -1L;
      }
      return this._getPaperUnit();
   }

   public final float getStartAngle() {
      if (this.startAngle == null) {
         return -1.0F;
      }
      return this._getStartAngle();
   }

   public final float getSecondCrossPtY() {
      if (this.secondCrossPtY == null) {
         return -1.0F;
      }
      return this._getSecondCrossPtY();
   }

   public final float getRelativePosY() {
      if (this.relativePosY == null) {
         return -1.0F;
      }
      return this._getRelativePosY();
   }

   public final boolean getIsHide() {
      if (this.isHide == null) {
         return false;
      }
      return this._getIsHide();
   }

   public final boolean getIsMatrixRowMarkShow() {
      if (this.isMatrixRowMarkShow == null) {
         return false;
      }
      return this._getIsMatrixRowMarkShow();
   }

   public final float getSectorWeight() {
      if (this.sectorWeight == null) {
         return -1.0F;
      }
      return this._getSectorWeight();
   }

   /**
    * With the field null this returns -1L, which has every bit of a long set; code that tests bits
    * in this value sees every bit on for an unset mask. `getStyleMask` behaves the same way.
    */
   public final long getFmtMask() {
      if (this.fmtMask == null) {
         return -1L;
      }
      return this._getFmtMask();
   }

   public final float getFirstCtrlPtY() {
      if (this.firstCtrlPtY == null) {
         return -1.0F;
      }
      return this._getFirstCtrlPtY();
   }

   public final int getVSpacing() {
      if (this.VSpacing == null) {
         return -1;
      }
      return this._getVSpacing();
   }

   public final boolean getIsLineMode() {
      if (this.isLineMode == null) {
         return false;
      }
      return this._getIsLineMode();
   }

   public final int getRainbow() {
      if (this.rainbow == null) {
         return -1;
      }
      return this._getRainbow();
   }

   public final int getTextStyle() {
      if (this.textStyle == null) {
         return -1;
      }
      return this._getTextStyle();
   }

   /**
    * Unset reads -1L; after `setXSheet(0L)` it reads 0L, distinct from the fallback.
    */
   public final long getXSheet() {
      if (this.xSheet == null) {
         return -1L;
      }
      return this._getXSheet();
   }

   public final boolean getIsTextChanged() {
      if (this.isTextChanged == null) {
         return false;
      }
      return this._getIsTextChanged();
   }

   public final float getMinRadius() {
      if (this.minRadius == null) {
         return -1.0F;
      }
      return this._getMinRadius();
   }

   public final int getSTimeLineMode() {
      if (this.sTimeLineMode == null) {
         return -1;
      }
      return this._getSTimeLineMode();
   }

   public final float getPaperWidth() {
      if (this.paperWidth == null) {
         return -1.0F;
      }
      return this._getPaperWidth();
   }

   /**
    * Float zoom falls back to -1.0F; a stored 1.0F comes back unchanged.
    */
   public final float getZoom() {
      if (this.zoom == null) {
         return -1.0F;
      }
      return this._getZoom();
   }

   public final long getYSheet() {
      if (this.ySheet == null) {
         return -1L;
      }
      return this._getYSheet();
   }

   public final float getIconPosY() {
      if (this.iconPosY == null) {
         return -1.0F;
      }
      return this._getIconPosY();
   }

   public final long getHDDataIdx() {
      if (this.HDDataIdx == null) {
         return -1L;
      }
      return this._getHDDataIdx();
   }

   public final int getOrgAssistantDirect() {
      if (this.orgAssistantDirect == null) {
         return -1;
      }
      return this._getOrgAssistantDirect();
   }

   public final boolean getIsLayoutAny() {
      if (this.isLayoutAny == null) {
         return false;
      }
      return this._getIsLayoutAny();
   }

   /**
    * Null falls back to -1L, so a node with no parent id reads -1L through this getter.
    */
   public final long getSuperID() {
      if (this.superID == null) {
         return -1L;
      }
      return this._getSuperID();
   }

   public final boolean getIsDragged() {
      if (this.isDragged == null) {
         return false;
      }
      return this._getIsDragged();
   }

   public final float getFirstCtrlPtX() {
      if (this.firstCtrlPtX == null) {
         return -1.0F;
      }
      return this._getFirstCtrlPtX();
   }

   public final float getRelatConnectorPercent() {
      if (this.relatConnectorPercent == null) {
         return -1.0F;
      }
      return this._getRelatConnectorPercent();
   }

   public final float getRelativePosX() {
      if (this.relativePosX == null) {
         return -1.0F;
      }
      return this._getRelativePosX();
   }

   public final float getTextBoxSettingWidth() {
      if (this.textBoxSettingWidth == null) {
         return -1.0F;
      }
      return this._getTextBoxSettingWidth();
   }

   public final float getIconPosX() {
      if (this.iconPosX == null) {
         return -1.0F;
      }
      return this._getIconPosX();
   }

   /**
    * Null gives -1 here, while `_getZorder` gives null for the same node.
    */
   public final int getZorder() {
      if (this.zorder == null) {
         return -1;
      }
      return this._getZorder();
   }

   public final int getFlexoStyle() {
      if (this.flexoStyle == null) {
         return -1;
      }
      return this._getFlexoStyle();
   }

   public final long getDrillerID() {
      if (this.drillerID == null) {
         return -1L;
      }
      return this._getDrillerID();
   }

   public final float getPinX() {
      if (this.pinX == null) {
         return -1.0F;
      }
      return this._getPinX();
   }

   public final float getSectorLeft() {
      if (this.sectorLeft == null) {
         return -1.0F;
      }
      return this._getSectorLeft();
   }

   public final int getEffThemeID() {
      if (this.effThemeID == null) {
         return -1;
      }
      return this._getEffThemeID();
   }

   public final boolean getIsShowBg() {
      if (this.isShowBg == null) {
         return false;
      }
      return this._getIsShowBg();
   }

   public final int getEffect() {
      if (this.effect == null) {
         return -1;
      }
      return this._getEffect();
   }

   public final int getImgPos() {
      if (this.imgPos == null) {
         return -1;
      }
      return this._getImgPos();
   }

   public final boolean getIsLocked() {
      if (this.isLocked == null) {
         return false;
      }
      return this._getIsLocked();
   }

   public final float getAngle() {
      if (this.angle == null) {
         return -1.0F;
      }
      return this._getAngle();
   }

   public final int getTypeAttachParam() {
      if (this.typeAttachParam == null) {
         return -1;
      }
      return this._getTypeAttachParam();
   }

   public final int getVLayoutSpace() {
      if (this.vLayoutSpace == null) {
         return -1;
      }
      return this._getVLayoutSpace();
   }

   public final float getSectorRight() {
      if (this.sectorRight == null) {
         return -1.0F;
      }
      return this._getSectorRight();
   }

   public final float getScrollPtY() {
      if (this.scrollPtY == null) {
         return -1.0F;
      }
      return this._getScrollPtY();
   }

   /**
    * Null gives -1.0F, the same fallback as `getWidth`, `getPaperHeight` and the other Float
    * getters.
    */
   public final float getHeight() {
      if (this.height == null) {
         return -1.0F;
      }
      return this._getHeight();
   }

   public final long getFromID() {
      if (this.fromID == null) {
         return -1L;
      }
      return this._getFromID();
   }

   public final int getHLayoutSpace() {
      if (this.hLayoutSpace == null) {
         return -1;
      }
      return this._getHLayoutSpace();
   }

   public final float getSecondCtrlPtY() {
      if (this.secondCtrlPtY == null) {
         return -1.0F;
      }
      return this._getSecondCtrlPtY();
   }

   public final int getSTimeLineWidth() {
      if (this.sTimeLineWidth == null) {
         return -1;
      }
      return this._getSTimeLineWidth();
   }

   public final long getCommunityID() {
      if (this.communityID == null) {
         return -1L;
      }
      return this._getCommunityID();
   }

   public final boolean getIsShowToggle() {
      if (this.isShowToggle == null) {
         return false;
      }
      return this._getIsShowToggle();
   }

   public final int getClrThemeID() {
      if (this.clrThemeID == null) {
         return -1;
      }
      return this._getClrThemeID();
   }

   public final int getSectorTextMode() {
      if (this.sectorTextMode == null) {
         return -1;
      }
      return this._getSectorTextMode();
   }

   public final long getLayoutSet() {
      if (this.layoutSet == null) {
         return -1L;
      }
      return this._getLayoutSet();
   }

   public final long getCalloutLayoutDir() {
      if (this.calloutLayoutDir == null) {
         return -1L;
      }
      return this._getCalloutLayoutDir();
   }

   public final boolean getIsDriller() {
      if (this.isDriller == null) {
         return false;
      }
      return this._getIsDriller();
   }

   /**
    * Null gives -1; the other theme-id getters follow the same rule.
    */
   public final int getThemeID() {
      if (this.themeID == null) {
         return -1;
      }
      return this._getThemeID();
   }

   public final boolean getIsCtrlPtChanged() {
      if (this.isCtrlPtChanged == null) {
         return false;
      }
      return this._getIsCtrlPtChanged();
   }

   public final int getShpThemeID() {
      if (this.shpThemeID == null) {
         return -1;
      }
      return this._getShpThemeID();
   }

   public final long getLayout() {
      if (this.layout == null) {
         return -1L;
      }
      return this._getLayout();
   }

   public final int getHSpacing() {
      if (this.HSpacing == null) {
         return -1;
      }
      return this._getHSpacing();
   }

   public final boolean getIsPortrait() {
      if (this.isPortrait == null) {
         return false;
      }
      return this._getIsPortrait();
   }

   public final long getBoundID() {
      if (this.boundID == null) {
         return -1L;
      }
      return this._getBoundID();
   }

   /**
    * Unlike the scalar getters this has no underscore counterpart and no fallback: it returns the
    * stored String or null.
    */
   public final String getMarkGroup() {
      return this.markGroup;
   }

   /**
    * Null gives -1; `setMarkIndex(0)` makes this return 0, which differs from the fallback.
    */
   public final int getMarkIndex() {
      if (this.markIndex == null) {
         return -1;
      }
      return this._getMarkIndex();
   }

   public final long getFromShapeID() {
      if (this.fromShapeID == null) {
         return -1L;
      }
      return this._getFromShapeID();
   }

   public final int getNumPosition() {
      if (this.numPosition == null) {
         return -1;
      }
      return this._getNumPosition();
   }

   /**
    * Callers that branch on the type read -1 for a node whose type was never set.
    */
   public final int getType() {
      if (this.type == null) {
         return -1;
      }
      return this._getType();
   }

   public final float getFirstCrossPtY() {
      if (this.firstCrossPtY == null) {
         return -1.0F;
      }
      return this._getFirstCrossPtY();
   }

   public final long getResIdx() {
      if (this.resIdx == null) {
         return -1L;
      }
      return this._getResIdx();
   }

   public final long getToShapeID() {
      if (this.toShapeID == null) {
         return -1L;
      }
      return this._getToShapeID();
   }

   public final boolean getIsHideContent() {
      if (this.isHideContent == null) {
         return false;
      }
      return this._getIsHideContent();
   }

   public final boolean getIsOrgAssistant() {
      if (this.isOrgAssistant == null) {
         return false;
      }
      return this._getIsOrgAssistant();
   }

   public final boolean getIsToggler() {
      if (this.isToggler == null) {
         return false;
      }
      return this._getIsToggler();
   }

   public final int getLayoutDir() {
      if (this.layoutDir == null) {
         return -1;
      }
      return this._getLayoutDir();
   }

   /**
    * Last plain scalar getter; the getters that follow return object, array and String fields
    * unchanged.
    */
   public final long getStyleMask() {
      if (this.styleMask == null) {
         return -1L;
      }
      return this._getStyleMask();
   }

   /**
    * Object getters from here return the stored reference, or null; changes made through the
    * returned object are seen by this node.
    */
   public final AttachmentSheet getAttach() {
      return this.attach;
   }

   public final KWAudioNote getAudioNote() {
      return this.audioNote;
   }

   /**
    * Returns the stored array itself, so writing into it changes this node's data; the id-array
    * getters below behave the same way.
    */
   public final long[] getBoundSubIDs() {
      return this.boundSubIDs;
   }

   public final BranchFormat getBranchFmt() {
      return this.branchFmt;
   }

   public final long[] getCalloutIDs() {
      return this.calloutIDs;
   }

   /**
    * Returns the stored child array, or null; callers walking the tree need to handle null as well
    * as an empty array, and the same instance is shared.
    */
   public final KWObject[] getChildren() {
      return this.children;
   }

   public final CommentSheet getComment() {
      return this.comment;
   }

   /**
    * The point array is returned as stored, with no copy, so edits through it change this node.
    */
   public final Point[] getConnectCornerPts() {
      return this.connectCornerPts;
   }

   public final KWCover[] getCovers() {
      return this.covers;
   }

   public final KWShapeFormat getFormat() {
      return this.format;
   }

   public final String getFormula() {
      return this.formula;
   }

   public final PathSegList[] getGeometries() {
      return this.geometries;
   }

   public final KWGraffiti getGraffiti() {
      return this.graffiti;
   }

   /**
    * Reads the capitalised `Hyper` field; the getter name differs from the field only by case.
    */
   public final HyperlinkSheet getHyper() {
      return this.Hyper;
   }

   public final KWImageGraffiti getImageGraffiti() {
      return this.imageGraffiti;
   }

   /**
    * Returns the `KWReal` object, which is separate from the boxed `height` Float read by
    * `getHeight`.
    */
   public final KWReal getItemHeight() {
      return this.itemHeight;
   }

   public final KWReal getItemWidth() {
      return this.itemWidth;
   }

   public final KWReal getItemX() {
      return this.itemX;
   }

   public final KWReal getItemY() {
      return this.itemY;
   }

   public final Margins getMargins() {
      return this.margins;
   }

   public final String getMarkName() {
      return this.markName;
   }

   /**
    * May return null; there is no fallback String for names.
    */
   public final String getName() {
      return this.name;
   }

   public final Note getNote() {
      return this.note;
   }

   public final KWPageExInfo getPageExInfo() {
      return this.pageExInfo;
   }

   public final Margins getPrintMargins() {
      return this.printMargins;
   }

   public final KWQuoteSheet getQuoteSheet() {
      return this.quoteSheet;
   }

   public final long[] getRelatFromIDs() {
      return this.relatFromIDs;
   }

   public final long[] getRelatToIDs() {
      return this.relatToIDs;
   }

   public final long[] getSlideIDs() {
      return this.slideIDs;
   }

   public final KWSlideSheet getSlideSheet() {
      return this.slideSheet;
   }

   public final long[] getSubShapeIDs() {
      return this.subShapeIDs;
   }

   public final String getSuffix() {
      return this.suffix;
   }

   public final KWSuperNote getSuperNote() {
      return this.superNote;
   }

   public final Table getTable() {
      return this.table;
   }

   /**
    * Returns the stored Color reference, or null when unset.
    */
   public final Color getTaskCardColor() {
      return this.taskCardColor;
   }

   public final TaskInfo getTaskInfo() {
      return this.taskInfo;
   }

   public final KWText getText() {
      return this.text;
   }

   public final String getThemeName() {
      return this.themeName;
   }

   /**
    * Returns the stored transform reference, or null when unset.
    */
   public final Transform getTransform() {
      return this.transform;
   }

   /**
    * Setters from here assign directly with no validation, so null is accepted for object
    * parameters.
    */
   public final void setItemX(KWReal itemX) {
      this.itemX = itemX;
   }

   /**
    * The float is autoboxed on assignment, so after any call the field is non-null and
    * `_getScrollPtY` no longer returns null; writing the public field directly is the only way
    * shown to make it null again.
    */
   public final void setScrollPtY(float scrollPtY) {
      this.scrollPtY = scrollPtY;
   }

   public final void setTaskInfo(TaskInfo taskInfo) {
      this.taskInfo = taskInfo;
   }

   /**
    * Boxing the primitive means that even `setIsLocked(false)` turns the field from null into
    * FALSE, which `_getIsLocked` can tell apart and `getIsLocked` cannot.
    */
   public final void setIsLocked(boolean isLocked) {
      this.isLocked = isLocked;
   }

   public final void setTransform(Transform transform) {
      this.transform = transform;
   }

   public final void setHeight(float height) {
      this.height = height;
   }

   /**
    * The lower-case parameter is stored into the capitalised field.
    */
   public final void setHDDataIdx(long hdDataIdx) {
      this.HDDataIdx = hdDataIdx;
   }

   public final void setTextBoxSettingWidth(float textBoxSettingWidth) {
      this.textBoxSettingWidth = textBoxSettingWidth;
   }

   public final void setXSheet(long xSheet) {
      this.xSheet = xSheet;
   }

   public final void setZoom(float zoom) {
      this.zoom = zoom;
   }

   public final void setMinRadius(float minRadius) {
      this.minRadius = minRadius;
   }

   /**
    * Passing -1L stores a real value that the plain getter cannot tell apart from an absent id.
    */
   public final void setId(long id) {
      this.id = id;
   }

   public final void setTogglerID(long togglerID) {
      this.togglerID = togglerID;
   }

   public final void setFirstCtrlPtX(float firstCtrlPtX) {
      this.firstCtrlPtX = firstCtrlPtX;
   }

   /**
    * Writes the capitalised `VSpacing` field from the lower-case parameter.
    */
   public final void setVSpacing(int vSpacing) {
      this.VSpacing = vSpacing;
   }

   public final void setSTimeLineRowCount(int sTimeLineRowCount) {
      this.sTimeLineRowCount = sTimeLineRowCount;
   }

   /**
    * The caller's array is stored by reference, so later writes to it by the caller show up in
    * this node.
    */
   public final void setCalloutIDs(long[] calloutIDs) {
      this.calloutIDs = calloutIDs;
   }

   public final void setThickness(float thickness) {
      this.thickness = thickness;
   }

   public final void setCommunityID(long communityID) {
      this.communityID = communityID;
   }

   public final void setTable(Table table) {
      this.table = table;
   }

   public final void setMarkIndex(int markIndex) {
      this.markIndex = markIndex;
   }

   public final void setConnectCornerPts(Point[] connectCornerPts) {
      this.connectCornerPts = connectCornerPts;
   }

   public final void setSTimeLineMode(int sTimeLineMode) {
      this.sTimeLineMode = sTimeLineMode;
   }

   public final void setCalloutFromID(long calloutFromID) {
      this.calloutFromID = calloutFromID;
   }

   public final void setCovers(KWCover[] covers) {
      this.covers = covers;
   }

   /**
    * Replaces the whole child array at once; passing null detaches every child from this node's
    * view of the tree.
    */
   public final void setChildren(KWObject[] children) {
      this.children = children;
   }

   public final void setPrintMargins(Margins printMargins) {
      this.printMargins = printMargins;
   }

   public final void setAngle(float angle) {
      this.angle = angle;
   }

   public final void setClrThemeID(int clrThemeID) {
      this.clrThemeID = clrThemeID;
   }

   public final void setGraffiti(KWGraffiti graffiti) {
      this.graffiti = graffiti;
   }

   public final void setDrillerID(long drillerID) {
      this.drillerID = drillerID;
   }

   public final void setTextStyle(int textStyle) {
      this.textStyle = textStyle;
   }

   public final void setBranchFmt(BranchFormat branchFmt) {
      this.branchFmt = branchFmt;
   }

   public final void setAudioNote(KWAudioNote audioNote) {
      this.audioNote = audioNote;
   }

   public final void setIsDriller(boolean isDriller) {
      this.isDriller = isDriller;
   }

   public final void setFirstCrossPtY(float firstCrossPtY) {
      this.firstCrossPtY = firstCrossPtY;
   }

   public final void setFirstCrossPtX(float firstCrossPtX) {
      this.firstCrossPtX = firstCrossPtX;
   }

   /**
    * After this call `getShapeStyle` returns the given value, including -1L if that was passed.
    */
   public final void setShapeStyle(long shapeStyle) {
      this.shapeStyle = shapeStyle;
   }

   public final void setIsHideContent(boolean isHideContent) {
      this.isHideContent = isHideContent;
   }

   public final void setNumStyle(int numStyle) {
      this.numStyle = numStyle;
   }

   public final void setFlexoStyle(int flexoStyle) {
      this.flexoStyle = flexoStyle;
   }

   public final void setFormat(KWShapeFormat format) {
      this.format = format;
   }

   public final void setToShapeID(long toShapeID) {
      this.toShapeID = toShapeID;
   }

   /**
    * Boxed on assignment, so `_getIntelligentConn_hasManuModified` stops returning null after the
    * first call.
    */
   public final void setIntelligentConn_hasManuModified(boolean intelligentConn_hasManuModified) {
      this.intelligentConn_hasManuModified = intelligentConn_hasManuModified;
   }

   public final void setIsTextChanged(boolean isTextChanged) {
      this.isTextChanged = isTextChanged;
   }

   public final void setTypeAttachParam(int typeAttachParam) {
      this.typeAttachParam = typeAttachParam;
   }

   public final void setIsRelatShowTop(boolean isRelatShowTop) {
      this.isRelatShowTop = isRelatShowTop;
   }

   public final void setBoundID(long boundID) {
      this.boundID = boundID;
   }

   public final void setNumLevel(int numLevel) {
      this.numLevel = numLevel;
   }

   public final void setIsPortrait(boolean isPortrait) {
      this.isPortrait = isPortrait;
   }

   public final void setItemY(KWReal itemY) {
      this.itemY = itemY;
   }

   public final void setItemWidth(KWReal itemWidth) {
      this.itemWidth = itemWidth;
   }

   public final void setPinY(float pinY) {
      this.pinY = pinY;
   }

   /**
    * Stores into the capitalised `Hyper` field; the parameter is named `sheet`.
    */
   public final void setHyper(HyperlinkSheet sheet) {
      this.Hyper = sheet;
   }

   public final void setFormula(String formula) {
      this.formula = formula;
   }

   public final void setWidth(float width) {
      this.width = width;
   }

   public final void setImageGraffiti(KWImageGraffiti imageGraffiti) {
      this.imageGraffiti = imageGraffiti;
   }

   public final void setOrgAssistantDirect(int orgAssistantDirect) {
      this.orgAssistantDirect = orgAssistantDirect;
   }

   /**
    * The array is stored as given, null included.
    */
   public final void setGeometries(PathSegList[] geometries) {
      this.geometries = geometries;
   }

   public final void setIsLayoutAny(boolean isLayoutAny) {
      this.isLayoutAny = isLayoutAny;
   }

   public final void setNote(Note note) {
      this.note = note;
   }

   public final void setIOSDataIdx(long iOSDataIdx) {
      this.iOSDataIdx = iOSDataIdx;
   }

   public final void setIsShowBg(boolean isShowBg) {
      this.isShowBg = isShowBg;
   }

   public final void setSectorLeft(float sectorLeft) {
      this.sectorLeft = sectorLeft;
   }

   public final void setRelativePosX(float relativePosX) {
      this.relativePosX = relativePosX;
   }

   public final void setMargins(Margins margins) {
      this.margins = margins;
   }

   public final void setAnchorID(long anchorID) {
      this.anchorID = anchorID;
   }

   public final void setToSuperID(long toSuperID) {
      this.toSuperID = toSuperID;
   }

   public final void setIsFitto(boolean isFitto) {
      this.isFitto = isFitto;
   }

   /**
    * Writes the capitalised `HSpacing` field from the lower-case parameter.
    */
   public final void setHSpacing(int hSpacing) {
      this.HSpacing = hSpacing;
   }

   public final void setSectorWeight(float sectorWeight) {
      this.sectorWeight = sectorWeight;
   }

   public final void setItemHeight(KWReal itemHeight) {
      this.itemHeight = itemHeight;
   }

   public final void setQuoteSheet(KWQuoteSheet quoteSheet) {
      this.quoteSheet = quoteSheet;
   }

   /**
    * Accepts null, and `getName` then returns null, since String fields have no fallback.
    */
   public final void setName(String name) {
      this.name = name;
   }

   public final void setSTimeLineWidth(int sTimeLineWidth) {
      this.sTimeLineWidth = sTimeLineWidth;
   }

   public final void setTaskCardColor(Color taskCardColor) {
      this.taskCardColor = taskCardColor;
   }

   public final void setIsLineMode(boolean isLineMode) {
      this.isLineMode = isLineMode;
   }

   public final void setNumPosition(int numPosition) {
      this.numPosition = numPosition;
   }

   public final void setVLayoutSpace(int vLayoutSpace) {
      this.vLayoutSpace = vLayoutSpace;
   }

   public final void setSubShapeIDs(long[] subShapeIDs) {
      this.subShapeIDs = subShapeIDs;
   }

   public final void setTextThemeID(int textThemeID) {
      this.textThemeID = textThemeID;
   }

   public final void setLayout(long layout) {
      this.layout = layout;
   }

   public final void setThemeID(int themeID) {
      this.themeID = themeID;
   }

   public final void setRainbow(int rainbow) {
      this.rainbow = rainbow;
   }

   public final void setSlideSheet(KWSlideSheet slideSheet) {
      this.slideSheet = slideSheet;
   }

   public final void setFromShapeID(long fromShapeID) {
      this.fromShapeID = fromShapeID;
   }

   public final void setFirstCtrlPtY(float firstCtrlPtY) {
      this.firstCtrlPtY = firstCtrlPtY;
   }

   public final void setSectorAngle(float sectorAngle) {
      this.sectorAngle = sectorAngle;
   }

   public final void setFmtMask(long fmtMask) {
      this.fmtMask = fmtMask;
   }

   public final void setIsDragged(boolean isDragged) {
      this.isDragged = isDragged;
   }

   /**
    * Pairs with `getMarkGroup`; null is stored and returned as is.
    */
   public final void setMarkGroup(String markGroup) {
      this.markGroup = markGroup;
   }

   public final void setIsHide(boolean isHide) {
      this.isHide = isHide;
   }

   public final void setIsOrgAssistant(boolean isOrgAssistant) {
      this.isOrgAssistant = isOrgAssistant;
   }

   public final void setIconPosY(float iconPosY) {
      this.iconPosY = iconPosY;
   }

   public final void setMaxRadius(float maxRadius) {
      this.maxRadius = maxRadius;
   }

   public final void setSlideIDs(long[] slideIDs) {
      this.slideIDs = slideIDs;
   }

   public final void setLayoutSet(long layoutSet) {
      this.layoutSet = layoutSet;
   }

   /**
    * Boxes the int, so `getType` returns exactly this value from then on, including -1.
    */
   public final void setType(int type) {
      this.type = type;
   }

   public final void setIsMatrixColMarkShow(boolean isMatrixColMarkShow) {
      this.isMatrixColMarkShow = isMatrixColMarkShow;
   }

   public final void setSectorTextMode(int sectorTextMode) {
      this.sectorTextMode = sectorTextMode;
   }

   public final void setEffThemeID(int effThemeID) {
      this.effThemeID = effThemeID;
   }

   /**
    * The id array is held by reference, like the other array setters.
    */
   public final void setRelatToIDs(long[] relatToIDs) {
      this.relatToIDs = relatToIDs;
   }

   public final void setIconPosX(float iconPosX) {
      this.iconPosX = iconPosX;
   }

   public final void setSectorRight(float sectorRight) {
      this.sectorRight = sectorRight;
   }

   public final void setSecondCtrlPtY(float secondCtrlPtY) {
      this.secondCtrlPtY = secondCtrlPtY;
   }

   public final void setIsSectorAlign(boolean isSectorAlign) {
      this.isSectorAlign = isSectorAlign;
   }

   public final void setPinX(float pinX) {
      this.pinX = pinX;
   }

   public final void setStartAngle(float startAngle) {
      this.startAngle = startAngle;
   }

   public final void setStyleMask(long styleMask) {
      this.styleMask = styleMask;
   }

   public final void setSuperNote(KWSuperNote superNote) {
      this.superNote = superNote;
   }

   public final void setSuffix(String suffix) {
      this.suffix = suffix;
   }

   public final void setRelatFromIDs(long[] relatFromIDs) {
      this.relatFromIDs = relatFromIDs;
   }

   public final void setMarkResIdx(long markResIdx) {
      this.markResIdx = markResIdx;
   }

   public final void setPaperUnit(long paperUnit) {
      this.paperUnit = paperUnit;
   }

   public final void setSecondCrossPtX(float secondCrossPtX) {
      this.secondCrossPtX = secondCrossPtX;
   }

   public final void setResIdx(long resIdx) {
      this.resIdx = resIdx;
   }

   public final void setFromID(long fromID) {
      this.fromID = fromID;
   }

   public final void setImgPos(int imgPos) {
      this.imgPos = imgPos;
   }

   public final void setAttach(AttachmentSheet attach) {
      this.attach = attach;
   }

   public final void setLayoutDir(int layoutDir) {
      this.layoutDir = layoutDir;
   }

   public final void setIsToggler(boolean isToggler) {
      this.isToggler = isToggler;
   }

   /**
    * The caller keeps a shared reference to the stored array.
    */
   public final void setBoundSubIDs(long[] boundSubIDs) {
      this.boundSubIDs = boundSubIDs;
   }

   public final void setCalloutLayoutDir(long calloutLayoutDir) {
      this.calloutLayoutDir = calloutLayoutDir;
   }

   public final void setComment(CommentSheet comment) {
      this.comment = comment;
   }

   public final void setEffect(int effect) {
      this.effect = effect;
   }

   public final void setHLayoutSpace(int hLayoutSpace) {
      this.hLayoutSpace = hLayoutSpace;
   }

   public final void setIsCtrlPtChanged(boolean isCtrlPtChanged) {
      this.isCtrlPtChanged = isCtrlPtChanged;
   }

   public final void setIsMatrixRowMarkShow(boolean isMatrixRowMarkShow) {
      this.isMatrixRowMarkShow = isMatrixRowMarkShow;
   }

   public final void setIsShowToggle(boolean isShowToggle) {
      this.isShowToggle = isShowToggle;
   }

   public final void setIsTextHasBulletPoint(boolean isTextHasBulletPoint) {
      this.isTextHasBulletPoint = isTextHasBulletPoint;
   }

   public final void setMarkName(String markName) {
      this.markName = markName;
   }

   public final void setNumberRate(float numberRate) {
      this.numberRate = numberRate;
   }

   public final void setPageExInfo(KWPageExInfo pageExInfo) {
      this.pageExInfo = pageExInfo;
   }

   /**
    * Once set, `getPaperHeight` returns this value instead of the -1.0F fallback.
    */
   public final void setPaperHeight(float paperHeight) {
      this.paperHeight = paperHeight;
   }

   public final void setPaperWidth(float paperWidth) {
      this.paperWidth = paperWidth;
   }

   public final void setPrintZoom(int printZoom) {
      this.printZoom = printZoom;
   }

   public final void setRelatConnectorPercent(float relatConnectorPercent) {
      this.relatConnectorPercent = relatConnectorPercent;
   }

   public final void setRelativePosY(float relativePosY) {
      this.relativePosY = relativePosY;
   }

   public final void setScrollPtX(float scrollPtX) {
      this.scrollPtX = scrollPtX;
   }

   public final void setSecondCrossPtY(float secondCrossPtY) {
      this.secondCrossPtY = secondCrossPtY;
   }

   public final void setSecondCtrlPtX(float secondCtrlPtX) {
      this.secondCtrlPtX = secondCtrlPtX;
   }

   public final void setShpThemeID(int shpThemeID) {
      this.shpThemeID = shpThemeID;
   }

   public final void setSuperID(long superID) {
      this.superID = superID;
   }

   /**
    * Replaces the text object reference; null is accepted.
    */
   public final void setText(KWText text) {
      this.text = text;
   }

   public final void setTextBoxSettingHeight(float textBoxSettingHeight) {
      this.textBoxSettingHeight = textBoxSettingHeight;
   }

   public final void setThemeName(String themeName) {
      this.themeName = themeName;
   }

   public final void setToID(long toID) {
      this.toID = toID;
   }

   public final void setYSheet(long ySheet) {
      this.ySheet = ySheet;
   }

   /**
    * The value is boxed into the field, after which `getZorder` and `_getZorder` both return it.
    */
   public final void setZorder(int zorder) {
      this.zorder = zorder;
   }
}
