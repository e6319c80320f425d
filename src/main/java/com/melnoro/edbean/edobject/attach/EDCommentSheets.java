/*
 * Holds the ordered comments attached to an item and one icon position shared by all of them.
 * readFromXml walks a Comments element and lets each EDCommentInfo read its own Comment child, and
 * writeToXml emits them back. loadFromSheet and saveToSheet convert to and from the serialized
 * CommentSheet form. clone and copyFrom duplicate every comment, so the original and the copy
 * share no items.
 */
package com.melnoro.edbean.edobject.attach;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.Comment;
import com.melnoro.edbean.kiwi.CommentSheet;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDCommentSheets implements Cloneable {
    private final List<EDCommentInfo> commentInfos = new ArrayList<>();
    private final PointF mIconPos = new PointF();

    public void addComment(EDCommentInfo commentInfo) {
        commentInfos.add(commentInfo);
    }

    public void copyFrom(EDCommentSheets src) {
        commentInfos.clear();
        for (EDCommentInfo commentInfo : src.commentInfos) {
            commentInfos.add(commentInfo.clone());
        }
        mIconPos.set(src.mIconPos);
    }

    public EDCommentInfo addNewComment() {
        EDCommentInfo commentInfo = new EDCommentInfo();
        commentInfos.add(commentInfo);
        return commentInfo;
    }

    public void clearComments() {
        commentInfos.clear();
    }

    @Override
    public EDCommentSheets clone() {
        EDCommentSheets commentSheets = new EDCommentSheets();
        for (int i = 0; i < commentInfos.size(); i++) {
            commentSheets.commentInfos.add(commentInfos.get(i).clone());
        }
        commentSheets.mIconPos.set(mIconPos);
        return commentSheets;
    }

    /**
     * getCommentInfos and getComments return the same live list, so a caller's changes affect this
     * sheet.
     */
    public List getCommentInfos() {
        return commentInfos;
    }

    public int getCommentCount() {
        return commentInfos.size();
    }

    public List getComments() {
        return commentInfos;
    }

    public PointF getIconPos() {
        return mIconPos;
    }

    /**
     * The first comment's width stands for the whole sheet, and 290 is used when there are no
     * comments.
     */
    public float getCommentWidth() {
        if (commentInfos.size() > 0) {
            return commentInfos.get(0).getWidth();
        } else {
            return 290;
        }
    }

    public boolean isEmpty() {
        return commentInfos.size() == 0;
    }

    /**
     * Expects the parser at or before the Comments start tag and stops on its end tag. ICX and ICY
     * set the icon position, and each Comment child is appended in document order.
     */
    public void readFromXml(XmlPullParser parser) {
        try {
            int event;
            while (!((event = parser.getEventType()) == XmlPullParser.END_TAG && "Comments".equals(parser.getName()))) {
                if (event == XmlPullParser.START_TAG && parser.getName() != null) {
                    switch (parser.getName()) {
                        case "Comments":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("ICX".equals(parser.getAttributeName(i))) {
                                    mIconPos.x = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                } else if ("ICY".equals(parser.getAttributeName(i))) {
                                    mIconPos.y = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "Comment":
                            EDCommentInfo commentInfo = addNewComment();
                            commentInfo.readFromXml(parser);
                            break;
                    }
                }

                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike EDAttachmentSheet.loadFromSheet, this does not clear the existing comments first, so
     * loading into a non-empty sheet appends. Each icon coordinate is set only when present.
     */
    public void loadFromSheet(CommentSheet commentSheet) {
        if (commentSheet._getIconPosX() != null) {
            mIconPos.x = commentSheet.getIconPosX();
        }
        if (commentSheet._getIconPosY() != null) {
            mIconPos.y = commentSheet.getIconPosY();
        }
        if (commentSheet.getComments() != null) {
            for (Comment tempComment : commentSheet.getComments()) {
                EDCommentInfo commentInfo = new EDCommentInfo();
                commentInfo.loadFromComment(tempComment);
                commentInfos.add(commentInfo);
            }
        }
    }

    public void resizeComments(float scale) {
        for (int i = 0; i < commentInfos.size(); i++) {
            commentInfos.get(i).setWidth(commentInfos.get(i).getWidth());
            commentInfos.get(i).setHeight(commentInfos.get(i).getHeight());
        }
    }

    /**
     * Writes nothing for an empty list. Otherwise it writes one Comments node carrying the icon
     * position, with one Comment child per entry in list order.
     */
    public void writeToXml(XmlNode parent, int saveFlag) {
        if (commentInfos.size() > 0) {
            XmlNode commentsNode = XmlNode.createNode("Comments");
            parent.addChild(commentsNode);
            commentsNode.setStringAttribute("ICX", String.valueOf(mIconPos.x));
            commentsNode.setStringAttribute("ICY", String.valueOf(mIconPos.y));
            for (int i = 0; i < commentInfos.size(); i++) {
                XmlNode commentNode = XmlNode.createNode("Comment");
                commentsNode.addChild(commentNode);
                commentInfos.get(i).writeToXml(commentNode);
            }
        }
    }

    /**
     * An empty list leaves the sheet untouched, and an icon position of exactly (0, 0) is not
     * written. The built array replaces any previous comments.
     */
    public void saveToSheet(CommentSheet commentSheet) {
        if (commentInfos.isEmpty()) {
            return;
        }
        if (!mIconPos.equals(0f, 0f)) {
            commentSheet.setIconPosX(mIconPos.x);
            commentSheet.setIconPosY(mIconPos.y);
        }
        Comment[] temComment = new Comment[commentInfos.size()];
        for (int i = 0; i < temComment.length; ++i) {
            temComment[i] = new Comment();
            commentInfos.get(i).saveToComment(temComment[i]);
        }

        commentSheet.setComments(temComment);
    }

    public boolean hasItems() {
        return !commentInfos.isEmpty();
    }

    /**
     * Returns null instead of throwing when there are no comments.
     */
    public EDCommentInfo getFirst() {
        return commentInfos.isEmpty() ? null : commentInfos.get(0);
    }
}
