/*
 * Models one row of an outline view built from a mind-map shape. It holds the styled body text,
 * the note, marks and labels, images, clip art, links, attachments, comments and the shape's
 * branch number, along with parent and child links. childrenSize counts the descendant rows shown
 * under a node: addChild, removeChild, setToggle and reparent keep it in step along the ancestor
 * chain, and getVisibleNode, findNodeByShapeId and findAdjacentNode turn those counts into row
 * positions. search fills each node's searchResult with match offsets and links each matching
 * node's list into a shared map keyed by shape ID. The find and replace methods then read and
 * shift those offsets.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGroup;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMark;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.attach.EDAttachment;
import com.melnoro.edbean.edobject.attach.EDCommentInfo;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.image_graffiti.EDGraffiti;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutlineNode {

    public static final int NODE_NOTE = 4;
    public static final int NODE_PICTURE = 5;
    public static final int NODE_HYPERLINK = 6;
    /**
     * Start offsets of the current search matches in the content or note text, in ascending order
     * as the matcher finds them. The same list object is stored in the search map, so later edits
     * here are seen there too.
     */
    private final List<Integer> searchResult = new ArrayList<>();
    /**
     * Ordered child nodes. Under a main idea, addChild and moveChild keep floating children after
     * the main topics.
     */
    private final List<OutlineNode> children = new Vector<>();
    private final List<EDMarkData> marks;
    private final List<OutlineImageNode> images;
    private final List<EDGroup> clipArts;
    private final List<EDMarkData> labels;
    private final List<String> hyperlinks;
    private final List<String> attachments;
    private final List<String> comments;
    /**
     * Branch number drawn before the text. It is empty when the shape has no number style, and
     * setNumberText turns null into empty.
     */
    private String numberText = "";
    private Spannable note;
    private Spannable content;
    private int shapeID;
    private ID_Schema4 nodeType;
    private boolean isToggle;
    /**
     * Number of descendant rows shown below this node: each child not hidden by a collapsed node
     * adds its own count plus one. setToggle with isEdit true brings it to zero on collapse when
     * the counts were in step.
     */
    private int childrenSize;

    /**
     * Depth in the tree, assigned through setLevel.
     */
    private int level;
    /**
     * Flag bits of the last search call, with the same meaning as in search.
     */
    private int searchFlag;

    private boolean hadTextLink;

    private OutlineNode parent;

    private float numberTextSize;

    private int numberTextColor;

    private EDCharacter defaultCharacter;

    private boolean isDarkMode;

    /**
     * Text level handed to the text builder: 5 for main and floating topics, and 4 for every other
     * type and for a null node.
     */
    public static int getNodeTextLevel(OutlineNode node) {
        int nodeTextLevel = 4;
        if (node == null) return nodeTextLevel;
        if (node.nodeType == ID_Schema4.ID4_MainTopic || node.nodeType == ID_Schema4.ID4_Floating) {
            nodeTextLevel = 5;
        }
        return nodeTextLevel;
    }

    /**
     * Delegates first so that isDarkMode is already set when applyBlockStyle picks the theme
     * default color.
     */
    public OutlineNode(ID_Schema4 nodeType, TextBlock block, boolean isDarkMode) {
        this(nodeType, isDarkMode);
        initContentFromBlock(block);
    }

    public void initContentFromBlock(TextBlock block) {
        // The builder output is copied into a SpannableString because applyBlockStyle removes and
        // adds spans on it in place.
        SpannableStringBuilder text = block.buildStyledTextWithColor(DocManager.getActiveDocument(), getNodeTextLevel(this), true, 1f, null);
        applyBlockStyle(block, new SpannableString(text));
    }

    /**
     * Replaces foreground spans that carry the block's default font color with spans in the theme
     * default color, dark or light. The number then takes that theme color too, and its size
     * becomes the default font size plus 2. Example: with a default font size of 14 the number is
     * sized 16.
     */
    public Spannable applyBlockStyle(TextBlock block, SpannableString spannable) {
        hadTextLink = block.getTextLink().hasLinks();
        //获取正文字体颜色
        isSaveDefFColor = false;
        EDCharacter defaultCharacter = block.getTextFormat().getDefaultChar();
        String fontColor = defaultCharacter.getForeColor();
        // An empty default color falls back to a fixed color, so the comparison below always has a
        // value.
        fontColor = StringUtils.isEmpty(fontColor) ? "#303030" : fontColor;
        int fColor = ColorUtil.parseColor(fontColor);
        numberTextColor = fColor;

        int def = ColorUtil.parseColor(isDarkMode ? "#eef0f2" : "#313131");
        int length = spannable.length();
        // Walks the text one span transition at a time. Each step covers [i, spanEnd), where the
        // set of foreground spans does not change.
        for (int i = 0; i < length; ) {
            int spanEnd = spannable.nextSpanTransition(i, length, ForegroundColorSpan.class);
            ForegroundColorSpan[] spans = spannable.getSpans(i, spanEnd, ForegroundColorSpan.class);
            for (ForegroundColorSpan span : spans) {
                int foregroundColor = span.getForegroundColor();
                // Only spans whose color equals the block's default are swapped; any other color
                // set on the text stays as it is.
                if (foregroundColor == fColor) {
                    spannable.removeSpan(span);
                    spannable.setSpan(new ForegroundColorSpan(def), i, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    numberTextColor = def;
                    isSaveDefFColor = true;
                }
            }
            i = spanEnd;
        }
        setContent(spannable);
        numberTextSize = defaultCharacter.getFontSize() + 2f;
        return spannable;
    }

    public OutlineNode(ID_Schema4 nodeType, boolean isDarkMode) {
        // All collections start empty, and the node starts expanded with no counted rows.
        this.nodeType = nodeType;
        this.childrenSize = 0;
        this.isToggle = false;

        this.marks = new ArrayList<>();
        this.images = new ArrayList<>();
        this.clipArts = new ArrayList<>();
        this.labels = new ArrayList<>();
        this.hyperlinks = new ArrayList<>();
        this.attachments = new ArrayList<>();
        this.comments = new ArrayList<>();
        setDarkMode(isDarkMode);
    }

    public EDCharacter getDefaultCharacter() {
        return defaultCharacter;
    }

    /**
     * Set by applyBlockStyle to whether any span was recolored to the theme default; it starts as
     * true.
     */
    private boolean isSaveDefFColor = true;

    //保留默认字体颜色
    public void setSaveDefFColor(boolean b) {
        isSaveDefFColor = b;
    }

    /**
     * Flattens an image and its graffiti strokes into a new PNG in the temp directory and returns
     * its path. Example: a 1600 by 1200 source gives maxHeight 600, w = min(max(1600, width times
     * scale), 800) = 800 and h = min(max(1200, ...), 600) = 600.
     */
    public String renderGraffitiImage(EDGraffiti graffiti, String imagePath, float width, float height) {
        Bitmap bitmap = BitmapUtil.decodeFileFullSize(imagePath);
        // The height the source would have at the 800 pixel width cap, keeping its aspect ratio.
        // Integer division truncates.
        int maxHeight = bitmap.getHeight() * 800 / bitmap.getWidth();
        int w = (int) Math.min(Math.max(bitmap.getWidth(), width * UnitUtil.getDpiScale()), 800);
        int h = (int) Math.min(Math.max(bitmap.getHeight(), height * UnitUtil.getDpiScale()), maxHeight);
        Bitmap renderedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(renderedBitmap);

        // Resize the bitmap to its maximum width
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, w, h);
        canvas.drawBitmap(bitmap, src, dst, null);

        // Render the graffiti in this drawing and allow the background to be transparent
        Bitmap b = null;
        if (graffiti != null) {
            RectF r = graffiti.getBounds();
            // Scale from the image's document size to output pixels. With w 800 and width 200,
            // each graffiti unit maps to 4 pixels.
            float scaleX = w / width;
            float scaleY = h / height;
            Rect _dst = new Rect(
                    (int) (r.left * scaleX), (int) (r.top * scaleY), (int) (r.right * scaleX), (int) (r.bottom * scaleY));

            // Strokes are drawn on a separate transparent layer first, and that layer is then
            // drawn over the scaled image.
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(b);
            graffiti.drawStrokesInRect(c, r, _dst, UnitUtil.getDpiScale(), 0);
            canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, w, h), null);
        }

        // A random UUID name keeps each rendering distinct within the temp directory.
        String mRenderedImagePath = FileManage.getTempDir() + StringUtils.generateUuidNoDash() + ".png";
        BitmapUtil.saveBitmapToFile(renderedBitmap, mRenderedImagePath, 100);

        // All bitmaps are recycled once the file is written. b is still null here when there was
        // no graffiti.
        BitmapUtil.recycleBitmap(bitmap);
        BitmapUtil.recycleBitmap(renderedBitmap);
        BitmapUtil.recycleBitmap(b);
        return mRenderedImagePath;
    }

    public void setShapeID(int shapeID) {
        this.shapeID = shapeID;
    }

    /**
     * Replaces the stored addresses with those of the given list. Its elements are cast to
     * EDHyperlink, so any other element type fails with a ClassCastException.
     */
    public void setHyperlinks(List hrefs) {
        this.hyperlinks.clear();
        for (EDHyperlink l :
                (List<EDHyperlink>) hrefs) {
            this.hyperlinks.add(l.getAddress());
        }
    }

    /**
     * Replaces the stored paths with each attachment's resource path, resolved against the active
     * document.
     */
    public void setAttachments(List as) {
        this.attachments.clear();
        for (EDAttachment a :
                (List<EDAttachment>) as) {
            attachments.add(a.getResPath(DocManager.getActiveDocument()));
        }
    }

    /**
     * Keeps only each comment's message text, replacing what was stored before.
     */
    public void setComments(List cs) {
        this.comments.clear();
        for (EDCommentInfo c :
                (List<EDCommentInfo>) cs) {
            this.comments.add(c.getMsg());
        }
    }

    public List<String> getHyperlinks() {
        return hyperlinks;
    }

    /**
     * isAdd true collapses the node and false expands it; with isEdit false only the flag changes.
     * Collapsing takes this node's rows off every ancestor, then off itself. Expanding rebuilds
     * them from the children and adds them back up the chain. Example: with children A
     * (childrenSize 2) and B (0) the node holds 4; collapsing takes 4 from each ancestor and
     * leaves 0, and expanding restores 4.
     */
    public void setToggle(boolean isAdd, boolean isEdit) {
        this.isToggle = isAdd;
        if (!isEdit) {
            return;
        }
        if (isAdd) {
            for (OutlineNode n = parent; n != null; n = n.getParent()) {
                n.childrenSize -= childrenSize;
            }
            for (int i = 0; i < children.size(); i++) {
                this.childrenSize -= children.get(i).childrenSize + 1;
            }
        } else {
            for (int i = 0; i < children.size(); i++) {
                this.childrenSize += children.get(i).childrenSize + 1;
            }
            for (OutlineNode n = parent; n != null; n = n.getParent()) {
                n.childrenSize += childrenSize;
            }
        }
    }

    public List<OutlineImageNode> getImages() {
        return images;
    }

    /**
     * Under a main idea, a main topic dropped onto a floating slot is pulled back to just after
     * the last main topic. Example: in [T1, T2, F1, F2], moving T1 to 3 walks back over F2 and F1
     * to pos 1. After T1 is removed the list is [T2, F1, F2], and inserting at 1 gives [T2, T1,
     * F1, F2].
     */
    public void moveChild(OutlineNode child, int pos) {
        if (this.nodeType == ID_Schema4.ID4_MainIdea && child.getNodeType() == ID_Schema4.ID4_MainTopic && children.get(pos).getNodeType() == ID_Schema4.ID4_Floating) {
            int count = pos;
            for (int i = pos; i >= 0; ) {
                OutlineNode node = children.get(i);
                if (node.getNodeType() != ID_Schema4.ID4_Floating) {
                    break;
                }
                count -= 1;
                i--;
            }
            pos = count;
        }
        // The target index is applied after removal, so it counts positions in the shortened list.
        children.remove(child);
        children.add(pos, child);
    }

    public List<EDMarkData> getLabels() {
        return labels;
    }

    /**
     * Rebuilds both lists from scratch: group-locked marks on the item become labels, and the
     * other marks become marks.
     */
    public void updateMarksFromItem(EDItem item) {
        marks.clear();
        labels.clear();
        Vector<EDObject> shapes = (Vector<EDObject>) item.getChildren();
        for (EDObject shape : shapes) {
            EDMark mark = shape.asMark();
            if (mark == null) {
                continue;
            }
            if (mark.isGroupLocked()) {
                addLabel(mark.getMarkDataChecked(true));
            } else {
                addMark(shape.asMark().getMarkDataChecked(true));
            }
        }

        //子节点-子待办
        if ((boolean) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getContext(), "doc_sub_todo_auto_finish", true)) {
            if (!children.isEmpty()) {
                EDDocument document = DocManager.getActiveDocument();
                for (OutlineNode node :
                        children) {
                    EDMMShape shape = null;
                    if (document != null) {
                        // Child shapes are looked up by ID on the active page. A child whose shape
                        // is not found, or that has no active document, keeps its old marks.
                        shape = document.getDocAider().getActivePage().getShapeById(node.getShapeID());
                    }
                    if (shape != null) {
                        node.updateMarksFromItem(shape);
                    }
                }
            }
        }
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Reads the branch number and its size from the shape. The number color follows the body: if
     * any content span already uses the theme default color, as applyBlockStyle sets it, the
     * number uses that color too. Without a number style, all three number fields are reset.
     */
    public void updateNumberFromShape(EDMMShape shape) {
        if (shape == null) {
            return;
        }
        LogUtils.logDebug("OutlineNode", "updateNumberDataFromShape: shapeID=" + this.shapeID + ", oldNumber=" + numberText);
        if (shape.getBranchFormat().hasNumberStyle()) {
            numberText = shape.getBranchFormat().getDisplayNumberStr();
            this.defaultCharacter = shape.getText().getTextBlock().getTextFormat().getDefaultChar();
            numberTextSize = defaultCharacter.getFontSize() + 2f;
            //设置默认值
            String fontColor = shape.getText().getTextBlock().getTextFormat().getDefaultChar().getForeColor();
            fontColor = StringUtils.isEmpty(fontColor) ? (isDarkMode ? "#eef0f2" : "#313131") : fontColor;
            numberTextColor = ColorUtil.parseColor(fontColor);
            if (content != null && content.length() > 0) {
                int defFColor = ColorUtil.parseColor(isDarkMode ? "#eef0f2" : "#313131");
                ForegroundColorSpan[] spans1 = content.getSpans(0, content.length(), ForegroundColorSpan.class);
                for (ForegroundColorSpan span1 : spans1) {
                    int foregroundColor = span1.getForegroundColor();
                    if (foregroundColor == defFColor) {
                        numberTextColor = defFColor;
                        break;
                    }
                }

            } else {
                // Without body text the number always takes the default text color.
                numberTextColor = ColorUtil.parseColor(isDarkMode ? "#eef0f2" : "#313131");
            }
            LogUtils.logDebug("OutlineNode", "updateNumberDataFromShape: shapeID=" + this.shapeID + ", newNumber=" + numberText + ", color=" + Integer.toHexString(numberTextColor));
        } else {
            numberText = "";
            numberTextColor = 0;
            numberTextSize = 0f;
            LogUtils.logDebug("OutlineNode", "updateNumberDataFromShape: shapeID=" + this.shapeID + ", cleared number data");
        }
    }

    public List<EDMarkData> getMarks() {
        return marks;
    }

    /**
     * Depth-first search for shapeID that counts, in nodePos, the visible rows before the match.
     * Once a collapsed node is passed, isVisiable stays true for its subtree and rows there are
     * not counted; a match found inside such a subtree sets nodePos to -1. Example starting at 0:
     * for root, A (collapsed, child A1) and B, finding B gives 2 and finding A1 gives -1.
     */
    public OutlineNode findNodeByShapeId(int shapeID, boolean isVisiable, AtomicInteger nodePos) {
        if (this.shapeID == shapeID) {
            if (isVisiable) {
                if (nodePos != null) {
                    nodePos.set(-1);
                }
            }
            return this;
        }
        if (nodePos != null && !isVisiable) {
            nodePos.incrementAndGet();
        }
        isVisiable = isVisiable || isToggle();
        for (int i = 0; i < children.size(); i++) {
            OutlineNode n = children.get(i).findNodeByShapeId(shapeID, isVisiable, nodePos);
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    public ID_Schema4 getNodeType() {
        return nodeType;
    }

    public Spannable getNote() {
        return note;
    }

    public String getNumberText() {
        return numberText;
    }

    public int getNumberTextColor() {
        return numberTextColor;
    }

    public float getNumberTextSize() {
        return numberTextSize;
    }

    public OutlineNode getParent() {
        return parent;
    }

    /**
     * Like findNodeByShapeId, but counts every node before the match in pre-order, collapsed or
     * not. nodePos must be non-null.
     */
    public boolean containsShapeId(int shapeID, AtomicInteger nodePos) {
        if (this.shapeID == shapeID) {
            return true;
        }
        nodePos.incrementAndGet();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).containsShapeId(shapeID, nodePos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the match next to caret pos, each match being len characters long. Example with [2,
     * 10] and len 3: next from 5 returns 2 because 5 ≤ 2 + 3, and next from 11 returns -1 because
     * 11 is inside the last match. Previous from 11 returns 10, and previous from 6 returns -1
     * because 6 is past the first match.
     */
    public int findMatchOffset(int pos, int len, boolean isNext) {
        if (searchResult.size() <= 0) {
            return -1;
        }
        if (isNext) {
            for (int i = 0; i < searchResult.size(); i++) {
                int o = searchResult.get(i);
                if (pos <= o + len) {
                    if (i == searchResult.size() - 1 && pos >= o) {
                        return -1;
                    }
                    return o;
                }
            }
        } else {
            for (int i = searchResult.size() - 1; i >= 0; i--) {
                int o = searchResult.get(i);
                if (pos >= o) {
                    if (i == 0 && pos >= o + len) {
                        return -1;
                    }
                    return o;
                }
            }
        }
        return -1;
    }

    /**
     * curOffset is an index into searchResult, not a text offset, and the neighbor's start offset
     * is returned. Example: with [2, 10] and index 0, next gives 10 and previous gives -1.
     */
    public int getAdjacentMatch(int curOffset, boolean isNext) {
        if (searchResult.size() <= 0) {
            return -1;
        }
        int pos = curOffset + (isNext ? 1 : -1);
        if (pos < 0 || pos >= searchResult.size()) {
            return -1;
        }
        return searchResult.get(pos);
    }

    /**
     * Start offset of the first or last match, or -1 when there is none.
     */
    public int getBoundarySearchMatch(boolean first) {
        if (searchResult.size() <= 0) {
            return -1;
        }
        if (first) {
            return searchResult.get(0);
        }
        return searchResult.get(searchResult.size() - 1);
    }

    public int getSearchFlag() {
        return this.searchFlag;
    }

    public List<Integer> getSearchResult() {
        return searchResult;
    }

    public int getShapeID() {
        return shapeID;
    }

    public boolean hasAttachments() {
        return attachments.size() > 0;
    }

    public boolean hasComments() {
        return comments.size() > 0;
    }

    /**
     * Tests a single format mask bit on the given block. It neither reads nor sets hadTextLink.
     */
    public boolean checkTextLinkFlag(TextBlock block) {
        return block.getTextFormat().hasMask(1024);
    }

    public boolean hasHyperlinks() {
        return hyperlinks.size() > 0;
    }

    /**
     * Clip art counts as an image here.
     */
    public boolean hasImages() {
        return images.size() > 0 || clipArts.size() > 0;
    }

    public void addAttachment(String ad) {
        if (ad == null) {
            return;
        }
        attachments.add(ad);
    }

    public boolean hasMarks() {
        return marks.size() > 0;
    }

    /**
     * Inserts child at pos, appending when pos is negative or past the end. Its rows are added to
     * this node and, when update is true, to each ancestor up to the first collapsed one; a
     * collapsed node's counts are left alone. Example: adding T3 at -1 to [T1, T2, F1, F2] under a
     * main idea inserts it at 2.
     */
    public void addChild(OutlineNode child, int pos, boolean update) {
        // Floating topics stay behind the main topics.
        int last = pos;
        if (last < 0 || last >= children.size()) {
            last = children.size() - 1;
        }

        if (nodeType == ID_Schema4.ID4_MainIdea && children.size() > 0) {
            if (children.get(last).getNodeType() == ID_Schema4.ID4_Floating) { // Exists floating child
                // Walks back past the trailing floating children to the last main topic at index
                // i. A requested position beyond it, or -1, is pulled to i + 1. If every earlier
                // child is floating, pos is left as given.
                for (int i = last - 1; i >= 0; ) {
                    OutlineNode node = children.get(i);
                    if (node.getNodeType() != ID_Schema4.ID4_Floating) {
                        if (pos == -1 || pos > i) {
                            pos = i + 1;
                        }
                        break;
                    }
                    i--;
                }
            }
        }

        // Floating children always go to the end, whatever pos was asked for.
        if (pos < 0 || pos > children.size() || child.getNodeType() == ID_Schema4.ID4_Floating) {
            children.add(child);
        } else {
            children.add(pos, child);
        }

        if (!this.isToggle) {
            // The child's own row plus the rows it already counts.
            this.childrenSize += child.childrenSize + 1;

            if (update) {
                OutlineNode p = parent;
                while (p != null && !p.isToggle) {
                    p.childrenSize += child.childrenSize + 1;
                    p = p.getParent();
                }
            }
        }
    }

    public boolean hasNumberText() {
        return !TextUtils.isEmpty(this.numberText);
    }

    /**
     * Changes only this node's count; the ancestors are not updated here.
     */
    public void addChildrenSize(int size) {
        this.childrenSize += size;
    }

    public boolean isHadTextLink() {
        return hadTextLink;
    }

    public void addComment(String c) {
        if (c == null) {
            return;
        }
        comments.add(c);
    }

    public boolean isMainIdea() {
        return nodeType == ID_Schema4.ID4_MainIdea;
    }

    public void addHyperlink(String h) {
        if (h == null) {
            return;
        }
        hyperlinks.add(h);
    }

    public boolean isMainTopic() {
        return nodeType == ID_Schema4.ID4_MainTopic;
    }

    public void addClipArt(EDGroup clipArt) {
        if (clipArt == null) {
            return;
        }
        // Rounding up lets bounds smaller than one unit still count, so a width of 0.3 becomes 1.
        // Clip art with zero width or height is dropped.
        int cw = (int) Math.ceil(clipArt.getBounds().width());
        int ch = (int) Math.ceil(clipArt.getBounds().height());
        if (cw > 0 && ch > 0) {
            clipArts.add(clipArt);
        }
    }

    public boolean isToggle() {
        return isToggle;
    }

    /**
     * Non-empty graffiti is first flattened into a new file. The stored size is the document size
     * times the DPI scale, rounded, so 100.4 at scale 2 becomes 201.
     */
    public void addImage(EDImage image) {
        if (image == null) {
            return;
        }
        String finalImagePath = image.getResPath();
        if (image.getImageGraffiti() != null && !image.getImageGraffiti().isStrokesEmpty()) {
            finalImagePath = renderGraffitiImage(image.getImageGraffiti(), image.getResPath(), image.getWidth2(), image.getHeight2());
        }
        int rw = Math.round(image.getWidth2() * UnitUtil.getDpiScale());
        int rh = Math.round(image.getHeight2() * UnitUtil.getDpiScale());
        images.add(new OutlineImageNode(image.getId(), finalImagePath, rw, rh));
    }

    /**
     * Needs an existing parent. removeChild takes this node's rows off the old chain, and addChild
     * appends the node to the new parent with update true.
     */
    public void reparent(OutlineNode parent) {
        this.parent.removeChild(this);
        this.parent = parent;
        parent.addChild(this, -1, true);
    }

    public void addLabel(EDMarkData label) {
        if (label == null) {
            return;
        }
        labels.add(label);
    }

    /**
     * Same as reparent, but inserts at pos, still subject to addChild's floating order.
     */
    public void reparentAt(OutlineNode parent, int pos) {
        this.parent.removeChild(this);
        this.parent = parent;
        parent.addChild(this, pos, true);
    }

    public void addMark(EDMarkData mark) {
        if (mark == null) {
            return;
        }
        marks.add(mark);
    }

    /**
     * With curMatch in range, replaces that one match and shifts the later offsets by the length
     * change; otherwise it replaces every match and clears the list. Example: with [2, 10], len 3
     * and a 5 character replacement, the change is 2, so the replace-all writes at 2 and then at
     * 12.
     */
    public void replaceSearchMatches(String replaceText, int curMatch, int len, int searchFlag) {
        // Bit 4 of the search flag: search in the note.
        boolean isNote = (searchFlag & 4) != 0;
        // Works on a new builder copied from the note or content, which afterwards becomes the
        // note or content.
        SpannableStringBuilder SpannableStringBuilder_builder = isNote ?
                new SpannableStringBuilder(note) : new SpannableStringBuilder(content);
        if (curMatch >= 0 && curMatch < searchResult.size()) {
            // The used offset is removed, so the entries after curMatch move down one index before
            // they are shifted.
            int pos = searchResult.remove(curMatch);
            SpannableStringBuilder_builder.replace(pos, pos + len, replaceText);
            for (int i = curMatch; i < searchResult.size(); i++) {
                pos = searchResult.get(i);
                searchResult.set(i, pos + replaceText.length() - len);
            }
        } else {
            int replaceCount = 0;
            for (int i = 0; i < searchResult.size(); i++) {
                int pos = searchResult.get(i) + replaceCount;
                SpannableStringBuilder_builder.replace(pos, pos + len, replaceText);
                replaceCount += replaceText.length() - len;
            }
            searchResult.clear();
        }

        if (isNote) {
            setNote(SpannableStringBuilder_builder);
        } else {
            setContent(SpannableStringBuilder_builder);
        }
    }

    /**
     * end is added to each offset, so it acts as a match length. Returns true when start lies in
     * [offset, offset + end], with both ends included.
     */
    public boolean isWithinMatch(int start, int end) {
        if (searchResult.isEmpty()) {
            return false;
        }

        for (int i = 0; i < searchResult.size(); i++) {
            if (start >= searchResult.get(i) && start <= searchResult.get(i) + end) {
                return true;
            }
        }

        return false;
    }

    /**
     * Entire-words mode compares the whole note with arg and records one match at offset 0.
     * Otherwise each non-overlapping literal occurrence is recorded, with case folded by
     * lowercasing both sides when isMatchCase is false. A node without a note returns 0.
     */
    public int searchNote(String arg, boolean isMatchCase, boolean isEntireWords, Map searchMap) {
        if (note == null) {
            return 0;
        }

        int count = 0;

        if (isEntireWords) {
            if (isMatchCase) {
                if (note.toString().equals(arg)) {
                    searchResult.add(count);
                    count++;
                    searchMap.put(shapeID, searchResult);
                }
            } else {
                if (note.toString().equalsIgnoreCase(arg)) {
                    searchResult.add(count);
                    count++;
                    searchMap.put(shapeID, searchResult);
                }
            }
        } else {
            String key = isMatchCase ? arg : arg.toLowerCase();
            // Pattern.quote makes arg literal, so characters such as dots or brackets are not read
            // as regex syntax.
            Pattern pattern = Pattern.compile(String.format("(%s)", Pattern.quote(key)));
            Matcher matcher = pattern.matcher(isMatchCase ? note.toString() : note.toString().toLowerCase());
            while (matcher.find()) {
                searchResult.add(matcher.start());
                count++;
            }
            // Only nodes with matches are put into searchMap, mapped to this node's live list.
            if (count > 0) {
                searchMap.put(shapeID, searchResult);
            }
        }

        return count;
    }

    /**
     * Detaches and empties the whole subtree depth-first. This node stays in its old parent's
     * children list, and that parent's counts do not change.
     */
    public void clearChildren() {

        this.parent = null;
        for (OutlineNode o : children) {
            o.clearChildren();
        }
        this.children.clear();
        this.childrenSize = 0;
    }

    /**
     * Clears this node's results, searches its content or note per the flag bits, and recurses
     * into the children unless the node is collapsed. Returns the total match count. Example: flag
     * 6 means a case-sensitive substring search in notes.
     */
    public int search(
            String searchKey,
            int flag,
            Map searchMap) {
        clearSearchResult();

        // Flag bits: 2 match case, 1 entire words, 4 search in the note.
        boolean isMatchCase = (flag & 2) != 0;
        boolean isEntireWords = (flag & 1) != 0;
        boolean isNote = (flag & 4) != 0;
        this.searchFlag = flag;
        int count = isNote ? searchNote(searchKey, isMatchCase, isEntireWords, searchMap) :
                searchContent(searchKey, isMatchCase, isEntireWords, searchMap);
        // Descendants of a collapsed node are neither searched nor cleared here.
        if (isToggle) {
            return count;
        }
        for (int i = 0; i < children.size(); i++) {
            count += children.get(i).search(searchKey, flag, searchMap);
        }
        return count;
    }

    public void clearSearchResult() {
        if (searchResult.size() > 0) {
            searchResult.clear();
        }
    }

    /**
     * Same rules as searchNote, applied to content. content is read without a null check, so it
     * must be set before this is called.
     */
    public int searchContent(
            String arg,
            boolean isMatchCase,
            boolean isEntireWords,
            Map searchMap) {

        int count = 0;

        if (isEntireWords) {
            if (isMatchCase) {
                if (content.toString().equals(arg)) {
                    searchResult.add(count);
                    count++;
                    searchMap.put(shapeID, searchResult);
                }
            } else {
                if (content.toString().equalsIgnoreCase(arg)) {
                    searchResult.add(count);
                    count++;
                    searchMap.put(shapeID, searchResult);
                }
            }
        } else {
            String key = isMatchCase ? arg : arg.toLowerCase();
            Pattern pattern = Pattern.compile(String.format("(%s)", Pattern.quote(key)));
            Matcher matcher = pattern.matcher(isMatchCase ? content.toString() : content.toString().toLowerCase());
            while (matcher.find()) {
                searchResult.add(matcher.start());
                count++;
            }
            if (count > 0) {
                searchMap.put(shapeID, searchResult);
            }
        }

        return count;
    }

    /**
     * Mirrors addChild with update true. Removes child's rows from this node and from each
     * ancestor up to the first collapsed one; the child's parent field is not changed.
     */
    public void removeChild(OutlineNode child) {
        children.remove(child);
        if (!this.isToggle) {
            this.childrenSize -= child.childrenSize + 1;

            OutlineNode p = this.parent;
            while (p != null && !p.isToggle) {
                p.childrenSize -= child.childrenSize + 1;
                p = p.getParent();
            }
        }
    }

    public void removeImage(OutlineImageNode oin) {
        if (oin == null) {
            return;
        }
        images.remove(oin);
    }

    /**
     * The bitmap is sized to the group bounds times the DPI scale, rounded up, and it is not
     * recycled here.
     */
    public Bitmap renderGroupBitmap(EDGroup group) {
        Bitmap bitmap = Bitmap.createBitmap(
                (int) Math.ceil(group.getBounds().width() * UnitUtil.getDpiScale()),
                (int) Math.ceil(group.getBounds().height() * UnitUtil.getDpiScale()),
                Bitmap.Config.ARGB_4444);
        group.draw(new Canvas(bitmap), 0);
        return bitmap;
    }

    /**
     * Finds the next or previous node with search results in visible row order, keeping nodePos in
     * step with the rows it passes. The walk starts at the node whose shape ID is initShapeId.
     * senderChild is non-null when control comes up from that child, and collapsed nodes are not
     * entered.
     */
    public OutlineNode findAdjacentNode(AtomicInteger nodePos, boolean isNext, int initShapeId, OutlineNode senderChild) {
        boolean isInitNode = this.shapeID == initShapeId;
        if (isNext) {
            // The starting node never counts as its own next match.
            if (searchResult.size() > 0 && !isInitNode && senderChild == null) {
                // Matched in this node.
                return this;
            }
            // Search in children.
            if (senderChild != null) {
                int index = children.indexOf(senderChild);
                for (int i = 0; i < children.size(); i++) {
                    // Children up to and including the sender are skipped by adding their rows,
                    // and each later child is entered one row further on.
                    if (i > index) {
                        nodePos.incrementAndGet(); // For current node.
                        OutlineNode node = children.get(i).findAdjacentNode(nodePos, true, initShapeId, null);
                        if (node != null) {
                            return node;
                        }
                    } else {
                        nodePos.addAndGet(children.get(i).childrenSize + 1);
                    }
                }
            } else if (!isToggle) {
                for (int i = 0; i < children.size(); i++) {
                    nodePos.incrementAndGet(); // For current node.
                    OutlineNode node = children.get(i).findAdjacentNode(nodePos, true, initShapeId, null);
                    if (node != null) {
                        return node;
                    }
                }
            }
            // Search in sibling nodes.
            if ((isInitNode || senderChild != null) && parent != null) {
                int index = parent.getChildren().indexOf(this);
                for (int i = 0; i <= index; i++) {
                    nodePos.addAndGet(-(parent.getChildren().get(i).childrenSize + 1));
                }
                return parent.findAdjacentNode(nodePos, true, initShapeId, this);
            }
        } else if (isInitNode) {
            // Search in parent nodes.
            if (parent != null) {
                return parent.findAdjacentNode(nodePos, false, initShapeId, this);
            }
        } else {
            // Search in children.
            if (senderChild != null) {
                // Earlier siblings are visited last to first, and nodePos is wound back by each
                // one's rows before entering it.
                int index = children.indexOf(senderChild);
                for (int i = index - 1; i >= 0; i--) {
                    nodePos.addAndGet(-(children.get(i).childrenSize + 1));
                    OutlineNode node = children.get(i).findAdjacentNode(nodePos, false, initShapeId, null);
                    if (node != null) {
                        return node;
                    }
                }
            } else if (!isToggle) {
                // Entering from above, nodePos jumps to the end of this subtree. Each child is
                // then entered from its end, stepping back one row per child without a match.
                nodePos.addAndGet(childrenSize);
                for (int i = children.size() - 1; i >= 0; i--) {
                    nodePos.addAndGet(-children.get(i).childrenSize);
                    OutlineNode node = children.get(i).findAdjacentNode(nodePos, false, initShapeId, null);
                    if (node != null) {
                        return node;
                    }
                    nodePos.decrementAndGet();
                }
            }
            // Matched in this node.
            if (searchResult.size() > 0) {
                // Coming up from a child, nodePos steps back one more row before this node is
                // returned.
                if (senderChild != null) {
                    nodePos.decrementAndGet();
                }
                return this;
            }
            // Search in parent node.
            if (senderChild != null) {
                nodePos.decrementAndGet();
                if (parent != null) {
                    return parent.findAdjacentNode(nodePos, false, initShapeId, this);
                }
            }
        }
        return null;
    }

    public void setContent(Spannable content) {
        this.content = content;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public void setDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
    }

    /**
     * Returns the node at visible row offset below this one, with 0 meaning this node, or null
     * past the end. Example: with children A (childrenSize 2) and B, offset 3 enters A with offset
     * 2, and offset 4 skips A's 3 rows and returns B.
     */
    public OutlineNode getVisibleNode(int offset) {
        if (offset == 0) return this;
        for (OutlineNode n : children) {
            if (offset == 1) {
                return n;
            }
            // A collapsed child takes exactly one row.
            if (n.isToggle) {
                offset -= 1;
                continue;
            }
            if (n.getChildrenSize() + 1 < offset) {
                offset -= n.getChildrenSize() + 1;
                continue;
            }
            offset -= 1;
            return n.getVisibleNode(offset);
        }
        return null;
    }

    public void setDefaultCharacter(EDCharacter defaultCharacter) {
        this.defaultCharacter = defaultCharacter;
    }

    public int getChildrenSize() {
        return childrenSize;
    }

    public void setHadTextLink(boolean hadTextLink) {
        this.hadTextLink = hadTextLink;
    }

    public List<OutlineNode> getChildren() {
        return children;
    }

    /**
     * Scans the children from the end and subtracts the rows of each child until the first main
     * topic is reached; any trailing child that is not a main topic is removed. Example: for [T1,
     * F1] where F1 holds 1, the total 3 becomes 1.
     */
    public int getChildrenSizeExcludingFloating() {
        int size = childrenSize;
        for (int i = children.size() - 1; i >= 0; ) {
            OutlineNode c = children.get(i);
            if (c.getNodeType() == ID_Schema4.ID4_MainTopic) {
                break;
            }
            size -= c.getChildrenSize() + 1;
            i--;
        }
        return size;
    }

    /**
     * With updateChildren true, each descendant gets a depth one greater than its parent's.
     */
    public void setLevel(int level, boolean updateChildren) {
        this.level = level;
        if (updateChildren) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).setLevel(level + 1, updateChildren);
            }
        }
    }

    public List<EDGroup> getClipArts() {
        return clipArts;
    }

    public void setNodeType(ID_Schema4 nodeType) {
        this.nodeType = nodeType;
    }

    public List<String> getComments() {
        return comments;
    }

    public void setNote(Spannable note) {
        this.note = note;
    }

    public Spannable getContent() {
        return content;
    }

    public void setNumberText(String str) {
        this.numberText = str == null ? "" : str;
    }

    /**
     * Same test as isWithinMatch, but returns the index of the first matching entry, or -1.
     */
    public int indexOfMatch(int start, int end) {
        if (searchResult.size() == 0)
            return -1;

        for (int i = 0; i < searchResult.size(); i++) {
            if (start >= searchResult.get(i) && start <= searchResult.get(i) + end) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The first call only records the parent and does not add this node to its children. Later
     * calls go through reparent, which moves the node and updates the counts.
     */
    public void setParent(OutlineNode parent) {
        if (this.parent == null) {
            this.parent = parent;
        } else {
            this.reparent(parent);
        }
    }
}
