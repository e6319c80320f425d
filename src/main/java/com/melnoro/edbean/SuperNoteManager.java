/*
 * Tracks the single note linked to a drawing and moves it between memory, a KWSuperNote record and
 * an XML SuperNote node. Removing and saving the note update the shared DocSuperNoteManager, whose
 * record of removed ids makes tryChangeNote refuse to relink them. getNote hands out copies, so
 * the held note changes only through these methods.
 */
package com.melnoro.edbean;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.KWSuperNote;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * 绘图文件与云笔记关联的关联信息管理器
 */
public class SuperNoteManager {

    private NoteBase note = new NoteBase();  // 关联的笔记信息


    /**
     * 尝试关联一个笔记
     *
     * @param id 关联的笔记ID
     * @param name 关联的笔记名，可用于描述笔记
     * @return 是否关联成功
     */
    public boolean trySetNote(String id, String name) {
        // Null or empty ids are rejected and the current note is kept; a null name is stored as
        // empty.
        if (id == null || id.isEmpty())
            return false;
        note.setNoteId(id);
        note.setNoteName(name);
        return true;
    }

    public void clearNote() {
        note.clear();
    }

    /**
     * 尝试移除已关联的笔记
     * 仅当笔记ID与关联的ID相同（或传入的ID为空）时才会被移除
     * 会将移除过的笔记ID记录到{@link DocSuperNoteManager}
     *
     * @param id 需移除的笔记ID
     * @return 是否移除成功
     */
    public boolean removeNote(String id) {
        // A null or empty id clears whatever note is linked, a matching id clears it, and any
        // other id changes nothing and returns false; on success the id exactly as passed is
        // recorded as removed.
        if (id == null || id.isEmpty()) {
            note.clear();
        }
        else if (id.equals(note.getNoteId()))
            note.clear();
        else
            return false;
        DocSuperNoteManager.getInstance().addRemovedFromCloudId(id);
        return true;
    }

    public NoteBase getNote() {
        NoteBase newNote = new NoteBase();
        newNote.copyFrom(note);
        return newNote;
    }

    public boolean isNoteEmpty() {
        return note.isNoteIdEmpty();
    }

    public boolean tryChangeNote(String id, String name) {
        // 移除的笔记ID不再与之关联
        if (!StringUtils.isBlank(id)
                && DocSuperNoteManager.getInstance().isRemovedFromCloud(id))
            return false;
        // Unlike trySetNote, a blank id is accepted and stored, so passing an empty id unlinks the
        // note and returns true.
        note.setNoteId(id);
        note.setNoteName(name);
        return true;
    }

    public void loadFromKiwiNote(KWSuperNote keySuperNote) {
        if (keySuperNote != null) {
            // Goes through trySetNote, so a record with an empty id leaves the current note in
            // place.
            trySetNote(keySuperNote.getNoteId(), keySuperNote.getNoteName());
        }
    }

    public void saveToKiwiNote(KWSuperNote kiwiSuperNote) {
        if (kiwiSuperNote != null) {
            kiwiSuperNote.setNoteId(note.getNoteId());
            kiwiSuperNote.setNoteName(note.getNoteName());
            // The id is registered even when empty.
            DocSuperNoteManager.getInstance().addSuperNoteId(note.getNoteId());
        }
    }

    /**
     * 解析SuperNote节点的属性
     *
     * @param xmlPullParser XmlPullParser的SuperNote节点
     * @param position      解析出的笔记图标坐标
     * @return 总是返回true
     */
    public boolean parseNoteAttributes(XmlPullParser xmlPullParser, PointF position) {
        for (int i = 0; i < xmlPullParser.getAttributeCount(); ++i) {
            String attrName = xmlPullParser.getAttributeName(i);
            switch (attrName) {
                case "ICX":
                    position.x = StringUtils.parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    break;
                case "ICY":
                    position.y = StringUtils.parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    break;
                case "NoteKey":
                    // Set directly, bypassing trySetNote, so an empty NoteKey is accepted;
                    // unlisted attributes are skipped and missing ones leave their target
                    // unchanged.
                    note.setNoteId(xmlPullParser.getAttributeValue(i));
                    break;
                case "NoteName":
                    note.setNoteName(xmlPullParser.getAttributeValue(i));
                    break;
            }
        }
        return true;
    }

    /**
     * 写入xml格式的SuperNote节点
     *
     * @param xmlNode  父节点
     * @param position SuperNote节点的坐标位置
     */
    public void writeNoteNode(XmlNode xmlNode, PointF position) {
        XmlNode superNoteNode = XmlNode.createNode("SuperNote");
        xmlNode.addChild(superNoteNode);
        // Uses the attribute names parseNoteAttributes reads, so a written node parses back to the
        // same position and note.
        superNoteNode.setStringAttribute("ICX", String.valueOf(position.x));
        superNoteNode.setStringAttribute("ICY", String.valueOf(position.y));
        superNoteNode.setStringAttribute("NoteKey", note.getNoteId());
        superNoteNode.setStringAttribute("NoteName", note.getNoteName());
    }
}
