/*
 * Holds one notification and, in setContent, pulls a work id out of the message text. Two link
 * formats are tried in turn. The first is a bracketed [name](id) link inside the last 【】 pair, and
 * the text is also rewritten to show only the name. The second is an HTML anchor whose href ends
 * in the id, and the text is left as it is.
 */
package com.melnoro.edbean.data;

import com.melnoro.util.StringUtils;

public class EDNotify {

    String action;
    String admin;

    String content;
    String createAt;
    int id;
    int isRead;
    int receiverId;
    int senderId;
    String senderType;

    int targetId;
    int workId;

    String targetType;
    String type;

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getSenderType() {
        return senderType;
    }

    public int getWorkId() {
        return workId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    /**
     * content must be non-null, since lastIndexOf is called on it. Example: "Your work
     * 【[Sunset](42)】 was liked" becomes "Your work 【Sunset】 was liked", and workId becomes 42.
     */
    public void setContent(String content) {

        this.content = content;

        int begin = content.lastIndexOf("【");
        int end = content.lastIndexOf("】");

        if (begin > -1 && begin < end) {

            String head = content.substring(0, begin + 1);
            String tail = content.substring(end);
            String text = content.substring(begin + 1, end);

            begin = text.indexOf("[");
            int middle = text.indexOf("](");
            end = text.indexOf(")");

            // If the id part is not an in-range integer, workId keeps its old value but the text
            // is still rewritten; if the link pattern does not match at all, parsing falls through
            // to the anchor check.
            if (begin > -1 && begin < middle && middle < end) {

                String actionName = text.substring(begin + 1, middle);
                String workId = text.substring(middle + 2, end);

                if (StringUtils.isIntegerInRange(workId)) {
                    this.workId = StringUtils.parseIntSafe(workId);
                }

                this.content = head + actionName + tail;
                return;
            }
        }

        // 再来尝试解析为html标签
        begin = content.lastIndexOf("<a");
        end = content.lastIndexOf("</a>");

        if (begin >= 0 && end >= 0 && begin < end) {

            String head = content.substring(0, begin);
            String tail = content.substring(end);
            String anchor = content.substring(begin);
            end = anchor.indexOf(">");

            // Stops when the opening tag has no >, or when that > does not come before the last <,
            // which starts the closing </a>.
            if (end < 2) return;

            String temp = anchor.substring(2, end);
            int lastOpen = anchor.lastIndexOf("<");

            if (end >= lastOpen) return;

            // For <a href="/works/42"> the attribute text is ' href="/works/42"', whose last slash
            // segment 42" loses its quote and yields 42. Text made only of slashes splits into an
            // empty array, which is why the length is checked.
            String[] segments = temp.split("/");
            if (segments.length <= 0) return;

            temp = segments[segments.length - 1];
            temp = temp.replaceAll("\"", "");

            if (StringUtils.isIntegerInRange(temp)) {
                this.workId = StringUtils.parseIntSafe(temp);
            }
        }
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRead(int isRead) {
        this.isRead = isRead;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
