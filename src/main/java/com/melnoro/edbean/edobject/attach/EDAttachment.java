/*
 * Represents one file attached to a document by a relation id of the form "rId…", which the owning
 * EDDocument resolves first to a relation target and then to a media path. It is filled from an
 * XML Attachment element by readFromXml or from a serialized Attachment by loadFromAttachment.
 * saveToAttachment writes it back and copies the file into the document's media directory. A name
 * and a size travel with the id, and writeToParcel and the Parcel constructor pass these three
 * fields in a fixed order.
 */
package com.melnoro.edbean.edobject.attach;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.MediaObject;
import com.melnoro.edbean.kiwi.Attachment;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.FileManage;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDAttachment implements Cloneable, MediaObject, Parcelable {
    private String resId;
    private String name;
    private long size;

    public EDAttachment() {
    }

    @Override
    public EDAttachment clone() {
        EDAttachment attachment = new EDAttachment();
        attachment.resId = this.resId;
        attachment.name = this.name;
        attachment.size = this.size;
        return attachment;
    }

    public String getName() {
        return name;
    }

    public String getResPath(EDDocument document) {
        if (document != null) {
            return document.resolveRelTarget(this.resId);
        } else {
            return "";
        }
    }

    public String getResId() {
        return resId;
    }

    /**
     * Two-step lookup: getResPath maps resId to its relation target, and the document then maps
     * that target to a media file path.
     */
    public String getResolvedPath(EDDocument document) {
        String temPath = this.getResPath(document);
        return this.resolvePath(document, temPath);
    }

    public String resolvePath(EDDocument document, String theId) {
        return document.resolveMediaPath(theId);
    }

    /**
     * Acts only when the parser sits on an Attachment start tag, and otherwise returns without
     * moving the parser. Attributes are applied in document order, so when both Res and ResPath
     * are present the later one decides resId.
     */
    public void readFromXml(XmlPullParser parser, EDDocument document) {
        try {
            if (!"Attachment".equals(parser.getName())) {
                return;
            }

            for (int i = 0; i < parser.getAttributeCount(); i++) {
                if ("Res".equals(parser.getAttributeName(i))) {
                    resId = parser.getAttributeValue(i);
                } else if ("Name".equals(parser.getAttributeName(i))) {
                    name = parser.getAttributeValue(i);
                } else if ("ResPath".equals(parser.getAttributeName(i))) {
                    // EDAttachmentSheet.writeToXml writes ResPath after copying the file into the
                    // save directory. Here that file is copied again, under a free name, into the
                    // map file's base directory and registered as a new relation whose number
                    // becomes resId. Paths outside the save directory are ignored.
                    String path = parser.getAttributeValue(i);
                    if (document != null && isInSaveDir(path)) {
                        String mapFilePath = MapFileUtil.getFileBasePath(document.getMapFile());
                        File resFile = new File(path);
                        String resName = "";

                        // pick a free file name by appending "(n)" to the base name
                        int index = resFile.getName().lastIndexOf(".");
                        // Example: photo.png becomes photo(1).png, then photo(2).png if that
                        // exists, and a dotless name such as notes becomes notes(1). The directory
                        // and the name are joined without adding a separator.
                        if (index < 0) {
                            int copyNumber = 1;
                            resName = resFile.getName() + "(" + copyNumber + ")";
                            while (new File(mapFilePath + resName).exists()) {
                                resName = resFile.getName() + "(" + ++copyNumber + ")";
                            }
                        } else {
                            String suName = resFile.getName().substring(index);
                            int copyNumber = 1;
                            resName = resFile.getName().substring(0, index) + "(" + copyNumber + ")" + suName;
                            while (new File(mapFilePath + resName).exists()) {
                                resName = resFile.getName().substring(0, index) + "(" + ++copyNumber + ")" + suName;
                            }
                        }

                        FileOpeManager.copyFile(path, mapFilePath + resName);
                        resId = "rId" + document.addRelation(mapFilePath + resName, 1);
                    }
                }
            }
            parser.next();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison. The
     * separator is appended to the base so that /data/save2/x is rejected for the base /data/save.
     * A null path or any IOException counts as outside.
     */
    private static boolean isInSaveDir(String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(FileManage.getSaveDir()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The name is taken whenever the incoming one is non-empty, even if the id is then rejected.
     * The long index is narrowed to int and kept only if the document's relate map already holds
     * that key, so an unknown index leaves resId unchanged.
     */
    public void loadFromAttachment(EDDocument document, Attachment attachment) {
        if (attachment._getResIdx() != null && document.getMapFile() != null) {
            if (!TextUtils.isEmpty(attachment.getName())) {
                name = attachment.getName();
            }
            int key = (int) attachment.getResIdx();
            if (document.getFormatManager().getRelateMap().indexOfKey(key) < 0) {
                return;
            }
            resId = "rId" + key;
        }
    }

    /**
     * The name is always copied. Only when bit 0x20000 of saveFlag is clear is the resolved file
     * copied into the media directory, skipped if a file of that name already exists, and the
     * index from addMediaResource stored. An empty path or a missing source file leaves the index
     * unset.
     */
    public void saveToAttachment(EDDocument document, Attachment attachment, int saveFlag) {
        attachment.setName(name);
        String path = getResolvedPath(document);

        if ((saveFlag & 0x20000) == 0) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File srcFile = new File(path);
            if (!srcFile.exists()) {
                return;
            }
            String dstPath = document.getMediaPath() + srcFile.getName();
            File dstFile = new File(dstPath);
            if (!dstFile.exists()) {
                FileOpeManager.copyFile(path, dstPath);
            }

            attachment.setResIdx(document.addMediaResource(srcFile.getName()));
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Registers only the file name, not its directory, as a media resource. Nothing changes if the
     * file does not exist or no document is given.
     */
    public void setResFromPath(EDDocument document, String srcFullPath) {
        File srcFile = new File(srcFullPath);
        if (srcFile.exists()) {
            if (document != null) {
                resId = "rId" + document.addMediaResource(srcFile.getName());
            }
        }
    }

    public void setSize(long size) {
        this.size = size;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resId);
        dest.writeString(name);
        dest.writeLong(size);
    }

    public EDAttachment(Parcel in) {
        resId = in.readString();
        name = in.readString();
        size = in.readLong();
    }

    public static final Creator<EDAttachment> CREATOR = new Parcelable.Creator<EDAttachment>() {
        public EDAttachment createFromParcel(Parcel source) {
            return new EDAttachment(source);
        }

        public EDAttachment[] newArray(int size) {
            return new EDAttachment[size];
        }
    };
}
