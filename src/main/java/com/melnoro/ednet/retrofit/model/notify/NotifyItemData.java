/*
 * Carries one notification record: its text, action, read flag, and the sender, receiver and
 * target it links, each with an id and a type string. Every field has a matching getter and setter
 * that stores or returns the value unchanged, so the class applies no checks and derives nothing.
 * The object is Serializable, so it can be passed whole between components that accept
 * Serializable values.
 */
package com.melnoro.ednet.retrofit.model.notify;

import java.io.Serializable;

public class NotifyItemData implements Serializable {
    String action;
    String admin;
    String content;
    /**
     * Read and written through getCreate_at and setCreate_at; the accessor names drop the "d", so
     * code that relies on bean naming sees a property called create_at rather than created_at.
     */
    String created_at;
    int id;
    /**
     * Kept as an int, not a boolean; the class gives no meaning to any particular value.
     */
    int is_read;
    int receiver_id;
    int sender_id;
    String sender_type;
    int target_id;
    String target_type;
    String type;

    public String getAction() {
        return action;
    }

    public String getAdmin() {
        return admin;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public String getSender_type() {
        return sender_type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_type(String sender_type) {
        this.sender_type = sender_type;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
