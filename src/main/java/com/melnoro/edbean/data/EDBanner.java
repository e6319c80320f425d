/*
 * Holds one banner record as package-private fields filled only through setters. The class
 * declares no getters, so the values are read directly by code in this package or by reflection.
 * The setters use camel-case names while several fields keep underscores: setImagePath writes
 * image_path, setTargetUrl writes target_url and setUOrder writes u_order.
 */
package com.melnoro.edbean.data;

public class EDBanner {
    int album;
    String classType;
    String cloudRootPath;
    String created_at;
    String updatee_at;
    /**
     * start and end are ints in this class.
     */
    int end;
    int workId;
    int id;
    String image_path;
    String name;
    String searchText;
    int start;
    String target_url;
    int topicId;
    int u_order;
    int used;

    public void setAlbum(int album) {
        this.album = album;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setCloudRootPath(String cloudRootPath) {
        this.cloudRootPath = cloudRootPath;
    }

    /**
     * Stores its argument in created_at.
     */
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String image_path) {
        this.image_path = image_path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTargetUrl(String target_url) {
        this.target_url = target_url;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUOrder(int u_order) {
        this.u_order = u_order;
    }

    /**
     * Stores its argument in updatee_at.
     */
    public void setUpdateeAt(String updatee_at) {
        this.updatee_at = updatee_at;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }
}
