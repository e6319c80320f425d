package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetWorkVersionApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class NetRequestWorkVersion extends NetRequestOKHttp {

    public NetRequestWorkVersion(){
    }

    public void getWorkVersion(int id,int version,Callback callback){
        // The version id is appended as a raw query string, so the list URL must not already carry
        // one.
        this.get(NetWorkVersionApi.getObjVersionListUrl(id)+"?version_id="+version,callback);
    }

    public void uploadVersion(int userId,String objId,String description,int platform,Callback callback){
        Map<String,Object> objMap = new HashMap<>();
        objMap.put("user_id",userId);
        objMap.put("platform","mobile");
        objMap.put("obj",objId);
        objMap.put("description",description);
        // The platform argument is sent as page_num; the platform field itself is always the fixed
        // string "mobile".
        objMap.put("page_num",platform);
        this.putJson(NetWorkVersionApi.getObjVersionUrl(userId),JSON.toJSONString(objMap),callback);
    }

    public void updateVersionDescription(int userId,int version,String description,Callback callback){
        Map<String,Object> objMap = new HashMap<>();
        objMap.put("user_id",userId);
        objMap.put("platform","mobile");
        // The version is identified in the body, while the URL is built from the user id only.
        objMap.put("version_id",version);
        objMap.put("description",description);
        this.putJson(NetWorkVersionApi.getObjVersionDescriptionUrl(userId),JSON.toJSONString(objMap),callback);
    }

    public void getVersionList(int userId, int page, String objId, String keyword, Callback callback){
        this.getWithCache(NetWorkVersionApi.getObjVersionDetailUrl(userId, page,objId,keyword),callback);
    }

    public void getVersionDetails(int userId, String objId, String versionId, Callback callback){
        this.getWithCache(NetWorkVersionApi.getObjVersionByObjUrl(userId, objId, versionId),callback);
    }
}
