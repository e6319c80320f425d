/*
 * Holds an in-memory SVG element tree and mirrors changes into an IEDView by formatting JavaScript
 * calls such as createNode, updateInnerHtml and removeNode. Nodes are built with the factory
 * methods and filled through putAttr or putIdAttr, setText and the child methods. They are
 * rendered either as markup from toXmlString and getChildrenXml or through an XmlSerializer. Most
 * view methods pass their arguments through escapeJs so they fit inside single-quoted script
 * strings, and most ignore the script result. The attribute under the empty key carries the
 * derived node id and gets special handling in putAttr, reset and the update guards.
 */
package com.melnoro.edbean.edobject;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class SvgNode implements Cloneable {

    private String nodeName;
    /**
     * Depth counter: updateIndex sets it to the parent's value plus one, and reset sets it back to
     * 0.
     */
    int index;
    /**
     * Element id that the view scripts target; set by putAttr, putIdAttr or setId and matched by
     * findById.
     */
    private String id;
    /**
     * Set by addChild, appendChild and appendChildren; removeChild does not clear it.
     */
    private SvgNode parent;

    /**
     * Stored after setText's processing and appended verbatim by toXmlString.
     */
    private String text = "";

    private List<SvgNode> childList = new ArrayList<>();

    /**
     * Sent to the view as JSON or written as markup; HashMap iteration order decides the attribute
     * order in output.
     */
    private Map<String, String> attrMap = new HashMap<>();

    private SvgNode() {
    }

    /**
     * Receives the result of updateInnerHtmlTimed's script, with double quotes stripped.
     */
    public interface JavascriptListener {
        void onResult(String result);
    }

    /**
     * Clears the inner content of the SVG page element in the view; the script result is ignored.
     */
    public static void clearSvgPage(IEDView webView) {
        webView.evaluateJavascript(String.format("javascript:clearInnerHtml('%s','%s')", EDPage.SVG_PAGE_ID, ""), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    public static SvgNode newNode() {
        return new SvgNode();
    }

    public static SvgNode createNode2(String name) {
        SvgNode node = new SvgNode();
        node.nodeName = name;
        return node;
    }

    /**
     * Ends in the same state as createNode2, because the fresh map and list match the field
     * initializers.
     */
    public static SvgNode createContainerNode(String name) {
        SvgNode node = new SvgNode();
        node.nodeName = name;
        node.attrMap = new HashMap<>();
        node.childList = new ArrayList<>();
        return node;
    }

    public void setNodeName(String name) {
        this.nodeName = name;
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * Returns the node to empty. It drops every attribute except the empty-key id entry, resets
     * the children recursively and then detaches them, and sets index back to 0. nodeName, id and
     * text are kept.
     */
    public void reset() {
        if (attrMap.containsKey("")) {
            String value = attrMap.get("");
            attrMap.clear();
            attrMap.put("", value);
        } else {
            attrMap.clear();
        }

        // Children are reset before the list is cleared, so nested nodes still held elsewhere are
        // emptied as well.
        for (SvgNode childNode : (List<SvgNode>) getChildList()) {
            childNode.reset();
        }
        childList.clear();
        index = 0;
    }

    /// 从视图中删除子节点（defs、style、select_tool 除外）
    public void removeAllChildren(IEDView webView) {
        for (int i = 0; i < this.getChildList().size(); i++) {
            if (!"defs".equals(childList.get(i).nodeName) && !"style".equals(childList.get(i).nodeName)
                    && !"select_tool".equals(childList.get(i).nodeName)) {
                // Removes each matching child's element from the current page by id; childList
                // itself is left unchanged, so the tree still holds nodes the view no longer
                // shows.
                removeNode2(webView, String.valueOf(webView.getCurrentPage().getId()), childList.get(i).id);
            }
        }
    }

    public void removeChild(SvgNode node) {
        childList.remove(node);
    }

    /**
     * Searches direct children only and returns the first whose nodeName matches, or null.
     */
    public SvgNode findChildByName(String name) {
        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).nodeName.equals(name)) {
                return childList.get(i);
            }
        }
        return null;
    }

    /**
     * Prepares a value for a single-quoted JavaScript string literal. Backslash, single quote, CR,
     * LF and the two Unicode line and paragraph separators become escape sequences, e.g. it's
     * becomes it\'s. Null stays null, which String.format then prints as null.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes this node's own element, found by its id, from the element parentId in the view.
     */
    public void removeNodeFromView(IEDView webView, String parentId) {
        webView.evaluateJavascript(String.format("javascript:removeNode('%s','%s')", escapeJs(parentId), escapeJs(id)), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Like removeNodeFromView, but for any node id rather than this node's.
     */
    public void removeNode2(IEDView webView, String parentId, String nodeId) {
        webView.evaluateJavascript(String.format("javascript:removeNode('%s','%s')", escapeJs(parentId), escapeJs(nodeId)), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * A null or empty id is a no-op, so no script runs for nodes that never got an id.
     */
    public static void showNode2(IEDView webView, String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            return;
        }
        webView.evaluateJavascript(String.format("javascript:showNode('%s')", escapeJs(nodeId)), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Same empty-id guard as showNode2.
     */
    public static void hideNode2(IEDView webView, String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            return;
        }
        webView.evaluateJavascript(String.format("javascript:hideNode('%s')", escapeJs(nodeId)), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    public static void hideTextBackground2(IEDView webView, String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            return;
        }
        webView.evaluateJavascript(String.format("javascript:hideTextBackground('%s')", escapeJs(nodeId)), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Sends the given map, which hides the field of the same name, as JSON to removeNodeAttr for
     * this node's id; a null or empty map sends nothing.
     */
    public void removeNodeAttr2(IEDView webView, Map<String, String> attrMap) {
        if (attrMap == null || attrMap.size() <= 0) {
            return;
        }

        String attrStr = JSON.toJSONString(attrMap);
        webView.evaluateJavascript(String.format("javascript:removeNodeAttr('%s','%s')", escapeJs(id), escapeJs(attrStr)), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });

    }

    /// 置为初始状态的属性值 attrMap
    public void resetNodeAttr2(IEDView webView, Map<String, String> attrMap) {
        // Same guard and JSON encoding as removeNodeAttr2, but calls resetNodeAttr.
        if (attrMap == null || attrMap.size() <= 0) {
            return;
        }

        String attrStr = JSON.toJSONString(attrMap);
        webView.evaluateJavascript(String.format("javascript:resetNodeAttr('%s','%s')", escapeJs(id), escapeJs(attrStr)), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    public void setText(String text) {
        setText(text, false);
    }

    /**
     * With isAppend true the text is stored as given, and null becomes empty. Otherwise it is
     * reduced for inlining; e.g. "a b<c>" followed by a newline becomes a, a no-break space, then
     * bc.
     */
    public void setText(String text, boolean isAppend) {
        if (text == null || "".equals(text) || "".equals(text) || "".equals(text)) {
            text = "";
        }
        this.text = text;
        if (isAppend) {
            return;
        }

        // Angle brackets are dropped rather than escaped, so the text cannot open or close tags in
        // toXmlString output.
        this.text = this.text.replaceAll("<", "");
        this.text = this.text.replaceAll(">", "");
        // The text ends up unescaped inside single-quoted script arguments through getChildrenXml,
        // so single quotes become an entity, backslashes are doubled and line breaks are removed.
        this.text = this.text.replaceAll("'", "&prime;");
        this.text = this.text.replaceAll(" ", "\u00a0");
        this.text = this.text.replace("\\", "\\\\");
        this.text = this.text.replaceAll("\n", "");
        this.text = this.text.replaceAll("\r", "");
    }

    /**
     * Sends the children markup, this node's attribute JSON, isCDATA as true or false, styleStart
     * formatted with the default locale, and addStyle to updateEditInnerHtml.
     */
    public void updateEditInnerHtml2(IEDView webView, boolean isCDATA, int styleStart, String addStyle) {
        String xmlString = getChildrenXml();
        webView.evaluateJavascript(String.format(Locale.getDefault(), "javascript:updateEditInnerHtml('%s','%s','%s',%d,'%s')", xmlString, escapeJs(JSON.toJSONString(attrMap)), isCDATA, styleStart, addStyle), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Replaces the content of this node's element on page unitPageId with the children markup and
     * the attribute JSON.
     */
    public void updateInnerHtml2(IEDView webView, String unitPageId) {
        // Nothing to send: the node has no attributes, no children and no text.
        if (attrMap.keySet().size() <= 0 && childList.size() <= 0 && TextUtils.isEmpty(text)) {
            return;
        }
        // Also skips a node whose only attribute is the empty-key id entry written by putAttr,
        // e.g. a bare node after putAttr("", "3").
        if (attrMap.size() == 1 && childList.size() <= 0 && TextUtils.isEmpty(text) && attrMap.containsKey("")) {
            return;
        }

        String xmlString = getChildrenXml();

        webView.evaluateJavascript(String.format("javascript:updateInnerHtml('%s','%s','%s','%s','%s')",escapeJs(unitPageId), escapeJs(id), escapeJs(nodeName), escapeJs(JSON.toJSONString(attrMap)), xmlString), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Passes text and hasAttr, printed as true or false, to insertText without escapeJs.
     */
    public static void insertText2(IEDView webView, String text, boolean hasAttr) {
        webView.evaluateJavascript(String.format("javascript:insertText('%s','%s')", text, hasAttr), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Merges map into the attributes, overwriting existing keys; a null or empty map is ignored.
     */
    public void addAttributes(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }

        attrMap.putAll(map);
    }

    /**
     * Uses the same skip rules as updateInnerHtml2, but targets the object1 element, records the
     * script and reports the result to javascriptListener.
     */
    public void updateInnerHtmlTimed(IEDView webView, final JavascriptListener javascriptListener, final long startTime) {
        if (attrMap.keySet().size() <= 0 && childList.size() <= 0 && TextUtils.isEmpty(text)) {
            return;
        }
        if (attrMap.keySet().size() <= 0 && childList.size() <= 0 && TextUtils.isEmpty(text)) {
            return;
        }
        if (attrMap.size() == 1 && childList.size() <= 0 && TextUtils.isEmpty(text) && attrMap.containsKey("")) {
            return;
        }

        String xmlString = getChildrenXml();

        String sss = String.format("javascript:updateInnerHtml('object1','%s','%s','%s','%s')", escapeJs(id), escapeJs(nodeName), escapeJs(JSON.toJSONString(attrMap)), xmlString);
        // Each sent script is kept in htmlList, which is static and shared by all nodes.
        htmlList.add(sss);
        webView.evaluateJavascript(sss, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (javascriptListener != null) {
                    if (!TextUtils.isEmpty(value)) {
                        // All double quotes are removed from a non-empty result, e.g. "ok" reaches
                        // the listener as ok.
                        value = value.replaceAll("[\"]", "");
                    }
                    javascriptListener.onResult(value);
                    long endTime = System.nanoTime();
                    if (startTime > 0) {
                        // Timing is logged only when there is a listener and a positive nanoTime
                        // start, e.g. a 4,000,000 ns gap logs 4.0ms; the create methods pass 0,
                        // which skips the log.
                        double costTime = (endTime - startTime) / 1000000.0;
                        String log = String.format("------ EDView draw end, 耗时： %.1fms", costTime);
                        LogUtils.logInfo("DOKIT", log);
                    }
                }
            }
        });
    }

    /**
     * Static, so scripts from every SvgNode instance land in this one list.
     */
    static List<String> htmlList = new ArrayList<>();
    static int htmlListIndex = 0;

    /**
     * The empty key is the id slot: the id becomes nodeName plus value, e.g. nodeName g and value
     * 7 give id g7, which is also stored under the empty key.
     */
    public void putAttr(String key, String value) {
        if ("".equals(key)) {
            id = nodeName + value;
            attrMap.put(key, id);
        } else {
            attrMap.put(key, value);
        }
    }

    //记住id
    public void putIdAttr(String key, String value) {
        // Unlike putAttr, this takes the id as the value given, under whatever key is passed.
        id = value;
        attrMap.put(key, value);
    }

    /**
     * Inserts at position, which must be from 0 to size or the list throws
     * IndexOutOfBoundsException. Unlike appendChild, it does not remove an existing copy first.
     */
    public void addChild(int position, SvgNode objectNode) {
        childList.add(position, objectNode);
        objectNode.parent = this;
    }

    public void appendChild(SvgNode objectNode) {
        objectNode.parent = this;
        // A node already in the list is moved to the end instead of being added twice. Matching is
        // by identity, since SvgNode does not override equals.
        if (childList.indexOf(objectNode) >= 0) {
            childList.remove(objectNode);
        }
        childList.add(objectNode);
    }

    /**
     * Applies appendChild's move-to-end rule to each element, in list order.
     */
    public void appendChildren(final List<SvgNode> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).parent = this;
            if (childList.contains(list.get(i))) {
                childList.remove(list.get(i));
            }
            childList.add(list.get(i));
        }
    }

    /**
     * Reads the parent's current index, so parents must be updated before their children; a node
     * without a parent is left unchanged.
     */
    public void updateIndex() {
        if (parent != null) {
            index = parent.index + 1;
        }
    }

    /**
     * Returns an empty string for a missing key; a key mapped to null still returns null.
     */
    public String getAttr(String key) {
        if (attrMap.containsKey(key)) {
            return attrMap.get(key);
        }
        return "";
    }

    public int getAttrCount() {
        return attrMap.size();
    }

    @Override
    public SvgNode clone() {
        SvgNode node = SvgNode.newNode();
        node.nodeName = nodeName;
        node.text = text;
        // The copy shares this node's parent, and each cloned child copies its source's parent, so
        // cloned children still point at this original node.
        node.parent = parent;
        node.id = id;
        for (int i = 0; i < childList.size(); i++) {
            node.childList.add(childList.get(i).clone());
        }
        node.attrMap.putAll(attrMap);
        return node;
    }

    /**
     * Returns the live list as a raw List, not a copy.
     */
    public List getChildList() {
        return childList;
    }

    /**
     * Creates an svg element under object1 from the attribute JSON, with single quotes turned into
     * double quotes. It then fills the element through updateInnerHtmlTimed with start time 0, so
     * no timing is logged.
     */
    public void createNodeInView(IEDView webView, JavascriptListener javascriptListener) {
        if (attrMap.keySet().size() <= 0 && childList.size() <= 0 && TextUtils.isEmpty(text)) {
            return;
        }

        webView.evaluateJavascript(String.format("javascript:createNode('%s','svg','%s')", "object1", escapeJs(JSON.toJSONString(attrMap).replace("'", "\""))), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
        updateInnerHtmlTimed(webView, javascriptListener, 0);
    }

    /**
     * Same as createNodeInView but without the quote replacement; when createNode's result
     * arrives, it also calls TextShowWithSvg.cancelBlur.
     */
    public void createNodeWithCallback(IEDView webView, JavascriptListener javascriptListener) {
        if (attrMap.keySet().size() <= 0 && childList.size() <= 0 && TextUtils.isEmpty(text)) {
            return;
        }

        webView.evaluateJavascript(String.format("javascript:createNode('%s','svg','%s')", "object1", escapeJs(JSON.toJSONString(attrMap))), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                TextShowWithSvg.cancelBlur(webView);
            }
        });
        updateInnerHtmlTimed(webView, javascriptListener, 0);
    }

    /**
     * Depth-first search that checks this node before its children, in list order; a null or empty
     * id returns null.
     */
    public SvgNode findById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (id.equals(this.id)) {
            return this;
        }
        for (int i = 0; i < childList.size(); i++) {
            SvgNode result = childList.get(i).findById(id);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Matches direct children only, using startsWith on their ids; returns a new list, which is
     * empty if nothing matches.
     */
    public List findChildrenByIdPrefix(String preFix) {
        List<SvgNode> list = new ArrayList<>();
        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).getId().startsWith(preFix)) {
                list.add(childList.get(i));
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String nodeID) {
        id = nodeID;
    }

    ///clean.保证xml数据干净
    public String toXmlString() {
        StringBuilder builder = new StringBuilder();
        // An empty node name yields no markup at all, children included.
        if ("".equals(nodeName)) {
            return builder.toString();
        }
        builder.append("<");
        builder.append(nodeName);
        builder.append(" ");

        // Each attribute is written as key="value", with angle brackets dropped and single quotes
        // as &apos;. For example, node g with attribute x=1 and text t gives <g x="1">t</g>.
        Set<String> attrKeys = attrMap.keySet();
        if (attrKeys.size() > 0) {
            for (String key : attrKeys) {
                String value = attrMap.get(key);
                value = value == null ? "" : value;
                builder.append(key);
                builder.append("=");
                builder.append("\"");
                if (value != null) {
                    value = value.replace("<", "");
                    value = value.replace(">", "");
                    value = value.replace("'", "&apos;");
                }
                builder.append(value);
                builder.append("\"");

            }
        }

        builder.append(">");

        // Text is appended as stored, with no escaping here.
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }

        for (int i = 0; i < childList.size(); i++) {
            builder.append(childList.get(i).toXmlString());
        }

        builder.append("</");
        builder.append(nodeName);
        builder.append(">");

        return builder.toString();
    }

    /**
     * Writes the subtree through an XmlSerializer, leaving out any node that has no attributes, no
     * children and no text.
     */
    public void serialize(XmlSerializer serializer) throws IOException {
        if (attrMap.keySet().size() <= 0 && childList.size() <= 0 && TextUtils.isEmpty(text)) {
            return;
        }
        serializer.startTag(null, nodeName);
        Set<String> attrKeys = attrMap.keySet();
        for (String key : attrKeys) {
            serializer.attribute(null, key, attrMap.get(key));
        }

        if (!TextUtils.isEmpty(text)) {
            // Style text is written as a CDATA section so its CSS stays unescaped; other text goes
            // through the serializer's text escaping.
            if (nodeName.equals("style")) {
                serializer.cdsect(text);
            } else {
                // Encodes with the platform default charset and decodes as UTF-8; on Android,
                // where the default is UTF-8, the text comes out unchanged.
                byte[] bytes = text.getBytes();
                String convertedText = new String(bytes, StandardCharsets.UTF_8);
                serializer.text(convertedText);
            }
        }

        for (SvgNode node : childList) {
            node.serialize(serializer);
        }

        serializer.endTag(null, nodeName);
    }
    /**
     * Joins the markup of all children in order, without this node's own tag; the update scripts
     * send it as inner content.
     */
    public final String getChildrenXml() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < childList.size(); i++) {
            builder.append(childList.get(i).toXmlString());
        }
        return builder.toString();
    }
}
