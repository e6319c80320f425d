/*
 * Models an image item in a document: a media file (relation key `resId` plus file path
 * `resPath`), optional formula text, an optional table rendered to a PNG, a graffiti layer and
 * pencil data. Content comes in through onSchemaLoaded (binary `KWObject`) or parseShapeElement
 * (XML) and goes out through writeChildrenToObject or writeXml, which register the file with the
 * document's relation map and media list. draw records the scaled bitmap plus graffiti into a
 * `Picture` held in `cacheMap`, while onUpdate and buildSvg emit SVG image nodes. fillUndoData and
 * recordUndo write and read undo data in one fixed order, and the copy methods duplicate the media
 * file through copyResource unless flags ask for sharing.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.image_graffiti.EDGraffiti;
import com.melnoro.edbean.edobject.table.EDTable;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.Table;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDImage extends EDItem implements MediaObject {
  /**
   * Multiplied by the screen density in getCachedBitmapPath to give the view zoom at which a
   * cached bitmap is kept at full size.
   */
  private final static int Max_Zoom=3;

  /**
   * A new image starts at 12 x 12 units with no fill, stroke or shadow, and with PNG as its
   * format.
   */
  public EDImage(Context context) {
    super(context);

    type = ID_Schema4.ID4_Image;
    pixFormat = "PNG";

    // An empty formula makes isImageOrChildImage return false.
    mFormula = "";
    format.fill.clearToNone();
    format.line.clearStroke();
    format.shadow.setMode(0);

    setWidth(12);
    setHeight(12);

    // Capacity 1 fits how draw uses the map: it clears it before each put, so at most one recorded
    // `Picture` is held.
    cacheMap = new HashMap<>(1);
  }

  @Override
  public EDImage asImage() {
    return this;
  }

  @Override
  public void setTempTransparent(boolean value, boolean changeState) {
    super.setTempTransparent(value, changeState);
    // A table image forwards the transparent state to its table as well, so both follow the same
    // setting.
    if (mTable != null) {//复杂图片透明度
      mTable.setTempTrans(value);
    }
  }

  /**
   * Runs only the base class XML writer, leaving out the resource, formula, table and graffiti
   * nodes that writeXml adds.
   */
  public void writeXmlBase(XmlNode sp_node, int flags) {
    super.writeXml(sp_node, flags);
  }

  /**
   * Runs only the base class writer, leaving out the size, resource, table, pencil and graffiti
   * data that writeChildrenToObject adds.
   */
  public void writeChildrenToObjectBase(EDDocument document, KWObject object, int flags) {
    super.writeChildrenToObject(document, object, flags);
  }

  /**
   * Copies the image fields after the base copy. Sources that are not images stop after the base
   * copy.
   */
  @Override public void copyFrom(EDObject source, int flags) {
    super.copyFrom(source, flags);

    EDImage from = source.asImage();
    if (from == null) return;

    this.pixFormat = from.pixFormat;
    this.mFormula = from.mFormula;

    // The table is assigned by reference here, so both images point at the same `EDTable`.
    // duplicate and clone make a deep copy instead.
    this.mTable = from.mTable;
    if (from.imageGraffiti != null) {
      imageGraffiti = from.imageGraffiti.copy(flags);
    }
    //插入
    if (from.hasPencilData()){
      // Uses this item's page document, so `page` must be set before copyFrom runs.
      pencil_data = from.pencil_data.copyData(page.getDocument(),from.pencil_data,flags);
    }

    if (!TextUtils.isEmpty(from.resId)
        && !TextUtils.isEmpty(from.resPath)) {
      // The file is duplicated unless flags equals 35 or has bit 4 set; in those cases both images
      // share one relation id and path. Example: flags 6 has bit 4 set and shares, while flags 1
      // copies.
      if (flags != 35 && (flags & 4) == 0) {
        copyResource(from, this);
      } else {
        this.resId = from.resId;
        this.resPath = from.resPath;
      }
    }
  }

  /**
   * Builds the base duplicate, then deep-copies the table and graffiti and copies the pencil data
   * with the same flags.
   */
  @Override public EDImage duplicate(int flags) {
    EDObject to_base = super.duplicate(flags);
    if (to_base == null) return null;

    EDImage to = to_base.asImage();
    if (to == null) return null;

    to.pixFormat = this.pixFormat;
    to.mFormula = this.mFormula;

    if (isSpecialImage()) {
      to.mTable = mTable.copy();
    }
    if (hasGraffiti()) {
      to.imageGraffiti = imageGraffiti.copy(flags);
    }
    //插入
    if (hasPencilData()){
      to.pencil_data = pencil_data.copyData(page.getDocument(),pencil_data,flags);
    }


    if (!TextUtils.isEmpty(resId)
        && !TextUtils.isEmpty(resPath)) {
      // Only bit 4 decides sharing here. Flags 35 has bit 4 clear, so duplicate copies the file
      // where copyFrom would share it.
      if ((flags & 4) != 0) {
        to.resId = resId;
        to.resPath = resPath;
      } else {
        copyResource(this, to);
      }
    }
    return to;
  }

  @Override public boolean isImageOrChildImage() {
    return !TextUtils.isEmpty(mFormula);
  }

  /**
   * Each field is read only when the source has it, so missing entries keep their current values.
   */
  @Override public void onSchemaLoaded(EDDocument document, KWObject source, int flags, ID_Schema4 schema) {
    if (source._getWidth() != null) {
      setWidth(source.getWidth());
    }

    if (source._getHeight() != null) {
      setHeight(source.getHeight());
    }

    if (source.getFormula() != null) {
      mFormula = source.getFormula();
    }

    if (source.getSuffix() != null) {
      pixFormat = source.getSuffix();
    }
    //插入表格
    if (source.getTable() != null) {
      // A table overrides the stored width and height with its own measured size.
      this.mTable = new EDTable(0, 0);
      mTable.applyTable(document, source.getTable());
      setWidth(mTable.getTableWidth());
      setHeight(mTable.getTableHeight());
    }
    //插入
    if (source._getHDDataIdx() != null) {
      int idx = (int) source.getHDDataIdx();
      pencil_data = new EDPencilData("HDPencilData");
      pencil_data.loadResource(document, idx);
    }
    // If both HD and iOS pencil indexes are present, the iOS data is loaded second and replaces
    // the HD data.
    if (source._getIOSDataIdx() != null) {
      int idx = (int) source.getIOSDataIdx();
      pencil_data = new EDPencilData("iOSPencilData");
      pencil_data.loadResource(document, idx);
    }
    //图片涂鸦
    if (source.getImageGraffiti() != null) {
      imageGraffiti = new EDGraffiti();
      imageGraffiti.readFromKWObject(source);
    }
    // Resolves the resource before the base class loads, so the base code already sees `resId` and
    // `resPath`.
    loadResIdx(document, source);

    super.onSchemaLoaded(document, source, flags, schema);

    // Table images are re-rendered after loading, which writes a new PNG and replaces `resId` and
    // `resPath`.
    if (isSpecialImage()) {
      refreshFromTable();
    }
  }

  /**
   * Writes size data even when there is no file. The later steps run only when the resolved media
   * file exists.
   */
  @Override public void writeChildrenToObject(EDDocument document, KWObject object, int flags) {
    super.writeChildrenToObject(document, object, flags);

    object.setWidth(getWidth2());
    object.setHeight(getRawHeight());

    String resPath = resolveResPath(document);
    // With no resolvable file, the table, pencil, graffiti, resource index and formula are all
    // left out of the object.
    if (TextUtils.isEmpty(resPath)) return;

    File resFile = new File(resPath);
    if (!resFile.exists()) return;

    if (mTable != null) {//表格
      Table table = new Table();
      mTable.toTable(document, table);
      object.setTable(table);
    }
    //插入
    if (pencil_data != null){
      pencil_data.applyDataIndex(document,object,flags);
    }
    //图片涂鸦
    if (imageGraffiti != null) {
      imageGraffiti.saveToKWObject(object);
    }

    // Bit 0x20000 set skips the resource index entirely. Bit 0x200000 set still writes the index
    // but does not add the path to the relation map or the media name list.
    if ((flags & 0x20000) == 0) {
      if ((flags & 0x200000) == 0) {
        document.getRelsMap().put(resId, resPath);
        document.addMediaName(resFile.getName());
      }
      object.setResIdx(document.addMediaResource(resFile.getName()));
    }

    if (!TextUtils.isEmpty(mFormula)) {
      // The suffix is the text after the last dot of the file path. For example, `/m/x.jpg` gives
      // `jpg`.
      object.setSuffix(resPath.substring(resPath.lastIndexOf(".") + 1));
      object.setFormula(mFormula);
    }
  }

  /**
   * Adds an SVG `use` or `image` node for export, with the transform, the size and either an
   * embedded PNG or a URL.
   */
  @Override public void buildSvg(SvgNode group, SvgNode defs, int flags) {
    //转 0-3 位。
    final NumberFormat num_mat = StringUtils.newEnglishDecimalFormat("0.#");
    final NumberFormat float_mat = StringUtils.newEnglishDecimalFormat("0.#");

    EDDocument document = page.getDocument();
    String resPath = "";
    if (document != null) {
      resPath = document.resolveRelTarget(this.resId);
    }
    if (TextUtils.isEmpty(resPath)) {
      return;
    }
    Bitmap bitmap = BitmapUtil.decodeFileFullSize(resPath);
    if (bitmap == null) {//可能是wmf等格式，先不处理
      return;
    }
    SvgNode use = SvgNode.createNode2("use");
    group.appendChild(use);

    float degree_value = 0;
    float[] vector = new float[1];
    float[] rotate_values = null;
    EDMMShape parent_shape = null;
    if (parent != null) {
      parent_shape = parent.asMMShape();
    }
    // Inside a sector mind map, the angle comes from the parent shape. At shallow depths the
    // matrix is rebuilt only when the angle exceeds 0.01 degrees.
    if (parent_shape != null && parent_shape.getLayout2() == LayoutMode.OLyt_Sector) {//扇形的图片
      degree_value = parent_shape.computeSectorTextAngle(vector, false, new PointF());

      if (parent_shape.countDepth(false) < EDConst.Sector_HorLevel) {//第一层,中心的图片，不做旋转
        if (Math.abs(degree_value) > 0.01) {//有旋转,图片旋转，变成矩阵
          degree_value = vector[0];
          rotate_values = new float[9];
        }
      } else {

        degree_value = vector[0];
      }
    }
    Matrix matrix = new Matrix();
    // A top-level image moves its local matrix so that the page outline's top-left corner lands at
    // `Page_Margin`. An image inside a shape uses its stored matrix unchanged.
    if (!isChildOfShape()) {
      computeLocalMatrix(matrix);
      final RectF bound = page.getOutlineCopy(79);
      matrix.postTranslate(-bound.left + SaveToSvg.Page_Margin, -bound.top + SaveToSvg.Page_Margin);
    } else {
      matrix.set(mMatrix);
    }

    if (rotate_values != null) {
      // The rebuilt matrix keeps only the old x and y scale, then rotates by the sector angle and
      // moves the image to its center point. Skew and the old translation are dropped.
      matrix.getValues(rotate_values);
      matrix.reset();
      matrix.postRotate(degree_value);
      matrix.postScale(rotate_values[0], rotate_values[4]);
      matrix.postTranslate(centerPoint.getX(), centerPoint.getY());
    }

    vector = new float[9];
    matrix.getValues(vector);
    String svg_path;
    // A pure translation is written as `translate(tx,ty)`. Otherwise the Android values `[scaleX,
    // skewX, transX, skewY, scaleY, transY]` are reordered into SVG's `matrix(a,b,c,d,e,f)`, which
    // is why index 3 comes before index 1.
    if (vector[0] == 1 && vector[1] == 0 && vector[3] == 0 && vector[4] == 1) {
      svg_path = StringUtils.formatEnglish("translate(%s,%s)", num_mat.format(vector[2]), num_mat.format(vector[5]));
    } else {
      svg_path = StringUtils.formatEnglish("matrix(%s,%s,%s,%s,%s,%s)", num_mat.format(vector[0]),
          num_mat.format(vector[3]),
          num_mat.format(vector[1]),
          num_mat.format(vector[4]),
          float_mat.format(vector[2]), float_mat.format(vector[5]));
    }
    if (!TextUtils.isEmpty(svg_path)) {
      use.putIdAttr("transform", svg_path);
    }

    // The size limit is at least 1000 and grows with the item's width or height. For example, an
    // item 300 wide and 1500 high gives 1500.
    final int max_size = Math.max(Math.max(1000, Math.round(getRawWidth())), Math.round(getHeight2()));
    if (bitmap.getWidth() > max_size || bitmap.getHeight() > max_size) {
      int w, h;
      // The longer bitmap side is set to `max_size` and the other side keeps the aspect ratio. For
      // a 4000 x 2000 bitmap with a limit of 1000, h = 1000 and w = 1000 * 2000 / 4000 = 500.
      if (bitmap.getWidth() > bitmap.getHeight()) {// max_size > w
        w = max_size * bitmap.getHeight() / bitmap.getWidth();
        h = max_size;
      } else {
        w = max_size;
        h = max_size * bitmap.getWidth() / bitmap.getHeight();
      }
      bitmap = BitmapUtil.scaleBitmap(bitmap, h, w);
    }
    final String v_width = String.valueOf(Math.round(getRawWidth())), v_height = String.valueOf(Math.round(getHeight2()));
    use.putIdAttr("x", String.valueOf(0));
    use.putIdAttr("y", String.valueOf(0));
    use.putIdAttr("width", v_width);
    use.putIdAttr("height", v_height);

    // In embedded mode, each image gets its own id from the static counter. The `use` node refers
    // to a `symbol` holding a base64 PNG stretched to 100% with no aspect preservation, so the
    // `use` width and height set the drawn size.
    if (SaveToSvg.sBEmbedImage) {
      //使用 base64 生成
      // 可以在本地生成路径来直接应用
      final String image_id = StringUtils.formatEnglish("image%d", SaveToSvg.SVG_ImageId++);
      use.putIdAttr("xlink:href", "#" + image_id);

      SvgNode symbol = SvgNode.createNode2("symbol");
      group.appendChild(symbol);
      symbol.putIdAttr("id", image_id);

      SvgNode image = SvgNode.createNode2("image");
      symbol.appendChild(image);
      //先直接在内部做
      image.putIdAttr("xlink:href", "data:image/png;base64," + Base64.encodeToString(BitmapUtil.bitmapToPngBytes(bitmap), Base64.DEFAULT));
      image.putIdAttr("width", "100%");
      image.putIdAttr("height", "100%");
      image.putIdAttr("preserveAspectRatio", "none");
    } else {
      // In linked mode, the key is built from the decoded bitmap's hash and pixel size. A key
      // found in `SVG_Defs` reuses the URL given before; a new key gets a fresh numbered file name
      // with the extension from `pixFormat`.
      final String key = StringUtils.formatEnglish("image%swidth%sheight%s", String.valueOf(bitmap.hashCode()), bitmap.getWidth(), bitmap.getHeight());
      String url_str;
      if (SaveToSvg.SVG_Defs.containsKey(key)) {
        url_str = SaveToSvg.SVG_Defs.get(key);
      } else {
        url_str = StringUtils.formatEnglish("image%s.%s", String.valueOf(SaveToSvg.SVG_ImageId++), toFileExtension(pixFormat));
        url_str = SaveToSvg.SVG_Url + url_str;

        SaveToSvg.SVG_Defs.put(key, url_str);
      }

      // The `use` node is turned into a plain `image` node that points straight at the URL, so no
      // symbol is created.
      use.setNodeName("image");
      use.putIdAttr("x", String.valueOf(0));
      use.putIdAttr("y", String.valueOf(0));
      use.putIdAttr("width", v_width);
      use.putIdAttr("height", v_height);

      use.putIdAttr("preserveAspectRatio", "none");

      use.putIdAttr("xlink:href", url_str);
    }

  }

  /**
   * Builds the on-screen SVG for this image: the transform goes on `svgNode` and a child `image`
   * node carries the size and any aspect correction.
   */
  @Override public void onUpdate(int flags) {
    if (!isVisibleWithFlags(flags)) {
      // A hidden image records its own id and its parent's id in `removeIds` and adds no nodes.
      // The parent must be non-null here.
      page.removeIds.append(getObjectId(), this.parent.getObjectId());
      return;
    }

    EDDocument document = page.getDocument();
    // The path is resolved from `resId` only when it is still empty, and the result is kept in
    // `resPath` for later calls.
    if (TextUtils.isEmpty(resPath)) {
      resPath = (document != null ? document.resolveRelTarget(this.resId) : "");
    }
    // A table image goes on without a path, but a plain image without a file stops here.
    if (TextUtils.isEmpty(resPath) && !isSpecialImage()) return;

    Matrix matrix = new Matrix();
    computeLocalMatrix(matrix);
    float[] vector = new float[9];
    matrix.getValues(vector);

    EDMMShape parent_shape = null;
    if (parent != null) {
      parent_shape = parent.asMMShape();
    }
    if (parent_shape != null && parent_shape.getLayout2() == LayoutMode.OLyt_Sector) {
      float[] info = new float[1];
      parent_shape.computeSectorTextAngle(info, false, new PointF());

      if (Math.abs(info[0]) > 0.01) {
        float angle = info[0];
        // Keeps sector text and images upright by flipping steep angles: -120 becomes 60 and 200
        // becomes 20. The rotation pivots on the image center, then the old scale and translation
        // are applied again.
        if (angle <= -90 && angle >= -180)
          info[0] = angle + 180;
        else if (angle >= 180)
          info[0] = angle - 180;

        matrix.getValues(vector);

        matrix.reset();
        matrix.postRotate(info[0], getWidth2() / 2, getRawHeight() / 2);
        matrix.postScale(vector[0], vector[4]);
        matrix.postTranslate(vector[2], vector[5]);
      }
    }
    int[] wh = new int[2];
    BitmapUtil.readImageSize(resPath, wh);

    SvgNode image = SvgNode.createNode2("image");
    if (isTempTransparent()) {
      image.putAttr("opacity", "0.3");
    }
    svgNode.putAttr("transform", "matrix(" + vector[0] + " " + vector[3] + " " + vector[1] + " " + vector[4] + " " + vector[2] + " " + vector[5] + ")");

    vector[0] = 1;
    vector[1] = 0;
    vector[2] = 0;
    vector[3] = 0;
    vector[4] = 1;
    vector[5] = 0;

    // The correction runs only when the file's pixel size is known and both dimensions differ from
    // the item's size by more than 0.1.
    if (wh[0] > 0 && wh[1] > 0 && Math.abs(wh[0] - getWidth2()) > 0.1f && Math.abs(wh[1] - getRawHeight()) > 0.1f) {

      float radio_x = wh[0] * 1f / wh[1], radio_y = wh[1] * 1f / wh[0];
      float radio_x_o = getWidth2() / getRawHeight(), radio_y_o = getRawHeight() / getWidth2();
      // The aspect is corrected when the file's width-to-height ratio differs from the item's. For
      // a 200 x 100 file in a 100 x 100 item, scale_x is 2 and scale_y is 0.5. The y scale becomes
      // 2 and the image moves up by (100 * 2 - 100) / 2 = 50, so it stays centered.
      if (Math.abs(radio_x - radio_x_o) > 0.01) {
        float scale_x = radio_x / radio_x_o;
        float scale_y = radio_y / radio_y_o;

        matrix.postScale(scale_x, scale_y);
        if (radio_x / radio_y > radio_x_o / radio_y_o) {//高zoom后等比例
          vector[4] = scale_x;

          float offset = (getRawHeight() * scale_x - getRawHeight()) * 0.5f;
          vector[5] = vector[5] - offset;
        } else {//宽zoom后等比例

          vector[0] = scale_y;

          float offset = (getWidth2() * scale_y - getWidth2()) * 0.5f;
          vector[2] = vector[2] - offset;
        }
      }
    }
    // Ids come from a static counter that increases for every image shown.
    image.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++));

    image.putAttr("x", String.valueOf(0));
    image.putAttr("y", String.valueOf(0));
    image.putAttr("width", String.valueOf(getWidth2()));
    image.putAttr("height", String.valueOf(getRawHeight()));
    image.putAttr("transform", "matrix(" + vector[0] + " 0 0 " + vector[4] + " " + vector[2] + " " + vector[5] + ")");

    image.putAttr("xlink:href", resPath);
    svgNode.appendChild(image);
  }

  /**
   * A plain image uses the base detach. A table image does not call it; instead it lays out its
   * parent shape and the page again, redraws, and refreshes the selection tool.
   */
  @Override public void onDetached() {
    if (page == null) return;

    if (!isSpecialImage()) {
      super.onDetached();
      return;
    }
    final DocAider aider = page.getDocument().getDocAider();
    // Returns without relayout when the document has no aider, for example when no view is
    // attached.
    if (aider == null) return;

    if (parent != null && parent.asMMShape() != null) {
      parent.asMMShape().refreshLayout();
    }
    EDLayoutMindmap.relayoutPage(page);
    //触发多选操作
    page.refreshView();
    aider.updateSelectTool();
  }

  /**
   * 移动图片，偏移有效且位于当前页面时记录撤销信息
   */
  @Override
  public void moveWithPivot(PointF offset, PointF position) {
    if (page == null) return;

    // The change is recorded before the base move, and only for a real offset on the page that
    // hosts the image.
    if (!isMoveBlocked(offset) && getHostPage() == page) {
      ActionManager.recordItemChange(this, 2);
      super.moveWithPivot(offset, position);
    }
  }

  /**
   * 屏幕重绘
   *
   * @param canvas Canvas
   * @param flags 显示类型
   */
  @Override
  public void draw(Canvas canvas, int flags) {
    // Draws from one cached `Picture` of the scaled bitmap plus graffiti, then places it with the
    // local matrix, the page zoom and any sector rotation.
    if (!isVisibleWithFlags(flags)) return;

    Picture cachePic = null;
    String k = null;
    //透明状态下复用已有的缓存
    if (isTempTransparent() && !cacheMap.isEmpty()) {
      for (String key : cacheMap.keySet()) {
        k = key;
        cachePic = cacheMap.get(key);
        if (null != cachePic) {
          break;
        }
      }
    } else {
      // The cache key joins the render path, width and height. For example, `/c/a.png`, 120.0 and
      // 80.0 give `/c/a.png120.080.0`, so a resize or a change of cached file forces a new
      // recording.
      k = getRenderPath();
      cachePic = cacheMap.get(k + getWidth2() + getRawHeight());
    }
    if (null == cachePic) {
      // Clearing first keeps only the picture about to be recorded.
      cacheMap.clear();
      cachePic = new Picture();
      final Canvas c = cachePic.beginRecording((int) getWidth2(), (int) getRawHeight());

      Bitmap bitmap = BitmapUtil.decodeFileFullSize(k);
      if (bitmap == null) {
        //如果缓存图没生成，主线程生成
        k = getCachedBitmapPath(true);
        bitmap = BitmapUtil.decodeFileFullSize(k);
        if (bitmap == null) {
          return;
        }
      }

      EDPaint.EPaint mImagePaint = EDPaint.EPaint.obtain();
      if (isTempTransparent()) {
        // The alpha of 80 out of 255 is recorded into the picture, so transparency shows only in
        // pictures recorded while the flag was set.
        mImagePaint.setAlpha(80);
      }
      mImagePaint.setAntiAlias(true);
      // Stretches the whole bitmap to the item's size, so the picture is always width x height
      // units whatever the file's pixel size.
      c.drawBitmap(bitmap,
          new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
          new RectF(0, 0, getWidth2(), getRawHeight()),
          mImagePaint);
      mImagePaint.recycle();

      //绘制涂鸦
      drawGraffiti(c, new Rect(0, 0, (int) getWidth2(), (int) getRawHeight()));
      cachePic.endRecording();
      cacheMap.put(k + getWidth2() + getRawHeight(), cachePic);
    }
    //设置区域
    final int w = Math.round(getWidth2()), h = Math.round(getRawHeight());
    dstRect.set(0, 0, w, h);
    //获取矩阵
    Matrix m = new Matrix();
    computeLocalMatrix(m);
    // Page zoom is added after the local transform, so the image is placed in item space and then
    // zoomed with the page.
    if (!page.dzsMat.isIdentity()) {
      m.postConcat(page.getZoomMatrix());
    }

    //扇形的图片
    EDMMShape parent_shape = null;
    if (parent != null) {
      parent_shape = parent.asMMShape();
    }
    if (parent_shape != null && parent_shape.getLayout2() == LayoutMode.OLyt_Sector) {
      PointF center = new PointF();
      final float[] info = new float[1];
      parent_shape.computeSectorTextAngle(info, false, center);

      // The threshold here is 1 degree and the flip rule differs from onUpdate: angles in (90,
      // 180) are reduced by 180, so 120 becomes -60, and -120 becomes 60.
      if (Math.abs(info[0]) > 1) {//todo 后期考虑放大倍数
        float angle = info[0];
        if (angle >= -180 && angle <= -90 || angle >= 180)
          info[0] = angle + 180;
        else if (angle < 180 && angle > 90)
          info[0] = angle - 180;

        float vector[] = new float[9];
        m.getValues(vector);
        m.reset();
        m.postRotate(info[0], getWidth2() / 2, getRawHeight() / 2);
        m.postScale(vector[0], vector[4]);
        m.postTranslate(vector[2], vector[5]);
      }
    }

    EDPaint.EPaint paint = EDPaint.EPaint.obtain();
    paint.setAntiAlias(true);

    canvas.save();
    canvas.concat(m);
    canvas.drawPicture(cachePic, dstRect);
    // In memory mode, only the first cover whose parent id matches this image is drawn, using the
    // same matrix so it lines up with the picture.
    if (EditModeConst.isMemoryMode() && (isImageOrChildImage() || isImage())) {
      //遍历所有的cover
      if (covers != null) {
        for (EDCover cover : covers) {
          if (cover.getParentId() == this.getId()) {
            drawCover(canvas, flags, dstRect, cover);
            break;
          }
        }
      }
    }
    canvas.restore();
    paint.recycle();
  }

  //绘制cover
  public void drawCover(Canvas canvas, int flags, Rect rect, EDCover cover) {
    EDPaint.EPaint paint = EDPaint.EPaint.obtain();
    final int color = cover.getDisplayColor();
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(rect, paint);
    //绘制线
    if (cover.getLineStyle() == 1) {
      int lineColor;
      if (text != null) {
        try {
          lineColor = ColorUtil.parseColorString(text.getTextBlock().getCharacter(0).getForeColor());
        } catch (Exception e) {
          lineColor = cover.getDisplayColor();
        }
        paint.setColor(lineColor);
      } else {
        paint.setColor(cover.getDisplayColor());
      }
      canvas.drawRect(computeCoverRect(rect), paint);
    }
    paint.recycle();
  }

  /**
   * Divides by the zoom so the bar stays 1.5 pixels thick on screen after the canvas zoom. At zoom
   * 2, the bar runs from bottom + 0.75 to bottom + 1.5.
   */
  public final RectF computeCoverRect(Rect rect) {
    float lineHeight = 1.5f;
    final float lineSize = lineHeight / page.getZoom();
    return new RectF(
        rect.left,
        rect.bottom + lineSize,
        rect.right,
        rect.bottom + lineSize * 2);
  }

  /**
   * 获取绘制用的图片路径，较大的图片按缩放比例生成缓存图。
   *
   * @param isMem 是否直接使用 resPath
   * @return 图片路径
   */
  public final String getCachedBitmapPath(boolean isMem) {
    // With `isMem` the stored path is used; otherwise the path is resolved from `resId` through
    // the document.
    EDDocument document = page.getDocument();
    String filePath = "";
    if (isMem) {
      filePath = resPath;
    } else {
      filePath = document.resolveRelTarget(resId);
    }

    final File srcFile = new File(filePath);
    long length = FileManage.getFileSize(srcFile);

    // Files under 307200 bytes (300 KB) are drawn from the source as is.
    if (length < 1024 * 300) {//300 Kb
      return filePath;
    }
    // The view zoom is held between 1 and density * 3, and the scale is that zoom divided by the
    // top value, rounded to two decimals. With density 2 (top zoom 6) and zoom 1.5, the scale is
    // 0.25.
    final float current_zoom = Math.max(document.getDocAider().getActivePage().getViewZoom(), 1f);
    final float max_zoom = UnitUtil.getDensity() * Max_Zoom;
    final float scale = current_zoom < max_zoom ? current_zoom : max_zoom;
    float invert_scale = Math.round(scale / max_zoom * 100f) / 100f;
    // If the scaled size would drop below 300 KB, a fixed factor is used instead. A 1 MB file at
    // 0.25 gives 262144 bytes, and 1048576 / 307200 = 3, so the factor is 0.4; files under 600 KB
    // get 0.8.
    if (length * invert_scale < 1024 * 300) {//300 Kb

      long radio = length / (1024 * 300);
      if (radio < 2) {
        invert_scale = 0.8f;
      } else {
        invert_scale = 0.4f;
      }
    }

    // "0.22" becomes "022" in the file name. The name also holds this object's hashCode, the map
    // file id and the source name. An existing file with that name is reused without compressing
    // again.
    String paramStr = String.valueOf(invert_scale).replaceAll("\\.", "");
    String fileName = hashCode() + "_" + DocManager.getActiveDocument().getMapFile().getFileId() + "_" + paramStr + "_" + srcFile.getName();
    String path = FileManage.getCacheDirPath() + fileName;

    File file = new File(path);
    if (!file.exists()) {
      BitmapUtil.scaleBitmapFile(filePath, path, invert_scale);
    }

    return path;
  }

  /**
   * Draws the graffiti into the picture being recorded, except when the graffiti is pure and the
   * image file exists on disk.
   */
  public final void drawGraffiti(Canvas canvas, Rect rect) {
    if (imageGraffiti == null) {
      return;
    }

    if (imageGraffiti.isPureGraffiti() &&
        !TextUtils.isEmpty(resPath) && new File(resPath).exists()) {
    } else {

      canvas.save();
      RectF rectF = new RectF(0, 0, getWidth2(), getRawHeight());
      imageGraffiti.drawThroughBitmap(canvas, rectF, rect, UnitUtil.getDensity(), 0);
      canvas.restore();
    }
  }

  /**
   * Drops the resource, formula, table, graffiti and pencil references and the cached pictures
   * before the base class disposes.
   */
  @Override public void dispose() {
    pixFormat = null;

    resId = null;
    resPath = null;
    mFormula = null;

    mTable = null;
    imageGraffiti = null;
    pencil_data = null;

    if (cacheMap != null) {
      cacheMap.clear();
    }
    super.dispose();
  }

  /**
   * 填写撤销重做信息
   */
  @Override public void fillUndoData(UndoItemData undo) {
    if (undo == null) return;

    super.fillUndoData(undo);
    //图片信息
    if ((undo.mMask & 2) > 0) {
      // The order is fixed (four strings, then two floats) and must match recordUndo, which reads
      // them back by position.
      undo.mStringData.add(new SpannableString(mFormula));
      undo.mStringData.add(new SpannableString(resId));
      undo.mStringData.add(new SpannableString(resPath));
      undo.mStringData.add(new SpannableString(pixFormat));
      undo.mFloatData.add(getWidth2());
      undo.mFloatData.add(getRawHeight());
    }
    //表格信息
    if ((undo.mMask & 0x2000) > 0 && mTable != null) {
      // A 0 or 1 marker is always written for the table and for the graffiti, so recordUndo can
      // read both markers without checking the mask. Both are saved only when bit 0x2000 is set.
      undo.mIntData.add(1);
      mTable.saveUndoData(undo);
    } else {
      undo.mIntData.add(0);
    }
    //涂鸦信息
    if ((undo.mMask & 0x2000) > 0 && imageGraffiti != null) {
      undo.mIntData.add(1);
      imageGraffiti.saveToUndoData(undo);
    } else {
      undo.mIntData.add(0);
    }
  }

  /**
   * 读取撤销重做信息
   */
  @Override public void recordUndo(UndoItemData undo, int[] intIndex, int[] floatIndex, int[] stringIndex) {
    // The index arrays are shared cursors: each read moves them forward in place, so the base
    // class and the table and graffiti readers continue from where the previous reader stopped.
    super.recordUndo(undo, intIndex, floatIndex, stringIndex);
    //图片信息
    if ((undo.mMask & 2) > 0) {
      mFormula = undo.mStringData.get(stringIndex[0]++).toString();
      resId = undo.mStringData.get(stringIndex[0]++).toString();
      resPath = undo.mStringData.get(stringIndex[0]++).toString();
      pixFormat = undo.mStringData.get(stringIndex[0]++).toString();
      setWidth(undo.mFloatData.get(floatIndex[0]++).floatValue());
      setHeight(undo.mFloatData.get(floatIndex[0]++).floatValue());
    }
    //表格信息
    if (undo.mIntData.get(intIndex[0]++).intValue() > 0) {
      // A table or graffiti that is missing is created before restoring, so undoing back to a
      // state that had one rebuilds it.
      if (mTable == null) {
        mTable = new EDTable();
      }
      mTable.restoreUndoData(undo, intIndex, floatIndex, stringIndex);
    }
    //涂鸦信息
    if (undo.mIntData.get(intIndex[0]++).intValue() > 0) {
      if (imageGraffiti == null) {
        imageGraffiti = new EDGraffiti();
      }
      imageGraffiti.restoreFromUndoData(undo, intIndex, floatIndex, stringIndex, new int[1]);
    }
  }

  /**
   * Reads child elements until the end tag named `startTag`, filling resource, formula, table,
   * graffiti and pencil fields. Any other element is handed to the base parser.
   */
  @Override public boolean parseShapeElement(XmlPullParser parser, String startTag, int flags) {
    try {
      boolean next_flag;
      String pix_str;

      while (parser.getEventType() != XmlPullParser.END_TAG
          || !startTag.equals(parser.getName())) {
        next_flag = true;
        if (XmlPullParser.START_TAG == parser.getEventType()) {
          if (parser.getName() != null) {
            // 数据连接属性
            if ("Data".equals(parser.getName())) {

              for (int i = 0, size = parser.getAttributeCount(); i < size; i++) {
                if ("Res".equals(parser.getAttributeName(i))) {
                  // A `Res` id is turned into a path through the document's relation map, provided
                  // the page is set.
                  resId = parser.getAttributeValue(i);
                  if (!TextUtils.isEmpty(resId) && null != page) {
                    resPath = page.getDocument().getRelsMap().get(resId);
                  }
                } else if ("ResPath".equals(parser.getAttributeName(i))) {
                  String src_path = parser.getAttributeValue(i);
                  // A `ResPath` is accepted only when it lies inside the temp directory, the same
                  // place writeXml puts files in that mode. The file is then copied into the media
                  // directory under a new UUID name and given a new relation id.
                  if (!isPathInsideDir(src_path, FileManage.getTempDirPath())) {
                    continue;
                  }
                  resPath = src_path;

                  if (page != null) {
                    int pos = src_path.lastIndexOf(".");
                    pix_str = src_path.substring(pos);
                    //复制到文档的资源目录
                    resPath = MapFileUtil.getMediaDirPath(page.getDocument().getMapFile()) + StringUtils.generateUuidNoDash() + pix_str;
                    FileOpeManager.copyFile(src_path, resPath);
                    resId = "rId" + page.getDocument().addRelation(resPath, 1);
                  }
                }
              }
            } else
              if ("MathMml".equals(parser.getName())) {
                for (int i = 0, size = parser.getAttributeCount(); i < size; i++) {
                  if ("Suffix".equals(parser.getAttributeName(i))) {
                    pix_str = parser.getAttributeValue(i);
                    if (!TextUtils.isEmpty(pix_str)) {
                      pixFormat = pix_str;
                    }
                  }
                }
                // nextText reads the formula and leaves the parser on the element's end tag. The
                // following next() then moves past it.
                mFormula = parser.nextText();
              } else if ("Table".equals(parser.getName())) {
                this.mTable = new EDTable(0, 0);
                mTable.readXml(parser);

                setWidth(mTable.getTableWidth());
                setHeight(mTable.getTableHeight());
              } else if ("ImageGraffiti".equals(parser.getName())) {
                imageGraffiti = new EDGraffiti();
                imageGraffiti.readFromXml(parser);
              } else if ("HDPencilData".equals(parser.getName())||
                  "iOSPencilData".equals(parser.getName())) {
                pencil_data = new EDPencilData(parser.getName());
                pencil_data.parseXml(page.getDocument(), parser,getContext());
              }else {
                // When the base parser handles the element it returns true and next_flag becomes
                // false, so the loop does not advance again and continues from where the base left
                // the parser.
                next_flag = super.parseShapeElement(parser, parser.getName(), flags) == false;
              }
          }
        }

        if (next_flag) parser.next();
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }


  /**
   * Compares canonical paths, so `..` segments and links are resolved first. The base gets a
   * trailing separator, so `/tmp/ab` is not taken as inside `/tmp/a`. With base `/data/tmp`, the
   * path `/data/tmp/../x.png` becomes `/data/x.png` and returns false.
   */
  static boolean isPathInsideDir(String path, String baseDir) {
    if (TextUtils.isEmpty(path) || baseDir == null) {
      return false;
    }
    try {
      String base = new File(baseDir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  @Override public void writeXml(XmlNode sp_node, int flags) {
    super.writeXml(sp_node, flags);
    String res_sign = resolveResPath(page.getDocument());

    if (TextUtils.isEmpty(res_sign)) return;
    File pic_file = new File(res_sign);
    if (!pic_file.exists()) return;

    String suffix;
    // Three modes follow. Bit 0x20000 clear with 0x200000 set writes a relation whose target is
    // `../media/image` plus the file name. Both bits clear also registers the path and media name.
    // Bit 0x20000 set copies the file to the temp directory and writes `ResPath`.
    if ((flags & 0x20000) == 0) {
      String rels_id;
      if ((flags & 0x200000) != 0) {
        rels_id = "rId" + page.getDocument().getResID();

        XmlNode data = XmlNode.createNode("Data");
        sp_node.addChild(data);
        data.setStringAttribute("Res", rels_id);
        if (page.getDocument().getRelsNode() != null) {
          XmlNode rels = XmlNode.createNode("Relationship");
          page.getDocument().getRelsNode().addChild(rels);

          rels.setStringAttribute("Id", rels_id);
          String rels_str = res_sign.substring(res_sign.lastIndexOf(File.separator) + 1);
          // Without a relations node this mode writes no relation, and the suffix stays empty,
          // which toPixFormat turns into "PNG".
          suffix = rels_str.substring(rels_str.lastIndexOf(".") + 1);
          rels.setStringAttribute("Target", "../media/image" + rels_str);
        } else {
          suffix = "";
        }
      } else {
        suffix = res_sign.substring(res_sign.lastIndexOf(".") + 1);
        page.getDocument().getRelsMap().put(resId, res_sign);
        page.getDocument().addMediaName(pic_file.getName());
        rels_id = "rId" + page.getDocument().getResID();
        XmlNode data = XmlNode.createNode("Data");
        sp_node.addChild(data);
        data.setStringAttribute("Res", rels_id);
        if (page.getDocument().getRelsNode() != null) {
          XmlNode rels = XmlNode.createNode("Relationship");
          page.getDocument().getRelsNode().addChild(rels);

          rels.setStringAttribute("Id", rels_id);
          rels.setStringAttribute("Target", "../media/" + pic_file.getName());
        }
      }
      // Moves the document's resource counter forward so the next image gets a different `rId`.
      page.getDocument().nextResId();
    } else {
      suffix = res_sign.substring(res_sign.lastIndexOf(".") + 1);
      String res_path_image = StringUtils.generateUuidNoDash() + "." + suffix;
      String res_path = FileManage.getTempDirPath() + res_path_image;
      FileManage.copyFile(res_sign, res_path);

      XmlNode data = XmlNode.createNode("Data");
      sp_node.addChild(data);
      data.setStringAttribute("ResPath", res_path);
    }
    //写入pencil信息
    if (hasPencilData()){
      pencil_data.writeXml(page.getDocument(), getContext(),sp_node, flags);
    }

    if (!TextUtils.isEmpty(mFormula)) {
      XmlNode math_mml = XmlNode.createNode("MathMml");
      sp_node.addChild(math_mml);
      // The file suffix is written in format-name form. For example, `jpg` becomes "JPG".
      math_mml.setStringAttribute("Suffix", toPixFormat(suffix));
      math_mml.text = mFormula;
    }
    //保存图片表格信息
    if (isSpecialImage()) {
      mTable.writeXml(sp_node);
    }
    //涂鸦
    if(hasGraffiti()){
      imageGraffiti.writeToXml(sp_node);
    }
  }
  /**
   * Resolves through `resId`, not `resPath`, and may return a scaled cache file.
   */
  public final String getRenderPath(){
    return getCachedBitmapPath(false);
  }

  /**
   * 清除绘制缓存
   */
  public void clearCache() {
    if (cacheMap != null) {
      cacheMap.clear();
    }
  }

  public void setTable(EDTable table) {
    this.mTable = table;
  }

  public EDTable getTable() {
    return mTable;
  }

  @Override
  public boolean isSpecialImage() {
    return mTable != null;
  }

  /**
   * Registers the file where it is, without copying it into the media directory.
   */
  public void attachResource(EDDocument document, String filePath) {
    File rawFile = new File(filePath);
    if (!rawFile.exists()) {
      return;
    }
    resId = "rId" + document.addMediaResource(rawFile.getName());
    resPath = filePath;
  }

  /**
   * Absolute path of the media file. It may be empty until it is resolved from `resId`.
   */
  protected String resPath = "";

  /**
   * Relation key in the form "rId" plus an index from the document.
   */
  String resId = "";

  String pixFormat = "";
  //公式
  private String mFormula;
  protected final Rect srcRect = new Rect();
  protected final Rect dstRect = new Rect();
  /**
   * Cache of recorded pictures keyed by path and size; draw keeps it at one entry or fewer.
   */
  Map<String, Picture> cacheMap = null;

  //添加图片表格
  private EDTable mTable;
  //图片涂鸦
  private EDGraffiti imageGraffiti = null;
  //笔迹数据
  private EDPencilData pencil_data = null;
  public boolean hasPencilData(){
    return pencil_data != null;
  }
  /**
   * 是否有HD Data数据
   * @return
   */
  public boolean hasValidPencilData(){
    return pencil_data!=null && pencil_data.isHdData();
  }

  public EDPencilData getPencilData() {
    return pencil_data;
  }

  /**
   * 刷新mTable
   */
  public void refreshFromTable() {
    if (mTable == null) return;

    EDDocument doc = page.getDocument();
    if (doc == null) return;

    // Passing null yields "PNG", which matches the `.png` file written below.
    pixFormat =
        toPixFormat(null);
    String filePath = MapFileUtil.getMediaDirPath(page.getDocument().getMapFile());

    File file = new File(filePath);
    if (!file.exists() && !file.mkdirs()) {
      return;
    }
    filePath = filePath + StringUtils.generateUuidNoDash() + ".png";

    resPath = filePath;
    mTable.saveAsImage(filePath);

    File pic_file = new File(filePath);
    if (!pic_file.exists()) {
      return;
    }
    resId = "rId" + doc.addMediaResource(pic_file.getName());

    setWidth(mTable.getTableWidth());
    setHeight(mTable.getTableHeight());
    // After the size changes, the matrix, outline and cache are refreshed so the next draw records
    // the new table image.
    updateMatrix();
    updateOutline(false);
    cacheMap.clear();
  }

  public void setFormula(String formula) {
    this.mFormula = formula;
  }

  public String getResId() {
    return resId;
  }

  public String getResPath() {
    return resPath;
  }

  /**
   * Stores the resolved path back into `resPath`, so later calls and writers use the document's
   * actual location.
   */
  public String resolveResPath(EDDocument document) {
    final String real_path = resolveDocPath(document, resPath);
    if (!real_path.equals(resPath)) {
      resPath = real_path;
    }
    return real_path;
  }

  public String resolveDocPath(EDDocument document, String res_path) {
    return document.resolveMediaPath(res_path);
  }

  public String getFormula() {
    return mFormula;
  }

  //后缀转换为图片格式名
  public String toPixFormat(String imageSuffix) {
    String format;

    if (TextUtils.isEmpty(imageSuffix)) {
      imageSuffix = "png";
    }
    final String pix = imageSuffix.toLowerCase();
    if (pix.equalsIgnoreCase("bmp")) {
      format = "BMP";
    } else if (pix.equalsIgnoreCase("jpg")) {
      format = "JPG";
    } else if (pix.equalsIgnoreCase("jpeg")) {
      format = "JPEG";
    } else if (pix.equalsIgnoreCase("ppm")
        || pix.equalsIgnoreCase("pgm")
        || pix.equalsIgnoreCase("pbm")) {
      format = "PPM";
    } else if (pix.equalsIgnoreCase("xbm")) {
      format = "XBM";
    } else if (pix.equalsIgnoreCase("xpm")) {
      format = "XPM";
    } else if (pix.equalsIgnoreCase("tif")) {
      format = "TIF";
    } else if (pix.equalsIgnoreCase("tiff")) {
      format = "TIFF";
    } else if (pix.equalsIgnoreCase("ico")) {
      format = "ICO";
    } else if (pix.equalsIgnoreCase("svg")) {
      format = "SVG";
    } else {
      format = "PNG";
    }
    return format;
  }

  /**
   * Maps a format name back to a lowercase file suffix, with "png" for unknown names.
   * `imageSuffix` must not be null because it is upper-cased first.
   */
  public String toFileExtension(String imageSuffix) {
    String format;
    String pix = imageSuffix.toUpperCase();
    if ("BMP".equalsIgnoreCase(pix)) {
      format = "bmp";
    } else if ("JPG".equalsIgnoreCase(pix)) {
      format = "jpg";
    } else if ("JPEG".equalsIgnoreCase(pix)) {
      format = "jpeg";
    } else if ("PPM".equalsIgnoreCase(pix)) {
      format = "ppm";
    } else if ("XBM".equalsIgnoreCase(pix)) {
      format = "xbm";
    } else if ("XPM".equalsIgnoreCase(pix)) {
      format = "xpm";
    } else if ("TIF".equalsIgnoreCase(pix)) {
      format = "tif";
    } else if ("TIFF".equalsIgnoreCase(pix)) {
      format = "tiff";
    } else if ("ICO".equalsIgnoreCase(pix)) {
      format = "ico";
    } else if (pix.equalsIgnoreCase("svg")) {
      format = "SVG";
    } else {
      format = "png";
    }
    return format;
  }

  /**
   * 导入图片，尺寸为原图的四分之一。
   * @param filePath
   */
  public void importImage(String filePath,String imageSuffix) {
    File resFile = new File(filePath);

    EDDocument documentResApply = this.page.getDocument();
    if (!resFile.exists()) {
      return;
    }
    if (documentResApply == null) {
      return;
    }

    pixFormat = toPixFormat(imageSuffix);

    String path = MapFileUtil.getMediaDirPath(page.getDocument().getMapFile());
    File file = new File(path);
    if (!file.exists() && !file.mkdirs()) {
      return;
    }

    //新的文件路径
    resPath= path + StringUtils.generateUuidNoDash() + "." + imageSuffix;
    FileOpeManager.copyFile(filePath, resPath);

    File pic_file = new File(resPath);
    if (!pic_file.exists()) {
      return;
    }
    this.resId = "rId" + documentResApply.addMediaResource(pic_file.getName());

    int[] wh = new int[2];
    BitmapUtil.readImageSize(resPath, wh);

    this.setWidth(wh[0] / 4.0f);
    this.setHeight(wh[1] / 4.0f);

    this.updateMatrix();
    updateOutline(false);
  }

  /**
   * 按原文件名导入图片，目标文件已存在时直接使用
   */
  public void importImageKeepName(String filePath, String imageSuffix) {
    File resFile = new File(filePath);
    if (!resFile.exists()) {
      return;
    }

    pixFormat = toPixFormat(imageSuffix);

    String path = MapFileUtil.getMediaDirPath(page.getDocument().getMapFile());
    File file = new File(path);
    if (!file.exists() && !file.mkdirs()) {
      return;
    }

    String name = resFile.getName();
    resPath = path + (name.lastIndexOf(".") >= 0 ? name.substring(0, name.lastIndexOf('.')) : name) + "." + imageSuffix;

    File pic_file = new File(resPath);
    if (!pic_file.exists()) {
      FileOpeManager.copyFile(filePath, resPath);
      EDDocument doc = page.getDocument();
      if (pic_file.exists() && doc != null) {
        this.resId = "rId" + doc.addMediaResource(pic_file.getName());
      }
    }

    //设置宽高
    int maxWidth = 260;
    int maxHeight = 200;
    int[] wh = new int[2];
    BitmapUtil.readImageSize(resPath, wh);
    this.setWidth(Math.min(wh[0], maxWidth));
    this.setHeight(Math.min(wh[1], maxHeight));

    // Fits the image inside 260 x 200 while keeping its aspect ratio. For 520 x 300, the clamp
    // gives 260 x 200; ratio 0.5 is below 0.667, so the result is 260 x 150.
    if (wh[0] >= maxWidth || wh[1] >= maxHeight) {
      float ratio = getWidth2() / wh[0];
      float ratioHeight = getRawHeight() / wh[1];
      if (ratio < ratioHeight) {
        this.setWidth(wh[0] * ratio);
        this.setHeight(wh[1] * ratio);
      } else {
        this.setWidth(wh[0] * ratioHeight);
        this.setHeight(wh[1] * ratioHeight);
      }
    }
    this.updateMatrix();
    updateOutline(false);
  }

  /**
   * 导入带笔迹数据的图片
   */
  public void importPencilImage(String filePath, String imageSuffix, String pencilPath) {
    File resFile = new File(filePath);
    File pencilFile = new File(pencilPath);
    EDDocument doc = page.getDocument();
    // Nothing changes unless the image, the pencil file, the document and its map file all exist.
    if (resFile.exists() && pencilFile.exists() && doc != null && doc.getMapFile() != null) {
      pixFormat = toPixFormat(imageSuffix);
      attachResource(doc, filePath);
      // Existing HD pencil data is reused; otherwise new HD pencil data is created before binding
      // the file.
      if (!hasValidPencilData()) {
        pencil_data = new EDPencilData("HDPencilData");
      }
      pencil_data.bindFile(doc, pencilPath);

      int[] wh = new int[2];
      BitmapUtil.readImageSize(resPath, wh);
      // Scales to fit 260 x 200 in both directions, enlarging small images too. For 130 x 50, the
      // ratios are 2 and 4, so the result is 260 x 100.
      float ratio = 260.0f / wh[0];
      float ratioHeight = 200.0f / wh[1];
      if (ratio < ratioHeight) {
        this.setWidth(wh[0] * ratio);
        this.setHeight(ratio * wh[1]);
      } else {
        this.setWidth(wh[0] * ratioHeight);
        this.setHeight(ratioHeight * wh[1]);
      }
      this.updateMatrix();
      updateOutline(false);
    }
  }


  /**==========================图片涂鸦==========================*/

  /**
   * 是否有图片涂鸦
   * @return
   */
  public boolean hasGraffiti(){
    return imageGraffiti != null;
  }

  public EDGraffiti getImageGraffiti(){
    return imageGraffiti;
  }
  /**
   * 设置涂鸦
   * @param imageGraffiti
   */
  public void setImageGraffiti(EDGraffiti imageGraffiti) {
    this.imageGraffiti = imageGraffiti;
  }

  /**
   * 设置涂鸦的副本
   */
  public void copyImageGraffiti(EDGraffiti graffiti) {
    // Stores a clone, so later edits to the passed graffiti do not reach this image.
    imageGraffiti = graffiti.clone();
  }

  @Override
  public EDImage clone() {
    // Deep-copies the table, graffiti and pencil data. When a resource is set, a clone always gets
    // its own copy of the media file.
    EDImage from = super.clone().asImage();

    from.pixFormat = this.pixFormat;
    from.mFormula = this.mFormula;

    if (isSpecialImage()) {
      from.mTable = mTable.copy();
    }
    if (this.hasGraffiti()) {
      from.imageGraffiti = imageGraffiti.clone();
    }
    //插入
    if (this.hasPencilData()){
      from.pencil_data = pencil_data.copyData(page.getDocument(),pencil_data,0);
    }

    if (!TextUtils.isEmpty(resId)
        && !TextUtils.isEmpty(resPath)) {
      copyResource(this, from);
    }
    return from;
  }

  /**
   * 加载链接资源的ID，用于匹配
   * @param source
   */
  public void loadResIdx(EDDocument document, KWObject source) {
    // The id is applied only when the document's relation map holds that index. Otherwise `resId`
    // and `resPath` keep their values.
    if (source._getResIdx() != null) {
      int idx = (int) source.getResIdx();
      if (document.getFormatManager().getRelateMap().indexOfKey(idx) >= 0) {
        this.resId = "rId" + idx;
        this.resPath = document.getFormatManager().getRelateMap().get(idx);
      }
    }
  }

  /**
   * 导入图片并限制最大尺寸
   */
  public void importImageScaled(String filePath, String imageSuffix) {
    File resFile = new File(filePath);

    EDDocument doc = this.page.getDocument();
    if (!resFile.exists()) {
      return;
    }
    if (doc == null) {
      return;
    }

    // Copies the file under a UUID name and fits it within 260 x 200. Images smaller than that in
    // both directions keep their pixel size, so 100 x 80 stays 100 x 80.
    String pixFormat = toPixFormat(imageSuffix);
    this.pixFormat = pixFormat;

    String path = MapFileUtil.getMediaDirPath(page.getDocument().getMapFile());
    File file = new File(path);
    if (!file.exists() && !file.mkdirs()) {
      return;
    }

    //新的文件路径
    resPath = path + StringUtils.generateUuidNoDash() + "." + imageSuffix;
    FileOpeManager.copyFile(filePath, resPath);

    File pic_file = new File(resPath);
    if (!pic_file.exists()) {
      return;
    }
    this.resId = "rId" + doc.addMediaResource(pic_file.getName());

    //设置宽高
    int maxWidth = 260;
    int maxHeight = 200;
    int[] wh = new int[2];
    BitmapUtil.readImageSize(resPath, wh);
    //设置最大宽高
    this.setWidth(Math.min(wh[0], maxWidth));
    this.setHeight(Math.min(wh[1], maxHeight));

    if (wh[0] < maxWidth && wh[1] < maxHeight) {
      //不压缩
    } else {
      //已有宽高压缩
      float ratio = getWidth2() / wh[0];
      float ratioHeight = getRawHeight() / wh[1];
      if (ratio < ratioHeight) {
        this.setWidth(wh[0] * ratio);
        this.setHeight(wh[1] * ratio);
      } else {
        this.setWidth(wh[0] * ratioHeight);
        this.setHeight(wh[1] * ratioHeight);
      }
    }
    this.updateMatrix();
    updateOutline(false);
  }

  public void importImageDefault(String filePath, String imageSuffix) {
    importImageScaled(filePath, imageSuffix);
  }

  /**
   * 拷贝图片资源
   * @param from From : 拷贝源
   * @param to To : 出口。
   */
  public final void copyResource(EDImage from, EDImage to) {
    // Resolves the source's `resId` through this image's document and copies the file into the
    // same directory with a UUID name and the same extension. For example, `/m/a.png` becomes
    // `/m/<uuid>.png`.
    EDDocument document = page.getDocument();
    if (document == null) return;

    String resPath = document.resolveRelTarget(from.resId);
    if (TextUtils.isEmpty(resPath)) return;

    File resFile = new File(resPath);
    if (!resFile.exists()) return;

    String resPathNew;
    int pos = resPath.lastIndexOf(File.separator);
    //寻找后缀
    int dotPos = resPath.lastIndexOf(".");
    resPathNew = resPath.substring(0, pos) + File.separatorChar + StringUtils.generateUuidNoDash() + resPath.substring(dotPos);
    FileOpeManager.copyFile(resPath, resPathNew);

    File pic_file = new File(resPathNew);
    // If the copy did not produce a file, `to` keeps its previous resource.
    if (!pic_file.exists()) return;
    
    to.resId = "rId" + document.addMediaResource(pic_file.getName());
    to.resPath = resPathNew;
  }

  public boolean isVisible() {
    return !isHiddenFlag(false);
  }

  /** A move with no offset is not carried out. */
  private boolean isMoveBlocked(PointF offset) {
    // A null offset counts as blocked.
    return offset == null || (offset.x == 0 && offset.y == 0);
  }
}
