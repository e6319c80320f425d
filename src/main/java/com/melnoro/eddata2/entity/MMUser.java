/*
 * Holds one user's profile, storage figures and linked-account tokens as a Room entity keyed by
 * id, where only the fields marked @ColumnInfo become columns and the @Ignore fields live in
 * memory alone. The has* checks treat a value that StringUtils.isBlank rejects, or the literal
 * text "null", as absent. hasPhone, needsBinding and isMobileOnly build on those checks and on
 * StringUtils.isValidPhone. The hasPwd flag and the pwd text are kept in step by setHasPwd and
 * read together by hasPassword.
 */
package com.melnoro.eddata2.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

/**
 * 用户信息
 */
@Entity
public class MMUser {

    @ColumnInfo
    public int activation;                       /*是否激活 */
    @ColumnInfo
    public String avatar;               /*头像 */
    @ColumnInfo
    public String avatarUrl;            /*头像地址 */
    @ColumnInfo
    public String birthday;             /*出生日期 */
    @ColumnInfo
    public String checkIn;  /*签到信息 */
    @ColumnInfo
    public String country;              /*国家地区*/
    @ColumnInfo
    public String email;                /*邮箱 */
    @ColumnInfo
    public String facebook;             /*facebook token */
    /**
     * Not a column, so a user read back from the database has 0 here until it is set again;
     * hasPassword treats any value above 0 as a password being present.
     */
    @Ignore
    public int hasPwd;              /*是否有设置密码 0 : false , 1 : true*/
    /**
     * The key is whatever setId stores, because the annotation does not ask Room to generate one,
     * so two objects with the same id stand for the same row.
     */
    @NonNull
    @ColumnInfo
    @PrimaryKey()
    public int id;                      /*用户ID */
    @ColumnInfo
    public String lang;                 /*语言 */
    @Ignore
    public String loginCode;            /*login code */

    @Ignore
    public String accessToken;          /*登陆凭证token */

    @Ignore
    public String pwd;                  /*登陆的密码 */
    @ColumnInfo
    public String qqToken;              /*qq token */
    @ColumnInfo
    public String refreshToken;         /*更新token */
    @ColumnInfo
    public long maxStorage;           /*所允许的最大存储空间 */
    @ColumnInfo
    public int buyDeadline;
    @ColumnInfo
    public String mobile;               /*手机号 */
    @ColumnInfo
    public String name;                 /*用户名 */
    @ColumnInfo
    public String nickName;             /*昵称  */
    @ColumnInfo
    public int regTime;             /*注册时间 */
    @ColumnInfo
    public String region;               /*地区 */
    /**
     * Not stored, so on a user loaded from the database only mobile is left for hasPhone and
     * needsBinding to test.
     */
    @Ignore
    public String second_mobile;        /*第二手机 */
    @ColumnInfo
    public String sex;                  /*性别 */
    @ColumnInfo
    public String twitter;              /*twitter token */
    @ColumnInfo
    public long usedStorage;        /*已使用的存储空间 */
    @ColumnInfo
    public String wechat;               /*微信token */
    @ColumnInfo
    public String weibo;                /*微博token */
    /**
     * The only private field, reachable through setWsId and getWsId; like the other ws fields it
     * is never written to the table.
     */
    @Ignore
    private String wsId;               /*链接Key*/
    @Ignore
    public String wsAccessToken;        /*链接Token*/
    @Ignore
    public String wsRefreshToken;       /*更新Token*/

    /**
     * Both conditions must hold: qqToken = "null" returns false, and so does a value that
     * StringUtils.isBlank accepts; hasWechat, hasWeibo and hasEmail below apply the same two tests
     * to their own fields.
     */
    public boolean hasQqToken() {
        return !StringUtils.isBlank(getQqToken()) && !"null".equals(getQqToken());
    }

    public boolean hasWechat() {
        return !StringUtils.isBlank(getWechat()) && !"null".equals(getWechat());
    }

    public boolean hasWeibo() {
        return !StringUtils.isBlank(getWeibo()) && !"null".equals(getWeibo());
    }

    public boolean hasEmail() {
        return !StringUtils.isBlank(getEmail()) && !"null".equals(getEmail());
    }

    /**
     * True if either number passes StringUtils.isValidPhone, so an empty mobile with a valid
     * second mobile still counts.
     */
    public boolean hasPhone() {
        return StringUtils.isValidPhone(getMobile()) || StringUtils.isValidPhone(getSecondMobile());
    }

    /**
     * The checks run in order and the first true one decides: a global package returns true
     * whatever the fields hold, then either valid phone, then any of the WeChat, Weibo or QQ
     * tokens. Email, Facebook and Twitter values do not count, so on a non-global package a user
     * with only an email returns false.
     */
    public boolean needsBinding() {
        if (Device.getInstance().isGlobalPackage()) return true;
        if (StringUtils.isValidPhone(getMobile())) return true;
        if (StringUtils.isValidPhone(getSecondMobile())) return true;
        return hasWechat() || hasWeibo() || hasQqToken();
    }

    /**
     * Either source is enough: hasPwd = 0 with pwd = "x" gives true. After setHasPwd(0), pwd is
     * "", so the result stays false until setPwd stores a non-empty value.
     */
    public boolean hasPassword() {
        return this.hasPwd > 0 || !TextUtils.isEmpty(this.pwd);
    }

    /**
     * Unlike hasPhone, only the primary mobile counts here, and Facebook and Twitter tokens are
     * not tested, so a user with a valid mobile and a Twitter token still returns true.
     */
    public boolean isMobileOnly() {
        return StringUtils.isValidPhone(getMobile())
                && !hasEmail()
                && !hasWechat()
                && !hasWeibo()
                && !hasQqToken();
    }

    /**
     * Writes a debug line under the RefreshTokenWorker tag each time it is called; the token
     * itself is not included in the message.
     */
    public void setAccessToken(String accessToken) {
        LogUtils.logDebug("RefreshTokenWorker", "MMUser 设置Token");
        this.accessToken = accessToken;
    }

    public void setActivation(int activation) {
        this.activation = activation;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * A flag of 0 also empties pwd, so hasPassword cannot report true from a leftover password.
     * Negative values leave pwd untouched.
     */
    public void setHasPwd(int hasPwd) {
        this.hasPwd = hasPwd;
        if (hasPwd == 0)
            pwd = "";
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public void setMaxStorage(long maxStorage) {
        this.maxStorage = maxStorage;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setQqToken(String qqToken) {
        this.qqToken = qqToken;
    }

    public int getActivation() {
        return activation;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setRegTime(int regTime) {
        this.regTime = regTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setSecondMobile(String second_mobile) {
        this.second_mobile = second_mobile;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCountry() {
        return country;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getEmail() {
        return email;
    }

    public void setUsedStorage(long usedStorage) {
        this.usedStorage = usedStorage;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public int getHasPwd() {
        return hasPwd;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public int getId() {
        return id;
    }

    public void setWsAccessToken(String wsAccessToken) {
        this.wsAccessToken = wsAccessToken;
    }

    public String getLang() {
        return lang;
    }

    public void setWsId(String wsId) {
        this.wsId = wsId;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setWsRefreshToken(String wsRefreshToken) {
        this.wsRefreshToken = wsRefreshToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQqToken() {
        return qqToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getRegTime() {
        return regTime;
    }

    public String getRegion() {
        return region;
    }

    public String getSecondMobile() {
        return second_mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWsId() {
        return wsId;
    }
}
