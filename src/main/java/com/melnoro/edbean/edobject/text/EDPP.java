/*
 * Models a paragraph as layout values (left indent, paragraph spacing and line spacing) plus an
 * ordered list of EDTP text runs. parseXml fills it from pp and tp elements. toXmlNode writes it
 * back, translating indent, spacing and MX values through the SparseIntArray maps the caller
 * passes. A run holds plain text, whitespace stored as a space count (SP), or an MX value, and the
 * text queries treat MX runs as content. clone and copyFrom copy runs by cloning each EDTP.
 */
package com.melnoro.edbean.edobject.text;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPP implements Cloneable {
    private int leftIndent;
    private int lineSpacing;
    int number;
    private int paraSpacing;
    /** Index of this paragraph's format (EDParagraph) in its text block. */
    private int paragraphIndex;
    private Vector<EDTP> textRuns = new Vector<>();

    /**
     * Runs are appended to the existing list rather than replacing it, so a target with 2 runs
     * copying 3 ends with 5. Pass false to take only the layout values.
     */
    public void copyFrom(EDPP edpp, boolean copyTextRuns) {
        this.paraSpacing = edpp.paraSpacing;
        this.leftIndent = edpp.leftIndent;
        this.lineSpacing = edpp.lineSpacing;
        this.number = edpp.number;
        this.paragraphIndex = edpp.paragraphIndex;
        if (copyTextRuns) {
            for (EDTP textPiece : edpp.textRuns) {
                this.textRuns.add(textPiece.clone());
            }
        }
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public EDTP addTextRun() {
        EDTP textRun = new EDTP();
        this.textRuns.add(textRun);
        return textRun;
    }

    public void clearTextRuns() {
        // Leaves the list null rather than empty, and a second call does nothing. Methods that
        // iterate or add to textRuns need it to be non-null.
        if (this.textRuns != null) {
            this.textRuns.clear();
            this.textRuns = null;
        }
    }

    @Override // java.lang.Object
    public EDPP clone() {
        EDPP edpp = new EDPP();
        edpp.paraSpacing = this.paraSpacing;
        edpp.leftIndent = this.leftIndent;
        edpp.lineSpacing = this.lineSpacing;
        // Each run is cloned, so editing the copy's runs leaves this paragraph's runs unchanged.
        for (EDTP run : this.textRuns) {
            edpp.textRuns.add(run.clone());
        }
        edpp.number = this.number;
        edpp.paragraphIndex = this.paragraphIndex;

        return edpp;
    }

    public int getLeftIndent() {
        return this.leftIndent;
    }

    public Vector<EDTP> getTextRuns() {
        return this.textRuns;
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public int getParaSpacing() {
        return this.paraSpacing;
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (EDTP textRun : this.textRuns) {
            sb.append(textRun.getTextValue());
        }
        return sb.toString();
    }

    public int countMxTextRuns() {
        int nNum = 0;
        for (int i = 0; i < this.textRuns.size(); i++) {
            if (this.textRuns.get(i).isMx()) {
                nNum++;
            }
        }
        return nNum;
    }

    /**
     * Returns true for an empty list. Any MX run counts as content but whitespace-only text does
     * not, so a single " " run gives true here and false from hasOnlyEmptyText.
     */
    public boolean hasOnlyBlankText() {
        for (EDTP textRun : this.textRuns) {
            if (textRun.isMx() || !StringUtils.isBlank(textRun.getTextValue())) {
                return false;
            }
        }
        return true;
    }

    public boolean hasOnlyEmptyText() {
        for (EDTP textRun : this.textRuns) {
            if (textRun.isMx() || !TextUtils.isEmpty(textRun.getTextValue())) {
                return false;
            }
        }
        return true;
    }

    public void parseXml(XmlPullParser parser) {
        try {
            // The parser must be on the start tag of the enclosing element. Its name marks where
            // the loop stops, which is at the matching end tag.
            String tagName = parser.getName();
            if (tagName == null) {
                return;
            }
            // If the enclosing element is itself pp, its attributes are read on the first pass,
            // because the loop starts on that start tag.
            while (parser.getEventType() != XmlPullParser.END_TAG || !tagName.equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null) {
                    String str = parser.getName();
                    switch (str) {
                        case "tp":
                            EDTP edTextPiece = new EDTP();
                            int iSPNum = 0;
                            for (int i2 = 0; i2 < parser.getAttributeCount(); i2++) {
                                if ("MX".equals(parser.getAttributeName(i2))) {
                                    edTextPiece.setMx(true);
                                    edTextPiece.setMxValue(Integer.parseInt(parser.getAttributeValue(i2)));
                                } else if ("CX".equals(parser.getAttributeName(i2))) {
                                    edTextPiece.setIndent(Integer.parseInt(parser.getAttributeValue(i2)));
                                } else if ("SP".equals(parser.getAttributeName(i2))) {
                                    // SP replaces the text with that many spaces, so SP="3" gives
                                    // "   ", and the element's content is then not read.
                                    iSPNum = Integer.parseInt(parser.getAttributeValue(i2));
                                    edTextPiece.text = "";
                                    for (int i = 0; i < iSPNum; i++) {
                                        edTextPiece.text += " ";
                                    }
                                }
                            }
                            if (iSPNum <= 0) {
                                // nextText moves the parser to the tp end tag, so the
                                // parser.next() below continues after this run.
                                String sNextText = parser.nextText();
                                edTextPiece.text = sNextText == null ? "" : new String(sNextText.getBytes(), StandardCharsets.UTF_8);
                                // strip trailing line breaks
                                while (edTextPiece.text.endsWith("\n") || edTextPiece.text.endsWith("\r")) {
                                    if (edTextPiece.text.length() > 1) {
                                        edTextPiece.text = edTextPiece.text.substring(0, edTextPiece.text.length() - 1);
                                    } else {
                                        edTextPiece.text = "";
                                    }
                                }
                            }
                            this.textRuns.add(edTextPiece);
                            break;
                        case "pp":
                            int attributeCount = parser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                if ("CX".equals(parser.getAttributeName(i))) {
                                    this.leftIndent = Integer.parseInt(parser.getAttributeValue(i));
                                } else if ("PX".equals(parser.getAttributeName(i))) {
                                    this.paraSpacing = Integer.parseInt(parser.getAttributeValue(i));
                                } else if ("LX".equals(parser.getAttributeName(i))) {
                                    this.lineSpacing = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                            break;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error ends the loop but keeps the runs already added.
            e.printStackTrace();
        }
    }

    public void toXmlNode(XmlNode parent, SparseIntArray m_margin, SparseIntArray m_indentU, SparseIntArray m_lineH, SparseIntArray m_paraSpaceH) {
        XmlNode pNode = XmlNode.createNode("pp");
        parent.addChild(pNode);
        // Indent and spacing are written as looked-up values, and a key missing from its map
        // writes 0 rather than the raw value.
        pNode.attrMap.put("CX", String.valueOf(m_indentU.get(this.leftIndent, 0)));
        pNode.attrMap.put("PX", String.valueOf(m_margin.get(this.paraSpacing, 0)));
        int lineSpacing = this.lineSpacing;
        // LX is written only for positive spacing and, unlike CX and PX, falls back to the raw
        // value. A spacing of 3 mapped to 24 gives "24", while an unmapped 5 gives "5".
        if (lineSpacing > 0) {
            // write the mapped value, then restore the original
            setLineSpacing(m_paraSpaceH.get(lineSpacing, lineSpacing));
            pNode.attrMap.put("LX", String.valueOf(this.lineSpacing));
            setLineSpacing(lineSpacing);
        }

        for (EDTP t : this.textRuns) {
            t.toXmlNode(pNode, m_indentU, m_lineH);
        }
    }

    public void setLeftIndent(int leftIndent) {
        this.leftIndent = leftIndent;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setParaSpacing(int paraSpacing) {
        this.paraSpacing = paraSpacing;
    }

    public class EDTP implements Cloneable {
        private int indent;
        boolean isMX;
        private int mxValue;
        private String text = "";

        @Override // java.lang.Object
        public EDTP clone() {
            EDTP edTextPiece = new EDTP();
            edTextPiece.isMX = this.isMX;
            edTextPiece.indent = this.indent;
            edTextPiece.mxValue = this.mxValue;
            edTextPiece.text = this.text;
            return edTextPiece;
        }

        public int getIndent() {
            return this.indent;
        }

        public int getMxValue() {
            return this.mxValue;
        }

        public String getTextValue() {
            return this.text;
        }

        public boolean isMx() {
            return this.isMX;
        }

        public void toXmlNode(XmlNode parent, SparseIntArray m_indentU, SparseIntArray m_lineH) {
            XmlNode tNode = XmlNode.createNode("tp");
            parent.addChild(tNode);
            // An MX run writes only the mapped MX value (the raw value when unmapped) and
            // single-space text, with no CX.
            if (this.isMX) {
                int mxValue = this.mxValue;
                // write the mapped value, then restore the original
                setMxValue(m_lineH.get(mxValue, mxValue));
                tNode.attrMap.put("MX", String.valueOf(this.mxValue));
                tNode.text = " ";
                setMxValue(mxValue);
                return;
            }
            tNode.attrMap.put("CX", String.valueOf(m_indentU.get(this.indent, 0)));
            // Whitespace-only text also gets SP with its length, so "   " gives SP="3", which
            // parseXml turns back into three spaces. trim also counts tabs, and those come back as
            // spaces.
            if (this.text.length() > 0 && this.text.trim().isEmpty()) {
                tNode.attrMap.put("SP", String.valueOf(this.text.length()));
            }
            tNode.text = getTextValue();
        }

        public void setIndent(int indent) {
            this.indent = indent;
        }

        public void setMx(boolean isMX) {
            this.isMX = isMX;
        }

        public void setMxValue(int mxValue) {
            this.mxValue = mxValue;
        }

        public void setText(String text) {
            this.text = new String(text.getBytes(), StandardCharsets.UTF_8);
        }

        /**
         * Appends to the lists and never clears them. Each entry pair is the start and exclusive
         * end of a word.
         */
        public void findWordBreaks(List<Integer> starts, List<Integer> ends) {
            int nStart = 0;
            int length = this.text.length();
            int nEnd = 0;
            for (int i = 0; i < length; i++) {
                // A space counts only when it is not the last character and the next character is
                // an ASCII letter; the regex applied to a single character reduces to that test.
                boolean isEmptySpace = this.text.charAt(i) == ' ' && i < length + -1 && (this.text.length() > 1 && String.valueOf(this.text.charAt(i + 1)).matches("[\\s\\S]*[a-zA-Z]+[\\s\\S]*$"));
                if (isEmptySpace) {
                    // Records the segment since the previous qualifying space. nStart != 0 skips
                    // the text before the first such space, and text after the last one is never
                    // recorded. In "a bc de" only "bc" is added, as start 2 and end 4.
                    if (nEnd > nStart && nStart != 0) {
                        starts.add(Integer.valueOf(nStart + 1));
                        ends.add(Integer.valueOf(nEnd + 1));
                    }
                    nStart = i;
                } else {
                    nEnd = i;
                }
            }
        }
    }
}
