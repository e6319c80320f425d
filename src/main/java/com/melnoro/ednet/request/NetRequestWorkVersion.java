/*
 * Sends version-history requests for a user's file. List and detail reads go through getWithCache,
 * uploads and description edits send fastjson bodies with putJson, and deletion issues a DELETE.
 * Every URL comes from NetWorkVersionApi, keyed by the user id.
 */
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

    public void deleteVersion(int userId,int versionId,Callback callback){
        // The version id is joined on as a query string, so versionId 7 yields the list URL
        // followed by "?version_id=7".
        this.delete(NetWorkVersionApi.getObjVersionListUrl(userId)+"?version_id="+versionId,callback);
    }

    public void uploadVersion(int userId,String fileId,String description,int pageNum,Callback callback){
        // Object values keep the ints as JSON numbers, as in {"page_num":3,...}; the obj field
        // carries the file id.
        Map<String,Object> objMap = new HashMap<>();
        objMap.put("user_id",userId);
        objMap.put("platform","mobile");
        objMap.put("obj",fileId);
        objMap.put("description",description);
        // The platform field is always the fixed string "mobile".
        objMap.put("page_num",pageNum);
        this.putJson(NetWorkVersionApi.getObjVersionUrl(userId),JSON.toJSONString(objMap),callback);
    }

    public void updateVersionDescription(int userId,int versionId,String description,Callback callback){
        // Unlike uploadVersion, the version id goes in the body rather than the URL.
        Map<String,Object> objMap = new HashMap<>();
        objMap.put("user_id",userId);
        objMap.put("platform","mobile");
        objMap.put("version_id",versionId);
        objMap.put("description",description);
        this.putJson(NetWorkVersionApi.getObjVersionDescriptionUrl(userId),JSON.toJSONString(objMap),callback);
    }

    public void getVersion(int userId, int versionId, String token, String fileId, Callback callback){
        this.getWithCache(NetWorkVersionApi.getObjVersionDetailUrl(userId, versionId,token,fileId),callback);
    }

    public void getVersionList(int userId, String token, String fileId, Callback callback){
        this.getWithCache(NetWorkVersionApi.getObjVersionByObjUrl(userId, token, fileId),callback);
    }
}
