package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.api.NetShareHtmlApi;
import com.melnoro.ednet.okhttp.EDCallback;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.util.Device;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

/**
 * Share-page requests. The type of exp in the body depends on the package variant.
 */
public class NetRequestShareHtml extends NetRequestOKHttp {

    /**
     * 创建要分享的HTML
     *
     * @param userId   用户id
     * @param title    标题
     * @param author   作者
     * @param pageUrl  地址
     * @param obj      obj
     * @param exp      过期时间
     * @param download 下载设置
     * @param  page_num 页码
     */
    public void createShareHtml(int userId, String title, String author, String pageUrl, String obj, long exp, int download, int page_num , Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("title", title);
        param.put("author", author);
        param.put("url", pageUrl);
        param.put("obj", obj);
        // A global package sends exp as a string (3600 becomes "3600") and adds the cloud tag.
        // Otherwise exp stays a number and no cloud field is sent.
        if(Device.getInstance().isGlobalPackage()){
            param.put("exp", exp+"");
            param.put("cloud", NetConst.Cloud_Path_Params_Tag_GLOBAL);   //当前云位置
        }else {
            param.put("exp", exp);
        }
        param.put("download", download);
        param.put("page_num" ,page_num);
        String url = NetShareHtmlApi.getShareUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 获取分享的HTML数据
     *
     * @param userId 用户id
     * @param token  token
     */
    public void fetchShareHtml(int userId, String token, EDCallback callback) {
        String url = NetShareHtmlApi.getShareUrlWithToken(userId, token);
        // The only request here that takes an EDCallback instead of okhttp3.Callback.
        getWithEdCallback(url, callback);
    }


    /**
     * 当前描述
     *
     * @param userId 用户id
     * @param token  token
     */
    public void fetchShareInfo(int userId, String token, Callback callback) {
        String url = NetShareHtmlApi.getPublicUrl(userId, token);
        getWithCache(url, callback);
    }

    /**
     * 文件 属性信息
     *
     * @param userId  用户id
     * @param shareId 分享id
     * @param name    name
     */
    public void updateShareHtml(int userId, int shareId, String name, int exp, int download, int pageNum, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("title", name);
        param.put("download", download);
        // Same variant rule as createShareHtml, but without the cloud field.
        if(Device.getInstance().isGlobalPackage()){
            param.put("exp", exp+"");   //过期时间
        }else {
            param.put("exp", exp);   //过期时间
        }
        param.put("page_num",pageNum);
        String url = NetShareHtmlApi.getShareItemUrl(userId, shareId);
        String json = JSON.toJSONString(param);
        // Sent with postJsonClose, while creation uses putJson.
        postJsonClose(url, json, callback);
    }
}
