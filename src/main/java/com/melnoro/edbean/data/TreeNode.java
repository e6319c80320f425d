/*
 * Models one node of a topic tree: each node holds styled text, a topic kind and a list of child
 * nodes, and toJson walks the tree depth-first to build nested JSON. addChild links a child and
 * sets its level to one deeper than the parent's current level, so a parent's level should be set
 * before children are added.
 */
package com.melnoro.edbean.data;

import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class TreeNode {

    private String nodeId;
    private int level;
    private TopicType topicType = TopicType.None;
    private SpannableStringBuilder contentText;
    private final ArrayList<TreeNode> children;
    public enum NodeType {
        BRANCH,LEAF;

        public static NodeType[] getAll(){
            return new NodeType[]{BRANCH,LEAF};
        }
    }
    private NodeType type = NodeType.BRANCH;

    public enum TopicType{
        None,MainIdea,MainTopic,SubTopic,Floating,SummaryTopic,Callout,Note;

        public static TopicType[] getAll(){
            return new TopicType[]{None,MainIdea,MainTopic,SubTopic,Floating,SummaryTopic,Callout,Note};
        }
        /**
         * Matches by ordinal, so 2 yields MainTopic, and any value outside 0 to 7 falls back to
         * None.
         */
        public static TopicType valueAtIndex(Integer value){
            for (TopicType item : TopicType.values()) {
                if(item.ordinal() == value){
                    return item;
                }
            }
            return TopicType.None;
        }
    }

    private int toggleState = 0;


    /**
     * The given list becomes the child list itself, so later changes the caller makes to it show
     * up here.
     */
    public TreeNode(ArrayList<TreeNode> nodes) {
        children = nodes;
        contentText = new SpannableStringBuilder();
    }

    public void addChild(TreeNode node) {
        children.add(node);
        node.setLevel(level + 1);
    }

    public ArrayList getChildren() {
        return children;
    }



    public void setContentText(SpannableStringBuilder contentText) {
        this.contentText = contentText;
    }


    public void setLevel(int level) {
        this.level = level;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setTopicType(TopicType topicType) {
        this.topicType = topicType;
    }

    public void setType(NodeType type) {
        this.type = type;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("text", contentText.toString());
        // The topic kind is written as its ordinal, which valueAtIndex turns back into the enum.
        json.put("type",topicType.ordinal());

        // A node with no children writes no child key at all rather than an empty array.
        if(children.size() > 0){
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < children.size(); i++) {
                TreeNode element =children.get(i);
                jsonArray.add(element.toJson());
            }
            json.put("child",jsonArray);
        }
        return json;
    }
}
