/*
 * A mutable holder for one socket event, built to be pooled and reused. Each setter returns this,
 * so a frame and its parsed fields can be filled in one chained expression. reset returns the
 * object to its just-created state, so the same instance can carry the next event.
 */
package com.melnoro.ednet.retrofit.model.aigc;

import okio.ByteString;

/**
 * One event of the AI generation socket: the frame received (text or bytes) and, once parsed,
 * the message id, point, size and end flag of the reply.
 */
public class WebSocketInfo implements ICacheTarget<WebSocketInfo> {
    /**
     * Only set through setConnect; this class has no getter for it.
     */
    private boolean connect;
    private String stringMsg;
    private ByteString byteStringMsg;
    private boolean end;
    private String id;
    private int point;
    private int size;

    /**
     * Puts every field back to null, false or 0 and returns this. BaseCachePool.obtain calls it
     * through onObtainCacheAfter, so each obtain hands out an object with no leftover message, id
     * or counts.
     */
    @Override
    public WebSocketInfo reset() {
        connect = false;
        stringMsg = null;
        byteStringMsg = null;
        end = false;
        id = null;
        point = 0;
        size = 0;
        return this;
    }

    public WebSocketInfo setConnect(boolean connect) {
        this.connect = connect;
        return this;
    }

    public String getStringMsg() {
        return stringMsg;
    }

    public WebSocketInfo setStringMsg(String stringMsg) {
        this.stringMsg = stringMsg;
        return this;
    }

    public WebSocketInfo setByteStringMsg(ByteString byteStringMsg) {
        this.byteStringMsg = byteStringMsg;
        return this;
    }

    public boolean isEnd() {
        return end;
    }

    public WebSocketInfo setEnd(boolean end) {
        this.end = end;
        return this;
    }

    public String getId() {
        return id;
    }

    public WebSocketInfo setId(String id) {
        this.id = id;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public WebSocketInfo setPoint(int point) {
        this.point = point;
        return this;
    }

    public int getSize() {
        return size;
    }

    public WebSocketInfo setSize(int size) {
        this.size = size;
        return this;
    }
}
