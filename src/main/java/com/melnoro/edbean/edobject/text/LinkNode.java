/*
 * Holds one link record, with source and target ids, page and file ids plus a start and end
 * position, and builds lists of them from a JSON response. parseList reads a response whose
 * "status" must be "success" and whose "data" array holds one object per link, turning string
 * fields into ints through StringUtils.parseIntSafe. clone copies every field into a new instance.
 */
package com.melnoro.edbean.edobject.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkNode implements Cloneable{

    String id;
    int userId;
    int type;

    int fromId;
    int fromPageId;
    int fromFileId;

    int toId;
    int toPageId;
    int toFileId;

    int startPos;
    int endPos;

    /**
     * Copies field by field instead of calling super.clone, so a field added to the class must
     * also be added here or the copy keeps its default.
     */
    @Override
    public LinkNode clone() {
        LinkNode copy = new LinkNode();
        copy.id = this.id;
        copy.userId  = this.userId;
        copy.type  = this.type;
        copy.fromId  = this.fromId;
        copy.fromPageId  = this.fromPageId;
        copy.fromFileId  = this.fromFileId;
        copy.toId  = this.toId;
        copy.toPageId  = this.toPageId;
        copy.toFileId  = this.toFileId;
        copy.startPos  = this.startPos;
        copy.endPos  = this.endPos;

        return copy;
    }

    /**
     * Returns an empty list, never null, when the object is null, the status is not "success", or
     * "data" is missing or empty.
     */
    public static List parseList(JSONObject jsonObject){
        List<LinkNode> results = new ArrayList<>(0);
        if(jsonObject == null){
            return results;
        }
        String status = jsonObject.getString("status");
        if(!"success".equals(status)){
            return results;
        }
        JSONArray array = jsonObject.getJSONArray("data");
        if(array == null || array.size() == 0){
            return results;
        }
        for(int i = 0; i < array.size(); i++){
            JSONObject o = array.getJSONObject(i);
            LinkNode n = new LinkNode();
            n.setId(o.getString("id"));
            n.setUserId(StringUtils.parseIntSafe(o.getString("user_id")));
            // A "class" value of "C1" maps to type 1; any other value, including a missing one,
            // maps to 2.
            n.setType("C1".equals(o.getString("class")) ? 1 : 2);
            n.setFromId(StringUtils.parseIntSafe(o.getString("from_id")));
            n.setFromPageId(StringUtils.parseIntSafe(o.getString("from_page_id")));
            n.setFromFileId(StringUtils.parseIntSafe(o.getString("from_file_id")));
            n.setToId(StringUtils.parseIntSafe(o.getString("to_id")));
            n.setToPageId(StringUtils.parseIntSafe(o.getString("to_page_id")));
            n.setToFileId(StringUtils.parseIntSafe(o.getString("to_file_id")));
            n.setStartPos(StringUtils.parseIntSafe(o.getString("start_pos")));
            n.setEndPos(StringUtils.parseIntSafe(o.getString("end_pos")));
            results.add(n);
        }
        return results;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getFromId() {
        return fromId;
    }

    public String getId() {
        return id;
    }

    public int getToId() {
        return toId;
    }

    public void setFromFileId(int fromFileId) {
        this.fromFileId = fromFileId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setFromPageId(int fromPageId) {
        this.fromPageId = fromPageId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setToFileId(int toFileId) {
        this.toFileId = toFileId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setToPageId(int toPageId) {
        this.toPageId = toPageId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
