package com.melnoro.ednet.api;

public class NetFeedbackApi {
    public static String getFeedbackUrl() {
        return NetConst.CLOUD_URL_FILE + "/api/feedback";
    }

    /**
     * token is appended to the query as is, without encoding.
     */
    public static String getFeedbackPolicyUrl(int id, String token) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + id + "/feedback/policy?token=" + token;
    }

    /**
     * STS credentials for uploading the app's logs to OSS with a feedback; token as in
     * getFeedbackPolicyUrl.
     */
    public static String getFeedbackStsUrl(int id, String token) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + id + "/feedback/sts?token=" + token;
    }
}
