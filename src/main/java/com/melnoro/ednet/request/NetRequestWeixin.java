/*
 * Subclass with only an empty constructor; all its behaviour comes from the OkHttp base.
 */
package com.melnoro.ednet.request;

import com.melnoro.ednet.okhttp.NetRequestOKHttp;

public class NetRequestWeixin extends NetRequestOKHttp {

    public NetRequestWeixin(){
    }
}
