/*
 * Holds one hyperlink's target and moves it between an XML element, a Kiwi Hyperlink record and
 * copies. The target is made of a type code, an absolute address, a sub-address, a relative
 * address and display text. The sub-address holds a page reference and an optional "?query" part.
 * getTargetPage, matchesPage and getQueryString split it only when the link points into the
 * current document or into a file ending in .emmx, .eddx or .edx. On save, computeRelativeAddress
 * builds a "../"-style path from the absolute address and the owning document's media path. On XML
 * load, resolveAddress turns that relative path back into an absolute one, so the RelatAddress
 * child has to be read before Address.
 */
package com.melnoro.edbean.edobject.attach;

import android.text.TextUtils;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.Hyperlink;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDHyperlink implements Cloneable{
    /**
     * Link kinds stored in type; clampType maps any code outside 0..5 to HYP_AUTO.
     */
    public static final int HYP_AUTO = 0;
    public static final int HYP_CURRENTDOC = 1;
    public static final int HYP_FILE = 2;
    public static final int HYP_INTERNET = 3;
    public static final int HYP_DIR = 4;
    public static final int Hyp_CloudDir = 5;

    /**
     * Prefix added once for each folder level climbed. A relative address equal to exactly this
     * string is never resolved: resolveAddress and readXml skip it, and writeXml and saveToKiwi
     * recompute it first.
     */
    public static final String Relative_String = "../";

    @HyperlinkType
    private int type;
    private String name = "";
    private String description = "";
    /**
     * Absolute target of the link; for document and file links, subAddress names the page inside
     * it.
     */
    private String mAddress = "";
    private String subAddress = "";
    /**
     * Path relative to the owning document's folder, e.g. "../c/x.eddx"; empty when none was
     * stored.
     */
    private String relaAddress = "";
    private String extraInfo = "";
    private boolean invisible = false;
    private boolean defaultType = false;
    private int id = 0;

    /**
     * Source-only marker on type; it declares no allowed values, so it adds no checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HyperlinkType {

    }

    /**
     * New links point into the current document; saveToKiwi relies on this default by leaving
     * HYP_CURRENTDOC out.
     */
    public EDHyperlink() {
        this.type = HYP_CURRENTDOC; // 默认当前页面的超链接
    }

    /**
     * Returns type unchanged inside HYP_AUTO..Hyp_CloudDir and HYP_AUTO otherwise: 3 stays 3,
     * while 7 or -1 becomes 0.
     */
    public static int clampType(int type) {
        return type < HYP_AUTO || type > Hyp_CloudDir ? HYP_AUTO : type;
    }

    /**
     * @param rootDocument 当前编辑的document
     * @param replace 为 true 时返回拼接后的完整路径，否则返回相对地址
     */
    public String resolveAddress(EDDocument rootDocument, boolean replace) {
        // The stored absolute address is returned when there is no relative address, when it is
        // exactly "../", when the document is null or when its media path is empty.
        String address = this.mAddress;
        if (hasRelativeAddress() && !relaAddress.equals("../") && rootDocument != null) {
            String rootDocPath = rootDocument.getMediaPath();
            if (!TextUtils.isEmpty(rootDocPath)) {
                //需要mediaFloder之前的路径
                String mediaDir = rootDocument.getContext().getString(R.string.media_str);
                // Cuts the media path at the first separator-wrapped media folder name (read from
                // R.string.media_str) to get the document's own folder, e.g. "/a/b/d" from a media
                // path under "/a/b/d".
                int mediaIndex = rootDocPath.indexOf(File.separator + mediaDir + File.separator);
                String docDirPath = rootDocPath.substring(0, mediaIndex);
                File rootMediaFile = new File(docDirPath);
                //分割路径
                String relativePath = this.relaAddress;
                String parentPath = rootMediaFile.getAbsolutePath();

                String[] relativePathSplit = relativePath.split("[/]");
                String[] parentPathSplit = parentPath.split("[/]");

                // parentList holds the relative path's segments and childList the folder's.
                // "../c/x.eddx" gives [.., c, x.eddx] and "/a/b/d" gives ["", a, b, d].
                List<String> parentList = new ArrayList<>(Arrays.asList(relativePathSplit));
                List<String> childList = new ArrayList<>(Arrays.asList(parentPathSplit));

                // 每个开头的 ".." 去掉父路径的最后一级
                for (int i = 0; parentList.size() > i; i++) {
                    if (parentList.get(i).equals("..")) {
                        childList.remove(childList.size() - 1);
                    }
                    else {
                        break;
                    }
                }
                //剩下的是不同的部分
                String alone = relativePath.replace("../", "");
                StringBuilder commonStr = new StringBuilder();
                // Rejoins the remaining folder segments with "/"; the leading empty segment
                // restores the root slash, so ["", a, b] becomes "/a/b".
                for (int i = 0; i < childList.size(); i++) {
                    commonStr.append(childList.get(i));
                    if (i != childList.size() - 1) {
                        commonStr.append("/");
                    }
                }
                // With replace the example gives "/a/b/c/x.eddx"; without it the relative address
                // is returned as stored.
                address = replace ? commonStr.toString() + "/" + alone : this.relaAddress;
            }
        }
        return address;
    }

    /**
     * Copies every field into a fresh link and clamps type, so an out-of-range code set directly
     * or loaded from Kiwi becomes HYP_AUTO in the copy. All copied fields are strings or
     * primitives.
     */
    @Override
    public EDHyperlink clone() {
        EDHyperlink clone = new EDHyperlink();
        clone.id = this.id;
        clone.type = clampType(this.type);
        clone.defaultType = this.defaultType;
        clone.invisible = this.invisible;
        clone.name = this.name;
        clone.description = this.description;
        clone.mAddress = this.mAddress;
        clone.subAddress = this.subAddress;
        clone.relaAddress = this.relaAddress;
        clone.extraInfo = this.extraInfo;
        return clone;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the sub-address part before the first "?". This applies when the link targets the
     * current document, has no address, or targets a file ending in .emmx, .eddx or .edx. For
     * example, "Page-2?zoom=1" gives "Page-2". A sub-address without "?" gives "", and so does any
     * other link.
     */
    public String getTargetPage() {
        if (type == HYP_CURRENTDOC || TextUtils.isEmpty(mAddress))
        {
            int index = subAddress.indexOf("?");
            if (index > -1) {
                return subAddress.substring(0, index);
            }
        }
        else if (type == HYP_FILE &&
                (mAddress.endsWith(".emmx") ||
                        mAddress.endsWith(".eddx") ||
                        mAddress.endsWith(".edx"))
        )
        {
            int index = subAddress.indexOf("?");
            if (index > -1) {
                return subAddress.substring(0, index);
            }
        }
        return "";
    }

    public String getSubAddress() {
        return subAddress;
    }

    public int getType() {
        return type;
    }

    /**
     * Uses the same target rules as getTargetPage and compares the part before "?" with the page's
     * name or with its id as text, so "3?x" matches a page whose id is 3. A sub-address without
     * "?" never matches.
     */
    public boolean matchesPage(EDPage thePage) {
        if (type == HYP_CURRENTDOC || TextUtils.isEmpty(mAddress))
        {
            int index = subAddress.indexOf("?");
            if (index > -1)
            {
                String target = subAddress.substring(0, index);
                return target.equals(thePage.getName()) || target.equals(String.valueOf(thePage.getId()));
            }
        }
        else if (type == HYP_FILE &&
                (mAddress.endsWith(".emmx") ||
                        mAddress.endsWith(".eddx") ||
                        mAddress.endsWith(".edx"))
        )
        {
            int index = subAddress.indexOf("?");
            if (index > -1)
            {
                String target = subAddress.substring(0, index);
                return target.equals(thePage.getName()) || target.equals(String.valueOf(thePage.getId()));
            }
        }

        return false;
    }

    public boolean hasRelativeAddress()
    {
        return !TextUtils.isEmpty(relaAddress);
    }

    /**
     * Returns everything after the first "?" under the same rules as getTargetPage, so
     * "Page-2?zoom=1" gives "zoom=1"; a trailing "?" gives "".
     */
    public String getQueryString()
    {
        if (type == HYP_CURRENTDOC || TextUtils.isEmpty(mAddress))
        {
            int idx = subAddress.indexOf("?");
            return -1 < idx ? subAddress.substring(idx + 1) : "";
        }
        else if (type == HYP_FILE &&
                (mAddress.endsWith(".emmx") ||
                        mAddress.endsWith(".eddx") ||
                        mAddress.endsWith(".edx"))
        )
        {
            int idx = subAddress.indexOf("?");
            return -1 < idx ? subAddress.substring(idx + 1) : "";
        }
        return "";
    }

    /**
     * Expects the parser on the link's start tag. It reads the ID, Type and Name attributes, then
     * scans forward to the end tag with the same name and takes the V attribute of each known
     * child. It returns with the parser on that end tag. A parse or I/O error is printed and stops
     * reading, and the fields already set are kept. A non-numeric ID or Type throws
     * NumberFormatException to the caller.
     */
    public void readXml(XmlPullParser parser, EDDocument document) {
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                if ("ID".equals(parser.getAttributeName(i))) {
                    id = Integer.parseInt(parser.getAttributeValue(i));
                } else if ("Type".equals(parser.getAttributeName(i))) {
                    type = clampType(Integer.parseInt(parser.getAttributeValue(i)));
                } else if ("Name".equals(parser.getAttributeName(i))) {
                    name = parser.getAttributeValue(i);
                }
            }

            // Element name kept so the loop stops at this element's own closing tag rather than a
            // child's.
            String curEnd = parser.getName();
            while ((parser.getEventType() != XmlPullParser.END_TAG) ||
                    !curEnd.equals(parser.getName())) {
                if ((XmlPullParser.START_TAG == parser.getEventType()) && (parser.getName() != null)) {
                    switch (parser.getName()) {
                        case "SubAddress":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    subAddress = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "Description":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    description = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "Address":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    this.mAddress = parser.getAttributeValue(i);
                                }
                            }
                            // Resolves against the relative address read so far, which is why
                            // RelatAddress must come first; writeXml emits the children in that
                            // order. Otherwise the stored absolute address is kept.
                            if (hasRelativeAddress() && !Relative_String.equals(relaAddress)) {
                                this.mAddress = resolveAddress(document, true);
                            }
                            break;
                        case "RelatAddress":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    relaAddress = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "ExtraInfo":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    extraInfo = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "Invisible":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    // Only the exact value "1" sets invisible.
                                    invisible = parser.getAttributeValue(i).equals("1");
                                }
                            }
                            break;
                    }
                }
                // Advances past every event, including the child start tags already handled.
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the Kiwi fields that are present. A null index or type, or an empty string,
     * leaves the current value, so a fresh link keeps HYP_CURRENTDOC when no type was saved. The
     * type is taken without clamping.
     */
    public void loadFromKiwi(Hyperlink kHyperlink) {
        if (!TextUtils.isEmpty(kHyperlink.getName())) {
            this.name = kHyperlink.getName();
        }
        if (kHyperlink._getIdx() != null) {
            this.id = (int) kHyperlink.getIdx();
        }
        if (kHyperlink._getType() != null) {
            this.type = kHyperlink.getType();
        }
        if (!TextUtils.isEmpty(kHyperlink.getAddr())) {
            this.mAddress = kHyperlink.getAddr();
        }
        if (!TextUtils.isEmpty(kHyperlink.getSubAddr())) {
            this.subAddress = kHyperlink.getSubAddr();
        }
        if (!TextUtils.isEmpty(kHyperlink.getRelatAddr())) {
            this.relaAddress = kHyperlink.getRelatAddr();
        }
        if (!TextUtils.isEmpty(kHyperlink.getDescription())) {
            this.description = kHyperlink.getDescription();
        }
        if (!TextUtils.isEmpty(kHyperlink.getExtraInfo())) {
            this.extraInfo = kHyperlink.getExtraInfo();
        }
    }

    /**
     * Always writes ID and Type, and writes Name and each child element only when it is non-empty
     * or set. A relative address of exactly "../" is first recomputed and stored back into this
     * link, so saving changes relaAddress.
     */
    public void writeXml(XmlNode hyperXmlNode, EDDocument rootPage) {
        if (Relative_String.equals(this.relaAddress)) {
            this.relaAddress = computeRelativeAddress(rootPage);

        }
        if (!TextUtils.isEmpty(name)) {
            hyperXmlNode.setStringAttribute("Name", name);
        }
        hyperXmlNode.setStringAttribute("ID", String.valueOf(id));
        hyperXmlNode.setStringAttribute("Type", String.valueOf(type));
        // RelatAddress is added before Address so readXml has the relative path when it reaches
        // Address.
        if (!TextUtils.isEmpty(this.relaAddress)) {
            XmlNode relativeAddressNode = XmlNode.createNode("RelatAddress");
            relativeAddressNode.setStringAttribute("V", this.relaAddress);
            hyperXmlNode.addChild(relativeAddressNode);
        }

        if (!TextUtils.isEmpty(mAddress)) {
            XmlNode addressNode = XmlNode.createNode("Address");
            addressNode.setStringAttribute("V", this.mAddress);
            hyperXmlNode.addChild(addressNode);
        }
        if (!TextUtils.isEmpty(subAddress)) {
            XmlNode subAddressNode = XmlNode.createNode("SubAddress");
            subAddressNode.setStringAttribute("V", this.subAddress);
            hyperXmlNode.addChild(subAddressNode);
        }

        if (!TextUtils.isEmpty(description)) {
            XmlNode descriptionNode = XmlNode.createNode("Description");
            descriptionNode.setStringAttribute("V", this.description);
            hyperXmlNode.addChild(descriptionNode);
        }
        if (!TextUtils.isEmpty(this.extraInfo)) {
            XmlNode extraInfoNode = XmlNode.createNode("ExtraInfo");
            extraInfoNode.setStringAttribute("V", this.extraInfo);
            hyperXmlNode.addChild(extraInfoNode);
        }
        if (this.invisible) {
            XmlNode invisibleNode = XmlNode.createNode("Invisible");
            invisibleNode.setStringAttribute("V", "1");
            hyperXmlNode.addChild(invisibleNode);
        }
        if (this.defaultType) {
            XmlNode defaultNode = XmlNode.createNode("Default");
            defaultNode.setStringAttribute("V", "1");
            hyperXmlNode.addChild(defaultNode);
        }
    }

    /**
     * Works like writeXml, including recomputing and storing a bare "../" relative address. The id
     * is always set, and empty strings are skipped.
     */
    public void saveToKiwi(Hyperlink kHyperlink, EDDocument rootPage) {
        if (relaAddress.equals(Relative_String)) {
            relaAddress = computeRelativeAddress(rootPage);
        }
        if (!TextUtils.isEmpty(name)) {
            kHyperlink.setName(name);
        }
        kHyperlink.setIdx(id);
        // loadFromKiwi leaves type untouched when it is absent, which gives back this default only
        // on a freshly built link.
        if (type != HYP_CURRENTDOC) {//默认值可以拿掉
            kHyperlink.setType(type);
        }
        if (!TextUtils.isEmpty(relaAddress)) {
            kHyperlink.setRelatAddr(relaAddress);
        }
        if (!TextUtils.isEmpty(mAddress)) {
            kHyperlink.setAddr(mAddress);
        }
        if (!TextUtils.isEmpty(subAddress)) {
            kHyperlink.setSubAddr(subAddress);
        }
        if (!TextUtils.isEmpty(description)) {
            kHyperlink.setDescription(description);
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            kHyperlink.setExtraInfo(extraInfo);
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelaAddress(String relativeAddress) {
        this.relaAddress = relativeAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }

    /**
     * Stored without clampType; clone clamps it later.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setAddress(String addr) {
        this.mAddress = addr;
    }

    /**
     * Splits the address on "/" (or on "\" if it has no "/") and the media path on "/", then
     * collects their shared leading segments. At the first mismatch it adds one "../" for each
     * later media-path segment except the last. For example, "/a/b/c/x.eddx" against "/a/b/d/m"
     * shares "/a/b/" and differs at index 3. That gives 5-1-3 = 1 level and the result
     * "../c/x.eddx". A null document, or no shared prefix, gives "../".
     */
    public final String computeRelativeAddress(EDDocument rootPage) {

        if (rootPage == null)
        {
            return "../";
        }
        List<String> addressList = new ArrayList<>();
        // An address with neither separator leaves the list empty, so nothing matches and the
        // result is "../".
        if (mAddress.contains("/"))
        {
            addressList.addAll(Arrays.asList(mAddress.split("[/]")));
        } else if (mAddress.contains("\\"))
        {
            addressList.addAll(Arrays.asList(mAddress.split("\\\\")));
        }
        String docAddress = rootPage.getMediaPath();
        String[] docAddressList = docAddress.split("[/]");
        int levels = 0;
        int next = 0;
        String relative = "";
        // If either list runs out before a mismatch, levels stays 0 and only the shared prefix is
        // removed.
        while (addressList.size() > next && docAddressList.length > next) {
            if (addressList.get(next).equals(docAddressList[next])) {
                relative += addressList.get(next) + "/";
                next++;
            } else {
                if (next < docAddressList.length - 1) {
                    levels = docAddressList.length - 1 - next;
                }
                break;
            }
        }
        if (!relative.isEmpty()) {
            String tool = "";
            while (levels > 0) {
                tool += Relative_String;
                levels--;
            }
            // Strips the shared prefix when the address literally starts with it; otherwise the
            // whole address follows the "../" levels.
            return tool + (mAddress.startsWith(relative) ? mAddress.substring(relative.length()) : mAddress);
        }
        return Relative_String;
    }
}//end class
