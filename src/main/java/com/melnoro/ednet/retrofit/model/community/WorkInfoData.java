/*
 * Holds one work's record: ids, text fields, author details, counters such as like, dislike,
 * collect and pv, tags, medals, and price and copy flags. Most fields have both a getter and a
 * setter, so callers can adjust a record in place. The snake_case field names are the keys they
 * match when Gson's default naming applies.
 */
package com.melnoro.ednet.retrofit.model.community;

import java.io.Serializable;
import java.util.List;

public class WorkInfoData implements Serializable {
    /**
     * id and work_id are separate values, and only id has a setter, so work_id cannot be changed
     * from outside this package.
     */
    int id;
    int work_id;
    String obj;
    String title;
    String url;
    String description;
    int user_id;
    String author;
    String avatar;
    String keyword;
    String avatar_url;
    /**
     * created_at stays a raw string here, whereas MedalInfoData parses its own created_at into
     * milliseconds.
     */
    String created_at;
    String[] tags;
    int choose_watermark;
    String bg_color;
    int used;
    int collect;
    int like;
    int dislike;
    int master_vip;
    int pv;
    int page_num;
    List<MedalInfoData> medalInfoDataList;
    String nick_name;
    int fuser;
    int allow_copy;
    /**
     * price is kept as text, and nothing here parses it, unlike the float bounds in
     * PriceRangeData.
     */
    String price;
    int member_free;
    String[] tag_domain;


    public int getAllow_copy() {
        return allow_copy;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller who edits its elements
     * changes this record.
     */
    public String[] getTag_domain() {
        return tag_domain;
    }

    public String getPrice() {
        return price;
    }

    public int getMaster_vip() {
        return master_vip;
    }

    public String getNick_name() {
        return nick_name;
    }

    /**
     * Returns the stored list itself rather than a copy, and it is null unless set.
     */
    public List<MedalInfoData> getMedalInfoDataList() {
        return medalInfoDataList;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getCollect() {
        return collect;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDislike() {
        return dislike;
    }

    public int getLike() {
        return like;
    }

    public int getWork_id() {
        return work_id;
    }

    public int getId() {
        return id;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getPv() {
        return pv;
    }

    public String getBg_color() {
        return bg_color;
    }

    /**
     * The getter name differs from the field it returns, choose_watermark, which has no setter.
     */
    public int getChooseWatermark() {
        return choose_watermark;
    }

    public String getTitle() {
        return title;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUrl() {
        return url;
    }

    public int getMember_free() {
        return member_free;
    }

    public int getFuser() {
        return fuser;
    }

    /**
     * This setter and the others below each overwrite one field and do no validation, so a
     * negative count, for example, is stored as given.
     */
    public void setAllow_copy(int allow_copy) {
        this.allow_copy = allow_copy;
    }


    public String getObj() {
        return obj;
    }

    public void setTag_domain(String[] tag_domain) {
        this.tag_domain = tag_domain;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDislike(int dislike) {
        this.dislike = dislike;
    }

    public void setFuser(int fuser) {
        this.fuser = fuser;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMaster_vip(int master_vip) {
        this.master_vip = master_vip;
    }

    public void setMedalInfoDataList(List<MedalInfoData> medalInfoDataList) {
        this.medalInfoDataList = medalInfoDataList;
    }

    public void setMember_free(int member_free) {
        this.member_free = member_free;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }


    /**
     * Stores the caller's array reference, so later edits to that array show through getTags.
     */
    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String[] getTags() {
        return tags;
    }

}
