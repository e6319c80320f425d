package com.example.middleware.app.tencent;

import android.content.Context;

/**
 * Implemented by TPNSPush; get it through TPNSPush.getInstance(), since the constructor is
 * private.
 */
public interface TPNSPushController {
     /**
      * 初始化push push 元件
      * @param context
      * @param enable
      */
     void enablePush(Context context,boolean enable);

     /**
      * 给 push 绑定一个账号
      * @param context
      * @param account
      */
      void setAccount(Context context , String account);
     /**
      * 给 push 绑定一个别名
      * @param context
      * @param name
      */
      void setAlias(Context context, String name);

     /**
      * 删除已绑定的别名
      * @param context
      * @param account
      */
      void deleteAlias(Context context,String account);
     /**
      * 获取推送token 必须在调用 enablePush 后调用
      * @param context
      * @return
      */
      String getToken(Context context);

     /**
      * In TPNSPush these, like the other calls, do nothing before enablePush has run.
      */
     void disablePush(Context context);
     void addTag(Context context, String tag);
     void deleteTag(Context context,String tag);
}
