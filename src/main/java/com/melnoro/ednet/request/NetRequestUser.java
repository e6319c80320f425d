/*
 * Builds user-account requests on the inherited OkHttp helpers. Each method turns its arguments
 * into a URL from NetUserApi or NetCommunityApi, adds a fastjson body or a multipart form where
 * needed, and passes the caller's Callback straight to the base call. Reads go through
 * getWithCache; writes use putJson, postJsonClose or postMultipart.
 */
package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetCommunityApi;
import com.melnoro.ednet.api.NetUserApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class NetRequestUser extends NetRequestOKHttp {
    /**
     * 提交验证码
     * @param type 为 1 或 2 时提交到不同的地址，其他值不提交
     */
    public void submitMobileCode(int uid,String code,int type,Callback callback){
        // The body holds one field, so code "1234" gives {"code":"1234"}. For a type other than 1
        // or 2 nothing is sent and the callback is never invoked.
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("code",code);
        if(type == 1){
            this.putJson(NetUserApi.getEcloseUrl(uid),
                    JSON.toJSONString(paramMap), callback);
        }else if(type == 2){
            this.putJson(NetUserApi.getMcloseUrl(uid),
                    JSON.toJSONString(paramMap), callback);
        }
    }

    public void getCommunityInfo(int uid,Callback callback) {
        this.getWithCache(NetCommunityApi.getUserBasicUrl(uid), callback);
    }

    public void updateUserProfile(int uid,String username,String profile,Callback callback){
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("name",username);
        paramMap.put("profile",profile);

        this.postJsonClose(NetUserApi.getUserUrl(uid),JSON.toJSONString(paramMap),callback);
    }

    public void queryUser(int uid,String token,Callback callback){
        this.getWithCache(NetUserApi.getUserUrlWithToken(uid,token),callback);
    }

    public void uploadCroppedAvatar(String filePath,int width,int height,int x,int y,int uid,Callback callback){
        File cropImage = new File(filePath);
        // A missing file ends the call quietly: no request is made and the callback is not
        // invoked.
        if(!cropImage.exists()) return;
        Map<String,Object> valueMap = new HashMap<>();
        valueMap.put("width",width);
        valueMap.put("height",height);
        valueMap.put("x",x);
        valueMap.put("y",y);
        valueMap.put("id",uid);

        this.postMultipart(cropImage,NetUserApi.getAvatarUrl(uid),valueMap,callback);
    }
}
