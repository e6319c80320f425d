package com.melnoro.edbean.data;

public class RecentItem {
    public String path;
    public String name;
    public String thumbnail;
    public boolean isLocal;
    String workId;
    String updateTime;
    public int thumbnailHeight;
    public int thumbnailWidth;



    public RecentItem() {
        // The no-arg form defaults workId to "0". The other constructor stores whatever it is
        // given, null included.
        this.workId = "0";
    }
    /**
     * @param name Name of the file
     * @param path Path to the file
     * @param thumbnail Thumbnail of the file, images path
     * @param isLocal Whether the file is local
     * @param workId removeId for cloud file
     */
    public RecentItem(String name, String path, String thumbnail, boolean isLocal, String workId, String updateTime) {
        // updateTime is stored as given, with no parsing or format check.
        this.path = path;
        this.name = name;
        this.thumbnail = thumbnail;
        this.isLocal = isLocal;
        this.workId = workId;
        this.updateTime = updateTime;
    }
}
