/*
 * Nonce, timestamp and signature as Strings; nothing here computes or checks the signature.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

import java.io.Serializable;

public class WeChatCodeData implements Serializable {
    public String noncestr;// 随机字符串
    public String timestamp; // 时间戳
    public String signature;// 对以上数据进行的签名
}
