package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;

import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends EDImage, so resId, resPath and pixFormat are shared with the image code. When a mark's
 * group is missing but it has a picture file, the write paths fall back to the full image
 * behaviour.
 */
public class EDMark extends EDImage {
    /**
     * Default side length. The constructor, onSchemaLoaded and parseShapeElement all reset the
     * mark to 17 by 17.
     */
    private static final int MarkWidth = 17;
    public static final String MarkTodoGroup = "daibanGrpFuncUsed";
    public static final String MarkTodoUndone = "daibanFuncUsed";
    public static final String MarkTodoFinish = "daibanSelectedFuncUsed";

    // 标记名称
    String mMarkName;

    // 资源组名称
    String mGroupName;

    // 标记索引
    private int markIndex;

    // 文字标记的展示内容
    private String markText;

    // 标记是待办事项
    // -1 不是待办事项，0 未完成，1 已完成
    private int todoFlag = -1;

    /**
     * Starts unbound. The empty names make the TextUtils.isEmpty checks in getMarkDataChecked and
     * writeChildrenToObject treat the mark as having no mark data.
     */
    public EDMark(Context context) {
        super(context);
        type = ID_Schema4.ID4_Mark;
        mWidth.setValue(MarkWidth);
        mHeight.setValue(MarkWidth);

        mMarkName = "";
        mGroupName = "";
    }

    public String getImagePath() {

        if (isTodo()) {
            String path = "marks/todo/" + (isTodoDone() ? "finish.png" : "nodone.png");
            Bitmap bitmap = BitmapUtil.loadAssetBitmap(getContext(), path);
            resId = "rId" + page.getDocument().addMediaResource(isTodoDone() ? "finish.png" : "nodone.png");
            String targetPath = page.getDocument2().resolveRelTarget(resId);

            BitmapUtil.saveBitmapToFile(bitmap, targetPath, 100);

            return targetPath;
        }


        // Linear scan by group name, then by mark name. The first image group whose name matches
        // ends the method, even when it yields "". Text groups with a matching name only refresh
        // markText, and the scan goes on.
        String path = null;
        for (int i = 0; i < page.getDocument().getMarkSheetObject().getMarkGroups().size(); i++) {
            EDMarkGroup markGroup = page.getDocument().getMarkSheetObject().getMarkGroups().get(i);
            if (markGroup.getName().equals(mGroupName)) {
                EDMarkData markData = null;
                for (int j = 0; j < markGroup.getMarks().size(); j++) {
                    if (((EDMarkData) markGroup.getMarks().get(j)).getName().equals(mMarkName)) {
                        markData = (EDMarkData) markGroup.getMarks().get(j);
                        break;
                    }
                }
                if (!markGroup.isTextGroupFlag()) {
                    // 是否是标准资源
                    boolean isDefaultMark = false;
                    // A group counts as built-in only when its name appears in
                    // EDMarkGroup.MARK_NAME_ARRAY. Its pictures live in the app assets rather than
                    // in the document's media files.
                    for (String aName : EDMarkGroup.MARK_NAME_ARRAY) {
                        if (aName.equals(markGroup.getName())) {
                            isDefaultMark = true;
                            break;
                        }
                    }
                    if (isDefaultMark) {
                        // 标准资源
                        try {
                            if(markData != null) {
                                path = markData.getPath();
                                if (path.indexOf("/") == 0) {
                                    path = path.substring(1);
                                }
                                path = "file:///android_asset/" + path;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Custom groups use the absolute file path that onSchemaLoaded or
                        // parseShapeElement stored in the mark data.
                        if (markData != null && !TextUtils.isEmpty(markData.getFilePath())) {
                            path = markData.getFilePath();
                        }
                    }
                    if (!TextUtils.isEmpty(path)) {
                        return path;
                    }
                    return "";
                } else {
                    if (markData != null) {
                        markText = markData.getDisplayName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取关联资源组的名称
     */
    public String getGroupName() {
        return this.mGroupName;
    }

    @Override
    public EDMark asMark() {
        return this;
    }

    /**
     * 待办是否被完成
     */
    public boolean isTodoDone() {
        return todoFlag > 0;
    }

    /**
     * 检查和标记数据源中的资源数据同步
     */
    public final void refreshMarkText() {
        // Uses the same lookup as getImagePath but only copies the display name of text-group
        // marks. When nothing matches, the previous markText is kept.
        for (int i = 0; i < page.getDocument().getMarkSheetObject().getMarkGroups().size(); i++) {
            EDMarkGroup markGroup = page.getDocument().getMarkSheetObject().getMarkGroups().get(i);
            if (markGroup.getName().equals(mGroupName)) {
                EDMarkData markData = null;
                for (int j = 0; j < markGroup.getMarks().size(); j++) {
                    if (((EDMarkData) markGroup.getMarks().get(j)).getName().equals(mMarkName)) {
                        markData = (EDMarkData) markGroup.getMarks().get(j);
                        break;
                    }
                }
                if (markGroup.isTextGroupFlag() && markData != null) {
                    markText = markData.getDisplayName();
                }
            }
        }
    }

    /**
     * True only when the group exists and is a text group. parseShapeElement uses this to skip
     * file binding and the size reset.
     */
    public boolean isGroupLocked() {
        EDMarkGroup markGroup = page.getDocument2().getMarkSheet().getMarkGroup(mGroupName);
        return markGroup != null && markGroup.isTextGroup();
    }

    /**
     * 由Shape来更新选中状态
     */
    @Override
    public void onSelectionChanged(boolean isSelected) {
        // Only marks whose parent is a mind-map shape react. Selecting applies the mark to the
        // shape's task info without a change notice or percent update. Deselecting runs
        // syncToData, which removes it again.
        if (parent == null) {
            return;
        }

        EDMMShape mmBinding = parent.asMMShape();
        if (mmBinding == null) {
            return;
        }

        if (isSelected) {
            applyToShape(mmBinding, false, false);
        } else {
            syncToData();
        }

    }

    public boolean isTodo() {
        return todoFlag > -1;
    }

    /** A mark counts as marked while it is a todo (done or not). */
    @Override
    public boolean isMarked() {
        return isTodo();
    }

    public String getMarkName() {

        return mMarkName;
    }

    public EDMarkData getMarkData() {
        return getMarkDataChecked(false);
    }

    /**
     * 获取关联的标记数据
     *
     * @param ensureAdd 为true时，待办标记也返回数据
     */
    public EDMarkData getMarkDataChecked(boolean ensureAdd) {
        if (!ensureAdd && isTodo()) {
            return null;
        }
        // Both names must be non-empty. Otherwise the mark sheet is not queried at all.
        if (!TextUtils.isEmpty(mGroupName) && !TextUtils.isEmpty(mMarkName)) {
            return page.getDocument2().getMarkSheet().getMarkData(mGroupName, mMarkName);
        }
        return null;
    }

    /**
     * 同步标记的文本内容
     */
    @Override
    public void assignIdAndRegister() {
        // Refreshes text only for marks whose group exists, is not a text group and has no resPath
        // yet. Any one of these guards ends the method before the mark lookup.
        EDMarkGroup markGroup = page.getDocument2().getMarkSheet().getMarkGroup(mGroupName);
        if (markGroup == null) {
            return;
        }
        if (markGroup.isTextGroup()) {
            return;
        }

        if (!TextUtils.isEmpty(getResPath())) {
            return;
        }

        EDMarkData markData = markGroup.findMarkByName(mMarkName);
        if (markData != null) {
            refreshMarkText();
        }
    }

    public int getMarkIndex() {
        return markIndex;
    }

    public void setMarkIndex(int markIndex) {
        this.markIndex = markIndex;
    }

    /**
     * Returns the mark name, the same value as getMarkName.
     */
    public String getMarkId() {
        return mMarkName;
    }

    /**
     * 为待办标记组补充待办图片
     */
    public final void setTodoImage(EDMarkGroup markGroup) {
        String markResDir = page.getDocument2().getMediaPath();
        if (todoFlag == 0) {
            EDMarkData markData = markGroup.createMarkNamed("daibanFuncUsed");
            markData.setPath("daibanGrpFuncUsed/daibanFuncUsed.png");
            markData.setFilePath(markResDir + "daibanGrpFuncUsed/daibanFuncUsed.png");
        }
        if (todoFlag == 1) {
            EDMarkData markData = markGroup.createMarkNamed("daibanSelectedFuncUsed");
            markData.setPath("daibanGrpFuncUsed/daibanSelectedFuncUsed.png");
            markData.setFilePath(markResDir + "daibanGrpFuncUsed/daibanSelectedFuncUsed.png");
        }
    }

    /**
     * 从Kiwi对象加载标记数据
     */
    @Override
    public void onSchemaLoaded(EDDocument document, KWObject kwObject, int nFlags, ID_Schema4 schema) {
        // The names are overwritten only when the Kiwi object carries non-empty values, so earlier
        // values survive otherwise.
        if (!TextUtils.isEmpty(kwObject.getMarkName())) {
            mMarkName = kwObject.getMarkName();
        }
        if (!TextUtils.isEmpty(kwObject.getMarkGroup())) {
            mGroupName = kwObject.getMarkGroup();
        }
        // The group name loaded from the file is translated through the document's resource group
        // name map when it has an entry for it.
        if (document.getResourceGroupName().containsKey(mGroupName)) {
            mGroupName = document.getResourceGroupName().get(mGroupName);
        }

        if (kwObject._getMarkIndex() != null) {
            this.markIndex = kwObject.getMarkIndex();
        }

        if ("daibanGrpFuncUsed".equals(mGroupName)) {
            if ("daibanSelectedFuncUsed".equals(mMarkName)) {
                todoFlag = 1;
            } else if ("daibanFuncUsed".equals(mMarkName)) {
                todoFlag = 0;
            }
        } else {
            todoFlag = -1;
        }

        // The group is looked up after the rename, so it is matched under the translated name.
        EDMarkGroup markGroup = document.getMarkSheet().getMarkGroup(mGroupName);
        if (markGroup != null) {
            EDMarkData markData = markGroup.findMarkByName(mMarkName);

            if (isTodo()) {
                // 是待办标记时
                if (markData == null) {
                    setTodoImage(markGroup);
                }
            } else {
                if (kwObject._getMarkResIdx() != null) {
                    if (!markGroup.isTextGroup()) {
                        // 不是文字组
                        int markResIdx = (int) kwObject.getMarkResIdx();
                        if (document.getFormatManager().getRelateMap().indexOfKey(markResIdx) >= 0) {
                            resId = "rId" + markResIdx;
                            resPath = document.getFormatManager().getRelateMap().get(markResIdx);

                            if (markData != null) {
                                // The relative path is filled only when empty, made relative by
                                // removing the map file's base path. The absolute file path is
                                // always replaced with resPath.
                                if (TextUtils.isEmpty(markData.getPath())) {
                                    markData.setPath(document.getMapFile() != null ? resPath.replace(MapFileUtil.getFileBasePath(document.getMapFile()), "") : resPath);
                                }
                                markData.setFilePath(resPath);
                            }
                        }
                    }
                }
            }

            // Any mark whose group exists is forced back to the default 17 by 17 size, whatever
            // size the file stored.
            setWidth(MarkWidth);
            setHeight(MarkWidth);
        } else {
            if (isTodo()) {
                markGroup = new EDMarkGroup(false);
                markGroup.setName(MarkTodoGroup);
                markGroup.setNameDisplay(MarkTodoGroup);
                setTodoImage(markGroup);
                page.getDocument2().getMarkSheet().getMarkGroups().add(markGroup);
            } else {
                // 找不到标记组时设置标志
                addOpeFlags(256, false);
            }
        }
        // Runs last, so EDImage's loading sees the resId and resPath set above.
        super.onSchemaLoaded(document, kwObject, nFlags, schema);
    }

    /**
     * 删除
     */
    public void syncToData() {
        // Reverses applyToShape for the parent mind-map shape. It needs both the group and the
        // mark data; when either is missing, the task info is left untouched.
        if (parent == null) {
            return;
        }

        EDMMShape mmBinding = parent.asMMShape();
        if (mmBinding == null) {
            return;
        }


        EDMarkGroup markGroup = page.getDocument2().getMarkSheet().getMarkGroup(mGroupName);
        if (markGroup == null) {
            return;
        }

        EDMarkData markData = markGroup.findMarkByName(mMarkName);
        if (markData == null) {
            return;
        }
        EDMMShape mmBinding2 = parent.asMMShape();

        // 移除
        if (markData.getGroupName().equals("priority")) {
            mmBinding2.getTaskInfo2().priority = 0;
        } else if (markData.getGroupName().equals("progress")) {
            mmBinding2.getTaskInfo2().progress = 0;
        } else if (markGroup.isResource()) {
            // Collects the display characters of every other mark child in a resource group, each
            // followed by ";". For example, siblings "A" and "B" give "A;B;", which becomes "A;B"
            // after the trim below.
            StringBuilder resources = new StringBuilder();
            for (int i = 0; i < mmBinding2.getChildCount(); i++) {
                EDMark it = mmBinding2.getChild(i).asMark();
                if (it != null && it != this) {
                    EDMarkGroup otherGroup = page.getDocument2().getMarkSheet().getMarkGroup(it.getGroupName());
                    if (otherGroup == null) {
                        continue;
                    }
                    EDMarkData otherData = otherGroup.findMarkByName(it.getMarkName());
                    if (otherData == null) {
                        continue;
                    }
                    if (otherGroup.isResource()) {
                        resources.append(otherData.getDisplayChars()).append(";");
                    }
                }
            }
            // On an empty builder, lastIndexOf gives -1, which equals length - 1, but the length
            // check stops the delete.
            if (resources.lastIndexOf(";") == resources.length() - 1 && resources.length() > 0) {
                resources.deleteCharAt(resources.length() - 1);
            }
            mmBinding2.getTaskInfo2().resources = resources.toString();
        }
        // Removes the parent shape's object id from the mark data, undoing the addShapeId in
        // applyToShape.
        markData.removeShapeId(mmBinding2.getObjectId());
    }

    /**
     * 输出待办标记的Svg
     */
    public void appendTodoSvg(SvgNode it, boolean shouldTransform) {
        // Both formats keep at most one decimal, so 12.34 is written as "12.3".
        NumberFormat numberFormat = StringUtils.newEnglishDecimalFormat("0.#");
        NumberFormat numberFormat2 = StringUtils.newEnglishDecimalFormat("0.#");

        Matrix matrix = new Matrix();


        // A free-standing mark uses its local matrix, shifted so that the page outline's top-left
        // corner lands at the SVG page margin. For example, an outline left of -120 moves x by 120
        // plus the margin. Inside a shape, buildSvg passes true to use the full mMatrix, and
        // onUpdate passes false to use the local matrix.
        if (!isChildOfShape()) {
            computeLocalMatrix(matrix);

            RectF bBox = page != null ? page.getOutlineCopy(79) : new RectF();
            matrix.postTranslate(-bBox.left + SaveToSvg.Page_Margin, -bBox.top + SaveToSvg.Page_Margin);
        } else {
            if (shouldTransform) {
                matrix.set(mMatrix);
            } else {
                computeLocalMatrix(matrix);
            }
        }


        float[] floats = new float[9];
        matrix.getValues(floats);

        String transformFormat = null;
        // A pure translation is written as translate(x,y). Otherwise the values go into SVG
        // matrix(a,b,c,d,e,f) order: scale X, skew Y, skew X, scale Y, translate X, translate Y.
        // These are Android value indexes 0, 3, 1, 4, 2 and 5.
        if (floats[0] == 1f && floats[1] == 0f && floats[3] == 0f && (floats[4] == 1f)) {
            transformFormat = StringUtils.formatEnglish("translate(%s,%s)", numberFormat.format(floats[2]), numberFormat.format(floats[5]));
        } else {
            transformFormat = StringUtils.formatEnglish("matrix(%s,%s,%s,%s,%s,%s)", numberFormat.format(floats[0]), numberFormat.format(floats[3]), numberFormat.format(floats[1]), numberFormat.format(floats[4]), numberFormat2.format(floats[2]), numberFormat2.format(floats[5]));
        }

        SvgNode newTag = SvgNode.createNode2("g");
        it.appendChild(newTag);
        if (!TextUtils.isEmpty(transformFormat)) {
            newTag.putIdAttr("transform", transformFormat);
        }
        newTag.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_GId++));

        SvgNode newTag2 = SvgNode.createNode2("use");
        newTag.appendChild(newTag2);
        newTag2.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_UseId++));
        newTag2.putAttr("x", String.valueOf(0));
        newTag2.putAttr("y", String.valueOf(0));
        newTag2.putAttr("width", String.valueOf(getRawWidth()));
        newTag2.putAttr("height", String.valueOf(getHeight2()));
        newTag2.putAttr("xlink:href", "#" + (isTodoDone() ? "todo_finish" : "todo"));

        if (isTodoDone()) {
            EDFloat.writeToggleSymbol(it, "todo_finish", true);
        } else {
            EDFloat.writeToggleSymbol(it, "todo", false);
        }
    }

    /**
     * 复制来自另一个EDMark元素。
     */
    @Override
    public void copyFrom(EDObject src, int flags) {
        // super copies the image state first. A source that is not a mark leaves the mark fields
        // untouched.
        super.copyFrom(src, flags);

        EDMark mark = src.asMark();
        if (mark == null) {
            return;
        }

        this.mMarkName = mark.mMarkName;
        this.mGroupName = mark.mGroupName;
        this.markIndex = mark.markIndex;

        if ("daibanGrpFuncUsed".equals(mGroupName)) {
            if ("daibanSelectedFuncUsed".equals(mMarkName)) {
                todoFlag = 1;
            } else if ("daibanFuncUsed".equals(mMarkName)) {
                todoFlag = 0;
            }
        } else {
            todoFlag = -1;
        }
        this.markText = mark.markText;

        // Registers this object's id with the matching mark data. The lookup goes through the
        // source mark's page, which matters when copying between documents.
        for (int i2 = 0; i2 < mark.page.getDocument().getMarkSheetObject().getMarkGroups().size(); i2++) {
            EDMarkGroup markGroup = mark.page.getDocument().getMarkSheetObject().getMarkGroups().get(i2);
            if (markGroup.getName().equals(mGroupName)) {
                EDMarkData markData = null;
                for (int j = 0; j < markGroup.getMarks().size(); j++) {
                    if (((EDMarkData) markGroup.getMarks().get(j)).getName().equals(mMarkName)) {
                        markData = (EDMarkData) markGroup.getMarks().get(j);
                        break;
                    }
                }
                if (markData != null) {
                    markData.getShapeIds().add(getId());
                }
            }
        }
    }

    /**
     * 导入图片文件作为标记图片
     */
    @Override
    public void importImageDefault(String path, String uuid) {
        // Copies the image into the document media directory under a new dashless UUID name. The
        // uuid parameter is used as the file extension and as the pixel format. The method stops
        // if the source file, the document or the copied file is missing, or if the directory
        // cannot be created.
        File imageFile = new File(path);

        EDDocument document = page.getDocument();
        if (!imageFile.exists() || document == null) {
            return;
        }

        this.pixFormat = toPixFormat(uuid);
        String docRes = MapFileUtil.getMediaDirPath(page.getDocument().getMapFile());
        File file = new File(docRes);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return;
            }
        }
        resPath = docRes + StringUtils.generateUuidNoDash() + "." + uuid;
        FileOpeManager.copyFile(path, resPath);

        File imageFile2 = new File(resPath);
        if (!imageFile2.exists()) {
            return;
        }

        // resId is taken from the index the document assigns when it registers the copied file's
        // name.
        resId = "rId" + document.addMediaResource(imageFile2.getName());

        int[] imageSize = new int[2];
        BitmapUtil.readImageSize(resPath, imageSize);

        // Fits the image to the current size using the larger of the two ratios. For example, a 17
        // by 17 mark and a 34 by 68 image give max(0.5, 0.25) = 0.5, so the size becomes 17 by 34.
        // A ratio of 1 or more keeps the image's natural size.
        float scale = Math.max(getWidth2() / imageSize[0], getRawHeight() / imageSize[1]);
        // A zero ratio, such as when the current size is 0, instead fits the image inside 260 by
        // 200 using the smaller ratio. For example, a 520 by 200 image gets scaleX 0.5 and scaleY
        // 1, so the size becomes 260 by 100.
        if (scale == 0) {
            float scaleX = 260f / imageSize[0];
            float scaleY = 200f / imageSize[1];
            float targetW;
            float targetH;
            if (scaleX < scaleY) {
                targetW = imageSize[0] * scaleX;
                targetH = imageSize[1] * scaleX;
            } else {
                targetW = imageSize[0] * scaleY;
                targetH = imageSize[1] * scaleY;
            }
            setWidth(targetW);
            setHeight(targetH);
            updateMatrix();
            updateOutline(false);
        } else {
            if (scale < 1) {
                setWidth(imageSize[0] * scale);
                setHeight(imageSize[1] * scale);
            } else {
                setWidth(imageSize[0]);
                setHeight(imageSize[1]);
            }
            updateMatrix();
            updateOutline(false);
        }
    }

    /**
     * 修改待办数据
     */
    public void changeTodoState(int flag) {
        if (!isTodo()) {
            return;
        }

        int lastFlag = todoFlag;
        setTodoFlag(flag);

        if (lastFlag == -1 && flag == 0 || lastFlag == 0 && flag == -1) {
            EDMMShape mmShape = parent.asMMShape();
            if (mmShape != null) {
                if (mmShape.layout == LayoutMode.OLyt_Sector) {
                    mmShape.layoutElements();
                } else {
                    mmShape.updateLayout();
                }
            }
        }
    }

    /**
     * Any value above -1 rewrites the names: 0 becomes the undone name, and anything else becomes
     * the finished name. Setting -1 leaves the names as they were.
     */
    public void setTodoFlag(int todoFlag) {
        this.todoFlag = todoFlag;
        if (todoFlag > -1) {
            this.mGroupName = MarkTodoGroup;
            if (todoFlag == 0) {
                this.mMarkName = MarkTodoUndone;
            } else {
                this.mMarkName = MarkTodoFinish;
            }
        }
    }

    @Override
    public void fillUndoData(UndoItemData undoItemData) {
        // When mask bit 0x10000 is set, this appends the mark name, the group name and then the
        // index. recordUndo reads them back in exactly this order after super's entries, so both
        // methods must stay in step.
        if (undoItemData == null) {
            return;
        }
        super.fillUndoData(undoItemData);
        if ((undoItemData.mMask & 0x10000) > 0) {
            undoItemData.mStringData.add(new SpannableString(mMarkName));
            undoItemData.mStringData.add(new SpannableString(mGroupName));
            undoItemData.mIntData.add(markIndex);
        }
    }

    /**
     * 将标记数据应用到主题的任务信息
     */
    public void applyToShape(EDMMShape shape, boolean isDelete, boolean shouldUpdateViewIfNeed) {

        if (shape == null) {
            return;
        }

        // Needs both the group and the mark data; when either is missing, nothing changes, not
        // even the shape id list.
        EDMarkGroup markGroup = page.getDocument2().getMarkSheet().getMarkGroup(mGroupName);
        if (markGroup == null) {
            return;
        }
        EDMarkData markData = markGroup.findMarkByName(mMarkName);
        if (markData == null) {
            return;
        }

        // Priority is the mark's position in the first mark group plus one; for example, the third
        // mark gives priority 3. Progress uses the second group in the same way. percent is
        // updated only when the caller asks for it.
        if (markData.getGroupName().equals("priority")) {
            int index = page.getDocument2().getMarkSheet().getMarkGroups().get(0).indexOfMark(markData);
            shape.getTaskInfo().priority = index + 1;
        } else if (markData.getGroupName().equals("progress")) {
            int index = page.getDocument2().getMarkSheet().getMarkGroups().get(1).indexOfMark(markData);
            shape.getTaskInfo().progress = index + 1;
            if (shouldUpdateViewIfNeed) {
                shape.getTaskInfo().percent = EDTaskInfo.indexToFraction(index);
            }
        } else if (markGroup.isResource()) {
            // The contains check is a substring test. When the text is new, it is appended after
            // "; " or, if the string already ends in ";", after a single space. For example,
            // "Alice" plus "Bob" gives "Alice; Bob".
            String resources = shape.getTaskInfo().resources;
            if (!resources.contains(markData.getDisplayChars())) {
                if (!resources.isEmpty()) {
                    if (!resources.endsWith(";")) {
                        shape.getTaskInfo().resources += "; ";
                    } else {
                        shape.getTaskInfo().resources += " ";
                    }
                }
                shape.getTaskInfo().resources += markData.getDisplayChars();
            }
        }
        // Links the shape's object id to the mark data. syncToData removes it again.
        markData.addShapeId(shape.getObjectId());

        // The change notice with code 6 is sent only when isDelete is true and the document has an
        // aider.
        if (isDelete && page.getDocument().getDocAider() != null) {
            page.getDocument().getDocAider().notifyChange(6);
        }
    }

    /**
     * 复制
     */
    @Override
    public EDMark duplicate(int flags) {
        EDObject newObject = super.duplicate(flags);
        if (newObject == null) {
            return null;
        }
        EDMark newEDMark = newObject.asMark();

        newEDMark.mMarkName = mMarkName;
        newEDMark.mGroupName = mGroupName;
        newEDMark.markText = markText;
        newEDMark.markIndex = markIndex;

        if ("daibanGrpFuncUsed".equals(mGroupName)) {
            if ("daibanSelectedFuncUsed".equals(mMarkName)) {
                newEDMark.todoFlag = 1;
            } else if ("daibanFuncUsed".equals(mMarkName)) {
                newEDMark.todoFlag = 0;
            }
        } else {
            newEDMark.todoFlag = -1;
        }

        // The new object's id is added to the matching mark data in this page's document, so the
        // copy is counted as a user of the mark.
        for (int j = 0; j < page.getDocument().getMarkSheetObject().getMarkGroups().size(); j++) {
            EDMarkGroup markGroup = page.getDocument().getMarkSheetObject().getMarkGroups().get(j);
            if (markGroup.getName().equals(newEDMark.mGroupName)) {
                EDMarkData markData = null;
                for (int i = 0; i < markGroup.getMarks().size(); i++) {
                    if (((EDMarkData) markGroup.getMarks().get(i)).getName().equals(newEDMark.mMarkName)) {
                        markData = (EDMarkData) markGroup.getMarks().get(i);
                        break;
                    }
                }
                if (markData != null) {
                    markData.getShapeIds().add(newEDMark.getId());
                }
            }
        }
        return newEDMark;
    }

    @Override
    public EDMark clone() {
        EDMark newEDMark = super.clone().asMark();
        newEDMark.mMarkName = mMarkName;
        newEDMark.mGroupName = mGroupName;
        newEDMark.markText = markText;
        newEDMark.markIndex = markIndex;
        newEDMark.setTodoFlag(todoFlag);

        for (int j = 0; j < page.getDocument().getMarkSheetObject().getMarkGroups().size(); j++) {
            EDMarkGroup markGroup = page.getDocument().getMarkSheetObject().getMarkGroups().get(j);
            if (markGroup.getName().equals(newEDMark.mGroupName)) {
                EDMarkData markData = null;
                for (int i = 0; i < markGroup.getMarks().size(); i++) {
                    if (((EDMarkData) markGroup.getMarks().get(i)).getName().equals(newEDMark.mMarkName)) {
                        markData = (EDMarkData) markGroup.getMarks().get(i);
                        break;
                    }
                }
                if (markData != null) {
                    markData.getShapeIds().add(newEDMark.getId());
                }
            }
        }
        return newEDMark;
    }

    @Override
    public void writeXml(XmlNode xmlNode, int flag) {

        // A mark whose group is missing but which has a picture file is written as a full image
        // through EDImage. Every other mark gets only the base element data before its MarkData
        // child.
        EDMarkGroup markGroup = page.getDocument2().getMarkSheet().getMarkGroup(mGroupName);
        if (markGroup == null && !TextUtils.isEmpty(getResPath())) {
            super.writeXml(xmlNode, flag);
        } else {
            writeXmlBase(xmlNode, flag);
        }

        XmlNode newXmlNode = XmlNode.createNode("MarkData");
        xmlNode.addChild(newXmlNode);
        newXmlNode.setStringAttribute("Name", mMarkName);
        newXmlNode.setStringAttribute("GroupName", mGroupName);

        // The picture relationship is skipped when there is no path, when flag bit 0x20000 is set,
        // or when the page has no document. getImagePath runs even when it is skipped.
        String markPicturePath = getImagePath();
        if (!TextUtils.isEmpty(markPicturePath) && (flag & 0x20000) == 0 && page.getDocument() != null) {
            // With bit 0x200000, the target is "../media/image" plus the file name after the last
            // separator, for example "../media/imageabc.png" for ".../abc.png". The rels map and
            // media names are left untouched in this branch.
            if ((flag & 0x200000) != 0) {
                String rData = "rId" + page.getDocument().getResID();
                newXmlNode.setStringAttribute("Res", rData);

                if (page.getDocument().getRelsNode() != null) {
                    XmlNode relation = XmlNode.createNode("Relationship");
                    page.getDocument().getRelsNode().addChild(relation);
                    relation.setStringAttribute("Id", rData);
                    relation.setStringAttribute("Target", "../media/image" + markPicturePath.substring(markPicturePath.lastIndexOf(File.separator) + 1));
                }
            } else {
                // Records resId against the picture path and registers the file name before
                // writing a "../media/" relationship under the document's current rId.
                File newFile = new File(markPicturePath);
                page.getDocument().getRelsMap().put(resId, markPicturePath);
                page.getDocument().addMediaName(newFile.getName());
                String markPictureRid = "rId" + page.getDocument().getResID();
                newXmlNode.setStringAttribute("Res", markPictureRid);

                if (page.getDocument().getRelsNode() != null) {
                    XmlNode relation = XmlNode.createNode("Relationship");
                    page.getDocument().getRelsNode().addChild(relation);
                    relation.setStringAttribute("Id", markPictureRid);
                    relation.setStringAttribute("Target", "../media/" + newFile.getName());
                }
            }
            // Advances the document's resource counter, so the next picture written gets a
            // different rId.
            page.getDocument().nextResId();
        }
    }

    @Override
    public void writeChildrenToObject(EDDocument document, KWObject kwObject, int flag) {

        // Uses the same EDImage-or-base choice as writeXml.
        EDMarkGroup markGroup = document.getMarkSheet().getMarkGroup(mGroupName);
        if (markGroup == null && !TextUtils.isEmpty(getResPath())) {
            super.writeChildrenToObject(document, kwObject, flag);
        } else {
            writeChildrenToObjectBase(document, kwObject, flag);
        }

        if (!TextUtils.isEmpty(mMarkName)) {
            kwObject.setMarkName(mMarkName);
        }
        if (!TextUtils.isEmpty(mGroupName)) {
            kwObject.setMarkGroup(mGroupName);
        }
        // markIndex starts at 0, so it is written unless it was set below 0.
        if (markIndex > -1) {
            kwObject.setMarkIndex(markIndex);
        }

        String resPath = getImagePath();
        if (TextUtils.isEmpty(resPath)) {
            return;
        }

        // The picture must exist as a file once resolved against the document; otherwise no
        // resource index is stored.
        File file = new File(resolveDocPath(document, resPath));
        if (!file.exists()) {
            return;
        }

        // With bit 0x20000 clear, the file is added as a media resource and its index stored as
        // the mark resource index, which onSchemaLoaded reads back through the relate map. Bit
        // 0x200000 additionally skips the rels map and media name entries.
        if ((flag & 0x20000) == 0) {
            if ((flag & 0x200000) == 0) {
                document.getRelsMap().put(resId, resPath);
                document.addMediaName(file.getName());
            }
            int mediaIndex = document.addMediaResource(file.getName());
            kwObject.setMarkResIdx(mediaIndex);
        }
    }


    /**
     * 绘制Mark自身，这个需要根据是否是待办来决定。如果不是待办，就绘制图片
     */
    @Override
    public void draw(Canvas canvas, int matchFlags) {
        // A hidden mark records its own id paired with its parent's id in page.removeIds and draws
        // nothing.
        if (!isVisibleWithFlags(matchFlags)) {
            page.removeIds.append(getObjectId(), this.parent.getObjectId());
            return;
        }

        Matrix matrix = new Matrix();
        computeLocalMatrix(matrix);

        // The page zoom matrix is appended only when page.dzsMat is not the identity.
        if (!page.dzsMat.isIdentity()) {
            matrix.postConcat(page.getZoomMatrix());
        }

        // 对于环形布局，要使Mark保持正向
        EDMMShape mmShape = parent != null ? parent.asMMShape() : null;
        // Keeps the mark upright on sector layouts. Angles within 1 degree of zero are left alone.
        // Angles from -180 to -90, or 180 and above, get +180; angles strictly between 90 and 180
        // get -180. For example, -135 becomes 45 and 120 becomes -60.
        if (mmShape != null && mmShape.getLayout2() == LayoutMode.OLyt_Sector) {
            float[] rotate = new float[1];
            mmShape.computeSectorTextAngle(rotate, false, new PointF());
            if (Math.abs(rotate[0]) > 1) {
                if (rotate[0] >= -180 && rotate[0] <= -90 || rotate[0] >= 180) {
                    rotate[0] += 180;
                } else if (rotate[0] < 180 && rotate[0] > 90) {
                    rotate[0] -= 180;
                }

                // The matrix is rebuilt as rotation about the mark's centre, then the original
                // scale X and Y, then the original translation. Any skew in the original matrix is
                // dropped.
                float[] values = new float[9];
                matrix.getValues(values);

                matrix.reset();
                matrix.postRotate(rotate[0], getWidth2() / 2f, getRawHeight() / 2f);
                matrix.postScale(values[0], values[4]);
                matrix.postTranslate(values[2], values[5]);
            }
        }

        // The paint comes from a pool and is recycled at the end of the method. The early returns
        // in the bitmap branch leave without reaching that call.
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        if (isTempTransparent()) {
            paint.setAlpha(80);// 0.3
        }

        if (isTodo()) {


            canvas.save();
            canvas.concat(matrix);

            PainterPath path1 = PainterPath.obtain();
            PainterPath path2 = PainterPath.obtain();
            PainterPath path3 = PainterPath.obtain();

            if (isTodoDone()) {
                StringUtils.parseSvgPathData(
                        "M 15,0 C 18.9782,0 22.7936,1.58035 25.6066,4.3934 C 28.4196,7.20644 30,11.0218 30,15 C 30,18.9782 28.4196,22.7936 25.6066,25.6066 C 22.7936,28.4196 18.9782,30 15,30 C 11.0218,30 7.20644,28.4196 4.3934,25.6066 C 1.58035,22.7936 0,18.9782 0,15 C 0,11.0218 1.58035,7.20644 4.3934,4.3934 C 7.20644,1.58035 11.0218,0 15,0 Z",
                        path1);
                StringUtils.parseSvgPathData(
                        "M 5.10051,5.1005 C 7.72601,2.475 11.287,1 15,1 C 18.713,1 22.274,2.475 24.8995,5.1005 C 27.525,7.72601 29,11.287 29,15 C 29,18.713 27.525,22.274 24.8995,24.8995 C 22.274,27.525 18.713,29 15,29 C 11.287,29 7.72601,27.525 5.1005,24.8995 C 2.475,22.274 1,18.713 1,15 C 1,11.287 2.475,7.72601 5.10051,5.1005 Z",
                        path2);
                StringUtils.parseSvgPathData(
                        "M 8.70711,14.1924 C 8.31658,14.5829 8.31658,15.2161 8.70711,15.6066 L 12.9497,19.8492 C 13.3403,20.2397 13.9734,20.2397 14.364,19.8492 L 22.8492,11.3639 C 23.2398,10.9734 23.2398,10.3403 22.8492,9.94973 C 22.4587,9.5592 21.8256,9.5592 21.435,9.94973 L 13.6569,17.7279 L 10.1213,14.1924 C 9.7308,13.8018 9.09763,13.8018 8.70711,14.1924 Z",
                        path3);
            } else {
                StringUtils.parseSvgPathData(
                        "M 15,0 C 18.9782,0 22.7936,1.58035 25.6066,4.3934 C 28.4196,7.20644 30,11.0218 30,15 C 30,18.9782 28.4196,22.7936 25.6066,25.6066 C 22.7936,28.4196 18.9782,30 15,30 C 11.0218,30 7.20644,28.4196 4.3934,25.6066 C 1.58035,22.7936 0,18.9782 0,15 C 0,11.0218 1.58035,7.20644 4.3934,4.3934 C 7.20644,1.58035 11.0218,0 15,0 Z",
                        path1);
                StringUtils.parseSvgPathData(
                        "M 5.10051,5.1005 C 7.72601,2.475 11.287,1 15,1 C 18.713,1 22.274,2.475 24.8995,5.1005 C 27.525,7.72601 29,11.287 29,15 C 29,18.713 27.525,22.274 24.8995,24.8995 C 22.274,27.525 18.713,29 15 29,C 11.287 29,7.72601 27.525,5.1005 24.8995,C 2.475,22.274 1,18.713 1,15 C 1,11.287 2.475,7.72601 5.10051,5.1005 Z",
                        path2);
                StringUtils.parseSvgPathData(
                        "M 8.70711,14.1924 C 8.31658,14.5829 8.31658,15.2161 8.70711,15.6066 L 12.9497,19.8492 C 13.3403,20.2397 13.9734,20.2397 14.364,19.8492 L 22.8492,11.3639 C 23.2398,10.9734 23.2398,10.3403 22.8492,9.94973 C 22.4587,9.5592 21.8256,9.5592 21.435,9.94973 L 13.6569,17.7279 L 10.1213,14.1924 C 9.7308,13.8018 9.09763,13.8018 8.70711,14.1924 Z",
                        path3);
            }

            // Scaling by (width - 2) / 30 and shifting by 1 leaves a one-pixel border. For
            // example, a width of 17 gives a scale of 0.5, so the 30-unit box covers pixels 1 to
            // 16.
            float a = (getWidth2() - 2) / 30f;
            Matrix m = new Matrix();
            m.setScale(a, a);
            m.postTranslate(1, 1);

            path1.transform(m);
            path2.transform(m);
            path3.transform(m);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(isTodoDone() ? "#00AF54" : "#e5e5e5"));
            canvas.drawPath(path1, paint);

            paint.setColor(Color.parseColor(isTodoDone() ? "#80d7a9" : "#d9d9d9"));
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path2, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawPath(path3, paint);

            // The pooled paths are returned before the canvas is restored.
            path1.recycle();
            path2.recycle();
            path3.recycle();
            canvas.restore();
        } else {
            // Asset URLs from getImagePath are cut back to an asset-relative path and loaded from
            // assets. Any other path is decoded from the file system.
            String markPicturePath = getImagePath();
            boolean isAssert = false;
            if (markPicturePath.startsWith("file:///android_asset/")) {
                markPicturePath = markPicturePath.replace("file:///android_asset/", "");
                isAssert = true;
            }
            if (TextUtils.isEmpty(markPicturePath)) {
                return;
            }
            Bitmap bitmap = isAssert ? BitmapUtil.loadAssetBitmap(getContext(), markPicturePath) : BitmapUtil.decodeFileFullSize(markPicturePath);
            if (bitmap == null) {
                return;
            }

            // The whole bitmap is stretched into the mark's rounded width and height in local
            // coordinates, before the matrix is applied.
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(0, 0, Math.round(getWidth2()), Math.round(getRawHeight()));

            paint.setAntiAlias(true);
            canvas.save();
            canvas.concat(matrix);

            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            }

            canvas.restore();

            // The bitmap is recycled right after drawing, so each draw decodes it again.
            bitmap.recycle();
        }
        paint.recycle();
    }

    @Override
    public void buildSvg(SvgNode g, SvgNode defs, int flag) {

        if (isTodo()) {
            appendTodoSvg(g, true);
            return;
        }

        NumberFormat numberFormat = StringUtils.newEnglishDecimalFormat("0.#");
        NumberFormat numberFormat2 = StringUtils.newEnglishDecimalFormat("0.#");

        String markPicturePath = getImagePath();
        boolean isAssert = false;
        if (markPicturePath.startsWith("file:///android_asset/")) {
            markPicturePath = markPicturePath.replace("file:///android_asset/", "");
            isAssert = true;
        }
        if (TextUtils.isEmpty(markPicturePath)) {
            return;
        }
        Bitmap bitmap = isAssert ? BitmapUtil.loadAssetBitmap(getContext(), markPicturePath) : BitmapUtil.decodeFileFullSize(markPicturePath);
        if (bitmap == null) {
            return;
        }

        SvgNode newTag = SvgNode.createNode2("use");
        g.appendChild(newTag);

        Matrix matrix = new Matrix();

        // A free-standing mark is placed relative to the page outline plus margin, as in
        // appendTodoSvg. A child of a shape always uses mMatrix here.
        if (!isChildOfShape()) {
            computeLocalMatrix(matrix);

            RectF bBox = page != null ? page.getOutlineCopy(79) : new RectF();
            matrix.postTranslate(-bBox.left + SaveToSvg.Page_Margin, -bBox.top + SaveToSvg.Page_Margin);
        } else {
            matrix.set(mMatrix);
        }


        float[] floats = new float[9];
        matrix.getValues(floats);

        String transformFormat = null;
        if (floats[0] == 1f && floats[1] == 0f && floats[3] == 0f && (floats[4] == 1f)) {
            transformFormat = StringUtils.formatEnglish("translate(%s,%s)", numberFormat.format(floats[2]), numberFormat.format(floats[5]));
        } else {
            transformFormat = StringUtils.formatEnglish("matrix(%s,%s,%s,%s,%s,%s)", numberFormat.format(floats[0]), numberFormat.format(floats[3]), numberFormat.format(floats[1]), numberFormat.format(floats[4]), numberFormat2.format(floats[2]), numberFormat2.format(floats[5]));
        }

        if (!TextUtils.isEmpty(transformFormat)) {
            newTag.putIdAttr("transform", transformFormat);
        }

        final int limmit = 1000;
        // Bitmaps are capped at the larger of 1000 and the mark's rounded size, keeping the aspect
        // ratio in integer arithmetic. For example, a 3000 by 1500 bitmap on a 17 by 17 mark gives
        // a cap of 1000 and is scaled to 1000 by 500.
        int limmitSize = Math.max(Math.max(limmit, Math.round(getRawWidth())), Math.round(getHeight2()));

        if (bitmap.getWidth() > limmitSize || bitmap.getHeight() > limmitSize) {
            int width = bitmap.getWidth() > bitmap.getHeight() ? limmitSize : bitmap.getWidth() * limmitSize / bitmap.getHeight();
            int height = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() * limmitSize / bitmap.getWidth() : limmitSize;
            bitmap = BitmapUtil.scaleBitmap(bitmap, width, height);
        }

        String width = String.valueOf(Math.round(getRawWidth()));
        String height = String.valueOf(Math.round(getHeight2()));

        newTag.putIdAttr("x", String.valueOf(0));
        newTag.putIdAttr("y", String.valueOf(0));
        newTag.putIdAttr("width", width);
        newTag.putIdAttr("height", height);

        // The embedded mode puts a base64 PNG into a symbol named image plus the next counter
        // value, appended to g, and points the use element at it.
        if (SaveToSvg.sBEmbedImage) {
            String imageId = StringUtils.formatEnglish("image%d", SaveToSvg.SVG_ImageId++);
            newTag.putIdAttr("xlink:href", "#" + imageId);

            SvgNode newTag3 = SvgNode.createNode2("symbol");
            g.appendChild(newTag3);
            newTag3.putIdAttr("id", imageId);

            SvgNode newTag4 = SvgNode.createNode2("image");
            newTag3.appendChild(newTag4);

            byte[] imageBytes = BitmapUtil.bitmapToPngBytes(bitmap);
            String bitmapImageDataBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            newTag4.putIdAttr("xlink:href", "data:image/png;base64," + bitmapImageDataBase64);
            newTag4.putIdAttr("width", "100%");
            newTag4.putIdAttr("height", "100%");
            newTag4.putIdAttr("preserveAspectRatio", "none");
        } else {
            // The linked mode keys SVG_Defs by the bitmap's hash code and size, so the same key
            // reuses its href. Only a new key takes the next image id and the extension from
            // pixFormat. The use element is then renamed to image.
            final String name = StringUtils.formatEnglish("image%swidth%sheight%s", String.valueOf(bitmap.hashCode()), bitmap.getWidth(), bitmap.getHeight());

            final String href;
            if (SaveToSvg.SVG_Defs.containsKey(name)) {
                href = SaveToSvg.SVG_Defs.get(name);
            } else {
                String fullName = StringUtils.formatEnglish("image%s.%s", String.valueOf(SaveToSvg.SVG_ImageId++), toFileExtension(pixFormat));
                href = SaveToSvg.SVG_Url + fullName;
                SaveToSvg.SVG_Defs.put(name, href);
            }

            newTag.setNodeName("image");
            newTag.putIdAttr("x", String.valueOf(0));
            newTag.putIdAttr("y", String.valueOf(0));
            newTag.putIdAttr("width", width);
            newTag.putIdAttr("height", height);
            newTag.putIdAttr("preserveAspectRatio", "none");
            newTag.putIdAttr("xlink:href", href);
        }
    }

    @Override
    public void onUpdate(int flag) {
        // Builds the on-screen SVG node rather than an export. Hidden marks are recorded in
        // page.removeIds just as in draw.
        if (!isVisibleWithFlags(flag)) {
            page.removeIds.append(getObjectId(), this.parent.getObjectId());
            return;
        }

        if (isTodo()) {
            appendTodoSvg(svgNode, false);
            return;
        }

        final String markPicturePath = getImagePath();
        if (TextUtils.isEmpty(markPicturePath)) {
            return;
        }
        // resPath is overwritten with the resolved path, so for built-in marks it holds the asset
        // URL.
        resPath = markPicturePath;

        Matrix matrix = new Matrix();
        computeLocalMatrix(matrix);

        // 对于环形布局，要使Mark保持正向
        EDMMShape mmShape = parent != null ? parent.asMMShape() : null;
        // Uses the same upright correction for sector layouts as draw.
        if (mmShape != null && mmShape.getLayout2() == LayoutMode.OLyt_Sector) {
            float[] rotate = new float[1];
            mmShape.computeSectorTextAngle(rotate, false, new PointF());
            if (Math.abs(rotate[0]) > 1) {
                if (rotate[0] >= -180 && rotate[0] <= -90 || rotate[0] >= 180) {
                    rotate[0] += 180;
                } else if (rotate[0] < 180 && rotate[0] > 90) {
                    rotate[0] -= 180;
                }

                float[] values = new float[9];
                matrix.getValues(values);

                matrix.reset();
                matrix.postRotate(rotate[0], getWidth2() / 2f, getRawHeight() / 2f);
                matrix.postScale(values[0], values[4]);
                matrix.postTranslate(values[2], values[5]);
            }
        }

        float[] matrixValue = new float[9];
        matrix.getValues(matrixValue);

        SvgNode newTag = SvgNode.createNode2("image");

        if (isTempTransparent()) {
            newTag.putAttr("opacity", "0.3");
        }
        // Unlike buildSvg, the href is the raw resolved path, which can be an asset URL. The
        // transform numbers are written unformatted and separated by spaces.
        newTag.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_ImageId++));
        newTag.putAttr("x", String.valueOf(0));
        newTag.putAttr("y", String.valueOf(0));
        newTag.putAttr("width", String.valueOf(getWidth2()));
        newTag.putAttr("height", String.valueOf(getRawHeight()));
        newTag.putAttr("xlink:href", markPicturePath);

        newTag.putAttr("transform", "matrix(" + matrixValue[0] + " " + matrixValue[3] + " " + matrixValue[1] + " " + matrixValue[4] + " " + matrixValue[2] + " " + matrixValue[5] + ")");

        svgNode.appendChild(newTag);
    }

    @Override
    public boolean parseShapeElement(XmlPullParser parser, String endTag, int flags) {
        try {
            // Reads until the end tag named by endTag. Each pass advances the parser by one event
            // unless a nested handler has already moved it.
            while ((parser.getEventType() != XmlPullParser.END_TAG || !endTag.equals(parser.getName()))) {
                boolean nextFlag = true;
                if (XmlPullParser.START_TAG == parser.getEventType() && parser.getName() != null) {

                    switch (parser.getName()) {
                        case "MarkData": {

                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // Attributes may come in any order. The group name is translated
                                // through the document's resource group name map, as in
                                // onSchemaLoaded, and MarkIndex is parsed with parseIntSafe.
                                if ("Name".equals(parser.getAttributeName(i))) {
                                    mMarkName = parser.getAttributeValue(i);
                                } else if ("GroupName".equals(parser.getAttributeName(i))) {
                                    mGroupName = parser.getAttributeValue(i);
                                    if (page.getDocument() != null && page.getDocument().getResourceGroupName().containsKey(mGroupName)) {
                                        mGroupName = page.getDocument().getResourceGroupName().get(mGroupName);
                                    }
                                } else if ("Res".equals(parser.getAttributeName(i))) {
                                    resId = parser.getAttributeValue(i);
                                } else if ("MarkIndex".equals(parser.getAttributeName(i))) {
                                    markIndex = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                }
                            }

                            if ("daibanGrpFuncUsed".equals(mGroupName)) {
                                if ("daibanSelectedFuncUsed".equals(mMarkName)) {
                                    todoFlag = 1;
                                } else if ("daibanFuncUsed".equals(mMarkName)) {
                                    todoFlag = 0;
                                }
                            } else {
                                todoFlag = -1;
                            }

                            EDDocument document = page.getDocument();
                            if (!TextUtils.isEmpty(resId) && document != null && document.getMapFile() != null) {
                                resPath = document.getRelsMap().get(resId);

                                CloudMapFileVO mapFileVO = document.getMapFile();
                                String s = resPath.replace(MapFileUtil.getFileBasePath(mapFileVO), "");

                                EDMarkData markData = getMarkData();
                                if (markData != null) {
                                    if (TextUtils.isEmpty(markData.getPath())) {
                                        markData.setPath(s);
                                    }
                                }
                            }
                            break;
                        }
                        default: {
                            // Other tags go to EDImage with the tag's own name as the end tag. A
                            // true result skips the next() call, so the position that call leaves
                            // is not advanced again.
                            if (super.parseShapeElement(parser, parser.getName(), flags)) {
                                nextFlag = false;
                            } else {
                                nextFlag = true;
                            }
                        }
                    }

                }
                if (nextFlag) {
                    parser.next();
                }
            }

            // 补充标记资源
            if (!isGroupLocked()) {
                // 自定义标记图片寻找
                boolean hadBinded = false;
                if (!TextUtils.isEmpty(this.resPath) && page.getDocument() != null) {
                    for (int i = 0; i < page.getDocument().getMarkSheetObject().getMarkGroups().size(); i++) {
                        EDMarkGroup markGroup = page.getDocument().getMarkSheetObject().getMarkGroups().get(i);
                        if (markGroup.getName().equals(mGroupName)) {
                            EDMarkData markData = null;
                            for (int j = 0; j < markGroup.getMarks().size(); j++) {
                                if (((EDMarkData) markGroup.getMarks().get(j)).getName().equals(mMarkName)) {
                                    markData = (EDMarkData) markGroup.getMarks().get(j);
                                    if (markData != null) {
                                        markData.setFilePath(resPath);
                                        hadBinded = true;
                                    }
                                    break;
                                }
                            }
                            if (hadBinded) {
                                break;
                            }
                        }
                    }
                }

                setWidth(MarkWidth);
                setHeight(MarkWidth);
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse or I/O failure returns false and leaves the fields as far as they were read.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void recordUndo(UndoItemData undoItemData, int[] iOffset, int[] fOffset, int[] sOffset) {
        // The offset arrays are shared through the call chain. super consumes its entries first,
        // then this reads the mark name, group name and index in the order fillUndoData wrote
        // them.
        super.recordUndo(undoItemData, iOffset, fOffset, sOffset);
        if ((undoItemData.mMask & 0x10000) > 0) {
            String g = mGroupName;
            String m = mMarkName;

            mMarkName = undoItemData.mStringData.get(sOffset[0]++).toString();
            mGroupName = undoItemData.mStringData.get(sOffset[0]++).toString();
            markIndex = undoItemData.mIntData.get(iOffset[0]++);

            if ("daibanGrpFuncUsed".equals(mGroupName)) {
                if ("daibanSelectedFuncUsed".equals(mMarkName)) {
                    todoFlag = 1;
                } else if ("daibanFuncUsed".equals(mMarkName)) {
                    todoFlag = 0;
                }
            } else {
                todoFlag = -1;
            }

            // 进行同步
            EDMMShape shape = getParent() != null ? getParent().asMMShape() : null;

            // Shape links are moved only when the names actually changed and the parent is a
            // mind-map shape.
            if (shape != null && (!mGroupName.equals(g) || !mMarkName.equals(m))) {
                EDMarkGroup markGroup = page.getDocument2().getMarkSheet().getMarkGroup(mGroupName);
                EDMarkData markData = null;
                if (markGroup != null) {
                    markData = markGroup.findMarkByName(mMarkName);
                    // The new mark data gains the shape id, and its relative path becomes resPath.
                    // The pixel format comes from the suffix after the last dot, for example
                    // ".png" from "a/b.png".
                    if (markData != null && !TextUtils.isEmpty(markData.getPath())) {
                        int index = markData.getPath().lastIndexOf(".");
                        String postfix = markData.getPath().substring(index);
                        markData.addShapeId(shape.getObjectId());
                        this.resPath = markData.getPath();
                        this.pixFormat = toPixFormat(postfix);
                    }
                }

                // The old group is looked up again by its name unless the new group is the same
                // one. The shape id is then removed from the previous mark data.
                if (markGroup == null || !markGroup.getGroupName().equals(g)) {
                    markGroup = page.getDocument2().getMarkSheet().getMarkGroup(g);
                }

                if (markGroup != null) {
                    markData = markGroup.findMarkByName(m);
                    if (markData != null) {
                        // Remove the shape ID.
                        markData.removeShapeId(shape.getObjectId());
                    }
                }
            }

        }
    }

    public void toggleTodo() {
        // Records the page action, the parent item change and this mark's name data under mask
        // 0x10000 before the state change, then commits once the change is made.
        ActionManager.recordPageAction(page, 26);
        ActionManager.recordItemChange(parent.asItem(), 24578);
        ActionManager.recordItemChange(this, 0x10000);
        ActionManager.recordStateChangeWithFlag(2, false);
        changeTodoState(todoFlag > 0 ? 0 : 1);
        ActionManager.commitUndoAction();
    }

    public EDMarkData bindMarkData(String gName, String markId) {
        // Both arguments must be non-empty, and the mark must exist in the named group. Otherwise
        // null is returned and the current binding is kept.
        if (TextUtils.isEmpty(markId) || TextUtils.isEmpty(gName)) {
            return null;
        }

        EDMarkGroup markGroup = page.getDocument2().getMarkSheet().getMarkGroup(gName);

        EDMarkData markData = null;
        if (markGroup != null) {
            markData = markGroup.findMarkByName(markId);
        }
        if (markData == null) {
            return null;
        }

        // The names come from the mark data's raw name and group name, which can differ from the
        // arguments passed in.
        mMarkName = markData.getRawName();
        mGroupName = markData.getGroupName();

        if (TextUtils.isEmpty(markData.getPath())) {
            addOpeFlags(256, false);
        }
        return markData;
    }


    /** Unbinds the mark before it is bound again: names, text and the no-image flag are cleared. */
    public void resetMark() {
        mMarkName = "";
        mGroupName = "";
        markText = null;
        clearOpeFlags(256);
    }

    /** A mark is valid while it is bound to mark data. */
    public boolean isValid() {
        return getMarkData() != null;
    }
}
