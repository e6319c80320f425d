package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.ed_float.EDFloatToggler;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.slide.EDSlideIDSheet;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EDMMShape extends EDShape {
    public static List<WeakReference<EDMMShape>> mmShaperList = new ArrayList<>();

    @Retention(RetentionPolicy.SOURCE)
    public @interface EDImgPosition {

    }

    float mSectorWeight;

    private final Vector<Integer> calloutIDs;
    private final Vector<Integer> slideIDs;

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
    private float rightMargin;
    private float topMargin;
    private float bottomMargin;
    public int layoutDir;

  private EDFloatToggler floatToggler;


    public EDMMShape(ID_Schema4 type, Context context) {
        super(context);
        // Each instance registers itself weakly, so the list does not keep shapes alive. Entries
        // whose reference is cleared are not removed here.
        mmShaperList.add(new WeakReference<>(this));
        this.type = type;
        calloutIDs = new Vector<>();
        slideIDs = new Vector<>();
        attachmentSheets = new EDAttachmentSheet();
        commentSheets = new EDCommentSheets();
        hyperlinkSheets = new EDHyperlinkSheet();
        quoteSheets = new EDQuoteSheet();
        mNote = new EDNote(context);
        taskInfo = new EDTaskInfo();
        mTextMarks = new EDTextMarkData();
        slideIDSheet = new EDSlideIDSheet();
        idealPos = new PointF(700.0F, 300.0F);
        int minMargin = EDConst.Mini_Margin;
        leftMargin = minMargin - 1;
        topMargin = minMargin - 1;
        rightMargin = minMargin - 1;
        bottomMargin = minMargin - 1;
        layoutDir = 1;
        floatToggler = new EDFloatToggler();
        getTextPaint();
    }

    /**
     * Builds the outline of the topic into path, grown by padding and half of the extra stroke width.
     * */
    @Override
    public void buildOutlinePath(EDPath path, float padding) {
        // This returns before reset, so without a page the path keeps whatever it held.
        if (page == null) {
            return;
        }
        path.reset();
        float strokeWidth = format.line.strokeWidth;
        // The inset grows by half of the stroke width above 1, so a thick border stays inside the
        // outline. For example, padding 2 and stroke 3 give 2 + (3 - 1) * 0.5 = 3. A stroke of 1
        // or less adds nothing.
        float inset = padding + (strokeWidth > 1.0F ? (strokeWidth - 1.0F) * 0.5F : 0.0F);
        // && binds tighter than ||, so the parent's layout is read only when a parent exists.
        boolean boxed = EDConst.isBoxLayout(getLayout2()) || hasBoxOutline()
                || getParentMMShape() != null && (EDConst.isBoxLayout(getParentMMShape().getLayout2()) || isBoxedByParent());
        if (getLayout2() == LayoutMode.OLyt_Sector) {
            buildSectorPath(path);
            if (!TransplantUtils.isNegligible(0.0F)) {
                Matrix scale = new Matrix();
                scale.postScale(1.0F, 1.0F);
                path.transform(scale);
            }
        } else if (boxed) {
            RectF box = new RectF();
            // If getBoxBounds fails or gives an empty box, this falls back to the rounded layout
            // bounds.
            if (getBoxBounds(box) && !box.isEmpty()) {
                path.addRect(box);
                if (!TransplantUtils.isNegligible(0.0F)) {
                    Matrix scale = new Matrix();
                    scale.postScale(1.0F, 1.0F);
                    path.transform(scale);
                }
            } else {
                RectF bounds = getLayoutBounds(true);
                // The corners are rounded to whole units, so the outline sits on integer
                // coordinates. For example, left 10.4 with inset 3 gives round(7.4) = 7.
                PointF topLeft = new PointF(Math.round((bounds.left - inset) * 1.0F), Math.round((bounds.top - inset) * 1.0F));
                PointF bottomRight = new PointF(Math.round((bounds.right + inset) * 1.0F), Math.round((bounds.bottom + inset) * 1.0F));
                path.addRect(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y));
                path.setCornerRadius(2.0F);
                path.close();
            }
        } else if (Math.abs(angle) > 0.001 && EDConst.isFishLayout(getLayout2())) {
            float left;
            if (isLeftSide(true)) {
                // On the left side the rectangle is pushed left so the total width ends near the
                // topic's right edge. For example, width 100 and total width 160 give left =
                // min(0, 100 - 160 + 2) = -58, so the span is -58..102. On the right side it is
                // 0..160.
                left = Math.min(0.0F, getWidth() - getTotalWidth() + 2.0F);
            } else {
                left = 0.0F;
            }
            RectF rect = new RectF(left, 0.0F, Math.max(getWidth(), getTotalWidth()) + left, getHeight() + getExtraHeight());
            PointF topLeft = new PointF(rect.left - inset, rect.top - inset);
            PointF bottomRight = new PointF(rect.right + inset, rect.bottom + inset);
            path.addRect(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y));
            path.close();
            Matrix matrix = new Matrix();
            // The rectangle is built in local coordinates and then rotated, so the inset rotates
            // with it.
            getRotationMatrix(matrix);
            if (!TransplantUtils.isNegligible(0.0F)) {
                Matrix scale = new Matrix();
                scale.postScale(1.0F, 1.0F);
                matrix.postConcat(scale);
            }
            path.transform(matrix);
        } else {
            RectF bounds = getLayoutBounds(true);
            PointF topLeft = new PointF(Math.round((bounds.left - inset) * 1.0F), Math.round((bounds.top - inset) * 1.0F));
            PointF bottomRight = new PointF(Math.round((bounds.right + inset) * 1.0F), Math.round((bounds.bottom + inset) * 1.0F));
            path.addRect(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y));
            path.setCornerRadius(4.0F);
        }
    }

    public float getBottomMargin() {
        return bottomMargin;
    }


    public final EDLineFormat createLineFormat(EDBranchFormat branchFormat) {
        EDLineFormat inLineFormat = new EDLineFormat(getContext());
        inLineFormat.setStrokeWidth(branchFormat.getWidth());
        inLineFormat.getStroke().setColor(branchFormat.getColor().clone());
        return inLineFormat;
    }

    /**
     * For fish layouts with recursive set, any rotated topic counts as flagged. Without it, an odd
     * ancestor depth does. Flagged topics are left only in FishLeftUp or FishRightDown. The others
     * follow isLeftFishLayout.
     */
    public boolean isLeftSide(boolean recursive) {
      LayoutMode layout = this.getLayout2();
        boolean left;
        if (EDConst.isFishLayout(layout)) {
            if (recursive && Math.abs(this.angle) > 0.01d) {
                left = true;
            } else if (recursive) {
                left = false;
            } else if (this.countAncestorLevels(false) % 2 == 1) {
                left = true;
            } else {
                left = false;
            }

            if (left) {
              return layout == LayoutMode.OLyt_FishLeftUp || layout == LayoutMode.OLyt_FishRightDown;
            }
            return EDConst.isLeftFishLayout(layout);
        }else {
            return EDConst.isLeftLayout(layout);
        }
    }
    public float getSectorWeight() {
        return mSectorWeight;
    }

    /**
     * Adds the display texts of the marks, the task date and the resources to strings
     * and returns the widest of them.
     * */
    public float measureMarkTexts(List<String> strings, Vector<EDMark> marks, TextPaint paint) {
        float temMaxMarkWidth = 0;
        // Without a page this returns 0 and leaves strings unchanged.
        if(page == null) {
            return 0;
        }

        TextPaint textPaint;
        if(paint == null) {
            textPaint = getTextPaint();
        } else {
            textPaint = paint;
        }

        // Texts wider than the raw width plus 50 are ellipsized at the end.
        float maxMarkWidth = (this.getRawWidth() + (float) 50);


        Vector<EDMarkGroup> groups = new Vector<>();
        // Every measured width gets the rounded text size added. For example, size 14.6 adds 15.
        int offsetTextHeight = Math.round(textPaint.getTextSize());

        for (int i = 0 ; i < marks.size(); i ++) {
            EDMarkData markData = marks.get(i).getMarkData();
            if(markData == null) {
                continue;
            }

            EDMarkGroup group = page.getDocument2().getMarkGroupSheet().findGroup(markData.getGroup());
            if(group == null) {
                continue;
            }
            // Mutex or non-text groups give one line per mark right away. Other groups are
            // collected once each and emitted later as one combined line, in first-seen order.
            if(group.isMutexEnabled() || !group.isTextGroup()) {
                StringBuilder markText = new StringBuilder();
                markText.append(group.getNameDisplay().trim()).append(": ").append(markData.getDisplayChars().toString().trim());
                if(textPaint.measureText(markText.toString()) > maxMarkWidth) {
                    markText = new StringBuilder(TextUtils.ellipsize(markText, textPaint, maxMarkWidth, TextUtils.TruncateAt.END));
                }

                temMaxMarkWidth = Math.max(temMaxMarkWidth, textPaint.measureText(markText.toString())  + offsetTextHeight);
                strings.add(markText.toString());
                continue;
            }

            boolean isGroupShown = false;
            // Groups are compared by reference, so only the same group object counts as a
            // duplicate.
            for (int j = 0 ; j < groups.size(); j++) {
                if(groups.get(j) == group) {
                    isGroupShown = true;
                    break;
                }
            }
            if(!isGroupShown) {
                groups.add(group);
            }
        }

      String s = "";
      Vector<EDMarkData> arr = new Vector<>();
      for (int i = 0 ; i < groups.size(); i++) {
            // Resource groups read the task's resources, not the marks. Empty pieces are dropped,
            // so "a;;b" becomes "a; b".
            if(groups.get(i).isResourceGroup()) {
                StringBuilder resource = new StringBuilder(taskInfo.getResources());
                String[] resourceArray = resource.toString().split("[;]");
                StringBuilder groupMarkText = new StringBuilder();
                for (int j = 0; j < resourceArray.length; j++) {
                    if(!resourceArray[j].equals("")) {
                        groupMarkText.append(resourceArray[j].trim());
                        if(j != resourceArray.length - 1) {
                            groupMarkText.append("; ");
                        }
                    }
                }
                StringBuilder markText = new StringBuilder(groupMarkText.toString());
                if(textPaint.measureText(markText.toString()) > maxMarkWidth) {
                    // This line gets 20 less width before ellipsizing, and 20 is added to its
                    // measured width.
                    markText = new StringBuilder(TextUtils.ellipsize(markText.toString(), textPaint, maxMarkWidth - (float) 20, TextUtils.TruncateAt.END));
                }
                temMaxMarkWidth = Math.max(temMaxMarkWidth, textPaint.measureText(markText.toString()) + (float) 20 + offsetTextHeight);

                // The prefix is inserted after measuring, so it is not counted in the width. The
                // line is held back and added after the task date. With several resource groups,
                // only the last one is kept.
                markText.insert(0, "resource");
                s = markText.toString();
            } else {
             // arr is reused for each group. Marks are matched to the group by name, not by
             // object.
             arr.clear();
                for (int j = 0 ; j < marks.size(); j ++) {
                    EDMarkData mark = marks.get(j).getMarkData();
                    if(mark != null && marks.get(j).getGroupName().equals(groups.get(i).getName())) {
                        arr.add(mark);
                    }
                }
                StringBuilder groupMarkText = new StringBuilder(groups.get(i).getNameDisplay().trim() + ": ");
                for (int j  = 0; j < arr.size(); j ++) {
                    groupMarkText.append(arr.get(j).getDisplayName().trim());
                    if(j != arr.size() - 1) {
                        groupMarkText.append("; ");
                    }
                }

                if(textPaint.measureText(groupMarkText.toString()) > maxMarkWidth) {
                    groupMarkText = new StringBuilder((String) TextUtils.ellipsize(groupMarkText.toString(), textPaint, maxMarkWidth, TextUtils.TruncateAt.END));
                }
                temMaxMarkWidth = Math.max(temMaxMarkWidth, textPaint.measureText(groupMarkText.toString()) + offsetTextHeight);
                strings.add(groupMarkText.toString());
            }
        }


        if(taskInfo.taskCreated) {
            // The date width is used as measured, without the text-size offset.
            temMaxMarkWidth = Math.max(temMaxMarkWidth , taskInfo.measureDateWidth(page));
            strings.add(taskInfo.getDateStr(page.getDocument()));
        }

        if(!s.isEmpty()) {
            strings.add(s);
        } else {
           // With no resource group, the raw resources string is used unsplit, but only when it is
           // not empty.
           if(!taskInfo.resources.isEmpty()) {
               String resources = taskInfo.resources;
               if(textPaint.measureText(resources) > maxMarkWidth) {
                   resources = (String) TextUtils.ellipsize(resources, textPaint, maxMarkWidth - (float) 20, TextUtils.TruncateAt.END);
               }

               temMaxMarkWidth = Math.max(temMaxMarkWidth , textPaint.measureText(resources)  + (float) 20 + offsetTextHeight);
               strings.add("resource" + resources);
           }
        }
        return temMaxMarkWidth;
    }


}
