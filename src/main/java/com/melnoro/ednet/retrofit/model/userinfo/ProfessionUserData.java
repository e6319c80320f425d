/*
 * Profile reply with search histories, saved file names, career and industry, each mapped from a
 * snake_case key. Fields are package-private with getters and no setters, so other packages can
 * only read them.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

import com.google.gson.annotations.SerializedName;

public class ProfessionUserData {
    @SerializedName("home_search_his")
    String[] home_search_his;
    @SerializedName("template_search_his")
    String[] template_search_his;
    @SerializedName("inspirations_space")
    String[] inspirations_space;
    @SerializedName("file_names")
    String[] file_names;
    @SerializedName("user_id")
    int user_id;
    @SerializedName("career")
    String career;
    @SerializedName("industry")
    String industry;
    @SerializedName("custom_career")
    String custom_career;
    @SerializedName("custom_industry")
    String custom_industry;

    public String getCareer() {
        return career;
    }

    public String getCustom_career() {
        return custom_career;
    }

    public String getCustom_industry() {
        return custom_industry;
    }

    /**
     * Like the other array getters, returns the stored array itself, so a caller writing into it
     * changes this object.
     */
    public String[] getFile_names() {
        return file_names;
    }

    public String[] getHome_search_his() {
        return home_search_his;
    }

    public String getIndustry() {
        return industry;
    }

    public String[] getInspirations_space() {
        return inspirations_space;
    }

    public String[] getTemplate_search_his() {
        return template_search_his;
    }

    /**
     * user_id is an int, so an absent key reads as 0 rather than null.
     */
    public int getUser_id() {
        return user_id;
    }
}
