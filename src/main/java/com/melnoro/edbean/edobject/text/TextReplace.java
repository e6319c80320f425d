/*
 * Holds a page ID, a shape ID and the HTML texts used for a replacement.
 */
package com.melnoro.edbean.edobject.text;

import java.util.Vector;

public class TextReplace {
    int pageID = 0;
    int shapeID = 0;
    Vector<String> htmlTexts; //替换时的html文本

    public TextReplace() {
    }

    public Vector getHtmlTexts() {
        return htmlTexts;
    }

    public int getPageID() {
        return pageID;
    }

    public int getShapeID() {
        return shapeID;
    }

    /**
     * Shares obj's Vector rather than copying it, so changes made to the list through either
     * object are seen by both.
     */
    public TextReplace(TextReplace obj) {
        pageID = obj.getPageID();
        shapeID = obj.getShapeID();
        htmlTexts = obj.getHtmlTexts();
    }
}
