/*
 * Ties one pencil-data element to a media file and keeps its relationship id (resId) and file path
 * (data_path) in step with an EDDocument. parseXml reads the element from either a Res id looked
 * up in the document's rels map or a ResPath file copied into the media folder. writeXml writes it
 * back as either a fresh Res id with a Relationship entry or, under option bit 0x00020000, a
 * ResPath to a copy in the save folder. copyData, loadResource and bindFile set the id and path
 * pair, applyDataIndex publishes it to a KWObject, and isHdData picks the KWObject slot by element
 * name.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPencilData implements MediaObject {

    /**
     * Element name used both to match the start and end tags in parseXml and to name every written
     * node; "HDPencilData" marks HD data.
     */
    private final String nodeName;
    /**
     * Relationship id in the form "rId" plus a number, e.g. "rId7"; it is the key under which
     * data_path is put in the document's rels map.
     */
    private String resId;
    private String data_path;

    public EDPencilData(@NonNull String nodeName) {
        this.nodeName = nodeName;
    }


    /**
     * Builds a new object with the same node name. An option of exactly 35, or any option with bit
     * 0x0004 set, shares the source's path and id: option 6 shares, option 3 copies. Otherwise the
     * file is copied only when both path and id are non-empty; if either is empty the result keeps
     * a null path and id.
     */
    public EDPencilData copyData(EDDocument srcDoc, EDPencilData data, int option) {
        EDPencilData result = new EDPencilData(data.nodeName);

        if ((option == 35) || ((option & 0x0004) != 0)) {
            result.data_path = data.data_path;
            result.resId = data.resId;
        } else if (!TextUtils.isEmpty(data.data_path) && !TextUtils.isEmpty(data.resId)) {
            // 只做文件拷贝，不复制id
            copyResourceFile(srcDoc, data, result);
        }

        return result;

    }

    /**
     * Copies the file named by src's resId, as resolved through srcDoc, into the same folder under
     * a new UUID name that always ends in ".png", e.g. /doc/media/a.jpg becomes
     * /doc/media/<uuid>.png, then registers the new name with srcDoc to get a fresh id. A missing
     * document, an empty resolved path, or a missing source or copy returns early and leaves
     * result unchanged.
     */
    public final void copyResourceFile(EDDocument srcDoc, EDPencilData src, EDPencilData result) {
        if (srcDoc == null) return;
        String srcPath = srcDoc.resolveRelTarget(src.resId);
        if (TextUtils.isEmpty(srcPath)) return;
        File fFile = new File(srcPath);
        if (!fFile.exists()) return;


        String dstPath = srcPath.substring(0, srcPath.lastIndexOf(File.separator));
        dstPath += File.separatorChar;
        dstPath += StringUtils.generateUuidNoDash() + ".png";
        FileOpeManager.copyFile(srcPath, dstPath);
        File tFile = new File(dstPath);
        // Checking that the copy exists keeps a failed copy from being registered as a media
        // resource.
        if (!tFile.exists()) return;

        result.resId = "rId" + srcDoc.addMediaResource(tFile.getName());
        result.data_path = dstPath;
    }


    public String getDataPath() {
        return data_path;
    }

    /**
     * Asks the document for the real location of data_path and stores it back when it differs, so
     * later calls such as writeXml use the resolved path.
     */
    public String resolveDataPath(EDDocument baseDoc) {
        String realPath = baseDoc.resolveMediaPath(data_path);
        if (!realPath.equals(data_path)) {
            data_path = realPath;
        }

        return realPath;
    }

    public boolean isHdData() {
        return "HDPencilData".equals(nodeName);
    }

    /**
     * Only an index present in the format manager's relate map changes anything: index 5 found
     * gives resId "rId5" and the mapped path, while an absent index leaves both fields as they
     * were.
     */
    public void loadResource(EDDocument baseDoc, int index) {
        if (baseDoc.getFormatManager().getRelateMap().indexOfKey(index) >= 0) {
            resId = "rId" + index;
            data_path = baseDoc.getFormatManager().getRelateMap().get(index);
        }
    }

    /**
     * Expects the parser at or before this element's start tag and advances until the end tag with
     * the same name, leaving the parser on that end tag. Attributes are read in document order, so
     * when both Res and ResPath appear the later one sets the final id and path. A parse or I/O
     * error is printed and stops the loop where it is.
     */
    public void parseXml(EDDocument baseDoc, XmlPullParser xmlPullParser, Context context) {

        try {
            // 逐个事件读取，直到当前节点结束
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !nodeName.equals(xmlPullParser.getName())) {
                if (XmlPullParser.START_TAG == xmlPullParser.getEventType()) {
                    if (xmlPullParser.getName() != null) {
                        if (nodeName.equals(xmlPullParser.getName())) {
                            for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                                if ("Res".equals(xmlPullParser.getAttributeName(i))) {
                                    // Without a document only the id is kept and data_path stays
                                    // as it was.
                                    resId = xmlPullParser.getAttributeValue(i);
                                    if (baseDoc != null)
                                        data_path = baseDoc.getRelsMap().get(resId);
                                } else if ("ResPath".equals(xmlPullParser.getAttributeName(i))) {
                                    String resPath = xmlPullParser.getAttributeValue(i);
                                    // A ResPath outside FileManage.getSaveDir() is ignored, so only files
                                    // inside that folder are copied in.
                                    if (!isInsideFolder(resPath, FileManage.getSaveDir())) continue;
                                    data_path = resPath;
                                    if (baseDoc != null) {
                                        String media = baseDoc.getMediaPath();
                                        // The extension is kept with its dot, e.g. "/save/a.png"
                                        // gives ".png", and is joined directly after the media
                                        // path and a UUID.
                                        int start = data_path.lastIndexOf(".");
                                        String type = data_path.substring(start);
                                        String newPath = media + StringUtils.generateUuidNoDash() + type;
                                        FileOpeManager.copyFile(data_path, newPath);
                                        data_path = newPath;
                                        // The copy, not the original ResPath, is recorded as the
                                        // relation, so the element now points inside the
                                        // document's media.
                                        resId = "rId" + baseDoc.addRelation(data_path, 1);
                                    }

                                }

                            }
                        }
                    }
                }
                xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares canonical paths, which resolve "..", symlinks and relative parts, so
     * "/save/../etc/x" does not count as inside /save. The trailing separator stops a sibling such
     * as /data/save2/a.png from matching /data/save, and the folder itself is not inside itself.
     * Null input or a failed canonicalization returns false.
     */
    private static boolean isInsideFolder(String path, String folder) {
        if (path == null || folder == null) return false;
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * When bit 0x00020000 is clear, the node's Res is a new id from the document counter, not the
     * stored resId. nextResId then advances the counter so the next element gets a different id;
     * the ResPath branch leaves the counter untouched.
     */
    public void writeXml(EDDocument baseDoc, Context context, XmlNode xmlNode, int option) {
        // Bit 0x00020000 writes a ResPath to a copy in FileManage.getSaveDir(), which is the form parseXml
        // reads back under its folder check. Here the extension is taken without its dot, and the
        // dot is added back.
        if ((option & 0x00020000) != 0) {
            int start = data_path.lastIndexOf(".");
            String type = data_path.substring(start + 1);
            String newName = StringUtils.generateUuidNoDash() + "." + type;
            String rePath = FileManage.getSaveDir() + newName;
            FileOpeManager.copyFile(data_path, rePath);

            XmlNode hdNode = XmlNode.createNode(nodeName);
            xmlNode.addChild(hdNode);
            hdNode.setStringAttribute("ResPath", rePath);
        } else {
            // With bit 0x00200000 clear, the path is registered in the rels map under the old
            // resId and its name is recorded as media. The Relationship is added only when the
            // document has a rels node.
            if ((option & 0x00200000) == 0) {
                File file;

                file = new File(data_path);
                baseDoc.getRelsMap().put(resId, data_path);
                baseDoc.addMediaName(file.getName());

                String newResId = "rId" + baseDoc.getResID();
                XmlNode hdNode = XmlNode.createNode(nodeName);
                xmlNode.addChild(hdNode);
                hdNode.setStringAttribute("Res", newResId);


                if (baseDoc.getRelsNode() != null) {
                    XmlNode relationNode = XmlNode.createNode("Relationship");
                    baseDoc.getRelsNode().addChild(relationNode);
                    relationNode.setStringAttribute("Id", newResId);

                    relationNode.setStringAttribute("Target", "../media/" + file.getName());
                }

            } else {
                // With bit 0x00200000 set nothing is registered. A Relationship is added only when
                // the rels map already holds this resId, and its target is the name after the last
                // separator, e.g. "/m/a.png" gives "../media/a.png".
                String newResId = "rId" + baseDoc.getResID();
                XmlNode hdNode = XmlNode.createNode(nodeName);
                xmlNode.addChild(hdNode);
                hdNode.setStringAttribute("Res", newResId);

                if (baseDoc.getRelsMap().get(resId) != null) {
                    XmlNode relationNode = XmlNode.createNode("Relationship");
                    baseDoc.getRelsNode().addChild(relationNode);
                    relationNode.setStringAttribute("Id", newResId);


                    int start = data_path.lastIndexOf(File.separator);

                    relationNode.setStringAttribute("Target", "../media/" + data_path.substring(start + 1));
                }

            }

            baseDoc.nextResId();
        }


    }

    /**
     * Resolves the path first, which can update data_path, and stops if the path is empty or the
     * file is missing. Under bit 0x00020000 nothing is published. Otherwise the file is registered
     * unless bit 0x00200000 is set, and the index from addMediaResource goes to the HD slot for
     * "HDPencilData" and to the iOS slot for any other name.
     */
    public void applyDataIndex(EDDocument edDocument, KWObject dstKWObj, int option) {
        if (TextUtils.isEmpty(data_path)) return;
        File file = new File(resolveDataPath(edDocument));
        if (!file.exists()) return;

        if ((option & 0x00020000) == 0) {
            if ((option & 0x00200000) == 0) {
                edDocument.getRelsMap().put(resId, data_path);
                edDocument.addMediaName(file.getName());
            }
            int index = edDocument.addMediaResource(file.getName());
            if (isHdData()) {
                dstKWObj.setHDDataIdx(index);
            } else {
                dstKWObj.setIOSDataIdx(index);
            }
        }
    }

    /**
     * A path to a missing file leaves the object unchanged. Otherwise the file's name is added as
     * a media resource, the returned number becomes the id, and the full path is kept.
     */
    public void bindFile(EDDocument doc, String path) {
        File file;
        file = new File(path);

        if (!file.exists()) return;
        resId = "rId" + doc.addMediaResource(file.getName());
        data_path = path;
    }
}
