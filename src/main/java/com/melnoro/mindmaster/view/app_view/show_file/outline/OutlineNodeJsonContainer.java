package com.melnoro.mindmaster.view.app_view.show_file.outline;

import android.text.SpannableString;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNode;

/**
 * Outline tree read from a published map's outline.json ({"text", "child": [...]} per node) for
 * read-only display. Rows are counted like OutlineNodeContainer: folded nodes hide their rows.
 */
public class OutlineNodeJsonContainer {
    private OutlineNode rootNode;

    public void clear() {
        if (rootNode != null) {
            rootNode.clearChildren();
            rootNode = null;
        }
    }

    /**
     * Builds the tree under obj as the main idea; its children are main topics, deeper ones
     * subtopics.
     */
    public void loadJson(JSONObject obj, boolean isDarkMode) {
        rootNode = buildNode(obj, 0, isDarkMode);
    }

    private OutlineNode buildNode(JSONObject obj, int level, boolean isDarkMode) {
        ID_Schema4 type = level == 0 ? ID_Schema4.ID4_MainIdea : level == 1 ? ID_Schema4.ID4_MainTopic : ID_Schema4.ID4_SubTopic;
        OutlineNode node = new OutlineNode(type, isDarkMode);
        String text = obj.getString("text");
        node.setContent(new SpannableString(text == null ? "" : text));
        node.setLevel(level, false);
        JSONArray child = obj.getJSONArray("child");
        if (child != null) {
            for (int i = 0; i < child.size(); i++) {
                JSONObject sub = child.getJSONObject(i);
                if (sub == null) continue;
                // children are complete before they are added, so the parent counts all their rows
                OutlineNode childNode = buildNode(sub, level + 1, isDarkMode);
                node.addChild(childNode, -1, false);
                childNode.setParent(node);
            }
        }
        return node;
    }

    /** Visible rows: the root plus every row not under a folded node. */
    public int getVisibleCount() {
        return rootNode == null ? 0 : rootNode.getChildrenSize() + 1;
    }

    /** Rows the node's visible descendants take. */
    public int getDescendantCount(OutlineNode node) {
        return node == null ? 0 : node.getChildrenSize();
    }

    public OutlineNode getNode(int pos) {
        if (rootNode == null || pos < 0 || pos >= getVisibleCount()) {
            return null;
        }
        return rootNode.getVisibleNode(pos);
    }
}
