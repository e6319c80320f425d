/*
 * Keeps a list of mark groups and moves it between XML and memory. loadMarkGroups fills it from a
 * per-language asset sheet picked by resolveMarkSheetPath, and caches each parsed sheet in a
 * static map. parseMarkSheet and parseMarkGroupsOnly merge groups from a document's XML into the
 * same list, matching by name or, for text resource groups, by shared shapes through
 * findLinkedGroup. Name and mark lookups scan the list and return the first match. saveMarkSheet
 * and writeMarkSheet build a MarkSheet node that each group writes itself into, and saveMarkSheet
 * also copies existing mark files to the document folder.
 */
package com.melnoro.edbean.edobject.mark;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDMarkSheet {
    /**
     * Kept in insertion order, so an earlier group shadows a later one of the same name; after
     * loadMarkGroups it holds objects shared with the static cache.
     */
    private final List<EDMarkGroup> mMarkGroups;
    /**
     * Shared by every sheet and keyed by asset path; a path is stored only after a parse with no
     * exception, and its group objects are handed out uncopied.
     */
    private static final Map<String, List<EDMarkGroup>> mMarkGroupsCaches = new HashMap<>();
    /**
     * Group name that parseMarkSheet treats specially when a resource group links to an existing
     * group.
     */
    public static final String Fix_ResourceStr = "resource";
    public static final String Fix_PriorityStr = "priority";
    public static final String Fix_ProgressStr = "progress";

    /**
     * Casts each element of the raw list to EDMarkGroup; returns null for a null list, a null or
     * empty name, or no match, and loadMarkGroups uses it to merge repeated names.
     */
    public static EDMarkGroup findGroupByName(List groups, String groupName) {
        if (!TextUtils.isEmpty(groupName) && groups != null) {
            for (int i = 0; i < groups.size(); ++i) {
                if (groupName.equals(((EDMarkGroup) groups.get(i)).getName())) {
                    return (EDMarkGroup) groups.get(i);
                }
            }
        }

        return null;
    }

    public EDMarkSheet() {
        this.mMarkGroups = new ArrayList();
    }

    /**
     * Clears the shape id list of every mark, skipping null groups and marks; sheets that loaded
     * the same asset share these objects and see the cleared lists too.
     */
    public void clearMarkDataLists() {
        for (int i = 0; i < this.mMarkGroups.size(); ++i) {
            EDMarkGroup group = this.mMarkGroups.get(i);
            if (group != null) {
                for (int j = 0; j < group.getMarkCount(); ++j) {
                    EDMarkData markData = group.getMarkAt(j);
                    if (markData != null) {
                        markData.getShapeIds().clear();
                    }
                }
            }
        }
    }

    /**
     * Takes the saved "lang" preference if AreaType accepts it, else the locale country if
     * accepted, else the locale language unchecked; the lowercased code picks the first entry
     * containing "marksheet_" plus the code, so "FR" gives config/marksheet_fr.xml and "ru",
     * having no entry, falls back to English.
     */
    public final String resolveMarkSheetPath(Context context) {
        String[] MARKSHEET_FILES = {"config/marksheet_cn.xml", "config/marksheet_de.xml", "config/marksheet_en.xml", "config/marksheet_es.xml", "config/marksheet_fr.xml", "config/marksheet_id.xml", "config/marksheet_it.xml", "config/marksheet_jp.xml", "config/marksheet_ko.xml", "config/marksheet_pt.xml", "config/marksheet_tw.xml"};
        String languageCode = (String) SharedPreferenceUtil.getDefaultPreference(context, "lang", "");
        if (!AreaType.exitType(languageCode)) {
            languageCode = Locale.getDefault().getCountry();
            if (!AreaType.exitType(languageCode)) {
                languageCode = Locale.getDefault().getLanguage();
            }
        }

        String matchLanguage = languageCode.toLowerCase();
        String[] files = MARKSHEET_FILES;
        int fileCount = MARKSHEET_FILES.length;

        for (int i = 0; i < fileCount; ++i) {
            String result = files[i];
            if (result.contains("marksheet_" + matchLanguage)) {
                return result;
            }
        }

        return "config/marksheet_en.xml";
    }

    public List<EDMarkGroup> getMarkGroups() {
        return this.mMarkGroups;
    }

    public EDMarkGroup getMarkGroup(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return null;
        }

        for (int i = 0; i < this.mMarkGroups.size(); ++i) {
            if (groupName.equals(this.mMarkGroups.get(i).getName())) {
                return this.mMarkGroups.get(i);
            }
        }

        return null;
    }

    /**
     * Appends without clearing, so two calls add the groups twice. A cached path is served from
     * the static map, otherwise the asset is parsed; on an IO or XML error the exception is
     * printed and nothing is cached or added, as both steps come after the parse loop.
     */
    public void loadMarkGroups(Context context) {
        InputStream inputStream = null;
        try {
            String path = resolveMarkSheetPath(context);
            List<EDMarkGroup> groups = mMarkGroupsCaches.get(path);
            if (groups != null) {
                mMarkGroups.addAll(groups);
                return;
            }

            groups = new ArrayList<>();
            inputStream = context.getAssets().open(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, context.getString(R.string.utf_8));
            // Walks events until the end tag (event 3, END_TAG) named by the MarkSheet string
            // resource; each MarkGroup start tag (event 2, START_TAG) is handed to a group to
            // read.
            while (parser.getEventType() != 3 || !context.getString(R.string.MarkSheet).equals(parser.getName())) {
                if (parser.getEventType() == 2 && parser.getName() != null && "MarkGroup".equals(parser.getName())) {
                    // A group with no Name keeps the empty name, which findGroupByName never
                    // matches, so it always becomes a new entry.
                    String groupName = "";

                    for (int i = 0; i < parser.getAttributeCount(); ++i) {
                        if ("Name".equals(parser.getAttributeName(i))) {
                            groupName = parser.getAttributeValue(i);
                        }
                    }

                    EDMarkGroup group = findGroupByName(groups, groupName);
                    if (group == null) {
                        group = new EDMarkGroup(false);
                        group.readFromXml(parser);
                        groups.add(group);
                    } else {
                        group.readFromXml(parser);
                    }
                }

                parser.next();
            }

            mMarkGroupsCaches.put(path, groups);
            mMarkGroups.addAll(groups);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Finds the named group, then the first mark whose raw name equals markId; null when the group
     * is missing, markId is null or empty, or nothing matches.
     */
    public EDMarkData getMarkData(String groupName, String markId) {
        EDMarkGroup group = this.getMarkGroup(groupName);
        if (group != null && !TextUtils.isEmpty(markId)) {
            for (int i = 0; i < group.getMarkCount(); ++i) {
                EDMarkData mark = group.getMarkAt(i);
                if (mark != null && markId.equals(mark.getRawName())) {
                    return mark;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Merges a document's MarkGroup elements up to the MarkSheet end tag; resource groups are
     * parsed fresh, then linked to an existing group with the same shapes or added, while others
     * match by name. An error is printed and stops parsing, keeping groups added so far.
     */
    public void parseMarkSheet(XmlPullParser parser, String parentPath, EDDocument document) {
        try {
            // Passed to each parsed group; it rises only after adding a new group that is neither
            // predefined nor a text group, so the first such group gets 1 and the next 2, while
            // resource and reparsed groups never advance it.
            int priorityIndex = 1;
            while (parser.getEventType() != 3 || !"MarkSheet".equals(parser.getName())) {
                if (parser.getEventType() == 2 && parser.getName() != null && "MarkGroup".equals(parser.getName())) {
                    String groupName = "";
                    String resourceType = "";
                    String _isTextGroup = "";

                    for (int i = 0; i < parser.getAttributeCount(); ++i) {
                        if ("Name".equals(parser.getAttributeName(i))) {
                            groupName = parser.getAttributeValue(i);
                        } else if ("Resource".equals(parser.getAttributeName(i))) {
                            resourceType = parser.getAttributeValue(i);
                        } else if ("Text".equals(parser.getAttributeName(i))) {
                            _isTextGroup = parser.getAttributeValue(i);
                        }
                    }

                    // Only the exact value "1" marks a resource group; Text="1" makes it a text
                    // group, the only kind findLinkedGroup can link.
                    if (!TextUtils.isEmpty(resourceType) && resourceType.equals("1")) {
                        EDMarkGroup resourceGroup = new EDMarkGroup("1".equals(_isTextGroup));
                        String newResId = resourceGroup.parseMarkGroupXml(parser, parentPath, priorityIndex, false);
                        // With a link the parsed group is dropped and the document's map points at
                        // the linked group: for the group named "resource" only when no new id
                        // came back, otherwise keyed by the new id if present, else by the parsed
                        // group's name.
                        EDMarkGroup linkedGroup = this.findLinkedGroup(resourceGroup);
                        if (linkedGroup != null) {
                            if (Fix_ResourceStr.equals(linkedGroup.getGroupName())) {
                                if (TextUtils.isEmpty(newResId)) {
                                    document.getResourceGroupName().put(resourceGroup.getGroupName(), Fix_ResourceStr);
                                }
                            } else if (!TextUtils.isEmpty(newResId)) {
                                document.getResourceGroupName().put(newResId, linkedGroup.getGroupName());
                            } else {
                                document.getResourceGroupName().put(resourceGroup.getGroupName(), linkedGroup.getGroupName());
                            }

                            if (linkedGroup.isFromDoc()) {
                                linkedGroup.addReferDocument(document);
                            }
                        } else {
                            // Without a link the parsed group joins the sheet, and a returned
                            // resource id maps to its own name.
                            if (!TextUtils.isEmpty(newResId)) {
                                document.getResourceGroupName().put(newResId, resourceGroup.getGroupName());
                            }

                            resourceGroup.addReferDocument(document);
                            this.mMarkGroups.add(resourceGroup);
                        }
                    } else {
                        // Non-resource groups match by Name; an empty name also yields null, so
                        // nameless groups are always new.
                        EDMarkGroup groupObj = this.getMarkGroup(groupName);
                        if (groupObj == null) {
                            groupObj = new EDMarkGroup(!TextUtils.isEmpty(_isTextGroup) && "1".equals(_isTextGroup));
                            groupObj.parseMarkGroupXml(parser, parentPath, priorityIndex, false);
                            groupObj.addReferDocument(document);
                            if (!groupObj.isPredefined() && !groupObj.isTextGroup()) {
                                ++priorityIndex;
                            }

                            this.mMarkGroups.add(groupObj);
                        } else if (groupObj.isFromDoc()) {
                            groupObj.addReferDocument(document);
                            groupObj.parseMarkGroupXml(parser, parentPath, priorityIndex, false);
                        }
                    }
                }

                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Like parseMarkSheet without resource linking or priorities: each MarkGroup is read by
     * parseMarkGroupWithResources into the same-named group whatever its origin, or into a new
     * group built with false. A missing Name leaves groupName null, which getMarkGroup treats as
     * no match.
     */
    public void parseMarkGroupsOnly(XmlPullParser parser, String parentPath, EDDocument document) {
        try {
            while (parser.getEventType() != 3 || !"MarkSheet".equals(parser.getName())) {
                if (parser.getEventType() == 2 && parser.getName() != null) {
                    String tagName = parser.getName();

                    if ("MarkGroup".equals(tagName)) {
                        String groupName = null;

                        for (int i = 0; i < parser.getAttributeCount(); ++i) {
                            if ("Name".equals(parser.getAttributeName(i))) {
                                groupName = parser.getAttributeValue(i);
                            } else if ("Resource".equals(parser.getAttributeName(i))) {
                                parser.getAttributeValue(i);
                            }
                        }

                        EDMarkGroup group = this.getMarkGroup(groupName);
                        if (group == null) {
                            group = new EDMarkGroup(false);
                            group.parseMarkGroupWithResources(parser, parentPath);
                            group.addReferDocument(document);
                            this.mMarkGroups.add(group);
                        } else {
                            group.addReferDocument(document);
                            group.parseMarkGroupWithResources(parser, parentPath);
                        }
                    }
                }

                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null at once unless the given group is a text group, otherwise the first sheet group
     * for which matchesShapesOf(group) holds; in parseMarkSheet the argument is not yet in the
     * list.
     */
    public final EDMarkGroup findLinkedGroup(EDMarkGroup group) {
        if (!group.isTextGroup()) {
            return null;
        }

        for (int i = 0; i < this.mMarkGroups.size(); ++i) {
            if (this.mMarkGroups.get(i).matchesShapesOf(group)) {
                return this.mMarkGroups.get(i);
            }
        }

        return null;
    }

    /**
     * Each group writes itself into the new node in list order before files are copied; parentPath
     * is joined to file names by plain concatenation, so it needs a trailing separator.
     */
    public void saveMarkSheet(EDDocument document, XmlNode parentNode, String parentPath) {
        XmlNode markSheetNode = XmlNode.createNode("MarkSheet");
        parentNode.addChild(markSheetNode);
        int groupSize = this.mMarkGroups.size();

        for (int i = 0; i < groupSize; ++i) {
            this.mMarkGroups.get(i).writeTo(markSheetNode);
        }

        this.copyMarkFiles(document, parentPath);
    }

    /**
     * For each mark whose file exists, copies it to targetPath plus its file name unless that is
     * already the same absolute path, and registers the name as media either way; "/doc/" with
     * "/pics/a.png" copies to "/doc/a.png" and adds "a.png", so same-named files from different
     * folders share one target.
     */
    public final void copyMarkFiles(EDDocument document, String targetPath) {
        int groupSize = this.mMarkGroups.size();

        for (int i = 0; i < groupSize; ++i) {
            int markSize = this.mMarkGroups.get(i).getMarks().size();
            for (int j = 0; j < markSize; ++j) {
                String filePath = ((EDMarkData) this.mMarkGroups.get(i).getMarks().get(j)).getFilePath();
                File file = new File(filePath);
                if (file.exists()) {
                    if (!file.getAbsolutePath().equals(new File(targetPath + file.getName()).getAbsolutePath())) {
                        FileManage.copyFile(filePath, targetPath + file.getName());
                    }
                    document.addMediaName(file.getName());
                }
            }
        }

    }

    /**
     * Same node as saveMarkSheet, but groups write through writeToWithResources with the context
     * and no files are copied.
     */
    public void writeMarkSheet(Context context, XmlNode parentNode) {
        XmlNode markSheetNode = XmlNode.createNode("MarkSheet");
        parentNode.addChild(markSheetNode);
        int groupSize = this.mMarkGroups.size();

        for (int i = 0; i < groupSize; ++i) {
            this.mMarkGroups.get(i).writeToWithResources(markSheetNode, context);
        }

    }
}
