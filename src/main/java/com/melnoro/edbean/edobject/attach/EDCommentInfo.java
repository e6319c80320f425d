/*
 * Holds one comment's author name, email, text and date, all as strings, plus the box width and
 * height used to lay it out. Values arrive from an XML Comment element or a serialized Comment and
 * leave through writeToXml or saveToComment. setText recomputes the size through measureHeight, so
 * the height follows the text.
 */
package com.melnoro.edbean.edobject.attach;

import android.graphics.Bitmap;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.Comment;
import com.melnoro.util.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDCommentInfo implements Cloneable {
    private String name = "";
    private String email = "";
    private String msg = "";
    private String date = "";
    @Deprecated
    private Bitmap photo;
    private float width = 0;
    private float height = 0;

    /**
     * Lays the text out at text size 30 in a fixed box 296 units wide and takes the resulting
     * height. This resets width to 296 whatever it was before. The paint is obtained from a pool
     * and handed back with recycle after measuring.
     */
    public void measureHeight() {
        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        paint.setTextSize(30f);
        width = 296;
        StaticLayout sl = new StaticLayout(msg, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
        height = sl.getHeight();
        paint.recycle();
    }

    @Override
    public EDCommentInfo clone() {
        EDCommentInfo commentInfo = new EDCommentInfo();
        commentInfo.name = name;
        commentInfo.email = email;
        commentInfo.msg = msg;
        commentInfo.date = date;
        commentInfo.width = width;
        commentInfo.height = height;
        if (photo != null) {
            commentInfo.photo = Bitmap.createBitmap(photo);
        }
        return commentInfo;
    }

    public String getDate() {
        return date;
    }

    public float getHeight() {
        return height;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Acts only on a Comment start tag. Width is raised to at least 296 and height to at least 35,
     * so Width="100" reads as 296. The Strings attribute is also stored as the email, and other
     * attributes are ignored. The parser is advanced once afterwards.
     */
    public void readFromXml(XmlPullParser parser) {
        try {
            if (!"Comment".equals(parser.getName())) {
                return;
            }

            for (int i = 0; i < parser.getAttributeCount(); i++) {
                switch (parser.getAttributeName(i)) {
                    case "Email":
                    case "Strings":
                        email = parser.getAttributeValue(i);
                        break;
                    case "Width":
                        width = Math.max(StringUtils.parseFloatSafe(parser.getAttributeValue(i)), 296);
                        break;
                    case "Height":
                        height = Math.max(StringUtils.parseFloatSafe(parser.getAttributeValue(i)), 35);
                        break;
                    case "Text":
                        msg = parser.getAttributeValue(i);
                        break;
                    case "Name":
                        name = parser.getAttributeValue(i);
                        break;
                    case "Date":
                        date = parser.getAttributeValue(i);
                        break;
                }
            }
            parser.next();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty strings and absent numbers never overwrite the current values. The date is kept as the
     * decimal text of the long, which saveToComment parses back.
     */
    public void loadFromComment(Comment comment) {
        if (!TextUtils.isEmpty(comment.getName())) {
            name = comment.getName();
        }
        if (!TextUtils.isEmpty(comment.getEmail())) {
            email = comment.getEmail();
        }
        if (!TextUtils.isEmpty(comment.getText())) {
            msg = comment.getText();
        }
        if (comment._getDate() != null) {
            date = String.valueOf(comment.getDate());
        }

        if (comment._getWidth() != null) {
            width = comment.getWidth();
        }

        if (comment._getHeight() != null) {
            height = comment.getHeight();
        }
    }

    /**
     * Every field is written, even when empty. The sizes become float text such as 296.0, which
     * readFromXml parses and clamps again.
     */
    public void writeToXml(XmlNode commentNode) {
        commentNode.setStringAttribute("Name", name);
        commentNode.setStringAttribute("Email", email);
        commentNode.setStringAttribute("Text", msg);
        commentNode.setStringAttribute("Date", date);

        commentNode.setStringAttribute("Width", String.valueOf(width));
        commentNode.setStringAttribute("Height", String.valueOf(height));
    }

    /**
     * Mirrors loadFromComment: empty strings, a zero date and zero sizes are skipped. The date
     * must be decimal long text, because otherwise Long.parseLong throws a NumberFormatException
     * that is not caught here.
     */
    public void saveToComment(Comment comment) {
        if (!TextUtils.isEmpty(name)) {
            comment.setName(name);
        }
        if (!TextUtils.isEmpty(email)) {
            comment.setEmail(email);
        }
        if (!TextUtils.isEmpty(msg)) {
            comment.setText(msg);
        }
        if (!TextUtils.isEmpty(date)) {
            long lDate = Long.parseLong(date);
            if(lDate != 0) {
                comment.setDate(lDate);
            }
        }
        if(width != 0){
            comment.setWidth(width);
        }
        if(height != 0){
            comment.setHeight(height);
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Changing the text remeasures, so width returns to 296 and height follows the new text.
     */
    public void setText(String msg) {
        this.msg = msg;
        measureHeight();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
