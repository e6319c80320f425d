/*
 * Builds the user-service URLs for points, clock-in, the point center and the job center. Each one
 * joins NetConst.CLOUD_URL_USER, "/api/user/", the user id and a fixed path. Methods that take a
 * token add it to the query string as given, without encoding. The rest return bare paths.
 */
package com.melnoro.ednet.api;

import com.example.middleware.app.net.api.NetApiConst;

public class NetJobApi {
    public static String getPointUrl(int userId, String token){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/point?token=" + token;
    }

    public static String getClockInUrl(int userId){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/clockin";
    }

    public static String getClockInListUrl(int userId, String token){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/clockin/list?token=" + token;
    }

    public static String getPointCenterUrl(int userId, String token){
        // The platform name from NetApiConst goes before the token, so the query reads
        // platform=...&token=....
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/pointcenter?platform=" + NetApiConst.getPlatformName() + "&token=" + token;
    }

    public static String getPointExchangeUrl(int userId){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/pointcenter/exchange";
    }

    public static String getJobFinishUrl(int userId){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/jobcenter/finish";
    }

    public static String getJobListUrl(int userId, String token){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/jobcenter/list?token=" + token;
    }

    /**
     * Example: userId 7, token "t" and taskType 2 give
     * .../api/user/7/jobcenter/point?token=t&task_type=2.
     */
    public static String getJobPointUrl(int userId, String token, int taskType){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/jobcenter/point?token=" + token + "&task_type=" + taskType;
    }

    public static String getJobPointTakenUrl(int userId, String token){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/jobcenter/point/hastaken?token=" + token;
    }

}
