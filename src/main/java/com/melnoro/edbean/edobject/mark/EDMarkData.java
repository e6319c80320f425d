/*
 * Represents a named mark tied to a set of shape IDs, along with a display name, a group, a path
 * and a local file path. IDs are kept unique on add and can be remapped after shapes are
 * renumbered, using each page's mapIDS table. The mark writes itself as a Mark XML node, either
 * with its Path or with a copy of its file placed in the resource directory.
 */
package com.melnoro.edbean.edobject.mark;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.util.List;
import java.util.Vector;

public class EDMarkData {

    /**
     * Keeps insertion order and is serialized by joinShapeIds; the copy constructor builds a
     * separate Vector, so clones do not share it.
     */
    private final Vector<Integer> mShapeIDs;
    private String mNameDisplay = "";
    private String mName = "";
    private String mGroupName ="";
    private String mPath = "";
    private String filePath = "";

    public EDMarkData() {
        mShapeIDs = new Vector<>();
    }

    public void addShapeId(int id) {
        // contains compares boxed Integers by value, so an ID already present is not added again.
        if (!mShapeIDs.contains(id))
            mShapeIDs.add(id);
    }

    public CharSequence getDisplayChars() {
        return mNameDisplay;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * IDs 3, 7 and 9 give "3;7;9", and an empty set gives an empty string.
     */
    private String joinShapeIds() {
        StringBuilder sb = new StringBuilder();
        final int count = mShapeIDs.size();
        for (int i = 0; i < count; i++) {
            sb.append(mShapeIDs.get(i));
            if (i != count - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    public String getGroup() {
        return mGroupName;
    }

    public String getName(){
        return mName;
    }

    public String getDisplayName() {
        return mNameDisplay;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Returns the live Vector, so callers can modify this mark's IDs through it.
     */
    public List getShapeIds() {
        return mShapeIDs;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getRawName(){return mName; }

    /**
     * IDs of zero or below are ignored; otherwise every occurrence is removed, scanning backwards
     * so that removing by index does not skip the next element.
     */
    public void removeShapeId(int id) {
        if (id > 0) {
            for (int i = mShapeIDs.size() - 1; i >= 0; i--) {
                if (mShapeIDs.get(i) ==id) {
                    mShapeIDs.remove(i);
                }
            }
        }
    }

    /**
     * For each slot, the first page whose mapIDS contains the old ID supplies the new value, and
     * IDs found on no page stay as they are; for example, 5 becomes 12 if the first matching page
     * maps 5 to 12. Each slot is visited once, so a new ID is not remapped again in the same call.
     */
    public void remapShapeIds(EDDocument mDocument) {
        List<EDPage> drawingLayers = mDocument.getPageList();
        for (int i = 0; i < mShapeIDs.size(); i++) {
            int oldId = mShapeIDs.get(i);
            for (EDPage layer : drawingLayers) {
                Integer newId = layer.mapIDS.get(oldId);
                if (newId != null) {
                    mShapeIDs.set(i, newId);
                    break;
                }
            }
        }
    }

    /**
     * Only the name and display name are compared; shape IDs, group and paths do not affect the
     * result.
     */
    public boolean equalsMark(EDMarkData pMark) {
        return mName.equals(pMark.mName) && mNameDisplay.equals(pMark.mNameDisplay);
    }

    /**
     * Path is written only when it is non-empty, and neither the group name nor filePath is
     * written here.
     */
    public void writeXml(XmlNode parentNode) {
        XmlNode node = XmlNode.createNode("Mark");
        parentNode.addChild(node);
        node.setStringAttribute("Name", getName());
        node.setStringAttribute("Display", getDisplayName());
        node.setStringAttribute("Shapes", joinShapeIds());
        if (!TextUtils.isEmpty(mPath)) {
            node.setStringAttribute("Path", getPath());
        }
    }


    public void writeXmlWithResource(XmlNode parentNode) {
        XmlNode node = XmlNode.createNode("Mark");
        parentNode.addChild(node);
        node.setStringAttribute("Name", getName());
        node.setStringAttribute("Display", getDisplayName());
        node.setStringAttribute("Shapes", joinShapeIds());
        if (!TextUtils.isEmpty(filePath)) {
            int indexof = filePath.lastIndexOf(".");
            // The dot must come after the first character, so "/sdcard/x.jpg" is copied under a
            // random name ending ".jpg", while a path without a dot gets no copy and no ResPath.
            if (indexof > 0) {
                // 将文件复制为资源目录下以随机名命名、保留扩展名的副本
                String saveName = FileManage.getResourceDir() + StringUtils.generateUuidNoDash() + filePath.substring(indexof);
                FileManage.copyFile(filePath, saveName);
                node.setStringAttribute("ResPath", saveName);
            }
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setDisplayName(String displayName) {
        this.mNameDisplay = displayName;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public EDMarkData(EDMarkData clone) {
        mShapeIDs = new Vector<>(clone.mShapeIDs);
        this.mNameDisplay = clone.mNameDisplay;
        this.mName = clone.mName;
        this.mGroupName = clone.mGroupName;
        this.mPath = clone.mPath;
        this.filePath = clone.filePath;
    }
}
