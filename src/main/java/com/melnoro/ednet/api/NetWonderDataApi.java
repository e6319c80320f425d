/*
 * Builds a survey URL whose source parameter carries the given ids and values as one JSON object.
 */
package com.melnoro.ednet.api;

import com.alibaba.fastjson.JSONObject;

public class NetWonderDataApi {
    public static String buildNpsUrl(String tid, String did,
                                     int pid, String pv,
                                     String uid, int ut,
                                     String lang) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("did", did);
        jsonObject.put("pid", pid);
        jsonObject.put("pv", pv);
        jsonObject.put("uid", uid);
        jsonObject.put("ut", ut);
        // lang and the JSON text both go in without encoding, so the braces and quotes of source
        // reach the URL as written.
        return "https://survey.example/nps2/?embed=mobile&theme=light&lang=" + lang + "&source=" + jsonObject.toJSONString();
    }
}
