package com.melnoro.edbean.view;
import android.text.TextUtils;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.ClipbdManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDLayoutNormal;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDSelectTool;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.EDPageFormatAction;
import com.melnoro.edbean.edobject.action.LayoutAction;
import com.melnoro.edbean.edobject.action.NumberingAction;
import com.melnoro.edbean.edobject.action.PageFormatAction;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.TextFindResult;
import com.melnoro.edbean.format.EDPageFormat;
import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.List;
import java.util.Vector;

/**
 * This class connects a document's active page to edit operations and text search. Edits that take
 * a while run off the main thread, and results are delivered on the main thread.
 */
public class DocAider implements SearchController {

  private final EDDocument document;
  private final List<EDMarkGroup> allMarkGroup;
  int searchType;
  private boolean canSaveDoc;
  String mFindStr;
  private int activePageFlag;
  private final ClipbdManager clipbdManager = new ClipbdManager();
  ViewListener viewListener;
  private EDItem scrollItem;
  /**
   * A value of -1 means no current match. Search methods move it within mFindTexts.
   */
  int mFindTextIndex = -1;
  private final List<TextFindResult> mFindTexts;
  protected EDPage activePage;
  boolean needReFind;

  public void changeConnectorStyle(int scheme) {
    ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
      @Override
      public void run() {
        // This runs on a pool thread and does nothing while the pointer tool is active.
        if (getSelectTool() == null || getSelectTool().isPointerActive()) {
          return;
        }
        EDPage page = getActivePage();
        if (page == null) {
          return;
        }
        // 获取当前激活的元素
        Vector container = new Vector<>();

        EDItem activeItem =  getActiveItem();
        // With no selection, the main idea is styled. A child item is replaced by its parent
        // mind-map shape. A multi-selection expands to its selectable members.
        if (activeItem == null) {
          activeItem = page.getMainIdea();
          container.add(activeItem);
        } else if (activeItem.asMMShape() != null) {
          container.add(activeItem);
        } else if (activeItem.isChildOfShape() && activeItem.getParent() != null && activeItem.getParent().asMMShape() != null) {
          container.add(activeItem.getParent().asMMShape());
        } else if (activeItem.asMultiSel() != null) {
          activeItem.addSelectable(container, true);
        }
        if (container.size() == 0) {
          return;
        }

        // 记录 Undo / Redo
        ActionManager.beginItemChange(page, "Connector Style");
        ActionManager.recordIndexChange(2, 2099072);

        // 逐个设置为指定类型
        for (int i = 0; i < container.size(); i++) {
          EDItem item = (EDItem) container.get(i);
          EDMMShape mmShape = item.asMMShape();
          if (mmShape != null) {
            mmShape.setConnectorStyle(mmShape, scheme);
          }
        }

        // 提交 Undo
        ActionManager.commitUndoAction();
        EDLayoutMindmap.relayoutPage(page);
        updateSelectTool();
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(1);

        if (viewListener != null) viewListener.onDismiss();
      }
    });
  }

  @Override
  public int findFirst(String findStr, int seachMode, int searchType) {
    if (getActivePage() == null) {
      return 2;
    }

    // result is reused. It only reaches the check below after a fresh findMatchingTexts call,
    // because the cache can only be empty after a new search.
    boolean result = findStr.equals(mFindStr);
    if (!result) {
      // 文字 不一样 重新搜
      mFindTextIndex = 0;
      mFindTexts.clear();
      mFindStr = findStr;
    }

    // needReFind forces a new search even when cached matches exist for the same string.
    if (mFindTexts.isEmpty() || needReFind) {
      mFindTexts.clear();
      result = getActivePage().findMatchingTexts(findStr, mFindTexts, seachMode);
      expandFoundItems();
    }

    if (mFindTexts.size() == 0) {
      // Returns 2 with no page, 3 when the only matches are hidden or the first match is hidden in
      // view, 0 when nothing matched, and 5 once a match is selected.
      return result ? 3 : 0;
    }
    mFindTextIndex = 0;

    int shapeId = mFindTexts.get(0).getShapeID();
    if ((seachMode & 0x10) == 0) {
      EDItem item = getActivePage().getItem(shapeId);
      if (item != null && item.isHiddenInView()) {
        return 3;
      }
    }
    selectShapeAsync(shapeId, seachMode, true, false);
    return 5;
  }

  public int getActivePageFlag() {
    return activePageFlag;
  }

  public Observable changeLayout(LayoutMode layoutStyle, String layoutName) {
    return Observable.create(new ObservableOnSubscribe<EDItem>() {
      @Override
      public void subscribe(ObservableEmitter emitter) {
        LayoutAction action;

        EDPage activePage = getActivePage();
        if (activePage == null) {
          return;
        }

        EDItem activeItem = getActiveItem();
        if (activeItem != null && activeItem.isChildOfShape()) {
          activeItem = activeItem.getItem();
        }
        if (activeItem == null || (activeItem.asMMShape() == null && activeItem.asMultiSel() == null)) {
          activeItem = activePage.findMainIdea(false);
        }
        if (activeItem == null || activeItem.isHiddenFlag(false)) {
          return;
        }

        LayoutMode activeLayout = layoutStyle;
        boolean shapeChange = false;
        boolean needChangeLayout = false;
        boolean layoutChange = false;

        // Old layouts are saved in the same order as libShapes, so index i below compares each
        // shape's layout before and after the change. This relies on libShapes staying unchanged
        // in between.
        Vector ptmShapeLayoutList = new Vector<LayoutMode>();
        Vector libShapes = new Vector();
        activePage.collectLayoutShapes(libShapes);

        int n = 0;
        for (; n < libShapes.size(); ++n) {
          ptmShapeLayoutList.add(((EDMMShape) libShapes.get(n)).getLayout2());
          EDLayoutNormal.sTopLytMap.append(((EDMMShape) libShapes.get(n)).getObjectId(), ((EDMMShape) libShapes.get(n)).getLayout2().getLayout());
          // shapeChange is set when any shape moves into or out of a free or radial layout. This
          // widens the undo collection and triggers side updates for non-fishbone shapes.
          if (layoutStyle != ((EDMMShape) libShapes.get(n)).getLayout2() && (EDConst.isFreeLayout(((EDMMShape) libShapes.get(n)).getLayout2()) || EDConst.isFreeLayout(layoutStyle) || EDConst.isRadialLayout(((EDMMShape) libShapes.get(n)).getLayout2()) || EDConst.isRadialLayout(layoutStyle))) {
            shapeChange = true;
          }
        }

        if (activeItem.asMMShape() != null) {
          activeLayout = activeItem.asMMShape().getLayout2();
          if (activeLayout != layoutStyle) {
            needChangeLayout = true;
          }
          // layoutChange is set when exactly one of the old and new layouts is a bracket layout.
          if (((EDConst.isBracketLayout(activeLayout) && !EDConst.isBracketLayout(layoutStyle)) || (!EDConst.isBracketLayout(activeLayout) && EDConst.isBracketLayout(layoutStyle)))) {
            layoutChange = true;
          }
        } else if (activeItem.asMultiSel() != null) {
          EDMMShape mainShape = activeItem.asMultiSel().getMainShape();
          if (mainShape != null) {
            activeLayout = mainShape.getLayout2();
          }
          needChangeLayout = true;
        }
        if (needChangeLayout) {
          // The action is created before anything is changed, so collectUndoItems records the
          // layout state before the change. It is pushed only at the end.
          action = new LayoutAction(activePage, layoutName);
          action.collectUndoItems((shapeChange ? 3157900 : 0));
        } else {
          action = null;
        }

        if (activeItem.isMainIdea() && layoutStyle == LayoutMode.OLyt_Any && !EDConst.isMapLayout(activeLayout)) {
          activeItem.supportsLayout(LayoutMode.OLyt_Map);
          EDLayoutMindmap.relayoutPage(activePage);
        }
        if (!activeItem.supportsLayout(layoutStyle)) {
          return;
        }
        EDMMShape shape = null;
        shape = activeItem.asMMShape();
        if (shape != null) {
          if (activeItem.getOrCreateText() != null) {
            LayoutMode layout = shape.getLayout2();
            if (layout == LayoutMode.OLyt_Tree || layout == LayoutMode.OLyt_TreeUp || layout == LayoutMode.OLyt_Top || layout == LayoutMode.OLyt_Bottom || layout == LayoutMode.OLyt_TopBottom || layout == LayoutMode.OLyt_TimeBottom || layout == LayoutMode.OLyt_TimeTop) {
              EDTextFormat format = new EDTextFormat();
              format.getDefaultParagraph().setMode(4);
              shape.applyTextFormat(shape.getText().getTextFormat(), 8192);
              shape.refreshTextLayout();
            }
          }
        }

        if (activeItem.isMainIdea()) {
          activePage.applyLayout(layoutStyle, false);
        }
        for (int i = 0; i < libShapes.size(); i++) {
          LayoutMode layoutMode = ((EDMMShape) libShapes.get(i)).getLayout2();
          if (ptmShapeLayoutList.get(i) == layoutMode) {
            continue;
          }
          // neither the old nor the new layout is a fishbone one
          if (ptmShapeLayoutList.get(i) != LayoutMode.OLyt_FishLeft && ptmShapeLayoutList.get(i) != LayoutMode.OLyt_FishRight && layoutMode != LayoutMode.OLyt_FishLeft && layoutMode != LayoutMode.OLyt_FishRight) {
            if (shapeChange) {
              activePage.updateShapeSide((EDMMShape) libShapes.get(i), false, layoutChange);
            }
            continue;
          }
          if ((ptmShapeLayoutList.get(i) == LayoutMode.OLyt_FishLeft || ptmShapeLayoutList.get(i) == LayoutMode.OLyt_FishRight) && (layoutMode == LayoutMode.OLyt_FishLeft || layoutMode == LayoutMode.OLyt_FishRight)) {
            activePage.updateShapeSide((EDMMShape) libShapes.get(i), false, layoutChange);
          } else {
            activePage.updateShapeSide((EDMMShape) libShapes.get(i), true, layoutChange);
          }
        }
        if (shape != null) {
          if (!libShapes.contains(shape) && layoutChange) {
            shape.applyDefaultStyle();
          }
        }

        // For the main idea, branches are relaid before and after the page relayout. The second
        // pass also depends on whether the new layout is a map layout.
        boolean isAllLayoutChange = activePage.hasLayoutChanged(activeLayout);
        if (isAllLayoutChange) {
          if (activeItem.isMainIdea()) {
            activePage.relayoutBranches(false, false, false, true);
          }
        }
        EDLayoutMindmap.relayoutPage(activePage);
        activePage.refreshLayout();
        if (isAllLayoutChange) {
          if (activeItem.isMainIdea()) {
            activePage.relayoutBranches(EDConst.isMapLayout(layoutStyle), false, true, true);
          }
        }

        if (activePage.getSpacing().isEnabled()) {
          activePage.updatePageLayout(activePage.getSpacing().getValue(), false);
        }

        if (action != null) {
          getActionManager().pushUndo(action);
        }

        updateSelectTool();

        setSelectToolEnabled(false);
        // Fishbone and radial layouts, old or new, get an extra doc event 21.
        if (EDConst.isFishLayout(activeLayout) || EDConst.isFishLayout(layoutStyle) || EDConst.isRadialLayout(activeLayout) || EDConst.isRadialLayout(layoutStyle)) {
          LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(21);
        }
        LiveDataBus.get().with("bus_key_layout_change", Integer.class).postValue(layoutStyle.getLayout());
        if (viewListener != null) {
          viewListener.onDismiss();
          viewListener.setLocked(false);
        }

        emitter.onNext(getActiveItem());
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public List getMarkGroups2() {
    return allMarkGroup;
  }

  public Observable changeSpacing(final int value, final boolean horSpacing) {
    return Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter emitter) {
        boolean changed = false;
        if (getActivePage() == null) {
          emitter.onNext(false);
          return;
        }

        // A value of 0 recomputes spacing from the page. Any other value sets horizontal or
        // vertical spacing. Exactly one value is emitted per subscription.
        if (value == 0) {
          changed = getActivePage().updateSpacing();
        } else {
          if (horSpacing) {
            changed = getActivePage().setSpacing(value, true);
          } else {
            changed = getActivePage().setSpacing(value, false);
          }
        }

        if (changed) {
          setSelectToolEnabled(false);
          getActivePage().refreshLayout();

          updateSelectToolState();

          postDocEvent(1);
          postDocEvent(12);
          if (viewListener != null) viewListener.onDismiss();
        }

        emitter.onNext(changed);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public boolean isSaveable() {
    return canSaveDoc;
  }

  public Observable setNumbering(int type, int level) {
    return Observable.create(new ObservableOnSubscribe<EDItem>() {
      @Override
      public void subscribe(ObservableEmitter emitter) {
        EDPage activePage = getActivePage();
        EDItem activeItem = getActiveItem();
        if (activePage == null || activeItem == null) {
          return;
        }

        Vector uppers = new Vector<>();
        if (getSelectedShape(uppers) == null || uppers.size() == 0) {
          return;
        }

        NumberingAction action = new NumberingAction(activePage, "Edit Numbering");
        // The undo action is pushed before any branch format changes, so it captures the state
        // before the edit.
        getActionManager().pushUndo(action);

        EDMMShape shape = null;
        for (int i = 0; i < uppers.size(); i++) {
          if (((EDItem) uppers.get(i)).isChildOfShape() && ((EDItem) uppers.get(i)).getParent() != null) {
            shape = ((EDItem) uppers.get(i)).getParent().asMMShape();
          } else {
            shape = ((EDItem) uppers.get(i)).asMMShape();
          }
          if (shape == null) continue;
          int numType = shape.getBranchFormat().getNumType();
          int numLevel = shape.getBranchFormat().getNumLevel();

          // Type 14 switches numbering off. Types 0..7 pick the style as type + 1 (type 3 gives
          // numType 4). Types 8..12 keep the style, at least 1, and set the depth to type - 7
          // (type 10 gives level 3). Type 13 sets depth 200.
          if (type == 14) {
            numType = 0;
          } else {
            numType = numType == 0 ? 1 : numType;
            if (type >= 0 && type < 8) {
              numType = type + 1;
            } else if (type >= 8 && type < 13) {
              int branchLevel = type - 8;
              numLevel = branchLevel + 1;
            } else if (type == 13) {
              numLevel = 200;
            }
          }
          // && binds tighter than ||, so a change of numType alone always rewrites the format,
          // while a change of level or position only counts when numbering stays on (numType !=
          // 0).
          if (numType != shape.getBranchFormat().getNumType() || (numLevel != shape.getBranchFormat().getNumLevel() || level != shape.getBranchFormat().getNumPosition()) && numType != 0) {
            shape.getBranchFormat().setNumberingFormat(numType, numLevel, level);
          }
        }
        activePage.renumberBranches(false);

        // shape holds the last entry of the loop, or null if none resolved, in which case id 0 is
        // passed.
        refreshShapeLayout(shape != null ? shape.getId() : 0);
        EDLayoutMindmap.relayoutPage(activePage);
        activePage.refreshLayout();
        updateSelectToolState();
        LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(1);
        LiveDataBus.get().with("bus_key_update_branch_number", EDItem.class).postValue(activeItem);

        if (viewListener != null) viewListener.onDismiss();

        emitter.onNext(activeItem);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public int getFindTextIndex() {
    return mFindTextIndex;
  }

  public ClipbdManager getClipbdManager() {
    return clipbdManager;
  }

  public void setPageOverlap(boolean overlap) {
    ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
      @Override
      public void run() {
        try {
          EDPage activePage = getActivePage();
          boolean isCurrentOverlap = activePage.isOverlap();
          if (overlap == isCurrentOverlap) {
            return;
          }
          // The undo action collects the state before the page format and overlap flag are
          // changed.
          LayoutAction action = new EDPageFormatAction(activePage, ActionManager.getUndoString(35));
          action.collectUndoItems(0);
          getActionManager().pushUndo(action);
          EDPageFormat pageFormat = (EDPageFormat) getDocument().getFormatManager().getPageFormats().get(activePage.getId());
          // The first overlap change creates the page format and stores it under the page id.
          if (pageFormat == null) {
            pageFormat = new EDPageFormat();
            pageFormat.setPageId(activePage.getId());
            getDocument().getFormatManager().getPageFormats().put(activePage.getId(), pageFormat);
          }
          pageFormat.setOverLap(overlap ? 1 : 0);
          activePage.setOverlap(overlap);
          // Only turning overlap off relays the page and clears its cache before the redraw.
          if (!overlap) {
            EDLayoutMindmap.relayoutPage(activePage);
            activePage.refreshLayout();

            activePage.clearCache();
            notifyRedraw();
          }
        } catch (Exception e) {

        }
      }
    });
  }

  @Override
  public int findAtCurrent(String findStr, int searchMode, int searchType) {
    if (getActivePage() == null) {
      return 2;
    }

    mFindTexts.clear();
    mFindStr = findStr;
    boolean foundHidden = getActivePage().findMatchingTexts(findStr, mFindTexts, searchMode);
    if (mFindTexts.size() == 0) {
      return !foundHidden ? 0 : 3;
    }
    // A stale index from an earlier, longer result list is clamped back to the first match.
    if (mFindTextIndex >= mFindTexts.size() || mFindTextIndex < 0) {
      mFindTextIndex = 0;
    }

    int shapeId = mFindTexts.get(mFindTextIndex).getShapeID();
    if ((searchMode & 0x10) != 0) {
      EDItem textItem = getActivePage().getItem(shapeId);
      if (textItem != null && textItem.isHiddenInView()) {
        return 3;
      }
    }
    selectShapeAsync(shapeId, searchMode, true, false);
    return 5;
  }

  /**
   * Returns 0 while the pointer tool is active or no page is shown.
   */
  public int getShapeStatus(EDMMShape shape) {
    if (getSelectTool() == null || getSelectTool().isPointerActive()) {
      return 0;
    }
    if (getActivePage() == null) {
      return 0;
    }
    return shape.syncSectorLevel();
  }

  public void setPageColor(int color) {
    if (getActivePage() == null) {
      return;
    }
    // The alpha of an existing solid fill is kept, otherwise the fill is opaque. For example, a
    // current solid alpha of 128 with a new color 0xFF0000 gives red at alpha 128.
    int alpha = 255;
    if (getActivePage().getFill().getFillType() == PaintType.PT_SolidColor) {
      alpha = getActivePage().getFill().getSolidColor().getAlpha();
    }

    PageFormatAction action = new PageFormatAction(getActivePage(), "");
    getActionManager().pushUndo(action);

    EDColor clr = new EDColor(color);
    clr.setAlpha(alpha);

    getActivePage().getFill().setFillColor(clr);
    getActivePage().markFillChanged(501);
    getActivePage().clearOpeFlags(32);
    LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(12);
  }

  public EDDocument getDocument() {
    return this.document;
  }

  public void setTextureFromFile(String file) {
    if (getActivePage() == null) {
      return;
    }
    if (TextUtils.isEmpty(file)) {
      return;
    }

    PageFormatAction action = new PageFormatAction(getActivePage(), "");
    getActionManager().pushUndo(action);
    // The path must contain a '.'. The copy gets a fresh UUID name with the same extension, such
    // as ".png", so repeated imports never overwrite each other.
    String ext = file.substring(file.lastIndexOf("."));
    String newPath = MapFileUtil.getMediaDirPath(getDocument().getMapFile())+ StringUtils.generateUuidNoDash() + ext;
    FileManage.copyFile(file, newPath);

    getActivePage().getFormat().getFillFormat().setType(PaintType.PT_Texture);
    getActivePage().getFormat().getFillFormat().setPath(newPath);
    // A file texture is tiled 1x1. An asset texture in setTextureImage is untiled with tile 0.
    getActivePage().getFormat().getFillFormat().setTileX(1);
    getActivePage().getFormat().getFillFormat().setTileY(1);
    getActivePage().getFormat().getFillFormat().setTransparency(0);

    getActivePage().markFillChanged(500);
    getActivePage().clearOpeFlags(32);
    LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(12);
  }

  @Override
  public int findWithDirection(String findStr, int Mode, boolean fwd, int searchType) {
    if (getActivePage() == null) {
      return 2;
    }

    boolean findStrChanged = !findStr.equals(mFindStr);
    // A new string or search type resets the index to -1, so the first forward step lands on 0 and
    // the first backward step wraps to the last match. With 3 matches, forward from -1 gives 0,
    // and backward gives 2.
    if (findStrChanged || this.searchType != searchType) {
      mFindTextIndex = -1;
      mFindTexts.clear();
      mFindStr = findStr;
    }
    // Stored only after the comparison above, so the next call can detect a type change.
    this.searchType = searchType;

    boolean result = false;
    if (mFindTexts.isEmpty() || needReFind) {
      mFindTexts.clear();
      result = getActivePage().findMatchingTexts(findStr, mFindTexts, Mode);
      expandFoundItems();
    }

    if (mFindTexts.size() == 0) {
      return result ? 3 : 0;
    }

    if (fwd) {
      if (++mFindTextIndex >= mFindTexts.size()) {
        mFindTextIndex = 0;
      }
    } else {
      if (--mFindTextIndex < 0) {
        mFindTextIndex = mFindTexts.size() - 1;
      }
    }

    if (mFindTextIndex >= 0 && mFindTextIndex < mFindTexts.size()) {
      int shapeId = mFindTexts.get(mFindTextIndex).getShapeID();
      if ((Mode & 0x10) == 0) {
        EDItem ms = getActivePage().getItem(shapeId);
        if (ms != null && ms.isHiddenInView()) {
          return 3;
        }
      }
      selectShapeAsync(shapeId, Mode, true, false);
    }
    return 5;
  }

  public EDItem getItemById(int itemId) {
    EDPage activePage = getActivePage();
    if (activePage == null) {
      return null;
    }
    return activePage.getShapeById(itemId);
  }

  /**
   * imagePath is read from the app assets, and alpha is stored as the fill transparency.
   */
  public void setTextureImage(String imagePath, int alpha) {
    if (getActivePage() == null) {
      return;
    }
    if (TextUtils.isEmpty(imagePath)) {
      return;
    }
    PageFormatAction action = new PageFormatAction(getActivePage(), "");
    getActionManager().pushUndo(action);
    String ext = imagePath.substring(imagePath.lastIndexOf("."));
    String newPath = MapFileUtil.getFileBasePath(getDocument().getMapFile()) + "/media/" + StringUtils.generateUuidNoDash() + ext;
    BitmapUtil.copyAssetToFile(document.getContext(), imagePath, newPath);

    getActivePage().getFormat().getFillFormat().setType(PaintType.PT_Texture);
    getActivePage().getFormat().getFillFormat().setTransparency(alpha);
    getActivePage().getFormat().getFillFormat().setTiled(false);
    getActivePage().getFormat().getFillFormat().setPath(newPath);
    getActivePage().getFormat().getFillFormat().setTileX(0);
    getActivePage().getFormat().getFillFormat().setTileY(0);

    getActivePage().markFillChanged(500);
    getActivePage().clearOpeFlags(32);
    LiveDataBus.get().with("bus_key_doc_event", Integer.class).postValue(12);
  }

  /**
   * Returns a clone, so callers can edit it without touching the stored format. A missing format
   * is built from the page flags but not stored. Any failure yields a default format.
   */
  public EDPageFormat getPageFormat() {
    try {
      EDPage page = getActivePage();
      EDPageFormat returnFormat = (EDPageFormat) getDocument().getFormatManager().getPageFormats().get(page.getId());
      if (returnFormat == null) {
        returnFormat = new EDPageFormat();
        returnFormat.setPageId(getActivePage().getId());
        returnFormat.setFreeFloating(page.isFreeFloating() ? 1 : 0);
        returnFormat.setOverLap(page.isOverlap() ? 1 : 0);
      }
      return returnFormat.clone();
    } catch (Exception e) {
      return new EDPageFormat();
    }

  }

  public void notifyFlagChanged(boolean flag) {
    if (viewListener != null) {
      viewListener.setScrollEnabled(flag);
    }
  }

  public EDDocument getDocumentObject() {
    return document;
  }

  /**
   * The selection is read from DocManager's active document, not from this instance's document.
   * Resolved items are appended to uppers.
   */
  public EDShape getSelectedShape(Vector uppers) {
    EDDocument doc = DocManager.getActiveDocument();
    if (doc == null || doc.getDocAider().getActivePage() == null) {
      return null;
    }
    EDItem activeItem = doc.getDocAider().getActiveItem();
    if (activeItem == null || activeItem.getOrCreateText() == null) {
      return null;
    }
    EDShape shape = null;
    // A child of a mind-map shape resolves to its parent. Otherwise a multi-selection yields its
    // main shape, and a single item yields the first collected entry.
    if (activeItem.isChildOfShape() && activeItem.getParent() != null && activeItem.getParent().asMMShape() != null) {
      shape = activeItem.getParent().asShape();
      uppers.add(shape);
    } else {
      activeItem.addSelectable(uppers, true);
      if (activeItem.asMultiSel() != null) {
        shape = activeItem.asMultiSel().getMainShape();
      } else {
        shape = ((EDItem) uppers.get(0)).asShape();
      }
    }
    return shape;
  }

  /**
   * Unlike setScrollItem and setScrollTarget, this also enables scaling and redraws.
   */
  public void setScrollShape(EDMMShape shape) {
    scrollItem = shape;
    if (viewListener != null) {
      viewListener.setScaleEnabled(true);
    }
    notifyRedraw();
  }

  public void setScrollItem(EDItem shape) {
    scrollItem = shape;
  }

  public EDMMShape getActiveShape() {
    if (getSelectTool() == null) return null;
    return getSelectTool().getActiveShape();
  }

  /**
   * This reads the activePage field directly, not getActivePage().
   */
  public EDSelectTool getSelectTool() {
    if ((activePage == null)) {
      return null;
    } else {
      return activePage.getSelectTool();
    }
  }

  public void clearSelectTool() {
    if (getSelectTool() == null) return;
    getSelectTool().markNeedUpFloatings();
  }

  public void setScrollTarget(EDItem item) {
    this.scrollItem = item;
  }
}
