/*
 * Holds an item that shows an SVG resource, found by an "rId"-style id and a file path, and draws
 * it over its visible children together with the item's text. The resource is set from a loaded
 * schema object (readResIndex), from a parsed Data element, by importSvg, or by copying from
 * another group. Copying either shares the resource or copies the file under a new UUID name. The
 * rendered Picture is cached in a field and loaded lazily, and it feeds canvas drawing, SVG export
 * as an embedded PNG, and live SVG node building. Undo data for the resource and size is written
 * by fillUndoData and read back by recordUndo in the same order.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDGroup extends EDItem implements MediaObject {
    /**
     * Either "rId" plus an index from the document's media or relation registry, or empty when no
     * resource is attached.
     */
    String resId = "";
    protected String resPath = "";
    /**
     * Cached rendering of the SVG at resPath. It is filled lazily by drawOverlay, draw, buildSvg
     * and onUpdate, and set back to null by importSvg and dispose.
     */
    Picture picture = null;
    /**
     * Raster copy of picture, made only for temporary-transparent drawing or SVG export. It is
     * reused while it is not recycled.
     */
    Bitmap bitmap = null;

    /**
     * Reused destination rectangle, set to (0, 0, width, raw height) before each drawing of the
     * picture, so no new rectangle is allocated on every frame.
     */
    protected final RectF dstRect = new RectF();

    public EDGroup(Context context) {
        super( context);
        // Marks the item as clip art for the schema that is written and read.
        type = ID_Schema4.ID4_ClipArt;
    }

    /** Before the text of one of its items is edited, the group's outline is brought up to date. */
    public void prepareTextEdit() {
        updateOutline(false);
    }

    /** The item a clip art stands for: the topic holding it, or the clip art itself when free. */
    public EDItem getPrimaryItem() {
        return getParent() != null && getParent().asItem() != null ? getParent().asItem() : this;
    }

    @Override
    public void fillUndoData(UndoItemData u) {
        // Null undo data returns at once, without recording the state of the superclass either.
        if(u == null){
            return;
        }
        super.fillUndoData(u);
        // Mask bit 2 selects the resource and size part: resId, resPath, width and raw height are
        // pushed in this order. recordUndo pops them in the same order, so both methods must
        // change together.
        if((u.mMask & 2) > 0){
            u.mStringData.add(new SpannableString(resId));
            u.mStringData.add(new SpannableString(resPath));
            u.mFloatData.add(Float.valueOf(getWidth2()));
            u.mFloatData.add(Float.valueOf(getRawHeight()));
        }
    }



    @Override
    public void moveWithPivot(PointF pivot, PointF translate) {
        // Without a page, nothing moves and no undo is recorded.
        if(page == null){
            return;
        }
        // When handleDrop takes the move (returns true), nothing else happens here. Otherwise only
        // a group placed directly on the page is moved; a group whose parent is another item is
        // left to that parent.
        if(handleDrop(pivot)){

        } else if(getParent() == page){
            // The change is recorded before the move so that undo restores the position from
            // before the move.
            ActionManager.recordItemChange(this, 2);
            super.moveWithPivot(pivot, translate);
        }
    }




    @Override
    public EDGroup asGroup() {
        return this;
    }

    @Override
    public EDGroup duplicate(int filterFlag) {
        // When the superclass copy is missing or is not a group, null is returned rather than a
        // partial copy.
        EDObject clone  = super.duplicate(filterFlag);
        if(clone == null){
            return null;
        }
        EDGroup group = clone.asGroup();
        if(group == null){
            return null;
        }
        // Example: filterFlag 35 is binary 100011, so bit 4 is clear; 35 is therefore listed on
        // its own beside the (filterFlag & 4) test.
        if(TextUtils.isEmpty(resId) || TextUtils.isEmpty(resPath)){
            // nothing to share or copy
        } else if(filterFlag == 35
                || (filterFlag & 4) != 0){
            // these copy modes share the resource instead of copying the file
            group.resId = resId;
            group.resPath = resPath;

            // The cached Picture is shared, so both groups draw the same object; the bitmap is not
            // shared and is built separately by each group.
            group.picture = picture;
        } else {
            // Every other copy mode gives the duplicate its own copy of the file and its own
            // resource index.
            copyResourceFile(this, group);

        }
        return group;
    }

    @Override
    public void copyFrom(EDObject from, int filterFlag) {
        // Unlike duplicate, sharing takes only the id and the path; the picture field of this item
        // is not touched.
        super.copyFrom(from, filterFlag);
        EDGroup group = from.asGroup();
        if(group == null){
            return;
        }
        if(TextUtils.isEmpty(group.resId) || TextUtils.isEmpty(group.resPath)){
            // nothing to share or copy
        } else if(filterFlag == 35
                || (filterFlag & 4) != 0){
            // these copy modes share the resource instead of copying the file
            resId = group.resId;
            resPath = group.resPath;

        } else {
            copyResourceFile(group, this);
        }
    }

    @Override
    public EDGroup clone() {
        // clone never shares the resource: whenever both id and path are set, the file is copied.
        // If the superclass result is not a group, this instance itself is returned.
        EDObject clone = super.clone();
        EDGroup group = clone.asGroup();
        if(group == null){
            return this;
        }
        if(TextUtils.isEmpty(resId) || TextUtils.isEmpty(resPath)){
            // nothing to copy
        } else {
            copyResourceFile(this, group);
        }
        return group;
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        // Visible children are drawn first, then the picture is stretched over the whole canvas
        // rather than over the item's size.
        for (EDObject edObject :
                children) {
            // skip hidden children
            if(edObject == null || edObject.asItem() == null || edObject.asItem().hasFlag(256)){
                continue;
            }
            edObject.asItem().drawOverlay(canvas);
        }
        // Load failures are swallowed and picture stays null, so loading is tried again on the
        // next call.
        if (picture == null) {
            try {
                SVG svg = BitmapUtil.loadSvgFile(resPath);
                if (svg != null) {
                    picture = svg.renderToPicture();
                }
            } catch (RuntimeException e) {
            }
        }
        if(picture != null){
            canvas.drawPicture(picture, new RectF(0,0, canvas.getWidth(), canvas.getHeight()));
        }
    }

    /**
     * Needs page to be set, because the document is taken from it. The source file is found by
     * resolving source.resId through the document; source.resPath is only checked for being blank.
     * On any failure the target is left unchanged.
     */
    public final void copyResourceFile(EDGroup source, EDGroup target) {
        EDDocument document = page.getDocument();
        if(document == null){
            return;
        }

        if(StringUtils.isBlank(source.resPath)){
            return;
        }

        String resPath = document.resolveRelTarget(source.resId);
        if(TextUtils.isEmpty(resPath)){
            return;
        }
        if(!new File(resPath).exists()){
            return;
        }

        // Example: "/a/media/x.svg" gives mediaDir "/a/media" and ext ".svg", so the copy goes to
        // "/a/media/<uuid>.svg" in the same folder.
        int r = resPath.lastIndexOf(File.separator);
        int p = resPath.lastIndexOf(".");

        String mediaDir = resPath.substring(0, r);
        String ext = resPath.substring(p);

        String newPath = mediaDir + File.separatorChar + StringUtils.generateUuidNoDash() + ext;
        // Success is judged by whether the new file exists afterwards, not by a return value.
        FileOpeManager.copyFile(resPath, newPath);
        File file = new File(newPath);
        if(!file.exists()){
            return;
        }

        // Only the target gets the new index and path; the source keeps its own.
        int resIndex = document.addMediaResource(file.getName());
        target.resId = "rId" + resIndex;
        target.resPath = newPath;
    }

    /**
     * Resolves resPath through the document and stores the result when it differs, so later reads
     * of resPath see the resolved path. The resolved path is returned either way.
     */
    public String resolveResPath(EDDocument document){
        String newPath = resolvePath(document, resPath);
        if(newPath.equals(resPath)){
            // unchanged
        } else {
            resPath = newPath;
        }
        return newPath;
    }

    @Override
    public void onSchemaLoaded(EDDocument document, KWObject obj, int nFlags, ID_Schema4 schema) {
        // The resource fields are filled before the superclass processes the loaded object, and
        // the outline is updated after it so that it reflects the loaded state.
        readResIndex(document, obj);
        super.onSchemaLoaded(document, obj, nFlags, schema);
        updateOutline(false);
    }

    public String resolvePath(EDDocument document, String path) {
        return document.resolveMediaPath(path);
    }

    /**
     * Only an index that the object carries and that the relate map knows is used. Example: index
     * 3 gives "rId3" and the mapped path. Otherwise resId and resPath keep their previous values.
     */
    public void readResIndex(EDDocument document, KWObject n) {
        if (n._getResIdx() != null) {
            int idx = (int) n.getResIdx();
            if (document.getFormatManager().getRelateMap().indexOfKey(idx) >= 0) {
                resId = "rId" + idx;
                resPath = document.getFormatManager().getRelateMap().get(idx);
            }
        }
    }

    @Override
    public boolean parseShapeElement(XmlPullParser parser, String endTag, int nFlags) {
        try {
            // Loops until the end tag named by endTag. Any parse or IO error ends the loop and
            // returns false.
            while (true) {
                boolean moveNext = true;
                if ((parser.getEventType() == XmlPullParser.END_TAG) && endTag.equals(parser.getName())) {
                    return true;
                }
                if (((parser.getEventType() == XmlPullParser.START_TAG)
                        && (parser.getName() != null))) {
                    // A Res attribute looks up its path in the document's rels map. A ResPath
                    // attribute is taken only if it lies under the default directory, as writeXml
                    // produces.
                    if ("Data".equals(parser.getName())) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String atrName = parser.getAttributeName(i);
                            if("Res".equals(atrName)){
                                resId = parser.getAttributeValue(i);
                                if(!TextUtils.isEmpty(resId)){
                                    if(page != null){
                                        resPath = page.getDocument().getRelsMap().get(resId);
                                    }
                                }
                            } if("ResPath".equals(atrName)){
                                resPath = parser.getAttributeValue(i);
                                // With a page, a path outside the default directory clears
                                // resPath. A path inside it is copied into the document's media
                                // folder under a UUID name and registered, and resId is built from
                                // the returned relation id. Without a page, the given path is kept
                                // as it is.
                                if(this.page != null && !isInDefaultDirectory(resPath)){
                                    resPath = "";
                                } else if(this.page != null){
                                    // copy the referenced file into the document's media folder
                                    int p = resPath.lastIndexOf(".");
                                    String ext = resPath.substring(p);
                                    String path = MapFileUtil.getMediaDirPath(this.page.getDocument().getMapFile()) + StringUtils.generateUuidNoDash() +  ext;
                                    FileOpeManager.copyFile(resPath, path);
                                    resPath = path;
                                    int id = this.page.getDocument().addRelation(resPath, 1);
                                    resId = "rId" + id;
                                }
                            }
                        }
                    }
                    // Each start tag, including Data, is passed to the superclass with its own
                    // name as the end tag, so the superclass reads that element's contents.
                    super.parseShapeElement(parser, parser.getName(), nFlags);
                    // after another element the parser is not stepped forward here
                    moveNext = "Shape".equals(parser.getName());
                }
                if (moveNext) {
                    parser.next();
                }
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparing. A separator is appended to the base
     * so that a sibling folder does not match: with base "/d/app", "/d/app2/x.svg" fails the
     * "/d/app/" prefix test. An IOException counts as outside.
     */
    private static boolean isInDefaultDirectory(String path) {
        try {
            String base = new File(FileManage.getDefaultDirectory()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Needs page to be set. Copies the file into the media folder as "<uuid>.svg", registers it,
     * and drops the cached picture and bitmap so the next draw renders the new file. It then sizes
     * the item from the SVG document size.
     */
    public void importSvg(String path, int maxDimension) {
        EDDocument document = page.getDocument();
        if(document == null){
            return;
        }
        String mediaDir = MapFileUtil.getMediaDirPath(this.page.getDocument().getMapFile());
        File file1 = new File(mediaDir);
        if(!file1.exists()){
            boolean suc = file1.mkdirs();
            if(!suc){
                return;
            }
        }
        String resPath = mediaDir + StringUtils.generateUuidNoDash() +  ".svg";

        try {
            FileManage.copyFile(path, resPath);

            File file = new File(resPath);
            if(!file.exists()){
                return;
            }
            int resIndex = document.addMediaResource(file.getName());
            this.resPath = resPath;
            resId = "rId" + resIndex;
            picture = null;
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            SVG svg;
            svg = SVG.getFromAsset(ApplicationHolder.getInstance().getAssets(), path);
            int w, h;
            // fit the longer side into maxDimension, keeping the aspect ratio
            if(svg.getDocumentWidth() > svg.getDocumentHeight()){
                if(svg.getDocumentWidth() < maxDimension){
                    maxDimension = (int) Math.ceil(svg.getDocumentWidth());
                }
                w = maxDimension;
                h = (int) Math.ceil(svg.getDocumentHeight() * 1.0 / svg.getDocumentWidth() * maxDimension);
            } else {
                if(svg.getDocumentHeight() < maxDimension){
                    maxDimension = (int) Math.ceil(svg.getDocumentHeight());
                }
                w = (int) Math.ceil(svg.getDocumentWidth() * 1.0 / svg.getDocumentHeight() * maxDimension);
                h = maxDimension;
            }
            // After the size is set, the matrix and then the outline are recomputed so that both
            // match the new size.
            setWidth(w);
            setHeight(h);

            updateMatrix();
            updateOutline(false);

        } catch (SVGParseException e) {
            // Parse and IO failures reach the caller as unchecked exceptions.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void dispose() {

        // Cached graphics are released, and the id and path become null rather than empty, before
        // the superclass disposes the rest.
        picture = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        resId = null;
        resPath = null;
        super.dispose();

    }

    @Override
    public void writeXml(XmlNode xmlNode, int flags) {
        // Needs page to be set. A Data node is written only when flag 0x20000 is set. The file is
        // first copied into the default directory under a UUID name, because parseShapeElement
        // accepts a ResPath only from there. Example: "/m/x.png" gives ext "png" and name
        // "<uuid>.png".
        super.writeXml(xmlNode, flags);
        // resolveResPath may also update the resPath field.
        String resPath = resolveResPath(page.getDocument());
        if(TextUtils.isEmpty(resPath)){
            return;
        } else if(!new File(resPath).exists()){
            return;
        }
        if((flags & 0x20000) != 0){
            int p_ = resPath.lastIndexOf(".");
            String ext = resPath.substring(p_ + 1);
            String name = StringUtils.generateUuidNoDash() + "." + ext;
            String resP = FileManage.getDefaultDirectory() + name;
            FileManage.copyFileQuietly(resPath, resP);
            XmlNode node = XmlNode.createNode("Data");
            xmlNode.addChild(node);
            node.setStringAttribute("ResPath", resP);
        }

    }

    @Override
    public void writeChildrenToObject(EDDocument document, KWObject obj, int flag) {
        // Registers the file under resId in the rels map, adds its media name, and stores the
        // returned media index on the object, which readResIndex later maps back through the
        // relate map.
        super.writeChildrenToObject(document, obj, flag);
        String resPath = resolveResPath(document);
        if(TextUtils.isEmpty(resPath)){
            return;
        }
        File file = new File(resPath);
        if(!file.exists()){
            return;
        }
        document.getRelsMap().put(resId, resPath);
        document.addMediaName(file.getName());
        int resIndex = document.addMediaResource(file.getName());
        obj.setResIdx(resIndex);
    }

    @Override
    public void draw(Canvas canvas, int flags) {
        // Drawing order is visible children, then the picture, then the text, so the text ends up
        // on top.
        if(!isVisibleWithFlags(flags)){
            return;
        }

        Vector<EDObject> cs = getChildren();

        for (int i = 0; i < cs.size(); i++) {
            // skip hidden children
            if(cs.get(i) == null || cs.get(i).asItem() == null || cs.get(i).asItem().hasFlag(256)){
                continue;
            }
            cs.get(i).asItem().draw(canvas, flags);
        }

        if (!StringUtils.isBlank(resPath)) {
            if (picture == null) {
                try {
                    SVG svg = BitmapUtil.loadSvgFile(resPath);
                    if (svg != null) {
                        picture = svg.renderToPicture();
                    }
                } catch (RuntimeException e) {
                }
            }
            float w = getWidth2();
            float h = getRawHeight();

            if (picture != null) {
                // The picture is laid out in item-local units, width by raw height, and placed by
                // the matrix below.
                dstRect.set(0, 0, w, h);
                Matrix matrix = new Matrix();
                computeLocalMatrix(matrix);
                // The page view transform is appended only when page.dzsMat is not the identity.
                if (!page.dzsMat.isIdentity()) {
                    matrix.postConcat(page.getViewTransform());
                }
                EDMMShape shape = null;
                if(parent != null){
                    shape = parent.asMMShape();
                }
                // In a sector layout the picture follows the sector's text angle, turned so that
                // it does not stand upside down. Examples: -120 becomes 60, 135 becomes -45, 45
                // stays 45. Angles within 1 degree of zero leave the matrix unchanged.
                if (shape != null && shape.getLayout2() == LayoutMode.OLyt_Sector) {
                    float[] rotate = {0};
                    shape.computeSectorTextAngle(rotate, false, new PointF());
                    if (Math.abs(rotate[0]) > 1) {
                        // keep the picture upright inside a sector layout
                        if ((rotate[0] >= -180f && rotate[0] <= -90f) || rotate[0] >= 180f) {
                            rotate[0] = rotate[0] + 180f;
                        } else if ((rotate[0] < 180f && rotate[0] > 90f)) {
                            rotate[0] = rotate[0] - 180f;
                        }

                        // The matrix is rebuilt as a rotation about the item's centre, followed by
                        // the old scale (values 0 and 4) and translation (values 2 and 5); its
                        // other entries are not carried over.
                        float[] values = new float[9];
                        matrix.getValues(values);

                        matrix.reset();

                        matrix.postRotate(rotate[0], getWidth2() / 2, getRawHeight() / 2);
                        matrix.postScale(values[0], values[4]);
                        matrix.postTranslate(values[2], values[5]);
                    }
                }

                canvas.save();
                canvas.concat(matrix);

                // Temporary transparency draws a bitmap copy with alpha 80 out of 255 instead of
                // the vector picture.
                if (isTempTransparent()) {
                    EDPaint.EPaint ePaint = EDPaint.EPaint.obtain();
                    ePaint.setAntiAlias(true);
                    if (isTempTransparent()) {
                        ePaint.setAlpha(80);
                    }

                    // The bitmap is rendered at the rounded current size only when it is missing
                    // or recycled. Later size changes reuse it, scaled into dstRect.
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = Bitmap.createBitmap(Math.round(w), Math.round(h), Bitmap.Config.ARGB_4444);
                        Canvas canvas1 = new Canvas(bitmap);
                        canvas1.drawPicture(picture, new Rect(0, 0, canvas1.getWidth(), canvas1.getHeight()));
                    }
                    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                    canvas.drawBitmap(bitmap, rect, dstRect, ePaint);

                    // The paint is taken from a pool and must be returned after use.
                    ePaint.recycle();

                } else {

                    canvas.drawPicture(picture, dstRect);
                }

                canvas.restore();
            }
        }
        // Text is skipped when flags bit 4 is set. page.zsMat is applied only when it is not the
        // identity; with a DPI scale above 1 and flag 0x40, the canvas is saved and restored even
        // without it.
        if (text != null && !text.isContentEmpty() && (flags & 4) == 0) {
            if(UnitUtil.getDpiScale() > 1 && (flags & 0x40) > 0){
                canvas.save();
                if(!page.zsMat.isIdentity()){
                    canvas.concat(page.zsMat);
                }
                text.draw(canvas, flags, getLabelCovers());
                canvas.restore();
            } else if(!page.zsMat.isIdentity()){
                canvas.save();
                canvas.concat(page.zsMat);
                text.draw(canvas, flags, getLabelCovers());
                canvas.restore();
            } else {
                text.draw(canvas, flags, getLabelCovers());
            }
        }
    }

    @Override
    public void buildSvg(SvgNode parentNode, SvgNode defs, int flags) {
        // Translations are written with one decimal and the other entries with two. Example: a
        // pure shift of (10.456, 20) becomes "translate(10.46,20)".
        final NumberFormat format2 = StringUtils.newEnglishDecimalFormat("0.##");
        final NumberFormat format1 = StringUtils.newEnglishDecimalFormat("0.#");

        SvgNode g = SvgNode.createNode2("g");
        parentNode.appendChild(g);
        float[] v =  new float[9];
        Matrix matrix = new Matrix();
        // For free clip art, the local matrix is shifted so that the page outline's top-left
        // corner lands at the SVG page margin; otherwise the stored mMatrix is used as it is.
        if(!isChildOfShape() && isClipArtOrShape()){
            computeLocalMatrix(matrix);
            RectF pageRect = page.getOutlineCopy(15);
            matrix.postTranslate(-pageRect.left + SaveToSvg.Page_Margin, -pageRect.top + SaveToSvg.Page_Margin);
        } else {
            matrix.set(mMatrix);
        }
        matrix.getValues(v);
        if (v[0] == 1 && v[1] == 0 && v[3] == 0 && v[4] == 1) {
            String m = StringUtils.formatEnglish("translate(%s,%s)", format2.format(v[2]), format2.format(v[5]));
            g.putIdAttr("transform", m);
        } else {
            // The order maps Android's matrix values to SVG's a,b,c,d,e,f: scaleX, skewY, skewX,
            // scaleY, transX, transY.
            String m = StringUtils.formatEnglish("matrix(%s,%s,%s,%s,%s,%s)", format2.format(v[0]), format2.format(v[3]), format2.format(v[1]), format2.format(v[4]), format1.format(v[2]), format1.format(v[5]));
            g.putIdAttr("transform", m);
        }
        // Bit 4 is set in the flags passed to the children; this group's own text is written just
        // below.
        flags |= 4;
        if(text != null){
            text.writeSvg(g);
        }
        Vector<EDObject> cs = getChildren();
        for (int i = 0; i < cs.size(); i++) {
            cs.get(i).buildSvg(g, defs, flags);
        }
        if (!StringUtils.isBlank(resPath)) {

            if (picture == null) {
                try {
                    SVG svg = BitmapUtil.loadSvgFile(resPath);
                    if (svg != null) {
                        picture = svg.renderToPicture();
                    }
                } catch (RuntimeException e) {
                }
            }

            if(picture != null){
                // The image is placed once in a symbol with a unique id taken from the incremented
                // SaveToSvg counter. A use element shows it at the item's size rounded to whole
                // numbers: a width of 120.6 becomes "121".
                SvgNode use = SvgNode.createNode2("use");
                g.appendChild(use);

                // 宽高取整数
                String w = String.valueOf(Math.round(getRawWidth()));
                String h = String.valueOf(Math.round(getHeight2()));
                use.putIdAttr("x", String.valueOf(0));
                use.putIdAttr("y", String.valueOf(0));
                use.putIdAttr("width", w);
                use.putIdAttr("height", h);

                String id = StringUtils.formatEnglish("image%d", SaveToSvg.SVG_ImageId++);
                use.putIdAttr("xlink:href", "#" + id);


                SvgNode symbol = SvgNode.createNode2("symbol");
                g.appendChild(symbol);
                symbol.putIdAttr("id", id);

                SvgNode image = SvgNode.createNode2("image");
                symbol.appendChild(image);

                // image
                if (bitmap == null || bitmap.isRecycled()) {
                    int pictureWidth = picture.getWidth();
                    int pictureHeight = picture.getHeight();
                    int maxSize = 1000;

                    // 判断是否需要缩放
                    if (pictureWidth <= maxSize && pictureHeight <= maxSize) {
                        // 图片大小不超过最大限制，不需要缩放
                        bitmap = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_4444);
                    } else {
                        int targetWidth, targetHeight;

                        if (pictureWidth > pictureHeight) {
                            targetWidth = maxSize;
                            targetHeight = pictureHeight * targetWidth / pictureWidth;
                        } else {
                            targetHeight = maxSize;
                            targetWidth = pictureWidth * targetHeight / pictureHeight;
                        }
                        // 创建缩放后的Bitmap
                        bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_4444);
                    }
                    Canvas canvas1 = new Canvas(bitmap);
                    canvas1.drawPicture(picture,
                            new Rect(0, 0, canvas1.getWidth(), canvas1.getHeight()));
                }
                // The bitmap is embedded as a base64 PNG data URI. With 100% size and
                // preserveAspectRatio "none", it stretches to fill the use box.
                String path = "data:image/png;base64," + Base64.encodeToString(BitmapUtil.bitmapToPngBytes(bitmap), Base64.DEFAULT);


                image.putIdAttr("xlink:href", path);
                image.putIdAttr("width", "100%");
                image.putIdAttr("height", "100%");
                image.putIdAttr("preserveAspectRatio", "none");
            }

        }
    }

    @Override
    public void onUpdate(int flags) {
        // A hidden group queues its id and its parent's id in page.removeIds and builds nothing;
        // this needs parent to be set.
        if(!isVisibleWithFlags(flags)){
            page.removeIds.append(getObjectId(), parent.getObjectId());
            return;
        }
        // When flags bit 4 is set, nothing is built.
        if ((flags & 4) != 0) {
            return;
        }

        Vector<EDObject> cs = getChildren();
        for (int i = 0; i < cs.size(); i++) {
            // skip hidden children
            if(cs.get(i) == null || cs.get(i).asItem() == null || cs.get(i).asItem().hasFlag(256)){
                continue;
            }
            // Each visible child's node is cleared, rebuilt, and then attached under this group's
            // node.
            cs.get(i).svgNode.reset();
            cs.get(i).asItem().onUpdate(flags);
            svgNode.appendChild(cs.get(i).svgNode);
        }

        if (!StringUtils.isBlank(resPath)) {
            if (picture == null) {
                try {
                    SVG svg = BitmapUtil.loadSvgFile(resPath);
                    if (svg != null) {
                        picture = svg.renderToPicture();
                    }
                } catch (RuntimeException e) {
                }
            }

            float w = getWidth2();
            float h = getRawHeight();

            if (picture != null) {
                dstRect.set(0, 0, w, h);
                Matrix matrix = new Matrix();
                computeLocalMatrix(matrix);
                float[] v =  new float[9];
                matrix.getValues(v);
                EDMMShape shape = null;
                if(parent != null){
                    shape = parent.asMMShape();
                }
                // The same sector-angle adjustment as in draw is applied, and the resulting matrix
                // values are read back into v.
                if (shape != null && shape.getLayout2() == LayoutMode.OLyt_Sector) {
                    float[] rotate = {0};
                    shape.computeSectorTextAngle(rotate, false, new PointF());
                    if (Math.abs(rotate[0]) > 1) {
                        if ((rotate[0] >= -180f && rotate[0] <= -90f) || rotate[0] >= 180f) {
                            rotate[0] = rotate[0] + 180f;
                        } else if ((rotate[0] < 180f && rotate[0] > 90f)) {
                            rotate[0] = rotate[0] - 180f;
                        }

                        matrix.getValues(v);

                        matrix.reset();

                        matrix.postRotate(rotate[0], getWidth2() / 2, getRawHeight() / 2);
                        matrix.postScale(v[0], v[4]);
                        matrix.postTranslate(v[2], v[5]);
                        matrix.getValues(v);
                    }
                }

                SvgNode image = SvgNode.createNode2("image");

                if (isTempTransparent()) {
                    image.putAttr("opacity", "0.3");
                }


                int[] imageParams = new int[2];
                BitmapUtil.readImageSize(resPath, imageParams);

                // The group node carries the full local matrix. v is then reset to the identity so
                // that the image's own transform adds nothing. Numbers are written with Java's
                // default float text.
                svgNode.putAttr("transform", "matrix(" + v[0] + " " + v[3] + " " + v[1] + " " + v[4] + " " + v[2] + " " + v[5] + ")");
                v[0] = 1;v[1] = 0;v[2] = 0;v[3] = 0;v[4] = 1;v[5] = 0;
                // Each image gets the next value of the ShowWithSvg counter as its id, and it
                // refers to the file path directly instead of embedding the data.
                image.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++));
                image.putAttr("x", String.valueOf(0));
                image.putAttr("y", String.valueOf(0));
                image.putAttr("width", String.valueOf(getWidth2()));
                image.putAttr("height", String.valueOf(getRawHeight()));
                image.putAttr("transform", "matrix(" + v[0] + " " + 0 + " " + 0 + " " + v[4] + " " + v[2] + " " + v[5] + ")");
                image.putAttr("xlink:href", this.resPath);

                svgNode.appendChild(image);
            }

        }
        if (text != null && !text.isContentEmpty() && (flags & 4) == 0) {
            text.writeSvg(svgNode, false);
        }
    }

    @Override
    public boolean containsLocalPoint(PointF pt) {

        if (page == null || isHiddenFlag(false)) {
            return false;
        }
        RectF outline = new RectF(getOutline());
        outline.offsetTo(0,0);
        Matrix matrix = new Matrix();
        computeLocalMatrix(matrix);
        matrix.mapRect(outline);
        if(outline.contains(pt.x, pt.y)){
            if(!StringUtils.isBlank(this.resPath)){
                return true;
            }
            // without a picture only the children are hit-tested
            for (int i = 0; i < getChildren().size(); i++) {
                EDItem item = ((EDObject) getChildren().get(i)).asItem();
                if(item == null){
                    continue;
                }
                if(item.containsLocalPoint(pt)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void recordUndo(UndoItemData undo, int[] iOffset, int[] fOffset, int[] sOffset) {
        super.recordUndo(undo, iOffset, fOffset, sOffset);
        if((undo.mMask & 2) > 0){
            resId = undo.mStringData.get(sOffset[0]++).toString();
            resPath = undo.mStringData.get(sOffset[0]++).toString();
            setWidth(undo.mFloatData.get(fOffset[0]++));
            setHeight(undo.mFloatData.get(fOffset[0]++));
        }
    }
}
