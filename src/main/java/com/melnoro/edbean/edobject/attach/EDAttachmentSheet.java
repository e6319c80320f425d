/*
 * Holds an ordered list of EDAttachment items plus one icon position shared by the whole list. In
 * XML, readFromXml walks an Attachments element, hands each Attachment child to a new item, and
 * writeToXml emits the list back. In the serialized AttachmentSheet form, loadFromSheet and
 * saveToSheet delegate to EDAttachment for each item. clone and copyFrom duplicate every
 * attachment, so the original and the copy share no items.
 */
package com.melnoro.edbean.edobject.attach;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.Attachment;
import com.melnoro.edbean.kiwi.AttachmentSheet;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDAttachmentSheet implements Cloneable {
    /**
     * Insertion order is kept, and items are written and saved in that order.
     */
    private final Vector<EDAttachment> attachments = new Vector<>();
    private final PointF mIconPos = new PointF();

    public void addAttachment(EDAttachment attachment) {
        attachments.add(attachment);
    }

    /**
     * Replaces the current contents rather than merging into them.
     */
    public void copyFrom(EDAttachmentSheet src) {
        attachments.clear();
        for (EDAttachment attachment : src.attachments) {
            attachments.add(attachment.clone());
        }
        mIconPos.set(src.mIconPos);
    }

    public EDAttachment addNewAttachment() {
        EDAttachment attachment = new EDAttachment();
        attachments.add(attachment);
        return attachment;
    }

    public void clearAttachments() {
        attachments.clear();
    }

    @Override
    public EDAttachmentSheet clone() {
        EDAttachmentSheet attachmentSheet = new EDAttachmentSheet();
        for (int i = 0; i < attachments.size(); i++) {
            attachmentSheet.attachments.add(attachments.get(i).clone());
        }

        attachmentSheet.mIconPos.set(mIconPos);
        return attachmentSheet;
    }

    public int getAttachmentCount() {
        return attachments.size();
    }

    /**
     * Returns the live list, so a caller's changes affect this sheet. The raw Vector type carries
     * no element type.
     */
    public Vector getAttachments() {
        return attachments;
    }

    public PointF getIconPos() {
        return mIconPos;
    }

    public boolean isEmpty() {
        return attachments.size() == 0;
    }

    /**
     * Expects the parser at or before the Attachments start tag and stops on the matching end tag,
     * leaving the parser there. Each Attachment child advances the parser once itself and the loop
     * advances it once more, which for a self-closing element steps past its end tag.
     */
    public void readFromXml(XmlPullParser parser, EDDocument document) {
        try {
            int event;
            while (!((event = parser.getEventType()) == XmlPullParser.END_TAG && "Attachments".equals(parser.getName()))) {
                if (event == XmlPullParser.START_TAG && parser.getName() != null) {
                    switch (parser.getName()) {
                        case "Attachments":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("ICX".equals(parser.getAttributeName(i))) {
                                    // The icon coordinates come only from ICX and ICY, and other
                                    // attributes on Attachments are ignored.
                                    mIconPos.x = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                } else if ("ICY".equals(parser.getAttributeName(i))) {
                                    mIconPos.y = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;
                        case "Attachment":
                            EDAttachment attachment = addNewAttachment();
                            attachment.readFromXml(parser, document);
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
     * Each icon coordinate is set only when present. The items are replaced only when the sheet
     * carries an attachment array, and otherwise the current list stays. Each item is added even
     * if loadFromAttachment left its id unset.
     */
    public void loadFromSheet(EDDocument document, AttachmentSheet attachmentSheet) {
        if (attachmentSheet._getIconPosX() != null) {
            mIconPos.x = attachmentSheet.getIconPosX();
        }
        if (attachmentSheet._getIconPosY() != null) {
            mIconPos.y = attachmentSheet.getIconPosY();
        }
        if (attachmentSheet.getAttachs() != null) {
            attachments.clear();
            for (Attachment temAttachs : attachmentSheet.getAttachs()) {
                EDAttachment attachment = new EDAttachment();
                attachment.loadFromAttachment(document, temAttachs);
                attachments.add(attachment);
            }
        }
    }

    /**
     * Writes nothing when the list is empty. Each attachment gets a Name attribute. Its file path
     * is looked up in the document's relation map by resId, and an id with no mapped path gets
     * neither a Res nor a ResPath attribute.
     */
    public void writeToXml(EDDocument document, XmlNode parent, int saveFlag, Context context) {
        if (attachments.size() > 0) {
            XmlNode attachmentsNode = XmlNode.createNode("Attachments");
            parent.addChild(attachmentsNode);
            for (int i = 0; i < attachments.size(); i++) {
                EDAttachment attachment = attachments.get(i);
                XmlNode attachmentNode = XmlNode.createNode("Attachment");
                attachmentsNode.addChild(attachmentNode);

                // ICX and ICY are placed on the parent Attachments node, not on each Attachment.
                attachmentsNode.setStringAttribute("ICX", String.valueOf(mIconPos.x));
                attachmentsNode.setStringAttribute("ICY", String.valueOf(mIconPos.y));
                attachmentNode.setStringAttribute("Name", attachment.getName());
                String srcFullPath = "";
                if (document.getRelsMap().containsKey(attachment.getResId())) {
                    srcFullPath = document.getRelsMap().get(attachment.getResId());
                }

                // With bit 0x20000 clear, the file is copied into the media directory if absent
                // and its name recorded. A Relationship with the current id and a ../media/ target
                // is then appended. The document's id counter advances only after a file was
                // handled, so skipped items use up no id.
                if ((saveFlag & 0x20000) <= 0) {
                    String resId = "rId" + document.getResID();

                    if (!TextUtils.isEmpty(srcFullPath)) {
                        File srcFile = new File(srcFullPath);
                        if (srcFile.exists()) {
                            attachmentNode.setStringAttribute("Res", resId);
                            String finalPath = document.getMediaPath() + srcFile.getName();
                            File finalFile = new File(finalPath);
                            if (!finalFile.exists()) {
                                FileOpeManager.copyFile(srcFullPath, finalPath);
                            }

                            document.addMediaName(srcFile.getName());

                            if (document.getRelsNode() != null) {
                                XmlNode relationshipNode = XmlNode.createNode("Relationship");
                                document.getRelsNode().addChild(relationshipNode);
                                relationshipNode.setStringAttribute("Id", resId);
                                relationshipNode.setStringAttribute("Target", "../media/" + srcFile.getName());
                            }
                            document.nextResId();
                        }
                    }
                } else {
                    // With the bit set, the file is copied into the save directory under a free
                    // name, such as report(1).pdf next to report.pdf. Its full path is stored as
                    // ResPath, which EDAttachment.readFromXml later turns back into a relation.
                    if (!TextUtils.isEmpty(srcFullPath)) {
                        String path = FileManage.getSaveDir();
                        File resFile = new File(srcFullPath);
                        // pick a free file name by appending "(n)" to the base name
                        int index = resFile.getName().lastIndexOf(".");
                        String resName = "";
                        if (index < 0) {
                            int copyNumber = 1;
                            resName = resFile.getName() + "(" + copyNumber + ")";
                            while (new File(path +resName).exists()) {
                                resName = resFile.getName() + "(" + ++copyNumber + ")";
                            }
                        } else {
                            String suName = resFile.getName().substring(index);
                            int copyNumber = 1;
                            resName = resFile.getName().substring(0, index) + "(" + copyNumber + ")" + suName;
                            while (new File(path + resName).exists()) {
                                resName = resFile.getName().substring(0, index) + "(" + ++copyNumber + ")" + suName;
                            }
                        }

                        FileOpeManager.copyFile(srcFullPath, path + resName);
                        attachmentNode.setStringAttribute("ResPath", path + resName);//savePath
                    }
                }
            }
        }
    }

    /**
     * Leaves the sheet untouched when there are no attachments, and an icon position of exactly
     * (0, 0) is not written. One Attachment is built per item in list order, and the array
     * replaces the sheet's previous one.
     */
    public void saveToSheet(EDDocument document, AttachmentSheet attachmentSheet, int saveFlag) {
        if (attachments.isEmpty()) {
            return;
        }
        if (!mIconPos.equals(0f, 0f)) {
            attachmentSheet.setIconPosX(mIconPos.x);
            attachmentSheet.setIconPosY(mIconPos.y);
        }
        Attachment[] temAttach = new Attachment[attachments.size()];
        for (int i = 0; i < temAttach.length; ++i) {
            temAttach[i] = new Attachment();
            attachments.get(i).saveToAttachment(document, temAttach[i], saveFlag);
        }

        attachmentSheet.setAttachs(temAttach);
    }
}
