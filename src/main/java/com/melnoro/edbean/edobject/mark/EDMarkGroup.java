/*
 * Holds one named group of marks, with flags for mutex, text, predefined and resource groups, and
 * moves it to and from "MarkGroup" XML elements. The two writers build a node, add one child per
 * mark that passes the shape filter, and attach the node only if at least one child was written.
 * The three parsers expect the XmlPullParser to sit on the group's start tag and read forward
 * until the matching "MarkGroup" end tag, adding new marks or merging shape ids into marks already
 * held. The mark vector and the group name are shared by every parser, writer and factory method,
 * and addMark stamps the current group name on each mark it adds.
 */
package com.melnoro.edbean.edobject.mark;

import android.content.Context;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDMarkGroup {

    /**
     * Group names that get special handling: when writing, marks without shape ids are dropped,
     * and when parsing, no file path is assigned to their marks.
     */
    public static final String[] MARK_NAME_ARRAY = {
            "priority", "progress", "face", "portrait", "arrow", "flag", "star", "symbol"
    };

    /**
     * Documents registered through addReferDocument, without repeats by equals; copy() shares
     * these same references with the new group.
     */
    private final Vector<EDDocument> mReferDocument = new Vector<>();
    private String name;
    private final Vector<EDMarkData> mMarks = new Vector<>();
    /**
     * The chained assignment gives name and display name the same generated value, so a new group
     * has a name before any parser or setter runs.
     */
    private String mNameDisplay = name = String.valueOf(DeviceInfoUtils.generateUniqueValue());
    private boolean mIsMutex = true;//是否是互斥组
    private boolean mIsTextGroup;//文本markGroup勾选组
    private boolean mIsPredefined;//是否是预定义的group组
    /**
     * Written as the "Resource" attribute and read back from it.
     */
    private boolean mIsResource = false;

    /**
     * The constructor resets this to false, and addReferDocument sets it to true.
     */
    private boolean mIsFromDoc;

    public void writeTo(XmlNode parent) {
        // An empty group writes nothing, not even an empty element.
        if (mMarks.size() <= 0) {
            return;
        }
        int actualCount = 0;
        boolean shouldBeSave = false;
        // shouldBeSave becomes true only when the group name equals one of the predefined names,
        // and it turns on the shape filter below.
        for (int i = 0; i < MARK_NAME_ARRAY.length; i++) {
            if (MARK_NAME_ARRAY[i].equals(this.name)) {
                shouldBeSave = true;
            }
        }
        // The node is built before the number of surviving marks is known; it is attached at the
        // end only if actualCount is positive.
        XmlNode en = XmlNode.createNode("MarkGroup");
        // Sets the child's tab one above the parent's, because this element is nested one level
        // under it.
        en.tab = parent.tab + 1;
        en.setAttribute("Name", this.name);
        en.setAttribute("Display", getNameDisplay());
        // Booleans are written as "1"/"0"; the parsers treat only "1" as true.
        en.setAttribute("Mutex", isMutexEnabled() ? "1" : "0");
        en.setAttribute("Predefine", isPredefinedGroup() ? "1" : "0");
        en.setAttribute("Text", isTextGroup() ? "1" : "0");
        en.setAttribute("Resource", isResourceGroup() ? "1" : "0");
        int n = getMarks().size();
        for (int i = 0; i < n; ++i) {
            // Example: a group named "flag" with three marks, of which only one has shape ids,
            // writes one Mark child. A group with any other name writes all of its marks.
            if (shouldBeSave && mMarks.get(i).getShapeIds().size() <= 0) {
                continue;
            }
            actualCount++;
            mMarks.get(i).writeXml(en);
        }
        // For a group without a predefined name, every mark is counted, so the node is always
        // attached.
        if (actualCount > 0) {
            parent.addChild(en);
        }
    }

    /**
     * Uses the same filtering and attachment rules as writeTo, but each mark is serialized through
     * writeXmlWithResource.
     */
    public void writeToWithResources(XmlNode parent, Context context) {
        if (mMarks.size() <= 0) {
            return;
        }
        int actualCount = 0;
        boolean shouldBeSave = false;
        for (int i = 0; i < MARK_NAME_ARRAY.length; i++) {
            if (MARK_NAME_ARRAY[i].equals(this.name)) {
                shouldBeSave = true;
            }
        }
        XmlNode en = XmlNode.createNode("MarkGroup");
        en.tab = parent.tab + 1;
        en.setAttribute("Name", this.name);
        en.setAttribute("Display", getNameDisplay());
        en.setAttribute("Mutex", isMutexEnabled() ? "1" : "0");
        en.setAttribute("Predefine", isPredefinedGroup() ? "1" : "0");
        en.setAttribute("Text", isTextGroup() ? "1" : "0");
        en.setAttribute("Resource", isResourceGroup() ? "1" : "0");
        int n = getMarks().size();
        for (int i = 0; i < n; ++i) {
            if (shouldBeSave && mMarks.get(i).getShapeIds().size() <= 0) {
                continue;
            }
            actualCount++;
            mMarks.get(i).writeXmlWithResource(en);
        }
        if (actualCount > 0) {
            parent.addChild(en);
        }
    }

    public void readFromXml(XmlPullParser pp) {
        // Stays "" when the element has no Name attribute.
        String groupName = "";
        for (int i = 0; i < pp.getAttributeCount(); i++) {
            if ("Name".equals(pp.getAttributeName(i))) {
                groupName = pp.getAttributeValue(i);
            }
        }
        // Group attributes are applied only when the incoming Name differs from the current name.
        // If it matches, the existing display name and flags are kept and only marks are merged
        // in.
        if (!groupName.equals(name)) {
            for (int i = 0; i < pp.getAttributeCount(); i++) {
                if ("Name".equals(pp.getAttributeName(i))) {
                    this.name = pp.getAttributeValue(i);
                } else if ("Display".equals(pp.getAttributeName(i))) {
                    mNameDisplay = pp.getAttributeValue(i);
                } else if ("Mutex".equals(pp.getAttributeName(i))) {
                    mIsMutex = pp.getAttributeValue(i).equals("1");
                } else if ("Text".equals(pp.getAttributeName(i))) {
                    mIsTextGroup = pp.getAttributeValue(i).equals("1");
                } else if ("Predefine".equals(pp.getAttributeName(i))) {
                    mIsPredefined = pp.getAttributeValue(i).equals("1");
                } else if ("Resource".equals(pp.getAttributeName(i))) {
                    mIsResource = pp.getAttributeValue(i).equals("1");
                }
            }
        }

        try {
            // The first event seen is the group's own start tag, which the switch ignores. The
            // loop ends only at an end tag named "MarkGroup".
            while (pp.getEventType() != XmlPullParser.END_TAG || !"MarkGroup".equals(pp.getName())) {
                if (XmlPullParser.START_TAG == pp.getEventType() && pp.getName() != null) {
                    switch (pp.getName()) {
                        case "Mark": {
                            String markName = null;
                            String shapes = null;
                            String markDisplayName = "";
                            String path = "";
                            for (int i = 0; i < pp.getAttributeCount(); i++) {
                                if ("Name".equals(pp.getAttributeName(i))) {
                                    markName = pp.getAttributeValue(i);
                                } else if ("Shapes".equals(pp.getAttributeName(i))) {
                                    shapes = pp.getAttributeValue(i);
                                } else if ("Display".equals(pp.getAttributeName(i))) {
                                    markDisplayName = pp.getAttributeValue(i);
                                } else if ("Path".equals(pp.getAttributeName(i))) {
                                    path = pp.getAttributeValue(i);
                                }
                            }
                            // Duplicate mark names are skipped entirely, so the first occurrence
                            // wins and the shapes of later duplicates are not merged.
                            if (hasMarkNamed(markName)) {
                                break;
                            }
                            EDMarkData data = new EDMarkData();
                            // Marks take the group name as it stands after any rename by the
                            // attributes above.
                            data.setGroupName(this.name);
                            data.setName(markName);
                            data.setDisplayName(markDisplayName);
                            data.setPath(path);
                            if (!TextUtils.isEmpty(shapes)) {
                                // The Shapes value is split on ';' and each piece goes through
                                // parseShapeId, so non-numeric pieces become 0. For example,
                                // "3;x;12" adds 3, 0 and 12.
                                for (String s : shapes.split("[;]")) {
                                    data.getShapeIds().add(parseShapeId(s));
                                }
                            }
                            mMarks.add(data);
                            break;
                        }
                    }
                }
                pp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse errors are only printed. Marks added before the failure remain in the group.
            e.printStackTrace();
        }
    }


    /**
     * 解析 MarkGroup 节点；pUpdate 为 true 时只为已有的 mark 合并 shape 索引
     */
    public String parseMarkGroupXml(XmlPullParser pp, String docPath, int pageID, boolean pUpdate) {
        // Stays null unless a group named "resource" is renamed below; in that case the old name
        // is returned to the caller.
        String oldName = null;
        // The update branch does not read group attributes, so the name and flags are left
        // unchanged.
        if (pUpdate) {
            try {
                while (pp.getEventType() != XmlPullParser.END_TAG || !"MarkGroup".equals(pp.getName())) {
                    if (XmlPullParser.START_TAG == pp.getEventType() && pp.getName() != null) {
                        String tagName = pp.getName();
                        switch (tagName) {
                            case "Mark": {
                                String markName = null;
                                String shapes = null;
                                for (int i = 0; i < pp.getAttributeCount(); i++) {
                                    if ("Name".equals(pp.getAttributeName(i))) {
                                        markName = pp.getAttributeValue(i);
                                    } else if ("Shapes".equals(pp.getAttributeName(i))) {
                                        shapes = pp.getAttributeValue(i);
                                    }
                                }
                                // Marks that this group does not already hold are ignored; this
                                // branch never creates a mark.
                                EDMarkData data = findMarkByName(markName);
                                if (data == null) {//没有找到同名的mark
                                    break;
                                }
                                if (TextUtils.isEmpty(shapes)) {
                                    break;
                                }
                                String[] metaArray = shapes.split("[;]");
                                for (String meta : metaArray) {
                                    // Unlike the other paths, non-integer pieces are skipped here
                                    // rather than stored as 0. For example, "5;a;5" applied to a
                                    // mark holding [5] leaves it at [5].
                                    if (!StringUtils.isInteger(meta)) {
                                        continue;
                                    }
                                    int shapeId = parseShapeId(meta);
                                    if (!data.getShapeIds().contains(shapeId)) {
                                        data.getShapeIds().add(shapeId);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    pp.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        } else {
            // Full parse: group attributes are always applied, with no comparison of names as in
            // readFromXml.
            for (int i = 0; i < pp.getAttributeCount(); i++) {
                if ("Name".equals(pp.getAttributeName(i))) {
                    this.name = pp.getAttributeValue(i);
                } else if ("Display".equals(pp.getAttributeName(i))) {
                    mNameDisplay = pp.getAttributeValue(i);
                } else if ("Mutex".equals(pp.getAttributeName(i))) {
                    mIsMutex = pp.getAttributeValue(i).equals("1");
                } else if ("Text".equals(pp.getAttributeName(i))) {
                    mIsTextGroup = pp.getAttributeValue(i).equals("1");
                } else if ("Predefine".equals(pp.getAttributeName(i))) {
                    mIsPredefined = pp.getAttributeValue(i).equals("1");
                } else if ("Resource".equals(pp.getAttributeName(i))) {
                    mIsResource = pp.getAttributeValue(i).equals("1");
                }
            }
            // A group named "resource" gets a fresh dashless UUID before its marks are read, so
            // every mark parsed below carries the new name.
            if ("resource".equals(this.name)) {
                oldName = this.name;
                this.name = StringUtils.generateUuidNoDash();
            }
            try {
                // eventType is refreshed from pp.next() at the bottom of the loop, and the exit
                // test uses it together with the current tag name.
                int eventType = pp.getEventType();
                while (eventType != XmlPullParser.END_TAG
                        || !"MarkGroup".equals(pp.getName())) {
                    if (XmlPullParser.START_TAG == pp.getEventType() && pp.getName() != null) {
                        String tagName = pp.getName();
                        switch (tagName) {
                            case "Mark": {
                                // Attributes default to "" here, so a Mark without Name gets the
                                // empty name rather than null.
                                String markName = "";
                                String shapes = "";
                                String markDisplayName = "";
                                String path = "";
                                for (int i = 0; i < pp.getAttributeCount(); i++) {
                                    if ("Name".equals(pp.getAttributeName(i))) {
                                        markName = pp.getAttributeValue(i);
                                    } else if ("Shapes".equals(pp.getAttributeName(i))) {
                                        shapes = pp.getAttributeValue(i);
                                    } else if ("Display".equals(pp.getAttributeName(i))) {
                                        markDisplayName = pp.getAttributeValue(i);
                                    } else if ("Path".equals(pp.getAttributeName(i))) {
                                        path = pp.getAttributeValue(i);
                                    }
                                }
                                // A mark with the same name has its shape ids merged, adding only
                                // ids not already present, and the case then ends. Its display
                                // name and path are not updated.
                                EDMarkData data = findMarkByName(markName);
                                if (data == null) {
                                    data = new EDMarkData();
                                } else {
                                    //已存在同名mark，更新shape索引
                                    if (TextUtils.isEmpty(shapes)) {
                                        // An existing mark with no Shapes attribute is left as it
                                        // is.
                                        break;
                                    }
                                    String[] metaArray = shapes.split("[;]");
                                    for (String meta : metaArray) {
                                        // Non-numeric pieces map to 0, so 0 can be added here
                                        // once.
                                        if (!data.getShapeIds().contains(parseShapeId(meta))) {
                                            data.getShapeIds().add(parseShapeId(meta));
                                        }
                                    }
                                    break;
                                }
                                data.setGroupName(this.name);
                                data.setName(markName);
                                data.setDisplayName(markDisplayName);
                                // A file path is derived only for non-text groups whose name is
                                // not predefined and only when Path is present. docPath and path
                                // are concatenated with no separator added, so "/a/doc/" plus
                                // "img.png" gives "/a/doc/img.png".
                                if (!isTextGroupFlag()) {
                                    boolean predefine = false;
                                    for (String s : MARK_NAME_ARRAY) {
                                        if (s.equals(this.name)) {
                                            predefine = true;
                                            break;
                                        }
                                    }
                                    if (!predefine && !TextUtils.isEmpty(path)) {
                                        //根据docPath 和路径组装数据，
                                        data.setFilePath(docPath + path);
                                    }
                                }
                                // The relative path is stored for text groups too, whenever it is
                                // non-empty.
                                if (!TextUtils.isEmpty(path)) {
                                    data.setPath(path);
                                }
                                // Shape ids of a new mark are added as listed, without removing
                                // repeats.
                                if (!TextUtils.isEmpty(shapes)) {
                                    for (String s : shapes.split("[;]")) {
                                        data.getShapeIds().add(parseShapeId(s));
                                    }
                                }
                                mMarks.add(data);
                                break;
                            }
                        }
                    }
                    eventType = pp.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }
        return oldName;
    }

    /**
     * Always applies the group attributes and never renames a "resource" group. Marks name a
     * source file through ResPath, which is copied into docPath.
     */
    public void parseMarkGroupWithResources(XmlPullParser pp, String docPath) {
        for (int i = 0; i < pp.getAttributeCount(); i++) {
            if ("Name".equals(pp.getAttributeName(i))) {
                this.name = pp.getAttributeValue(i);
            } else if ("Display".equals(pp.getAttributeName(i))) {
                mNameDisplay = pp.getAttributeValue(i);
            } else if ("Mutex".equals(pp.getAttributeName(i))) {
                mIsMutex = pp.getAttributeValue(i).equals("1");
            } else if ("Text".equals(pp.getAttributeName(i))) {
                mIsTextGroup = pp.getAttributeValue(i).equals("1");
            } else if ("Predefine".equals(pp.getAttributeName(i))) {
                mIsPredefined = pp.getAttributeValue(i).equals("1");
            } else if ("Resource".equals(pp.getAttributeName(i))) {
                mIsResource = pp.getAttributeValue(i).equals("1");
            }
        }
        try {
            while (pp.getEventType() != XmlPullParser.END_TAG || !"MarkGroup".equals(pp.getName())) {
                if (XmlPullParser.START_TAG == pp.getEventType() && pp.getName() != null) {
                    switch (pp.getName()) {
                        case "Mark": {
                            String markName = null;
                            String shapes = null;
                            String markDisplayName = "";
                            String resPath = "";
                            for (int i = 0; i < pp.getAttributeCount(); i++) {
                                if ("Name".equals(pp.getAttributeName(i))) {
                                    markName = pp.getAttributeValue(i);
                                } else if ("Shapes".equals(pp.getAttributeName(i))) {
                                    shapes = pp.getAttributeValue(i);
                                } else if ("Display".equals(pp.getAttributeName(i))) {
                                    markDisplayName = pp.getAttributeValue(i);
                                } else if ("ResPath".equals(pp.getAttributeName(i))) {
                                    resPath = pp.getAttributeValue(i);
                                }
                            }
                            // Same merge-on-duplicate rule as parseMarkGroupXml: an existing mark
                            // only gains shape ids it lacks.
                            EDMarkData data = findMarkByName(markName);
                            if (data == null) {
                                data = new EDMarkData();
                            } else {
                                //已存在同名mark，更新shape索引
                                if (TextUtils.isEmpty(shapes)) {
                                    break;
                                }
                                String[] metaArray = shapes.split("[;]");
                                for (String meta : metaArray) {
                                    if (!data.getShapeIds().contains(parseShapeId(meta))) {
                                        data.getShapeIds().add(parseShapeId(meta));
                                    }
                                }
                                break;
                            }
                            data.setGroupName(this.name);
                            data.setName(markName);
                            data.setDisplayName(markDisplayName);
                            if (!isTextGroupFlag()) {
                                boolean predefine = false;
                                for (String s : MARK_NAME_ARRAY) {
                                    if (s.equals(this.name)) {
                                        predefine = true;
                                        break;
                                    }
                                }
                                // The file is copied only for non-text groups whose name is not
                                // predefined. The copy takes a new UUID name and keeps the part of
                                // ResPath from its last '.'. For example, "/sd/x/icon.png" becomes
                                // "<uuid>.png" under docPath.
                                if (!predefine && !TextUtils.isEmpty(resPath)) {
                                    int index = resPath.lastIndexOf(".");
                                    // When ResPath has no '.' or starts with it, nothing is copied
                                    // and the mark gets neither a path nor a file path.
                                    if (index > 0) {
                                        String fileName = StringUtils.generateUuidNoDash()
                                                + resPath.substring(index);
                                        String filePath = docPath + fileName;
                                        FileManage.copyFile(resPath, filePath);
                                        // Path keeps only the generated file name, while the file
                                        // path holds docPath plus that name.
                                        data.setPath(fileName);
                                        data.setFilePath(filePath);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(shapes)) {
                                for (String s : shapes.split("[;]")) {
                                    data.getShapeIds().add(parseShapeId(s));
                                }
                            }
                            mMarks.add(data);
                            break;
                        }
                    }
                }
                pp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    //非数字或不少于10位的shape编号按0处理
    public final int parseShapeId(String pShape) {
        // parseShapeId returns 0 for pieces that fail StringUtils.isInteger.
        if (!StringUtils.isInteger(pShape)) {
            return 0;
        }
        // The limit is on the character count, which keeps Integer.parseInt below overflow, since
        // nine digits top out at 999999999. For example, "2147483647" fits in an int but still
        // returns 0 because it has ten characters.
        if (pShape.length() >= 10) {
            return 0;
        }
        return Integer.parseInt(pShape);
    }

    /**
     * Only the text flag comes from the argument. Mutex stays true from its initializer, and name
     * and display name keep their generated value.
     */
    public EDMarkGroup(boolean pText) {
        this.mIsTextGroup = pText;
        this.mIsPredefined = false;
        this.mIsFromDoc = false;
    }

    /**
     * Compares name, display name, text flag and mutex. Marks, the predefined and resource flags
     * and referring documents are ignored.
     */
    public boolean isSameAs(EDMarkGroup pGroup) {
        return this.name.equals(pGroup.name)
                && this.mNameDisplay.equals(pGroup.mNameDisplay)
                && (this.isTextGroup() == pGroup.isTextGroup())
                && (this.isMutex() == pGroup.isMutex());
    }

    public boolean matchesShapesOf(EDMarkGroup other) {
        // Only mark names are compared: the result is false unless this group is a text group and
        // both groups hold the same number of marks. The other group's text flag is not checked.
        if (!isTextGroup() || getMarkCount() != other.getMarkCount()) {
            return false;
        }
        for (int i = 0; i < mMarks.size(); ++i) {
            // Each mark's getRawName value is looked up against the other group's getName values.
            if (other.findMarkByName(mMarks.get(i).getRawName()) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * A linear scan that returns the first mark whose getName equals the argument, or null if none
     * does.
     */
    public EDMarkData findMarkByName(String name) {
        for (int i = 0; i < mMarks.size(); ++i)
            if (mMarks.get(i).getName().equals(name))
                return mMarks.get(i);
        return null;
    }

    public int getMarkCount() {
        return mMarks.size();
    }

    /**
     * The unique name serves as both the mark name and the display name, and addMark then stamps
     * this group's name on the mark.
     */
    public EDMarkData createMark(String markName) {
        EDMarkData data = new EDMarkData();
        String name = uniqueMarkName(markName);
        data.setDisplayName(name);
        data.setName(name);
        addMark(data);
        return data;
    }

    public String uniqueMarkName(String pBase) {
        // A null base throws NullPointerException at trim.
        String name = pBase.trim();
        // Numbers are appended to the trimmed base until the name is free. For example, " star "
        // with "star" and "star1" present yields "star2".
        for (int i = 1; hasMarkNamed(name); ++i) {
            name = pBase.trim() + String.valueOf(i);
        }
        return name;
    }

    /**
     * Behaves the same way as createMark.
     */
    public EDMarkData createMarkNamed(String pMarkName) {
        EDMarkData data = new EDMarkData();
        String name = uniqueMarkName(pMarkName);
        data.setDisplayName(name);
        data.setName(name);
        addMark(data);
        return data;
    }

    public int indexOfMark(EDMarkData pMark) {
        // Marks are matched by identity, not equals, so an equal but different instance gives -1.
        if (pMark == null) {
            return -1;
        }
        for (int i = 0; i < mMarks.size(); ++i) {
            if (mMarks.get(i) == pMark) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasMarkNamed(String pName) {
        for (int i = 0; i < mMarks.size(); ++i) {
            if (mMarks.get(i).getName().equals(pName)) {
                return true;
            }
        }
        return false;
    }

    public EDMarkGroup copy() {
        // The mark list starts empty; only the flags and names are set below.
        EDMarkGroup group = new EDMarkGroup(isTextGroup());
        group.setName(name);
        group.setNameDisplay(mNameDisplay);
        group.setMutex(mIsMutex);
        group.mIsTextGroup = mIsTextGroup;
        group.mIsPredefined = mIsPredefined;
        group.setResource(mIsResource);
        group.setFromDoc(mIsFromDoc);

        // Referring documents are shared by reference, while marks go through the EDMarkData copy
        // constructor.
        group.mReferDocument.addAll(mReferDocument);
        for (int i = 0; i < mMarks.size(); ++i) {
            // addMark sets each copied mark's group name to the copy's name, which equals the
            // source name.
            group.addMark(new EDMarkData(mMarks.get(i)));
        }
        return group;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live vector. Marks added through it skip addMark, so their group name is not
     * set.
     */
    public List getMarks() {
        return mMarks;
    }

    public String getNameDisplay() {
        return mNameDisplay;
    }

    public boolean isFromDoc() {
        return mIsFromDoc;
    }

    public void setFromDoc(boolean pValue) {
        mIsFromDoc = pValue;
    }

    public boolean isMutex() {
        return mIsMutex;
    }

    public boolean isPredefined() {
        return mIsPredefined;
    }

    public boolean isResource() {
        return mIsResource;
    }

    public boolean isTextGroup() {
        return mIsTextGroup;
    }

    public void setMutex(boolean pMutex) {
        mIsMutex = pMutex;
    }

    /**
     * Reads the same field as isMutex; the writers call this one.
     */
    public boolean isMutexEnabled() {
        return mIsMutex;
    }

    public boolean isPredefinedGroup() {
        return mIsPredefined;
    }

    public boolean isResourceGroup() {
        return mIsResource;
    }

    /**
     * Reads the same field as isTextGroup; the parsers use this one.
     */
    public boolean isTextGroupFlag() {
        return mIsTextGroup;
    }

    public EDMarkData getMarkAt(int index) {
        // An out-of-range index gives null instead of throwing.
        if (index < 0 || index >= mMarks.size())
            return null;
        return mMarks.get(index);
    }

    public void setResource(boolean pResource) {
        mIsResource = pResource;
    }

    public void addReferDocument(EDDocument pDocument) {
        if (!mReferDocument.contains(pDocument)) {
            mReferDocument.add(pDocument);
        }
        // The document flag is set even when the document was already registered.
        mIsFromDoc = true;
    }

    public void setName(String pName) {
        // Marks already in the group keep the group name they were given when added.
        name = pName;

    }

    public void setNameDisplay(String pName) {
        mNameDisplay = pName;
    }

    public void addMark(EDMarkData mark) {
        // Null marks are ignored. Duplicate names are not checked here; the parsers and
        // uniqueMarkName handle that themselves.
        if (mark == null) {
            return;
        }
        mark.setGroupName(name);
        mMarks.add(mark);
    }

    /**
     * Returns the same field as getName.
     */
    public String getGroupName() {
        return name;
    }
}
