/*
 * Models one cell of a matrix graph layout: its grid position and span, its kind, margins, outline
 * rectangle, and the shape, marker EDItem or stacked sub-layouts it shows. updateSize computes the
 * outline's size from a shape's bounding box, from measured text, from the sub-layouts' total
 * size, or from a 100x60 default. On the way it creates and flags a marker EDItem from a template
 * shape when one is given, then derives mAlignment. Once the outline has been placed with
 * moveOutlineTo or setOutlineSize, updatePosition puts the shape, the text pin, the sub-layouts
 * and the EDItem into that rectangle. It reads the mAlignment set during sizing, so sizing comes
 * first. moveOutlineBy repositions the contents by itself; moveOutlineTo does not.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeText;
import com.melnoro.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MatrixGraphItem {
  // 格子类型
  public enum ItemType {
    eMGTitle,      // 标题格子（显示图形）
    eMGHorHead,    // 列头格子
    eMGVerHead,    // 行头格子
    eMGCorner,     // 角落格子
    eMGContent,    // 内容格子（显示子布局）
    eMGEmpty;      // 空格子

    /**
     * Builds a new array on every call, in declaration order.
     */
    public static ItemType[] getAllTypes() {
      return new ItemType[]{eMGTitle, eMGHorHead, eMGVerHead, eMGCorner, eMGContent, eMGEmpty};
    }
  }

  // 对齐方式
  public enum ItemAlignment {
    /**
     * getValue exposes 1, 2 and 4, but updateAlignment does not compare against these values; it
     * maps the paragraph alignment bits itself.
     */
    eMALeft(1),    // 左对齐
    eMACenter(2),  // 居中
    eMARight(4);   // 右对齐

    private final int value;

    ItemAlignment(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Builds a new array on every call, in declaration order.
     */
    public static ItemAlignment[] getAllAlignments() {
      return new ItemAlignment[]{eMALeft, eMACenter, eMARight};
    }
  }

  // ========== 基础信息 ==========
  public int mRow = 0;                              // 行号
  public int mColumn = 0;                           // 列号
  public int mRowSpan = 1;                          // 行跨度
  public int mColumnSpan = 1;                       // 列跨度
  public ItemType mItemType = ItemType.eMGEmpty;    // 格子类型
  public ItemAlignment mAlignment = ItemAlignment.eMALeft;  // 对齐方式

  // ========== 边距和间距 ==========
  public float mTopMargin = 15.0f;                  // 上边距(默认15)
  /**
   * Head and content cells add each margin in full around their measured size, while title cells
   * add only 30% of it (15 becomes 4.5). In updatePosition, the left and right margins inset a
   * left- or right-aligned shape, and the left and top margins set where content sub-layouts
   * start.
   */
  public float mBottomMargin = 15.0f;               // 下边距(默认15)
  public float mLeftMargin = 15.0f;                 // 左边距(默认15)
  public float mRightMargin = 15.0f;                // 右边距(默认15)
  public float mHSpace = 0.0f;                      // 水平间隔
  /**
   * Gap between consecutive sub-layouts of a content cell; it is added once between each pair and
   * never after the last one.
   */
  public float mVSpace = 0.0f;                      // 垂直间隔

  // ========== 位置和尺寸 ==========
  public RectF mOutline = new RectF();              // 格子的完整绘制区域
  /**
   * Written only by updatePosition, and only for title or head cells that have a shape.
   */
  public PointF mLocalPos = new PointF();           // 格子内的局部位置
  // mLocalPos的含义：shape中心点相对于格子左上角的坐标

  // ========== 格子管理 ==========
  public boolean mBmarkGroup = false;               // 标杆组标记
  /**
   * Shown instead of mMarkText when mBmarkGroup is true.
   */
  public String mGroupText = "";                    // 标杆组文本（标杆时使用）
  public String mMarkText = "";                     // 标记文本

  // ========== 图形对象 ==========
  // 显示图形的格子使用的shape
  public EDMMShape mShape = null;

  // 格子对应的EDItem
  public EDItem mEDItem = null;

  // 对于内容格子(eMGContent)：存储所有子布局
  public List<EDLayout> mSubLayouts = new ArrayList<>();

  // ========== 格子方法 ==========
  /**
   * 移动格子到新位置（移动绘制区域）
   */
  public void moveOutlineTo(float x, float y) {
    // Keeps the current width and height and moves only the top-left corner. Contents are not
    // repositioned, so refreshPosition must follow if they should move too.
    float width = mOutline.width();
    float height = mOutline.height();
    mOutline.set(x, y, x + width, y + height);
  }

  /**
   * 相对移动格子
   */
  public void moveOutlineBy(float dx, float dy) {
    mOutline.offset(dx, dy);
    // 移动时需要更新内部元素的位置
    refreshPosition();
  }

  /**
   * 从格式中获取对齐方式
   */
  public void updateAlignment() {
    // Starts from left so that corner, content and empty cells, a missing shape or a missing text
    // all end up left aligned.
    mAlignment = ItemAlignment.eMALeft; // 默认左对齐
    if (mItemType == ItemType.eMGTitle || mItemType == ItemType.eMGHorHead || mItemType == ItemType.eMGVerHead) {
      if (mShape != null) {
        EDText edText = mShape.getOrCreateText();
        if (edText != null) {
          // 取出水平对齐方式
          int hAlign = ((edText.getTextFormat().getDefaultParagraph()).getAlignment() & 0x00000007);
          // Bit 1 is tested first, so a value with several bits set resolves to left before center
          // or right. For example, 0x6 fails bit 1, passes bit 4 and gives center; a value with
          // none of the three bits stays left.
          if ((hAlign & 0x00000001) == 0x00000001) {
            mAlignment = ItemAlignment.eMALeft;
          } else if ((hAlign & 0x00000004) == 0x00000004) {
            mAlignment = ItemAlignment.eMACenter;
          } else if ((hAlign & 0x00000002) == 0x00000002) {
            mAlignment = ItemAlignment.eMARight;
          }
        }
      }
    }
  }

  /**
   * 设置格子的尺寸（保持左上角不变）
   */
  public void setOutlineSize(float width, float height) {
    // Keeps left and top fixed and does not reposition the contents.
    mOutline.right = mOutline.left + width;
    mOutline.bottom = mOutline.top + height;
  }

  /**
   * 刷新内部元素的位置（shape位置、子布局位置等）
   */
  public void refreshPosition() {
    // Same as updatePosition(true), which also moves the shape.
    updatePosition(true);  // 默认为true，执行完整逻辑，包括移动shape
  }

  /**
   * 更新所有图形对象的位置（根据格子的outline位置）
   * 
   * mLocalPos的含义：shape中心点相对于格子左上角的坐标
   */
  public void updatePosition(boolean moveShape) {
    LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updatePosition: 开始, 类型=" + mItemType + ", 行=" + mRow + ", 列=" + mColumn + ", bMoveShape=" + moveShape + ", outline=" + mOutline);

    // 1. 更新shape位置（仅限格子类型保存有shape的情况），根据mOutline计算shape位置
    switch (mItemType) {
      case eMGTitle:
      case eMGVerHead:
      case eMGHorHead:
        // Title cells measure the shape with its border and head cells without it, matching how
        // updateSize built their outlines.
        if (mShape != null) {
          // 确定包含边框
          boolean bIncludeBorder = mItemType == ItemType.eMGTitle;
          // 获取shape的bbox
          RectF shapeBbox = mShape.getOutlineRect(bIncludeBorder);

          float centerX = 0, centerY = 0;

          // 根据对齐方式，计算shape的中心位置
          switch (mAlignment) {
            // Example: outline left 100, mLeftMargin 15 and bbox width 80 give centerX = 100 + 15
            // + 40 = 155. For right alignment, outline right 300 gives 300 - 15 - 40 = 245.
            case eMALeft:
              // 靠左显示：shape左边缘距格子左边缘为mLeftMargin
              centerX = mOutline.left + mLeftMargin + shapeBbox.width() * 0.5f;
              break;
            case eMACenter:
              // 居中显示
              centerX = mOutline.centerX();
              break;
            case eMARight:
              // 靠右显示：shape右边缘距格子右边缘为mRightMargin
              centerX = mOutline.right - mRightMargin - shapeBbox.width() * 0.5f;
              break;
          }

          // 垂直居中显示
          centerY = mOutline.top + mOutline.height() * 0.5f;

          // For round-rect title shapes, the center is shifted by the difference between half the
          // bbox and half the shape's own size. Example: bbox width 90 and getWidth2 80 give
          // centerX += -45 + 40 = -5.
          if (mItemType == ItemType.eMGTitle) {
            if (mShape.isRoundRect() || mShape.isRoundCornerShape()) { // 圆角矩形
              // 按bbox与shape自身尺寸之差修正中心点
              float halfShapeH = shapeBbox.height() * 0.5f;
              float halfShapeW = shapeBbox.width() * 0.5f;
              centerX += (-halfShapeW + mShape.getWidth2() * 0.5f);
              centerY += (-halfShapeH + mShape.getRawHeight() * 0.5f);
            }
          }
          // With moveShape false the shape stays where it is, but mLocalPos is still recomputed
          // from the center that would have been used.
          if (moveShape) {
            mShape.moveTo(new PointF(centerX, centerY));
            LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updatePosition: " + mItemType + " shape移动到=("
                + centerX + ", " + centerY + "), shapeID=" + mShape.getObjectId());
          }

          // 更新mLocalPos为shape中心在格子中的相对位置。
          mLocalPos.x = centerX - mOutline.left;
          mLocalPos.y = centerY - mOutline.top;
        }
        // 将EDItem的文本放在其中心
        if (mEDItem != null) {
          // The pin sits at the middle of the EDItem in its own coordinates. It uses the EDItem's
          // size as it stands before step 2 below, that is, the size set by updateSize.
          EDPoint centerPoint = new EDPoint();
          centerPoint.setX(mEDItem.getWidth2() / 2.0f);
          centerPoint.setY(mEDItem.getHeight2() / 2.0f);
          EDText edText = mEDItem.getOrCreateText();
          if (edText != null) {
            edText.setPin(centerPoint);
            LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updatePosition: " + mItemType + " 文本位置=("
                + centerPoint.getX() + ", " + centerPoint.getY() + ")");
          }
        }
        break;
      // Sub-layouts are stacked top to bottom. Example: outline top 0, mTopMargin 15, first layout
      // mBaseY 0 and height 40, mVSpace 10: the first goes to y 15 and the second starts from 65
      // plus its own mBaseY.
      case eMGContent: {
        // 起点：格子outline左上角加上内边距
        float startX = mOutline.left + mLeftMargin;
        float startY = mOutline.top + mTopMargin;
        LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updatePosition: eMGContent 开始位置=("
            + startX + ", " + startY + "), 子布局数=" + mSubLayouts.size());

        for (int i = 0; i < mSubLayouts.size(); ++i) {
          EDLayout subLayout = mSubLayouts.get(i);
          // Null entries are skipped and add no height to the stack.
          if (subLayout != null) {
            // 子布局的 baseX/baseY 是相对于起点(startX,startY)的偏移
            float targetX = startX + subLayout.mBaseX;
            float targetY = startY + subLayout.mBaseY;

            // 如果子布局旋转了，需要补偿旋转导致的中心偏移
            if (subLayout.isRotated()) {
              // A rotated layout is lifted by half of its shape's raw height.
              targetY -= subLayout.mShape.getRawHeight() * 0.5f;
            }

            // 把子布局移动到目标位置
            subLayout.moveTo(targetX, targetY);
            LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updatePosition: eMGContent 子布局[" + i
                + "] 移动到=(" + targetX + ", " + targetY + "), shapeID=" + subLayout.mShape.getObjectId());

            // 垂直方向继续累积子布局高度并添加间隔
            startY += subLayout.mHeight + mVSpace;
          }
        }
        break;
      }
      // No shape is placed for these, but their EDItem is still fitted to the outline below.
      case eMGCorner:
      case eMGEmpty:
        // 这两种类型不需要显示shape
        break;
    }

    // 2. 更新EDItem的位置和大小（如果有），直接复用格子的mOutline
    if (mEDItem != null && !mOutline.isEmpty()) {
      // 直接复用mOutline的尺寸
      mEDItem.setWidth(mOutline.width());
      // Runs only when the outline has positive width and height. The EDItem receives size,
      // outline and global center, and only then is its matrix updated from all three.
      mEDItem.setHeight(mOutline.height());
      mEDItem.setOutline(mOutline);

      // 设置EDItem中心点
      PointF centerPoint = new PointF(mOutline.left + mOutline.width() / 2.0f,
          mOutline.top + mOutline.height() / 2.0f);
      mEDItem.setCenterPoint(centerPoint);
      // 设置位置属性
      mEDItem.updateMatrix();
      LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updatePosition: EDItem 中心点（全局）=("
          + centerPoint.x + ", " + centerPoint.y + "), 尺寸=(" + mOutline.width() + " x " + mOutline.height() + ")");
    }

    LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updatePosition: 完成, 类型=" + mItemType + ", 行=" + mRow + ", 列=" + mColumn);
  }


  /***
   * 计算格子的尺寸，必要时创建EDItem。
   * @param templateShape：模板shape，文本格式从模板中拷贝。
   */
  public void updateSize(EDMMShape templateShape) {
    LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: 开始, 类型=" + mItemType + ", 行=" + mRow + ", 列=" + mColumn + ", hasShape=" + (mShape != null) + ", hasEDItem(before)=" + (mEDItem != null) + ", markText=" + mMarkText);

    // The EDItem is created lazily and only once, and only when a template is given. It is a mark
    // item parented to the template and attached to the template's page. An id is drawn from the
    // page only if it is still 0 and a page exists.
    if (mEDItem == null && templateShape != null) {
      mEDItem = new EDItem(templateShape.getContext());
      mEDItem.setType(ID_Schema4.ID4_Mark);
      mEDItem.setParent(templateShape);
      mEDItem.assignPageRecursive(templateShape.getHostPage());
      if (mEDItem.getObjectId() == 0) {
        if (templateShape.getHostPage() != null) {
          mEDItem.assignId(templateShape.getHostPage().nextFreeId());
        }
      }
      mEDItem.addOpeFlags(33554432, false);
      LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: 创建了mEDItem, 类型=" + mItemType + ", 行=" + mRow + ", 列=" + mColumn);
    }

    // 1. 计算格子的外观尺寸outline
    switch (mItemType) {// 都是保留内边距的
      case eMGTitle: {
        // 显示图形shape：从shape获取内容bbox
        if (mShape != null) {
          // 获取形状的绘制区域（含边框线）
          RectF bbox = mShape.getOutlineRect(true);
          // Example: bbox (0,0,100,50) with 15 margins scaled by 0.3 becomes
          // (-4.5,-4.5,104.5,54.5).
          mOutline = bbox;
          float scale = 0.3f;
          // 添加边距：格子外观尺寸需要大于shape的bbox
          mOutline.left -= mLeftMargin * scale;
          mOutline.top -= mTopMargin * scale;
          mOutline.right += mRightMargin * scale;
          mOutline.bottom += mBottomMargin * scale;
          LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: eMGTitle, outline=" + mOutline);
        }
        break;
      }
      // Fixed 100x60 outline at the origin. Corner and empty cells get different operation flags;
      // this method only ever adds flags.
      case eMGCorner:
      case eMGEmpty: {
        // 空格的默认尺寸
        mOutline.set(0, 0, 100.0f, 60.0f);
        // 默认添加操作限制标记
        if (mEDItem != null) {
          if (mItemType == ItemType.eMGCorner) {
            mEDItem.addOpeFlags(524288, false);
          } else {
            mEDItem.addOpeFlags(2097152, false);
            mEDItem.addOpeFlags(16777216, false);
            mEDItem.addOpeFlags(4194304, false);
          }
        }
        LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: " + mItemType + ", outline=" + mOutline);
        break;
      }
      case eMGHorHead:
      case eMGVerHead: {// 显示文本EDItem，需要计算文本的大小
        // A head cell with a shape uses the shape's bbox without border, plus full margins.
        // Without a shape, it falls back to measuring the EDItem's own text.
        if (mShape != null) {
          // 从shape获取内容bbox
          RectF bbox = mShape.getOutlineRect(false);
          mOutline = bbox;

          // 添加边距：格子外观尺寸需要大于shape的bbox
          mOutline.left -= mLeftMargin;
          mOutline.top -= mTopMargin;
          mOutline.right += mRightMargin;
          mOutline.bottom += mBottomMargin;
          LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: " + mItemType + " (有shape), shapeID=" + mShape.getObjectId() + ", outline=" + mOutline);
        } else if (mEDItem != null) {
          // 暂时默认的值。
          String strText = "";
          // 为EDItem创建文本对象并复制templateShape的文本格式
          EDText edText = mEDItem.createTextWith("");
          // Without a template or template text, the outline is left unchanged, but the flags
          // below are still added.
          if (edText != null && templateShape != null && templateShape.getOrCreateText() != null) {
            // 复制templateShape的文本格式
            edText.getTextFormat().copyFrom(templateShape.getOrCreateText().getTextFormat());
            // 把主题的文本格式应用到文本中
            EDMMShape theOtherShape = templateShape.findAncestorMMShape(false);
            // The text theme is applied only when an ancestor shape, page, theme and text theme
            // all exist, using the ancestor's type and level.
            if (theOtherShape != null) {
              EDPage edPage = templateShape.getHostPage();
              if (edPage != null) {
                EDTheme edTheme = edPage.getTheme();
                if (edTheme != null) {
                  EDThemeText edThemeText = (edPage.getDocument2().getThemeManager().getTextTheme(edTheme.getThemeId()));
                  if (edThemeText != null) {
                    edThemeText.applyToFormat(edText.getTextFormat(), theOtherShape.getType(), theOtherShape.getLevel(), true);
                  }
                }
              }
            }
            edText.addModeFlag(512);
            // Null or empty text becomes the empty string, which is then measured like any other
            // text.
            strText = mBmarkGroup ? mGroupText : mMarkText;
            if (strText == null || strText.isEmpty()) {
              strText = "";
            }
            edText.setText(strText);
            // 设置文本后计算出格子的初始外观尺寸
            LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: " + mItemType + " (无shape), 创建文本=\"" + strText + "\"");

            // Example: text bounds (0,0,60,20) with margins of 15 give (-15,-15,75,35), a cell of
            // 90x50.
            mOutline.set(edText.getBounds());

            // 添加边距
            mOutline.left -= mLeftMargin;
            mOutline.top -= mTopMargin;
            mOutline.right += mRightMargin;
            mOutline.bottom += mBottomMargin;

            LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: " + mItemType + " (无shape), outline=" + mOutline);
          }
          // 默认添加操作限制标记
          mEDItem.addOpeFlags(2097152, false);
          mEDItem.addOpeFlags(524288, false);
          mEDItem.addOpeFlags(4194304, false);
          mEDItem.addOpeFlags(1048576, false);
          // Group marker cells skip this last flag.
          if (!mBmarkGroup) {
            mEDItem.addOpeFlags(8388608, false);
          }
        }
        break;
      }
      case eMGContent: {
        // A content cell without sub-layouts gets the same 100x60 default as an empty cell.
        if (mSubLayouts.isEmpty()) {
          mOutline.set(0, 0, 100.0f, 60.0f);
          LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: eMGContent (空), outline=" + mOutline);
        } else {
          // 内容格子：取子布局的最大宽度与累计高度（含垂直间隔），再加上内容边距
          float maxWidth = 0;
          float totalHeight = 0;
          // Entries are read without a null check here, unlike in updatePosition. Example: heights
          // 40 and 30, widths 120 and 90, mVSpace 10 give 120 x 80, and the margins widen this to
          // (-15,-15,135,95).
          for (int i = 0; i < mSubLayouts.size(); ++i) {
            EDLayout layout = mSubLayouts.get(i);
            // 使用layout的mWidth和mHeight
            maxWidth = Math.max(maxWidth, layout.mWidth);
            // 高度需要加上VSpace间隔
            if (i != mSubLayouts.size() - 1) {
              totalHeight += layout.mHeight + mVSpace;
            } else {
              totalHeight += layout.mHeight;
            }
          }
          // The size is anchored at the origin, so after the margins left and top are negative;
          // the real position comes later from moveOutlineTo.
          mOutline.set(0, 0, maxWidth, totalHeight);
          // 添加边距
          mOutline.left -= mLeftMargin;
          mOutline.top -= mTopMargin;
          mOutline.right += mRightMargin;
          mOutline.bottom += mBottomMargin;

          LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: eMGContent, 子布局数=" + mSubLayouts.size() + ", outline=" + mOutline);
        }
        // 添加操作限制标记
        if (mEDItem != null) {
          mEDItem.addOpeFlags(16777216, false);
          mEDItem.addOpeFlags(2097152, false);
        }
        break;
      }
    }

    // 2. 如果有EDItem，更新其尺寸和位置
    if (mEDItem != null && !mOutline.isEmpty()) {
      // Sets only size and center. Unlike updatePosition, it neither sets the EDItem's outline nor
      // updates its matrix.
      mEDItem.setWidth(mOutline.width());
      mEDItem.setHeight(mOutline.height());

      // After this, updateAlignment re-reads the shape's paragraph alignment, so a following
      // updatePosition aligns the shape with the current format.
      PointF centerPoint = new PointF(mOutline.left + mOutline.width() / 2.0f,
          mOutline.top + mOutline.height() / 2.0f);
      mEDItem.setCenterPoint(centerPoint);
    }

    // 确定对齐方式
    updateAlignment();

    LogUtils.logError("MATRIXGRAPH", "MatrixGraphItem.updateSize: 完成, 类型=" + mItemType + ", 行=" + mRow + ", 列=" + mColumn + ", hasEDItem(after)=" + (mEDItem != null) + ", outline=" + mOutline);
  }
}
