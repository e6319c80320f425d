/*
 * Models one comment and its reply thread for display: replies hang off the childs list, and
 * callers set display state such as level, fold flags, position and show index next to the data.
 * The like count and the attribute flag change together in toggleLike, so isLiked and getLike stay
 * consistent. The medal helpers read the first official item of an attached EDMedal, and
 * childCountFor turns the reply count and fold state into a paging result.
 */
package com.melnoro.edbean.data;

import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EDComment {

    String attribute;
    String avatar_url;
    int id;
    int like;
    String nick_name;
    EDMedal medal;
    EDComment target_comment;
    int parentCommentId;
    int publish_user_id;
    int work_id;
    /**
     * Starts as an empty list, so getChildren and childCountFor work before any replies are set;
     * setChildren replaces the reference itself, and getChildren hands out this same list.
     */
    List<EDComment> childs = new ArrayList<>();
    boolean isFold;
    boolean showFold;
    int level;
    boolean isLast;
    int showIndex;
    String content;
    long created_udate;
    String status;

    public void setId(int id) {
        this.id = id;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMedal(EDMedal medal) {
        this.medal = medal;
    }

    public void setNickName(String name) {
        this.nick_name = name;
    }

    public void setParentCommentId(int parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setPublishUserId(int publish_user_id) {
        this.publish_user_id = publish_user_id;
    }

    public void setChildren(List children) {
        this.childs = children;
    }

    public void setShowFold(boolean showFold) {
        this.showFold = showFold;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTargetComment(EDComment targetComment) {
        this.target_comment = targetComment;
    }

    public void setWorkId(int work_id) {
        this.work_id = work_id;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    /**
     * The test reads as isFold OR (more than pageSize replies AND an exact multiple of pageSize),
     * because && binds tighter than ||. With pageSize 10: folded with 3 replies gives 0, folded
     * with 12 gives 12, unfolded with 20 gives 20, and unfolded with 15 or exactly 10 gives -1. A
     * pageSize of 0 throws ArithmeticException when the comment is unfolded and has replies.
     */
    public int childCountFor(int pageSize) {

        if (isFold || childs.size() > pageSize && childs.size() % pageSize == 0) {
            if (childs.size() < pageSize) return 0;
            return childs.size();
        }

        return -1;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {

        return StringUtils.formatDate(created_udate);
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getLike() {
        return like;
    }

    public String getNickName() {
        return nick_name;
    }

    public String getMedalImage() {

        // Returns an empty string rather than null when there is no medal or no official medal, so
        // callers can bind the result directly; hasMedal applies the same two checks.
        if (medal == null) return "";
        if (medal.getOfficialList().size() == 0) return "";

        EDMedal.MedalItem item = (EDMedal.MedalItem) medal.getOfficialList().get(0);
        return item.getImgUrl();
    }

    public int getParentCommentId() {
        return parentCommentId;
    }

    public int getPublishUserId() {
        return publish_user_id;
    }

    public List getChildren() {
        return childs;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public EDComment getTargetComment() {
        return target_comment;
    }

    public int getWorkId() {
        return work_id;
    }

    public boolean hasMedal() {

        return medal != null && medal.getOfficialList().size() > 0;
    }

    public boolean isFold() {
        return isFold;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isLiked() {
        return "LIKE".equals(attribute);
    }

    public boolean isShowFold() {
        return showFold;
    }

    /**
     * Flips between liked and not liked: with like 5 and no attribute, the first call returns 6
     * and sets LIKE, and the next returns 5 and clears it. Any attribute other than LIKE counts as
     * not liked.
     */
    public int toggleLike() {

        if ("LIKE".equals(attribute)) {
            like--;
            attribute = null;
        } else {
            like++;
            attribute = "LIKE";
        }
        return like;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatar_url = avatarUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedUdate(long created_udate) {
        this.created_udate = created_udate;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }
}
