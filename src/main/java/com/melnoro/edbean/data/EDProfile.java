/*
 * Carries a user id together with that user's fan count and work count, read and written only
 * through plain getters and setters.
 */
package com.melnoro.edbean.data;

public class EDProfile {

    int fansNum;
    int userId;
    int worksNum;

    public int getFansNum() {
        return fansNum;
    }
    public int getUserId() {
        return userId;
    }
    public int getWorksNum() {
        return worksNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public void setWorksNum(int worksNum) {
        this.worksNum = worksNum;
    }
}
